/*
 * Fetches page 1 (20 rows) of a profile's latest shares or latest draws and unwraps each page to
 * its content list. Both go through the shared load helper, which shows the rows, or the empty
 * view for an empty list or any error. Nothing is paged beyond the first page.
 */
package presenter;

import api.ApiClient;

import base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads the first page of a profile's latest shares or draws; userId null is the viewer's own.
 */
public class ProfileRecordPresenter extends BasePresenter<ProfileRecordView> {

    private static final int PAGE_SIZE = 20;

    public ProfileRecordPresenter(ProfileRecordView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void loadShares(String userId) {
        load(ApiClient.getService().getLatestDrawShares(userId, 1, PAGE_SIZE).map(page -> page.getContent()));
    }

    public void loadDraws(String userId) {
        load(ApiClient.getService().getLatestDraws(userId, 1, PAGE_SIZE).map(page -> page.getContent()));
    }

    /**
     * The wildcard type lets both entity lists share one path. The rows are passed on as List<?>
     * without looking at their type, and showRecords is never called with an empty list.
     */
    private void load(Observable<? extends List<?>> request) {
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(records -> {
                    if (getView() != null) {
                        if (records.isEmpty()) {
                            getView().showEmptyView();
                        } else {
                            getView().showRecords(records);
                        }
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().showEmptyView();
                    }
                }));
    }
}
