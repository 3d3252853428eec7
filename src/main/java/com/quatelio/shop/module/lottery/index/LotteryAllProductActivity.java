/*
 * Shows lottery products in a category list beside a product list, with four sort tabs: all,
 * sales, new and price. initView binds the views and adapters and saves the routed id as the
 * category to select later. initData asks the presenter for categories, and showCategories then
 * picks the category and requests the first product page. Category taps, tab clicks and load-more
 * all call presenter.loadProducts with the shared id, sortType and priceOrder fields. The
 * presenter answers through showProducts, showEmptyView, finishLoadMore and endLoadMore, so the
 * adapters built in initView must exist before those callbacks arrive.
 */
package com.quatelio.shop.module.lottery.index;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import inject.InjectPresenter;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.ProductCategoryEntity;
import com.quatelio.shop.entity.ProductDetailEntity;
import com.quatelio.shop.module.lottery.adapter.LotteryAllProductAdapter;
import com.quatelio.shop.module.lottery.adapter.LotteryAllProductCategoryAdapter;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import lottery.LotteryAllProductPresenter;
import lottery.LotteryAllProductView;

@Route(path = "/lottery/all/product")
public class LotteryAllProductActivity extends BaseBarActivity implements LotteryAllProductView, View.OnClickListener {

    /**
     * The category sent to every loadProducts call. It starts as the routed value, changes on
     * category taps, and is the empty string while the prepended "all" entry is selected.
     */
    @Autowired
    public String id;

    @InjectPresenter
    public LotteryAllProductPresenter presenter = new LotteryAllProductPresenter(this);

    public RecyclerView categoryRecyclerView;
    public RecyclerView productRecyclerView;
    public LotteryAllProductCategoryAdapter categoryAdapter;
    public LotteryAllProductAdapter productAdapter;

    public TextView allTab;
    public TextView salesTab;
    public TextView newTab;
    public LinearLayout priceLayout;
    public TextView priceText;

    /**
     * Both lists are handed to the adapters as their first data; later loads swap data in through
     * setList and addData.
     */
    public List<ProductCategoryEntity> categories = new ArrayList<>();
    public List<ProductDetailEntity> products = new ArrayList<>();

    /**
     * Only the price tab sets this to 3, and updateTabs uses the same numbers as tab positions.
     */
    public int sortType; // 排序类型。0：全部，1：销量，2：上新，3：价格
    /**
     * The other three tabs reset this to 0. A price-tab click flips it between 1 and 2 only while
     * sortType is already 3.
     */
    public int priceOrder; // 价格排序。0：默认，1、2：两个方向，再次点击价格时互相切换

    /**
     * Inflated the first time the list is empty and reused on every later empty result.
     */
    public View emptyView;

