/*
 * Records microphone audio on a background AsyncTask and streams it through Mp3Writer into files
 * that are cut after about a megabyte of counted input. A lazily created singleton keeps the
 * latest RecordTask: startRecording builds and executes one, and stopRecording flags it STOP and
 * cancels it. The task posts state changes and segment-finished callbacks to a main-looper
 * Handler. The listener that startRecording installs copies each posted state into the helper, and
 * that copy is what the start and stop guards read. Within one run the task reports RECORDING,
 * then STOP on a normal end, then IDLE.
 */
package com.qualerel.car.audiorecord.record;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.qualerel.car.audiorecord.config.RecordConfig;

import java.io.File;
import java.util.Locale;

import fileutil.FileUtil;
import logger.LogUtil;
import recordlistener.RecordCallback;
import recordlistener.RecordStateListener;

/**
 * 录音管理
 */
public class AudioRecordHelper {
    private volatile RecordState state = RecordState.IDLE;
    private volatile static AudioRecordHelper instance;
    private static final String logTag = "AudioRecordHelper";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    private RecordTask recordTask;

    private AudioRecordHelper() {
    }

    public static AudioRecordHelper getInstance() {
        if (instance == null) {
            synchronized (AudioRecordHelper.class) {
                if (instance == null) {
                    instance = new AudioRecordHelper();
                }
            }
        }
        return instance;
    }

    private void setState(RecordState state) {
        this.state = state;
    }


    public void startRecording(RecordConfig config, RecordCallback callback) {
        if (state != AudioRecordHelper.RecordState.IDLE && state != AudioRecordHelper.RecordState.STOP) {
            LogUtil.error(logTag, "\u72b6\u6001\u5f02\u5e38\u5f53\u524d\u72b6\u6001\uff1a" + state.name());
            return;
        }
        LogUtil.debug(logTag, "\u5f00\u59cb\u5f55\u5236\uff1a" + config.getFormat().name() + "\u53c2\u6570\uff1a" + config);
        // The task starts before the callback and listener are set. The first RECORDING dispatch
        // is posted to the main looper and reads the listener field only when it runs, so a caller
        // on the main thread still receives it.
        recordTask = new AudioRecordHelper.RecordTask(config, mainHandler);
        recordTask.execute();
        recordTask.setCallback(callback);
        recordTask.setStateListener(state -> setState(state));
    }

    public void stopRecording() {
        LogUtil.debug(logTag, "\u5f55\u97f3\u7ed3\u675f\uff1a");
        if (recordTask != null) {
            if (state == RecordState.STOP) {
                return;
            }
            // The STOP flag is what ends the read loop; cancel(true) also interrupts the worker,
            // and AsyncTask then skips onPostExecute.
            recordTask.setState(AudioRecordHelper.RecordState.STOP);
            recordTask.cancel(true);
        }
    }

    private static class RecordTask extends AsyncTask<Void, Void, String> {

        private final AudioRecord audioRecord;
        private final int bufferSize;
        private final RecordConfig config;

        private volatile RecordState state;
        private final Handler handler;
        /**
         * Bytes counted since the last cut; each read adds bufferSize, whatever read returned.
         */
        private int sentBytes = 0;
        private RecordCallback callback;
        private RecordStateListener stateListener;

        private Mp3Writer encoder;
        private File outputFile = null;

        @SuppressLint("MissingPermission")
        public RecordTask(RecordConfig config, Handler handler) {
            this.handler = handler;
            this.config = config;

            // Minimum size in bytes for this rate, channel layout and encoding; it also sets the
            // short buffer length and the count step per read.
            bufferSize = AudioRecord.getMinBufferSize(
                    config.getSampleRate(),
                    config.getChannelConfig(),
                    config.getEncodingConfig()
            ) * 1;

            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    config.getSampleRate(),
                    config.getChannelConfig(),
                    config.getEncodingConfig(),
                    bufferSize
            );
            // Sets up the static native encoder each time a task is created, passing the sample
            // rate as both the input and the output rate.
            Mp3Encoder.initDefault(
                    config.getSampleRate(),
                    config.getChannelCount(),
                    config.getSampleRate(),
                    config.getEncoding()
            );
            LogUtil.debug(logTag, "record buffer size = " + bufferSize);
        }

