/*
 * Inflates the activity_modify_password layout or binds an existing view, and holds its
 * ConstraintLayout root, a Button, three LuCustomEditTextView fields and two container layouts.
 * Callers can use either inflate method or call bind on a view they already have, and both inflate
 * paths finish in bind. bind checks all six ids in order and throws on the first one that is not
 * present. Every field is final and set once in the constructor, so a binding keeps the views it
 * was built from.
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

public final class ActivityModifyPasswordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LuCustomEditTextView etNewPwd;

  @NonNull
  public final LuCustomEditTextView etOldPwd;

  @NonNull
  public final LuCustomEditTextView etPwdConfirm;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout llContent;

  private ActivityModifyPasswordBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirm, @NonNull LuCustomEditTextView etNewPwd,
      @NonNull LuCustomEditTextView etOldPwd, @NonNull LuCustomEditTextView etPwdConfirm,
      @NonNull ConstraintLayout layoutContent, @NonNull LinearLayout llContent) {
    this.rootView = rootView;
    this.btnConfirm = btnConfirm;
    this.etNewPwd = etNewPwd;
    this.etOldPwd = etOldPwd;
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
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view directly; the parent, if any, only supplies layout
    // parameters. The attach happens below and requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.activity_modify_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyPasswordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets any failed lookup jump past the constructor call to the shared error
    // path. id is left at the id that failed, such as et_old_pwd if that is the first view
    // missing.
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

      id = R.id.et_old_pwd;
      LuCustomEditTextView etOldPwd = ViewBindings.findChildViewById(rootView, id);
      if (etOldPwd == null) {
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

      // rootView is cast, not searched, so a root of any other class fails here with
      // ClassCastException rather than the missing-view exception.
      return new ActivityModifyPasswordBinding((ConstraintLayout) rootView, btnConfirm, etNewPwd,
          etOldPwd, etPwdConfirm, layoutContent, llContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
