/*
 * Static helpers for the app: a device and build description, storage paths and directory size
 * text, log writing, launching another app by component, and toasts and resource lookups. Methods
 * without a Context parameter reach the application through getContext(), so they work only once
 * BaseApplication.getInstance() returns it. One Handler bound to the main Looper backs postDelayed
 * and runOnMainThread, and show() routes each toast through runOnMainThread so toasts can be
 * requested from any thread. Path-building helpers go through getStorageFile, which picks external
 * storage when mounted and otherwise the app cache directory.
 */
package com.pelrevia.flowerrecog.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.pelrevia.flowerrecog.app.BaseApplication;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AppUtil {
    private static final String TAG ="AppUtil";
    /**
     * Created once with the main Looper, so runnables posted here run on the UI thread whatever
     * the calling thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Builds one comma-separated key:value line, e.g.
     * SYSTEM:android,MODEL:<model>,SDK_INT:<n>,...; DEVICEINFO is the JSON text from
     * getDeviceInfo, and when that is null the concatenation writes the word null.
     */
    public static String getSystemInfo() {
        return "SYSTEM:android,MODEL:" + android.os.Build.MODEL
                + ",SDK_INT:" + android.os.Build.VERSION.SDK_INT
                + ",RELEASE:" + android.os.Build.VERSION.RELEASE
                + ",APP_VERSION_NAME:" + getVersionName(getContext())
                + ",APP_VERSION_CODE:" + getVersionCode(getContext())
                + ",DEVICEINFO:" + getDeviceInfo(getContext());
    }
    // 获取版本名称
    public static String getVersionName(Context context) {
        // Reads versionName of this app's own package; if the lookup throws NameNotFoundException
        // the empty string is returned.
        PackageManager pm = context.getPackageManager();
        String name = "";
        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            name = pinfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    public static int getVersionCode(Context context) {
        // -1 is the fallback returned when the package lookup fails.
        int version_code = -1;

        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pinfo = pm.getPackageInfo(context.getPackageName(),
                    0);
            version_code = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version_code;
    }

    // 返回手机品牌
    public static String getBrand() {
        String brand = android.os.Build.BRAND;
        if (TextUtils.isEmpty(brand))
            brand = "";
        return brand;
    }

    /**
     * Returns JSON text with mac and device_id keys; any exception on the way, such as a null
     * system service, is caught and the method returns null instead.
     */
    public static String getDeviceInfo(Context context) {
        String strDeviceId = null;
        try {
            JSONObject json = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String device_id = tm.getDeviceId();

            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);

            // An empty or null telephony ID is replaced by the Wi-Fi MAC.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            // ANDROID_ID is read only when the MAC is empty as well.
            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            strDeviceId = json.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDeviceId;
    }

    /**
     * Only the telephony device ID, with no fallbacks; null when the call throws or yields null.
     */
    public static String getDeviceId(Context context) {
        String strDeviceId = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            strDeviceId = tm.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return strDeviceId;

    }

    /**
     * The returned File is not created on disk; callers such as writeLog make the directories
     * themselves. Example: relativePath a/b gives <external root>/a/b when mounted, otherwise
     * <cache dir>/a/b.
     */
    public static File getStorageFile(String relativePath, Context context) {
        String state = Environment.getExternalStorageState();
        String path = "";
        if (Environment.MEDIA_MOUNTED.equals(state)) { // 外部储存可用
            path = Environment.getExternalStorageDirectory().getPath();
        } else {// 外部存储不可用
            path = context.getCacheDir().getPath();
        }
        File cacheDir = new File(path + File.separator + relativePath);
        return cacheDir;
    }


    /**
     * Resolves to <root>/<package name>/image under whichever root getStorageFile picks;
     * getVideoDir does the same with video.
     */
    public static File getImageDir(Context context) {
        return getStorageFile(context.getPackageName() + File.separator + "image", context);
    }

    public static File getVideoDir(Context context) {
        return getStorageFile(context.getPackageName() + File.separator + "video", context);
    }
    /**
     * Sums the tree under getStorageFile(path) and picks a unit by thresholds of 900 KB, 900 MB
     * and 900 GB, with up to two decimals. Example: 1,536,000 bytes is not below 921,600 but is
     * below 943,718,400, so 1536000/1048576 = 1.4648... prints 1.46MB; an empty or absent
     * directory prints 0KB, not the 0.00KB default.
     */
    public static String formatCacheSize(Context context,String path) {
        String size = "0.00KB";
        File file=getStorageFile(path,context);
        if(file!=null){
            long totalSpace = calculateDirSize(file);
            LogUtils.logInfo(TAG,"totalSpace: "+totalSpace);
            DecimalFormat mf = new DecimalFormat("#.##");
            if (totalSpace < (900 * 1024)) {
                double kb = totalSpace / 1024.0;
                String kbstr = mf.format(kb);
                size = kbstr + "KB";
            } else if (totalSpace < (900 * 1024 * 1024)) {
                double mb = totalSpace / (1024.0 * 1024);
                String mbstr = mf.format(mb);
                size = mbstr + "MB";
            } else if (totalSpace < (900L * 1024 * 1024 * 1024)) {
                double gb = totalSpace / (1024.0 * 1024 * 1024);
                String gbstr = mf.format(gb);
                size = gbstr + "GB";
            }
        }
        return size;
    }

    /**
     * Same unit selection as formatCacheSize, applied to the given File; a null file returns the
     * 0.00KB default.
     */
    public static String formatFileSize(Context context,File file) {
        String size = "0.00KB";
        if(file!=null){
            long totalSpace = calculateDirSize(file);
            LogUtils.logInfo(TAG,"totalSpace: "+totalSpace);
            DecimalFormat mf = new DecimalFormat("#.##");
            if (totalSpace < (900 * 1024)) {
                double kb = totalSpace / 1024.0;
                String kbstr = mf.format(kb);
                size = kbstr + "KB";
            } else if (totalSpace < (900 * 1024 * 1024)) {
                double mb = totalSpace / (1024.0 * 1024);
                String mbstr = mf.format(mb);
                size = mbstr + "MB";
            } else if (totalSpace < (900L * 1024 * 1024 * 1024)) {
                double gb = totalSpace / (1024.0 * 1024 * 1024);
                String gbstr = mf.format(gb);
                size = gbstr + "GB";
            }
        }
        return size;
    }

    /**
     * Recursively sums entry lengths below dir; listFiles returns null for a missing path or a
     * non-directory, which counts as 0.
     */
    private static long calculateDirSize(File dir) {
        long size = 0;
        if(dir!=null){
            File[] files = dir.listFiles();
            if(files!=null){
                for (File file : files) {
                    if (file.isDirectory()) {
                        size += calculateDirSize(file);
                    }
                    size += file.length();
                }
            }
        }
        return size;
    }

    //判断SD卡是否被挂载
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * Writes content to <root>/<time>/log.txt, replacing earlier content since the stream is
     * opened without append; returns without writing when content is empty or context is null.
     * Bytes use the platform default charset.
     */
    public static void writeLog(Context context, String content, String time) {
        if (TextUtils.isEmpty(content) || context == null)
            return;
        try {
            String path = time + "/" + "log.txt";
            File file = AppUtil.getStorageFile(path, context);
            // Parent directories come first, because createNewFile fails when the time directory
            // does not exist yet.
            file.getParentFile().mkdirs();
            file.createNewFile();
            // The inner finally closes the stream even when write throws; that IOException then
            // reaches the outer catch.
            FileOutputStream fos = new FileOutputStream(file);
            byte[] buffer = content.getBytes();
            try {
                fos.write(buffer);
            } finally {
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * 是否安装目标app
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        // Linear scan over all installed packages, returning true on the first exact package-name
        // match.
        boolean result = false;
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                if (packageName.equals(pinfo.get(i).packageName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 通过组件名拉起目标APP的指定页面，参数以Uri查询参数的形式放入data
     */
    public static void startAppByComponent(@NonNull Context context, @NonNull String packageName,
                                           @NonNull String className, @NonNull Map<String, String> paramMap) {
        Intent intentTemp = new Intent(Intent.ACTION_MAIN);
        intentTemp.addCategory(Intent.CATEGORY_LAUNCHER);
        // Because setComponent names the exact activity, resolution does not depend on the action
        // or category set above.
        ComponentName cn = new ComponentName(packageName, className);
        intentTemp.setComponent(cn);
        // The data Uri holds only query parameters: a map {from=x, id=7} builds ?from=x&id=7 in
        // the map's iteration order, with values encoded by appendQueryParameter.
        Uri.Builder builder = new Uri.Builder();
        for (Map.Entry<String, String> entry : paramMap.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue());
        }
        intentTemp.setData(builder.build());
        // NEW_TASK lets a non-Activity context, such as the application, start the activity;
        // setFlags also replaces any earlier flags.
        intentTemp.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intentTemp);
    }

    /**
     * Every context-free helper here depends on this returning the live application.
     */
    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static void showToast(String message) {
        show(message, Toast.LENGTH_SHORT, false);
    }

    public static void showLongToast(String message) {
        show(message, Toast.LENGTH_LONG, false);
    }

    public static void showToastCenter(String message) {
        show(message, Toast.LENGTH_SHORT, true);
    }

    // 可在任意线程调用
    private static void show(final String message, final int duration, final boolean center) {
        // On the main thread the toast is built and shown at once; from another thread it is
        // posted to the handler and shown later.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(getContext(), message, duration);
                // Center gravity with zero offsets replaces the default toast position.
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        });
    }

    /**
     * Adding 0.5 before the int cast rounds positive results half up: 3 dp at density 1.5 gives
     * 4.5 + 0.5 = 5.0, so 5 px.
     */
    public static int dp2px(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(getContext(), resId);
    }

    public static String getString(int resId) {
        return getContext().getString(resId);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        // Always posts, even when the caller is already on the main thread.
        handler.postDelayed(runnable, delayMillis);
    }

    public static void runOnMainThread(Runnable runnable) {
        // Comparing the current thread's Looper with the main one decides between running inline
        // and posting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }
}
