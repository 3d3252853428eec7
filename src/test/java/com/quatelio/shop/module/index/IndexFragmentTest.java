/*
 * Exercises the home tab's IndexFragment inside a real HomePageActivity. start() waits for the
 * fragment to be attached under its route tag, then for the first goods page of 10 and the special
 * section to appear. The sections come from the first menu entry's itemList in the server's
 * pageConfig, so tests edit that JSON before start() or before a pull-to-refresh. Goods paging
 * runs through the adapter's load-more module and the fragment's page counter. Taps are simulated
 * on recycler rows, and the routes they start are read through RouteProbe.
 */
package com.quatelio.shop.module.index;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.google.gson.JsonArray;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.RecommendListBean;
import com.quatelio.shop.entity.ZoneListBean;
import com.quatelio.shop.module.home.HomePageActivity;
import com.quatelio.shop.module.product.list.ProductListActivity;
import com.quatelio.shop.module.product.search.ProductSearchActivity;
import com.quatelio.shop.module.web.WebViewActivity;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.RouteProbe;
import testing.Routes;
import testing.ServerRule;

/** The home tab: its sections from the stand-in's page config, the goods list and the taps. */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest {

    @Rule
    public ServerRule server = new ServerRule();

    private IndexFragment start() {
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        // The fragment is added only after the config arrives, so its tag is polled for before the
        // cast below.
        ServerRule.await(() -> home.getSupportFragmentManager().findFragmentByTag("/home/page/index") != null);
        IndexFragment index = (IndexFragment) home.getSupportFragmentManager().findFragmentByTag("/home/page/index");
        // Ten goods make a full first page. Also waiting for special_title_view ensures the config
        // sections are bound before any test inspects them.
        ServerRule.await(() -> index.wonderfulAdapter.getData().size() == 10
                && index.rootView.findViewById(R.id.special_title_view).getVisibility() == View.VISIBLE);
        return index;
    }

    /**
     * Returns the live array from the server state, so removals and edits here change the next
     * config response.
     */
    private JsonArray items() {
        return server.server.state.getAsJsonObject("pageConfig").getAsJsonArray("menuList")
                .get(0).getAsJsonObject().getAsJsonArray("itemList");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Scrolling first makes a view holder exist for the position, since
     * findViewHolderForAdapterPosition returns null for rows that are not laid out. The idle steps
     * let the layout and then the click's routing run.
     */
    private static void tap(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        ServerRule.idle(2);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        ServerRule.idle(2);
    }

    private static Intent started() {
        return RouteProbe.next();
    }

    private static List<String> names(List<ZoneListBean> list) {
        return list.stream().map(ZoneListBean::getName).collect(Collectors.toList());
    }

    @Test
    public void showsEachSectionOfThePageConfig() {
        IndexFragment index = start();
        View root = index.rootView;

        assertEquals(true, shown(index.banner));
        assertEquals(2, index.banner.getRealCount());
        assertEquals(List.of("数码", "家电", "美妆", "食品"), names(index.jgqAdapter.getData()));
        assertEquals(List.of("品牌专区", "热卖专区"), names(index.zoneAdapter.getData()));
        assertEquals(true, shown(root.findViewById(R.id.zone_image)));
        assertEquals("品质好物", text(root, R.id.special_title));
        assertEquals("活动专区", text(root, R.id.activity_title));
        assertEquals("今日特价", text(root, R.id.title_text));
        RecyclerView today = root.findViewById(R.id.special_recycler);
        assertEquals(4, today.getAdapter().getItemCount());
        assertEquals(true, shown(index.singleImage));
        // the sign image's size is the entry's summary in dp
        assertEquals(utils.DensityUtils.dp2px(60), index.singleImage.getLayoutParams().width);
        // The goods list starts with the first featured id.
        assertEquals("101", index.wonderfulAdapter.getData().get(0).getId());
    }

    @Test
    public void goodsListPagesToTheLastPage() {
        IndexFragment index = start();

        // Forces the load-more path that a scroll to the end would start. Page 2 brings 2 goods,
        // fewer than a full page, so the module ends instead of completing.
        index.wonderfulAdapter.getLoadMoreModule().loadMoreToLoading();
        ServerRule.await(() -> index.wonderfulAdapter.getData().size() == 12);

        assertEquals(LoadMoreStatus.End, index.wonderfulAdapter.getLoadMoreModule().getLoadMoreStatus());
        // page counts the pages loaded, so it stops at 2 after the last one.
        assertEquals(2, index.page);
    }

    @Test
    public void failedPageIsAskedForAgainOnRetry() {
        // A featured id the stand-in doesn't know fails the page that holds it (page 2)
        IndexFragment index = start();
        JsonArray featured = server.server.state.getAsJsonArray("featured");
        // Appending to the live featured array makes 13 ids, so page 2 holds three, and the last
        // of them is unknown to the server.
        featured.add("999");

        index.wonderfulAdapter.getLoadMoreModule().loadMoreToLoading();
        // The status becomes Fail rather than End. The retry below must then ask for the same
        // page, which shows when 111 and 112 land at positions 10 and 11.
        ServerRule.await(() -> index.wonderfulAdapter.getLoadMoreModule().getLoadMoreStatus() == LoadMoreStatus.Fail);
        // the presenter's error path also shows the load-failed note
        assertEquals(index.getString(R.string.index_load_failed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // Removing the bad id restores the 12-id fixture so that the retry succeeds.
        featured.remove(featured.size() - 1);
        index.wonderfulAdapter.getLoadMoreModule().loadMoreToLoading();
        ServerRule.await(() -> index.wonderfulAdapter.getData().size() == 12);
        assertEquals(List.of("111", "112"), index.wonderfulAdapter.getData().subList(10, 12).stream()
                .map(RecommendListBean::getId).collect(Collectors.toList()));
    }

    @Test
    public void pullToRefreshShowsTheNewConfigAndStops() {
        IndexFragment index = start();
        // the zone grid (2), the activity section's entries (4) and the sign image (8) go away
        items().remove(1);
        // After the removal at index 1 the later entries shift down, so index 2 here is counted on
        // the shortened list.
        items().get(2).getAsJsonObject().add("activityList", new JsonArray());
        items().remove(items().size() - 1);

        index.refreshLayout.autoRefresh();
        // Advances the main looper's clock so that the delayed refresh work started by autoRefresh
        // runs.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // A hidden gim_layout shows the new config was bound, and isRefreshing turning false shows
        // the refresh was stopped.
        ServerRule.await(() -> !shown(index.rootView.findViewById(R.id.gim_layout)) && !index.refreshLayout.isRefreshing());

        assertEquals(false, shown(index.rootView.findViewById(R.id.activity_container)));
        assertEquals(false, shown(index.singleImage));
        // The banner entry was kept, so the banner still shows.
        assertEquals(true, shown(index.banner));
    }

    @Test
    public void tapsOpenWhereTheEntriesLead() {
        IndexFragment index = start();
        Routes.catchPath("/product/detail");

        // a web entry: /web/view with its page and name
        tap((RecyclerView) index.banner.getViewPager2().getChildAt(0), 1);
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The {server} marker in the entry's page is replaced by the server's base URL before the
        // web screen is opened.
        assertEquals(server.server.url() + "h5/newcomer", web.getStringExtra("url"));
        assertEquals("新人专享", web.getStringExtra("title"));

        // a route entry with a query: the goods list of that class
        tap(index.jgqRecycler, 0);
        Intent list = started();
        assertEquals(ProductListActivity.class.getName(), list.getComponent().getClassName());
        // The class id from the entry's route query is passed on as the id extra.
        assertEquals("1", list.getStringExtra("id"));
        tap(index.zoneRecycler, 1);
        assertEquals(ProductListActivity.class.getName(), started().getComponent().getClassName());

        index.rootView.findViewById(R.id.title_container).performClick();
        ServerRule.idle(2);
        assertEquals(ProductSearchActivity.class.getName(), started().getComponent().getClassName());

        // goods of today's special and of the list (after the header)
        tap(index.rootView.findViewById(R.id.special_recycler), 3);
        assertEquals("104", started().getStringExtra("productId"));
        // Adapter position 2 maps to 102, the second good in the data, because the header takes
        // position 0.
        tap(index.wonderfulRecycler, 2);
        assertEquals("102", started().getStringExtra("productId"));
    }

    @Test
    public void webEntryWithTokenOpensLoginWhileLoggedOut() {
        // Edited before start() so that the first config load already carries the empty token
        // parameter.
        items().get(0).getAsJsonObject().getAsJsonArray("activityList").get(0).getAsJsonObject()
                .addProperty("page", "{server}h5/newcomer?token=");
        IndexFragment index = start();
        Routes.catchPath("/login/login");

        tap((RecyclerView) index.banner.getViewPager2().getChildAt(0), 1);

        Intent login = started();
        // Login opens instead of the web page, and the page's url is not passed along to it.
        assertEquals(Activity.class.getName(), login.getComponent().getClassName());
        assertEquals(null, login.getStringExtra("url"));
    }
}
