/*
 * Binds each entry to an icon, a name and a count badge in a grid cell.
 */
package com.quatelio.shop.module.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.MineListBean;

import java.util.List;

/**
 * A cell of the mine tab's order grid: icon, name and a badge with the count when there is one.
 */
public class MineHorizontalAdapter extends BaseQuickAdapter<MineListBean, BaseViewHolder> {

    public MineHorizontalAdapter(List<MineListBean> data) {
        super(R.layout.item_mine_count, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MineListBean item) {
        // The badge text is always set, but the badge is hidden for counts of 0 or below: 0 shows
        // no badge and 3 shows "3". setGone also makes a recycled cell's badge visible again when
        // its count is positive.
        holder.setImageResource(R.id.item_icon, item.getIcon())
                .setText(R.id.item_name, item.getName())
                .setText(R.id.item_badge, String.valueOf(item.getSize()))
                .setGone(R.id.item_badge, item.getSize() <= 0);
    }
}
