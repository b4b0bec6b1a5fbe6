/*
 * Binds the item_album_gird layout: the inflate overloads inflate it and hand the root to bind,
 * which fetches the five required children by id and builds the final-field instance only if all
 * were found. No public field aliases the root; it is reachable only through getRoot.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;

public final class ItemAlbumGirdBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView durationTextview;

  @NonNull
  public final TextView filetimeTextview;

  @NonNull
  public final ImageView previewImageview;

  @NonNull
  public final ImageView selectImageview;

  @NonNull
  public final ImageView videoFlagImageview;

  private ItemAlbumGirdBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView durationTextview, @NonNull TextView filetimeTextview,
      @NonNull ImageView previewImageview, @NonNull ImageView selectImageview,
      @NonNull ImageView videoFlagImageview) {
    this.rootView = rootView;
    this.durationTextview = durationTextview;
    this.filetimeTextview = filetimeTextview;
    this.previewImageview = previewImageview;
    this.selectImageview = selectImageview;
    this.videoFlagImageview = videoFlagImageview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment.
   */
  @NonNull
  public static ItemAlbumGirdBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumGirdBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params here; attaching is done by hand
    // below, and requesting it with a null parent throws NullPointerException from addView.
    View root = inflater.inflate(R.layout.item_album_gird, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumGirdBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A null from any lookup jumps past the return, and views after it are not looked up; e.g. a
    // missing preview_imageview stops the search before select_imageview.
    missingId: {
      id = R.id.duration_textview;
      TextView durationTextview = ViewBindings.findChildViewById(rootView, id);
      if (durationTextview == null) {
        break missingId;
      }

      id = R.id.filetime_textview;
      TextView filetimeTextview = ViewBindings.findChildViewById(rootView, id);
      if (filetimeTextview == null) {
        break missingId;
      }

      id = R.id.preview_imageview;
      ImageView previewImageview = ViewBindings.findChildViewById(rootView, id);
      if (previewImageview == null) {
        break missingId;
      }

      id = R.id.select_imageview;
      ImageView selectImageview = ViewBindings.findChildViewById(rootView, id);
      if (selectImageview == null) {
        break missingId;
      }

      id = R.id.video_flag_imageview;
      ImageView videoFlagImageview = ViewBindings.findChildViewById(rootView, id);
      if (videoFlagImageview == null) {
        break missingId;
      }

      // The cast is reached only after all five lookups succeeded; a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new ItemAlbumGirdBinding((ConstraintLayout) rootView, durationTextview,
          filetimeTextview, previewImageview, selectImageview, videoFlagImageview);
    }
    // getResourceName gives the full name of the failed id, e.g. one ending in
    // id/duration_textview, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
