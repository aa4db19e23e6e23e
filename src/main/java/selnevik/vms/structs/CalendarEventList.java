/*
 * Wraps a list of CalendarEvent so it can travel through an Android Parcel as a count followed by
 * each event. It also offers a lookup that returns the first event whose date matches a given
 * string. Both construction paths start from an empty list before any reading, so a Parcel with a
 * count of 0 yields an empty list.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CalendarEventList implements Parcelable {

	private ArrayList<CalendarEvent> eventArr = null;

	public CalendarEventList() {
		eventArr = new ArrayList<CalendarEvent>();
	}

	public CalendarEventList(Parcel in) {
		eventArr = new ArrayList<CalendarEvent>();
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		int size = this.eventArr.size();
		dest.writeInt(size);
		for(int i=0; i<size; i++) {
			dest.writeParcelable(eventArr.get(i), arg1);
		}
	}
	public static final Parcelable.Creator<CalendarEventList> CREATOR = new Parcelable.Creator<CalendarEventList>() {
		@Override
		public CalendarEventList createFromParcel(Parcel source) {
			CalendarEventList list = new CalendarEventList();
			list.readFromParcel(source);
			return list;
		}
		@Override
		public CalendarEventList[] newArray(int size) {
			return new CalendarEventList[size];
		}
	};
	
	private void readFromParcel(Parcel in) {
		int size = in.readInt();
		for(int i=0; i<size; i++) {
			// readParcelable uses this class's class loader to rebuild each event from the class
			// name that writeParcelable stored ahead of it.
			CalendarEvent event = (CalendarEvent) in.readParcelable(CalendarEventList.class.getClassLoader());
			eventArr.add(event);
		}
	}
	
//    ------------ Getters and Setters ----------//
	public ArrayList<CalendarEvent> getEventsArray() {
		return eventArr;
	}
	public void setEventsArray(ArrayList<CalendarEvent> eventArr) {
		this.eventArr = eventArr;
	}
	
	public void addEventToArray(CalendarEvent event) {
		this.eventArr.add(event);
	}
	
	/**
	 * A null date becomes an empty string, and it is trimmed before comparing. Only the argument
	 * is trimmed, not the events' dates. For example, " abc " matches an event dated "ABC" but not
	 * one dated " abc". The first match in list order is returned. An event whose date is null
	 * never matches, and null is returned when nothing matches.
	 */
	public CalendarEvent getEventFromdate(String date){
		if(eventArr!=null){
			if(date == null){
				date ="";
			}
			date = date.trim();
			int eventArrayCount =  eventArr.size();
			for(int eventCount=0; eventCount<eventArrayCount; eventCount++){
				String eventDate =  eventArr.get(eventCount).getDate();
				if(date.equalsIgnoreCase(eventDate)){
					return eventArr.get(eventCount);
				}
			} 			
		}
		return null;
	}
	
}
