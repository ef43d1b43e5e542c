/*
 * Stands in for the xpopup library (com.lxj.xpopup), which no registry here serves: a popup laid
 * over the activity's window. A subclass names its content layout in getImplLayoutId and finds
 * its views in onCreate; show adds the popup over the window (dimmed, at the centre, the right,
 * the bottom or under a view, as its options say), dismiss takes it off again.
 */
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.lxj.xpopup.enums.PopupAnimation;

public class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = Color.argb(0x7f, 0, 0, 0);
    private static final long ANIMATION_MILLIS = 250;

    private PopupInfo popupInfo = new PopupInfo();
    private View contentView;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout of the popup's content; 0 when the subclass adds its views itself. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Called once the content is inflated, before the first show (and after each re-inflation). */
    protected void onCreate() {
    }

    /** Called when the popup has come on screen. */
    protected void onShow() {
    }

    /** Called when the popup has gone. */
    protected void onDismiss() {
    }

    public void setPopupInfo(PopupInfo info) {
        this.popupInfo = info;
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (contentView == null) {
            int layoutId = getImplLayoutId();
            if (layoutId != 0) {
                contentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
                addView(contentView);
            } else if (getChildCount() > 0) {
                contentView = getChildAt(0);
            }
            onCreate();
        }
        placeContent(activity);
        // The dim is set at once here, while xpopup fades it in along with the content.
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        decor.addView(this, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showing = true;
        animateIn();
        if (popupInfo.isRequestFocus) {
            setFocusableInTouchMode(true);
            requestFocus();
        }
        if (popupInfo.autoOpenSoftInput) {
            openSoftInput();
        }
        onShow();
        // Only onShow reaches the callback here, while xpopup's callback is also told when the
        // popup is created and before it shows.
        if (popupInfo.callback != null) {
            popupInfo.callback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (contentView != null) {
            contentView.animate().cancel();
        }
        // The popup is taken off at once here, with the content's animation cut short, while
        // xpopup plays an out animation first and removes the popup when that animation ends.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            contentView = null;
        }
        onDismiss();
        if (popupInfo.callback != null) {
            popupInfo.callback.onDismiss(this);
        }
    }

    /**
     * Here the base class places the content from the options, while in xpopup the centre, bottom,
     * drawer and attached popup subclasses each place their own content.
     */
    private void placeContent(Activity activity) {
        if (contentView == null) {
            return;
        }
        ViewGroup.LayoutParams given = contentView.getLayoutParams();
        FrameLayout.LayoutParams params = given instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) given
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (popupInfo.atView != null) {
            int[] anchor = new int[2];
            popupInfo.atView.getLocationInWindow(anchor);
            params.gravity = Gravity.TOP | Gravity.START;
            params.topMargin = anchor[1] + popupInfo.atView.getHeight();
            // The content always sits at the window's left edge here, while xpopup's attached
            // popups line up with the anchor's x.
            params.leftMargin = 0;
        } else if (popupInfo.popupAnimation == PopupAnimation.TranslateFromRight) {
            params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        } else if (popupInfo.popupAnimation == PopupAnimation.TranslateAlphaFromBottom) {
            params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            params.gravity = Gravity.CENTER;
        }
        contentView.setLayoutParams(params);
    }

    private void animateIn() {
        if (contentView == null) {
            return;
        }
        contentView.animate().cancel();
        if (popupInfo.popupAnimation == PopupAnimation.TranslateFromRight) {
            contentView.setTranslationX(getResources().getDisplayMetrics().widthPixels);
            contentView.animate().translationX(0).setDuration(ANIMATION_MILLIS).start();
        } else if (popupInfo.popupAnimation == PopupAnimation.TranslateAlphaFromBottom) {
            contentView.setTranslationY(getResources().getDisplayMetrics().heightPixels / 4f);
            contentView.setAlpha(0f);
            contentView.animate().translationY(0).alpha(1f).setDuration(ANIMATION_MILLIS).start();
        } else {
            contentView.setAlpha(0f);
            contentView.animate().alpha(1f).setDuration(ANIMATION_MILLIS).start();
        }
    }

    private void openSoftInput() {
        EditText field = findEditText(this);
        if (field != null) {
            field.requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = findEditText(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (contentView != null && (popupInfo.maxWidth > 0 || popupInfo.maxHeight > 0)) {
            int width = contentView.getMeasuredWidth();
            int height = contentView.getMeasuredHeight();
            boolean capped = false;
            if (popupInfo.maxWidth > 0 && width > popupInfo.maxWidth) {
                width = popupInfo.maxWidth;
                capped = true;
            }
            if (popupInfo.maxHeight > 0 && height > popupInfo.maxHeight) {
                height = popupInfo.maxHeight;
                capped = true;
            }
            if (capped) {
                contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // reached only by touches that the content did not take: those outside it
        if (contentView != null && event.getAction() == MotionEvent.ACTION_DOWN) {
            Rect bounds = new Rect();
            contentView.getHitRect(bounds);
            if (!bounds.contains((int) event.getX(), (int) event.getY()) && popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        }
        return !popupInfo.isClickThrough;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always dismisses a showing popup here, while xpopup first consults the callback and
        // its dismiss-on-back option.
        if (keyCode == KeyEvent.KEYCODE_BACK && showing) {
            dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
