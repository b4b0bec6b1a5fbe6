/*
 * Receives Firebase Cloud Messaging events and turns them into app behaviour. New tokens and
 * on-demand token fetches are saved through LuDefaultSetting and then uploaded with the current
 * device list on a new background thread. Incoming messages that carry a notification payload are
 * posted as system notifications that open LuSplashActivity. Both token paths use the static
 * LuBasicApplication.m_context, so it has to be set before either runs. The notification id is
 * also the PendingIntent request code, which ties each shown notification to its own launch
 * intent.
 */
package com.drarivan.eyecar.Tools;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.drarivan.eyecar.Activity.LuSplashActivity;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;
import com.drarivan.eyecar.R;

public class LuFCMPushService extends FirebaseMessagingService {
	//Firebase云端服务
	private static final String TAG = "MyFCMService";

	public LuFCMPushService() {
		LuLog.e("MyFCMService", "MyFCMService crated...");
	}

	/**
	 * 获取Firebase Token
	 */
	public static void getFCMToken() {
		// The fetch is asynchronous, so this returns at once and the listener runs later with the
		// token. A failed fetch is dropped silently, leaving the stored token and the server
		// unchanged.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(@NonNull Task<String> task) {
				if (!task.isSuccessful()) {
					return;
				}
				//token通常提供给服务器来标识用户
				String token = task.getResult();
				LuDefaultSetting.setFCMToken(LuBasicApplication.m_context, token);
				// The server upload runs on its own thread because Task listeners added without an
				// executor are delivered on the main thread.
				new Thread(new Runnable() {
					@Override
					public void run() {
						LuSMServerCenter.getInstance().uploadFCMPushToken(LuBasicApplication.m_context, LuPPCSDataCenter.getInstance().getDevlist(), null, null);
					}
				}).start();
			}
		});
	}

	/**
	 * Only messages with a notification payload produce anything; data-only messages reach this
	 * method but only the sender line is logged.
	 */
	@Override
	public void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
		//只有app正在前台运行的状态才会走到这里
		//app在后台的时候至此函数不会执行。默认的通知会自动弹出
		//而且不论app处于哪个状态，只要有点击事件，都会自动触发启动app。
		LuLog.i(TAG, "===============通知来啦=================");
		LuLog.i(TAG, "onMessageReceived: " + remoteMessage.getFrom());
		//判断消息是通知还是自定义消息
		if (remoteMessage.getNotification() != null) {
			LuLog.i(TAG, "title: " + remoteMessage.getNotification().getTitle() +
					" body: " + remoteMessage.getNotification().getBody());
			// Dropping the first four digits of a 13-digit millisecond clock leaves at most nine
			// digits, so the later Integer.parseInt fits an int. Two messages get the same id only
			// if their clock values share those last nine digits.
			String notificationId = Long.valueOf(System.currentTimeMillis()).toString().substring(4);
			doShowFCMNotification(getApplicationContext(), notificationId, remoteMessage);
		}
	}

	/**
	 * Expects remoteMessage.getNotification() to be non-null, as onMessageReceived checks. The
	 * data entry "imei" is forwarded as an extra of the same name, and is null when the data has
	 * no such key.
	 */
	public void doShowFCMNotification(Context context, String notificationId, RemoteMessage remoteMessage) {
		String title = remoteMessage.getNotification().getTitle();
		String text = remoteMessage.getNotification().getBody();
		if (remoteMessage.getData().size() > 0) {
			//如果通知提示中包含有data数据，进行相关处理
			LuLog.i(TAG, "getData: " + remoteMessage.getData());
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent intent = new Intent();
		intent.setClass(context, LuSplashActivity.class);
		intent.putExtra("imei", remoteMessage.getData().get("imei"));
		PendingIntent pendingIntent = null;
		// API 31 and above reject a PendingIntent without an explicit mutability flag.
		// FLAG_UPDATE_CURRENT replaces the extras of a live pending intent that has the same
		// request code.
		if (Build.VERSION.SDK_INT > 30) {
			// The notification id is the request code, so each notification that is still showing
			// keeps its own device's extras.
			pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(notificationId), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			pendingIntent = PendingIntent.getActivity(context, Integer.parseInt(notificationId), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

			// Creating the channel on every message has no further effect, because creating an
			// existing channel id keeps the settings the user has changed.
			NotificationChannel channel = new NotificationChannel("eyecar", "eyecar", NotificationManager.IMPORTANCE_DEFAULT);
			channel.enableVibration(true);
			if (manager != null) {
				manager.createNotificationChannel(channel);
			}
			NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "eyecar");
			builder.setSmallIcon(R.mipmap.ic_launcher)
					.setLargeIcon(bitmap)
					.setContentIntent(pendingIntent)
					.setTicker(title)
					.setContentText(text)
					.setContentTitle(title)
					.setAutoCancel(true);
			manager.notify(Integer.parseInt(notificationId), builder.build());
		} else {

			Notification.Builder builder = new Notification.Builder(context)
					.setSmallIcon(R.mipmap.ic_launcher)
					.setLargeIcon(bitmap)
					.setDefaults(Notification.DEFAULT_ALL)
					.setPriority(Notification.PRIORITY_HIGH)
					.setAutoCancel(true)
					.setContentIntent(pendingIntent)
					.setTicker(title)
					.setContentText(text)
					.setContentTitle(title);
			// This call replaces the DEFAULT_ALL set in the chain above, so devices before O get
			// only the default vibration.
			builder.setDefaults(Notification.DEFAULT_VIBRATE);
			Notification notification = builder.build();

			manager.notify(Integer.parseInt(notificationId), notification);
		}
	}

	@Override
	public void onDeletedMessages() {
		super.onDeletedMessages();
	}

	/**
	 * Runs when Firebase issues a new token and follows the same save-then-upload sequence as
	 * getFCMToken.
	 */
	@Override
	public void onNewToken(@NonNull String token) {
		//新增token
		LuLog.d(TAG, "onNewToken FCM: " + token);
		if (token == null)
			return;
		LuDefaultSetting.setFCMToken(LuBasicApplication.m_context, token);
		new Thread(new Runnable() {
			@Override
			public void run() {
				LuSMServerCenter.getInstance().uploadFCMPushToken(LuBasicApplication.m_context, LuPPCSDataCenter.getInstance().getDevlist(), null, null);
			}
		}).start();
	}
}
