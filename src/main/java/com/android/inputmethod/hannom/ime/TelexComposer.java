/*
 * Turns Telex keystrokes into one composed Vietnamese word. Each key goes through input() to
 * inputInternal(), which treats it as an initial consonant, a medial vowel, a final, a diacritic
 * modifier (a, e, o, w, d) or a tone key. It then updates vietSb and the counters numInitials,
 * numMedials and numFinals, which split vietSb into three segments. A key that cannot fit a
 * Vietnamese syllable goes to nonVietSb; once that buffer has any content, isViet() is false and
 * input() sends every later key there too. originalSb keeps the raw keys, setText() rebuilds the
 * same state from an already composed word, and the tone is stored apart and applied at tonePlace
 * only when getComposingWord() builds the output.
 */
package com.android.inputmethod.hannom.ime;

import androidx.core.util.Pair;

import com.android.inputmethod.hannom.settings.ime.VietImeSettings;

public class TelexComposer {

    // initials, medials and finals of the Vietnamese part of the word
    private final StringBuilder vietSb = new StringBuilder(8);
    /**
     * Holds keys that could not be composed. It is appended after the Viet part in
     * getComposingWord(), and any content in it makes isViet() false.
     */
    private final StringBuilder nonVietSb = new StringBuilder();
    // Store typed keys
    private final StringBuilder originalSb = new StringBuilder();

    /**
     * The three counters split vietSb into consecutive segments: initials in [0, numInitials),
     * then numMedials vowels, then the finals up to the end. For example, vietSb "toan" split as
     * t|oa|n gives counts 1, 2, 1.
     */
    private int numInitials = 0;
    private int numMedials = 0;
    private int numFinals = 0;
    /**
     * Tone.z means no tone. The tone mark never goes into vietSb; it is applied only to an output
     * copy.
     */
    private TelexConst.Tone tone = TelexConst.Tone.z;
    /**
     * Index into vietSb of the letter that receives the tone mark. It is recomputed by
     * determineTonePosition() whenever the medials or the tone change.
     */
    private int tonePlace = 0;
    /**
     * input() updates lastChar and penultimateChar only after inputInternal() returns. So while a
     * key is being handled, lastChar is the key before it, and penultimateChar is the key before
     * that.
     */
    private char penultimateChar = '\0'; // store the word penultimate char
    private char lastChar = '\0'; // store the word last char
    // set when a typed key was discarded by undo()
    private boolean deliberate = false;

    /**
     * Read on every key for the new-style tone placement and standalone-w options. It can be
     * replaced with setSettings().
     */
    private VietImeSettings.Values settings = new VietImeSettings.Values();

    /**
     * Appends a final consonant. s is the lowercase medial string from getMedials(). With
     * old-style tones, the first final after an "oa", "oe" or "uy" medial pair that carries a tone
     * moves the mark to the second vowel. Example: a toned "hoa" has tonePlace 1 (the o), and
     * typing n makes tonePlace = numInitials + 1 = 2 (the a).
     */
    private void addFinal(String s, char c) {
        vietSb.append(c);
        ++numFinals;
        if (numFinals == 1 && // only the first final triggers the change
                numMedials == 2 && !settings.isNewStyleTone() &&
                isOaOeUy(s) && tone != TelexConst.Tone.z) {
            tonePlace = numInitials + 1;
        }
    }

    /**
     * Unlike addMedial(), this does not recompute the tone position.
     */
    private void addInitial(char c) {
        vietSb.append(c);
        ++numInitials;
    }

    /**
     * Every new vowel can change which letter carries the tone, so the position is recomputed
     * right after the append.
     */
    private void addMedial(char c) {
        vietSb.append(c);
        ++numMedials;
        determineTonePosition();
    }

