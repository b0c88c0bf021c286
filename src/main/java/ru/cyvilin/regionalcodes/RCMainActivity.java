/*
 * Converts between numeric regional codes and region names on two tabs. The keypad tab builds a
 * code of up to three digits and looks up its region; the search tab matches a typed or suggested
 * name and lists each match with its codes. Lookups go through a RegionRepository, and a resolved
 * region is handed to Settings.saveRegion so that onPause can rebuild the home screen widget from
 * Settings.getSavedRegion. Voice recognition results arrive in onActivityResult and feed the same
 * keypad path. onSaveInstanceState stores the tab, code and query, and onCreate replays them
 * through selectTab, updateRegionFromCode and searchRegion.
 */
package ru.cyvilin.regionalcodes;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class RCMainActivity extends Activity {
    /**
     * ARGB with alpha 0xCC, so the active tab border is slightly translucent. The inactive border
     * is fully transparent.
     */
    private static final int highlightColor = Color.parseColor("#CC0DCEE4");

    /**
     * Request code passed to startActivityForResult; onActivityResult treats a result as voice
     * input only when this value comes back.
     */
    private final static int VOICE_SEARCH_REQUEST_CODE = 23451;

    /**
     * Source of codes and region names; it is created in onCreate before any restore step or
     * handler uses it.
     */
    private RegionRepository regions;
    /**
     * Holds the digits typed on the keypad, at most three as appendDigit enforces.
     */
    TextView codeView;
    /**
     * Shows the region for the current code, or a prompt or error message.
     */
    TextView regionView;
    AlertDialog startupDialog;
    AutoCompleteTextView regionTextView;
    Button searchButton;
    Vibrator vibrator;

    /**
     * Cached so that vibrate does not query the settings on each key press; onCreate and onResume
     * refresh it.
     */
    private boolean vibrationEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        vibrationEnabled = Settings.isVibrationEnabled(getApplicationContext());

        regions = new RegionDatabase(this);
        codeView = (TextView) findViewById(R.id.code_view);
        regionView = (TextView) findViewById(R.id.region_view);
        regionTextView = (AutoCompleteTextView) findViewById(R.id.rtc_region_text_view);
        searchButton = (Button) findViewById(R.id.rtc_search_button);

        final View splash = findViewById(R.id.splash);
        // The splash appears only on a fresh launch; after a rotation or other recreation
        // savedInstanceState is non-null and the splash stays hidden.
        if (Settings.isSplashEnabled(getApplicationContext()) && savedInstanceState == null) {
            splash.setVisibility(View.VISIBLE);
            // Stays empty if the package lookup fails, so the label then shows only the version
            // caption.
            String version = "";
            try {
                PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                version = pInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            ((TextView) findViewById(R.id.splash_app_version)).setText(
                    String.format(Locale.getDefault(), "%s %s", getString(R.string.version), version)
            );
            TextView rateApp = (TextView)findViewById(R.id.splash_rate_app_content);
            rateApp.setPaintFlags(rateApp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            rateApp.setOnClickListener(this::openRatingPage);

            final Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            // The fade-out waits 3000 ms before it starts, which is how long the splash stays
            // fully visible.
            animation.setStartOffset(3000);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // GONE takes the faded splash out of the layout, so it no longer covers the
                    // main screen or catches its touches.
                    splash.setVisibility(View.GONE);
                }
            });
            splash.setAnimation(animation);
        }
        else {
            splash.setVisibility(View.GONE);
        }

        /* Settings button click */
        findViewById(R.id.settings_button).setOnClickListener(this::openSettings);

        /* Data initialization */
        if (savedInstanceState != null) {
            // Restoring replays the saved state through the normal handlers; with an empty saved
            // query, searchRegion hides the results and shows the enter-region toast.
            selectTab(savedInstanceState.getInt("bundle_tab"));
            String code = savedInstanceState.getString("bundle_code");
            codeView.setText(code);
            // The region label is recomputed from the restored code rather than saved, so it
            // follows the same length and validity rules as typing.
            updateRegionFromCode();
            String region = savedInstanceState.getString("bundle_region");
            regionTextView.setText(region);
            searchRegion(region);
        } else {
            selectTab(0);
        }

        /* Initialize vibrator */
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        ImageButton voiceButton = (ImageButton) findViewById(R.id.voice_search_button);
        voiceButton.setOnClickListener(this::onVoiceSearchClick);
        PackageManager pm = getPackageManager();
        List<ResolveInfo> activities = pm.queryIntentActivities(
                new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0
        );
        // When no installed activity handles speech recognition, the button is hidden; INVISIBLE
        // keeps its space in the layout.
        if (activities.size() == 0) {
            voiceButton.setVisibility(View.INVISIBLE);
        }

        /* Tab handlers */
        findViewById(R.id.code_to_region_tab_button).setOnClickListener(this::onCodeTabClick);
        findViewById(R.id.region_to_code_tab_button).setOnClickListener(this::onRegionTabClick);

        /* Keypad controls */
        findViewById(R.id.button0).setOnClickListener(this::pressDigit0);
        findViewById(R.id.button1).setOnClickListener(this::pressDigit1);
        findViewById(R.id.button2).setOnClickListener(this::pressDigit2);
        findViewById(R.id.button3).setOnClickListener(this::pressDigit3);
        findViewById(R.id.button4).setOnClickListener(this::pressDigit4);
        findViewById(R.id.button5).setOnClickListener(this::pressDigit5);
        findViewById(R.id.button6).setOnClickListener(this::pressDigit6);
        findViewById(R.id.button7).setOnClickListener(this::pressDigit7);
        findViewById(R.id.button8).setOnClickListener(this::pressDigit8);
        findViewById(R.id.button9).setOnClickListener(this::pressDigit9);
        findViewById(R.id.buttonC).setOnClickListener(this::onClearClick);

        /* Region name autocompletion */
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.rtc_autocompletion_item, regions.getRegionNames());
        // Suggestions come from all region names the repository returns, and the adapter filters
        // them as the user types.
        regionTextView.setAdapter(adapter);
        regionTextView.setOnItemClickListener(this::onRegionItemClick);
        regionTextView.setOnEditorActionListener(this::onRegionEditorAction);
        regionTextView.setOnTouchListener(this::onRegionTouch);
        regionTextView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Enabled for any non-empty text, including text of only spaces; onSearchClick
                // trims, so such input reaches searchRegion empty and gets the enter-region toast.
                searchButton.setEnabled(s.length() > 0);
            }

            @Override
            public void afterTextChanged(Editable s) {}
        });

        searchButton.setOnClickListener(this::onSearchClick);
        Settings.markLaunched(getApplicationContext());
        // DialogHelper decides whether a startup dialog is due; create may return null, hence the
        // check before show.
        if (DialogHelper.shouldShow(this)) {
            startupDialog = DialogHelper.create(this);
            if (startupDialog != null) {
                startupDialog.show();
            }
        }
    }

    private void pressDigit0(View v) {
        appendDigit("0");
    }

    private void pressDigit1(View v) {
        appendDigit("1");
    }

    private void pressDigit2(View v) {
        appendDigit("2");
    }

    private void pressDigit3(View v) {
        appendDigit("3");
    }

    private void pressDigit4(View v) {
        appendDigit("4");
    }

    private void pressDigit5(View v) {
        appendDigit("5");
    }

    private void pressDigit6(View v) {
        appendDigit("6");
    }

    private void pressDigit7(View v) {
        appendDigit("7");
    }

    private void pressDigit8(View v) {
        appendDigit("8");
    }

    private void pressDigit9(View v) {
        appendDigit("9");
    }

    private void onClearClick(View v) {
        clearCode();
    }

    /**
     * Reads the field text rather than the clicked position, since picking a suggestion has
     * already copied it into the field.
     */
    private void onRegionItemClick(AdapterView<?> parent, View view, int pos, long id) {
        searchRegion(regionTextView.getText().toString());
    }

    private boolean onRegionEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchRegion(regionTextView.getText().toString());
            // Returning true consumes the search action; other IME actions fall through to default
            // handling.
            return true;
        }
        return false;
    }

    private boolean onRegionTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Passing ACTION_UP on as a click keeps normal click and accessibility handling
                // working while this listener watches touches.
                v.performClick();
                break;
            case MotionEvent.ACTION_DOWN:
                // A press inside the right-hand padding clears the field. For example, with a
                // width of 400 and total right padding of 60, any x above 340 clears it, and
                // returning true keeps that press from the text view.
                if (event.getX() > v.getWidth() - ((AutoCompleteTextView)v).getTotalPaddingRight()){
                    regionTextView.setText(null);
                    return true;
                }
                break;
        }
        // Other touches return false, so the text view still handles them, for example to move the
        // cursor.
        return false;
    }

    private void onSearchClick(View v) {
        searchRegion(regionTextView.getText().toString().trim());
    }

    private void onVoiceSearchClick(View v) {
        startVoiceSearch();
    }

    private void onCodeTabClick(View v) {
        selectTab(0);
    }

    private void onRegionTabClick(View v) {
        selectTab(1);
    }

    /**
     * Start voice search intent
     */
    private void startVoiceSearch() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        intent.putExtra(RecognizerIntent.EXTRA_PROMPT,
                getString(R.string.voice_search_intent_text));
        startActivityForResult(intent, VOICE_SEARCH_REQUEST_CODE);
        // Vibrates right after the recognizer launches, giving the same tap feedback as the
        // keypad.
        vibrate();
    }

    private void vibrate() {
        if (vibrationEnabled && vibrator != null) {
            // Short tick as key feedback.
            vibrator.vibrate(RegionalCodesActivity.VIBRATION_DURATION);
        }
    }

    /**
     * Update region field if the entered code is known
     */
    private void updateRegionFromCode() {
        String codeString = codeView.getText().toString();
        // Single digits are not looked up, so after the first key the label keeps its previous
        // text. From two digits on, the code is parsed as an integer, e.g. "05" becomes 5.
        if (codeString.length() > 1) {
            int code = Integer.parseInt(codeString);
            if (regions.isValidCode(code)) {
                String region = regions.getRegion(code);
                regionView.setText(region);
                // Only a valid code updates the saved region that the widget uses; an unknown code
                // changes just the label.
                Settings.saveRegion(getApplicationContext(), region);
            } else {
                regionView.setText(getString(R.string.msg_code_absent));
            }
        }
    }

    /**
     * Clear code field
     */
    private void clearCode() {
        codeView.setText("");
        regionView.setText(getString(R.string.msg_enter_code));
        // Clearing vibrates like a digit press, so the C key gives the same feedback.
        vibrate();
    }

    /**
     * Hide soft keyboard
     */
    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (inputManager != null) {
            inputManager.hideSoftInputFromWindow(this.regionTextView.getWindowToken(), 0);
        }
    }

    private void openRatingPage(View v) {
        String appPackageName = getApplicationContext().getPackageName();
        // Builds the store page address for this package and opens it in whatever app handles
        // ACTION_VIEW for that URI.
        Uri uri = Uri.parse(UrlBuilder.build(Constants.MARKET_URL, appPackageName));
        Intent rateIntent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(rateIntent);
    }

    private void openSettings(View v) {
        Intent intent = new Intent(this, RCPreferenceActivity.class);
        startActivity(intent);
    }

    /**
     * Search regions matching the specified {@code query}. If successful, it displays
     * the found regions with their codes in the bottom panel of {@code this} activity.
     * Otherwise, it shows a relevant Toast to user.
     * @param query region name to search
     */
    void searchRegion(String query) {
        LinearLayout resultsContainer = (LinearLayout) findViewById(R.id.rtc_results_container);
        List<String> matchedRegions;
        // A null or empty query skips the repository; it only hides previous results and shows a
        // prompt toast.
        if (query != null && query.length() > 0) {
            matchedRegions = regions.findRegions(query);
            if (matchedRegions.size() > 0) {
                LinearLayout resultList = (LinearLayout) findViewById(R.id.rtc_results_list);
                // Earlier results are removed so each search shows only its own matches.
                resultList.removeAllViews();
                for (String region : matchedRegions) {
                    // Inflating with the parent but attachToRoot false gives the item the list's
                    // layout parameters; addView below attaches it.
                    View convertView = LayoutInflater.from(this).inflate(
                            R.layout.rtc_result_item, resultList, false);
                    ((TextView)convertView.findViewById(R.id.rtc_result_region)).setText(region);
                    StringBuilder codesDisplay = new StringBuilder();
                    // Joins the region's codes with commas, e.g. codes 77, 99 and 177 give "77,
                    // 99, 177" with no trailing separator.
                    Iterator<Integer> iterator = regions.getCodes(region).iterator();
                    while (iterator.hasNext()) {
                        codesDisplay.append(iterator.next());
                        if (iterator.hasNext()) {
                            codesDisplay.append(", ");
                        }
                    }
                    ((TextView)convertView.findViewById(R.id.rtc_result_codes))
                            .setText(codesDisplay.toString());
                    resultList.addView(convertView);
                }
                // The saved region is replaced only when a search has exactly one match; several
                // matches leave the previous saved region in place.
                if (matchedRegions.size() == 1) {
                    Settings.saveRegion(getApplicationContext(), matchedRegions.get(0));
                }
                resultsContainer.setVisibility(View.VISIBLE);
                // The keyboard is hidden only on success, so after a failed search the user can
                // edit the query right away.
                hideKeyboard();
            } else {
                Toast.makeText(this, R.string.msg_region_absent,
                        Toast.LENGTH_LONG).show();
                resultsContainer.setVisibility(View.GONE);
            }
        } else {
            resultsContainer.setVisibility(View.GONE);
            Toast.makeText(this, R.string.msg_enter_region,
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     *
     * @param tab - 0 or 1 for first and second tab correspondingly.
     */
    void selectTab(final int tab) {
        // Both panels stay in the layout and are swapped by visibility, so each keeps its
        // contents; any value other than 0 or 1 changes nothing.
        if (tab == 0) {
            findViewById(R.id.code_to_region_tab).setVisibility(View.VISIBLE);
            findViewById(R.id.code_to_region_tab_border).setBackgroundColor(highlightColor);
            findViewById(R.id.region_to_code_tab).setVisibility(View.INVISIBLE);
            findViewById(R.id.region_to_code_tab_border).setBackgroundColor(Color.TRANSPARENT);
            // Only the keypad tab hides the keyboard, since it takes no text input; switching to
            // the search tab leaves the keyboard as it is.
            hideKeyboard();
        } else if (tab == 1) {
            findViewById(R.id.code_to_region_tab).setVisibility(View.INVISIBLE);
            findViewById(R.id.code_to_region_tab_border).setBackgroundColor(Color.TRANSPARENT);
            findViewById(R.id.region_to_code_tab).setVisibility(View.VISIBLE);
            findViewById(R.id.region_to_code_tab_border)
                    .setBackgroundColor(highlightColor);
        }
    }

    /**
     * Process voice search result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == VOICE_SEARCH_REQUEST_CODE && resultCode == RESULT_OK) {
            String code = "";
            // Alternatives are tried in the recognizer's order, and the first usable one wins.
            List<String> alternatives = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
            for (String text : alternatives) {
                // remove spaces
                text = text.replace(" ", "");
                if (text.matches("[0-9]")) {
                    // A lone digit is padded to two places, e.g. "5" becomes "05", to match keypad
                    // codes, which need at least two digits.
                    text = "0" + text;
                }
                // Only two- or three-digit strings that the repository accepts are taken; words
                // and longer numbers are skipped.
                if (text.matches("[0-9]{2,3}") && regions.isValidCode(Integer.parseInt(text))) {
                    code = text;
                    break;
                }
            }
            if (!code.equals("")) {
                codeView.setText(code);
                updateRegionFromCode();
            } else {
                // When no alternative qualifies, the code is cleared and the region label shows
                // the voice error message.
                codeView.setText("");
                regionView.setText(R.string.msg_voice_search_error);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The tab index comes from which panel is visible: 0 when the code panel shows, otherwise
        // 1.
        outState.putInt("bundle_tab", findViewById(R.id.code_to_region_tab).getVisibility() == View.VISIBLE ? 0 : 1);
        outState.putString("bundle_code", codeView.getText().toString());
        outState.putString("bundle_region", regionTextView.getText().toString());
        super.onSaveInstanceState(outState);
    }

    void appendDigit(String digit) {
        String currentCode = codeView.getText().toString();
        int codeLength = currentCode.length();
        // A third digit is allowed only after a first digit of 1, 7 or 9. So "7", "77", "777" are
        // all accepted, while "45" rejects any further digit, and every three-digit code rejects a
        // fourth.
        if (codeLength >= 2 && (codeLength != 2 ||
                (currentCode.charAt(0) != '1' && currentCode.charAt(0) != '7' && currentCode.charAt(0) != '9'))) {
            Toast.makeText(getApplicationContext(), getString(R.string.msg_too_much_digits),
                    Toast.LENGTH_SHORT).show();
        } else {
            String code = String.format(Locale.getDefault(), "%s%s", currentCode, digit);
            codeView.setText(code);
            updateRegionFromCode();
        }
        // Vibrates whether or not the digit was accepted, so a rejected press still gives
        // feedback.
        vibrate();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (startupDialog != null) {
            // Dismissing the dialog before the activity is destroyed keeps its window from
            // outliving the activity.
            startupDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_preferences:
                Intent intent = new Intent(this, RCPreferenceActivity.class);
                startActivity(intent);
                return true;
            // Every item counts as handled, including ones not listed here.
            default:
                return true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on every return, so a change made on the settings screen applies at once.
        vibrationEnabled = Settings.isVibrationEnabled(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Each pause rebuilds the widget from the saved region, so the widget shows the latest
        // lookup or single-match search.
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.appwidget);
        String region = Settings.getSavedRegion(getApplicationContext());
        int visibility = View.VISIBLE;
        // A null or empty saved region shows the no-results label and hides the region and code
        // lines.
        if (region != null && !region.equals("")) {
            StringBuilder codesDisplay = new StringBuilder();
            Iterator<Integer> iterator = regions.getCodes(region).iterator();
            while (iterator.hasNext()) {
                codesDisplay.append(iterator.next());
                if (iterator.hasNext()) {
                    codesDisplay.append(", ");
                }
            }
            views.setTextViewText(R.id.widget_label, getString(R.string.widget_label));
            views.setTextViewText(R.id.widget_region, region);
            views.setTextViewText(R.id.widget_codes, codesDisplay.toString());
        } else {
            visibility = View.GONE;
            views.setTextViewText(R.id.widget_label, getString(R.string.widget_no_results));
        }
        views.setViewVisibility(R.id.widget_region, visibility);
        views.setViewVisibility(R.id.widget_codes, visibility);

        ComponentName cn = new ComponentName(getApplicationContext(), WidgetProvider.class);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
        // Updating by component name applies these views to every placed instance of this widget.
        appWidgetManager.updateAppWidget(cn, views);
    }
}
