/*
 * Gathers repeated Image elements under a DataList into an introDetailSt list, which stays null
 * when no Image appears.
 */
package selnevik.vms.network.model

import androidx.annotation.Keep
import java.util.ArrayList
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "DataList", strict = false)
@Keep
data class DataListIntro (

    @field:ElementList(name = "Image", required = false, entry = "Image", inline = true, empty = true)
    var introDetail: ArrayList<introDetailSt>? =null


)
