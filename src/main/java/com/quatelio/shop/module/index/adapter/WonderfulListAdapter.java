/*
 * Binds a RecommendListBean into the goods card of a paged list; LoadMoreModule lets the
 * BaseQuickAdapter library attach its load-more support. Each bind sets the reward visibility, the
 * name, a price restyled with spans, the image corners, and an image height fixed by the caller.
 */
package com.quatelio.shop.module.index.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import utils.AmountFormatter;
import utils.DensityUtils;
import utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.RecommendListBean;
import com.quatelio.shop.widget.RadiusImageView;

import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class WonderfulListAdapter extends BaseQuickAdapter<RecommendListBean, BaseViewHolder> implements LoadMoreModule {
    /**
     * Pixel height applied to every card image on bind; changing it later only affects rows bound
     * afterwards.
     */
    public int itemHeight;

    public WonderfulListAdapter(@Nullable List<RecommendListBean> data, int height) {
        super(R.layout.item_shop_good_layout, data);
        itemHeight = height;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, RecommendListBean item) {

        TextView textViewReward = helper.getView(R.id.text_good_reward);
        // Visibility is set in both branches because views are recycled; otherwise a row with an
        // award of 0 or less would keep the previous item's reward text.
        if (item.getAward() > 0) {
            textViewReward.setText("赠" + item.getAward());
            textViewReward.setVisibility(View.VISIBLE);
        } else {
            textViewReward.setVisibility(View.GONE);
        }
        helper.setText(R.id.text_good_name, item.getName());
        TextView textSalePrice = helper.getView(R.id.text_sale_price);
        textSalePrice.setText("¥" + AmountFormatter.format(String.valueOf(item.getSalePrice() / 100f)));

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(textSalePrice.getText().toString());
        // For "¥19.99", the ¥ at index 0 gets 11dp and indices 1 through the end are bold.
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(11)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        spannableStringBuilder.setSpan(new StyleSpan(Typeface.BOLD), 1, textSalePrice.getText().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        textSalePrice.setText(spannableStringBuilder);


        RadiusImageView imageView = helper.getView(R.id.iv_goods);
        int dp = DensityUtils.dp2px(6);
        // The first two radius arguments get 6dp and the last two get 0.
        imageView.setRadius(dp, dp, 0, 0);

        // The cast requires the image's parent in item_shop_good_layout to be a ConstraintLayout;
        // otherwise binding throws ClassCastException.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
        layoutParams.height = itemHeight;
        imageView.setLayoutParams(layoutParams);

        ImageLoader.load(getContext(), item.getThumb(), helper.getView(R.id.iv_goods));
    }
}
