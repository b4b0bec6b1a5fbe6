/*
 * Gives typed access to the views of the fragment_message layout. Both inflate overloads inflate
 * that layout and pass its root to bind, which finds each required child by id and only then calls
 * the private constructor. bind also accepts a root inflated elsewhere. An instance therefore
 * exists only when every lookup succeeded.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.View.LuAlbumToolView;
import com.drarivan.eyecar.View.LuEmptyView;

public final class FragmentMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LuActionBar actionBar;

  @NonNull
  public final LuEmptyView emptyview;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ListView listview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final LuAlbumToolView toolview;

  private FragmentMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull LuActionBar actionBar, @NonNull LuEmptyView emptyview,
      @NonNull ConstraintLayout layoutRoot, @NonNull ListView listview,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RelativeLayout rlContent,
      @NonNull LuAlbumToolView toolview) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.emptyview = emptyview;
    this.layoutRoot = layoutRoot;
    this.listview = listview;
    this.refreshLayout = refreshLayout;
    this.rlContent = rlContent;
    this.toolview = toolview;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * container.
   */
  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attachment to the flag below while still letting a non-null parent
    // supply the root's layout params; attachToParent true with a null parent makes addView throw
    // NullPointerException.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in a fixed order and the first one that returns null breaks out, so later views
    // are never checked and only that id reaches the message.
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

      // findChildViewById searches below rootView, not rootView itself, so this field is the root
      // obtained by a cast; a root of another type throws ClassCastException here, but only after
      // action_bar and emptyview were found.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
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

      return new FragmentMessageBinding((ConstraintLayout) rootView, actionBar, emptyview,
          layoutRoot, listview, refreshLayout, rlContent, toolview);
    }
    // Reached only through a break; getResourceName turns the last assigned id into its full
    // resource name, e.g. one ending in id/listview when listview was the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
