/*
 * Collects a service request (maintenance, repair or damage) for the driver's truck and sends it
 * to the server. The header is filled from the stored driver profile. Up to three image slots take
 * photos from the camera or gallery, and the second and third slots start hidden. The flow runs
 * from the submit button through validation into one request object and then to serverApiCall. The
 * reply arrives as a local broadcast that the inner ResultReceiver handles. The image click, the
 * permission step, the picture dialog and the activity result all share the selectedImagePosition
 * field, and the isImageNSelected flags carry picture state into validation and submission.
 */
package selnevik.vms.ui.teo

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputFilter
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import selnevik.vms.analytics.GAAnalytics
import selnevik.vms.core.ApplicationStartPoint
import selnevik.vms.customviews.RoundedImageView
import selnevik.vms.log.LogUploader
import selnevik.vms.provider.ContentProviderManager
import selnevik.vms.structs.NetworkStatus
import selnevik.vms.structs.ReferenceId
import selnevik.vms.structs.SERVICE_REQUEST_TYPE_ENUM
import selnevik.vms.structs.ServiceRequestDataModel
import selnevik.vms.structs.TOProfile
import selnevik.vms.structs.VMSCParsedResponse
import selnevik.vms.structs.VMSCResponseStatus
import selnevik.vms.util.AppBasedFunctions
import selnevik.vms.util.PermissionManager
import selnevik.vms.util.UIUtil
import selnevik.vms.util.Util
import selnevik.vms.util.isAssumingData
import selnevik.vms.util.loadImageViaPicasso
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.serverApiCall
import selnevik.vms.util.unregisterLocalBroadcast

import java.io.IOException

import targeteveryone.teo.R

class ServiceRequestFragment : BaseFragment() {
    /**
     * Log tag passed to every LogUploader.addLog call in this class.
     */
    private val TAG = ServiceRequestFragment::class.java.simpleName
    /**
     * Holds the view inflated in onCreateView; the rest of the class reaches views through
     * requireView() instead.
     */
    internal var screenView: View? = null
    /**
     * A single request object, filled in place by updateServiceToServer on every submit and never
     * recreated.
     */
    private val mServiceRequestDataModel = ServiceRequestDataModel()
    /**
     * Null until registerDataReceiver runs; its null check there stops a second registration, and
     * onDestroy sets it back to null after unregistering.
     */
    private var mReceiver: ResultReceiver? = null
    /**
     * Starts as an empty profile and is replaced in setData by whatever readTOProfile returns; the
     * type allows null, and in that case the profile-based steps are skipped.
     */
    private var mProfileDataModel: TOProfile? = TOProfile()
    /**
     * Request codes that onActivityResult uses to tell a gallery pick (PICK_IMAGE) from a camera
     * capture (TAKE_PICTURE); the two values only need to differ.
     */
    private val PICK_IMAGE = 1959
    private val TAKE_PICTURE = 1958
    /**
     * One flag per image slot, true once a bitmap has been placed there; written only through
     * getOrSetImagePosition and read by checkValidations and updateServiceToServer.
     */
    private var isImage1Selected: Boolean = false
    private var isImage2Selected: Boolean = false
    private var isImage3Selected: Boolean = false
    /**
     * The slot (1 to 3) the user last tapped; set before the permission step so that the later
     * callbacks write into the right slot; any other value is treated as slot 1.
     */
    private var selectedImagePosition: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated with no parent, and the fragment framework attaches the returned view.
        screenView = inflater.inflate(R.layout.service_request_view, null)

        GAAnalytics.addPageViewToGA(context, "Service Request Page")

        // Registered once per fragment instance and only unregistered in onDestroy, so the
        // receiver outlives any single view.
        registerDataReceiver()

        return screenView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both calls use requireView(), so they must run after onCreateView has returned the view;
        // listeners are wired before data is filled in.
        initializeView()
        setData()

