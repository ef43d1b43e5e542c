/*
 * Shows a popup listing favourite groups, lets the user switch an edit mode on and off, and passes
 * every action on to a VideoPlayContract delegate. initViews inflates the layout and wraps it in a
 * PopupWindow once. showPopWindow binds a new MdlgFavoriteViewAdapter to the given list and
 * positions the window. updateFavouriteView and the edit-icon click reuse that adapter, so
 * showPopWindow with a non-null list must run first. The boolean flag holds edit mode: all three
 * methods share it and hand it to the adapter, and any empty list forces it off and shows the
 * empty-state panel.
 */
package com.mobile.device.video.mvp.view;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.EasyLive.R;
import com.mobile.common.util.DensityUtil;
import com.mobile.common.util.L;
import com.mobile.common.util.LanguageUtil;
import com.mobile.common.util.ScreenUtils;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.device.video.mvp.VideoPlayContract;

import java.util.ArrayList;
import java.util.List;

public class MdlgFavoriteView implements MdlgFavoriteViewAdapter.MdlgFavoriteViewAdapterDelegate,
        View.OnClickListener {
    private Context context;
    private RelativeLayout relativeLayout;
    private ListView listView;
    private MdlgFavoriteViewAdapter mdlgFavoriteViewAdapter;
    private TextView saveViewTxt;
    private ImageView editFavoriteListImg;
    private LinearLayout favoriterGroupViewLl;
    private LinearLayout favoriterGroupViewTipLl;
    private ImageView imgSaveView;
    private VideoPlayContract.Views.MdlgFavoriteViewDelegate delegate;
    /**
     * Current groups, replaced by reference in showPopWindow and updateFavouriteView; onClick
     * reads its size to decide whether edit mode may be entered.
     */
    private List<FavouriteGroup> list = new ArrayList<FavouriteGroup>();
    private PopupWindow popupWindow;

    /**
     * Edit mode. When true, rows show delete and rename instead of play, and imgSaveView is
     * hidden; it survives between shows unless an empty list arrives.
     */
    private boolean flag = false;

    public MdlgFavoriteView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated with no parent, so the root has no layout params until showPopWindow sets them;
        // that is why showPopWindow checks for null.
        relativeLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_favirote, null);
        listView = (ListView) relativeLayout.findViewById(R.id.listView_favorite);
        // A bare ViewStub fills the header slot and draws nothing; the ListView wraps headers
        // around the adapter, so the adapter's own positions still start at 0.
        ViewStub viewStub = new ViewStub(context);
        listView.addHeaderView(viewStub);
        saveViewTxt = (TextView) relativeLayout.findViewById(R.id.txt_video_viewcollection);
        saveViewTxt.setOnClickListener(this);
        editFavoriteListImg = (ImageView) relativeLayout.findViewById(R.id.edit_favorite_list);
        editFavoriteListImg.setOnClickListener(this);
        favoriterGroupViewLl = (LinearLayout) relativeLayout.findViewById(R.id.ll_favoriter_group_view_background);
        favoriterGroupViewLl.setOnClickListener(this);
        favoriterGroupViewTipLl = (LinearLayout) relativeLayout.findViewById(R.id.ll_favoriter_group_view_background_tip);
        // In portrait (width below height) the empty-state tip spans the whole screen width;
        // otherwise it is fixed at 200dp, converted to pixels.
        if (ScreenUtils.getScreenWidth(context) < ScreenUtils.getScreenHeight(context)) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) favoriterGroupViewTipLl.getLayoutParams();
            layoutParams.width = ScreenUtils.getScreenWidth(context);
            favoriterGroupViewTipLl.setLayoutParams(layoutParams);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) favoriterGroupViewTipLl.getLayoutParams();
            layoutParams.width = DensityUtil.dip2px(context, 200);
            favoriterGroupViewTipLl.setLayoutParams(layoutParams);
        }
        imgSaveView = (ImageView) relativeLayout.findViewById(R.id.img_save_view);
        imgSaveView.setOnClickListener(this);
        // The window wraps the inflated root; its size and position are set on each showPopWindow
        // call.
        popupWindow = new PopupWindow(relativeLayout);
    }

    /**
     * height and i become the window's height and width, and dy is the vertical drop-down offset.
     * A null list is only logged: the previous list and adapter, if any, stay bound.
     */
    public void showPopWindow(View parent, int height, int i, int dy, List<FavouriteGroup> mylist) {
        ViewGroup.LayoutParams layoutParams = null;

        if (mylist == null) {
            L.e("list == null");
        } else {
            list = mylist;
            // Empty list: edit mode is forced off, the save icon and empty-state panel are shown,
            // and the edit icon gets its pressed image.
            if (list.size() <= 0) {
                flag = false;
                imgSaveView.setVisibility(View.VISIBLE);
                editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
                favoriterGroupViewLl.setVisibility(View.VISIBLE);
            } else {
                // Non-empty list keeps whatever edit mode was active and picks the matching icon.
                editFavoriteListImg.setImageResource(flag ? R.drawable.videoplay_favorite_list_edit_complete_selector
                        : R.drawable.videoplay_favorite_list_edit_selector);
                favoriterGroupViewLl.setVisibility(View.GONE);
            }
            // A fresh adapter is built on each show, carrying the current flag, and this view
            // registers as its delegate.
            mdlgFavoriteViewAdapter = new MdlgFavoriteViewAdapter(context, list, flag);
            listView.setAdapter(mdlgFavoriteViewAdapter);
            mdlgFavoriteViewAdapter.setDelegate(this);
        }
        // The root view is made three times the window width: for i = 300 the root is 900 px wide
        // while setWidth(i) keeps the window 300 px.
        int mheight = i * 3;

        layoutParams = relativeLayout.getLayoutParams();
        if (layoutParams == null) {
            // Fallback params for the first show, when the parentless root has none.
            layoutParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.width = mheight;
        relativeLayout.setLayoutParams(layoutParams);
        popupWindow.setHeight(height);
        popupWindow.setWidth(i);
        popupWindow.setFocusable(true);
        // Focusable with input method needed, so the soft keyboard can appear for this popup; the
        // window pans instead of resizing.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        int x = 0;
        // Horizontal offset is two thirds of the screen width (1080 px gives 720). When
        // LanguageUtil.isNeedTurn is true it becomes minus the full width (-1080).
        x = ScreenUtils.getScreenWidth(context) * 2 / 3;
        if (LanguageUtil.isNeedTurn(context)) {
            x = -ScreenUtils.getScreenWidth(context);
        }
        popupWindow.showAsDropDown(parent, x, dy);
    }

    /**
     * Refreshes the existing adapter in place instead of rebinding, so it depends on showPopWindow
     * having created mdlgFavoriteViewAdapter. The empty-list rules match showPopWindow.
     */
    public void updateFavouriteView(List<FavouriteGroup> mylist) {
        if (mylist == null) {
            L.e("list == null");
            return;
        } else {
            list = mylist;
            if (list.size() <= 0) {
                flag = false;
                imgSaveView.setVisibility(View.VISIBLE);
                editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
                favoriterGroupViewLl.setVisibility(View.VISIBLE);
            } else {
                favoriterGroupViewLl.setVisibility(View.GONE);
                editFavoriteListImg.setImageResource(flag ? R.drawable.videoplay_favorite_list_edit_complete_selector
                        : R.drawable.videoplay_favorite_list_edit_selector);
            }
            // The adapter only stores the new list and mode; notifyDataSetChanged is what redraws
            // the rows.
            mdlgFavoriteViewAdapter.updateFavouriteView(list, flag);
            mdlgFavoriteViewAdapter.notifyDataSetChanged();
        }
    }

    public void hidePopWindow() {
        popupWindow.dismiss();
    }

    @Override
    public void onClickStartPlayFavoutite(List<Channel> list, int spliteSum) {
        delegate.onClickStartPlayFavoutite(list, spliteSum);
    }

    public void setDelegate(VideoPlayContract.Views.MdlgFavoriteViewDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_favorite_list:
                // Leaving edit mode: the save icon returns and rows go back to play buttons.
                if (flag == true) {
                    imgSaveView.setVisibility(View.VISIBLE);
                    editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_selector);
                    flag = false;
                } else {
                    // With no groups, edit mode cannot be entered. Only the icon is reset, and the
                    // adapter and panel are left untouched.
                    if (list.size() <= 0) {
                        editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_press);
                        return;
                    }
                    imgSaveView.setVisibility(View.GONE);
                    editFavoriteListImg.setImageResource(R.drawable.videoplay_favorite_list_edit_complete_selector);
                    flag = true;
                }
                // The adapter gets the new flag so each row swaps between its play button and its
                // delete/rename buttons.
                mdlgFavoriteViewAdapter.updateFavouriteView(list, flag);
                mdlgFavoriteViewAdapter.notifyDataSetChanged();
                // The empty-state panel follows the list size after every toggle.
                if (list.size() <= 0) {
                    favoriterGroupViewLl.setVisibility(View.VISIBLE);
                } else {
                    favoriterGroupViewLl.setVisibility(View.GONE);
                }
                break;
            // The save icon and the empty-state panel trigger the same delegate action, so even
            // with no groups there is something to tap.
            case R.id.img_save_view:
            case R.id.ll_favoriter_group_view_background:
                delegate.onClickFavoriteViewBtn();
                break;
            default:
                break;
        }
    }

    /**
     * Adapter callbacks from here down are passed straight to the delegate set by setDelegate,
     * which must be set before any row is tapped.
     */
    @Override
    public boolean keepOnLine() {
        return delegate.keepOnLine();
    }

    @Override
    public void onClickDelete(int pos) {
        delegate.onClickDelete(pos);
    }

    @Override
    public void onclickEditGroupName(FavouriteGroup vo) {
        delegate.onclickEditGroupName(vo);
    }
}
