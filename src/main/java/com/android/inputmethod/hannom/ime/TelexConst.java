/*
 * Holds the fixed tables and small character helpers that the Telex input code uses to recognise
 * Vietnamese syllable parts and to add, swap or strip vowel marks and tones. The string and
 * character sets let a caller test a typed fragment by membership. TONE_MAP goes from a tone and a
 * plain vowel to the toned vowel, and TONE_SEPARATOR_MAP goes back from a toned vowel to its plain
 * vowel and tone. Every table is built once during class initialisation; the sets and TONE_MAP are
 * unmodifiable, but the SparseArrayCompat tables are handed out unwrapped.
 */
package com.android.inputmethod.hannom.ime;

import androidx.collection.SparseArrayCompat;
import androidx.core.util.Pair;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Has only static members, and because it is abstract it cannot be instantiated directly.
 */
public abstract class TelexConst {

    /**
     * Built from the language code "vi" alone, with no country part.
     */
    static final Locale VI_LOCALE = new Locale("vi");

    // general
    static final Set<Character> TONES = createSet('f', 's', 'r', 'x', 'j');
    /**
     * Lookups are exact and case-sensitive, so "Ch" is not a member; the set includes the
     * three-letter "ngh".
     */
    static final Set<String> COMPLEX_INITIALS = createSet("ch", "gh", "kh", "ng", "nh", "ph", "th", "tr", "ngh", "dz");

