/*
 * Keeps one shared, lazily created instance whose two lists collect language details and intro
 * details; callers append through the add methods, which ignore null input and never clear earlier
 * entries.
 */
package selnevik.vms.util

import selnevik.vms.network.model.LanguageDetailSt
import selnevik.vms.network.model.introDetailSt

class LanguageSingleton private constructor() {

    var array: ArrayList<LanguageDetailSt>? = ArrayList<LanguageDetailSt>()
    var arrayIntro: ArrayList<introDetailSt>? = ArrayList<introDetailSt>()
    companion object {
        private var mInstance: LanguageSingleton? = null

        fun getInstance(): LanguageSingleton {
            if (mInstance == null)
                mInstance = LanguageSingleton()

            return mInstance!!
        }
    }

    fun addToArray(value: ArrayList<LanguageDetailSt>?) {
        if (null != value) {
            // Duplicates are kept, so adding the same list twice stores each entry twice.
            this.array?.addAll(value)
        }
    }

    fun addIntroToArray(value: ArrayList<introDetailSt>?) {
        if (null != value) {
            this.arrayIntro?.addAll(value)
        }
    }
}
