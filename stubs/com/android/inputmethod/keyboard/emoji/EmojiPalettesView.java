/*
 * Shows one fixed page of eight emoji keys, with no category tabs and no recent emojis, unlike the
 * keyboard framework's EmojiPalettesView, which pages through emoji categories and keeps recently
 * used ones.
 */
package com.android.inputmethod.keyboard.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.inputmethod.keyboard.Key;
import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.keyboard.MoreKeysKeyboardView;
import com.android.inputmethod.keyboard.internal.KeyDrawParams;
import com.android.inputmethod.keyboard.internal.KeyVisualAttributes;
import com.android.inputmethod.keyboard.internal.KeyboardIconsSet;
import com.android.inputmethod.latin.R;

/**
 * Plain stand-in for the keyboard framework's classic emoji palettes (not to be had): one page of
 * emoji keys (layout emoji_palettes_view), then the alphabet (-14), space (32) and delete (-5) keys.
 * It has no categories and no more-keys panel.
 */
public class EmojiPalettesView extends LinearLayout {
    private static final String[] EMOJIS = {"😀", "😂", "😍", "😢", "👍", "🙏", "🎉", "❤"};

    private final DeleteKeyOnTouchListener mDeleteKeyOnTouchListener = new DeleteKeyOnTouchListener();
    private KeyboardActionListener mListener = KeyboardActionListener.EMPTY_LISTENER;
    private MoreKeysKeyboardView mEmojiKeys;
    private TextView mAlphabetKey;
    private ImageButton mDeleteKey;

    public EmojiPalettesView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mEmojiKeys = findViewById(R.id.emoji_keyboard_page);
        final Key[] keys = new Key[EMOJIS.length];
        for (int i = 0; i < keys.length; i++) {
            keys[i] = new Key(EMOJIS[i]);
        }
        mEmojiKeys.setKeys(keys);
        mAlphabetKey = findViewById(R.id.emoji_keyboard_alphabet_left);
        mAlphabetKey.setOnClickListener(v -> sendCode(-14));
        findViewById(R.id.emoji_keyboard_space).setOnClickListener(v -> sendCode(32));
        mDeleteKey = findViewById(R.id.emoji_keyboard_delete);
        mDeleteKey.setOnTouchListener(mDeleteKeyOnTouchListener);
    }

    private void sendCode(final int code) {
        mListener.onCodeInput(code, -1, -1, false);
        mListener.onReleaseKey(code, false);
    }

    public boolean isShowingMoreKeysPanel() {
        return false;
    }

    public void setHardwareAcceleratedDrawingEnabled(final boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    public void setKeyboardActionListener(final KeyboardActionListener listener) {
        mListener = listener;
        mEmojiKeys.setKeyboardActionListener(listener);
        mDeleteKeyOnTouchListener.setKeyboardActionListener(listener);
    }

    public void startEmojiPalettes(final String switchToAlphaLabel, final KeyVisualAttributes keyVisualAttr,
            final KeyboardIconsSet iconSet) {
        final int deleteIconResId = iconSet.getIconResourceId("delete_key");
        if (deleteIconResId != 0) {
            mDeleteKey.setImageResource(deleteIconResId);
        }
        final KeyDrawParams params = new KeyDrawParams();
        // The key's row has a fixed height; the key itself fills it.
        params.updateParams(((View) mAlphabetKey.getParent()).getLayoutParams().height, keyVisualAttr);
        setupAlphabetKey(mAlphabetKey, switchToAlphaLabel, params);
    }

    public void stopEmojiPalettes() {
        // Nothing is held while the palettes are hidden.
    }

    public static void setupAlphabetKey(final TextView alphabetKey, final String label,
            final KeyDrawParams params) {
        alphabetKey.setText(label);
        alphabetKey.setTextColor(params.mTextColor);
        if (params.mLabelSize > 0) {
            alphabetKey.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.mLabelSize);
        }
    }

    /**
     * Sends the delete code when the key goes down, and releases it when the key goes up.
     */
    public static class DeleteKeyOnTouchListener implements View.OnTouchListener {
        private KeyboardActionListener mKeyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;

        public void setKeyboardActionListener(final KeyboardActionListener listener) {
            mKeyboardActionListener = listener;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(final View v, final MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    v.setPressed(true);
                    mKeyboardActionListener.onCodeInput(-5, -1, -1, false);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    v.setPressed(false);
                    mKeyboardActionListener.onReleaseKey(-5, false);
                    return true;
                default:
                    return true;
            }
        }
    }
}
