/*
 * Binds the activity_device_file layout, whose root is a RelativeLayout, to typed fields. These
 * are a segment row, four custom segment items, a custom album tool view and a custom view pager.
 * inflate creates the tree and forwards it to bind. bind resolves the seven children in the order
 * ll_segment, then the four segments, toolview, viewpager. If any one is absent, no instance is
 * built and a NullPointerException naming it is thrown. Because the fields are final, an instance
 * cannot be pointed at a different tree.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuAlbumToolView;
import com.drarivan.eyecar.View.LuSegmentItemView;
import com.drarivan.eyecar.View.LuViewPager;

public final class ActivityDeviceFileBinding implements ViewBinding {
  /**
   * The root type here is RelativeLayout, so getRoot returns that type and bind casts to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llSegment;

  @NonNull
  public final LuSegmentItemView segmentGps;

  @NonNull
  public final LuSegmentItemView segmentLock;

  @NonNull
  public final LuSegmentItemView segmentPicture;

  @NonNull
  public final LuSegmentItemView segmentVideo;

  @NonNull
  public final LuAlbumToolView toolview;

  @NonNull
  public final LuViewPager viewpager;

  private ActivityDeviceFileBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llSegment, @NonNull LuSegmentItemView segmentGps,
      @NonNull LuSegmentItemView segmentLock, @NonNull LuSegmentItemView segmentPicture,
      @NonNull LuSegmentItemView segmentVideo, @NonNull LuAlbumToolView toolview,
      @NonNull LuViewPager viewpager) {
    this.rootView = rootView;
    this.llSegment = llSegment;
    this.segmentGps = segmentGps;
    this.segmentLock = segmentLock;
    this.segmentPicture = segmentPicture;
    this.segmentVideo = segmentVideo;
    this.toolview = toolview;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created without container layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that inflate returns the layout root itself; addView below
    // attaches it only when the caller asks.
    View root = inflater.inflate(R.layout.activity_device_file, parent, false);
    // Passing true together with a null parent fails with NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in the order written, and each assigns id first. A break therefore reports the
    // earliest absent view. For example, if segment_lock is absent, ll_segment and segment_gps are
    // found and the third check breaks with id equal to segment_lock.
    missingId: {
      id = R.id.ll_segment;
      LinearLayout llSegment = ViewBindings.findChildViewById(rootView, id);
      if (llSegment == null) {
        break missingId;
      }

      id = R.id.segment_gps;
      LuSegmentItemView segmentGps = ViewBindings.findChildViewById(rootView, id);
      if (segmentGps == null) {
        break missingId;
      }

      id = R.id.segment_lock;
      LuSegmentItemView segmentLock = ViewBindings.findChildViewById(rootView, id);
      if (segmentLock == null) {
        break missingId;
      }

      id = R.id.segment_picture;
      LuSegmentItemView segmentPicture = ViewBindings.findChildViewById(rootView, id);
      if (segmentPicture == null) {
        break missingId;
      }

      id = R.id.segment_video;
      LuSegmentItemView segmentVideo = ViewBindings.findChildViewById(rootView, id);
      if (segmentVideo == null) {
        break missingId;
      }

      id = R.id.toolview;
      LuAlbumToolView toolview = ViewBindings.findChildViewById(rootView, id);
      if (toolview == null) {
        break missingId;
      }

      id = R.id.viewpager;
      LuViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // Reached only when all seven children exist; a root that is not a RelativeLayout makes this
      // cast throw ClassCastException.
      return new ActivityDeviceFileBinding((RelativeLayout) rootView, llSegment, segmentGps,
          segmentLock, segmentPicture, segmentVideo, toolview, viewpager);
    }
    // The name comes back as package:type/entry, for example com.drarivan.eyecar:id/toolview when
    // toolview is the first absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
