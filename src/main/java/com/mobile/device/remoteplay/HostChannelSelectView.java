/*
 * Shows a remote-playback picker: a list of hosts and, once a host is chosen, a grid of that
 * host's channels drawn in one of three styles chosen by channelStyle, which is read from local
 * settings. Host data enters through initHostData. A tap goes through onItemClick, then
 * onClickHostItem, then the style builder behind showChannelList, then setCloudChannelsViewState,
 * and finally to the delegate. Each builder refills channel-number-keyed maps of the views it
 * created, and every state setter and updateImage looks views up in those maps. Those calls only
 * take effect after a build in the same style and for the same host id. Builders size cells from
 * replayChannelViewLL's current width, so setUpdate(true) defers a rebuild to the next global
 * layout pass.
 */
package com.mobile.device.remoteplay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.EasyLive.R;
import com.mobile.common.macro.AppMacro;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LocalSettingSaveUtils;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.util.T;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.LogonController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the host list's item-click listener, so host taps arrive in onItemClick without a
 * separate listener object.
 */
public class HostChannelSelectView extends LinearLayout implements AdapterView.OnItemClickListener
{
    
    /**
     * Compared against both Host.getIsOnline() for host entries and Channel.getStatus() for
     * channels.
     */
    private static final int IS_ONLINE = 1;
    
    private Context context;
    
    
    
    private TextView replayHostNameEdtTxt;
    
    private TextView noDeviceTxt;
    
    private LinearLayout replayChannelViewLL;
    
    private LinearLayout replayChannelListLV;
    
    private ImageButton closeImgBtn;
    
    private ScrollView scrollView;

    /**
     * Recreated on every initHostData call that receives a non-empty list.
     */
    private RemoteplayHostListAdapter hostListAdapter;
    
    private ListView listView;
    
    /**
     * The list last given to initHostData; ListView positions index into it, and clearHostText
     * sets it back to null.
     */
    private List<Host> hosts;
    
    /**
     * Host whose channels are currently built; state setters ignore calls whose host id differs
     * from this one.
     */
    private Host host;
    
    /**
     * Set through setUpdate and consumed once by the global layout listener.
     */
    private boolean isUpdate = false;
    
    /**
     * Channel number to its main view: a Button in styles 0 and 1, the name TextView in style 2.
     */
    private Map<Integer, View> channelViewMap = new HashMap<Integer, View>();
    
    /**
     * Style 2 only: the overlay laid over each thumbnail that carries the selection border.
     */
    private Map<Integer, View> channelBordeMap = new HashMap<Integer, View>();
    
    /**
     * Style 2 only: the thumbnail ImageView of each channel.
     */
    private Map<Integer, View> channelImageMap = new HashMap<Integer, View>();
    
    /**
     * Side of the square channel buttons in style 0.
     */
    private int channelBtnWH;
    
    private int channelBtnW;
    
    private int channelBtnH;
    
    /**
     * Columns per row; a new row starts whenever the list index modulo this value is 0.
     */
    private int channelBtnCol;
    
    /**
     * The margin fields are rewritten by each builder with that style's own values, so they only
     * mean something for the style last built.
     */
    private int channelBtnMarginLL;
    
    private int channelBtnMarginLM;
    
    private int channelBtnMarginT;
    
    private int channelBtnTextSize = 12;
    
    private HostChannelSelectViewDelegate delegate;
    
    private boolean isCloudPlayback;
    
    // 0: 不显示通道名, 1: 显示通道名, 2: 显示缩略图
    public int channelStyle = 2;
    
    /**
     * Cloud enable flags indexed by channel position, kept so updateChannelLayout can reapply them
     * after a rebuild.
     */
    private int[] channelsEnable;
    
