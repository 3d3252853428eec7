/*
 * Lists time choices offset from a shared start time. Each row shows startTime plus its bean's
 * extra time, formatted as HH:mm:ss, with its label, and the row at selectedPosition is
 * highlighted.
 */
package com.quatelio.shop.module.lottery.adapter;

import utils.DateUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.DrawTimeChooseBean;

import com.chad.library.adapter.base.module.LoadMoreModule;

public class LotteryChooseTimeResultPopAdapter extends BaseQuickAdapter<DrawTimeChooseBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Both public fields are read on each bind, and changing them redraws nothing until the
     * adapter is notified.
     */
    public long startTime;
    public int selectedPosition;

    @Override
    public void convert(BaseViewHolder holder, DrawTimeChooseBean bean) {
        holder.setText(R.id.tv_after_time, DateUtils.format(startTime + bean.getExtraTime(), "HH:mm:ss"));
        holder.setText(R.id.tv_after_label, bean.getAfterTime());
        // The selected row gets bg_white_12_4_shape and all other rows bg_f5_333_shape. Setting it
        // on every bind clears the highlight from recycled rows.
        holder.setBackgroundResource(R.id.cl_time_bg, selectedPosition == holder.getAdapterPosition() ?
                R.drawable.bg_white_12_4_shape
                : R.drawable.bg_f5_333_shape);
    }

    /**
     * Protected, so only subclasses or code in this package can create it; layout id 0 and a null
     * list.
     */
    protected LotteryChooseTimeResultPopAdapter() {
        super(0, null);
    }

}
