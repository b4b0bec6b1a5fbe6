/*
 * Lists the files stored on one remote device under four tabs (pictures, videos, locked videos,
 * GPS), loads them page by page, and lets the user delete, lock or unlock, download, or open them.
 * onCreate finds the camera model for the "imei" extra, builds a LuDevFileManager, registers for
 * data-center callbacks and a broadcast receiver, then requests the first page for the current tab
 * through LuPPCSDataCenter. Replies come back as "g_controlResultNotification" broadcasts, are
 * parsed in handleControlResult, stored in the file manager, and pushed to the four fragments by
 * reloadData. Download progress is posted to the UI handler and routed to the fragment for that
 * file type. GPS files reach LuGPSFileActivity through its static fields.
 */
package com.drarivan.eyecar.Activity.DeviceFile;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.Adapter.LuFragmentPagerAdapter;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuDevFileManager;
import com.drarivan.eyecar.DataCenter.LuDevFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenterInterface;
import com.drarivan.eyecar.Fragment.LuDeviceFileFragment;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.View.LuAlbumToolView;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.databinding.ActivityDeviceFileBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One class acts as the pager adapter source, page listener, tool bar callback, file manager
 * callback, fragment callback and data-center listener, so nearly every UI event and device reply
 * ends in a method of this class.
 */
public class LuDeviceFileActivity extends LuBasicActivity implements LuFragmentPagerAdapter.LuFragmentPagerAdapterCallback, ViewPager.OnPageChangeListener, LuAlbumToolView.LuAlbumToolViewCallback, View.OnClickListener, LuDevFileManager.LuDevFileManagerCallback, LuDeviceFileFragment.LuDeviceFileFragmentInterface, LuPPCSDataCenterInterface {
    /**
     * These values are ViewPager positions and indexes into mFragmentList, not the device's file
     * type codes; the codes are turned into these indexes through fileTypeMap.
     */
    public static final int LuDevFileSegmentType_pic = 0;
    public static final int LuDevFileSegmentType_video = 1;
    public static final int LuDevFileSegmentType_lock = 2;
    public static final int LuDevFileSegmentType_gps = 3;

    ActivityDeviceFileBinding binding;

    LuDevFileManager fileManager;
    LuCameraModel mCamModel;

    /**
     * Set when the screen is leaving or the device reports power-off. Once true, the broadcast
     * receiver drops list replies and device-state updates, and nothing here sets it back to
     * false.
     */
    boolean isCanceled = false;
    /**
     * When false, leaving the screen disconnects the device. showPowerOffAlert forces it false so
     * that a powered-off device is disconnected either way.
     */
    boolean isFromLiveview = false;

    /**
     * Null means no receiver is registered, which lets registerReceivers and unregisterReceivers
     * be called more than once without harm.
     */
    private LuDeviceParamReceiver mParamReceiver = null;

    /**
     * Order must match the segment constants, because reloadData, handleMessage and
     * getCurrentAlbumFragment all index this list by tab position.
     */
    private List<LuDeviceFileFragment> mFragmentList = new ArrayList<>();

    private LuFragmentPagerAdapter mPagerAdapter = null;

    /**
     * Tags the download-progress messages that updateDownloadState posts and handleMessage
     * unpacks.
     */
    private static final int g_message_what_downloadstate = 110;

    /**
     * Maps a device file type to its tab index. For example, type 4 goes to tab 0 (pictures) and
     * type 1 goes to tab 1 (videos).
     */
    private Map<Integer, Integer> fileTypeMap = new HashMap<>();