    /**
     * Chooses tonePlace from the medials. With no medials, only a "gi" initial takes the tone, on
     * its i at index 1. Otherwise the medials are scanned left to right, and the first rule that
     * matches wins.
     */
    private void determineTonePosition() {
        if (numMedials == 1) {
            tonePlace = numInitials;
        } else if (numMedials == 0) {
            char initial2 = lowercaseCharAt(1);
            if (numInitials != 2 || (initial2 != 'i' && initial2 != 'u')) {
                tonePlace = 0;
            } else {
                tonePlace = 1;
            }
        } else {
            // Indexes in this loop are positions in vietSb, not in the medials, so tonePlace can
            // be assigned from them directly.
            for (int i = numInitials; i < (numInitials + numMedials); ++i) {
                char vowel = lowercaseCharAt(i);
                // A vowel with a hat, breve or horn on o takes the tone outright. In "ươ", the ư
                // matches no rule, so the scan moves on and the tone lands on the ơ.
                if (vowel == 'ơ' || vowel == 'ê' || vowel == 'ô' || vowel == 'â' || vowel == 'ă') {
                    tonePlace = i;
                    return;
                }
                // The pair rules below need a following medial, so they are skipped for the last
                // medial.
                if ((i < (numInitials + numMedials - 1))) {
                    char nextVowel = lowercaseCharAt(i + 1);
                    // "ia", "ua", "ưa", "ui", "iu" rule
                    if ((vowel == 'i' || vowel == 'y' || vowel == 'u'
                            || vowel == 'ư') && (nextVowel == 'a'
                            || nextVowel == 'u' || nextVowel == 'i')) {
                        tonePlace = i;
                        return;
                    }
                    // "oa" and "oe" rule
                    if (vowel == 'o') {
                        if (nextVowel == 'a' || nextVowel == 'e') {
                            // new/old-style composition effects on tone placement
                            tonePlace = (settings.isNewStyleTone() || numFinals > 0
                                    || numMedials == 3) ? i + 1 : i;
                            return;
                        }
                        if (nextVowel == 'o') {
                            // "oo" takes the tone on the second o
                            tonePlace = i + 1;
                            return;
                        }
                    }
                    // "uy": new/old-style composition shift
                    if (numMedials == 2 && vowel == 'u' && nextVowel == 'y') {
                        // This only applies when the medials are exactly two. Old style with no
                        // final gives "uý" the mark on the u; otherwise it goes on the y.
                        tonePlace = settings.isNewStyleTone() || numFinals > 0 ? i + 1 : i;
                        return;
                    }
                }
                // A plain a or e that no earlier rule claimed takes the tone.
                if ((vowel == 'a' || vowel == 'e')) {
                    tonePlace = i;
                    return;
                }
                // An i after the first medial sends the tone back one vowel. For "oi", the o
                // matches nothing, then the i sets tonePlace to the o.
                if (i > numInitials) {
                    if (vowel == 'i') {
                        tonePlace = i - 1;
                        return;
                    }
                }
            }
            // no rule matched: the tone goes on the first medial
            tonePlace = numInitials;
        }
    }

    /**
     * True while there are at most three finals and there is a vowel, or a "gi" initial whose i
     * can serve as the vowel.
     */
    private boolean expectingFinal() {
        if (numFinals <= 3 && (numMedials > 0 || (numMedials == 0 && hasGi()))) {
            return true;
        }
        return false;
    }

    /**
     * Initials are accepted only before any vowel and up to three. They stop after "gi" or "qu",
     * because their second letter already plays the vowel's part.
     */
    private boolean expectingInitial() {
        if (numMedials == 0 && numInitials < 3 && !hasGi() && !hasQu()) {
            return true;
        }
        return false;
    }

    /**
     * Medials close once a final exists, or when three medials are present.
     */
    private boolean expectingMedial() {
        if (numFinals == 0 && numMedials < 3) {
            return true;
        }
        return false;
    }

    private String getFinals() {
        return vietSb.substring(numInitials + numMedials, vietSb.length())
                .toLowerCase(TelexConst.VI_LOCALE);
    }

    private String getInitials() {
        return vietSb.substring(0, numInitials).toLowerCase();
    }

    /**
     * Returns a fresh copy, so the handlers can edit medials tentatively and commit only through
     * replaceMedial() once the result passes validation.
     */
    private StringBuilder getMedialSb() {
        return new StringBuilder(vietSb.substring(numInitials, numInitials + numMedials));
    }

    /**
     * With a bare "gi", the i counts as the medial, so a following n is validated as "in".
     */
    private String getMedials() {
        if (numMedials == 0) {
            return hasGi() ? "i" : "";
        }

        // returns the lower case medials
        return vietSb.substring(numInitials, numInitials + numMedials)
                .toLowerCase(TelexConst.VI_LOCALE);
    }

    /**
     * Works on a copy, so vietSb keeps bare letters and a later tone change or removal stays
     * simple. If TONE_MAP has no toned form for the letter at tonePlace, the word is returned
     * without a tone.
     */
    private String getVietComposingWord() {
        if (tone != TelexConst.Tone.z) {
            StringBuilder addToneSb = new StringBuilder(vietSb);
            Character charWithTone = TelexConst.TONE_MAP.get(tone).get(vietSb.charAt(tonePlace));
            if (charWithTone != null) {
                addToneSb.setCharAt(tonePlace, charWithTone);
            }
            return addToneSb.toString();
        }
        return vietSb.toString();
    }

