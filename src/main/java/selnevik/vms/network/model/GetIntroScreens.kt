/*
 * Maps an XML Response root onto its required ResponseDetails child, typed as
 * ResponseDetailsIntro, and skips unrecognised elements.
 */
package selnevik.vms.network.model

import androidx.annotation.Keep
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

@Root(name = "Response", strict = false)
@Keep
data class GetIntroScreens @JvmOverloads constructor (
    @field:Element(name = "ResponseDetails")
    var responseDetailsIntro: ResponseDetailsIntro? = null
)
