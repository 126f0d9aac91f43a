/*
 * Thin Java binding to a native speech codec: init loads the library and then opens the codec at
 * compression level 8.
 */
package org.cocos2dx.lib;

class Speex {

    private static final int DEFAULT_COMPRESSION = 8;

    public void init() {
        load();
        open(DEFAULT_COMPRESSION);
    }

    private void load() {
        // A load failure is only printed, and the next native call then throws
        // UnsatisfiedLinkError.
        try {
            System.loadLibrary("speex");
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public native int open(int compression);

    public native int encode(short lin[], int offset, byte encoded[], int size);

    public native int decode(byte encoded[], short lin[], int size);

    public native int getFrameSize();

    public native void close();
}
