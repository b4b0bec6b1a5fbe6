/*
 * Lists the three APN settings (host, user name, password) of one camera, found through the "imei"
 * intent extra. onCreate must call setupSubviews before reloadData, because reloadData hands its
 * rows to the adapter that setupSubviews creates. The adapter then calls back createHolder and
 * updateHolder for each row. These read mDataList for the row's cell id, mTitleMap for its label,
 * and the camera's config model for the value shown.
 */
package com.drarivan.eyecar.Activity.CloudSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.Adapter.LuGeneralItemViewHolder;
import com.drarivan.eyecar.Adapter.LuSettingAdapter;
import com.drarivan.eyecar.Adapter.LuSettingItem;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuConfigModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.databinding.ActivityGeneralSettingBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuAPNConfigActivity extends LuBasicActivity implements LuSettingAdapter.LuSettingAdapterCallback {

    ActivityGeneralSettingBinding binding;

    private LuSettingAdapter mListAdapter = null;
    private List<LuSettingItem> mDataList = new ArrayList<>();
    /**
     * Keyed by the cell ids below; updateHolder reads the row label from here, so every id put in
     * mDataList needs an entry.
     */
    private Map<String, String> mTitleMap = new HashMap<>();

    /**
     * These ids tie together the rows built in reloadData, the labels in initTitleMap and the
     * cases in updateHolder's switch. A String switch needs constant labels, which these static
     * final literals are.
     */
    private static final String g_apn_cell = "g_apn_cell";
    private static final String g_account_cell = "g_account_cell";
    private static final String g_password_cell = "g_password_cell";

    LuCameraModel mCamModel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGeneralSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        applayCustomActionBar(getString(R.string.lu_setting_config_apn));
        translucentStatusBar(true);
        String deviceID = getIntent().getStringExtra("imei");
        // updateHolder reads mCamModel.configModel with no null check, so this lookup must yield a
        // model before the list is drawn.
        mCamModel = LuPPCSDataCenter.getInstance().camModelForIMEI(deviceID);
        setupSubviews();
        initTitleMap();
        reloadData();
    }

    @Override
    public void setupSubviews() {
        mListAdapter = new LuSettingAdapter(m_context);
        mListAdapter.setInterface(this);
        binding.listview.setAdapter(mListAdapter);
        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickedAction(position);
            }
        });
    }

    public void reloadData() {
        // Clears and refills the same list object the adapter holds, under its lock, so rows are
        // never seen half rebuilt.
        synchronized (mDataList) {
            mDataList.clear();
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_apn_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_account_cell, true));
            // The last argument is the bottom-line flag passed to showBottomLine, so only the
            // final row draws no divider.
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_password_cell, false));
            mListAdapter.setDataList(mDataList);
        }
    }

    public void initTitleMap(){
        mTitleMap.put(g_apn_cell, "APN");
        mTitleMap.put(g_account_cell, getString(R.string.lu_setting_apn_apn_user));
        mTitleMap.put(g_password_cell, getString(R.string.lu_setting_apn_apn_pwd));
    }

    private void itemClickedAction(int position){
        LuSettingItem item = mDataList.get(position);
    }

    @Override
    public Object createHolder(int position, View convertView){
        LuSettingItem cellInfo = mDataList.get(position);
        // Only general rows get a holder; any other type returns null, which updateHolder ignores.
        if (cellInfo.celltype == LuSettingItem.LuSettingItemType_general) {
            LuGeneralItemViewHolder holder = new LuGeneralItemViewHolder(m_context, convertView);
            // These rows only display values, so the arrow and icon are hidden.
            holder.iv_arrow.setVisibility(View.GONE);
            holder.iv_icon.setVisibility(View.GONE);
            return holder;
        }
        return null;
    }

    @Override
    public void updateHolder(int position, Object viewHolder) {
        if (viewHolder == null){
            return;
        }
        LuSettingItem cellInfo = mDataList.get(position);
        if (cellInfo == null){
            return;
        }
        if (cellInfo.celltype == LuSettingItem.LuSettingItemType_general){
            LuGeneralItemViewHolder holder = (LuGeneralItemViewHolder)viewHolder;
            holder.tv_title.setText(mTitleMap.get(cellInfo.cellid));
            // Clears the detail text first, so a reused holder keeps no stale value when the cell
            // id matches no case below.
            holder.tv_detail.setText("");
            holder.showBottomLine(cellInfo.hasBottomLine);
            // Each case maps a cell id to its config data-point name, e.g. g_account_cell reads
            // the APN user value.
            switch (cellInfo.cellid) {
                case g_apn_cell:
                    holder.tv_detail.setText(mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamAPNHostDPName));
                    break;
                case g_account_cell:
                    holder.tv_detail.setText(mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamAPNUserDPName));
                    break;
                case g_password_cell:
                    holder.tv_detail.setText(mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamAPNPasswordDPName));
                    break;
                default:
                    break;
            }
        }
    }
}
