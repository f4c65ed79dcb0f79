package com.android.inputmethod.hannom;

import com.android.inputmethod.hannom.ime.ImeHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * README's start command: the keyboard on an EditText, on its Vietnamese subtype; taps the keys of
 * the letters in -Dkeys (a space taps the space key) and prints what the field holds.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardStart {
    @Test
    public void typeTheGivenKeys() {
        ImeHost host = new ImeHost(0);
        // Without -Dkeys it types "tieengs vieejt". Every character other than a space must be a
        // key label, or key() fails.
        host.type(System.getProperty("keys", "tieengs vieejt"));
        System.out.println("The field holds: " + host.text());
    }
}
