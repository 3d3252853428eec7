/*
 * Shows the order just paid and, below it, a two-column grid of recommended goods that is loaded
 * page by page. initData asks ProductPagingPresenter for the order and the first page. The
 * presenter answers through the ProductPagingView callbacks, which hand each page and its outcome
 * to the PagedList. A tap on a goods opens its detail route with its id.
 */
package com.quatelio.shop.module.product.order;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.ProductPagingPresenter;
import app.order.ProductPagingView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.OrderDetailEntity;
import com.quatelio.shop.entity.RecommendListBean;
import com.quatelio.shop.module.index.adapter.WonderfulListAdapter;
import com.quatelio.shop.module.product.PagedList;

import inject.InjectPresenter;

import java.util.List;

import route.NavCallback;

import utils.DensityUtils;

/**
 * After paying (extra "orderId"): the paid order, and the recommended goods page by page; a tap
 * opens one.
 */
@Route(path = "/order/pay/result")
public class PayResultActivity extends BaseBarActivity implements ProductPagingView {

    @InjectPresenter
    public ProductPagingPresenter presenter = new ProductPagingPresenter(this);

    private PagedList<RecommendListBean> list;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_result);
        setTitle(getString(R.string.order_result_title));
        RecyclerView recycler = findView(R.id.recycler_view);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        // PagedList joins the recycler and the adapter without a refresh layout, and its load
        // callback makes the same loadProducts call as initData, with the flag PagedList passes.
        list = new PagedList<>(recycler, new WonderfulListAdapter(null, DensityUtils.dp2px(160)), null, more -> presenter.loadProducts(more, 0));
        // The tapped row's id is read from the adapter at tap time, so it matches the list as it
        // stands after later pages.
        list.adapter.setOnItemClickListener((a, view, position) -> ARouter.getInstance().build("/product/detail")
                .withString("productId", list.adapter.getItem(position).getId())
                .navigation(this, new NavCallback()));
    }

    @Override
    public void initData() {
        presenter.loadOrderDetail(getIntent().getStringExtra("orderId"));
        // false asks for the first page; later pages come through the PagedList callback.
        presenter.loadProducts(false, 0);
    }

    @Override
    public void showOrderDetail(OrderDetailEntity order) {
        // The goods line and the paid amount share one text view, joined by two spaces.
        setViewText(R.id.tv_result_order, getString(R.string.order_goods, order.getGoodsName(), order.getQuantity())
                + "  " + getString(R.string.order_amount, OrderTexts.yuan(order.getPayAmount())));
    }

    @Override
    public void showProducts(List<RecommendListBean> content, boolean more) {
        list.show(content, more);
    }

    @Override
    public void showLoadMoreDone() {
        list.loadMoreDone();
    }

    @Override
    public void showNoMoreData() {
        list.showNoMore();
    }

    @Override
    public void showEmpty() {
        list.showEmpty(R.string.product_list_empty);
    }

    @Override
    public void showLoadError() {
        // The presenter's current page goes with the error, so PagedList can judge how to show it.
        list.showError(presenter.page, R.string.order_load_error);
    }
}
