package fileutil;

import java.io.File;

/** Parts of a file path, read from the path text alone. */
public final class FileNames {

    private FileNames() {
    }

    /** The extension without its dot ("mp3" for "/a/b.mp3"); "" when the name has none. */
    public static String getExtension(String path) {
        if (path == null) {
            return "";
        }
        int dot = path.lastIndexOf('.');
        return dot > path.lastIndexOf(File.separatorChar) ? path.substring(dot + 1) : "";
    }

    /** The directory with its trailing separator ("/a/" for "/a/b.mp3"); "" for a bare name. */
    public static String getDirectoryPath(String path) {
        if (path == null) {
            return "";
        }
        return path.substring(0, path.lastIndexOf(File.separatorChar) + 1);
    }
}
