/*
 * Binds the view_lu_display_manager layout, a RelativeLayout that holds the display surface, a
 * loading indicator, a recording flag row with its image and time text, and a connection-state
 * label. Inflation goes through inflate into bind. bind needs all six children to exist and checks
 * them one by one in a fixed order. The resulting holder exposes each child as a final field, so
 * screens can update status and recording UI without searching the tree again.
 */
package com.drarivan.eyecar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.wang.avi.AVLoadingIndicatorView;
import com.drarivan.eyecar.DisplayManager.DisplayManagerView;
import com.drarivan.eyecar.R;

/**
 * view_lu_display_manager 的 ViewBinding 实现
 */
public final class ViewLuDisplayManagerBinding implements ViewBinding {
    /**
     * Given out by getRoot. bind casts the root to RelativeLayout, so the layout must keep that
     * root type.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Uses the app's own DisplayManagerView class, so the layout entry with this ID must create
     * that type for the typed lookup to succeed.
     */
    @NonNull
    public final DisplayManagerView displayView;

    /**
     * The loading indicator comes from the com.wang.avi library and is bound the same way as the
     * platform widgets.
     */
    @NonNull
    public final AVLoadingIndicatorView loadingView;

    @NonNull
    public final ImageView recordflagImageview;

    /**
     * Both the container row and the image inside it are bound, so either one can be changed on
     * its own.
     */
    @NonNull
    public final LinearLayout recordflagLayout;

    @NonNull
    public final TextView recordtimeTextview;

    @NonNull
    public final TextView tvConnectState;

    private ViewLuDisplayManagerBinding(@NonNull RelativeLayout rootView,
                                        @NonNull DisplayManagerView displayView,
                                        @NonNull AVLoadingIndicatorView loadingView,
                                        @NonNull ImageView recordflagImageview,
                                        @NonNull LinearLayout recordflagLayout,
                                        @NonNull TextView recordtimeTextview,
                                        @NonNull TextView tvConnectState) {
        this.rootView = rootView;
        this.displayView = displayView;
        this.loadingView = loadingView;
        this.recordflagImageview = recordflagImageview;
        this.recordflagLayout = recordflagLayout;
        this.recordtimeTextview = recordtimeTextview;
        this.tvConnectState = tvConnectState;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates detached and without parent layout params.
     */
    @NonNull
    public static ViewLuDisplayManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done by hand after a non-attaching inflate. Asking to attach with a null parent
     * throws a NullPointerException in addView.
     */
    @NonNull
    public static ViewLuDisplayManagerBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent,
                                                        boolean attachToParent) {
        View root = inflater.inflate(R.layout.view_lu_display_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves display_view, loading_view, recordflag_imageview, recordflag_layout,
     * recordtime_textview and tv_connect_state in that order. If, for example, the first two exist
     * but recordflag_imageview does not, the lookup stops there and id holds
     * recordflag_imageview's ID for the error.
     */
    @NonNull
    public static ViewLuDisplayManagerBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.display_view;
            DisplayManagerView displayView = ViewBindings.findChildViewById(rootView, id);
            if (displayView == null) {
                break missingId;
            }

            id = R.id.loading_view;
            AVLoadingIndicatorView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = R.id.recordflag_imageview;
            ImageView recordflagImageview = ViewBindings.findChildViewById(rootView, id);
            if (recordflagImageview == null) {
                break missingId;
            }

            id = R.id.recordflag_layout;
            LinearLayout recordflagLayout = ViewBindings.findChildViewById(rootView, id);
            if (recordflagLayout == null) {
                break missingId;
            }

            id = R.id.recordtime_textview;
            TextView recordtimeTextview = ViewBindings.findChildViewById(rootView, id);
            if (recordtimeTextview == null) {
                break missingId;
            }

            id = R.id.tv_connect_state;
            TextView tvConnectState = ViewBindings.findChildViewById(rootView, id);
            if (tvConnectState == null) {
                break missingId;
            }

            // This point is reached only when all six lookups return non-null.
            return new ViewLuDisplayManagerBinding((RelativeLayout) rootView, displayView,
                    loadingView, recordflagImageview, recordflagLayout, recordtimeTextview,
                    tvConnectState);
        }
        // The resource name of the missing ID becomes part of the thrown message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
