package com.obterix.audiorecord.record;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import util2.AppLogger;

/**
 * Encodes the PCM buffers of one slice into its MP3 file on its own thread. stopSafe lets it encode
 * what is queued, flush the encoder and close the file; then it runs the given callback.
 */
public class Mp3EncodeThread extends Thread {

    private static final String TAG = "Mp3EncodeThread";

    private final File file;
    private final byte[] mp3Buffer;
    /** Bounded: a recorder that reads faster than the encoder keeps up waits for it. */
    private final BlockingQueue<ChangeBuffer> buffers = new LinkedBlockingQueue<>(32);
    private volatile Runnable onStopped;

    public Mp3EncodeThread(File file, int bufferSize) {
        super(TAG);
        this.file = file;
        // LAME's worst case for n samples: 1.25 n + 7200 bytes.
        mp3Buffer = new byte[(int) (7200 + bufferSize * 1.25)];
    }

    /** Keeps every buffer read, also the one in hand when the recording task is interrupted. */
    public void addChangeBuffer(ChangeBuffer buffer) {
        boolean interrupted = false;
        while (true) {
            try {
                buffers.put(buffer);
                break;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public void stopSafe(Runnable onStopped) {
        this.onStopped = onStopped;
    }

    /**
     * Mp3Encoder is one encoder for the process: a slice starts encoding once the one before has
     * flushed.
     */
    @Override
    public void run() {
        synchronized (Mp3EncodeThread.class) {
            OutputStream out = null;
            try {
                out = new FileOutputStream(file);
            } catch (IOException e) {
                AppLogger.error(TAG, file + ": " + e);
            }
            // A slice that can't be written is still drained, so the recorder never waits on it.
            while (onStopped == null || !buffers.isEmpty()) {
                ChangeBuffer buffer = next();
                if (buffer != null) {
                    out = write(out, Mp3Encoder.encode(buffer.data, buffer.data, buffer.data.length, mp3Buffer));
                }
            }
            out = write(out, Mp3Encoder.flush(mp3Buffer));
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    AppLogger.error(TAG, file + ": " + e);
                }
            }
        }
        onStopped.run();
    }

    private ChangeBuffer next() {
        try {
            return buffers.poll(20, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            return null;
        }
    }

    /** Writes the encoded bytes; null from then on once the file fails. */
    private OutputStream write(OutputStream out, int size) {
        try {
            if (out != null && size > 0) {
                out.write(mp3Buffer, 0, size);
            }
            return out;
        } catch (IOException e) {
            AppLogger.error(TAG, file + ": " + e);
            return null;
        }
    }

    /** A copy of the samples read, since the recorder reuses its buffer. */
    public static class ChangeBuffer {
        final short[] data;

        public ChangeBuffer(short[] buffer, int size) {
            data = Arrays.copyOf(buffer, Math.max(size, 0));
        }
    }
}
