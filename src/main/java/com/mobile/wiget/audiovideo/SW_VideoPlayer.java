/*
 * Draws decoded video frames onto one tile of a shared SurfaceView. createVideo looks up the
 * SurfaceViewEx, sizes an RGB 565 byte array and a matching Bitmap, then registers this object as
 * the surface's callback. update re-sizes both and passes the new array to the native decoder with
 * setVideoPlayerHandle. refreashVideoView copies the array into the Bitmap and scales it into the
 * rectangle for this index, or into the zoom rectangle. destroyVideo paints the tile black before
 * releasing the Bitmap and unregistering.
 */
package com.mobile.wiget.audiovideo;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;

import com.mobile.common.vo.SurfaceViewEx;
import com.mobile.jni.SW_DecodePlayerJNIAPI;
import com.mobile.wiget.business.BusinessController;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Fields are not guarded by locks, so create, update, refresh and destroy are expected to run one
 * at a time.
 */
public class SW_VideoPlayer implements SurfaceHolder.Callback {
	public static final String TAG = "SW_VideoPlayer";

	private static final int MESS_INITVARAIBLE = 0;

	private int index;
	private int count;
	private int playerfd;

	public byte[] rgbBuffer = null;
	private SurfaceViewEx surfaceView = null;
	private ByteBuffer buffer = null;
	private Bitmap videoBit = null;
	public Rect rectDst;
	public Rect rectSrc;
	protected boolean isZoomBig = false;

	private int videoWidth = 0;
	private int videoHeight = 0;
	private Rect rectSurface;

	private Handler handler = new MyHandler(Looper.getMainLooper());
	public byte[] mPixel = null;

	private Canvas canvas = null;

	/**
	 * 方法名：createVideo() 方法描述：创立Video
	 */
	public int createVideo(int id, int videoWidth, int videoHeight, int playerHandle, int index, int screenCount) {
		playerfd = playerHandle;
		surfaceView = BusinessController.getInstance().getSurfaceViewEx(id);
		if (surfaceView == null) {
			Log.e(TAG, "surfaceView == null || surfaceViewEx.surfaceView == null");
			return -1;
		}
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		// With a single screen, the tile position comes from the SurfaceViewEx. Otherwise the
		// caller's values are used: screenCount 4 and index 2 keep 2 and 4.
		this.index = screenCount <= 1 ? surfaceView.getIndex() : index;
		this.count = screenCount <= 1 ? surfaceView.getCount() : screenCount;
		Log.i(TAG, "index:" + this.index + " count:" + this.count + " width:" + videoWidth + " height:" + videoHeight + " playfd:" + playerHandle);
		// Clamped so that tile layout never works with a count of zero or a negative count.
		if (this.count <= 1) {
			this.count = 1;
		}
		// The source rectangle always spans the full frame, so drawBitmap scales the whole
		// picture. A 1280x720 frame gives (0,0,1280,720).
		rectSrc = new Rect();
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = this.videoWidth;
		rectSrc.bottom = this.videoHeight;
		if (rgbBuffer != null) {
			rgbBuffer = null;
		}
		if (buffer != null) {
			buffer.clear();
			buffer = null;
		}
		// Two bytes per pixel matches the RGB_565 Bitmap, so a 640x480 frame needs 614,400 bytes.
		// The ByteBuffer wraps this same array rather than copying it.
		rgbBuffer = new byte[this.videoWidth * this.videoHeight * 2];// RGB 565
		buffer = ByteBuffer.wrap(rgbBuffer);
		if (videoBit != null ) {
			if(!videoBit.isRecycled()){  
				videoBit.recycle();
				videoBit = null;
			} 
		}
		// Zero or negative sizes leave the new array and buffer in place but no Bitmap, and return
		// -1 before the surface callback is added.
		if (this.videoWidth > 0 && this.videoHeight > 0) {
			videoBit = Bitmap.createBitmap(this.videoWidth, this.videoHeight, Bitmap.Config.RGB_565);
			if (videoBit == null) {
				Log.e(TAG, "videoBit == null");
				return -1;
			}
			Message msg = new Message();
			msg.what = MESS_INITVARAIBLE;
			handler.sendMessage(msg);
			addListener();
			return 0;
		} else {
			Log.e(TAG, "videoWidth <= 0 || videoHeight <=0");
			return -1;
		}
	}

	/**
	 * 方法名：update() 方法描述：更新Video
	 */
	public int update(int videoWidth, int videoHeight) {
		if (videoBit != null ) {
			if(!videoBit.isRecycled()){  
				videoBit.recycle();
				videoBit = null;
			} 
		}
		rgbBuffer = null;
		buffer = null;
		System.gc();
		this.videoWidth = videoWidth;
		this.videoHeight = videoHeight;
		rectSrc = new Rect();
		rectSrc.left = 0;
		rectSrc.top = 0;
		rectSrc.right = this.videoWidth;
		rectSrc.bottom = this.videoHeight;
		// This allocates four bytes per pixel, so a 640x480 frame gets 1,228,800 bytes, while the
		// Bitmap below stays RGB_565.
		rgbBuffer = new byte[this.videoWidth * this.videoHeight * 4];
		buffer = ByteBuffer.wrap(rgbBuffer);
		videoBit = Bitmap.createBitmap(this.videoWidth, this.videoHeight, Bitmap.Config.RGB_565);
		if (videoBit == null) {
			Log.e(TAG, "videoBit == null");
		}
		// The native player is given the newly allocated array, since the previous one was dropped
		// above.
		SW_DecodePlayerJNIAPI.GetInstance().setVideoPlayerHandle(playerfd, getRgbBuffer());
		return 0;
	}

