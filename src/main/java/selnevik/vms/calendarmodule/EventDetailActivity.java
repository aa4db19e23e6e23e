/*
 * Shows the details of one calendar event picked from a list that the launching Intent passes in,
 * and lets the user step through that list with left and right arrows. onCreate registers a local
 * broadcast receiver, reads the list and position, sets up the header and footer, draws the date
 * and list entry, then requests full details. Each request goes out through
 * Util.commonFunctionToCreateVMSCRequest tagged with the event id, and its answer comes back on
 * the "filter.getEventsDetails" action. ResultReceiver drops answers whose id no longer matches
 * the selected position. The receiver is registered before the first fetch, so that answer cannot
 * be missed, and it is unregistered in onDestroy.
 */
package selnevik.vms.calendarmodule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.AllScreensHeader;
import selnevik.vms.structs.CalendarEvent;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.TabViewFooter;
import selnevik.vms.ui.teo.BaseActivity;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import targeteveryone.teo.R;

public class EventDetailActivity extends BaseActivity {
    /**
     * The list from the Intent; selectedPositionInEventsList indexes it, and onSaveInstanceState
     * saves both.
     */
    ArrayList<CalendarEvent> eventsList = null;
    /**
     * Last detail object received from the server for the selected event.
     */
    CalendarEvent cEvent = null;
    int selectedPositionInEventsList = -1;
    /**
     * Parses the "datekey" value of the reference id; formatType2 renders the same moment for the
     * date label as full weekday name, short month, day and year.
     */
    SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private String TAG = EventDetailActivity.class.getSimpleName();
    /**
     * Reference id of the selected list entry at launch; its parent becomes the tail of every
     * details request id.
     */
    private ReferenceId mReferenceId = null;
    private ResultReceiver mReceiver = null;
    private Calendar calendarSelectedDate = Calendar.getInstance();
    private SimpleDateFormat formatType2 = new SimpleDateFormat("EEEE, MMM dd, yyyy");


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.calendar_event_detail_screen);
        registerDataReceiver();
        getDataFromIntent();

        TabViewFooter footerView = findViewById(R.id.tab_view);
        footerView.setReferenceId(mReferenceId);

        AllScreensHeader header = findViewById(R.id.all_screens_header);
        header.setContext(this);
        header.setReferenceId(mReferenceId);
        TextView txt = header.findViewById(R.id.header_textview);
        txt.setText(getString(R.string.class_details));

        // Saved state is applied after the Intent has been read and only fills values the Intent
        // left null.
        if (savedInstanceState != null) {
            retriveSavedActivityInstance(savedInstanceState);
        }
        // setLayout needs eventsList and mReferenceId, so it runs only after both the Intent and
        // the saved state have been read.
        setLayout();
        fetchEventDetails();
    }

    void fetchEventDetails() {
        // Opens a progress dialog that ResultReceiver closes when the matching answer arrives.
        UIUtil.showProgressDialog(EventDetailActivity.this, "", "", true, null);
        ReferenceId parentId = mReferenceId.getParentId();
        // The request id is a chain: "id.getEventsDetails" wraps the event id, which wraps
        // "eventdId", which wraps the parent of mReferenceId; ResultReceiver looks up "eventdId"
        // in the returned request id and compares the result with the selected event's id.
        ReferenceId ref = new ReferenceId("id.getEventsDetails", new ReferenceId(eventsList.get(selectedPositionInEventsList).getId() + "", new ReferenceId("eventdId", parentId)));
        Util.commonFunctionToCreateVMSCRequest(EventDetailActivity.this, ref, "/GetEventDetails", "filter.getEventsDetails", null, null);
    }

    private void getDataFromIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The position defaults to 0 if the extra is missing; the reference id comes from the
            // entry at that position and is not passed separately.
            selectedPositionInEventsList = intent.getIntExtra("eventitemobject", 0);
            eventsList = intent.getParcelableArrayListExtra("eventlist");
            mReferenceId = (eventsList.get(selectedPositionInEventsList)).getRefId();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the three values that retriveSavedActivityInstance restores under the same keys.
        outState.putParcelable("reference_id", mReferenceId);
        outState.putInt("eventitemobject", selectedPositionInEventsList);
        outState.putParcelableArrayList("eventlist", eventsList);
    }

    private void retriveSavedActivityInstance(Bundle savedInstanceState) {

        // Restores only when the Intent left mReferenceId or eventsList null; otherwise the
        // Intent's values stay. A missing saved reference keeps the current one, and the position
        // falls back to 0.
        if ((mReferenceId == null || eventsList == null) && savedInstanceState != null) {

            Parcelable pSavedItemRefId = savedInstanceState.getParcelable("reference_id");
            if (pSavedItemRefId != null) {
                this.mReferenceId = (ReferenceId) pSavedItemRefId;
            }

            selectedPositionInEventsList = savedInstanceState.getInt("eventitemobject", 0);
            eventsList = savedInstanceState.getParcelableArrayList("eventlist");

        }
    }

    public void registerDataReceiver() {

        // The null check stops repeated calls from registering a second receiver.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Listens both for detail answers and for the broadcast that tells this screen to
            // close.
            intentFilter.addAction("filter.getEventsDetails");
            intentFilter.addAction("filter.killYourselfNow");
            UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The footer is refreshed on every resume so that tab 1 is marked and the footer carries
        // the current reference id.
        TabViewFooter footerView = findViewById(R.id.tab_view);
        footerView.setReferenceId(mReferenceId);
        footerView.setTabNumber(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate, then closes any dialog still open, such
        // as the fetch progress dialog.
        if (mReceiver != null) {
            UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
        }
        UIUtil.cancelAllVisibleDialogs(EventDetailActivity.this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen with no transition animation; the key event still goes to the
        // superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(0, 0);
        }
        return super.onKeyDown(keyCode, event);
    }

    void setLayout() {
        ImageView rightArrow = findViewById(R.id.rightarrrow_imageview);
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeTime(true);
            }
        });
        ImageView leftArrow = findViewById(R.id.leftarrrow_imageview);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                changeTime(false);
            }
        });

        try {
            // The date comes from the "datekey" part of mReferenceId in "yyyy-MM-dd HH:mm" form;
            // if parsing fails, the catch skips the date label and the first drawing of the entry,
            // and the entry is then drawn only when ResultReceiver handles the answer.
            calendarSelectedDate.setTime(formatDateTime.parse(ReferenceIdUtil.getIdFromRef(mReferenceId, "datekey")));
            TextView dateTextView = findViewById(R.id.date_textview);
            dateTextView.setText(formatType2.format(calendarSelectedDate.getTime()));
            updateEventDetailsBasedOnTime(eventsList.get(selectedPositionInEventsList));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    void updateEventDetailsBasedOnTime(CalendarEvent cEvent) {
        // A null event is ignored and the screen stays as it was; each call resets the profile
        // image to the loading placeholder.
        if (cEvent != null) {

            TextView timeTextView = findViewById(R.id.time_textview);
            timeTextView.setText(cEvent.getHour_of_day() + " " + cEvent.getAmpm());
            ImageView profileImageView = findViewById(R.id.profile_pic);
            profileImageView.setImageResource(R.drawable.loading120);
            TextView nameTextView = findViewById(R.id.name_textview);
            nameTextView.setText(cEvent.getName());
            TextView mdrTextView = findViewById(R.id.textview_mdr);
            mdrTextView.setText(cEvent.getEventTitle());
            TextView classLengthTextView = findViewById(R.id.textview_class_length);
            classLengthTextView.setText(cEvent.getClasslength());
            TextView classDescriptionTextView = findViewById(R.id.textview_description);
            classDescriptionTextView.setText(cEvent.getEventDescription());
            Button button_add_to_wishList = findViewById(R.id.button_add_to_wish_list);
            button_add_to_wishList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK numbering, 1 for Sunday through 7 for Saturday, onto short names:
     * 1 gives "Sun" and 7 gives "Sat"; any id outside 1 to 7 throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getWeekDay(int id) {
        String[] daysOfWeek = new String[]{"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};
        return daysOfWeek[id - 1];
    }

    private void changeTime(boolean moveToNext) {

        // Moves the selection one step and wraps around: with 3 events, next from position 2 goes
        // to 0, and previous from 0 goes to 2.
        if (moveToNext) { // next time
            if (selectedPositionInEventsList < eventsList.size() - 1) {
                selectedPositionInEventsList++;
            } else {
                selectedPositionInEventsList = 0;
            }
        } else { // Previous time
            if (selectedPositionInEventsList != 0) {
                selectedPositionInEventsList--;
            } else {
                selectedPositionInEventsList = eventsList.size() - 1;
            }
        }

        // Redraws from the list entry at once so the screen changes before the server answers,
        // then asks for the new entry's details.
        updateEventDetailsBasedOnTime(eventsList.get(selectedPositionInEventsList));
        fetchEventDetails();
    }

    class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context arg0, Intent intent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
            // The close broadcast finishes this screen and skips the response handling.
            if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                finish();
            } else {
                try {
                    Bundle bundle = intent.getExtras();
                    if (bundle != null) {
                        VMSCParsedResponse rsp = bundle.getParcelable("resultMetaData");
                        if (rsp != null && intent.getAction().equalsIgnoreCase("filter.getEventsDetails")) {
                            String eventId = ReferenceIdUtil.getIdFromRef(rsp.getReqId(), "eventdId");
                            // An answer for an earlier selection, left over after fast arrow
                            // clicks, returns here before any drawing and before the progress
                            // dialog closes, so only the answer for the current event closes it.
                            if (!eventId.equalsIgnoreCase("" + eventsList.get(selectedPositionInEventsList).getId()))
                                return;
                            // Success needs both a SUCCESS response code and NO_ERROR; the data is
                            // then cast to CalendarEvent.
                            if (VMSCResponseStatus.SUCCESS == rsp.getResponseCode() && NetworkStatus.NO_ERROR == rsp.getErrorCode()) {
                                if (rsp.getData() != null) {
                                    cEvent = (CalendarEvent) rsp.getData();

                                    updateEventDetailsBasedOnTime(cEvent);

                                }
                            } else if (NetworkStatus.LOW_INTERNET_CONNECTION == rsp.getErrorCode() || NetworkStatus.NO_INTERNET_CONNECTION == rsp.getErrorCode()) {
                                // Low or missing connectivity shows the internet-settings toast.
                                UIUtil.showToast(EventDetailActivity.this, getString(R.string.check_internet_settings), Toast.LENGTH_SHORT);
                            } else if (VMSCResponseStatus.INTERNAL_ERROR == rsp.getResponseCode() || VMSCResponseStatus.INVALID_PARAMETERS == rsp.getResponseCode()) {
                                // Internal errors and invalid parameters share the generic error
                                // toast; any other failure shows no message.
                                UIUtil.showToast(EventDetailActivity.this, getString(R.string.errortextmessage), Toast.LENGTH_SHORT);
                            }
                            updateEventDetailsBasedOnTime(eventsList.get(selectedPositionInEventsList));
                            // The dialog opened by fetchEventDetails closes on every answer that
                            // passed the id check, whatever its status.
                            UIUtil.cancelProgressDialog(EventDetailActivity.this);
                        }
                    }
                } catch (Throwable e) {
                    // Any Throwable, such as a failed cast or a missing list entry, is logged, so
                    // a bad answer does not crash the receiver.
                    LogUploader.addLog(TAG, e.getMessage());
                }
            }
        }
    }
}
