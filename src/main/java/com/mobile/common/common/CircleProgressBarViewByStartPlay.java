/*
 * Loading overlay made of a circular progress bar and a text line, inflated into this layout by
 * the one-argument constructor and kept hidden until showProgressBar. Its root view consumes every
 * touch, so taps do not reach views beneath it while it is shown. changeViewStyle resizes the bar
 * and text to fit the current screen split read from VideoPlayViewController. handLerHide shows
 * the root view and hides everything three seconds later.
 */
package com.mobile.common.common;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.device.video.mvp.VideoPlayViewController;

public class CircleProgressBarViewByStartPlay extends LinearLayout
{
	
	private Context context;
	private LinearLayout linearLayout;
	private View view;
	private ProgressBar circle;
	/**
	 * Two minutes in milliseconds: 1000 × 60 × 2 = 120000.
	 */
	private static final int VIDEOLADINGTIMER = 1000 * 60 * 2;
	private TextView loadTxt;
	/**
	 * Delay before handLerHide hides the overlay: 3000 ms.
	 */
	private static final int handLerHideTimer = 1000 * 3;

	/**
	 * Inflates nothing and looks up no children, so the child fields stay null on this path.
	 */
	public CircleProgressBarViewByStartPlay(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	public CircleProgressBarViewByStartPlay(Context context)
	{
		super(context);
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.progressbar, this);
		view.setOnTouchListener(new MyTouch());
		circle = (ProgressBar) view.findViewById(R.id.progressBar);
		circle.setBackgroundResource(R.drawable.bga_refresh_loading01);
		loadTxt  = (TextView) findViewById(R.id.loadTxt);
		linearLayout = (LinearLayout)findViewById(R.id.progressBar_ll);
		
		view.setClickable(false);
		circle.setClickable(false);
		loadTxt.setEnabled(false);
		
		// Starts hidden; showProgressBar makes the root, bar and text visible.
		view.setVisibility(View.GONE);
		circle.setVisibility(View.GONE);
		loadTxt.setVisibility(View.GONE);
		
		view.setFocusable(false);
		loadTxt.setFocusable(false);
		circle.setFocusable(false);
		linearLayout.setFocusable(false);
		
        // From API 23 on, the bar's indeterminate drawable is replaced by frame_loading, read
        // through the application context's resources.
        if(Build.VERSION.SDK_INT > 22)
        {
        	Drawable drawable =  context.getApplicationContext().getResources().getDrawable(R.drawable.frame_loading);
        	circle.setIndeterminateDrawable(drawable);
        }
	}

	/**
	 * 显示提示框
	 */
	public void showProgressBar()
	{
		if (view != null || circle != null)
		{
			// The views stay unclickable and unfocusable while shown, so the overlay takes no
			// focus; touch blocking comes from MyTouch, not from these flags.
			view.setClickable(false);
			circle.setClickable(false);
			loadTxt.setClickable(false);
			
			view.setVisibility(View.VISIBLE);
			circle.setVisibility(View.VISIBLE);
			loadTxt.setVisibility(View.VISIBLE);

			view.setFocusable(false);
			loadTxt.setFocusable(false);
			circle.setFocusable(false);
			linearLayout.setFocusable(false);
		}
	}

	/**
	 * 隐藏提示框
	 */
	public void hideProgressBar()
	{
		if (view != null || circle != null)
		{
			view.setClickable(false);
			circle.setClickable(false);
			// Unlike the show path, the text is disabled here rather than made unclickable.
			loadTxt.setEnabled(false);
			
			view.setVisibility(View.GONE);
			circle.setVisibility(View.GONE);
			loadTxt.setVisibility(View.GONE);
			
			view.setFocusable(false);
			loadTxt.setFocusable(false);
			circle.setFocusable(false);
			linearLayout.setFocusable(false);
		}
	}

