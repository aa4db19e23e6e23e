/*
 * Backs the event ListView. setEventsArray supplies the rows, with null turned into an empty list,
 * and getView inflates or reuses a row view and fills in its hour, am/pm, title and description.
 * Tapping a row opens EventDetailActivity with the row's position and the whole list as extras.
 */
package selnevik.vms.calendarmodule;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnevik.vms.structs.CalendarEvent;

import java.util.ArrayList;

import targeteveryone.teo.R;

public class EventListViewAdapter extends BaseAdapter {

    Context context = null;

    /**
     * Never null after the constructor or setEventsArray, so getCount and getItem can use it
     * directly.
     */
    ArrayList<CalendarEvent> eventsList = null;
    private String TAG = EventListViewAdapter.class.getSimpleName();

    public EventListViewAdapter(Context ctx) {
        context = ctx;
        eventsList =new ArrayList<CalendarEvent>();
    }

    /****
     * Sets the events to show; null is treated as an empty list.
     * @param eventsArr
     */
    public void setEventsArray(ArrayList<CalendarEvent> eventsArr) {
        if(eventsArr!=null){
            // Keeps the caller's list itself, so later changes to that list show up here. The
            // caller must call notifyDataSetChanged to redraw.
            eventsList = eventsArr;
        } else {
            eventsList = new ArrayList<CalendarEvent>();
        }
    }

    @Override
    public int getCount() {
        return eventsList.size();
    }

    @Override
    public Object getItem(int position) {
        return eventsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so row ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(position >= 0) {
            final CalendarEvent eventObj = eventsList.get(position);
            // A null element skips binding and returns convertView unchanged, which may be null.
            if (eventObj != null) {
                ViewHolder viewHolder = null;
                // A ViewHolder keeps references to children views to avoid
                // unnecessary calls to findViewById()
                if (convertView == null) {
                    View view = new View(context);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // Inflated against the parent for its layout params but not attached, because
                    // ListView adds the row itself; this replaces the placeholder View created
                    // just above.
                    view = inflater.inflate(R.layout.calendar_event_list_items, parent, false);



                    viewHolder = new ViewHolder();
                    viewHolder.eventItemLayout = (RelativeLayout) view.findViewById(R.id.event_item_layout);
                    viewHolder.hour_of_day = (TextView) view.findViewById(R.id.hour_of_day_textview);
                    viewHolder.am_or_pm = (TextView) view.findViewById(R.id.am_or_pm);
                    viewHolder.event_Title = (TextView) view.findViewById(R.id.event_title);
                    viewHolder.event_Description = (TextView) view.findViewById(R.id.event_description);

                    convertView = view;
                    // The holder is stored in the tag so recycled rows skip the findViewById
                    // lookups.
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // The listener is set on every bind, so a recycled row opens the position it now
                // shows, not the one it was created for.
                viewHolder.eventItemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(context, EventDetailActivity.class);
                        // The detail screen gets an index into the full list; tapping the third
                        // row, for example, sends 2.
                        intent.putExtra("eventitemobject", position);
                        intent.putParcelableArrayListExtra("eventlist", eventsList);
                        context.startActivity(intent);

                    }
                });

                viewHolder.hour_of_day.setText(eventObj.getHour_of_day());
                viewHolder.am_or_pm.setText(eventObj.getAmpm());
                viewHolder.event_Title.setText(eventObj.getEventTitle());
                viewHolder.event_Description.setText(eventObj.getEventDescription());

            }
        }
        return convertView;
    }

    /**
     * view holder pattern based mechanism to load views
     */
    class ViewHolder{
        public TextView hour_of_day,am_or_pm,event_Title,event_Description;
        public RelativeLayout eventItemLayout;

    }

}
