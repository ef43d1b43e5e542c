/*
 * Wraps the dm_ad_view_layout layout in a typed holder. inflate builds the view tree and passes
 * its root to bind. bind looks up llc_ad_close and tv_ad_context and stores them, with the root,
 * in final fields. A failed lookup throws before any instance exists, so a returned binding never
 * holds a null field.
 */
package com.belrotor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belrotor.R;
import com.dranonix.bclstring.StringTextView;

public final class DmAdViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final LinearLayoutCompat llcAdClose;

  @NonNull
  public final StringTextView tvAdContext;

  private DmAdViewLayoutBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull LinearLayoutCompat llcAdClose, @NonNull StringTextView tvAdContext) {
    this.rootView = rootView;
    this.llcAdClose = llcAdClose;
    this.tvAdContext = tvAdContext;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static DmAdViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DmAdViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root, which bind needs; the
    // parent still supplies layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.dm_ad_view_layout, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DmAdViewLayoutBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out to report its id.
    int id;
    missingId: {
      id = R.id.llc_ad_close;
      LinearLayoutCompat llcAdClose = ViewBindings.findChildViewById(rootView, id);
      if (llcAdClose == null) {
        break missingId;
      }

      id = R.id.tv_ad_context;
      StringTextView tvAdContext = ViewBindings.findChildViewById(rootView, id);
      if (tvAdContext == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayoutCompat.
      return new DmAdViewLayoutBinding((LinearLayoutCompat) rootView, llcAdClose, tvAdContext);
    }
    // id still holds the lookup that failed, e.g. tv_ad_context when only llc_ad_close was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
