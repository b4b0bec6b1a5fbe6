/*
 * Binds the fragment_general_setting layout to fields for its action bar, list and refresh layout,
 * plus layoutRoot for the root itself. Callers use inflate, which builds the tree and delegates,
 * or bind on an existing tree; bind either returns an instance with every field set or throws,
 * never one with a null field.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuActionBar;

public final class FragmentGeneralSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LuActionBar actionBar;

  @NonNull
  public final ConstraintLayout layoutRoot;

  @NonNull
  public final ListView listview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentGeneralSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull LuActionBar actionBar, @NonNull ConstraintLayout layoutRoot,
      @NonNull ListView listview, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.actionBar = actionBar;
    this.layoutRoot = layoutRoot;
    this.listview = listview;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGeneralSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGeneralSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false even when the caller asked to attach, so that addView
    // below is the one place the root joins the parent.
    View root = inflater.inflate(R.layout.fragment_general_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGeneralSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar;
      LuActionBar actionBar = ViewBindings.findChildViewById(rootView, id);
      if (actionBar == null) {
        break missingId;
      }

      // layoutRoot needs no lookup: it is the root cast to ConstraintLayout, the same object later
      // stored in rootView. If the root is another class, this cast throws ClassCastException
      // before listview is searched.
      ConstraintLayout layoutRoot = (ConstraintLayout) rootView;

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      return new FragmentGeneralSettingBinding((ConstraintLayout) rootView, actionBar, layoutRoot,
          listview, refreshLayout);
    }
    // A break arrives here with id still set to the failing lookup, for example R.id.listview when
    // the list is missing, and getResourceName expands it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
