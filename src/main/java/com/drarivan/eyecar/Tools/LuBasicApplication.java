package com.drarivan.eyecar.Tools;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: sets up the local folders, the log flags, the data center and push, and keeps
 * the living activities so that the app can be left at once.
 */
public class LuBasicApplication extends Application implements Application.ActivityLifecycleCallbacks {
    /**
     * Set in onCreate and null before it.
     */
    private static LuBasicApplication g_instance = null;
    public static Context m_context = null;
    public static boolean g_enableNotification = true;

    /** Set while another app (sharing) is in front, so leaving for it does not exit this one. */
    public boolean isIgnoreAutoExitAPP = false;
    private boolean mEnableExitAPP = false;
    private final List<Activity> mActivities = new ArrayList<>();
    private int mStartedCount = 0;

    public static LuBasicApplication shareInstance() {
        return g_instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        g_instance = this;
        m_context = getApplicationContext();
        registerActivityLifecycleCallbacks(this);

        // Every local folder sits under the app's external files directory. The paths must be set
        // before initLocalDir and before the data center starts.
        String root = getExternalFilesDir(null).getAbsolutePath();
        LuFileManager.IMAGE_FILE_PATH = root + "/Image/";
        LuFileManager.VIDEO_FILE_PATH = root + "/Video/";
        LuFileManager.PREVIEW_FILE_PATH = root + "/Preview/";
        LuFileManager.TMP_FILE_PATH = root + "/Tmp/";
        LuFileManager.ALARM_FILE_PATH = root + "/Alarm/";
        LuFileManager.THUMB_FILE_PATH = root + "/Thumb/";
        LuFileManager.APP_LOG_PATH = root + "/Log/";
        LuFileManager.GPS_FILE_PATH = root + "/GPS/";
        LuFileManager.initLocalDir(m_context);

        LuLog.isEnableLogcat = true;
        LuLog.isLogcatMode = LuDefaultSetting.isOpenedLogcat(m_context);
        // Built from APP_LOG_PATH, so this must come after the folder paths.
        LuLog.logpath = LuFileManager.APP_LOG_PATH + "log.txt";

        LuPPCSDataCenter.getInstance().initDataCenter(m_context, this);
        LuPushManager.getInstance().init(m_context);
        // The FCM token is fetched only once the privacy notice no longer needs showing.
        if (!LuDefaultSetting.isNeedShowPrivacy(m_context)) {
            LuFCMPushService.getFCMToken();
        }
    }

    /** Finishes every activity of the app. */
    public void exit() {
        // Iterates over a copy, because onActivityDestroyed removes activities from mActivities.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
    }

    /**
     * Arms or disarms leaving the app when its last screen goes to the background (Home, lock
     * screen); the recent-apps list disarms it.
     */
    public void setEnableExitAPP(boolean enable, boolean isLockScreen) {
        mEnableExitAPP = enable;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Every created activity is kept until onActivityDestroyed removes it.
        mActivities.add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The number of started activities; it drops to 0 when the app goes to the background.
        mStartedCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        mStartedCount--;
        if (mStartedCount == 0 && mEnableExitAPP && !isIgnoreAutoExitAPP) {
            // Disarmed before exiting, so one arming leads to at most one exit.
            mEnableExitAPP = false;
            exit();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        mActivities.remove(activity);
    }
}
