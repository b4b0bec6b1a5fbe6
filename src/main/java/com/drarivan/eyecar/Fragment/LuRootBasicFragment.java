/*
 * Base fragment for root screens that follows the camera currently selected in the shared
 * LuPPCSDataCenter singleton and tells subclasses, through three hook methods, whether that
 * selection changed, is about to change, or stayed the same. checkSelectedDevice runs on the first
 * onStart and each time the fragment is shown again, then refreshes the action bar title and the
 * device dropdown. Picking another device from the popup writes the choice back to the data center
 * and saved settings, loads server info on a worker thread, and calls changedCurrentCamera back on
 * the UI thread. Add-device taps go straight to QR scanning, or first query the device when on an
 * AP-mode Wi-Fi link.
 */
package com.drarivan.eyecar.Fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.drarivan.eyecar.Activity.AddDevice.LuAddStepTwoActivity;
import com.drarivan.eyecar.Activity.CloudSetting.LuModifyPasswordActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuLoadingDialog;
import com.drarivan.eyecar.View.Dialog.LuSheetPopupDialog;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.zxing.activity.LuQRCodeScanActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class LuRootBasicFragment extends LuBasicFragment implements LuActionBar.LuActionBarCallback {
	/**
	 * Shared loading dialog from getInstance, shown before background work and closed from
	 * UI-thread callbacks.
	 */
	public LuLoadingDialog mDialog = LuLoadingDialog.getInstance();
	Activity			mAct;
	/**
	 * Keeps the last toast so a new message cancels the one still showing instead of queuing
	 * behind it.
	 */
	private Toast mToast = null;
	protected LuCameraModel			mCamModel = null;
	protected List<LuCameraModel>	deviceList = new ArrayList<LuCameraModel>();
	/**
	 * Lets onStart run checkSelectedDevice only once; after that, onHiddenChanged drives the
	 * refresh when the fragment is shown again.
	 */
	public boolean					isFirstAppear = true;
	public boolean					isDisappeared = true;
	LuActionBar mActionBar;

	@Override 
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Cached so worker threads can post results back through runOnUiThread.
		mAct = this.getActivity();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		LuLog.d(TAG, "onHiddenChanged is hidden: "+hidden);
		// Refresh only when the fragment becomes visible, not when it is hidden.
		if(hidden == false){
			this.checkSelectedDevice();
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if(isFirstAppear == true) {
			isFirstAppear = false;
			this.checkSelectedDevice();
		}
	}
	
	public void applayCustomActionBar(LuActionBar actionBar, String title) {
		mActionBar = actionBar;
		mActionBar.setTitle(title);
		mActionBar.setInterface(this);
		mActionBar.showNormalRightBtn(false);
		mActionBar.setNormalLeftBtnSrc(R.mipmap.home_plus);
		mActionBar.setNormalLeftListen(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doAddDevice();
			}
		});
	}

	@Override
	public void willEnterEditMode(boolean isEdit) {
		//	如果子类不需要，则不需要重写该方法

	}

	@Override
	public void willSelectAll(boolean isAll) {
		//	如果子类不需要，则不需要重写该方法

	}

	@Override
	public void willReturnBack() {
		//	如果子类不需要，则不需要重写该方法

	}

	//	mCamModel非空表示之前选中过设备
	public void checkSelectedDevice() {
		// The list is replaced on every check, so the dropdown always reflects the data center's
		// current devices.
		deviceList = LuPPCSDataCenter.getInstance().getDevlist();	
		LuCameraModel curCamModel = LuPPCSDataCenter.getInstance().getCurCamModel();
		//	mCamModel 不等于 curCamModel，表示之前选中的设备发生变化
		if ( mCamModel != curCamModel ) {
			mCamModel = curCamModel;
			// getClass().equals matches LuCloudSettingFragment exactly, so its subclasses do not
			// reset the config here.
			if (curCamModel != null && this.getClass().equals(LuCloudSettingFragment.class))
					mCamModel.configModel.resetConfig(m_context);
			changedCurrentCamera();
		}else{
			reloadCurrentCamera();
		}

		updateTitleView();
	}

	protected void updateTitleView() {
		String title = mCamModel != null ? mCamModel.camAlias : getString(R.string.lu_setting_title);
		if(mActionBar != null){
			mActionBar.setTitle(title);
			// The dropdown arrow is wired only with two or more devices; with zero or one its
			// listener is cleared.
			if ( this.deviceList.size() > 1 ) {
				mActionBar.setExpandListen(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showDeviceListAction();
					}
				});
			}
			else {
				mActionBar.setExpandListen(null);
			}
		}
	}

	protected void showDeviceListAction() {
		if (deviceList.size() == 0)	//没设备了.
		{
			return;
		}

		List<String>	items = new ArrayList<String>();
		for (LuCameraModel model: deviceList) {
			items.add(model.camAlias);
		}
		//	显示首页上部列表信息
		new LuSheetPopupDialog(this.m_context
				, items
				, mCamModel != null ? mCamModel.camAlias : null
				, new LuSheetPopupDialog.LuSheetPopupDialogInterface() {

			@Override
			public void didSelectValue(int index) {
				// The index follows the order in which items were built from deviceList above.
				LuCameraModel model = deviceList.get(index);
				if ( model != mCamModel ) {
					// Called before mCamModel is replaced so a subclass can still act on the old
					// device.
					willchangeCurrentCamera();

					mCamModel = model;
					LuPPCSDataCenter.getInstance().setCurCamModel(mCamModel);
					LuDefaultSetting.updateSelectedDevid(m_context, mCamModel.imei);
					updateTitleView();

					//	在设备发生变化后，需要重新加载设备的服务器信息
					mDialog.showLoading(m_context, 0, null, null);//提示正在请求服务器信息

					new Thread(new Runnable() {
						@Override
						public void run() {
							// Network load runs off the UI thread; changedCurrentCamera is posted
							// back because subclasses touch views.
							LuPPCSDataCenter.getInstance().loadDeviceServerInfo();

							mAct.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									changedCurrentCamera();
								}
							});
						}
					}).start();
				}
			}
		});
	}
	//	下面的函数可以供子类使用
	//	子类如果想在设备更换后，需要重新配置数据，直接重写该方法
	protected void changedCurrentCamera() {
		LuLog.i(TAG, "有更换设备，所有资料重新加载，子类执行本方法");

		// The default-password prompt appears only for these two OEM settings.
		if(LuUtils.g_current_oem == LuUtils.g_oem_eyecar || LuUtils.g_current_oem == LuUtils.g_oem_aispcam)
			showDefaultPwdAlert();
	}

	protected void willchangeCurrentCamera() {
		LuLog.i(TAG, "将要更换设备，可先断开旧设备的连接，子类执行本方法");
	}

	protected void reloadCurrentCamera() {
		LuLog.i(TAG, "未更换设备，可重新加载设备参数，子类执行本方法");
	}

	/**
	 * 如果该设备为默认密码，则提示进行修改
	 */
	protected void showDefaultPwdAlert() {
		if(mCamModel == null) return;

		Set<String> devids = LuDefaultSetting.getTipedDevices(m_context);
		// A device is marked as prompted before the dialog is shown, so each devId is prompted at
		// most once whichever button is pressed.
		if(devids.contains(mCamModel.devId)) return;
		devids.add(mCamModel.devId);
		LuDefaultSetting.setTipedDevices(m_context, devids);

		LuUtils.showConfirmDialog(m_context
				, m_context.getString(R.string.lu_prompt)
				, m_context.getString(R.string.lu_default_pwd_alert)
				, m_context.getString(R.string.lu_default_pwd_alert_cancel)
				, getString(R.string.lu_default_pwd_alert_ok)
				, new LuDialogInterface() {
			@Override
			public void didClickedIndex(int theIndex) {
				// Index 1 is the confirm button; any other index just closes the dialog.
				if(theIndex == 1){
					Bundle bundle = new Bundle();
					bundle.putString("imei", mCamModel.imei);	//	注意，是imei,不是devid
					LuUtils.gotoActivity(m_context, LuModifyPasswordActivity.class, bundle);
				}
			}
		});
	}

	//用户没有设备时，提示去添加,并处理相应的添加事件。
	//只需要在做完判断后，直接调用此方法就行了
	protected void showNoDeviceAlert() {
		LuUtils.showConfirmDialog( m_context
				, getString(R.string.lu_prompt)
				, getString(R.string.lu_global_no_device)
				, new LuDialogInterface() {
			@Override
			public void didClickedIndex(int theIndex) {

				// Index 1 is the confirm button, which starts the same add flow as the action
				// bar's plus button.
				if ( theIndex == 1 ) {
					doAddDevice();
				}
			}
		});
	}


	protected void showConfigMobileAlert() {
		this.showMessage(m_context, R.string.lu_setting_need_mobile_tip);
	}
	
	protected void doAddDevice() {
		// In AP mode the phone is linked to the device's own Wi-Fi, so the device is asked for its
		// identity before falling back to scanning.
		if(LuPPCSDataCenter.getInstance().isAPModeWifi()){
			mDialog.showLoading(m_context, 0, null, null);//提示正在请求服务器信息
			new Thread(new Runnable() {
				@Override
				public void run() {
					//从设备向后台获取资料
					final JSONObject devinfo = LuSMServerCenter.getInstance().getNVTDevidInfo();

					//必须给回调给了数据，才能添加设备到服务器
					if(devinfo == null || !devinfo.has("imei")){
						// Without an imei the device cannot be matched, so the flow falls back to
						// the QR scan page.
						mAct.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mDialog.close();
								LuUtils.gotoActivity(m_context, LuQRCodeScanActivity.class, null);
							}
						});
					}else{
						mAct.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								mDialog.close();
								String imei = devinfo.optString("imei");
								LuCameraModel model = LuPPCSDataCenter.getInstance().camModelForIMEI(imei);
								if(model == null){	//	在自己设备列表中未添加过该设备的话
									// User data fields are stored under the imei, while the phone
									// number is stored under the did.
									String did = devinfo.optString("did");
									String pwd = devinfo.optString("pwd");
									if(devinfo.has("user1")){
										LuDefaultSetting.setUserdata1(m_context, imei, devinfo.optString("user1"));
									}
									if(devinfo.has("user2")){
										LuDefaultSetting.setUserdata2(m_context, imei, devinfo.optString("user2"));
									}
									if(devinfo.has("user3")){
										LuDefaultSetting.setUserdata3(m_context, imei, devinfo.optString("user3"));
									}
									if(devinfo.has("phonenum")){
										LuDefaultSetting.update4GPhoneNum(m_context, did, devinfo.optString("phonenum"));
									}
									Bundle bundle = new Bundle();
									bundle.putString("devid", did);
									bundle.putBoolean("hasPwd", true);
									// A device counts as P2P only when its did differs from its
									// imei; for example, did and imei both equal to the same
									// string give false.
									bundle.putBoolean("isP2PDevice", did.equals(imei) ? false : true);
									bundle.putString("imei", imei);
									bundle.putString("lanRealPwd", pwd);
									LuUtils.gotoActivity(m_context, LuAddStepTwoActivity.class, bundle);
								}else{	//	已经添加过该设备，则再跳到二维码扫描页面
									LuUtils.gotoActivity(m_context, LuQRCodeScanActivity.class, null);
								}
							}
						});
					}
				}
			}).start();
		}else{
			LuUtils.gotoActivity(m_context, LuQRCodeScanActivity.class, null);
		}
	}

	public void showMessage(Context context, int strID) {
		// Both the string lookup and the toast use m_context; the context argument is not used.
		showMessage(m_context, m_context.getString(strID));
	}
	public void showMessage(Context context, String msg){
		// Null or empty input shows nothing and leaves any current toast on screen.
		if(context == null || msg == null || msg.equals("")){
			return;
		}

		if(mToast != null){
			mToast.cancel();
			mToast = null;
		}
		mToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		mToast.show();
	}
	
	public static final int SuntekCam_DisappearOperate_closeVideo = 0;	//关闭视频
	public static final int SuntekCam_DisappearOperate_disconnect = 1;	//断开和设备的连接
	public static final int SuntekCam_DisappearOperate_none = 2;			//不做任何操作
}
