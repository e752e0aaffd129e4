/*
 * Runs as a foreground service that finds recorded files in a cache directory and hands them to
 * UploadRecordHelper. uploadRecord sends a type-2 intent whose files go to the front of the queue
 * at once, while checkAndReUploadRecord sends a type-1 intent whose files are appended after a
 * 3000 ms delay on a shared Timer. Both scans run on the helper's pool, and the helper stops this
 * service when its queue empties.
 */
package com.obterix.audiorecord.upload

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.obterix.audiorecord.utils.AudioRecordUtils
import java.io.Serializable
import java.util.Timer
import kotlin.concurrent.schedule
import util2.AppLogger as Logger

class UploadRecordService : Service() {

    /**
     * Id of the foreground notification on API 26 and above; startForeground rejects an id of 0.
     */
    private val NOTICE_ID = 123111
    /**
     * Shared by all delayed re-upload tasks and guarded by the object's lock through the two
     * synchronized methods.
     */
    private var timer: Timer? = null

    companion object {
        private const val EXTRA_PARAMS = "extraParams"
        private const val EXTRA_TYPE = "EXTRA_TYPE"
        private const val RE_UPLOAD_TYPE = 1
        private const val UPLOAD_TYPE = 2

        /**
         * From API 26 the service must be started with startForegroundService and must then call
         * startForeground itself, which onCreate and onStartCommand do. A refused start is only
         * printed, so the caller is not told.
         */
        private fun startService(context: Context, intent: Intent) {
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    context.startForegroundService(intent)
                } else {
                    context.startService(intent)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun checkAndReUploadRecord(context: Context, params: UploadParams) {
            startService(context, Intent(context, UploadRecordService::class.java).apply {
                putExtra(EXTRA_TYPE, RE_UPLOAD_TYPE)
                putExtra(EXTRA_PARAMS, params)
            })
        }

        fun stopService(context: Context) {
            context.stopService(Intent(context, UploadRecordService::class.java))
        }

        fun uploadRecord(context: Context, params: UploadParams) {
            startService(context, Intent(context, UploadRecordService::class.java).apply {
                putExtra(EXTRA_TYPE, UPLOAD_TYPE)
                putExtra(EXTRA_PARAMS, params)
            })
        }
    }

    /**
     * Serializable so it can travel as an Intent extra, including in a redelivered intent.
     */
    data class UploadParams(val cacheDir: String): Serializable

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        startForeground()
    }

    /**
     * Removes the notification and drops delayed re-upload tasks so no waiting one fires
     * afterwards.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        cancelTimer()
        Logger.log(UploadRecordHelper.TAG, "onDestroy")
    }

    /**
     * startForeground runs on every command, not only in onCreate, because each
     * startForegroundService call expects it. An intent without extras returns START_NOT_STICKY;
     * otherwise START_REDELIVER_INTENT asks for a restart with the last intent, even for an
     * unknown type that does nothing. A missing or wrong-typed params extra becomes null and is
     * passed on.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        startForeground()
        val params = intent?.extras ?: return START_NOT_STICKY
        if (!params.containsKey(EXTRA_TYPE)) return START_REDELIVER_INTENT
        val extra = params.get(EXTRA_PARAMS)
        val uploadParams = if (extra is UploadParams) extra else null
        when (params.getInt(EXTRA_TYPE)) {
            RE_UPLOAD_TYPE -> doReUploadRecord(uploadParams)
            UPLOAD_TYPE -> doUploadRecord(uploadParams)
        }
        return START_REDELIVER_INTENT
    }

    private fun startForeground() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTICE_ID, AudioRecordUtils.buildNotification(applicationContext))
        }
    }

    /**
     * Cancels pending re-upload tasks first, so a delayed append cannot follow this front insert;
     * with no files found it asks the helper to stop the service if its queue is empty.
     */
    private fun doUploadRecord(params: UploadParams?) {
        cancelTimer()
        UploadRecordHelper.getInstance().execute(Runnable {
            val cacheDir = AudioRecordUtils.getRecordedFileAbsolutePath(params?.cacheDir)
            if (cacheDir.isNotEmpty()) {
                UploadRecordHelper.getInstance().startFront(cacheDir)
                Logger.log(UploadRecordHelper.TAG, "pcm path list: $cacheDir")
            } else {
                UploadRecordHelper.getInstance().doStopUpload()
            }
        })
    }

    /**
     * Synchronized with cancelTimer so a timer is not created and cancelled at once. A cancelled
     * Timer throws if scheduled again, which is why cancelTimer nulls it and this method makes a
     * new one; repeated calls before that each add one task to the same timer.
     */
    @Synchronized
    private fun doReUploadRecord(params: UploadParams?) {
        if (timer == null) {
            Logger.log(UploadRecordHelper.TAG, "new timer ========")
            timer = Timer()
        }
        timer?.schedule(3000) {
            UploadRecordHelper.getInstance().execute(Runnable {
                val cacheDir = AudioRecordUtils.getRecordedFileAbsolutePath(params?.cacheDir)
                if (cacheDir.isNotEmpty()) {
                    Logger.log(UploadRecordHelper.TAG, "do timer task")
                    UploadRecordHelper.getInstance().start(cacheDir)
                } else {
                    // Runs on a pool thread and drops any other re-upload tasks still waiting on
                    // the timer.
                    cancelTimer()
                    UploadRecordHelper.getInstance().doStopUpload()
                }
            })
        }
    }

    @Synchronized
    fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

}
