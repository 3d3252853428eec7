/*
 * Fetches the service config on an IO thread and delivers it to ContactView on the main thread;
 * the subscription is held in the presenter's disposables.
 */
package contact;

import api.ApiClient;

import base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the WeChat service account (id and QR code) of the contact screen.
 */
public class ContactPresenter extends BasePresenter<ContactView> {

    public ContactPresenter(ContactView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void loadData() {
        disposables.add(ApiClient.getService().getServiceConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The view may have detached before the answer arrives, so it is checked
                    // first; errors are only printed.
                    if (getView() != null) {
                        getView().showWechatInfo(result);
                    }
                }, Throwable::printStackTrace));
    }
}
