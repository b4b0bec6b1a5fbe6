/*
 * Represents one camera device: its ids, alias, password, device type and cloud server address,
 * plus a per-device LuConfigModel reset from the Context. A model is built either from a bare id
 * with defaults or from a JSONObject whose keys match those toJsonObject writes, so the two form a
 * save-and-restore pair. The device-type and server getters override or fill in stored values
 * according to LuUtils.g_current_oem. Online status and state are not kept here but read from
 * LuDeviceStateCenter by devId.
 */
package com.drarivan.eyecar.DataCenter;

import android.content.Context;

import com.drarivan.eyecar.Tools.LuFileManager;
import com.drarivan.eyecar.Tools.LuUtils;

import java.io.Serializable;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class LuCameraModel implements Serializable, Comparable<LuCameraModel> {

    static final public String g_wifi_device_id = "WIFI_DEVICE_ID";

    static final public String g_devtype_xxx = "xxx";
    static final public String g_devtype_hunt = "hunt";
    static final public String g_devtype_cardv = "cardv";
    static final public String g_devtype_hunt2k = "hunt2k";
    static final public String g_devtype_hunt4g = "hunt4g";

    static final public String g_4gcard_type_liuxin = "liuxin" ;
    static final public String g_4gcard_type_lingke = "lingke" ;
    static final public String g_4gcard_type_vk = "vk" ;
    static final public String g_4gcard_type_vkzc = "vkzc" ;
    static final public String g_4gcard_type_mqvkm = "mqvkm" ;
    static final public String g_4gcard_type_mqvking = "mqvking";
    static final public String g_4gcard_type_mqdigi = "mqdigi" ;
    static final public String g_4gcard_type_mqlingke = "mqlingke" ;
    static final public String g_4gcard_type_mqliuxin = "mqliuxin" ;
    static final public String g_4gcard_type_mqzy = "mqzy" ;
    static final public String g_4gcard_type_mqzc = "mqzc" ;
    static final public String g_4gcard_type_mqvk = "mqvk" ;
    static final public String g_4gcard_type_mqlk = "mqlk" ;
    static final public String g_4gcard_type_mqlx = "mqlx" ;


    static final public int eYJP2P4GState_noCard    = 0 ;
    static final public int eYJP2P4GState_noSignal  = 1 ;
    static final public int eYJP2P4GState_level1    = 2 ;
    static final public int eYJP2P4GState_level2    = 3 ;
    static final public int eYJP2P4GState_level3    = 4 ;

    static final public int eYJP2PBatteryState_noBat = 0 ;
    static final public int eYJP2PBatteryState_charge = 1 ;
    static final public int eYJP2PBatteryState_empty = 2 ;
    static final public int eYJP2PBatteryState_level1 = 3 ;
    static final public int eYJP2PBatteryState_level2 = 4 ;
    static final public int eYJP2PBatteryState_level3 = 5 ;

    static final public int eYJP2PGPSState_noSignal = 0 ;
    static final public int eYJP2PGPSState_level1	= 1 ;
    static final public int eYJP2PGPSState_level2	= 2 ;
    static final public int eYJP2PGPSState_level3	= 3 ;
    static final public int eYJP2PGPSState_level4	= 4 ;
    static final public int eYJP2PGPSState_level5	= 5 ;

    static final public int eYJP2PTFState_noCard	= 0 ;
    static final public int eYJP2PTFState_normal	= 1 ;
    static final public int eYJP2PTFState_error		= 2 ;

    static final public int eYJP2PFileType_thumb 		= 0 ;
    static final public int eYJP2PFileType_video 		= 1  ;
    static final public int eYJP2PFileType_video_lock 	= 2  ;
    static final public int eYJP2PFileType_gps			= 3  ;
    static final public int eYJP2PFileType_picture		= 4  ;

    public LuConfigModel configModel ;

    public boolean 	isP2PDevice = false;

    public String 	devId;
    public String 	camAlias;
    public String 	imei;

    public boolean mqttState ; // 保存设备连接mqtt状态
    public String previewPath ;

    private String camPwd;
    private String serverAddr = null;
    private String devtype = null;

    /**
     * Builds a model from an id alone: devId, imei and alias all take camid, and the password
     * takes the MD5Util.MD5D result for a fixed default. serverAddr and devtype stay null, so
     * their getters supply fallbacks.
     */
    public LuCameraModel(Context context, String camid){
        configModel = new LuConfigModel();
        configModel.resetConfig(context) ;

        devId = camid;
        imei = camid;
        camAlias = camid;
        camPwd = MD5Util.MD5D("123456");
        isP2PDevice = false;
        serverAddr = null;
        devtype = null;

        // previewPath is derived once from devId here; a later change to devId does not update it.
        previewPath = LuFileManager.PREVIEW_FILE_PATH + "/" + devId;
    }

    /**
     * Restores a model from the keys toJsonObject writes. optString gives an empty string for a
     * missing key, so serverAddr and devtype end up empty rather than null, and the getters' null
     * fallbacks then do not apply.
     */
    public LuCameraModel(Context context, JSONObject json){
        configModel = new LuConfigModel();
        configModel.resetConfig(context) ;

        devId = json.optString("devid");
        camAlias = json.optString("alias");
        imei = json.optString("imei");
        camPwd = json.optString("pwd");
        isP2PDevice = json.optBoolean("isP2PDevice", false);
        serverAddr = json.optString("serverAddr");
        devtype = json.optString("devType");

        previewPath = LuFileManager.PREVIEW_FILE_PATH + "/" + devId;
    }

    /**
     * devType and serverAddr are written through their getters, so the saved values include OEM
     * overrides and defaults rather than the raw fields. A JSONException is dropped, and the
     * object is returned with whatever keys were already put.
     */
    public JSONObject toJsonObject(Context context) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("devid",devId);
            obj.put("alias",camAlias);
            obj.put("imei",imei);
            obj.put("pwd", camPwd);
            obj.put("isP2PDevice", isP2PDevice);
            obj.put("devType",getDevtype());
            obj.put("serverAddr",getServerAddr());
        } catch (JSONException e) {
        }
        return obj;
    }

    void updateUserData(String devtype, String data, String key) {
        // Null, empty or xxx all normalise to xxx, so devtype is never null after this call.
        if (devtype == null || devtype.equals(LuCameraModel.g_devtype_xxx) || devtype.equals("")) {
            this.devtype = LuCameraModel.g_devtype_xxx;
        } else {
            this.devtype = devtype;
        }
        this.serverAddr = serverAddressByUserData(data);
    }

    /**
     * For the two OEM values checked, every device reports cardv whatever was stored; otherwise a
     * null type reads as xxx.
     */
    public String getDevtype() {
        if (LuUtils.g_current_oem == LuUtils.g_oem_eyecar || LuUtils.g_current_oem == LuUtils.g_oem_aispcam) {
            return LuCameraModel.g_devtype_cardv;
        }
        if (devtype == null) {
            return LuCameraModel.g_devtype_xxx;
        }
        return this.devtype;
    }

    /**
     * A stored address is returned as is; only a null one falls back to a fixed endpoint, which
     * differs between the two OEM values checked and all other OEMs.
     */
    public String getServerAddr() {
        if (LuUtils.g_current_oem == LuUtils.g_oem_eyecar || LuUtils.g_current_oem == LuUtils.g_oem_aispcam) {
            if (this.serverAddr == null) {
                return "https://szvkpro.device-cloud.example/4gapi";
            }
            return this.serverAddr;
        }
        if (serverAddr == null) {
            return "https://depro.device-cloud.example/4gapi";
        }
        return this.serverAddr;
    }

    /**
     * Turns a region token into a 4G API base URL. Missing, empty or xxx input becomes cn for the
     * two OEM values checked and cnstk otherwise. A plain token such as cn becomes the first host
     * label of an http URL with port 80; a token starting with https is used as the whole prefix,
     * so it must carry its own scheme separator.
     */
    static public String serverAddressByUserData(String userData) {
        if (userData == null || userData.equals(LuCameraModel.g_devtype_xxx) || userData.equals("")) {
            if (LuUtils.g_current_oem == LuUtils.g_oem_eyecar || LuUtils.g_current_oem == LuUtils.g_oem_aispcam) {
                userData = "cn";
            } else {
                userData = "cnstk";
            }
        }
        if (userData.startsWith("https")) {
            return String.format(Locale.ENGLISH,"%s.device-cloud.example/4gapi",userData);
        }
        return String.format(Locale.ENGLISH, "http://%s.device-cloud.example:80/4gapi", userData);
    }

    public void setCamPwd(String camPwd) {
        this.camPwd = camPwd;
        LuPPCSDataCenter.getInstance().updateLocalDeviceInfo() ;
    }

    public String camPwd() {
        return camPwd;
    }

    /**
     * Neither this value nor state() is cached; each call asks LuDeviceStateCenter by devId.
     */
    public boolean isOnline() {
        return LuDeviceStateCenter.getInstance().isOnlineForDevID(devId);
    }

    public int state() {
        return LuDeviceStateCenter.getInstance().stateForDevID(devId);
    }


    /**
     * Compares the argument's imei with this one, which reverses natural order, so a sort puts
     * larger imei strings first; both imei values must be non-null.
     */
    @Override
    public int compareTo(LuCameraModel camera) {
        return camera.imei.compareTo(imei);
    }
}
