/*
 * Runs the phone and SMS-code login screen and connects it to LoginPresenter through the LoginView
 * callbacks. initView binds the views, makes the two agreement phrases clickable, and wires the
 * button and text listeners. Sending a code starts a 60-second countdown held in countdown, which
 * also gates the send button; the presenter hands back a message id through onMessageId. Logging
 * in passes the phone, the code and that id to the presenter. onLoginSuccess then stores the user,
 * registers a push alias and tags, posts events, follows redirectUrl, may open the guide, and
 * closes the screen.
 */
package com.quatelio.shop.module.login;

import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import inject.InjectPresenter;

import utils.AmountFormatter;
import utils.PermissionHelper;
import utils.SmsUtils;
import utils.StringUtils;
import utils.ToastUtils;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.quatelio.shop.BaseApplication;
import com.quatelio.shop.R;
import com.quatelio.shop.base.BaseBarActivity;
import com.quatelio.shop.entity.LoginEntity;
import com.quatelio.shop.popup.BanLoginPopup;

import io.reactivex.Observer;
import io.reactivex.Observable;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.function.Transformer;

import org.greenrobot.eventbus.EventBus;

import mvp.LoginPresenter;
import mvp.LoginView;

import common.AppUrls;
import user.UserManager;

import event.LoginStateEvent;
import event.MainRefreshEvent;

import com.alibaba.android.arouter.launcher.ARouter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

/**
 * <pre>
 *     desc   : 登录页面实现类
 * </pre>
 */
@Route(path = "/login/login")
public class LoginActivity extends BaseBarActivity implements LoginView, PermissionHelper.Listener {

    // 手机号控件
    public EditText phoneInput;
    // 验证码控件
    public EditText codeInput;
    // 登录按钮控件
    public TextView loginButton;
    // 发送验证码控件
    public TextView sendCodeButton;
    // 用户协议控件
    public CheckBox agreeCheckBox;
    // 用户协议文本
    public TextView agreementText;
    // 联系我们
    public TextView contactButton;

    /**
     * Route path read from the "redirect_url" extra by the ARouter injector; when it is not empty,
     * onLoginSuccess navigates there after login.
     */
    @Autowired
    public String redirectUrl;

    // 业务层
    @InjectPresenter
    public LoginPresenter presenter = new LoginPresenter(this);

    // 验证码id
    public String messageId = "messageId";

    // The running send-code countdown, null when none runs
    public Disposable countdown;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // The layout must be set before any findView call below, since those calls look views up
        // in it.
        setContentView(R.layout.layout_login);
        setBackIcon(R.mipmap.ic_back_white);

        requestPermissionsIfNeeded();
        setTitleBarColor(ContextCompat.getColor(this, R.color.pink_1));

        agreeCheckBox = findView(R.id.agreeCheckBox);
        phoneInput = findView(R.id.phoneInput);
        codeInput = findView(R.id.codeInput);
        sendCodeButton = findView(R.id.sendCodeButton);
        agreementText = findView(R.id.agreementTextView);
        contactButton = findView(R.id.contact_button);
        contactButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        contactButton.setOnClickListener(this::openContactPage);

