package com.drarivan.eyecar.DataCenter;

public interface LuPPCSDataCenterInterface {
    public void handleVideoData(String did, int n1, byte[] videobuf, int h, int videoFormat, int videoWidth, long pts,
                                int frmNo, long frmCount, long incompleteFrmCount, float[] onlineNm);
    public void handleAudioData(String did, byte[] pcm, int size, int nByteInSecond);
    public void handleDownloadData(String did, byte[] data, int size, int nByteInSecond, int error);
}
