/*
 * Changes a Setting, saves it through SettingManager, restarts the app and checks that each
 * changed field comes back.
 */
package tv.douyu.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tv.douyu.Restart;
import tv.douyu.model.bean.Setting;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.model.enumeration.ScreenRatio;

@RunWith(RobolectricTestRunner.class)
public class SettingManagerTest {
    @Test
    public void savedSettingsAreReadBackAfterARestart() {
        // Restarting first means the setting comes from a fresh start, not from state left by
        // another test.
        Restart.app();
        Setting setting = SettingManager.getInstance().getSetting();

        setting.setDanmakuAlpha(100);
        setting.setDanmakuSize(DanmakuSize.Huge);
        setting.setScreenRatio(ScreenRatio.Ratio_4x3);
        setting.setHWDecoder(false);
        // Until saveSetting, the changes live only in the Setting object, and the restart would
        // lose them.
        SettingManager.getInstance().saveSetting();
        Restart.app();

        Setting read = SettingManager.getInstance().getSetting();

        assertEquals(100, read.getDanmakuAlpha());
        assertEquals(DanmakuSize.Huge, read.getDanmakuSize());
        assertEquals(ScreenRatio.Ratio_4x3, read.getScreenRatio());
        assertFalse(read.isHWDecoder());
    }
}
