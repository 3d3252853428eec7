/*
 * Binds each MineListBean in the list it is given to one item_mine_menu cell, setting the icon
 * from the bean's resource id and the name as text.
 */
package com.quatelio.shop.module.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.MineListBean;

import java.util.List;

/**
 * A cell of the mine tab's service grid: icon and name.
 */
public class MineVerticalAdapter extends BaseQuickAdapter<MineListBean, BaseViewHolder> {

    public MineVerticalAdapter(List<MineListBean> data) {
        super(R.layout.item_mine_menu, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MineListBean item) {
        // setImageResource takes a drawable resource id, so getIcon must return one rather than a
        // URL; the calls chain because each setter returns the holder.
        holder.setImageResource(R.id.item_icon, item.getIcon())
                .setText(R.id.item_name, item.getName());
    }
}
