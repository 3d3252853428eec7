/*
 * Binds each in-progress item to a row with its thumbnail, joined count, total, remaining count, a
 * progress bar and a countdown to the item's end time. startCountdown runs on every bind, and
 * bindAttachListener stops the countdown on detach and restarts it from the current clock on
 * attach. The view's tag holds the item last bound to it and also marks that its listener has
 * already been added.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.ImageLoader;
import utils.SpanUtils;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.BeingFoughtCenterBean;

import java.util.List;

public class BeingFoughtAdapter extends BaseQuickAdapter<BeingFoughtCenterBean, BaseViewHolder> {

    public BeingFoughtAdapter(@Nullable List<BeingFoughtCenterBean> data) {
        super(R.layout.item_being_fought, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BeingFoughtCenterBean item) {
        ImageLoader.load(getContext(), item.getGoodsThumbUrl(), (ImageView) helper.getView(R.id.iv_goods_img));
        // Joined is amount minus remaining: an amount of 50 with 20 remaining shows 30 and a 60%
        // bar. Index 3 starts the color after the three-character label, as index 2 does for the
        // two labels below.
        String speedTxt = "已参与" + (item.getAmount() - item.getRemaining());
        ((TextView) helper.getView(R.id.tv_participation)).setText(
                SpanUtils.colorSpan(speedTxt, Color.RED, 3, speedTxt.length())
        );
        String totalTxt = "总量" + item.getAmount();
        ((TextView) helper.getView(R.id.tv_total)).setText(
                SpanUtils.colorSpan(totalTxt, Color.RED, 2, totalTxt.length())
        );
        ((ProgressBar) helper.getView(R.id.pb_speed)).setProgress((int) ((item.getAmount() - item.getRemaining()) * 1.0 / item.getAmount() * 100));
        String remTxt = "剩余" + item.getRemaining();
        ((TextView) helper.getView(R.id.tv_remaining)).setText(
                SpanUtils.colorSpan(remTxt, Color.RED, 2, remTxt.length())
        );
        CountdownView cv = helper.getView(R.id.cv_count_time);
        helper.setGone(R.id.cv_count_time, false);
        startCountdown(item.getEndTime(), cv);
        bindAttachListener(cv, item);
    }

    /**
     * Restarts the countdown when the view is re-attached and stops it when detached.
     */
    public final void bindAttachListener(CountdownView cv, BeingFoughtCenterBean item) {
        // A recycled view keeps the one listener it got first, which reads the item bound last.
        boolean listening = cv.getTag() != null;
        // The tag is replaced before the early return; returning first would make the existing
        // listener restart the previous item's countdown.
        cv.setTag(item);
        if (listening) {
            return;
        }
        cv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                Log.e("~~~", "onViewAttachedToWindow: " + v.getId());
                // Time left is recomputed from now, so time spent off screen is counted.
                startCountdown(((BeingFoughtCenterBean) cv.getTag()).getEndTime(), cv);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                cv.stop();
            }
        });
    }

    /**
     * Time left is the end time minus now, in milliseconds: an end one minute ahead starts a 60000
     * ms count, and an end at or before now stops the view and shows zeros.
     */
    public final void startCountdown(long endTime, CountdownView cv) {
        long remainTime = endTime - System.currentTimeMillis();
        if (remainTime > 0) {
            cv.start(remainTime);
        } else {
            cv.stop();
            cv.allShowZero();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }
}
