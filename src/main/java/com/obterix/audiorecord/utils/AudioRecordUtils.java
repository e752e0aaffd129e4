/*
 * Helpers for recording audio in the background. buildNotification makes the notification shown
 * while recording. The other methods manage recorded mp3 slices whose base names hold six
 * underscore-separated fields, which splitFileName parses. The listing methods and
 * checkAndSignRecordedFile filter one directory by extension, by field count and by a FileCheck
 * test on the sixth field. renameSliceRecordFile passes one slice to copySliceRecordFile once for
 * each entry of AudioRecordManager's order map; each call copies the slice under a new name and
 * advances that entry's slice number. It then deletes the source if no copy failed and asks the
 * manager to check and stop.
 */
package com.obterix.audiorecord.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.obterix.audiorecord.AudioRecordManager;
import com.obterix.audiorecord.R;
import com.obterix.audiorecord.entity.reqbody.SoundNumberBody;
import com.obterix.audiorecord.record.AudioRecordHelper;
import com.zentafen.appconfig.AppKit;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import fileutil.FileNames;

import fileutil.FileOps;

import util2.AppLogger;

import recordcheck.FileCheck;

public class AudioRecordUtils {

    private static final String TAG = AudioRecordHelper.class.getSimpleName();
    /**
     * Process-wide flag, so the channel is registered only by the first call on API 26 and up; it
     * goes back to false only when the process restarts.
     */
    private static boolean isCreateChannel = false;

    /**
     * On API 26 and up the builder needs a channel id, so the channel is registered once and
     * reused; older versions build without one. Each call returns a new Notification stamped with
     * the current time.
     */
    public static Notification buildNotification(Context context) {

        Notification.Builder builder = null;
        Notification notification = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService
                    (Context.NOTIFICATION_SERVICE);
            String channelId = "com.mivazo.home";
            if (!isCreateChannel) {
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        "DemoAudioRecord",
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(notificationChannel);
                isCreateChannel = true;
            }
            builder = new Notification.Builder(context, channelId);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(R.drawable.ic_notice_logo)
                .setContentTitle("示例应用")
                .setContentText("正在后台录音中")
                .setWhen(System.currentTimeMillis());
        notification = builder.build();
        return notification;
    }

