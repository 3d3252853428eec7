/*
 * Shows one status's orders through a PagedList, whose loader asks MyOrderListPresenter for the
 * first or next page of that status. Each order's child view triggers the one action its status
 * allows. The presenter's success callbacks show a toast and reload page one. An order opened in
 * its detail screen also reloads the list when that screen returns RESULT_OK.
 */
package com.quatelio.shop.module.product.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.order.MyOrderListPresenter;
import app.order.MyOrderListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.MyOrderListSubEntity;
import com.quatelio.shop.module.product.PagedList;
import com.quatelio.shop.module.product.order.adapter.OrderListAdapter;
import com.quatelio.shop.popup.CancelOrderPopup;

import inject.InjectPresenter;

import java.util.List;

import route.NavCallback;

import utils.ToastUtils;

/**
 * My orders of one status (extra "type": -1 all, 0 to pay, 1 to ship, 2 to receive, 3 done): pull
 * to refresh, paging, empty and error states; each order's action, and a tap opens its detail.
 */
@Route(path = "/order/list")
public class MyOrderListActivity extends BaseBarActivity implements MyOrderListView {

    /**
     * Request code for the order detail screen, matched in onActivityResult.
     */
    static final int OPEN_DETAIL = 1;

    @InjectPresenter
    public MyOrderListPresenter presenter = new MyOrderListPresenter(this);

    private String status;
    private PagedList<MyOrderListSubEntity> list;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_list);
        int type = getIntent().getIntExtra("type", -1);
        // The number is passed on as text, so type 1 becomes "1"; a missing extra gives -1, which
        // means all orders.
        status = String.valueOf(type);
        // The titles array is indexed by type + 1, so -1 reads entry 0 and 3 reads entry 4; type
        // must stay within -1 to 3, with one title per type in that order.
        setTitle(getResources().getStringArray(R.array.order_list_titles)[type + 1]);
        RecyclerView recycler = findView(R.id.recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        list = new PagedList<>(recycler, new OrderListAdapter(), findView(R.id.refresh_layout), more -> presenter.loadOrders(more, status));
    }

    @Override
    public void initListener() {
        // Opened for a result, so a change made in the detail comes back under OPEN_DETAIL.
        list.adapter.setOnItemClickListener((a, view, position) -> ARouter.getInstance().build("/order/detail")
                .withString("orderId", list.adapter.getItem(position).getId())
                .navigation(this, OPEN_DETAIL, new NavCallback()));
        // A click on any child view of a row runs that order's single action, which onAction
        // chooses by status.
        list.adapter.setOnItemChildClickListener((a, view, position) -> onAction(list.adapter.getItem(position)));
    }

    @Override
    public void initData() {
        presenter.loadOrders(false, status);
    }

    private void onAction(MyOrderListSubEntity order) {
        // Status 0 asks for a cancel reason in a bottom popup and cancels with it, status 2
        // confirms receipt, and any other status deletes the order.
        if (order.getStatus() == 0) {
            new CancelOrderPopup(this, reason -> presenter.cancelOrder(order.getId(), reason))
                    .setPopupGravity(Gravity.BOTTOM).showPopupWindow();
        } else if (order.getStatus() == 2) {
            presenter.confirmReceipt(order.getId());
        } else {
            presenter.deleteOrder(order.getId());
        }
    }

    /** An order changed here or in its detail: the list loads again. */
    private void reload(int message) {
        // Loading page one again replaces the whole list, so the changed order appears as the
        // presenter now returns it.
        ToastUtils.show(getString(message));
        presenter.loadOrders(false, status);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == OPEN_DETAIL && resultCode == RESULT_OK) {
            presenter.loadOrders(false, status);
        }
    }

    @Override
    public void showOrders(List<MyOrderListSubEntity> data, boolean more) {
        list.show(data, more);
    }

    @Override
    public void showLoadError() {
        // Only a failed first page empties the list so that the error text shows; a failed later
        // page keeps its rows and shows the footer's retry.
        if (list.showError(presenter.page, R.string.order_load_error)) {
            list.adapter.setList(null);
        }
    }

    @Override
    public void stopRefreshing() {
        list.finishRefresh();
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
        list.showEmpty(R.string.order_empty);
    }

    @Override
    public void showCancelSuccess(String orderId) {
        // The order id goes unused because the whole list reloads.
        reload(R.string.order_cancelled);
    }

    @Override
    public void showDeleteSuccess(String orderId) {
        reload(R.string.order_deleted);
    }

    @Override
    public void showReceiveSuccess(String orderId) {
        reload(R.string.order_received);
    }
}
