package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

/** Stand-in for Firebase Cloud Messaging, which no registry here serves: getToken completes with this install's token. */
public class FirebaseMessaging {
    private static final FirebaseMessaging g_instance = new FirebaseMessaging();
    private final String token = "fcm-" + UUID.randomUUID().toString().replace("-", "");

    public static FirebaseMessaging getInstance() {
        return g_instance;
    }

    /**
     * Already complete, unlike Firebase's, which waits on its servers.
     */
    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
