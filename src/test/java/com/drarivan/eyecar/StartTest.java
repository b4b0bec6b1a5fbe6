/*
 * Follows the app's first launch: the splash screen shows a LuPrivacyDialog, confirming it starts
 * LuTabbarActivity, and that activity opens with the live tab selected. A second splash in the
 * same test shows no dialog and starts the tab bar at once, so the confirmation outlasts the first
 * activity.
 */
package com.drarivan.eyecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.drarivan.eyecar.Activity.LuSplashActivity;
import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.View.Dialog.LuPrivacyDialog;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstStartAsksForConsentThenOpensTheLiveTab() {
        LuSplashActivity splash = Robolectric.buildActivity(LuSplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LuPrivacyDialog);
        // The click and the idle let the splash run what the click posted before its next started
        // intent is read.
        dialog.findViewById(R.id.btn_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LuTabbarActivity.class.getName(), next.getComponent().getClassName());
        // The tab bar is built from the recorded intent, so any extras the splash put in it reach
        // the activity.
        LuTabbarActivity tabbar = Robolectric.buildActivity(LuTabbarActivity.class, next).setup().get();
        BottomNavigationView navigation = tabbar.findViewById(R.id.view_navigation);
        assertEquals(R.id.navigation_live, navigation.getSelectedItemId());

        // Clears the first launch's dialog, so a null latest dialog means the second splash opened
        // none.
        ShadowDialog.reset();
        LuSplashActivity again = Robolectric.buildActivity(LuSplashActivity.class).setup().get();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LuTabbarActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }
}
