/*
 * Shows and edits inbox settings: how expired campaigns are deleted, and the follow state of
 * stores, brands and services. Deletion choices live in preferences, and updateExpiryInfo redraws
 * the toggles from them after each click. Follow lists come either from sample data or from two
 * server calls whose replies arrive through ResultReceiver, keyed by the same filter strings
 * passed to serverApiCall. Each category has its own list, its own row container and its own empty
 * layout, and the three getters pick among them by WhichInfo. A follow toggle carries its
 * arguments inside the request's ReferenceId chain, so the reply can update the matching row
 * without any other saved state.
 */
package selnevik.vms.ui.teo

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import selnevik.vms.analytics.GAAnalytics
import selnevik.vms.core.ApplicationStartPoint
import selnevik.vms.log.LogUploader
import selnevik.vms.provider.ContentProviderManager
import selnevik.vms.structs.NetworkStatus
import selnevik.vms.structs.ReferenceId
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
import selnevik.vms.util.WhichInfo.BRANDS
import selnevik.vms.util.WhichInfo.SERVICES
import selnevik.vms.util.WhichInfo.STORES
import selnevik.vms.util.getInboxSettingsSampleData
import selnevik.vms.util.getModuleFromWhichInfo
import selnevik.vms.util.getWhichInfoFromModule
import selnevik.vms.util.isAssumingData
import selnevik.vms.util.isNullOrEmpty
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.sendLocalBroadcast
import selnevik.vms.util.serverApiCall
import selnevik.vms.util.unregisterLocalBroadcast
import kotlinx.android.synthetic.main.inbox_setting_page_view.*
import targeteveryone.teo.R

class InboxSettingsFragment : BaseFragment() {

    /**
     * Tag used when the receiver logs a caught exception.
     */
    private val TAG = InboxSettingsFragment::class.java.simpleName
    /**
     * Created once in registerDataReceiver and released in onDestroy, so a recreated view does not
     * register it a second time.
     */
    private var mReceiver: ResultReceiver? = null
    /**
     * The three category lists are vals that are cleared and refilled, never replaced, so every
     * getDataList call sees the same instance.
     */
    private val storesList = VehicleTypeDataList()
    private val brandsList = VehicleTypeDataList()
    private val servicesList = VehicleTypeDataList()


