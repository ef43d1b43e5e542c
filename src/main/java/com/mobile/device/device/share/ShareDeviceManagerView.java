/*
 * A custom view that lists shared channels as expandable groups with their share users, and offers
 * an edit mode for selecting entries and cancelling shares. showData keeps only channels that have
 * at least one share user. On its first call it builds the adapter and expands every group; on
 * later calls it hands the adapter the new list. setEdit switches between browse and edit
 * toolbars. The adapter reports back through setIsSelectAll and isHasSelected, which keep the
 * select-all label and the cancel-share button in step with it. Clicks on back and cancel share
 * are passed to a ShareDeviceManagerViewDelegate.
 */
package com.mobile.device.device.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braleria.common.bean.ShareChannelInfo;
import com.mobile.EasyLive.R;
import com.mobile.common.base.BaseView;
import com.mobile.common.common.CircleProgressBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表
 */
public class ShareDeviceManagerView extends BaseView implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupExpandListener, MyShareChannelAdapter.MyShareChannelAdapterDelegate {

    private ImageView backImg;
    private TextView cancelShareTxt;
    private TextView editText;
    private TextView cancelEditText;
    private ExpandableListView expandablelistview;
    private MyShareChannelAdapter adapter;
    private ImageView editImg;
    private TextView noDataTxt;
    private RelativeLayout cacelShareRl;
    public CircleProgressBarView circleProgressBarView;
    
    public ShareDeviceManagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
	protected void setInflate() {
	  // Passing this as the root attaches the inflated layout to this view; the result is kept in
	  // the inherited view field.
	  view= LayoutInflater.from(context).inflate(R.layout.activity_sharedevicemanager_view,this);
	}
    
    /**
     * An alpha of 255 is fully opaque and 50 is dimmed, and clickability follows the flag, so a
     * dimmed icon ignores taps.
     */
    public void setEditImgClickable(boolean flag){
    	if(flag){
    	   editImg.setAlpha(255);
    	}else{
    	    editImg.setAlpha(50);
    	}
    	editImg.setClickable(flag);
    }
	@SuppressLint("ResourceAsColor")
	public void updateCancelShareColor(final boolean isHasSelected) {
		if (isHasSelected) {
			cancelShareTxt.setTextColor(getResources().getColor(R.color.white));
			cancelShareTxt.setBackgroundResource(R.drawable.login_h);
			cancelShareTxt.setClickable(true);
		} else {
			cancelShareTxt.setTextColor(getResources().getColor(R.color.login_default));
			cancelShareTxt.setBackgroundResource(R.drawable.login);
			cancelShareTxt.setClickable(false);
		}
	}
    
