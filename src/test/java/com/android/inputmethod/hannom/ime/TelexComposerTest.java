/*
 * Checks the Telex composer on its own, with no Android parts. Each helper makes a new composer
 * with the given settings, feeds it keys one character at a time and returns it, so no state leaks
 * between assertions. word uses standalone w with the new tone style, and oldStyle uses the old
 * tone style. The cases cover the tone keys, where the tone lands, the dd, doubled-vowel and w
 * marks, the uo pair, the gi and qu initials, words ending in c, reverting words that are not
 * Vietnamese, and reading a word back with setText.
 */
package com.android.inputmethod.hannom.ime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.inputmethod.hannom.settings.ime.VietImeSettings;

import org.junit.Test;

public class TelexComposerTest {
    private static TelexComposer type(String keys, boolean standaloneW, boolean newStyleTone) {
        TelexComposer composer = new TelexComposer();
        composer.setSettings(new VietImeSettings.Values(standaloneW, newStyleTone));
        for (char c : keys.toCharArray()) {
            composer.input(String.valueOf(c));
        }
        return composer;
    }

    private static String word(String keys) {
        return type(keys, true, true).getComposingWord();
    }

    private static String oldStyle(String keys) {
        return type(keys, true, false).getComposingWord();
    }

    @Test
    public void toneKeysSetReplaceAndRemoveTheTone() {
        // s sets the acute and f swaps it for the grave. z removes the tone, and z on a word with
        // no tone stays as a letter. A second s takes the tone off again and keeps one s: tass
        // gives tas.
        assertEquals("tá", word("tas"));
        assertEquals("tà", word("tasf"));
        assertEquals("ta", word("tasz"));
        assertEquals("hoa", word("hoasz"));
        assertEquals("hoaz", word("hoaz"));
        assertEquals("tas", word("tass"));
    }

    @Test
    public void tonePlacementFollowsTheNewOrOldStyle() {
        // The new style puts the tone on the second vowel of oa and uy; the old style puts it on
        // the first.
        assertEquals("hoà", word("hoaf"));
        assertEquals("hòa", oldStyle("hoaf"));
        assertEquals("thuý", word("thuys"));
        assertEquals("thúy", oldStyle("thuys"));
        // A final moves an old-style tone to the second vowel.
        assertEquals("hoàn", oldStyle("hoafn"));
        assertEquals("hoàn", word("hoafn"));
        // oi and ua keep the tone on the first vowel in the new style too, as hỏi and của show.
        assertEquals("hỏi", word("hoir"));
        assertEquals("của", word("cuar"));
        assertEquals("người", word("nguoiwf"));
        assertEquals("thuyền", word("thuyeenf"));
    }

    @Test
    public void ddMakesDStrokeAndAThirdDUndoesIt() {
        assertEquals("đ", word("dd"));
        assertEquals("Đi", word("DDi"));
        // A third d gives back two plain d's and marks the word deliberate.
        TelexComposer composer = type("ddd", true, true);
        assertEquals("dd", composer.getComposingWord());
        assertTrue(composer.isDeliberate());
    }

    @Test
    public void doubledVowelsAndWAddTheirMarks() {
        assertEquals("â", word("aa"));
        assertEquals("ă", word("aw"));
        assertEquals("ê", word("ee"));
        assertEquals("ô", word("oo"));
        assertEquals("ơ", word("ow"));
        assertEquals("ư", word("uw"));
        // A later o replaces the horn that w put on o, so owo gives ô.
        assertEquals("ô", word("owo"));
        assertEquals("VIỆT", word("VIEEJT"));
        // w puts the breve on a, and j after the final c puts the dot below it: hoặc.
        assertEquals("hoặc", word("hoawcj"));
    }

    @Test
    public void uoPairsTakeTheirMarksTogether() {
        // A w after uo marks both vowels, giving ươ.
        assertEquals("ươ", word("uow"));
        assertEquals("trường", word("truowngf"));
        assertEquals("rượu", word("ruowuj"));
        // A later o turns ươ into uô, and the u loses its horn too.
        assertEquals("uô", word("uowo"));
        // After an initial too: the vowels are counted from the initials' end.
        assertEquals("tuô", word("tuowo"));
        // In oeo the tone goes on the middle e.
        assertEquals("ngoẻo", word("ngoeor"));
    }

