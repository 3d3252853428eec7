/*
 * Loads balance records PAGE_SIZE at a time and tells the view to show them, to show the empty
 * state, or to end the list. pageNum, the last page delivered, is what a load with loadMore builds
 * on.
 */
package mvp;

import api.ApiClient;

import base.BasePresenter;

import com.quatelio.shop.entity.BalanceRecordBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads the user's balance records page by page.
 */
public class BalanceRecordPresenter extends BasePresenter<BalanceRecordView> {

    private static final int PAGE_SIZE = 10;

    /**
     * The last page shown, counted from 1.
     */
    private int pageNum;

    public BalanceRecordPresenter(BalanceRecordView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    /**
     * The first page, or the next one when loadMore is true.
     */
    public void loadRecords(boolean loadMore) {
        // pageNum starts at 0, so the first call asks for page 1 whether or not loadMore is set.
        int page = loadMore ? pageNum + 1 : 1;
        disposables.add(ApiClient.getService().getBalanceRecords(page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onLoaded(bean.getContent(), page, loadMore), throwable -> {
                    // Every failure, the first page's included, is reported as onLoadMoreFailed.
                    if (getView() != null) {
                        getView().onLoadMoreFailed();
                    }
                }));
    }

    private void onLoaded(List<BalanceRecordBean.BalanceRecordDataBean> records, int page, boolean loadMore) {
        if (getView() == null) {
            return;
        }
        // Set before the empty check, so an empty first page still resets paging to 1.
        pageNum = page;
        // Only an empty first page shows the empty view. An empty later page is passed on and then
        // ends the list.
        if (records.isEmpty() && !loadMore) {
            getView().showEmptyView();
            return;
        }
        getView().onRecordsLoaded(records, loadMore);
        // Fewer than 10 records, for example 4, mean the last page; exactly 10 leave load more
        // open.
        if (records.size() < PAGE_SIZE) {
            getView().onLoadMoreEnd();
        } else {
            getView().onLoadMoreComplete();
        }
    }
}
