/*
 * Searches goods through ProductSearchPresenter and shows the results in a two-column grid. A
 * search checks the price bounds, stores the words, bounds, sort and price order in fields, saves
 * the words and hides the history. Every later load, whether from PagedList or a sort tap, reuses
 * those fields through load. The history comes from a saved preference split into words and is
 * shown before any search.
 */
package com.quatelio.shop.module.product.search;

import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.product.list.ProductSearchPresenter;
import app.product.list.ProductSearchView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.BaseApplication;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.ProductDetailEntity;
import com.quatelio.shop.module.product.PagedList;
import com.quatelio.shop.module.product.list.GoodsListAdapter;

import inject.InjectPresenter;

import java.util.Arrays;
import java.util.List;

import route.NavCallback;

import utils.ToastUtils;

/**
 * Goods search: words, a sort (综合, 销量, 价格 rising or falling) and a price range in whole yuan;
 * results paged, the saved words shown before a search. A tap on a word searches it again, a tap
 * on a goods opens it.
 */
@Route(path = "/product/search")
public class ProductSearchActivity extends BaseBarActivity implements ProductSearchView {

    /** Search conditions of the server: as stored, by sales, by price. */
    static final int SORT_DEFAULT = 1;
    /**
     * The SORT_ values double as the tab order: tab i of sortTabs stands for SORT_DEFAULT + i.
     */
    static final int SORT_SALES = 2;
    static final int SORT_PRICE = 3;

    @InjectPresenter
    public ProductSearchPresenter presenter = new ProductSearchPresenter(this);

    private EditText searchInput;
    private EditText priceLow;
    private EditText priceHigh;
    private TextView[] sortTabs;
    private PagedList<ProductDetailEntity> list;
    private SearchHistoryAdapter historyAdapter;

    /**
     * sort and priceOrder are sent with every load.
     */
    private int sort = SORT_DEFAULT;
    /** With the price sort: 1 rising, 2 falling. */
    private int priceOrder = 1;
    /**
     * Null until the first search; onSortClick uses that to hold back loading.
     */
    private String word;
    private String low;
    private String high;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_search);
        setTitle(getString(R.string.search_title));
        searchInput = findView(R.id.search_input);
        priceLow = findView(R.id.price_low);
        priceHigh = findView(R.id.price_high);
        sortTabs = new TextView[]{findView(R.id.sort_default), findView(R.id.sort_sales), findView(R.id.sort_price)};
        // The default tab starts selected, matching the starting value of sort.
        sortTabs[0].setSelected(true);
        RecyclerView recycler = findView(R.id.goods_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        // PagedList calls load with its paging flag, so pages use the stored conditions, not what
        // is typed now.
        list = new PagedList<>(recycler, new GoodsListAdapter(), findView(R.id.refresh_layout), this::load);
        RecyclerView historyRecycler = findView(R.id.history_recycler);
        historyRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        historyAdapter = new SearchHistoryAdapter();
        historyRecycler.setAdapter(historyAdapter);
    }

    @Override
    public void initListener() {
        setViewClickListener(R.id.search_button, v -> search(searchInput.getText().toString().trim()));
        searchInput.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(searchInput.getText().toString().trim());
            }
            // Returning true consumes every editor action, not only search.
            return true;
        });
        for (int i = 0; i < sortTabs.length; i++) {
            // Held in a local for the lambda: i of 0, 1 and 2 gives tabs 1, 2 and 3.
            int tab = SORT_DEFAULT + i;
            sortTabs[i].setOnClickListener(v -> onSortClick(tab));
        }
        historyAdapter.setOnItemClickListener((a, view, position) -> {
            searchInput.setText(historyAdapter.getItem(position));
            // The word is put back in the box and searched with the price bounds typed at that
            // moment.
            search(historyAdapter.getItem(position));
        });
        list.adapter.setOnItemClickListener((a, view, position) -> ARouter.getInstance().build("/product/detail")
                .withString("productId", list.adapter.getItem(position).getId())
                .navigation(this, new NavCallback()));
    }

    @Override
    public void initData() {
        showHistory();
    }

    /** The saved words, newest first. */
    private void showHistory() {
        String saved = BaseApplication.getPreference("searchHistory", "");
        // Words are stored joined by "@#@"; an empty save gives no list, and the container is then
        // hidden because no words remain.
        historyAdapter.setList(saved.isEmpty() ? null : Arrays.asList(saved.split("@#@")));
        setViewVisible(R.id.history_container, !historyAdapter.getData().isEmpty());
    }

    /**
     * Searches the words with the price range typed; a bound that is not a whole number of yuan
     * is refused with a note.
     */
    private void search(String words) {
        String lowText = priceLow.getText().toString().trim();
        String highText = priceHigh.getText().toString().trim();
        // \d* accepts digits only, or nothing, which leaves that bound open: "30" passes, while
        // "12.5" and "-3" are refused and nothing is searched.
        if (!lowText.matches("\\d*") || !highText.matches("\\d*")) {
            ToastUtils.show(getString(R.string.search_price_invalid));
            return;
        }
        word = words;
        low = lowText;
        high = highText;
        // Saving happens on every accepted search, empty words included.
        presenter.saveSearchHistory(words);
        setViewVisible(R.id.history_container, false);
        setViewVisible(R.id.refresh_layout, true);
        // false starts from the first page.
        load(false);
    }

    private void onSortClick(int tab) {
        // Another tap on the price sort turns its order round
        priceOrder = tab == SORT_PRICE && sort == SORT_PRICE ? 3 - priceOrder : 1;
        sort = tab;
        for (int i = 0; i < sortTabs.length; i++) {
            sortTabs[i].setSelected(SORT_DEFAULT + i == tab);
        }
        // The price tab reads falling only while the price sort is active with order 2; otherwise
        // it reads rising.
        sortTabs[2].setText(tab == SORT_PRICE && priceOrder == 2 ? R.string.search_sort_price_down : R.string.search_sort_price_up);
        // Before any search only the tab state changes, and the next search uses it.
        if (word != null) {
            load(false);
        }
    }

    private void load(boolean more) {
        presenter.loadProducts(more, word, sort, priceOrder, low, high, null);
    }

    @Override
    public void showProducts(List<ProductDetailEntity> content, boolean more) {
        list.finishRefresh();
        list.show(content, more);
    }

    @Override
    public void showEmpty() {
        list.finishRefresh();
        list.showEmpty(R.string.search_empty);
    }

    @Override
    public void showError() {
        list.finishRefresh();
        // The result of showError decides whether a toast is added.
        if (list.showError(presenter.page, R.string.product_list_error)) {
            ToastUtils.show(getString(R.string.load_failed));
        }
    }

    @Override
    public void showNoMore() {
        list.showNoMore();
    }

    @Override
    public void hideLoading() {
        // hideLoading ends the list's load-more state.
        list.loadMoreDone();
    }
}
