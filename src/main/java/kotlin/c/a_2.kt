/*
 * Offers overridable hooks, one recording exception as suppressed by cause, the other returning a
 * new b_2 instance as the Random.
 */
package kotlin.c

import kotlin.random.Random
import kotlin.random.b_2

open class a_2 {
    open fun a(cause: Throwable, exception: Throwable) {
        // The reflected method is null when it is not found, so the call is then skipped.
        a_3.b?.invoke(cause, exception)
    }

    open fun a(): Random {
        return b_2()
    }

    private object a_3 {
        @JvmField
        val b = Throwable::class.java.methods.find { it.name == "addSuppressed" && it.parameterTypes.single() == Throwable::class.java }
        @JvmField
        val c = Throwable::class.java.methods.find { it.name == "getSuppressed" }
    }
}
