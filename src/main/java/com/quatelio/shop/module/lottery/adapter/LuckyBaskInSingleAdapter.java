/*
 * Binds each winner's share post into a row. The two buttons are reported through the base
 * adapter's child-click mechanism, so they reach whatever item-child-click listener is set on the
 * adapter, told apart by view id. The text has its own click listener that passes the row's
 * position to OnDetailListener.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.ImageLoader;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.MineBaskInSingleBean;

import java.util.List;

/**
 * Share (bask) posts of winners: author, time and text, with "draw again" and "details" buttons
 * (child clicks). A tap on the text opens the details through the listener.
 */
public class LuckyBaskInSingleAdapter extends BaseQuickAdapter<MineBaskInSingleBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * Receives the adapter position at tap time, which is RecyclerView.NO_POSITION (-1) if the row
     * is being removed.
     */
    public interface OnDetailListener {
        void onDetail(int position);
    }

    public final OnDetailListener listener;

    public LuckyBaskInSingleAdapter(@Nullable List<MineBaskInSingleBean> data, OnDetailListener listener) {
        super(R.layout.item_lucky_bask, data);
        this.listener = listener;
        // Registering the ids here, once, is what makes taps on these two views arrive as item
        // child clicks.
        addChildClickViewIds(R.id.tv_lottery_again, R.id.tv_detail);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, MineBaskInSingleBean item) {
        // Without an avatar the view is cleared, showing its background
        ImageLoader.load(getContext(), item.getAvatar(), (ImageView) helper.getView(R.id.iv_user_pic));
        helper.setText(R.id.tv_name, item.getNickName());
        helper.setText(R.id.tv_create_time, item.getCreateTime());
        helper.setText(R.id.tv_content, item.getShareContent());
        // The position is read when tapped, not captured at bind, so it stays right after rows
        // above are inserted or removed.
        helper.getView(R.id.tv_content).setOnClickListener(v -> listener.onDetail(helper.getAdapterPosition()));
    }
}
