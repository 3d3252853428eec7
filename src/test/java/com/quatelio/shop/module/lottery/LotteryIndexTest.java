/*
 * Exercises the draw home page, reached either as the second tab of HomePageActivity through
 * openDrawTab or on its own as LotteryIndexActivity, against the ServerRule fake server.
 * ActiveFragment hosts LotteryIndexFragment, which holds the header sections, tag chips, sort tabs
 * and goods list, and ActiveWebFragment, the second, web page; tests reach into their fields to
 * click and read. Server state set before opening decides which sections show, while edits made
 * afterwards appear only after the next refresh or load. The idle and pull helpers wait for the
 * SmartRefreshLayout to come back to rest before each pull. The test object itself subscribes to
 * EventBus to catch OrderEvents from the web page's bridge.
 */
package com.quatelio.shop.module.lottery;

import static com.quatelio.shop.module.lottery.LotteryTesting.opened;
import static com.quatelio.shop.module.lottery.LotteryTesting.openDrawTab;
import static com.quatelio.shop.module.lottery.LotteryTesting.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.BeingFoughtCenterBean;
import com.quatelio.shop.entity.RecommendListBean;
import com.quatelio.shop.module.lottery.index.ActiveWebFragment;
import com.quatelio.shop.module.lottery.index.ActiveFragment;
import com.quatelio.shop.module.lottery.index.LotteryIndexActivity;
import com.quatelio.shop.module.lottery.index.LotteryIndexFragment;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import event.OrderEvent;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import utils.JsBridge;

import testing.Screens;
import testing.ServerRule;