    /**
     * Applies an a key to the first ă, â or a among the medials. Otherwise it appends the a as a
     * new medial if medials are still open. For "aaa": the second a turns a into â, and the third
     * finds â with lastChar 'a', so the â reverts, the third key is dropped from originalSb and an
     * a goes to nonVietSb, showing "aa".
     */
    private void handleA(final char c) {
        boolean handled = false;
        StringBuilder medialSb = getMedialSb();
        for (int i = 0; i < numMedials; ++i) {
            char medial = medialSb.charAt(i);
            // ă + a becomes â
            if (medial == 'ă' || medial == 'Ă') {
                medial = TelexConst.addAtoAW(medial);
                medialSb.setCharAt(i, medial);
                handled = true;
                break;
            }
            if (medial == 'â' || medial == 'Â') {
                // Written straight into vietSb because the reverted form needs no validation. The
                // key itself leaves the Viet part.
                vietSb.setCharAt(numInitials + i, TelexConst.undoA(medial));
                if (lastChar == 'a' || lastChar == 'A') { // for "aaa"
                    // discard a 3rd a
                    undo();
                    // doesn't add to vietSb
                }
                nonVietSb.append(c);
                return;
            }
            // a + a becomes â
            if (medial == 'a' || medial == 'A') {
                medial = TelexConst.addA(medial);
                medialSb.setCharAt(i, medial);
                handled = true;
                break;
            }
        }
        // With no existing a to modify, the key can only become a new medial; if medials are
        // closed, it is kept as typed.
        if (!handled) {
            if (expectingMedial()) {
                medialSb.append(c);
            } else {
                nonVietSb.append(c);
                return;
            }
        }
        // make sure can be part of Viet word
        String newMedial = medialSb.toString();
        // The modified medial string is committed only if PARTIAL_AND_FULL_VIET_FINALS contains it
        // in lowercase. Otherwise vietSb stays as it was and the key is kept as typed.
        if (TelexConst.PARTIAL_AND_FULL_VIET_FINALS.contains(
                newMedial.toLowerCase(TelexConst.VI_LOCALE))) {
            replaceMedial(newMedial);
        } else {
            nonVietSb.append(c);
        }
    }

    /**
     * Same scheme as handleA() for e: e becomes ê, and an e typed right after the one that made ê
     * reverts it. Example: "eee" shows "ee", and the third e is dropped from originalSb.
     */
    private void handleE(final char c) {
        boolean handled = false;
        StringBuilder medialSb = getMedialSb();
        for (int i = 0; i < numMedials; ++i) {
            char medial = medialSb.charAt(i);
            if (medial == 'ê' || medial == 'Ê') {
                vietSb.setCharAt(numInitials + i, TelexConst.undoE(medial));
                if (lastChar == 'e' || lastChar == 'E') { // for "eee"
                    // discard a 3rd e
                    undo();
                    // doesn't add to vietSb
                }
                nonVietSb.append(c);
                return;
            }
            // e + e becomes ê
            if (medial == 'e' || medial == 'E') {
                medial = TelexConst.addE(medial);
                medialSb.setCharAt(i, medial);
                handled = true;
                break;
            }
        }
        if (!handled) {
            if (expectingMedial()) {
                medialSb.append(c);
            } else {
                nonVietSb.append(c);
                return;
            }
        }
        // make sure it's now a vowel of a Viet word
        String newMedial = medialSb.toString();
        if (TelexConst.PARTIAL_AND_FULL_VIET_FINALS.contains(
                newMedial.toLowerCase(TelexConst.VI_LOCALE))) {
            replaceMedial(newMedial);
        } else {
            nonVietSb.append(c);
        }
    }

