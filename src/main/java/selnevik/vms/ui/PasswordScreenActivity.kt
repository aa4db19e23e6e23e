/*
 * Shows a password entry screen and finishes with RESULT_OK once a broadcast reports that the
 * server accepted the password. onCreate sets up the layout and fonts, registers a local broadcast
 * receiver, then starts collapsed, so tapping the question mark is what reveals the password
 * panel. Pressing next sends the trimmed, space-stripped password as a request whose reply arrives
 * on the filter.passwordverification1 action. The receiver then closes the progress dialog and
 * either finishes, shows an error toast, or passes the response to the shared error handler. Two
 * other actions close the screen with RESULT_CANCELED, and the back key is swallowed so the screen
 * cannot be left that way.
 */
package selnevik.vms.ui

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import selnevik.vms.analytics.GAAnalytics
import selnevik.vms.core.ApplicationStartPoint
import selnevik.vms.customviews.AspectImageView
import selnevik.vms.log.LogUploader
import selnevik.vms.structs.NetworkStatus
import selnevik.vms.structs.ReferenceId
import selnevik.vms.structs.StringClass
import selnevik.vms.structs.VMSCParsedResponse
import selnevik.vms.structs.VMSCResponseStatus
import selnevik.vms.ui.teo.BaseActivity
import selnevik.vms.util.ApiLevelCheckerUtil
import selnevik.vms.util.AppBasedFunctions
import selnevik.vms.util.TypeFaceSettings
import selnevik.vms.util.UIUtil
import selnevik.vms.util.Util
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.unregisterLocalBroadcast

import targeteveryone.teo.R

class PasswordScreenActivity : BaseActivity() {

    /**
     * Non-null only while registered: registerDataReceiver checks for null to avoid registering
     * twice, and onDestroy clears it after unregistering.
     */
    private var mReceiver: ResultReceiver? = null
    private val TAG = PasswordScreenActivity::class.java.simpleName
    private var dialog: Dialog? = null

