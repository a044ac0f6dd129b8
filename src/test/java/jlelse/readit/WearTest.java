/*
 * Links the phone's WearService and the watch's ArticleActivity inside one Robolectric run. Before
 * each test the own sites are stored, the titles are cleared, and the service is created before
 * the watch asks for its list. After each test every connected GoogleApiClient is disconnected, so
 * the next test starts unlinked. The tests check the parallel lists Vars.titles, origins and
 * times, the first page's text, and the watch's save action toggling a bookmark on the phone.
 */
package jlelse.readit;

import android.support.wearable.view.GridViewPager;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import jlelse.readit.activities.ArticleActivity;
import jlelse.readit.wear.WearService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WearTest extends AppTestBase {

    private ArticleActivity watch;

    @Before
    public void linkPhoneAndWatch() throws Exception {
        storeBothSites();
        // Clearing titles means the wait below ends only once the watch has received the list in
        // this test, not on a value left by an earlier test.
        Vars.titles = null;
        Robolectric.buildService(WearService.class).create();
        watch = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        waitFor(() -> Vars.titles != null && watch.findViewById(R.id.title) != null);
    }

    @After
    public void unlink() {
        // getConnectedClients is static, so clients still connected would remain linked into the
        // next test.
        for (GoogleApiClient client : GoogleApiClient.getConnectedClients()) {
            client.disconnect();
        }
    }

    @Test
    public void watchShowsARowPerArticleOfTheOwnSites() {
        assertEquals("[Robots learn to fold laundry, Comet seen at noon, A phone without buttons, Old bones found]", Vars.titles.toString());
        // The lists run in parallel: index i of titles, origins and times describes the same
        // article, in the mix's newest-first order.
        assertEquals("[Tech Daily, Science Weekly, Tech Daily, Science Weekly]", Vars.origins.toString());
        assertEquals(Vars.wearArticles.get(1).getPublishTime(), Vars.times.get(1));
        assertEquals("Robots learn to fold laundry", ((TextView) watch.findViewById(R.id.title)).getText().toString());
        // The page text is the time, a blank line, then the origin title.
        assertEquals(Vars.times.get(0) + "\n\nTech Daily", ((TextView) watch.findViewById(R.id.text)).getText().toString());
    }

    @Test
    public void actionSavesTheArticleOnThePhoneAndASecondTapRemovesIt() throws Exception {
        ((GridViewPager) watch.findViewById(R.id.pager)).setCurrentItem(1, 1);
        // Page 1 is the comet article, and the wait lets its action's image view be created before
        // it is clicked.
        waitFor(() -> watch.findViewById(R.id.image_view) != null);
        click(watch.findViewById(R.id.image_view));
        // Saving goes through messages to the phone, hence the wait for the comet link; Vars.saved
        // at index 1 holds the state after the toggle.
        waitFor(() -> Vars.getAllBookmarkedLinks().contains(server.getUrl() + "/comet.html"));
        assertTrue(Vars.saved.get(1));
        click(watch.findViewById(R.id.image_view));
        waitFor(() -> Vars.getBookmarks().isEmpty());
        assertFalse(Vars.saved.get(1));
    }

    @Test
    public void saveIsIgnoredWhenThePhoneLostItsList() throws Exception {
        // With the phone's article list dropped, the save request has no article to look up, and
        // the test expects it to be ignored rather than to fail.
        Vars.wearArticles = null;
        ((GridViewPager) watch.findViewById(R.id.pager)).setCurrentItem(1, 1);
        waitFor(() -> watch.findViewById(R.id.image_view) != null);
        click(watch.findViewById(R.id.image_view));
        assertTrue(Vars.getBookmarks().isEmpty());
    }
}
