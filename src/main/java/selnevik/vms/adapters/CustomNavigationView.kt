/*
 * Turns the drawer's selected group/child entry into the screen shown in the hosting
 * HomeScreenActivityTEO. A menu tap, or a direct call to handleSwitching, updates the active
 * positions; setFragment then asks fetchFragementBasedOnActiveModule to map the module constant
 * from drawerListing to a fragment with its arguments, and swaps it into R.id.content_fragment.
 * Some modules start an activity or open a web view instead, and give no fragment. The context is
 * cast to HomeScreenActivityTEO throughout, so the view only works inside that activity. Menu taps
 * only reach onNavigationItemSelected after setNavigationClickListener has been called.
 */
package selnevik.vms.adapters

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.AttributeSet
import android.util.Log
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.google.android.material.navigation.NavigationView

import selnevik.vms.constants.VMSConstants
import selnevik.vms.log.LogUploader
import selnevik.vms.structs.NavigationDrawerListing
import selnevik.vms.ui.HomeScreenActivityTEO
import selnevik.vms.ui.teo.AboutUs
import selnevik.vms.ui.teo.AddMemberFragment
import selnevik.vms.ui.teo.BeaconsLocationDisplayFragment
import selnevik.vms.ui.teo.CampaignSettings
import selnevik.vms.ui.teo.CampaignsList
import selnevik.vms.ui.teo.CentresList
import selnevik.vms.ui.teo.EmployeeList
import selnevik.vms.ui.teo.GiftCardFragment
import selnevik.vms.ui.teo.HistoryList
import selnevik.vms.ui.teo.HomePageFragment
import selnevik.vms.ui.teo.LanguageSetting
import selnevik.vms.ui.teo.LoyaltyCardsList
import selnevik.vms.ui.teo.MaintenanceOptionsFragment
import selnevik.vms.ui.teo.MaintenanceOrderList
import selnevik.vms.ui.teo.MaintenanceViewFragment
import selnevik.vms.ui.teo.ManageSpaceFragment
import selnevik.vms.ui.teo.MembershipCardsList
import selnevik.vms.ui.teo.MusicCategoriesFragment
import selnevik.vms.ui.teo.MusicHomeFragment
import selnevik.vms.ui.teo.MusicSpeakersFragment
import selnevik.vms.ui.teo.MusicTrackPlayActivity
import selnevik.vms.ui.teo.MusicVideoFragment
import selnevik.vms.ui.teo.OtherSettings
import selnevik.vms.ui.teo.ProfileView
import selnevik.vms.ui.teo.SettingsPageFragment
import selnevik.vms.ui.teo.Settings_Other_Fragment
import selnevik.vms.ui.teo.StampCardsList
import selnevik.vms.ui.teo.StoresList
import selnevik.vms.util.AppBasedFunctions
import selnevik.vms.util.PreferenceUtility
import selnevik.vms.util.UIUtil
import selnevik.vms.util.sendLocalBroadcast
import selnevik.vms.util.VideoImageUrlHandling

import targeteveryone.teo.R

class CustomNavigationView : NavigationView, NavigationView.OnNavigationItemSelectedListener {
    private val TAG = CustomNavigationView::class.java.simpleName
    /**
     * The active child and group positions start at (0, 0), the first child of the first group,
     * and index into drawerListing.
     */
    private var activeChildPosition = 0
    private var activeGroupPosition = 0

    /**
     * The setter re-applies the current positions through setActiveModule, so installing a new
     * listing keeps the selection at the same group/child indices instead of resetting it.
     */
    var drawerListing = NavigationDrawerListing(context)
        get() {
            // may still be unset while the super constructor runs
            if (field == null) {
                field = NavigationDrawerListing(context)
            }
            return field
        }
        set(value) {
            field = value
            setActiveModule(activeGroupPosition, activeChildPosition)
        }


    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    //for selecting active group/child position
    fun getGroupChildPositonFromModule(module: Int): IntArray {
        return drawerListing.getGroupChildValue(module)
            ?: intArrayOf(0, 0)
    }

    /**
     * The result is the module constant at the active positions. It drives the fragment choice in
     * fetchFragementBasedOnActiveModule and the checks in handleSwitching.
     */
    fun getActiveModule(): Int {
        return drawerListing.getModuleConstant(activeGroupPosition, activeChildPosition)
    }

    private fun getModule(groupPosition: Int, childPosition: Int): Int {
        return drawerListing.getModuleConstant(groupPosition, childPosition)
    }

