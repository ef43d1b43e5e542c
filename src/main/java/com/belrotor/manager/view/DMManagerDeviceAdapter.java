/*
 * Each list position is either a host row or the trailing empty row. The item count is always one
 * more than the hosts, and the view type follows from whether the position falls past the last
 * host. Host rows get the delegate and ad state on every bind and then set up their own click
 * handling. ListEndLayout sizes the trailing row from the list height and the last host row.
 */
package com.belrotor.manager.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrotor.R;
import com.belrotor.manager.view.holder.DeviceManagerBaseViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerLiteModelViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerMinimalistModelViewHolder;
import com.belrotor.manager.view.holder.DeviceManagerViewHolder;
import com.mobile.tddatasdk.bean.Host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The rows of the device list: one row a host, in the row kind of the chosen model (0 normal,
 * 1 lite, 2 minimalist), then the empty row last: with no host it shows its add button and
 * refresh-failed note, below the hosts it stays blank.
 */
public class DMManagerDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is negative so it cannot collide with the model types 0, 1 and 2 used for host rows.
     */
    private static final int TYPE_EMPTY = -1;

    private final Context context;
    private List<Host> hostList;
    /**
     * This is the view type of every host row: 1 builds the lite holder, 2 the minimalist holder,
     * and any other value the normal holder.
     */
    private int modelType;
    /**
     * Each host row receives this on every bind; the adapter itself never reads it.
     */
    private Map<Integer, Boolean> adShowStatus;
    private DeviceManagerBaseViewHolder.DMManagerDeviceDelegate delegate;
    private boolean initFailedEmptyView;

    public DMManagerDeviceAdapter(Context context, List<Host> hostList) {
        this.context = context;
        // A null list is replaced by an empty one, so the size and get calls below never meet
        // null.
        this.hostList = hostList == null ? new ArrayList<Host>() : hostList;
    }

    public void setModelType(int modelType) {
        this.modelType = modelType;
    }

    public void setAdShowStatus(Map<Integer, Boolean> adShowStatus) {
        this.adShowStatus = adShowStatus;
    }

    public void setDelegate(DeviceManagerBaseViewHolder.DMManagerDeviceDelegate delegate) {
        this.delegate = delegate;
    }

    /** The empty row shows the refresh-failed note when it is next bound. */
    public void setInitFailedEmptyView(boolean initFailedEmptyView) {
        this.initFailedEmptyView = initFailedEmptyView;
        // This rebinds every row, including the empty row at index hostList.size(), whose note
        // depends on this flag.
        notifyDataSetChanged();
    }

    public void updateHostList(List<Host> hostList) {
        // No notify call is made here, so the rows change only after the caller notifies the
        // adapter.
        this.hostList = hostList == null ? new ArrayList<Host>() : hostList;
        if (!this.hostList.isEmpty()) {
            // Once hosts return, a stale refresh-failed note is cleared; an empty list keeps the
            // flag as it was.
            initFailedEmptyView = false;
        }
    }

    public List<Host> getHostList() {
        // This returns the adapter's own list, not a copy.
        return hostList;
    }

    public Host getHostByPosition(int position) {
        if (position < 0 || position >= hostList.size()) {
            return null;
        }
        return hostList.get(position);
    }

    public String getHostIdByPosition(int position) {
        Host host = getHostByPosition(position);
        return host == null ? null : host.getStrId();
    }

    public int getPositionByHostId(String hostId) {
        for (int i = 0; i < hostList.size(); i++) {
            // Null hosts and null ids are skipped, and a null hostId matches nothing and returns
            // -1.
            if (hostList.get(i) != null && hostList.get(i).getStrId() != null && hostList.get(i).getStrId().equals(hostId)) {
                return i;
            }
        }
        return -1;
    }

    /** The host at the position is connected (its state reads online). */
    public boolean isOnline(int position) {
        Host host = getHostByPosition(position);
        // Only a connect status of 1 counts as online; a position past the hosts, such as the
        // empty row, reads offline.
        return host != null && host.getConnectStatus() == 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 hosts, positions 0 to 2 take modelType and position 3 takes
        // TYPE_EMPTY.
        return position >= hostList.size() ? TYPE_EMPTY : modelType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_EMPTY) {
            return new DeviceManagerEmptyViewHolder(inflater.inflate(R.layout.dm_item_manager_device_empty, parent, false));
        }
        // All three host row kinds inflate the same layout; only the holder class differs.
        View view = inflater.inflate(R.layout.dm_item_manager_device, parent, false);
        if (viewType == 1) {
            return new DeviceManagerLiteModelViewHolder(view, context);
        } else if (viewType == 2) {
            return new DeviceManagerMinimalistModelViewHolder(view, context);
        }
        return new DeviceManagerViewHolder(view, context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DeviceManagerEmptyViewHolder) {
            DeviceManagerEmptyViewHolder emptyViewHolder = (DeviceManagerEmptyViewHolder) holder;
            // With hosts present the row is INVISIBLE rather than GONE, so it still takes its
            // measured height below the last host.
            emptyViewHolder.itemView.setVisibility(hostList.isEmpty() ? View.VISIBLE : View.INVISIBLE);
            if (initFailedEmptyView) {
                emptyViewHolder.showRefreshFailedView();
            } else {
                emptyViewHolder.showNormalView();
            }
            return;
        }
        // This cast relies on every host-row holder built in onCreateViewHolder extending
        // DeviceManagerBaseViewHolder.
        DeviceManagerBaseViewHolder row = (DeviceManagerBaseViewHolder) holder;
        // The delegate and ad state are set on every bind because a recycled holder may have
        // served another position.
        row.setManagerDeviceDelegate(delegate);
        row.setAdShowStatus(adShowStatus);
        row.initData(hostList.get(position), position, hostList);
        row.setOnClickMore();
        row.setStartPlay();
        row.setClickplayOrStop();
        row.setClickPlayBack();
        row.setClickConfig();
        row.setClickUpdate();
        row.setClickFullScreen();
        row.setClickDevOffline();
        row.setClickShare();
        row.setClickPowerOn();
        row.setClickFocusUpdate();
        row.getDeviceIp();
        // Only the normal model's row gets the hide-mode, Wi-Fi and battery dialog, and
        // cloud-state handlers.
        if (row instanceof DeviceManagerViewHolder) {
            DeviceManagerViewHolder deviceRow = (DeviceManagerViewHolder) row;
            deviceRow.setClickHideMode();
            deviceRow.setWifiAndBatteryDialog();
            deviceRow.setDeviceCloudStateListener();
        }
    }

    @Override
    public int getItemCount() {
        // The extra item is the empty row, so even an empty list has one row to show the add
        // button.
        return hostList.size() + 1;
    }

    /**
     * The empty row's layout: below the hosts it is as tall as the list less the last host's row,
     * so that row too scrolls to the top when its play is tapped, where the list's autoplay keeps
     * the top row playing.
     */
    public static class ListEndLayout extends LinearLayout {
        public ListEndLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The row is measured normally first so the width is known; only the height is
            // replaced below.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Outside a RecyclerView with a layout manager, the normal measurement stands.
            if (!(getParent() instanceof RecyclerView) || ((RecyclerView) getParent()).getLayoutManager() == null) {
                return;
            }
            RecyclerView list = (RecyclerView) getParent();
            int position = list.getChildAdapterPosition(this);
            // Position 0 means no host lies above the row, and -1 means no adapter position. In
            // both cases the row keeps its normal height.
            if (position <= 0) {
                return;
            }
            View lastRow = list.getLayoutManager().findViewByPosition(position - 1);
            // For example, a 1200 px list whose last row is 300 px tall gives a 900 px blank. If
            // the last row is not laid out, its height counts as 0 and the blank fills the whole
            // list.
            int blank = list.getHeight() - (lastRow == null ? 0 : lastRow.getMeasuredHeight());
            // Math.max keeps the height at 0 rather than negative when the last row is taller than
            // the list.
            setMeasuredDimension(getMeasuredWidth(), Math.max(0, blank));
        }
    }

    /** The row shown when the list has no host, blank below the hosts. */
    public class DeviceManagerEmptyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tipTxt;
        private final TextView refreshFailedTxt;

        DeviceManagerEmptyViewHolder(View itemView) {
            super(itemView);
            tipTxt = itemView.findViewById(R.id.txt_dm_empty_tip);
            refreshFailedTxt = itemView.findViewById(R.id.txt_dm_empty_refresh_failed);
            // The delegate field is read at click time, so a delegate set after this holder was
            // built still receives the click.
            itemView.findViewById(R.id.btn_dm_empty_add_device).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (delegate != null) {
                        delegate.onClicAddDevice();
                    }
                }
            });
        }

        public void showRefreshFailedView() {
            tipTxt.setVisibility(View.GONE);
            refreshFailedTxt.setVisibility(View.VISIBLE);
        }

        /**
         * Unlike showNormalView, this leaves the tip's visibility as it was.
         */
        public void hideRefreshFailedView() {
            refreshFailedTxt.setVisibility(View.GONE);
        }

        public void showNormalView() {
            tipTxt.setVisibility(View.VISIBLE);
            refreshFailedTxt.setVisibility(View.GONE);
        }
    }
}
