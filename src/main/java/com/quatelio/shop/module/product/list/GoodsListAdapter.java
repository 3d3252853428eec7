/*
 * Binds ProductDetailEntity items to item_shop_good_layout cards and implements LoadMoreModule so
 * PagedList can page it. The adapter starts with no data, and later setList or addData calls fill
 * it.
 */
package com.quatelio.shop.module.product.list;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ProductDetailEntity;

import utils.AmountFormatter;
import utils.ImageLoader;

/**
 * Goods cards of the goods list and the search results: picture, name and price, in the home
 * tab's card layout.
 */
public class GoodsListAdapter extends BaseQuickAdapter<ProductDetailEntity, BaseViewHolder> implements LoadMoreModule {

    public GoodsListAdapter() {
        super(R.layout.item_shop_good_layout);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ProductDetailEntity item) {
        holder.setText(R.id.text_good_name, item.getName());
        // getSalePrice is taken in hundredths of a yuan: 1999 / 100f gives 19.99, which
        // AmountFormatter formats after the yuan sign.
        holder.setText(R.id.text_sale_price, "¥" + AmountFormatter.format(String.valueOf(item.getSalePrice() / 100f)));
        // The layout's reward text is hidden on every bind, so a recycled card never shows one.
        holder.getView(R.id.text_good_reward).setVisibility(View.GONE);
        ImageLoader.load(getContext(), item.getThumb(), holder.getView(R.id.iv_goods));
    }
}
