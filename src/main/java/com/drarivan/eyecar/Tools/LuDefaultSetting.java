/*
 * Stores app settings and per-device values in one private SharedPreferences file through pairs of
 * static getters and setters. Every accessor opens that same file from the given Context, so all
 * methods share one store and a value written by a setter is what the matching getter reads back.
 * Each setter calls commit, which writes synchronously before returning. Per-device values use a
 * key made by appending the device id to a fixed prefix. Wi-Fi passwords and aliases are each kept
 * as a single JSON object string, keyed by SSID or device id. The device list is stored as a
 * Base64-encoded JSON array of LuCameraModel objects.
 */
package com.drarivan.eyecar.Tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Base64;

import com.drarivan.eyecar.DataCenter.LuCameraModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no state of its own beyond constant keys, so every call reads the preference file afresh
 * and the methods can be called in any order.
 */
public class LuDefaultSetting {

	/**
	 * Log tag used by the LuLog.d calls in the lookup and language methods.
	 */
	private static final String TAG = "LuDefaultSetting";

	/**
	 * Name of the single preference file opened by every accessor; changing it makes all
	 * previously stored values unreachable.
	 */
	private static final String preferenceName = "APPPreference";

	/**
	 * Keys inside the preference file. Several act as prefixes: the per-device accessors append
	 * the device id, so the privacy value for device "A1" is stored under "g_isPrivacyKeyA1".
	 * Renaming a key leaves the value stored under the old name unread.
	 */
	private static final String g_isFirstLaunchKey = "g_isFirstLaunchKey";
	private static final String g_machineCodeKey = "g_machineCodeKey";
	private static final String g_configedWifiInfoKey = "g_configedWifiInfoKey";
	private static final String g_aliasInfoKey = "g_aliasInfoKey";
	private static final String g_ontopIndexKey = "g_ontopIndexKey";
	private static final String g_isPrivacyKey = "g_isPrivacyKey";
	private static final String g_subscribStateKey = "g_subscribStateKey";
	private static final String g_accountinfoKey = "g_accountinfoKey";
	private static final String g_loginAccountKey = "g_loginAccountKey";
	private static final String g_loginStateKey = "g_loginStateKey";
	private static final String g_serverRegionKey = "g_serverRegionKey";
	private static final String g_needShowPrivacyKey = "g_needShowPrivacyKey";
	private static final String g_ListenStateKey = "g_ListenStateKey";
	private static final String g_logcatStateKey = "g_logcatStateKey";
	/**
	 * Public, unlike most keys; g_wifiDevVersionKey is also the key used by the Wi-Fi version
	 * accessors below.
	 */
	public static final String g_rememberPwdKey = "g_rememberPwdKey";
	public static final String g_wifiDevVersionKey = "g_wifiDevVersionKey";
	private static final String g_needSyncLocalDeviceKey = "g_needSyncLocalDeviceKey";
	private static final String g_FCMTokenKey = "g_FCMTokenKey";
	private static final String g_4GPhoneNumInfoKey = "g_4GPhoneNumInfoKey";
	private static final String g_tipedDeviceKey = "g_tipedDeviceKey";
	private static final String g_userDeviceInfo = "g_userDeviceInfo";

	private static final String g_userdata1Key = "g_userdata1Key";
	private static final String g_userdata2Key = "g_userdata2Key";
	private static final String g_userdata3Key = "g_userdata3Key";
	private static final String g_addedDeviceKey = "g_addedDeviceKey";
	private static final String g_selectedDevidKey = "g_selectedDevidKey";
	private static final String g_LanguageKey = "g_LanguageKey";
	private static final String g_mosaicInfo = "g_mosaicInfo";

	/**
	 * The stored key text differs from the constant's name, so any code reading or writing this
	 * entry has to go through the constant.
	 */
	public static final String g_lastMediaTypePrefence = "g_lastMediaTypePrefence0830";

