/*
 * Delegates to LoadingHelper, showing its dialog as not cancelable and hiding the one shared
 * static dialog.
 */
package g6;

import android.app.Activity;

import loading.LoadingHelper;

/**
 * The wait shown while the user is logged out.
 */
public class LogoutHelper {

    public static void showLoading(Activity activity) {
        LoadingHelper.show(activity, false);
    }

    public static void hideLoading() {
        LoadingHelper.hide();
    }
}
