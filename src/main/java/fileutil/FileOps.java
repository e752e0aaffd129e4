package fileutil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** File copies, reads and deletes. */
public final class FileOps {

    private FileOps() {
    }

    /** Copies from onto to, replacing it; throws when from can't be read. */
    public static void copy(File from, File to) throws IOException {
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    /** True when the file is gone afterwards. */
    public static boolean delete(File file) {
        return file != null && (file.delete() || !file.exists());
    }

    public static boolean delete(String path) {
        return path != null && delete(new File(path));
    }

    /** The whole file, or null when it can't be read. */
    public static byte[] readBytes(String path) {
        File file = new File(path);
        try (InputStream in = new FileInputStream(file)) {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            for (int n; read < bytes.length && (n = in.read(bytes, read, bytes.length - read)) > 0; ) {
                read += n;
            }
            return read == bytes.length ? bytes : null;
        } catch (IOException e) {
            return null;
        }
    }
}
