/*
 * Shows each string of the given list, as it is, in one item_select_bank row; the list holds the
 * names themselves with no id beside them.
 */
package com.quatelio.shop.module.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;

import java.util.List;

/**
 * Rows of bank names to pick from.
 */
public class SelectBankAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SelectBankAdapter(List<String> data) {
        super(R.layout.item_select_bank, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String item) {
        holder.setText(R.id.bank_name, item);
    }
}
