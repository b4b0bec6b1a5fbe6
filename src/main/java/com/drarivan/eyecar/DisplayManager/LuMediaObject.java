/*
 * Holds one audio or video sample: a private copy of its bytes plus size, codec, frame type and
 * timing fields. The constructor turns a codec name into an enum through two static lookup tables,
 * one for video and one for audio, each filled on first use. It then copies the first l bytes of
 * the caller's array.
 */
package com.drarivan.eyecar.DisplayManager;

import java.util.HashMap;
import java.util.Map;

public class LuMediaObject {
	/**
	 * Shared by all instances and filled by the first audio object built.
	 */
	private static Map<String, LuAudioType> audioCodecMap;

	private static Map<String, LuVideoType> videoCodecMap;

	public byte[] mediadata = null;
	
	public int length = 0;
	
	public int width = 0;
	
	public int height = 0;

	public boolean isVideo = true;

	public enum LuAudioType{
		LuAudioType_PCM,
		LuAudioType_G711A,
		LuAudioType_G711U,
		LuAudioType_G726,
		LuAudioType_G729,
		LuAudioType_AAC
	}
	public LuAudioType audioType = LuAudioType.LuAudioType_PCM;

	public enum LuVideoType{
		LuVideoType_H264,
		LuVideoType_MJPEG,
		LuVideoType_MPEG4,
		LuVideoType_H265
	}
	public LuVideoType videoType = LuVideoType.LuVideoType_H264;


	public enum LuVideoFrameType{
		LuVideoFrameType_IFrame,
		LuVideoFrameType_PFrame
	}
	public LuVideoFrameType frameType = LuVideoFrameType.LuVideoFrameType_PFrame;

	public long timestamp = 0;

	public long videoTimespace = 0;

	public long videoDuration = 0;

	public long framenum = 0;

	public long recordTimestamp = 0;

	/**
	 * An unmatched codec name such as "VP8" makes videoType or audioType null, replacing the
	 * default. The audio key "PCMA" maps to LuAudioType_PCM.
	 */
	public LuMediaObject(byte[] data, int l, int w, int h, String codec, boolean video, boolean isIFrame){
		width     = w;
		height    = h;
		length    = l;
		isVideo   = video;

		if(isVideo){
			if(videoCodecMap == null){
				videoCodecMap = new HashMap<String, LuVideoType>();
				videoCodecMap.put("H264", LuVideoType.LuVideoType_H264);
				videoCodecMap.put("MJPEG", LuVideoType.LuVideoType_MJPEG);
				videoCodecMap.put("MPEG4", LuVideoType.LuVideoType_MPEG4);
				videoCodecMap.put("H265", LuVideoType.LuVideoType_H265);
			}
			videoType = videoCodecMap.get(codec);

			// Only video objects set this, so audio objects keep the PFrame default.
			frameType = isIFrame ? LuVideoFrameType.LuVideoFrameType_IFrame : LuVideoFrameType.LuVideoFrameType_PFrame;
		} else {
			if(audioCodecMap == null){
				audioCodecMap = new HashMap<String, LuAudioType>();
				audioCodecMap.put("PCMA", LuAudioType.LuAudioType_PCM);
				audioCodecMap.put("G711A", LuAudioType.LuAudioType_G711A);
				audioCodecMap.put("G711U", LuAudioType.LuAudioType_G711U);
				audioCodecMap.put("G726", LuAudioType.LuAudioType_G726);
				audioCodecMap.put("G729", LuAudioType.LuAudioType_G729);
				audioCodecMap.put("AAC", LuAudioType.LuAudioType_AAC);
			}
			audioType = audioCodecMap.get(codec);
		}

		// A length of zero or less leaves mediadata null. Otherwise data must hold at least l
		// bytes, or arraycopy throws.
		if(l > 0){
			mediadata = new byte[l];
			System.arraycopy(data, 0, mediadata, 0, l);
		}
	}

	/**
	 * True only for video objects built with isIFrame true.
	 */
	public boolean isKeyFrame(){
		return frameType == LuVideoFrameType.LuVideoFrameType_IFrame;
	}
}
