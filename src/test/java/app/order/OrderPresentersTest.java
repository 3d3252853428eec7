/*
 * Runs each app.order presenter against the test server from ServerRule, with a ViewRecorder as
 * the presenter's view. Each test logs a user in, calls the presenter, waits with await for the
 * named view call, then checks both that call's argument and the server's stored records. Amounts
 * are in cents, so 10900 is 109 yuan. Call order matters wherever server state changes, as with a
 * cancel before a delete.
 */
package app.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.quatelio.shop.entity.AddressBean;
import com.quatelio.shop.entity.EnableCouponsEntity;
import com.quatelio.shop.entity.MyOrderListSubEntity;
import com.quatelio.shop.entity.OrderDetailEntity;
import com.quatelio.shop.entity.OrderEntity;
import com.quatelio.shop.entity.PayChannelEntity;
import com.quatelio.shop.entity.PayIdEntity;
import com.quatelio.shop.entity.ProductDetailBean;
import com.quatelio.shop.entity.ProductFreightExpressEntity;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import testing.ServerRule;
import testing.ViewRecorder;
import user.UserManager;

/** The app.order presenters' jobs against the backend stand-in (user 1 of data.json). */
@RunWith(RobolectricTestRunner.class)
public class OrderPresentersTest {

    @Rule public ServerRule rule = new ServerRule();

    /**
     * Reads the server's live record, so a check after a request sees what that request changed.
     */
    private JsonObject order(String id) {
        return rule.server.find("orders", id);
    }

    /**
     * Maps coupons and orders to their ids; any other element type fails the cast.
     */
    private static List<String> ids(List<?> items) {
        return items.stream().map(o -> o instanceof EnableCouponsEntity ? ((EnableCouponsEntity) o).getId()
                : ((MyOrderListSubEntity) o).getId()).collect(Collectors.toList());
    }

    @Test
    public void couponsForProductAndMyUnusedCoupons() {
        // Logs in as user 1 of the data set, whose orders and coupons the asserts count.
        rule.login("13800000001");
        ViewRecorder<CouponListView> rec = new ViewRecorder<>(CouponListView.class);
        CouponListPresenter presenter = new CouponListPresenter(rec.view);

        // 2 x 99 yuan reaches the 100 yuan threshold of c1; c2 is for this goods; c3 needs 500
        presenter.loadCoupons("101", 2);
        assertEquals(List.of("c1", "c2"), ids(rec.await("showCoupons")));

        // clear drops the recorded calls, so the next await and calls list see only new ones.
        rec.clear();
        presenter.loadDefaultCoupons();
        // The default list is all of the user's unused coupons, with no threshold or goods filter,
        // so c3 appears too.
        assertEquals(List.of("c1", "c2", "c3"), ids(rec.await("showCoupons")));
    }

    @Test
    public void noCouponsShowsEmptyState() {
        rule.login("13800000002");
        ViewRecorder<CouponListView> rec = new ViewRecorder<>(CouponListView.class);
        new CouponListPresenter(rec.view).loadDefaultCoupons();
        // This user has no coupons, so only showEmpty is called.
        rec.await("showEmpty");
        assertFalse(rec.calls.contains("showCoupons"));
    }

    @Test
    public void myOrdersByStatusPagedByTen() {
        rule.login("13800000001");
        ViewRecorder<MyOrderListView> rec = new ViewRecorder<>(MyOrderListView.class);
        MyOrderListPresenter presenter = new MyOrderListPresenter(rec.view);

        presenter.loadOrders(false, "");
        // The user has twelve orders in all: ten on the first page and two on the next.
        assertEquals(10, rec.<List<?>>await("showOrders").size());
        assertEquals(List.of("showOrders", "stopRefreshing"), rec.calls);

        rec.clear();
        presenter.loadOrders(true, "");
        List<MyOrderListSubEntity> last = rec.await("showOrders");
        assertEquals(List.of("302", "301"), ids(last));
        // A short page adds showNoMoreData; load-more adds showLoadMoreDone, while a first page
        // adds stopRefreshing.
        assertEquals(List.of("showOrders", "showLoadMoreDone", "showNoMoreData"), rec.calls);

        rec.clear();
        // Status "2" returns only orders with status 2, three of them, so paging ends at once.
        presenter.loadOrders(false, "2");
        List<MyOrderListSubEntity> shipped = rec.await("showOrders");
        assertEquals(List.of("311", "307", "303"), ids(shipped));
        assertTrue(shipped.stream().allMatch(o -> o.getStatus() == 2));
        assertTrue(rec.calls.contains("showNoMoreData"));
    }

