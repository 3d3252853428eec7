/*
 * Shows lottery products in a paged list with a name, a number and a picture. The host loads
 * further pages through LoadMoreModule and handles taps on vw_bottom_bg through the child click
 * listener.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ProductDetailEntity;

import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class LotteryAllProductAdapter extends BaseQuickAdapter<ProductDetailEntity, BaseViewHolder> implements LoadMoreModule {

    public LotteryAllProductAdapter(@Nullable List<ProductDetailEntity> data) {
        super(R.layout.item_lottery_all_product, data);
        addChildClickViewIds(R.id.vw_bottom_bg);
    }

    @Override
    public void convert(BaseViewHolder holder, ProductDetailEntity entity) {
        holder.setText(R.id.tv_product_name, entity.getName());
        // tv_price shows String.valueOf of the product's total number.
        holder.setText(R.id.tv_price, String.valueOf(entity.getTotalNumber()));
        ImageLoader.load(getContext(), entity.getThumb(), (ImageView) holder.getView(R.id.iv_pic));
    }
}
