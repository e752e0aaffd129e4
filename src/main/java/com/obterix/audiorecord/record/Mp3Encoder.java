package com.obterix.audiorecord.record;

public class Mp3Encoder {
    static {
        // Runs once, when the class is first used; every native method below depends on it.
        System.loadLibrary("mp3lame");
    }

    public static void init(int inSampleRate, int numChannels, int outSampleRate, int bitRate) {
        // Uses quality 7 by default, on LAME's scale from 0 (best, slowest) to 9.
        init(inSampleRate, numChannels, outSampleRate, bitRate, 7);
    }

    public static native void init(int inSampleRate, int numChannels, int outSampleRate, int bitRate, int quality);

    public static native int encode(short[] buffer_left, short[] buffer_right, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);

    public static native void close();
}
