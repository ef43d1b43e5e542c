/*
 * Drives an Android MediaCodec decoder that renders H.264 or HEVC frames straight onto the Surface
 * of a SurfaceViewEx. createVideo picks a decoder for the stream type, configures and starts it,
 * and allocates h264Buffer. A caller then writes one frame into that buffer (see getH264Buffer)
 * and calls refreashVideoView with its length, which queues the frame and releases at most one
 * ready output buffer for display. Caught exceptions set isCatch, after which refreashVideoView
 * does nothing. destroyVideo posts a main-thread hide/show of the view and releases the codec.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.nio.ByteBuffer;

public class HW_VideoPlayer
{
	private final String TAG = "HW_VideoPlayer";
	
	/**
	 * Staging buffer for one compressed frame, shared with the caller; refreashVideoView copies
	 * its first iDataLength bytes into a codec input buffer. It is null before createVideo, after
	 * destroyVideo and after a runtime codec failure.
	 */
	public byte[] h264Buffer;
	
	private SurfaceViewEx surfaceView;
	
	private MediaCodec decoder = null;
	private Surface surface = null;
	/**
	 * Presentation timestamp for each queued frame, raised by one per frame, so timestamps run 0,
	 * 1, 2... microseconds instead of following real time.
	 */
	private int count = 0;
	/**
	 * 3 * 1024 * 1024 = 3,145,728 bytes; no frame passed to refreashVideoView may be longer than
	 * this.
	 */
	private int MAX_FRAME = 1024 * 1024 * 3;
	MediaCodec.BufferInfo bufferInfo = null;
	
	/**
	 * 1,000,000 / 8 = 125,000, written into the format as KEY_BIT_RATE.
	 */
	private int bitRate = 1000 * 1000 / 8;
	private int frameRate = 30;
	
	/**
	 * Fetched once after start; the indexes returned by dequeueInputBuffer select entries in this
	 * array.
	 */
	private ByteBuffer[] inputBuffers = null;
	private int inputBufferIndex = -1;
	private int outputBufferIndex = -1;
	
	private MediaFormat mediaFormat = null;
	private MediaCodecInfo mediaCodecInfo = null;
	
	public HW_VideoPlayer()
	{
		 
	}
	
	 @SuppressLint("NewApi")
	 public int createVideo(int surfaceId, int cx, int cy, int timeStampRatio, int rotate, int encoderId)
	 {
		 surfaceView = BusinessController.getInstance().getSurfaceViewEx(surfaceId);
		 if(surfaceView == null)
		 {
			 Log.e(TAG, "surfaceView == null");
			 // An unknown surface id fails with -30001 before any decode type is set.
			 return -30001;
		 }
		 
		 //1疑似使用软解码  0 硬解码
		 surfaceView.setDecodeType(0);
		 surface = surfaceView.getSurfaceView().getHolder().getSurface();
		 h264Buffer = new byte[MAX_FRAME];
		 
		 String mediaCodecType = null;
    	 // Only ids 21 (video/avc) and 23 (video/hevc) are accepted; any other id returns -30002
    	 // without creating a codec.
    	 if(encoderId == 21)
    	 {
    		 mediaCodecType = "video/avc";
    	 }
    	 else if(encoderId == 23)
    	 {
    		 mediaCodecType = "video/hevc";
    	 }
    	 else
    	 {
    		 surfaceView.setDecodeType(1);
    		 return -30002;
    	 }
		 
		// Decoding to a Surface through MediaCodec needs API 16, so older devices return -30002.
		if(android.os.Build.VERSION.SDK_INT < 16)
		{
			 Log.e(TAG, "API Level Lower than 4.1!");
			 surfaceView.setDecodeType(1);
			 return -30002;
		}
		
		try
		{
			mediaCodecInfo = getColorFormate(mediaCodecType);
			if(mediaCodecInfo == null)
			{
				 Log.e(TAG, "mediaCodecInfo == null");
				 surfaceView.setDecodeType(1);
				 return -30001;
			}
			 
			// Creating by name keeps the decoder that getColorFormate chose, with its filtering
			// applied.
			decoder = MediaCodec.createByCodecName(mediaCodecInfo.getName());
			if(decoder == null)
			{
				 Log.e(TAG, "decoder == null");
				 surfaceView.setDecodeType(1);
				 return -30001;
			}
		}
		catch (Exception e)
		{
			Log.e(TAG, "MEDIACODEC_NOT_SUPPORT_HW createDecoderByType mime: " + mediaCodecType);
		    e.printStackTrace();
		    surfaceView.setDecodeType(1);
		    
		    isCatch = true;
		    if(decoder!=null)
		   	{
		   		decoder.release();
		   		decoder = null;
		   	}
			  
		    return -30002;
		}  
			
		try 
		{
		    mediaFormat = MediaFormat.createVideoFormat(mediaCodecType, cx, cy);
		    if(mediaFormat == null)
			{
			    Log.e(TAG, "mediaFormat == null");
				decoder.stop();
				decoder.release();
				surfaceView.setDecodeType(1);
				return -30001;
			}

		    mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
		    mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
		}
		catch (Exception e)
		{
				Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR createVideoFormat mime=" + mediaCodecType + "width*height=" + cx + "*" + cy);
			    e.printStackTrace();
			    decoder.release();
			    decoder = null;
				surfaceView.setDecodeType(1);
				isCatch = true;
				
				return -30002;
		}  	    
		
		try
		{
		    // Passing the surface makes output buffers render directly to it; null crypto and
		    // flags 0 configure a decoder.
		    decoder.configure(mediaFormat, surface, null, 0);
		    decoder.start();
		}
		catch (Exception e)
		{
			  Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR decoder.start");
			  Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR surface.isValid()=" + surface.isValid());
			  if(decoder!=null)
			  {
				  decoder.release();
				  decoder = null;
			  }
			  
			  mediaFormat = null;
			  surfaceView.setDecodeType(1);
			  
			  // Posts the hide/show of the view so the surface shows no stale picture after the
			  // failure.
			  RefBlackVideo();
			  
			  
			  isCatch = true;
			  return -30002;
		}  
		
		try 
		{
			inputBuffers = decoder.getInputBuffers();
			if(inputBuffers == null)
			{
				 surfaceView.setDecodeType(1);
				 return -30001;
			}
		} 
		catch (Exception e) 
		{
		    Log.e(TAG, "createVideo MEDIACODEC_TRY_CATCH_ERR start");
		    decoder.stop();
		    decoder.release();
		    decoder = null;
		    e.printStackTrace();
			surfaceView.setDecodeType(1);
			isCatch = true;
			
			return -30002;
		}
			
	    return 0;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	 private void showSupportedColorFormat(MediaCodecInfo.CodecCapabilities caps) {
        String str="";
        for (int c : caps.colorFormats) {
        	str+=c+ "\t";
        }
        Log.i(TAG, "supported color format: "+ str);
     }
	 
	   @SuppressLint("NewApi")
	   public boolean IsSoftwareCodec(String name)
	   {
	       // Example: a name starting "OMX.google." gives true, any other "OMX." name gives false,
	       // and a name without the "OMX." prefix gives true.
	       if (name.startsWith("OMX.google.")) {
	           return true;
	       }
	 
	       return !name.startsWith("OMX.");
	    }

	    @SuppressLint("NewApi")
	public MediaCodecInfo getColorFormate(String mime) 
	    {
	        // Scans every registered codec in order and keeps the first one that is a decoder,
	        // lists the exact MIME type and has no "OMX.SEC" anywhere in its name; the loop
	        // condition stops the scan once one is found, and null comes back if none qualifies.
	        int numCodecs = MediaCodecList.getCodecCount();  
	        MediaCodecInfo mediaCodecInfo = null;  
	        for (int i = 0; i < numCodecs && mediaCodecInfo == null; i++) 
	        {  
	            MediaCodecInfo info = MediaCodecList.getCodecInfoAt(i);  
	            if (info.isEncoder()) 
	            {  
	                continue;  
	            }

	            boolean isFound = false;  
	            String[] types = info.getSupportedTypes();  
	            for (int j = 0; j < types.length && !isFound; j++) 
	            {  
	                if (types[j].equals(mime)) 
	                {  
	                    isFound = true;  
	                }  
	            }

	            if (!isFound) 
	            {  
	                continue;  
	            }

	            String codecName = info.getName();    
	            // indexOf matches the text anywhere in the name, not only as a prefix.
	            if(codecName.indexOf("OMX.SEC") != -1)
	            {
	            	Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR Codec name:" + codecName + "is invalid!");
	            	continue;
	            }
	            
	            mediaCodecInfo = info;  
	        }  
	        return mediaCodecInfo;  
	    }
	    
	@SuppressLint("NewApi") 
	public int destroyVideo() 
	{
		Log.i(TAG, "destroyVideo");
		
		// Must run before h264Buffer is cleared, because RefBlackVideo returns without posting
		// when the buffer is null; surfaceView must also be set, so createVideo must have got past
		// its surface check.
		RefBlackVideo();
		
		surfaceView.setDecodeType(1);
		
		if(decoder!=null)
		{
			decoder.release();
			decoder = null;
		}
		h264Buffer = null;
		
	    return 0;
	}
	
	
	/**
	 * Once set, every refreashVideoView call returns 0 at once; no method in this class clears it,
	 * so a failed instance stays inert.
	 */
	boolean isCatch = false;
	@SuppressLint({ "NewApi", "WrongConstant" })
	public int refreashVideoView(int iDataLength) 
	{
		
		if(isCatch)
		{
			L.i(TAG, "NOT_SUPPORT_HW");
			return 0;
		}
		
		if(h264Buffer == null)
		{
			Log.e(TAG, "h264Buffer == null");
			return -1;
	        }
		
		try 
		{  
            // A timeout of 0 makes the call return at once; inputBufferCount counts consecutive
            // misses, and each miss drops the frame. Trace: misses 1 to 11 raise the count to 11
            // and return 0, and miss 12 sees 11 > 10, resets it and returns -30003.
            inputBufferIndex = decoder.dequeueInputBuffer(0);
            if (inputBufferIndex >= 0)
            {
            	inputBufferCount = 0;
            }
            else 
            {
            	if(inputBufferCount > 10)
            	{
            		inputBufferCount = 0;
            		return -30003;
            	}
            	else
            	{
            		inputBufferCount++;
            	}
            	return 0;
            }
        }
		catch (Exception e) 
		{ 
			Log.e(TAG, "MEDIACODEC_NOT_SUPPORT_HW dequeueInputBuffer");  
		    e.printStackTrace();  
		    if(decoder != null)
		    {
		    	decoder.release();
		    }
		    decoder = null;
		    h264Buffer = null;
		    isCatch = true;
		    
            return -30002;
        }
        
		inputBufferCount = 0;
        ByteBuffer buffer = inputBuffers[inputBufferIndex];  
        // clear resets position and limit, so the frame is written from offset 0 and its length
        // matches the size passed to queueInputBuffer.
        buffer.clear();
        buffer.put(h264Buffer, 0, iDataLength);
        
        try
        {
        	decoder.queueInputBuffer(inputBufferIndex, 0, iDataLength, count, 0);
        	++count;
        }
        catch(Exception e)
        {
    		Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR queueInputBuffer");  
    	    e.printStackTrace();  
    	    decoder.release();
    	    decoder = null;
    	    h264Buffer = null;
    	    isCatch = true;
    	    
            return -30002;
        }

        bufferInfo = new MediaCodec.BufferInfo();
        
        try
        {
            // Non-blocking and drains at most one output buffer per input frame; negative results
            // such as "try again later" or format-change notices fall through and return 0.
            outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 0);
            if (outputBufferIndex >= 0)
            {
                // A zero-size output buffer is handed back without drawing anything.
                boolean doRender = bufferInfo.size != 0;
                decoder.releaseOutputBuffer(outputBufferIndex, doRender); //将解码的数据显示到surface上
            }
    	}
        catch(Exception e)
        {
    		Log.e(TAG, "MEDIACODEC_TRY_CATCH_ERR dequeueOutputBuffer");  
    	    e.printStackTrace();  
    	    decoder.release();
    	    decoder = null;
    	    h264Buffer = null;
    	    isCatch = true;
    	    
            return -30002;
        }
        
        return 0;
	}
	
	/**
	 * Returns false and posts nothing when h264Buffer is null; otherwise message 1 is handled on
	 * the main thread.
	 */
	private boolean RefBlackVideo()
	{
		
		if(h264Buffer == null)
		{
			Log.e(TAG, "h264Buffer == null");
			return false;
		}
		
        Message msg = new Message();
        msg.what = 1;
        handler.sendMessage(msg);
        
        return true;
	}
	
	private int inputBufferCount = 0;
	
    private class MyHandler extends Handler
	{ 
	    public MyHandler(Looper looper) 
	    {
	        super(looper);
	    }  
	    
	    @SuppressLint("NewApi")
	    @Override  
	    public void handleMessage(Message msg) 
	    {  
	    	super.handleMessage(msg);
	        // The handler runs on the main looper because view visibility may only be changed on
	        // the UI thread; it reads surfaceView when the message runs, not when it was posted.
	        if (msg.what == 1) 
	        {
				// Hide and re-show the view to clear the last decoded frame
				if (surfaceView.getSurfaceView().getVisibility() != View.GONE) 
				{
					surfaceView.getSurfaceView().setVisibility(View.GONE);
				}
				if (surfaceView.getSurfaceView().getVisibility() != View.VISIBLE) {
					surfaceView.getSurfaceView().setVisibility(View.VISIBLE);
				}
	        }
	    } 
	}
	
	/**
	 * Bound to the main looper when the instance is constructed, so posts from decoder threads are
	 * handled on the UI thread.
	 */
	private Handler handler = new MyHandler(Looper.getMainLooper());
	
	public byte[] getH264Buffer()
	{
		return h264Buffer;
	}
	
	public int getYUVFrameDate(final byte[] buffer, int size, int posion)
	{
		return 0;
	}
	
	public void saveCapturePic(final byte [] buffer, int size, String file)
	{
		
	}

	public int capturePic(int screenId,String pictureFile)
	{
		return 0;
	}

	public int setZoomBigMove(int axisX, int axisY)
	{
		return 0;
	}

	public int setZoomBigScale(float fScale)
	{
		return 0;
	}

	public int setZoomWindowSize(int width, int height)
	{
		return 0;
	}
}
