package selnevik.vms.network

/**
 * KotlinCoreFuncs calls this on the main thread after a fetch, whether it succeeded or failed.
 */
interface Callback {
    fun callback()
}
