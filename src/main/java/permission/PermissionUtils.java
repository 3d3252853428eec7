/*
 * Checks a permission, or asks for several through a launcher registered on the activity's result
 * registry for that one request. The launcher unregisters itself when the answer comes. The
 * callback gets only the permissions that were granted.
 */
package permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import callback.PermissionCallback;

/**
 * Runtime permission checks and requests.
 */
public class PermissionUtils {
    /**
     * Makes each registry key unique, such as permissions0 and then permissions1, so two requests
     * at once don't share a key.
     */
    private static int requestCount;

    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Asks for the permissions (answered at once, without asking, when all are granted already)
     * and gives the granted ones to the callback when there are any.
     */
    public static void requestPermissions(ComponentActivity activity, PermissionCallback<List<String>> callback,
                                          String... permissions) {
        // holds the launcher so that its callback can unregister it
        List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>();
        // Registering with a key and no lifecycle owner works at any time, not only before the
        // activity starts. Such a launcher must be unregistered by hand, which the callback does.
        launcher.add(activity.getActivityResultRegistry().register("permissions" + requestCount++,
                new ActivityResultContracts.RequestMultiplePermissions(), result -> {
                    // Unregistering first frees the key and the callback, whatever the result.
                    launcher.get(0).unregister();
                    List<String> granted = new ArrayList<>();
                    for (Map.Entry<String, Boolean> entry : result.entrySet()) {
                        if (entry.getValue()) {
                            granted.add(entry.getKey());
                        }
                    }
                    // When nothing is granted the callback is never called, so a refusal reaches
                    // the caller only as silence.
                    if (!granted.isEmpty()) {
                        callback.onGranted(granted);
                    }
                }));
        launcher.get(0).launch(permissions);
    }
}
