/*
 * Shows each number string exactly as given, one per cell and in list order, with no paging or
 * click handling.
 */
package com.quatelio.shop.module.lottery.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;

import java.util.List;

/**
 * The numbers taken in a draw, one cell each.
 */
public class ParticipateSuccessCodeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ParticipateSuccessCodeAdapter(@Nullable List<String> data) {
        super(R.layout.item_participate_code, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_code, item);
    }
}
