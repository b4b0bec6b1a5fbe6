/*
 * Binds the fragment_device_file layout, whose root is a ConstraintLayout, to fields for its empty
 * view, list and refresh layout. inflate builds the tree and delegates to bind, which fills the
 * three fields by id lookup or throws naming the first id it could not find.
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
import com.drarivan.eyecar.View.LuEmptyView;

public final class FragmentDeviceFileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LuEmptyView emptyview;

  @NonNull
  public final ListView listview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  private FragmentDeviceFileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LuEmptyView emptyview, @NonNull ListView listview,
      @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.emptyview = emptyview;
    this.listview = listview;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDeviceFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params against, so the
    // container the caller later adds getRoot() to decides them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDeviceFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_device_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDeviceFileBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyview;
      LuEmptyView emptyview = ViewBindings.findChildViewById(rootView, id);
      if (emptyview == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // This layout uses the id refreshLayout, not the refresh_layout id the other bindings look
      // up, so the view in fragment_device_file must carry that exact id or bind throws.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The root is cast without a check of its own; a root of another class throws
      // ClassCastException, but only after all three lookups succeed.
      return new FragmentDeviceFileBinding((ConstraintLayout) rootView, emptyview, listview,
          refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