	// 根据分屏数调整显示样式
	public void changeViewStyle()
	{
		// Layout per split count: 1 and 4 share 12sp text in a 47×20 dp box with a −3 dp left
		// margin and a 35 dp bar. 9 shrinks the text to 8sp in a 45×20 dp box with a −4 dp margin.
		// 16 uses 8sp text in a 30×10 dp box and a 25 dp bar. Any other count leaves the current
		// layout unchanged.
		int screenCount = VideoPlayViewController.getInstance().getScreenCount();
		switch (screenCount)
		{
			case 1:
			{
				loadTxt.setTextSize(12);
				// The cast needs loadTxt's parent in the inflated layout to be a LinearLayout.
				LinearLayout.LayoutParams linearLayout_loadTxt =   (LinearLayout.LayoutParams) loadTxt.getLayoutParams();
				linearLayout_loadTxt.setMargins(DensityUtil.dip2px(context, -3), 0, 0, 0);
				linearLayout_loadTxt.width  = DensityUtil.dip2px(context,  47);
				linearLayout_loadTxt.height =  DensityUtil.dip2px(context, 20);
				loadTxt.setLayoutParams(linearLayout_loadTxt);
				
				ViewGroup.LayoutParams circle_layoutParams = circle.getLayoutParams();
				circle_layoutParams.width = DensityUtil.dip2px(context, 35);
				circle_layoutParams.height = DensityUtil.dip2px(context, 35);
				circle.setLayoutParams(circle_layoutParams);
				
				loadTxt.setFocusable(false);
				circle.setFocusable(false);
				linearLayout.setFocusable(false);
				
				break;
			}
			case 4:
			{
				loadTxt.setTextSize(12);
				LinearLayout.LayoutParams linearLayout_loadTxt =   (LinearLayout.LayoutParams) loadTxt.getLayoutParams();
				linearLayout_loadTxt.setMargins(DensityUtil.dip2px(context, -3), 0, 0, 0);
				linearLayout_loadTxt.width  = DensityUtil.dip2px(context,  47);
				linearLayout_loadTxt.height =  DensityUtil.dip2px(context, 20);
				loadTxt.setLayoutParams(linearLayout_loadTxt);
				
				ViewGroup.LayoutParams circle_layoutParams = circle.getLayoutParams();
				circle_layoutParams.width = DensityUtil.dip2px(context, 35);
				circle_layoutParams.height = DensityUtil.dip2px(context, 35);
				circle.setLayoutParams(circle_layoutParams);
				
				loadTxt.setFocusable(false);
				circle.setFocusable(false);
				linearLayout.setFocusable(false);
				break;
			}

			case 9:
			{
				loadTxt.setTextSize(8);
				LinearLayout.LayoutParams linearLayout_loadTxt =   (LinearLayout.LayoutParams) loadTxt.getLayoutParams();
				linearLayout_loadTxt.setMargins(DensityUtil.dip2px(context, -4), 0, 0, 0);
				linearLayout_loadTxt.width  = DensityUtil.dip2px(context,  45);
				linearLayout_loadTxt.height =  DensityUtil.dip2px(context, 20);
				loadTxt.setLayoutParams(linearLayout_loadTxt);
				
				ViewGroup.LayoutParams circle_layoutParams = circle.getLayoutParams();
				circle_layoutParams.width = DensityUtil.dip2px(context, 35);
				circle_layoutParams.height = DensityUtil.dip2px(context, 35);
				circle.setLayoutParams(circle_layoutParams);
				
				loadTxt.setFocusable(false);
				circle.setFocusable(false);
				linearLayout.setFocusable(false);
				
				break;
			}
			case 16:
			{
				
				ViewGroup.LayoutParams circle_layoutParams = circle.getLayoutParams();
				
				loadTxt.setTextSize(8);
				LinearLayout.LayoutParams layoutParams_loadTxt =   (LinearLayout.LayoutParams) loadTxt.getLayoutParams();
				// Only this case sets a bottom margin (15 dp), with −2 dp on the left.
				layoutParams_loadTxt.setMargins(DensityUtil.dip2px(context, -2), 0, 0, DensityUtil.dip2px(context, 15));
				layoutParams_loadTxt.width  = DensityUtil.dip2px(context,  30);
				layoutParams_loadTxt.height =  DensityUtil.dip2px(context, 10);
				loadTxt.setLayoutParams(layoutParams_loadTxt);
				
				circle_layoutParams.width = DensityUtil.dip2px(context, 25);
				circle_layoutParams.height = DensityUtil.dip2px(context, 25);
				circle.setLayoutParams(circle_layoutParams);
				
				loadTxt.setFocusable(false);
				circle.setFocusable(false);
				linearLayout.setFocusable(false);
				
				break;

			}
			default:
				break;
		}
	}

	// 拦截触摸事件 不向下传递
	private class MyTouch implements OnTouchListener
	{
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Returning true marks each event as handled, so it is not passed on to views
			// underneath.
			return true;
		}
	}
	
	
	
	public void handLerHide()
	{	
		// Only the root is made visible; the bar and text keep whatever visibility they had. The
		// Handler binds to the calling thread's looper, so the call needs a thread that has one,
		// normally the UI thread. Earlier pending hides are not cancelled, so each call hides the
		// overlay three seconds after that call.
		view.setVisibility(View.VISIBLE);
		// 定义一个Handler，三秒后执行Runnable对象里面的run方法
		new Handler().postDelayed(new Runnable()
		{
			public void run()
			{
				hideProgressBar();
			}
		}, handLerHideTimer);
	}
	
	public void hideTextView()
	{
		
	}
	
}
