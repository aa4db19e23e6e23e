/*
 * Helpers for local broadcasts, Picasso image loading and building and sending server requests.
 * serverApiCall is the main path: it makes sure the shared auth token in VMSConstants is loaded,
 * then picks per endpoint either a GET path-segment string from joinToURL or a POST XML string
 * from joinToURLPost. It puts that into a VMSCRequest and hands it to ResponseHandler; with no
 * connection it broadcasts an error instead. The join functions read the token through default
 * arguments, so the token must be loaded before they run. sendResponseBroadcast wraps a result in
 * a VMSCParsedResponse and sends it locally to receivers registered on the same action through
 * registerLocalBroadcast.
 */
package selnevik.vms.util

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Parcelable
import android.util.Base64
import android.widget.ImageView

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.squareup.picasso.Picasso

import selnevik.vms.constants.VMSConstants
import selnevik.vms.network.ResponseHandler
import selnevik.vms.structs.HttpRequestAttributes
import selnevik.vms.structs.NetworkStatus
import selnevik.vms.structs.ReferenceId
import selnevik.vms.structs.ServiceRequestDataModel
import selnevik.vms.structs.TOProfile
import selnevik.vms.structs.VMSCParsedResponse
import selnevik.vms.structs.VMSCRequest
import selnevik.vms.structs.VMSCResponseStatus
import selnevik.vms.structs.getRequestType

import java.io.ByteArrayOutputStream

import targeteveryone.teo.R

//region Broadcasts Related Functions
fun unregisterLocalBroadcast(context: Context?, receiver: BroadcastReceiver?) {
	// Any null argument makes this return silently, so a caller cannot tell whether the receiver
	// was removed.
	if(null != context && null != receiver) {
		LocalBroadcastManager.getInstance(context)
			.unregisterReceiver(receiver)
	}
}

/**
 * Receivers registered here are held by the process-wide LocalBroadcastManager, so they only get
 * intents sent through sendLocalBroadcast, not system broadcasts.
 */
fun registerLocalBroadcast(context: Context?, receiver: BroadcastReceiver?,
						  filter: IntentFilter?) {
	if(null != context && null != receiver && null != filter) {
		LocalBroadcastManager.getInstance(context)
			.registerReceiver(receiver, filter)
	}
}

/**
 * A null context or intent drops the broadcast without any signal to the caller.
 */
fun sendLocalBroadcast(context: Context?, intent: Intent?) {
	if(null != context && null != intent) {
		LocalBroadcastManager.getInstance(context)
			.sendBroadcast(intent)
	}
}

// The same three, called on a Context (activities call them on themselves)
@JvmName("unregisterLocalBroadcastOn")
fun Context.unregisterLocalBroadcast(receiver: BroadcastReceiver?) = unregisterLocalBroadcast(this, receiver)

/**
 * Each extension compiles to a static method with the same JVM signature as its top-level
 * overload, so a distinct JvmName is required for both to exist.
 */
@JvmName("registerLocalBroadcastOn")
fun Context.registerLocalBroadcast(receiver: BroadcastReceiver?, filter: IntentFilter?) = registerLocalBroadcast(this, receiver, filter)

/**
 * Same name clash as above, resolved the same way.
 */
@JvmName("sendLocalBroadcastOn")
fun Context.sendLocalBroadcast(intent: Intent?) = sendLocalBroadcast(this, intent)
//endregion

//region Picasso Related Functions
fun loadImageViaPicasso(context: Context?, url: String?, imageView: ImageView?) {
    // The context argument is not read; Picasso.get() returns the shared instance. A blank url or
    // null view leaves the view showing whatever it had before.
    if(!url.isNullOrBlank() && null != imageView) {
        Picasso.get()
            .load(url)
            .error(R.drawable.logo)
            .placeholder(R.drawable.loading)
            .into(imageView)
    }
}

/**
 * Unlike the overload above, a blank url here still sets an image, so a reused view never keeps a
 * stale picture.
 */
fun loadImageViaPicasso(context: Context?, url: String?, imageView: ImageView?,
                        defaultIcon: Int) {
	if(null != imageView) {
		if (!url.isNullOrBlank()) {
			Picasso.get()
				.load(url)
				.error(defaultIcon)
				.placeholder(defaultIcon)
				.into(imageView)
		} else {
			// Set directly because Picasso is never asked to load anything for a blank url.
			imageView.setImageResource(defaultIcon)
		}
	}
}
//endregion

