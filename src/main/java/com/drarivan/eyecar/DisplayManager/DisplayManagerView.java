/*
 * Lays out a list of LuDisplayView children as rows inside this vertical layout, and turns every
 * touch on the area into gesture callbacks. setDisplayNum, setLayout and setExclusive each change
 * the list, the column count or the visibility rule, and then rebuild all rows through arrange.
 * One GestureDetector receives the touches intercepted here and reports the touch start and, for a
 * fling, its main direction together with the current display.
 */
package com.drarivan.eyecar.DisplayManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the display views of the live view in a grid (setLayout gives the columns, setDisplayNum
 * the count) and reports taps, swipes and selection changes.
 */
public class DisplayManagerView extends LinearLayout {
    public interface OnDisplayManagerViewListener {
        void onSwipeOnDisplay(LuDisplayView view, int direction);

        void onSelectionChanged(LuDisplayView view, LuDisplayView oldView);

        void onTouchStart();
    }

    private static final int SWIPE_LEFT = 0;
    private static final int SWIPE_RIGHT = 1;
    private static final int SWIPE_UP = 2;
    private static final int SWIPE_DOWN = 3;

    private final List<LuDisplayView> mDisplays = new ArrayList<>();
    private int mColumns = 1;
    /**
     * Index into mDisplays; setDisplayNum clamps it to the last index when the list shrinks.
     */
    private int mCurrent = 0;
    private boolean mExclusive = false;
    private OnDisplayManagerViewListener mListener = null;
    private final GestureDetector mGesture;

    public DisplayManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                if (mListener != null) mListener.onTouchStart();
                // Returning true claims the gesture, so the detector goes on to see the fling.
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (e1 == null || mListener == null) return false;
                float dx = e2.getX() - e1.getX();
                float dy = e2.getY() - e1.getY();
                // The longer axis wins and a tie counts as vertical: dx -120, dy 30 gives
                // SWIPE_LEFT; dx 40, dy 40 gives SWIPE_DOWN.
                int direction = Math.abs(dx) > Math.abs(dy) ? (dx < 0 ? SWIPE_LEFT : SWIPE_RIGHT) : (dy < 0 ? SWIPE_UP : SWIPE_DOWN);
                mListener.onSwipeOnDisplay(currentDisplay(), direction);
                return true;
            }
        });
        // Starting with one display keeps mDisplays non-empty, so currentDisplay always has an
        // index to return.
        setDisplayNum(1);
    }

    public void setOnDisplayManagerViewListener(OnDisplayManagerViewListener listener) {
        mListener = listener;
    }

    public void setLayout(int columns) {
        mColumns = Math.max(1, columns);
        arrange();
    }

    public void setDisplayNum(int count) {
        while (mDisplays.size() < count) {
            mDisplays.add(new LuDisplayView(getContext()));
        }
        // Removal stops at one display, so a count of zero or less still leaves one.
        while (mDisplays.size() > Math.max(1, count)) {
            mDisplays.remove(mDisplays.size() - 1);
        }
        mCurrent = Math.min(mCurrent, mDisplays.size() - 1);
        arrange();
    }

    /** Exclusive: only the selected display shows. */
    public void setExclusive(boolean exclusive) {
        mExclusive = exclusive;
        arrange();
    }

    public LuDisplayView currentDisplay() {
        return mDisplays.get(mCurrent);
    }

    private void arrange() {
        for (LuDisplayView display : mDisplays) {
            // A view that still has a parent cannot be added to another, so each display leaves
            // its old row first.
            if (display.getParent() != null) ((ViewGroup) display.getParent()).removeView(display);
        }
        removeAllViews();
        LinearLayout row = null;
        for (int i = 0; i < mDisplays.size(); i++) {
            if (mExclusive && i != mCurrent) continue;
            // A new row starts once the current one holds mColumns displays: five displays with
            // two columns give rows of two, two and one.
            if (row == null || row.getChildCount() >= mColumns) {
                row = new LinearLayout(getContext());
                // Zero size with weight 1 shares space equally, so the displays in a short last
                // row come out wider.
                addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            row.addView(mDisplays.get(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // All touches stop here and never reach the displays.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }
}
