/*
 * Holds typed references into the dm_dialog_wifi_battery layout, whose root is a RelativeLayout.
 * inflate builds the tree and passes its root to bind. bind resolves twelve child views by id in a
 * fixed order, adds the root itself as rlRoot, and hands all of them to the private constructor. A
 * binding exists only when every lookup succeeded; the first missing id ends bind with a
 * NullPointerException that names it. Beyond that, an instance keeps no other state and does
 * nothing but expose these fields and getRoot.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.belrotor.widget.BatteryView;
import com.dranonix.bclstring.StringTextView;

public final class DmDialogWifiBatteryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final BatteryView batteryView;

  @NonNull
  public final ConstraintLayout clBatteryLevelState;

  @NonNull
  public final ImageView ivBatteryPowerCharging;

  @NonNull
  public final ImageView ivWifiSignalLevel;

  @NonNull
  public final LinearLayout llBatteryInfo;

  @NonNull
  public final LinearLayout llWifiLevel;

  @NonNull
  public final RelativeLayout rlDialogCancel;

  /**
   * rlRoot is the same object as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final StringTextView tvBatteryLevel;

  @NonNull
  public final StringTextView tvBatteryState;

  @NonNull
  public final StringTextView tvDialogState;

  @NonNull
  public final StringTextView tvWifi4gTitle;

  @NonNull
  public final StringTextView tvWifiName;

  /**
   * Private so that instances only come from bind, after every view was found; each argument is
   * stored as given.
   */
  private DmDialogWifiBatteryBinding(@NonNull RelativeLayout rootView,
      @NonNull BatteryView batteryView, @NonNull ConstraintLayout clBatteryLevelState,
      @NonNull ImageView ivBatteryPowerCharging, @NonNull ImageView ivWifiSignalLevel,
      @NonNull LinearLayout llBatteryInfo, @NonNull LinearLayout llWifiLevel,
      @NonNull RelativeLayout rlDialogCancel, @NonNull RelativeLayout rlRoot,
      @NonNull StringTextView tvBatteryLevel, @NonNull StringTextView tvBatteryState,
      @NonNull StringTextView tvDialogState, @NonNull StringTextView tvWifi4gTitle,
      @NonNull StringTextView tvWifiName) {
    this.rootView = rootView;
    this.batteryView = batteryView;
    this.clBatteryLevelState = clBatteryLevelState;
    this.ivBatteryPowerCharging = ivBatteryPowerCharging;
    this.ivWifiSignalLevel = ivWifiSignalLevel;
    this.llBatteryInfo = llBatteryInfo;
    this.llWifiLevel = llWifiLevel;
    this.rlDialogCancel = rlDialogCancel;
    this.rlRoot = rlRoot;
    this.tvBatteryLevel = tvBatteryLevel;
    this.tvBatteryState = tvBatteryState;
    this.tvDialogState = tvDialogState;
    this.tvWifi4gTitle = tvWifi4gTitle;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DmDialogWifiBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmDialogWifiBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's root rather than the parent, which
    // is what bind must receive; the parent only provides layout params here.
    View root = inflater.inflate(R.layout.dm_dialog_wifi_battery, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmDialogWifiBatteryBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its id.
    int id;
    // Each step stores its id before the lookup, so on break the message below names exactly the
    // absent view; checking stops at the first miss, so later missing views go unreported.
    missingId: {
      id = R.id.battery_view;
      // findChildViewById searches under rootView and returns null when nothing has the id; a
      // match of a different class than the variable fails with ClassCastException here instead of
      // the missing-id message.
      BatteryView batteryView = ViewBindings.findChildViewById(rootView, id);
      if (batteryView == null) {
        break missingId;
      }

      id = R.id.cl_battery_level_state;
      ConstraintLayout clBatteryLevelState = ViewBindings.findChildViewById(rootView, id);
      if (clBatteryLevelState == null) {
        break missingId;
      }

      id = R.id.iv_battery_power_charging;
      ImageView ivBatteryPowerCharging = ViewBindings.findChildViewById(rootView, id);
      if (ivBatteryPowerCharging == null) {
        break missingId;
      }

      id = R.id.iv_wifi_signal_level;
      ImageView ivWifiSignalLevel = ViewBindings.findChildViewById(rootView, id);
      if (ivWifiSignalLevel == null) {
        break missingId;
      }

      id = R.id.ll_battery_info;
      LinearLayout llBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryInfo == null) {
        break missingId;
      }

      id = R.id.ll_wifi_level;
      LinearLayout llWifiLevel = ViewBindings.findChildViewById(rootView, id);
      if (llWifiLevel == null) {
        break missingId;
      }

      id = R.id.rl_dialog_cancel;
      RelativeLayout rlDialogCancel = ViewBindings.findChildViewById(rootView, id);
      if (rlDialogCancel == null) {
        break missingId;
      }

      // This cast runs only after the first seven lookups succeed, so a root that is not a
      // RelativeLayout throws ClassCastException at this point and not earlier.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.tv_battery_level;
      StringTextView tvBatteryLevel = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryLevel == null) {
        break missingId;
      }

      id = R.id.tv_battery_state;
      StringTextView tvBatteryState = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryState == null) {
        break missingId;
      }

      id = R.id.tv_dialog_state;
      StringTextView tvDialogState = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogState == null) {
        break missingId;
      }

      id = R.id.tv_wifi_4g_title;
      StringTextView tvWifi4gTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWifi4gTitle == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      StringTextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      // The root is cast again and passed twice, as rootView and as rlRoot, so both fields and
      // getRoot return the same view.
      return new DmDialogWifiBatteryBinding((RelativeLayout) rootView, batteryView,
          clBatteryLevelState, ivBatteryPowerCharging, ivWifiSignalLevel, llBatteryInfo, llWifiLevel,
          rlDialogCancel, rlRoot, tvBatteryLevel, tvBatteryState, tvDialogState, tvWifi4gTitle,
          tvWifiName);
    }
    // getResourceName turns the stored id into its full resource name for the message; e.g. if
    // only tv_wifi_name is absent, every earlier check passes and this reports tv_wifi_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