//region BroadcastVMSCFunctions

/*
* Sends broadcast of passed data
*/
internal fun sendResponseBroadcast(context: Context, responseDesc: String? = "", errorCode: NetworkStatus, responseCode: VMSCResponseStatus,
                                   filter: String, pData: Parcelable?, bcSource: String, refId: ReferenceId?) {
    //BroadCast Opening
    val intent = Intent(filter)
    // Everything goes into one parcelable extra, so receivers only need to read a single key.
    val bundle = Bundle()

    // reqId carries the caller's ReferenceId back so a receiver listening on a shared filter can
    // tell which request this result answers.
    val sResponse = VMSCParsedResponse()
    sResponse.responseDesc = responseDesc
    sResponse.errorCode = errorCode
    sResponse.responseCode = responseCode
    sResponse.reqId = refId
    sResponse.data = pData
    sResponse.bcSource = bcSource
    // Receivers must read this exact key; renaming it on either side breaks every listener.
    bundle.putParcelable("resultMetaData", sResponse)
    intent.putExtras(bundle)
    sendLocalBroadcast(context, intent)
}

/**
 * The url must be one of the literal endpoint names below; any other value is still sent, as a GET
 * with an empty parameter string.
 */
internal fun serverApiCall(context: Context, referenceId: ReferenceId,
						  url: String, intentFilter: String, extraInfo: String = "", pData: Parcelable? = null
) {
    //To ensure if regular user is logged in then fetch from server
    if (AppBasedFunctions.isFetchUserAuthFromServer()) {
        //First check here if teo user authentication key is null or not and if so then fetch from shared pref once else get it from centra object
        if (VMSConstants.TEO_USER_AUTHENTICATION_TOKEN.isNullOrBlank()) {
            // Cached into the global once so later calls skip the preference read, and done before
            // any joinToURL call because those default to this value.
            VMSConstants.TEO_USER_AUTHENTICATION_TOKEN =  PreferenceUtility.getPrefsForTOApp(context, "UserAuthTokenKey")
        }
    }

    // Checked before building anything, so offline calls never touch the request objects.
    if (CommonFunctions.isInternetConnectionAvaliable(context, false)) {

        val vmscRequest = VMSCRequest()
        // Used as the ContactId parameter by most branches, in either the path or the XML body.
        val contactId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid")

        //region Check if the method is POST or GET with the given mapping endpoint and prepare data accordingly
        var requestMethod = "GET"
        // Remains empty for endpoints with no matching branch and for POST branches whose pData is
        // null.
        var addDataToUrl = ""

        // Branches that call joinToURL stay GET; only the two joinToURLPost branches switch to
        // POST, and only when pData is present.
        when (url) {
            "/GetHomePageDetails" -> {
                addDataToUrl = joinToURL(context, contactID = contactId)
            }

            "/GetServices" -> {
                addDataToUrl = joinToURL(context, contactID = contactId)
            }

            "/GetIdentityFollowUnfollowStatus" -> {
                addDataToUrl = joinToURL(context, contactID = contactId)
            }

            "/FollowUnfollowIdentity" -> {
                // The three values come from named arguments stored in the ReferenceId, giving for
                // example ".../ContactId=C/IdentityId=7/ModuleId=2/Action=1".
                addDataToUrl = joinToURL(context, contactID = contactId,
                    pairs =
                    listOf(
                        Pair(
                            "IdentityId",
                            ReferenceIdUtil.getIdFromRef(referenceId, "identityidarg")
                        ),
                        Pair(
                            "ModuleId",
                            ReferenceIdUtil.getIdFromRef(referenceId, "whichinfoarg")
                        ),
                        Pair(
                            "Action",
                            ReferenceIdUtil.getIdFromRef(referenceId, "statusarg")
                        )
                    ))
            }

            "/SendServiceRequest" -> {
                //Form the url
                if(null != pData) {
                    // pData must really be a ServiceRequestDataModel here, or the cast throws
                    // ClassCastException.
                    val sData = pData as ServiceRequestDataModel
                    // referenceId.id selects the wrapper tags in joinToURLPost; only
                    // "id.sendservicerequest" adds the ServiceRequest elements.
                    addDataToUrl = joinToURLPost(context, mMappingId = referenceId.id,
						pairs =
						listOf(
							Pair(
								"ContactId",
								contactId
							),
							Pair(
								"Initials",
								sData.initials ?: ""
							),
							Pair(
								"Insertion",
								sData.insertion ?: ""
							),
							Pair(
								"LastName",
								sData.lastname ?: ""
							),
							Pair(
								"RequestType",
								getRequestType(sData.serviceType)
							),
							Pair(
								"Company",
								sData.company ?: ""
							),
							Pair(
								"SMEmail",
								sData.smemail ?: ""
							),
							Pair(
								"LicencePlate",
								sData.licensePlate ?: ""
							),
							Pair(
								"ServiceDescription",
								sData.serviceReason ?: ""
							)
						))

                    //Add the headers
                    val headersMap = java.util.HashMap<String, String>()
                    // The XML travels in a request header rather than the URL, because the GET
                    // append below is skipped for POST.
                    headersMap["ServiceXmlFile"] = addDataToUrl
                    vmscRequest.httpHeaders = headersMap

                    //Attach the bitmaps and their keypair values
                    vmscRequest.bitmaps["1"] = sData.servicePic1

                    //Specify the request method
                    requestMethod = "POST"
                }
            }

            "/AboutUs" -> {
                // No contact id is passed, so the path holds only the auth parts and LangId.
                addDataToUrl = joinToURL(context, pairs = listOf(Pair("LangId", PreferenceUtility.getAppLocalLanguage(context))))
            }

            "/GetGeoFenceCampaignsByContactId" -> {
                addDataToUrl = joinToURL(context, contactID = contactId)
            }

            "/StoreSearch" -> {
                // Every filter except ContactId is sent as the literal text "null".
                addDataToUrl = joinToURL(context, pairs =
                    listOf(
						Pair("Latitude", "null"),
						Pair("Longitude", "null"),
						Pair("Country", "null"),
						Pair("State", "null"),
						Pair("City", "null"),
						Pair("CategoryId", "null"),
						Pair("ContactId", contactId),
						Pair("DisInKMS", "null")
					))
            }

            "/UpdateBluekensProfile" -> {
                //Form the url
                if(null != pData) {
                    // pData must be a TOProfile here, or the cast throws ClassCastException.
                    val sData = pData as TOProfile
                    // Needs referenceId.id to be "id.updateprofile" for the Contact wrapper tags
                    // to be written.
                    addDataToUrl = joinToURLPost(context, mMappingId = referenceId.id,
						pairs =
						listOf(
							Pair(
								"ContactId",
								contactId
							),
							Pair(
								"Initials",
								sData.firstname ?: ""
							),
							Pair(
								"Insertion",
								sData.driverFirstname ?: ""
							),
							Pair(
								"LastName",
								sData.lastname ?: ""
							),
							Pair(
								"Gender",
								sData.gender
							),
							Pair(
								"DOB",
								sData.dob ?: ""
							),
							Pair(
								"Company",
								sData.company ?: ""
							),
							Pair(
								"MobileCountryCode",
								sData.countrycode ?: ""
							),
							Pair(
								"MobileNumber",
								sData.mobilenumber ?: ""
							),
							Pair(
								"Email",
								sData.email ?: ""
							),
							Pair(
								"Address",
								sData.address ?: ""
							),
							Pair(
								"City",
								sData.state ?: ""
							),
							Pair(
								"State",
								sData.state ?: ""
							),
							Pair(
								"Zip",
								sData.zip ?: ""
							),
							Pair(
								"Country",
								sData.country ?: ""
							),
							Pair(
								"SkypeId",
								sData.skypeid ?: ""
							),
							Pair(
								"Interest",
								sData.interests ?: ""
							),
							Pair(
								"StoreId",
								sData.storeProfileID
							),
							Pair(
								"BrandId",
								sData.brandID
							)
						))

                    //Add the headers
                    val headersMap = java.util.HashMap<String, String>()
                    // Same header approach as the service request, under a different header name.
                    headersMap["ContactXmlFile"] = addDataToUrl
                    vmscRequest.httpHeaders = headersMap

                    //Specify the request method
                    requestMethod = "POST"
                }
            }

            "/GetBrands" -> {
                addDataToUrl = joinToURL(context, contactID = contactId)
            }

            "/GetVehicleTypesByBrandId" -> {
                // The brand id is read from the "identityidarg" slot of the ReferenceId.
                addDataToUrl = joinToURL(context, contactID = contactId,
                    pairs =
                    listOf(
                        Pair(
                            "BrandId",
                            ReferenceIdUtil.getIdFromRef(referenceId, "identityidarg")
                        ))
                )
            }
        }
        //endregion

        //Form the overall API call and execute it
        vmscRequest.url = VMSConstants.teo_serverAddress + url
        // ResponseHandler receives the filter and reference id so its result broadcast reaches the
        // caller's receiver.
        vmscRequest.intentFilter = intentFilter
        vmscRequest.reqId = referenceId

        val httpRequestAttributes = HttpRequestAttributes()
        // Set from the local variable, which a POST branch may have changed from its "GET"
        // default.
        httpRequestAttributes.requestMethod = requestMethod
        vmscRequest.httpAttrib = httpRequestAttributes

        //Append the 'addDataToUrl' to url if 'GET' request
        if (vmscRequest.httpAttrib.requestMethod == "GET") {
            // GET requests carry every parameter as path segments after a slash. For example,
            // "/GetServices" becomes server +
            // "/GetServices/ServiceAuthToken=A/JkmHg=0/RqvcgdoSd=I". A url with no matching branch
            // still gets a trailing "/" because addDataToUrl stays "".
            vmscRequest.url += "/$addDataToUrl"
        }

        // The reqId and intentFilter are passed again separately even though the request already
        // holds them.
        ResponseHandler.getServerData(context, vmscRequest, vmscRequest.reqId, vmscRequest.intentFilter)
    } else {
		// Callers learn about the missing connection only through the broadcast on their filter,
		// not through a return value.
		ResponseHandler.broadcastError(context, NetworkStatus.NO_INTERNET_CONNECTION,
			VMSCResponseStatus.UNKNOWN_STATUS, referenceId, intentFilter, ""
		)
    }
}
//endregion

