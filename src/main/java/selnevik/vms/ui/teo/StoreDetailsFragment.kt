/*
 * Shows the details of one store in a fragment. onCreateView inflates the screen and registers a
 * local broadcast receiver. onViewCreated then reads a StoreItem and a sub-store flag from the
 * host activity's intent. initializeView fills in the title, the thumbnails and a column of info
 * sections, which addContactView appends one by one into lytStoreDetailInfo; which sections
 * appear, and in what order, depends on the app flavour reported by AppBasedFunctions. The map
 * section asks for a GoogleMap asynchronously, and onMapReady stores it and places a marker. Every
 * section and click handler reads the shared storeItem, so it must be loaded before any view is
 * built.
 */
package selnevik.vms.ui.teo

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.BaseAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions

import selnevik.vms.analytics.GAAnalytics
import selnevik.vms.customviews.AspectRatioImageView
import selnevik.vms.customviews.TwoWayView
import selnevik.vms.log.LogUploader
import selnevik.vms.structs.NetworkStatus
import selnevik.vms.structs.StoreItem
import selnevik.vms.structs.VMSCParsedResponse
import selnevik.vms.structs.VMSCResponseStatus
import selnevik.vms.util.ApiLevelCheckerUtil
import selnevik.vms.util.AppBasedFunctions
import selnevik.vms.util.ScreenDimensions
import selnevik.vms.util.TypeFaceSettings
import selnevik.vms.util.UIUtil
import selnevik.vms.util.Util
import selnevik.vms.util.ifAnyNotNullOrBlank
import selnevik.vms.util.loadImageViaPicasso
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.unregisterLocalBroadcast

import java.util.ArrayList
import java.util.Locale

import targeteveryone.teo.R

/**
 * Implements OnMapReadyCallback so that the MAP_ADDRESS section can pass this fragment to
 * getMapAsync and get the map back in onMapReady.
 */
class StoreDetailsFragment : BaseFragment(), OnMapReadyCallback {
    /**
     * Log tag for the LogUploader calls in the fragment's click handlers and receiver; the nested
     * adapter has its own tag.
     */
    val TAG = StoreDetailsFragment::class.java.simpleName

    /**
     * Holds the root inflated in onCreateView; the rest of the fragment looks views up through
     * requireView() instead.
     */
    internal var screenView: View? = null
    /**
     * Starts as an empty StoreItem so property reads are valid before getDataFromIntent replaces
     * it with the item from the intent.
     */
    internal var storeItem: StoreItem = StoreItem()

    /**
     * Null means no receiver is registered. registerDataReceiver tests this before registering,
     * and onDestroy clears it after unregistering.
     */
    private var mReceiver: ResultReceiver? = null
    /**
     * Stays null until onMapReady assigns it, so setUpMap checks it before configuring anything.
     */
    internal var map: GoogleMap? = null

    /**
     * Inflates the layout, logs a page view and registers the receiver. The receiver guard means a
     * view recreated after the first one does not register a second receiver.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with no parent, so the root's layout attributes are not resolved against
        // container; the framework attaches the returned view itself.
        screenView = inflater.inflate(R.layout.store_detail_view_1, null)
        GAAnalytics.addPageViewToGA(context, "Store Details Page")
        registerDataReceiver()

        return screenView
    }

    /**
     * Reading the intent must come before initializeView, because setData, setThumbnails and every
     * addContactView branch read storeItem.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hardware acceleration is set on the window only when the host is a StoreDetailActivity
        // and the API check passes; with any other host the window is left as it is.
        if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoHoneyComb() && (context is StoreDetailActivity)) {
            (context as Activity).window.setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
            )
        }
        getDataFromIntent()
        initializeView()
    }

    /**
     * Called by SupportMapFragment after getMapAsync(this) in the MAP_ADDRESS branch. The map is
     * stored first so that setUpMap can find it.
     */
    override fun onMapReady(map: GoogleMap) {
        this.map = map
        permissionVerificationDialog()

    }

    /**
     * Shows no dialog. It configures the map only when storeVisibleData.isLocation is true;
     * otherwise the map keeps its defaults. The Boolean from setUpMap is discarded.
     */
    fun permissionVerificationDialog() {
        val storeVisibleData = storeItem.storeVisibleData
        if (!storeVisibleData.isLocation) {
            return
        } else {
            setUpMap()
        }

    }

    /**
     * Returns either a geo URI for navigation (launchMap true) or plain display text (launchMap
     * false), and "" when nothing usable is set. MAP_ADDRESS and ADDRESS treat a blank result as a
     * reason to skip their section.
     */
    fun getAddress(launchMap: Boolean = false): String {
        var strAddr = ""
        // Navigation mode tries sources in this order: coordinates, then locAddress, then address.
        if (launchMap) {

            // navigation is to be launched
            // use the coordinates if available
            val longitude = storeItem.longitude
            // Both coordinates must be non-blank; if only one is set, the code falls through to
            // the text addresses.
            if (longitude != null && longitude.isNotBlank()) {
                val lattitude = storeItem.lattitude
                if (lattitude != null && lattitude.isNotBlank()) {
                    // Puts the coordinates in both the location and the query. Example: lattitude
                    // " 12.5 " and longitude "77.1" give "geo:12.5,77.1?q=12.5,77.1". The trim
                    // lambda strips spaces and control characters at both ends.
                    strAddr = String.format(
                        Locale.ENGLISH, "geo:%s,%s?q=%s,%s",
                        lattitude.trim { it <= ' ' },
                        longitude.trim { it <= ' ' },
                        lattitude.trim { it <= ' ' },
                        longitude.trim { it <= ' ' })
                    return strAddr
                }
            }

            // else :fallback to locAddress or address field if available
            val locAddress = storeItem.locAddress
            // Text addresses use the 0,0 placeholder location with the address as the query, e.g.
            // "geo:0,0?q=Main Street 5". locAddress is trimmed before use.
            if (locAddress != null && locAddress.isNotBlank()) {
                strAddr = "geo:0,0?q=" + locAddress.trim { it <= ' ' }
            } else {
                // no loc address available, use direct address field
                if (storeItem.address != null && storeItem.address
                        .isNotBlank()
                ) {
                    // Unlike locAddress, the address field is appended untrimmed.
                    strAddr = "geo:0,0?q=" + storeItem.address
                }
            }
        } else {
            //just displying the address
            if (storeItem.address != null && storeItem.address.isNotBlank()) {
                // use address field only
                strAddr = storeItem.address.trim { it <= ' ' }
            } else {
                // Display mode prefers address (trimmed) and falls back to locAddress untrimmed;
                // the order is the reverse of navigation mode.
                if (storeItem.locAddress != null && storeItem.locAddress.isNotBlank()) {
                    strAddr = storeItem.locAddress
                }
            }
        }
        return strAddr
    }

