package com.android.inputmethod.hannom;

import android.graphics.Paint;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPaint;

/**
 * Test-side stand-in for the device's fonts: Robolectric's Paint has none, so the emoji picker
 * would drop every emoji as having no glyph.
 */
@Implements(Paint.class)
public class ShadowPaintWithGlyphs extends ShadowPaint {
    /**
     * Always true, whatever the string: every emoji the picker lists is kept, even one no
     * installed font could draw.
     */
    @Implementation
    protected boolean hasGlyph(String string) {
        return true;
    }
}
