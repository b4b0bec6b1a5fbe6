/*
 * Binds the view_segment_item layout, a RelativeLayout with a title TextView and a separator view.
 * Inflation goes through inflate into bind. bind needs both children and returns a holder that
 * exposes them directly.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;

/**
 * view_segment_item 的 ViewBinding 实现
 */
public final class ViewSegmentItemBinding implements ViewBinding {
    /**
     * bind casts the root to RelativeLayout, so the layout's root must be that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvTitle;

    /**
     * Typed as plain View, so whatever widget has ID view_line passes the lookup.
     */
    @NonNull
    public final View viewLine;

    private ViewSegmentItemBinding(@NonNull RelativeLayout rootView,
                                   @NonNull TextView tvTitle,
                                   @NonNull View viewLine) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.viewLine = viewLine;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment.
     */
    @NonNull
    public static ViewSegmentItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. The root is added only after
     * inflation, with addView.
     */
    @NonNull
    public static ViewSegmentItemBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent,
                                                 boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_segment_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * tv_title is checked before view_line. If the title is missing, that ID is reported and
     * view_line is never looked up.
     */
    @NonNull
    public static ViewSegmentItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.view_line;
            View viewLine = ViewBindings.findChildViewById(rootView, id);
            if (viewLine == null) {
                break missingId;
            }

            return new ViewSegmentItemBinding((RelativeLayout) rootView, tvTitle, viewLine);
        }
        // The resource name of the missing ID is added to the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
