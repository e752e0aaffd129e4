/*
 * JNI entry points into the native mp3lame library, which is loaded when the class is first
 * initialized; initDefault calls init with the quality fixed at 7.
 */
package com.qualerel.car.audiorecord.record;

public class Mp3Encoder {
    static {
        System.loadLibrary("mp3lame");
    }

    public static native void init(int inSampleRate, int channels, int outSampleRate, int bitRate, int quality);

    public static void initDefault(int inSampleRate, int channels, int outSampleRate, int bitRate) {
        init(inSampleRate, channels, outSampleRate, bitRate, 7);
    }

    public static native int encode(short[] buffer_0, short[] buffer_1, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);
}
