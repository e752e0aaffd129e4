package com.qualerel.car.audiorecord.upload

import java.util.TimerTask

class UploadTimerTask(private val params: UploadRecordService.UploadParams?,private val service: UploadRecordService) : TimerTask() {

    /**
     * Scanning on a new thread keeps file listing from blocking the shared Timer thread.
     */
    override fun run() {
        val scanRunnable = UploadScanRunnable(params,service)
        val scanThread = Thread(scanRunnable)
        scanThread.start()
    }
}
