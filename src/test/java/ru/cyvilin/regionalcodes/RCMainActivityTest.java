/*
 * Drives RCMainActivity through Robolectric as a user would: keypad taps, region searches, voice
 * input, opening settings, the widget and repeated launches. start builds a fully set-up activity,
 * and every helper reads views from it, so each test calls start first. Several static helpers are
 * shared with the other test classes: they fake an installed app, write preferences, read the
 * version name, check started activities and query the vibrator.
 */
package ru.cyvilin.regionalcodes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVibrator;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RCMainActivityTest {

    /**
     * Must equal Constants.MARKET_URL followed by the app's package name, which is how
     * DialogHelper and AboutFragment build the store link.
     */
    static final String STORE_PAGE = "market://details?id=ru.cyvilin.regionalcodes";

    /**
     * The launcher's side of AppWidgetManager.updateAppWidget(ComponentName, ...), which
     * Robolectric's shadow leaves out: every widget of the provider gets the views.
     */
    @Implements(AppWidgetManager.class)
    public static class LauncherWidgets extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // Fanning out to the provider's ids lets getViewFor(widgetId) return what the app
            // pushed for the whole provider; tests opt in through @Config(shadows =
            // LauncherWidgets.class).
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * Each test gets a fresh application, so the launch count and the preferences start empty,
     * which the rate-prompt tests rely on.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<RCMainActivity> controller;
    private RCMainActivity activity;

    private void start() {
        // setup runs the activity through create, start and resume and makes it visible, so clicks
        // reach its views; the rate-prompt tests call start once per simulated launch.
        controller = Robolectric.buildActivity(RCMainActivity.class).setup();
        activity = controller.get();
    }

    private void press(int... ids) {
        for (int id : ids) {
            // performClick runs the listener synchronously, so the view's state can be checked on
            // the next line.
            activity.findViewById(id).performClick();
        }
    }

    /**
     * Takes a root view so that the same lookup works on widget views as well as on the activity
     * window.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private String text(int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private AutoCompleteTextView regionField() {
        return activity.findViewById(R.id.rtc_region_text_view);
    }

    private void search(String query) {
        press(R.id.region_to_code_tab_button);
        regionField().setText(query);
        press(R.id.rtc_search_button);
    }

    /**
     * Arguments alternate a region name and its codes text, one pair per row in display order; for
     * example, four strings expect exactly two rows.
     */
    private void assertResults(String... regionsAndCodes) {
        LinearLayout list = activity.findViewById(R.id.rtc_results_list);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rtc_results_container).getVisibility());
        assertEquals(regionsAndCodes.length / 2, list.getChildCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            assertEquals(regionsAndCodes[2 * i], text(list.getChildAt(i), R.id.rtc_result_region));
            assertEquals(regionsAndCodes[2 * i + 1], text(list.getChildAt(i), R.id.rtc_result_codes));
        }
    }

    /**
     * ShadowToast keeps only the text of the latest toast, so this checks the most recent message.
     */
    private void assertToast(int message) {
        assertEquals(activity.getString(message), ShadowToast.getTextOfLatestToast());
    }

    /** Stands in for an installed app that handles {@code intent}. */
    static void installHandler(Intent intent) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "handler.app";
        info.activityInfo.name = "handler.app.Main";
        // The package manager now resolves intents equal to this one to the fake activity, so
        // resolveActivity no longer returns null for them.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(intent, info);
    }

    static void setPreference(String key, boolean value) {
        // commit writes synchronously, so an activity started or resumed next reads the new value.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean(key, value).commit();
    }

    static void assertStarted(Class<?> screen) {
        // Reads the application's record of started activities, so a start from any activity
        // counts; each call consumes one entry, which lets a test check two starts in turn.
        assertEquals(screen.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    static String versionName() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
    }

    static ShadowVibrator vibrator(Context context) {
        // The shadow reports whether a vibration is still running on the emulated clock.
        return shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
    }

    @Test
    public void keypadTurnsCodeIntoRegion() {
        start();
        press(R.id.button7, R.id.button7);
        // The region shows as soon as two digits form a listed code, before any third digit.
        assertEquals("Moscow", text(R.id.region_view));
        press(R.id.button7);
        assertEquals("777", text(R.id.code_view));
        assertEquals("Moscow", text(R.id.region_view));
        // buttonC clears the whole code and brings the prompt back.
        press(R.id.buttonC);
        assertEquals("", text(R.id.code_view));
        assertEquals(activity.getString(R.string.msg_enter_code), text(R.id.region_view));
        // 20 is not listed, so the absent message shows instead of a region.
        press(R.id.button2, R.id.button0);
        assertEquals(activity.getString(R.string.msg_code_absent), text(R.id.region_view));
    }

    @Test
    public void thirdDigitOnlyAfterOneSevenOrNine() {
        start();
        // A third digit after 50 is refused with a toast, and the code stays at two digits.
        press(R.id.button5, R.id.button0, R.id.button1);
        assertEquals("50", text(R.id.code_view));
        assertToast(R.string.msg_too_much_digits);
        // After a leading 1 the third digit is accepted, and 190 maps to Moscow Oblast.
        press(R.id.buttonC, R.id.button1, R.id.button9, R.id.button0);
        assertEquals("Moscow Oblast", text(R.id.region_view));
        // The fourth 7 is refused, so 977 remains and still maps to Moscow.
        press(R.id.buttonC, R.id.button9, R.id.button7, R.id.button7, R.id.button7);
        assertEquals("977", text(R.id.code_view));
        assertEquals("Moscow", text(R.id.region_view));
    }

    @Test
    public void keysVibrateOnlyWhileVibrationIsOn() {
        start();
        press(R.id.button1);
        assertTrue(vibrator(activity).isVibrating());
        // Advancing the main looper's clock by one second lets the key's vibration run out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(vibrator(activity).isVibrating());

        setPreference("pref_vibration", false);
        // The preference is written behind the running activity, so a pause and resume cycle runs
        // before the next key press.
        controller.pause().resume();
        press(R.id.button2);
        assertFalse(vibrator(activity).isVibrating());
    }

    @Test
    public void regionSearchListsRegionsWithTheirCodes() {
        start();
        search("moscow");
        // Both regions that contain moscow are listed in alphabetical order, each with its codes
        // in ascending order.
        assertResults("Moscow", "77, 97, 99, 177, 197, 199, 777, 797, 799, 977",
                "Moscow Oblast", "50, 90, 150, 190, 750, 790");

        // Input of only spaces counts as empty: a toast appears and the results container goes
        // GONE.
        search("   ");
        assertToast(R.string.msg_enter_region);
        assertEquals(View.GONE, activity.findViewById(R.id.rtc_results_container).getVisibility());

        // When nothing matches, a different toast appears and the earlier results are hidden as
        // well.
        search("xyz");
        assertToast(R.string.msg_region_absent);
        assertEquals(View.GONE, activity.findViewById(R.id.rtc_results_container).getVisibility());
    }

    @Test
    public void suggestionPickAndImeActionSearchToo() throws InterruptedException {
        start();
        press(R.id.region_to_code_tab_button);
        AutoCompleteTextView field = regionField();
        field.setText("tuv");
        // The suggestions are filtered on a background thread.
        for (int i = 0; i < 200 && field.getAdapter().getCount() != 1; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The adapter should now hold the single suggestion for tuv; the loop allowed up to 200
        // rounds of 10 ms for the background filter and the looper to deliver it.
        field.showDropDown();
        // Picking the suggestion fills the field and runs the search at once, without a press on
        // the search button.
        shadowOf(app).getLatestListPopupWindow().performItemClick(0);
        assertEquals("Tuva Republic", field.getText().toString());
        assertResults("Tuva Republic", "17");

        field.setText("yakutia");
        // The IME search action searches too, and yakutia matches inside the longer name
        // regardless of case.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertResults("Sakha Republic (Yakutia)", "14");
    }

    @Test
    public void clearIconEmptiesFieldAndSearchNeedsText() {
        start();
        press(R.id.region_to_code_tab_button);
        AutoCompleteTextView field = regionField();
        View searchButton = activity.findViewById(R.id.rtc_search_button);
        // The search button stays disabled while the field is empty.
        assertFalse(searchButton.isEnabled());
        field.setText("Moscow");
        assertTrue(searchButton.isEnabled());

        // A touch near the left edge leaves the text alone; only a touch near the right edge,
        // where the clear icon sits, empties the field.
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        assertEquals("Moscow", field.getText().toString());
        field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                field.getWidth() - 5, 5, 0));
        assertEquals("", field.getText().toString());
        // Emptying the field with the icon disables search again.
        assertFalse(searchButton.isEnabled());
    }

    @Test
    public void tabsSwitchAndStateSurvivesRecreation() {
        start();
        press(R.id.button7, R.id.button7);
        search("moscow");
        // The search switched to the region tab; the keypad tab becomes INVISIBLE rather than
        // GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.code_to_region_tab).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.region_to_code_tab).getVisibility());

        // recreate saves the instance state and restores it into a new activity, so the activity
        // reference must be fetched again.
        controller.recreate();
        activity = controller.get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.region_to_code_tab).getVisibility());
        assertEquals("77", text(R.id.code_view));
        assertEquals("Moscow", text(R.id.region_view));
        assertEquals("moscow", regionField().getText().toString());
        assertResults("Moscow", "77, 97, 99, 177, 197, 199, 777, 797, 799, 977",
                "Moscow Oblast", "50, 90, 150, 190, 750, 790");
        // After recreation the splash stays hidden, even though the setting is on by default.
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());

        press(R.id.code_to_region_tab_button);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.code_to_region_tab).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.region_to_code_tab).getVisibility());
    }

    @Test
    public void voiceSearchTakesFirstKnownCode() {
        // The recognizer must be registered before start; voiceButtonHiddenWithoutRecognizer shows
        // that the button is INVISIBLE when none resolves.
        installHandler(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH));
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.voice_search_button).getVisibility());
        press(R.id.voice_search_button);
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, request.getAction());

        // The first alternative that reads as a listed code wins: hello is skipped, and 7 7 gives
        // 77.
        hear(request, "hello", "7 7");
        assertEquals("77", text(R.id.code_view));
        assertEquals("Moscow", text(R.id.region_view));
        // A single digit is padded to two places, so 5 shows as 05.
        hear(request, "5");
        assertEquals("05", text(R.id.code_view));
        assertEquals("Republic of Dagestan", text(R.id.region_view));
        // With no usable alternative, the code clears and an error message replaces the region.
        hear(request, "hello");
        assertEquals("", text(R.id.code_view));
        assertEquals(activity.getString(R.string.msg_voice_search_error), text(R.id.region_view));
    }

    /**
     * Delivers a recognizer result to the activity as if the user had spoken; each argument
     * becomes one alternative in the EXTRA_RESULTS list.
     */
    private void hear(Intent request, String... alternatives) {
        Intent result = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList(alternatives)));
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, result);
    }

    @Test
    public void voiceButtonHiddenWithoutRecognizer() {
        start();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.voice_search_button).getVisibility());
    }

    @Test
    public void splashShowsVersionAndLinksToStorePage() throws Exception {
        start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.splash).getVisibility());
        assertEquals("Version " + versionName(), text(R.id.splash_app_version));
        TextView rateApp = activity.findViewById(R.id.splash_rate_app_content);
        // The rate link is drawn underlined through its paint flags.
        assertTrue((rateApp.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        rateApp.performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE_PAGE, store.getDataString());
    }

    @Test
    public void splashHiddenWhenSettingOff() {
        // The setting is written before start, so the first launch already sees it turned off.
        setPreference("pref_show_splash", false);
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.splash).getVisibility());
    }

    @Test
    public void settingsButtonAndMenuOpenSettings() {
        start();
        press(R.id.settings_button);
        assertStarted(RCPreferenceActivity.class);
        // RoboMenu lets the options menu be inflated and an item chosen without a real action bar.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_preferences));
        assertStarted(RCPreferenceActivity.class);
    }

    @Test
    @Config(shadows = LauncherWidgets.class)
    public void widgetShowsLastRegionFoundAndOpensApp() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // createWidget registers one widget for WidgetProvider, so updates sent for that provider
        // reach it.
        int widgetId = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.appwidget);
        start();
        // The widget is read after each pause, because that is when the activity's update shows
        // up.
        controller.pause();
        View widget = shadowOf(manager).getViewFor(widgetId);
        // With no saved region, the widget shows its empty label and hides the region and codes
        // rows.
        assertEquals(activity.getString(R.string.widget_no_results), text(widget, R.id.widget_label));
        assertEquals(View.GONE, widget.findViewById(R.id.widget_region).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.widget_codes).getVisibility());

        controller.resume();
        // 78 is Saint Petersburg, and the widget then shows the region's whole code list.
        press(R.id.button7, R.id.button8);
        controller.pause();
        widget = shadowOf(manager).getViewFor(widgetId);
        assertEquals(activity.getString(R.string.widget_label), text(widget, R.id.widget_label));
        assertEquals("Saint Petersburg", text(widget, R.id.widget_region));
        assertEquals("78, 98, 178, 198", text(widget, R.id.widget_codes));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.widget_codes).getVisibility());

        // Tapping the widget starts the main screen.
        widget.performClick();
        assertStarted(RCMainActivity.class);
    }

    @Test
    @Config(shadows = LauncherWidgets.class)
    public void widgetTakesOnlySearchWithOneMatch() {
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        int widgetId = shadowOf(manager).createWidget(WidgetProvider.class, R.layout.appwidget);
        start();
        // moscow matches two regions, so nothing is saved and the widget keeps its empty label.
        search("moscow");
        controller.pause();
        assertEquals(activity.getString(R.string.widget_no_results),
                text(shadowOf(manager).getViewFor(widgetId), R.id.widget_label));
        controller.resume();
        // tuva matches exactly one region, and that region is saved.
        search("tuva");
        controller.pause();
        assertEquals("Tuva Republic", text(shadowOf(manager).getViewFor(widgetId), R.id.widget_region));
    }

    @Test
    public void ratePromptOnThirdStartOpensStorePage() {
        // The prompt appears only if some app can open the store page, so such an app is faked
        // first.
        installHandler(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_PAGE)));
        // Four launches: the prompt must show on the third only, and not again on the fourth, once
        // the count has passed 3.
        for (int launch = 1; launch <= 4; launch++) {
            start();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // getLatestAlertDialog can return a dialog from an earlier launch, so isShowing is
            // checked as well; the positive click on launch three dismissed that dialog, so on
            // launch four it counts as not shown.
            boolean shown = dialog != null && dialog.isShowing();
            assertEquals("launch " + launch, launch == 3, shown);
            if (shown) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                // The dialog button's click handling is posted to the main looper, so idling runs
                // it before the store intent is checked.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(STORE_PAGE, shadowOf(app).getNextStartedActivity().getDataString());
            }
            // Each activity is torn down before the next start, as when the user leaves the app
            // between launches.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void noRatePromptWithoutStoreApp() {
        for (int launch = 1; launch <= 3; launch++) {
            start();
            controller.pause().stop().destroy();
        }
        // With no handler for the store page, create returns null, so no dialog is built even on
        // the third launch.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
