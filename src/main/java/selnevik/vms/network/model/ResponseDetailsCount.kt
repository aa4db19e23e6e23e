/*
 * Holds a parsed XML response: Status, Description, Code and DateTime are read as plain strings
 * from attributes of the root element, and the ResponseData child becomes a ResponseDataCount.
 */
package selnevik.vms.network.model

import androidx.annotation.Keep
import org.simpleframework.xml.Attribute
import org.simpleframework.xml.Element

/**
 * All members are optional and default to null, so an absent attribute or child stays null.
 */
@Keep
data class ResponseDetailsCount(

	@field:Attribute(name = "Status", required = false)
	var Status: String? = null,

	@field:Attribute(name = "Description", required = false)
	var Description: String? = null,

	@field:Element(name = "ResponseData", required = false)
	@param:Element(name = "ResponseData", required = false)
	var responseData: ResponseDataCount? = null,

	@field:Attribute(name = "Code", required = false)
	var Code: String? = null,

	@field:Attribute(name = "DateTime", required = false)
	var DateTime: String? = null
)
