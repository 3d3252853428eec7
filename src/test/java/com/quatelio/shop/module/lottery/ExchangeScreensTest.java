/*
 * Covers the lottery exchange screens against the rule's server: the exchange goods list and
 * detail with its ExchangeGoodsPopup, the exchange orders reached from the mine tab, and the
 * periods waiting for a draw. open() builds any screen with a goodsId extra. Tests log in through
 * the rule, act on the UI, and then check both the screen and the server's stored records through
 * find and where. A change must therefore keep the UI and the server's totals in step.
 */
package com.quatelio.shop.module.lottery;

import static com.quatelio.shop.module.lottery.LotteryTesting.opened;
import static com.quatelio.shop.module.lottery.LotteryTesting.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ExchangeGoodsOrderDataBean;
import com.quatelio.shop.module.home.HomePageActivity;
import com.quatelio.shop.module.lottery.adapter.BeingFoughtCenterAdapter;
import com.quatelio.shop.module.lottery.adapter.ExchangeGoodsRecordListAdapter;
import com.quatelio.shop.module.lottery.exchange.ExchangeGoodsDetailActivity;
import com.quatelio.shop.module.lottery.exchange.ExchangeGoodsListActivity;
import com.quatelio.shop.module.lottery.exchange.ExchangeOrderListActivity;
import com.quatelio.shop.module.lottery.exchange.PagedListActivity;
import com.quatelio.shop.module.lottery.product.LotteryProductJoinDetailActivity;
import com.quatelio.shop.module.lottery.waiting.WaitingDrawActivity;
import com.quatelio.shop.popup.ExchangeGoodsPopup;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import testing.RouteProbe;
import testing.Screens;
import testing.ServerRule;
import testing.Windows;
import user.UserManager;

/** Exchange goods, their detail and popup, exchange orders, and the periods waiting for a draw. */
@RunWith(RobolectricTestRunner.class)
public class ExchangeScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static <A extends Activity> A open(Class<A> screen, String goodsId) {
        ARouter.openDebug();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("goodsId", goodsId);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static RecyclerView list(Activity screen) {
        return screen.findViewById(R.id.recycler_view);
    }

    /**
     * Waits for the adapter's empty view, then reads its first child's text. That text is how an
     * empty load is told apart from a failed one.
     */
    private static String empty(PagedListActivity<?> screen) {
        ServerRule.await(() -> screen.adapter.hasEmptyView());
        return ((TextView) screen.adapter.getEmptyLayout().getChildAt(0)).getText().toString();
    }

    @Test
    public void exchangeGoodsPageByPageAndOpenOne() {
        ExchangeGoodsListActivity screen = open(ExchangeGoodsListActivity.class, null);
        // A first page of 10, then load-more adds 2 more for a total of 12.
        ServerRule.await(() -> screen.adapter.getData().size() == 10);

        screen.adapter.getLoadMoreModule().loadMoreToLoading();
        ServerRule.await(() -> screen.adapter.getData().size() == 12);
        // Tapping row 1 opens the detail of good 602, which is passed as the goodsId extra.
        tapRow(list(screen), 1, 0);
        assertTrue(opened().matches("(?s).*ExchangeGoodsDetailActivity.*goodsId=602.*"));
    }

    /** The detail's popup for a user: the default address is loaded, the count set. */
    private ExchangeGoodsPopup exchange(ExchangeGoodsDetailActivity screen, String count) {
        // Waits for the good's name so the detail has loaded before the popup opens from it.
        ServerRule.await(() -> ((TextView) screen.findViewById(R.id.tv_goods_name)).length() > 0);
        screen.findViewById(R.id.tv_exchange_now).performClick();
        // The popup loads the user's default address, and the exchange waits for it.
        ServerRule.await(() -> screen.popup.selectedAddress != null);
        screen.popup.countInput.setText(count);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.popup.exchangeButton.performClick();
        return screen.popup;
    }

