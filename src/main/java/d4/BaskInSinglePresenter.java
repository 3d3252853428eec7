/*
 * Each public loader builds a different paged request and hands it to load, which runs it off the
 * main thread and reports to BaskListView. On success the view finishes refreshing and gets the
 * page, then learns whether more pages follow. On error only onLoadFailed is called.
 */
package d4;

import api.ApiClient;

import base.BasePresenter;

import com.quatelio.shop.entity.BaskInSingleBean;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import v4.BaskListView;

/**
 * Loads the share (bask) posts of all draw goods, or of one goods.
 */
public class BaskInSinglePresenter extends BasePresenter<BaskListView> {

    public BaskInSinglePresenter(BaskListView view) {
        super(view);
    }

    public void loadBaskList(int page, int size, boolean isLoadMore) {
        load(ApiClient.getService().getDrawShares(page, size), size, isLoadMore);
    }

    public void loadGoodsBaskList(int page, int size, String goodsId, boolean isLoadMore) {
        load(ApiClient.getService().getGoodShares(page, size, goodsId), size, isLoadMore);
    }

    /**
     * A page shorter than size is the last one.
     */
    private void load(Observable<BaskInSingleBean> request, int size, boolean isLoadMore) {
        disposables.add(request
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    getView().finishRefreshing();
                    getView().onBaskListLoaded(bean, isLoadMore);
                    // A full page means more may follow. With size 10, a page of 7 items calls
                    // onLoadMoreFailed and a page of 10 calls onLoadMoreComplete, even when that
                    // page was the final one.
                    if (bean.getContent().size() < size) {
                        getView().onLoadMoreFailed();
                    } else {
                        getView().onLoadMoreComplete();
                    }
                }, error -> getView().onLoadFailed()));
    }

    @Override
    public void start() {
    }
}
