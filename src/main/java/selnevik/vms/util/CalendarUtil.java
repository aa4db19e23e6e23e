/*
 * Converts the app's timestamp strings into display text and produces current-time strings. The
 * split helpers break a timestamp into string fields ordered year, month, day, hour, minute,
 * second. The conversion methods load those fields into an Android Time created with the zone name
 * "TIMEZONE_UTC", switch it to the device zone, and re-format the result through SimpleDateFormat.
 * Other methods turn a past timestamp into relative phrases, using the year, month and day
 * counters at the end. All methods are static and share no state beyond the TAG used in
 * LogUploader entries; many log a failure and return null or an empty string.
 */
package selnevik.vms.util;

import android.content.Context;
import android.text.format.Time;

import selnevik.vms.log.LogUploader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import targeteveryone.teo.R;

public class CalendarUtil {

	static final String TAG = "CalendarUtil";

	/**
	 * Formats an epoch-millisecond value with the given SimpleDateFormat pattern, in the device's
	 * default zone and locale.
	 */
	public static String getDate(long date,String format){
		 SimpleDateFormat dateFormat = new SimpleDateFormat(format);  
         Calendar cal = Calendar.getInstance(); 
         cal.setTimeInMillis(date);
         return dateFormat.format(cal.getTime());
		
	}
	/**
	 * Breaks a timestamp such as "2012-12-25T10:30:45.000" into ["2012","12","25","10","30","45"].
	 * Everything from the first dot on is dropped, then '-', 'T' and ':' become commas and the
	 * text is split on them. Callers read indexes 0..5 as year, month, day, hour, minute and
	 * second. Empty text gives null, and any exception, including one from a null argument, is
	 * logged and also gives null.
	 */
	public static String [] getDateTimeSplit(String datetime){
		
		String [] dateTimeSplit = null;
		try {
			
			if(datetime.length() == 0){
				return null;
			}
			String[] parts = datetime.split("[.]");
			String part1 = parts[0];
			String date = part1.replace("-", ",").replace("T", ",").replace(":", ",");
			
			//added only for TO 
			if(AppBasedFunctions.isTOApps()){
				// Without this step a space-separated value like "2012-12-25 10:30:45" splits into
				// only five parts, because "25 10" stays joined, so for other apps the date and
				// time must be joined by 'T'.
				date = date.replace(" ", ",");
			}
			
			if(date.length() == 0){
				return null;
			}
			dateTimeSplit = date.split(",");
		} catch (Exception e) {
			String msg = e.getMessage();
			LogUploader.addLog(TAG, msg);
		}
		
		return dateTimeSplit;
		
	}
	
	/**
	 * Same field split, but for text with a space before the time, e.g. "2012-12-25 10:30:45.5"
	 * gives six parts. Unlike getDateTimeSplit there is no try here, so a null argument throws.
	 */
	public static String [] getDateTimeSplitForOutbox(String datetime){
		if(datetime.length() == 0){
			return null;
		}
		String[] parts = datetime.split("[.]");
		String part1 = parts[0];
		String date = part1.replace("-", ",").replace(" ", ",").replace(":", ",");
		
		if(date.length() == 0){
			return null;
		}
		String [] dateTimeSplit = date.split(",");
		return dateTimeSplit;
	}
	
