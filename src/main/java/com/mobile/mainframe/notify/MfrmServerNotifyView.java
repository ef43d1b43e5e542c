/*
 * A notice view with a title, scrolling info text and a confirm image that forwards taps to the
 * delegate. A bottom overlay, rlBottom, marks that more text lies below. setView shows it only
 * when the info text is taller than the scroll view. Scroll callbacks hide it at the bottom and
 * show it again at the top if the text still overflows. The heights are only meaningful once the
 * views have been laid out, so setView relies on its caller to run after that.
 */
package com.mobile.mainframe.notify;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;

public class MfrmServerNotifyView extends BaseView implements SmartScrollView.ISmartScrollChangedListener{
    /**
     * 页面上的控件
     */
    private TextView txtServerNotifyTitle;
    private TextView txtServerNotifyInfo;
    private ImageView serverSure;
    private SmartScrollView scrollView;
    private RelativeLayout rlBottom;

    public MfrmServerNotifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_server_notify_view, this);
    }

    public void setServerView(String title,String info) {
        // A null or empty title or info aborts both updates, so the title is never set alone.
        if(title==null||"".equals(title)){
            return;
        }
        if(info==null||"".equals(info)){
            return;
        }
        txtServerNotifyTitle.setText(title);
        txtServerNotifyInfo.setText(info);
    }

    @Override
    protected void initViews() {
        serverSure=(ImageView) findViewById(R.id.img_server_notify_sure);
        txtServerNotifyTitle=(TextView) findViewById(R.id.txt_server_notify_title);
        txtServerNotifyInfo=(TextView) findViewById(R.id.txt_server_notify_info);
        scrollView=(SmartScrollView) findViewById(R.id.scroll_view);
        rlBottom=(RelativeLayout)findViewById(R.id.rl_bottom);
    }

    public void setView(){
        // For example, 800px of text in a 500px scroll view shows the overlay, while 400px hides
        // it.
        if(txtServerNotifyInfo.getHeight()<=scrollView.getHeight()){//如果内容控件的高度小于等于scrollView的高度，就隐藏遮罩
            rlBottom.setVisibility(View.GONE);
        }else{
            rlBottom.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("NewApi")
    protected void addListener() {
        serverSure.setOnClickListener(this);
        // Registers this view for scroll-edge callbacks, which drive the overlay after the initial
        // setView check.
        scrollView.setScanScrollChangedListener(this);
    }
    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
            case R.id.img_server_notify_sure:
                if(delegate instanceof MfrmServerNotifyViewDelegate){
                    ((MfrmServerNotifyViewDelegate) delegate).onClickSure();
                }
                break;
        }
    }

    public interface MfrmServerNotifyViewDelegate{
        public void onClickSure();
    }


    @Override
    public void initData(Object... args) {


    }

    @Override
    public void onScrolledToBottom() {//已滑至底部时，隐藏遮罩
        // Reaching the bottom means nothing is left to reveal, so the overlay is hidden whatever
        // the heights.
        rlBottom.setVisibility(View.GONE);
    }

    @Override
    public void onScrolledToTop() {//已滑至顶部时，如果是scrollView中的控件高度大于scrollView的高度，就出现遮罩
        // The same height test as setView, so short text never brings the overlay back.
        if(txtServerNotifyInfo.getHeight()>scrollView.getHeight()){
            rlBottom.setVisibility(View.VISIBLE);
        }
    }
}
