/*
 * Binds balance records into rows, dividing the stored amount by 100 for display and signing
 * positive amounts.
 */
package com.quatelio.shop.module.mine.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.BalanceRecordBean;

import java.util.List;

import utils.AmountFormatter;
import utils.DateUtils;

/**
 * Rows of the balance records: what, when, and the amount in yuan with its sign.
 */
public class BalanceRecordAdapter extends BaseQuickAdapter<BalanceRecordBean.BalanceRecordDataBean, BaseViewHolder>
        implements LoadMoreModule {

    public BalanceRecordAdapter(List<BalanceRecordBean.BalanceRecordDataBean> data) {
        super(R.layout.item_fund_record, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, BalanceRecordBean.BalanceRecordDataBean item) {
        // The amount is divided by 100.0 before formatting, so 1250 reaches AmountFormatter as
        // "12.5" and -300 as "-3.0". Only amounts above zero get a "+"; negatives already carry
        // their sign and zero gets none.
        String amount = AmountFormatter.format(String.valueOf(item.getAmount() / 100.0));
        holder.setText(R.id.record_title, item.getTitle())
                .setText(R.id.record_time, DateUtils.format(item.getCreateTime(), "yyyy-MM-dd HH:mm"))
                .setText(R.id.record_amount, item.getAmount() > 0 ? "+" + amount : amount);
    }
}
