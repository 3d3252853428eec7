/*
 * Runs the product list and search screens against the server's seeded goods and reads results
 * straight from the GoodsListAdapter on goods_recycler. The list loads pages of ten and stops when
 * a page comes back short. The first child of its empty layout shows the empty or error text.
 * Search combines words, a whole-number price range and a price sort toggle, and it saves up to
 * ten recent words that a later activity reads back.
 */
package com.quatelio.shop.module.product;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.product.list.ProductSearchPresenter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.loadmore.LoadMoreStatus;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ProductDetailEntity;
import com.quatelio.shop.module.product.list.GoodsListAdapter;
import com.quatelio.shop.module.product.list.ProductListActivity;
import com.quatelio.shop.module.product.search.ProductSearchActivity;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testing.RouteProbe;
import testing.Routes;
import testing.ServerRule;

/** The goods list (/point/buy/list) and the goods search (/product/search) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GoodsScreensTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static GoodsListAdapter goods(Activity activity) {
        // Both screens use the goods_recycler id and this adapter, so these helpers serve both.
        return (GoodsListAdapter) ((RecyclerView) activity.findViewById(R.id.goods_recycler)).getAdapter();
    }

    private static List<String> ids(Activity activity) {
        return goods(activity).getData().stream().map(ProductDetailEntity::getId).collect(Collectors.toList());
    }

    private static String status(Activity activity) {
        // The empty layout's first child is the status text, used for both the empty message and
        // the error message.
        return ((TextView) goods(activity).getEmptyLayout().getChildAt(0)).getText().toString();
    }

    private static ProductListActivity openList(String classifyId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductListActivity.class);
        // With no id extra the list shows all goods; with one it shows only that class.
        if (classifyId != null) {
            intent.putExtra("id", classifyId);
        }
        return Robolectric.buildActivity(ProductListActivity.class, intent).setup().get();
    }

    private static void search(ProductSearchActivity activity, String words, String low, String high) {
        ((EditText) activity.findViewById(R.id.search_input)).setText(words);
        ((EditText) activity.findViewById(R.id.price_low)).setText(low);
        ((EditText) activity.findViewById(R.id.price_high)).setText(high);
        // An empty price field sets no bound, as the word-only searches show.
        activity.findViewById(R.id.search_button).performClick();
    }

    private static List<String> history(ProductSearchActivity activity) {
        RecyclerView recycler = activity.findViewById(R.id.history_recycler);
        // Unchecked cast: the history adapter holds the saved words as strings.
        return ((BaseQuickAdapter<String, ?>) recycler.getAdapter()).getData();
    }

    @Test
    public void goodsListPagesToTheLastPageAndOpensGoods() {
        ProductListActivity list = openList(null);
        // Ten goods make a full first page; twelve exist in all.
        ServerRule.await(() -> ids(list).size() == 10);

        // Forces the next page as a scroll to the end would. That page returns 2 goods, fewer than
        // ten, so the load-more status becomes End.
        goods(list).getLoadMoreModule().loadMoreToLoading();
        ServerRule.await(() -> ids(list).size() == 12);
        assertEquals(LoadMoreStatus.End, goods(list).getLoadMoreModule().getLoadMoreStatus());

        // Catches the detail route so that RouteProbe can hand back its intent.
        Routes.catchPath("/product/detail");
        // Position 1 is the second good, with id 102.
        goods(list).getOnItemClickListener().onItemClick(goods(list), null, 1);
        assertEquals("102", RouteProbe.next().getStringExtra("productId"));
    }

    @Test
    public void goodsListOfOneClassEmptyAndError() {
        ProductListActivity phones = openList("2");
        // Class 2 holds six goods, with 107 first.
        ServerRule.await(() -> ids(phones).size() == 6);
        assertEquals("107", ids(phones).get(0));

        ProductListActivity none = openList("9");
        // Class 9 has no goods, so the empty text shows rather than the error text.
        ServerRule.await(() -> status(none).equals(none.getString(R.string.product_list_empty)));

        // Stopping the server makes the next list request fail, which shows the error text and a
        // toast.
        server.server.stop();
        ProductListActivity failed = openList(null);
        ServerRule.await(() -> status(failed).equals(failed.getString(R.string.product_list_error)));
        assertEquals(failed.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchByWordsSortAndPriceRange() {
        ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();

        search(activity, "耳机", "", "");
        ServerRule.await(() -> ids(activity).equals(List.of("101")));

        // price rising within 100-150 yuan, then falling
        activity.findViewById(R.id.sort_price).performClick();
        // The sort toggle is pressed before searching; the range 100 to 150 keeps goods 102 to
        // 106, rising in price.
        search(activity, "", "100", "150");
        ServerRule.await(() -> ids(activity).equals(List.of("102", "103", "104", "105", "106")));
        // A second press flips the order and runs the search again without the search button.
        activity.findViewById(R.id.sort_price).performClick();
        ServerRule.await(() -> ids(activity).equals(List.of("106", "105", "104", "103", "102")));

        search(activity, "不存在", "", "");
        ServerRule.await(() -> status(activity).equals(activity.getString(R.string.search_empty)));
    }

    @Test
    public void priceThatIsNotAWholeNumberIsRefused() {
        ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();

        // 12.5 is refused with a toast and leaves the results empty.
        search(activity, "耳机", "12.5", "");
        ServerRule.idle(5);

        assertEquals(activity.getString(R.string.search_price_invalid), ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), ids(activity));
    }

    @Test
    public void historyKeepsTenWordsNewestFirstAndSearchesATappedWord() {
        ProductSearchActivity first = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        ProductSearchPresenter presenter = first.presenter;
        for (int i = 1; i <= 11; i++) {
            presenter.saveSearchHistory("w" + i);
        }
        // Saving w5 again moves it to the front instead of adding a duplicate, and saving an empty
        // word adds nothing.
        presenter.saveSearchHistory("w5");
        presenter.saveSearchHistory("");

        ProductSearchActivity activity = Robolectric.buildActivity(ProductSearchActivity.class).setup().get();
        // Eleven words were saved, so the oldest (w1) is dropped to keep ten. A new activity reads
        // the list back, so the history outlives the first activity.
        assertEquals(List.of("w5", "w11", "w10", "w9", "w8", "w7", "w6", "w4", "w3", "w2"), history(activity));

        // Tapping a history word puts it in the search box and searches for it; no good matches
        // w5, so the empty text shows.
        RecyclerView recycler = activity.findViewById(R.id.history_recycler);
        ((BaseQuickAdapter<?, ?>) recycler.getAdapter()).getOnItemClickListener()
                .onItemClick((BaseQuickAdapter<?, ?>) recycler.getAdapter(), null, 0);
        assertEquals("w5", ((EditText) activity.findViewById(R.id.search_input)).getText().toString());
        ServerRule.await(() -> status(activity).equals(activity.getString(R.string.search_empty)));
    }
}
