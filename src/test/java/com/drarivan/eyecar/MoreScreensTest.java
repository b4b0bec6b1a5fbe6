package com.drarivan.eyecar;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.drarivan.eyecar.Activity.More.LuAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @Test
    public void aboutShowsTheAppVersion() {
        LuAboutActivity activity = Robolectric.buildActivity(LuAboutActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.tv_version);
        assertEquals("1.0.0", version.getText().toString());
    }
}
