/*
 * Binds the list_item_device_gps_file layout: inflate passes the inflated root to bind, which
 * finds the five child views by id and uses the RelativeLayout root itself as layoutRoot. An
 * instance is built only when all five were found; the first absent one aborts with its resource
 * name.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;

public final class ListItemDeviceGpsFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAccess;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivStart;

  /**
   * Identical to rootView; bind assigns the root here rather than searching for it.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView tvName;

  private ListItemDeviceGpsFileBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivAccess, @NonNull ImageView ivCheck, @NonNull ImageView ivPreview,
      @NonNull ImageView ivStart, @NonNull RelativeLayout layoutRoot, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivAccess = ivAccess;
    this.ivCheck = ivCheck;
    this.ivPreview = ivPreview;
    this.ivStart = ivStart;
    this.layoutRoot = layoutRoot;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the root unattached.
   */
  @NonNull
  public static ListItemDeviceGpsFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDeviceGpsFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False leaves attachment to the flag below; a non-null parent still supplies layout params,
    // while attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_device_gps_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDeviceGpsFileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Four ImageView lookups come before tv_name, so a layout lacking both iv_start and tv_name
    // reports iv_start.
    missingId: {
      id = R.id.iv_access;
      ImageView ivAccess = ViewBindings.findChildViewById(rootView, id);
      if (ivAccess == null) {
        break missingId;
      }

      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.iv_start;
      ImageView ivStart = ViewBindings.findChildViewById(rootView, id);
      if (ivStart == null) {
        break missingId;
      }

      // Runs only after the four ImageView lookups succeed; a root that is not a RelativeLayout
      // throws ClassCastException here.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new ListItemDeviceGpsFileBinding((RelativeLayout) rootView, ivAccess, ivCheck,
          ivPreview, ivStart, layoutRoot, tvName);
    }
    // The numeric id is turned into its full resource name for the exception, e.g. one ending in
    // id/iv_access when the first lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
