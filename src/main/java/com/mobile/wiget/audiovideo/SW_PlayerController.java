/*
 * Hands its singleton to the native decode player through registerPlayerController, then builds
 * Java-side media objects on request: an OpenGL video player bound to a SurfaceViewEx, an
 * AudioPlayer whose buffer is handed to the native layer, and AudioCollect recorders. Each create
 * method returns the new object on success and null on any nonzero status, and most come in pairs
 * taking an int or a long handle.
 */
package com.mobile.wiget.audiovideo;

import android.util.Log;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

public class SW_PlayerController
{
	private static final String TAG = "PlayerController";
	
	private static SW_PlayerController instance;
		
	/**
	 * Created lazily on the first call; registerPlayerController passes the static instance, so
	 * this must have run before it.
	 */
	public static SW_PlayerController getInstance()
	{
		if(instance == null)
		{
			instance = new SW_PlayerController();
		}
		
		return instance;
	}
	
	public int registerPlayerController(int commandID, String sessionID)
	{
		int iRet = SW_DecodePlayerJNIAPI.GetInstance().registerPlayerController(commandID, sessionID, instance);
		// Any nonzero native result collapses to -1.
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return -1;
		}
		
		return iRet;
	}
	
	public Object createSWVideoPlayer(int playerHandle, int surfcaeId, int video_cx, int video_cy, int screenID, int videoType)
	{
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfcaeId);
		if(surfaceViewEx == null)
    	{
    		Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
    		return null;
    	}

		// An existing player on the surface is destroyed with code 98 and loses its listener
		// before a new one replaces it; the replacement is stored on the surface before
		// createVideo, so it stays attached even when createVideo fails and null is returned.
		SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
		if(sw_videoPlayerByOpenGL != null)
		{
			sw_videoPlayerByOpenGL.destroyVideo(98);
			sw_videoPlayerByOpenGL.destroyListener();
		}
			
		sw_videoPlayerByOpenGL = new SW_VideoPlayerByOpenGL();
		surfaceViewEx.setSw_videoPlayerByOpenGL(sw_videoPlayerByOpenGL);
		
		int iRet = sw_videoPlayerByOpenGL.createVideo(surfcaeId, video_cx, video_cy, playerHandle, screenID, videoType);	
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}
		
		return sw_videoPlayerByOpenGL;
	}

	/**
	 * Same steps as the int overload, with the handle passed to createVideo as a long.
	 */
	public Object createSWVideoPlayer(long hdl, int surfcaeId, int video_cx, int video_cy, int screenID, int videoType)
	{
		SurfaceViewEx surfaceViewEx = BusinessController.getInstance().getSurfaceViewEx(surfcaeId);
		if(surfaceViewEx == null)
    	{
    		Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
    		return null;
    	}

		SW_VideoPlayerByOpenGL sw_videoPlayerByOpenGL = surfaceViewEx.getSw_videoPlayerByOpenGL();
		if(sw_videoPlayerByOpenGL != null)
		{
			sw_videoPlayerByOpenGL.destroyVideo(98);
			sw_videoPlayerByOpenGL.destroyListener();
		}
			
		sw_videoPlayerByOpenGL = new SW_VideoPlayerByOpenGL();
		surfaceViewEx.setSw_videoPlayerByOpenGL(sw_videoPlayerByOpenGL);
		
		int iRet = sw_videoPlayerByOpenGL.createVideo(surfcaeId, video_cx, video_cy, hdl, screenID, videoType);	
		
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}

		return sw_videoPlayerByOpenGL;
	}
	

	public Object createAudioPlayer(int playerHandle, int audioStreamType, int sampleRate, int channelCount)
	{
		AudioPlayer audioPlayer = new AudioPlayer();
		int iRet = audioPlayer.createAudio(audioStreamType, sampleRate, channelCount);
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}
		
		// The audio buffer is registered with the native player under playerHandle; the
		// AudioPlayer is returned only if both creation and this registration give 0.
		iRet = SW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(playerHandle, audioPlayer.getAudioBuffer());
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}
		
		return audioPlayer;
	}

	public Object createAudioPlayer(long playerHandle, int audioStreamType, int sampleRate, int channelCount)
	{
		AudioPlayer audioPlayer = new AudioPlayer();
		int iRet = audioPlayer.createAudio(audioStreamType, sampleRate, channelCount);
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}

		iRet = SW_DecodePlayerJNIAPI.GetInstance().setAudioPlayerHandle(playerHandle, audioPlayer.getAudioBuffer());
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}

		return audioPlayer;
	}
	
	public Object createAudioRecord(int audioSource,int sampleRateInHz,int channelConfig,int audioFormat)
	{
		AudioCollect audioCollect = new AudioCollect();
		int iRet = audioCollect.createAudioRecord(audioSource,sampleRateInHz,channelConfig,audioFormat);
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}

		return audioCollect;
	}
	/**
	 * The long overload passes channels and bit to a different createAudioRecord overload on
	 * AudioCollect.
	 */
	public Object createAudioRecord(long audioSource,int sampleRateInHz,int channels,int bit)
	{
		AudioCollect audioCollect = new AudioCollect();
		int iRet = audioCollect.createAudioRecord(audioSource,sampleRateInHz,channels,bit);
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}

		return audioCollect;
	}

	/**
	 * The argument order differs between overloads: the frame length comes first here but last in
	 * the long-source version.
	 */
	public Object createAudioRecordEx(int oneframelenght,int audioSource,int sampleRateInHz,int samplesInRaw,int samplebit)
	{
		AudioCollect audioCollect = new AudioCollect();
		int iRet = audioCollect.createAudioRecordEx(oneframelenght,audioSource,sampleRateInHz,samplesInRaw,samplebit);
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}

		return audioCollect;
	}

	public Object createAudioRecordEx(long audioSource,int sampleRateInHz,int samplesInRaw,int samplebit,int oneFramelenght)
	{
		AudioCollect audioCollect = new AudioCollect();

		int iRet = audioCollect.createAudioRecordEx(audioSource,sampleRateInHz,samplesInRaw,samplebit,oneFramelenght);
		if(iRet != 0)
		{
			Log.e(TAG, "iRet != 0");
			return null;
		}

		return audioCollect;
	}
}
