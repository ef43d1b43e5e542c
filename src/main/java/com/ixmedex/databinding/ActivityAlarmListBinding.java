/*
 * Gives typed, final references to the views of the alarm list layout, so callers need no per-view
 * lookups. Either inflate overload inflates R.layout.activity_alarm_list and hands the root to
 * bind, and a caller can also pass bind a root it inflated itself. bind looks up each required
 * child by id in a fixed order. It builds an instance through the private constructor only when
 * all of them are found, and throws otherwise. getRoot returns the same root that bind received.
 */
package com.ixmedex.databinding;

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

import com.ixmedex.R;
import com.dranonix.bclstring.StringTextView;

/**
 * Every field is final and set once by the private constructor, so bind is the only way to obtain
 * an instance.
 */
public final class ActivityAlarmListBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; bind casts whatever root it is given to
   * RelativeLayout, so the layout's top-level element must be of that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAlarmChildRead;

  @NonNull
  public final ImageView imgPicture;

  @NonNull
  public final ImageView imgRedpoint;

  @NonNull
  public final LinearLayout llAlarmChannel;

  @NonNull
  public final LinearLayout llAlarmDesc;

  @NonNull
  public final LinearLayout llAlarmHost;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout rlAlarmChildRead;

  @NonNull
  public final RelativeLayout rlAlarmList;

  @NonNull
  public final RelativeLayout rlAlarmPicture;

  /**
   * Declared as ConstraintLayout; because ViewBindings.findChildViewById is generic, the view
   * found under rl_alarm_time is cast to this type at its assignment in bind, and a view of
   * another type there fails with ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final ConstraintLayout rlAlarmTime;

  @NonNull
  public final RelativeLayout rlRedpoint;

  @NonNull
  public final StringTextView txtAlarmChannel;

  @NonNull
  public final StringTextView txtAlarmChannelContent;

  @NonNull
  public final StringTextView txtAlarmData;

  @NonNull
  public final StringTextView txtAlarmDesc;

  @NonNull
  public final StringTextView txtAlarmDescContent;

  @NonNull
  public final StringTextView txtAlarmHost;

  @NonNull
  public final StringTextView txtAlarmHostContent;

  @NonNull
  public final StringTextView txtAlarmTime;

  @NonNull
  public final StringTextView txtAlarmtype;

  @NonNull
  public final View viewBg;

  /**
   * Takes the views in the order bind found them and stores each without checks; the NonNull
   * markers hold because bind passes only views it has already tested against null.
   */
  private ActivityAlarmListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imgAlarmChildRead, @NonNull ImageView imgPicture,
      @NonNull ImageView imgRedpoint, @NonNull LinearLayout llAlarmChannel,
      @NonNull LinearLayout llAlarmDesc, @NonNull LinearLayout llAlarmHost,
      @NonNull LinearLayout llContent, @NonNull RelativeLayout rlAlarmChildRead,
      @NonNull RelativeLayout rlAlarmList, @NonNull RelativeLayout rlAlarmPicture,
      @NonNull ConstraintLayout rlAlarmTime, @NonNull RelativeLayout rlRedpoint,
      @NonNull StringTextView txtAlarmChannel, @NonNull StringTextView txtAlarmChannelContent,
      @NonNull StringTextView txtAlarmData, @NonNull StringTextView txtAlarmDesc,
      @NonNull StringTextView txtAlarmDescContent, @NonNull StringTextView txtAlarmHost,
      @NonNull StringTextView txtAlarmHostContent, @NonNull StringTextView txtAlarmTime,
      @NonNull StringTextView txtAlarmtype, @NonNull View viewBg) {
    this.rootView = rootView;
    this.imgAlarmChildRead = imgAlarmChildRead;
    this.imgPicture = imgPicture;
    this.imgRedpoint = imgRedpoint;
    this.llAlarmChannel = llAlarmChannel;
    this.llAlarmDesc = llAlarmDesc;
    this.llAlarmHost = llAlarmHost;
    this.llContent = llContent;
    this.rlAlarmChildRead = rlAlarmChildRead;
    this.rlAlarmList = rlAlarmList;
    this.rlAlarmPicture = rlAlarmPicture;
    this.rlAlarmTime = rlAlarmTime;
    this.rlRedpoint = rlRedpoint;
    this.txtAlarmChannel = txtAlarmChannel;
    this.txtAlarmChannelContent = txtAlarmChannelContent;
    this.txtAlarmData = txtAlarmData;
    this.txtAlarmDesc = txtAlarmDesc;
    this.txtAlarmDescContent = txtAlarmDescContent;
    this.txtAlarmHost = txtAlarmHost;
    this.txtAlarmHostContent = txtAlarmHostContent;
    this.txtAlarmTime = txtAlarmTime;
    this.txtAlarmtype = txtAlarmtype;
    this.viewBg = viewBg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root stands alone until the caller
   * places it, for example with setContentView(binding.getRoot()).
   */
  @NonNull
  public static ActivityAlarmListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlarmListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach. When attachToParent is true, the root is added to
    // parent just below, so parent must be non-null in that case. Passing parent still lets the
    // inflater create layout parameters for the root from it.
    View root = inflater.inflate(R.layout.activity_alarm_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAlarmListBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the id whose lookup
    // failed, which the error path turns into a resource name.
    int id;
    // Each step first assigns id, then searches the descendants of rootView; the first null leaves
    // the block at once, so later views are never looked up. For instance, if img_alarm_child_read
    // is present but img_picture is not, the break happens at the second check with id equal to
    // R.id.img_picture.
    missingId: {
      id = R.id.img_alarm_child_read;
      ImageView imgAlarmChildRead = ViewBindings.findChildViewById(rootView, id);
      if (imgAlarmChildRead == null) {
        break missingId;
      }

      id = R.id.img_picture;
      ImageView imgPicture = ViewBindings.findChildViewById(rootView, id);
      if (imgPicture == null) {
        break missingId;
      }

      id = R.id.img_redpoint;
      ImageView imgRedpoint = ViewBindings.findChildViewById(rootView, id);
      if (imgRedpoint == null) {
        break missingId;
      }

      id = R.id.ll_alarm_channel;
      LinearLayout llAlarmChannel = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmChannel == null) {
        break missingId;
      }

      id = R.id.ll_alarm_desc;
      LinearLayout llAlarmDesc = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmDesc == null) {
        break missingId;
      }

      id = R.id.ll_alarm_host;
      LinearLayout llAlarmHost = ViewBindings.findChildViewById(rootView, id);
      if (llAlarmHost == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.rl_alarm_child_read;
      RelativeLayout rlAlarmChildRead = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmChildRead == null) {
        break missingId;
      }

      id = R.id.rl_alarm_list;
      RelativeLayout rlAlarmList = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmList == null) {
        break missingId;
      }

      id = R.id.rl_alarm_picture;
      RelativeLayout rlAlarmPicture = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmPicture == null) {
        break missingId;
      }

      id = R.id.rl_alarm_time;
      ConstraintLayout rlAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (rlAlarmTime == null) {
        break missingId;
      }

      id = R.id.rl_redpoint;
      RelativeLayout rlRedpoint = ViewBindings.findChildViewById(rootView, id);
      if (rlRedpoint == null) {
        break missingId;
      }

      id = R.id.txt_alarm_channel;
      StringTextView txtAlarmChannel = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmChannel == null) {
        break missingId;
      }

      id = R.id.txt_alarm_channel_content;
      StringTextView txtAlarmChannelContent = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmChannelContent == null) {
        break missingId;
      }

      id = R.id.txt_alarm_data;
      StringTextView txtAlarmData = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmData == null) {
        break missingId;
      }

      id = R.id.txt_alarm_desc;
      StringTextView txtAlarmDesc = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmDesc == null) {
        break missingId;
      }

      id = R.id.txt_alarm_desc_content;
      StringTextView txtAlarmDescContent = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmDescContent == null) {
        break missingId;
      }

      id = R.id.txt_alarm_host;
      StringTextView txtAlarmHost = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmHost == null) {
        break missingId;
      }

      id = R.id.txt_alarm_host_content;
      StringTextView txtAlarmHostContent = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmHostContent == null) {
        break missingId;
      }

      id = R.id.txt_alarm_time;
      StringTextView txtAlarmTime = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmTime == null) {
        break missingId;
      }

      id = R.id.txt_alarmtype;
      StringTextView txtAlarmtype = ViewBindings.findChildViewById(rootView, id);
      if (txtAlarmtype == null) {
        break missingId;
      }

      // Typed as plain View, so any view class under view_bg is accepted.
      id = R.id.view_bg;
      View viewBg = ViewBindings.findChildViewById(rootView, id);
      if (viewBg == null) {
        break missingId;
      }

      // Reached only when all 22 lookups have succeeded. The cast of rootView happens here, after
      // the lookups, so a root that is not a RelativeLayout fails with ClassCastException only
      // once every child has been found.
      return new ActivityAlarmListBinding((RelativeLayout) rootView, imgAlarmChildRead, imgPicture,
          imgRedpoint, llAlarmChannel, llAlarmDesc, llAlarmHost, llContent, rlAlarmChildRead,
          rlAlarmList, rlAlarmPicture, rlAlarmTime, rlRedpoint, txtAlarmChannel,
          txtAlarmChannelContent, txtAlarmData, txtAlarmDesc, txtAlarmDescContent, txtAlarmHost,
          txtAlarmHostContent, txtAlarmTime, txtAlarmtype, viewBg);
    }
    // getResourceName maps the numeric id back to its package:type/name form so the exception
    // identifies the missing view; this local string does not clash with the label of the same
    // name because Java keeps labels in a separate namespace.
    String missingId = rootView.getResources().getResourceName(id);
    // The message uses the full resource name, for example "Missing required view with ID:
    // com.ixmedex:id/img_picture".
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
