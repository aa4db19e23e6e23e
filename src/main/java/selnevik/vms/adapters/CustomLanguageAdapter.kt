/*
 * Shows a list of language entries in a RecyclerView, one row per entry, with a name, an optional
 * record count and a tick. setItems stores the list that getItemCount and onBindViewHolder read.
 * Each bind attaches a click handler that passes the row's item to the listener, builds the label,
 * then sets the tick from the saved language name in preferences.
 */
package selnevik.vms.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import selnevik.vms.network.model.LanguageDetailSt
import selnevik.vms.ui.teo.OnLangItemClick
import selnevik.vms.util.PreferenceUtility

import targeteveryone.teo.R

class CustomLanguageAdapter(private val context: Context, listener: OnLangItemClick) : RecyclerView.Adapter<CustomLanguageAdapter.ViewHolder>() {

    private var mData: List<LanguageDetailSt>? = null
    private val mInflater: LayoutInflater = LayoutInflater.from(context)
    private var listener: OnLangItemClick? = listener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = mInflater.inflate(R.layout.language_row_item, parent, false)
        return ViewHolder(view)
    }


    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val st = mData?.get(position)
        listener?.let { clickListener ->
            mData?.get(position)?.let {
                holder.bind(
                    it, clickListener
                )
            }
        }

        // The count is shown only when it is non-empty and not "0": name "Hindi" with count "12"
        // gives "Hindi (12)", while count "0" gives just "Hindi".
        if(st?.recordCount!!.isNotEmpty() && !st?.recordCount.equals("0",true)) {
            holder.langName.setText(st?.languageName+" ("+st?.recordCount+")")
        }else {
            holder.langName.setText(st?.languageName)
        }
        if (PreferenceUtility.getPrefsForTOApp(context, "pref_key_language_name").isNotEmpty()) {
            val tagChildsNames: CharSequence = holder.langName.text
            // This is a substring match on the displayed label, count included, so a saved "Hindi"
            // ticks the row "Hindi (12)".
            if(tagChildsNames.contains(PreferenceUtility.getPrefsForTOApp(context, "pref_key_language_name"))){
                holder.tick.visibility = View.VISIBLE
            }else{
                holder.tick.visibility = View.GONE
            }
        }
    }

    override fun getItemCount(): Int {
        // A null or empty list gives 0 rows.
        return if (mData == null || mData!!.isEmpty()) 0 else mData!!.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal val langName: TextView = view.findViewById<View>(R.id.btn_language) as TextView
        internal val tick: ImageView = view.findViewById<View>(R.id.btn_selection) as ImageView

        fun bind(
            item: LanguageDetailSt,
            listener: OnLangItemClick
        ) {
            // The click passes the item captured at bind time.
            itemView.setOnClickListener { listener.onLangItemClick(item) }
        }
    }
    /**
     * To update the data, i.e. refresh the adapter/recycler view with new data
     * @param result    ArrayList of [LanguageDetailSt] objects that we wish to display on the recycler view
     */
    fun setItems(result: ArrayList<LanguageDetailSt>?) {
        mData = result
    }

}
