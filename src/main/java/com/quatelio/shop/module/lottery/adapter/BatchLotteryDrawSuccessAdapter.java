/*
 * Shows one row per product after a batch draw, with the count of numbers held, the chosen period
 * in minutes, the product name and thumbnail, and a hit rate. The hit rate is the share of the
 * product's total numbers that the row holds, shown as red-highlighted text and as seek-bar
 * progress. Taps on the view-code element are registered as child clicks for the host to handle.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.AmountFormatter;
import utils.ImageLoader;
import utils.SpanUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.StartDrawEntity;

import java.util.List;

public class BatchLotteryDrawSuccessAdapter extends BaseQuickAdapter<StartDrawEntity, BaseViewHolder> {

    public BatchLotteryDrawSuccessAdapter(@Nullable List<StartDrawEntity> data) {
        super(R.layout.item_start_draw_list, data);
        addChildClickViewIds(R.id.tv_view_code_normal);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, StartDrawEntity item) {
        helper.setText(R.id.tv_total_lottery, "号码x" + item.getNumbers().size());
        helper.setText(R.id.tv_linkage_values, "取值时间选择：" + item.getPeriodTime() + "分钟");
        // Held numbers over total, times 100: 5 of 20 gives 25.0, and the seek bar gets the
        // truncated int, so 33.33 shows as 33.
        float percent = item.getNumbers().size() * 1.0f / item.getTotalNumber() * 100;
        String content = "当前中奖率：" + AmountFormatter.format(String.valueOf(percent)) + "%";
        // Index 6 is the length of the label before the value, so the color covers the figure and
        // the percent sign.
        helper.setText(R.id.tv_procuct_hit, SpanUtils.colorSpan(content, Color.RED, 6, content.length()));
        helper.setText(R.id.tv_title, item.getLocalProductName());
        ImageLoader.load(getContext(), item.getLocalThumb(), (ImageView) helper.getView(R.id.iv_product_img));
        ((SeekBar) helper.getView(R.id.sb_progress)).setProgress((int) percent);
    }
}
