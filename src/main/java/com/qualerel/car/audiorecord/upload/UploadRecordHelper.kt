package com.qualerel.car.audiorecord.upload

import android.text.TextUtils
import com.qualerel.car.audiorecord.entity.reqbody.UploadSoundRecordReqBody
import com.qualerel.car.audiorecord.entity.resbody.UploadRecordResBody
import com.qualerel.car.audiorecord.webservice.AudioRecordParameter
import com.qualerel.netframe.entity.JsonResponse
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.BlockingQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.LogUtils
import network.RequestFactory
import network.HttpClientProvider
import audio.AudioFileHelper
import encoding.Base64Helper
import launcher.AudioServiceLauncher
import application.AppContextHolder
import storage.AudioFileListHelper
import checker.AudioStopChecker

/**
 * Process-wide singleton. Coroutines launch in a main-thread scope, and each upload then moves to
 * the pool dispatcher and on to Dispatchers.IO.
 */
class UploadRecordHelper private constructor() : CoroutineScope {
    private val scope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    companion object {
        private val tag = UploadRecordHelper::class.java.simpleName

        @Volatile
        private var instance: UploadRecordHelper? = null

        /**
         * Cap on uploads started per startPost batch. startPost also returns early once
         * activePostCount reaches this value.
         */
        private const val MAX_UPLOAD_TASK = 5

        /**
         * Files waiting for upload. Empty and duplicate paths are never added, and startPost takes
         * from the front.
         */
        private val pendingFiles: MutableList<String> = CopyOnWriteArrayList()


        private const val KEEP_ALIVE_SECONDS = 1L
        private val cpuCount = Runtime.getRuntime().availableProcessors()
        /**
         * Pool is sized from the CPU count. For example, 4 cores gives 5 core threads and 9
         * maximum threads.
         */
        private val corePoolSize = cpuCount + 1
        private val maxPoolSize = 2 * cpuCount + 1
        private val workQueue: BlockingQueue<Runnable> = LinkedBlockingQueue(50)
        private val threadFactory: ThreadFactory = object : ThreadFactory {
            private val threadCount = AtomicInteger(1)
            override fun newThread(r: Runnable): Thread {
                return Thread(r, "Thread #" + threadCount.getAndIncrement())
            }
        }
        /**
         * The queue holds 50 tasks. When it is full, the oldest queued task is dropped to admit
         * the new one.
         */
        private val executor = ThreadPoolExecutor(corePoolSize, maxPoolSize,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS, workQueue,
                threadFactory, ThreadPoolExecutor.DiscardOldestPolicy())

        // 当前正在上传的任务数
        private var activePostCount = 0

        fun getTag(): String {
            return tag
        }

        fun getInstance(): UploadRecordHelper {
            if (instance == null) {
                synchronized(UploadRecordHelper::class.java) {
                    if (instance == null) {
                        instance = UploadRecordHelper()
                    }
                }
            }
            return instance!!
        }

        private val dispatcher = executor.asCoroutineDispatcher()

        /**
         * A path is added once its bytes are read and removed only when the uploaded file is
         * deleted. startPost skips any path still listed.
         */
        private val inFlightFiles: MutableList<String> = CopyOnWriteArrayList()
    }


    /**
     * Appends new paths at the back.
     */
    fun enqueueFiles(pathList: List<String>) {
        for (path in pathList) {
            if (TextUtils.isEmpty(path)) continue
            if (!pendingFiles.contains(path)) pendingFiles.add(path)
        }
        startPost()
    }

    /**
     * Each path is inserted at index 0, so the list ends up reversed at the front. For example,
     * [a, b] becomes [b, a, ...].
     */
    fun enqueueFilesFirst(pathList: List<String>) {
        for (path in pathList) {
            if (TextUtils.isEmpty(path)) continue
            if (!pendingFiles.contains(path)) pendingFiles.add(0, path)
        }
        startPost()
    }

    fun shutdown() {
        cancel()
    }

    private suspend fun postFile(file: String) {
        withContext(Dispatchers.IO) {
            doPost(file)
        }
    }

