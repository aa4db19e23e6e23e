/*
 * Maps each service request type enum value to a fixed integer code; JvmName sets the Java class
 * name.
 */
@file:JvmName("ServiceRequestDataModelKt")

package selnevik.vms.structs

val SERVICE_REQUEST_TYPE_MAINTENANCE = 1
val SERVICE_REQUEST_TYPE_REPAIR = 2
val SERVICE_REQUEST_TYPE_DAMAGE_REPAIR = 3

/**
 * The when has no else, so it must cover every enum value; DAMAGE yields 3.
 */
fun getRequestType(requestType: SERVICE_REQUEST_TYPE_ENUM) : Int{
    return when (requestType){
        SERVICE_REQUEST_TYPE_ENUM.MAINTENANCE -> SERVICE_REQUEST_TYPE_MAINTENANCE
        SERVICE_REQUEST_TYPE_ENUM.REPAIR -> SERVICE_REQUEST_TYPE_REPAIR
        SERVICE_REQUEST_TYPE_ENUM.DAMAGE -> SERVICE_REQUEST_TYPE_DAMAGE_REPAIR
    }
}
