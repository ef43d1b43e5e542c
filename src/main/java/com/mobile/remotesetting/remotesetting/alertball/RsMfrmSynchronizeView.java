/*
 * Shows a channel picker panel for syncing or uploading, with sync, cancel and select-all controls
 * plus a circular progress bar. The host fills the list through showUpdatelist, which creates a
 * SyncChannelsAdapter on first use and reuses it afterwards. The view and the adapter share the
 * same Channel list object, so toggling a channel in onItemClick changes the adapter's data
 * directly. Button taps are not handled here but forwarded to a delegate implementing
 * MfrmSynchronizeViewDelegate, while setText keeps the select-all label in step with the selection
 * count.
 */
package com.mobile.remotesetting.remotesetting.alertball;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.remotesetting.R;
import com.mobile.remotesetting.remotesetting.base.BaseView;
import com.mobile.remotesetting.remotesetting.common.RsCircleProgressBarView;
import com.mobile.remotesetting.remotesetting.util.DensityUtil;

import java.util.List;

public class RsMfrmSynchronizeView extends BaseView implements AdapterView.OnItemClickListener{

    /**
     * Exposed as a public field so code outside this view can reach the progress bar directly.
     */
    public RsCircleProgressBarView rsCircleProgressBarView;

    private TextView syncBtn = null;            // 同步或上传按钮
    private TextView cancelBtn = null;          // 取消按钮
    private TextView selectStateTxt = null;     // 全选全不选按钮

    private LinearLayout cancelll;              // 取消按钮
    private LinearLayout syncll;                // 同步或上传按钮

    private RelativeLayout synchronizeViewRl;   // 主布局
    private RelativeLayout selectStateRl;       // 全选全不选选择布局
    private ListView channelListView;           // 通道选择列表

    private List<Channel> channels = null;              //通道列表数据
    private SyncChannelsAdapter syncChannelsAdapter;    //通道列表适配器

    /**
     * 构造函数
     */
    public RsMfrmSynchronizeView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 获取xml内容
     */
    @Override
    protected void setInflate() {

        view = LayoutInflater.from(context).inflate(R.layout.rs_activity_synchronize_view, this);

    }

    /**
     * 初始化View; 获取控件
     */
    @Override
    protected void initViews() {

        synchronizeViewRl = (RelativeLayout)findViewById(R.id.rl_synchronize_view);
        // The root layout is sized in code rather than by the XML: 320 by 460 dp, converted to
        // pixels for the current screen density.
        ViewGroup.LayoutParams lp = synchronizeViewRl.getLayoutParams();
        lp.width = DensityUtil.dip2px(context,320.0f);
        lp.height = DensityUtil.dip2px(context,460.0f);
        synchronizeViewRl.setLayoutParams(lp);

        syncBtn = (TextView)view.findViewById(R.id.btn_sync);
        syncll = (LinearLayout)view.findViewById(R.id.ll_sync);
        cancelBtn = (TextView)view.findViewById(R.id.btn_cancel);
        cancelll = (LinearLayout)view.findViewById(R.id.ll_cancel);
        channelListView = (ListView)view.findViewById(R.id.lv_channel_list);
        selectStateTxt = (TextView)view.findViewById(R.id.txt_select_state);
        selectStateRl = (RelativeLayout)view.findViewById(R.id.rl_select_state);
        rsCircleProgressBarView = (RsCircleProgressBarView)view.findViewById(R.id.RscircleProgressBarView);
    }

    /**
     * The flag means every channel is selected; the label then offers the check-none action,
     * otherwise the check-all action.
     */
    public void setText (boolean flag) {
        if (flag) {
            selectStateTxt.setText(R.string.alert_channel_checknone);
        } else {
            selectStateTxt.setText(R.string.alert_channel_checkall);
        }
    }

    /**
     * 给控件绑定监听器
     */
    @Override
    protected void addListener() {

        // Each action is registered on both its text and its surrounding layout so a tap anywhere
        // in the area counts; onClickListener maps both ids to one delegate call.
        syncBtn.setOnClickListener(this);
        syncll.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        cancelll.setOnClickListener(this);
        selectStateTxt.setOnClickListener(this);
        selectStateRl.setOnClickListener(this);
        channelListView.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Object... extras) {

    }

    /**
     * A null list is ignored and the previously shown list stays. The first call creates the
     * adapter and attaches it to the ListView; later calls hand the new list to the existing
     * adapter and ask it to redraw.
     */
    public void showUpdatelist (List<Channel> cl) {
        if (cl == null) {
            return;
        }
        channels = cl;
        if (syncChannelsAdapter == null) {
            syncChannelsAdapter = new SyncChannelsAdapter(context,channels);
            channelListView.setAdapter(syncChannelsAdapter);
        } else {
            syncChannelsAdapter.updataList(channels);
            syncChannelsAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 给按钮操作事件设置监听器
     */
    @Override
    protected void onClickListener(View view) {
        // The click is dropped silently when the delegate does not implement
        // MfrmSynchronizeViewDelegate, so the host must set such a delegate for the buttons to do
        // anything.
        int id = view.getId();
        if (id == R.id.ll_sync || id == R.id.btn_sync) {
            if (delegate instanceof MfrmSynchronizeViewDelegate) {
                ((MfrmSynchronizeViewDelegate)delegate).onClickSync();
            }
        } else if (id == R.id.ll_cancel || id == R.id.btn_cancel) {
            if (delegate instanceof MfrmSynchronizeViewDelegate) {
                ((MfrmSynchronizeViewDelegate)delegate).onClickCancel();
            }
        } else if (id == R.id.rl_select_state || id == R.id.txt_select_state) {
            if (delegate instanceof MfrmSynchronizeViewDelegate) {
                ((MfrmSynchronizeViewDelegate)delegate).onClickSelectAll();
            }
        }
    }

    /**
     * 通道选择操作
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (channels == null || channels.size() < 0) {
            return;
        }
        if (channels.size() < position) {
            return;
        }
        // Flips the selection of the tapped channel in place; because the adapter holds the same
        // list, the redraw below shows the new state.
        if (channels.get(position).isSelect()) {
            channels.get(position).setSelect(false);
        } else {
            channels.get(position).setSelect(true);
        }
        if (syncChannelsAdapter != null) {
            syncChannelsAdapter.updataList(channels);
            syncChannelsAdapter.notifyDataSetChanged();
        }
        // Counts selections to choose the label: with three channels and two already selected,
        // tapping the third gives 3 == 3 and shows check-none; tapping a selected one then gives 2
        // and shows check-all again.
        int selectedCount = 0;
        for (Channel c : channels) {
            if (c.isSelect()) {
                selectedCount++;
            }
        }
        if (selectedCount == channels.size()) {
            setText(true);
        } else {
            setText(false);
        }

    }

    /**
     * Implemented by the host to receive the three button actions; the view itself changes no
     * selection on select-all.
     */
    public interface MfrmSynchronizeViewDelegate {
        void onClickSync();
        void onClickCancel();
        void onClickSelectAll();
    }
}
