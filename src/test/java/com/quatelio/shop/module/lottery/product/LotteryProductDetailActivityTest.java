/*
 * Robolectric tests of LotteryProductDetailActivity, the draw-goods detail screen, run against the
 * records that ServerRule's server holds. Each test builds the activity with a productId extra
 * through open, which blocks until productDetail is set, then drives views by id and waits with
 * ServerRule.await or idle for loads that finish later. Purchase tests log in with login, tap the
 * join button, fetch the newest popup window with popup and type a count with confirm. Screens
 * started by a tap are read back through RouteProbe.next. Some tests edit server records before
 * opening the screen, and assertions read those records afterwards to check what a draw deducted.
 */
package com.quatelio.shop.module.lottery.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.DrawGoodRecordSubListEntity;
import com.quatelio.shop.entity.DrawWinRecordListSubListEntity;
import com.quatelio.shop.entity.MineBaskInSingleBean;
import com.quatelio.shop.entity.StartDrawEntity;
import com.quatelio.shop.entity.StartDrawEntityWrap;
import com.quatelio.shop.module.login.LoginActivity;
import com.quatelio.shop.module.lottery.LotteryTesting;
import com.quatelio.shop.module.lottery.adapter.LotteryHistoryAdapter;
import com.quatelio.shop.module.lottery.adapter.LotteryHistoryWinPlayerAdapter;
import com.quatelio.shop.module.lottery.index.LotteryIndexFragment;
import com.quatelio.shop.module.product.list.ProductListActivity;
import com.quatelio.shop.module.web.WebViewActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.Consumer;

import testing.ServerRule;
import testing.RouteProbe;
import testing.Screens;
import common.AppUrls;
import user.UserManager;

