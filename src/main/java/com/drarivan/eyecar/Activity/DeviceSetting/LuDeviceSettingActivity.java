/*
 * Shows and edits one camera's settings, chosen by the imei extra, as grouped list rows backed by
 * JSON dictionaries that the device reports. onCreate builds the list, registers a broadcast
 * receiver and requests Menu and Info data. Replies arrive as broadcasts: handleControlResult
 * stores each part in a field such as movieSizeDict or sdInfoDict, and reloadData rebuilds the
 * rows that createHolder and updateHolder bind. Taps go through itemClickedAction to option
 * sheets, password and alias dialogs, firmware upgrade, reset or card format, with blocking
 * requests on worker threads. The flags isShowedAlert, isCanceled and isUpdating gate repeated
 * requests, late broadcasts and upgrade progress.
 */
package com.drarivan.eyecar.Activity.DeviceSetting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.drarivan.eyecar.Activity.CloudSetting.LuShareQRCodeActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuModifyPasswordActivity;
import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.Adapter.LuGeneralItemViewHolder;
import com.drarivan.eyecar.Adapter.LuSettingAdapter;
import com.drarivan.eyecar.Adapter.LuSettingItem;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuDeviceStateCenter;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.Dialog.LuDownloadProgressDialog;
import com.drarivan.eyecar.View.Dialog.LuSheetPopupDialog;
import com.drarivan.eyecar.View.Dialog.LuTextInputDialog;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.databinding.ActivityGeneralSettingBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements LuSettingAdapterCallback, so the adapter asks this activity to build and fill row
 * holders. Both callbacks index mDataList by the list position, so the adapter's rows and
 * mDataList must describe the same list in the same order.
 */
