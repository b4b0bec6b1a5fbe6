/*
 * Base fragment that stores its Context in onCreate and creates a UIHandler that passes every
 * message to handleMessage, which subclasses override. The default handleMessage only logs.
 * m_context and mUIHandler stay null until onCreate runs.
 */
package com.drarivan.eyecar.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.drarivan.eyecar.Tools.LuLog;

public class LuBasicFragment extends Fragment {

    /**
     * Uses the runtime class name, so each subclass logs under its own name.
     */
    final public String TAG = this.getClass().getName();
    public Context m_context = null;
    public UIHandler mUIHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.m_context = this.getContext();
        mUIHandler = new UIHandler();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LuLog.d(TAG, "fragment onDestroy....");
    }

    public void handleMessage(Message msg) {
        LuLog.d(TAG, "need extens by child activity...");
    }

    public class UIHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LuBasicFragment.this.handleMessage(msg);
        }
    }
}
