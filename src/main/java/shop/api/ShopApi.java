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

import j6.e_2;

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
 * Every call returns e_2 wrapping the decoded response type. The Retrofit instance that builds
 * this interface therefore needs a call adapter for e_2 and a converter for each response type, or
 * Retrofit fails when the method is first used. Parameters typed RequestBody are sent as given, so
 * callers choose the content type. Paths that start with "/" resolve from the host root and drop
 * any path in the base URL. The few without a leading slash resolve relative to the base URL's
 * path.
 */
public interface ShopApi {

    /**
     * No leading slash, so this path is appended to the base URL's path, unlike most endpoints
     * here. Moving the base URL under a sub-path changes where these relative calls go but not the
     * absolute ones.
     */
    @POST("auth/sms/login")
    e_2<LoginEntity> loginWithSms(@Body RequestBody body);

    /**
     * The mobile number fills one path segment and is URL-encoded by Retrofit; it is not sent as a
     * query parameter.
     */
    @GET("auth/sms/{mobile}")
    e_2<SmsEntity> getSmsCode(@Path("mobile") String mobile);

    @GET("/page")
    e_2<PageConfigEntity> getPageConfig();

    @GET("/pageLogin")
    e_2<PageConfigEntity> getLoginPageConfig();

    @GET("/draw/classifyTags")
    e_2<List<ClassifyTagEntity>> getDrawClassifyTags();

    @GET("/draw/goods/classify")
    e_2<List<ProductCategoryEntity>> getDrawGoodsCategories();