    @Test
    public void orderListActionsCancelConfirmDelete() {
        rule.login("13800000001");
        ViewRecorder<MyOrderListView> rec = new ViewRecorder<>(MyOrderListView.class);
        MyOrderListPresenter presenter = new MyOrderListPresenter(rec.view);

        presenter.cancelOrder("301", "不想要了");
        assertEquals("301", rec.await("showCancelSuccess"));
        // Cancelling sets status 4 and stores the reason on the order.
        assertEquals(4, order("301").get("status").getAsInt());
        assertEquals("不想要了", order("301").get("reason").getAsString());

        presenter.confirmReceipt("303");
        assertEquals("303", rec.await("showReceiveSuccess"));
        // Confirming receipt sets status 3.
        assertEquals(3, order("303").get("status").getAsInt());

        presenter.deleteOrder("303");
        assertEquals("303", rec.await("showDeleteSuccess"));
        // Deleting removes the record from the server.
        assertTrue(rule.server.where("orders", "id", "303").isEmpty());
    }

    @Test
    public void orderDetailActionsFollowOrderStatus() {
        rule.login("13800000001");
        ViewRecorder<OrderOperationView> rec = new ViewRecorder<>(OrderOperationView.class);
        OrderOperationPresenter presenter = new OrderOperationPresenter(rec.view);

        presenter.loadOrderDetail("305");
        // Order 305 starts unpaid, with status 0.
        assertEquals(0, rec.<OrderDetailEntity>await("showOrderDetail").getStatus());
        // An unpaid order can't be deleted or received: the refusals stay silent
        presenter.deleteOrder("305");
        presenter.confirmReceipt("305");
        ServerRule.idle(30); // refused before the cancel, which would allow the delete
        presenter.cancelOrder("305", "1");
        rec.await("showCancelSuccess");
        // Neither refusal reached the view, while the cancel did.
        assertFalse(rec.calls.contains("showDeleteSuccess") || rec.calls.contains("showReceiveSuccess"));
        // After the cancel the same delete succeeds.
        presenter.deleteOrder("305");
        rec.await("showDeleteSuccess");
        assertTrue(rule.server.where("orders", "id", "305").isEmpty());
    }

    @Test
    public void confirmOrderWithFreightAddressAndCoupon() {
        rule.login("13800000001");
        ViewRecorder<OrderConfirmView> rec = new ViewRecorder<>(OrderConfirmView.class);
        OrderConfirmPresenter presenter = new OrderConfirmPresenter(rec.view);

        presenter.loadProductDetail("102");
        // Prices are in cents: 10900 is 109 yuan.
        assertEquals(10900, rec.<ProductDetailBean>await("showProductDetail").getSalePrice());
        presenter.loadFreight("102", 2);
        // Freight for two units is 1600, or 16 yuan; the order below pays 8 yuan freight.
        assertEquals(1600, rec.<ProductFreightExpressEntity>await("showFreight").getFreight());
        presenter.loadDefaultAddress();
        assertEquals("a1", rec.<AddressBean>await("showAddress").getId());
        presenter.loadCoupons("102", 1, "c1");
        // Passing c1 as the chosen coupon makes the presenter report it as selected.
        assertEquals("c1", rec.<EnableCouponsEntity>await("showSelectedCoupon").getId());

        presenter.submitOrder("102", "a1", 1, 1, "请尽快发货", "c1");
        OrderEntity created = rec.await("showOrderCreated");
        // 109 yuan + 8 freight - 10 coupon
        assertEquals(10700, created.getPayAmount());
        // The new order starts unpaid at status 0, the coupon turns to status 1, and the goods'
        // stock reads 49.
        assertEquals(0, order(created.getId()).get("status").getAsInt());
        assertEquals(1, rule.server.find("coupons", "c1").get("status").getAsInt());
        assertEquals(49, rule.server.find("goods", "102").get("stock").getAsInt());

        // The coupon is used now: ordering with it again is refused
        presenter.submitOrder("102", "a1", 1, 1, "", "c1");
        rec.await("showSubmitError");
    }

