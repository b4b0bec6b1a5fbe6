/*
 * Backs a ListView of mixed row kinds from a list of LuSettingItem. getView inflates a layout
 * chosen by each item's celltype, asks the callback to build a holder for a new row and stores it
 * as the row's tag, then, for new and reused rows alike, asks the callback to fill the holder for
 * that position. setDataList replaces the contents and refreshes the list; the callback must be
 * set before rows are drawn, or no holders are built.
 */
package com.drarivan.eyecar.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.drarivan.eyecar.R;

import java.util.ArrayList;
import java.util.List;

public class LuSettingAdapter extends BaseAdapter {
    public final String TAG = getClass().getName();

    public Context m_context = null;

    private LayoutInflater Inflater = null;

    /**
     * Owned list: setDataList copies items in, so later changes to the caller's list do not appear
     * until it is called again.
     */
    private final List<LuSettingItem> mDataList = new ArrayList<>();

    private LuSettingAdapterCallback mInterface = null;

    public LuSettingAdapter(Context context) {
        if (context == null) {
            return;
        }

        m_context = context;
        Inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= mDataList.size()) {
            return null;
        }
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Every celltype must lie from 0 to LuSettingItemType_max minus one, since the list uses
        // it to index its pools of recycled rows.
        return LuSettingItem.LuSettingItemType_max;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows are recycled only among items of the same celltype, so a convertView given to
        // getView matches this item's layout.
        return mDataList.get(position).celltype;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View result = convertView;
        Object holder = null;

        LuSettingItem settingItem = mDataList.get(position);

        if (convertView == null) {
            // pick the row layout by cell type
            if (settingItem.celltype == LuSettingItem.LuSettingItemType_general) {
                result = Inflater.inflate(R.layout.list_item_general, null);
            } else if (settingItem.celltype == LuSettingItem.LuSettingItemType_device_file) {
                result = Inflater.inflate(R.layout.list_item_device_file, null);
            } else if (settingItem.celltype == LuSettingItem.LuSettingItemType_device_gps_file) {
                result = Inflater.inflate(R.layout.list_item_device_gps_file, null);
            } else if (settingItem.celltype == LuSettingItem.LuSettingItemType_split_title) {
                // Split titles and plain splits share one layout.
                result = Inflater.inflate(R.layout.list_item_title_section, null);
            } else if (settingItem.celltype == LuSettingItem.LuSettingItemType_split) {
                result = Inflater.inflate(R.layout.list_item_title_section, null);
            } else if (settingItem.celltype == LuSettingItem.LuSettingItemType_check) {
                result = Inflater.inflate(R.layout.list_item_check, null);
            } else if (settingItem.celltype == LuSettingItem.LuSettingItemType_sheet) {
                result = Inflater.inflate(R.layout.list_item_sheet, null);
            } else if (settingItem.celltype == LuSettingItem.LuSettingItemType_message_media) {
                result = Inflater.inflate(R.layout.list_item_message_media, null);
            } else if (settingItem.celltype == LuSettingItem.LuSettingItemType_message) {
                result = Inflater.inflate(R.layout.list_item_message, null);
            } else if (settingItem.celltype == LuSettingItem.LuSettingItemType_message_map) {
                result = Inflater.inflate(R.layout.list_item_message_map, null);
            }

            if (result != null) {
                if (mInterface != null) {
                    // The callback decides the holder type and must match it to the layout just
                    // inflated.
                    holder = mInterface.createHolder(position, result);
                }

                if (holder != null) {
                    result.setTag(holder);
                }
            }

        } else {
            // A reused row keeps the holder made when it was first inflated.
            holder = result.getTag();
        }

        if (mInterface != null) {
            // Runs for both new and reused rows; the holder is null if no callback made one.
            mInterface.updateHolder(position, holder);
        }

        return result;
    }

    public void setDataList(final List<LuSettingItem> arr) {
        // Clears first, so a null argument leaves the list empty.
        mDataList.clear();

        if (arr != null) {
            mDataList.addAll(arr);
        }

        notifyDataSetChanged();
    }

    public void setInterface(final LuSettingAdapterCallback face) {
        mInterface = face;
    }

    public interface LuSettingAdapterCallback {
        Object createHolder(int position, View view);

        void updateHolder(int position, Object holder);
    }
}
