/*
 * A compound button that inflates a horizontal or vertical layout holding a title and two icon
 * views, shows only one icon at a time, and restyles them for the normal, disabled and selected
 * states. XML attributes are read into the fields first, and then Init inflates the layout and
 * applies them, so Init depends on initAttrs having run whenever attributes exist. setEnabled and
 * setSelected each swap both icons to a state image when one was given, or otherwise tint the
 * current image with the matching text color. setImageResource and setTitleColor replace the
 * stored values that these state methods reuse later.
 */
package com.drarivan.eyecar.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarivan.eyecar.R;

public class LuLinearLayoutButton extends LuBasicView
{
    private Context  m_context = null;

    private TextView mTitleTextView = null;
    private ImageView mLeftImageView = null;
    private ImageView mRightImageView = null;
    private LinearLayout mContentLayout = null;

    private String mTitle;
    private int mNormalResid;
    private int mDisableResid;
    private int mSelectedResid;
    /**
     * 1 shows iv_left and hides iv_right; any other value does the reverse, as applied by
     * setContentMode.
     */
    private int mMode;
    /**
     * These four color fields hold resolved color values from getColor, not resource ids, and are
     * passed straight to setTextColor or setColorFilter.
     */
    private int mTextBackgroundColorResid;
    private int mTextColorResid;
    private int mSelectTextColorResid;
    private int mDisableTextColorResid;
    /**
     * -1 means no titleSize attribute was given, so the text size from the inflated layout is
     * kept.
     */
    private float mTitleSize = -1;
    /**
     * Only the exact string "vertical" picks the vertical layout and the top margin; any other
     * value is treated as horizontal.
     */
    private String mOrientation = "vertical";
    /**
     * Margin in pixels placed before the title: at the top when vertical, on the left otherwise;
     * zero or less, including the -1 default, adds none.
     */
    private float mSpace;


 ////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// 初始化方法 ////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////

    public LuLinearLayoutButton(Context context)
    {
        // With no AttributeSet, initAttrs is skipped and Init runs on the declared defaults, e.g.
        // the vertical layout and mode 0, which shows iv_right.
        super(context);
        this.Init(context);
    }

    public LuLinearLayoutButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        initAttrs(context, attrs);