    /**
     * A null classifyTagId or sortType drops out of the query. asc is always sent, as true or
     * false.
     */
    @GET("/draw/classifyTagGoods")
    e_2<ProductListContentBean> getClassifyTagGoods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("classifyTagId") String classifyTagId,
            @Query("sortType") String sortType,
            @Query("asc") boolean asc
    );

    @GET("/goods/recommend/featured")
    e_2<ProductListContentBean> getFeaturedRecommendGoods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/goods/recommend")
    e_2<List<RecommendListBean>> getRecommendGoods(
            @Query("type") String type,
            @Query("size") String size
    );

    @GET("/draw/goods/recommend")
    e_2<ProductListContentBean> getRecommendedDrawGoods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("searchType") int searchType
    );

    /**
     * A null classifyId is omitted from the query; the primitive parameters are always sent.
     */
    @GET("/draw/goods")
    e_2<ProductListEntity> getDrawGoodsList(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("classifyId") String classifyId,
            @Query("searchCondition") int searchCondition,
            @Query("asc") boolean asc
    );

    /**
     * Shares the /goods path with getGoodsByClassify; this variant also sends searchCondition and
     * asc.
     */
    @GET("/goods")
    e_2<ProductListEntity> getGoodsList(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("classifyId") String classifyId,
            @Query("searchCondition") int searchCondition,
            @Query("asc") boolean asc
    );

    /**
     * Relative path, resolved against the base URL like the auth calls.
     */
    @GET("goods/search/tags")
    e_2<List<String>> getSearchTags();

    /**
     * Relative path. Retrofit leaves a null keys, lowestPrice or highestPrice out of the query, so
     * an unset bound is absent rather than empty. The int and boolean parameters are always sent.
     */
    @GET("goods/search")
    e_2<ProductListEntity> searchGoods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("keys") String keys,
            @Query("searchCondition") int searchCondition,
            @Query("asc") boolean asc,
            @Query("lowestPrice") String lowestPrice,
            @Query("highestPrice") String highestPrice
    );

    @GET("/goods/{id}")
    e_2<ProductDetailBean> getGoodsDetail(@Path("id") String id);

    @GET("/goods/classify")
    e_2<List<ProductCategoryEntity>> getGoodsCategories();

    /**
     * Same endpoint as getGoodsList, but searchCondition and asc are absent from this request.
     */
    @GET("/goods")
    e_2<ProductListEntity> getGoodsByClassify(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("classifyId") String classifyId
    );

    @POST("/order")
    e_2<OrderEntity> createOrder(@Body RequestBody body);

    @GET("/getPayId/{orderId}")
    e_2<PayIdEntity> getPayId(@Path("orderId") String orderId);

    @POST("/pay")
    e_2<PayInfoBean> createPayment(@Body RequestBody body);

    @POST("/balancePay")
    e_2<BalancePayResultEntity> payWithBalance(@Body RequestBody body);

    @GET("/pay/modeNew/{orderId}")
    e_2<List<PayChannelEntity>> getPayChannels(@Path("orderId") String orderId);

    @GET("/draw/wonMessageByPage")
    e_2<LotteryMessageBean> getWonMessages(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/guiz/config")
    e_2<GuessConfigEntity> getGuessConfig();

    /**
     * A null userId is omitted from the query, so the request then carries no user filter.
     */
    @GET("/personal/quizInfo")
    e_2<UserProfileEntity> getQuizInfo(@Query("userId") String userId);

    @GET("/draw/goods/{id}")
    e_2<DrawProductDetailBean> getDrawGoodsDetail(@Path("id") String id);

    @GET("/draw/period/inProgress")
    e_2<DrawJoiningListEntity> getInProgressPeriods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("goodsId") String goodsId
    );

    @GET("/draw/period/inProgressAuth")
    e_2<DrawJoiningListEntity> getInProgressAuthPeriods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("goodsId") String goodsId
    );

    @GET("/draw/period/records")
    e_2<DrawGoodRecordListEntity> getPeriodRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("periodId") String periodId
    );

    @GET("/draw/records")
    e_2<DrawGoodRecordListEntity> getDrawRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("goodsId") String goodsId
    );

    @GET("/draw/wonRecords")
    e_2<DrawWinRecordListEntity> getWonRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("goodsId") String goodsId
    );

    @GET("/draw/huobi")
    e_2<CurrentHighAndLowValueEntity> getCurrentHighAndLowValue();

    @GET("/draw/period/won")
    e_2<DrawWinnerEntity> getPeriodWinner(@Query("periodId") String periodId);

    @GET("/draw/goodShares")
    e_2<BaskInSingleBean> getGoodShares(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("goodsId") String goodsId
    );

    @GET("/draw/shares")
    e_2<BaskInSingleBean> getDrawShares(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * Sends no body; Retrofit fills a POST without a body with an empty one. The comment travels
     * in the query string, so it is URL-encoded and bounded by URL length limits.
     */
    @POST("/draworder/{orderId}/share")
    e_2<BaseEntity> shareDrawOrder(
            @Path("orderId") String orderId,
            @Query("comment") String comment
    );

    @POST("/draworder/{orderId}/share")
    e_2<BaseEntity> shareDrawOrderWithImage(
            @Path("orderId") String orderId,
            @Query("comment") String comment,
            @Body @Nullable RequestBody file
    );

    @GET("/activities/startPage")
    e_2<ZoneListBeanV2> getStartPageActivities();

    @GET("/activities/loginStartPage")
    e_2<ZoneListBeanV2> getLoginStartPageActivities();

    @GET("/personal/share")
    e_2<BaskInSingleBean> getPersonalShares(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/draw/shares/detail")
    e_2<MineBaskInSingleBean> getDrawShareDetail(@Query("shareId") String shareId);

    @GET("/personal/latestDraw")
    e_2<ProfileDrawListEntity> getLatestDraws(
            @Query("userId") String userId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/personal/latestWinDraw")
    e_2<ProfileDrawListEntity> getLatestWinDraws(
            @Query("userId") String userId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/personal/latestDrawShare")
    e_2<ProfileShareListEntity> getLatestDrawShares(
            @Query("userId") String userId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/personal/latestQuiz")
    e_2<ProfileGuessListEntity> getLatestQuizzes(
            @Query("userId") String userId,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/personal/drawrecords")
    e_2<DrawRecordBean> getPersonalDrawRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("status") String status
    );

    @GET("/personal/toCheckList")
    e_2<DrawRecordBean> getCheckListRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("status") String status
    );

    @GET("/personal/fund")
    e_2<MineInfoBean> getFundInfo();

    @GET("/draw/period/publish")
    e_2<BeingFoughtCenterDataBean> getPublishedPeriods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/personal/loginCount")
    e_2<UserLoginCountEntity> getLoginCount();

    @GET("/personal")
    e_2<PersonalInfoBean> getPersonalInfo();

    @GET("/personal/drawrecords/detail")
    e_2<DrawRecordSubBean> getDrawRecordDetail(@Query("recordId") String recordId);

    @GET("/draw/period")
    e_2<DrawStatusEntity> getPeriodStatus(@Query("periodId") String periodId);

    @GET("/draw/period/record/currentUserWon")
    e_2<CurrentUserWinBean> getCurrentUserWin(@Query("periodId") String periodId);

    @GET("/draworder/{id}")
    e_2<ExchangeOrderDetailBean> getDrawOrderDetail(@Path("id") String id);

    @GET("/personal/draworders")
    e_2<ExchangeOrderDataBean> getMyDrawOrders(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("status") String status
    );

    @GET("/personal/drawrecords/count")
    e_2<DrawRecordCountBean> getDrawRecordCount();

    @GET("/personal/apply/amount")
    e_2<CheckWithdrawBalanceEntity> getWithdrawableAmount();

    @GET("/bankCard")
    e_2<BankCardEntity> getBankCard();

    @POST("/bankCard")
    e_2<BaseEntity> addBankCard(@Body RequestBody body);

    @POST("/personal/fund/apply")
    e_2<BaseEntity> applyFund(@Body RequestBody body);

    @POST("/personal/giveBeike")
    e_2<BaseEntity> giveBeike(@Body RequestBody body);

    /**
     * The wire name comes from the annotation, so the server sees drawRecordId even though the
     * parameter is named recordId.
     */
    @GET("/draw/recordDetail")
    e_2<List<DrawNumberListEntity>> getDrawRecordNumbers(@Query("drawRecordId") String recordId);

    /**
     * The parameter fills the {id} segment; its Java name does not appear in the URL.
     */
    @GET("/goods/{id}/supplier/address")
    e_2<OrderDetailAddress> getSupplierAddress(@Path("id") String goodId);

    @GET("/draw/periodAuth")
    e_2<DrawStatusEntity> getPeriodAuthStatus(@Query("periodId") String periodId);

    @POST("/draw/start")
    e_2<StartDrawEntity> startDraw(@Body RequestBody body);

    @POST("/draw/join")
    e_2<StartDrawEntity> joinDraw(@Body RequestBody body);

    @POST("/draw/batchJoin")
    e_2<BatchJoinEntity> batchJoinDraw(@Body @Nullable RequestBody body);

    @POST("/draw/batchStart")
    e_2<List<StartDrawEntity>> batchStartDraw(@Body RequestBody body);

    @GET("/personal/orders/count")
    e_2<OrderRecordCountBean> getOrderCounts();

    /**
     * Relative path, unlike the other personal endpoints, so it resolves against the base URL's
     * path.
     */
    @GET("personal/orders")
    e_2<MyOrderListEntity> getMyOrders(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("status") String status
    );

    @GET("/order/{id}")
    e_2<OrderDetailEntity> getOrderDetail(@Path("id") String id);

    @GET("/express")
    e_2<LogisticsInformationDetailBean> getLogisticsInfo(@Query("orderId") String orderId);

    @GET("/address")
    e_2<List<AddressBean>> getAddressList();

    @POST("/address")
    e_2<BaseEntity> addAddress(@Body RequestBody body);

    @GET("/address/default")
    e_2<AddressBean> getDefaultAddress();

    @PUT("/address/{id}/default")
    e_2<BaseEntity> setDefaultAddress(@Path("id") String id);

    @DELETE("/address/{id}")
    e_2<BaseEntity> deleteAddress(@Path("id") String id);

    @PUT("/address/{id}")
    e_2<BaseEntity> updateAddress(
            @Path("id") String id,
            @Body RequestBody body
    );

    @DELETE("/order/{id}")
    e_2<BaseEntity> deleteOrder(@Path("id") String id);

    /**
     * Only the path carries data; Retrofit sends this PUT with an empty body.
     */
    @PUT("/order/{id}/confirm")
    e_2<BaseEntity> confirmOrder(@Path("id") String id);

    @PUT("/order/{id}")
    e_2<BaseEntity> updateOrder(
            @Path("id") String id,
            @Body RequestBody body
    );

    @PUT("/draworder/{id}/confirm")
    e_2<BaseEntity> confirmDrawOrder(@Path("id") String id);

    @GET("/personal/fund/balance/page")
    e_2<BalanceRecordBean> getBalanceRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/personal/fund/shell/page")
    e_2<PointRecordBean> getPointRecords(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * Relative path, resolved against the base URL's path.
     */
    @POST("pointData/add")
    e_2<BaseEntity> addPointData(@Body RequestBody body);

    @POST("/draw/exchange")
    e_2<BaseEntity> exchangeDrawGoods(@Body RequestBody body);

    @GET("/exchange/goods")
    e_2<ExchangeGoodsListEntity> getExchangeGoods(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/exchange/goods/{id}")
    e_2<ExchangeGoodsDetailEntity> getExchangeGoodsDetail(@Path("id") String goodsId);

    @POST("/exchangeOrder")
    e_2<BaseEntity> createExchangeOrder(@Body RequestBody body);

    @GET("/exchangeOrder/{id}")
    e_2<ExchangeGoodsOrderDataBean.DataBean> getExchangeGoodsOrderDetail(@Path("id") String orderId);

    @GET("/personal/exchangeOrders")
    e_2<ExchangeGoodsOrderDataBean> getExchangeOrders(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("status") String status
    );

    /**
     * status and version are primitives, so both are always sent and cannot be left out of the
     * query.
     */
    @GET("/coupons")
    e_2<List<EnableCouponsEntity>> getCoupons(
            @Query("status") int status,
            @Query("version") int version
    );

    @GET("/coupons/enable")
    e_2<List<EnableCouponsEntity>> getEnableCoupons(
            @Query("goodsId") String goodsId,
            @Query("quantity") int quantity,
            @Query("version") int version
    );

    @GET("/express/freight")
    e_2<ProductFreightExpressEntity> getFreightExpress(
            @Query("goodsId") String goodsId,
            @Query("quantity") int quantity
    );

    @GET("/message/category")
    e_2<MessageListEntity> getMessagesByCategory(
            @Query("category") int category,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    /**
     * The category goes in the query; the PUT body is empty.
     */
    @PUT("/message/read")
    e_2<BaseEntity> markMessagesRead(@Query("category") int category);

    /**
     * No parameters; Retrofit sends this PUT with an empty body.
     */
    @PUT("/message/readAll")
    e_2<BaseEntity> markAllMessagesRead();

    @GET("/message/total")
    e_2<MessageTotalEntity> getMessageTotal();

    @POST("/wishlist")
    e_2<BaseEntity> addWishlist(@Body RequestBody requestBody);

    @POST("/wishlist/delete")
    e_2<BaseEntity> removeWishlist(@Body RequestBody requestBody);

    @POST("/personal/setProfileConfig")
    e_2<BaseEntity> setProfileConfig(@Body RequestBody language);

    /**
     * Sent as pageNum and pageSize; the Java names page and size are not used on the wire.
     */
    @GET("/wishlist")
    e_2<MyWishListEntity> getWishlist(@Query("pageNum") int page,
                                      @Query("pageSize") int size);

    @POST("/coordinate")
    e_2<BaseEntity> uploadCoordinate(@Body RequestBody rawBody);

    @POST("/deviceLog")
    e_2<BaseEntity> uploadDeviceLog(@Body RequestBody rawBody);

    /**
     * Both values are primitives, so both are always present in the query.
     */
    @GET("/config")
    e_2<ConfigVersionBean> getAppConfig(
            @Query("version") int currentVersion,
            @Query("deviceType") int deviceType
    );

    @GET("/config/service")
    e_2<WechatServiceBean> getServiceConfig();

    @GET("/serviceChat/windowInfo")
    e_2<ServiceLatestMsgEntity> getServiceWindowInfo();

    /**
     * The query keys are id, limit and searchType, taken from the annotations, not the parameter
     * names. A null msgId or type is left out of the query, while limit is always sent.
     */
    @GET("/serviceChat/msgList")
    e_2<List<ImInfoEntity.InnerMessage>> getServiceChatMessages(
            @Query("id") String msgId,
            @Query("limit") int number,
            @Query("searchType") String type
    );

    @POST("/serviceChat/send")
    e_2<BaseEntity> sendServiceChatMessage(@Body RequestBody body);

    /**
     * No parameters; Retrofit sends this POST with an empty body.
     */
    @POST("/serviceChat/readMsg")
    e_2<BaseEntity> markServiceChatRead();

    @DELETE("/personal")
    e_2<BaseEntity> deleteProfile();

    @GET("/roomChat/roomList")
    e_2<List<ImJoinGroupListEntity>> getRoomList();

    @GET("/roomChat/roomInfo")
    e_2<GroupDetailEntity> getRoomInfo(@Query("roomId") String roomId);

    @POST("/roomChat/setDoNotDisturb")
    e_2<BaseEntity> setRoomDoNotDisturb(@Body RequestBody body);

    /**
     * The id travels in the query and the POST body is empty.
     */
    @POST("/popup/pickCoupon")
    e_2<BaseEntity> pickPopupCoupon(@Query("id") String id);

    @POST("/roomChat/pickCoupon")
    e_2<GetChatCouponsEntity> pickRoomCoupon(@Body RequestBody body);

    @GET("/roomChat/userList")
    e_2<GroupMemberEntity> getRoomUsers(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("roomId") String roomId
    );

    @GET("/roomChat/canReminderUserList")
    e_2<GroupMemberEntity> getReminderCandidates(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Query("roomId") String roomId
    );

    /**
     * Same key mapping as getServiceChatMessages, plus roomId. Null string values are dropped from
     * the query and limit is always sent.
     */
    @GET("/roomChat/msgList")
    e_2<List<ImInfoEntity.InnerMessage>> getRoomMessages(
            @Query("id") String msgId,
            @Query("limit") int number,
            @Query("roomId") String roomId,
            @Query("searchType") String type
    );

    @POST("/roomChat/readMsg")
    e_2<BaseEntity> markRoomMessageRead(@Body @Nullable RequestBody body);

    /**
     * The room id travels in the query and the POST body is empty.
     */
    @POST("/roomChat/readReminderMsg")
    e_2<BaseEntity> markReminderMessageRead(@Query("roomId") String roomId);

    @POST("/roomChat/readAllMsg")
    e_2<BaseEntity> markAllRoomMessagesRead(@Body RequestBody body);

    @GET("/roomChat/myDrawResult")
    e_2<GroupDrawHistoryEntity> getMyDrawResults(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/roomChat/myQuizResult")
    e_2<GroupGuessHistoryEntity> getMyQuizResults(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/roomChat/myReceiveRedPacketPage")
    e_2<ReceivePackageHistoryEntity> getReceivedRedPackets(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/roomChat/mySendRedPacketPage")
    e_2<SendPackageHistoryEntity> getSentRedPackets(
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize
    );

    @GET("/roomChat/myRedPacketInfo")
    e_2<MyShellPackInfoHeaderEntity> getMyRedPacketInfo(@Query("packetType") int type);

    @POST("/roomChat/upload")
    e_2<ChatImageEntity> uploadChatImage(@Body @Nullable RequestBody rawBody);

    @POST("/roomChat/send")
    e_2<BaseEntity> sendRoomChatMessage(@Body RequestBody body);

    /**
     * The packet id travels in the query and the POST body is empty.
     */
    @POST("/roomChat/pickRedPacket")
    e_2<CheckShellPackageEntity> pickRedPacket(@Query("redPacketId") String redPacketId);

    @GET("/roomChat/getRedPacketStatus")
    e_2<CheckShellPackageEntity> getRedPacketStatus(@Query("redPacketId") String redPacketId);

    @GET("/roomChat/redPacketInfo")
    e_2<ShellPackageDetailEntity> getRedPacketInfo(@Query("redPacketId") String redPacketId);

    @GET("/roomChat/sensitive")
    e_2<List<SensitiveEntity>> getSensitiveWords();

    /**
     * A null imei is dropped from the query by Retrofit, while deviceType is always present.
     */
    @GET("/popup/firstDownload")
    e_2<MessageDialogEntity.SubMessage> getFirstDownloadPopup(
            @Query("deviceType") int deviceType,
            @Query("imei") String imei
    );

    /**
     * Only a path value is sent. The mobile number is URL-encoded into the path and the POST body
     * is empty.
     */
    @POST("/check/{mobile}")
    e_2<CheckExistEntity> checkMobileExists(@Path("mobile") String mobile);

    @GET("/personal/isProxy")
    e_2<CheckIsProxyEntity> checkIsProxy();

    @PUT("/personal")
    e_2<BaseEntity> updatePersonal(@Body RequestBody requestBody);

    @POST("/personal/avatar")
    e_2<OrderRecordCountBean> uploadAvatar(@Body @Nullable RequestBody body);
}
