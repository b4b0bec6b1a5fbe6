/*
 * Binds the activity_local_image_preview layout, exposing its custom album tool view and a
 * ViewPager under a RelativeLayout root. inflate builds the tree and hands it to bind. bind
 * requires both children and throws NullPointerException naming the first one that is absent.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuAlbumToolView;

public final class ActivityLocalImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LuAlbumToolView toolview;

  /**
   * This field is the plain androidx ViewPager class, not a custom pager subclass.
   */
  @NonNull
  public final ViewPager viewpager;

  private ActivityLocalImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull LuAlbumToolView toolview, @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.toolview = toolview;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalImagePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalImagePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the returned view is the layout root; attachment happens only
    // through the addView below, which throws NullPointerException if the flag is true and parent
    // is null.
    View root = inflater.inflate(R.layout.activity_local_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalImagePreviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // toolview is looked up first; if it is absent, viewpager is never checked and the message
    // names toolview.
    missingId: {
      id = R.id.toolview;
      LuAlbumToolView toolview = ViewBindings.findChildViewById(rootView, id);
      if (toolview == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when both children exist; the cast throws ClassCastException if the root is
      // not a RelativeLayout.
      return new ActivityLocalImagePreviewBinding((RelativeLayout) rootView, toolview, viewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
