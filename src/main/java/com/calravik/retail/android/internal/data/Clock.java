package com.calravik.retail.android.internal.data;

import java.util.Calendar;
import java.util.Date;

/**
 * The current time, in the forms the SDK reads it. One object is shared by every component, so
 * tests can hand in a subclass with a fixed time.
 */
public class Clock {

    public long nowMillis() {
        return System.currentTimeMillis();
    }

    public Date now() {
        return new Date(nowMillis());
    }

    public Calendar calendar() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(nowMillis());
        return calendar;
    }

    public Calendar nowCalendar() {
        return calendar();
    }
}
