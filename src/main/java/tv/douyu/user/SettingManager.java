/*
 * Keeps one Setting object, read lazily from the JSON stored under "setting" and written back by
 * saveSetting.
 */
package tv.douyu.user;

import android.support.annotation.Nullable;

import com.quamedor.easyapp.frameworks.base.ApplicationFramework;
import com.quamedor.easyapp.utils.JsonUtil;

import tv.douyu.model.bean.Setting;

public class SettingManager {
    private static SettingManager instance = null;
    private Setting setting = null;

    public static SettingManager getInstance() {
        if (instance == null) {
            synchronized (SettingManager.class) {
                if (instance == null) {
                    instance = new SettingManager();
                }
            }
        }

        return instance;
    }

    /**
     * Double-checked lazy load. When nothing is stored or the stored text does not parse, a new
     * default Setting is used, and it is not saved until saveSetting runs.
     */
    public Setting getSetting() {
        if (setting == null) {
            synchronized (Setting.class) {
                if (setting == null) {
                    loadSetting();
                    if (setting == null) {
                        setting = new Setting();
                    }
                }
            }
        }

        return setting;
    }

    private void loadSetting() {
        setting = JsonUtil.toObject(ApplicationFramework.getInstance().readString("setting", null), Setting.class);
    }

    /**
     * A null argument empties the cache, so the next getSetting reads storage again and falls back
     * to a new Setting if that yields null.
     */
    public void setSetting(@Nullable Setting setting) {
        this.setting = setting;
        saveSetting();
    }

    public void saveSetting() {
        ApplicationFramework.getInstance().writeString("setting", JsonUtil.toString(setting));
    }
}
