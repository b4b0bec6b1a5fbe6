package com.drarivan.eyecar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.drarivan.eyecar.Activity.AddDevice.LuAddStepTwoActivity;
import com.drarivan.eyecar.Activity.AddDevice.LuManuleAddActivity;
import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.Tools.LuDefaultSetting;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.CloudServer;

/** Jobs that go through the stand-in cloud server. */
@RunWith(RobolectricTestRunner.class)
public class CloudTest {
    private CloudServer cloud;

    @Before
    public void consent() throws Exception {
        LuDefaultSetting.setNeedShowPrivacy(RuntimeEnvironment.getApplication(), false);
        cloud = World.cloud();
    }

    private static void type(android.app.Activity activity, int id, String text) {
        android.view.View view = activity.findViewById(id);
        EditText edit = view instanceof EditText ? (EditText) view : view.findViewById(R.id.et_content);
        edit.setText(text);
    }

    @Test
    public void addADeviceByItsId() throws Exception {
        String imei = "860000000000031";
        CloudServer.Device device = cloud.addDevice(imei, "VIST" + imei, MD5Util.MD5D("654321"));
        device.region = "eu";
        device.alias = "Old name";

        LuManuleAddActivity first = Robolectric.buildActivity(LuManuleAddActivity.class).setup().get();
        type(first, R.id.et_devid, "");
        first.findViewById(R.id.btn_confirm).performClick();
        assertEquals(first.getString(R.string.lu_device_add_invalid_id), ShadowToast.getTextOfLatestToast());

        type(first, R.id.et_devid, "860000000009999");
        first.findViewById(R.id.btn_confirm).performClick();
        World.waitFor("the refusal", () -> "Unknown device".equals(ShadowToast.getTextOfLatestToast()));

        type(first, R.id.et_devid, imei);
        first.findViewById(R.id.btn_confirm).performClick();
        World.waitFor("step two", () -> shadowOf(first).peekNextStartedActivity() != null);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals("VIST" + imei, next.getStringExtra("devid"));
        assertEquals("Old name", next.getStringExtra("alias"));

        LuAddStepTwoActivity second = Robolectric.buildActivity(LuAddStepTwoActivity.class, next).setup().get();
        type(second, R.id.et_pwd, "123456");
        second.findViewById(R.id.btn_confirm).performClick();
        World.waitFor("the password error", () -> second.getString(R.string.lu_device_add_pwd_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(LuPPCSDataCenter.getInstance().camModelForIMEI(imei));

        type(second, R.id.et_pwd, "654321");
        type(second, R.id.et_alias, "My car");
        second.findViewById(R.id.btn_confirm).performClick();
        World.waitFor("the device", () -> second.getString(R.string.lu_device_add_succeed).equals(ShadowToast.getTextOfLatestToast()));
        LuCameraModel model = LuPPCSDataCenter.getInstance().camModelForIMEI(imei);
        assertEquals("My car", model.camAlias);
        assertEquals("My car", device.alias);

        LuTabbarActivity tabbar = Robolectric.buildActivity(LuTabbarActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView title = tabbar.findViewById(R.id.action_bar).findViewById(R.id.tv_title);
        assertEquals("My car", title.getText().toString());
    }
}
