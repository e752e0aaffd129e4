/*
 * Lists the audio record web service endpoints, and each enum constant hands its relative path to
 * callers through action().
 */
package com.obterix.audiorecord.webservice

import app.net.ActionSource

enum class AudioRecordParameter(
    private val action: String,
) : ActionSource {

    /**
     * 上传录音 url
     */
    UPLOAD_SOUND_RECORD("/carsaasmobile/soundUpload/uploadSoundRecord");

    override fun action(): String {
        return action
    }
}
