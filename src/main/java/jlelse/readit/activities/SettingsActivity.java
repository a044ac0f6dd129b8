/*
 * Hosts SettingsFragment in a container and receives the colors picked in color chooser dialogs,
 * storing them in the theme config.
 */
package jlelse.readit.activities;

import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.afollestad.appthemeengine.ATE;
import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.color.ColorChooserDialog;

import jlelse.readit.R;
import jlelse.readit.fragments.SettingsFragment;
import jlelse.readit.utils.ModSimpleActivity;

public class SettingsActivity extends ModSimpleActivity implements ColorChooserDialog.ColorCallback {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarEnabled(true);
        setContentView(R.layout.fragment_container);
        getFragmentManager().beginTransaction().replace(R.id.container, new SettingsFragment()).commit();
    }

    @Override
    public void onColorSelection(@NonNull ColorChooserDialog dialog, @ColorInt int selectedColor) {
        Config config = ATE.config(this, ateKey);
        // The dialog's title resource tells which chooser answered. After the config is committed
        // the activity is recreated so the new color takes effect.
        switch (dialog.getTitle()) {
            case R.string.accent_color:
                config.accentColor(selectedColor);
                break;
            case R.string.primary_color:
                config.primaryColor(selectedColor);
                break;
        }
        config.commit();
        recreate();
    }
}
