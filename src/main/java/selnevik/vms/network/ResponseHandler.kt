/*
 * Sends one HTTP request per call through a shared Volley queue and reports the outcome as a
 * broadcast on an intent filter the caller chooses. getServerData builds a StringRequest whose
 * method, headers and body depend on the VMSCRequest and on the referenceId's id string. On
 * success the response text goes through getParsedData to parseHttpResponse, which picks a
 * ParserVolley method by that same id and broadcasts the parsed result under the key
 * resultMetaData. Missing connectivity, Volley errors and exceptions thrown while parsing go
 * instead to broadcastError, which reports on the same filter with the same referenceId. The
 * referenceId links the request to its parser and to its receiver, and it is copied into each
 * non-null parsed result.
 */
package selnevik.vms.network

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

import selnevik.vms.log.LogUploader
import selnevik.vms.parser.ParserVolley
import selnevik.vms.provider.ContentProviderManager
import selnevik.vms.structs.NetworkStatus
import selnevik.vms.structs.ReferenceId
import selnevik.vms.structs.VMSCParsedResponse
import selnevik.vms.structs.VMSCRequest
import selnevik.vms.structs.VMSCResponseStatus
import selnevik.vms.util.CommonFunctions
import selnevik.vms.util.ReferenceIdUtil
import selnevik.vms.util.Util
import selnevik.vms.util.sendLocalBroadcast
import selnevik.vms.util.sendResponseBroadcast

import java.io.BufferedInputStream
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.net.UnknownHostException
import java.nio.charset.StandardCharsets

/**
 * Holds the request and response routines as one object. Callers reach every method through the
 * object itself, and no data is kept between calls.
 */
object ResponseHandler {



    /**
     * The log tag is the simple name of Util, so every log line written here carries that class's
     * name.
     */
    private val TAG = Util::class.java.simpleName

    /**
     * Every request queued at the end of getServerData is added to SingletonRequestQueue under
     * this one tag.
     */
    internal val TAG_SERVER_REQUEST = "server_request"



