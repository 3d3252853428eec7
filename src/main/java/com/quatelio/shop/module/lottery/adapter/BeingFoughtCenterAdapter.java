/*
 * Lists in-progress items with load-more support, each row showing the goods thumbnail, a
 * countdown to the item's end time, and the goods name with a single tag built from its cycle
 * number. The countdown handling matches BeingFoughtAdapter: a fresh start on every bind, a stop
 * on detach and a restart on re-attach. The view's tag holds the last bound item and marks that
 * the listener is already added.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.ImageLoader;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.BeingFoughtCenterBean;
import com.quatelio.shop.widget.TagTextView;

import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.ArrayList;
import java.util.List;

public class BeingFoughtCenterAdapter extends BaseQuickAdapter<BeingFoughtCenterBean, BaseViewHolder> implements LoadMoreModule {
    public BeingFoughtCenterAdapter(@Nullable List<BeingFoughtCenterBean> data) {
        super(R.layout.item_being_fought_center, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BeingFoughtCenterBean item) {
        ImageLoader.load(getContext(), item.getGoodsThumbUrl(), (ImageView) helper.getView(R.id.iv_goods_img));
        CountdownView cv = helper.getView(R.id.cv_count_time);
        startCountdown(item.getEndTime(), cv);
        bindAttachListener(cv, item);
        // A new list is built on each bind and holds only the cycle tag; it is passed to
        // TagTextView together with the name and the tag layout.
        List<String> tagList = new ArrayList<>();
        tagList.add("第" + item.getCycle() + "期");
        ((TagTextView) helper.getView(R.id.tv_goods_name)).setTags(item.getGoodsName(), tagList, R.layout.layout_tag_orange);
    }

    /**
     * Restarts the countdown when the view is re-attached and stops it when detached.
     */
    public final void bindAttachListener(CountdownView cv, BeingFoughtCenterBean item) {
        // A recycled view keeps the one listener it got first, which reads the item bound last.
        boolean listening = cv.getTag() != null;
        // Updated before the early return, so an already registered listener restarts the
        // countdown for this item.
        cv.setTag(item);
        if (listening) {
            return;
        }
        cv.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                startCountdown(((BeingFoughtCenterBean) cv.getTag()).getEndTime(), cv);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                cv.stop();
            }
        });
    }

    /**
     * An end time at or before now stops the view and shows zeros rather than starting a
     * non-positive countdown.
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
}
