/*
 * Maps an Image XML element whose optional SD and HD children are read as strings.
 */
package selnevik.vms.network.model

import androidx.annotation.Keep
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * A missing SD or HD child leaves an empty string.
 */
@Root(name = "Image")
@Keep
data class introDetailSt(
	@field:Element(name = "SD", required = false)
	var SD: String = "",

	@field:Element(name = "HD", required = false)
	var hd: String = ""
)
