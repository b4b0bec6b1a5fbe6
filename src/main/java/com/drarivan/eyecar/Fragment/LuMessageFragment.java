/*
 * Shows the stored messages of the current camera in a pull-to-refresh list, where the user can
 * open a message or select messages and delete them. A refresh first checks the camera's cloud
 * password with the server, then asks the server for new messages, then reads up to 100 rows for
 * the device from the local SQLite store into mDataSource. Pulling up asks the server for older
 * messages and appends the next local page. reloadData turns mDataSource into one index-keyed
 * LuSettingItem per message, and the adapter callbacks use each position to read both lists.
 * Background threads do the network and database work and hand list and view changes back to the
 * UI thread.
 */
package com.drarivan.eyecar.Fragment;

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
import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.Activity.Messages.LuMessageDetailActivity;
import com.drarivan.eyecar.Adapter.LuMessageItemHolder;
import com.drarivan.eyecar.Adapter.LuSettingAdapter;
import com.drarivan.eyecar.Adapter.LuSettingItem;
import com.drarivan.eyecar.DataCenter.LuMessageModel;
import com.drarivan.eyecar.DataCenter.LuMessageSQLiteOpenHelper;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.ConstraintUtil;
import com.drarivan.eyecar.Tools.LuScreenUtil;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.LuAlbumToolView;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.databinding.FragmentMessageBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class LuMessageFragment extends LuRootBasicFragment implements LuSettingAdapter.LuSettingAdapterCallback, LuAlbumToolView.LuAlbumToolViewCallback{
    /**
     * Message code posted to mUIHandler after an older page is read; handleMessage matches on it
     * to finish the refresh controls and redraw the list.
     */
    static  final int g_msg_refresh_message_data=1;
    FragmentMessageBinding binding;
    private View mRootView = null;
    private LuSettingAdapter mListAdapter = null;
    /**
     * Adapter rows, kept at the same length and order as mDataSource so one position indexes both
     * lists.
     */
    private List<LuSettingItem> mDataList = new ArrayList<>();
    private ArrayList<LuMessageModel> mDataSource = new ArrayList<>();
    /**
     * Starts true so the first pull-up asks the server; a page that comes back with fewer than 100
     * rows sets it false.
     */
    private boolean hasOldOnServer = true;
    public boolean mIsEdit = false;
    /**
     * Set on the calling thread and cleared on the worker thread, so a second loadDeviceMessage
     * call is ignored while one is running.
     */
    boolean isLoading = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The action bar gets the edit icon; tapping it reaches willEnterEditMode.
        binding= FragmentMessageBinding.inflate(inflater,container,false);
        mRootView = binding.getRoot();
        applayCustomActionBar(binding.actionBar,getString(R.string.lu_message));
        binding.actionBar.setNormalRightBtnSrc(R.mipmap.album_icon_edit);
        setupSubviews();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding=null;
    }

    public void setupSubviews(){
        // Pins the action bar to the top edge and full width of the root layout, at the screen's
        // action-bar height.
        ConstraintUtil.ConstraintBegin begin = new ConstraintUtil(binding.layoutRoot).begin();
        begin.clear(R.id.action_bar);
        begin.Start_toStartOf(R.id.action_bar,R.id.layout_root);
        begin.End_toEndOf(R.id.action_bar,R.id.layout_root);
        begin.Top_toTopOf(R.id.action_bar,R.id.layout_root);
        begin.setHeight(R.id.action_bar, LuScreenUtil.getActionBarHeight());
        begin.commit();
        // The delete toolbar starts hidden and only appears in edit mode, through setEdit.
        binding.toolview.setVisibility(View.GONE);
        binding.toolview.setToolViewType(LuAlbumToolView.LuToolViewType_del);
        binding.toolview.setInterface(this);
        binding.emptyview.setEmptyInfo(R.string.lu_message_empty_tip, R.mipmap.blank_new_bg);
        mListAdapter = new LuSettingAdapter(m_context);
        mListAdapter.setInterface(this);
        // The empty view is shown by the ListView whenever the adapter has no rows.
        binding.listview.setEmptyView(binding.emptyview);
        binding.listview.setAdapter(mListAdapter);
        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickedAction(position);
            }
        });
        //init SmartRefresh
        com.scwang.smart.refresh.header.ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.lu_message_pull_down);
        // These labels are static fields of the refresh library, so they apply to every header and
        // footer created after this point, not only this fragment's.
        com.scwang.smart.refresh.header.ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.lu_message_loading);
        com.scwang.smart.refresh.header.ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.lu_message_release_to_refresh);
        com.scwang.smart.refresh.footer.ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.lu_message_pull_up);
        com.scwang.smart.refresh.footer.ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.lu_message_release_to_refresh);
        com.scwang.smart.refresh.footer.ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.lu_message_loading);
        // Auto load-more is off, so older messages load only when the user pulls up.
        binding.refreshLayout.setEnableAutoLoadMore(false);
        ClassicsHeader heard= new ClassicsHeader(m_context);
        heard.setEnableLastTime(false);
        // A finish duration of zero makes the header close at once when finishRefresh is called.
        heard.setFinishDuration(0);
        binding.refreshLayout.setRefreshHeader(heard);
        ClassicsFooter footer= new ClassicsFooter(m_context);
        footer.setFinishDuration(0);
        binding.refreshLayout.setRefreshFooter(footer);
        //下拉刷新的回调
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshAction();
            }
        });
        //上拉加载的回调
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                pullupAction();
            }
        });
    }

    protected void changedCurrentCamera()
    {
        // With no camera selected, the list is emptied and the base class is not called.
        if(null == mCamModel)
        {
            mDataSource.clear();
            reloadData();
            return;
        }
        else
        {
            // The loading dialog is reused if it is already open, so a second one is never
            // stacked.
            if(! mDialog.isShowing())
                mDialog.showLoading(m_context, 0, null, null);
            // The call runs off the UI thread, and loadDeviceMessage starts its own worker thread
            // as well.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    loadDeviceMessage(mCamModel.camPwd());
                }
            }).start();
        }
        super.changedCurrentCamera();
    }

    protected void reloadCurrentCamera()
    {

    }

    protected void updateTitleView()
    {
        super.updateTitleView();
        // With no camera, the base title is replaced by the plain messages title.
        if(null == mCamModel) mActionBar.setTitle(getString(R.string.lu_message));
    }

    public void reloadData(){
        // Rebuilds the rows from scratch. For example, three messages give rows keyed "0", "1" and
        // "2", which updateHolder maps back to mDataSource positions 0 to 2.
        synchronized (mDataList) {
            mDataList.clear();
            for (int i = 0; i < mDataSource.size(); i++) {
                LuSettingItem item = new LuSettingItem(LuSettingItem.LuSettingItemType_message,"" + i,true);
                mDataList.add(item);
            }
            mListAdapter.setDataList(mDataList);
        }
    }

    public void loadLocalMessages()
    {
        LuMessageSQLiteOpenHelper mgr = LuMessageSQLiteOpenHelper.getInstance(m_context);

        // Shows at most 100 stored messages for the device.
        List<LuMessageModel> list = mgr.queryMessageForDevid(mCamModel.devId, 100);
        mDataSource.clear();
        if (null != list && ! list.isEmpty())
            mDataSource.addAll(list);

        // Decides whether pull-up stays enabled for the list just loaded.
        initTableRefreshFooter();

        reloadData();
    }

    public void loadDeviceMessage(String pwd){
        // Ignores the call while an earlier load is still running.
        if(isLoading) {
            return;
        }
        isLoading = true;
        if(mCamModel==null){
            mDataSource.clear();
            reloadData();
            isLoading = false;
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks the server for the camera's cloud password by IMEI. A null reply counts as
                // a network error.
                String password = LuSMServerCenter.getInstance().getCloudPasswordByIMEI(mCamModel.imei, mCamModel.getServerAddr());
                if(null == password){
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context, R.string.lu_net_error);
                        }
                    });
                    isLoading = false;
                    return;
                }
                else{
                    // If the server password differs from the one passed in, the dialog closes and
                    // nothing is loaded or shown.
                    if (!password.equals(pwd)) {
                        mAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.close();
                            }
                        });
                        isLoading = false;
                        return;
                    }
                    // Stores the confirmed password on the local camera model before it is used
                    // for the message query.
                    LuPPCSDataCenter.getInstance().updateLocalCameraPwd(pwd, mCamModel);
                }

                // Asks the server for new messages from msgid 0. The list shown is then read back
                // from the local store, not taken from this reply.
                LuSMServerCenter.getInstance().queryMsgFromMsgid
                        (0, 3, mCamModel.camPwd(), mCamModel.devId,mCamModel.getServerAddr());

                LuMessageSQLiteOpenHelper mgr = LuMessageSQLiteOpenHelper.getInstance(m_context);
                List<LuMessageModel> list = mgr.queryMessageForDevid(mCamModel.devId, 100);
                // Fewer than 100 local rows means there is nothing older to page in from the
                // server. For example, 40 rows set hasOldOnServer to false.
                if (null == list || list.size() < 100)
                    hasOldOnServer = false;

                // View work must run on the UI thread; this code runs on a worker thread. So does
                // the change of the list that the adapter reads.
                mAct.runOnUiThread(new Runnable() {
                    public void run() {
                        mDataSource.clear();
                        if (null != list && ! list.isEmpty())
                            mDataSource.addAll(list);
                        // Closes both pull indicators in case either started this load.
                        binding.refreshLayout.finishRefresh();
                        binding.refreshLayout.finishLoadMore();
                        initTableRefreshFooter();
                        reloadData();
                        mDialog.close();
                    }
                });
                // Cleared once the UI work has been posted, which may be before that work has run.
                isLoading = false;
            }
        }).start();
    }

    public void loadMoreOldMessage(){
        // The last row's msgid marks where the next older page starts; an empty list starts from
        // the newest stored message.
        long msgid = mDataSource.isEmpty() ? Long.MAX_VALUE : mDataSource.get(mDataSource.size()-1).msgid;
        // The server is only asked while the last reply was a full page. A reply of 100 or more
        // keeps paging on, and anything shorter stops it.
        if(hasOldOnServer){
            // The server query starts from the newest msgid already stored for the device, which
            // may differ from the last row shown.
            long lastStoredMsgid = LuMessageSQLiteOpenHelper.getInstance(m_context).lastMessageForDevid(mCamModel.devId);
            JSONArray serverOld = LuSMServerCenter.getInstance().queryMsgFromMsgid
                    (lastStoredMsgid, 1,mCamModel.camPwd(),mCamModel.devId,mCamModel.getServerAddr());
            hasOldOnServer = (null != serverOld && serverOld.length() >= 100);
        }
        // Reads the next page of up to 100 local messages after msgid, whatever the server
        // returned.
        List<LuMessageModel> list = LuMessageSQLiteOpenHelper.getInstance(m_context).queryMsgForDevid
                (mCamModel.devId, 100, msgid);
        mAct.runOnUiThread(new Runnable() {
            public void run() {
                if (null != list)
                    mDataSource.addAll(list);
            }
        });

        // Asks handleMessage to finish the pull-up, update the footer and rebuild the rows from
        // mDataSource.
        mUIHandler.sendEmptyMessage(g_msg_refresh_message_data);
    }

    public void handleMessage(Message msg) {
        // Ignores every message code except the refresh one.
        if(msg.what==g_msg_refresh_message_data){
            binding.refreshLayout.finishRefresh();
            binding.refreshLayout.finishLoadMore();
            initTableRefreshFooter();
            reloadData();
            mDialog.close();
        }
    }

    public void initTableRefreshFooter(){
        // With an empty list the local count starts from msgid 0.
        long msgid = 0;
        if(!mDataSource.isEmpty())
            msgid = mDataSource.get(mDataSource.size() - 1).msgid;
        // Pull-up stays on while the server may still have older messages, or while the local
        // store holds messages for the device counted from the last shown msgid.
        boolean haslocal = hasOldOnServer || LuMessageSQLiteOpenHelper.getInstance(m_context).msgCountForDevid
                (mCamModel.devId, msgid) > 0;

        binding.refreshLayout.setEnableLoadMore(haslocal);
    }


    public void refreshAction(){
        // The header closes at once; the loading dialog shows progress instead.
        binding.refreshLayout.finishRefresh();
        if(mCamModel==null)
            return;
        mDialog.showLoading(m_context, 0, null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadDeviceMessage(mCamModel.camPwd());
            }
        }).start();
    }

    public void pullupAction(){
        // The footer closes at once. The dialog is only shown when the server will be asked, since
        // a local-only read is quick.
        binding.refreshLayout.finishLoadMore();
        if(mCamModel==null)
            return;
        if(hasOldOnServer)
            mDialog.showLoading(m_context, 0, null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadMoreOldMessage();
            }
        }).start();
    }

    public void selectAll(boolean select)
    {
        // Selecting all enables the delete tool and deselecting disables it, so the count is not
        // walked here.
        updateSelectCount(select, !select);
        for(LuMessageModel model : mDataSource)
            model.isChecked = select;
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * 设置文件列表为编辑状态
     * @param edit
     */
    public void setEdit(boolean edit)
    {
        // Edit mode cannot start on an empty list, so the toolbar never shows with nothing to
        // select.
        if(edit && mDataSource.isEmpty()) return;
        mIsEdit = edit;
        mActionBar.setEdit(mIsEdit);
        // Every change of mode clears the checks, so no selection carries over.
        selectAll(false);
        mListAdapter.notifyDataSetChanged();
        // Pull gestures are off while editing, so a reload cannot replace the list under a
        // selection.
        binding.refreshLayout.setEnableRefresh(!mIsEdit);
        binding.refreshLayout.setEnableLoadMore(!mIsEdit);
        binding.toolview.setVisibility(mIsEdit?View.VISIBLE:View.GONE);
        // Delete stays disabled until an item is checked.
        binding.toolview.setEnabled(false);
        ((LuTabbarActivity)mAct).hideTabbar(mIsEdit);
    }

    public int getSelectCount()
    {
        // Counts the checked messages in one pass over mDataSource.
        int count = 0;
        for(LuMessageModel model : mDataSource)
            if(model.isChecked)
                count++;
        return count;
    }

    public List<LuMessageModel> getSelectFiles()
    {
        // Returns the checked models in list order. deleteBtnAction passes the result to the
        // server and then removes the same objects from mDataSource.
        List<LuMessageModel> selects = new ArrayList<>();
        for(LuMessageModel model : mDataSource)
            if(model.isChecked)
                selects.add(model);
        return selects;
    }

    /**
     * 更新底部工具条的状态
     * @param selectAll 是否已经全选
     * @param selectEmpty 是否没有任何选中的消息
     */
    public void updateSelectCount(boolean selectAll, boolean selectEmpty)
    {
        // Marks the action bar's select-all state; the delete tool is enabled whenever at least
        // one message is checked.
        mActionBar.setSelectAll(selectAll);
        binding.toolview.setEnabled(!selectEmpty);
    }

    @Override
    public Object createHolder(int viewType, View convertView) {
        // viewType is used as an index into mDataList. Every row built by reloadData is a message
        // row, so a holder is returned; any other cell type gets null.
        LuSettingItem item=mDataList.get(viewType);
        if(item.celltype == LuSettingItem.LuSettingItemType_message){
            return new LuMessageItemHolder(m_context, convertView);
        }
        return null;
    }

    @Override
    public void updateHolder(int pos, Object holder) {
        // A null holder or item is skipped, and the row keeps its previous content.
        if(holder==null)return;
        LuSettingItem item = mDataList.get(pos);
        if(item ==null )return;
        if(item.celltype == LuSettingItem.LuSettingItemType_message){
            ((LuMessageItemHolder)holder).setMessageModel(m_context,mIsEdit,mCamModel, mDataSource.get(pos));
        }
    }

    public void itemClickedAction(int pos){
        LuMessageModel model = mDataSource.get(pos);
        if(mIsEdit)
        {
            // Toggles the row and recounts. For example, with three messages all checked,
            // selectAll is true; unchecking one gives a count of 2, so select-all turns false
            // while delete stays enabled.
            model.isChecked = ! model.isChecked;
            mListAdapter.notifyDataSetChanged();
            int selectCount = getSelectCount();
            updateSelectCount(selectCount == mDataSource.size(), selectCount == 0);
        }
        else
        {
            // The detail screen reads the model from its static field, and only the IMEI goes in
            // the bundle.
            LuMessageDetailActivity.msgModel = model;
            Bundle bundle = new Bundle();
            bundle.putString("imei", mCamModel.imei);
            LuUtils.gotoActivity(m_context, LuMessageDetailActivity.class, bundle);
        }
    }

    @Override
    public void willEnterEditMode(boolean isEnter) {
        setEdit(isEnter);
    }

    @Override
    public void willSelectAll(boolean isSelectAll) {
        selectAll(isSelectAll);
    }

    @Override
    public void albumToolBtnAction(int type, boolean selected) {
        // Only delete is handled.
        if(type == LuAlbumToolView.LuAlbumToolOperate_delete){
            deleteBtnAction();
        }
    }

    void deleteBtnAction(){
        final List<LuMessageModel> delList = getSelectFiles();
        // With nothing checked, no confirmation dialog is shown.
        if(delList.isEmpty())return;

        LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt),
                getString(R.string.lu_message_delete_confirm), new LuDialogInterface() {
                    @Override
                    public void didClickedIndex(int index) {
                        // Any choice other than confirm leaves the selection and the list as they
                        // are.
                        if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                            mDialog.showLoading(m_context, 0, null, null);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server delete runs first. A return of 0 means success,
                                    // and only then are local rows and list entries removed, so
                                    // both sides match.
                                    final int iRet = LuSMServerCenter.getInstance().deleteMsg
                                            (delList, mCamModel.devId, mCamModel.camPwd(),mCamModel.getServerAddr());
                                    mAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDialog.close();
                                            if (iRet == 0) {  //服务器删除成功
                                                LuMessageSQLiteOpenHelper.getInstance(m_context).deleteMessages(delList);
                                                mDataSource.removeAll(delList);
                                                reloadData();
                                                showMessage(m_context,R.string.hw_delete_succeed_hint);
                                            }else
                                                showMessage(m_context,R.string.hw_operation_failed);
                                            // Edit mode ends whether the delete worked or not,
                                            // which also clears the checks.
                                            willEnterEditMode(false);

                                            // When fewer than 100 messages remain, the list is
                                            // reloaded from the server so the page fills up again.
                                            if(mDataSource.size() < 100) {
                                                mDialog.showLoading(m_context, 0, null, null);
                                                new Thread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        loadDeviceMessage(mCamModel.camPwd());
                                                    }
                                                }).start();
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                });
    }
}
