/*
 * Settings screen at the "/mine/settings" route. initView binds the rows, routes their clicks to
 * other pages, and shows the logout row and account rows only when UserManager allows them. Logout
 * shows a loading view, then after a 2000 ms delay clears the token, posts a LogoutEvent, opens
 * login and removes the push alias and tags. onDestroy drops any logout step still waiting. The
 * screen also closes itself when an AccountDeletedEvent arrives.
 */
package com.quatelio.shop.module.mine.child.settings;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;

import g6.LogoutHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashSet;
import java.util.Set;

import n4.SettingsPresenter;
import n4.SettingsView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.EventBus;

import route.NavCallback;

import common.AppUrls;
import user.UserManager;

import event.AccountDeletedEvent;
import event.LogoutEvent;

@Route(path = "/mine/settings")
public class SettingsActivity extends BaseBarActivity implements SettingsView {

    private SettingsPresenter presenter = new SettingsPresenter(this);

    private ConstraintLayout cacheLayout;
    private ConstraintLayout versionLayout;
    private ConstraintLayout addressLayout;
    private TextView logoutView;
    /**
     * Created with the no-argument constructor, so it uses the looper of the thread that builds
     * the activity; here that is the main thread, so the delayed logout runs on the UI thread.
     */
    private Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setContentView(R.layout.activity_settings);
        setTitle(getString(R.string.settings));
        setBackIcon(R.drawable.base_litecolor_default_background_corners);
        setTitleColor(getResources().getColor(R.color.color_gray_33));
        setTitleBarColor(getResources().getColor(R.color.color_gray_99));
        cacheLayout = findView(R.id.cacheLayout);
        TextView cacheTitleView = findView(R.id.cacheTitleView);
        AppCompatImageView cacheArrowView = findView(R.id.cacheArrowView);
        View cacheSizeView = findView(R.id.cacheSizeView);
        versionLayout = findView(R.id.versionLayout);
        TextView versionTitleView = findView(R.id.versionTitleView);
        AppCompatImageView versionArrowView = findView(R.id.versionArrowView);
        TextView versionSubTitleView = findView(R.id.versionSubTitleView);
        View versionView = findView(R.id.versionView);
        addressLayout = findView(R.id.deliveryAddressLayout);
        TextView addressTitleView = findView(R.id.deliveryAddressTitleView);
        logoutView = findView(R.id.logoutView);

        // The logout row is shown only to a logged-in user.
        if (UserManager.getInstance().isLogin()) {
            logoutView.setVisibility(View.VISIBLE);
        } else {
            logoutView.setVisibility(View.GONE);
        }

        cacheLayout.setOnClickListener(SettingsActivity::onCacheClick);
        versionLayout.setOnClickListener(SettingsActivity::onVersionClick);
        addressLayout.setOnClickListener(this::onAddressClick);
        logoutView.setOnClickListener(this::onLogoutClick);
        setViewClickListener(R.id.userAgreementLayout, this::onUserAgreementClick);
        setViewClickListener(R.id.privacyPolicyLayout, this::onPrivacyPolicyClick);
        setViewClickListener(R.id.aboutLayout, this::onAboutClick);
        // When account safety is disabled, both account rows are hidden; when it is enabled, only
        // accountLayout gets a click handler here.
        if (!UserManager.getInstance().isAccountSafeEnabled()) {
            setViewVisible(R.id.accountLayout, false);
            setViewVisible(R.id.deleteAccountLayout, false);
        } else {
            setViewClickListener(R.id.accountLayout, this::onAccountSafeClick);
        }
    }

    private static void onCacheClick(View view) {

    }

    private static void onVersionClick(View view) {

    }

    private void onAddressClick(View view) {
        // isSelect false opens the address list for browsing rather than for picking an address.
        ARouter.getInstance().build("/address/list")
                .withBoolean("isSelect", false)
                .navigation(getContext(), new NavCallback());
    }

    private void onLogoutClick(View view) {
        // The loading view stays up for the 2000 ms delay and is hidden inside the delayed task.
        LogoutHelper.showLoading(this);

        // Finish the logout after a short delay
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing the token comes before the LogoutEvent is posted, so anything reacting
                // to the event already sees the user as logged out.
                UserManager.getInstance().setToken("");
                EventBus.getDefault().post(new LogoutEvent());
                LogoutHelper.hideLoading();
                ARouter.getInstance().build("/login/login").navigation();
                // In JPush the second argument is a request sequence number; the alias and tag
                // calls use different numbers, 1 and 2.
                JPushInterface.deleteAlias(SettingsActivity.this, 1);
                Set<String> categorySet = new HashSet<>();
                categorySet.add("user_all");
                // Only the "user_all" tag is removed, through a single-element set.
                JPushInterface.deleteTags(SettingsActivity.this, 2, categorySet);
                finish();
            }
        }, 2000);
    }

    private void onUserAgreementClick(View view) {
        ARouter.getInstance().build("/web/view")
                .withString("url", AppUrls.USER_AGREEMENT_URL)
                .withString("title", getString(R.string.user_agreement))
                .navigation();
    }

    private void onPrivacyPolicyClick(View view) {
        ARouter.getInstance().build("/web/view")
                .withString("url", AppUrls.PRIVACY_POLICY_URL)
                .withString("title", getString(R.string.privacy_policy))
                .navigation();
    }

    private void onAboutClick(View view) {
        ARouter.getInstance().build("/settings/about")
                .navigation(this, new NavCallback());
    }

    private void onAccountSafeClick(View view) {
        ARouter.getInstance().build("/account/safe").navigation(getContext(), new NavCallback());
    }

    /**
     * Closes settings after account deletion, so the user is left on the login page that
     * DeleteAccountActivity opens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteAccountEvent(AccountDeletedEvent event) {
        finish();
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initListener() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending logout task, so leaving this screen within the 2000 ms delay means
        // the token clear, event and push cleanup never run.
        handler.removeCallbacksAndMessages(null);
    }
}
