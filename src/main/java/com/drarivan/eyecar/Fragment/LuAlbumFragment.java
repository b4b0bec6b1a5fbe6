/*
 * Lists one type of locally saved file, chosen by fileType, in a grid backed by rows from
 * LuLocalFileSQLiteOpenHelper. The view is inflated once. setupSubviews sets the empty-state text
 * for that type, attaches the adapter and click listeners, and loads the first data. mDataSource
 * is shared by the adapter and by the selection methods. In edit mode a tap toggles an item's
 * isChecked flag and reports the counts to the host callback; otherwise a tap opens a GPS,
 * playback or image preview screen. fileType is read during setupSubviews and every reload, so it
 * must be set before onCreateView runs.
 */
package com.drarivan.eyecar.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drarivan.eyecar.Activity.Album.LuLocalImagePreviewActivity;
import com.drarivan.eyecar.Activity.Album.LuPlaybackActivity;
import com.drarivan.eyecar.Activity.DeviceFile.LuGPSFileActivity;
import com.drarivan.eyecar.DataCenter.LuLocalFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.GirdView.LuAlbumGridView.LuGridAdapter;
import com.drarivan.eyecar.databinding.FragmentLocalAlbumBinding;

import java.util.ArrayList;
import java.util.List;

public class LuAlbumFragment extends LuBasicFragment {

