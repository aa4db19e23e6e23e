/*
 * Shows the third intro image from the language data. onCreateView builds a spinning circular
 * progress drawable, keeps it in a field and inflates the layout. onResume then uses Glide to load
 * the hd value of the third arrayIntro entry from LanguageSingleton into the intro3 ImageView,
 * with that drawable as the placeholder. The field is shared between the two callbacks, so
 * onCreateView has to run before onResume, and the fragment lifecycle keeps that order.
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

class IntroFragment3 : Fragment() {
    /**
     * Stays null until onCreateView runs, and stays null if the fragment has no activity at that
     * moment.
     */
    var circularProgressDrawable: CircularProgressDrawable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? { circularProgressDrawable = activity?.let { CircularProgressDrawable(it) };circularProgressDrawable?.strokeWidth = 5f;circularProgressDrawable?.centerRadius = 30f;circularProgressDrawable?.start()

        return inflater.inflate(R.layout.fragment_intro_fragment3, container, false)
    }

    override fun onResume() {
        super.onResume()

        Log.e("image", LanguageSingleton.getInstance().arrayIntro?.getOrNull(2)?.hd.toString())

        // Index 2 is the third entry, so at least three entries are needed. arrayIntro must also
        // be non-null here, or the !! throws.
        if (LanguageSingleton.getInstance().arrayIntro!!.size > 2) {
            Glide.with(activity!!)
                .load(LanguageSingleton.getInstance().arrayIntro?.get(2)?.hd)
                .dontAnimate()
                .dontTransform()
                .priority(Priority.IMMEDIATE)
                .placeholder(circularProgressDrawable)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .format(DecodeFormat.DEFAULT)
                .into(view!!.findViewById<ImageView>(R.id.intro3))
        }
    }
}
