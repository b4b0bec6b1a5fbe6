/*
 * Shows a camera's alarm messages as a pull-to-refresh list with paging and a multi-select delete
 * mode. Loading runs on worker threads: loadLatestMessage and loadMoreOldMessage query
 * LuSMServerCenter, read rows from the local LuMessageSQLiteOpenHelper store, hand the rows to the
 * UI thread and send g_msg_refresh_message_data. The handler for that message stops the refresh
 * animations, recomputes whether load-more is allowed, rebuilds the row list and closes the
 * loading dialog. mDataSource holds the message models and mDataList holds one adapter row per
 * model at the same index, so updateHolder and item clicks find a model by list position. Edit
 * mode lets rows be checked, and the checked models are deleted on the server first and then in
 * the local store.
 */
package com.drarivan.eyecar.Activity.Messages;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.Adapter.LuMessageItemHolder;
import com.drarivan.eyecar.Adapter.LuSettingAdapter;
import com.drarivan.eyecar.Adapter.LuSettingItem;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuMessageModel;
import com.drarivan.eyecar.DataCenter.LuMessageSQLiteOpenHelper;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.View.LuAlbumToolView;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.databinding.ActivityMessageBinding;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Serves as the row callback for LuSettingAdapter through createHolder and updateHolder, and as
 * the delete-tool callback for LuAlbumToolView.
 */
public class LuMessageActivity extends LuBasicActivity implements LuSettingAdapter.LuSettingAdapterCallback, LuAlbumToolView.LuAlbumToolViewCallback {
    ActivityMessageBinding binding;
    
    private LuSettingAdapter mListAdapter = null;
    /**
     * Holds one LuSettingItem per entry of mDataSource, and each cell id is only the index as
     * text. It must be rebuilt through reloadData whenever mDataSource changes so that positions
     * stay aligned.
     */
    private List<LuSettingItem> mDataList = new ArrayList<>();
    private ArrayList<LuMessageModel> mDataSource = new ArrayList<>();
    /**
     * Starts true and is set false once a query returns fewer than 100 entries. Once false it
     * never becomes true again, because loadMoreOldMessage only queries the server while it is
     * still true.
     */
    private boolean hasOldOnServer = true;
    private LuCameraModel mCamModel = null;
    /**
     * True while rows are checkable. It is passed to each message holder and decides whether a
     * click toggles a row.
     */
    public boolean mIsEdit = false;

    /**
     * The what value of the one message handleMessage acts on. Each loader sends it after queuing
     * its list change for the UI thread.
     */
    static final int g_msg_refresh_message_data = 1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMessageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The loaders and the delete path all read devId, the password and the server address from
        // mCamModel, so they depend on this lookup.
        String imei = getIntent().getStringExtra("imei");
        mCamModel = LuPPCSDataCenter.getInstance().camModelForIMEI(imei);

        applayCustomActionBar(getString(R.string.lu_message));
        ((LuActionBar)mActionBar).setNormalRightBtnSrc(R.mipmap.album_icon_edit);
        translucentStatusBar(true);
        setupSubviews();

