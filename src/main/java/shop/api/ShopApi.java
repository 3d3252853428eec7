/*
 * Declares the HTTP endpoints the shop client calls, as a Retrofit interface whose methods
 * Retrofit turns into requests; the interface keeps no state of its own. The endpoints cover SMS
 * login, page and activity config, goods listing and search, orders and payment, draw periods and
 * their records, personal funds and bank cards, addresses, coupons, messages, customer-service
 * chat, room chat with red packets, and profile updates. Several steps link through ids:
 * `createOrder` answers with an `OrderEntity`, while `getPayId` and `getPayChannels` take an order
 * id as a path segment, so the caller must supply an id before the payment calls can run. Paged
 * endpoints share the `pageNum` and `pageSize` query pair, and chat history pages instead by a
 * message `id` plus `limit`.
 */
package shop.api;

import androidx.annotation.Nullable;

import com.quatelio.shop.entity.AddressBean;
import com.quatelio.shop.entity.BalancePayResultEntity;
import com.quatelio.shop.entity.BalanceRecordBean;
import com.quatelio.shop.entity.BankCardEntity;
import com.quatelio.shop.entity.BaseEntity;
import com.quatelio.shop.entity.BaskInSingleBean;
import com.quatelio.shop.entity.BatchJoinEntity;
import com.quatelio.shop.entity.BeingFoughtCenterDataBean;
import com.quatelio.shop.entity.ChatImageEntity;
import com.quatelio.shop.entity.CheckExistEntity;
import com.quatelio.shop.entity.CheckIsProxyEntity;
import com.quatelio.shop.entity.CheckShellPackageEntity;
import com.quatelio.shop.entity.CheckWithdrawBalanceEntity;
import com.quatelio.shop.entity.ClassifyTagEntity;
import com.quatelio.shop.entity.ConfigVersionBean;
import com.quatelio.shop.entity.CurrentHighAndLowValueEntity;
import com.quatelio.shop.entity.CurrentUserWinBean;
import com.quatelio.shop.entity.DrawGoodRecordListEntity;
import com.quatelio.shop.entity.DrawJoiningListEntity;
import com.quatelio.shop.entity.DrawNumberListEntity;
import com.quatelio.shop.entity.DrawProductDetailBean;
import com.quatelio.shop.entity.DrawRecordBean;
import com.quatelio.shop.entity.DrawRecordCountBean;
import com.quatelio.shop.entity.DrawRecordSubBean;
import com.quatelio.shop.entity.DrawStatusEntity;
import com.quatelio.shop.entity.DrawWinRecordListEntity;
import com.quatelio.shop.entity.DrawWinnerEntity;
import com.quatelio.shop.entity.EnableCouponsEntity;
import com.quatelio.shop.entity.ExchangeGoodsDetailEntity;
import com.quatelio.shop.entity.ExchangeGoodsListEntity;
import com.quatelio.shop.entity.ExchangeGoodsOrderDataBean;
import com.quatelio.shop.entity.ExchangeOrderDataBean;
import com.quatelio.shop.entity.ExchangeOrderDetailBean;
import com.quatelio.shop.entity.GetChatCouponsEntity;
import com.quatelio.shop.entity.GroupDetailEntity;
import com.quatelio.shop.entity.GroupDrawHistoryEntity;
import com.quatelio.shop.entity.GroupGuessHistoryEntity;
import com.quatelio.shop.entity.GroupMemberEntity;
import com.quatelio.shop.entity.GuessConfigEntity;
import com.quatelio.shop.entity.ImInfoEntity;
import com.quatelio.shop.entity.ImJoinGroupListEntity;
import com.quatelio.shop.entity.LoginEntity;
import com.quatelio.shop.entity.LogisticsInformationDetailBean;
import com.quatelio.shop.entity.LotteryMessageBean;
import com.quatelio.shop.entity.MessageDialogEntity;
import com.quatelio.shop.entity.MessageListEntity;
import com.quatelio.shop.entity.MessageTotalEntity;
import com.quatelio.shop.entity.MineBaskInSingleBean;
import com.quatelio.shop.entity.MineInfoBean;
import com.quatelio.shop.entity.MyOrderListEntity;
import com.quatelio.shop.entity.MyShellPackInfoHeaderEntity;
import com.quatelio.shop.entity.MyWishListEntity;
import com.quatelio.shop.entity.OrderDetailAddress;
import com.quatelio.shop.entity.OrderDetailEntity;
import com.quatelio.shop.entity.OrderEntity;
import com.quatelio.shop.entity.OrderRecordCountBean;
import com.quatelio.shop.entity.PageConfigEntity;
import com.quatelio.shop.entity.PayChannelEntity;
import com.quatelio.shop.entity.PayIdEntity;
import com.quatelio.shop.entity.PayInfoBean;
import com.quatelio.shop.entity.PersonalInfoBean;
import com.quatelio.shop.entity.PointRecordBean;
import com.quatelio.shop.entity.ProductCategoryEntity;
import com.quatelio.shop.entity.ProductDetailBean;
import com.quatelio.shop.entity.ProductFreightExpressEntity;
import com.quatelio.shop.entity.ProductListContentBean;
import com.quatelio.shop.entity.ProductListEntity;
import com.quatelio.shop.entity.ProfileDrawListEntity;
import com.quatelio.shop.entity.ProfileGuessListEntity;
import com.quatelio.shop.entity.ProfileShareListEntity;
import com.quatelio.shop.entity.ReceivePackageHistoryEntity;
import com.quatelio.shop.entity.RecommendListBean;
import com.quatelio.shop.entity.SendPackageHistoryEntity;
import com.quatelio.shop.entity.SensitiveEntity;
import com.quatelio.shop.entity.ServiceLatestMsgEntity;
import com.quatelio.shop.entity.ShellPackageDetailEntity;
import com.quatelio.shop.entity.SmsEntity;
import com.quatelio.shop.entity.StartDrawEntity;
import com.quatelio.shop.entity.UserLoginCountEntity;
import com.quatelio.shop.entity.UserProfileEntity;
import com.quatelio.shop.entity.WechatServiceBean;
import com.quatelio.shop.entity.ZoneListBeanV2;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import okhttp3.RequestBody;

