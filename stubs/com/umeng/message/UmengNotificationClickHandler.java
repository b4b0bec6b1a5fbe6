package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/** Stand-in for the Umeng push SDK's click handler: the app overrides what a click on a notification does. */
public class UmengNotificationClickHandler {
    public void dealWithCustomAction(Context context, UMessage msg) {
    }

    /**
     * Empty here; the library's default opens the app.
     */
    public void launchApp(Context context, UMessage msg) {
    }
}
