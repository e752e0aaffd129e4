/*
 * Stand-in for the LAME encoder's native library (libmp3lame, which can't load on the JVM): a
 * Robolectric shadow of Mp3Encoder's native methods (named in robolectric.properties) that hands the
 * PCM to jump3r, LAME in Java, so that the slices are MP3 files. Like the native one, it holds one
 * encoder for the process; flush ends its stream and the next encode starts a new one.
 */
package shadows;

import com.obterix.audiorecord.record.Mp3Encoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import javax.sound.sampled.AudioFormat;

import de.sciss.jump3r.lowlevel.LameEncoder;

@Implements(Mp3Encoder.class)
public class ShadowMp3Encoder {

    private static AudioFormat format;
    private static int bitRate;
    private static int quality;
    private static LameEncoder encoder;

    /** No System.loadLibrary("mp3lame"): this class is the library. */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static synchronized void init(int inSampleRate, int numChannels, int outSampleRate, int bitRate, int quality) {
        close();
        format = new AudioFormat(inSampleRate, 16, numChannels, true, false);
        ShadowMp3Encoder.bitRate = bitRate;
        ShadowMp3Encoder.quality = quality;
    }

    /** Returns the number of MP3 bytes written into mp3buf. */
    @Implementation
    protected static synchronized int encode(short[] left, short[] right, int samples, byte[] mp3buf) {
        if (encoder == null) {
            encoder = new LameEncoder(format, bitRate, format.getChannels() == 1
                    ? LameEncoder.CHANNEL_MODE_MONO : LameEncoder.CHANNEL_MODE_JOINT_STEREO, quality, false);
        }
        int channels = format.getChannels();
        byte[] pcm = new byte[samples * channels * 2];
        for (int i = 0; i < samples; i++) {
            for (int c = 0; c < channels; c++) {
                short sample = c == 0 ? left[i] : right[i];
                pcm[(i * channels + c) * 2] = (byte) sample;
                pcm[(i * channels + c) * 2 + 1] = (byte) (sample >> 8);
            }
        }
        return encoder.encodeBuffer(pcm, 0, pcm.length, mp3buf);
    }

    @Implementation
    protected static synchronized int flush(byte[] mp3buf) {
        int size = encoder == null ? 0 : encoder.encodeFinish(mp3buf);
        close();
        return size;
    }

    @Implementation
    protected static synchronized void close() {
        if (encoder != null) {
            encoder.close();
            encoder = null;
        }
    }
}