    /**
     * Set true when a page request starts. Set false when a GetFileList reply arrives or the
     * screen is left.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceFileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        applayCustomActionBar(getString(R.string.lu_device_live_file));
        translucentStatusBar(true);

        ((LuActionBar) mActionBar).setNormalRightBtnSrc(R.mipmap.album_icon_edit);

        // The caller must pass an imei the data center knows, because mCamModel is used later
        // without a null check.
        String imei = getIntent().getStringExtra("imei");
        mCamModel = LuPPCSDataCenter.getInstance().camModelForIMEI(imei);

        isFromLiveview = getIntent().getBooleanExtra("isFromLiveview", false);

        // Must be created before setupSubviews and loadDevFiles, since both depend on the manager.
        fileManager = new LuDevFileManager(m_context, mCamModel);
        fileManager.setInterface(this);

        // device file list type -> segment index
        fileTypeMap.put(4, 0);
        fileTypeMap.put(1, 1);
        fileTypeMap.put(2, 2);
        fileTypeMap.put(3, 3);

        // setupSubviews has to run before loadDevFiles, which reads the ViewPager's current item.
        // The receiver is registered before the first request so that its reply broadcast is not
        // missed.
        this.setupSubviews();
        this.registerReceivers();

        // Makes this screen the target for handleDownloadData and keeps heartbeats running for the
        // device while the file list is open.
        LuPPCSDataCenter.getInstance().setInterface(this);
        LuPPCSDataCenter.getInstance().setNeedHeartbeat(mCamModel.devId, true);
        loadDevFiles();
    }

    /**
     * The GPS screen raises didRemoveFile when it deletes a file, so the tabs are refreshed from
     * the manager's lists. The static hand-off fields are then cleared so the GPS screen does not
     * keep this screen's manager and models after returning.
     */
    protected void onStart() {
        super.onStart();
        if (LuGPSFileActivity.didRemoveFile) {
            LuGPSFileActivity.didRemoveFile = false;
            reloadData();
        }

        LuGPSFileActivity.devModel = null;
        LuGPSFileActivity.fileModel = null;
        LuGPSFileActivity.fileManager = null;
    }

