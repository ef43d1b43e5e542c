/*
 * Area selection screen with a text field, an image button and a confirm button. The text field
 * and the image button both call onClickAreaSelect, and confirm calls onClickConmit. Each call
 * goes through BaseView's delegate, and only when that delegate implements MfrmAreaSelectDelegate.
 * The controller writes the chosen area with setTextViewInfo and reads it back with
 * getTextViewInfo before leaving.
 */
package com.mobile.mainframe.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;

/**
 * 地区选择界面
 * 
 */
public class MfrmAreaSelectView extends BaseView {
    /**
     * 可编辑的选择界面
     */
    private TextView textView;
    /**
     * 点击确定跳转主界面
     */
    private Button btnAreaSelectConmit;
    /**
     * 点击 区域选择跳转地区列表的界面 ，和可编辑的没有区别 修改时只需要修改此一个 然后去掉上面这个
     */
    private ImageButton imgbtnAreaSelect;
                                         
    /**
     * 代理类，
     */
    MfrmAreaSelectDelegate delegate;

    public MfrmAreaSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_area_select, this);
    }

    @Override
    protected void initViews() {
        // These ids come from the layout inflated in setInflate.
        textView = (TextView) findViewById(R.id.text_area_select);
        btnAreaSelectConmit = (Button) findViewById(R.id.btn_area_select_conmit);
        imgbtnAreaSelect = (ImageButton) findViewById(R.id.imgbtn_mainframe_area_select);
    }

    @Override
    protected void addListener() {
        textView.setOnClickListener(this);
        btnAreaSelectConmit.setOnClickListener(this);
        imgbtnAreaSelect.setOnClickListener(this);
    }

    /**
     * 给textView设置值
     * 
     * @param contents
     */
    public void setTextViewInfo(String contents) {
        textView.setText(contents);
    }

    public String getTextViewInfo() {
        // Returns the shown text as a String, which is empty when nothing has been chosen yet.
        return textView.getText().toString();
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
        case R.id.btn_area_select_conmit:
            // super is needed because the field named delegate declared in this class hides
            // BaseView's field of the same name.
            if (super.delegate instanceof MfrmAreaSelectDelegate) {
                ((MfrmAreaSelectDelegate) super.delegate).onClickConmit();
            }
            break;

        // Both ids fall through to the same handler, so tapping the text or the image opens the
        // same picker.
        case R.id.imgbtn_mainframe_area_select:
        case R.id.text_area_select:
            if (super.delegate instanceof MfrmAreaSelectDelegate) {
                ((MfrmAreaSelectDelegate) super.delegate).onClickAreaSelect();
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void initData(Object... params) {
    }

    public interface MfrmAreaSelectDelegate {
        public void onClickConmit();

        public void onClickAreaSelect();
    }

}
