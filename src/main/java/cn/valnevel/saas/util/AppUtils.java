/*
 * Static helpers for an Android app hosted in React Native: a device and network report, app
 * meta-data and version lookups, locale-fixed formatting, dp conversion, and an APK self-update
 * flow. The update flow keeps a DownloadManager id in the application's shared preferences, keyed
 * by version code. It reads that download's status into a map, and when the download has finished
 * and its file still exists, it passes the file to installApk. installApk first checks the
 * permission to install apps from unknown sources and otherwise sends the user to the system
 * settings. A per-version-name boolean flag, defaulting to true, lives in the same preferences,
 * and the XOR helpers mask byte ranges in place with a key taken from the package name.
 */
package cn.valnevel.saas.util;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;

import androidx.core.content.FileProvider;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import cn.valnevel.saas.MainApplication;

import com.facebook.react.bridge.ReactApplicationContext;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AppUtils {
    
    /**
     * Prefix of the preferences key for the download id; saveDownloadId and getDownloadId append
     * the current version code, e.g. KEY_DOWNLOAD_APK_ID_57 for version code 57, so an id saved
     * under one build's code is not found by another.
     */
    private static final String KEY_DOWNLOAD_APK_ID = "KEY_DOWNLOAD_APK_ID";

    // 存储当前版本 是否第一次打开 app
    private static final String KEY_CUR_VERSION_FIRST_APP_EXT = "KEY_CUR_VERSION_FIRST_APP_EXT";

    /**
     * 对明文数据做异或加密算法
     */
    public static void obfuscateBytes(byte[] data, int offset, int length) {
        xorBytes(data, offset, length);
    }

    /**
     * 对密文数据做异或解密算法
     */
    public static void deobfuscateBytes(byte[] data, int offset, int length) {
        xorBytes(data, offset, length);
    }

    /**
     * Builds a newline-terminated text report: an optional network line, then brand, release and
     * API level, incremental build, both ABIs, hardware and model in that order.
     */
    public static String getDeviceInfo(Context context) {
        StringBuffer sb = new StringBuffer();
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // True only when networkInfo is non-null and available; short-circuiting means a missing
        // network adds no line instead of dereferencing null.
        if (!(networkInfo == null || !networkInfo.isAvailable())) {
            sb.append("网络状态:" + networkInfo.getTypeName());
            sb.append("\n");
        }
        sb.append("设备品牌:" + Build.BRAND + "\n");
        sb.append("系统版本字符串:" + "Android" + Build.VERSION.RELEASE + " " + "API" +
                Build.VERSION.SDK_INT + "\n");
        sb.append("系统源代码控制值:" + Build.VERSION.INCREMENTAL + "\n");
        sb.append("CPU的类型:" + Build.CPU_ABI + "," + Build.CPU_ABI2 + "\n");
        sb.append("设备硬件名称:" + Build.HARDWARE + "\n");
        sb.append("手机的型号 设备名称:" + Build.MODEL + "\n");
        return sb.toString();
    }

    /**
     * 检查请求安装权限
     */
    private static boolean checkInstallPermission(Context context) {
        // Before Android O (API 26) there is no per-app install permission, so the method falls
        // through to true; from O on it returns true only when canRequestPackageInstalls grants
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean haveInstallPermission = context.getPackageManager().canRequestPackageInstalls();
            if (haveInstallPermission) {
                return true;
            } else {
                // With a current React activity, the user first sees a dialog that cannot be
                // dismissed by back or outside taps and reaches settings only through the positive
                // button; with no activity or a non-React context, settings open at once.
                if (context instanceof ReactApplicationContext) {
                    Activity currentActivity = ((ReactApplicationContext) context).getCurrentActivity();
                    if (currentActivity != null) {
                        String appName;
                        try {
                            // The dialog names the app from the appName meta-data entry; if the
                            // lookup throws, the label App is used instead.
                            appName = getMetaDataString(context, "appName");
                        } catch (Exception e) {
                            e.printStackTrace();
                            appName = "App";
                        }
                        new MaterialDialog.Builder(currentActivity)
                                .title("提示")
                                .content(format("为了正常升级“%s”，请允许“%s”安装未知来源应用，本功能只限用于版本升级", appName, appName))
                                .positiveText("确定")
                                .negativeText("取消")
                                .cancelable(false)
                                .canceledOnTouchOutside(false)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        openUnknownSourcesSettings(context);
                                    }
                                })
                                .show();
                    } else {
                        openUnknownSourcesSettings(context);
                    }
                } else {
                    openUnknownSourcesSettings(context);
                }
                // False is returned on every path here, while the dialog or settings screen is
                // still showing, so installApk returns without installing and the install has to
                // be requested again after permission is granted.
                return false;
            }
        }
        return true;
    }

    /**
     * Opens this package's unknown-sources settings page. A current React activity launches it for
     * a result with request code 2019; otherwise FLAG_ACTIVITY_NEW_TASK is added, because starting
     * an activity from a non-activity context requires a new task.
     */
    private static void openUnknownSourcesSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse(
                "package:" + context.getPackageName()));
        Activity currentActivity = null;
        if (context instanceof ReactApplicationContext) {
            currentActivity = ((ReactApplicationContext) context).getCurrentActivity();
        }
        if (currentActivity != null) {
            currentActivity.startActivityForResult(intent, 2019);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 获取meta-data
     */
    public static String getMetaDataString(Context ctx, String key) throws Exception {
        // A null context or empty key gives an empty string, as does a key absent from the
        // meta-data; a failed package lookup propagates NameNotFoundException to the caller.
        if (ctx == null) {
            return "";
        }
        String value = "";
        if (TextUtils.isEmpty(key)) {
            return value;
        }
        ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                PackageManager.GET_META_DATA);
        if (ai != null && ai.metaData != null && ai.metaData.containsKey(key)) {
            // Bundle.getString yields null when the entry is not stored as a string, such as a
            // numeric manifest value, so the result can be null here.
            value = ai.metaData.getString(key);
        }
        return value;
    }

    /**
     * Returns null instead of throwing when the package cannot be found; getVersionCode turns that
     * null into 0.
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            pi = pm.getPackageInfo(context.getPackageName(),
                    0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }
    
    /**
     * Null for a null context or a missing meta-data bundle; Bundle.getInt returns 0 for an absent
     * appId key, so a bundle without that entry gives 0, not null.
     */
    public static Integer getAppId(Context context) throws PackageManager.NameNotFoundException {
        if (context == null) {
            return null;
        }
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                PackageManager.GET_META_DATA);
        if (ai != null && ai.metaData != null) {
            return ai.metaData.getInt("appId");
        }
        return null;
    }

    private static int getVersionCode(Context context) {
        PackageInfo pi = getPackageInfo(context);
        // An unreadable package gives 0, so saveDownloadId and getDownloadId then share the key
        // ending in _0.
        return pi != null ? pi.versionCode : 0;
    }

    /**
     * apply writes to disk asynchronously but updates the in-memory preferences at once, so an
     * immediate getDownloadId already sees the new id.
     */
    public static void saveDownloadId(Context context, long id) {
        int versionCode = getVersionCode(context);
        MainApplication.getApp()
                .getSharedPref()
                .edit()
                .putLong(format("%s_%d", KEY_DOWNLOAD_APK_ID, versionCode), id).apply();
    }

    public static long getDownloadId(Context context) {
        int versionCode = getVersionCode(context);
        // Returns 0 when nothing was stored for the current version code.
        return MainApplication.getApp()
                .getSharedPref()
                .getLong(format("%s_%d", KEY_DOWNLOAD_APK_ID, versionCode), 0);
    }

    /**
     * True while the stored download is pending, running or paused, or once a finished file has
     * been handed to installApk; false when nothing matches, the download failed, or its file is
     * gone.
     */
    public static boolean checkLatestDownload(Context context) {
        long downloadId = getDownloadId(context);
        return handleDownloadStatus(context, downloadId);
    }

    public static boolean handleDownloadStatus(Context context, long downloadId) {
        Map<String, Object> result = queryDownload(downloadId, context);
        // An empty map means no row matched the id or the query failed before any column was read;
        // both cases end in false.
        if (result.size() > 0) {
            int status = ((Integer) result.get("status"));
            switch (status) {
                case DownloadManager.STATUS_FAILED:
                    return false;
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    return true;
                // A finished download is installed only if the file at COLUMN_LOCAL_URI still
                // exists; a deleted file falls out of the switch to false. True is returned once
                // installApk is called, even if it stopped at the permission check.
                case DownloadManager.STATUS_SUCCESSFUL:
                    String localUri = (String) result.get("localUri");
                    File file = new File(Uri.parse(localUri).getPath());
                    if (file.exists()) {
                        installApk(file.getAbsolutePath(), context);
                        return true;
                    }
            }
        }
        return false;
    }

    /**
     * The key includes the version name, so each release keeps its own flag.
     */
    public static void setVersionFlag(boolean flag) {
        MainApplication.getApp()
                .getSharedPref()
                .edit()
                .putBoolean(getVersionKey(getVersionName()), flag).apply();
    }

    /**
     * Defaults to true for a version name never written, so a fresh install or a new release reads
     * true until setVersionFlag stores a value.
     */
    public static boolean getVersionFlag() {
        return MainApplication.getApp().getSharedPref()
                .getBoolean(getVersionKey(getVersionName()), true);
    }

    private static String getVersionKey(String versionName) {
        // For version name 2.3.1 this yields KEY_CUR_VERSION_FIRST_APP_EXT_2.3.1.
        return format("%s_%s", KEY_CUR_VERSION_FIRST_APP_EXT, versionName);
    }

    /**
     * Falls back to v1.0 when the lookup throws. It reads from the application instance rather
     * than a passed context, so MainApplication.getApp() must already return it.
     */
    private static String getVersionName() {
        Context context = MainApplication.getApp();
        String versionName = "v1.0";
        try {
            // 获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(),
                    0);
            versionName = packInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Reads the first row for the id into a map with keys status, localUri, uri, progress and
     * total; the cursor is closed in finally on every path.
     */
    public static Map<String, Object> queryDownload(long downloadId,
                                                    Context context) {
        DownloadManager.Query query = new DownloadManager.Query()
                .setFilterById(downloadId);
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Map<String, Object> map = new HashMap<>();
        Cursor cursor = null;
        try {
            cursor = dm.query(query);
            if (cursor != null && cursor.moveToNext()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                map.put("status", status);
                map.put("localUri", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)));
                map.put("uri", cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_URI)));
                map.put("progress", cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)));
                map.put("total", cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
            }
        } catch (Exception e) {
            // the partially filled map is returned
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return map;
    }

    /**
     * Uses the application's display density with no rounding; for example, 16 dp at density 2.0
     * gives 32.0 px.
     */
    public static float dpToPx(float dp) {
        Context context = MainApplication.getApp();
        Resources r = context.getResources();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics());
    }

    /**
     * Returns silently when the install permission is missing, after checkInstallPermission has
     * already shown its dialog or opened settings.
     */
    public static void installApk(String path, Context ctx) {
        if (!checkInstallPermission(ctx)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        File file = new File(path);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Granting Temporary Permissions to a URI
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            //provider authorities
            Uri contentUri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".provider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        ctx.startActivity(intent);
    }

    /**
     * Null arrays are ignored, but callers must keep offset + length within the array, or an
     * ArrayIndexOutOfBoundsException is thrown. The compound ^= narrows the result to a byte, so
     * only the low 8 bits of keyCode affect the data.
     */
    private static void xorBytes(byte[] datas,
                                 int offset,
                                 int length) {
        if (datas == null) {
            return;
        }
        int keyCode = MainApplication.getApp().getPackageName().hashCode() - 121;
        for (int i = offset; i < offset + length; i++) {
            datas[i] ^= keyCode;
        }
    }

    public static boolean isAutoRotateEnabled(Context context) {
        // ACCELEROMETER_ROTATION is 1 when auto-rotate is on; an unset value reads as 0, meaning
        // off.
        return Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
    }

    public static String getAndroidDataDir() {
        // Appends /Android/data to the primary external storage root, for example giving
        // /storage/emulated/0/Android/data.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data";
    }

    public static String format(String format, Object... args) {
        // A fixed Locale.CHINA keeps digits and separators independent of the device locale, which
        // keeps the preference keys built through this method stable.
        return String.format(Locale.CHINA, format, args);
    }
}
