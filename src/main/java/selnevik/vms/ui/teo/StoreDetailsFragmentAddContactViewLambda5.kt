/*
 * Opens the dialer with the store's own phone number, not the contact person's, when the view is
 * clicked. If no dialer is found, the error is logged and a toast is shown.
 */
package selnevik.vms.ui.teo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import selnevik.vms.log.LogUploader
import selnevik.vms.util.UIUtil

import targeteveryone.teo.R

internal class StoreDetailsFragmentAddContactViewLambda5(private val anchor: View, private val fragment: StoreDetailsFragment,
                                                         private val direction: StoreDetailsFragment.InfoIconDirection) : View.OnClickListener {

    override fun onClick(view: View) {
        try {
            val callPhoneIntent = Intent(Intent.ACTION_DIAL)
            // The phone value is trimmed before it is appended to the tel: scheme.
            callPhoneIntent.data = Uri.parse("tel:" + fragment.storeItem.phone?.trim())
            fragment.startActivity(callPhoneIntent)
        } catch (e: ActivityNotFoundException) {
            // This only handles the case where no app can receive the dial intent.
            LogUploader.addLog(fragment.TAG, e.message)
            UIUtil.showToast(anchor.context, R.string.phone_open_error)
        }

    }
}
