/*
 * Shared Robolectric base for the app's tests. A @Before hook starts one StandInServer per JVM and
 * resets the Vars globals to files under the application's files directory. Static helpers build
 * Feed entries that point at that server, store the two standard sites, and drive the main looper.
 * site and storeBothSites read server, so they work only after setUpApp has run.
 */
package jlelse.readit;

import android.app.Application;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import jlelse.feedly.Feed;
import stubs.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Points the app at the stand-in server, which serves the feeds folder, and gives each test fresh
 * files and state.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;
    protected Application app;

    @Before
    public void setUpApp() throws Exception {
        // The server is static and created once, so later tests reuse the same instance and URL.
        // The feeds system property picks its folder, with the test resources folder as the
        // default.
        if (server == null) {
            server = new StandInServer(new File(System.getProperty("feeds", "src/test/resources/feeds")));
        }
        app = RuntimeEnvironment.getApplication();
        // Vars holds process-wide state that outlives each test, so every field a test may touch
        // is reset here; otherwise items, plugin state or a stale main activity would carry over
        // into the next test.
        Vars.readitFolder = app.getFilesDir();
        Vars.bookmarksFile = new File(Vars.readitFolder, "bookmarks");
        Vars.pluginsFile = new File(Vars.readitFolder, "plugins");
        Vars.mainActivity = null;
        Vars.items = new ArrayList<>();
        Vars.plugin = false;
    }

    protected static Feed site(String file, String title) {
        Feed feed = new Feed();
        // The id is "feed/" plus the full feed URL, for example feed/ followed by the server URL
        // and /tech.xml; VarsTest reads that URL back through getUrl.
        feed.feedId = "feed/" + server.getUrl() + "/" + file;
        feed.title = title;
        feed.iconUrl = server.getUrl() + "/favicon.png";
        feed.saved = true;
        return feed;
    }

    protected static void storeBothSites() {
        Vars.setSites(new ArrayList<>(Arrays.asList(site("tech.xml", "Tech Daily"), site("science.xml", "Science Weekly"))));
    }

    /**
     * Runs the main thread until the condition holds, while background work goes on.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each round gives the main looper 10 ms of time and sleeps 10 ms of real time, so both
        // posted main-thread work and real background threads progress. After at most 500 rounds,
        // about 5 s, the final assertTrue fails the test instead of letting it hang.
        for (int i = 0; i < 500 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    protected static void click(View view) {
        view.performClick();
        // Idling runs whatever the click posted to the main thread, such as a dialog being shown.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static AlertDialog dialog() {
        // Only the most recently shown dialog is returned, and the cast fails if it is not an
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static String rowText(RecyclerView list, int position, int id) {
        // Throws NullPointerException if the row at that position is not laid out, so callers wait
        // for the list first.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }
}
