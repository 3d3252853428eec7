package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JPush push service's JPushInterface, written from this app's callers: it keeps
 * the alias and tags the app registers (in SharedPreferences) and sends nothing. The sequence
 * numbers only matched requests to results in the service and are not used here.
 */
public class JPushInterface {

    /**
     * Only stores the alias in SharedPreferences, unlike JPush, which sends it to its push service
     * and reports the result later through a receiver callback.
     */
    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
    }

    /** Replaces the tags. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", new HashSet<>(tags)).apply();
    }

    /** Removes these tags, keeping any others. */
    public static void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = getTags(context);
        kept.removeAll(tags);
        prefs(context).edit().putStringSet("tags", kept).apply();
    }

    /** The alias set, or null. */
    public static String getAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    public static Set<String> getTags(Context context) {
        return new HashSet<>(prefs(context).getStringSet("tags", new HashSet<>()));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }
}
