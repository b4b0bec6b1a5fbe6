/*
 * Shows a recorded GPS track file: its statistics go into labels, its route is drawn on a map web
 * view one page at a time, and a JPEG snapshot of the finished map is saved to the local file's
 * preview path. The static fileModel must be set before the screen opens, and devModel and
 * fileManager only for a file that lives on the device. The static didRemoveFile reports a
 * deletion back to the caller. Drawing is a chain of callbacks: the map-ready listener draws the
 * first page, each web view callback calls loadMoreGPS for the next one, and the last step fits
 * the viewport and takes the snapshot. isCanceled stops the chain at every step once the screen is
 * leaving.
 */
package com.drarivan.eyecar.Activity.DeviceFile;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;

import com.drarivan.eyecar.Activity.LuBasicActivity;
import com.drarivan.eyecar.DataCenter.LuCameraModel;
import com.drarivan.eyecar.DataCenter.LuDevFileManager;
import com.drarivan.eyecar.DataCenter.LuDevFileModel;
import com.drarivan.eyecar.DataCenter.LuGPSInfoModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileModel;
import com.drarivan.eyecar.DataCenter.LuLocalFileSQLiteOpenHelper;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.R;
import com.drarivan.eyecar.Tools.LuDefaultSetting;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;
import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.LuActionBar;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.drarivan.eyecar.View.LuMapWebview;
import com.drarivan.eyecar.databinding.ActivityGpsFileBinding;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

public class LuGPSFileActivity extends LuBasicActivity {
	ActivityGpsFileBinding binding;
	
	/**
	 * When non-null, deletion goes through the device and fileManager; when null, only the local
	 * database row for fileModel is removed.
	 */
	public static LuDevFileModel devModel ;
	public static LuDevFileManager fileManager ;
	
	public static LuLocalFileModel fileModel;
	/**
	 * Only ever set to true in this class, after a successful delete on either path.
	 */
	public static boolean didRemoveFile=false;

	LuCameraModel mCamModel;
	
	LuGPSInfoModel gpsModel;
	
	/**
	 * Set by willReturnBack and checked at the start of every asynchronous callback, so a closing
	 * screen neither keeps drawing nor writes a snapshot.
	 */
	boolean isCanceled = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 获取ViewBinding实例
		binding = ActivityGpsFileBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		applayCustomActionBar(getString(R.string.lu_device_live_gps));
		LuActionBar actionBar = (LuActionBar) mActionBar;
		actionBar.setNormalRightBtnSrc(R.mipmap.file_icon_delete_def);
		
		translucentStatusBar(true);
		
