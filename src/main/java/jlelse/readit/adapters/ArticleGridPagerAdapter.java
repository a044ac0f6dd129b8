/*
 * Feeds a wearable grid pager from the shared Vars article lists, with one row per article. The
 * rows are built once, in the constructor, from Vars.titles, Vars.times and Vars.origins, so those
 * lists must be loaded first. Vars.times and Vars.origins must be at least as long as the titles.
 * Column 0 of each row is a text card and column 1 is a save or delete action for that row's
 * article. Both columns share the row's background.
 */
package jlelse.readit.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.wearable.view.FragmentGridPagerAdapter;

import java.util.ArrayList;

import jlelse.readit.R;
import jlelse.readit.Vars;
import jlelse.readit.fragments.ActionFragment;
import jlelse.readit.fragments.ModCardFragment;

public class ArticleGridPagerAdapter extends FragmentGridPagerAdapter {
    private Context context;
    private ArrayList<SimpleRow> pages;

    public ArticleGridPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
        initPages();
    }

    /**
     * Row i wraps one page built from entry i of each parallel list.
     */
    private void initPages() {
        pages = new ArrayList<>();
        for (int i = 0; i < Vars.titles.size(); i++) {
            SimpleRow row = new SimpleRow();
            // The card text puts time and origin on lines separated by a blank line. For example
            // "5 min" and "site" give "5 min\n\nsite".
            row.addPages(new SimplePage(Vars.titles.get(i), Vars.times.get(i) + "\n\n" + Vars.origins.get(i), R.drawable.icon, R.drawable.background));
            pages.add(row);
        }
    }

    //Obtain the UI fragment at the specified position
    @Override
    public Fragment getFragment(int row, int col) {
        // Any column other than 0 or 1 gets null. getColumnCount only reports two columns, so such
        // columns are never asked for.
        Fragment fragment = null;
        switch (col) {
            case 0:
                SimplePage detailPage = pages.get(row).getPages(col);
                fragment = ModCardFragment.create(detailPage.mTitle, detailPage.mText, false);
                break;
            case 1:
                // The row index doubles as the article index into Vars.saved.
                fragment = ActionFragment.create(ActionFragment.ACTION_SAVE, row);
                break;
        }
        return fragment;
    }

    @Override
    public Drawable getBackgroundForPage(int row, int column) {
        // Page 0 is always read, whatever the column, so the card and the action column show the
        // same background.
        SimplePage rowPage = pages.get(row).getPages(0);
        return ContextCompat.getDrawable(context, rowPage.mBackgroundId);
    }

    @Override
    public int getRowCount() {
        return pages.size();
    }

    @Override
    public int getColumnCount(int rowNum) {
        // The extra column is the action page. Each row holds one page, so every row has 2
        // columns.
        return pages.get(rowNum).size() + 1;
    }


    // Helper classes
    private class SimpleRow {

        /**
         * Holds the pages of one grid row, in column order.
         */
        ArrayList<SimplePage> mPagesRow = new ArrayList<SimplePage>();

        public void addPages(SimplePage page) {
            mPagesRow.add(page);
        }

        public SimplePage getPages(int index) {
            return mPagesRow.get(index);
        }

        public int size() {
            return mPagesRow.size();
        }
    }

    /**
     * Holds the title, text and drawable ids for one card page.
     */
    private class SimplePage {

        public String mTitle;
        public String mText;
        public int mIconId;
        public int mBackgroundId;

        public SimplePage(String title, String text, int iconId, int backgroundId) {
            mTitle = title;
            mText = text;
            mIconId = iconId;
            mBackgroundId = backgroundId;
        }
    }
}
