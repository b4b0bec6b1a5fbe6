/*
 * Shows a device's cloud-side settings as a sectioned list, lets the user pick new values, and
 * uploads the edited configuration to the server. When the current camera changes,
 * reloadCurrentCamera runs; a pull-down runs pullDownAction. Both check the server's password hash
 * against the one stored for the camera, load device info on a worker thread, copy the phone
 * fields, and rebuild the rows on the UI thread. reloadData turns the device type into row items,
 * and the adapter calls createHolder and updateHolder to bind titles from mTitleMap and values
 * from the camera's config model. Picks and text edits change only the in-memory model and the
 * mobile/areaCode fields until saveBtnAction uploads them and may offer a sync command.
 */
package com.drarivan.eyecar.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.scwang.smart.refresh.header.ClassicsHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.drarivan.eyecar.Activity.CloudSetting.LuAPNConfigActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuEmailSettingActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuFtpSettingActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuModifyPasswordActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuShareQRCodeActivity;
import com.drarivan.eyecar.Adapter.LuGeneralItemViewHolder;
import com.drarivan.eyecar.Adapter.LuSettingAdapter;
import com.drarivan.eyecar.Adapter.LuSettingItem;
import com.drarivan.eyecar.Adapter.LuSplitItemViewHolder;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuConfigModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.DataCenter.MD5Util;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.ConstraintUtil;
import com.drarivan.eyecar.Tools.LuScreenUtil;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.Dialog.LuSheetPopupDialog;
import com.drarivan.eyecar.View.Dialog.LuTextInputDialog;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.databinding.FragmentGeneralSettingBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as its own adapter callback: the adapter asks it for holders and for row binding by
 * position, so mDataList must stay the list the adapter was last given.
 */
public class LuCloudSettingFragment extends LuRootBasicFragment implements LuSettingAdapter.LuSettingAdapterCallback {

    private FragmentGeneralSettingBinding binding;

    /**
     * Row ids stored in LuSettingItem.cellid. Each is a final String initialised with a literal,
     * which makes it a compile-time constant; that is what lets updateHolder and itemClickedAction
     * use these fields as switch case labels.
     */
    private final String g_language_cell = "g_language_cell";
    private final String g_basic_mode_cell = "g_basic_mode_cell";
    private final String g_basic_delay_cell = "g_basic_delay_cell";
    private final String g_basic_timelapse_cell = "g_basic_timelapse_cell";
    private final String g_basic_photo_size_cell = "g_basic_photo_size_cell";
    private final String g_basic_multishot_cell = "g_basic_multishot_cell";
    private final String g_basic_sensitivity_cell = "g_basic_sensitivity_cell";
    private final String g_basic_photofirst_cell = "g_basic_photofirst_cell";
    private final String g_basic_name_cell = "g_basic_name_cell";
    private final String g_basic_devid_cell = "g_basic_devid_cell";

    private final String g_mobile_area_code_cell = "g_mobile_area_code_cell";
    private final String g_mobile_number_cell = "g_mobile_number_cell";

    private final String g_basic_videolen_cell = "g_basic_videolen_cell";
    private final String g_basic_videores_cell = "g_basic_videores_cell";

    private final String g_cellular_firsttime_cell = "g_cellular_firsttime_cell";
    private final String g_cellular_frequency_cell = "g_cellular_frequency_cell";
    private final String g_cellular_takephoto_cell = "g_cellular_takephoto_cell";
    private final String g_cellular_upload_cell = "g_cellular_upload_cell";
    private final String g_cellular_upload_email_cell = "g_cellular_upload_email_cell";
    private final String g_cellular_upload_ftp_cell = "g_cellular_upload_ftp_cell";

    private final String g_advanced_dateformat_cell = "g_advanced_dateformat_cell";
    private final String g_advanced_tempUnit_cell = "g_advanced_tempUnit_cell";
    private final String g_advanced_nightmode_cell = "g_advanced_nightmode_cell";
    private final String g_advanced_schedule_cell = "g_advanced_schedule_cell";
    private final String g_advanced_triggerspeed_cell = "g_advanced_triggerspeed_cell";
    private final String g_advanced_quality_cell = "g_advanced_quality_cell";

    private final String g_other_reportstolen_cell = "g_other_reportstolen_cell";
    private final String g_other_bucktracker_cell = "g_other_bucktracker_cell";
    private final String g_modify_pwd_cell = "g_modify_pwd_cell";

    private final String g_sys_reset_cell = "g_sys_reset_cell";
    private final String g_sys_reboot_cell = "g_sys_reboot_cell";
    private final String g_sys_unbound_cell = "g_sys_unbound_cell";
    private final String g_sys_format_cell = "g_sys_format_cell";

    private final String g_config_apn_cell = "g_config_apn_cell";
    private final String g_device_share_cell = "g_device_share_cell";
    private final String g_iccid_cell = "g_iccid_cell";
    private final String g_iccid_charge_cell = "g_iccid_charge_cell";

    private final String g_timelapse_cell = "g_timelapse_cell";
    private final String g_summer_cell = "g_summer_cell";
    private final String g_overwrite_cell = "g_overwrite_cell";

    /**
     * Id of the plain divider rows; createHolder returns null for that cell type, and updateHolder
     * then has nothing to bind.
     */
    private final String g_general_split_cell = "g_general_split_cell";

    /**
     * Backing rows shared with the adapter through setDataList. reloadData clears and refills this
     * same object in place under its lock. createHolder, updateHolder and itemClickedAction all
     * index into it by adapter position.
     */
    private List<LuSettingItem> mDataList = new ArrayList<LuSettingItem>();
    /**
     * Maps a row id to its localized title and is filled once by initTitleMap. updateHolder looks
     * up every general row here, and each general id that reloadData adds has an entry.
     */
    private Map<String, String> mTitleMap = new HashMap<String, String>();

    private View mRootView = null;
    private LuSettingAdapter mListAdapter = null;
    /**
     * When true, reloadCurrentCamera returns at once and leaves the list and the loaded fields as
     * they are.
     */
    boolean ignoreLoaddata = false;
    /**
     * Set while the password prompt is open, so repeated mismatch results from refreshes, reloads
     * and retries do not stack several prompts. The prompt clears it on any click.
     */
    boolean isShowedAlert = false;

    /**
     * Edit buffers for the phone number and country code. Each load fills them from the config
     * model, and the text dialogs change them. Only saveBtnAction writes them back into the model;
     * doFormating sends them as they are.
     */
    String mobile = "";
    String areaCode = "";
    /**
     * Every load assigns both fields the same mCamModel.configModel object; resetDeviceParam
     * resets defaults through them.
     */
    LuConfigModel configModel;
    LuConfigModel oldConfigModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is kept until onDestroyView; runnables posted from worker threads in
        // pullDownAction check it for null before touching views.
        binding = FragmentGeneralSettingBinding.inflate(inflater, container, false);
        mRootView = binding.getRoot();

