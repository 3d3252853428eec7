/*
 * Pages through the user's shell records ten at a time and reports them to PointRecordView.
 * requestRecords picks the page. onLoaded stores that page as pageNum only after a successful load
 * and decides whether more pages remain. finish closes the matching refresh or load-more state.
 * requestMineInfo is a separate fund-info fetch whose failure is ignored.
 */
package presenter;

import api.ApiClient;

import base.BasePresenter;

import com.quatelio.shop.entity.PointRecordBean;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads the user's shell records page by page, and the user's amounts.
 */
public class PointRecordPresenter extends BasePresenter<PointRecordView> {

    private static final int PAGE_SIZE = 10;

    /**
     * The last page shown, counted from 1.
     */
    private int pageNum;

    public PointRecordPresenter(PointRecordView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    /**
     * The first page, or the next one when isMore is true.
     */
    public void requestRecords(boolean isMore) {
        // pageNum is not advanced here, so a failed load-more asks for the same page again next
        // time; for example, after page 2 has loaded, isMore asks for page 3 until that succeeds.
        int page = isMore ? pageNum + 1 : 1;
        disposables.add(ApiClient.getService().getPointRecords(page, PAGE_SIZE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> onLoaded(bean.getContent(), page, isMore), throwable -> {
                    if (getView() != null) {
                        finish(isMore);
                    }
                }));
    }

    private void onLoaded(List<PointRecordBean.PointRecordDataBean> records, int page, boolean isMore) {
        if (getView() == null) {
            return;
        }
        // Set only on success, so pageNum always names the last page actually shown.
        pageNum = page;
        // An empty page has nothing to add, so showRecords is skipped and the size check below
        // ends the list.
        if (!records.isEmpty()) {
            getView().showRecords(records, isMore);
        }
        // A page shorter than PAGE_SIZE is taken as the last one: 7 records are shown and then
        // showEmptyView is called, with no finish call. A full page of 10 calls finish and leaves
        // more to load.
        if (records.size() < PAGE_SIZE) {
            getView().showEmptyView();
        } else {
            finish(isMore);
        }
    }

    private void finish(boolean isMore) {
        if (isMore) {
            getView().finishLoadMore();
        } else {
            getView().finishRefresh();
        }
    }

    /**
     * The user's amounts (/personal/fund); a failure leaves the shown amount.
     */
    public void requestMineInfo() {
        disposables.add(ApiClient.getService().getFundInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (getView() != null) {
                        getView().showMineInfo(info);
                    }
                }, throwable -> {
                }));
    }
}
