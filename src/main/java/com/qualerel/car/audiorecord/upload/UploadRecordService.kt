package com.qualerel.car.audiorecord.upload

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.mivazo.home.R
import java.io.Serializable
import java.util.Timer
import log.LogUtils
import storage.AudioFileListHelper

/**
 * Foreground service driving uploads. TIMER intents scan the cache directory after 3 s, and SCAN
 * intents scan at once and queue the found files first.
 */
class UploadRecordService : Service() {

    /**
     * 定时上传的定时器
     */
    private var timer: Timer? = null

    internal fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    /**
     * 定时上传
     */
    private fun scheduleTimer(params: UploadParams?) {
        if (timer == null) {
            LogUtils.d(UploadRecordHelper.getTag(), "new timer ========")
            timer = Timer()
        }
        // Each TIMER intent schedules one more scan on the shared timer. A scan that finds no
        // files cancels the timer.
        timer?.schedule(UploadTimerTask(params,this), 3000)
    }

    /**
     * 扫描缓存目录
     */
    private fun startScanThread(params: UploadParams?) {
        // Pending timed scans are dropped first. Listing runs on a new thread so file I/O stays
        // off the main thread.
        cancelTimer()
        Thread {
            val pathList = AudioFileListHelper.getPcmPathList(params?.cacheDir)
            if (pathList.isNotEmpty()) {
                UploadRecordHelper.getInstance().enqueueFilesFirst(pathList)
                LogUtils.d(UploadRecordHelper.getTag(), "pcm path list: $pathList")
            }
        }.start()
    }

    private val foregroundId: Int = 123321

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    override fun onCreate() {
        super.onCreate()
        // From Android O, a service started through startForegroundService must call
        // startForeground promptly or the system stops the app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel("com.mivazo.home", "DemoChannel", NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager.createNotificationChannel(notificationChannel)
            val notification = Notification.Builder(applicationContext, "com.mivazo.home")
                    .setSmallIcon(R.drawable.ic_notice_logo)
                    .setContentTitle("示例应用")
                    .setContentText("正在后台定位中")
                    .setWhen(System.currentTimeMillis())
                    .build()
            startForeground(foregroundId, notification)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        stopForeground(true)
        // Cancels every coroutine launched through the singleton helper's scope.
        UploadRecordHelper.getInstance().shutdown()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Intents without extras are ignored and not redelivered.
        val bundle = intent?.extras ?: return START_NOT_STICKY
        if (bundle.containsKey(EXTRA_TYPE)) {
            var params: UploadParams? = null
            val obj = bundle.get(EXTRA_PARAMS)
            // params stays null if the extra is missing or of another type, and the scan then gets
            // a null directory.
            if (obj is UploadParams) params = obj
            when (bundle.getInt(EXTRA_TYPE)) {
                TYPE_SCAN -> startScanThread(params)
                TYPE_TIMER -> scheduleTimer(params)
            }
        }
        // If the process is killed, the system restarts the service with the last intent.
        return START_REDELIVER_INTENT
    }

    data class UploadParams(val cacheDir: String) : Serializable

    companion object ServiceLauncher {
        private const val EXTRA_TYPE = "EXTRA_TYPE"

        private const val TYPE_TIMER = 1
        private const val TYPE_SCAN = 2

        private const val EXTRA_PARAMS = "extraParams"

        /**
         * Failures to start the service are printed and otherwise ignored.
         */
        private fun startServiceCompat(context: Context, intent: Intent) {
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

        fun startUpload(context: Context, params: UploadParams) {
            val intent = Intent(context, UploadRecordService::class.java)
            intent.putExtra(EXTRA_TYPE, TYPE_TIMER)
            intent.putExtra(EXTRA_PARAMS, params)
            startServiceCompat(context, intent)
        }

        fun startScan(context: Context, params: UploadParams) {
            val intent = Intent(context, UploadRecordService::class.java)
            intent.putExtra(EXTRA_TYPE, TYPE_SCAN)
            intent.putExtra(EXTRA_PARAMS, params)
            startServiceCompat(context, intent)
        }
    }
}
