/*
 * Edits a camera's email upload settings (server, port, protocol, authentication, sender, password
 * and receiver) as a list of setting rows, working on a scratch copy of the camera's config.
 * onCreate loads the camera by the "imei" extra, copies its config into tmpConfigModel and builds
 * the server presets. For the evocam OEM it writes one fixed preset into the copy and shows only
 * the server and receiver rows. Row taps open pickers or text dialogs that write into
 * tmpConfigModel and refresh the list through the adapter callbacks. Only saveBtnAction copies the
 * values back to the camera's own config, after checking the receiver, and then closes the screen.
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
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.Dialog.LuSheetPopupDialog;
import com.drarivan.eyecar.View.Dialog.LuTextInputDialog;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.databinding.ActivityGeneralSettingBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadEmailAuthDPName;
import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadEmailPortDPName;
import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadEmailProtocolDPName;
import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadEmailPwdDPName;
import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadEmailReceiverDPName;
import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadEmailSenderDPName;
import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadEmailServerDPName;

public class LuEmailSettingActivity extends LuBasicActivity
    implements LuSettingAdapter.LuSettingAdapterCallback {

    /**
     * View binding for the general setting layout; its listview shows the rows built in
     * reloadData.
     */
    ActivityGeneralSettingBinding binding;

    /**
     * Row ids double as mTitleMap keys and as case labels in updateHolder's switch, so they must
     * stay final with literal values to remain compile-time constants.
     */
    final String g_email_server_cell = "g_email_server_cell";
    final String g_entype_cell = "g_entype_cell";
    final String g_smtp_port_cell = "g_smtp_port_cell";
    final String g_smtp_server_cell = "g_smtp_server_cell";
    final String g_sender_email_cell = "g_sender_email_cell";
    final String g_sender_pwd_cell = "g_sender_pwd_cell";
    final String g_receiver_email_cell = "g_receiver_email_cell";
    final String g_auth_cell = "g_auth_cell";

    /**
     * Id for separator rows; it has no mTitleMap entry because createHolder gives separators no
     * holder to title.
     */
    private final String g_general_split_cell = "g_general_split_cell";

    private LuSettingAdapter mListAdapter = null;
    /**
     * Row models in display order; positions from the adapter and click listener index straight
     * into this list.
     */
    private List<LuSettingItem> mDataList = new ArrayList<>();
    private Map<String, String> mTitleMap = new HashMap<>();

    /**
     * Scratch config that all edits go to; the camera's own config changes only when saveBtnAction
     * copies these values over.
     */
    LuConfigModel tmpConfigModel;
    private LuCameraModel mCamModel = null;

    /**
     * Server presets, each a map with "title", "server", "port", "protocol" and "auth"; outside
     * evocam the last entry is the editable "other" preset.
     */
    List<Map<String,String>>serverInfoList = new ArrayList<>();
    /**
     * Values of the "other" preset; dialog edits made while it is selected are mirrored here so
     * switching to a preset and back restores them.
     */
    Map<String,String>otherServerInfo = new HashMap<>();
    /**
     * Index into serverInfoList of the selected preset; it supplies the server row's text and
     * decides whether edits are mirrored into otherServerInfo.
     */
    int serverIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGeneralSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        String imei = getIntent().getStringExtra("imei");
        mCamModel = LuPPCSDataCenter.getInstance().camModelForIMEI(imei);

        // A fresh model is reset and then filled from the camera's config string with its
        // password, so edits never touch mCamModel.configModel before Save.
        tmpConfigModel = new LuConfigModel();
        tmpConfigModel.resetConfig(m_context);
        tmpConfigModel.updateConfig(mCamModel.configModel.configStringWithPwd(mCamModel.camPwd()));

        // The "other" preset starts out holding whatever the camera is currently configured with.
        otherServerInfo.put("title",getString(R.string.lu_setting_email_server_other));
        otherServerInfo.put("server",tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailServerDPName));
        otherServerInfo.put("port",tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailPortDPName));
        otherServerInfo.put("protocol",tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailProtocolDPName));
        otherServerInfo.put("sender",tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailSenderDPName));
        otherServerInfo.put("pwd",tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailPwdDPName));
        otherServerInfo.put("receiver",tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailReceiverDPName));
        otherServerInfo.put("auth",tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailAuthDPName));

        // Both maps are created up front, but each OEM branch fills and adds only one of them.
        Map<String,String>evolveoInfo = new HashMap<>();
        Map<String,String>gmailInfo = new HashMap<>();
        if (LuUtils.g_current_oem != LuUtils.g_oem_evocam){
            gmailInfo.put("title","gmail");
            gmailInfo.put("server","smtp.gmail.com");
            gmailInfo.put("port","465");
            gmailInfo.put("protocol","1");
            gmailInfo.put("auth","0");
            serverInfoList.add(gmailInfo);
            serverInfoList.add(otherServerInfo);
            // Defaults to the last entry, "other", so a server that matches no preset is shown as
            // "other".
            serverIndex = serverInfoList.size() - 1;
            String currentServer = tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailServerDPName);
            // Finds the preset whose server equals the configured one. With "smtp.gmail.com" the
            // loop stops at 0; with any other non-null server it reaches "other", whose server was
            // copied from the config, and keeps 1.
            for (int i = 0;i<serverInfoList.size();i++){
                Map<String,String>theServerInfo = serverInfoList.get(i);
                if (currentServer != null && currentServer.equals(theServerInfo.get("server"))){
                    serverIndex = i;
                    break;
                }
            }
            // When a fixed preset matched, the loaded values belong to that preset, so "other" is
            // reset to blank server and port and zero protocol and auth instead of duplicating it.
            if (serverIndex != serverInfoList.size() - 1){
                otherServerInfo.clear();
                otherServerInfo.put("title",getString(R.string.lu_setting_email_server_other));
                otherServerInfo.put("server","");
                otherServerInfo.put("port","");
                otherServerInfo.put("protocol","0");//默认值
                otherServerInfo.put("auth","0");
            }
        }else{
            // The evocam OEM gets a single preset and no "other" entry, so serverIndex 0 is also
            // the last index.
            evolveoInfo.put("title","Partnermail");
            evolveoInfo.put("server","mail.partner.example");
            evolveoInfo.put("port","8587");
            evolveoInfo.put("protocol","0");
            evolveoInfo.put("auth","0");
            serverInfoList.add(evolveoInfo);
            serverIndex = 0;
            // The fixed server goes to the config as a picked preset would, so Save sends it.
            tmpConfigModel.updateValueForDPName(evolveoInfo.get("port"), SuntekCamFileUploadEmailPortDPName);
            tmpConfigModel.updateValueForDPName(evolveoInfo.get("server"), SuntekCamFileUploadEmailServerDPName);
            tmpConfigModel.updateValueForDPName(evolveoInfo.get("protocol"), SuntekCamFileUploadEmailProtocolDPName);
            tmpConfigModel.updateValueForDPName(evolveoInfo.get("auth"), SuntekCamFileUploadEmailAuthDPName);
        }

        // Sets the screen title and labels the action bar's right button as Save.
        applayCustomActionBar(getString(R.string.lu_setting_cellular_upload_email));
        ((LuActionBar)mActionBar).setNormalRightBtnText(getString(R.string.lu_save));
        translucentStatusBar(true);
        // setupSubviews must run before reloadData, which hands rows to mListAdapter. Titles are
        // loaded before the first render reads them.
        setupSubviews();
        initTitleMap();
        reloadData();
    }

    @Override
    public void setupSubviews() {

        // The adapter calls back into createHolder and updateHolder on this activity to build and
        // fill each row.
        mListAdapter = new LuSettingAdapter(m_context);
        mListAdapter.setInterface(this);
        binding.listview.setAdapter(mListAdapter);
        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Every tap is handed over by list position; itemClickedAction decides what the
                // row does.
                itemClickedAction(i);
            }
        });
    }

    /**
     * Maps each row id to its localized title. updateHolder reads a general row's title from here,
     * so a new general row id needs an entry.
     */
    public void initTitleMap(){
        mTitleMap.put(g_email_server_cell, getString(R.string.lu_setting_email_select_server));
        mTitleMap.put(g_entype_cell, getString(R.string.lu_setting_email_protocol));
        mTitleMap.put(g_smtp_port_cell, getString(R.string.lu_setting_email_port));
        mTitleMap.put(g_smtp_server_cell, getString(R.string.lu_setting_email_server));
        mTitleMap.put(g_sender_email_cell, getString(R.string.lu_setting_email_sender));
        mTitleMap.put(g_sender_pwd_cell, getString(R.string.lu_setting_email_pwd));
        mTitleMap.put(g_receiver_email_cell, getString(R.string.lu_setting_email_receiver));
        mTitleMap.put(g_auth_cell, getString(R.string.lu_setting_email_auth));

    }

    /**
     * Rebuilds the row list for the current OEM: three rows for evocam (server, separator,
     * receiver) and nine otherwise. The last row of each group passes false.
     */
    public void  reloadData(){
        // The list's lock is held while it is cleared and refilled before being handed to the
        // adapter.
        synchronized (mDataList){
            mDataList.clear();
            // cell type 0: item cell, 3: split cell
            if (LuUtils.g_current_oem == LuUtils.g_oem_evocam){
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_email_server_cell,false));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split,g_general_split_cell));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_receiver_email_cell,false));
            }else{
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_email_server_cell,false));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split,g_general_split_cell));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_smtp_server_cell,true));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_smtp_port_cell,true));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_entype_cell,true));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_auth_cell,true));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_sender_email_cell,true));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_sender_pwd_cell,true));
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_receiver_email_cell,false));
            }
            mListAdapter.setDataList(mDataList);
        }
    }

    @Override
    public Object createHolder(int position, View convertView) {
        // Only general rows get a holder, with its icon hidden; separator rows get null, which
        // updateHolder skips.
        LuSettingItem item = mDataList.get(position);
        if (item.celltype == LuSettingItem.LuSettingItemType_general){
            LuGeneralItemViewHolder holder = new LuGeneralItemViewHolder(m_context, convertView);
            holder.iv_icon.setVisibility(View.GONE);
            return holder;
        }
        return null;
    }

    @Override
    public void updateHolder(int position, Object vholder) {
        if (vholder == null){
            return;
        }
        LuSettingItem item = mDataList.get(position);
        if (item == null){
            return;
        }
        if (item.celltype == LuSettingItem.LuSettingItemType_general){
            LuGeneralItemViewHolder holder = (LuGeneralItemViewHolder) vholder;
            holder.tv_title.setText(mTitleMap.get(item.cellid));
            // Detail text is cleared before the switch so that only the matching case sets it.
            holder.tv_detail.setText("");
            holder.showBottomLine(item.hasBottomLine);

            switch(item.cellid){
                case g_email_server_cell:
                    // The server row shows the selected preset's title, not the raw host name.
                    holder.tv_detail.setText(serverInfoList.get(serverIndex).get("title"));
                    break;
                case g_smtp_server_cell:
                    holder.tv_detail.setText(tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailServerDPName));
                    break;
                case g_smtp_port_cell:
                    holder.tv_detail.setText(tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailPortDPName));
                    break;
                case g_entype_cell:
                    // Protocol and authentication show the config model's localized description of
                    // the stored value rather than the raw value.
                    holder.tv_detail.setText(tmpConfigModel.localDescribForDPName(m_context,SuntekCamFileUploadEmailProtocolDPName));
                    break;
                case g_sender_email_cell:
                    holder.tv_detail.setText(tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailSenderDPName));
                    break;
                case g_sender_pwd_cell:
                    // The password is masked with one asterisk per character, so "abc1" shows as
                    // "****".
                    String pwd = tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailPwdDPName);
                    StringBuffer tmpStr = new StringBuffer();
                    for (int i=0; i<pwd.length(); i++){
                        tmpStr.append("*");
                    }
                    holder.tv_detail.setText(tmpStr.toString());
                    break;
                case g_auth_cell:
                    holder.tv_detail.setText(tmpConfigModel.localDescribForDPName(m_context,SuntekCamFileUploadEmailAuthDPName));
                    break;
                case g_receiver_email_cell:
                    holder.tv_detail.setText(tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailReceiverDPName));
                    break;
            }
        }

    }

    /**
     * Protocol and authentication rows only set dpName here and open their picker at the end. The
     * server row opens the preset sheet. The remaining rows open a text dialog prefilled with the
     * current value.
     */
    public void itemClickedAction(int position){
        LuSettingItem item = mDataList.get(position);
        String dpName = null;
        String cid = item.cellid;
        if (cid.equals(g_entype_cell)){
            dpName = SuntekCamFileUploadEmailProtocolDPName;
        }else if (cid.equals(g_auth_cell)){
            dpName = SuntekCamFileUploadEmailAuthDPName;
        }else{
            if (cid.equals(g_email_server_cell)){
                // With a single preset, as for evocam, tapping the server row does nothing.
                if (serverInfoList.size() > 1) {
                    // The localized description of the current server is passed as the sheet's
                    // current value.
                    String serviceStr = tmpConfigModel.localDescribForDPName(m_context, SuntekCamFileUploadEmailServerDPName);
                    ArrayList<String> titles = new ArrayList<>();
                    for (Map<String,String>theServerInfo:serverInfoList){
                        titles.add(theServerInfo.get("title"));
                    }
                    LuSheetPopupDialog dialog = new LuSheetPopupDialog(m_context,
                            titles,
                            serviceStr,
                            new LuSheetPopupDialog.LuSheetPopupDialogInterface() {
                                @Override
                                public void didSelectValue(int index) {
                                    // Picking a preset overwrites port, server, protocol and auth
                                    // in the scratch config; sender, password and receiver are
                                    // kept. Picking gmail, for example, sets "smtp.gmail.com",
                                    // 465, protocol "1" and auth "0".
                                    serverIndex = index;
                                    Map<String,String>serverInfo = serverInfoList.get(index);
                                    tmpConfigModel.updateValueForDPName(serverInfo.get("port"), SuntekCamFileUploadEmailPortDPName);
                                    tmpConfigModel.updateValueForDPName(serverInfo.get("server"), SuntekCamFileUploadEmailServerDPName);
                                    tmpConfigModel.updateValueForDPName(serverInfo.get("protocol"), SuntekCamFileUploadEmailProtocolDPName);
                                    tmpConfigModel.updateValueForDPName(serverInfo.get("auth"), SuntekCamFileUploadEmailAuthDPName);
                                    mListAdapter.notifyDataSetChanged();
                                }
                            });
                }

            }else if (item.cellid.equals(g_smtp_server_cell)) {
                LuTextInputDialog dialog = new LuTextInputDialog.Builder(m_context,
                        mTitleMap.get(item.cellid),
                        tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailServerDPName),
                        "",
                        new LuTextInputDialog.LuTextInputDialogInterface() {
                            @Override
                            public boolean didClickedIndex(int index, String text) {
                                // Only the confirm button writes the typed text; every button
                                // returns true.
                                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm){
                                    tmpConfigModel.updateValueForDPName(text, SuntekCamFileUploadEmailServerDPName);
                                    // While "other" is selected, the typed server is also stored
                                    // in otherServerInfo so that reselecting "other" brings it
                                    // back.
                                    if (serverIndex == serverInfoList.size() - 1){
                                        otherServerInfo.put("server",text);
                                    }
                                    mListAdapter.notifyDataSetChanged();
                                }
                                return true;
                            }
                        }).create();
                dialog.show();
            }else if (item.cellid.equals(g_smtp_port_cell)) {
                LuTextInputDialog dialog = new LuTextInputDialog.Builder(m_context,
                        mTitleMap.get(item.cellid),
                        tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailPortDPName),
                        "",
                        new LuTextInputDialog.LuTextInputDialogInterface() {
                            @Override
                            public boolean didClickedIndex(int index, String text) {
                                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm){
                                    tmpConfigModel.updateValueForDPName(text, SuntekCamFileUploadEmailPortDPName);
                                    // Same mirroring as for the server field, for the port.
                                    if (serverIndex == serverInfoList.size() - 1){
                                        otherServerInfo.put("port",text);
                                    }
                                    mListAdapter.notifyDataSetChanged();
                                }
                                return true;
                            }
                        }).create();
                dialog.show();
            }else if (item.cellid.equals(g_sender_email_cell)) {
                LuTextInputDialog dialog = new LuTextInputDialog.Builder(m_context,
                        mTitleMap.get(item.cellid),
                        tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailSenderDPName),
                        "",
                        new LuTextInputDialog.LuTextInputDialogInterface() {
                            @Override
                            public boolean didClickedIndex(int index, String text) {
                                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm){
                                    // Sender, password and receiver belong to no preset, so they
                                    // are written only to the scratch config and survive preset
                                    // changes.
                                    tmpConfigModel.updateValueForDPName(text, SuntekCamFileUploadEmailSenderDPName);
                                    mListAdapter.notifyDataSetChanged();
                                }
                                return true;
                            }
                        }).create();
                dialog.show();
            }else if (item.cellid.equals(g_sender_pwd_cell)) {
                LuTextInputDialog dialog = new LuTextInputDialog.Builder(m_context,
                        mTitleMap.get(item.cellid),
                        tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailPwdDPName),
                        "",
                        new LuTextInputDialog.LuTextInputDialogInterface() {
                            @Override
                            public boolean didClickedIndex(int index, String text) {
                                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm){
                                    tmpConfigModel.updateValueForDPName(text, SuntekCamFileUploadEmailPwdDPName);
                                    mListAdapter.notifyDataSetChanged();
                                }
                                return true;
                            }
                        }).create();
                // Only the password dialog is set secret, matching the masked password row.
                dialog.setSecret(true);
                dialog.show();
            }else if (item.cellid.equals(g_receiver_email_cell)) {
                LuTextInputDialog dialog = new LuTextInputDialog.Builder(m_context,
                        mTitleMap.get(item.cellid),
                        tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailReceiverDPName),
                        "",
                        new LuTextInputDialog.LuTextInputDialogInterface() {
                            @Override
                            public boolean didClickedIndex(int index, String text) {
                                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm){
                                    tmpConfigModel.updateValueForDPName(text, SuntekCamFileUploadEmailReceiverDPName);
                                    mListAdapter.notifyDataSetChanged();
                                }
                                return true;
                            }
                        }).create();
                dialog.show();
            }
        }

        if (dpName != null){
            selectValuesForDPName(dpName,cid,position);
        }
    }

    /**
     * Builds a picker for an enumerated setting. Each key allowed for dpName on this device type
     * gives a raw value and a translated title. The title whose value equals the stored one
     * becomes the current choice, and it stays null if none match.
     */
    void selectValuesForDPName(final String dpName,final String itemid,final int position){
        String currentTitle = null;

        String currentValue = tmpConfigModel.valueForDPName(dpName);
        List<String> tmpkeys = tmpConfigModel.localDescribKeysForDPName(dpName,mCamModel.getDevtype());
        final List<String> keys = tmpkeys;
        ArrayList<String> titles = new ArrayList<>();
        for (String key : keys) {
            String theValues = tmpConfigModel.valueForKey(key, dpName);
            String title = LuConfigModel.translateValueForKey(m_context, key);
            if (theValues.equals(currentValue)) {
                currentTitle = title;
            }
            titles.add(title);
        }
        LuSheetPopupDialog dialog = new LuSheetPopupDialog(m_context,
                titles,
                currentTitle,
                new LuSheetPopupDialog.LuSheetPopupDialogInterface() {
                    @Override
                    public void didSelectValue(int index) {
                        // The chosen index maps back through the same keys list to the raw value
                        // that is stored.
                        String key = keys.get(index);
                        String theValues = tmpConfigModel.valueForKey(key, dpName);
                        tmpConfigModel.updateValueForDPName(theValues, dpName);

                        // With "other" selected, the protocol or authentication choice is mirrored
                        // into otherServerInfo, like the text edits.
                        if (serverIndex == serverInfoList.size() - 1){
                            if (dpName.equals(SuntekCamFileUploadEmailProtocolDPName)){
                                otherServerInfo.put("protocol",theValues);
                            }else if (dpName.equals(SuntekCamFileUploadEmailAuthDPName)){
                                otherServerInfo.put("auth",theValues);
                            }
                        }

                        mListAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void willEnterEditMode(boolean isEditMode) {
        // Runs the save routine.
        saveBtnAction();
    }

    /**
     * Refuses to save unless the receiver contains "@": "a@b" passes, while "ab" or null shows the
     * invalid-receiver message and keeps the screen open.
     */
    void saveBtnAction(){
        String receiver = tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailReceiverDPName);
        if (receiver == null || !receiver.contains("@")){
            String tips = getString(R.string.lu_setting_email_invalid) + " " + mTitleMap.get(g_receiver_email_cell);
            showMessage(m_context,tips);
            return;
        }
        //同步配置
        String temp;
        //端口
        temp = tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailPortDPName);
        // Copies all seven email values from the scratch config into the camera's config,
        // including fields hidden for evocam, which keep their loaded values.
        mCamModel.configModel.updateValueForDPName(temp, SuntekCamFileUploadEmailPortDPName);
        //服务器
        temp = tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailServerDPName);
        mCamModel.configModel.updateValueForDPName(temp, SuntekCamFileUploadEmailServerDPName);
        //发件人
        temp = tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailSenderDPName);
        mCamModel.configModel.updateValueForDPName(temp, SuntekCamFileUploadEmailSenderDPName);
        //密码
        temp = tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailPwdDPName);
        mCamModel.configModel.updateValueForDPName(temp, SuntekCamFileUploadEmailPwdDPName);
        //收件人
        temp = tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailReceiverDPName);
        mCamModel.configModel.updateValueForDPName(temp, SuntekCamFileUploadEmailReceiverDPName);
        //协议，和认证方式
        temp = tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailProtocolDPName);
        mCamModel.configModel.updateValueForDPName(temp, SuntekCamFileUploadEmailProtocolDPName);

        temp = tmpConfigModel.valueForDPName(SuntekCamFileUploadEmailAuthDPName);
        mCamModel.configModel.updateValueForDPName(temp, SuntekCamFileUploadEmailAuthDPName);

        // The screen closes only after every value has been copied.
        finish();
    }
}
