/*
 * Wraps the default SharedPreferences in static getters and setters and looks them up on every
 * call, so all callers read and write the same file. Both switches default to true when they were
 * never set. The launch count feeds the rate prompt in DialogHelper, and the saved region feeds
 * the widget.
 */
package ru.cyvilin.regionalcodes;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Everything the app keeps, in the default SharedPreferences. The two switches use the keys of
 * R.xml.preferences, which the settings screen writes.
 */
public final class Settings {

    private static final String KEY_VIBRATION = "pref_vibration";
    private static final String KEY_SHOW_SPLASH = "pref_show_splash";
    private static final String KEY_LAUNCH_COUNT = "launch_count";
    private static final String KEY_SAVED_REGION = "saved_region";

    private Settings() {
    }

    private static SharedPreferences preferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean isVibrationEnabled(Context context) {
        return preferences(context).getBoolean(KEY_VIBRATION, true);
    }

    public static boolean isSplashEnabled(Context context) {
        return preferences(context).getBoolean(KEY_SHOW_SPLASH, true);
    }

    /**
     * Counts one more launch of the main screen.
     */
    public static void markLaunched(Context context) {
        // apply changes the in-memory value at once, so a getLaunchCount right after sees the new
        // count; the first launch goes from the default 0 to 1.
        preferences(context).edit().putInt(KEY_LAUNCH_COUNT, getLaunchCount(context) + 1).apply();
    }

    public static int getLaunchCount(Context context) {
        return preferences(context).getInt(KEY_LAUNCH_COUNT, 0);
    }

    /**
     * Keeps the last region found, which the widget shows.
     */
    public static void saveRegion(Context context, String region) {
        // Passing null removes the key, and getSavedRegion then gives null again.
        preferences(context).edit().putString(KEY_SAVED_REGION, region).apply();
    }

    /**
     * @return the last region found, or null when none was saved
     */
    public static String getSavedRegion(Context context) {
        return preferences(context).getString(KEY_SAVED_REGION, null);
    }
}
