/*
 * Binds quiz history entries to item_profile_record rows, the same row layout the profile record
 * tabs use. It implements LoadMoreModule so a screen can page through the history.
 */
package com.quatelio.shop.module.mine.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.quatelio.shop.R;
import com.quatelio.shop.entity.ProfileGuessListEntity;

import java.util.List;

/**
 * A row of a profile's quiz history: the question, the answer chosen and whether it won.
 */
public class ProfileGuessListAdapter extends BaseQuickAdapter<ProfileGuessListEntity.GuessHistoryEntity, BaseViewHolder>
        implements LoadMoreModule {

    public ProfileGuessListAdapter(List<ProfileGuessListEntity.GuessHistoryEntity> data) {
        super(R.layout.item_profile_record, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ProfileGuessListEntity.GuessHistoryEntity item) {
        // The answer is shown after a fixed label, and isWin picks one of two fixed state texts;
        // nothing else of the entry is read.
        holder.setText(R.id.record_title, item.getTitle())
                .setText(R.id.record_detail, "我的选择：" + item.getAnswer())
                .setText(R.id.record_state, item.isWin() ? "猜中" : "未猜中");
    }
}
