/*
 * A FrameLayout base for the custom views that gives each a short log tag and a repeating timer.
 * The constructors set TAG to the simple class name of the runtime subclass. startTimer schedules
 * MyRunnable on a Handler; each run calls timerAction, which subclasses override, then reposts
 * itself until stopTimer removes it and clears the handler.
 */
package com.drarivan.eyecar.View;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.drarivan.eyecar.Tools.LuLog;

public class LuBasicView extends FrameLayout
{

    /**
     * getClass() gives the runtime subclass. init shortens this, e.g.
     * "com.drarivan.eyecar.View.LuEmptyView" to "LuEmptyView".
     */
    public  String  TAG = getClass().getName();
    private Handler mHandler = null;
    private boolean isStartTimer = false;
    private MyRunnable mRunnable = null;
    private int             mTimerMSecond = 0;
    /**
     * Ticks since the last startTimer; only the base timerAction increments it.
     */
    public int              mTimerCount = 0;

    public LuBasicView(Context context)
    {
        super(context);
        init(context, null, 0);
    }

    public LuBasicView(Context context, AttributeSet attrs) { super(context, attrs); init(context, attrs, 0); }

    public LuBasicView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        String className = getClass().getName();
        int index = className.lastIndexOf(".");
        // A name without a dot keeps the full name.
        if(index > 0){
            TAG = className.substring(index+1);
        }
    }

    /**
     * mSeconds is a postDelayed delay in milliseconds, e.g. 500 gives ticks at about 500, 1000 and
     * 1500 ms. The handler binds to the calling thread's Looper, so call this from the UI thread;
     * if a run is already scheduled, only the count and interval reset.
     */
    public void startTimer(int mSeconds)
    {
        mTimerCount = 0;
        mTimerMSecond = mSeconds;
        if(mHandler == null) {
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if(isStartTimer)
                        timerAction();
                }
            };
        }
        if(mRunnable == null) {
            mRunnable = new MyRunnable();
            mHandler.postDelayed(mRunnable, mTimerMSecond);
        }
    }

    public void stopTimer() {
        isStartTimer = false;
        LuLog.d(TAG, "stopTimer...");
        if(mRunnable != null) {
            // Clearing mHandler also stops a run already in progress from reposting, through the
            // null check in run.
            mHandler.removeCallbacks(mRunnable);
            mRunnable = null;
            mHandler = null;
        }
    }

    public void timerAction()
    {
        LuLog.d(TAG, "timer action...");
        // Overrides that skip super leave mTimerCount unchanged.
        mTimerCount ++;
    }

    private class MyRunnable implements Runnable {
        @Override
        public void run() {
            timerAction();
            if(mHandler != null) {
                mHandler.postDelayed(this, mTimerMSecond);
            }
        }
    }

}
