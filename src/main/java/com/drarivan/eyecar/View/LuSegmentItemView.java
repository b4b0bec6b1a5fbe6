/*
 * A tab-like item that shows a title and an underline bar, where the bar appears only while the
 * item is selected. initAttrs reads the title, colors, line width, line drawable, text size and
 * spacing, and then Init inflates the layout and applies them. setSelected switches the title
 * color and the line's visibility and records the state, which getSelected returns.
 */
package com.drarivan.eyecar.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarivan.eyecar.R;

public class LuSegmentItemView extends LuBasicView
{
    private Context  m_context = null;

    private View view_line = null;
    private TextView tv_title = null;

    /**
     * Holds the selection because setSelected does not call the superclass, so View.isSelected()
     * is not updated by it.
     */
    boolean isSelected = false;
    private String mTitle = null;
    /**
     * As a color, -1 is opaque white; it stays when the one-argument constructor skips initAttrs.
     */
    private int mTextColorResid = -1;
    private int mSelectTextColorResid = -1;
    private float mTitleSize = -1;

    /**
     * -1 stays with the one-argument constructor, and as a layout width -1 equals MATCH_PARENT.
     */
    private int mLineWidth = -1;
    private Drawable mLineDrawable;
    private float mSpace;


 ////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// 初始化方法 ////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////

    public LuSegmentItemView(Context context)
    {
        super(context);
        this.Init(context);
    }

    public LuSegmentItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initAttrs(context, attrs);

        this.Init(context);
    }

    public LuSegmentItemView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);

        this.Init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs)
    {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LuSegmentItemView);

        mTitle = a.getString(R.styleable.LuSegmentItemView_title);
        mTextColorResid = a.getColor(R.styleable.LuSegmentItemView_textColor, ContextCompat.getColor(context, R.color.generalTextColor));
        mSelectTextColorResid = a.getColor(R.styleable.LuSegmentItemView_selectTextColor, ContextCompat.getColor(context, R.color.theamColor));
        // Defaults to the general_margin_30 dimension, truncated to whole pixels.
        mLineWidth = (int)a.getDimension(R.styleable.LuSegmentItemView_lineWidth, context.getResources().getDimension(R.dimen.general_margin_30));
        mLineDrawable = a.getDrawable(R.styleable.LuSegmentItemView_lineBackground);
        mTitleSize = a.getDimension(R.styleable.LuSegmentItemView_titleSize, -1);
        mSpace = a.getDimension( R.styleable.LuSegmentItemView_space, -1 );

        a.recycle();
    }

    private void Init(Context context)
    {
        this.m_context = context;

        View view = LayoutInflater.from( context ).inflate( R.layout.view_segment_item, this, true );

        // 赋值
        view_line = view.findViewById(R.id.view_line);

        tv_title = view.findViewById(R.id.tv_title);
        if( mTitle != null )
        {
            tv_title.setText( mTitle );
        }
        tv_title.setTextColor( mTextColorResid );
        if( mTitleSize != -1 )
        {
            // 重新设置文字大小
            tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        }

        // The cast needs the line's parent in view_segment_item to be a RelativeLayout.
        RelativeLayout.LayoutParams lineLp = (RelativeLayout.LayoutParams)view_line.getLayoutParams();

        // 处理边距
        lineLp.width = mLineWidth;
        // Only a positive space adds a top margin, e.g. 8px gives the line an 8px top margin; the
        // -1 default adds none.
        if( mSpace > 0 )
        {
            lineLp.setMargins( 0, (int)mSpace, 0, 0 );
        }
        view_line.setLayoutParams( lineLp );

        // Without a lineBackground attribute, the line keeps the background from the layout.
        if( mLineDrawable != null )
        {
            view_line.setBackground( mLineDrawable );
        }
    }


    @Override
    public void setSelected(boolean selected)
    {
        this.isSelected = selected;

        tv_title.setTextColor( isSelected ? mSelectTextColorResid : mTextColorResid );
        // GONE rather than INVISIBLE, so an unselected line takes no space.
        view_line.setVisibility( isSelected ? View.VISIBLE : View.GONE );
    }

    public boolean getSelected()
    {
        return isSelected;
    }
}
