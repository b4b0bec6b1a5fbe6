/*
 * A general alert dialog whose Builder picks one of three button styles from the constructor used,
 * inflates the matching layout and fills its texts. Each button dismisses the dialog and then
 * reports an index (0 cancel, 1 confirm, 2 second confirm) through LuDialogInterface. create()
 * must call setContentView before it touches any view field, because the overridden setContentView
 * is where those fields are looked up; setDialogType runs after that. Window width and side
 * margins depend on whether the screen is in landscape.
 */
package com.drarivan.eyecar.View.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.drarivan.eyecar.R;
import com.drarivan.eyecar.View.LuDialogInterface;

//通用弹窗
public class LuCustomAlertDialog extends Dialog
{
    /**
     * Indices passed to didClickedIndex by the button listeners; LuPrivacyDialog reports its two
     * buttons with Cancel and Confirm as well.
     */
    public static final int LuDialogOperate_Cancel      = 0;
    public static final int LuDialogOperate_Confirm     = 1;
    public static final int LuDialogOperate_Confirm2    = 2;

    /**
     * Set by the Builder constructors. The only_ok style hides the cancel button and the three
     * style selects the three-button layout; normal leaves the default layout unchanged.
     */
    static final int LuDialogType_normal                = 0;
    static final int LuDialogType_only_ok               = 1;
    static final int LuDialogType_three                 = 2;

    /**
     * These stay null until setContentView(View, LayoutParams) binds them from the attached
     * layout.
     */
    TextView tv_detail 	    = null;
    TextView tv_title 	    = null;

    Button btn_cancel		= null;
    Button btn_confirm 		= null;
    Button btn_confirm2  	= null;

    View view_split         = null;

    LuDialogInterface 	mInterface;

    public LuCustomAlertDialog(Context context) {
        super(context);
        // Builder.create later calls window.setGravity(Gravity.CENTER), so this right gravity
        // lasts only for dialogs that are not built through create.
        getWindow().getAttributes().gravity = Gravity.RIGHT;
    }

    public LuCustomAlertDialog(Context context, int theme) {
        super(context,theme);
        getWindow().getAttributes().gravity = Gravity.RIGHT;
    }

