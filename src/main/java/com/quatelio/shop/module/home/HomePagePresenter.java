package com.quatelio.shop.module.home;

import api.ApiClient;

import base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import user.UserManager;

/**
 * Loads the page config of the home screen: the guests' (/page) or, logged in, the user's
 * (/pageLogin).
 */
public class HomePagePresenter extends BasePresenter<HomePageView> {

    public HomePagePresenter(HomePageView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void loadPageConfig(boolean refresh) {
        disposables.add((UserManager.getInstance().isLogin()
                ? ApiClient.getService().getLoginPageConfig()
                : ApiClient.getService().getPageConfig())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(pageConfig -> {
                    if (getView() != null) {
                        getView().showPageConfig(pageConfig, refresh);
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().onPageConfigFailed(refresh);
                    }
                }));
    }
}