/**
 * Every call returns Observable wrapping the decoded response type. The Retrofit instance that builds
 * this interface therefore needs a call adapter for Observable and a converter for each response type, or
 * Retrofit fails when the method is first used. Parameters typed RequestBody are sent as given, so
 * callers choose the content type. Paths that start with "/" resolve from the host root and drop
 * any path in the base URL. The few without a leading slash resolve relative to the base URL's
 * path.
 */
public interface ShopApi {

    /**
     * No leading slash, so this path is appended to the base URL's own path. With a base path of
     * /api/ it becomes /api/auth/sms/login. Retrofit also rejects a base URL that does not end in
     * "/". The login fields travel in the caller-built body, not as query parameters.
     */
    @POST("auth/sms/login")
    Observable<LoginEntity> loginWithSms(@Body RequestBody body);

    /**
     * The mobile number is a path segment, and Retrofit URL-encodes it by default. A value
     * containing "/" is sent as %2F and does not split into extra segments.
     */
    @GET("auth/sms/{mobile}")
    Observable<SmsEntity> getSmsCode(@Path("mobile") String mobile);

    /**
     * The leading slash makes this resolve from the host root. A base path such as /api/ is
     * dropped, giving /page.
     */
    @GET("/page")
    Observable<PageConfigEntity> getPageConfig();

    /**
     * Same response type as `getPageConfig`, fetched from a separate path.
     */
    @GET("/pageLogin")
    Observable<PageConfigEntity> getLoginPageConfig();

    @GET("/draw/classifyTags")
    Observable<List<ClassifyTagEntity>> getDrawClassifyTags();

    @GET("/draw/goods/classify")
    Observable<List<ProductCategoryEntity>> getDrawGoodsCategories();

