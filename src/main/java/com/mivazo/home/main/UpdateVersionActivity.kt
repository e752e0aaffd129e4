/*
 * Shows an update prompt built from a JSON version record passed in the launching intent, and
 * downloads the new package through a view model once storage permission is granted. While the
 * request is pending, a timer fakes progress up to a random cap. When the response body arrives, a
 * download task processes it. Its listener maps the task's progress onto the rest of the bar, then
 * installs the file. The progress, maxProgress and remainingProgress fields are shared by the
 * timer and the listener, and the listener's onStart has to run after the timer has stopped at
 * some value.
 */
package com.mivazo.home.main

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import app.download.CountdownTimer
import app.download.DownloadTask
import com.hjq.permissions.XXPermissions
import com.mivazo.home.R
import com.mivazo.home.download.DownloadViewModel
import com.mivazo.home.entity.home.AppVersionInfo
import com.zentafen.utils.app.AppUtils
import okhttp3.ResponseBody
import java.io.File
import util2.StringUtil
import json.JsonParser

class UpdateVersionActivity : AppCompatActivity(), View.OnClickListener {

    private lateinit var titleView: TextView
    private lateinit var contentView: TextView
    private lateinit var progressLayout: LinearLayout
    private lateinit var progressBar: ProgressBar
    private lateinit var progressText: TextView
    private lateinit var buttonLayout: LinearLayout
    private lateinit var buttonLine: View
    private lateinit var closeText: TextView
    private lateinit var updateButton: TextView

    private var versionInfo: AppVersionInfo? = null
    private var downloadTask: DownloadTask? = null
    private var downloadObserver: Observer<ResponseBody>? = null

    /**
     * Set only when updateWay converts to 2. The cancel button then reads as exit and calls
     * finishAffinity instead of finish.
     */
    private var forceUpdate: Boolean = false
    /**
     * Set only by the listener's onDownloaded. Clicks on the progress label are ignored while it
     * is null.
     */
    private var downloadedFile: File? = null
    private var progressTimer: CountdownTimer? = null
    /**
     * progress counts the timer's ticks. maxProgress caps them, and remainingProgress is the part
     * of the bar left for real progress once the task starts.
     */
    private var progress: Int = 0
    private var maxProgress: Int = 0
    private var remainingProgress: Int = 0

    /**
     * A click on the progress label compares its current text against these two strings to choose
     * between installing and downloading again.
     */
    private val installText: String = "安装"
    private val downloadText: String = "下载"

    private val downloadViewModel: DownloadViewModel by viewModels()

    private fun startDownload() {
        // Simulated progress stops at a random point between 85% and 95% until real progress arrives
        val randomProgress = Math.random() * 0.1 + 0.85
        // With a bar max of 100 and a random factor of 0.87, the cap is 87. At 200 ms a tick, that
        // is about 17.4 s, well inside the timer's 120 s.
        maxProgress = (progressBar.max * randomProgress).toInt()

        versionInfo?.let { info ->
            val url = info.downloadUrl
            // A null version record or an empty URL falls through to the error toast below.
            if (!StringUtil.isEmpty(url)) {
                // Hiding the buttons keeps a second download from being started while this one
                // runs.
                buttonLayout.visibility = View.GONE
                buttonLine.visibility = View.GONE
                progressLayout.visibility = View.VISIBLE
                val viewModel = downloadViewModel
                viewModel.download(url)
                // The timer runs for 120 s in 200 ms ticks, adding one unit per tick. onFinish
                // does nothing, so after 120 s the bar simply stays where it is.
                progressTimer = CountdownTimer(120000L, 200L)
                    .setListener(object : CountdownTimer.Listener {
                        override fun onTick2(remainingMillis: Long) {
                            if (progress < maxProgress) {
                                progressBar.progress = ++progress
                                // The percentage uses integer division, so 43 out of 100 shows as
                                // 43%.
                                progressText.text = "${progress * 100 / progressBar.max}%"
                                progressText.setBackgroundResource(0)
                            }
                        }

                        override fun onFinish() {}
                    })
                progressTimer?.start()
                return
            }
        }
        Toast.makeText(this, "数据错误!", Toast.LENGTH_SHORT).show()
    }

    private fun executeInstallTask(activity: UpdateVersionActivity, result: ResponseBody) {
        // The task is kept in a field so onDestroy can cancel it.
        activity.downloadTask = DownloadTask(activity, DownloadListener2(activity))
        activity.downloadTask?.execute(result)
    }

    private fun installApk(apkFile: File) {
        AppUtils.installApp(apkFile)
        // Closes the prompt right after passing the file to the installer.
        finish()
    }

    private fun observeDownloadResult() {
        downloadObserver = Observer<ResponseBody> { responseBody ->
            // A failed download posts no body.
            if (responseBody == null) {
                showDownloadFailed()
                return@Observer
            }
            executeInstallTask(this@UpdateVersionActivity, responseBody)
        }
        // observeForever is not tied to the lifecycle, so onDestroy has to remove this observer.
        downloadViewModel.response.observeForever(downloadObserver!!)
    }

    /** The buttons come back so the download can be tried again. */
    private fun showDownloadFailed() {
        // Stopping the timer keeps it from moving the bar, which is now hidden.
        progressTimer?.cancel()
        progressLayout.visibility = View.GONE
        buttonLayout.visibility = View.VISIBLE
        buttonLine.visibility = View.VISIBLE
        Toast.makeText(this, "下载失败，请稍后重试!", Toast.LENGTH_SHORT).show()
    }

