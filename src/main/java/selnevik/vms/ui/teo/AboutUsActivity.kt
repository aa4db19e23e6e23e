/*
 * Hosts AboutUsFragment across the whole android.R.id.content area and closes itself when a local
 * broadcast with the action filter.killYourselfNow arrives. onCreate adds the fragment only on a
 * fresh start and then registers the receiver. onDestroy unregisters the receiver, clears the
 * field and cancels any visible dialogs. Other screens use getCallingIntent to build the intent
 * that launches this one.
 */
package selnevik.vms.ui.teo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import selnevik.vms.core.ApplicationStartPoint
import selnevik.vms.log.LogUploader
import selnevik.vms.util.UIUtil
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.unregisterLocalBroadcast

class AboutUsActivity : BaseFragmentActivity() {
    private val TAG = AboutUsActivity::class.java.simpleName

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragment = AboutUsFragment()

        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy; in that case the instance built above goes unused.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "ABOUT_US_FRAG").commit()

        registerDataReceiver()
    }

    internal fun initializeView() {}

    companion object {

        /**
         * A null context falls back to the application context. Only String, Boolean and Int
         * values are copied into the intent, and any other type is skipped without notice; for
         * example, Pair("id", 5L) adds nothing.
         */
        fun getCallingIntent(context: Context?, vararg extras: Pair<String, Any>): Intent {
            val intent = Intent(context ?: ApplicationStartPoint.getAppContext(), AboutUsActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            for (extra in extras) {
                val value = extra.second
                when (value) {
                    is String -> intent.putExtra(extra.first, value as String)
                    is Boolean -> intent.putExtra(extra.first, value as Boolean)
                    is Int -> intent.putExtra(extra.first, value as Int)
                }
            }

            return intent
        }
    }



    private var mReceiver: ResultReceiver? = null
    /**
     * Initialize the receiver to receive broadcast to destroy this activity.
     */
    private fun registerDataReceiver() {
        // The null check stops repeated calls from registering a second receiver.
        if (mReceiver == null) {
            mReceiver = ResultReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("filter.killYourselfNow")
            registerLocalBroadcast(this@AboutUsActivity, mReceiver!!, intentFilter)
        }
    }
    /**
     * A broadcast receiver to finish this activity.
     */
    inner class ResultReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            try {
                val action = intent.action

                when (action) {
                    "filter.killYourselfNow" -> finish()
                }
            } catch (e: Exception) {
                // An exception thrown while handling the broadcast is logged and not rethrown.
                LogUploader.addLog(TAG, e.message)
            }


        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This matches the registration in onCreate. Clearing the field afterwards lets
        // registerDataReceiver register again.
        this.unregisterLocalBroadcast(mReceiver)

        mReceiver = null
        UIUtil.cancelAllVisibleDialogs(this@AboutUsActivity)
    }
}