    companion object {
        /**
         * Builds the launch intent, using the application context when context is null. Only
         * String, Boolean and Int extras are copied; a null value or any other type is skipped
         * silently, so Pair("k", 5L) adds nothing.
         */
        fun getCallingIntent(context: Context?, vararg extras: Pair<String, Any?>): Intent {
            val intent = Intent(context ?: ApplicationStartPoint.getAppContext(), PasswordScreenActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            for (extra in extras) {
                when (val value = extra.second) {
                    null -> null
                    is String -> intent.putExtra(extra.first, value)
                    is Boolean -> intent.putExtra(extra.first, value)
                    is Int -> intent.putExtra(extra.first, value)
                    else -> null
                }
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.passwordscreen)
        GAAnalytics.addPageViewToGA(this, "Password Page")


        // The custom typeface goes on the description text, next button and password field only
        // when the app-wide flag asks for it.
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.setTypeface(findViewById<TextView>(R.id.desc_text), findViewById<Button>(R.id.next))
            TypeFaceSettings.setTypeface(findViewById<EditText>(R.id.etpasswordview), null)
        }


        // The two-argument getColor takes a theme and is used on newer API levels; older levels
        // fall back to the one-argument form.
        if (ApiLevelCheckerUtil.isApiBuildGreaterThanMarshMallow()) {

            findViewById<RelativeLayout>(R.id.content_page).setBackgroundColor(resources.getColor(R.color.screen_bg, null))
        } else {
            findViewById<RelativeLayout>(R.id.content_page).setBackgroundColor(resources.getColor(R.color.screen_bg))
        }

        // Registering before initializeView means the receiver is listening before the next button
        // can send any request.
        registerDataReceiver()
        getDataFromSavedInstance(savedInstanceState)
        initializeView()
    }


    /**
     * Starts collapsed: the password panel is hidden and the question mark is the only active
     * control.
     */
    internal fun initializeView() {
        tbPasswordVerification(false)
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Rewires the listeners on every switch so that only the visible controls respond. When the
     * panel is shown, close and next are active and the question mark does nothing; when it is
     * hidden, the reverse holds. Close and the question mark call back into this method to flip
     * the state.
     */
    private fun tbPasswordVerification(showPasswordWindow: Boolean) {

        if (showPasswordWindow) {

            var password_edit_window = findViewById<RelativeLayout>(R.id.password_edit_window)
            password_edit_window.visibility = View.VISIBLE
            findViewById<AspectImageView>(R.id.questionMark).setOnClickListener(null)
            findViewById<ImageView>(R.id.close_button).setOnClickListener {
                tbPasswordVerification(false)
            }
            findViewById<Button>(R.id.next).setOnClickListener {
                // trim removes outer whitespace and the later replace also strips inner spaces, so
                // "ab cd " is sent as "abcd". A field holding only spaces is caught as blank and
                // is never sent.
                val etPassword = findViewById<EditText>(R.id.etpasswordview).text.toString().trim()

                if (etPassword.isBlank()) {
                    UIUtil.showToast(this, R.string.password_empty_error)
                } else {
                    sendPasswordVerificationRequest(etPassword.replace(" ", ""))
                }
            }
        } else {
            var password_edit_window = findViewById<RelativeLayout>(R.id.password_edit_window)
            password_edit_window.visibility = View.GONE
            findViewById<AspectImageView>(R.id.questionMark).setOnClickListener {
                tbPasswordVerification(true)
            }
            findViewById<ImageView>(R.id.close_button).setOnClickListener(null)
            findViewById<Button>(R.id.next).setOnClickListener(null)
        }
    }


    /**
     * The progress dialog is cancelled only when the filter.passwordverification1 broadcast
     * arrives. The password sits in a nested ReferenceId chain between two fixed keys, and the
     * reply action passed here must match the one registered in registerDataReceiver.
     */
    private fun sendPasswordVerificationRequest(etPassword: String) {

        UIUtil.showProgressDialog(this, "", "", false, null)
        Util.commonFunctionToCreateTEORequest(this, ReferenceId("id.passwordverification", ReferenceId(etPassword, ReferenceId("password_metadata", null))),
                "/IsUserAuthenticated", "filter.passwordverification1", null, null)
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    private fun getDataFromSavedInstance(savedInstanceState: Bundle?) {


    }


    /**
     * The mReceiver null check means repeated calls register only once. Two of the three actions
     * close the screen; the third carries the verification reply.
     */
    private fun registerDataReceiver() {
        if (mReceiver == null) {
            mReceiver = ResultReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("filter.killYourselfNow")
            intentFilter.addAction("filter.killactivitiesbeforeregsiter")
            intentFilter.addAction("filter.passwordverification1")
            registerLocalBroadcast(this, mReceiver, intentFilter)
        }
    }

    /**
     * Declared inner so it can set this activity's result and finish it directly.
     */
    inner class ResultReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // Any exception while handling a broadcast, such as a failed cast of the response
            // data, is logged under TAG instead of propagating.
            try {
                when (intent.action) {
                    "filter.killactivitiesbeforeregsiter", "filter.killYourselfNow" -> {
                        // Cancelling lets the caller tell a forced close apart from a successful
                        // check.
                        setResult(Activity.RESULT_CANCELED)
                        this@PasswordScreenActivity.finish()

                    }
                    "filter.passwordverification1" -> {
                        // Cancelled first so the dialog goes away whatever the outcome, including
                        // the early return when resultMetaData is missing.
                        UIUtil.cancelProgressDialog(this@PasswordScreenActivity)
                        val result = intent.getParcelableExtra<VMSCParsedResponse>("resultMetaData") ?: return
                        // Both the response code and the network error code must indicate success;
                        // any other combination goes to the shared error handler.
                        if ((VMSCResponseStatus.SUCCESS == result.responseCode) && (NetworkStatus.NO_ERROR == result.errorCode)) {
                            if (result.data != null) {
                                // A data object of another type makes this cast throw, which ends
                                // in the catch below.
                                val data = result.data as StringClass?
                                if (data != null) {
                                    // Only a value of 1 counts as accepted; any other value shows
                                    // the incorrect-password toast and leaves the panel open for
                                    // another try.
                                    if (data.value == 1) {
                                        UIUtil.showToast(this@PasswordScreenActivity, R.string.authenticate2)
                                        setResult(Activity.RESULT_OK)
                                        finish()
                                        // Passing 0, 0 suppresses the closing animation, matching
                                        // FLAG_ACTIVITY_NO_ANIMATION on launch.
                                        overridePendingTransition(0, 0)
                                    } else {
                                        UIUtil.showToast(this@PasswordScreenActivity, R.string.password_incorrect_error)
                                    }
                                } else {
                                    UIUtil.showToast(this@PasswordScreenActivity, R.string.errortextmessage, 0)
                                }
                            } else {
                                UIUtil.showToast(this@PasswordScreenActivity, R.string.errortextmessage, 0)
                            }
                        } else {
                            Util.handleErrorDialogsTO(this@PasswordScreenActivity, result)
                        }


                    }
                }
            } catch (e: Exception) {
                LogUploader.addLog(TAG, e.message)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Nulling after unregistering lets a later registerDataReceiver call register a fresh
        // receiver.
        unregisterLocalBroadcast(this, mReceiver)
        mReceiver = null
        if ((dialog != null) && dialog!!.isShowing) {
            dialog?.dismiss()
            dialog = null
        }
        UIUtil.cancelAllVisibleDialogs(this)

    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Consumes the back key, so the screen only closes after a successful check or one of the
        // two close broadcasts; other keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
}
