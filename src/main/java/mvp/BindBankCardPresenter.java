/*
 * Sends the card form's five fields as one addBankCard request, off the main thread. Success is
 * reported to the view, and a failure is shown as a toast.
 */
package mvp;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import com.quatelio.shop.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import utils.ToastUtils;

/**
 * Saves the user's bank card; a failure is told in a toast.
 */
public class BindBankCardPresenter extends BasePresenter<BindBankCardView> {

    public BindBankCardPresenter(BindBankCardView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void submit(String name, String phone, String cardNo, String bankName, String dept) {
        // The keys name each field for the server; the values pass through as given.
        RequestParams params = new RequestParams();
        params.put("cardName", name);
        params.put("cardMobile", phone);
        params.put("cardNumber", cardNo);
        params.put("bankName", bankName);
        params.put("bankDept", dept);
        disposables.add(ApiClient.getService().addBankCard(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().onBindSuccess();
                    }
                }, throwable -> {
                    // The toast is skipped once the screen is gone, since it reads its text
                    // through the presenter's context.
                    if (getView() != null) {
                        ToastUtils.show(getContext().getString(R.string.bank_card_save_failed));
                    }
                }));
    }
}
