/*
 * Binds the dm_fragment_device_home_manager layout, whose root is a ConstraintLayout, to typed
 * fields. inflate creates the tree and passes its root to bind, which resolves each required view
 * by id in a fixed order and then calls the private constructor. The layout_ad_view child is bound
 * again through DmAdViewLayoutBinding.bind, so the ad layout's own views are checked inside this
 * bind and exposed as a nested binding. clRoot repeats the root itself. A missing view, here or in
 * the nested layout, aborts with a NullPointerException that names its id.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pellarel.videoscreen.view.NoScrollViewPager;
import com.belrotor.R;
import com.google.android.material.tabs.TabLayout;
import com.dranonix.bclstring.StringTextView;

public final class DmFragmentDeviceHomeManagerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout btnSearchRight;

  @NonNull
  public final RelativeLayout btnTbRight;

  @NonNull
  public final ConstraintLayout clLayout;

  /**
   * clRoot and rootView hold the same ConstraintLayout object.
   */
  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView imgCheck;

  @NonNull
  public final AppCompatImageView ivManualSort;

  @NonNull
  public final AppCompatImageView ivModelSelect;

  @NonNull
  public final ImageView ivPrompt;

  @NonNull
  public final AppCompatImageView ivSearch;

  @NonNull
  public final AppCompatImageView ivTbRight;

  /**
   * Unlike the other fields, this is a binding rather than a view; reach its views through
   * layoutAdView.llcAdClose, layoutAdView.tvAdContext or layoutAdView.getRoot().
   */
  @NonNull
  public final DmAdViewLayoutBinding layoutAdView;

  /**
   * Only its presence is checked; it is kept as a plain View, and none of its children are looked
   * up.
   */
  @NonNull
  public final View layoutNoticePrompt;

  @NonNull
  public final LinearLayout llTbTitle;

  @NonNull
  public final RelativeLayout rlManualSort;

  @NonNull
  public final RelativeLayout rlModelSelect;

  @NonNull
  public final RelativeLayout rlNetworkTip;

  @NonNull
  public final RelativeLayout rlTb;

  @NonNull
  public final RelativeLayout rlTip;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final NoScrollViewPager tabViewpager;

  @NonNull
  public final StringTextView txtNetworkTip;

  /**
   * Private so that bind's checks cannot be skipped; every argument, the nested ad binding
   * included, is stored as given.
   */
  private DmFragmentDeviceHomeManagerBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout btnSearchRight, @NonNull RelativeLayout btnTbRight,
      @NonNull ConstraintLayout clLayout, @NonNull ConstraintLayout clRoot,
      @NonNull ImageView imgCheck, @NonNull AppCompatImageView ivManualSort,
      @NonNull AppCompatImageView ivModelSelect, @NonNull ImageView ivPrompt,
      @NonNull AppCompatImageView ivSearch, @NonNull AppCompatImageView ivTbRight,
      @NonNull DmAdViewLayoutBinding layoutAdView, @NonNull View layoutNoticePrompt,
      @NonNull LinearLayout llTbTitle, @NonNull RelativeLayout rlManualSort,
      @NonNull RelativeLayout rlModelSelect, @NonNull RelativeLayout rlNetworkTip,
      @NonNull RelativeLayout rlTb, @NonNull RelativeLayout rlTip, @NonNull TabLayout tabLayout,
      @NonNull NoScrollViewPager tabViewpager, @NonNull StringTextView txtNetworkTip) {
    this.rootView = rootView;
    this.btnSearchRight = btnSearchRight;
    this.btnTbRight = btnTbRight;
    this.clLayout = clLayout;
    this.clRoot = clRoot;
    this.imgCheck = imgCheck;
    this.ivManualSort = ivManualSort;
    this.ivModelSelect = ivModelSelect;
    this.ivPrompt = ivPrompt;
    this.ivSearch = ivSearch;
    this.ivTbRight = ivTbRight;
    this.layoutAdView = layoutAdView;
    this.layoutNoticePrompt = layoutNoticePrompt;
    this.llTbTitle = llTbTitle;
    this.rlManualSort = rlManualSort;
    this.rlModelSelect = rlModelSelect;
    this.rlNetworkTip = rlNetworkTip;
    this.rlTb = rlTb;
    this.rlTip = rlTip;
    this.tabLayout = tabLayout;
    this.tabViewpager = tabViewpager;
    this.txtNetworkTip = txtNetworkTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmFragmentDeviceHomeManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmFragmentDeviceHomeManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's root, which bind needs; the parent
    // only lends layout params, and attaching happens below.
    View root = inflater.inflate(R.layout.dm_fragment_device_home_manager, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmFragmentDeviceHomeManagerBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its id.
    int id;
    // id is set before each lookup so that a break reports the view that failed; evaluation stops
    // at the first missing view in this order.
    missingId: {
      id = R.id.btn_search_right;
      // findChildViewById returns null when nothing under rootView has the id; a match of a class
      // other than RelativeLayout fails with ClassCastException instead of the missing-id message.
      RelativeLayout btnSearchRight = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchRight == null) {
        break missingId;
      }

      id = R.id.btn_tb_right;
      RelativeLayout btnTbRight = ViewBindings.findChildViewById(rootView, id);
      if (btnTbRight == null) {
        break missingId;
      }

      id = R.id.cl_layout;
      ConstraintLayout clLayout = ViewBindings.findChildViewById(rootView, id);
      if (clLayout == null) {
        break missingId;
      }

      // The root is cast here, after three lookups have succeeded; if the root is not a
      // ConstraintLayout, this throws ClassCastException, not the missing-id exception.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.img_check;
      ImageView imgCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCheck == null) {
        break missingId;
      }

      id = R.id.iv_manual_sort;
      AppCompatImageView ivManualSort = ViewBindings.findChildViewById(rootView, id);
      if (ivManualSort == null) {
        break missingId;
      }

      id = R.id.iv_model_select;
      AppCompatImageView ivModelSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivModelSelect == null) {
        break missingId;
      }

      id = R.id.iv_prompt;
      ImageView ivPrompt = ViewBindings.findChildViewById(rootView, id);
      if (ivPrompt == null) {
        break missingId;
      }

      id = R.id.iv_search;
      AppCompatImageView ivSearch = ViewBindings.findChildViewById(rootView, id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.iv_tb_right;
      AppCompatImageView ivTbRight = ViewBindings.findChildViewById(rootView, id);
      if (ivTbRight == null) {
        break missingId;
      }

      id = R.id.layout_ad_view;
      // Fetched as a plain View, so its type is only enforced by the nested bind, which casts it
      // to LinearLayoutCompat.
      View layoutAdView = ViewBindings.findChildViewById(rootView, id);
      if (layoutAdView == null) {
        break missingId;
      }
      // The nested bind looks up llc_ad_close and tv_ad_context under layoutAdView; if either is
      // missing, it throws its own NullPointerException naming that inner id. Nothing catches it,
      // so the remaining views below are never checked.
      DmAdViewLayoutBinding binding_layoutAdView = DmAdViewLayoutBinding.bind(layoutAdView);

      id = R.id.layout_notice_prompt;
      // Fetched as a plain View with no further checks, so any view class with this id is
      // accepted.
      View layoutNoticePrompt = ViewBindings.findChildViewById(rootView, id);
      if (layoutNoticePrompt == null) {
        break missingId;
      }

      id = R.id.ll_tb_title;
      LinearLayout llTbTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTbTitle == null) {
        break missingId;
      }

      id = R.id.rl_manual_sort;
      RelativeLayout rlManualSort = ViewBindings.findChildViewById(rootView, id);
      if (rlManualSort == null) {
        break missingId;
      }

      id = R.id.rl_model_select;
      RelativeLayout rlModelSelect = ViewBindings.findChildViewById(rootView, id);
      if (rlModelSelect == null) {
        break missingId;
      }

      id = R.id.rl_network_tip;
      RelativeLayout rlNetworkTip = ViewBindings.findChildViewById(rootView, id);
      if (rlNetworkTip == null) {
        break missingId;
      }

      id = R.id.rl_tb;
      RelativeLayout rlTb = ViewBindings.findChildViewById(rootView, id);
      if (rlTb == null) {
        break missingId;
      }

      id = R.id.rl_tip;
      RelativeLayout rlTip = ViewBindings.findChildViewById(rootView, id);
      if (rlTip == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      // A match here must be a TabLayout; an id on a view of another class fails with
      // ClassCastException.
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tab_viewpager;
      // A match here must be a NoScrollViewPager; a plain ViewPager with this id fails the cast.
      NoScrollViewPager tabViewpager = ViewBindings.findChildViewById(rootView, id);
      if (tabViewpager == null) {
        break missingId;
      }

      id = R.id.txt_network_tip;
      StringTextView txtNetworkTip = ViewBindings.findChildViewById(rootView, id);
      if (txtNetworkTip == null) {
        break missingId;
      }

      // The root is cast again and passed both as rootView and as clRoot, so getRoot and clRoot
      // return one object.
      return new DmFragmentDeviceHomeManagerBinding((ConstraintLayout) rootView, btnSearchRight,
          btnTbRight, clLayout, clRoot, imgCheck, ivManualSort, ivModelSelect, ivPrompt, ivSearch,
          ivTbRight, binding_layoutAdView, layoutNoticePrompt, llTbTitle, rlManualSort,
          rlModelSelect, rlNetworkTip, rlTb, rlTip, tabLayout, tabViewpager, txtNetworkTip);
    }
    // This is reached only by a break, so id names the first view in lookup order that was absent;
    // e.g. if rl_tip and txt_network_tip are both absent, only rl_tip is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
