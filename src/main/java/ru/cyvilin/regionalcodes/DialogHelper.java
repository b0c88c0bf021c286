/*
 * Decides when the rate prompt is due and builds it. shouldShow compares the launch count that
 * Settings keeps with 3, so it turns true on the third launch only if that launch was already
 * counted. create builds a store intent through UrlBuilder and returns null when nothing on the
 * device resolves it.
 */
package ru.cyvilin.regionalcodes;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

/**
 * The start-up dialog: a one-time prompt to rate the app, due on the third launch.
 */
public final class DialogHelper {

    private static final int RATE_PROMPT_LAUNCH = 3;

    private DialogHelper() {
    }

    public static boolean shouldShow(Activity activity) {
        return Settings.getLaunchCount(activity.getApplicationContext()) == RATE_PROMPT_LAUNCH;
    }

    /**
     * @return the rate prompt, or null when no installed app can open the store page
     */
    public static AlertDialog create(final Activity activity) {
        final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                UrlBuilder.build(Constants.MARKET_URL, activity.getPackageName())));
        // Checking first keeps the Rate button from starting an intent that no activity can take,
        // which would throw ActivityNotFoundException.
        if (activity.getPackageManager().resolveActivity(rateIntent, 0) == null) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_app)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_rate,
                        (dialog, which) -> activity.startActivity(rateIntent))
                .setNegativeButton(R.string.rate_dialog_later, null)
                .create();
    }
}
