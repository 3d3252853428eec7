/*
 * Binds each order of the list to an item_order row. The status picks both the status text and the
 * one action button shown. The action button is registered as a child click view, so taps on it
 * reach the child click listener of whoever sets one, not the row's item listener.
 */
package com.quatelio.shop.module.product.order.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.MyOrderListSubEntity;

import com.quatelio.shop.module.product.order.OrderTexts;

/**
 * My orders: goods, status (an unpaid one with the minutes left to pay) and the action its status
 * allows: cancel (to pay), confirm receipt (shipped), delete (done or cancelled).
 */
public class OrderListAdapter extends BaseQuickAdapter<MyOrderListSubEntity, BaseViewHolder> implements LoadMoreModule {

    /** The action text of each status, 0 for none. */
    private static final int[] ACTIONS = {R.string.order_cancel, 0, R.string.order_confirm_receipt,
            R.string.order_delete, R.string.order_delete};

    public OrderListAdapter() {
        super(R.layout.item_order);
        addChildClickViewIds(R.id.tv_order_action);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MyOrderListSubEntity order) {
        int status = order.getStatus();
        // The status indexes both order_status and ACTIONS, so it must be 0 to 4.
        String statusText = getContext().getResources().getStringArray(R.array.order_status)[status];
        if (status == 0) {
            // The time left is clamped at 0 and floored to whole minutes: 150000 ms left gives 2,
            // and a passed deadline gives 0.
            long minutes = Math.max(0, order.getEndTimeStamp() - System.currentTimeMillis()) / 60000;
            statusText = getContext().getString(R.string.order_pay_left, minutes);
        }
        holder.setText(R.id.tv_order_status, statusText);
        holder.setText(R.id.tv_order_goods, getContext().getString(R.string.order_goods, order.getGoodsName(), order.getQuantity()));
        holder.setText(R.id.tv_order_amount, getContext().getString(R.string.order_amount,
                OrderTexts.yuan(order.getPayAmount())));
        // A 0 entry hides the button, and only then is the text skipped, since 0 names no string
        // resource.
        holder.setGone(R.id.tv_order_action, ACTIONS[status] == 0);
        if (ACTIONS[status] != 0) {
            holder.setText(R.id.tv_order_action, ACTIONS[status]);
        }
    }
}
