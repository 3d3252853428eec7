/*
 * Exercises the ordering flow end to end against the ServerRule's server: confirming goods,
 * choosing a coupon or pickup, paying, the result page, the order lists with their actions, order
 * detail and the coupon list. Screens are reached by ARouter navigation or by taps. follow() then
 * takes the started intent, checks its target class and builds that activity, so every step that
 * navigates must be followed in order or the next follow() reads the wrong intent. Assertions
 * check the screen text and also the server's stored records through server.server. Money on the
 * server is in cents, so a shown ¥234 is stored as 23400.
 */
package com.quatelio.shop.module.product.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static testing.Screens.text;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quatelio.shop.R;
import com.quatelio.shop.module.home.HomePageActivity;
import com.quatelio.shop.module.index.IndexFragment;

import loading.LoadingHelper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testing.RouteProbe;
import testing.Screens;
import testing.ServerRule;
import testing.Windows;

/** The order screens against the stand-in: confirm, pay, result, my orders, an order, coupons. */
@RunWith(RobolectricTestRunner.class)
public class OrderScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Starts the screen that is opened next. */
    private static <T extends Activity> ActivityController<T> follow(Class<T> type) {
        // RouteProbe.next() consumes the intent, so each navigation can be followed only once.
        Intent next = RouteProbe.next();
        // Fails fast when a tap led somewhere other than the expected screen, instead of building
        // the wrong activity.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup();
    }

    private static <T extends Activity> T open(Class<T> type, String path, String key, String value) {
        // Navigating through the real route keeps the route's interceptors and extras in play,
        // just as when the app opens the screen.
        ARouter.getInstance().build(path).withString(key, value).navigation(RuntimeEnvironment.getApplication());
        return follow(type).get();
    }

    private static BaseQuickAdapter<?, ?> list(Activity activity, int id) {
        // The cast assumes the list's adapter is a BaseQuickAdapter; getData() is then the loaded
        // rows without any load-more footer.
        return (BaseQuickAdapter<?, ?>) ((RecyclerView) activity.findViewById(id)).getAdapter();
    }

    private static void tapItem(Activity activity, int list, int position, int child) {
        RecyclerView recycler = activity.findViewById(list);
        // findViewHolderForAdapterPosition returns null for rows not laid out, so the position
        // must already be on screen.
        View item = recycler.findViewHolderForAdapterPosition(position).itemView;
        (child == 0 ? item : item.findViewById(child)).performClick();
        // Two looper rounds let the click's request and its result reach the main thread before
        // the test goes on.
        ServerRule.idle(2);
    }

    private JsonObject order(String id) {
        // Reads the server's stored order record, not the screen's copy, so changes made through
        // the app can be checked at their source.
        return server.server.find("orders", id);
    }

    private static void awaitText(Activity activity, int id, String text) {
        // Waits instead of asserting at once, because the text is filled in only after the server
        // answers.
        ServerRule.await(() -> text.equals(text(activity, id)));
    }

    @Test
    public void homeGoodsToConfirmThenPayFromBalanceAndResult() {
        server.login("13800000001");
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The index fragment is added asynchronously under its route path as tag, so it is waited
        // for before use.
        ServerRule.await(() -> home.getSupportFragmentManager().findFragmentByTag("/home/page/index") != null);
        IndexFragment index = (IndexFragment) home.getSupportFragmentManager().findFragmentByTag("/home/page/index");
        ServerRule.await(() -> index.wonderfulAdapter.getData().size() == 10);
        // Scrolling first lays out row 2, otherwise its view holder would be null and the click
        // would fail.
        index.wonderfulRecycler.scrollToPosition(2);
        ServerRule.idle(2);
        index.wonderfulRecycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        OrderConfirmActivity confirm = follow(OrderConfirmActivity.class).get();
        awaitText(confirm, R.id.tv_total, "合计：¥117");
        assertEquals("智能手表", text(confirm, R.id.tv_goods_name));
        awaitText(confirm, R.id.tv_address_name, "小明  13800000001");
        confirm.findViewById(R.id.tv_plus).performClick();
        // Plus raises the quantity from 1 to 2, so the total doubles: 117 × 2 = 234.
        awaitText(confirm, R.id.tv_total, "合计：¥234");
        confirm.findViewById(R.id.tv_submit).performClick();

        PaymentActivity payment = follow(PaymentActivity.class).get();
        ServerRule.await(() -> list(payment, R.id.rv_channels).getItemCount() == 3);
        awaitText(payment, R.id.tv_pay_amount, "¥234");
        payment.findViewById(R.id.tv_pay).performClick();

        PayResultActivity result = follow(PayResultActivity.class).get();
        // More than 10 items means the first page of recommended goods has loaded; the count may
        // include rows besides the goods.
        ServerRule.await(() -> list(result, R.id.recycler_view).getItemCount() > 10);
        awaitText(result, R.id.tv_result_order, "智能手表 ×2  实付：¥234");
        // Paying 234 yuan from balance takes 23400 cents off the user's starting 50000.
        assertEquals(50000 - 23400, server.server.find("users", "1").get("fund").getAsInt());
    }

    @Test
    public void confirmTakesAChosenCouponAndPickupWithoutFreight() {
        server.login("13800000001");
        // Freight of 500 cents is added to goods 101, so the total is 99 + 5 = 104 yuan.
        server.server.find("goods", "101").addProperty("freight", 500);
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, "/product/detail", "productId", "101");
        awaitText(confirm, R.id.tv_total, "合计：¥104");
        awaitText(confirm, R.id.tv_address_name, "小明  13800000001");

        confirm.findViewById(R.id.tv_coupon).performClick();
        CouponListActivity coupons = follow(CouponListActivity.class).get();
        ServerRule.await(() -> list(coupons, R.id.recycler_view).getData().size() == 1);
        tapItem(coupons, R.id.recycler_view, 0, 0);
        // The coupon list finishes with a result intent; handing it to the confirm screen by hand
        // stands in for the system delivering onActivityResult.
        shadowOf(confirm).receiveResult(coupons.getIntent(), Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        // The chosen coupon takes 20 yuan off: 104 − 20 = 84.
        awaitText(confirm, R.id.tv_total, "合计：¥84");
        assertEquals("耳机专享券", text(confirm, R.id.tv_coupon));

        confirm.findViewById(R.id.cb_pickup).performClick();
        awaitText(confirm, R.id.tv_address_name, "供货商  02100000000");
        // Pickup drops the 5 yuan freight and keeps the coupon: 84 − 5 = 79.
        assertEquals("合计：¥79", text(confirm, R.id.tv_total));
        confirm.findViewById(R.id.tv_submit).performClick();

        follow(PaymentActivity.class);
        JsonArray orders = server.server.list("orders");
        // The new order is the last one stored, so its fields show what the confirm screen sent.
        JsonObject made = orders.get(orders.size() - 1).getAsJsonObject();
        // Pickup uses address s1, freight 0, discount 2000 cents and pays 9900 − 2000 = 7900
        // cents.
        assertEquals("s1 0 2000 7900", made.get("addressId").getAsString() + " " + made.get("freight")
                + " " + made.get("discount") + " " + made.get("payAmount"));
    }

    @Test
    public void submitWithoutAnAddressIsRefusedWithItsMessage() {
        server.login("13800000002");
        OrderConfirmActivity confirm = open(OrderConfirmActivity.class, "/product/detail", "productId", "102");
        awaitText(confirm, R.id.tv_goods_name, "智能手表");
        assertEquals(confirm.getString(R.string.order_no_address), text(confirm, R.id.tv_address_name));
        // The order count is taken before the submit so that a refused submit can be shown to have
        // stored nothing.
        int orders = server.server.list("orders").size();

        confirm.findViewById(R.id.tv_submit).performClick();

        ServerRule.await(() -> confirm.getString(R.string.order_submit_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(orders, server.server.list("orders").size());
        // No screen was started, so the refusal did not go on to payment.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void outsideChannelStaysUnpaidUntilTheBillingServiceSaysPaid() {
        server.login("13800000001");
        ActivityController<PaymentActivity> controller = Robolectric.buildActivity(PaymentActivity.class,
                new Intent().putExtra("orderId", "301")).setup();
        PaymentActivity payment = controller.get();
        ServerRule.await(() -> list(payment, R.id.rv_channels).getItemCount() == 3);
        // Row 1 is the channel paid outside the app, so paying only leaves the order pending until
        // the server reports it paid.
        tapItem(payment, R.id.rv_channels, 1, 0);
        payment.findViewById(R.id.tv_pay).performClick();
        awaitText(payment, R.id.tv_pay_state, payment.getString(R.string.order_pay_pending));
        // Status 0 is the unpaid state, checked on the server record.
        assertEquals(0, order("301").get("status").getAsInt());

        server.server.setOrderPaid("301");
        // The pause and resume cycle makes the screen look at the order again; only then does it
        // move on to the result screen.
        controller.pause().resume();

        follow(PayResultActivity.class);
    }

    @Test
    public void balanceShortOfTheAmountIsRefused() {
        server.login("13800000002");
        // Order 301 is handed to user 2, whose balance does not cover it, so the balance payment
        // is refused.
        order("301").addProperty("userId", "2");
        PaymentActivity payment = open(PaymentActivity.class, "/order/payment", "orderId", "301");
        ServerRule.await(() -> list(payment, R.id.rv_channels).getItemCount() == 3);
        LoadingHelper.hide(); // one left showing by an earlier test would stand in for this one's

        payment.findViewById(R.id.tv_pay).performClick();

        // The latest dialog is the loading dialog shown while paying; once it hides, the request
        // has finished.
        ServerRule.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, order("301").get("status").getAsInt());
        // With the payment refused, no result screen is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void resultPagesTheRecommendedGoodsToTheEndOrShowsNone() {
        server.login("13800000001");
        PayResultActivity result = open(PayResultActivity.class, "/order/pay/result", "orderId", "302");
        BaseQuickAdapter<?, ?> goods = list(result, R.id.recycler_view);
        ServerRule.await(() -> goods.getData().size() == 10);
        // Forces the next page load as a scroll to the end would; 2 more goods come in, and the
        // status turns End because no further page exists.
        goods.getLoadMoreModule().loadMoreToLoading();
        ServerRule.await(() -> goods.getData().size() == 12);
        assertEquals(LoadMoreStatus.End, goods.getLoadMoreModule().getLoadMoreStatus());

        // Replacing the server's goods with an empty array makes the same route show the
        // empty-list text.
        server.server.state.add("goods", new JsonArray());
        PayResultActivity none = open(PayResultActivity.class, "/order/pay/result", "orderId", "302");
        awaitText(none, R.id.status_text, none.getString(R.string.product_list_empty));
    }

    @Test
    public void aRecommendedGoodsOfThePayResultOpensTheGoods() {
        server.login("13800000001");
        PaymentActivity payment = open(PaymentActivity.class, "/order/payment", "orderId", "301");
        ServerRule.await(() -> list(payment, R.id.rv_channels).getItemCount() == 3);
        payment.findViewById(R.id.tv_pay).performClick();
        PayResultActivity result = follow(PayResultActivity.class).get();
        ServerRule.await(() -> list(result, R.id.recycler_view).getData().size() == 10);

        // Row 1 is a recommended goods; tapping it leads to the confirm screen for that goods.
        tapItem(result, R.id.recycler_view, 1, 0);

        awaitText(follow(OrderConfirmActivity.class).get(), R.id.tv_goods_name, "智能手表");
    }

    private MyOrderListActivity orders(int type) {
        // type selects the order status shown, and is sent as an int extra as the list screen
        // reads it.
        ARouter.getInstance().build("/order/list").withInt("type", type).navigation(RuntimeEnvironment.getApplication());
        return follow(MyOrderListActivity.class).get();
    }

    /** The mine tab of the launcher, logged in as 小明. */
    private void openMineTab() {
        server.login("13800000001");
        Robolectric.buildActivity(HomePageActivity.class).setup();
        // Windows.tap finds the view by its visible text, so this depends on the tab's label.
        Windows.tap("我的");
        // The mine tab has loaded once its order shortcuts are on screen.
        ServerRule.await(() -> Windows.find("待发货") != null);
    }

    @Test
    public void myOrdersFromTheMineTabPageByStatusOrShowEmptyOrError() {
        // Type −1 is no order status, so the load fails and the list shows its error text; no
        // login is needed to reach that.
        MyOrderListActivity failed = orders(-1);
        awaitText(failed, R.id.status_text, failed.getString(R.string.order_load_error));

        openMineTab();
        Windows.tap("待发货");
        MyOrderListActivity toShip = follow(MyOrderListActivity.class).get();
        // The to-ship list holds 3 orders of this user, so its title also names that status.
        ServerRule.await(() -> list(toShip, R.id.recycler_view).getData().size() == 3);
        assertEquals("待发货", toShip.getTitle().toString());
        Windows.tap("全部订单 >");
        MyOrderListActivity all = follow(MyOrderListActivity.class).get();
        BaseQuickAdapter<?, ?> list = list(all, R.id.recycler_view);
        ServerRule.await(() -> list.getData().size() == 10);
        // The all-orders list has 12 orders: a first page of 10, then 2 more and the End status.
        list.getLoadMoreModule().loadMoreToLoading();
        ServerRule.await(() -> list.getData().size() == 12);
        assertEquals(LoadMoreStatus.End, list.getLoadMoreModule().getLoadMoreStatus());

        server.login("13800000002");
        // User 2 has no completed orders (type 3), so the list shows its empty text.
        MyOrderListActivity none = orders(3);
        awaitText(none, R.id.status_text, none.getString(R.string.order_empty));
    }

    @Test
    public void orderActionsInTheListCancelConfirmAndDelete() {
        server.login("13800000001");
        MyOrderListActivity toPay = orders(0);
        ServerRule.await(() -> list(toPay, R.id.recycler_view).getData().size() == 3);
        tapItem(toPay, R.id.recycler_view, 0, R.id.tv_order_action);
        // Confirming with no reason picked is refused with a toast and keeps the popup open.
        Screens.<View>inPopup(R.id.tv_confirm).performClick();
        assertEquals("请选择取消原因", ShadowToast.getTextOfLatestToast());
        ((RecyclerView) Screens.inPopup(R.id.recycler_view)).findViewHolderForAdapterPosition(2).itemView.performClick();
        Screens.<View>inPopup(R.id.tv_confirm).performClick();
        // Cancelling with reason 2 takes order 309 out of the to-pay list, 3 → 2, and stores that
        // reason on it.
        ServerRule.await(() -> list(toPay, R.id.recycler_view).getData().size() == 2);
        assertEquals("卖家缺货", order("309").get("reason").getAsString());

        MyOrderListActivity toReceive = orders(2);
        ServerRule.await(() -> list(toReceive, R.id.recycler_view).getData().size() == 3);
        tapItem(toReceive, R.id.recycler_view, 0, R.id.tv_order_action);
        // Confirming receipt moves order 311 to status 3, so it leaves the to-receive list.
        ServerRule.await(() -> list(toReceive, R.id.recycler_view).getData().size() == 2);
        assertEquals(3, order("311").get("status").getAsInt());

        MyOrderListActivity done = orders(3);
        ServerRule.await(() -> list(done, R.id.recycler_view).getData().size() == 4);
        tapItem(done, R.id.recycler_view, 0, R.id.tv_order_action);
        ServerRule.await(() -> list(done, R.id.recycler_view).getData().size() == 3);
        // Deleting a completed order removes it from the server: the user's 12 orders become 11.
        assertEquals(11, server.server.where("orders", "userId", "1").size());
    }

    @Test
    public void orderDetailFromTheListCancelsConfirmsAndDeletes() {
        server.login("13800000001");
        MyOrderListActivity toPay = orders(0);
        ServerRule.await(() -> list(toPay, R.id.recycler_view).getData().size() == 3);
        tapItem(toPay, R.id.recycler_view, 0, 0);
        OrderDetailActivity detail = follow(OrderDetailActivity.class).get();
        awaitText(detail, R.id.tv_detail_status, "待付款");
        detail.findViewById(R.id.tv_cancel_order).performClick();
        ((RecyclerView) Screens.inPopup(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.performClick();
        Screens.<View>inPopup(R.id.tv_confirm).performClick();
        awaitText(detail, R.id.tv_detail_status, "已取消");
        detail.findViewById(R.id.tv_delete_order).performClick();
        // Deleting from the detail screen closes it, and the server again holds 11 orders for user
        // 1.
        ServerRule.await(detail::isFinishing);
        assertEquals(11, server.server.where("orders", "userId", "1").size());

        // The server ships order 302 first, so its detail opens in the to-receive state with a
        // confirm-receipt action.
        server.server.shipOrder("302");
        OrderDetailActivity shipped = open(OrderDetailActivity.class, "/order/detail", "orderId", "302");
        awaitText(shipped, R.id.tv_detail_status, "待收货");
        shipped.findViewById(R.id.tv_confirm_receipt).performClick();
        awaitText(shipped, R.id.tv_detail_status, "已完成");
    }

    @Test
    public void myCouponsFromTheMineTabAreTheUnusedOnesOrNone() {
        openMineTab();
        Windows.tap("我的优惠券");
        CouponListActivity mine = follow(CouponListActivity.class).get();
        // Three coupons remain unused for user 1, and only those are listed.
        ServerRule.await(() -> list(mine, R.id.recycler_view).getItemCount() == 3);
        assertEquals("满100元可用", Windows.find("满100元可用").getText().toString());

        server.login("13800000002");
        // The "from" extra set to "mine" opens the list as the user's own coupons, which user 2
        // has none of.
        CouponListActivity none = open(CouponListActivity.class, "/mine/coupons/list", "from", "mine");
        awaitText(none, R.id.status_text, none.getString(R.string.coupon_empty));
    }
}
