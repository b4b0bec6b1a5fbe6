/*
 * Shows a camera's cloud-stored files in a grid, loaded page by page from a server, with
 * pull-to-refresh, pull-up loading, and an edit mode for downloading or deleting selected files. A
 * camera change, a refresh or a pull-up sets curPage and calls doLoadCloudFiles on a background
 * thread. That thread checks the camera's cloud password with the server, queries one page, and
 * posts the parsed models to the UI thread, where they are merged into mFilelist and handed to the
 * grid adapter. curPage, mFilelist and hasOldOnServer are shared between those worker threads and
 * the UI thread. Download progress comes back through the LuDownloadManager callback, and
 * deletions go to the server and then report through mUIHandler.
 */
package com.drarivan.eyecar.Fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.drarivan.eyecar.Activity.Album.LuLocalImagePreviewActivity;
import com.drarivan.eyecar.Activity.Album.LuPlaybackActivity;
import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.DataCenter.LuDevFileManager;
import com.drarivan.eyecar.DataCenter.LuDevFileModel;
import com.drarivan.eyecar.DataCenter.LuDownloadManager;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.ConstraintUtil;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuScreenUtil;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.Dialog.LuDownloadProgressDialog;
import com.drarivan.eyecar.View.Dialog.LuTextInputDialog;
import com.drarivan.eyecar.View.GirdView.LuAlbumGridView.LuGridAdapter;
import com.drarivan.eyecar.View.LuAlbumToolView;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.databinding.FragmentCloudFilesBinding;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives tool-bar button presses as the LuAlbumToolView callback and per-file download reports
 * as the LuDownloadManager callback.
 */
public class LuCloudFragment extends LuRootBasicFragment implements LuAlbumToolView.LuAlbumToolViewCallback, LuDownloadManager.LuDownloadManagerCallback {
    private View mRootView = null;
    FragmentCloudFilesBinding binding;
    /**
     * Non-null only while the progress dialog is showing, because its dismiss listener sets it
     * back to null.
     */
    LuDownloadProgressDialog downloadDialog = null;
    /**
     * downloadIndex is the 1-based position of the file now downloading, and downloadCount is how
     * many were queued. Once the index passes the count, every file has finished or failed.
     */
    int downloadIndex = 0,downloadCount = 0;
    LuGridAdapter mGridAdp = null ;
    /**
     * The list the grid adapter shows. Page one replaces it, later pages append to it, and it is
     * cleared on a camera change or a wrong password.
     */
    private List<LuDevFileModel> mFilelist = new ArrayList<LuDevFileModel>();
    /**
     * 1-based page number sent to the server on the next query. It is set by refresh, pull-up and
     * delete, and stepped back when a pull-up fails.
     */
    int curPage = 1;
    final static int g_cloud_first_page = 1;
    /**
     * A page returning fewer entries than this means the server holds no older files.
     */
    final static int g_cloud_file_page_size = 30;

    /**
     * Message codes that handleMessage switches on. doDeleteFile sends the two delete codes
     * through mUIHandler.
     */
    final static int g_load_files_succeed_msg = 1;
    final static int g_load_files_failed_msg = 2;
    final static int g_delete_file_failed_msg = 3;
    final static int g_delete_file_succeed_msg = 4;

    /**
     * True when the last page came back full, and used to enable or disable load-more on the
     * refresh layout.
     */
    private boolean hasOldOnServer = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentCloudFilesBinding.inflate(inflater, container, false);
        mRootView = binding.getRoot();

