/*
 * Builds the settings screen from the preferences XML and makes the two colour entries open a
 * colour chooser. The chosen colour goes back to the hosting SettingsActivity.
 */
package jlelse.readit.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.afollestad.materialdialogs.color.ColorChooserDialog;

import jlelse.readit.R;
import jlelse.readit.activities.SettingsActivity;

/**
 * The colours, which open a colour chooser that SettingsActivity answers, the text size and whether
 * images load.
 */
public class SettingsFragment extends PreferenceFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        openColorChooser("primary_color", R.string.primary_color);
        openColorChooser("accent_color", R.string.accent_color);
    }

    /**
     * Only attaches a click listener; the dialog opens on each tap. The fragment must be hosted by
     * SettingsActivity, or the cast throws.
     */
    private void openColorChooser(String key, final int title) {
        findPreference(key).setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Accent mode is chosen by comparing the title resource, so only the accent entry
                // gets it.
                new ColorChooserDialog.Builder((SettingsActivity) getActivity(), title)
                        .accentMode(title == R.string.accent_color)
                        .show();
                return true;
            }
        });
    }
}
