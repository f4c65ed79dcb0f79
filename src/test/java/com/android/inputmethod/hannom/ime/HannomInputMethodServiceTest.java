/*
 * Drives the real input method service through ImeHost, tapping the inflated key views and reading
 * the EditText back, so each test covers the whole path from click listener to committed text. The
 * tests cover Telex on the Vietnamese subtype and plain letters on the other subtype, and delete
 * with and without a selection. They also cover both emoji panels: the newer picker, which loads
 * in the background and needs the looper idled and the views laid out by hand, and the classic
 * palettes shown when the setting is off. The three helpers at the end lay out a view tree, tap
 * with raw touch events and search for a visible view of a type.
 */
package com.android.inputmethod.hannom.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.emoji2.emojipicker.EmojiView;

import com.android.inputmethod.keyboard.emoji.EmojiMoreKeysKeyboardView;
import com.android.inputmethod.keyboard.emoji.EmojiPalettesView;

import net.pnhdroid.ime.eo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HannomInputMethodServiceTest {
    @Test
    public void telexTypesVietnameseAndRevertsAnEnglishWord() {
        ImeHost host = new ImeHost(0);
        // "word" went through Telex by mistake and goes back; the repeated s in "wass" was typed
        // on purpose, so that word stays.
        host.type("tieengs vieejt word wass ");
        // tieengs gives tiếng and vieejt gives việt. The keys word show ửod and go back to word at
        // the space. In wass, the second s takes the tone off and marks the word deliberate, so
        // ưas stays.
        assertEquals("tiếng việt word ưas ", host.text());
    }

    @Test
    public void otherSubtypesCommitLettersAsTyped() {
        // Subtype 1 is not Vietnamese, so the doubled e and the s stay as typed.
        ImeHost host = new ImeHost(1);
        host.type("tieengs ");
        assertEquals("tieengs ", host.text());
    }

    @Test
    public void deleteRemovesACharacterAndTelexGoesOnFromTheTextLeft() {
        ImeHost host = new ImeHost(0);
        host.type("tieengs ");
        // Delete first commits any composing text, then removes the trailing space, one code
        // point.
        host.key("-5").performClick();
        assertEquals("tiếng", host.text());
        // The word is read back from the field: a second s takes the tone off again.
        host.type("s");
        assertEquals("tiêngs", host.text());
        // Selecting 1 to 4 covers iên in tiêngs, so delete replaces it with nothing and leaves
        // tgs.
        host.editText.setSelection(1, 4);
        host.key("-5").performClick();
        assertEquals("tgs", host.text());
    }

    @Test
    public void emojiPickerCommitsAnEmojiAndItsKeysWork() throws InterruptedException {
        ImeHost host = new ImeHost(0);
        // ab is typed first, so the check below shows the emoji lands right after the letters.
        host.type("ab");
        host.key("-11").performClick();
        View keyboard = host.inputView.findViewById(R.id.keyboard);
        View panel = host.inputView.findViewById(R.id.emoji_wrapper);
        assertEquals(View.GONE, keyboard.getVisibility());
        assertEquals(View.VISIBLE, panel.getVisibility());

        EmojiView emoji = null;
        // At most 200 tries, each idling the main looper, laying out the tree and searching it;
        // with the 50 ms sleeps this waits about ten seconds at most.
        for (int i = 0; i < 200 && emoji == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            layOut(host.inputView);
            emoji = find(host.inputView, EmojiView.class);
            if (emoji == null) {
                // The picker loads its emojis in the background; the first ones are below the
                // empty recent section.
                Thread.sleep(50);
                View body = panel.findViewById(R.id.emoji_picker_body);
                if (body != null) body.scrollBy(0, 100);
            }
        }
        assertNotNull("the picker shows emojis", emoji);
        emoji.performClick();
        String picked = emoji.getEmoji().toString();
        assertEquals("ab" + picked, host.text());

        panel.findViewById(R.id.emoji_keyboard_space).performClick();
        assertEquals("ab" + picked + " ", host.text());
        // The delete key is tapped with a down and an up event rather than performClick; it
        // removes only the space.
        touch(panel.findViewById(R.id.emoji_keyboard_delete), 1);
        assertEquals("ab" + picked, host.text());

        // The left alphabet key closes the panel and shows the letters again.
        panel.findViewById(R.id.emoji_keyboard_alphabet_left).performClick();
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void classicPalettesShowWhenTheNewPickerIsOff() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // With no font provider here the emojis fail to load: the keys are drawn plainly.
        prefs.edit().putBoolean("pref_show_additional_emojis", true).commit();
        ImeHost host = new ImeHost(0);
        // The switch is turned off while the keyboard runs; it counts from the next show.
        prefs.edit().putBoolean("pref_use_new_emoji_picker", false).commit();
        // This runs onStartInputView, which sees the changed switch and builds a new input view
        // with the classic palettes.
        host.showKeyboard();
        host.key("-11").performClick();
        EmojiPalettesView palettes = find(host.inputView, EmojiPalettesView.class);
        assertNotNull(palettes);
        assertEquals("ABC", ((TextView) palettes.findViewById(R.id.emoji_keyboard_alphabet_left)).getText().toString());

        // The keys view needs a real width for the touch position below, so the tree is laid out
        // by hand first.
        layOut(host.inputView);
        EmojiMoreKeysKeyboardView keys = find(palettes, EmojiMoreKeysKeyboardView.class);
        keys.draw(new Canvas(Bitmap.createBitmap(keys.getWidth(), keys.getHeight(), Bitmap.Config.ARGB_8888)));
        // The first emoji key's middle
        touch(keys, keys.getWidth() / 16f);
        assertEquals("😀", host.text());
    }

    private static void layOut(View view) {
        // UNSPECIFIED lets each view take the size it asks for; the root is then placed at the
        // origin with that size.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private static void touch(View view, float x) {
        long now = SystemClock.uptimeMillis();
        // Both events share one time and a y of 1; the last argument is the meta state.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // A view that is not visible is skipped together with its whole subtree. The search is
        // depth-first and returns the first match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
