package com.android.inputmethod.hannom.ime;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethod;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.Collections;

/**
 * Does the system's part for the keyboard: registers this input method, creates the service, binds
 * and starts input on an EditText, and taps the keyboard's own keys.
 */
public final class ImeHost {
    public final ServiceController<HannomInputMethodService> controller;
    public final HannomInputMethodService ime;
    public final EditText editText;
    /**
     * The keyboard view's parent; set on every show.
     */
    public View inputView;

    /**
     * @param subtypeIndex the subtype of res/xml/method.xml that is current: 0 Vietnamese, 1 Esperanto
     */
    public ImeHost(int subtypeIndex) {
        // Registered first: the subtype is taken from this info, and the service reads it on every
        // letter.
        InputMethodInfo imi = registerThisIme();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getSystemService(InputMethodManager.class))
                .setCurrentInputMethodSubtype(imi.getSubtypeAt(subtypeIndex));
        controller = Robolectric.buildService(HannomInputMethodService.class).create();
        ime = controller.get();
        editText = new EditText(app);
        startInput();
        showKeyboard();
    }

    /**
     * Lists this input method, read from its manifest entry and res/xml/method.xml, in the system's
     * input method list.
     */
    public static InputMethodInfo registerThisIme() {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("android.view.InputMethod").setPackage(app.getPackageName());
        // The first service in this package that answers the input method action; get(0) throws if
        // the manifest declares none.
        ResolveInfo ri = app.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA).get(0);
        try {
            InputMethodInfo imi = new InputMethodInfo(app, ri);
            shadowOf(app.getSystemService(InputMethodManager.class))
                    .setInputMethodInfoList(Collections.singletonList(imi));
            return imi;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Binds a new connection on the same EditText and starts input, as the system does when a
     * field gains focus. Calling it again gives the service a new input start.
     */
    public void startInput() {
        EditorInfo editorInfo = new EditorInfo();
        InputConnection ic = editText.onCreateInputConnection(editorInfo);
        InputMethod im = (InputMethod) ime.onCreateInputMethodInterface();
        im.bindInput(new InputBinding(ic, null, 0, 0));
        im.startInput(ic, editorInfo);
    }

    /**
     * Shows the keyboard as the system does (its window can't be shown here): the input view is made
     * once, and each show starts it.
     */
    public void showKeyboard() {
        if (inputView == null) ime.setInputView(ime.onCreateInputView());
        ime.onStartInputView(ime.getCurrentInputEditorInfo(), false);
        // The keyboard view's parent is the inflated input view.
        inputView = (View) ime.getWindow().findViewById(net.pnhdroid.ime.eo.R.id.keyboard).getParent();
    }

    /**
     * Taps the key of each letter; a space taps the space key.
     */
    public void type(String keys) {
        for (char c : keys.toCharArray()) {
            // A space is found by its tag "32"; every other character is found by its label.
            key(c == ' ' ? "32" : String.valueOf(c)).performClick();
        }
    }

    /**
     * The letter key with that label, or the key with that code as its tag.
     */
    public View key(String labelOrCode) {
        ViewGroup rows = (ViewGroup) inputView.findViewById(net.pnhdroid.ime.eo.R.id.keyboard);
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View key = row.getChildAt(j);
                // A tagged key matches only by its tag; an untagged key matches by its label.
                if (labelOrCode.equals(key.getTag()) || (key.getTag() == null
                        && labelOrCode.contentEquals(((TextView) key).getText()))) {
                    return key;
                }
            }
        }
        throw new AssertionError("no key " + labelOrCode);
    }

    public String text() {
        return editText.getText().toString();
    }
}
