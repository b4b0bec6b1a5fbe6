/*
 * Keeps the device's paged file listings in four per-type lists and runs device file downloads one
 * at a time behind a waiting queue. A file is fetched in one of two ways. Over the P2P session,
 * handleDownloadData appends packets to a temp file tagged by a random userid. Over local-network
 * http, LuDownloadManager does the transfer and reports back through updateDownloadState. The
 * caller, worker threads and the data callbacks all share downloadModel, willDownloadFileArrM,
 * m_curUserid and the temp stream, and change them under globalLock. Ending the current file
 * through a data callback or cancelDownload starts a thread running audoDownloadNextFile, which
 * takes the next queued file.
 */
package com.drarivan.eyecar.DataCenter;

import android.content.Context;

import com.drarivan.eyecar.Tools.LuFileManager;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the http download callback, so LuDownloadManager can report state changes for the
 * current file into this manager.
 */
public class LuDevFileManager implements LuDownloadManager.LuDownloadManagerCallback {
    private static final String TAG = "LuDevFileManager";

    public static final int g_devfile_max_number_page = 30;
    public static final int eYJP2PFileOperate_unlock = 0;
    public static final int eYJP2PFileOperate_lock = 1;
    public static final int eYJP2PFileOperate_delete = 2;

    /**
     * File type codes: each selects one of the four lists below and is kept in
     * LuDevFileModel.fileType.
     */
    public static final int LuDevFileType_video = 1;
    public static final int LuDevFileType_lock_video = 2;
    public static final int LuDevFileType_gps = 3;
    public static final int LuDevFileType_picture = 4;

    /**
     * Receives every download state change together with the file's adapter position and type.
     * Calls often come from worker or P2P threads, and many are made while globalLock is held.
     */
    public interface LuDevFileManagerCallback {
        void updateDownloadState(int state, float progress, String fileID, int position, int fileTtype);
    }

    /**
     * Download states stored in LuDevFileModel.downloadState and passed to the callbacks. A queued
     * file is in wait, and doDownloadFile also shows wait until the first data or result arrives.
     */
    public static final int LuDownloadState_none = 0;
    public static final int LuDownloadState_failed = 1;
    public static final int LuDownloadState_downloading = 2;
    public static final int LuDownloadState_wait = 3;
    public static final int LuDownloadState_succeed = 4;

    private Context m_context;

    /**
     * Public listings per type, filled page by page by updateFileListInfo and edited by the delete
     * and lock methods; none of them is guarded by globalLock.
     */
    public List<LuDevFileModel> videoList = new ArrayList<>();
    public List<LuDevFileModel> imageList = new ArrayList<>();
    public List<LuDevFileModel> lockVideoList = new ArrayList<>();
    public List<LuDevFileModel> gpsList = new ArrayList<>();

    /**
     * The single file being fetched, where null means idle. startDownload, audoDownloadNextFile
     * and the end and cancel paths set or clear it under globalLock.
     */
    public LuDevFileModel downloadModel;
    public LuCameraModel camModel = null;

    /**
     * Page numbers last reported per file type, keyed by the type code.
     */
    private Map<Integer, Integer> totalPageDict = null;
    private Map<Integer, Integer> curPageDict = null;
    /**
     * Files waiting behind the current one in start order: index 0 is taken next, and
     * startDownload with isTop puts a file there.
     */
    private List<LuDevFileModel> willDownloadFileArrM = null;

    /**
     * Guards downloadModel, the queue, m_curUserid and the temp stream across the caller, download
     * threads and P2P data callbacks.
     */
    private Object globalLock = new Object();
    // P2P userid of the file currently being downloaded
    private int m_curUserid = -1;
    private LuDevFileManagerCallback mInterface = null;

    // temp file receiving the P2P download
    private FileOutputStream mOutputStream = null;
    private File mTempRecordFile = null;

    /**
     * Registers this manager with the shared LuDownloadManager, so http results reach
     * updateDownloadState. deInit undoes that and also drops the callback.
     */
    public LuDevFileManager(Context context, LuCameraModel model) {
        m_context = context;
        camModel = model;
        totalPageDict = new HashMap<>();
        curPageDict = new HashMap<>();
        willDownloadFileArrM = new ArrayList<>();
        LuDownloadManager.getInstance(m_context).setInterface(this);
    }

