/*
 * Hosts a ViewPager of VideoPage grids, each holding several VideoPanel players, and keeps the
 * current and previous page index so that panel callbacks act on the current page's selected
 * panel. Selection changes, taps, page swipes and panel button clicks are passed on to an optional
 * VideoScreenDelegate. setScreeNum rebuilds the pages on the UI thread. It detaches the focused
 * panel, pushes every existing page into a reuse queue, derives the page count from the channel
 * count, refills the list and puts the focused panel back at its new position. A swipe is handled
 * in two steps: onPageSelected records indices and surface lists, and the later idle scroll state
 * selects a panel on the new page. In small-window layouts, taps on panels other than the page's
 * full-window panel are turned into a swap through vp_siginTapVideoPannelConfirmed.
 */
package com.pellarel.videoscreen.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ThreadUtils;
import com.pellarel.R;
import com.pellarel.videoscreen.contract.VideoPanelDelegate;
import com.pellarel.videoscreen.contract.VideoScreenDelegate;
import com.mobile.basesdk.bean.LocationPoint;
import com.mobile.commonlibrary.common.utils.AppUtils;
import com.mobile.commonlibrary.common.utils.ScreenUtils;
import com.dranonix.bclloglibrary.core.BCLLog;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Implements VideoPanelDelegate so every panel on every page reports gestures and button clicks
 * back here, and PlayPageAdapter.playPageListener so the adapter can hand pages back through
 * releaserPager.
 */
public class VideoScreen extends FrameLayout implements VideoPanelDelegate, PlayPageAdapter.playPageListener {

    /**
     * Paging can be switched off through setNoScroll; vp_openZoom and setScroll both drive that
     * switch.
     */
    private NoScrollViewPager videoScreenVp;


    /**
     * Reports the flag most recently set by vp_openZoom.
     */
    public boolean isZoomState() {
        return zoomState;
    }

    private PlayViewPageListener playViewPageListener;

    /**
     * Updated only in onPageSelected, where each newly selected page shifts into oldPage.
     */
    private VideoPage oldPage;
    private VideoPage newPage;
    /**
     * Surface lists of the page being left and the page being entered, captured in onPageSelected
     * and reported again in vs_screenDidSlip once scrolling has settled.
     */
    List<VideoSufaceView> oldSufaces = new ArrayList<>();
    List<VideoSufaceView> newSufaces = new ArrayList<>();
    /**
     * Changes only in onPageSelected, so setmCurrentIndex leaves it untouched;
     * setCurrentChannelVideoPanel and the idle-scroll handler read the old page's selection
     * through it.
     */
    private int mlastCurrentIndex;            //上个页面的positon
    private int mCurrentIndex;                //当前页面position
    /**
     * Backs the adapter created in init; setAdapterScreeNum clears and refills this same list and
     * then calls notifyDataSetChanged.
     */
    private List<VideoPage> list = new ArrayList<>();
    private PlayPageAdapter adapter;
    private Context mContext;
    /**
     * Total channel count; it only takes effect at the next setScreeNum, where it sets the page
     * count.
     */
    private int channelNumber = 1;
    /**
     * Selects the 16:9 portrait sizing or the full-window landscape sizing whenever pages are laid
     * out again; only the two full-screen methods change it.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;//横竖方向
    private boolean drawSelectBorder = true;

    /**
     * Set on every real page change and cleared only once the idle handler has reselected a panel,
     * so that handler runs at most once per page change.
     */
    private boolean isOnPageSelected = false; //返回屏幕是否更改过

    private int screenIndex = -1;//上个选中surfaceview的场景

    private boolean zoomState = false;//放大状态

    /**
     * Kept as a double because it holds the Math.ceil result of the last rebuild; it stays 0 until
     * setScreeNum has run.
     */
    private double page = 0;

    private boolean isPlayBack = false;  //是否是回放
    /**
     * Passed to every page built or rebound in setAdapterScreeNum; getCurScreenStyle reads the
     * current page's own style instead.
     */
    private int screenStyle = 0;//分屏风格
    /**
     * Copied into pages created during a rebuild and overwritten when a confirmed tap swaps a
     * panel into the full window.
     */
    private int smallWindowFullIndex = 0;//小窗口放大屏幕的下标

    /**
     * Page count computed by the last setAdapterScreeNum, for example 3.0 for 10 channels at 4
     * panels per page.
     */
    public double getPage(){
        return page;
    }
    public void setPlayBack(boolean isPlayBack){
        this.isPlayBack = isPlayBack;
    }

    /**
     * Index of the page shown before the most recent swipe.
     */
    public int getLastpage(){
        return mlastCurrentIndex;
    }
    /**
     * Only stores the count; the pager changes at the next setScreeNum call.
     */
    public void setChannelNumber(int channelNumber) {
        BCLLog.d("setChannelNumber----"+channelNumber);
        this.channelNumber = channelNumber;

    }

    private VideoScreenDelegate screenDelegate;

    /**
     * FIFO pool of detached pages. It is filled by every rebuild and by releaserPager, and drained
     * from the front when a rebuild needs pages.
     */
    private Queue<VideoPage> videoPageQueue = new LinkedList<VideoPage>();

    public void setScreenDelegate(VideoScreenDelegate screenDelegate) {
        this.screenDelegate = screenDelegate;
    }

