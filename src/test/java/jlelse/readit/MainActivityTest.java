/*
 * Drives MainActivity through its entry points. A plain start shows the mix of all own sites;
 * drawer items and intent extras narrow the list to one feed or to the bookmarks; an empty site
 * list shows a welcome dialog; a failing feed shows the error text; and the feedback dialog
 * records an analytics hit. Every start waits until the fragment container has content and, when a
 * list exists, its adapter is set, because loading runs in the background.
 */
package jlelse.readit;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import jlelse.feedly.Article;
import jlelse.readit.activities.MainActivity;
import jlelse.readit.activities.ManageActivity;
import jlelse.readit.activities.ReadActivity;
import jlelse.readit.loader.MixLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private MainActivity start(Intent intent) throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // setup only runs the lifecycle and the articles arrive later, so callers always get an
        // activity whose list is already filled.
        waitForList(activity);
        return activity;
    }

    private static void waitForList(final MainActivity activity) throws Exception {
        // There may be no list at all when the container holds the error text instead, so a
        // missing list also ends the wait. Without the adapter check, the tests would read an
        // empty RecyclerView.
        waitFor(() -> ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildCount() > 0
                && (list(activity) == null || list(activity).getAdapter() != null));
    }

    private static RecyclerView list(MainActivity activity) {
        return (RecyclerView) activity.findViewById(R.id.list);
    }

    private static String subtitle(MainActivity activity) {
        CharSequence subtitle = activity.getSupportActionBar().getSubtitle();
        // Null when no subtitle is set, which is what the home view shows.
        return subtitle == null ? null : subtitle.toString();
    }

    @Test
    public void homeListsAllOwnSitesAndATapOpensThatArticle() throws Exception {
        storeBothSites();
        MainActivity activity = start(null);
        RecyclerView list = list(activity);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Robots learn to fold laundry", rowText(list, 0, R.id.title));
        assertEquals("Comet seen at noon", rowText(list, 1, R.id.title));
        assertTrue(rowText(list, 1, R.id.details).startsWith("Science Weekly\n"));
        // The full mix has no subtitle; the single-feed views set it to the feed title.
        assertNull(subtitle(activity));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReadActivity.class.getName(), read.getComponent().getClassName());
        // Only the position is passed, so the test checks that the same index of Vars.items holds
        // the tapped article.
        assertEquals(1, read.getIntExtra("position", -1));
        assertEquals("Comet seen at noon", Vars.items.get(1).title);
    }

    @Test
    public void drawerSiteShowsThatFeedAlone() throws Exception {
        storeBothSites();
        MainActivity activity = start(null);
        // Menu item 3001 is the one this test expects to show Science Weekly. waitForList is
        // needed again because switching views loads in the background.
        activity.getNavigationView().getMenu().performIdentifierAction(3001, 0);
        waitForList(activity);
        assertEquals("Science Weekly", subtitle(activity));
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("Old bones found", rowText(list(activity), 1, R.id.title));
    }

    @Test
    public void extrasShowThatFeedAlone() throws Exception {
        storeBothSites();
        // The appname and rsslink extras choose a single feed without the drawer, and the subtitle
        // takes the appname value.
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN).putExtra("appname", "Tech Daily").putExtra("rsslink", server.getUrl() + "/tech.xml"));
        assertEquals("Tech Daily", subtitle(activity));
        assertEquals(2, list(activity).getAdapter().getItemCount());
        assertEquals("A phone without buttons", rowText(list(activity), 1, R.id.title));
    }

    @Test
    public void drawerBookmarksListsThemAndATapOpensOne() throws Exception {
        storeBothSites();
        List<Article> articles = new MixLoader().getItems(false);
        // The bookmarks are the last two mix articles, so row 1 is Old bones found and the started
        // ReadActivity gets position 1 with the bookmark flag set.
        Vars.setBookmarks(Arrays.asList(articles.get(2), articles.get(3)));
        MainActivity activity = start(null);
        activity.getNavigationView().getMenu().performIdentifierAction(2008, 0);
        waitForList(activity);
        assertEquals("Old bones found", rowText(list(activity), 1, R.id.title));
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent read = shadowOf(activity).getNextStartedActivity();
        assertEquals(1, read.getIntExtra("position", -1));
        assertTrue(read.getBooleanExtra("bookmark", false));
    }

    @Test
    public void noSitesShowsTheWelcomeDialogThatLeadsToManage() throws Exception {
        // Without storeBothSites the site list starts empty, and that is what brings up the
        // welcome dialog.
        MainActivity activity = start(null);
        assertTrue(dialog().isShowing());
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(ManageActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsTheErrorScreen() throws Exception {
        // This one site's file does not exist on the server, so loading fails and the container's
        // first child is the error TextView rather than a list.
        Vars.setSites(Arrays.asList(site("missing.xml", "Gone")));
        MainActivity activity = start(null);
        TextView error = (TextView) ((ViewGroup) activity.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals(activity.getString(R.string.load_failed), error.getText().toString());
    }

    @Test
    public void feedbackSendsNameEmailAndMessage() throws Exception {
        storeBothSites();
        MainActivity activity = start(null);
        activity.getNavigationView().getMenu().performIdentifierAction(2006, 0);
        ((EditText) dialog().findViewById(R.id.editTextName)).setText("Jo");
        ((EditText) dialog().findViewById(R.id.editTextEmail)).setText("jo@example.org");
        ((EditText) dialog().findViewById(R.id.editTextMessage)).setText("Nice app");
        click(dialog().getButton(DialogInterface.BUTTON_POSITIVE));
        // The newest hit is the last in the list, which is the feedback event just sent.
        List<Map<String, String>> hits = GoogleAnalytics.getInstance(app).hits;
        Map<String, String> hit = hits.get(hits.size() - 1);
        assertEquals("feedback", hit.get("ec"));
        // The action joins the name and the email in the form Name <email>, and the label carries
        // the message.
        assertEquals("Jo <jo@example.org>", hit.get("ea"));
        assertEquals("Nice app", hit.get("el"));
    }
}
