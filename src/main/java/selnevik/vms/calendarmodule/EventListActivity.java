/*
 * Shows a day-by-day list of calendar events. onCreate registers a local broadcast receiver, takes
 * the reference id from the launching intent or saved state, and calls setLayout, which wires the
 * arrow and calendar buttons and requests events for the current date. Each date change updates
 * the header text and the shared Calendar, shows a progress dialog and sends a "/GetEventsList"
 * request whose answer arrives as a "filter.getEventsOnDate" broadcast. The receiver stores or
 * clears the returned list and then calls setEventData, which refills the list with twelve
 * generated entries for the selected date and hands it to the adapter. A "filter.killYourselfNow"
 * broadcast closes the screen.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.AllScreensHeader;
import selnevik.vms.structs.CalendarEvent;
import selnevik.vms.structs.CalendarEventList;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.ui.TabViewFooter;
import selnevik.vms.ui.teo.BaseFragmentActivity;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import targeteveryone.teo.R;

public class EventListActivity extends BaseFragmentActivity implements View.OnClickListener {
    private ListView eventListView;
    private EventListViewAdapter eventsAdapter;
    private ImageView calender_imageView, rightArrow, leftArrow;
    /**
     * Minute-precision date string, used both as the request key and inside each list item's
     * reference id.
     */
    SimpleDateFormat formatDateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private TextView dateTextView;
    LinearLayout emptyLayout = null;
    String calendar_saved_instance_key = "CALDROID_SAVED_STATE";
    private String TAG = EventListActivity.class.getSimpleName();
    private ReferenceId mReferenceId = null;
    private CalendarEventList eventListArray = null;
    /**
     * The selected date, shared by all date handling: the arrows shift it,
     * setNewDateAndCallFetchList overwrites it, and setEventData reads it.
     */
    private Calendar calendarInstance = Calendar.getInstance();
    private ResultReceiver mReceiver = null;
    /**
     * Long weekday form, shown in the date header and stored on each generated event.
     */
    private SimpleDateFormat formatType2 = new SimpleDateFormat("EEEE, MMM dd, yyyy");


    /**
     * this method is empty here
     */
    public void replaceFragment() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.calendar_event_list_screen);
        // Registered before setLayout sends the first request, so the response broadcast already
        // has a listener.
        registerDataReceiver();
        // Must run before the header and footer setup below, which receive mReferenceId; it stays
        // null if the intent has no "reference_id" extra.
        getDataFromIntent();

        ((TabViewFooter) findViewById(R.id.tab_view)).setReferenceId(mReferenceId);
        AllScreensHeader header = (AllScreensHeader) findViewById(R.id.all_screens_header);
        header.setContext(this);
        header.setReferenceId(mReferenceId);
        TextView mTextView = (TextView) header.findViewById(R.id.header_textview);
        mTextView.setText(getString(R.string.class_list));

        // Saved values only fill fields that are still null, and they arrive after the header has
        // already taken the intent's id.
        retriveSavedActivityInstance(savedInstanceState);
        setupCalendar(savedInstanceState);
        // Must follow the id lookup above, because the fetch it starts calls
        // mReferenceId.getParentId().
        setLayout();
    }

    private void setupCalendar(Bundle savedInstanceState) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        TabViewFooter mTabViewFooter = (TabViewFooter) findViewById(R.id.tab_view);
        mTabViewFooter.setReferenceId(mReferenceId);
        // Runs each time the screen returns to the front, re-applying the reference id and marking
        // tab 1.
        mTabViewFooter.setTabNumber(1);
    }

    void setLayout() {
        calender_imageView = (ImageView) findViewById(R.id.calender_imageview);
        rightArrow = (ImageView) findViewById(R.id.rightarrrow_imageview);
        leftArrow = (ImageView) findViewById(R.id.leftarrrow_imageview);
        dateTextView = (TextView) findViewById(R.id.date_textview1);
        eventListView = (ListView) findViewById(R.id.task_listview);
        emptyLayout = (LinearLayout) findViewById(R.id.empty_list_view);
        eventsAdapter = new EventListViewAdapter(EventListActivity.this);
        eventListView.setAdapter(eventsAdapter);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        calender_imageView.setOnClickListener(this);
        // The first fetch uses the moment the activity was created as the selected date.
        setNewDateAndCallFetchList(calendarInstance.getTime());

        getSupportFragmentManager().beginTransaction().commit();

    }

    /**
     * A non-empty list is cleared in place rather than replaced, and the adapter holds this same
     * ArrayList after setEventsArray, so the clear also empties what the adapter shows. The twelve
     * entries are numbered 0 to 11; entry 3, for example, gets hour "3:3", title "(DEV)ALL LEVELS
     * 3" and id 3.
     */
    void setEventData() {

        if (eventListArray == null || eventListArray.getEventsArray() == null || eventListArray.getEventsArray().size() <= 0) {
            eventListArray = new CalendarEventList();
        } else {
            //force clear the list.
            eventListArray.getEventsArray().clear();
        }

        // placeholder events for the selected date
        for (int it = 0; it < 12; it++) {
            CalendarEvent event = new CalendarEvent();
            event.setAmpm("am");
            event.setDate(formatType2.format(calendarInstance.getTime()));
            event.setEventDescription("InstructorName " + it);
            event.setEventTitle("(DEV)ALL LEVELS " + it);
            event.setHour_of_day(it + ":" + it);
            event.setName("CLass : " + it);
            event.setClasslength("ClassLength" + it);
            event.setId(it);
            // Nested id: "id.calendareventlistitem", then the selected date at minute precision,
            // then "datekey" holding the parent id of this screen's reference id.
            event.setRefId(new ReferenceId("id.calendareventlistitem", new ReferenceId(formatDateTime.format(calendarInstance.getTime()), new ReferenceId("datekey", mReferenceId.getParentId()))));
            eventListArray.addEventToArray(event);
        }

        if (eventListArray != null && eventListArray.getEventsArray() != null && eventListArray.getEventsArray().size() > 0) {
            setVisibility(true);
            if (eventListView != null && eventsAdapter != null) {
                eventsAdapter.setEventsArray(eventListArray.getEventsArray());
                eventsAdapter.notifyDataSetChanged();
            }
        } else {
            // Passing null makes the adapter switch to a new empty list.
            eventsAdapter.setEventsArray(null);
            eventsAdapter.notifyDataSetChanged();
            setVisibility(false);
        }
    }

    /**
     * Shows exactly one of the two views: the list when true, the empty-state layout when false.
     */
    void setVisibility(boolean isVisbible) {
        emptyLayout.setVisibility(isVisbible ? View.GONE : View.VISIBLE);
        eventListView.setVisibility(isVisbible ? View.VISIBLE : View.GONE);
    }

    /**
     * Gets the extra information from intent.
     */
    private void getDataFromIntent() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            mReferenceId = mIntent.getParcelableExtra("reference_id");
        }
    }

    private void callGetEventsOnDate(String dateStr) {
        // This dialog is closed by the receiver after a parsed getEventsOnDate response, or by
        // onDestroy.
        UIUtil.showProgressDialog(this, "", "", true, null);
        // Same chain shape as each list item's id, but with "id.getEventsOnDate" as the outer
        // value.
        ReferenceId refId = new ReferenceId("id.getEventsOnDate", new ReferenceId(dateStr, new ReferenceId("datekey", mReferenceId.getParentId())));
        // The action name passed here is the one ResultReceiver listens for.
        Util.commonFunctionToCreateVMSCRequest(this, refId, "/GetEventsList", "filter.getEventsOnDate", null, null);
    }


    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rightarrrow_imageview:
                setNewDate(1);
                break;
            case R.id.leftarrrow_imageview:
                setNewDate(-1);
                break;
            case R.id.calender_imageview:
                // Commits an empty fragment transaction, so tapping the calendar icon changes
                // nothing on screen.
                getSupportFragmentManager().beginTransaction().commit();
                break;
        }
    }

    /**
     * The argument is a day offset. For example, -1 moves back one day, and Calendar.add carries
     * the change across month and year ends.
     */
    public void setNewDate(int newDate) {
        calendarInstance.add(Calendar.DATE, newDate);
        setNewDateAndCallFetchList(calendarInstance.getTime());
    }


    public void setNewDateAndCallFetchList(Date newDate) {
        dateTextView.setText(formatType2.format(newDate));
        // For arrow taps this sets the value setNewDate just computed; for the first fetch it
        // stores the date that was passed in.
        calendarInstance.setTime(newDate);
        callGetEventsOnDate(formatDateTime.format(newDate));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the keys that retriveSavedActivityInstance reads back.
        outState.putParcelable("reference_id", mReferenceId);
        outState.putParcelable("messages_list_data", eventListArray);

    }

    /**
     * To retrieve saved instance in case Activity restarted.
     *
     * @param savedInstanceState
     */
    private void retriveSavedActivityInstance(Bundle savedInstanceState) {
        // Each field is restored separately and only when the bundle holds a non-null value for
        // it.
        if ((mReferenceId == null) || (eventListArray == null)) {
            if (savedInstanceState != null) {
                Parcelable mRefId = savedInstanceState.getParcelable("reference_id");
                if (mRefId != null) {
                    mReferenceId = (ReferenceId) mRefId;
                }
                Parcelable mCalendarEventParcelable = savedInstanceState.getParcelable("messages_list_data");
                if (mCalendarEventParcelable != null) {
                    eventListArray = (CalendarEventList) mCalendarEventParcelable;
                }
            }
        }
    }

    //Register broadcast receiver for event list results and close requests

    public void registerDataReceiver() {
        // The guard keeps repeated calls from registering a second receiver.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("filter.getEventsOnDate");
            filter.addAction("filter.killYourselfNow");
            UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, filter);
        }
    }

    /**
     * Receives event list results and close requests.
     */
    class ResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            LogUploader.addLog(TAG, "onReceive()  action: " + paramIntent.getAction());
            if (paramIntent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
                finish();
            } else {

                try {
                    Bundle mResultData = paramIntent.getExtras();
                    if (mResultData != null) {
                        VMSCParsedResponse mParsedResponse = (VMSCParsedResponse) mResultData.getParcelable("resultMetaData");
                        // Other actions, and intents without "resultMetaData", are ignored, which
                        // leaves the progress dialog showing.
                        if (mParsedResponse != null && paramIntent.getAction().equalsIgnoreCase("filter.getEventsOnDate")) {
                            // Success needs both a SUCCESS response code and NO_ERROR. Network
                            // errors are checked before response codes. Any other combination
                            // keeps the previous list, and setEventData still runs.
                            if ((VMSCResponseStatus.SUCCESS == mParsedResponse.getResponseCode()) && (NetworkStatus.NO_ERROR == mParsedResponse.getErrorCode())) {
                                eventListArray = (CalendarEventList) mParsedResponse.getData();
                            } else if (NetworkStatus.LOW_INTERNET_CONNECTION == mParsedResponse.getErrorCode() || NetworkStatus.NO_INTERNET_CONNECTION == mParsedResponse.getErrorCode()) {

                                UIUtil.showToast(EventListActivity.this, getString(R.string.check_internet_settings), Toast.LENGTH_SHORT);
                                eventListArray = null;

                            } else if (VMSCResponseStatus.INTERNAL_ERROR == mParsedResponse.getResponseCode() || VMSCResponseStatus.INVALID_PARAMETERS == mParsedResponse.getResponseCode()) {

                                UIUtil.showToast(EventListActivity.this, getString(R.string.errortextmessage), Toast.LENGTH_SHORT);
                                eventListArray = null;
                            }

                            // Runs for every parsed getEventsOnDate response, failures included,
                            // so the list is always rebuilt before the dialog closes.
                            setEventData();
                            UIUtil.cancelProgressDialog(EventListActivity.this);

                        }
                    }
                } catch (Throwable e) {
                    // Only the message is logged. An exception thrown before the cancel call
                    // leaves the progress dialog open.
                    LogUploader.addLog(TAG, e.getMessage());
                }
            }
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops broadcasts reaching a destroyed activity, and the progress
        // dialog is closed along with any other visible dialog.
        eventListArray = null;
        UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
        UIUtil.cancelAllVisibleDialogs(EventListActivity.this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen with no exit animation; the key is still passed to super
            // afterwards.
            finish();
            overridePendingTransition(0, 0);

        }
        return super.onKeyDown(keyCode, event);
    }


}
