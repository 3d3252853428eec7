/*
 * Helpers for driving screens in tests: opening an activity by navigating its route, reading the
 * last popup, logging in through the real login screen, and reading a TextView. They also make a
 * WebView's client receive a host lookup error. Each helper that waits uses ServerRule's looper
 * loops, so they are called from the test thread with a ServerRule in place.
 */
package testing;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.quatelio.shop.module.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Proxy;

/** Opens screens the way the app does, through their ARouter routes, reads popups and tells pages of load errors. */
public final class Screens {

    private Screens() {
    }

    /** Navigates the route and starts the activity it leads to. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Postcard route) {
        // The application is used as the navigation context, so no activity needs to be running
        // first.
        Application app = RuntimeEnvironment.getApplication();
        route.navigation(app);
        Intent intent = RouteProbe.next();
        try {
            // The target class comes from the started intent, so the route decides which activity
            // is built.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A route leading to a class missing from the test classpath fails the test instead of
            // returning null.
            throw new AssertionError(e);
        }
    }

    /** The popup shown last (BasePopup shows through a PopupWindow). */
    public static PopupWindow popup() {
        // Two looper rounds let a popup shown by a posted task appear before the latest one is
        // read.
        ServerRule.idle(2);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A view of the popup shown last. */
    public static <V extends View> V inPopup(int id) {
        // Assumes a popup is showing; with none, popup() is null and this throws.
        return popup().getContentView().findViewById(id);
    }

    /**
     * Starts the login screen (the phone's state readable, a SIM in) and logs the phone in as its
     * user does: code asked for and typed, terms ticked.
     */
    public static void logIn(Intent toLogin, ServerRule server, String phone) {
        Application app = RuntimeEnvironment.getApplication();
        // The phone-state permission and a ready SIM are set up before the screen starts, so the
        // login screen starts with them in place.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimState(TelephonyManager.SIM_STATE_READY);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        login.phoneInput.setText(phone);
        login.sendCodeButton.performClick();
        // messageId starts out as the literal "messageId" and changes only when the code request
        // has answered.
        ServerRule.await(() -> !"messageId".equals(login.messageId));
        // The code is read from the server, which knows the code it issued for this phone.
        login.codeInput.setText(server.server.smsCode(phone));
        login.agreeCheckBox.setChecked(true);
        // The login is sent without waiting for its answer; callers wait on whatever the login
        // leads to.
        login.loginButton.performClick();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Tells the page's client that the host of url does not resolve, for the page itself or one of its parts. */
    public static void hostLookupError(WebView web, String url, boolean mainFrame) {
        // The proxy answers getUrl with the given URL and every other call with mainFrame, which
        // isForMainFrame reads to tell the page from one of its parts.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url) : mainFrame);
        // Calls the client the WebView has registered directly, as the WebView would on a failed
        // load.
        shadowOf(web).getWebViewClient().onReceivedError(web, request, new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "host lookup";
            }
        });
    }
}
