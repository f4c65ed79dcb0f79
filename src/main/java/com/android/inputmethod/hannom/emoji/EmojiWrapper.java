/*
 * Holds exactly one emoji view, chosen when the wrapper is constructed: the picker panel when the
 * device runs API 21 or later and the current settings enable the new picker, otherwise the older
 * palettes view inflated from a layout. Every public method forwards to whichever view exists, and
 * calls that only the older view supports do nothing for the panel. The setting is read only in
 * the constructor, so switching it affects only wrappers built later. Like the panel, the wrapper
 * measures itself to the default keyboard width and the keyboard plus suggestion strip height.
 */
package com.android.inputmethod.hannom.emoji;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.android.inputmethod.keyboard.KeyboardActionListener;
import com.android.inputmethod.keyboard.emoji.EmojiPalettesView;
import com.android.inputmethod.keyboard.internal.KeyVisualAttributes;
import com.android.inputmethod.keyboard.internal.KeyboardIconsSet;
import com.android.inputmethod.latin.settings.Settings;
import com.android.inputmethod.latin.utils.ResourceUtils;

import net.pnhdroid.ime.eo.R;

public class EmojiWrapper extends FrameLayout  {
	private EmojiPalettesView emojiPalettesView;
	private EmojiPickerPanel emojiPickerPanel;
	public EmojiWrapper(final Context context, final AttributeSet attribs) {
		this(context, attribs, R.attr.emojiPalettesViewStyle);
	}
	@SuppressLint("InflateParams")
	public EmojiWrapper(final Context context, final AttributeSet attribs, final int defStyle) {
		super(context, attribs, defStyle);

		// The API level is checked first, so the setting is consulted only on devices able to host
		// the picker panel.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Settings.getInstance().getCurrent().mUseNewEmojiPicker) {
			emojiPickerPanel = new EmojiPickerPanel(context, attribs, defStyle);
			addView(emojiPickerPanel, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		} else {
			// Inflated without a root, so the layout's own root params are dropped and the addView
			// call below supplies them.
			emojiPalettesView = (EmojiPalettesView) LayoutInflater.from(context).inflate(R.layout.emoji_palettes_view, null);
			addView(emojiPalettesView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		}
	}
	public boolean isShowingMoreKeysPanel() {
		// With the picker panel there is no palettes view, so this always reports false.
		return emojiPalettesView != null && emojiPalettesView.isShowingMoreKeysPanel();
	}

	@Override
	public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// Children are measured by the super call before the wrapper's own size is overridden.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		final Resources res = getContext().getResources();
		final int width = ResourceUtils.getDefaultKeyboardWidth(res) + getPaddingLeft() + getPaddingRight();
		final int height = ResourceUtils.getKeyboardHeight(res, getContext()) + res.getDimensionPixelSize(R.dimen.config_suggestions_strip_height) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(width, height);
	}

	public void setHardwareAcceleratedDrawingEnabled(final boolean enabled) {
		// Ignored when the picker panel is in use, since only the palettes view takes this
		// setting.
		if (emojiPalettesView != null) emojiPalettesView.setHardwareAcceleratedDrawingEnabled(enabled);
	}

	public void setKeyboardActionListener(final KeyboardActionListener listener) {
		// Whichever view was created in the constructor receives the listener; the null checks
		// keep the unused branch from running.
		if (emojiPalettesView != null) emojiPalettesView.setKeyboardActionListener(listener);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && emojiPickerPanel != null)
				emojiPickerPanel.setKeyboardActionListener(listener);
	}

	public void startEmojiPalettes(final String keyHintLabel, final KeyVisualAttributes keyVisualAttr, final KeyboardIconsSet iconsSet) {
		if (emojiPalettesView != null) emojiPalettesView.startEmojiPalettes(keyHintLabel, keyVisualAttr, iconsSet);
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && emojiPickerPanel != null)
				emojiPickerPanel.startEmojiPalettes(keyHintLabel, keyVisualAttr, iconsSet);
	}

	public void stopEmojiPalettes() {
		// With the palettes view this delegates its stop logic; with the panel it resets the grid
		// scroll position.
		if (emojiPalettesView != null) emojiPalettesView.stopEmojiPalettes();
		else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && emojiPickerPanel != null)
				emojiPickerPanel.stopEmojiPalettes();
	}
}