    // 分类列表加载完成后需要选中的分类 id
    public String pendingCategoryId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Only categories are requested here, because products are loaded from showCategories once
        // a category has been chosen.
        this.presenter.loadCategories();
        trackPage("ym_cj_goods_list", null);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.lottery_all_product_activity);
        setTitle(getString(R.string.lotteryTitle));
        // Saved because the category list is not loaded yet. showCategories uses this value to
        // select the matching row and then clears it.
        this.pendingCategoryId = this.id;
        this.categoryRecyclerView = (RecyclerView) findView(R.id.categoryRecyclerView);
        this.allTab = (TextView) findView(R.id.allTab);
        this.salesTab = (TextView) findView(R.id.salesTab);
        this.newTab = (TextView) findView(R.id.newTab);
        this.priceText = (TextView) findView(R.id.priceText);
        this.priceLayout = (LinearLayout) findView(R.id.priceLayout);
        this.productRecyclerView = (RecyclerView) findView(R.id.productRecyclerView);
        this.allTab.setOnClickListener(this);
        this.salesTab.setOnClickListener(this);
        this.newTab.setOnClickListener(this);
        this.priceLayout.setOnClickListener(this);
        this.categoryRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        this.productRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        this.categoryAdapter = new LotteryAllProductCategoryAdapter(this.categories);
        this.productAdapter = new LotteryAllProductAdapter(this.products);


        // A tap highlights the row, makes its id the current category, and reloads the first page
        // with the current sort.
        this.categoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                categoryAdapter.setSelectedPosition(position);
                categoryAdapter.notifyDataSetChanged();
                id = categoryAdapter.getData().get(position).getId();
                trackEvent("ym_cj_goods_list", null, "ck_list_lm", id, null, null);
                // Passing false makes showProducts replace the list instead of appending to it.
                presenter.loadProducts(false, id, sortType, priceOrder);
            }
        });

        this.categoryRecyclerView.setAdapter(this.categoryAdapter);

        this.productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                trackEvent("ym_cj_goods_list", null, "ck_list_goods", productAdapter.getData().get(position).getId(), null, null);
                // Opens the product detail screen, passing the tapped product's id as "productId".
                ARouter.getInstance().build("/lottery/product/detail")
                        .withString("productId", productAdapter.getData().get(position).getId())
                        .navigation();
            }
        });

        this.productAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                    // Uses the same category and sort as the current list, with isLoadMore true so
                    // the next page is appended.
                    presenter.loadProducts(true, id, sortType, priceOrder);
            }
        });
        this.productRecyclerView.setAdapter(this.productAdapter);
        this.productAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // Only taps on the vw_bottom_bg child add the product to the wish list; other
                // child taps are ignored.
                if (view.getId() == R.id.vw_bottom_bg) {
                    presenter.addWish(productAdapter.getData().get(position).getId());
                    trackEvent("ym_cj_goods_list", null, "ck_wish", productAdapter.getData().get(position).getId(), null, null);
                }
            }
        });


    }

    /**
     * Resets all four tabs to a white background, the 15 font size and the 33 black color, then
     * highlights the tab at position. For example, position 3 with priceOrder 2 shows the down
     * icon on a highlighted price tab.
     */
    public final void updateTabs(int position) {
        this.allTab.setBackgroundColor(getResources().getColor(R.color.re_white));
        this.salesTab.setBackgroundColor(getResources().getColor(R.color.re_white));
        this.newTab.setBackgroundColor(getResources().getColor(R.color.re_white));
        this.priceLayout.setBackgroundColor(getResources().getColor(R.color.re_white));

        this.allTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.re_font_15));
        this.salesTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.re_font_15));
        this.newTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.re_font_15));
        this.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.re_font_15));

        this.allTab.setTextColor(getResources().getColor(R.color.re_black_33));
        this.salesTab.setTextColor(getResources().getColor(R.color.re_black_33));
        this.newTab.setTextColor(getResources().getColor(R.color.re_black_33));
        this.priceText.setTextColor(getResources().getColor(R.color.re_black_33));

        // The price icon follows priceOrder even when the price tab is not selected. Because the
        // other tabs reset priceOrder to 0 first, the default icon is shown then.
        if (this.priceOrder == 0) {
            Drawable drawable = getResources().getDrawable(R.mipmap.sort_default_icon);
            this.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            this.priceText.setCompoundDrawablePadding(10);
        } else if (this.priceOrder == 1) {
            Drawable drawable = getResources().getDrawable(R.mipmap.sort_up_icon);
            this.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            this.priceText.setCompoundDrawablePadding(10);
        } else if (this.priceOrder == 2) {
            Drawable drawable = getResources().getDrawable(R.mipmap.sort_down_icon);
            this.priceText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
            this.priceText.setCompoundDrawablePadding(10);
        }

        // Positions 0 to 3 match the sortType values; any other value leaves every tab plain.
        switch (position) {
            case 0:
                this.allTab.setBackgroundColor(getResources().getColor(R.color.re_main));
                this.allTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.re_font_16));
                this.allTab.setTextColor(getResources().getColor(R.color.theme_red));
                break;
            case 1:
                this.salesTab.setBackgroundColor(getResources().getColor(R.color.re_main));
                this.salesTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.re_font_16));
                this.salesTab.setTextColor(getResources().getColor(R.color.theme_red));
                break;
            case 2:
                this.newTab.setBackgroundColor(getResources().getColor(R.color.re_main));
                this.newTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.re_font_16));
                this.newTab.setTextColor(getResources().getColor(R.color.theme_red));
                break;
            case 3:
                this.priceLayout.setBackgroundColor(getResources().getColor(R.color.re_main));
                this.priceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.re_font_16));
                this.priceText.setTextColor(getResources().getColor(R.color.theme_red));
                break;
            default:
                break;
        }
    }

    @Override
    public void showCategories(List<ProductCategoryEntity> data) {

        // The "全部商品" entry is inserted at index 0 of the passed list itself, with an empty id.
        ProductCategoryEntity allCategory = new ProductCategoryEntity();
        allCategory.setId("");
        allCategory.setName("全部商品");
        data.add(0, allCategory);

        this.categoryAdapter.setList(data);
        // When no category is pending, the current selection and id are left as they are.
        if (this.pendingCategoryId != null) {
            this.id = this.pendingCategoryId;
            int i ;
            // Stops at the first row whose id matches; with no match, i ends equal to data.size().
            // With ids ["", "a", "b"], "b" gives i = 2, while "x" gives i = 3.
            for (i = 0; i < data.size(); i++) {
                if (this.pendingCategoryId.equals(data.get(i).getId())) {
                    break;
                }
            }
            // 未找到对应分类时选中第一项
            if (i >= data.size()) {
                i = 0;
                this.id = data.get(0).getId();
            }
            this.categoryAdapter.setSelectedPosition(i);
            this.categoryAdapter.notifyDataSetChanged();
            // Cleared so that any later call to this method keeps the user's current selection.
            this.pendingCategoryId = null;
        }

        // Every category result leads to a first-page product load, so the initial product list
        // depends on this callback.
        this.presenter.loadProducts(false, this.id, this.sortType, this.priceOrder);
    }

    @Override
    public void showProducts(List<ProductDetailEntity> data, boolean isLoadMore) {
        // A load-more page is appended; any other result replaces the whole list.
        if (isLoadMore) {
            this.productAdapter.addData(data);
        } else {
            this.productAdapter.setList(data);
        }
    }

    @Override
    public void showEmptyView() {
        // The old rows are cleared first so the empty view is not shown under stale products.
        this.productAdapter.setList(new ArrayList<>());
        if (this.emptyView == null) {
            // Inflated with no parent, because the adapter hosts it as its empty view.
            this.emptyView = LayoutInflater.from(getContext()).inflate(R.layout.re_empty_layout, null);
            TextView textView = this.emptyView.findViewById(R.id.messageText);
            textView.setText(getString(R.string.emptyContent));
        }
        this.productAdapter.setEmptyView(this.emptyView);
    }

    @Override
    public void finishLoadMore() {
        // Ends the current load-more so the adapter can ask for the next page.
        this.productAdapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void endLoadMore() {
        // Marks the end of the data so the adapter stops calling onLoadMore.
        this.productAdapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchEdit:
                ARouter.getInstance().build("/product/search").navigation();
                break;
            // Each plain tab resets priceOrder to 0 so that the price icon returns to its default.
            case R.id.allTab:
                this.sortType = 0;
                this.priceOrder = 0;
                updateTabs(0);
                trackEvent("ym_cj_goods_list", null, "ck_list_all", null, null, null);
                this.presenter.loadProducts(false, this.id, this.sortType, this.priceOrder);
                break;
            case R.id.salesTab:
                this.sortType = 1;
                this.priceOrder = 0;
                updateTabs(1);
                trackEvent("ym_cj_goods_list", null, "ck_list_sales_num", null, null, null);
                this.presenter.loadProducts(false, this.id, this.sortType, this.priceOrder);
                break;
            case R.id.newTab:
                this.sortType = 2;
                this.priceOrder = 0;
                updateTabs(2);
                trackEvent("ym_cj_goods_list", null, "ck_list_new", null, null, null);
                this.presenter.loadProducts(false, this.id, this.sortType, this.priceOrder);
                break;
            case R.id.priceLayout:
                // Trace: the first price click from another tab sets sortType to 3 and priceOrder
                // from 0 to 1. A second click turns 1 into 2, and a third turns 2 back into 1.
                if (this.sortType == 3) {
                    if (this.priceOrder == 1) {
                        this.priceOrder = 2;
                    } else if (this.priceOrder == 2) {
                        this.priceOrder = 1;
                    }
                } else {
                    this.sortType = 3;
                    // A nonzero priceOrder is kept when switching to price, and the other tabs
                    // always reset it to 0 before this point.
                    if (this.priceOrder == 0) {
                        this.priceOrder = 1;
                    }
                }
                updateTabs(3);
                trackEvent("ym_cj_goods_list", null, "ck_list_price", null, null, null);
                this.presenter.loadProducts(false, this.id, this.sortType, this.priceOrder);
                break;
        }

    }
}
