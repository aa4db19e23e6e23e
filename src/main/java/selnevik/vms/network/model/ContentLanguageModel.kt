/*
 * Maps an XML Response root onto its required ResponseDetails child, ignoring any other elements
 * it carries.
 */
package selnevik.vms.network.model

import androidx.annotation.Keep
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Response", strict = false)
@Keep
data class ContentLanguageModel @JvmOverloads constructor (
    @field:Element(name = "ResponseDetails")
    var responseDetails: ResponseDetailsCount? = null
)
