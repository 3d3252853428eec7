/*
 * An ARouter interceptor that sees every navigation. A path in PROFILE_PATHS is stopped with
 * onInterrupt while UserManager reports no login, and any other navigation continues unchanged.
 */
package route;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;

import java.util.Arrays;
import java.util.List;

import user.UserManager;

/**
 * Interrupts a navigation of the profile routes while no user is logged in; the navigation's
 * callback (callback.ProfileNavCallback) then opens the login screen. Other routes pass.
 */
@Interceptor(priority = 1)
public class LoginInterceptor implements IInterceptor {

    /**
     * Matched by exact equality with the postcard's path.
     */
    private static final List<String> PROFILE_PATHS = Arrays.asList("/user/profile/detail", "/mine/profile");

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (PROFILE_PATHS.contains(postcard.getPath()) && !UserManager.getInstance().isLogin()) {
            // The interrupt carries no exception, so the caller's navigation callback decides what
            // happens next.
            callback.onInterrupt(null);
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
    }
}