    public void setInterface(LuDevFileManagerCallback _interface) {
        mInterface = _interface;
    }
    public void deInit() {
        LuDownloadManager.getInstance(m_context).setInterface(null);
        setInterface(null);
    }

    /**
     * Merges one page of a file list reply into the list for its type. Page 1 clears the list
     * first, so a reload does not duplicate entries, and later pages append. Files with zero size
     * are dropped. Page numbers are stored even when result is non-zero. Returns true when the
     * reply held at least a full page, as a sign more may follow; a JSON error returns false.
     */
    public boolean updateFileListInfo(JSONObject infoDict) {
        boolean ret = false;

        try {
            int curPage = infoDict.getInt("curPage");// 当前第几页
            int totalPage = infoDict.getInt("totalPage");// 总共几页
            JSONArray arr = infoDict.getJSONArray("files");// 文件列表数组
            LuLog.d(TAG, "updateFileListInfo " + arr.length());

            int filetype = infoDict.getInt("type");
            int result = infoDict.getInt("result");
            List<LuDevFileModel> tempArr = null;

            if (filetype == LuDevFileType_video) {
                tempArr = videoList;
            } else if (filetype == LuDevFileType_picture) {
                tempArr = imageList;
            } else if (filetype == LuDevFileType_lock_video) {
                tempArr = lockVideoList;
            } else if (filetype == LuDevFileType_gps) {
                tempArr = gpsList;
            }

            if (curPage == 1) {
                LuLog.d(TAG, "加载的是第一页的数据，先清除旧的缓存");
                tempArr.clear();
            }

            if (result == 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject fileJson = arr.getJSONObject(i);


                    //不显示0M的文件
                    if (fileJson.optInt("filesize") == 0) continue;

                    LuDevFileModel devFileModel = new LuDevFileModel();
                    devFileModel.initWithP2PFileJson(m_context, fileJson, camModel.devId);
                    tempArr.add(devFileModel);
                }
            }

            totalPageDict.put(filetype, totalPage);
            curPageDict.put(filetype, curPage);

            // The count is taken before zero-size files are skipped. Example: if a full page were
            // 20 and the reply held 20 entries, two of them empty, the method still returns true.
            if (arr.length() >= LuPPCSSession.g_maxFileCountEveryPage) {
                ret = true;
            }

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return ret;
    }

    /**
     * Forgets page progress for a type, so curPageWithType gives 0 and totalPageWithType gives 1
     * until the next page arrives; the list itself is kept.
     */
    public void resetDataWithType(int type) {
        totalPageDict.remove(type);
        curPageDict.remove(type);
    }

    /**
     * Returns 0 when no page of this type has been loaded since creation or the last reset.
     */
    public int curPageWithType(int type) {
        int ret = 0;

        if (curPageDict != null && curPageDict.containsKey(type)) {
            ret = curPageDict.get(type);
        }

        return ret;
    }

    /**
     * An unknown type or a stored total of 0 both give 1, so callers always see at least one page
     * in those cases.
     */
    public int totalPageWithType(int type) {
        int ret = 0;

        if (totalPageDict.containsKey(type)) {
            ret = totalPageDict.get(type);
        }

        if (ret == 0) ret = 1;

        return ret;
    }

    /**
     * True only while a file is current; queued files alone do not count. The read is not taken
     * under globalLock.
     */
    public boolean isDownloading() {
        boolean ret = false;

        if (downloadModel != null) ret = true;

        return ret;
    }

    public String downloadingFileID() {
        String ret = null;

        if (downloadModel != null) ret = downloadModel.fileID;

        return ret;
    }

    /**
     * Removes the model from the list that matches its own fileType; a model not found there is
     * ignored.
     */
    public void deleteFileModel(LuDevFileModel model) {
        List<LuDevFileModel> tempArr = null;

        if (model.fileType == LuDevFileType_video) {
            tempArr = videoList;
        } else if (model.fileType == LuDevFileType_picture) {
            tempArr = imageList;
        } else if (model.fileType == LuDevFileType_lock_video) {
            tempArr = lockVideoList;
        } else if (model.fileType == LuDevFileType_gps) {
            tempArr = gpsList;
        }

        if (tempArr.contains(model)) {
            tempArr.remove(model);
        }
    }

