package com.drarivan.eyecar.View.GirdView.sghGridLib;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** An adapter whose adjacent items with the same header id share one header in a sghGridView. */
public interface sghSimpleAdapter extends ListAdapter {
    /**
     * Adjacent items with equal ids share a header; equal ids further apart get separate headers.
     */
    long getHeaderId(int position);

    /**
     * position is the first item of the header's group.
     */
    View getHeaderView(int position, View convertView, ViewGroup parent);
}
