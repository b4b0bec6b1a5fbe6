/*
 * Gathers static helpers used across the screens, keeping no state besides the mutable
 * g_current_oem. The dialog helpers build and show LuCustomAlertDialog or BottomSheetDialog
 * instances. The share helpers turn file paths into FileProvider URIs and start a chooser, and
 * saveFileToDCIMCamera copies a file into the MediaStore. The formatting helpers render sizes and
 * addresses as English-locale strings, and languageContext returns a new context for the saved
 * language.
 */
package com.drarivan.eyecar.Tools;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.drarivan.eyecar.View.Dialog.LuCustomAlertDialog;
import com.drarivan.eyecar.View.LuDialogInterface;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Helpers shared by the screens: the OEM of this build, dialogs, navigation, sharing, files and
 * formatting.
 */
public class LuUtils {
    /**
     * OEM codes; g_current_oem holds one of them, starts as g_oem_eyecar and may be reassigned by
     * any code.
     */
    public static final int g_oem_eyecar = 0;
    public static final int g_oem_aispcam = 1;
    public static final int g_oem_evocam = 2;
    public static final int g_oem_suntekcam = 3;
    public static int g_current_oem = g_oem_eyecar;

    /**
     * A null bundle starts the activity with no extras.
     */
    public static void gotoActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        context.startActivity(intent);
    }

    public static void showConfirmDialog(Context context, String title, String detail, LuDialogInterface dialogInterface) {
        new LuCustomAlertDialog.Builder(context, title, detail, dialogInterface).create().show();
    }

    public static void showConfirmDialog(Context context, String title, String detail, String cancel, String confirm, LuDialogInterface dialogInterface) {
        new LuCustomAlertDialog.Builder(context, title, detail, cancel, confirm, dialogInterface).create().show();
    }

    public static void showOnlyOKDialog(Context context, String title, String detail, LuDialogInterface dialogInterface) {
        // Uses the builder form that takes one button label, filled with the lu_ok string.
        new LuCustomAlertDialog.Builder(context, title, detail, context.getString(com.drarivan.eyecar.R.string.lu_ok), dialogInterface).create().show();
    }

    /** Shows a bottom sheet with the layout. */
    public static BottomSheetDialog onCreateBottomDialog(Context context, int layout, boolean cancelable) {
        // The sheet is already shown on return, so callers reach its views through the returned
        // dialog; cancelable covers both the back key and taps outside.
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        dialog.setContentView(layout);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return dialog;
    }

    public static boolean lacksPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED;
    }

    /** The phone's address on the Wi-Fi it is joined to, as a dotted string. */
    public static String getLocalIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Null when the Wi-Fi service or its connection info is unavailable.
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) {
            return null;
        }
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        // The int keeps the first octet in its lowest byte, so 0x0101A8C0 prints as 192.168.1.1.
        return String.format(Locale.ENGLISH, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    public static void gotoWebUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // NEW_TASK lets a non-activity context, such as the application one, start the browser.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Uri getFileUriForPath(Context context, String path) {
        // The authority is the package name plus ".fileprovider"; a FileProvider with that
        // authority must cover the path, or getUriForFile throws.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", new File(path));
    }

    public static void shareImages(Context context, ArrayList<String> paths, String title) {
        shareFiles(context, paths, title, "image/*");
    }

    public static void shareVideos(Context context, ArrayList<String> paths, String title) {
        shareFiles(context, paths, title, "video/*");
    }

    public static void shareFiles(Context context, ArrayList<String> paths, String title) {
        shareFiles(context, paths, title, "*/*");
    }

    private static void shareFiles(Context context, ArrayList<String> paths, String title, String type) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            uris.add(getFileUriForPath(context, path));
        }
        // One path sends a single stream Uri with ACTION_SEND; any other count, an empty list
        // included, sends a list with ACTION_SEND_MULTIPLE.
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        if (uris.size() == 1) {
            intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        } else {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        }
        intent.setType(type);
        // Grants the receiving app read access to the content URIs.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(intent, title));
    }

    /** Copies the file into the phone's DCIM/Camera collection. */
    public static boolean saveFileToDCIMCamera(Context context, File file) {
        // The file's name decides between the video collection and the image collection.
        boolean video = LuFileManager.isVideo(file.getName());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + "/Camera");
        Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri uri = context.getContentResolver().insert(collection, values);
        if (uri == null) {
            return false;
        }
        // Both streams close on every path, and any IOException during the copy returns false.
        try (InputStream in = new FileInputStream(file); OutputStream out = context.getContentResolver().openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean isOnlyNumberAndLetter(String string) {
        // ASCII letters and digits only; the empty string gives false, since + needs at least one
        // character.
        return string.matches("[0-9A-Za-z]+");
    }

    public static String getStringFromInputStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = inputStream.read(buffer)) > 0) {
            out.write(buffer, 0, len);
        }
        // Closes the caller's stream after reading it to the end, then decodes the bytes as UTF-8.
        inputStream.close();
        return out.toString("UTF-8");
    }

    /** A size in bytes as B, KB, MB or GB with two decimals. */
    public static String stringFromBytes(long bytes) {
        // Below 1024 the result is the raw count with B, e.g. 1023B.
        if (bytes < 1024) {
            return bytes + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = bytes / 1024.0;
        int unit = 0;
        // Divides by 1024 until the value is under 1024 or the unit is GB: 1536 gives 1.50KB,
        // 3221225472 gives 3.00GB, and larger sizes stay in GB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.ENGLISH, "%.2f%s", value, units[unit]);
    }

    public static String MBFromBytes(long bytes) {
        // Always in MB, however small: 524288 gives 0.50MB.
        return String.format(Locale.ENGLISH, "%.2fMB", bytes / 1024.0 / 1024.0);
    }

    /** The context with the language chosen in LuLanguageActivity (LuDefaultSetting.getLanguageKey). */
    public static Context languageContext(Context context) {
        String key = LuDefaultSetting.getLanguageKey(context);
        Locale locale;
        // The two Chinese keys map to fixed script locales; any other key is used as a language
        // code.
        if (LuDefaultSetting.LuLanguageCode_chinese.equals(key)) {
            locale = Locale.SIMPLIFIED_CHINESE;
        } else if (LuDefaultSetting.LuLanguageCode_chinese_tr.equals(key)) {
            locale = Locale.TRADITIONAL_CHINESE;
        } else {
            locale = new Locale(key);
        }
        // Works on a copy of the configuration, so the passed context keeps its own locale.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocales(LuApiCompat.newLocaleList(new Locale[]{locale}));
        return context.createConfigurationContext(configuration);
    }
}
