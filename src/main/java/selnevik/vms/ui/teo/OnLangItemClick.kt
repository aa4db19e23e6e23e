/*
 * Lets a language list report a tapped item to its host.
 */
package selnevik.vms.ui.teo

import selnevik.vms.network.model.LanguageDetailSt

interface OnLangItemClick {
    fun onLangItemClick(item: LanguageDetailSt)
}
