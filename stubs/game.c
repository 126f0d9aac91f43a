/*
 * Stand-in for the native game library "game" (the C++ game and engine, not rebuilt here).
 * Each call from Java is logged through android.util.Log.i with tag "game".
 */
#include <jni.h>
#include <stdio.h>

static void logi(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, msg));
}

/* Copies a Java string, or "null", into out. */
static void text(JNIEnv *env, jstring s, char *out, size_t size) {
    if (s == NULL) {
        snprintf(out, size, "null");
        return;
    }
    const char *c = (*env)->GetStringUTFChars(env, s, NULL);
    snprintf(out, size, "%s", c);
    (*env)->ReleaseStringUTFChars(env, s, c);
}

JNIEXPORT void JNICALL Java_com_zalneren_zombiewalk_ZombieWalkActivity_LoginAuth(
        JNIEnv *env, jclass cls, jint state, jstring info, jstring token, jstring channel) {
    char i[256], t[256], c[256], msg[800];
    text(env, info, i, sizeof i);
    text(env, token, t, sizeof t);
    text(env, channel, c, sizeof c);
    snprintf(msg, sizeof msg, "LoginAuth(%d, %s, %s, %s)", state, i, t, c);
    logi(env, msg);
}

JNIEXPORT void JNICALL Java_com_zalneren_zombiewalk_ZombieWalkActivity_LogoutAuth(JNIEnv *env, jclass cls) {
    logi(env, "LogoutAuth()");
}
