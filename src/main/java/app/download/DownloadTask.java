/*
 * Writes an HTTP response body to an APK file named with the app version in the app's external
 * downloads directory, and reports start, percentage progress and the result through Listener.
 * onPreExecute calls onStart, doInBackground copies the stream in 1 KB chunks and publishes
 * progress, and onPostExecute hands over the file. The file is null when storage is not mounted or
 * any step of the copy throws.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.zentafen.appconfig.AppConfigProvider;

import util2.StringUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class DownloadTask extends AsyncTask<ResponseBody, Integer, File> {

    private boolean cancelled;
    private Context context;
    private Listener listener;
    private File directory;
    private String fileName;

    public DownloadTask(Context context, Listener listener) {
        this.listener = listener;
        this.context = context;
        this.directory = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

        // The version name is part of the file name, so each version gets its own file, e.g.
        // "obterix_2.3.1.apk".
        this.fileName = "obterix_" + AppConfigProvider.getInstance().getVersionName() + ".apk";
        if (StringUtil.isEmpty(fileName)) {
            fileName = "obterix" + ".apk";
        }
    }

    @Override
    protected File doInBackground(ResponseBody... bodies) {
        // Only the first body is read, so execute must be given at least one.
        ResponseBody body = bodies[0];
        long contentLength = body.contentLength();
        InputStream is = body.byteStream();
        File file = null;
        OutputStream os = null;
        try {
            String state = Environment.getExternalStorageState();
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                file = new File(directory, fileName);
                // Creates only the immediate parent directory, and only when the target file does
                // not already exist.
                if(!file.exists() && !file.getParentFile().exists()){
                    file.getParentFile().mkdir();
                }
                // FileOutputStream truncates an existing file, so a new download for the same
                // version overwrites it.
                os = new FileOutputStream(file);

                byte[] data = new byte[1024];
                int len;
                long total = 0;
                while ((len = is.read(data)) != -1 && !cancelled) {
                    os.write(data, 0, len);
                    total += len;
                    // Percent of bytes written so far, e.g. 512000 of 2048000 bytes gives 25. A body
                    // of unknown length (-1) reports none.
                    if (contentLength > 0) {
                        // The product is computed in long: 30,000,000 bytes times 100 is
                        // 3,000,000,000, which would overflow an int before the division.
                        long progress = total * 100 / contentLength;
                        // Published after every chunk, so the same percentage can be reported many
                        // times in a row.
                        publishProgress(Integer.valueOf((int) progress));
                    }
                }
            } else {
                // A toast needs the main thread's looper; this runs on the task's worker thread.
                new Handler(Looper.getMainLooper()).post(
                        () -> Toast.makeText(context, "SD card is not mounted", Toast.LENGTH_SHORT).show());
                file = null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            file = null;
        } catch (IOException e) {
            e.printStackTrace();
            file = null;
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        } finally {
            // Both streams are closed whether the copy finished or failed; a failure to close is
            // only logged and does not change the returned file.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }

    @Override
    protected void onPostExecute(File file) {
        // No callback runs after cancellation; file is null when storage is not mounted or the
        // body could not be read or written to its end.
        if (null != listener && !cancelled) {
            listener.onDownloaded(file);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // AsyncTask delivers this on the main thread, so the listener can update views directly.
        super.onProgressUpdate(values);
        if (null != listener) {
            listener.onProgress(values[0]);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the thread that called execute, before doInBackground starts.
        listener.onStart();
    }

    public interface Listener {

        void onStart();

        void onProgress(int value);

        void onDownloaded(File file);
    }
}
