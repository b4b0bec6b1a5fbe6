/*
 * Boots the app the way the launcher does, against a CloudServer and a Dashcam running on this
 * machine, and follows each activity it starts until one starts nothing more. The final screen is
 * drawn into a bitmap and written to target/screen.png. The device is registered on the server
 * before launch, so it already exists when the app makes its first requests.
 */
package com.drarivan.eyecar;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.View.Dialog.LuPrivacyDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

import standin.CloudServer;
import standin.Dashcam;

/**
 * Starts the app as Android does (the manifest's Application, then its launcher activity) with the
 * stand-ins running on this machine, follows it to the screen it reaches and leaves a screenshot
 * in target/screen.png. Run with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        String imei = "860000000000001";
        CloudServer cloud = World.cloud();
        Dashcam dashcam = World.dashcam(imei);
        // The server keeps the password in the form MD5Util.MD5D returns for "123456".
        CloudServer.Device device = cloud.addDevice(imei, dashcam.devid, MD5Util.MD5D("123456"));
        device.alias = "EyeCar";

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) takes the first launcher match; if the package declares no launcher activity, the
        // list is empty and this throws.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // The dialog is confirmed only when it is the latest one shown, so a run where consent is
        // already saved goes straight on.
        if (ShadowDialog.getLatestDialog() instanceof LuPrivacyDialog) World.press(R.id.btn_confirm);
        // Each built activity may start another. The chain is followed until no start is queued or
        // the queued intent has no explicit component, so activity ends as the last screen
        // reached.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null && next.getComponent() != null; ) {
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        World.waitFor("the screen to settle", () -> true);
        View root = activity.getWindow().getDecorView();
        // Math.max keeps both sizes at least 1, because Bitmap.createBitmap rejects a zero width
        // or height, which a decor view that was never laid out would report.
        Bitmap screen = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Reached " + activity.getClass().getSimpleName() + "; screenshot in target/screen.png");
    }
}
