/*
 * Sets up Umeng push messaging and sends a tapped notification to the matching camera. One shared
 * instance keeps the context given to init and the PushAgent made by doInit, so init has to run
 * before doInit. init pre-initialises Umeng and calls doInit straight away only when no privacy
 * prompt is pending. doInit then sets up on a background thread: it registers the device, adds the
 * vendor push channels and uploads the token on success, and installs a click handler. The static
 * getters build per-OEM keys and secrets by joining three fixed parts.
 */
package com.drarivan.eyecar.Tools;

import android.content.Context;
import android.os.Bundle;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;
import com.drarivan.eyecar.Activity.LuTabbarActivity;
import com.drarivan.eyecar.DataCenter.LuPPCSDataCenter;
import com.drarivan.eyecar.DataCenter.LuSMServerCenter;

import org.android.agoo.honor.HonorRegister;
import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

public class LuPushManager {

    public static boolean g_enableProcNotification = true;
    private static final String TAG = "LuPushManager";
    /**
     * Set by init and read by doInit and every callback it installs; it is null until init has
     * run.
     */
    private Context m_context;
    /**
     * Assigned on doInit's background thread, so it stays null until that thread reaches
     * PushAgent.getInstance; getDeviceToken checks for this.
     */
    private PushAgent mPushAgent;
    /**
     * Created lazily by getInstance; with the private constructor, this is the only instance.
     */
    private static LuPushManager instance = null;

    private LuPushManager() {}

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from each creating one.
     */
    public static LuPushManager getInstance() {
        if (instance == null) {
            synchronized (LuPushManager.class) {
                if (instance == null) {
                    instance = new LuPushManager();
                }
            }
        }
        return instance;
    }

    /**
     * Must be called before doInit, because doInit and its callbacks use the stored context.
     * preInit only prepares Umeng with the app key; the full init and registration happen in
     * doInit.
     */
    public void init(Context context) {
        m_context = context;

        UMConfigure.setLogEnabled(true);
        UMConfigure.preInit(m_context, getUMengAPPKey(), "Umeng");

        // While the privacy prompt still needs showing, setup stops here and nothing is registered
        // unless doInit is called afterwards.
        if (!LuDefaultSetting.isNeedShowPrivacy(m_context)) {
            doInit();
        }
    }

    /**
     * Runs the Umeng setup on a new thread so the caller returns at once; each call starts another
     * thread and repeats the registration. Within the thread, UMConfigure.init runs before the
     * agent is fetched and registered.
     */
    public void doInit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                //初始化推送相关参数
                UMConfigure.init(m_context, LuPushManager.getUMengAPPKey(), "Umeng", 1, getUMengMessageSecret());

                //获取消息推送实例对象
                mPushAgent = PushAgent.getInstance(m_context);

                //注册推送服务
                mPushAgent.register(new UPushRegisterCallback() {
                    // Vendor channels are registered only after Umeng registration succeeds, and
                    // the token upload comes last.
                    @Override
                    public void onSuccess(String deviceToken) {
                        LuLog.d(TAG, "友盟推送注册成功，deviceToken: " + deviceToken);
                        mPushAgent.setDisplayNotificationNumber(0);

                        //小米
                        MiPushRegistar.register(m_context, LuPushManager.getXiaomiAppID(), LuPushManager.getXiaomiKey());

                        //华为
                        HuaWeiRegister.register(m_context);

                        //华为荣耀
                        HonorRegister.register(m_context);

                        //Oppo
                        OppoRegister.register(m_context, LuPushManager.getOPPOAppKey(), LuPushManager.getOPPOAppSecret());

                        // Sends this device's push token to the server with the device list
                        // LuPPCSDataCenter holds now; both trailing arguments are null.
                        LuSMServerCenter.getInstance().uploadPushToken(m_context, LuPPCSDataCenter.getInstance().getDevlist(), null, null);
                    }

                    // A failure is only logged, with no retry here, so push stays unregistered
                    // until doInit runs again.
                    @Override
                    public void onFailure(String errCode, String errDesc) {
                        LuLog.e(TAG, "友盟推送注册失败: " + errCode + ", " + errDesc);
                    }
                });

