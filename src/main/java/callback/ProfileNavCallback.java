/*
 * Sends an interrupted navigation to the login route, passing the blocked path as redirect_url.
 * Only interruptions are handled here.
 */
package callback;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

import route.NavCallback;

/**
 * The callback of the own profile's navigations: one that route.LoginInterceptor interrupts (no
 * session) opens the login screen, which goes on to the profile once logged in.
 */
public class ProfileNavCallback extends NavCallback {

    @Override
    public void onInterrupt(Postcard postcard) {
        ARouter.getInstance().build("/login/login").withString("redirect_url", postcard.getPath()).navigation();
    }
}
