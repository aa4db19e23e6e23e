/*
 * Maps each WhichInfo value to a module number, passed as a string, and back again, and exposes a
 * fixed flag reporting whether sample data is assumed.
 */
package selnevik.vms.util

private val isAssumingData = false

fun getModuleFromWhichInfo(whichInfo: WhichInfo): String {
    return when(whichInfo){
        WhichInfo.STORES -> 1.toString()
        WhichInfo.BRANDS -> 2.toString()
        WhichInfo.SERVICES -> 3.toString()
    }
}
/**
 * Any number other than 1, 2 or 3, such as 0 or 4, falls back to STORES.
 */
fun getWhichInfoFromModule(module: Int): WhichInfo {
    return when(module){
        1 -> WhichInfo.STORES
        2 -> WhichInfo.BRANDS
        3 -> WhichInfo.SERVICES
        else -> WhichInfo.STORES
    }
}

fun isAssumingData(): Boolean{ return isAssumingData }
