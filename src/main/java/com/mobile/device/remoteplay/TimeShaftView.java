/*
 * Draws a horizontal playback time axis whose center marks the time held in calendar and in
 * hour/minute/second, shading the recording spans from the HardPlayFile list behind the tick
 * marks. Each draw lays hour ticks and labels outward from the center until both sides leave the
 * view, then adds the orange center marker and the baseline. One-finger drags turn pixel movement
 * into milliseconds through scaleUnit (pixels per hour) and shift the calendar, while two-finger
 * pinches rescale scaleUnit from hourUtil. Every draw reports the center time to the delegate, so
 * setDelegate must be called before the view first draws, because onDraw calls mListener without a
 * null check.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.mobile.EasyLive.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.HardPlayFile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TimeShaftView extends View {

	/**
	 * Upper zoom limit in pixels per hour; drawScaleLine clamps scaleUnit to the same 8640.
	 */
	private static final float MAX_SCALE_UNIT = 720.0f * 12;
	private static final int ITEM_MAX_HEIGHT = 10;
	private static final int ITEM_HALF_DIVIDER = 60;
	private static final int TEXT_SIZE = 12;
	private static final String TAG = "TimeShaft";

	private static final String TIME_LINE_COLOR = "#000000";
	private static final String MIDDLE_LINE_COLOR = "#ee9922";

	private List<HardPlayFile> data;

	private Context context;
	String timeStr;
	String dateStr;
	/**
	 * Scale at the start of a pinch; the pinch sets scaleUnit to hourUtil times the ratio of
	 * finger spans.
	 */
	private float hourUtil = 20 * 6.0f;
	/**
	 * Finger span when the second pointer went down; fEndScale is the span in the latest move.
	 */
	private float fScale;
	private float fEndScale;
	/**
	 * True from ACTION_DOWN until UP or CANCEL, so updatePlayTime cannot move the axis while the
	 * user is touching it.
	 */
	private boolean isChangeFromInSide;

	/**
	 * Reset to true on each draw; each side turns false once its hour ticks leave the visible
	 * range.
	 */
	private boolean isNeedDrawableLeft;
	private boolean isNeedDrawableRight;

	private float lineTop;
	private float lineBottom;


	private Calendar calendar;
	private float indexFloat = 1.0f;
	private Paint linePaint;
	private Paint bgColorPaint;
	private TextPaint textPaint;
	private TextPaint dateAndTimePaint;
	private Paint middlePaint;



	/**
	 * drawScaleLine writes these back into calendar before every draw, so they are the source of
	 * the center time.
	 */
	private int hour, minute, second;
	private float density;


	private float mWidth, mHeight;

	/**
	 * X of the previous touch event; each move measures its delta against it.
	 */
	private float mLastX ;
	private float fMove = 0.0f;
	private float mMove;
	public static final int DRAG = 1;
	public static final int ZOOM = 2;
	public int mode = 0;

	private VelocityTracker velocityTracker;

	private float textWidth = 0.0f;

	public static final int MOD_TYPE_HALF = 2;
	public static final int MOD_TYPE_ONE = 10;
	/**
	 * Hour at the center, the base for every hour label.
	 */
	private int mValue = 12;
	private int mLineDivider = ITEM_HALF_DIVIDER;


	// 对外可试图接口
	public interface TimeShaftViewDelegate {
		void onMoveTimeShaftChange(Calendar calendar);

		void onMoveTimeShaftChangeUp(Calendar calendar);
	}
	private TimeShaftViewDelegate mListener;

	/**
	 * scaleUnit starts at 60 dp per hour, but hourUtil starts at 120, so a pinch before
	 * setScaleUnit or a POINTER_UP scales from 120.
	 */
	public TimeShaftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		density = this.getContext().getResources().getDisplayMetrics().density;
		linePaint = new Paint();
		linePaint.setStrokeWidth(2f);
		linePaint.setColor(Color.parseColor(TIME_LINE_COLOR));
		bgColorPaint = new Paint();
		bgColorPaint.setStrokeWidth(2f);
		bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background));
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TEXT_SIZE * density);
		textPaint.setColor(Color.parseColor(TIME_LINE_COLOR));

		dateAndTimePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		dateAndTimePaint.setTextSize(TEXT_SIZE * density * 1.5f);
		dateAndTimePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));

		middlePaint = new Paint();
		scaleUnit = mLineDivider * density;
		// 更新当前时间
		calendar = Calendar.getInstance();
		initDateAndTime(calendar);

		// 初始化日历
		leftCalendar = Calendar.getInstance();
		rightCalendar = Calendar.getInstance();
	}



	public void setOnDownDelegate(onTouchDownDelegate onDownDelegate){
		this.onDownDelegate = onDownDelegate;
	}

	// 设置刻度文字颜色
	public void setTextPaintColor(int color) {
		textPaint.setColor(color);
	}

	// 设置刻度下面的黑线颜色
	public void setLinePaintColor(int color) {
		linePaint.setColor(color);
	}

	/**
	 * Stores the given Calendar itself, not a copy, so later drags change the caller's object.
	 */
	private void initDateAndTime(Calendar calendar) {
		this.calendar = calendar;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		this.mValue = hour;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Cached size used by every draw routine; both stay 0 until the first layout.
		mWidth = (float) this.getWidth();
		mHeight = (float) getHeight();
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Pixels per hour. Example: at 120 a 30-minute span is 60 px wide.
	 */
	private float scaleUnit;

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawScaleLine(canvas);
		drawMiddleLine(canvas);
		drawBottomLine(canvas);
	}

	private void drawScaleLine(Canvas canvas) {
		canvas.save();
		// 每次滑动之前，都表示绘制左右两边的刻度线
		isNeedDrawableLeft = true;
		isNeedDrawableRight = true;
		int hourStep = 1;
		float startXOffsetMid = mWidth;
		// The baseline sits 15 px above the bottom, matching drawBottomLine, and the ticks rise 10
		// dp above it.
		lineBottom = mHeight - 15;
		lineTop = lineBottom - 10 * density;

		if (data != null && data.size() > 0) {
			// Shading is drawn before the ticks so the ticks stay visible on top of it.
			calulateDrawPosition(canvas);
		}

		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		mListener.onMoveTimeShaftChange(calendar);
		int containtHour = 0;

		// 从中间向左右两边逐小时绘制，直到两边都超出可见范围
		while (true) {
			// Chooses the band per pass and clamps scaleUnit into [15, 8640]: below 80 only every
			// 12th hour is drawn with 6 parts, 80 to 200 gives hourly ticks with 6 parts, 200 to
			// 1024 gives 12 parts, and above 1024 gives minute ticks.
			int itemHalfTmp;
			if (scaleUnit < 80f && scaleUnit > 15f) {
				itemHalfTmp = 6;
				hourStep = 12;
			} else if (scaleUnit >= 8640f) {
				scaleUnit = 8640f;
				itemHalfTmp = 60;
				hourStep = 1;
			} else if (scaleUnit <= 15f) {
				scaleUnit = 15f;
				itemHalfTmp = 6;
				hourStep = 12;
			} else {
				if (scaleUnit > 200f && scaleUnit <= 1024f) {
					itemHalfTmp = 12;
				} else if (scaleUnit > 1024f && scaleUnit <= 8640f) {
					itemHalfTmp = 60;
				} else {
					itemHalfTmp = 6;
				}
				hourStep = 1;
			}
			mValue = hour;
			// Pixel offset of the center time past its hour. Example: 10:30:00 at 120 px/h gives
			// 1800*120/3600 = 60, so the 10:00 tick sits 60 px left of center.
			mMove = (60 * calendar.get(Calendar.MINUTE) + calendar.get(Calendar.SECOND))
					* scaleUnit / 3600;
			// Only hours that are multiples of hourStep get ticks; with hourStep 1 every hour
			// passes.
			if ((mValue + containtHour) % hourStep == 0) {
				float starXOffset = startXOffsetMid / 2 - mMove;
				// X of the hour tick containtHour hours to the right of the center hour.
				float startX = starXOffset + containtHour * (scaleUnit);
				for (int j = 1; j < itemHalfTmp; j++) {
					// X of subdivision j. With 60 parts each is one minute, and every fifth one
					// gets a taller "HH:mm" label.
					float sX = startX + ((float) j / (float) (itemHalfTmp))
							* scaleUnit * hourStep;
					if (scaleUnit > 1024f && scaleUnit <= 8640f
							&& j % 5 == 0) {
						canvas.drawLine(sX, lineTop - ITEM_MAX_HEIGHT * 2.5f,
								sX, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(
								int2Str(mValue + containtHour, j), textPaint);
						canvas.drawText(
								int2Str(mValue + containtHour, j),
								sX - textWidth / 2, lineTop - ITEM_MAX_HEIGHT
										* 3f, textPaint);
					} else if (scaleUnit > 200f && scaleUnit <= 1024f && j == 6) {
						// With 12 parts, j == 6 falls at 6/12 of the hour, so this tick is labeled
						// HH:30.
						canvas.drawLine(sX, lineTop - ITEM_MAX_HEIGHT * 2.5f,
								sX, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(
								int2Str(mValue + containtHour, 30), textPaint);
						canvas.drawText(
								int2Str(mValue + containtHour, 30),
								sX - textWidth / 2, lineTop - ITEM_MAX_HEIGHT
										* 3f, textPaint);
					} else {
						canvas.drawLine(sX, lineTop - ITEM_MAX_HEIGHT, sX,
								lineBottom, linePaint);
						// Plain minute labels ("mm") appear on short ticks only from 4096 px per
						// hour upward.
						if (scaleUnit >= 256.0f * 16f) {
							textWidth = Layout.getDesiredWidth(
									int2Str(null, j), textPaint);
							canvas.drawText(int2Str(null, j),
									sX - textWidth / 2,
									lineTop - ITEM_MAX_HEIGHT * 2, textPaint);
						}
					}

				}


				// 右边高度
				if (isNeedDrawableRight
						&& startXOffsetMid > (startX + getPaddingRight())) {
					// The hour tick is drawn while it lies left of the right edge; after that the
					// right side stops drawing for the rest of the loop.
					canvas.drawLine(startX, lineTop - ITEM_MAX_HEIGHT * 2.5f,
							startX, lineBottom, linePaint);
					textWidth = Layout.getDesiredWidth(
							int2Str(mValue + containtHour, 0), textPaint);
					canvas.drawText(int2Str(mValue + containtHour, 0), startX
							- textWidth / 2, lineTop - ITEM_MAX_HEIGHT * 3f,
							textPaint);
				} else {
					isNeedDrawableRight = false;
				}

				// 左边高度
				if (containtHour > 0) {
					// Mirrors startX to the hour containtHour hours left of the center hour.
					startX = starXOffset - containtHour * (scaleUnit);
					int containHour2 = 0;

					if (scaleUnit < 80) {
						// Below 80 px per hour this moves the start right and raises its label by
						// (2*containtHour) % 12 hours, e.g. containtHour 2 gives 4.
						containHour2 = (containtHour * 2) % 12;
						startX += containHour2 * (scaleUnit);
					}

					for (int j = 1; j < itemHalfTmp; j++) {
						float sX = startX + ((float) j / (float) (itemHalfTmp))
								* scaleUnit * hourStep;
						if (scaleUnit > 1024f && scaleUnit <= 8640f
								&& j % 5 == 0) {
							canvas.drawLine(sX, lineTop - ITEM_MAX_HEIGHT
									* 2.5f, sX, lineBottom, linePaint);
							textWidth = Layout
									.getDesiredWidth(
											int2Str(mValue - containtHour, j),
											textPaint);
							canvas.drawText(
									int2Str(mValue - containtHour, j),
									sX - textWidth / 2,
									lineTop - ITEM_MAX_HEIGHT * 3f, textPaint);
						} else if (scaleUnit > 200f && scaleUnit <= 1024f
								&& j == 6) {
							canvas.drawLine(sX, lineTop - ITEM_MAX_HEIGHT
									* 2.5f, sX, lineBottom, linePaint);
							textWidth = Layout
									.getDesiredWidth(
											int2Str(mValue - containtHour, 30),
											textPaint);
							canvas.drawText(
									int2Str(mValue - containtHour, 30),
									sX - textWidth / 2,
									lineTop - ITEM_MAX_HEIGHT * 3f, textPaint);
						} else {
							canvas.drawLine(sX, lineTop - ITEM_MAX_HEIGHT, sX,
									lineBottom, linePaint);
							if (scaleUnit >= 256.0f * 16f) {
								textWidth = Layout.getDesiredWidth(
										int2Str(null, j), textPaint);
								canvas.drawText(int2Str(null, j), sX
										- textWidth / 2, lineTop
										- ITEM_MAX_HEIGHT * 2, textPaint);
							}
						}
					}
					// 左边高度
					if (isNeedDrawableLeft
							&& startX > getPaddingLeft() - scaleUnit * 4) {

						// The left side keeps drawing until its tick lies more than four hours'
						// width past the left padding.
						canvas.drawLine(startX, lineTop - ITEM_MAX_HEIGHT
								* 2.5f, startX, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(int2Str(mValue
								- containtHour + containHour2, 0), textPaint);
						canvas.drawText(
								int2Str(mValue - containtHour + containHour2, 0),
								startX - textWidth / 2, lineTop
										- ITEM_MAX_HEIGHT * 3f, textPaint);
					} else {
						isNeedDrawableLeft = false;
					}
				}

				// 全部绘制完毕
				if (!isNeedDrawableLeft && !isNeedDrawableRight) {
					// The loop ends only when both sides are finished; containtHour grows by one
					// each pass.
					break;
				}
			}
			containtHour++;

		}

		canvas.restore();
	}

	/**
	 * Turns the last drag delta from pixels into milliseconds. Example: fMove 12 at 120 px/h gives
	 * 12/120*3600000 = 360000 ms, moving the center six minutes later.
	 */
	private void changeMoveAndValue() {
		long startTime = (long) ((fMove / scaleUnit) * 3600 * 1000);
		long newTimeInMillis = calendar.getTimeInMillis() + startTime;
		calendar.setTimeInMillis(newTimeInMillis);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		postInvalidate();
	}

	private Calendar leftCalendar;
	private Calendar rightCalendar;

	private void calulateDrawPosition(Canvas canvas) {
		// Half the width expressed in milliseconds. Example: width 720 at 120 px/h covers 3 hours
		// each side of center.
		long timeSpace = (long) ((mWidth / 2 / scaleUnit) * 3600 * 1000);
		long currentTimeMillis = calendar.getTimeInMillis();
		leftCalendar.setTimeInMillis(currentTimeMillis - timeSpace);
		rightCalendar.setTimeInMillis(currentTimeMillis + timeSpace);

		if(this.data == null || this.data.size() == 0) {
			Log.e(TAG, "data == nul");
			return;
		}

		for (int i = 0; i < data.size(); i++) {
			HardPlayFile hardPlayFile = data.get(i);
			String  startDateStr = hardPlayFile.m_strStartDate + " " + hardPlayFile.m_strStartTime;
			Calendar startCalendar = calendarFromString(startDateStr);
			String endTimeStr = hardPlayFile.m_strStopDate + " " + hardPlayFile.m_strStopTime;
			Calendar endCalendar = calendarFromString(endTimeStr);

			// A file starting inside the window is shaded from its start; one that started before
			// the left edge and is still running is shaded from the left edge. The comparisons are
			// strict, so a start exactly on an edge is not shaded.
			if((leftCalendar.before(startCalendar)) && rightCalendar.after(startCalendar)){
				drawBgColor(canvas, startCalendar, endCalendar, i);
			}else{
				if((leftCalendar.after(startCalendar)) && leftCalendar.before(endCalendar)){
					drawBgColor(canvas, leftCalendar, endCalendar, i);
				}
			}

		}
	}

	/**
	 * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone; on a parse error it returns the
	 * current time instead of failing.
	 */
	public Calendar calendarFromString(String str){

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			date = sdf.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();

		if (date != null) {
			calendar.setTime(date);
		}

		return calendar;
	}

	/**
	 * Formats with the same pattern that calendarFromString parses.
	 */
	public String stringFromCalendar(Calendar calendar){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(calendar.getTime());
	}

	private void drawBgColor(Canvas canvas, Calendar startCalendar, Calendar endCalendar, int i) {
		// The rectangle covers the full view height, and its right edge may lie beyond the view.
		float left = getPositionByTime(startCalendar);
		float top = 0;
		float right = getPositionByTime(endCalendar);
		float bottom = mHeight;
		drawBgColorRect(left, top, right, bottom, canvas);
	}

	private void drawBgColorRect(float left, float top, float right, float bottom, Canvas
			canvas) {
		canvas.drawRect(left, top, right, bottom, bgColorPaint);
	}

	/**
	 * 根据时间戳计算屏幕的位置
	 *
	 * @param calendar
	 * @return screenX
	 */
	private float getPositionByTime(Calendar calendar) {

		// x = width/2 - (center - t) in hours * scaleUnit. Example: center 10:00, t 09:30, 120
		// px/h and width 720 give 360 - 60 = 300.
		long delMillis = this.calendar.getTimeInMillis() - calendar.getTimeInMillis();
		if (delMillis >= 0) {
			return (float) (mWidth / 2 - delMillis * 1.0 / 3600 / 1000 * scaleUnit);
		} else {
			return (float) (mWidth / 2 - delMillis * 1.0 / 3600 / 1000 * scaleUnit);
		}
	}

	int gap = 12;
	int indexWidth = 4;
	int indexTitleWidth = 24;
	int indexTitleHight = 10;
	int shadow = 6;

	private void drawMiddleLine(Canvas canvas) {
		canvas.save();
		middlePaint.setStrokeWidth(indexWidth);
		Path path = new Path();
		// Triangle with its tip 20 px above the bottom and a 20 px base on the bottom edge; the
		// line below runs from mid-height to the bottom.
		path.moveTo(mWidth / 2, mHeight - indexTitleHight * 2);
		path.lineTo(mWidth / 2 - 10, mHeight);
		path.lineTo(mWidth / 2 + 10, mHeight);
		path.close();// 使这些点构成封闭的多边形
		middlePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
		canvas.drawPath(path, middlePaint);
		canvas.drawLine(mWidth / 2, mHeight / 2, mWidth / 2,
				mHeight, middlePaint);
		canvas.restore();
	}

	private void drawBottomLine(Canvas canvas) {
		canvas.save();
		// Drawn at the same y as lineBottom, so the ticks end on this line.
		canvas.drawLine(0, mHeight - 15, mWidth, mHeight - 15, linePaint);
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Keeps a scrolling parent from taking over the gesture while the axis is dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		// 自动移动时间轴时不响应触摸，直接返回true消费事件
		if (isMove) {
			// While the axis moves on its own, touches are consumed and ignored.
			return true;
		}
		int action = event.getAction();
		int x = (int)event.getX();
		if (velocityTracker == null) {        //是检测用户滑动快慢的工具
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// A finger moving left gives a positive delta and moves the time later.
				fMove = mLastX - x;
				mMove = mMove + (mLastX - x);
				changeMoveAndValue();
				invalidate();
			} else if (mode == ZOOM) {
				// Example: span 200 at pointer down and 300 now with hourUtil 120 gives a
				// scaleUnit of 180.
				fEndScale = event.getX(0) - event.getX(1);
				if (fEndScale < 0)
					fEndScale = -fEndScale;
				indexFloat = fEndScale / fScale;
				// At a limit, further zooming in that direction is frozen by resetting the ratio
				// to 1 and the base to the limit.
				if (scaleUnit >= MAX_SCALE_UNIT && indexFloat >= 1f) {
					scaleUnit = MAX_SCALE_UNIT;
					indexFloat = 1f;
					hourUtil = MAX_SCALE_UNIT;
				}
				if (scaleUnit <= 15f && indexFloat <= 1f) {
					scaleUnit = 15f;
					indexFloat = 1f;
					hourUtil = 15f;
				}
				scaleUnit = hourUtil * indexFloat;
				invalidate();

			} else {
				mode = 0;
				// Any other mode commits the current scale as the new pinch base.
				hourUtil = scaleUnit;
			}

			break;
		case MotionEvent.ACTION_DOWN:
			if(onDownDelegate!=null){
				onDownDelegate.onTouchDown();
			}
			mLastX = x;
			isChangeFromInSide = true;
			mode = DRAG;
			break;

		case MotionEvent.ACTION_POINTER_DOWN:
			fScale = event.getX(0) - event.getX(1);
			if (fScale < 0)
				fScale = -fScale;
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			// Commits the pinch result so the next pinch continues from it.
			hourUtil = scaleUnit;
			break;

		case MotionEvent.ACTION_UP:
			if(onDownDelegate!=null){
				onDownDelegate.onTouchUp();
			}
			isChangeFromInSide = false;
			L.i("ACTION_UP mode="+mode+" mListener="+mListener);
			// Only a drag release reports; after a pinch POINTER_UP sets mode 0, so lifting the
			// last finger does not report.
			if(mode == DRAG)
			mListener.onMoveTimeShaftChangeUp(calendar);
			break;

		case MotionEvent.ACTION_CANCEL:
			if(onDownDelegate!=null){
				onDownDelegate.onTouchCancel();
			}
			isChangeFromInSide = false;
			countMoveEnd();
			break;
		}

		if (action == MotionEvent.ACTION_CANCEL) {
			return false;
		}

		// Saving x on every consumed event lets the next move measure only its own delta.
		mLastX = x;
		return true;

	}

	/**
	 * 触摸取消时调整时间轴
	 */
	private void countMoveEnd() {
		// Clears the last x and redraws after a cancelled touch.
		mLastX = 0;
		notifyTimeChange();
		postInvalidate();
	}

	private void notifyTimeChange() {
		// 又变成了以时间轴中间位置作为时间
		if (mListener != null) {
			String currentTime = Long.toString(calendar.getTimeInMillis());
		}
	}

	/**
	 * Wraps hour into 0–23 and minute into 0–59 and pads both to two digits; a null hour yields
	 * only "mm". Example: (-1, 30) gives -1 % 24 = -1, then 23, so "23:30"; (25, 5) gives "01:05".
	 */
	private String int2Str(Integer hour, int minute) {

		if (hour == null) {

			if (minute >= 0) {
				minute = minute % (60);
			} else {
				minute = minute % 60;
				minute = 60 + minute;
			}
			// A negative multiple of 60 becomes 0 + 60 above, so 60 is folded back to 0.
			if (minute == 60) {
				minute = 0;
			}

			String mminute = String.valueOf(minute);

			if (mminute.length() == 1) {
				return "0" + mminute;
			} else {
				return String.valueOf(minute);
			}
		}

		if (hour >= 0) {
			hour = hour % (24);
		} else {
			hour = hour % 24;
			hour = 24 + hour;
		}
		if (hour == 24) {
			hour = 0;
		}

		if (minute >= 0) {
			minute = minute % (60);
		} else {
			minute = minute % 60;
			minute = 60 + minute;
		}
		if (minute == 60) {
			minute = 0;
		}

		String mminute = String.valueOf(minute);
		String mhour = String.valueOf(hour);

		if (mhour.length() == 1 && mminute.length() == 1) {
			return "0" + mhour + ":0" + minute;
		} else if (mhour.length() == 2 && mminute.length() == 1) {
			return mhour + ":0" + minute;
		} else if (mhour.length() == 1 && mminute.length() == 2) {
			return "0" + mhour + ":" + minute;
		} else if (mhour.length() == 2 && mminute.length() == 2) {
			return mhour + ":" + minute;
		}

		return "";
	}

	/**
	 * 对外开放的接口
	 */
	public void setDelegate(TimeShaftViewDelegate mlistener) {
		this.mListener = mlistener;
	}

	/**
	 * 刷新时间轴
	 *
	 * @param lists
	 * @param calendar 发送给哪个时间段的时间轴，如果不管，就传null
	 */
	public void refreshTimeShaft(List<HardPlayFile> lists, Calendar calendar) {
		// A null calendar keeps the current center time and only replaces the recording list.
		if (calendar != null) {
			initDateAndTime(calendar);
		}
		this.data = lists;
		invalidate();
	}

	/**
	 * 重置时间轴
	 */
	public void resetTimeShaft() {
		//重置时间轴
		data = null;
		// With data null, the next draw shows ticks without shading.
		invalidate();
	}

	/***
	 * 更新播放时间
	 */
	public void updatePlayTime(Calendar calendar) {
		// Playback updates are dropped while a touch is in progress, so they cannot jump the axis
		// under the finger.
		if (!isChangeFromInSide) {


			initDateAndTime(calendar);

			invalidate();

		}

	}
	public void setScaleUnit(int i) {
		// Sets both the pinch base and the current scale; drawScaleLine clamps the value into [15,
		// 8640] on the next draw.
		hourUtil = i;

		scaleUnit = hourUtil;
		invalidate();
	}

	private boolean isMove;// 判断时间轴是否自动移动中
	private onTouchDownDelegate onDownDelegate;

	public void setIsOpen(boolean b) {
		// While true, onTouchEvent consumes every touch without moving the axis.
		isMove = b;
	}

	// 获取当前时间轴的时间的日历
	public Calendar getCurTimeShaftTime() {
		// Returns the live Calendar that drags keep changing, not a copy.
		return calendar;
	}

	/**
	 * Called on down, up and cancel when it has been set with setOnDownDelegate.
	 */
	public interface onTouchDownDelegate{
		void onTouchDown();
		void onTouchCancel();
		void onTouchUp();
	}

}
