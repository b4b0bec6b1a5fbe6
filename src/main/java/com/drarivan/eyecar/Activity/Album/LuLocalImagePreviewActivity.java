package com.drarivan.eyecar.Activity.Album;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuBasicApplication;
import com.drarivan.eyecar.Tools.LuFileManager;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.View.LuAlbumToolView;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.View.ZoomImageView;
import com.drarivan.eyecar.databinding.ActivityLocalImagePreviewBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class LuLocalImagePreviewActivity extends LuBasicActivity implements ViewPager.OnPageChangeListener, LuAlbumToolView.LuAlbumToolViewCallback {

    /**
     * Only the local and cloud types show the tool view; the message and device types hide it.
     */
    public static final int LuLocalImagePreviewType_local = 0;      // 本地
    public static final int LuLocalImagePreviewType_cloud = 1;      // 云服务
    public static final int LuLocalImagePreviewType_message = 2;    // 消息记录
    public static final int LuLocalImagePreviewType_device = 3;     // 设备存储

    /**
     * Reset in onCreate and set after each successful delete. It is public and static, so other
     * classes can read it after this activity closes.
     */
    public static boolean didDeleteFile = false;

    ActivityLocalImagePreviewBinding binding;

    /**
     * These lists are parallel with mFileIDArr and mLocalPathUrls: the same index refers to the
     * same image.
     */
    ArrayList<String> mImageUrls = null;
    ArrayList<String> mLocalPathUrls = null;
    ArrayList<String> mFileIDArr = null;
    ImagePagerAdapter mPagerAdapter = null;
    public int mCurIndex = 0;
    String mTitle = null;
    LuCameraModel mCamModel = null;
    int previewType = LuLocalImagePreviewType_local;

    /**
     * 初始化赋值
     *
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLocalImagePreviewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        translucentStatusBar(true);
        // Cleared on every creation so an earlier preview's delete does not carry over.
        didDeleteFile = false;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mImageUrls = extras.getStringArrayList("dataArray");
            mFileIDArr = extras.getStringArrayList("fileidArray");
            mLocalPathUrls = extras.getStringArrayList("localPathArray");
            String imei = extras.getString("imei");
            // Without an "imei" extra, mCamModel stays null. It is used only by the remote delete
            // path in doDeleteFile.
            if (imei != null)
                mCamModel = LuPPCSDataCenter.getInstance().camModelForIMEI(imei);
            mCurIndex = extras.getInt("index", 0);
            mTitle = extras.getString("title", null);
            previewType = extras.getInt("previewType", LuLocalImagePreviewType_local);
        }
        applayCustomActionBar("");
        updateTitle();
        setupSubviews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Share calls set this flag to true before leaving the app. It is set back to false here
        // when the activity is visible again.
        LuBasicApplication.shareInstance().isIgnoreAutoExitAPP = false;
    }

    @Override
    public void setupSubviews() {
        mPagerAdapter = new ImagePagerAdapter(mImageUrls);
        binding.viewpager.setAdapter(mPagerAdapter);
        binding.viewpager.setCurrentItem(mCurIndex);
        binding.viewpager.addOnPageChangeListener(this);
        binding.toolview.setToolViewType(LuAlbumToolView.LuToolViewType_del_save_share);
        binding.toolview.setInterface(this);
        binding.toolview.setEnabled(true);
        binding.toolview.setClearBackground();
        if (previewType == LuLocalImagePreviewType_local || previewType == LuLocalImagePreviewType_cloud) {
            binding.toolview.setVisibility(View.VISIBLE);
        } else
            binding.toolview.setVisibility(View.GONE);
    }

    /**
     * An explicit title wins. Otherwise the title shows position over count; for example,
     * mCurIndex 2 of 5 images gives "3/5". Locale.ENGLISH keeps the digits ASCII.
     */
    public void updateTitle() {
        if (mTitle != null) {
            ((LuActionBar) mActionBar).setTitle(mTitle);
        } else {
            ((LuActionBar) mActionBar).setTitle(String.format(Locale.ENGLISH, "%d/%d", mCurIndex + 1, mImageUrls.size()));
        }
    }

    @Override
    public void albumToolBtnAction(int button, boolean isSelectAll) {
        // The button mapping is 0 delete, 1 share and 2 save; other values are ignored.
        if (button == 0) {
            willDeleteFiles();
        } else if (button == 1) {
            willShareFiles();
        } else if (button == 2) {
            willSaveFiles();
        }
    }

    @Override
    public void onPageSelected(int position) {
        // This is the only place where mCurIndex follows swipes, and delete, share and save all
        // read it.
        mCurIndex = position;
        LuLog.i("pageActivity", "position:" + mCurIndex);
        updateTitle();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void willDeleteFiles() {
        LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_delete_sigle_picture), new LuDialogInterface() {
            @Override
            public void didClickedIndex(int index) {
                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                    doDeleteFile();
                }
            }
        });
    }

    public void willShareFiles() {
        final String path = mImageUrls.get(mCurIndex);
        // For a remote entry, the local copy at the same index is shared when it exists on disk.
        if (path.startsWith("http://")) {
            String p = mLocalPathUrls.get(mCurIndex);
            File f = new File(p);
            if (f.exists()) {
                LuBasicApplication.shareInstance().isIgnoreAutoExitAPP = true;
                LuUtils.shareImages(m_context, new ArrayList<>(Arrays.asList(p)), getString(R.string.hw_share));
            } else {
                // Otherwise the image is fetched on a worker thread, because future.get() blocks.
                // It is copied into TMP_FILE_PATH, named by the MD5 of Glide's cached file path
                // plus ".JPG". If the fetch fails, tmpPath stays null, nothing is shared, and the
                // loading dialog still closes.
                mDialog.showLoading(m_context, 0, null, null);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        FutureTarget<File> future = Glide.with(LuLocalImagePreviewActivity.this).asFile().load(path).submit();
                        String tmpPath = null;
                        try {
                            File file = future.get();
                            if (file != null) {
                                tmpPath = LuFileManager.TMP_FILE_PATH + MD5Util.MD5(file.getAbsolutePath()) + ".JPG";
                                LuFileManager.copyFile(file, new File(tmpPath));
                            }
                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        final String finalTmpPath = tmpPath;
                        // Sharing and closing the dialog touch the UI, so they are posted back to
                        // the main thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (finalTmpPath != null) {
                                    LuBasicApplication.shareInstance().isIgnoreAutoExitAPP = true;
                                    LuUtils.shareImages(m_context, new ArrayList<>(Arrays.asList(finalTmpPath)), getString(R.string.hw_share));
                                }
                                mDialog.close();
                            }
                        });
                    }
                }).start();
            }
        } else {
            // A local entry is itself a file path and is shared directly.
            LuBasicApplication.shareInstance().isIgnoreAutoExitAPP = true;
            LuUtils.shareImages(m_context, new ArrayList<>(Arrays.asList(mImageUrls.get(mCurIndex))), getString(R.string.hw_share));
        }
    }

    public void willSaveFiles() {
        // A web entry is saved from its local copy at the same index, as in willShareFiles; the
        // message tells whether the save worked.
        String path = mImageUrls.get(mCurIndex);
        File f = new File(path.startsWith("http://") ? mLocalPathUrls.get(mCurIndex) : path);
        // A missing file fails without calling saveFileToDCIMCamera.
        boolean saved = f.exists() && LuUtils.saveFileToDCIMCamera(m_context, f);
        showMessage(m_context, saved ? R.string.lu_save : R.string.hw_operation_failed);
    }

    /**
     * A remote entry is deleted on the server in an AsyncTask behind a loading dialog. A result of
     * 0 counts as success; any other value shows a failure and leaves the lists unchanged. A local
     * entry is looked up by file id and its row deleted only if found, but doDeleteSucceed runs
     * either way.
     */
    private void doDeleteFile() {
        String path = mImageUrls.get(mCurIndex);
        if (path.startsWith("http://")) {
            final String fileID = mFileIDArr.get(mCurIndex);
            AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    mDialog.showLoading(m_context, 0, null, null);
                }

                @Override
                protected Integer doInBackground(Void... params) {
                    // This path needs mCamModel, which only the "imei" extra provides.
                    return LuSMServerCenter.getInstance().deleteFiles(Arrays.asList(fileID), mCamModel.camPwd(), mCamModel.devId, mCamModel.getServerAddr());
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    mDialog.close();
                    if (integer == 0) {
                        doDeleteSucceed();
                    } else {
                        showMessage(m_context, getString(R.string.hw_operation_failed));
                    }
                }
            };
            task.execute();
        } else {
            String fileID = mFileIDArr.get(mCurIndex);
            LuLocalFileModel model = LuLocalFileSQLiteOpenHelper.getInstance(m_context).queryFileByFileID(fileID);
            if (model != null) {
                LuLocalFileSQLiteOpenHelper.getInstance(m_context).deleteFiles(new ArrayList<>(Arrays.asList(model)));
            }
            doDeleteSucceed();
        }
    }

    /**
     * Example: deleting index 2 of 3 images leaves 2, so mCurIndex is clamped to 1 and the title
     * shows "2/2". Deleting the only image clamps mCurIndex to -1, and finish() runs.
     */
    void doDeleteSucceed() {
        didDeleteFile = true;
        mImageUrls.remove(mCurIndex);
        mFileIDArr.remove(mCurIndex);
        // keep the local path list aligned with the image list
        if (mLocalPathUrls != null && mCurIndex < mLocalPathUrls.size()) {
            mLocalPathUrls.remove(mCurIndex);
        }
        if (mCurIndex >= mImageUrls.size()) {
            mCurIndex = mImageUrls.size() - 1;
        }
        showMessage(m_context, getString(R.string.hw_delete_succeed_hint));
        if (mImageUrls.size() > 0) {
            // The adapter already holds this same list object. notifyDataSetChanged, together with
            // POSITION_NONE, rebuilds the pages so the positions shifted by the removal show the
            // right images.
            mPagerAdapter.setDataList(mImageUrls);
            updateTitle();
        } else {
            finish();
        }
    }

    /**
     * Builds one ZoomImageView page per entry of mDatalist. mViews records the live view at each
     * position and drops it in destroyItem.
     */
    private class ImagePagerAdapter extends PagerAdapter {
        ArrayList<String> mDatalist = null;
        private SparseArray<View> mViews = new SparseArray<>();

        ImagePagerAdapter(ArrayList<String> arr) {
            super();
            mDatalist = arr;
        }

        public void setDataList(ArrayList<String> arr) {
            mDatalist = arr;
            notifyDataSetChanged();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            mViews.remove(position);
        }

        @Override
        public int getCount() {
            LuLog.d(TAG, "get count = " + mDatalist.size());
            return mDatalist.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = getLayoutInflater().inflate(R.layout.item_pager_image, container, false);
            ZoomImageView pagerItem = itemView.findViewById(R.id.zoom_image_view);
            String url = mDatalist.get(position);
            // A remote page loads the local copy when it exists and otherwise the URL; a local
            // entry loads its path.
            if (url.startsWith("http://")) {
                File l = new File(mLocalPathUrls.get(position));
                if (l.exists()) {
                    Glide.with(LuLocalImagePreviewActivity.this).load(l).into(pagerItem);
                } else {
                    Glide.with(LuLocalImagePreviewActivity.this).load(url).into(pagerItem);
                }
            } else {
                Glide.with(LuLocalImagePreviewActivity.this).load(url).into(pagerItem);
            }
            container.addView(itemView, 0);
            mViews.put(position, itemView);
            return itemView;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE for every page makes the pager recreate all pages on
            // notifyDataSetChanged, which a delete needs because later entries shift down one
            // index.
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own item view, as returned by instantiateItem.
            if (view == object) {
                return true;
            } else {
                return false;
            }
        }
    }
}
