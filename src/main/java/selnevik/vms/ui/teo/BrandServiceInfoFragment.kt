/*
 * Shows the detail screen for one brand or service. It reads which kind of item it is, and the
 * item itself, from the host activity's intent. It then fills the header, image, texts and follow
 * toggle, and for a brand it lists the vehicle types that belong to it. Data comes either from
 * local sample data or from server calls whose replies arrive as local broadcasts handled by
 * ResultReceiver, which is registered in onCreateView and unregistered in onDestroy. Clicks on
 * contact, more-information, list rows and the follow toggle open the dialer, mail or browser
 * apps, or send a follow/unfollow request.
 */
package selnevik.vms.ui.teo

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import selnevik.vms.analytics.GAAnalytics
import selnevik.vms.core.ApplicationStartPoint
import selnevik.vms.customviews.AspectRatioImageView
import selnevik.vms.log.LogUploader
import selnevik.vms.structs.NetworkStatus
import selnevik.vms.structs.ReferenceId
import selnevik.vms.structs.VMSCParsedResponse
import selnevik.vms.structs.VMSCResponseStatus
import selnevik.vms.structs.VehicleTypeData
import selnevik.vms.structs.VehicleTypeDataList
import selnevik.vms.util.AppBasedFunctions
import selnevik.vms.util.NumberUtil
import selnevik.vms.util.ReferenceIdUtil
import selnevik.vms.util.UIUtil
import selnevik.vms.util.Util
import selnevik.vms.util.WhichInfo
import selnevik.vms.util.getModuleFromWhichInfo
import selnevik.vms.util.getWhichInfoFromModule
import selnevik.vms.util.isAssumingData
import selnevik.vms.util.getVehicleSampleData
import selnevik.vms.util.isNullOrEmpty
import selnevik.vms.util.loadImageViaPicasso
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.serverApiCall
import selnevik.vms.util.unregisterLocalBroadcast

import targeteveryone.teo.R

/**
 * Holds the shown item (brandServiceInfo), which kind it is (whichView) and, for brands only, the
 * vehicle types listed below it. Every view lookup goes through requireView, so these methods may
 * only run while the view exists.
 */
class BrandServiceInfoFragment:BaseFragment() {
    private val TAG: String = BrandServiceInfoFragment::class.java.simpleName
    internal var screenView: View? = null
    /**
     * Backing store for the brand's vehicle rows. It is the only list getDataList keeps, and it is
     * cleared and refilled in place rather than replaced.
     */
    private val vehicleTypesInBrand: VehicleTypeDataList = VehicleTypeDataList()
    /**
     * Replaced from the intent in getDataFromIntent. Its followStatus is later updated in place
     * after a successful follow/unfollow reply.
     */
    private var brandServiceInfo: VehicleTypeData = VehicleTypeData()
    /**
     * Starts as BRANDS but is overwritten from the intent before any view setup runs.
     */
    private var whichView:WhichInfo = WhichInfo.BRANDS

    /**
     * Null until registerDataReceiver runs, and null again after onDestroy. The null check there
     * keeps a single registration even if onCreateView runs more than once.
     */
    private var mReceiver: ResultReceiver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        screenView = inflater.inflate(R.layout.brand_service_info_view, null)

        GAAnalytics.addPageViewToGA(context,"Brand-Service Info Page")

        // Registered before onViewCreated sends the first request, so a receiver already exists
        // when a reply broadcast comes in.
        registerDataReceiver()

