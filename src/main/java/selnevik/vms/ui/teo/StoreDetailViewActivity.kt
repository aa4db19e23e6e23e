/*
 * Shows a StoreDetailsFragment under the tag STORE_DETAILS_FRAG in the window's content view, and
 * closes itself when the killYourselfNow local broadcast arrives. The receiver is registered in
 * onCreate and unregistered in onDestroy, which also cancels any visible dialogs through UIUtil.
 * Callers build the launch intent with one of the two getCallingIntent overloads, which copy typed
 * values into extras.
 */
package selnevik.vms.ui.teo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle

import selnevik.vms.core.ApplicationStartPoint
import selnevik.vms.log.LogUploader
import selnevik.vms.structs.StoreItem
import selnevik.vms.util.UIUtil
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.unregisterLocalBroadcast

class StoreDetailViewActivity : BaseFragmentActivity()
{
    private val TAG = StoreDetailViewActivity::class.java.simpleName
    private var mReceiver: ResultReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        val fragment = StoreDetailsFragment()
        // This step is skipped on recreation, because the FragmentManager restores the tagged
        // fragment itself.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(android.R.id.content, fragment, "STORE_DETAILS_FRAG").commit()
        registerDataReceiver()
    }

    internal fun initializeView()
    {

    }

    override fun onDestroy()
    {
        super.onDestroy()
        unregisterLocalBroadcast(this, mReceiver)
        mReceiver = null
        UIUtil.cancelAllVisibleDialogs(this)
    }

    /*
    * Registers the 'Receiver' for local broadcasts
    * */
    private fun registerDataReceiver()
    {
        // This guard keeps a single registration; mReceiver goes back to null only in onDestroy.
        if (mReceiver == null)
        {
            mReceiver = ResultReceiver()
            val filterUpdated = IntentFilter()
            filterUpdated.addAction("filter.killYourselfNow")
            registerLocalBroadcast(this , mReceiver, filterUpdated)
        }
    }

    inner class ResultReceiver : BroadcastReceiver()
    {
        override fun onReceive(ctx: Context, intent: Intent)
        {
            try
            {
                when (intent.action)
                {

                    "filter.killYourselfNow" -> {
                        // finish() leads to onDestroy, which unregisters this receiver and cancels
                        // dialogs.
                        finish()
                    }
                }
            } catch (exp: Exception)
            {
                LogUploader.addLog(TAG, exp.message)
            }

        }
    }
    companion object
    {
        // Falls back to the application context when context is null. Only String, Boolean and Int
        // values become extras, and any other type is skipped silently. For example, Pair("id", 7)
        // adds an Int extra "id" with value 7, while Pair("id", 7L) adds nothing.
        fun getCallingIntent(context: Context? , vararg extras: Pair<String, Any>): Intent
        {
            val i = Intent(context ?: ApplicationStartPoint.getAppContext(), StoreDetailViewActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            extras.forEach {pair ->
                when (pair.second)
                {
                    is String -> i.putExtra(pair.first, pair.second as String)
                    is Boolean -> i.putExtra(pair.first, pair.second as Boolean)
                    is Int -> i.putExtra(pair.first, pair.second as Int)
                }
            }
            return i
        }
         // Works like the vararg overload but also accepts StoreItem values, which go to the
         // putExtra overload matching their type. Values of any other type are dropped without
         // error.
         fun getCallingIntent(context: Context? , extras: HashMap<String, Any>): Intent
        {
            val i = Intent(context ?: ApplicationStartPoint.getAppContext(), StoreDetailViewActivity::class.java)
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            extras.forEach{key_value ->
                when (key_value.value){
                    is String -> i.putExtra(key_value.key, key_value.value as String)
                    is Boolean -> i.putExtra(key_value.key, key_value.value as Boolean)
                    is Int -> i.putExtra(key_value.key, key_value.value as Int)
                    is StoreItem -> i.putExtra(key_value.key, key_value.value as StoreItem)
                }
            }
            return i
        }
    }




}
