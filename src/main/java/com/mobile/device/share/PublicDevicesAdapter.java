/*
 * Feeds an expandable list in which each group is a PublicHost and its children are that host's
 * PublicChannel entries, read from the host list on every call. The longClick flag, set by the
 * constructor or by updataList, switches both row types between a selection mode, which shows a
 * select-state area, and a normal mode; in selection mode channel rows also hide their right-side
 * area. Rows are recycled through view holders kept in each row's tag. For that reason, every bind
 * sets each visibility in both branches, which clears state left over from an earlier row.
 */
package com.mobile.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;

import java.util.ArrayList;
import java.util.List;

public class PublicDevicesAdapter extends BaseExpandableListAdapter {
    private Context                     context;
    private List<PublicHost> publicHosts=new ArrayList<>();
    private boolean longClick=false;
    public PublicDevicesAdapter(Context context, List<PublicHost> publicHosts,boolean longClick){
        this.context=context;
        // The list is kept by reference, so the caller's later edits to it show up on the next
        // bind.
        this.publicHosts=publicHosts;
        this.longClick=longClick;
    }

    @Override
    public int getGroupCount() {
        return publicHosts.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // An empty channel list gives a group with no children; each host is expected to return a
        // non-null list.
        return publicHosts.get(groupPosition).getPublicChannels().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return publicHosts.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return publicHosts.get(groupPosition).getPublicChannels().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Only swaps the list reference and the mode. The rows redraw after the caller invokes
     * notifyDataSetChanged, which this method does not do.
     */
    public void updataList( List<PublicHost> publicHosts,boolean longClick ) {
        this.publicHosts = publicHosts;
        this.longClick = longClick;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;
        // A null convertView means no recycled row is offered, so the layout is inflated and its
        // views are looked up once and cached in a holder stored as the tag; later binds read the
        // holder back instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.public_group_item,null);
            holder = new GroupViewHolder();
            holder.hostName= (TextView) convertView.findViewById(R.id.tv_publichost_name);
            holder.stateImg= (ImageView) convertView.findViewById(R.id.img_state);
            holder.lineRl= (RelativeLayout) convertView.findViewById(R.id.rl_line);
            holder.groupItemSelectStateRl= (RelativeLayout) convertView.findViewById(R.id.rl_publuichost_select_state);
            holder.dividerRl= (RelativeLayout) convertView.findViewById(R.id.rl_divider);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        // The divider above a host is hidden only for the first group, so there is no leading line
        // at the top of the list.
        if(groupPosition==0){
            holder.dividerRl.setVisibility(View.GONE);
        }else{
            holder.dividerRl.setVisibility(View.VISIBLE);
        }
        PublicHost publicHost=publicHosts.get(groupPosition);
        // In selection mode the group's check image mirrors isHostPublic; in normal mode the image
        // is left untouched because its container is hidden.
        if(longClick){
            holder.groupItemSelectStateRl.setVisibility(View.VISIBLE);
            setPublicStatus(holder.stateImg,publicHost.isHostPublic());
        }else{
            holder.groupItemSelectStateRl.setVisibility(View.GONE);
        }
        String hostName=publicHost.getHostName();
        holder.hostName.setText(hostName);
        return convertView;
    }

    /**
     * Maps a flag to the checked or unchecked drawable; the same pair of drawables is used for
     * host rows and channel rows.
     */
    private void setPublicStatus( ImageView stateImg,boolean isSelect) {
        if(isSelect){
            stateImg.setImageResource(R.drawable.device_select_choice);
        }else{
            stateImg.setImageResource(R.drawable.device_select_choice_no);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.public_child_item,null);
            holder = new ChildViewHolder();
            holder.channelName= (TextView) convertView.findViewById(R.id.tv_channelname);
            holder.endTime= (TextView) convertView.findViewById(R.id.text_share_to_user_end_time);
            holder.stateImg= (ImageView) convertView.findViewById(R.id.img_state);
            holder.lineRl= (RelativeLayout) convertView.findViewById(R.id.rl_line);
            holder.childItemSelectStaterRl= (RelativeLayout) convertView.findViewById(R.id.rl_channel_select_state);
            holder.childItemRightRl= (RelativeLayout) convertView.findViewById(R.id.rl_channel_right);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        PublicHost publicHost=publicHosts.get(groupPosition);
        List<PublicChannel> publicChannels=publicHost.getPublicChannels();
        PublicChannel channle=publicChannels.get(childPosition);
        // The line under a channel is hidden only on the last child of a group with two or more
        // channels. With 3 channels, children 0 and 1 show it and child 2 hides it; with a single
        // channel the size test fails, and the check below keeps the line visible.
        if(childPosition==(publicChannels.size()-1)&&publicChannels.size()>1){
            holder.lineRl.setVisibility(View.GONE);
        }else{
            holder.lineRl.setVisibility(View.VISIBLE);
        }
        if(publicChannels.size()==1){
            holder.lineRl.setVisibility(View.VISIBLE);
        }
        if(longClick){
            holder.childItemSelectStaterRl.setVisibility(View.VISIBLE);
            holder.childItemRightRl.setVisibility(View.GONE);
            // The image set here from the host flag is then replaced by the channel flag check
            // that follows, so the image shown reflects the channel's own state in both modes.
            setPublicStatus(holder.stateImg,publicHost.isHostPublic());
        }else{
            holder.childItemSelectStaterRl.setVisibility(View.GONE);
            holder.childItemRightRl.setVisibility(View.VISIBLE);
        }

        if(channle.isChannelSelect()){
            holder.stateImg.setImageResource(R.drawable.device_select_choice);
        }else{
            holder.stateImg.setImageResource(R.drawable.device_select_choice_no);
        }
        String channelName=channle.getChannelName();
        String channelAddress=channle.getChannelAddress();
        // A null or empty address shows the bare name; otherwise the address is appended in
        // parentheses, so name Cam1 and address Hall display as Cam1(Hall).
        if(channelAddress==null||"".equals(channelAddress)){
            holder.channelName.setText(channelName);
        }else{
            holder.channelName.setText(channelName+"("+channle.getChannelAddress()+")");
        }
        String endTime=channle.getShareEndTime();
        // The end time is joined directly after the localized prefix string, with no separator
        // added here.
        holder.endTime.setText(context.getResources().getString(R.string.share_mine_end_time)+endTime);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every channel row accepts taps.
        return true;
    }


    /**
     * Caches the looked-up views of one group row and is stored as that row's tag.
     */
    private class GroupViewHolder {
        //主机名
        TextView hostName;
        ImageView stateImg;
        RelativeLayout lineRl;
        RelativeLayout groupItemSelectStateRl;
        RelativeLayout dividerRl;
    }
    /**
     * Caches the views of one channel row; the select-state area and childItemRightRl are shown
     * one at a time, depending on the mode.
     */
    private class ChildViewHolder {
        //通道名
        TextView channelName;
        //截止时间
        TextView endTime;
        ImageView stateImg;
        RelativeLayout childItemSelectStaterRl;
        RelativeLayout childItemRightRl;
        //分割线
        RelativeLayout lineRl;
    }
}
