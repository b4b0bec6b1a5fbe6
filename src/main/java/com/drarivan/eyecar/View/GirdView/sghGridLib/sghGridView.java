/*
 * Wraps a sghSimpleAdapter in a cell list of item positions, header markers and blank fillers, and
 * shows that list so each run of items sharing a header id begins on a fresh row. The list is
 * rebuilt when the wrapped adapter reports a change or the column count changes. Click and
 * long-click listeners are wrapped so callers get adapter positions and never hear taps on headers
 * or blanks. Any other ListAdapter is shown as it is, with grid positions passed through.
 */
package com.drarivan.eyecar.View.GirdView.sghGridLib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView that starts each group of adjacent items with the same header id on a new row, under
 * the header view of its first item. Click listeners get the adapter's own item positions.
 */
public class sghGridView extends GridView {
    // LuGridAdapter sizes its cells for three columns.
    private static final int g_default_columns = 3;
    /**
     * Null when the adapter is not a sghSimpleAdapter; itemPosition then returns grid positions
     * unchanged.
     */
    private HeaderAdapter mWrapper = null;

    public sghGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A non-positive column count from the layout falls back to three.
        if (getNumColumns() <= 0) {
            setNumColumns(g_default_columns);
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Only a sghSimpleAdapter is wrapped, since drawing headers needs its getHeaderId and
        // getHeaderView.
        mWrapper = adapter instanceof sghSimpleAdapter ? new HeaderAdapter((sghSimpleAdapter) adapter) : null;
        super.setAdapter(mWrapper != null ? mWrapper : adapter);
    }

    @Override
    public void setNumColumns(int numColumns) {
        super.setNumColumns(numColumns);
        // Header rows are padded out to whole rows, so the cell list depends on the column count
        // and must be laid out again.
        if (mWrapper != null) mWrapper.rebuild();
    }

    private int columns() {
        // Uses the same fallback as the constructor, so the padding in rebuild never takes a
        // modulo by zero.
        return getNumColumns() > 0 ? getNumColumns() : g_default_columns;
    }

    @Override
    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null : (parent, view, position, id) -> {
            int item = itemPosition(position);
            // Headers and blanks map to negative values and their clicks are dropped. The id
            // passed on is the wrapper's id, which is the grid position.
            if (item >= 0) listener.onItemClick(parent, view, item, id);
        });
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener == null ? null : (parent, view, position, id) -> {
            int item = itemPosition(position);
            // A dropped long press returns false, so the grid treats it as unhandled.
            return item >= 0 && listener.onItemLongClick(parent, view, item, id);
        });
    }

    /** The adapter position of a grid cell, or -1 for a header or a blank cell. */
    private int itemPosition(int cell) {
        // The cell index is expected to be inside the list; the list is rebuilt on every data
        // change the wrapped adapter reports.
        return mWrapper == null ? cell : mWrapper.cells.get(cell);
    }

    /** Lays headers and blank cells around the items: a cell is an item position, -1 - position for its header, or BLANK. */
    private class HeaderAdapter extends BaseAdapter {
        /**
         * Lies below every -1 - position that a real adapter count can give, so it never matches a
         * header marker.
         */
        private static final int BLANK = Integer.MIN_VALUE;
        final sghSimpleAdapter adapter;
        final List<Integer> cells = new ArrayList<>();

        HeaderAdapter(sghSimpleAdapter adapter) {
            this.adapter = adapter;
            // Keeps the cell list in step with the wrapped adapter; rebuild's notifyDataSetChanged
            // passes the change on to the grid.
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    rebuild();
                }

                @Override
                public void onInvalidated() {
                    rebuild();
                    // rebuild already signals a change, and the invalidation is passed on as well
                    // so the grid drops its old state.
                    notifyDataSetInvalidated();
                }
            });
            rebuild();
        }

        void rebuild() {
            cells.clear();
            int columns = columns();
            for (int i = 0; i < adapter.getCount(); i++) {
                // With three columns, items 0 and 1 under one header id and item 2 under another,
                // the cells become -1, BLANK, BLANK, 0, 1, BLANK, -3, BLANK, BLANK, 2. The last
                // row is left unpadded.
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    while (cells.size() % columns != 0) cells.add(BLANK);
                    cells.add(-1 - i);
                    while (cells.size() % columns != 0) cells.add(BLANK);
                }
                cells.add(i);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return cells.size();
        }

        @Override
        public Object getItem(int position) {
            int cell = cells.get(position);
            return cell >= 0 ? adapter.getItem(cell) : null;
        }

        @Override
        public long getItemId(int position) {
            // Using the grid position as the id keeps ids unique across headers, blanks and items.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            // Only item cells respond to clicks and selection.
            return cells.get(position) >= 0;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public int getViewTypeCount() {
            // Adds two view types after the wrapped adapter's: one for headers and one for blanks,
            // so a recycled view never crosses between kinds.
            return adapter.getViewTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            int cell = cells.get(position);
            if (cell >= 0) return adapter.getItemViewType(cell);
            // With a wrapped adapter of two view types, headers get type 2 and blanks get type 3.
            return cell == BLANK ? adapter.getViewTypeCount() + 1 : adapter.getViewTypeCount();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int cell = cells.get(position);
            if (cell >= 0) return adapter.getView(cell, convertView, parent);
            if (cell == BLANK) {
                // A blank cell is an unseen copy of its row's first cell, so the row keeps that cell's height.
                int first = cells.get(position - position % columns());
                // position - position % columns is the row's first cell, which is never BLANK
                // because padding only follows another cell. In the example above, position 5
                // gives 3, so item 0 is copied. The copy is built without a recycled view.
                View blank = first >= 0 ? adapter.getView(first, null, parent) : adapter.getHeaderView(-1 - first, null, parent);
                blank.setVisibility(View.INVISIBLE);
                return blank;
            }
            // -1 - cell recovers the position of the item that opens the group, which is what
            // getHeaderView receives.
            return adapter.getHeaderView(-1 - cell, convertView, parent);
        }
    }
}
