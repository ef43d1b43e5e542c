/*
 * Feeds a list of hosts to a list widget and draws each host's caption in black when it is online
 * and in a grey font color otherwise. Rows reuse recycled views through a ViewHolder kept as the
 * view's tag. upDataView swaps in a new list and triggers a redraw.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.L;
import com.mobile.common.vo.Host;

import java.util.List;

public class RemoteplayHostListAdapter extends BaseAdapter {

    private List<Host> list;
    private Context context;

    public RemoteplayHostListAdapter(Context context, List<Host> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the widget draws no rows.
        if (null == list) {
            L.e("list == null");
            return 0;
        }
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        if (null == list) {
            L.e("list == null");
            return null;
        }
        // A position outside the list throws from List.get.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // getCount returns 0 for a null or empty list, so the widget normally calls this only when
        // there is data to bind.
        if (null != list && list.size() > 0) {
            Host host = list.get(position);
            ViewHolder viewHolder = null;
            // Inflated once per new row; the holder stored in the tag lets recycled rows skip
            // findViewById.
            if (convertView == null) {
                // 通过LayoutInflater实例化布局
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.include_remoteplay_dlghostlistview_text, null);
                viewHolder.videoHosttext = (TextView) convertView.findViewById(R.id.txt_video_hosttext); //通道名称
                viewHolder.videoHostRl = (RelativeLayout) convertView.findViewById(R.id.rr_video_host); //通道Rl
                viewHolder.hostStatusImg = (ImageView) convertView.findViewById(R.id.img_host_status);  //Host是否在线
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            //通道的通道状态显示
            if (host.getIsOnline() != 1) {
                // Only getIsOnline() == 1 counts as online; any other value, for example 0, gets
                // the grey font color.
                viewHolder.videoHosttext.setTextColor(context.getResources().getColor(R.color.mainframe_videoplay_edittext_font));
            } else {
                viewHolder.videoHosttext.setTextColor(context.getResources().getColor(R.color.black));
            }

            // 填充数据
            viewHolder.videoHosttext.setText(list.get(position).getStrCaption());
            return convertView;
        }
        return convertView;
    }

    private class ViewHolder {
        TextView videoHosttext;
        RelativeLayout videoHostRl;
        ImageView hostStatusImg; //Host 是否在线上状态
    }

    public void upDataView(List<Host> list) {
        // Keeps the passed list itself, so later changes to it appear after the next
        // notifyDataSetChanged.
        this.list = list;
        notifyDataSetChanged();
    }
}