    public VideoScreen(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public VideoScreen(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public VideoScreen(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * Called by every constructor. It inflates the layout, registers the page listener and
     * attaches an adapter over the initially empty list. The offscreen limit of 1 keeps one
     * neighbour on each side of the current page alive.
     */
    public void init() {
        LayoutInflater.from(mContext).inflate(R.layout.cw_video_screen, this);
        videoScreenVp = (NoScrollViewPager) findViewById(R.id.video_screen_vp);
        videoScreenVp.setOffscreenPageLimit(1);
        playViewPageListener = new PlayViewPageListener();
        videoScreenVp.addOnPageChangeListener(playViewPageListener);
        mCurrentIndex = 0;
        mlastCurrentIndex = 0;
        adapter = new PlayPageAdapter(list, mContext);
        videoScreenVp.setAdapter(adapter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the held surface lists and pooled pages when the view leaves the window.
        if (oldSufaces != null) {
            oldSufaces.clear();
        }
        if (newSufaces != null) {
            newSufaces.clear();
        }
        if (videoPageQueue != null) {
            videoPageQueue.clear();
        }
    }

    /**
     * 获得视频播放面板
     *
     * @param index  VideoPage 下的索引
     * @param panelIndex  videoPanel 的索引
     */
    public VideoPanel getVideoPanel(int index,int panelIndex) {
        // Returns null rather than throwing when the page index or panel index runs past the end,
        // or when the page slot is empty.
        if (list == null) {
            return null;
        }

        if (index >= list.size()) {
            return null;
        }

        if(list.get(index)==null){
            return null;
        }

        if (panelIndex >= list.get(index).getVideoPanelSize()) {
            return null;
        }

        return list.get(index).getPannelByIndex(panelIndex);
    }

    /**
     * Hands the flag straight to setNoScroll; the full-screen methods call it with false before
     * they reset zoom.
     */
    public void setScroll(boolean scroll) {
        videoScreenVp.setNoScroll(scroll);
    }

    /**
     * 点击了视频 未确认选中
     *
     * @param videoPanel
     */
    @Override
    public void vp_siginTapVideoPannel(VideoPanel videoPanel) {
        // Range guard shared by the tap handlers: a current index outside the list ignores the
        // tap. In small-window layouts a plain tap on any panel other than the full-window one is
        // ignored here, and the confirmed-tap handler swaps it instead.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if(ScreenUtils.isShowSmallWindowScreen(getScreenNum()
                ,getCurScreenStyle()) && videoPanel != null && videoPanel.getIndex() != videoPage.getSmallWindowFullIndex()){//小窗播放的界面
            return;
        }

        videoPage.switchActiveView(videoPanel);
        // The previous selection's surface has to be read before setSelectPannel replaces it, so
        // the delegate receives the old and new surfaces.
        VideoSufaceView oldSurfaceView = videoPage.geSelectPannel().getVideoplaySuface();
        videoPage.setSelectPannel(videoPanel);
        vs_selectedPanlChanged(oldSurfaceView, videoPanel.getVideoplaySuface());
    }

    /**
     * 双击了视频
     *
     * @param videoPanel
     */
    @Override
    public void vp_doubleTapVideoPannel(VideoPanel videoPanel) {
        // Runs the plain and confirmed tap paths first so the tapped panel is active, then toggles
        // the page's mShowMax flag before telling the delegate about the double click.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if(ScreenUtils.isShowSmallWindowScreen(getScreenNum()
                ,getCurScreenStyle())
                && videoPanel != null && videoPanel.getIndex() != videoPage.getSmallWindowFullIndex()){
            return;
        }
        vp_siginTapVideoPannel(videoPanel);
        vp_siginTapVideoPannelConfirmed(videoPanel);
        videoPage.mShowMax = !videoPage.mShowMax;
        if (screenDelegate != null) {
            screenDelegate.vs_DoubleClickPanel(videoPanel);
        }
        VideoSufaceView oldSurfaceView = videoPage.geSelectPannel().getVideoplaySuface();
        videoPage.setSelectPannel(videoPanel);
        vs_selectedPanlChanged(oldSurfaceView, videoPanel.getVideoplaySuface());
    }

