/*
 * Inflates or binds the activity_set_wifi_password layout and exposes its ConstraintLayout root
 * plus five views found by id: a Button, two LuCustomEditTextView fields and two container
 * layouts. Both inflate overloads end in bind. bind resolves the five ids in order and either
 * returns a complete binding or throws a NullPointerException for the first one missing.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuCustomEditTextView;

public final class ActivitySetWifiPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LuCustomEditTextView etNewPwd;

  @NonNull
  public final LuCustomEditTextView etPwdConfirm;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout llContent;

  private ActivitySetWifiPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull LuCustomEditTextView etNewPwd,
      @NonNull LuCustomEditTextView etPwdConfirm, @NonNull ConstraintLayout layoutContent,
      @NonNull LinearLayout llContent) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etNewPwd = etNewPwd;
    this.etPwdConfirm = etPwdConfirm;
    this.layoutContent = layoutContent;
    this.llContent = llContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySetWifiPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySetWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and the attach is done by addView below, so
    // attachToParent true with a null parent is not a valid call.
    View root = inflater.inflate(R.layout.activity_set_wifi_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySetWifiPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each failed lookup breaks out of this block with id still set to that view's id. If
    // et_new_pwd were absent, the lookups from et_pwd_confirm onward would not run and the message
    // would name et_new_pwd.
    missingId: {
      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_new_pwd;
      LuCustomEditTextView etNewPwd = ViewBindings.findChildViewById(rootView, id);
      if (etNewPwd == null) {
        break missingId;
      }

      id = R.id.et_pwd_confirm;
      LuCustomEditTextView etPwdConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etPwdConfirm == null) {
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

      // Casting the root throws ClassCastException when it is not a ConstraintLayout, even after
      // all five lookups succeeded.
      return new ActivitySetWifiPasswordBinding((ConstraintLayout) rootView, btnConfirm, etNewPwd,
          etPwdConfirm, layoutContent, llContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
