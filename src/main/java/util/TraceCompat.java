/*
 * Forwards section begin and end calls to androidx Trace, shortening long names first.
 */
package util;

import androidx.annotation.NonNull;
import androidx.tracing.Trace;

public final class TraceCompat {
    public static void beginSection(@NonNull String sectionName) {
        Trace.beginSection(truncateSectionName(sectionName));
    }

    public static void beginAsyncSection(String sectionName, int cookie) {
        Trace.beginAsyncSection(truncateSectionName(sectionName),cookie);
    }

    /**
     * Names of 124 or more characters keep their first 124 plus ..., so a 200-character name
     * becomes 127; the cut is repeatable, so matching async begin and end calls still agree.
     */
    private static String truncateSectionName(@NonNull String name) {
        if (name.length() >= 124) {
            return name.substring(0, 124) + "...";
        }
        return name;
    }


    public static void endSection() {
        Trace.endSection();
    }

    public static void endAsyncSection(String sectionName, int cookie) {
        Trace.endAsyncSection(truncateSectionName(sectionName),cookie);
    }
}
