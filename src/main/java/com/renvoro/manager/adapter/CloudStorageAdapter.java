/*
 * Binds a two-level expandable list of cloud-storage entries, where each group row is a device and
 * each child row is an entry under it, and both levels show a nested list of VSMActive packages
 * through CloudActiveAdapter. For each row the adapter reads the package lists to decide two
 * things: whether anything is opened, meaning at least one package exists, and whether it is
 * expired, meaning no package has state 1. From that it picks the status text and which of the
 * buy, extend and cloud-setting buttons appear. Button taps look the host up through TDDataSDK and
 * derive a connection label, "TD" or "ALI", from its connection type. They then pass product type,
 * ids and a single-purchase flag to the OnClickCallBack given at construction. The group list is
 * held by reference and read again at click time, so positions captured at bind time are resolved
 * against whatever the list holds then.
 */
package com.renvoro.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.basesdk.config.Enum.ConnType;
import com.mobile.commonlibrary.common.utils.PayCloudUtils;
import com.mobile.commonlibrary.common.utils.ThemeUtils;
import com.mobile.easysdk.sdk.TDEasyDevice;
import com.mobile.easysdk.sdk.TDEasySDK;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;
import com.dranonix.bclstring.BCLStringUtils;
import com.renvoro.R;
import com.renvoro.manager.bean.VSMActive;
import com.renvoro.manager.bean.VSMCloudStorageChild;
import com.renvoro.manager.bean.VSMCloudStorageGroup;

import java.util.ArrayList;
import java.util.List;

