/*
 * Holds one entry point, which returns to the home screen.
 */
package utils;

import android.app.Activity;
import android.content.Intent;

import com.quatelio.shop.module.home.HomePageActivity;

/**
 * Opens the app's main screens.
 */
public class ActivityLauncher {

    /**
     * Back to the home screen, closing the screens opened above it.
     */
    public static void launch(Activity activity) {
        Intent intent = new Intent(activity, HomePageActivity.class);
        // CLEAR_TOP finishes the activities above an existing home screen, and SINGLE_TOP reuses
        // that instance instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }
}
