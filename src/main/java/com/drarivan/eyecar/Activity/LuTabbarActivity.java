/*
 * Hosts the main screen: five fragments under a bottom navigation bar, switched by hide and show
 * so each keeps its state once added. While alive it publishes itself through static fields. It
 * listens for system-dialog-close broadcasts to tell the application about Home, recent-apps and
 * lock presses. Back needs two presses within two seconds to exit, timed with a handler message.
 * The add-device flow sets addedNewDevice, which onStart consumes to mark fragments for refresh.
 * onStart also applies a device id from the launching intent once, through updateSelectedDevid.
 */
package com.drarivan.eyecar.Activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.drarivan.eyecar.Fragment.LuCloudFragment;
import com.drarivan.eyecar.Fragment.LuCloudSettingFragment;
import com.drarivan.eyecar.Fragment.LuLiveviewFragment;
import com.drarivan.eyecar.Fragment.LuMessageFragment;
import com.drarivan.eyecar.Fragment.LuMoreFragment;
import com.drarivan.eyecar.Fragment.LuRootBasicFragment;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuBasicApplication;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.databinding.ActivityTabbarBinding;

public class LuTabbarActivity extends LuBasicActivity {
	/**
	 * Set in onCreate and cleared in onDestroy, so other code can reach the live main screen or
	 * see that it exists.
	 */
	public static LuTabbarActivity g_TabbarMainActivity = null;
	public static boolean g_didInitMainActivity = false;
	private LuGlobalIntentReceiver mGlobalReceiver = null;
	public  static boolean addedNewDevice = false;
	/**
	 * -1 means no tab selection is pending.
	 */
	private int defaultItem = -1;
	/**
	 * True between the first back press and either the second press or the reset message.
	 */
	private boolean mWillBack = false;
    private final int g_reset_exit_msg  = 1;

