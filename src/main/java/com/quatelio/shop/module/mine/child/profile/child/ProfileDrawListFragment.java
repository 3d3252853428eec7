/*
 * Fills ProfileRecordListFragment's hooks for draws: records come from presenter.loadDraws, and
 * the private and empty notices get their own texts.
 */
package com.quatelio.shop.module.mine.child.profile.child;

/**
 * The profile page's 选时抽奖 tab: the user's latest draws.
 */
public class ProfileDrawListFragment extends ProfileRecordListFragment {

    /**
     * Goes through withArguments so the user id and both privacy flags are kept in the arguments
     * bundle that initView reads.
     */
    public static ProfileDrawListFragment newInstance(String userId, boolean singlePrivacy, boolean globalPrivacy) {
        return withArguments(new ProfileDrawListFragment(), userId, singlePrivacy, globalPrivacy);
    }

    @Override
    protected void loadRecords() {
        presenter.loadDraws(userId);
    }

    @Override
    protected String privateText() {
        return "该用户已将抽奖内容设为私密";
    }

    @Override
    protected String emptyText() {
        return "暂无抽奖记录";
    }
}
