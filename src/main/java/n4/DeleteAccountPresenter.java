/*
 * Sends the delete request off the main thread. It tells the view on success, or toasts a fixed
 * failure text.
 */
package n4;

import api.ApiClient;

import base.BasePresenter;

import com.quatelio.shop.BaseApplication;
import com.quatelio.shop.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import utils.ToastUtils;

/**
 * Deletes the account of the user logged in (DELETE /personal).
 */
public class DeleteAccountPresenter extends BasePresenter<DeleteAccountView> {

    public DeleteAccountPresenter(DeleteAccountView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void deleteAccount() {
        // The failure toast uses the application's context, so it shows even after the screen is
        // gone. Success reaches the view only while it is attached.
        disposables.add(ApiClient.getService().deleteProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().onAccountDeleted();
                    }
                }, error -> ToastUtils.show(BaseApplication.getInstance().getString(R.string.delete_account_failed))));
    }
}
