package mykj.ppcstool.com;

import net.sourceforge.jaad.aac.Decoder;
import net.sourceforge.jaad.aac.SampleBuffer;

import org.jcodec.codecs.aac.ADTSParser;
import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.containers.mp4.muxer.PCMMP4MuxerTrack;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement for the vendor's media library, which can't be had here, handing the work on to
 * jcodec and the JAAD decoder that it carries: H.264 frames (Annex B) are decoded to YUV 4:2:0
 * (I420), AAC (ADTS) to 16-bit PCM, and a recording writes the H.264 frames and the PCM sound into
 * an MP4 file. Each device id has its own decoder and recorder.
 */
public class LuMediaDecoder {
    private static class VideoState {
        final H264Decoder decoder = new H264Decoder();
        byte[] yuv = null;
        int width = 0;
        int height = 0;
    }

    private static class Recorder {
        SeekableByteChannel channel;
        MP4Muxer muxer;
        MuxerTrack track;
        PCMMP4MuxerTrack audio;
        long firstTimestamp = -1;
        long lastTimestamp = 0;
        long frameNo = 0;
        int fps;
    }

    private static final Map<String, VideoState> decoders = new ConcurrentHashMap<>();
    private static final Map<String, Decoder> audioDecoders = new ConcurrentHashMap<>();
    private static final Map<String, Recorder> recorders = new ConcurrentHashMap<>();

    public static int initDecoder(String devid, int threadCount) {
        decoders.put(devid, new VideoState());
        return 0;
    }

    public static int deinitDecoder(String devid) {
        decoders.remove(devid);
        audioDecoders.remove(devid);
        return 0;
    }

    /** Decodes one frame; 0 when a picture came out, a negative value otherwise. */
    public static int decodeVideo(String devid, byte[] data, int width, int height) {
        VideoState state = decoders.get(devid);
        if (state == null) {
            return -1;
        }
        try {
            Picture picture = state.decoder.decodeFrame(ByteBuffer.wrap(data),
                    Picture.create((width + 15) & ~15, (height + 15) & ~15, ColorSpace.YUV420J).getData());
            if (picture == null) {
                return -2;
            }
            int w = picture.getCroppedWidth();
            int h = picture.getCroppedHeight();
            byte[] yuv = new byte[w * h * 3 / 2];
            copyPlane(picture.getPlaneData(0), picture.getPlaneWidth(0), yuv, 0, w, h);
            copyPlane(picture.getPlaneData(1), picture.getPlaneWidth(1), yuv, w * h, w / 2, h / 2);
            copyPlane(picture.getPlaneData(2), picture.getPlaneWidth(2), yuv, w * h * 5 / 4, w / 2, h / 2);
            synchronized (state) {
                state.yuv = yuv;
                state.width = w;
                state.height = h;
            }
            return 0;
        } catch (RuntimeException e) {
            return -3;
        }
    }

