/*
 * Shows an About Us screen made of either a web page or HTML text with an image, plus two rows of
 * tappable brand and service items. Data comes from sample data when isAssumingData() is true, or
 * from serverApiCall requests whose results come back as local broadcasts handled by
 * ResultReceiver, which feeds setListData. The receiver is registered in onCreateView and
 * unregistered in onDestroy, so responses are only handled between those calls. isAboutUsText
 * picks text mode over web-page mode and is read when views are set up, requests are sent and
 * actions are registered. The WhichInfo helpers map BRANDS and SERVICES to their list, empty
 * layout and container, and STORES to nothing.
 */
package selnevik.vms.ui.teo

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import selnevik.vms.analytics.GAAnalytics
import selnevik.vms.constants.VMSConstants
import selnevik.vms.core.ApplicationStartPoint
import selnevik.vms.log.LogUploader
import selnevik.vms.structs.NetworkStatus
import selnevik.vms.structs.ReferenceId
import selnevik.vms.structs.StringClass
import selnevik.vms.structs.VMSCParsedResponse
import selnevik.vms.structs.VMSCResponseStatus
import selnevik.vms.structs.VehicleTypeData
import selnevik.vms.structs.VehicleTypeDataList
import selnevik.vms.util.AppBasedFunctions
import selnevik.vms.util.PreferenceUtility
import selnevik.vms.util.ReferenceIdUtil
import selnevik.vms.util.UIUtil
import selnevik.vms.util.Util
import selnevik.vms.util.WhichInfo
import selnevik.vms.util.getSampleData
import selnevik.vms.util.getWhichInfoFromModule
import selnevik.vms.util.isAssumingData
import selnevik.vms.util.isNullOrEmpty
import selnevik.vms.util.loadImageViaPicasso
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.serverApiCall
import selnevik.vms.util.unregisterLocalBroadcast

import kotlinx.android.synthetic.main.about_us_page_view.*

import targeteveryone.teo.R

