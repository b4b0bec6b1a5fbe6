/*
 * Holds typed references to the activity_add_step_two views: a confirm button, five custom edit
 * fields, a top image, two containers and two text labels. inflate builds the tree from the layout
 * and hands it to bind. bind then checks the eleven children in a fixed order, from btn_confirm to
 * tv_mobile. An instance exists only for a tree that contains every one of them. The fields are
 * final, so an instance stays tied to a single view tree.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuCustomEditTextView;

public final class ActivityAddStepTwoBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it already typed as
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LuCustomEditTextView etAlias;

  @NonNull
  public final LuCustomEditTextView etCode;

  @NonNull
  public final LuCustomEditTextView etDevid;

  @NonNull
  public final LuCustomEditTextView etMobile;

  @NonNull
  public final LuCustomEditTextView etPwd;

  @NonNull
  public final ImageView ivTop;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvMobile;

  private ActivityAddStepTwoBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull LuCustomEditTextView etAlias,
      @NonNull LuCustomEditTextView etCode, @NonNull LuCustomEditTextView etDevid,
      @NonNull LuCustomEditTextView etMobile, @NonNull LuCustomEditTextView etPwd,
      @NonNull ImageView ivTop, @NonNull ConstraintLayout layoutContent,
      @NonNull LinearLayout llContent, @NonNull TextView tvCode, @NonNull TextView tvMobile) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etAlias = etAlias;
    this.etCode = etCode;
    this.etDevid = etDevid;
    this.etMobile = etMobile;
    this.etPwd = etPwd;
    this.ivTop = ivTop;
    this.layoutContent = layoutContent;
    this.llContent = llContent;
    this.tvCode = tvCode;
    this.tvMobile = tvMobile;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddStepTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddStepTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; LayoutInflater returns the parent rather than the layout
    // root when attaching, so attaching later by hand keeps the bound root as the layout's own top
    // view.
    View root = inflater.inflate(R.layout.activity_add_step_two, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddStepTwoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before its lookup, so when a break leaves the block, id names the
    // first view that was absent, and no later view is looked up. For example, if et_pwd is
    // absent, the first five lookups succeed, the sixth check breaks, and the message names
    // et_pwd.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_alias;
      LuCustomEditTextView etAlias = ViewBindings.findChildViewById(rootView, id);
      if (etAlias == null) {
        break missingId;
      }

      id = R.id.et_code;
      LuCustomEditTextView etCode = ViewBindings.findChildViewById(rootView, id);
      if (etCode == null) {
        break missingId;
      }

      id = R.id.et_devid;
      LuCustomEditTextView etDevid = ViewBindings.findChildViewById(rootView, id);
      if (etDevid == null) {
        break missingId;
      }

      id = R.id.et_mobile;
      LuCustomEditTextView etMobile = ViewBindings.findChildViewById(rootView, id);
      if (etMobile == null) {
        break missingId;
      }

      id = R.id.et_pwd;
      LuCustomEditTextView etPwd = ViewBindings.findChildViewById(rootView, id);
      if (etPwd == null) {
        break missingId;
      }

      id = R.id.iv_top;
      ImageView ivTop = ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_code;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tv_mobile;
      TextView tvMobile = ViewBindings.findChildViewById(rootView, id);
      if (tvMobile == null) {
        break missingId;
      }

      // Reached only after all eleven lookups succeed. If the layout root is not a
      // ConstraintLayout, the cast throws ClassCastException.
      return new ActivityAddStepTwoBinding((ConstraintLayout) rootView, btnConfirm, etAlias, etCode,
          etDevid, etMobile, etPwd, ivTop, layoutContent, llContent, tvCode, tvMobile);
    }
    // getResourceName gives "package:type/entry", e.g. "com.drarivan.eyecar:id/et_code" when et_code is
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // The label and the local variable can both be called missingId because Java keeps labels and
    // variable names in separate namespaces.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