    FragmentLocalAlbumBinding binding;
    public int fileType;
    /**
     * Keeps the inflated view, so a later onCreateView returns the same tree without wiring the
     * listeners or loading the data again.
     */
    private View mRootView = null;
    private LuGridAdapter mGridAdp = null;
    private List<LuLocalFileModel> mDataSource = new ArrayList<>();
    private LuAlbumFragmentCallback mInterface = null;
    /**
     * Decides whether a tap toggles selection or opens the file. It is changed only through
     * setEdit.
     */
    boolean isEdit = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        LuLog.d(TAG, "onCreateView...." + fileType);
        if (mRootView == null) {
            binding = FragmentLocalAlbumBinding.inflate(inflater, container, false);
            mRootView = binding.getRoot();
            setupSubviews();
        }
        return mRootView;
    }

    void setupSubviews() {
        // Picks the empty-state message for the current type. Any other fileType value sets no
        // empty info.
        if (fileType == LuLocalFileModel.LuLocalFileType_photo) {
            binding.emptyview.setEmptyInfo(R.string.hw_user_album_null_pic_text, R.mipmap.blank_new_bg);
        } else if (fileType == LuLocalFileModel.LuLocalFileType_video) {
            binding.emptyview.setEmptyInfo(R.string.hw_user_album_null_video_text, R.mipmap.blank_new_bg);
        } else if (fileType == LuLocalFileModel.LuLocalFileType_lock_video) {
            binding.emptyview.setEmptyInfo(R.string.hw_user_album_null_lock_video_text, R.mipmap.blank_new_bg);
        } else if (fileType == LuLocalFileModel.LuLocalFileType_gps) {
            binding.emptyview.setEmptyInfo(R.string.hw_user_album_null_gps_text, R.mipmap.blank_new_bg);
        }
        // m_context comes from LuBasicFragment.onCreate, which runs before onCreateView.
        mGridAdp = new LuGridAdapter(m_context, binding.girdview, false);
        // The grid shows emptyview whenever the adapter has no items.
        binding.girdview.setEmptyView(binding.emptyview);
        binding.girdview.setAdapter(mGridAdp);

        binding.girdview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LuLog.d(TAG, "onItemClick " + position);
                itemClickedAction(position);
            }
        });

        binding.girdview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                LuLog.d(TAG, "onItemLongClick " + position);
                if (mInterface != null) {
                    mInterface.willEnterEditMode(true);
                }
                // Returning false leaves the long press unconsumed. Only the host is asked to
                // enter edit mode; the fragment's isEdit changes later through setEdit.
                return false;
            }
        });
        // Loads the rows only after the adapter is attached, so setList has a grid to refresh.
        reloadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mGridAdp.removeReceivers();
    }

    public void setInterface(LuAlbumFragmentCallback inter) {
        mInterface = inter;
    }

    /**
     * Returns 0 and keeps the current list when there is no context. Otherwise mDataSource is
     * rebound to the query result, so a list obtained earlier from getDataSource is no longer the
     * one the grid shows.
     */
    public int reloadData() {
        if (m_context == null) {
            return 0;
        }
        mDataSource = LuLocalFileSQLiteOpenHelper.getInstance(m_context).queryAll(null, fileType);
        mGridAdp.setList(mDataSource);
        return mDataSource.size();
    }

    /**
     * Counts the last loaded list without querying again.
     */
    public int fileCount() {
        return mDataSource.size() ;
    }

    public int getSelectCount() {
        int count = 0;
        for (LuLocalFileModel item : mDataSource) {
            if (item.isChecked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Sets every item's flag and refreshes the grid. The host callback is not told of the new
     * count.
     */
    public void selectAll(boolean yesOrNo) {
        for (LuLocalFileModel item : mDataSource) {
            item.isChecked = yesOrNo;
        }
        mGridAdp.notifyDataSetChanged();
    }

    /**
     * Removes the matching models from memory only, with no database call here, then returns how
     * many remain.
     */
    public int deleteFiles(List<LuLocalFileModel> fileList) {
        synchronized (mDataSource) {
            mDataSource.removeAll(fileList);
            mGridAdp.setList(mDataSource);
        }
        return mDataSource.size();
    }

    /**
     * Clears every selection both when entering and when leaving edit mode.
     */
    public void setEdit(boolean enable) {
        isEdit = enable;
        for (LuLocalFileModel fileModel : mDataSource) {
            fileModel.isChecked = false;
        }
        mGridAdp.setEdit(enable);
    }

    /**
     * Returns the live list, so changes to isChecked made by the caller show up in the grid.
     */
    public List<LuLocalFileModel> getDataSource() {
        return mDataSource;
    }

    public void itemClickedAction(int position) {
        // position indexes mDataSource directly, so the grid order must match the list order.
        LuLocalFileModel fileModel = mDataSource.get(position);
        if (isEdit) {
            fileModel.isChecked =! fileModel.isChecked;
            if (mInterface != null) {
                int selectCount = getSelectCount();
                // With 3 items: 3 checked sends (true, false), none checked sends (false, true),
                // and 1 checked sends (false, false).
                mInterface.updateSelectCount( selectCount == mDataSource.size(),
                        selectCount == 0);
            }
            mGridAdp.notifyDataSetChanged();
        } else {
            if (fileModel.fileType == LuLocalFileModel.LuLocalFileType_gps) {
                // The GPS screen gets a fresh database row looked up by fileID, handed over
                // through a static field instead of intent extras.
                LuGPSFileActivity.fileModel = LuLocalFileSQLiteOpenHelper.getInstance(m_context).queryFileByFileID(fileModel.fileID);
                LuUtils.gotoActivity(m_context, LuGPSFileActivity.class, null);
            } else if (fileModel.fileType == LuLocalFileModel.LuLocalFileType_video ||
                        fileModel.fileType == LuLocalFileModel.LuLocalFileType_lock_video) {
                LuPlaybackActivity.localModel = fileModel;
                // The model is handed over through static fields, and httpUrl is set to null
                // before each launch.
                LuPlaybackActivity.httpUrl = null;
                LuUtils.gotoActivity(m_context, LuPlaybackActivity.class, null);
            }  else if (fileModel.fileType == LuLocalFileModel.LuLocalFileType_photo) {
                // Builds parallel lists over the whole list so the preview can page through every
                // file. Both path lists get the same filePath.
                ArrayList<String> onlineFiles = new ArrayList<>();
                ArrayList<String> localFiles = new ArrayList<>();
                ArrayList<String> fileIDs = new ArrayList<>();
                int index = 0;
                for (LuLocalFileModel item : mDataSource) {
                    onlineFiles.add(item.filePath);
                    localFiles.add(item.filePath );
                    fileIDs.add(item.fileID);
                    // Matches the tapped item by identity. Tapping the third item gives index 2.
                    if (fileModel == item) {
                        index = mDataSource.indexOf(item);
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putInt("index", index);
                bundle.putStringArrayList("dataArray", onlineFiles);
                bundle.putStringArrayList("localPathArray", localFiles);
                bundle.putStringArrayList("fileidArray", fileIDs);
                bundle.putInt("previewType", LuLocalImagePreviewActivity.LuLocalImagePreviewType_device);
                LuUtils.gotoActivity(m_context, LuLocalImagePreviewActivity.class, bundle);
            }
        }
    }

    /**
     * Implemented by the hosting screen to keep its edit controls in step with the fragment.
     */
    public interface LuAlbumFragmentCallback {
        void willEnterEditMode(boolean edit);
        void updateSelectCount(boolean selectAll, boolean selectNone);
    }
}
