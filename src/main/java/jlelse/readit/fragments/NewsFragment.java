/*
 * Fetches articles in the background with MixLoader and shows them in a list. Vars.plugin chooses
 * between the single feed in Vars.rssLink and the mix of all own sites. On success the result
 * becomes Vars.items, the list the reader indexes, and the adapter gets that same list, so a row's
 * position matches the reader's index. A failure or an empty result asks MainActivity for the
 * load-failed error screen instead. ArticleAdapter is shared with the bookmarks screen.
 */
package jlelse.readit.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.async.Action;
import com.bumptech.glide.Glide;

import java.util.List;

import jlelse.feedly.Article;
import jlelse.readit.R;
import jlelse.readit.Vars;
import jlelse.readit.activities.ReadActivity;
import jlelse.readit.loader.MixLoader;

/**
 * Loads the news (one site's when Vars.plugin is set, else the mix) into Vars.items and lists them.
 */
public class NewsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.news_list, container, false);
        final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        new Action<List<Article>>() {

            @NonNull
            @Override
            public String id() {
                return "news";
            }

            @Nullable
            @Override
            protected List<Article> run() throws InterruptedException {
                // Any exception, such as a feed that can't be fetched, is printed and turned into
                // null, which done treats like an empty result.
                try {
                    return new MixLoader().getItems(Vars.plugin);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void done(@Nullable List<Article> result) {
                view.findViewById(R.id.progress).setVisibility(View.GONE);
                if (result == null || result.isEmpty()) {
                    Vars.mainActivity.setErrorFragment(false);
                } else {
                    // Vars.items changes only on success, so after a failed load it still holds
                    // the previous list.
                    Vars.items = result;
                    recyclerView.setAdapter(new ArticleAdapter(result, false));
                }
            }
        }.execute();
        return view;
    }

    /**
     * A row per article (title, origin and time, and the image if images are loaded); a tap opens
     * ReadActivity at the row's position, in the bookmarks when bookmark is set.
     */
    static class ArticleAdapter extends RecyclerView.Adapter<ArticleAdapter.ViewHolder> {

        private final List<Article> articles;
        private final boolean bookmark;

        ArticleAdapter(List<Article> articles, boolean bookmark) {
            this.articles = articles;
            this.bookmark = bookmark;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final Context context = holder.itemView.getContext();
            Article article = articles.get(position);
            holder.title.setText(article.title);
            // Two lines: the source's title, then the formatted publish time.
            holder.details.setText(article.origin.title + "\n" + article.getPublishTime());
            // Visibility is set in both branches because holders are recycled and may still show
            // an earlier row's image.
            if (Vars.loadImages(context) && article.visual != null) {
                holder.image.setVisibility(View.VISIBLE);
                Glide.with(context).load(article.visual.url).into(holder.image);
            } else {
                holder.image.setVisibility(View.GONE);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time rather than using the bound position,
                    // so it stays right if rows move after binding. The bookmark flag tells
                    // ReadActivity which list the position indexes.
                    context.startActivity(new Intent(context, ReadActivity.class)
                            .putExtra("position", holder.getAdapterPosition())
                            .putExtra("bookmark", bookmark));
                }
            });
        }

        @Override
        public int getItemCount() {
            return articles.size();
        }

        static class ViewHolder extends RecyclerView.ViewHolder {

            final TextView title, details;
            final ImageView image;

            ViewHolder(View itemView) {
                super(itemView);
                title = (TextView) itemView.findViewById(R.id.title);
                details = (TextView) itemView.findViewById(R.id.details);
                image = (ImageView) itemView.findViewById(R.id.image);
            }
        }
    }
}
