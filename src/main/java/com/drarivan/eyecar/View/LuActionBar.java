/*
 * A top bar with a back button, a title, an optional expand arrow and a right side that switches
 * between a normal mode and an edit (selection) mode. Init inflates view_action_bar into this
 * frame, wires the back, edit, text and cancel buttons to the action methods, and starts in normal
 * mode. Clicks never change the mode themselves: they only report to the LuActionBarCallback. The
 * bar changes mode only when setEdit or setSelectAll is called, so the callback owner is expected
 * to call those in reply. The show and set methods change single buttons, but a later setEdit
 * resets all four button visibilities.
 */
package com.drarivan.eyecar.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarivan.eyecar.R;

public class LuActionBar extends FrameLayout
{
    /**
     * Kept from the constructor to resolve strings and colors in setEdit, setSelectAll and the
     * style methods.
     */
    private Context m_context = null;
    /* 标题 */
    public TextView tv_title;
    /**
     * Last title passed to setTitle; it starts empty, so Init shows an empty title until a caller
     * sets one.
     */
    private String  mTitle = "";
    /* 右按钮编辑按钮集合父视图 */
    private View rl_normal;
    /* 左按钮 */
    private ImageButton btn_back;
    /* 右按钮编辑图标 */
    private ImageButton btn_edit;

    private Button      btn_cancel;         //取消按钮
    private Button      btn_right_text;     //全选按钮
    LinearLayout        ll_expand;          //扩展信息布局
    ImageView           iv_expand;          //扩展信息图标

    private LuActionBarCallback mInterface = null;
    private boolean             isEdit      = false;        //是否处于编辑模式
    private boolean             isSelectall = false;        //是否全选
    /**
     * Icon ids used by enableEdit; both stay 0 until setNormalRightBtnSrc is called.
     */
    private int                 mRightNormalSrc = 0;        //可用按钮图标
    private int                 mRightDisableSrc = 0;       //禁用按钮图标
    boolean                     isWhiteMode = false;        //白色模式

    public LuActionBar(Context context)
    {
        super(context);
        Init(context);
    }

