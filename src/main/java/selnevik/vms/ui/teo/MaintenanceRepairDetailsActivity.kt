/*
 * Hosts ServiceRequestFragment and holds the user on this screen until the service request is
 * reported saved. setServiceRequestSuccess(true) lifts the guard. Until then, onKeyDown consumes
 * every key and turns Back into a confirmation dialog whose OK button finishes the activity. The
 * broadcast receiver works as in the inbox settings screen: a "filter.killYourselfNow" broadcast
 * closes it, and onDestroy unregisters it and dismisses open dialogs. Two companion builders
 * create the launch intent, one from vararg pairs and one from a HashMap, and both copy only
 * String, Boolean and Int values.
 */
package selnevik.vms.ui.teo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView

import selnevik.vms.core.ApplicationStartPoint
import selnevik.vms.log.LogUploader
import selnevik.vms.util.UIUtil
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.unregisterLocalBroadcast

import targeteveryone.teo.R

class MaintenanceRepairDetailsActivity : BaseFragmentActivity() {

    private val TAG = MaintenanceRepairDetailsActivity::class.java.simpleName
    /**
     * This stays false until setServiceRequestSuccess is called, and onKeyDown reads it on every
     * key press.
     */
    private var serviceRequestSuccessful: Boolean = false

    fun setServiceRequestSuccess(isSuccess: Boolean) {
        serviceRequestSuccessful = isSuccess
    }

    internal fun initializeView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start, because after recreation it is restored by
        // the fragment manager and would otherwise be duplicated.
        if (savedInstanceState == null) {
            val fragment = ServiceRequestFragment()
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, fragment, "SERVICE_REQUEST_FRAG")
                    .commit()
        }
        registerDataReceiver()
    }

    private var mReceiver: ResultReceiver? = null
    private fun registerDataReceiver() {
        // The null check keeps one registered receiver, and onDestroy resets the field after
        // unregistering it.
        if (mReceiver == null) {
            mReceiver = ResultReceiver()
            val filter = IntentFilter()
            filter.addAction("filter.killYourselfNow")
            mReceiver?.let { registerLocalBroadcast(it, filter) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterLocalBroadcast(mReceiver)
        mReceiver = null
        UIUtil.cancelAllVisibleDialogs(this)
    }

    inner class ResultReceiver : BroadcastReceiver() {

        override fun onReceive(ctx: Context, intent: Intent) {
            try {
                when(intent.action) {
                    "filter.killYourselfNow" -> finish()
                }
            } catch (e: Exception) {
                LogUploader.addLog(TAG, e.message)
            }
        }
    }


    internal fun setConfirmationDialog() {

        val dialogBox = UIUtil.showTeoAlertWindow(this)
        // The !! throws if the dialog has no window.
        dialogBox.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        dialogBox.findViewById<TextView>(R.id.alert_title).setText(R.string.servicerequestsave_check)
        // Only two choices are shown. Cancel only closes the dialog and keeps the user on the
        // screen. OK closes the dialog and finishes the activity even though the request was not
        // saved.
        dialogBox.findViewById<Button>(R.id.btn_no).visibility = View.GONE
        dialogBox.findViewById<Button>(R.id.btn_cancel).setText(R.string.buttonCancel)
        dialogBox.findViewById<Button>(R.id.btn_cancel).visibility = View.VISIBLE
        dialogBox.findViewById<Button>(R.id.btn_cancel).setOnClickListener { dialogBox.dismiss() }

        dialogBox.findViewById<Button>(R.id.btn_yes).setText(R.string.buttonOK)
        dialogBox.findViewById<Button>(R.id.btn_yes).visibility = View.VISIBLE
        dialogBox.findViewById<Button>(R.id.btn_yes).setOnClickListener {
            dialogBox.dismiss()
            finish()
        }
        dialogBox.show()
    }

    // Until the request is saved, back asks for confirmation and other keys are swallowed
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Before the save, Back shows the dialog and falls through to return false, and any other
        // key returns true and is consumed, so a volume press does nothing. After the save, every
        // key gets default handling.
        when {
            serviceRequestSuccessful -> return super.onKeyDown(keyCode, event)
            keyCode == KeyEvent.KEYCODE_BACK -> setConfirmationDialog()
            else -> return true
        }
        // Only the Back branch reaches this return, after the dialog has been shown.
        return false
    }

    companion object {

        fun getCallingIntent(currentActivity: Context?,
                             vararg extras: Pair<String, Any?>): Intent {

            val callingIntent = Intent(currentActivity ?: ApplicationStartPoint.getAppContext(), MaintenanceRepairDetailsActivity::class.java)
            callingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            for (extra in extras) {
                // Values of any other type, and nulls, are skipped, so Pair("n", 2L) adds nothing.
                // A repeated key keeps its last value.
                when (extra.second) {
                    is String -> {
                        callingIntent.putExtra(extra.first, extra.second as String)
                    }
                    is Boolean -> {
                        callingIntent.putExtra(extra.first, extra.second as Boolean)
                    }
                    is Int -> {
                        callingIntent.putExtra(extra.first, extra.second as Int)
                    }
                }
            }
            return callingIntent
        }

        /**
         * This overload applies the same type filter to each map entry. Map keys are unique, so
         * the undefined iteration order of a HashMap cannot change the result.
         */
        fun getCallingIntent(currentActivity: Context?, extras: HashMap<String, Any>): Intent {
            val callingIntent = Intent(currentActivity ?: ApplicationStartPoint.getAppContext(), MaintenanceRepairDetailsActivity::class.java)
            callingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            for (extra in extras) {
                when (extra.value) {
                    is String -> {
                        callingIntent.putExtra(extra.key, extra.value as String)
                    }
                    is Boolean -> {
                        callingIntent.putExtra(extra.key, extra.value as Boolean)
                    }
                    is Int -> {
                        callingIntent.putExtra(extra.key, extra.value as Int)
                    }
                }
            }
            return callingIntent
        }
    }
}
