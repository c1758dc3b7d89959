/*
 * Static helpers that read device and app facts through the AppContext singleton: dp-to-pixel
 * scaling, a network check, a stored device id and the app's version name.
 */
package com.melneto.zhixuebao.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melneto.zhixuebao.AppContext;

import java.util.UUID;

/**
 * 设备工具
 */
public class DeviceUtil {

    public static float dpToPixel(float dp) {
        // Not rounded; for example, 10dp at density 1.5 gives 15.0.
        return dp * AppContext.getInstance().getResources().getDisplayMetrics().density;
    }

    /**
     * 是否有可用网络
     */
    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Without an active network, info is null and the result is false.
        return info != null && info.isConnected();
    }

    /**
     * 设备标识：首次生成后保存，之后不变
     */
    public static String getUdid() {
        AppContext appContext = AppContext.getInstance();
        String udid = appContext.getProperty("udid");
        // The first call stores a random UUID under "udid"; later calls return the stored value
        // until the property is cleared.
        if (StringUtil.isEmpty(udid)) {
            udid = UUID.randomUUID().toString();
            appContext.setProperty("udid", udid);
        }
        return udid;
    }

    public static String getVersionName() {
        AppContext appContext = AppContext.getInstance();
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Falls back to an empty string if the package lookup fails.
            return "";
        }
    }
}
