/*
 * Builds and drives the "More" tab: a list of setting rows, each keyed by a string cell id, shown
 * through a LuSettingAdapter that calls back into this fragment to create and fill row holders.
 * reloadData fills mDataList in display order. Titles and icons are looked up by cell id in two
 * maps filled once in initTitleMap. Tapping a row branches on its cell id to open a page, copy
 * text, or count taps on the version row. Ten quick taps, or the Debug row once it is shown, open
 * a debug sheet that toggles logging, exports or clears the log file, and lists stored IMEIs that
 * have no camera model and are not among the added devices.
 */
package com.drarivan.eyecar.Fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.drarivan.eyecar.Activity.More.LuAboutActivity;
import com.drarivan.eyecar.Activity.More.LuLanguageActivity;
import com.drarivan.eyecar.Activity.More.LuPrivacyActivity;
import com.drarivan.eyecar.Adapter.LuGeneralItemViewHolder;
import com.drarivan.eyecar.Adapter.LuSettingAdapter;
import com.drarivan.eyecar.Adapter.LuSettingItem;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.ConstraintUtil;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuScreenUtil;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuSheetPopupDialog;
import com.drarivan.eyecar.databinding.FragmentGeneralSettingBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's callback, so row views are built in createHolder and updateHolder here
 * rather than in the adapter.
 */
public class LuMoreFragment extends LuRootBasicFragment implements LuSettingAdapter.LuSettingAdapterCallback {
    /**
     * Message code that clears the tap counter when it arrives at handleMessage; it is removed and
     * posted again on each version-row tap.
     */
    private static final int g_debug_reset_msg = 0x6f;

    private FragmentGeneralSettingBinding binding;

    /**
     * Cell ids: each one both keys the title and icon maps and picks the click branch in
     * itemClickedAction.
     */
    private final String   g_language_cell = "g_language_cell";
    private final String   g_version_cell = "g_version_cell";
    private final String   g_about_cell = "g_about_cell";
    private final String   g_privacy_cell = "g_privacy_cell";
    private final String   g_service_cell = "g_service_cell";
    private final String   g_contact_cell = "g_contact_cell";
    private final String   g_help_cell = "g_help_cell";
    private final String   g_debug_cell = "g_debug_cell";
    private final String   g_general_split_cell = "g_general_split_cell";

    private List<LuSettingItem> mDataList = new ArrayList<>();
    /**
     * Every general cell id that reloadData adds needs an entry in mImageMap, since updateHolder
     * unboxes the Integer lookup and a missing key throws NullPointerException.
     */
    private Map<String, String>  mTitleMap = new HashMap<>();
    private Map<String, Integer> mImageMap = new HashMap<>();

    private View mRootView = null;
    private LuSettingAdapter mListAdapter = null;
    /**
     * Shown as the contact row's detail and copied to the clipboard when that row is tapped.
     */
    private String mMobile = "12345678900";

