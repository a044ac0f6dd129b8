/*
 * Stand-in for the wearable support library's FragmentGridPagerAdapter: the fragment and background of
 * each row and column of a GridViewPager.
 */
package android.support.wearable.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.graphics.drawable.Drawable;

/**
 * Unlike the library's adapter, which extends GridPagerAdapter, this one stands alone.
 */
public abstract class FragmentGridPagerAdapter {

    final FragmentManager fragmentManager;

    public FragmentGridPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getFragment(int row, int column);

    public abstract Drawable getBackgroundForPage(int row, int column);

    public abstract int getRowCount();

    public abstract int getColumnCount(int row);
}
