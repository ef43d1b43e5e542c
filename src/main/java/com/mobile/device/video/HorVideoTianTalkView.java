/*
 * Landscape push-to-talk panel. Holding the talk button shows the pressed image, hides the close
 * button and hint, and tells the delegate talking started; release or cancel restores them and
 * tells the delegate talking stopped. The close button asks the delegate to close the panel.
 * hideText and showText let the owner change the hint separately, but each release makes the hint
 * visible again.
 */
package com.mobile.device.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.common.CircleProgressBarView;

/**
 * Description:横屏对讲视图 <br>
 */
public class HorVideoTianTalkView extends RelativeLayout implements View.OnClickListener, View.OnTouchListener {
    private Context context;
    private View view;
    private ImageView tianTalkImg, closeImg;
    private TextView textView;
    public CircleProgressBarView circleProgressBarView;
    protected HorVideoTianTalkViewDelegate delegate;

    public HorVideoTianTalkView(Context context) {
        super(context);
        this.context = context;
        // Inflating with this view as root adds the layout as children of this panel.
        view = LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_tian_talk_view, this);
        initViews(view);
    }

    protected void initViews(View view) {
        //tian Talk
        tianTalkImg = (ImageView) view.findViewById(R.id.btn_videoplay_tian_talk);
        closeImg = (ImageView) view.findViewById(R.id.btn_videoplay_tian_talk_close);
        textView = (TextView) view.findViewById(R.id.text_videoplay_tian_talk);
        //添加监听
        tianTalkImg.setOnTouchListener(this);
        closeImg.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_videoplay_tian_talk_close) {
            if (delegate != null) {
                delegate.onClickHorTianTouchClosePop();
            }
        }
    }

    public void setDelegate(HorVideoTianTalkViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface HorVideoTianTalkViewDelegate {
        /**
         * 点击了点通讯按下事件
         */
        void onHorTianTouchDown();

        /*
         * 点击了点通讯取消事件
         */
        void onTianHorTouchCannel();

        /*
         * 点击了关闭框按钮事件
         */
        void onClickHorTianTouchClosePop();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.btn_videoplay_tian_talk) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_press);
                    // INVISIBLE keeps the close button's space so the layout does not shift while
                    // talking, and it cannot be tapped mid-talk.
                    closeImg.setVisibility(View.INVISIBLE);
                    textView.setVisibility(View.INVISIBLE);

                    if (delegate != null) {
                        delegate.onHorTianTouchDown();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // Cancel is handled like release so talking always ends when the gesture is taken
                // away, for example by a parent view.
                case MotionEvent.ACTION_CANCEL:
                    tianTalkImg.setImageResource(R.drawable.img_videoplay_tian_talk_nomal);
                    closeImg.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);

                    if (delegate != null) {
                        delegate.onTianHorTouchCannel();
                    }
                    break;
            }
        }
        // Returning true claims the gesture, so this view keeps getting the following up or cancel
        // after a down.
        return true;
    }

    /**
     * 隐藏按住说话提示
     */
    public void hideText() {
        if (textView == null) {
            return;
        }
        // GONE frees the hint's space, but the next talk release sets it back to VISIBLE.
        textView.setVisibility(View.GONE);
    }

    /**
     * 显示按住说话提示
     */
    public void showText() {
        if (textView == null) {
            return;
        }
        // Has the same effect as the restore step after a talk release.
        textView.setVisibility(View.VISIBLE);
    }
}
