/*
 * Lists the stored bookmarks using the shared article adapter in bookmark mode, so a tap opens the
 * reader on the bookmarks rather than on the news list. The file is read once each time the view
 * is created.
 */
package jlelse.readit.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import jlelse.feedly.Article;
import jlelse.readit.R;
import jlelse.readit.Vars;

/**
 * Lists the bookmarks; with none, the error screen says so.
 */
public class BookmarksFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_list, container, false);
        // Nothing loads in the background here, so the progress indicator is hidden at once.
        view.findViewById(R.id.progress).setVisibility(View.GONE);
        List<Article> bookmarks = Vars.getBookmarks();
        if (bookmarks.isEmpty()) {
            // The list view is still built and returned; swapping in the error screen is left to
            // MainActivity.
            Vars.mainActivity.setErrorFragment(true);
        }
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new NewsFragment.ArticleAdapter(bookmarks, true));
        return view;
    }
}
