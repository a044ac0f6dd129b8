/*
 * Builds a watch card view from the title and text given to create. Without expansion, the text is
 * capped at four lines.
 */
package jlelse.readit.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import jlelse.readit.R;

/**
 * The watch's article card: a title and a text, which is cut after a few lines unless expansion is
 * enabled.
 */
public class ModCardFragment extends Fragment {

    private String title, text;
    private boolean expansionEnabled;

    /**
     * Sets the fields directly instead of through arguments, so the values exist only on this
     * instance.
     */
    public static ModCardFragment create(String title, String text, boolean expansionEnabled) {
        ModCardFragment fragment = new ModCardFragment();
        fragment.title = title;
        fragment.text = text;
        fragment.expansionEnabled = expansionEnabled;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.card, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(title);
        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(text);
        if (!expansionEnabled) {
            // Only the limited case sets a line cap; the expanded case keeps the layout's own
            // setting.
            textView.setMaxLines(4);
        }
        return view;
    }
}
