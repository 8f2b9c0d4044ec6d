/*
 * Compile-time build constants: release build type, distribution channel, debugging off,
 * application package name, and version code 5 named 1.0.0.
 */
package tv.douyu.lol;

public final class AppConfig {
    public static final String BUILD_TYPE = "release";
    public static final String CHANNEL = "yingyongbao";
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "tv.douyu.lol";
    public static final int VERSION_CODE = 5;
    public static final String VERSION_NAME = "1.0.0";
}
