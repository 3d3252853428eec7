/*
 * Binds a RecommendListBean into a special-offer card: a price with mixed text sizes, a reward
 * line, a rounded thumbnail, the name, and a background tinted by row parity. The price is first
 * set as plain text, then read back and restyled with spans, so these two steps must stay in that
 * order.
 */
package com.quatelio.shop.module.index.adapter;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import utils.AmountFormatter;
import utils.DensityUtils;
import utils.ShapeUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.RecommendListBean;
import com.quatelio.shop.widget.RadiusImageView;

public class TodaySpecialListAdapter extends BaseQuickAdapter<RecommendListBean, BaseViewHolder> {

    protected TodaySpecialListAdapter() {
        super(0, null);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RecommendListBean item) {

        TextView textSalePrice = helper.getView(R.id.text_sale_price);
        // Price is stored in hundredths, so 1999 shows as "¥ 19.99"; the space after ¥ sits at
        // index 1, which the spans below depend on.
        textSalePrice.setText("¥ " + AmountFormatter.format(String.valueOf(item.getSalePrice() / 100f)));

        helper.setText(R.id.text_good_adward, "送" + item.getAward() + "云朵");
        RadiusImageView imageView = helper.getView(R.id.iv_goods);
        int dp = DensityUtils.dp2px(6);
        imageView.setRadius(dp, dp, dp, dp);

        Glide.with(getContext()).load(item.getThumb()).into((ImageView) helper.getView(R.id.iv_goods));

        helper.setText(R.id.tv_goods_name, item.getName());

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(textSalePrice.getText().toString());
        // For "¥ 19.99", index 0 (the ¥) gets 7dp, index 1 (the space) gets 6dp, and indices 2
        // through the end are bold.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(7)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(6)), 1, 2, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 2, textSalePrice.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textSalePrice.setText(spannableStringBuilder);

        ConstraintLayout rootLayout = helper.getView(R.id.root_layout);
        // Even adapter positions get color_ffd6d6 and odd ones get color_E8E8E8;
        // RecyclerView.NO_POSITION (-1) gives -1 % 2 == -1 and so takes the odd colour.
        Drawable background = ShapeUtils.createShape(helper.getAdapterPosition() % 2 == 0 ? DensityUtils.dp2px(4) : DensityUtils.dp2px(4), helper.getAdapterPosition() % 2 == 0 ? getContext().getResources().getColor(R.color.color_ffd6d6) : getContext().getResources().getColor(R.color.color_E8E8E8), true, 0);
        rootLayout.setBackground(background);
    }
}
