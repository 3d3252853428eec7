/*
 * Every loader goes through request, which subscribes on IO, answers on the main thread, and
 * guards the callbacks. The two page config loaders differ only in endpoint and both call
 * finishRefresh on failure. The section loaders fetch fixed first pages and ignore errors.
 * loadProductList is the only paged loader and chooses replace or append by its page number.
 */
package lottery;

import api.ApiClient;

import base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the draw home page: the page config, then the sections it names.
 */
public class LotteryIndexPresenter extends BasePresenter<LotteryIndexView> {

    public LotteryIndexPresenter(LotteryIndexView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void loadPageConfig(boolean refresh) {
        request(ApiClient.getService().getPageConfig(), config -> getView().showPageConfig(config, refresh),
                () -> getView().finishRefresh());
    }

    public void loadUserPageConfig(boolean refresh) {
        request(ApiClient.getService().getLoginPageConfig(), config -> getView().showPageConfig(config, refresh),
                () -> getView().finishRefresh());
    }

    public void loadMessages() {
        // Fixed page 1 of 20 messages; onError is null, so a failure makes no view call.
        request(ApiClient.getService().getWonMessages(1, 20), bean -> getView().showMessages(bean), null);
    }

    public void loadGuessConfig() {
        request(ApiClient.getService().getGuessConfig(), config -> {
            // A closed guess config is not passed on, so the view gets no call at all.
            if (config.isOpen()) {
                getView().notifyGuessConfig(config);
            }
        }, null);
    }

    public void loadBeingFoughtList() {
        request(ApiClient.getService().getPublishedPeriods(1, 4), bean -> getView().showBeingFoughtList(bean), null);
    }

    public void loadExchangeGoods() {
        request(ApiClient.getService().getExchangeGoods(1, 6), bean -> getView().showExchangeGoods(bean), null);
    }

    public void loadClassifyTags() {
        request(ApiClient.getService().getDrawClassifyTags(), tags -> {
            // An empty tag list makes no view call.
            if (!tags.isEmpty()) {
                getView().showClassifyTags(tags);
            }
        }, null);
    }

    /**
     * Page 1 replaces the list, a later page is appended. priceOrder 1 sorts by price up, 2 down.
     */
    public void loadProductList(int pageNum, int pageSize, String classifyTagId, String sortType, int priceOrder) {
        // The loading state shows only for page 1, and the view is checked here because this call
        // bypasses request.
        if (pageNum == 1 && getView() != null) {
            getView().showLoading();
        }
        // priceOrder 1 sends true and 2 sends false; any other value also sends true.
        request(ApiClient.getService().getClassifyTagGoods(pageNum, pageSize, classifyTagId, sortType, priceOrder != 2),
                bean -> {
                    if (pageNum == 1) {
                        getView().showProductList(bean);
                    } else {
                        getView().appendProductList(bean);
                    }
                }, () -> {
                    // Errors end the refresh on page 1 and the load-more on later pages, matching
                    // how results are routed.
                    if (pageNum == 1) {
                        getView().finishRefresh();
                    } else {
                        getView().finishLoadMore();
                    }
                });
    }

    // Answers reach the view only while it is attached
    private <T> void request(Observable<T> call, Consumer<T> onResult, Runnable onError) {
        disposables.add(call.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        onResult.accept(result);
                    }
                }, error -> {
                    // onError may be null for loaders that ignore failures, hence the extra check.
                    if (getView() != null && onError != null) {
                        onError.run();
                    }
                }));
    }
}
