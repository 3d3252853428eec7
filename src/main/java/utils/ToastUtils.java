/*
 * Shows short toasts through the application context, so callers need no activity.
 */
package utils;

import android.widget.Toast;

import com.quatelio.shop.BaseApplication;

/**
 * Short messages to the user.
 */
public class ToastUtils {

    public static void show(String text) {
        Toast.makeText(BaseApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }
}
