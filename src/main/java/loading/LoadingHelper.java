/*
 * Keeps at most one dialog in a static field. show does nothing while a dialog is showing, hide
 * dismisses it and forgets it, and reset does both in turn.
 */
package loading;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * The one blocking loading dialog of the app.
 */
public class LoadingHelper {

    private static Dialog dialog;

    public static void show(Context context, boolean cancelable) {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Only an Activity that is not finishing can host the dialog; any other Context leaves
        // nothing shown.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    /**
     * Drops a dialog left from an earlier request and shows a new one.
     */
    public static void reset(Context context) {
        hide();
        show(context, false);
    }

    public static void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the next show always builds a fresh
        // one.
        dialog = null;
    }

}
