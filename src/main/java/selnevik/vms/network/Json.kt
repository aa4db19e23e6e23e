/*
 * Declares a marker annotation for functions, kept at runtime for reflection.
 */
package selnevik.vms.network

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Json
