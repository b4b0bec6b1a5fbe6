/*
 * A modal privacy-consent dialog with agree and cancel buttons and a sentence whose bracketed
 * policy title is a tappable link. Tapping the link starts LuPrivacyActivity with the privacy type
 * extra. Each button first reports the LuCustomAlertDialog confirm or cancel index through
 * LuDialogInterface and then dismisses. The overridden setContentView builds the link text and
 * needs m_context, which both constructors set before any layout can be attached. Builder.create
 * attaches the layout with side margins and makes the dialog non-cancellable, so the buttons are
 * the only way to close it.
 */
package com.drarivan.eyecar.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarivan.eyecar.Activity.More.LuPrivacyActivity;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuDialogInterface;

import java.util.Locale;

//隐私政策
public class LuPrivacyDialog extends Dialog
{
    Button btn_confirm 		= null;
    Button btn_cancel 		= null;

    private Context m_context;
    LuDialogInterface 	mInterface;

    public LuPrivacyDialog(Context context) {
        super(context);
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        m_context = context;
    }

    public LuPrivacyDialog(Context context, int theme) {
        super(context, theme);
        getWindow().getAttributes().gravity = Gravity.RIGHT;
        m_context = context;
    }

    /**
     * Binds the buttons, builds the linked sentence and wires the listeners; the layout must
     * contain btn_confirm, btn_cancel and tv_agree_tip.
     */
    public void setContentView(View contentView, ViewGroup.LayoutParams params)
    {
        super.setContentView(contentView,params);

        btn_confirm = contentView.findViewById(R.id.btn_confirm);
        btn_cancel  = contentView.findViewById(R.id.btn_cancel);

        // Wraps the policy title in 《》 brackets; the full sentence is tip2 followed by this
        // bracketed title.
        String agree2Str    = String.format(Locale.ENGLISH, "《%s》",
                m_context.getString(R.string.lu_privacy_dialog_tip3));

        String agree12Str = m_context.getString(R.string.lu_privacy_dialog_tip2) + agree2Str;

        SpannableString ss = new SpannableString(agree12Str);

        // onClick is overridden, so the span opens LuPrivacyActivity instead of following a URL.
        // updateDrawState does not call super, so only the highlight colour is applied and
        // ClickableSpan's default link styling is not.
        URLSpan userPSpan = new URLSpan(""){
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(m_context, LuPrivacyActivity.class);
                intent.putExtra("type", LuPrivacyActivity.LuPrivacyActivityType_privacy);
                m_context.startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(m_context.getColor(R.color.generalTextHighlightColor));
            }
        };

        // The bracketed title was appended last, so lastIndexOf finds that copy even if tip2
        // contains the same text. For example, tip2 "Read " and title "Policy" give "《Policy》"
        // with length 8, so the span covers 5 to 13.
        int startH = agree12Str.lastIndexOf(agree2Str);
        try {
            ss.setSpan(userPSpan, startH, agree2Str.length() + startH, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (Exception e) {
        }

        TextView tv_agree_tip = contentView.findViewById(R.id.tv_agree_tip);
        tv_agree_tip.setText(ss);
        // Without LinkMovementMethod, taps on the text would never reach the span's onClick.
        tv_agree_tip.setMovementMethod(LinkMovementMethod.getInstance());

        // Here the callback runs before dismiss, which is the reverse of the order in
        // LuCustomAlertDialog.
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface != null)
                    mInterface.didClickedIndex(LuCustomAlertDialog.LuDialogOperate_Confirm);

                dismiss();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mInterface != null)
                    mInterface.didClickedIndex(LuCustomAlertDialog.LuDialogOperate_Cancel);

                dismiss();
            }
        });
    }

    public static class Builder
    {
        private Context m_context;
        LuDialogInterface 	mInterface;

        /**
         * Kept on the builder, and each call to create replaces it with a new dialog.
         */
        private LuPrivacyDialog dialog;

        /**
         * Leaves mInterface null, so the buttons only dismiss the dialog and report nothing.
         */
        public Builder(Context con){
            m_context = con;
        }

        public Builder(Context context, LuDialogInterface dialogInterface){
            m_context = context;
            mInterface = dialogInterface;
        }

        public Builder setContentView(View view) {
            return this;
        }

        public LuPrivacyDialog create(){

            LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            dialog = new LuPrivacyDialog(m_context, R.style.dialogStyle);

            View layout = inflater.inflate(R.layout.dialog_privacy,null);

            // The same general_margin_20 is used for both the start and end margins, inside a
            // window that fills the screen width.
            int marginSize              = (int) m_context.getResources().getDimension(R.dimen.general_margin_20);
            ViewGroup.MarginLayoutParams startMargin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            startMargin.setMarginEnd(marginSize);
            startMargin.setMarginStart(marginSize);

            dialog.setContentView(layout, startMargin);
            dialog.mInterface   = mInterface;
            // Neither outside touches nor the back key close it, so the user has to choose one of
            // the two buttons.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);

            Window window               = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();

            int w = ViewGroup.LayoutParams.MATCH_PARENT;
            int h = ViewGroup.LayoutParams.WRAP_CONTENT;

            p.height = h;
            p.width  = w;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(p);

            return dialog;
        }
    }
}
