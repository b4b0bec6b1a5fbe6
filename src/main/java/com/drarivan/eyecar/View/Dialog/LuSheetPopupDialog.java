/*
 * Shows a list of strings as a bottom-sheet picker and reports the tapped row's index through
 * LuSheetPopupDialogInterface. The constructor wraps each string in a sheet-type LuSettingItem,
 * inflates the dialog, sizes the list and wires the row and cancel clicks. LuSettingAdapter is
 * given this object as its callback, so row holders are built by createHolder and filled by
 * updateHolder. The row whose text equals curValue is drawn in the theme color.
 */
package com.drarivan.eyecar.View.Dialog;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.drarivan.eyecar.Adapter.LuSettingAdapter;
import com.drarivan.eyecar.Adapter.LuSettingItem;
import com.drarivan.eyecar.Adapter.LuSplitItemViewHolder;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuUtils;

import java.util.ArrayList;
import java.util.List;

public class LuSheetPopupDialog implements LuSettingAdapter.LuSettingAdapterCallback {
    private Context m_context = null;
    private ListView mListView = null;
    private LuSettingAdapter mListAdapter = null;
    private List<LuSettingItem> mDataList = new ArrayList<>();
    LuSheetPopupDialogInterface mInterface = null;
    boolean isCheckMode;
    String curValue;

    private BottomSheetDialog bottomSheetDialog;

    public interface LuSheetPopupDialogInterface {
        void didSelectValue(int tag);
    }

    public LuSheetPopupDialog(Context context
            , List<String> dataList
            , String curValue
            , LuSheetPopupDialogInterface l) {
        m_context = context;
        for(int i = 0; i < dataList.size(); i++) {
            boolean hasDivider = true;
            // Only the final row drops its divider: with three strings, rows 0 and 1 get one and
            // row 2 does not.
            if (i >= dataList.size() - 1) {
                hasDivider = false;
            }
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_sheet
                    , dataList.get(i)
                    , hasDivider));
        }
        this.curValue = curValue;
        mInterface = l;

        bottomSheetDialog = LuUtils.onCreateBottomDialog(context, R.layout.dialog_sheet, true);
        bottomSheetDialog.setCancelable(false);
        bottomSheetDialog.setCanceledOnTouchOutside(true);
        {
            mListView = bottomSheetDialog.findViewById(R.id.listview);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mListView.getLayoutParams();
            // The list is tall enough for at most six rows of general_margin_50 each and scrolls
            // past that. Three strings give three rows of height, and ten strings give six.
            lp.height = Math.min(dataList.size(), 6) * (int) m_context.getResources().getDimension(R.dimen.general_margin_50);
            mListView.setLayoutParams(lp);
            mListAdapter = new LuSettingAdapter(m_context);
            mListAdapter.setInterface(this);
            mListView.setAdapter(mListAdapter);
            mListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (mInterface != null) {
                        // The position matches the index in the constructor's dataList, because
                        // mDataList is built in the same order.
                        mInterface.didSelectValue(position);
                    }
                    // The sheet closes after every row tap, whether or not a listener was given.
                    bottomSheetDialog.dismiss();
                }
            });

            mListAdapter.setDataList(mDataList);
        }
        {
            bottomSheetDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    bottomSheetDialog.dismiss();
                }
            });
        }
    }

    /**
     * Both flags get the same value, so back-press cancelling and outside-touch cancelling are
     * requested on or off together.
     */
    public void setCancelable (boolean flag) {
        bottomSheetDialog.setCancelable(flag);
        bottomSheetDialog.setCanceledOnTouchOutside(flag);
    }

    /**
     * Builds a LuSplitItemViewHolder only for sheet rows. updateHolder casts the holder it
     * receives back to that type.
     */
    @Override
    public Object createHolder(int position, View cellview) {
        Object holder = null;
        // Any cell type other than sheet gets a null holder, which updateHolder skips.
        if (mDataList.get(position).celltype == LuSettingItem.LuSettingItemType_sheet) {
            holder = new LuSplitItemViewHolder(m_context, cellview);
        }

        return holder;
    }

    @Override
    public void updateHolder(int position, Object holder) {
        if (holder == null) { return; }

        LuSettingItem item = mDataList.get(position);
        if (item == null) { return; }

        if (item.celltype == LuSettingItem.LuSettingItemType_sheet) {
            LuSplitItemViewHolder h = (LuSplitItemViewHolder) holder;
            h.tv_title.setText(item.cellid);
            // An exact string match against curValue picks the highlight color. A null curValue
            // leaves every row in the general text color.
            h.tv_title.setTextColor(ContextCompat.getColor(m_context , (curValue!=null&&curValue.equals(item.cellid))? R.color.theamColor : R.color.generalTextColor));
        }

    }
}