    /**
     * Binds the views as soon as a layout is attached. The cancel and confirm buttons get
     * listeners without a null check, so any layout passed here must contain both ids.
     */
    public void setContentView(View contentView, ViewGroup.LayoutParams params)
    {
        super.setContentView(contentView,params);

        tv_title    = contentView.findViewById(R.id.tv_title);
        tv_detail   = contentView.findViewById(R.id.tv_detail);

        btn_cancel  = contentView.findViewById(R.id.btn_cancel);
        btn_confirm = contentView.findViewById(R.id.btn_confirm);

        // The second confirm button and the split view appear only in some layouts; findViewById
        // gives null when an id is absent, so the second listener below is guarded.
        try {
            btn_confirm2 = contentView.findViewById(R.id.btn_confirm2);
        } catch (Exception e) {
        }

        try {
            view_split  = contentView.findViewById(R.id.view_split);
        } catch (Exception e) {
        }

        // Dismiss is called before the callback, so the callback runs after the dialog has already
        // been told to close.
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (mInterface != null)
                    mInterface.didClickedIndex(LuDialogOperate_Cancel);
            }
        });

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                if (mInterface != null)
                    mInterface.didClickedIndex(LuDialogOperate_Confirm);
            }
        });

        if (btn_confirm2 != null)
        {
            btn_confirm2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();

                    if (mInterface != null)
                        mInterface.didClickedIndex(LuDialogOperate_Confirm2);
                }
            });
        }
    }

    /**
     * Only the only_ok style changes anything: it hides the cancel button and its separator. Both
     * must already be bound by setContentView, and view_split must exist in the layout.
     */
    void setDialogType(int type)
    {
        if (type == LuDialogType_only_ok)
        {
            //取消按钮不显示
            btn_cancel.setVisibility(View.GONE);
            view_split.setVisibility(View.GONE);
        }
    }

    /**
     * Collects the texts, the callback and the style, and create() applies them. A null button
     * text keeps whatever the layout already shows.
     */
    public static class Builder
    {
        int dialogType          = LuDialogType_normal;  //弹窗布局样式

        boolean isCancelable    = false;                //点击框外是否取消

        String titleStr;                                //标题
        String detailStr;                               //内容
        String cancelStr;                               //取消按钮文字
        String confirmStr;                              //确认按钮文字
        String confirm2Str;                             //确认按钮2文字

        LuDialogInterface 	mInterface;

        private Context m_context;
        public Builder(Context con)
        {
            m_context = con;
        }

        public Builder setContentView(View view) {
            return this;
        }

        /**
         * Four-argument form: normal style with the layout's default button labels.
         */
        public Builder(Context context, String title, String detail, LuDialogInterface dialogInterface)
        {
            m_context       = context;
            mInterface      = dialogInterface;
            titleStr        = title;
            detailStr       = detail;
            dialogType      = LuDialogType_normal;
        }

        /**
         * The single extra string is the confirm label, and the only_ok style hides the cancel
         * button.
         */
        public Builder(Context context, String title, String detail, String confirm, LuDialogInterface dialogInterface)
        {
            m_context       = context;
            mInterface      = dialogInterface;
            titleStr        = title;
            detailStr       = detail;
            confirmStr      = confirm;
            dialogType      = LuDialogType_only_ok;
        }

        /**
         * Normal style with both button labels given.
         */
        public Builder(Context context, String title, String detail, String cancel, String confirm, LuDialogInterface dialogInterface)
        {
            m_context       = context;
            mInterface      = dialogInterface;
            titleStr        = title;
            detailStr       = detail;
            cancelStr       = cancel;
            confirmStr      = confirm;
            dialogType      = LuDialogType_normal;
        }

        /**
         * Three-button style. isCancelable keeps its default of false, so only the buttons can
         * close the dialog.
         */
        public Builder(Context context, String title, String detail, String cancel, String confirm, String confirm2, LuDialogInterface dialogInterface)
        {
            m_context       = context;
            mInterface      = dialogInterface;
            titleStr        = title;
            detailStr       = detail;
            cancelStr       = cancel;
            confirmStr      = confirm;
            confirm2Str     = confirm2;
            dialogType      = LuDialogType_three;
        }

        /**
         * Only constructor that sets isCancelable. When it is true, back presses and outside
         * touches also close the dialog, and because no cancel listener is set, such a close
         * reports no index.
         */
        public Builder(Context context, String title, String detail, String cancel, String confirm, String confirm2, boolean cancelable, LuDialogInterface dialogInterface)
        {
            m_context       = context;
            mInterface      = dialogInterface;
            titleStr        = title;
            detailStr       = detail;
            cancelStr       = cancel;
            confirmStr      = confirm;
            confirm2Str     = confirm2;
            isCancelable    = cancelable;
            dialogType      = LuDialogType_three;
        }

        /**
         * Inflates the layout, attaches it with margins, then sets the texts, the style and
         * cancelability, and finally sizes and centres the window.
         */
        public LuCustomAlertDialog create()
        {
            LayoutInflater inflater     = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LuCustomAlertDialog dialog  = new LuCustomAlertDialog(m_context, R.style.dialogStyle);

             //判断横竖屏, 2横屏, 1竖屏
            boolean isLandScape = m_context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

            int layoutRes = R.layout.dialog_custom_alert;

            // Only the three-button style uses the vertical three-button layout; the normal and
            // only_ok styles share dialog_custom_alert.
            if (dialogType == LuDialogType_three)
                layoutRes = R.layout.dialog_general_three_button_v;

            View layout = inflater.inflate(layoutRes,null);

            ViewGroup.MarginLayoutParams startMargin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            boolean isPortrait = !isLandScape; //竖屏

            // In portrait, the start and end margins come from general_margin_15 for the
            // three-button style and from general_margin_60 otherwise. Landscape adds no margin
            // because the window width is fixed below.
            if (isPortrait)
            {
                int margin = (int) m_context.getResources().getDimension(dialogType == LuDialogType_three ? R.dimen.general_margin_15 : R.dimen.general_margin_60);

                startMargin.setMarginEnd(margin);
                startMargin.setMarginStart(margin);
            }
            
            // Must come before any dialog.tv_ or dialog.btn_ access, because those fields are null
            // until this call binds them.
            dialog.setContentView(layout, startMargin);
            
            dialog.mInterface   = mInterface;

            dialog.tv_title.setText(titleStr);
            
            //仅三按钮样式在无内容时隐藏内容
            if (detailStr != null || dialogType != LuDialogType_three)
                dialog.tv_detail.setText(detailStr);
            else
                dialog.tv_detail.setVisibility(View.GONE);
            
            if (cancelStr != null)
                dialog.btn_cancel.setText(cancelStr);
            
            if (confirmStr != null)
                dialog.btn_confirm.setText(confirmStr);

            // Also checks the button itself, because only the three-button layout is expected to
            // contain it.
            if (confirm2Str != null && dialog.btn_confirm2 != null)
                dialog.btn_confirm2.setText(confirm2Str);

            // Runs after the texts are set. Only the only_ok style then hides the cancel button
            // and its separator.
            dialog.setDialogType(dialogType);

            // The same flag controls both outside touches and the back key.
            dialog.setCanceledOnTouchOutside(isCancelable);
            dialog.setCancelable(isCancelable);

            Window window               = dialog.getWindow();
            WindowManager.LayoutParams p = window.getAttributes();

            // Landscape uses the fixed general_margin_340 width; portrait fills the screen width,
            // less the margins set above.
            int w = isLandScape ? (int)m_context.getResources().getDimension(R.dimen.general_margin_340) : ViewGroup.LayoutParams.MATCH_PARENT;

            p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            p.width  = w;
            window.setGravity(Gravity.CENTER);
            window.setAttributes(p);

            return dialog;
        }
    }
}
