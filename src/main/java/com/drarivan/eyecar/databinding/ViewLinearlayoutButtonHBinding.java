/*
 * Wraps an inflated view_linearlayout_button_h layout and keeps direct references to its two
 * ImageViews, inner LinearLayout and title TextView. You can inflate the layout through inflate,
 * which hands the new tree to bind, or pass an existing tree straight to bind. bind looks up each
 * child by ID once and builds the holder, so callers need no later findViewById calls.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarivan.eyecar.R;

/**
 * view_linearlayout_button_h 的 ViewBinding 实现
 */
public final class ViewLinearlayoutButtonHBinding implements ViewBinding {
    /**
     * The top-level view of the layout. bind casts it, so the layout's root must be a LinearLayout
     * or a ClassCastException is thrown.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivLeft;

    @NonNull
    public final ImageView ivRight;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final TextView tvTitle;

    private ViewLinearlayoutButtonHBinding(@NonNull LinearLayout rootView,
                                          @NonNull ImageView ivLeft,
                                          @NonNull ImageView ivRight,
                                          @NonNull LinearLayout llContent,
                                          @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.ivLeft = ivLeft;
        this.ivRight = ivRight;
        this.llContent = llContent;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container.
     */
    @NonNull
    public static ViewLinearlayoutButtonHBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater while attaching is done separately, so the inflater can
     * build layout params from it. When attachToParent is true, parent must be non-null or addView
     * throws a NullPointerException.
     */
    @NonNull
    public static ViewLinearlayoutButtonHBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_linearlayout_button_h, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Checks the children in the order iv_left, iv_right, ll_content, tv_title and stops at the
     * first one that is absent. id always holds the ID being looked up, so after the labeled block
     * is left it names the missing view.
     */
    @NonNull
    public static ViewLinearlayoutButtonHBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.iv_left;
            ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivLeft == null) {
                break missingId;
            }

            id = R.id.iv_right;
            ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
            if (ivRight == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ViewLinearlayoutButtonHBinding((LinearLayout) rootView, ivLeft, ivRight,
                    llContent, tvTitle);
        }
        // getResourceName turns the numeric ID into a readable package:type/name string for the
        // exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