    /**
     * The list is chosen by filetype, not by each model's own type, and removal uses
     * LuDevFileModel equality.
     */
    public void deleteFiles(List<LuDevFileModel> arr, int filetype) {
        List<LuDevFileModel> tempArr = null;

        if (filetype == LuDevFileType_video) {
            tempArr = videoList;
        } else if (filetype == LuDevFileType_picture) {
            tempArr = imageList;
        } else if (filetype == LuDevFileType_lock_video) {
            tempArr = lockVideoList;
        } else if (filetype == LuDevFileType_gps) {
            tempArr = gpsList;
        }

        tempArr.removeAll(arr);
    }


    /**
     * Moves models between the normal and locked video lists. Each fileType is rewritten first, so
     * later lookups by type find the right list. Only the target list is re-sorted, by the models'
     * natural order, since removal keeps the source list's order.
     */
    public void lockFiles(List<LuDevFileModel> arr, boolean isLock) {
        for (LuDevFileModel model : arr) {
            model.fileType = isLock ? LuDevFileType_lock_video : LuDevFileType_video;
        }

        if (isLock) {
            videoList.removeAll(arr);
            lockVideoList.addAll(arr);
            Collections.sort(lockVideoList);
        } else {
            lockVideoList.removeAll(arr);
            videoList.addAll(arr);
            Collections.sort(videoList);
        }
    }

    /**
     * Same as the three-argument form with isTop false, so the file joins the end of the queue.
     */
    public int startDownload(final Context context, final LuDevFileModel model) {
        return  startDownload(context, model, false);
    }

