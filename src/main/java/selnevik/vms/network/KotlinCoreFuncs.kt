/*
 * Runs the two server fetches through MainRepository and publishes their results. Each fetch
 * subscribes on the io scheduler and appends the parsed items to a shared companion list there. It
 * then switches to the main thread, refills LanguageSingleton and calls the listener. The listener
 * is also called after a failure, once the error is logged.
 */
package selnevik.vms.network

import android.util.Log

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import selnevik.vms.network.model.LanguageDetailSt
import selnevik.vms.network.model.introDetailSt
import selnevik.vms.util.LanguageSingleton

class KotlinCoreFuncs(apiEndPoints: ApiEndPoints, listener: Callback) {
    companion object {
        /**
         * Shared by every instance. Successful fetches append to these lists, and no code here
         * clears them, so two successful fetches hold both result sets.
         */
        var countryList = arrayListOf<LanguageDetailSt>()
        var introList = arrayListOf<introDetailSt>()
    }

    /**
     * Holds the subscription of the most recent fetch; each call overwrites it.
     */
    var mSingle: Disposable? = null
    var apiEndPoints: ApiEndPoints = apiEndPoints
    var listener: Callback = listener

    /**
     * Failures are logged, and the listener is still called.
     */
    fun getLangData(userAuth: String?) {
        val mainRepository = MainRepository(apiEndPoints)
        mSingle = mainRepository.getStoreCountries(userAuth)
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                // Runs on the io thread before observeOn, so the shared list is appended off the
                // main thread. A null at any level of the response skips the append.
                it.responseDetails?.responseData?.langList?.languageDetail?.let { it1 ->
                    countryList.addAll(
                        it1
                    )
                }

            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Here the listener runs before LanguageSingleton is refilled, so a listener that
                // reads the singleton still sees the previous language list.
                listener.callback()
                // Clearing before adding replaces the contents instead of accumulating them. If
                // the array is null, the clear is skipped.
                LanguageSingleton.getInstance().array?.clear()
                LanguageSingleton.getInstance()
                        .addToArray(it.responseDetails?.responseData?.langList?.languageDetail)

            }, {
                Log.e("error", it.toString())
                // Both outcomes end in the same callback, so the listener cannot tell success from
                // failure.
                listener.callback()
            })
    }

    fun getIntroScrData(deviceType: String?, langId: String?) {
        val mainRepository = MainRepository(apiEndPoints)
        mSingle = mainRepository.getIntroScreens(deviceType, langId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                it.responseDetailsIntro?.responseDataIntro?.introList?.introDetail?.let { it1 ->
                    introList.addAll(
                        it1
                    )
                }

            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

                LanguageSingleton.getInstance().arrayIntro?.clear()
                LanguageSingleton.getInstance()
                    .addIntroToArray(it.responseDetailsIntro?.responseDataIntro?.introList?.introDetail)
                Log.e("list of intro", LanguageSingleton.getInstance().arrayIntro.toString())
                // The intro array is refilled first, so the listener reads the new list.
                listener.callback()
            }, {
                Log.e("error", it.toString())
                listener.callback()
            })
    }
}
