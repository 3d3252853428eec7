/*
 * Shows goods in a two-column grid through a PagedList. Its loader asks ProductListPresenter for
 * the first or next page of the class in classifyId. The presenter answers through the
 * ProductListView methods, which end the pull and pass the data, the empty text, the error or the
 * end of paging on to the PagedList. initView must build the list before initListener and initData
 * use it.
 */
package com.quatelio.shop.module.product.list;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.product.list.ProductListPresenter;
import app.product.list.ProductListView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.ProductDetailEntity;
import com.quatelio.shop.module.product.PagedList;

import inject.InjectPresenter;

import java.util.List;

import route.NavCallback;

import utils.ToastUtils;

/**
 * The goods whose purchase earns 云朵, of one class when the route carries "id"
 * ("/point/buy/list?id=1"), else of all classes: pull to refresh, paging, empty and error states;
 * a tap opens the goods.
 */
@Route(path = "/point/buy/list")
public class ProductListActivity extends BaseBarActivity implements ProductListView {

    @InjectPresenter
    public ProductListPresenter presenter = new ProductListPresenter(this);

    /** The class of the goods (query "id" of the route), or null for all. */
    @Autowired(name = "id")
    public String classifyId;

    private PagedList<ProductDetailEntity> list;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_product_list);
        setTitle(getString(R.string.product_list_title));
        // Read straight from the intent extras; getStringExtra gives null when the route carries
        // no id, which loads all classes.
        classifyId = getIntent().getStringExtra("id");
        RecyclerView recycler = findView(R.id.goods_recycler);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        // The loader reads classifyId at call time, so a pull or the list's end requests the same
        // class as the first load.
        list = new PagedList<>(recycler, new GoodsListAdapter(), findView(R.id.refresh_layout), more -> presenter.loadProducts(more, classifyId));
    }

    @Override
    public void initListener() {
        // getItem reads the adapter's current data, so the goods opened is the one shown at the
        // tapped position.
        list.adapter.setOnItemClickListener((a, view, position) -> openGoods(list.adapter.getItem(position)));
    }

    @Override
    public void initData() {
        presenter.loadProducts(false, classifyId);
    }

    private void openGoods(ProductDetailEntity goods) {
        // Goes to the "/product/detail" route, on which OrderConfirmActivity is registered, and
        // passes the id under "productId", the extra that screen reads.
        ARouter.getInstance().build("/product/detail")
                .withString("productId", goods.getId())
                .navigation(this, new NavCallback());
    }

    @Override
    public void showProducts(List<ProductDetailEntity> content, boolean more) {
        // Every answer ends a running pull first, so the refresh indicator stops whatever the
        // outcome.
        list.finishRefresh();
        list.show(content, more);
    }

    @Override
    public void showEmpty() {
        list.finishRefresh();
        list.showEmpty(R.string.product_list_empty);
    }

    @Override
    public void showError() {
        list.finishRefresh();
        // presenter.page is passed as the page that failed. A failed page 1 shows the error text
        // plus a toast; a failed later page shows only the footer's retry.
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
        // Ends the load-more state after a page has been handled, so the end of the list can ask
        // for the next one.
        list.loadMoreDone();
    }
}
