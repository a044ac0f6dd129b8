/*
 * Lets the user manage the feed list shown in a two-column grid. onCreate builds a shared,
 * non-cancelable progress dialog and a floating add button that offers search, manual entry or
 * OPML import. loadPluginRecycler then fetches the default feeds in the background and installs
 * the adapter. Each add path ends the same way: it appends Feed objects to the adapter's own-sites
 * list and calls savePlugins. Network work runs inside Action.run and UI updates happen in done,
 * with pDialog shown before each task and dismissed first thing in done.
 */
package jlelse.readit.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.EditText;

import com.afollestad.async.Action;
import com.tsengvn.typekit.TypekitContextWrapper;

import java.util.ArrayList;
import java.util.List;

import jlelse.feedly.Feed;
import jlelse.readit.R;
import jlelse.readit.Vars;
import jlelse.readit.adapters.PluginsRecyclerAdapter;
import jlelse.readit.loader.OpmlToRssItems;
import jlelse.readit.loader.SiteReader;
import jlelse.readit.utils.ModSimpleActivity;
import jlelse.readit.utils.Utils;

public class ManageActivity extends ModSimpleActivity {

    /**
     * Single progress dialog reused by the initial load, the search and the OPML import. It is
     * created in onCreate before loadPluginRecycler shows it, so that order must stay.
     */
    private ProgressDialog pDialog;
    /**
     * Set when the default feed load in loadPluginRecycler() is done. The add handlers below write
     * through it.
     */
    private PluginsRecyclerAdapter pluginsRecyclerAdapter;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with TypekitContextWrapper so the font setup from the Typekit
        // library applies to this activity's views.
        super.attachBaseContext(TypekitContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.loading));
        // Not cancelable, so the user can't dismiss it while a background task runs; it stays up
        // until that task's done() dismisses it.
        pDialog.setCancelable(false);

        setContentView(R.layout.manage);
        setToolbarEnabled(true);
        // The add button opens a three-entry chooser whose option order must match the switch
        // cases below: 0 is search, 1 is an own feed, 2 is OPML import.
        initFab(true, ContextCompat.getDrawable(this, R.drawable.ic_add_white_48dp), accentColor(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] options = new String[]{getResources().getString(android.R.string.search_go), getResources().getString(R.string.add_own_plugin), getResources().getString(R.string.import_from_opml)};
                new AlertDialog.Builder(ManageActivity.this).setItems(options, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // Search: the query text is read when the search button is tapped, not
                            // when the dialog opens.
                            case 0:
                                final View view0 = getLayoutInflater().inflate(R.layout.dialog_search_feed, null);
                                final EditText editText = (EditText) view0.findViewById(R.id.editTextQuery);
                                new AlertDialog.Builder(ManageActivity.this)
                                        .setPositiveButton(android.R.string.search_go, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                pDialog.show();
                                                final String query = editText.getText().toString();
                                                // Runs SiteReader.getSearchItems inside run(), off
                                                // the UI code, and hands the list to done() for
                                                // display.
                                                new Action<List<Feed>>() {

                                                    @NonNull
                                                    @Override
                                                    public String id() {
                                                        return "search";
                                                    }

                                                    @Nullable
                                                    @Override
                                                    protected List<Feed> run() throws InterruptedException {
                                                        return new SiteReader().getSearchItems(query);
                                                    }

                                                    @Override
                                                    protected void done(@Nullable List<Feed> result) {
                                                        pDialog.dismiss();
                                                        // A null result only dismisses the progress dialog
                                                        // and shows nothing; an empty list still opens a
                                                        // results dialog with no entries.
                                                        if (result != null) {
                                                            // Titles are copied into a parallel array, so a
                                                            // tapped position indexes the same Feed in result;
                                                            // with three results, tapping the second picks
                                                            // result.get(1).
                                                            String[] names = new String[result.size()];
                                                            for (int i = 0; i < result.size(); i++) {
                                                                names[i] = result.get(i).title;
                                                            }
                                                            new AlertDialog.Builder(ManageActivity.this).setTitle(R.string.search_results).setItems(names, new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int pos) {
                                                                    Feed addItem = result.get(pos);
                                                                    // saved is set to true before the feed is appended,
                                                                    // as in the manual path, and savePlugins persists
                                                                    // the updated list right away.
                                                                    addItem.saved = true;
                                                                    pluginsRecyclerAdapter.getOwnSitesList().add(addItem);
                                                                    pluginsRecyclerAdapter.savePlugins();
                                                                }
                                                            }).setNegativeButton(android.R.string.cancel, null).show();
                                                        }
                                                    }
                                                }.execute();
                                            }
                                        }).setTitle(android.R.string.search_go).setView(view0).show();
                                break;
                            // Manual entry: the typed URL becomes both feedId and feedIdA, and
                            // title and URL are stored exactly as typed, empty strings included.
                            case 1:
                                final View view1 = getLayoutInflater().inflate(R.layout.dialog_edit_plugin, null);
                                final EditText editTextTitle = (EditText) view1.findViewById(R.id.editTextTitle);
                                final EditText editTextUrl = (EditText) view1.findViewById(R.id.editTextUrl);
                                new AlertDialog.Builder(ManageActivity.this)
                                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Feed plugin = new Feed();
                                                plugin.title = editTextTitle.getText().toString();
                                                plugin.feedId = editTextUrl.getText().toString();
                                                plugin.feedIdA = plugin.feedId;
                                                plugin.saved = true;
                                                pluginsRecyclerAdapter.getOwnSitesList().add(plugin);
                                                pluginsRecyclerAdapter.savePlugins();
                                            }
                                        }).setNegativeButton(android.R.string.cancel, null).setTitle(R.string.edit).setView(view1).show();
                                break;
                            // OPML import: run() fetches the URL as text through
                            // Utils.stringFromWeb and OpmlToRssItems.convertFromOpml turns it into
                            // Feed objects.
                            case 2:
                                final View view2 = getLayoutInflater().inflate(R.layout.dialog_import_opml, null);
                                final EditText editText2 = (EditText) view2.findViewById(R.id.editTextOpmlUrl);
                                new AlertDialog.Builder(ManageActivity.this)
                                        .setPositiveButton(R.string.import_from_opml, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                pDialog.show();
                                                final String url = editText2.getText().toString();
                                                new Action<List<Feed>>() {
                                                    @NonNull
                                                    @Override
                                                    public String id() {
                                                        return "import";
                                                    }

                                                    @Nullable
                                                    @Override
                                                    protected List<Feed> run() throws InterruptedException {
                                                        return OpmlToRssItems.convertFromOpml(Utils.stringFromWeb(url));
                                                    }

                                                    @Override
                                                    protected void done(@Nullable List<Feed> result) {
                                                        pDialog.dismiss();
                                                        // Only a non-null result adds feeds and shows the
                                                        // success message; the imported feeds are appended
                                                        // in one addAll and saved once.
                                                        if (result != null) {
                                                            pluginsRecyclerAdapter.getOwnSitesList().addAll(result);
                                                            pluginsRecyclerAdapter.savePlugins();
                                                            new AlertDialog.Builder(ManageActivity.this)
                                                                    .setTitle(R.string.import_from_opml)
                                                                    .setMessage(R.string.suc_imported)
                                                                    .setPositiveButton(android.R.string.ok, null).show();
                                                        }
                                                    }
                                                }.execute();
                                            }
                                        }).setTitle(android.R.string.search_go).setView(view2).show();
                                break;
                        }
                    }
                }).show();
            }
        });
        loadPluginRecycler();
    }

    /**
     * Builds the grid and fills it once the default feeds arrive; onCreate calls it after pDialog
     * exists and after the add button is set up.
     */
    private void loadPluginRecycler() {
        final RecyclerView recyclerView = (RecyclerView) findViewById(R.id.manage_recycler);
        // Two columns, scrolling vertically.
        final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        // Shown before the load starts and dismissed only in done(), which is also where
        // pluginsRecyclerAdapter gets assigned.
        pDialog.show();
        new Action<List<List<Feed>>>() {

            @NonNull
            @Override
            public String id() {
                return "defaultFeeds";
            }

            @Nullable
            @Override
            protected List<List<Feed>> run() throws InterruptedException {
                return new SiteReader().getDefaultItems();
            }

            @Override
            protected void done(@Nullable List<List<Feed>> result) {
                pDialog.dismiss();
                // The grid data is a list of lists. Index 0 holds Vars.getSites(), followed by the
                // groups from getDefaultItems in their order, so two default groups give the
                // adapter three lists.
                List<List<Feed>> finalList = new ArrayList<>();
                finalList.add(Vars.getSites());
                // With a null result the grid shows the own sites alone.
                if (result != null) {
                    finalList.addAll(result);
                }
                // A new adapter is created on each load and replaces any earlier one on the
                // RecyclerView.
                pluginsRecyclerAdapter = new PluginsRecyclerAdapter(ManageActivity.this, finalList);
                recyclerView.setAdapter(pluginsRecyclerAdapter);
            }
        }.execute();
    }
}
