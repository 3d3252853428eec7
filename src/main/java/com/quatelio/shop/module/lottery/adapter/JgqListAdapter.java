/*
 * Shows zone entries in a grid of logos with names. The logo size comes from each entry's summary,
 * and the name's text size comes from the list's item count. convert works out both sizes on every
 * bind, so a change in the item count changes the text size only in rows bound after it.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import utils.DensityUtils;
import utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ZoneListBean;

import java.util.List;

public class JgqListAdapter extends BaseQuickAdapter<ZoneListBean, BaseViewHolder> {

    public JgqListAdapter(@Nullable List<ZoneListBean> data) {
        super(R.layout.item_jgg_list, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ZoneListBean bean) {
        ImageLoader.load(getContext(), bean.getThumb(), (ImageView) holder.getView(R.id.iv_zone_logo));
        holder.setText(R.id.tv_name, bean.getName());
        ImageView ivZoneLogo = holder.getView(R.id.iv_zone_logo);
        TextView textView = holder.getView(R.id.tv_name);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ivZoneLogo.getLayoutParams();
        // 36 dp is used when the summary is null or not an integer. For example, '48' gives
        // dp2px(48), while '48.5' or null throws, prints the stack trace and keeps 36 dp.
        int logoSize = DensityUtils.dp2px(36.0F);
        try {
            // The summary field carries the logo size in dp
            logoSize = DensityUtils.dp2px(Integer.parseInt(bean.getSummary()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Exactly five items gives the largest text size; any other count, fewer or more, gives
        // the smallest.
        if (getData().size() == 5) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimensionPixelSize(R.dimen.zone_text_size_largest));
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimensionPixelSize(R.dimen.zone_text_size_smallest));
        }
        // Width and height get the same value, so the logo is always square. The cast above needs
        // the logo's parent to be a ConstraintLayout.
        layoutParams.height = logoSize;
        layoutParams.width = logoSize;
        ivZoneLogo.setLayoutParams(layoutParams);
    }

}
