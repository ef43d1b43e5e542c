/*
 * Draws a percentage that counts up by one per tick from i. On reaching 100 it sends one empty
 * message to the handler given by setHandeler. Each onDraw reposts the tick runnable until isStop
 * is set, and restart rewinds the count to 0.
 */
package com.mobile.common.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.mobile.EasyLive.R;

public class ProgressBarView extends View {
	 public int i=0;
	 private Paint paint;
	 private int FONT_SIZE=50;
	 private boolean isStop=false;
	 private int centre;
	 
	 //与父view交换通信对象
	 private Handler handler;
	
	public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}

	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		
		super.onDraw(canvas);
	    
		//获取中心位置
		centre = getWidth()/2;
		
		//百分比数字居中
		float fontwidth=paint.measureText(i+"%");
		
		// Half the width serves as both the horizontal centre and the baseline reference; for
		// example, width 200 puts the baseline at y 100 + 25 = 125.
		canvas.drawText(i+"%", centre-fontwidth/2,centre+FONT_SIZE/2, paint);

		if(i>=100 && !isStop)
		{				
			// Set before sending, so the message goes out once per run.
			isStop=true;
			//报消息给父view.
			Message message=new Message();
			handler.sendMessage(message);						
		}
		if(!isStop)
		{
			// Every draw posts the next tick in place of one still pending, so 0 to 100 takes about
			// 100 × 1200 ms = 120 s.
			removeCallbacks(runnable);
			postDelayed(runnable,1200);
		}	
		
		
	}
	


	private Runnable runnable = new Runnable() {
	    public void run() {
	        i++;
	        invalidate();

	    };
	};
	
	public void restart()
	{
		i=0;
		isStop=false;
		this.postInvalidate();				
	}
	public void setStop(boolean isStop)
	{
		this.isStop = isStop;
		// Clears every pending item on the parent's handler; the tick is posted on the view
		// itself, so one may still run, but with isStop set its redraw posts no more.
		handler.removeCallbacksAndMessages( null);
	}

	
	public ProgressBarView(Context context, AttributeSet attrs) {
		this(context, attrs,0);
	}

	
	  public void setHandeler(Handler _handler)
	{
		  handler=_handler;
	}


	@Override
	protected void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	    // paint is built here, so onDraw relies on a measure pass having run first.
	    paint=new Paint();
	    paint.setColor(getResources().getColor(R.color.white));
	    paint.setTextSize(FONT_SIZE);
	}
	
	


	
}
