/*
 * Shows exchangeable goods in a paged list with a picture, name and exchange points, and
 * LoadMoreModule lets the host load further pages. The itemHeight field can fix the height of the
 * picture, and convert reads it again on each bind.
 */
package com.quatelio.shop.module.lottery.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ExchangeGoodsListEntity;
import com.quatelio.shop.widget.RadiusImageView;

import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class ExchangeGoodsListAdapter extends BaseQuickAdapter<ExchangeGoodsListEntity.DataEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Public, and read on every bind, so a new value takes effect only in rows bound after the
     * change.
     */
    public int itemHeight;

    /**
     * itemHeight is the picture height in pixels. Passing 0 keeps the height from the layout.
     */
    public ExchangeGoodsListAdapter(@Nullable List<ExchangeGoodsListEntity.DataEntity> data, int itemHeight) {
        super(R.layout.item_exchange_goods_list, data);
        this.itemHeight = itemHeight;
        // Taps on ll_exchange_goods reach the host through the base adapter's child click
        // listener.
        addChildClickViewIds(R.id.ll_exchange_goods);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ExchangeGoodsListEntity.DataEntity entity) {
        RadiusImageView radiusImageView = holder.getView(R.id.siv_goods_pic);
        radiusImageView.setRadius(4, 4, 0, 0);
        holder.setText(R.id.tv_goods_name, entity.getName());
        holder.setText(R.id.tv_goods_integral, String.valueOf(entity.getExchangeAward()));
        // When the value is 0, the layout's own height stays. The cast needs the picture's parent
        // to be a ConstraintLayout; otherwise it throws ClassCastException.
        if (itemHeight != 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) radiusImageView.getLayoutParams();
            layoutParams.height = itemHeight;
            radiusImageView.setLayoutParams(layoutParams);
        }
        ImageLoader.load(getContext(), entity.getThumb(), radiusImageView);
    }

}
