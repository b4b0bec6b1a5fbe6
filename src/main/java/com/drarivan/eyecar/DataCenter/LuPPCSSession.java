/*
 * Keeps one P2P session to a single device id through the PPCS library: it connects, logs in with
 * JSON commands, then runs one reader thread per channel plus a processor thread per channel.
 * connectDevice blocks on a latch while LuConnectRunnable connects, adopts the session, starts the
 * command reader and retries loginDevice. Each reader copies packets into its processor's queue,
 * and the processor hands them to LuPPCSParseTool; this object is registered there as the callback
 * for its id, and its handle methods take the decoded results. Synchronous commands hold
 * mOperateLock, record the awaited cmd name and wait until handleCmdData sees a reply with that
 * name. The volatile isReceiveData flag is the shared stop signal for every thread, and
 * initializePPCSAPI must have run before connectDevice will do anything.
 */
package com.drarivan.eyecar.DataCenter;

import android.content.Context;
import android.content.Intent;

import com.p2p.pppp_api.PPCS_APIs;
import com.p2p.pppp_api.st_PPCS_NetInfo;
import com.p2p.pppp_api.st_PPCS_Session;
import com.drarivan.eyecar.Tools.LuLog;
import com.drarivan.eyecar.Tools.LuUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;

import mykj.ppcstool.com.LuPPCSParseTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered in LuPPCSParseTool's callback table under its device id from construction until
 * destroySession, so decoded command, video, audio and download data for that id come back through
 * the handle methods below.
 */
public class LuPPCSSession implements LuPPCSParseTool.LuPPCSParseToolCallback {

    private static final String TAG = "LuPPCSSession";
    /**
     * Set through setInterface; the video, audio and download callbacks forward to it only while
     * it is non-null.
     */
    private LuPPCSDataCenterInterface mInterface = null;

    //---------p2p连接相关的数据---------
    private static final String g_viki_init_string = "EBGDEJBJKGJKGGJKENGIFKEFHCMNHDNKGFEFBGCEBNJFLKLACFAPCMOOGILAIALDABMEKIDDOFNFBACKJLMP:ViewKing";
    /**
     * Init strings for the PPCS library: LuPPCSConnect picks the VISA, VIST or VIKI string by
     * device id prefix, and initializePPCSAPI initializes the library with the VIST string.
     */
    private static final String g_visa_init_string = "EEGDFHBAKBIFGGJLEKHAFEEKGCNAHFMDHMFEBODBAPJAKAKLDOADDFPFGIKGIJLLAINCKBDIOPNPBDCJIB:ViewKing";
    private static final String g_vist_init_string = "EIHGFOBBKIIMGMJCFIHNFAEGGONAGMMGHIFIALDIACIKKHKOCABADNOHHEKEJEKEBCNHLLCDPBNOAG:ViewKing";
    private static final String g_eyecar_init_string = "EEGDFHBAKBIFGOJFFPHKFPEAGINKHPMJHGFPBADPAFJCLEKADDAHCEPMGHLEIELDACNIKNDCPONBBACBIJ:TopViewP2P";
    private static final String g_ppcs_init_string = "EBGAEIBIKHJJGFJKEOGCFAEPHPMAHONDGJFPBKCPAJJMLFKBDBAGCJPBGOLKIKLKAJMJKFDOOFMOBECEJIMM";
    private static final String g_rtos_init_string = "EFGBFFBJKEJKGGJJEEGFFHELHHNNHONHGLFNBHCCAEJDLNLPDDAGCIOFGDLGJMLAAOMOKCDLOONOBICJJIMM";

    /**
     * Sent as the "count" field of every GetFileList request from readDeviceFileWithType.
     */
    public static final int g_maxFileCountEveryPage = 50;

    //---------登录时返回数据中的部分数据---------
    public boolean hasPwd = false;    //设备是否有密码
    /**
     * Read on each heartbeat timer tick: the timer runs after an online login, but CheckHeartBeat
     * is only sent while this is true, and callers set it.
     */
    public boolean needHeartbeat = false;	// 是否需要心跳包

    //---------该类内部数据---------
    private int workmode = 0;
    /**
     * Filled from the LoginDev reply: curConnectNum from the required connectNum field,
     * maxConnectNum and phoneNum only when the reply carries them.
     */
    private int maxConnectNum = 0;
    private int curConnectNum = 0;
    private String phoneNum = null;

    private String mDevid = null;        //设备id
    private String mPwd = null;            //设备密码

    /**
     * A value below 0 means no session; every send path and loginDevice check this before writing.
     */
    private int sessionID = -1;            //连接成功后产生的会话id
    /**
     * Holds the raw result of each connect attempt since the last connectDevice; the failure
     * branch scans it for -4 or -8 to report an invalid id.
     */
    private List<Integer> sessionIDList = new ArrayList<Integer>();    // p2p_connect的返回值
    /**
     * Set true only inside loginDevice after a parsed LoginDev reply; cleared by disConnect, by a
     * wrong-password reply and at the start of each login.
     */
    private boolean isLogined = false;    //登录成功标识位
    /**
     * Whole hours east of UTC, truncated by integer division: an offset of +5:30 is 19800000 ms,
     * divided by 3600000 gives 5; -3:30 gives -3.
     */
    private int timezone = 0;            //时区

    /**
     * Once a connect attempt returns -4 or -8 this stays true, so every later connectDevice
     * returns at once and disConnect reports state 3 instead of 0.
     */
    private boolean isInvalidID = false;                // 设备id无效或已失效

    /**
     * Set by destroySession; connectDevice then returns immediately and handleVideoData drops
     * frames.
     */
    private boolean isDestroyed = false;				// 已经destroySession


    /**
     * Moves none -> connecting in connectDevice, then to connected or back to none after the
     * latch; disConnect returns it to none.
     */
    private int connectState = LuPPCSSessionConnectState_none;

    private static final int LuPPCSSessionConnectState_none = 0;
    private static final int LuPPCSSessionConnectState_connecting = 1;
    private static final int LuPPCSSessionConnectState_connected = 2;

    /**
     * Set by disConnect and cleared by connectDevice; the login retry loop and the post-latch
     * check in connectDevice both treat it as a request to give up.
     */
    private boolean bForceDisconnect = false;    // 是否强制断开了连接

    /**
     * Group named after the device id that holds the connect threads started by connectDevice.
     */
    private ThreadGroup mThreadGroup = null;

    /**
     * Serializes adoption of a new session in LuConnectRunnable (including the whole login loop),
     * the success check in connectDevice and teardown in disConnect.
     */
    private Object mSessionLock = new Object();            //处理登录和退出的一致性
    /**
     * Loop condition for every reader and processor thread of this session; set true only when
     * LuConnectRunnable adopts a session and cleared by any teardown or read error.
     */
    private volatile boolean isReceiveData = false;                //控制p2p数据的读取

    /**
     * Gates handleVideoData: startVideo sets it and stopVideo clears it, while the readers keep
     * running either way.
     */
    private boolean isOpenedVideo = false;                //控制p2p视频的接收

    /**
     * A fresh one-count latch per connectDevice call; LuConnectRunnable counts it down on success,
     * on a surplus session and on failure.
     */
    private CountDownLatch mLoginLatch = null;                //等待连接和登录的结果

    /**
     * Lets only one synchronous command be in flight and serves as the wait/notify monitor shared
     * by waitWithResult, handleCmdData and the reader exit path.
     */
    private Object mOperateLock = new Object();            //处理设置命令和查询命令的一致性
    /**
     * Name of the command whose reply is awaited; null when nothing is waiting, so every reply is
     * broadcast instead.
     */
    private String mWaitCmd = null;                    //当前正在等待返回数据的命令字段
    /**
     * Reply handed over by handleCmdData; waitWithResult returns a copy of it, or null if it is
     * still null after the wait.
     */
    private JSONObject mWaitRetJson = null;                //等待的返回数据

