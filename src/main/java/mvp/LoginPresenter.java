/*
 * Runs the login screen's three requests on the io scheduler and hands the results to the
 * LoginView on the main thread while it is attached. Failures of sendCode and login go through
 * errorMessage. errorMessage pulls the server's message out of an HTTP error body, toasts it
 * unless it marks a ban, and returns it for the view. Logging in needs the messageId that sendCode
 * delivered through onMessageId.
 */
package mvp;

import api.ApiClient;
import api.RequestParams;

import base.BasePresenter;

import com.google.gson.JsonParser;
import com.quatelio.shop.BaseApplication;
import com.quatelio.shop.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.HttpException;

import utils.ToastUtils;

/**
 * Drives the login screen: the SMS code, the phone check and the login with the code.
 */
public class LoginPresenter extends BasePresenter<LoginView> {

    /** The start of a banned account's error message. */
    private static final String BAN_CODE = "10500";

    public LoginPresenter(LoginView view) {
        super(view);
    }

    @Override
    public void start() {
    }

    /**
     * Asks the server to send a code to the phone.
     */
    public void sendCode(String phone) {
        disposables.add(ApiClient.getService().getSmsCode(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(sms -> {
                    if (getView() != null) {
                        getView().onMessageId(sms.getMessageId());
                    }
                }, error -> {
                    if (getView() != null) {
                        // errorMessage has already toasted any message that isn't a ban before the
                        // view gets it.
                        getView().onSmsError(errorMessage(error));
                    }
                }));
    }

    /**
     * Whether the phone belongs to a user already; the answer ticks the agreement box or not.
     */
    public void checkPhone(String phone) {
        // A failed check is ignored, leaving the agreement box as it was.
        disposables.add(ApiClient.getService().checkMobileExists(phone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null) {
                        getView().setAgreeChecked(result.isExist());
                    }
                }, error -> {
                }));
    }

    /**
     * Logs in with the code sent to the phone and the id of that message.
     */
    public void login(String phone, String code, String messageId) {
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("code", code);
        params.put("messageId", messageId);
        disposables.add(ApiClient.getService().loginWithSms(params.build())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(login -> {
                    if (getView() != null) {
                        // hideLoading comes first on both paths, so loading ends whether the login
                        // succeeds or fails.
                        getView().hideLoading();
                        // The phone is saved before onLoginSuccess, so the view already has it
                        // when it handles the login.
                        getView().saveUserPhone(phone);
                        getView().onLoginSuccess(login);
                    }
                }, error -> {
                    if (getView() != null) {
                        getView().hideLoading();
                        getView().onRequestError(errorMessage(error));
                    }
                }));
    }

    /**
     * The server's message of a refused call; other than a ban (shown by the screen) it is
     * shown as a toast.
     */
    private static String errorMessage(Throwable error) {
        // Starts empty, so an error that isn't an HTTP error gives the generic request_failed
        // toast and an empty return. So does an HTTP error whose body can't be read.
        String message = "";
        try {
            if (error instanceof HttpException) {
                // A missing error body, a body that isn't JSON, or one without a message field
                // throws here and is caught below.
                String body = ((HttpException) error).response().errorBody().string();
                message = JsonParser.parseString(body).getAsJsonObject().get("message").getAsString();
            }
        } catch (IOException | RuntimeException e) {
            // the answer holds no message
        }
        // contains matches 10500 anywhere. For example, "10500,reason" skips the toast and is
        // returned whole for the screen.
        if (!message.contains(BAN_CODE)) {
            ToastUtils.show(message.isEmpty() ? BaseApplication.getInstance().getString(R.string.request_failed) : message);
        }
        return message;
    }
}