	/**
	 * Splits "dd/MM/yyyy" text on '/', e.g. "25/12/2012" gives ["25","12","2012"]; empty text
	 * gives null.
	 */
	public static String [] getDateTimeSplitForBirthday(String datetime){
		
		if(datetime.length() == 0){
			return null;
		}
		String[] dateTimeSplit = datetime.split("/");
		return dateTimeSplit;
		
	}
	/**
	 * Converts a stored timestamp to device-local "yyyy-MM-dd HH:mm:ss". Only the parse step is
	 * guarded, so a value with fewer than six fields, or with a non-numeric field, throws out of
	 * this method.
	 */
	public static String getLocaledDateTimeFromString(String dateTimeStr)
	{
		String localedDateStr = null;
		Time time = new Time("TIMEZONE_UTC");
		dateTimeStr = dateTimeStr.trim();
		String [] dateTimeSplit = getDateTimeSplit(dateTimeStr);
		if(dateTimeSplit != null)
		{
			// Time.set takes second, minute, hour, day, month, year, so the split fields are
			// passed in reverse order. Time months are 0-based, hence the -1 on the month.
			time.set(Integer.valueOf(dateTimeSplit[5]), Integer.valueOf(dateTimeSplit[4]), Integer.valueOf(dateTimeSplit[3]), Integer.valueOf(dateTimeSplit[2]), Integer.valueOf(dateTimeSplit[1]) - 1, Integer.valueOf(dateTimeSplit[0]));
			// Moves the wall-clock fields into the device zone, adjusting day, month and year when
			// the shift crosses midnight.
			time.switchTimezone(TimeZone.getDefault().getID());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date localedDate = null;
			try {
				// Time fields are unpadded, so the text may read "2012-3-5 9:7:0"; parsing it and
				// formatting the Date again yields the zero-padded "2012-03-05 09:07:00". The +1
				// turns the 0-based month back to 1-based.
				localedDate = dateFormat.parse(time.year+"-"+(time.month + 1)+"-"+time.monthDay +" "+time.hour+":"+time.minute+":"+time.second);
			} catch (ParseException e) {
				LogUploader.addLog(TAG, e);
			}
			if(localedDate != null)
			{
				localedDateStr = dateFormat.format(localedDate);
			}
		}
		return localedDateStr;
	}
	
	
	/**
	 * Reformats "dd/MM/yyyy HH:mm:ss Z" text for display, e.g. "25/12/2012 10:30:00 +0000" gives
	 * "Dec 25,2012 10:30 AM" on an English-locale device set to UTC. The output follows the device
	 * zone and locale, and unparseable text leaves the result as an empty string.
	 */
	public static String dateFormat(String inputdt){
		
		SimpleDateFormat dt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss Z");
		String writeDate="";
		
		try {
			 Date date = dt.parse(inputdt);
			 writeDate = new SimpleDateFormat("MMM dd,yyyy hh:mm a").format(date);
			 LogUploader.addLog(TAG,"String date :"+writeDate);
			
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		return writeDate;
		
	}
	
	/**
	 * Same conversion as getLocaledDateTimeFromString, but to "yyyy-MM-dd HH:mm" and fully
	 * guarded. Null or empty input gives null, and any exception, such as too few fields, is
	 * logged and also gives null.
	 */
	public static String getLocaledDateTimeFromStringWithoutSeconds(String dateTimeStr)
	{
		try {
			
			String localedDateStr = null;
			Time time = new Time("TIMEZONE_UTC");
			
			if(dateTimeStr != null && dateTimeStr.length() > 0){	
				dateTimeStr = dateTimeStr.trim();
			
				String [] dateTimeSplit = getDateTimeSplit(dateTimeStr);
				
				if(dateTimeSplit != null)
				{
					time.set(Integer.valueOf(dateTimeSplit[5]), Integer.valueOf(dateTimeSplit[4]), Integer.valueOf(dateTimeSplit[3]), Integer.valueOf(dateTimeSplit[2]), Integer.valueOf(dateTimeSplit[1]) - 1, Integer.valueOf(dateTimeSplit[0]));
					
					time.switchTimezone(TimeZone.getDefault().getID());
					SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					Date localedDate = null;
					try {
						localedDate = dateFormat.parse(time.year+"-"+(time.month + 1)+"-"+time.monthDay +" "+time.hour+":"+time.minute);
					} catch (ParseException e) {
						LogUploader.addLog(TAG, e);
					}
					if(localedDate != null)
					{
						localedDateStr = dateFormat.format(localedDate);
					}
				}
			}
			return localedDateStr;
			
		} catch (Exception e) {
			String msg = e.getMessage();
			LogUploader.addLog(TAG, msg);
			
			return null;
		}
		
		
	}
	/**
	 * Returns only the device-local date, as "dd/MM/yyyy". The date is read after the zone shift,
	 * so it can differ from the stored date when the shift crosses midnight.
	 */
	public static String getLocaledDateFromString(String dateTimeStr)
	{
		String localedDateStr = null;
		Time time = new Time("TIMEZONE_UTC");
		dateTimeStr = dateTimeStr.trim();
		String [] dateTimeSplit = getDateTimeSplit(dateTimeStr);
		if(dateTimeSplit != null)
		{
			time.set(Integer.valueOf(dateTimeSplit[5]), Integer.valueOf(dateTimeSplit[4]), Integer.valueOf(dateTimeSplit[3]), Integer.valueOf(dateTimeSplit[2]), Integer.valueOf(dateTimeSplit[1]) - 1, Integer.valueOf(dateTimeSplit[0]));
			time.switchTimezone(TimeZone.getDefault().getID());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date localedDate = null;
			try {
				localedDate = dateFormat.parse(time.year+"-"+(time.month + 1)+"-"+time.monthDay +" "+time.hour+":"+time.minute);
			} catch (ParseException e) {
				LogUploader.addLog(TAG, e);
			}
			if(localedDate != null)
			{
				SimpleDateFormat dateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
				localedDateStr = dateFormat2.format(localedDate);
			}
		}
		return localedDateStr;
	}
	
	/**
	 * Returns true only when non-empty text parses as "dd/MM/yyyy"; null, empty or unparseable
	 * text gives false. SimpleDateFormat is lenient by default, so "32/13/2012" still parses (it
	 * rolls over into 2013) and returns true.
	 */
	public static boolean parseDate(String date){
		//call this function for 25/12/2012 type of date
		SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
		Date dateVal = null;
		if (date != null) {
			try {
				if (date.length() > 0) {
					dateVal = format.parse(date);
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, e);
			}
			if (dateVal != null) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * returns the localized month name for the given month number, read from the string resources
	 * @param c - context of activity
	 * @param value - Month value to check months
	 * @return - month by value passed
	 */
	public static String returnMonth(Context c, int value){
		if(value>0 && value<13){
			// index 0 is a placeholder so month numbers map directly
			String[] str = {"temp",c.getString(R.string.january),c.getString(R.string.feb),c.getString(R.string.march),
					 c.getString(R.string.april), c.getString(R.string.may), c.getString(R.string.june), 
					 c.getString(R.string.july), c.getString(R.string.aug), c.getString(R.string.sep),
					 c.getString(R.string.oct), c.getString(R.string.nov), c.getString(R.string.dec)};
			return str[value];	
		}
		// Month numbers outside 1..12 give an empty string rather than an exception.
		return "";
		

	}
	/**
	 * Converts space-separated "yyyy-MM-dd HH:mm:ss" text to device-local "dd MMM HH:mm", dropping
	 * the year, e.g. "25 Dec 10:30" in an English locale. Bad input throws.
	 */
	public static String getLocaledDateTimeFromStringWithoutSecondsDiffFormat(String dateTimeStr)
	{
		String monthArray[] = {"temp","Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		String localedDateStr = null;
		Time time = new Time("TIMEZONE_UTC");
		dateTimeStr = dateTimeStr.trim();
		String [] dateTimeSplit = getDateTimeSplitForOutbox(dateTimeStr);
		if(dateTimeSplit != null)
		{
			time.set(Integer.valueOf(dateTimeSplit[5]), Integer.valueOf(dateTimeSplit[4]), Integer.valueOf(dateTimeSplit[3]), Integer.valueOf(dateTimeSplit[2]), Integer.valueOf(dateTimeSplit[1]) - 1, Integer.valueOf(dateTimeSplit[0]));
			time.switchTimezone(TimeZone.getDefault().getID());
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM HH:mm");
			Date localedDate = null;
			try {
				// monthArray maps Time's 0-based month back through a 1-based table, so month 11
				// reads "Dec". No year is given, so the parsed Date falls in 1970, which the
				// output pattern never shows.
				localedDate = dateFormat.parse(time.monthDay +" "+ monthArray[time.month + 1] +"  "+time.hour+":"+time.minute);
			} catch (ParseException e) {
				LogUploader.addLog(TAG, e);
			}
			if(localedDate != null)
			{
				
				localedDateStr = dateFormat.format(localedDate);
			}
		}
		return localedDateStr;
	}
	
	/**
	 * Turns a "dd/MM/yyyy" birth date into "dd MMM yyyy", e.g. "5/3/1990" gives "05 Mar 1990" in
	 * an English locale. The Time is built and switched in the same default zone, so the day never
	 * moves.
	 */
	public static String getDateTimeFromFormatForBirthday(String birthDate)
	{
		String monthArray[] = {"temp","Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
		String localedDateStr = null;
		Time time = new Time(TimeZone.getDefault().getID());
		birthDate = birthDate.trim();
		String [] dateTimeSplit = getDateTimeSplitForBirthday(birthDate);
		if(dateTimeSplit != null)
		{
			// The order is second, minute, hour, day, month, year: midnight, with day, 0-based
			// month and year taken from parts 0, 1 and 2.
			time.set(0, 0, 0, Integer.valueOf(dateTimeSplit[0]), Integer.valueOf(dateTimeSplit[1]) - 1, Integer.valueOf(dateTimeSplit[2]));
			time.switchTimezone(TimeZone.getDefault().getID());
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy");
			Date localedDate = null;
			try {
				localedDate = dateFormat.parse(time.monthDay +" "+ monthArray[time.month + 1] +" "+ time.year);
			} catch (ParseException e) {
				LogUploader.addLog(TAG, e);
			}
			if(localedDate != null)
			{
				
				localedDateStr = dateFormat.format(localedDate);
			}
		}
		return localedDateStr;
	}
	
	/**
	 * Reads space-separated text through getDateTimeSplitForOutbox and returns device-local
	 * "yyyy-MM-dd HH:mm". Only the parse step is guarded, so too few fields or a null argument
	 * throw.
	 */
	public static String getLocaledDateTimeFromStringWithoutSecondsForOutbox(String dateTimeStr)
	{
		String localedDateStr = null;
		Time time = new Time("TIMEZONE_UTC");
		dateTimeStr = dateTimeStr.trim();
		String [] dateTimeSplit = getDateTimeSplitForOutbox(dateTimeStr);
		if(dateTimeSplit != null)
		{
			time.set(Integer.valueOf(dateTimeSplit[5]), Integer.valueOf(dateTimeSplit[4]), Integer.valueOf(dateTimeSplit[3]), Integer.valueOf(dateTimeSplit[2]), Integer.valueOf(dateTimeSplit[1]) - 1, Integer.valueOf(dateTimeSplit[0]));
			time.switchTimezone(TimeZone.getDefault().getID());
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			Date localedDate = null;
			try {
				localedDate = dateFormat.parse(time.year + "-" + (time.month + 1) + "-" + time.monthDay + " " + time.hour + ":" +  time.minute);
			} catch (ParseException e) {
				LogUploader.addLog(TAG, e);
			}
			if(localedDate != null)
			{
				localedDateStr = dateFormat.format(localedDate);
			}
		}
		return localedDateStr;
	}

	/**
	 * Re-renders the "yyyy-MM-dd HH:mm" result of getLocaledDateTimeFromStringWithoutSeconds as
	 * "dd MMM yyyy HH:mm", e.g. "2012-12-25 10:30" gives "25 Dec 2012 10:30" in an English locale.
	 * Null input or a failed conversion gives an empty string.
	 */
	public static String getLocaledDateTimeFromStringWithoutSecondsSpecifiedFormat( String dateTimeStr){
		if(dateTimeStr != null){
			dateTimeStr = getLocaledDateTimeFromStringWithoutSeconds(dateTimeStr);
			if(dateTimeStr != null && dateTimeStr.length()>0){
				String[] dateTimeArray = dateTimeStr.split(" ");
				if(dateTimeArray !=null && dateTimeArray.length>1){
					String[] dateArray = dateTimeArray[0].split("-");
					String timeArray[] = dateTimeArray[1].split(":");
					if(timeArray !=null && timeArray.length >1 &&dateArray != null && dateArray.length > 2){
						
						// The deprecated Date constructor counts years from 1900 and months from
						// 0, hence the two offsets. It reads the fields in the default zone, and
						// they are already device-local, so no further shift happens.
						Date date = new Date(Integer.parseInt(dateArray[0])-1900,
                                Integer.parseInt(dateArray[1])-1,
                                Integer.parseInt(dateArray[2]), Integer.valueOf(timeArray[0]), Integer.valueOf(timeArray[1]));
						SimpleDateFormat formatter = new SimpleDateFormat("dd MMM yyyy HH:mm");
						String writeDate = formatter.format(date);
						return writeDate;
					}
				}
			}
		}
		return "";
	}
	/**
	 * Reassembles the split fields as "yyyy-MM-dd HH:mm:ss" with no zone conversion, e.g.
	 * "2012-12-25T10:30:45.123" gives "2012-12-25 10:30:45". Empty text gives null, and fewer than
	 * six fields throws.
	 */
	public static String getDateTimeFromString(String dateTimeStr)
	{
		String [] split = getDateTimeSplit(dateTimeStr.trim());
		String formatedDateTime  = null;
		if(split != null)
		{
			formatedDateTime = split[0]+"-"+split[1]+"-"+split[2] + " " + split[3] + ":" + split[4] + ":" + split[5];
		}
		return formatedDateTime;
	}
	/**
	 * Current time in UTC as "yyyy-MM-dd HH:mm"; the ForGroups variant below adds seconds.
	 */
	public static String getCurentDateTime()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(new Date());
	}
	public static String getCurentDateTimeForGroups()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormat.format(new Date());
	}
	public static String getCurentDateTimeForOutboxDate()
	{
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// TimeZone.getTimeZone returns GMT for an ID it cannot understand, so the zone here is GMT
		// unless that name is recognised.
		dateFormat.setTimeZone(TimeZone.getTimeZone("TIMEZONE_UTC"));
		return dateFormat.format(new Date());
	}
	
	/**
	 * Current time formatted with any SimpleDateFormat pattern in the named zone; getCurentTime
	 * below does the same.
	 */
	public static String getCurentDate(String dateFormat, String timeZone)
	{
		SimpleDateFormat dateFormat2 = new SimpleDateFormat(dateFormat);
		dateFormat2.setTimeZone(TimeZone.getTimeZone(timeZone));
		return dateFormat2.format(new Date());
	}
	
	/**
	 * This function will give the current time, based on the format passed
	 * @param format : Based on SimpleDateFormat
	 * @param timeZone : Based on java.util.TimeZone
	 * @return : Current time as String type, based on the format and Timezone passed.
	 */
	
	public static String getCurentTime(String format, String timeZone) {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(format);
		dateFormat.setTimeZone(TimeZone.getTimeZone(timeZone));
		return dateFormat.format(new Date());
		
	}
	/**
	 * Uses the device's default zone and locale, so month and weekday names follow the device
	 * language.
	 */
	public static String getCurentDateLocale(String format) {
		
		SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.getDefault());
		return dateFormat.format(new Date());
		
	}
	/**
	 * Returns an English relative phrase for a stored timestamp, measured against the device
	 * clock. Buckets: 0 days is "today", 1 "yesterday", 2–6 "n days ago", 7–30 whole weeks (30
	 * gives "4 weeks ago"), 31–364 groups of 30 days (364 gives "12 months ago"), 365–729 "1 year
	 * ago", and from 730 on groups of 364 days.
	 */
	public static synchronized String getDayFromDate(String dt)
	{		
		long milsecs=0;
		Time time = new Time("TIMEZONE_UTC");		
		dt = dt.trim();
		String [] dateTimeSplit = getDateTimeSplit(dt);
		if(dateTimeSplit != null)
		{
			time.set(Integer.valueOf(dateTimeSplit[5]), Integer.valueOf(dateTimeSplit[4]), Integer.valueOf(dateTimeSplit[3]), Integer.valueOf(dateTimeSplit[2]), Integer.valueOf(dateTimeSplit[1]) - 1, Integer.valueOf(dateTimeSplit[0]));
			// When the split fails, milsecs stays 0, so the age is measured from the epoch and
			// lands in the years bucket.
			milsecs=time.toMillis(false);
		}
		
		int daygap = 0;
		
		long now = System.currentTimeMillis();
		
		long diff = now - milsecs;

        long dayi = 24 * 60 * 60 * 1000;

        // Counts whole days strictly over 24 hours. For 50 hours ago, daygap goes to 1, then 2,
        // and stops with 2 hours left. Exactly 24 hours, or a future time with a negative diff,
        // stays at 0.
        while (diff > dayi) {
            daygap++;

            diff = now - (milsecs + (daygap * dayi));
        }
		
		if (0 == daygap) {
			return "today";
		} else {
			if (1 == daygap)
				return "yesterday";
			else {
				if ((2 <= daygap) && (6 >= daygap)) {
					return daygap + " days ago";
				} else {
					if ((7 <= daygap) && (30 >= daygap)) {
						return daygap / 7 + " weeks ago";
					} else {
						if ((31 <= daygap) && (364 >= daygap)) {
							return daygap / 30 + " months ago";
						} else {
							// The 364 case is already taken by the months branch, so this branch
							// only sees 365 to 729.
							if ((364 <= daygap) && ( 729 >= daygap)) {
								return "1 year ago";
							} else {
								return daygap / 364 + " years ago";
							}
						}
					}
				}
			}
		}
		
	}
	
	
	/**
	 * Returns a localized relative phrase for "yyyy-MM-dd HH:mm:ss" text, choosing by years, then
	 * months, then weeks, then days. Null or empty text, any caught failure such as missing parts,
	 * and a count with no matching phrase all give an empty string.
	 */
	public static String getCalculatedPastDays(String dt, Context c)
	{
		try {
			if(dt!= null && dt.length()>0){		
				
				String[] s1 = dt.split(" ");
				String currentTime = s1[1];
				String [] dateParts = s1[0].split("-");
				String [] timeParts = s1[1].split(":");
				
				String finalDate = dateParts[2] + "/" + dateParts[1] + "/"
						+ dateParts[0];

				Calendar old_c = Calendar.getInstance();
				// Calendar months are 0-based, but the text's 1-based month is passed unchanged;
				// today's month gets +1 below so both sides use the same numbering. Both instances
				// keep the current time of day.
				old_c.set(Integer.parseInt(dateParts[0]),
						Integer.parseInt(dateParts[1]),
						Integer.parseInt(dateParts[2]));

				Calendar now = Calendar.getInstance();
				Calendar today_c = new GregorianCalendar();
				now.set(today_c.get(Calendar.YEAR), today_c.get(Calendar.MONTH) + 1,
						today_c.get(Calendar.DAY_OF_MONTH));
				// From 12 months on the result switches to calendar years. Otherwise the day count
				// is split into weeks and leftover days, e.g. 10 days gives w 1 and day 3, which
				// reports one week.
				int m = getMonthsBetween(now, old_c);
				int y = 0, w = 0, day=0;
				if(m>=12){
					y = getYearBetween(now, old_c);
					// months and weeks are not counted once a year or more has passed
					m = 0;
				}else{
					day = getDaysBetween(now, old_c);
					while(day>=7){
						w = w+1;
						day = day-7;
					}
				}

				if (y > 0) {
					if (y == 1) {
						return c.getString(R.string.oneYearAgo);
					} else {
						return c.getString(R.string.moreThanOneYear);
					}
				} else if (m > 0) {
					if (m == 1) {
						return c.getString(R.string.oneMonthAgo);
					} else if(m==2){
						return c.getString(R.string.twoMonthsAgo);
					}else if(m==3){
						return c.getString(R.string.threeMonthsAgo);
					}else if(m==4){
						return c.getString(R.string.fourMonthsAgo);
					}else if(m==5){
						return c.getString(R.string.fiveMonthsAgo);
					}else if(m==6){
						return c.getString(R.string.sixMonthsAgo);
					}else if(m==7){
						return c.getString(R.string.sevenMonthsAgo);
					}else if(m==8){
						return c.getString(R.string.eightMonthsAgo);
					}else if(m==9){
						return c.getString(R.string.nineMonthsAgo);
					}else if(m==10){
						return c.getString(R.string.tenMonthsAgo);
					}else if(m==11){
						return c.getString(R.string.elevenMonthsAgo);
					}
				} else if (w > 0) {
					if (w == 1) {
						return c.getString(R.string.oneWeekAgo);
					} else if(w==2){
						return c.getString(R.string.twoWeeksAgo);
					}else if(w==3){
						return c.getString(R.string.threeWeeksAgo);
					}else if(w==4){
						// Four weeks maps to the one-month phrase; five or more weeks while m is 0
						// matches nothing and falls through to the empty result.
						return c.getString(R.string.oneMonthAgo);
					}
				} else {
					// A zero or negative day count, such as a time earlier today or in the future,
					// shows the today phrase followed by the original time text, e.g. "10:30:45".
					if(day<=0){
						return c.getString(R.string.today) +" "+currentTime;
					}else if(day==1){
						return c.getString(R.string.yesterday);
					}else if(day==2){
						return c.getString(R.string.twoDaysAgo);
					}else if(day==3){
						return c.getString(R.string.threeDaysAgo);
					}else if(day==4){
						return c.getString(R.string.fourDaysAgo);
					}else if(day==5){
						return c.getString(R.string.fiveDaysAgo);
					}else if(day==6){
						return c.getString(R.string.sixDaysAgo);
					}
				}
			}
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
		}
		return "";
	}

	/**
	 * Turns "yyyy-MM-dd HH:mm:ss" text into "dd Month yyyy" with English month names, e.g.
	 * "2012-12-25 10:30:45" gives "25 December 2012". Null or empty text gives an empty string.
	 */
	public static String getDaysDiffrenceTO(String dt)
	{
		try
		{
			if(dt!=null && dt.length()>0){
			
				SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				
				SimpleDateFormat dayformat = new SimpleDateFormat("dd");
				SimpleDateFormat yearformat = new SimpleDateFormat("yyyy");
				SimpleDateFormat monthformat = new SimpleDateFormat("MM");
				
				Date dateobj = null;
				try
				{
					dateobj = format1.parse(dt);
				} catch (ParseException e)
				{
					e.printStackTrace();
				}
				
				// If the parse above failed, dateobj is null and formatting it throws; the outer
				// catch then makes the method return dt unchanged.
				String month = monthformat.format(dateobj);
				String day = dayformat.format(dateobj);
				String year = yearformat.format(dateobj);
				
				String[] month_name = {"", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
				
				try{				    
				    month = month_name[Integer.parseInt(month)];
				}catch(Exception e){
					e.printStackTrace();
				}
				    
				// Each app-type branch builds the same text.
				if (AppBasedFunctions.isOddenTypeApp()) {
					return day + " " + month + " " + year ;
				} else {
					if (AppBasedFunctions.isTBApp() || AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()) {
						return day + " " + month + " " + year ;
					} else {
						if (AppBasedFunctions.isSamsungApp()) {
							return day + " " + month
									+ " " + year;
						} else {
							return day + " " + month
									+ " " + year;
						}
					}
				}
				
				
			}else{
				return "";
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return dt;
	
	}
	
	
	/**
	 * Same as getDaysDiffrenceTO with the time appended, e.g. "25 December 2012 at 10:30 AM" in an
	 * English locale. Unparseable text is returned unchanged through the outer catch.
	 */
	public static String getDaysDiffrenceLikeFB(String dt)
	{
		try
		{
		if(dt!=null && dt.length()>0){
			
			SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			SimpleDateFormat dayformat = new SimpleDateFormat("dd");
			SimpleDateFormat yearformat = new SimpleDateFormat("yyyy");
			SimpleDateFormat monthformat = new SimpleDateFormat("MM");
			SimpleDateFormat timeformat = new SimpleDateFormat("h:mm aaa");
			
			Date dateobj = null;
			try
			{
				dateobj = format1.parse(dt);
			} catch (ParseException e)
			{
				e.printStackTrace();
			}
			
			String month = monthformat.format(dateobj);
			String day = dayformat.format(dateobj);
			String year = yearformat.format(dateobj);
			// "h:mm aaa" is a 12-hour clock with no leading zero on the hour, so 09:05 becomes
			// "9:05 AM" in an English locale.
			String time = timeformat.format(dateobj);
			
			String[] month_name = {"", "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
			
			try{				    
			    month = month_name[Integer.parseInt(month)];
			}catch(Exception e){
				e.printStackTrace();
			}
			    
			if (AppBasedFunctions.isOddenTypeApp()) {
				return day + " " + month + " " + year + " at "
						+ time;
			} else {
				if (AppBasedFunctions.isTBApp() || AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()) {
					return day + " " + month + " " + year + " at "
							+ time;
				} else {
					if (AppBasedFunctions.isSamsungApp()) {
						return day + " " + month
								+ " " + year + " at "
								+ time;
					} else {
						return day + " " + month
								+ " " + year + " at "
								+ time;
					}
				}
			}
			
		}else{
			return "";
		}
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return dt;
	}
	
	
	
	
	 /**
	  * Calendar-year difference only, ignoring month and day: 2013-01-01 against 2012-12-31 gives
	  * 1. The result is positive when startDate is the later date.
	  */
	 public  static int getYearBetween(Calendar startDate, Calendar endDate)
	    {
	       
	        double yearBetween = startDate.get(Calendar.YEAR) - endDate.get(Calendar.YEAR);        
	        
	        return (int)yearBetween;
	    }
	    
	    /**
	     * Whole-month difference plus a day fraction in 31sts, truncated toward zero. Start
	     * 2013-03-10 against end 2013-01-20 gives 2 + (10 - 20) / 31 = 1.68, so 1. When startDate
	     * is the last day of its month the fraction is skipped, so 2013-02-28 against 2013-01-30
	     * counts a full 1.
	     */
	    public  static int getMonthsBetween(Calendar startDate, Calendar endDate)
	    {
	       
	        double monthsBetween = (((startDate.get(Calendar.YEAR) - endDate.get(Calendar.YEAR)) * 12) + (startDate.get(Calendar.MONTH) - endDate.get(Calendar.MONTH)));        
	        
	        // the day fraction is only added when the first date is not on the last day of its month
	        if (startDate.get(Calendar.DAY_OF_MONTH) != startDate.getActualMaximum(Calendar.DAY_OF_MONTH))
	        {
	           monthsBetween = monthsBetween + ((startDate.get(Calendar.DAY_OF_MONTH) - endDate.get(Calendar.DAY_OF_MONTH)) / 31.00);
	        }
	    
	        return (int)monthsBetween;
	    }
	   
	   
	    
	    /**
	     * Divides the millisecond difference by 86,400,000 and truncates toward zero, so 36 hours
	     * gives 1 and -36 hours gives -1.
	     */
	    public  static int getDaysBetween(Calendar date1, Calendar date2)
	    {        
	        long milis1 = date1.getTimeInMillis();
	        long milis2 = date2.getTimeInMillis();

	        long diff = milis1 - milis2;
	        long diffDays = diff / (24 * 60 * 60 * 1000);   
	        return (int)diffDays;
	    }


}
