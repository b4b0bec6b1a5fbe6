/*
 * Holds one device notification, built either from a local database row or from a server JSON
 * object. Both constructors parse the "yyyy-MM-dd HH:mm:ss" timestamp, keep its first ten
 * characters as date, and sort the attached file URLs into pictures and videos using LuFileManager
 * checks. The cursor version reads URLs from one string joined by "###" and rebuilds fileArr with
 * pictures first, then videos. The JSON version keeps the server's list order. getTypeStr maps the
 * numeric type to a localized label.
 */
package com.drarivan.eyecar.DataCenter;

import android.content.Context;
import android.database.Cursor;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.DateUtil;
import com.drarivan.eyecar.Tools.LuFileManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuMessageModel {
    private static final String TAG = "LuMessageModel";
    /**
     * Codes received in type; default and manual have no label of their own in getTypeStr and fall
     * back to the motion label.
     */
    static final int eYJ_NotificationType_default = 1;
    static final int eYJ_NotificationType_parking = 2;
    static final int eYJ_NotificationType_motion = 3;
    static final int eYJ_NotificationType_gsensor = 4;
    static final int eYJ_NotificationType_manual = 5;
    static final int eYJ_NotificationType_sos = 6;
    static final int eYJ_NotificationType_overspeed = 7;
    static final int eYJ_NotificationType_power_abnormal = 8;
    static final int eYJ_NotificationType_tfcard_abnormal = 9;
    static final int eYJ_NotificationType_tfcard_full = 10;
    static final int eYJ_NotificationType_adas = 11;
    static final int eYJ_NotificationType_device_abnormal = 12;
    static final int eYJ_NotificationType_lte_volume_low = 13;
    static final int eYJ_NotificationType_parking_location = 14;
    static final int eYJ_NotificationType_need_format = 15;
    static final int eYJ_NotificationType_update_finished = 16;
    static final int eYJ_NotificationType_low_battery = 17;
    static final int eYJ_NotificationType_has_new_frimware = 18;
    public long msgid;
    public int type;
    public String devid;
    public Date datetime;
    public String datetimeStr;
    public String date;
    public double lat;
    public double lng;
    private boolean delFlag;
    public List<String> fileArr = new ArrayList<>();
    public List<String> picArr = new ArrayList<>();
    public List<String> videoArr = new ArrayList<>();
    public boolean isChecked;
    /**
     * String.split reads this as a regular expression, and since '#' has no special meaning there
     * it matches the three characters literally.
     */
    public static String g_fileurl_split = "###";
    /**
     * Starts at -1 and is never set by this class.
     */
    public int positionInAdapter = -1;

    public LuMessageModel(Cursor cursor) {
        this.type = cursor.getInt(cursor.getColumnIndex("type"));
        this.datetimeStr = cursor.getString(cursor.getColumnIndex("datetime"));
        // Text past 19 characters, the length of "yyyy-MM-dd HH:mm:ss", is cut off so the parse
        // pattern matches; a null column would throw NullPointerException here.
        if (this.datetimeStr.length() > 19) {
            this.datetimeStr = this.datetimeStr.substring(0,19);
        }
        this.datetime = DateUtil.parseStrToDate(this.datetimeStr,"yyyy-MM-dd HH:mm:ss");
        // date stays null when the timestamp has 10 characters or fewer.
        if (this.datetimeStr.length() > 10) {
            this.date = this.datetimeStr.substring(0,10);
        }
        this.devid = cursor.getString(cursor.getColumnIndex("devid"));
        this.lat = cursor.getDouble(cursor.getColumnIndex("lat"));
        this.lng = cursor.getDouble(cursor.getColumnIndex("lng"));
        // Only a stored 1 counts as deleted; any other value reads as false.
        int flag = cursor.getInt(cursor.getColumnIndex("delflag"));
        this.delFlag = (flag==1);
        this.msgid = cursor.getLong(cursor.getColumnIndex("id"));

        List<String> fileArr = new ArrayList<>();
        String files = cursor.getString(cursor.getColumnIndex("fileurls"));
        // The column must not be null; an empty string yields no files.
        if (files.length() > 0) {
            // Empty pieces from doubled or leading separators are skipped, e.g. "a.jpg######b.mp4"
            // splits into "a.jpg", "" and "b.mp4", and two URLs are kept.
            String[] fileList = files.split(g_fileurl_split);
            for (int j = 0; j < fileList.length; j++) {
                String filePath = fileList[j];
                if (filePath.length() > 0) {
                    fileArr.add(filePath);
                }
            }
        }

        List<String> picArr = new ArrayList<>();
        List<String> videoArr = new ArrayList<>();
        // isImage is checked first, so a URL matching both checks counts as a picture; a URL
        // matching neither is dropped here and, since fileArr is rebuilt below, from fileArr too.
        for (int i = 0; i < fileArr.size(); i++) {
            String url = fileArr.get(i);
            if (LuFileManager.isImage(url)) {
                picArr.add(url);
            } else if (LuFileManager.isVideo(url)) {
                videoArr.add(url);
            }
        }
        this.picArr = picArr;
        this.videoArr = videoArr;

        // Pictures first, then videos
        this.fileArr = new ArrayList<>();
        if (picArr.size() > 0) {
            this.fileArr.addAll(picArr);
        }
        if (videoArr.size() > 0) {
            this.fileArr.addAll(videoArr);
        }
    }

    public LuMessageModel(Context context, JSONObject object, String userid) throws JSONException {
        // The server sends the type code in "name" and the longitude in "lon"; a missing or
        // mistyped field throws JSONException and the model is not built.
        this.type = object.getInt("name");
        this.devid = object.getString("deviceid");
        // Unlike the cursor path, the timestamp is not cut to 19 characters before parsing.
        this.datetimeStr = object.getString("createtime");
        this.datetime = DateUtil.parseStrToDate(this.datetimeStr,"yyyy-MM-dd HH:mm:ss");
        if (this.datetimeStr.length() > 10) {
            this.date = this.datetimeStr.substring(0,10);
        }
        this.lat = object.getDouble("lat");
        this.lng = object.getDouble("lon");
        this.msgid = object.getLong("id");
        this.delFlag = false;

        List<String> fileArr = new ArrayList<>();
        JSONArray jarr = object.getJSONArray("list");
        for (int i = 0; i < jarr.length(); i++) {
            String fileurl = jarr.getJSONObject(i).getString("fileurl");
            fileArr.add(fileurl);
        }
        // Keeps the server's order and also keeps URLs that are neither pictures nor videos,
        // unlike the cursor constructor.
        this.fileArr = fileArr;

        List<String> picArr = new ArrayList<>();
        List<String> videoArr = new ArrayList<>();
        for (int i = 0; i < fileArr.size(); i++) {
            String url = fileArr.get(i);
            if (LuFileManager.isImage(url)) {
                picArr.add(url);
            } else if (LuFileManager.isVideo(url)) {
                videoArr.add(url);
            }
        }
        this.picArr = picArr;
        this.videoArr = videoArr;
    }

    @Override
    public String toString() {
        return "id: "+ msgid +", type: "+type+", devid: "+devid+", datetime: "+datetimeStr+", delflat: "+delFlag+", files: "+ fileArr.toString();
    }

    /**
     * Checks the codes one after another; any code without a match, including default and manual,
     * gets the motion label.
     */
    public String getTypeStr(Context context) {
        if ( type == eYJ_NotificationType_motion ) {
            return context.getString(R.string.lu_message_type_motion);
        }
        if ( type == eYJ_NotificationType_parking ) {
            return context.getString(R.string.lu_message_type_parking);
        }
        if ( type == eYJ_NotificationType_gsensor ) {
            return context.getString(R.string.lu_message_type_gsensor);
        }
        if ( type == eYJ_NotificationType_sos ) {
            return context.getString(R.string.lu_message_type_sos);
        }
        if ( type == eYJ_NotificationType_overspeed ) {
            return context.getString(R.string.lu_message_type_overspeed);
        }
        if ( type == eYJ_NotificationType_power_abnormal ) {
            return context.getString(R.string.lu_message_type_power_abnormal);
        }
        if ( type == eYJ_NotificationType_tfcard_abnormal ) {
            return context.getString(R.string.lu_message_type_tfcard_abnormal);
        }
        if ( type == eYJ_NotificationType_tfcard_full ) {
            return context.getString(R.string.lu_message_type_tfcard_full);
        }
        if ( type == eYJ_NotificationType_adas ) {
            return context.getString(R.string.lu_message_type_adas);
        }
        if ( type == eYJ_NotificationType_device_abnormal ) {
            return context.getString(R.string.lu_message_type_device_abnormal);
        }
        if ( type == eYJ_NotificationType_lte_volume_low ) {
            return context.getString(R.string.lu_message_type_lte_volume_low);
        }
        if ( type == eYJ_NotificationType_parking_location ) {
            return context.getString(R.string.lu_message_type_parking_location);
        }
        if ( type == eYJ_NotificationType_need_format ) {
            return context.getString(R.string.lu_message_type_need_format);
        }
        if ( type == eYJ_NotificationType_update_finished ) {
            return context.getString(R.string.lu_message_type_update_finished);
        }
        if ( type == eYJ_NotificationType_low_battery ) {
            return context.getString(R.string.lu_message_type_low_batter);
        }
        if ( type == eYJ_NotificationType_has_new_frimware ) {
            return context.getString(R.string.lu_message_type_new_firmware);
        }
        return context.getString(R.string.lu_message_type_motion);
    }

}