internal fun bitmapToString(bitmap: Bitmap?): String {
    // A null bitmap yields an empty string rather than throwing.
    if(null != bitmap) {
        val byteArrayBitmapStream = ByteArrayOutputStream()
        // PNG is lossless, so Android ignores the quality value 100 for this format.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayBitmapStream)
        val b = byteArrayBitmapStream.toByteArray()
        // Base64.DEFAULT inserts line breaks into long output, so the string can span several
        // lines.
        return Base64.encodeToString(b, Base64.DEFAULT)
    } else {
        return ""
    }
}

/**
 * The defaults are evaluated at each call, so the current global token and ids are used. Example:
 * account "A", token "T", app id 3, contact "C" and a pair ("LangId","en") give
 * "ServiceAuthToken=A/UserAuthToken=T/AppId=3/ContactId=C/LangId=en".
 */
internal fun joinToURL(context: Context?, accountID: String = VMSConstants.ACCOUNT_ID, userAuthToken: String = VMSConstants.TEO_USER_AUTHENTICATION_TOKEN,
                   appId: Int = VMSConstants.TEO_APPLICATION_ID, contactID: String = "",
                   pairs: List<Pair<String, String>> = listOf()): String {
    val strBuilder = StringBuilder()

    //Account-id is always there
    strBuilder.append("ServiceAuthToken=")
    // Appended even when blank, so the result always starts with this segment.
    strBuilder.append("$accountID")

    //Always add the queries if not blank
    if (userAuthToken.isNotBlank()) {
        strBuilder.append("/")
        strBuilder.append("UserAuthToken=")
        strBuilder.append("$userAuthToken")
    }

    // An app id of 0 means the AppId segment is omitted.
    if (appId != 0) {
        strBuilder.append("/")
        strBuilder.append("AppId=")
        strBuilder.append("$appId")
    }

    if (contactID.isNotBlank()) {
        strBuilder.append("/")
        strBuilder.append("ContactId=")
        strBuilder.append("$contactID")
    }

    //Always add the remaining pairs
    pairs.forEach {
        strBuilder.append("/")
        strBuilder.append("${it.first}=")
        strBuilder.append("${it.second}")
    }

    return strBuilder.toString()
}

