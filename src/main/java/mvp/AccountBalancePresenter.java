/*
 * Runs the balance screen's requests on the io scheduler and delivers each result to the
 * AccountBalanceView on the main thread, skipping delivery once the view is gone. Every request
 * joins disposables, and all of them share onError. A withdrawal is two calls in a row: the apply,
 * then a read of the fund info, whose amount is stored in UserManager.
 */
package mvp;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import com.quatelio.shop.R;
import com.quatelio.shop.entity.BaseEntity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import user.UserManager;

import utils.ToastUtils;

/**
 * Loads the bank card and the withdrawable amount, and applies for a withdrawal. Every failed
 * request goes to onRequestError.
 */
public class AccountBalancePresenter extends BasePresenter<AccountBalanceView> {

    public AccountBalancePresenter(AccountBalanceView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    public void loadBankCard() {
        disposables.add(ApiClient.getService().getBankCard()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(card -> {
                    if (getView() != null) {
                        getView().onBankCardLoaded(card);
                    }
                }, this::onError));
    }

    public void checkWithdraw() {
        disposables.add(ApiClient.getService().getWithdrawableAmount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> {
                    if (getView() != null) {
                        getView().onWithdrawChecked(entity);
                    }
                }, this::onError));
    }

    /**
     * Applies for a withdrawal of the amount in cents to the bound card, then reads the fund left.
     */
    public void withdraw(int applyAmount) {
        RequestParams params = new RequestParams();
        params.put("applyAmount", applyAmount);
        // flatMap starts getFundInfo only after applyFund emits. A failure in either call goes to
        // onError, so an accepted apply followed by a failed read still reports an error.
        disposables.add(ApiClient.getService().applyFund(params.build())
                .flatMap(result -> ApiClient.getService().getFundInfo())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // the fund left, kept as the mine tab keeps it
                    UserManager.getInstance().setFundAmount(info.getFundAmount());
                    // The fund amount is stored above even when the view is gone; only the toast
                    // and onWithdrawn wait for the view.
                    if (getView() != null) {
                        ToastUtils.show(getContext().getString(R.string.withdraw_applied));
                        getView().onWithdrawn();
                    }
                }, this::onError));
    }

    /**
     * Every failure hands the view a new BaseEntity, not one built from the throwable, so the
     * screen learns only that some request failed.
     */
    private void onError(Throwable throwable) {
        if (getView() != null) {
            getView().onRequestError(new BaseEntity());
        }
    }
}
