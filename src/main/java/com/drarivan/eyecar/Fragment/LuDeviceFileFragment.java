/*
 * Shows the files of one category from a connected device in a pull-to-refresh list and passes the
 * user's actions to a host through LuDeviceFileFragmentInterface. The host supplies models with
 * setDataSource. reloadData then builds one adapter row per model, and the adapter calls back into
 * createHolder and updateHolder to bind each row. Row clicks either toggle selection (edit mode)
 * or open the file: stored copies open locally, streamable files open over the device's network,
 * and anything else leads to a download prompt. Pull gestures, row buttons and confirmed downloads
 * are all handed to mInterface, so nothing happens if no host has been set.
 */
package com.drarivan.eyecar.Fragment;

import android.os.Bundle;
import android.os.Handler;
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
import com.drarivan.eyecar.Activity.DeviceFile.LuDeviceFileActivity;
import com.drarivan.eyecar.Adapter.LuDeviceFileItemHolder;
import com.drarivan.eyecar.Adapter.LuDeviceGPSFileItemHolder;
import com.drarivan.eyecar.Adapter.LuSettingAdapter;
import com.drarivan.eyecar.Adapter.LuSettingItem;
import com.drarivan.eyecar.DataCenter.LuDevFileManager;
import com.drarivan.eyecar.DataCenter.LuDevFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.databinding.FragmentDeviceFileBinding;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class LuDeviceFileFragment extends LuBasicFragment implements LuSettingAdapter.LuSettingAdapterCallback, View.OnClickListener {

    /**
     * Built once and reused across view recreations, so setupSubviews runs only for the first
     * inflation; the guards in setNeedUpRefresh and reloadData test this field.
     */
    private View mRootView = null;

    /**
     * May be null; every call through it is guarded, and the action is then dropped.
     */
    LuDeviceFileFragmentInterface mInterface = null;
    private LuSettingAdapter mListAdapter = null;
    /**
     * Row descriptors kept index-aligned with mDataSource: row i stores "" + i and is bound to
     * mDataSource.get(i).
     */
    private List<LuSettingItem> mDataList = new ArrayList<LuSettingItem>();
    /**
     * Filled only by replacing its contents, and handed out live by getDataSource, so callers see
     * later replacements and check-state changes.
     */
    private ArrayList<LuDevFileModel> mDataSource = new ArrayList<>();

    boolean isEdit = false;
    /**
     * Remembers the host's load-more wish so it can be restored when edit mode ends or
     * setNeedUpRefresh() is called.
     */
    boolean enableLoadMore = false;
    /**
     * Read by setupSubviews to choose the empty-state text, so it must be set before the view is
     * first created; a value matching none of the four segment types leaves the empty view without
     * info.
     */
    public int fileType;
    private FragmentDeviceFileBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        LuLog.d(TAG, "onCreateView...." + fileType);
        if (mRootView == null) {
            binding = FragmentDeviceFileBinding.inflate(inflater, parent, false);
            mRootView = binding.getRoot();

            setupSubviews();
        } else {
            // The cached root is reused, so its binding is taken from it again.
            binding = FragmentDeviceFileBinding.bind(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    void setupSubviews() {
        if (fileType == LuDeviceFileActivity.LuDevFileSegmentType_pic) {
            binding.emptyview.setEmptyInfo(R.string.hw_user_album_null_pic_text, R.mipmap.blank_new_bg);
        } else if (fileType == LuDeviceFileActivity.LuDevFileSegmentType_video) {
            binding.emptyview.setEmptyInfo(R.string.hw_user_album_null_video_text, R.mipmap.blank_new_bg);
        } else if (fileType == LuDeviceFileActivity.LuDevFileSegmentType_lock) {
            binding.emptyview.setEmptyInfo(R.string.hw_user_album_null_lock_video_text, R.mipmap.blank_new_bg);
        } else if (fileType == LuDeviceFileActivity.LuDevFileSegmentType_gps) {
            binding.emptyview.setEmptyInfo(R.string.hw_user_album_null_gps_text, R.mipmap.blank_new_bg);
        }

        mListAdapter = new LuSettingAdapter(m_context);
        mListAdapter.setInterface(this);
        binding.listview.setEmptyView(binding.emptyview);
        binding.listview.setAdapter(mListAdapter);
        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                itemClickedAction(position);
            }
        });


        // These are static fields of the refresh library, so the texts apply app-wide; they are
        // set before the header and footer below are constructed.
        ClassicsHeader.REFRESH_HEADER_PULLING = getString(R.string.lu_message_pull_down);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.lu_message_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.lu_message_release_to_refresh);

        ClassicsFooter.REFRESH_FOOTER_PULLING = getString(R.string.lu_message_pull_up);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.lu_message_release_to_refresh);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.lu_message_loading);
        // Load-more then starts only when the user pulls up, not when the list is scrolled to its
        // end.
        binding.refreshLayout.setEnableAutoLoadMore(false);
        ClassicsHeader header = new ClassicsHeader(m_context);
        header.setEnableLastTime(false);
        header.setFinishDuration(0);
        binding.refreshLayout.setRefreshHeader(header);
        ClassicsFooter footer = new ClassicsFooter(m_context);
        footer.setFinishDuration(0);
        binding.refreshLayout.setRefreshFooter(footer);

        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // The spinner is closed at once, and the actual reload is left to the host; with a
                // finish duration of 0 the header snaps back immediately.
                layout.finishRefresh();
                if (mInterface != null) {
                    mInterface.refreshAction();
                }
            }
        });
        binding.refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout layout) {
                layout.finishLoadMore();
                if (mInterface != null) {
                    mInterface.pullupAction();
                }
            }
        });
    }

    public void setInterface(LuDeviceFileFragmentInterface delegate) {
        mInterface = delegate;
    }

    /**
     * Entering or leaving edit mode always clears every selection and blocks both pull gestures
     * while editing. For example, with enableLoadMore true, setEdit(true) turns load-more off and
     * setEdit(false) turns it back on.
     */
    public void setEdit(boolean edit) {
        isEdit = edit;
        for (LuDevFileModel model : mDataSource) {
            model.isChecked = false;
        }

        binding.refreshLayout.setEnableRefresh(!edit);
        binding.refreshLayout.setEnableLoadMore(!edit && enableLoadMore);

        mListAdapter.notifyDataSetChanged();
    }

    public void selectAll(boolean selectAll) {
        for (LuDevFileModel model : mDataSource) {
            model.isChecked = selectAll;
        }

        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the contents under the list's lock and rebuilds the rows in the same step, so the
     * rows and models stay index-aligned.
     */
    public void setDataSource(List<LuDevFileModel> models) {
        synchronized (mDataSource) {
            mDataSource.clear();
            mDataSource.addAll(models);
            reloadData();
        }
    }

    public int getSelectCount() {
        int selectCount = 0;
        for (LuDevFileModel model : mDataSource) {
            if (model.isChecked) {
                ++selectCount;
            }
        }
        return selectCount;
    }

    public int fileCount() {
        return mDataSource.size();
    }

    public List<LuDevFileModel> getDataSource() {
        return mDataSource;
    }

    /**
     * Before the view exists the flag is not stored at all, so a value passed at that point is
     * lost.
     */
    public void setNeedUpRefresh(boolean uprefresh) {
        if (mRootView == null) {
            return;
        }
        enableLoadMore = uprefresh;
        binding.refreshLayout.setEnableLoadMore(uprefresh);
    }

    /**
     * Re-applies the stored flag to the layout, for example after edit mode or a view rebuild.
     */
    public void setNeedUpRefresh() {
        setNeedUpRefresh(enableLoadMore);
    }

    /**
     * Does nothing until the view exists; otherwise it rebuilds every row descriptor from
     * mDataSource and hands the list to the adapter.
     */
    public void reloadData() {
        if (mRootView == null) {
            return;
        }
        synchronized (mDataList) {
            mDataList.clear();
            for (int i = 0; i < mDataSource.size(); i++) {
                // GPS files (type 3) use cell type 10, all others cell type 5
                if (mDataSource.get(i).fileType == LuDevFileManager.LuDevFileType_gps) {
                    mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_device_gps_file, "" + i, true));
                } else {
                    mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_device_file, "" + i, true));
                }
            }
            mListAdapter.setDataList(mDataList);
        }
    }

    /**
     * Updates one row in place without rebinding the list; tag is the row position. Rows outside
     * the visible range are skipped and show their state when next bound. For example, with
     * positions 4–9 visible, tag 6 maps to child 2.
     */
    public void updateDownloadState(int state, int progress, String tips, int tag) {
        if (tag < binding.listview.getFirstVisiblePosition() || tag > binding.listview.getLastVisiblePosition()) {
            return;
        }
        int index = tag - binding.listview.getFirstVisiblePosition();
        View view = binding.listview.getChildAt(index);
        // GPS rows use a different holder and have no download display, so the type check also
        // skips them.
        if (view != null && view.getTag() instanceof LuDeviceFileItemHolder) {
            LuDeviceFileItemHolder holder = (LuDeviceFileItemHolder) view.getTag();
            holder.updateDownloadState(m_context, state, progress, tips);
        }
    }

    /**
     * viewType is used as the row position, which selects the descriptor and thus the holder type;
     * any other cell type gets null, which updateHolder then ignores.
     */
    @Override
    public Object createHolder(int viewType, View cellView) {
        LuSettingItem item = mDataList.get(viewType);
        if (item.celltype == LuSettingItem.LuSettingItemType_device_file) {
            LuDeviceFileItemHolder holder = new LuDeviceFileItemHolder(m_context, cellView);
            // All three buttons share this fragment as listener; onClick relies on each button's
            // tag being the row index.
            holder.btn_delete.setOnClickListener(this);
            holder.btn_lock.setOnClickListener(this);
            holder.btn_download.setOnClickListener(this);
            return holder;
        } else if (item.celltype == LuSettingItem.LuSettingItemType_device_gps_file) {
            return new LuDeviceGPSFileItemHolder(m_context, cellView);
        }

        return null;
    }

    @Override
    public void updateHolder(int viewType, Object viewHolder) {
        if (viewHolder == null) {
            return;
        }
        LuSettingItem item = mDataList.get(viewType);
        if (item == null) {
            return;
        }
        if (item.celltype == LuSettingItem.LuSettingItemType_device_file) {
            LuDeviceFileItemHolder holder = (LuDeviceFileItemHolder) viewHolder;
            holder.setEdit(isEdit);
            holder.setModel(m_context, mDataSource.get(viewType), viewType);
            holder.setTag(viewType);
        } else if (item.celltype == LuSettingItem.LuSettingItemType_device_gps_file) {
            LuDeviceGPSFileItemHolder holder = (LuDeviceGPSFileItemHolder) viewHolder;
            holder.setEdit(isEdit);
            holder.setModel(m_context, mDataSource.get(viewType), viewType);

        }
    }

    /**
     * index is the list position and maps directly to mDataSource.
     */
    public void itemClickedAction(int index) {
        LuDevFileModel model = mDataSource.get(index);
        if (isEdit) {
            model.isChecked = !model.isChecked;
            mListAdapter.notifyDataSetChanged();

            // Tells the host whether everything or nothing is now selected: with 3 files and 3
            // checked it reports (true, false), and after unchecking all it reports (false, true).
            int selectedCount = getSelectCount();
            if (mInterface != null) {
                mInterface.updateSelectCount((selectedCount == mDataSource.size()), selectedCount == 0);
            }
        } else {
            if (model.fileType == LuDevFileManager.LuDevFileType_gps) {
                if (mInterface != null) {
                    mInterface.willPlayGPSFile(model);
                }
                return;
            }
            //4 下载完成
            if (model.downloadState != LuDevFileManager.LuDownloadState_succeed) {
                //连接AP后设备在线则从网络播放，否则提示下载
                if (LuPPCSDataCenter.getInstance().isAPModeWifi()) {
                    // The device query runs off the main thread; its result is posted back through
                    // the root view's handler so activities are started on the UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // A null or imei-less reply means the device did not answer as online,
                            // and the user is asked to download instead.
                            JSONObject devinfo = LuSMServerCenter.getInstance().getNVTDevidInfo(500);
                            // A view that has left the screen meanwhile has no handler: nothing opens.
                            Handler handler = mRootView.getHandler();
                            if (handler == null) return;
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (devinfo != null && devinfo.has("imei")) {
                                        if (model.fileType == LuDevFileManager.LuDevFileType_video || model.fileType == LuDevFileManager.LuDevFileType_lock_video) {
                                            // Playback input goes through static fields, always as
                                            // a pair: a remote URL with no local model here, and a
                                            // local model with no URL for downloaded files.
                                            LuPlaybackActivity.localModel = null;
                                            LuPlaybackActivity.httpUrl = model.downloadUrlStr;
                                            LuUtils.gotoActivity(m_context, LuPlaybackActivity.class, null);
                                        } else {
                                            if (model.fileType == LuDevFileManager.LuDevFileType_picture) {
                                                // The preview receives parallel single-entry lists:
                                                // the remote URL to show, the local path it would be
                                                // saved to, and the file id, starting at index 0.
                                                ArrayList<String> array = new ArrayList<>();
                                                ArrayList<String> localArray = new ArrayList<>();
                                                array.add(model.downloadUrlStr);
                                                localArray.add(model.targetPath);
                                                Bundle bd = new Bundle();
                                                bd.putInt("index", 0);
                                                bd.putStringArrayList("dataArray", array);
                                                bd.putStringArrayList("localPathArray", localArray);
                                                bd.putStringArrayList("fileidArray", new ArrayList<>(Arrays.asList(model.fileID)));
                                                bd.putInt("previewType", LuLocalImagePreviewActivity.LuLocalImagePreviewType_device);
                                                LuUtils.gotoActivity(m_context, LuLocalImagePreviewActivity.class, bd);
                                            }
                                        }
                                    } else {
                                        // File types other than video, locked video and picture do
                                        // nothing when the device is online.
                                        showNeedDownload(model);
                                    }
                                }
                            }, 0);

                        }
                    }).start();
                } else {
                    showNeedDownload(model);
                }
            } else {
                //本地浏览
                if (model.fileType == LuDevFileManager.LuDevFileType_video || model.fileType == LuDevFileManager.LuDevFileType_lock_video) {
                    // The local record is looked up by file id in the SQLite store of downloaded
                    // files.
                    LuPlaybackActivity.localModel = LuLocalFileSQLiteOpenHelper.getInstance(m_context).queryFileByFileID(model.fileID);
                    LuPlaybackActivity.httpUrl = null;
                    LuUtils.gotoActivity(m_context, LuPlaybackActivity.class, null);
                } else {
                    if (model.fileType == LuDevFileManager.LuDevFileType_picture) {
                        ArrayList<String> array = new ArrayList<>();
                        ArrayList<String> localArray = new ArrayList<>();
                        // Once downloaded, the local path serves as both the display source and
                        // the local path.
                        array.add(model.targetPath);
                        localArray.add(model.targetPath);
                        Bundle bd = new Bundle();
                        bd.putInt("index", 0);
                        bd.putStringArrayList("dataArray", array);
                        bd.putStringArrayList("localPathArray", localArray);
                        bd.putStringArrayList("fileidArray", new ArrayList<>(Arrays.asList(model.fileID)));
                        bd.putInt("previewType", LuLocalImagePreviewActivity.LuLocalImagePreviewType_device);
                        LuUtils.gotoActivity(m_context, LuLocalImagePreviewActivity.class, bd);
                    }
                }
            }
        }
    }

    /**
     * Only reached for files not yet downloaded. A file that never started or that failed can be
     * queued through a confirm dialog, and only the confirm button triggers willDownloadFile. Any
     * other state just gets an informational dialog asking to wait for the download to finish.
     */
    void showNeedDownload(LuDevFileModel model) {
        if (model.downloadState == LuDevFileManager.LuDownloadState_none || model.downloadState == LuDevFileManager.LuDownloadState_failed) {
            LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.need_download_file), getString(R.string.lu_cancel), getString(R.string.need_download_file_confirm), new LuDialogInterface() {
                @Override
                public void didClickedIndex(int index) {
                    if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                        if (mInterface != null) {
                            mInterface.willDownloadFile(model);
                        }
                    }
                }
            });
        } else {
            LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), getString(R.string.wait_download_finish), null);
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked button's tag is cast to Integer as the row index, so a button without an
        // integer tag would fail here.
        int resId = v.getId();
        if (resId == R.id.btn_delete) {
            LuDevFileModel model = mDataSource.get((Integer) v.getTag());
            if (mInterface != null) {
                mInterface.willDeleteFile(model);
            }
        } else if (resId == R.id.btn_lock) {
            LuDevFileModel model = mDataSource.get((Integer) v.getTag());
            if (mInterface != null) {
                mInterface.willLockFile(model);
            }
        } else if (resId == R.id.btn_download) {
            LuDevFileModel model = mDataSource.get((Integer) v.getTag());
            if (mInterface != null) {
                mInterface.willDownloadFile(model);
            }
        }
    }

    /**
     * Implemented by the host screen, which performs the actual device operations and refreshes;
     * the fragment only reports the model involved.
     */
    public interface LuDeviceFileFragmentInterface {
        void pullupAction();

        void refreshAction();

        void willDeleteFile(LuDevFileModel model);

        void willLockFile(LuDevFileModel model);

        void willDownloadFile(LuDevFileModel model);

        void willPlayGPSFile(LuDevFileModel model);

        /**
         * Called after every selection toggle in edit mode with flags for all checked and none
         * checked.
         */
        void updateSelectCount(boolean allSelected, boolean allDeselected);
    }
}
