/*
 * Runs three requests through one helper, load, which subscribes on io, delivers on the main
 * thread, and passes results on only while the view is attached. Each public method picks the
 * request and the view method for its result. Only sendShell gives a failure text; the other two
 * drop their errors silently.
 */
package n4;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import utils.ToastUtils;

/**
 * Loads a user's profile page and sends that user shells from the viewer's.
 */
public class ProfileDetailPresenter extends BasePresenter<ProfileDetailView> {

    public ProfileDetailPresenter(ProfileDetailView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    /**
     * The profile of the user, or the viewer's own when userId is null.
     */
    public void getUserProfile(String userId) {
        // userId is passed through unchanged, null included.
        load(ApiClient.getService().getQuizInfo(userId), profile -> getView().onUserProfile(profile), null);
    }

    /**
     * Whether the viewer is a proxy, who may send shells to other users.
     */
    public void checkIsProxy() {
        load(ApiClient.getService().checkIsProxy(), entity -> getView().onCheckIsProxy(entity), null);
    }

    /**
     * Sends the amount (as typed) of the viewer's shells to the user; a refusal is shown.
     */
    public void sendShell(String userId, String amount) {
        // put returns the params, so the chain builds both fields; amount stays the text as typed.
        RequestParams params = new RequestParams().put("userId", userId).put("amount", amount);
        load(ApiClient.getService().giveBeike(params.build()), entity -> getView().onSendShellSuccess(entity), "赠送失败");
    }

    /**
     * A null failure means a failed request shows nothing. onResult can call getView() directly,
     * as it runs only after the null check.
     */
    private <T> void load(Observable<T> request, Consumer<T> onResult, String failure) {
        disposables.add(request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        onResult.accept(result);
                    }
                }, error -> {
                    if (failure != null && getView() != null) {
                        ToastUtils.show(failure);
                    }
                }));
    }
}
