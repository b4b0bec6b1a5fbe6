/*
 * A text input built from view_edittext with one EditText and a left ImageView that callers can
 * set, show, hide and make clickable. setSecret and showPwdAction switch between masked and plain
 * text and keep the caret at the end. setText, setHint and getText wrap the EditText with null and
 * whitespace handling.
 */
package com.drarivan.eyecar.View;

import android.content.Context;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.drarivan.eyecar.R;

public class LuCustomEditTextView extends FrameLayout
{

    private Context m_context = null;
    private EditText et_content = null;
    /**
     * Tracks the masking chosen through setSecret; it starts false, so the first showPwdAction
     * masks the text.
     */
    private boolean isSecret = false;
    private ImageView iv_left;

    public LuCustomEditTextView(Context context) {
        super(context);
        init(context, null, 0);
    }

    public LuCustomEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public LuCustomEditTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        m_context = context;
        LayoutInflater inflater_obj = LayoutInflater.from(context);
        inflater_obj.inflate(R.layout.view_edittext, this, true);
        View view = this;
        et_content = view.findViewById(R.id.et_content);
        iv_left = view.findViewById(R.id.iv_left);
    }

    public void setFocous(boolean focous) {
        if(focous){
            et_content.requestFocus();
        }else{
            et_content.clearFocus();
        }
    }

    public void setSecret(boolean secret)
    {
        isSecret = secret;
        // Plain mode uses HideReturnsTransformationMethod; secret mode uses
        // PasswordTransformationMethod, which shows dots in place of characters.
        if(!isSecret) {
            et_content.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }else{
            et_content.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        et_content.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        et_content.setTextDirection(TEXT_DIRECTION_LOCALE);
        // Moves the caret after the last character, e.g. to position 6 for six characters, each
        // time the masking is switched.
        Editable etable = et_content.getText();
        if(etable instanceof Spannable){
            Spannable spannable = (Spannable)etable;
            Selection.setSelection(spannable, etable.length());
        }
    }

    /**
     * 设置ImageView的图标
     * @param resId
     */
    public void setLeftIcon(int resId){
        iv_left.setImageResource(resId);
    }

    /**
     * 是否显示ImageView
     * @param show
     */
    public void showLeftIcon(boolean show){
        iv_left.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 设置ImageView的点击事件监听
     * @param listener
     */
    public void setLeftViewClickedListen(OnClickListener listener) {
        iv_left.setOnClickListener(listener);
    }

    public void setEditTextChangeListen(TextWatcher cb) {
        // Adds rather than replaces, so calling twice registers two watchers.
        et_content.addTextChangedListener(cb);
    }

    public void setText(String pwd)
    {
        // Null becomes an empty string, clearing the field.
        if(pwd == null)
            et_content.setText("");
        else
            et_content.setText(pwd);
    }

    public String getText()
    {
        // Trims surrounding whitespace, e.g. "  abc " returns "abc".
        return et_content.getText().toString().trim();
    }

    public void setHint(String hint)
    {
        if(hint == null)
            et_content.setHint("");
        else
            et_content.setHint(hint);
    }

    public void setEnable(boolean enable)
    {
        // Enables only the EditText; the left icon keeps its click listener.
        et_content.setEnabled(enable);
    }

    /**
     * 切换密码显示/隐藏
     */
    public void showPwdAction()
    {
        setSecret(!isSecret);
    }
}
