/*
 * Confirms and carries out account deletion. The delete button opens a centered confirm popup.
 * Confirming asks the presenter to delete the account, and the presenter reports success back
 * through onAccountDeleted. That method clears the session, tells other screens through EventBus,
 * and opens the login page.
 */
package com.quatelio.shop.module.mine.child.settings;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.Nullable;

import inject.InjectPresenter;

import utils.ToastUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.popup.SystemMessageWithTitlePopup;

import com.alibaba.android.arouter.launcher.ARouter;

import n4.DeleteAccountPresenter;
import n4.DeleteAccountView;

import org.greenrobot.eventbus.EventBus;

import user.UserManager;

import event.AccountDeletedEvent;

@Route(path = "/account/delete")
public class DeleteAccountActivity extends BaseBarActivity implements DeleteAccountView {

    @InjectPresenter
    DeleteAccountPresenter presenter = new DeleteAccountPresenter(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_delete_account);
        setBackButtonVisible(true);
        setTitle(getString(R.string.account_name));
        setBackIcon(R.drawable.base_litecolor_default_background_corners);
        setTitleColor(getResources().getColor(R.color.color_gray_33));
        setTitleBarColor(getResources().getColor(R.color.color_gray_99));
        // Tapping the button only opens the confirm popup; nothing is deleted until the user
        // confirms there.
        setViewClickListener(R.id.deleteButton, this::onDeleteClicked);
    }

    @Override
    public void initListener() {

    }

    private void onDeleteClicked(View view) {
        showDeleteConfirmPopup();
    }

    private void showDeleteConfirmPopup() {
        SystemMessageWithTitlePopup messageWithTitlePopup = new SystemMessageWithTitlePopup(getContext());
        // The popup is shown before its text and listeners are set; they are filled in on the
        // instance that is already displayed.
        messageWithTitlePopup.setPopupGravity(Gravity.CENTER).showPopupWindow();
        messageWithTitlePopup.setContent(getString(R.string.confirm_delete_account));
        messageWithTitlePopup.setTitle(getString(R.string.account_name));
        messageWithTitlePopup.setTitleTextSize(this.getResources().getDimensionPixelSize(R.dimen.base_title_text));
        messageWithTitlePopup.setContentTextSize(this.getResources().getDimensionPixelSize(R.dimen.base_sub_title_text));
        messageWithTitlePopup.setOnConfirmListener(view -> onConfirmDelete(messageWithTitlePopup, view));
        messageWithTitlePopup.setOnCancelListener(view -> onCancelDelete(messageWithTitlePopup, view));
    }

    /**
     * The request is only started here and the popup closes right away; the outcome arrives later
     * through onAccountDeleted.
     */
    private void onConfirmDelete(SystemMessageWithTitlePopup popup, View view) {
        presenter.deleteAccount();
        popup.dismiss();
    }

    private static void onCancelDelete(SystemMessageWithTitlePopup popup, View view) {
        popup.dismiss();
    }

    /**
     * Runs in order: clear the token, post the event that finishes AccountSafeActivity and
     * SettingsActivity, open login, then close this screen.
     */
    @Override
    public void onAccountDeleted() {
        ToastUtils.show(getString(R.string.delete_account_success));
        UserManager.getInstance().setToken("");
        EventBus.getDefault().post(new AccountDeletedEvent());
        ARouter.getInstance().build("/login/login").navigation();
        finish();
    }
}
