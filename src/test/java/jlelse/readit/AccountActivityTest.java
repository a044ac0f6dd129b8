/*
 * Robolectric tests of AccountActivity's login flow. The first drives a full round trip: the start
 * button, the redirect intent fed back as a new intent, the username shown, the bookmarks pushed
 * to the pocket client, then delete to log out. The second feeds the callback intent directly with
 * no request before it, and checks that the failure closes the dialog and brings the start button
 * back.
 */
package jlelse.readit;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.aokyu.dev.pocket.util.PocketUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import jlelse.feedly.Article;
import jlelse.readit.activities.AccountActivity;
import jlelse.readit.loader.MixLoader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountActivityTest extends AppTestBase {

    @Test
    public void loginShowsTheUserSendsTheBookmarksAndDeleteLogsOut() throws Exception {
        storeBothSites();
        // Two real articles from the served feeds are used, so the saved URLs checked later are
        // concrete links.
        final List<Article> bookmarks = new MixLoader().getItems(false).subList(0, 2);
        Vars.setBookmarks(bookmarks);
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        final AccountActivity activity = controller.get();
        click(activity.findViewById(R.id.btn_start));
        // The login request starts an activity asynchronously; without this wait the next line
        // could read a null intent.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent redirect = shadowOf(activity).getNextStartedActivity();
        // The redirect must resolve back to AccountActivity itself, which is what lets newIntent
        // below replay it as the authorization callback.
        assertEquals(AccountActivity.class.getName(), app.getPackageManager().resolveActivity(redirect, 0).activityInfo.name);
        controller.newIntent(redirect);
        final TextView loggedIn = (TextView) activity.findViewById(R.id.txt_logged_in);
        waitFor(() -> loggedIn.getVisibility() == View.VISIBLE);
        assertEquals("Logged in as reader", loggedIn.getText().toString());
        // The bookmarks are sent in the background. containsAll tolerates extra or repeated saved
        // URLs, and the size check after it shows the bookmarks stay stored rather than being
        // consumed by the upload.
        waitFor(() -> Vars.pocketClient.savedUrls.containsAll(Vars.getAllBookmarkedLinks()));
        assertEquals(2, Vars.getBookmarks().size());

        click(activity.findViewById(R.id.btn_delete));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_start).getVisibility());
        assertNull(Vars.getUsername(activity));
    }

    @Test
    public void failedTokenExchangeClosesTheProgressDialog() throws Exception {
        ActivityController<AccountActivity> controller = Robolectric.buildActivity(AccountActivity.class).setup();
        // The callback URI is built from the consumer key's app id with no request made first,
        // which the test expects to make the token exchange fail.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PocketUtils.getAppId(Vars.consumerKey) + ":authorizationFinished")));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, controller.get().findViewById(R.id.btn_start).getVisibility());
    }
}
