package selnevik.vms.network

/**
 * KotlinCoreFuncs calls this on the main thread, and only after a successful fetch.
 */
interface Callback {
    fun callback()
}
