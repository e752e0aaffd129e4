/*
 * Uploads recorded audio slice files, one request per file, and asks the upload service to stop
 * once nothing is queued. Callers hand paths to start or startFront, which queue them in fileList
 * and call startPost. startPost takes up to LIMIT_SIZE paths off the front and runs doPost for
 * each on a bounded thread pool. doPost marks the file in cache and counts it in reqCount, sends
 * it, then deletes it on success or requeues it on failure. Each counted request ends in postStop,
 * which stops the service when the queue is empty or, once nothing is in flight, retries the queue
 * after three seconds.
 */
package com.obterix.audiorecord.upload

import android.text.TextUtils
import com.obterix.audiorecord.AudioRecordManager
import com.obterix.audiorecord.entity.reqbody.UploadSoundRecordReqBody
import com.obterix.audiorecord.entity.resbody.UploadRecordResBody
import com.obterix.audiorecord.utils.AudioRecordUtils
import com.obterix.audiorecord.webservice.AudioRecordParameter
import com.zentafen.appconfig.AppKit
import com.qualerel.netframe.chain.ChainContext
import request.RequestFactory
import util2.Base64Util
import fileutil.FileOps as FileUtils
import util2.AppLogger as Logger
import util.SoundUtils
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.BlockingQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadFactory
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Singleton bound to MainScope, so startPost's outer loop runs on the main thread while each
 * upload is dispatched to the pool; all queue state lives in the companion and is shared by every
 * caller.
 */
class UploadRecordHelper private constructor() : CoroutineScope by MainScope() {

    companion object {

        /**
         * Caps how many files one startPost call takes off the queue; it is also the reqCount at
         * or above which startPost does nothing.
         */
        private const val LIMIT_SIZE = 5

        @Volatile
        private var instance: UploadRecordHelper? = null

        @JvmStatic
        fun getInstance() = instance ?: synchronized(UploadRecordHelper::class.java) {
            instance ?: UploadRecordHelper().also { instance = it }
        }

        val TAG = UploadRecordHelper::class.java.simpleName

        /**
         * Pending paths in upload order, front first; copy-on-write lets service threads add while
         * startPost and doPost read and remove, at the cost of copying the list on each write.
         */
        private val fileList: MutableList<String> = CopyOnWriteArrayList()
        @Volatile
        internal var reqCount = 0

        private val CPU_COUNT = Runtime.getRuntime().availableProcessors()
        private val CORE_POOL_SIZE = CPU_COUNT + 1
        private val MAXIMUM_POOL_SIZE = CPU_COUNT * 2 + 1
        private val sPoolWorkQueue: BlockingQueue<Runnable> = LinkedBlockingQueue(50)

        private val sThreadFactory: ThreadFactory = object : ThreadFactory {
            private val mCount = AtomicInteger(1)

            override fun newThread(r: Runnable): Thread {
                return Thread(r, "Thread #" + mCount.getAndIncrement())
            }
        }

        /**
         * On an 8-core device this gives 9 core and 17 maximum threads; extra threads start only
         * after the 50-slot queue fills, and once both are full DiscardOldestPolicy drops the
         * oldest queued task, which then never runs.
         */
        private val PARALLEL_EXECUTOR: ThreadPoolExecutor = ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, 1, TimeUnit.SECONDS,
            sPoolWorkQueue, sThreadFactory, ThreadPoolExecutor.DiscardOldestPolicy()
        )

        /**
         * Lets startPost launch coroutines on the same pool that execute uses for the service's
         * directory scans.
         */
        private val coroutineDispatcher = PARALLEL_EXECUTOR.asCoroutineDispatcher()

