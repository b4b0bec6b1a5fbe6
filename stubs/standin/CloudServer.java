package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the cloud ("4gapi") server, which commands the dashcams and can't be had here. It
 * keeps its state in memory and answers DataCenter/LuSMServerCenter: POST /4gapi/{action} with a
 * JSON body, answering {"result", "msg", "data"}; GET /files/{name} serves the uploaded files.
 * Runs and tests seed it through its public state and point "eyecar.cloud" at it.
 */
public class CloudServer extends NanoHTTPD {
    public static class Device {
        public String imei;
        public String deviceid;
        public String pwd;            // as the app keeps it (MD5Util.MD5D)
        public String config = "";    // "name=value#..."
        public String alias = "";
        public String region = "";    // userdata2: the server of the device's region
        public String mobile = "";
        public boolean online = true;
        public boolean mqttOnline = true;
    }

    public final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** Commands received for the devices: "imei or mobile or iccid:cmd". */
    public final List<String> commands = new CopyOnWriteArrayList<>();
    /** Alarm messages per deviceid, as the app reads them (LuMessageModel). */
    public final Map<String, List<JSONObject>> messages = new ConcurrentHashMap<>();
    /** Cloud files per deviceid, as the app reads them (LuDevFileModel.initWithCloudJson). */
    public final Map<String, List<JSONObject>> files = new ConcurrentHashMap<>();
    /** The bytes behind /files/{name}. */
    public final Map<String, byte[]> fileData = new ConcurrentHashMap<>();
    /** Push tokens bound per imei: kind -> token, and "language". */
    public final Map<String, Map<String, String>> pushTokens = new ConcurrentHashMap<>();
    /** Data-plan answers per ICCID or mobile number. */
    public final Map<String, String> plans = new ConcurrentHashMap<>();
    public final List<String> smsUserdata = new CopyOnWriteArrayList<>();

