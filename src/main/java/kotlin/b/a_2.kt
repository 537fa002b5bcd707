package kotlin.b

/**
 * Creates a thread that runs [block], applies the given settings to it and starts it when [start] is true.
 */
fun a(
    start: Boolean = true,
    isDaemon: Boolean = false,
    contextClassLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    val thread = object : Thread() {
        override fun run() {
            block()
        }
    }
    // Settings come before start(); setDaemon throws on a running thread.
    if (isDaemon)
        thread.isDaemon = true
    // A priority of zero or less, like the default -1, keeps the inherited one.
    if (priority > 0)
        thread.priority = priority
    if (name != null)
        thread.name = name
    if (contextClassLoader != null)
        thread.contextClassLoader = contextClassLoader
    if (start)
        thread.start()
    return thread
}
