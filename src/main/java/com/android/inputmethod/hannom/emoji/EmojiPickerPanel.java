/*
 * Builds a vertical panel with an emoji picker grid above an action bar of alphabet, delete and
 * space keys, and sends what the user picks or presses to a keyboard action listener. The
 * constructor inflates the layout, puts the picker first, sizes the action bar from keyboard
 * dimension fractions, applies themed key backgrounds and tags each clickable key with its integer
 * code, which onClick reads back. onMeasure fixes the panel's size and gives the picker whatever
 * height the action bar and bottom padding leave over. setKeyboardActionListener wires the keys,
 * the delete touch handler and the picker, so it has to run before any of them produce input.
 * startEmojiPalettes applies icons and the alphabet key label, and stopEmojiPalettes scrolls the
 * grid back to the top.
 */
package com.android.inputmethod.hannom.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.emoji2.emojipicker.EmojiPickerView;
import androidx.recyclerview.widget.RecyclerView;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.keyboard.emoji.EmojiPalettesView;
import com.android.inputmethod.keyboard.internal.KeyDrawParams;
import com.android.inputmethod.keyboard.internal.KeyVisualAttributes;
import com.android.inputmethod.keyboard.internal.KeyboardIconsSet;
import com.android.inputmethod.latin.utils.ResourceUtils;

import net.pnhdroid.ime.eo.R;

public class EmojiPickerPanel extends LinearLayout implements View.OnClickListener {
    /**
     * Starts as the empty listener, so key clicks before setKeyboardActionListener have no effect.
     */
    private KeyboardActionListener mKeyboardActionListener = KeyboardActionListener.EMPTY_LISTENER;

	private final TextView mAlphabetKeyLeft;
	private final ImageButton mDeleteKey;
	private final View mSpacebarIcon;
	private final EmojiPickerView picker;
	private final EmojiPalettesView.DeleteKeyOnTouchListener mDeleteKeyOnTouchListener;

	private final int mBottomPadding;
	private final int emojiActionBarHeight;

	@SuppressLint({"CustomViewStyleable", "ClickableViewAccessibility"})
	public EmojiPickerPanel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		inflate(context, R.layout.emoji_picker_panel, this);
		setOrientation(LinearLayout.VERTICAL);

		final LinearLayout actionBar = findViewById(R.id.emoji_action_bar);

		final TypedArray emojiPalettesViewAttr = context.obtainStyledAttributes(attrs, com.android.inputmethod.latin.R.styleable.EmojiPalettesView, R.attr.emojiPalettesViewStyle, R.style.EmojiPalettesView);

		// Theme of the emoji picker
		final int pickerThemeResourceId = emojiPalettesViewAttr.getResourceId(5, R.style.Theme_AppCompat);
		// The picker gets its own themed context, so its styling comes from the resolved theme
		// resource and not from the panel's context.
		picker = new EmojiPickerView(new ContextThemeWrapper(context, pickerThemeResourceId));
		picker.setEmojiGridColumns(getResources().getInteger(R.integer.config_emoji_row_count));
		// Index 0 puts the picker above the action bar that the inflated layout already holds.
		addView(picker, 0);
		emojiPalettesViewAttr.recycle();

		final Resources res = getContext().getResources();
		final int keyboardHeight = ResourceUtils.getKeyboardHeight(res, context);
		final int verticalGap = (int) res.getFraction(R.fraction.config_key_vertical_gap_holo, keyboardHeight, keyboardHeight);
		mBottomPadding = (int) res.getFraction(R.fraction.config_keyboard_bottom_padding_holo, keyboardHeight, keyboardHeight);
		final int topPadding = (int) res.getFraction(R.fraction.config_keyboard_top_padding_holo, keyboardHeight, keyboardHeight);
		// Worked example with integer division: height 800, bottom and top padding 20, gap 40
		// gives (800-20-20+40)/4 = 200, then 200 - (40-20)/2 - 20 = 170 pixels.
		emojiActionBarHeight = (keyboardHeight - mBottomPadding - topPadding + verticalGap) / 4 - ((verticalGap - mBottomPadding) / 2) - mBottomPadding;

		actionBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, emojiActionBarHeight));
		// The height of 0 is only a placeholder; onMeasure sets the real picker height.
		picker.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0));

		// Get themed key backgrounds
		final TypedArray keyboardViewAttr = context.obtainStyledAttributes(attrs, com.android.inputmethod.latin.R.styleable.KeyboardView, defStyle, R.style.KeyboardView);
		final int keyBackgroundResId = keyboardViewAttr.getResourceId(1, 0);
		// The action and spacebar backgrounds fall back to the plain key background when the theme
		// leaves them unset.
		final int keyActionBackgroundResId = keyboardViewAttr.getResourceId(0, keyBackgroundResId);
		final int spacebarBackgroundResId = keyboardViewAttr.getResourceId(9, keyBackgroundResId);
		keyboardViewAttr.recycle();

		//Bind buttons
		mAlphabetKeyLeft = findViewById(R.id.emoji_keyboard_alphabet_left);
		mAlphabetKeyLeft.setBackgroundResource(keyActionBackgroundResId);
		// Code for switching back to the alphabet keyboard
		mAlphabetKeyLeft.setTag(-14);
		mAlphabetKeyLeft.setOnClickListener(this);

		mDeleteKey = findViewById(R.id.emoji_keyboard_delete);
		mDeleteKey.setBackgroundResource(keyActionBackgroundResId);
		// Delete key code
		mDeleteKey.setTag(-5);
		// Only delegates to the inherited handler; it receives the keyboard listener later, in
		// setKeyboardActionListener.
		mDeleteKeyOnTouchListener = new EmojiPalettesView.DeleteKeyOnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				return super.onTouch(v, event);
			}
		};
		mDeleteKey.setOnTouchListener(mDeleteKeyOnTouchListener);

		final View spaceKey = findViewById(R.id.emoji_keyboard_space);
		spaceKey.setBackgroundResource(spacebarBackgroundResId);
		spaceKey.setTag(32);
		spaceKey.setOnClickListener(this);

		mSpacebarIcon = findViewById(R.id.emoji_keyboard_space_icon);
	}

	@Override
	public void onClick(View view) {
		Object tag = view.getTag();
		// Views without an Integer tag are ignored, so only the tagged alphabet and space keys
		// produce input here.
		if (!(tag instanceof Integer)) {
			return;
		}
		int code = (int) tag;
		// -1: no coordinates for these keys
		mKeyboardActionListener.onCodeInput(code, -1, -1, false);
		mKeyboardActionListener.onReleaseKey(code, false);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The super call measures the children first; the panel's own size is then replaced with
		// the keyboard width and the keyboard-plus-suggestion-strip height.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		Resources res = getContext().getResources();

		final int width = ResourceUtils.getDefaultKeyboardWidth(res) + getPaddingLeft() + getPaddingRight();

		final int height = ResourceUtils.getKeyboardHeight(res, getContext()) + res.getDimensionPixelSize(R.dimen.config_suggestions_strip_height) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, height);

		ViewGroup.LayoutParams pickerLayoutParams = picker.getLayoutParams();
		// The picker is updated and relaid only when its target height changes, so later measure
		// passes with the same size cause no repeated layout requests; posting defers the request
		// until after the current pass.
		if (pickerLayoutParams.height != height - emojiActionBarHeight - mBottomPadding) {
			pickerLayoutParams.height = height - emojiActionBarHeight - mBottomPadding;
			picker.post(picker::requestLayout);
		}
	}

	public void setKeyboardActionListener(final KeyboardActionListener listener) {
		mKeyboardActionListener = listener;
		mDeleteKeyOnTouchListener.setKeyboardActionListener(listener);
		// Each picked emoji is committed as text and then followed by a release of the text output
		// code, matching the code path the key clicks take.
		picker.setOnEmojiPickedListener(item -> {
			listener.onTextInput(item.getEmoji());
			// -4: text output code
			listener.onReleaseKey(-4, false);
		});
	}

	public void startEmojiPalettes(final String keyHintLabel, final KeyVisualAttributes keyVisualAttr, final KeyboardIconsSet iconsSet) {
		// Set icon for the "delete" key.
		final int deleteIconResId = iconsSet.getIconResourceId("delete_key");
		// A resource id of 0 means the icon set has no such icon, so the layout's default image is
		// kept.
		if (deleteIconResId != 0) {
			mDeleteKey.setImageResource(deleteIconResId);
		}

		// Set icon for the spacebar key.
		final int spacebarIconResId = iconsSet.getIconResourceId("space_key");
		if (spacebarIconResId != 0) {
			mSpacebarIcon.setBackgroundResource(spacebarIconResId);
		}

		// Set hint label to the alphabet key.
		final KeyDrawParams params = new KeyDrawParams();
		// Key drawing parameters are scaled to the action bar height, so the alphabet label fits
		// the bar.
		params.updateParams(emojiActionBarHeight, keyVisualAttr);
		EmojiPalettesView.setupAlphabetKey(mAlphabetKeyLeft, keyHintLabel, params);
	}

	public void stopEmojiPalettes() {
		RecyclerView body = picker.findViewById(R.id.emoji_picker_body);
		// The picker body is looked up by id and may be absent, in which case no scroll is done.
		if (body != null) body.scrollToPosition(0);
	}
}
