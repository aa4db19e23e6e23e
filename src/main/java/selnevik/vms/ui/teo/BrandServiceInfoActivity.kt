/*
 * Hosts BrandServiceInfoFragment in android.R.id.content and finishes when the
 * filter.killYourselfNow local broadcast arrives. The receiver is registered in onCreate and
 * released in onDestroy, which also cancels visible dialogs. getCallingIntent builds the launch
 * intent and, unlike the about screen, also carries a vehicle type as a Parcelable extra.
 */
package selnevik.vms.ui.teo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcelable
import selnevik.vms.core.ApplicationStartPoint
import selnevik.vms.log.LogUploader
import selnevik.vms.structs.VehicleTypeData
import selnevik.vms.util.UIUtil
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.unregisterLocalBroadcast

class BrandServiceInfoActivity : BaseFragmentActivity() {
    private val TAG = BrandServiceInfoActivity::class.java.simpleName

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragment = BrandServiceInfoFragment()

        // Runs only on a fresh start, because after recreation the manager restores the tagged
        // fragment on its own.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "BRAND_SERVICE_INFO_FRAG").commit()

        registerDataReceiver()
    }

    internal fun initializeView() {}

    companion object {

        /**
         * A null context falls back to the application context. String, Boolean and Int values are
         * put as they are. Any Parcelable value is cast to VehicleTypeData before being put, so
         * callers pass that type here. Values of other types are dropped.
         */
        fun getCallingIntent(context: Context?, vararg extras: Pair<String, Any>): Intent {
            val intent = Intent(context ?: ApplicationStartPoint.getAppContext(), BrandServiceInfoActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)

            for (extra in extras) {
                val value = extra.second
                when (value) {
                    is String -> intent.putExtra(extra.first, value as String)
                    is Boolean -> intent.putExtra(extra.first, value as Boolean)
                    is Int -> intent.putExtra(extra.first, value as Int)
                    is Parcelable -> intent.putExtra(extra.first, value as VehicleTypeData)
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
        // The guard keeps a single receiver per activity instance.
        if (mReceiver == null) {
            mReceiver = ResultReceiver()
            val intentFilter = IntentFilter()
            intentFilter.addAction("filter.killYourselfNow")
            registerLocalBroadcast(this@BrandServiceInfoActivity, mReceiver!!, intentFilter)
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
                // An exception raised while handling the broadcast is only logged.
                LogUploader.addLog(TAG, e.message)
            }


        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // This undoes the registration from onCreate, and the following line resets the field so a
        // later registration can happen.
        this.unregisterLocalBroadcast(mReceiver)

        mReceiver = null
        UIUtil.cancelAllVisibleDialogs(this@BrandServiceInfoActivity)
    }
}
