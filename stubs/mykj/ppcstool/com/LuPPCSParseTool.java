package mykj.ppcstool.com;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the vendor's framing library, which can't be had here. Every packet between the
 * app and the (stand-in) dashcam is a frame:
 *   'L' 'U', kind (0 video, 1 command, 2 audio, 3 download), header length (1 byte),
 *   payload length (4 bytes, big-endian), header, payload.
 * Headers: command: timezone (int); video: width, height (int), frame number (long), key frame
 * (byte), timestamp in ms (long), camera info (long), four GPS floats (recording flag, speed,
 * latitude, longitude); audio: type (int); download: packet number (int, -1000 for the last),
 * userid (int). The decode calls reassemble frames from chunks per device and kind, and hand each
 * whole frame to the callback registered for the device.
 */
public class LuPPCSParseTool {
    public static final byte KIND_VIDEO = 0;
    public static final byte KIND_CMD = 1;
    public static final byte KIND_AUDIO = 2;
    public static final byte KIND_DOWNLOAD = 3;

    public interface LuPPCSParseToolCallback {
        void handleCmdData(String devid, byte[] json);

        void handleVideoData(String devid, int build, byte[] data, int len, int width, int height, long frameNo,
                             int keyFrame, long timestamp, long cameraInfo, float[] gps);

        void handleAudioData(String devid, byte[] data, int len, int type);

        void handleDownloadData(String devid, byte[] data, int len, int pakNum, int userid);
    }

    private static final Map<String, LuPPCSParseToolCallback> callbacks = new ConcurrentHashMap<>();
    private static final Map<String, ByteArrayOutputStream> caches = new ConcurrentHashMap<>();

    public static String getVersion() {
        return "1.0-standin";
    }

    public static void registCallback(String devid, LuPPCSParseToolCallback callback) {
        callbacks.put(devid, callback);
    }

    public static void unregistCallback(String devid) {
        callbacks.remove(devid);
    }

    /** Drops what is half received of the device's video and audio. */
    public static void clearMediaCache(String devid) {
        caches.remove(devid + "/" + KIND_VIDEO);
        caches.remove(devid + "/" + KIND_AUDIO);
    }

    public static byte[] encodeJson(String json, int len, int timezone) {
        byte[] payload = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(8 + 4 + payload.length);
        frame.put((byte) 'L').put((byte) 'U').put(KIND_CMD).put((byte) 4).putInt(payload.length);
        frame.putInt(timezone).put(payload);
        return frame.array();
    }

    public static void decodeCmdData(String devid, byte[] data, int len) {
        decode(devid, KIND_CMD, data, len);
    }

    public static void decodeMediaData(String devid, byte[] data, int len) {
        decode(devid, KIND_VIDEO, data, len);
    }

    public static void decodeAudioData(String devid, byte[] data, int len) {
        decode(devid, KIND_AUDIO, data, len);
    }

    public static void decodeDownloadData(String devid, byte[] data, int len) {
        decode(devid, KIND_DOWNLOAD, data, len);
    }

    private static void decode(String devid, byte kind, byte[] data, int len) {
        String key = devid + "/" + kind;
        ByteArrayOutputStream cache = caches.computeIfAbsent(key, k -> new ByteArrayOutputStream());
        byte[] pending;
        synchronized (cache) {
            cache.write(data, 0, len);
            pending = cache.toByteArray();
            int offset = 0;
            while (pending.length - offset >= 8) {
                ByteBuffer buffer = ByteBuffer.wrap(pending, offset, pending.length - offset);
                if (buffer.get() != 'L' || buffer.get() != 'U' || buffer.get() != kind) {
                    offset = pending.length; // not a frame of this kind: drop what is cached
                    break;
                }
                int headerLength = buffer.get() & 0xff;
                int payloadLength = buffer.getInt();
                if (buffer.remaining() < headerLength + payloadLength) {
                    break;
                }
                ByteBuffer header = ByteBuffer.wrap(pending, buffer.position(), headerLength);
                byte[] payload = new byte[payloadLength];
                System.arraycopy(pending, buffer.position() + headerLength, payload, 0, payloadLength);
                offset = buffer.position() + headerLength + payloadLength;
                dispatch(devid, kind, header, payload);
            }
            cache.reset();
            cache.write(pending, offset, pending.length - offset);
        }
    }

    private static void dispatch(String devid, byte kind, ByteBuffer header, byte[] payload) {
        LuPPCSParseToolCallback callback = callbacks.get(devid);
        if (callback == null) {
            return;
        }
        if (kind == KIND_CMD) {
            callback.handleCmdData(devid, payload);
        } else if (kind == KIND_VIDEO) {
            int width = header.getInt();
            int height = header.getInt();
            long frameNo = header.getLong();
            int keyFrame = header.get();
            long timestamp = header.getLong();
            long cameraInfo = header.getLong();
            float[] gps = {header.getFloat(), header.getFloat(), header.getFloat(), header.getFloat()};
            callback.handleVideoData(devid, 0, payload, payload.length, width, height, frameNo, keyFrame, timestamp, cameraInfo, gps);
        } else if (kind == KIND_AUDIO) {
            callback.handleAudioData(devid, payload, payload.length, header.getInt());
        } else {
            int pakNum = header.getInt();
            callback.handleDownloadData(devid, payload, payload.length, pakNum, header.getInt());
        }
    }
}
