/*
 * Gives typed access to the logo image, content container and version text of the activity_about
 * layout, so callers avoid repeated view lookups. A caller can call inflate, which builds the view
 * tree and passes it to bind, or call bind on a tree it already has. bind looks up each child by
 * id, stops at the first one that is absent, and builds the object only when all three are
 * present. The fields are final, so each instance refers to one view tree for its whole life.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;

public final class ActivityAboutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivLogo;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final TextView tvVersion;

  private ActivityAboutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivLogo,
      @NonNull ConstraintLayout layoutContent, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.ivLogo = ivLogo;
    this.layoutContent = layoutContent;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout params while leaving
    // attachment to the flag below.
    View root = inflater.inflate(R.layout.activity_about, parent, false);
    // If this flag is true and parent is null, the addView call throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first lookup that returns null breaks past the constructor. At that point id still holds
    // that view's id, which the message below uses.
    missingId: {
      id = R.id.iv_logo;
      ImageView ivLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivLogo == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // This is reached only when all three children were found; if the layout root is not a
      // ConstraintLayout, the cast throws ClassCastException.
      return new ActivityAboutBinding((ConstraintLayout) rootView, ivLogo, layoutContent,
          tvVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
