/*
 * Draws a month calendar as a custom Android view with a year-month title, a row of weekday names
 * and a grid of day numbers, and turns taps and horizontal swipes into listener callbacks. The
 * setMonth and setMonthChangeMonth methods turn a "yyyy-MM-dd" string into the grid layout: the
 * column of day 1, how many days the first and last rows hold, and the row count. onMeasure and
 * onDraw use that layout. The drawing and the touch hit-testing share columnWidth, the title and
 * week heights and the row pitch oneHeight. Selection state (selectDay, lastSelectDay, the
 * iCurrentSelect fields and recorded days) picks each day's colours. Today's date is read once,
 * when the view is built, and days after it cannot be selected.
 */
package com.mobile.common.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.mobile.EasyLive.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Column 0 of the grid is Calendar.SUNDAY, because each column index is DAY_OF_WEEK minus 1. The
 * overridden invalidate also requests a layout, so any state change that alters the row count
 * re-measures the view's height.
 */
public class CustomCalendarByRemotePlay extends View {
	/**
	 * 星期的名称
	 */
	private String[] WEEK_STR = new String[7];

	/**
	 * Height of the title band: the month font height plus mMonthSpac, set in initCompute.
	 */
	private float titleHeight;

	/**
	 * Font height of the day text. It is used both for the row pitch and for placing the highlight
	 * boxes.
	 */
	private float dayHeight;

	/**
	 * Vertical pitch of one grid row (dayHeight + mLineSpac). onMeasure, drawDayAndPre and
	 * touchDay all step rows by this value, so they stay aligned.
	 */
	private float oneHeight;

	/**
	 * Height of the weekday band, which starts at titleHeight.
	 */
	private float weekHeight;

	/** 列的宽度 */
	private int columnWidth;

	/** 行的宽度（即    前 后箭头内部显示宽度） */
	private int rowWidth;

	/** 左边箭头行开始的位置 */
	private int rowLStart;

	/** 右边箭头行开始的位置 */
	private int rowRStart;

	/**
	 * mMonthSpac pads the title above its text, and mMonthRowSpac is the gap kept on each side of
	 * the title text when the arrow zones are sized.
	 */
	private float mMonthSpac;
	private float mMonthRowSpac;

	/**
	 * Background fills for the title band, the weekday band and each day row. All three default to
	 * 0, fully transparent.
	 */
	private int mBgMonth;
	private int mBgWeek;
	private int mBgDay;

	private int mTextColorMonth;
	private int mTextColorWeek;
	private int mTextColorDay;

	/**
	 * Text and fill colours used for the selected day and for today's weekday name.
	 */
	private int mSelectTextColor;
	private int mSelectBg;
	private int mSelectWeekTextColor;

	/**
	 * Half-extent added to every highlight box in both directions. It defaults to 0.5 px when the
	 * attribute is absent.
	 */
	private float mSelectRadius;
	private float mLineSpac;

	/**
	 * Dash pattern and stroke width for the outline drawn around today's cell. The constructor
	 * fills the pattern from an integer array resource.
	 */
	private int mCurrentBg;
	private float mCurrentBgStrokeWidth;
	private float[] mCurrentBgDashPath;

	private float mTextSizeMonth;
	private float mTextSizeWeek;
	private float mTextSizeDay;

	/**
	 * mPaint draws all text, and bgPaint draws every fill and today's outline. Drawing changes
	 * their size, colour, style and path effect for each element, so each element sets what it
	 * needs first.
	 */
	private Paint mPaint;
	private Paint bgPaint;
	private Paint selectBgPaint;

	/** 日历总共有几行 */
	private int lineNum;

	/**
	 * Date parsed from the last string passed to setMonth or setMonthChangeMonth. The day part is
	 * kept, so monthChange shifts from that exact day.
	 */
	private Date month;

	// 今天在星期几
	private int todayWeekIndex;

	private int[] data;

	/**
	 * Receives all callbacks. When it is null, taps and swipes are ignored, and setSelectedDay
	 * leaves the iCurrentSelect fields unchanged.
	 */
	private onCustomCalendarClickListener listener;

	/**
	 * 点下鼠标的点的坐标<br>
	 * 左右移动事件的处理
	 */
	private int xDownPosition = 0, yDownPosition = 0;

	/** 监听日历控件的点击接口 */
	public interface onCustomCalendarClickListener {
		/** 前一月点击 */
		void onLeftRowClick();

		/** 后一月点击 */
		void onRightRowClick();

		/**
		 * 点击头部标题 即   2015-04 
		 * @param title 头部标题
		 * @param currentDate 日历控件当前日期，可根据此参数再刷新其他控件
		 */
		void onTitleClick(String title, Date currentDate);

		/** 点击一周头部 周几  的位置*/
		void onWeekClick(int index, String week);

		/**
		 * 点击某一天
		 * @param day 点击的天
		 * @param date 点击某一天的完整日期
		 */
		void onDayClick(int day, String date);
	}

	/** 记录的所有日期 */
	private List<Integer> recordData = new ArrayList<Integer>();
	/** 当前月的天数 */
	private int dayOfMonth;
	/** 日历控件的月份 */
	private int monthCount;

	/** 记录日历控件第一天在星期几 */
	private int firstIndex;
	/** 是否是当前月 */
	private boolean isCurrentMonth;

	/**
	 * selectYear and selectMonth hold the displayed month (month 1-based). The current fields hold
	 * today's date, read once in initCompute, with currentWeek 0 for Sunday. selectDay is the
	 * highlighted day, and 0 means none.
	 */
	private int selectDay, currentDay, currentMontth, currentYear, currentWeek, selectYear, selectMonth;

	/**
	 * Number of days drawn in the first and last grid rows. Every row in between holds 7.
	 */
	private int firstLineNum, lastLineNum;
	/**当前选中的第几天  当向前翻去时，将不显示此标同样  */
	private int iCurrentSelectDay;
	/**当前选中的月份 当向前翻去时，将不显示此标同样 */
	private int iCurrentSelectMonth;
	/**当前选中的年份 当向前翻去时，将不显示此标同样 */
	private int iCurrentSelectYear;
	/** 记录最后点击的日 当向前翻去时，将不显示此标同样*/
	private int lastSelectDay;

