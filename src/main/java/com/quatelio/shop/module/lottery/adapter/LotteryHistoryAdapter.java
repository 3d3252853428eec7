/*
 * Shows the people who took part in a lottery in a paged list: avatar with a default, VIP badges,
 * time, name with location, how many times they joined and, when showCycle is true, the round. The
 * join-count view sends taps to the host through the child click listener.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.StringUtils;
import utils.ImageLoader;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.DrawGoodRecordSubListEntity;

import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class LotteryHistoryAdapter extends BaseQuickAdapter<DrawGoodRecordSubListEntity, BaseViewHolder> implements LoadMoreModule {

    /**
     * Set once from the constructor's show argument. true shows the round text; false removes that
     * view from the layout.
     */
    public boolean showCycle;

    public LotteryHistoryAdapter(@Nullable List<DrawGoodRecordSubListEntity> data, boolean show) {
        super(R.layout.item_draw_history_join, data);
        addChildClickViewIds(R.id.tv_join_times);
        showCycle = show;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DrawGoodRecordSubListEntity bean) {
        ImageView avatar = holder.getView(R.id.iv_user_pic);
        if (StringUtils.isEmpty(bean.getAvatar())) {
            avatar.setBackgroundResource(R.drawable.default_avatar);
            // A recycled row drops the image an earlier bind loaded, or its pending load.
            Glide.with(getContext()).clear(avatar);
        } else {
            ImageLoader.load(getContext(), bean.getAvatar(), avatar);
        }

        // Level 0 hides both VIP images. Any other value loads the tag and circle images and shows
        // them, so recycled rows always get both states set.
        if (bean.getLevel() == 0) {
            holder.setVisible(R.id.iv_vip_header, false);
            holder.setVisible(R.id.iv_vip_round, false);
        } else {
            ImageLoader.load(getContext(), bean.getTag(), (ImageView) holder.getView(R.id.iv_vip_header));
            ImageLoader.load(getContext(), bean.getCircle(), (ImageView) holder.getView(R.id.iv_vip_round));
            holder.setVisible(R.id.iv_vip_header, true);
            holder.setVisible(R.id.iv_vip_round, true);
        }
        holder.setText(R.id.tv_create_time, bean.getCreateTime());
        String nickname;
        // The location is added only when both province and city are non-empty. For example,
        // nickname N with province A and city B gives 'N (A B)', while a missing city gives just
        // 'N'.
        if (!StringUtils.isEmpty(bean.getProvince()) && !StringUtils.isEmpty(bean.getCity())) {
            nickname = bean.getNickName() + " (" + bean.getProvince() + " " + bean.getCity() + ")";
        } else {
            nickname = bean.getNickName();
        }
        holder.setText(R.id.tv_name, nickname);
        // For example, amount 3 shows '参与3次>'.
        holder.setText(R.id.tv_join_times, "参与" + bean.getAmount() + "次>");
        if (showCycle) {
            // For example, cycle 12 shows '12期'.
            holder.setText(R.id.tv_cycle, bean.getCycle() + "期");
            holder.setVisible(R.id.tv_cycle, true);
        } else {
            holder.setGone(R.id.tv_cycle, true);
        }
    }

}
