/*
 * Exercises the settings screen: the About rows that AboutFragment fills in, and the two switches
 * the main screen reads. fragmentOf finds the preference fragment hosted in the activity's content
 * view. tap clicks rows through the fragment's list, so the same click path as a user's runs. The
 * switch test carries changes from one activity to another only through SharedPreferences.
 */
package ru.cyvilin.regionalcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class RCPreferenceActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static PreferenceFragment fragmentOf(RCPreferenceActivity activity) {
        // The fragment sits in android.R.id.content, so the activity must be set up before this
        // lookup.
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /** Taps the row of the preference {@code key}, as a user would. */
    private static void tap(PreferenceFragment fragment, String key) {
        ListView list = fragment.getView().findViewById(android.R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter item is a Preference, and matching by key avoids depending on the order
            // of the rows.
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                shadowOf(list).performItemClick(i);
                return;
            }
        }
        // Failing here keeps a missing or renamed key from passing the test unnoticed.
        throw new AssertionError("no preference " + key);
    }

    @Test
    public void aboutPartShowsVersionRatingAndDescription() throws Exception {
        RCPreferenceActivity activity = Robolectric.buildActivity(RCPreferenceActivity.class).setup().get();
        PreferenceFragment fragment = fragmentOf(activity);
        // The summary must equal the installed version name, the same value the main screen's
        // splash shows.
        assertEquals(RCMainActivityTest.versionName(), fragment.findPreference("pref_about_version").getSummary());
        Intent rating = fragment.findPreference("pref_about_rating").getIntent();
        assertEquals(Intent.ACTION_VIEW, rating.getAction());
        assertEquals(RCMainActivityTest.STORE_PAGE, rating.getDataString());

        // Tapping the description row must show a dialog whose message is the full description
        // string.
        tap(fragment, "pref_about_app_description");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.pref_about_app_description_full),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void switchesTurnKeypadVibrationAndSplashOff() {
        ActivityController<RCMainActivity> main = Robolectric.buildActivity(RCMainActivity.class).setup();
        main.get().findViewById(R.id.settings_button).performClick();
        // Reusing the intent that the settings button started builds the screen exactly as the
        // main screen opens it.
        Intent settingsIntent = shadowOf(app).getNextStartedActivity();
        // Stopping the main screen first allows restart, start and resume later, as when the user
        // comes back from settings.
        main.pause().stop();

        PreferenceFragment fragment = fragmentOf(Robolectric
                .buildActivity(RCPreferenceActivity.class, settingsIntent).setup().get());
        // Both taps flip their switches from the default true to false.
        tap(fragment, "pref_vibration");
        tap(fragment, "pref_show_splash");
        assertFalse(((CheckBoxPreference) fragment.findPreference("pref_vibration")).isChecked());

        main.restart().start().resume();
        main.get().findViewById(R.id.button1).performClick();
        // The restarted main screen must pick up the new vibration setting without being
        // recreated.
        assertFalse(RCMainActivityTest.vibrator(app).isVibrating());
        // A fresh main screen shows that the splash switch takes effect on the next launch.
        RCMainActivity fresh = Robolectric.buildActivity(RCMainActivity.class).setup().get();
        assertEquals(android.view.View.GONE, fresh.findViewById(R.id.splash).getVisibility());
    }
}
