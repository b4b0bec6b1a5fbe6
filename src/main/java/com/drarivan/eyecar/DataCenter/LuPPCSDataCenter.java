/*
 * Keeps the app's camera devices and their P2P sessions in one process-wide singleton and routes
 * per-device commands to the matching session. Devices live in deviceMap keyed by IMEI and are
 * saved through LuDefaultSetting after each change; sessions live in sessionMap keyed by device id
 * and are created lazily by connectDevice. Call initDataCenter first: it stores the context that
 * most other methods read, loads saved devices and starts the SDK. Device-list changes also
 * re-upload the push token on a background thread, and the server-side calls fetch config, flow
 * info and send remote commands for a camera.
 */
package com.drarivan.eyecar.DataCenter;

import android.app.Application;
import android.content.Context;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import mykj.ppcstool.com.LuPPCSParseTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LuPPCSDataCenter {

    private static final String TAG = "LuPPCSDataCenter";

    //用户自定义一个接口
    private LuPPCSDataCenterInterface mInterface = null;

    /**
     * Keyed by device id (devId); an entry exists only after connectDevice has run for that id, so
     * most per-device calls do nothing or return an error value until then.
     */
    private Map<String, LuPPCSSession> sessionMap = new HashMap<String, LuPPCSSession>();
    /**
     * Keyed by IMEI, or by devId for saved devices that had no IMEI; getDevlist and the saved
     * device list are both built from its values.
     */
    private Map<String, LuCameraModel> deviceMap = new HashMap<String, LuCameraModel>();

    /**
     * Cached selection; getCurCamModel checks it against deviceMap and the saved selected id on
     * every call.
     */
    LuCameraModel curCamModel;

    //更新控制结果的广播通知
    public final static String g_controlResultNotification = "g_controlResultNotification";

    public final static int g_access_pwd_min_length = 4;

    /**
     * Created eagerly when the class loads, so getInstance always returns the same object.
     */
    private static final LuPPCSDataCenter g_dataCenter = new LuPPCSDataCenter();

    public static LuPPCSDataCenter getInstance() {
        return g_dataCenter;
    }

    /**
     * m_context is assigned before anything else because loading the saved devices, and later
     * calls such as addDevice and getCurCamModel, read it.
     */
    public void initDataCenter(Context context, Application application) {
        m_context = context;
        LuDeviceStateCenter.getInstance().initDeviceStateCenter(context);
        LuSMServerCenter.getInstance().init(context, application);
        List<LuCameraModel> models = LuDefaultSetting.getLocalDeviceInfo(m_context);
        for(LuCameraModel model : models) {
            // 没有imei时用devId代替
            if (model.imei == null) {
                // The fallback keeps such devices reachable through camModelForIMEI by the same
                // key they are stored under.
                model.imei = model.devId;
            }
            deviceMap.put(model.imei, model);
        }
        // initP2PSDK returns before the SDK is initialised, because that work runs on its own
        // thread; breakAllConnect is then called straight away on the calling thread.
        initP2PSDK();
        breakAllConnect();
    }

    public void initP2PSDK() {
        // 初始化SDK
        new Thread(new Runnable() {
            @Override
            public void run() {
                LuLog.d(TAG, "LuPPCSParseTool vertion " + LuPPCSParseTool.getVersion());
                LuPPCSSession.initializePPCSAPI();
                LuPPCSSession.detectPPCSNetwork();
            }
        }).start();
    }

    public void destroyP2PSDK() {
        LuPPCSSession.destroyPPCSAPI();
    }

    public void breakAllConnect() {
        LuPPCSSession.forceBreakConnect();
    }

    /**
     * Pushes the listener to every existing session; sessions created later get it in
     * connectDevice.
     */
    public void setInterface(LuPPCSDataCenterInterface anInterface) {
        mInterface = anInterface;
        for (LuPPCSSession session : sessionMap.values()) {
            session.setInterface(mInterface);
        }
    }

    /**
     * Static, so isAPModeWifi and the other members that read it only work after initDataCenter
     * has set it.
     */
    private static Context m_context = null;
    private static Map<String, String> g_localizableMap = null;
    /**
     * Only the ten productor names listed below return true; null returns false.
     */
    public static boolean isSupport4GCardCharge(String server) {
        if (server == null) return false;

        return (server.equals("liuxin") || server.equals("lingke") ||
                server.equals("mqlx") || server.equals("mqlk") || server.equals("mqliuxin") || server.equals("mqlingke") ||
                server.equals("mqzy") || server.equals("mqzc") || server.equals("vkzc") || server.equals("mqdigi"));
    }

    /**
     * Returns true for every input, including null.
     */
    public static boolean isMQTTSeries(String server) {
        return true;
    }

    /**
     * Treats a local IPv4 address in 192.168.1.x as meaning the phone is joined to the camera's
     * own access point; no address gives false.
     */
    public boolean isAPModeWifi() {
        String ip = LuUtils.getLocalIPAddress(m_context);
        if (ip == null) return false;
        return ip.startsWith("192.168.1.");
    }

    /**
     * The table is built once, on the first call, from that call's context, and later calls reuse
     * it. Keys cover "1MIN" to "119MIN" and "1 Hour" to "119 Hour"; "5MIN", for example, maps to
     * "5 " followed by the localized minute word. A status not in the table, null included, is
     * returned unchanged.
     */
    public static String localizableForString(Context context, String status) {
        if (g_localizableMap == null) {
            g_localizableMap = new HashMap<String, String>();
            g_localizableMap.put("ON",  context.getString(R.string.lu_setting_value_on));
            g_localizableMap.put("OFF", context.getString(R.string.lu_setting_value_off));
            for (int idx = 1; idx < 120; idx++) {
                String key = String.format(Locale.ENGLISH,"%dMIN", idx);
                String value = String.format(Locale.ENGLISH,"%d %s", idx, context.getString(R.string.global_minute));
                g_localizableMap.put(key, value);
            }
            for (int idx = 1; idx < 120; idx++) {
                String key = String.format(Locale.ENGLISH,"%d Hour", idx);
                String value = String.format(Locale.ENGLISH,"%d %s", idx, context.getString(R.string.global_hour));
                g_localizableMap.put(key, value);
            }

            g_localizableMap.put("YMD", context.getString(R.string.lu_setting_value_ymd));
            g_localizableMap.put("MDY", context.getString(R.string.lu_setting_value_mdy));
            g_localizableMap.put("DMY", context.getString(R.string.lu_setting_value_dmy));
            g_localizableMap.put("LOW", context.getString(R.string.lu_setting_value_low));
            g_localizableMap.put("MED", context.getString(R.string.lu_setting_value_med));
            g_localizableMap.put("HIGH", context.getString(R.string.lu_setting_value_high));
            g_localizableMap.put("TF", context.getString(R.string.lu_setting_storage_type_tf));
            g_localizableMap.put("EMMC", context.getString(R.string.lu_setting_storage_type_emmc));
        }

        if (g_localizableMap.containsKey(status)) {
            return g_localizableMap.get(status);
        } else {
            return status;
        }
    }

    public static boolean isOnlineState(String devid) {
        return LuPPCSSession.isOnlineState(devid);
    }

    public boolean isConnectingForDevice(String devid) {
        LuPPCSSession session = sessionMap.get(devid);
        if(session==null) {
            return false;
        }
        return session.isConnecting();
    }

    public void setNeedHeartbeat(String devId, boolean bNeed) {
        LuPPCSSession session = sessionMap.get(devId);
        if (session == null) return;
        session.needHeartbeat = bNeed;
    }

    public void setCurCamModel(LuCameraModel curCamModel) {
        this.curCamModel = curCamModel;
    }

    /**
     * When nothing is cached, it tries the saved selected IMEI, then the first device in sorted
     * order. When the cached model is no longer in deviceMap, it falls back to the first device or
     * to null. Otherwise it switches to the saved selection if that differs and still exists.
     * Whatever the result, it is written back as the saved selection, or cleared when null.
     */
    public LuCameraModel getCurCamModel() {
        // 返回选中的相机
        String selIMEI = LuDefaultSetting.selectedDevid(m_context);
        if (this.curCamModel == null) {
            this.curCamModel = this.camModelForIMEI(selIMEI);
            if (this.curCamModel == null) {
                List<LuCameraModel> devlist = this.getDevlist();
                if (devlist.size() > 0) {
                    this.curCamModel = devlist.get(0);
                }
            }
        } else {
            LuCameraModel model = this.camModelForIMEI(this.curCamModel.imei);
            if (model == null) {
                List<LuCameraModel> devlist = this.getDevlist();
                if (devlist.size() > 0) {
                    this.curCamModel = devlist.get(0);
                } else {
                    this.curCamModel = null;
                }
            } else {
                if (selIMEI != null) {
                    if (!this.curCamModel.imei.equals(selIMEI)) {
                        LuCameraModel model2 = deviceMap.get(selIMEI);
                        if (model2 != null) {
                            this.curCamModel = model2;
                        }
                    }
                }
            }
        }
        if (this.curCamModel != null) {
            LuDefaultSetting.updateSelectedDevid(m_context ,this.curCamModel.imei);
        } else {
            LuDefaultSetting.updateSelectedDevid(m_context ,null);
        }
        return this.curCamModel;
    }

    public void updateLocalDeviceInfo() {
        LuDefaultSetting.setLocalDeviceInfo(m_context, getDevlist());
    }

    /**
     * Reuses the model already stored for this IMEI, so re-adding only refreshes its password,
     * devId and user data. A new IMEI is also recorded in the saved added-devices set. The device
     * list is saved and snapshotted on this thread before the token upload thread starts.
     */
    public LuCameraModel addDevice(String did, String imei, String camPwd) {
        LuCameraModel model = null;
        if (deviceMap.containsKey(imei)) {
            model =deviceMap.get(imei);
        } else {
            model = new LuCameraModel(m_context, imei);
            Set<String> addDevs = LuDefaultSetting.getAddedDevices(m_context);
            if (!addDevs.contains(imei)) {
                addDevs.add(imei);
                LuDefaultSetting.setAddedDevices(m_context, addDevs);
            }
        }

        model.setCamPwd(camPwd);
        model.devId = did;
        model.updateUserData(LuDefaultSetting.getUserdata1(m_context, imei), LuDefaultSetting.getUserdata2(m_context, imei) , LuDefaultSetting.getUserdata3(m_context, imei));
        deviceMap.put(model.imei, model);
        updateLocalDeviceInfo();
        final List<LuCameraModel> devices = getDevlist();

        new Thread(new Runnable() {
            @Override
            public void run() {
                LuSMServerCenter.getInstance().uploadPushToken(m_context, devices, null, null);
            }
        }).start();
        return model;

    }

    /**
     * The device is removed from deviceMap by IMEI, but its session and tip entry are found by
     * devId. Its server address is read before removal so the push-token upload can still tell the
     * server which device and server were dropped.
     */
    public void deleteDevice(final String didImei) {
        LuCameraModel model = camModelForIMEI(didImei);
        final String serverAddr = model.getServerAddr();
        LuPPCSSession session = sessionMap.get(model.devId);
        if (session != null) {
            session.destroySession();
            sessionMap.remove(model.devId);
        }

        deviceMap.remove(didImei);
        updateLocalDeviceInfo();

        Set<String> tipedDevices = LuDefaultSetting.getTipedDevices(m_context);
        if (tipedDevices.contains(model.devId)) {
            tipedDevices.remove(model.devId);
            LuDefaultSetting.setTipedDevices(m_context, tipedDevices);
        }
        final List<LuCameraModel> devices = getDevlist();

        new Thread(new Runnable() {
            @Override
            public void run() {
                LuSMServerCenter.getInstance().uploadPushToken(m_context, devices, didImei, serverAddr);
            }
        }).start();
    }

    public LuCameraModel camModelForIMEI(String imei) {
        if (!deviceMap.containsKey(imei)) return null;
        return deviceMap.get(imei);
    }

    /**
     * Linear scan of deviceMap; it returns the first match when several models share a devId, and
     * null when none matches.
     */
    public LuCameraModel camModelForDevid(String devid) {
        for (LuCameraModel model : deviceMap.values()) {
            if (model.devId.equals(devid)) return model;
        }
        return null;
    }

    public void updateCameraAlias(String alias, LuCameraModel model) {
        // A null or empty alias falls back to the IMEI, so a camera never shows a blank name.
        model.camAlias = (alias==null || alias.length()<=0) ? model.imei : alias;
        updateLocalDeviceInfo();
    }

    //update camera pwd in device list
    public void updateLocalCameraPwd(String pwd, LuCameraModel model) {
        model.setCamPwd(pwd);
        updateLocalDeviceInfo();
    }

    public void updateCameraPwd(String pwd, LuCameraModel model) {
        updateCameraPwd(pwd,model, true);
    }

    /**
     * When isReconnect is true, it reconnects with the new password and only_wan false.
     */
    public void updateCameraPwd(String pwd, LuCameraModel model, boolean isReconnect) {
        model.setCamPwd(pwd);
        updateLocalDeviceInfo();
        if (isReconnect) {
            connectDevice(model.devId, pwd, false);
        }
    }

    /**
     * The session is created only if none exists for this id, and pwd is used to build it. The
     * connect call itself runs on a new thread, so this method returns before the connection is
     * made.
     */
    public void connectDevice(final String did, final String pwd, final boolean only_wan) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) {
            session = new LuPPCSSession(m_context, did, pwd);
            session.setInterface(mInterface);
            sessionMap.put(did, session);
        }

        final LuPPCSSession finalSession = session;

        new Thread(new Runnable() {
            @Override
            public void run() {
                finalSession.connectDevice(pwd, true, only_wan);
            }
        }).start();
    }

    public void disconnectDevice(String did) {
        LuPPCSSession session = sessionMap.get(did);
        if (session == null) return;
        session.disConnect();
    }

    public boolean hasPwdForDevID(String did) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return false;
        return session.hasPwd;
    }

    public void sendHeartBeatForDevice(String did) {
        LuPPCSSession session = sessionMap.get(did);
        if (session == null) return;
        session.sendHeartBeat();
    }

    /**
     * Returns -2 when no session exists for the id; otherwise it returns the session's own result.
     */
    public int configDevicePwd(String pwd, String did) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return -2;
        return session.configDevicePwd(pwd);
    }

    /**
     * Returns -1 when no session exists, unlike configDevicePwd, which returns -2.
     */
    public int checkDevicePwd(String pwd, String did) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return -1;
        return session.checkDevicePwd(pwd);
    }


    //start video including audio and video
    public void startVideo(String did) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return;
        session.startVideo();
    }

    //stop video
    public void stopVideo(String did) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return;
        session.stopVideo();
    }

    /**
     * Returns null when there is no session or when the session throws JSONException; any other
     * value comes from the session.
     */
    public JSONObject sendUserData(JSONObject proto, String did, boolean read_back, int wait_time) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return null;
        try {
            return session.sendUserData(proto, read_back, wait_time);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public JSONObject sendUserData(JSONObject proto, String did, boolean read_back) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return null;
        try {
            return session.sendUserData(proto, read_back);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Returns -1 when no session exists for the id.
     */
    public int sendUserData(JSONObject proto, String did) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return -1;
        return session.sendUserData(proto);
    }
    public void updateFirmware(String did) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return;
        session.updateFirmware();
    }
    public void readDeviceFileWithType(String did, int file_type, int page) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return;
        session.readDeviceFileWithType(file_type,page);
    }
    public JSONObject operateDeviceFiles(JSONArray jsFile, int oper_id, String did) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return null;
        return session.operateDeviceFiles(jsFile, oper_id);
    }
    public JSONObject downloadDeviceFile(String fileName, int userid, long pos, boolean bNeedReceiver, int filetype, String did) {
        LuPPCSSession session = sessionMap.get(did);
        if (session==null) return null;
        return session.downloadDeviceFile(fileName, userid, pos, bNeedReceiver, filetype);
    }

    /**
     * A new sorted list of the devices for each call, so a caller may hand it to a worker thread.
     */
    public List<LuCameraModel> getDevlist() {
        List<LuCameraModel> devlist = new ArrayList<LuCameraModel>(deviceMap.values());
        Collections.sort(devlist);
        return devlist;
    }

    /**
     * Works only on the cached curCamModel, so getCurCamModel or setCurCamModel must have set it.
     * The alias is applied before the config is fetched, so a false result can still leave an
     * updated alias. After a config is loaded, each flow-info field is filled only for its
     * productor and reset to null otherwise; mqzc and vkzc share mqzcFlowInfo.
     */
    public boolean loadDeviceServerInfo() {
        if (this.curCamModel == null) {
            return false;
        }

        String didAlias = LuSMServerCenter.getInstance().getDeviceNameForDevid(this.curCamModel.devId, this.curCamModel.getServerAddr());
        if (didAlias != null) {
            updateCameraAlias(didAlias, this.curCamModel);
        }

        JSONObject jsObj = LuSMServerCenter.getInstance().getConfigByIMEI(this.curCamModel.imei, this.curCamModel.camPwd(), this.curCamModel.getServerAddr());
        if (jsObj != null) {
            this.curCamModel.configModel.updateConfig(jsObj.optString("config"));
        } else {
            return false;
        }

        String productor = this.curCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDProductorDPName); 
        if (productor.equals("lingke") || productor.equals("mqlk") || productor.equals("mqlingke")) {
            String iccid = this.curCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
            String flowInfo = LuSMServerCenter.getInstance().searchLingkeDeviceInfoWithIccid(iccid);
            this.curCamModel.configModel.flowInfo = flowInfo;
        } else {
            this.curCamModel.configModel.flowInfo = null;
        }

        if (productor.equals("mqzy")) {
            String mobile = this.curCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamMobileDPName);
            String flowInfo = LuSMServerCenter.getInstance().searchMQZYFlowInfoWithMobile(mobile);
            this.curCamModel.configModel.mqzyFlowInfo = flowInfo;
        } else {
            this.curCamModel.configModel.mqzyFlowInfo = null;
        }

        if (productor.equals("mqzc")) {
            String iccid = this.curCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
            String flowInfo = LuSMServerCenter.getInstance().searchMQZCFlowInfoWithICCID(iccid);
            this.curCamModel.configModel.mqzcFlowInfo = flowInfo;
        } else if (productor.equals("vkzc")) {
            String iccid = this.curCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
            String flowInfo = LuSMServerCenter.getInstance().searchVKZCFlowInfoWithICCID(iccid);
            this.curCamModel.configModel.mqzcFlowInfo = flowInfo;
        } else {
            this.curCamModel.configModel.mqzcFlowInfo = null;
        }
        return true;
    }


    /**
     * First tags the request with cmd and devId and sends the server command. It then picks one
     * channel by productor: lingke or liuxin with a non-empty ICCID, else MQTT when isMQTTSeries
     * is true, else SMS when both mobile and country code are known. The MQTT path returns without
     * calling mqttCallback here. Every other path reports the code through it: the channel's
     * result, or -1 when SMS lacks a number.
     */
    public void sendSMSCmd(int cmd, String mobile, String countryCode, final LuCameraModel model, final LuSMServerCenter.LuMqttCallback mqttCallback) {
        // 记录这条短信属于哪个请求
        LuSMServerCenter.getInstance().setSMSUserdata("" + cmd, model.devId, model.getServerAddr());

        LuSMServerCenter.getInstance().sendServerCmd(cmd, model.imei, model.getServerAddr());

        // An empty or null mobile or country code from the caller is replaced by the value stored
        // in the camera's config.
        if (mobile == null || mobile.length() == 0) {
            mobile = model.configModel.valueForDPName(LuConfigModel.SuntekCamMobileDPName);
        }
        if (countryCode == null || countryCode.length() == 0) {
            countryCode = model.configModel.valueForDPName(LuConfigModel.SuntekCamCountryCodeDPName);
        }

        int code = 0;
        String iccid = model.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
        String productor = model.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDProductorDPName);
        if (productor.equals("lingke") && iccid.length() > 0) {
            code = LuSMServerCenter.getInstance().sendLingkeMsgWithCmd(cmd, iccid);
        } else if (productor.equals("liuxin") && iccid.length() > 0) {
            code = LuSMServerCenter.getInstance().sendLiuxinMsgWithCmd(cmd, iccid);
        } else if (isMQTTSeries(productor)) {
            LuSMServerCenter.getInstance().sendMQTTMsgWithCmd(cmd, model.imei, model.getServerAddr(), mqttCallback);
            return;
        } else {

            if (mobile.length() > 0 && countryCode.length() > 0) {

                String apnHost = model.configModel.valueForDPName(LuConfigModel.SuntekCamAPNHostDPName);
                String apnUser = model.configModel.valueForDPName(LuConfigModel.SuntekCamAPNUserDPName);
                String apnPasswd = model.configModel.valueForDPName(LuConfigModel.SuntekCamAPNPasswordDPName);
                code = LuSMServerCenter.getInstance().sendMsgWithCmd(cmd, mobile, countryCode, apnHost, apnUser, apnPasswd, model.getServerAddr());
            } else {
                code = -1;
            }
        }
        if (mqttCallback != null) {
            mqttCallback.onResult(code);
        }

    }

    public void sendSMSCmd(int cmd, final LuCameraModel model, final LuSMServerCenter.LuMqttCallback mqttCallback) {
        sendSMSCmd(cmd, null, null, model, mqttCallback);
    }

    public void sendCaptureMessage(final LuCameraModel model, final LuSMServerCenter.LuMqttCallback mqttCallback) {
        // Sends command 505 using the mobile and country code from the camera's config.
        sendSMSCmd(505, model, mqttCallback);
    }

    public void sendRecordMessage(final LuCameraModel model, final LuSMServerCenter.LuMqttCallback mqttCallback) {
        // Sends command 500 using the mobile and country code from the camera's config.
        sendSMSCmd(500, model, mqttCallback);
    }

}
