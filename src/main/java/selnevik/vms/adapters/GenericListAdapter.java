/*
 * Shows plain text entries through an ArrayAdapter whose count, items and rows all come from a
 * filtered copy of the StringClass list. filter rebuilds that copy by case-insensitive substring
 * match on each entry's text and then tells the list to redraw. Unlike CountryListAdapter, the
 * search always scans the whole list from the first entry, and rows show black text.
 */
package selnevik.vms.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.StringClass;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.TypeFaceSettings;

import java.util.ArrayList;
import java.util.Locale;

import targeteveryone.teo.R;

public class GenericListAdapter extends ArrayAdapter<StringClass> {

    Context mContext;
    int layoutResourceId;
    ArrayList<StringClass> data = null;

    /**
     * What the list shows; starts as a full copy and is rebuilt by filter.
     */
    ArrayList<StringClass> dataForFilter = null;

    private String TAG = GenericListAdapter.class.getSimpleName();

    public GenericListAdapter(Context mContext, int layoutResourceId, ArrayList<StringClass> data) {

        super(mContext, layoutResourceId, data);

        this.layoutResourceId = layoutResourceId;

        this.mContext = mContext;

        this.data = data;

        dataForFilter = new ArrayList<StringClass>();

        // A separate copy, so clearing it in filter leaves data intact.
        dataForFilter.addAll(data);

    }

    public int getCount() {

        return dataForFilter.size();

    }

    @Override
    public StringClass getItem(int position) {

        return dataForFilter.get(position);

    }

    /**
     * Font and black colour are set only on inflation; the text is set on every call because rows
     * are reused.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
            convertView = inflater.inflate(layoutResourceId, parent, false);

            if(AppBasedFunctions.isToApplyCustomFont()){
                TypeFaceSettings.INSTANCE.setTypeface((TextView) convertView.findViewById(R.id.text_view),null);
            }

            TextView txtTitle = (TextView) convertView.findViewById(R.id.text_view);
            txtTitle.setTextColor(Color.BLACK);

        }

        TextView textView = (TextView) convertView.findViewById(R.id.text_view);
        textView.setText(dataForFilter.get(position).getText());

        return convertView;
    }

    /**
     * Example: "AB" becomes "ab" and keeps "Cab" and "Abel" but drops "Bat". An empty query
     * restores every entry. Any exception is logged and the redraw still runs, showing whatever
     * was added before it.
     */
    public void filter(String charText) {
        charText = charText.toLowerCase(Locale.getDefault());
        try {
            dataForFilter.clear();
            if (charText.length() == 0) {
                dataForFilter.addAll(data);
            } else {

                // Scans every entry from index 0, with no start offset.
                for (StringClass wp : data) {
                    if (wp.getText().toLowerCase(Locale.getDefault())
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