	/**
	 * All constructors chain to the three-argument one, so attributes are read and the layout is
	 * computed only once.
	 */
	public CustomCalendarByRemotePlay(Context context) {
		this(context, null);
	}

	/**
	 * Last canvas passed to onDraw, kept so clearCanvas can draw on it.
	 */
	private Canvas canvas;

	public CustomCalendarByRemotePlay(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomCalendarByRemotePlay(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// Weekday names come from a string array resource. drawWeek draws as many entries as the
		// array has, and a weekday tap reads an entry at an index from 0 to 6.
		WEEK_STR = context.getResources().getStringArray(R.array.custom_calendar_date);
		// initView runs before the dash path and the selection attributes are read, and recycle is
		// called only after all reads. Reading the TypedArray after recycle would fail.
		TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomCalendar, defStyleAttr, 0);
		initView(a, context);
		try {
			// The dash pattern is stored as integers, so each value is widened to float for
			// DashPathEffect.
			int id = a.getResourceId(R.styleable.CustomCalendar_mCurrentBgDashPath, 
					R.array.customCalendar_currentDay_bg_DashPath);
			int[] temp = context.getResources().getIntArray(id);

			mCurrentBgDashPath = new float[temp.length];
			for (int i = 0; i < temp.length; i++) {
				mCurrentBgDashPath[i] = temp[i];
			}
		} catch (Exception e) {
			e.printStackTrace();

			// Fallback pattern used when the resource lookup or read throws.
			mCurrentBgDashPath = new float[] { 2, 3, 2, 3 };
		}

		mSelectBg = a.getColor(R.styleable.CustomCalendar_mSelectBg, Color.YELLOW);
		mSelectRadius = a.getDimension(R.styleable.CustomCalendar_mSelectRadius, 0.5f);

		mCurrentBgStrokeWidth = a.getDimension(R.styleable.CustomCalendar_mCurrentBgStrokeWidth, 2);
		mLineSpac = a.getDimension(R.styleable.CustomCalendar_mLineSpac, DensityUtil.dip2px(context, 5));
		a.recycle();
		initCompute();
	}

	private void initView(TypedArray a, Context context) {

		mBgMonth = a.getColor(R.styleable.CustomCalendar_mBgMonth, 0);
		mBgWeek = a.getColor(R.styleable.CustomCalendar_mBgWeek, 0);
		mBgDay = a.getColor(R.styleable.CustomCalendar_mBgDay, 0);

		// Dimension defaults such as 10 and 50 are raw pixels. The week and day text sizes default
		// to 15 sp and 13 sp, converted with the display metrics.
		mMonthRowSpac = a.getDimension(R.styleable.CustomCalendar_mMonthRowSpac, 10);

		mTextColorMonth = a.getColor(R.styleable.CustomCalendar_mTextColorMonth, Color.BLACK);
		mTextSizeMonth = a.getDimension(R.styleable.CustomCalendar_mTextSizeMonth, 50);
		mMonthSpac = a.getDimension(R.styleable.CustomCalendar_mMonthSpac, 0);

		mTextColorWeek = a.getColor(R.styleable.CustomCalendar_mTextColorWeek, Color.BLACK);
		mSelectWeekTextColor = a.getColor(R.styleable.CustomCalendar_mSelectWeekTextColor, Color.WHITE);
		mTextSizeWeek = a.getDimension(R.styleable.CustomCalendar_mTextSizeWeek, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, context.getResources().getDisplayMetrics()));

