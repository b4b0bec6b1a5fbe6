package com.drarivan.eyecar;

import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.Tools.LuDefaultSetting;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.ListView;

import com.drarivan.eyecar.Adapter.LuSettingItem;

import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import standin.CloudServer;

/** The stand-ins that the tests run against, and devices added the way the app adds them. */
final class World {
    static CloudServer cloud;

    /**
     * Synchronized so that concurrent callers share one server. It is created once and kept across
     * tests.
     */
    static synchronized CloudServer cloud() throws IOException {
        if (cloud == null) {
            cloud = new CloudServer();
        }
        // Robolectric restores the system properties after each test.
        System.setProperty("eyecar.cloud", cloud.address());
        return cloud;
    }

    /** Runs the main looper until the condition holds; the stand-ins answer on their own threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the row of a settings list whose item has the cell id. */
    static void click(ListView list, String cellid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Every item must be a LuSettingItem, or the cast throws.
            if (cellid.equals(((LuSettingItem) list.getAdapter().getItem(i)).cellid)) {
                list.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no row " + cellid);
    }

    /** Whether a settings list has a row with the cell id. */
    static boolean hasRow(ListView list, String cellid) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (cellid.equals(((LuSettingItem) list.getAdapter().getItem(i)).cellid)) return true;
        }
        return false;
    }

    /** Clicks the item-th file of a grid whose headers and blank cells have no item. */
    static void clickItem(android.widget.GridView grid, int item) {
        android.widget.ListAdapter adapter = grid.getAdapter();
        // Only cells with an item are counted, and item counts from 0. With cells null, A, null,
        // B, item 1 clicks position 3. Too large an item clicks nothing.
        for (int i = 0, seen = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && seen++ == item) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
    }

    /** Presses a button (R.id.btn_confirm, btn_cancel) of the dialog on show. */
    static void press(int buttonId) {
        // Throws if no dialog has been shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A stand-in dashcam for the device, password "123456", that the app's P2P sessions reach. */
    static standin.Dashcam dashcam(String imei) throws IOException {
        // The dashcam gets the same MD5D hash of "123456" that addDevice stores, so the app and
        // the dashcam agree on the password.
        standin.Dashcam dashcam = new standin.Dashcam("VIST" + imei, imei, MD5Util.MD5D("123456"));
        // PPCS_APIs reads these properties. They are cleared after each test, so each test sets
        // them again.
        System.setProperty("eyecar.dashcam", dashcam.p2pAddress());
        System.setProperty("eyecar.camera", dashcam.httpAddress());
        return dashcam;
    }

    /** A device known to the cloud, with password "123456", added to the app and selected. */
    static LuCameraModel addDevice(String imei) throws IOException {
        String pwd = MD5Util.MD5D("123456");
        cloud().addDevice(imei, "VIST" + imei, pwd);
        LuCameraModel model = LuPPCSDataCenter.getInstance().addDevice("VIST" + imei, imei, pwd);
        model.isP2PDevice = true;
        LuDefaultSetting.updateSelectedDevid(com.drarivan.eyecar.Tools.LuBasicApplication.m_context, imei);
        return model;
    }
}