    //如果已经下载过就不重复下载了   否则添加到等待下载文件列表中  文件列表结束后  开始下载
    public int startDownload(final Context context, final LuDevFileModel model, boolean isTop) {
        // Return codes: -1 means already in the local file database, -2 already queued, -3 already
        // current, -4 queued behind the current file, and 0 started on a new thread. The checks
        // and the queue change share one lock, so two callers cannot both make a file current.
        synchronized (globalLock) {
            LuLocalFileModel didDownload = LuLocalFileSQLiteOpenHelper.getInstance(context).queryFileByFileID(model.fileID);

            if (didDownload != null) {
                LuLog.d(TAG, model.displayName + " did downloaded, donot download it again...");
                return -1;
            }

            if (willDownloadFileArrM.contains(model)) {
                LuLog.d(TAG, model.displayName + " did wait download, donot download it again...");
                return -2;
            }

            if (downloadModel == model) {
                LuLog.d(TAG, model.displayName + " is downloading, donot download it again...");
                return -3;
            }

            if (downloadModel != null) {
                if (isTop) {
                    // isTop lets a file jump ahead of earlier queued ones but never replaces the
                    // file being fetched.
                    willDownloadFileArrM.add(0, model);
                } else {
                    willDownloadFileArrM.add(model);
                }
                model.downloadState = LuDownloadState_wait;
                LuLog.d(TAG, String.format(Locale.ENGLISH, "%s is downloading, so %s will wait download, current wait count is %d", downloadModel.displayName, model.displayName, willDownloadFileArrM.size()));

                if (mInterface != null) {
                    mInterface.updateDownloadState(model.downloadState, model.downloadProgress(), model.fileID, model.positionInAdapter, model.fileType);
                }
                return -4;
            }

            // The model becomes current before the thread starts, so a repeated call for it
            // returns -3 at once.
            downloadModel = model;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    doDownloadFile(model);
                }
            }).start();

            return 0;
        }
    }

    /**
     * Starts the transfer of a model that is already current. It returns -1 only when the P2P
     * request fails. The http path and an accepted P2P request return 0, and the end of the
     * transfer comes later through handleDownloadData or updateDownloadState.
     */
    int doDownloadFile(LuDevFileModel model) {
        int ret = 0;
        model.downloadState = LuDownloadState_wait;
        if (mInterface != null) {
            mInterface.updateDownloadState(model.downloadState, 0, model.fileID, model.positionInAdapter, model.fileType);
        }

        JSONObject localDevidDict = null;
        String currentIp = LuUtils.getLocalIPAddress(m_context);
        // The http path is used only when the phone's address is in 192.168.1.x and the device
        // found there, queried with argument 1000, reports this camera's imei; any other case uses
        // P2P.
        if ((currentIp != null && currentIp.startsWith("192.168.1."))) {
            localDevidDict = LuSMServerCenter.getInstance().getNVTDevidInfo(1000);
        }

        if (localDevidDict == null || !camModel.imei.equals(localDevidDict.optString("imei"))) {
            LuLog.d(TAG, "外网标准模式下载");
            model.setIsHttpDownloading(false);
            // The userid runs from 1 to 100 and differs from the last one, so late packets of an
            // earlier transfer fail the userid check in handleDownloadData.
            int userid = (int) ((Math.random() * 100)) + 1;
            while (userid == m_curUserid) {
                userid = (int) ((Math.random() * 100)) + 1;
            }

            // Resume: an existing temp file's length becomes the offset sent to the device, and
            // the stream opened below appends to it. Example: a 600-byte temp file makes the
            // request start at byte 600.
            File file = new File(model.tempPath);
            if (file.exists())
                model.downloadedSize = file.length();
            // The userid and the stream are ready before the request, so that packets coming
            // before its reply are written.
            synchronized (globalLock) {
                m_curUserid = userid;

                mTempRecordFile = new File(model.tempPath);
                try {

                    if (!mTempRecordFile.exists())
                        LuFileManager.createFile(model.tempPath);
                    mOutputStream = new FileOutputStream(mTempRecordFile, true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Cancel paths call this same method with false and with zero userid and offset.
            JSONObject json = LuPPCSDataCenter.getInstance().downloadDeviceFile(model.devAbsolutPath, userid, model.downloadedSize, true, model.p2pFileType(), camModel.devId);
            LuLog.i(TAG, String.format(Locale.ENGLISH, "下载文件 %s userid %d", model.devAbsolutPath, userid));

            int result = 0;
            // A null reply counts as failure. A reply without a readable result keeps 0 and is
            // treated as accepted.
            if (json == null) {
                result = -1;
            } else {
                try {
                    result = json.getInt("result");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (result == 0) {
                // Packets that came before the reply may have moved the state on already.
                if (mInterface != null && model.downloadState == LuDownloadState_wait) {
                    mInterface.updateDownloadState(model.downloadState, model.downloadProgress(), model.fileID, model.positionInAdapter, model.fileType);
                }
            } else {
                synchronized (globalLock) {
                    ret = -1;
                    model.downloadState = LuDownloadState_failed;
                    if (mInterface != null) {
                        mInterface.updateDownloadState(model.downloadState, 0, model.fileID, model.positionInAdapter, model.fileType);
                    }
                    // A cancel meanwhile may have cleared this file and started the next one.
                    if (downloadModel == model) {
                        closeRecordStream();
                        mTempRecordFile = null;
                        downloadModel = null;
                        m_curUserid = 0;
                    }
                    LuLog.d(TAG, String.format(Locale.ENGLISH, "下载文件 %s 失败...", model.displayName));
                }
            }
        } else {
            // http always restarts from byte 0, and LuDownloadManager reports back through
            // updateDownloadState.
            LuLog.d(TAG, "局域网内http下载");
            model.setIsHttpDownloading(true);
            model.downloadedSize = 0;
            LuDownloadManager.getInstance(m_context).download(model);
        }

        return ret;
    }

    /**
     * Closes the temp file's stream, if one is open. Callers hold globalLock.
     */
    private void closeRecordStream() {
        if (mOutputStream != null) {
            try {
                mOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mOutputStream = null;
        }
    }

    /**
     * Takes queued files one by one and starts each, stopping when one starts, the queue is empty
     * or another file is already current. A P2P request that fails at once moves on to the next
     * file instead of stalling the queue. doDownloadFile runs outside the lock.
     */
    public void audoDownloadNextFile() {
        while (true) {
            LuDevFileModel model;
            synchronized (globalLock) {
                // A startDownload since this thread began may have set a current file already.
                if (willDownloadFileArrM.size() == 0 || downloadModel != null)
                    break;
                model = downloadModel = willDownloadFileArrM.get(0);
                willDownloadFileArrM.remove(0);
            }

            if (doDownloadFile(model) == 0)
                break;
        }
    }

    /**
     * Cancels one file. An http transfer is handed to LuDownloadManager, whose state change comes
     * back through updateDownloadState. For the current P2P file a stop request is sent and the
     * stream is closed, leaving the partial temp file on disk, and the next queued file starts on
     * a new thread. A queued file is simply removed. A file in neither place is ignored, with no
     * callback.
     */
    public void cancelDownload(LuDevFileModel model) {
        if (model.isHttpDownloading) {
            LuDownloadManager.getInstance(m_context).cancel(model);
            return;
        }

        synchronized (globalLock) {
            if (downloadModel == model) {
                LuPPCSDataCenter.getInstance().downloadDeviceFile(model.devAbsolutPath, 0, 0, false, model.p2pFileType(), camModel.devId);
                model.downloadState = LuDownloadState_none;

                if (mTempRecordFile != null) {
                    closeRecordStream();
                    mTempRecordFile = null;
                }
                // With the userid reset to 0, packets still in flight fail the check in
                // handleDownloadData.
                m_curUserid = 0;
                downloadModel = null;

                //当前正在下载的视频，开始下载下一个【如果有】
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        audoDownloadNextFile();
                    }
                }).start();
            } else if (willDownloadFileArrM.contains(model)) {
                willDownloadFileArrM.remove(model);
                model.downloadState = LuDownloadState_none;
            } else {
                return;
            }
            if (mInterface != null) {
                mInterface.updateDownloadState(LuDownloadState_none, 0, model.fileID, model.positionInAdapter, model.fileType);
            }
        }
    }

    /**
     * Cancels the current file and every queued file whose fileType matches type; -1 matches all
     * types. Unlike cancelDownload it starts no next file, so queued files of other types wait
     * until some later transfer ends.
     */
    public void cancelAllDownload(int type) {
        synchronized (globalLock) {
            if (downloadModel != null) {
                if (type == -1 || type == downloadModel.fileType) {
                    if (downloadModel.isHttpDownloading) {
                        LuDownloadManager.getInstance(m_context).cancel(downloadModel);
                    }else {
                        LuPPCSDataCenter.getInstance().downloadDeviceFile(downloadModel.devAbsolutPath, 0, 0, false, downloadModel.p2pFileType(), camModel.devId);
                    }
                    downloadModel.downloadState = LuDownloadState_none;

                    if (mTempRecordFile != null) {
                        closeRecordStream();
                        mTempRecordFile = null;
                    }

                    if (mInterface != null) {
                        mInterface.updateDownloadState(LuDownloadState_none, 0, downloadModel.fileID, downloadModel.positionInAdapter, downloadModel.fileType);
                    }
                    m_curUserid = 0;
                    downloadModel = null;
                }
            }

            // Matches are gathered first and removed after the loop, since removing inside the
            // for-each would throw ConcurrentModificationException.
            List<LuDevFileModel> tobeDeleteArr = new ArrayList<>();
            for (LuDevFileModel model : willDownloadFileArrM) {
                if (type == -1 || type == model.fileType) {
                    tobeDeleteArr.add(model);
                    model.downloadState = LuDownloadState_none;

                    if (mInterface != null) {
                        mInterface.updateDownloadState(LuDownloadState_none, 0, model.fileID, model.positionInAdapter, model.fileType);
                    }
                }
            }

            willDownloadFileArrM.removeAll(tobeDeleteArr);
        }
    }


    /**
     * Handles one P2P data packet for the current file. Each written packet adds length to
     * downloadedSize, and the transfer ends when that size equals filesize or pakNum is -1000.
     * Example: with filesize 1000 and 600 bytes resumed, a 400-byte packet makes 1000. The temp
     * file is then renamed to targetPath, recorded in the local database and marked succeed.
     */
    public void handleDownloadData(String devid, byte[] data, int length, int pakNum, int userid) {
        LuLog.d(TAG, "handleDownloadData length " + length + " paknum " + pakNum + " userid " + userid);

        synchronized (globalLock) {
            // After a cancel m_curUserid is 0 and there is no model for a late packet.
            if (userid != m_curUserid || downloadModel == null) {
                return;
            }

            // Only written bytes are counted; a failed write ends the transfer as a failure.
            if (length > 0 && mOutputStream != null) {
                try {
                    mOutputStream.write(data);
                    mOutputStream.flush();
                    downloadModel.downloadedSize += length;
                } catch (IOException e) {
                    e.printStackTrace();
                    pakNum = -1000;
                }
            } else if (length > 0) {
                // Data that arrives with no open stream cannot be stored, so it ends the transfer
                // as a broken link would.
                pakNum = -1000;
            }
            //下载完成
            //P2P断开包编号：-1000   断开后就停止下载
            if (pakNum == -1000 || downloadModel.downloadedSize == downloadModel.filesize) {
                LuLog.i(TAG, "下戴完成");
                m_curUserid = 0;
                closeRecordStream();
                // A transfer that ended short (broken link or failed write) keeps its temp file,
                // from which the next try resumes.
                if (downloadModel.downloadedSize == downloadModel.filesize) {
                    // The database entry added below is what startDownload checks to refuse a
                    // second download of this file.
                    mTempRecordFile.renameTo(new File(downloadModel.targetPath));

                    downloadModel.downloadState = LuDownloadState_succeed;

                    LuLocalFileModel localFileModel = new LuLocalFileModel(downloadModel.targetPath, camModel.devId
                            , downloadModel.fileType, downloadModel.fileID);
                    LuLocalFileSQLiteOpenHelper.getInstance(m_context).insertModel(localFileModel);
                } else {
                    downloadModel.downloadState = LuDownloadState_failed;
                }
                mTempRecordFile = null;
                if (mInterface != null) {
                    mInterface.updateDownloadState(downloadModel.downloadState, downloadModel.downloadProgress(), downloadModel.fileID, downloadModel.positionInAdapter, downloadModel.fileType);
                }
                // The current file is cleared before the new thread starts, so
                // audoDownloadNextFile can take the head of the queue.
                downloadModel = null;

                //当前正在下载的视频，开始下载下一个【如果有】
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        audoDownloadNextFile();
                    }
                }).start();
            } else {
                // Any other packet keeps the transfer going; a zero-length packet only refreshes
                // the downloading state.
                downloadModel.downloadState = LuDownloadState_downloading;
                if (mInterface != null) {
                    mInterface.updateDownloadState(downloadModel.downloadState, downloadModel.downloadProgress(), downloadModel.fileID, downloadModel.positionInAdapter, downloadModel.fileType);
                }
            }
        }
    }

    /**
     * Callback from LuDownloadManager for http transfers; a report for a file other than the
     * current one is ignored.
     */
    @Override
    public void updateDownloadState(int state, float progress, String fileID, int position) {
        synchronized (globalLock) {
            if (downloadModel == null)
                return;

            if (!downloadModel.fileID.equals(fileID)) {
                LuLog.i(TAG, "http where are you from???");
                return;
            }

            // Only a failed or a succeeded http download is acted on.
            if (state == LuDownloadState_failed) {
                m_curUserid = 0;
                downloadModel.downloadState = LuDownloadState_failed;

                if (mInterface != null) {
                    mInterface.updateDownloadState(downloadModel.downloadState, 0, downloadModel.fileID, downloadModel.positionInAdapter, downloadModel.fileType);
                }
                downloadModel = null;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        audoDownloadNextFile();
                    }
                }).start();
            } else if (state == LuDownloadState_succeed) {
                m_curUserid = 0;
                downloadModel.downloadState = LuDownloadState_succeed;

                if (mInterface != null) {
                    // Success is reported with progress 1, a full bar, and failure with progress
                    // 0.
                    mInterface.updateDownloadState(downloadModel.downloadState, 1, downloadModel.fileID, downloadModel.positionInAdapter, downloadModel.fileType);
                }
                downloadModel = null;

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        audoDownloadNextFile();
                    }
                }).start();
            } else {
                // Other states are shown as downloading, with progress taken from the model rather
                // than from the progress argument.
                downloadModel.downloadState = LuDownloadState_downloading;
                if (mInterface != null) {
                    mInterface.updateDownloadState(downloadModel.downloadState, downloadModel.downloadProgress(), downloadModel.fileID, downloadModel.positionInAdapter, downloadModel.fileType);
                }
            }
        }
    }
}
