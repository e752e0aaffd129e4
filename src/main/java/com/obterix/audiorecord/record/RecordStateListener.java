package com.obterix.audiorecord.record;

/** Told on the main thread when the recording task changes state. */
public interface RecordStateListener {
    void onStateChange(AudioRecordHelper.RecordState state);
}
