package com.quatelio.shop.module.product.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.ProductPagingPresenter;
import app.order.ProductPagingView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.OrderDetailEntity;
import com.quatelio.shop.entity.RecommendListBean;
import com.quatelio.shop.module.index.adapter.WonderfulListAdapter;

import inject.InjectPresenter;

import java.util.List;

import utils.DensityUtils;

/**
 * After paying (extra "orderId"): the paid order, and the recommended goods page by page.
 */
@Route(path = "/order/pay/result")
public class PayResultActivity extends BaseBarActivity implements ProductPagingView {

    @InjectPresenter
    public ProductPagingPresenter presenter = new ProductPagingPresenter(this);

    private WonderfulListAdapter adapter;
    private TextView statusView;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_pay_result);
        setTitle(getString(R.string.order_result_title));
        RecyclerView recycler = findView(R.id.recycler_view);
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new WonderfulListAdapter(null, DensityUtils.dp2px(160));
        recycler.setAdapter(adapter);
        statusView = (TextView) LayoutInflater.from(this).inflate(R.layout.layout_goods_status, recycler, false);
        adapter.setEmptyView(statusView);
    }

    @Override
    public void initListener() {
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> presenter.loadProducts(true, 0));
        statusView.setOnClickListener(v -> presenter.loadProducts(false, 0));
    }

    @Override
    public void initData() {
        presenter.loadOrderDetail(getIntent().getStringExtra("orderId"));
        presenter.loadProducts(false, 0);
    }

    @Override
    public void showOrderDetail(OrderDetailEntity order) {
        setViewText(R.id.tv_result_order, getString(R.string.order_goods, order.getGoodsName(), order.getQuantity())
                + "  " + getString(R.string.order_amount, OrderTexts.yuan(order.getPayAmount())));
    }

    @Override
    public void showProducts(List<RecommendListBean> content, boolean more) {
        if (more) {
            adapter.addData(content);
        } else {
            adapter.setList(content);
        }
    }

    @Override
    public void showLoadMoreDone() {
        adapter.getLoadMoreModule().loadMoreComplete();
    }

    @Override
    public void showNoMoreData() {
        adapter.getLoadMoreModule().loadMoreEnd();
    }

    @Override
    public void showEmpty() {
        statusView.setText(R.string.product_list_empty);
        adapter.setList(null);
    }

    /** A failed next page is retried from the list's end; a failed first page from the status text. */
    @Override
    public void showLoadError() {
        if (presenter.page > 1) {
            adapter.getLoadMoreModule().loadMoreFail();
        } else {
            statusView.setText(R.string.order_load_error);
        }
    }
}
