/*
 * Holds one calendar event as plain fields and moves it between components as a Parcelable.
 * writeToParcel and readFromParcel walk the same nine fields in the same order: one int, seven
 * strings, then a nested ReferenceId. CREATOR rebuilds an event through the Parcel constructor.
 * Any field added must go into both methods at the same position, or every later field reads the
 * wrong value.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One calendar event (vmsc/response/responsedata/events/event: id, eventtitle, description, date,
 * hourofday) with the ReferenceId it was fetched under.
 */
public class CalendarEvent implements Parcelable {
	/**
	 * -1 marks an event whose id has not been set.
	 */
	private int id = -1;
	private String eventTitle = "";
	private String eventDescription = "";
	private String date = "";
	private String hour_of_day = "";
	private String ampm = "";
	private String name = "";
	private String classlength = "";
	/**
	 * Stays null until setRefId is called, so callers of getRefId must handle null.
	 */
	private ReferenceId refId = null;

	public CalendarEvent() {
		super();
	}

	/**
	 * Every field is overwritten from the parcel, so a string that was written as null comes back
	 * as null rather than as the empty default.
	 */
	public CalendarEvent(Parcel in) {
		readFromParcel(in);
	}

	public static final Parcelable.Creator<CalendarEvent> CREATOR = new Parcelable.Creator<CalendarEvent>() {
		@Override
		public CalendarEvent createFromParcel(Parcel source) {
			return new CalendarEvent(source);
		}

		@Override
		public CalendarEvent[] newArray(int size) {
			return new CalendarEvent[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as writeToParcel. A null refId travels as null.
	 */
	private void readFromParcel(Parcel in) {
		id = in.readInt();
		eventTitle = in.readString();
		eventDescription = in.readString();
		date = in.readString();
		hour_of_day = in.readString();
		ampm = in.readString();
		name = in.readString();
		classlength = in.readString();
		// The class loader lets the parcel resolve the class named in the stream, and its CREATOR,
		// for the nested ReferenceId.
		refId = in.readParcelable(CalendarEvent.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(eventTitle);
		dest.writeString(eventDescription);
		dest.writeString(date);
		dest.writeString(hour_of_day);
		dest.writeString(ampm);
		dest.writeString(name);
		dest.writeString(classlength);
		// The write flags are passed on so the nested object is written under the same flags as
		// this event.
		dest.writeParcelable(refId, flags);
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getEventTitle() {
		return eventTitle;
	}

	public void setEventTitle(String eventTitle) {
		this.eventTitle = eventTitle;
	}

	public String getEventDescription() {
		return eventDescription;
	}

	public void setEventDescription(String eventDescription) {
		this.eventDescription = eventDescription;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getHour_of_day() {
		return hour_of_day;
	}

	public void setHour_of_day(String hour_of_day) {
		this.hour_of_day = hour_of_day;
	}

	public String getAmpm() {
		return ampm;
	}

	public void setAmpm(String ampm) {
		this.ampm = ampm;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getClasslength() {
		return classlength;
	}

	public void setClasslength(String classlength) {
		this.classlength = classlength;
	}

	public ReferenceId getRefId() {
		return refId;
	}

	public void setRefId(ReferenceId refId) {
		this.refId = refId;
	}
}
