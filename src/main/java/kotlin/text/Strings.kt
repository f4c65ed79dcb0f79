package kotlin.text

// Bit 2 of mask selects the default start index (0) instead of startIndex.
fun a(s: String, startIndex: Int, mask: Int): Int = s.indexOf('.', if ((mask and 2) != 0) 0 else startIndex, false)

fun b(s: String, prefix: String): Boolean = s.startsWith(prefix)

/**
 * A missing delimiter returns s unchanged, not an empty string.
 */
fun c(s: String, delimiter: String): String = s.substringAfter(delimiter)

/**
 * With no '.' in s, the whole string comes back, e.g. "abc" stays "abc".
 */
fun d(s: String): String = s.substringAfterLast('.')

fun e(s: String): String = s.substringBefore('!')

fun f(s: String): String = s.substringBefore("#")

fun g(s: String): CharSequence = s.trim()
