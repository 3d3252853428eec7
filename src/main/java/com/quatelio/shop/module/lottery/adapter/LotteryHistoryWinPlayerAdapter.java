/*
 * Shows past lottery winners in a paged list: avatar with a default, VIP badges, name with
 * location, round, the time the user chose, the winning number and how many times they joined. The
 * join-count view sends taps to the host through the child click listener.
 */
package com.quatelio.shop.module.lottery.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import utils.StringUtils;
import utils.DateUtils;
import utils.ImageLoader;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.DrawWinRecordListSubListEntity;

import com.chad.library.adapter.base.module.LoadMoreModule;

import java.util.List;

public class LotteryHistoryWinPlayerAdapter extends BaseQuickAdapter<DrawWinRecordListSubListEntity, BaseViewHolder> implements LoadMoreModule {

    public LotteryHistoryWinPlayerAdapter(@Nullable List<DrawWinRecordListSubListEntity> data) {
        super(R.layout.item_lottery_history_win_player, data);
        addChildClickViewIds(R.id.tv_join_times);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, DrawWinRecordListSubListEntity bean) {
        ImageView avatar = holder.getView(R.id.iv_user_pic);
        if (StringUtils.isEmpty(bean.getAvatar())) {
            avatar.setBackgroundResource(R.drawable.default_avatar);
            // A recycled row drops the image an earlier bind loaded, or its pending load.
            Glide.with(getContext()).clear(avatar);
        } else {
            ImageLoader.load(getContext(), bean.getAvatar(), avatar);
        }

        boolean hasVip;
        if (bean.getLevel() == 0) {
            hasVip = false;
        } else {
            hasVip = true;
            ImageLoader.load(getContext(), bean.getTag(), (ImageView) holder.getView(R.id.iv_vip_header));
            ImageLoader.load(getContext(), bean.getCircle(), (ImageView) holder.getView(R.id.iv_vip_round));
        }
        // Both paths set hasVip before this, so a recycled row hides both badges for a level-0
        // winner.
        holder.setVisible(R.id.iv_vip_header, hasVip);
        holder.setVisible(R.id.iv_vip_round, hasVip);
        String nickname;
        // The location is added only when both province and city are non-empty, for example 'N (A
        // B)'; otherwise the row shows just the nickname.
        if (!StringUtils.isEmpty(bean.getProvince()) && !StringUtils.isEmpty(bean.getCity())) {
            nickname = bean.getNickName() + " (" + bean.getProvince() + " " + bean.getCity() + ")";
        } else {
            nickname = bean.getNickName();
        }
        holder.setText(R.id.tv_name, nickname);
        holder.setText(R.id.tv_num, bean.getCycle() + "期");
        // Multiplying by 1000L treats selectingTime as seconds and turns it into milliseconds, for
        // example 60 becomes 60000. The long literal makes the product long, so large values do
        // not overflow int.
        holder.setText(R.id.tv_select_time, "用户选择取值时间：" + DateUtils.format(bean.getSelectingTime() * 1000L, "yyyy-MM-dd HH:mm"));
        holder.setText(R.id.tv_winning_number, bean.getWindingNumber());
        holder.setText(R.id.tv_join_times, "参与" + bean.getAmount() + "次>");
    }

}
