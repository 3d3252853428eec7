/*
 * Renders a row of category tags and highlights the one whose id matches selectedId with a
 * distinct text color, background and the larger of two text sizes, while every other tag gets the
 * default style. The selection lives only in the public selectedId string, set through the
 * constructor or setSelectedId and compared on each bind, so a tag changes style only when its row
 * is rebound.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ClassifyTagEntity;

import java.util.List;

public class ActiveCategoryAdapter extends BaseQuickAdapter<ClassifyTagEntity, BaseViewHolder> {
    public String selectedId;

    public ActiveCategoryAdapter(@Nullable List<ClassifyTagEntity> data, String selectedId) {
        super(R.layout.item_active_category, data);
        this.selectedId = selectedId;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, ClassifyTagEntity item) {
        TextView textView = helper.getView(R.id.tv_text);
        textView.setText(item.getTagName());
        Resources resources;
        int sizeRes;
        // A null selectedId matches no row, since equals(null) is false, so every tag is drawn
        // unselected.
        if (item.getId().equals(selectedId)) {
            textView.setTextColor(getContext().getResources().getColor(R.color.color_f90));
            textView.setBackgroundResource(R.drawable.shape_radius_375aff_2);
            resources = getContext().getResources();
            sizeRes = R.dimen.size_14;
        } else {
            textView.setTextColor(getContext().getResources().getColor(R.color.color_373));
            textView.setBackgroundResource(R.drawable.shape_raduis375aff_3);
            resources = getContext().getResources();
            sizeRes = R.dimen.size_12;
        }
        // In pixels, so the dimension already resolved to pixels is applied without being scaled
        // again.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(sizeRes));
    }

    /**
     * Only stores the id; the adapter must be notified afterwards so that visible rows rebind and
     * pick up the new highlight.
     */
    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }
}