		// The camera found for the "imei" extra supplies the devId used when deleting the file
		// from the device.
		String strIMEI = getIntent().getStringExtra("imei");
		mCamModel = LuPPCSDataCenter.getInstance().camModelForIMEI(strIMEI);
		setupSubviews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		LuDefaultSetting.getLanguageKey(m_context);
		if (binding.webview != null) {
			binding.webview.reloadMap();
		}
	}

	@Override
	public void willReturnBack() {
		// Set before the base class closes the screen, so callbacks that are already queued see it
		// and stop.
		isCanceled = true;
		super.willReturnBack();
	}

	@Override
	public void setupSubviews() {
		try {
			// fileModel must be set before this runs.
			gpsModel = LuGPSInfoModel.gpsModelWithFilePath(fileModel.filePath);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A track file that is missing or can't be read closes the screen with a message.
		if (gpsModel == null) {
			showMessage(m_context, R.string.lu_setting_load_failed);
			finish();
			return;
		}

		// The figures are filled only when the track's statistics were computed, from two or more
		// coordinates. Otherwise the labels keep their layout text.
		if (gpsModel.coordCount > 0 && gpsModel.beginTime != null) {
			binding.tvAverageSpeed.setText(gpsModel.getStrAverageSpeed());
			binding.tvMaxSpeed.setText(gpsModel.getStrHighestSpeed());
			binding.tvDistance.setText(gpsModel.getStrDrivingMileage());

			binding.tvStartTime.setText(gpsModel.beginTime.replace(" ", "\n"));
			binding.tvEndTime.setText(gpsModel.endTime.replace(" ", "\n"));
			binding.tvDuration.setText(gpsModel.getStrFormatDrivingTime());
		}
		// The model is paged before the first page is drawn. That first page becomes a line in
		// colour #3388ff, and the script's completion callback starts loadMoreGPS.
		binding.webview.setOnMapReadyListener(() -> {
			if (isCanceled) return;
			gpsModel.setupPagination();
			String points = gpsModel.gaoDeJsonForCurrentPage();

			binding.webview.initGPSLine(points, "#3388ff", new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
					if (isCanceled) {
						return;
					}
					// The next step is posted to the UI thread, because it calls into the web
					// view.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadMoreGPS();
						}
					});
				}
			});
		});

	}



	@Override
	public void willEnterEditMode(boolean editing) {
		LuUtils.showConfirmDialog(m_context, getString(R.string.lu_prompt), getString(R.string.lu_gps_detail_delete_tip), new LuDialogInterface() {
			@Override
			public void didClickedIndex(int index) {
				if (index == LuCustomAlertDialog.LuDialogOperate_Confirm) {
					if (devModel != null) {
						
						// The loading dialog covers the device request, which runs on a background
						// thread. Both outcomes close it on the UI thread.
						mDialog.showLoading(m_context, 0, null, null);
						new Thread(new Runnable() {
							@Override
							public void run() {
								
								//  1，设备端删除文件
								JSONArray jsonArray = new JSONArray();
								jsonArray.put(devModel.devAbsolutPath);
								// Sends a one-element array holding the file's device path, with
								// operation code 2, to this camera. Only a reply whose "result" is
								// 0 counts as success.
								JSONObject resultJson = LuPPCSDataCenter.getInstance().operateDeviceFiles(jsonArray,  2, mCamModel.devId);
								if (resultJson != null && resultJson.optInt("result") == 0) {
									//  2, APP进行本地删除
									fileManager.deleteFiles(Arrays.asList(devModel), devModel.fileType);
									didRemoveFile = true;
									
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mDialog.close();
											showMessage(
													m_context,
													R.string.lu_download_delete_file_succeed
													);
											willReturnBack();
										}
									});
								} else {
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											mDialog.close();
											showMessage(
													m_context,
													R.string.hw_operation_failed
													);
										}
									});
								}
							}
						}).start();
					}else {
						// A file that exists only locally is removed from the database
						// synchronously on the UI thread, with no device request.
						LuLocalFileSQLiteOpenHelper.getInstance(m_context)
						.deleteFiles(Arrays.asList(fileModel));
				
						didRemoveFile = true;
				
						showMessage(m_context, R.string.lu_download_delete_file_succeed);
				
						willReturnBack();
					}
				}
			}
		});
	}
	
	/**
	 * Called again from each append callback until hasMoreTrajectory reports no further pages. The
	 * last pass fits the viewport, then takes the snapshot 2000 ms after that callback, unless the
	 * screen was closed meanwhile.
	 */
	void loadMoreGPS() {
		if (isCanceled) return;
		if (gpsModel.hasMoreTrajectory()){
			LuLog.d(TAG, "hasMoreTrajectory");
			String points = gpsModel.gaoDeJsonForCurrentPage();
			binding.webview.appendGPSPoints(points, new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
					if (isCanceled) return;
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadMoreGPS();
						}
					});
				}
			});
		} else {
			LuLog.d(TAG, "no more data");
			binding.webview.adjustViewport(new ValueCallback<String>() {
				@Override
				public void onReceiveValue(String s) {
					if (isCanceled) return;
					binding.webview.postDelayed(() -> {
						if (isCanceled) {
							return;
						}
						// The JPEG is written to fileModel.previewPath, replacing any file already
						// at that path.
						viewShot(binding.webview, fileModel.previewPath);
					}, 2000);
				}
			});
		}
	}
	
	/**
	 * Draws the view into an ARGB_8888 bitmap of its current size and saves it as a JPEG at
	 * quality 70. A map web view has hardware acceleration switched off while it is drawn into the
	 * canvas. Any other view is drawn directly, and its bitmap is recycled afterwards.
	 */
	public void viewShot(View v, String fileName) {
		if (v instanceof LuMapWebview) {
			LuMapWebview webview = (LuMapWebview) v;
			boolean isEnabled = webview.isHardwareAccelerationEnabled();
			webview.setHardwareAccelerationEnabled(false);
			try {
				// Create a bitmap with the size of the webview
				Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(bitmap);
				v.draw(canvas);
				LuLog.d(TAG, "bitmap--" + bitmap);
				// 创建或获取文件
				FileOutputStream out = new FileOutputStream(fileName);
				// 将Bitmap压缩成JPEG编码，质量为70%存储到文件
				bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
				out.close();
				// The saved acceleration setting is restored both here and in the catch block, so
				// the web view keeps its earlier mode whether or not the write succeeded.
				webview.setHardwareAccelerationEnabled(isEnabled);
			} catch (Exception e) {
				LuLog.e(TAG, e.getMessage());
				webview.setHardwareAccelerationEnabled(isEnabled);
			}
			return;
		}
		// Create a bitmap with the size of the view
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);

		// Draw the view onto the canvas
		v.draw(canvas);
		LuLog.d(TAG, "bitmap--" + bitmap);
		try {
			// 创建或获取文件
			FileOutputStream out = new FileOutputStream(fileName);

			// 将Bitmap压缩成JPEG编码，质量为70%存储到文件
			bitmap.compress(Bitmap.CompressFormat.JPEG, 70, out);
			out.close();
		} catch (Exception e) {
			LuLog.e(TAG, e.getMessage());
		} finally {
			if (bitmap != null) {
				// Frees the pixel memory once the JPEG has been written or the write has failed.
				bitmap.recycle();
			}
		}
	}

}
