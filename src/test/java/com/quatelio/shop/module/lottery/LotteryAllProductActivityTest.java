/*
 * Drives the all-goods draw screen under Robolectric against the fake server held by ServerRule,
 * so every check polls with ServerRule.await until the asynchronous loads settle. The open helper
 * builds the activity with an optional id extra and waits for the three categories before
 * returning. The ids helper flattens the goods adapter to its ids so that order can be compared.
 * Tests then tap categories, sort tabs and rows, and check the adapters, the server's stored rows
 * or the screen a tap opened. Any change to server state is made before open, because the screen
 * reads that state on its first load.
 */
package com.quatelio.shop.module.lottery;

import static com.quatelio.shop.module.lottery.LotteryTesting.opened;
import static com.quatelio.shop.module.lottery.LotteryTesting.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ProductDetailEntity;
import com.quatelio.shop.module.lottery.index.LotteryAllProductActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.ServerRule;

/** All draw goods (/lottery/all/product): categories, sorts, pages, the wish list. */
@RunWith(RobolectricTestRunner.class)
public class LotteryAllProductActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Three categories are the only readiness signal here, so goods may still be loading when this
     * returns and each caller awaits its own goods count. A null id leaves the extra out
     * altogether.
     */
    private static LotteryAllProductActivity open(String id) {
        // Debug mode makes ARouter toast unmatched paths, which the opened(path, screen) check
        // depends on.
        ARouter.openDebug();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LotteryAllProductActivity.class);
        if (id != null) {
            intent.putExtra("id", id);
        }
        LotteryAllProductActivity screen = Robolectric.buildActivity(LotteryAllProductActivity.class, intent).setup().get();
        // The wait needs exactly three categories, the "all" entry at position 0 plus two from the
        // server, so adding a category to the server state would hang this wait.
        ServerRule.await(() -> screen.categoryAdapter.getData().size() == 3);
        return screen;
    }

    private static List<String> ids(LotteryAllProductActivity screen) {
        List<String> ids = new ArrayList<>();
        for (ProductDetailEntity goods : screen.productAdapter.getData()) {
            ids.add(goods.getId());
        }
        return ids;
    }

    @Test
    public void listsAllGoodsPageByPageUnderTheirCategories() {
        LotteryAllProductActivity screen = open(null);
        // The first page holds ten goods; the load-more below adds the remaining two, for twelve.
        ServerRule.await(() -> ids(screen).size() == 10);

        assertEquals("全部商品", screen.categoryAdapter.getData().get(0).getName());
        // With no id extra, position 0, the "all" category, is the selected one.
        assertEquals(0, screen.categoryAdapter.selectedPosition);
        // a category not chosen reads dark (#333333) on its grey
        TextView other = screen.categoryRecyclerView.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_category_name);
        assertEquals(0xFF333333, other.getCurrentTextColor());
        // loadMoreToLoading fires the adapter's load-more listener directly, with no scrolling
        // needed.
        screen.productAdapter.getLoadMoreModule().loadMoreToLoading();
        ServerRule.await(() -> ids(screen).size() == 12);

        // The wait checks both the count and the first id, so that a leftover list of six cannot
        // satisfy it; category 2's goods start at 207.
        tapRow(screen.categoryRecyclerView, 2, 0);
        ServerRule.await(() -> ids(screen).size() == 6 && ids(screen).get(0).equals("207"));
        tapRow(screen.productRecyclerView, 0, 0);
        assertTrue(opened("/lottery/product/detail", "LotteryProductDetailActivity"));
    }

    @Test
    public void opensOnItsCategoryOrOnAllForAnUnknownOne() {
        // An id that matches a category selects that category's position and loads only its six
        // goods.
        LotteryAllProductActivity screen = open("2");
        ServerRule.await(() -> ids(screen).size() == 6);
        assertEquals(2, screen.categoryAdapter.selectedPosition);

        // An id that no category has falls back to position 0 and the full first page of ten.
        LotteryAllProductActivity unknown = open("9");
        ServerRule.await(() -> ids(unknown).size() == 10);
        assertEquals(0, unknown.categoryAdapter.selectedPosition);
    }

    @Test
    public void sortTabsOrderTheGoods() {
        // One period for goods 203 is seeded before open, so 203 is the only goods with sales and
        // that sort puts it ahead of 201.
        JsonObject period = new JsonObject();
        period.addProperty("goodsId", "203");
        period.addProperty("amount", 100);
        period.addProperty("rmaining", 40);
        JsonArray periods = new JsonArray();
        periods.add(period);
        // The whole periods array is replaced, so these are the only periods the server knows.
        server.server.state.add("periods", periods);
        LotteryAllProductActivity screen = open("1");
        ServerRule.await(() -> ids(screen).size() == 6);

        // sales: the numbers taken in the goods' periods
        screen.salesTab.performClick();
        ServerRule.await(() -> ids(screen).subList(0, 2).equals(List.of("203", "201")));
        // The new tab reorders so that 206 comes first.
        screen.newTab.performClick();
        ServerRule.await(() -> ids(screen).get(0).equals("206"));
        // price: up, then down
        screen.priceLayout.performClick();
        ServerRule.await(() -> ids(screen).get(0).equals("201"));
        screen.priceLayout.performClick();
        ServerRule.await(() -> ids(screen).get(0).equals("206"));
        // priceOrder 2 is the value held after the second price tap, the descending one.
        assertEquals(2, screen.priceOrder);
    }

    @Test
    public void addsTheGoodsToTheWishListOrSaysItIsEmpty() {
        // The login's wishes are stored with userId "2", which is what the queries below filter
        // on.
        server.login("13800000002");
        // Every goods moves into category "1", which leaves the category at position 2 with none
        // for the empty check at the end.
        server.server.list("drawGoods").forEach(g -> g.getAsJsonObject().addProperty("classifyId", "1"));
        LotteryAllProductActivity screen = open(null);
        ServerRule.await(() -> ids(screen).size() == 10);

        // Row 1 holds goods 202; the wish is added by tapping its bottom background view, not the
        // row itself.
        tapRow(screen.productRecyclerView, 1, R.id.vw_bottom_bg);
        ServerRule.await(() -> !server.server.where("wishlist", "userId", "2").isEmpty());
        assertEquals("202", server.server.where("wishlist", "userId", "2").get(0).get("goodsId").getAsString());
        ServerRule.await(() -> screen.getString(R.string.head_wish_success).equals(ShadowToast.getTextOfLatestToast()));

        // a category with no goods
        tapRow(screen.categoryRecyclerView, 2, 0);
        // emptyView stays null until the empty state is first shown, so it is checked before the
        // list.
        ServerRule.await(() -> screen.emptyView != null && ids(screen).isEmpty());
        assertEquals(screen.getString(R.string.emptyContent), ((TextView) screen.emptyView.findViewById(R.id.messageText)).getText().toString());
    }
}
