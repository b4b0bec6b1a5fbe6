/*
 * Runs two loopback servers on ports picked at construction: the TCP side checks a device id, then
 * reads channel-tagged, length-prefixed blocks. Blocks on channel 1 are joined into 'LU' frames
 * whose JSON commands handle() answers on the same session, after logging each one in received and
 * checking pwd for everything but LoginDev. Video with tone audio, download chunks and firmware
 * progress go out from daemon threads that stop once the peer is closed, its video flag drops or
 * its sending entry changes. Tests set and read the public fields directly, and close() stops both
 * servers and marks every session closed.
 */
package standin;

import org.jcodec.codecs.aac.ADTSParser;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.VideoEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import fi.iki.elonen.NanoHTTPD;

/**
 * Stand-in for the dashcam, which can't be had here. It keeps its own state and answers the P2P
 * sessions of com.p2p.pppp_api.PPCS_APIs over TCP (point "eyecar.dashcam" at p2pAddress()), in the
 * frames of mykj.ppcstool.com.LuPPCSParseTool; over HTTP (point "eyecar.camera" at httpAddress())
 * it answers /devinfo and serves its files, as on its own Wi-Fi. Video is H.264, made with jcodec
 * from a moving test picture.
 */
public class Dashcam {
    public static class DevFile {
        public String path = "/mnt/sd/Movie";
        public String filename;
        public int type;            // 1 video, 2 locked video, 3 GPS track, 4 picture
        public long timecode;       // seconds since 1970
        public byte[] data;

        JSONObject json() throws JSONException {
            return new JSONObject().put("path", path).put("filename", filename).put("filesize", data.length)
                    .put("timecode", timecode).put("lock", type == 2 ? 1 : 0);
        }
    }

    public final String devid;
    public final String imei;
    public volatile String pwd;        // as the app sends it (MD5Util.MD5D); "" for none
    public int maxConnectNum = 4;
    public String version = "V1.0.0";
    public int newVersion = 0;         // FW_NEW: 1 when an update is offered
    public int tfState = 1;            // 1 present
    public int freeSpace = 30000;      // MB
    public String wifiSsid = "EyeCar";
    public String wifiPassword = "12345678";
    public int battery = 5, fourG = 4, gps = 3, vinChannel = 1;
    public final List<DevFile> files = new CopyOnWriteArrayList<>();
    /** Menu items: item -> {"value", "support": [{"key", "value"}]}. */
    public final Map<String, JSONObject> menu = new ConcurrentHashMap<>();
    /** Every command received, in order. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();

    private final ServerSocket p2p;
    private final NanoHTTPD http;
    private final List<Peer> peers = new CopyOnWriteArrayList<>();

    public Dashcam(String devid, String imei, String pwd) throws IOException {
        this.devid = devid;
        this.imei = imei;
        this.pwd = pwd;
        addMenu("MOVIE_SIZE", 0, "1080P", "720P");
        addMenu("MOVIE_CYCLIC_REC", 1, "OFF", "1MIN", "3MIN");
        addMenu("RECORD_AUDIO", 1, "OFF", "ON");
        addMenu("GSENSOR", 1, "OFF", "Low", "Medium", "High");
        p2p = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "dashcam-p2p");
        accept.setDaemon(true);
        accept.start();
        http = new NanoHTTPD("127.0.0.1", 0) {
            @Override
            public Response serve(IHTTPSession session) {
                return serveHttp(session.getUri());
            }
        };
        http.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true);
    }

    public String p2pAddress() {
        return "127.0.0.1:" + p2p.getLocalPort();
    }

    public String httpAddress() {
        return "http://127.0.0.1:" + http.getListeningPort() + "/";
    }

    public void addMenu(String item, int value, String... keys) {
        try {
            JSONArray support = new JSONArray();
            for (int i = 0; i < keys.length; i++) support.put(new JSONObject().put("key", keys[i]).put("value", i));
            menu.put(item, new JSONObject().put("item", item).put("value", value).put("support", support));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public DevFile addFile(int type, String filename, long timecode, byte[] data) {
        DevFile file = new DevFile();
        file.type = type;
        file.filename = filename;
        file.timecode = timecode;
        file.data = data;
        files.add(file);
        return file;
    }

    /** Sends a message of the dashcam's own (UploadPowerOff, ...) to every session. */
    public void push(JSONObject message) {
        for (Peer peer : peers) peer.sendCmd(message);
    }

