/*
 * Lists cancel reasons in item_choice rows and ticks the row whose position matches
 * selectedPosition.
 */
package com.quatelio.shop.module.product.order.presenter.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;

import java.util.List;

/**
 * The reasons of CancelOrderPopup; the selected one is ticked.
 */
public class CancelReasonListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * -1 ticks no row.
     */
    private int selectedPosition = -1;

    public CancelReasonListAdapter(List<String> reasons) {
        super(R.layout.item_choice, reasons);
    }

    public void setSelectedPosition(int position) {
        // Only the index is stored; a row shows the change when it is next bound.
        selectedPosition = position;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String reason) {
        holder.setText(R.id.tv_choice, reason);
        holder.setImageResource(R.id.iv_check, holder.getAdapterPosition() == selectedPosition
                ? R.mipmap.checked : R.mipmap.un_check);
    }
}
