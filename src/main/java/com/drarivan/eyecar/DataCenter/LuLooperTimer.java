/*
 * Runs a repeating timer on its own thread. run prepares a Looper, posts a first delayed message
 * and blocks in Looper.loop. Each handled message calls timerAction on this thread and then posts
 * the next message, so ticks are spaced by the interval plus the time the callback takes. exit
 * quits the looper, which ends run; it must be called only after run has created mHandler.
 */
package com.drarivan.eyecar.DataCenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.drarivan.eyecar.Tools.LuLog;

public class LuLooperTimer extends Thread {
    String TAG = "LooperThread";
    Handler mHandler;
    int mTimerMSecond;
    LuLooperTimerInterface mInterface;

    public interface LuLooperTimerInterface {
        void timerAction();
    }

    public LuLooperTimer(int timer, LuLooperTimerInterface lt) {
        super();
        this.mTimerMSecond = timer;
        this.mInterface = lt;
    }

    @Override
    public void run() {
        LuLog.d(TAG, "start thread...");
        Looper.prepare();
        mHandler = new Handler() {
            @Override
            public void handleMessage (Message msg) {
                LuLooperTimer.this.handleMessage(msg);
            }
        };
        // The first tick comes after one full interval, not right away.
        mHandler.sendEmptyMessageDelayed(0, mTimerMSecond);
        Looper.loop();
        LuLog.d(TAG, "stop thread...");
    }

    // Fires the callback and schedules the next tick
    public void handleMessage (Message msg) {
        if (mInterface != null) {
            mInterface.timerAction();
        }
        mHandler.sendEmptyMessageDelayed(0, mTimerMSecond);
    }

    public void exit() {
        mHandler.getLooper().quit();
    }
}
