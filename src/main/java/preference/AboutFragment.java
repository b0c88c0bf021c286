/*
 * Builds the settings screen for API 11 and above from R.xml.preferences, then fills in its About
 * rows from the fragment's arguments. newInstance puts the version and the rating URL into the
 * argument Bundle. onCreate reads them back to set the version summary and to give the rating row
 * a view intent. Taps on the description row go to the hosting activity's showAboutDialog.
 */
package preference;

import android.annotation.TargetApi;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceFragment;

import ru.cyvilin.regionalcodes.R;
import ru.cyvilin.regionalcodes.RCPreferenceActivity;

/**
 * The settings screen on API 11 and above: R.xml.preferences with its About part filled in, as
 * RCPreferenceActivity.addPreferencesLegacy does below API 11.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AboutFragment extends PreferenceFragment {

    private static final String ARG_VERSION = "version";
    private static final String ARG_RATING_URL = "rating_url";

    /**
     * Arguments carry the values rather than fields because the system rebuilds a fragment with
     * its no-argument constructor and restores only the Bundle.
     */
    public static AboutFragment newInstance(String version, String ratingUrl) {
        Bundle args = new Bundle();
        args.putString(ARG_VERSION, version);
        args.putString(ARG_RATING_URL, ratingUrl);
        AboutFragment fragment = new AboutFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        findPreference("pref_about_version").setSummary(getArguments().getString(ARG_VERSION));
        findPreference("pref_about_rating").setIntent(new Intent(Intent.ACTION_VIEW,
                Uri.parse(getArguments().getString(ARG_RATING_URL))));
        // The cast requires the host to be an RCPreferenceActivity.
        findPreference("pref_about_app_description").setOnPreferenceClickListener(
                ((RCPreferenceActivity) getActivity())::showAboutDialog);
    }
}
