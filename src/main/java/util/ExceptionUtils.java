/*
 * Helpers that build text in StringBuilders supplied by the caller, plus a reflective
 * addSuppressed call.
 */
package util;

import androidx.recyclerview.widget.RecyclerView;

public final class ExceptionUtils {
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.exceptionLabel());
        return builder.toString();
    }

    /**
     * Example: with builder "a=" and value true, builder becomes "a=true", target gets "a=true"
     * followed by text, and a new builder holding next is returned.
     */
    public static StringBuilder concatenate(StringBuilder builder, boolean value, StringBuilder target, String text, String next) {
        builder.append(value);
        target.append(builder.toString());
        target.append(text);
        return new StringBuilder(next);
    }

    // Calls Throwable.addSuppressed reflectively and ignores any failure
    public static void addSuppressed(Throwable throwable, Throwable suppressed) {
        try {
            // Lookup and invoke failures are caught, including those thrown by addSuppressed
            // itself, which invoke wraps.
            Throwable.class.getDeclaredMethod("addSuppressed", new Class[]{Throwable.class}).invoke(throwable, new Object[]{suppressed});
        } catch (Exception ignored) {
        }
    }
}