    /**
     * Entry point for one server call. It returns once the request is queued, and the result
     * arrives later as a broadcast on intentFilter. referenceId.id decides the headers, the body
     * and the parser. An id that none of those branches lists gets no custom headers, an empty
     * body and a broadcast with a null result.
     */
    fun getServerData(context: Context,vmscRequest: VMSCRequest?, referenceId: ReferenceId,intentFilter: String) {

        // Connectivity is checked before anything is built. With no connection the request is
        // never queued, and the else branch reports NO_INTERNET_CONNECTION.
        if (CommonFunctions.isInternetConnectionAvaliable(context,false)) {

            // With a null vmscRequest nothing is queued and nothing is broadcast.
            vmscRequest?.let {

                // GET is the default. Only an exact, case-sensitive "POST" changes it.
                var methodType = Request.Method.GET

                // For example, requestMethod "POST" gives POST, while "post" or "PUT" stays GET. A
                // null httpAttrib also stays GET, because the ?. chain yields null and
                // null.equals("POST") is false.
                if(vmscRequest.httpAttrib?.requestMethod.equals("POST")) {
                    methodType=Request.Method.POST
                }

                // methodType is logged as Volley's integer constant, so GET shows as 0 and POST as
                // 1.
                LogUploader.addLog(TAG, "VOLLEY URL REQUEST : "+vmscRequest.url+" \n $intentFilter \n $methodType"+" \n\n")
                // This anonymous StringRequest subclass works with what this call captured. The
                // two listeners handle the outcome. Volley calls getHeaders and getBody while it
                // sends the request, and they read the vmscRequest and referenceId from this call.
                val stringRequest = object : StringRequest(methodType, vmscRequest.url,
                        object : Response.Listener<String> {
                            override fun onResponse(response: String) {
                                // Parsing runs inside the listener. Any exception from a
                                // ParserVolley method or from the broadcast is caught here and
                                // becomes an UNKNOWN error broadcast whose description is the
                                // exception message.
                                try {
                                    LogUploader.addLog(TAG, "VOLLEY URL REQUEST : Response.Listener \n\n $response")
                                    getParsedData(context,response,referenceId,intentFilter)
                                }catch (e: Exception) {
                                    LogUploader.addLog(TAG, "VOLLEY URL REQUEST Exception: Response.Listener \n\n "+e.message)
                                    ResponseHandler.broadcastError(context, NetworkStatus.UNKNOWN, VMSCResponseStatus.UNKNOWN_STATUS, referenceId,intentFilter,e.message)
                                }
                            }


                        }, object : Response.ErrorListener {
                    // Volley failures land here as a VolleyError, whether they are timeouts, HTTP
                    // error codes or connection problems.
                    override fun onErrorResponse(error: VolleyError) {
                        val tmpErrorCode: NetworkStatus
                        val tmpResponseStatus: VMSCResponseStatus

                        // Only a DNS failure, seen as an UnknownHostException cause, gets its own
                        // code. Every other failure, timeouts included, is reported as
                        // SERVER_BAD_RESPONSE.
                        if (error.cause is UnknownHostException) {
                            tmpErrorCode = NetworkStatus.UNKNOWN_HOST_EXCEPTION
                        } else {
                            tmpErrorCode = NetworkStatus.SERVER_BAD_RESPONSE
                        }
                        // The response status is always UNKNOWN_STATUS here, because no body was
                        // parsed on this path.
                        tmpResponseStatus = VMSCResponseStatus.UNKNOWN_STATUS

                        // A null error message is passed on as an empty string.
                        ResponseHandler.broadcastError(context, tmpErrorCode, tmpResponseStatus, referenceId,intentFilter,error.message ?: "")
                        LogUploader.addLog(TAG, "VOLLEY URL REQUEST EXCEPTION: Response.ErrorListener \n\n "+error.message)
                    }
                }) {

                    // Headers depend only on referenceId.id. The two custom-card ids and
                    // "id.updateprofile" forward every entry of httpHeaders, and
                    // "id.sendservicerequest" forwards only ServiceXmlFile. Any other id, a null
                    // id or a null httpHeaders returns an empty map, so no custom headers are
                    // sent.
                    override fun getHeaders(): Map<String, String> {
                        val params = HashMap<String, String>()

                        vmscRequest.httpHeaders?.let { str ->
                            referenceId.id?.let { tid ->
                                when (tid) {
                                    "id.addlccustomcard" -> {
                                        str?.let { params.putAll(it) }
                                    }
                                    "id.updatelccustomcard" -> {
                                        str?.let { params.putAll(it) }
                                    }
                                    "id.sendservicerequest" -> {
                                        // Only this one key is copied. If httpHeaders lacks it,
                                        // the header is still sent, with an empty value.
                                        params.put("ServiceXmlFile", str["ServiceXmlFile"] ?: "")
                                    }
                                    "id.updateprofile" -> {
                                        str?.let { params.putAll(it) }
                                    }

                                }

                            }
                            // The headers are logged whenever httpHeaders is non-null, even for
                            // ids that copied nothing into params.
                            LogUploader.addLog(TAG, "VOLLEY URL REQUEST getHeaders: \n\n "+str)
                        }

                        return params
                    }

                    // Builds the raw request body, which takes one of three forms. For a service
                    // request it is the bitmap under key "1" encoded as PNG. For profile and card
                    // updates it is the contents of a local file named by metadata. Otherwise it
                    // is an empty array.
                    override fun getBody(): ByteArray {
                        var empty = ByteArray(0)

                        // Service requests return inside this block, so they never reach the file
                        // branch below, even when no bitmap is present.
                        if (referenceId.id == "id.sendservicerequest") {
                            vmscRequest.bitmaps?.let {
                                // Only the bitmap stored under key "1" is sent, and any other
                                // entries in the map are ignored. A missing "1" gives an empty
                                // body.
                                if(it["1"]==null){
                                    return empty
                                }
                                try {
                                    LogUploader.addLog(TAG, "Service request image upload")
                                    val stream = ByteArrayOutputStream()
                                    // PNG is lossless, so the quality argument 100 does not change
                                    // the output. The whole encoded image is built in memory
                                    // before the array is returned.
                                    it["1"]?.compress(Bitmap.CompressFormat.PNG, 100, stream)
                                    return stream.toByteArray()
                                } catch (e: Exception) {
                                    LogUploader.addLog(TAG, "Service request image upload : "+e.message)
                                    e.printStackTrace()
                                }
                            }
                            // Reached when bitmaps is null or when compression threw.
                            return empty
                        }

                        var bodyMetaData :String? =""

                        // Picks where the body comes from. "id.updateprofile" uses the stored
                        // profile image information, and the two card ids use the
                        // "thumbnailmetadata" part of the referenceId. Any other id gets an empty
                        // string, which skips the file branch and yields an empty body.
                        bodyMetaData=when(referenceId.id){
                            "id.updateprofile"  -> {
                                ContentProviderManager.readTOProfileImageInformation(context)
                            }
                            "id.addlccustomcard"  -> {
                                ReferenceIdUtil.getIdFromRef(referenceId, "thumbnailmetadata")
                            }
                            "id.updatelccustomcard"  -> {
                                ReferenceIdUtil.getIdFromRef(referenceId, "thumbnailmetadata")
                            }
                            else -> {
                                ""
                            }
                        }

                        LogUploader.addLog(TAG, "VOLLEY URL REQUEST getBody: \n\n "+bodyMetaData)

                        // a local file path is sent as the raw body, remote URLs are not
                        if(!bodyMetaData.isNullOrBlank() && !bodyMetaData.startsWith("http")){
                            try {
                                // The path is opened once for reading and again to get its length.
                                // A missing file throws FileNotFoundException, which the first
                                // catch handles.
                                val buf = BufferedInputStream(FileInputStream(File(bodyMetaData)))
                                // The buffer is sized from the file's length, so a 2048-byte file
                                // gives a 2048-byte array that the single read call below is asked
                                // to fill.
                                var imageBytes = ByteArray(File(bodyMetaData).length().toInt())

                                buf.read(imageBytes, 0, imageBytes.size)
                                buf.close()

                                // The file's bytes are sent as they are, with no encoding or
                                // wrapping.
                                return imageBytes
                            } catch (e: FileNotFoundException) {
                                e.printStackTrace()
                            } catch (e: IOException) {
                                e.printStackTrace()
                            }catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // Reached for blank metadata, for metadata starting with "http", and after
                        // any read failure. A read failure only prints a stack trace and is not
                        // reported through a broadcast.
                        return empty
                    }

                }

                // a negative retry count means the request is never retried; the timeout replaces
                // OkHttpStack's (0 would mean none), so it is the same 2 minutes
                stringRequest.retryPolicy = DefaultRetryPolicy(2 * 60 * 1000, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)


                // Queuing is the last step. Volley then runs the request off the calling thread,
                // and the listeners above deliver the outcome.
                SingletonRequestQueue.getInstance().addToRequestQueue(stringRequest, TAG_SERVER_REQUEST)

            }
        } else {
            // With no connection the error is reported with an empty description, and no request
            // is built.
            ResponseHandler.broadcastError(context, NetworkStatus.NO_INTERNET_CONNECTION, VMSCResponseStatus.UNKNOWN_STATUS, referenceId,intentFilter, "")
        }

    }

    /**
     * Reports a failed request using the same filter and referenceId the success path would use,
     * so one receiver handles both outcomes. desc becomes the broadcast's text, and null is sent
     * as an empty string.
     */
    fun broadcastError(context: Context,errorCodeTemp: NetworkStatus,responseCodeTemp: VMSCResponseStatus, referenceId: ReferenceId, filter: String,            desc: String?) {

        var errorCode: NetworkStatus = NetworkStatus.UNKNOWN
        var responseCode: VMSCResponseStatus = VMSCResponseStatus.UNKNOWN_STATUS
        if (desc != null && desc.isBlank()) {
            errorCode = errorCodeTemp
            responseCode = responseCodeTemp
        }

        // The source name passed here matches the bcSource that parseHttpResponse stamps on
        // successful results.
        sendResponseBroadcast( context, desc ?:"", errorCode, responseCode, filter,null,"VMSCRequestManager",referenceId)

    }


    /**
     * Public pass-through to parseHttpResponse. The success listener calls it with the response
     * text, so parsing and broadcasting both run inside the listener's try block.
     */
    fun getParsedData(context: Context,result : String,referenceId: ReferenceId,filter: String){
        parseHttpResponse(context,result, referenceId, filter)
    }


    /**
     * Turns a downloaded image body back into its bytes. Volley decodes a body that names no
     * charset as ISO-8859-1, one char a byte, so encoding with the same charset gives the bytes
     * back unchanged.
     */
    fun convertToInputStream(response: String): ByteArrayInputStream {
        // Each char maps to exactly one byte. For example, U+00FF becomes the byte 0xFF, and "AB"
        // becomes the two bytes 0x41 and 0x42.
        val bytes = response.toByteArray(StandardCharsets.ISO_8859_1)
        return ByteArrayInputStream(bytes)
    }


    /**
     * Maps referenceId.id to one ParserVolley method and stamps the result with the request's id,
     * NO_ERROR and a source name. It then sends the result as a local broadcast on filter. Several
     * ids share a parser; for example, many plain status replies go through
     * parseTEOResponseStatus.
     */
    private fun parseHttpResponse(context: Context, responseBuffer: String, referenceId: ReferenceId,filter: String) {

        var vmscParsedResponse: VMSCParsedResponse? = null
        // A new parser is created for each response, so no parser state carries over between
        // responses.
        val parse = ParserVolley()


        // Matching is exact and case-sensitive, so ids such as "id.getEventsOnDate" must keep
        // their capitals. An id that is not listed falls to the empty else branch and leaves the
        // result null.
        when (referenceId.id) {
            "id.getbrands"-> {
                vmscParsedResponse = parse.parseGetBrand(context,responseBuffer)
            }

            "id.getstoreregister"-> {
                vmscParsedResponse = parse.parseRegisterStoreData(context,responseBuffer)
            }

            "id.getstates"-> {
                // States, cities and country names share one parser. Unlike most branches, it also
                // receives the referenceId along with the body.
                vmscParsedResponse = parse.parseTEOCountryNames(context,referenceId, responseBuffer)
            }

            "id.img.thumb"-> {
                vmscParsedResponse = parse.parseThumbDataAndSaveToLocal(context,referenceId,responseBuffer)
            }

            "id.img.contactimage"-> {
                vmscParsedResponse = parse.parseContactPictureDataAndSaveToLocal(context,referenceId,responseBuffer)
            }

            "id.profile.img.thumb"-> {
                vmscParsedResponse = parse.parseProfileThumbDataAndSaveToLocal(context,referenceId,responseBuffer)
            }

            "id.getcities" -> {
                vmscParsedResponse = parse.parseTEOCountryNames(context,referenceId, responseBuffer)
            }

            "id.mobileinvalidaccount" -> {
                vmscParsedResponse = parse.parseTEOmobileIsValidUserAccount(context, responseBuffer)
            }

            "id.teoregister" -> {
                vmscParsedResponse = parse.parseTEORegistrationRequest(context, responseBuffer)
            }

            "id.teoresendcode" -> {
                vmscParsedResponse = parse.parseTEORegistrationRequest(context, responseBuffer)
            }

            "id.teoactivateuser" -> {
                vmscParsedResponse = parse.parseTEOActivationData(context, responseBuffer)
            }

            "id.generateuniquekey" -> {
                vmscParsedResponse = parse.parseTEOActivationData(context, responseBuffer)
            }

            "id.getuserauth" -> {
                vmscParsedResponse = parse.parseTEOUserAuthRequest(context, responseBuffer)
            }

            "id.passwordverification" -> {
                vmscParsedResponse = parse.parseTEOPasswordVerificationData(context, responseBuffer)
            }

            "id.updateappversion" -> {
                vmscParsedResponse = parse.parseTEOAppValidVerificationData(context, responseBuffer)
            }

            "id.updateprofile" -> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.getprofile" -> {
                vmscParsedResponse = parse.parseTEOProfileData(context, responseBuffer)
            }
            "id.getprofilehashtags" -> {
                vmscParsedResponse = parse.parseProfileHashTags(context, responseBuffer)
            }

            "id.updategcmtoken" -> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }
            "id.isuserblocked" -> {
                vmscParsedResponse = parse.parseTEOIsUserBlocked(context, responseBuffer)
            }
            "id.settermsacceptance" -> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }
            "id.getaboutusinfo" -> {
                vmscParsedResponse = parse.parseGetContactUsInfoRequest(context, responseBuffer)
            }
            "id.getaboutustextdata" -> {
                vmscParsedResponse = parse.parseTEOPrivacyPolicy(context, responseBuffer)
            }
            "id.getprivacypolicy" -> {
                vmscParsedResponse = parse.parseTEOPrivacyPolicy(context, responseBuffer)
            }

