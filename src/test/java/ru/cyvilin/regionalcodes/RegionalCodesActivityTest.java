/*
 * Drives RegionalCodesActivity, a second main screen with a keypad, splash and options menu,
 * through Robolectric. start launches it with an explicit intent and full setup, and the helpers
 * read views from the current activity, so each test calls start first. Helpers shared from
 * RCMainActivityTest write preferences, read the version name, check started activities and query
 * the vibrator.
 */
package ru.cyvilin.regionalcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RegionalCodesActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RegionalCodesActivity> controller;
    private RegionalCodesActivity activity;

    private void start() {
        // Calling start again replaces both controller and activity and leaves the earlier
        // activity running.
        controller = Robolectric.buildActivity(RegionalCodesActivity.class,
                new Intent(app, RegionalCodesActivity.class)).setup();
        activity = controller.get();
    }

    private void press(int... ids) {
        for (int id : ids) {
            activity.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void keypadLooksUpCodesAndKeepsThemOnRecreation() {
        start();
        // 178 is Saint Petersburg; backspace then drops the last digit, so 17 shows Tuva Republic.
        press(R.id.button1, R.id.button7, R.id.button8);
        assertEquals("Saint Petersburg", text(R.id.region_view));
        press(R.id.buttonBS);
        assertEquals("17", text(R.id.code_view));
        assertEquals("Tuva Republic", text(R.id.region_view));
        // A single digit is not a code, so the prompt comes back.
        press(R.id.buttonBS);
        assertEquals(activity.getString(R.string.msg_enter_code), text(R.id.region_view));

        // The third digit 1 is refused with a toast, which leaves 77.
        press(R.id.buttonC, R.id.button7, R.id.button7, R.id.button1);
        assertEquals("77", text(R.id.code_view));
        assertEquals(activity.getString(R.string.msg_too_much_digits), ShadowToast.getTextOfLatestToast());

        // After recreation the code and its region return, and the splash stays hidden.
        controller.recreate();
        activity = controller.get();
        assertEquals("77", text(R.id.code_view));
        assertEquals("Moscow", text(R.id.region_view));
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
    }

    @Test
    public void splashShowsVersionAndFollowsSetting() throws Exception {
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        // The label is the about_version_label string and the version name, joined by one space.
        assertEquals(activity.getString(R.string.about_version_label) + " " + RCMainActivityTest.versionName(),
                text(R.id.splash_version_label));

        // The second start reads the changed setting; the first activity is left as it was.
        RCMainActivityTest.setPreference("pref_show_splash", false);
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
    }

    @Test
    public void keysVibrateOnlyWhileVibrationIsOn() {
        start();
        press(R.id.button1);
        assertTrue(RCMainActivityTest.vibrator(app).isVibrating());
        // The first vibration is allowed to finish, so isVibrating afterwards reflects only the
        // second key.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // No pause and resume is needed here: a setting written while the activity runs already
        // applies to the next key.
        RCMainActivityTest.setPreference("pref_vibration", false);
        press(R.id.button2);
        assertFalse(RCMainActivityTest.vibrator(app).isVibrating());
    }

    @Test
    public void menuOpensSettingsAndAsksBeforeClosing() {
        start();
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        // Both About and Preferences open the settings screen.
        for (int item : new int[] {R.id.menu_about, R.id.menu_preferences}) {
            activity.onOptionsItemSelected(menu.findItem(item));
            RCMainActivityTest.assertStarted(RCPreferenceActivity.class);
        }
        // Close asks first, and the confirmation's message is the exit_alert_title string.
        activity.onOptionsItemSelected(menu.findItem(R.id.menu_close));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.exit_alert_title), shadowOf(dialog).getMessage().toString());
        // Only the cancel button is pressed: the other one ends the process.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The button's click handling is posted, so idling runs it and the dialog is dismissed.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
