/*
 * Supplies signing keys for chat login and keep-alive by calling into the native library "lc",
 * which is loaded once when the class is initialised. All getters go through one lazily created
 * shared instance, and each getter simply forwards the Context to its matching native method.
 */
package tv.douyu.misc.util;

import android.content.Context;

public class CMessage {
    private static final String TAG = "CMessage";
    static {
        System.loadLibrary("lc");
    }
    private static CMessage instance;

    /**
     * Creates the instance on first call and returns that same object afterwards.
     */
    public static CMessage getInstance() {
        if (instance == null) {
            instance = new CMessage();
        }
        return instance;
    }

    private CMessage() {
    }

    /**
     * The key of the chat login's signature.
     */
    public String getLoginSignKey(Context context) {
        // Login signing uses the same native routine as getKeyA, jni_a.
        return getKeyA(context);
    }

    /**
     * The key of the chat keep-alive's signature.
     */
    public String getKeepAliveSignKey(Context context) {
        // Keep-alive signing uses the same native routine as getKeyAH, jni_a_h.
        return getKeyAH(context);
    }

    public String getKeyA(Context context) {
        return jni_a(context);
    }

    public String getKeyB(Context context) {
        return jni_b(context);
    }

    public String getKeyC(Context context) {
        return jni_c(context);
    }

    public String getKeyAH(Context context) {
        return jni_a_h(context);
    }

    public String getKeyBH(Context context) {
        return jni_b_h(context);
    }

    public String getKeyCH(Context context) {
        return jni_c_h(context);
    }

    private native String jni_a(Context context);

    private native String jni_b(Context context);

    private native String jni_c(Context context);

    private native String jni_a_h(Context context);

    private native String jni_b_h(Context context);

    private native String jni_c_h(Context context);
}
