/*
 * Inflates the activity_message layout, or wraps a copy that is already inflated, and holds typed
 * references to its root RelativeLayout and four views found by id: a LuEmptyView, a ListView, a
 * SmartRefreshLayout and a LuAlbumToolView. Both inflate overloads end in bind. bind resolves
 * every view in a fixed order and either returns a fully populated instance or throws, so no
 * partially filled binding can exist.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuAlbumToolView;
import com.drarivan.eyecar.View.LuEmptyView;

public final class ActivityMessageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LuEmptyView emptyview;

  @NonNull
  public final ListView listview;

  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final LuAlbumToolView toolview;

  private ActivityMessageBinding(@NonNull RelativeLayout rootView, @NonNull LuEmptyView emptyview,
      @NonNull ListView listview, @NonNull SmartRefreshLayout refreshLayout,
      @NonNull LuAlbumToolView toolview) {
    this.rootView = rootView;
    this.emptyview = emptyview;
    this.listview = listview;
    this.refreshLayout = refreshLayout;
    this.toolview = toolview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here with the parent means the inflater uses the parent only for layout
    // parameters. The attach happens in the next step, so parent must be non-null whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMessageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id naming the first view
    // that was not found. For example, if listview and toolview were both absent, the exception
    // would name listview only.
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

      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolview;
      LuAlbumToolView toolview = ViewBindings.findChildViewById(rootView, id);
      if (toolview == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a RelativeLayout, even when
      // all four children were found.
      return new ActivityMessageBinding((RelativeLayout) rootView, emptyview, listview,
          refreshLayout, toolview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
