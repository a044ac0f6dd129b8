/*
 * Hosts the main news screen inside a navigation drawer and switches between the feed view,
 * bookmarks and the other screens. onCreate first stores file locations and this activity in the
 * shared Vars state. It then reads the launch intent to decide whether a single site is shown,
 * loads a NewsFragment, builds the drawer and may prompt a first-time user. The drawer holds fixed
 * entries plus one entry per saved site. Choosing a site, home or bookmarks cancels running loads,
 * clears Vars.items, sets Vars.plugin and the site fields, and swaps the fragment. The toolbar
 * subtitle follows Vars.plugin.
 */
package jlelse.readit.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.bridge.Bridge;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tsengvn.typekit.TypekitContextWrapper;

import fr.nicolaspomepuy.discreetapprate.AppRate;

import java.io.File;
import java.util.List;

import jlelse.feedly.Feed;
import jlelse.readit.R;
import jlelse.readit.Vars;
import jlelse.readit.fragments.BookmarksFragment;
import jlelse.readit.fragments.ErrorFragment;
import jlelse.readit.fragments.NewsFragment;
import jlelse.readit.utils.GATracker;
import jlelse.readit.utils.ModSimpleActivity;

public class MainActivity extends ModSimpleActivity {

    /**
     * Fixed drawer ids all stay below 3000, where the per-site id range built in setDrawerItems
     * begins, so the listener can tell the two kinds apart.
     */
    private final int MANAGE = 2001, SETTINGS = 2002, ABOUT = 2003, FEEDBACK = 2006, HOME = 2007, BOOKMARKS = 2008;
    /**
     * Saved sites in drawer order: menu id 3000 + i maps to feedList.get(i). The list must
     * therefore be refreshed together with the menu, as setDrawerItems does.
     */
    private List<Feed> feedList;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the context before super means every view this activity inflates uses the
        // Typekit context, which applies its configured typefaces.
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These shared paths are filled first, before any fragment or drawer code below runs.
        Vars.readitFolder = getFilesDir();
        Vars.bookmarksFile = new File(Vars.readitFolder, "bookmarks");
        Vars.pluginsFile = new File(Vars.readitFolder, "plugins");
        Vars.cacheFolder = getCacheDir();

        Vars.mainActivity = this;

        setToolbarEnabled(true);
        setDrawerEnabled(true);

