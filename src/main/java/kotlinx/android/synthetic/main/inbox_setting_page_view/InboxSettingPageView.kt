/*
 * The same by-id extension properties for the inbox settings layout, seen from Java as
 * InboxSettingPageViewSynthetics. The same null and type failures apply on each read.
 */
@file:JvmName("InboxSettingPageViewSynthetics")
package kotlinx.android.synthetic.main.inbox_setting_page_view

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import targeteveryone.teo.R

val Fragment.lytEmptyService: View get() = view!!.findViewById<View>(R.id.lytEmptyService)!!
val Fragment.lytEmptyStore: View get() = view!!.findViewById<View>(R.id.lytEmptyStore)!!
/**
 * lytEmptyBrand, lytSwipeRefresh, includeBackButtonLyt, lytBrandList and lytServicesList also
 * exist in the about-us package. The separate packages keep them apart, but a file importing both
 * packages by wildcard would find them ambiguous.
 */
val Fragment.lytEmptyBrand: View get() = view!!.findViewById<View>(R.id.lytEmptyBrand)!!
val Fragment.lytSwipeRefresh: SwipeRefreshLayout get() = view!!.findViewById<SwipeRefreshLayout>(R.id.lytSwipeRefresh)!!
val Fragment.lytDelAutomatic: View get() = view!!.findViewById<View>(R.id.lytDelAutomatic)!!
val Fragment.lytDelManual: View get() = view!!.findViewById<View>(R.id.lytDelManual)!!
val Fragment.lytDelAfterDays: View get() = view!!.findViewById<View>(R.id.lytDelAfterDays)!!
/**
 * Each read looks the button up anew, so the object you get is whatever view holds this id in the
 * fragment's current view.
 */
val Fragment.btnDeleteExpiredCampaigns: Button get() = view!!.findViewById<Button>(R.id.btnDeleteExpiredCampaigns)!!
val Fragment.includeBackButtonLyt: View get() = view!!.findViewById<View>(R.id.includeBackButtonLyt)!!
val Fragment.lytBrandList: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.lytBrandList)!!
val Fragment.lytStoreList: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.lytStoreList)!!
val Fragment.lytServicesList: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.lytServicesList)!!