/**
 * Builds the XML string sent in a header by serverApiCall. Example: account "A", token "T", app id
 * 0, mapping "id.updateprofile" and the single pair ("City","X") give
 * "<Result><ServiceAuthToken>A</ServiceAuthToken><UserAuthToken>T</UserAuthToken><ContactsXml><Contact><City><![CDATA[X]]></City></Contact></ContactsXml></Result>".
 */
internal fun joinToURLPost(context: Context?, accountID: String = VMSConstants.ACCOUNT_ID, userAuthToken: String = VMSConstants.TEO_USER_AUTHENTICATION_TOKEN,
					appId: Int = VMSConstants.TEO_APPLICATION_ID, contactID: String = "", mMappingId: String,
					pairs: List<Pair<String, Any?>> = listOf()): String {
    val strBuilder = StringBuilder()

    strBuilder.append("<Result>")

    //Account-id is always there
    strBuilder.append("<ServiceAuthToken>")
    strBuilder.append("$accountID")
    strBuilder.append("</ServiceAuthToken>")

    //Always add the queries if not blank
    if (userAuthToken.isNotBlank()) {
        strBuilder.append("<UserAuthToken>")
        strBuilder.append("$userAuthToken")
        strBuilder.append("</UserAuthToken>")
    }

    if (appId != 0) {
        strBuilder.append("<AppId>")
        strBuilder.append("$appId")
        strBuilder.append("</AppId>")
    }

    if (contactID.isNotBlank()) {
        strBuilder.append("<ContactId>")
        strBuilder.append("$contactID")
        strBuilder.append("</ContactId>")
    }

    // Any other mapping id gets no wrapper, and the pairs sit directly under Result.
    when (mMappingId) {
        "id.sendservicerequest" -> {
            strBuilder.append("<ServiceRequestXml>")
            strBuilder.append("<ServiceRequest>")
        }


        "id.updateprofile" -> {
            strBuilder.append("<ContactsXml>")
            strBuilder.append("<Contact>")
        }
    }

    //Always add the remaining pairs
    pairs.forEach {
        // These four keys are written without CDATA, and their values must be non-null Strings, or
        // the cast throws.
        val neglectedParams = listOf("ContactId", "DOB", "MobileCountryCode", "MobileNumber")
        if (neglectedParams.contains(it.first)) {
            strBuilder.append("<${it.first}>")
            strBuilder.append(it.second as String)
            strBuilder.append("</${it.first}>")
        } else {
            // String values are wrapped in CDATA so characters such as "<" and "&" need no
            // escaping. Other values, such as numbers, use their toString() text, and a null
            // non-String value is written as "null".
            if (it.second is String) {
                strBuilder.append("<${it.first}><![CDATA[")
                strBuilder.append("${it.second}")
                strBuilder.append("]]></${it.first}>")
            } else {
                strBuilder.append("<${it.first}>")
                strBuilder.append("${it.second}")
                strBuilder.append("</${it.first}>")
            }
        }
    }

    // Closing tags mirror the opening when block, so both must list the same mapping ids.
    when (mMappingId) {
        "id.sendservicerequest" -> {
            strBuilder.append("</ServiceRequest>")
            strBuilder.append("</ServiceRequestXml>")
        }


        "id.updateprofile" -> {
            strBuilder.append("</Contact>")
            strBuilder.append("</ContactsXml>")
        }
    }

    strBuilder.append("</Result>")

    return strBuilder.toString()
}

//region JoinToString
internal fun joinToString(delimiter: String = ",", vararg strings: String): String {
    // Keep only non-blank strings
    return strings.filter { it.isNotBlank() }.joinToString(separator = delimiter)
}
//endregion

//region Check Functions
internal fun <T> isNullOrEmpty(list: List<T>? = null): Boolean = !(list?.isNotEmpty() ?: false)

/**
 * True only when the value has at least one non-whitespace character.
 */
internal fun isNotNullOrBlank(value: String?): Boolean = !(null == value || value.isBlank())

/**
 * Returns true at the first non-blank argument; no arguments, or only blank ones such as ("", "
 * "), give false.
 */
internal fun ifAnyNotNullOrBlank(vararg value: String): Boolean {
    value.forEach {
        if(!it.isBlank()) return true
    }
    return false
}
//endregion