    @Override
	protected void initViews() {
        backImg = (ImageView) findViewById(R.id.img_back);
        cancelShareTxt = (TextView) findViewById(R.id.text_cancel_share);
        expandablelistview = (ExpandableListView) findViewById(R.id.expandablelistview);
        editImg = (ImageView) findViewById(R.id.img_edit);
        editText = (TextView) findViewById(R.id.text_edit);
        cancelEditText = (TextView) findViewById(R.id.text_cancel_edit);
        noDataTxt = (TextView) findViewById(R.id.txt_no_data);
        cacelShareRl = (RelativeLayout) findViewById(R.id.rl_cancel_share);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_share);
	}

    @Override
	protected void addListener() {
        backImg.setOnClickListener(this);
        cancelShareTxt.setOnClickListener(this);
        // The button starts unclickable until the adapter reports a selection through
        // isHasSelected.
        cancelShareTxt.setClickable(false);
        editImg.setOnClickListener(this);
        editText.setOnClickListener(this);
        cancelEditText.setOnClickListener(this);
        expandablelistview.setOnChildClickListener(this);
        expandablelistview.setOnGroupClickListener(this);
        expandablelistview.setOnGroupExpandListener(this);
        expandablelistview.setOnChildClickListener(this);
	}
    
    /**
     * setEdit toggles edit mode, so it is only called while editing; this makes an empty list
     * always leave edit mode before the edit icon is disabled.
     */
    public void setNoDataTxt(boolean isDisplay) {
        if (isDisplay) {
            noDataTxt.setVisibility(VISIBLE);
            if (getEditStatus()) {
                setEdit();
            }
            setEditImgClickable(false);
        } else {
            noDataTxt.setVisibility(GONE);
            setEditImgClickable(true);
        }
    }

    @Override
    public void initData(Object... obj) {
    }

    /**
     * For example, if three channels arrive and one has an empty share user list, two groups are
     * shown. A null or empty list, or one where every channel is filtered out, shows the empty
     * text and returns before the adapter is touched.
     */
    public void showData(List<ShareChannelInfo> channelList) {
        if (null == channelList || channelList.size() <= 0) {
            setNoDataTxt(true);
            return;
        }
        List<ShareChannelInfo> subList = new ArrayList<>();
        for (ShareChannelInfo shareChannelInfo : channelList) {
            if(shareChannelInfo.getShareUserArray() != null && shareChannelInfo.getShareUserArray().size() > 0){
                subList.add(shareChannelInfo);
            }
        }
        if(subList.size() == 0){
            setNoDataTxt(true);
            return;
        }
        setNoDataTxt(false);
        // The first call creates the adapter and registers this view as its delegate. It then
        // expands each group and sets showDetail to true, so the flag matches the expanded state.
        if (adapter == null) {
           
            adapter = new MyShareChannelAdapter(context, subList);
            adapter.setDelegate(this);
            expandablelistview.setAdapter(adapter);
            for (int i = 0; i < subList.size(); i++) {
                if(subList.get(i) == null || subList.get(i).getShareUserArray() == null || subList.get(i).getShareUserArray().size() <= 0){
                    continue;
                }
                expandablelistview.expandGroup(i);
                subList.get(i).setShowDetail(true);
            }
        } else {
            // Later calls replace the adapter's list and redraw it but do not expand groups again.
            adapter.updataList(subList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onClickListener(View v) {
        switch (v.getId()) {
        case R.id.img_back:
            if (delegate != null && delegate instanceof ShareDeviceManagerViewDelegate) {
                ((ShareDeviceManagerViewDelegate) delegate).onClickBack();
            }
            break;

        // Both the edit icon and the cancel-edit text toggle edit mode through setEdit.
        case R.id.img_edit:
            setEdit();
            break;

        case R.id.text_cancel_edit:
            setEdit();
            break;

        case R.id.text_cancel_share:
            // Nothing happens until showData has created the adapter. The delegate receives the
            // full list that adapter.getData returns.
            if (adapter == null) {
                return;
            }

            // 用户选中设备
            if (delegate != null && delegate instanceof ShareDeviceManagerViewDelegate) {
                ((ShareDeviceManagerViewDelegate) delegate).onClickCancelShare(adapter.getData());
            }
            break;

        // In edit mode this text switches between select all and select none.
        case R.id.text_edit:
            selectAll();
            break;
        default:
            break;
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Returning false leaves child clicks to the list's default handling.
        return false;
    }

    public interface ShareDeviceManagerViewDelegate {
        void onClickBack();

        void onClickCancelShare(List<ShareChannelInfo> list);
    }
    
    public List<ShareChannelInfo> getAdapterData() {
        return adapter.getData();
    }

    /**
     * Flips the adapter's select-all flag and redraws the rows. If nothing was selected, the flag
     * becomes true and the label changes to the check-none text.
     */
    private void selectAll() {
        if (adapter == null) {
            return;
        }
        boolean falg = adapter.isSelectAll();
        adapter.setIsSelectAll(!falg);
        adapter.notifyDataSetChanged();
        setSelectAll(!falg);
    }
    
    public void setSelectAll(boolean _isSelect) {
        if (_isSelect) {
            editText.setText(R.string.alert_channel_checknone);
        } else {
            editText.setText(R.string.alert_channel_checkall);
        }
    }
    
    /**
     * Each toggle clears select-all first. Entering edit mode hides the edit icon and back arrow
     * and shows the select text, the cancel-edit text and the cancel-share bar; leaving edit mode
     * reverses this. The final redraw lets the rows reflect the mode.
     */
    private void setEdit() {
        if (adapter == null) {
            return;
        }
        adapter.setIsSelectAll(false);
        adapter.setIsEdit(!adapter.getIsEdit());

        if (adapter.getIsEdit()) {
            editImg.setVisibility(View.GONE);
            editText.setVisibility(View.VISIBLE);
            cancelEditText.setVisibility(View.VISIBLE);
            cacelShareRl.setVisibility(View.VISIBLE);
            backImg.setVisibility(View.GONE);
        } else {
            editImg.setVisibility(View.VISIBLE);
            editText.setVisibility(View.GONE);
            cancelEditText.setVisibility(View.GONE);
            backImg.setVisibility(View.VISIBLE);
            cacelShareRl.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns false until showData has created an adapter.
     */
    public boolean getEditStatus() {
        if (adapter == null) {
            return false;
        }
        return adapter.getIsEdit();
    }

    @Override
    public void onGroupExpand(int groupPosition) {
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Flips showDetail and returns false, so the list still does its own expand or collapse
        // and the flag stays in step with it.
        ShareChannelInfo group = (ShareChannelInfo) adapter.getGroup(groupPosition);
        group.setShowDetail(!group.isShowDetail());
        return false;
    }


    @Override
    public void setIsSelectAll() {
        if (adapter == null) {
            return;
        }
        setSelectAll(adapter.isSelectAll());
    }

    @Override
    public void isHasSelected(boolean isSelected) {
        updateCancelShareColor(isSelected);
    }
    
    /**
     * Shows the empty text when the adapter's list has become empty, then redraws it in either
     * case.
     */
    public void updataAdtpter(){
        List<ShareChannelInfo> adapterData = getAdapterData();
        if(adapterData == null || adapterData.size() <= 0){
            setNoDataTxt(true);
        }
        adapter.notifyDataSetChanged();
    }
}
