package com.obterix.audiorecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.obterix.audiorecord.upload.UploadRecordService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import testsupport.BackendTest;

/** Trip recording: the microphone sliced per order, uploaded to the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AudioRecordTest extends BackendTest {

    private final AudioRecordManager manager = AudioRecordManager.getInstance();
    private Application app;
    private File dir;
    private volatile int samplesRead;
    private volatile int readSize = 1600;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dir = new File(app.getCacheDir(), "record");
        agreePrivacy();
        // The microphone: a tone, 0.1 s of it a read (readSize), one read in 2 ms.
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] data, int offset, int wanted, boolean blocking) {
                int size = Math.min(wanted, readSize);
                for (int i = 0; i < size; i++) {
                    data[offset + i] = (short) (8000 * Math.sin((samplesRead + i) * 0.1));
                }
                samplesRead += size;
                try {
                    Thread.sleep(2);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                return size;
            }
        });
    }

    @After
    public void stopAll() throws Exception {
        manager.stopAll(app);
        waitFor(() -> manager.getOrderMap().isEmpty());
    }

    private void onTrip(String orderNo, int serverStatus) {
        backend.state.find("orders", "orderNo", orderNo).addProperty("orderStatus", serverStatus);
    }

    /** Runs the services the app started, as the system would. */
    private void runServices() {
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(UploadRecordService.class, intent).create().startCommand(0, 1);
        }
    }

    private JsonArray uploaded(String orderNo) {
        JsonObject records = backend.state.map("soundRecords");
        return records.has(orderNo) ? records.getAsJsonArray(orderNo) : new JsonArray();
    }

    private String[] files() {
        String[] names = dir.list();
        return names == null ? new String[0] : names;
    }

    /** The slice uploaded with the given number, or null. */
    private JsonObject slice(String orderNo, int number) {
        for (JsonElement e : uploaded(orderNo)) {
            if (e.getAsJsonObject().get("sliceNumber").getAsInt() == number) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void aTripIsRecordedAndItsLastSliceUploadedWhenItStops() throws Exception {
        // A slice left by a recording that was cut off goes to the order recorded next.
        dir.mkdirs();
        Files.write(new File(dir, "10001_0_0_0_0_1.mp3").toPath(), new byte[]{1, 2, 3});
        onTrip("SO2001", 3);
        readSize = Integer.MAX_VALUE;
        manager.start(app, "10001", "SO2001", "1");
        assertTrue(manager.getOrderMap().get("SO2001").isRecording);
        waitFor(() -> {
            runServices();
            return slice("SO2001", 1) != null;
        });

        manager.stop(app, "SO2001");
        waitFor(() -> {
            runServices();
            return manager.getOrderMap().isEmpty() && files().length == 0 && slice("SO2001", uploaded("SO2001").size() - 1) != null;
        });
        assertEquals(3, slice("SO2001", 0).get("size").getAsInt());
        // Each slice is an MP3 of its own, and every sample read is in them: at 16 kbit/s,
        // 72-byte frames of 576 samples.
        int last = uploaded("SO2001").size() - 1;
        long bytes = 0;
        for (int i = 1; i <= last; i++) {
            assertEquals(i == last ? "1" : "0", slice("SO2001", i).get("finish").getAsString());
            byte[] mp3 = Base64.getDecoder().decode(slice("SO2001", i).get("content").getAsString());
            assertEquals(0xFF, mp3[0] & 0xFF);
            bytes += mp3.length;
        }
        assertTrue(bytes * 8 + " samples encoded of " + samplesRead, bytes * 8 >= samplesRead);
    }

    @Test
    public void aSliceThatCantBeCopiedIsKeptAndItsNumberIsNotUsedUp() throws Exception {
        // A folder holds the copy's name, so the slice left over can't be copied to the order.
        dir.mkdirs();
        File leftover = new File(dir, "10001_0_0_0_0_1.mp3");
        Files.write(leftover.toPath(), new byte[]{1, 2, 3});
        new File(dir, "10001_SO2001_1_0_0_0.mp3").mkdir();
        onTrip("SO2001", 3);
        manager.start(app, "10001", "SO2001", "1");
        assertTrue(leftover.exists());
        assertEquals(0, manager.getOrderMap().get("SO2001").sliceNumber);
        // The recording runs before it is stopped, as on a trip.
        waitFor(() -> samplesRead > 0);
    }

    @Test
    public void theServersStopSoundEndsThatOrdersRecordingOnly() throws Exception {
        onTrip("SO2001", 3);
        onTrip("SO2002", 6);
        manager.start(app, "10001", "SO2001", "1");
        manager.start(app, "10001", "SO2002", "1");
        waitFor(() -> {
            runServices();
            return !manager.getOrderMap().containsKey("SO2002");
        });
        assertTrue(manager.getOrderMap().get("SO2001").isRecording);
        waitFor(() -> {
            runServices();
            JsonObject last = slice("SO2002", uploaded("SO2002").size() - 1);
            return last != null && last.get("finish").getAsString().equals("1");
        });
    }

    @Test
    public void logoutStopsEveryRecording() throws Exception {
        onTrip("SO2001", 3);
        onTrip("SO2002", 3);
        manager.start(app, "10001", "SO2001", "1");
        manager.start(app, "10001", "SO2002", "1");
        waitFor(() -> samplesRead > 0);

        manager.stopAll(app);
        waitFor(() -> manager.getOrderMap().isEmpty());
        // Each order's last slice waits for upload: driverId_orderNo_soundId_slice_1_0.mp3.
        String names = String.join(" ", files());
        assertTrue(names, names.matches("(10001_SO200[12]_1_\\d+_[01]_0\\.mp3 ?)+"));
        assertTrue(names, names.matches(".*10001_SO2001_1_\\d+_1_0\\.mp3.*"));
        assertTrue(names, names.matches(".*10001_SO2002_1_\\d+_1_0\\.mp3.*"));
    }
}
