/*
 * Slides a row sideways under a horizontal drag to reveal a delete area of fixed width, then snaps
 * it open or shut when the finger lifts. onInterceptTouchEvent records the down point and the row
 * under it, closes any other open row, and takes over the gesture once judgeDirection sees a
 * horizontal move. onTouchEvent then scrolls that row's content and settles it. mIsHorizontal is
 * reset at each down and at each release, so the direction is decided once per gesture, while
 * mShownItemView keeps the open row across gestures until hide or a closing slide clears it.
 */
package com.android.cheyou.swipListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A ListView whose rows slide left under the finger to show a delete area on their right
 * (rightViewWidth wide, see SwipeAdapter). It takes the height of all its rows, as it sits in a
 * ScrollView form.
 */
public class SwipeListView extends ListView {

    /**
     * 80 dp in pixels, e.g. 160 px at density 2; a row's scroll offset stays between 0 and this
     * value.
     */
    private int mRightViewWidth;
    private int mTouchSlop;
    private float mFirstX;
    private float mFirstY;
    /** null until the gesture's direction is known */
    private Boolean mIsHorizontal;
    /**
     * Row under the down point; null when the down falls outside any row, and then onTouchEvent
     * leaves everything to ListView.
     */
    private View mCurrentItemView;
    /** the row that is slid open, or null */
    private View mShownItemView;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRightViewWidth = (int) (80 * context.getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public int getRightViewWidth() {
        return mRightViewWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An AT_MOST spec with a very large size makes ListView measure every row and take their
        // summed height instead of one row's; shifting right by 2 keeps the size inside the bits
        // MeasureSpec keeps for it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mFirstX = ev.getX();
                mFirstY = ev.getY();
                mIsHorizontal = null;
                int position = pointToPosition((int) mFirstX, (int) mFirstY);
                // pointToPosition gives an adapter position; subtracting the first visible
                // position turns it into a child index, e.g. position 7 with first visible 5 gives
                // child 2.
                mCurrentItemView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                // A down on the open row leaves it open, so a new drag starts from the open
                // offset.
                if (mShownItemView != null && mShownItemView != mCurrentItemView) {
                    hide();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (judgeDirection(ev) && mIsHorizontal) {
                    // Keeps an enclosing ScrollView from taking the drag, and returning true sends
                    // the rest of the gesture to onTouchEvent.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mCurrentItemView == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (judgeDirection(ev) && mIsHorizontal) {
                    // The offset is the leftward drag, added to the full width when the row was
                    // already open, then clamped; e.g. width 160, open row, finger 50 px to the
                    // right gives 160 - 50 = 110.
                    int start = mShownItemView == mCurrentItemView ? mRightViewWidth : 0;
                    int x = start + (int) (mFirstX - ev.getX());
                    x = Math.max(0, Math.min(mRightViewWidth, x));
                    mCurrentItemView.scrollTo(x, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsHorizontal != null && mIsHorizontal) {
                    // Past half the width snaps open: with width 160, an offset of 81 opens and 80
                    // closes.
                    if (mCurrentItemView.getScrollX() > mRightViewWidth / 2) {
                        mCurrentItemView.scrollTo(mRightViewWidth, 0);
                        mShownItemView = mCurrentItemView;
                    } else {
                        mCurrentItemView.scrollTo(0, 0);
                        if (mShownItemView == mCurrentItemView) {
                            mShownItemView = null;
                        }
                    }
                    mIsHorizontal = null;
                    // ListView gets a cancel instead of the up, so it drops its pressed state and
                    // fires no item click for the slide.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                // A tap or vertical gesture: reset the direction and let ListView handle the up as
                // usual.
                mIsHorizontal = null;
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Decides once per gesture whether it is a horizontal slide; false while it is too short.
     */
    private boolean judgeDirection(MotionEvent ev) {
        if (mIsHorizontal != null) {
            return true;
        }
        float dx = Math.abs(ev.getX() - mFirstX);
        float dy = Math.abs(ev.getY() - mFirstY);
        if (dx < mTouchSlop && dy < mTouchSlop) {
            return false;
        }
        // Equal movement counts as vertical.
        mIsHorizontal = dx > dy;
        return true;
    }

    /**
     * Slides the open row back.
     */
    public void hide() {
        if (mShownItemView != null) {
            mShownItemView.scrollTo(0, 0);
            mShownItemView = null;
        }
    }
}
