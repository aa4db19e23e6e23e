/*
 * Wraps a required LanguageList element; parsing fails when it is missing.
 */
package selnevik.vms.network.model

import androidx.annotation.Keep
import org.simpleframework.xml.Element

@Keep
data class ResponseDataCount (
    @field:Element(name = "LanguageList")
    var langList: DataListCount? = null
)