    /**
     * Last unsolicited GetDevInfo reply; read by isConfigedWiFi and cleared by disConnect.
     */
    private JSONObject mDevinfoJson = null;                //设备信息

    //接收p2p数据的线程
    private LuReceiveDataRunnable mReceiveCmdRunable = null;
    /**
     * A null field means no reader of that type is running; startVideo and downloadDeviceFile
     * create one only when theirs is null, and each reader clears its own field on exit.
     */
    private LuReceiveDataRunnable mReceiveVideoRunable = null;
    private LuReceiveDataRunnable mReceiveDownloadRunable = null;
    private LuReceiveDataRunnable mReceiveAudioRunable = null;

    //处理收到的数据
    private LuProcReceivedDataRunable mProcReceiveCmdRunable = null;
    /**
     * Created lazily by the matching reader on its first non-empty packet; exitAllThread wakes and
     * drops them.
     */
    private LuProcReceivedDataRunable mProcReceiveVideoRunable = null;
    private LuProcReceivedDataRunable mProcReceiveDownloadRunable = null;
    private LuProcReceivedDataRunable mProcReceiveAudioRunable = null;

    /**
     * At most one heartbeat timer per session; startTimer does nothing while one exists.
     */
    private LuLooperTimer mHeartTimer = null;

    /**
     * Thread type codes that the runnable constructors map to PPCS channels: cmd -> 1, video -> 0,
     * audio -> 2, download -> 3.
     */
    public static int g_threadType_cmd = 1;
    public static int g_threadType_video = 2;
    public static int g_threadType_download = 3;
    public static int g_threadType_audio = 4;

    /**
     * Process-wide flag that makes repeated initializePPCSAPI and destroyPPCSAPI calls no-ops.
     */
    private static boolean g_isInitPPCSAPI = false;                    //ppcsapi是否已经初始化过了

    //yj_p2p 的四种channel channel = 0: YJP2PCnIdStreamData, channel = 1: YJP2PCnIdCmdData......
    private static final byte YJP2PCnIdStreamData = 0;
    /**
     * Channel numbers passed to PPCS_Read and PPCS_Write; every JSON command is written on the
     * command channel.
     */
    private static final byte YJP2PCnIdCmdData = 1;
    private static final byte YJP2PCnIdAudioData = 2;
    private static final byte YJP2PCnIdDownload = 3;

    /**
     * Static, so each new session replaces it; all sessions then broadcast and read the local IP
     * through the most recently supplied context.
     */
    private static Context m_context = null;

    //---------工作模式---------
    private static final int LuDeviceWorkMode_ap = 0;
    /**
     * Values stored in workmode: LuConnectRunnable sets p2p when the session mode is 0 and relay
     * otherwise.
     */
    private static final int LuDeviceWorkMode_p2p = 1;
    private static final int LuDeviceWorkMode_relay = 2;


    /**
     * 构造函数
     *
     * @param context 上下文
     * @param devid   设备id
     * @param pwd     设备密码
     */
    public LuPPCSSession(Context context, String devid, String pwd) {
        // Because m_context is static, constructing a session for another device also changes the
        // context this one uses for its broadcasts.
        m_context = context;

        //保存参数
        mDevid = devid;

        mPwd = pwd;
        sessionID = -1;
        isLogined = false;

        //初始化时区
        timezone = TimeZone.getDefault().getOffset(new Date().getTime()) / (3600 * 1000);

        //线程组建立
        mThreadGroup = new ThreadGroup(devid);
        //把本session的回调接口注册到LuPPCSParseTool
        LuPPCSParseTool.registCallback(devid, this);
    }

    /**
     * 初始化PPCSAPI
     *
     * @return PPCS_Initialize的返回值
     */
    public static int initializePPCSAPI() {
        // A repeated call returns 0 rather than the first PPCS_Initialize result.
        if (g_isInitPPCSAPI) {
            return 0;
        }
        // The flag is set before PPCS_Initialize runs, so even when that call returns an error
        // later calls return 0 and connectDevice proceeds.
        g_isInitPPCSAPI = true;

        // ppcs 初始化信息
        int ver = PPCS_APIs.PPCS_GetAPIVersion();
        // Unpacks the version one byte per field, highest first: ver 0x04020100 logs 4.2.1.0.
        LuLog.d(TAG, String.format(Locale.ENGLISH, "PPCS_API Version(0x%X): %d.%d.%d.%d\n",
                ver, (0xFF000000 & ver) >> 24, (0x00FF0000 & ver) >> 16, (0x0000FF00 & ver) >> 8, (0x000000FF & ver)));

        // The library is initialized with the VIST string whatever device ids are used later.
        int ret = PPCS_APIs.PPCS_Initialize(g_vist_init_string.getBytes());

        LuLog.d(TAG, String.format(Locale.ENGLISH, "PPCS_Initialize done! ret= %d \n", ret));

        return ret;
    }

    /**
     * ppcsapi反初始化
     */
    public static void destroyPPCSAPI() {
        // Nothing to release unless initializePPCSAPI ran; after this connectDevice returns at
        // once until it runs again.
        if (!g_isInitPPCSAPI) {
            return;
        }

        // The flag is cleared afterwards so a later initializePPCSAPI performs a real
        // initialization.
        PPCS_APIs.PPCS_DeInitialize();
        g_isInitPPCSAPI = false;
    }

    /**
     * 网络检测，只能针对本地网络环境检测
     */
    public static void detectPPCSNetwork() {
        // Diagnostic only: results go to the log and nothing is returned or stored.
        LuLog.d(TAG, "---------------will PPCS_NetworkDetect()---------------");

        st_PPCS_NetInfo st_net_info = new st_PPCS_NetInfo();    // 详细定义请查看 PPCS API 文档
        // The struct is filled by the library call and then read field by field for logging.
        int ret_net_detect = PPCS_APIs.PPCS_NetworkDetect(st_net_info, 0);

        LuLog.d(TAG, String.format(Locale.ENGLISH, "PPCS_NetworkDetect() ret = %d\n", ret_net_detect));
        LuLog.d(TAG, "---------------- NetInfo: ----------------\n");
        LuLog.d(TAG, String.format(Locale.ENGLISH, "My Lan IP:%s\n", st_net_info.getMyLanIP()));
        LuLog.d(TAG, String.format(Locale.ENGLISH, "My Wan IP:%s\n", st_net_info.getMyWanIP()));
        LuLog.d(TAG, String.format(Locale.ENGLISH, "Internet Reachable:%s\n", (st_net_info.getbFlagInternet() == 1) ? "Yes" : "No"));
        LuLog.d(TAG, String.format(Locale.ENGLISH, "P2P Server IP resolved:%s\n", (st_net_info.getbFlagHostResolved() == 1) ? "Yes" : "No"));
        LuLog.d(TAG, String.format(Locale.ENGLISH, "Server Hello Ack:%s\n", (st_net_info.getbFlagServerHello() == 1) ? "Yes" : "No"));
        int nType = st_net_info.getNAT_Type();
        // A NAT type outside 0 to 3 logs no type line.
        switch (nType) {
            case 0:
                LuLog.d(TAG, "Local NAT Type         : Unknow\n");
                break;
            case 1:
                LuLog.d(TAG, "Local NAT Type         : IP-Restricted Cone\n");
                break;
            case 2:
                LuLog.d(TAG, "Local NAT Type         : Port-Restricted Cone\n");
                break;
            case 3:
                LuLog.d(TAG, "Local NAT Type         : Symmetric\n");
                break;
        }
        LuLog.d(TAG, "------------------------------------------\n");
    }

