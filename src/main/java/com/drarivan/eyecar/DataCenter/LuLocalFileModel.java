/*
 * Describes one media file kept on the device: a video, a locked video, a GPS file or a photo. The
 * path-based constructor reads the file on disk to fill the model and writes a small JPEG
 * thumbnail under LuFileManager.THUMB_FILE_PATH. The field-based constructor rebuilds a model from
 * already stored values without touching the disk. Both hand their values to initFileModel. The
 * date accessors, getHeaderID and compareTo all rely on dateTime having the "yyyy-MM-dd HH:mm:ss"
 * form.
 */
package com.drarivan.eyecar.DataCenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.drarivan.eyecar.Tools.LuFileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LuLocalFileModel implements Comparable<LuLocalFileModel> {

    /**
     * Type codes held in fileType and stored in the database filetype column; a model defaults to
     * the photo code.
     */
    public static final int LuLocalFileType_video = 1;
    public static final int LuLocalFileType_lock_video = 2;
    public static final int LuLocalFileType_gps = 3;
    public static final int LuLocalFileType_photo = 4;

    public String devid = null;
    public String fileID = null;
    public String fileName = null;
    public String filePath = null;
    public String previewPath = null;
    public String dateTime = null;
    public String videoDuration = null;
    public long fileSize = 0;
    public boolean isChecked = false;
    public int fileType = LuLocalFileType_photo;

    /**
     * Derives name, thumbnail path, modification time and size from the file itself, so the file
     * should exist before this runs; duration is always set to "00:00" here.
     */
    public LuLocalFileModel(String filePath, String devid, int fileType, String fileID) {
        String fileName = LuFileManager.lastPathComponent(filePath);
        String previewPath = LuFileManager.appendingPathComponent(LuFileManager.THUMB_FILE_PATH, fileName);
        File file = new File(filePath);
        // Same pattern that getFileDate, getFileTime and compareTo slice and compare;
        // File.lastModified gives 0 for a missing file, which formats as the epoch instant.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String curDateStr = sdf.format(new Date(file.lastModified()));
        LuFileManager.isVideo(fileName);
        if (fileType == LuLocalFileType_video || fileType == LuLocalFileType_lock_video) {
            Bitmap bm = LuFileManager.getMp4Bitmap(filePath);
            if (bm != null) {
                try {
                    FileOutputStream fos = new FileOutputStream(previewPath);
                    // The thumbnail takes the media file's own name inside the thumbnail folder,
                    // so an existing thumbnail of that name is overwritten; video frames are saved
                    // at JPEG quality 10 and photos at 20.
                    bm.compress(Bitmap.CompressFormat.JPEG,10,fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else if (fileType == LuLocalFileType_photo) {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (bitmap != null) {
                try {
                    FileOutputStream fos = new FileOutputStream(previewPath);
                    bitmap.compress(Bitmap.CompressFormat.JPEG,20,fos);
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // File.length returns 0 for a missing file, which then flows into both fileSize and the
        // default id.
        long length = file.length();
        // Without an explicit id, the file name plus its size serves as id
        if (fileID == null) {
            String lengthStr = Long.valueOf(length).toString();
            // For example a file "a.mp4" of 1024 bytes gets the id "a.mp41024", so a same-named
            // file of a different size gets a different id.
            fileID = fileName+lengthStr;
        }
        initFileModel(fileID, devid, fileName, filePath, previewPath, curDateStr, "00:00", length, fileType);
    }

    /**
     * Used when reading database rows: all values are taken as given and no thumbnail is written.
     */
    public LuLocalFileModel(String fileID, String devid, String fileName, String filePath, String previewPath, String dateTime, String videoDuration, long fileSize, int fileType) {
        initFileModel(fileID, devid, fileName, filePath, previewPath, dateTime, videoDuration,fileSize,fileType);
    }

    public void initFileModel(String fileID, String devid, String fileName, String filePath, String previewPath, String dateTime, String videoDuration, long fileSize, int fileType) {
        this.fileID = fileID;
        this.devid = devid;
        this.fileName = fileName;
        this.filePath = filePath;
        this.previewPath = previewPath;
        this.dateTime = dateTime;
        this.videoDuration = videoDuration;
        this.fileSize = fileSize;
        this.fileType = fileType;
    }

    public String descryption() {
        return String.format(Locale.ENGLISH,"fileid = %s, devid = %s filename = %s previewPath = %s",this.fileID,this.devid,this.fileName,this.previewPath);
    }

    /**
     * Needs dateTime of at least 10 characters; a shorter string throws
     * StringIndexOutOfBoundsException and a null one throws NullPointerException.
     */
    public String getFileDate() {
        return this.dateTime.substring(0, 10);
    }

    /**
     * Starts at index 11 to skip the space after the date, leaving the "HH:mm:ss" part.
     */
    public String getFileTime() {
        return this.dateTime.substring(11, this.dateTime.length());
    }

    /**
     * Turns the date part "yyyy-MM-dd" into the eight-digit number yyyyMMdd, so every file from
     * the same day gets the same value; a date part with other characters makes Long.parseLong
     * throw NumberFormatException.
     */
    public long getHeaderID() {
        String dateStr = this.getFileDate().replace("-","");
        return Long.parseLong(dateStr);
    }

    public boolean isVideo() {
        return ( this.fileType == LuLocalFileType_video || this.fileType == LuLocalFileType_lock_video );
    }

    // Newest first
    @Override
    public int compareTo(LuLocalFileModel another) {
        // A plain string comparison gives chronological order only because the zero-padded
        // fixed-width format sorts like the time it encodes; swapping the operands puts later
        // times first.
        return another.dateTime.compareTo(this.dateTime);
    }
}
