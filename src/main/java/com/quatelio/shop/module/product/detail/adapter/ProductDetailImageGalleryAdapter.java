/*
 * Binds each picture URL to one item_product_detail_image row and hands the loading to ImageLoader
 * with the adapter's context.
 */
package com.quatelio.shop.module.product.detail.adapter;


import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;

import java.util.List;

import utils.ImageLoader;

/**
 * A goods' detail pictures (URLs), one under the other at full width.
 */
public class ProductDetailImageGalleryAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ProductDetailImageGalleryAdapter(List<String> images) {
        super(R.layout.item_product_detail_image, images);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String url) {
        // Rows are recycled, so every bind loads its own URL into the image view again instead of
        // relying on what the view showed before.
        ImageLoader.load(getContext(), url, holder.getView(R.id.iv_image));
    }
}