    public LuActionBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Init(context);
    }

    public LuActionBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    private void Init(Context c)
    {
        m_context = c;
        LayoutInflater inflater_obj = LayoutInflater.from(m_context);
        // Inflating with attachToRoot true makes the layout's views children of this bar, which is
        // why the lookups below search this view.
        inflater_obj.inflate(R.layout.view_action_bar, this, true);
        View view = this;
        rl_normal = view.findViewById(R.id.rl_normal);
        btn_back =  view.findViewById(R.id.btn_back);
        btn_edit = view.findViewById(R.id.btn_edit);
        btn_right_text = view.findViewById(R.id.btn_right_text);
        ll_expand = view.findViewById(R.id.ll_expand);
        tv_title = view.findViewById(R.id.tv_title);
        iv_expand = view.findViewById(R.id.iv_expand);
        btn_cancel = view.findViewById(R.id.btn_cancel);

        btn_back.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                backBtnAction(view);
            }
        });

        btn_edit.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                editBtnAction(view);
            }
        });

        // The text button shares editBtnAction with the icon, so in normal mode it asks to enter
        // edit mode and in edit mode it toggles select-all.
        btn_right_text.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                editBtnAction(view);
            }
        });

        btn_cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                cancelBtnAction(view);
            }
        });

        if(mTitle != null)
            setTitle(mTitle);
        // Starts in normal mode: back and edit icon shown, cancel and text button hidden, and the
        // select-all flag cleared.
        setEdit(false);
    }

    /**
     * 设置白色模式
     */
    public void setWhiteMode() {
        // Swaps the back icon and turns the title and text button white; btn_edit and btn_cancel
        // keep their colors.
        isWhiteMode = true;
        btn_back.setImageResource(R.mipmap.equipment_icon_return);
        btn_right_text.setTextColor(ContextCompat.getColor(m_context, R.color.colorWhite));
        tv_title.setTextColor(ContextCompat.getColor(m_context, R.color.colorWhite));
    }

    /**
     * 设置展开监听
     * @param listen
     */
    public void setExpandListen(OnClickListener listen) {
        // A null listener hides the arrow icon; any other listener shows it.
        ll_expand.setOnClickListener(listen);
        if(listen != null)
            iv_expand.setVisibility(View.VISIBLE);
        else
            iv_expand.setVisibility(View.GONE);
    }

    /**
     * 设置标题文字
     * @param title
     */
    public void setTitle(String title)
    {
        mTitle = title;
        if(tv_title != null)
            tv_title.setText(title);
    }

    /**
     * 是否展示普通模式右侧按钮
     * @param show
     */
    public void showNormalRightBtn(boolean show)
    {
        // Showing the icon hides the text button, so only one of the two shows; hiding the icon
        // leaves the text button as it is.
        btn_edit.setVisibility(show ? VISIBLE : GONE);
        if(show)
            btn_right_text.setVisibility(GONE);
    }

    /**
     * 是否展示普通模式右侧文字按钮
     * @param show
     */
    public void showNormalRightTextBtn(boolean show)
    {
        btn_right_text.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 是否显示普通模式左侧按钮
     * @param show
     */
    public void showNormalLeftBtn(boolean show)
    {
        btn_back.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 使能普通模式右侧按钮
     * @param enable
     */
    public void enableEdit(boolean enable)
    {
        btn_edit.setEnabled(enable);
        // Picks between the two ids stored by setNormalRightBtnSrc. The text button is enabled or
        // disabled with the icon, so a disabled bar also blocks select-all taps in edit mode.
        btn_edit.setImageResource(enable ? mRightNormalSrc : mRightDisableSrc);
        btn_right_text.setEnabled(enable);
    }

    /**
     * 设置普通模式右侧按钮图标
     *
     * @param normalSrc
     * @param disableSrc
     */
    public void setNormalRightBtnSrc(int normalSrc, int disableSrc)
    {
        // The stored ids are used by later enableEdit calls, while the normal icon is shown at
        // once and made visible, which hides the text button.
        mRightDisableSrc = disableSrc;
        mRightNormalSrc = normalSrc;
        btn_edit.setImageResource(normalSrc);
        showNormalRightBtn(true);
    }

    /**
     * 设置普通模式右侧按钮图标
     *
     * @param src
     */
    public void setNormalRightBtnSrc(int src)
    {
        // Uses one id for both states, so enableEdit then changes only whether the button
        // responds, not its look.
        setNormalRightBtnSrc(src, src);
    }

    /**
     * 设置普通模式左侧按钮图标
     *
     * @param src
     */
    public void setNormalLeftBtnSrc(int src)
    {
        btn_back.setImageResource(src);
    }

    /**
     * 设置点击事件监听
     * @param onClickListener
     */
    public void setNormalLeftListen(OnClickListener onClickListener)
    {
        // Replaces the listener set in Init, so backBtnAction and willReturnBack no longer run for
        // this button.
        btn_back.setOnClickListener(onClickListener);
    }

    /**
     * 设置文字
     * @param text
     */
    public void setNormalRightBtnText(String text)
    {
        // Puts the text button in place of the icon in normal mode; a later setEdit(false) hides
        // it again and shows the icon.
        btn_edit.setVisibility(GONE);
        btn_right_text.setVisibility(VISIBLE);
        btn_right_text.setText(text);
    }

    public boolean isEdit()
    {
        return isEdit;
    }

    public void setEdit(boolean edit)
    {
        isEdit = edit;
        if (isEdit)
        {
            // Edit mode: cancel takes the place of back and the text button takes the place of the
            // icon, always labelled select-all on entry.
            btn_cancel.setVisibility(VISIBLE);
            btn_right_text.setVisibility(VISIBLE);
            btn_back.setVisibility(GONE);
            btn_edit.setVisibility(GONE);
            btn_right_text.setText(m_context.getString(R.string.hw_select_all));
        } else
        {
            btn_cancel.setVisibility(GONE);
            btn_right_text.setVisibility(GONE);
            btn_back.setVisibility(VISIBLE);
            btn_edit.setVisibility(VISIBLE);
            // Leaving edit mode clears the select-all flag so the next edit session starts
            // unselected.
            setSelectAll(false);
        }
    }

    public void setSelectAll(boolean selectAll)
    {
        // Only records the flag and relabels; e.g. true shows the un-select-all string and makes
        // the next text-button tap send willSelectAll(false).
        isSelectall = selectAll;
        if (selectAll)
        {
            btn_right_text.setText(m_context.getString(R.string.hw_un_select_all));
        } else
        {
            btn_right_text.setText(m_context.getString(R.string.hw_select_all));
        }
    }

    /**
     * 设置动作回调
     * @param cb
     */
    public void setInterface(LuActionBarCallback cb)
    {
        mInterface = cb;
    }

    /**
     * 返回按钮动作
     *
     * @param view
     */
    public void backBtnAction(View view)
    {
        // Does nothing without a callback; the view argument is not used.
        if (mInterface != null)
            mInterface.willReturnBack();
    }

    /**
     * 编辑按钮动作
     *
     * @param view
     */
    public void editBtnAction(View view)
    {
        // In edit mode the tap becomes a select-all toggle; otherwise it asks the callback to
        // enter edit mode, and isEdit stays unchanged until setEdit is called.
        if (isEdit)
        {
            selectBtnAction(view);
        } else
        {
            if (mInterface != null)
                mInterface.willEnterEditMode(true);
        }
    }

    public void cancelBtnAction(View view)
    {
        // Only asks to leave edit mode; the buttons switch back once the owner calls
        // setEdit(false).
        if (mInterface != null)
            mInterface.willEnterEditMode(false);
    }

    public void selectBtnAction(View view)
    {
        // Requests the opposite of the current flag: with isSelectall false it sends true.
        if (mInterface != null)
            mInterface.willSelectAll(!isSelectall);
    }

    public void setWhiteBackground()
    {
        // Paints the bar white and tints the title and back icon with the general text color;
        // setClearBackground does the same over the clear color.
        setBackgroundColor(ContextCompat.getColor(m_context, R.color.colorWhite));
        tv_title.setTextColor(ContextCompat.getColor(m_context, R.color.generalTextColor));
        btn_back.setColorFilter(ContextCompat.getColor(m_context, R.color.generalTextColor));
    }

    public void setClearBackground()
    {
        setBackgroundColor(ContextCompat.getColor(m_context, R.color.clearColor));
        tv_title.setTextColor(ContextCompat.getColor(m_context, R.color.generalTextColor));
        btn_back.setColorFilter(ContextCompat.getColor(m_context, R.color.generalTextColor));
    }

    /**
     * Tints the title and all four buttons with the general text color and leaves the background
     * as it is.
     */
    public void setBlackMode() {
        tv_title.setTextColor(ContextCompat.getColor(m_context, R.color.generalTextColor));
        btn_back.setColorFilter(ContextCompat.getColor(m_context, R.color.generalTextColor));
        btn_edit.setColorFilter(ContextCompat.getColor(m_context, R.color.generalTextColor));
        btn_cancel.setTextColor(ContextCompat.getColor(m_context, R.color.generalTextColor));
        btn_right_text.setTextColor(ContextCompat.getColor(m_context, R.color.generalTextColor));
    }

    /**
     * Requests raised by the bar: back tapped, enter (true) or leave (false) edit mode, and the
     * wanted select-all state.
     */
    public interface LuActionBarCallback
    {
        void willReturnBack();
        void willEnterEditMode(boolean enter);
        void willSelectAll(boolean select);
    }
}
