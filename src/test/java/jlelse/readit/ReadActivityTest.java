/*
 * Tests ReadActivity on the mix of both sites, which is loaded into Vars.items before each test so
 * the activity can find its article from the position extra alone. The tests cover the header and
 * content, toggling the bookmark with the floating button, the readability action either replacing
 * the content or showing an error, and the share and browser intents.
 */
package jlelse.readit;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import jlelse.readit.activities.ReadActivity;
import jlelse.readit.loader.MixLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadActivityTest extends AppTestBase {

    @Before
    public void loadArticles() throws Exception {
        storeBothSites();
        // ReadActivity gets only a position, so Vars.items must already hold the list that
        // position indexes.
        Vars.items = new MixLoader().getItems(false);
    }

    private static ReadActivity start(int position) {
        return Robolectric.buildActivity(ReadActivity.class, new Intent().putExtra("position", position)).setup().get();
    }

    private static String text(ReadActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleAuthorLineAndContent() {
        ReadActivity activity = start(1);
        assertEquals("Comet seen at noon", text(activity, R.id.textViewTitle));
        // The author line is the author, a dash and the feed title, then the article's
        // getPublishTime on its own line.
        assertEquals("Carl Star - Science Weekly\n" + Vars.items.get(1).getPublishTime(), text(activity, R.id.textViewAuthor));
        // trim allows for whitespace around the rendered summary text.
        assertEquals("A bright comet.", text(activity, R.id.textViewContent).trim());
    }

    @Test
    public void fabAddsAndRemovesTheBookmark() {
        ReadActivity activity = start(0);
        // The first click adds the current article and the second removes it again, leaving no
        // bookmarks.
        click(activity.findViewById(R.id.fab));
        assertEquals(Vars.items.get(0).url, Vars.getBookmarks().get(0).url);
        click(activity.findViewById(R.id.fab));
        assertTrue(Vars.getBookmarks().isEmpty());
    }

    @Test
    public void readabilityReplacesTheContentOrSaysItFailed() throws Exception {
        final ReadActivity activity = start(0);
        shadowOf(activity).clickMenuItem(R.id.readability);
        // The robot article's page is fetched in the background. The check that Menu is gone shows
        // that only the extracted text replaces the content, not the whole page.
        waitFor(() -> text(activity, R.id.textViewContent).contains("The full story of the robot."));
        assertFalse(text(activity, R.id.textViewContent).contains("Menu"));

        // The test expects article 2's link to give no readable text, which ends in the error
        // dialog.
        final ReadActivity failing = start(2);
        shadowOf(failing).clickMenuItem(R.id.readability);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals(failing.getString(R.string.error_readability), ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void sharesAndOpensInTheBrowser() {
        ReadActivity activity = start(0);
        shadowOf(activity).clickMenuItem(R.id.share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the title, a blank line, then the article URL.
        assertEquals("Robots learn to fold laundry\n\n" + server.getUrl() + "/article.html", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).clickMenuItem(R.id.browser);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(Uri.parse(server.getUrl() + "/article.html"), browser.getData());
    }
}