        // hide the second & third image
        requireView().findViewById<ImageView>(R.id.imgDamagePic2).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.imgDamagePic3).visibility = View.GONE
    }

    /**
     * Runs only when checkValidations passes; otherwise that method has already shown a toast and
     * nothing is sent. On success it shows a progress dialog, copies the form, profile and intent
     * values into the request, attaches the chosen bitmaps, and hands everything to serverApiCall.
     */
    private fun updateServiceToServer() {
        if (checkValidations()) {
            UIUtil.showProgressDialog(context, "", "", true, null)

            val sReq = mServiceRequestDataModel

            // When the profile is null, none of the form fields (plate, type, reason) or the
            // intent values are copied into the request.
            mProfileDataModel?.let {
                sReq.isAnotherTruck = requireView().findViewById<CheckBox>(R.id.chkTxtDifferentTruck).isChecked
                // Example: with the checkbox ticked and "AB12CD" typed, the request gets "AB12CD";
                // with it unticked, it gets the profile plate, or "" if that is null.
                val licencePlate = if (requireView().findViewById<CheckBox>(R.id.chkTxtDifferentTruck).isChecked) requireView().findViewById<EditText>(R.id.eTxtDifferentLicencePlate).text.toString() else {
                    it.licensePlate ?: ""
                }
                sReq.licensePlate = licencePlate
                // The first checked radio wins, and MAINTENANCE is the fallback when none is
                // checked.
                val serviceType = when {
                    requireView().findViewById<RadioButton>(R.id.maintenance_radio).isChecked -> SERVICE_REQUEST_TYPE_ENUM.MAINTENANCE
                    requireView().findViewById<RadioButton>(R.id.repair_radio).isChecked -> SERVICE_REQUEST_TYPE_ENUM.REPAIR
                    requireView().findViewById<RadioButton>(R.id.damage_radio).isChecked -> SERVICE_REQUEST_TYPE_ENUM.DAMAGE
                    else -> SERVICE_REQUEST_TYPE_ENUM.MAINTENANCE
                }
                sReq.serviceType = serviceType
                val reason = requireView().findViewById<EditText>(R.id.eTxtReason).text.toString()
                sReq.serviceReason = reason

                // Profile fields are mapped as they stand: firstname goes to initials and
                // driverFirstname goes to insertion.
                sReq.initials = it.firstname
                sReq.insertion = it.driverFirstname
                sReq.lastname = it.lastname
                sReq.company = it.company

                // When opened with servicerequestfromhome true, storeID comes from the profile;
                // otherwise it comes from the servicerequeststoreid extra, or 0 if that extra is
                // absent. With no activity or intent, smemail and storeID keep their previous
                // values.
                activity?.intent?.let { inIntent ->
                    sReq.smemail = inIntent.getStringExtra("servicerequeststoreserviceemail")

                    sReq.storeID = if (inIntent.getBooleanExtra("servicerequestfromhome", false)) {
                        it.storeProfileID
                    } else {
                        inIntent.getIntExtra("servicerequeststoreid", 0)
                    }
                }
            }

            // A slot's flag is only set after setImageBitmap, so its drawable is expected to be a
            // BitmapDrawable here; any other drawable would make the cast throw
            // ClassCastException.
            if (isImage1Selected) {
                var currentDrawable: Drawable?
                requireView().findViewById<ImageView>(R.id.imgDamagePic1).invalidate()
                requireView().findViewById<ImageView>(R.id.imgDamagePic1).also {
                    currentDrawable = it.drawable
                }
                sReq.servicePic1 = (currentDrawable as BitmapDrawable).bitmap
            }
            if (isImage2Selected) {
                var currentDrawable: Drawable?
                requireView().findViewById<ImageView>(R.id.imgDamagePic2).invalidate()
                requireView().findViewById<ImageView>(R.id.imgDamagePic2).also {
                    currentDrawable = it.drawable
                }
                sReq.servicePic2 = (currentDrawable as BitmapDrawable).bitmap
            }
            if (isImage3Selected) {
                var currentDrawable: Drawable?
                requireView().findViewById<ImageView>(R.id.imgDamagePic3).invalidate()
                requireView().findViewById<ImageView>(R.id.imgDamagePic3).also {
                    currentDrawable = it.drawable
                }
                sReq.servicePic3 = (currentDrawable as BitmapDrawable).bitmap
            }

            // Falls back to the application context when the fragment has no context.
            val serviceContext = context ?: ApplicationStartPoint.getAppContext()
            // The filter string passed here is the same action that ResultReceiver handles to
            // close the progress dialog and show the outcome.
            serverApiCall(serviceContext, ReferenceId("id.sendservicerequest", null), "/SendServiceRequest", "filter.sendservicerequest", "", sReq)
        }
    }

    internal fun initializeView() {
        AppBasedFunctions.isToApplyCustomFont()

        setClickListeners()

        // Limits the alternate plate to the length set in the licence_plate_max_len resource and
        // upper-cases letters as they are typed.
        requireView().findViewById<EditText>(R.id.eTxtDifferentLicencePlate).filters = arrayOf(InputFilter.LengthFilter(resources.getInteger(R.integer.licence_plate_max_len)), InputFilter.AllCaps())
    }

    /**
     * Assumes the context is an Activity and closes it with no exit animation.
     */
    internal fun finish() {
        (context as Activity).finish()
        (context as Activity).overridePendingTransition(0, 0)
    }

    private fun setClickListeners() {
        // Hands the back press to the host's confirmation dialog; the cast requires the host to be
        // MaintenanceRepairDetailsActivity.
        requireView().findViewById<View>(R.id.includeBackButtonLyt).setOnClickListener {
            (context as MaintenanceRepairDetailsActivity).setConfirmationDialog()
        }

        requireView().findViewById<ImageView>(R.id.imgSettingIcon).setOnClickListener {
            val i = Intent(context, ProfileViewActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            i.putExtra("profilefromservicerequest", true)

            startActivity(i)
        }

        requireView().findViewById<Button>(R.id.btnServiceRequest).setOnClickListener {
            updateServiceToServer()
        }

        // The plate field can be edited only while the box is ticked, which is the same state in
        // which checkValidations requires it to be non-blank.
        requireView().findViewById<CheckBox>(R.id.chkTxtDifferentTruck).setOnCheckedChangeListener { button, isChecked ->
            requireView().findViewById<EditText>(R.id.eTxtDifferentLicencePlate).isEnabled = isChecked
        }

        // The reason label follows the chosen type; only the checked event changes it, and
        // unchecked events are ignored.
        requireView().findViewById<RadioButton>(R.id.maintenance_radio).setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                requireView().findViewById<TextView>(R.id.mTxtReasonLabel).text = getString(R.string.maintenance_type_reason)
            }
        }

        requireView().findViewById<RadioButton>(R.id.repair_radio).setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                requireView().findViewById<TextView>(R.id.mTxtReasonLabel).text = getString(R.string.repair_type_reason)
            }
        }

        requireView().findViewById<RadioButton>(R.id.damage_radio).setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                requireView().findViewById<TextView>(R.id.mTxtReasonLabel).text = getString(R.string.damage_type_reason)
            }
        }

        // Each slot records its position before the permission step, which reads it back through
        // getImagePicSelected.
        requireView().findViewById<ImageView>(R.id.imgDamagePic1).setOnClickListener {
            selectedImagePosition = 1
            permissionVerificationDialog()
        }

        requireView().findViewById<ImageView>(R.id.imgDamagePic2).setOnClickListener {
            selectedImagePosition = 2
            permissionVerificationDialog()
        }

        requireView().findViewById<ImageView>(R.id.imgDamagePic3).setOnClickListener {
            selectedImagePosition = 3
            permissionVerificationDialog()
        }
        requireView().findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            finish()
        }
    }

    private fun permissionVerificationDialog() {
        // show() returns Unit, so the elvis branch runs only when showTeoPermissionWindow returns
        // null; in that case the picture dialog opens directly.
        val alertToAsk = PermissionManager.showTeoPermissionWindow(context, Manifest.permission.CAMERA, getImagePicSelected(selectedImagePosition), 10002)
        alertToAsk?.show()
                ?: showPictureSelectionDialog()
    }

    /**
     * Maps 1, 2 and 3 to their image views; any other value gives slot 1, the same fallback that
     * getOrSetImagePosition uses.
     */
    private fun getImagePicSelected(selectedImagePosition: Int): ImageView {
        return when (selectedImagePosition) {
            1 -> requireView().findViewById(R.id.imgDamagePic1)
            2 -> requireView().findViewById(R.id.imgDamagePic2)
            3 -> requireView().findViewById(R.id.imgDamagePic3)
            else -> requireView().findViewById(R.id.imgDamagePic1)
        }
    }

    /***
     *
     * @param toSet pass this param true if we want to set the specific image status
     * @param isSelected this will be the value of isPicSet for the given image
     *
     *
     */
    private fun getOrSetImagePosition(toSet: Boolean, isSelected: Boolean = true): Boolean {
        // With toSet false the method only reads the current slot's flag. With toSet true it first
        // writes isSelected (default true) and then returns it. Example: position 2 with (true,
        // false) clears isImage2Selected and returns false.
        return when (selectedImagePosition) {
            1 -> {
                if (toSet) {
                    isImage1Selected = isSelected
                }

                isImage1Selected
            }
            2 -> {
                if (toSet) {
                    isImage2Selected = isSelected
                }

                isImage2Selected
            }
            3 -> {
                if (toSet) {
                    isImage3Selected = isSelected
                }

                isImage3Selected
            }
            else -> {
                if (toSet) {
                    isImage1Selected = isSelected
                }

                isImage1Selected
            }
        }
    }

    /**
     * When setPermissionResult returns true, performClick re-runs the slot's click listener, which
     * calls permissionVerificationDialog again for the same position.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        if (requestCode == 10002) {
            if (PermissionManager.setPermissionResult(context, getImagePicSelected(selectedImagePosition), Manifest.permission.CAMERA, 10002)) {
                getImagePicSelected(selectedImagePosition).performClick()
            }
        }
    }

    /**
     * Builds a cancellable list dialog with no title and relabels its single button as cancel.
     */
    private fun showPictureSelectionDialog() {
        val dialog = Dialog(context)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)

        dialog.setContentView(R.layout.list_custom_alert)

        dialog.findViewById<View>(R.id.buttonview).visibility = View.VISIBLE
        dialog.findViewById<Button>(R.id.btn_yes).setText(R.string.buttonCancel)
        dialog.findViewById<TextView>(R.id.alert_title).setText(R.string.image_change)

        // The rows depend on whether the current slot already has a picture. The click handler
        // below treats row 0 as camera, row 1 as gallery and row 2 as clearing the slot, and any
        // other row does nothing.
        val items = Util().getStringForProfile(context, getOrSetImagePosition(false))
        val lv = dialog.findViewById<ListView>(R.id.list)

        val adp = ArrayAdapter(context, R.layout.alert_list_item, com.facebook.R.id.text, items)
        lv.adapter = adp
        lv.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(arg0: AdapterView<*>, view: View, position: Int, arg3: Long) {
                when (position) {
                    0 -> {
                        val imgCaptureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        // No output URI is supplied, so the camera app returns a small Bitmap in
                        // the "data" extra, which onActivityResult reads.
                        startActivityForResult(imgCaptureIntent, TAKE_PICTURE)
                        dialog.dismiss()
                    }
                    1 -> {
                        val intent = Intent(Intent.ACTION_GET_CONTENT)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                        intent.type = "image/*"
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_picture)), PICK_IMAGE)
                        dialog.dismiss()
                    }
                    2 -> {
                        // Clearing restores the placeholder icon and sets the flag to false, so
                        // submission skips this slot even though its drawable is no longer a
                        // bitmap.
                        getImagePicSelected(selectedImagePosition).setImageResource(R.drawable.camera_icon_teo)
                        getOrSetImagePosition(true, false)

                        dialog.dismiss()
                    }
                }
            }
        }

        dialog.findViewById<Button>(R.id.btn_yes).setOnClickListener { dialog.dismiss() }
        // Back dismisses the dialog; returning false leaves the key event unconsumed.
        dialog.setOnKeyListener(DialogInterface.OnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dialog.dismiss()
            }
            false

        })

        dialog.show()
    }

    /**
     * Both branches write into the slot at selectedImagePosition and set its flag. A cancelled
     * result or missing data leaves the slot and its flag unchanged.
     */
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Result from Gallery
        if (requestCode == PICK_IMAGE) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    try {
                        // Loads the full image behind the returned content URI; on an IOException
                        // the error is shown and logged and the flag stays unset.
                        val bitmap = MediaStore.Images.Media.getBitmap(context?.contentResolver, data.data)
                        getImagePicSelected(selectedImagePosition).setImageBitmap(bitmap)
                        getOrSetImagePosition(true)
                    } catch (e: IOException) {
                        UIUtil.showToast(context, e.message)
                        LogUploader.addLog(TAG, e.message)
                    }

                }
            }
        }
        // Result from Camera
        else if (requestCode == TAKE_PICTURE) {
            if (resultCode == RESULT_OK) {

                if (data != null && data.extras != null) {
                    try {
                        // as? gives null when the extra is not a Bitmap, and in that case nothing
                        // changes.
                        val bitmap = data.extras!!.get("data") as? Bitmap
                        if (bitmap != null) {
                            getImagePicSelected(selectedImagePosition).setImageBitmap(bitmap)
                            getOrSetImagePosition(true)
                        }
                    } catch (e: IOException) {
                        UIUtil.showToast(context, e.message)
                        LogUploader.addLog(TAG, e.message)
                    }
                }
            }
        }
    }

    /**
     * Checks run in this order: alternate plate (only when ticked), reason, then at least one
     * picture for damage requests. The first failure shows its toast and returns false.
     */
    private fun checkValidations(): Boolean {
        if (requireView().findViewById<CheckBox>(R.id.chkTxtDifferentTruck).isChecked) {
            if (requireView().findViewById<EditText>(R.id.eTxtDifferentLicencePlate).text.isBlank()) {
                UIUtil.showToast(context, R.string.different_licence_mandatory)
                return false
            }
        }

        if (requireView().findViewById<EditText>(R.id.eTxtReason).text.isBlank()) {
            UIUtil.showToast(context, R.string.reason_mandatory)
            return false
        }

        if (requireView().findViewById<RadioButton>(R.id.damage_radio).isChecked && !(isImage1Selected || isImage2Selected || isImage3Selected)) {
            UIUtil.showToast(context, R.string.image_mandatory)
            return false
        }

        return true
    }

    fun setData() {
        // If this returns null, the header fields below are left as they are, but the information
        // text is still set.
        mProfileDataModel = ContentProviderManager.readTOProfile(context, false)

        mProfileDataModel?.let {
            // Check for company name
            if (it.company.isNullOrBlank()) {
                // isAssumingData chooses between placeholder text and an empty string.
                requireView().findViewById<TextView>(R.id.txtCompanyName).text = if (isAssumingData()) "COMPANY NAME HERE FROM PROFILE" else ""
            } else {
                requireView().findViewById<TextView>(R.id.txtCompanyName).text = it.company
            }

            // Check for profile name
            val pName = it.firstname.toUpperCase() + "." + it.driverFirstname.toLowerCase() + " " + it.lastname
            if ((it.firstname + it.driverFirstname + it.lastname).isBlank()) {
                requireView().findViewById<TextView>(R.id.txtUserProfileName).text = if (isAssumingData()) "PROFILE NAME HERE FROM PROFILE" else ""
            } else {
                requireView().findViewById<TextView>(R.id.txtUserProfileName).text = pName
            }

            // Check for licence number
            if (it.licensePlate.isNullOrBlank()) {
                requireView().findViewById<TextView>(R.id.txtLicencePlate).text = if (isAssumingData()) "LICENCE NUMBER HERE FROM PROFILE" else ""
            } else {
                requireView().findViewById<TextView>(R.id.txtLicencePlate).text = it.licensePlate
            }

            // Check for profile image
            loadImageViaPicasso(context, it.imageurl, requireView().findViewById<RoundedImageView>(R.id.imgTruckImageFromProfile))
        }

        // Update information text
        if (activity?.intent?.getBooleanExtra("servicerequestfromhome", false) == true) {
            // The store name comes from the profile when the screen is opened from home, otherwise
            // from the intent extra, which matches how updateServiceToServer picks storeID.
            requireView().findViewById<TextView>(R.id.txtInformation).text = getString(R.string.repair_request_submit, mProfileDataModel?.storeProfileName)
        } else {
            requireView().findViewById<TextView>(R.id.txtInformation).text = getString(R.string.repair_request_submit, activity?.intent?.getStringExtra("servicerequeststorename"))
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Pairs with the registration made in onCreateView; clearing the field lets
        // registerDataReceiver register again if called.
        unregisterLocalBroadcast(context, mReceiver)
        mReceiver = null
    }

    /**
     * Registers for local broadcasts only, using the action strings below; onReceive dispatches on
     * the action.
     */
    private fun registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = ResultReceiver()

            val filter = IntentFilter()
            filter.addAction("filter.killYourselfNow")
            filter.addAction("filter.profileupdatedRefresh")
            filter.addAction("filter.sendservicerequest")

            registerLocalBroadcast(context, mReceiver, filter)
        }
    }

    inner class ResultReceiver : BroadcastReceiver() {

        /**
         * All handling is wrapped in try, so an exception such as requireView() throwing
         * IllegalStateException after the view is gone is only logged.
         */
        override fun onReceive(ctx: Context, intent: Intent) {
            try {
                when (intent.action) {
                    "filter.profileupdatedRefresh" -> {
                        setData()
                    }
                    "filter.sendservicerequest" -> {
                        // The progress dialog is closed before the result is examined, whatever
                        // the outcome.
                        UIUtil.cancelProgressDialog(context)

                        intent.getParcelableExtra<VMSCParsedResponse>("resultMetaData")?.let {
                            // Success requires both a SUCCESS response code and NO_ERROR; any
                            // other combination goes to the shared error dialog.
                            if (VMSCResponseStatus.SUCCESS == it.responseCode && NetworkStatus.NO_ERROR == it.errorCode) {
                                // On success the form and submit button are hidden, the info
                                // layout is shown, and the host activity is told the request
                                // succeeded.
                                requireView().findViewById<RelativeLayout>(R.id.infoDisplayLayout).visibility = View.VISIBLE
                                requireView().findViewById<ScrollView>(R.id.scrollDetailLayout).visibility = View.GONE
                                requireView().findViewById<Button>(R.id.btnServiceRequest).visibility = View.GONE

                                (activity as MaintenanceRepairDetailsActivity).setServiceRequestSuccess(true)
                            } else {
                                Util.handleErrorDialogsTO(context, it)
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
