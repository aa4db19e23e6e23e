package selnevik.vms.network

import java.lang.reflect.Type

import okhttp3.OkHttpClient
import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.simplexml.SimpleXmlConverterFactory

import selnevik.vms.constants.VMSConstants

/**
 * Builds the Retrofit client of ApiEndPoints. Each read builds it again from the current server
 * setting, so a server applied after start-up is used; the OkHttp client is shared.
 */
object NetworkModule {

    /**
     * Retrofit will not build without a base URL. It is only used while no server is set, and
     * then only to resolve a relative @Url: the request then fails on the local host instead of
     * going anywhere else.
     */
    private const val NO_SERVER_BASE_URL = "http://localhost/"

    private val okHttpClient: OkHttpClient by lazy { OkHttpClient.Builder().build() }

    @JvmStatic
    val retrofitRef: ApiEndPoints
        get() = Retrofit.Builder()
            .baseUrl(getBaseUrl())
            .client(okHttpClient)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .addConverterFactory(XmlOrJsonConverterFactory())
            .build()
            .create(ApiEndPoints::class.java)

    /**
     * VMSConstants.serverIP, else the root of the server applied from the "serverlink" setting
     * (SplashActivity sets only teo_serverAddress), always ending with "/".
     */
    private fun getBaseUrl(): String {
        var baseUrl = VMSConstants.serverIP ?: ""
        if (baseUrl.isBlank()) {
            baseUrl = VMSConstants.getServerIPForHTML() ?: ""
        }
        if (baseUrl.isBlank()) {
            return NO_SERVER_BASE_URL
        }
        baseUrl = baseUrl.trim()
        return if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/"
    }

    /**
     * Picks the converter by the marker on the ApiEndPoints method: SimpleXML for @Xml, Gson for
     * @Json. A method with neither is left to the next factory (there is none, so Retrofit reports
     * it).
     */
    private class XmlOrJsonConverterFactory : Converter.Factory() {
        private val xmlFactory: Converter.Factory = SimpleXmlConverterFactory.create()
        private val jsonFactory: Converter.Factory = GsonConverterFactory.create()

        override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>,
                                           retrofit: Retrofit): Converter<ResponseBody, *>? {
            for (annotation in annotations) {
                if (annotation is Xml) {
                    return xmlFactory.responseBodyConverter(type, annotations, retrofit)
                }
                if (annotation is Json) {
                    return jsonFactory.responseBodyConverter(type, annotations, retrofit)
                }
            }
            return null
        }

        override fun requestBodyConverter(type: Type, parameterAnnotations: Array<out Annotation>,
                                          methodAnnotations: Array<out Annotation>,
                                          retrofit: Retrofit): Converter<*, RequestBody>? {
            for (annotation in methodAnnotations) {
                if (annotation is Xml) {
                    return xmlFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
                }
                if (annotation is Json) {
                    return jsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit)
                }
            }
            return null
        }
    }
}
