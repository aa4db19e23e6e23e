/*
 * Lists visit history as rows of month and year, each with its individual date and time entries.
 * The "HistoryDetails" argument picks the mode: a single month's details or the overall history.
 * On creation the fragment registers a local broadcast receiver for its mode's action, builds its
 * views and requests data. The reply arrives through ResultReceiver, which either loads it into
 * ListAdapter or ends the pull-to-refresh and shows the error. ListAdapter keeps an unfiltered
 * copy of the data alongside the shown list, and the search box filters the shown list by month
 * name.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.HistoryItem;
import selnevik.vms.structs.HistoryListData;
import selnevik.vms.structs.MonthItem;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CalendarUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.Locale;

import targeteveryone.teo.R;

public class HistoryList extends BaseFragment {
	/**
	 * Root view inflated in onCreateView; every view lookup in this fragment goes through it.
	 */
	View screenView = null;
	/**
	 * Alert opened by showInformation; dismissed before a new one replaces it.
	 */
	Dialog dialog = null;
	EditText searchEditBox = null;
	TextView emptyTextBox = null;
	PullToRefreshListView listView = null;
	RelativeLayout emptyViewLayout = null;
	Context context = null;
	ListAdapter adapter = null;

	//   variables and constants 

	int monthId = -1;
	/**
	 * Set only in details mode and sent in the month request; stays empty otherwise.
	 */
	String year = "" ;
	/**
	 * Chooses the request sent, the broadcast action listened for, the title and empty-view texts,
	 * and whether rows show the visits button.
	 */
	Boolean isHistoryDetails = false;

	private String TAG = HistoryList.class.getSimpleName();
	/**
	 * Created once by registerDataReceiver and unregistered and cleared in onDestroy.
	 */
	private ResultReceiver mReceiver = null;

	public ImageLoader imageLoader;

	//inflate view from given resource file
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// The host activity is used as the context for inflation, requests and dialogs throughout
		// the fragment.
		context = getActivity();
		imageLoader = new ImageLoader(context);
		Bundle dataReceivdFromActivity = getArguments();
		// getArguments must be set by the creator of the fragment; a missing "HistoryDetails" key
		// reads as false, which selects the history mode.
		isHistoryDetails = dataReceivdFromActivity.getBoolean("HistoryDetails");

		if(isHistoryDetails) {
			monthId = dataReceivdFromActivity.getInt("MonthId");
			year = dataReceivdFromActivity.getString("YearId");
		}


		setHasOptionsMenu(false);
		screenView = inflater.inflate(R.layout.history_list, null);
		// Registered before the first fetch so that the reply has a listener when it is broadcast.
		registerDataReceiver();
		if(isHistoryDetails) {
			GAAnalytics.addPageViewToGA(context, "Month List");
		} else {
			GAAnalytics.addPageViewToGA(context, "History List");
		}

		if(AppBasedFunctions.isDigisApp())
			((TextView)screenView.findViewById(loyaltycommunication.rwracing.R.id.empty_textbox)).setTextColor(Color.WHITE);
		initializeView();
		// getFromDb true shows a progress dialog in details mode; false for the pull flag means
		// the reply does not end a refresh.
		fetchDatafromServer(true, false);
		return screenView;
	}
	/**
	 * Initialize the views and its meta data 
	 * and set corresponding listeners 
	 */
	void initializeView() {
		searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
		emptyTextBox = (TextView) screenView.findViewById(loyaltycommunication.rwracing.R.id.empty_textbox);
		listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
		// A null divider removes the separators between rows.
		listView.getRefreshableView().setDivider(null);
		emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);
		if(AppBasedFunctions.isToApplyCustomFont()) {
			listView.getLoadingLayoutProxy().setTextTypeface(TypeFaceSettings.INSTANCE.getTypeFace());
			TypeFaceSettings.INSTANCE.setTypeface(searchEditBox,null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox,null);
			TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenView.findViewById(R.id.history_title),null);
		}

		//based on the setting accordingly we are hiding the search view elements from views
		(screenView.findViewById(R.id.search_layout)).setVisibility((AppBasedFunctions.isSearchOnListAllowed())? View.VISIBLE : View.GONE);
		listView.setScrollingWhileRefreshingEnabled(true);
		adapter = new ListAdapter();
		listView.setAdapter(adapter);

		// Every edit lowercases the text and refilters; clearing the box restores the full list.
		searchEditBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void afterTextChanged(Editable arg0) {
				String text = arg0.toString().toLowerCase(Locale.getDefault());
				adapter.filter(text);	
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

		});

		((TextView)screenView.findViewById(R.id.history_title)).setText((isHistoryDetails)? R.string.month_history_title : R.string.history_title);
		emptyTextBox.setText((isHistoryDetails)? R.string.monthhistory_not_available : R.string.history_not_available);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(
						context,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// Unlike the first load, no progress dialog is shown in details mode, and the
				// request is marked so that the reply ends the refresh animation.
				fetchDatafromServer(false, true);
			}

		});

		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				LogUploader.addLog(TAG,"Reached Last item in listview");
			}
		});

		// Tapping the empty view retries the request the same way as the first load.
		emptyViewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fetchDatafromServer(true, false);

			}
		});
	}

	/**
	 * Fetch the data from server.
	 */
	void fetchDatafromServer(boolean getFromDb, boolean calledFromPullToRefresh) {
		// Hidden while loading; setListviewEmptyView decides its visibility again once data
		// arrives.
		emptyViewLayout.setVisibility(View.GONE);
		if(isHistoryDetails) {
			//..so we are calling the teo get history data for given month 
			if(getFromDb)
				UIUtil.showProgressDialog(context, "", "", true, null);
			ReferenceId monthIdReference = null;
			ReferenceId yearIdReference = null;
			ReferenceId identifierRef = null;
			ReferenceId uniqueRegisteredId = null;
			String uniqueRegisteredIdValue = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");

			// Each ReferenceId wraps the one before it, so the outermost id is the last one
			// created. The chain runs: optional pull marker, "uniqueRegisteredId", its stored
			// value, "MonthId", month, "YearId", year, and finally "id.teogetmonthdetails".
			// onrefreshComplete later searches the reply's request id for the pull marker.
			identifierRef = new ReferenceId((calledFromPullToRefresh)? "calledfrompulltorefresh" : null, identifierRef);
			identifierRef = new ReferenceId("uniqueRegisteredId", identifierRef);
			//set the unique registered Id as well 
			uniqueRegisteredId =  new ReferenceId(uniqueRegisteredIdValue, identifierRef);
			monthIdReference = new ReferenceId("MonthId", uniqueRegisteredId);
			monthIdReference = new  ReferenceId(""+monthId, monthIdReference);
			yearIdReference = new ReferenceId("YearId", monthIdReference);
			yearIdReference = new ReferenceId(year, yearIdReference);

			monthIdReference = new ReferenceId("id.teogetmonthdetails", yearIdReference);
			// The reply is matched on "filter.teogetmonthdetails", the action registerDataReceiver
			// listens for in this mode.
			Util.commonFunctionToCreateTEORequest(context, monthIdReference, "/FetchGymHistoryByMonthIdAndYearName",
					 "filter.teogetmonthdetails", null, null);
		} else {
			//we call the history data from server 
			Util.fetchTODataFromServer(context, getFromDb, calledFromPullToRefresh, -1, false,
					-1, 18);
		}

	}



	/**
	 * Ends the refresh if the reply was a pull, loads the new data (which reapplies any active
	 * search), and then shows either the list or the empty view depending on the row count.
	 */
	void loadData(VMSCParsedResponse param) {
		HistoryListData dataList = (HistoryListData)param.getData();
		onrefreshComplete(param);
		// Detaching and reattaching the adapter makes the list rebuild its rows from the new data.
		listView.setAdapter(null);
		listView.setAdapter(adapter);
		adapter.setListData(dataList);
		adapter.notifyDataSetChanged();
		setListviewEmptyView((param != null) ?(adapter.getCount() > 0) : true);
	}




	@Override
	public void onResume() {
		super.onResume();
		// Redraws the rows when the fragment returns to the foreground.
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}




	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the field lets registerDataReceiver create and register a new receiver if the
		// view is created again.
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver = null;

	}




	/**
	 * Only replies whose request id carries "calledfrompulltorefresh" stop the refresh animation;
	 * the first load and retries leave it alone.
	 */
	void onrefreshComplete(VMSCParsedResponse param) {
		if(param == null || !ReferenceIdUtil.isIdPresentInRefrenceId(param.getReqId(), "calledfrompulltorefresh")) 
			return;
		listView.onRefreshComplete();
	}

	/**
	 * Any open alert is dismissed first, so only one is shown; the alert offers only an OK button.
	 */
	void showInformation(String msg) {
		LogUploader.addLog(TAG, "Campaigns Updated : " + msg);
		dialog = UIUtil.dismissDialog(dialog);
		dialog = UIUtil.showTeoAlertWindow(context);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		((TextView)dialog.findViewById(R.id.alert_title)).setText(msg);
		((Button)dialog.findViewById(R.id.btn_yes)).setVisibility(View.GONE);
		((Button)dialog.findViewById(R.id.btn_no)).setText(R.string.buttonOK);
		((Button)dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}


	//register the data receiver to listen to data from server 

	public void registerDataReceiver() {
		// Guards against registering the receiver twice if onCreateView runs again.
		if(mReceiver  == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filters = new IntentFilter();
			// Only the action for the current mode is registered, so replies meant for the other
			// mode are ignored.
			if(isHistoryDetails)
				filters.addAction("filter.teogetmonthdetails");
			else 
				filters.addAction("filter.teogethistory");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filters);
		}
	}

	// the receiver instance for the listening server results 

	class ResultReceiver extends BroadcastReceiver {
		/**
		 * Handles a reply only when it carries a "resultMetaData" response and one of the two
		 * history actions; any other broadcast is logged and ignored.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG,"onReceive()  action: " +  intent.getAction());
			try {
				Bundle extras = intent.getExtras();
				if (extras != null) {
					VMSCParsedResponse vmscParsedResponse = (VMSCParsedResponse) extras.getParcelable("resultMetaData");
					if (vmscParsedResponse != null) {
						if(intent.getAction().equalsIgnoreCase("filter.teogethistory") || 
								intent.getAction().equalsIgnoreCase("filter.teogetmonthdetails")) {
							// Cancelled for every matching reply, whether it succeeded or failed.
							UIUtil.cancelProgressDialog(HistoryList.this.context);
							// SUCCESS_WITH_NO_RECORD is loaded like a success, so an empty result
							// shows the empty view instead of an error dialog.
							if (VMSCResponseStatus.SUCCESS == vmscParsedResponse.getResponseCode() ||
									VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == vmscParsedResponse.getResponseCode()) {
								if(NetworkStatus.NO_ERROR == vmscParsedResponse.getErrorCode()) {
									loadData(vmscParsedResponse);
								} else {
									onrefreshComplete(vmscParsedResponse);
									Util.handleErrorDialogs(HistoryList.this.context, vmscParsedResponse);
								}
							} else {
								onrefreshComplete(vmscParsedResponse);
								Util.handleErrorDialogs(HistoryList.this.context, vmscParsedResponse);
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception thrown while handling the reply is logged and not rethrown.
				LogUploader.addLog(TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 *  Set the listview empty view based on data by setting proper visibility 
	 * @param param
	 */
	void setListviewEmptyView(boolean param) {
		// Exactly one of the list and the empty view is visible: true shows the list, false shows
		// the empty view.
		listView.setVisibility((param) ? View.VISIBLE : View.GONE);
		emptyViewLayout.setVisibility((param) ? View.GONE : View.VISIBLE); 
	}




	/**
	 * the helper class listview adapter for displaying the history months 
	 */
	class ListAdapter extends BaseAdapter {
		/**
		 * totalDataList holds the unfiltered months, and listData is what the rows show; filter
		 * rebuilds listData's list in place from totalDataList.
		 */
		private HistoryListData totalDataList = new HistoryListData();
		private HistoryListData listData = null;

		public HistoryListData getTotalListData () {
			if(totalDataList == null) {
				totalDataList = new HistoryListData ();
			}
			return totalDataList;
		}

		public HistoryListData getListData () {
			if(listData == null) {
				listData = new HistoryListData ();
			}
			return listData;
		}
		/**
		 * Example: five months arrive while the search box holds "ma". totalDataList then holds
		 * all five, and listData keeps only the months whose name contains "ma". A null argument
		 * loads an empty list.
		 */
		public void setListData (HistoryListData param) {
			if(param == null) {
				param  = new HistoryListData ();
			}
			this.listData = param;
			totalDataList.getListData().clear();
			totalDataList.getListData().addAll(param.getListData());
			// With an empty search box, listData is shown exactly as given.
			if(searchEditBox.getText().toString().length() > 0) {
				filter(searchEditBox.getText().toString());
			}
		}

		@Override
		public int getCount() {
			// Returns 0 until setListData has been called.
			return ((listData != null) && (listData.getListData() != null)) ? listData.getListData().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return ((listData != null) && (listData.getListData() != null)) ? listData.getListData().get(position) : null ;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The first time, a row is inflated and its views cached in a Viewholder tag; reused
			// rows read that tag back instead of searching again.
			Viewholder viewholder = null; 
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.history_row_item, null);
				viewholder = new Viewholder();
				viewholder.monthInfo = (TextView) convertView.findViewById(R.id.monthInfo);
				viewholder.totalVisits = (TextView) convertView.findViewById(R.id.totalVisits);
				viewholder.monthLayout = (LinearLayout) convertView.findViewById(R.id.month_layout);
				viewholder.date_layout = (LinearLayout) convertView.findViewById(R.id.date_layout);
				
				//set common properties
				if(AppBasedFunctions.isToApplyCustomFont()) {
					TypeFaceSettings.INSTANCE.setTypefaceBold(viewholder.monthInfo,null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(viewholder.totalVisits,null);
				}
				
				viewholder.monthInfo.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
				viewholder.totalVisits.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
				// Set only when the row is inflated, which is enough because the mode never
				// changes while the fragment exists.
				if(isHistoryDetails) {
					viewholder.totalVisits.setVisibility(View.GONE);
					viewholder.totalVisits.setOnClickListener(null);
				} else {
					viewholder.totalVisits.setVisibility(View.VISIBLE);
				}
				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}

			if(viewholder != null ) {
				final MonthItem cItem = (MonthItem) this.listData.getListData().get(position);

				if(cItem != null) {
					viewholder.monthInfo.setText(CalendarUtil.returnMonth(context,cItem.getMonthId()) + " "+cItem.getYear());
					viewholder.totalVisits.setText(getString(R.string.visits)+"("+cItem.getTotalVisits()+")");
					// Reused rows still hold the previous month's date entries, so they are
					// cleared before the current ones are added.
					viewholder.date_layout.removeAllViews();
					for (HistoryItem historyItem : cItem.getListData()) {
						View date_view = LayoutInflater.from(context).inflate(R.layout.history_item, null);
						TextView dateTextView = (TextView) date_view.findViewById(R.id.dateInfo);
						TextView timeTextView = (TextView) date_view.findViewById(R.id.timeInfo);
						if(AppBasedFunctions.isToApplyCustomFont()) {
							TypeFaceSettings.INSTANCE.setTypefaceBold(dateTextView,null);
							TypeFaceSettings.INSTANCE.setTypefaceBold(timeTextView,null);
						}
						dateTextView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
						timeTextView.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
						// Split on spaces: the first token becomes the date and the second the
						// time, and any further tokens are dropped. For "a b c", the date is "a"
						// and the time "b"; a single token leaves both fields blank.
						String[] items = historyItem.getFullDate().split(" ");
						if(items != null && items.length >= 2 ) {
							dateTextView.setText(items[0]);
							timeTextView.setText(items[1]);
						}
						viewholder.date_layout.addView(date_view);
					}
					
					if(isHistoryDetails) {
						//do nothing

					} else {
						// Rebuilt on every bind so the click uses this row's month. It passes the
						// same MonthId and YearId keys that this fragment reads in details mode.
						viewholder.totalVisits.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(context,LaunchFromStoreDetailActivity.class);
								intent.putExtra("whichViewforstore", 19);
								intent.putExtra("MonthId",cItem.getMonthId());
								intent.putExtra("YearId",cItem.getYear());
								startActivity(intent);
							}
						});
					}
					
					
				}
			}
			return convertView;
		}

		class Viewholder {
			LinearLayout date_layout;
			TextView monthInfo;
			LinearLayout monthLayout;
			TextView totalVisits;

		}

		/**
		 *  filter from the given list data
		 * @param charText
		 */
		public void filter(String charText) {
			// Example: "JU" becomes "ju", which keeps every month whose lowercased name contains
			// "ju". Empty text copies all months back.
			charText = charText.toLowerCase(Locale.getDefault());
			try {
				// Cleared first, so each call rebuilds the shown list from totalDataList and never
				// narrows an earlier result.
				listData.getListData().clear();
				if (charText.length() == 0) {
					listData.getListData().addAll(totalDataList.getListData());
				} 
				else {
					for (MonthItem categoryItem : totalDataList.getListData()) {
						if (categoryItem.getMonthName().toLowerCase(Locale.getDefault()).contains(charText)) {
							listData.getListData().add(categoryItem);
						}
					}
				}
			} catch (Exception e) {
				// An exception is only logged; the adapter is still notified and the empty view
				// updated below.
				LogUploader.addLog(TAG, e.getMessage());
			}
			notifyDataSetChanged();
			// An empty match hides the list and shows the empty view.
			setListviewEmptyView((adapter.getCount() > 0));
		}
	}

	/**
	 * Returns a fixed broadcast action name.
	 */
	public String getThumbFilter() {
		return "filter.campaignthumdownload";
	}
	
	
	
	
}
