/*
 * Builds the server URLs and returns the endpoint Singles with io subscription and success logging
 * added.
 */
package selnevik.vms.network

import android.util.Log

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import selnevik.vms.constants.VMSConstants
import selnevik.vms.network.model.ContentLanguageModel
import selnevik.vms.network.model.GetIntroScreens

class MainRepository(val apiEndPoints: ApiEndPoints) {

    fun getStoreCountries(userAuth:String?): Single<ContentLanguageModel> {
        // Plain concatenation, so a null userAuth appears in the URL as the text "null". For
        // example, userAuth "abc" ends the URL with "/UserAuthToken=abc/AppId=18".
        val url = VMSConstants.serverIP + "teomob.svc/GetLanguageList/ServiceAuthToken=" + VMSConstants.ACCOUNT_ID + "/UserAuthToken=" + userAuth + "/AppId=18"

        return apiEndPoints.getCountriesFrStores(url)
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                Log.e("result countries", it.toString())
                Log.e("server Ip", VMSConstants.serverIP)
                Single.just(it)
            }
    }
    fun getIntroScreens(deviceType:String?,langId:String?): Single<GetIntroScreens> {
        // langId and deviceType are also concatenated directly, so either one becomes "null" when
        // absent.
        val url = VMSConstants.serverIP + "teomob.svc/GetIntroScreens/ServiceAuthToken=" + VMSConstants.ACCOUNT_ID + "/AxlFw=47/HugnXk=" + langId + "/DeviceTypeId=" + deviceType

        return apiEndPoints.getIntroScreens(url)
            .subscribeOn(Schedulers.io())
            .doOnSuccess {
                Log.e("result countries", it.toString())
                Log.e("server Ip", VMSConstants.serverIP)
                Single.just(it)
            }
    }
}
