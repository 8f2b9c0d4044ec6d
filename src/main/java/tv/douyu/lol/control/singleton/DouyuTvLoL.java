/*
 * Application subclass: after base setup, onCreate sets the static dataDir from the base's
 * ExternalStorageDir and TAG, then, if assets are enabled, copies bundled image files out of the
 * assets.
 */
package tv.douyu.lol.control.singleton;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;

public class DouyuTvLoL extends ApplicationFramework {
    public static final String TAG = "DouyuTvLoL";
    public static String dataDir;

    @Override
    public void onCreate() {
        super.onCreate();

        dataDir = ExternalStorageDir + "/" + TAG;

        createExternalStorageDir(TAG);

        // Copy the bundled emoji and badge images out of the assets
        if (isAssetsEnabled()) {
            createFilesDir("assets/emoji");
            for (int i = 1; i < 18; i++) {
                // The ternary zero-pads to three digits: i=7 gives emoji/dy007.png and i=12 gives
                // emoji/dy012.png, so this loop covers dy001 to dy017.
                copyAsset("emoji/dy" + (i < 10 ? "00" : (i < 100 ? "0" : "")) + i + ".png", "");
            }
            // Here i runs from 101 to 127, so the padding is always empty, giving dy101.png
            // through dy127.png.
            for (int i = 101; i < 128; i++) {
                copyAsset("emoji/dy" + (i < 10 ? "00" : (i < 100 ? "0" : "")) + i + ".png", "");
            }
            copyAsset("administrator_room.png", "");
            copyAsset("administrator_superior.png", "");
            copyAsset("streamer.png", "");
            copyAsset("ball.png", "");
            copyAsset("level_0.png", "");
            copyAsset("level_1.png", "");
            copyAsset("level_2.png", "");
            copyAsset("level_3.png", "");
            copyAsset("level_max.png", "");
        }
    }
}