        // The dialog opened here is closed by handleMessage after the first load has been handed
        // to the UI thread.
        mDialog.showLoading(m_context, 0, null, null);
        new Thread(new Runnable() {
            @Override public void run() {
                loadLatestMessage();
            }
        }).start();
    }

    @Override public void setupSubviews() {
        // The delete tool bar stays hidden until setEdit turns edit mode on.
        binding.toolview.setVisibility(View.GONE);
        binding.toolview.setToolViewType(LuAlbumToolView.LuToolViewType_del);
        binding.toolview.setInterface(this);
        
        binding.emptyview.setEmptyInfo(R.string.lu_message_empty_tip, R.mipmap.blank_new_bg);
        
        mListAdapter = new LuSettingAdapter(m_context);
        mListAdapter.setInterface(this);
        // The empty view shows whenever the adapter has no rows, which is also the state before
        // the first load finishes.
        binding.listview.setEmptyView(binding.emptyview);
        binding.listview.setAdapter(mListAdapter);
        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                itemClickedAction(i);
            }
        });

        // These assignments change static fields of the library's classic header and footer
        // classes, so the texts are class-wide rather than tied to this screen.
        com.scwang.smart.refresh.header.ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.lu_message_pull_down);
        com.scwang.smart.refresh.header.ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.lu_message_loading);
        com.scwang.smart.refresh.header.ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.lu_message_release_to_refresh);
        com.scwang.smart.refresh.footer.ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.lu_message_pull_up);
        com.scwang.smart.refresh.footer.ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.lu_message_release_to_refresh);
        com.scwang.smart.refresh.footer.ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.lu_message_loading);
        // Load-more starts only on an explicit pull-up, not on reaching the end of the list.
        binding.refreshLayout.setEnableAutoLoadMore(false);

        com.scwang.smart.refresh.header.ClassicsHeader header = new com.scwang.smart.refresh.header.ClassicsHeader(m_context);
        header.setEnableLastTime(false);
        // A finish duration of zero makes the header collapse without delay when finishRefresh is
        // called.
        header.setFinishDuration(0);
        binding.refreshLayout.setRefreshHeader(header);
        com.scwang.smart.refresh.footer.ClassicsFooter footer = new com.scwang.smart.refresh.footer.ClassicsFooter(m_context);
        footer.setFinishDuration(0);
        binding.refreshLayout.setRefreshFooter(footer);
        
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

    /**
     * Rebuilds the adapter rows from mDataSource. For three messages it adds rows with the cell
     * ids "0", "1" and "2", each with a bottom line. handleMessage calls it after every load.
     */
    public void reloadData() {
        synchronized (mDataList) {
            mDataList.clear();
            for (int i = 0; i < mDataSource.size(); i++) {
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_message, "" + i, true));
            }
            mListAdapter.setDataList(mDataList);
        }
    }

    /**
     * Replaces mDataSource with up to 100 stored messages for the device and then updates the
     * footer and rows in the same call, with no server query.
     */
    public void loadLocalMessages() {
        List<LuMessageModel> newArr = LuMessageSQLiteOpenHelper.getInstance(m_context).queryMessageForDevid(mCamModel.devId, 100);
        mDataSource.clear();
        if(newArr != null && newArr.size() > 0) {
            mDataSource.addAll(newArr);
        }
        initTableRefreshFooter();
        reloadData();
    }
    /**
     * Runs on a worker thread. The server reply is discarded, and the rows shown are the newest
     * 100 read from the local store after that call returns.
     */
    public void loadLatestMessage() {
        LuSMServerCenter.getInstance().queryMsgFromMsgid(
                0,
                3,
                mCamModel.camPwd(),
                mCamModel.devId,
                mCamModel.getServerAddr()
        );
        
        List<LuMessageModel> newArr = LuMessageSQLiteOpenHelper.getInstance(m_context).queryMessageForDevid(mCamModel.devId, 100);
        // The list that the adapter reads changes on the UI thread only.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mDataSource.clear();
                if(newArr != null && newArr.size() > 0) {
                    mDataSource.addAll(newArr);
                }
            }
        });
        // With fewer than 100 local rows, for example 40, the flag turns false, and from then on
        // initTableRefreshFooter relies on the local count alone.
        if (newArr == null || newArr.size() < 100) {
            hasOldOnServer = false;
        }
        // Sent after the replacement is posted, so handleMessage then rebuilds the rows and closes
        // the loading dialog.
        mUIHandler.sendEmptyMessage(g_msg_refresh_message_data);
    }
    /**
     * Pages on from the last listed row; an empty list starts from the newest stored row.
     */
    public void loadMoreOldMessage() {
        // Read on the worker thread. If the last listed row has msgid 5000, the local query below
        // starts from 5000.
        long startMsgid = mDataSource.size() > 0 ? mDataSource.get(mDataSource.size() - 1).msgid : Long.MAX_VALUE;
        if (hasOldOnServer) {
            // The server is asked relative to the id returned by lastMessageForDevid, not relative
            // to the last listed row.
            long lastId = LuMessageSQLiteOpenHelper.getInstance(m_context).lastMessageForDevid(mCamModel.devId);
            JSONArray arr = LuSMServerCenter.getInstance().queryMsgFromMsgid(
                    lastId,
                    1,
                    mCamModel.camPwd(),
                    mCamModel.devId,
                    mCamModel.getServerAddr()
            );
            // A reply of 100 or more entries keeps server paging on. Fewer entries, or no reply at
            // all, turns it off for good.
            if (arr == null || arr.length() < 100) {
                hasOldOnServer = false;
            }
            else hasOldOnServer = true;
        }
        // The appended rows come from the local store only, read from startMsgid with a limit of
        // 100.
        List<LuMessageModel> newArr = LuMessageSQLiteOpenHelper.getInstance(m_context).queryMsgForDevid(mCamModel.devId, 100, startMsgid);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null result adds nothing, but the refresh message below is still sent, so the
                // loading dialog closes.
                if (newArr != null) {
                    mDataSource.addAll(newArr);
                }
            }
        });
        mUIHandler.sendEmptyMessage(g_msg_refresh_message_data);
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case g_msg_refresh_message_data:
            // Both finish calls run, so whichever animation is active stops. The footer is
            // recomputed before the rows are rebuilt.
            if (binding.refreshLayout != null) {
                binding.refreshLayout.finishRefresh();
                binding.refreshLayout.finishLoadMore();
            }
            initTableRefreshFooter();
            reloadData();
            mDialog.close();
            break;
        }
    }

    /**
     * Decides whether pull-up is allowed. While the server may still hold older messages it is
     * always allowed. Otherwise the local store is asked through msgCountForDevid with the last
     * listed msgid, and a count of zero or less disables load-more. With an empty list the id
     * passed is 0.
     */
    public void initTableRefreshFooter() {
        long maxid = 0;
        if (mDataSource.size() > 0) {
            maxid = mDataSource.get(mDataSource.size() - 1).msgid;
        }
        boolean canLoadMore = true;
        if (!hasOldOnServer) {
            int count = LuMessageSQLiteOpenHelper.getInstance(m_context).msgCountForDevid(mCamModel.devId, maxid);
            if (count <= 0) {
                canLoadMore = false;
            }
        }
        binding.refreshLayout.setEnableLoadMore(canLoadMore);
    }
    
    /**
     * The pull animation ends at once and the loading dialog takes its place. The reload runs on a
     * new thread because loadLatestMessage blocks on the server and the database.
     */
    public void refreshAction() {
        binding.refreshLayout.finishRefresh();
        mDialog.showLoading(m_context, 0, null, null);
        new Thread(new Runnable() {
            @Override public void run() {
                loadLatestMessage();
            }
        }).start();
    }
    /**
     * The dialog is shown only while server paging is still on, yet handleMessage closes it in
     * both cases. The method returns true whatever the outcome.
     */
    public boolean pullupAction() {
        binding.refreshLayout.finishLoadMore();
        if (hasOldOnServer) {
            mDialog.showLoading(m_context, 0, null, null);
        }
        new Thread(new Runnable() {
            @Override public void run() {
                loadMoreOldMessage();
            }
        }).start();
        return true;
    }
    
    /**
     * Updates the action bar and tool bar first and then marks every model. Selecting all enables
     * the delete tool, and clearing all disables it.
     */
    public void selectAll(boolean isAllSelect) {
        updateSelectCount(isAllSelect, !isAllSelect);
        for (LuMessageModel media : mDataSource) {
            media.isChecked = isAllSelect;
        }
        mListAdapter.notifyDataSetChanged();
    }
    public void setEdit(boolean ismode) {
        // Entering edit mode with no messages is ignored, while leaving edit mode is always
        // allowed.
        if (ismode && mDataSource.size() == 0) return;
        mIsEdit = ismode;
        ((LuActionBar)mActionBar).setEdit(mIsEdit);
        // Clearing every check here means each edit session starts with nothing selected.
        selectAll(false);
        mListAdapter.notifyDataSetChanged();
        // Pulling is blocked during edit mode so that a reload cannot replace the models being
        // checked.
        binding.refreshLayout.setEnableRefresh(!mIsEdit);
        binding.refreshLayout.setEnableLoadMore(!mIsEdit);
        binding.toolview.setVisibility(mIsEdit ? View.VISIBLE : View.GONE);
        // The tool bar starts disabled because nothing is checked yet.
        binding.toolview.setEnabled(false);
    }

    public int getSelectCount() {
        int selectCount = 0;
        for (LuMessageModel media : mDataSource) {
            if (media.isChecked) {
                selectCount++;
            }
        }
        return selectCount;
    }

    /**
     * Returns the checked model objects themselves, in list order. The delete path later removes
     * these same objects from mDataSource.
     */
    public List<LuMessageModel> getSelectFiles() {
        List<LuMessageModel> array = new ArrayList<>();
        for (LuMessageModel media : mDataSource) {
            if (media.isChecked) {
                array.add(media);
            }
        }
        return array;
    }

    /**
     * isAll sets the select-all state in the action bar, and isNone disables the delete tool.
     */
    public void updateSelectCount(boolean isAll, boolean isNone) {
        ((LuActionBar)mActionBar).setSelectAll(isAll);
        binding.toolview.setEnabled(!isNone);
    }

    @Override
    public Object createHolder(int position, View convertView) {
        // Only message rows get a holder. Any other cell type yields null, which updateHolder
        // ignores.
        int celltype = mDataList.get(position).celltype;
        if (celltype == LuSettingItem.LuSettingItemType_message) {
            LuMessageItemHolder viewHolder = new LuMessageItemHolder(m_context, convertView);
            return viewHolder;
        }
        return null;
    }

    @Override
    public void updateHolder(int position, Object holder) {
        if (holder == null) return;
        LuSettingItem itemData = mDataList.get(position);
        if (itemData == null) return;
        // The model is taken from mDataSource at the same position, which relies on reloadData
        // building one row per model in order.
        if (itemData.celltype == LuSettingItem.LuSettingItemType_message) {
            ((LuMessageItemHolder)holder).setMessageModel(m_context, mIsEdit, mCamModel, mDataSource.get(position));
        }
    }

    /**
     * Outside edit mode a click does nothing further. In edit mode it toggles the row and
     * recounts: with 3 messages and all 3 checked, select-all turns on, and with 0 checked the
     * delete tool is disabled.
     */
    public void itemClickedAction(int position) {
        LuMessageModel media = mDataSource.get(position);
        if (mIsEdit) {
            media.isChecked = !media.isChecked;
            mListAdapter.notifyDataSetChanged();
            int selectCount = getSelectCount();
            updateSelectCount(selectCount == mDataSource.size(), selectCount == 0);
        }
    }

    @Override
    public void willEnterEditMode(boolean ismode) {
        LuLog.d(TAG, "willEnterEditMode....");
        setEdit(ismode);
    }

    @Override
    public void willSelectAll(boolean isSelect) {
        selectAll(isSelect);
    }


    @Override
    public void albumToolBtnAction(int btnindex, boolean isLandscape) {
        // Only the delete button is handled, and other tool buttons are ignored.
        if (btnindex == LuAlbumToolView.LuAlbumToolOperate_delete) {
            deleteBtnAction();
        }
    }
    /**
     * Returns early when no row is checked. Otherwise it asks for confirmation and deletes on a
     * worker thread, removing from the local store only after the server returns 0.
     */
    void deleteBtnAction() {
        List<LuMessageModel> delList = getSelectFiles();
        if (delList.size() == 0) {
            return;
        }

        LuUtils.showConfirmDialog(
                m_context,
                getString(R.string.lu_prompt),
                getString(R.string.lu_message_delete_confirm),
                new LuDialogInterface() {
                    @Override
                    public void didClickedIndex(int index) {
                        if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                            mDialog.showLoading(m_context, 0, null, null);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    int iRet = LuSMServerCenter.getInstance().deleteMsg(delList, mCamModel.devId, mCamModel.camPwd(), mCamModel.getServerAddr());
                                    if (iRet == 0) {
                                        LuMessageSQLiteOpenHelper.getInstance(m_context).deleteMessages(delList);
                                        // If fewer than 20 messages would remain, the list is
                                        // reloaded instead of trimmed: 25 listed with 10 deleted
                                        // leaves 15 and reloads. With 40 listed and 10 deleted, 30
                                        // remain and the models are removed in place.
                                        if (mDataSource.size() - delList.size() < 20) {
                                            // Both loaders run in turn on this thread, and each
                                            // sends its own refresh message. The replacement
                                            // posted by loadLatestMessage runs after the append
                                            // from loadMoreOldMessage, so it decides the final
                                            // list.
                                            loadMoreOldMessage();
                                            loadLatestMessage();
                                        }
                                        else {
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    mDataSource.removeAll(delList);
                                                }
                                            });
                                            mUIHandler.sendEmptyMessage(g_msg_refresh_message_data);
                                        }
                                    }
                                    // On success the dialog closes and edit mode ends, which
                                    // clears the checks. A nonzero result keeps edit mode and the
                                    // checks and reports the failure.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (iRet == 0) {
                                                mDialog.close();
                                                willEnterEditMode(false);
                                            }
                                            else {
                                                mDialog.close();
                                                showMessage(m_context, R.string.hw_operation_failed);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                    }
                }
        );
    }
}