/** The draw goods detail (/lottery/product/detail) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LotteryProductDetailActivityTest {

    /**
     * JUnit builds one test object per test method, so each test gets its own ServerRule; tests
     * reach its records through server.server to seed data and to check what an action changed.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Also used by LotteryProductJoinDetailActivityTest. setup() runs create, start and resume,
     * and the await then holds until the detail request has filled productDetail, so callers can
     * read detail views at once; lists such as the shares load separately and need their own
     * waits.
     */
    static LotteryProductDetailActivity open(String productId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryProductDetailActivity.class)
                .putExtra("productId", productId);
        LotteryProductDetailActivity a = Robolectric.buildActivity(LotteryProductDetailActivity.class, intent).setup().get();
        ServerRule.await(() -> a.productDetail != null);
        return a;
    }

    /**
     * Takes either an Activity or a View as root, so one helper reads both screen text and popup
     * text; the view found must be a TextView or the cast throws, and an id that is absent gives a
     * NullPointerException.
     */
    static String text(Object root, int id) {
        View v = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    /** Logs user 1 in (300 云朵) as the login screen leaves it. */
    void login() {
        server.login("13800000001");
        // The balance is set by hand to the 300 the login screen would leave; a test that needs
        // another balance overrides it after calling this, as buyPopupChecksTheCountAndTheClouds
        // does with 5.
        UserManager.getInstance().setBalance("300");
    }

    /** The content of the popup shown last. */
    static View popup() {
        // Lets queued main-thread work run first, so a popup opened by a posted task or by a
        // finished request is already showing; if no popup opened, getLatestPopupWindow gives null
        // and getContentView throws.
        ServerRule.idle(3);
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** Types the count into the popup and confirms. */
    static void confirm(View popup, String count) {
        ((EditText) popup.findViewById(R.id.count_edit)).setText(count);
        // The idle after the click lets the validation toast or the draw request settle before the
        // caller asserts.
        popup.findViewById(R.id.btn_confirm).performClick();
        ServerRule.idle(3);
    }

    @Test
    public void showsTheGoodsItsSharesTheMarketValueAndFourTabs() {
        LotteryProductDetailActivity a = open("201");
        // Goods 201 has three share posts in the server data, so the share list is complete once
        // its size reaches 3.
        ServerRule.await(() -> a.baskAdapter.getData().size() == 3);

        // the detail comes by its own request, apart from the shares
        ServerRule.await(() -> "手机".equals(text(a, R.id.text_common_name)));
        assertEquals("共100个", text(a, R.id.text_total));
        // With shares present, the info layout is visible and the empty-shares layout is gone;
        // unknownGoodsOrNoSharesShowTheirStates checks the opposite case with goods 212.
        assertEquals(View.VISIBLE, a.findViewById(R.id.layout_info).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.layout_bask_empty).getVisibility());
        // The latest-value line fills in after the name, so it is awaited rather than asserted
        // directly.
        ServerRule.await(() -> text(a, R.id.text_latest_value).startsWith("最新拼接数（"));
        // periods in progress (401), winners (402 drawn on reading), joins of all periods
        ServerRule.await(() -> a.joinFragment.adapter.getData().size() == 1 && a.drawHistoryFragment.adapter.getData().size() == 3);
        // Period 401 is the only period of this goods still in progress, so it is the single row
        // of the join tab.
        assertEquals("401", a.joinFragment.adapter.getData().get(0).getId());
        // a tap on the second title (navigator > content > title row) turns to its page
        View titles = ((ViewGroup) a.navigator.getChildAt(0)).getChildAt(0);
        assertEquals("中奖名单", ((TextView) ((ViewGroup) titles).getChildAt(1)).getText().toString());
        ((ViewGroup) titles).getChildAt(1).performClick();
        // The page index follows the title's position: a tap on title 1 selects page 1.
        assertEquals(1, a.viewPager.getCurrentItem());
        // fragments is indexed in tab order, so index 1 is the winners page; the next test finds
        // the same fragment by type instead.
        LotteryHistoryWinPlayerFragment winners = (LotteryHistoryWinPlayerFragment) a.fragments.get(1);
        ServerRule.await(() -> winners.adapter.getData().size() == 1);
        assertEquals("小红", winners.adapter.getData().get(0).getNickName());
    }

    /** The first row, its avatar loaded, bound again (as a recycled row) to a user with none: no avatar stays. */
    static void dropsTheAvatar(RecyclerView list, Consumer<BaseViewHolder> bind) {
        // findViewHolderForAdapterPosition gives null until row 0 has been laid out, so callers
        // wait for their list's data before calling this.
        BaseViewHolder row = (BaseViewHolder) list.findViewHolderForAdapterPosition(0);
        ImageView avatar = row.getView(R.id.iv_user_pic);
        // Waits for the first binding's image load to set a drawable; without this wait, the null
        // check at the end would pass even if no avatar had ever loaded.
        ServerRule.await(() -> avatar.getDrawable() != null);
        // bind calls the adapter's convert directly with an entity whose avatar is empty,
        // imitating a recycled row that is given new data.
        bind.accept(row);
        // Ten idle rounds give any load still pending from the first binding time to finish, so a
        // late load that puts back the old picture makes the final assertion fail.
        ServerRule.idle(10);
        assertNull(avatar.getDrawable());
    }

    @Test
    public void aRowReboundToAUserWithoutAvatarShowsNoneOfTheLastOne() {
        // Users 1 and 2 and share s1 get avatar URLs, so a row in each of the three lists loads an
        // image before it is rebound.
        server.server.find("users", "1").addProperty("avatar", "{server}img/avatar1.png");
        server.server.find("users", "2").addProperty("avatar", "{server}img/avatar2.png");
        server.server.find("drawShares", "s1").addProperty("avatar", "{server}img/avatar1.png");
        LotteryProductDetailActivity a = open("201");
        ServerRule.await(() -> a.baskAdapter.getData().size() == 3 && a.drawHistoryFragment.adapter.getData().size() == 3);
        // Found by type rather than by index, so this check does not depend on the tab order.
        LotteryHistoryWinPlayerFragment winners = (LotteryHistoryWinPlayerFragment) a.fragments.stream()
                .filter(f -> f instanceof LotteryHistoryWinPlayerFragment).findFirst().get();
        ServerRule.await(() -> winners.adapter.getData().size() == 1);
        Gson gson = new Gson();
        // The same JSON is parsed into each adapter's own row type; Gson sets only the avatar
        // field and leaves the other fields at their defaults.
        String none = "{\"avatar\": \"\"}";

        dropsTheAvatar(a.baskRecycler, row -> a.baskAdapter.convert(row, gson.fromJson(none, MineBaskInSingleBean.class)));
        dropsTheAvatar(a.drawHistoryFragment.adapter.getRecyclerView(), row -> ((LotteryHistoryAdapter) a.drawHistoryFragment.adapter)
                .convert(row, gson.fromJson(none, DrawGoodRecordSubListEntity.class)));
        dropsTheAvatar(winners.adapter.getRecyclerView(), row -> ((LotteryHistoryWinPlayerAdapter) winners.adapter)
                .convert(row, gson.fromJson(none, DrawWinRecordListSubListEntity.class)));
    }

    @Test
    public void unknownGoodsOrNoSharesShowTheirStates() {
        // Goods 999 has no record, so the detail load fails and only a toast is expected; the
        // activity is built without open, because open would wait for a productDetail that never
        // arrives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryProductDetailActivity.class).putExtra("productId", "999");
        Robolectric.buildActivity(LotteryProductDetailActivity.class, intent).setup();
        ServerRule.await(() -> "加载失败".equals(ShadowToast.getTextOfLatestToast()));

        // Goods 212 exists but has no share posts, so its empty-shares layout becomes visible.
        LotteryProductDetailActivity a = open("212");
        ServerRule.await(() -> a.findViewById(R.id.layout_bask_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void buyPopupChecksTheCountAndTheClouds() {
        login();
        // Login leaves 300 clouds, lowered here to 5; at one cloud per number (the next test goes
        // from 300 to 275 for 25 numbers), a count of 6 costs more than the user has.
        UserManager.getInstance().setBalance("5");
        LotteryProductDetailActivity a = open("201");
        a.findViewById(R.id.text_join_now).performClick();
        View popup = popup();
        assertEquals("您有5", text(popup, R.id.tv_min_amount));

        // The count is checked in order: empty text is below the minimum of 1, 101 is above goods
        // 201's total of 100, and 6 is within range but over the balance of 5.
        confirm(popup, "");
        assertEquals("购买数量至少为1个", ShadowToast.getTextOfLatestToast());
        confirm(popup, "101");
        assertEquals("购买数量最多为100个", ShadowToast.getTextOfLatestToast());
        confirm(popup, "6");
        assertEquals("云朵不足，请先获取云朵", ShadowToast.getTextOfLatestToast());
        // No screen may have been started after any of the rejected counts.
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void startingADrawTakesNumbersAndOpensTheSuccessScreen() {
        login();
        // Registers the success route, so the intent it opens is captured by RouteProbe.next with
        // RouteProbe.Page as its component instead of the real screen.
        RouteProbe.expect("/batch/participate/success");
        LotteryProductDetailActivity a = open("201");
        a.findViewById(R.id.text_join_now).performClick();
        View popup = popup();
        popup.findViewById(R.id.btn_1_4).performClick();
        popup.findViewById(R.id.time_2).performClick();
        // btn_1_4 fills in 25, a quarter of the 100 numbers of goods 201; the chosen time option
        // is what the period later records as periodTime 10.
        assertEquals("25", text(popup, R.id.count_edit));
        popup.findViewById(R.id.btn_confirm).performClick();

        Intent success = RouteProbe.next();
        List<StartDrawEntity> drawn = ((StartDrawEntityWrap) success.getSerializableExtra("data")).getStartDrawEntity();
        assertEquals(RouteProbe.Page.class.getName(), success.getComponent().getClassName());
        // 25 numbers taken from 100 leave 75, and the period record's rmaining field agrees.
        assertEquals(25, drawn.get(0).getNumbers().size());
        assertEquals(75, drawn.get(0).getRemainNumber());
        assertEquals("手机", drawn.get(0).getLocalProductName());
        JsonObject period = server.server.find("periods", drawn.get(0).getPeriodId());
        assertEquals(75, period.get("rmaining").getAsInt());
        assertEquals("10", period.get("periodTime").getAsString());
        // User 1's shells drop from 300 to 275, one per number, and the activity's balance text
        // shows the same amount.
        assertEquals(275, server.server.find("users", "1").get("shell").getAsInt());
        assertEquals("您有275", text(a, R.id.text_balance));
        // the page of periods in progress is reloaded with the new one
        ServerRule.await(() -> a.joinFragment.adapter.getData().size() == 2);
    }

    @Test
    public void joiningAfterTheLoginItAskedForTakesTheUsersShells() {
        RouteProbe.expect("/batch/participate/success");
        LotteryIndexFragment page = LotteryTesting.openDrawTab().lotteryFragment;
        // The goods row at position 1 of the draw tab routes to this detail screen;
        // RouteProbe.next gives that intent, which is then built as the real activity.
        LotteryTesting.tapRow(page.drawGoodsRecyclerView, 1, R.id.cl_goods_item);
        LotteryProductDetailActivity a = Robolectric.buildActivity(LotteryProductDetailActivity.class, RouteProbe.next()).setup().get();
        ServerRule.await(() -> a.productDetail != null);
        a.findViewById(R.id.text_join_now).performClick();
        // While logged out, the join tap routes to login; Screens.logIn completes that login
        // screen as user 1.
        Screens.logIn(RouteProbe.next(), server, "13800000001");

        // back on the goods once the login screen closed
        ServerRule.await(() -> UserManager.getInstance().getBalance() == 300);
        // After login, the same tap opens the buy popup instead of the login screen.
        a.findViewById(R.id.text_join_now).performClick();
        View popup = popup();
        assertEquals("您有300", text(popup, R.id.tv_min_amount));
        confirm(popup, "5");
        assertEquals(RouteProbe.Page.class.getName(), RouteProbe.next().getComponent().getClassName());
        // Joining with 5 numbers takes user 1's shells from 300 to 295.
        assertEquals(295, server.server.find("users", "1").get("shell").getAsInt());
    }

    @Test
    public void buyNowOpensThePopupOnceTheDetailLoaded() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryProductDetailActivity.class)
                .putExtra("productId", "201").putExtra("buy_now", true);
        // The buy_now extra makes the activity open the buy popup by itself once the detail has
        // loaded.
        LotteryProductDetailActivity a = Robolectric.buildActivity(LotteryProductDetailActivity.class, intent).setup().get();
        ServerRule.await(() -> a.productDetail != null);

        assertEquals("手机", text(popup(), R.id.buy_name));
        // The flag reads false afterwards, so it is used once and cleared.
        assertEquals(false, a.buyNow);
    }

    @Test
    public void joinNowWhileLoggedOutOpensLogin() {
        LotteryProductDetailActivity a = open("201");
        a.findViewById(R.id.text_join_now).performClick();

        // Without a login, the join tap routes to LoginActivity instead of opening a popup.
        assertEquals(LoginActivity.class.getName(), RouteProbe.next().getComponent().getClassName());
    }

    @Test
    public void wishRulesAndCloudsLinks() {
        LotteryProductDetailActivity a = open("202");
        a.findViewById(R.id.text_wish).performClick();
        // The wish tap is refused with a login toast first; after login, the same tap adds exactly
        // one wishlist record for goods 202.
        ServerRule.await(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        login();
        a.findViewById(R.id.text_wish).performClick();
        ServerRule.await(() -> "已加入心愿单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.server.where("wishlist", "goodsId", "202").size());

        a.findViewById(R.id.text_detail).performClick();
        // The detail link opens WebViewActivity and the clouds link opens ProductListActivity.
        assertEquals(WebViewActivity.class.getName(), RouteProbe.next().getComponent().getClassName());
        a.findViewById(R.id.text_beike).performClick();
        assertEquals(ProductListActivity.class.getName(), RouteProbe.next().getComponent().getClassName());
    }

    @Test
    public void theScreenComesBackWhenRecreated() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryProductDetailActivity.class).putExtra("productId", "201");
        ActivityController<LotteryProductDetailActivity> screen = Robolectric.buildActivity(LotteryProductDetailActivity.class, intent).setup();
        // the detail images' page is made once its tab is shown
        screen.get().viewPager.setCurrentItem(3);
        // recreate destroys the activity and rebuilds it from its saved state, including the
        // page-3 fragment made above; the name must show again in the new instance, which is why
        // screen.get() is read again.
        screen.recreate();
        ServerRule.await(() -> "手机".equals(text(screen.get(), R.id.text_common_name)));
    }

    @Test
    public void theBuyPopupsRuleLinkOpensTheRules() {
        login();
        LotteryProductDetailActivity a = open("202");
        a.findViewById(R.id.text_join_now).performClick();
        popup().findViewById(R.id.tv_rule).performClick();
        // The popup's rule link opens the plain rule URL, and the last check shows that opening
        // the popup and following the link added no wishlist record.
        assertEquals(AppUrls.LOTTERY_RULE, RouteProbe.next().getStringExtra("url"));
        assertEquals(0, server.server.where("wishlist", "goodsId", "202").size());
    }
}
