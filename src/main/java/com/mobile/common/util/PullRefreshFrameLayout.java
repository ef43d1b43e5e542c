package com.mobile.common.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * The pull gesture of a refresh layout around one content view (its other children are the
 * subclass's indicators): a pull down while the content is at its top, or a pull up while it is at
 * its end, moves the content by half the finger's way; let go past the trigger distance, it asks
 * the subclass to refresh or load more, else it snaps back.
 */
public abstract class PullRefreshFrameLayout extends FrameLayout {
	protected static final int STATE_IDLE = 0;
	protected static final int STATE_PULL_DOWN = 1;
	protected static final int STATE_PULL_UP = 2;
	protected static final int STATE_REFRESHING = 3;
	protected static final int STATE_LOADING_MORE = 4;

	private final int touchSlop;
	private final int triggerDistance;
	protected int state = STATE_IDLE;
	private float downY;

	public PullRefreshFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
	}

	/** A header or footer of the subclass, not the content. */
	protected abstract boolean isIndicator(View child);

	protected abstract boolean canPullDown();

	protected abstract boolean canPullUp();

	/** A pull down went past the trigger: start the refresh. */
	protected abstract void onPulledDown();

	/** A pull up went past the trigger: start loading more. */
	protected abstract void onPulledUp();

	/** Hides the indicators. */
	protected abstract void onReset();

	protected View content() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (!isIndicator(child)) {
				return child;
			}
		}
		return null;
	}

	protected void reset() {
		state = STATE_IDLE;
		onReset();
		View content = content();
		if (content != null) {
			content.setTranslationY(0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		View content = content();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (state != STATE_IDLE || content == null) {
					break;
				}
				float dy = event.getY() - downY;
				if (dy > touchSlop && canPullDown() && !content.canScrollVertically(-1)) {
					state = STATE_PULL_DOWN;
					return true;
				}
				if (dy < -touchSlop && canPullUp() && !content.canScrollVertically(1)) {
					state = STATE_PULL_UP;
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
		View content = content();
		if (content == null || (state != STATE_PULL_DOWN && state != STATE_PULL_UP)) {
			return super.onTouchEvent(event);
		}
		float offset = (event.getY() - downY) / 2;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				content.setTranslationY(state == STATE_PULL_DOWN ? Math.max(0, offset) : Math.min(0, offset));
				return true;
			case MotionEvent.ACTION_UP:
				content.setTranslationY(0);
				if (Math.abs(offset) < triggerDistance) {
					reset();
				} else if (state == STATE_PULL_DOWN) {
					onPulledDown();
				} else {
					onPulledUp();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				reset();
				return true;
			default:
				return true;
		}
	}
}
