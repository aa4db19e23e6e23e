/*
 * Backs a country list with a filtered copy of the supplied countries, so the count, item lookup
 * and row views all read from dataForFilter rather than from the list given to the constructor.
 * filter rebuilds that copy by case-insensitive substring match on the country name and then tells
 * the list to redraw. When AppBasedFunctions.isOddenTypeApp() is true, the constructor records the
 * position just after an entry whose name is a row of dashes, and non-empty searches start there,
 * so entries up to and including that one never match.
 */
package selnevik.vms.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.Country;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.TypeFaceSettings;

import java.util.ArrayList;
import java.util.Locale;

import targeteveryone.teo.R;

public class CountryListAdapter extends ArrayAdapter<Country> {

    Context mContext;
    int layoutResourceId;
    /**
     * Full list as passed in; filter only reads it.
     */
    ArrayList<Country> data = null;

    /**
     * What the list actually shows: starts as a copy of every entry and is rebuilt by each filter
     * call.
     */
    ArrayList<Country> dataForFilter = null;

    private String TAG = CountryListAdapter.class.getSimpleName();

    /**
     * First index of data that a non-empty search examines; stays 0 unless the dash entry is
     * found, e.g. dashes at index 3 gives 4.
     */
    int startFilteringIndex = 0;

    public CountryListAdapter(Context mContext, int layoutResourceId, ArrayList<Country> data) {

        super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;

        this.mContext = mContext;

        this.data = data;

        dataForFilter = new ArrayList<Country>();

        // A separate copy, so clearing dataForFilter in filter leaves data intact.
        dataForFilter.addAll(data);

        //For Odden Specific Changes
        if(AppBasedFunctions.isOddenTypeApp()){
            for(int i = 0;i<this.data.size();i++){
                Country spinnerYear = this.data.get(i);
                if(spinnerYear.getmCountryName().equalsIgnoreCase("--------------------------------------------------------")){

                    startFilteringIndex = i+1;
                    // Only the first dash entry counts; with none, every entry stays searchable.
                    break;
                }

            }

        }
    }

    /**
     * Overrides the ArrayAdapter count so the list length follows the filtered copy, not the
     * backing list.
     */
    public int getCount() {

        return dataForFilter.size();

    }

    @Override
    public Country getItem(int position) {
        return dataForFilter.get(position);
    }

    /**
     * Font and colour are applied only when a row is first inflated; text and tag are set on every
     * call because rows are reused for other positions.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // The cast requires the adapter to be built with an Activity as its context.
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);
            if(AppBasedFunctions.isToApplyCustomFont()){
                TextView textView = (TextView) convertView.findViewById(R.id.text_view);
                TypeFaceSettings.INSTANCE.setTypeface(textView,null);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.text_view);
            textView.setTextColor(mContext.getResources().getColor(R.color.countrylistcolor));
        }

        TextView textView = (TextView) convertView.findViewById(R.id.text_view);
        textView.setText(dataForFilter.get(position).getmCountryName());
        // The tag holds the ISO code, so code holding the row view can read it without the Country
        // object.
        textView.setTag(dataForFilter.get(position).getmIsoCountryCode());

        return convertView;
    }
    /**
     * Example: "Ind" becomes "ind" and keeps names such as "India" found at or after
     * startFilteringIndex. Any exception is logged and the redraw still runs, showing whatever was
     * added before it.
     */
    public void filter(String charText) {
        // Lowercased with the same default locale as the names, which makes the match
        // case-insensitive.
        charText = charText.toLowerCase(Locale.getDefault());
        try {
            dataForFilter.clear();
            // An empty query restores every entry, including those before startFilteringIndex.
            if (charText.length() == 0) {
                dataForFilter.addAll(data);
            } else {

                for (int index = startFilteringIndex; index < data.size(); index++) {
                    Country wp = data.get(index);
                    if (wp.getmCountryName().toLowerCase(Locale.getDefault())
                            .contains(charText)) {
                        dataForFilter.add(wp);
                    }
                }
            }

        }catch(Exception e){
            LogUploader.addLog(TAG, e.getMessage());
        }
        notifyDataSetChanged();
    }
}
