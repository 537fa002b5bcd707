package kotlin.a

import java.util.Comparator

/**
 * Exposes the ordering of Comparable objects as a comparator.
 */
internal object e_2: Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = a.compareTo(b)

    /**
     * Reversing returns the f_2 singleton instead of building a wrapper comparator.
     */
    override fun reversed(): Comparator<Comparable<Any>> = f_2
}
