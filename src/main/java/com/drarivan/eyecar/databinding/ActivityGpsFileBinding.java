/*
 * Gives typed access to the activity_gps_file views: a content container, a bottom row, six text
 * fields and a custom map web view. inflate creates the tree and passes it to bind. bind resolves
 * the nine children in a fixed order, from layout_content to webview. An instance exists only for
 * a tree with all nine present. Its fields are final, so the object stays tied to that tree.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuMapWebview;

public final class ActivityGpsFileBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, already typed as ConstraintLayout so callers need no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout llBottom;

  @NonNull
  public final TextView tvAverageSpeed;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvEndTime;

  @NonNull
  public final TextView tvMaxSpeed;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final LuMapWebview webview;

  private ActivityGpsFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutContent, @NonNull LinearLayout llBottom,
      @NonNull TextView tvAverageSpeed, @NonNull TextView tvDistance, @NonNull TextView tvDuration,
      @NonNull TextView tvEndTime, @NonNull TextView tvMaxSpeed, @NonNull TextView tvStartTime,
      @NonNull LuMapWebview webview) {
    this.rootView = rootView;
    this.layoutContent = layoutContent;
    this.llBottom = llBottom;
    this.tvAverageSpeed = tvAverageSpeed;
    this.tvDistance = tvDistance;
    this.tvDuration = tvDuration;
    this.tvEndTime = tvEndTime;
    this.tvMaxSpeed = tvMaxSpeed;
    this.tvStartTime = tvStartTime;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGpsFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attachment, the root has no container layout params until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGpsFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root and not the parent, which is
    // what bind expects.
    View root = inflater.inflate(R.layout.activity_gps_file, parent, false);
    // If this is true while parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGpsFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step writes id before the lookup, so a break carries the id of the earliest absent
    // view. For example, if tv_end_time and webview are both absent, the first five checks pass,
    // the sixth breaks, and only tv_end_time is reported.
    missingId: {
      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.ll_bottom;
      LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.tv_average_speed;
      TextView tvAverageSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvAverageSpeed == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_end_time;
      TextView tvEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEndTime == null) {
        break missingId;
      }

      id = R.id.tv_max_speed;
      TextView tvMaxSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvMaxSpeed == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.webview;
      LuMapWebview webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // Reached after all nine lookups succeed; the cast throws ClassCastException if the layout
      // root is not a ConstraintLayout.
      return new ActivityGpsFileBinding((ConstraintLayout) rootView, layoutContent, llBottom,
          tvAverageSpeed, tvDistance, tvDuration, tvEndTime, tvMaxSpeed, tvStartTime, webview);
    }
    // Reads as "package:type/entry", e.g. "com.drarivan.eyecar:id/tv_distance" when tv_distance is the
    // first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Java keeps labels and variables in separate namespaces, which is why the missingId label and
    // the local string can share that name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
