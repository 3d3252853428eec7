/*
 * Shows one order and carries out the operations its status allows, through
 * OrderOperationPresenter. initView reads the order id, initData asks the presenter for the
 * detail, and showOrderDetail fills the texts and shows only the buttons that match the status.
 * Each operation goes to the presenter. Its success callback sets RESULT_OK so the opening screen
 * can reload, then either loads this detail again (cancel, receipt) or closes the screen (delete).
 */
package com.quatelio.shop.module.product.order;

import android.os.Bundle;
import android.view.Gravity;

import androidx.annotation.Nullable;

import app.order.OrderOperationPresenter;
import app.order.OrderOperationView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.OrderDetailEntity;
import com.quatelio.shop.popup.CancelOrderPopup;

import inject.InjectPresenter;

import utils.ToastUtils;

/**
 * One order (extra "orderId"): its status, goods and amounts; cancel with a reason (to pay),
 * confirm receipt (shipped), delete (done or cancelled). A change is told to the list (RESULT_OK).
 */
@Route(path = "/order/detail")
public class OrderDetailActivity extends BaseBarActivity implements OrderOperationView {

    @InjectPresenter
    public OrderOperationPresenter presenter = new OrderOperationPresenter(this);

    private String orderId;

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_detail);
        setTitle(getString(R.string.order_detail_title));
        // The id is read here, before initListener and initData use it; a missing extra leaves it
        // null and that null reaches every presenter call.
        orderId = getIntent().getStringExtra("orderId");
    }

    @Override
    public void initListener() {
        // The cancel button opens a popup at the bottom, and the reason it hands back goes with
        // the id to cancelOrder.
        setViewClickListener(R.id.tv_cancel_order, v -> new CancelOrderPopup(this,
                reason -> presenter.cancelOrder(orderId, reason)).setPopupGravity(Gravity.BOTTOM).showPopupWindow());
        setViewClickListener(R.id.tv_confirm_receipt, v -> presenter.confirmReceipt(orderId));
        setViewClickListener(R.id.tv_delete_order, v -> presenter.deleteOrder(orderId));
    }

    @Override
    public void initData() {
        presenter.loadOrderDetail(orderId);
    }

    @Override
    public void showOrderDetail(OrderDetailEntity data) {
        int status = data.getStatus();
        // The status indexes the order_status array directly, so it must lie within that array's
        // length.
        setViewText(R.id.tv_detail_status, getResources().getStringArray(R.array.order_status)[status]);
        setViewText(R.id.tv_detail_goods, getString(R.string.order_goods, data.getGoodsName(), data.getQuantity()));
        setViewText(R.id.tv_detail_amount, getString(R.string.order_detail_amount, OrderTexts.yuan(data.getFreight()),
                OrderTexts.yuan(data.getDiscount()), OrderTexts.yuan(data.getPayAmount())));
        // Status 0 shows cancel, 2 confirm receipt, and 3 and above delete; status 1 shows none of
        // them, the same split as ACTIONS in OrderListAdapter.
        setViewVisible(R.id.tv_cancel_order, status == 0);
        setViewVisible(R.id.tv_confirm_receipt, status == 2);
        setViewVisible(R.id.tv_delete_order, status >= 3);
    }

    /** The order changed: shown again, and the list will load again. */
    private void changed(int message) {
        ToastUtils.show(getString(message));
        setResult(RESULT_OK);
        // Loading again runs showOrderDetail again, which swaps the buttons for the new status;
        // for example, a cancelled order loses cancel and gains delete.
        presenter.loadOrderDetail(orderId);
    }

    @Override
    public void showCancelSuccess() {
        changed(R.string.order_cancelled);
    }

    @Override
    public void showReceiveSuccess() {
        changed(R.string.order_received);
    }

    @Override
    public void showDeleteSuccess() {
        ToastUtils.show(getString(R.string.order_deleted));
        setResult(RESULT_OK);
        // A deleted order has nothing left to show, so the screen closes instead of loading again.
        finish();
    }
}
