/*
 * Lets the user pick the app's display language from a fixed list of language keys. onCreate reads
 * the stored key, builds the list adapter, fills the key-to-title map and then loads one check row
 * per key. The adapter calls back into createHolder and updateHolder to build and bind each row.
 * Tapping a row with a different key stores that key through LuDefaultSetting, uploads the push
 * token on a background thread and restarts at the tab screen with a cleared task. The check mark
 * comes from the stored key, not from selectedId.
 */
package com.drarivan.eyecar.Activity.More;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.Adapter.LuCheckItemViewHolder;
import com.drarivan.eyecar.Adapter.LuSettingAdapter;
import com.drarivan.eyecar.Adapter.LuSettingItem;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.databinding.ActivityGeneralSettingBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LuLanguageActivity extends LuBasicActivity implements
                                                        LuSettingAdapter.LuSettingAdapterCallback
{
    /**
     * Each constant is both the cellid of one row and the value saved by setLanguageKey;
     * LuPrivacyActivity compares the stored key against the literal "zh", so these strings must
     * stay in step with such checks.
     */
    private static final String g_chinese_cell                      = "zh";
    private static final String g_english_cell                      = "en";
    /**
     * Traditional Chinese is stored as "zh_tr", which does not equal "zh", so any screen that
     * tests for "zh" treats it as a non-Chinese key.
     */
    private static final String g_chinese_tr_cell                   = "zh_tr";
    private static final String g_german_cell                       = "de";
    private static final String g_french_cell                       = "fr";
    private static final String g_italian_cell                      = "it";
    private static final String g_spanish_cell                      = "es";
    private static final String g_russian_cell                      = "ru";
    private static final String g_greek_cell                        = "el";
    private static final String g_finnish_cell                      = "fi";
    private static final String g_danish_cell                       = "da";
    private static final String g_portuguese_cell                   = "pt";
    private static final String g_slovak_cell                       = "sk";
    private static final String g_swedish_cell                      = "sv";
    private static final String g_bulgarian_cell                    = "bg";
    private static final String g_croatian_cell                     = "hr";
    private static final String g_czech_cell                        = "cs";
    private static final String g_polish_cell                       = "pl";
    private static final String g_hungarian_cell                    = "hu";

    ActivityGeneralSettingBinding binding;
    
    private LuSettingAdapter mListAdapter = null;
    /**
     * Row model read by position in itemClickedAction, createHolder and updateHolder; list
     * positions follow the add order in reloadData.
     */
    private List<LuSettingItem> mDataList  = new ArrayList<LuSettingItem>();
    /**
     * Maps a cellid to its localized display title; filled once by initTitleMap and looked up
     * whenever a row is bound.
     */
    private Map<String, String> mTitleMap = new HashMap<String, String>();
    /**
     * Holds the key that was stored when the screen opened; onCreate overwrites this default, and
     * taps on the row with this key are ignored.
     */
    private String selectedId = g_chinese_cell;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGeneralSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        this.applayCustomActionBar(getString(R.string.lu_more_language));
        this.translucentStatusBar(true);
        // Read before any rows exist, so itemClickedAction always has a key to compare against.
        selectedId = LuDefaultSetting.getLanguageKey(m_context);
        // Order matters: setupSubviews creates mListAdapter, which reloadData dereferences, and
        // initTitleMap fills in the titles before reloadData hands the rows to the adapter for
        // binding.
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

    /**
     * Clears the row list under its own lock and refills it, then hands it to the adapter, so
     * calling this again does not duplicate rows.
     */
    public void reloadData()
    {
        synchronized(mDataList) {
            mDataList.clear();
            // cell type 7: check item
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_chinese_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_english_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_chinese_tr_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_german_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_french_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_italian_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_spanish_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_russian_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_greek_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_finnish_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_danish_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_portuguese_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_slovak_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_swedish_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_bulgarian_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_croatian_cell , true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_czech_cell, true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_polish_cell, true));
            // Hungarian, as the last row, is the only entry built with false as the third
            // argument; every other entry passes true.
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_check, g_hungarian_cell, false));
            // The adapter was given this activity through setInterface, so with the data set it
            // builds rows through createHolder and updateHolder.
            mListAdapter.setDataList(mDataList);
        }
    }

    /**
     * Resolves one string resource per key with getString, so titles follow the current resource
     * locale; a key missing from this map would pass a null title to setText in updateHolder.
     */
    public void initTitleMap()
    {
        mTitleMap.put(g_chinese_cell, getString(R.string.lu_more_language_simple_chinese));
        mTitleMap.put(g_english_cell, getString(R.string.lu_more_language_english));
        mTitleMap.put(g_chinese_tr_cell, getString(R.string.lu_more_language_traditional_chinese));

        mTitleMap.put(g_german_cell, getString(R.string.lu_more_language_german));
        mTitleMap.put(g_french_cell, getString(R.string.lu_more_language_french));
        mTitleMap.put(g_italian_cell, getString(R.string.lu_more_language_italian));
        mTitleMap.put(g_spanish_cell, getString(R.string.lu_more_language_spanish));
        mTitleMap.put(g_russian_cell, getString(R.string.lu_more_language_russian));

        mTitleMap.put(g_greek_cell, getString(R.string.lu_more_language_greek));
        mTitleMap.put(g_finnish_cell, getString(R.string.lu_more_language_finnish));
        mTitleMap.put(g_danish_cell, getString(R.string.lu_more_language_danish));
        mTitleMap.put(g_portuguese_cell, getString(R.string.lu_more_language_portuguese));
        mTitleMap.put(g_slovak_cell, getString(R.string.lu_more_language_slovak));

        mTitleMap.put(g_swedish_cell, getString(R.string.lu_more_language_swedish));
        mTitleMap.put(g_bulgarian_cell, getString(R.string.lu_more_language_bulgarian));
        mTitleMap.put(g_croatian_cell, getString(R.string.lu_more_language_croatian));
        mTitleMap.put(g_czech_cell, getString(R.string.lu_more_language_czech));
        mTitleMap.put(g_polish_cell, getString(R.string.lu_more_language_polish));
        mTitleMap.put(g_hungarian_cell, getString(R.string.lu_more_language_hungarian));
    }

    /**
     * Finds the tapped row by list position; for example, with selectedId "en", tapping the "en"
     * row returns at once, while tapping "de" calls showSaveLanguage with "de".
     */
    private void itemClickedAction(int position)
    {
        LuSettingItem item = mDataList.get(position);
        if (item.cellid.equals(selectedId)){
            return;
        }
        showSaveLanguage(item.cellid);
    }

    private void showSaveLanguage(String languagecell)
    {
        // The key is saved before the restart so the recreated screens read the new value.
        LuDefaultSetting.setLanguageKey(m_context, languagecell);

        // The push token upload runs on its own thread, off the UI thread; it starts before the
        // restart and nothing waits for it to finish.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                String strNote = null;
                LuSMServerCenter.getInstance().uploadPushToken(m_context, LuPPCSDataCenter.getInstance().getDevlist(), strNote, null);
            }
        }).start();

        Intent intent =  new Intent(m_context, LuTabbarActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the existing task, this screen included, and
        // starts a fresh task rooted at LuTabbarActivity, so Back cannot return to the old
        // language screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        m_context.startActivity(intent);
    }

    /**
     * Builds a holder only for check rows, passing the row's cardType; any other cell type returns
     * null, which updateHolder checks for. Every row that reloadData adds is a check row.
     */
    @Override
    public Object createHolder(int position, View convertView)
    {
        LuSettingItem item = mDataList.get(position);
        if (item.celltype == LuSettingItem.LuSettingItemType_check) {
            return new LuCheckItemViewHolder(m_context, convertView, item.cardType);
        }
        else {
            return null;
        }
    }

    /**
     * Binds a holder: the title from mTitleMap, the separator from hasBottomLine, and a check mark
     * only where the row's cellid equals the stored key; because the ids are distinct, at most one
     * row is marked.
     */
    @Override
    public void updateHolder(int position, Object viewHolder)
    {
        if (viewHolder == null){
            return;
        }
        LuSettingItem item = mDataList.get(position);
        if (item == null) return;
        if (item.celltype == LuSettingItem.LuSettingItemType_check) {
            LuCheckItemViewHolder holder = (LuCheckItemViewHolder) viewHolder;
            holder.tv_title.setText(mTitleMap.get(item.cellid));
            holder.showBottomLine(item.hasBottomLine);

            boolean isChecked = LuDefaultSetting.getLanguageKey(m_context).equals(item.cellid);

            holder.setChecked(isChecked);
        }
    }
}
