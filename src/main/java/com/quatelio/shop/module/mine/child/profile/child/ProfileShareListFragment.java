/*
 * Fills ProfileRecordListFragment's hooks for shares: records come from presenter.loadShares, and
 * the private and empty notices get their own texts.
 */
package com.quatelio.shop.module.mine.child.profile.child;

/**
 * The profile page's 幸运晒单 tab: the user's latest shares.
 */
public class ProfileShareListFragment extends ProfileRecordListFragment {

    /**
     * Goes through withArguments so the user id and both privacy flags are kept in the arguments
     * bundle that initView reads.
     */
    public static ProfileShareListFragment newInstance(String userId, boolean singlePrivacy, boolean globalPrivacy) {
        return withArguments(new ProfileShareListFragment(), userId, singlePrivacy, globalPrivacy);
    }

    @Override
    protected void loadRecords() {
        presenter.loadShares(userId);
    }

    @Override
    protected String privateText() {
        return "该用户已将晒单内容设为私密";
    }

    @Override
    protected String emptyText() {
        return "暂无晒单记录";
    }
}
