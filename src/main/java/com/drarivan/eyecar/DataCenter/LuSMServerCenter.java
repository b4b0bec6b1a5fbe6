/*
 * Turns each cloud call into a blocking HTTP POST through one shared OkHttpClient and reduces the
 * answer to what callers need. request builds the address with serverUrl, checks the HTTP status
 * and the "result" field and returns "data". resultOf reduces that to 0 or -1, stringOf to one
 * field as text, and the query methods to a JSON object or array. The region lookup, time sync,
 * Lingke and Liuxin messages and data-plan queries go to g_globalServer; other calls take their
 * server address from the caller or the device model.
 */
package com.drarivan.eyecar.DataCenter;

import android.app.Application;
import android.content.Context;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuPushManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Client of the cloud ("4gapi") server. Each call POSTs a JSON object to {server}/{action} and reads
 * {"result": 0 or an error code, "msg": error text, "data": ...}. Every failure leaves its text in
 * strError. The setting (Java system property) "eyecar.cloud", scheme://host:port, replaces the
 * scheme, host and port of every server address; "eyecar.camera" is the dashcam's own HTTP address
 * on its Wi-Fi.
 */
public class LuSMServerCenter {
    private static final String TAG = "LuSMServerCenter";
    /** The server that knows every device's region. */
    private static final String g_globalServer = "https://szvkpro.device-cloud.example/4gapi";
    private static final MediaType g_json = MediaType.parse("application/json; charset=utf-8");
    /**
     * One shared instance; init must be called before any request, since failures read their text
     * through m_context.
     */
    private static final LuSMServerCenter g_instance = new LuSMServerCenter();

    /**
     * Written only on failure, so after a success it still holds the text of the last failure.
     */
    public String strError = "";
    private Context m_context = null;
    /**
     * Connecting gives up after 10 seconds; reads keep OkHttp's default timeouts.
     */
    private OkHttpClient mClient = new OkHttpClient.Builder().connectTimeout(10, TimeUnit.SECONDS).build();

    public interface LuMqttCallback {
        void onResult(int result);
    }

    public static LuSMServerCenter getInstance() {
        return g_instance;
    }

    public void init(Context context, Application application) {
        m_context = context;
    }

    /** The dashcam's HTTP address on its own Wi-Fi, ending in "/". */
    public static String cameraAddress() {
        // A replacement value must end in "/" like the default, since paths are appended right
        // after it.
        return System.getProperty("eyecar.camera", "http://192.168.1.254/");
    }

    private static String serverUrl(String serverAddr, String action) {
        String override = System.getProperty("eyecar.cloud");
        String url = serverAddr;
        if (override != null) {
            int start = url.indexOf("://");
            int path = url.indexOf('/', start < 0 ? 0 : start + 3);
            url = override + (path < 0 ? "" : url.substring(path));
        }
        // The action is always added as one more path segment.
        return url + "/" + action;
    }

