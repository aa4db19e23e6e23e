/*
 * Declares a runtime-retained function marker that tags both ApiEndPoints requests.
 */
package selnevik.vms.network

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class Xml
