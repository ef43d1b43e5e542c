/*
 * A horizontal playback time axis whose center marks the current time and whose scale is scaleUnit
 * pixels per hour. onDraw first shades the recorded intervals and draws hour, minute and label
 * ticks around the center, then draws the orange center marker. Dragging converts the finger's
 * pixel steps into milliseconds and moves the shared calendar. Pinching scales the pixels-per-hour
 * value. Callers supply files and time through refreshTimeShaft or updatePlayTime. setDelegate
 * must be called before the first draw, because every draw reports the center time to the delegate
 * without a null check.
 */
package com.mobile.mainframe.filemanage;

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

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LocalPlayTimeShaftView extends View {

	/** 最小刻度 */
	private static final float MIN_SCALE_UNIT = 300;

	/** 绘制中间线刻度的颜色 */
	private static final String MIDDLE_LINE_COLOR = "#ee9922";

	/** 绘制刻度时，内部刻度线的颜色 */
	private static final String TIME_LINE_COLOR = "#000000";

	/** 最大刻度 */
	private static final float MAX_SCALE_UNIT = 8640;

	/**
	 * Value of mode while one finger drags the axis.
	 */
	public static final int DRAG = 1;

	/**
	 * Value of mode while two fingers pinch to change scaleUnit.
	 */
	public static final int ZOOM = 2;

	public static final int MOD_TYPE_HALF = 2;

	public static final int MOD_TYPE_ONE = 10;

	/**
	 * Tick height in dp; multiplied by density, it gives the gap between lineBottom and lineTop.
	 */
	private static final int ITEM_MAX_HEIGHT = 10;

	/**
	 * Initial pixels-per-hour in dp; the constructor converts it to pixels for scaleUnit.
	 */
	private static final int ITEM_HALF_DIVIDER = 60;

	/**
	 * Label text size in dp, scaled by density in the constructor.
	 */
	private static final int TEXT_SIZE = 12;

	private static final String TAG = "TimeShaft";

	/**
	 * Receives the live calendar on every draw and again when a drag is released.
	 */
	private LocalPlayTimeShaftViewDelegate mListener;

	// View绘制区的宽和高
	private float mWidth, mHeight;

	/**
	 * Recomputed at the start of each drawScaleLine: lineBottom is the view height minus bottom
	 * padding, and lineTop sits ITEM_MAX_HEIGHT dp above it. Ticks and shaded rectangles end at
	 * lineBottom.
	 */
	private float lineBottom, lineTop;

	/**
	 * Obtained lazily on the first touch event and fed every later event.
	 */
	private VelocityTracker velocityTracker;

	/** 绘制刻度时，时间轴移动了的距离 */
	private float mMove;

	/**
	 * X of the previous touch event, rewritten after every handled event, so each drag step is
	 * measured from the last event, not from ACTION_DOWN.
	 */
	private float mLastX;

	/**
	 * fScale and fEndScale are the finger spreads at pinch start and now; hourUtil is scaleUnit
	 * when the pinch began; indexFloat is their ratio; fMove is the last drag step in pixels.
	 */
	private float fEndScale, fScale, hourUtil = 120f, indexFloat = 1f, fMove = 0;

	/** 当前触摸模式：DRAG 拖动，ZOOM 缩放 */
	public int mode = 0;
	// 存放时间的数据结构
	private List<HardPlayFile> data;
	private Calendar NowCalendar = Calendar.getInstance();

	/**
	 * Scratch width used to center each label on its tick.
	 */
	private float textWidth = 0f;
	private Paint linePaint = new Paint();
	private Paint bgColorPaint;
	private Paint middlePaint;
	private TextPaint textPaint;
	private TextPaint dateAndTimePaint;
	/**
	 * Hour at the center line, reset to hour on every drawing loop pass.
	 */
	private int mValue = TEXT_SIZE;
	String dateStr;
	String timeStr;
	/**
	 * hour, minute and second mirror calendar; drawScaleLine writes them back into it before
	 * drawing.
	 */
	private int hour;
	private int second;
	private int minute;

	/** 每小时对应的刻度宽度 */
	private float scaleUnit;

	/** 初始刻度宽度（dp） */
	private int mLineDivider = ITEM_HALF_DIVIDER;
	int gap = (TEXT_SIZE + 0);
	/**
	 * Stroke width in raw pixels for the center marker line and triangle.
	 */
	int indexWidth = 4;
	int indexTitleWidth = 24;
	int indexTitleHight = 10;
	int shadow = 6;

	private float density;

	/**
	 * Time under the center line, shared by drawing, touch handling and callbacks. initDateAndTime
	 * stores the caller's Calendar object itself, so later drags mutate the instance the caller
	 * passed in.
	 */
	private Calendar calendar;
	/**
	 * Time bounds of the visible width, recomputed in calulateDrawPosition on each draw.
	 */
	private Calendar leftCalendar, rightCalendar;
	/**
	 * Both flags are set true at the start of each draw and cleared once a side's hour tick leaves
	 * the view. The drawing loop ends only when both are false.
	 */
	private boolean isNeedDrawableLeft, isNeedDrawableRight;
	/**
	 * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while it is true, updatePlayTime
	 * ignores outside time updates so they cannot fight the finger.
	 */
	private boolean isChangeFromInSide;

	public LocalPlayTimeShaftView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = getContext().getResources().getDisplayMetrics().density;
		linePaint.setStrokeWidth(2);
		linePaint.setColor(Color.parseColor(TIME_LINE_COLOR));

		bgColorPaint = new Paint();
		bgColorPaint.setStrokeWidth(2);
		bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background));
		textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TEXT_SIZE * density);
		textPaint.setColor(Color.parseColor(TIME_LINE_COLOR));
		dateAndTimePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
		dateAndTimePaint.setTextSize(18f * density);
		dateAndTimePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
		middlePaint = new Paint();
		// Example: density 2 gives 120 px per hour, which is below MIN_SCALE_UNIT, so the first
		// drawScaleLine raises it to 300.
		scaleUnit = mLineDivider * density;
		calendar = Calendar.getInstance();
		initDateAndTime(calendar);
		leftCalendar = Calendar.getInstance();
		rightCalendar = Calendar.getInstance();
	}

	private void initDateAndTime(Calendar calendar) {
		this.calendar = calendar;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		mValue = hour;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Width and height are cached here; every drawing and time-to-position conversion uses
		// them.
		mWidth = this.getWidth();
		mHeight = this.getHeight();

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The scale is drawn first so the center marker paints over it.
		drawScaleLine(canvas);
		drawMiddleLine(canvas);
	}

	/*
	 * 绘制刻度线及刻度上的时间文字，从中央线开始向左右两侧逐小时绘制，直到两侧都超出可见区域
	 */
	private void drawScaleLine(Canvas canvas) {
		canvas.save();
		isNeedDrawableLeft = true;
		isNeedDrawableRight = true;
		// Only centerX / 2 is used, so the center time sits at mWidth / 2.
		float centerX = mWidth;
		lineBottom = mHeight - getPaddingBottom();
		lineTop = lineBottom - ITEM_MAX_HEIGHT * density;
		// Recorded intervals are shaded before the ticks so the ticks stay visible on top.
		if (data != null && data.size() > 0) {
			calulateDrawPosition(canvas);
		}
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);
		// Called on every frame with the live calendar; mListener must already be set.
		mListener.onMoveTimeShaftChange(calendar);
		// 每个小时间隔内划分的小刻度数
		int modCount = 3;
		// 显示文字的增量
		int scal = 1;
		// 绘制中间一刻得到的时间是i为零时的，剩下的时间由i*刻度间隔得到，最后加上当前值即可
		for (int i = 0; ; i++) {
			// Picks the subdivision count and clamps scaleUnit to [300, 8640]. At or below 720 px
			// per hour an hour gets 12 ticks (5-minute steps); above 720 it gets 60 (1-minute
			// steps). For example, 250 becomes 300 with 12 ticks, and 1000 gives 60.
			if (scaleUnit < 80 && scaleUnit > MIN_SCALE_UNIT) {
				modCount = 6;
				scal = 12;
			} else {
				if (scaleUnit >= MAX_SCALE_UNIT) {
					modCount = 60;
					scaleUnit = MAX_SCALE_UNIT;
				} else if (scaleUnit <= MIN_SCALE_UNIT) {
					modCount = 12;
					scaleUnit = MIN_SCALE_UNIT;

				} else if (scaleUnit > 720 && scaleUnit <= MAX_SCALE_UNIT) {
					modCount = 60;
				} else if (scaleUnit > MIN_SCALE_UNIT && scaleUnit <= 720) {
					modCount = 12;
				} else {
					modCount = 6;
				}
				scal = 1;
			}
			mValue = hour;
			// Pixel offset of the center time past its hour tick. Example: minute 30, second 0 at
			// 600 px per hour gives 1800 * 600 / 3600 = 300, so the hour tick sits 300 px left of
			// center.
			mMove = (calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND)) * scaleUnit / (60 * 60);
			if ((mValue + i) % scal == 0) {
				// 绘制中央线右侧时间线
				float number = centerX / 2 - mMove;
				float lineRight = i * scaleUnit;
				number += lineRight;
				// Minor ticks j = 1..modCount-1 sit at fraction j/modCount between hour i and hour
				// i+1.
				for (int j = 1; j < modCount; j++) {
					float temp = number + ((float) j / (float) modCount) * scaleUnit * scal;
					// With 60 ticks per hour, every fifth minute gets a tall tick and an HH:MM
					// label; for example, j = 15 under hour 9 reads "09:15".
					if (scaleUnit > 720 && scaleUnit <= MAX_SCALE_UNIT && j % 5 == 0) {
						canvas.drawLine(temp, lineTop - 5 * 5, temp, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(int2Str(mValue + i, j),
								textPaint);
						canvas.drawText(int2Str(mValue + i, j), temp - textWidth
								/ 2, lineTop - 15 * 2, textPaint);
					} else if (scaleUnit >= MIN_SCALE_UNIT && scaleUnit <= 720 && j == modCount / 2) {
						canvas.drawLine(temp, lineTop - 5 * 5, temp, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(
								int2Str(mValue + i, 30), textPaint);
						canvas.drawText(int2Str(mValue + i, 30), temp - textWidth / 2,
								lineTop - 15 * 2, textPaint);

					} else {
						canvas.drawLine(temp, lineTop - 5, temp, lineBottom, linePaint);
						// At 2880 px per hour or more, there is room to label every plain minute
						// tick with its bare minute number.
						if (scaleUnit >= 2880) {
							textWidth = Layout.getDesiredWidth(int2Str(null, j), textPaint);
							canvas.drawText(int2Str(null, j), temp - textWidth / 2,
									lineTop - 2 * 10, textPaint);
						}
					}
				}
				// The right hour tick is drawn while it lies inside the width less the right
				// padding; the first miss ends drawing of right hour ticks.
				if (isNeedDrawableRight && number + getPaddingRight() < mWidth) {
					canvas.drawLine(number, lineTop - 5 * 5, number, lineBottom, linePaint);
					textWidth = Layout.getDesiredWidth(int2Str(mValue + i, 0), textPaint);
					canvas.drawText(int2Str(mValue + i, 0), number - textWidth / 2,
							lineTop - 15 * 2, textPaint);
				} else {
					isNeedDrawableRight = false;
				}
				// i = 0 is the center's own hour, already drawn by the right pass, so the left
				// pass starts at i = 1.
				if (i > 0) {
					// 绘制中央线左侧时间线
					float number1 = centerX / 2 - mMove - i * scaleUnit;
					int add = 0;
					if (scaleUnit < 80) {
						add = i * 2 % 12;
						number1 = number1 + add * scaleUnit;
					}
					for (int j = 1; j < modCount; j++) {
						float temp1 = number1 + ((float) j / (float) modCount) * scaleUnit
								* scal;
						if (scaleUnit > 720 && scaleUnit <= MAX_SCALE_UNIT && j % 5 == 0) {
							canvas.drawLine(temp1, lineTop - 5 * 5, temp1, lineBottom,
									linePaint);
							textWidth = Layout.getDesiredWidth(int2Str(mValue - i, j),
									textPaint);
							canvas.drawText(int2Str(mValue - i, j), temp1 - textWidth / 2,
									lineTop - 15 * 2, textPaint);
						} else if (scaleUnit >= MIN_SCALE_UNIT && scaleUnit <= 720 && j == 6) {
							canvas.drawLine(temp1, lineTop - 5 * 5, temp1, lineBottom,
									linePaint);
							textWidth = Layout.getDesiredWidth(
									int2Str(mValue - i, 30), textPaint);
							canvas.drawText(int2Str(mValue - i, 30), temp1 - textWidth
									/ 2, lineTop - 15 * 2, textPaint);
						} else {
							canvas.drawLine(temp1, lineTop - 5, temp1, lineBottom, linePaint);
							if (scaleUnit >= 2880) {
								textWidth = Layout.getDesiredWidth(int2Str(null, j), textPaint);
								canvas.drawText(int2Str(null, j), temp1 - textWidth / 2,
										lineTop - 2 * 10, textPaint);
							}
						}
					}
					// Hour ticks up to four hours left of the padding are still drawn, so a partly
					// visible hour keeps its label; past that the left side stops.
					if (isNeedDrawableLeft && number1 > getPaddingLeft() - 4 * scaleUnit) {
						canvas.drawLine(number1, lineTop - 5 * 5, number1, lineBottom,
								linePaint);
						textWidth = Layout.getDesiredWidth(int2Str(mValue - i + add, 0),
								textPaint);
						canvas.drawText(int2Str(mValue - i + add, 0), number1 - textWidth / 2,
								lineTop - 15 * 2, textPaint);
					} else {
						isNeedDrawableLeft = false;
					}
				}
				// i keeps growing until both sides have run past the view.
				if (!isNeedDrawableLeft && !isNeedDrawableRight) {
					break;
				}
			}
		}
		canvas.restore();

	}

	/**
	 * Formats an hour and minute as zero-padded HH:MM, wrapping negatives and overflow; a null
	 * hour returns just the wrapped minute. Examples: (-1, 0) gives "23:00", (25, 5) gives
	 * "01:05", and (null, 75) gives "15".
	 */
	private String int2Str(Integer hour, int minute) {
		if (hour == null) {
			int temp = minute >= 0 ? minute % 60 : 60 + minute % 60;
			if (temp == 60) {
				temp = 0;
			}
			return String.valueOf(temp);
		} else {
			int temp1 = hour >= 0 ? hour % 24 : 24 + hour % 24;
			if (temp1 == 24) {
				temp1 = 0;
			}
			String hourTemp = String.valueOf(temp1);
			int min = minute >= 0 ? minute % 60 : 60 + minute % 60;

			if (min == 60) {
				min = 0;
			}
			String minuteTemp = String.valueOf(min);

			if (hourTemp.length() == 1 && minuteTemp.length() == 1) {
				return "0" + hourTemp + ":0" + min;
			} else if (hourTemp.length() == 2 && minuteTemp.length() == 1) {
				return hourTemp + ":0" + min;
			} else if (hourTemp.length() == 1 && minuteTemp.length() == 2) {
				return "0" + hourTemp + ":" + min;
			} else if (hourTemp.length() == 2 && minuteTemp.length() == 2) {
				return hourTemp + ":" + min;
			}

			return "";
		}
	}

	/**
	 * 随着时间轴的移动，根据fMove更新calendar以及hour、minute、second
	 */
	private void changeMoveAndValue() {

		// 将fMove转化为时间转化为多少毫秒，结合hour出现的时间可以得到相应的进度，因为表盘转动1个小时对应一个周期所以用一个周期的毫秒数乘以百分比看移动了多少毫秒
		// 由于画布刷新的速度比较快，fMove值比较小，所以转化后会出现小数点后移动时没有效果，故使用long型而不用int型
		long timeShift = (long) (fMove / scaleUnit * 3600 * 1000);
		// Example: fMove 60 px at 600 px per hour gives 0.1 h = 360000 ms, so time moves 6
		// minutes. A finger moving left makes fMove positive and time later.
		long newTime = calendar.getTimeInMillis() + timeShift;
		calendar.setTimeInMillis(newTime);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);
		// postInvalidate triggers a redraw, which resyncs the ticks from the new hour, minute and
		// second.
		postInvalidate();
	}

	/**
	 * 找到第一个落在可见区域内的录像文件，并从它开始绘制录像背景
	 */
	private void calulateDrawPosition(Canvas canvas) {
		// Half the width expressed in milliseconds. Example: width 1080 at 300 px per hour gives
		// 540 / 300 = 1.8 h = 6480000 ms on each side of the center.
		long dis = (long) (mWidth / 2 / scaleUnit * 3600 * 1000);
		long nowTime = calendar.getTimeInMillis();
		leftCalendar.setTimeInMillis(nowTime - dis);
		rightCalendar.setTimeInMillis(nowTime + dis);
		if (data == null || data.size() == 0) {
			Log.e(TAG, "data == nul");
			return;
		}
		// Finds the first file that starts inside the window, or that started before the left edge
		// and ends after it. Files that ended before the window are skipped. Drawing then
		// continues forward from that index, so entries are expected in ascending start order.
		for (int i = 0; i < data.size(); i++) {
			HardPlayFile hardPlayFile = data.get(i);
			String startTimeS = hardPlayFile.m_strStartDate + " "
					+ hardPlayFile.m_strStartTime;
			String endTimeS = hardPlayFile.m_strStopDate + " "
					+ hardPlayFile.m_strStopTime;
			Calendar startTime = calendarFromString(startTimeS);
			Calendar endTime = calendarFromString(endTimeS);
			if (leftCalendar.before(startTime) && rightCalendar.after(startTime)) {
				drawBgColor(canvas, startTime, endTime, i);
				break;
			} else if (leftCalendar.after(startTime)
					&& leftCalendar.before(endTime)) {
				// A file already running at the left edge is shaded from leftCalendar rather than
				// its true start.
				drawBgColor(canvas, leftCalendar, endTime, i);
				break;
			}
		}
	}

	public Calendar calendarFromString(String str) {
		// Parses "yyyy-MM-dd HH:mm:ss" in the default time zone. If parsing fails, the trace is
		// printed and a Calendar holding the current time is returned.
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date d = null;
		try {
			d = format.parse(str);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar cl = Calendar.getInstance();
		if (d != null) {
			cl.setTime(d);
		}
		return cl;
	}

	/**
	 * Inverse of calendarFromString, in the same pattern.
	 */
	public String stringFromCalendar(Calendar calendar) {
		DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return format.format(calendar.getTime());
	}

	private void drawBgColor(Canvas canvas, Calendar startTime,
			Calendar endTime, int index) {
		// Rectangles span from the top of the view down to lineBottom; parts beyond the width are
		// clipped by the canvas.
		float leftPo = getPositionByTime(startTime);
		float topPo = 0;
		float rightPo = getPositionByTime(endTime);
		float bottomPo = lineBottom;
		drawBgColorRect(leftPo, topPo, rightPo, bottomPo, canvas);
		for (int i = index + 1; i < data.size(); i++) {
			HardPlayFile hardPlayFile = data.get(i);
			String startTimeS = hardPlayFile.m_strStartDate + " "
					+ hardPlayFile.m_strStartTime;
			String endTimeS = hardPlayFile.m_strStopDate + " "
					+ hardPlayFile.m_strStopTime;
			startTime = calendarFromString(startTimeS);
			endTime = calendarFromString(endTimeS);
			leftPo = getPositionByTime(startTime);
			rightPo = getPositionByTime(endTime);
			// Stops at the first later file that starts past the right edge.
			if (leftPo <= mWidth) {
				drawBgColorRect(leftPo, topPo, rightPo, bottomPo, canvas);
			} else {
				break;
			}
		}
	}

	private void drawBgColorRect(float lPo, float tPo, float rPo, float bPo,
			Canvas canvas) {
		canvas.drawRect(lPo, tPo, rPo, bPo, bgColorPaint);
	}

	private float getPositionByTime(Calendar time) {
		// Maps a time to x: mWidth / 2 minus the hours before center times scaleUnit. Example: 30
		// minutes before center at 600 px per hour gives mWidth / 2 - 300; later times land right
		// of center. Both branches compute the same value.
		long deltaTime = calendar.getTimeInMillis() - time.getTimeInMillis();
		if (deltaTime >= 0) {
			return (float) (mWidth / 2 - deltaTime * 1.0 / 3600 / 1000
					* scaleUnit);
		} else {
			return (float) (mWidth / 2 - deltaTime * 1.0 / 3600 / 1000
					* scaleUnit);
		}
	}

	/*
	 * 绘制中间线，通过三角形和线就可以了
	 */
	private void drawMiddleLine(Canvas canvas) {
		canvas.save();
		middlePaint.setStrokeWidth(indexWidth);
		Path path = new Path();
		// A 20 px tall, 20 px wide triangle at the bottom center, plus a line from mid-height
		// down, both in raw pixels.
		path.moveTo(mWidth / 2, mHeight - 20);
		path.lineTo(mWidth / 2 - 10, mHeight);
		path.lineTo(mWidth / 2 + 10, mHeight);
		path.close();
		middlePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
		canvas.drawPath(path, middlePaint);
		canvas.drawLine(mWidth / 2, mHeight / 2, mWidth / 2, mHeight, middlePaint);
		canvas.restore();
	}

	@Override
	/*
	 * 1、ACTION_DOWN：手指初次接触到屏幕时被触发，开始拖动。
	 * 2、ACTION_MOVE：手指在屏幕上滑动时被触发，拖动或缩放时间轴。
	 * 3、ACTION_UP：手指离开屏幕时被触发。
	 * 4、ACTION_POINTER_UP：有非主要的手指抬起时被触发，结束缩放。
	 * 5、ACTION_POINTER_DOWN：有非主要的手指按下时被触发，开始缩放。
	 * 6、ACTION_CANCEL：事件取消。
	 */
	public boolean onTouchEvent(MotionEvent event) {
		// Masking separates the action from the pointer index that ACTION_POINTER_DOWN and
		// ACTION_POINTER_UP carry.
		int action = event.getAction();
		int x = (int) event.getX();
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			mLastX = x;
			isChangeFromInSide = true;
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// Absolute spread between the first two pointers when the second finger lands.
			fScale = event.getX(0) - event.getX(1);
			if (fScale < 0) {
				fScale = -fScale;
			}
			mode = ZOOM;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				// 最后用来记录的两指间距
				fEndScale = event.getX(0) - event.getX(1);
				if (fEndScale < 0) {
					fEndScale = -fEndScale;
				}
				// A zero start spread is replaced by the current spread, giving a ratio of 1
				// instead of a division by zero.
				if (fScale == 0) {
					fScale = fEndScale;
				}
				indexFloat = fScale == 0 ? 1 : fEndScale / fScale;
				// At a limit, and pinching further past it, the ratio is forced to 1 and the base
				// set to the limit, so the scale holds there. Example: hourUtil 600 with the
				// spread going 200 to 300 gives 1.5, so scaleUnit becomes 900.
				if (scaleUnit >= MAX_SCALE_UNIT && indexFloat >= 1) {
					scaleUnit = MAX_SCALE_UNIT;
					indexFloat = 1;
					hourUtil = MAX_SCALE_UNIT;
				}
				if (scaleUnit <= MIN_SCALE_UNIT && indexFloat <= 1) {
					scaleUnit = MIN_SCALE_UNIT;
					indexFloat = 1;
					hourUtil = MIN_SCALE_UNIT;
				}
				scaleUnit = indexFloat * hourUtil;
				invalidate();
				break;
			} else if (mode == DRAG) {
				// 拖动的过程
				fMove = mLastX - x;
				mMove += mLastX - x;
				changeMoveAndValue();
				invalidate();
				break;
			}
			// 既非拖动也非缩放时，按ACTION_POINTER_UP处理
		case MotionEvent.ACTION_POINTER_UP:
			// Saving scaleUnit into hourUtil makes the next pinch start from the current zoom.
			mode = 0;
			hourUtil = scaleUnit;
			break;
		case MotionEvent.ACTION_UP:
			isChangeFromInSide = false;
			L.i("ACTION_UP mode="+mode+" mListener="+mListener);
			if(mode == DRAG){
				// Reports the final time only when the gesture was a drag; mListener must be set.
				mListener.onMoveTimeShaftChangeUp(calendar);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			// Returns before mLastX is rewritten, so the zero set by countMoveEnd stays.
			isChangeFromInSide = false;
			countMoveEnd();
			return false;
		}
		mLastX = x;

		return true;
	}

	/** 触摸取消时重置记录的坐标并刷新 */
	private void countMoveEnd() {

		// Zeroes the last X, redraws, and calls notifyTimeChange.
		mLastX = 0;
		notifyTimeChange();
		postInvalidate();
	}

	private void notifyTimeChange() {
		if (mListener != null) {
			long result = calendar.getTimeInMillis();
			Long.toString(result);
		}
	}

	/** 设置View时间变化的回调接口 */
	public void setDelegate(LocalPlayTimeShaftViewDelegate delegate) {
		// Must be called before the first draw and before any drag is released.
		mListener = delegate;
	}

	/** 更新时间轴的记录东西 */
	public void refreshTimeShaft(List<HardPlayFile> dataArr, Calendar cl) {
		// Replaces the file list and moves the center to cl; the Calendar object itself is kept
		// and later mutated.
		data = dataArr;
		initDateAndTime(cl);
		invalidate();
	}

	/** 重置时间轴的记录东西 */
	public void resetTimeShaft() {
		// Without data, only the ticks are drawn, with no shading.
		data = null;
		invalidate();
	}
	
	public void updatePlayTime(Calendar cl){
		// Outside time updates are dropped while a finger is on the axis.
		if(!isChangeFromInSide){
			initDateAndTime(cl);
			invalidate();
		}
	}

	/** 设置时间轴每小时对应的刻度宽度 */
	public void setScaleUnit(int scale) {
		// Also becomes the pinch base. Values outside [300, 8640] are clamped at the next draw.
		scaleUnit = scale;
		hourUtil = scaleUnit;
		invalidate();
	}

	/** View时间变化的事件回调 */
	public interface LocalPlayTimeShaftViewDelegate {
		/**
		 * Receives the view's live calendar on each draw, not a copy.
		 */
		void onMoveTimeShaftChange(Calendar calendar);

		/**
		 * Called on ACTION_UP after a drag, with the time left under the center.
		 */
		void onMoveTimeShaftChangeUp(Calendar calendar);
	}
}
