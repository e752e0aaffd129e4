package recordcheck;

/**
 * The last field of a slice file's name: "1" while the recorder still writes it (the temporary
 * slice), "0" once it is a finished copy waiting for upload.
 */
public final class FileCheck {

    private FileCheck() {
    }

    public static boolean isRecordUnfinished(String flag) {
        return "1".equals(flag);
    }

    public static boolean isRecordFinished(String flag) {
        return "0".equals(flag);
    }
}