public class LuDeviceSettingActivity extends LuBasicActivity
        implements LuSettingAdapter.LuSettingAdapterCallback {

    ActivityGeneralSettingBinding binding;

    /**
     * Camera being configured, found by the imei extra in onCreate. It is used as non-null from
     * then on, both on the UI thread and on the worker threads started here.
     */
    LuCameraModel mCamModel;
    private LuSettingAdapter mListAdapter;
    /**
     * Rows in display order, split rows included, so a list position from the ListView indexes it
     * directly. reloadData clears and refills it while holding its lock.
     */
    private List<LuSettingItem> mDataList;
    /**
     * Maps a cell id to its localized row title. initTitleMap fills it once, and updateHolder
     * reads it on every bind.
     */
    private Map<String, String> mTitleMap;
    /**
     * Taken from the intent. When it is true, leaving the screen keeps the device connection open
     * instead of calling disconnectDevice.
     */
    boolean isFromLiveview;

    /**
     * Cell id shared by every split row. Split rows carry no title or action, so one id serves
     * them all.
     */
    private final String g_general_split_cell;
    /**
     * Cell ids naming each row. They key mTitleMap and pick the branch in both itemClickedAction
     * and updateHolder.
     */
    private static final String g_alias_cell = "g_alias_cell";  //别名
    private static final String g_devid_cell = "g_devid_cell";  //id
    private static final String g_pwd_cell = "g_pwd_cell";  //设备密码
    private static final String g_wifi_pwd_cell = "g_wifi_pwd_cell"; //WiFi密码
    private static final String g_share_cell = "g_share_cell";  //共享


    /**
     * Rows built from Menu items reported by the device. Each row has a matching JSON field that
     * holds its current value and its choices.
     */
    private static final String g_photo_res_cell = "g_photo_res_cell";  //拍照分辨率
    private static final String g_stop_upload_cell = "g_stop_upload_cell"; //停车上传
    private static final String g_gps_upload_cell = "g_gps_upload_cell"; //GPS上传
    private static final String g_timestamp_rec_cell = "g_timestamp_rec_cell"; //延时摄影录制
    private static final String g_timestamp_time_cell = "g_timestamp_time_cell"; //延时摄影时间
    private static final String g_timestamp_battery_cell = "g_timestamp_battery_cell"; //延时摄影电量



    /**
     * Each of these rows is listed only when the Menu reply names the matching item, and in the
     * order the device sends the items.
     */
    private static final String g_video_res_cell = "g_video_res_cell"; //视频录制分辨率
    private static final String g_video_cycle_cell = "g_video_cycle_cell"; //视频录制时长
    private static final String g_video_audio_cell = "g_video_audio_cell"; // 声音录制
    private static final String g_gsensor_cell = "g_gsensor_cell"; //gsensor 灵敏度
    private static final String g_parking_cell = "g_parking_cell"; //停车
    private static final String g_dateformat_cell = "g_dateformat_cell"; //日期格式
    private static final String g_storage_type_cell = "g_storage_type_cell"; //存储格式


    /**
     * Rows whose data comes from Info or Get* replies, or that start an action such as reset,
     * format or unbinding.
     */
    private static final String g_time_cell = "g_time_cell";
    private static final String g_other_cell = "g_other_cell"; //其他
    private static final String g_sd_cell = "g_sd_cell";
    private static final String g_alarm_cell = "g_alarm_cell";
    private static final String g_firmware_cell = "g_firmware_cell"; //固件升级
    private static final String g_sysinfo_cell = "g_sysinfo_cell"; //系统信息
    private static final String g_unbound_cell = "g_unbound_cell"; //解绑
    private static final String g_4ginfo_cell = "g_4ginfo_cell"; // 4g
    private static final String g_reset_cell = "g_reset_cell"; //系统重置
    private static final String g_format_cell = "g_format_cell"; //格式化存储

    /**
     * True while the set-password or wrong-password dialog is up. Meanwhile loadDeviceParams
     * returns at once, so state broadcasts neither stack further dialogs nor send requests.
     */
    boolean isShowedAlert;  //是否显示警告框
    /**
     * Set when the screen is leaving, when the device reports power-off, or when the
     * connection-limit alert is shown. It is never cleared, and the receiver drops every later
     * broadcast once it is set.
     */
    boolean isCanceled;
    /**
     * True from doExecFirmwareUpdate until the upgrade download finishes, fails or times out.
     * Outside that window UpdateFirmware replies and timer ticks do nothing.
     */
    boolean isUpdating;
    /**
     * Timer ticks counted since the last UpdateFirmware reply. Each reply resets it to 0, and
     * timerAction compares it against 10.
     */
    int updateTimecount;

    /**
     * Non-null exactly while the receiver is registered, so registerReceivers and
     * unRegisterReceivers ignore a repeated call.
     */
    private LuDeviceParamReceiver mParamReceiver;

    /**
     * Progress dialog for the running upgrade. Its dismiss listener sets this field back to null.
     */
    LuDownloadProgressDialog downloadDialog;

    /**
     * Values of the state field in UpdateFirmware replies, dispatched by firmwareUpdateProgress.
     */
    public static final int eYJFwUpgradeState_Idle = 0; //空闲
    public static final int eYJFwUpgradeState_Downloading = 1; //下载中
    public static final int eYJFwUpgradeState_DownloadFinish = 2; //下载完成
    public static final int eYJFwUpgradeState_DownloadFailed = 3; //下载失败
    public static final int eYJFwUpgradeState_Upgrading = 4; //升级中
    public static final int eYJFwUpgradeState_UpgradeFailed = 5; //升级失败
    public static final int eYJFwUpgradeState_UpgradeFinish = 6; //升级完成


    /**
     * Sets the field defaults before onCreate. The row list and title map are created here so that
     * reloadData and initTitleMap can fill them.
     */
    public LuDeviceSettingActivity() {
        g_general_split_cell = "g_general_split_cell";
        mListAdapter = null;
        mDataList = new ArrayList<LuSettingItem>();
        mTitleMap = new HashMap<String, String>();

        isFromLiveview = false;
        isShowedAlert = false;
        isCanceled = false;
        isUpdating = false;
        updateTimecount = 0;

        mParamReceiver = null;
        downloadDialog = null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityGeneralSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        applayCustomActionBar(getString(R.string.lu_setting_title));
        translucentStatusBar(true);

        // The imei extra picks the camera. camModelForIMEI must return a model, because mCamModel
        // is dereferenced a few lines below without a check.
        String imei = getIntent().getStringExtra("imei");
        mCamModel = LuPPCSDataCenter.getInstance().camModelForIMEI(imei);

        isFromLiveview = getIntent().getBooleanExtra("isFromLiveview", false);

        // Order matters: setupSubviews creates the adapter that reloadData fills, and initTitleMap
        // must run before any row is bound so titles resolve. With menuInfo still empty, this
        // first reloadData lists only the Wi-Fi password row plus the firmware, reset and format
        // rows.
        setupSubviews();
        initTitleMap(); //多语言！
        reloadData();

        // The receiver is registered before the first requests go out, so the replies to
        // loadDeviceParams can reach handleControlResult.
        registerReceivers();
        // Heartbeat is switched on for this device while the screen is open.
        // doDeviceStateUpdateAction switches it on again each time the device comes online.
        LuPPCSDataCenter.getInstance().setNeedHeartbeat(mCamModel.devId, true);
        loadDeviceParams();
    }

    /**
     * Creates the adapter with this activity as its callback. Row taps are routed, by their
     * position, to itemClickedAction.
     */
    @Override
    public void setupSubviews() {
        mListAdapter = new LuSettingAdapter(m_context);
        mListAdapter.setInterface(this);
        binding.listview.setAdapter(mListAdapter);

        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickedAction(position);
            }
        });
    }

    /**
     * Stops broadcast handling before leaving. The receiver is unregistered and isCanceled is set,
     * so no reply or state change acts on a closing screen.
     */
    @Override
    public void willReturnBack() {
        unRegisterReceivers();

        isCanceled = true;
        // The device is disconnected only when the screen was not opened from live view. Both
        // branches then call the base class's willReturnBack.
        if (!isFromLiveview) {
            LuPPCSDataCenter.getInstance().disconnectDevice(mCamModel.devId);
            super.willReturnBack();
        } else {
            super.willReturnBack();
        }
    }

    /**
     * Listens for two app broadcasts: control results that carry a device reply, and device state
     * changes.
     */
    void registerReceivers() {
        if (mParamReceiver != null) {
            return;
        }

        mParamReceiver = new LuDeviceParamReceiver();
        IntentFilter countFilter = new IntentFilter();
        countFilter.addAction("g_controlResultNotification");
        countFilter.addAction("LuDeviceStateUpdateIntentAction");

        // On these platform versions the receiver is registered as not exported, so broadcasts
        // sent from other apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_context.registerReceiver(mParamReceiver, countFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            m_context.registerReceiver(mParamReceiver, countFilter);
        }
    }

    /**
     * Unregistering a receiver the context no longer holds throws. The exception is printed, and
     * the field is still cleared.
     */
    void unRegisterReceivers() {
        if (mParamReceiver == null) {
            return;
        }

        try {
            m_context.unregisterReceiver(mParamReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mParamReceiver = null;
    }

    /**
     * Starts loading the device's settings and returns false only while an access alert is
     * showing. For an offline device it just connects; the next state-change broadcast reaches
     * doDeviceStateUpdateAction, which calls this method again once the device is online. For an
     * online device with access allowed, it sends Menu Get All and Info Get All without waiting,
     * and their return values are unused. Menu and Info results are applied in handleControlResult
     * when delivered by broadcast.
     */
    public boolean loadDeviceParams() {
        //加载所有信息
        if (isShowedAlert == true) {
            return false;
        }

        if (!mCamModel.isOnline()) {
            //连接设备
            LuPPCSDataCenter.getInstance().connectDevice(mCamModel.devId, mCamModel.camPwd(), false);
            return true;
        }

        //连接设备，并同步信息
        boolean res = enableAccessDevice();
        // enableAccessDevice has already queued a dialog for a missing or rejected password, so
        // nothing is requested here, yet true is still returned.
        if (!res) {
            return true;
        }

        //同步菜单数据
        try {
            // Menu Get All asks for the option items as a value array, which handleControlResult
            // splits into the per-item fields.
            JSONObject menuRequest = new JSONObject();
            menuRequest.put("cmd", "Menu");
            menuRequest.put("subcmd", "Get");
            menuRequest.put("type", "All");
            LuPPCSDataCenter.getInstance().sendUserData(menuRequest, mCamModel.devId, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Info Get All asks for sections named Version, TF or WiFi, which fill devInfoDict,
            // sdInfoDict and wifiinfoDict.
            JSONObject menuRequest = new JSONObject();
            menuRequest.put("cmd", "Info");
            menuRequest.put("subcmd", "Get");
            menuRequest.put("type", "All");
            LuPPCSDataCenter.getInstance().sendUserData(menuRequest, mCamModel.devId, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Checks that the app may talk to the device: a password must be stored, and the device must
     * not be in the password-error state. The dialogs are posted to the main looper because this
     * method also runs on worker threads, for example through checkAccessPwd.
     */
    public boolean enableAccessDevice() {
        if (!LuPPCSDataCenter.getInstance().hasPwdForDevID(mCamModel.devId)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showSetPwdAlert();
                }
            });

            return false;
        }
        else {
            // Only a rejected password stops here.
            int state = mCamModel.state();
            if (state == LuDeviceStateCenter.LuDeviceState_pwd_error) //密码错误的提示
            { //表明密码不对
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showErrorPwdAlert();
                    }
                });

                return false;
            }
        }

        return true;
    }

    //MARK: - 弹窗
    /**
     * 设备接入相关的错误提示
     */
    void showSetPwdAlert() {
        // Raised before the dialog appears and cleared on any button, so loadDeviceParams stays
        // idle only while the dialog is open.
        isShowedAlert = true;
        LuUtils.showConfirmDialog(m_context,
                getString(R.string.lu_prompt),
                getString(R.string.lu_device_live_set_pwd_tip),
                new LuDialogInterface() {
                    @Override
                    public void didClickedIndex(int actionindex) {
                        isShowedAlert = false;
                        // Cancel closes the screen; any other index goes to updateCameraPassword.
                        if (actionindex == LuCustomAlertDialog.LuDialogOperate_Cancel) {
                            willReturnBack();
                        } else {
                            updateCameraPassword();
                        }
                    }
                }
        );
    }

    /**
     * Shown when a state update finds the device offline with state 4. Confirming leaves the
     * screen; the caller has already set isCanceled, so no further broadcasts are handled.
     */
    void showMaxConnectAlert() {
        LuUtils.showOnlyOKDialog(m_context,
                getString(R.string.lu_prompt),
                getString(R.string.lu_device_live_connect_max),
                new LuDialogInterface() {
                    @Override
                    public void didClickedIndex(int actionindex) {
                        if (actionindex == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                            willReturnBack();
                        }
                    }
                });
    }


    /**
     * Shown for an UploadPowerOff reply. Confirming disconnects the device even when the screen
     * was opened from live view, then leaves the screen.
     */
    void showPowerOffAlert() {
        LuUtils.showOnlyOKDialog(m_context,
                getString(R.string.lu_prompt),
                getString(R.string.lu_device_live_poweroff),
                new LuDialogInterface() {
                    @Override
                    public void didClickedIndex(int actionindex) {
                        if (actionindex == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                            LuPPCSDataCenter.getInstance().disconnectDevice(mCamModel.devId);
                            willReturnBack();
                        }
                    }
                });
    }

    /**
     * Asks for the device password again after a rejection. Index 1 is the confirm button: the
     * entered text is checked on a worker thread behind a loading view. Any other index leaves the
     * screen. An empty entry is hashed and checked like any other text.
     */
    void showErrorPwdAlert() {
        isShowedAlert = true;
        new LuTextInputDialog.Builder(m_context,
                getString(R.string.lu_device_access_pwd_error), "", getString(R.string.lu_device_access_pwd_input_tip),
                new LuTextInputDialog.LuTextInputDialogInterface() {
                    @Override
                    public boolean didClickedIndex(int actionIndex, String inputText) {
                        isShowedAlert = false;
                        if (actionIndex == 1) {
                            mDialog.showLoading(m_context, 0, null, null);
                            String text = inputText;
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The device is checked against the MD5 digest of the entered
                                    // text rather than the text itself, and the same digest is
                                    // what gets stored on success.
                                    String md5Pwd = MD5Util.MD5D(text);
                                    checkAccessPwd(md5Pwd);
                                }
                            }).start();
                        } else {
                            willReturnBack();
                        }
                        return true;
                    }
                })
                .create().show();

    }

    /**
     * Runs on a worker thread and blocks in checkDevicePwd. A negative code shows the
     * network-error message, and 0 reopens the password dialog. Any positive code stores the
     * password, passes state 1 for the device, and calls loadDeviceParams from this same thread
     * before the loading view closes. Returns true only on that positive path.
     */
    boolean checkAccessPwd(String pwd) {
        int rscode = LuPPCSDataCenter.getInstance().checkDevicePwd(pwd, mCamModel.devId);

        if (rscode < 0) //网络错误
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog.close();
                    showMessage(m_context, R.string.lu_net_error);
                }
            });

            return false;
        }

        if (rscode == 0) //密码错误
        {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog.close();
                    showErrorPwdAlert();
                }
            });

            return false;
        }


        //验证成功
        LuPPCSDataCenter.getInstance().updateCameraPwd(pwd, mCamModel);
        // State 1 is passed for this device before loadDeviceParams runs, and loadDeviceParams
        // checks the state again through enableAccessDevice.
        LuDeviceStateCenter.getInstance().updateState(1, mCamModel.devId);
        loadDeviceParams();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDialog.close();
            }
        });

        return true;
    }


    /**
     * Rebuilds every row from the stored replies and hands them to the adapter. The order is
     * fixed: a split and the Wi-Fi password row, then a menu group, a time-lapse group and the
     * system group. Each group gets a split before it and is passed through checkListBottomLine
     * first. The menu and time-lapse groups are skipped when empty. Called on the UI thread from
     * onCreate and from handleControlResult.
     */
    public void reloadData() {
        // The lock is held for the whole clear-and-refill, so another caller locking mDataList
        // never sees a half-built list.
        synchronized (mDataList) {
            mDataList.clear();

            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_wifi_pwd_cell, true));

            List<LuSettingItem> vlist = new ArrayList<>();

            // video
            JSONArray marr = menuInfo.optJSONArray("value");

            if (marr != null) {
                // Each value element is expected to be an object with an item string. Matching
                // items add rows in the order they arrive.
                for (int i = 0; i < marr.length(); i++) {
                    JSONObject obj = marr.optJSONObject(i);
                    String item = obj.optString("item");

                    if (item.equals("MOVIE_SIZE")) {
                        vlist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_video_res_cell, true));
                    } else if (item.equals("MOVIE_CYCLIC_REC")) {
                        vlist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_video_cycle_cell, true));

                    } else if (item.equals("RECORD_AUDIO")) {
                        vlist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_video_audio_cell, true));

                    } else if (item.equals("GSENSOR")) {
                        vlist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_gsensor_cell, true));

                    } else if (item.equals("PARKING_MOTION")) {
                        vlist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_parking_cell, true));

                    } else if (item.equals("DATE_FORMAT")) {
                        vlist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_dateformat_cell, true));

                    } else if (item.equals("STOP_UPLOAD")) {
                        vlist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_stop_upload_cell, true));

                    } else if (item.equals("GPS_UPLOAD")) {
                        vlist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_gps_upload_cell, true));
                    }
                }
            }

            if (!vlist.isEmpty()) {
                checkListBottomLine(vlist);
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell));
                mDataList.addAll(vlist);
            }

            List<LuSettingItem> plist = new ArrayList<>();


            // A second pass over the same array collects only the three time-lapse items, so they
            // form their own group wherever they sit in the reply. For example, items GSENSOR,
            // TIME_LAPSE_REC, MOVIE_SIZE give a menu group of the gsensor row then the video
            // resolution row, and a time-lapse group of one row.
            JSONArray parr = menuInfo.optJSONArray("value");
            if (parr != null) {
                for (int i = 0; i < parr.length(); i++) {
                    JSONObject obj = parr.optJSONObject(i);
                    String item = obj.optString("item");

                    if (item.equals("TIME_LAPSE_REC")) {
                        plist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_timestamp_rec_cell, true));

                    } else if (item.equals("TIME_LAPSE_TIME")) {
                        plist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_timestamp_time_cell, true));
                    } else if (item.equals("TIME_LAPSE_BATTERY")) {
                        plist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_timestamp_battery_cell, true));
                    }
                }
            }

            if (!plist.isEmpty()) {
                checkListBottomLine(plist);
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell));
                mDataList.addAll(plist);
            }

            List<LuSettingItem> slist = new ArrayList<>();


            // system

            slist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_firmware_cell, true));

            // The firmware, reset and format rows are always listed. The storage-type row appears
            // only after a Menu reply has carried STORAGE_TYPE.
            slist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_reset_cell, true));
            if (storageTypeDict != null) {
                slist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_storage_type_cell, true));
            }

            slist.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_format_cell, true));

            // slist always holds at least three rows, so the system group is always shown.
            if (!slist.isEmpty()) {
                checkListBottomLine(slist);
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell));
                mDataList.addAll(slist);
            }



            // Passes the rebuilt rows to the adapter, which redraws them through createHolder and
            // updateHolder.
            mListAdapter.setDataList(mDataList);
        }
    }

    /**
     * Resolves every row title from string resources once, so titles follow the app language. Each
     * cell id except the split id gets an entry.
     */
    public void initTitleMap() {
        mTitleMap.put(g_devid_cell, getString(R.string.lu_dev_setting_devid));
        mTitleMap.put(g_alias_cell, getString(R.string.lu_dev_setting_alias));
        mTitleMap.put(g_pwd_cell, getString(R.string.lu_dev_setting_pwd));
        mTitleMap.put(g_share_cell, getString(R.string.lu_share_device));

        mTitleMap.put(g_photo_res_cell, getString(R.string.lu_dev_setting_photo_res));
        mTitleMap.put(g_time_cell, getString(R.string.lu_dev_setting_time));
        mTitleMap.put(g_other_cell, getString(R.string.lu_dev_setting_other));
        mTitleMap.put(g_sd_cell, getString(R.string.lu_dev_setting_sd));
        mTitleMap.put(g_alarm_cell, getString(R.string.lu_dev_setting_alarm));
        mTitleMap.put(g_firmware_cell, getString(R.string.lu_dev_setting_firmware));
        mTitleMap.put(g_sysinfo_cell, getString(R.string.lu_dev_setting_sysinfo));
        mTitleMap.put(g_unbound_cell, getString(R.string.lu_dev_setting_unbound));
        mTitleMap.put(g_4ginfo_cell, getString(R.string.lu_dev_setting_4ginfo));


        mTitleMap.put(g_video_res_cell, getString(R.string.lu_setting_video_res));
        mTitleMap.put(g_video_cycle_cell, getString(R.string.lu_setting_sd_cycle));
        mTitleMap.put(g_video_audio_cell, getString(R.string.lu_setting_sd_audio));
        mTitleMap.put(g_wifi_pwd_cell, getString(R.string.lu_setting_4g_wifi_pwd_title));
        mTitleMap.put(g_gsensor_cell, getString(R.string.lu_setting_alarm_gsensor));
        mTitleMap.put(g_parking_cell, getString(R.string.lu_setting_alarm_parking));
        mTitleMap.put(g_dateformat_cell, getString(R.string.lu_setting_advanced_dateformat));

        mTitleMap.put(g_reset_cell, getString(R.string.lu_setting_sys_reset));
        mTitleMap.put(g_format_cell, getString(R.string.lu_setting_format_sorage));


        mTitleMap.put(g_stop_upload_cell, getString(R.string.lu_setting_stop_upload));
        mTitleMap.put(g_gps_upload_cell, getString(R.string.lu_setting_gps_upload));
        mTitleMap.put(g_timestamp_rec_cell, getString(R.string.lu_setting_timelapse_rec));
        mTitleMap.put(g_timestamp_time_cell, getString(R.string.lu_setting_timelapse_time));
        mTitleMap.put(g_timestamp_battery_cell, getString(R.string.lu_setting_timelapse_battery));
        mTitleMap.put(g_storage_type_cell, getString(R.string.lu_setting_storage_type));


    }

    /**
     * True when the dictionary a row depends on has not arrived yet; updateHolder then shows the
     * load-failed text instead of reading a null dictionary. Cells with no clause here, such as
     * the alias, Wi-Fi password and reset rows, never report failure. For example, before any
     * Version section or GetSystemInfo reply, devInfoDict is null, so the firmware row shows
     * load-failed.
     */
    public boolean isLoadingFailed(String cellid) {
        if ((sdInfoDict == null && (cellid.equals(g_sd_cell) || cellid.equals(g_format_cell)))
                || (alarmInfoDict == null && cellid.equals(g_alarm_cell))
                || (devInfoDict == null && (cellid.equals(g_sysinfo_cell) || cellid.equals(g_firmware_cell)))
                || (alarmInfoDict == null && cellid.equals(g_time_cell))
                || (otherInfoDict == null && cellid.equals(g_other_cell))
                || (pictureInfoDict == null && cellid.equals(g_photo_res_cell))
                || (fourGInfoDict == null && cellid.equals(g_4ginfo_cell))
                || (movieSizeDict == null && cellid.equals(g_video_res_cell))
                || (movieCycleDict == null && cellid.equals(g_video_cycle_cell))
                || (movieAudioDict == null && cellid.equals(g_video_audio_cell))
                || (GSensorDict == null && cellid.equals(g_gsensor_cell))
                || (parkingDict == null && cellid.equals(g_parking_cell))
                || (dateformatDict == null && cellid.equals(g_dateformat_cell))
                || (stopUploadDict == null && cellid.equals(g_stop_upload_cell))
                || (gpsUploadDict == null && cellid.equals(g_gps_upload_cell))
                || (timestampRecDict == null && cellid.equals(g_timestamp_rec_cell))
                || (timestampTimeDict == null && cellid.equals(g_timestamp_time_cell))
                || (storageTypeDict == null && cellid.equals(g_storage_type_cell))
                || (timestampBatteryDict == null && cellid.equals(g_timestamp_battery_cell))
        ) {
            return true;
        }
        return false;
    }


    /**
     * optInt gives 0 when FW_NEW is missing or not numeric, so only a value of 1 counts as new
     * firmware. A null devInfoDict also gives false.
     */
    boolean hasNewFirmware() {
        if (devInfoDict != null) {
            int fwnew = devInfoDict.optInt("FW_NEW");
            if (fwnew == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * The last Menu reply, kept whole so reloadData can list its items. It starts as an empty
     * object, so reloadData works before any reply.
     */
    JSONObject menuInfo = new JSONObject();
    /**
     * Reply dictionaries, each null until its reply arrives. While one is null, its row shows
     * load-failed and the matching show* method requests the data again.
     */
    JSONObject timeInfoDict = null;
    JSONObject otherInfoDict = null;
    JSONObject alarmInfoDict = null;
    JSONObject sdInfoDict = null;
    JSONObject devInfoDict = null;
    JSONObject pictureInfoDict = null;
    JSONObject fourGInfoDict = null;
    JSONObject APInfoDict = null;

    /**
     * Per-item entries from menuInfo's value array, each holding a value and a support list of
     * key/value choices. They are the same objects held inside menuInfo, so editing one also
     * changes menuInfo.
     */
    JSONObject movieSizeDict = null;
    JSONObject movieCycleDict = null;
    JSONObject movieAudioDict = null;
    JSONObject GSensorDict = null;
    JSONObject parkingDict = null;
    JSONObject dateformatDict = null;
    JSONObject wifiinfoDict = null;

    JSONObject stopUploadDict = null;
    JSONObject gpsUploadDict = null;
    JSONObject timestampRecDict = null;
    JSONObject timestampTimeDict = null;
    JSONObject timestampBatteryDict = null;
    JSONObject storageTypeDict = null;

    /**
     * Offers the choices of one Menu item in a sheet and writes the picked one to the device. obj
     * must be non-null and carry a support array whose entries have key and value. Each key is
     * localized for display, and the entry whose value equals the current value is preselected.
     * Every option row uses this method, not only photo resolution.
     */
    void showPhotoRESInfo(JSONObject obj, String cellid) {
        JSONArray marr = obj.optJSONArray("support");
        int value = obj.optInt("value");
        List<String> dlist = new ArrayList<>();
        String selectName = null;

        // dlist is built in support order, so a sheet index maps straight back to the same support
        // entry. For example, support [{key K0, value 0}, {key K1, value 2}] with value 2
        // preselects K1's label, and picking index 0 sends 0.
        for (int i = 0; i < marr.length(); i++) {
            JSONObject marrobj = marr.optJSONObject(i);
            String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
            if (value == marrobj.optInt("value")) {
                selectName = name;
            }
            dlist.add(name);
        }

        new LuSheetPopupDialog(m_context, dlist, selectName, new LuSheetPopupDialog.LuSheetPopupDialogInterface() {
            @Override
            public void didSelectValue(int index) {
                // Read on the UI thread before the worker starts, so the request and the later
                // local update use the same value.
                int data = marr.optJSONObject(index).optInt("value");
                mDialog.showLoading(m_context, 0, null, null);

                // The request waits for the reply, so it runs on a worker thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject resultInfo = null;
                        try {
                            JSONObject deviceInfodict = new JSONObject();
                            deviceInfodict.put("cmd", "Menu");
                            deviceInfodict.put("subcmd", "Set");
                            deviceInfodict.put("type", "All");

                            JSONObject opdict = new JSONObject();
                            // The option object is keyed by the item name from obj, for example
                            // {"GSENSOR": 2}, inside a Menu Set All request.
                            opdict.put(obj.optString("item"), data);
                            deviceInfodict.put("option", opdict);


                            resultInfo = LuPPCSDataCenter.getInstance().sendUserData(deviceInfodict, mCamModel.devId, true);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        final JSONObject finalResultInfo = resultInfo;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.close();
                                // A null reply, from a JSON error or from no answer, or a nonzero
                                // result leaves the stored value unchanged and shows save-failed.
                                if (finalResultInfo == null || finalResultInfo.optInt("result") != 0) {
                                    showMessage(m_context, R.string.lu_save_failed);
                                    return;
                                }

                                try {
                                    // The local value changes only after a result of 0. Since obj
                                    // lives inside menuInfo, later rebuilds and binds still show
                                    // the new choice.
                                    obj.put("value", data);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                mListAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }).start();
            }
        });
    }

    //MARK: - Alias
    void updateAlias() {
        // Edits the alias, starting from the current one. Index 1 is confirm; confirming an empty
        // text stores the imei as the alias, and any other index changes nothing.
        new LuTextInputDialog.Builder(m_context, getString(R.string.lu_setting_input_alias_tip), mCamModel.camAlias,
                getString(R.string.lu_device_add_input_alias_placehold), new LuTextInputDialog.LuTextInputDialogInterface() {
            @Override
            public boolean didClickedIndex(int actionIndex, String inputText) {
                if (actionIndex == 1) {
                    String alias = inputText.length() == 0 ? mCamModel.imei : inputText;
                    LuPPCSDataCenter.getInstance().updateCameraAlias(alias, mCamModel);
                    mListAdapter.notifyDataSetChanged();
                }

                return true;
            }
        }).create().show();

    }


    //MARK: - 二维码
    void showDeviceQRcode() {
        // Opens the share screen with the imei as both the device key and the QR payload.
        Bundle bundle = new Bundle();
        bundle.putString("imei", mCamModel.imei);
        bundle.putString("qrcodeStr", mCamModel.imei);
        bundle.putBoolean("isICCIDCharge", false);
        LuUtils.gotoActivity(m_context, LuShareQRCodeActivity.class, bundle);
    }


    //MARK: -时间信息
    void showTimeInfo() {
        // When the dictionary is missing, a full reload is requested; when it is present, this
        // method and the show*Info methods below do nothing more.
        if (timeInfoDict == null) {
            loadDeviceParams();
        }
    }


    void showOtherInfo() {
        if (otherInfoDict == null) {
            loadDeviceParams();
        }
    }

    //MARK: -SD卡信息
    void showSDInfo() {
        if (sdInfoDict == null) {
            loadDeviceParams();
        }
    }


    void show4GInfo() {
        if (fourGInfoDict == null) {
            loadDeviceParams();
        }
    }

    //MARK: -信息
    void showAlarmInfo() {
        if (alarmInfoDict == null) {
            loadDeviceParams();
        }
    }
    //MARK: -信息
    void showSystemInfo() {
        if (devInfoDict == null) {
            loadDeviceParams();
        }
    }


    /**
     * Hands off to the password screen for this imei. The set-password dialog's non-cancel branch
     * also lands here.
     */
    void updateCameraPassword()
    {
        Bundle bundle = new Bundle();
        bundle.putString("imei", mCamModel.imei);
        LuUtils.gotoActivity(m_context, LuModifyPasswordActivity.class, bundle);
    }


    //MARK: - 解绑

    void unboundDevice()
    {
        // The message reads the tip text, then the alias, then the devId in parentheses. Only the
        // confirm index deletes the device by imei, shows a message and leaves the screen.
        LuUtils.showConfirmDialog(m_context,
                getString(R.string.lu_prompt),
                String.format(Locale.ENGLISH,"%s %s(%s)", getString(R.string.lu_setting_delete_device_tip), mCamModel.camAlias, mCamModel.devId),
                new LuDialogInterface() {
                    @Override
                    public void didClickedIndex(int actionindex) {
                        if (actionindex == LuCustomAlertDialog.LuDialogOperate_Confirm)
                        {
                            LuPPCSDataCenter.getInstance().deleteDevice(mCamModel.imei);
                            showMessage(m_context, R.string.lu_setting_delete_device_ok);
                            willReturnBack();
                        }
                    }
                });
    }

    //MARK: - 系统工厂设置

    void restoreBtnAction()
    {
        // Asks before resetting; only the confirm index starts doRestoreFactory.
        LuUtils.showConfirmDialog(m_context,
                getString(R.string.lu_prompt),
                getString(R.string.lu_setting_devinfo_sure_refactory),
                new LuDialogInterface() {
                    @Override
                    public void didClickedIndex(int actionindex) {
                        if (actionindex == LuCustomAlertDialog.LuDialogOperate_Confirm)
                        {
                            doRestoreFactory();
                        }
                    }
                });

    }

    /**
     * Sends Device Reset with oprate 1 on a worker thread and waits for the reply, where result 0
     * counts as success. On success a Menu Get All is sent without waiting, so the menu rows
     * refresh when that reply is handled. The loading view is closed on the UI thread in both
     * outcomes.
     */
    void doRestoreFactory()
    {
        mDialog.showLoading(m_context, 0, null, null);

        new Thread(new Runnable() {
            @Override
            public void run() {

                JSONObject requst = new JSONObject();
                try {
                    requst.put("cmd", "Device");
                    requst.put("subcmd", "Reset");
                    requst.put("oprate", 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // -1 stands for no reply, so a null resultInfo falls into the failure branch.
                int resultCode = -1;
                JSONObject resultInfo = LuPPCSDataCenter.getInstance().sendUserData(requst, mCamModel.devId, true);
                if (resultInfo != null)
                {
                    resultCode = resultInfo.optInt("result");
                }

                if (resultCode == 0)
                {

                    JSONObject menuRequst = new JSONObject();
                    try {
                        menuRequst.put("cmd", "Menu");
                        menuRequst.put("subcmd", "Get");
                        menuRequst.put("type", "All");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LuPPCSDataCenter.getInstance().sendUserData(menuRequst, mCamModel.devId, false);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context, R.string.lu_setting_devinfo_resetfactory_succeed);
                        }
                    });
                }
                else
                {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context, R.string.lu_setting_devinfo_resetfactory_failed);
                        }
                    });

                }

            }
        }).start();
    }


    //MARK: - 固件升级
    void checkFirmwareUpdate()
    {
        // Without version data it only requests a reload, and the user must tap again later. With
        // FW_NEW set to 1 and a confirm, it opens the progress dialog before starting the upgrade,
        // so progress replies have a dialog to update.
        if (devInfoDict == null)
        {
            loadDeviceParams();
            return;
        }

        if (hasNewFirmware())
        {
            LuUtils.showConfirmDialog(m_context,
                    getString(R.string.lu_prompt),
                    getString(R.string.lu_device_update_has_new),
                    new LuDialogInterface() {
                        @Override
                        public void didClickedIndex(int actionindex) {
                            if (actionindex == LuCustomAlertDialog.LuDialogOperate_Confirm)
                            {
                                downloadDialog = new LuDownloadProgressDialog.Builder(m_context).create();
                                downloadDialog.setUpgradeTip(m_context, getString(R.string.lu_device_update_doing));
                                downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        downloadDialog = null;
                                    }
                                });

                                downloadDialog.show();
                                doExecFirmwareUpdate();
                            }
                        }
                    });
        }
        else
        {
            showMessage(m_context, R.string.lu_device_update_no_new);
        }
    }


    /**
     * Arms the watchdog before asking the device to upgrade. isUpdating lets UpdateFirmware
     * replies through handleControlResult, and the timer started with 1000 drives timerAction,
     * which counts ticks until a progress reply resets them.
     */
    void doExecFirmwareUpdate()
    {
        isUpdating = true;
        updateTimecount = 0;
        startTimer(1000);

        LuPPCSDataCenter.getInstance().updateFirmware(mCamModel.devId);
    }

    //MARK: - SD卡格式化
    void formatSDBtnAction()
    {
        // Formatting needs the TF section. Without it a reload is requested and nothing else
        // happens.
        if (sdInfoDict == null)
        {
            loadDeviceParams();
            return;
        }

        // Without a card, formatting is refused.
        int state = sdInfoDict.optInt("state");
        if (state == LuCameraModel.eYJP2PTFState_noCard)
        {
            showMessage(m_context, R.string.lu_setting_sd_no_card);
            return ;
        }

        LuUtils.showConfirmDialog(m_context,
                getString(R.string.lu_prompt),
                getString(R.string.lu_setting_sd_formateConfirm),
                new LuDialogInterface() {
                    @Override
                    public void didClickedIndex(int actionindex) {
                        if (actionindex == LuCustomAlertDialog.LuDialogOperate_Confirm)
                        {
                            doFormatSDCard();
                        }
                    }
                });

    }

    /**
     * Sends Info Set TF with the option op format on a worker thread and waits for the reply,
     * where result 0 is success and a null reply leaves -1 and fails. On success Info Get All is
     * sent without waiting, so the TF state and free space shown in the rows are refreshed.
     */
    void doFormatSDCard()
    {
        mDialog.showLoading(m_context,0, null, null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject requst = new JSONObject();
                try {
                    requst.put("cmd", "Info");
                    requst.put("subcmd", "Set");
                    requst.put("type", "TF");
                    JSONObject formatDict = new JSONObject();
                    formatDict.put("op", "format");
                    requst.put("option", formatDict);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                int resultCode = -1;
                JSONObject resultInfo = LuPPCSDataCenter.getInstance().sendUserData(requst, mCamModel.devId, true, 10);
                if (resultInfo != null)
                {
                    resultCode = resultInfo.optInt("result");
                }

                if (resultCode == 0)
                {

                    JSONObject menuRequst = new JSONObject();
                    try {
                        menuRequst.put("cmd", "Info");
                        menuRequst.put("subcmd", "Get");
                        menuRequst.put("type", "All");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    LuPPCSDataCenter.getInstance().sendUserData(menuRequst, mCamModel.devId, false);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context, R.string.lu_setting_sd_formateSuccess);
                        }
                    });
                }
                else
                {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context, R.string.lu_setting_sd_formateFailed);
                        }
                    });

                }

            }
        }).start();
    }


    /**
     * 升级状态
     *
     * @param upgradeProgress    进度
     * @param lu_upgradeStateDef 状态
     */
    public void firmwareUpdateProgress(float upgradeProgress, int lu_upgradeStateDef) {
        // Applies one UpdateFirmware state to the progress dialog. Only Downloading,
        // DownloadFinish and DownloadFailed act. Idle, Upgrading, UpgradeFailed, UpgradeFinish and
        // unknown states leave everything as it is. downloadDialog must still be open for the
        // three states that act.
        switch (lu_upgradeStateDef) {
            case eYJFwUpgradeState_Idle: // 空闲
                break;

            // Progress is the fraction computed in handleControlResult, for example 0.25 for 512
            // of 2048.
            case eYJFwUpgradeState_Downloading: { // 下载中
                downloadDialog.setUpgradeProgress(upgradeProgress);
                downloadDialog.setUpgradeTip(m_context, getString(R.string.lu_device_update_downloading));
            }
            break;

            case eYJFwUpgradeState_DownloadFinish: // 下载完成
            {
                // isUpdating is cleared first, so timerAction and late progress replies stop
                // acting. The one-second sleep runs on the thread that delivered the broadcast,
                // before the dialog is dismissed.
                isUpdating = false;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                downloadDialog.dismiss();

                LuUtils.showOnlyOKDialog(m_context,
                        getString(R.string.lu_prompt),
                        getString(R.string.lu_device_update_succeed),
                        new LuDialogInterface() {
                            @Override
                            public void didClickedIndex(int actionindex) {
                                // Any button disconnects and leaves the screen, whatever
                                // isFromLiveview says.
                                LuPPCSDataCenter.getInstance().disconnectDevice(mCamModel.devId);
                                willReturnBack();
                            }
                        });
            }
            break;

            case eYJFwUpgradeState_DownloadFailed: // 下载失败
            {
                // Unlike the finish case, the screen stays open and the connection is kept, so the
                // user may start the upgrade again.
                isUpdating = false;
                downloadDialog.dismiss();
                LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_device_update_download_failed), null);

            }
            break;

            case eYJFwUpgradeState_Upgrading: // 升级中
                break;

            case eYJFwUpgradeState_UpgradeFailed: // 升级失败
                break;

            case eYJFwUpgradeState_UpgradeFinish: // 升级完成
                break;

            default:
                break;
        }
    }


    private void itemClickedAction(int position)
    {
        LuSettingItem item = (LuSettingItem) mDataList.get(position);

        // While the device is offline, every row except unbinding only shows the not-online
        // message, split rows included.
        if (!item.cellid.equals(g_unbound_cell) && !mCamModel.isOnline()) {
            showMessage(m_context, R.string.lu_device_not_online);
            return;
        }

        // Rows built from Menu items are listed only after their dictionary has been set from the
        // same reply, so showPhotoRESInfo gets a non-null object for them.
        switch (item.cellid)
        {
            case g_alias_cell: //别名
            {
                updateAlias();
            }
            break;

            // The device id row has no action; updateHolder also hides its arrow.
            case g_devid_cell:
                break;

            case g_pwd_cell: //密码
                updateCameraPassword();
                break;

            case g_share_cell: //分享
                showDeviceQRcode();
                break;

            case g_photo_res_cell: //拍照分辨率
                showPhotoRESInfo(pictureInfoDict, item.cellid);
                break;

            case g_time_cell: //时间
                showTimeInfo();
                break;

            case g_other_cell: //其他
                showOtherInfo();
                break;

            case g_sd_cell: // 内存
                showSDInfo();
                break;

            case g_alarm_cell: //报警
                showAlarmInfo();
            break;

            case g_firmware_cell: //固件升级
                checkFirmwareUpdate();
                break;

            case g_sysinfo_cell: //系统信息
                showSystemInfo();
                break;

            case g_4ginfo_cell: //4g
                show4GInfo();
            break;

            case g_wifi_pwd_cell:
            {
                // The Wi-Fi row is always listed, so it checks for the WiFi section itself and
                // requests a reload when that section is missing. Otherwise the SSID is passed to
                // the Wi-Fi password screen.
                if (wifiinfoDict == null) {
                    loadDeviceParams();
                    break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("imei", mCamModel.imei);
                bundle.putString("ssid", wifiinfoDict.optString("ssid"));
                LuUtils.gotoActivity(m_context, LuSetWiFiPasswordActivity.class, bundle);
            }
            break;

            case g_video_res_cell:
            {
                showPhotoRESInfo(movieSizeDict, item.cellid);
            }
            break;

            case g_video_audio_cell:
            {
                showPhotoRESInfo(movieAudioDict, item.cellid);
            }
            break;

            case g_video_cycle_cell:
            {
                showPhotoRESInfo(movieCycleDict, item.cellid);
            }
            break;

            case g_gsensor_cell: {
                showPhotoRESInfo(GSensorDict, item.cellid);
            }
            break;

            case g_parking_cell: {
                showPhotoRESInfo(parkingDict, item.cellid);
            }
            break;

            case g_dateformat_cell: {
                showPhotoRESInfo(dateformatDict, item.cellid);
            }
            break;

            case g_reset_cell: {
                restoreBtnAction();
            }
            break;

            case g_format_cell: {
                formatSDBtnAction();
            }
            break;

            case g_unbound_cell: //解绑
                unboundDevice();
                break;


            case g_stop_upload_cell: {
                showPhotoRESInfo(stopUploadDict, item.cellid);
            }
            break;

            case g_gps_upload_cell: {
                showPhotoRESInfo(gpsUploadDict, item.cellid);
            }
            break;

            case g_timestamp_rec_cell: {
                showPhotoRESInfo(timestampRecDict, item.cellid);
            }
            break;
            case g_timestamp_time_cell: {
                showPhotoRESInfo(timestampTimeDict, item.cellid);
            }
            break;
            case g_timestamp_battery_cell: {
                showPhotoRESInfo(timestampBatteryDict, item.cellid);
            }
            break;
            case g_storage_type_cell: {
                showPhotoRESInfo(storageTypeDict, item.cellid);
            }
            break;


            default:
                break;
        }
    }

    /**
     * Only general rows get a holder. Split rows return null, which updateHolder treats as nothing
     * to bind. The arrow hidden here is shown again on each bind.
     */
    @Override
    public Object createHolder(int position, View convertView)
    {
        LuSettingItem item = (LuSettingItem) mDataList.get(position);
        if (item.celltype == LuSettingItem.LuSettingItemType_general)
        {
            LuGeneralItemViewHolder holder = new LuGeneralItemViewHolder(m_context, convertView);
            holder.iv_arrow.setVisibility(View.GONE);
            holder.iv_icon.setVisibility(View.GONE);

            return holder;
        }

        return null;
    }

    /**
     * Resets the title, detail, arrow and new-version tip on every bind because holders are reused
     * for different rows, then fills the detail for the row's cell. isLoadingFailed is checked
     * first, so the switch below reads only dictionaries that are non-null.
     */
    @Override
    public void updateHolder(int position, Object holder_p)
    {
        if (holder_p == null) {
            return;
        }

        LuSettingItem item = (LuSettingItem) mDataList.get(position);
        if (item == null) {
            return;
        }

        if (item.celltype == LuSettingItem.LuSettingItemType_general) //common cell
        {
            LuGeneralItemViewHolder holder = (LuGeneralItemViewHolder) holder_p;

            String title = mTitleMap.get(item.cellid);
            holder.tv_title.setText(title);
            holder.tv_detail.setText("");
            holder.showBottomLine(item.hasBottomLine);
            holder.iv_arrow.setVisibility(View.VISIBLE);
            holder.showNewVerstionTip(false);

            if (isLoadingFailed(item.cellid))
            {
                holder.tv_detail.setText(R.string.lu_setting_load_failed);
            }

            else {
                switch (item.cellid)
                {
                    case g_devid_cell:
                    {
                        holder.tv_detail.setText(mCamModel.devId);
                        holder.iv_arrow.setVisibility(View.GONE);
                    }
                    break;

                    case g_alias_cell:
                    {
                        holder.tv_detail.setText(mCamModel.camAlias);
                    }
                    break;

                    // Only a missing or empty stored phone number shows text; a stored number
                    // leaves the detail blank.
                    case g_4ginfo_cell:
                    {
                        String num = LuDefaultSetting.get4GPhoneNumWithDevid(m_context, mCamModel.devId);
                        if (num == null || num.isEmpty())
                        {
                            holder.tv_detail.setText(R.string.lu_setting_4g_phonenumber_invalid);
                        }
                    }
                    break;

                    case g_firmware_cell:
                    {
                        // FW is the current version string. The tip appears when FW_NEW is 1.
                        holder.tv_detail.setText(devInfoDict.optString("FW"));
                        holder.showNewVerstionTip(hasNewFirmware());
                    }
                    break;

                    case g_sd_cell:
                    case g_format_cell: {
                        // No card and an abnormal card show their labels; anything else shows free
                        // space in MB. For example, freeSpace 2048 shows the free label followed
                        // by "2048MB".
                        int state = sdInfoDict.optInt("state");
                        if (state == LuCameraModel.eYJP2PTFState_noCard) {
                            holder.tv_detail.setText(R.string.lu_setting_sd_no_card);
                        } else if (state == LuCameraModel.eYJP2PTFState_error) {
                            holder.tv_detail.setText(R.string.lu_message_type_tfcard_abnormal);
                        } else {
                            int size = sdInfoDict.optInt("freeSpace");
                            holder.tv_detail.setText(String.format(Locale.ENGLISH, "%s %dMB", getString(R.string.lu_setting_sd_free), size));
                        }
                    }
                    break;

                    // Option rows show the localized key of the support entry whose value equals
                    // the current value. With no match the detail stays empty, and with several
                    // matches the last one wins. The same lookup repeats for each option row
                    // below.
                    case g_photo_res_cell: {
                        int value = pictureInfoDict.optInt("value");
                        JSONArray marr = pictureInfoDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;

                    case g_video_res_cell: {
                        int value = movieSizeDict.optInt("value");
                        JSONArray marr = movieSizeDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;

                    case g_video_cycle_cell: {
                        int value = movieCycleDict.optInt("value");
                        JSONArray marr = movieCycleDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;
                    case g_video_audio_cell: {
                        int value = movieAudioDict.optInt("value");
                        JSONArray marr = movieAudioDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;

                    case g_gsensor_cell: {
                        int value = GSensorDict.optInt("value");
                        JSONArray marr = GSensorDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;

                    case g_parking_cell: {
                        int value = parkingDict.optInt("value");
                        JSONArray marr = parkingDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;


                    case g_dateformat_cell: {
                        int value = dateformatDict.optInt("value");
                        JSONArray marr = dateformatDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;

                    case g_stop_upload_cell: {
                        int value = stopUploadDict.optInt("value");
                        JSONArray marr = stopUploadDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;
                    case g_gps_upload_cell: {
                        int value = gpsUploadDict.optInt("value");
                        JSONArray marr = gpsUploadDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;
                    case g_timestamp_rec_cell: {
                        int value = timestampRecDict.optInt("value");
                        JSONArray marr = timestampRecDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;
                    case g_timestamp_time_cell: {
                        int value = timestampTimeDict.optInt("value");
                        JSONArray marr = timestampTimeDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;
                    case g_timestamp_battery_cell: {
                        int value = timestampBatteryDict.optInt("value");
                        JSONArray marr = timestampBatteryDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;
                    case g_storage_type_cell: {
                        int value = storageTypeDict.optInt("value");
                        JSONArray marr = storageTypeDict.optJSONArray("support");
                        for (int i = 0; i < marr.length(); i++) {
                            JSONObject marrobj = marr.optJSONObject(i);
                            if (value == marrobj.optInt("value")) {
                                String name = LuPPCSDataCenter.localizableForString(m_context, marrobj.optString("key"));
                                holder.tv_detail.setText(name);
                            }
                        }
                    }
                    break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Upgrade watchdog: each tick while isUpdating raises the count, and any UpdateFirmware reply
     * resets it to 0. Ticks 1 to 10 return at once; the 11th tick in a row without a reply stops
     * the timer, closes the progress dialog and reports failure. For example, replies at ticks 4
     * and 9 restart the count, so failure comes 11 ticks after the last reply.
     */
    @Override
    public void timerAction() {
        if (!isUpdating) {
            return;
        }
        updateTimecount += 1;
        if (updateTimecount <= 10) {
            return;
        }

        isUpdating = false;
        stopTimer();
        // Reached only while isUpdating is true, and the finish and failure cases clear that flag
        // before they dismiss, so downloadDialog is expected to be open here.
        downloadDialog.dismiss();

        LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_device_update_failed), null);
    }

    /**
     * Stores a parsed device reply by its cmd and rebuilds the rows. A Menu reply replaces
     * menuInfo and rebinds each known item to its field, while items absent from a newer reply
     * keep their earlier object. An Info reply holds objects named Version, TF or WiFi, whose
     * inner objects become devInfoDict, sdInfoDict and wifiinfoDict. Other Get* commands store the
     * whole reply.
     */
    void handleControlResult(JSONObject resultInfo) {
        LuLog.d(TAG, "handleControlResult: " + resultInfo);
        String command = resultInfo.optString("cmd");
        if (command.equals("Menu")) //视频，拍照信息
        {
            this.menuInfo = resultInfo;
            JSONArray marr = resultInfo.optJSONArray("value");
            for (int i = 0; i < marr.length(); i++) {
                JSONObject obj = marr.optJSONObject(i);
                String item = obj.optString("item");

                if (item.equals("MOVIE_SIZE")) //视频录制分辨率
                {
                    this.movieSizeDict = obj;
                } else if (item.equals("MOVIE_CYCLIC_REC")) //循环录制
                {
                    this.movieCycleDict = obj;
                } else if (item.equals("RECORD_AUDIO")) {
                    this.movieAudioDict = obj;
                } else if (item.equals("GSENSOR")) {
                    this.GSensorDict = obj;
                } else if (item.equals("PARKING_MOTION")) {
                    this.parkingDict = obj;
                } else if (item.equals("DATE_FORMAT")) {
                    this.dateformatDict = obj;
                } else if (item.equals("STOP_UPLOAD")) {
                    this.stopUploadDict = obj;
                } else if (item.equals("GPS_UPLOAD")) {
                    this.gpsUploadDict = obj;
                } else if (item.equals("TIME_LAPSE_REC")) {
                    this.timestampRecDict = obj;
                } else if (item.equals("TIME_LAPSE_TIME")) {
                    this.timestampTimeDict = obj;
                } else if (item.equals("TIME_LAPSE_BATTERY")) {
                    this.timestampBatteryDict = obj;
                }else if (item.equals("STORAGE_TYPE")) {
                    this.storageTypeDict = obj;
                }

            }
        } else if (command.equals("Info")) {
            JSONArray marr = resultInfo.optJSONArray("value");
            for (int i = 0; i < marr.length(); i++) {
                JSONObject obj = marr.optJSONObject(i);
                // Only the first key of each element is read, so each Info element is expected to
                // carry a single section.
                String item = obj.keys().next();
                if (item.equals("Version")) {
                    devInfoDict = obj.optJSONObject(item);
                } else if (item.equals("TF")) {
                    sdInfoDict = obj.optJSONObject(item);
                } else if (item.equals("WiFi")) {
                    wifiinfoDict = obj.optJSONObject(item);
                }
            }

        } else if (command.equals("GetPicInfo")) {
            this.pictureInfoDict = resultInfo;
        } else if (command.equals("GetTFInfo")) {
            this.sdInfoDict = resultInfo;
        } else if (command.equals("GetAlarmInfo")) {
            this.alarmInfoDict = resultInfo;
        } else if (command.equals("GetExternInfo")) {
            this.otherInfoDict = resultInfo;
        } else if (command.equals("GetTimeInfo")) {
            this.timeInfoDict = resultInfo;
        } else if (command.equals("GetSystemInfo")) {
            this.devInfoDict = resultInfo;
        } else if (command.equals("Get4GInfo")) {
            this.fourGInfoDict = resultInfo;
        } else if (command.equals("GetApInfo")) {
            this.APInfoDict = resultInfo;
        } else if (isUpdating && command.equals("UpdateFirmware")) {
            int state = resultInfo.optInt("state");
            int downsize = resultInfo.optInt("DownloadedSize");
            int firmwaresize = resultInfo.optInt("FirmwareSize");
            // The cast comes before dividing so the ratio is fractional: 512 of 2048 gives 0.25,
            // not 0. A FirmwareSize of 0 yields Infinity or NaN instead of throwing.
            float progress = (float) downsize / firmwaresize;
            LuLog.d(TAG, String.format(Locale.ENGLISH,"%d / %d = %f", downsize, firmwaresize, progress));
            // Any progress reply, whatever its state, restarts the timerAction count.
            updateTimecount = 0;
            firmwareUpdateProgress(progress, state);
        }
        else if (command.equals("UploadPowerOff"))  //设备休眠!
        {
            // Power-off ends handling: isCanceled blocks later broadcasts, and the early return
            // skips reloadData.
            isCanceled = true;
            showPowerOffAlert();
            return;
        }


        // Every other reply, unknown commands included, rebuilds the rows so that newly arrived
        // dictionaries show up.
        reloadData();
    }

    /**
     * Reacts to a state broadcast. When the device is online, heartbeat is requested again and the
     * parameters are reloaded; this is how the connect started by loadDeviceParams leads to data.
     * When it is offline with state 4, the connection-limit alert closes the screen. Other offline
     * states are ignored.
     */
    void doDeviceStateUpdateAction() {
        if (isCanceled) {
            return;
        }
        if (mCamModel.isOnline() && !isCanceled) {
            LuPPCSDataCenter.getInstance().setNeedHeartbeat(mCamModel.devId, true);

            loadDeviceParams();
            return;
        }
        if (!mCamModel.isOnline() && mCamModel.state() == 4) {
            isCanceled = true;
            showMaxConnectAlert();
        }
    }

    /**
     * Registered without a handler, so onReceive runs on the main thread and the methods it calls
     * can update views and show dialogs directly. Both actions need a devid extra that matches
     * mCamModel.devId, and both are dropped once isCanceled is set.
     */
    class LuDeviceParamReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("g_controlResultNotification")) {
                Bundle bundle = intent.getExtras();
                String devId = bundle.getString("devid");
                if (devId == null) {
                    return;
                }

                if (mCamModel == null || !devId.equals(mCamModel.devId)) {
                    return;
                }

                if (isCanceled) {
                    return;
                }
                // userinfo carries the reply as JSON text. Replies without cmd are ignored, and
                // parse errors or exceptions thrown from handleControlResult are printed and
                // dropped.
                String userinfo = bundle.getString("userinfo");
                try {
                    JSONObject resultInfo = new JSONObject(userinfo);
                    if (resultInfo.has("cmd")) {
                        handleControlResult(resultInfo);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return;
            }

            // State changes carry no payload here; doDeviceStateUpdateAction reads the current
            // state from mCamModel itself.
            if (intent.getAction().equals("LuDeviceStateUpdateIntentAction")) //设备状态变化通知！
            {
                Bundle bundle = intent.getExtras();
                String devId = bundle.getString("devid");
                if (devId == null) {
                    return;
                }

                if (mCamModel == null || !devId.equals(mCamModel.devId)) {
                    return;
                }

                if (isCanceled) {
                    return;
                }

                doDeviceStateUpdateAction();
            }
        }

    }
}
