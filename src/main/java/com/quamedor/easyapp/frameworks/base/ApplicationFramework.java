/*
 * Sets process-wide state once in onCreate: the static directory paths and the screen density that
 * other code reads directly, the singleton instance, and a private SharedPreferences file named
 * after the package. The preference helpers, the one-time asset version check, the install id and
 * the meta-data reader all go through that instance. They work only after this application's
 * onCreate has run, which Android does before any activity starts.
 */
package com.quamedor.easyapp.frameworks.base;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.quamedor.easyapp.utils.FileUtil;
import com.quamedor.easyapp.utils.LogUtil;
import com.quamedor.easyapp.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

/**
 * The application of the framework: the directories every part writes to, the screen density, and
 * the preferences the app keeps between runs.
 */
public class ApplicationFramework extends Application {
    /**
     * Absolute paths that are filled in onCreate and stay null until then.
     */
    public static String CacheDir;
    public static String FilesDir;
    public static String ExternalStorageDir;
    public static String ExternalStoragePackageDir;
    /**
     * Pixels per dp from the display metrics; for example 2.0 on a 320 dpi screen, so 8 dp is 16
     * px.
     */
    public static float Density;
    /**
     * Set in onCreate; getInstance and getUUID depend on it.
     */
    private static ApplicationFramework instance = null;
    private SharedPreferences preferences;

    public static ApplicationFramework getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        CacheDir = getCacheDir().getAbsolutePath();
        FilesDir = getFilesDir().getAbsolutePath();
        ExternalStorageDir = Environment.getExternalStorageDirectory().getAbsolutePath();
        // Only a path string; nothing here creates this directory.
        ExternalStoragePackageDir = ExternalStorageDir + "/" + getPackageName();
        Density = getResources().getDisplayMetrics().density;
    }

    public String readString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * A null value removes the key, so the next read gives the default.
     */
    public void writeString(String key, String value) {
        // apply writes to disk in the background, but the next read in this process already sees
        // the new value.
        preferences.edit().putString(key, value).apply();
    }

    public long readLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void writeLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    /**
     * True once per installed version: the bundled assets are copied out again only after an
     * update.
     */
    public boolean isAssetsEnabled() {
        long versionCode = getPackageInfo(this).versionCode;
        // With -1 as the default, a first run never matches a real version code. For example,
        // stored 3 and installed 4 gives true and stores 4, and a second call then gives false.
        boolean enabled = readLong("assetsVersion", -1) != versionCode;

        // Written on every call, so the answer is true at most once per version, and the caller
        // must copy the assets on that single true.
        writeLong("assetsVersion", versionCode);

        return enabled;
    }

    public void createExternalStorageDir(String name) {
        // mkdirs also creates missing parent directories, and it has no effect when the directory
        // already exists.
        new File(ExternalStorageDir, name).mkdirs();
    }

    public void createFilesDir(String name) {
        new File(FilesDir, name).mkdirs();
    }

    /**
     * Copies the asset to FilesDir/assets/, under targetName or, when that is empty, under the
     * asset's own path.
     */
    public void copyAsset(String assetPath, String targetName) {
        // For example, assetPath "db/app.db" with an empty targetName gives
        // FilesDir/assets/db/app.db; targetName must not be null.
        File target = new File(FilesDir + "/assets/" + (targetName.isEmpty() ? assetPath : targetName));

        // try-with-resources closes the asset stream whether or not the write succeeds; an
        // IOException is logged, and the method returns normally.
        try (InputStream input = getAssets().open(assetPath)) {
            FileUtil.write(target, input);
        } catch (IOException e) {
            LogUtil.e("copyAsset", assetPath + ": " + e.getMessage());
        }
    }

    public static String getVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    /**
     * A random id made once for this installation and kept in the preferences.
     */
    public static String getUUID(IFramework framework) {
        ApplicationFramework application = getInstance();
        // The null default tells a missing id apart from any stored one.
        String uuid = application.readString("uuid", null);

        if (uuid == null) {
            // A random UUID in its 36-character text form.
            uuid = UUID.randomUUID().toString();
            application.writeString("uuid", uuid);
        }

        return uuid;
    }

    /**
     * A new id on every call, in the 32 hex digits of an MD5.
     */
    public static String getMd5UUID(IFramework framework) {
        return StringUtil.toMD5(getUUID(framework) + UUID.randomUUID());
    }

    public static int readMetaDataInt(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;

            // A missing meta-data bundle, a missing key and the missing package below all give 0,
            // so a caller cannot tell 0 from absent.
            return metaData != null ? metaData.getInt(key) : 0;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed, so a miss becomes an unchecked exception
            // instead of a checked one for every caller.
            throw new IllegalStateException(e);
        }
    }
}
