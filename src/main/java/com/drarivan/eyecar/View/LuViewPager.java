/*
 * A ViewPager whose swipe paging can be turned off with setScroll, while setCurrentItem still
 * changes pages from code.
 */
package com.drarivan.eyecar.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class LuViewPager extends ViewPager
{
    private boolean noScroll = false;

    public LuViewPager(Context context)
    {
        super(context);
    }


    public LuViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public boolean isScroll()
    {
        return !noScroll;
    }

    public void setScroll( boolean isCanScroll )
    {
        noScroll = !isCanScroll;
    }

    public void scrollTo( int x, int y )
    {
        super.scrollTo(x, y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Returning false without calling super ignores the gesture, so dragging cannot change
        // pages.
        if( noScroll )
        {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        // Runs on every intercept check, even with paging off, so ancestors never take a gesture
        // from this pager.
        getParent().requestDisallowInterceptTouchEvent( true );

        return noScroll ? false : super.onInterceptTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll)
    {
        super.setCurrentItem(item, smoothScroll);
    }

}
