/*
 * Static helpers that read identifiers, network details, memory and storage figures from system
 * services. Each call queries the system afresh, except the unique id, which is generated once and
 * kept in its own preferences file. Telephony reads through getTelephonyManager catch runtime
 * errors, so a device without telephony or without permission yields an empty string or null
 * instead of an exception.
 */
package com.evdavan.sdktv.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * 设备信息，用于统计日志
 */
public class DeviceUtil {

    /**
     * A separate file from the evdavan_sdk file that PreferenceUtil uses.
     */
    private static final String PREFERENCES_NAME = "evdavan_sdk_device";
    private static final String KEY_UNIQUE_ID = "unique_id";

    /**
     * Both fields stay null when no Wi-Fi connection info is available.
     */
    public static class WiFiProperty {
        public String ssid;
        public String bssid;
    }

    /**
     * 首次调用时生成并保存的UUID
     */
    public static String getUniqueId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        String uniqueId = preferences.getString(KEY_UNIQUE_ID, null);
        // Only the first call, or a call after the preferences are cleared, creates a new UUID.
        // commit() writes synchronously, so the next call reads the same id.
        if (uniqueId == null) {
            uniqueId = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UNIQUE_ID, uniqueId).commit();
        }
        return uniqueId;
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static String getDeviceId(Context context) {
        try {
            // If getTelephonyManager returns null, the resulting NullPointerException is also a
            // RuntimeException, so it is caught and gives "".
            return getTelephonyManager(context).getDeviceId();
        } catch (RuntimeException e) {
            // 无电话功能或无权限
            return "";
        }
    }

    public static String getSubscriberId(Context context) {
        try {
            return getTelephonyManager(context).getSubscriberId();
        } catch (RuntimeException e) {
            return "";
        }
    }

    public static String getPhoneNum(Context context) {
        try {
            return getTelephonyManager(context).getLine1Number();
        } catch (RuntimeException e) {
            // Unlike the other telephony reads, a failure here returns null, so callers must check
            // for null.
            return null;
        }
    }

    public static String getDeviceCarrier(Context context) {
        TelephonyManager telephonyManager = getTelephonyManager(context);
        // A missing manager gives an empty string; nothing is caught here.
        return telephonyManager == null ? "" : telephonyManager.getNetworkOperatorName();
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    public static String getMac(Context context) {
        WifiInfo wifiInfo = getWifiInfo(context);
        return wifiInfo == null ? "" : wifiInfo.getMacAddress();
    }

    public static WiFiProperty getWiFiProperty(Context context) {
        WiFiProperty property = new WiFiProperty();
        WifiInfo wifiInfo = getWifiInfo(context);
        if (wifiInfo != null) {
            property.ssid = wifiInfo.getSSID();
            property.bssid = wifiInfo.getBSSID();
        }
        return property;
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static ActivityManager.MemoryInfo getMemoryInfo(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the object passed in, and every call makes a fresh query.
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    public static long getSystemAvailableMemory(Context context) {
        return getMemoryInfo(context).availMem;
    }

    public static long getSystemTotalMemory(Context context) {
        return getMemoryInfo(context).totalMem;
    }

    public static long getFreeAppDataStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        // The cast widens to long before multiplying, so the product cannot overflow int. Example:
        // 2,000,000 blocks of 4096 bytes is 8,192,000,000, beyond int range.
        return (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
    }

    public static long getTotalAppDataStorage() {
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        return (long) statFs.getBlockCount() * statFs.getBlockSize();
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
