/*
 * Holds a camera's configuration as JSON dictionaries keyed by numeric data-point names. The
 * dictionaries are seeded from bundled asset templates, filled from a "name=value#" text and
 * written back out in that same format. resetConfig loads the setting, status and APN templates
 * and moves latitude and longitude into the status dictionary. updateConfig then writes received
 * values into whichever dictionaries already define each name, and configStringWithPwd emits both
 * dictionaries plus password, time and timezone. In between, the lookup methods read ENUM entries,
 * whose "level" object maps display labels to numeric codes, and turn stored codes into localized
 * labels or ordered label lists, trimmed per device type.
 */
package com.drarivan.eyecar.DataCenter;

import android.content.Context;
import android.content.res.AssetManager;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.DateUtil;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LuConfigModel {
    private static final String TAG = "LuConfigModel";

    /**
     * Each entry is a JSONObject with a "type", a "value" and, for ENUM types, a "level" object of
     * label to code; all reads and writes in this class go through these shared objects in place.
     */
    public JSONObject settingDict = new JSONObject();
    public JSONObject statusDict = new JSONObject();
    public JSONObject apnDict = new JSONObject();

    /**
     * Set false by resetConfig and true by updateConfig, so it tells whether values have been
     * applied since the last template reload.
     */
    public boolean isLoadOK = false;
    public String flowInfo = null;
    public String mqzyFlowInfo = null;
    public String mqzcFlowInfo = null;

    /**
     * Asset file names read by resetConfig; their parsed contents replace the three dictionaries.
     */
    private final static String eCloudSettingFile = "SuntekCamConfig.json";
    private final static String eCloudStatusFile = "SuntekCamStatus.json";
    private final static String eCloudAPNFile = "SuntekAPNInfo.json";

    /**
     * These strings are the keys of settingDict and statusDict and the names in the "name=value#"
     * strings; they are public and non-final, so any reassignment changes every lookup below.
     */
    public static String SuntekCamVersionID = "14";
    public static String SuntekCamSignalID = "10";
    public static String SuntekCamBatteryID = "11";
    public static String SuntekCamModelID = "13";
    public static String SuntekCamSDCardID = "12";
    public static String SuntekCamLastCommunicationID = "15";
    public static String SuntekCamTemperatureID = "17";
    public static String SuntekCamLastInstallationID = "18";
    public static String SuntekCamSIMID = "20";
    public static String SuntekCamUploadedPicID = "16";
    public static String SuntekCamBatteryTypeID = "19";
    public static String SuntekCam4GVersionID = "79";

    public static String SuntekCamWorkModeDPName = "21";
    public static String SuntekCamDelayDPName = "22";
    public static String SuntekCamMultishotDPName = "23";
    public static String SuntekCamSensivityDPName = "24";
    public static String SuntekCamPhotoFirstDPName = "25";
    public static String SuntekCamVideoLengthDPName = "26";
    public static String SuntekCamCameraNameDPName = "27";
    public static String SuntekCamFirstTransferTimeDPName = "28";
    public static String SuntekCamTransferFrequencyDPName = "29";
    public static String SuntekCamCaptureWhenTransferDPName = "30";
    public static String SuntekCamDateFormatDPName = "31";
    public static String SuntekCamTemperatureUnitDPName = "32";
    public static String SuntekCamScheculeDPName = "33";
    public static String SuntekCamTriggerSpeedDPName = "34";
    public static String SuntekCamQualityDPName = "35";
    public static String SuntekCamReportStolenDPName = "36";
    public static String SuntekCamBuckTrackerDPName = "37";
    public static String SuntekCamNightmodeDPName = "38";
    public static String SuntekCamPasswordDPName = "39";

    public static String SuntekCamAPNCountryDPName = "40";
    public static String SuntekCamAPNOperatorDPName = "41";
    public static String SuntekCamAPNHostDPName = "42";
    public static String SuntekCamAPNUserDPName = "43";
    public static String SuntekCamAPNPasswordDPName = "44";
    public static String SuntekCamCountryCodeDPName = "45";
    public static String SuntekCamMobileDPName = "46";
    public static String SuntekCamLatitudeDPName = "47";
    public static String SuntekCamLongitudeDPName = "48";
    public static String SuntekCamVideoResolutionDPName = "49";
    public static String SuntekCamDatetimeDPName = "50";
    public static String SuntekCamPhotoSizeDPName = "51";
    public static String SuntekCamTimezoneDPName = "52";

    // hunt
    public static String SuntekCamHuntPhotoSizeDPName = "61";
    public static String SuntekCamHunt2KVideoResolutionDPName = "62";
    public static String SuntekCamHuntVideoResolutionDPName = "54";

    public static String SuntekCamTimelapseDPName = "60";
    public static String SuntekCamICCIDDPName = "58";
    public static String SuntekCamICCIDProductorDPName = "59";
    public static String SuntekCamSummerDPName = "63";	// summer time
    public static String SuntekCamOverwriteDPName = "64";	// overwrite
    public static String SuntekCamIMSIDPName = "65";
    public static String SuntekCamFileUploadTypeDPName = "66";
    public static String SuntekCamFileUploadEmailPortDPName = "67";
    public static String SuntekCamFileUploadEmailProtocolDPName = "68";

    public static String SuntekCamFileUploadEmailAuthDPName = "69";
    public static String SuntekCamFileUploadEmailServerDPName = "70";
    public static String SuntekCamFileUploadEmailSenderDPName = "71";
    public static String SuntekCamFileUploadEmailPwdDPName = "72";
    public static String SuntekCamFileUploadEmailReceiverDPName = "73";
    public static String SuntekCamFileUploadFTPServerDPName = "74";
    public static String SuntekCamFileUploadFTPPUsernameDPName = "75";
    public static String SuntekCamFileUploadFTPPwdDPName = "76";

    public static String SuntekCamFileUploadFTPPortDPName = "77";
    public static String SuntekCamFileUploadFTPPathDPName = "78";

    /**
     * Parsing runs setting, status, APN in that order inside one try, so the first failure stops
     * the remaining steps; a dictionary already replaced stays replaced and the later ones keep
     * their previous contents.
     */
    public void resetConfig(Context context) {
        isLoadOK = false;
        flowInfo = null;

        // 读取本地化文件
        String configString = "";
        String statusString = "";
        String apnString = "";
        AssetManager assetManager = context.getAssets();
        // If any asset fails to open, the strings not yet read stay empty, and parsing an empty
        // string throws in the next block.
        try {
            configString = LuUtils.getStringFromInputStream(assetManager.open(eCloudSettingFile));
            statusString = LuUtils.getStringFromInputStream(assetManager.open(eCloudStatusFile));
            apnString = LuUtils.getStringFromInputStream(assetManager.open(eCloudAPNFile));
        } catch (IOException e) {

        }

        try {
            settingDict = new JSONObject(configString);
            statusDict = new JSONObject(statusString);
            apnDict = new JSONObject(apnString);

            // Latitude and longitude are moved from settings to status so that
            // updateValueForDPName, which writes these two names to statusDict only, finds them
            // there.
            if (settingDict.has(SuntekCamLatitudeDPName)) {
                statusDict.put(SuntekCamLatitudeDPName, settingDict.get(SuntekCamLatitudeDPName));
                settingDict.remove(SuntekCamLatitudeDPName);
            }

            if (settingDict.has(SuntekCamLongitudeDPName)) {
                statusDict.put(SuntekCamLongitudeDPName, settingDict.get(SuntekCamLongitudeDPName));
                settingDict.remove(SuntekCamLongitudeDPName);
            }

        } catch (Exception ex) {

        }
    }

    /**
     * Applies a received "name=value#name=value#" string to the dictionaries, overwriting only the
     * "value" of entries that already exist; unknown names are ignored rather than added.
     */
    public void updateConfig(String configInfo) {
        isLoadOK = true;
        String separate = "#";
        // Tokens without "=" are skipped, so empty pieces from a trailing or doubled "#" do
        // nothing.
        List<String> dpInfos = Arrays.asList(configInfo.split(separate));
        for (String dpInfo : dpInfos) {
            if (!dpInfo.contains("=")) {
                continue;
            }

            // split drops trailing empty strings, so "46=" yields only the name and the value
            // stays "". A token with a second "=" keeps only the text between the first two, e.g.
            // "a=b=c" stores "b".
            List<String> actDpInfos = Arrays.asList(dpInfo.split("="));
            String dpName = actDpInfos.get(0);
            String dpValue = "";
            if (actDpInfos.size() > 1) {
                dpValue = actDpInfos.get(1);
            }
            // A name present in both dictionaries is written to both; a missing "value" object or
            // a non-object entry is silently skipped.
            if (statusDict.has(dpName)) {
                try {
                    JSONObject obj_dp = statusDict.getJSONObject(dpName);
                    obj_dp.put("value", dpValue);
                    statusDict.put(dpName, obj_dp);
                } catch (Exception e) {

                }
            }
            if (settingDict.has(dpName)) {
                try {
                    JSONObject obj_dp = settingDict.getJSONObject(dpName);
                    obj_dp.put("value", dpValue);
                    settingDict.put(dpName, obj_dp);
                }  catch (Exception e) {

                }
            }
        }
    }

    /**
     * Reverse lookup for ENUM entries: given a display label, returns its code from "level" as a
     * string, e.g. level {"Low":0,"High":2} with key "High" gives "2". Non-ENUM, unknown names or
     * labels give "".
     */
    public String valueForKey(String key, String dpName) {
        try {
            JSONObject obj_dp = settingDict.getJSONObject(dpName);
            String type = obj_dp.getString("type");
            if (type.equals("ENUM")) {
                JSONObject levelDict = obj_dp.getJSONObject("level");
                return levelDict.getString(key);
            }
        } catch (Exception e) {

        }
        return  "";
    }

    public List<String> localDescribKeysForDPName(String dpName) {
        return localDescribKeysForDPName(dpName, null);
    }

    /**
     * Returns the ENUM labels of an entry ordered by code, then reshaped per data point and device
     * type; a non-ENUM or missing entry yields an empty list.
     */
    public List<String> localDescribKeysForDPName(String dpName, String deviceName) {
        List<String> keys = new ArrayList<>();

        try {
            JSONObject obj_dp = settingDict.getJSONObject(dpName);
            String type = obj_dp.getString("type");
            if (type.equals("ENUM")) {
                JSONObject levelDict = obj_dp.getJSONObject("level");
                Iterator<String> lvKeys = levelDict.keys();
                while (lvKeys.hasNext()) {
                    String lvKey = lvKeys.next();
                    keys.add(lvKey);
                }

                // Sorting by code turns level {"High":2,"Low":0,"Medium":1} into Low, Medium,
                // High; a label whose code is not an integer compares as equal to everything.
                Collections.sort(keys, new Comparator<String>() {
                    @Override
                    public int compare(String s, String t1) {
                        int orderFirst = -1;
                        int orderSecond = -1;
                        try {
                            orderFirst = levelDict.getInt(s);
                            orderSecond = levelDict.getInt(t1);
                        } catch (JSONException et) {
                            et.printStackTrace();
                            return 0;
                        }
                        return orderFirst - orderSecond;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The lowest-coded transfer-frequency label is moved to the end of the list; this step
        // takes the first label unconditionally, so the entry must have at least one level.
        if (dpName.equals(SuntekCamTransferFrequencyDPName)) {
            String firstKey = keys.get(0);
            keys.remove(firstKey);
            keys.add(firstKey);
        }

        if (dpName.equals(SuntekCamWorkModeDPName)) {
            // For this device type the highest-coded work mode label is dropped;
            // localDescribForDPName shows stored codes above 2 as code 0 for the same device.
            if (deviceName != null && deviceName.equals(LuCameraModel.g_devtype_xxx)) {
                keys.remove(keys.size() - 1);
            }
        } else if (dpName.equals(SuntekCamHuntPhotoSizeDPName)) {
            // Photo-size labels are cut to the first 8 for hunt2k, 15 for hunt4g and 9 for any
            // other named device, keeping fewer when the list is shorter; with no device name all
            // labels are kept.
            if (deviceName != null) {
                List<String> tmpKeys = new ArrayList<>();
                if (deviceName.equals(LuCameraModel.g_devtype_hunt2k)) {
                    for (int i = 0; i <= 7; i++) {
                        if (i < keys.size()) {
                            tmpKeys.add(keys.get(i));
                        }
                    }
                } else if (deviceName.equals(LuCameraModel.g_devtype_hunt4g)) {
                    for (int i = 0; i <= 14; i++) {
                        if (i < keys.size()) {
                            tmpKeys.add(keys.get(i));
                        }
                    }
                } else {
                    for (int i = 0; i <= 8; i++) {
                        if (i < keys.size()) {
                            tmpKeys.add(keys.get(i));
                        }
                    }
                }

                keys.clear();
                keys.addAll(tmpKeys);
            }
        }

        return keys;
    }

    public String localDescribForDPName(Context context, String dpName) {
        return localDescribForDPName(context, dpName, null);
    }

    /**
     * Converts an entry's stored value into display text: ENUM codes are mapped back to their
     * label and translated, BOOL, INTEGER and STRING values are returned raw, and anything else or
     * any failure yields "".
     */
    public String localDescribForDPName(Context context, String dpName, String deviceName) {
        try {
            JSONObject obj_dp = settingDict.getJSONObject(dpName);
            String type = obj_dp.getString("type");
            if (type.equals("ENUM")) {
                String orignalValue = obj_dp.getString("value");

                if (dpName.equals(SuntekCamWorkModeDPName)) {
                    // Stored codes above 2 are shown as code 0 on this device, so a value of 3
                    // displays the label whose code is 0; a non-numeric value throws here and ends
                    // in "".
                    if (deviceName != null && deviceName.equals(LuCameraModel.g_devtype_xxx) && Integer.valueOf(orignalValue) > 2) {
                        orignalValue = "0";
                    }
                } else if (dpName.equals(SuntekCamHunt2KVideoResolutionDPName)) {
                    // 值为 0 时按 1 显示
                    if (Integer.valueOf(orignalValue) == 0) {
                        orignalValue = "1";
                    }
                } else if (dpName.equals(SuntekCamHuntPhotoSizeDPName)) {
                    // Codes are clamped to the last label kept by localDescribKeysForDPName, e.g.
                    // a stored 10 shows as 7 on hunt2k; this check names g_devtype_hunt, while the
                    // list method applies its 9-label cut to any device other than hunt2k and
                    // hunt4g.
                    if (deviceName != null)  {
                        int originalInt = Integer.valueOf(orignalValue);
                        if (deviceName.equals(LuCameraModel.g_devtype_hunt2k) && originalInt > 7) {
                            orignalValue = "7";
                        } else if (deviceName.equals(LuCameraModel.g_devtype_hunt) && originalInt > 8) {
                            orignalValue = "8";
                        }
                    }
                }

                JSONObject levelDict = obj_dp.getJSONObject("level");
                Iterator<String> keys = levelDict.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // getString renders numeric codes as text, so a level of 2 matches a stored
                    // "2"; if no label matches, the loop ends and "" is returned.
                    String value= levelDict.getString(key);
                    if (orignalValue.equals(value)) {
                        LuLog.e(TAG, dpName + " key = " + key);
                        return translateValueForKey(context, key);
                    }
                }
            } else if (type.equals("BOOL") || type.equals("INTEGER") || type.equals("STRING")) {
                String orignalValue = obj_dp.getString("value");
                return orignalValue;
            }
        } catch (Exception e) {

        }
        return  "";
    }

    /**
     * Built once on first use from the first caller's Context, so later calls return the strings
     * resolved at that time even if resources change.
     */
    private static Map<String, String> g_translateMap;
    public static String translateValueForKey(Context context, String key) {
        if (g_translateMap == null) {
            g_translateMap = new HashMap<>();
            g_translateMap.put("Photo", context.getString(R.string.global_mode_photo));
            g_translateMap.put("Video", context.getString(R.string.global_mode_video));
            g_translateMap.put("Photo+Video", context.getString(R.string.global_mode_photo_video));
            g_translateMap.put("Timelaps", context.getString(R.string.global_mode_timelaps));

            g_translateMap.put("INSTANT", context.getString(R.string.global_delay_instant));
            g_translateMap.put("10S", context.getString(R.string.global_mode_delay_10s));
            g_translateMap.put("1MIN", context.getString(R.string.global_delay_1min));
            g_translateMap.put("3MIN", context.getString(R.string.global_delay_3min));
            g_translateMap.put("5MIN", context.getString(R.string.global_delay_5min));
            g_translateMap.put("10MIN", context.getString(R.string.global_delay_10min));
            g_translateMap.put("15MIN", context.getString(R.string.global_delay_15min));
            g_translateMap.put("30MIN", context.getString(R.string.global_delay_30min));
            g_translateMap.put("1MIN", context.getString(R.string.global_delay_1min));

            g_translateMap.put("Low",   context.getString(R.string.lu_setting_value_low));
            g_translateMap.put("Medium", context.getString(R.string.lu_setting_value_med));
            g_translateMap.put("High", context.getString(R.string.lu_setting_value_high));
            g_translateMap.put("Off",   context.getString(R.string.lu_setting_value_off));
            g_translateMap.put("OFF",   context.getString(R.string.lu_setting_value_off));
            g_translateMap.put("ON",    context.getString(R.string.lu_setting_value_on));
            g_translateMap.put("5S",    context.getString(R.string.global_mode_delay_5s));
            g_translateMap.put("30S",   context.getString(R.string.global_mode_delay_30s));

            g_translateMap.put("60S",   context.getString(R.string.global_mode_delay_60s));
            g_translateMap.put("90S",   context.getString(R.string.global_mode_delay_90s));

            g_translateMap.put("Each",         context.getString(R.string.global_trans_each));
            g_translateMap.put("1 times a day", context.getString(R.string.global_trans_1));
            g_translateMap.put("2 times a day", context.getString(R.string.global_trans_2));
            g_translateMap.put("6 times a day", context.getString(R.string.global_trans_6));
            g_translateMap.put("12 times a day", context.getString(R.string.global_trans_12));

            g_translateMap.put("YMD", context.getString(R.string.global_date_format_ymd));
            g_translateMap.put("DMY", context.getString(R.string.global_date_format_dmy));
            g_translateMap.put("MDY", context.getString(R.string.global_date_format_mdy));
        }

        // Labels without a translation are returned unchanged, so new ENUM labels still display as
        // their raw text.
        if (g_translateMap.containsKey(key)) {
            return g_translateMap.get(key);
        }

        return key;
    }

    /**
     * The settings dictionary wins when a name exists in both, and "" is returned when neither has
     * it. For latitude and longitude a decimal comma is turned into a dot, e.g. "22,5" becomes
     * "22.5".
     */
    public String valueForDPName(String dpName) {
        try {
            if (settingDict.has(dpName)) {
                JSONObject obj_dp = settingDict.getJSONObject(dpName);
                String value = obj_dp.getString("value");
                if (dpName.equals(SuntekCamLatitudeDPName) || dpName.equals(SuntekCamLongitudeDPName)) {
                    value = value.replace(',', '.');
                }
                return value;
            }
            if (statusDict.has(dpName)) {
                JSONObject obj_dp = statusDict.getJSONObject(dpName);
                String value = obj_dp.getString("value");
                if (dpName.equals(SuntekCamLatitudeDPName) || dpName.equals(SuntekCamLongitudeDPName)) {
                    value = value.replace(',', '.');
                }
                return value;
            }
        } catch (Exception e) {

        }
        return  "";
    }

    /**
     * Only overwrites the value of an existing entry, since getJSONObject throws for a missing
     * name and the exception is swallowed; latitude and longitude are routed to statusDict, where
     * resetConfig put them.
     */
    public void updateValueForDPName(String value, String dpName) {
        try {
            if (dpName.equals(SuntekCamLatitudeDPName) || dpName.equals(SuntekCamLongitudeDPName)) {
                JSONObject obj_dp = statusDict.getJSONObject(dpName);
                obj_dp.put("value", value);
            } else {
                JSONObject obj_dp = settingDict.getJSONObject(dpName);
                obj_dp.put("value", value);
            }
        } catch (Exception e) {

        }
    }

    public String configStringWithPwd(String pwd) {
        return configStringWithPwd(pwd, true);
    }

    /**
     * Builds the text sent back to the camera in the same "name=value#" format updateConfig
     * parses: status entries first, then settings, then the password. With updateTime, the current
     * local time and timezone follow.
     */
    public String configStringWithPwd(String pwd, boolean updateTime) {
        String config = "";
        try {
            Iterator<String> keys = statusDict.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Datetime and timezone are skipped here so they appear only once, from the
                // freshly computed values below, or not at all when updateTime is false.
                if (!key.equals(SuntekCamDatetimeDPName) && !key.equals(SuntekCamTimezoneDPName)) {
                    // Any entry lacking a "value" throws and jumps to the catch, so the returned
                    // string stops at the entries emitted before it.
                    JSONObject obj_dp = statusDict.getJSONObject(key);
                    String value= obj_dp.getString("value");
                    config = config + key + "=" + value + "#";
                }
            }

            keys = settingDict.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!key.equals(SuntekCamDatetimeDPName) && !key.equals(SuntekCamTimezoneDPName)) {
                    JSONObject obj_dp = settingDict.getJSONObject(key);
                    String value= obj_dp.getString("value");
                    config = config + key + "=" + value + "#";
                }
            }

            // Appended unconditionally; a password entry stored in either dictionary would also
            // have been emitted above.
            config = config + SuntekCamPasswordDPName + "=" + pwd + "#";

            if (updateTime) {
                // 更新时间戳
                String currentTime = DateUtil.parseDateToStr(new Date(System.currentTimeMillis()), "yyyyMMddHHmmss");
                config =  config + SuntekCamDatetimeDPName + "=" + currentTime + "#";

                // 获取时区偏移(小时)
                float ff_UTCHours = TimeZone.getDefault().getOffset(new Date().getTime()) / (float)3600000;
                LuLog.d(TAG, "timezone = " + ff_UTCHours);
                String timezone = String.format(Locale.ENGLISH, "%.1f", ff_UTCHours);
                config =  config + SuntekCamTimezoneDPName + "=" + timezone + "#";
            }
        } catch (Exception e) {

        }

        // the config contains passwords, so only its length is logged
        LuLog.d(TAG, "config length: " + config.length());

        // Returns whatever was built before any exception, possibly an empty string.
        return config;
    }
}
