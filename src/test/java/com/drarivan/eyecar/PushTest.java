/*
 * Tests push. After consent on the splash screen, a umeng token, an fcm token and the app language
 * must reach the cloud server under the device's IMEI, and a language change must send them again.
 * The second test drives notification clicks, a umeng click handler given a transmission JSON with
 * an IMEI and FCM messages whose data holds one, and checks which device LuDefaultSetting then has
 * selected. A click for an IMEI that was never added must leave the selection as it was.
 */
package com.drarivan.eyecar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.drarivan.eyecar.Activity.LuSplashActivity;
import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.Activity.More.LuLanguageActivity;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuFCMPushService;
import com.google.firebase.messaging.RemoteMessage;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import standin.CloudServer;

/** Push: registration after consent and its tokens on the server; notifications select their device. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void consentRegistersAndTheTokensReachTheServerAgainOnALanguageChange() throws Exception {
        String imei = "860000000000051";
        CloudServer cloud = World.cloud();
        World.addDevice(imei);
        LuSplashActivity splash = Robolectric.buildActivity(LuSplashActivity.class).setup().get();
        // Pressing confirm on the splash screen gives the consent that registration waits for.
        World.press(R.id.btn_confirm);
        World.waitFor("both tokens", () -> {
            Map<String, String> tokens = cloud.pushTokens.get(imei);
            return tokens != null && tokens.containsKey("umeng") && tokens.containsKey("fcm");
        });
        // The server's umeng token must equal the registration id PushAgent holds, not merely be
        // present.
        assertEquals(PushAgent.getInstance(context).getRegistrationId(), cloud.pushTokens.get(imei).get("umeng"));
        // The test runs in Robolectric's default English locale, so the first upload carries "en".
        assertEquals("en", cloud.pushTokens.get(imei).get("language"));

        LuLanguageActivity language = Robolectric.buildActivity(LuLanguageActivity.class).setup().get();
        World.click(language.findViewById(R.id.listview), "fr");
        // Picking "fr" must send the tokens again with the new language.
        World.waitFor("the token in French", () -> "fr".equals(cloud.pushTokens.get(imei).get("language")));
    }

    @Test
    public void notificationsSelectTheirDeviceAndAnUnknownOneChangesNothing() throws Exception {
        World.cloud();
        World.addDevice("860000000000052");
        World.addDevice("860000000000053");
        // Device 860000000000052 starts selected, so each later assertion shows whether a click
        // changed the selection.
        LuDefaultSetting.updateSelectedDevid(context, "860000000000052");
        LuDefaultSetting.setNeedShowPrivacy(context, false);
        com.drarivan.eyecar.Tools.LuPushManager.getInstance().doInit();
        // The click handler is used below, so the test waits until PushAgent returns one after
        // doInit.
        World.waitFor("registration", () -> PushAgent.getInstance(context).getNotificationClickHandler() != null);
        LuTabbarActivity tabbar = Robolectric.buildActivity(LuTabbarActivity.class).setup().get();

        UMessage unknown = new UMessage();
        // The transmission extra is a JSON string; 860000000009999 was never added, so the
        // selection must stay on 860000000000052.
        unknown.extra = Collections.singletonMap("transmission", "{\"imei\":\"860000000009999\"}");
        PushAgent.getInstance(context).getNotificationClickHandler().launchApp(context, unknown);
        assertEquals("860000000000052", LuDefaultSetting.selectedDevid(context));

        UMessage umeng = new UMessage();
        umeng.extra = Collections.singletonMap("transmission", "{\"imei\":\"860000000000053\"}");
        PushAgent.getInstance(context).getNotificationClickHandler().launchApp(context, umeng);
        assertEquals("860000000000053", LuDefaultSetting.selectedDevid(context));
        // The tab bar is finished, so the FCM part starts from a notification tap with no screen
        // open.
        tabbar.finish();

        LuFCMPushService service = Robolectric.buildService(LuFCMPushService.class).create().get();
        service.onMessageReceived(new RemoteMessage("server", new RemoteMessage.Notification("Alarm", "Motion"),
                Collections.singletonMap("imei", "860000000000052")));
        // The two messages go out 5 ms apart, and the loop below needs the notification for
        // 860000000000052 still listed beside the later one for 860000000000053.
        Thread.sleep(5);
        service.onMessageReceived(new RemoteMessage("server", new RemoteMessage.Notification("Alarm", "Motion"),
                Collections.singletonMap("imei", "860000000000053")));
        // Each notification still showing keeps its own device.
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent tap = null;
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            // Robolectric exposes the intent saved in each notification's PendingIntent, and the
            // one with imei 860000000000052 is kept.
            Intent saved = shadowOf(notification.contentIntent).getSavedIntent();
            if ("860000000000052".equals(saved.getStringExtra("imei"))) tap = saved;
        }
        org.junit.Assert.assertNotNull("the first notification's device", tap);
        // A tap is imitated by building the splash screen from the saved intent, which must pass
        // the IMEI on as the devid extra of the screen it starts.
        LuSplashActivity splash = Robolectric.buildActivity(LuSplashActivity.class, tap).setup().get();
        Intent main = shadowOf(splash).getNextStartedActivity();
        assertEquals("860000000000052", main.getStringExtra("devid"));
        Robolectric.buildActivity(LuTabbarActivity.class, main).setup();
        // Building the tab bar from that intent must leave 860000000000052 selected, though the
        // last message was for 860000000000053.
        assertEquals("860000000000052", LuDefaultSetting.selectedDevid(context));
    }
}
