/*
 * Shows one article, chosen by the position and bookmark extras of the starting intent, from
 * either the bookmark list or Vars.items. onCreate fills the title, byline, optional header image
 * and HTML body. The floating button toggles the bookmark by switching between two states, each of
 * which installs the listener for the other. The options menu can replace the body with a
 * Readability parse fetched in the background, share the title and link, or open the link in a
 * Custom Tab.
 */
package jlelse.readit.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.customtabs.CustomTabsIntent;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.async.Action;

import java.util.List;

import jlelse.feedly.Article;
import jlelse.readit.R;
import jlelse.readit.Vars;
import jlelse.readit.utils.CustomTabActivityHelper;
import jlelse.readit.utils.GATracker;
import jlelse.readit.utils.ImageLoader;
import jlelse.readit.utils.ModSimpleActivity;
import jlelse.readit.utils.Utils;

import org.json.JSONObject;
import org.jsoup.Jsoup;

public class ReadActivity extends ModSimpleActivity {

    private TextView content;
    private Article item;
    /**
     * Loaded when the activity is constructed; onCreate indexes into it only when the bookmark
     * extra is true.
     */
    private List<Article> bookmarks = Vars.getBookmarks();
    /**
     * Starts from the intent extra and is forced to true when the article's url is already
     * bookmarked; setFAB reads it to pick the initial button state.
     */
    private boolean bookmark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.read_activity);

        // A missing position extra falls back to 0, the first entry.
        int position = getIntent().getIntExtra("position", 0);
        bookmark = getIntent().getBooleanExtra("bookmark", false);
        // Any failure while picking the article, such as an index out of range, ends the activity
        // before any view is filled, since all later code reads item.
        try {
            if (bookmark) {
                item = bookmarks.get(position);
            } else {
                item = Vars.items.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
            return;
        }

        // An article opened from the feed list that is already bookmarked shows the filled
        // bookmark icon.
        if (Vars.getAllBookmarkedLinks().contains(item.url)) {
            bookmark = true;
        }

        GATracker.trackActivity(this);
        GATracker.trackRead(this, item);

        setFAB();

        setToolbarEnabled(true);
        TextView title = (TextView) findViewById(R.id.textViewTitle);
        title.setText(item.title);

        TextView author = (TextView) findViewById(R.id.textViewAuthor);
        // Parts are joined only when both sides exist. Author X, source Y and a nonzero published
        // time give "X - Y", a newline, then the time; with no author the text starts at the
        // source.
        String authorString = "";
        if (item.author != null)
            authorString = item.author;
        if (item.origin.title != null) {
            if (!authorString.equals(""))
                authorString += " - ";
            authorString += item.origin.title;
        }
        if (item.published != 0L) {
            if (!authorString.equals(""))
                authorString += "\n";
            authorString += item.getPublishTime();
        }
        // The view is made visible only when some part exists; otherwise its layout visibility is
        // left as it was.
        if (!authorString.equals(""))
            author.setVisibility(View.VISIBLE);
        author.setText(authorString);

        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        int windowWidth = size.x;

        if (Vars.loadImages(this) && item.visual != null) {
            ImageView imageView = (ImageView) findViewById(R.id.image);
            new ImageLoader(this, imageView, item.visual.url, windowWidth).execute();
        }

        content = (TextView) findViewById(R.id.textViewContent);
        content.setMovementMethod(LinkMovementMethod.getInstance());
        content.setText(Html.fromHtml(item.summary.content));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, Vars.getTextSize(this));

        if (Vars.loadImages(this) && item.visual != null) {
            CardView cardView = (CardView) findViewById(R.id.cardView);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
            // Pushes the text card down by three eighths of the screen width (0.5 times 0.75); on
            // a 1080 px wide screen that is 405 px.
            int margin = (int) (windowWidth * 0.5 * 0.75);
            layoutParams.setMargins(0, margin, 0, 0);
            cardView.setLayoutParams(layoutParams);
        }

        NestedScrollView scrollView = (NestedScrollView) findViewById(R.id.scrollView);
        final ViewTreeObserver vto = scrollView.getViewTreeObserver();
        // Scrolls back to the top on the first global layout pass, so the article opens at its start.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                scrollView.scrollTo(0, 0);
                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Sets the button color and picks the icon and listener from bookmark, so it must run after
     * bookmark has its final value.
     */
    private void setFAB() {
        setFabEnabled(true);
        setFabColor(accentColor());
        if (bookmark) {
            setFABChecked();
        } else {
            setFABUnchecked();
        }
    }

    /**
     * Filled icon; tapping removes the bookmark by url and switches to the unchecked state, whose
     * listener adds it again.
     */
    private void setFABChecked() {
        setFabDrawable(ContextCompat.getDrawable(this, R.drawable.ic_bookmark_white_48dp));
        setFabListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vars.removeBookmarkByLink(ReadActivity.this, item.url);
                setFABUnchecked();
            }
        });
    }

    /**
     * Outline icon; tapping stores the current item as a bookmark and switches to the checked
     * state.
     */
    private void setFABUnchecked() {
        setFabDrawable(ContextCompat.getDrawable(this, R.drawable.ic_bookmark_outline_white_48dp));
        setFabListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Vars.addBookmark(ReadActivity.this, item);
                setFABChecked();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.read, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The superclass handler runs first for every item, and this method returns true whatever
        // was chosen.
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case R.id.readability:
                final ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setMessage(getResources().getString(R.string.loading));
                progressDialog.setCancelable(false);
                progressDialog.show();
                new Action<String>() {

                    @NonNull
                    @Override
                    public String id() {
                        return "readability";
                    }

                    // Never returns null. A failed request, a JSON parse error or a missing
                    // content key all leave the empty string, which done() treats as an error.
                    @Nullable
                    @Override
                    protected String run() throws InterruptedException {
                        String returnstr = "";
                        try {
                            // The article url is percent-encoded with Uri.encode so it stays a
                            // single query parameter.
                            JSONObject jsonObject = new JSONObject(Utils.stringFromWeb(Vars.getReadabilityAddress() + "/api/content/v1/parser?token=YOUR_READABILITY_TOKEN&url=" + Uri.encode(item.url)));
                            String readability = jsonObject.getString("content");
                            // The returned HTML is filtered through Jsoup.clean with
                            // Vars.whitelist before it is shown.
                            returnstr = Jsoup.clean(readability, Vars.whitelist);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return returnstr;
                    }

                    @Override
                    protected void done(@Nullable String result) {
                        progressDialog.dismiss();
                        if (result != null && !result.equals("")) {
                            // Overwrites summary.content on the Article object obtained from the
                            // list, so the parsed text replaces the summary on that object itself.
                            item.summary.content = result;
                            content.setText(Html.fromHtml(item.summary.content));
                        } else {
                            new AlertDialog.Builder(ReadActivity.this).setMessage(ReadActivity.this.getResources().getString(R.string.error_readability)).setPositiveButton(android.R.string.ok, null).show();
                        }
                    }
                }.execute();
                break;
            case R.id.share:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // The shared text is the title, a blank line, then the url.
                sendIntent.putExtra(Intent.EXTRA_TEXT, item.title + "\n\n" + item.url);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                break;
            case R.id.browser:
                try {
                    // The tab uses the primary color, shows the page title, and carries an extra
                    // menu entry whose PendingIntent opens the url in a regular browser.
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder()
                            .setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                            .setShowTitle(true)
                            .addMenuItem(getResources().getString(R.string.open_in_browser), PendingIntent.getActivity(this, 0, new Intent(Intent.ACTION_VIEW, Uri.parse(item.url)), 0))
                            .build();
                    // The fallback, used by the helper instead of a tab, sends a plain ACTION_VIEW
                    // intent. Exceptions from either path are printed and swallowed, leaving the
                    // user on the article.
                    CustomTabActivityHelper.openCustomTab(this, customTabsIntent, Uri.parse(item.url), new CustomTabActivityHelper.CustomTabFallback() {
                        @Override
                        public void openUri(Activity activity, Uri uri) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        return true;
    }

}
