/*
 * Stand-in for the box's native security libraries (libDevicekey.so, libvsdtv_security_VideoStrongTest.so,
 * libvsdtvSecurity.so) behind com.vs.key.DeviceVerify and com.vs.key.VSDtvSecurity.
 * Off the box there is no device key, so every method here REFUSES: the key check fails (non-zero),
 * no key is read or stored, the security level is 0 and the URL checks give no URL (null).
 * build/native.sh compiles this one file into each of the three library names.
 */
#include <jni.h>

/* DeviceVerify.verifyKey(String[]): 0 would mean a valid key; -1 = no key on this device. */
JNIEXPORT jint JNICALL Java_com_vs_key_DeviceVerify_verifyKey(JNIEnv *env, jclass cls, jobjectArray mdom)
{
    (void) env; (void) cls; (void) mdom;
    return -1;
}

/* DeviceVerify.verifyLiveUrl(...): no verified URL. */
JNIEXPORT jstring JNICALL Java_com_vs_key_DeviceVerify_verifyLiveUrl(JNIEnv *env, jclass cls, jobjectArray mdom,
        jstring tag, jstring path, jstring user, jstring password)
{
    (void) env; (void) cls; (void) mdom; (void) tag; (void) path; (void) user; (void) password;
    return NULL;
}

/* DeviceVerify.getKey(): no key stored. */
JNIEXPORT jstring JNICALL Java_com_vs_key_DeviceVerify_getKey(JNIEnv *env, jclass cls)
{
    (void) env; (void) cls;
    return NULL;
}

/* DeviceVerify.setKey(String): the key can't be stored here; non-zero = failure. */
JNIEXPORT jint JNICALL Java_com_vs_key_DeviceVerify_setKey(JNIEnv *env, jclass cls, jstring value)
{
    (void) env; (void) cls; (void) value;
    return -1;
}

/* DeviceVerify.verifyMovieUrl(...): no verified URL. */
JNIEXPORT jstring JNICALL Java_com_vs_key_DeviceVerify_verifyMovieUrl(JNIEnv *env, jclass cls, jobjectArray mdom,
        jstring tag, jstring streamId, jstring extension, jstring acKey)
{
    (void) env; (void) cls; (void) mdom; (void) tag; (void) streamId; (void) extension; (void) acKey;
    return NULL;
}

/* DeviceVerify.verifyUrl(String[], String): no verified URL. */
JNIEXPORT jstring JNICALL Java_com_vs_key_DeviceVerify_verifyUrl(JNIEnv *env, jclass cls, jobjectArray mdom, jstring url)
{
    (void) env; (void) cls; (void) mdom; (void) url;
    return NULL;
}

/* VSDtvSecurity.VS_DTVSecurityKey_CheckLevel(): security level 0 = no secured key. */
JNIEXPORT jint JNICALL Java_com_vs_key_VSDtvSecurity_VS_1DTVSecurityKey_1CheckLevel(JNIEnv *env, jclass cls)
{
    (void) env; (void) cls;
    return 0;
}
