/*
 * Builds one afternoon event, hands it to EventListViewAdapter and inflates row 0 through getView.
 * The test then checks that the row's hour and am/pm text views show the event's own values.
 * Robolectric supplies the application context and the layout inflation, so no activity is
 * started.
 */
package selnevik.vms.calendarmodule;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import selnevik.vms.structs.CalendarEvent;
import targeteveryone.teo.R;

/** A day's events as rows of the event list (EventListActivity). */
@RunWith(RobolectricTestRunner.class)
public class EventListViewAdapterTest {

	@Test
	public void anAfternoonEventShowsItsOwnTime() {
		Context ctx = RuntimeEnvironment.getApplication();
		// getView inflates the row with this context, so the app theme is set on it before the
		// adapter is built.
		ctx.setTheme(R.style.AppTheme);
		CalendarEvent event = new CalendarEvent();
		event.setHour_of_day("3:30");
		event.setAmpm("pm");
		event.setEventTitle("Spinning");
		ArrayList<CalendarEvent> events = new ArrayList<>();
		events.add(event);
		EventListViewAdapter adapter = new EventListViewAdapter(ctx);
		adapter.setEventsArray(events);

		// A null convertView makes the adapter build a new row rather than reuse one. A real
		// ListView is given as the parent the row is inflated against.
		View row = adapter.getView(0, null, new ListView(ctx));

		assertEquals("3:30", ((TextView) row.findViewById(R.id.hour_of_day_textview)).getText().toString());
		assertEquals("pm", ((TextView) row.findViewById(R.id.am_or_pm)).getText().toString());
	}
}