    public CloudServer() throws IOException {
        super("127.0.0.1", 0);
        start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    /** scheme://host:port for "eyecar.cloud". */
    public String address() {
        return "http://127.0.0.1:" + getListeningPort();
    }

    public Device addDevice(String imei, String deviceid, String pwd) {
        Device device = new Device();
        device.imei = imei;
        device.deviceid = deviceid;
        device.pwd = pwd;
        devices.put(imei, device);
        return device;
    }

    private Device byDeviceId(String deviceid) {
        for (Device device : devices.values()) {
            if (device.deviceid.equals(deviceid)) return device;
        }
        return null;
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        if (session.getMethod() == Method.GET && uri.startsWith("/files/")) {
            byte[] data = fileData.get(uri.substring("/files/".length()));
            if (data == null) return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            return newFixedLengthResponse(Response.Status.OK, "application/octet-stream", new ByteArrayInputStream(data), data.length);
        }
        try {
            Map<String, String> body = new HashMap<>();
            session.parseBody(body);
            JSONObject request = new JSONObject(body.containsKey("postData") ? body.get("postData") : "{}");
            Object data = handle(uri.substring(uri.lastIndexOf('/') + 1), request);
            JSONObject answer = new JSONObject().put("result", 0).put("data", data == null ? JSONObject.NULL : data);
            return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
        } catch (Refusal e) {
            return json(e.code, e.getMessage());
        } catch (IOException | ResponseException | JSONException e) {
            return json(-1, e.toString());
        }
    }

    private static Response json(int result, String msg) {
        String text = "{\"result\":" + result + ",\"msg\":" + JSONObject.quote(msg) + "}";
        return newFixedLengthResponse(Response.Status.OK, "application/json", text);
    }

    private static class Refusal extends Exception {
        final int code;

        Refusal(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private Device device(JSONObject request) throws Refusal {
        Device device = request.has("imei") ? devices.get(request.optString("imei")) : byDeviceId(request.optString("deviceid"));
        if (device == null) throw new Refusal(1001, "Unknown device");
        return device;
    }

    private Device authorized(JSONObject request) throws Refusal {
        Device device = device(request);
        if (!device.pwd.equals(request.optString("pwd"))) throw new Refusal(1002, "Wrong password");
        return device;
    }

    private Object handle(String action, JSONObject r) throws Refusal, JSONException {
        switch (action) {
            case "getServerInfo": {
                Device d = device(r);
                return new JSONObject().put("userdata1", "cardv").put("userdata2", d.region).put("userdata3", "");
            }
            case "getCloudPassword":
                return new JSONObject().put("pwd", device(r).pwd);
            case "getConfig": {
                Device d = device(r);
                return new JSONObject().put("deviceid", d.deviceid).put("config", d.config);
            }
            case "saveConfig": {
                // the app tells the cloud the device's password here (pwd, and DP 39 in the configuration)
                Device d = device(r);
                d.pwd = r.optString("pwd");
                d.config = r.optString("config");
                d.mobile = r.optString("mobile");
                return null;
            }
            case "getDeviceName":
                return new JSONObject().put("alias", device(r).alias);
            case "setDeviceName":
                device(r).alias = r.optString("alias");
                return null;
            case "getOnlineState":
                return new JSONObject().put("online", device(r).online);
            case "getMQTTState":
                return new JSONObject().put("online", device(r).mqttOnline);
            case "sendMQTTCmd":
            case "sendServerCmd":
                commands.add(device(r).imei + ":" + r.optInt("cmd"));
                return null;
            case "setSMSUserdata":
                smsUserdata.add(device(r).deviceid + ":" + r.optString("userdata"));
                return null;
            case "sendSMS":
                commands.add(r.optString("mobile") + ":" + r.optInt("cmd"));
                return null;
            case "sendLingkeSMS":
            case "sendLiuxinSMS":
                commands.add(r.optString("iccid") + ":" + r.optInt("cmd"));
                return null;
            case "queryMsg":
                return page(messages.get(authorized(r).deviceid), r.optLong("msgid"), r.optInt("type") == 1, 100);
            case "deleteMsg":
                remove(messages.get(authorized(r).deviceid), r.optJSONArray("ids"));
                return null;
            case "queryFile": {
                List<JSONObject> list = files.getOrDefault(authorized(r).deviceid, new ArrayList<>());
                int size = r.optInt("pagesize", 20);
                int from = Math.max(0, (r.optInt("page", 1) - 1) * size);
                return new JSONArray(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size())));
            }
            case "deleteFile":
                remove(files.get(authorized(r).deviceid), r.optJSONArray("ids"));
                return null;
            case "syncTime":
                return null;
            case "uploadPushToken": {
                Device d = device(r);
                if (r.optBoolean("bind")) {
                    Map<String, String> tokens = pushTokens.computeIfAbsent(d.imei, k -> new ConcurrentHashMap<>());
                    tokens.put(r.optString("kind"), r.optString("token"));
                    tokens.put("language", r.optString("language"));
                } else {
                    pushTokens.remove(d.imei);
                }
                return null;
            }
            case "flowLingke":
                return plan("info", r.optString("iccid"));
            case "flowMQZY":
                return plan("expire", r.optString("mobile"));
            case "flowMQZC":
            case "flowVKZC":
                return plan("state", r.optString("iccid"));
            default:
                throw new Refusal(404, "Unknown action " + action);
        }
    }

    private JSONObject plan(String key, String id) throws Refusal, JSONException {
        if (!plans.containsKey(id)) throw new Refusal(1003, "No data plan");
        return new JSONObject().put(key, plans.get(id));
    }

    /** Messages newest first: the latest ones, or (older) those with an id below msgid. */
    private static JSONArray page(List<JSONObject> list, long msgid, boolean older, int count) {
        JSONArray out = new JSONArray();
        if (list == null) return out;
        List<JSONObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Long.compare(b.optLong("id"), a.optLong("id")));
        for (JSONObject message : sorted) {
            if (out.length() >= count) break;
            if (!older || message.optLong("id") < msgid) out.put(message);
        }
        return out;
    }

    private static void remove(List<JSONObject> list, JSONArray ids) {
        if (list == null || ids == null) return;
        List<String> gone = new ArrayList<>();
        for (int i = 0; i < ids.length(); i++) gone.add(ids.optString(i));
        list.removeIf(item -> gone.contains(item.optString("id")));
    }
}