    /**
     * 进行p2p的连接，判断设备是否在线
     *
     * @param id 设备id
     * @return 是否在线
     */
    public static boolean isOnlineState(String id) {
        // Determines reachability by opening a real connection, so the call blocks for as long as
        // LuPPCSConnect takes.
        LuLog.d(TAG, id + " will check session state...0x7F");
        // The flag 0x7F goes through LuPPCSConnect unchanged for every prefix, since only 0x7E is
        // remapped.
        int state = LuPPCSConnect(id, (byte) 0x7F);  //尝试连接
        LuLog.d(TAG, id + " will check session state " + state);
        // A non-negative result is a live session handle and is closed right away so the probe
        // leaves nothing open.
        if (state >= 0) {
            PPCS_APIs.PPCS_Close(state);
        }
        // Only these four codes count as offline; any other failure is still reported online, e.g.
        // -3 (time out) returns true.
        return (state != -6) && (state != -4) && (state != -8) && (state != -5); //-6 不在线，-4 id无效，-5 参数无效，-8 前缀无效
    }

    /**
     * p2p连接
     *
     * @param devid      设备imei
     * @param bEnableLanSearch   局域网搜索
     * @return 连接结果，大于等于0为session id
     */
    public static int LuPPCSConnect(String devid, byte bEnableLanSearch) {
        // Chooses the connect call by id prefix; a null devid throws NullPointerException here.
        if (devid.startsWith("VISA"))
        {
            return PPCS_APIs.PPCS_ConnectByServer(devid, bEnableLanSearch, 0, g_visa_init_string);
        }
        else if(devid.startsWith("VIST"))
        {
            return PPCS_APIs.PPCS_ConnectByServer(devid, bEnableLanSearch, 0, g_vist_init_string);
        }

        else if (devid.startsWith("VIKI")) {
            // connectDevice's default flag 126 is 0x7E, so VIKI ids connect with 0x7A instead; a
            // LAN search flag of 63 is passed unchanged.
            if (bEnableLanSearch == (byte) 0x7E) {
                LuLog.d(TAG, "connect lan search change from 0x7E to 0x7A");
                bEnableLanSearch = (byte) 0x7A;
            }
            return PPCS_APIs.PPCS_ConnectByServer(devid, bEnableLanSearch, 0, g_viki_init_string);
        }
        else {
            // Ids with none of the three prefixes connect without an init string.
            return PPCS_APIs.PPCS_Connect(devid, bEnableLanSearch, 0);
        }
    }

    /**
     * 强制停止p2p连接
     */
    public static void forceBreakConnect() {
        // Same break call disConnect issues; it does not touch this class's state.
        PPCS_APIs.PPCS_Connect_Break();
    }

    /**
     * 获取连接结果
     *
     * @param n 错误码
     * @return 错误码说明
     */
    public static String getP2PErrorCodeInfo(int n) {
        // Default text used for any code not listed below.
        String Error = "Unknow, something is wrong!";

        switch (n) {
            case -22:
                Error = "ERROR_P2P_FAIL_TO_CREATE_THREAD";
                break;
            case -21:
                Error = "ERROR_P2P_INVALID_APILICENSE";
                break;
            case -20:
                Error = "ERROR_P2P_SESSION_CLOSED_INSUFFICIENT_MEMORY";
                break;
            case -19:
                Error = "ERROR_P2P_USER_CONNECT_BREAK";
                break;
            case -18:
                Error = "ERROR_P2P_UDP_PORT_BIND_FAILED";
                break;
            case -17:
                Error = "ERROR_P2P_MAX_SESSION";
                break;
            case -16:
                Error = "ERROR_P2P_USER_LISTEN_BREAK";
                break;
            case -15:
                Error = "ERROR_P2P_REMOTE_SITE_BUFFER_FULL";
                break;
            case -14:
                Error = "ERROR_P2P_SESSION_CLOSED_CALLED";
                break;
            case -13:
                Error = "ERROR_P2P_SESSION_CLOSED_TIMEOUT";
                break;
            case -12:
                Error = "ERROR_P2P_SESSION_CLOSED_REMOTE";
                break;
            case -11:
                Error = "ERROR_P2P_INVALID_SESSION_HANDLE";
                break;
            case -10:
                Error = "ERROR_P2P_NO_RELAY_SERVER_AVAILABLE";
                break;
            case -9:
                Error = "ERROR_P2P_ID_OUT_OF_DATE";
                break;
            case -8:
                Error = "ERROR_P2P_INVALID_PREFIX";
                break;
            case -7:
                Error = "ERROR_P2P_FAIL_TO_RESOLVE_NAME";
                break;
            case -6:
                Error = "ERROR_P2P_DEVICE_NOT_ONLINE";
                break;
            case -5:
                Error = "ERROR_P2P_INVALID_PARAMETER";
                break;
            case -4:
                Error = "ERROR_P2P_INVALID_ID";
                break;
            case -3:
                Error = "ERROR_P2P_TIME_OUT";
                break;
            case -2:
                Error = "ERROR_P2P_ALREADY_INITIALIZED";
                break;
            case -1:
                Error = "ERROR_P2P_NOT_INITIALIZED";
                break;
            case 0:
                Error = "ERROR_P2P_SUCCESSFUL";
                break;
            default:
                // Unlisted codes keep the default text with the number prefixed, e.g. -30 gives
                // "(-30)Unknow, something is wrong!" and so does any positive code.
                Error = String.format(Locale.ENGLISH, "(%d)%s", n, Error);
                break;
        }

        return Error;
    }

    //销毁session
    public void destroySession() {
        // Set before teardown so a concurrent connectDevice returns early and video frames are
        // dropped from now on.
        isDestroyed = true;
        isReceiveData = false;

        // disConnect stops the timer as well, but only when it gets past the connecting check;
        // stopping here covers the case where it returns early.
        stopTimer();

        // While a connect is in progress this only breaks it and returns false; connectDevice's
        // own failure path then closes the session.
        disConnect();

        //将本session的回调接口注销
        LuPPCSParseTool.unregistCallback(mDevid);
    }

    public void setInterface(LuPPCSDataCenterInterface anInterface) {
        // Locks on this instance; the callbacks that read mInterface do not take this lock.
        synchronized (this) {
            mInterface = anInterface;
        }
    }

