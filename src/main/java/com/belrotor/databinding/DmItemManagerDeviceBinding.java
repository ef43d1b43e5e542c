/*
 * Gives typed access to the views of the dm_item_manager_device layout, whose root must be a
 * LinearLayout. Either inflate overload inflates that layout resource, optionally adds the result
 * to a parent, and hands the root to bind. bind looks up each required child by id in a fixed
 * order and stops at the first one it cannot find, throwing with that view's resource name. When
 * every lookup succeeds, bind passes the root and all found children to the private constructor,
 * which stores them in final fields. Instances can only come out of bind, so the non-null fields
 * rely on its checks.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.belrotor.widget.BatteryView;
import com.dranonix.bclstring.StringTextView;

/**
 * Callers read the public final fields directly. Each field is filled once by the constructor and
 * never reassigned, so a binding stays tied to the one view tree it was built from.
 */
public final class DmItemManagerDeviceBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind stores the same object in llItem, so both fields point at one
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared with the custom BatteryView type. The lookup in bind fails with a ClassCastException,
   * not a missing-view error, if the view with this id is of another class.
   */
  @NonNull
  public final BatteryView batteryView;

  @NonNull
  public final ConstraintLayout clRealplay;

  @NonNull
  public final FrameLayout flAdContent;

  @NonNull
  public final AppCompatImageView imgAutoSearchOne;

  @NonNull
  public final AppCompatImageView imgDevPlayOrStop;

  @NonNull
  public final ImageView imgManagerDeviceNormal;

  @NonNull
  public final AppCompatImageView imgStartPlay;

  @NonNull
  public final ImageView ivBatteryPowerCharging;

  @NonNull
  public final AppCompatImageView ivDevConnectType;

  @NonNull
  public final AppCompatImageView ivDevShareState;

  @NonNull
  public final AppCompatImageView ivDevType;

  @NonNull
  public final AppCompatImageView ivDeviceCloudState;

  @NonNull
  public final ImageView ivShutDown;

  @NonNull
  public final ImageView ivWifiOr4gSignalLevel;

  @NonNull
  public final LinearLayout llAdContent;

  @NonNull
  public final LinearLayout llConnect;

  @NonNull
  public final LinearLayout llDevConfig;

  @NonNull
  public final LinearLayout llDevGetIp;

  @NonNull
  public final LinearLayout llDevMore;

  @NonNull
  public final LinearLayout llDevPlayBack;

  @NonNull
  public final LinearLayout llDevPlayOrStop;

  @NonNull
  public final LinearLayout llDevShare;

  @NonNull
  public final LinearLayout llDevUpdate;

  @NonNull
  public final LinearLayout llDeviceOffline;

  /**
   * Unlike the other children, this field is not found by id. It is the root view itself cast to
   * LinearLayout, so llItem == getRoot() always holds.
   */
  @NonNull
  public final LinearLayout llItem;

  @NonNull
  public final LinearLayout llNoNetwork;

  @NonNull
  public final LinearLayout llOperateEmpty;

  @NonNull
  public final LinearLayout llRealPlayMaskLayer;

  /**
   * Declared as LinearLayout, so the view with id rl_bottom_menu in the layout must be a
   * LinearLayout. If it is a different class, the generic lookup in bind throws a
   * ClassCastException when it assigns the result.
   */
  @NonNull
  public final LinearLayout rlBottomMenu;

  @NonNull
  public final RelativeLayout rlDevName;

  @NonNull
  public final LinearLayout rlDeviceBatteryWifi;

  @NonNull
  public final LinearLayout rlDeviceCloudState;

  @NonNull
  public final LinearLayout rlDeviceFocusUpdate;

  @NonNull
  public final LinearLayout rlDeviceHasShutdown;

  @NonNull
  public final LinearLayout rlDeviceWifiAp;

  @NonNull
  public final RelativeLayout rlFullScreen;

  @NonNull
  public final RelativeLayout rlHideDevMore;

  @NonNull
  public final RelativeLayout rlRealplay;

  @NonNull
  public final RelativeLayout rlStartPlay;

  @NonNull
  public final RelativeLayout rlTitleMenu;

  @NonNull
  public final LinearLayout rlToFront;

  /**
   * The StringTextView fields are looked up in bind after all the layout containers. Their order
   * there only decides which missing id gets reported first.
   */
  @NonNull
  public final StringTextView tvDevConfig;

  @NonNull
  public final StringTextView tvDevMore;

  @NonNull
  public final StringTextView tvDevPlayBack;

  @NonNull
  public final StringTextView tvDevShare;

  @NonNull
  public final StringTextView tvDevUpdate;

  @NonNull
  public final StringTextView tvDeviceCloudState;

  @NonNull
  public final StringTextView txtDevName;

  @NonNull
  public final StringTextView txtDevOfflineReason;

  @NonNull
  public final StringTextView txtDevOfflineReasonDetail;

  @NonNull
  public final StringTextView txtPlayOrStop;

  @NonNull
  public final StringTextView videoplayChanlRetryState;

  /**
   * Typed as plain View, so any widget class carrying the view_line id passes the lookup. No cast
   * failure is possible for this field or vwAdView.
   */
  @NonNull
  public final View viewLine;

  @NonNull
  public final View vwAdView;

  /**
   * Parameter order must match the argument list of the single call in bind. Swapping two
   * parameters of the same type would compile but bind the wrong views.
   */
  private DmItemManagerDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull BatteryView batteryView, @NonNull ConstraintLayout clRealplay,
      @NonNull FrameLayout flAdContent, @NonNull AppCompatImageView imgAutoSearchOne,
      @NonNull AppCompatImageView imgDevPlayOrStop, @NonNull ImageView imgManagerDeviceNormal,
      @NonNull AppCompatImageView imgStartPlay, @NonNull ImageView ivBatteryPowerCharging,
      @NonNull AppCompatImageView ivDevConnectType, @NonNull AppCompatImageView ivDevShareState,
      @NonNull AppCompatImageView ivDevType, @NonNull AppCompatImageView ivDeviceCloudState,
      @NonNull ImageView ivShutDown, @NonNull ImageView ivWifiOr4gSignalLevel,
      @NonNull LinearLayout llAdContent, @NonNull LinearLayout llConnect,
      @NonNull LinearLayout llDevConfig, @NonNull LinearLayout llDevGetIp,
      @NonNull LinearLayout llDevMore, @NonNull LinearLayout llDevPlayBack,
      @NonNull LinearLayout llDevPlayOrStop, @NonNull LinearLayout llDevShare,
      @NonNull LinearLayout llDevUpdate, @NonNull LinearLayout llDeviceOffline,
      @NonNull LinearLayout llItem, @NonNull LinearLayout llNoNetwork,
      @NonNull LinearLayout llOperateEmpty, @NonNull LinearLayout llRealPlayMaskLayer,
      @NonNull LinearLayout rlBottomMenu, @NonNull RelativeLayout rlDevName,
      @NonNull LinearLayout rlDeviceBatteryWifi, @NonNull LinearLayout rlDeviceCloudState,
      @NonNull LinearLayout rlDeviceFocusUpdate, @NonNull LinearLayout rlDeviceHasShutdown,
      @NonNull LinearLayout rlDeviceWifiAp, @NonNull RelativeLayout rlFullScreen,
      @NonNull RelativeLayout rlHideDevMore, @NonNull RelativeLayout rlRealplay,
      @NonNull RelativeLayout rlStartPlay, @NonNull RelativeLayout rlTitleMenu,
      @NonNull LinearLayout rlToFront, @NonNull StringTextView tvDevConfig,
      @NonNull StringTextView tvDevMore, @NonNull StringTextView tvDevPlayBack,
      @NonNull StringTextView tvDevShare, @NonNull StringTextView tvDevUpdate,
      @NonNull StringTextView tvDeviceCloudState, @NonNull StringTextView txtDevName,
      @NonNull StringTextView txtDevOfflineReason, @NonNull StringTextView txtDevOfflineReasonDetail,
      @NonNull StringTextView txtPlayOrStop, @NonNull StringTextView videoplayChanlRetryState,
      @NonNull View viewLine, @NonNull View vwAdView) {
    // The constructor stores the arguments without checking them. The @NonNull guarantee holds
    // only because bind rejects null lookups before it gets here.
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.clRealplay = clRealplay;
    this.flAdContent = flAdContent;
    this.imgAutoSearchOne = imgAutoSearchOne;
    this.imgDevPlayOrStop = imgDevPlayOrStop;
    this.imgManagerDeviceNormal = imgManagerDeviceNormal;
    this.imgStartPlay = imgStartPlay;
    this.ivBatteryPowerCharging = ivBatteryPowerCharging;
    this.ivDevConnectType = ivDevConnectType;
    this.ivDevShareState = ivDevShareState;
    this.ivDevType = ivDevType;
    this.ivDeviceCloudState = ivDeviceCloudState;
    this.ivShutDown = ivShutDown;
    this.ivWifiOr4gSignalLevel = ivWifiOr4gSignalLevel;
    this.llAdContent = llAdContent;
    this.llConnect = llConnect;
    this.llDevConfig = llDevConfig;
    this.llDevGetIp = llDevGetIp;
    this.llDevMore = llDevMore;
    this.llDevPlayBack = llDevPlayBack;
    this.llDevPlayOrStop = llDevPlayOrStop;
    this.llDevShare = llDevShare;
    this.llDevUpdate = llDevUpdate;
    this.llDeviceOffline = llDeviceOffline;
    this.llItem = llItem;
    this.llNoNetwork = llNoNetwork;
    this.llOperateEmpty = llOperateEmpty;
    this.llRealPlayMaskLayer = llRealPlayMaskLayer;
    this.rlBottomMenu = rlBottomMenu;
    this.rlDevName = rlDevName;
    this.rlDeviceBatteryWifi = rlDeviceBatteryWifi;
    this.rlDeviceCloudState = rlDeviceCloudState;
    this.rlDeviceFocusUpdate = rlDeviceFocusUpdate;
    this.rlDeviceHasShutdown = rlDeviceHasShutdown;
    this.rlDeviceWifiAp = rlDeviceWifiAp;
    this.rlFullScreen = rlFullScreen;
    this.rlHideDevMore = rlHideDevMore;
    this.rlRealplay = rlRealplay;
    this.rlStartPlay = rlStartPlay;
    this.rlTitleMenu = rlTitleMenu;
    this.rlToFront = rlToFront;
    this.tvDevConfig = tvDevConfig;
    this.tvDevMore = tvDevMore;
    this.tvDevPlayBack = tvDevPlayBack;
    this.tvDevShare = tvDevShare;
    this.tvDevUpdate = tvDevUpdate;
    this.tvDeviceCloudState = tvDeviceCloudState;
    this.txtDevName = txtDevName;
    this.txtDevOfflineReason = txtDevOfflineReason;
    this.txtDevOfflineReasonDetail = txtDevOfflineReasonDetail;
    this.txtPlayOrStop = txtPlayOrStop;
    this.videoplayChanlRetryState = videoplayChanlRetryState;
    this.viewLine = viewLine;
    this.vwAdView = vwAdView;
  }

  /**
   * Satisfies ViewBinding by exposing the root with its concrete LinearLayout type, so callers
   * need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and false. Without a parent, LayoutInflater cannot build the root's
   * layout parameters from its XML layout attributes. Callers that need those attributes should
   * use the three-argument overload with a real parent.
   */
  @NonNull
  public static DmItemManagerDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A non-null parent lets the inflater build the root's layout parameters for that parent type,
   * even when attachToParent is false.
   */
  @NonNull
  public static DmItemManagerDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater, so the call returns the inflated root rather than the
    // parent. bind must receive the layout's own root, not the container.
    View root = inflater.inflate(R.layout.dm_item_manager_device, parent, false);
    // Attaching is done by hand after inflation. Calling this overload with attachToParent true
    // and a null parent ends in a NullPointerException on the next line.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind also runs when the root was attached. Any missing-view exception therefore leaves the
    // new root already added to the parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout that contains every required id among its descendants. A
   * missing id makes this method throw NullPointerException. A non-LinearLayout root throws
   * ClassCastException at the llItem cast, but only if the lookups before that cast all succeed.
   */
  @NonNull
  public static DmItemManagerDeviceBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup currently being tried. After a break it still names the
    // view that failed, and the code after the labelled block reports it.
    int id;
    // Every break leaves this labelled block and skips the return at its end, so control falls
    // through to the exception below. The only way to finish normally is to pass all lookups in
    // order.
    missingId: {
      id = R.id.battery_view;
      // ViewBindings.findChildViewById searches rootView's descendants for the id and returns null
      // when none matches. The generic result is cast to the declared type as it is assigned.
      BatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      // The lookups are independent searches over the same tree. Their sequence only affects which
      // missing view gets reported when several are absent.
      id = R.id.cl_realplay;
      ConstraintLayout clRealplay = ViewBindings.findChildViewById(rootView, id);
      if (clRealplay == null) {
        break missingId;
      }

      id = R.id.fl_ad_content;
      FrameLayout flAdContent = ViewBindings.findChildViewById(rootView, id);
      if (flAdContent == null) {
        break missingId;
      }

      id = R.id.img_auto_search_one;
      AppCompatImageView imgAutoSearchOne = ViewBindings.findChildViewById(rootView, id);
      if (imgAutoSearchOne == null) {
        break missingId;
      }

      id = R.id.img_dev_play_or_stop;
      AppCompatImageView imgDevPlayOrStop = ViewBindings.findChildViewById(rootView, id);
      if (imgDevPlayOrStop == null) {
        break missingId;
      }

      id = R.id.img_manager_device_normal;
      ImageView imgManagerDeviceNormal = ViewBindings.findChildViewById(rootView, id);
      if (imgManagerDeviceNormal == null) {
        break missingId;
      }

      id = R.id.img_start_play;
      AppCompatImageView imgStartPlay = ViewBindings.findChildViewById(rootView, id);
      if (imgStartPlay == null) {
        break missingId;
      }

      id = R.id.iv_battery_power_charging;
      ImageView ivBatteryPowerCharging = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryPowerCharging == null) {
        break missingId;
      }

      id = R.id.iv_dev_connect_type;
      AppCompatImageView ivDevConnectType = ViewBindings.findChildViewById(rootView, id);
      if (ivDevConnectType == null) {
        break missingId;
      }

      id = R.id.iv_dev_share_state;
      AppCompatImageView ivDevShareState = ViewBindings.findChildViewById(rootView, id);
      if (ivDevShareState == null) {
        break missingId;
      }

      id = R.id.iv_dev_type;
      AppCompatImageView ivDevType = ViewBindings.findChildViewById(rootView, id);
      if (ivDevType == null) {
        break missingId;
      }

      id = R.id.iv_device_cloud_state;
      AppCompatImageView ivDeviceCloudState = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceCloudState == null) {
        break missingId;
      }

      id = R.id.iv_shut_down;
      ImageView ivShutDown = ViewBindings.findChildViewById(rootView, id);
      if (ivShutDown == null) {
        break missingId;
      }

      id = R.id.iv_wifi_or_4g_signal_level;
      ImageView ivWifiOr4gSignalLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiOr4gSignalLevel == null) {
        break missingId;
      }

      // The layout is expected to hold both ll_ad_content and fl_ad_content, found earlier. Each
      // must exist separately, because either one missing aborts the binding.
      id = R.id.ll_ad_content;
      LinearLayout llAdContent = ViewBindings.findChildViewById(rootView, id);
      if (llAdContent == null) {
        break missingId;
      }

      id = R.id.ll_connect;
      LinearLayout llConnect = ViewBindings.findChildViewById(rootView, id);
      if (llConnect == null) {
        break missingId;
      }

      id = R.id.ll_dev_config;
      LinearLayout llDevConfig = ViewBindings.findChildViewById(rootView, id);
      if (llDevConfig == null) {
        break missingId;
      }

      id = R.id.ll_dev_get_ip;
      LinearLayout llDevGetIp = ViewBindings.findChildViewById(rootView, id);
      if (llDevGetIp == null) {
        break missingId;
      }

      id = R.id.ll_dev_more;
      LinearLayout llDevMore = ViewBindings.findChildViewById(rootView, id);
      if (llDevMore == null) {
        break missingId;
      }

      id = R.id.ll_dev_play_back;
      LinearLayout llDevPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (llDevPlayBack == null) {
        break missingId;
      }

      id = R.id.ll_dev_play_or_stop;
      LinearLayout llDevPlayOrStop = ViewBindings.findChildViewById(rootView, id);
      if (llDevPlayOrStop == null) {
        break missingId;
      }

      id = R.id.ll_dev_share;
      LinearLayout llDevShare = ViewBindings.findChildViewById(rootView, id);
      if (llDevShare == null) {
        break missingId;
      }

      id = R.id.ll_dev_update;
      LinearLayout llDevUpdate = ViewBindings.findChildViewById(rootView, id);
      if (llDevUpdate == null) {
        break missingId;
      }

      // Last lookup before llItem. If all ids up to here exist but the root is not a LinearLayout,
      // the cast on the next line throws a ClassCastException instead of the missing-view error.
      id = R.id.ll_device_offline;
      LinearLayout llDeviceOffline = ViewBindings.findChildViewById(rootView, id);
      if (llDeviceOffline == null) {
        break missingId;
      }

      // No null check is needed because the root is never null here, having already been searched.
      // The cast is the only way this step can fail.
      LinearLayout llItem = (LinearLayout) rootView;

      id = R.id.ll_no_network;
      LinearLayout llNoNetwork = ViewBindings.findChildViewById(rootView, id);
      if (llNoNetwork == null) {
        break missingId;
      }

      id = R.id.ll_operate_empty;
      LinearLayout llOperateEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llOperateEmpty == null) {
        break missingId;
      }

      id = R.id.ll_real_play_mask_layer;
      LinearLayout llRealPlayMaskLayer = ViewBindings.findChildViewById(rootView, id);
      if (llRealPlayMaskLayer == null) {
        break missingId;
      }

      // From here the rl_ ids are checked against the field types, which mix LinearLayout and
      // RelativeLayout. Each view's class in the layout must match its declared type.
      id = R.id.rl_bottom_menu;
      LinearLayout rlBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomMenu == null) {
        break missingId;
      }

      id = R.id.rl_dev_name;
      RelativeLayout rlDevName = ViewBindings.findChildViewById(rootView, id);
      if (rlDevName == null) {
        break missingId;
      }

      id = R.id.rl_device_battery_wifi;
      LinearLayout rlDeviceBatteryWifi = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceBatteryWifi == null) {
        break missingId;
      }

      id = R.id.rl_device_cloud_state;
      LinearLayout rlDeviceCloudState = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceCloudState == null) {
        break missingId;
      }

      id = R.id.rl_device_focus_update;
      LinearLayout rlDeviceFocusUpdate = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceFocusUpdate == null) {
        break missingId;
      }

      id = R.id.rl_device_has_shutdown;
      LinearLayout rlDeviceHasShutdown = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceHasShutdown == null) {
        break missingId;
      }

      id = R.id.rl_device_wifi_ap;
      LinearLayout rlDeviceWifiAp = ViewBindings.findChildViewById(rootView, id);
      if (rlDeviceWifiAp == null) {
        break missingId;
      }

      id = R.id.rl_full_screen;
      RelativeLayout rlFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (rlFullScreen == null) {
        break missingId;
      }

      id = R.id.rl_hide_dev_more;
      RelativeLayout rlHideDevMore = ViewBindings.findChildViewById(rootView, id);
      if (rlHideDevMore == null) {
        break missingId;
      }

      id = R.id.rl_realplay;
      RelativeLayout rlRealplay = ViewBindings.findChildViewById(rootView, id);
      if (rlRealplay == null) {
        break missingId;
      }

      id = R.id.rl_start_play;
      RelativeLayout rlStartPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlStartPlay == null) {
        break missingId;
      }

      id = R.id.rl_title_menu;
      RelativeLayout rlTitleMenu = ViewBindings.findChildViewById(rootView, id);
      if (rlTitleMenu == null) {
        break missingId;
      }

      id = R.id.rl_to_front;
      LinearLayout rlToFront = ViewBindings.findChildViewById(rootView, id);
      if (rlToFront == null) {
        break missingId;
      }

      // The text views are searched after all containers. A missing text label is only reported
      // once every earlier id has been found.
      id = R.id.tv_dev_config;
      StringTextView tvDevConfig = ViewBindings.findChildViewById(rootView, id);
      if (tvDevConfig == null) {
        break missingId;
      }

      id = R.id.tv_dev_more;
      StringTextView tvDevMore = ViewBindings.findChildViewById(rootView, id);
      if (tvDevMore == null) {
        break missingId;
      }

      id = R.id.tv_dev_play_back;
      StringTextView tvDevPlayBack = ViewBindings.findChildViewById(rootView, id);
      if (tvDevPlayBack == null) {
        break missingId;
      }

      id = R.id.tv_dev_share;
      StringTextView tvDevShare = ViewBindings.findChildViewById(rootView, id);
      if (tvDevShare == null) {
        break missingId;
      }

      id = R.id.tv_dev_update;
      StringTextView tvDevUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvDevUpdate == null) {
        break missingId;
      }

      id = R.id.tv_device_cloud_state;
      StringTextView tvDeviceCloudState = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceCloudState == null) {
        break missingId;
      }

      id = R.id.txt_dev_name;
      StringTextView txtDevName = ViewBindings.findChildViewById(rootView, id);
      if (txtDevName == null) {
        break missingId;
      }

      id = R.id.txt_dev_offline_reason;
      StringTextView txtDevOfflineReason = ViewBindings.findChildViewById(rootView, id);
      if (txtDevOfflineReason == null) {
        break missingId;
      }

      id = R.id.txt_dev_offline_reason_detail;
      StringTextView txtDevOfflineReasonDetail = ViewBindings.findChildViewById(rootView, id);
      if (txtDevOfflineReasonDetail == null) {
        break missingId;
      }

      id = R.id.txt_play_or_stop;
      StringTextView txtPlayOrStop = ViewBindings.findChildViewById(rootView, id);
      if (txtPlayOrStop == null) {
        break missingId;
      }

      // Typed as StringTextView like the other labels. A plain TextView with this id would fail
      // the assignment cast rather than the null check.
      id = R.id.videoplay_chanl_retry_state;
      StringTextView videoplayChanlRetryState = ViewBindings.findChildViewById(rootView, id);
      if (videoplayChanlRetryState == null) {
        break missingId;
      }

      // The null check is still needed even though the type is plain View, because the id may be
      // missing from the layout.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Final lookup. Passing this check is the only path that reaches the constructor call.
      id = R.id.vw_ad_view;
      View vwAdView = ViewBindings.findChildViewById(rootView, id);
      if (vwAdView == null) {
        break missingId;
      }

      // rootView is cast to LinearLayout again for the root field. This cannot fail here because
      // the same cast already succeeded for llItem.
      return new DmItemManagerDeviceBinding((LinearLayout) rootView, batteryView, clRealplay,
          flAdContent, imgAutoSearchOne, imgDevPlayOrStop, imgManagerDeviceNormal, imgStartPlay,
          ivBatteryPowerCharging, ivDevConnectType, ivDevShareState, ivDevType, ivDeviceCloudState,
          ivShutDown, ivWifiOr4gSignalLevel, llAdContent, llConnect, llDevConfig, llDevGetIp,
          llDevMore, llDevPlayBack, llDevPlayOrStop, llDevShare, llDevUpdate, llDeviceOffline,
          llItem, llNoNetwork, llOperateEmpty, llRealPlayMaskLayer, rlBottomMenu, rlDevName,
          rlDeviceBatteryWifi, rlDeviceCloudState, rlDeviceFocusUpdate, rlDeviceHasShutdown,
          rlDeviceWifiAp, rlFullScreen, rlHideDevMore, rlRealplay, rlStartPlay, rlTitleMenu,
          rlToFront, tvDevConfig, tvDevMore, tvDevPlayBack, tvDevShare, tvDevUpdate,
          tvDeviceCloudState, txtDevName, txtDevOfflineReason, txtDevOfflineReasonDetail,
          txtPlayOrStop, videoplayChanlRetryState, viewLine, vwAdView);
    }
    // getResourceName turns the failed id into the form package:type/entry. For example, if only
    // fl_ad_content is absent, battery_view and cl_realplay pass, id holds R.id.fl_ad_content, and
    // the text ends with id/fl_ad_content.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException, not an IllegalStateException. Callers
    // catching missing-layout errors must catch that type, and the message carries the resource
    // name built above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
