/*
 * Binds the activity_manule_add layout, giving typed access to a confirm button, a plain EditText,
 * a content container and an input row. inflate creates the tree and passes it to bind. bind
 * checks the four children in the order btn_confirm, et_devid, layout_content, ll_input. It builds
 * the instance only when all are present.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;

public final class ActivityManuleAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final EditText etDevid;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout llInput;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument is
   * a non-null view.
   */
  private ActivityManuleAddBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull EditText etDevid, @NonNull ConstraintLayout layoutContent,
      @NonNull LinearLayout llInput) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etDevid = etDevid;
    this.layoutContent = layoutContent;
    this.llInput = llInput;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManuleAddBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManuleAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching returns the layout root itself, so that view is the one bind
    // receives.
    View root = inflater.inflate(R.layout.activity_manule_add, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManuleAddBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The id is assigned before each lookup so a break reports the earliest absent view. For
    // example, if et_devid is absent, btn_confirm passes, the second check breaks, and et_devid is
    // named.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_devid;
      EditText etDevid = ViewBindings.findChildViewById(rootView, id);
      if (etDevid == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.ll_input;
      LinearLayout llInput = ViewBindings.findChildViewById(rootView, id);
      if (llInput == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; a root that is not a ConstraintLayout makes
      // this cast throw ClassCastException.
      return new ActivityManuleAddBinding((ConstraintLayout) rootView, btnConfirm, etDevid,
          layoutContent, llInput);
    }
    // Produces package:type/entry, for example com.drarivan.eyecar:id/ll_input when ll_input is
    // the only absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
