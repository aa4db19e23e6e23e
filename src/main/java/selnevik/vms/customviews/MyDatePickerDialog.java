package selnevik.vms.customviews;

import android.app.DatePickerDialog;
import android.content.Context;

import java.util.Calendar;

/**
 * DatePickerDialog that by default allows no date after today (e.g. a date of birth). Callers
 * that pick future dates turn that off with setIsToConsiderMaxDate(false) before show(); the
 * limit is applied in show(), so the order of the calls after the constructor does not matter.
 */
public class MyDatePickerDialog extends DatePickerDialog {

	private boolean isToConsiderMaxDate = true;

	/**
	 * month is 0-based, as in DatePicker.
	 */
	public MyDatePickerDialog(Context context, OnDateSetListener listener, int year, int month, int day) {
		super(context, listener, year, month, day);
	}

	public void setIsToConsiderMaxDate(boolean isToConsiderMaxDate) {
		this.isToConsiderMaxDate = isToConsiderMaxDate;
	}

	/**
	 * No date before this day can be picked; month is 0-based. A shown date before it moves up to
	 * it.
	 */
	public void setMinDate(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(year, month, day, 0, 0, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		getDatePicker().setMinDate(calendar.getTimeInMillis());
	}

	@Override
	public void show() {
		if (isToConsiderMaxDate)
			getDatePicker().setMaxDate(System.currentTimeMillis());
		super.show();
	}
}
