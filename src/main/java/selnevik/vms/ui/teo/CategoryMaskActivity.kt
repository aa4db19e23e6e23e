/*
 * Shows MusicCategoriesFragment in the content_mask_fragment container under a header set to the
 * categories string. Tapping the back button layout finishes the screen with no exit animation.
 */
package selnevik.vms.ui.teo

import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import targeteveryone.teo.R

class CategoryMaskActivity : BaseActivity() {
    private val fm: FragmentManager = supportFragmentManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_speaker_mask)

        val fragment= MusicCategoriesFragment()
        fm.beginTransaction().remove(fragment).commit()

        val header_title =findViewById<TextView>(R.id.header_title)
        header_title.text=getString(R.string.categories)


        fragment.setArguments(Bundle())

        // Only on a fresh start. After recreation the manager restores the fragment, and adding it
        // again would duplicate it.
        if (savedInstanceState == null) {
            setFragment(fragment)
        }

        val includeBackButtonLyt=findViewById<RelativeLayout>(loyaltycommunication.rwracing.R.id.includeBackButtonLyt)

        includeBackButtonLyt.setOnClickListener {
            finish()
            // Passing zero for both animation resources turns off the exit transition.
            overridePendingTransition(0,0)

        }
    }

    fun setFragment(fFrag: Fragment?) {
        val tx = fm.beginTransaction()
        // A null fragment leaves the transaction uncommitted, so nothing changes.
        if (fFrag != null) {
            tx.add(R.id.content_mask_fragment,fFrag)
            tx.commit()
        }
    }


}