    /**
     * A device id from the launching intent. onStart applies it once and then clears it.
     */
    String mPushDevid = null;
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		LuLog.d(TAG,"...........oncreate.........");
        binding =  ActivityTabbarBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
		g_TabbarMainActivity = this;
		g_didInitMainActivity = true;
		translucentStatusBar(true);
		setupSubviews();
		mGlobalReceiver = new LuGlobalIntentReceiver();
		// The receiver is registered as exported so the system broadcast can reach it, and it is
		// unregistered in onDestroy.
		ContextCompat.registerReceiver(this, mGlobalReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), ContextCompat.RECEIVER_EXPORTED);
		Intent intent = getIntent();
        mPushDevid = intent.getStringExtra("devid");
        LuLog.d(TAG,"pushDevid = " + mPushDevid);
		requestPermissions(new String[] { "android.permission.POST_NOTIFICATIONS"}, null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LuBasicApplication.g_enableNotification  = true;
		if(defaultItem != -1) {
			defaultItem = -1;
			binding.viewNavigation.setSelectedItemId(defaultItem);
		}
	}



	@Override
    protected void onStart() {
		// The flag is consumed once. The fragments are marked before super.onStart so the flags
		// are in place when the fragments start. mMoreFragment is not marked.
		if(addedNewDevice == true){
			addedNewDevice = false;
			if(mCloudFragment != null) mCloudFragment.isFirstAppear = true;
			if(mLiveviewFragment!= null) mLiveviewFragment.isFirstAppear = true;
			if(mMsgFragment != null) mMsgFragment.isFirstAppear = true;
			if(mSettingFragment != null) mSettingFragment.isFirstAppear = true;
		}
		super.onStart();
		// Cleared after use so later onStart calls do not switch back to the pushed device.
		if(mPushDevid != null){
			updateSelectedDevid(mPushDevid);
			mPushDevid = null;
		}
    }

	/**
	* description :  页面销毁
	*/
	@Override
    protected void onDestroy() {
		LuLog.d(TAG,"main destroyed");
		g_TabbarMainActivity = null;
		g_didInitMainActivity = false;
		// Any exception from unregistering, such as a receiver that is not registered, is ignored
		// so destruction always continues.
		try {
            unregisterReceiver(mGlobalReceiver);
        } catch (Exception e) {

        }
		super.onDestroy();
    }

	@Override
	public void willReturnBack() {
		// In landscape live view, back first leaves fullscreen and does not count toward exiting.
		if(mLiveviewFragment.isLandscape){
			mLiveviewFragment.exitFullscreent();
			return;
		}
		// The first press arms exit and schedules a reset in 2000 ms. A second press before then
		// exits and cancels the reset. A press after the reset starts over.
		if (mWillBack == true) {
			LuBasicApplication.shareInstance().exit();
			mWillBack = false;
			mUIHandler.removeMessages(g_reset_exit_msg);
		}else {
			mWillBack = true;
			showMessage(m_context, getString(R.string.lu_exit_confirm));
			mUIHandler.sendEmptyMessageDelayed(g_reset_exit_msg,2000);
		}
	}

	ActivityTabbarBinding binding;
	@Override
	public void setupSubviews() {
        // New fragment instances are created here. setupSubviews is called only from onCreate, so
        // one set exists per activity.
        mCloudFragment = new LuCloudFragment();
        mLiveviewFragment= new LuLiveviewFragment();
        mMsgFragment= new LuMessageFragment();
		mSettingFragment = new LuCloudSettingFragment();
        mMoreFragment = new LuMoreFragment();
		binding.viewNavigation.setLabelVisibilityMode(NavigationBarView.LABEL_VISIBILITY_LABELED);
		binding.viewNavigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);
		// The listener is attached first, so selecting the live tab here runs it and adds the live
		// fragment as the first content.
		binding.viewNavigation.setSelectedItemId(R.id.navigation_live);
		// A null tint list lets the icons keep their own colors instead of a uniform tint.
		binding.viewNavigation.setItemIconTintList(null);
		ColorStateList csl =getResources().getColorStateList(R.color.generalTextColor);
		binding.viewNavigation.setItemTextColor(csl);
	}


    /**
     * Maps the broadcast's "reason" to setEnableExitAPP arguments: home gives (true,false), recent
     * apps (false,false), lock (true,true). A missing or other reason is ignored.
     */
    class LuGlobalIntentReceiver extends BroadcastReceiver {
        private final String SYSTEM_DIALOG_REASON_KEY 			= "reason";
        private final String SYSTEM_DIALOG_REASON_HOME_KEY 		= "homekey";
        private final String SYSTEM_DIALOG_REASON_RECENT_APPS 	= "recentapps";
        private final String SYSTEM_DIALOG_REASON_LOCK          = "lock";

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason == null) {
                    return;
                }
                LuLog.d(TAG,"请问现在是按了什么键？-->" + reason);
                if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {
                    LuLog.d(TAG, "按了Home键");
                    LuBasicApplication.shareInstance().setEnableExitAPP(true,false);
                } else if (reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                    LuLog.d(TAG,  "按了最近任务列表");
                    LuBasicApplication.shareInstance().setEnableExitAPP(false,false);
                }else if(reason.equals(SYSTEM_DIALOG_REASON_LOCK)){
                    LuLog.d(TAG,"按了锁屏键");
                    LuBasicApplication.shareInstance().setEnableExitAPP(true,true);
                }
            }
        }
    }

    /**
     * Created in setupSubviews and added to the layout lazily by showCurrentFragmet the first time
     * each tab is shown.
     */
    private LuCloudFragment mCloudFragment;
    private LuLiveviewFragment mLiveviewFragment;
    private LuMessageFragment mMsgFragment;
	private LuMoreFragment mMoreFragment;
    private LuCloudSettingFragment mSettingFragment;

    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = new BottomNavigationView.OnNavigationItemSelectedListener() {

        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item) {
           LuLog.d("LuDeviceListFragment", "onNavigationItemSelected = " + item.getItemId());
            int itemId = item.getItemId();
            // Every tab except live sets the live fragment's disappear operation to disconnect.
            // The live tab sets it to none.
            if (itemId == R.id.navigation_cloud) {
                LuLiveviewFragment.g_disappearOperate = LuRootBasicFragment.SuntekCam_DisappearOperate_disconnect;
                showCurrentFragmet(mCloudFragment);
                return true;
            }
            if (itemId == R.id.navigation_message) {
                LuLiveviewFragment.g_disappearOperate = LuRootBasicFragment.SuntekCam_DisappearOperate_disconnect;
                showCurrentFragmet(mMsgFragment);
                return true;
            }
            if (itemId == R.id.navigation_live) {
                LuLiveviewFragment.g_disappearOperate = LuRootBasicFragment.SuntekCam_DisappearOperate_none;
                showCurrentFragmet(mLiveviewFragment);
                return true;
            }
            if (itemId == R.id.navigation_setting) {
				LuLiveviewFragment.g_disappearOperate = LuRootBasicFragment.SuntekCam_DisappearOperate_disconnect;
                showCurrentFragmet(mSettingFragment);
				return true;
            }
			if (itemId == R.id.navigation_more) {
				LuLiveviewFragment.g_disappearOperate = LuRootBasicFragment.SuntekCam_DisappearOperate_disconnect;
				showCurrentFragmet(mMoreFragment);
				return true;
            }
            // Returning false for an unknown item tells the bar not to mark it selected.
            return false;
        }
    };

    /**
     * Null until the first tab is shown. updateSelectedDevid and showCurrentFragmet depend on it.
     */
    private Fragment mCurFragment = null;

	@Override
	public void handleMessage(Message message) {
		// The delayed reset message ends the two-second window for the second back press.
		if (message.what == g_reset_exit_msg) {
            mWillBack = false;
        }
	}

    /**
     * Applies the new device only while the current fragment is visible. If that fragment is the
     * live view, it disconnects first, then saves the selection and asks the fragment to recheck
     * it. Returns whether the change was applied. The current fragment must be a
     * LuRootBasicFragment.
     */
    public boolean updateSelectedDevid(String devid){

        boolean res = false;

        if(!((LuRootBasicFragment)mCurFragment).isDisappeared){
            if (mCurFragment == mLiveviewFragment) {
                mLiveviewFragment.disconnectDevice();
            }

            LuDefaultSetting.updateSelectedDevid(m_context,devid);
            ((LuRootBasicFragment)mCurFragment).checkSelectedDevice();
            res = true;
        }
        return res;
    }

	public void hideTabbar(boolean hide){
		// GONE removes the bar from layout rather than only hiding it, so the content can take its
		// space.
		binding.viewNavigation.setVisibility(hide?View.GONE:View.VISIBLE);
	}

	/**
	 * Does nothing if the fragment is already current. On first show the fragment is added to
	 * layout_content and the previous one hidden. Later it is only shown and hidden, never
	 * recreated. Example: live, then cloud (cloud added, live hidden), then live (cloud hidden,
	 * live shown).
	 */
	public void showCurrentFragmet(Fragment curFragment) {
        if(mCurFragment != curFragment) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            if (!curFragment.isAdded()) {    // 如果未添加
                if (null != mCurFragment) {
                    transaction.hide(mCurFragment).add(R.id.layout_content, curFragment).commit();
                } else {
                    transaction.add(R.id.layout_content, curFragment).commit();
                }
            } else {
                transaction.hide(mCurFragment).show(curFragment).commit();
            }
            mCurFragment = curFragment;
        }
    }
}
