/*
 * Declares the two Retrofit GET calls, each taking a full request URL and emitting one parsed
 * response as an RxJava Single.
 */
package selnevik.vms.network

import io.reactivex.Single

import selnevik.vms.network.model.ContentLanguageModel
import selnevik.vms.network.model.GetIntroScreens

import retrofit2.http.GET
import retrofit2.http.Url

interface ApiEndPoints {
    @Xml
    @GET
    fun getCountriesFrStores(@Url url: String ): Single<ContentLanguageModel>

    @Xml
    @GET
    fun getIntroScreens(@Url url: String ): Single<GetIntroScreens>


}
