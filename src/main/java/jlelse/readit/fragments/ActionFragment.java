/*
 * Shows one round button that saves or deletes a single article. create records an action code and
 * an article index. onCreateView inflates the button, wires the click, and draws an icon chosen
 * from Vars.saved at that index. A click sends a save or delete message with the index through the
 * shared client, flips the local flag, and redraws the icon. Only ACTION_SAVE is handled.
 */
package jlelse.readit.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.wearable.view.CircledImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jlelse.readit.R;
import jlelse.readit.Vars;
import jlelse.readit.utils.Utils;

// Creates an action fragment
public class ActionFragment extends Fragment implements View.OnClickListener {
    private CircledImageView imageView;
    private int action;
    /**
     * An arbitrary code compared in the switches below. It has no meaning beyond that.
     */
    public static final int ACTION_SAVE = 1000;
    private int articleNo;

    public static ActionFragment create(int action, int articleNo) {
        ActionFragment actionFragment = new ActionFragment();
        actionFragment.setAction(action);
        actionFragment.setArticleNo(articleNo);
        return actionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated with no parent.
        View rootView = inflater.inflate(R.layout.fragment_action, null);
        imageView = (CircledImageView) rootView.findViewById(R.id.image_view);
        imageView.setOnClickListener(this);
        configureAction();
        return rootView;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public void setArticleNo(int no) {
        this.articleNo = no;
    }

    private void configureAction() {
        switch (action) {
            case ACTION_SAVE:
                int image = R.drawable.ic_save_white_48dp;
                // An article already saved shows the delete icon, and one not yet saved shows the
                // save icon.
                if (Vars.saved.get(articleNo)) {
                    image = R.drawable.ic_delete_white_48dp;
                }
                imageView.setImageDrawable(ContextCompat.getDrawable(getActivity(), image));
                imageView.setCircleColor(ContextCompat.getColor(getActivity(), R.color.colorPrimary));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case ACTION_SAVE:
                String path;
                // The path is chosen from the state before the click. For a saved article the
                // click requests deletion.
                if (Vars.saved.get(articleNo)) {
                    path = "/readit/delete";
                } else {
                    path = "/readit/save";
                }
                Utils.sendMessage(Vars.googleApiClient, path, articleNo);
                boolean saved = !Vars.saved.get(articleNo);
                // articleNo is an int, so the remove-by-index overload applies. Adding at the same
                // index keeps the flags aligned with the titles. For example, [false, true] with
                // articleNo 0 becomes [true, true].
                Vars.saved.remove(articleNo);
                Vars.saved.add(articleNo, saved);
                break;
        }
        // Redraws the icon from the flipped flag.
        configureAction();
    }
}
