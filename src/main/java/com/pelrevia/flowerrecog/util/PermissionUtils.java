/*
 * Requests Android runtime permissions and reports the outcome through a single PermissionCallback
 * held in static fields. requestPermissions stores the callback and context and drops permissions
 * that are already granted. It then either calls onGranted at once or asks the system using
 * request code 1. The Activity's result is expected to come back through
 * onRequestPermissionsResult, which collects the denied permissions, shows a toast naming their
 * groups and calls onDenied. Because the fields are static, each new request replaces the previous
 * callback, and clearCallback drops both references.
 */
package com.pelrevia.flowerrecog.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <strong>类描述: 权限申请类</strong><br>
 * <strong>功能说明: </strong><br>
 * 申请权限的方法：<br>
 * <p>
 * 1、{@link PermissionUtils#requestPermissions(Context,String[],
 * PermissionCallback)}<br>
 * <p>
 * <br>
 * 需要修改的地方：<br>
 * 1、对Activity或者Fragment，需要重写
 * {@link Activity#onRequestPermissionsResult(int, String[], int[])}，并且调用
 * {@link PermissionUtils#onRequestPermissionsResult(int, String[], int[])}<br>
 * <p>
 * 2、回调用的PermissionCallback，最好是在Activity 或者Fragment 的onStop
 * 中置空<br>
 */
public class PermissionUtils {

    /**
     * onGranted fires when nothing remains to grant; onDenied receives every permission whose
     * result was not PERMISSION_GRANTED.
     */
    public interface PermissionCallback {
        public void onGranted();

        public void onDenied(List<String> deniedPermissions);
    }

    /**
     * Holds the context last passed to requestPermissions until clearCallback; the denial toast is
     * shown only when this is an Activity.
     */
    private static Context appContext;

    private static PermissionCallback callback;

    /**
     * 权限申请分组
     */
    private static String[][] permissionGroups = {

            // 电话与联系人权限
            { "android.permission.WRITE_CONTACTS", "android.permission.GET_ACCOUNTS", "android.permission.READ_CONTACTS" },

            // 手机信息权限
            { "android.permission.READ_CALL_LOG", "android.permission.READ_PHONE_STATE", "android.permission.CALL_PHONE",
                    "android.permission.WRITE_CALL_LOG", "android.permission.USE_SIP",
                    "android.permission.PROCESS_OUTGOING_CALLS", "com.android.voicemail.permission.ADD_VOICEMAIL" },
            // 访问日历权限
            { "android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR" },
            // 相机权限
            { "android.permission.CAMERA" },
            // 传感器权限
            { "android.permission.BODY_SENSORS" },
            // 定位权限
            { "android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION" },
            // 存储卡权限
            { "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE" },
            // 录音权限
            { "android.permission.RECORD_AUDIO" },
            // 短信与彩信权限
            { "android.permission.READ_SMS", "android.permission.RECEIVE_WAP_PUSH", "android.permission.RECEIVE_MMS",
                    "android.permission.RECEIVE_SMS", "android.permission.SEND_SMS" }, };

    private static String[] permissionGroupNames = { "电话与联系人权限", "手机信息权限", "访问日历权限", "相机权限", "传感器权限", "定位权限", "存储卡权限",
            "录音权限", "短信与彩信权限", };

    /**
     * Reverse index built by the static block: each permission maps to the name at the same index
     * in permissionGroupNames, for example CAMERA maps to 相机权限. The two arrays must therefore keep
     * the same length and order.
     */
    private static Map<String, String> permissionToGroupName = new HashMap<>();

    static {
        int groupNum = permissionGroups.length;
        for (int groupId = 0; groupId < groupNum; groupId++) {
            int permissionNum = permissionGroups[groupId].length;
            for (int permissionId = 0; permissionId < permissionNum; permissionId++) {
                permissionToGroupName.put(permissionGroups[groupId][permissionId], permissionGroupNames[groupId]);
            }
        }
    }

    /**
     * @fun 请求运行时权限
     */
    public static void requestPermissions(Context context, String[] permissions, PermissionCallback callback) {
        // Both fields are set before the null checks, so even a call that returns early replaces
        // the previous callback.
        PermissionUtils.callback = callback;
        appContext = context;

        if (context == null) {
            return;
        }

        if (permissions == null) {
            return;
        }

        // 缩小申请范围，排除不需要申请的权限
        List<String> needCheckPermissions = new ArrayList<String>();
        int permissionsSize = permissions.length;
        for (int i = 0; i < permissionsSize; i++) {
            if (ContextCompat.checkSelfPermission(context, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                needCheckPermissions.add(permissions[i]);
            }
        }

        // With permissions still missing and a context that is not an Activity, no request is made
        // and neither callback method runs.
        if (!needCheckPermissions.isEmpty()) {
            if (context instanceof Activity) {
                //执行权限申请
                ActivityCompat.requestPermissions((Activity) context, needCheckPermissions.toArray(new String[0]), 1);
            } else {
                // 目前不支持在dialog等传context弹窗
            }
        } else {
            if (callback != null) {
                callback.onGranted();
            }
        }
    }

    /**
     * @fun 必须在 每个Activity的onRequestPermissionsResult()中调用该方法
     */
    public static void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Only code 1, the code requestPermissions uses, is handled; results for other codes are
        // ignored.
        switch (requestCode) {
        case 1:
            // 剔除申请成功的权限
            List<String> deniedPermissions = new ArrayList<>();
            for (int i = 0, size = permissions.length; i < size; i++) {
                // permissions and grantResults are read at the same index, so grantResults must be
                // at least as long as permissions.
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    deniedPermissions.add(permissions[i]);
                }
            }

            // With no callback, for example after clearCallback, the result is dropped and no
            // toast is shown.
            if (callback != null) {
                // 成功
                if (deniedPermissions.isEmpty()) {
                    callback.onGranted();
                }
                // 失败
                else {

                    // Toast提示
                    if (appContext != null && appContext instanceof Activity) {
                        StringBuilder permissionGroupeNameToast = new StringBuilder();

                        int deniedPermissionsSize = deniedPermissions.size();

                        // Builds text such as "相机权限"、"定位权限" for CAMERA and ACCESS_FINE_LOCATION.
                        // Two denied permissions from one group name that group twice, and a
                        // permission outside permissionGroups appends null.
                        for (int i = 0; i < deniedPermissionsSize; i++) {
                            permissionGroupeNameToast.append("\"");
                            permissionGroupeNameToast.append(permissionToGroupName.get(deniedPermissions.get(i)));
                            permissionGroupeNameToast.append("\"");

                            if (i != deniedPermissionsSize - 1) {
                                permissionGroupeNameToast.append("、");
                            }
                        }

                        if (permissionGroupeNameToast.length() > 0) {
                            AppUtil.showToast(
                                    permissionGroupeNameToast.append("未开启,请去 \"设置\" -> \"权限管理\" 中打开").toString());
                        }
                    }

                    // onDenied runs whether or not the toast was shown.
                    callback.onDenied(deniedPermissions);
                }
            }
        }
    }

    /**
     * After this, a late permission result finds no callback and no context, so it is dropped.
     */
    public static void clearCallback() {
        appContext = null;
        callback = null;
    }
}
