/*
 * JNI glue between org.cocos2dx.lib.Speex and the Speex codec: one narrowband encoder and one
 * decoder, shared by every open Speex until the last one closes.
 */
#include <jni.h>
#include <speex/speex.h>

static int opened = 0;
static int frame_size;
static void *enc, *dec;
static SpeexBits ebits, dbits;

JNIEXPORT jint JNICALL Java_org_cocos2dx_lib_Speex_open(JNIEnv *env, jobject obj, jint compression) {
    if (opened++ != 0) {
        return 0;
    }
    int quality = compression;
    speex_bits_init(&ebits);
    speex_bits_init(&dbits);
    enc = speex_encoder_init(&speex_nb_mode);
    dec = speex_decoder_init(&speex_nb_mode);
    speex_encoder_ctl(enc, SPEEX_SET_QUALITY, &quality);
    speex_encoder_ctl(enc, SPEEX_GET_FRAME_SIZE, &frame_size);
    return 0;
}

JNIEXPORT jint JNICALL Java_org_cocos2dx_lib_Speex_getFrameSize(JNIEnv *env, jobject obj) {
    return frame_size;
}

JNIEXPORT jint JNICALL Java_org_cocos2dx_lib_Speex_encode(
        JNIEnv *env, jobject obj, jshortArray lin, jint offset, jbyteArray encoded, jint size) {
    jshort buffer[frame_size];
    jbyte out[(*env)->GetArrayLength(env, encoded)];
    for (int i = 0; i < frame_size; i++) {
        buffer[i] = 0;
    }
    (*env)->GetShortArrayRegion(env, lin, offset, size < frame_size ? size : frame_size, buffer);
    speex_bits_reset(&ebits);
    speex_encode_int(enc, buffer, &ebits);
    jint written = speex_bits_write(&ebits, (char *) out, sizeof out);
    (*env)->SetByteArrayRegion(env, encoded, 0, written, out);
    return written;
}

JNIEXPORT jint JNICALL Java_org_cocos2dx_lib_Speex_decode(
        JNIEnv *env, jobject obj, jbyteArray encoded, jshortArray lin, jint size) {
    jbyte in[size];
    jshort out[frame_size];
    (*env)->GetByteArrayRegion(env, encoded, 0, size, in);
    speex_bits_read_from(&dbits, (char *) in, size);
    if (speex_decode_int(dec, &dbits, out) != 0) {
        return 0;
    }
    jint length = (*env)->GetArrayLength(env, lin);
    jint written = length < frame_size ? length : frame_size;
    (*env)->SetShortArrayRegion(env, lin, 0, written, out);
    return written;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_lib_Speex_close(JNIEnv *env, jobject obj) {
    if (--opened != 0) {
        return;
    }
    speex_bits_destroy(&ebits);
    speex_bits_destroy(&dbits);
    speex_encoder_destroy(enc);
    speex_decoder_destroy(dec);
}