    private NanoHTTPD.Response serveHttp(String uri) {
        try {
            if (uri.equals("/devinfo")) {
                String text = new JSONObject().put("imei", imei).put("devid", devid).put("pwd", pwd).toString();
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/json", text);
            }
            for (DevFile file : files) {
                if (uri.equals((file.path + "/" + file.filename).replace("/mnt/sd", ""))) {
                    return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream",
                            new ByteArrayInputStream(file.data), file.data.length);
                }
            }
        } catch (JSONException e) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", e.toString());
        }
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "");
    }

    private void acceptLoop() {
        while (!p2p.isClosed()) {
            try {
                Socket socket = p2p.accept();
                Thread thread = new Thread(() -> session(socket), "dashcam-session");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void session(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(s.getInputStream());
            DataOutputStream out = new DataOutputStream(s.getOutputStream());
            boolean known = in.readUTF().equals(devid);
            out.writeInt(known ? 0 : -6);
            out.flush();
            if (!known) return;
            Peer peer = new Peer(out);
            peers.add(peer);
            try {
                ByteArrayOutputStreamEx cmdBuffer = new ByteArrayOutputStreamEx();
                while (true) {
                    int channel = in.readUnsignedByte();
                    byte[] data = new byte[in.readInt()];
                    in.readFully(data);
                    if (channel != 1) continue;
                    cmdBuffer.write(data);
                    for (byte[] payload : cmdBuffer.frames()) {
                        handle(peer, new JSONObject(new String(payload, StandardCharsets.UTF_8)));
                    }
                }
            } finally {
                peer.closed = true;
                peers.remove(peer);
            }
        } catch (IOException | JSONException e) {
            // the session ended
        }
    }

    /** Collects the command frames: 'L' 'U' 1 headerLength payloadLength header payload. */
    private static class ByteArrayOutputStreamEx extends java.io.ByteArrayOutputStream {
        List<byte[]> frames() {
            List<byte[]> out = new ArrayList<>();
            ByteBuffer b = ByteBuffer.wrap(buf, 0, count);
            while (b.remaining() >= 8) {
                int start = b.position();
                b.position(start + 3);
                int header = b.get() & 0xff;
                int length = b.getInt();
                if (b.remaining() < header + length) {
                    b.position(start);
                    break;
                }
                byte[] payload = new byte[length];
                b.position(b.position() + header);
                b.get(payload);
                out.add(payload);
            }
            byte[] rest = new byte[b.remaining()];
            b.get(rest);
            reset();
            write(rest, 0, rest.length);
            return out;
        }
    }

    private class Peer {
        final DataOutputStream out;
        volatile boolean closed = false;
        volatile boolean video = false;

        Peer(DataOutputStream out) {
            this.out = out;
        }

        void send(int channel, byte kind, ByteBuffer header, byte[] payload) {
            byte[] head = header.array();
            ByteBuffer frame = ByteBuffer.allocate(8 + head.length + payload.length);
            frame.put((byte) 'L').put((byte) 'U').put(kind).put((byte) head.length).putInt(payload.length).put(head).put(payload);
            try {
                synchronized (out) {
                    out.writeByte(channel);
                    out.writeInt(frame.capacity());
                    out.write(frame.array());
                    out.flush();
                }
            } catch (IOException e) {
                closed = true;
            }
        }

        void sendCmd(JSONObject json) {
            send(1, (byte) 1, ByteBuffer.allocate(4).putInt(0), json.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(Peer peer, JSONObject cmd) throws JSONException {
        received.add(cmd);
        String name = cmd.optString("cmd");
        JSONObject reply = new JSONObject().put("cmd", name).put("result", 0);
        boolean needsPwd = !pwd.isEmpty();
        if (!name.equals("LoginDev") && needsPwd && !pwd.equals(cmd.optString("pwd"))) {
            peer.sendCmd(reply.put("result", -2));
            return;
        }
        switch (name) {
            case "LoginDev":
                reply.put("haspwd", needsPwd ? 1 : 0).put("connectNum", peers.size()).put("MaxConnectNum", maxConnectNum);
                if (needsPwd && !pwd.equals(cmd.optString("pwd"))) reply.put("result", -2);
                break;
            case "CheckHeartBeat":
                reply.put("BatteryInfo", battery).put("VinChannel", vinChannel).put("4GInfo", new JSONObject().put("state", fourG))
                        .put("GPSInfo", gps).put("TFInfo", new JSONObject().put("state", tfState)).put("connectNum", peers.size());
                break;
            case "OpenVideo":
                boolean start = cmd.optInt("state") == 1;
                boolean streaming = peer.video;
                // Set before the stream starts: its loop runs while the flag holds.
                peer.video = start;
                if (start && !streaming) startVideo(peer);
                break;
            case "PipView":
                break;
            case "ModifyPwd":
                if (!pwd.equals(cmd.optString("pwd"))) {
                    reply.put("result", -1);
                } else {
                    pwd = cmd.optString("newpwd");
                }
                break;
            case "GetFileList":
                fileList(cmd, reply);
                break;
            case "FileOperate":
                fileOperate(cmd.optInt("state"), cmd.optJSONArray("files"));
                break;
            case "DownloadFile":
                download(peer, cmd, reply);
                break;
            case "Device":
                device(peer, cmd);
                break;
            case "Menu":
                menu(cmd, reply);
                break;
            case "Info":
                info(cmd, reply);
                break;
            default:
                reply.put("result", -1);
        }
        peer.sendCmd(reply);
    }

    private void fileList(JSONObject cmd, JSONObject reply) throws JSONException {
        int type = cmd.optInt("type");
        int count = Math.max(1, cmd.optInt("count", 50));
        int page = Math.max(1, cmd.optInt("page", 1));
        List<DevFile> ofType = new ArrayList<>();
        for (DevFile file : files) if (file.type == type) ofType.add(file);
        ofType.sort((a, b) -> Long.compare(b.timecode, a.timecode));
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * count; i < Math.min(ofType.size(), page * count); i++) list.put(ofType.get(i).json());
        reply.put("type", type).put("curPage", page).put("totalPage", Math.max(1, (ofType.size() + count - 1) / count)).put("files", list);
    }

    private DevFile file(String absolutePath) {
        for (DevFile file : files) if ((file.path + "/" + file.filename).equals(absolutePath)) return file;
        return null;
    }

    /** 0 unlock, 1 lock, 2 delete. */
    private void fileOperate(int operation, JSONArray paths) {
        for (int i = 0; paths != null && i < paths.length(); i++) {
            DevFile file = file(paths.optString(i));
            if (file == null) continue;
            if (operation == 2) files.remove(file);
            else if (file.type == 1 || file.type == 2) file.type = operation == 1 ? 2 : 1;
        }
    }

    /** state 1 starts sending from pos on channel 3, in packets, the last one numbered -1000; 2 cancels. */
    private void download(Peer peer, JSONObject cmd, JSONObject reply) throws JSONException {
        DevFile file = file(cmd.optString("filename"));
        String key = peer.hashCode() + ":" + cmd.optString("filename");
        if (cmd.optInt("state") != 1) {
            sending.remove(key);
            return;
        }
        if (file == null) {
            reply.put("result", -1);
            return;
        }
        int userid = cmd.optInt("userid");
        long pos = cmd.optLong("pos");
        sending.put(key, userid);
        Thread sender = new Thread(() -> {
            int packet = 0;
            try {
                Thread.sleep(100); // the answer goes first, as from a real device
            } catch (InterruptedException e) {
                return;
            }
            for (long offset = pos; offset < file.data.length && !peer.closed && Integer.valueOf(userid).equals(sending.get(key)); offset += 16 * 1024) {
                int length = (int) Math.min(16 * 1024, file.data.length - offset);
                boolean last = offset + length >= file.data.length;
                byte[] chunk = new byte[length];
                System.arraycopy(file.data, (int) offset, chunk, 0, length);
                peer.send(3, (byte) 3, ByteBuffer.allocate(8).putInt(last ? -1000 : packet++).putInt(userid), chunk);
                try {
                    Thread.sleep(downloadPause);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "dashcam-download");
        sender.setDaemon(true);
        sender.start();
    }

    /** Milliseconds between download packets, so that a test can cancel in between. */
    public long downloadPause = 20;
    /** The downloads being sent, per session and file, with their userid. */
    private final Map<String, Integer> sending = new ConcurrentHashMap<>();

    private void device(Peer peer, JSONObject cmd) {
        if (cmd.optString("subcmd").equals("Reset")) {
            for (JSONObject item : menu.values()) {
                try {
                    item.put("value", 0);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
            }
        } else if (cmd.optString("subcmd").equals("UpdateFirmware")) {
            Thread update = new Thread(() -> {
                int size = 4096;
                for (int done = 0; done <= size && !peer.closed; done += 1024) {
                    try {
                        peer.sendCmd(new JSONObject().put("cmd", "UpdateFirmware").put("state", done < size ? 1 : 2)
                                .put("DownloadedSize", done).put("FirmwareSize", size));
                        Thread.sleep(50);
                    } catch (JSONException | InterruptedException e) {
                        return;
                    }
                }
                version = "V1.0.1";
                newVersion = 0;
            }, "dashcam-update");
            update.setDaemon(true);
            update.start();
        }
    }

    private void menu(JSONObject cmd, JSONObject reply) throws JSONException {
        if (cmd.optString("subcmd").equals("Set")) {
            JSONObject option = cmd.optJSONObject("option");
            if (option == null) option = cmd;
            for (String item : menu.keySet()) {
                if (option.has(item)) menu.get(item).put("value", option.optInt(item));
            }
        }
        JSONArray value = new JSONArray();
        for (JSONObject item : menu.values()) value.put(item);
        reply.put("value", value);
    }

    private void info(JSONObject cmd, JSONObject reply) throws JSONException {
        if (cmd.optString("subcmd").equals("Set")) {
            JSONObject option = cmd.optJSONObject("option");
            if (cmd.optString("type").equals("TF") && option != null && option.optString("op").equals("format")) {
                if (tfState != 1) {
                    reply.put("result", -1);
                    return;
                }
                files.clear();
                freeSpace = 30000;
            } else if (cmd.optString("type").equals("WiFi") && option != null) {
                wifiPassword = option.optString("password");
            }
        }
        reply.put("value", new JSONArray()
                .put(new JSONObject().put("Version", new JSONObject().put("FW", version).put("FW_NEW", newVersion)))
                .put(new JSONObject().put("TF", new JSONObject().put("state", tfState).put("freeSpace", freeSpace)))
                .put(new JSONObject().put("WiFi", new JSONObject().put("ssid", wifiSsid).put("password", wifiPassword))));
    }

    /** The AAC frames (ADTS) of a tone, sent in turn with the video; read once. */
    private static final List<byte[]> TONE = toneFrames();

    private static List<byte[]> toneFrames() {
        List<byte[]> frames = new ArrayList<>();
        try (java.io.InputStream in = Dashcam.class.getResourceAsStream("tone.aac")) {
            ByteBuffer all = ByteBuffer.wrap(in.readAllBytes());
            ADTSParser.Header header;
            while (all.remaining() >= 7 && (header = ADTSParser.read(all.duplicate())) != null
                    && header.getSize() >= 7 && header.getSize() <= all.remaining()) {
                byte[] frame = new byte[header.getSize()];
                all.get(frame);
                frames.add(frame);
            }
        } catch (IOException e) {
            // no sound then
        }
        return frames;
    }

    /**
     * H.264 frames of a 320x176 picture whose bar moves frame by frame, 15 a second, a key frame
     * each second; and an AAC frame of a tone every other video frame.
     */
    private void startVideo(Peer peer) {
        Thread stream = new Thread(() -> {
            H264Encoder encoder = H264Encoder.createH264Encoder();
            encoder.setKeyInterval(15);
            int width = 320, height = 176;
            long frameNo = 0;
            long startTime = System.currentTimeMillis();
            while (peer.video && !peer.closed) {
                if (frameNo % 2 == 0 && !TONE.isEmpty()) {
                    peer.send(2, (byte) 2, ByteBuffer.allocate(4).putInt(4), TONE.get((int) (frameNo / 2 % TONE.size())));
                }
                Picture picture = Picture.create(width, height, ColorSpace.YUV420J);
                byte[] luma = picture.getPlaneData(0);
                int bar = (int) (frameNo * 8 % width);
                for (int y = 0; y < height; y++) {
                    for (int x = 0; x < width; x++) luma[y * width + x] = (byte) (Math.abs(x - bar) < 16 ? 100 : -100);
                }
                VideoEncoder.EncodedFrame frame = encoder.encodeFrame(picture, ByteBuffer.allocate(width * height * 3));
                ByteBuffer data = frame.getData();
                byte[] bytes = new byte[data.remaining()];
                data.get(bytes);
                ByteBuffer header = ByteBuffer.allocate(49).putInt(width).putInt(height).putLong(frameNo++)
                        .put((byte) (frame.isKeyFrame() ? 1 : 0)).putLong(System.currentTimeMillis() - startTime).putLong(0)
                        .putFloat(0).putFloat(0).putFloat(22.5431f).putFloat(114.0579f);
                peer.send(0, (byte) 0, header, bytes);
                try {
                    Thread.sleep(66);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "dashcam-video");
        stream.setDaemon(true);
        stream.start();
    }

    public void close() throws IOException {
        p2p.close();
        http.stop();
        for (Peer peer : peers) peer.closed = true;
    }
}
