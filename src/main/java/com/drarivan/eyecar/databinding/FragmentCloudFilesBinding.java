/*
 * Binds the fragment_cloud_files layout to final fields so fragment code reaches its child views
 * directly. Either inflate overload builds the tree from the layout resource and passes its root
 * to bind, which looks up every required child by id and throws if one is absent; bind also works
 * on a tree inflated elsewhere. Instances hold only view references, set once in the private
 * constructor, so bind and inflate are the only ways to get one.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.GirdView.sghGridLib.sghGridView;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.View.LuAlbumToolView;
import com.drarivan.eyecar.View.LuEmptyView;

public final class FragmentCloudFilesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LuActionBar actionBar;

  @NonNull
  public final LuEmptyView emptyview;

  @NonNull
  public final sghGridView girdview;

  /**
   * The same object as rootView, exposed publicly under another name; bind casts the root rather
   * than searching for it.
   */
  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final LuAlbumToolView toolview;

  private FragmentCloudFilesBinding(@NonNull ConstraintLayout rootView,
      @NonNull LuActionBar actionBar, @NonNull LuEmptyView emptyview,
      @NonNull sghGridView girdview, @NonNull ConstraintLayout layoutRoot,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout rlContent,
      @NonNull LuAlbumToolView toolview) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.emptyview = emptyview;
    this.girdview = girdview;
    this.layoutRoot = layoutRoot;
    this.refreshLayout = refreshLayout;
    this.rlContent = rlContent;
    this.toolview = toolview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCloudFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCloudFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies layout params for the root, but attaching is left to
    // addView below; attachToParent true with a null parent fails there with a
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_cloud_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCloudFilesBinding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so a break leaves id naming the first missing
    // view in this order; for example, if action_bar is found but emptyview is absent, the message
    // names emptyview.
    missingId: {
      id = R.id.action_bar;
      LuActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      id = R.id.emptyview;
      LuEmptyView emptyview = ViewBindings.findChildViewById(rootView, id);
      if (emptyview == null) {
        break missingId;
      }

      id = R.id.girdview;
      sghGridView girdview = ViewBindings.findChildViewById(rootView, id);
      if (girdview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout; id is not
      // updated here since nothing is searched.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.toolview;
      LuAlbumToolView toolview = ViewBindings.findChildViewById(rootView, id);
      if (toolview == null) {
        break missingId;
      }

      return new FragmentCloudFilesBinding((ConstraintLayout) rootView, actionBar, emptyview,
          girdview, layoutRoot, refreshLayout, rlContent, toolview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