	/**
	 * 方法名：addListener() 方法描述：设置SurfaceView监听
	 */
	public void addListener() {
		surfaceView.getSurfaceView().getHolder().addCallback(this);
	}

	@SuppressLint("NewApi")
	private void initVaraible() {
		if (surfaceView == null || surfaceView.getContext() == null) {
			Log.e(TAG, "surfaceView == null || surfaceView.getContext() == null");
			return;
		}
		if (rectSurface == null) {
			rectSurface = new Rect();
		}
		rectSurface.left = 0;
		rectSurface.top = 0;
		rectSurface.right = surfaceView.getSurfaceView().getWidth();
		rectSurface.bottom = surfaceView.getSurfaceView().getHeight();
		rectDst = new Rect();
		// Returns early on -1, leaving rectDst as a fresh empty Rect.
		int iRet = CommonFunc.getShowRect(index, count, rectSurface, rectDst);
		if (iRet == -1) {
			Log.e(TAG, "getShowRect iRet == -1");
			return;
		}
	}

	public void destroyBufferByGC() {
		try {
			if (videoBit != null ) {
				if(!videoBit.isRecycled()){  
					videoBit.recycle();
					videoBit = null;
				} 
			}
			rgbBuffer = null;
			buffer = null;
			// index -1 marks the player as torn down.
			index = -1;
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int destroyVideo(int type) {
		try {
			// Type 99 skips all teardown and only requests garbage collection. The Bitmap, buffers
			// and surface callback stay in place.
			if(type != 99){
				// Runs before the Bitmap is recycled, so the black frame can still be drawn.
				refershBlackVideo();
				if (videoBit != null) {
					if(!videoBit.isRecycled()){  
						videoBit.recycle();
						videoBit = null;
					} 
				}
				rgbBuffer = null;
				buffer = null;
				index = -1;
				if (surfaceView != null && surfaceView.getSurfaceView() != null) {
					surfaceView.getSurfaceView().getHolder().removeCallback(this);
				}
			}
			System.gc();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	@SuppressLint("NewApi")
	public int refreashVideoView() {
		if (buffer == null) {
			Log.e(TAG, "buffer == null");
			return -1;
		}
		if (videoBit == null) {
			Log.e(TAG, "videoBit == null");
			return -1;
		}
		if (surfaceView == null || surfaceView.getSurfaceView() == null) {
			Log.e(TAG, "surfaceView == null || surfaceView.getSurfaceView() == null");
			return -1;
		}
		if (rectDst == null) {
			rectDst = new Rect();
		}
		try {
			canvas = null;
			// In zoom mode, the destination comes from the SurfaceViewEx position and size, and
			// the whole surface is locked.
			if (surfaceView.isOpenZoom()) {// 数字放大
				rectDst.left = surfaceView.getX();
				rectDst.top = surfaceView.getY();
				rectDst.right = surfaceView.getWidth() + surfaceView.getX();
				rectDst.bottom = surfaceView.getHeight() + surfaceView.getY();
				canvas = surfaceView.getSurfaceView().getHolder().lockCanvas();
				if (canvas == null) {
					Log.e(TAG, "canvas == null");
					return -1;
				}
			} else {
				if (rectSurface == null) {
					rectSurface = new Rect();
				}
				rectSurface.left = 0;
				rectSurface.top = 0;
				rectSurface.right = surfaceView.getSurfaceView().getWidth();
				rectSurface.bottom = surfaceView.getSurfaceView().getHeight();
				Rect pDstRec = new Rect();
				int iRet = CommonFunc.getShowRect(index, count, rectSurface, pDstRec);
				if (iRet == -1) {
					Log.e(TAG, "getShowRect iRet == -1");
					return -1;
				}
				rectDst.left = pDstRec.left;
				rectDst.top = pDstRec.top;
				rectDst.right = pDstRec.right;
				rectDst.bottom = pDstRec.bottom;
				// Only this tile's region is locked, so tiles drawn by other players stay
				// untouched.
				canvas = surfaceView.getSurfaceView().getHolder().lockCanvas(pDstRec);
				if (canvas == null) {
					Log.e(TAG, "canvas == null");
					return -1;
				}
			}
			// copyPixelsFromBuffer advances the buffer's position. It is rewound afterwards so the
			// next frame is read from the start again.
			videoBit.copyPixelsFromBuffer(buffer);
			canvas.drawBitmap(videoBit, rectSrc, rectDst, null);
			buffer.position(0);
			surfaceView.getSurfaceView().getHolder().unlockCanvasAndPost(canvas);
		} catch (Exception e) {
			// Releases a canvas that is still locked so the surface is not left held after a
			// failure.
			if (canvas != null) {
				surfaceView.getSurfaceView().getHolder().unlockCanvasAndPost(canvas);
			}
			Log.e(TAG, "refreashVideoView error " + e.getMessage());
			e.printStackTrace();
			return -1;
		}
		return 0;
	}

	@SuppressLint("NewApi")
	public int refreashNoVideoViewBlack(int id, int viewCount) {
		return 0;
	}

	public byte[] getRgbBuffer() {
		return rgbBuffer;
	}

	private boolean refershBlackVideo() {
		if (this.rgbBuffer != null) {
			// Zeroed RGB 565 pixels are black, so the next refresh clears the tile.
			Arrays.fill(rgbBuffer, (byte) 0);
		}
		refreashVideoView();
		return true;
	}

	@SuppressLint("NewApi")
	public int setRecordStatus(int isRecording) {
		return 0;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		refreashVideoView();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	private class MyHandler extends Handler {
		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
}