    /**
     * 判断是否存在上次没有录完的片段，并重命名
     * 请异步处理
     */
    public static void checkAndSignRecordedFile(String driverId, String dir, String suffix) {
        // Without both a directory and a driver id nothing is scanned; null or empty values return
        // at once.
        if (TextUtils.isEmpty(dir) || TextUtils.isEmpty(driverId)) {
            return;
        }
        // listFiles returns null for a missing path or a non-directory, so that case does nothing;
        // only direct children are visited, not subdirectories.
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file1 : files) {
                if (file1.isFile()) {
                    String absAudioPath = file1.getAbsolutePath();
                    List<String> audioFlags = splitFileName(absAudioPath);
                    boolean isRecording;
                    // Only mp3 files whose base name splits into exactly six fields are
                    // candidates; for example the base name d1_o2_s3_4_0_0 gives six fields, and
                    // d1 is compared with driverId.
                    if ("mp3".equalsIgnoreCase(FileNames.getExtension(absAudioPath)) && audioFlags.size() == 6) {
                        //判断同一个司机上次录的音频
                        if (TextUtils.equals(driverId, audioFlags.get(0))) {
                            // The sixth field is handed to FileCheck; a slice it reports as
                            // unfinished is copied out for each order and then removed by
                            // renameSliceRecordFile.
                            isRecording = FileCheck.isRecordUnfinished(audioFlags.get(5));
                            if (isRecording) {
                                AppLogger.info(TAG, "上次录音：" + absAudioPath);
                                renameSliceRecordFile(new File(absAudioPath), suffix);
                            }
                        }
                    }
                }
            }
        }
    }

    /** False only when the copy failed; the slice number then stays for the next try. */
    public static boolean copySliceRecordFile(File audioFile, SoundNumberBody body, String
            suffix) {
        // A null file or body, or a slice number below zero, counts as nothing to copy and returns
        // true, so the caller may still delete the source; a body set to -1 below is skipped this
        // way on later calls.
        if (audioFile == null || body == null || body.sliceNumber < 0) {
            return true;
        }
        String absAudioPath = audioFile.getAbsolutePath();
        //命名格式  司机id、订单号、soundId、上传顺序值、是否录音中(传 0=录音中，1=已结束)、是否删除(传 0=上传、1=删除（不上传到服务器）)
        List<String> audioFlags = splitFileName(absAudioPath);
        // Source names that do not split into six fields are skipped the same way.
        if (audioFlags.size() != 6) {
            return true;
        }

        // In the new name a live recording is written as 0 and a finished one as 1; the sixth
        // field is always written as 0.
        String isRecording = body.isRecording ? "0" : "1";
        // Builds directory prefix + driverId_orderNo_soundId_sliceNumber_flag_0 + suffix; for
        // example d1, o2, s3, slice 4, still recording and suffix .mp3 give d1_o2_s3_4_0_0.mp3 in
        // the source's directory.
        String name = String.format(Locale.getDefault(), "%s%s_%s_%s_%s_%s_%s%s",
                FileNames.getDirectoryPath(absAudioPath), body.driverId, body.orderNo, body.soundId, body.sliceNumber,
                isRecording, "0",
                suffix);
        File file = new File(name);
        // A failed copy leaves no part behind, and the slice number below does not advance.
        try {
            FileOps.copy(audioFile, file);
        } catch (Exception e1) {
            FileOps.delete(file);
            return false;
        }
        //自增切割录音
        if (body.isRecording) {
            // While recording, the next slice of this order takes the next number, so a copy made
            // as slice 4 leaves 5 for the next one.
            body.sliceNumber++;
        } else {
            // A finished recording sets -1, which makes the guard above skip this body on every
            // later call.
            body.sliceNumber = -1;
        }
        AppLogger.info(TAG, "当前录音：" + absAudioPath + "\n复制：" + name);
        return true;
    }

    /**
     * Create a directory if it doesn't exist, otherwise do nothing.
     *
     * @param dirPath The path of directory.
     * @return {@code true}: exists or creates successfully<br>{@code false}: otherwise
     */
    public static boolean createOrExistsDir(final String dirPath) {
        // A null or blank path gives a null File, so this returns false for it.
        return createOrExistsDir(getFileByPath(dirPath));
    }

    public static List<String> getAllFileAbsolutePath(String dir) {
        // Always returns a list, empty when dir is null, empty, missing or not a directory; only
        // direct children with an mp3 extension, in any letter case, are added, in the order
        // listFiles gives them.
        List<String> files = new ArrayList<>();
        if (TextUtils.isEmpty(dir)) {
            return files;
        }
        File[] files1 = new File(dir).listFiles();
        if (files1 != null) {
            for (File file1 : files1) {
                if (file1.isFile()) {
                    String audioPath = file1.getAbsolutePath();
                    if ("mp3".equalsIgnoreCase(FileNames.getExtension(audioPath))) {
                        files.add(audioPath);
                    }
                }
            }
        }
        return files;
    }

    /**
     * Return the file by path.
     *
     * @param filePath The path of file.
     * @return the file
     */
    public static File getFileByPath(final String filePath) {
        // Null, empty or all-whitespace paths map to null rather than to a File.
        return isSpace(filePath) ? null : new File(filePath);
    }

    public static List<String> getRecordedFileAbsolutePath(String dir) {
        // Like getAllFileAbsolutePath, but keeps only mp3 files with six name fields whose sixth
        // field FileCheck reports as finished; the driver id is not checked here.
        List<String> files = new ArrayList<>();
        if (TextUtils.isEmpty(dir)) {
            return files;
        }
        File[] files1 = new File(dir).listFiles();
        if (files1 != null) {
            for (File file1 : files1) {
                if (file1.isFile()) {
                    String audioPath = file1.getAbsolutePath();
                    List<String> audioFlags = splitFileName(audioPath);
                    boolean isRecording = false;
                    if ("mp3".equalsIgnoreCase(FileNames.getExtension(audioPath)) && audioFlags.size() == 6) {
                        isRecording = FileCheck.isRecordFinished(audioFlags.get(5));
                        if (isRecording) {
                            files.add(audioPath);
                            AppLogger.debug("RecordHelper", "已经录音结束的文件:" + audioPath);
                        }
                    }
                }
            }
        }
        return files;
    }

    public static boolean isFile(File file) {
        // Gives false for null, for a path that does not exist and for a directory.
        return file != null && file.exists() && file.isFile();
    }

    private static boolean isSpace(final String s) {
        // True for null, for the empty string and for strings made only of characters that
        // Character.isWhitespace accepts.
        if (s == null) {
            return true;
        }
        int len = s.length();
        for (int i = 0; i < len; ++i) {
            if (!Character.isWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * 重命名录音
     */
    public static void renameSliceRecordFile(File audioFile, String suffix) {
        // A null source returns before anything is copied, and the manager's check-and-stop call
        // is not reached.
        if (audioFile == null) {
            return;
        }
        String absAudioPath = audioFile.getAbsolutePath();
        // Each entry of the manager's order map gets its own copy of the same slice, named with
        // that entry's order number and current slice number.
        HashMap<String, SoundNumberBody> map = AudioRecordManager.getInstance().getOrderMap();
        Set<String> set = map.keySet();
        AppLogger.info(TAG, "当前录音数量：" + set.size());
        boolean copied = true;
        for (String orderId : set) {
            //命名格式  司机id、订单号、soundId、上传顺序值、是否录音中(传 0=录音中，1=已结束)、是否删除(传 0=上传、1=删除（不上传到服务器）)
            SoundNumberBody body = map.get(orderId);
            // The &= keeps false once any copy has failed, but the loop still tries every
            // remaining order, so one failure does not block the others.
            copied &= copySliceRecordFile(audioFile, body, suffix);
            AppLogger.info(TAG, "当前录音订单：" + body.orderNo + "是否录音中" + body.isRecording);
        }
        // The source is deleted after the loop even if the map was empty, so the slice survives
        // only as its copies. Where a copy failed it stays, and the next start copies it again.
        if (copied) {
            AppLogger.info(TAG, "当前录音：" + absAudioPath + "删除");
            FileOps.delete(audioFile);
        }
        //检查并停止录音
        AudioRecordManager.getInstance().checkAndStop(AppKit.get());
    }

    public static List<String> splitFileName(String name) {
        List<String> audioFlags = new ArrayList<>();
        // Empty names, and names without the mp3 extension, give an empty list, which callers see
        // as zero fields.
        if (TextUtils.isEmpty(name)) {
            return audioFlags;
        }
        if (!"mp3".equalsIgnoreCase(FileNames.getExtension(name))) {
            return audioFlags;
        }
        StringBuilder builder = new StringBuilder(name);
        // Removes the last four characters, the dot and the three-letter extension checked above,
        // then the directory prefix, leaving only the base name.
        builder.delete(builder.length() - 3 - 1, builder.length());
        builder.delete(0, FileNames.getDirectoryPath(name).length());
        name = builder.toString();
        // The base name is cut at every underscore; for example d1_o2_s3_4_0_0 yields d1, o2, s3,
        // 4, 0 and 0.
        TextUtils.SimpleStringSplitter stringSplitter = new TextUtils.SimpleStringSplitter('_');
        stringSplitter.setString(name);
        while (stringSplitter.hasNext()) {
            audioFlags.add(stringSplitter.next());
        }
        return audioFlags;

    }

    /**
     * Create a directory if it doesn't exist, otherwise do nothing.
     *
     * @param file The file.
     * @return {@code true}: exists or creates successfully<br>{@code false}: otherwise
     */
    public static boolean createOrExistsDir(final File file) {
        // An existing path counts only if it is a directory, so a regular file there gives false;
        // otherwise mkdirs creates the directory together with any missing parents.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }
}