    @SuppressLint("MissingPermission")
    private fun setUpMap(): Boolean {
        try {
            if (storeItem.longitude != null && storeItem.longitude.isNotBlank() &&
                storeItem.lattitude != null && storeItem.lattitude.isNotBlank()
            ) {
                // Without a map or on an older API level, the styling and marker steps are skipped
                // but the method still reports true.
                if (map != null && ApiLevelCheckerUtil.isApiBuildGreaterThanHoneyComb()) {
                    // Hybrid tiles, a traffic overlay, 3D buildings and on-screen zoom buttons.
                    map?.mapType = GoogleMap.MAP_TYPE_HYBRID
                    map?.isTrafficEnabled = true
                    map?.isBuildingsEnabled = true
                    map?.uiSettings?.isZoomControlsEnabled = true


                        // set the focus to Storeverified location.
                        val clientlatlng = LatLng(
                            storeItem.lattitude.toDouble(),
                            storeItem.longitude.toDouble()
                        )
                        // One marker with the mark_red drawable and an empty title at the store's
                        // coordinates.
                        map?.addMarker(
                            MarkerOptions().position(clientlatlng).title("")
                                .icon(
                                    BitmapDescriptorFactory
                                        .fromResource(R.drawable.mark_red)
                                )
                        )

                        // First jumps to the store at zoom 15, then the next call animates to zoom
                        // level 10 over 2000 ms with no completion callback.
                        map?.moveCamera(CameraUpdateFactory.newLatLngZoom(clientlatlng, 15F))

                        // Zoom in, animating the camera.
                        map?.animateCamera(CameraUpdateFactory.zoomTo(10F), 2000, null)

                }
                return true

            } else {
                return false
            }

        } catch (e: SecurityException) {
            // Both handlers only print the stack trace and fall through to return false.
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only after an exception has been caught.
        return false;
    }

    /**
     * The host activity must supply a StoreItem parcelable under "storelistItem"; if the activity,
     * the intent or the extra is null, the non-null cast throws and the fragment cannot set up.
     */
    private fun getDataFromIntent() {
        storeItem = activity?.intent?.getParcelableExtra<StoreItem>("storelistItem") as StoreItem
        // Defaults to false when the extra is absent or there is no activity.
        isSubStoreList = activity?.intent?.getBooleanExtra("substorelist", false) ?: false
    }

    fun setTempData() {
        if (storeItem != null) {
            storeItem.title = "Sample Store"
            storeItem.desc = "Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum Lorun IpSum "
            storeItem.contactPersonNumber = "+910000000000"
            storeItem.contactPersonEmail = "store@mail.example"
            storeItem.website = "https://www.store.example"
            //socialMedia
            storeItem.isSocialMediaAvailable = true
            storeItem.fb = "https://facebook.com"
            storeItem.youtube = "https://youtube.com"
            storeItem.linkedLn = "https://linkedln.com"
        }
    }

    /**
     * Sections appear in the order of the addContactView calls below. When neither flavour check
     * matches, only the title, the thumbnails and the top-bar separator are set up.
     */
    private fun initializeView() {
        AppBasedFunctions.isToApplyCustomFont()

        // Listeners are attached before any data is set, and the service-request button stays
        // wired even in the branch that hides it.
        setClickListeners()
        setData()

        // Shows or hides the separator under the top bar according to the flavour setting.
        requireView().findViewById<View>(R.id.line_view).visibility =
            if (AppBasedFunctions.isLineSeparaterVisibleUnderTopBar()) View.VISIBLE else View.GONE

        // This flavour hides the service-request button and passes true for both line flags, so
        // each section gets a divider between its label and its content and another after it.
        // Address, contact, website and map get a left icon.
        if (AppBasedFunctions.isLingerieApp()) {
            val btnServiceRequest = requireView().findViewById<Button>(R.id.btnServiceRequest)
            btnServiceRequest.visibility = View.GONE

            addContactView(WhichInfo.DESCRIPTION, true, true)
            addContactView(WhichInfo.ADDRESS, true, true, InfoIconDirection.LEFT)
            addContactView(WhichInfo.CONTACT_PHONE_EMAIL, true, true, InfoIconDirection.LEFT)
            addContactView(WhichInfo.WEBSITE, true, true, InfoIconDirection.LEFT)
            addContactView(WhichInfo.OPENING_HOURS, true, true)
            addContactView(WhichInfo.SOCIAL_MEDIA, true, true)
            addContactView(WhichInfo.MAP_ADDRESS, true, true, InfoIconDirection.LEFT)

        } else if (AppBasedFunctions.isBluekensApp()) {
            // This flavour adds dividers only after each section and puts the address icon on the
            // right. CONTACT and PHONE both use the contact_name label.
            addContactView(WhichInfo.CONTACT, false, true)
            addContactView(WhichInfo.PHONE, false, true)
            addContactView(WhichInfo.EMERGENCY_NUMBERS, false, true)
            addContactView(WhichInfo.ADDRESS, false, true, InfoIconDirection.RIGHT)
            addContactView(WhichInfo.OPENING_HOURS, false, true)
        }
    }

    /**
     * The back button casts context to Activity and finishes it, so this fragment assumes an
     * Activity host.
     */
    private fun setClickListeners() {
        requireView().findViewById<View>(R.id.includeBackButtonLyt).setOnClickListener {
            (context as Activity).finish()
        }
        // Opens the maintenance request screen for this store. It passes false for "from home",
        // the store id, the service manager link (or "" when that is null) and the store title.
        requireView().findViewById<Button>(R.id.btnServiceRequest).setOnClickListener {
            startActivity(
                MaintenanceRepairDetailsActivity.getCallingIntent(
                    context,
                    Pair("servicerequestfromhome", false),
                    Pair(
                        "servicerequeststoreid",
                        storeItem.storeId
                    ),
                    Pair(
                        "servicerequeststoreserviceemail",
                        storeItem.serviceManagerData.link ?: ""
                    ),
                    Pair("servicerequeststorename", storeItem.title)
                )
            )
        }

    }

    /**
     * The header shows the store title, and then the image area is filled.
     */
    private fun setData() {
        requireView().findViewById<TextView>(R.id.header_title).text = storeItem.title
        setThumbnails()
    }

    /**
     * imageUrl is a comma-separated list. Example: "a.jpg,,b.jpg" becomes ["a.jpg", "b.jpg"] and
     * shows the two-item pager; "a.jpg," becomes ["a.jpg"] and shows the single image; a blank
     * value shows big_app_logo.
     */
    private fun setThumbnails() {
        var imgLink: List<String> = ArrayList()
        if (!storeItem.imageUrl.isNullOrBlank())
            // Blank entries left by empty segments between commas are dropped. A value made only
            // of commas therefore yields an empty list and reaches the pager branch with zero
            // items.
            imgLink = storeItem.imageUrl.split(",").filter { !it.isNullOrBlank() }
        // This tests the raw string again rather than imgLink, so a blank string always takes the
        // logo branch.
        if (storeItem.imageUrl.isNullOrBlank()) {
            requireView().findViewById<View>(R.id.horizontalImageListView).visibility = View.GONE
            requireView().findViewById<View>(R.id.imgThumbnail).visibility = View.VISIBLE
            requireView().findViewById<AspectRatioImageView>(R.id.imgThumbnail)
                .setImageResource(R.drawable.big_app_logo)
        } else {
            // With exactly one image, the pager is hidden and the single AspectRatioImageView is
            // used instead.
            if (imgLink.size == 1) {
                requireView().findViewById<View>(R.id.horizontalImageListView).visibility =
                    View.GONE
                requireView().findViewById<View>(R.id.imgThumbnail).visibility = View.VISIBLE
                // big_app_logo doubles as the placeholder while loading and as the image on
                // failure.
                loadImageViaPicasso(
                    context,
                    imgLink[0],
                    requireView().findViewById<AspectRatioImageView>(R.id.imgThumbnail),
                    R.drawable.big_app_logo
                )

                // After loading, a center crop is applied so the photo fills the view's aspect
                // ratio.
                if (!imgLink[0].isNullOrBlank()) {
                    requireView().findViewById<ImageView>(R.id.imgThumbnail).setScaleType(ImageView.ScaleType.CENTER_CROP)
                }

            } else {
                // Two or more images, or none after filtering, use the horizontal TwoWayView
                // pager.
                requireView().findViewById<View>(R.id.horizontalImageListView).visibility =
                    View.VISIBLE
                requireView().findViewById<View>(R.id.imgThumbnail).visibility = View.GONE
                // The adapter is created and attached once; later calls only swap its list and
                // notify.
                if (mImageAdapter == null) {
                    mImageAdapter = TwoWayAdapter(context)
                    requireView().findViewById<TwoWayView>(R.id.horizontalImageListView)
                        .setAdapter(mImageAdapter)
                }
                // setImageList copies the list, and notifyDataSetChanged then makes the pager
                // rebind from the new copy.
                if (mImageAdapter != null) {
                    mImageAdapter!!.setImageList(imgLink)
                }
                if (mImageAdapter != null) {
                    mImageAdapter!!.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Chooses which icon slot of edit_text_layout_11 a row reveals. NO leaves both slots as the
     * layout defines them.
     */
    enum class InfoIconDirection {
        LEFT,
        RIGHT,
        NO
    }

    /**
     * Selects the branch of addContactView. Declaration order has no effect on screen; the call
     * order in initializeView does.
     */
    enum class WhichInfo {
        CONTACT,
        PHONE,
        EMERGENCY_NUMBERS,
        ADDRESS,
        OPENING_HOURS,
        DESCRIPTION,
        CONTACT_PHONE_EMAIL,
        WEBSITE,
        MAP_ADDRESS,
        SOCIAL_MEDIA
    }

    /**
     * Each branch appends a label view (edit_text_layout_12), an optional divider, one or more
     * content rows and an optional trailing divider, all to lytStoreDetailInfo. Because the label
     * is added before the "above" divider, that divider sits between the label and its content. A
     * branch that returns early adds nothing.
     */
    private fun addContactView(
        whichInfo: WhichInfo,
        addLineAboveInfo: Boolean = false,
        addLineBelowInfo: Boolean = false,
        direction: InfoIconDirection = InfoIconDirection.NO
    ) {
        when (whichInfo) {
            // Website needs isPersonInfoAvailable and a non-blank website; otherwise nothing is
            // added.
            WhichInfo.WEBSITE -> {
                if (storeItem.isPersonInfoAvailable) {
                    if (storeItem.website.isNullOrBlank()) {
                        return
                    }
                    val labelView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_12, null)
                    labelView.findViewById<TextView>(R.id.txtLabel1).setText(R.string.web_text)
                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(labelView)

                    if (addLineAboveInfo) {
                        addLineView()
                    }

                    // The content row is the same edit_text_layout_11 used by most sections, with
                    // only txtLabel2 made visible here.
                    val contactView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_11, null)
                    contactView.findViewById<TextView>(R.id.txtLabel2).visibility = View.VISIBLE
                    contactView.findViewById<TextView>(R.id.txtLabel2).text =
                        storeItem.website

                    contactView.setOnClickListener({
                        handleWebUrlClick(
                            storeItem.website
                        )
                    })

                    // Only the website, contact phone/email and address rows set an icon drawable;
                    // other sections just reveal the slot with whatever image the layout has.
                    when (direction) {
                        InfoIconDirection.LEFT -> {
                            contactView.findViewById<ImageView>(R.id.imgLeftIcon)
                                .setImageResource(R.drawable.website)
                            contactView.findViewById<ImageView>(R.id.imgLeftIcon).visibility =
                                View.VISIBLE

                        }
                        InfoIconDirection.RIGHT -> {
                            contactView.findViewById<ImageView>(R.id.imgRightIcon)
                                .setImageResource(R.drawable.website)
                            contactView.findViewById<ImageView>(R.id.imgRightIcon).visibility =
                                View.VISIBLE

                        }
                        else -> {

                        }
                    }

                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(contactView)

                    if (addLineBelowInfo) {
                        addLineView()
                    }

                }
            }
            // Needs isPersonInfoAvailable, and shows the section if either the number or the email
            // is non-blank. Each value gets its own row, so one or two rows follow the single
            // label.
            WhichInfo.CONTACT_PHONE_EMAIL -> {
                if (storeItem.isPersonInfoAvailable) {
                    if (storeItem.contactPersonNumber.isNullOrBlank() && storeItem.contactPersonEmail.isNullOrBlank()) {
                        return
                    }
                    val labelView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_12, null)
                    labelView.findViewById<TextView>(R.id.txtLabel1).setText(R.string.contact_name)
                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(labelView)

                    if (addLineAboveInfo) {
                        addLineView()
                    }

                    if (!storeItem.contactPersonNumber.isNullOrBlank()) {
                        val contactView =
                            LayoutInflater.from(context).inflate(R.layout.edit_text_layout_11, null)
                        contactView.findViewById<TextView>(R.id.txtLabel2).visibility = View.VISIBLE
                        contactView.findViewById<TextView>(R.id.txtLabel2).text =
                            storeItem.contactPersonNumber

                        // ACTION_CALL dials immediately rather than opening the dialer.
                        // ActivityNotFoundException shows a toast; any other failure, such as a
                        // SecurityException when the call permission is not granted, is only
                        // logged.
                        contactView.setOnClickListener({
                            try {
                                startActivity(
                                    Intent(Intent.ACTION_CALL).setData(
                                        Uri.parse("tel:" + storeItem.contactPersonNumber.trim())
                                    )
                                )
                            } catch (e: ActivityNotFoundException) {
                                Util.toast(context, "Calling not supported in this device.")
                            } catch (e: Exception) {
                                LogUploader.addLog(TAG, "Call failed : " + e.message)
                            }
                        })

                        when (direction) {
                            InfoIconDirection.LEFT -> {
                                contactView.findViewById<ImageView>(R.id.imgLeftIcon)
                                    .setImageResource(R.drawable.icon_phone)
                                contactView.findViewById<ImageView>(R.id.imgLeftIcon).visibility =
                                    View.VISIBLE

                            }
                            InfoIconDirection.RIGHT -> {
                                contactView.findViewById<ImageView>(R.id.imgRightIcon)
                                    .setImageResource(R.drawable.icon_phone)
                                contactView.findViewById<ImageView>(R.id.imgRightIcon).visibility =
                                    View.VISIBLE

                            }
                            else -> {

                            }
                        }

                        requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                            .addView(contactView)
                    }

                    if (!storeItem.contactPersonEmail.isNullOrBlank()) {
                        val contactView =
                            LayoutInflater.from(context).inflate(R.layout.edit_text_layout_11, null)
                        contactView.findViewById<TextView>(R.id.txtLabel2).visibility = View.VISIBLE
                        contactView.findViewById<TextView>(R.id.txtLabel2).text =
                            storeItem.contactPersonEmail

                        // Builds an email with the store address as the only recipient and a fixed
                        // subject. The message/rfc822 type together with the chooser limits the
                        // offered apps to ones that handle that type, and any failure shows a
                        // toast.
                        contactView.setOnClickListener({
                            try {
                                val intent = Intent(Intent.ACTION_SEND)
                                intent.type = "message/rfc822"
                                intent.putExtra(
                                    Intent.EXTRA_EMAIL,
                                    arrayOf(storeItem.contactPersonEmail)
                                )
                                intent.putExtra(Intent.EXTRA_SUBJECT, "App - Help & Support")
                                startActivity(
                                    Intent.createChooser(
                                        intent,
                                        "Send Email"
                                    )
                                )
                            } catch (e: Exception) {
                                Util.toast(context, "Error while sending email")
                            }
                        })

                        when (direction) {
                            InfoIconDirection.LEFT -> {
                                contactView.findViewById<ImageView>(R.id.imgLeftIcon)
                                    .setImageResource(R.drawable.icon_email_red)
                                contactView.findViewById<ImageView>(R.id.imgLeftIcon).visibility =
                                    View.VISIBLE

                            }
                            InfoIconDirection.RIGHT -> {
                                contactView.findViewById<ImageView>(R.id.imgRightIcon)
                                    .setImageResource(R.drawable.icon_email_red)
                                contactView.findViewById<ImageView>(R.id.imgRightIcon).visibility =
                                    View.VISIBLE

                            }
                            else -> {

                            }
                        }

                        requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                            .addView(contactView)
                    }

                    if (addLineBelowInfo) {
                        addLineView()
                    }
                }
            }
            // Shows one tappable row with contactPersonNumber, and only when isPersonInfoAvailable
            // is true and the number is non-blank.
            WhichInfo.CONTACT -> {
                if (storeItem.isPersonInfoAvailable) {
                    if (storeItem.contactPersonNumber.isNullOrBlank()) {
                        return
                    }
                    val labelView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_12, null)
                    labelView.findViewById<TextView>(R.id.txtLabel1).setText(R.string.contact_name)
                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(labelView)

                    if (addLineAboveInfo) {
                        addLineView()
                    }

                    val contactView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_11, null)
                    contactView.findViewById<TextView>(R.id.txtLabel2).visibility = View.VISIBLE
                    contactView.findViewById<TextView>(R.id.txtLabel2).text =
                        storeItem.contactPersonNumber

                    contactView.setOnClickListener({
                        try {
                            startActivity(
                                Intent(Intent.ACTION_CALL).setData(
                                    Uri.parse("tel:" + storeItem.contactPersonNumber.trim())
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            Util.toast(context, "Calling not supported in this device.")
                        } catch (e: Exception) {
                            LogUploader.addLog(TAG, "Call failed : " + e.message)
                        }
                    })

                    when (direction) {
                        InfoIconDirection.LEFT -> {
                            contactView.findViewById<ImageView>(R.id.imgLeftIcon).visibility =
                                View.VISIBLE

                        }
                        InfoIconDirection.RIGHT -> {
                            contactView.findViewById<ImageView>(R.id.imgRightIcon).visibility =
                                View.VISIBLE

                        }
                        else -> {

                        }
                    }

                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(contactView)

                    if (addLineBelowInfo) {
                        addLineView()
                    }
                }
            }
            // Same shape as CONTACT but reads storeItem.phone, while reusing the contact_name
            // label.
            WhichInfo.PHONE -> {
                if (storeItem.isPersonInfoAvailable) {
                    if (storeItem.phone.isNullOrBlank()) {
                        return
                    }
                    val labelView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_12, null)
                    labelView.findViewById<TextView>(R.id.txtLabel1).setText(R.string.contact_name)
                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(labelView)

                    if (addLineAboveInfo) {
                        addLineView()
                    }

                    val contactView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_11, null)
                    contactView.findViewById<TextView>(R.id.txtLabel2).visibility = View.VISIBLE
                    contactView.findViewById<TextView>(R.id.txtLabel2).text = storeItem.phone

                    contactView.setOnClickListener({
                        try {
                            startActivity(
                                Intent(Intent.ACTION_CALL).setData(
                                    Uri.parse("tel:" + storeItem.phone.trim())
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            Util.toast(context, "Calling not supported in this device.")
                        } catch (e: Exception) {
                            LogUploader.addLog(TAG, "Call failed : " + e.message)
                        }
                    })

                    when (direction) {
                        InfoIconDirection.LEFT -> {
                            contactView.findViewById<ImageView>(R.id.imgLeftIcon).visibility =
                                View.VISIBLE

                        }
                        InfoIconDirection.RIGHT -> {
                            contactView.findViewById<ImageView>(R.id.imgRightIcon).visibility =
                                View.VISIBLE

                        }
                        else -> {

                        }
                    }

                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(contactView)

                    if (addLineBelowInfo) {
                        addLineView()
                    }
                }
            }
            // Not gated on isPersonInfoAvailable. The whole section is skipped unless at least
            // one of the three entries has a non-blank description.
            // Spacer lines from addLineView(true) follow the label and every entry whatever
            // addLineAboveInfo says. Only addLineBelowInfo is honoured here.
            WhichInfo.EMERGENCY_NUMBERS -> {
                // The first return handles all three entries being null. The second handles
                // entries that exist but whose descriptions are all null or blank.
                if (storeItem.emergencyData1 == null && storeItem.emergencyData2 == null && storeItem.emergencyData3 == null) {
                    return
                }
                val emNumber = storeItem.emergencyData1?.description
                if (emNumber.isNullOrBlank() && storeItem.emergencyData2?.description.isNullOrBlank() && storeItem.emergencyData3?.description.isNullOrBlank()) {
                    return
                }
                val labelView =
                    LayoutInflater.from(context).inflate(R.layout.edit_text_layout_12, null)
                labelView.findViewById<TextView>(R.id.txtLabel1)
                    .setText(R.string.emergency_number)
                requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                    .addView(labelView)

                addLineView(true)

                // Each entry is shown only when its own description is non-blank.
                if (!storeItem.emergencyData1?.description.isNullOrBlank()) {
                    val emergencyData = storeItem.emergencyData1

                    val contactView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_11, null)
                    // Both text lines are shown: the contact name, or the unnamed string when it
                    // is null, and then typeText joined directly to description. Example: typeText
                    // "Tel " and description "555 0100" show "Tel 555 0100".
                    contactView.findViewById<TextView>(R.id.txtLabel1).visibility = View.VISIBLE
                    contactView.findViewById<TextView>(R.id.txtLabel2).visibility = View.VISIBLE
                    contactView.findViewById<TextView>(R.id.txtLabel1).text =
                        emergencyData.contact ?: getString(R.string.unnamed)
                    contactView.findViewById<TextView>(R.id.txtLabel2).text =
                        "${emergencyData.typeText}${emergencyData.description}"

                    // Only the trimmed description is dialed, so typeText must not be needed to
                    // form the number.
                    contactView.setOnClickListener({
                        try {
                            startActivity(
                                Intent(Intent.ACTION_CALL).setData(
                                    Uri.parse("tel:" + emergencyData.description.trim())
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            Util.toast(context, "Calling not supported in this device.")
                        } catch (e: Exception) {
                            LogUploader.addLog(TAG, "Call failed : " + e.message)
                        }
                    })

                    when (direction) {
                        InfoIconDirection.LEFT -> {
                            contactView.findViewById<ImageView>(R.id.imgLeftIcon).visibility =
                                View.VISIBLE

                        }
                        InfoIconDirection.RIGHT -> {
                            contactView.findViewById<ImageView>(R.id.imgRightIcon).visibility =
                                View.VISIBLE

                        }
                        else -> {

                        }
                    }

                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(contactView)

                    // This spacer follows each shown entry, so with all three entries the block is
                    // label, spacer, then three entry-and-spacer pairs.
                    addLineView(true)
                }

                if (!storeItem.emergencyData2?.description.isNullOrBlank()) {
                    val emergencyData = storeItem.emergencyData2

                    val contactView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_11, null)
                    contactView.findViewById<TextView>(R.id.txtLabel1).visibility = View.VISIBLE
                    contactView.findViewById<TextView>(R.id.txtLabel2).visibility = View.VISIBLE
                    contactView.findViewById<TextView>(R.id.txtLabel1).text =
                        emergencyData.contact ?: getString(R.string.unnamed)
                    contactView.findViewById<TextView>(R.id.txtLabel2).text =
                        "${emergencyData.typeText}${emergencyData.description}"

                    contactView.setOnClickListener({
                        try {
                            startActivity(
                                Intent(Intent.ACTION_CALL).setData(
                                    Uri.parse("tel:" + emergencyData.description.trim())
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            Util.toast(context, "Calling not supported in this device.")
                        } catch (e: Exception) {
                            LogUploader.addLog(TAG, "Call failed : " + e.message)
                        }
                    })

                    when (direction) {
                        InfoIconDirection.LEFT -> {
                            contactView.findViewById<ImageView>(R.id.imgLeftIcon).visibility =
                                View.VISIBLE

                        }
                        InfoIconDirection.RIGHT -> {
                            contactView.findViewById<ImageView>(R.id.imgRightIcon).visibility =
                                View.VISIBLE

                        }
                        else -> {

                        }
                    }

                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(contactView)

                    addLineView(true)
                }

                if (!storeItem.emergencyData3?.description.isNullOrBlank()) {
                    val emergencyData = storeItem.emergencyData3

                    val contactView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_11, null)
                    contactView.findViewById<TextView>(R.id.txtLabel1).visibility = View.VISIBLE
                    contactView.findViewById<TextView>(R.id.txtLabel2).visibility = View.VISIBLE
                    contactView.findViewById<TextView>(R.id.txtLabel1).text =
                        emergencyData.contact ?: getString(R.string.unnamed)
                    contactView.findViewById<TextView>(R.id.txtLabel2).text =
                        "${emergencyData.typeText}${emergencyData.description}"

                    contactView.setOnClickListener({
                        try {
                            startActivity(
                                Intent(Intent.ACTION_CALL).setData(
                                    Uri.parse("tel:" + emergencyData.description.trim())
                                )
                            )
                        } catch (e: ActivityNotFoundException) {
                            Util.toast(context, "Calling not supported in this device.")
                        } catch (e: Exception) {
                            LogUploader.addLog(TAG, "Call failed : " + e.message)
                        }
                    })

                    when (direction) {
                        InfoIconDirection.LEFT -> {
                            contactView.findViewById<ImageView>(R.id.imgLeftIcon).visibility =
                                View.VISIBLE

                        }
                        InfoIconDirection.RIGHT -> {
                            contactView.findViewById<ImageView>(R.id.imgRightIcon).visibility =
                                View.VISIBLE

                        }
                        else -> {

                        }
                    }

                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(contactView)

                    addLineView(true)
                }

                if (addLineBelowInfo) {
                    addLineView()
                }
            }
            // Not gated on isPersonInfoAvailable; the only condition is a non-blank desc.
            WhichInfo.DESCRIPTION -> {
                if (storeItem.desc.isNullOrBlank()) {
                    return
                }
                val labelView =
                    LayoutInflater.from(context).inflate(R.layout.edit_text_layout_12, null)
                labelView.findViewById<TextView>(R.id.txtLabel1).setText(R.string.store_desc)
                requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                    .addView(labelView)

                if (addLineAboveInfo) {
                    addLineView()
                }

                val descView =
                    LayoutInflater.from(context).inflate(R.layout.edit_text_layout_11, null)
                // The description uses the txtLabel4 slot of the shared row layout and has no
                // click action.
                descView.findViewById<TextView>(R.id.txtLabel4).visibility = View.VISIBLE
                descView.findViewById<TextView>(R.id.txtLabel4).text = storeItem.desc ?: ""
                when (direction) {
                    InfoIconDirection.LEFT -> {
                        descView.findViewById<ImageView>(R.id.imgLeftIcon).visibility =
                            View.VISIBLE

                    }
                    InfoIconDirection.RIGHT -> {
                        descView.findViewById<ImageView>(R.id.imgRightIcon).visibility =
                            View.VISIBLE

                    }
                    else -> {

                    }
                }

                requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                    .addView(descView)

                if (addLineBelowInfo) {
                    addLineView()
                }
            }
            // Skipped entirely when the API check fails. Otherwise it proceeds if either
            // isPersonInfoAvailable and isAddress are both true, or isLocation is true. Example:
            // isPersonInfoAvailable false and isLocation true still show the map.
            WhichInfo.MAP_ADDRESS -> {
                if (ApiLevelCheckerUtil.isApiBuildGreaterThanHoneyComb()) {
                    if (!(storeItem.isPersonInfoAvailable && storeItem.storeVisibleData.isAddress)) {
                        if (!storeItem.storeVisibleData.isLocation) {
                            return
                        }
                    }
                    // It also needs a non-blank navigation URI from coordinates, locAddress or
                    // address, or the section is dropped.
                    if (getAddress(true).isNullOrBlank()) {
                        return
                    }
                    val labelView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_12, null)
                    labelView.findViewById<TextView>(R.id.txtLabel1).setText(R.string.map_location_text)
                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(labelView)

                    if (addLineAboveInfo) {
                        addLineView()
                    }

                    // Tapping the map row opens the geo URI from getAddress(true) in any app that
                    // handles ACTION_VIEW; when none exists, the failure is logged and a toast is
                    // shown.
                    val contactView =
                        LayoutInflater.from(context).inflate(R.layout.map_view_store, null)
                    contactView.setOnClickListener {
                        try {
                            val intent = Intent(
                                Intent.ACTION_VIEW, Uri
                                    .parse(getAddress(true))
                            )
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            LogUploader.addLog(TAG, e.message)
                            UIUtil.showToast(context, R.string.address_open_error)
                        }
                    }

                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(contactView)

                    // Runs after the map row has been added. It looks up the fragment with id map
                    // through this fragment's FragmentManager; the cast throws if no
                    // SupportMapFragment is found. getMapAsync(this) later leads to onMapReady.
                    val mapFragment =
                        fragmentManager?.findFragmentById(R.id.map) as SupportMapFragment
                    mapFragment.getMapAsync(this)
                    if (addLineBelowInfo) {
                        addLineView()
                    }
                }
            }
            // Needs both isPersonInfoAvailable and storeVisibleData.isAddress. The text comes from
            // display mode, but a tap uses navigation mode, so the row can show a street address
            // while the navigation opens at the coordinates.
            WhichInfo.ADDRESS -> {
                if (storeItem.isPersonInfoAvailable && (storeItem.storeVisibleData.isAddress)) {
                    val stradd = getAddress()
                    if (stradd.isNullOrBlank()) {
                        return
                    }
                    val labelView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_12, null)
                    labelView.findViewById<TextView>(R.id.txtLabel1).setText(R.string.address)
                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(labelView)

                    if (addLineAboveInfo) {
                        addLineView()
                    }

                    val contactView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_11, null)
                    // The lingerie flavour puts the store title above the address; other flavours
                    // show the address line alone.
                    if (AppBasedFunctions.isLingerieApp()) {
                        contactView.findViewById<TextView>(R.id.txtLabel1).visibility =
                            View.VISIBLE
                        contactView.findViewById<TextView>(R.id.txtLabel2).visibility =
                            View.VISIBLE
                        contactView.findViewById<TextView>(R.id.txtLabel1).text =
                            storeItem.title ?: ""
                        contactView.findViewById<TextView>(R.id.txtLabel2).text = stradd
                    } else {
                        contactView.findViewById<TextView>(R.id.txtLabel2).visibility =
                            View.VISIBLE
                        contactView.findViewById<TextView>(R.id.txtLabel2).text = stradd
                    }
                    contactView.setOnClickListener {
                        try {
                            val intent = Intent(
                                Intent.ACTION_VIEW, Uri
                                    .parse(getAddress(true))
                            )
                            startActivity(intent)
                        } catch (e: ActivityNotFoundException) {
                            LogUploader.addLog(TAG, e.message)
                            UIUtil.showToast(context, R.string.address_open_error)
                        }
                    }

                    // Both directions use navigation_icon, so the icon signals that tapping starts
                    // navigation.
                    when (direction) {
                        InfoIconDirection.LEFT -> {
                            contactView.findViewById<ImageView>(R.id.imgLeftIcon).visibility =
                                View.VISIBLE
                            contactView.findViewById<ImageView>(R.id.imgLeftIcon)
                                .setImageResource(R.drawable.navigation_icon)

                        }
                        InfoIconDirection.RIGHT -> {
                            contactView.findViewById<ImageView>(R.id.imgRightIcon).visibility =
                                View.VISIBLE
                            contactView.findViewById<ImageView>(R.id.imgRightIcon)
                                .setImageResource(R.drawable.navigation_icon)

                        }
                        else -> {

                        }
                    }

                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(contactView)

                    if (addLineBelowInfo) {
                        addLineView()
                    }

                }
            }
            // Gated only on isOpeningHoursAvailable. The label is added even if every
            // opening-hours field turns out blank.
            WhichInfo.OPENING_HOURS -> {
                if (!storeItem.isOpeningHoursAvailable) {
                    return
                }
                val labelView =
                    LayoutInflater.from(context).inflate(R.layout.edit_text_layout_12, null)
                labelView.findViewById<TextView>(R.id.txtLabel1).setText(R.string.store_opening_hour)
                requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                    .addView(labelView)

                if (addLineAboveInfo) {
                    addLineView()
                }

                // Rows are added in a fixed order: weekdays, weekends, special hours, then Monday
                // to Sunday. Each row appears only when its string is non-blank.
                val openingTimesArray = storeItem.openingHours

                if (!openingTimesArray.weekdays.isNullOrBlank()) {
                    val txtLabel1 = getString(R.string.week_days)
                    val txtLabel2 = openingTimesArray.weekdays ?: ""
                    addOpeningViewData(txtLabel1, txtLabel2)
                }
                if (!openingTimesArray.weekends.isNullOrBlank()) {
                    val txtLabel1 = getString(R.string.week_ends)
                    val txtLabel2 = openingTimesArray.weekends ?: ""
                    addOpeningViewData(txtLabel1, txtLabel2)
                }
                if (!openingTimesArray.specialHours.isNullOrBlank()) {
                    val txtLabel1 = getString(R.string.special_opening_hours)
                    val txtLabel2 = openingTimesArray.specialHours ?: ""
                    addOpeningViewData(txtLabel1, txtLabel2)
                }

                if (!openingTimesArray.monday.isNullOrBlank()) {
                    val txtLabel1 = getString(R.string.monday)
                    val txtLabel2 = openingTimesArray.monday ?: ""
                    addOpeningViewData(txtLabel1, txtLabel2)
                }

                if (!openingTimesArray.tuesday.isNullOrBlank()) {
                    val txtLabel1 = getString(R.string.tuesday)
                    val txtLabel2 = openingTimesArray.tuesday ?: ""
                    addOpeningViewData(txtLabel1, txtLabel2)
                }

                if (!openingTimesArray.wednesday.isNullOrBlank()) {
                    val txtLabel1 = getString(R.string.wednesday)
                    val txtLabel2 = openingTimesArray.wednesday ?: ""
                    addOpeningViewData(txtLabel1, txtLabel2)
                }

                if (!openingTimesArray.thursday.isNullOrBlank()) {
                    val txtLabel1 = getString(R.string.thursday)
                    val txtLabel2 = openingTimesArray.thursday ?: ""
                    addOpeningViewData(txtLabel1, txtLabel2)
                }

                if (!openingTimesArray.friday.isNullOrBlank()) {
                    val txtLabel1 = getString(R.string.friday)
                    val txtLabel2 = openingTimesArray.friday ?: ""
                    addOpeningViewData(txtLabel1, txtLabel2)
                }

                if (!openingTimesArray.saturday.isNullOrBlank()) {
                    val txtLabel1 = getString(R.string.saturday)
                    val txtLabel2 = openingTimesArray.saturday ?: ""
                    addOpeningViewData(txtLabel1, txtLabel2)
                }

                if (!openingTimesArray.sunday.isNullOrBlank()) {
                    val txtLabel1 = getString(R.string.sunday)
                    val txtLabel2 = openingTimesArray.sunday ?: ""
                    addOpeningViewData(txtLabel1, txtLabel2)
                }

                if (addLineBelowInfo) {
                    addLineView()
                }
            }
            // Needs isSocialMediaAvailable and at least one non-blank link among the five checked.
            WhichInfo.SOCIAL_MEDIA -> {
                if (!storeItem.isSocialMediaAvailable || !ifAnyNotNullOrBlank(
                        storeItem.fb,
                        storeItem.linkedLn,
                        storeItem.youtube,
                        storeItem.twitter,
                        storeItem.instagram
                    )
                ) {
                    return
                } else {
                    val labelView =
                        LayoutInflater.from(context).inflate(R.layout.edit_text_layout_12, null)
                    labelView.findViewById<TextView>(R.id.txtLabel1).setText(R.string.social_media)
                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(labelView)

                    if (addLineAboveInfo) {
                        addLineView()
                    }

                    // social_media_icons supplies five icon slots, which enableSocialMediaIcons
                    // fills in this order: facebook, twitter, linkedin, youtube, instagram.
                    // Missing links leave their slot free for the next one.
                    val iconListView =
                        LayoutInflater.from(context).inflate(R.layout.social_media_icons, null)

                    if (!storeItem.fb.isNullOrBlank()) {
                        enableSocialMediaIcons(
                            iconListView,
                            R.drawable.facebook,
                            storeItem.fb
                        )
                    }

                    if (!storeItem.twitter.isNullOrBlank()) {
                        enableSocialMediaIcons(
                            iconListView,
                            R.drawable.twitter,
                            storeItem.twitter
                        )
                    }

                    if (!storeItem.linkedLn.isNullOrBlank()) {
                        enableSocialMediaIcons(
                            iconListView,
                            R.drawable.linkedin,
                            storeItem.linkedLn
                        )
                    }

                    if (!storeItem.youtube.isNullOrBlank()) {
                        enableSocialMediaIcons(
                            iconListView,
                            R.drawable.youtube,
                            storeItem.youtube
                        )
                    }

                    if (!storeItem.instagram.isNullOrBlank()) {
                        enableSocialMediaIcons(
                            iconListView,
                            R.drawable.instagram,
                            storeItem.instagram
                        )
                    }

                    requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo)
                        .addView(iconListView)

                    if (addLineBelowInfo) {
                        addLineView()
                    }
                }
            }
        }
    }

    private fun handleWebUrlClick(link: String = "") {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setData(
                Uri.parse(
                    if (link.startsWith(
                            "http"
                        ) || link.startsWith("https")
                    ) link else "https://" + link
                )
            )
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUploader.addLog(TAG, e.message)
            UIUtil.showToast(context, R.string.website_open_error)
        }
    }

    /**
     * Takes the first slot that is still INVISIBLE. handlingSocialMediaIcons makes that slot
     * VISIBLE, so the next call moves on to the next slot. This relies on the layout starting all
     * five slots as INVISIBLE; when no slot is free, the link is not shown.
     */
    private fun enableSocialMediaIcons(iconList: View, resId: Int, link: String) {
        if (iconList.findViewById<ImageView>(R.id.socialIcon1).visibility == View.INVISIBLE) {
            handlingSocialMediaIcons(iconList.findViewById<ImageView>(R.id.socialIcon1), resId, link)
        } else if (iconList.findViewById<ImageView>(R.id.socialIcon2).visibility == View.INVISIBLE) {
            handlingSocialMediaIcons(iconList.findViewById<ImageView>(R.id.socialIcon2), resId, link)
        } else if (iconList.findViewById<ImageView>(R.id.socialIcon3).visibility == View.INVISIBLE) {
            handlingSocialMediaIcons(iconList.findViewById<ImageView>(R.id.socialIcon3), resId, link)
        } else if (iconList.findViewById<ImageView>(R.id.socialIcon4).visibility == View.INVISIBLE) {
            handlingSocialMediaIcons(iconList.findViewById<ImageView>(R.id.socialIcon4), resId, link)
        } else if (iconList.findViewById<ImageView>(R.id.socialIcon5).visibility == View.INVISIBLE) {
            handlingSocialMediaIcons(iconList.findViewById<ImageView>(R.id.socialIcon5), resId, link)
        }
    }

    /**
     * Makes the slot visible, sets the drawable and attaches the click. The drawable id doubles as
     * the platform key, so only the facebook icon tries the native app.
     */
    private fun handlingSocialMediaIcons(imgIcon: ImageView, resId: Int, link: String) {
        imgIcon.visibility = View.VISIBLE
        imgIcon.setImageResource(resId)
        imgIcon.setOnClickListener {
            if (resId == R.drawable.facebook) {
                try {
                    // getPackageInfo throws NameNotFoundException when the package is absent. That
                    // is logged, and the code falls through to the web fallback below.
                    val pi = context?.packageManager?.getPackageInfo("com.facebook.katana", 0)
                    if (pi != null) {
                        // open link in Facebook App
                        val uri = if (pi.versionCode >= 3002850) {
                            Uri.parse("fb://facewebmodal/f?href=$link")
                        } else {
                            Uri.parse("fb://page/$link")
                        }
                        context?.startActivity(Intent(Intent.ACTION_VIEW, uri))
                        // Returns from the listener only so the browser fallback is skipped once
                        // the app has been launched.
                        return@setOnClickListener
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                    LogUploader.addLog(TAG, e.message)
                } catch (e: Exception) {
                    LogUploader.addLog(TAG, e.message)
                }
            }
            // Reached for every non-facebook icon and whenever the app path fails or is not
            // available.
            handleWebUrlClick(link)
        }
    }

    /**
     * With emptyView true, the line's background is cleared, leaving a transparent spacer as tall
     * as the line layout.
     */
    private fun addLineView(emptyView: Boolean = false) {
        val line =
            LayoutInflater.from(context).inflate(R.layout.line_view, null)
        if (emptyView)
            line.findViewById<View>(R.id.line_view).setBackgroundResource(0)
        requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo).addView(line)
    }

    /**
     * Adds one opening-hours row with the day label on the left and the hours text on the right.
     */
    private fun addOpeningViewData(txtLabel1: String, txtLabel2: String) {
        val view =
            LayoutInflater.from(context).inflate(R.layout.opening_hr_view_1, null)

        view.findViewById<TextView>(R.id.txtLabel1).text = txtLabel1
        view.findViewById<TextView>(R.id.txtLabel2).text = txtLabel2

        requireView().findViewById<LinearLayout>(R.id.lytStoreDetailInfo).addView(view)
    }

    /**
     * TWO WAY Adapter Class
     */
    class TwoWayAdapter(context: Context?) : BaseAdapter() {
        /**
         * Context used for inflating rows, loading images and starting activities; it may be null,
         * since the fragment passes its own nullable context.
         */
        internal var context: Context? = null
        /**
         * The adapter owns this list; setImageList copies into it, so later changes to the
         * caller's list do not reach the pager.
         */
        private var mImageList: MutableList<String> = ArrayList<String>()

        private val TAG = TwoWayAdapter::class.java.simpleName

        /**
         * While blank, tapping an image does nothing; the click handler reads it at tap time.
         */
        private var urlClickLink: String = ""

        fun setUrlClickLink(urlClickLink: String) {
            this.urlClickLink = urlClickLink
        }

        /**
         * A null list clears the pager. Callers must call notifyDataSetChanged afterwards, as
         * setThumbnails does.
         */
        fun setImageList(imgList: List<String>?) {
            mImageList.clear()
            val retImgList = imgList?.toList() ?: ArrayList()
            mImageList.addAll(retImgList)
        }

        init {
            this.context = context

        }

        override fun getCount(): Int {
            return mImageList.size
        }

        /**
         * Items are not exposed; rows are built from mImageList by position in getView.
         */
        override fun getItem(arg0: Int): Any? {
            return null
        }

        /**
         * The position doubles as a stable id because the list is only replaced as a whole.
         */
        override fun getItemId(arg0: Int): Long {
            return arg0.toLong()
        }

        /**
         * Caches the row's two views in the view tag so recycled rows skip findViewById.
         */
        inner class ViewHolder {
            var imgThumb: ImageView? = null
            var text: TextView? = null
        }

        /**
         * Builds the row setup only for new views; every bind, new or recycled, reloads the image,
         * resets the click listener and updates the counter, since a recycled row still shows the
         * previous item.
         */
        @SuppressLint("SetTextI18n")
        override fun getView(position: Int, convertView: View?, arg2: ViewGroup): View {
            var holder: ViewHolder

            var convertView: View? = convertView
            // A new row is inflated without a parent, and its holder is stored in the tag for
            // reuse.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.image1, null)
                holder = ViewHolder()
                holder.imgThumb = convertView?.findViewById(R.id.thumbnail)
                holder.imgThumb?.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
                holder.text = convertView?.findViewById(R.id.text)
                if (count == 1)
                    holder.text?.visibility = View.GONE
                holder.text?.visibility = View.VISIBLE
                // Unless the small-image setting is on, the image becomes a square 80 smaller than
                // the screen width. Example: a width of 1080 gives a 1000 by 1000 image.
                var width = ScreenDimensions.getWidthOrHeight(context, true)

                if (!AppBasedFunctions.isStoreDetailImageSmall()) {
                    width -= 80
                    val params = LinearLayout.LayoutParams(width, width)
                    holder.imgThumb?.layoutParams = params
                }

                // Clears any background so only the loaded image shows.
                holder.imgThumb?.setBackgroundResource(0)

                if (AppBasedFunctions.isToApplyCustomFont()) {
                    TypeFaceSettings.setTypefaceBold(holder.text, null)
                }

                // The tag is read back when this view returns as convertView.
                convertView?.tag = holder
            } else {
                // The cast relies on every row having been created by this adapter with a holder
                // tag.
                holder = convertView.tag as ViewHolder
            }

            // The image is reloaded on every bind with big_app_logo as placeholder. The try makes
            // an index or loading failure be logged rather than crash the pager.
            try {
                loadImageViaPicasso(
                    this.context,
                    mImageList[position],
                    holder.imgThumb,
                    R.drawable.big_app_logo
                )

                holder.imgThumb?.setOnClickListener {
                    try {
                        val urlLink = urlClickLink
                        if (!urlLink.isNullOrBlank()) {
                            context?.startActivity(
                                Intent(
                                    Intent.ACTION_VIEW, Uri
                                        .parse(
                                            if ((urlLink.startsWith("http") || urlLink.startsWith(
                                                    "https"
                                                ))
                                            ) urlLink else "https://" + urlLink
                                        )
                                )
                            )
                        }
                    } catch (e: ActivityNotFoundException) {
                        LogUploader.addLog(
                            TAG,
                            "Call failed : " + e.message
                        )
                        UIUtil.showToast(
                            this.context,
                            R.string.website_open_error
                        )
                    }
                }

                // Shows a 1-based counter. Example: position 0 of 3 items shows "1 / 3".
                holder.text?.text = (position + 1).toString() + " / " + count
            } catch (e: Exception) {
                LogUploader.addLog(TAG, e.message)
            }
            // convertView is non-null here in both branches, since it was inflated or passed in.
            return convertView!!
        }
    }

    /**
     * Created lazily in setThumbnails and kept for the fragment's life so that repeat calls reuse
     * it.
     */
    private var mImageAdapter: TwoWayAdapter? = null
    /**
     * Set from the "substorelist" extra in getDataFromIntent.
     */
    private var isSubStoreList: Boolean = false

    /**
     * Unregisters in onDestroy rather than onDestroyView, matching the single registration that
     * the null guard allows across view recreations.
     */
    override fun onDestroy() {
        super.onDestroy()
        unregisterLocalBroadcast(context, mReceiver)
        mReceiver = null
    }

    /**
     * Reciever result data
     * ========================================================
     */
    inner class ResultReceiver : BroadcastReceiver() {

        /**
         * Any exception from reading the intent or showing dialogs is logged instead of
         * propagating out of the broadcast dispatch.
         */
        override fun onReceive(ctx: Context, intent: Intent) {
            try {
                when (intent.action) {
                    "filter.killYourselfNow" -> {

                    }
                    "filter.setfollowunfollowid" -> {
                        // For this action, a response whose status is not SUCCESS or whose error
                        // code is not NO_ERROR closes the progress dialog and shows the error
                        // dialog. A null or successful result does nothing.
                        val result: VMSCParsedResponse?
                        result = intent.getParcelableExtra("resultMetaData")
                        if (result != null) {
                            if (VMSCResponseStatus.SUCCESS != result.responseCode || NetworkStatus.NO_ERROR != result.errorCode) {
                                UIUtil.cancelProgressDialog(context)
                                Util.handleErrorDialogsTO(context, result)
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                LogUploader.addLog(TAG, e.message)
            }
        }
    }

    /**
     * Registers only once per fragment instance. The filter lists "filter.killYourselfNow" as its
     * only action, so only broadcasts with that action reach onReceive.
     */
    private fun registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = ResultReceiver()
            val filter = IntentFilter()
            filter.addAction("filter.killYourselfNow")
            registerLocalBroadcast(context, mReceiver, filter)
        }
    }
}
