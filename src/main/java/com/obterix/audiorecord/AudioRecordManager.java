package com.obterix.audiorecord;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.obterix.audiorecord.config.RecordConfig;
import com.obterix.audiorecord.entity.reqbody.SoundNumberBody;
import com.obterix.audiorecord.record.AudioRecordHelper;
import com.obterix.audiorecord.upload.UploadRecordService;
import com.obterix.audiorecord.utils.AudioRecordUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Records the trips of the orders in progress. One microphone recording serves them all: each
 * finished slice is copied once per order of the map (AudioRecordUtils.renameSliceRecordFile) and
 * the copies are uploaded by UploadRecordService. The map is used on the main thread only.
 */
public class AudioRecordManager {

    private static volatile AudioRecordManager instance;

    private final HashMap<String, SoundNumberBody> orderMap = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Whether this manager has the recorder running. */
    private boolean recording;

    private AudioRecordManager() {
    }

    public static AudioRecordManager getInstance() {
        if (instance == null) {
            synchronized (AudioRecordManager.class) {
                if (instance == null) {
                    instance = new AudioRecordManager();
                }
            }
        }
        return instance;
    }

    /** The orders recorded, by order number. */
    public HashMap<String, SoundNumberBody> getOrderMap() {
        return orderMap;
    }

    /**
     * Records the order from now on; starting an order that is already recorded changes nothing.
     * The first order starts the recorder, after a slice left by a recording that was cut off (the
     * app was killed) is handed to the orders and the finished slices left on disk are uploaded.
     */
    public void start(Context context, String driverId, String orderNo, String soundId) {
        SoundNumberBody body = orderMap.get(orderNo);
        if (body == null) {
            orderMap.put(orderNo, new SoundNumberBody(driverId, orderNo, soundId));
        } else {
            body.isRecording = true;
        }
        if (recording) {
            return;
        }
        recording = true;
        Context app = context.getApplicationContext();
        String cacheDir = new File(app.getCacheDir(), "record").getAbsolutePath() + File.separator;
        RecordConfig config = new RecordConfig(new RecordConfig.AudioRecordParams(cacheDir, driverId));
        AudioRecordUtils.checkAndSignRecordedFile(driverId, cacheDir, config.getFormat().getExtension());
        UploadRecordService.UploadParams params = new UploadRecordService.UploadParams(cacheDir);
        UploadRecordService.Companion.checkAndReUploadRecord(app, params);
        AudioRecordHelper.getInstance().start(config, () -> UploadRecordService.Companion.uploadRecord(app, params));
    }

    /** Ends the order's recording: its next slice is its last. May be called from any thread. */
    public void stop(Context context, String orderNo) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> stop(context, orderNo));
            return;
        }
        SoundNumberBody body = orderMap.get(orderNo);
        if (body != null) {
            body.isRecording = false;
            checkAndStop(context);
        }
    }

    /** Ends the recording of every order (logout). */
    public void stopAll(Context context) {
        for (SoundNumberBody body : orderMap.values()) {
            body.isRecording = false;
        }
        checkAndStop(context);
    }

    /**
     * Drops the orders whose last slice is written and stops the recorder once no order is
     * recorded any more; the slice it then finishes is the last of the orders just stopped.
     */
    public void checkAndStop(Context context) {
        boolean anyRecording = false;
        for (Iterator<SoundNumberBody> it = orderMap.values().iterator(); it.hasNext(); ) {
            SoundNumberBody body = it.next();
            if (body.sliceNumber < 0) {
                it.remove();
            } else if (body.isRecording) {
                anyRecording = true;
            }
        }
        if (recording && !anyRecording) {
            recording = false;
            AudioRecordHelper.getInstance().stop();
        }
    }
}