	/**
	 * Codes compared with Locale.getDefault().getLanguage() in getLanguageKey and getServerRegion.
	 * getLanguage returns a code without an underscore, so "zh_tr" can only be returned when it
	 * was stored through setLanguageKey.
	 */
	public static final String LuLanguageCode_chinese = "zh";
	public static final String LuLanguageCode_chinese_tr = "zh_tr";
	public static final String LuLanguageCode_english = "en";
	public static final String LuLanguageCode_german = "de";
	public static final String LuLanguageCode_french = "fr";
	public static final String LuLanguageCode_italian = "it";
	public static final String LuLanguageCode_spanish = "es";
	public static final String LuLanguageCode_russian = "ru";
	public static final String LuLanguageCode_greek = "el";
	public static final String LuLanguageCode_finnish = "fi";
	public static final String LuLanguageCode_danish = "da";
	public static final String LuLanguageCode_portuguese = "pt";
	public static final String LuLanguageCode_slovak = "sk";
	public static final String LuLanguageCode_swedish = "sv";
	public static final String LuLanguageCode_bulgarian = "bg";
	public static final String LuLanguageCode_czech = "cs";
	public static final String LuLanguageCode_polish = "pl";
	public static final String LuLanguageCode_hungarian = "hu";
	public static final String LuLanguageCode_croatian = "hr";

	/** 是不是第一次启动程序 */
	public static boolean isFirstLaunch(Context context) {
		// Defaults to true when the key has never been written, so every call after install or
		// data clear reports a first launch until setIsFirstLaunch(false) is stored.
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		boolean ret = preference.getBoolean(g_isFirstLaunchKey, true);
		return ret;
	}

