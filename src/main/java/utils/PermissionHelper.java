/*
 * Requests READ_PHONE_STATE for an activity through PermissionUtils and reports the granted
 * permissions to a Listener.
 */
package utils;

import android.Manifest;

import androidx.activity.ComponentActivity;

import java.util.List;

import permission.PermissionUtils;

/**
 * Asks, on the login screen, for the phone-state permission (the SIM and the device that the
 * login is made from).
 */
public class PermissionHelper {

    /** Told the permissions granted; the screen may ignore it. */
    public interface Listener {
        /**
         * With no abstract method this cannot be a lambda; a screen that ignores the result passes
         * new Listener() {}.
         */
        default void onPermissionsGranted(List<String> granted) {
        }
    }

    private final ComponentActivity activity;

    public PermissionHelper(ComponentActivity activity) {
        this.activity = activity;
    }

    public void request(Listener listener) {
        // The method reference hands the grants on to the listener; a null listener fails here,
        // when the reference is made.
        PermissionUtils.requestPermissions(activity, listener::onPermissionsGranted,
                Manifest.permission.READ_PHONE_STATE);
    }
}
