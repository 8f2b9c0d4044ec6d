/*
 * Holds the user's player and danmaku preferences as one serializable bean. Each field starts at a
 * default chosen here, and the setters store values as given with no range or null checks, so
 * callers must pass valid enums and numbers.
 */
package tv.douyu.model.bean;

import java.io.Serializable;

import tv.douyu.model.enumeration.DanmakuPerformance;
import tv.douyu.model.enumeration.DanmakuSize;
import tv.douyu.model.enumeration.ScreenRatio;

public class Setting implements Serializable {

    /**
     * Danmaku alpha starts at 192 and is stored as an int; setDanmakuAlpha accepts any int without
     * clamping.
     */
    private int mDanmakuAlpha = 192;
    /**
     * Danmaku performance, size and screen ratio default to Middle, Normal and Ratio_Auto; setting
     * any of them to null is not blocked.
     */
    private DanmakuPerformance mDanmakuPerformance = DanmakuPerformance.Middle;
    private DanmakuSize mDanmakuSize = DanmakuSize.Normal;
    /**
     * Hardware decoding starts enabled, while playback on a mobile network starts disabled.
     */
    private boolean mHWDecoder = true;
    private boolean mPlayVideoUnderMobileNetwork = false;
    /**
     * Brightness starts at -1 rather than 0, so a reader sees -1 until setPlayerBrightness stores
     * another value.
     */
    private float mPlayerBrightness = -1;
    private boolean mPlayerGesture = true;
    /**
     * Volume follows the same pattern as brightness: it reads -1 until setPlayerVolume is called.
     */
    private int mPlayerVolume = -1;
    private boolean mReceivePush = true;
    /**
     * Remembering the user name starts off, while push and player gestures start on.
     */
    private boolean mRememberUserName = false;
    private ScreenRatio mScreenRatio = ScreenRatio.Ratio_Auto;

    public int getDanmakuAlpha() {
        return mDanmakuAlpha;
    }

    public DanmakuPerformance getDanmakuPerformance() {
        return mDanmakuPerformance;
    }

    public DanmakuSize getDanmakuSize() {
        return mDanmakuSize;
    }

    public float getPlayerBrightness() {
        return mPlayerBrightness;
    }

    public int getPlayerVolume() {
        return mPlayerVolume;
    }

    public ScreenRatio getScreenRatio() {
        return mScreenRatio;
    }

    public boolean isHWDecoder() {
        return mHWDecoder;
    }

    public boolean isPlayVideoUnderMobileNetwork() {
        return mPlayVideoUnderMobileNetwork;
    }

    public boolean isPlayerGesture() {
        return mPlayerGesture;
    }

    public boolean isReceivePush() {
        return mReceivePush;
    }

    public boolean isRememberUserName() {
        return mRememberUserName;
    }

    public void setDanmakuAlpha(int danmakuAlpha) {
        mDanmakuAlpha = danmakuAlpha;
    }

    public void setDanmakuPerformance(DanmakuPerformance danmakuPerformance) {
        mDanmakuPerformance = danmakuPerformance;
    }

    public void setDanmakuSize(DanmakuSize danmakuSize) {
        mDanmakuSize = danmakuSize;
    }

    public void setHWDecoder(boolean HWDecoder) {
        mHWDecoder = HWDecoder;
    }

    public void setPlayVideoUnderMobileNetwork(boolean playVideoUnderMobileNetwork) {
        mPlayVideoUnderMobileNetwork = playVideoUnderMobileNetwork;
    }

    public void setPlayerBrightness(float playerBrightness) {
        mPlayerBrightness = playerBrightness;
    }

    public void setPlayerGesture(boolean playerGesture) {
        mPlayerGesture = playerGesture;
    }

    public void setPlayerVolume(int playerVolume) {
        mPlayerVolume = playerVolume;
    }

    public void setReceivePush(boolean receivePush) {
        mReceivePush = receivePush;
    }

    public void setRememberUserName(boolean rememberUserName) {
        mRememberUserName = rememberUserName;
    }

    public void setScreenRatio(ScreenRatio screenRatio) {
        mScreenRatio = screenRatio;
    }
}