    /**
     * Applies an o key. ô either reverts or splits into "oo", o becomes ô unless it begins "oe",
     * and ơ becomes ô. The edited medials are validated the same way as in handleA().
     */
    private void handleO(final char c) {
        boolean handled = false;
        StringBuilder medialSb = getMedialSb();
        for (int i = 0; i < numMedials; ++i) {
            char medial = medialSb.charAt(i);
            if (medial == 'ô' || medial == 'Ô') {
                // Medials are closed (a final or three medials), so no second o can be added; the
                // ô reverts and the key leaves the Viet part.
                if (!expectingMedial()) {
                    // revert ô to o
                    medial = TelexConst.undoO(medial);
                    if (lastChar == 'o' || lastChar == 'O') { // for "ooo"
                        // discard a 3rd o
                        undo();
                        // doesn't add to vietSb
                    }
                    vietSb.setCharAt(numInitials + i, medial);
                    nonVietSb.append(c);
                    return;
                }
                // revert ô to o in the medials
                medialSb.setCharAt(i, TelexConst.undoO(medial));
                // a single medial ô becomes "oo"
                if (i == 0 && numMedials == 1) {
                    medialSb.append(c);
                    // drop the typed o from the original keys
                    originalSb.setLength(originalSb.length() - 1);
                } else { // we have a normal "ôo"
                    if (lastChar == 'o' || lastChar == 'O') { // for "ooo"
                        // discard a 3rd o
                        undo();
                    }
                    vietSb.setCharAt(numInitials + i, TelexConst.undoO(medial));
                    nonVietSb.append(c);
                    return;
                }
                handled = true;
                break;
            }
            // An o followed by e is skipped, so "oe" is not hatted. The e matches no branch, and
            // the key falls through to become a new medial if allowed.
            if (medial == 'o' || medial == 'O') {
                // check for an "oe" case
                int nextI = i + 1;
                if (nextI < numMedials) {
                    char next = lowercaseCharAt(numInitials + nextI);
                    if (next == 'e') {
                        // move on to the next medial
                        continue;
                    }
                }
                // o + o becomes ô
                medial = TelexConst.addO(medial);
                medialSb.setCharAt(i, medial);
                handled = true;
                break;
            }
            // ơ + o gives ô. If the vowel before it is ư, that also reverts to u, so "ươ" + o
            // becomes "uô". Changing i only moves the lookup, since the loop breaks right after.
            if (medial == 'ơ' || medial == 'Ơ') {
                // ơ + o becomes ô
                medial = TelexConst.addOtoOW(medial);
                medialSb.setCharAt(i, medial);
                if (i > 0) {
                    --i; // back up one for the "ươ" case
                    char initialVowel = lowercaseCharAt(numInitials + i);
                    if (initialVowel == 'ư') {
                        // ư before it becomes u
                        medial = TelexConst.undoUW(vietSb.charAt(numInitials + i));
                        medialSb.setCharAt(i, medial);
                   }
                }
                handled = true;
                break;
            }
        }
        if (!handled) {
            if (expectingMedial()) {
                medialSb.append(c);
            } else {
                nonVietSb.append(c);
                return;
            }
        }
        // make sure can be part of Viet word
        String newMedial = medialSb.toString();
        if (TelexConst.PARTIAL_AND_FULL_VIET_FINALS.contains(
                newMedial.toLowerCase(TelexConst.VI_LOCALE))) {
            replaceMedial(newMedial);
        } else {
            nonVietSb.append(c);
        }
    }