        return screenView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: initializeView and fetchData both branch on whichView and read
        // brandServiceInfo, and getDataFromIntent is what sets them.
        getDataFromIntent()
        initializeView()
        fetchData()
    }

    private fun fetchData() {
        // With assumed data on, no request is made and sample lists go straight to setListData.
        // STORES does nothing in either mode, and callServerApi acts only for BRANDS.
        if (isAssumingData()) {
            when (whichView) {
                WhichInfo.BRANDS -> { setListData(WhichInfo.BRANDS, getVehicleSampleData(WhichInfo.BRANDS)) }
                WhichInfo.SERVICES -> { setListData(WhichInfo.SERVICES, getVehicleSampleData(WhichInfo.SERVICES)) }
                else -> { }
            }
        } else {
            callServerApi()
        }
    }

    private fun getDataFromIntent() {
        // A missing extra becomes an empty string. WhichInfo.valueOf throws
        // IllegalArgumentException for that, or for any text that is not a constant name, so the
        // host intent must carry a valid name.
        val argVal:String = (activity?.intent?.getStringExtra("whichinfoarg") ?: "")
        whichView = WhichInfo.valueOf(argVal)

        val argObj:Parcelable? = activity?.intent?.getParcelableExtra("argobject")
        // With no extra, a blank VehicleTypeData is used; an extra of another Parcelable type
        // makes this cast throw ClassCastException.
        brandServiceInfo = (argObj ?: VehicleTypeData()) as VehicleTypeData
    }

    private fun initializeView() {
        AppBasedFunctions.isToApplyCustomFont()

        // The header text is chosen per kind; STORES keeps the layout's own title.
        when (whichView) {
            WhichInfo.BRANDS -> {
                requireView().findViewById<TextView>(R.id.header_title).setText(R.string.brand_info)
            }
            WhichInfo.SERVICES -> { requireView().findViewById<TextView>(R.id.header_title).setText(R.string.service_info) }
            else -> { }
        }

        // Listeners and the field values depend only on brandServiceInfo, not on fetched data, so
        // both can be set before any list arrives.
        setClickListeners()

        setData()

        val emptyVehicleLyt = requireView().findViewById<View>(R.id.lytEmptyVehicle)
        emptyVehicleLyt.findViewById<TextView>(R.id.empty_textbox).setText(getString(R.string.vehicles_not_available))
        requireView().findViewById<SwipeRefreshLayout>(R.id.lytSwipeRefresh).setColorSchemeResources(R.color.app_color)
    }

    /**
     * Only the BRANDS list is cleared, since that is the only kind pull-to-refresh reloads.
     * Neither the old rows nor the empty message stay on screen while the reload runs.
     */
    private fun resetData() {
        val whichInfo = WhichInfo.BRANDS
        getEmptyDataLayout(whichInfo)?.visibility = View.GONE
        getDataListLayout(whichInfo)?.removeAllViews()
        getDataList(whichInfo).list.clear()
    }

    /**
     * showProgress is false for pull-to-refresh, where the swipe spinner already shows progress;
     * the receiver stops that spinner when the reply arrives.
     */
    private fun callServerApi(showProgress:Boolean = true) {
        when (whichView) {
            WhichInfo.BRANDS -> {
                if (showProgress) UIUtil.showProgressDialog(context, "", "", true, null)
                // The reference chain puts each value before its key name. For example, typeId 42
                // gives id.getvehiclebybrandid, then 42, then identityidarg.
                val getvehiclebybrandid = ReferenceId("id.getvehiclebybrandid",
                        ReferenceId(brandServiceInfo.typeId.toString(),
                        ReferenceId("identityidarg", null)))
                // The last argument matches an action registered in registerDataReceiver, where
                // the reply is handled. The application context is used when the fragment has no
                // context.
                serverApiCall(context?: ApplicationStartPoint.getAppContext(), getvehiclebybrandid,"/GetVehicleTypesByBrandId","filter.getvehiclebybrandid")
            }
            else -> { }
        }
    }

    private fun setClickListeners() {
        // Assumes the host context is an Activity; the cast throws otherwise.
        requireView().findViewById<View>(R.id.includeBackButtonLyt).setOnClickListener {
            (context as Activity).finish()
        }

        // For BRANDS, the old rows are dropped and the list is reloaded without a dialog. Other
        // kinds have nothing to reload, so the spinner is stopped at once.
        requireView().findViewById<SwipeRefreshLayout>(R.id.lytSwipeRefresh).setOnRefreshListener {
            when (whichView) {
                WhichInfo.BRANDS -> {
                    resetData()
                    callServerApi(false)
                }
                else -> { requireView().findViewById<SwipeRefreshLayout>(R.id.lytSwipeRefresh).isRefreshing = false }
            }
        }

        // Tapping the empty message retries with a progress dialog and hides the message until
        // emptyListView decides again from the reply.
        requireView().findViewById<View>(R.id.lytEmptyVehicle).findViewById<TextView>(R.id.empty_textbox).setOnClickListener {
            callServerApi()
            getEmptyDataLayout(WhichInfo.BRANDS)?.visibility = View.GONE
        }

        requireView().findViewById<Button>(R.id.btnContactNow).setOnClickListener {

            if (brandServiceInfo.contact.isNullOrBlank()) {
                UIUtil.showToast(context, R.string.contact_phone_invalid)
            } else {
                try {
                    val contactText = brandServiceInfo.contact?.trim() ?: ""

                    // The contact may be either a phone number or an e-mail address
                    if (PhoneNumberUtils.isGlobalPhoneNumber(contactText)) {
                        // The phone check runs first, so a value that passes both checks is
                        // dialled. ACTION_DIAL only opens the dialer with the number filled in; it
                        // does not place the call.
                        val phoneNumberUri = Uri.parse("tel:" + brandServiceInfo.contact?.trim())
                        val dialPhoneIntent = Intent(Intent.ACTION_DIAL, phoneNumberUri)
                        startActivity(dialPhoneIntent)
                    } else if(NumberUtil.isValidEmailAddress(contactText)) {
                        val emailVar = Uri.parse("mailto:$contactText")
                        val emailIntent = Intent(Intent.ACTION_VIEW, emailVar)
                        startActivity(emailIntent)
                    } else {
                        UIUtil.showToast(context, R.string.contact_invalid)
                    }

                } catch (e1: ActivityNotFoundException) {
                    // A missing dialer and a missing mail app both end here with the phone-open
                    // message. Any other failure shows the invalid-contact message instead.
                    LogUploader.addLog(TAG, e1.message)
                    UIUtil.showToast(context, R.string.phone_open_error)
                } catch (e2: Exception) {
                    LogUploader.addLog(TAG, e2.message)
                    UIUtil.showToast(context, R.string.contact_invalid)
                }
            }
        }

        requireView().findViewById<Button>(R.id.btnMoreInformation).setOnClickListener {
            try {
                if (!brandServiceInfo.link.isNullOrBlank()) {
                    var urlVal = brandServiceInfo.link ?: ""
                    urlVal = when {
                        urlVal.startsWith("http") || urlVal.startsWith("https") -> urlVal
                        else -> "https://$urlVal"
                    }

                    val urlIntent = Intent(Intent.ACTION_VIEW, Uri.parse(urlVal))
                    startActivity(urlIntent)
                } else {
                    UIUtil.showToast(context, R.string.url_link_unavailable)
                }
            } catch (e:ActivityNotFoundException){
                // Only a missing browser is caught here; other exceptions from startActivity
                // propagate.
                LogUploader.addLog(TAG, "Call failed : ${e.message}")
                UIUtil.showToast(context, R.string.website_open_error)
            }
        }

        requireView().findViewById<View>(R.id.lytFollowUnfollow).setOnClickListener {
            // The current followStatus decides which state is requested. The toggle changes only
            // when a successful server reply arrives.
            handleToggleClick(whichView, brandServiceInfo.typeId)
        }
    }

    private fun updateFollowUnfollowStatus(status: Int, whichView:WhichInfo, typeId:Int) {
        // Drops replies for another item or kind, so a late reply cannot change the toggle of the
        // item on screen.
        if (brandServiceInfo.typeId != typeId || whichView != this.whichView) return

        brandServiceInfo.followStatus = status

        val followUnFollowView:View = requireView().findViewById(R.id.lytFollowUnfollow)
        // Status 0 shows the off image and any other value shows the on image, matching setData.
        followUnFollowView.findViewById<ImageView>(loyaltycommunication.rwracing.R.id.toggleButton).setImageResource(if (status == 0) R.drawable.toggle_follow_off else R.drawable.toggle_follow_on)
    }

    /**
     * Only BRANDS has a stored list. SERVICES and STORES get a new empty list on every call, so
     * anything added to those is not kept between calls.
     */
    private fun getDataList(whichView: WhichInfo): VehicleTypeDataList {
        return when (whichView) {
            WhichInfo.BRANDS -> vehicleTypesInBrand
            WhichInfo.SERVICES -> VehicleTypeDataList()
            WhichInfo.STORES -> VehicleTypeDataList()
        }
    }

    /**
     * Only BRANDS has an empty-message layout and a row container. For other kinds, callers get
     * null and skip the view updates through the safe call.
     */
    private fun getEmptyDataLayout(whichView:WhichInfo): View? {
        return when (whichView) {
            WhichInfo.BRANDS -> requireView().findViewById<View>(R.id.lytEmptyVehicle)
            else -> null
        }
    }

    private fun getDataListLayout(whichView:WhichInfo): LinearLayout? {
        return when (whichView) {
            WhichInfo.BRANDS -> requireView().findViewById<LinearLayout>(R.id.lytVehicleList)
            else -> null
        }
    }

    private fun handleToggleClick(whichView:WhichInfo, typeId:Int) {
        UIUtil.showProgressDialog(context, "", "", true, null)
        // Request the opposite of the current follow status
        val followStatus = if(brandServiceInfo.followStatus==1) 0 else 1
        // For typeId 42 that is currently followed, the chain is id.setfollowunfollowid, module,
        // whichinfoarg, 42, identityidarg, 0, statusarg. The receiver reads these three values
        // back by key name.
        val setfollowunfollowid = ReferenceId("id.setfollowunfollowid",
                ReferenceId(getModuleFromWhichInfo(whichView),
                ReferenceId("whichinfoarg",
                ReferenceId(typeId.toString(),
                ReferenceId("identityidarg",
                ReferenceId(followStatus.toString(),
                ReferenceId("statusarg", null)))))))
        // The reply arrives under filter.setfollowunfollowid, and the progress dialog shown above
        // is cancelled there.
        serverApiCall(context?: ApplicationStartPoint.getAppContext(), setfollowunfollowid, "/FollowUnfollowIdentity", "filter.setfollowunfollowid")
    }

    private fun setData() {
        // BRANDS shows the vehicle list and hides the more-information button; SERVICES does the
        // reverse. Both stop any refresh spinner.
        when (whichView) {
            WhichInfo.BRANDS -> {
                requireView().findViewById<LinearLayout>(R.id.lytVehicleList).visibility = View.VISIBLE
                requireView().findViewById<Button>(R.id.btnMoreInformation).visibility = View.GONE

                requireView().findViewById<SwipeRefreshLayout>(R.id.lytSwipeRefresh).isRefreshing = false

            }
            WhichInfo.SERVICES -> {
                requireView().findViewById<LinearLayout>(R.id.lytVehicleList).visibility = View.GONE
                requireView().findViewById<Button>(R.id.btnMoreInformation).visibility = View.VISIBLE

                requireView().findViewById<SwipeRefreshLayout>(R.id.lytSwipeRefresh).isRefreshing = false
            }
            else -> { }
        }

        // Header fields come from the intent item alone, so they show before, and regardless of,
        // any fetched data.
        loadImageViaPicasso(context, brandServiceInfo.imageUrl, requireView().findViewById<AspectRatioImageView>(R.id.imgBrandThumbnail))
        requireView().findViewById<TextView>(R.id.txtBrandName).text=brandServiceInfo.typeText
        requireView().findViewById<TextView>(R.id.txtBrandDesc).text=brandServiceInfo.description

        val followUnFollowView:View = requireView().findViewById(R.id.lytFollowUnfollow)
        followUnFollowView.findViewById<View>(loyaltycommunication.rwracing.R.id.txtLabel).let { (it as TextView).setText(brandServiceInfo.typeText) }
        followUnFollowView.findViewById<View>(loyaltycommunication.rwracing.R.id.toggleButton).let { (it as ImageView).setImageResource(if(brandServiceInfo.followStatus==0) R.drawable.toggle_follow_off else R.drawable.toggle_follow_on) }
    }

    private fun setListData(whichView: WhichInfo, vehiclesData: VehicleTypeDataList) {
        // Replaces the stored list in place, counting a null source list as empty. It then
        // rebuilds the rows and chooses between the list and the empty message.
        getDataList(whichView).list.clear()
        getDataList(whichView).list.addAll(vehiclesData.list?: emptyList())
        addView(whichView)
        emptyListView(whichView)
    }

    private fun emptyListView(whichView: WhichInfo) {
        // An empty list shows the empty message and hides the container, and a non-empty list does
        // the reverse. For kinds without layouts, nothing changes.
        val isEmptyList = isNullOrEmpty(getDataList(whichView).list)
        getEmptyDataLayout(whichView)?.visibility = if (isEmptyList) View.VISIBLE else View.GONE
        getDataListLayout(whichView)?.visibility = if (isEmptyList) View.GONE else View.VISIBLE
    }


    fun handleClick(urlOrgVal:String) {
        try {
            if (urlOrgVal.isBlank()) {
                UIUtil.showToast(context, R.string.url_link_unavailable)
            } else {
                val urlFinalStr:String = when {
                    urlOrgVal.startsWith("http") || urlOrgVal.startsWith("https") -> urlOrgVal
                    else -> "https://$urlOrgVal"
                }
                val visitIntent = Intent(Intent.ACTION_VIEW,Uri.parse(urlFinalStr))
                startActivity(visitIntent)
            }
        } catch (e: ActivityNotFoundException) {
            LogUploader.addLog(TAG, "Call failed : ${e.message}")
            UIUtil.showToast(context, R.string.website_open_error)
        }
    }


    private fun addView(whichView: WhichInfo) {
        // Rows are rebuilt from scratch each time, so a second call does not duplicate them.
        getDataListLayout(whichView)?.removeAllViews()
        val dataList: List<VehicleTypeData>? = getDataList(whichView).list

        dataList?.let {
            for ((index, data) in dataList.withIndex()) {
                val view: View = LayoutInflater.from(context).inflate(R.layout.image_text_view1, null)

                view.findViewById<TextView>(R.id.txtLabel).setText(data.typeText)
                view.findViewById<TextView>(R.id.txtDesc).setText(data.description)
                loadImageViaPicasso(context, data.imageUrl, view.findViewById<ImageView>(R.id.imgThumbnail))

                // Each row's listener is bound to that item's link; a null link becomes blank and
                // shows the unavailable-link toast.
                view.setOnClickListener {
                    handleClick(data.link?:"")
                }

                // The tag combines kind and id, for example BRANDS_42, so a row can be found later
                // with findViewWithTag.
                view.tag = whichView.name + "_" + data.typeId

                getDataListLayout(whichView)?.addView(view)
                // Each row is followed by a separator, so n items give 2n children, and only the
                // last separator is passed true.
                addLineView(index == dataList.lastIndex, whichView)
            }
        }
    }

    // Adds a separator line; a last line has its background removed
    private fun addLineView(isLastView: Boolean = false, whichView: WhichInfo) {

        val lineView = LayoutInflater.from(context).inflate(R.layout.line_view, null)
        // Resource 0 clears the background, so the last separator keeps its space but draws
        // nothing.
        if (isLastView) lineView.findViewById<View>(loyaltycommunication.rwracing.R.id.line_view).setBackgroundResource(0)
        getDataListLayout(whichView)?.addView(lineView)
    }


    override fun onDestroy() {
        super.onDestroy()
        unregisterLocalBroadcast(context, mReceiver)
        // Clearing the field matches the null check in registerDataReceiver.
        mReceiver=null
    }

    private fun registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = ResultReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("filter.killYourselfNow")
            // These action names must match the last argument given to serverApiCall, or the
            // replies are never delivered here.
            intentFilter.addAction("filter.getvehiclebybrandid")
            intentFilter.addAction("filter.setfollowunfollowid")
            registerLocalBroadcast(context, mReceiver, intentFilter)
        }
    }


    /**
     * Inner so that it can call this fragment's private methods and read its state when a reply
     * comes in.
     */
    inner class ResultReceiver: BroadcastReceiver() {

        override fun onReceive(ctx: Context, intent: Intent) {
            // Any exception, such as a non-numeric value in the request chain or requireView with
            // no view, is only logged.
            try {
                when (intent.action) {
                    "filter.killYourselfNow" -> { }

                    "filter.setfollowunfollowid" -> {
                        val resultMetaData:VMSCParsedResponse? = intent.getParcelableExtra("resultMetaData")
                        if (resultMetaData != null) {
                            UIUtil.cancelProgressDialog(context)
                            // Success needs both the SUCCESS response code and NO_ERROR; anything
                            // else goes to Util.handleErrorDialogsTO.
                            if (VMSCResponseStatus.SUCCESS == resultMetaData.responseCode && NetworkStatus.NO_ERROR == resultMetaData.errorCode) {
                                // Values are read back from the request's own chain rather than
                                // the response data, so the applied status is the one that was
                                // requested.
                                val status = ReferenceIdUtil.getIdFromRef(resultMetaData.reqId, "statusarg").toInt()
                                val typeId = ReferenceIdUtil.getIdFromRef(resultMetaData.reqId, "identityidarg").toInt()
                                // whichinfoarg holds the module number set by
                                // getModuleFromWhichInfo, mapped back to a kind here.
                                val whichView:WhichInfo = getWhichInfoFromModule(ReferenceIdUtil.getIdFromRef(resultMetaData.reqId, "whichinfoarg").toInt())
                                updateFollowUnfollowStatus(status, whichView, typeId)
                            } else {
                                Util.handleErrorDialogsTO(context, resultMetaData)
                            }
                        }
                    }

                    "filter.getvehiclebybrandid" -> {
                        val resultMetaData:VMSCParsedResponse? = intent.getParcelableExtra("resultMetaData")
                        // The spinner is stopped before the null check, so it ends even when the
                        // reply carries no metadata.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.lytSwipeRefresh).isRefreshing = false
                        if (resultMetaData != null) {
                            UIUtil.cancelProgressDialog(context)
                            if (VMSCResponseStatus.SUCCESS == resultMetaData.responseCode && NetworkStatus.NO_ERROR == resultMetaData.errorCode) {
                                // Data of any other type is reported as an error, and the current
                                // rows are left as they were.
                                if (resultMetaData.data != null && resultMetaData.data is VehicleTypeDataList) {
                                    setListData(WhichInfo.BRANDS, (resultMetaData.data as VehicleTypeDataList))
                                } else {
                                    UIUtil.showToast(context, R.string.errortextmessage, 0)
                                }
                            } else {
                                Util.handleErrorDialogsTO(context, resultMetaData)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogUploader.addLog(TAG, e.message)
            }
        }
    }
}
