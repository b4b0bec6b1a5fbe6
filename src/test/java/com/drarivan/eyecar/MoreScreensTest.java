/*
 * Checks the About screen and the More tab. About must show version 1.0.0, and each row of the
 * More tab's list must start the expected activity, read from Robolectric's queue of started
 * intents. The language row is followed through: picking "de" must start the tab bar again, and a
 * tab bar built from that restart intent must have "de" as its first locale.
 */
package com.drarivan.eyecar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.Activity.More.LuAboutActivity;
import com.drarivan.eyecar.Activity.More.LuLanguageActivity;
import com.drarivan.eyecar.Activity.More.LuPrivacyActivity;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest {
    @Test
    public void aboutShowsTheAppVersion() {
        LuAboutActivity activity = Robolectric.buildActivity(LuAboutActivity.class).setup().get();
        TextView version = activity.findViewById(R.id.tv_version);
        // Compared with a fixed string, so this assertion must change with the app's version name.
        assertEquals("1.0.0", version.getText().toString());
    }

    @Test
    public void moreTabOpensThePagesAndTheLanguageRestartsTheTabBarInIt() {
        LuDefaultSetting.setNeedShowPrivacy(RuntimeEnvironment.getApplication(), false);
        LuTabbarActivity tabbar = Robolectric.buildActivity(LuTabbarActivity.class).setup().get();
        ((BottomNavigationView) tabbar.findViewById(R.id.view_navigation)).setSelectedItemId(R.id.navigation_more);
        // Idling the main looper runs the pending tab switch, so the More tab's listview exists
        // before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = tabbar.findViewById(R.id.listview);

        String[] cells = {"g_privacy_cell", "g_service_cell", "g_help_cell"};
        // Types match cells by position, so the third row must open LuPrivacyActivity with the
        // help type.
        int[] types = {LuPrivacyActivity.LuPrivacyActivityType_privacy, LuPrivacyActivity.LuPrivacyActivityType_service, LuPrivacyActivity.LuPrivacyActivityType_help};
        for (int i = 0; i < cells.length; i++) {
            World.click(list, cells[i]);
            // getNextStartedActivity takes the intent off the queue, so each pass of the loop sees
            // only the activity its own click started.
            Intent page = shadowOf(tabbar).getNextStartedActivity();
            assertEquals(LuPrivacyActivity.class.getName(), page.getComponent().getClassName());
            // A missing extra reads as 0 here.
            assertEquals(types[i], page.getIntExtra("type", 0));
        }
        World.click(list, "g_about_cell");
        assertEquals(LuAboutActivity.class.getName(), shadowOf(tabbar).getNextStartedActivity().getComponent().getClassName());

        World.click(list, "g_language_cell");
        Intent language = shadowOf(tabbar).getNextStartedActivity();
        // Robolectric does not launch started intents, so the language screen is built from the
        // captured intent, as the restart is below.
        LuLanguageActivity languageActivity = Robolectric.buildActivity(LuLanguageActivity.class, language).setup().get();
        World.click(languageActivity.findViewById(R.id.listview), "de");
        Intent restart = shadowOf(languageActivity).getNextStartedActivity();
        assertEquals(LuTabbarActivity.class.getName(), restart.getComponent().getClassName());
        LuTabbarActivity again = Robolectric.buildActivity(LuTabbarActivity.class, restart).setup().get();
        assertEquals("de", again.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
