package com.android.cheyou.Listener;

import android.widget.AbsListView;

/**
 * Scroll listener that reports each time scrolling stops at the bottom of the list: count is 1 the
 * first time and 2 the next time in a row (then it starts again), position is the first visible
 * row, so a caller can load more on the second pull and return to where the user was.
 */
public class AutoLoadListener implements AbsListView.OnScrollListener {

    public interface AutoLoadCallBack {
        void execute(int count, int position);
    }

    private AutoLoadCallBack callBack;
    private int count = 0;

    public AutoLoadListener(AutoLoadCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE) {
            return;
        }
        // On an empty list getLastVisiblePosition() and getCount() - 1 are both -1, so without the
        // count check an empty list would count as being at the bottom.
        if (view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1) {
            count++;
            callBack.execute(count, view.getFirstVisiblePosition());
            // After the second report the count starts over, so the next stop at the bottom
            // reports 1 again.
            if (count >= 2) {
                count = 0;
            }
        } else {
            // Stopping anywhere but the bottom resets the count, so only two bottom stops in a row
            // give 2.
            count = 0;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
