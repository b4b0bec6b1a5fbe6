/*
 * Downloads device or cloud files one at a time from a first-in first-out queue of file models and
 * reports progress through one registered callback. A worker thread started by the constructor
 * waits on mDownloadLock and takes the queue head when nothing is downloading. It then starts a
 * thread that runs doDownloadFile, clears the current model and notifies the worker. The download
 * and cancel methods edit the queue under the same lock and stop the running file by cancelling
 * its OkHttp call. Partial data stays in each model's temp file, so a later download resumes with
 * a Range request.
 */
package com.drarivan.eyecar.DataCenter;

import android.content.Context;

import com.drarivan.eyecar.Tools.LuLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LuDownloadManager {
    private static final String TAG = "LuDownloadManager";

    public interface LuDownloadManagerCallback {
        /**
         * Called from the download threads and from whatever thread calls download or cancel, with
         * the state, a progress fraction, the fileID and the model's positionInAdapter as nIndex.
         */
        void updateDownloadState(int downloadState, float fProgress, String fileID, int nIndex);
    }

    private Context m_context = null;
    List<LuDevFileModel> mDownloadQueue = null;
    /**
     * Guards the queue and the current model and is the monitor the worker waits on; each notify
     * wakes it to look for the next file.
     */
    Object mDownloadLock = new Object();
    private LuDevFileModel mDownloadingModel = null;
    private Call mDownloadingCall = null;

    private boolean isRunning = false;

    static LuDownloadManager g_downloadManager;

    private OkHttpClient mClient;
    private LuDownloadManagerCallback mInterface = null;

    /**
     * The first call creates the instance and starts its worker thread; every call replaces the
     * stored Context, which is later used to record finished files in the database.
     */
    public static LuDownloadManager getInstance(Context context) {
        if (g_downloadManager == null)
            g_downloadManager = new LuDownloadManager();

        g_downloadManager.m_context = context;
        return g_downloadManager;
    }

    public void setInterface(LuDownloadManagerCallback callback) {
        mInterface = callback;
    }

    // danger
    public boolean isDownloading() {
        // The call is set only after getContentLength returns, so during that first request this
        // reports false although a file is in progress.
        return ((mDownloadingModel != null) && (mDownloadingCall != null));
    }

    private LuDownloadManager() {
        mDownloadQueue = new ArrayList<LuDevFileModel>();
        mClient = new OkHttpClient.Builder().build();

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                downloadThread();
            }
        });

        thread.start();
    }

    /**
     * A new download thread starts only while mDownloadingModel is null, and that thread resets it
     * and notifies when doDownloadFile returns, so this loop can then take the next queued model.
     */
    private void downloadThread() {
        isRunning = true;

        while (isRunning) {
            synchronized (mDownloadLock) {
                if (mDownloadQueue.size() == 0) {
                    try {
                        mDownloadLock.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (mDownloadingModel == null && isRunning) {

                    LuDevFileModel model = null;
                    if (mDownloadQueue.size() > 0) {
                        // The head is removed before its thread starts, so cancel no longer finds
                        // it in the queue and goes through the running call instead.
                        model = mDownloadQueue.get(0);
                        mDownloadQueue.remove(0);
                    }

                    if (model == null)
                        continue;

                    mDownloadingModel = model;

                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            doDownloadFile(mDownloadingModel); //这里会阻塞到，下载完毕或者中途被取消下载
                            synchronized (mDownloadLock) {
                                mDownloadingModel = null;
                                mDownloadingCall = null;
                                mDownloadLock.notify();
                            }
                        }
                    });

                    thread.start();
                }
            }
        }

        mDownloadQueue.clear();
    }

    /**
     * Resumes from the temp file: downloadedSize is reset to its length, the full length is
     * fetched, and the ranged request appends only the missing bytes. With 3000 of 10000 bytes
     * cached it sends bytes=3000-10000 and appends the remaining 7000, taking progress from 0.3 to
     * 1.0.
     */
    private void doDownloadFile(LuDevFileModel theModel) {

        String url = theModel.downloadUrlStr;

        File file = new File(theModel.tempPath);
        if (file.exists()) {
            theModel.downloadedSize = file.length();
            LuLog.d(TAG, theModel.displayName + " cached downloadedSize = " + theModel.downloadedSize);
        }

        long totalSize = getContentLength(url);
        // Replaces the listing's size with the server's length, so progress is measured against
        // what is served; this is -1 when the length request fails or the length is unknown.
        theModel.filesize = totalSize;
        LuLog.i(TAG, theModel.displayName + " will download content length " + totalSize + " downloaded " + theModel.downloadedSize);

        Request request = new Request.Builder()
                .addHeader("RANGE", "bytes=" + theModel.downloadedSize + "-" + totalSize)
                .url(url)
                .build();

        // Stored before execute so cancel and cancelAllDownload can abort it from another thread;
        // cancelling makes the read below throw.
        Call call = mDownloadingCall = mClient.newCall(request);

        try {
            Response response = call.execute();

            InputStream is = null;
            FileOutputStream fos = null;

            try {
                File file1 = new File(theModel.tempPath);

                is = response.body().byteStream();
                // An error status carries no part of the file; it ends paused (state 1).
                if (!response.isSuccessful()) {
                    throw new IOException("download status " + response.code());
                }
                // Append mode puts new bytes after the cached part instead of overwriting it.
                fos = new FileOutputStream(file1, true);

                byte[] arrayOfByte = new byte[2048];
                boolean finished = false;

                while (true) {
                    try {
                        int i = is.read(arrayOfByte);
                        if (i == -1) {
                            finished = true;
                            break;
                        }

                        fos.write(arrayOfByte, 0, i);

                        // Size and state change under the lock, so methods on other threads see
                        // them change together.
                        synchronized (mDownloadLock) {
                            theModel.downloadedSize += i;
                            theModel.downloadState = LuDevFileManager.LuDownloadState_downloading;

                            if (mInterface != null) {
                                mInterface.updateDownloadState(theModel.downloadState, theModel.downloadProgress(), theModel.fileID, theModel.positionInAdapter);
                            }
                        }

                    } catch (Exception ex) {
                        ex.printStackTrace();

                        // A read error after all expected bytes arrived still counts as finished;
                        // otherwise, or when the length is unknown (-1), the file ends paused (state 1).
                        if (theModel.filesize >= 0 && theModel.downloadedSize >= theModel.filesize)
                            finished = true;

                        break;
                    }
                }

                fos.flush();

                // Only a complete stream turns the temp file into the target file and a database
                // record; the file model's init methods use that record to mark the file as
                // downloaded next time.
                if (finished) {
                    LuLog.i(TAG, "download finished..");
                    synchronized (mDownloadLock) {

                        file1.renameTo(new File(theModel.targetPath));
                        theModel.downloadState = LuDevFileManager.LuDownloadState_succeed;

                        { // save record to local
                            LuLocalFileModel localFileModel = new LuLocalFileModel(theModel.targetPath, theModel.devid, theModel.fileType, theModel.fileID);
                            localFileModel.fileName = theModel.displayName;
                            localFileModel.dateTime = theModel.dateTimeStr;
                            LuLocalFileSQLiteOpenHelper.getInstance(m_context).insertModel(localFileModel);
                        }

                        if (mInterface != null) {
                            mInterface.updateDownloadState(theModel.downloadState, 1.0f, theModel.fileID, theModel.positionInAdapter);
                        }
                    }
                } else {
                    // The temp file is left in place, so the next download of this model resumes
                    // from its length.
                    theModel.downloadState = LuDevFileManager.LuDownloadState_failed;

                    if (mInterface != null) {
                        mInterface.updateDownloadState(theModel.downloadState, 1.0f, theModel.fileID, theModel.positionInAdapter);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();

                synchronized (mDownloadLock) {
                    theModel.downloadState = LuDevFileManager.LuDownloadState_failed;

                    if (mInterface != null) {
                        mInterface.updateDownloadState(theModel.downloadState, 1.0f, theModel.fileID, theModel.positionInAdapter);
                    }
                }
            } finally {
                if (fos != null) {
                    fos.close();
                }

                if (is != null) {
                    is.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();

            synchronized (mDownloadLock) {
                theModel.downloadState = LuDevFileManager.LuDownloadState_failed;

                if (mInterface != null) {
                    mInterface.updateDownloadState(theModel.downloadState, 1.0f, theModel.fileID, theModel.positionInAdapter);
                }
            }
        }
    }

    /**
     * True when a file with model's fileID is the one being downloaded. Callers hold mDownloadLock.
     */
    private boolean isDownloadingFile(LuDevFileModel model) {
        return mDownloadingModel != null && mDownloadingModel.fileID.equals(model.fileID);
    }

    /**
     * Skips files already queued or downloading (same fileID) or already downloaded (state 4); new
     * entries become waiting (state 3).
     */
    public void download(List<LuDevFileModel> modelList) { // for batch download
        synchronized (mDownloadLock) {
            // Only the queue is indexed here; the running file is checked separately through
            // isDownloadingFile.
            Map<String, LuDevFileModel> dictTemp = new HashMap<String, LuDevFileModel>();
            for (LuDevFileModel model : mDownloadQueue) {
                dictTemp.put(model.fileID, model);
            }
            for (LuDevFileModel model : modelList) {
                if (dictTemp.containsKey(model.fileID) == false && model.downloadState != LuDevFileManager.LuDownloadState_succeed && !isDownloadingFile(model)) {
                    model.downloadState = LuDevFileManager.LuDownloadState_wait;
                    mDownloadQueue.add(model);

                    if (mInterface != null) {
                        mInterface.updateDownloadState(model.downloadState, 0.0f, model.fileID, model.positionInAdapter);
                    }
                }
            }

            // Wakes the worker even if nothing was added; it then finds no model and waits again.
            mDownloadLock.notify();
        }
    }

    public void download(LuDevFileModel theModel) { //单个
        LuLog.i(TAG, "will download " + theModel.displayName);

        synchronized (mDownloadLock) {
            Map<String, LuDevFileModel> dictTemp = new HashMap<String, LuDevFileModel>();
            for (LuDevFileModel model : mDownloadQueue) {
                dictTemp.put(model.fileID, model);
            }

            if (dictTemp.containsKey(theModel.fileID) == false && theModel.downloadState != LuDevFileManager.LuDownloadState_succeed && !isDownloadingFile(theModel)) {
                theModel.downloadState = LuDevFileManager.LuDownloadState_wait;
                mDownloadQueue.add(theModel);

                if (mInterface != null) {
                    mInterface.updateDownloadState(theModel.downloadState, 0.0f, theModel.fileID, theModel.positionInAdapter);
                }

            }

            mDownloadLock.notify();
        }
    }

    /**
     * For the running file only the call is cancelled; doDownloadFile then sets the failed state
     * and clears the current model, keeping the temp file. A queued file is removed and set to
     * none, its progress still showing downloadedSize against filesize. A file in neither place is
     * left unchanged.
     */
    public void cancel(LuDevFileModel theModel) // 取消下载
    {
        LuLog.i(TAG, "will cancel download " + theModel.displayName);
        synchronized (mDownloadLock) {

            if (isDownloadingFile(theModel)) { //正在下载 取消请求
                if(mDownloadingCall!=null) {
                    mDownloadingCall.cancel();
                    mDownloadingCall = null;
                }
            } else { //不在正在下载, 但在队列中 从队列中删除 并从文件列表中状态改为未下载
                LuDevFileModel modelWillRemove = null;
                for (LuDevFileModel model : mDownloadQueue) {
                    if (theModel.fileID.equals(model.fileID)) {
                        modelWillRemove = model;
                        break;
                    }
                }
                if (modelWillRemove != null) {
                    mDownloadQueue.remove(modelWillRemove);

                    theModel.downloadState = LuDevFileManager.LuDownloadState_none;
                    if (mInterface != null) {
                        mInterface.updateDownloadState(theModel.downloadState, theModel.downloadProgress(), theModel.fileID, theModel.positionInAdapter);
                    }
                }
            }
        }
    }

    /**
     * The running file ends through its cancelled call as in cancel, while each queued model is
     * reset to none and reported before the queue is emptied.
     */
    public void cancelAllDownload() // 取消下载全部
    {
        synchronized (mDownloadLock) {
            if (mDownloadingCall != null) {
                mDownloadingCall.cancel();
                mDownloadingCall = null;
            }
            for (LuDevFileModel model : mDownloadQueue) {
                model.downloadState = LuDevFileManager.LuDownloadState_none;
                if (mInterface != null) {
                    mInterface.updateDownloadState(model.downloadState, model.downloadProgress(), model.fileID, model.positionInAdapter);
                }
            }

            mDownloadQueue.clear();
        }
    }

    /**
     * Sends a plain GET only to read the body length and closes the response without reading the
     * body; a failure status, an IOException or a length the server does not state gives -1.
     */
    private long getContentLength(String downloadUrl) {
        Request request = new Request.Builder()
                .url(downloadUrl)
                .build();

        try {
            Response response = mClient.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long contentLength = response.body().contentLength();
                response.close();
                return contentLength;

            }
            response.close();
        } catch (IOException e) {
            LuLog.d(TAG, "getContentLength exception: " + e.toString());
            e.printStackTrace();
        }
        return -1;
    }
}