            "id.getupdatedterms" -> {
                vmscParsedResponse = parse.parseTEOPrivacyPolicy(context, responseBuffer)
            }
            "id.gettos" -> {
                vmscParsedResponse = parse.parseTEOPrivacyPolicy(context, responseBuffer)
            }
            "id.vehreg_tos" -> {
                vmscParsedResponse = parse.parseTEOPrivacyPolicy(context, responseBuffer)
            }
            "id.gcmtokenverify" -> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.getbeaconinfo" -> {
                vmscParsedResponse = parse.parseGetBeaconsData(context, responseBuffer)
            }

            "id.getmusictracks"-> {
                vmscParsedResponse = parse.parseTrackData(context, responseBuffer)
            }

            "id.getmusicspeaches"-> {
                vmscParsedResponse = parse.parseSpeechData(context, responseBuffer)
            }
            "id.getmusicvideosspeaker"-> {
                vmscParsedResponse = parse.parseVideoTrackDataSpeakers(context, responseBuffer)
            }

            "id.getmusicvideos"-> {
                vmscParsedResponse = parse.parseVideoTrackData(context, responseBuffer)
            }

            "id.getmusicaudios"-> {
                vmscParsedResponse = parse.parseAudioTrackData(context, responseBuffer)
            }

            "id.deletemusicvideos"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.resetbadgecount"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.getmusicspeakers"-> {
                vmscParsedResponse = parse.parseSpeakersData(context, responseBuffer)
            }

            "id.searchmusicspeakers"-> {
                vmscParsedResponse = parse.parseSpeakersData(context, responseBuffer)
            }

            "id.searchmusiccategories"-> {
                vmscParsedResponse = parse.parseTEOCategoriesData(context, responseBuffer)
            }

            "id.likecampaign"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.getfollowunfollowcenter"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.getfollowunfollowmultiplestore"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.getfollowunfollowstatus"-> {
                vmscParsedResponse = parse.parseInboxSettingsData(context, responseBuffer)
            }

            "id.updatelccustomcard"-> {
                vmscParsedResponse = parse.parseTEOAddCustomCard(context, responseBuffer)
            }

            "id.addlccustomcard"-> {
                vmscParsedResponse = parse.parseTEOAddCustomCard(context, responseBuffer)
            }
            "id.getoptoutlink" -> {
                vmscParsedResponse = parse.parseOptOutLink(context, responseBuffer)
            }

            "id.getfollowedstores" -> {
                vmscParsedResponse = parse.parseTEOStores(context, referenceId,responseBuffer)
            }

            "id.getallstores" -> {
                vmscParsedResponse = parse.parseTEOStores(context, referenceId,responseBuffer)
            }

            "id.getcountrynames" -> {
                vmscParsedResponse = parse.parseTEOCountryNames(context, referenceId,responseBuffer)
            }

            "id.gethomepage" -> {
                vmscParsedResponse = parse.parseHomeData(context, responseBuffer)
            }
            "id.deleteprofilepic"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.versionCheck"->{
                // Like the events and invites branches below, this branch passes no context to its
                // parser.
                vmscParsedResponse = parse.parseGetTOCurrentAppVersion(responseBuffer)
            }
            "id.getemployeelist"-> {
                vmscParsedResponse = parse.parseEmployeeListData(context, responseBuffer)
            }

            "id.getemployeedata"-> {
                vmscParsedResponse = parse.parseEmployeeListData(context, responseBuffer)
            }

            "id.getmusiccategories"-> {
                vmscParsedResponse = parse.parseTEOCategoriesData(context, responseBuffer)
            }

            "id.setfollowunfollowid"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }


            "id.getstoreprofile"-> {
                vmscParsedResponse = parse.parseProfileStoreData(context, responseBuffer)
            }

            "id.getfollowunfollowstore"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.teogetstampcards"-> {
                vmscParsedResponse = parse.parseTEOStampsData(context, responseBuffer)
            }

            "id.loyaltycardsdelete"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.teogetloyaltycards"-> {
                vmscParsedResponse = parse.parseTEOMyCardsData(context, responseBuffer)
            }


            "id.teogetcampaigns"-> {
                vmscParsedResponse = parse.parseTEOCampaignsData(context, responseBuffer)
            }

            "id.teogetcountrieslist"-> {
                vmscParsedResponse = parse.parseTEOCountriesList(context, responseBuffer)
            }


            "id.teofollowcategories"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.teocategories"-> {
                vmscParsedResponse = parse.parseTEOCategoriesData(context, responseBuffer)
            }

              "id.teogethistory"-> {
                vmscParsedResponse = parse.parseGetHistoryData(context, responseBuffer)
            }

              "id.teogetmonthdetails"-> {
                vmscParsedResponse = parse.parseGetHistoryData(context, responseBuffer)
            }

            "id.getads"-> {
                vmscParsedResponse = parse.parseGetAdsData(context, responseBuffer)
            }

            "id.getplotprojectids"-> {
                vmscParsedResponse = parse.parseGetPlotProjectCampaigns(context, responseBuffer)
            }

            "id.getmembershipcard"-> {
                vmscParsedResponse = parse.parseGetMemberShipDataRequest(context, responseBuffer)
            }

            "id.getstore"-> {
                vmscParsedResponse = parse.parseTEOStores(context,referenceId, responseBuffer)
            }

            "id.getallsubstores"-> {
                vmscParsedResponse = parse.parseTEOStores(context, referenceId,responseBuffer)
            }

            "id.getbadgecount"-> {
                vmscParsedResponse = parse.parseTEOGetBadgeCount(context, responseBuffer)
            }

              "id.addmember"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }


            "id.teogetloyaltymorecards"-> {
                vmscParsedResponse = parse.parseTEOCardListData(context, responseBuffer)
            }

            "id.sendservicerequest"-> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.getdepartmentlist"-> {
                vmscParsedResponse = parse.parseDepartmentList(context, responseBuffer)
            }

              "id.getallcentres"-> {
                vmscParsedResponse = parse.parseGetCenterData(context, responseBuffer)
            }

              "id.getstoredata"-> {
                vmscParsedResponse = parse.parseGetStore(context, responseBuffer)
            }

            "id.getvehicletype"-> {
                vmscParsedResponse = parse.parseGetVehicleType(context, responseBuffer)
            }

            "id.getvehiclebybrandid" -> {
                vmscParsedResponse = parse.parseBrandVehicleData(context, responseBuffer)
            }

             "id.getrepairorderlist" -> {
                vmscParsedResponse = parse.parseGetRepairOrderRequest(context, responseBuffer)
            }

             "id.getrepairorderbyid" -> {
                vmscParsedResponse = parse.parseGetRepairOrderRequest(context, responseBuffer)
            }

            "id.getservicesdata" -> {
                vmscParsedResponse = parse.parseGetServices(context, responseBuffer)
            }

             "id.maintenanceview" -> {
                vmscParsedResponse = parse.parseSubmitRepairOrderRequest(context, responseBuffer)
            }

             "id.vehicleregistration" -> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.fetchgymdata" -> {
                vmscParsedResponse = parse.parseGetGymInfo(context, responseBuffer)
            }

             "id.getgiftcards" -> {
                vmscParsedResponse = parse.parseGetGiftCardDataRequest(context, responseBuffer)
            }

            "id.resetstamps" -> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.getbeaconnearinfo" -> {
                vmscParsedResponse = parse.parseGetBeaconsData(context, responseBuffer)
            }

            "id.getcallafterads" -> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.sendbeaconinfo" -> {
                vmscParsedResponse = parse.parseGetBeaconSendInfo(context, responseBuffer)
            }

            "id.getemployeeactionlist" -> {
                vmscParsedResponse = parse.parseEmployeeListData(context, responseBuffer)
            }

             "id.sendscanstamps" -> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }

            "id.vehregalreadydone" -> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }
            "id.getEventsOnDate" -> {
                // The event parsers receive the referenceId and the body, but no context.
                vmscParsedResponse = parse.parseEventsList(referenceId,responseBuffer)
            }
            "id.getEventsDetails" -> {
                vmscParsedResponse = parse.parseEventDetails(referenceId,responseBuffer)
            }
            "id.invites" -> {
                vmscParsedResponse = parse.parseResponseStatus(responseBuffer)
            }
            "id.RegisterInvites" -> {
                vmscParsedResponse = parse.parseResponseStatus(responseBuffer)
            }
            "id.loyaltycardssignup" -> {
                vmscParsedResponse = parse.parseTEOResponseStatus(context, responseBuffer)
            }
            "id.checkpaidstatus" -> {
                vmscParsedResponse = parse.parseCheckPaidStatusData(context, responseBuffer)
            }
            else -> {
            }
        }

        // Only a non-null result is stamped. When the parser returns null or the id is not listed,
        // the broadcast below still goes out, with a null resultMetaData.
        if (vmscParsedResponse != null) {
            vmscParsedResponse.reqId = referenceId
            // NO_ERROR is written over whatever the parser put in errorCode. It describes the
            // transport, which succeeded to reach this point.
            vmscParsedResponse.errorCode = NetworkStatus.NO_ERROR
            vmscParsedResponse.bcSource = "VMSCRequestManager"
        }

        // The intent's action is the caller's filter string, so only receivers registered for that
        // action get the result.
        var intent = Intent(filter)

        var bundle = Bundle()
        // Receivers read the parsed result from the "resultMetaData" extra, and putParcelable
        // requires VMSCParsedResponse to be Parcelable.
        bundle.putParcelable("resultMetaData", vmscParsedResponse)
        intent.putExtras(bundle)
        // Success is reported through sendLocalBroadcast with a prepared intent, while failures go
        // through sendResponseBroadcast in broadcastError.
        sendLocalBroadcast(context, intent)

    }

}
