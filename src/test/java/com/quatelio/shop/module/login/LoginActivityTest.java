/*
 * Runs LoginActivity against the rule's server. It covers sending the code, logging in, the ban
 * popup, the order of the field checks, and the agreement and contact links. start() sets the SIM
 * state on the TelephonyManager shadow and grants READ_PHONE_STATE before the activity is built,
 * so each test chooses whether a SIM is present. A successful login is checked end to end: the
 * stored Bearer token, the push alias and tag, a home screen reloading its config, and the
 * redirect taken from the intent extras.
 */
package com.quatelio.shop.module.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import com.quatelio.shop.R;
import com.quatelio.shop.module.home.HomePageActivity;
import com.quatelio.shop.module.web.WebViewActivity;

import common.AppUrls;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testing.RouteProbe;
import testing.ServerRule;
import user.UserManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    private final Application app = RuntimeEnvironment.getApplication();

    private LoginActivity start(Intent intent, int simState) {
        // Set before the activity is built; the no-SIM test shows that sending a code reads this
        // state.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(simState);
        // granted before: the screen asks nobody
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private LoginActivity start() {
        return start(new Intent(app, LoginActivity.class), TelephonyManager.SIM_STATE_READY);
    }

    private String text(int string) {
        return app.getString(string);
    }

    private Intent nextStarted() {
        return RouteProbe.next();
    }

    @Test
    public void sendCodeKeepsTheMessageIdAndCountsDown() {
        LoginActivity login = start();
        // a known phone: its user agreed before, so the box ticks itself
        login.phoneInput.setText("13800000001");
        ServerRule.await(() -> login.agreeCheckBox.isChecked());

        login.sendCodeButton.performClick();

        // messageId starts as the literal "messageId". Any other value means the send response was
        // stored.
        ServerRule.await(() -> !"messageId".equals(login.messageId));
        assertTrue(ShadowToast.showedToast(text(R.string.verification_code_send_success)));
        // The server has recorded a code for this phone.
        assertTrue(server.server.smsCode("13800000001") != null);
        // The button shows the countdown and stays disabled while it runs.
        ServerRule.await(() -> login.sendCodeButton.getText().toString().equals("60s"));
        assertEquals(false, login.sendCodeButton.isEnabled());
    }

    @Test
    public void loginKeepsTheSessionRefreshesHomeAndFollowsTheRedirect() {
        // A home screen is built first so the test can watch it react to the login.
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        ViewGroup tabs = home.findViewById(R.id.home_tab_bar);
        ServerRule.await(() -> tabs.getChildCount() > 0);
        // Changed after the first config load, so the new name can appear only if the login
        // triggers a reload.
        server.server.state.getAsJsonObject("pageConfig").getAsJsonArray("menuList").get(0)
                .getAsJsonObject().addProperty("tabName", "商城");
        // redirect_url names the route to open after login, and url is handed on to that route.
        Intent intent = new Intent(app, LoginActivity.class)
                .putExtra("redirect_url", "/web/view").putExtra("url", AppUrls.GUESS_URL);
        LoginActivity login = start(intent, TelephonyManager.SIM_STATE_READY);
        login.phoneInput.setText("13900000000");
        login.sendCodeButton.performClick();
        ServerRule.await(() -> !"messageId".equals(login.messageId));
        // The code is read from the server's record for this phone, as a user would read it from
        // the SMS.
        login.codeInput.setText(server.server.smsCode("13900000000"));
        login.agreeCheckBox.setChecked(true);
        // With phone, code and consent all filled in, the login button is enabled.
        assertEquals(true, login.loginButton.isEnabled());

        login.loginButton.performClick();

        ServerRule.await(login::isFinishing);
        assertTrue(ShadowToast.showedToast(text(R.string.login_success)));
        // The stored token carries the Bearer prefix.
        assertTrue(UserManager.getInstance().getToken().startsWith("Bearer "));
        String userId = UserManager.getInstance().getUserId();
        // The push alias is the user id, and the tag set includes user_all.
        assertEquals(userId, JPushInterface.getAlias(app));
        assertTrue(JPushInterface.getTags(app).contains("user_all"));
        // the home screen heard the refresh: it loads the user's config
        ServerRule.await(() -> ((TextView) tabs.getChildAt(0).findViewById(R.id.tv_name)).getText().toString().equals("商城"));
        Intent redirect = nextStarted();
        assertEquals(WebViewActivity.class.getName(), redirect.getComponent().getClassName());
        assertEquals(AppUrls.GUESS_URL, redirect.getStringExtra("url"));
    }

    @Test
    public void checksShowTheirMessages() {
        // No SIM is present, so the code step is refused on the device.
        LoginActivity login = start(new Intent(app, LoginActivity.class), TelephonyManager.SIM_STATE_ABSENT);

        // With nothing entered, login first asks for the phone number.
        login.loginButton.performClick();
        assertEquals(text(R.string.phone_number_hint), ShadowToast.getTextOfLatestToast());
        login.sendCodeButton.performClick();
        assertEquals(text(R.string.phone_input_error_tips), ShadowToast.getTextOfLatestToast());
        // A number starting with 2 is rejected just like an empty one.
        login.phoneInput.setText("23900000000");
        login.sendCodeButton.performClick();
        assertEquals(text(R.string.phone_input_error_tips), ShadowToast.getTextOfLatestToast());
        login.phoneInput.setText("13900000000");
        // A valid phone without a code: the code is asked for next.
        login.loginButton.performClick();
        assertEquals(text(R.string.code_input_hint), ShadowToast.getTextOfLatestToast());
        // no SIM: no code can arrive, none is asked for
        login.sendCodeButton.performClick();
        assertEquals(text(R.string.register_sim_availability_error_tips), ShadowToast.getTextOfLatestToast());
        login.codeInput.setText("1234");
        // Gives any work triggered by the input time to run. This phone does not tick the consent
        // box, unlike the known phone in the first test.
        ServerRule.idle(20);
        assertEquals(false, login.agreeCheckBox.isChecked());
        login.loginButton.performClick();
        // Consent is checked after the code and before any request is made.
        assertEquals(text(R.string.policy_checkbox_tips), ShadowToast.getTextOfLatestToast());
        // a wrong code is refused with the server's message
        login.agreeCheckBox.setChecked(true);
        login.loginButton.performClick();
        ServerRule.await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, UserManager.getInstance().isLogin());
        // No code was ever sent for this phone, because the no-SIM check stopped the send.
        assertEquals(null, server.server.smsCode("13900000000"));
    }

    @Test
    public void bannedPhoneShowsTheBanPopup() {
        LoginActivity login = start();
        // The server bans this phone, so sending a code is answered with the ban message instead.
        login.phoneInput.setText("13800000009");

        login.sendCodeButton.performClick();

        ServerRule.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertEquals("账号存在违规行为，已被封禁",
                ((TextView) popup.getContentView().findViewById(R.id.popup_content)).getText().toString());
        popup.getContentView().findViewById(R.id.popup_confirm).performClick();
        ServerRule.await(() -> !popup.isShowing());
        // messageId keeps its initial value, so nothing from the refused send was stored.
        assertEquals("messageId", login.messageId);
    }

    @Test
    public void linksOpenTheAgreementThePolicyAndTheContactPage() {
        LoginActivity login = start();
        TextView agreement = login.agreementText;
        // The spans come in text order: the agreement link first, then the privacy policy.
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);

        links[0].onClick(agreement);
        Intent web = nextStarted();
        assertEquals(AppUrls.USER_AGREEMENT_URL, web.getStringExtra("url"));
        assertEquals(text(R.string.user_agreement), web.getStringExtra("title"));
        links[1].onClick(agreement);
        assertEquals(AppUrls.PRIVACY_POLICY_URL, nextStarted().getStringExtra("url"));

        login.contactButton.performClick();
        // /mine/contact: the contact screen
        Intent contact = nextStarted();
        assertEquals("com.quatelio.shop.module.product.contact.ContactActivity", contact.getComponent().getClassName());
    }
}