    /**
     * Retrofit writes the boolean as the text "true" or "false". With pageNum 2 and pageSize 20
     * the query starts ?pageNum=2&pageSize=20. A null classifyTagId or sortType is left out of the
     * query entirely, not sent as the word "null".
     */
    @GET("/draw/classifyTagGoods")
    Observable<ProductListContentBean> getClassifyTagGoods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("classifyTagId") String classifyTagId,
            @Query("sortType") String sortType,
            @Query("asc") boolean asc
    );

    /**
     * The page is selected only by number and size; there are no filter parameters.
     */
    @GET("/goods/recommend/featured")
    Observable<ProductListContentBean> getFeaturedRecommendGoods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * Both values are Strings, so a null type or size is omitted from the URL instead of being
     * sent as a number.
     */
    @GET("/goods/recommend")
    Observable<List<RecommendListBean>> getRecommendGoods(
            @Query("type") String type,
            @Query("size") String size
    );

    /**
     * searchType is a primitive int, so it is sent on every call, even when it is 0.
     */
    @GET("/draw/goods/recommend")
    Observable<ProductListContentBean> getRecommendedDrawGoods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("searchType") int searchType
    );

    /**
     * Same parameter set as `getGoodsList` but under /draw/goods. searchCondition and asc are
     * primitives, so both always appear in the query.
     */
    @GET("/draw/goods")
    Observable<ProductListEntity> getDrawGoodsList(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("classifyId") String classifyId,
            @Query("searchCondition") int searchCondition,
            @Query("asc") boolean asc
    );

    /**
     * Shares the /goods path with `getGoodsByClassify`. This variant always adds searchCondition
     * and asc, because an int or boolean cannot be null and skipped.
     */
    @GET("/goods")
    Observable<ProductListEntity> getGoodsList(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("classifyId") String classifyId,
            @Query("searchCondition") int searchCondition,
            @Query("asc") boolean asc
    );

    /**
     * Relative path: it resolves under the base URL's path, unlike the root-based /goods endpoints
     * above.
     */
    @GET("goods/search/tags")
    Observable<List<String>> getSearchTags();

    /**
     * Relative like `getSearchTags`. lowestPrice and highestPrice are Strings, so passing null
     * drops that price bound from the query. For example, keys "cup" with only lowestPrice "10"
     * sends keys=cup&lowestPrice=10 and no highestPrice.
     */
    @GET("goods/search")
    Observable<ProductListEntity> searchGoods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("keys") String keys,
            @Query("searchCondition") int searchCondition,
            @Query("asc") boolean asc,
            @Query("lowestPrice") String lowestPrice,
            @Query("highestPrice") String highestPrice
    );

    /**
     * One goods detail by id in the path, for example /goods/42. The list endpoint with the same
     * prefix is /goods, with no segment after it.
     */
    @GET("/goods/{id}")
    Observable<ProductDetailBean> getGoodsDetail(@Path("id") String id);

    @GET("/goods/classify")
    Observable<List<ProductCategoryEntity>> getGoodsCategories();

    /**
     * Hits the same /goods endpoint as `getGoodsList`, but sends only paging and classifyId. The
     * server receives no searchCondition or asc parameter here.
     */
    @GET("/goods")
    Observable<ProductListEntity> getGoodsByClassify(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("classifyId") String classifyId
    );

    /**
     * The order contents are in the body. The returned `OrderEntity` is what a caller holds before
     * the order-id based payment calls below.
     */
    @POST("/order")
    Observable<OrderEntity> createOrder(@Body RequestBody body);

    /**
     * Takes the order id as a path segment, for example /getPayId/1001.
     */
    @GET("/getPayId/{orderId}")
    Observable<PayIdEntity> getPayId(@Path("orderId") String orderId);

    /**
     * Payment details are in the caller-built body. This call carries no order-id path, so
     * whatever links the payment to an order must be inside that body.
     */
    @POST("/pay")
    Observable<PayInfoBean> createPayment(@Body RequestBody body);

    /**
     * A separate endpoint with its own result type, `BalancePayResultEntity`, rather than the
     * `PayInfoBean` returned by `createPayment`.
     */
    @POST("/balancePay")
    Observable<BalancePayResultEntity> payWithBalance(@Body RequestBody body);

    /**
     * Lists payment channels for one order, keyed by the order id in the path.
     */
    @GET("/pay/modeNew/{orderId}")
    Observable<List<PayChannelEntity>> getPayChannels(@Path("orderId") String orderId);

    /**
     * Paged by pageNum and pageSize like the other list endpoints.
     */
    @GET("/draw/wonMessageByPage")
    Observable<LotteryMessageBean> getWonMessages(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * Takes no parameters; the path is used exactly as written.
     */
    @GET("/guiz/config")
    Observable<GuessConfigEntity> getGuessConfig();

    /**
     * The user is chosen by the userId query; a null userId leaves the parameter out.
     */
    @GET("/personal/quizInfo")
    Observable<UserProfileEntity> getQuizInfo(@Query("userId") String userId);

    /**
     * Draw goods detail lives under /draw/goods/{id}, separate from the plain goods detail at
     * /goods/{id}.
     */
    @GET("/draw/goods/{id}")
    Observable<DrawProductDetailBean> getDrawGoodsDetail(@Path("id") String id);

    /**
     * Paged periods for one goods id. Its twin under /inProgressAuth takes the same parameters and
     * returns the same type.
     */
    @GET("/draw/period/inProgress")
    Observable<DrawJoiningListEntity> getInProgressPeriods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("goodsId") String goodsId
    );

    /**
     * Identical signature to `getInProgressPeriods`; only the path differs.
     */
    @GET("/draw/period/inProgressAuth")
    Observable<DrawJoiningListEntity> getInProgressAuthPeriods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("goodsId") String goodsId
    );

    /**
     * Records are filtered by period id here. `getDrawRecords` filters by goods id and returns the
     * same type.
     */
    @GET("/draw/period/records")
    Observable<DrawGoodRecordListEntity> getPeriodRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("periodId") String periodId
    );

    @GET("/draw/records")
    Observable<DrawGoodRecordListEntity> getDrawRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("goodsId") String goodsId
    );

    /**
     * Filtered by goodsId; the result type differs from the record lists above.
     */
    @GET("/draw/wonRecords")
    Observable<DrawWinRecordListEntity> getWonRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("goodsId") String goodsId
    );

    /**
     * No parameters.
     */
    @GET("/draw/huobi")
    Observable<CurrentHighAndLowValueEntity> getCurrentHighAndLowValue();

    /**
     * Looks up the winner of a single period, selected by the periodId query.
     */
    @GET("/draw/period/won")
    Observable<DrawWinnerEntity> getPeriodWinner(@Query("periodId") String periodId);

    /**
     * Shares per goods id. `getDrawShares` returns the same type without a goods filter.
     */
    @GET("/draw/goodShares")
    Observable<BaskInSingleBean> getGoodShares(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("goodsId") String goodsId
    );

    @GET("/draw/shares")
    Observable<BaskInSingleBean> getDrawShares(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @POST("/draworder/{orderId}/share")
    Observable<BaseEntity> shareDrawOrder(
            @Path("orderId") String orderId,
            @Query("comment") String comment
    );

    /**
     * Same path as `shareDrawOrder`. Here the comment stays in the query string and the
     * caller-built body carries the file, with a content type the caller sets.
     */
    @POST("/draworder/{orderId}/share")
    Observable<BaseEntity> shareDrawOrderWithImage(
            @Path("orderId") String orderId,
            @Query("comment") String comment,
            @Body @Nullable RequestBody file
    );

    /**
     * Returns the same type as the login start-page variant below.
     */
    @GET("/activities/startPage")
    Observable<ZoneListBeanV2> getStartPageActivities();

    @GET("/activities/loginStartPage")
    Observable<ZoneListBeanV2> getLoginStartPageActivities();

    /**
     * The shares of the current user; no userId is passed, unlike the /personal/latest* calls.
     */
    @GET("/personal/share")
    Observable<BaskInSingleBean> getPersonalShares(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/draw/shares/detail")
    Observable<MineBaskInSingleBean> getDrawShareDetail(@Query("shareId") String shareId);

    /**
     * userId picks whose profile list is read, so these /personal/latest* calls can read another
     * user's lists.
     */
    @GET("/personal/latestDraw")
    Observable<ProfileDrawListEntity> getLatestDraws(
            @Query("userId") String userId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/personal/latestWinDraw")
    Observable<ProfileDrawListEntity> getLatestWinDraws(
            @Query("userId") String userId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/personal/latestDrawShare")
    Observable<ProfileShareListEntity> getLatestDrawShares(
            @Query("userId") String userId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/personal/latestQuiz")
    Observable<ProfileGuessListEntity> getLatestQuizzes(
            @Query("userId") String userId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * status is a String filter; passing null omits it from the query.
     */
    @GET("/personal/drawrecords")
    Observable<DrawRecordBean> getPersonalDrawRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("status") String status
    );

    /**
     * Same parameters and result type as `getPersonalDrawRecords`, under a different path.
     */
    @GET("/personal/toCheckList")
    Observable<DrawRecordBean> getCheckListRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("status") String status
    );

    /**
     * No parameters; the response type is `MineInfoBean`.
     */
    @GET("/personal/fund")
    Observable<MineInfoBean> getFundInfo();

    @GET("/draw/period/publish")
    Observable<BeingFoughtCenterDataBean> getPublishedPeriods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/personal/loginCount")
    Observable<UserLoginCountEntity> getLoginCount();

    @GET("/personal")
    Observable<PersonalInfoBean> getPersonalInfo();

    /**
     * A single record chosen by the recordId query.
     */
    @GET("/personal/drawrecords/detail")
    Observable<DrawRecordSubBean> getDrawRecordDetail(@Query("recordId") String recordId);

    /**
     * Returns the same `DrawStatusEntity` as `getPeriodAuthStatus`, from a different path.
     */
    @GET("/draw/period")
    Observable<DrawStatusEntity> getPeriodStatus(@Query("periodId") String periodId);

    @GET("/draw/period/record/currentUserWon")
    Observable<CurrentUserWinBean> getCurrentUserWin(@Query("periodId") String periodId);

    @GET("/draworder/{id}")
    Observable<ExchangeOrderDetailBean> getDrawOrderDetail(@Path("id") String id);

    /**
     * Paged, with a String status filter that is omitted when null.
     */
    @GET("/personal/draworders")
    Observable<ExchangeOrderDataBean> getMyDrawOrders(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("status") String status
    );

    @GET("/personal/drawrecords/count")
    Observable<DrawRecordCountBean> getDrawRecordCount();

    @GET("/personal/apply/amount")
    Observable<CheckWithdrawBalanceEntity> getWithdrawableAmount();

    @GET("/bankCard")
    Observable<BankCardEntity> getBankCard();

    /**
     * Card details go in the caller-built body. The GET on the same path reads the card back.
     */
    @POST("/bankCard")
    Observable<BaseEntity> addBankCard(@Body RequestBody body);

    /**
     * The application amount and any other fields are in the body. `getWithdrawableAmount` reads
     * the figure shown before applying.
     */
    @POST("/personal/fund/apply")
    Observable<BaseEntity> applyFund(@Body RequestBody body);

    /**
     * Transfer details are carried only in the body.
     */
    @POST("/personal/giveBeike")
    Observable<BaseEntity> giveBeike(@Body RequestBody body);

    @GET("/draw/recordDetail")
    Observable<List<DrawNumberListEntity>> getDrawRecordNumbers(@Query("drawRecordId") String recordId);

    /**
     * Keyed by goods id in the path, for example /goods/42/supplier/address.
     */
    @GET("/goods/{id}/supplier/address")
    Observable<OrderDetailAddress> getSupplierAddress(@Path("id") String goodId);

    @GET("/draw/periodAuth")
    Observable<DrawStatusEntity> getPeriodAuthStatus(@Query("periodId") String periodId);

    /**
     * Single start and join both return `StartDrawEntity`. The batch start below returns a list of
     * the same type.
     */
    @POST("/draw/start")
    Observable<StartDrawEntity> startDraw(@Body RequestBody body);

    @POST("/draw/join")
    Observable<StartDrawEntity> joinDraw(@Body RequestBody body);

    /**
     * The batch variant has its own result type, `BatchJoinEntity`.
     */
    @POST("/draw/batchJoin")
    Observable<BatchJoinEntity> batchJoinDraw(@Body @Nullable RequestBody body);

    @POST("/draw/batchStart")
    Observable<List<StartDrawEntity>> batchStartDraw(@Body RequestBody body);

    @GET("/personal/orders/count")
    Observable<OrderRecordCountBean> getOrderCounts();

    /**
     * Relative path, unlike /personal/orders/count above. With a base path of /api/ this resolves
     * to /api/personal/orders, while the count goes to /personal/orders/count.
     */
    @GET("personal/orders")
    Observable<MyOrderListEntity> getMyOrders(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("status") String status
    );

    /**
     * Path id, for example /order/1001. The same path with DELETE and PUT appears below.
     */
    @GET("/order/{id}")
    Observable<OrderDetailEntity> getOrderDetail(@Path("id") String id);

    /**
     * The order is given as a query value here, not as a path segment.
     */
    @GET("/express")
    Observable<LogisticsInformationDetailBean> getLogisticsInfo(@Query("orderId") String orderId);

    @GET("/address")
    Observable<List<AddressBean>> getAddressList();

    /**
     * POST creates an address from the body. PUT on /address/{id} updates one.
     */
    @POST("/address")
    Observable<BaseEntity> addAddress(@Body RequestBody body);

    @GET("/address/default")
    Observable<AddressBean> getDefaultAddress();

    @PUT("/address/{id}/default")
    Observable<BaseEntity> setDefaultAddress(@Path("id") String id);

    @DELETE("/address/{id}")
    Observable<BaseEntity> deleteAddress(@Path("id") String id);

    /**
     * The id goes in the path and the new fields go in the body; both are needed.
     */
    @PUT("/address/{id}")
    Observable<BaseEntity> updateAddress(
            @Path("id") String id,
            @Body RequestBody body
    );

    @DELETE("/order/{id}")
    Observable<BaseEntity> deleteOrder(@Path("id") String id);

    /**
     * A PUT with no body, keyed only by the path id.
     */
    @PUT("/order/{id}/confirm")
    Observable<BaseEntity> confirmOrder(@Path("id") String id);

    @PUT("/order/{id}")
    Observable<BaseEntity> updateOrder(
            @Path("id") String id,
            @Body RequestBody body
    );

    /**
     * Mirrors `confirmOrder`, but for orders under /draworder.
     */
    @PUT("/draworder/{id}/confirm")
    Observable<BaseEntity> confirmDrawOrder(@Path("id") String id);

    @GET("/personal/fund/balance/page")
    Observable<BalanceRecordBean> getBalanceRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * Paged records from the /shell/page path, returned as `PointRecordBean`.
     */
    @GET("/personal/fund/shell/page")
    Observable<PointRecordBean> getPointRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * Relative path, so the base URL's path prefix is kept.
     */
    @POST("pointData/add")
    Observable<BaseEntity> addPointData(@Body RequestBody body);

    @POST("/draw/exchange")
    Observable<BaseEntity> exchangeDrawGoods(@Body RequestBody body);

    @GET("/exchange/goods")
    Observable<ExchangeGoodsListEntity> getExchangeGoods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/exchange/goods/{id}")
    Observable<ExchangeGoodsDetailEntity> getExchangeGoodsDetail(@Path("id") String goodsId);

    @POST("/exchangeOrder")
    Observable<BaseEntity> createExchangeOrder(@Body RequestBody body);

    /**
     * Returns the nested `DataBean` type directly, while the paged list below returns the outer
     * `ExchangeGoodsOrderDataBean`.
     */
    @GET("/exchangeOrder/{id}")
    Observable<ExchangeGoodsOrderDataBean.DataBean> getExchangeGoodsOrderDetail(@Path("id") String orderId);

    @GET("/personal/exchangeOrders")
    Observable<ExchangeGoodsOrderDataBean> getExchangeOrders(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("status") String status
    );

    /**
     * status and version are primitives, so both are always in the query.
     */
    @GET("/coupons")
    Observable<List<EnableCouponsEntity>> getCoupons(
            @Query("status") int status,
            @Query("version") int version
    );

    /**
     * quantity is part of the query, so the coupon list is requested for a given amount of the
     * goods.
     */
    @GET("/coupons/enable")
    Observable<List<EnableCouponsEntity>> getEnableCoupons(
            @Query("goodsId") String goodsId,
            @Query("quantity") int quantity,
            @Query("version") int version
    );

    /**
     * Takes the same goodsId and quantity pair as `getEnableCoupons`.
     */
    @GET("/express/freight")
    Observable<ProductFreightExpressEntity> getFreightExpress(
            @Query("goodsId") String goodsId,
            @Query("quantity") int quantity
    );

    /**
     * category is an int, sent even when it is 0.
     */
    @GET("/message/category")
    Observable<MessageListEntity> getMessagesByCategory(
            @Query("category") int category,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * A PUT whose only input is the category query; no body is given, so Retrofit sends an empty
     * one.
     */
    @PUT("/message/read")
    Observable<BaseEntity> markMessagesRead(@Query("category") int category);

    @PUT("/message/readAll")
    Observable<BaseEntity> markAllMessagesRead();

    @GET("/message/total")
    Observable<MessageTotalEntity> getMessageTotal();

    @POST("/wishlist")
    Observable<BaseEntity> addWishlist(@Body RequestBody requestBody);

    /**
     * Removal is a POST to a /delete sub-path carrying a body, not an HTTP DELETE.
     */
    @POST("/wishlist/delete")
    Observable<BaseEntity> removeWishlist(@Body RequestBody requestBody);

    /**
     * The parameter is called language, but it is sent as the whole request body, in whatever form
     * the caller built.
     */
    @POST("/personal/setProfileConfig")
    Observable<BaseEntity> setProfileConfig(@Body RequestBody language);

    /**
     * The Java names page and size map to the query keys pageNum and pageSize.
     */
    @GET("/wishlist")
    Observable<MyWishListEntity> getWishlist(@Query("pageNum") int page,
                                      @Query("pageSize") int size);

    @POST("/coordinate")
    Observable<BaseEntity> uploadCoordinate(@Body RequestBody rawBody);

    @POST("/deviceLog")
    Observable<BaseEntity> uploadDeviceLog(@Body RequestBody rawBody);

    /**
     * Both values are ints and always sent. For example, version 5 and deviceType 1 give
     * ?version=5&deviceType=1.
     */
    @GET("/config")
    Observable<ConfigVersionBean> getAppConfig(
            @Query("version") int currentVersion,
            @Query("deviceType") int deviceType
    );

    @GET("/config/service")
    Observable<WechatServiceBean> getServiceConfig();

    @GET("/serviceChat/windowInfo")
    Observable<ServiceLatestMsgEntity> getServiceWindowInfo();

    /**
     * Pages by a message id and a limit instead of pageNum. The Java names msgId, number and type
     * map to the query keys id, limit and searchType, and a null msgId or type is omitted.
     */
    @GET("/serviceChat/msgList")
    Observable<List<ImInfoEntity.InnerMessage>> getServiceChatMessages(
            @Query("id") String msgId,
            @Query("limit") int number,
            @Query("searchType") String type
    );

    @POST("/serviceChat/send")
    Observable<BaseEntity> sendServiceChatMessage(@Body RequestBody body);

    /**
     * Takes no arguments and sends an empty POST body.
     */
    @POST("/serviceChat/readMsg")
    Observable<BaseEntity> markServiceChatRead();

    /**
     * DELETE on /personal with no id, so the target comes from the request context alone.
     */
    @DELETE("/personal")
    Observable<BaseEntity> deleteProfile();

    @GET("/roomChat/roomList")
    Observable<List<ImJoinGroupListEntity>> getRoomList();

    /**
     * One room selected by the roomId query.
     */
    @GET("/roomChat/roomInfo")
    Observable<GroupDetailEntity> getRoomInfo(@Query("roomId") String roomId);

    /**
     * Settings are carried in the body.
     */
    @POST("/roomChat/setDoNotDisturb")
    Observable<BaseEntity> setRoomDoNotDisturb(@Body RequestBody body);

    /**
     * The id is a query parameter on a POST with no body.
     */
    @POST("/popup/pickCoupon")
    Observable<BaseEntity> pickPopupCoupon(@Query("id") String id);

    @POST("/roomChat/pickCoupon")
    Observable<GetChatCouponsEntity> pickRoomCoupon(@Body RequestBody body);

    /**
     * Shares its parameters and `GroupMemberEntity` result with `getReminderCandidates`.
     */
    @GET("/roomChat/userList")
    Observable<GroupMemberEntity> getRoomUsers(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("roomId") String roomId
    );

    @GET("/roomChat/canReminderUserList")
    Observable<GroupMemberEntity> getReminderCandidates(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("roomId") String roomId
    );

    /**
     * Same cursor paging as the service chat list, plus a roomId. A null roomId is dropped from
     * the query.
     */
    @GET("/roomChat/msgList")
    Observable<List<ImInfoEntity.InnerMessage>> getRoomMessages(
            @Query("id") String msgId,
            @Query("limit") int number,
            @Query("roomId") String roomId,
            @Query("searchType") String type
    );

    @POST("/roomChat/readMsg")
    Observable<BaseEntity> markRoomMessageRead(@Body @Nullable RequestBody body);

    /**
     * roomId is a query value, not a body field, unlike `markRoomMessageRead`.
     */
    @POST("/roomChat/readReminderMsg")
    Observable<BaseEntity> markReminderMessageRead(@Query("roomId") String roomId);

    /**
     * The rooms to mark are described in the body.
     */
    @POST("/roomChat/readAllMsg")
    Observable<BaseEntity> markAllRoomMessagesRead(@Body RequestBody body);

    @GET("/roomChat/myDrawResult")
    Observable<GroupDrawHistoryEntity> getMyDrawResults(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/roomChat/myQuizResult")
    Observable<GroupGuessHistoryEntity> getMyQuizResults(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * Received and sent packets come from separate paged endpoints, each with its own result type.
     */
    @GET("/roomChat/myReceiveRedPacketPage")
    Observable<ReceivePackageHistoryEntity> getReceivedRedPackets(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/roomChat/mySendRedPacketPage")
    Observable<SendPackageHistoryEntity> getSentRedPackets(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * Java's type parameter becomes the packetType query key; it is an int and is always sent.
     */
    @GET("/roomChat/myRedPacketInfo")
    Observable<MyShellPackInfoHeaderEntity> getMyRedPacketInfo(@Query("packetType") int type);

    /**
     * The caller builds the upload body and sets its content type; Retrofit adds no multipart
     * handling.
     */
    @POST("/roomChat/upload")
    Observable<ChatImageEntity> uploadChatImage(@Body @Nullable RequestBody rawBody);

    @POST("/roomChat/send")
    Observable<BaseEntity> sendRoomChatMessage(@Body RequestBody body);

    /**
     * Picking and status lookup both return `CheckShellPackageEntity`. Picking is a POST, lookup
     * is a GET.
     */
    @POST("/roomChat/pickRedPacket")
    Observable<CheckShellPackageEntity> pickRedPacket(@Query("redPacketId") String redPacketId);

    @GET("/roomChat/getRedPacketStatus")
    Observable<CheckShellPackageEntity> getRedPacketStatus(@Query("redPacketId") String redPacketId);

    /**
     * The detail endpoint returns a separate type from the pick and status calls.
     */
    @GET("/roomChat/redPacketInfo")
    Observable<ShellPackageDetailEntity> getRedPacketInfo(@Query("redPacketId") String redPacketId);

    @GET("/roomChat/sensitive")
    Observable<List<SensitiveEntity>> getSensitiveWords();

    /**
     * deviceType is always sent. imei is a String and is omitted when null.
     */
    @GET("/popup/firstDownload")
    Observable<MessageDialogEntity.SubMessage> getFirstDownloadPopup(
            @Query("deviceType") int deviceType,
            @Query("imei") String imei
    );

    /**
     * A POST with the mobile number as an encoded path segment and no body.
     */
    @POST("/check/{mobile}")
    Observable<CheckExistEntity> checkMobileExists(@Path("mobile") String mobile);

    @GET("/personal/isProxy")
    Observable<CheckIsProxyEntity> checkIsProxy();

    /**
     * Updates profile fields from the body. The GET and DELETE on /personal read the profile and
     * remove it.
     */
    @PUT("/personal")
    Observable<BaseEntity> updatePersonal(@Body RequestBody requestBody);

    /**
     * The avatar data is the caller-built body, with the content type the caller sets.
     */
    @POST("/personal/avatar")
    Observable<OrderRecordCountBean> uploadAvatar(@Body @Nullable RequestBody body);
}
