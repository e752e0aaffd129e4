package com.obterix.audiorecord.record;

import android.annotation.SuppressLint;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.obterix.audiorecord.config.RecordConfig;
import com.obterix.audiorecord.utils.AudioRecordUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import fileutil.FileNames;

import util2.AppLogger;

public class AudioRecordHelper {

    private static final String TAG = "AudioRecordHelper";
    private static final int RECORD_AUDIO_BUFFER_TIMES = 1;
    private static final AtomicInteger SLICE_INDEX = new AtomicInteger();
    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built instance.
     */
    private static volatile AudioRecordHelper instance;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by the task's state listener on the main thread and read by start and stop, hence
     * volatile.
     */
    private volatile RecordState mRecordState = RecordState.IDLE;
    private AudioRecordAsyncTask mRecordTask;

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

    public void start(RecordConfig config, RecordNotifyListener recordNotifyListener) {
        // A new run starts only from IDLE or STOP; a call during RECORDING is logged and ignored.
        if (mRecordState != RecordState.IDLE && mRecordState != RecordState.STOP) {
            AppLogger.error(TAG, "状态异常当前状态：" + mRecordState.name());
            return;
        }
        AppLogger.debug(TAG, "开始录制：" + config.getFormat().name() + "参数：" + config);
        mRecordTask = new AudioRecordAsyncTask(config, mainHandler);
        mRecordTask.execute();
        mRecordTask.setRecordDataListener(recordNotifyListener);
        // Keeps the helper's state in step with the task; updates arrive through the main-thread
        // handler.
        mRecordTask.setRecordStateListener(recordState -> mRecordState = recordState);

    }

    public void stop() {
        AppLogger.debug(TAG, "录音结束：");
        if (mRecordTask == null) {
            return;
        }
        if (mRecordState == RecordState.STOP) {
            return;
        }
        // Setting STOP ends the read loop in doInBackground; cancel(true) also interrupts the
        // worker thread.
        mRecordTask.setRecordState(RecordState.STOP);
        mRecordTask.cancel(true);
    }

    public enum RecordState {
        IDLE,
        RECORDING,
        STOP
    }

    private static class AudioRecordAsyncTask extends AsyncTask<Void, Void, String> {
        private final int mBufferSize;
        private final Handler mHandler;
        private final RecordConfig mConfig;
        private final AudioRecord mAudioRecord;
        private int mTempSize = 0;
        private File mSliceRecordFile = null;
        private Mp3EncodeThread mMp3EncodeThread;
        private RecordNotifyListener recordNotifyListener;
        private volatile RecordState mRecordState;
        private RecordStateListener recordStateListener;

        @SuppressLint("MissingPermission")
        public AudioRecordAsyncTask(RecordConfig config, Handler mainHandler) {
            mHandler = mainHandler;
            mConfig = config;
            //最小的缓存
            mBufferSize = AudioRecord.getMinBufferSize(config.getSampleRate(), config.getChannelConfig(),
                    config.getEncodingConfig()) * RECORD_AUDIO_BUFFER_TIMES;
            mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, config.getSampleRate(),
                    config.getChannelConfig(), config.getEncodingConfig(), mBufferSize);
            Mp3Encoder.init(config.getSampleRate(), config.getChannelCount(), config.getSampleRate(),
                    config.getEncoding());
            AppLogger.debug(TAG, "record buffer size = " + mBufferSize);
        }

        private int getRecordIndex() {
            if (mConfig.getAudioRecordParams() == null) {
                return 0;
            }
            List<String> list = AudioRecordUtils.getAllFileAbsolutePath(mConfig.getAudioRecordParams().getCacheDir());
            List<Integer> allAudioRecordIndex = new ArrayList<>();
            for (String path : list) {
                AudioRecordUtils.splitFileName(path);
            }
            if (allAudioRecordIndex.isEmpty()) {
                return 0;
            }
            return Collections.max(allAudioRecordIndex);
        }

        private String getSliceRecordName() {
            if (mConfig.getAudioRecordParams() == null) {
                return "";
            }
            //缓存地址
            String cacheDir = mConfig.getAudioRecordParams().getCacheDir();
            String driverId = mConfig.getAudioRecordParams().getDriverId();
            if (!AudioRecordUtils.createOrExistsDir(cacheDir)) {
                AppLogger.error(TAG, "文件夹创建失败：" + cacheDir);
            }
            // cacheDir is joined with no separator, so it must end with one. The name is cacheDir
            // + driverId + "_0_0_" + a number of its own + "_0_1" + extension: a new slice never
            // opens the file that the encoder of the one before still finishes.
            return String.format(Locale.getDefault(), "%s%s_%s_%s_%s_%s_%s%s", cacheDir, driverId, 0, 0, SLICE_INDEX.getAndIncrement(), "0", "1", mConfig.getFormat().getExtension());
        }

