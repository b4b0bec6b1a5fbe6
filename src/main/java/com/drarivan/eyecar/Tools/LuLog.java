/*
 * Wraps android.util.Log behind one switch: each of the v, d, i, w and e methods, with or without
 * a Throwable, writes only when isLogcatMode is true. When it does write, it always goes through
 * Log.e, so every message shows at error priority whichever method was called. When the switch is
 * off nothing is written and 0 is returned.
 */
package com.drarivan.eyecar.Tools;

import android.util.Log;

public class LuLog {
    /**
     * A static boolean that starts false, so nothing is logged until some code sets it to true.
     */
    public static boolean isLogcatMode;
    public static boolean isEnableLogcat;
    public static String logpath;

    /**
     * Returns whatever Log.e returns when logging is on, otherwise 0; every overload below follows
     * the same rule.
     */
    public static int v(String tag, String msg) {
        if(isLogcatMode){
            return Log.e(tag,msg);
        }else
            return 0;
    }
    public static int v(String tag, String msg, Throwable tr) {
        if(isLogcatMode ){
            return Log.e(tag,msg, tr);
        }else {
            return 0;
        }
    }
    public static int d(String tag, String msg) {
        if(isLogcatMode){
            return Log.e(tag,msg);
        }else {
            return 0;
        }
    }

    public static int d(String tag, String msg, Throwable tr) {
        if(isLogcatMode){
            return Log.e(tag,msg, tr);
        }else {
            return 0;
        }
    }

    public static int i(String tag, String msg) {
        if(isLogcatMode){
            return Log.e(tag,msg);
        }else {
            return 0;
        }
    }

    public static int i(String tag, String msg, Throwable tr) {
        if(isLogcatMode){
            return Log.e(tag,msg, tr);
        }else {
            return 0;
        }
    }

    public static int w(String tag, String msg) {
        if(isLogcatMode){
            return Log.e(tag,msg);
        }else {
            return 0;
        }
    }

    public static int w(String tag, String msg, Throwable tr) {
        if(isLogcatMode){
            return Log.e(tag,msg, tr);
        }else {
            return 0;
        }
    }

    public static int e(String tag, String msg) {
        if(isLogcatMode){
            return Log.e(tag, msg);
        }else {
            return 0;
        }
    }

    public static int e(String tag, String msg, Throwable tr){
        if(isLogcatMode)
        {
            return Log.e(tag, msg,tr);
        }else {
            return 0;
        }
    }
}
