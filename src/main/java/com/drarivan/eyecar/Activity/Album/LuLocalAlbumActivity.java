/*
 * Shows locally stored album files in four pages (photos, videos, lock videos and GPS files)
 * inside a ViewPager, with four segment buttons kept in step with the current page. The pager
 * adapter gets its fragments from this activity through the willGetItem and willGetCount
 * callbacks. Edit mode, select-all, delete and share all act only on the fragment of the current
 * page, looked up by the pager's current item in mFragmentList. Deleting removes the checked
 * entries from the SQLite helper first and then from the fragment. Each onStart clears static
 * fields on LuGPSFileActivity and reloads every page if that class's removal flag is set.
 */
package com.drarivan.eyecar.Activity.Album;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.drarivan.eyecar.Activity.DeviceFile.LuGPSFileActivity;
import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.Adapter.LuFragmentPagerAdapter;
import com.drarivan.eyecar.DataCenter.LuLocalFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.Fragment.LuAlbumFragment;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.View.LuAlbumToolView;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.databinding.ActivityDeviceFileBinding;

import java.util.ArrayList;
import java.util.List;

public class LuLocalAlbumActivity extends LuBasicActivity implements
        LuFragmentPagerAdapter.LuFragmentPagerAdapterCallback,
        ViewPager.OnPageChangeListener,
        LuAlbumToolView.LuAlbumToolViewCallback,
        View.OnClickListener,
        LuAlbumFragment.LuAlbumFragmentCallback {

    /**
     * These segment indices are also page indices into mFragmentList and the pager, because
     * setupSubviews adds the fragments in this same order: pic 0, video 1, lock 2, gps 3.
     */
    public static final int LuDevFileSegmentType_pic = 0;
    public static final int LuDevFileSegmentType_video = 1;
    public static final int LuDevFileSegmentType_lock = 2;
    public static final int LuDevFileSegmentType_gps = 3;

    ActivityDeviceFileBinding binding;

    /**
     * One fragment per segment. onClick, reloadData and getCurrentAlbumFragment index this list
     * directly, so its order must match the segment constants.
     */
    private List<LuAlbumFragment> mFragmentList = new ArrayList<LuAlbumFragment>();
    private LuFragmentPagerAdapter mPagerAdapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityDeviceFileBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applayCustomActionBar(getString(R.string.hw_segment_album));
        translucentStatusBar(true);
        ((LuActionBar)mActionBar).setNormalRightBtnSrc(R.mipmap.album_icon_edit);
        // Must run after the binding and the custom action bar exist, because it configures views
        // from both.
        setupSubviews();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // When the static removal flag on LuGPSFileActivity is set, all four pages are reloaded.
        // The flag is cleared before the reload, so each flag raise causes only one reload.
        if (LuGPSFileActivity.didRemoveFile) {
            LuGPSFileActivity.didRemoveFile = false;
            reloadData();
        }
        // These static references on LuGPSFileActivity are cleared every time this activity
        // starts, whether or not a reload happened.
        LuGPSFileActivity.devModel = null;
        LuGPSFileActivity.fileModel = null;
        LuGPSFileActivity.fileManager = null;
    }

    @Override
    public void setupSubviews() {
        // The tool view stays hidden until setEdit(true) shows it.
        binding.toolview.setVisibility(View.GONE);
        binding.toolview.setToolViewType(LuAlbumToolView.LuToolViewType_del_share);
        binding.toolview.setInterface(this);
        {
            LuAlbumFragment fragment = new LuAlbumFragment();
            fragment.fileType = LuLocalFileModel.LuLocalFileType_photo;
            fragment.setInterface(this);
            mFragmentList.add(fragment);
        }
        {
            LuAlbumFragment fragment = new LuAlbumFragment();
            fragment.fileType = LuLocalFileModel.LuLocalFileType_video;
            fragment.setInterface(this);
            mFragmentList.add(fragment);
        }
        {
            LuAlbumFragment fragment = new LuAlbumFragment();
            fragment.fileType = LuLocalFileModel.LuLocalFileType_lock_video;
            fragment.setInterface(this);
            mFragmentList.add(fragment);
        }
        {
            LuAlbumFragment fragment = new LuAlbumFragment();
            fragment.fileType = LuLocalFileModel.LuLocalFileType_gps;
            fragment.setInterface(this);
            mFragmentList.add(fragment);
        }

        FragmentManager fm = getSupportFragmentManager();
        // The adapter pulls fragments through willGetItem and willGetCount, so mFragmentList must
        // be filled before setAdapter runs.
        mPagerAdapter = new LuFragmentPagerAdapter(fm, 1);
        mPagerAdapter.setInterface(this);
        // With four pages, a limit of 4 (anything of 3 or more would do) keeps every page
        // instantiated, so switching segments does not recreate fragments.
        binding.viewpager.setOffscreenPageLimit(4);
        binding.viewpager.setAdapter(mPagerAdapter);
        binding.viewpager.setCurrentItem(0);
        binding.viewpager.addOnPageChangeListener(this);
        binding.segmentPicture.setOnClickListener(this);
        binding.segmentVideo.setOnClickListener(this);
        binding.segmentLock.setOnClickListener(this);
        binding.segmentGps.setOnClickListener(this);
        // Matches setCurrentItem(0) so the picture segment starts highlighted.
        selectSegment(0);
    }

    /**
     * For an index from 0 to 3, exactly one segment is selected; any other value clears all four.
     */
    void selectSegment(int index) {
        binding.segmentPicture.setSelected(index == LuDevFileSegmentType_pic);
        binding.segmentVideo.setSelected(index == LuDevFileSegmentType_video);
        binding.segmentLock.setSelected(index == LuDevFileSegmentType_lock);
        binding.segmentGps.setSelected(index == LuDevFileSegmentType_gps);
    }

    public void autoEnableEdit() {
        int count = getCurrentAlbumFragment().fileCount();
        ((LuActionBar)mActionBar).enableEdit(count > 0);
    }

    /**
     * There is no bounds check. It relies on the pager's item count equalling
     * mFragmentList.size(), which willGetCount guarantees.
     */
    public LuAlbumFragment getCurrentAlbumFragment() {
        int curIndex = binding.viewpager.getCurrentItem();
        return mFragmentList.get(curIndex);
    }

    void didUpdateSegmentIndex() {
        updateCountInfo();
    }

    /**
     * Select-all shows as on only when every file is checked. Example: 3 files with 3 checked
     * gives true, and 2 checked gives false. An empty page gives 0 == 0, so select-all is set
     * while the edit button is disabled.
     */
    void updateCountInfo() {
        int allCount = getCurrentAlbumFragment().fileCount();
        ((LuActionBar)mActionBar).enableEdit(allCount > 0);
        int selCount = 0;
        List<LuLocalFileModel> datas = getCurrentAlbumFragment().getDataSource();
        for (LuLocalFileModel model : datas) {
            if (model.isChecked) {
                selCount++;
            }
        }
         ((LuActionBar)mActionBar).setSelectAll(allCount == selCount);
    }

    @Override
    public Fragment willGetItem(int position) {
        return mFragmentList.get(position);
    }

    @Override
    public void willInstantiateItem(Object object, int position) {
    }

    @Override
    public int willGetCount() {
        return mFragmentList.size();
    }

    /**
     * Reloads all four pages, not only the visible one. The edit button then follows the current
     * page's file count.
     */
    void reloadData()
    {
        mFragmentList.get(0).reloadData();
        mFragmentList.get(1).reloadData();
        mFragmentList.get(2).reloadData();
        mFragmentList.get(3).reloadData();
        autoEnableEdit();
    }

    /**
     * Runs on every scroll frame, where position is the page at the left edge. The segment
     * highlight and edit button therefore update during a drag, not only when the page settles.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        selectSegment(position);
        autoEnableEdit();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void willEnterEditMode(boolean isEdit) {
        setEdit(isEdit);
    }

    @Override
    public void willSelectAll(boolean isSelectAll) {
        selectAll(isSelectAll);
    }

    public void setEdit(boolean enable) {
        //空文件时不进入编辑模式
        if (enable && (getCurrentAlbumFragment().fileCount() == 0))
            return;
        ((LuActionBar)mActionBar).setEdit(enable);
        // The current fragment switches its own edit state. The tool view is shown but disabled
        // until updateSelectCount enables it for a non-empty selection.
        getCurrentAlbumFragment().setEdit(enable);
        binding.toolview.setVisibility(enable ? View.VISIBLE : View.GONE);
        binding.toolview.setEnabled(false);
        // Paging is locked while editing, so the fragment being edited stays the current one for
        // select-all, delete and share.
        binding.viewpager.setScroll(!enable);
    }

    /**
     * Passes !select as isSelectNoFile: selecting all enables the tool view, and clearing the
     * selection disables it.
     */
    public void selectAll(boolean select) {
        updateSelectCount(select, !select);
        getCurrentAlbumFragment().selectAll(select);
    }

    /**
     * The fragment calls this through the callback interface as checks change, and selectAll also
     * calls it directly.
     */
    @Override
    public void updateSelectCount(boolean isSelectAll, boolean isSelectNoFile) {
        ((LuActionBar)mActionBar).setSelectAll(isSelectAll);
        binding.toolview.setEnabled(!isSelectNoFile);
    }

    @Override
    public void onClick(View view) {
        // Segment taps are ignored in edit mode, which matches the locked pager.
        boolean isEditMode = ((LuActionBar)mActionBar).isEdit();
        if (isEditMode) {
            return;
        }
        int viewId = view.getId();
        if (viewId == R.id.segment_picture) {
            selectSegment(0);
            // Jumps without animation. didUpdateSegmentIndex then refreshes the edit and
            // select-all state for the new page.
            binding.viewpager.setCurrentItem(0, false);
            didUpdateSegmentIndex();
        }
        else if (viewId == R.id.segment_video) {
            selectSegment(1);
            binding.viewpager.setCurrentItem(1, false);
            didUpdateSegmentIndex();
        }
        else if (viewId == R.id.segment_lock) {
            selectSegment(2);
            binding.viewpager.setCurrentItem(2, false);
            didUpdateSegmentIndex();
        }
        else if (viewId == R.id.segment_gps) {
            {
                selectSegment(3);
                binding.viewpager.setCurrentItem(3, false);
                didUpdateSegmentIndex();
            }
        }
    }

    /**
     * An empty list returns at once with no message. Otherwise the database rows are deleted first
     * and then the fragment's list. If the fragment returns 0, edit mode ends.
     */
    void doDeleteFile(final List<LuLocalFileModel> delArr) {
        if (delArr.size() == 0) {
            return ;
        }

        LuLocalFileSQLiteOpenHelper.getInstance(m_context).deleteFiles(delArr);
        int count = getCurrentAlbumFragment().deleteFiles(delArr);
        if (count == 0) {
            setEdit(false);
        }
        showMessage(m_context, getString(R.string.lu_download_delete_file_succeed));
    }

    @Override
    public void albumToolBtnAction(int button, boolean isSelectAll) {
        // The checked items are collected before the dialog opens. The confirm callback deletes
        // this captured list.
        final List<LuLocalFileModel> delArr = new ArrayList<>();
        List<LuLocalFileModel> datas = getCurrentAlbumFragment().getDataSource();
        for (LuLocalFileModel model : datas)
        {
            if (model.isChecked)
            {
                delArr.add(model);
            }
        }
        // Button 0 deletes after confirmation and button 1 shares; any other value does nothing.
        if (button == 0) {
            LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.hw_user_album_delete_confirm), new LuDialogInterface() {
                @Override
                public void didClickedIndex(int index) {
                    if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                        doDeleteFile(delArr);
                    }
                }
            });
        } else if (button == 1) {
            ArrayList<String> shareArr = new ArrayList<>();
            datas = getCurrentAlbumFragment().getDataSource();
            for (LuLocalFileModel model : datas)
            {
                if (model.isChecked)
                {
                    shareArr.add(model.filePath);
                }
            }
            // The share call is chosen by page: the picture page shares images, the video and lock
            // pages share videos, and the GPS page uses the generic file share.
            int curIndex = binding.viewpager.getCurrentItem();
            if (curIndex == LuDevFileSegmentType_pic) {
                LuUtils.shareImages(m_context, shareArr, getString(R.string.hw_share));
            } else if (curIndex == LuDevFileSegmentType_video || curIndex == LuDevFileSegmentType_lock) {
                LuUtils.shareVideos(m_context, shareArr, getString(R.string.hw_share));
            } else {
                LuUtils.shareFiles(m_context, shareArr, getString(R.string.hw_share));
            }
        }
    }
}
