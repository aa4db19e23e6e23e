/*
 * Collects the repeated Language elements of a LanguageList into a list of LanguageDetailSt; when
 * none are present the field stays null.
 */
package selnevik.vms.network.model

import androidx.annotation.Keep
import java.util.ArrayList
import org.simpleframework.xml.ElementList
import org.simpleframework.xml.Root

@Root(name = "LanguageList", strict = false)
@Keep
data class DataListCount (

    @field:ElementList(name = "Language", required = false, entry = "Language", inline = true, empty = true)
    var languageDetail: ArrayList<LanguageDetailSt>? =null


)