    @Test
    public void aThirdRepeatedKeyUndoesTheMarkDeliberately() {
        // Each case ends in the key that made the mark, so the word is every key but the last: aaa
        // gives aa, aww gives aw, and tww gives tw, undoing standalone w's ư.
        for (String keys : new String[] {"aaa", "eee", "aww", "tww"}) {
            TelexComposer composer = type(keys, true, true);
            assertEquals(keys.substring(0, keys.length() - 1), composer.getComposingWord());
            assertTrue(keys, composer.isDeliberate());
        }
        // Ordinary marking, as in tiếng, is not deliberate.
        assertFalse(type("tieengs", true, true).isDeliberate());
    }

    @Test
    public void standaloneWTypesUHornOnlyWhenOn() {
        assertEquals("ư", word("w"));
        assertEquals("tư", word("tw"));
        // With standalone w off, a w with no u before it stays a w.
        assertEquals("w", type("w", false, true).getComposingWord());
        assertEquals("tw", type("tw", false, true).getComposingWord());
        // uw still makes ư
        assertEquals("tư", type("tuw", false, true).getComposingWord());
    }

    @Test
    public void giAndQuAreInitials() {
        // The i of gi and the u of qu belong to the initial, so the tone goes on the next vowel:
        // quyr gives quỷ. gi with no other vowel takes the tone on its i, so gif gives gì.
        assertEquals("giá", word("gias"));
        assertEquals("gì", word("gif"));
        assertEquals("giữ", word("giuwx"));
        assertEquals("quá", word("quas"));
        assertEquals("quỷ", word("quyr"));
        // A consonant where no vowel or final fits is kept as typed.
        assertEquals("qun", word("qun"));
    }

    @Test
    public void enteringFinalsTakeOnlySAndJ() {
        // After a final c only s and j set a tone: tocs gives tóc and tocj gives tọc, while f and
        // r stay as letters. In tacsh the h still joins c to make ch.
        assertEquals("tóc", word("tocs"));
        assertEquals("tọc", word("tocj"));
        assertEquals("tocf", word("tocf"));
        assertEquals("tacr", word("tacr"));
        assertEquals("tách", word("tacsh"));
    }

    @Test
    public void canRevertOnlyWordsThatAreNotVietnamese() {
        TelexComposer english = type("word", true, true);
        // w makes ư, r puts the hook tone on it, and o and d stay plain, so word shows ửod, and
        // the original keys can be given back.
        assertEquals("ửod", english.getComposingWord());
        assertTrue(english.canRevert());
        assertEquals("word", english.getOriginalWord());
        assertFalse(type("tieengs", true, true).canRevert());
        // Neither tieengs nor class can be reverted.
        assertFalse(type("class", true, true).canRevert());
    }

    @Test
    public void setTextReadsAnExistingWordBack() {
        TelexComposer composer = new TelexComposer();
        // setText seeds the composer from text already in the field, and later keys act as if the
        // word had been typed: s on Việt swaps the dot for the acute and gives Viết.
        composer.setText("Việt");
        composer.input("s");
        assertEquals("Viết", composer.getComposingWord());

        composer.setText("tuo");
        composer.input("w");
        assertEquals("tươ", composer.getComposingWord());

        composer.setText("giá");
        composer.input("z");
        assertEquals("gia", composer.getComposingWord());

        composer.setText("khuyên");
        composer.input("s");
        assertEquals("khuyến", composer.getComposingWord());
        // The tone of "gì" sits on the i of its "gi" initial, not where the last word had it.
        composer.setText("gì");
        assertEquals("gì", composer.getComposingWord());

        // A second toned letter ends the Vietnamese part: later keys are kept as typed.
        composer.setText("áá");
        composer.input("f");
        assertEquals("ááf", composer.getComposingWord());
    }
}