    override fun onBackPressed() {
        // Back press is disabled
    }

    override fun onClick(v: View) {
        when (v.id) {
            // On a forced update the button exits the app, not only this page.
            R.id.dialog_cancel -> if (forceUpdate) finishAffinity() else finish()
            // The download starts only when every requested permission is granted. A denial leaves
            // the dialog unchanged.
            R.id.dialog_ok -> XXPermissions.with(this)
                .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                .request { _, allGranted ->
                    if (allGranted) {
                        startDownload()
                    }
                }
            R.id.progressTv -> {
                val file = downloadedFile ?: return
                val text = progressText.text.toString()
                if (installText == text) {
                    if (file.exists()) {
                        installApk(file)
                    } else {
                        Toast.makeText(this, "文件已丢失，请重新下载", Toast.LENGTH_SHORT).show()
                        // After this relabel, the next click takes the download branch and fetches
                        // the file again.
                        progressText.text = downloadText
                    }
                } else if (downloadText == text) {
                    XXPermissions.with(this)
                        .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                        .request { _, allGranted ->
                            if (allGranted) {
                                startDownload()
                            }
                        }
                }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility", "SetTextI18n")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_version)

        titleView = findViewById(R.id.title)
        contentView = findViewById(R.id.subtitle)
        progressLayout = findViewById(R.id.progressLay)
        progressLayout.visibility = View.GONE
        progressBar = findViewById(R.id.progressBar)
        progressText = findViewById(R.id.progressTv)
        progressText.setOnClickListener(this)
        buttonLayout = findViewById(R.id.btnLay)
        buttonLine = findViewById(R.id.line)
        closeText = findViewById(R.id.dialog_cancel)
        closeText.setOnClickListener(this)
        updateButton = findViewById(R.id.dialog_ok)
        updateButton.setOnClickListener(this)
        // Keep the parent from intercepting touches while the content is scrolled
        contentView.setOnTouchListener { v, event ->
            when (event.action) {
                // Down and move stop the parent from taking the gesture, and up releases it.
                // Returning false lets the scrolling movement method still get the events.
                MotionEvent.ACTION_DOWN -> v.parent.requestDisallowInterceptTouchEvent(true)
                MotionEvent.ACTION_UP -> v.parent.requestDisallowInterceptTouchEvent(false)
                MotionEvent.ACTION_MOVE -> v.parent.requestDisallowInterceptTouchEvent(true)
            }
            false
        }

        if (intent != null) {
            val extras = intent.extras
            if (extras != null) {
                // A missing key yields an empty string for the parser.
                val json = extras.getString("versionInfo", "")
                versionInfo = JsonParser.getInstance().fromJson(json, AppVersionInfo::class.java)
            } else {
                finish()
            }
        } else {
            finish()
        }

        // finish() does not leave onCreate, so the setup below still runs. The elvis return
        // further down is what stops it when the record is null.
        if (versionInfo == null || versionInfo?.onlineVersionCode == null) {
            finish()
        }

        versionInfo?.let { version ->
            version.updateWay?.let {
                if (it.toInt() == 2) {
                    forceUpdate = true
                }
            }
        }

        if (forceUpdate) {
            closeText.text = "退出应用"
        } else {
            closeText.text = "以后再说"
        }

        val version = versionInfo ?: return
        titleView.text = "您有新版本V${version.onlineVersion}"

        val desc = version.desc
        if (StringUtil.isEmpty(desc)) {
            // Default release notes, used when the record has no description.
            contentView.text = "1、已知问题修复\n2、用户体验优化"
        } else {
            contentView.text = version.desc
        }

        contentView.movementMethod = ScrollingMovementMethod.getInstance()
        // This is reached only when a version record exists, so the observer is never registered
        // without one.
        observeDownloadResult()
    }

    override fun onDestroy() {
        super.onDestroy()
        downloadObserver?.let {
            downloadViewModel.response.removeObserver(it)
        }
        downloadTask?.let {
            // Cancels any running task and timer and drops both references.
            it.cancel(true)
            downloadTask = null
        }
        progressTimer?.cancel()
        progressTimer = null
    }

    /**
     * Receives the download task's callbacks and writes to the activity's fields and views through
     * the given activity.
     */
    inner class DownloadListener2(private val activity: UpdateVersionActivity) : DownloadTask.Listener {
        override fun onDownloaded(file: File?) {
            // No file is a failed download.
            file?.let {
                activity.downloadedFile = it
                // Labels the bar for installing, then installs straight away, which also closes
                // the screen.
                activity.progressText.text = activity.installText
                activity.installApk(it)
            } ?: activity.showDownloadFailed()
        }

        override fun onProgress(progress: Int) {
            val total = activity.progressBar.max
            // Task progress is read as a value out of the bar's max. For example, with max 100,
            // the timer stopped at 88 and the task at 50: remaining is 12, and 88 + 50*12/100
            // gives 94.
            val currentProgress = activity.progress + progress * activity.remainingProgress / total
            activity.progressBar.progress = currentProgress
            activity.progressText.text = "${currentProgress * 100 / activity.progressBar.max}%"
            activity.progressText.setBackgroundResource(0)
        }

        override fun onStart() {
            // Freezes the simulated progress at its current value so the real progress continues
            // from there rather than jumping.
            activity.progressTimer?.cancel()
            activity.remainingProgress = activity.progressBar.max - activity.progress
        }
    }
}
