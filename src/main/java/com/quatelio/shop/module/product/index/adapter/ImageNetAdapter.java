/*
 * Feeds a Banner with zone pictures. It builds its own page view, a RadiusImageView with all four
 * corners rounded, and on bind loads the zone's thumb through ImageLoader.
 */
package com.quatelio.shop.module.product.index.adapter;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import com.quatelio.shop.entity.ZoneListBean;
import com.quatelio.shop.widget.RadiusImageView;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;

import java.util.List;

import utils.ImageLoader;

/**
 * Banner pages showing each zone's picture with rounded corners of the given radius in px.
 */
public class ImageNetAdapter extends BannerImageAdapter<ZoneListBean> {

    /**
     * The same radius applies to every corner of every page and is fixed at construction.
     */
    private final int radius;

    public ImageNetAdapter(List<ZoneListBean> data, int radius) {
        super(data);
        this.radius = radius;
    }

    @Override
    public BannerImageHolder onCreateHolder(android.view.ViewGroup parent, int viewType) {
        // Built in code with a null attribute set, so the layout params, scale type and radius
        // must all be set here.
        RadiusImageView imageView = new RadiusImageView(parent.getContext(), null);
        // MATCH_PARENT in both directions makes each page fill the banner, and CENTER_CROP then
        // crops the picture to it.
        imageView.setLayoutParams(new android.view.ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        imageView.setScaleType(android.widget.ImageView.ScaleType.CENTER_CROP);
        imageView.setRadius(radius, radius, radius, radius);
        return new BannerImageHolder(imageView);
    }

    @Override
    public void onBindView(BannerImageHolder holder, ZoneListBean data, int position, int size) {
        ImageLoader.load(holder.imageView.getContext(), data.getThumb(), holder.imageView);
    }
}
