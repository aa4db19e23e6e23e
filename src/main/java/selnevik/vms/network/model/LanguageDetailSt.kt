/*
 * Holds one language entry read from XML. Every field is an optional string element that stays
 * empty when absent.
 */
package selnevik.vms.network.model

import androidx.annotation.Keep
import org.simpleframework.xml.Element
import org.simpleframework.xml.Root

/**
 * Strict parsing stays on here, so any child element not declared below makes deserialization
 * fail.
 */
@Root(name = "State")
@Keep
data class LanguageDetailSt (

        @field:Element(name = "Id", required = false)
        var Id: String="",

        @field:Element(name = "LanguageName", required = false)
        var languageName: String="",

        @field:Element(name = "LangId", required = false)
        var langId: String="",

        @field:Element(name = "Flag", required = false)
        var flag: String="",

        @field:Element(name = "RecordCount", required = false)
        var recordCount: String="")
