/*
 * Binds the fragment_local_album layout, whose root is a RelativeLayout rather than a
 * ConstraintLayout, to fields for its empty view and grid view. inflate builds the tree and hands
 * it to bind, which searches emptyview then girdview and either returns both or throws naming the
 * first one absent.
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

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.GirdView.sghGridLib.sghGridView;
import com.drarivan.eyecar.View.LuEmptyView;

public final class FragmentLocalAlbumBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LuEmptyView emptyview;

  @NonNull
  public final sghGridView girdview;

  private FragmentLocalAlbumBinding(@NonNull RelativeLayout rootView,
      @NonNull LuEmptyView emptyview, @NonNull sghGridView girdview) {
    this.rootView = rootView;
    this.emptyview = emptyview;
    this.girdview = girdview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLocalAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLocalAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; attachment, if asked for, happens only in addView
    // below.
    View root = inflater.inflate(R.layout.fragment_local_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLocalAlbumBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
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

      // The root is cast to RelativeLayout here; passing bind a tree whose root is of another
      // class throws ClassCastException once both ids are found.
      return new FragmentLocalAlbumBinding((RelativeLayout) rootView, emptyview, girdview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
