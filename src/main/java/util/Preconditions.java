/*
 * Static guards: requireNonNull returns its argument or throws NullPointerException, and
 * checkState throws IllegalStateException with String.valueOf(message) when the flag is false.
 */
package util;

import androidx.annotation.Nullable;

public final class Preconditions {
    public static <T> T requireNonNull(@Nullable T value) {
        if (value == null) {
            throw new NullPointerException();
        }

        return value;
    }

    public static void checkState(boolean isTrue, @Nullable Object message) {
        if (!isTrue) {
            throw new IllegalStateException(String.valueOf(message));
        }
    }
}