    // telex specific
    static final Set<String> VIET_INITIALS = createSet(
            "b", "c", "d", "đ", "g", "h", "k", "l", "m", "n", "p", "q", "r", "s", "t", "v", "x",
            "ch", "gh", "kh", "ng", "nh", "ph", "th", "tr", "ngh",
            "f", "j", "w",
            "z", "dz");
    /**
     * Holds lowercase ASCII vowels only, so a character must be lowercased first; 'A' is not a
     * member.
     */
    static final Set<Character> VOWELS = createSet('a', 'e', 'i', 'o', 'u', 'y');
    /**
     * Consonant endings a syllable may close with.
     */
    static final Set<String> FINALS = createSet("c", "m", "n", "p", "t", "ch", "ng", "nh");
    /**
     * The stop endings, a subset of FINALS.
     */
    static final Set<String> ENTERING_FINALS = createSet("c", "ch", "p", "t");
    static final Set<Character> IUY = createSet('i', 'u', 'y');
    /**
     * Contains the key letter 'w' alongside three vowels.
     */
    static final Set<Character> AEOW = createSet('a', 'e', 'o', 'w');
    /**
     * Lists both cases but no toned forms, so 'á' is not a member even though 'a' is.
     */
    static final Set<Character> VIET_VOWELS = createSet(
            'a', 'ă', 'â', 'e', 'ê', 'i', 'o', 'ô', 'ơ', 'u', 'ư', 'y',
            'A', 'Ă', 'Â', 'E', 'Ê', 'I', 'O', 'Ô', 'Ơ', 'U', 'Ư', 'Y');
    /**
     * Marked letters that carry no tone, plus đ in both cases; plain vowels and toned vowels are
     * not members.
     */
    static final Set<Character> VIET_CHARS_WITH_DIACRITICS = createSet(
            'ă', 'â', 'ê', 'ô', 'ơ', 'ư',
            'Ă', 'Â', 'Ê', 'Ô', 'Ơ', 'Ư',
            'đ', 'Đ');
    /**
     * Complete rhymes, meaning a vowel nucleus plus an optional ending, written lowercase and
     * without tone, so a rhyme must have its tone stripped before lookup.
     */
    static final Set<String> VIET_FINALS = createSet("a", "e", "ê", "i", "o", "ô", "ơ", "u", "ư", "y",
            "ac", "ai", "am", "an", "ao", "ap", "at", "au", "ay", "ăc", "ăm", "ăn", "ăp", "ăt", "âc", "âm", "ân", "âp", "ât", "âu", "ây",
            "ec", "em", "en", "eo", "ep", "et", "êm", "ên", "êp", "êt", "êu",
            "ia", "im", "in", "ip", "it", "iu",
            "oa", "oc", "oe", "oi", "om", "on", "op", "ot", "ôc", "ôi", "ôm", "ôn", "ôp", "ôt", "ơc", "ơi", "ơm", "ơn", "ơp", "ơt",
            "ua", "uc", "uê", "ui", "um", "un", "uơ", "up", "ut", "uy", "ưa", "ưc", "ưi", "ưm", "ưn", "ưt",
            "ach", "ang", "anh", "ăng", "âng", "eng", "êch", "êng", "ênh", "ich", "iêc", "iêm", "iên", "iêng", "iêp", "iêt", "iêu", "inh",
            "oac", "oach", "oai", "oam", "oan", "oang", "oanh", "oap", "oat", "oay", "oăc", "oăm", "oăn", "oăng", "oăp", "oăt",
            "oen", "oeo", "oep", "oet", "ong", "ooc", "oong", "ông", "uân", "uât", "uây", "uêch", "uên", "uênh", "ung",
            "uôc", "uôi", "uôm", "uôn", "uông", "uôp", "uôt", "uyên", "uyêt", "uyêc", "uya", "uych", "uyn", "uynh", "uyp", "uyt",
            "ưng", "ươc", "ươi", "ươm", "ươn", "ương", "ươp", "ươt", "ươu", "ưu",
            "yêm", "yên", "yêng", "yêt", "yêu", "ynh");
    /**
     * Adds to the complete rhymes incomplete or unmarked spellings such as "iê", "uô", "ie" and
     * "uong", so a rhyme can still match while its marks are being typed; a repeated entry such as
     * "ynh" is stored once by the HashSet.
     */
    static final Set<String> PARTIAL_AND_FULL_VIET_FINALS = createSet("a", "ă", "â", "e", "ê", "i", "o", "ô", "ơ", "u", "ư", "y",
            "ac", "ai", "am", "an", "ao", "ap", "at", "au", "ay", "ăc", "ăm", "ăn", "ăp", "ăt", "âc", "âm", "ân", "âp", "ât", "âu", "ây",
            "ec", "em", "en", "eo", "ep", "et", "êm", "ên", "êp", "êt", "êu",
            "ia", "im", "in", "ip", "it", "iu",
            "oa", "oc", "oe", "oi", "om", "on", "op", "ot", "ôc", "ôi", "ôm", "ôn", "ôp", "ôt", "ơc", "ơi", "ơm", "ơn", "ơp", "ơt",
            "ua", "uc", "uê", "ui", "um", "un", "uơ", "up", "ut", "uy", "ưa", "ưc", "ưi", "ưm", "ưn", "ưt",
            "ach", "ang", "anh", "ăng", "âng", "eng", "êch", "êng", "ênh", "ich", "iêc", "iêm", "iên", "iêng", "iêp", "iêt", "iêu", "inh",
            "oac", "oach", "oai", "oam", "oan", "oang", "oanh", "oap", "oat", "oay", "oăc", "oăm", "oăn", "oăng", "oăp", "oăt",
            "oen", "oeo", "oep", "oet", "ong", "ooc", "oong", "ông", "uân", "uât", "uây", "uêch", "uên", "uênh", "ung",
            "uôc", "uôi", "uôm", "uôn", "uông", "uôp", "uôt", "uyên", "uyêt", "uyêc", "uya", "uych", "uyn", "uynh", "uyp", "uyt",
            "ưng", "ươc", "ươi", "ươm", "ươn", "ương", "ươp", "ươt", "ươu", "ưu",
            "yêm", "yên", "yêng", "yêt", "yêu",
            "êc", "ic", "iê", "oă", "oo", "oon", "uâ", "uô", "ươ", "uyê", "yê", "ya", "yn", "ynh", "yt",
            "eu", "enh", "ie", "iec", "iem", "ien", "ieng", "iep", "iet", "ieu",
            "uan", "uat", "uay", "ue", "uec", "uêc", "uech", "uo", "uoc", "uoi", "uom", "uon", "uong", "uop", "uou", "uot",
            "uu", "uye", "uyen", "uyet", "uyec", "uyc", "ưo", "ưoc", "ưoi", "ưom", "ưon", "ưong", "ưop", "ưot",
            "ưou", "ye", "yem", "yen", "yeng", "yet", "yeu", "ynh");

    /**
     * Has entries for f, s, r, x and j only, so get(Tone.z) returns null. Example:
     * TONE_MAP.get(Tone.s).get('ê') gives 'ế', while a consonant key gives null from the inner
     * map.
     */
    static final Map<Tone, Map<Character, Character>> TONE_MAP = getToneMap();
    /**
     * Keyed by the char value of a toned vowel, for example 'ộ' maps to the pair ('ô', Tone.j). A
     * plain vowel or a consonant has no entry, and Tone.z never appears as a value.
     */
    static final SparseArrayCompat<Pair<Character, Tone>> TONE_SEPARATOR_MAP = getToneSeparatorMap();

    /**
     * Each constant is named by its Telex key letter; z is the one tone with no entry in either
     * table.
     */
    public enum Tone {
        z, f, s, r, x, j;
    }

