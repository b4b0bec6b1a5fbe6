/*
 * Callback for a session's decoded video frames, audio PCM and file-download chunks, each tagged
 * with the device id that produced it.
 */
package com.drarivan.eyecar.DataCenter;

public interface LuPPCSDataCenterInterface {
    public void handleVideoData(String did, int build, byte[] videobuf, int len, int videoWidth, int videoHeight, long frameNo,
                                int keyFrame, long timestamp, long cameraInfo, float[] gpsInfo);
    public void handleAudioData(String did, byte[] pcm, int size, int nByteInSecond);
    public void handleDownloadData(String did, byte[] data, int size, int pakNum, int userid);
}