    /** The "data" of the answer, JSONObject.NULL when it has none, or null on failure. */
    private Object request(String serverAddr, String action, JSONObject body) {
        Request request = new Request.Builder().url(serverUrl(serverAddr, action))
                .post(RequestBody.create(body.toString(), g_json)).build();
        // The call blocks until an answer or a timeout, so callers must be off the main thread,
        // where Android refuses network access; try-with-resources closes the response.
        try (Response response = mClient.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                strError = m_context.getString(R.string.lu_net_error);
                return null;
            }
            JSONObject answer = new JSONObject(response.body().string());
            // A missing "result" reads as -1 and so fails; the server's "msg" is kept when it
            // sends one.
            if (answer.optInt("result", -1) != 0) {
                strError = answer.optString("msg", m_context.getString(R.string.lu_net_error));
                return null;
            }
            // Success without "data" gives JSONObject.NULL, so null keeps meaning failure.
            return answer.opt("data") == null ? JSONObject.NULL : answer.opt("data");
        } catch (IOException | JSONException | IllegalArgumentException e) {
            // An IllegalArgumentException here comes from OkHttp refusing a malformed address;
            // every kind of failure ends the same way.
            LuLog.d(TAG, action + " failed: " + e);
            strError = m_context.getString(R.string.lu_net_error);
            return null;
        }
    }

    /**
     * Keys and values alternate, so the argument count must be even: ("imei", x, "pwd", y) gives
     * {"imei": x, "pwd": y}. A null value leaves its key out, as Android's JSONObject.put does.
     */
    private static JSONObject json(Object... pairs) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < pairs.length; i += 2) {
                object.put((String) pairs[i], pairs[i + 1]);
            }
        } catch (JSONException e) {
            // JSONException is checked; wrapping it lets callers build bodies inline.
            throw new IllegalArgumentException(e);
        }
        return object;
    }

    private int resultOf(String serverAddr, String action, JSONObject body) {
        // The server's own error code is dropped; only its text survives, in strError.
        return request(serverAddr, action, body) == null ? -1 : 0;
    }

    private String stringOf(String serverAddr, String action, JSONObject body, String key) {
        Object data = request(serverAddr, action, body);
        // optString turns any value into text, so an "online" of true reads as "true"; null stands
        // for failure, non-object data and a missing key alike.
        return data instanceof JSONObject && ((JSONObject) data).has(key) ? ((JSONObject) data).optString(key) : null;
    }

    /** The device's region record, which is kept as its userdata for LuPPCSDataCenter.addDevice. */
    public JSONObject getServerInfoByIMEI(String imei, String pwd) {
        Object data = request(g_globalServer, "getServerInfo", json("imei", imei, "pwd", pwd));
        if (!(data instanceof JSONObject)) {
            return null;
        }
        JSONObject info = (JSONObject) data;
        // A missing field is stored as null through optString's fallback.
        LuDefaultSetting.setUserdata1(m_context, imei, info.optString("userdata1", null));
        LuDefaultSetting.setUserdata2(m_context, imei, info.optString("userdata2", null));
        LuDefaultSetting.setUserdata3(m_context, imei, info.optString("userdata3", null));
        return info;
    }

    public String getCloudPasswordByIMEI(String imei, String serverAddr) {
        return stringOf(serverAddr, "getCloudPassword", json("imei", imei), "pwd");
    }

    /** {"deviceid", "config"}, or null. */
    public JSONObject getConfigByIMEI(String imei, String pwd, String serverAddr) {
        Object data = request(serverAddr, "getConfig", json("imei", imei, "pwd", pwd));
        return data instanceof JSONObject ? (JSONObject) data : null;
    }

    public int saveConfig(String config, String devid, String pwd, String mobile, String code, String serverAddr) {
        return resultOf(serverAddr, "saveConfig", json("deviceid", devid, "pwd", pwd, "config", config, "mobile", mobile, "code", code));
    }

    public String getDeviceNameForDevid(String devid, String serverAddr) {
        return stringOf(serverAddr, "getDeviceName", json("deviceid", devid), "alias");
    }

    public int setDeviceName(String alias, String devid, String serverAddr) {
        return resultOf(serverAddr, "setDeviceName", json("deviceid", devid, "alias", alias));
    }

    public boolean getServerOnlineState(String imei, String serverAddr) {
        // Only an "online" whose text is "true" counts; a failure reads as offline.
        return "true".equals(stringOf(serverAddr, "getOnlineState", json("imei", imei), "online"));
    }

    public boolean getMQTTOnlineState(String imei, String serverAddr) {
        return "true".equals(stringOf(serverAddr, "getMQTTState", json("imei", imei), "online"));
    }

    public void sendMQTTMsgWithCmd(int cmd, String imei, String serverAddr, LuMqttCallback callback) {
        int result = resultOf(serverAddr, "sendMQTTCmd", json("imei", imei, "cmd", cmd));
        if (callback != null) {
            // Failure is reported as -2, not -1, and the callback runs on the calling thread
            // before this returns.
            callback.onResult(result == 0 ? 0 : -2);
        }
    }

    public int sendServerCmd(int cmd, String imei, String serverAddr) {
        return resultOf(serverAddr, "sendServerCmd", json("imei", imei, "cmd", cmd));
    }

    public int setSMSUserdata(String userdata, String devid, String serverAddr) {
        return resultOf(serverAddr, "setSMSUserdata", json("deviceid", devid, "userdata", userdata));
    }

    public int sendMsgWithCmd(int cmd, String mobile, String countryCode, String apnHost, String apnUser, String apnPwd, String serverAddr) {
        // Failure maps to -2, as in the MQTT call.
        return resultOf(serverAddr, "sendSMS", json("cmd", cmd, "mobile", mobile, "code", countryCode,
                "apnHost", apnHost, "apnUser", apnUser, "apnPwd", apnPwd)) == 0 ? 0 : -2;
    }

    public int sendLingkeMsgWithCmd(int cmd, String iccid) {
        return resultOf(g_globalServer, "sendLingkeSMS", json("cmd", cmd, "iccid", iccid)) == 0 ? 0 : -2;
    }

    public int sendLiuxinMsgWithCmd(int cmd, String iccid) {
        return resultOf(g_globalServer, "sendLiuxinSMS", json("cmd", cmd, "iccid", iccid)) == 0 ? 0 : -2;
    }

    /**
     * The device's alarm messages from msgid on (type 1 older, others the latest), kept with
     * LuMessageSQLiteOpenHelper.addMessages; null on failure.
     */
    public JSONArray queryMsgFromMsgid(long msgid, int type, String pwd, String devid, String serverAddr) {
        Object data = request(serverAddr, "queryMsg", json("deviceid", devid, "pwd", pwd, "msgid", msgid, "type", type));
        if (!(data instanceof JSONArray)) {
            return null;
        }
        try {
            // The messages are stored before being returned; a storing error only sets strError,
            // and the array is still returned.
            LuMessageSQLiteOpenHelper.getInstance(m_context).addMessages((JSONArray) data, devid);
        } catch (JSONException e) {
            strError = e.getMessage();
        }
        return (JSONArray) data;
    }

    public int deleteMsg(List<LuMessageModel> messages, String devid, String pwd, String serverAddr) {
        JSONArray ids = new JSONArray();
        for (LuMessageModel message : messages) {
            // Only each message's msgid is sent.
            ids.put(message.msgid);
        }
        return resultOf(serverAddr, "deleteMsg", json("deviceid", devid, "pwd", pwd, "ids", ids));
    }

    public JSONArray queryFileForDevid(String devid, String pwd, int page, int pageSize, String serverAddr) {
        Object data = request(serverAddr, "queryFile", json("deviceid", devid, "pwd", pwd, "page", page, "pagesize", pageSize));
        return data instanceof JSONArray ? (JSONArray) data : null;
    }

    public int deleteFiles(List<String> fileIds, String pwd, String devid, String serverAddr) {
        return resultOf(serverAddr, "deleteFile", json("deviceid", devid, "pwd", pwd, "ids", new JSONArray(fileIds)));
    }

    /** Hands the phone's time to the server, which passes it on to the devices. */
    public int syncSystemTime() {
        return resultOf(g_globalServer, "syncTime", json("time", System.currentTimeMillis()));
    }

    public int uploadPushToken(Context context, List<LuCameraModel> devices, String removedImei, String removedServerAddr) {
        return uploadToken(context, "umeng", LuPushManager.getInstance().getDeviceToken(), devices, removedImei, removedServerAddr);
    }

    public int uploadFCMPushToken(Context context, List<LuCameraModel> devices, String removedImei, String removedServerAddr) {
        return uploadToken(context, "fcm", LuDefaultSetting.FCMToken(context), devices, removedImei, removedServerAddr);
    }

    /** Binds the token, with the app's language, to each device on its server; unbinds a removed one. */
    private int uploadToken(Context context, String kind, String token, List<LuCameraModel> devices, String removedImei, String removedServerAddr) {
        // With no token nothing is sent, and the result is -1.
        if (token == null || token.isEmpty()) {
            return -1;
        }
        String language = LuDefaultSetting.getLanguageKey(context);
        // OR-ing 0 and -1 gives -1 if any call failed and 0 only if all succeeded; no devices and
        // no removed one give 0.
        int result = 0;
        for (LuCameraModel model : devices) {
            result |= resultOf(model.getServerAddr(), "uploadPushToken", json("kind", kind, "token", token,
                    "imei", model.imei, "deviceid", model.devId, "language", language, "bind", true));
        }
        if (removedImei != null) {
            // The removed device is unbound by IMEI alone, with no device id.
            result |= resultOf(removedServerAddr, "uploadPushToken", json("kind", kind, "token", token,
                    "imei", removedImei, "language", language, "bind", false));
        }
        return result;
    }

    public String searchLingkeDeviceInfoWithIccid(String iccid) {
        return stringOf(g_globalServer, "flowLingke", json("iccid", iccid), "info");
    }

    public String searchMQZYFlowInfoWithMobile(String mobile) {
        return stringOf(g_globalServer, "flowMQZY", json("mobile", mobile), "expire");
    }

    public String searchMQZCFlowInfoWithICCID(String iccid) {
        return flowState(stringOf(g_globalServer, "flowMQZC", json("iccid", iccid), "state"));
    }

    public String searchVKZCFlowInfoWithICCID(String iccid) {
        return flowState(stringOf(g_globalServer, "flowVKZC", json("iccid", iccid), "state"));
    }

    /** The plan's state as the screens show it: not active, expired, or nothing when it runs. */
    private String flowState(String state) {
        // Any other state and a failed query both give null.
        if ("inactive".equals(state)) {
            return m_context.getString(R.string.mqzc_flow_not_active);
        } else if ("expired".equals(state)) {
            return m_context.getString(R.string.mqzc_flow_did_expire);
        }
        return null;
    }

    public JSONObject getNVTDevidInfo() {
        return getNVTDevidInfo(3000);
    }

    /** Asks the dashcam on its own Wi-Fi for {"imei", "pwd"}; null when it does not answer in time. */
    public JSONObject getNVTDevidInfo(int timeoutMs) {
        // callTimeout bounds the whole call, from connecting to reading the body; newBuilder
        // shares mClient's connection pool.
        OkHttpClient client = mClient.newBuilder().callTimeout(timeoutMs, TimeUnit.MILLISECONDS).build();
        // A plain GET with no body.
        Request request = new Request.Builder().url(cameraAddress() + "devinfo").build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException | IllegalArgumentException e) {
            // Failures here leave strError untouched.
            return null;
        }
    }
}