        /**
         * Paths with a request in flight; startPost skips any path found here so a file already
         * being sent is not launched again.
         */
        internal val cache = CopyOnWriteArrayList<String>()
    }

    /**
     * Runs on IO whatever the caller's thread. The name must split into exactly six parts, the
     * first five filling the request fields; any other shape, or a file that cannot be read,
     * returns before cache or reqCount are touched, and since startPost already took it off
     * fileList the path is not retried.
     */
    internal suspend fun doPost(fileName: String) = withContext(Dispatchers.IO) {
        Logger.log(TAG, "doPost CoroutineScopeName：" + Thread.currentThread().name)
        val split = AudioRecordUtils.splitFileName(fileName)
        if (split.isNotEmpty()) {
            if (split.size == 6) {
                Logger.log(TAG, fileName + " do post")
                val bytes = FileUtils.readBytes(fileName) ?: return@withContext
                // Marks the file as in flight. The mark is cleared after the file is deleted or when
                // the request fails, so a file that fails to delete stays marked and is skipped by startPost.
                cache.add(fileName)
                // Counted in only after the read succeeds, so the increment is paired with a
                // postStop on the encode-failure, success and failure paths below.
                synchronized(Companion) { reqCount++ }
                val req = UploadSoundRecordReqBody().apply {
                    driverId = split[0]
                    orderNo = split[1]
                    soundId = split[2]
                    sliceNumber = split[3]
                    finish = split[4]
                    try {
                        content = Base64Util.encodeToString(bytes)
                    } catch (e: Exception) {
                        Logger.log(TAG, "$fileName encode failed: " + e.message)
                        cache.remove(fileName)
                        postStop()
                        return@withContext
                    }
                }
                val request = RequestFactory.create(AudioRecordParameter.UPLOAD_SOUND_RECORD, req, UploadRecordResBody::class.java)
                // runCatching turns anything thrown while building the wrapper or sending into the
                // failure branch instead of letting it escape the coroutine.
                val result = runCatching {
                    ChainContext.getConfiguredFactory().createWrapper(ChainContext.Type.BACKGROUND).send(request)
                }
                result.onSuccess { resp ->
                    val body = resp.getBody<UploadRecordResBody?>()
                    Logger.log(TAG, "onSuccess" + resp.responseContent)
                    // Only the absence of an exception is checked, so the file is deleted even
                    // when the body is null.
                    if (FileUtils.delete(fileName)) {
                        cache.remove(fileName)
                        Logger.log(TAG, "$fileName delete success")
                    }
                    // The server reply can end recording for this order; a missing body passes
                    // null for stopSound.
                    if (SoundUtils.isStop(body?.stopSound)) {
                        Logger.log(TAG, "stopSound" + req.orderNo)
                        AudioRecordManager.getInstance().stop(AppKit.get().applicationContext, req.orderNo)
                    }
                    postStop()
                }
                result.exceptionOrNull()?.let {
                    cache.remove(fileName)
                    // Requeued at the back, so other pending files are tried before this one
                    // again.
                    if (!fileList.contains(fileName)) fileList.add(fileName)
                    postStop()
                }
            }
        }
    }

    /**
     * With an empty queue the service is stopped even if other requests are still in flight. With
     * files left and none in flight nothing else would call startPost, so a one-shot timer retries
     * after 3000 ms; with files left and requests in flight, the retry comes from whichever of
     * them brings the count to zero.
     */
    private fun postStop() {
        // 请求成功或失败都会走这里减1
        val count = synchronized(Companion) { --reqCount }
        if (fileList.isEmpty()) {
            UploadRecordService.stopService(AppKit.get().applicationContext)
        } else if (count <= 0) {
            // 未执行上传时
            val timer = Timer()
            // A fresh Timer per retry; cancelling it inside run ends its thread once the single
            // task is done.
            timer.schedule(object : TimerTask() {
                override fun run() {
                    startPost()
                    timer.cancel()
                }
            }, 3000)
        }
    }

    private fun startPost() {
        Logger.log(TAG, "startPost_size:" + fileList.size)
        // A snapshot read without the lock: with 3 requests in flight this call still takes up to
        // 5 more files, because reqCount rises only as each doPost reaches its counter.
        if (reqCount >= LIMIT_SIZE) return
        launch {
            // The bound is computed once; each pass removes the current head, so with 7 queued the
            // first 5 are taken and 2 wait. A head found in cache is removed without being
            // launched.
            for (i in 0 until Math.min(fileList.size, LIMIT_SIZE)) {
                val fileName = fileList.first()
                fileList.removeFirst()
                if (!TextUtils.isEmpty(fileName) && !cache.contains(fileName)) {
                    // Each upload gets its own coroutine on the pool, so uploads run in parallel
                    // up to the pool's thread count.
                    launch(coroutineDispatcher) {
                        Logger.log(TAG, "Current CoroutineScopeName：" + Thread.currentThread().name)
                        doPost(fileName)
                    }
                }
            }
        }
    }

    /**
     * Stops the service only when nothing is queued; in-flight requests are not waited for.
     */
    fun doStopUpload() {
        if (fileList.isEmpty()) {
            UploadRecordService.stopService(AppKit.get().applicationContext)
        }
    }

    /**
     * The service's directory scans share the upload pool, so they are subject to the same queue
     * limit and discard policy.
     */
    fun execute(runnable: Runnable) {
        PARALLEL_EXECUTOR.execute(runnable)
    }

    /**
     * Appends new non-empty paths behind those already queued, skipping duplicates, then tries to
     * send.
     */
    fun start(list: List<String>) {
        for (filePath in list) {
            if (TextUtils.isEmpty(filePath)) {
                continue
            }
            if (!Companion.fileList.contains(filePath)) {
                Companion.fileList.add(filePath)
            }
        }
        startPost()
    }

    /**
     * Inserts each new path at index 0 in turn, which reverses the given order: adding [a, b] to a
     * queue of [x] gives [b, a, x]. These are sent before anything queued by start.
     */
    fun startFront(list: List<String>) {
        for (filePath in list) {
            if (TextUtils.isEmpty(filePath)) {
                continue
            }
            if (!Companion.fileList.contains(filePath)) {
                Companion.fileList.add(0, filePath)
            }
        }
        startPost()
    }
}