public class CloudStorageAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Held by reference and never copied, so the caller's later edits show up here; rows only
     * rebind after the usual notifyDataSetChanged on the adapter.
     */
    private List<VSMCloudStorageGroup> vsmCloudStorageGroups;
    /**
     * May be null; every click path checks it before building arguments, so a null callback makes
     * all buttons do nothing.
     */
    private OnClickCallBack onClickCallBack;

    public CloudStorageAdapter(Context context, List<VSMCloudStorageGroup> vsmCloudStorageGroups, OnClickCallBack onClickCallBack) {
        this.context = context;
        this.vsmCloudStorageGroups = vsmCloudStorageGroups;
        this.onClickCallBack = onClickCallBack;
    }

    /**
     * 是否是双目设备
     */
    private boolean isBinocularDevice(String hostId) {
        // Returns true only when the host exists, is of type IpCamera, has a TDEasyDevice record,
        // and that record reports at least two channels. For ALI connections the real channel
        // count is read, and for any other connection type the general channel count. For example,
        // an ALI IpCamera with a real channel count of 2 gives true, while a NetVideoServer gives
        // false whatever its channels. The lookups run on every call, and one group bind can call
        // this up to four times.
        Host tempHost = TDDataSDK.getInstance().getHostById(hostId);
        if (tempHost == null) {
            return false;
        }
        if (tempHost.getiDevTypeId() == TDEnumeration.DevType.IpCamera.getValue()) {
            TDEasyDevice easyDevice = TDEasySDK.getInstance().getEasyDevice(tempHost.getStrId());
            if (easyDevice == null) {
                return false;
            }
            //这里保留真实通道。。。。。。。
            if (tempHost.getiConnType() == ConnType.ALI.getValue()) {
                return easyDevice.getRealChannelCount() >= 2;
            } else {
                if (easyDevice.getiChannelCount() >= 2) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public int getGroupCount() {
        return vsmCloudStorageGroups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's child list must be non-null; an index past the group list throws, as with
        // the other position-based accessors.
        return vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return vsmCloudStorageGroups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so a child id such as 0 repeats in every group; this is why
        // stable ids are reported as unavailable below.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Tells the list view not to rely on the position-based ids across data changes.
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder = null;
        // A view is inflated only when no recycled one is offered, and its holder is stored as the
        // tag. A recycled row keeps its previous visibilities and listeners, so every branch below
        // must set each button and label again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_storage_group, parent, false);
            groupViewHolder = new GroupViewHolder();
            groupViewHolder.llGroup = convertView.findViewById(R.id.ll_group);
            groupViewHolder.ivDevicePic = convertView.findViewById(R.id.iv_device_pic);
            groupViewHolder.tvDeviceName = convertView.findViewById(R.id.tv_device_name);
            groupViewHolder.tvState = convertView.findViewById(R.id.tv_state);
            groupViewHolder.viewState = convertView.findViewById(R.id.view_state);
            groupViewHolder.lvActive = convertView.findViewById(R.id.lv_active);
            groupViewHolder.tvBuy = convertView.findViewById(R.id.tv_buy);
            groupViewHolder.tvExtended = convertView.findViewById(R.id.tv_extended);
            groupViewHolder.ivArrow = convertView.findViewById(R.id.iv_arrow);
            groupViewHolder.tvCloudSet = convertView.findViewById(R.id.tv_cloud_set);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder) convertView.getTag();
        }
        final VSMCloudStorageGroup group = vsmCloudStorageGroups.get(groupPosition);

        //先显示图标
        if (group.getDeviceType() == TDEnumeration.DevType.NetVideoServer.getValue() || (isBinocularDevice(group.getHostId()) && !PayCloudUtils.isBinocularSinglePayDeviceById(group.getHostId()))) {
            // The enclosing condition makes a NetVideoServer, or a binocular camera that
            // PayCloudUtils does not mark as single-pay, an expandable row with the arrow shown.
            // Every other device gets the camera icon and a hidden arrow.
            if (group.getDeviceType() == TDEnumeration.DevType.NetVideoServer.getValue()) {
                groupViewHolder.ivDevicePic.setImageResource(R.mipmap.vsm_device_nvr);
            }else {
                groupViewHolder.ivDevicePic.setImageResource(R.mipmap.vsm_device_ipc);
            }
            groupViewHolder.ivArrow.setVisibility(View.VISIBLE);
        } else {
            groupViewHolder.ivDevicePic.setImageResource(R.mipmap.vsm_device_ipc);
            groupViewHolder.ivArrow.setVisibility(View.GONE);
        }

        //再显示背景
        if (isExpanded) {
            // An expanded group uses the joined group background only if it has children to sit
            // under it; with no children it keeps the standalone item background.
            if (!group.getVsmCloudStorageChilds().isEmpty()) {
                groupViewHolder.llGroup.setBackgroundResource(R.drawable.vsm_cloud_storage_group_bg);
            } else {
                groupViewHolder.llGroup.setBackgroundResource(R.drawable.vsm_cloud_storage_item_bg);
            }
            groupViewHolder.ivArrow.setImageResource(R.drawable.vsm_icon_up);//上箭头
        } else {
            groupViewHolder.llGroup.setBackgroundResource(R.drawable.vsm_cloud_storage_item_bg);
            groupViewHolder.ivArrow.setImageResource(R.drawable.vsm_icon_down);//下箭头
        }

        // The first three branches apply only to IpCamera rows that are not binocular, or are
        // binocular but single-pay, and they run in order. With no package on the group or any
        // child, the row shows the not-opened text and the buy button. With packages where none
        // has state 1, it shows the expired text with extend and cloud setting. Otherwise only
        // cloud setting is shown.
        if (!isGroupOpenCloud(group) && group.getDeviceType() == TDEnumeration.DevType.IpCamera.getValue() && (!isBinocularDevice(group.getHostId()) || PayCloudUtils.isBinocularSinglePayDeviceById(group.getHostId()))) {
            groupViewHolder.viewState.setVisibility(View.GONE);
            groupViewHolder.tvState.setVisibility(View.VISIBLE);
            groupViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_open_cloud));
            groupViewHolder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
            groupViewHolder.tvBuy.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps the space of these buttons, so the row layout does
            // not shift.
            groupViewHolder.tvExtended.setVisibility(View.INVISIBLE);
            groupViewHolder.tvCloudSet.setVisibility(View.INVISIBLE);
        } else if (isGroupUnUse(group) && group.getDeviceType() == TDEnumeration.DevType.IpCamera.getValue() && (!isBinocularDevice(group.getHostId()) || PayCloudUtils.isBinocularSinglePayDeviceById(group.getHostId()))) {
            groupViewHolder.viewState.setVisibility(View.VISIBLE);
            groupViewHolder.tvState.setVisibility(View.VISIBLE);
            groupViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_effect_server));
            groupViewHolder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
            groupViewHolder.tvBuy.setVisibility(View.GONE);
            groupViewHolder.tvExtended.setVisibility(View.VISIBLE);
            groupViewHolder.tvCloudSet.setVisibility(View.VISIBLE);
        } else if (group.getDeviceType() == TDEnumeration.DevType.IpCamera.getValue() && (!isBinocularDevice(group.getHostId()) || PayCloudUtils.isBinocularSinglePayDeviceById(group.getHostId()))) {
            //已开通且在有效期内，只显示云存储设置
            groupViewHolder.viewState.setVisibility(View.GONE);
            groupViewHolder.tvState.setVisibility(View.GONE);
            groupViewHolder.tvBuy.setVisibility(View.GONE);
            groupViewHolder.tvExtended.setVisibility(View.GONE);
            groupViewHolder.tvCloudSet.setVisibility(View.VISIBLE);
        } else {
            // NetVideoServer rows and binocular rows that are not single-pay land here and show no
            // status or buttons of their own. Extend stays INVISIBLE to hold its space.
            groupViewHolder.viewState.setVisibility(View.GONE);
            groupViewHolder.tvState.setVisibility(View.GONE);
            groupViewHolder.tvBuy.setVisibility(View.GONE);
            groupViewHolder.tvExtended.setVisibility(View.INVISIBLE);
            groupViewHolder.tvCloudSet.setVisibility(View.GONE);
        }

        groupViewHolder.tvDeviceName.setText(group.getDeviceName());
        // Listeners are set again on every bind so that a recycled view acts for the position it
        // now shows.
        groupViewHolder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack != null) {
                    // The list can change after this row was bound, so the captured position is
                    // checked before use. A host that no longer exists is skipped.
                    if (vsmCloudStorageGroups == null || vsmCloudStorageGroups.isEmpty() || groupPosition >= vsmCloudStorageGroups.size()) {
                        return;
                    }
                    VSMCloudStorageGroup tempGroup = vsmCloudStorageGroups.get(groupPosition);
                    Host tempHost = TDDataSDK.getInstance().getHostById(tempGroup.getHostId());
                    if (tempHost == null) {
                        return;
                    }
                    // The label is "ALI" only for ConnType.ALI; any other connection type gives
                    // "TD".
                    String connType = "TD";
                    if (tempHost.getiConnType() == ConnType.ALI.getValue()) {
                        connType = "ALI";
                    }
                    // The host is looked up from the group re-read at click time, while channel id
                    // and single flag come from the group captured at bind time. The flag is true
                    // when any package on the group or its children has state 1.
                    onClickCallBack.onBuy(tempHost.getProductType(), group.getChannelId(), connType, group.getHostId(), !isGroupUnUse(group));
                }
            }
        });
        groupViewHolder.tvExtended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack != null) {
                    // Unlike the buy handler, this reads the list at the captured position
                    // directly, with no bounds check first.
                    VSMCloudStorageGroup tempGroup = vsmCloudStorageGroups.get(groupPosition);
                    Host tempHost = TDDataSDK.getInstance().getHostById(tempGroup.getHostId());
                    if (tempHost == null) {
                        return;
                    }
                    String connType = "TD";
                    if (tempHost.getiConnType() == ConnType.ALI.getValue()) {
                        connType = "ALI";
                    }
                    onClickCallBack.onExtended(tempHost.getProductType(), group.getChannelId(), connType, group.getHostId(), !isGroupUnUse(group));
                }
            }
        });
        groupViewHolder.tvCloudSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack != null) {
                    VSMCloudStorageGroup tempGroup = vsmCloudStorageGroups.get(groupPosition);
                    Host tempHost = TDDataSDK.getInstance().getHostById(tempGroup.getHostId());
                    if (tempHost == null) {
                        return;
                    }
                    String connType = "TD";
                    if (tempHost.getiConnType() == ConnType.ALI.getValue()) {
                        connType = "ALI";
                    }
                    // For ALI the group's channel id is passed as channelId, otherwise the host
                    // id; a group row always passes camera channel index 0.
                    String channelId = tempHost.getiConnType() == ConnType.ALI.getValue() ? group.getChannelId() : group.getHostId();
                    onClickCallBack.onCloudSet(group.getDeviceName(), connType, channelId, 0, !isGroupUnUse(group));
                }
            }
        });
        //填充服务列表
        CloudActiveAdapter adapter = new CloudActiveAdapter(context, group.getVsmActives());
        // A new nested adapter is built on every bind. The group and child indexes that reach
        // these callbacks come from CloudActiveAdapter, not from this row's position.
        adapter.setOnClickBuyCallBack(new CloudActiveAdapter.OnClickBuyCallBack() {
            @Override
            public void onExtended(int groupId, int childId, int position) {
                if (onClickCallBack != null) {
                    VSMCloudStorageGroup tempGroup = vsmCloudStorageGroups.get(groupId);
                    Host tempHost = TDDataSDK.getInstance().getHostById(tempGroup.getHostId());
                    if (tempHost == null) {
                        return;
                    }
                    String connType = "TD";
                    if (tempHost.getiConnType() == ConnType.ALI.getValue()) {
                        connType = "ALI";
                    }
                    // The group index supplied by the nested adapter picks the host and host id,
                    // while channel id and the single flag come from the group bound to this row.
                    onClickCallBack.onExtended(tempHost.getProductType(), group.getChannelId(), connType, vsmCloudStorageGroups.get(groupId).getHostId(), !isGroupUnUse(group));
                }
            }

            @Override
            public void onTransfer(VSMActive vsmActive, int position) {
                if (onClickCallBack != null) {
                    // The active's own group id picks the group whose channel id, name and host id
                    // are passed on.
                    onClickCallBack.onTransfer(vsmActive, vsmCloudStorageGroups.get(vsmActive.getGroupId()).getChannelId(), vsmCloudStorageGroups.get(vsmActive.getGroupId()).getDeviceName(), vsmCloudStorageGroups.get(vsmActive.getGroupId()).getHostId());
                }
            }
        });
        groupViewHolder.lvActive.setAdapter(adapter);
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Follows the same holder pattern as the group view, with its own layout and an extra
        // separator line.
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cloud_storage_child, parent, false);
            childViewHolder = new ChildViewHolder();
            childViewHolder.llChild = convertView.findViewById(R.id.ll_child);
            childViewHolder.ivDevicePic = convertView.findViewById(R.id.iv_device_pic);
            childViewHolder.tvDeviceName = convertView.findViewById(R.id.tv_device_name);
            childViewHolder.tvState = convertView.findViewById(R.id.tv_state);
            childViewHolder.viewState = convertView.findViewById(R.id.view_state);
            childViewHolder.lvActive = convertView.findViewById(R.id.lv_active);
            childViewHolder.tvBuy = convertView.findViewById(R.id.tv_buy);
            childViewHolder.tvExtended = convertView.findViewById(R.id.tv_extended);
            childViewHolder.tvCloudSet = convertView.findViewById(R.id.tv_cloud_set);
            childViewHolder.vLine = convertView.findViewById(R.id.v_line);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder) convertView.getTag();
        }
        final VSMCloudStorageChild child = vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().get(childPosition);
        // The last child of a group gets the closing background and the others get the middle one.
        // For example, with three children, position 2 is the end.
        if (childPosition == vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().size() - 1) {
            childViewHolder.llChild.setBackgroundResource(R.drawable.vsm_cloud_storage_child_end_bg);
        } else {
            childViewHolder.llChild.setBackgroundResource(R.drawable.vsm_cloud_storage_child_middle_bg);
        }
        // A child counts as opened when it has at least one package, and as expired when none of
        // them has state 1. For example, states 0 and 2 give the expired branch, and states 0 and
        // 1 give the active branch.
        if (isChildOpenCloud(child)) {//已开通
            if (isChildUnUse(child)) {//已过期
                childViewHolder.viewState.setVisibility(View.VISIBLE);
                childViewHolder.tvState.setVisibility(View.VISIBLE);
                childViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_effect_server));
                childViewHolder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
                childViewHolder.tvBuy.setVisibility(View.GONE);
                childViewHolder.tvExtended.setVisibility(View.VISIBLE);
                childViewHolder.vLine.setVisibility(View.GONE);
            } else {
                childViewHolder.viewState.setVisibility(View.GONE);
                childViewHolder.tvState.setVisibility(View.GONE);
                childViewHolder.tvBuy.setVisibility(View.GONE);
                childViewHolder.tvExtended.setVisibility(View.GONE);
                childViewHolder.vLine.setVisibility(View.VISIBLE);
            }
            // Cloud setting appears for any opened child, expired or not.
            childViewHolder.tvCloudSet.setVisibility(View.VISIBLE);
        } else {//未开通
            childViewHolder.viewState.setVisibility(View.VISIBLE);
            childViewHolder.tvState.setVisibility(View.VISIBLE);
            childViewHolder.tvState.setText(BCLStringUtils.getString(R.string.vsm_not_open_cloud));
            childViewHolder.tvState.setTextColor(ThemeUtils.getThemeColor(context, R.attr.Alert_TipsColor));
            childViewHolder.tvBuy.setVisibility(View.VISIBLE);
            childViewHolder.tvExtended.setVisibility(View.GONE);
            childViewHolder.tvCloudSet.setVisibility(View.GONE);
            childViewHolder.vLine.setVisibility(View.GONE);
        }
        // Runs after the branches and overrides them. A child is not opened exactly when it has no
        // packages, so this also hides the divider that the not-opened branch showed.
        if (child.getVsmActives().size() == 0) {
            //没有服务时隐藏状态分隔
            childViewHolder.viewState.setVisibility(View.GONE);
        }
        childViewHolder.tvDeviceName.setText(child.getDeviceName());
        childViewHolder.tvBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack != null) {
                    if (vsmCloudStorageGroups == null || vsmCloudStorageGroups.isEmpty() || groupPosition >= vsmCloudStorageGroups.size()) {
                        return;
                    }
                    VSMCloudStorageGroup tempGroup = vsmCloudStorageGroups.get(groupPosition);
                    Host tempHost = TDDataSDK.getInstance().getHostById(tempGroup.getHostId());
                    if (tempHost == null) {
                        return;
                    }
                    String connType = "TD";
                    if (tempHost.getiConnType() == ConnType.ALI.getValue()) {
                        connType = "ALI";
                    }
                    // The child's device id is sent as deviceId, and the host id comes from the
                    // parent group at the captured position.
                    onClickCallBack.onBuy(tempHost.getProductType(), child.getDeviceId(), connType, vsmCloudStorageGroups.get(groupPosition).getHostId(), !isChildUnUse(child));
                }
            }
        });
        childViewHolder.tvExtended.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack != null) {
                    // Reads the list at the captured position directly, with no bounds check
                    // first.
                    VSMCloudStorageGroup tempGroup = vsmCloudStorageGroups.get(groupPosition);
                    Host tempHost = TDDataSDK.getInstance().getHostById(tempGroup.getHostId());
                    if (tempHost == null) {
                        return;
                    }
                    String connType = "TD";
                    if (tempHost.getiConnType() == ConnType.ALI.getValue()) {
                        connType = "ALI";
                    }
                    onClickCallBack.onExtended(tempHost.getProductType(), child.getDeviceId(), connType, vsmCloudStorageGroups.get(groupPosition).getHostId(), !isChildUnUse(child));
                }
            }
        });
        childViewHolder.tvCloudSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickCallBack != null) {
                    VSMCloudStorageGroup tempGroup = vsmCloudStorageGroups.get(groupPosition);
                    Host tempHost = TDDataSDK.getInstance().getHostById(tempGroup.getHostId());
                    if (tempHost == null) {
                        return;
                    }
                    // For ALI the child's device id is the channel, otherwise the parent group's
                    // host id; the child position is passed as the camera channel index.
                    String channelId = tempHost.getiConnType() == ConnType.ALI.getValue() ? child.getDeviceId() : tempGroup.getHostId();
                    String connType = tempHost.getiConnType() == ConnType.ALI.getValue() ? "ALI" : "TD";
                    onClickCallBack.onCloudSet(child.getDeviceName(), connType, channelId, childPosition, !isChildUnUse(child));
                }
            }
        });
        CloudActiveAdapter adapter = new CloudActiveAdapter(context, child.getVsmActives());
        adapter.setOnClickBuyCallBack(new CloudActiveAdapter.OnClickBuyCallBack() {
            @Override
            public void onExtended(int groupId, int childId, int position) {
                if (onClickCallBack != null) {
                    VSMCloudStorageGroup tempGroup = vsmCloudStorageGroups.get(groupId);
                    Host tempHost = TDDataSDK.getInstance().getHostById(tempGroup.getHostId());
                    if (tempHost == null) {
                        return;
                    }
                    String connType = "TD";
                    if (tempHost.getiConnType() == ConnType.ALI.getValue()) {
                        connType = "ALI";
                    }
                    // The device id comes from the group and child indexes the nested adapter
                    // reports. The host id comes from this row's captured group position, and the
                    // single flag from the bound child.
                    onClickCallBack.onExtended(tempHost.getProductType(), vsmCloudStorageGroups.get(groupId).getVsmCloudStorageChilds().get(childId).getDeviceId(), connType, vsmCloudStorageGroups.get(groupPosition).getHostId(), !isChildUnUse(child));
                }
            }

            @Override
            public void onTransfer(VSMActive vsmActive, int position) {
                if (onClickCallBack != null) {
                    // The host is resolved from the group named by the active's own group id, and
                    // here the result is used without a null check.
                    Host tempHost = TDDataSDK.getInstance().getHostById(vsmCloudStorageGroups.get(vsmActive.getGroupId()).getHostId());
                    String connType = "TD";
                    if (tempHost.getiConnType() == ConnType.ALI.getValue()) {
                        connType = "ALI";
                    }
                    // The device id comes from the active's group and child ids, while the device
                    // name is read from this row's captured positions.
                    onClickCallBack.onTransfer(vsmActive, vsmCloudStorageGroups.get(vsmActive.getGroupId()).getVsmCloudStorageChilds().get(vsmActive.getChildId()).getDeviceId(), vsmCloudStorageGroups.get(groupPosition).getVsmCloudStorageChilds().get(childPosition).getDeviceName(), vsmCloudStorageGroups.get(vsmActive.getGroupId()).getHostId());
                }
            }
        });
        childViewHolder.lvActive.setAdapter(adapter);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Whole child rows are never selectable; all interaction goes through the buttons and the
        // nested list inside them.
        return false;
    }

    public void onExpandStateChange() {

    }

    private boolean isGroupOpenCloud(VSMCloudStorageGroup group) {
        // True when the group itself or any of its children has at least one package; a group with
        // empty lists at both levels gives false.
        if (group.getVsmActives().size() > 0) {
            return true;
        }
        ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = group.getVsmCloudStorageChilds();
        for (int j = 0; j < vsmCloudStorageChilds.size(); j++) {
            if (vsmCloudStorageChilds.get(j).getVsmActives().size() > 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isChildOpenCloud(VSMCloudStorageChild child) {
        if (child.getVsmActives().size() > 0) {
            return true;
        }
        return false;
    }

    private boolean isGroupUnUse(VSMCloudStorageGroup group) {
        // Returns false as soon as any package on the group or on any child has state 1. It
        // returns true otherwise, which includes a group with no packages at all. For example,
        // group states 0 and 2 with a child holding a state 1 package gives false.
        for (int i = 0; i < group.getVsmActives().size(); i++) {
            VSMActive vsmActive = group.getVsmActives().get(i);
            if (vsmActive.getPackageState() == 1) {//未过期
                return false;
            }
        }
        ArrayList<VSMCloudStorageChild> vsmCloudStorageChilds = group.getVsmCloudStorageChilds();
        for (int j = 0; j < vsmCloudStorageChilds.size(); j++) {
            ArrayList<VSMActive> vsmActives = vsmCloudStorageChilds.get(j).getVsmActives();
            for (int k = 0; k < vsmActives.size(); k++) {
                VSMActive vsmActive = vsmActives.get(k);
                if (vsmActive.getPackageState() == 1) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean isChildUnUse(VSMCloudStorageChild child) {
        // Same rule as the group check but limited to this child's packages; an empty list gives
        // true.
        for (int i = 0; i < child.getVsmActives().size(); i++) {
            VSMActive vsmActive = child.getVsmActives().get(i);
            if (vsmActive.getPackageState() == 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Caches the group row's views so a recycled row skips the lookups; it is kept as the row
     * view's tag.
     */
    class GroupViewHolder {
        View llGroup;
        ImageView ivDevicePic;
        TextView tvDeviceName;
        TextView tvState;
        View viewState;
        ListView lvActive;
        TextView tvBuy;
        TextView tvExtended;
        ImageView ivArrow;
        TextView tvCloudSet;
    }

    /**
     * Holds the child row's views, including the separator line that only an opened, unexpired
     * child shows.
     */
    class ChildViewHolder {
        LinearLayout llChild;
        ImageView ivDevicePic;
        TextView tvDeviceName;
        TextView tvState;
        View viewState;
        ListView lvActive;
        TextView tvBuy;
        TextView tvExtended;
        TextView tvCloudSet;
        View vLine;
    }

    /**
     * Receives every button action; the connection label is always "TD" or "ALI", as derived from
     * the host's connection type.
     */
    public interface OnClickCallBack {
        /**
         * Callers pass isSingleBuy as the negation of the expired check, so it is true when at
         * least one relevant package has state 1.
         */
        void onBuy(int productType, String deviceId, String connType, String hostId, boolean isSingleBuy);

        void onExtended(int productType, String deviceId, String connType, String hostId, boolean isSingleBuy);

        /**
         * deviceId is the group's channel id for group rows and the child's device id for child
         * rows.
         */
        void onTransfer(VSMActive vsmActive, String deviceId, String deviceName, String hostId);

        /**
         * cameraChannelIndex is 0 from group rows and the child's position from child rows;
         * isSingle follows the same rule as isSingleBuy.
         */
        void onCloudSet(String deviceName, String connType, String channelId, int cameraChannelIndex, boolean isSingle);
    }
}