    /**
     * Counts version-row taps and is reset to zero by the delayed g_debug_reset_msg or on reaching
     * ten.
     */
    private int debugClickedCount = 0;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentGeneralSettingBinding.inflate(inflater, container, false);
        mRootView = binding.getRoot();
        applayCustomActionBar(binding.actionBar, getString(R.string.lu_more));
        binding.actionBar.showNormalLeftBtn(false);
        // setupSubviews reads binding, so it must run after the inflate above and before the root
        // view is returned.
        setupSubviews();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void setupSubviews() {
        // action bar
        ConstraintUtil cs = new ConstraintUtil(binding.layoutRoot);
        // Drops the action bar's existing constraints, then pins it to the top, start and end of
        // the root with the platform action bar height; none of it takes effect until commit.
        ConstraintUtil.ConstraintBegin cb = cs.begin();
        cb.clear(R.id.action_bar);
        cb.Start_toStartOf(R.id.action_bar, R.id.layout_root);
        cb.End_toEndOf(R.id.action_bar, R.id.layout_root);
        cb.Top_toTopOf(R.id.action_bar, R.id.layout_root);
        cb.setHeight(R.id.action_bar, LuScreenUtil.getActionBarHeight());
        cb.commit();

        mListAdapter = new LuSettingAdapter(m_context);
        // The callback must be set before the data list, because the adapter asks this fragment
        // for holders once rows exist.
        mListAdapter.setInterface(this);
        binding.listview.setAdapter(mListAdapter);
        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickedAction(position);
            }
        });

        // The maps are filled before reloadData so that the first updateHolder calls can find
        // titles and icons.
        initTitleMap();
        reloadData();
    }

    private void initTitleMap() {
        mTitleMap.put(g_language_cell, getString(R.string.lu_more_language));
        mTitleMap.put(g_version_cell, getString(R.string.lu_more_version));
        mTitleMap.put(g_privacy_cell, getString(R.string.lu_privacy_key_privacy));
        mTitleMap.put(g_service_cell, getString(R.string.lu_privacy_key_service));
        mTitleMap.put(g_about_cell, getString(R.string.lu_more_about));
        mTitleMap.put(g_contact_cell, getString(R.string.mine_contact));
        mTitleMap.put(g_debug_cell, "Debug");
        mTitleMap.put(g_help_cell, getString(R.string.lu_more_help));

        mImageMap.put(g_language_cell, R.mipmap.more_icon_push);
        mImageMap.put(g_version_cell, R.mipmap.more_icon_new);
        mImageMap.put(g_privacy_cell, R.mipmap.more_icon_news);
        mImageMap.put(g_service_cell, R.mipmap.more_icon_news);
        mImageMap.put(g_about_cell, R.mipmap.more_icon_on);
        mImageMap.put(g_contact_cell, R.mipmap.more_icon_on);
        mImageMap.put(g_debug_cell, R.mipmap.more_icon_on);
        mImageMap.put(g_help_cell, R.mipmap.more_icon_new);
    }

    /**
     * Rebuilds the whole list from scratch, so it can be called again after the log setting
     * changes. Split rows separate the groups, and the boolean marks whether a general row draws
     * its bottom line, false for the last row of a group. The Debug row is added only while the
     * stored logcat setting is on.
     */
    private void reloadData() {
        mDataList.clear();
        mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell));
        mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_language_cell, false));
        mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell));
        mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_version_cell, true));
        mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_privacy_cell, true));
        mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_service_cell, true));
        mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_help_cell, true));
        mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_about_cell, false));
        mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell));
        if (LuDefaultSetting.isOpenedLogcat(m_context)) {
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_debug_cell, false));
        }
        mListAdapter.setDataList(mDataList);
    }

    @Override
    protected void updateTitleView() {
        mActionBar.setTitle(getString(R.string.lu_more));
    }

    /**
     * Only general rows get a holder; split rows get null, which updateHolder then skips.
     */
    @Override
    public Object createHolder(int position, View convertView) {
        if (mDataList.get(position).celltype == LuSettingItem.LuSettingItemType_general) {
            return new LuGeneralItemViewHolder(m_context, convertView);
        }
        return null;
    }

    @Override
    public void updateHolder(int position, Object holder) {
        if (null == holder) {
            return;
        }
        LuSettingItem model = mDataList.get(position);
        if (null == model) {
            return;
        }

        if (model.celltype == LuSettingItem.LuSettingItemType_general) {
            LuGeneralItemViewHolder vh = (LuGeneralItemViewHolder)holder;
            vh.tv_title.setText(mTitleMap.get(model.cellid));
            // Detail text is cleared before the switch so a recycled row that showed the version
            // or phone number does not keep it.
            vh.tv_detail.setText("");
            vh.iv_icon.setImageResource(mImageMap.get(model.cellid));
            vh.showBottomLine(model.hasBottomLine);
            switch (model.cellid) {
                case g_contact_cell:
                    vh.tv_detail.setText(mMobile);
                    break;
                case g_version_cell:
                    vh.tv_detail.setText(LuUtils.getAppVersion(m_context));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The position indexes mDataList directly; split rows match none of the ids and fall through
     * with no action.
     */
    private void itemClickedAction(int position) {
        LuSettingItem item = mDataList.get(position);

        if (item.cellid.equals(g_language_cell)) {
            LuUtils.gotoActivity(m_context, LuLanguageActivity.class, null);
        } else if (item.cellid.equals(g_about_cell)) {
            LuUtils.gotoActivity(m_context, LuAboutActivity.class, null);
        } else if (item.cellid.equals(g_privacy_cell)) {
            Bundle bundle = new Bundle();
            // The same activity opens three pages, chosen by the "type" extra.
            bundle.putInt("type", LuPrivacyActivity.LuPrivacyActivityType_privacy);
            LuUtils.gotoActivity(m_context, LuPrivacyActivity.class, bundle);
        } else if (item.cellid.equals(g_service_cell)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", LuPrivacyActivity.LuPrivacyActivityType_service);
            LuUtils.gotoActivity(m_context, LuPrivacyActivity.class, bundle);
        } else if (item.cellid.equals(g_help_cell)) {
            Bundle bundle = new Bundle();
            bundle.putInt("type", LuPrivacyActivity.LuPrivacyActivityType_help);
            LuUtils.gotoActivity(m_context, LuPrivacyActivity.class, bundle);
        } else if (item.cellid.equals(g_contact_cell)) {
            ClipboardManager copy = (ClipboardManager)m_context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData text = ClipData.newPlainText("label", mMobile);
            copy.setPrimaryClip(text);

            LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), getString(R.string.mine_contact_copy), null);
        } else if (item.cellid.equals(g_version_cell)) {
            // Each tap cancels the pending reset and posts a new one 2000 ms later, so the count
            // only builds while taps come less than two seconds apart. For example, taps at 0 s,
            // 1.5 s and 3 s give a count of 3, but a 2.5 s pause resets it to 0 and the next tap
            // counts as 1. On the tenth tap the count returns to 0 and the debug sheet opens.
            debugClickedCount++;
            Log.d(TAG, "debugClickedCount = " + debugClickedCount);

            // 删除重置计数的定时
            mUIHandler.removeMessages(g_debug_reset_msg);

            if (debugClickedCount >= 10) {  // 连续点击10次
                debugClickedCount = 0;
                debugBtnAction();
            }

            // Posted even after the sheet opens, which only resets a counter that is already zero.
            mUIHandler.sendEmptyMessageDelayed(g_debug_reset_msg, 2000);
        } else if (item.cellid.equals(g_debug_cell)) {
            debugBtnAction();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Only the reset code is handled here; every message is first passed to the superclass.
        if (msg.what == g_debug_reset_msg) {
            debugClickedCount = 0;
        }
    }

    /**
     * Builds the sheet's labels: the three log options only when LuLog.isEnableLogcat is true,
     * followed by one label per qualifying IMEI. The first log label reflects the stored setting,
     * so it reads "Close Debug Log" while logging is on. If no label results, nothing is shown.
     */
    void debugBtnAction() {
        boolean bOpen = LuDefaultSetting.isOpenedLogcat(m_context);
        List<String> describArr = new ArrayList<>();
        if (LuLog.isEnableLogcat) {
            describArr.add(bOpen ? "Close Debug Log" : "Open Debug Log");
            describArr.add("Export Log");
            describArr.add("Clear Log");
        }

        Set<String> addedIMEIs = LuDefaultSetting.getAddedDevices(m_context);

        List<String> imeis = new ArrayList<>();
        // The device list is read as a JSON array string stored under "elxIpcListKey" in the
        // preferences file of that same name, defaulting to an empty array.
        SharedPreferences ipcStore = m_context.getSharedPreferences("elxIpcListKey", Context.MODE_PRIVATE);
        JSONArray cams;
        try {
            cams = new JSONArray(ipcStore.getString("elxIpcListKey", "[]"));
            for (int i = 0; i < cams.length(); i++) {
                JSONObject obj = cams.getJSONObject(i);
                String imei = obj.optString("eIMEIKey");
                // An IMEI is listed only when the data center has no camera model for it and it is
                // not in the added-devices set.
                if ((null == LuPPCSDataCenter.getInstance().camModelForIMEI(imei)) && !addedIMEIs.contains(imei)) {
                    imeis.add(imei);
                    describArr.add(imei);
                }
            }
        } catch (JSONException e) {
            // A malformed stored list aborts the whole sheet with an unchecked exception rather
            // than showing a partial menu.
            throw new RuntimeException(e);
        }

        if (describArr.size() == 0) {
            return;
        }

        LuSheetPopupDialog dialog = new LuSheetPopupDialog(m_context, describArr, "", new LuSheetPopupDialog.LuSheetPopupDialogInterface() {
            @Override
            public void didSelectValue(int index) {
                // The selection is matched by label text, not position; any text that is not one
                // of the four log labels is treated as an IMEI.
                String desc = describArr.get(index);
                if (desc.equals("Open Debug Log")) {
                    // The setting is saved and the list rebuilt at once, so the Debug row appears
                    // now, but per the prompt, logging itself only changes after the app restarts.
                    LuDefaultSetting.openLogcat(m_context, true);
                    reloadData();

                    // 清空之前日志
                    File file = new File(LuLog.logpath);
                    if (file.exists()) {
                        file.delete();
                    }

                    LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), "Did open debug log, excute when restart APP", null);
                } else if (desc.equals("Close Debug Log")) {
                    LuDefaultSetting.openLogcat(m_context, false);
                    // Rebuilding the list removes the Debug row, leaving ten version taps as the
                    // only way back to this sheet.
                    reloadData();

                    LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), "Did close debug log, excute when restart APP", null);
                } else if (desc.equals("Clear Log")) {
                    File file = new File(LuLog.logpath);
                    if (file.exists()) {
                        file.delete();
                    }

                    LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), "Did clear debug log files", null);
                } else if (desc.equals("Export Log")) {
                    File file = new File(LuLog.logpath);
                    if (file.exists()) {
                        Intent intent= new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        // The log is shared as a stream Uri from LuUtils.getFileUriForPath with a
                        // text/plain type through a system chooser. With no file present, the user
                        // is told to enable logging and restart.
                        intent.putExtra(Intent.EXTRA_STREAM, LuUtils.getFileUriForPath(m_context, LuLog.logpath));
                        intent.setType("text/plain");
                        startActivity(Intent.createChooser(intent, getString(R.string.hw_share)));
                    } else {
                        LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), "No debug log file, confirm you did open debug and restarted APP", null);
                    }
                } else {
                    // This check keeps a label that is not one of the listed IMEIs from being
                    // copied.
                    if (imeis.contains(desc)) {
                        ClipboardManager copy = (ClipboardManager)m_context.getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData text = ClipData.newPlainText("label",desc);
                        copy.setPrimaryClip(text);

                        LuUtils.showOnlyOKDialog(m_context, getString(R.string.lu_prompt), "IMEI已复制", null);
                    }
                }
            }
        });
        dialog.setCancelable(false);
    }

}
