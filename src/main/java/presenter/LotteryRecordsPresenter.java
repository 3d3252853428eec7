/*
 * Runs a caller-supplied Observable for one page of records on the IO scheduler and hands the
 * list, or the failure, to the view on the main thread. Each result is tagged with the page number
 * it was asked for. The presenter keeps no page state of its own, so the caller tracks which page
 * comes next.
 */
package presenter;

import base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * Loads the pages of draw records that a records page asks for.
 */
public class LotteryRecordsPresenter<T> extends BasePresenter<LotteryRecordsView<T>> {

    public LotteryRecordsPresenter(LotteryRecordsView<T> view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void load(Observable<List<T>> records, int pageNum) {
        // The subscription joins disposables. Both callbacks check getView(), since the view may
        // be detached by the time the result lands.
        disposables.add(records.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    if (getView() != null) {
                        getView().showRecords(list, pageNum);
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().showRecordsError(pageNum);
                    }
                }));
    }
}
