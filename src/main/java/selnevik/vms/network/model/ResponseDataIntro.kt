/*
 * Wraps a required DataList element; parsing fails when it is absent.
 */
package selnevik.vms.network.model

import androidx.annotation.Keep
import org.simpleframework.xml.Element

@Keep
data class ResponseDataIntro (
    @field:Element(name = "DataList")
    var introList: DataListIntro? = null
)