    /** jcodec keeps samples as value - 128. */
    private static void copyPlane(byte[] plane, int stride, byte[] out, int offset, int width, int height) {
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                out[offset + y * width + x] = (byte) (plane[y * stride + x] + 128);
            }
        }
    }

    public static int getYUBBufferSize(String devid) {
        VideoState state = decoders.get(devid);
        return state == null || state.yuv == null ? 0 : state.yuv.length;
    }

    public static int getYUVBuffer(String devid, int[] width, int[] height, byte[] out) {
        VideoState state = decoders.get(devid);
        if (state == null || state.yuv == null) {
            return -1;
        }
        synchronized (state) {
            width[0] = state.width;
            height[0] = state.height;
            System.arraycopy(state.yuv, 0, out, 0, Math.min(out.length, state.yuv.length));
        }
        return 0;
    }

    /** I420 to RGBA, four bytes a pixel; returns width * height * 4, or 0 when the input is short. */
    public static int convertYUV2RGB(byte[] yuv, int width, int height, byte[] rgba) {
        int frameSize = width * height;
        if (yuv.length < frameSize * 3 / 2 || rgba.length < frameSize * 4) {
            return 0;
        }
        for (int j = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                int chroma = (j / 2) * (width / 2) + i / 2;
                int y = Math.max((yuv[j * width + i] & 0xff) - 16, 0) * 1192;
                int u = (yuv[frameSize + chroma] & 0xff) - 128;
                int v = (yuv[frameSize + frameSize / 4 + chroma] & 0xff) - 128;
                int p = (j * width + i) * 4;
                rgba[p] = (byte) clamp((y + 1634 * v) >> 10);
                rgba[p + 1] = (byte) clamp((y - 833 * v - 400 * u) >> 10);
                rgba[p + 2] = (byte) clamp((y + 2066 * u) >> 10);
                rgba[p + 3] = (byte) 0xff;
            }
        }
        return frameSize * 4;
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 255);
    }

    /**
     * Decodes one AAC frame with its ADTS header (type 4) to 16-bit PCM in out; returns the byte
     * count, or 0 when nothing came out.
     */
    public static int decodeAudio(String devid, byte[] data, int type, int sampleRate, byte[] out, int outSize) {
        ADTSParser.Header header = type == 4 && data.length >= 7 ? ADTSParser.read(ByteBuffer.wrap(data)) : null;
        if (header == null) {
            return 0;
        }
        int headerLength = header.getCrcAbsent() == 1 ? 7 : 9;
        try {
            Decoder decoder = audioDecoders.get(devid);
            if (decoder == null) {
                decoder = new Decoder(NIOUtils.toArray(ADTSParser.adtsToStreamInfo(header)));
                audioDecoders.put(devid, decoder);
            }
            byte[] frame = new byte[data.length - headerLength];
            System.arraycopy(data, headerLength, frame, 0, frame.length);
            SampleBuffer buffer = new SampleBuffer();
            buffer.setBigEndian(false);
            decoder.decodeFrame(frame, buffer);
            int length = Math.min(buffer.getData().length, outSize);
            System.arraycopy(buffer.getData(), 0, out, 0, length);
            return length;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Starts an MP4 file for the device's H.264 frames; 0, or a negative value when it can't be written. */
    public static int initVideoRecord(String devid, String path, int fps, int gop, int width, int height,
                                      byte[] head, int headLength, int audioType, int sampleRate) {
        try {
            Recorder recorder = new Recorder();
            recorder.channel = NIOUtils.writableChannel(new File(path));
            recorder.muxer = MP4Muxer.createMP4MuxerToChannel(recorder.channel);
            recorder.track = recorder.muxer.addVideoTrack(Codec.H264,
                    VideoCodecMeta.createSimpleVideoCodecMeta(new Size(width, height), ColorSpace.YUV420J));
            // Type 5 is 16-bit PCM, the decoded sound the app records; other types are not kept.
            if (audioType == 5) {
                recorder.audio = recorder.muxer.addPCMAudioTrack(AudioFormat.MONO_S16_LE(sampleRate));
            }
            recorder.fps = fps;
            recorders.put(devid, recorder);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }

    public static int writeVideoData(String devid, byte[] data, int length, long timestamp, int keyFrame) {
        Recorder recorder = recorders.get(devid);
        if (recorder == null) {
            return -1;
        }
        synchronized (recorder) {
            if (recorder.firstTimestamp < 0) {
                recorder.firstTimestamp = timestamp;
            }
            long pts = timestamp - recorder.firstTimestamp;
            try {
                ByteBuffer frame = ByteBuffer.allocate(length);
                frame.put(data, 0, length).flip();
                recorder.track.addFrame(Packet.createPacket(frame, pts, 1000, 1000 / recorder.fps, recorder.frameNo++,
                        keyFrame == 1 ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
                recorder.lastTimestamp = timestamp;
                return 0;
            } catch (Exception e) {
                return -2;
            }
        }
    }

    /** Adds 16-bit PCM to the recording's sound track. */
    public static int writeAudioData(String devid, byte[] data, int length, long timestamp) {
        Recorder recorder = recorders.get(devid);
        if (recorder == null || recorder.audio == null) {
            return -1;
        }
        synchronized (recorder) {
            try {
                recorder.audio.addSamples(ByteBuffer.wrap(data, 0, length));
                return 0;
            } catch (Exception e) {
                return -2;
            }
        }
    }

    public static int getRecordingSecond(String devid) {
        Recorder recorder = recorders.get(devid);
        if (recorder == null || recorder.firstTimestamp < 0) {
            return 0;
        }
        return (int) ((recorder.lastTimestamp - recorder.firstTimestamp) / 1000);
    }

    /** Ends the file; 0, or a negative value when it could not be finished. */
    public static int closeVideoRecorder(String devid) {
        Recorder recorder = recorders.remove(devid);
        if (recorder == null) {
            return -1;
        }
        synchronized (recorder) {
            try {
                if (recorder.frameNo == 0) {
                    recorder.channel.close();
                    return -2;
                }
                recorder.muxer.finish();
                recorder.channel.close();
                return 0;
            } catch (Exception e) {
                return -3;
            }
        }
    }
}