class AboutUsFragment : BaseFragment() {
    private val TAG: String = AboutUsFragment::class.java.simpleName
    /**
     * Non-null only between registerDataReceiver and onDestroy; the null check in
     * registerDataReceiver keeps the receiver from being registered twice.
     */
    private var mReceiver: ResultReceiver? = null
    internal var screenView: View? = null
    /**
     * Backing lists for the two rows; setListData replaces their contents and
     * updateFollowUnfollowStatus edits items in place.
     */
    private val brandsList = VehicleTypeDataList()
    private val servicesList = VehicleTypeDataList()
    /**
     * False selects web-page mode; true selects the server-provided text and image instead.
     */
    private var isAboutUsText = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        screenView = inflater.inflate(R.layout.about_us_page_view, null)
        GAAnalytics.addPageViewToGA(context, "About US")
        // Registering before onViewCreated sends any request means the receiver already exists
        // when a response broadcast arrives.
        registerDataReceiver()
        return screenView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are set up first because fetchData can fill the lists synchronously in sample
        // mode.
        initializeView()
        fetchData()
    }

    private fun fetchData() {
        // Sample mode fills both lists at once with no progress dialog and no broadcast round
        // trip.
        if (isAssumingData()) {
            setListData(WhichInfo.BRANDS, getSampleData(WhichInfo.BRANDS))
            setListData(WhichInfo.SERVICES, getSampleData(WhichInfo.SERVICES))
            return
        }
        callServerApi()
    }

    /**
     * Swipe refresh passes false because the refresh spinner already shows progress; the dialog is
     * cancelled by the receiver when a non-null response arrives.
     */
    private fun callServerApi(showDialog: Boolean = true) {
        if (showDialog) {
            UIUtil.showProgressDialog(context, "", "", true, null)
        }

        // The text request is sent only in text mode, matching the filter.getaboutustextdata
        // action that registerDataReceiver adds only in that mode.
        if (isAboutUsText) serverApiCall(
            context ?: ApplicationStartPoint.getAppContext(),
            ReferenceId("id.getaboutustextdata", null), "/AboutUs", "filter.getaboutustextdata"
        )
        // Brand and service requests are sent separately, so their responses can arrive in either
        // order and each fills only its own list.
        callServerApi(WhichInfo.BRANDS)
        callServerApi(WhichInfo.SERVICES)
    }

    private fun initializeView() {
        AppBasedFunctions.isToApplyCustomFont()
        setClickListeners()
        if (!isAboutUsText) {
            setWebView()
        }
        // The text inside each empty layout doubles as a retry button, wired in setClickListeners.
        lytEmptyBrand.findViewById<TextView>(R.id.empty_textbox).text =
            getString(R.string.brands_not_available)
        lytEmptyServices.findViewById<TextView>(R.id.empty_textbox).text =
            getString(R.string.services_not_available)
        lytSwipeRefresh.setColorSchemeResources(R.color.app_color)
    }

    /**
     * In web mode the two parameters are ignored; in text mode they carry the HTML text and the
     * image URL from the server.
     */
    private fun setWebView(textData: String? = "", imageUrl: String? = "") {
        if (!isAboutUsText) {
            txtAboutUSData.visibility = View.GONE
            line_view4.visibility = View.GONE
            view4.visibility = View.GONE
            lytAboutUsTextData.visibility = View.GONE
            // The URL is the HTML server base plus the About Us page with token and language; the
            // language is the part of the stored locale before the first underscore, so "en_US"
            // gives "en", and the GoCore app adds an extra AppId parameter.
            val strUrl = VMSConstants.getServerIPForHTML() + if (!AppBasedFunctions.isGoCoreApp()) {
                "AboutUs.aspx?UserAuthToken=" + VMSConstants.TEO_USER_AUTHENTICATION_TOKEN + "&LanguageId=" + PreferenceUtility.getAppLocalLanguage(
                    context
                ).split("_")[0]
            } else {
                "AboutUs.aspx?UserAuthToken=" + VMSConstants.TEO_USER_AUTHENTICATION_TOKEN + "&LanguageId=" + PreferenceUtility.getAppLocalLanguage(
                    context
                ).split("_")[0] + "&AppId=18"
            }
            // Sample mode loads a fixed public page rather than the server page.
            webviewAboutUs.loadUrl(if (isAssumingData()) "https://www.google.com" else strUrl)
            webviewAboutUs.webViewClient = object : WebViewClient() {
                // Loading the link in the same WebView and returning true keeps navigation inside
                // this screen; a failure is only logged.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    try {
                        LogUploader.addLog(TAG, "AboutUs Loading Url 1 : $url")
                        view.loadUrl(url)
                    } catch (e: Exception) {
                        LogUploader.addLog(TAG, "AboutUs Loading Exception : " + e.message)
                    }
                    return true
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    // The query string carries the user auth token, so it is left out of the log
                    LogUploader.addLog(TAG, "AboutUs Page finished : " + url.substringBefore("?"))
                }
            }
        } else {
            // Text mode hides the web page block and shows the text and image views.
            view4.visibility = View.VISIBLE
            lytAboutUsinfo.visibility = View.GONE
            line_view1.visibility = View.GONE
            // Blank text leaves whatever the view already shows.
            if (!textData.isNullOrBlank()) txtAboutUSData.text = Html.fromHtml(textData)

            loadImageViaPicasso(
                context, imageUrl,
                imgAboutUSImage
            )
            // CENTER_CROP is set only when there is an image URL; otherwise the view keeps its
            // layout scale type.
            if (!imageUrl.isNullOrBlank()) {
                imgAboutUSImage.scaleType = ImageView.ScaleType.CENTER_CROP
            }

        }
    }

    /**
     * Empty layouts are hidden along with the rows so a stale "not available" message doesn't show
     * while a refresh is pending.
     */
    private fun resetData() {
        getEmptyDataLayout(WhichInfo.BRANDS)?.visibility = View.GONE
        getDataListLayout(WhichInfo.BRANDS)?.removeAllViews()
        getDataList(WhichInfo.BRANDS).list.clear()

        getEmptyDataLayout(WhichInfo.SERVICES)?.visibility = View.GONE
        getDataListLayout(WhichInfo.SERVICES)?.removeAllViews()
        getDataList(WhichInfo.SERVICES).list.clear()
    }

    private fun setClickListeners() {
        // The cast requires the fragment to be hosted by an Activity.
        includeBackButtonLyt.setOnClickListener {
            (context as Activity).finish()
        }

        // In sample mode no broadcast will stop the spinner, so it is stopped here; otherwise the
        // receiver stops it on the brand or service response.
        lytSwipeRefresh.setOnRefreshListener {
            resetData()
            if (isAssumingData()) {
                lytSwipeRefresh.isRefreshing = false
                fetchData()
            } else {
                callServerApi(false)
            }
        }
        // Retries only the brand list and hides the message; emptyListView shows it again if the
        // new response is also empty.
        lytEmptyBrand.findViewById<TextView>(R.id.empty_textbox).setOnClickListener {
            callServerApi(WhichInfo.BRANDS)
            lytEmptyBrand.visibility = View.GONE
        }
        lytEmptyServices.findViewById<TextView>(R.id.empty_textbox).setOnClickListener {
            callServerApi(WhichInfo.SERVICES)

            lytEmptyServices.visibility = View.GONE
        }
    }

    /**
     * STORES does nothing in either mode, so no STORES request or sample data ever reaches
     * setListData from here.
     */
    private fun callServerApi(whichInfo: WhichInfo) {
        if (isAssumingData()) {
            if (whichInfo != WhichInfo.STORES) setListData(whichInfo, getSampleData(whichInfo))
            return
        }
        when (whichInfo) {
            WhichInfo.BRANDS -> {
                // The last argument is the broadcast action for the response and must match an
                // action added in registerDataReceiver.
                serverApiCall(
                    context
                        ?: ApplicationStartPoint.getAppContext(),
                    ReferenceId("id.getbrands", null), "/GetBrands", "filter.getbranddata"
                )
            }
            WhichInfo.SERVICES -> {
                serverApiCall(
                    context
                        ?: ApplicationStartPoint.getAppContext(),
                    ReferenceId("id.getservicesdata", null), "/GetServices", "filter.getservicedata"
                )
            }
            WhichInfo.STORES -> {
            }
        }
    }

    /**
     * STORES gets a new empty list on every call, so anything written to it is discarded.
     */
    private fun getDataList(whichInfo: WhichInfo): VehicleTypeDataList {
        return when (whichInfo) {
            WhichInfo.BRANDS -> brandsList
            WhichInfo.STORES -> VehicleTypeDataList()
            WhichInfo.SERVICES -> servicesList
        }
    }

    private fun getEmptyDataLayout(whichInfo: WhichInfo): View? {
        return when (whichInfo) {
            WhichInfo.BRANDS -> lytEmptyBrand
            WhichInfo.STORES -> null
            WhichInfo.SERVICES -> lytEmptyServices
        }
    }

    private fun getDataListLayout(whichInfo: WhichInfo): LinearLayout? {
        return when (whichInfo) {
            WhichInfo.BRANDS -> lytBrandList
            WhichInfo.STORES -> null
            WhichInfo.SERVICES -> lytServicesList
        }
    }

    /**
     * A null list in the response becomes an empty one; rows are rebuilt by addView before
     * emptyListView decides which of the two layouts to show.
     */
    private fun setListData(whichInfo: WhichInfo, list: VehicleTypeDataList) {
        getDataList(whichInfo).list.clear()
        getDataList(whichInfo).list.addAll(list.list ?: emptyList())
        addView(whichInfo)
        emptyListView(whichInfo)
    }

    private fun emptyListView(whichInfo: WhichInfo) {
        // For example, an empty brands list makes lytEmptyBrand visible and lytBrandList gone, and
        // one item reverses that.
        val isEmpty = isNullOrEmpty(getDataList(whichInfo).list)
        getEmptyDataLayout(whichInfo)?.visibility = if (isEmpty) View.VISIBLE else View.GONE
        getDataListLayout(whichInfo)?.visibility = if (isEmpty) View.GONE else View.VISIBLE
    }

    /**
     * Opens the detail screen with the WhichInfo name under "whichinfoarg" and the tapped item
     * under "argobject".
     */
    fun handleClick(whichInfo: WhichInfo, vehicleTypeData: VehicleTypeData?) {
        startActivity(
            BrandServiceInfoActivity.getCallingIntent(
                context,
                Pair("whichinfoarg", whichInfo.name),
                Pair("argobject", vehicleTypeData as Parcelable)
            )
        )
    }

    private fun updateFollowUnfollowStatus(followStatus: Int, whichInfo: WhichInfo, typeId: Int) {
        // Only the first item with that typeId is changed, no match changes nothing, and the rows
        // already shown are not redrawn.
        getDataList(whichInfo).list.firstOrNull { it.typeId == typeId }?.followStatus = followStatus
    }

    private fun addView(whichInfo: WhichInfo) {
        getDataListLayout(whichInfo)?.removeAllViews()
        getDataList(whichInfo).list.forEach { vehicleTypeData ->
            val view: View = LayoutInflater.from(context).inflate(R.layout.image_text_view, null)
            view.findViewById<TextView>(R.id.txtLabel).text = vehicleTypeData.typeText
            loadImageViaPicasso(
                context, vehicleTypeData.imageUrl,
                view.findViewById(R.id.imgThumbnail)
            )

            view.setOnClickListener {
                handleClick(whichInfo, vehicleTypeData)
            }
            // The tag joins the WhichInfo name and typeId, so brand 12 is tagged "BRANDS_12".
            view.tag = whichInfo.name + "_" + vehicleTypeData.typeId

            getDataListLayout(whichInfo)?.addView(view)
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with registerDataReceiver; clearing the field lets a later registration go ahead.
        unregisterLocalBroadcast(context, mReceiver)
        mReceiver = null
    }

    private fun registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = ResultReceiver()
            val iFilter = IntentFilter()
            iFilter.addAction("filter.killYourselfNow")
            iFilter.addAction("filter.getbranddata")
            iFilter.addAction("filter.getservicedata")
            iFilter.addAction("filter.setfollowunfollowid")
            if (isAboutUsText) {
                iFilter.addAction("filter.getaboutustextdata")
            }
            registerLocalBroadcast(context, mReceiver, iFilter)
        }
    }

    /**
     * Every branch reads the parsed result from the "resultMetaData" extra, and any exception
     * thrown while handling a broadcast is caught and logged rather than crashing.
     */
    inner class ResultReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            try {
                when (intent.action) {
                    "filter.killYourselfNow" -> {
                    }
                    "filter.getbranddata", "filter.getservicedata" -> {
                        val parsedResponse: VMSCParsedResponse? =
                            intent.getParcelableExtra("resultMetaData")
                        // The spinner stops even when the response is null, but the progress
                        // dialog is only cancelled for a non-null response.
                        lytSwipeRefresh.isRefreshing = false
                        if (parsedResponse != null) {
                            UIUtil.cancelProgressDialog(context)
                            // A result counts as good only when responseCode is SUCCESS and
                            // errorCode is NO_ERROR; anything else goes to the shared error dialog
                            // handler.
                            if (VMSCResponseStatus.SUCCESS == parsedResponse.responseCode && NetworkStatus.NO_ERROR == parsedResponse.errorCode) {
                                if (parsedResponse.data is VehicleTypeDataList) {
                                    // The action picks the list: filter.getservicedata fills
                                    // SERVICES and the brand action fills BRANDS.
                                    setListData(
                                        if (intent.action == "filter.getservicedata") WhichInfo.SERVICES else WhichInfo.BRANDS,
                                        parsedResponse.data as VehicleTypeDataList
                                    )
                                } else {
                                    UIUtil.showToast(context, R.string.errortextmessage, 0)
                                }
                            } else {
                                Util.handleErrorDialogsTO(context, parsedResponse)
                            }
                        }
                    }
                    "filter.setfollowunfollowid" -> {
                        val parsedResponse: VMSCParsedResponse? =
                            intent.getParcelableExtra("resultMetaData")
                        if (parsedResponse != null) {
                            if (VMSCResponseStatus.SUCCESS == parsedResponse.responseCode && NetworkStatus.NO_ERROR == parsedResponse.errorCode) {
                                // The request id carries the new status, a module number mapped to
                                // WhichInfo, and the item typeId; a value that isn't a number
                                // throws and ends in the log below.
                                updateFollowUnfollowStatus(
                                    ReferenceIdUtil.getIdFromRef(parsedResponse.reqId, "statusarg").toInt(),
                                    getWhichInfoFromModule(
                                        ReferenceIdUtil.getIdFromRef(
                                            parsedResponse.reqId,
                                            "whichinfoarg"
                                        ).toInt()
                                    ),
                                    ReferenceIdUtil.getIdFromRef(parsedResponse.reqId, "identityidarg").toInt()
                                )
                            }
                        }
                    }
                    "filter.getaboutustextdata" -> {
                        val parsedResponse: VMSCParsedResponse? =
                            intent.getParcelableExtra("resultMetaData")
                        if (parsedResponse != null) {
                            UIUtil.cancelProgressDialog(context)
                            if (VMSCResponseStatus.SUCCESS == parsedResponse.responseCode && NetworkStatus.NO_ERROR == parsedResponse.errorCode) {
                                if (parsedResponse.data is StringClass) {
                                    val item = parsedResponse.data as StringClass
                                    // text is shown as HTML and text1 is used as the image URL.
                                    setWebView(item.text, item.text1)
                                } else {
                                    UIUtil.showToast(context, R.string.errortextmessage, 0)
                                }
                            } else {
                                Util.handleErrorDialogsTO(context, parsedResponse)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Only the exception message is logged; the broadcast is otherwise dropped.
                LogUploader.addLog(TAG, e.message)
            }

        }
    }
}
