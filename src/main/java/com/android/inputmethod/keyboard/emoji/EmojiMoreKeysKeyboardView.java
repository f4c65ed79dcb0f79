/*
 * Draws the keys of the emoji more-keys popup, choosing for each key between the standard key-top
 * drawing and onDrawEmojiKeyTopVisual, according to EmojiManager.
 */
package com.android.inputmethod.keyboard.emoji;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.android.inputmethod.hannom.settings.ime.EmojiManager;
import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.MoreKeysKeyboardView;
import com.android.inputmethod.keyboard.internal.KeyDrawParams;

public class EmojiMoreKeysKeyboardView extends MoreKeysKeyboardView {
    public EmojiMoreKeysKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDrawKeyTopVisuals(final Key key, final Canvas canvas, final Paint paint,
                                           final KeyDrawParams params) {
        // Asked on every draw, so toggling the setting or a finished EmojiCompat load takes effect
        // at the next redraw. EmojiManager.init must have run before any draw.
        if (!EmojiManager.getInstance().shouldShowEmojis()) {
            super.onDrawKeyTopVisuals(key, canvas, paint, params);
        } else {
            onDrawEmojiKeyTopVisual(key, canvas, paint, params);
        }
    }
}
