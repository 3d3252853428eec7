/*
 * Receives login results from LoginPresenter on the main thread while it is attached.
 */
package mvp;

import base.BaseView;

import com.quatelio.shop.entity.LoginEntity;

/**
 * The login screen as its presenter reports to it. Errors come as the server's message; a banned
 * account's reads "10500,reason".
 */
public interface LoginView extends BaseView {

    /** The SMS code was sent; id is sent back with the code to log in. */
    void onMessageId(String id);

    /**
     * err is the server's message; it is empty when the server sent none.
     */
    void onSmsError(String err);

    /**
     * The login failed; err is formed as in onSmsError and arrives after hideLoading.
     */
    void onRequestError(String err);

    void saveUserPhone(String phone);

    void onLoginSuccess(LoginEntity loginEntity);

    void hideLoading();

    /** The phone is known (or not): a known user has agreed to the terms before. */
    void setAgreeChecked(boolean isChecked);
}
