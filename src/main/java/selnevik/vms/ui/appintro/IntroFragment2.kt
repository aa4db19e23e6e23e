/*
 * Shows the second intro image, loaded by Glide from index 1 of the shared intro list, with a
 * spinning progress drawable as the placeholder until it arrives. onCreateView builds and starts
 * the drawable before inflating the layout. onResume, which runs after the view exists, loads the
 * image into the intro2 view each time the fragment resumes.
 */
package selnevik.vms.ui.appintro

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy

import selnevik.vms.util.LanguageSingleton

import targeteveryone.teo.R

class IntroFragment2 : Fragment() {
    var circularProgressDrawable: CircularProgressDrawable? = null
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Null when the fragment is not attached to an activity, in which case the load uses no
        // placeholder.
        circularProgressDrawable = activity?.let { CircularProgressDrawable(it) }
        circularProgressDrawable?.strokeWidth = 5f
        circularProgressDrawable?.centerRadius = 30f
        circularProgressDrawable?.start()
        return inflater.inflate(R.layout.fragment_intro_fragment2, container, false)
    }

    override fun onResume() {
        super.onResume()
        val image = LanguageSingleton.getInstance().arrayIntro?.getOrNull(1)?.hd
        Log.e("image", image.toString())
        // Needs at least two entries so that index 1 exists; with only one entry, no load happens.
        if (LanguageSingleton.getInstance().arrayIntro!!.size > 1) {
            Glide.with(activity!!).load(
                LanguageSingleton.getInstance().arrayIntro?.get(1)?.hd
            ).dontAnimate().dontTransform().priority(
                Priority.IMMEDIATE
            )
                .placeholder(circularProgressDrawable).diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .format(
                    DecodeFormat.DEFAULT
                ).into(requireView().findViewById<ImageView>(R.id.intro2))
        }
    }
}
