/*
 * Kotlin extension properties that give a fragment typed access to the views of the about-us
 * layout by id. Each read runs findViewById again, with no caching. The JvmName makes Java see
 * them as static methods of AboutUsPageViewSynthetics that take the fragment.
 */
@file:JvmName("AboutUsPageViewSynthetics")
package kotlinx.android.synthetic.main.about_us_page_view

import android.view.View
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import targeteveryone.teo.R

/**
 * The first !! throws NullPointerException when the fragment has no view, before onCreateView or
 * after onDestroyView. The second throws when the id is not in the view tree.
 */
val Fragment.lytEmptyBrand: View get() = view!!.findViewById<View>(R.id.lytEmptyBrand)!!
val Fragment.lytEmptyServices: View get() = view!!.findViewById<View>(R.id.lytEmptyServices)!!
val Fragment.lytSwipeRefresh: SwipeRefreshLayout get() = view!!.findViewById<SwipeRefreshLayout>(R.id.lytSwipeRefresh)!!
val Fragment.txtAboutUSData: TextView get() = view!!.findViewById<TextView>(R.id.txtAboutUSData)!!
val Fragment.line_view4: View get() = view!!.findViewById<View>(R.id.line_view4)!!
val Fragment.view4: View get() = view!!.findViewById<View>(R.id.view4)!!
val Fragment.lytAboutUsTextData: View get() = view!!.findViewById<View>(R.id.lytAboutUsTextData)!!
/**
 * The type comes from the generic findViewById, so a view of another class at this id throws
 * ClassCastException on read.
 */
val Fragment.webviewAboutUs: WebView get() = view!!.findViewById<WebView>(R.id.webviewAboutUs)!!
val Fragment.lytAboutUsinfo: View get() = view!!.findViewById<View>(R.id.lytAboutUsinfo)!!
val Fragment.line_view1: View get() = view!!.findViewById<View>(R.id.line_view1)!!
val Fragment.imgAboutUSImage: ImageView get() = view!!.findViewById<ImageView>(R.id.imgAboutUSImage)!!
val Fragment.includeBackButtonLyt: View get() = view!!.findViewById<View>(R.id.includeBackButtonLyt)!!
val Fragment.lytBrandList: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.lytBrandList)!!
val Fragment.lytServicesList: LinearLayout get() = view!!.findViewById<LinearLayout>(R.id.lytServicesList)!!
