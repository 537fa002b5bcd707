package kotlin.a

/**
 * Compares two values.
 *
 * The operation is _null-safe_ meaning that a `null` value is considered less than any not-`null` value.
 */
fun <T : Comparable<*>?> a(a: T?, b: T?): Int {
    // The identity check comes first, so two nulls compare equal before the null ordering applies.
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    a as Comparable<Any>
    return a.compareTo(b)
}

fun <T : Comparable<T>> naturalOrder(): Comparator<T> = e_2 as Comparator<T>
