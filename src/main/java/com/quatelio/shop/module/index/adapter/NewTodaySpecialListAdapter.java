/*
 * Fills the same entrance child cell as IndexRecommendGoodsAdapter, but shows a
 * RecommendListBean's price instead of a summary, plus its thumbnail.
 */
package com.quatelio.shop.module.index.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.AmountFormatter;
import utils.DensityUtils;
import utils.StringEllipsizer;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.RecommendListBean;

import java.util.List;

public class NewTodaySpecialListAdapter extends BaseQuickAdapter<RecommendListBean, BaseViewHolder> {
    public NewTodaySpecialListAdapter(@Nullable List<RecommendListBean> data) {
        super(R.layout.item_shop_goods_entrance_child_item, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RecommendListBean item) {
        TextView textview = helper.getView(R.id.textview);
        ImageView imageView = helper.getView(R.id.imageview);
        // Sale price is kept in hundredths: 1999 becomes 19.99f and the string "19.99", while 1000
        // becomes "10.0", before AmountFormatter.format runs; a ¥ sign is prefixed before the
        // StringEllipsizer pass.
        textview.setText(StringEllipsizer.format("¥" + AmountFormatter.format(String.valueOf(item.getSalePrice() / 100f)), DensityUtils.dp2px(8), 0, 1));
        Glide.with(getContext()).load(item.getThumb()).into(imageView);
    }
}
