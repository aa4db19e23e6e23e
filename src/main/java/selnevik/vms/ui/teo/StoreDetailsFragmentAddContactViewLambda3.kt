/*
 * Opens an email composer through a chooser when the view is clicked, addressed to the store's
 * contact-person email with an inquiry subject and an empty body. If no app can handle it, the
 * error is logged and a toast is shown.
 */
package selnevik.vms.ui.teo

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View

import selnevik.vms.log.LogUploader
import selnevik.vms.util.UIUtil

import targeteveryone.teo.R

internal class StoreDetailsFragmentAddContactViewLambda3(private val anchor: View, private val fragment: StoreDetailsFragment,
                                                         private val direction: StoreDetailsFragment.InfoIconDirection) : View.OnClickListener {

    override fun onClick(view: View) {
        try
        {
            // SENDTO with a bare mailto URI limits the targets to email apps, and the recipient is
            // passed through EXTRA_EMAIL rather than in the URI.
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                    "mailto", "", null))

            intent.putExtra(Intent.EXTRA_SUBJECT, anchor.context?.getString(R.string.inquiry_mail))
                    .putExtra(Intent.EXTRA_TEXT, "")
                    .putExtra(Intent.EXTRA_EMAIL, arrayOf(fragment.storeItem.contactPersonEmail ?: ""))
            // The chooser lets the user pick the mail app on every click.
            fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.send_email)))
        } catch (e: ActivityNotFoundException) {
            LogUploader.addLog(fragment.TAG, e.message)
            UIUtil.showToast(anchor.context, R.string.email_open_error)
        }
    }
}