        /** Copies the slice per order once its encoder has closed it, then tells the listener. */
        private Runnable finishSlice(File sliceFile) {
            return () -> {
                mainHandler.post(() -> AudioRecordUtils.renameSliceRecordFile(sliceFile, mConfig.getFormat().getExtension()));
                notifyRecord();
            };
        }

        private void notifyRecord() {
            mHandler.post(() -> {
                if (recordNotifyListener != null) {
                    recordNotifyListener.notifyUpload();
                }
            });
        }

        public void setRecordDataListener(RecordNotifyListener recordNotifyListener) {
            this.recordNotifyListener = recordNotifyListener;
        }

        /**
         * The field changes at once on the worker; the listener runs later on the handler's
         * thread.
         */
        private void notifyRecordState(RecordState state) {
            mRecordState = state;
            mHandler.post(() -> {
                if (recordStateListener != null) {
                    recordStateListener.onStateChange(state);
                }
            });
        }

        public synchronized void setRecordState(RecordState state) {
            mRecordState = state;
        }

        public void setRecordStateListener(RecordStateListener recordStateListener) {
            this.recordStateListener = recordStateListener;
        }

        @Override
        protected String doInBackground(Void... voids) {
            synchronized (this) {
                if (mRecordState != RecordState.STOP) {
                    notifyRecordState(RecordState.RECORDING);
                }
            }
            try {
                mAudioRecord.startRecording();
                AppLogger.debug(TAG, "start recording");
                short[] buffer = new short[mBufferSize];
                while (mRecordState == RecordState.RECORDING) {
                    //记录读取的数据长度
                    int size = mAudioRecord.read(buffer, 0, buffer.length);
                    // Counts by buffer length, not by the samples read; once past 1024 * 1024 the
                    // current slice is closed.
                    mTempSize += mBufferSize;
                    // Rotation only happens while a slice is open; the buffer just read opens a
                    // fresh file and encoder.
                    if (mTempSize > 1024 * 1024 && mMp3EncodeThread != null) {
                        mTempSize = 0;
                        // The encoder thread finishes on its own; then the slice is copied per
                        // order and notifyUpload follows, both on the main thread.
                        mMp3EncodeThread.stopSafe(finishSlice(mSliceRecordFile));
                        mMp3EncodeThread = null;
                        //重新开始
                    }
                    if (mMp3EncodeThread == null) {
                        String sliceRecordName = getSliceRecordName();
                        mSliceRecordFile = new File(sliceRecordName);
                        //开始录制
                        mMp3EncodeThread = new Mp3EncodeThread(mSliceRecordFile, mBufferSize);
                        mMp3EncodeThread.start();
                        AppLogger.info(TAG, "当前缓存录音为：" + sliceRecordName);
                    }
                    mMp3EncodeThread.addChangeBuffer(new Mp3EncodeThread.ChangeBuffer(buffer, size));
                }
                // The recorder is released here and can't be started again, so every start builds
                // a new task.
                mAudioRecord.stop();
                mAudioRecord.release();

                //录制结束，重命名当前分片
                if (mMp3EncodeThread != null) {
                    mMp3EncodeThread.stopSafe(finishSlice(mSliceRecordFile));
                }
                notifyRecordState(RecordState.STOP);
            } catch (Exception e) {
                AppLogger.error(TAG, e.getMessage());
                mAudioRecord.release();
                if (mMp3EncodeThread != null) {
                    mMp3EncodeThread.stopSafe(finishSlice(mSliceRecordFile));
                    mMp3EncodeThread = null;
                }
                return "录音异常";
            } finally {
                // The finally block always leaves the task IDLE, even after STOP or an exception,
                // so a later start is accepted.
                notifyRecordState(RecordState.IDLE);
            }

            return "正在录音";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            AppLogger.debug(TAG, "录音状态：" + s + mRecordState);
        }

        private void renameSliceRecordFile(File recordFile, String slipStartTime) {
            if (recordFile == null) {
                return;
            }
            if (mConfig.getAudioRecordParams() == null) {
                return;
            }
            String path = recordFile.getAbsolutePath();
            //拆分文件名中的各字段
            List<String> split = AudioRecordUtils.splitFileName(path);
            // Only names that split into exactly six fields are renamed; any other file keeps its
            // name.
            if (split.size() != 6) {
                return;
            }
            // Fields 0 to 3 are kept, the fifth becomes slipStartTime and the last becomes "0".
            String rename = String.format(Locale.getDefault(), "%s%s_%s_%s_%s_%s_%s%s",
                    FileNames.getDirectoryPath(path), split.get(0), split.get(1), split.get(2),
                    split.get(3), slipStartTime, "0", mConfig.getFormat().getExtension());
            AppLogger.info(TAG, "当前录音：" + path + "\n" + "重命名为：" + rename);
            recordFile.renameTo(new File(rename));
        }
    }
}
