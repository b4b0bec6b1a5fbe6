/*
 * Shows a modal dialog with a title, one text field and confirm/cancel buttons, and passes the
 * pressed button's index and the typed text to LuTextInputDialogInterface. Builder.create inflates
 * dialog_input_alert and hands it to the overridden setContentView, which stores the views in the
 * dialog's fields and attaches the button listeners. Only after that does create fill in the
 * title, text, hint and button labels and set the window to full width and centered. Because the
 * view fields are filled only by setContentView, setSecret and any other use of them must come
 * after create.
 */
package com.drarivan.eyecar.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuCustomEditTextView;

public class LuTextInputDialog extends Dialog {
    LuTextInputDialogInterface mInterface;
    private Context m_context;

    public interface LuTextInputDialogInterface {
        boolean didClickedIndex(int index, String value);
    }

    public LuTextInputDialog(Context context) {
        super(context);
        // The right gravity set here is replaced by center gravity when Builder.create configures
        // the window.
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        m_context = context;
    }

    public LuTextInputDialog(Context context, int themeResId) {
        super(context, themeResId);
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        m_context = context;
    }

    /**
     * These four fields stay null until setContentView runs.
     */
    Button btn_confirm = null;
    Button btn_cancel = null;
    LuCustomEditTextView et_input = null;
    TextView tv_title = null;

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);

        // The layout must contain et_input, btn_confirm, btn_cancel and tv_title, because each
        // lookup result is used without a null check.
        et_input = view.findViewById(R.id.et_input);
        et_input.showLeftIcon(false);
        btn_confirm = view.findViewById(R.id.btn_confirm);
        btn_cancel = view.findViewById(R.id.btn_cancel);
        tv_title = view.findViewById(R.id.tv_title);

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    boolean flag = true;
                    if (mInterface != null) {
                        // Confirm reports its index with the typed text. A false return keeps the
                        // dialog open, and with no listener it always closes.
                        flag = mInterface.didClickedIndex(LuCustomAlertDialog.LuDialogOperate_Confirm, et_input.getText());
                    }
                if (flag) {
                    dismiss();
                }
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mInterface != null) {
                    // Cancel reports its index with a null value. The return value is ignored and
                    // the dialog always closes.
                    mInterface.didClickedIndex(LuCustomAlertDialog.LuDialogOperate_Cancel, null);
                }
                dismiss();

            }
        });

    }

    /**
     * Passes straight to the input view, so this throws a NullPointerException if called before
     * setContentView has set et_input.
     */
    public void setSecret(boolean flag) {
        et_input.setSecret(flag);
    }



    public static class Builder {
        private Context m_context;
        private LuTextInputDialog dialog;
        /**
         * A null title, cancel or confirm string keeps the layout's own text for that view. The
         * value and hint are passed to the input on every create, null or not.
         */
        String cancelStr, confirmStr, hint, valueStr, titleStr;
        LuTextInputDialogInterface mInterface;

        public Builder(Context context) {
            this.m_context = context;
        }

        public Builder(Context context, String title, String value, String hint, LuTextInputDialogInterface l) {
            this.m_context = context;
            titleStr = title;
            this.hint = hint;
            valueStr = value;
            mInterface = l;
        }

        public Builder(Context context, String title, String value, String placeholderText, String cancel, String confirm, LuTextInputDialogInterface l) {
            this.m_context = context;
            titleStr = title;
            valueStr = value;
            hint = placeholderText;
            confirmStr = confirm;
            cancelStr = cancel;
            mInterface = l;
        }

        public LuTextInputDialog create() {
            LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new LuTextInputDialog(m_context, R.style.dialogStyle);
            View layout = inflater.inflate(R.layout.dialog_input_alert, null);

            // Start and end margins of general_margin_30 go in the layout params given to
            // setContentView, while the window itself is later set to match the parent's width.
            int margin = (int) m_context.getResources().getDimension(R.dimen.general_margin_30);
            ViewGroup.MarginLayoutParams vglp = new ViewGroup.MarginLayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
            vglp.setMarginEnd(margin);
            vglp.setMarginStart(margin);
            dialog.setContentView(layout, vglp);

            if (titleStr != null) {
                dialog.tv_title.setText(titleStr);
            }

            dialog.et_input.setText(valueStr);
            dialog.et_input.setHint(hint);

            if (cancelStr != null) {
                dialog.btn_cancel.setText(cancelStr);
            }
            if (confirmStr != null) {
                dialog.btn_confirm.setText(confirmStr);
            }

            // The button handlers read mInterface at click time, so assigning it after
            // setContentView has attached them still takes effect.
            dialog.mInterface = mInterface;

            // Touch-outside and back are both disabled, so only the two buttons can close the
            // dialog.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            final Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(lp);

            return dialog;
        }

        public Builder setContentView(View v) {
            return this;
        }
    }



}
