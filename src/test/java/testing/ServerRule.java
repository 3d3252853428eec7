/*
 * A JUnit rule that gives each test its own backend server and points the app at it, and starts
 * the test logged out. After the test it stops the server and clears the ARouter and EventBus
 * statics, so one test's screens and routes do not leak into the next. login() signs a phone in
 * through the same API calls the login screen makes. await() and idle() pump the main looper so
 * that results posted from background threads reach the screens.
 */
package testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import api.ApiClient;
import api.RequestParams;
import backend.ShopServer;
import com.alibaba.android.arouter.launcher.ARouter;
import com.quatelio.shop.entity.LoginEntity;
import common.AppConfig;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import org.greenrobot.eventbus.EventBus;
import org.junit.rules.ExternalResource;
import user.UserManager;

/**
 * Starts the backend stand-in (stubs/server) for each test, points the app at it and starts
 * logged out: {@code @Rule public ServerRule server = new ServerRule();}
 */
public class ServerRule extends ExternalResource {

    /**
     * Public so tests can read and change the server's stored records directly.
     */
    public ShopServer server;

    @Override
    protected void before() throws Throwable {
        server = new ShopServer();
        // Set before any screen starts, so every request of the test goes to this server.
        AppConfig.setServerUrl(server.url());
        // An empty token is the logged-out state.
        UserManager.getInstance().setToken("");
    }

    @Override
    protected void after() {
        server.stop();
        // ARouter keeps the first test's Application in statics; destroy (allowed in debug mode
        // only) lets the next test's BaseApplication init it again
        ARouter.openDebug();
        // ARouter must be in debug mode for destroy to take effect, hence openDebug just before
        // it.
        ARouter.getInstance().destroy();
        // The test's screens stay subscribed to the static EventBus; a fresh one keeps them from
        // answering the next test's events
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            // Clearing the static default instance makes the next EventBus.getDefault() build a
            // new bus.
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Logs the phone in through the real endpoints and keeps the session as the login screen does. */
    public LoginEntity login(String phone) {
        // blockingFirst runs the request on the test thread, so login finishes before the method
        // returns.
        String messageId = ApiClient.getService().getSmsCode(phone).blockingFirst().getMessageId();
        RequestParams params = new RequestParams();
        params.put("mobile", phone);
        params.put("code", server.smsCode(phone));
        params.put("messageId", messageId);
        LoginEntity login = ApiClient.getService().loginWithSms(params.build()).blockingFirst();
        UserManager.getInstance().setUserId(login.getUserId());
        UserManager.getInstance().setNickname(login.getNickname());
        // The token is kept with its "Bearer " prefix, in the form the app's session keeps it.
        UserManager.getInstance().setToken("Bearer " + login.getAccessToken());
        return login;
    }

    /** Loops the main looper until the condition holds (Rx delivers io -> main); fails after 5 s. */
    public static void await(BooleanSupplier condition) {
        // Up to 500 rounds of at least 10 ms each, so about 5 s before giving up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            idle(1);
        }
        // The condition is checked once more, so a condition that became true in the last round
        // still passes.
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    /** Loops the main looper for n rounds of 10 ms, for requests whose result shows nothing. */
    public static void idle(int n) {
        for (int i = 0; i < n; i++) {
            // Runs the main looper's pending tasks, then sleeps 10 ms so that background threads
            // can post their results for the next round.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
