/*
 * Names the three kinds of service request as fixed enum constants.
 */
package selnevik.vms.structs

enum class SERVICE_REQUEST_TYPE_ENUM {

    MAINTENANCE,
    REPAIR,
    DAMAGE
}
