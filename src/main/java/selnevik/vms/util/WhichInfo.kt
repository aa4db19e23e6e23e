/*
 * Three constants that select which kind of info applies: services, brands or stores.
 */
package selnevik.vms.util

enum class WhichInfo {
    SERVICES,
    BRANDS,
    STORES
}