    @Test
    public void exchangeLowersTheShellsAndListsTheOrder() {
        server.login("13800000001");
        // The local balance is set to match the 300 shells the server holds for user 1.
        UserManager.getInstance().setBalance("300");
        ExchangeGoodsDetailActivity screen = open(ExchangeGoodsDetailActivity.class, "612");

        // 2 x 240 > 300: refused
        exchange(screen, "2");
        ServerRule.await(() -> screen.getString(R.string.exchange_failed).equals(ShadowToast.getTextOfLatestToast()));
        // The refused exchange leaves the server balance at 300.
        assertEquals(300, server.server.find("users", "1").get("shell").getAsInt());

        ExchangeGoodsDetailActivity cheap = open(ExchangeGoodsDetailActivity.class, "602");
        // Two at 40 each make 80 in the award text. 300 minus 80 leaves 220, both on the server
        // and in the local balance.
        assertEquals("80", exchange(cheap, "2").awardText.getText().toString());
        ServerRule.await(() -> cheap.getString(R.string.exchange_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(220, server.server.find("users", "1").get("shell").getAsInt());
        assertEquals(220, UserManager.getInstance().getBalance());

        // the orders, from the mine tab
        Robolectric.buildActivity(HomePageActivity.class).setup();
        Windows.tap("我的");
        Windows.tap("兑奖订单");
        Intent next = RouteProbe.next();
        assertEquals(ExchangeOrderListActivity.class.getName(), next.getComponent().getClassName());
        ExchangeOrderListActivity orders = Robolectric.buildActivity(ExchangeOrderListActivity.class, next).setup().get();
        // The order just made comes first, with goods 雨伞 and an award of 80.
        ServerRule.await(() -> orders.adapter.getData().size() == 2);
        assertEquals("雨伞", orders.adapter.getData().get(0).getGoods().getName());
        assertEquals(80, orders.adapter.getData().get(0).getAwardAmount());
    }

    @Test
    public void shippedExchangeOrderIsConfirmedFromTheMineTab() {
        server.login("13800000001");
        Robolectric.buildActivity(HomePageActivity.class).setup();
        Windows.tap("我的");
        Windows.tap("兑奖订单");
        // The order list is built from the Intent that the mine tab's entry started.
        ExchangeOrderListActivity orders = Robolectric.buildActivity(ExchangeOrderListActivity.class, RouteProbe.next()).setup().get();
        Windows.tap("联系卖家");
        assertTrue(opened("/mine/contact", "ContactActivity"));

        Windows.tap("确认收货");
        ServerRule.await(() -> "已完成".equals(Screens.text(orders, R.id.tv_goods_status)));
        // Confirming receipt moves stored order e1 to status 100 and the row's text to 已完成.
        assertEquals(100, server.server.find("exchangeOrders", "e1").get("status").getAsInt());
    }

    @Test
    public void aRowReboundToACancelledOrderOffersNoneOfTheLastOnesActions() {
        server.login("13800000001");
        ExchangeOrderListActivity orders = open(ExchangeOrderListActivity.class, null);
        ServerRule.await(() -> orders.adapter.getData().size() == 1);
        BaseViewHolder row = (BaseViewHolder) list(orders).findViewHolderForAdapterPosition(0);
        // Before the rebind, the bound order shows the confirm-receiving action.
        assertEquals(View.VISIBLE, row.getView(R.id.tv_confirm_receiving).getVisibility());
        ((ExchangeGoodsRecordListAdapter) orders.adapter).convert(row, new Gson().fromJson("{\"status\": 50}", ExchangeGoodsOrderDataBean.DataBean.class));
        // Rebinding the same holder with a status-50 bean must hide every action view, since
        // holders are reused across orders.
        assertEquals("已取消", Screens.text(orders, R.id.tv_goods_status));
        for (int id : new int[]{R.id.tv_confirm_received_goods, R.id.tv_confirm_lottery_ticket, R.id.tv_confirm_receiving, R.id.tv_contact_seller}) {
            assertEquals(View.GONE, row.getView(id).getVisibility());
        }
    }

    @Test
    public void popupKeepsTheCountInItsLimitsAndAsksForAnAddress() {
        server.login("13800000002");
        ExchangeGoodsDetailActivity screen = open(ExchangeGoodsDetailActivity.class, "601");
        ServerRule.await(() -> ((TextView) screen.findViewById(R.id.tv_goods_name)).length() > 0);
        screen.findViewById(R.id.tv_exchange_now).performClick();
        ExchangeGoodsPopup popup = screen.popup;

        popup.countInput.setText("1000");
        // Input above 999 is clamped to 999 and 0 is raised to 1, so minus at 1 stays at 1. Plus
        // then makes 2, which shows 40 at 20 each.
        assertEquals("999", popup.countInput.getText().toString());
        popup.countInput.setText("0");
        assertEquals("1", popup.countInput.getText().toString());
        popup.minusButton.performClick();
        assertEquals("1", popup.countInput.getText().toString());
        popup.plusButton.performClick();
        assertEquals("40", popup.awardText.getText().toString());

        // no address: this user has none
        popup.exchangeButton.performClick();
        // This user has no address, so the exchange stops on the device with a toast.
        assertEquals("请设置收货地址", ShadowToast.getTextOfLatestToast());
        // The count 00 gets through to the exchange check and is refused there.
        popup.countInput.setText("00");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        popup.exchangeButton.performClick();
        assertEquals("兑换数量至少为1个", ShadowToast.getTextOfLatestToast());
        // Neither attempt stored an order for user 2.
        assertTrue(server.server.where("exchangeOrders", "userId", "2").isEmpty());
    }

    @Test
    public void noOrdersSaysSo() {
        server.login("13800000002");
        ExchangeOrderListActivity orders = open(ExchangeOrderListActivity.class, null);
        // An empty order list shows the exchange-order empty text in the adapter's empty view.
        assertEquals(orders.getString(R.string.exchange_order_empty), empty(orders));
    }

    @Test
    public void aReboundWaitingRowCountsDownItsOwnEnd() {
        WaitingDrawActivity screen = open(WaitingDrawActivity.class, null);
        ServerRule.await(() -> screen.adapter.getData().size() == 6);
        // Passes this adapter's own convert method so the helper can rebind rows of this screen.
        LotteryTesting.reboundCountdownFollowsItsPeriod(list(screen), screen.adapter.getData(), ((BeingFoughtCenterAdapter) screen.adapter)::convert);
    }

    @Test
    public void waitingDrawsCountDownAndOpenTheirPeriod() {
        WaitingDrawActivity screen = open(WaitingDrawActivity.class, null);
        ServerRule.await(() -> screen.adapter.getData().size() == 6);

        // the period tapped (501, drawn soonest) is one the period screen knows
        tapRow(list(screen), 0, 0);
        Intent next = RouteProbe.next();
        LotteryProductJoinDetailActivity period = Robolectric.buildActivity(LotteryProductJoinDetailActivity.class, next).setup().get();
        ServerRule.await(() -> period.drawStatus != null && period.drawProductDetail != null);
        // Period 501 shows 剩余8 from its period data, and no load-error toast appears.
        assertEquals("剩余8", ((TextView) period.findViewById(R.id.lottery_join_product_remaining_text)).getText().toString());
        assertNotEquals(period.getString(R.string.msg_error_load), ShadowToast.getTextOfLatestToast());
        // With the server stopped, the next screen's load fails and shows load_failed in the empty
        // view instead of an empty-list text.
        server.server.stop();
        WaitingDrawActivity failed = open(WaitingDrawActivity.class, null);
        assertEquals(failed.getString(R.string.load_failed), empty(failed));
    }
}
