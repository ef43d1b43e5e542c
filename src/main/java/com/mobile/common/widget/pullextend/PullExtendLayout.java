package com.mobile.common.widget.pullextend;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is an extend head kept out of sight above the rest. While
 * interception is enabled, a pull down shows the head as far as it is pulled and a pull up hides
 * it; let go past half its height it opens fully, else it closes. The handler hears what 1 with the
 * shown height (dp) in arg1 while it moves, and what 2 once the head is closed.
 */
public class PullExtendLayout extends LinearLayout {
	private static final int MSG_SHOWN_HEIGHT = 1;
	private static final int MSG_CLOSED = 2;

	private final int touchSlop;
	private Handler handler;
	private boolean interceptEnabled;
	private boolean headOpen;
	private boolean dragging;
	private float downY;
	private int downScrollY;

	public PullExtendLayout(Context context) {
		this(context, null);
	}

	public PullExtendLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public void setInterceptTouchEventEnabled(boolean enabled) {
		interceptEnabled = enabled;
	}

	public boolean isShowCutVideoView() {
		return headOpen;
	}

	/** Opens the head, at once, after the delay (ms). */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		Runnable open = new Runnable() {
			@Override
			public void run() {
				openHead();
			}
		};
		if (delayMillis > 0) {
			postDelayed(open, delayMillis);
		} else {
			open.run();
		}
	}

	public void closeExtendHeadAndFooter() {
		closeHead();
	}

	private int headHeight() {
		View head = getChildCount() > 1 ? getChildAt(0) : null;
		return head == null ? 0 : head.getHeight();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (!dragging) {
			scrollTo(0, headOpen ? 0 : headHeight());
		}
	}

	private void openHead() {
		headOpen = true;
		scrollTo(0, 0);
		report(MSG_SHOWN_HEIGHT, headHeight());
	}

	private void closeHead() {
		headOpen = false;
		scrollTo(0, headHeight());
		report(MSG_CLOSED, 0);
	}

	private void report(int what, int shownPx) {
		if (handler != null) {
			int dp = (int) (shownPx / getResources().getDisplayMetrics().density);
			handler.obtainMessage(what, dp, 0).sendToTarget();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!interceptEnabled || headHeight() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				downScrollY = getScrollY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = event.getY() - downY;
				if ((dy > touchSlop && !headOpen) || (dy < -touchSlop && headOpen)) {
					dragging = true;
					return true;
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!dragging) {
			return super.onTouchEvent(event);
		}
		int height = headHeight();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				int scroll = Math.max(0, Math.min(height, downScrollY - (int) (event.getY() - downY)));
				scrollTo(0, scroll);
				report(MSG_SHOWN_HEIGHT, height - scroll);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = false;
				if (height - getScrollY() > height / 2) {
					openHead();
				} else {
					closeHead();
				}
				return true;
			default:
				return true;
		}
	}
}