    /**
     * 点击重试
     *
     * @param videoPanel
     */
    @Override
    public void vp_onClickRetrBtn(VideoPanel videoPanel) {
        // The delegate gets the retry request for the panel's surface before the panel is selected
        // and confirmed.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (screenDelegate != null) {
            screenDelegate.vs_onClickRetryBtn(videoPanel.getVideoplaySuface());
        }
        vp_siginTapVideoPannel(videoPanel);
        vp_siginTapVideoPannelConfirmed(videoPanel);
    }

    /**
     * 点击解码
     *
     * @param videoPanel
     */
    @Override
    public void vp_onClickDecrypBtn(VideoPanel videoPanel) {
        // In a small-window layout, a decrypt click on a non-full panel only swaps that panel into
        // the full window and sends no decrypt request; otherwise the delegate is told first and
        // the panel is then selected.
        if (videoPanel == null) {
            return;
        }
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if(ScreenUtils.isShowSmallWindowScreen(getScreenNum()
                ,getCurScreenStyle())
                && videoPanel.getIndex() != videoPage.getSmallWindowFullIndex()){
            vp_siginTapVideoPannel(videoPanel);
            vp_siginTapVideoPannelConfirmed(videoPanel);
            return;
        }
        if (screenDelegate != null) {
            screenDelegate.vs_onClickDecrpytBtn(videoPanel.getVideoplaySuface());
        }
        vp_siginTapVideoPannel(videoPanel);
        vp_siginTapVideoPannelConfirmed(videoPanel);
    }

    /**
     * 是否可以滚动
     *
     * @param isCanScroll 是否可以滚动
     */
    @Override
    public void vp_onScroll(boolean isCanScroll) {
        setScroll(isCanScroll);
    }

    /**
     * Applies the zoom permission only to the current page's selected panel and does nothing when
     * there is no valid page or selection.
     */
    @Override
    public void vp_setOpenZoom(boolean openZoom) {
        if(list==null ||mCurrentIndex > list.size() - 1 || mCurrentIndex < 0){
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            VideoPanel videoPanel = videoPage.geSelectPannel();
            if (videoPanel != null) {
                videoPanel.setOpenZoom(openZoom);
            }
        }
    }

    @Override
    public void vp_openZoom(boolean state) {
        // The same flag is given to setNoScroll, so the pager's scroll lock follows the zoom
        // state.
        zoomState = state;
        videoScreenVp.setNoScroll(zoomState);
    }

    /**
     * Looks the surface up only on the current page; a surface shown on another page is left
     * unchanged.
     */
    @Override
    public void vp_setHardCode(VideoSufaceView videoSufaceView, int hardCodeType) {
        if(list==null ||mCurrentIndex > list.size() - 1 || mCurrentIndex < 0){
            return;
        }
        if (videoSufaceView == null) {
            return;
        }

        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            VideoPanel videoPanel = videoPage.getPannelBySufaceView(videoSufaceView);
            if (videoPanel != null) {
                videoPanel.setCodeType(hardCodeType);
            }
        }
    }

    /**
     * 手动触发修改分屏数量
     *
     * @param number 分屏数量
     */

    private void setAdapterScreeNum(int number) {
        // Clamped to at least 1 because the page count below divides by it and the position
        // arithmetic takes a remainder by it.
        number = number <= 0 ? 1 : number;

        // Holds the focused panel after it is taken out of the old layout, so the rebuilt layout
        // can put the same panel back in.
        VideoPanel autoResumePanel = null;
        //当前播放的设备
        int curPanelIndex = -1;
        // The focused panel is removed both from the page's child views and from the page's panel
        // list, using its own index as the position in both. This detaches it before the page is
        // returned to the pool.
        if (list != null && list.size() > 0) {
            VideoPanel curVideoPanel = null;//focus panel
            List<VideoPanel> videoPanelList = null;//all panel
            if (mCurrentIndex < list.size()) {
                curVideoPanel = list.get(mCurrentIndex).geSelectPannel();
                videoPanelList = list.get(mCurrentIndex).getmVideoPanel();
            }
            if (curVideoPanel != null && videoPanelList != null) {
                list.get(mCurrentIndex).removeViewAt(curVideoPanel.getIndex());
                autoResumePanel = videoPanelList.remove(curVideoPanel.getIndex());
            }
        }

        // Turns the focused panel into a channel position across all pages, using the current
        // page's panel count, which still describes the old layout. Example: panel 2 on page 1 of
        // a 4-panel layout gives 1 * 4 + 2 = 6.
        if (list != null && list.size() > 0 && mCurrentIndex < list.size()) {
            curPanelIndex = list.get(mCurrentIndex).geSelectPannel().getIndex();
            curPanelIndex = mCurrentIndex * getScreenNum() + curPanelIndex;
        }
        //旧的分屏  缓存视频播放面板
        for (int i = 0; i < list.size(); i++) {
            // Every current page goes to the back of the reuse queue, behind any pages the adapter
            // already released.
            VideoPage page = list.get(i);
            videoPageQueue.offer(page);
        }

        list.clear();

        //计算页面数量
        page = Math.ceil((double) channelNumber / (double) number);

        // The page count was just set to ceil(channelNumber / number), for example ceil(10 / 4) =
        // 3. Pages are taken from the front of the queue; when the queue holds fewer pages, the
        // rest are created new. With 3 pages needed and 2 queued, 2 are reused and 1 is built.
        // Surplus pooled pages stay in the queue.
        int size = videoPageQueue.size();
        if (page <= size) {//页面被缓存队列包含
            for (int i = 0; i < page; i++) {
                VideoPage videoPage = videoPageQueue.poll();
                list.add(videoPage);
            }
        } else {//页面不被缓存队列包含  其中部分页面新增
            for (int i = 0; i < size; i++) {
                VideoPage videoPage = videoPageQueue.poll();
                list.add(videoPage);
            }
            for (int i = 0; i < page - size; i++) {
                // New pages take the current style, full-window index and border setting.
                VideoPage videoPage = new VideoPage(mContext, 2, this, number, screenStyle);
                videoPage.setSmallWindowFullIndex(smallWindowFullIndex);
                videoPage.setDrawSelectBorder(isDrawSelectBorder());
                list.add(videoPage);
            }
        }


        //绑定
        int pageNumber = curPanelIndex / number;
        // The focused channel lands on page curPanelIndex / number at slot curPanelIndex % number.
        // Channel 6 goes to page 0 slot 6 with 9 panels per page, or to page 6 slot 0 with 1 per
        // page. The width here is the cached portrait screen width used for portrait layout.
        int width = ScreenUtils.getCacheVerScreenWidth();
        for (int i = 0; i < list.size(); i++) {

            VideoPage videoPage = list.get(i);
            if (videoPage != null) {
                int selectIndex = 0;
                // Only the page that should host the focused channel receives the detached panel
                // at its computed slot; every other page, and every page when nothing was focused,
                // is laid out fresh.
                if (pageNumber == i && autoResumePanel!=null){
                    selectIndex = curPanelIndex%number;
                    videoPage.setVideoView(this, number, screenStyle,autoResumePanel,selectIndex);
                }else {
                    videoPage.setVideoView(this, number, screenStyle);
                }
                // In a small-window layout, a slot other than the page's full-window index causes
                // a confirmed tap on the full-window panel. The current index is reset to 0 first
                // when it is past the shrunken list, so that handler's range guard lets the call
                // through.
                if(ScreenUtils.isShowSmallWindowScreen(number
                        ,getScreenStyle())
                        && selectIndex != videoPage.getSmallWindowFullIndex()){
                    if (mCurrentIndex >= list.size()) {
                        mCurrentIndex = 0;
                    }
                    vp_siginTapVideoPannelConfirmed(videoPage.getSmallWindowFullVideoPanel());
                }
                // Portrait pages are sized to the cached portrait width by a 16:9 height taken
                // from the window width; landscape pages fill the whole window.
                if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    videoPage.moveVideoView(width, getHeightByWidth(getWinWidth()));
                } else {
                    videoPage.moveVideoView(getWinWidth(), getWinHeight());
                }
            }
        }

        if (adapter != null) {
            // Page-change listeners are removed while the adapter refreshes, so any page callbacks
            // triggered by the refresh do not reach PlayViewPageListener and change the indices.
            // Only the internal listener is added back, since clearOnPageChangeListeners removes
            // every listener.
            videoScreenVp.clearOnPageChangeListeners();
            adapter.notifyDataSetChanged();
            videoScreenVp.addOnPageChangeListener(playViewPageListener);
        }
    }

    /**
     * 修改分屏数量
     *
     * @param number 分屏数量
     */

    public void setScreeNum(final int number) {
        // The count is clamped here as well, and the rebuild always runs on the UI thread, so
        // callers may be on any thread.
        final int finalNumber = number <= 0 ? 1 : number;
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setAdapterScreeNum(finalNumber);
            }
        });
    }

    /**
     * 设置分屏风格
     *
     * @param style 分屏风格
     */
    public void setScreenStyle(int style) {
        // Only stored; pages pick it up at the next rebuild.
        screenStyle = style;
    }

    public int getScreenStyle() {
        return screenStyle;
    }

    /**
     * 切换当前屏
     *
     * @param number 当前屏序号
     */
    public void setmCurrentIndex(int number) {
        // mCurrentIndex is assigned before the pager moves. onPageSelected then sees the same
        // index and returns early, so no delegate notification is sent and mlastCurrentIndex keeps
        // its old value.
        if (adapter != null) {
            mCurrentIndex = number;
            videoScreenVp.setCurrentItem(number);
        }
    }




    /**
     * 是否显示视频缩放等级值
     *
     * @param isShow
     */
    public void setShowScaleText(boolean isShow) {
        // Affects only the selected panel of the current page; an invalid index or missing
        // selection makes this a no-op.
        if (list != null && list.size() > mCurrentIndex && mCurrentIndex >= 0) {
            VideoPanel videoPanel = list.get(mCurrentIndex).geSelectPannel();
            if (videoPanel != null) {
                videoPanel.setShowScaleText(isShow);
            }
        }
    }

    /**
     * 获取当前焦点视频播放控件
     *
     * @return 当前焦点视频播放控件
     */
    public VideoSufaceView getCurSurfaceView() {
        // Null when there is no valid current page or no selected panel.
        if (list != null && list.size() > mCurrentIndex && mCurrentIndex >= 0) {
            VideoPanel videoPanel = list.get(mCurrentIndex).geSelectPannel();
            if (videoPanel == null) {
                return null;
            }
            return videoPanel.getVideoplaySuface();
        }
        return null;
    }

    /**
     * 获取屏幕数量
     *
     * @return 屏幕数量
     */
    public int getScreenNum() {
        // Returns -1 when there is no valid page; the layout checks in ScreenUtils then receive -1
        // as the panel count.
        if(mCurrentIndex>=0&&list!=null&&list.size()>mCurrentIndex) {
            VideoPage videoPage = list.get(mCurrentIndex);
            if (videoPage == null) {
                return -1;
            }
            return videoPage.getScreenNum();
        }
        return -1;
    }

    /**
     * 获取屏幕风格
     * @return 屏幕风格
     */
    public int getCurScreenStyle(){
        // Falls back to style 0 and logs which condition failed.
        if(mCurrentIndex>=0&&list!=null&&list.size()>mCurrentIndex) {
            VideoPage videoPage = list.get(mCurrentIndex);
            if (videoPage == null) {
                BCLLog.e("getCurScreenStyle videoPage == null");
                return 0;
            }
            return videoPage.getScreenStyle();
        }
        BCLLog.e("getCurScreenStyle mCurrentIndex:" + (mCurrentIndex) + " ,list" + (list == null
                ? " null" : " size:" + list.size()));
        return 0;
    }

    /**
     * Returns -1 when the current page cannot be resolved.
     */
    public int getSmallWindowFullIndex(){
        if(mCurrentIndex>=0&&list!=null&&list.size()>mCurrentIndex) {
            VideoPage videoPage = list.get(mCurrentIndex);
            if (videoPage == null) {
                return -1;
            }
            return videoPage.getSmallWindowFullIndex();
        }
        return -1;
    }
    /**
     * Stored for pages created by later rebuilds; existing pages keep their own value.
     */
    public void setSmallWindowFullIndex(int index){
        smallWindowFullIndex = index;
    }
    /**
     * 是否选择中下侧屏幕
     * @return 是否
     */
    public boolean isSelectBottomScreen(){
        // True only in the two-up-down layout when the selected panel is anything but the first
        // panel, i.e. its index is above 0.
        if(ScreenUtils.isShowTwoUpDownScreen(getScreenNum()
                ,getCurScreenStyle())){
            if (list != null && list.size() > mCurrentIndex && mCurrentIndex >= 0) {
                VideoPanel videoPanel = list.get(mCurrentIndex).geSelectPannel();
                if (videoPanel == null) {
                    return false;
                }
                if(videoPanel.getIndex()>0){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前视图视频播放控件
     *
     * @return 视频播放控件集合
     */
    public List<VideoSufaceView> getCurSurfaceViews() {
        // Returns null when the current index does not resolve to a page.
        List<VideoSufaceView> views = null;
        if(mCurrentIndex>=0&&list!=null&&list.size()>mCurrentIndex) {
            return list.get(mCurrentIndex).getCurrSurfaceView();
        }
        return views;
    }

    /**
     * Reads the page at the given index rather than the current one, and returns null when that
     * index is at or past the end.
     */
    public List<VideoSufaceView> getCurSurfaceViews(int curIndex) {
        if (list == null || list.size() <= curIndex) {
            return null;
        }
        return list.get(curIndex).getCurrSurfaceView();
    }

    /**
     * 设置视频播放控件左侧角标文字
     *
     * @param videoSufaceView 视频播放控件
     * @param text            角标文字
     */
    public void setHostChannelCaption(VideoSufaceView videoSufaceView, String text) {
        // Ignored when there is no valid current page or the surface is null; the page itself
        // finds the panel that owns the surface.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (videoSufaceView == null) {
            return;
        }

        list.get(mCurrentIndex).setHostChannelCaption(videoSufaceView, text);
    }

    /**
     * 设置VIP标识图片的显示情况
     * @param videoSufaceView 视频播放控件
     * @param isShowVipSign  VIP标识图片的显示情况
     */
    public void setVideoVipSignVisible(VideoSufaceView videoSufaceView, boolean isShowVipSign) {
        // Same guards as the caption setter: a valid current page and a non-null surface.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (videoSufaceView == null) {
            return;
        }

        list.get(mCurrentIndex).setVideoVipSignVisible(videoSufaceView,isShowVipSign);
    }


    /**
     * 移除视频播放控件
     *
     * @param videoSufaceView 视频播放控件
     */
    public void removeVideoSurfaceView(VideoSufaceView videoSufaceView) {
        if (list == null) {
            return;
        }
    }

    /**
     * 刷新当前屏幕帧率
     *
     * @param videoSufaceView 视频播放控件
     * @param value           帧率
     */

    public void setCodeRate(VideoSufaceView videoSufaceView, int value) {
        // Forwards to the current page only.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            videoPage.setCodeRate(videoSufaceView, value);
        }
    }

    /**
     * 刷新当前屏幕视频录制状态
     *
     * @param videoSufaceView 视频播放控件
     * @param value           是否录制
     */

    public void setRecordState(VideoSufaceView videoSufaceView, boolean value) {
        // Still needs a valid current page, but forwards the state to every page in the list, not
        // only the current one.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setRecordState(videoSufaceView, value);
        }

    }

    /**
     * 设置状态
     *
     * @param status 状态
     */

    public void setPlayStatus(VideoSufaceView videoSufaceView, final int status, final String err) {
        // Forwards to the current page only.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            videoPage.setPlayStatus(videoSufaceView, status, err);
        }
    }

    /**
     * 获取状态
     *
     * @return 状态，无法获取时为-1
     */

    public int getPlayStatus(VideoSufaceView videoSufaceView) {
        // Returns -1 when there is no valid current page.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return -1;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            return videoPage.getPlayStatus(videoSufaceView);
        }

        return -1;
    }

    /**
     * 设置显示黑块
     *
     * @param string
     */
    public void showVideoBlockView(VideoSufaceView videoSufaceView, String string) {
        // Logs and skips when there is no valid current page.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            videoPage.showVideoBlockView(videoSufaceView, string);
        }
    }

    /**
     * 消失黑块
     */
    public void dismissVideoBlockView(VideoSufaceView videoSufaceView) {
        // Logs and skips when there is no valid current page.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }

        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            videoPage.dismissVideoBlockView(videoSufaceView);
        }
    }

    /**
     * 显示切换SD
     */
    public void showSwitchSDView(VideoSufaceView videoSufaceView, String fluency) {
        // Logs and skips when there is no valid current page.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }

        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            videoPage.showSwitchSDView(videoSufaceView, fluency);
        }
    }

    /**
     * 消失切换SD
     */
    public void dismissSwitchSDView(VideoSufaceView videoSufaceView) {
        // Logs and skips when there is no valid current page.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            videoPage.dismissSwitchSDView(videoSufaceView);
        }
    }

    /**
     * 设置是否显示重试按钮
     */
    public void setRetryBtnShow(VideoSufaceView videoSufaceView, int type, boolean isShow) {
        // Forwards to the current page, which resolves the surface's panel.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        list.get(mCurrentIndex).setRetryBtnShow(videoSufaceView,type, isShow);
    }

    /**
     * 设置是否显示解码按钮
     */
    public void setDecrpyBtnShow(VideoSufaceView videoSufaceView, int type, boolean isShow) {
        // Forwards to the current page, which resolves the surface's panel.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        list.get(mCurrentIndex).setDecrpyBtnShow(videoSufaceView,type, isShow);
    }

    /**
     * 全屏
     *
     * @param fullAngle 全屏方向
     *                       <p>
     *                       ActivityInfo
     *                       .SCREEN_ORIENTATION_LANDSCAPE横屏
     *                       ActivityInfo
     *                       .SCREEN_ORIENTATION_PORTRAIT竖屏
     * @return 竖屏时的视频宽度，其他情况为0
     */
    public int fullScreenWithDrrection(int fullAngle, Activity activity) {
        // Portrait sizes every page to the cached portrait width by a 16:9 height and returns that
        // width. Landscape returns 0 and uses the larger screen dimension as the width, minus the
        // status bar height on notched screens; for example, 1080 by 2340 with an 80 px bar gives
        // 2260. Any other angle resizes nothing. In every case the selected panel's zoom, scale
        // and two-finger state are then reset and scrolling is passed false.
        int videoViewWidth = 0;
        int videoViewHidth;
        if (fullAngle == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            for (int i = 0; i < list.size(); i++) {
                VideoPage near = list.get(i);
                videoViewWidth = ScreenUtils.getCacheVerScreenWidth();
                int videoHeight = getHeightByWidth(videoViewWidth);
                near.moveVideoView(videoViewWidth, videoHeight);
            }
        } else if (fullAngle == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            for (int i = 0; i < list.size(); i++) {
                VideoPage near = list.get(i);

                videoViewHidth = ScreenUtils.getScreenWidth(mContext);
                if(videoViewHidth < ScreenUtils.getScreenHeight(mContext)){
                    videoViewHidth = ScreenUtils.getScreenHeight(mContext);
                }

                if(ScreenUtils.hasNotchInScreen(activity)){
                    videoViewHidth = videoViewHidth - ScreenUtils.getStatusHeight(mContext);
                }

                near.moveVideoView(videoViewHidth, getWinHeight());
            }
        }
        if (mCurrentIndex < list.size()) {
            VideoPanel videoPanel = list.get(mCurrentIndex).geSelectPannel();
            setScroll(false);
            videoPanel.closeZoom();
            videoPanel.setScaleHight(0);
            videoPanel.setScaleWidth(0);
            videoPanel.setZoomFlag(0);
            videoPanel.setDoubleFinger(false);
        }
        return videoViewWidth;
    }

    /**
     * 回放全屏
     *
     * @param screenAngle 全屏方向
     *                    <p>
     *                    ActivityInfo
     *                    .SCREEN_ORIENTATION_LANDSCAPE横屏
     *                    ActivityInfo
     *                    .SCREEN_ORIENTATION_PORTRAIT竖屏
     */
    public void playBackfullScreenWithDrrection(int screenAngle) {
        // Same flow as fullScreenWithDrrection, but portrait width comes from the app screen width
        // and landscape fills the current window; no notch adjustment and no return value.
        if (screenAngle == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            for (int i = 0; i < list.size(); i++) {
                VideoPage near = list.get(i);
                int videoViewWidth = com.blankj.utilcode.util.ScreenUtils.getAppScreenWidth();
                int videoViewHidth = getHeightByWidth(videoViewWidth);
                near.moveVideoView(videoViewWidth, videoViewHidth);
            }
        } else if (screenAngle == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            for (int i = 0; i < list.size(); i++) {
                VideoPage near = list.get(i);
                int videoViewWidth = getWinWidth();
                int videoViewHidth = getWinHeight();
                near.moveVideoView(videoViewWidth, videoViewHidth);
            }
        }
        if (mCurrentIndex < list.size()) {
            VideoPanel videoPanel = list.get(mCurrentIndex).geSelectPannel();
            setScroll(false);
            videoPanel.closeZoom();
            videoPanel.setScaleHight(0);
            videoPanel.setScaleWidth(0);
            videoPanel.setZoomFlag(0);
            videoPanel.setDoubleFinger(false);
        }
    }

    /**
     * Integer 16:9 height, rounded down: 1080 gives 9720 / 16 = 607.
     */
    public int getHeightByWidth(int width) {
        return width * 9 / 16;
    }

    /**
     * Width in pixels from the context's resource display metrics at call time.
     */
    public int getWinWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    /**
     * Height in pixels from the context's resource display metrics at call time.
     */
    public int getWinHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        dm = mContext.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }


    /**
     * 改变当前选中视频播放界面
     *
     * @param oldSufaceView 旧视频播放控件
     * @param newSufaceView 新视频播放控件
     */
    public void vs_selectedPanlChanged(VideoSufaceView oldSufaceView, VideoSufaceView newSufaceView) {
        // Forwards to the delegate when one is set; used by plain taps, double taps, channel
        // selection and swipes.
        if (screenDelegate != null) {
            screenDelegate.vs_selectedPanlChanged(oldSufaceView, newSufaceView);
        }
    }

    /**
     * 屏幕切换
     *
     * @param newScreenIndex   新屏幕序号
     * @param oldSufaceViews   旧视频播放控件集合
     * @param newSurfaceViews  新视频播放控件集合
     */
    public void vs_screenDidSlip(int newScreenIndex, List<VideoSufaceView> oldSufaceViews, List<VideoSufaceView> newSurfaceViews) {
        // Called only once a swipe has settled and a panel on the new page has been selected.
        if (screenDelegate != null) {
            screenDelegate.vs_screenDidSlip(newScreenIndex, oldSufaceViews, newSurfaceViews);
        }
    }

    /**
     * 释放缓存分页
     */
    @Override
    public void releaserPager(VideoPage videoPage) {
        // Pages the adapter gives back join the pool and are reused by the next setAdapterScreeNum
        // before any new page is built.
        videoPageQueue.offer(videoPage);
    }


    /**
     * Same value as mCurrentIndex, the page the pager last reported as selected.
     */
    public int getCurPage() {
        return mCurrentIndex;
    }

    /**
     * 设置云台控制小窗口
     */
    public void setSCreenPositionWithPTZ(int landScap) {
        // Shrinks the pager by landScap pixels of width to make room beside it, e.g. window 2340
        // and 600 gives 1740. With 0 the pager gets the full window width again and the current
        // page is laid out at full width. Otherwise only the selected panel is enlarged into the
        // reduced area. The height is this view's current laid-out height.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                getWinWidth() - landScap, getHeight());
        videoScreenVp.setLayoutParams(lp);
        if (landScap == 0) {
            FrameLayout.LayoutParams slp = new FrameLayout.LayoutParams(getWinWidth(), getHeight());
            videoScreenVp.setLayoutParams(slp);
        }
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (landScap == 0) {

            videoPage.moveVideoView(getWinWidth(), getHeight());

        } else {
            if (videoPage.geSelectPannel() != null) {

                videoPage.Enlage(videoPage.geSelectPannel(), getWinWidth() - landScap, getHeight());

            }
        }
    }

    public void setNoScroll(boolean noScroll) {
        if (videoScreenVp != null) {
            videoScreenVp.setNoScroll(noScroll);
        }
    }

    /**
     * Passes an axis flag along with the scroll lock to NoScrollViewPager.
     */
    public void setNoScroll(boolean isHorizontal, boolean noScroll) {
        if (videoScreenVp != null) {
            videoScreenVp.setNoScroll(isHorizontal, noScroll);
        }
    }

    /**
     * Integer.MAX_VALUE marks the case where no current page exists.
     */
    public int getNetworkSpeed() {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return Integer.MAX_VALUE;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            return videoPage.getNetworkSpeed();
        }
        return Integer.MAX_VALUE;
    }

    /**
     * 设置播放区域背景图片
     *
     * @param imagePaths 背景图片路径
     */
    public void setVideoPlaySurfaceBg(VideoSufaceView videoSufaceView, ArrayList<String> imagePaths) {
        // Forwards the image paths to the current page only.
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            videoPage.setVideoPlaySurfaceBg(videoSufaceView, imagePaths);
        }
    }

    /**
     * Returns false when there is no valid current page.
     */
    public boolean isShowThumbnail(VideoSufaceView videoSufaceView) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return false;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            return videoPage.isShowThumbnail(videoSufaceView);
        }
        return false;
    }

    public void clearResouse() {
    }

    /**
     * Selects panel groupPanelIndex on the current page; in small-window layouts any index is
     * replaced by the page's full-window index. The previous page index must also be valid. The
     * old surface comes from the previous page's selection, which is then replaced, and the
     * current page only has the panel made active.
     */
    public void setCurrentChannelVideoPanel(int groupPanelIndex) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            BCLLog.e("videoPage == null");
            return;
        }
        if(ScreenUtils.isShowSmallWindowScreen(videoPage.getScreenNum()
        ,videoPage.getScreenStyle()) && groupPanelIndex != videoPage.getSmallWindowFullIndex()){
            groupPanelIndex = videoPage.getSmallWindowFullIndex();
        }
        List<VideoPanel> videoPanels = videoPage.getmVideoPanel();
        if (videoPanels == null || groupPanelIndex > videoPanels.size() - 1 || groupPanelIndex < 0) {
            BCLLog.e("videoPanels == null || groupPanelIndex > videoPanels.size() - 1 || groupPanelIndex < 0");
            return;
        }
        if (mlastCurrentIndex > list.size() - 1 || mlastCurrentIndex < 0) {
            BCLLog.e("mlastCurrentIndex > list.size() - 1 || mlastCurrentIndex < 0");
            return;
        }
        VideoPanel currentChannelVideoPanel = videoPanels.get(groupPanelIndex);
        if (currentChannelVideoPanel != null) {

            VideoPage lastPage = list.get(mlastCurrentIndex);
            lastPage.switchActiveView(currentChannelVideoPanel);
            VideoSufaceView oldSurfaceView = lastPage.geSelectPannel().getVideoplaySuface();
            lastPage.setSelectPannel(currentChannelVideoPanel);
            VideoPage videoPageCurrentIndex = list.get(mCurrentIndex);
            videoPageCurrentIndex.switchActiveView(currentChannelVideoPanel);
            vs_selectedPanlChanged(oldSurfaceView, currentChannelVideoPanel.getVideoplaySuface());
        }
    }

    /**
     * Same selection flow as setCurrentChannelVideoPanel but without the small-window redirection,
     * so any in-range panel index is used as given.
     */
    public void setCurrentChannelVideoPanelGunBall(int groupPanelIndex) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage == null) {
            BCLLog.e("videoPage == null");
            return;
        }
        List<VideoPanel> videoPanels = videoPage.getmVideoPanel();
        if (videoPanels == null || groupPanelIndex > videoPanels.size() - 1 || groupPanelIndex < 0) {
            BCLLog.e("videoPanels == null || groupPanelIndex > videoPanels.size() - 1 || groupPanelIndex < 0");
            return;
        }
        if (mlastCurrentIndex > list.size() - 1 || mlastCurrentIndex < 0) {
            BCLLog.e("mlastCurrentIndex > list.size() - 1 || mlastCurrentIndex < 0");
            return;
        }
        VideoPanel currentChannelVideoPanel = videoPanels.get(groupPanelIndex);
        if (currentChannelVideoPanel != null) {

            VideoPage lastPage = list.get(mlastCurrentIndex);
            lastPage.switchActiveView(currentChannelVideoPanel);
            VideoSufaceView oldSurfaceView = lastPage.geSelectPannel().getVideoplaySuface();
            lastPage.setSelectPannel(currentChannelVideoPanel);
            VideoPage videoPageCurrentIndex = list.get(mCurrentIndex);
            videoPageCurrentIndex.switchActiveView(currentChannelVideoPanel);
            vs_selectedPanlChanged(oldSurfaceView, currentChannelVideoPanel.getVideoplaySuface());
        }
    }

    /**
     * Splits a page change into two phases: bookkeeping when a page is selected, and panel
     * selection once scrolling returns to idle.
     */
    private class PlayViewPageListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        /**
         * The pager may report this before the swipe finishes.
         */
        @Override
        public void onPageSelected(int i) {//当手滑过半的时候就会调用
            if (i < 0) return;
            // Re-selection of the current index, which also happens after setmCurrentIndex, leaves
            // all state unchanged.
            if (mCurrentIndex == i) return;//不是翻页 退出
            //界面改变
            if (i < list.size()) {
                // Captures the leaving page's surfaces before the index moves; if the old index is
                // invalid, the previous newSufaces list is reused as the old list. An index past
                // the list still updates the indices but keeps the previous surface lists.
                oldPage = newPage;
                newPage = list.get(i);
                oldSufaces = mCurrentIndex >= 0 && mCurrentIndex < list.size() ? list.get(mCurrentIndex).getCurrSurfaceView() : newSufaces;//surface还没改变，把当前的surface缓存
                newSufaces = list.get(i).getCurrSurfaceView();//设置新的surface
            }
            mlastCurrentIndex = mCurrentIndex;
            mCurrentIndex = i;
            if (screenDelegate != null) {
                screenDelegate.vs_screenDidSelected(mCurrentIndex, oldSufaces, newSufaces);
            }
            // Tells the idle handler that a real page change is waiting for panel reselection.
            isOnPageSelected = true;
        }

        /**
         * State 0 is ViewPager's idle state.
         */
        @Override
        public void onPageScrollStateChanged(int i) {
            //滑动停止后，在新页面上重新选中面板
            if (i == 0 && isOnPageSelected && list != null) {
                // Both indices must resolve, the new page must have panels and the old page must
                // have a selection; otherwise the flag stays set and the next idle state tries
                // again.
                if (mCurrentIndex < list.size() && mCurrentIndex >= 0 && mlastCurrentIndex < list.size() && mlastCurrentIndex >= 0) {
                    VideoPage page = list.get(mCurrentIndex);
                    VideoPage lastPage = list.get(mlastCurrentIndex);
                    if (page != null && page.getmVideoPanel() != null && page.getmVideoPanel().size() != 0 && lastPage != null && lastPage.geSelectPannel() != null) {
                        // The first panel of the new page becomes selected unless a small-window
                        // layout requires the full-window panel; if that panel is missing, the
                        // handler returns with the flag still set.
                        VideoPanel surFacePlayView = page.getmVideoPanel().get(0);
                        if (ScreenUtils.isShowSmallWindowScreen(getScreenNum()
                                , getCurScreenStyle()) && surFacePlayView != null
                                && surFacePlayView.getIndex() != page.getSmallWindowFullIndex()) {
                            surFacePlayView = page.getSmallWindowFullVideoPanel();
                            if (surFacePlayView == null) {
                                return;
                            }
                        }
                        // The old surface is read from the page that was left, so the delegate
                        // sees the selection move across pages.
                        VideoSufaceView oldSurfaceView = lastPage.geSelectPannel().getVideoplaySuface();
                        page.switchActiveView(surFacePlayView);
                        page.setSelectPannel(surFacePlayView);
                        vs_selectedPanlChanged(oldSurfaceView, surFacePlayView.getVideoplaySuface());
                        // Reports the surface lists cached in onPageSelected.
                        vs_screenDidSlip(mCurrentIndex, oldSufaces, newSufaces);
                        isOnPageSelected = false;
                    }
                }
            }
        }
    }

    /**
     * Forwarded to the delegate when one is set.
     */
    @Override
    public void vp_onDoubleTap() {
        if (screenDelegate != null) {
            screenDelegate.vs_onDoubleTap();
        }
    }

    @Override
    public void vp_onClickDeviceUnshield(VideoSufaceView videoSufaceView) {
        if (screenDelegate != null) {
            screenDelegate.vp_onClickDeviceUnshield(videoSufaceView);
        }
    }

    /**
     * Only a surface on the current page is matched; others are ignored.
     */
    public void resetDevicePosition(VideoSufaceView videoSufaceView, int xPosition, int yPosition, int zPosition) {
        if (list == null || mCurrentIndex > list.size() - 1 || mCurrentIndex < 0) {
            return;
        }
        if (videoSufaceView == null) {
            return;
        }

        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            VideoPanel videoPanel = videoPage.getPannelBySufaceView(videoSufaceView);
            if (videoPanel != null) {
                videoPanel.resetDevicePosition(xPosition, yPosition, zPosition);
            }
        }
    }

    /**
     * Applies only to the current page's selected panel.
     */
    public void setPanelInterceptTouch(boolean interceptTouch) {
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            VideoPanel videoPanel = videoPage.geSelectPannel();
            if (videoPanel != null) {
                videoPanel.setPanelInterceptTouch(interceptTouch);
            }
        }
    }

    /**
     * A confirmed tap on the panel at this index; in a small-window layout that swaps it into the
     * full window.
     */
    public void changeSmallWindowFull(int index){
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if(videoPage.getmVideoPanel()!=null && videoPage.getmVideoPanel().size()>index){
            vp_siginTapVideoPannelConfirmed(videoPage.getmVideoPanel().get(index));
        }
    }

    /**
     * Closes zoom only on the current page's selected panel.
     */
    public void closeZoom() {
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            VideoPanel videoPanel = videoPage.geSelectPannel();
            if (videoPanel != null) {
                videoPanel.closeZoom();
            }
        }
    }

    /**
     * Applies only to the current page's selected panel.
     */
    public void setFishEyePanelStyles(boolean fishEyePanelStyles) {
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            VideoPanel videoPanel = videoPage.geSelectPannel();
            if (videoPanel != null) {
                videoPanel.setFishEyePanelStyles(fishEyePanelStyles);
            }
        }
    }

    /**
     * Applies only to the current page's selected panel.
     */
    public void setPanelGestureType(int fishEyeDisplayMode) {
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            BCLLog.e("list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0");
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (videoPage != null) {
            VideoPanel videoPanel = videoPage.geSelectPannel();
            if (videoPanel != null) {
                videoPanel.setPanelGestureType(fishEyeDisplayMode);
            }
        }
    }

    /**
     * Passed straight to the delegate's vs_3DSquareLocation.
     */
    @Override
    public void set3DSquareLocation(int xStartPosition, LocationPoint[] locations) {
        if (screenDelegate != null) {
            screenDelegate.vs_3DSquareLocation(xStartPosition,locations);
        }
    }

    @Override
    public void vp_siginTapVideoPannelConfirmed(VideoPanel videoPanel) {
        // Guard: an invalid current index ignores the confirmation.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        // A non-full panel tapped in a small-window layout starts a swap. Repeats within the
        // AppUtils.isContinuousClick(200) window are dropped. The swap is refused while the full
        // panel shows its SD-switch warning or retry control.
        if(ScreenUtils.isShowSmallWindowScreen(getScreenNum()
                ,getCurScreenStyle())
                && videoPanel != null && videoPanel.getIndex() != videoPage.getSmallWindowFullIndex()){
            if(AppUtils.isContinuousClick(200)){
                return;
            }
            VideoPanel smallWindowFullVideoPanel = videoPage.getSmallWindowFullVideoPanel();
            if(smallWindowFullVideoPanel!=null && smallWindowFullVideoPanel.isSwitchSdWornShow()){
                return;
            }
            if(smallWindowFullVideoPanel!=null && smallWindowFullVideoPanel.isChannelRetryVisibility()){
                return;
            }
            // The delegate hears about the swap before the new full-window index is recorded on
            // this view and the page, and the page is relaid out for the orientation.
            vs_changeSmallWindowScreen();
            smallWindowFullIndex = videoPanel.getIndex();
            videoPage.setSmallWindowFullIndex(videoPanel.getIndex());
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                videoPage.moveVideoView(getWinWidth(), getHeightByWidth(getWinWidth()));
            } else {
                videoPage.moveVideoView(getWinWidth(), getWinHeight());
            }
            // After the relayout, the panel now at the full-window position becomes the one
            // selected.
            videoPanel = videoPage.getSmallWindowFullVideoPanel();
            if(videoPanel == null){
                return;
            }
        }
        videoPage.switchActiveView(videoPanel);
        VideoSufaceView oldSurfaceView = videoPage.geSelectPannel().getVideoplaySuface();
        videoPage.setSelectPannel(videoPanel);
        // The selection is reported through vs_siginPanelChanged, a separate delegate method from
        // the one used by plain taps and swipes.
        vs_siginPanelChanged(oldSurfaceView, videoPanel.getVideoplaySuface());

    }

    /**
     * Forwards to the delegate when one is set.
     */
    private void vs_siginPanelChanged(VideoSufaceView oldSurfaceView, VideoSufaceView videoPageCurrentIndex) {
        if (screenDelegate != null) {
            screenDelegate.vs_siginPanelChanged(oldSurfaceView,videoPageCurrentIndex);
        }
    }

    /**
     * Forwards to the delegate when one is set.
     */
    private void vs_changeSmallWindowScreen(){
        if (screenDelegate != null) {
            screenDelegate.vs_changeSmallWindowScreen();
        }
    }

    /**
     * 刷新小窗口
     */
    public void refreshSmallWindow(){
        // Relays out only the current page. Portrait uses the window width and its 16:9 height,
        // not the cached portrait width used during a rebuild.
        if (list == null || mCurrentIndex >= list.size() || mCurrentIndex < 0) {
            return;
        }
        VideoPage videoPage = list.get(mCurrentIndex);
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            videoPage.moveVideoView(getWinWidth(), getHeightByWidth(getWinWidth()));
        } else {
            videoPage.moveVideoView(getWinWidth(), getWinHeight());
        }
    }

    /**
     * Forwarded to the delegate when one is set.
     */
    @Override
    public void resetPanelToViewFront(VideoSufaceView videoPageOldIndex) {
        if (screenDelegate != null) {
            screenDelegate.resetPanelToViewFront(videoPageOldIndex);
        }
    }

    /**
     * Forwarded to the delegate when one is set.
     */
    @Override
    public void vp_onClickSwitchSD(VideoSufaceView videoSufaceView) {
        if (screenDelegate != null) {
            screenDelegate.vp_onClickSwitchSD(videoSufaceView);
        }
    }

    /**
     * Forwarded to the delegate when one is set.
     */
    @Override
    public void vp_onClickSwitchSDClose(VideoSufaceView videoSufaceView) {
        if (screenDelegate != null) {
            screenDelegate.vp_onClickSwitchSDClose(videoSufaceView);
        }
    }

    /**
     * Only affects pages created by later rebuilds; existing pages keep their border setting.
     */
    public void setDrawSelectBorder(boolean drawSelectBorder) {
        this.drawSelectBorder = drawSelectBorder;
    }

    public boolean isDrawSelectBorder() {
        return drawSelectBorder;
    }
}
