/*
 * Shows product categories as tabs and highlights the row whose adapter position equals
 * selectedPosition. An int field starts at 0, so the first row is highlighted until the position
 * changes.
 */
package com.quatelio.shop.module.lottery.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ProductCategoryEntity;

import java.util.List;

public class LotteryAllProductCategoryAdapter extends BaseQuickAdapter<ProductCategoryEntity, BaseViewHolder> {

    /**
     * Written directly or through setSelectedPosition. Neither way refreshes rows; the highlight
     * moves only when the caller notifies the adapter.
     */
    public int selectedPosition;

    public LotteryAllProductCategoryAdapter(@Nullable List<ProductCategoryEntity> data) {
        super(R.layout.item_lottery_all_product_category, data);
    }

    @Override
    public void convert(BaseViewHolder holder, ProductCategoryEntity entity) {
        holder.setText(R.id.tv_category_name, entity.getName());
        // The selected row shows siv_bg, a white background and main_red text. Every other row
        // gets an invisible siv_bg, an f5f5f5 background and re_black_33 text, so recycled rows
        // lose an old highlight.
        if (selectedPosition == holder.getAdapterPosition()) {
            holder.setVisible(R.id.siv_bg, true);
            holder.setBackgroundColor(R.id.tv_category_name, getContext().getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_category_name, getContext().getResources().getColor(R.color.main_red));
        } else {
            holder.setVisible(R.id.siv_bg, false);
            holder.setBackgroundColor(R.id.tv_category_name, getContext().getResources().getColor(R.color.f5f5f5));
            holder.setTextColor(R.id.tv_category_name, getContext().getResources().getColor(R.color.re_black_33));
        }
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
