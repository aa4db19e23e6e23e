/*
 * Shows the settings screen: a company name, a name built from profile fields and a profile
 * thumbnail, plus buttons that open the profile, inbox settings and about screens. onCreateView
 * inflates the layout, records a page view and registers a local broadcast receiver. onViewCreated
 * then applies fonts, wires the buttons and fills the views from the profile read through
 * ContentProviderManager. When a profile-updated broadcast arrives, the receiver calls setData
 * again, so the screen refreshes without being recreated; it stays registered until onDestroy.
 */
package selnevik.vms.ui.teo

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import selnevik.vms.analytics.GAAnalytics
import selnevik.vms.customviews.RoundedImageView
import selnevik.vms.log.LogUploader
import selnevik.vms.provider.ContentProviderManager
import selnevik.vms.structs.TOProfile
import selnevik.vms.util.AppBasedFunctions
import selnevik.vms.util.TypeFaceSettings
import selnevik.vms.util.isAssumingData
import selnevik.vms.util.loadImageViaPicasso
import selnevik.vms.util.registerLocalBroadcast
import selnevik.vms.util.unregisterLocalBroadcast

import targeteveryone.teo.R

class SettingsPageFragment : BaseFragment() {

    private val TAG = SettingsPageFragment::class.java.simpleName

    internal var screenView: View? = null
    private var mReceiver: ResultReceiver? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so layout_* attributes on the root are not resolved against
        // the container.
        screenView = inflater.inflate(R.layout.setting_page_view, null)

        GAAnalytics.addPageViewToGA(context, "Harborview Setting")
        registerDataReceiver()

        return screenView
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both steps call requireView(), so they can only run once onCreateView has returned the
        // view.
        initializeView()
        setData()
    }

    internal fun initializeView() {
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.setTypefaceBold(requireView().findViewById<TextView>(R.id.txtCompanyName), null)
            TypeFaceSettings.setTypefaceBold(requireView().findViewById<TextView>(R.id.txtFullname), null)
        }
        setClickListeners()
    }

    private fun setClickListeners() {
        requireView().findViewById<Button>(R.id.btnMyProfile).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(context, ProfileViewActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                intent.putExtra("profilefromsettings", true)
                startActivity(intent)
            }
        })

        requireView().findViewById<Button>(R.id.btnMyStoreSettings).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(InboxSettingsActivity.getCallingIntent(context, Pair("inboxsettingsfromsettings", true)))
            }
        })

        requireView().findViewById<Button>(R.id.btnAboutUs).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                startActivity(AboutUsActivity.getCallingIntent(context))
            }
        })
    }


    internal fun setData() {
        // The profile is read again on every call, so a refresh broadcast picks up the latest
        // stored values.
        val profile: TOProfile = ContentProviderManager.readTOProfile(context , false)
        val companyName = profile.company ?: ""
        // isBlank catches both a null company, which is mapped to an empty string, and
        // whitespace-only text. The placeholder is shown only when isAssumingData() is true;
        // otherwise the text is cleared.
        if (companyName.isBlank()) {
            requireView().findViewById<TextView>(R.id.txtCompanyName).text = if (isAssumingData()) "COMPANY NAME HERE FROM PROFILE" else ""
        } else {

            requireView().findViewById<TextView>(R.id.txtCompanyName).text = companyName
        }


        // Joins firstname, a dot, driverFirstname and lastname with no spaces. For example, "Ann",
        // "B" and "Lee" give "Ann.BLee".
        val name = profile.firstname + "." + profile.driverFirstname + profile.lastname
        // The built name is used unless all three parts are null or blank. In that case the same
        // placeholder-or-empty rule as for the company applies.
        if (listOf(profile.firstname, profile.driverFirstname, profile.lastname).all { it.isNullOrBlank() }) {
            requireView().findViewById<TextView>(R.id.txtFullname).text = if (isAssumingData()) "PROFILE NAME HERE FROM PROFILE" else ""
        } else {
            requireView().findViewById<TextView>(R.id.txtFullname).text = name
        }

        loadImageViaPicasso(context, profile.imageurl, requireView().findViewById<RoundedImageView>(R.id.imgProfileThumbnail))
    }


    override fun onDestroy() {
        super.onDestroy()
        // The receiver is unregistered here rather than in onDestroyView, so it can still fire
        // after the view is gone. setData's requireView() then throws, and the receiver's catch
        // logs it.
        unregisterLocalBroadcast(context, mReceiver)
        mReceiver = null
    }


    /*
* Registers the 'Receiver' for local broadcasts
* */
    private fun registerDataReceiver() {
        // This guard keeps a single registration even if onCreateView runs again on the same
        // fragment instance.
        if (mReceiver == null) {
            mReceiver = ResultReceiver()
            val filterUpdated = IntentFilter()
            filterUpdated.addAction("filter.killYourselfNow")
            filterUpdated.addAction("filter.profileupdatedRefresh")
            registerLocalBroadcast(context, mReceiver, filterUpdated)
        }
    }

    inner class ResultReceiver : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            try {
                when (intent.action) {
                    "filter.killYourselfNow" -> {
                    }
                    "filter.profileupdatedRefresh" -> {
                        setData()
                    }
                }
            } catch (exp: Exception) {
                // Any exception, such as requireView() failing when no view exists, is logged
                // through LogUploader instead of propagating out of onReceive.
                LogUploader.addLog(TAG, exp.message)
            }

        }
    }

}