	public static void setIsFirstLaunch(Context context, boolean isFirst) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putBoolean(g_isFirstLaunchKey, isFirst);
		// commit writes synchronously and returns whether the write succeeded; that result is
		// ignored here and in every other setter.
		editor.commit();
	}

	public static String getMachineCode(Context context) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		// Returns null, not an empty string, until setMachineCode has stored a value.
		String ret = preference.getString(g_machineCodeKey, null);
		return ret;
	}

	public static void setMachineCode(Context context, String machineCode) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(g_machineCodeKey, machineCode);
		editor.commit();
	}

	/**
	 * Looks the SSID up in the JSON object written by setPasswordToSSID. It returns "" in several
	 * cases: a null SSID, no stored map, an unknown SSID, or JSON that fails to parse. A caller
	 * cannot tell any of these apart from a stored empty password.
	 */
	public static String getPasswordBySSID(Context context, String ssid) {
		String password = "";
		if (ssid == null) {
			return "";
		}
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String infoString = preference.getString(g_configedWifiInfoKey, null);
		if (null != infoString) {
			try {
				JSONObject jsonObject = new JSONObject(infoString);
				if (jsonObject.has(ssid)) {
					password = jsonObject.getString(ssid);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Only the SSID is logged, not the password.
		LuLog.d(TAG, "ssid = " + ssid);
		return password;
	}

	/**
	 * Read-modify-write of the whole JSON map: the stored object is parsed, one SSID entry is
	 * added or replaced, and the full string is written back. A null SSID or password leaves the
	 * store unchanged.
	 */
	public static void setPasswordToSSID(Context context, String ssid, String password) {
		if (null == ssid || null == password) {
			return;
		}

		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		JSONObject jsonObject = null;
		String infoString = preference.getString(g_configedWifiInfoKey, null);
		if (null != infoString) {
			try {
				jsonObject = new JSONObject(infoString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			jsonObject = new JSONObject();
		}

		try {
			// put replaces any existing entry for the same SSID, so each SSID keeps at most one
			// password.
			jsonObject.put(ssid, password);

			Editor editor = preference.edit();
			editor.putString(g_configedWifiInfoKey, jsonObject.toString());
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same lookup as getPasswordBySSID, but against the alias map. A null devid, a missing entry
	 * or unparsable JSON all give "". Both the id and the resolved alias are logged.
	 */
	public static String getAliasForDevid(Context context, String devid) {
		String alias = "";
		if (devid == null) {
			return "";
		}
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String infoString = preference.getString(g_aliasInfoKey, null);
		if (null != infoString) {
			try {
				JSONObject jsonObject = new JSONObject(infoString);
				if (jsonObject.has(devid)) {
					alias = jsonObject.getString(devid);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		LuLog.d(TAG, "devid = " + devid + " alias = " + alias);
		return alias;
	}

	/**
	 * Same read-modify-write scheme as setPasswordToSSID, but on a separate JSON object under
	 * g_aliasInfoKey. An alias and a password therefore never overwrite each other, even when a
	 * device id equals an SSID.
	 */
	public static void setAliasForDevid(Context context, String devid, String alias) {
		if (null == devid || null == alias) {
			return;
		}

		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		JSONObject jsonObject = null;
		String infoString = preference.getString(g_aliasInfoKey, null);
		if (null != infoString) {
			try {
				jsonObject = new JSONObject(infoString);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			jsonObject = new JSONObject();
		}

		try {
			jsonObject.put(devid, alias);

			Editor editor = preference.edit();
			editor.putString(g_aliasInfoKey, jsonObject.toString());
			editor.commit();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The key is the prefix plus the device id; a device never set reads 0. A null devid is
	 * concatenated by Java as the text "null".
	 */
	public static int getOntopIndexForDevice(Context context, String devid) {
		int result = 0;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		result = preference.getInt(g_ontopIndexKey + devid, 0);
		return result;
	}

	/**
	 * Stores the index under the same prefix-plus-id key that getOntopIndexForDevice reads.
	 */
	public static void setOntopIndexForDevice(Context context, String devid, int index) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		if (null == devid) {
			editor.remove(g_ontopIndexKey + devid);
		} else {
			editor.putInt(g_ontopIndexKey + devid, index);
		}
		editor.commit();
	}

	/**
	 * Unset devices read as true here, unlike the subscribe and listen states, which default to
	 * false.
	 */
	public static boolean getPrivacyForDevice(Context context, String devid) {
		boolean result = true;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		result = preference.getBoolean(g_isPrivacyKey + devid, true);
		return result;
	}

	public static void setPrivacyForDevice(Context context, String devid, boolean isPrivacy) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		if (null == devid) {
			editor.remove(g_isPrivacyKey + devid);
		} else {
			editor.putBoolean(g_isPrivacyKey + devid, isPrivacy);
		}
		editor.commit();
	}

	/**
	 * Defaults to false for any device id never written by setSubscribStateForDevice.
	 */
	public static boolean getSubscribStateForDevice(Context context, String devid) {
		boolean result = false;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		result = preference.getBoolean(g_subscribStateKey + devid, false);
		return result;
	}

	/**
	 * The key is built without a null check, so a null devid stores under the prefix followed by
	 * "null".
	 */
	public static void setSubscribStateForDevice(Context context, String devid, boolean isSubscribed) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putBoolean(g_subscribStateKey + devid, isSubscribed);
		editor.commit();
	}

	public static void setNeedSyncLocalDevice(Context context, boolean isNeed) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putBoolean(g_needSyncLocalDeviceKey, isNeed);
		editor.commit();
	}

	public static boolean isNeedSyncLocalDevice(Context context) {
		return false;
	}

	/**
	 * Reads true until setNeedShowPrivacy(false) has been stored.
	 */
	public static boolean isNeedShowPrivacy(Context context) {
		boolean result = true;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		result = preference.getBoolean(g_needShowPrivacyKey, true);
		return result;
	}

	public static void setNeedShowPrivacy(Context context, boolean isNeed) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putBoolean(g_needShowPrivacyKey, isNeed);
		editor.commit();
	}

	/**
	 * Splits the string written by setAccountInfo on "_####_" into a map with "account" and, when
	 * present, "password". Returns null if nothing was stored. For example, "user1_####_pw1" gives
	 * account=user1 and password=pw1. String.split drops trailing empty pieces, so "user1_####_"
	 * (an empty password) gives only the account entry.
	 */
	public static Map<String, String> getAccountInfo(Context context) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String infoString = preference.getString(g_accountinfoKey, null);
		if (null != infoString) {
			String[] infos = infoString.split("_####_");
			Map<String, String> accountInfo = new HashMap<String, String>();

			if (infos.length > 0) {
				accountInfo.put("account", infos[0]);
			}

			if (infos.length > 1) {
				accountInfo.put("password", infos[1]);
			}

			return accountInfo;
		}

		return null;
	}

	/**
	 * Joins the two values with the separator that getAccountInfo splits on. String concatenation
	 * stores a null username or password as the text "null". A username containing the separator
	 * would shift the fields when read back.
	 */
	public static void setAccountInfo(Context context, String username, String password) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		String infoString = username + "_####_" + password;
		editor.putString(g_accountinfoKey, infoString);
		editor.commit();
	}

	/**
	 * Returns "" rather than null when no account has been stored.
	 */
	public static String getLastLoginAccount(Context context) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String accountString = preference.getString(g_loginAccountKey, "");

		return accountString;
	}

	public static void setLastLoginAccount(Context context, String account) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(g_loginAccountKey, account);
		editor.commit();
	}

	/**
	 * Returns 0 when no login state has been stored.
	 */
	public static int getLastLoginState(Context context) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		int result = preference.getInt(g_loginStateKey, 0);
		return result;
	}

	public static void setLastLoginState(Context context, int state) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putInt(g_loginStateKey, state);
		editor.commit();
	}

	/**
	 * Returns the stored region JSON. If nothing is stored or the stored text fails to parse, it
	 * builds a default from the system language, persists it and returns it. For example, language
	 * "zh" gives {country: China, code: 86}; language "fr" gives {country: America, code: 1}.
	 */
	public static JSONObject getServerRegion(Context context) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String infoString = preference.getString(g_serverRegionKey, null);
		if (null != infoString) {
			try {
				JSONObject infoJson = new JSONObject(infoString);
				return infoJson;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		JSONObject infoJson = null;
		try {
			infoJson = new JSONObject();

			// 默认语言环境为中文，则服务器选择中国，否则选择国际
			String string = Locale.getDefault().getLanguage();

			LuLog.d(TAG, "language is " + string);

			if (string.equals(LuLanguageCode_chinese)) {
				infoJson.put("country", "China");
				infoJson.put("code", "86");
			} else {
				infoJson.put("country", "America");
				infoJson.put("code", "1");
			}

			// Persisting the default here means later calls read the stored value, so the region
			// chosen first stays even if the system language changes.
			setServerRegion(context, infoJson);
		} catch (JSONException e) {
			e.printStackTrace();
			infoJson = null;
		}

		return infoJson;
	}

	/**
	 * A null argument removes the entry, so the next getServerRegion rebuilds and stores the
	 * language-based default.
	 */
	public static void setServerRegion(Context context, JSONObject serverRegionInfo) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		if (null != serverRegionInfo) {
			editor.putString(g_serverRegionKey, serverRegionInfo.toString());
		} else {
			editor.remove(g_serverRegionKey);
		}
		editor.commit();
	}

	/**
	 * With a null devid, the bare prefix is used as the key, which acts as one shared flag. The
	 * setter builds its key the same way, so the two calls stay paired for both null and non-null
	 * ids.
	 */
	public static boolean getListenStateForDevice(Context context, String devid) {
		boolean result = false;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String key = g_ListenStateKey;
		if (null != devid) {
			key += devid;
		}

		result = preference.getBoolean(key, false);
		return result;
	}

	public static void setListenStateForDevice(Context context, String devid, boolean isOpened) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String key = g_ListenStateKey;
		if (null != devid) {
			key += devid;
		}

		Editor editor = preference.edit();
		editor.putBoolean(key, isOpened);
		editor.commit();
	}

	/**
	 * LuLog.isEnableLogcat takes precedence over the stored flag: when it is false, this returns
	 * false even if openLogcat(true) was stored.
	 */
	public static boolean isOpenedLogcat(Context context) {
		if (!LuLog.isEnableLogcat) {
			return false;
		}

		boolean result = false;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		result = preference.getBoolean(g_logcatStateKey, false);
		return result;
	}

	/**
	 * Stores the flag whatever LuLog.isEnableLogcat is; the flag only takes effect through
	 * isOpenedLogcat.
	 */
	public static void openLogcat(Context context, boolean isOpen) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putBoolean(g_logcatStateKey, isOpen);
		editor.commit();
	}

	/**
	 * Reads any boolean key in the same file. The key must hold a boolean, because
	 * SharedPreferences throws ClassCastException when the stored value has another type.
	 */
	public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
		boolean result = false;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		result = preference.getBoolean(key, defaultValue);
		return result;
	}

	public static void setBooleanValue(Context context, String key, boolean value) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	/**
	 * Returns "" until a version has been stored.
	 */
	public static String getLastWiFiDeviceVersion(Context context) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String string = preference.getString(g_wifiDevVersionKey, "");
		return string;
	}
	public static void setLastWiFiDeviceVersion(Context context, String string) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(g_wifiDevVersionKey, string);
		editor.commit();
	}

	/**
	 * Returns null until a token has been stored, and again after setFCMToken(null) removes it.
	 */
	public static String FCMToken(Context context) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String FCMToken = preference.getString(g_FCMTokenKey, null);
		return FCMToken;
	}

	public static void setFCMToken(Context context, String FCMToken) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		if (null == FCMToken) {
			editor.remove(g_FCMTokenKey);
		} else {
			editor.putString(g_FCMTokenKey, FCMToken);
		}

		editor.commit();
	}

	/**
	 * Stores the code as given. The supported-code check in getLanguageKey runs only when nothing
	 * is stored, so any string written here is returned unchanged later.
	 */
	public static void setLanguageKey(Context context, String language) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putString(g_LanguageKey, language);
		editor.commit();
	}

	/**
	 * On the first call, takes the system language and keeps it if it is in the supported list,
	 * otherwise falls back to "en". It then persists the choice, so later calls return the stored
	 * code without looking at the locale. For example, system "de" is stored as "de", and system
	 * "ja" is stored as "en".
	 */
	public static String getLanguageKey(Context context) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String language = preference.getString(g_LanguageKey, null);
		if (null == language) {
			language = Locale.getDefault().getLanguage();

			List<String> languageCodes = new ArrayList<>();
			languageCodes.add(LuLanguageCode_english);
			languageCodes.add(LuLanguageCode_chinese);
			languageCodes.add(LuLanguageCode_chinese_tr);
			languageCodes.add(LuLanguageCode_german);
			languageCodes.add(LuLanguageCode_french);
			languageCodes.add(LuLanguageCode_italian);
			languageCodes.add(LuLanguageCode_spanish);
			languageCodes.add(LuLanguageCode_russian);
			languageCodes.add(LuLanguageCode_greek);
			languageCodes.add(LuLanguageCode_finnish);
			languageCodes.add(LuLanguageCode_danish);
			languageCodes.add(LuLanguageCode_portuguese);
			languageCodes.add(LuLanguageCode_slovak);
			languageCodes.add(LuLanguageCode_swedish);
			languageCodes.add(LuLanguageCode_bulgarian);
			languageCodes.add(LuLanguageCode_czech);
			languageCodes.add(LuLanguageCode_polish);
			languageCodes.add(LuLanguageCode_hungarian);
			languageCodes.add(LuLanguageCode_croatian);

			// contains is an exact, case-sensitive string match against the listed codes.
			if (!languageCodes.contains(language)) {
				language = LuLanguageCode_english;
			}
			// Writes the resolved code so that this fallback path runs at most once per stored
			// state.
			preference.edit().putString(g_LanguageKey, language).commit();
		}
		return language;
	}


	/**
	 * Returns "" for a null devid but null when a non-null device has no value, so callers have to
	 * handle both results.
	 */
	public static String getUserdata1(Context context, String devid) {
		if (null == devid) {
			return "";
		}
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String key = g_userdata1Key + devid;
		String userdata1 = preference.getString(key, null);
		return userdata1;
	}

	/**
	 * A null devid does nothing. A null value removes the key, so getUserdata1 returns null again
	 * for that device.
	 */
	public static void setUserdata1(Context context, String devid, String userdata1) {
		if (null == devid) {
			return;
		}
		String key = g_userdata1Key + devid;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		if (null == userdata1) {
			editor.remove(key);
		} else {
			editor.putString(key, userdata1);
		}
		editor.commit();
	}

	/**
	 * Same contract as getUserdata1, under its own prefix, so the three user data slots per device
	 * are independent.
	 */
	public static String getUserdata2(Context context, String devid) {
		if (null == devid) {
			return "";
		}
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String key = g_userdata2Key + devid;
		String userdata2 = preference.getString(key, null);
		return userdata2;
	}

	/**
	 * A null devid is ignored, and a null value clears the slot, as in setUserdata1.
	 */
	public static void setUserdata2(Context context, String devid, String userdata2) {
		if (null == devid) {
			return;
		}
		String key = g_userdata2Key + devid;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		if (null == userdata2) {
			editor.remove(key);
		} else {
			editor.putString(key, userdata2);
		}
		editor.commit();
	}

	/**
	 * "" for a null devid; null when the device has nothing stored in this slot.
	 */
	public static String getUserdata3(Context context, String devid) {
		if (null == devid) {
			return "";
		}
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String key = g_userdata3Key + devid;
		String userdata3 = preference.getString(key, null);
		return userdata3;
	}

	/**
	 * Clears the slot on a null value and ignores a null devid.
	 */
	public static void setUserdata3(Context context, String devid, String userdata3) {
		if (null == devid) {
			return;
		}
		String key = g_userdata3Key + devid;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		if (null == userdata3) {
			editor.remove(key);
		} else {
			editor.putString(key, userdata3);
		}
		editor.commit();
	}

	/**
	 * Follows the user data pattern: "" for a null devid and null when no number is stored for the
	 * device.
	 */
	public static String get4GPhoneNumWithDevid(Context context, String devid) {
		if (null == devid) {
			return "";
		}
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String key = g_4GPhoneNumInfoKey + devid;
		String phoneNum = preference.getString(key, null);
		return phoneNum;
	}

	/**
	 * A null phone number removes the device's entry; a null devid leaves the store untouched.
	 */
	public static void update4GPhoneNum(Context context, String devid, String phoneNum) {
		if (null == devid) {
			return;
		}
		String key = g_4GPhoneNumInfoKey + devid;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		if (null == phoneNum) {
			editor.remove(key);
		} else {
			editor.putString(key, phoneNum);
		}
		editor.commit();
	}

	/**
	 * Returns the stored set, or a new empty HashSet when none is stored, so the result is never
	 * null.
	 */
	public static Set<String> getTipedDevices(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Set<String> deviceSet = preferences.getStringSet(g_tipedDeviceKey, new HashSet<String>());
		return deviceSet;
	}

	/**
	 * A null set removes the key, so the next getTipedDevices returns an empty set.
	 */
	public static void setTipedDevices(Context context, Set<String> tipedDeviceSet) {
		SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		if (null == tipedDeviceSet) {
			editor.remove(g_tipedDeviceKey);
		} else {
			editor.putStringSet(g_tipedDeviceKey, tipedDeviceSet);
		}
		editor.commit();
	}

	/**
	 * Decodes the Base64 string written by setLocalDeviceInfo, parses it as a JSON array and
	 * builds one LuCameraModel per element, in array order. If nothing is stored, the result is an
	 * empty list rather than null. A JSON error stops the loop and returns the models built before
	 * it.
	 */
	public static List<LuCameraModel> getLocalDeviceInfo(Context context) {
		List<LuCameraModel> deviceList = new ArrayList<>();
		SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String deviceInfo = preferences.getString(g_userDeviceInfo, null);
		if (null != deviceInfo) {
			// Uses the platform default charset, matching the getBytes call in setLocalDeviceInfo.
			deviceInfo = new String(Base64.decode(deviceInfo, Base64.DEFAULT));

			try {
				JSONArray jsonArray = new JSONArray(deviceInfo);
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					LuCameraModel deviceModel = new LuCameraModel(context, jsonObject);
					deviceList.add(deviceModel);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return deviceList;
	}

	/**
	 * Replaces the whole stored list: each model is serialised by toJsonObject, and the array is
	 * Base64-encoded and written. An empty list stores an empty array, which getLocalDeviceInfo
	 * reads back as an empty list.
	 */
	public static void setLocalDeviceInfo(Context context, List<LuCameraModel> deviceList) {
		JSONArray jsonArray = new JSONArray();
		Iterator<LuCameraModel> iterator = deviceList.iterator();
		while (iterator.hasNext()) {
			LuCameraModel deviceModel = iterator.next();
			JSONObject jsonObject = deviceModel.toJsonObject(context);
			jsonArray.put(jsonObject);
		}

		SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		// Base64.DEFAULT inserts line breaks into long output; Base64.decode in getLocalDeviceInfo
		// accepts them.
		editor.putString(g_userDeviceInfo, Base64.encodeToString(jsonArray.toString().getBytes(), Base64.DEFAULT));
		editor.commit();
	}

	/**
	 * Returns null when no device is selected or after updateSelectedDevid(null).
	 */
	public static String selectedDevid(Context context) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String key = g_selectedDevidKey;
		String userdata3 = preference.getString(key, null);
		return userdata3;
	}

	public static void updateSelectedDevid(Context context, String selectedDevid) {
		String key = g_selectedDevidKey;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		if (null == selectedDevid) {
			editor.remove(key);
		} else {
			editor.putString(key, selectedDevid);
		}
		editor.commit();
	}
	/**
	 * Returns the stored set, or a new empty set when none has been stored.
	 */
	public static Set<String> getAddedDevices(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Set<String> deviceSet = preferences.getStringSet(g_addedDeviceKey, new HashSet<String>());
		return deviceSet;
	}

	/**
	 * A null set removes the key, so getAddedDevices then returns an empty set.
	 */
	public static void setAddedDevices(Context context, Set<String> addedDeviceSet) {
		SharedPreferences preferences = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preferences.edit();
		if (null == addedDeviceSet) {
			editor.remove(g_addedDeviceKey);
		} else {
			editor.putStringSet(g_addedDeviceKey, addedDeviceSet);
		}
		editor.commit();
	}
	/**
	 * Defaults to "" for a missing key, unlike the named string getters above, which default to
	 * null.
	 */
	public static String getStringForKey(Context context, final String key) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		String value = preference.getString(key, "");
		return value;
	}

	/**
	 * The arguments come as value and then key, the reverse of getStringForKey. A null value
	 * removes the key instead of storing it.
	 */
	public static void setStringForKey(Context context, String value, String forKey) {
		String key = forKey;
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		if (null == value) {
			editor.remove(key);
		} else {
			editor.putString(key, value);
		}
		editor.commit();
	}

	/**
	 * The caller supplies the value returned when the key is missing. The key must hold an int, or
	 * SharedPreferences throws ClassCastException.
	 */
	public static int getIntForKey(Context context, final String key, int defaultIntValueIfNeed) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		int value = preference.getInt(key, defaultIntValueIfNeed);
		return value;
	}

	public static void setIntForKey(Context context, final String key, int intVal) {
		SharedPreferences preference = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
		Editor editor = preference.edit();
		editor.putInt(key, intVal);
		editor.commit();
	}
}
