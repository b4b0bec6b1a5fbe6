/*
 * Inflates or binds the activity_scan_qrcode layout and exposes its RelativeLayout root plus four
 * views found by id: a FrameLayout, a view typed only as View, and two TextViews. Both inflate
 * overloads end in bind. bind checks the four ids in a fixed order and throws a
 * NullPointerException naming the first one that is absent.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;

public final class ActivityScanQrcodeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flZxingContainer;

  /**
   * Typed as plain View, so any view class under this id satisfies the lookup.
   */
  @NonNull
  public final View tempview;

  @NonNull
  public final TextView tipTextview;

  @NonNull
  public final TextView tvManule;

  private ActivityScanQrcodeBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flZxingContainer, @NonNull View tempview,
      @NonNull TextView tipTextview, @NonNull TextView tvManule) {
    this.rootView = rootView;
    this.flZxingContainer = flZxingContainer;
    this.tempview = tempview;
    this.tipTextview = tipTextview;
    this.tvManule = tvManule;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanQrcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies only layout parameters during inflation. The explicit addView below
    // requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_scan_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanQrcodeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Since id is set before each search, a break leaves it on the view that failed. With
    // fl_zxing_container present but tempview absent, the message names tempview.
    missingId: {
      id = R.id.fl_zxing_container;
      FrameLayout flZxingContainer = ViewBindings.findChildViewById(rootView, id);
      if (flZxingContainer == null) {
        break missingId;
      }

      id = R.id.tempview;
      View tempview = ViewBindings.findChildViewById(rootView, id);
      if (tempview == null) {
        break missingId;
      }

      id = R.id.tip_textview;
      TextView tipTextview = ViewBindings.findChildViewById(rootView, id);
      if (tipTextview == null) {
        break missingId;
      }

      id = R.id.tv_manule;
      TextView tvManule = ViewBindings.findChildViewById(rootView, id);
      if (tvManule == null) {
        break missingId;
      }

      // The root is cast here, so a root of another class throws ClassCastException instead of the
      // missing-view error.
      return new ActivityScanQrcodeBinding((RelativeLayout) rootView, flZxingContainer, tempview,
          tipTextview, tvManule);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