        setDrawerListener(new NavigationView.OnNavigationItemSelectedListener() {

            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Example: with three saved sites the menu ids are 3000, 3001 and 3002. Tapping
                // the third gives id 2 and opens feedList.get(2).
                if (item.getItemId() >= 3000) {

                    // Plugin

                    int id = item.getItemId() - 3000;

                    // Pending async work and network requests are cancelled and the shown items
                    // are cleared before the new site's fragment starts, so results for the
                    // previous view are dropped.
                    com.afollestad.async.Async.cancelAll();
                    Bridge.cancelAll().commit();

                    if (Vars.items != null) {
                        Vars.items.clear();
                    }

                    Feed feed = feedList.get(id);
                    Vars.appName = feed.title;
                    Vars.rssLink = feed.getUrl();
                    // Setting plugin before setCurrentFragment makes the toolbar subtitle show
                    // this site's title.
                    Vars.plugin = true;

                    setCurrentFragment(new NewsFragment());

                    getDrawerLayout().closeDrawers();
                } else {
                    switch (item.getItemId()) {
                        // Unlike the other entries, this one leaves the drawer open.
                        case MANAGE:

                            // Manage own sites

                            startActivity(new Intent(MainActivity.this, ManageActivity.class));
                            break;
                        case SETTINGS:

                            // settings

                            startActivity(new Intent(MainActivity.this, SettingsActivity.class));

                            getDrawerLayout().closeDrawers();
                            break;
                        case ABOUT:

                            // about

                            startActivity(new Intent(MainActivity.this,AboutActivity.class));

                            getDrawerLayout().closeDrawers();
                            break;
                        case FEEDBACK:

                            // feedback

                            View view = getLayoutInflater().inflate(R.layout.feedback_dialog, null);
                            final EditText name = (EditText) view.findViewById(R.id.editTextName);
                            final EditText email = (EditText) view.findViewById(R.id.editTextEmail);
                            final EditText message = (EditText) view.findViewById(R.id.editTextMessage);

                            new AlertDialog.Builder(MainActivity.this)
                                    .setView(view)
                                    .setTitle(R.string.feedback)
                                    .setPositiveButton(R.string.send, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The entered name, email and message are passed as
                                            // they are, including empty strings; the cancel button
                                            // sends nothing.
                                            GATracker.trackFeedback(MainActivity.this, name.getText().toString(), email.getText().toString(), message.getText().toString());
                                        }
                                    })
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .show();

                            getDrawerLayout().closeDrawers();
                            break;
                        case HOME:

                            // home

                            com.afollestad.async.Async.cancelAll();
                            Bridge.cancelAll().commit();

                            Vars.items.clear();

                            // Clearing plugin removes the toolbar subtitle in setCurrentFragment,
                            // while appName and rssLink keep their last values.
                            Vars.plugin = false;

                            setCurrentFragment(new NewsFragment());

                            getDrawerLayout().closeDrawers();

                            break;
                        case BOOKMARKS:

                            // bookmarks

                            com.afollestad.async.Async.cancelAll();
                            Bridge.cancelAll().commit();

                            Vars.items.clear();

                            Vars.plugin = false;

                            setCurrentFragment(new BookmarksFragment());

                            getDrawerLayout().closeDrawers();
                            break;
                    }
                }
                // Every selection is reported as handled, including ids that match no case.
                return true;
            }
        });

        // Tapping the header opens the account screen. Its username text is set only here in
        // onCreate, and only when a username is stored.
        View headerView = getNavigationView().inflateHeaderView(R.layout.drawer_header);

        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    MainActivity.this.startActivity(new Intent(MainActivity.this, AccountActivity.class));
            }
        });

        if (Vars.getUsername(this) != null) {
            final TextView txtUserName = (TextView) headerView.findViewById(R.id.email);
            txtUserName.setText(Vars.getUsername(this));
        }

        GATracker.trackActivity(this);

        Intent intent = getIntent();
        // A missing or empty appname extra gives the normal home view. For example, appname "News"
        // with an rsslink extra makes plugin true and takes both values from the intent.
        Vars.plugin = !(intent.getStringExtra("appname") == null || intent.getStringExtra("appname").equals(""));

        if (Vars.plugin) {
            Vars.appName = intent.getStringExtra("appname");
            Vars.rssLink = intent.getStringExtra("rsslink");

            GATracker.trackSite(this, Vars.rssLink, 1000);
        } else {
            GATracker.trackSite(this, null, 1001);
        }

        setContentView(R.layout.main_activity);

        setCurrentFragment(new NewsFragment());

        setDrawerItems();

        firstLaunch();

        AppRate.with(this)
                .checkAndShow();
    }

    /**
     * Rebuilds the whole drawer menu: it clears the menu, re-adds home and bookmarks, then one
     * item per saved site, then the other section.
     */
    public void setDrawerItems() {
        Menu menu = getNavigationView().getMenu();
        menu.clear();
        // A null tint list keeps the loaded site icons in their own colors instead of tinting
        // them.
        getNavigationView().setItemIconTintList(null);

        menu.add(Menu.NONE, HOME, Menu.NONE, R.string.home);
        menu.add(Menu.NONE, BOOKMARKS, Menu.NONE, R.string.bookmarks);

        feedList = Vars.getSites();

        // The site section is added only for a non-empty list; a null or empty list leaves just
        // the fixed entries.
        if (feedList != null) {
            if (feedList.size() != 0) {
                SubMenu pluginMenu = menu.addSubMenu(R.string.own_sites);

                int counter = 3000;

                for (Feed item : feedList) {
                    final MenuItem pluginMenuItem = pluginMenu.add(Menu.NONE, counter, Menu.NONE, item.title);

                    // The default icon is a favicon lookup built from the site URL; a non-empty
                    // iconUrl on the feed replaces it.
                    String link = "http://www.google.com/s2/favicons?domain=" + item.getUrl();
                    if (item.iconUrl != null && !item.iconUrl.equals("")) {
                        link = item.iconUrl;
                    }

                    // The icon loads asynchronously, so the item appears without one until the
                    // bitmap arrives. The final local gives each callback its own menu item to
                    // update.
                    Glide
                            .with(this)
                            .load(link)
                            .asBitmap()
                            .into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                    BitmapDrawable drawable = new BitmapDrawable(MainActivity.this.getResources(), resource);
                                    pluginMenuItem.setIcon(drawable);
                                }
                            });

                    counter++;
                }
            }
        }

        SubMenu otherMenu = menu.addSubMenu(R.string.other);
        otherMenu.add(Menu.NONE, MANAGE, Menu.NONE, R.string.manage_sites);
        otherMenu.add(Menu.NONE, SETTINGS, Menu.NONE, R.string.settings);
        otherMenu.add(Menu.NONE, ABOUT, Menu.NONE, R.string.about);
        otherMenu.add(Menu.NONE, FEEDBACK, Menu.NONE, R.string.feedback);
    }

    /**
     * Prompts the user to add sites when none are saved, and OK opens the manage screen. The
     * first-launch flag is cleared each time this runs, whether or not the dialog was shown.
     */
    private void firstLaunch() {
        List<Feed> sites = Vars.getSites();
        if (sites == null || sites.size() == 0) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.welcome)
                    .setMessage(R.string.no_sites)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            startActivity(new Intent(MainActivity.this, ManageActivity.class));
                        }
                    })
                    .show();
        }

        Vars.setFirstLaunch(this, false);
    }

    /**
     * Re-inflates the main layout each time, so the fragment goes into a fresh container. The
     * subtitle shows Vars.appName only while plugin is set, so callers must set Vars.plugin first.
     */
    private void setCurrentFragment(Fragment newFragment) {
        setContentView(R.layout.main_activity);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, newFragment)
                .commit();
        if (Vars.plugin) {
            setToolbarSubtitle(Vars.appName);
        } else {
            setToolbarSubtitle(null);
        }
    }

    /**
     * Replaces the current screen with an error view and hands the bookmarks flag to ErrorFragment
     * through setBookmarks.
     */
    public void setErrorFragment(boolean bookmarks) {
        setCurrentFragment(new ErrorFragment().setBookmarks(bookmarks));
    }

}
