/*
 * Shows exchangeable goods on an index screen, each with a picture, name and exchange points. It
 * registers no child click views and does not load further pages. The public itemHeight field sets
 * the height of the picture, and convert reads it on each bind.
 */
package com.quatelio.shop.module.lottery.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.imageview.ShapeableImageView;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ExchangeGoodsListEntity;

import java.util.List;

public class IndexExchangeGoodsAdapter extends BaseQuickAdapter<ExchangeGoodsListEntity.DataEntity, BaseViewHolder> {

    public int itemHeight;

    /**
     * itemHeight is the picture height in pixels. Passing 0 keeps the layout's own height.
     */
    public IndexExchangeGoodsAdapter(@Nullable List<ExchangeGoodsListEntity.DataEntity> data, int itemHeight) {
        super(R.layout.index_item_exchange_goods, data);
        this.itemHeight = itemHeight;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ExchangeGoodsListEntity.DataEntity entity) {
        ShapeableImageView shapeableImageView = holder.getView(R.id.siv_exchange_goods_pic);
        ImageLoader.load(getContext(), entity.getThumb(), shapeableImageView);
        // The cast needs the picture's parent to be a ConstraintLayout. For example, itemHeight
        // 300 makes the picture 300 px tall whatever height the layout gives it, and 0 skips this
        // block.
        if (itemHeight != 0) {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) shapeableImageView.getLayoutParams();
            layoutParams.height = itemHeight;
            shapeableImageView.setLayoutParams(layoutParams);
        }
        holder.setText(R.id.tv_exchange_name, entity.getName());
        // Exchange points are shown as String.valueOf of the value, with no unit added.
        holder.setText(R.id.tv_exchange_integral, String.valueOf(entity.getExchangeAward()));
    }

}
