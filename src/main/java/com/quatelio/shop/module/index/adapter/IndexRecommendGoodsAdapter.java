/*
 * Binds ZoneListBean entries to the shared entrance child cell: each row gets the item's summary
 * as its text and its thumbnail, loaded by Glide into the image.
 */
package com.quatelio.shop.module.index.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.DensityUtils;
import utils.StringEllipsizer;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ZoneListBean;

import java.util.List;

public class IndexRecommendGoodsAdapter extends BaseQuickAdapter<ZoneListBean, BaseViewHolder> {


    public IndexRecommendGoodsAdapter(@Nullable List<ZoneListBean> data) {
        super(R.layout.item_shop_goods_entrance_child_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ZoneListBean item) {
        TextView textview = helper.getView(R.id.textview);
        ImageView imageView = helper.getView(R.id.imageview);
        // The summary goes through StringEllipsizer with the pixel value of 8dp and the arguments
        // 0 and 1. NewTodaySpecialListAdapter makes the same call for its price cells.
        textview.setText(StringEllipsizer.format(item.getSummary(), DensityUtils.dp2px(8), 0, 1));
        Glide.with(getContext()).load(item.getThumb()).into(imageView);
    }
}