    /**
     * Applies w to the medials:
     * u: ư, o: ơ, ô: ơ, a: ă, â: ă;
     * a w on ă, ư or ơ reverts it.
     */
    private void handleW(final char c) {
        boolean handled = false;
        StringBuilder medialSb = getMedialSb();
        for (int i = 0; i < numMedials; ++i) {
            char medial = medialSb.charAt(i);
            // Each u reached in the scan becomes ư, and a following o or ô becomes ơ, so "uo" + w
            // gives "ươ".
            if (medial == 'u' || medial == 'U') {
                // a third medial u is left unchanged
                if (i == 2) {
                    nonVietSb.append(c);
                    return;
                }
                medial = TelexConst.addUW(medial);
                medialSb.setCharAt(i, medial);
                handled = true;
                int nextMedialI = i + 1;
                if (nextMedialI < numMedials) {
                    char nextMedial = medialSb.charAt(nextMedialI);
                    if (nextMedial == 'o' || nextMedial == 'O') {
                        // uo becomes ươ
                        medial = TelexConst.addOW(nextMedial);
                        medialSb.setCharAt(nextMedialI, medial);
                    } else if (nextMedial == 'ô' || nextMedial == 'Ô') {
                        // uô becomes ươ
                        medial = TelexConst.addOWtoOO(nextMedial);
                        medialSb.setCharAt(nextMedialI, medial);
                    } else if (nextMedial == 'u' || nextMedial == 'U') {
                        // For "uu", the first medial is recomputed from the typed key c rather
                        // than from the medial.
                        medialSb.setCharAt(i, TelexConst.addUW(c));
                    }
                }
                break;
            }
            // An o before a or ă is skipped, so "oa" + w reaches the a and gives "oă".
            if (medial == 'o' || medial == 'O') {
                int nextI = i + 1;
                if (nextI < numMedials) {
                    char next = medialSb.charAt(nextI);
                    if (next == 'a' || next == 'A' || next == 'ă' || next == 'Ă') {
                        // "oa": move on to the a
                        continue;
                    }
                }
                medial = TelexConst.addOW(medial);
                medialSb.setCharAt(i, medial);
                handled = true;
                break;
            }
            // ô + w gives ơ, and a u before it becomes ư, so "uô" + w gives "ươ".
            if (medial == 'ô' || medial == 'Ô') {
                medial = TelexConst.addOWtoOO(medial);
                medialSb.setCharAt(i, medial);
                handled = true;
                if (i > 0) {
                    --i;
                    medial = medialSb.charAt(i);
                    if (medial == 'u' || medial == 'U') {
                        // u before it becomes ư
                        medial = TelexConst.addUW(medial);
                        medialSb.setCharAt(i, medial);
                        break;
                    }
                }
                break;
            }
            // A w on ư reverts it, unless the ư starts "ươ", in which case the scan moves on to
            // the o.
            if (medial == 'ư' || medial == 'Ư') {
                int nextI = i + 1;
                if (nextI < numMedials) {
                    char next = medialSb.charAt(nextI);
                    if (next == 'ơ' || next == 'o' || next == 'Ơ' || next == 'O') {
                        // "ươ": move on to the o
                        continue;
                    }
                }
                // "ww" on a standalone ư reverts to w
                if (numFinals == 0 && i == numMedials - 1) {
                    if (penultimateChar != 'u' && penultimateChar != 'U') {
                        if (lastChar == 'w' || lastChar == 'W') {
                            vietSb.setCharAt(vietSb.length() - 1, TelexConst.undoUWtoW(medial));
                            undo();
                            if (i == 0) {
                                // the w is now an initial
                                ++numInitials; // adjust
                                --numMedials; // adjust
                            }
                            return;
                        }
                    }
                }
                // revert ư to u
                vietSb.setCharAt(numInitials + i, TelexConst.undoUW(medial));
                if (lastChar == 'w' || lastChar == 'W') { // for "ww*"
                    // discard a new w
                    undo();
                    // doesn't add to medialSb
                }
                nonVietSb.append(c);
                return;
            }
            if (medial == 'a' || medial == 'A') {
                // a + w becomes ă
                medial = TelexConst.addAW(medial);
                medialSb.setCharAt(i, medial);
                handled = true;
                break;
            }
            if (medial == 'â' || medial == 'Â') { // â + w becomes ă
                medial = TelexConst.addAWtoAA(medial);
                medialSb.setCharAt(i, medial);
                handled = true;
                break;
            }
            // ă + w reverts to a, and the word leaves the Viet part.
            if (medial == 'ă' || medial == 'Ă') {
                medial = TelexConst.undoAW(medial);
                vietSb.setCharAt(numInitials + i, medial);
                if (lastChar == 'w' || lastChar == 'W') { // for "ww*"
                    // discard a new w
                    undo();
                    // doesn't add to medialSb
                }
                nonVietSb.append(c);
                return;
            }
            // ơ + w reverts to o, and a ư right before it reverts to u too. So "ươ" + w shows "uo"
            // followed by the w.
            if (medial == 'ơ' || medial == 'Ơ') {
                medial = TelexConst.undoOW(medial);
                // revert ơ to o
                vietSb.setCharAt(numInitials + i, medial);
                if (lastChar == 'w' || lastChar == 'W') { // for "ww*"
                    // discard a new w
                    undo();
                    // doesn't add to medialSb
                }
                // check for an "ươ"
                if (i > 0 ) {
                    int prevI = i - 1;
                    medial = medialSb.charAt(prevI);
                    if (medial == 'ư' || medial == 'Ư') {
                        i = prevI;
                        vietSb.setCharAt(numInitials + i, TelexConst.undoUW(medial));
                    }
                }
                nonVietSb.append(c);
                return;
            }
        }

        // A w with no vowel to modify is kept as typed.
        if (!handled) {
            nonVietSb.append(c);
            return;
        }
        // make sure it's now a vowel of a Viet word
        String newMedial = medialSb.toString();
        if (TelexConst.PARTIAL_AND_FULL_VIET_FINALS.contains(
                newMedial.toLowerCase(TelexConst.VI_LOCALE))) {
            replaceMedial(newMedial);
        } else {
            nonVietSb.append(c);
        }
    }

    /**
     * True when there are exactly two initials and the second is i; used to treat that i as the
     * vowel.
     */
    private boolean hasGi() {
        if (numInitials != 2) {
            return false;
        }
        char i = vietSb.charAt(1);
        return i == 'i' || i == 'I';
    }