    private suspend fun doPost(file: String) {
        LogUtils.d(tag, "doPost CoroutineScopeName：" + Thread.currentThread().name)
        val fileNames = AudioFileListHelper.splitFileName(file)
        if (fileNames.isEmpty()) {
            return
        }

        // The name must split into exactly six parts, and the first five become request fields.
        // These early returns happen before counting, so activePostCount is untouched.
        if (fileNames.size != 6) {
            return
        }

        LogUtils.d(tag, "$file do post")
        val fileBytes = AudioFileHelper.readBytes(file)
        if (fileBytes == null) {
            return
        }
        inFlightFiles.add(file)
        synchronized(UploadRecordHelper::class.java) {
            activePostCount += 1
        }

        val requestBody = UploadSoundRecordReqBody()
        requestBody.driverId = fileNames[0]
        requestBody.orderNo = fileNames[1]
        requestBody.soundId = fileNames[2]
        requestBody.sliceNumber = fileNames[3]
        requestBody.finish = fileNames[4]
        try {
            requestBody.content = Base64Helper.encode(fileBytes)
        } catch (e: Exception) {
            LogUtils.d(tag, "$file encode failed: " + e.message)
            inFlightFiles.remove(file)
            scheduleRestart()
            return
        }

        val jsonRequest = RequestFactory.create(AudioRecordParameter.UPLOAD_SOUND_RECORD, requestBody, UploadRecordResBody::class.java)
        val httpHelper = HttpClientProvider.get()

        // Network errors are captured in the Result instead of thrown. Both the success and
        // failure branches release the slot through scheduleRestart.
        val response = kotlin.runCatching {
            httpHelper.execute(jsonRequest)
        }
        if (response.isSuccess) {
            val jsonResponse = response.getOrNull() as JsonResponse
            val result = jsonResponse.body as UploadRecordResBody?
            LogUtils.d(tag, "onSuccess" + jsonResponse.getResponseContent())
            if (AudioFileHelper.deleteFile(file)) {
                inFlightFiles.remove(file)
                LogUtils.d(tag, "$file delete success")
            }
            // The server response can ask to stop recording for this order.
            if (AudioStopChecker.shouldStop(result?.stopSound)) {
                LogUtils.d(tag, "stopSound" + requestBody.orderNo)
                AudioServiceLauncher.getInstance().stopRecord(AppContextHolder.get().applicationContext, requestBody.orderNo)
            }
            scheduleRestart()
        }
        if (response.exceptionOrNull() != null) {
            inFlightFiles.remove(file)
            if (!pendingFiles.contains(file)) pendingFiles.add(file)
            scheduleRestart()
        }
    }

    /**
     * Releases one slot. Once no upload is active and files remain, startPost runs again after
     * 3000 ms on a one-shot Timer that cancels itself.
     */
    private fun scheduleRestart() {
        val remaining = synchronized(UploadRecordHelper::class.java) {
            activePostCount -= 1
            activePostCount
        }
        if (remaining <= 0 && pendingFiles.isNotEmpty()) {
            val timer = Timer()
            val timerTask: TimerTask = object : TimerTask() {
                override fun run() {
                    startPost()
                    timer.cancel()
                }
            }
            timer.schedule(timerTask, 3000)
        }
    }

    private fun startPost() {
        LogUtils.d(tag, "startPost_size:" + pendingFiles.size)
        if (activePostCount >= MAX_UPLOAD_TASK) return
        this.launch {
            // Takes at most MAX_UPLOAD_TASK paths. For example, with 8 pending, 5 start now and 3
            // wait for the next restart.
            var count = MAX_UPLOAD_TASK
            if (pendingFiles.size < MAX_UPLOAD_TASK) {
                count = pendingFiles.size
            }
            for (i in 0 until count) {
                val pendingFile = pendingFiles.first()
                pendingFiles.removeFirst()
                if (TextUtils.isEmpty(pendingFile)) continue
                if (inFlightFiles.contains(pendingFile)) continue
                // Each upload runs concurrently on the pool, and the loop does not wait for it.
                async(dispatcher) {
                    postFile(pendingFile)
                }
            }
        }

    }


}
