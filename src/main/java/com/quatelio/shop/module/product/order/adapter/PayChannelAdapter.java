/*
 * Lists the pay channels for PaymentActivity and keeps one index as the choice; select redraws all
 * rows, so only that row shows the checked image.
 */
package com.quatelio.shop.module.product.order.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.PayChannelEntity;

/**
 * The pay channels of an order; the chosen one is ticked.
 */
public class PayChannelAdapter extends BaseQuickAdapter<PayChannelEntity, BaseViewHolder> {

    /**
     * -1 means nothing is chosen.
     */
    private int selected = -1;

    public PayChannelAdapter() {
        super(R.layout.item_choice);
    }

    public void select(int position) {
        selected = position;
        // Every row is bound again, which clears the old tick as well as drawing the new one.
        notifyDataSetChanged();
    }

    /** The chosen channel, or null when there is none. */
    public PayChannelEntity getSelected() {
        // The index is checked against the current data, so an index left over from a longer list
        // yields null instead of an out-of-range row.
        return selected >= 0 && selected < getData().size() ? getData().get(selected) : null;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, PayChannelEntity channel) {
        holder.setText(R.id.tv_choice, channel.getName());
        // The bound row compares its own position with the chosen index.
        holder.setImageResource(R.id.iv_check, holder.getAdapterPosition() == selected
                ? R.mipmap.checked : R.mipmap.un_check);
    }
}
