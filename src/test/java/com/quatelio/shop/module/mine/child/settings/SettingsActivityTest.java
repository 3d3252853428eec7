/*
 * Drives the settings screen and the account pages it leads to: where each row goes, logout, and
 * account deletion. RouteProbe captures every start, so the helpers consume intents in order and
 * build the next activity from them by hand. While logout waits, a dialog stays up; the tests get
 * past the wait by advancing the main looper. Deletion goes through a confirm popup and is checked
 * against the server's users collection and a request made with the old token.
 */
package com.quatelio.shop.module.mine.child.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import api.ApiClient;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.BaseApplication;
import com.quatelio.shop.R;
import com.quatelio.shop.module.login.LoginActivity;
import com.quatelio.shop.module.web.WebViewActivity;

import common.AppUrls;

import event.LogoutEvent;

import java.time.Duration;
import java.util.Collections;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import retrofit2.HttpException;

import testing.RouteProbe;
import testing.ServerRule;
import user.UserManager;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * The test application, used for strings, started activities and popups.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Logs in a user whose account safety rows are on. */
    private String login() {
        // The preference is written before login so the account safety rows show when the screen
        // is built.
        BaseApplication.putPreference("user_accountSafe", "true");
        return server.login("13800000001").getUserId();
    }

    /** Opens the route as the mine tab does and starts the screen it leads to. */
    private <T extends Activity> ActivityController<T> open(String path, Class<T> screen) {
        // Navigating does not build the screen. The captured intent is checked against the
        // expected class, then used to build and set up the activity.
        ARouter.getInstance().build(path).navigation();
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private Intent nextStarted() {
        return RouteProbe.next();
    }

    /**
     * Returns null when nothing was captured, so a missing start fails on the equality check
     * instead of throwing.
     */
    private String started() {
        Intent intent = nextStarted();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirPages() {
        login();
        SettingsActivity settings = open("/mine/settings", SettingsActivity.class).get();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.logoutView).getVisibility());

        // The agreement and privacy rows open the web page with their fixed URLs.
        settings.findViewById(R.id.userAgreementLayout).performClick();
        Intent web = nextStarted();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(AppUrls.USER_AGREEMENT_URL, web.getStringExtra("url"));
        settings.findViewById(R.id.privacyPolicyLayout).performClick();
        assertEquals(AppUrls.PRIVACY_POLICY_URL, nextStarted().getStringExtra("url"));
        settings.findViewById(R.id.accountLayout).performClick();
        assertEquals(AccountSafeActivity.class.getName(), started());
        // no page in this build for /settings/about
        settings.findViewById(R.id.aboutLayout).performClick();
        // This check reads the application's started activities directly; only the not-found toast
        // appears.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.page_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedOutHidesLogoutAndTheAccountRows() {
        // With no login and the preference set to false, logout and both account rows are hidden.
        BaseApplication.putPreference("user_accountSafe", "false");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        assertEquals(View.GONE, settings.findViewById(R.id.logoutView).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.accountLayout).getVisibility());
        assertEquals(View.GONE, settings.findViewById(R.id.deleteAccountLayout).getVisibility());
    }

    /** Counts the logout events. */
    public static class LogoutCounter {
        /**
         * The test reads this after unregistering.
         */
        int count;

        @Subscribe
        public void onLogout(LogoutEvent event) {
            count++;
        }
    }

    @Test
    public void logoutClearsTheSessionAndOpensLogin() {
        String userId = login();
        // Alias and tag are set first so the test can see logout clear them.
        JPushInterface.setAlias(app, 1, userId);
        JPushInterface.setTags(app, 2, Collections.singleton("user_all"));
        LogoutCounter logouts = new LogoutCounter();
        // EventBus.getDefault is process-wide. The counter is registered before the click to catch
        // the event and unregistered before the asserts.
        EventBus.getDefault().register(logouts);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();

        settings.findViewById(R.id.logoutView).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The logout runs after a wait behind the dialog, and advancing the looper two seconds
        // completes it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        EventBus.getDefault().unregister(logouts);
        assertEquals(false, UserManager.getInstance().isLogin());
        // Exactly one logout event is posted.
        assertEquals(1, logouts.count);
        assertNull(JPushInterface.getAlias(app));
        assertEquals(false, JPushInterface.getTags(app).contains("user_all"));
        assertEquals(false, ShadowDialog.getLatestDialog().isShowing());
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void closingDuringTheLogoutWaitKeepsTheSession() {
        login();
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();

        controller.get().findViewById(R.id.logoutView).performClick();
        // Destroying the screen before the wait ends stops the logout. After three seconds, more
        // than the two that logout needs, the user is still logged in and nothing is started.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals(true, UserManager.getInstance().isLogin());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * Reaches the delete screen through its route, waits for the confirm popup to appear, checks
     * its text and returns it.
     */
    private PopupWindow askToDelete() {
        DeleteAccountActivity delete = open("/account/delete", DeleteAccountActivity.class).get();
        delete.findViewById(R.id.deleteButton).performClick();
        ServerRule.await(() -> shadowOf(app).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        assertEquals(app.getString(R.string.confirm_delete_account),
                ((TextView) popup.getContentView().findViewById(R.id.popup_content)).getText().toString());
        return popup;
    }

    @Test
    public void confirmedDeletionDeletesTheUserAndClosesTheSettings() {
        String userId = login();
        String token = UserManager.getInstance().getToken();
        // Settings and account safety are opened first so the test can see deletion finish both of
        // them.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        AccountSafeActivity safe = open("/account/safe", AccountSafeActivity.class).get();
        safe.findViewById(R.id.accountLayout).performClick();
        // This consumes the intent from the account row; askToDelete then routes to the delete
        // screen itself.
        assertEquals(DeleteAccountActivity.class.getName(), started());

        askToDelete().getContentView().findViewById(R.id.popup_confirm).performClick();

        // Deletion ends the session, shows the success toast, closes both earlier screens, opens
        // login and removes the user from the server.
        ServerRule.await(() -> !UserManager.getInstance().isLogin());
        assertTrue(ShadowToast.showedToast(app.getString(R.string.delete_account_success)));
        assertTrue(settings.isFinishing());
        assertTrue(safe.isFinishing());
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(server.server.where("users", "id", userId).isEmpty());
        // the deleted user's token is refused
        UserManager.getInstance().setToken(token);
        // A 401 HttpException is expected. If any response comes back, the AssertionError is
        // thrown instead, and the catch does not take it.
        try {
            ApiClient.getService().getLoginPageConfig().blockingFirst();
            throw new AssertionError("token accepted");
        } catch (HttpException e) {
            assertEquals(401, e.code());
        }
    }

    @Test
    public void cancelKeepsTheAccount() {
        String userId = login();
        PopupWindow popup = askToDelete();

        popup.getContentView().findViewById(R.id.popup_cancel).performClick();
        ServerRule.await(() -> !popup.isShowing());
        // Idling ten seconds gives any pending delete time to run before the test checks that the
        // session and the user record remain.
        ServerRule.idle(10);

        assertEquals(true, UserManager.getInstance().isLogin());
        assertEquals(1, server.server.where("users", "id", userId).size());
    }
}
