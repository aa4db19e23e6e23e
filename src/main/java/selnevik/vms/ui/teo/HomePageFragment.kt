/*
 * Shows a home screen with the profile name, company, a store with its city and photo, a contact
 * person and a service manager, plus dial buttons and a service-request button. onCreateView
 * inflates the layout, logs a page view and registers a local broadcast receiver. onViewCreated
 * then sets fonts and listeners, fills in the profile name, and fetches home data. That data comes
 * either from sample data when isAssumingData() holds, or from a server call whose filter string
 * matches the action ResultReceiver handles. The receiver stores the reply in homeInfoDataModel
 * and calls setData(false), a profile-update broadcast triggers a refetch, and onDestroy
 * unregisters the receiver.
 */
package selnevik.vms.ui.teo

import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import selnevik.vms.analytics.GAAnalytics
import selnevik.vms.core.ApplicationStartPoint
import selnevik.vms.customviews.AspectImageView
import selnevik.vms.customviews.RoundedImageView
import selnevik.vms.log.LogUploader
import selnevik.vms.provider.ContentProviderManager
import selnevik.vms.structs.HomeInfoDataModel
import selnevik.vms.structs.NetworkStatus
import selnevik.vms.structs.ReferenceId
import selnevik.vms.structs.TOProfile
import selnevik.vms.structs.VMSCParsedResponse
import selnevik.vms.structs.VMSCResponseStatus
import selnevik.vms.util.AppBasedFunctions
import selnevik.vms.util.TypeFaceSettings
import selnevik.vms.util.UIUtil
import selnevik.vms.util.Util
import selnevik.vms.util.getHomeDataSample
import selnevik.vms.util.isAssumingData
import selnevik.vms.util.loadImageViaPicasso
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.serverApiCall
import selnevik.vms.util.unregisterLocalBroadcast
import targeteveryone.teo.R

class HomePageFragment : BaseFragment() {

