/*
 * Keeps the last reported connection state of each device ID in one shared map and announces every
 * update with a broadcast carrying the device ID and a changed flag. initDeviceStateCenter must be
 * called with a Context before updateState, because the broadcast is sent through it. The query
 * methods treat an unknown ID as offline.
 */
package com.drarivan.eyecar.DataCenter;

import android.content.Context;
import android.content.Intent;

import com.drarivan.eyecar.Tools.LuLog;

import java.util.HashMap;
import java.util.Map;

public class LuDeviceStateCenter {

    public static final int LuDeviceState_offline = 0;
    public static final int LuDeviceState_online = 1;
    public static final int LuDeviceState_pwd_error = 2;
    public static final int LuDeviceState_invalid_id = 3;
    public static final int LuDeviceState_connect_over = 4;
    public static final int LuDeviceState_connecting = 5;

    public static final String g_LuDeviceStateUpdateIntentAction = "LuDeviceStateUpdateIntentAction";//广播的Action

    private final static LuDeviceStateCenter g_devStateCenter = new LuDeviceStateCenter();

    public static LuDeviceStateCenter getInstance() {
        return g_devStateCenter;
    }
    private static final String TAG = "LuDeviceStateCenter";

    /**
     * Read and written only while holding m_Lock, so updates and queries from different threads do
     * not interleave.
     */
    private Map<String, Integer> stateByDevIDDictM = new HashMap<String, Integer>();
    private Object m_Lock = new Object();

    Context m_context = null;

    public void initDeviceStateCenter(Context context) {
        m_context = context;
    }

    /**
     * Broadcasts on every call. For online, password error and connect-over, changed is always
     * true even when the state repeats; for other states it is true only if the state differs. An
     * unknown ID counts as previously offline, so a first offline report gives changed false.
     */
    public void updateState(int newState, String devid) {
        LuLog.d(TAG, devid + " update state " + newState);
        synchronized (m_Lock) {
            int oldState = LuDeviceState_offline;
            if (stateByDevIDDictM.containsKey(devid)) {
                oldState = stateByDevIDDictM.get(devid);
            }
            stateByDevIDDictM.put(devid, newState);

            if (newState == LuDeviceState_online || newState == LuDeviceState_pwd_error || newState == LuDeviceState_connect_over) {
                Intent intent = new Intent();//创建Intent对象
                intent.setAction(g_LuDeviceStateUpdateIntentAction);//设置Intent action属性
                intent.putExtra("devid", devid);
                intent.putExtra("changed", true);
                m_context.sendBroadcast(intent);//发送广播
            } else {
                Intent intent = new Intent();//创建Intent对象
                intent.setAction(g_LuDeviceStateUpdateIntentAction);//设置Intent action属性
                intent.putExtra("devid", devid);
                intent.putExtra("changed", (oldState != newState));
                m_context.sendBroadcast(intent);//发送广播
            }
        }
    }

    public boolean isOnlineForDevID(String devID) {
        int nState = LuDeviceStateCenter.LuDeviceState_offline;
        synchronized (m_Lock) {
            if (stateByDevIDDictM.containsKey(devID))
                nState = stateByDevIDDictM.get(devID);
            LuLog.d(TAG, "stateByDevIDDictM " + stateByDevIDDictM);
        }

        // A password error also counts as online here; connecting and connect-over do not.
        if (nState == LuDeviceStateCenter.LuDeviceState_online || nState == LuDeviceStateCenter.LuDeviceState_pwd_error)
            return true;

        return false;
    }

    public int stateForDevID(String devID)
    {
        synchronized (m_Lock) {
            if (stateByDevIDDictM.containsKey(devID))
               return stateByDevIDDictM.get(devID);
            else
                return LuDeviceState_offline;
        }
    }
}
