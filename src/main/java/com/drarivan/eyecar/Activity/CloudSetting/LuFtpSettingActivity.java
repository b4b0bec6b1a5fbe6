/*
 * Lets the user edit five FTP upload fields of one camera as a list. onCreate copies the camera's
 * config, with its password, into tmpConfigModel; initTitleMap ties each cell id to a title and a
 * DP name; reloadData lists the cells in a fixed order. As LuSettingAdapter's callback,
 * createHolder and updateHolder draw each row from tmpConfigModel, and a tap opens a text dialog
 * that writes back to it. saveBtnAction then copies all five values to the camera's config and
 * closes the screen.
 */
package com.drarivan.eyecar.Activity.CloudSetting;

import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadFTPPUsernameDPName;
import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadFTPPathDPName;
import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadFTPPortDPName;
import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadFTPPwdDPName;
import static com.drarivan.eyecar.DataCenter.LuConfigModel.SuntekCamFileUploadFTPServerDPName;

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
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.Dialog.LuTextInputDialog;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.databinding.ActivityGeneralSettingBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * FTP-upload settings screen for one camera. Edits go to a scratch config model and are copied to
 * the camera's own model only when saving; the Settings tab's save uploads them.
 */
public class LuFtpSettingActivity extends LuBasicActivity
    implements LuSettingAdapter.LuSettingAdapterCallback {

    ActivityGeneralSettingBinding binding;

    /** Each cell edits the DP name that g_cellDPNames gives it. */
    final String g_ftp_server_cell = "g_ftp_server_cell";
    final String g_ftp_port_cell = "g_ftp_port_cell";
    final String g_ftp_username_cell = "g_ftp_username_cell";
    final String g_ftp_pwd_cell = "g_ftp_pwd_cell";
    final String g_ftp_path_cell = "g_ftp_path_cell";

    private LuSettingAdapter mListAdapter = null;
    private List<LuSettingItem> mDataList = new ArrayList<>();
    /**
     * Cell id to the title shown both in its row and in its edit dialog.
     */
    private Map<String, String> mTitleMap = new HashMap<>();
    /**
     * Cell id to the config DP name the row reads and writes; its values are exactly the fields
     * saveBtnAction copies.
     */
    private Map<String, String> mDPNameMap = new HashMap<>();

    /**
     * Rows display this copy and dialogs edit it; leaving by the back key goes through
     * willReturnBack to finish, so unsaved edits are dropped.
     */
    LuConfigModel tmpConfigModel;
    private LuCameraModel mCamModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityGeneralSettingBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // The camera is looked up by the "imei" extra, which the caller must pass.
        String imei = getIntent().getStringExtra("imei");
        mCamModel = LuPPCSDataCenter.getInstance().camModelForIMEI(imei);

        // Reset first, then filled from the camera's config string, which carries the camera
        // password, so the scratch model starts as a copy of the camera's settings.
        tmpConfigModel = new LuConfigModel();
        tmpConfigModel.resetConfig(m_context);
        tmpConfigModel.updateConfig(mCamModel.configModel.configStringWithPwd(mCamModel.camPwd()));

        applayCustomActionBar(getString(R.string.lu_setting_cellular_upload_ftp));
        ((LuActionBar)mActionBar).setNormalRightBtnText(getString(R.string.lu_save));
        translucentStatusBar(true);
        // setupSubviews must run before reloadData, which hands the list to the adapter created
        // there; initTitleMap must also come first, since rows look up their titles and DP names
        // in its maps.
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
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A tap is handled by the row's position in mDataList.
                itemClickedAction(i);
            }
        });
    }

    public void initTitleMap(){
        mTitleMap.put(g_ftp_server_cell, getString(R.string.lu_setting_ftp_server));
        mTitleMap.put(g_ftp_port_cell, getString(R.string.lu_setting_ftp_port));
        mTitleMap.put(g_ftp_username_cell, getString(R.string.lu_setting_ftp_username));
        mTitleMap.put(g_ftp_pwd_cell, getString(R.string.lu_setting_ftp_pwd));
        mTitleMap.put(g_ftp_path_cell, getString(R.string.lu_setting_ftp_path));

        mDPNameMap.put(g_ftp_server_cell, SuntekCamFileUploadFTPServerDPName);
        mDPNameMap.put(g_ftp_port_cell, SuntekCamFileUploadFTPPortDPName);
        mDPNameMap.put(g_ftp_username_cell, SuntekCamFileUploadFTPPUsernameDPName);
        mDPNameMap.put(g_ftp_pwd_cell, SuntekCamFileUploadFTPPwdDPName);
        mDPNameMap.put(g_ftp_path_cell, SuntekCamFileUploadFTPPathDPName);
    }

    public void  reloadData(){
        // The list is refilled in place under a lock on it, and it is the same object the adapter
        // is given.
        synchronized (mDataList){
            mDataList.clear();
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_ftp_server_cell,true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_ftp_port_cell,true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_ftp_username_cell,true));
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_ftp_pwd_cell,true));
            // The path row is last, so it alone has no bottom line.
            mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general,g_ftp_path_cell,false));
            mListAdapter.setDataList(mDataList);
        }
    }

    @Override
    public Object createHolder(int position, View convertView) {
        LuSettingItem item = mDataList.get(position);
        // Every row here is of the general type; any other type would get no holder, and
        // updateHolder would then return at once.
        if (item.celltype == LuSettingItem.LuSettingItemType_general){
            LuGeneralItemViewHolder holder = new LuGeneralItemViewHolder(m_context, convertView);
            // Rows show no icon.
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
        LuGeneralItemViewHolder holder = (LuGeneralItemViewHolder) vholder;
        holder.tv_title.setText(mTitleMap.get(item.cellid));
        holder.showBottomLine(item.hasBottomLine);
        // The value comes from the scratch model through the row's DP name, so edits show before
        // saving.
        String value = tmpConfigModel.valueForDPName(mDPNameMap.get(item.cellid));
        // The password is shown as one star per character, so a 6-character password reads
        // "******".
        if (item.cellid.equals(g_ftp_pwd_cell)) {
            StringBuffer tmpStr = new StringBuffer();
            for (int i=0; i<value.length(); i++){
                tmpStr.append("*");
            }
            value = tmpStr.toString();
        }
        holder.tv_detail.setText(value);
    }

    public void itemClickedAction(int position){
        LuSettingItem item = mDataList.get(position);
        // Captured for the dialog's callback, which writes the confirmed text to this same field.
        final String dpName = mDPNameMap.get(item.cellid);
        // The dialog opens with the field's current scratch value.
        LuTextInputDialog dialog = new LuTextInputDialog.Builder(m_context,
                mTitleMap.get(item.cellid),
                tmpConfigModel.valueForDPName(dpName),
                "",
                new LuTextInputDialog.LuTextInputDialogInterface() {
                    @Override
                    public boolean didClickedIndex(int index, String text) {
                        // Only a confirm changes the value; redrawing the list makes updateHolder
                        // show the new text, masked for the password.
                        if (index == LuCustomAlertDialog.LuDialogOperate_Confirm){
                            tmpConfigModel.updateValueForDPName(text, dpName);
                            mListAdapter.notifyDataSetChanged();
                        }
                        return true;
                    }
                }).create();
        // Only the password cell hides its input.
        dialog.setSecret(item.cellid.equals(g_ftp_pwd_cell));
        dialog.show();
    }

    @Override
    public void willEnterEditMode(boolean isEditMode) {
        // The flag is ignored: any call of this callback saves and closes.
        saveBtnAction();
    }

    void saveBtnAction(){
        // Copies all five fields, edited or not, from the scratch model to the camera's model;
        // nothing is sent to the device here.
        for (String dpName : mDPNameMap.values()) {
            mCamModel.configModel.updateValueForDPName(tmpConfigModel.valueForDPName(dpName), dpName);
        }
        // Closing right after the copy returns to the previous screen.
        finish();
    }
}
