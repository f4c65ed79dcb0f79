/*
 * Static one-line wrappers that forward a tint or layout setting to an Icon or a
 * StaticLayout.Builder.
 */
package compat;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Icon;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;

public final class IconAndLayoutApi {
    public static void setIconTintList(Icon icon, ColorStateList colorStateList) {
        icon.setTintList(colorStateList);
    }

    public static void setIconTintMode(Icon icon, PorterDuff.Mode mode) {
        icon.setTintMode(mode);
    }

    /**
     * The builder's setter returns the builder, but this wrapper discards it, so callers keep
     * their own reference to the builder, which is changed in place.
     */
    public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic textDirectionHeuristic) {
        builder.setTextDirection(textDirectionHeuristic);
    }
}