    /**
     * True when there are exactly two initials and the second is u.
     */
    private boolean hasQu() {
        if (numInitials != 2) {
            return false;
        }
        char u = vietSb.charAt(1);
        return u == 'u' || u == 'U';
    }

    /**
     * The order of checks decides what a letter means. Letters such as s, f, r, x and j are taken
     * as consonants while an initial is still expected, and as tone keys only afterwards. So in
     * "sa" the s is an initial, while in "as" it sets a tone.
     */
    private void inputInternal(final char c) {
        // Do not process non-alphabet char
        if (!TelexConst.isAsciiLetter(c)) {
            // Anything that is not an ASCII letter ends composition, because nonVietSb is now
            // non-empty.
            nonVietSb.append(c);
            return;
        }
        final char toLowerCase = Character.toLowerCase(c);
        // z removes the tone
        if (toLowerCase == 'z' && tone != TelexConst.Tone.z) {
            tone = TelexConst.Tone.z;
            tonePlace = 0;
            return;
        }
        // dd makes đ, another d reverts it
        if (toLowerCase == 'd' && vietSb.length() > 0) {
            char firstChar = vietSb.charAt(0);
            if (firstChar == 'D') {
                vietSb.setCharAt(0, 'Đ');
                return;
            }
            if (firstChar == 'd') {
                vietSb.setCharAt(0, 'đ');
                return;
            }
            if (firstChar == 'Đ') {
                // backtrack to D
                vietSb.setCharAt(0, 'D');
                // discard the lastChar if it is a duplicated d
                if (lastChar == 'd' || lastChar == 'D') {
                    undo();
                    // doesn't add to vietSb
                }
                // and append a normal 'd' to nonVietSb
                nonVietSb.append(c);
                return;
            }
            if (firstChar == 'đ') {
                // backtrack
                vietSb.setCharAt(0, 'd');
                // discard the lastChar if it is a duplicated d
                if (lastChar == 'd' || lastChar == 'D') {
                    undo();
                    // doesn't add to vietSb
                }
                // and append a normal 'd' to nonVietSb
                nonVietSb.append(c);
                return;
            }
        }

        // Still in the initial phase: no vowel yet, fewer than three initials, and no "gi" or
        // "qu".
        if (expectingInitial()) {
            // check gi and qu cases
            if (numInitials == 1) {
                char initial1 = lowercaseCharAt(0);
                if ((initial1 == 'g' && toLowerCase == 'i')
                        || (initial1 == 'q' && toLowerCase == 'u')) {
                    vietSb.append(c);
                    ++numInitials;
                    return;
                }
            }
            // check first-key cases: vowels and w
            if (TelexConst.VOWELS.contains(toLowerCase)) {
                addMedial(c);
                return;
            } else if (toLowerCase == 'w') {
                if (settings.isStandaloneW()) {
                    addMedial(TelexConst.getW(c));
                    return;
                } else {
                    nonVietSb.append(c);
                    return;
                }
            }
            // check complex-initial consonant cases
            if (numInitials == 0) {
                addInitial(c);
                return;
            }
            // at least 1 initial
            final String s = getInitials() + toLowerCase;
            if (TelexConst.COMPLEX_INITIALS.contains(s)) {
                addInitial(c);
                return;
            } else {
                nonVietSb.append(c);
                return;
            }
        }
        // now beyond expectingInitial check
        // not a tone key, or three initials without medials
        if ((numInitials == 3 && numMedials == 0)
                || !TelexConst.TONES.contains(toLowerCase)) {
            if (expectingMedial()) {
                // check "gi-" case
                if (numMedials == 0 && (toLowerCase == 'i' || toLowerCase == 'y')
                        && hasGi()) {
                    nonVietSb.append(c);
                    return;
                }
                // i y u
                if (TelexConst.IUY.contains(toLowerCase)) {
                    String s = getMedialSb().append(c).toString();
                    if (TelexConst.PARTIAL_AND_FULL_VIET_FINALS.contains(
                            s.toLowerCase(TelexConst.VI_LOCALE))) {
                        replaceMedial(s);
                    } else {
                        nonVietSb.append(c);
                    }
                    return;
                }
                if (numMedials == 0) {
                    // check for vowel first
                    if (TelexConst.VOWELS.contains(toLowerCase)) {
                        addMedial(c);
                        return;
                    }
                    // standalone w
                    if (toLowerCase == 'w') {
                        if (settings.isStandaloneW()) {
                            addMedial(TelexConst.getW(c));
                            return;
                        } else {
                            nonVietSb.append(c);
                            return;
                        }
                    }
                }
            }
            // handle a e o w
            if (TelexConst.AEOW.contains(toLowerCase)) {
                if (toLowerCase == 'a') {
                    handleA(c);
                    return;
                }
                if (toLowerCase == 'e') {
                    handleE(c);
                    return;
                }
                if (toLowerCase == 'o') {
                    handleO(c);
                    return;
                }
                if (toLowerCase == 'w') {
                    handleW(c);
                    return;
                }
            }
            // The medials, the finals so far and the key must together form a known ending. For
            // example, medials "oa", finals "n" and key h check "oanh".
            if (expectingFinal()) {
                // probably have something like uyen
                String medials = getMedials();
                // With no vowel, and no "gi" standing in for one, there is nothing for a final to
                // attach to.
                if (medials.isEmpty()) {
                    nonVietSb.append(c);
                    return;
                }
                String s = medials + getFinals() + toLowerCase;
                if (!TelexConst.PARTIAL_AND_FULL_VIET_FINALS.contains(s)) {
                    nonVietSb.append(c);
                } else {
                    addFinal(medials, c);
                }
            } else {
                // A consonant that fits nowhere, as after a bare "qu", is kept as typed.
                nonVietSb.append(c);
            }
            return;
        }
        // dealing with tone cases
        // s f r x j z
        // 1 2 3 4 5 0
        TelexConst.Tone thisTone = TelexConst.Tone.valueOf(String.valueOf(toLowerCase));

        // remove tone
        if (tone == thisTone) {
            // Typing the current tone key again removes the tone, and the key shows as typed. If
            // it directly repeats the previous key, it is also dropped from originalSb: "ass"
            // shows "as" with original "as".
            tone = TelexConst.Tone.z;
            tonePlace = 0;
            nonVietSb.append(c);
            if (toLowerCase == lastChar) {
                // discard the repeated tone key
                undo();
                // no append to vietSb
            }
            return;
        } else {
            // make sure thisTone makes sense for ending
            if (thisTone != TelexConst.Tone.s
                    && thisTone != TelexConst.Tone.j) {
                // entering finals only take the s and j tones
                if (TelexConst.ENTERING_FINALS.contains(getFinals())) {
                    nonVietSb.append(c);
                    return;
                }
            }
            // Any other tone replaces the current one, and its position is recomputed from the
            // current medials.
            tone = thisTone;
            determineTonePosition();
        }
    }