    /**
     * Only 'A' gives the uppercase form, and any other input, including 'Â', gives lowercase 'â'.
     */
    public static char addA(char ch) {
        return ch == 'A' ? 'Â' : 'â';
    }

    public static char addAW(char ch) {
        return ch == 'A' ? 'Ă' : 'ă';
    }

    /**
     * Both 'Â' and 'Ă' give 'Ă', which lets a circumflex be replaced by a breve.
     */
    public static char addAWtoAA(char ch) {
        return ch == 'Â' || ch == 'Ă' ? 'Ă' : 'ă';
    }

    /**
     * Only 'Ă' gives uppercase 'Â', and every other input gives lowercase 'â'.
     */
    public static char addAtoAW(char ch) {
        return ch == 'Ă' ? 'Â' : 'â';
    }

    public static char addE(char ch) {
        return ch == 'E' ? 'Ê' : 'ê';
    }

    public static char addO(char ch) {
        return ch == 'O' ? 'Ô' : 'ô';
    }

    public static char addOW(char ch) {
        return ch == 'O' ? 'Ơ' : 'ơ';
    }

    /**
     * Replaces a circumflex o with a horned o, keeping the case only when the input is 'Ô'.
     */
    public static char addOWtoOO(char ch) {
        return ch == 'Ô' ? 'Ơ' : 'ơ';
    }

    /**
     * The reverse of addOWtoOO: 'Ơ' gives 'Ô', and anything else gives 'ô'.
     */
    public static char addOtoOW(char ch) {
        return ch == 'Ơ' ? 'Ô' : 'ô';
    }

    public static char addUW(char ch) {
        return ch == 'U' ? 'Ư' : 'ư';
    }

    /**
     * Reads the arguments as key/value pairs. The loop bound (length/2)*2 drops an odd trailing
     * argument, so five chars give two entries. A later pair with the same key replaces the
     * earlier one, and the result stays mutable.
     */
    public static SparseArrayCompat<Character> createCharMap(char... e) {
        SparseArrayCompat<Character> map = new SparseArrayCompat<>(e.length / 2);
        for (int i = 0; i < ((e.length / 2) * 2); i += 2) {
            map.put(e[i], e[i + 1]);
        }
        return map;
    }

    /**
     * Uses the same pairing rule as createCharMap, but the result is wrapped as unmodifiable.
     */
    @SafeVarargs
    public static <T> Map<T, T> createMap(T... e) {
        Map<T, T> map = new HashMap<>();
        for (int i = 0; i < ((e.length / 2) * 2); i += 2) {
            map.put(e[i], e[i + 1]);
        }
        return Collections.unmodifiableMap(map);
    }

    /**
     * Duplicate arguments collapse into a single member.
     */
    @SafeVarargs
    public static <T> Set<T> createSet(T... e) {
        return Collections.unmodifiableSet(new HashSet<>(Arrays.asList(e)));
    }

    /**
     * Writes into the given m and returns that same object; each pair maps a toned char to its
     * plain char tagged with t.
     */
    private static SparseArrayCompat<Pair<Character, Tone>> createToneSeparatorMap(SparseArrayCompat<Pair<Character, Tone>> m, Tone t, char... pairs) {
        for (int i = 0; i < ((pairs.length / 2) * 2); i += 2) {
            m.put(pairs[i], new Pair<>(pairs[i + 1], t));
        }
        return m;
    }

    /**
     * Both 'W' and 'w' produce a u with horn, so a lone w key yields ư in the matching case.
     */
    public static char getW(char ch) {
        return ch == 'W' ? 'Ư' : 'ư';
    }

