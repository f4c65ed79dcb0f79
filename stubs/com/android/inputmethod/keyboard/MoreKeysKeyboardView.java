/*
 * Extends a plain View and takes its keys as an array through setKeys, unlike the keyboard
 * framework's MoreKeysKeyboardView, which is a KeyboardView that is given a whole Keyboard.
 */
package com.android.inputmethod.keyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.emoji2.text.EmojiCompat;

import com.android.inputmethod.keyboard.internal.KeyDrawParams;

/**
 * Plain stand-in for the keyboard framework's MoreKeysKeyboardView (not to be had): one row of keys
 * of equal width, each drawn as its label; a tap on a key sends its label as text input.
 */
public class MoreKeysKeyboardView extends View {
    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final KeyDrawParams mKeyDrawParams = new KeyDrawParams();
    private Key[] mKeys = new Key[0];
    private KeyboardActionListener mListener = KeyboardActionListener.EMPTY_LISTENER;

    public MoreKeysKeyboardView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKeys(final Key[] keys) {
        mKeys = keys;
        invalidate();
    }

    public void setKeyboardActionListener(final KeyboardActionListener listener) {
        mListener = listener;
    }

    protected int getKeyWidth() {
        return mKeys.length == 0 ? 0 : getWidth() / mKeys.length;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        mKeyDrawParams.updateParams(Math.min(getKeyWidth(), getHeight()), null);
        for (int i = 0; i < mKeys.length; i++) {
            canvas.save();
            canvas.translate(i * getKeyWidth(), 0);
            onDrawKeyTopVisuals(mKeys[i], canvas, mPaint, mKeyDrawParams);
            canvas.restore();
        }
    }

    public void onDrawKeyTopVisuals(final Key key, final Canvas canvas, final Paint paint,
            final KeyDrawParams params) {
        paint.setTextSize(params.mLabelSize);
        paint.setColor(params.mTextColor);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(key.getLabel(), getKeyWidth() / 2f, (getHeight() + params.mLabelSize) / 2f, paint);
    }

    /**
     * Draws the label as EmojiCompat processed it, so emojis the system font lacks still show.
     */
    public void onDrawEmojiKeyTopVisual(final Key key, final Canvas canvas, final Paint paint,
            final KeyDrawParams params) {
        final TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(params.mLabelSize);
        textPaint.setColor(params.mTextColor);
        final CharSequence label = EmojiCompat.get().process(key.getLabel());
        final StaticLayout layout = new StaticLayout(label, textPaint, Math.max(1, getKeyWidth()),
                Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
        canvas.translate(0, (getHeight() - layout.getHeight()) / 2f);
        layout.draw(canvas);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && getKeyWidth() > 0) {
            final int index = (int) event.getX() / getKeyWidth();
            if (index >= 0 && index < mKeys.length) {
                mListener.onTextInput(mKeys[index].getLabel());
                mListener.onReleaseKey(-4, false);
            }
        }
        return true;
    }
}