    internal var screenView: View? = null
    /**
     * Starts as an empty model rather than null, so the buttons read default fields until sample
     * data or the server reply replaces it.
     */
    private var homeInfoDataModel: HomeInfoDataModel? = HomeInfoDataModel()
    /**
     * Re-read from the content provider on every setData call, so an updated profile shows up on
     * the next refresh.
     */
    private var mProfileDataModel: TOProfile? = TOProfile()
    /**
     * Null until registerDataReceiver creates it, and cleared again in onDestroy, so a later
     * registration builds a fresh receiver.
     */
    private var mReceiver: ResultReceiver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        this.screenView = inflater.inflate(R.layout.home_page_view, null)
        GAAnalytics.addPageViewToGA(context, "Northgate Home")
        // Registered before onViewCreated calls getHomeData, so the reply broadcast already has a
        // listener when the server call finishes.
        registerDataReceiver()
        return this.screenView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Listeners and the profile name are set before the fetch; the sample-data path in
        // getHomeData calls setData(false) synchronously and needs the view ready.
        initializeView()
        getHomeData()
    }

    internal fun getHomeData() {
        // The sample path fills the model and returns at once, with no progress dialog and no
        // broadcast.
        if (isAssumingData()) {
            homeInfoDataModel = getHomeDataSample()
            setData(false)
            return
        }
        // This dialog is only dismissed by the receiver's "filter.gethomepage" branch, which runs
        // whether or not the call succeeded.
        UIUtil.showProgressDialog(context, "", "", true, null)
        // Falls back to the application context when the fragment has no context.
        serverApiCall(context ?: ApplicationStartPoint.getAppContext(), ReferenceId("id.gethomepage", null), "/GetHomePageDetails", "filter.gethomepage")
    }

    internal fun initializeView() {
        // The service manager call also passes the service request button, so that button gets the
        // bold font along with the name.
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.setTypefaceBold(requireView().findViewById<TextView>(R.id.txtCompanyName), null)
            TypeFaceSettings.setTypefaceBold(requireView().findViewById<TextView>(R.id.txtFullname), null)
            TypeFaceSettings.setTypefaceBold(requireView().findViewById<TextView>(R.id.txtProfileStoreName), null)
            TypeFaceSettings.setTypefaceBold(requireView().findViewById<TextView>(R.id.txtContactPersonName), null)
            TypeFaceSettings.setTypefaceBold(requireView().findViewById<TextView>(R.id.txtServiceManagerName), requireView().findViewById<Button>(R.id.btnServiceRequest))
            TypeFaceSettings.setTypeface(requireView().findViewById<TextView>(R.id.txtStoreLabel), null)
            TypeFaceSettings.setTypeface(requireView().findViewById<TextView>(R.id.txtContactPersonLabel), null)
            TypeFaceSettings.setTypeface(requireView().findViewById<TextView>(R.id.txtServiceManagerLabel), null)
        }
        setClickListeners()
        // Passing true fills only the profile name, because no home data has been fetched yet.
        setData(true)
    }

    private fun setClickListeners() {
        requireView().findViewById<ImageView>(R.id.imgSettingIcon).setOnClickListener (object: View.OnClickListener {
            override fun onClick(clickedView: View?) {
                val intent = Intent(context, ProfileViewActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.putExtra("profilefromhomesetting", true)
                startActivity(intent)
            }
        })

        requireView().findViewById<Button>(R.id.btnServiceRequest).setOnClickListener (object: View.OnClickListener {
            override fun onClick(clickedView: View?) {
                // When the model is null, the store id falls back to 0 and the email and name fall
                // back to empty strings.
                startActivity(MaintenanceRepairDetailsActivity.getCallingIntent(
                    context,
                    Pair("servicerequestfromhome", true),
                    Pair("servicerequeststoreid", homeInfoDataModel?.profileStoreId ?: 0),
                    Pair("servicerequeststoreserviceemail", homeInfoDataModel?.serviceManagerEmail ?: ""),
                    Pair("servicerequeststorename", homeInfoDataModel?.profileStoreName ?: "")
                ))
            }
        })

        requireView().findViewById<ImageView>(R.id.imgProfileStorePhoneIcon).setOnClickListener(object: View.OnClickListener {
            override fun onClick(clickedView: View?) {
                // A blank check here keeps the dialer from opening with an empty number and shows
                // a toast instead.
                if (homeInfoDataModel == null || homeInfoDataModel?.profileStorePhone.isNullOrBlank())
                    UIUtil.showToast(context, R.string.store_phone_invalid)
                else {
                    try {
                        val i = Intent(Intent.ACTION_DIAL)
                        // ACTION_DIAL only opens the dialer with the number filled in and does not
                        // place the call. The catch handles devices with no app that accepts it.
                        i.data = Uri.parse("tel:${homeInfoDataModel?.profileStorePhone?.trim()}")
                        startActivity(i)
                    } catch (ae: ActivityNotFoundException) {
                        LogUploader.addLog(TAG, ae.message)
                        UIUtil.showToast(context, R.string.phone_open_error)
                    }
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.imgContactPersonPhoneIcon).setOnClickListener(object: View.OnClickListener {
            override fun onClick(clickedView: View?) {
                if (homeInfoDataModel == null || homeInfoDataModel?.contactPersonMobileNumber.isNullOrBlank())
                    UIUtil.showToast(context, R.string.contact_phone_invalid)
                else {

                    try {
                        val i = Intent(Intent.ACTION_DIAL)
                        // The country code and number are trimmed and joined with no separator;
                        // for example "+91" and " 9876543210 " become "tel:+919876543210".
                        i.data = Uri.parse("tel:${homeInfoDataModel?.contactPersonCountryCode?.trim()}${homeInfoDataModel?.contactPersonMobileNumber?.trim()}")
                        startActivity(i)

                    } catch (ae: ActivityNotFoundException) {
                        LogUploader.addLog(TAG, ae.message)
                        UIUtil.showToast(context, R.string.phone_open_error)
                    }
                }
            }
        })

        requireView().findViewById<ImageView>(R.id.imgServiceManagerPhoneIcon).setOnClickListener(object: View.OnClickListener {
            override fun onClick(clickedView: View?) {
                if (homeInfoDataModel == null || homeInfoDataModel?.serviceManagerMobileNumber.isNullOrBlank())
                    UIUtil.showToast(context, R.string.service_manager_phone_invalid)
                else {
                    try {
                        val i = Intent(Intent.ACTION_DIAL)
                        i.data = Uri.parse("tel:${homeInfoDataModel?.serviceManagerCountryCode?.trim()}${homeInfoDataModel?.serviceManagerMobileNumber?.trim()}")
                        startActivity(i)
                    } catch (ae: ActivityNotFoundException) {
                        LogUploader.addLog(TAG, ae.message)
                        UIUtil.showToast(context, R.string.phone_open_error)
                    }
                }
            }
        })
    }

    fun setData(onlyProfileInfo: Boolean) {

        // Re-reading here lets a "filter.profileupdatedRefresh" refresh show a changed name.
        mProfileDataModel = ContentProviderManager.readLimitedTOProfile(context)
        mProfileDataModel?.let {

            // For firstname "anna", driverFirstname "Lee" and lastname "Smith" this yields
            // "ANNA.lee Smith", using the default locale for the case changes.
            val fullName = "${it.firstname.toUpperCase()}.${it.driverFirstname.toLowerCase()} ${it.lastname}"

            // Only when all three parts together are blank does the placeholder text show; any
            // non-blank part uses the formatted name.
            if("${it.firstname}${it.driverFirstname}${it.lastname}".isBlank())
                requireView().findViewById<TextView>(R.id.txtFullname).text = if(isAssumingData()) "PROFILE NAME HERE FROM PROFILE" else getString(R.string.unnamed)
            else
                requireView().findViewById<TextView>(R.id.txtFullname).text = fullName
        }


        // With onlyProfileInfo true, every store, contact and service manager field is left as it
        // is.
        if (!onlyProfileInfo && homeInfoDataModel != null) {
            homeInfoDataModel?.let {
                requireView().findViewById<TextView>(R.id.txtCompanyName).text = it.userCompanyName ?: ""

                // Store name and city are joined with one space, e.g. "Central" and "Oslo" give
                // "Central Oslo".
                requireView().findViewById<TextView>(R.id.txtProfileStoreName).text = it.profileStoreName + " " + it.profileStoreCity

                requireView().findViewById<TextView>(R.id.txtContactPersonName).text = it.contactPersonName ?: ""

                requireView().findViewById<TextView>(R.id.txtServiceManagerName).text = it.serviceManagerName ?: ""

                // Only the store image has a placeholder drawable; the two person images pass
                // none.
                loadImageViaPicasso(context, it.profileStoreImage, requireView().findViewById<AspectImageView>(R.id.imgProfileStoreThumbnail), R.drawable.big_app_logo)

                loadImageViaPicasso(context, it.contactPersonImage, requireView().findViewById<RoundedImageView>(R.id.imgContactPersonThumbnail))

                loadImageViaPicasso(context, it.serviceManagerImage, requireView().findViewById<RoundedImageView>(R.id.imgServiceManagerThumbnail))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Paired with the registration made in onCreateView; the field is nulled so the guard in
        // registerDataReceiver allows a new receiver.
        unregisterLocalBroadcast(context, mReceiver)
        mReceiver = null
    }

    private fun registerDataReceiver() {
        // The null guard stops a second registration if onCreateView runs again on this fragment
        // instance before onDestroy.
        if (mReceiver == null) {
            mReceiver = ResultReceiver()
            val filter = IntentFilter().apply {
                addAction("filter.killYourselfNow")
                addAction("filter.gethomepage")
                addAction("filter.profileupdatedRefresh")
            }
            // The filter lists three actions: the home data reply, a profile update, and
            // "filter.killYourselfNow".
            registerLocalBroadcast(context, mReceiver, filter)
        }
    }

    /**
     * An inner class, so it can update homeInfoDataModel and call setData and getHomeData on this
     * fragment.
     */
    inner class ResultReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {

            try {
                when (intent.action) {

                    "filter.gethomepage" -> {

                        // Dismissed first, so the dialog from getHomeData closes even when the
                        // reply is missing or an error.
                        UIUtil.cancelProgressDialog(context)

                        // The reply travels as a parcelable under "resultMetaData"; if it is
                        // absent, nothing else happens.
                        val mMetaData = intent.getParcelableExtra<VMSCParsedResponse>("resultMetaData")
                        mMetaData?.let { metaData ->
                            if ((VMSCResponseStatus.SUCCESS == metaData.responseCode && NetworkStatus.NO_ERROR == metaData.errorCode)) {

                                if (metaData.data != null)
                                    // If data holds some other type, the cast throws, and the
                                    // outer catch logs it.
                                    homeInfoDataModel = metaData.data as HomeInfoDataModel
                                else
                                    UIUtil.showToast(context, R.string.errortextmessage, 0)

                                // Runs even when data was null, so the screen is redrawn from the
                                // previous model after the error toast.
                                setData(false)

                            } else
                                Util.handleErrorDialogsTO(context, metaData)
                        }
                    }

                    "filter.killYourselfNow" -> {

                    }

                    "filter.profileupdatedRefresh" -> {
                        // Refetches everything, and the resulting setData call also re-reads the
                        // profile name.
                        getHomeData()
                    }
                }

            } catch (e: Exception) {
                // Any exception in handling a broadcast is logged and not rethrown.
                LogUploader.addLog(TAG, e.message)
            }
        }
    }

    /**
     * Used as the log tag for every LogUploader entry in this fragment.
     */
    private val TAG: String = HomePageFragment::class.java.simpleName
}