    /**
     * Builds one map per tone, each with 24 entries: twelve vowels in two cases.
     */
    private static Map<Tone, Map<Character, Character>> getToneMap() {
        // GRAVE ( ̀ )
        Map<Character, Character> m0 = createMap(
                'a', 'à', 'A', 'À',
                'ă', 'ằ', 'Ă', 'Ằ',
                'â', 'ầ', 'Â', 'Ầ',
                'e', 'è', 'E', 'È',
                'ê', 'ề', 'Ê', 'Ề',
                'i', 'ì', 'I', 'Ì',
                'o', 'ò', 'O', 'Ò',
                'ô', 'ồ', 'Ô', 'Ồ',
                'ơ', 'ờ', 'Ơ', 'Ờ',
                'u', 'ù', 'U', 'Ù',
                'ư', 'ừ', 'Ư', 'Ừ',
                'y', 'ỳ', 'Y', 'Ỳ');

        // ACUTE ( ́ )
        Map<Character, Character> m1 = createMap(
                'a', 'á', 'A', 'Á',
                'ă', 'ắ', 'Ă', 'Ắ',
                'â', 'ấ', 'Â', 'Ấ',
                'e', 'é', 'E', 'É',
                'ê', 'ế', 'Ê', 'Ế',
                'i', 'í', 'I', 'Í',
                'o', 'ó', 'O', 'Ó',
                'ô', 'ố', 'Ô', 'Ố',
                'ơ', 'ớ', 'Ơ', 'Ớ',
                'u', 'ú', 'U', 'Ú',
                'ư', 'ứ', 'Ư', 'Ứ',
                'y', 'ý', 'Y', 'Ý');
        // HOOK ABOVE ( ̉)
        Map<Character, Character> m2 = createMap('a', 'ả', 'A', 'Ả',
                'ă', 'ẳ', 'Ă', 'Ẳ',
                'â', 'ẩ', 'Â', 'Ẩ',
                'e', 'ẻ', 'E', 'Ẻ',
                'ê', 'ể', 'Ê', 'Ể',
                'i', 'ỉ', 'I', 'Ỉ',
                'o', 'ỏ', 'O', 'Ỏ',
                'ô', 'ổ', 'Ô', 'Ổ',
                'ơ', 'ở', 'Ơ', 'Ở',
                'u', 'ủ', 'U', 'Ủ',
                'ư', 'ử', 'Ư', 'Ử',
                'y', 'ỷ', 'Y', 'Ỷ');
        // TILDE ( ̃)
        Map<Character, Character> m3 = createMap(
                'a', 'ã', 'A', 'Ã',
                'ă', 'ẵ', 'Ă', 'Ẵ',
                'â', 'ẫ', 'Â', 'Ẫ',
                'e', 'ẽ', 'E', 'Ẽ',
                'ê', 'ễ', 'Ê', 'Ễ',
                'i', 'ĩ', 'I', 'Ĩ',
                'o', 'õ', 'O', 'Õ',
                'ô', 'ỗ', 'Ô', 'Ỗ',
                'ơ', 'ỡ', 'Ơ', 'Ỡ',
                'u', 'ũ', 'U', 'Ũ',
                'ư', 'ữ', 'Ư', 'Ữ',
                'y', 'ỹ', 'Y', 'Ỹ');
        // DOT BELOW ( ̣)
        Map<Character, Character> m4 = createMap(
                'a', 'ạ', 'A', 'Ạ',
                'ă', 'ặ', 'Ă', 'Ặ',
                'â', 'ậ', 'Â', 'Ậ',
                'e', 'ẹ', 'E', 'Ẹ',
                'ê', 'ệ', 'Ê', 'Ệ',
                'i', 'ị', 'I', 'Ị',
                'o', 'ọ', 'O', 'Ọ',
                'ô', 'ộ', 'Ô', 'Ộ',
                'ơ', 'ợ', 'Ơ', 'Ợ',
                'u', 'ụ', 'U', 'Ụ',
                'ư', 'ự', 'Ư', 'Ự',
                'y', 'ỵ', 'Y', 'Ỵ');

        // The tone letters are paired with the marks named in the comments above: f grave, s
        // acute, r hook above, x tilde, j dot below.
        Map<Tone, Map<Character, Character>> m = new HashMap<>();
        m.put(Tone.f, m0);
        m.put(Tone.s, m1);
        m.put(Tone.r, m2);
        m.put(Tone.x, m3);
        m.put(Tone.j, m4);
        return Collections.unmodifiableMap(m);
    }

