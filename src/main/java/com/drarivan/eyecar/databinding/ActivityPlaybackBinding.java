/*
 * Inflates or binds the activity_playback layout and exposes nineteen views besides the root.
 * These are four ImageButtons, two LuLinearLayoutButton views, a MYKJJzvdStd view with its
 * RelativeLayout holder, an ImageView, a SeekBar with two TextViews, an AVLoadingIndicatorView and
 * several container layouts. Every instance is created through bind, which resolves eighteen of
 * those views by id and takes the remaining one, constraintLayout, from the root itself. Each
 * field is final and non-null once construction succeeds, and a single missing id aborts the whole
 * binding with a NullPointerException that names it.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wang.avi.AVLoadingIndicatorView;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.CustomMedia.MYKJJzvdStd;
import com.drarivan.eyecar.View.LuLinearLayoutButton;

public final class ActivityPlaybackBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnLandBack;

  @NonNull
  public final ImageButton btnLandShare;

  @NonNull
  public final ImageButton btnLandSnap;

  @NonNull
  public final ImageButton btnPlay;

  @NonNull
  public final LuLinearLayoutButton btnShare;

  @NonNull
  public final LuLinearLayoutButton btnSnap;

  /**
   * This is the same object as the private root field, because bind assigns the root to both; this
   * field gives callers that root under a public name.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ImageView ivPreview;

  @NonNull
  public final MYKJJzvdStd jzVideo;

  @NonNull
  public final RelativeLayout jzVideoLayout;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final RelativeLayout llPortTool;

  @NonNull
  public final LinearLayout llSeek;

  @NonNull
  public final AVLoadingIndicatorView loadingView;

  @NonNull
  public final RelativeLayout rlDiplay;

  @NonNull
  public final RelativeLayout rlLandTop;

  @NonNull
  public final SeekBar seekProgress;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvTime;

  /**
   * Parameter order must match the argument order in bind. Several neighbouring parameters share a
   * type, such as the four ImageButton values, so a swap would still compile while binding the
   * wrong views.
   */
  private ActivityPlaybackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnLandBack, @NonNull ImageButton btnLandShare,
      @NonNull ImageButton btnLandSnap, @NonNull ImageButton btnPlay,
      @NonNull LuLinearLayoutButton btnShare, @NonNull LuLinearLayoutButton btnSnap,
      @NonNull ConstraintLayout constraintLayout, @NonNull ImageView ivPreview,
      @NonNull MYKJJzvdStd jzVideo, @NonNull RelativeLayout jzVideoLayout,
      @NonNull ConstraintLayout layoutContent, @NonNull RelativeLayout llPortTool,
      @NonNull LinearLayout llSeek, @NonNull AVLoadingIndicatorView loadingView,
      @NonNull RelativeLayout rlDiplay, @NonNull RelativeLayout rlLandTop,
      @NonNull SeekBar seekProgress, @NonNull TextView tvDuration, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.btnLandBack = btnLandBack;
    this.btnLandShare = btnLandShare;
    this.btnLandSnap = btnLandSnap;
    this.btnPlay = btnPlay;
    this.btnShare = btnShare;
    this.btnSnap = btnSnap;
    this.constraintLayout = constraintLayout;
    this.ivPreview = ivPreview;
    this.jzVideo = jzVideo;
    this.jzVideoLayout = jzVideoLayout;
    this.layoutContent = layoutContent;
    this.llPortTool = llPortTool;
    this.llSeek = llSeek;
    this.loadingView = loadingView;
    this.rlDiplay = rlDiplay;
    this.rlLandTop = rlLandTop;
    this.seekProgress = seekProgress;
    this.tvDuration = tvDuration;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching is a separate step below, so
    // callers that pass attachToParent as true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.activity_playback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPlaybackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first miss, and because id is updated before each search, the exception
    // names that view. For example, if btn_share and tv_time were both absent, only btn_share
    // would be reported.
    missingId: {
      id = R.id.btn_land_back;
      ImageButton btnLandBack = ViewBindings.findChildViewById(rootView, id);
      if (btnLandBack == null) {
        break missingId;
      }

      id = R.id.btn_land_share;
      ImageButton btnLandShare = ViewBindings.findChildViewById(rootView, id);
      if (btnLandShare == null) {
        break missingId;
      }

      id = R.id.btn_land_snap;
      ImageButton btnLandSnap = ViewBindings.findChildViewById(rootView, id);
      if (btnLandSnap == null) {
        break missingId;
      }

      id = R.id.btn_play;
      ImageButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_share;
      LuLinearLayoutButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btn_snap;
      LuLinearLayoutButton btnSnap = ViewBindings.findChildViewById(rootView, id);
      if (btnSnap == null) {
        break missingId;
      }

      // No lookup is done for constraintLayout: the root is cast and reused. This step cannot fail
      // through the missing-id path, but it throws ClassCastException if the root is not a
      // ConstraintLayout.
      ConstraintLayout constraintLayout = (ConstraintLayout) rootView;

      id = R.id.iv_preview;
      ImageView ivPreview = ViewBindings.findChildViewById(rootView, id);
      if (ivPreview == null) {
        break missingId;
      }

      id = R.id.jz_video;
      MYKJJzvdStd jzVideo = ViewBindings.findChildViewById(rootView, id);
      if (jzVideo == null) {
        break missingId;
      }

      id = R.id.jz_video_layout;
      RelativeLayout jzVideoLayout = ViewBindings.findChildViewById(rootView, id);
      if (jzVideoLayout == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.ll_port_tool;
      RelativeLayout llPortTool = ViewBindings.findChildViewById(rootView, id);
      if (llPortTool == null) {
        break missingId;
      }

      id = R.id.ll_seek;
      LinearLayout llSeek = ViewBindings.findChildViewById(rootView, id);
      if (llSeek == null) {
        break missingId;
      }

      // The generic findChildViewById takes its return type from the assignment. A view of another
      // class under this id therefore causes a ClassCastException rather than a null, and the same
      // holds for every lookup here.
      id = R.id.loading_view;
      AVLoadingIndicatorView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.rl_diplay;
      RelativeLayout rlDiplay = ViewBindings.findChildViewById(rootView, id);
      if (rlDiplay == null) {
        break missingId;
      }

      id = R.id.rl_land_top;
      RelativeLayout rlLandTop = ViewBindings.findChildViewById(rootView, id);
      if (rlLandTop == null) {
        break missingId;
      }

      id = R.id.seek_progress;
      SeekBar seekProgress = ViewBindings.findChildViewById(rootView, id);
      if (seekProgress == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root is cast again for the first argument; constraintLayout already holds the same
      // reference, so both fields end up pointing at one view.
      return new ActivityPlaybackBinding((ConstraintLayout) rootView, btnLandBack, btnLandShare,
          btnLandSnap, btnPlay, btnShare, btnSnap, constraintLayout, ivPreview, jzVideo,
          jzVideoLayout, layoutContent, llPortTool, llSeek, loadingView, rlDiplay, rlLandTop,
          seekProgress, tvDuration, tvTime);
    }
    // This line is reached only through a break, when id holds the first missing id.
    // getResourceName renders it as a package:type/entry name, such as one ending in id/tv_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
