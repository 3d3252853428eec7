/*
 * Fetches the home screen's page config through ApiClient and reports it to HomePageView. The
 * login state at call time picks the chain. The refresh flag goes back to the view unchanged, so
 * the view knows whether a pull-to-refresh or a tab rebuild asked for it.
 */
package com.quatelio.shop.module.home;

import api.ApiClient;

import base.BasePresenter;

import com.quatelio.shop.entity.MineInfoBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import user.UserManager;

/**
 * Loads the page config of the home screen: the guests' (/page) or, logged in, the user's
 * (/pageLogin), after keeping the user's data (fund info) in UserManager, so that the pages the
 * config builds find it; logged out, that data is cleared.
 */
public class HomePagePresenter extends BasePresenter<HomePageView> {

    public HomePagePresenter(HomePageView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void loadPageConfig(boolean refresh) {
        // flatMap makes the config request wait for fund info, so a fund info failure skips the
        // config request and goes to the error branch. Requests run on the io scheduler, and
        // results arrive on the main thread.
        disposables.add((UserManager.getInstance().isLogin()
                ? ApiClient.getService().getFundInfo().doOnNext(HomePagePresenter::keep)
                        .flatMap(info -> ApiClient.getService().getLoginPageConfig())
                : ApiClient.getService().getPageConfig().doOnNext(config -> keep(new MineInfoBean())))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageConfig -> {
                    // The view may be gone by the time the answer arrives; the result is then
                    // dropped.
                    if (getView() != null) {
                        getView().showPageConfig(pageConfig, refresh);
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().onPageConfigFailed(refresh);
                    }
                }));
    }

    /**
     * The amounts as the mine tab keeps them, and the user's own settings.
     */
    private static void keep(MineInfoBean info) {
        // Each value of the bean is copied into UserManager; for guests these are whatever a new
        // MineInfoBean holds.
        UserManager.getInstance().setBalance(info.getShellAmount());
        UserManager.getInstance().setFundAmount(info.getFundAmount());
        UserManager.getInstance().setAccountSafeEnabled(info.isAccountSafe());
        UserManager.getInstance().setUserType(info.getUserType());
        UserManager.getInstance().setInviteUrl(info.getInviteUrl());
        UserManager.getInstance().setHelpUrl(info.getHelpUrl());
    }
}