        this.Init(context);
    }

    public LuLinearLayoutButton(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);

        initAttrs(context, attrs);

        this.Init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs)
    {
        // Attributes must be read before Init because Init builds the layout from them; recycle
        // returns the TypedArray once all values are copied out.
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.LuLinearLayoutButton);

        mOrientation = a.getString(R.styleable.LuLinearLayoutButton_orientation);
        if( mOrientation == null )
        {
            mOrientation = "vertical";
        }
        mMode = a.getInt(R.styleable.LuLinearLayoutButton_mode, 1);
        // -1 marks an icon that was not given; the state methods test for it to choose between
        // swapping the image and tinting it.
        mNormalResid = a.getResourceId(R.styleable.LuLinearLayoutButton_normalResid, -1);
        mDisableResid = a.getResourceId(R.styleable.LuLinearLayoutButton_disableResid, -1);
        mSelectedResid = a.getResourceId(R.styleable.LuLinearLayoutButton_selectedResid, -1);
        mTitle = a.getString(R.styleable.LuLinearLayoutButton_title);
        mTextBackgroundColorResid = a.getColor(R.styleable.LuLinearLayoutButton_textBackgroundColor, ContextCompat.getColor(context, R.color.clearColor));
        mTextColorResid = a.getColor(R.styleable.LuLinearLayoutButton_textColor, ContextCompat.getColor(context, R.color.generalTextColor));
        mSelectTextColorResid = a.getColor(R.styleable.LuLinearLayoutButton_selectTextColor, ContextCompat.getColor(context, R.color.theamColor));
        mDisableTextColorResid = a.getColor(R.styleable.LuLinearLayoutButton_disableTextColor, ContextCompat.getColor(context, R.color.disableStateColor));
        mTitleSize = a.getDimension(R.styleable.LuLinearLayoutButton_titleSize, -1);

        mSpace = a.getDimension( R.styleable.LuLinearLayoutButton_space, -1 );

        a.recycle();
    }

    private void Init(Context context)
    {
        this.m_context = context;

        int resourceId = R.layout.view_linearlayout_button_h;
        if( mOrientation.equals( "vertical" ) )
        {
            resourceId = R.layout.view_linearlayout_button_v;
        }

        // Inflating with attachToRoot true adds the layout's children under this view, so the
        // findViewById calls below search them.
        View view = LayoutInflater.from( context ).inflate( resourceId, this, true );

        // 赋值
        mTitleTextView = view.findViewById(R.id.tv_title);
        if( mTitle != null )
        {
            mTitleTextView.setText( mTitle );
        }
        mTitleTextView.setTextColor( mTextColorResid );
        mTitleTextView.setBackgroundColor( mTextBackgroundColorResid );
        if( mTitleSize != -1 )
        {
            // 重新设置文字大小
            mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTitleSize);
        }

        // 处理边距
        if( mSpace > 0 )
        {
            // The cast needs the title's parent in both layouts to be a LinearLayout; e.g. a space
            // of 12px gives a 12px top margin when vertical or a 12px left margin when horizontal.
            LinearLayout.LayoutParams titleMlp = (LinearLayout.LayoutParams)mTitleTextView.getLayoutParams();

            if( mOrientation.equals( "vertical" ) )
            {
                titleMlp.setMargins( 0, (int)mSpace, 0, 0 );
            }
            else
            {
                titleMlp.setMargins( (int)mSpace, 0, 0, 0 );
            }
            mTitleTextView.setLayoutParams( titleMlp );
        }

        mLeftImageView = view.findViewById(R.id.iv_left);
        mRightImageView = view.findViewById(R.id.iv_right);
        // Both icons get the same image, so switching mode later needs no image change.
        if( mNormalResid != -1 )
        {
            mLeftImageView.setImageResource( mNormalResid );
            mRightImageView.setImageResource( mNormalResid );
        }

        mContentLayout = view.findViewById(R.id.ll_content);

        // Mode is applied last because it needs both icon views to be found already.
        setContentMode( mMode );
    }


    /////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////// 内容布局 ///////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////

    public void setContentMode( int mode )
    {
        if( mode == 1 )
        {
            mRightImageView.setVisibility( GONE );
            mLeftImageView.setVisibility( VISIBLE );
        }
        else
        {
            mRightImageView.setVisibility( VISIBLE );
            mLeftImageView.setVisibility( GONE );
        }
    }

    @Override
    public void setEnabled( boolean enabled )
    {
        super.setEnabled( enabled );

        // Enabling always resets the title to the normal color, even while the view is selected;
        // disabling always uses the disabled color.
        int colorResid = mTextColorResid;

        if( enabled )
        {
            if( mNormalResid != -1 )
            {
                // A tint left by a disabled or selected state without its own icon is dropped.
                mLeftImageView.clearColorFilter();
                mRightImageView.clearColorFilter();
                mLeftImageView.setImageResource( mNormalResid );
                mRightImageView.setImageResource( mNormalResid );
            }
            else
            {
                mLeftImageView.setColorFilter( mTextColorResid );
                mRightImageView.setColorFilter( mTextColorResid );
            }
        }
        else
        {
            colorResid = mDisableTextColorResid;

            // Without a disabled icon the current image is tinted instead, e.g. the normal icon
            // drawn in the disabled text color.
            if( mDisableResid != -1 )
            {
                mLeftImageView.setImageResource( mDisableResid );
                mRightImageView.setImageResource( mDisableResid );
            }
            else
            {
                mLeftImageView.setColorFilter( mDisableTextColorResid );
                mRightImageView.setColorFilter( mDisableTextColorResid );
            }
        }

        mTitleTextView.setTextColor( colorResid );
    }

    @Override
    public void setSelected(boolean selected)
    {
        super.setSelected( selected );

        // Mirrors setEnabled with the selected icon and color; deselecting resets the title to the
        // normal color whether or not the view is disabled.
        int colorResid = mTextColorResid;
        if( !selected )
        {
            if( mNormalResid != -1 )
            {
                // A tint left by a disabled or selected state without its own icon is dropped.
                mLeftImageView.clearColorFilter();
                mRightImageView.clearColorFilter();
                mLeftImageView.setImageResource( mNormalResid );
                mRightImageView.setImageResource( mNormalResid );
            }
            else
            {
                mLeftImageView.setColorFilter( mTextColorResid );
                mRightImageView.setColorFilter( mTextColorResid );
            }
        }
        else
        {
            colorResid = mSelectTextColorResid;

            if( mSelectedResid != -1 )
            {
                mLeftImageView.setImageResource( mSelectedResid );
                mRightImageView.setImageResource( mSelectedResid );
            }
            else
            {
                mLeftImageView.setColorFilter( mSelectTextColorResid );
                mRightImageView.setColorFilter( mSelectTextColorResid );
            }
        }


        mTitleTextView.setTextColor( colorResid );
    }

    /**
     * Storing the color means every later return to the normal state in setEnabled or setSelected
     * uses it too.
     */
    public void setTitleColor( int color )
    {
        mTextColorResid = color;
        mTitleTextView.setTextColor( color );
    }

    /**
     * Takes a string resource id, unlike the String overload below.
     */
    public void setTitleText( int content )
    {
        mTitleTextView.setText( content );
    }

    public void setTitleText( String content )
    {
        mTitleTextView.setText( content );
    }

    public void setImageResource(int imageReid)
    {
        // One id for all three states means that, for any id other than -1, state changes swap to
        // the same image and never tint it.
        setImageResource( imageReid, imageReid, imageReid );
    }

    /**
     * Shows the normal image at once, whatever the current enabled or selected state; the state
     * images appear on the next setEnabled or setSelected call, and a state given -1 is tinted
     * instead.
     */
    public void setImageResource(int normalImageResid, int disableImageResid, int selectImageResid )
    {
        mNormalResid = normalImageResid;
        mDisableResid = disableImageResid;
        mSelectedResid = selectImageResid;

        mLeftImageView.setImageResource( normalImageResid );
        mRightImageView.setImageResource( normalImageResid );
    }

    public void setBlankMode( boolean visible )
    {
        // Passing true hides the content layout with GONE, so it also stops taking space; false
        // shows it again.
        mContentLayout.setVisibility( visible ? View.GONE : View.VISIBLE );
    }
}
