/*
 * Shows the details of one alarm message: the camera alias and id, the alarm type and time, a map
 * row, and picture and video rows when the message has them. The message comes from the static
 * msgModel, which reloadData reads during onCreate, so it must be set before this screen starts.
 * The camera comes from the imei extra. reloadData builds the row list, createHolder and
 * updateHolder fill each row by cell type and cell id, and a click on the picture or video row
 * opens the image preview or playback screen with the first item.
 */
package com.drarivan.eyecar.Activity.Messages;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.drarivan.eyecar.Activity.Album.LuLocalImagePreviewActivity;
import com.drarivan.eyecar.Activity.Album.LuPlaybackActivity;
import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.Adapter.LuGeneralItemViewHolder;
import com.drarivan.eyecar.Adapter.LuMessageMapItemHolder;
import com.drarivan.eyecar.Adapter.LuMessageMediaItemHolder;
import com.drarivan.eyecar.Adapter.LuSettingAdapter;
import com.drarivan.eyecar.Adapter.LuSettingItem;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuMessageModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.databinding.ActivityGeneralSettingBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuMessageDetailActivity extends LuBasicActivity implements LuSettingAdapter.LuSettingAdapterCallback {
    ActivityGeneralSettingBinding binding;
    
    /**
     * These cell ids are keys for titles and also case labels in updateHolder's switch, so they
     * must stay constant expressions with literal values.
     */
    final String g_alias_cell = "g_alias_cell";
    final String g_devid_cell = "g_devid_cell";
    final String g_alarm_type_cell = "g_alarm_type_cell";
    final String g_alarm_time_cell = "g_alarm_time_cell";
    final String g_map_cell = "g_map_cell";
    final String g_picture_cell = "g_picture_cell";
    final String g_video_cell = "g_video_cell";
    /**
     * Every split row shares this id. Split rows get no holder from createHolder, so updateHolder
     * skips them.
     */
    private final String g_general_split_cell = "g_general_split_cell";

    private LuSettingAdapter mListAdapter = null;
    private List<LuSettingItem> mDataList = new ArrayList<>();
    /**
     * Titles keyed by cell id, filled once by initTitleMap and read by updateHolder for general
     * rows.
     */
    private Map<String, String> mTitleMap = new HashMap<>();
    private LuCameraModel mCamModel = null;

    /**
     * Holds the message shown. reloadData, updateHolder and the click handler dereference it, so
     * it must be non-null when the screen is created.
     */
    public static LuMessageModel msgModel;
    
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGeneralSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String imei = getIntent().getStringExtra("imei");
        // mCamModel supplies the alias and imei shown in the first two rows and the imei passed to
        // the image preview.
        mCamModel = LuPPCSDataCenter.getInstance().camModelForIMEI(imei);
        
        applayCustomActionBar(getString(R.string.lu_message_detail_title));
        translucentStatusBar(true);
        setupSubviews();

        initMapView(savedInstanceState);
    }
    void initMapView(Bundle savedInstanceState) {
    }

    
    @Override public void setupSubviews() {
        mListAdapter = new LuSettingAdapter(m_context);
        mListAdapter.setInterface(this);
        binding.listview.setAdapter(mListAdapter);

        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                itemClickedAction(i);
            }
        });

        // initTitleMap runs before reloadData so that the titles already exist when rows are
        // bound.
        initTitleMap();
        reloadData();
    }

    public void initTitleMap() {
        mTitleMap.put(g_devid_cell, getString(R.string.lu_dev_setting_devid));
        mTitleMap.put(g_alias_cell, getString(R.string.lu_device_add_input_alias));
        mTitleMap.put(g_alarm_type_cell, getString(R.string.lu_message_detail_type));
        mTitleMap.put(g_alarm_time_cell, getString(R.string.lu_message_detail_time));
        mTitleMap.put(g_map_cell, getString(R.string.lu_message_detail_map));
    }

    /**
     * Builds the rows in a fixed order: four general rows, a split, the map row, then a picture
     * row and a video row, each followed by a split and added only when its list is non-empty. A
     * message with pictures but no video gives 8 rows, and one with both gives 10. The alarm time
     * row has no bottom line because a split follows it.
     */
    void reloadData() {
        synchronized (mDataList) {
            mDataList.clear();
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_alias_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_devid_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_alarm_type_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_alarm_time_cell, false));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell, false));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_message_map, g_map_cell, false));
            if (!msgModel.picArr.isEmpty()) {
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_message_media, g_picture_cell, false));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell, false));
            }
            if (!msgModel.videoArr.isEmpty()) {
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_message_media, g_video_cell, false));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell, false));
            }
            mListAdapter.setDataList(mDataList);
        }
    }

    @Override
    public Object createHolder(int position, View convertView) {
        LuSettingItem item = mDataList.get(position);
        // General rows are display-only, so the arrow and icon are hidden.
        if (item.celltype == LuSettingItem.LuSettingItemType_general) {
            LuGeneralItemViewHolder viewHolder = new LuGeneralItemViewHolder(m_context, convertView);
            viewHolder.iv_arrow.setVisibility(View.GONE);
            viewHolder.iv_icon.setVisibility(View.GONE);
            return viewHolder;
        }
        else if (item.celltype == LuSettingItem.LuSettingItemType_message_media) {
            LuMessageMediaItemHolder viewHolder = new LuMessageMediaItemHolder(m_context, convertView);
            return viewHolder;
        }
        else if (item.celltype == LuSettingItem.LuSettingItemType_message_map) {
            LuMessageMapItemHolder viewHolder = new LuMessageMapItemHolder(m_context, convertView);
            return viewHolder;
        }
        // Split rows fall through to null.
        return null;
    }
    @Override
    public void updateHolder(int position, Object holder) {
        if (holder == null) return;
        LuSettingItem itemData = mDataList.get(position);
        if (itemData == null) return;
        if (itemData.celltype == LuSettingItem.LuSettingItemType_general) {
            LuGeneralItemViewHolder _holder = (LuGeneralItemViewHolder)holder;
            _holder.tv_title.setText(mTitleMap.get(itemData.cellid));
            // The detail text is cleared first, so a general row with no matching case, or a
            // reused view, shows no old text.
            _holder.tv_detail.setText("");
            _holder.showBottomLine(itemData.hasBottomLine);

            switch (itemData.cellid) {
            case g_alias_cell:
                _holder.tv_detail.setText(mCamModel.camAlias);
                break;
            case g_devid_cell:
                _holder.tv_detail.setText(mCamModel.imei);
                break;
            case g_alarm_type_cell:
                _holder.tv_detail.setText(msgModel.getTypeStr(m_context));
                break;
            case g_alarm_time_cell:
                _holder.tv_detail.setText(msgModel.datetimeStr);
                break;
            default:
                break;
            }

        }
        else if (itemData.celltype == LuSettingItem.LuSettingItemType_message_media) {
            LuMessageMediaItemHolder _holder = (LuMessageMediaItemHolder)holder;
            switch (itemData.cellid) {
            case g_picture_cell:
                // The same holder type serves both media rows. Only the last argument differs:
                // false for the picture row and true for the video row.
                _holder.setMessageModel(m_context, msgModel, false);
                break;
            case g_video_cell:
                _holder.setMessageModel(m_context, msgModel, true);
                break;
            }
        }
        else if (itemData.celltype == LuSettingItem.LuSettingItemType_message_map) {
            LuMessageMapItemHolder _holder = (LuMessageMapItemHolder)holder;
            _holder.setMessageModel(m_context, msgModel);
        }
    }
    /**
     * Only the picture and video rows react to clicks. Each opens just the first item of its list,
     * which exists because reloadData adds those rows only for non-empty lists.
     */
    private void itemClickedAction(int position) {
        LuSettingItem itemData = mDataList.get(position);
        if (itemData.cellid.equals(g_picture_cell)) {
            ArrayList<String> httpPicArr = new ArrayList<String>();
            ArrayList<String> picArr = new ArrayList<String>();
            ArrayList<String> fileidArr = new ArrayList<String>();
            httpPicArr.add(msgModel.picArr.get(0));
            // The same first picture path fills both the network and the local source lists, and
            // the message id is passed as its file id.
            picArr.add(msgModel.picArr.get(0));
            fileidArr.add(msgModel.msgid + "");
            Bundle bundle = new Bundle();
            bundle.putInt("index", 0);
            bundle.putStringArrayList("dataArray", httpPicArr);// 设置数据源(网络)
            bundle.putStringArrayList("localPathArray", picArr);// 设置数据源(本地)
            bundle.putStringArrayList("fileidArray", fileidArr);
            bundle.putString("imei", mCamModel.imei);
            bundle.putBoolean("showToolview", false);
            bundle.putInt("previewType", LuLocalImagePreviewActivity.LuLocalImagePreviewType_message);
            LuUtils.gotoActivity(m_context, LuLocalImagePreviewActivity.class, bundle);
        }
        else if (itemData.cellid.equals(g_video_cell)) {
            // The playback screen is set up through its static fields rather than a bundle: the
            // local model is cleared and the first video url is set before the screen starts.
            LuPlaybackActivity.localModel = null;
            LuPlaybackActivity.httpUrl = msgModel.videoArr.get(0);
            LuUtils.gotoActivity(m_context, LuPlaybackActivity.class, null);
        }
    }
}