    /**
     * Module 8 shows a fixed string resource as its title. Every other module uses the drawer
     * item's own title.
     */
    fun getActiveModuleString(): String {
        if (getActiveModule() == 8) return context.getString(R.string.personal_profile)
        return getChild(activeGroupPosition, activeChildPosition)
    }

    fun setActiveModule(activeGroupPosition: Int, activeChildPosition: Int) {
        this.activeGroupPosition = activeGroupPosition
        this.activeChildPosition = activeChildPosition
    }

    //getting child item values based on group child position
    private fun getChild(groupPosition: Int, childPosition: Int): String {
        // Any null link in the chain (listing, group or item) yields an empty string rather than
        // an exception.
        return drawerListing.drawerMenuListing?.get(groupPosition)?.headerItems?.get(childPosition)?.itemTitle
            ?: ""
    }

    /**
     * Returns 0 when any link in the chain is null, and 0 is not a valid Android resource id.
     */
    private fun getChildIcon(groupPosition: Int, childPosition: Int): Int {
        return drawerListing.drawerMenuListing?.get(groupPosition)?.headerItems?.get(childPosition)?.itemIcon
            ?: 0
    }

    /**
     * Only these four ids are mapped, all to group 0 and children 0 to 3; any other id does
     * nothing. Returning false tells NavigationView not to show the tapped item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_home -> handleSwitching(0, 0, true)
            R.id.nav_inbox -> handleSwitching(0, 1, true)
            R.id.nav_all_stores -> handleSwitching(0, 2, true)
            R.id.nav_setting_other -> handleSwitching(0, 3, true)

        }
        return false
    }


    fun setNavigationClickListener() {
        setNavigationItemSelectedListener(this)
    }

    /**
     * The checks run in order. Re-selecting the active entry only refreshes the activity, except
     * modules 34, 38 and 39, which always run again because they launch something instead of
     * showing a fragment. Modules 13, and 4 in Odden-type apps, only show a toast and leave the
     * active positions unchanged. Example: with (0,0) active, a call with (0,2) stores (0,2) and
     * then shows the fragment for that entry's module.
     */
    fun handleSwitching(groupPosition: Int, childPosition: Int, isDrawerBased: Boolean) {
        // re-selecting the active entry only refreshes, except for entries that open a separate screen
        if (groupPosition == activeGroupPosition && childPosition == activeChildPosition
            && getModule(groupPosition, childPosition) != 34
            && getModule(groupPosition, childPosition) != 38
            && getModule(groupPosition, childPosition) != 39) {
            (context as HomeScreenActivityTEO).fragmentUpdated(isDrawerBased, true)
            return
        }
        UIUtil.closeKeyboard(context)
        if (getModule(groupPosition, childPosition) == 13) {
            UIUtil.showToast(context, context.getString(R.string.corporatesignup_coming_soon))
            return
        }

        if (AppBasedFunctions.isOddenTypeApp() && getModule(groupPosition, childPosition) == 4) {
            UIUtil.showToast(context, context.getString(R.string.membership_card_coming_soon))
            return
        }


        // These must be set before setFragment, because setFragment reads the module through
        // getActiveModule rather than taking the positions as arguments.
        activeGroupPosition = groupPosition
        activeChildPosition = childPosition

        (context as HomeScreenActivityTEO).hideOptionsMenu(true)

        setFragment(false, isDrawerBased)

        //sending info to display update profile button & filters button based on this action
        if (AppBasedFunctions.isProfileUpdateButtonAtTop()) {
            // The broadcast is "filter.setupdatebutton" only for module 8; every other module
            // sends "filter.setbarcodebutton".
            sendLocalBroadcast(
                context,
                Intent(if (getModule(groupPosition, childPosition) == 8) "filter.setupdatebutton" else "filter.setbarcodebutton")
            )
        }
        if (AppBasedFunctions.isBluekensApp()) {
            // Module 1 sends "filter.setsearchfilter"; every other module hides the search filter.
            sendLocalBroadcast(
                context,
                Intent(if (getModule(groupPosition, childPosition) == 1) "filter.setsearchfilter" else "filter.hidesearchfilter")
            )
        }
        // location filter 
        if (AppBasedFunctions.isDigisApp()) {
            // Two broadcasts follow. showalphanearby is true only for module 26. showIqeybutton is
            // false only for module 11.
            var intent = Intent("filter.showalpha_nearby")
            intent.putExtra("showalphanearby", getModule(groupPosition, childPosition) == 26)
            sendLocalBroadcast(context, intent)

            intent = Intent("filter.setiqeybutton")
            intent.putExtra("showIqeybutton", getModule(groupPosition, childPosition) != 11)
            sendLocalBroadcast(context, intent)
        }


    }

