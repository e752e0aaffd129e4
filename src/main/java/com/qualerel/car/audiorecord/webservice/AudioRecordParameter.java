/*
 * Request parameter enum whose single constant supplies, through action(), the server path for
 * uploading a sound recording.
 */
package com.qualerel.car.audiorecord.webservice;

import request.RequestParameter;

public enum AudioRecordParameter implements RequestParameter {
    UPLOAD_SOUND_RECORD("/carsaasmobile/soundUpload/uploadSoundRecord");

    private final String action;

    AudioRecordParameter(String action) {
        this.action = action;
    }

    @Override
    public String action() {
        return action;
    }
}