    //是否配置wifi
    public boolean isConfigedWiFi() {

        // Without device info, or when the JSON has no "wifissid" string, the result is true; only
        // an empty ssid gives false.
        if (mDevinfoJson != null) {
            try {
                return mDevinfoJson.getString("wifissid").length() > 0;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            return true;
        }

        return true;
    }

    //断开连接
    public boolean disConnect() {

        // Set before the break so the login retry loop and connectDevice's post-latch check both
        // see the request.
        bForceDisconnect = true;                //强制标识位
        LuLog.d(TAG, mDevid + " will disconnect with state " + connectState);
        // The break is issued in every state, including when nothing is connecting.
        PPCS_APIs.PPCS_Connect_Break();        //强制断开连接
        // While connecting, teardown is left to connectDevice, which sees bForceDisconnect after
        // the latch and cleans up itself.
        if (connectState == LuPPCSSessionConnectState_connecting) {            //如果正在连接,返回,等待PPCS_Connect返回
            return false;
        }

        // Held so teardown cannot interleave with LuConnectRunnable adopting a session or with
        // connectDevice's result check.
        synchronized (mSessionLock) {            //单线程处理
            LuLog.d(TAG, String.format(Locale.ENGLISH, "%s will disconnect with state %d--------session %d", mDevid, connectState, sessionID));

            isReceiveData = false;
            // Called even when sessionID is already -1.
            PPCS_APIs.PPCS_Close(sessionID);    //关闭连接
            stopTimer();
            sessionID = -1;                        //session置为无效
            hasPwd = false;                        //密码设置位恢复

            // Processor threads are woken so they see the cleared flag; readers stop on their next
            // loop check after PPCS_Read returns.
            exitAllThread();                    //使所有线程停止运行

            //更新设备状态
            LuDeviceStateCenter.getInstance().updateState(isInvalidID ? 3 : 0, mDevid);

            // Clearing device info makes isConfigedWiFi return true until a new GetDevInfo
            // arrives.
            mDevinfoJson = null;
            connectState = LuPPCSSessionConnectState_none;        //设置连接状态
            isLogined = false;                                    //是否已经登录设备标识位

            LuLog.d(TAG, "did disconnect session.....");
        }

        // Also true when there was no session to close.
        return true;
    }

    //连接parameter：密码，是否需要mqtt通道，局域网搜索
    public void connectDevice(String password, boolean USE_MQTT_CHNNEL, boolean lanSearch) {

        // A destroyed session or an id known to be invalid never reconnects.
        if (isDestroyed || isInvalidID) {        //session已经被销毁了
            return;
        }

        // Without library initialization no connect attempt is made and the state is left
        // untouched.
        if (!g_isInitPPCSAPI) {
            return;
        }

        // Default flag 126 (0x7E), remapped to 0x7A for VIKI ids by LuPPCSConnect; 63 selects LAN
        // search, and LuConnectRunnable labels such a session "Lan".
        byte[] bEnableLanSearch = {126};
        // Stored before the state check, so calling this while connected still replaces the
        // password later commands send.
        mPwd = password;
        // Also cleared before the state check; a call while already connected wipes an earlier
        // disconnect request.
        bForceDisconnect = false;

        // A second call while connecting or connected returns without waiting for anything.
        if (connectState != LuPPCSSessionConnectState_none) {
            //正在连接或者已经连接
            return;
        }

        connectState = LuPPCSSessionConnectState_connecting;    //设置当前连接状态为正在连接中
        // Cleared so the invalid-id scan below only sees this attempt's result.
        sessionIDList.clear();                    //存p2p连接结果的数组清空

        if (lanSearch) {
            bEnableLanSearch[0] = 63;    //局域网搜索  0b00111111
        } else {

            //本机IP匹配时,看NVT的id和本设备id是否匹配
            JSONObject nvtDevInfo = null;
            String ip = LuUtils.getLocalIPAddress(m_context);
            if (ip != null && ip.startsWith("192.168.1.")) {
                nvtDevInfo = LuSMServerCenter.getInstance().getNVTDevidInfo();
            }

            if (nvtDevInfo != null && nvtDevInfo.has("imei")) {
                try {
                    if (nvtDevInfo.getString("imei").equals(mDevid)) {
                        bEnableLanSearch[0] = 63;    //局域网搜索
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Created before the thread starts so its countDown cannot run before the latch exists.
        mLoginLatch = new CountDownLatch(1);
        // Daemon thread, so a blocked connect does not keep the process alive.
        Thread thread = new Thread(mThreadGroup, new LuConnectRunnable(bEnableLanSearch[0], this));
        thread.setDaemon(true);
        thread.start();

        LuLog.d(TAG, mDevid + " will wait connect result");
        try {
            // Blocks the caller until the connect thread finishes connecting and logging in, which
            // can take several login waits of two seconds each; an interrupt skips the wait and
            // goes straight to the result check.
            mLoginLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        LuLog.d(TAG, mDevid + " did wait connect result");

        LuLog.d(TAG, String.format(Locale.ENGLISH, "%s finish connect _sessionID %d, _isLogined %b", mDevid, sessionID, isLogined));

        synchronized (mSessionLock) {            //同步
            // Failure also covers a session that connected and logged in when disConnect was
            // called meanwhile.
            if ((sessionID < 0) || !isLogined || bForceDisconnect)    //对话无效）|| 登陆设备失败 || （用户连接中断）
            {
                //开始session有效但是登陆失败
                if (sessionID >= 0) {
                    LuLog.d(TAG, "did connect to session, but login failed");
                    PPCS_APIs.PPCS_Close(sessionID);
                    sessionID = -1;
                }

                //连接失败了
                connectState = LuPPCSSessionConnectState_none;

                // Starts from the stored state, so a pwd_error written by loginDevice survives
                // unless an invalid-id code is found.
                int state = LuDeviceStateCenter.getInstance().stateForDevID(mDevid);

                LuLog.d(TAG, "check invalid id" + sessionIDList);
                // -4 (invalid id) or -8 (invalid prefix) from any attempt marks the id invalid.
                for (Integer i : sessionIDList) {
                    if (i == -4 || i == -8)        //连接失败是设备id无效或者设备id过期了
                    {
                        state = LuDeviceStateCenter.LuDeviceState_invalid_id;
                        LuLog.d(TAG, "is invalid id");
                        break;
                    }
                }

                // A stored connecting state is reported as offline after a failed connect.
                if (state == LuDeviceStateCenter.LuDeviceState_connecting) {
                    // Example: stored state connecting and sessionIDList holding only -6 gives
                    // offline.
                    state = LuDeviceStateCenter.LuDeviceState_offline;
                }

                LuDeviceStateCenter.getInstance().updateState(state, mDevid);        //更新状态

                // Stops any reader LuConnectRunnable already started for a session that was then
                // rejected.
                isReceiveData = false;

                exitAllThread();    //停止所有线程
                LuLog.d(TAG, mDevid + " Connect Failed!!" + state);
            } else {
                // A LoginDev result of -1 also lands here, since loginDevice then sets isLogined
                // and returns true while reporting pwd_error.
                connectState = LuPPCSSessionConnectState_connected;        //连接成功
            }
        }
    }

    //查看连接状态
    public boolean isConnecting() {
        return connectState == LuPPCSSessionConnectState_connecting;
    }

    //停止所有接收和处理线程
    private void exitAllThread() {
        // Readers are only flagged and unreferenced; they end after their current PPCS_Read, and
        // clearing the fields lets startVideo and downloadDeviceFile start new ones.
        isReceiveData = false;
        mReceiveCmdRunable = null;
        mReceiveVideoRunable = null;
        mReceiveDownloadRunable = null;
        mReceiveAudioRunable = null;

        // exitThread only wakes the processor; it leaves because isReceiveData is now false.
        if (mProcReceiveCmdRunable != null) {
            mProcReceiveCmdRunable.exitThread();
            mProcReceiveCmdRunable = null;
        }
        if (mProcReceiveVideoRunable != null) {
            mProcReceiveVideoRunable.exitThread();
            mProcReceiveVideoRunable = null;
        }
        if (mProcReceiveDownloadRunable != null) {
            mProcReceiveDownloadRunable.exitThread();
            mProcReceiveDownloadRunable = null;
        }
        if (mProcReceiveAudioRunable != null) {
            mProcReceiveAudioRunable.exitThread();
            mProcReceiveAudioRunable = null;
        }
    }

    /**
     * Runs on the connect thread while it holds mSessionLock; a false return makes
     * LuConnectRunnable retry.
     */
    public boolean loginDevice() {
        LuLog.d(TAG, "will login with session " + sessionID);
        if (sessionID < 0)            //对话无效
        {
            return false;
        }

        int state = LuDeviceStateCenter.LuDeviceState_online;
        boolean ret = false;
        // Cleared first so a failed attempt never leaves an earlier success in place.
        isLogined = false;

        JSONObject cmdJson = new JSONObject();
        //写入参数
        try {
            cmdJson.put("cmd", "LoginDev");
            cmdJson.put("pwd", mPwd);

            // Blocks up to two seconds for a reply carried by the command reader thread, which
            // must already be running.
            JSONObject retJson = sendUserData(cmdJson, true);

            // A missing reply or one for another command counts as a failed attempt and is retried
            // by the caller.
            if (retJson == null || !retJson.getString("cmd").equals("LoginDev")) {
                LuLog.d(TAG, "login with session " + sessionID + " failed with retjson: " + retJson);
                return false;
            }

            //获取结果
            int result = retJson.getInt("result");

            //结果是-1时视为有密码,否则看haspwd字段
            int haspwdInt = (result == -1) ? 1 : (retJson.has("haspwd") ? retJson.getInt("haspwd") : 0);

            // connectNum is required: a reply without it throws, skips isLogined, and the catch
            // returns true, which ends the retries and lets connectDevice report failure.
            curConnectNum = retJson.getInt("connectNum");

            if(retJson.has("MaxConnectNum"))
            {
                maxConnectNum = retJson.getInt("MaxConnectNum");
            }

            if(retJson.has("phoneNum"))
            {
                phoneNum = retJson.getString("phoneNum");
            }

            isLogined = true;
            // Example: result -1 and no haspwd field gives hasPwd true; result 0 and haspwd 0
            // gives false.
            hasPwd = (haspwdInt == 1);
            LuLog.d(TAG, "是否有密码 " + hasPwd);

            // States sent to LuDeviceStateCenter: online when logged in, pwd_error when a password
            // is needed or wrong. A result of -1 forces hasPwd true, so this branch is always taken for -1.
            if (hasPwd && result == -1) {
                state = LuDeviceStateCenter.LuDeviceState_pwd_error;
                ret = true;
            } else if (hasPwd && result == -2) { //密码错误

                // The handle is captured before sessionID is cleared, and the close runs on its
                // own thread.
                final int tmpSessionid = sessionID;
                Thread thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        PPCS_APIs.PPCS_Close(tmpSessionid);    //另起线程关闭session
                    }
                });
                thread.start();
                // With sessionID now -1 the retry loop stops and connectDevice takes the failure
                // path with the pwd_error state kept; -2 counts as a wrong password only when
                // haspwd was 1, otherwise it falls through to online.
                isLogined = false;
                hasPwd = false;
                sessionID = -1;
                state = LuDeviceStateCenter.LuDeviceState_pwd_error;    //密码错误
            } else {
                state = LuDeviceStateCenter.LuDeviceState_online;
                ret = true;
            }

            // Heartbeats are scheduled only after an online login, every 3000 ms.
            if (state == LuDeviceStateCenter.LuDeviceState_online) {
                startTimer(3000);
            }

            LuDeviceStateCenter.getInstance().updateState(state, mDevid);
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply ends the retry loop by returning true; isLogined then decides
            // success in connectDevice.
            ret = true;
        }

        return ret;
    }

    /**
     * Frames the JSON text with the session's timezone hours and writes it on the command channel.
     */
    private int sendData(String str) {
        LuLog.d(TAG, "sendData: " + str);

        byte[] sendBuf = LuPPCSParseTool.encodeJson(str, str.length(), timezone);

        // The write result is returned as is; a negative value makes waitWithResult return null
        // without waiting.
        int ret = PPCS_APIs.PPCS_Write(sessionID, (byte) YJP2PCnIdCmdData, sendBuf, sendBuf.length);

        return ret;
    }

    /**
     * The caller must already hold mOperateLock, since Object.wait throws
     * IllegalMonitorStateException otherwise; sendUserData calls it inside that lock.
     */
    public JSONObject waitWithResult(int sendss, int wTimeout) {
        // A failed write means no reply can come, so the pending command name is dropped and
        // nothing is awaited.
        if (sendss < 0) {
            mWaitCmd = null;
            return null;
        }

        mWaitRetJson = null;
        try {
            // Timeout is in seconds: 2 waits 2000 ms, while 0 calls wait(0), which waits until
            // notified; the wait releases the lock so handleCmdData can deliver the reply.
            mOperateLock.wait(wTimeout * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Cleared on every exit so a late reply is broadcast rather than matched.
        mWaitCmd = null;

        // Still null after a timeout, an interrupt, or a wakeup from an exiting command reader.
        if (mWaitRetJson == null) {
            return null;
        } else {
            JSONObject strretjson = null;
            try {
                // Round-trip through text so the caller receives its own object, separate from
                // mWaitRetJson.
                strretjson = new JSONObject(mWaitRetJson.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return strretjson;
        }
    }

    public JSONObject sendUserData(JSONObject userJson, boolean bNeedReceiver, int wTimeout) throws JSONException {
        // Without a session nothing is sent and null is returned.
        if (sessionID >= 0) {
            if (userJson == null || !userJson.has("cmd")) {
                return null;
            }

            // Holding the lock across send and wait lets only one synchronous command run at a
            // time; callers block here behind it.
            synchronized (mOperateLock) {

                // The session password is added only when the caller did not supply one, so
                // checkDevicePwd can test a different password.
                if (!userJson.has("pwd")) {
                    userJson.put("pwd", mPwd);
                }

                int sendss = sendData(userJson.toString());
                if (bNeedReceiver) {
                    // The reply is matched by its cmd name alone.
                    mWaitCmd = userJson.getString("cmd");
                    return waitWithResult(sendss, wTimeout);
                } else {
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Default wait of two seconds.
     */
    public JSONObject sendUserData(JSONObject userJson, boolean bNeedReceiver) throws JSONException {
        return sendUserData(userJson, bNeedReceiver, 2);
    }

    /**
     * Fire-and-forget variant: no lock, no wait; returns the write result, or -1 when there is no
     * session, no cmd or the pwd cannot be added.
     */
    public int sendUserData(JSONObject userJson) {
        if (sessionID >= 0) {
            if (userJson == null || !userJson.has("cmd")) {
                return -1;
            }

            if (!userJson.has("pwd")) {
                try {
                    userJson.put("pwd", mPwd);
                } catch (JSONException e) {
                    e.printStackTrace();
                    return -1;
                }
            }

            return sendData(userJson.toString());
        }

        return -1;
    }

    public void sendHeartBeat() {

        JSONObject heartbeat = new JSONObject();
        try {
            heartbeat.put("cmd", "CheckHeartBeat");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent without waiting, so the device's reply reaches handleCmdData unmatched and is
        // broadcast.
        sendUserData(heartbeat);
    }

    //////设备返回pwd验证 -1失败 0密码错误 1成功
    int checkDevicePwd(String pwd)       {
        // Sends LoginDev with the candidate password without changing mPwd, hasPwd or the login
        // state.
        LuLog.d(TAG, "check pwd valid by cmd LoginDev with pwd " + pwd);
        if (sessionID < 0) {
            return -1;
        }

        JSONObject cmdJson = new JSONObject();

        try {
            cmdJson.put("cmd", "LoginDev");
            cmdJson.put("pwd", pwd);

            JSONObject retJson = sendUserData(cmdJson, true);

            if (retJson != null && retJson.getString("cmd").equals("LoginDev")) {
                int result = retJson.getInt("result");
                // Only result 0 counts as valid: 0 gives 1, while -2 or any other result gives 0.
                return result == 0 ? 1 : 0;
            } else {
                LuLog.d(TAG, "checkDevicePwd with session " + sessionID + " failed with retjson: " + retJson);
                return -1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return -1;
        }
    }

    //////更新设备密码 0成功 其它失败
    int configDevicePwd(String pwd) {
        // -2 stands for no session, no matching reply or a parse error; other values are the
        // device's result code.
        if (sessionID < 0) {
            return -2;
        }

        JSONObject cmdJson = new JSONObject();
        try {
            cmdJson.put("cmd", "ModifyPwd");
            // The current password is sent only when the device reported having one; otherwise an
            // empty string.
            cmdJson.put("pwd", hasPwd ? mPwd : "");
            cmdJson.put("newpwd", pwd);

            JSONObject retJson = sendUserData(cmdJson, true);

            if (retJson != null && retJson.getString("cmd").equals("ModifyPwd")) {
                int result = retJson.getInt("result");
                // After success the device is known to have a password even if it had none before.
                if (result == 0) {        //更新设备密码成功
                    hasPwd = true;
                }

                return result;
            } else {
                return -2;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return -2;
        }
    }

    //打开视频
    public void startVideo() {

        //清空数据解析tool中的缓存
        LuPPCSParseTool.clearMediaCache(mDevid);

        // A reader binds to the session handle current at construction and exits at once when
        // isReceiveData is false.
        if (mReceiveVideoRunable == null) {
            mReceiveVideoRunable = new LuReceiveDataRunnable(this, g_threadType_video);
            new Thread(mReceiveVideoRunable).start();
        }

        if (mReceiveAudioRunable == null) {
            mReceiveAudioRunable = new LuReceiveDataRunnable(this, g_threadType_audio);
            new Thread(mReceiveAudioRunable).start();
        }

        // Set before the request is sent so the first frames are not dropped.
        isOpenedVideo = true;
        doStartVideo(true);
    }

    //关闭视频
    public void stopVideo() {
        // Only the flag and the request change; the video and audio readers keep running and
        // frames are dropped in handleVideoData.
        isOpenedVideo = false;
        doStartVideo(false);
    }

    //获取视频数据
    private void doStartVideo(boolean bShow) {
        JSONObject userJson = new JSONObject();

        //获取ID
        int userIDAsInt = (int)(Math.random() * 100 + 1);

        try {
            userJson.put("cmd", "OpenVideo");
            userJson.put("pwd", mPwd);
            userJson.put("state", bShow ? 1 : 0);
            // userid is drawn in 1 to 100: Math.random() * 100 lies in [0, 100), plus 1 and
            // truncated.
            userJson.put("userid", userIDAsInt);
            // Waits up to one second for the OpenVideo reply and ignores whatever comes back.
            sendUserData(userJson, true, 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //更新固件
    public void updateFirmware() {

        JSONObject userJson = new JSONObject();

        try {
            userJson.put("cmd", "Device");
            userJson.put("subcmd", "UpdateFirmware");
            userJson.put("oprate", 1);
            userJson.put("pwd", mPwd);

            // Sent without waiting; any reply is broadcast through handleCmdData.
            sendUserData(userJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //// 按文件类型分页读取文件列表：文件类型，页面，每页数量
    public void readDeviceFileWithType(int file_type, int page)
    {

        JSONObject userJson = new JSONObject();

        try {
            userJson.put("cmd", "GetFileList");
            userJson.put("pwd", mPwd);
            userJson.put("type", file_type);
            userJson.put("page", page);
            // Sent without waiting, so the file list reply is broadcast by handleCmdData rather
            // than returned.
            userJson.put("count", g_maxFileCountEveryPage);

            sendUserData(userJson);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    //// 操作： 删除；移动
    public JSONObject operateDeviceFiles(JSONArray anArray, int oper_id) {
        JSONObject ret = null;

        JSONObject userJson = new JSONObject();

        try {
            userJson.put("cmd", "FileOperate");
            userJson.put("pwd", mPwd);
            userJson.put("state", oper_id);
            userJson.put("files", anArray);

            // Waits up to three seconds; null on timeout, no session or a JSON error.
            ret = sendUserData(userJson, true, 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return ret;
    }

    //// filename ; userId ;pos ;state ()
    public JSONObject downloadDeviceFile(String filename, int userid, long pos, boolean bNeedReceiver, int filetype) {
        JSONObject ret = null;
        JSONObject userJson = new JSONObject();

        try {
            //填充json内容
            userJson.put("cmd", "DownloadFile");
            userJson.put("pwd", mPwd);
            userJson.put("userid", userid);
            // State 1 when a reply is awaited, 2 otherwise; the reply is awaited either way below.
            userJson.put("state", bNeedReceiver ? 1 : 2);
            userJson.put("pos", pos);
            userJson.put("filename", filename);
            userJson.put("file_type", filetype);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // The download reader is started before the request so data sent right after the reply is
        // read.
        if (mReceiveDownloadRunable == null) {
            mReceiveDownloadRunable = new LuReceiveDataRunnable(this, g_threadType_download);
            new Thread(mReceiveDownloadRunable).start();
        }

        try {
            // Waits up to three seconds whatever bNeedReceiver is.
            ret = sendUserData(userJson, true, 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /////解码出来的json数据
    @Override
    public void handleCmdData(String pevID, byte[] pbuffer) {
        // Takes the same lock as sendUserData; it can enter only while no command holds it or
        // while one is waiting, because wait releases it.
        synchronized (mOperateLock) {
            // Decoded with the platform default charset.
            String str = new String(pbuffer);

            String command = null;
            JSONObject json = null;

            try {
                //解析字符串
                json = new JSONObject(str);
                command = json.getString("cmd");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //设备返回命令是对应同步命令，则唤醒对应的处理线程
            if (mWaitCmd != null && mWaitCmd.equals(command)) {

                // Cleared here so a second reply with the same cmd name is broadcast rather than
                // overwriting the first.
                mWaitCmd = null;
                mWaitRetJson = json;

                //唤醒设置线程
                mOperateLock.notify();
                //若不相同则发广播给UI进行处理
            } else {
                // Device info is cached only when it arrives unsolicited.
                if ("GetDevInfo".equals(command)) {    //设备信息到来了
                    mDevinfoJson = json;
                }

                // Every unmatched reply goes to receivers of this action inside the app's own
                // package, with the device id and raw JSON text as extras.
                Intent intent = new Intent();
                intent.setAction("g_controlResultNotification");
                intent.setPackage(m_context.getPackageName());
                intent.putExtra("devid", pevID);
                intent.putExtra("userinfo", str);
                m_context.sendBroadcast(intent);
            }
        }
    }

    ////收视频数据
    @Override
    public void handleVideoData(String peersID, int build, byte[] idata, int len, int videoWidth, int videoHeight, long frameNo, int keyFrame, long timestamp, long cameraInfo, float[] gpsInfo) {
        // A null peersID throws here; frames for another id, after destroySession or while video
        // is closed are dropped.
        if (!isDestroyed && isOpenedVideo && peersID.equals(mDevid)) {
            if (mInterface != null) {
                mInterface.handleVideoData(peersID, build, idata, len, videoWidth, videoHeight, frameNo, keyFrame, timestamp, cameraInfo, gpsInfo);
            }
        }
    }

    ///收语音数据
    @Override
    public void handleAudioData(String peersID, byte[] idata, int dwLen, int type) {
        // Forwarded without the destroyed or video-open checks applied to video.
        if (mInterface != null) {
            mInterface.handleAudioData(peersID, idata, dwLen, type);
        }
    }

    //收文件数据
    @Override
    public void handleDownloadData(String peerID, byte[] data, int len, int pakNum, int userid) {
        // Forwarded without checking isDestroyed.
        if (mInterface != null) {
            mInterface.handleDownloadData(peerID, data, len, pakNum, userid);
        }
    }

    //定时器timer
    public void startTimer(int interval) {
        // The interval is ignored while a timer already exists; only stopTimer allows a new one.
        if (mHeartTimer == null) {
            mHeartTimer = new LuLooperTimer(interval, new LuLooperTimer.LuLooperTimerInterface() {
                @Override
                public void timerAction() {
                    // The flag is read on every tick, so changing needHeartbeat takes effect
                    // without restarting the timer.
                    if (needHeartbeat) {
                        sendHeartBeat();
                    }
                }
            });
            mHeartTimer.start();
        }
    }

    //stop定时器
    public void stopTimer() {
        // Clearing the field lets the next online login start a fresh timer.
        if (mHeartTimer != null) {
            mHeartTimer.exit();
            mHeartTimer = null;
        }
    }

    ///接收数据线程
    public class LuReceiveDataRunnable implements Runnable {
        /**
         * One of the g_threadType codes; it chooses the channel, the processor queue and the field
         * cleared on exit.
         */
        private int type = 0;
        private LuPPCSSession sessionClass = null;
        /**
         * Snapshot of the session handle at construction; the reader keeps using it even if the
         * session changes.
         */
        private int sessionID = -1;
        /**
         * Stays at channel 1 for a type code the constructor does not recognize.
         */
        private byte channel = 1;

        /**
         * One 256 KiB (262144-byte) buffer reused on every read, which is why each packet is
         * copied before queueing.
         */
        int maxReadSize = 256 * 1024;
        byte[] pReadBuffer = new byte[maxReadSize];//读取数据的缓冲区
        int[] readSize = new int[1];

        long mLastTime = System.currentTimeMillis();

        public LuReceiveDataRunnable(LuPPCSSession _sessionClass, int _type) {
            type = _type;
            sessionClass = _sessionClass;
            sessionID = sessionClass.sessionID;

            if (_type == g_threadType_cmd) {
                channel = YJP2PCnIdCmdData;
            } else if (_type == g_threadType_video) {
                channel = YJP2PCnIdStreamData;
            } else if (_type == g_threadType_audio) {
                channel = YJP2PCnIdAudioData;
            } else if (_type == g_threadType_download) {
                channel = YJP2PCnIdDownload;
            }
        }

        @Override
        public void run() {
            // Thread types other than cmd and video are both logged as "download".
            LuLog.d(TAG, sessionID + " will start LuReceiveDataRunnable " + (type == g_threadType_cmd ? "cmd" : (type == g_threadType_video ? "video" : "download")));

            int ret = 0;

            while (isReceiveData) {
                // Reset before each read because PPCS_Read writes the received length back into
                // readSize[0].
                readSize[0] = maxReadSize;

                //从P2P缓冲区读取一包数据
                ret = PPCS_APIs.PPCS_Read(sessionID, channel, pReadBuffer, readSize, 10);

                int readLen = readSize[0];

                // 0 and -3 (time out) both keep the loop going, and data is queued only when bytes
                // arrived; any other code ends the reader.
                if (ret == 0 || ret == -3) {
                    if (readLen > 0) {
                        if (type == g_threadType_cmd) {
                            LuLog.d(TAG, String.format(Locale.ENGLISH, "(%d)收到控制流数据: %d 字节 %d", sessionID, readLen, ret));

                            // The processor for this channel starts on the first non-empty packet.
                            if (mProcReceiveCmdRunable == null) {
                                mProcReceiveCmdRunable = new LuProcReceivedDataRunable(sessionClass, type);
                                new Thread(mProcReceiveCmdRunable).start();
                            }

                            if (mProcReceiveCmdRunable != null) {
                                // Exact-length copy so the next read cannot overwrite queued data.
                                byte[] data = new byte[readLen];
                                System.arraycopy(pReadBuffer, 0, data, 0, readLen);

                                mProcReceiveCmdRunable.pushData(data);
                            }
                        } else if (type == g_threadType_video) {
                            if (mProcReceiveVideoRunable == null) {
                                mProcReceiveVideoRunable = new LuProcReceivedDataRunable(sessionClass, type);
                                new Thread(mProcReceiveVideoRunable).start();
                            }

                            if (mProcReceiveVideoRunable != null) {
                                byte[] data = new byte[readLen];
                                System.arraycopy(pReadBuffer, 0, data, 0, readLen);

                                mProcReceiveVideoRunable.pushData(data);
                            }
                        } else if (type == g_threadType_audio) {
                            if (mProcReceiveAudioRunable == null) {
                                mProcReceiveAudioRunable = new LuProcReceivedDataRunable(sessionClass, type);
                                new Thread(mProcReceiveAudioRunable).start();
                            }

                            if (mProcReceiveAudioRunable != null) {
                                byte[] data = new byte[readLen];
                                System.arraycopy(pReadBuffer, 0, data, 0, readLen);

                                mProcReceiveAudioRunable.pushData(data);
                            }
                        } else if (type == g_threadType_download) {
                            if (mProcReceiveDownloadRunable == null) {
                                mProcReceiveDownloadRunable = new LuProcReceivedDataRunable(sessionClass, type);
                                new Thread(mProcReceiveDownloadRunable).start();
                            }

                            if (mProcReceiveDownloadRunable != null) {
                                byte[] data = new byte[readLen];
                                System.arraycopy(pReadBuffer, 0, data, 0, readLen);

                                mProcReceiveDownloadRunable.pushData(data);
                            }
                        }
                    }
                } else {
                    LuLog.d(TAG, String.format(Locale.ENGLISH, "=== %d 接收控制流异常:[%d] %s ===", sessionID, ret, getP2PErrorCodeInfo(ret)));

                    // Clearing the shared flag stops every reader and processor of this session,
                    // not only this one.
                    isReceiveData = false;
                    break;
                }
            }

            // Wakes a sendUserData still waiting so it returns null now instead of at its timeout.
            synchronized (mOperateLock) {
                if (mWaitCmd != null) {
                    mOperateLock.notify();
                }
            }

            // Clearing its own field lets startVideo or downloadDeviceFile start a new reader
            // later.
            if (type == g_threadType_cmd) {
                mReceiveCmdRunable = null;
                LuLog.d(TAG, "did exit LuReceiveDataRunnable cmd");
            } else if (type == g_threadType_video) {
                mReceiveVideoRunable = null;
                LuLog.d(TAG, "did exit LuReceiveDataRunnable video");
            } else if (type == g_threadType_audio) {
                mReceiveAudioRunable = null;
                LuLog.d(TAG, "did exit LuReceiveDataRunnable audio");
            } else if (type == g_threadType_download) {
                mReceiveDownloadRunable = null;
                LuLog.d(TAG, "did exit LuReceiveDataRunnable download");
            }

            // Only the end of the command reader tears down the whole session; other readers just
            // stop.
            if (type == g_threadType_cmd) {
                disConnect();
            }
        }
    }

    //处理接收到的p2p数据
    public class LuProcReceivedDataRunable implements Runnable {
        private int type = 0;
        private LuPPCSSession sessionClass = null;
        private int sessionID = -1;
        private byte channel = 1;

        /**
         * Unbounded FIFO filled by the reader and drained by run().
         */
        private LinkedList<byte[]> dataList = new LinkedList<byte[]>();        //数据链表
        private Object mDataLock = new Object();

        public LuProcReceivedDataRunable(LuPPCSSession _sessionClass, int _type) {
            type = _type;
            sessionClass = _sessionClass;
            sessionID = sessionClass.sessionID;

            if (_type == g_threadType_cmd) {
                channel = YJP2PCnIdCmdData;
            } else if (_type == g_threadType_video) {
                channel = YJP2PCnIdStreamData;
            } else if (_type == g_threadType_download) {
                channel = YJP2PCnIdDownload;
            }
        }

        public void pushData(byte[] byData) {
            // Packets arriving after a stop is requested are dropped.
            if (!isReceiveData) return;

            synchronized (mDataLock) {
                dataList.add(byData);
                // 唤醒进程
                mDataLock.notify();
            }
        }

        /**
         * Only wakes the thread; it exits because isReceiveData is already false when
         * exitAllThread calls this.
         */
        public void exitThread() {
            synchronized (mDataLock) {
                // 唤醒进程
                mDataLock.notify();
            }
        }

        @Override
        public void run() {
            // Audio processors are logged as "download".
            LuLog.d(TAG, sessionID + " will start LuProcReceivedDataRunable " + (type == g_threadType_cmd ? "cmd" : (type == g_threadType_video ? "video" : "download")));

            while (isReceiveData) {
                byte[] byData;
                synchronized (mDataLock) {
                    // Waits only when the queue is empty; pushData and exitThread notify.
                    if (dataList.size() == 0) {//链表里没数据时，等待
                        try {
                            mDataLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // After a wakeup with an empty queue or a stop request, continue re-tests the
                    // loop condition.
                    if (dataList.size() == 0 || !isReceiveData)
                    {
                        continue;
                    }

                    // poll removes the oldest packet, keeping arrival order.
                    byData = dataList.poll();//取链表表头数据并把表头数据删除
                }

                if (byData != null) {
                    if (type == g_threadType_cmd) {
                        // Decoders are keyed by this session's mDevid, which matches the id the
                        // constructor registered with LuPPCSParseTool.
                        LuPPCSParseTool.decodeCmdData(mDevid, byData, byData.length);
                    } else if (type == g_threadType_video) {
                        LuPPCSParseTool.decodeMediaData(mDevid, byData, byData.length);
                    } else if (type == g_threadType_audio) {
                        LuPPCSParseTool.decodeAudioData(mDevid, byData, byData.length);
                    } else if (type == g_threadType_download) {
                        LuPPCSParseTool.decodeDownloadData(mDevid, byData, byData.length);
                    }
                }
            }

            // Packets still queued when the thread stops are discarded.
            dataList.clear();

            // Clearing its field lets the reader create a new processor when data flows again.
            if (type == g_threadType_cmd) {
                mProcReceiveCmdRunable = null;
                LuLog.d(TAG, "did exit LuProcReceivedDataRunable cmd");
            } else if (type == g_threadType_video) {
                mProcReceiveVideoRunable = null;
                LuLog.d(TAG, "did exit LuProcReceivedDataRunable video");
            } else if (type == g_threadType_audio) {
                mProcReceiveAudioRunable = null;
                LuLog.d(TAG, "did exit LuProcReceivedDataRunable audio");
            } else if (type == g_threadType_download) {
                mProcReceiveDownloadRunable = null;
                LuLog.d(TAG, "did exit LuProcReceivedDataRunable download");
            }
        }
    }

    //连接线程
    public class LuConnectRunnable implements Runnable {
        /**
         * Connect flag from connectDevice: 63 for LAN search, otherwise 126.
         */
        private byte lanSearch = 0;
        private LuPPCSSession sessionClass = null;

        public LuConnectRunnable(byte _lanSearch, LuPPCSSession _sessionClass) {
            lanSearch = _lanSearch;
            sessionClass = _sessionClass;
        }

        @Override
        public void run() {
            LuLog.d(TAG, mDevid + " lansearch is " + lanSearch);

            //连接过程用的变量
            String devid = sessionClass.mDevid;

            // Times the connect call for the log lines below.
            long startTime = System.currentTimeMillis();
            int ss = LuPPCSConnect(devid, lanSearch);
            long timeInterval = System.currentTimeMillis() - startTime;

            //保存结果
            sessionClass.sessionIDList.add(ss);

            // A non-negative result is a session handle; its value is also recorded in
            // sessionIDList for connectDevice.
            if (ss >= 0) //成功时 ss = session ID
            {
                st_PPCS_Session st1 = new st_PPCS_Session();
                // PPCS_Check fills st1 and the details are logged only on success; st1 is read
                // again below for the work mode.
                if (PPCS_APIs.PPCS_Check(ss, st1) == 0) {
                    // 63 is labeled Lan regardless of mode; otherwise mode 0 is P2P and any other
                    // mode RLY.
                    String typeString = (lanSearch == 63) ? "Lan" : ((st1.getMode() == 0) ? "P2P" : "RLY");
                    LuLog.d(TAG, String.format(Locale.ENGLISH, "%s-----%s--bEnableLanSearch: %d, Session: %d, Time: %d ms, Remote Addr : %s:%d [Success]", devid, typeString, lanSearch, ss, timeInterval, st1.getRemoteIP(), st1.getRemotePort()));
                }

                // The lock is held through the whole login loop, so disConnect and connectDevice's
                // result check wait until it ends.
                synchronized (sessionClass.mSessionLock) {
                    //还没有有效的对话ID时保存本次连接
                    if (sessionClass.sessionID < 0) {
                        // Adopted only when no session exists; a surplus session goes to the else
                        // branch and is closed.
                        sessionClass.sessionID = ss;

                        //工作模式
                        if (st1.getMode() == 0) {
                            // Mode 0 means a direct P2P path; any other mode is recorded as relay.
                            sessionClass.workmode = LuDeviceWorkMode_p2p;
                        } else {
                            sessionClass.workmode = LuDeviceWorkMode_relay;
                        }

                        // Must be true before the reader starts, or its loop would end
                        // immediately.
                        isReceiveData = true;

                        //启动接收数据线程
                        mReceiveCmdRunable = new LuReceiveDataRunnable(sessionClass, g_threadType_cmd);
                        // The command reader has to be running before loginDevice, because the
                        // LoginDev reply arrives through it.
                        new Thread(mReceiveCmdRunable).start();

                        //设备登录,loginDevice会向设备下发消息,等待返回
                        int _loginCont = 3;
                        // At most three login attempts: after each failure _loginCont goes 3 -> 2
                        // -> 1 -> 0 and the loop breaks at 0; each attempt waits up to two seconds
                        // for a reply.
                        while (!loginDevice()) {
                            try {
                                Thread.sleep(20);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            LuLog.d(TAG, "try login device after 20ms");

                            // A wrong-password reply clears sessionID, so retrying stops at once.
                            if (sessionClass.sessionID < 0) {
                                break;
                            }

                            --_loginCont;

                            if (_loginCont <= 0) {
                                break;
                            }

                            // disConnect sets this flag, and the remaining attempts are then
                            // skipped.
                            if (sessionClass.bForceDisconnect) {
                                break;
                            }
                        }

                        //唤醒主线程阻塞
                        if (mLoginLatch != null) {
                            // Released after login ends, so connectDevice reads the final
                            // sessionID and isLogined.
                            mLoginLatch.countDown();
                        }
                    } else {
                        // A session is already held, so this extra connection is closed and the
                        // waiting caller is released.
                        PPCS_APIs.PPCS_Close(ss);
                        if (mLoginLatch != null) {
                            LuLog.d(TAG, mDevid + " wakeup connect result");
                            mLoginLatch.countDown();
                        }
                    }
                }
            } else {
                // Failure log labels by flag: 63 Lan, 32 P2P, anything else RLY.
                LuLog.d(TAG, String.format(Locale.ENGLISH, "%s--%s--bEnableLanSearch: %d - PPCS_Connect failed : %d. [%s], Time: %d ms", devid, (63 == lanSearch) ? "Lan" : (32 == lanSearch) ? "P2P" : "RLY", lanSearch, ss, getP2PErrorCodeInfo(ss), timeInterval));

                //如果是设备id是失效的
                if (ss == -4 || ss == -8) {
                    // Marks the id permanently invalid for this session, so later connectDevice
                    // calls return at once.
                    sessionClass.isInvalidID = true;
                    LuDeviceStateCenter.getInstance().updateState(LuDeviceStateCenter.LuDeviceState_invalid_id, devid);
                }

                //唤醒主线程阻塞
                if (mLoginLatch != null) {
                    LuLog.d(TAG, mDevid + " wakeup connect result 222");
                    // Released on failure too, so connectDevice never waits for a connect that
                    // will not succeed.
                    mLoginLatch.countDown();
                }
            }
        }
    }
}