        String content = getString(R.string.policy_read_tips);
        String userText = getString(R.string.user_agreement);
        String privacyText = getString(R.string.privacy_policy);
        // Each link covers [start, start + length) of its phrase inside policy_read_tips, so both
        // phrases must occur in that string; for example, a 6-char phrase at index 4 gets the span
        // 4 to 10.
        int userTextIndex = content.indexOf(userText);
        int userTextEndIndex = userTextIndex + userText.length();
        int privacyTextIndex = content.indexOf(privacyText);
        int privacyTextEndIndex = privacyTextIndex + privacyText.length();
        SpannableString agreementSpannableString = new SpannableString(content);
        agreementSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Opens the in-app web page with the agreement URL and its title.
                ARouter.getInstance().build("/web/view")
                        .withString("url", AppUrls.USER_AGREEMENT_URL)
                        .withString("title", getString(R.string.user_agreement))
                        .navigation();
            }
        }, userTextIndex, userTextEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreementSpannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/web/view")
                        .withString("url", AppUrls.PRIVACY_POLICY_URL)
                        .withString("title", getString(R.string.privacy_policy))
                        .navigation();
            }
        }, privacyTextIndex, privacyTextEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        agreementText.setLinkTextColor(ContextCompat.getColor(this, R.color.pink_1));
        agreementText.setText(agreementSpannableString);
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it the links
        // render but do nothing.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());

        loginButton = findView(R.id.loginButton);
        loginButton.setOnClickListener(this::onLoginClick);
        // 获取验证码按钮
        sendCodeButton.setOnClickListener(this::onSendCodeClick);

        // 绑定输入框监听器
        bindInputListeners();
    }

    private void openContactPage(View view) {
        ARouter.getInstance().build("/mine/contact")
                .navigation();
    }

    /**
     * Checks run in order: empty phone, empty code, then the agreement box; the first failure
     * shows its toast and stops. messageId holds whatever onMessageId last stored, or its initial
     * value if no code has been sent yet.
     */
    private void onLoginClick(View v) {
        String phoneNumber = phoneInput.getText().toString();
        if(StringUtils.isEmpty(phoneNumber)){
            ToastUtils.show(getString(R.string.phone_number_hint));
            return;
        }
        String code = codeInput.getText().toString();
        if(StringUtils.isEmpty(code)){
            ToastUtils.show(getString(R.string.code_input_hint));
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.show(getString(R.string.policy_checkbox_tips));
            return;
        }
        presenter.login(phoneInput.getText().toString(), codeInput.getText().toString(), messageId);
    }

    /**
     * The phone must pass AmountFormatter.isValid and SmsUtils must report SMS available;
     * otherwise a toast is shown and neither the countdown nor the request starts.
     */
    private void onSendCodeClick(View v) {
        String phone = phoneInput.getEditableText().toString();
        if (!AmountFormatter.isValid(phone)) {
            ToastUtils.show(getString(R.string.phone_input_error_tips));
            return;
        }
        boolean smsAvailable = SmsUtils.isSmsAvailable(this);
        if (smsAvailable) {
            // 60 秒倒计时
            Observable.interval(1, TimeUnit.SECONDS)
                    .take(60)
                    .map(new Transformer<Long, Long>() {
                        @Override
                        public Long apply(Long aLong) {
                            // interval emits 0, 1, …, 59 one second apart, and take(60) stops
                            // after the sixtieth, so the button reads 60s down to 1s.
                            return 60 - aLong;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Observer<Long>() {

                        @Override
                        public void onSubscribe(@NonNull Disposable d) {
                            // Kept so the phone watcher can hold the send button disabled while
                            // the countdown runs, and so onDestroy can dispose it.
                            countdown = d;
                        }

                        @Override
                        public void onNext(@NonNull Long aLong) {
                            sendCodeButton.setText(aLong + "s");
                            // The button is disabled only from the first tick, one second after
                            // the click, and it stays so until onComplete.
                            sendCodeButton.setEnabled(false);
                        }

                        @Override
                        public void onError(@NonNull Throwable e) {
                        }

                        @Override
                        public void onComplete() {
                            // countdown is cleared before the button is re-enabled, so the phone
                            // watcher's countdown == null check lets later edits enable the button
                            // again.
                            countdown = null;
                            sendCodeButton.setText(getString(R.string.get_code));
                            sendCodeButton.setEnabled(true);
                        }
                    });
            // The code request is sent right after the countdown is subscribed; a success comes
            // back through onMessageId.
            presenter.sendCode(phoneInput.getText().toString());
        } else {
            ToastUtils.show(getString(R.string.register_sim_availability_error_tips));
        }
    }

    /**
     * 更新登录按钮状态
     */
    public final void updateLoginButtonState() {
        // Enabled when the trimmed phone has at least 11 chars and the trimmed code at least 4.
        // The agreement box is not considered here, which is why onLoginClick checks it again.
        boolean isEnabled = phoneInput.getText().toString().trim().length() >= 11 &&
                codeInput.getText().toString().trim().length() >= 4;
        loginButton.setEnabled(isEnabled);
    }

    /**
     * @param phone 手机号
     */
    public final void checkPhoneExists(String phone) {
        presenter.checkPhone(phone);
    }

    /**
     * 请求权限（如需）
     */
    public final void requestPermissionsIfNeeded() {
        // Permissions are requested only on Android 10 (API 29) and above, with this activity as
        // the PermissionHelper listener.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            new PermissionHelper(this).request(this);
        }
    }

    /**
     * 保存验证码id
     *
     * @param id 验证码id
     */
    @Override
    public void onMessageId(String id) {
        // The id replaces the previous one and is sent with the next login request.
        this.messageId = id;
        ToastUtils.show(getString(R.string.verification_code_send_success));
    }

    /**
     * 绑定输入框监听事件
     */
    public final void bindInputListeners() {
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the untrimmed length, unlike updateLoginButtonState; the button is enabled
                // only with 11 or more chars and no countdown running.
                sendCodeButton.setEnabled(s.length() >= 11 && countdown == null);
                updateLoginButtonState();
                // Exactly 11 chars triggers a presenter phone check; any other length unchecks the
                // agreement box, which also runs the checkbox listener below.
                if (s.length() == 11) {
                    checkPhoneExists(s.toString());
                } else {
                    agreeCheckBox.setChecked(false);
                }
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButtonState();
            }
        });

        // 监听协议勾选状态
        agreeCheckBox.setOnCheckedChangeListener((button, isChecked) -> {
            boolean isEnabled = phoneInput.getText().toString().trim().length() >= 11 &&
                    codeInput.getText().toString().trim().length() >= 4;
            // When both fields are long enough, the login button follows the box; otherwise the
            // box leaves the button untouched, so checking it never enables an incomplete form.
            if (isEnabled) {
                loginButton.setEnabled(isChecked);
            }
        });
    }

    /**
     * 展示封号弹窗
     *
     * @param msg 封号信息
     */
    public final void showBanPopup(String msg) {
        // Null or empty messages are ignored, and so is any message without the substring "10500".
        if (StringUtils.isEmpty(msg)) {
            return;
        }
        if (msg.contains("10500")) {
            // The popup shows the text after the first comma; for example, "10500,some reason"
            // shows "some reason".
            BanLoginPopup popup = new BanLoginPopup(LoginActivity.this, msg.split(",")[1]);
            popup.setPopupGravity(Gravity.CENTER);
            popup.showPopupWindow();
            popup.setOnConfirmListener(view -> popup.dismiss());
        }
    }

    /*--------------------------------------实现类回调-----------------------------------------*/

    /**
     * @param err err
     */
    @Override
    public void onSmsError(String err) {
        // SMS errors and request errors both go to showBanPopup, so other error texts are not
        // shown on this screen.
        showBanPopup(err);
    }

    /**
     * @param err err
     */
    @Override
    public void onRequestError(String err) {
        showBanPopup(err);
    }

    /**
     * @param phone
     */
    @Override
    public void saveUserPhone(String phone) {
        // Empty or null phones are not stored, which leaves UserManager's value unchanged.
        if (!TextUtils.isEmpty(phone)) {
            UserManager.getInstance().setPhone(phone);
        }
    }

    /**
     * 登录 - 成功回调
     *
     * @param loginEntity
     */
    @Override
    public void onLoginSuccess(LoginEntity loginEntity) {
        ToastUtils.show(getString(R.string.login_success));
        // The JPush sequence numbers 1 and 2 tell the alias and tag results apart; every user gets
        // the "user_all" tag.
        JPushInterface.setAlias(this, 1, loginEntity.getUserId());
        Set<String> set = new HashSet<>();
        set.add("user_all");
        JPushInterface.setTags(this, 2, set);
        // The user id, the nickname and the token with its "Bearer " prefix are stored before the
        // events are posted, so handlers that read UserManager see the new user.
        UserManager.getInstance().setUserId(loginEntity.getUserId());
        UserManager.getInstance().setNickname(loginEntity.getNickname());
        UserManager.getInstance().setToken("Bearer " + loginEntity.getAccessToken());
        EventBus.getDefault().post(new LoginStateEvent());
        if (!TextUtils.isEmpty(redirectUrl)) {
            // The redirect forwards this screen's intent extras, redirect_url included, to the
            // target route.
            ARouter.getInstance().build(redirectUrl)
                    .with(getIntent().getExtras())
                    .navigation();
        }
        EventBus.getDefault().post(new MainRefreshEvent());

        // The guide opens only if the user is not marked to skip it and the guide_tour flag is
        // false; setting the flag right after keeps later logins from showing it again.
        if (!UserManager.getInstance().isSkipGuide() && !BaseApplication.getBoolean("guide_tour")) {
            ARouter.getInstance().build("/guide/image").navigation();
            BaseApplication.putBoolean("guide_tour", true);
        }

        // The screen closes after navigation has been requested, whether or not a redirect
        // happened.
        finish();
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 设置协议是否选中
     *
     * @param isChecked 是否选中
     */
    @Override
    public void setAgreeChecked(boolean isChecked) {
        // Setting the box fires the checkbox listener, which may change the login button state.
        agreeCheckBox.setChecked(isChecked);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops countdown ticks from updating the views of a destroyed activity;
        // countdown is null when no countdown runs.
        if (countdown != null) {
            countdown.dispose();
        }
    }
}