    // oa+nh, oe+o, uy+et
    private static boolean isOaOeUy(String s) {
        return "oa".equals(s) || "oe".equals(s) || "uy".equals(s);
    }

    private char lowercaseCharAt(int i) {
        return Character.toLowerCase(vietSb.charAt(i));
    }

    /**
     * Rewrites only the medial segment. The finals after it shift with it, and the count follows
     * the new length before the tone position is recomputed.
     */
    private void replaceMedial(String newMedial) {
        vietSb.replace(numInitials, numInitials + numMedials, newMedial);
        numMedials = newMedial.length(); // in case length has changed
        determineTonePosition();
    }

    /**
     * input() has already appended the key to originalSb, so this removes the key being handled.
     * vietSb is not touched, and deliberate stays set until clear().
     */
    private void undo() {
        originalSb.setLength(originalSb.length() - 1);
        deliberate = true;
    }

    // Public APIs

    public boolean canRevert() {
        int vsLength = vietSb.length();
        int nvsLength = nonVietSb.length();
        if (nvsLength > 0) {
            // typed keys were consumed
            if (vsLength + nvsLength < originalSb.length()) {
                return true;
            }
            // a tone is set
            if (tone != null && tone != TelexConst.Tone.z) {
                return true;
            }
            // unquestionable revert characters present
            for (int i = 0; i < vsLength; i++) {
                if (TelexConst.VIET_CHARS_WITH_DIACRITICS.contains(vietSb.charAt(i))) {
                    return true;
                }
            }
        }
        // anything after the initials that is not a Viet final
        if (vsLength > numInitials) {
            // don't confuse with initial GI
            String vietFinal = (numMedials == 0 && hasGi())
                    ? vietSb.substring(numInitials - 1, vsLength)
                    : vietSb.substring(numInitials, vsLength);
            return !TelexConst.VIET_FINALS.contains(
                    vietFinal.toLowerCase(TelexConst.VI_LOCALE));
        }
        return false;
    }

