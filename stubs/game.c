/*
 * Stand-in for the native game library "game" (the C++ game and engine, not rebuilt here).
 * Each call from Java is logged through android.util.Log.i with tag "game". The award queries
 * stand in for the game's server: the reply for the avatar is the text of award.json in the
 * profile's folder, so nothing is built in.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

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

/* The handler is a direct buffer over the reply, NUL-terminated; DestroyQuery frees it. */
JNIEXPORT jobject JNICALL Java_com_zalneren_zombiewalk_AwardNotifyService_CreateQuery(
        JNIEnv *env, jclass cls, jstring name, jstring token, jstring profile) {
    char n[256], t[256], path[1024], msg[1400];
    text(env, name, n, sizeof n);
    text(env, token, t, sizeof t);
    text(env, profile, path, sizeof path);
    snprintf(msg, sizeof msg, "CreateQuery(%s, %s, %s)", n, t, path);
    logi(env, msg);

    char *slash = strrchr(path, '/');
    char *file = slash ? slash + 1 : path;
    snprintf(file, sizeof path - (file - path), "award.json");
    FILE *f = fopen(path, "rb");
    if (f == NULL) {
        return NULL;
    }
    fseek(f, 0, SEEK_END);
    long size = ftell(f);
    rewind(f);
    char *reply = malloc(size + 1);
    size = fread(reply, 1, size, f);
    reply[size] = '\0';
    fclose(f);
    return (*env)->NewDirectByteBuffer(env, reply, size + 1);
}

JNIEXPORT jboolean JNICALL Java_com_zalneren_zombiewalk_AwardNotifyService_UpdateQuery(
        JNIEnv *env, jclass cls, jobject handler) {
    return JNI_FALSE;
}

JNIEXPORT jstring JNICALL Java_com_zalneren_zombiewalk_AwardNotifyService_FinishedQuery(
        JNIEnv *env, jclass cls, jobject handler) {
    return (*env)->NewStringUTF(env, (*env)->GetDirectBufferAddress(env, handler));
}

JNIEXPORT void JNICALL Java_com_zalneren_zombiewalk_AwardNotifyService_DestroyQuery(
        JNIEnv *env, jclass cls, jobject handler) {
    free((*env)->GetDirectBufferAddress(env, handler));
}