        applayCustomActionBar(binding.actionBar,getString(R.string.lu_cloud_file_title));
        binding.actionBar.setNormalRightBtnSrc(R.mipmap.album_icon_edit);
        setupSubviews();
        LuDownloadManager.getInstance(m_context).setInterface(this);
        return mRootView ;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Once the view is destroyed the binding is null, and page results that arrive later check
        // for this before touching views.
        binding = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is cleared before reloading so that one deletion triggers only one reload from
        // page one.
        if(LuLocalImagePreviewActivity.didDeleteFile){
            LuLocalImagePreviewActivity.didDeleteFile = false;

            refreshAction();
        }
    }

    private void setupSubviews() {
        // Pins the action bar to the top of the root layout at full width and at the platform
        // action bar height.
        ConstraintUtil.ConstraintBegin cons = new ConstraintUtil(binding.layoutRoot).begin();
        cons.clear(R.id.action_bar);
        cons.Start_toStartOf(R.id.action_bar,R.id.layout_root);
        cons.End_toEndOf(R.id.action_bar,R.id.layout_root);
        cons.Top_toTopOf(R.id.action_bar,R.id.layout_root);
        cons.setHeight(R.id.action_bar, LuScreenUtil.getActionBarHeight());
        cons.commit();

        // The tool view stays hidden until edit mode. The del_download type gives it the delete
        // and download buttons handled in albumToolBtnAction.
        binding.toolview.setVisibility(View.GONE);
        binding.toolview.setToolViewType(LuAlbumToolView.LuToolViewType_del_download);
        binding.toolview.setInterface(this);

        mGridAdp = new LuGridAdapter(m_context,binding.girdview,true);
        binding.girdview.setEmptyView(binding.emptyview);
        binding.girdview.setAdapter(mGridAdp);
        binding.girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                LuLog.d(TAG,"onItemClick " + i);
                // In edit mode a tap toggles selection instead of playing the file. For example,
                // with 3 files and 1 checked, select-all is shown off and the tool view is
                // enabled. With 0 checked the tool view is disabled.
                if (mGridAdp.mIsEdit){
                    mFilelist.get(i).isChecked = !mFilelist.get(i).isChecked;
                    int count = getSelectCount();
                    updateSelectCount(count == mFilelist.size(),count == 0);
                    mGridAdp.notifyDataSetChanged();
                } else {
                    willPlayFile(mFilelist.get(i));
                }
            }
        });
        // Older pages load only on an explicit pull-up, never automatically on reaching the end of
        // the grid.
        binding.refreshLayout.setEnableAutoLoadMore(false);
        ClassicsHeader header = new ClassicsHeader(m_context);
        header.setEnableLastTime(false);
        header.setFinishDuration(0);
        binding.refreshLayout.setRefreshHeader(header);
        // These label strings are static fields, so they apply class-wide to every ClassicsHeader
        // and ClassicsFooter, not just the ones built here.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.lu_message_pull_down);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.lu_message_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.lu_message_release_to_refresh);

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.lu_message_pull_up);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.lu_message_release_to_refresh);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.lu_message_loading);
        ClassicsFooter footer = new ClassicsFooter(m_context);
        footer.setFinishDuration(0);
        binding.refreshLayout.setRefreshFooter(footer);
        // Pulling down reloads page one, and pulling up asks for the next page.
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAction();
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pullupAction();
            }
        });
    }

    @Override
    protected void changedCurrentCamera() {
        if (mCamModel == null) {
            return;
        }
        if(!mDialog.isShowing()) {
            mDialog.showLoading(m_context,0,null,null);
        }
        mFilelist.clear();
        mGridAdp.setList(mFilelist);
        new Thread(new Runnable() {
            @Override
            public void run() {
                curPage = g_cloud_first_page;
                doLoadCloudFiles(mCamModel.camPwd());
            }
        }).start();
        super.changedCurrentCamera();
    }

    @Override
    protected void updateTitleView() {
        super.updateTitleView();
        // With no camera selected, the generic cloud title replaces whatever the base class set.
        if (mCamModel == null){
            mActionBar.setTitle(getString(R.string.lu_cloud_file_title));
        }
    }

    @Override
    protected void reloadCurrentCamera() {

    }

    /**
     * Asks the user for the device password after a mismatch. Only a confirm retries the load from
     * page one.
     */
    void showErrorPwdAlert(){
        LuTextInputDialog dialog = new LuTextInputDialog.Builder(m_context, getString(R.string.lu_device_access_pwd_error), "", getString(R.string.lu_device_access_pwd_input_tip), new LuTextInputDialog.LuTextInputDialogInterface() {
            @Override
            public boolean didClickedIndex(int index, String text) {
                // Only confirm retries the load.
                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                    mDialog.showLoading(m_context,0,null,null);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            curPage = g_cloud_first_page;
                            // The typed text is hashed with MD5Util.MD5D before being compared
                            // with the server's cloud password, and a matching hash is saved as
                            // the camera's local password.
                            doLoadCloudFiles(MD5Util.MD5D(text));
                        }
                    }).start();
                }
                return true;
            }
        }).create();
        dialog.show();
    }

    /**
     * Runs the server work on its own thread, so callers may be on any thread. The password passed
     * in is either the camera's stored one or a hash typed by the user. With no camera it only
     * empties the grid.
     */
    void doLoadCloudFiles(String password){
        if (mCamModel == null){
            mFilelist.clear();
            mGridAdp.setList(mFilelist);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetches the cloud password the server holds for this camera. A null result means
                // the request failed and shows a network error, while a mismatch clears the grid
                // and prompts for the password.
                String localPwd = LuSMServerCenter.getInstance().getCloudPasswordByIMEI(mCamModel.imei,mCamModel.getServerAddr());
                if (localPwd == null) {
                    // A failed pull-up asks for the same page next time.
                    if (curPage > g_cloud_first_page) curPage -= 1;
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context,R.string.lu_net_error);
                        }
                    });
                    return;
                }else if (!localPwd.equals(password)){
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            mFilelist.clear();
                            mGridAdp.setList(mFilelist);
                            showErrorPwdAlert();
                        }
                    });
                    return;
                }else {
                    //update local password
                    LuPPCSDataCenter.getInstance().updateLocalCameraPwd(password, mCamModel);
                }
                // Asks for page curPage with up to g_cloud_file_page_size entries. A null result
                // steps a pull-up back one page and shows the server's error text.
                JSONArray array = LuSMServerCenter.getInstance().queryFileForDevid(
                        mCamModel.devId, mCamModel.camPwd(),
                        curPage,
                        g_cloud_file_page_size, mCamModel.getServerAddr());
                if (array == null){
                    if (curPage > g_cloud_first_page) curPage -= 1;
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context,LuSMServerCenter.getInstance().strError);
                        }
                    });
                    return;
                }
                // Captured here because a later refresh or pull-up can change curPage before the
                // UI runnable runs.
                final boolean isFirstPage = curPage == g_cloud_first_page;
                final List<LuDevFileModel> pageList = new ArrayList<>();
                // Entries that fail to parse are skipped, so pageList can be shorter than the
                // array.
                for (int i = 0 ; i < array.length() ; i++) {
                    LuDevFileModel fileModel = new LuDevFileModel();
                    try {
                        fileModel.initWithCloudJson(m_context,array.getJSONObject(i),mCamModel.devId);
                        pageList.add(fileModel);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Judged on the raw array length, not on parsed entries. For example, 30 entries
                // keep load-more enabled, while 12 disable it.
                hasOldOnServer = array.length() >= g_cloud_file_page_size;
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The list that the grid reads changes on the UI thread only. Page one
                        // replaces it, and later pages are appended, less files already listed
                        // (after a delete the server's pages shift back).
                        if (isFirstPage){
                            mFilelist.clear();
                        }
                        // Duplicates are dropped by cloudID. For example, if the list holds IDs
                        // 1–30 and a re-requested page returns 29, 30, 31 and 32, only 31 and 32
                        // are appended.
                        Set<Long> listedIDs = new HashSet<>();
                        for (LuDevFileModel m : mFilelist) {
                            listedIDs.add(m.cloudID);
                        }
                        for (LuDevFileModel fileModel : pageList) {
                            if (listedIDs.add(fileModel.cloudID)) mFilelist.add(fileModel);
                        }
                        // The dialog is closed before the binding check so the loading spinner is
                        // not left showing when the view is gone.
                        mDialog.close();
                        // The view may be gone by the time the page arrives.
                        if (binding == null) return;
                        binding.refreshLayout.setEnableLoadMore(hasOldOnServer);
                        mGridAdp.setList(mFilelist);
                    }
                });
            }
        }).start();
    }

    /**
     * Ends the pull-down animation at once and relies on the loading dialog instead. It then
     * reloads from page one with the camera's stored password.
     */
    public void refreshAction() {
        binding.refreshLayout.finishRefresh();
        if (mCamModel == null){
            return;
        }
        mDialog.showLoading(m_context,0,null,null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                curPage = g_cloud_first_page;
                doLoadCloudFiles(mCamModel.camPwd());
            }
        }).start();
    }

    /**
     * Ends the pull-up animation at once and advances curPage on a worker thread. doLoadCloudFiles
     * steps the page back if the query fails.
     */
    public boolean pullupAction() {
        binding.refreshLayout.finishLoadMore();
        if (mCamModel == null){
            return true;
        }
        mDialog.showLoading(m_context,0,null,null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                curPage += 1 ;
                doLoadCloudFiles(mCamModel.camPwd());
            }
        }).start();
        return true;
    }

    @Override
    public void handleMessage(Message msg){
        switch (msg.what){
            case g_load_files_succeed_msg:{
                if (binding.refreshLayout != null){
                    binding.refreshLayout.finishRefresh();
                    binding.refreshLayout.finishLoadMore();
                }
                binding.refreshLayout.setEnableLoadMore(hasOldOnServer);
                mGridAdp.setList(mFilelist);
                mDialog.close();
                break;
            }
            case g_load_files_failed_msg:{
                mDialog.close();
                showMessage(m_context, LuSMServerCenter.getInstance().strError);
                break;
            }
            case g_delete_file_failed_msg:
                mDialog.close();
                showMessage(m_context, LuSMServerCenter.getInstance().strError);
                break;
            case g_delete_file_succeed_msg:
                binding.refreshLayout.setEnableLoadMore(hasOldOnServer);
                mGridAdp.setList(mFilelist);
                willEnterEditMode(false);
                mDialog.close();
                showMessage(m_context, R.string.lu_download_delete_file_succeed);
                break;
        }
    }

    /**
     * Selection is read from the grid adapter rather than counted here.
     */
    public int getSelectCount(){
        return mGridAdp.getSelectCount();
    }

    public List<LuDevFileModel> getselectFiles(){
        return mGridAdp.getSelectFiles();
    }

    @Override
    public void willEnterEditMode(boolean selectMode) {
        setEdit(selectMode);
    }

    @Override
    public void willSelectAll(boolean selectAll) {
        Intent it = new Intent();
        it.setAction("g_albumSelectAllIntent");
        it.putExtra("value",selectAll);
        m_context.sendBroadcast(it);

        mActionBar.setSelectAll(selectAll);
        binding.toolview.setEnabled(selectAll);
    }

    @Override
    public void albumToolBtnAction(int index, boolean isSelect) {
        switch (index){
            // Only delete and download act, and other tools are ignored.
            case LuAlbumToolView.LuAlbumToolOperate_delete:
                willDeleteFiles();
                break;
            case LuAlbumToolView.LuAlbumToolOperate_download:
                willDownloadFiles();
                break;
        }
    }

    /**
     * Edit mode cannot start on an empty list, but leaving it always works. While editing, refresh
     * and load-more are off so the pages do not change under the selection, and the tool view
     * stays disabled until a file is checked.
     */
    public void setEdit(boolean edit){
        if (edit && mFilelist.isEmpty()){
            return;
        }
        mActionBar.setEdit(edit);
        Intent it = new Intent();
        it.setAction("g_albumEnterEditIntent");
        it.putExtra("value",edit);
        m_context.sendBroadcast(it);

        binding.refreshLayout.setEnableRefresh(!edit);
        binding.refreshLayout.setEnableLoadMore(!edit);

        binding.toolview.setVisibility(edit ? View.VISIBLE : View.GONE);
        binding.toolview.setEnabled(false);

        ((LuTabbarActivity) mAct).hideTabbar(edit);
    }


    //======================= LuDownloadManagerCallback
    @Override
    public void updateDownloadState(final int state, final float progress, String fileid , int errorCode) {
        // Reports can arrive off the UI thread, so the dialog work is moved onto it below.
        LuLog.i(TAG,"progress: " + progress + " state: " + state + " fileid: " + fileid);
        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog is dropped when dismissed; later reports find nothing to update.
                if (downloadDialog == null) return;
                // The dialog shows the current position before it is advanced, so the last file's
                // reports still read as N of N.
                downloadDialog.updateDownloadState(m_context,downloadIndex,downloadCount,progress);
                if (state == LuDevFileManager.LuDownloadState_succeed || state == LuDevFileManager.LuDownloadState_failed) {
                    downloadIndex += 1;
                    // Each finished or failed file advances the counter. With 3 files it goes
                    // 1→2→3→4, and the dialog closes at 4.
                    if (downloadIndex > downloadCount){//all done
                        downloadDialog.dismiss();
                        willEnterEditMode(false);
                        showMessage(m_context,R.string.lu_download_state_ok);
                    }
                }
            }
        });
    }

    /**
     * Select-all is shown only when every file is checked, and the tool view is enabled whenever
     * at least one is.
     */
    void updateSelectCount(boolean isSelectAll, boolean isEmpty){
        mActionBar.setSelectAll(isSelectAll);
        binding.toolview.setEnabled(!isEmpty);
    }


    //======================= action
    void willPlayFile(LuDevFileModel model){
        // Videos already downloaded play from the local record found by fileID, and the rest
        // stream from devAbsolutPath. The two static fields of LuPlaybackActivity are set before
        // launch, with the unused one nulled.
        if (model.isVideo()){
            if (model.downloadState == LuDevFileManager.LuDownloadState_succeed){
                LuPlaybackActivity.localModel = LuLocalFileSQLiteOpenHelper.getInstance(m_context).queryFileByFileID(model.fileID);
                LuPlaybackActivity.httpUrl = null;
                LuUtils.gotoActivity(m_context, LuPlaybackActivity.class,null);
            }
            else {
                LuPlaybackActivity.localModel = null;
                LuPlaybackActivity.httpUrl = model.devAbsolutPath;
                LuUtils.gotoActivity(m_context, LuPlaybackActivity.class,null);
            }
        }
        else {
            // Builds parallel lists of every picture in grid order, skipping videos, and index
            // becomes the tapped picture's position among pictures. For example, with pic A, a
            // video, pic B and pic C, tapping C gives index 2.
            ArrayList<String> arrayList = new ArrayList<>(); //picture remote path
            ArrayList<String> localPaths = new ArrayList<>(); //picture local path
            ArrayList<String> fileids = new ArrayList<>();
            int index = 0 ;
            boolean foundFile = false;
            for (int i = 0 ; i < mFilelist.size() ; i++){
                LuDevFileModel m = mFilelist.get(i);
                if (!m.isVideo()){//pictures
                    if (m.fileID.equals(model.fileID)){
                        foundFile = true;
                    }
                    if (!foundFile){
                        index++;
                    }

                    arrayList.add(m.devAbsolutPath);
                    localPaths.add(m.targetPath);
                    fileids.add(m.cloudID + "");
                }
            }

            Bundle indexes = new Bundle();
            indexes.putInt("index",index);
            indexes.putStringArrayList("dataArray",arrayList);
            indexes.putStringArrayList("localPathArray",localPaths);
            indexes.putStringArrayList("fileidArray",fileids);
            // The IMEI and the cloud preview type tell the preview activity which source the paths
            // belong to.
            indexes.putString("imei",mCamModel.imei);
            indexes.putInt("previewType",LuLocalImagePreviewActivity.LuLocalImagePreviewType_cloud);
            LuUtils.gotoActivity(m_context, LuLocalImagePreviewActivity.class,indexes);
        }
    }

    void willDownloadFiles(){
        // Only selected files not yet downloaded are queued. If none remain, the user is told the
        // files already exist and nothing starts.
        List<LuDevFileModel> tmpList = new ArrayList<>();
        List<LuDevFileModel> selectArray = getselectFiles();
        for (LuDevFileModel model : selectArray){
            if (model.downloadState != LuDevFileManager.LuDownloadState_succeed) {
                tmpList.add(model);
            }
        }
        if (tmpList.size() == 0){
            LuUtils.showOnlyOKDialog(m_context,null,getString(R.string.lu_cloud_file_did_exist),null);
            return;
        }
        LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_download_confirm), new LuDialogInterface() {
            @Override
            public void didClickedIndex(int index) {
                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm){
                    downloadDialog = new LuDownloadProgressDialog.Builder(m_context).create();
                    downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            downloadDialog = null;
                        }
                    });
                    downloadDialog.show();
                    // Progress starts at file 1 of downloadCount. With 3 files the index runs
                    // 1→2→3→4, and reaching 4 closes the dialog.
                    downloadCount = tmpList.size();
                    downloadIndex = 1;
                    downloadDialog.updateDownloadState(m_context,downloadIndex,downloadCount,0);

                    LuDownloadManager.getInstance(m_context).download(tmpList);
                }
            }
        });
    }

    public void willDeleteFiles(){
        // Does nothing with no selection. Otherwise, after confirmation, the server delete runs on
        // a background thread behind the loading dialog.
        if (getSelectCount() == 0){
            return;
        }
        LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.hw_user_album_delete_confirm), new LuDialogInterface() {
            @Override
            public void didClickedIndex(int index) {
                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {//confirm delete
                    mDialog.showLoading(m_context,0,null,null);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            doDeleteFile();
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * Sends the selected cloudIDs to the server, and a return of 0 counts as success. The deleted
     * models are then removed from the list. If fewer than a page remain, page one is reloaded;
     * otherwise curPage becomes the count of full pages left.
     */
    private void doDeleteFile(){
        List<LuDevFileModel> selectArray = getselectFiles();
        List<String> strs = new ArrayList<>();
        for (LuDevFileModel m : selectArray){
            strs.add(m.cloudID + "");
        }
        if (0 == LuSMServerCenter.getInstance().deleteFiles(strs, mCamModel.camPwd(), mCamModel.devId, mCamModel.getServerAddr())) {
            mFilelist.removeAll(selectArray);

            if (mFilelist.size() < g_cloud_file_page_size){//reload first page
                curPage = g_cloud_first_page;
                doLoadCloudFiles(mCamModel.camPwd());
            }else {
                // For example, 65 files with 5 deleted leaves 60, so curPage is 2 and the next
                // pull-up asks for page 3. Entries shifted back by the server are dropped as
                // duplicates by cloudID.
                curPage = mFilelist.size() / g_cloud_file_page_size;
            }
            mUIHandler.sendEmptyMessage(g_delete_file_succeed_msg);
        } else {
            mUIHandler.sendEmptyMessage(g_delete_file_failed_msg);
        }
    }

}
