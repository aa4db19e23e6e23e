/*
 * Hosts InboxSettingsFragment as the whole screen and closes itself when a local
 * "filter.killYourselfNow" broadcast arrives. onCreate adds the fragment on a fresh start and then
 * registers the receiver. onDestroy unregisters the receiver, clears the reference and dismisses
 * any dialogs still showing. The companion builds the launch intent and copies only String,
 * Boolean and Int extras onto it.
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

class InboxSettingsActivity : BaseFragmentActivity() {

    private val TAG = InboxSettingsActivity::class.java.simpleName

    internal fun initializeView() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is added only on a fresh start, because after recreation the fragment
        // manager restores the existing one and adding it again would stack a duplicate under the
        // same tag.
        if (savedInstanceState == null) {
            val inboxSettingsFragment = InboxSettingsFragment()
            supportFragmentManager.beginTransaction()
                    .add(android.R.id.content, inboxSettingsFragment, "INBOX_SETTINGS_FRAG")
                    .commit()
        }
        registerDataReceiver()
    }

    private var mReceiver: ResultReceiver? = null
    private fun registerDataReceiver() {
        // The null check keeps a single receiver registered per instance, and onDestroy resets the
        // field so the pair stays balanced.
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

    companion object {

        fun getCallingIntent(currentActivity: Context?,
                             vararg extras: Pair<String, Any?>): Intent {

            // A null caller falls back to the application context.
            val callingIntent = Intent(currentActivity ?: ApplicationStartPoint.getAppContext(), InboxSettingsActivity::class.java)
            callingIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            for (extra in extras) {
                // Values of other types, including null, are dropped without notice: Pair("id",
                // 5L) adds nothing because a Long matches no branch, while Pair("id", 5) is stored
                // as an Int extra. If a key repeats, the later pair overwrites the earlier one.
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
    }
}
