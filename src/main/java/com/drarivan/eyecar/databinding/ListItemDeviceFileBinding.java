/*
 * Gives typed access to the thirteen views of the list_item_device_file layout, including the
 * RelativeLayout root exposed as layoutRoot. Each inflate overload inflates the layout and defers
 * to bind, which looks up the twelve child views by id in a fixed order, stops at the first one
 * that is absent and throws NullPointerException naming it. Only when all twelve are found does it
 * call the private constructor, so every field of a returned instance is non-null and final.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuLinearLayoutButton;

public final class ListItemDeviceFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LuLinearLayoutButton btnDelete;

  @NonNull
  public final LuLinearLayoutButton btnDownload;

  @NonNull
  public final LuLinearLayoutButton btnLock;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final ImageView ivVideoFlag;

  /**
   * Not a child lookup: bind fills it with the root view, so it is identical to getRoot().
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final ProgressBar progressbar;

  /**
   * A separate RelativeLayout found among the children, distinct from layoutRoot.
   */
  @NonNull
  public final RelativeLayout rlTool;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvState;

  private ListItemDeviceFileBinding(@NonNull RelativeLayout rootView,
      @NonNull LuLinearLayoutButton btnDelete, @NonNull LuLinearLayoutButton btnDownload,
      @NonNull LuLinearLayoutButton btnLock, @NonNull ImageView ivCheck,
      @NonNull ImageView ivPreview, @NonNull ImageView ivVideoFlag,
      @NonNull RelativeLayout layoutRoot, @NonNull LinearLayout llTop,
      @NonNull ProgressBar progressbar, @NonNull RelativeLayout rlTool, @NonNull TextView tvName,
      @NonNull TextView tvSize, @NonNull TextView tvState) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnDownload = btnDownload;
    this.btnLock = btnLock;
    this.ivCheck = ivCheck;
    this.ivPreview = ivPreview;
    this.ivVideoFlag = ivVideoFlag;
    this.layoutRoot = layoutRoot;
    this.llTop = llTop;
    this.progressbar = progressbar;
    this.rlTool = rlTool;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): no parent, no attachment.
   */
  @NonNull
  public static ListItemDeviceFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemDeviceFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params at this step; the root is added afterwards
    // only when attachToParent is true, which with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.list_item_device_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemDeviceFileBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run from btn_delete to tv_state; if, say, iv_video_flag is absent, the five views
    // already found are dropped and the error names iv_video_flag without checking the rest.
    missingId: {
      id = R.id.btn_delete;
      LuLinearLayoutButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_download;
      LuLinearLayoutButton btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.btn_lock;
      LuLinearLayoutButton btnLock = ViewBindings.findChildViewById(rootView, id);
      if (btnLock == null) {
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

      id = R.id.iv_video_flag;
      ImageView ivVideoFlag = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFlag == null) {
        break missingId;
      }

      // The cast only runs once the first six lookups pass, and a root of another type then throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.progressbar;
      ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
      if (progressbar == null) {
        break missingId;
      }

      id = R.id.rl_tool;
      RelativeLayout rlTool = ViewBindings.findChildViewById(rootView, id);
      if (rlTool == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned non-null views, matching the non-null
      // contract of the fields.
      return new ListItemDeviceFileBinding((RelativeLayout) rootView, btnDelete, btnDownload,
          btnLock, ivCheck, ivPreview, ivVideoFlag, layoutRoot, llTop, progressbar, rlTool, tvName,
          tvSize, tvState);
    }
    // id still holds the failed lookup's value here, and getResourceName expands it to a full name
    // ending in, for example, id/tv_size.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
