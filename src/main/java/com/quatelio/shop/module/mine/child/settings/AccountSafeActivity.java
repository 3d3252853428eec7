/*
 * Account security screen, reachable at the "/account/safe" route. Its account row opens the
 * delete-account screen. The screen closes itself when an AccountDeletedEvent arrives, so it is
 * not left in the back stack after deletion.
 */
package com.quatelio.shop.module.mine.child.settings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.AccountDeletedEvent;

@Route(path = "/account/safe")
public class AccountSafeActivity extends BaseBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_account_safe);
        setBackButtonVisible(true);
        setTitle(getString(R.string.account_security));
        setBackIcon(R.drawable.base_litecolor_default_background_corners);
        setTitleColor(getResources().getColor(R.color.color_gray_33));
        setTitleBarColor(getResources().getColor(R.color.color_gray_99));
        // The handler is static because it only starts navigation and needs no activity state.
        setViewClickListener(R.id.accountLayout, AccountSafeActivity::navigateToDeleteAccount);
    }

    @Override
    public void initListener() {

    }

    private static void navigateToDeleteAccount(View view) {
        ARouter.getInstance().build("/account/delete").navigation();
    }

    /**
     * Receives the event that DeleteAccountActivity posts after a successful deletion, and runs on
     * the main thread so that finish is called there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteAccountEvent(AccountDeletedEvent event) {
        finish();
    }
}
