/*
 * Shows share posts in a list, each with the poster's avatar, VIP badges, name, time and text.
 * convert sets the avatar and the visibility of both VIP images on every bind, so a recycled row
 * does not show the badges or picture of its earlier item.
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
import com.quatelio.shop.entity.MineBaskInSingleBean;

import java.util.List;

public class DrawShareAdapter extends BaseQuickAdapter<MineBaskInSingleBean, BaseViewHolder> {

    public DrawShareAdapter(@Nullable List<MineBaskInSingleBean> data) {
        super(R.layout.item_draw_share, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MineBaskInSingleBean bean) {
        ImageView avatar = holder.getView(R.id.iv_user_pic);
        // An empty avatar URL falls back to the default_avatar drawable, set as the background.
        if (StringUtils.isEmpty(bean.getAvatar())) {
            avatar.setBackgroundResource(R.drawable.default_avatar);
            // A recycled row drops the image an earlier bind loaded, or its pending load.
            Glide.with(getContext()).clear(avatar);
        } else {
            ImageLoader.load(getContext(), bean.getAvatar(), avatar);
        }

        boolean hasVip;
        // Level 0 means no VIP. Any other level, negative ones included, loads the tag and circle
        // images.
        if (bean.getLevel() == 0) {
            hasVip = false;
        } else {
            hasVip = true;
            ImageLoader.load(getContext(), bean.getTag(), (ImageView) holder.getView(R.id.iv_vip_header));
            ImageLoader.load(getContext(), bean.getCircle(), (ImageView) holder.getView(R.id.iv_vip_round));
        }
        // Both paths set hasVip, so a row reused from a VIP entry hides both badges when it shows
        // a level-0 entry.
        holder.setVisible(R.id.iv_vip_header, hasVip);
        holder.setVisible(R.id.iv_vip_round, hasVip);
        holder.setText(R.id.tv_name, bean.getNickName());
        holder.setText(R.id.tv_create_time, bean.getCreateTime());
        holder.setText(R.id.tv_content, bean.getShareContent());
    }

}
