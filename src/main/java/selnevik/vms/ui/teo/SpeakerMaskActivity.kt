/*
 * Shows a MusicSpeakersFragment, given an empty arguments Bundle, in the content_mask_fragment
 * container. A header carries the speakers string, and a back control closes the screen without an
 * exit animation.
 */
package selnevik.vms.ui.teo

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment

import targeteveryone.teo.R

class SpeakerMaskActivity : BaseActivity() {

    private val fm = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaker_mask)
        val fFrag = MusicSpeakersFragment()
        val transaction = fm.beginTransaction()
        transaction.remove(fFrag as Fragment)
        transaction.commit()
        findViewById<TextView>(R.id.header_title).text = getString(R.string.speakers)
        val arg = Bundle()
        fFrag.arguments = arg
        // The fragment is added only on first creation. After recreation the FragmentManager
        // restores it, so adding it again would stack a duplicate.
        if (savedInstanceState == null) setFragment(fFrag as Fragment?)

        findViewById<RelativeLayout>(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
                // Zero resource ids suppress the exit transition.
                overridePendingTransition(0, 0)
            }
        })
    }


    fun setFragment(fFrag: Fragment?) {
        val transaction = fm.beginTransaction()
        if (fFrag != null) {
            transaction.add(R.id.content_mask_fragment, fFrag)
            transaction.commit()
        }
    }
}
