package com.obterix.audiorecord.config;

import android.media.AudioFormat;

/** What the recorder captures (16 kHz mono 16-bit PCM from the microphone), how it is encoded and where slices go. */
public class RecordConfig {

    public enum RecordFormat {
        MP3(".mp3");

        private final String extension;

        RecordFormat(String extension) {
            this.extension = extension;
        }

        /** With its dot. */
        public String getExtension() {
            return extension;
        }
    }

    /** Where the slices of a driver go: cacheDir ends with a separator. */
    public static class AudioRecordParams {
        private final String cacheDir;
        private final String driverId;

        public AudioRecordParams(String cacheDir, String driverId) {
            this.cacheDir = cacheDir;
            this.driverId = driverId;
        }

        public String getCacheDir() {
            return cacheDir;
        }

        public String getDriverId() {
            return driverId;
        }
    }

    private final AudioRecordParams audioRecordParams;

    public RecordConfig(AudioRecordParams audioRecordParams) {
        this.audioRecordParams = audioRecordParams;
    }

    public RecordFormat getFormat() {
        return RecordFormat.MP3;
    }

    public int getSampleRate() {
        return 16000;
    }

    public int getChannelConfig() {
        return AudioFormat.CHANNEL_IN_MONO;
    }

    public int getChannelCount() {
        return 1;
    }

    public int getEncodingConfig() {
        return AudioFormat.ENCODING_PCM_16BIT;
    }

    /** Bits per sample of the PCM; the encoder takes it as its bit rate, 16 kbit/s. */
    public int getEncoding() {
        return 16;
    }

    public AudioRecordParams getAudioRecordParams() {
        return audioRecordParams;
    }

    @Override
    public String toString() {
        return getSampleRate() + "Hz " + getChannelCount() + "ch " + getEncoding() + "bit " + audioRecordParams.getCacheDir();
    }
}
