/*
 * Feeds a Banner its image pages. The library's base adapter builds each page's ImageView; this
 * class only sets the scale type and loads the URL through ImageLoader.
 */
package com.quatelio.shop.module.product.detail.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import utils.ImageLoader;

/**
 * Banner pages of a goods' pictures (URLs), each filling the banner.
 */
public class ProjectDetailBannerAdapter extends BannerImageAdapter<String> {

    public ProjectDetailBannerAdapter(List<String> images) {
        super(images);
    }

    @Override
    public BannerImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // The base holder is kept and only its ImageView is changed: CENTER_CROP fills the page
        // and crops what overflows while keeping the picture's aspect ratio.
        BannerImageHolder holder = super.onCreateHolder(parent, viewType);
        holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return holder;
    }

    @Override
    public void onBindView(BannerImageHolder holder, String url, int position, int size) {
        ImageLoader.load(holder.imageView.getContext(), url, holder.imageView);
    }
}