                // Handles taps on notifications: a custom action is only logged, while launchApp
                // opens the camera named in the payload.
                UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
                    @Override
                    public void dealWithCustomAction(Context context, UMessage msg) {
                        LuLog.i(TAG,"dealWithCustomAction " + msg.custom );
                    }

                    // Expects msg.extra to hold a "transmission" entry containing JSON with an
                    // "imei" field; for example {"imei":"123"} selects device 123. If any of these
                    // is missing, the method returns quietly.
                    @Override
                    public void launchApp(Context context, UMessage msg) {
                        //点击消息后打开对应设备
                        LuLog.i(TAG,"launchApp " + msg.extra);
                        if (msg.extra == null) {
                            return;
                        }
                        String transmission = msg.extra.get("transmission");
                        if (transmission == null) {
                            return;
                        }

                        // getString throws JSONException when "imei" is absent, as does malformed
                        // JSON, so both cases end in the catch and nothing opens.
                        try
                        {
                            JSONObject json = new JSONObject(transmission);
                            String imei = json.getString("imei");
                            LuLog.d(TAG, "will open video " + imei);
                            // An IMEI with no known camera model is ignored, so a push for a
                            // device that is not in the current list does nothing.
                            if(null==LuPPCSDataCenter.getInstance().camModelForIMEI(imei))
                            {
                                return;
                            }
                            // With notifications turned off app-wide, the tap opens nothing. If
                            // the tab activity already exists, its selection is switched in place;
                            // otherwise the activity is started with the IMEI under "devid".
                            if(LuBasicApplication.g_enableNotification) {
                                if(LuTabbarActivity.g_didInitMainActivity) {
                                    LuTabbarActivity.g_TabbarMainActivity.updateSelectedDevid(imei);
                                } else
                                {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("devid", imei);
                                    LuUtils.gotoActivity(m_context, LuTabbarActivity.class, bundle);
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                        }
                    }
                };

                // The handler is set after register has been called, on the same background
                // thread.
                mPushAgent.setNotificationClickHandler(notificationClickHandler);
            }
        }).start();
    }

    //获取推送注册ID
    public String getDeviceToken() {
        // Returns an empty string rather than null while mPushAgent has not been created, for
        // example before doInit's thread has run or while the privacy prompt holds setup back.
        if (mPushAgent != null) {
            return mPushAgent.getRegistrationId();
        } else {
            return "";
        }
    }

    /**
     * Picks three fixed parts by LuUtils.g_current_oem and joins them in order; eyecar and aispcam
     * share one set. For any other OEM all three parts stay empty, so init and doInit would pass
     * an empty string to Umeng as the key.
     */
    public static String getUMengAPPKey() {
        String strPart1 = "";
        String strPart2 = "";
        String strPart3 = "";

        if (LuUtils.g_current_oem==LuUtils.g_oem_suntekcam) {
            strPart1 = "SUNTEK_UMENG_APPKEY_1";
            strPart2 = "SUNTEK_UMENG_APPKEY_2";
            strPart3 = "SUNTEK_UMENG_APPKEY_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_evocam) {
            strPart1 = "EVOCAM_UMENG_APPKEY_1";
            strPart2 = "EVOCAM_UMENG_APPKEY_2";
            strPart3 = "EVOCAM_UMENG_APPKEY_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_eyecar || LuUtils.g_current_oem==LuUtils.g_oem_aispcam) {
            strPart1 = "EYECAR_UMENG_APPKEY_1";
            strPart2 = "EYECAR_UMENG_APPKEY_2";
            strPart3 = "EYECAR_UMENG_APPKEY_3";
        }
        // Formatting with three %s joins the parts with nothing between them.
        return String.format("%s%s%s", strPart1, strPart2, strPart3);
    }

    /**
     * Uses the same per-OEM selection as getUMengAPPKey; doInit passes this value as the last
     * argument of UMConfigure.init.
     */
    public static String getUMengMessageSecret() {
        String strPart1 = "";
        String strPart2 = "";
        String strPart3 = "";

        if (LuUtils.g_current_oem==LuUtils.g_oem_suntekcam) {
            strPart1 = "SUNTEK_UMENG_MESSAGE_SECRET_1";
            strPart2 = "SUNTEK_UMENG_MESSAGE_SECRET_2";
            strPart3 = "SUNTEK_UMENG_MESSAGE_SECRET_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_evocam) {
            strPart1 = "EVOCAM_UMENG_MESSAGE_SECRET_1";
            strPart2 = "EVOCAM_UMENG_MESSAGE_SECRET_2";
            strPart3 = "EVOCAM_UMENG_MESSAGE_SECRET_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_eyecar || LuUtils.g_current_oem==LuUtils.g_oem_aispcam) {
            strPart1 = "EYECAR_UMENG_MESSAGE_SECRET_1";
            strPart2 = "EYECAR_UMENG_MESSAGE_SECRET_2";
            strPart3 = "EYECAR_UMENG_MESSAGE_SECRET_3";
        }
        return String.format("%s%s%s", strPart1, strPart2, strPart3);
    }

    /**
     * Follows the same three-part, per-OEM scheme as the other getters and gives an empty string
     * for an OEM not listed.
     */
    public static String getUMengMasterSecret() {
        String strPart1 = "";
        String strPart2 = "";
        String strPart3 = "";

        if (LuUtils.g_current_oem==LuUtils.g_oem_suntekcam) {
            strPart1 = "SUNTEK_UMENG_MASTER_SECRET_1";
            strPart2 = "SUNTEK_UMENG_MASTER_SECRET_2";
            strPart3 = "SUNTEK_UMENG_MASTER_SECRET_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_evocam) {
            strPart1 = "EVOCAM_UMENG_MASTER_SECRET_1";
            strPart2 = "EVOCAM_UMENG_MASTER_SECRET_2";
            strPart3 = "EVOCAM_UMENG_MASTER_SECRET_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_eyecar || LuUtils.g_current_oem==LuUtils.g_oem_aispcam) {
            strPart1 = "EYECAR_UMENG_MASTER_SECRET_1";
            strPart2 = "EYECAR_UMENG_MASTER_SECRET_2";
            strPart3 = "EYECAR_UMENG_MASTER_SECRET_3";
        }
        return String.format("%s%s%s", strPart1, strPart2, strPart3);
    }


    /**
     * Joined per OEM like the Umeng key, and paired with getXiaomiKey in the MiPushRegistar call
     * after registration succeeds.
     */
    public static String getXiaomiAppID() {
        String strPart1 = "";
        String strPart2 = "";
        String strPart3 = "";

        if (LuUtils.g_current_oem==LuUtils.g_oem_suntekcam) {
            strPart1 = "SUNTEK_XIAOMI_APPID_1";
            strPart2 = "SUNTEK_XIAOMI_APPID_2";
            strPart3 = "SUNTEK_XIAOMI_APPID_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_evocam) {
            strPart1 = "EVOCAM_XIAOMI_APPID_1";
            strPart2 = "EVOCAM_XIAOMI_APPID_2";
            strPart3 = "EVOCAM_XIAOMI_APPID_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_eyecar || LuUtils.g_current_oem==LuUtils.g_oem_aispcam) {
            strPart1 = "EYECAR_XIAOMI_APPID_1";
            strPart2 = "EYECAR_XIAOMI_APPID_2";
            strPart3 = "EYECAR_XIAOMI_APPID_3";
        }
        return String.format("%s%s%s", strPart1, strPart2, strPart3);
    }

    /**
     * Built the same way; an OEM not listed gets an empty key for the Xiaomi channel.
     */
    public static String getXiaomiKey() {
        String strPart1 = "";
        String strPart2 = "";
        String strPart3 = "";

        if (LuUtils.g_current_oem==LuUtils.g_oem_suntekcam) {
            strPart1 = "SUNTEK_XIAOMI_KEY_1";
            strPart2 = "SUNTEK_XIAOMI_KEY_2";
            strPart3 = "SUNTEK_XIAOMI_KEY_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_evocam) {
            strPart1 = "EVOCAM_XIAOMI_KEY_1";
            strPart2 = "EVOCAM_XIAOMI_KEY_2";
            strPart3 = "EVOCAM_XIAOMI_KEY_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_eyecar || LuUtils.g_current_oem==LuUtils.g_oem_aispcam) {
            strPart1 = "EYECAR_XIAOMI_KEY_1";
            strPart2 = "EYECAR_XIAOMI_KEY_2";
            strPart3 = "EYECAR_XIAOMI_KEY_3";
        }
        return String.format("%s%s%s", strPart1, strPart2, strPart3);
    }

    /**
     * Same scheme; HuaWeiRegister.register in doInit takes only the context, so this value is not
     * passed there.
     */
    public static String getHuaweiAppID() {
        String strPart1 = "";
        String strPart2 = "";
        String strPart3 = "";

        if (LuUtils.g_current_oem==LuUtils.g_oem_suntekcam) {
            strPart1 = "SUNTEK_HUAWEI_APPID_1";
            strPart2 = "SUNTEK_HUAWEI_APPID_2";
            strPart3 = "SUNTEK_HUAWEI_APPID_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_evocam) {
            strPart1 = "EVOCAM_HUAWEI_APPID_1";
            strPart2 = "EVOCAM_HUAWEI_APPID_2";
            strPart3 = "EVOCAM_HUAWEI_APPID_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_eyecar || LuUtils.g_current_oem==LuUtils.g_oem_aispcam) {
            strPart1 = "EYECAR_HUAWEI_APPID_1";
            strPart2 = "EYECAR_HUAWEI_APPID_2";
            strPart3 = "EYECAR_HUAWEI_APPID_3";
        }
        return String.format("%s%s%s", strPart1, strPart2, strPart3);
    }

    /**
     * Used with getOPPOAppSecret for OppoRegister.register once Umeng registration succeeds.
     */
    public static String getOPPOAppKey() {
        String strPart1 = "";
        String strPart2 = "";
        String strPart3 = "";

        if (LuUtils.g_current_oem==LuUtils.g_oem_suntekcam) {
            strPart1 = "SUNTEK_OPPO_APPKEY_1";
            strPart2 = "SUNTEK_OPPO_APPKEY_2";
            strPart3 = "SUNTEK_OPPO_APPKEY_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_evocam) {
            strPart1 = "EVOCAM_OPPO_APPKEY_1";
            strPart2 = "EVOCAM_OPPO_APPKEY_2";
            strPart3 = "EVOCAM_OPPO_APPKEY_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_eyecar || LuUtils.g_current_oem==LuUtils.g_oem_aispcam) {
            strPart1 = "EYECAR_OPPO_APPKEY_1";
            strPart2 = "EYECAR_OPPO_APPKEY_2";
            strPart3 = "EYECAR_OPPO_APPKEY_3";
        }
        return String.format("%s%s%s", strPart1, strPart2, strPart3);
    }

    /**
     * Joined from three parts the same way; an OEM not listed gets an empty secret.
     */
    public static String getOPPOAppSecret() {
        String strPart1 = "";
        String strPart2 = "";
        String strPart3 = "";

        if (LuUtils.g_current_oem==LuUtils.g_oem_suntekcam) {
            strPart1 = "SUNTEK_OPPO_APPSECRET_1";
            strPart2 = "SUNTEK_OPPO_APPSECRET_2";
            strPart3 = "SUNTEK_OPPO_APPSECRET_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_evocam) {
            strPart1 = "EVOCAM_OPPO_APPSECRET_1";
            strPart2 = "EVOCAM_OPPO_APPSECRET_2";
            strPart3 = "EVOCAM_OPPO_APPSECRET_3";
        } else if (LuUtils.g_current_oem==LuUtils.g_oem_eyecar || LuUtils.g_current_oem==LuUtils.g_oem_aispcam) {
            strPart1 = "EYECAR_OPPO_APPSECRET_1";
            strPart2 = "EYECAR_OPPO_APPSECRET_2";
            strPart3 = "EYECAR_OPPO_APPSECRET_3";
        }
        return String.format("%s%s%s", strPart1, strPart2, strPart3);
    }
}