    @Override
    public void setupSubviews() {
        // The tool bar stays hidden until edit mode is entered through setEdit.
        binding.toolview.setVisibility(View.GONE);
        binding.toolview.setToolViewType(LuAlbumToolView.LuToolViewType_del_download);
        binding.toolview.setInterface(this);

        // Each fragment is told its segment index and reports refresh, pull-up and per-file
        // actions back to this activity.
        LuDeviceFileFragment fragment1 = new LuDeviceFileFragment();
        fragment1.fileType = LuDevFileSegmentType_pic;
        fragment1.setInterface(this);
        mFragmentList.add(fragment1);

        LuDeviceFileFragment fragment2 = new LuDeviceFileFragment();
        fragment2.fileType = LuDevFileSegmentType_video;
        fragment2.setInterface(this);
        mFragmentList.add(fragment2);

        LuDeviceFileFragment fragment3 = new LuDeviceFileFragment();
        fragment3.fileType = LuDevFileSegmentType_lock;
        fragment3.setInterface(this);
        mFragmentList.add(fragment3);

        LuDeviceFileFragment fragment4 = new LuDeviceFileFragment();
        fragment4.fileType = LuDevFileSegmentType_gps;
        fragment4.setInterface(this);
        mFragmentList.add(fragment4);

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Only the visible page is resumed. An offscreen limit of 4 covers the other three pages,
        // so every fragment keeps its list while tabs are switched.
        mPagerAdapter = new LuFragmentPagerAdapter(fragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mPagerAdapter.setInterface(this);
        binding.viewpager.setOffscreenPageLimit(4);
        binding.viewpager.setAdapter(mPagerAdapter);
        binding.viewpager.setCurrentItem(0);
        binding.viewpager.addOnPageChangeListener(this);
        binding.viewpager.setScroll(false);
        binding.segmentPicture.setOnClickListener(this);
        binding.segmentVideo.setOnClickListener(this);
        binding.segmentLock.setOnClickListener(this);
        binding.segmentGps.setOnClickListener(this);

        // Highlights the picture tab to match the pager's first item.
        selectSegment(0);
    }

    /**
     * Back is intercepted. With no download running the screen leaves at once. Otherwise the user
     * must confirm, and dismissing the dialog keeps the screen open.
     */
    @Override
    public void willReturnBack() {
        if (!fileManager.isDownloading()) {
            doBackAction();
        }
        else {
            LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_download_exit_tip), new LuDialogInterface() {
                @Override
                public void didClickedIndex(int index) {
                    if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                        doBackAction();
                    }
                }
            });
        }
    }

    /**
     * Teardown order matters. The flags are set first so late broadcasts are ignored, then the
     * receiver and data-center interface are released so no more results or download data arrive.
     * Downloads are then cancelled with -1, the value every full-cancel path here passes, unlike
     * the single type passed in loadMoreDevFile. The manager is released after that. A live-view
     * caller still needs the connection, so the device is disconnected only when the screen was
     * not opened from live view.
     */
    void doBackAction() {
        isLoading = false;
        isCanceled = true;
        unRegisterReceivers();
        LuPPCSDataCenter.getInstance().setInterface(null);
        fileManager.cancelAllDownload(-1);
        fileManager.deInit();

        if (!isFromLiveview) {
            LuPPCSDataCenter.getInstance().disconnectDevice(mCamModel.devId);
        }
        super.willReturnBack();
    }

    /**
     * On Android O and later the flag overload is used with RECEIVER_NOT_EXPORTED. Older versions
     * fall back to the two-argument call.
     */
    void registerReceivers() {
        if (null != mParamReceiver) return;

        mParamReceiver = new LuDeviceParamReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("g_controlResultNotification");
        filter.addAction("LuDeviceStateUpdateIntentAction");
        // Finally register the receiver
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            m_context.registerReceiver(mParamReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            m_context.registerReceiver(mParamReceiver, filter);
        }
    }

    void unRegisterReceivers() {
        if (null == mParamReceiver) return;
        // unregisterReceiver throws if the receiver is not registered, so the error is caught and
        // printed. The field is then cleared, which lets registerReceivers register again.
        try {
            m_context.unregisterReceiver(mParamReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mParamReceiver = null;
    }

    /**
     * The list turns a tab position into a device file type: tab 0 becomes 4, and tabs 1, 2 and 3
     * become 1, 2 and 3. For example, on the video tab get(1) is 1. Paging for that type is reset
     * before the first page is requested.
     */
    void loadDevFiles() {
        List<Integer> list = Arrays.asList(4, 1, 2, 3);
        int fileType = list.get(binding.viewpager.getCurrentItem());
        fileManager.resetDataWithType(fileType);
        loadMoreDevFile();
    }

    void loadMoreDevFile() {
        // Set before the online check, so an offline device leaves it true until a reply or
        // teardown clears it.
        isLoading = true;
        if (!mCamModel.isOnline()) {
            showMessage(m_context, R.string.lu_device_not_online);
            return;
        }

        List<Integer> list = Arrays.asList(4, 1, 2, 3);
        int fileType = list.get(binding.viewpager.getCurrentItem());
        int currentPage = fileManager.curPageWithType(fileType);
        int totalPage = fileManager.totalPageWithType(fileType);
        // Asks for the next page only while pages remain. For example, with page 2 of 5 loaded,
        // page 3 is requested; with 5 of 5, only the log line runs.
        if (currentPage < totalPage) {
            currentPage += 1;
            // handleControlResult closes the dialog when the reply arrives, but only for results
            // 0, -1, -2 or -3.
            if (!mDialog.isShowing()) {
                mDialog.showLoading(m_context, 0, null, null);
            }

            // A first-page request rebuilds the list for this type, so downloads queued for that
            // type are cancelled first.
            if (currentPage == 1) {
                fileManager.cancelAllDownload(fileType);
            }
            LuPPCSDataCenter.getInstance().readDeviceFileWithType(mCamModel.devId, fileType, currentPage);
        }
        else {
            LuLog.d(TAG, "已经是最后一页了");
        }
    }

    /**
     * Highlights exactly one segment button. The GPS tab's tool bar offers delete only, while the
     * other tabs offer delete and download.
     */
    void selectSegment(int index) {
        binding.segmentPicture.setSelected(index == LuDevFileSegmentType_pic);
        binding.segmentVideo.setSelected(index == LuDevFileSegmentType_video);
        binding.segmentLock.setSelected(index == LuDevFileSegmentType_lock);
        binding.segmentGps.setSelected(index == LuDevFileSegmentType_gps);
        if (index == LuDevFileSegmentType_gps) {
            binding.toolview.setToolViewType(LuAlbumToolView.LuToolViewType_del);
        }
        else {
            binding.toolview.setToolViewType(LuAlbumToolView.LuToolViewType_del_download);
        }
    }

    /**
     * Edit mode is offered only when the current tab holds at least one file.
     */
    public void autoEnableEdit() {
        int fileCount = getCurrentAlbumFragment().fileCount();
        ((LuActionBar) mActionBar).enableEdit(fileCount > 0?true:false);
    }

    /**
     * The pager position is used directly as the fragment index.
     */
    public LuDeviceFileFragment getCurrentAlbumFragment() {
        int index = binding.viewpager.getCurrentItem();
        return mFragmentList.get(index);
    }

    /**
     * An empty tab starts a fresh load from page one. A tab that already has files reuses them and
     * only refreshes the counts and its pull-up state.
     */
    void didUpdateSegmentIndex() {
        LuDeviceFileFragment fragment = getCurrentAlbumFragment();
        if (fragment.fileCount() == 0) {
            loadDevFiles();
        }
        else {
            updateCountInfo();
            fragment.setNeedUpRefresh();
        }
    }

    /**
     * Select-all shows as on only when every file is checked. For example, 5 files with 5 checked
     * gives true, and 3 checked gives false. An empty tab gives 0 == 0, which is true.
     */
    void updateCountInfo() {
        int count = getCurrentAlbumFragment().fileCount();
        ((LuActionBar) mActionBar).enableEdit(count > 0?true:false);

        int selectCount = 0;
        for (LuDevFileModel mdl: getCurrentAlbumFragment().getDataSource()) {
            if (mdl.isChecked) {
                selectCount += 1;
            }
        }
        ((LuActionBar) mActionBar).setSelectAll(count == selectCount?true:false);
    }

    /**
     * Gives each fragment the manager's list for its tab in segment order, so all four tabs update
     * after any list reply, delete, lock change or GPS removal.
     */
    void reloadData() {
        mFragmentList.get(0).setDataSource(fileManager.imageList);
        mFragmentList.get(1).setDataSource(fileManager.videoList);
        mFragmentList.get(2).setDataSource(fileManager.lockVideoList);
        mFragmentList.get(3).setDataSource(fileManager.gpsList);

        this.autoEnableEdit();
    }

    /**
     * Called with the isLast value returned by updateFileListInfo for the tab that matches the
     * reply's file type.
     */
    void setNeedUpRefresh(boolean refresh, int index) {
        mFragmentList.get(index).setNeedUpRefresh(refresh);
    }

    /**
     * Entering edit mode is refused on an empty tab, but leaving it is always allowed. The tool
     * bar starts disabled and is enabled by updateSelectCount once something is selected.
     */
    public void setEdit(boolean edit) {
        if (edit) {
            int count = getCurrentAlbumFragment().fileCount();
            if (count == 0) return;
        }

        ((LuActionBar) mActionBar).setEdit(edit);
        getCurrentAlbumFragment().setEdit(edit);
        binding.toolview.setVisibility(edit?View.VISIBLE:View.GONE);
        binding.toolview.setEnabled(false);
    }

    public void selectAll(boolean selectAll) {
        // Selecting all enables the tool bar, and clearing all disables it.
        this.updateSelectCount(selectAll, selectAll?false:true);
        getCurrentAlbumFragment().selectAll(selectAll);
    }

    public void updateSelectCount(boolean select_all, boolean none_select) {
        ((LuActionBar) mActionBar).setSelectAll(select_all);
        binding.toolview.setEnabled(none_select?false:true);
    }

    //fragment scroll
    @Override
    public void refreshAction() {
        loadDevFiles();
    }

    @Override
    public void pullupAction() {
        loadMoreDevFile();
    }

    /**
     * Deletes on the device in batches of 30 paths, each sent with a call to operateDeviceFiles
     * that returns the reply JSON. Local lists change only for batches the device accepts. UI work
     * is posted with runOnUiThread.
     */
    void doDeleteFile(List<LuDevFileModel> dataSource) {
        if (dataSource.size() == 0) return;

        mDialog.showLoading(m_context, 0, null, null);
        boolean isOk = true;
        // only a failure of the first sent batch is reported
        boolean isFirst = true;

        // Worked example: 65 files gives i_count 2 and i_mod 5, which is raised to 3 batches of
        // 30, 30 and 5.
        final int oneTimeCount = 30;
        int i_count = dataSource.size() / oneTimeCount;
        int i_mod = dataSource.size() - i_count * oneTimeCount;
        if (i_mod > 0) i_count += 1;

        int start = 0;
        for (int idx=0; idx<i_count; idx++) {

            // The remaining count is capped at 30. On the last batch of the example above it is 65
            // - 60 = 5.
            int length = dataSource.size() - start;
            if (length > oneTimeCount) {
                length = oneTimeCount;
            }
            List<LuDevFileModel> subList = new ArrayList<>();
            JSONArray array = new JSONArray();
            int end = start + length;
            List<LuDevFileModel> list = dataSource.subList(start, end);
            for (LuDevFileModel model: list) {
                // The file being downloaded right now is skipped and not deleted. Every other file
                // has any pending download cancelled before its path is sent.
                if (model.fileID.equals(fileManager.downloadingFileID())) {
                    continue;
                }
                fileManager.cancelDownload(model);
                array.put(model.devAbsolutPath);
                subList.add(model);
            }

            // A batch made up only of the skipped file sends nothing and leaves isFirst unchanged.
            if (array.length() > 0) {
                // Operation code 2 is sent for delete. doLockFile sends 1 to lock and 0 to unlock.
                JSONObject info = LuPPCSDataCenter.getInstance().operateDeviceFiles(array, 2, mCamModel.devId);
                if (null != info && info.optInt("result") == 0) {
                    // The whole batch is removed under the first item's type, which assumes every
                    // selected file comes from the same tab.
                    fileManager.deleteFiles(subList, subList.get(0).fileType);
                }
                else if (isFirst) {
                    isOk = false;
                    break;
                }
                isFirst = false;
            }
            start = end;
        }

        if (isOk) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // After a successful delete, an empty tab leaves edit mode and reloads from
                    // page one, keeping the loading dialog open for that reply. Otherwise the
                    // dialog closes here.
                    reloadData();
                    if (getCurrentAlbumFragment().fileCount() == 0) {
                        setEdit(false);
                        loadDevFiles();
                    }
                    else {
                        mDialog.close();
                    }
                    showMessage(m_context, R.string.lu_download_delete_file_succeed);
                }
            });
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mDialog.close();
                    showMessage(m_context, R.string.hw_operation_failed);
                }
            });
        }
    }

    /**
     * Sends every path in one request, with no loading dialog. The manager's lock state changes
     * only after the device reports result 0.
     */
    void doLockFile(List<LuDevFileModel> dataSource, boolean locked) {
        if (dataSource.size() == 0) return;

        JSONArray array = new JSONArray();
        for (LuDevFileModel model: dataSource) {
            array.put(model.devAbsolutPath);
        }

        JSONObject info = LuPPCSDataCenter.getInstance().operateDeviceFiles(array, locked?1:0, mCamModel.devId);
        if (null != info && info.optInt("result") == 0) {
            fileManager.lockFiles(dataSource, locked);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    reloadData();
                    // Leaves edit mode when the change empties the current tab.
                    if (getCurrentAlbumFragment().fileCount() == 0) {
                        setEdit(false);
                    }
                    showMessage(m_context, R.string.hw_operation_succeed);
                }
            });
        }
        else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(m_context, R.string.hw_operation_failed);
                }
            });
        }
    }

    @Override
    public void willDeleteFile(LuDevFileModel model) {
        // The online check comes before the confirmation dialog, so an offline device never shows
        // the prompt.
        if (!mCamModel.isOnline()) {
            showMessage(m_context, R.string.lu_device_not_online);
            return;
        }

        LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.hw_user_album_delete_confirm_sigle, model.name), new LuDialogInterface() {
            @Override
            public void didClickedIndex(int index) {
                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                    // Arrays.asList gives a fixed-size list, which is fine here because
                    // doDeleteFile only reads it and takes sublists.
                    List<LuDevFileModel> dataSource = Arrays.asList(model);
                    doDeleteFile(dataSource);
                }
            }
        });
    }

    @Override
    public void willLockFile(LuDevFileModel model) {
        if (!mCamModel.isOnline()) {
            showMessage(m_context, R.string.lu_device_not_online);
            return;
        }

        // A video is locked and any other type is unlocked. The prompt text is chosen the same
        // way.
        boolean locked = (model.fileType == LuDevFileManager.LuDevFileType_video);
        String promptText = locked?getString(R.string.hw_user_album_lock_confirm_sigle, model.name):getString(R.string.hw_user_album_unlock_confirm_sigle, model.name);
        LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), promptText, new LuDialogInterface() {
            @Override
            public void didClickedIndex(int index) {
                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                    List<LuDevFileModel> dataSource = Arrays.asList(model);
                    doLockFile(dataSource, locked);
                }
            }
        });
    }

    @Override
    public void willDownloadFile(LuDevFileModel model) {
        if (!mCamModel.isOnline()) {
            showMessage(m_context, R.string.lu_device_not_online);
            return;
        }

        // A second tap on a downloading or waiting file cancels it. Any other state starts the
        // download.
        if (model.downloadState == LuDevFileManager.LuDownloadState_downloading || model.downloadState == LuDevFileManager.LuDownloadState_wait) {
            fileManager.cancelDownload(model);
        }
        else {
            fileManager.startDownload(m_context, model);
        }
    }

    @Override
    public void willPlayGPSFile(LuDevFileModel model) {
        // A succeeded download means the file is already on the phone, so its local record is looked up and
        // opened directly. Any other state downloads it first.
        if (model.downloadState != LuDevFileManager.LuDownloadState_succeed) {
            if (!mCamModel.isOnline()) {
                showMessage(m_context, R.string.lu_device_not_online);
                return;
            }

            //先下载
            mDialog.showLoading(m_context, 0, null, null);
            // The download starts on a new thread after all other downloads are cancelled, so the
            // GPS file is next. The loading dialog stays open until handleMessage sees this GPS
            // file succeed and opens the GPS screen.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    fileManager.cancelAllDownload(-1);
                    fileManager.startDownload(m_context, model);
                }
            }).start();
        }
        else {
            // The local record is found by fileID and handed to LuGPSFileActivity through static
            // fields, together with the device model and this manager. onStart clears them once
            // the user returns.
            LuGPSFileActivity.fileModel = LuLocalFileSQLiteOpenHelper.getInstance(m_context).queryFileByFileID(model.fileID);
            LuGPSFileActivity.devModel = model;
            LuGPSFileActivity.fileManager = fileManager;

            Bundle bundle = new Bundle();
            bundle.putString("imei", mCamModel.imei);
            LuUtils.gotoActivity(m_context, LuGPSFileActivity.class, bundle);
        }
    }

    @Override
    public Fragment willGetItem(int position) {
        // Returns the prebuilt instance, so the adapter shows the same fragments that reloadData
        // and handleMessage update.
        LuDeviceFileFragment fragment = mFragmentList.get(position);
        return fragment;
    }

    @Override
    public void willInstantiateItem(Object object, int position) {
    }

    @Override
    public int willGetCount() {
        return mFragmentList.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Segment highlight and edit availability are refreshed on scroll callbacks, because
        // onPageSelected does nothing.
        this.selectSegment(position);
        this.autoEnableEdit();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void albumToolBtnAction(int index, boolean isSelectAll) {
        // The checked files are collected when the tool is tapped, and the delete confirmation
        // acts on that snapshot.
        if (!mCamModel.isOnline()) {
            showMessage(m_context, R.string.lu_device_not_online);
            return;
        }
        List<LuDevFileModel> delArr = new ArrayList<>();
        for (LuDevFileModel mdl: getCurrentAlbumFragment().getDataSource()) {
            if (mdl.isChecked) {
                delArr.add(mdl);
            }
        }

        // Only delete and download act; other tools do nothing.
        if (index == LuAlbumToolView.LuAlbumToolOperate_delete) {
            LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.hw_user_album_delete_confirm), new LuDialogInterface() {
                @Override
                public void didClickedIndex(int index) {
                    if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                        doDeleteFile(delArr);
                    }
                }
            });
        }
        else if (index == LuAlbumToolView.LuAlbumToolOperate_download) {
            LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_download_confirm), new LuDialogInterface() {
                @Override
                public void didClickedIndex(int index) {
                    if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                        for (LuDevFileModel mdl: getCurrentAlbumFragment().getDataSource()) {
                            if (mdl.isChecked) {
                                fileManager.startDownload(m_context, mdl);
                            }
                        }
                        setEdit(false);
                    }
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Tab changes are ignored in edit mode, so a selection never spans two tabs.
        if (((LuActionBar) mActionBar).isEdit()) return;

        int vid = v.getId();
        // Each button highlights its segment, jumps to its page without animation, then loads or
        // refreshes that tab.
        if (vid == R.id.segment_picture) {
            this.selectSegment(0);
            binding.viewpager.setCurrentItem(0, false);
            didUpdateSegmentIndex();
        }
        else if (vid == R.id.segment_video) {
            this.selectSegment(1);
            binding.viewpager.setCurrentItem(1, false);
            didUpdateSegmentIndex();
        }
        else if (vid == R.id.segment_lock) {
            this.selectSegment(2);
            binding.viewpager.setCurrentItem(2, false);
            didUpdateSegmentIndex();
        }
        else if (vid == R.id.segment_gps) {
            this.selectSegment(3);
            binding.viewpager.setCurrentItem(3, false);
            didUpdateSegmentIndex();
        }
    }

    /**
     * Runs on the UI handler and unpacks the bundle built by updateDownloadState. The device file
     * type picks the fragment; for example, type 1 goes to tab 1.
     */
    public void handleMessage(Message msg) {
        if (msg.what == g_message_what_downloadstate) {
            Bundle bundle = msg.getData();
            if (null != bundle) {
                int filegroup = bundle.getInt("fileType");
                int state = bundle.getInt("state");
                int percent = bundle.getInt("progress");
                // Defaults to 0 when the sender left out the position.
                int position = bundle.getInt("position", 0);
                String fileId = bundle.getString("fileid");
                int sectionIndex = fileTypeMap.get(filegroup);
                mFragmentList.get(sectionIndex).updateDownloadState(state, percent, fileId, position);

                // A finished GPS download completes the flow started in willPlayGPSFile. The loading
                // dialog closes and the GPS screen opens with the downloaded record.
                if (filegroup == LuDevFileManager.LuDevFileType_gps && state == LuDevFileManager.LuDownloadState_succeed) {
                    mDialog.close();
                    LuGPSFileActivity.fileModel = LuLocalFileSQLiteOpenHelper.getInstance(m_context).queryFileByFileID(fileId);
                    // Finds the device entry for the downloaded GPS file by fileID. If none
                    // matches, devModel keeps whatever value it held before.
                    for (LuDevFileModel mdl: fileManager.gpsList) {
                        if (mdl.fileID.equals(fileId)) {
                            LuGPSFileActivity.devModel = mdl;
                            break;
                        }
                    }
                    LuGPSFileActivity.fileManager = fileManager;

                    Bundle bd = new Bundle();
                    bd.putString("imei", mCamModel.imei);
                    LuUtils.gotoActivity(m_context, LuGPSFileActivity.class, bd);
                }
            }
        }
    }

    /**
     * Can be called off the UI thread, so the result is posted to mUIHandler rather than touching
     * fragments directly. The fraction becomes a whole percent; for example, 0.456 gives (int)
     * 45.6, which is 45.
     */
    public void updateDownloadState(int state, float percent, String fileId, int position, int filegroup) {
        Message msg = new Message();
        msg.what = g_message_what_downloadstate;
        Bundle bundle = new Bundle();
        bundle.putInt("state", state);
        bundle.putInt("progress", (int)(percent * 100));
        bundle.putInt("position", position);
        bundle.putString("fileid", fileId);
        bundle.putInt("fileType", filegroup);
        msg.setData(bundle);
        mUIHandler.sendMessage(msg);
    }

    /**
     * Raw download packets from the data center go straight to the file manager.
     */
    public void handleDownloadData(String uid, byte[] data, int length, int pakNum, int userid) {
        fileManager.handleDownloadData(uid, data, length, pakNum, userid);
    }

    /**
     * A GetFileList reply updates the manager's paging and lists, reloads all four tabs, and sets
     * pull-up refresh for the reply's tab only when the type is known. Results 0 and -1 close the
     * dialog silently. -2 and -3 also show a storage-card message, and any other result leaves the
     * dialog open.
     */
    void handleControlResult(JSONObject jsonData) {
        LuLog.d(TAG, "handleControlResult: " + jsonData);
        String cmd = jsonData.optString("cmd");
        if (cmd.equals("GetFileList")) {/********************获取文件列表**************************/
            boolean isLast = fileManager.updateFileListInfo(jsonData);
            int type = jsonData.optInt("type", 0);
            int result = jsonData.optInt("result");
            Integer sectionIndex = fileTypeMap.get(type);
            this.reloadData();
            if (null != sectionIndex) {
                this.setNeedUpRefresh(isLast, sectionIndex);
            }
            isLoading = false;
            if (result == 0 || result == -1) {//成功或者读失败
                mDialog.close();
            }
            else if (result == -2) {
                mDialog.close();
                showMessage(m_context, R.string.lu_setting_sd_no_card);
            }
            else if (result == -3) {
                mDialog.close();
                showMessage(m_context, R.string.lu_message_type_tfcard_abnormal);
            }
        }
        else if (cmd.equals("UploadPowerOff")) {
            // A power-off report stops further handling of broadcasts before the alert appears.
            isCanceled = true;
            showPowerOffAlert();
        }
    }

    /**
     * A device that goes offline has all its downloads cancelled. The update is ignored once the
     * screen is leaving.
     */
    void doDeviceStateUpdateAction() {
        if (isCanceled) return;
        if (!mCamModel.isOnline()) {
            fileManager.cancelAllDownload(-1);
        }
    }

    void showPowerOffAlert() {
        isCanceled = true;
        // Downloads are cancelled as soon as power-off is reported. Confirming the alert clears
        // isFromLiveview, so the exit also disconnects the device.
        fileManager.cancelAllDownload(-1);
        LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_device_live_poweroff), new LuDialogInterface() {
            @Override
            public void didClickedIndex(int index) {
                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                    isFromLiveview = false;
                    willReturnBack();
                }
            }
        });
    }

    @Override
    public void willEnterEditMode(boolean isEdit) {
        setEdit(isEdit);
    }

    @Override
    public void willSelectAll(boolean isSelectAll) {
        selectAll(isSelectAll);
    }

    @Override
    public void handleAudioData(String uid, byte[] data, int length, int type) {

    }

    @Override
    public void handleVideoData(String uid, int build, byte[] data, int length, int videoWidth, int videoHeight, long frameNo, int keyFrame, long timestamp, long cameraInfo, float[] gpsInfo) {

    }

    /**
     * Both actions are filtered by the "devid" extra. Broadcasts with no devid or for another
     * device are dropped, and so is everything once isCanceled is set.
     */
    class LuDeviceParamReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("g_controlResultNotification")) {
                String did = intent.getExtras().getString("devid");
                if (did != null) {
                    if (null == mCamModel || !did.equals(mCamModel.devId)) {
                        return;
                    }
                }
                else {
                    return;
                }

                if (isCanceled) return;

                // The "userinfo" extra carries the reply as a JSON string. Only objects with a
                // "cmd" key are handled, and parse errors are printed and ignored.
                String strData = intent.getExtras().getString("userinfo");
                try {
                    JSONObject jsonData = new JSONObject(strData);
                    if (jsonData.has("cmd")) {
                        handleControlResult(jsonData);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else if (intent.getAction().equals("LuDeviceStateUpdateIntentAction")) {
                // A state update for this device only triggers the offline check in
                // doDeviceStateUpdateAction.
                String did = intent.getExtras().getString("devid");
                if (did != null) {
                    if (null == mCamModel || !did.equals(mCamModel.devId)) {
                        return;
                    }
                }
                else {
                    return;
                }
                if (isCanceled) return;
                doDeviceStateUpdateAction();
            }
        }
    }
}
