/*
 * Binds zone entries into tiles. The name label's background is picked by adapter position, and
 * the image height is fixed by the caller at construction.
 */
package com.quatelio.shop.module.index.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ZoneListBean;

import java.util.List;

public class ZoneListAdapter extends BaseQuickAdapter<ZoneListBean, BaseViewHolder> {

    public int itemHeight;

    public ZoneListAdapter(@Nullable List<ZoneListBean> data, int height) {
        super(R.layout.item_index_zone_layout, data);
        itemHeight = height;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ZoneListBean item) {

        helper.setText(R.id.text_name, item.getName());

        TextView textViewName = helper.getView(R.id.text_name);

        // Positions 0 to 3 get the special tag, red, purple and blue backgrounds; every later
        // position, and NO_POSITION, falls back to the special tag. Every branch sets a
        // background, so a recycled label never keeps an old one.
        if (helper.getAdapterPosition() == 0) {
            textViewName.setBackgroundResource(R.drawable.bg_index_special_tag);
        }else if (helper.getAdapterPosition() ==1) {
            textViewName.setBackgroundResource(R.drawable.index_text_bg_red);
        } else if (helper.getAdapterPosition() == 2) {
            textViewName.setBackgroundResource(R.drawable.index_text_bg_purple);
        } else if (helper.getAdapterPosition() == 3) {
            textViewName.setBackgroundResource(R.drawable.index_text_bg_blue);
        }else {
            textViewName.setBackgroundResource(R.drawable.bg_index_special_tag);
        }

        ImageView imageView = helper.getView(R.id.iv_goods);

        Glide.with(getContext()).load(item.getThumb()).into(imageView);

        // Requires a ConstraintLayout parent for iv_goods; the height is reapplied on each bind,
        // so a recycled tile always matches itemHeight.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = itemHeight;
        imageView.setLayoutParams(layoutParams);
    }
}
