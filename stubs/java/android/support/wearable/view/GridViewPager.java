/*
 * Stand-in for the wearable support library's GridViewPager: shows the adapter's fragment and
 * background for the current row and column; a horizontal fling moves between the columns of a row,
 * a vertical one to the first column of the next or previous row.
 */
package android.support.wearable.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Unlike the library's pager, this one changes pages only on a fling, and at once: there is no
 * dragging and no scroll animation. Only the current page's fragment is attached, where the
 * library keeps its neighbours ready.
 */
public class GridViewPager extends FrameLayout {

    private FragmentGridPagerAdapter adapter;
    private int row, column;
    private boolean flung;
    private final GestureDetector detector;

    public GridViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flung = true;
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    setCurrentItem(row, column + (velocityX < 0 ? 1 : -1));
                } else {
                    setCurrentItem(row + (velocityY < 0 ? 1 : -1), 0);
                }
                return true;
            }
        });
    }

    public void setAdapter(FragmentGridPagerAdapter adapter) {
        this.adapter = adapter;
        row = 0;
        column = 0;
        show();
    }

    public void setCurrentItem(int row, int column) {
        if (adapter != null && row >= 0 && row < adapter.getRowCount() && column >= 0 && column < adapter.getColumnCount(row)) {
            this.row = row;
            this.column = column;
            show();
        }
    }

    private void show() {
        setBackground(adapter.getBackgroundForPage(row, column));
        adapter.fragmentManager.beginTransaction().replace(getId(), adapter.getFragment(row, column)).commit();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        flung = false;
        detector.onTouchEvent(event);
        return flung;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }
}