    internal var screenView: View? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Inflated without a parent, and registering the receiver here means replies can arrive
        // before onViewCreated has set up the view.
        screenView = inflater.inflate(R.layout.inbox_setting_page_view, null)
        GAAnalytics.addPageViewToGA(context, "Inbox Setting")
        registerDataReceiver()
        return screenView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeView()
        // initializeView must run first, because fetchData can fill the row containers at once
        // when sample data is used.
        fetchData()
    }

    private fun fetchData() {
        // With sample data no request is sent, so no progress dialog is shown and no broadcast
        // reply is needed.
        if (isAssumingData()) {
            setListData(WhichInfo.STORES, getInboxSettingsSampleData(WhichInfo.STORES).list)
            setListData(WhichInfo.BRANDS, getInboxSettingsSampleData(WhichInfo.BRANDS).list)
            setListData(WhichInfo.SERVICES, getInboxSettingsSampleData(WhichInfo.SERVICES).list)
        } else {
            callServerApi()
        }
    }

    /**
     * showDialog is false for swipe refresh, where the swipe spinner already shows progress; the
     * reply for the filter string below is handled in ResultReceiver.
     */
    private fun callServerApi(showDialog: Boolean = true) {

        if (showDialog) UIUtil.showProgressDialog(context, "", "", true, null)
        val referenceId = ReferenceId("id.getfollowunfollowstatus", null)
        serverApiCall(context ?: ApplicationStartPoint.getAppContext(), referenceId,
                "/GetIdentityFollowUnfollowStatus",
                "filter.getfollowunfollowstatus")
    }


    private fun initializeView() {

        AppBasedFunctions.isToApplyCustomFont()

        // setDefault must run before updateExpiryInfo so that both preference keys hold a value
        // its when branches can match.
        setDefault()
        setLabels()
        updateExpiryInfo()
        // Listeners are attached after updateExpiryInfo, so the first setText on the days box runs
        // before the TextWatcher exists and does not write the preference back.
        setClickListeners()
        lytEmptyService.findViewById<TextView>(R.id.empty_textbox).text = getString(R.string.services_not_available)
        lytEmptyStore.findViewById<TextView>(R.id.empty_textbox).text = getString(R.string.stores_not_available)
        lytEmptyBrand.findViewById<TextView>(R.id.empty_textbox).text = getString(R.string.brands_not_available)

        // A single-entry array spread into setColorSchemeResources, so the refresh spinner uses
        // one color.
        val colorList = IntArray(1)
        colorList[0] = R.color.app_color
        lytSwipeRefresh.setColorSchemeResources(*colorList)
    }

    private fun setLabels() {

        lytDelAutomatic.findViewById<TextView>(R.id.txtLabel).setText(R.string.delete_automatic_label)
        lytDelManual.findViewById<TextView>(R.id.txtLabel).setText(R.string.delete_manually_label)
        lytDelAfterDays.findViewById<TextView>(R.id.txtLabel).setText(R.string.delete_after_days)
        lytDelAfterDays.findViewById<TextView>(R.id.txtLabel1).setText(R.string.days)
        lytDelAfterDays.findViewById<TextView>(R.id.txtLabel1).isAllCaps = false
    }

    private fun updateExpiryInfo() {

        // The days value is stored as text; a missing value leaves the box empty.
        val days = PreferenceUtility.getPrefsForTOApp(context, "autodeletionmaxdate")
        lytDelAfterDays.findViewById<EditText>(R.id.txtEditBox).setText(days ?: "")

        // If campaigndelete holds any value other than 1 or 2, no branch runs and the toggles keep
        // their layout defaults.
        when (PreferenceUtility.getPrefsForTOAppInt(context, "campaigndelete")) {

            // manual deletion
            2 -> {
                lytDelAutomatic.findViewById<ImageView>(R.id.toggleButton).setImageResource(R.drawable.toggle_follow_off)
                lytDelAfterDays.findViewById<ImageView>(R.id.toggleButton).setImageResource(R.drawable.toggle_follow_off)
                lytDelAfterDays.findViewById<View>(R.id.txtEditBox).isEnabled = false
                lytDelManual.findViewById<ImageView>(R.id.toggleButton).setImageResource(R.drawable.toggle_follow_on)
                btnDeleteExpiredCampaigns.isEnabled = true
                btnDeleteExpiredCampaigns.setBackgroundResource(R.drawable.btn_blue)
            }

            // automatic deletion
            1 -> {
                lytDelManual.findViewById<ImageView>(R.id.toggleButton).setImageResource(R.drawable.toggle_follow_off)
                btnDeleteExpiredCampaigns.isEnabled = false
                btnDeleteExpiredCampaigns.setBackgroundResource(R.drawable.btn_grey)

                // Only reached when automatic deletion is on; the manual-delete button stays grey
                // and disabled in both sub-modes.
                when (PreferenceUtility.getPrefsForTOAppInt(context, "whichautodelete")) {

                    // delete after a number of days
                    2 -> {
                        lytDelAutomatic.findViewById<ImageView>(R.id.toggleButton).setImageResource(R.drawable.toggle_follow_off)
                        lytDelAfterDays.findViewById<ImageView>(R.id.toggleButton).setImageResource(R.drawable.toggle_follow_on)
                        lytDelAfterDays.findViewById<View>(R.id.txtEditBox).isEnabled = true
                        // Moves the cursor to the end of the existing number so typing appends to
                        // it.
                        lytDelAfterDays.findViewById<EditText>(R.id.txtEditBox).setSelection(lytDelAfterDays.findViewById<EditText>(R.id.txtEditBox).length())
                    }

                    // delete on expiry
                    1 -> {
                        lytDelAutomatic.findViewById<ImageView>(R.id.toggleButton).setImageResource(R.drawable.toggle_follow_on)
                        lytDelAfterDays.findViewById<ImageView>(R.id.toggleButton).setImageResource(R.drawable.toggle_follow_off)
                        lytDelAfterDays.findViewById<View>(R.id.txtEditBox).isEnabled = false
                    }
                }
            }
        }
    }

    private fun setDefault() {

        when {

            // A missing campaigndelete sets both keys to automatic-on-expiry; only when
            // campaigndelete already exists is a missing whichautodelete filled in by itself.
            !PreferenceUtility.IsPrefsForTOAppExists(context, "campaigndelete") -> {
                PreferenceUtility.setPrefsForTOAppInt(context, "campaigndelete", 1)
                PreferenceUtility.setPrefsForTOAppInt(context, "whichautodelete", 1)
            }

            !PreferenceUtility.IsPrefsForTOAppExists(context, "whichautodelete") ->
                PreferenceUtility.setPrefsForTOAppInt(context, "whichautodelete", 1)
        }
    }

    /**
     * Hides all three empty layouts and clears rows and lists, so a failed or empty refresh never
     * shows stale rows.
     */
    private fun resetData() {

        getEmptyDataLayout(WhichInfo.BRANDS).visibility = View.GONE
        getDataListLayout(WhichInfo.BRANDS).removeAllViews()
        getDataList(WhichInfo.BRANDS).list.clear()

        getEmptyDataLayout(WhichInfo.SERVICES).visibility = View.GONE
        getDataListLayout(WhichInfo.SERVICES).removeAllViews()
        getDataList(WhichInfo.SERVICES).list.clear()

        getEmptyDataLayout(WhichInfo.STORES).visibility = View.GONE
        getDataListLayout(WhichInfo.STORES).removeAllViews()
        getDataList(WhichInfo.STORES).list.clear()
    }

    private fun setClickListeners() {

        // Assumes the fragment sits in an Activity and closes that whole Activity.
        includeBackButtonLyt.setOnClickListener { (context as Activity).finish() }
        lytSwipeRefresh.setOnRefreshListener {
            resetData()
            callServerApi(false)
        }

        // Each deletion toggle only writes preferences and then calls updateExpiryInfo, which
        // redraws all three toggles from the stored values.
        lytDelAutomatic.setOnClickListener {
            PreferenceUtility.setPrefsForTOAppInt(context, "campaigndelete", 1)
            PreferenceUtility.setPrefsForTOAppInt(context, "whichautodelete", 1)
            updateExpiryInfo()
        }

        lytDelAfterDays.setOnClickListener {
            PreferenceUtility.setPrefsForTOAppInt(context, "campaigndelete", 1)
            PreferenceUtility.setPrefsForTOAppInt(context, "whichautodelete", 2)
            updateExpiryInfo()
        }

        // Manual mode leaves whichautodelete as it is, so switching back to automatic keeps the
        // last sub-mode.
        lytDelManual.setOnClickListener {
            PreferenceUtility.setPrefsForTOAppInt(context, "campaigndelete", 2)
            updateExpiryInfo()
        }

        btnDeleteExpiredCampaigns.setOnClickListener {
            setConfirmationDialog()
        }

        lytDelAfterDays.findViewById<EditText>(R.id.txtEditBox).addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Saves on every keystroke; clearing the box stores "0" rather than an empty
                // string.
                PreferenceUtility.setPrefsForTOApp(context, "autodeletionmaxdate",
                        if (s.isEmpty()) "0" else s.toString())
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable) {}
        })

        // An empty layout doubles as a retry button: it reloads all three categories with a
        // progress dialog and hides only the layout that was tapped.
        lytEmptyBrand.findViewById<TextView>(R.id.empty_textbox).setOnClickListener {
            callServerApi()
            lytEmptyBrand.visibility = View.GONE
        }

        lytEmptyService.findViewById<TextView>(R.id.empty_textbox).setOnClickListener {
            callServerApi()
            lytEmptyService.visibility = View.GONE
        }

        lytEmptyStore.findViewById<TextView>(R.id.empty_textbox).setOnClickListener {
            callServerApi()
            lytEmptyStore.visibility = View.GONE
        }
    }

    /**
     * Shows a two-button confirmation: the "no" button is hidden and cancel and OK are shown.
     */
    private fun setConfirmationDialog() {

        val dialog = UIUtil.showTeoAlertWindow(context)
        dialog.window.setBackgroundDrawableResource(android.R.color.transparent)
        dialog.findViewById<TextView>(R.id.alert_title).setText(R.string.manual_delete_confirm)
        dialog.findViewById<Button>(R.id.btn_no).apply {
            visibility = View.GONE
        }
        dialog.findViewById<Button>(R.id.btn_cancel).apply {
            setText(R.string.buttonCancel)
            visibility = View.VISIBLE
            setOnClickListener({
                dialog.dismiss()
            })
        }
        dialog.findViewById<Button>(R.id.btn_yes).apply {
            setText(R.string.buttonOK)
            visibility = View.VISIBLE
            setOnClickListener({
                // The boolean result picks the toast: true shows the success message, false the
                // one about having no expired campaigns; the dialog closes either way.
                if (ContentProviderManager.deleteCampaignsManually(context)) {
                    UIUtil.showToast(context, R.string.delete_success)
                } else {
                    UIUtil.showToast(context, R.string.no_expired_campaigns)
                }
                dialog.dismiss()
            })
        }
        dialog.show()
    }

    /**
     * Each of these three getters covers all WhichInfo values without an else, so adding a
     * category means adding a branch to each of them.
     */
    private fun getDataList(whichInfo: WhichInfo) = when (whichInfo) {
        BRANDS -> brandsList
        STORES -> storesList
        SERVICES -> servicesList
    }

    private fun getEmptyDataLayout(whichInfo: WhichInfo) = when (whichInfo) {
        BRANDS -> lytEmptyBrand
        STORES -> lytEmptyStore
        SERVICES -> lytEmptyService
    }

    private fun getDataListLayout(whichInfo: WhichInfo) = when (whichInfo) {
        BRANDS -> lytBrandList
        STORES -> lytStoreList
        SERVICES -> lytServicesList
    }

    /**
     * Copies the items into the category's own list, rebuilds its rows from that list, and then
     * switches between the empty layout and the list layout.
     */
    private fun setListData(whichInfo: WhichInfo, list: List<VehicleTypeData>) {

        getDataList(whichInfo).list.clear()
        getDataList(whichInfo).list.addAll(list)
        addView(whichInfo)
        emptyListView(whichInfo)
    }

    private fun emptyListView(whichInfo: WhichInfo) {
        // An empty list shows the empty layout and hides the container; any item shows the
        // container instead.
        val visibility = isNullOrEmpty(getDataList(whichInfo).list)
        getEmptyDataLayout(whichInfo)?.visibility = if (visibility) View.VISIBLE else View.GONE
        getDataListLayout(whichInfo)?.visibility = if (visibility) View.GONE else View.VISIBLE
    }

    /**
     * The current status is read from the list on every click rather than captured when the row is
     * built, so repeated taps keep toggling after updateFollowUnfollowStatus changes the model.
     */
    private fun handleClick(whichInfo: WhichInfo, id: Int) {

        // This dialog is closed by the receiver when the setfollowunfollowid reply arrives.
        UIUtil.showProgressDialog(context, "", "", true, null)
        val list = getDataList(whichInfo).list
        val info = list.find { it.typeId == id }
        val status = info?.followStatus

        // toggle the current follow status; other values are sent unchanged
        var followStatus: Int? = status

        when (status) {
            0 -> followStatus = 1
            1 -> followStatus = 0
        }

        if (whichInfo == WhichInfo.STORES) {
            // For stores, the local campaigns for this id are deleted before the server request is
            // sent.
            ContentProviderManager.deleteCampaigns(context, null, true, id.toString(), 3)
        }

        // Each argument value comes just before its marker name, for example STORES item 42 going
        // from 0 to 1 gives module, "whichinfoarg", "42", "identityidarg", "1", "statusarg"; the
        // receiver reads these back from the reply's reqId using the same three markers.
        val ref = ReferenceId("id.setfollowunfollowid",
                ReferenceId(getModuleFromWhichInfo(whichInfo),
                        ReferenceId("whichinfoarg",
                                ReferenceId(id.toString(),
                                        ReferenceId("identityidarg",
                                                ReferenceId(followStatus.toString(),
                                                        ReferenceId("statusarg", null))))))
        )

        serverApiCall(context ?: ApplicationStartPoint.getAppContext(), ref,
                "/FollowUnfollowIdentity", "filter.setfollowunfollowid")
    }


    /**
     * Uses the status echoed by the server, updates the model item, and then redraws only that
     * row's toggle, found by its tag.
     */
    private fun updateFollowUnfollowStatus(followStatus: Int, whichInfo: WhichInfo, id: Int) {

        val list = getDataList(whichInfo).list

        // An id that is no longer in the list, for example after a refresh cleared it, is ignored.
        if (list.any { it.typeId == id }) {
            val info = list.first { it.typeId == id }
            info.followStatus = followStatus
            getDataListLayout(whichInfo).findViewWithTag<View>(whichInfo.name + "_" + id)?.findViewById<ImageView>(R.id.toggleButton)
                    ?.setImageResource(if (followStatus == 0) R.drawable.toggle_follow_off else R.drawable.toggle_follow_on)
        }
    }

    /**
     * Rebuilds every row for the category; a followStatus other than 0 or 1 gets no click listener
     * and keeps the layout's default image.
     */
    private fun addView(whichInfo: WhichInfo) {
        getDataListLayout(whichInfo).removeAllViews()
        for (info in getDataList(whichInfo).list) {

            val view = LayoutInflater.from(context).inflate(R.layout.follow_unfollow_view, null)
            view.findViewById<TextView>(R.id.txtLabel).text = info.typeText

            when (info.followStatus) {
                0 -> {
                    view.findViewById<ImageView>(R.id.toggleButton).setImageResource(R.drawable.toggle_follow_off)
                    view.setOnClickListener { handleClick(whichInfo, info.typeId) }
                }
                1 -> {
                    view.findViewById<ImageView>(R.id.toggleButton).setImageResource(R.drawable.toggle_follow_on)
                    view.setOnClickListener { handleClick(whichInfo, info.typeId) }
                }
            }

            // A locked store overrides the 0/1 branch above: it shows the lock image and its click
            // listener is removed, so it cannot be toggled.
            if (whichInfo == WhichInfo.STORES && info.isLockedStore == 1) {
                view.findViewById<ImageView>(R.id.toggleButton).setImageResource(R.drawable.toggle_follow_lock)
                view.setOnClickListener(null)
            }
            // The tag has the form "<category>_<typeId>", for example "STORES_42", which is how
            // updateFollowUnfollowStatus finds the row later.
            view.setTag(whichInfo.name + "_" + info.typeId)
            getDataListLayout(whichInfo).addView(view)
        }
    }

    /**
     * The receiver is removed here and not in onDestroyView, so it lives for the whole life of the
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        activity?.intent?.let {
            // When the screen was opened from the campaign list, this broadcast tells that list to
            // refresh after settings may have changed.
            if (it.getBooleanExtra("inboxsettingsfromcampaign", false)) {
                sendLocalBroadcast(context, Intent("filter.updatecampaignlist"))
            }
        }
        unregisterLocalBroadcast(context, mReceiver)
        mReceiver = null
    }

    private fun registerDataReceiver() {
        // The null check keeps a second onCreateView from registering a second receiver.
        if (mReceiver == null) {
            mReceiver = ResultReceiver()
            val ifilter = IntentFilter()
            ifilter.addAction("filter.killYourselfNow")
            ifilter.addAction("filter.profileupdatedRefresh")
            ifilter.addAction("filter.getfollowunfollowstatus")
            ifilter.addAction("filter.setfollowunfollowid")
            registerLocalBroadcast(context, mReceiver, ifilter)
        }
    }

    private fun setData() {
    }

    /**
     * An inner class, so it reaches the fragment's views and lists directly; any exception while
     * handling a reply is logged rather than thrown.
     */
    inner class ResultReceiver : BroadcastReceiver() {

        override fun onReceive(ctx: Context, intent: Intent) {
            try {
                when (intent.action) {
                    "filter.killYourselfNow" -> {
                    }
                    "filter.profileupdatedRefresh" -> setData()

                    "filter.getfollowunfollowstatus" -> {

                        // Stops the swipe spinner before the payload is checked, so it also stops
                        // when the reply has no result.
                        lytSwipeRefresh.isRefreshing = false

                        val value = intent.getParcelableExtra<VMSCParsedResponse>("resultMetaData")
                                ?: return

                        UIUtil.cancelProgressDialog(context)
                        // Success needs both a SUCCESS response code and NO_ERROR; anything else
                        // goes to the shared error dialogs.
                        if (VMSCResponseStatus.SUCCESS != value.responseCode || NetworkStatus.NO_ERROR != value.errorCode) {
                            Util.handleErrorDialogsTO(context, value)
                        } else {
                            when {

                                value.data !is VehicleTypeDataList -> {
                                    UIUtil.showToast(context, R.string.errortextmessage, 0)
                                }

                                else -> {

                                    // One combined list is split by moduleType: 1 goes to stores,
                                    // 2 to brands and 3 to services, and any other type is
                                    // dropped.
                                    val list = (value.data as VehicleTypeDataList).list
                                    list?.let {
                                        setListData(WhichInfo.STORES, it.filter { it.moduleType == 1 })
                                        setListData(WhichInfo.BRANDS, it.filter { it.moduleType == 2 })
                                        setListData(WhichInfo.SERVICES, it.filter { it.moduleType == 3 })
                                    }
                                }
                            }
                        }
                    }

                    "filter.setfollowunfollowid" -> {
                        val value = intent.getParcelableExtra<VMSCParsedResponse>("resultMetaData")
                                ?: return

                        UIUtil.cancelProgressDialog(context)

                        if (VMSCResponseStatus.SUCCESS == value.responseCode && NetworkStatus.NO_ERROR == value.errorCode) {

                            // The three values are the ones packed into the ReferenceId chain by
                            // handleClick, read back from the request id the reply carries.
                            val followStatus = ReferenceIdUtil.getIdFromRef(value.reqId, "statusarg").toInt()
                            val whichInfoArg = getWhichInfoFromModule(ReferenceIdUtil.getIdFromRef(value.reqId, "whichinfoarg").toInt())
                            val identityIdArg = ReferenceIdUtil.getIdFromRef(value.reqId, "identityidarg").toInt()
                            updateFollowUnfollowStatus(followStatus, whichInfoArg, identityIdArg)
                        } else {
                            Util.handleErrorDialogsTO(context, value)
                        }
                    }
                }
            } catch (e: Exception) {
                LogUploader.addLog(TAG, e.message)
            }
        }
    }
}