/** The draw home: the draw tab of the app's start, and /lottery/index. */
@RunWith(RobolectricTestRunner.class)
public class LotteryIndexTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Keeps the adapter's order, so that sort results can be checked by the first id or by the
     * whole list.
     */
    private static List<String> ids(LotteryIndexFragment page) {
        List<String> ids = new ArrayList<>();
        for (RecommendListBean goods : page.drawGoodsAdapter.getData()) {
            ids.add(goods.getId());
        }
        return ids;
    }

    /** The list is at rest; its animations (timed) are let run. */
    private static boolean idle(LotteryIndexFragment page) {
        // Each poll moves the main looper's clock on by 100 ms, so the layout's timed finish
        // animations can end; without this the state would never return to None.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return page.refreshLayout.getState() == RefreshState.None;
    }

    /** Pulls the list down (refresh) or up (load more) once it is at rest. */
    private static void pull(LotteryIndexFragment page, boolean down) {
        ServerRule.await(() -> idle(page));
        // autoRefresh and autoLoadMore return false when the layout is not at rest, so the
        // assertion fails loudly instead of skipping a pull.
        assertTrue(down ? page.refreshLayout.autoRefresh() : page.refreshLayout.autoLoadMore());
    }

    private JsonObject state(String key) {
        // Gson returns the stored member itself, so edits to the returned object change the fake
        // server's state.
        return server.server.state.getAsJsonObject(key);
    }

    @Test
    public void drawTabShowsTheSectionsOfItsConfig() {
        ActiveFragment active = openDrawTab();
        LotteryIndexFragment page = active.lotteryFragment;
        // The exchange goods and the marquee load separately, so the test waits for both before
        // reading any section.
        ServerRule.await(() -> page.exchangeGoodsAdapter.getData().size() > 0 && page.marqueeView.getChildCount() > 0);

        assertEquals(View.VISIBLE, page.banner.getVisibility());
        assertEquals(2, page.jgqAdapter.getData().size());
        // The marquee row's text is built from the server's won message, whose nickName a later
        // test changes.
        assertEquals("恭喜 小明 抽中 平板", ((TextView) page.marqueeView.getChildAt(0).findViewById(R.id.tv_marquee_text)).getText().toString());
        // six open periods, the four drawn soonest shown
        assertEquals(4, page.beingFoughtAdapter.getData().size());
        // All six exchange goods are listed, while the open periods are cut to four.
        assertEquals(6, page.exchangeGoodsAdapter.getData().size());
        assertEquals(4, page.classifyTags.size());
        // the first tag's goods
        assertEquals("t1", page.categoryId);
        // The first tag's goods, in the order the server gives them.
        assertEquals(List.of("202", "203", "205", "207", "209", "211"), ids(page));
        // the guess config is open: the second page and its hint
        assertEquals(View.VISIBLE, active.getView().findViewById(R.id.tab_2).getVisibility());
        assertEquals("2倍奖励", ((TextView) active.getView().findViewById(R.id.first_hint_text)).getText().toString());
    }

    @Test
    public void closedGuessAndEmptySectionsStayHidden() {
        // The guess config is closed and both the periods and the exchange goods are emptied
        // before opening, so each section has nothing to show.
        state("guessConfig").addProperty("open", false);
        server.server.state.add("periods", new JsonArray());
        server.server.state.add("exchangeGoods", new JsonArray());
        ActiveFragment active = openDrawTab();
        LotteryIndexFragment page = active.lotteryFragment;
        // A single wait covers the guess tab and both header sections, so the order in which their
        // responses arrive does not matter.
        ServerRule.await(() -> active.getView().findViewById(R.id.tab_2).getVisibility() == View.GONE
                && page.headerView.findViewById(R.id.ll_being_fight).getVisibility() == View.GONE
                && page.headerView.findViewById(R.id.ll_change).getVisibility() == View.GONE);
    }

    @Test
    public void sortTabsAndCategoriesReloadTheGoods() {
        LotteryIndexFragment page = openDrawTab().lotteryFragment;

        // The win sort puts 211 first.
        page.winSortView.performClick();
        ServerRule.await(() -> ids(page).get(0).equals("211"));
        // the same tab again: no sort
        page.winSortView.performClick();
        ServerRule.await(() -> ids(page).get(0).equals("202"));
        // price: up, down, up
        page.priceSortView.performClick();
        page.priceSortView.performClick();
        ServerRule.await(() -> ids(page).get(0).equals("211"));
        assertEquals(2, page.priceOrder);
        // A third tap goes back to ascending with priceOrder 1, so price only ever swaps
        // direction, while a second tap on the win tab clears its sort.
        page.priceSortView.performClick();
        ServerRule.await(() -> ids(page).get(0).equals("202"));
        assertEquals(1, page.priceOrder);

        // the category keeps the sort (price up)
        tapRow(page.classifyRecyclerView, 2, 0);
        // The tag at position 2 is t3; its six goods under ascending price start with 207.
        ServerRule.await(() -> ids(page).get(0).equals("207"));
        assertEquals("t3", page.categoryId);
        assertEquals(6, ids(page).size());
    }

    @Test
    public void anEmptyCategoryKeepsTheTagsSoAnotherCanBePicked() {
        LotteryIndexFragment page = openDrawTab().lotteryFragment;
        // 新品 has no goods: the tip shows under the header's tags and sorts
        tapRow(page.classifyRecyclerView, 3, 0);
        ServerRule.await(() -> ids(page).isEmpty() && page.emptyView != null);
        // The header, with its tags and sorts, stays attached, so another tag can still be tapped.
        assertTrue(page.headerView.isAttachedToWindow());
        // The tip sits below the header, so scrolling to position 1 brings it on screen.
        page.drawGoodsRecyclerView.scrollToPosition(1);
        ServerRule.await(() -> page.emptyView.isAttachedToWindow());

        tapRow(page.classifyRecyclerView, 0, 0);
        ServerRule.await(() -> ids(page).size() == 6);
        assertEquals("t1", page.categoryId);
    }

    @Test
    public void loadMoreAddsPagesUntilTheLastAndKeepsItsPageOnFailure() {
        // Every goods id is given to the first tag, so its list runs over more than one page: ten
        // goods and then twelve.
        JsonArray all = new JsonArray();
        server.server.list("drawGoods").forEach(g -> all.add(g.getAsJsonObject().get("id")));
        server.server.list("drawClassifyTags").get(0).getAsJsonObject().add("goodsIds", all);
        LotteryIndexFragment page = openDrawTab().lotteryFragment;
        assertEquals(10, ids(page).size());

        pull(page, false);
        ServerRule.await(() -> ids(page).size() == 12);
        // the page after the last is empty: nothing is added
        pull(page, false);
        // pageNum still moves on to 3 for the empty page, and the list stays at twelve.
        ServerRule.await(() -> page.pageNum == 3 && idle(page));
        assertEquals(12, ids(page).size());

        // With the fake server stopped every request fails, so pageNum staying at 3 shows that a
        // failed page does not advance it.
        server.server.stop();
        pull(page, false);
        ServerRule.await(() -> page.pageNum == 3 && idle(page));
    }

    @Test
    public void pullToRefreshShowsTheNewConfigOrJustEnds() {
        LotteryIndexFragment page = openDrawTab().lotteryFragment;
        // These edits are made after opening, so only the refresh below can show them.
        server.server.list("wonMessages").get(0).getAsJsonObject().addProperty("nickName", "阿花");
        server.server.list("drawClassifyTags").get(0).getAsJsonObject().add("goodsIds", new JsonArray());

        pull(page, true);
        // The wait needs both the empty list and a resting layout, so the refresh has fully ended
        // before the marquee and the tip are read.
        ServerRule.await(() -> ids(page).isEmpty() && idle(page));
        assertEquals("恭喜 阿花 抽中 平板", ((TextView) page.marqueeView.getChildAt(0).findViewById(R.id.tv_marquee_text)).getText().toString());
        // an empty tag says so
        assertEquals(page.getString(R.string.head_draw_goods_empty_tips), ((TextView) page.emptyView.findViewById(R.id.tv_tips)).getText().toString());

        // With the server stopped the refresh request fails, and the test only needs the layout to
        // return to rest.
        server.server.stop();
        pull(page, true);
        ServerRule.await(() -> idle(page));
    }

    @Test
    public void heartAddsTheGoodsToTheWishList() {
        // The login's wishes are stored with userId "2".
        server.login("13800000002");
        LotteryIndexFragment page = openDrawTab().lotteryFragment;

        // Row 1 holds goods 202; its heart view sends the wish.
        tapRow(page.drawGoodsRecyclerView, 1, R.id.iv_like);

        // the loading dialog first, then the wish's
        ServerRule.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && page.getString(R.string.head_wish_success).contentEquals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText()));
        assertEquals("202", server.server.where("wishlist", "userId", "2").get(0).get("goodsId").getAsString());
    }

    @Test
    public void tapsOpenTheirScreens() {
        // Walks pageConfig to the second activity of the second item in the second menu, which the
        // jgq list shows at position 1.
        JsonObject tokenPage = state("pageConfig").getAsJsonArray("menuList").get(1).getAsJsonObject()
                .getAsJsonArray("itemList").get(1).getAsJsonObject().getAsJsonArray("activityList").get(1).getAsJsonObject();
        // Type 1 with a page address ending in "token=" makes this entry a web page that needs a
        // login; with no login, its tap routes to the login screen.
        tokenPage.addProperty("type", 1);
        tokenPage.addProperty("page", server.server.url() + "h5/x?token=");
        ActiveFragment active = openDrawTab();
        LotteryIndexFragment page = active.lotteryFragment;

        // The edit_address view opens the wish list.
        active.getView().findViewById(R.id.edit_address).performClick();
        assertTrue(opened("/lottery/myWishList", "MyWishListActivity"));
        tapRow(page.drawGoodsRecyclerView, 1, R.id.cl_goods_item);
        assertTrue(opened("/lottery/product/detail", "LotteryProductDetailActivity"));
        tapRow(page.drawGoodsRecyclerView, 0, 0);
        page.headerView.findViewById(R.id.tv_exchange_more).performClick();
        // opened() is the class name followed by the extras, so startsWith checks only the class.
        assertTrue(opened().startsWith("com.quatelio.shop.module.lottery.exchange.ExchangeGoodsListActivity"));
        tapRow(page.exchangeRecyclerView, 0, 0);
        // (?s) lets the dot match line breaks in the printed extras; exchange row 0 is goods 601.
        assertTrue(opened().matches("(?s).*ExchangeGoodsDetailActivity.*goodsId=601.*"));
        page.headerView.findViewById(R.id.tv_waiting_more).performClick();
        assertTrue(opened().startsWith("com.quatelio.shop.module.lottery.waiting.WaitingDrawActivity"));
        page.headerView.findViewById(R.id.tv_home_moreclassify).performClick();
        assertTrue(opened().startsWith("com.quatelio.shop.module.lottery.index.LotteryAllProductActivity"));
        tapRow(page.fightRecyclerView, 0, 0);
        assertTrue(opened("/lottery/product/join/detail", "LotteryProductJoinDetailActivity"));
        // zone entries: a route, and a page that needs a login
        tapRow(page.jgqRecyclerView, 0, 0);
        assertTrue(opened().startsWith("com.quatelio.shop.module.lottery.index.LotteryAllProductActivity"));
        tapRow(page.jgqRecyclerView, 1, 0);
        assertTrue(opened("/login/login", "LoginActivity"));
    }

    @Test
    public void aPeriodAtItsEndIsLoadedAgain() throws Exception {
        LotteryIndexFragment page = openDrawTab().lotteryFragment;
        // The four soonest periods are listed, 501 first.
        ServerRule.await(() -> page.beingFoughtAdapter.getData().size() == 4);
        BeingFoughtCenterBean first = page.beingFoughtAdapter.getData().get(0);
        assertEquals("501", first.getId());

        // its end comes: the server lists it no more
        server.server.find("periods", "501").addProperty("createTime", 0);
        // Setting endTime to now through reflection makes the first row's countdown finish at
        // once, so the fragment reloads and 502 moves up to first.
        Field endTime = BeingFoughtCenterBean.class.getDeclaredField("endTime");
        endTime.setAccessible(true);
        endTime.setLong(first, System.currentTimeMillis());

        ServerRule.await(() -> page.beingFoughtAdapter.getData().get(0).getId().equals("502"));
        // The old bean is flagged as finished loading after its countdown ends.
        assertTrue(first.isFinishLoad());
    }

    @Test
    public void aReboundPeriodRowCountsDownItsOwnEnd() {
        LotteryIndexFragment page = openDrawTab().lotteryFragment;
        ServerRule.await(() -> page.beingFoughtAdapter.getData().size() == 4);
        // The adapter's convert is the bind step, so the helper rebinds the row exactly as the
        // adapter would.
        LotteryTesting.reboundCountdownFollowsItsPeriod(page.fightRecyclerView, page.beingFoughtAdapter.getData(), page.beingFoughtAdapter::convert);
    }

    @Test
    public void lotteryIndexScreenLoadsItsOwnConfigAndGoesBack() {
        server.login("13800000001");
        ARouter.openDebug();
        // Robolectric only records started activities, so the routed start is checked here and the
        // activity is built directly on the next line.
        ARouter.getInstance().build("/lottery/index").navigation();
        assertTrue(opened().startsWith(LotteryIndexActivity.class.getName()));
        LotteryIndexActivity screen = Robolectric.buildActivity(LotteryIndexActivity.class).setup().get();
        // Here ActiveFragment sits in contentLayout, not in a home tab.
        ActiveFragment active = (ActiveFragment) screen.getSupportFragmentManager().findFragmentById(R.id.contentLayout);
        // The adapter is null until the fragment's view exists, so it is checked before its data.
        ServerRule.await(() -> active.lotteryFragment.drawGoodsAdapter != null && active.lotteryFragment.drawGoodsAdapter.getData().size() == 6);
        LotteryIndexFragment page = active.lotteryFragment;

        // An empty first tag with a refresh checks that the empty state also works when the page
        // is hosted on its own.
        server.server.list("drawClassifyTags").get(0).getAsJsonObject().add("goodsIds", new JsonArray());
        pull(page, true);
        ServerRule.await(() -> ids(page).isEmpty() && idle(page));

        View back = active.getView().findViewById(R.id.back);
        // The back view shows in this host, and its click finishes the activity.
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aRecreatedLotteryIndexScreenKeepsOnePage() {
        // After recreate the restored fragment must not sit beside a newly added one, so exactly
        // one ActiveFragment is counted.
        ActivityController<LotteryIndexActivity> screen = Robolectric.buildActivity(LotteryIndexActivity.class).setup();
        screen.recreate();
        ServerRule.idle(3);
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof ActiveFragment).count());
    }

    /**
     * Holds the OrderEvents received while this test object is registered on EventBus.
     */
    private final List<OrderEvent> orders = new ArrayList<>();

    @Subscribe
    public void onOrder(OrderEvent event) {
        orders.add(event);
    }

    @Test
    public void secondPageShowsTheActivityPageAndAnswersIt() {
        ActiveFragment active = openDrawTab();
        active.getView().findViewById(R.id.tab_2).performClick();
        ActiveWebFragment web = active.webFragment;
        ServerRule.await(() -> web.webView != null);

        assertEquals(View.VISIBLE, active.getView().findViewById(R.id.indicator_2).getVisibility());
        assertEquals(server.server.url() + "h5/active", shadowOf(web.webView).getLastLoadedUrl());
        // the page's calls
        JsBridge bridge = (JsBridge) shadowOf(web.webView).getJavascriptInterface("beibei");
        // The default EventBus is shared by the whole process, so the test registers only around
        // the bridge calls and idles so that events on the main thread are delivered first.
        EventBus.getDefault().register(this);
        bridge.toast("你好");
        bridge.orderNumber("o1");
        ServerRule.idle(3);
        EventBus.getDefault().unregister(this);
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
        assertEquals(1, orders.size());

        // no host for an image: the page stays; no host for the page: the retry sign, whose tap loads again
        for (boolean mainFrame : new boolean[]{false, true}) {
            Screens.hostLookupError(web.webView, shadowOf(web.webView).getLastLoadedUrl(), mainFrame);
            assertEquals(mainFrame, web.loadError);
        }
        View loading = web.getView().findViewById(R.id.loading);
        // While the error shows, the loading view is hidden; retry shows it again and clears
        // loadError.
        assertEquals(View.GONE, loading.getVisibility());
        web.getView().findViewById(R.id.retry).performClick();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertFalse(web.loadError);

        // no mixed content; an outside link opens in the browser, the app's own pages load in the view
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.webView.getSettings().getMixedContentMode());
        // true means the WebView does not load the outside link; the app starts a viewer intent
        // for it instead, and the loaded address stays the same.
        assertTrue(shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, "https://example.com/"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://example.com/", browser.getDataString());
        assertEquals(server.server.url() + "h5/active", shadowOf(web.webView).getLastLoadedUrl());
        // An address on the app's own host is loaded inside the view.
        shadowOf(web.webView).getWebViewClient().shouldOverrideUrlLoading(web.webView, server.server.url() + "h5/rules");
        assertEquals(server.server.url() + "h5/rules", shadowOf(web.webView).getLastLoadedUrl());
    }
}
