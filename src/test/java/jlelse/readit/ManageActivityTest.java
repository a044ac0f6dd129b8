/*
 * Tests ManageActivity with one own site, Tech Daily, stored before every start. The grid shows
 * the own group plus SiteReader's default groups, and tapping a feed adds it to the own sites or
 * removes it from them. The floating button's three options add sites by search, by hand or from
 * an OPML file on the server. siteTitles reads the stored sites back after each action, so the
 * assertions see what was kept, not only what the screen shows.
 */
package jlelse.readit;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import jlelse.feedly.Feed;
import jlelse.readit.activities.MainActivity;
import jlelse.readit.activities.ManageActivity;
import jlelse.readit.loader.SiteReader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class ManageActivityTest extends AppTestBase {

    private ManageActivity activity;

    @Before
    public void start() throws Exception {
        Vars.setSites(new ArrayList<>(Arrays.asList(site("tech.xml", "Tech Daily"))));
        activity = Robolectric.buildActivity(ManageActivity.class).setup().get();
        // The grid adapter is set after loading, so rows can be tapped only after this wait.
        waitFor(() -> grid().getAdapter() != null);
    }

    private RecyclerView grid() {
        return (RecyclerView) activity.findViewById(R.id.manage_recycler);
    }

    private static String siteTitles() {
        List<String> titles = new ArrayList<>();
        for (Feed feed : Vars.getSites()) {
            titles.add(feed.title);
        }
        // List.toString gives the [A, B] form that the assertions compare against.
        return titles.toString();
    }

    private void tapFeed(int group, int row) {
        // group is a card's adapter position and row the index of a feed view inside its feeds
        // container; the card's view holder must be laid out, or this throws.
        click(((ViewGroup) grid().findViewHolderForAdapterPosition(group).itemView.findViewById(R.id.feeds)).getChildAt(row));
    }

    /**
     * Opens the FAB's option: 0 search, 1 by hand, 2 OPML import.
     */
    private AlertDialog openOption(int option) {
        click(activity.findViewById(R.id.fab));
        // Picks the option from the chooser list. Idling lets the chosen option's dialog appear,
        // so dialog() returns it rather than the chooser.
        dialog().getListView().performItemClick(null, option, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return dialog();
    }

    private static void fill(AlertDialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    @Test
    public void gridShowsOwnSitesAndDefaultGroupsAndTapsAddAndRemove() {
        List<List<Feed>> defaults = new SiteReader().getDefaultItems();
        // Position 0 holds the own sites and each later position one default group, so the count
        // is one plus the number of default groups.
        assertEquals(1 + defaults.size(), grid().getAdapter().getItemCount());
        // Tapping the first default feed appends it to the own sites; tapping the own group's
        // first row then removes Tech Daily, leaving only the added feed.
        tapFeed(1, 0);
        assertEquals("[Tech Daily, " + defaults.get(0).get(0).title + "]", siteTitles());
        tapFeed(0, 0);
        assertEquals("[" + defaults.get(0).get(0).title + "]", siteTitles());
    }

    @Test
    public void searchAddsThePickedResultAndTheDrawerShowsIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog search = openOption(0);
        fill(search, R.id.editTextQuery, "weekly");
        click(search.getButton(DialogInterface.BUTTON_POSITIVE));
        // The search runs in the background; the wait ends when a new AlertDialog is shown that
        // lists exactly one result for the query weekly.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog().getListView() != null && dialog().getListView().getCount() == 1);
        dialog().getListView().performItemClick(null, 0, 0);
        assertEquals("[Tech Daily, Science Weekly]", siteTitles());
        assertEquals(server.getUrl() + "/science.xml", Vars.getSites().get(1).getUrl());
        // The drawer of a MainActivity that is already running shows the new site under menu item
        // 3001 without being restarted.
        assertEquals("Science Weekly", main.getNavigationView().getMenu().findItem(3001).getTitle().toString());
    }

    @Test
    public void siteAddedByHand() {
        AlertDialog edit = openOption(1);
        fill(edit, R.id.editTextTitle, "Science Weekly");
        fill(edit, R.id.editTextUrl, server.getUrl() + "/science.xml");
        click(edit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("[Tech Daily, Science Weekly]", siteTitles());
        assertEquals(server.getUrl() + "/science.xml", Vars.getSites().get(1).getUrl());
    }

    @Test
    public void opmlImportAddsItsFeeds() throws Exception {
        AlertDialog opml = openOption(2);
        fill(opml, R.id.editTextOpmlUrl, server.getUrl() + "/sites.opml");
        click(opml.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && dialog().findViewById(android.R.id.message) != null);
        // Import appends both served feeds without skipping the Tech Daily already stored, so it
        // appears twice.
        assertEquals("[Tech Daily, Tech Daily, Science Weekly]", siteTitles());
    }

    @Test
    public void failedOpmlImportReportsNoSuccess() throws Exception {
        AlertDialog opml = openOption(2);
        fill(opml, R.id.editTextOpmlUrl, server.getUrl() + "/missing.opml");
        click(opml.getButton(DialogInterface.BUTTON_POSITIVE));
        // For a missing file the latest dialog simply closes, and the stored sites stay unchanged.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("[Tech Daily]", siteTitles());
    }
}
