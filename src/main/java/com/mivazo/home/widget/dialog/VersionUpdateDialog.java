/*
 * Shows a non-cancelable dialog that offers a new app version, then downloads and installs its
 * APK. Tapping OK asks for the manage-external-storage permission and then calls startDownload.
 * That method hides the buttons and asks the shared DownloadViewModel for the URL. It also starts
 * a timer that moves the bar toward a random target while the request is pending. When the view
 * model posts a response body, a DownloadTask writes it to a file, and its progress fills the rest
 * of the bar. The file is then handed to the installer. Dismissing the dialog detaches the
 * observer and stops the task and the timer.
 */
package com.mivazo.home.widget.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.download.CountdownTimer;
import app.download.DownloadTask;

import com.hjq.permissions.XXPermissions;
import com.mivazo.home.R;
import com.mivazo.home.base.BaseDialog;
import com.mivazo.home.download.DownloadViewModel;
import com.mivazo.home.entity.home.AppVersionInfo;
import com.zentafen.utils.app.AppUtils;

import util2.StringUtil;

import java.io.File;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * 版本更新Dialog
 */
public class VersionUpdateDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Text of the progress label after a download; onClick compares the label against this to
     * decide whether a tap installs.
     */
    private final static String installLabel = "安装";
    /**
     * Label shown when the downloaded file has gone missing; a tap on it then starts the download
     * again.
     */
    private final static String downloadLabel = "下载";
    private TextView titleView, subtitleView, progressText;
    private LinearLayout progressLayout;
    private ProgressBar progressBar;
    private TextView cancelButton;
    /**
     * True only when the update way is 2; it changes the cancel text and keeps the dialog open
     * after install.
     */
    private boolean forceUpdate;
    private LinearLayout buttonLayout;
    private View dividerLine;
    private DownloadTask downloadTask;
    private CancelClickListener listener;
    private TextView okButton;
    private DownloadViewModel downloadViewModel;
    private Observer downloadObserver;
    private AppVersionInfo versionInfo;
    private File apkFile;
    private CountdownTimer progressTimer;

    /**
     * Bar position reached by the timer; after DownloadTask starts, it is the fixed base that real
     * progress is added to.
     */
    private int progress = 0;
    /**
     * Point where the timer stops moving the bar: 85% up to just under 95% of the bar's max.
     */
    private int targetProgress = 0;
    /**
     * Part of the bar left when the real download starts, that is max minus progress.
     */
    private int remainingProgress = 0;

    public VersionUpdateDialog(@NonNull Context context, DownloadViewModel downloadViewModel, AppVersionInfo versionInfo) {
        super(context);
        this.downloadViewModel = downloadViewModel;
        this.versionInfo = versionInfo;
        if (versionInfo != null && versionInfo.getUpdateWay() != null) {
            this.forceUpdate = (this.versionInfo.getUpdateWay()==2);
        }
    }

    public void setCancelListener(CancelClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_version_update;
    }

    @Override
    protected void initViews() {
        setSize(0.75f, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With both set, outside taps and the back key do nothing, so only the buttons decide what
        // happens.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnDismissListener(this::onDialogDismiss);
        observeViewModel();
        initViews2();
    }

    private void observeViewModel() {
        downloadObserver = (Observer<ResponseBody>) response -> startDownloadTask(response);
        // observeForever is not tied to a lifecycle, so onDialogDismiss must remove this observer
        // or it keeps calling into a closed dialog.
        downloadViewModel.response.observeForever(downloadObserver);
    }

    @SuppressLint({"ClickableViewAccessibility", "SetTextI18n"})
    private void initViews2() {
        titleView = findViewById(R.id.title);
        subtitleView = findViewById(R.id.subtitle);

        progressLayout = findViewById(R.id.progressLay);
        progressLayout.setVisibility(View.GONE);
        progressBar = findViewById(R.id.progressBar);
        progressText = findViewById(R.id.progressTv);
        progressText.setOnClickListener(this);

        buttonLayout = findViewById(R.id.btnLay);
        dividerLine = findViewById(R.id.line);
        cancelButton = findViewById(R.id.dialog_cancel);
        cancelButton.setOnClickListener(this);
        okButton = findViewById(R.id.dialog_ok);
        okButton.setOnClickListener(this);

        // Returning false lets the TextView's own scrolling movement method still handle the
        // event.
        subtitleView.setOnTouchListener((view, motionEvent) -> handleScrollTouch(view, motionEvent));

        if (forceUpdate) {
            cancelButton.setText("退出应用");
        } else {
            cancelButton.setText("以后再说");
        }

        titleView.setText("您有新版本V" + versionInfo.getOnlineVersion());
        if (StringUtil.isEmpty(versionInfo.getDesc())) {
            subtitleView.setText("1、已知问题修复\n2、用户体验优化");
        } else {
            subtitleView.setText(versionInfo.getDesc());
        }
        subtitleView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    /**
     * A partial grant does nothing, so the dialog stays on its buttons.
     */
    private void onPermissionsGranted(List<String> list, boolean isAllGranted) {
        if (isAllGranted) {
            startDownload();
        }
    }

    private void onStoragePermissionGranted(List<String> list, boolean isAllGranted) {
        if (isAllGranted) {
            startDownload();
        }
    }

    private void onDialogDismiss(DialogInterface dialog) {
        if (downloadObserver != null) {
            downloadViewModel.response.removeObserver(downloadObserver);
        }
        if (downloadTask!=null){
            downloadTask.cancel(true);
            downloadTask=null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    private void startDownload() {
        // For example, Math.random() = 0.4 gives 0.89, and with a max of 100 the timer stops at
        // 89.
        double num = (Math.random() * 0.1 + 0.85);
        targetProgress = (int) (progressBar.getMax() * num);
        if (versionInfo != null && !StringUtil.isEmpty(versionInfo.getDownloadUrl())) {
            buttonLayout.setVisibility(View.GONE);
            dividerLine.setVisibility(View.GONE);
            progressLayout.setVisibility(View.VISIBLE);
            downloadViewModel.download(versionInfo.getDownloadUrl());

            (progressTimer=new CountdownTimer(2*60*1000,200).setListener(new CountdownTimer.Listener() {
                @Override
                public void onTick2(long millisUntilFinished) {
                    if (progressBar == null) return;
                    if (progress < targetProgress) {
                        progress++;
                        progressBar.setProgress(progress);
                        // Integer math, so with a max of 1000 and progress 337 the label reads
                        // 33%.
                        int num = progress * 100 / progressBar.getMax();
                        progressText.setText(num + "%");
                        progressText.setBackgroundResource(0);
                    }
                }

                @Override
                public void onFinish() {

                }
            })).start();
        } else {
            showToast("数据错误!");
        }
    }

    private void startDownloadTask(ResponseBody response) {
        // A failed download posts no body.
        if (response == null) {
            showDownloadFailed();
            return;
        }
        downloadTask = new DownloadTask(context, new DownloadTask.Listener() {
            @Override
            public void onStart() {
                // Stops the timer here so it no longer moves progress, which stays fixed as the
                // base for onProgress.
                if (progressTimer != null) {
                    progressTimer.cancel();
                }
                remainingProgress = progressBar.getMax() - progress;//剩余的进度:还剩多少未走
            }

            @Override
            public void onProgress(int num) {
                int max = progressBar.getMax();
                if (progressBar == null || progressText == null) return;
                // For example, max 100, base 40 and remaining 60: num 50 gives 40 + 60*50/100 =
                // 70, and num equal to max fills the bar.
                int p = progress + remainingProgress * num / max;//已走进度加上剩余进度中按下载比例走过的部分
                progressBar.setProgress(p);
                int percent = p * 100 / progressBar.getMax();
                progressText.setText(percent + "%");
                progressText.setBackgroundResource(0);
            }

            @Override
            public void onDownloaded(final File apkFile) {
                if (apkFile != null) {
                    VersionUpdateDialog.this.apkFile = apkFile;
                    // Setting the install label makes the progress text a retry button for
                    // installing if the user leaves the installer.
                    progressText.setText(installLabel);
                    installApk(apkFile);
                } else {
                    // No file is a failed download.
                    showDownloadFailed();
                }
            }
        });
        // The body is passed as a one-element array to the task's execute.
        downloadTask.execute(new ResponseBody[]{response});
    }

    /** The buttons come back so the download can be tried again. */
    private void showDownloadFailed() {
        // Stopping the timer keeps the hidden bar from creeping on before the user retries.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressLayout.setVisibility(View.GONE);
        buttonLayout.setVisibility(View.VISIBLE);
        dividerLine.setVisibility(View.VISIBLE);
        showToast("下载失败，请稍后重试!");
    }

    public void installApk(File apkFile) {
        AppUtils.installApp(apkFile);
        // In a forced update the dialog stays up, so the only ways on are installing again or
        // exiting through the cancel button.
        if (!forceUpdate) {
            dismiss();
        }
    }

    /**
     * Stops the dialog's parents from taking the gesture while a finger is down or moving, so a
     * long description can scroll inside the dialog; lifting the finger hands control back.
     */
    private static boolean handleScrollTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            view.getParent().requestDisallowInterceptTouchEvent(false);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // The dialog does not dismiss itself here; the listener decides what to do with
        // forceUpdate.
        if (v.getId() == R.id.dialog_cancel) {
            if (listener != null) {
                listener.onCancelClick(forceUpdate);
            }
        } else if (v.getId() == R.id.dialog_ok) {
            XXPermissions.with(context).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(this::onPermissionsGranted);
        } else if (v.getId() == R.id.progressTv) {
            // Before a file exists, the progress text shows a percentage, and taps on it are
            // ignored.
            if (apkFile==null){
                return;
            }
            String string = progressText.getText().toString();
            if (installLabel.equals(string)) {
                if (apkFile.exists()) {
                    installApk(apkFile);
                } else {
                    // The install label is replaced with the download label, so the next tap
                    // downloads again.
                    showToast("文件已丢失，请重新下载");
                    progressText.setText(downloadLabel);
                }
            } else if (downloadLabel.equals(string)) {
                XXPermissions.with(context).permission("android.permission.MANAGE_EXTERNAL_STORAGE").request(this::onStoragePermissionGranted);
            }
        }
    }

    /**
     * Lets the caller act on the cancel button, for example by exiting the app when forceUpdate is
     * true.
     */
    public interface CancelClickListener {
        void onCancelClick(boolean forceUpdate);
    }
}