    //based on active module id, handles setFragment creation.
    private fun fetchFragementBasedOnActiveModule(isDrawerBased: Boolean): Fragment? {
        var fragment: Fragment? = null

        // Runs on every call in Digis apps, before the module is even looked at, so every drawer
        // switch forgets the stored centre selection.
        if (AppBasedFunctions.isDigisApp()) { //clearing the stored centre selection
            PreferenceUtility.setPrefsForTOApp(context, "centerid", "")
            PreferenceUtility.setPrefsForTOAppInt(context, "centeridFollow", -1)
            PreferenceUtility.setPrefsForTOApp(context, "centeridUserid", "")
        }

        // The CampaignsList branches differ only in whichCampaignView: module 1 gives 3, 2 gives
        // 2, 28 gives 5, 36 gives 6 and 37 gives 7. All of them pass storeid -1 and
        // fromstoredetails false.
        when (getActiveModule()) {
            1 -> {
                fragment = CampaignsList()
                var bundle = Bundle()
                bundle.putBoolean("fromstoredetails", false)
                bundle.putInt("storeid", -1)
                bundle.putInt("whichCampaignView", 3)
                fragment!!.setArguments(bundle)
            }

            2 -> {
                fragment = CampaignsList()
                var bundle = Bundle()
                bundle.putBoolean("fromstoredetails", false)
                bundle.putInt("storeid", -1)
                bundle.putInt("whichCampaignView", 2)
                fragment!!.setArguments(bundle)
            }

            8 -> {
                fragment = ProfileView()
            }

            9 -> {
                fragment = CampaignSettings()
            }

            // Module 11 gets AboutUs with no arguments, while module 16 below reuses AboutUs with
            // displayundercover set to true.
            11 -> {
                fragment = AboutUs()
            }

            // Stamp and loyalty card lists get the same arguments as the campaign branches: not
            // opened from store details, with storeid -1.
            3 -> {
                fragment = StampCardsList()
                var bundle = Bundle()
                bundle.putBoolean("fromstoredetails", false)
                bundle.putInt("storeid", -1)
                fragment!!.setArguments(bundle)
            }

            4 -> {
                fragment = LoyaltyCardsList()
                var bundle = Bundle()
                bundle.putBoolean("fromstoredetails", false)
                bundle.putInt("storeid", -1)
                fragment!!.setArguments(bundle)
            }

            5 -> {
                fragment = MembershipCardsList()
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }

            // The StoresList branches pick a view by whichStoreView: module 6 gives 1, 7 gives 2
            // and 26 gives 4.
            6 -> {
                fragment = StoresList()
                var bundle = Bundle()
                bundle.putInt("whichStoreView", 1)
                fragment!!.setArguments(bundle)
            }
            7 -> {
                fragment = StoresList()
                var bundle = Bundle()
                bundle.putInt("whichStoreView", 2)
                fragment!!.setArguments(bundle)
            }

            // The EmployeeList branches pick a view by whichEmployeeView: module 17 gives 1 and 18
            // gives 2.
            17 -> {
                fragment = EmployeeList()
                var bundle = Bundle()
                bundle.putInt("whichEmployeeView", 1)
                fragment!!.setArguments(bundle)
            }

            18 -> {
                fragment = EmployeeList()
                var bundle = Bundle()
                bundle.putInt("whichEmployeeView", 2)
                fragment!!.setArguments(bundle)
            }

            16 -> {
                fragment = AboutUs()
                var bundle = Bundle()
                bundle.putBoolean("displayundercover", true)
                fragment!!.setArguments(bundle)
            }

            19 -> {
                fragment = ManageSpaceFragment()
                var bundle = Bundle()
                bundle.putBoolean("isFromApplicationSettings", true)
                fragment!!.setArguments(bundle)
            }

            10 -> {
                fragment = LanguageSetting()
            }

            12 -> {
                fragment = OtherSettings()
            }

            // In Bluekens apps, module 21 shows MaintenanceOptionsFragment; otherwise it shows
            // MaintenanceViewFragment. Module 27 below makes the same kind of choice between
            // settings fragments.
            21 -> {
                fragment = if(AppBasedFunctions.isBluekensApp()) {
                    MaintenanceOptionsFragment()
                } else {
                    MaintenanceViewFragment()
                }
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }

            22 -> {
                fragment = MaintenanceOrderList()
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }

            23 -> {
                fragment = GiftCardFragment()
            }

            24 -> {
                fragment = AddMemberFragment()
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }

            25 -> {
                fragment = BeaconsLocationDisplayFragment()
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }

            26 -> {
                fragment = StoresList()
                var bundle = Bundle()
                bundle.putInt("whichStoreView", 4)
                fragment!!.setArguments(bundle)
            }
            27 -> {
                fragment = if(AppBasedFunctions.isBluekensApp()) {
                    SettingsPageFragment()
                } else {
                    Settings_Other_Fragment()
                }
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }

            28 -> {
                fragment = CampaignsList()
                var bundle = Bundle()
                bundle.putBoolean("fromstoredetails", false)
                bundle.putInt("storeid", -1)
                bundle.putInt("whichCampaignView", 5)
                fragment!!.setArguments(bundle)
            }

            29 -> {
                fragment = HistoryList()
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }

            30 -> {
                fragment = CentresList()
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }


            31 -> {
                fragment = MusicHomeFragment()
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }

            32 -> {
                Log.d("here","printed here")
                fragment = MusicSpeakersFragment()
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }

            33 -> {
                fragment = MusicCategoriesFragment()
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }

            // No fragment is set here, so the method returns null. The activity is started with
            // whichViewforstore 25, and fragmentUpdated is called with false because setFragment
            // will not make that call itself.
            34 -> {
                context.startActivity(                    Intent(context, MusicTrackPlayActivity::class.java)
                    .putExtra("whichViewforstore", 25))
                (context as HomeScreenActivityTEO).fragmentUpdated(isDrawerBased, false)
            }

            35 -> {
                fragment = MusicVideoFragment()
                var bundle = Bundle()
                fragment!!.setArguments(bundle)
            }

            36 -> {
                fragment = CampaignsList()
                var bundle = Bundle()
                bundle.putBoolean("fromstoredetails", false)
                bundle.putInt("storeid", -1)
                bundle.putInt("whichCampaignView", 6)
                fragment!!.setArguments(bundle)
            }

            37 -> {
                fragment = CampaignsList()
                var bundle = Bundle()
                bundle.putBoolean("fromstoredetails", false)
                bundle.putInt("storeid", -1)
                bundle.putInt("whichCampaignView", 7)
                fragment!!.setArguments(bundle)
            }

            // When the app fetches user auth from the server and the cached token is blank, the
            // token is first reloaded from preferences. The server address and token are then
            // formatted into the video link resource, and the link is opened in a web view.
            38 -> {
                if (AppBasedFunctions.isFetchUserAuthFromServer()) {
                    if (VMSConstants.TEO_USER_AUTHENTICATION_TOKEN.isNullOrBlank()) {
                        VMSConstants.TEO_USER_AUTHENTICATION_TOKEN = PreferenceUtility.getPrefsForTOApp(context, "UserAuthTokenKey")
                    }
                }
                val ipAddressCC= VMSConstants.getServerIPForHTML()
                val videoUrl =context.getString(R.string.video_direct_link,ipAddressCC,VMSConstants.TEO_USER_AUTHENTICATION_TOKEN)
                LogUploader.addLog(TAG, "Video Direct Link opened for server : $ipAddressCC")
                VideoImageUrlHandling().openLinkOnWebView(context, videoUrl, true, true, true)
                return null
            }
            39 -> {
                // Works like module 34, but passes whichViewforstore 26 to MusicTrackPlayActivity.
                context.startActivity(                    Intent(context, MusicTrackPlayActivity::class.java)
                    .putExtra("whichViewforstore", 26))
                (context as HomeScreenActivityTEO).fragmentUpdated(isDrawerBased, false)
            }
            40 -> {
                fragment = HomePageFragment()
            }
        }

        return fragment
    }

    /**
     * Builds a transaction, replaces R.id.content_fragment with the chosen fragment, commits it
     * and refreshes the notification icon. isInitialization set to true skips the fragmentUpdated
     * callback, so the activity is not told about the first screen. When no fragment is returned,
     * the transaction is left uncommitted and nothing here changes.
     */
    fun setFragment(isInitialization: Boolean, isDrawerBased: Boolean) {
        val fragmentManager = ((context as HomeScreenActivityTEO).getSupportFragmentManager())
        val fragmentTransaction = fragmentManager.beginTransaction()
        val fragment = fetchFragementBasedOnActiveModule(isDrawerBased)
        fragment?.let {
            fragmentTransaction.replace(R.id.content_fragment, fragment)
            // commit() only schedules the replacement, so the new fragment is not attached yet
            // when the calls below run.
            fragmentTransaction.commit()
            (context as HomeScreenActivityTEO).updateNotificationIcon()
            if (!isInitialization) {
                (context as HomeScreenActivityTEO).fragmentUpdated(isDrawerBased, true)
            }
        }

    }
}
