/*
 * Shows a full-width popup anchored to the bottom of the screen, holding a press-and-hold talk
 * button, a close button, a hint text and a circular progress view, and reports gestures to an
 * optional delegate. The constructor inflates the layout once and attaches this object as the
 * touch and click listener. showPop sizes and shows the popup and installs a dismiss listener, so
 * the close button, hidePop and any other dismissal all end in onClickTianTouchClosePop. Pressing
 * the talk button calls onTianTouchDown, and lifting or cancelling calls onTianTouchCannel; each
 * callback is skipped while the delegate is null.
 */
package com.mobile.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;

public class MdlgTianTalkView implements View.OnTouchListener, View.OnClickListener{
    private MdlgTianTalkDelegate delegate;

    private Context context;
    private LinearLayout tianTalkLl;
    private ImageView tianTalkImg;
    private ImageView closeImg;
    private PopupWindow tianTalkPopWindow;
    private TextView textView;
    /**
     * Callbacks for touch-down on the talk button, for touch-up or cancel on it, and for every
     * dismissal of the popup.
     */
    public interface MdlgTianTalkDelegate {
        
        void onTianTouchCannel();
        
        void onTianTouchDown();
        
        void onClickTianTouchClosePop();
    }
    private CircleProgressBarView circleProgressBarView;  
    public MdlgTianTalkView(Context context) {

        this.context = context;
        initViews();
    }
    
    private void initViews() {
        // The layout is inflated without a parent, so the root has no layout params until showPop
        // assigns some.
        tianTalkLl=(LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_tian_talk_view, null);
        tianTalkImg=(ImageView) tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk);
        closeImg=(ImageView) tianTalkLl.findViewById(R.id.btn_videoplay_tian_talk_close);
        textView=(TextView) tianTalkLl.findViewById(R.id.text_videoplay_tian_talk);
        tianTalkImg.setOnTouchListener(this);
        closeImg.setOnClickListener(this);
        // The popup is created with no size; showPop sets its width and height before each
        // showing.
        tianTalkPopWindow = new PopupWindow(tianTalkLl);
        // The popup is neither focusable nor dismissed by outside touches. Apart from dismissal by
        // the system, it closes only through the close button or hidePop.
        tianTalkPopWindow.setFocusable(false);
        tianTalkPopWindow.setOutsideTouchable(false);
        tianTalkPopWindow.setAnimationStyle(R.style.videoplay_bottom_pop_anim);
        tianTalkPopWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        circleProgressBarView = (CircleProgressBarView) tianTalkLl.findViewById(R.id.circleProgressBarView);
    }
    
    /**
     * For example, height 400 makes both the root layout and the popup 400 px tall and full width,
     * placed at the bottom centre of the anchor view's window with no offset.
     * ActionBar.LayoutParams is only a fallback for the first call, while the root still has no
     * params; later calls reuse and resize the stored params.
     */
    public void showPop(View view, int height){
        ViewGroup.LayoutParams layoutParams = tianTalkLl.getLayoutParams();
        if (layoutParams == null) {                   
            layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = height;
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        tianTalkLl.setLayoutParams(layoutParams);
        tianTalkPopWindow.setHeight(height);
        tianTalkPopWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        tianTalkPopWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // The listener is set after showing and replaced on every call; it fires for each
        // dismissal, whatever its cause.
        tianTalkPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                if (delegate != null) {
                    delegate.onClickTianTouchClosePop();
                }
            }
        });
    }
    
    public void hidePop(){
        tianTalkPopWindow.dismiss();
    }
    
    public void hideCircleProgressBarView(){
        if (circleProgressBarView != null) {
            circleProgressBarView.hideProgressBar();
        }
    }
    
    public void showCircleProgressBarView(){
        if (circleProgressBarView != null) {
            circleProgressBarView.showProgressBar();
        }
    }
    
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_videoplay_tian_talk_close:
                
                // This only dismisses the popup; the delegate learns of it through the dismiss
                // listener installed in showPop.
                tianTalkPopWindow.dismiss();
                
                break;
            default:
            break;
        }
        
    }
    
    public void setDelegate(MdlgTianTalkDelegate delegate) {
        this.delegate = delegate;
    }
    
    public boolean isShowCutVideoView(){
        if(tianTalkPopWindow != null){
            return tianTalkPopWindow.isShowing();
        }
        
        return false;
    }
    /**
     * isShown is true only while the view and all its ancestors are visible and attached, so this
     * returns false while the popup is closed.
     */
    public boolean isShowCircleProgressBarView(){
        if(circleProgressBarView != null){
            return circleProgressBarView.isShown();
        }
        
        return false;
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.btn_videoplay_tian_talk:
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
                        // The hint and the close button are hidden during a press, and an
                        // invisible close button cannot be clicked, so the popup cannot be closed
                        // mid-gesture.
                        textView.setVisibility(View.INVISIBLE);
                        closeImg.setVisibility(View.INVISIBLE);
                        if(delegate != null){
                            delegate.onTianTouchDown();
                        }
                        break;

                    case MotionEvent.ACTION_UP:
                    // CANCEL is handled like UP, so an interrupted gesture still restores the idle
                    // image and notifies the delegate.
                    case MotionEvent.ACTION_CANCEL:
                    
                        tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
                        textView.setVisibility(View.VISIBLE);
                        closeImg.setVisibility(View.VISIBLE);
                        if(delegate != null){
                            delegate.onTianTouchCannel();
                        }
                        break;

                    default:
                    break;            
                }
                default:
                break;
        }
        return true;  
    }
    
    public void hideText(){
        if(textView==null){
            return;
        }
        // GONE removes the hint from the layout, unlike the INVISIBLE used during a press; the
        // next touch-up still sets it back to VISIBLE.
        textView.setVisibility(View.GONE);
    }
    
    public void showText(){
        if(textView==null){
            return;
        }
        textView.setVisibility(View.VISIBLE);
    }

}