    /**
     * Settings are kept, so a cleared composer keeps the same options.
     */
    public void clear() {
        vietSb.setLength(0);
        nonVietSb.setLength(0);
        originalSb.setLength(0);
        numInitials = 0;
        numMedials = 0;
        numFinals = 0;
        tone = TelexConst.Tone.z;
        lastChar = 0;
        penultimateChar = 0;
        deliberate = false;
    }

    public String getComposingWord() {
        // The toned Viet part is always shown first, and any unparsed tail follows it.
        return getVietComposingWord() + nonVietSb.toString();
    }

    public String getOriginalWord() {
        return originalSb.toString();
    }

    /**
     * The key is recorded in originalSb before handling, so undo() can remove it. Strings longer
     * than one character, and all keys after the word has left the Viet part, skip composition.
     */
    public void input(String string) {
        originalSb.append(string);

        if (string.length() > 1 || !isViet()) {
            nonVietSb.append(string);
            return;
        }
        char c = string.charAt(0);
        inputInternal(c);
        penultimateChar = lastChar;
        lastChar = c;
    }

    public boolean isDeliberate() {
        return deliberate;
    }

    /**
     * A single unparsed character is enough to stop all further composition.
     */
    public boolean isViet() {
        return nonVietSb.length() == 0;
    }

    public void setSettings(VietImeSettings.Values settings) {
        this.settings = settings;
    }

    /**
     * Rebuilds the state from an already composed word, which also becomes the original keys. Once
     * any part fails, the rest of the text is kept unparsed.
     */
    public void setText(String text) {
        clear();
        originalSb.append(text);
        for (int i = 0; i < text.length(); ++i) {
            if (nonVietSb.length() > 0) {
                nonVietSb.append(text.substring(i));
                return;
            }
            char c = text.charAt(i);
            // A toned vowel is split into its base letter and tone. A second tone, or a toned
            // vowel where no vowel can go, ends parsing.
            Pair<Character, TelexConst.Tone> mapTone = TelexConst.TONE_SEPARATOR_MAP.get(c);
            if (mapTone != null) {
                TelexConst.Tone newTone = mapTone.second;
                if (tone != TelexConst.Tone.z) {
                    nonVietSb.append(text.substring(i));
                    return;
                }
                if (!expectingInitial() && !expectingMedial()) {
                    nonVietSb.append(text.substring(i));
                    return;
                }
                tone = newTone;
                c = mapTone.first;
                // At index 1, a u after q or an i after g is an initial, as in inputInternal().
                // The tone position is recomputed because addInitial() does not do it.
                if (i == 1) {
                    if (c == 'u' || c == 'U') {
                        char previous = text.charAt(0);
                        if (previous == 'q' || previous == 'Q') {
                            addInitial(c);
                            determineTonePosition();
                            continue;
                        }
                    }
                    if (c == 'i' || c == 'I') {
                        char previous = text.charAt(0);
                        if (previous == 'g' || previous == 'G') {
                            addInitial(c);
                            determineTonePosition();
                            continue;
                        }
                    }
                }
                addMedial(c);
                continue;
            }
            if (TelexConst.VIET_VOWELS.contains(c)) {
                if (i == 1) {
                    char previous = text.charAt(0);
                    if (c == 'u' || c == 'U') {
                        if (previous == 'q' || previous == 'Q') {
                            addInitial(c);
                            continue;
                        }
                    }
                    if (c == 'i' || c == 'I') {
                        if (previous == 'g' || previous == 'G') {
                            addInitial(c);
                            continue;
                        }
                    }
                }
                if (expectingInitial() || expectingMedial()) {
                    addMedial(c);
                    continue;
                }
                nonVietSb.append(text.substring(i));
                return;
            }
            if (!expectingInitial()) {
                if (!expectingFinal()) {
                    nonVietSb.append(text.substring(i));
                    return;
                }
                // The whole remaining text is taken as the finals at once. It must form a known
                // ending with the medials, and numFinals becomes its length.
                String possibleFinal = text.substring(i);
                String s = getMedials() + possibleFinal.toLowerCase(TelexConst.VI_LOCALE);
                if (TelexConst.PARTIAL_AND_FULL_VIET_FINALS.contains(s)) {
                    vietSb.append(possibleFinal);
                    numFinals = possibleFinal.length();
                    return;
                } else {
                    nonVietSb.append(possibleFinal);
                    return;
                }
            }
            // Consonants before any vowel must build a known initial cluster one letter at a time.
            String s = getInitials() + c;
            if (!TelexConst.VIET_INITIALS.contains(s.toLowerCase(TelexConst.VI_LOCALE))) {
                nonVietSb.append(text.substring(i));
                return;
            } else {
                addInitial(c);
            }
        }
    }
}
