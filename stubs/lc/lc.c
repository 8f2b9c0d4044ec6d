/*
 * Stand-in for the native library "lc" that tv.douyu.misc.util.CMessage loads. The real library
 * hands out the app's signing keys, which are not to be had here: each of the six functions
 * returns a placeholder key that names itself. Built by build/android.sh into target/native.
 */
#include <jni.h>

static jstring key(JNIEnv *env, const char *name) {
    return (*env)->NewStringUTF(env, name);
}

JNIEXPORT jstring JNICALL Java_tv_douyu_misc_util_CMessage_jni_1a(JNIEnv *env, jobject self, jobject context) {
    return key(env, "placeholder-key-a");
}

JNIEXPORT jstring JNICALL Java_tv_douyu_misc_util_CMessage_jni_1b(JNIEnv *env, jobject self, jobject context) {
    return key(env, "placeholder-key-b");
}

JNIEXPORT jstring JNICALL Java_tv_douyu_misc_util_CMessage_jni_1c(JNIEnv *env, jobject self, jobject context) {
    return key(env, "placeholder-key-c");
}

JNIEXPORT jstring JNICALL Java_tv_douyu_misc_util_CMessage_jni_1a_1h(JNIEnv *env, jobject self, jobject context) {
    return key(env, "placeholder-key-a-h");
}

JNIEXPORT jstring JNICALL Java_tv_douyu_misc_util_CMessage_jni_1b_1h(JNIEnv *env, jobject self, jobject context) {
    return key(env, "placeholder-key-b-h");
}

JNIEXPORT jstring JNICALL Java_tv_douyu_misc_util_CMessage_jni_1c_1h(JNIEnv *env, jobject self, jobject context) {
    return key(env, "placeholder-key-c-h");
}
