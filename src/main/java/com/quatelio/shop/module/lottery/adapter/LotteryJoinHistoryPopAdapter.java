/*
 * Shows draw number entries in a paged list, each row showing the entry's number in
 * tv_cart_filtrate_record_amount. LoadMoreModule lets the host load further pages.
 */
package com.quatelio.shop.module.lottery.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.DrawNumberListEntity;

import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class LotteryJoinHistoryPopAdapter extends BaseQuickAdapter<DrawNumberListEntity, BaseViewHolder> implements LoadMoreModule {

    public LotteryJoinHistoryPopAdapter(@Nullable List<DrawNumberListEntity> data) {
        super(R.layout.item_lottery_join_history_pop, data);
    }

    @Override
    public void convert(BaseViewHolder holder, DrawNumberListEntity entity) {
        holder.setText(R.id.tv_cart_filtrate_record_amount, entity.getNumber());
    }

}
