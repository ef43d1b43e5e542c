/*
 * Backs an expandable list in which each group row is a shared channel and each child row is a
 * user that channel is shared with. The pick state lives on the ShareChannelInfo objects
 * themselves through isSelect, so the caller, this adapter and anything else holding the same list
 * all see the same picks. A tap on a row's check mark flips that channel's flag, redraws, and
 * tells the delegate first to recompute its select-all state and then whether any channel is still
 * picked. setIsSelectAll sets every flag at once and reports through the same isHasSelected
 * callback. updataList and setIsEdit only store their value, so the rows change on the next
 * redraw, such as after notifyDataSetChanged.
 */
package com.mobile.device.device.share;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braleria.common.bean.ShareChannelInfo;
import com.mobile.EasyLive.R;
import com.mobile.commonlibrary.common.common.User;

import java.util.List;

/**
 * My shared channels, each with the accounts it is shared with. In edit mode a channel row shows
 * a check mark that picks the channel for cancelling its shares.
 */
public class MyShareChannelAdapter extends BaseExpandableListAdapter {
    private final Context context;
    /**
     * The caller's list object, not a copy; it may be null, and the group count is then 0.
     */
    private List<ShareChannelInfo> list;
    private boolean isEdit;
    private MyShareChannelAdapterDelegate delegate;

    public MyShareChannelAdapter(Context context, List<ShareChannelInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setDelegate(MyShareChannelAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    public void updataList(List<ShareChannelInfo> list) {
        this.list = list;
    }

    public List<ShareChannelInfo> getData() {
        return list;
    }

    public boolean getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    /** true when every channel is picked */
    public boolean isSelectAll() {
        // An empty or missing list is never "all selected", so the select-all control stays
        // unchecked when there is nothing to pick.
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (ShareChannelInfo info : list) {
            if (!info.isSelect()) {
                return false;
            }
        }
        return true;
    }

    public void setIsSelectAll(boolean isSelectAll) {
        if (list == null) {
            return;
        }
        for (ShareChannelInfo info : list) {
            info.setSelect(isSelectAll);
        }
        if (delegate != null) {
            // Reports false when clearing, and also when selecting in an empty list, because
            // nothing is picked in either case.
            delegate.isHasSelected(isSelectAll && !list.isEmpty());
        }
    }

    @Override
    public int getGroupCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A channel with no user array has no child rows instead of failing here.
        List<User> users = list.get(groupPosition).getShareUserArray();
        return users == null ? 0 : users.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).getShareUserArray().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions; hasStableIds returns false, so the list does not rely on them
        // across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Row views are reused, so every field below is set again on each bind, including the
            // check mark's visibility and state.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myshare_channel, parent, false);
        }
        final ShareChannelInfo info = list.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_channelname)).setText(info.getChannelName());
        ImageView select = (ImageView) convertView.findViewById(R.id.img_edit_myshare_select);
        select.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        select.setSelected(info.isSelect());
        // A new listener is set on every bind so that it captures this row's ShareChannelInfo; on
        // a reused view it replaces the listener from the row shown before.
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info.setSelect(!info.isSelect());
                // The redraw shows the new selected state of the check mark.
                notifyDataSetChanged();
                if (delegate != null) {
                    // The delegate recomputes select-all before it is told whether anything is
                    // picked; both reads see the flag already flipped.
                    delegate.setIsSelectAll();
                    delegate.isHasSelected(hasSelected());
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_share_history, parent, false);
        }
        User user = (User) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.txt_username)).setText(user.getUserName());
        // A non-empty email wins; otherwise the phone number is shown, even when it is null.
        String contact = user.getEmail() != null && user.getEmail().length() > 0 ? user.getEmail() : user.getPhoneNum();
        ((TextView) convertView.findViewById(R.id.txt_usercontact)).setText(contact);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Walks the list without a null check; it is reached only from a row click, and a row exists
     * only when the list has items.
     */
    private boolean hasSelected() {
        for (ShareChannelInfo info : list) {
            if (info.isSelect()) {
                return true;
            }
        }
        return false;
    }

    public interface MyShareChannelAdapterDelegate {
        void setIsSelectAll();

        void isHasSelected(boolean isSelected);
    }
}