        // The action bar comes from the inherited helper; its right button gets the localized save
        // text.
        applayCustomActionBar(binding.actionBar, getString(R.string.lu_setting_title));
        binding.actionBar.setNormalRightBtnText(getString(R.string.lu_save));

        // setupSubviews needs the binding and ends by building the list, so it runs before the
        // root view is handed back.
        setupSubviews();

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // Clearing the binding is what lets the posted UI runnables in pullDownAction notice that
        // the view is gone and skip their work.
        super.onDestroyView();
        binding = null;
    }

    private void setupSubviews() {
        // Replaces whatever constraints the layout gave the action bar: they are cleared, then the
        // bar is pinned to the start, end and top of layout_root with the height from
        // LuScreenUtil. Nothing applies until commit.
        ConstraintUtil.ConstraintBegin constraintBegin = new ConstraintUtil(binding.layoutRoot).begin();
        constraintBegin.clear(R.id.action_bar);
        constraintBegin.Start_toStartOf(R.id.action_bar, R.id.layout_root);
        constraintBegin.End_toEndOf(R.id.action_bar, R.id.layout_root);
        constraintBegin.Top_toTopOf(R.id.action_bar, R.id.layout_root);
        constraintBegin.setHeight(R.id.action_bar, LuScreenUtil.getActionBarHeight());
        constraintBegin.commit();


        // These header texts are static fields of ClassicsHeader, so they are assigned before the
        // header below is constructed. They also hold for any header created later in the process.
        ClassicsHeader.REFRESH_HEADER_PULLING = m_context.getString(R.string.lu_message_pull_down);
        ClassicsHeader.REFRESH_HEADER_REFRESHING = m_context.getString(R.string.lu_message_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = m_context.getString(R.string.lu_message_release_to_refresh);

        // Only pull-to-refresh is used. Auto load-more is off, the header shows no last-updated
        // time, and it closes with no finish delay.
        binding.refreshLayout.setEnableAutoLoadMore(false);
        ClassicsHeader header = new ClassicsHeader(m_context);
        header.setEnableLastTime(false);
        header.setFinishDuration(0);
        binding.refreshLayout.setRefreshHeader(header);
        binding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // pullDownAction makes blocking server calls, so it runs on a new thread rather
                // than the UI thread; it is then responsible for ending the refresh on each of its
                // return paths.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        pullDownAction();
                    }
                }).start();
            }
        });

        // The adapter gets this fragment as its callback, so rows are created and bound by
        // createHolder and updateHolder below.
        mListAdapter = new LuSettingAdapter(m_context);
        mListAdapter.setInterface(this);
        binding.listview.setAdapter(mListAdapter);
        binding.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                itemClickedAction(position);
            }
        });

        // Titles must be in the map before reloadData hands rows to the adapter, because
        // updateHolder reads them when each row binds.
        initTitleMap();

        // Builds the first rows from whatever camera state exists now; reloadCurrentCamera and
        // pullDownAction rebuild them after loading data.
        reloadData();
    }

    /**
     * Fills the id-to-title map from string resources. The charge row's title depends on which OEM
     * build is current, and the ICCID row uses a fixed literal rather than a resource. Rebuilding
     * the map overwrites existing keys, so calling it twice is harmless.
     */
    private void initTitleMap() {
        mTitleMap.put(g_basic_mode_cell, getString(R.string.lu_setting_basic_mode));
        mTitleMap.put(g_basic_delay_cell, getString(R.string.lu_setting_basic_delay));
        mTitleMap.put(g_basic_multishot_cell, getString(R.string.lu_setting_basic_multishot));
        mTitleMap.put(g_basic_sensitivity_cell, getString(R.string.lu_setting_basic_sensitivity));
        mTitleMap.put(g_basic_name_cell, getString(R.string.lu_setting_basic_name));
        mTitleMap.put(g_basic_devid_cell, getString(R.string.lu_dev_setting_devid));

        mTitleMap.put(g_mobile_area_code_cell, getString(R.string.lu_setting_apn_country_code));
        mTitleMap.put(g_mobile_number_cell, getString(R.string.lu_setting_apn_country_mobile));

        mTitleMap.put(g_basic_photo_size_cell, getString(R.string.lu_setting_basic_photo_size));

        mTitleMap.put(g_cellular_firsttime_cell, getString(R.string.lu_setting_cellular_firsttime));
        mTitleMap.put(g_cellular_frequency_cell, getString(R.string.lu_setting_cellular_frequency));
        mTitleMap.put(g_cellular_takephoto_cell, getString(R.string.lu_setting_cellular_takephoto));

        mTitleMap.put(g_advanced_dateformat_cell, getString(R.string.lu_setting_advanced_dateformat));
        mTitleMap.put(g_advanced_tempUnit_cell, getString(R.string.lu_setting_advanced_tempUnit));
        mTitleMap.put(g_advanced_nightmode_cell, getString(R.string.lu_setting_advanced_nightmode));
        mTitleMap.put(g_advanced_schedule_cell, getString(R.string.lu_setting_advanced_schedule));
        mTitleMap.put(g_advanced_triggerspeed_cell, getString(R.string.lu_setting_advanced_triggerspeed));
        mTitleMap.put(g_advanced_quality_cell, getString(R.string.lu_setting_advanced_quality));

        mTitleMap.put(g_other_reportstolen_cell, getString(R.string.lu_setting_other_reportstolen));
        mTitleMap.put(g_other_bucktracker_cell, getString(R.string.lu_setting_other_bucktracker));

        mTitleMap.put(g_sys_reset_cell, getString(R.string.lu_setting_sys_reset));
        mTitleMap.put(g_sys_reboot_cell, getString(R.string.lu_setting_sys_reboot));
        mTitleMap.put(g_sys_unbound_cell, getString(R.string.lu_setting_sys_unbound));

        mTitleMap.put(g_config_apn_cell, getString(R.string.lu_setting_config_apn));
        mTitleMap.put(g_modify_pwd_cell, getString(R.string.lu_setting_modify_pwd_title));
        mTitleMap.put(g_basic_videores_cell, getString(R.string.lu_setting_video_res));
        mTitleMap.put(g_basic_videolen_cell, getString(R.string.lu_setting_video_length));
        mTitleMap.put(g_sys_format_cell, getString(R.string.lu_setting_format_sorage));
        mTitleMap.put(g_device_share_cell, getString(R.string.lu_share_device));
        if (LuUtils.g_current_oem == LuUtils.g_oem_suntekcam) {
            mTitleMap.put(g_iccid_charge_cell, getString(R.string.lu_setting_charge));
        } else {
            mTitleMap.put(g_iccid_charge_cell, getString(R.string.lu_setting_charge_eyecar));
        }

        mTitleMap.put(g_timelapse_cell, getString(R.string.lu_setting_timelapse_snap));
        mTitleMap.put(g_summer_cell, getString(R.string.lu_setting_summer));
        mTitleMap.put(g_overwrite_cell, getString(R.string.lu_setting_overwrite));

        mTitleMap.put(g_iccid_cell, "ICCID");
        mTitleMap.put(g_cellular_upload_cell, getString(R.string.lu_setting_cellular_upload));
        mTitleMap.put(g_cellular_upload_email_cell, getString(R.string.lu_setting_cellular_upload_email));

        mTitleMap.put(g_cellular_upload_ftp_cell, getString(R.string.lu_setting_cellular_upload_ftp));
    }

    /**
     * Runs on the refresh worker thread. It fetches the cloud password hash for the camera's IMEI
     * and server. A null result is treated as a network failure, and a mismatch with the stored
     * camPwd() opens the password prompt. A match loads device info and copies the model and phone
     * fields before the UI refresh.
     */
    void pullDownAction() {
        // With no camera there is nothing to load, so the refresh is ended straight away.
        if (mCamModel == null) {
            binding.refreshLayout.finishRefresh();
            return;
        }

        // Blocking server call, which is why this method must stay off the UI thread.
        String cloudPwd = LuSMServerCenter.getInstance().getCloudPasswordByIMEI(mCamModel.imei, mCamModel.getServerAddr());
        if (cloudPwd == null) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showMessage(m_context, R.string.lu_net_error);
                    // The view may be gone by the time the worker thread reports.
                    if (binding == null) return;
                    binding.refreshLayout.finishRefresh();
                }
            });
            return;
        }

        // camPwd() holds a hash, the same form showErrorPwdAlert produces with MD5Util.MD5D, so
        // this compares hash to hash.
        if (!cloudPwd.equals(mCamModel.camPwd())) {
            mAct.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (binding == null) return;
                    showErrorPwdAlert();
                    binding.refreshLayout.finishRefresh();
                }
            });
            return;
        }

        // A false result still rebuilds the rows from whatever the model holds; the server's error
        // text is shown afterwards.
        boolean bRet = LuPPCSDataCenter.getInstance().loadDeviceServerInfo();
        configModel = mCamModel.configModel;
        oldConfigModel = mCamModel.configModel;
        // These assignments overwrite the edit buffers on every load, so unsaved changes to the
        // phone fields are replaced by the model's stored values after a refresh.
        mobile = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamMobileDPName);
        areaCode = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamCountryCodeDPName);

        mAct.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (binding == null) return;
                updateTitleView();
                reloadData();
                binding.refreshLayout.finishRefresh();
                if (bRet == false) {
                    showMessage(m_context, LuSMServerCenter.getInstance().strError);
                }
            }
        });
    }

    /**
     * The list is rebuilt for the new camera before the base-class handling runs.
     */
    protected void changedCurrentCamera(){
        reloadCurrentCamera();
        super.changedCurrentCamera();
    }

    /**
     * Handles three cases. With no camera, it builds the short layout. With a config not yet
     * loaded, it shows a loading dialog and loads on a worker thread after the same password check
     * as pullDownAction. With a config already loaded, it reuses the model directly and closes any
     * open loading dialog.
     */
    protected void reloadCurrentCamera() {
        if (ignoreLoaddata) {
            return;
        }

        if (mCamModel == null) {
            reloadData();
            return;
        }

        if (mCamModel.configModel.isLoadOK == false) {
            // Rows are built first so the list is not empty while loading; the dialog is only
            // opened when one is not already showing.
            reloadData();
            if (mDialog.isShowing() == false) {
                mDialog.showLoading(m_context, 0, null, null);
            }

            new Thread(new Runnable() {
                @Override
                public void run() {

                    // Reads mCamModel when the thread runs, so it uses whichever camera is current
                    // at that moment.
                    String cloudPwd = LuSMServerCenter.getInstance().getCloudPasswordByIMEI(mCamModel.imei, mCamModel.getServerAddr());
                    if (cloudPwd == null) {
                        mAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.close();
                                showMessage(m_context, R.string.lu_net_error);
                            }
                        });
                        return;
                    }

                    // A mismatch closes the loading dialog before opening the prompt, so the two
                    // dialogs do not overlap.
                    if (!cloudPwd.equals(mCamModel.camPwd())) {
                        mAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.close();
                                showErrorPwdAlert();
                            }
                        });
                        return;
                    }


                    // Same loading sequence as pullDownAction: device info first, then both model
                    // references and the phone buffers, then the UI refresh.
                    boolean bRet = LuPPCSDataCenter.getInstance().loadDeviceServerInfo();
                    configModel = mCamModel.configModel;
                    oldConfigModel = mCamModel.configModel;
                    mobile = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamMobileDPName);
                    areaCode = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamCountryCodeDPName);

                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The title is refreshed before the rows so the header reflects the
                            // freshly loaded camera.
                            updateTitleView();
                            mDialog.close();
                            reloadData();

                            if (bRet == false) {
                                showMessage(m_context, LuSMServerCenter.getInstance().strError);
                            }
                        }
                    });
                }
            }).start();
        } else {
            // Already loaded, so the model reference and phone fields are copied on the UI thread
            // with no network call.
            configModel = mCamModel.configModel;
            oldConfigModel = mCamModel.configModel;
            mobile = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamMobileDPName);
            areaCode = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamCountryCodeDPName);
            reloadData();

            if (mDialog.isShowing() == true) {
                mDialog.close();
            }
        }
    }

    /**
     * After the base-class title handling, falls back to the generic settings title when no camera
     * is selected.
     */
    protected void updateTitleView() {
        super.updateTitleView();

        if (mCamModel == null) {
            mActionBar.setTitle(getString(R.string.lu_setting_title));
        }
    }

    /**
     * Resets the config model reached through both fields to its defaults, then rebuilds the rows.
     * Each field is null-checked because neither is set until a camera has loaded once.
     */
    void resetDeviceParam() {
        if (configModel != null)
            configModel.resetConfig(m_context);
        if (oldConfigModel != null)
            oldConfigModel.resetConfig(m_context);

        reloadData();
    }

    /**
     * Opens a single password prompt for device access. On confirm, the typed text is hashed with
     * MD5Util.MD5D and passed to loadDeviceParams, which reopens this prompt while the hash still
     * does not match. Any other button just clears the guard and loads nothing.
     */
    void showErrorPwdAlert() {
        if (isShowedAlert) {
            return;
        }
        isShowedAlert = true;

        new LuTextInputDialog.Builder(m_context, getString(R.string.lu_device_access_pwd_error),
                "", getString(R.string.lu_device_access_pwd_input_tip),
                new LuTextInputDialog.LuTextInputDialogInterface() {
                    @Override
                    public boolean didClickedIndex(int index, String result) {
                        // Cleared on any click, so a later mismatch can show the prompt again.
                        isShowedAlert = false;
                        if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                            String md5 = MD5Util.MD5D(result);
                            loadDeviceParams(md5);
                        }
                        return true;
                    }
                }).create().show();
    }

    /**
     * Checks a hashed password against the server copy on a worker thread, with a loading dialog
     * shown first. A null fetch reports a network error, and a mismatch closes the dialog and
     * prompts again. On a match, the hash is saved for the camera through updateLocalCameraPwd
     * before device info loads.
     */
    void loadDeviceParams(String pwdMD5) {
        mDialog.showLoading(m_context, 0, null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String cloudPwd = LuSMServerCenter.getInstance().getCloudPasswordByIMEI(mCamModel.imei, mCamModel.getServerAddr());
                if (cloudPwd == null) {
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showMessage(m_context, R.string.lu_net_error);
                        }
                    });
                    return;
                }

                if (!cloudPwd.equals(pwdMD5)) {
                    mAct.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mDialog.close();
                            showErrorPwdAlert();
                        }
                    });
                    return;
                }

                // Saving the accepted hash comes before the load so that the load runs for a
                // camera whose stored password already matches the server.
                LuPPCSDataCenter.getInstance().updateLocalCameraPwd(pwdMD5, mCamModel);
                boolean bRet = LuPPCSDataCenter.getInstance().loadDeviceServerInfo();
                configModel = mCamModel.configModel;
                oldConfigModel = mCamModel.configModel;
                mobile = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamMobileDPName);
                areaCode = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamCountryCodeDPName);

                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.close();
                        updateTitleView();
                        reloadData();

                        if (!bRet) {
                            showMessage(m_context, LuSMServerCenter.getInstance().strError);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sets the divider flag on each row of one section: every row except the last gets a bottom
     * line. For three rows, indices 0 and 1 get true and index 2 gets false; an empty list is left
     * unchanged. Each section list passes through here before it is appended to mDataList.
     */
    void checkListBottomLine(List<LuSettingItem> list) {
        for (int i = 0; i < list.size(); i++) {
            LuSettingItem item = list.get(i);
            item.hasBottomLine = i >= list.size() - 1 ? false : true;
        }
    }

    /**
     * Rebuilds all rows from the current camera. No camera, or a g_devtype_cardv device, gets a
     * short layout with a basic and a system section. Any other type gets basic, an untitled phone
     * block, video, sync, advanced, other and system sections. The list is filled under its own
     * lock and then handed to the adapter.
     */
    private void reloadData() {
        synchronized (mDataList) {
            mDataList.clear();


            // The ICCID and SIM provider values stay null without a camera, which keeps the charge
            // row out of the short layout in that case.
            String iccid = null;
            if (mCamModel != null) {
                iccid = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
            }

            String iccidProductor = null;
            if (mCamModel != null) {
                iccidProductor = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDProductorDPName);
            }
            if (mCamModel == null || mCamModel.getDevtype().equals(LuCameraModel.g_devtype_cardv)) {
                // 基础设置
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split_title, getString(R.string.lu_setting_basic_sec_title)));
                List<LuSettingItem> list_0 = new ArrayList<LuSettingItem>();
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_basic_name_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_basic_devid_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_modify_pwd_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_device_share_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_mobile_area_code_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_mobile_number_cell, true));

                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_iccid_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_config_apn_cell, true));
                // The charge row is added only when the ICCID is non-empty and
                // LuPPCSDataCenter.isSupport4GCardCharge accepts the SIM provider value;
                // showICCIDChargeQRcode relies on that provider value when the row is tapped.
                if (iccid != null && iccid.length() > 0 && LuPPCSDataCenter.isSupport4GCardCharge(iccidProductor))
                    list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_iccid_charge_cell, true));

                checkListBottomLine(list_0);
                mDataList.addAll(list_0);

                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split_title, getString(R.string.lu_setting_system_sec_title)));
                List<LuSettingItem> list_6 = new ArrayList<LuSettingItem>();
                list_6.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_sys_unbound_cell, true));
                checkListBottomLine(list_6);
                mDataList.addAll(list_6);

                // A trailing plain divider closes the list; it gets no holder and no click action.
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell));

            } else {

                // 基础设置
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split_title, getString(R.string.lu_setting_basic_sec_title)));
                List<LuSettingItem> list_0 = new ArrayList<LuSettingItem>();
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_basic_mode_cell, true));
                String mode = null;
                if (mCamModel != null) {
                    mode = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamWorkModeDPName);
                }

                // The time-lapse row appears only when the stored work mode is exactly "3" and the
                // device type is not g_devtype_xxx. Picking a new mode calls reloadData, so the
                // row appears or disappears right after the pick.
                if (mode != null && mode.equals("3") && !mCamModel.getDevtype().equals(LuCameraModel.g_devtype_xxx)) {
                    list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_timelapse_cell, true));
                }

                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_basic_delay_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_basic_photo_size_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_basic_multishot_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_basic_sensitivity_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_basic_name_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_basic_devid_cell, true));
                list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_device_share_cell, true));

                // Same charge-row rule as the short layout.
                if (iccid != null && iccid.length() > 0 && LuPPCSDataCenter.isSupport4GCardCharge(iccidProductor)) {
                    list_0.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_iccid_charge_cell, true));
                }

                checkListBottomLine(list_0);
                mDataList.addAll(list_0);

                // A divider with no title separates the basic rows from the phone and summer rows
                // that follow.
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell));
                List<LuSettingItem> list_01 = new ArrayList<LuSettingItem>();
                list_01.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_mobile_area_code_cell, true));
                list_01.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_mobile_number_cell, true));
                list_01.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_summer_cell, true));

                checkListBottomLine(list_01);
                mDataList.addAll(list_01);

                // 视频设置
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split_title, getString(R.string.lu_setting_video_setting_sec_title)));
                List<LuSettingItem> list_2 = new ArrayList<LuSettingItem>();
                list_2.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_basic_videores_cell, true));
                list_2.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_basic_videolen_cell, true));

                checkListBottomLine(list_2);
                mDataList.addAll(list_2);

                // 同步设置
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split_title, getString(R.string.lu_setting_sync_sec_title)));
                List<LuSettingItem> list_3 = new ArrayList<LuSettingItem>();
                list_3.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_cellular_frequency_cell, true));
                list_3.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_cellular_upload_cell, true));
                list_3.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_cellular_upload_email_cell, true));
                list_3.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_cellular_upload_ftp_cell, true));

                checkListBottomLine(list_3);
                mDataList.addAll(list_3);

                // 高级设置
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split_title, getString(R.string.lu_setting_advance_sec_title)));
                List<LuSettingItem> list_4 = new ArrayList<LuSettingItem>();
                list_4.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_advanced_dateformat_cell, true));
                list_4.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_advanced_tempUnit_cell, true));
                list_4.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_overwrite_cell, true));
                list_4.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_advanced_schedule_cell, true));

                checkListBottomLine(list_4);
                mDataList.addAll(list_4);

                // 其他设置
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split_title, getString(R.string.lu_setting_other_sec_title)));
                List<LuSettingItem> list_5 = new ArrayList<LuSettingItem>();
                list_5.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_config_apn_cell, true));

                checkListBottomLine(list_5);
                mDataList.addAll(list_5);

                // 系统设置
                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split_title, getString(R.string.lu_setting_system_sec_title)));
                List<LuSettingItem> list_6 = new ArrayList<LuSettingItem>();
                list_6.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_modify_pwd_cell, true));
                list_6.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_sys_format_cell, true));
                list_6.add(new LuSettingItem(LuSettingItem.LuSettingItemType_general, g_sys_unbound_cell, true));

                checkListBottomLine(list_6);
                mDataList.addAll(list_6);

                mDataList.add(new LuSettingItem(LuSettingItem.LuSettingItemType_split, g_general_split_cell));
            }

            // The adapter receives this same list object, so later position lookups here and in
            // the adapter see the same rows.
            mListAdapter.setDataList(mDataList);
        }
    }

    /**
     * Builds a holder for the row at a position. General rows get a holder with its icon hidden,
     * and title rows get a split holder. Plain divider rows fall through to null, which
     * updateHolder treats as nothing to bind.
     */
    @Override
    public Object createHolder(int position, View view) {
        LuSettingItem item = mDataList.get(position);
        if (item.celltype == LuSettingItem.LuSettingItemType_general) {
            LuGeneralItemViewHolder holder = new LuGeneralItemViewHolder(m_context, view);
            holder.iv_icon.setVisibility(View.GONE);
            return holder;
        } else if (item.celltype == LuSettingItem.LuSettingItemType_split_title) {
            LuSplitItemViewHolder splitItemViewHolder = new LuSplitItemViewHolder(m_context, view);
            return splitItemViewHolder;
        }

        return null;
    }

    @Override
    public void updateHolder(int position, Object viewHolder) {
        if (viewHolder == null) {
            return;
        }

        LuSettingItem item = mDataList.get(position);
        if (item == null) {
            return;
        }

        if (item.celltype == LuSettingItem.LuSettingItemType_general) {
            LuGeneralItemViewHolder holder = (LuGeneralItemViewHolder) viewHolder;
            holder.tv_title.setText(mTitleMap.get(item.cellid));
            holder.tv_detail.setText("");
            holder.showBottomLine(item.hasBottomLine);

            // Without a camera there is no config model to read, so only titles and dividers are
            // shown.
            if (mCamModel == null) {
                return;
            }

            switch (item.cellid) {
                case g_basic_mode_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamWorkModeDPName, mCamModel.getDevtype()));
                    break;

                case g_basic_delay_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamDelayDPName));
                    break;

                case g_basic_multishot_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamMultishotDPName));
                    break;

                case g_basic_sensitivity_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamSensivityDPName));
                    break;

                case g_basic_videolen_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamVideoLengthDPName));
                    break;

                case g_basic_videores_cell:
                    // Video resolution lives under a different data point per device type: hunt
                    // and hunt4g share one, hunt2k has its own, and the rest use the general one.
                    // itemClickedAction applies the same mapping, so the picker edits the value
                    // shown here.
                    String tp = mCamModel.getDevtype();
                    if (tp.equals(LuCameraModel.g_devtype_hunt) || tp.equals(LuCameraModel.g_devtype_hunt4g)) {
                        holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamHuntVideoResolutionDPName));
                    } else if (tp.equals(LuCameraModel.g_devtype_hunt2k)) {
                        holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamHunt2KVideoResolutionDPName));
                    } else {
                        holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamVideoResolutionDPName));
                    }

                    break;

                case g_basic_photo_size_cell:
                    // Photo size has one data point for all three hunt types and another for every
                    // other type; itemClickedAction uses the same split.
                    tp = mCamModel.getDevtype();
                    if (tp.equals(LuCameraModel.g_devtype_hunt) || tp.equals(LuCameraModel.g_devtype_hunt2k) || tp.equals(LuCameraModel.g_devtype_hunt4g)) {
                        holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamHuntPhotoSizeDPName));
                    } else {
                        holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamPhotoSizeDPName));
                    }
                    break;

                case g_cellular_firsttime_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamFirstTransferTimeDPName));
                    break;

                case g_cellular_frequency_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamTransferFrequencyDPName));
                    break;

                case g_cellular_upload_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamFileUploadTypeDPName));
                    break;

                case g_advanced_dateformat_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamDateFormatDPName));
                    break;

                case g_advanced_tempUnit_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamTemperatureUnitDPName));
                    break;

                case g_advanced_nightmode_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamNightmodeDPName));
                    break;

                case g_advanced_schedule_cell:
                    // The schedule value is expected as 13 characters: the start time as HHMMSS at
                    // indices 0–5, one character at index 6 that is skipped, and the end time as
                    // HHMMSS at 7–12. For example, "063000-193015" shows as "06:30:00 - 19:30:15".
                    // Any other length leaves the detail empty.
                    String dpScheduleStr = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamScheculeDPName);
                    if (dpScheduleStr != null && dpScheduleStr.length() == 13) {
                        int start_h = Integer.parseInt(dpScheduleStr.substring(0, 2));
                        int start_m = Integer.parseInt(dpScheduleStr.substring(2, 4));
                        int start_s = Integer.parseInt(dpScheduleStr.substring(4, 6));

                        int end_h = Integer.parseInt(dpScheduleStr.substring(7, 9));
                        int end_m = Integer.parseInt(dpScheduleStr.substring(9, 11));
                        int end_s = Integer.parseInt(dpScheduleStr.substring(11, 13));

                        // Locale.ENGLISH keeps the zero-padded digits in ASCII whatever the device
                        // language is.
                        String scheduleStr = String.format(Locale.ENGLISH, "%02d:%02d:%02d - %02d:%02d:%02d",
                                start_h, start_m, start_s, end_h, end_m, end_s);
                        holder.tv_detail.setText(scheduleStr);
                    }
                    break;

                case g_advanced_triggerspeed_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamTriggerSpeedDPName));
                    break;

                case g_advanced_quality_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamQualityDPName));
                    break;

                case g_basic_name_cell:
                    // Name and IMEI come from the camera record itself, not from the config model.
                    holder.tv_detail.setText(mCamModel.camAlias);
                    break;

                case g_basic_devid_cell:
                    holder.tv_detail.setText(mCamModel.imei);
                    break;

                case g_mobile_area_code_cell:
                    // The phone rows show the edit buffers rather than the model, so unsaved edits
                    // appear as soon as the list redraws.
                    holder.tv_detail.setText(areaCode);
                    break;

                case g_mobile_number_cell:
                    holder.tv_detail.setText(mobile);
                    break;

                case g_timelapse_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamTimelapseDPName));
                    break;

                case g_iccid_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamICCIDDPName));
                    break;

                case g_summer_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamSummerDPName));

                    break;

                case g_overwrite_cell:
                    holder.tv_detail.setText(mCamModel.configModel.localDescribForDPName(m_context, LuConfigModel.SuntekCamOverwriteDPName));
                    break;
            }
        } else if (item.celltype == LuSettingItem.LuSettingItemType_split_title) {
            // Title rows carry their already localized title in cellid, set by reloadData, rather
            // than a row id.
            LuSplitItemViewHolder splitItemViewHolder = (LuSplitItemViewHolder) viewHolder;
            splitItemViewHolder.setTitle(item.cellid);
        }
    }

    /**
     * Handles a tap by row id. With no camera, only the no-device alert appears. Rows tied to a
     * data point set dpSelectName and open the value picker at the end. Others open a settings
     * screen with the IMEI or run their own dialog, and the schedule, title and divider rows do
     * nothing.
     */
    private void itemClickedAction(int position) {
        LuSettingItem item = mDataList.get(position);

        if (mCamModel == null) {
            showNoDeviceAlert();
            return;
        }

        // Until the config has loaded, every row except unbind is ignored, so a device whose
        // settings cannot be fetched can still be removed.
        if (mCamModel.configModel.isLoadOK == false) {
            if (!item.cellid.equals(g_sys_unbound_cell))
                return;
        }

        String dpSelectName = null;

        switch (item.cellid) {
            case g_basic_mode_cell:
                dpSelectName = LuConfigModel.SuntekCamWorkModeDPName;
                break;

            case g_basic_delay_cell:
                dpSelectName = LuConfigModel.SuntekCamDelayDPName;
                break;

            case g_basic_videores_cell:
                String tp = mCamModel.getDevtype();
                if (tp.equals(LuCameraModel.g_devtype_hunt) || tp.equals(LuCameraModel.g_devtype_hunt4g)) {
                    dpSelectName = LuConfigModel.SuntekCamHuntVideoResolutionDPName;
                } else if (tp.equals(LuCameraModel.g_devtype_hunt2k)) {
                    dpSelectName = LuConfigModel.SuntekCamHunt2KVideoResolutionDPName;
                } else {
                    dpSelectName = LuConfigModel.SuntekCamVideoResolutionDPName;
                }

                break;

            case g_basic_videolen_cell:
                dpSelectName = LuConfigModel.SuntekCamVideoLengthDPName;
                break;

            case g_basic_photo_size_cell:
                tp = mCamModel.getDevtype();
                if (tp.equals(LuCameraModel.g_devtype_hunt) || tp.equals(LuCameraModel.g_devtype_hunt2k) || tp.equals(LuCameraModel.g_devtype_hunt4g)) {
                    dpSelectName = LuConfigModel.SuntekCamHuntPhotoSizeDPName;
                } else {
                    dpSelectName = LuConfigModel.SuntekCamPhotoSizeDPName;
                }
                break;

            case g_basic_multishot_cell:
                dpSelectName = LuConfigModel.SuntekCamMultishotDPName;
                break;

            case g_basic_sensitivity_cell:
                dpSelectName = LuConfigModel.SuntekCamSensivityDPName;
                break;

            case g_cellular_frequency_cell:
                dpSelectName = LuConfigModel.SuntekCamTransferFrequencyDPName;
                break;

            case g_cellular_upload_cell:
                dpSelectName = LuConfigModel.SuntekCamFileUploadTypeDPName;
                break;

            case g_advanced_dateformat_cell:
                dpSelectName = LuConfigModel.SuntekCamDateFormatDPName;
                break;

            case g_advanced_tempUnit_cell:
                dpSelectName = LuConfigModel.SuntekCamTemperatureUnitDPName;
                break;

            case g_advanced_nightmode_cell:
                dpSelectName = LuConfigModel.SuntekCamNightmodeDPName;
                break;

            case g_advanced_schedule_cell:
                break;

            case g_advanced_quality_cell:
                dpSelectName = LuConfigModel.SuntekCamQualityDPName;
                break;

            case g_advanced_triggerspeed_cell:
                dpSelectName = LuConfigModel.SuntekCamTriggerSpeedDPName;
                break;

            // Each of these screens receives the camera's IMEI under the key "imei".
            case g_config_apn_cell: {
                Bundle bundle = new Bundle();
                bundle.putString("imei", mCamModel.imei);
                LuUtils.gotoActivity(m_context, LuAPNConfigActivity.class, bundle);
            }
            break;

            case g_cellular_upload_email_cell: {
                Bundle bundle = new Bundle();
                bundle.putString("imei", mCamModel.imei);
                LuUtils.gotoActivity(m_context, LuEmailSettingActivity.class, bundle);
            }
            break;

            case g_cellular_upload_ftp_cell: {
                Bundle bundle = new Bundle();
                bundle.putString("imei", mCamModel.imei);
                LuUtils.gotoActivity(m_context, LuFtpSettingActivity.class, bundle);
            }
            break;

            case g_modify_pwd_cell: {
                Bundle bundle = new Bundle();
                bundle.putString("imei", mCamModel.imei);
                LuUtils.gotoActivity(m_context, LuModifyPasswordActivity.class, bundle);
            }
            break;

            // Formatting has its own confirm dialog and command, so no data point is selected.
            case g_sys_format_cell:
                formatStorage();
                break;

            case g_iccid_charge_cell:
                showICCIDChargeQRcode();
                break;

            case g_basic_name_cell:
                updateAlias();
                break;

            case g_mobile_area_code_cell:
                modifyAreaCode();
                break;

            case g_mobile_number_cell:
                modifyMobileNumber();
                break;

            case g_sys_unbound_cell:
                unboundDevice();
                break;

            case g_timelapse_cell:
                dpSelectName = LuConfigModel.SuntekCamTimelapseDPName;
                break;

            case g_summer_cell:
                dpSelectName = LuConfigModel.SuntekCamSummerDPName;
                break;

            case g_overwrite_cell:
                dpSelectName = LuConfigModel.SuntekCamOverwriteDPName;
                break;

            // Sharing opens the QR screen with the IMEI as the QR text and isICCIDCharge false;
            // showICCIDChargeQRcode reuses that screen with the flag set true.
            case g_device_share_cell: {
                Bundle bundle = new Bundle();
                bundle.putString("imei", mCamModel.imei);
                bundle.putString("qrcodeStr", mCamModel.imei);
                bundle.putBoolean("isICCIDCharge", false);
                LuUtils.gotoActivity(m_context, LuShareQRCodeActivity.class, bundle);
            }
            break;
        }

        // Only rows mapped to a data point reach the picker; every other case has already finished
        // its work above.
        if (dpSelectName != null) {
            selectValuesForDPName(dpSelectName);
        }
    }

    /**
     * Offers every option for one data point. localDescribKeysForDPName gives the option keys for
     * the device type, and each key is translated for display. The current stored value goes to
     * the dialog along with that display list.
     */
    void selectValuesForDPName(String dpSelectName) {
        List<String> keyList = mCamModel.configModel.localDescribKeysForDPName(dpSelectName, mCamModel.getDevtype());
        List<String> valList = new ArrayList<String>();
        String currentVal = mCamModel.configModel.valueForDPName(dpSelectName);
        for (String key : keyList) {
            valList.add(LuConfigModel.translateValueForKey(m_context, key));
        }
        new LuSheetPopupDialog(m_context, valList, currentVal, new LuSheetPopupDialog.LuSheetPopupDialogInterface() {
            @Override
            public void didSelectValue(int value) {
                // The picked index maps back to its key by position, and valueForKey turns that
                // key into the value stored for the data point. The value is written only into the
                // in-memory model until saveBtnAction uploads it.
                String keyStr = keyList.get(value);
                String curVal = mCamModel.configModel.valueForKey(keyStr, dpSelectName);
                mCamModel.configModel.updateValueForDPName(curVal, dpSelectName);
                // Rebuilding rather than just redrawing matters after a work-mode change, since
                // the time-lapse row depends on that value.
                reloadData();
            }
        });
    }

    /**
     * Asks for confirmation before formatting the device storage. The format command is sent with
     * the current phone buffers, so for g_devtype_xxx both must be non-empty before the dialog is
     * shown.
     */
    void formatStorage() {
        if (mCamModel.getDevtype().equals(LuCameraModel.g_devtype_xxx)) {
            if (mobile.length() == 0 || areaCode.length() == 0) {
                showConfigMobileAlert();
                return;
            }
        }

        LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_setting_format_sorage_tip),
                new LuDialogInterface() {
                    @Override
                    public void didClickedIndex(int index) {
                        if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                            doFormating();
                        }
                    }
                });
    }

    /**
     * Sends command code 503 with the phone buffers as they are now, not the saved model values,
     * on a worker thread. Result code 0 shows the sent message; anything else shows the failure
     * text with the server error.
     */
    void doFormating() {
        mDialog.showLoading(m_context, 0, null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LuPPCSDataCenter.getInstance().sendSMSCmd(503, mobile, areaCode, mCamModel, new LuSMServerCenter.LuMqttCallback() {
                    @Override
                    public void onResult(int iCode) {
                        mAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.close();
                                if (iCode == 0) {
                                    showMessage(m_context, R.string.lu_live_did_send_format_sorage);
                                } else {
                                    showMessage(m_context, String.format(Locale.ENGLISH, "%s: %s",
                                            getString(R.string.lu_setting_format_sorage_failed), LuSMServerCenter.getInstance().strError));
                                }
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Opens a top-up page for the camera's SIM, chosen by the SIM provider value in the config.
     * Several provider values build a web address and open it with gotoWebUrl, most from the ICCID
     * and one from the stored mobile number. Any other value opens the QR code screen with
     * isICCIDCharge true.
     */
    void showICCIDChargeQRcode() {
        String iccidProductor = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDProductorDPName);
        String linksFieldID = null;
        if (iccidProductor.equals("lingke") || iccidProductor.equals("mqlk") || iccidProductor.equals("mqlingke")) {
            String deviceCode = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
            linksFieldID = "https://wx.linksfield.net/?partnerCode=YOUR_PARTNER_CODE&deviceCode=" + deviceCode;
        } else if (iccidProductor.equals("mqzy")) {
            // This local mobile shadows the field, so the address uses the value stored in the
            // model rather than the unsaved edit buffer.
            String mobile = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamMobileDPName);
            linksFieldID = "https://m-c.yi-ll.com/renew/" + mobile;
        } else if (iccidProductor.equals("mqzc")) {
            String iccid = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
            linksFieldID = "http://jly.lsakj.com/frontend/app#/pages/index/index?iccid=" + iccid;
        } else if (iccidProductor.equals("vkzc")) {
            String iccid = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
            linksFieldID = "https://h5.yunxunda.com/public-h5/recharge-detail?xid=YOUR_XID&iccid=" + iccid;
        } else if (iccidProductor.equals("mqdigi")) {
            String iccid = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
            linksFieldID = "https://sim.eiotclub.com/1/" + iccid;
        } else {
            // Starts empty, so the QR text stays empty unless the provider check below builds an
            // address from the ICCID.
            linksFieldID = "";
            String iccid = mCamModel.configModel.valueForDPName(LuConfigModel.SuntekCamICCIDDPName);
            Bundle bundle = new Bundle();
            bundle.putString("imei", mCamModel.imei);
            if (iccidProductor.equals("liuxin") || iccidProductor.equals("mqlx") || iccidProductor.equals("mqliuxin")) {
                // Passed as the operatorMark query value in the formatted address.
                String operator_mark = "2";
                linksFieldID = String.format(Locale.ENGLISH, "http://emp.cmpyun.com/equipment/search_details.html?num=%s&operatorMark=%s", iccid, operator_mark);
            }
            bundle.putString("qrcodeStr", linksFieldID);
            bundle.putBoolean("isICCIDCharge", true);
            LuUtils.gotoActivity(m_context, LuShareQRCodeActivity.class, bundle);
            return;
        }

        LuUtils.gotoWebUrl(m_context, linksFieldID);
    }

    /**
     * Edits only the areaCode buffer. notifyDataSetChanged is enough here because the set of rows
     * does not change, only the detail text. The value reaches the model when saveBtnAction runs.
     */
    void modifyAreaCode() {
        new LuTextInputDialog.Builder(m_context, getString(R.string.lu_setting_apn_country_code), areaCode,
                getString(R.string.lu_setting_apn_country_code_need),
                new LuTextInputDialog.LuTextInputDialogInterface() {
                    @Override
                    public boolean didClickedIndex(int index, String result) {
                        if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                            areaCode = result;
                            mListAdapter.notifyDataSetChanged();
                        }
                        return true;
                    }
                }).create().show();
    }

    /**
     * Same as modifyAreaCode, for the mobile buffer; the model is not touched until save.
     */
    void modifyMobileNumber() {
        new LuTextInputDialog.Builder(m_context, getString(R.string.lu_setting_apn_country_mobile), mobile,
                getString(R.string.lu_setting_apn_country_mobile_need),
                new LuTextInputDialog.LuTextInputDialogInterface() {
                    @Override
                    public boolean didClickedIndex(int index, String result) {
                        if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                            mobile = result;
                            mListAdapter.notifyDataSetChanged();
                        }
                        return true;
                    }
                }).create().show();
    }

    /**
     * Renames the device on the server. Empty input falls back to the IMEI as the alias.
     */
    void updateAlias() {
        new LuTextInputDialog.Builder(m_context, getString(R.string.lu_setting_input_alias_tip),
                mCamModel.camAlias, getString(R.string.lu_device_add_input_alias_placehold),
                new LuTextInputDialog.LuTextInputDialogInterface() {
                    @Override
                    public boolean didClickedIndex(int index, String result) {
                        if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                            final String finalAlias;
                            if (result.length() == 0) {
                                finalAlias = mCamModel.imei;
                            } else {
                                finalAlias = result;
                            }
                            mDialog.showLoading(m_context, 0, null, null);

                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    int iRet = LuSMServerCenter.getInstance().setDeviceName(finalAlias, mCamModel.devId, mCamModel.getServerAddr());
                                    mAct.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mDialog.close();
                                            if (iRet == 0) {
                                                // The local alias changes only after setDeviceName
                                                // returns 0, so a failed call leaves both the row
                                                // and the title unchanged.
                                                LuPPCSDataCenter.getInstance().updateCameraAlias(finalAlias, mCamModel);
                                                mListAdapter.notifyDataSetChanged();

                                                updateTitleView();
                                                showMessage(m_context, R.string.lu_save_succeed);
                                            } else {
                                                showMessage(m_context, R.string.lu_save_failed);
                                            }
                                        }
                                    });
                                }
                            }).start();
                        }
                        return true;
                    }
                }).create().show();
    }

    /**
     * Asks for confirmation, naming the alias and IMEI, then deletes the device by IMEI through
     * LuPPCSDataCenter. checkSelectedDevice then handles the selection, and a success message is
     * shown.
     */
    void unboundDevice() {
        LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt),
                String.format(Locale.ENGLISH, "%s %s(%s)", getString(R.string.lu_setting_delete_device_tip),
                        mCamModel.camAlias, mCamModel.imei),
                new LuDialogInterface() {
                    @Override
                    public void didClickedIndex(int index) {
                        if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                            LuPPCSDataCenter.getInstance().deleteDevice(mCamModel.imei);
                            checkSelectedDevice();
                            showMessage(m_context, R.string.lu_setting_delete_device_ok);
                            return;
                        }
                    }
                });
    }

    /**
     * Uploads the edited settings; it returns at once when there is no camera or the config has
     * not loaded. For g_devtype_xxx both phone buffers must be filled first. On success the user
     * is either offered a sync or told the save succeeded, depending on the build and device type.
     */
    void saveBtnAction() {
        if (mCamModel == null || mCamModel.configModel.isLoadOK == false) {
            return;
        }

        if (mCamModel.getDevtype().equals(LuCameraModel.g_devtype_xxx)) {
            if (mobile.length() == 0 || areaCode.length() == 0) {
                showConfigMobileAlert();
                return;
            }
        }

        // The buffers go into the model before configStringWithPwd, so the serialized string
        // includes the edited phone fields.
        mCamModel.configModel.updateValueForDPName(areaCode, LuConfigModel.SuntekCamCountryCodeDPName);
        mCamModel.configModel.updateValueForDPName(mobile, LuConfigModel.SuntekCamMobileDPName);

        // The config string is built on the UI thread before the worker starts, and the runnable
        // captures it.
        String config = mCamModel.configModel.configStringWithPwd(mCamModel.camPwd());

        mDialog.showLoading(m_context, 0, null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                int iRet = LuSMServerCenter.getInstance().saveConfig(config, mCamModel.devId, mCamModel.camPwd(), mobile, areaCode, mCamModel.getServerAddr());
                mAct.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mDialog.close();
                        if (iRet == 0) {

                            // For the two OEM builds tested here, only hunt-family device types
                            // get the sync prompt and the rest get a plain saved message; every
                            // other build always gets the sync prompt.
                            if (LuUtils.g_current_oem == LuUtils.g_oem_eyecar || LuUtils.g_current_oem == LuUtils.g_oem_aispcam) {
                                String devModel = mCamModel.getDevtype();
                                if (devModel.equals(LuCameraModel.g_devtype_hunt) || devModel.equals(LuCameraModel.g_devtype_hunt2k) || devModel.equals(LuCameraModel.g_devtype_hunt4g)) {

                                    LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_setting_sync_tip),
                                            getString(R.string.lu_setting_sync_later), getString(R.string.lu_setting_sync_now), new LuDialogInterface() {
                                                @Override
                                                public void didClickedIndex(int index) {
                                                    if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                                        doSyncCconfig();
                                                    }
                                                }
                                            });
                                } else
                                    showMessage(m_context, R.string.lu_save_succeed);
                            } else {
                                LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_setting_sync_tip),
                                        getString(R.string.lu_setting_sync_later), getString(R.string.lu_setting_sync_now), new LuDialogInterface() {
                                            @Override
                                            public void didClickedIndex(int index) {
                                                if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
                                                    doSyncCconfig();
                                                }
                                            }
                                        });
                            }
                        } else {
                            // A nonzero result shows the save-failed text together with the
                            // server's error string.
                            showMessage(m_context, String.format(Locale.ENGLISH, "%s: %s", getString(R.string.lu_save_failed), LuSMServerCenter.getInstance().strError));
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends command code 602 for the camera on a worker thread. Result 0 shows the sync success
     * message; anything else shows the failure text with the server error.
     */
    void doSyncCconfig() {
        mDialog.showLoading(m_context, 0, null, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                LuPPCSDataCenter.getInstance().sendSMSCmd(602, mCamModel, new LuSMServerCenter.LuMqttCallback() {
                    @Override
                    public void onResult(int iCode) {
                        mAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.close();
                                if (iCode == 0) {
                                    showMessage(m_context, R.string.lu_setting_sync_succeed);
                                } else {
                                    showMessage(m_context, String.format(Locale.ENGLISH, "%s: %s",
                                            getString(R.string.lu_setting_sync_failed), LuSMServerCenter.getInstance().strError));
                                }
                            }
                        });

                    }
                });
            }
        }).start();
    }

    /**
     * Runs a save whatever value edtiMode carries; saveBtnAction itself returns early when nothing
     * is loaded.
     */
    @Override
    public void willEnterEditMode(boolean edtiMode) {
        saveBtnAction();
    }
}
