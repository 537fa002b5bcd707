package kotlin.a

import java.util.Comparator

/**
 * Exposes the ordering of Comparable objects in reverse as a comparator.
 */
internal object f_2: Comparator<Comparable<Any>> {
    /**
     * Swapped arguments give descending order; reversed() returns e_2.
     */
    override fun compare(a: Comparable<Any>, b: Comparable<Any>) = b.compareTo(a)

    override fun reversed(): Comparator<Comparable<Any>> = e_2
}
