/*
 * Builds the settings screen and fills in the app version and a store rating link, both computed
 * in onCreate. On API 11 and above, both values go to an AboutFragment that replaces the content
 * view. On older versions, the preferences load into the activity itself and are wired up in
 * addPreferencesLegacy.
 */
package ru.cyvilin.regionalcodes;

import preference.AboutFragment;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Application settings screen. Uses a preference fragment on API 11 and above,
 * and preferences loaded directly into the activity on older versions.
 */
public class RCPreferenceActivity extends PreferenceActivity {

    /**
     * Returns true so the click counts as handled; the OK button has no listener and only closes
     * the dialog.
     */
    public boolean showAboutDialog(Preference preference) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(R.string.pref_about_app_description_full)
                .setPositiveButton(android.R.string.ok, null)
                .show();
        return true;
    }

    @SuppressWarnings("deprecation")
    private void addPreferencesLegacy(final String version, final String ratingUrl) {
        addPreferencesFromResource(R.xml.preferences);
        EditTextPreference versionPref = (EditTextPreference) findPreference("pref_about_version");
        // Shows the version as the summary; if the package lookup failed, the summary is blank.
        versionPref.setSummary(version);
        Preference ratingPref = findPreference("pref_about_rating");
        Uri uri = Uri.parse(ratingUrl);
        // Attaching an intent makes a click on this preference open the rating URL with no
        // listener needed.
        ratingPref.setIntent(new Intent(Intent.ACTION_VIEW, uri));

        findPreference("pref_about_app_description").setOnPreferenceClickListener(
                new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        return showAboutDialog(preference);
                    }
                }
        );
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showPreferenceFragment(final String version, final String ratingUrl) {
        getFragmentManager().beginTransaction()
                .replace(android.R.id.content, AboutFragment.newInstance(version, ratingUrl))
                .commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The theme must be set before super.onCreate so that it applies to views created
            // afterwards.
            setTheme(android.R.style.Theme_Holo);
        }
        super.onCreate(savedInstanceState);
        String version = "";
        try
        {
            PackageInfo pInfo = getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            // The version stays empty if the lookup fails, since the catch below ignores the
            // error.
            version = pInfo.versionName;

        } catch (PackageManager.NameNotFoundException e1)
        {
        }
        String appPackageName = getApplicationContext().getPackageName();
        String ratingUrl = UrlBuilder.build(Constants.MARKET_URL, appPackageName);
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            addPreferencesLegacy(version, ratingUrl);
        } else {
            showPreferenceFragment(version, ratingUrl);
        }
    }
}
