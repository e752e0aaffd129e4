package com.obterix.audiorecord.record;

/** Told on the main thread each time a slice is finished and can be uploaded. */
public interface RecordNotifyListener {
    void notifyUpload();
}
