/*
 * Describes one recording, picture or GPS track file listed either by a camera or by a cloud
 * service, and fills its names, sizes, times, local paths and download state from that JSON. Each
 * init method derives fileID first, then builds the temp, target and preview paths from it. It
 * then looks fileID up in the local file database to mark files already downloaded. The download
 * manager later changes downloadedSize, filesize and downloadState on the same object while lists
 * read them, and compareTo orders files newest first.
 */
package com.drarivan.eyecar.DataCenter;

import android.content.Context;

import com.drarivan.eyecar.Tools.LuFileManager;
import com.drarivan.eyecar.Tools.LuUtils;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LuDevFileModel implements Serializable, Comparable<LuDevFileModel> {
    // these three path are absolut
    public String tempPath;//临时文件路径.
    public String targetPath;//目标文件路径
    public String previewPath;//预览图路径，完整的绝对路径，不包含devAbsolutPath
    public String devAbsolutPath = null; //设备中的完整绝对路径。也可能是http地址
    public String thumbUrl=null;
    public String name = null;
    public String displayName = null;
    public String dateTimeStr = null;
    public String timeStr = null;
    public String dateStr = null;

    public int fileType = LuDevFileManager.LuDevFileType_video;//1 original video ,2 emergency video, 3 gps file, 4 image

    public long filesize = 0;//文件大小
    public long timecode = 0;
    /**
     * Bytes already held in the temp file; seeded from that file's length and raised chunk by
     * chunk while downloading, so a later download resumes from here.
     */
    public long downloadedSize = 0;
    public String strFileSize = "0 MB";

    /**
     * Key for local file names, the downloaded-file database and duplicate checks in the download
     * queue; it holds no slash or backslash.
     */
    public String fileID = null;
    public String devid = null;

    public int downloadState = LuDevFileManager.LuDownloadState_none; // 0:none, 1:pause, 2:download 3:waiting 4:complete
    public int endSecond = 0;
    public String cloudPreviewPath = null; // not null means it a cloud video file
    public boolean isCloudFile = false;
    public long cloudID;
    public double lat;
    public double lng;
    public boolean isChecked = false; // for list check,
    public int positionInAdapter = -1;
    public String downloadUrlStr;
    public boolean isHttpDownloading;

    /**
     * Reads filesize, filename, path and timecode with getLong/getString, so if any is missing a
     * JSONException is thrown before the rest is filled. For path /mnt/sd/DCIM and filename A.mp4,
     * devAbsolutPath is /mnt/sd/DCIM/A.mp4 and the download URL is the camera address followed by
     * /DCIM/A.mp4.
     */
    public void initWithP2PFileJson(Context context, JSONObject jsonObject, String devid) throws JSONException {
        this.devid = devid;

        filesize = jsonObject.getLong("filesize");
        strFileSize = LuUtils.stringFromBytes(filesize);
        name = jsonObject.getString("filename");
        String thePath = jsonObject.getString("path");
        devAbsolutPath = thePath + "/" + name;
        downloadUrlStr = LuSMServerCenter.cameraAddress() + devAbsolutPath.replace("/mnt/sd", "");

        displayName = name;
        timecode = jsonObject.getLong("timecode");

        // Formatting in UTC makes the string independent of the phone's zone, and its 19-character
        // yyyy-MM-dd HH:mm:ss form is what the two substrings below rely on.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        df.setTimeZone(TimeZone.getTimeZone("UTC"));
        dateTimeStr = df.format(new Date(timecode * 1000));

        dateStr = dateTimeStr.substring(0, 10);
        timeStr = dateTimeStr.substring(11);

        // A name that matches none of the three checks keeps the current fileType, which on a new
        // object is the video default, so it still gets a video targetPath.
        boolean isVideo = LuFileManager.isVideo(name);
        if (isVideo) {
            fileType = LuDevFileManager.LuDevFileType_video;
            // optInt gives 0 when "lock" is absent, so only lock == 1 turns a video into a locked one.
            int nIsLocked = jsonObject.optInt("lock");
            if (nIsLocked == 1) {
                fileType = LuDevFileManager.LuDevFileType_lock_video;
            }
        } else if (LuFileManager.isImage(name)) {
            fileType = LuDevFileManager.LuDevFileType_picture;
        } else if (LuFileManager.isGPSTrackFile(name)) {
            fileType = LuDevFileManager.LuDevFileType_gps;
        }

        // With size 1024 and name A.mp4 the ID is the type number, an underscore, then 1024A.mp4;
        // type and size keep same-named files of different kinds or sizes apart.
        fileID = fileNameComponent(fileType + "_" + filesize + name);

        if (fileType == LuDevFileManager.LuDevFileType_video || fileType == LuDevFileManager.LuDevFileType_lock_video) {
            targetPath = LuFileManager.VIDEO_FILE_PATH + fileID;
        } else if (fileType == LuDevFileManager.LuDevFileType_picture) {
            targetPath = LuFileManager.IMAGE_FILE_PATH + fileID;
        } else if (fileType == LuDevFileManager.LuDevFileType_gps) {
            targetPath = LuFileManager.GPS_FILE_PATH + fileID;
        }

        // Must run after fileID is set, because it builds tempPath from fileID and picks up the
        // size of any partial temp file already on disk.
        setIsHttpDownloading(false);
        previewPath = LuFileManager.THUMB_FILE_PATH + fileID;
        if(LuLocalFileSQLiteOpenHelper.getInstance(context).queryFileByFileID(fileID)!=null)
            downloadState = LuDevFileManager.LuDownloadState_succeed; // file is downloaded already
        else
            downloadState = LuDevFileManager.LuDownloadState_none;
    }

    /**
     * Uses .rtsptemp when true and .temp when false, so the two kinds of partial download of one
     * fileID never share bytes. If the chosen file is absent, downloadedSize keeps its previous
     * value.
     */
    public void setIsHttpDownloading(boolean isHttp)
    {
        isHttpDownloading = isHttp;
        String extName = isHttp?".rtsptemp":".temp";
        tempPath = LuFileManager.TMP_FILE_PATH + fileID + extName;
        File fls = new File(tempPath);
        if (fls.exists()) {
            downloadedSize = fls.length();
        }
    }

    /**
     * Unlike the camera path, name is the last segment of fileurl, fileID is the cloud id followed
     * by that name, and the time comes from text fields instead of a timecode.
     */
    public void initWithCloudJson(Context context, JSONObject jsonObject, String devid) throws JSONException {
        this.devid = devid;
        filesize = jsonObject.getLong("filesize");
        strFileSize = LuUtils.stringFromBytes(filesize);
        isCloudFile = true;
        cloudPreviewPath = jsonObject.getString("reducefileurl");
        devAbsolutPath = jsonObject.getString("fileurl");
        downloadUrlStr = devAbsolutPath;

        if (cloudPreviewPath.length() == 0) { // if have no preview file, just use origin file
            cloudPreviewPath = devAbsolutPath;
        }

        String[] sep = devAbsolutPath.split("/");
        if (sep.length > 0) {
            name = sep[sep.length - 1];
        }
        displayName = name;

        fileID = fileNameComponent(jsonObject.getString("id") + name);
        cloudID = jsonObject.getLong("id");
        lat = jsonObject.getDouble("lat");
        lng = jsonObject.getDouble("lon");

        dateTimeStr = jsonObject.getString("uploadtime");
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // An uploadtime shorter than the yyyy-MM-dd HH:mm:ss form is treated as unusable;
        // createtime is then read as GMT+8 and reformatted in the phone's zone, so the string and
        // timecode describe the same instant.
        if (dateTimeStr == null || dateTimeStr.length() < 19) {
            String createTimeStr = jsonObject.getString("createtime");
            df.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
            Date date = null;
            try {
                date = df.parse(createTimeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            df.setTimeZone(TimeZone.getDefault());
            dateTimeStr = df.format(date);
            timecode = date.getTime() / 1000;
        } else {
            Date date = null;
            try {
                date = df.parse(dateTimeStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            timecode = date.getTime() / 1000;
        }

        // Cuts anything after the seconds, such as a fraction, so the fixed substrings below find
        // the date and time.
        if (dateTimeStr.length() > 19)
            dateTimeStr = dateTimeStr.substring(0, 19);

        dateStr = dateTimeStr.substring(0, 10);
        timeStr = dateTimeStr.substring(11);

        // Only video and image are recognised for cloud files; a locked video never arises here,
        // and other names keep their previous fileType and targetPath.
        if (LuFileManager.isVideo(name)) {
            fileType = LuDevFileManager.LuDevFileType_video;
            targetPath = LuFileManager.VIDEO_FILE_PATH + fileID;
        } else if (LuFileManager.isImage(name)) {
            fileType = LuDevFileManager.LuDevFileType_picture;
            targetPath = LuFileManager.IMAGE_FILE_PATH + fileID;
        }

        tempPath = LuFileManager.TMP_FILE_PATH + fileID + ".temp";
        previewPath = LuFileManager.THUMB_FILE_PATH + fileID;

        if(LuLocalFileSQLiteOpenHelper.getInstance(context).queryFileByFileID(fileID)!=null)
            downloadState = LuDevFileManager.LuDownloadState_succeed; // file is downloaded already
        else
            downloadState = LuDevFileManager.LuDownloadState_none;
    }

    /**
     * Fraction of bytes fetched: 512 of 2048 gives 0.25. A filesize of 0 yields NaN or infinity,
     * not an exception, because the division is in float.
     */
    public float downloadProgress() {
        return downloadedSize / (float) filesize;
    }

    private static String fileNameComponent(String value) {
        return value.replace('/', '_').replace('\\', '_');
    }

    /**
     * Turns dateStr yyyy-MM-dd into the number yyyyMMdd, so files from one day share a header and
     * later days give larger IDs; dateStr must already be set by an init method.
     */
    public long getHeaderID() {
        String y_m_d = dateStr.replace("-", "");
        long retID = Long.parseLong(y_m_d);
        return retID;
    }

    @Override
    public int compareTo(LuDevFileModel another) {
        // Subtracting this file's timecode from the other's puts larger timecodes first, so
        // sorting gives newest to oldest.
        return (int) (another.timecode - timecode);
    }

    public int p2pFileType() {
        return fileType;
    }

    /**
     * Locked and ordinary recordings both count as video.
     */
    public boolean isVideo() {
        if (fileType == LuDevFileManager.LuDevFileType_lock_video || fileType == LuDevFileManager.LuDevFileType_video)
            return true;

        return false;
    }
}
