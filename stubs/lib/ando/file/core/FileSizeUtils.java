// Stand-in for the FileOperator library (ando.file.core): the size in bytes of the file behind a
// Uri (0 when it cannot be read).
package ando.file.core;

import android.net.Uri;

import java.io.File;
import java.io.InputStream;

public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    public static long getFileSize(Uri uri) {
        if (uri == null) {
            return 0;
        }
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath()).length();
        }
        long size = 0;
        try (InputStream in = FileUri.app().getContentResolver().openInputStream(uri)) {
            byte[] buffer = new byte[8192];
            for (int n; in != null && (n = in.read(buffer)) > 0; ) {
                size += n;
            }
        } catch (Exception ignored) {
        }
        return size;
    }
}
