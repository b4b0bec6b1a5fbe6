/*
 * An empty-state view that shows one image and one title line, inflated from view_empty_view. It
 * extends LuBasicView, so it also has the tag and timer helpers; setEmptyInfo fills both views and
 * setInterface only stores the callback.
 */
package com.drarivan.eyecar.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarivan.eyecar.R;

public class LuEmptyView extends LuBasicView
{
    private Context         m_context       = null;
    private LuEmptyViewCallback mInterface = null;
    private ImageView       mImageView      = null;
    private TextView        mTextView       = null;

    public LuEmptyView(Context context)
    {
        super(context);
        Init(context);
    }

    public LuEmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Init(context);
    }

    public LuEmptyView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        Init(context);
    }

    private void Init(Context c)
    {
        m_context = c;
        LayoutInflater inflater_obj = LayoutInflater.from(c);
        inflater_obj.inflate(R.layout.view_empty_view, this, true);
        View view = this;
        mImageView = view.findViewById(R.id.imageview);
        mTextView = view.findViewById(R.id.title_textview);
    }
    /**
     * 设置动作回调
     * @param cb
     */
    public void setInterface(LuEmptyViewCallback cb)
    {
        mInterface = cb;
    }

    /**
     * Both arguments are resource ids: title a string resource, drawableId an image resource.
     */
    public void setEmptyInfo(int title, int drawableId)
    {
        mTextView.setText(title);
        mImageView.setImageResource(drawableId);
    }

    /**
     * Declares no methods.
     */
    public interface LuEmptyViewCallback
    {

    }
}