		mTextColorDay = a.getColor(R.styleable.CustomCalendar_mTextColorDay, Color.GRAY);
		mTextSizeDay = a.getDimension(R.styleable.CustomCalendar_mTextSizeDay, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, context.getResources().getDisplayMetrics()));
		mSelectTextColor = a.getColor(R.styleable.CustomCalendar_mSelectTextColor, Color.YELLOW);

		mCurrentBg = a.getColor(R.styleable.CustomCalendar_mCurrentBg, Color.GRAY);

	}

	/**
	 * 初始化参数
	 */
	private void initCompute() {
		// The three paints are built here, before any height is measured, because the heights are
		// taken from mPaint at each text size in turn.
		mPaint = new Paint();
		bgPaint = new Paint();
		selectBgPaint = new Paint();
		mPaint.setAntiAlias(true);
		bgPaint.setAntiAlias(true);

    	selectBgPaint.setAntiAlias(true);
    	selectBgPaint.setColor(Color.GREEN);
    	selectBgPaint.setStyle(Paint.Style.FILL);
    	
		mPaint.setTextSize(mTextSizeMonth);
		// mPaint is set to each text size in turn only to measure its height. drawing sets the
		// size again before each use.
		titleHeight = FontUtil.getFontHeight(mPaint) + mMonthSpac;

		mPaint.setTextSize(mTextSizeWeek);
		weekHeight = FontUtil.getFontHeight(mPaint);

		mPaint.setTextSize(mTextSizeDay);
		dayHeight = FontUtil.getFontHeight(mPaint);

		// The row pitch combines the day font height with the configured line spacing.
		oneHeight = dayHeight + mLineSpac;

		// Today's day, month (1-based), year and weekday are fixed here. Because they are never
		// refreshed, a view that stays alive past midnight keeps the old "today".
		Calendar c = Calendar.getInstance();
		Date date = new Date();
		c.setTime(date);
		int day = c.get(Calendar.DAY_OF_MONTH);
		currentDay = day;

		int mMonth = c.get(Calendar.MONTH) + 1;
		currentMontth = mMonth;
		int mYear = c.get(Calendar.YEAR);
		currentYear = mYear;
		int mWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
		currentWeek = mWeek;

		// The displayed year and month start at today's, matching the setMonth call below.
		Calendar now = Calendar.getInstance();
		selectYear = now.get(Calendar.YEAR);
		selectMonth = now.get(Calendar.MONTH) + 1;

		// 初始化日期数据
		setMonth(getMonthStr(new Date()));
	}

	/** 设置月份 */
	public void setMonth(String month) {

		// 更新头
		this.month = str2Date(month);

		// The Calendar holds the passed date, so DAY_OF_WEEK here is the weekday of that day, not
		// of day 1. firstIndex is recomputed further down.
		Calendar c = Calendar.getInstance();
		c.setTime(this.month);

		// 当前日历控件的星期
		todayWeekIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
		// These three fields record the passed date as the current selection, so after setMonth
		// the chosen date is the date given.
		firstIndex = c.get(Calendar.DAY_OF_WEEK);

		// 当前选中的天
		this.iCurrentSelectDay = c.get(Calendar.DAY_OF_MONTH);
		this.iCurrentSelectMonth = c.get(Calendar.MONTH) + 1;
		this.iCurrentSelectYear = c.get(Calendar.YEAR);

		// Number of days in the displayed month, for example 28 to 31, which sets how many cells
		// are drawn.
		dayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

		// 用今天和传进来的时间比  如果相等  是当前月
		Date date = str2Date(getMonthStr(new Date()));
		// Only the month fields of the two dates are compared. Code that draws the weekday and
		// today's outline adds its own currentYear == selectYear check.
		if (date.getMonth() == this.month.getMonth()) {
			isCurrentMonth = true;
		} else {
			isCurrentMonth = false;
		}

		// Both dates are parsed from "yyyy-MM-dd" strings at midnight, so they are equal only when
		// the passed date is today. Only then is today highlighted.
		if (date.getTime() == this.month.getTime()) {
			selectDay = currentDay;
		} else {
			selectDay = 0;
		}

		// Row count: one row for the days up to the first Saturday, then one row for each further
		// 7 days, and one for any remainder. For a 31-day month starting on a Wednesday:
		// firstIndex 3, firstLineNum 4, temp 27; the loop runs 27→20→13→6 and ends with lineNum 4;
		// the remainder of 6 gives lineNum 5, lastLineNum 6.
		lineNum = 1;
		Calendar firstDay = Calendar.getInstance();
		firstDay.setTime(c.getTime());
		firstDay.set(Calendar.DAY_OF_MONTH, 1);
		// Weekday of day 1 becomes the column of the first cell: 0 for Sunday, 6 for Saturday.
		firstIndex = firstDay.get(Calendar.DAY_OF_WEEK) - 1;

		firstLineNum = 7 - firstIndex;
		lastLineNum = 0;
		int temp = dayOfMonth - firstLineNum;

		// The test is strictly greater than 7, so a remainder of exactly 7 becomes the last row.
		// For example, a 28-day month starting Sunday gives temp 21→14→7, lineNum 4, lastLineNum
		// 7.
		while (temp > 7) {
			lineNum++;
			temp = temp - 7;
		}
		if (temp > 0) {
			lineNum++;
			lastLineNum = temp;
		}
	}

	/** 改变月份 */
	public void setMonthChangeMonth(String month) {

		// 更新头
		this.month = str2Date(month);

		// Unlike setMonth, this keeps the iCurrentSelect fields, so the last chosen date survives
		// paging to other months.
		Calendar c = Calendar.getInstance();
		c.setTime(this.month);

		// 当前日历控件的天数
		dayOfMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);

		// 当前日历控件的星期
		todayWeekIndex = c.get(Calendar.DAY_OF_WEEK) - 1;
		// The day of the last chosen date is copied into lastSelectDay. Drawing uses it to
		// highlight that day when its month is shown again.
		lastSelectDay = iCurrentSelectDay;

		// 用今天和传进来的时间比  如果相等  是当前月
		Date date = str2Date(getMonthStr(new Date()));
		if (date.getMonth() == this.month.getMonth()) {
			isCurrentMonth = true;
		} else {
			isCurrentMonth = false;
		}

		// Today is highlighted only when the displayed month is today's month and the last chosen
		// day is today's day.
		if (currentYear == selectYear && currentMontth == selectMonth && iCurrentSelectDay == currentDay) {
			selectDay = currentDay;
		} else {
			selectDay = 0;
		}

		lineNum = 1;
		// Moving c to day 1 gives the first cell's column. The row count below is computed as in
		// setMonth.
		c.set(Calendar.DAY_OF_MONTH, 1);
		firstIndex = c.get(Calendar.DAY_OF_WEEK) - 1;

		firstLineNum = 7 - firstIndex;
		lastLineNum = 0;
		int temp = dayOfMonth - firstLineNum;

		while (temp > 7) {
			lineNum++;
			temp = temp - 7;
		}
		if (temp > 0) {
			lineNum++;
			lastLineNum = temp;
		}

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer division, so a 1080 px width gives columns of 154 px and the last 2 px go
		// unused. Drawing and hit-testing both divide by this same value.
		columnWidth = MeasureSpec.getSize(widthMeasureSpec) / 7;
		// Height is the title band plus the weekday band plus one row pitch for each grid row,
		// plus 10 dp. It changes with lineNum, and this is why invalidate also requests a layout.
		float height = titleHeight + weekHeight + lineNum * (oneHeight) + DensityUtil.dip2px(getContext(), 10);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), (int) height);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h1 = 10;
		float h2 = 10;
		h1 = titleHeight;
		h2 = weekHeight;

		this.canvas = canvas;
		// Title, weekdays and days are drawn in this order. drawMonth also sets rowWidth and
		// rowRStart, which tap handling reads.
		drawMonth(canvas);
		drawWeek(canvas);
		drawDayAndPre(canvas);

	}

	/**
	 * 画标题 年 月
	 */
	private void drawMonth(Canvas canvas) {
		bgPaint.setColor(mBgMonth);
		// Fill the title band, then center the "yyyy-MM" text horizontally.
		canvas.drawRect(new RectF(0, 0, getWidth(), titleHeight), bgPaint);
		mPaint.setTextSize(mTextSizeMonth);
		mPaint.setColor(mTextColorMonth);
		// x is the left edge of the centered text. For a 1080 px view and 200 px of text, x is
		// 440.
		float length = FontUtil.getFontlength(mPaint, getSelectMonth(month));
		float x = (getWidth() - length) / 2;
		// The title row left of the month text turns to the previous month, right of it to the next.
		rowWidth = (int) (x - mMonthRowSpac * 2);
		rowRStart = (int) (x + length);

		// The text is drawn at mMonthSpac plus the font leading from FontUtil.
		canvas.drawText(getSelectMonth(month), x, mMonthSpac + FontUtil.getFontLeading(mPaint), mPaint);
	}

	/**
	 * 画周一到周日
	 */
	private void drawWeek(Canvas canvas) {
		bgPaint.setColor(mBgWeek);
		canvas.drawRect(new RectF(0, titleHeight, getWidth(), titleHeight + weekHeight), bgPaint);
		mPaint.setTextSize(mTextSizeWeek);

		// Each weekday name is centered in its own column. Today's weekday uses the select colour,
		// but only when today's month and year are displayed.
		for (int i = 0; i < WEEK_STR.length; i++) {

			if (currentWeek == i && isCurrentMonth && currentYear == selectYear) {
				mPaint.setColor(mSelectWeekTextColor);
			} else {
				mPaint.setColor(mTextColorWeek);
			}
			int fontlength = (int) FontUtil.getFontlength(mPaint, WEEK_STR[i]);
			// Centering: column start plus half the free space. For example, column 2 at width 154
			// with 40 px of text gives x = 308 + 57 = 365.
			int x = i * columnWidth + (columnWidth - fontlength) / 2;
			canvas.drawText(WEEK_STR[i], x, titleHeight + FontUtil.getFontLeading(mPaint), mPaint);
		}
	}

	/**
	 * 画日历内容
	 */
	private void drawDayAndPre(Canvas canvas) {
		// Rows start under the weekday band. Each row after the first moves down one oneHeight
		// before it is drawn.
		float top = titleHeight + weekHeight;

		for (int i = 0; i < lineNum; i++) {

			if (i == 0) {
				// The first row starts at column firstIndex and holds firstLineNum days, numbered
				// from day 1.
				drawDayAndPre(canvas, top, firstLineNum, 0, firstIndex);
			} else if (i == lineNum - 1) {
				top = top + oneHeight;
				// The lineIndex argument is the number of days in earlier rows. For example, with
				// firstLineNum 4, row i=2 gets 4+7 = 11 and shows days 12 to 18 from column 0.
				drawDayAndPre(canvas, top, lastLineNum, firstLineNum + (i - 1) * 7, 0);
			} else {
				top = top + oneHeight;
				drawDayAndPre(canvas, top, 7, firstLineNum + (i - 1) * 7, 0);
			}
		}

	}

	private void drawDayAndPre(Canvas canvas, float top, int line, int lineIndex, int index) {

		// The row band is one oneHeight tall. A second fill of another dayHeight below it covers
		// the area the highlight boxes reach into.
		float bottom = top + dayHeight + mLineSpac;

		bgPaint.setColor(mBgDay);
		canvas.drawRect(new RectF(0, top, getWidth(), bottom), bgPaint);
		// 画日期
		bottom = bottom + dayHeight;
		canvas.drawRect(new RectF(0, bottom - dayHeight, getWidth(), bottom), bgPaint);
		mPaint.setTextSize(mTextSizeDay);
		float fontLeading = FontUtil.getFontLeading(mPaint);
		// i is the column from 0 to 6, so cells run from column index up to index+line-1. The day
		// number counts up from lineIndex+1.
		for (int i = index; i < index + line; i++) {
			int start = i * columnWidth;
			int day = lineIndex + (i - index) + 1;

			mPaint.setTextSize(mTextSizeDay);

			// Today's cell gets a dashed green outline, but only when the displayed month and year
			// are today's. The outline is drawn before the fill and text of this cell.
			if (isCurrentMonth && currentDay == day && currentYear == selectYear) {
				mPaint.setColor(mTextColorDay);
				// 画正方形
				bgPaint.setColor(Color.GREEN); // 设置画布笔刷的颜色;
				bgPaint.setStyle(Paint.Style.STROKE); // 设置绘制效果为中空
				// 创建绘制器，并设置参数
				DashPathEffect effects = new DashPathEffect(mCurrentBgDashPath, 1);
				// 设置效果
				bgPaint.setPathEffect(effects);
				bgPaint.setStrokeWidth(mCurrentBgStrokeWidth);

				// The box is centered on the column, and its half-width is mSelectRadius +
				// columnWidth/4. columnWidth/2 and columnWidth/4 use integer division.
				float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 4;
				float t = top - mSelectRadius + dayHeight + 10;
				float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 4;
				float b = top + mSelectRadius + dayHeight;

				canvas.drawRect(l, t, r, b, bgPaint);

			}
			/** 取消当前 */
			bgPaint.setPathEffect(null);
			// bgPaint is set back to a plain fill after the outline, so the selection and record
			// boxes below are solid.
			bgPaint.setStrokeWidth(0);
			bgPaint.setStyle(Paint.Style.FILL);

			// The cases that follow set the text colour and any fill box. First case: both the
			// displayed year and the year of the last chosen date come before today's year. When
			// the chosen date is in the displayed month, lastSelectDay gets the select fill.
			// Otherwise, recorded days get the record fill.
			if(currentYear>selectYear && currentYear>iCurrentSelectYear ){
				if(iCurrentSelectMonth == selectMonth){
					if(iCurrentSelectYear == selectYear){
						if (lastSelectDay == day) {
							mPaint.setColor(mSelectTextColor);
							bgPaint.setColor(mSelectBg);
							// 画正方形

							float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
							float t = top - mSelectRadius + dayHeight + 10;
							float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
							float b = top + mSelectRadius + dayHeight;

							canvas.drawRect(l, t, r, b, bgPaint);
						}else if (null != recordData && 0 != recordData.size()) {
							// recordData holds zero-based day offsets, so an entry v marks day
							// v+1. Entries are checked in order. A match paints the record fill,
							// unless the day is selected; in that case the loop stops and draws
							// nothing for it. A non-match gives the selected day the select fill.
							for (int j = 0; j < recordData.size(); j++) {
								if (recordData.get(j) + 1 == day) {
									if (selectDay == day) {
										break;
									}
									mPaint.setColor(mTextColorDay);
									// The record fill is a fixed colour, not a styled attribute.
									int n = Color.parseColor("#D3F6D8");
									bgPaint.setColor(n);
									// 画正方形

									float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
									float t = top - mSelectRadius + dayHeight + 10;
									float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
									float b = top + mSelectRadius + dayHeight;

									canvas.drawRect(l, t, r, b, bgPaint);

								} else {
									if (selectDay == day) {
										mPaint.setColor(mSelectTextColor);
										bgPaint.setColor(mSelectBg);
										// 画正方形

										float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
										float t = top - mSelectRadius + dayHeight + 10;
										float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
										float b = top + mSelectRadius + dayHeight;

										canvas.drawRect(l, t, r, b, bgPaint);
									} else {
										mPaint.setColor(mTextColorDay);
									}
								}
							}
						}else{
							mPaint.setColor(mTextColorDay);
						}
					}else{
						mPaint.setColor(mTextColorDay);
					}
				}else{
					// If the chosen date's month differs from the displayed month, no
					// lastSelectDay highlight is drawn. Only recorded days and selectDay are
					// marked.
					if (null != recordData && 0 != recordData.size()) {
						for (int j = 0; j < recordData.size(); j++) {
							if (recordData.get(j) + 1 == day) {
								if (selectDay == day) {
									break;
								}
								mPaint.setColor(mTextColorDay);
								int n = Color.parseColor("#D3F6D8");
								bgPaint.setColor(n);
								// 画正方形

								float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
								float t = top - mSelectRadius + dayHeight + 10;
								float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
								float b = top + mSelectRadius + dayHeight;

								canvas.drawRect(l, t, r, b, bgPaint);

							} else {
								if (selectDay == day) {
									mPaint.setColor(mSelectTextColor);
									bgPaint.setColor(mSelectBg);
									// 画正方形

									float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
									float t = top - mSelectRadius + dayHeight + 10;
									float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
									float b = top + mSelectRadius + dayHeight;

									canvas.drawRect(l, t, r, b, bgPaint);
								} else {
									mPaint.setColor(mTextColorDay);
								}
							}
						}
					}else{
						mPaint.setColor(mTextColorDay);
					}
				}
			}else if (iCurrentSelectYear == selectYear && currentMontth > selectMonth) {
				// Second case: the chosen date's year equals the displayed year, and the displayed
				// month comes before today's month. Inside, the result depends on whether the
				// chosen month is displayed and whether lastSelectDay is 0.
				if(iCurrentSelectMonth == selectMonth){
					// When lastSelectDay is 0, selectDay alone decides the select fill. Other days
					// fall through to the record check.
					if(lastSelectDay == 0  ){
						if (selectDay == day) {
							mPaint.setColor(mSelectTextColor);
							bgPaint.setColor(mSelectBg);
							// 画正方形

							float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
							float t = top - mSelectRadius + dayHeight + 10;
							float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
							float b = top + mSelectRadius + dayHeight;

							canvas.drawRect(l, t, r, b, bgPaint);
						}else{
							mPaint.setColor(mTextColorDay);
							if (null != recordData && 0 != recordData.size()) {
								for (int j = 0; j < recordData.size(); j++) {
									if (recordData.get(j) + 1 == day) {
										if (selectDay == day) {
											break;
										}
										mPaint.setColor(mTextColorDay);
										int n = Color.parseColor("#D3F6D8");
										bgPaint.setColor(n);
										// 画正方形

										float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
										float t = top - mSelectRadius + dayHeight + 10;
										float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
										float b = top + mSelectRadius + dayHeight;

										canvas.drawRect(l, t, r, b, bgPaint);

									} else {
										if (selectDay == day) {
											mPaint.setColor(mSelectTextColor);
											bgPaint.setColor(mSelectBg);
											// 画正方形

											float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
											float t = top - mSelectRadius + dayHeight + 10;
											float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
											float b = top + mSelectRadius + dayHeight;

											canvas.drawRect(l, t, r, b, bgPaint);
										} else {
											mPaint.setColor(mTextColorDay);
										}
									}
								}
							}
						}
					}else{
						// With a non-empty record list, a record match skips the fill for the
						// selected day instead of stopping the loop. The lastSelectDay highlight
						// is drawn only when the list is empty.
						if (null != recordData && 0 != recordData.size()) {
							for (int j = 0; j < recordData.size(); j++) {
								if (recordData.get(j) + 1 == day) {
									if (selectDay != day) {
										mPaint.setColor(mTextColorDay);
										int n = Color.parseColor("#D3F6D8");
										bgPaint.setColor(n);
										// 画正方形

										float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
										float t = top - mSelectRadius + dayHeight + 10;
										float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
										float b = top + mSelectRadius + dayHeight;

										canvas.drawRect(l, t, r, b, bgPaint);
									}

								} else {
									if (selectDay == day) {
										mPaint.setColor(mSelectTextColor);
										bgPaint.setColor(mSelectBg);
										// 画正方形

										float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
										float t = top - mSelectRadius + dayHeight + 10;
										float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
										float b = top + mSelectRadius + dayHeight;

										canvas.drawRect(l, t, r, b, bgPaint);
									} else {
										mPaint.setColor(mTextColorDay);
									}
								}
							}
						}else if (lastSelectDay == day) {
							mPaint.setColor(mSelectTextColor);
							bgPaint.setColor(mSelectBg);
							// 画正方形

							float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
							float t = top - mSelectRadius + dayHeight + 10;
							float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
							float b = top + mSelectRadius + dayHeight;

							canvas.drawRect(l, t, r, b, bgPaint);
						}else{
							mPaint.setColor(mTextColorDay);
						}
					}
				}else{
					// Here the chosen date is in another month, so only records and selectDay are
					// marked.
					if (null != recordData && 0 != recordData.size()) {
						for (int j = 0; j < recordData.size(); j++) {
							if (recordData.get(j) + 1 == day) {
								if (selectDay == day) {
									break;
								}
								mPaint.setColor(mTextColorDay);
								int n = Color.parseColor("#D3F6D8");
								bgPaint.setColor(n);
								// 画正方形

								float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
								float t = top - mSelectRadius + dayHeight + 10;
								float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
								float b = top + mSelectRadius + dayHeight;

								canvas.drawRect(l, t, r, b, bgPaint);

							} else {
								if (selectDay == day) {
									mPaint.setColor(mSelectTextColor);
									bgPaint.setColor(mSelectBg);
									// 画正方形

									float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
									float t = top - mSelectRadius + dayHeight + 10;
									float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
									float b = top + mSelectRadius + dayHeight;

									canvas.drawRect(l, t, r, b, bgPaint);
								} else {
									mPaint.setColor(mTextColorDay);
								}
							}
						}
						// After the loop, the text colour is set to the plain day colour. This
						// overrides any colour the loop set, so only the fills show records and
						// selection in this branch.
						mPaint.setColor(mTextColorDay);
					}else{
						mPaint.setColor(mTextColorDay);
					}
				}

			}else if(currentYear == selectYear && currentMontth < selectMonth){
				// The next three cases cover months after today's month in the same year, any
				// later year, and days after today in today's month. Their text is greyed with a
				// colour resource and no box is drawn, matching setSelectedDay, which rejects
				// these days.
				mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
			}else if(currentYear < selectYear){
				mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
			}else if(currentYear == selectYear && currentMontth == selectMonth && currentDay < day){
				mPaint.setColor(getResources().getColor(R.color.button_pressed_bg));
			}else{
				// Remaining case: days up to today in today's month, plus past months that the
				// earlier cases did not take. With lastSelectDay 0, selectDay gets the select
				// fill, and other days are checked against recordData.
				if(lastSelectDay == 0  ){
					if (selectDay == day) {
						mPaint.setColor(mSelectTextColor);
						bgPaint.setColor(mSelectBg);
						// 画正方形

						float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
						float t = top - mSelectRadius + dayHeight + 10;
						float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
						float b = top + mSelectRadius + dayHeight;

						canvas.drawRect(l, t, r, b, bgPaint);
					}else{
						mPaint.setColor(mTextColorDay);
						// This loop reads recordData without the empty check used elsewhere. An
						// empty list simply skips it and leaves the plain day colour.
						for(int j = 0; j < recordData.size(); j++){
							if(recordData.get(j) + 1 == day){
								if(selectDay == day){
									break;
								}
								mPaint.setColor(mTextColorDay);
								int n = Color.parseColor("#D3F6D8");
								bgPaint.setColor(n);
								// 画正方形

								float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
								float t = top - mSelectRadius + dayHeight + 10;
								float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
								float b = top + mSelectRadius + dayHeight;

								canvas.drawRect(l, t, r, b, bgPaint); 

							}else{
								if (selectDay == day) {
									mPaint.setColor(mSelectTextColor);
									bgPaint.setColor(mSelectBg);
									// 画正方形

									float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
									float t = top - mSelectRadius + dayHeight + 10;
									float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
									float b = top + mSelectRadius + dayHeight;

									canvas.drawRect(l, t, r, b, bgPaint);
								} else {
									mPaint.setColor(mTextColorDay);
								}
							}
						}
					}
				}else{
					// When a day has been chosen, its highlight is drawn only if the chosen year
					// and month are the ones displayed. Otherwise, only records and selectDay are
					// marked.
					if(iCurrentSelectYear == selectYear){
						if(iCurrentSelectMonth == selectMonth){
							if(lastSelectDay == day){
								mPaint.setColor(mSelectTextColor);
								bgPaint.setColor(mSelectBg);
								// 画正方形
								float l = start + (columnWidth / 2) - mSelectRadius - columnWidth / 3;
								float t = top - mSelectRadius + dayHeight + 10;
								float r = start + (columnWidth / 2) + mSelectRadius + columnWidth / 3;
								float b = top + mSelectRadius + dayHeight;

								canvas.drawRect(l, t, r, b, bgPaint);
							}else{
								if (null != recordData && 0 != recordData.size()) {
									for (int j = 0; j < recordData.size(); j++) {
										if (recordData.get(j) + 1 == day) {
											if (selectDay == day) {
												break;
											}
											mPaint.setColor(mTextColorDay);
											int n = Color.parseColor("#D3F6D8");
											bgPaint.setColor(n);
											// 画正方形
											float l = start + (columnWidth / 2) - mSelectRadius- columnWidth / 3;
											float t = top - mSelectRadius + dayHeight + 10;
											float r = start + (columnWidth / 2) + mSelectRadius+ columnWidth / 3;
											float b = top + mSelectRadius + dayHeight;

											canvas.drawRect(l, t, r, b, bgPaint);

										} else {
											if (selectDay == day) {
												mPaint.setColor(mSelectTextColor);
												bgPaint.setColor(mSelectBg);
												// 画正方形

												float l = start + (columnWidth / 2)- mSelectRadius - columnWidth / 3;
												float t = top - mSelectRadius + dayHeight + 10;
												float r = start + (columnWidth / 2) + mSelectRadius+ columnWidth / 3;
												float b = top + mSelectRadius + dayHeight;

												canvas.drawRect(l, t, r, b, bgPaint);
											} else {
												mPaint.setColor(mTextColorDay);
											}
										}
									}
									// As in the branch above, the text colour is reset after the
									// loop, so marked days keep only their fill.
									mPaint.setColor(mTextColorDay);
								}else{
									mPaint.setColor(mTextColorDay);
								}
							}
						}else{
							if (null != recordData && 0 != recordData.size()) {
								for (int j = 0; j < recordData.size(); j++) {
									if (recordData.get(j) + 1 == day) {
										if (selectDay == day) {
											break;
										}
										mPaint.setColor(mTextColorDay);
										int n = Color.parseColor("#D3F6D8");
										bgPaint.setColor(n);
										// 画正方形

										float l = start + (columnWidth / 2)- mSelectRadius - columnWidth / 3;
										float t = top - mSelectRadius + dayHeight + 10;
										float r = start + (columnWidth / 2) + mSelectRadius+ columnWidth / 3;
										float b = top + mSelectRadius + dayHeight;

										canvas.drawRect(l, t, r, b, bgPaint);

									} else {
										if (selectDay == day) {
											mPaint.setColor(mSelectTextColor);
											bgPaint.setColor(mSelectBg);
											// 画正方形

											float l = start + (columnWidth / 2)- mSelectRadius - columnWidth / 3;
											float t = top - mSelectRadius + dayHeight + 10;
											float r = start + (columnWidth / 2) + mSelectRadius+ columnWidth / 3;
											float b = top + mSelectRadius + dayHeight;

											canvas.drawRect(l, t, r, b, bgPaint);
										} else {
											mPaint.setColor(mTextColorDay);
										}
									}
								}
							}else{
								mPaint.setColor(mTextColorDay);
							}

						}

					}else{
						// The chosen date is in another year, so lastSelectDay is not highlighted.
						if (null != recordData && 0 != recordData.size()) {
							for (int j = 0; j < recordData.size(); j++) {
								if (recordData.get(j) + 1 == day) {
									if (selectDay == day) {
										break;
									}
									mPaint.setColor(mTextColorDay);
									int n = Color.parseColor("#D3F6D8");
									bgPaint.setColor(n);
									// 画正方形

									float l = start + (columnWidth / 2)- mSelectRadius - columnWidth / 3;
									float t = top - mSelectRadius + dayHeight + 10;
									float r = start + (columnWidth / 2) + mSelectRadius+ columnWidth / 3;
									float b = top + mSelectRadius + dayHeight;

									canvas.drawRect(l, t, r, b, bgPaint);

								} else {
									if (selectDay == day) {
										mPaint.setColor(mSelectTextColor);
										bgPaint.setColor(mSelectBg);
										// 画正方形

										float l = start + (columnWidth / 2)- mSelectRadius - columnWidth / 3;
										float t = top - mSelectRadius + dayHeight + 10;
										float r = start + (columnWidth / 2) + mSelectRadius+ columnWidth / 3;
										float b = top + mSelectRadius + dayHeight;

										canvas.drawRect(l, t, r, b, bgPaint);
									} else {
										mPaint.setColor(mTextColorDay);
									}
								}
							}
						}else{
							mPaint.setColor(mTextColorDay);
						}
					}
				}
			}

			// Each day number is centered in its column like the weekday names. Its baseline is 13
			// px plus mLineSpac plus the font leading below the row top.
			int fontlength = (int) FontUtil.getFontlength(mPaint, day + "");
			int x = start + (columnWidth - fontlength) / 2;
			canvas.drawText(day + "", x, 13 + top + mLineSpac + fontLeading, mPaint);
		}

	}

	public String getMonthStr(Date month) {
		// The full "yyyy-MM-dd" form is what str2Date parses back and what setMonth and
		// setMonthChangeMonth expect.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		String res = format.format(month);
		return res;
	}

	public String getSelectMonth(Date month) {
		// The title text and the prefix of the date string sent to onDayClick both come from this
		// format.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM", Locale.CHINA);
		String res = format.format(month);
		return res;
	}

	public String getCurrentSelectMonth(Date month) {
		SimpleDateFormat format = new SimpleDateFormat("M", Locale.CHINA);
		String res = format.format(month);
		return res;
	}

	/**
	 * A CLEAR-mode paint erases the whole stored canvas, then invalidate schedules a full redraw.
	 * onDraw must have run at least once first, because canvas is set only there.
	 */
	public void clearCanvas() {
		Paint paint = new Paint();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		canvas.drawPaint(paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		invalidate();
	}

	/**
	 * Parses "yyyy-MM-dd" and returns null when the text does not match.
	 */
	private Date str2Date(String month) {
		try {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
			return format.parse(month);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Swipes are measured in raw screen coordinates, so they are not affected by the view's
		// position. Taps are converted with getX and getY, which are relative to the view.
		int eventX = (int) event.getRawX();
		int eventY = (int) event.getRawY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN: {
			xDownPosition = (int) event.getRawX();
			yDownPosition = (int) event.getRawY();
		}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE: {
			// Movement is down position minus current position. A positive xMove means the finger
			// moved left.
			int xMove = xDownPosition - eventX;
			int yMove = yDownPosition - eventY;
			// Movement over 10 px on either axis counts as a swipe, not a tap, and no tap is
			// processed. Only horizontal movement over 50 px pages the month. For example, moving
			// 80 px left calls onRightRowClick; moving 30 px does nothing.
			if (Math.abs(xMove) > 10 || Math.abs(yMove) > 10) {
				if (listener != null) {
					if (xDownPosition - eventX > 50) {
						listener.onRightRowClick();
					} else if (eventX - xDownPosition > 50) {
						listener.onLeftRowClick();
					}
				}
				return true;
			}
			// Only ACTION_UP and ACTION_OUTSIDE are handled as a tap; ACTION_CANCEL stops here.
			// The case then falls through to default, which only breaks.
			if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_CANCEL) {
				return true;
			}
			// A tap is passed on in view coordinates, with isClick true.
			focusPoint.set(event.getX(), event.getY());
			touchFocusMove(focusPoint, true);
		}
		default:
			break;
		}
		return true;
	}

	/**
	 * Point reused for every tap, so onTouchEvent does not allocate one each time.
	 */
	private PointF focusPoint = new PointF();

	public void touchFocusMove(PointF point, boolean isClick) {
		// The tap's vertical band picks the target: the title, then the weekday row, then the day
		// grid. Each boundary value belongs to the band above it.
		if (point.y <= titleHeight) {
			// 点击头部
			if (isClick && listener != null) {
				// The left zone is tested first, then the right zone, then the text between them.
				// A point that falls in more than one zone goes to the first match.
				if (point.x >= rowLStart && point.x < rowLStart + mMonthRowSpac * 2 + rowWidth) {
					listener.onLeftRowClick();
				} else if (point.x > rowRStart && point.x < rowRStart + mMonthRowSpac * 2 + rowWidth) {
					listener.onRightRowClick();
				} else if (point.x > rowLStart && point.x < rowRStart) {
					listener.onTitleClick(getMonthStr(month), month);
				}
			}
		} else if (point.y <= titleHeight + weekHeight) {
			if (isClick && listener != null) {
				// The column is ceil(x / columnWidth), clamped to 1 to 7. With columnWidth 154, x
				// = 200 gives 2 (column 1). x = 154 exactly gives 1 (column 0), so a boundary
				// belongs to the column on its left.
				int index = (int) ((point.x) / columnWidth);
				if ((point.x) / columnWidth - index > 0) {
					index = index + 1;
				}
				if (index <= 0) {
					index = 1;
				}
				if (index > 7) {
					index = 7;
				}
				if (listener != null) {
					listener.onWeekClick(index - 1, WEEK_STR[index - 1]);
				}
			}

		} else {
			touchDay(point, isClick);
		}
	}

	/** 点击日期监听 */
	private void touchDay(PointF point, boolean isClick) {
		// Row bottoms are stepped by oneHeight until one reaches the tap's y. A tap below the last
		// row leaves isTouch false.
		float top = titleHeight + weekHeight;
		float bottom = top + oneHeight;
		boolean isTouch = false;
		int line = 1;
		for (; line <= lineNum; line++) {
			if (bottom >= point.y) {
				isTouch = true;
				break;
			}
			bottom = bottom + oneHeight;
		}
		if (isTouch) {
			// The column is found as in the weekday band: ceil(x / columnWidth), clamped to 1 to
			// 7.
			int index = (int) ((point.x) / columnWidth);
			if ((point.x) / columnWidth - index > 0) {
				index = index + 1;
			}
			// 只是为了 不越界 当点击的屏幕外时
			if (index <= 0) {
				index = 1;
			}
			if (index > 7) {
				index = 7;
			}
			if (line == 1) {
				// In the first row, columns up to firstIndex are empty cells. Tapping one selects
				// the current selectDay again, and does nothing when no day is selected.
				if (index <= firstIndex) {
					if (selectDay != 0) {
						setSelectedDay(selectDay, true);
					}
				} else {
					// The day is the column minus the empty cells. For example, firstIndex 3 and
					// column 5 give day 2.
					setSelectedDay(index - firstIndex, isClick);
				}
			} else if (line == lineNum) {
				// In the last row, columns after lastLineNum are empty and are handled like the
				// leading empty cells.
				if (index > lastLineNum) {
					if (selectDay != 0) {
						setSelectedDay(selectDay, true);
					}
				} else {
					setSelectedDay(firstLineNum + (line - 2) * 7 + index, isClick);
				}
			} else {
				setSelectedDay(firstLineNum + (line - 2) * 7 + index, isClick);
			}
		} else if (selectDay != 0) {
			setSelectedDay(selectDay, true);
		}

	}
	
	
	
	/** 设置选中的天，未来的日期不可选 */
	public void setSelectedDay(int index, boolean fromUser) {
		
		// Rejects any day after today, using the displayed month from selectYear and selectMonth.
		// For today's month, index must be no greater than currentDay.
		if(selectYear > currentYear){
			return;
		}else if(selectYear == currentYear ){
			if(selectMonth > currentMontth){
				return;
			}else if(selectMonth == currentMontth){
				if(currentDay < index){
					return;
				}
			}
		} 
		// The selection is stored and a redraw is queued before the listener is called.
		selectDay = index;
		invalidate();
		// The chosen year, month and day, and lastSelectDay, change only when a listener is set.
		if (listener != null) {
			Calendar c = Calendar.getInstance();
			c.setTime(month);

			iCurrentSelectYear = c.get(Calendar.YEAR);
			iCurrentSelectMonth = c.get(Calendar.MONTH) + 1;
			iCurrentSelectDay = selectDay;

			/** 记录最后点击的日 当向前翻去时，将不显示此标同样*/
			lastSelectDay = selectDay;

			// The date string is the "yyyy-MM" title, a dash and the day without zero padding, so
			// day 7 gives the title followed by "-7".
			listener.onDayClick(selectDay, getSelectMonth(month) + "-" + selectDay);
		}
	}
		
	/**
     * 设置有记录的日期
     * @param index
     * @param fromUser
     */
    public void setSelectedDayByRecord(List<Integer> index, boolean fromUser) {
    	
    	// When the displayed month is after today's month, the list is stored as given but no
    	// redraw is requested.
    	if(selectYear > currentYear){
    		recordData = index;
			return;
		}else if(selectYear == currentYear ){
			if(selectMonth > currentMontth){
				recordData = index;
				return;
			}
    	}
    	// recordData is replaced by a new empty list, so the list passed on the previous call is
    	// left as it is.
    	recordData = new ArrayList<Integer>();
    	// An empty list leaves recordData empty and only redraws.
    	if(index.size()<1){
    		invalidate();
    		return;
    	}
    	if (listener != null) {
    		Calendar c = Calendar.getInstance();
    		c.setTime(month);
    	}
    	
    	// The caller's list is kept itself, not copied, so later changes to it show on the next
    	// draw.
    	recordData = index;
		invalidate();
	}

	/**
	 * 设置选中的天 
	 * @param calendar
	 */
	public void setSelectedDay(Calendar calendar) {
		// The iCurrentSelect fields take the given date before the check for future dates, so they
		// change even when the date is rejected below.
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		iCurrentSelectMonth = calendar.get(Calendar.MONTH) + 1;
		iCurrentSelectYear = calendar.get(Calendar.YEAR);
		iCurrentSelectDay = calendar.get(Calendar.DAY_OF_MONTH);

		// selectYear and selectMonth change only when the date below is accepted.
		int calMonth = calendar.get(Calendar.MONTH) + 1;
		int calYear = calendar.get(Calendar.YEAR);

		// Dates after today are rejected. In that case selectYear, selectMonth and the displayed
		// month stay as they were.
		if(calYear > currentYear){/*提示未来不可知*/
			return;
		}else if(calYear == currentYear ){
			if(calMonth > currentMontth){
				return;
			}else if(calMonth == currentMontth){
				if(currentDay < day){
					return;
				}
			}
		}
		
		// selectYear and selectMonth must be set before setMonthChangeMonth is called, because
		// that method compares them with today to decide whether today is highlighted.
		selectDay = day;

		lastSelectDay = day;

		selectMonth = calMonth;
		selectYear = calYear;

		// 优先设置 月份 这个里面
		setMonthChangeMonth(getMonthStr(calendar.getTime()));

		invalidate();
	}

	@Override
	public void invalidate() {
		// requestLayout comes first so that onMeasure runs again when the row count has changed.
		// Every redraw request in this class goes through this method.
		requestLayout();
		super.invalidate();
	}

	/** 切换月份 */
	public void monthChange(int tempMonth) {
		Calendar c = Calendar.getInstance();
		c.setTime(month);
		// Calendar.add moves by whole months and adjusts the year. A day that does not exist in
		// the new month is lowered to that month's last day.
		c.add(Calendar.MONTH, tempMonth);

		// The displayed year and month are updated before setMonthChangeMonth reads them for
		// today's highlight.
		selectYear = c.get(Calendar.YEAR);
		selectMonth = c.get(Calendar.MONTH) + 1;

		setMonthChangeMonth(getMonthStr(c.getTime()));
		invalidate();
	}

	public int getCurrentSelectMonth() {
		return selectMonth;
	}

	/**
	 * Year of the displayed month, which pairs with getCurrentSelectMonth.
	 */
	public int getCureentSelectYear() {
		return selectYear;
	}

	/**
	 * 
	 * @param data 需要标记的日期数组
	 */
	public void updateCalenderData(int[] data) {
		this.data = data;
	}

	/**
	 * 设置日历控件的点击监听
	 * @param listener 点击监听
	 */
	public void setCustomCalendarClickListener(onCustomCalendarClickListener listener) {
		this.listener = listener;
	}
}
