/*
 * Shows the feed groups as cards and lets a tap move a feed into or out of the own-sites list,
 * which is group 0. Each tap changes the in-memory list and the feed's saved flag. savePlugins
 * then writes group 0 to the sites file, rebinds every card and asks MainActivity to rebuild its
 * drawer. groups is shared with the caller, not copied.
 */
package jlelse.readit.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import jlelse.feedly.Feed;
import jlelse.readit.R;
import jlelse.readit.Vars;

/**
 * A card per feed group, the own sites (index 0) first. Tapping a feed that isn't saved adds it to
 * the own sites; tapping a saved one removes it.
 */
public class PluginsRecyclerAdapter extends RecyclerView.Adapter<PluginsRecyclerAdapter.ViewHolder> {

    private final Context context;
    private final List<List<Feed>> groups;

    public PluginsRecyclerAdapter(Context context, List<List<Feed>> groups) {
        this.context = context;
        this.groups = groups;
    }

    public List<Feed> getOwnSitesList() {
        // Assumes that groups isn't empty and that its first list is the live own-sites list, so
        // edits to it change what is stored.
        return groups.get(0);
    }

    /**
     * Stores the own sites, redraws the grid and refreshes MainActivity's drawer.
     */
    public void savePlugins() {
        Vars.setSites(getOwnSitesList());
        notifyDataSetChanged();
        // mainActivity is null when no main screen is registered, and the drawer refresh is
        // skipped then.
        if (Vars.mainActivity != null) {
            Vars.mainActivity.setDrawerItems();
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.plugin_group, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Only the own-sites card shows the header.
        holder.header.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        // Holders are recycled, so the rows of an earlier binding are cleared before this group's
        // rows are added.
        holder.feeds.removeAllViews();
        for (final Feed feed : groups.get(position)) {
            TextView row = (TextView) LayoutInflater.from(context).inflate(R.layout.plugin_item, holder.feeds, false);
            row.setText(feed.title);
            row.setTypeface(null, feed.saved ? Typeface.BOLD : Typeface.NORMAL);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (feed.saved) {
                        // remove matches by Feed's equals, which Feed doesn't override, so it
                        // removes this very object.
                        getOwnSitesList().remove(feed);
                    } else {
                        getOwnSitesList().add(feed);
                    }
                    // The flag flips after the list change, so once savePlugins rebinds, the bold
                    // style and the next tap follow the new state.
                    feed.saved = !feed.saved;
                    savePlugins();
                }
            });
            holder.feeds.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return groups.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        final TextView header;
        final LinearLayout feeds;

        ViewHolder(View itemView) {
            super(itemView);
            header = (TextView) itemView.findViewById(R.id.header);
            feeds = (LinearLayout) itemView.findViewById(R.id.feeds);
        }
    }
}
