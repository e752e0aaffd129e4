package com.qualerel.car.audiorecord.upload

import log.LogUtils
import storage.AudioFileListHelper

internal class UploadScanRunnable(private val params: UploadRecordService.UploadParams?,private val service: UploadRecordService) : Runnable {

    /**
     * An empty cache directory ends timed scans by cancelling the service's timer. Otherwise every
     * listed path is enqueued behind the pending ones.
     */
    override fun run() {
        val pathList = AudioFileListHelper.getPcmPathList(params?.cacheDir)
        if (pathList.isNotEmpty()) {
            LogUtils.d(UploadRecordHelper.getTag(), "do timer task")
            val pcmList = AudioFileListHelper.getPcmPathList(params?.cacheDir)
            UploadRecordHelper.getInstance().enqueueFiles(pcmList)
            LogUtils.d(UploadRecordHelper.getTag(), "pcm path list: $pcmList")
        } else {
            service.cancelTimer()
        }
    }
}