        /**
         * Returns "" when no record params exist. Otherwise the cache dir is joined directly, with
         * no separator, to the driver id and a fixed suffix: "/c/", "d7" and ".mp3" give
         * "/c/d7_0_0_0_0_1.mp3", so every segment gets the same name. A failed mkdir is only
         * logged.
         */
        private String buildOutputPath() {
            if (config.getAudioRecordParams() == null) {
                return "";
            }
            String file_cache_path = config.getAudioRecordParams().getCacheDir();
            String driver_id = config.getAudioRecordParams().getDriverId();
            boolean exist = FileUtil.createDir(file_cache_path);
            if (!exist) {
                LogUtil.error(logTag, "\u6587\u4ef6\u5939\u521b\u5efa\u5931\u8d25\uff1a" + file_cache_path);
            }
            return String.format(Locale.getDefault(), "%s%s_%s_%s_%s_%s_%s%s", file_cache_path, driver_id, 0, 0, 0, "0", "1", config.getFormat().getExtension());
        }

        private void finishFile() {
            // 录音完成
            FileUtil.completeFile(outputFile, config.getFormat().getExtension());
        }

        private void notifyFinished() {
            RecordCallback callback = this.callback;
            if (callback != null) {
                callback.onSegmentFinished();
            }
        }

        // 状态刷新
        private void dispatchState(RecordState state) {
            // The field is copied to a local so a concurrent setter cannot null it between the
            // check and the call; notifyFinished does the same.
            RecordStateListener stateListener = this.stateListener;
            if (stateListener != null) {
                stateListener.onStateChanged(state);
            }
        }

        private void onSegmentComplete() {
            handler.post(() -> {
                notifyFinished();
            });
        }


        /**
         * The field is set at once so the loop sees it, while listeners hear of it later on the
         * main thread; each post captures its own argument.
         */
        private void updateState(RecordState state) {
            this.state = state;
            handler.post(() -> {
                dispatchState(state);
            });
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Locked together with setState so a stop issued before the worker starts is not
            // overwritten by RECORDING; in that case the loop never runs.
            synchronized (this) {
                if (state != AudioRecordHelper.RecordState.STOP) {
                    updateState(AudioRecordHelper.RecordState.RECORDING);
                }
            }
            try {
                audioRecord.startRecording();
                LogUtil.debug(logTag, "start recording");
                short[] buffer = new short[bufferSize];

                // 录音并分段写文件
                while (state == AudioRecordHelper.RecordState.RECORDING) {
                    int readSize = audioRecord.read(buffer, 0, buffer.length);
                    // Example: with a bufferSize of 3584 the count is 1,046,528 after 292 reads
                    // and 1,050,112 after 293, so the 293rd read triggers the cut.
                    int size = sentBytes += bufferSize;
                    // 切割文件写文件
                    int ClipFileSize_1m = 1024 * 1024;
                    // At a cut the current read goes into the old writer, which is then finished
                    // with the segment callback and dropped; continue lets the next read open a
                    // new file.
                    if (size > ClipFileSize_1m && encoder != null) {
                        sentBytes = 0;
                        encoder.addChunk(new Mp3Writer.PcmChunk(buffer, readSize));
                        // 结束录制
                        FileUtil.completeFile(outputFile, config.getFormat().getExtension());
                        encoder.finish(() -> {
                            onSegmentComplete();
                        });
                        encoder = null;
                        continue;
                    }
                    // 文件创建
                    String path = buildOutputPath();
                    if (encoder == null) {
                        outputFile = new File(path);
                        encoder = new Mp3Writer(outputFile, bufferSize);
                        encoder.start();
                        LogUtil.info(logTag, "\u5f53\u524d\u7f13\u5b58\u5f55\u97f3\u4e3a\uff1a" + path);
                    }
                    encoder.addChunk(new Mp3Writer.PcmChunk(buffer, readSize));
                }

                mainHandler.post(() -> {
                    finishFile();
                });
                audioRecord.stop();
                audioRecord.release();
                if (encoder != null) {
                    // 结束帧
                    encoder.finish(() -> {
                        onSegmentComplete();
                    });
                }
                updateState(AudioRecordHelper.RecordState.STOP);
            } catch (Exception e) {
                LogUtil.error(logTag, e.getMessage());
                audioRecord.release();
                return "\u5f55\u97f3\u5f02\u5e38";
            } finally {
                // Runs on both paths, so a normal end dispatches STOP and then IDLE.
                updateState(AudioRecordHelper.RecordState.IDLE);
            }
            return "\u6b63\u5728\u5f55\u97f3";
        }


        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LogUtil.debug(logTag, "\u5f55\u97f3\u72b6\u6001\uff1a" + result + state);
        }

        public void setCallback(RecordCallback callback) {
            this.callback = callback;
        }

        public synchronized void setState(RecordState state) {
            this.state = state;
        }

        public void setStateListener(RecordStateListener stateListener) {
            this.stateListener = stateListener;
        }

    }

    public enum RecordState {
        IDLE, RECORDING, STOP
    }

}