    /**
     * The inverse of getToneMap. All five calls write into the one m0, and since no toned
     * character repeats, nothing is overwritten and the array ends with 120 entries.
     */
    private static SparseArrayCompat<Pair<Character, Tone>> getToneSeparatorMap() {
        SparseArrayCompat<Pair<Character, Tone>> m0 = new SparseArrayCompat<>();
        createToneSeparatorMap(m0,
                Tone.f,
                // GRAVE
                'à', 'a', 'À', 'A',
                'ằ', 'ă', 'Ằ', 'Ă',
                'ầ', 'â', 'Ầ', 'Â',
                'è', 'e', 'È', 'E',
                'ề', 'ê', 'Ề', 'Ê',
                'ì', 'i', 'Ì', 'I',
                'ò', 'o', 'Ò', 'O',
                'ồ', 'ô', 'Ồ', 'Ô',
                'ờ', 'ơ', 'Ờ', 'Ơ',
                'ù', 'u', 'Ù', 'U',
                'ừ', 'ư', 'Ừ', 'Ư',
                'ỳ', 'y', 'Ỳ', 'Y');
        createToneSeparatorMap(m0,
                Tone.s,
                // ACUTE
                'á', 'a', 'Á', 'A',
                'ắ', 'ă', 'Ắ', 'Ă',
                'ấ', 'â', 'Ấ', 'Â',
                'é', 'e', 'É', 'E',
                'ế', 'ê', 'Ế', 'Ê',
                'í', 'i', 'Í', 'I',
                'ó', 'o', 'Ó', 'O',
                'ố', 'ô', 'Ố', 'Ô',
                'ớ', 'ơ', 'Ớ', 'Ơ',
                'ú', 'u', 'Ú', 'U',
                'ứ', 'ư', 'Ứ', 'Ư',
                'ý', 'y', 'Ý', 'Y');
        createToneSeparatorMap(m0,
                Tone.r,
                // HOOK ABOVE
                'ả', 'a', 'Ả', 'A',
                'ẳ', 'ă', 'Ẳ', 'Ă',
                'ẩ', 'â', 'Ẩ', 'Â',
                'ẻ', 'e', 'Ẻ', 'E',
                'ể', 'ê', 'Ể', 'Ê',
                'ỉ', 'i', 'Ỉ', 'I',
                'ỏ', 'o', 'Ỏ', 'O',
                'ổ', 'ô', 'Ổ', 'Ô',
                'ở', 'ơ', 'Ở', 'Ơ',
                'ủ', 'u', 'Ủ', 'U',
                'ử', 'ư', 'Ử', 'Ư',
                'ỷ', 'y', 'Ỷ', 'Y');
        createToneSeparatorMap(m0,
                Tone.x,
                // TILDE
                'ã', 'a', 'Ã', 'A',
                'ẵ', 'ă', 'Ẵ', 'Ă',
                'ẫ', 'â', 'Ẫ', 'Â',
                'ẽ', 'e', 'Ẽ', 'E',
                'ễ', 'ê', 'Ễ', 'Ê',
                'ĩ', 'i', 'Ĩ', 'I',
                'õ', 'o', 'Õ', 'O',
                'ỗ', 'ô', 'Ỗ', 'Ô',
                'ỡ', 'ơ', 'Ỡ', 'Ơ',
                'ũ', 'u', 'Ũ', 'U',
                'ữ', 'ư', 'Ữ', 'Ư',
                'ỹ', 'y', 'Ỹ', 'Y');
        createToneSeparatorMap(m0,
                Tone.j,
                // DOT BELOW
                'ạ', 'a', 'Ạ', 'A',
                'ặ', 'ă', 'Ặ', 'Ă',
                'ậ', 'â', 'Ậ', 'Â',
                'ẹ', 'e', 'Ẹ', 'E',
                'ệ', 'ê', 'Ệ', 'Ê',
                'ị', 'i', 'Ị', 'I',
                'ọ', 'o', 'Ọ', 'O',
                'ộ', 'ô', 'Ộ', 'Ô',
                'ợ', 'ơ', 'Ợ', 'Ơ',
                'ụ', 'u', 'Ụ', 'U',
                'ự', 'ư', 'Ự', 'Ư',
                'ỵ', 'y', 'Ỵ', 'Y');
        return m0;
    }

    /**
     * Takes a code point and accepts basic Latin letters only, so 'đ', 'ă' and toned vowels return
     * false.
     */
    public static boolean isAsciiLetter(int codePoint) {
        return ('A' <= codePoint && codePoint <= 'Z') || ('a' <= codePoint && codePoint <= 'z');
    }

    /**
     * Only the exact uppercase marked letter keeps its case; any other input comes back lowercase.
     * The other undo helpers below follow the same rule.
     */
    public static char undoA(char ch) {
        return ch == 'Â' ? 'A' : 'a';
    }

    public static char undoAW(char ch) {
        return ch == 'Ă' ? 'A' : 'a';
    }

    public static char undoE(char ch) {
        return ch == 'Ê' ? 'E' : 'e';
    }

    public static char undoO(char ch) {
        return ch == 'Ô' ? 'O' : 'o';
    }

    public static char undoOW(char ch) {
        return ch == 'Ơ' ? 'O' : 'o';
    }

    public static char undoUW(char ch) {
        return ch == 'Ư' ? 'U' : 'u';
    }

    /**
     * Turns ư back into the key letter w rather than into u.
     */
    public static char undoUWtoW(char ch) {
        return ch == 'Ư' ? 'W' : 'w';
    }
}