    /**
     * Inflates the layout into this view, then binds and wires child views. The final
     * resetShowChannelName only stores the saved style here, because no host has been chosen yet.
     */
    public HostChannelSelectView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        try
        {
            inflater.inflate(R.layout.include_remoteplay_hostlistmenu_view, this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Runs after every layout pass but rebuilds only when isUpdate is set, so the cells are
        // sized from the freshly measured width. The flag is cleared afterwards, so the layout
        // that the rebuild itself causes does not start another rebuild.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            
            @Override
            public void onGlobalLayout()
            {
                if (isUpdate)
                {
                    updateChannelLayout();
                    isUpdate = false;
                }
                
            }
        });
        initViews();
        addListener();
        resetShowChannelName();
    }
    
    /** 重置通道显示方式 */
    public void resetShowChannelName()
    {
        // Reloads the style and redraws the current host at once; with no host selected the call
        // only stores the value.
        channelStyle = LocalSettingSaveUtils.getChannelStyle(getContext());
        updateChannelLayout();
    }
    
    // 初始化控件
    private void initViews()
    {
        this.replayHostNameEdtTxt = (TextView)findViewById(R.id.text_remoteplay_selecthost);
        this.closeImgBtn = (ImageButton)findViewById(R.id.img_replay_colsehostlist);
        this.replayChannelViewLL = (LinearLayout)findViewById(R.id.ll_replay_hostlistmenu);
        this.replayChannelListLV = (LinearLayout)findViewById(R.id.ll_reemoteplay_channellist);
        this.listView = (ListView)findViewById(R.id.ltv_select_hostlist);
        this.scrollView = (ScrollView)findViewById(R.id.channel_scrollview);
        this.noDeviceTxt = (TextView)findViewById(R.id.txt_remoteplay_no_device);
        // Starts with the same 70dp bottom padding that setChannelListLayoutRe(true) applies.
        noDeviceTxt.setPadding(0, 0, 0, DensityUtil.dip2px(context, 70));
    }
    
    // 添加监听器
    private void addListener()
    {
        
        this.replayHostNameEdtTxt.setOnClickListener(new OnClickEvent());
        this.closeImgBtn.setOnClickListener(new OnClickEvent());
        this.listView.setOnItemClickListener(this);
    }
    
    // 将登陆的主机列表传过来，更新主机列表
    public void initHostData(List<Host> hosts)
    {
        if (hosts == null)
        {
            L.e("hosts == null");
            return;
        }
        if (hosts.size() <= 0)
        {
            noDeviceTxt.setVisibility(VISIBLE);
            return;
        }
        else
        {
            noDeviceTxt.setVisibility(GONE);
        }
        
        this.hosts = hosts;
        // Toggles between the two panels: a visible host list is replaced by the channel grid, and
        // any other state shows the host list.
        if (listView.getVisibility() == View.VISIBLE)
        {
            scrollView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        }
        else
        {
            scrollView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        hostListAdapter = new RemoteplayHostListAdapter(context, hosts);
        listView.setAdapter(hostListAdapter);
        
        // The footer is added only once, because the ListView keeps it across adapter changes;
        // without the check every call would append another 15dp footer.
        if (listView.getFooterViewsCount() == 0)
        {
            RelativeLayout footerView = new RelativeLayout(context);
            AbsListView.LayoutParams layout =
                new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 15f));
            
            // Consuming every touch keeps the spacer footer from acting as a tappable row.
            footerView.setOnTouchListener(new OnTouchListener()
            {
                
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return true;
                }
            });
            footerView.setLayoutParams(layout);
            listView.addFooterView(footerView);
            listView.setFooterDividersEnabled(false);
        }
        
    }
    
    /** 更新列表 */
    public void updateList(List<Host> hosts)
    {
        if (hostListAdapter != null)
        {
            hostListAdapter.upDataView(hosts);
        }
    }
    
    /**
     * Full reset: with hosts and host null, updateChannelLayout does nothing and channel taps
     * return early until a host is chosen again.
     */
    public void clearHostText()
    {
        noDeviceTxt.setVisibility(VISIBLE);
        scrollView.setVisibility(GONE);
        listView.setVisibility(GONE);
        hosts = null;
        host = null;
        this.replayHostNameEdtTxt.setText(R.string.filemanage_select_device_please);
    }
    
    /**
     * Hides every panel and resets the caption but keeps hosts and host, so a later
     * updateChannelLayout can still redraw the last host.
     */
    public void clearHostChannelTextInfo()
    {
        noDeviceTxt.setVisibility(GONE);
        scrollView.setVisibility(GONE);
        listView.setVisibility(GONE);
        this.replayHostNameEdtTxt.setText(R.string.filemanage_select_device_please);
    }
    
    public boolean isUpdate()
    {
        return isUpdate;
    }
    
    /**
     * Passing true schedules a rebuild of the current host on the next global layout pass.
     */
    public void setUpdate(boolean isUpdate)
    {
        this.isUpdate = isUpdate;
    }
    
    // 主机列表的监听器
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int poistion, long l)
    {
        if (hosts == null || poistion >= this.hosts.size())
        {
            L.e("hosts == null || poistion >= this.hosts.size()");
            return;
        }
        if (hosts.get(poistion).getIsOnline() != IS_ONLINE)
        {
            T.showShort(context, R.string.device_notonline);
            return;
        }
        Host findHost = LogonController.getInstance().getHostById(hosts.get(poistion).getStrId());
        if (findHost == null)
        {
            L.e("findHost == null");
            return;
        }
        if (!findHost.isRecordEnable())
        {
            
            T.showShort(context, R.string.device_nosupport_record);
            return;
        }
        
        CloudAccount hostCloudAccountEntry =
            BusinessController.getInstance().getHostCloudInfo(hosts.get(poistion).getStrProductId());
        if (hostCloudAccountEntry == null)
        {
            onClickHostItem(hosts.get(poistion), null);
        }
        else
        {
            int[] channelsEnable;
            channelsEnable = hostCloudAccountEntry.getChannelsEnable();
            onClickHostItem(hosts.get(poistion), channelsEnable);
        }
        
    }
    
    /**
     * Rebuilds with the stored host and flags; because it goes through onClickHostItem, it also
     * notifies the delegate's onClickHostItem again.
     */
    public void updateChannelLayout()
    {
        if (host != null)
        {
            onClickHostItem(host, channelsEnable);
        }
    }
    
    /**
     * Switches from the host list to the channel grid and stores the host and flags. The grid is
     * built before setCloudChannelsViewState runs, since the state code writes into the view maps
     * that the build refills. The delegate is notified last.
     */
    public void onClickHostItem(Host host, int[] channelsEnable)
    {
        if (host == null)
        {
            L.e("host == null");
        }
        listView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        this.host = host;
        this.channelsEnable = channelsEnable;
        this.replayHostNameEdtTxt.setText(host.getStrCaption());
        showChannelList(host.getChannels());
        setCloudChannelsViewState(channelsEnable, isCloudPlayback);
        if (delegate != null)
        {
            delegate.onClickHostItem(host);
        }
    }
    
    /**
     * 初始化通道列表前设置host
     * 
     * @param host
     */
    public void initChannelListView(Host host)
    {
        if (host == null)
        {
            L.e("host == null");
        }
        this.host = host;
        this.replayHostNameEdtTxt.setText(host.getStrCaption());
        showChannelList(host.getChannels());
    }
    
    /** 显示通道 */
    private boolean showChannelList(List<Channel> channelList)
    {
        switch (channelStyle)
        {
        
            case 0:
                return showChannelListWithoutChannelName(channelList);
            
            case 1:
                return showChannelListAndChannelName(channelList);
            
            case 2:
                return showChannelListAndImg(channelList);
            
        }
        return false;
    }
    
    /**
     * 通道设置显示通道名
     * 
     * @param channelList
     */
    public boolean showChannelListAndChannelName(List<Channel> channelList)
    {
        if (channelList == null)
        {
            L.e("list == null");
            return false;
        }
        channelViewMap.clear();
        replayChannelListLV.removeAllViews();
        // Reads the measured width; before the first layout pass this is 0 and every cell gets
        // zero width, which is why rebuilds are deferred through isUpdate.
        int width = replayChannelViewLL.getWidth();
        LinearLayout.LayoutParams params = null;
        boolean isHorizontal = false;
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context))
        {
            isHorizontal = true;
        }
        else
        {
            isHorizontal = false;
        }
        if (isHorizontal)
        {
            channelBtnW = width;
            channelBtnCol = 1;
        }
        else
        {
            channelBtnW = width / 2;
            channelBtnCol = 2;
        }
        
        channelBtnH = channelBtnW / 4;
        
        channelBtnMarginLL = 10;
        channelBtnMarginLM = 10;
        channelBtnMarginT = 10;
        channelBtnTextSize = 12;
        LinearLayout channelListTV = null;
        // Null entries are skipped but still count in i, so row breaks follow list positions, not
        // the number of channels drawn.
        for (int i = 0; i < channelList.size(); i++)
        {
            Channel channel = channelList.get(i);
            if (channel == null)
            {
                L.e("channel == null)");
                continue;
            }
            
            if (i % channelBtnCol == 0)
            {
                channelListTV = new LinearLayout(context);
                channelListTV.setOrientation(HORIZONTAL);
                replayChannelListLV.addView(channelListTV);
            }
            Button channelBtn = new Button(context);
            channelBtn.setMinEms(6);
            channelBtn.setBackgroundDrawable(null);
            channelBtn.setText(channel.getStrCaption());
            channelBtn.setGravity(Gravity.CENTER_VERTICAL);
            channelBtn.setTextSize(16);
            // The id and the map key are both the channel number, and the tag carries the Channel
            // that the click listener hands to the delegate.
            channelBtn.setId(channel.getiNum());
            channelBtn.setTag(channel);
            channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
            channelBtn.setPadding(30, 0, 30, 0);
            channelBtn.setOnClickListener(new ChannelOnClickListener());
          
            View itemView = new View(context);
            
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width - 60, 1);
            itemView.setBackgroundColor(Color.parseColor("#dddddd"));
            itemView.setLayoutParams(lp);
            if (i % channelBtnCol == 0)
            {
                lp.setMarginStart(30);
                lp.setMarginEnd(30);
                replayChannelListLV.addView(itemView);
            }
          
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(HORIZONTAL);
            params = new LinearLayout.LayoutParams(channelBtnW, channelBtnH);
            
            
            params.width = channelBtnW;
            params.height = channelBtnH;
            if (i % channelBtnCol == 0)
            {
                params.setMargins(0, channelBtnMarginT, 0, 10);
            }
            else
            {
                params.setMargins(0, channelBtnMarginT, 0, 10);
            }
            
            final View view = new View(context);
           
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1, channelBtnH);
           
            view.setBackgroundColor(Color.parseColor("#dddddd"));
            layoutParams.setMargins(0, 10, 0, 10);
            view.setLayoutParams(layoutParams);
          
            ll.addView(channelBtn, params);
            if (channelList.size() >= 1 && i < channelList.size() - 1)
            {
                ll.addView(view);
            }
          
            channelListTV.addView(ll);
            channelViewMap.put(channel.getiNum(), channelBtn);
        }
        // Portrait adds an empty row-height spacer at the end so the last row can scroll clear of
        // the bottom edge.
        if (!isHorizontal)
        {
            View itemView = new View(context);
            
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, channelBtnH);
            itemView.setLayoutParams(lp);
            replayChannelListLV.addView(itemView);
        }
        return true;
    }
    
    /**
     * 通道设置显示缩略图
     * 
     * @param channelList
     */
    public boolean showChannelListAndImg(List<Channel> channelList)
    {
        if (channelList == null)
        {
            L.e("list == null");
            return false;
        }
        if (host == null)
        {
            L.e("list == null");
            return false;
        }
        
        // All three maps are cleared together because style 2 state setters read all of them for
        // the same channel number.
        channelViewMap.clear();
        channelImageMap.clear();
        channelBordeMap.clear();
        replayChannelListLV.removeAllViews();
        int width = replayChannelViewLL.getWidth();
        boolean isHorizontal = false;
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context))
        {
            isHorizontal = true;
        }
        else
        {
            isHorizontal = false;
        }
        if (isHorizontal)
        {
            channelBtnW = width / 2;
            channelBtnCol = 2;
        }
        else
        {
            channelBtnW = width / 3;
            channelBtnCol = 3;
        }
        channelBtnH = (int)(channelBtnW * 0.5625) + 150;
        channelBtnMarginT = 10;
        channelBtnMarginLM = 0;
        
        channelBtnTextSize = 13;
        LinearLayout channelLayout = null;
        for (int i = 0; i < channelList.size(); i++)
        {
            
            Channel channel = channelList.get(i);
            if (channel == null)
            {
                L.e("channel == null)");
                continue;
            }
            
            if (i % channelBtnCol == 0)
            {
                channelLayout = new LinearLayout(context);
                channelLayout.setOrientation(HORIZONTAL);
                replayChannelListLV.addView(channelLayout);
            }
            LinearLayout layout = new LinearLayout(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(channelBtnW, LayoutParams.WRAP_CONTENT);
            layoutParams.width = channelBtnW;
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.topMargin = channelBtnMarginT;
            layoutParams.bottomMargin = channelBtnMarginLM;
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            
            RelativeLayout imgRelativeLayout = new RelativeLayout(context);
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(channelBtnW - 16, (int)(channelBtnW * 0.5625));
            param.width = channelBtnW - 16;
            param.height = (int)(channelBtnW * 0.5625);
            param.gravity = Gravity.CENTER_HORIZONTAL;
            imgRelativeLayout.setLayoutParams(param);
            
            ImageView channelImg = new ImageView(context);
            android.widget.LinearLayout.LayoutParams linearParam = new android.widget.LinearLayout.LayoutParams(-1, -1);
            channelImg.setLayoutParams(linearParam);
            channelImg.bringToFront();
           
            channelImg.setScaleType(ImageView.ScaleType.FIT_XY);
            
            // The path has the form CHANNEL_IMAGE_PATH/hostId/hostId-number-thumbnail.jpg;
            // updateImage builds the same path to reload it.
            String image_url =
                AppMacro.CHANNEL_IMAGE_PATH + "/" + host.getStrId() + "/" + host.getStrId() + "-" + channel.getiNum()
                    + "-thumbnail.jpg";
            // Disk caching is off, so each build fetches the current snapshot; the default image
            // covers both loading and failure.
            Glide.with(context).load(image_url).placeholder(R.mipmap.img_channel_default)
                .diskCacheStrategy(DiskCacheStrategy.NONE).error(R.mipmap.img_channel_default).into(channelImg);
            imgRelativeLayout.addView(channelImg);
            
            // A transparent overlay with the same fill parameters as the image; the state setters
            // paint the selection border on it, not on the image.
            LinearLayout channelBorder = new LinearLayout(context);
            channelBorder.setLayoutParams(linearParam);
            
            channelBorder.setTag(channel);
            imgRelativeLayout.addView(channelBorder);
            
            layout.addView(imgRelativeLayout);
            TextView channelNameTxt = new TextView(context);
            LinearLayout.LayoutParams txtParam = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            txtParam.topMargin = DensityUtil.dip2px(context, 4);
            txtParam.bottomMargin = DensityUtil.dip2px(context, 5);
            txtParam.leftMargin = DensityUtil.dip2px(context, 5f);
            txtParam.rightMargin = DensityUtil.dip2px(context, 5f);
            channelNameTxt.setLayoutParams(txtParam);
            channelNameTxt.setEllipsize(TextUtils.TruncateAt.END);
            channelNameTxt.setLines(2);
            channelNameTxt.setText(channel.getStrCaption());
            channelNameTxt.setTextSize(channelBtnTextSize);
            channelNameTxt.setTag(channel);
            layout.addView(channelNameTxt);
            
            View view = new View(context);
           
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, 1);
            view.setBackgroundColor(Color.parseColor("#dddddd"));
            view.setLayoutParams(lp);
            // Adds a full-width 1px rule before each new row.
            if (i % channelBtnCol == 0)
            {
                replayChannelListLV.addView(view);
            }
            
            channelLayout.addView(layout);
            layout.setTag(channel);
            // The listener sits on the whole cell, whose tag is the channel, so a tap anywhere in
            // the cell selects it.
            layout.setOnClickListener(new ChannelOnClickListener());
            channelViewMap.put(channel.getiNum(), channelNameTxt);
            channelImageMap.put(channel.getiNum(), channelImg);
            channelBordeMap.put(channel.getiNum(), channelBorder);
        }
        
        if (isHorizontal == false)
        {
            
            View itemView = new View(context);
          
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, 50);
            itemView.setLayoutParams(lp);
            replayChannelListLV.addView(itemView);
        }
        return true;
    }
    
    /**
     * 通道设置不显示通道名
     * 
     * @param channelList
     */
    public boolean showChannelListWithoutChannelName(List<Channel> channelList)
    {
        if (channelList == null)
        {
            L.e("list == null");
            return false;
        }
        channelViewMap.clear();
        replayChannelListLV.removeAllViews();
        int width = replayChannelViewLL.getWidth();
        LinearLayout.LayoutParams params = null;
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context))
        {
            channelBtnWH = width / 5;
            channelBtnMarginLL = width / 8;
            channelBtnMarginLM = width * 3 / 40;
            channelBtnMarginT = width / 20;
            channelBtnTextSize = 12;
            channelBtnCol = 3;
        }
        else
        {
            channelBtnCol = 5;
            channelBtnWH = width * 4 / 30;
            channelBtnMarginLL = width / 20;
            channelBtnMarginLM = width / 40;
            channelBtnMarginT = width / 25;
        }
        LinearLayout channelListTV = null;
        for (int i = 0; i < channelList.size(); i++)
        {
            Channel channel = channelList.get(i);
            if (channel == null)
            {
                L.e("channel == null)");
                continue;
            }
            
            if (i % channelBtnCol == 0)
            {
                channelListTV = new LinearLayout(context);
                // The padding set on replayChannelListLV stays after switching to another style,
                // since the other builders do not reset it.
                if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context))
                {
                    channelListTV.setPadding(15, 0, 15, 0);
                    replayChannelListLV.setPadding(15, 0, 15, 40);
                }
                else
                {
                    channelListTV.setPadding(0, 0, 0, 0);
                    replayChannelListLV.setPadding(0, 0, 0, 0);
                }
                channelListTV.setOrientation(HORIZONTAL);
                replayChannelListLV.addView(channelListTV);
                
            }
            Button channelBtn = new Button(context);
            channelBtn.setPadding(10, 10, 10, 10);
            channelBtn.setMinEms(6);
            channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
            channelBtn.setText(String.valueOf(channel.getiNum() + 1));
            channelBtn.setGravity(Gravity.CENTER);
            channelBtn.setTextSize(channelBtnTextSize);
            channelBtn.setId(channel.getiNum());
            channelBtn.setTag(channel);
            channelBtn.setOnClickListener(new ChannelOnClickListener());
            
            params = new LinearLayout.LayoutParams(channelBtnWH, channelBtnWH);
         
            // Every branch below calls setMargins(0, top, 0, 0), which replaces this bottom margin
            // of 10, so the effective bottom margin is always 0.
            params.setMargins(0, 0, 0, 10);
            if ((i % channelBtnCol) == 0)
            {
                if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context))
                {
                    params.setMarginStart(channelBtnMarginLM);
                    params.setMarginEnd(channelBtnMarginLL);
                    params.setMargins(0, channelBtnMarginT, 0, 0);
                }
                else
                {
                    params.setMarginStart(channelBtnMarginLL);
                    params.setMargins(0, channelBtnMarginT, 0, 0);
                }
            }
            else
            {
                if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context))
                {
                    params.setMarginEnd(channelBtnMarginLL);
                    params.setMargins(0, channelBtnMarginT, 0, 0);
                }
                else
                {
                    params.setMarginStart(channelBtnMarginLM);
                    params.setMargins(0, channelBtnMarginT, 0, 0);
                }
            }
            
            channelListTV.addView(channelBtn, params);
            channelViewMap.put(channel.getiNum(), channelBtn);
        }
        
        return true;
    }
    
    public void setDelegate(HostChannelSelectViewDelegate delegate)
    {
        this.delegate = delegate;
    }
    
    /**
     * 通道点击点击事件
     * 
     */
    private class ChannelOnClickListener implements OnClickListener
    {
        
        @Override
        public void onClick(View channelView)
        {
            if (host == null)
            {
                L.e("host == null");
                return;
            }
            if (delegate != null)
            {
                Channel channel = (Channel)channelView.getTag();
                delegate.onClickItemsChannelName(host, channel);
            }
        }
    }
    
    /** 改变通道状态 */
    public void setChannelViewState(Host host, Channel channel, boolean isSelect)
    {
        
        switch (channelStyle)
        {
            
            case 0:
                setChannelViewStateWithoutName(host, channel, isSelect);
                break;
            
            case 1:
                setChannelViewStateAndName(host, channel, isSelect);
                break;
            
            case 2:
                setChannelViewStateAndImage(host, channel, isSelect);
                break;
            default:
                setChannelViewStateAndImage(host, channel, isSelect);
        }
    }
    
    /**
     * 通道设置显示通道名下改变状态
     * 
     * @param host
     * @param channel
     * @param isSelect
     */
    public void setChannelViewStateAndName(Host host, Channel channel, boolean isSelect)
    {
        // Channel numbers above the map size are ignored before any lookup.
        if (channel.getiNum() > channelViewMap.size())
        {
            return;
        }
        Button channelBtn = (Button)channelViewMap.get(channel.getiNum());
        if (channelBtn == null)
        {
            L.e("channelbtn == null");
            return;
        }
        if (host == null)
        {
            return;
        }
        if (this.host == null)
        {
            return;
        }
        if (!host.getStrId().equals(this.host.getStrId()))
        {
            return;
        }
        if (isSelect)
        {
            channelBtn.setTextColor(Color.parseColor("#41d228"));
        }
        else
        {
            channelBtn.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
        }
    }
    
    /**
     * 通道设置不显示通道名下改变状态
     * 
     * @param host
     * @param channel
     * @param isSelect
     */
    public void setChannelViewStateWithoutName(Host host, Channel channel, boolean isSelect)
    {
        int selectedChannel = -1;
        Iterator<Integer> it = channelViewMap.keySet().iterator();
        while (it.hasNext())
        {
            Integer stream = it.next();
            if (stream == channel.getiNum())
            {
                selectedChannel = stream;
                break;
            }
            
        }
        if (selectedChannel == -1)
        {
            return;
        }
        
        Button channelBtn = (Button)channelViewMap.get(selectedChannel);
        if (channelBtn == null)
        {
            L.e("channelbtn == null");
            return;
        }
        
        if (host == null || this.host == null)
        {
            return;
        }
        if (!host.getStrId().equals(this.host.getStrId()))
        {
            return;
        }
        if (isSelect)
        {
            channelBtn.setBackgroundResource(R.drawable.video_btn_channelitem_press);
            
        }
        else
        {
            channelBtn.setBackgroundResource(R.drawable.video_btn_channelitem_normal);
        }
    }
    
    /**
     * 通道设置显示缩略图下改变状态
     * 
     * @param host
     * @param channel
     * @param isSelect
     */
    public void setChannelViewStateAndImage(Host host, Channel channel, boolean isSelect)
    {
        if (channel.getiNum() > channelViewMap.size())
        {
            return;
        }
        TextView channelText = (TextView)channelViewMap.get(channel.getiNum());
        ImageView channelImg = (ImageView)channelImageMap.get(channel.getiNum());
        LinearLayout channelImgFrame = (LinearLayout)channelBordeMap.get(channel.getiNum());
        if (channelText == null)
        {
            L.e("channelText == null");
            return;
        }
        if (channelImg == null)
        {
            L.e("channelImg == null");
            return;
        }
        if (host == null || this.host == null)
        {
            return;
        }
        if (!host.getStrId().equals(this.host.getStrId()))
        {
            return;
        }
        if (isSelect)
        {
            channelImgFrame.setBackgroundResource(R.drawable.channel_border);
            channelImgFrame.bringToFront();
            channelText.setTextColor(Color.parseColor("#41d228"));
        }
        else
        {
            channelImg.setTag(null);
            channelImgFrame.setBackgroundResource(R.color.translucent);
            channelText.setTextColor(getResources().getColor(R.color.videoplay_more_txt));
        }
    }
    
    /**
     * 更新图片
     * 
     * @param host
     * @param channel
     */
    public void updateImage(Host host, Channel channel)
    {
        if (host == null || channel == null)
        {
            L.e("connectHost == null || channel == null");
            return;
        }
        if (!host.getStrId().equals(this.host.getStrId()))
        {
            return;
        }
        
        ImageView channelImg = (ImageView)channelImageMap.get(channel.getiNum());
        if (channelStyle == 2)
        {
            String image_url =
                AppMacro.CHANNEL_IMAGE_PATH + "/" + this.host.getStrId() + "/" + this.host.getStrId() + "-" + channel.getiNum()
                    + "-thumbnail.jpg";
            Glide.with(context).load(image_url).placeholder(channelImg.getDrawable()).diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true).into(channelImg);
        }
        
    }
    
    /**
     * 设置云回放下的通道状态
     * 
     * @param channelsEnable
     * @param isCloudPlayback
     */
    public void setCloudChannelsViewState(int[] channelsEnable, boolean isCloudPlayback)
    {
        // A null channelsEnable returns here only in cloud playback. When a host has no cloud
        // entry outside cloud playback, per-channel status is still applied.
        if (host == null || (isCloudPlayback && channelsEnable == null))
        {
            return;
        }
        // In cloud playback, array index i is treated as channel number i and routed to the image
        // or button updater by style.
        if (isCloudPlayback)
        {
            for (int i = 0; i < channelsEnable.length; i++)
            {
                int enabled = channelsEnable[i];
                if (channelStyle != 0
                    && channelStyle != 1)
                
                {
                    changeCloudChannelViewStateImg(enabled, i);
                }
                else
                {
                    changeCloudChannelViewState(enabled, i);
                }
                
            }
        }
        else
        {
            
            // Outside cloud playback, each channel's own online status decides its look instead of
            // the cloud flags.
            setAllChannelStatus(host.getChannels());
        }
    }
    
    /**
     * Online channels get black text and are clickable; others get grey text, the normal item
     * background and are not clickable. In style 2 the map holds the name TextViews, so these
     * changes apply to the names, while the cell's click listener stays on their parent layout.
     */
    public void setAllChannelStatus(List<Channel> chanellList)
    {
        if (chanellList == null || chanellList.size() == 0)
        {
            L.e("channelList == null || channelList.size() == 0");
            return;
        }
        
        for (int i = 0; i < chanellList.size(); i++)
        {
            Channel channel = chanellList.get(i);
            if (channelStyle == 1
                || channelStyle == 0)
            {
                
                Button channelBtn = (Button)channelViewMap.get(channel.getiNum());
                if (channelBtn == null)
                {
                    L.e("channelBtn == null");
                }
                else
                {
                    if (channel.getStatus() == IS_ONLINE)
                    {
                        channelBtn.setTextColor(getResources().getColor(R.color.black));
                        channelBtn.setClickable(true);
                    }
                    else
                    {
                        channelBtn.setTextColor(getResources().getColor(R.color.gray));
                        channelBtn.setBackgroundResource(R.drawable.video_btn_channelitem_normal);
                        channelBtn.setClickable(false);
                    }
                }
            }
            else
            {
                TextView channelBtn = (TextView)channelViewMap.get(channel.getiNum());
                if (channel.getStatus() == IS_ONLINE)
                {
                    channelBtn.setTextColor(getResources().getColor(R.color.black));
                    channelBtn.setClickable(true);
                }
                else
                {
                    channelBtn.setTextColor(getResources().getColor(R.color.gray));
                    channelBtn.setBackgroundResource(R.drawable.video_btn_channelitem_normal);
                    channelBtn.setClickable(false);
                }
                
            }
        }
        
    }
    
    // 设置通道字体颜色
    private void changeCloudChannelViewState(int enabled, int channelNum)
    {
        
        Button channelBtn = (Button)channelViewMap.get(channelNum);
        if (channelBtn == null)
        {
            L.e("channelView == null");
            return;
        }
        if (enabled == 1)
        {
            channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
            channelBtn.setTextColor(getResources().getColor(R.color.black));
            channelBtn.setClickable(true);
            
        }
        else
        {
            channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
            channelBtn.setTextColor(getResources().getColor(R.color.gray));
            channelBtn.setClickable(false);
        }
        
    }
    
    // 设置通道字体颜色
    private void changeCloudChannelViewStateImg(int enabled, int channelNum)
    {
        
        TextView channelText = (TextView)channelViewMap.get(channelNum);
        ImageView channelImg = (ImageView)channelImageMap.get(channelNum);
        if (channelText == null)
        {
            L.e("channelText == null");
            return;
        }
        if (channelImg == null)
        {
            L.e("channelImage == null");
            return;
        }
        if (enabled == 1)
        {
            
            
            channelText.setTextColor(getResources().getColor(R.color.black));
            channelText.setClickable(true);
            
        }
        else
        {
            
            channelText.setTextColor(getResources().getColor(R.color.gray));
            channelText.setClickable(false);
        }
        
    }
    
    /**
     * Only stored; it takes effect at the next onClickHostItem or updateChannelLayout.
     */
    public void setCloudPlayback(boolean isCloudPlayback)
    {
        this.isCloudPlayback = isCloudPlayback;
    }
    
    /**
     * Callbacks to the owner: a caption tap, each host build (including rebuilds), a channel tap,
     * and the close button.
     */
    public interface HostChannelSelectViewDelegate
    {
        
        void onClickHostChannelSelect();
        
        void onClickHostItem(Host host);
        
        void onClickItemsChannelName(Host host, Channel channel);
        
        void hideDeviceListView();
    }
    
    // 监听事件
    private class OnClickEvent implements OnClickListener
    {
        
        @Override
        public void onClick(View view)
        {
            int id = view.getId();
            switch (id)
            {
                case R.id.img_replay_colsehostlist: // 关闭主机列表
                    if (delegate != null)
                    {
                        delegate.hideDeviceListView();
                    }
                    break;
                
                case R.id.text_remoteplay_selecthost: // 选择主机
                    // Only a non-null empty host list stops here; a null list still lets the
                    // delegate open host selection.
                    if (hosts != null && hosts.size() <= 0)
                    {
                        
                        noDeviceTxt.setVisibility(VISIBLE);
                        return;
                    }
                    noDeviceTxt.setVisibility(GONE);
                    if (delegate != null)
                    {
                        delegate.onClickHostChannelSelect();
                    }
                    break;
            }
            
        }
    }
    
    public Host getHost()
    {
        return host;
    }
    
    public void setNoDeviceTxt(boolean isVisible)
    {
        if (isVisible)
        {
            noDeviceTxt.setVisibility(View.VISIBLE);
        }
        else
        {
            noDeviceTxt.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * Auto-selects the first host from LogonController's full list when it is logged in and
     * record-enabled, using the same cloud lookup as onItemClick. Unlike a manual tap, it does not
     * check that host's online flag.
     */
    public void showDefault()
    {
        if (LogonController.getInstance().getAllHostList() != null
            && LogonController.getInstance().getAllHostList().size() <= 0)
        {
            noDeviceTxt.setVisibility(View.VISIBLE);
        }
        else
        {
            noDeviceTxt.setVisibility(View.GONE);
        }
        List<Host> hostList = LogonController.getInstance().getAllHostList();
        
        if (hostList == null || hostList.size() < 1)
        {
            return;
        }
        // This local host shadows the field until onClickHostItem stores it.
        Host host = hostList.get(0);
        Host findHost = null;
        
        int connState = LogonController.getInstance().getLogonConnectState(host.getStrId());
        findHost = LogonController.getInstance().getHostById(host.getStrId());
        // 连接状态 0 表示已登录
        if (host != null && findHost != null && findHost.isRecordEnable() && connState == 0)
        {
            CloudAccount hostCloudAccountEntry =
                BusinessController.getInstance().getHostCloudInfo(host.getStrProductId());
            if (hostCloudAccountEntry == null)
            {
                onClickHostItem(host, null);
            }
            else
            {
                int[] channelsEnable;
                channelsEnable = hostCloudAccountEntry.getChannelsEnable();
                onClickHostItem(host, channelsEnable);
            }
        }
    }
    
    /**
     * Hides only the host list; the channel scroll view keeps its visibility.
     */
    public void closeMdlgHostListView()
    {
        listView.setVisibility(GONE);
    }
    
    /**
     * True reserves bottom space: 50dp on the list and scroll view and 70dp under the no-device
     * text; false removes it. Both scrolling views then get the same match-parent RelativeLayout
     * parameters and have dividers, over-scroll glow and the scroll bar turned off.
     */
    public void setChannelListLayoutRe(boolean isApplyed)
    {
        
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
     
        if (isApplyed)
        {

            listView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 50));
            scrollView.setPadding(0, 0, 0, DensityUtil.dip2px(context, 50));
            noDeviceTxt.setPadding(0, 0, 0, DensityUtil.dip2px(context, 70));

        }
        else
        {
            listView.setPadding(0, 0, 0, 0);
            scrollView.setPadding(0, 0, 0, 0);
            noDeviceTxt.setPadding(0, 0, 0, 0);
        }
        
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        listView.setDivider(null);
        listView.setLayoutParams(params);
    
        scrollView.setVerticalFadingEdgeEnabled(false);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setLayoutParams(params);
    }
}
