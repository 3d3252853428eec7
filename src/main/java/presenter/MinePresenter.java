/*
 * Fetches four independent parts of the mine tab: personal info, fund info, order counts and draw
 * counts. Each goes through the same private load helper, which runs the request on the IO
 * scheduler and passes the result to the matching view callback on the main thread. The calls may
 * come in any order, since none depends on another.
 */
package presenter;

import api.ApiClient;

import base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads what the mine tab shows; a failed load leaves the shown values as they are.
 */
public class MinePresenter extends BasePresenter<MineView> {

    public MinePresenter(MineView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void loadPersonalInfo() {
        load(ApiClient.getService().getPersonalInfo(), info -> getView().onPersonalInfo(info));
    }

    /**
     * The shell and fund amounts.
     */
    public void loadMineInfo() {
        load(ApiClient.getService().getFundInfo(), info -> getView().onMineInfo(info));
    }

    public void loadOrderCount() {
        load(ApiClient.getService().getOrderCounts(), counts -> getView().onOrderRecordCount(counts));
    }

    public void loadDrawCount() {
        load(ApiClient.getService().getDrawRecordCount(), counts -> getView().onDrawRecordCount(counts));
    }

    /**
     * onResult runs only while a view is attached. The empty error handler keeps a failure from
     * reaching RxJava's global error handler and leaves the tab showing what it had.
     */
    private <T> void load(Observable<T> request, Consumer<T> onResult) {
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        onResult.accept(result);
                    }
                }, error -> {
                }));
    }
}
