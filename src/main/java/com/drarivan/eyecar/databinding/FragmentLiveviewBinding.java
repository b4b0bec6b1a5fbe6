/*
 * Binds the fragment_liveview layout, holding buttons, layouts, text views, a LuDisplayManager and
 * a LuMapWebview, to 27 public final fields plus the private root. inflate builds the tree from
 * the layout resource and delegates to bind; bind searches 26 ids one at a time in a fixed order
 * and casts the root itself for layoutRoot. Any missing id stops the chain and raises a
 * NullPointerException naming that id, so a returned instance has every field non-null. Instances
 * carry no state beyond these references.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.DisplayManager.LuDisplayManager;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.View.LuLinearLayoutButton;
import com.drarivan.eyecar.View.LuMapWebview;
import com.drarivan.eyecar.View.LuSegmentItemView;

/**
 * Its fields are final and assigned only in the private constructor, so one instance always refers
 * to the views of one inflated tree; inflating again yields a new instance with new views.
 */
public final class FragmentLiveviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LuActionBar actionBar;

  @NonNull
  public final LuLinearLayoutButton btnAlbum;

  @NonNull
  public final LuLinearLayoutButton btnDeviceFile;

  @NonNull
  public final LuLinearLayoutButton btnDeviceSetting;

  /**
   * btnLandBack, btnLandRecord and btnLandSnap are plain ImageButtons, unlike the other btn
   * fields, which are LuLinearLayoutButton; in bind the lookup result type is taken from the local
   * variable each is assigned to.
   */
  @NonNull
  public final ImageButton btnLandBack;

  @NonNull
  public final ImageButton btnLandRecord;

  @NonNull
  public final ImageButton btnLandSnap;

  @NonNull
  public final LuLinearLayoutButton btnPlay;

  @NonNull
  public final LuLinearLayoutButton btnRecord;

  @NonNull
  public final LuLinearLayoutButton btnSnap;

  @NonNull
  public final LuDisplayManager displayManager;

  @NonNull
  public final ImageView ivPipe;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutControl;

  /**
   * layoutRoot is the root view itself, not a child: it and getRoot() return the same
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final LinearLayout llControlBottom;

  @NonNull
  public final LinearLayout llControlTop;

  @NonNull
  public final LinearLayout llLandRight;

  @NonNull
  public final LinearLayout llSegment;

  @NonNull
  public final RelativeLayout rlDisplay;

  @NonNull
  public final RelativeLayout rlLandTop;

  @NonNull
  public final LuSegmentItemView segmentControl;

  @NonNull
  public final LuSegmentItemView segmentGps;

  @NonNull
  public final TextView tvBitrate;

  @NonNull
  public final TextView tvCharge;

  @NonNull
  public final TextView tvFlowInfo;

  @NonNull
  public final LuMapWebview webview;

  /**
   * The argument order must match the call at the end of bind position by position; several
   * parameters share a type, such as six LuLinearLayoutButton and three TextView, so a swap would
   * still compile and put the wrong view in a field.
   */
  private FragmentLiveviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LuActionBar actionBar, @NonNull LuLinearLayoutButton btnAlbum,
      @NonNull LuLinearLayoutButton btnDeviceFile,
      @NonNull LuLinearLayoutButton btnDeviceSetting, @NonNull ImageButton btnLandBack,
      @NonNull ImageButton btnLandRecord, @NonNull ImageButton btnLandSnap,
      @NonNull LuLinearLayoutButton btnPlay, @NonNull LuLinearLayoutButton btnRecord,
      @NonNull LuLinearLayoutButton btnSnap, @NonNull LuDisplayManager displayManager,
      @NonNull ImageView ivPipe, @NonNull ConstraintLayout layoutBottom,
      @NonNull ConstraintLayout layoutControl, @NonNull ConstraintLayout layoutRoot,
      @NonNull LinearLayout llControlBottom, @NonNull LinearLayout llControlTop,
      @NonNull LinearLayout llLandRight, @NonNull LinearLayout llSegment,
      @NonNull RelativeLayout rlDisplay, @NonNull RelativeLayout rlLandTop,
      @NonNull LuSegmentItemView segmentControl, @NonNull LuSegmentItemView segmentGps,
      @NonNull TextView tvBitrate, @NonNull TextView tvCharge, @NonNull TextView tvFlowInfo,
      @NonNull LuMapWebview webview) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.btnAlbum = btnAlbum;
    this.btnDeviceFile = btnDeviceFile;
    this.btnDeviceSetting = btnDeviceSetting;
    this.btnLandBack = btnLandBack;
    this.btnLandRecord = btnLandRecord;
    this.btnLandSnap = btnLandSnap;
    this.btnPlay = btnPlay;
    this.btnRecord = btnRecord;
    this.btnSnap = btnSnap;
    this.displayManager = displayManager;
    this.ivPipe = ivPipe;
    this.layoutBottom = layoutBottom;
    this.layoutControl = layoutControl;
    this.layoutRoot = layoutRoot;
    this.llControlBottom = llControlBottom;
    this.llControlTop = llControlTop;
    this.llLandRight = llLandRight;
    this.llSegment = llSegment;
    this.rlDisplay = rlDisplay;
    this.rlLandTop = rlLandTop;
    this.segmentControl = segmentControl;
    this.segmentGps = segmentGps;
    this.tvBitrate = tvBitrate;
    this.tvCharge = tvCharge;
    this.tvFlowInfo = tvFlowInfo;
    this.webview = webview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate with no parent and no attaching; the caller adds getRoot() to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens through addView, so
    // attachToParent true needs a non-null parent or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_liveview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveviewBinding bind(@NonNull View rootView) {
    // id holds the most recent id searched; it is read only after a break, where it names the view
    // that was missing.
    int id;
    // Ids are searched in the order the fields are declared, so when several views are missing
    // only the first in that order, such as action_bar before btn_album, is reported; the others
    // surface one at a time as each is added.
    missingId: {
      id = R.id.action_bar;
      // findChildViewById searches below rootView; its generic result is cast to the declared type
      // on assignment, so a view with this id but another class throws ClassCastException rather
      // than taking the break.
      LuActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.btn_album;
      LuLinearLayoutButton btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) {
        break missingId;
      }

      id = R.id.btn_device_file;
      LuLinearLayoutButton btnDeviceFile = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceFile == null) {
        break missingId;
      }

      id = R.id.btn_device_setting;
      LuLinearLayoutButton btnDeviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnDeviceSetting == null) {
        break missingId;
      }

      id = R.id.btn_land_back;
      ImageButton btnLandBack = ViewBindings.findChildViewById(rootView, id);
      if (btnLandBack == null) {
        break missingId;
      }

      id = R.id.btn_land_record;
      ImageButton btnLandRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnLandRecord == null) {
        break missingId;
      }

      id = R.id.btn_land_snap;
      ImageButton btnLandSnap = ViewBindings.findChildViewById(rootView, id);
      if (btnLandSnap == null) {
        break missingId;
      }

      id = R.id.btn_play;
      LuLinearLayoutButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btn_record;
      LuLinearLayoutButton btnRecord = ViewBindings.findChildViewById(rootView, id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btn_snap;
      LuLinearLayoutButton btnSnap = ViewBindings.findChildViewById(rootView, id);
      if (btnSnap == null) {
        break missingId;
      }

      id = R.id.display_manager;
      // The display manager and, further down, the web view are looked up like any other view;
      // bind only finds them and does not configure either.
      LuDisplayManager displayManager = ViewBindings.findChildViewById(rootView, id);
      if (displayManager == null) {
        break missingId;
      }

      id = R.id.iv_pipe;
      ImageView ivPipe = ViewBindings.findChildViewById(rootView, id);
      if (ivPipe == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_control;
      ConstraintLayout layoutControl = ViewBindings.findChildViewById(rootView, id);
      if (layoutControl == null) {
        break missingId;
      }

      // Cast in place of a lookup, so id keeps R.id.layout_control; a root that is not a
      // ConstraintLayout fails here with ClassCastException after 14 lookups have succeeded.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.ll_control_bottom;
      LinearLayout llControlBottom = ViewBindings.findChildViewById(rootView, id);
      if (llControlBottom == null) {
        break missingId;
      }

      id = R.id.ll_control_top;
      LinearLayout llControlTop = ViewBindings.findChildViewById(rootView, id);
      if (llControlTop == null) {
        break missingId;
      }

      id = R.id.ll_land_right;
      LinearLayout llLandRight = ViewBindings.findChildViewById(rootView, id);
      if (llLandRight == null) {
        break missingId;
      }

      id = R.id.ll_segment;
      LinearLayout llSegment = ViewBindings.findChildViewById(rootView, id);
      if (llSegment == null) {
        break missingId;
      }

      id = R.id.rl_display;
      RelativeLayout rlDisplay = ViewBindings.findChildViewById(rootView, id);
      if (rlDisplay == null) {
        break missingId;
      }

      id = R.id.rl_land_top;
      RelativeLayout rlLandTop = ViewBindings.findChildViewById(rootView, id);
      if (rlLandTop == null) {
        break missingId;
      }

      // segmentControl and segmentGps share the class LuSegmentItemView and are told apart only by
      // id, so swapping their ids in the layout would swap the fields without any error.
      id = R.id.segment_control;
      LuSegmentItemView segmentControl = ViewBindings.findChildViewById(rootView, id);
      if (segmentControl == null) {
        break missingId;
      }

      id = R.id.segment_gps;
      LuSegmentItemView segmentGps = ViewBindings.findChildViewById(rootView, id);
      if (segmentGps == null) {
        break missingId;
      }

      id = R.id.tv_bitrate;
      TextView tvBitrate = ViewBindings.findChildViewById(rootView, id);
      if (tvBitrate == null) {
        break missingId;
      }

      id = R.id.tv_charge;
      TextView tvCharge = ViewBindings.findChildViewById(rootView, id);
      if (tvCharge == null) {
        break missingId;
      }

      id = R.id.tv_flow_info;
      TextView tvFlowInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvFlowInfo == null) {
        break missingId;
      }

      id = R.id.webview;
      LuMapWebview webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      // The root is cast again for rootView; it is the same object as layoutRoot, so the
      // constructor stores one view in two fields.
      return new FragmentLiveviewBinding((ConstraintLayout) rootView, actionBar, btnAlbum,
          btnDeviceFile, btnDeviceSetting, btnLandBack, btnLandRecord, btnLandSnap, btnPlay,
          btnRecord, btnSnap, displayManager, ivPipe, layoutBottom, layoutControl, layoutRoot,
          llControlBottom, llControlTop, llLandRight, llSegment, rlDisplay, rlLandTop,
          segmentControl, segmentGps, tvBitrate, tvCharge, tvFlowInfo, webview);
    }
    // Reached only by a break: getResourceName expands the int id into a full resource name,
    // giving a message such as Missing required view with ID: <package>:id/tv_charge when that
    // view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