    @Test
    public void outsidePayStaysUnpaidUntilBillingReportsPaid() {
        rule.login("13800000001");
        ViewRecorder<PaymentView> rec = new ViewRecorder<>(PaymentView.class);
        PaymentPresenter presenter = new PaymentPresenter(rec.view);

        presenter.loadPayChannels("305");
        List<PayChannelEntity> channels = rec.await("showPayChannels");
        // The balance channel comes first, and the second is an outside payment.
        assertEquals("balance", channels.get(0).getPayType());
        presenter.requestPay("305", channels.get(1).getPayType());
        rec.await("showPayInfo");
        presenter.loadOrderDetail("305");
        // Asking to pay outside leaves the order unpaid.
        assertEquals(0, rec.<OrderDetailEntity>await("showOrderDetail").getStatus());

        // Once the server marks 305 paid, the detail shows status 1.
        rule.server.setOrderPaid("305");
        rec.clear();
        presenter.loadOrderDetail("305");
        assertEquals(1, rec.<OrderDetailEntity>await("showOrderDetail").getStatus());
    }

    @Test
    public void balancePayLowersFundAndRefusesWhenShort() {
        rule.login("13800000001");
        // The user record is live: the checks read fund from it, and addProperty below changes it
        // on the server.
        JsonObject user = rule.server.find("users", "1");
        ViewRecorder<PaymentView> rec = new ViewRecorder<>(PaymentView.class);
        PaymentPresenter presenter = new PaymentPresenter(rec.view);

        presenter.requestPayId("305");
        String payId = rec.<PayIdEntity>await("showPayId").getPayId();
        presenter.payWithBalance(payId, "305");
        rec.await("showBalancePaid");
        // Order 305 costs 14700, so 50000 becomes 35300 and the order turns paid.
        assertEquals(50000 - 14700, user.get("fund").getAsInt());
        assertEquals(1, order("305").get("status").getAsInt());

        // 179 yuan to pay with 100 yuan left: refused, nothing taken
        user.addProperty("fund", 10000);
        rec.clear();
        presenter.requestPayId("309");
        presenter.payWithBalance(rec.<PayIdEntity>await("showPayId").getPayId(), "309");
        // A refusal calls nothing on the view, so the test idles instead of awaiting.
        ServerRule.idle(30);
        assertFalse(rec.calls.contains("showBalancePaid"));
        // Fund and order status are unchanged by the refused payment.
        assertEquals(10000, user.get("fund").getAsInt());
        assertEquals(0, order("309").get("status").getAsInt());
    }

    @Test
    public void productPagingPagesByTen() {
        // No login: products are paged without a session.
        ViewRecorder<ProductPagingView> rec = new ViewRecorder<>(ProductPagingView.class);
        ProductPagingPresenter presenter = new ProductPagingPresenter(rec.view);

        presenter.loadProducts(false, 1);
        assertEquals(10, rec.<List<?>>await("showProducts").size());
        // Unlike the order list, a full product page calls nothing else.
        assertEquals(List.of("showProducts"), rec.calls);
        rec.clear();
        presenter.loadProducts(true, 1);
        assertEquals(2, rec.<List<?>>await("showProducts").size());
        // Two more products end paging with showLoadMoreDone and showNoMoreData.
        assertEquals(List.of("showProducts", "showLoadMoreDone", "showNoMoreData"), rec.calls);
    }

    @Test
    public void failedLaterPageIsAskedForAgain() {
        rule.login("13800000001");
        ViewRecorder<MyOrderListView> rec = new ViewRecorder<>(MyOrderListView.class);
        MyOrderListPresenter presenter = new MyOrderListPresenter(rec.view);
        // The first page sets page to 1.
        presenter.loadOrders(false, "-1");
        rec.await("showOrders");

        // The session is gone: the server answers 401 and the page steps back
        UserManager.getInstance().setToken("");
        rec.clear();
        presenter.loadOrders(true, "-1");
        rec.await("showLoadError");
        // A failed page calls showLoadError, then stopRefreshing, and page stays 1.
        assertEquals(List.of("showLoadError", "stopRefreshing"), rec.calls);
        assertEquals(1, presenter.page);

        rule.login("13800000001");
        rec.clear();
        // After logging in again, load-more asks for page 2 once more and gets its two orders.
        presenter.loadOrders(true, "-1");
        assertEquals(2, rec.<List<?>>await("showOrders").size());
    }
}
