package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushRegisterCallback;

import java.util.UUID;

/**
 * Stand-in for the Umeng push agent, which no registry here serves: registering hands back a new
 * device token, and a notification that the push service delivers goes to the click handler.
 */
public class PushAgent {
    private static PushAgent g_instance = null;
    private String registrationId = "";
    private UmengNotificationClickHandler clickHandler = null;

    public static synchronized PushAgent getInstance(Context context) {
        if (g_instance == null) {
            g_instance = new PushAgent();
        }
        return g_instance;
    }

    /**
     * Succeeds at once on this thread; the real SDK answers later and can fail.
     */
    public void register(UPushRegisterCallback callback) {
        registrationId = "umeng-" + UUID.randomUUID().toString().replace("-", "");
        callback.onSuccess(registrationId);
    }

    public String getRegistrationId() {
        return registrationId;
    }

    public void setDisplayNotificationNumber(int number) {
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** The handler that a click on a delivered notification reaches. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }
}
