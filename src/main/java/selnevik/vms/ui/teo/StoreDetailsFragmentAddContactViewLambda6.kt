/*
 * Opens the dialer with a number built from the captured vehicle data when the view is clicked,
 * and logs the error and shows a toast if no dialer exists.
 */
package selnevik.vms.ui.teo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import selnevik.vms.log.LogUploader
import selnevik.vms.structs.VehicleTypeData
import selnevik.vms.util.UIUtil

import targeteveryone.teo.R

internal class StoreDetailsFragmentAddContactViewLambda6(private val vehicleData: VehicleTypeData, private val fragment: StoreDetailsFragment,
                                                         private val direction: StoreDetailsFragment.InfoIconDirection) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            val intent = Intent(Intent.ACTION_DIAL)
            // typeText and description are joined with no separator after tel:, so for example
            // "12" and "345" give tel:12345.
            intent.data = Uri.parse("tel:" + vehicleData.typeText+vehicleData.description)
            fragment.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            LogUploader.addLog(fragment.TAG, e.message)
            // There is no anchor view in this class, so the toast uses the fragment's context.
            UIUtil.showToast(fragment.context, R.string.phone_open_error)
        }
    }
}
