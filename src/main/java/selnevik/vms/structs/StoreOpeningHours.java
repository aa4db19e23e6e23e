/*
 * Holds a store's opening hours as eleven strings and passes them between components as a
 * Parcelable. Unlike the sibling classes, CREATOR builds an empty instance with the no-arg
 * constructor and then calls the private readFromParcel, which the nested anonymous class is
 * allowed to reach. writeToParcel and readFromParcel list the same eleven fields in the same
 * order: the two special-hours fields first, then Monday to Sunday, then the weekdays and weekends
 * summaries.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The opening hours of a store, as the store details give them: one text per day, the weekdays
 * and weekends summaries, and the special hours with their label.
 */
public class StoreOpeningHours implements Parcelable {

    /**
     * Every field starts empty, so a store with no text for a given day still returns a non-null
     * string until a setter or a parcel puts null in.
     */
    private String specialHoursLabel = "";
    private String specialHours = "";
    private String monday = "";
    private String tuesday = "";
    private String wednesday = "";
    private String thursday = "";
    private String friday = "";
    private String saturday = "";
    private String sunday = "";
    private String weekdays = "";
    private String weekends = "";

    /**
     * Leaves every field at its empty default; CREATOR relies on this constructor before it reads
     * the parcel.
     */
    public StoreOpeningHours() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is the contract: the special hours label and text, the seven days from
        // Monday, then weekdays and weekends.
        dest.writeString(specialHoursLabel);
        dest.writeString(specialHours);
        dest.writeString(monday);
        dest.writeString(tuesday);
        dest.writeString(wednesday);
        dest.writeString(thursday);
        dest.writeString(friday);
        dest.writeString(saturday);
        dest.writeString(sunday);
        dest.writeString(weekdays);
        dest.writeString(weekends);
    }

    /**
     * All fields are strings, so reading in a different order would not fail but would put each
     * text under the wrong day.
     */
    private void readFromParcel(Parcel in) {
        specialHoursLabel = in.readString();
        specialHours = in.readString();
        monday = in.readString();
        tuesday = in.readString();
        wednesday = in.readString();
        thursday = in.readString();
        friday = in.readString();
        saturday = in.readString();
        sunday = in.readString();
        weekdays = in.readString();
        weekends = in.readString();
    }

    public static final Creator<StoreOpeningHours> CREATOR = new Creator<StoreOpeningHours>() {
        @Override
        public StoreOpeningHours createFromParcel(Parcel in) {
            // The instance is created first and filled second, and it ends up holding exactly what
            // the parcel carried, nulls included.
            StoreOpeningHours r = new StoreOpeningHours();
            r.readFromParcel(in);
            return r;
        }

        @Override
        public StoreOpeningHours[] newArray(int size) {
            return new StoreOpeningHours[size];
        }
    };

    public String getSpecialHoursLabel() {
        return specialHoursLabel;
    }

    public void setSpecialHoursLabel(String specialHoursLabel) {
        this.specialHoursLabel = specialHoursLabel;
    }

    public String getSpecialHours() {
        return specialHours;
    }

    public void setSpecialHours(String specialHours) {
        this.specialHours = specialHours;
    }

    public String getMonday() {
        return monday;
    }

    public void setMonday(String monday) {
        this.monday = monday;
    }

    public String getTuesday() {
        return tuesday;
    }

    public void setTuesday(String tuesday) {
        this.tuesday = tuesday;
    }

    public String getWednesday() {
        return wednesday;
    }

    public void setWednesday(String wednesday) {
        this.wednesday = wednesday;
    }

    public String getThursday() {
        return thursday;
    }

    public void setThursday(String thursday) {
        this.thursday = thursday;
    }

    public String getFriday() {
        return friday;
    }

    public void setFriday(String friday) {
        this.friday = friday;
    }

    public String getSaturday() {
        return saturday;
    }

    public void setSaturday(String saturday) {
        this.saturday = saturday;
    }

    public String getSunday() {
        return sunday;
    }

    public void setSunday(String sunday) {
        this.sunday = sunday;
    }

    public String getWeekdays() {
        return weekdays;
    }

    public void setWeekdays(String weekdays) {
        this.weekdays = weekdays;
    }

    public String getWeekends() {
        return weekends;
    }

    public void setWeekends(String weekends) {
        this.weekends = weekends;
    }
}
