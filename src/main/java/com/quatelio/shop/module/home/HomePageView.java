/*
 * Contract between HomePagePresenter and the home screen: one call on success and one on failure,
 * each carrying back the refresh flag that was given to the load.
 */
package com.quatelio.shop.module.home;

import base.BaseView;

import com.quatelio.shop.entity.PageConfigEntity;

/**
 * The home screen as its presenter reports to it.
 */
public interface HomePageView extends BaseView {

    /**
     * The page config arrived; refresh tells a pull-to-refresh from a new load of the tabs.
     */
    void showPageConfig(PageConfigEntity pageConfig, boolean refresh);

    void onPageConfigFailed(boolean refresh);
}
