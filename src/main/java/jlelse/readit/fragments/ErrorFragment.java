/*
 * Shows a single text view whose message depends on the flag set before the fragment is shown:
 * true means no bookmarks, false means a failed news load.
 */
package jlelse.readit.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jlelse.readit.R;

/**
 * Says that there are no bookmarks, or that the news failed to load.
 */
public class ErrorFragment extends Fragment {

    private boolean bookmarks;

    /**
     * Returns this so that the call can chain onto the constructor.
     */
    public ErrorFragment setBookmarks(boolean bookmarks) {
        this.bookmarks = bookmarks;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.error_fragment, container, false);
        view.setText(bookmarks ? R.string.no_bookmarks : R.string.load_failed);
        return view;
    }
}
