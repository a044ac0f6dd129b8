/*
 * Tests settings that change other screens. Picking a primary colour in SettingsActivity stores it
 * in the theme engine config and recreates the activity with a toolbar in that colour. The
 * text_size and load_images preferences set ReadActivity's content text size and the card's top
 * margin. AboutActivity lists known libraries.
 */
package jlelse.readit;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.appthemeengine.Config;
import com.afollestad.materialdialogs.color.ColorChooserDialog;
import com.mikepenz.aboutlibraries.ui.item.LibraryItem;
import com.mikepenz.fastadapter.adapters.ItemAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jlelse.readit.activities.AboutActivity;
import jlelse.readit.activities.ReadActivity;
import jlelse.readit.activities.SettingsActivity;
import jlelse.readit.loader.MixLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SettingsActivityTest extends AppTestBase {

    @Test
    public void pickedPrimaryColourIsKeptAndShownOnTheToolbar() throws Exception {
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        final SettingsActivity activity = controller.get();
        PreferenceFragment settings = (PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        // The preference is found by key in the PreferenceFragment and its click listener is
        // called directly; the colour chooser then appears as a support fragment.
        settings.findPreference("primary_color").getOnPreferenceClickListener().onPreferenceClick(settings.findPreference("primary_color"));
        // getFragments can be null before the dialog fragment is added, so both null and empty
        // keep the wait going.
        waitFor(() -> activity.getSupportFragmentManager().getFragments() != null && !activity.getSupportFragmentManager().getFragments().isEmpty());
        ColorChooserDialog chooser = (ColorChooserDialog) activity.getSupportFragmentManager().getFragments().get(0);
        activity.onColorSelection(chooser, Color.RED);
        // Selecting a colour recreates the activity and the controller then returns the new
        // instance, so the wait ends once that instance differs from the old one, and the toolbar
        // check reads the new one.
        waitFor(() -> controller.get() != activity);
        // The colour is read back from the theme config under the light_theme key.
        assertEquals(Color.RED, Config.primaryColor(app, "light_theme"));
        assertEquals(Color.RED, ((ColorDrawable) controller.get().findViewById(R.id.toolbar).getBackground()).getColor());
    }

    @Test
    public void textSizeAndLoadImagesReachTheReadScreen() throws Exception {
        storeBothSites();
        Vars.items = new MixLoader().getItems(false);
        // commit writes synchronously, so the values are in place before ReadActivity reads them
        // during setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("text_size", "22").putBoolean("load_images", false).commit();
        ReadActivity activity = Robolectric.buildActivity(ReadActivity.class, new Intent().putExtra("position", 0)).setup().get();
        // 22 sp is converted to pixels with the screen metrics, so the comparison holds at any
        // density, and 0.01 allows for float rounding.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, app.getResources().getDisplayMetrics());
        assertEquals(size, ((TextView) activity.findViewById(R.id.textViewContent)).getTextSize(), 0.01);
        // With load_images off the top margin is 0; the second start of the same article, with
        // images on, must get a margin above 0.
        assertEquals(0, ((LinearLayout.LayoutParams) activity.findViewById(R.id.cardView).getLayoutParams()).topMargin);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("load_images", true).commit();
        activity = Robolectric.buildActivity(ReadActivity.class, new Intent().putExtra("position", 0)).setup().get();
        assertTrue(((LinearLayout.LayoutParams) activity.findViewById(R.id.cardView).getLayoutParams()).topMargin > 0);
    }

    @Test
    public void aboutListsTheLibraries() throws Exception {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.cardListView);
        // More than one item is required, so a list that holds only a single item still counts as
        // loading.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        List<String> names = new ArrayList<>();
        for (Object item : ((ItemAdapter<?>) list.getAdapter()).getAdapterItems()) {
            // Only LibraryItem entries carry a library name; any other item type in the adapter is
            // skipped.
            if (item instanceof LibraryItem) {
                names.add(((LibraryItem) item).library.getLibraryName());
            }
        }
        // names.toString is the failure message, so a failing run shows which libraries were
        // found.
        assertTrue(names.toString(), names.containsAll(Arrays.asList("Glide", "Gson", "Jsoup", "Material Dialogs")));
    }
}
