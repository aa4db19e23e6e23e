/*
 * Lists the languages fetched from the network and saves the user's choice. onCreate reads the
 * "start" extra into action, sets up the RecyclerView, and starts the language request only when
 * online. The result comes back through callback(), which fills the adapter from LanguageSingleton
 * and hides the progress bar. A tap on a row arrives through OnLangItemClick. It stores the
 * language id, name and flag, sets a preference flag chosen by action, sends a matching local
 * broadcast so other screens can react, and closes the screen with a fade.
 */
package selnevik.vms.ui.teo

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar

import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import selnevik.vms.adapters.CustomLanguageAdapter
import selnevik.vms.network.Callback
import selnevik.vms.network.KotlinCoreFuncs
import selnevik.vms.network.NetworkModule
import selnevik.vms.network.model.LanguageDetailSt
import selnevik.vms.util.CommonFunctions
import selnevik.vms.util.LanguageSingleton
import selnevik.vms.util.PreferenceUtility
import selnevik.vms.util.sendLocalBroadcast

import targeteveryone.teo.R

class LanguageSelectionActivity : BaseActivity(), OnLangItemClick, Callback {

    var customLanguageAdapter: CustomLanguageAdapter? = null
    var action: String? = null

    /**
     * The list is read from the shared singleton rather than passed in, so the request must have
     * filled LanguageSingleton before this runs. The adapter is attached to the list only here, so
     * the list stays empty until the request reports back.
     */
    override fun callback() {
        customLanguageAdapter?.setItems(LanguageSingleton.getInstance().array)
        findViewById<RecyclerView>(R.id.country_list).adapter = customLanguageAdapter
        findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
    }

    override fun onLangItemClick(item: LanguageDetailSt) {
        PreferenceUtility.setPrefsForTOApp(this, "pref_key_language", item.langId)
        PreferenceUtility.setPrefsForTOApp(this, "pref_key_language_name", item.languageName)
        PreferenceUtility.setPrefsForTOApp(this, "pref_key_language_flag", item.flag)
        // "home" and "category" both set pref_key_language_isSet and differ only in which action
        // they broadcast. Any other value, including null when the screen was opened without a
        // "start" extra, is handled as the speaker case.
        when (action) {
            "home" -> {
                PreferenceUtility.setPrefsForTOAppBoolean(this, "pref_key_language_isSet", true)
                val languageInte = Intent("filter.contentlangselection")
                sendLocalBroadcast(languageInte)
                finish()
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
            }
            "category" -> {
                PreferenceUtility.setPrefsForTOAppBoolean(this,
                        "pref_key_language_isSet", true)
                val languageIntent = Intent("filter.contentlangselectioncategory")
                sendLocalBroadcast(languageIntent)
                finish()
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
            }
            else -> {
                PreferenceUtility.setPrefsForTOAppBoolean(this,
                        "pref_key_language_isSetSpeaker", true)
                val languageIntent = Intent("filter.contentlangselectionspeaker")
                sendLocalBroadcast(languageIntent)
                finish()
                overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
            }

        }
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pref = getSharedPreferences("account_data", MODE_PRIVATE)

        val startIntent = intent
        val bundleExtrass = startIntent.extras
        setContentView(R.layout.activity_language_selection)

        // When there are no extras, action stays null and a tap takes the speaker branch.
        if (bundleExtrass != null) {
            action = bundleExtrass.getString("start")
        }
        if (CommonFunctions.isInternetConnectionAvaliable(this, false)) {

            // The auth token stored in the "account_data" preferences is passed to the language
            // request, and this activity is given as the Callback that receives the result.
            KotlinCoreFuncs(NetworkModule.retrofitRef, this).getLangData(pref.getString("UserAuthTokenKey", ""))
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        } else {
            // Offline, no request is started here, so the progress bar is hidden and the list
            // stays empty.
            findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
        }

        customLanguageAdapter = CustomLanguageAdapter(this, this)
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.country_list).layoutManager = linearLayoutManager
        val dividerItemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(this, R.drawable.divider_new)
        // getDrawable may return null, and the default divider is kept in that case.
        if (drawable != null) {
            dividerItemDecoration.setDrawable(drawable)
        }
        findViewById<RecyclerView>(R.id.country_list).addItemDecoration(dividerItemDecoration)
        findViewById<Button>(R.id.cross_button).setOnClickListener { finish() }

    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_fade_out)
        overridePendingTransition(0, 0)

    }
}
