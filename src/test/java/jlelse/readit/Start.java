/*
 * Runs as a JUnit test with native graphics on a fixed 360 by 640 dp xhdpi screen, so the drawn
 * pictures have real pixels and a known size. start stores every search result as an own site,
 * opens the launcher MainActivity and waits for its progress view to go, then creates WearService
 * and the watch's ArticleActivity. show draws each window to a PNG, and texts walks the view tree
 * collecting the visible text.
 */
package jlelse.readit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import jlelse.feedly.Feed;
import jlelse.readit.activities.ArticleActivity;
import jlelse.readit.activities.MainActivity;
import jlelse.readit.loader.SiteReader;
import jlelse.readit.wear.WearService;

/**
 * The start, not a test: the stand-in server serves the folder given by -Dfeeds (the tests' feeds by
 * default), its feeds are stored as the own sites as if found by Manage's search, then the launcher
 * starts MainActivity, and the watch's ArticleActivity asks WearService for the list. Pictures of both
 * screens go to target/start, their texts to the output.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start extends AppTestBase {

    @Test
    public void start() throws Exception {
        // The empty query is relied on to return every feed the server offers.
        List<Feed> sites = new SiteReader().getSearchItems("");
        for (Feed site : sites) {
            site.saved = true;
        }
        Vars.setSites(sites);
        final MainActivity phone = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // The progress view may be missing from the layout or gone once loading ends, and either
        // one stops the wait.
        waitFor(() -> phone.findViewById(R.id.progress) == null || phone.findViewById(R.id.progress).getVisibility() == View.GONE);
        show(phone, "phone");
        // The service is created before the watch activity, so the watch's request for the list
        // has a phone side to answer it.
        Robolectric.buildService(WearService.class).create();
        final ArticleActivity watch = Robolectric.buildActivity(ArticleActivity.class).setup().get();
        waitFor(() -> watch.findViewById(R.id.title) != null);
        show(watch, "watch");
    }

    private static void show(Activity activity, String name) throws Exception {
        waitFor(() -> true);
        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which the Config qualifiers fix;
        // ARGB_8888 keeps full colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File file = new File("target/start/" + name + ".png");
        // mkdirs creates target/start on first use; its result is ignored, so an existing folder
        // is fine.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        StringBuilder texts = new StringBuilder();
        texts(screen, texts);
        System.out.println("== " + name + " (" + file + ")\n" + texts);
    }

    private static void texts(View view, StringBuilder texts) {
        // A view that is invisible or gone is skipped together with all its children, so the
        // output lists only what the screen shows.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out and each text ends with a newline; containers are walked depth
        // first in child index order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
