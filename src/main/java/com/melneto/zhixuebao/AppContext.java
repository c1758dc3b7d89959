/*
 * Holds the application instance that the static toast helpers use, sets up the image loader, and
 * keeps the logged-in user in one private preferences file. onCreate stores the instance first, so
 * getInstance and the toast helpers work only after the application has been created. saveUserInfo
 * writes each User field as text under a "user." key, and getLoginUser reads the keys back and
 * parses the numeric ones. isLogin checks only the stored token, and cleanLoginInfo removes the
 * same keys.
 */
package com.melneto.zhixuebao;

import android.app.Application;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.melneto.zhixuebao.model.User;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * 全局应用程序类：保存登录信息，显示提示，初始化图片加载
 */
public class AppContext extends Application {

    /**
     * Name of the single preferences file that every property and login key is stored in.
     */
    private static final String PREF_NAME = "zhixuebao";

    /**
     * Null until onCreate runs, so the static toast helpers and getInstance depend on the
     * application having been created.
     */
    private static AppContext instance;

    private boolean hasNewVersion = false;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 图片加载
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getDefaultDisplayImageOptions())
                .build();
        // The loader must be initialised before any displayImage call, and the default options set
        // here apply when a call passes none.
        ImageLoader.getInstance().init(config);
        // 保存目录
        new File(AppConfig.DEFAULT_SAVE_IMAGE_PATH).mkdirs();
    }

    public static AppContext getInstance() {
        return instance;
    }

    public static void showToast(String msg) {
        Toast.makeText(instance, msg, Toast.LENGTH_LONG).show();
    }

    public static void showToast(int resId) {
        Toast.makeText(instance, resId, Toast.LENGTH_LONG).show();
    }

    public static void showToastShort(int resId) {
        Toast.makeText(instance, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Both the loading placeholder and the failure image are img_default, and loaded images are
     * cached in memory and on disk.
     */
    public static DisplayImageOptions getDefaultDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_default)
                .showImageOnFail(R.drawable.img_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private SharedPreferences getPreferences() {
        return getSharedPreferences(PREF_NAME, MODE_PRIVATE);
    }

    public void setProperty(String key, String value) {
        // apply() writes to disk in the background, but the in-memory copy changes at once, so a
        // getProperty call straight afterwards already sees the new value.
        getPreferences().edit().putString(key, value).apply();
    }

    public String getProperty(String key) {
        // Returns null for a key that was never set or was removed, and callers treat null as
        // absent.
        return getPreferences().getString(key, null);
    }

    /**
     * 保存登录用户信息
     */
    public void saveUserInfo(User user) {
        // Numbers are stored as text through String.valueOf, so getLoginUser has to parse them
        // back with Long.parseLong.
        getPreferences().edit()
                .putString("user.id", String.valueOf(user.id))
                .putString("user.account", user.account)
                .putString("user.username", user.username)
                .putString("user.password", user.password)
                .putString("user.profileUrl", user.profileUrl)
                .putString("user.authToken", user.authToken)
                .putString("user.expireTime", String.valueOf(user.expireTime))
                .putString("user.roleCode", user.roleCode)
                .putString("user.isHuanxinImActive", user.isHuanxinImActive)
                .apply();
    }

    /**
     * 获得登录用户信息
     */
    public User getLoginUser() {
        // A User is returned even when nobody is logged in. The string fields become null when
        // their keys are missing, while id, expireTime and isHuanxinImActive keep the User's own
        // defaults.
        User user = new User();
        String id = getProperty("user.id");
        if (id != null) {
            // Throws NumberFormatException if the stored text is not a whole number.
            user.id = Long.parseLong(id);
        }
        user.account = getProperty("user.account");
        user.username = getProperty("user.username");
        user.password = getProperty("user.password");
        user.profileUrl = getProperty("user.profileUrl");
        user.authToken = getProperty("user.authToken");
        String expireTime = getProperty("user.expireTime");
        if (expireTime != null) {
            user.expireTime = Long.parseLong(expireTime);
        }
        user.roleCode = getProperty("user.roleCode");
        String isHuanxinImActive = getProperty("user.isHuanxinImActive");
        if (isHuanxinImActive != null) {
            user.isHuanxinImActive = isHuanxinImActive;
        }
        return user;
    }

    public boolean isLogin() {
        // Only the token decides the login state, and a stored empty token counts as logged out.
        String authToken = getProperty("user.authToken");
        return authToken != null && authToken.length() > 0;
    }

    /**
     * 清除登录信息
     */
    public void cleanLoginInfo() {
        // Removes every key that saveUserInfo writes, plus "hashPassword", which this class never
        // writes.
        getPreferences().edit()
                .remove("user.id")
                .remove("user.account")
                .remove("user.username")
                .remove("user.password")
                .remove("user.profileUrl")
                .remove("user.authToken")
                .remove("user.expireTime")
                .remove("user.roleCode")
                .remove("user.isHuanxinImActive")
                .remove("hashPassword")
                .apply();
    }

    public boolean isHasNewVersion() {
        return hasNewVersion;
    }
}
