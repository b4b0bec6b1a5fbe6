/*
 * Binds the list_item_general layout, whose RelativeLayout root is also exposed as layoutRoot. The
 * inflate overloads end in bind, which finds six child views by id in order and constructs the
 * instance only if none is missing; otherwise it throws NullPointerException naming the first
 * missing id.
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

public final class ListItemGeneralBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivNew;

  /**
   * Same object as rootView and getRoot(); it comes from casting the root, since findChildViewById
   * looks only below it.
   */
  @NonNull
  public final RelativeLayout layoutRoot;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so any view class with this id satisfies the lookup.
   */
  @NonNull
  public final View viewBottomLine;

  private ListItemGeneralBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivIcon, @NonNull ImageView ivNew, @NonNull RelativeLayout layoutRoot,
      @NonNull TextView tvDetail, @NonNull TextView tvTitle, @NonNull View viewBottomLine) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivIcon = ivIcon;
    this.ivNew = ivNew;
    this.layoutRoot = layoutRoot;
    this.tvDetail = tvDetail;
    this.tvTitle = tvTitle;
    this.viewBottomLine = viewBottomLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent, the root gets that parent's layout params but is attached only if
    // attachToParent is true; true with a null parent throws NullPointerException in addView.
    View root = inflater.inflate(R.layout.list_item_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemGeneralBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // iv_arrow, iv_icon and iv_new are checked before the root cast, and the text views and bottom
    // line after it; the first null ends the block.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_new;
      ImageView ivNew = ViewBindings.findChildViewById(rootView, id);
      if (ivNew == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, but only once the
      // three ImageView lookups have passed.
      RelativeLayout layoutRoot = (RelativeLayout) rootView;

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_bottom_line;
      View viewBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (viewBottomLine == null) {
        break missingId;
      }

      return new ListItemGeneralBinding((RelativeLayout) rootView, ivArrow, ivIcon, ivNew,
          layoutRoot, tvDetail, tvTitle, viewBottomLine);
    }
    // Builds the message from the full resource name, e.g. one ending in id/tv_detail when that
    // lookup was the first to fail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
