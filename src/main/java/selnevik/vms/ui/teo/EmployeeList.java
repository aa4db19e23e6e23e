/*
 * Shows the stored active employees in a pull-to-refresh list, with a search box that narrows the
 * rows by name, department and store. onCreateView registers the broadcast receiver, asks the
 * server for the list and draws the stored rows at once. When the provider's copy of the answer
 * arrives, loadData reads the stored employees again into the adapter. The adapter keeps a full
 * list and a filtered list; getView draws only the filtered one, and filter rebuilds it from the
 * full one. Update broadcasts replace single rows in place, and the receiver lives until
 * onDestroy.
 */
package selnevik.vms.ui.teo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ColumnNames;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.EmployeeItem;
import selnevik.vms.structs.EmployeeListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.text.Normalizer;
import java.util.Locale;

import targeteveryone.teo.R;

/**
 * Employee directory. whichEmployeeView 1 lists every employee, 2 is the employee search: the
 * search bar is always shown and rows appear only for the typed text. The list comes from the
 * server ("/GetEmployeeList"); the content provider stores it and broadcasts it again, and the
 * rows are read back from the stored employees. A row opens EmployeeDetailActivity.
 */
public class EmployeeList extends BaseFragment {

	View screenView = null;
	EditText searchEditBox = null;
	TextView emptyTextBox = null;
	PullToRefreshListView listView = null;
	PullToRefreshListView listViewVideos = null;
	RelativeLayout emptyViewLayout = null;
	View footerView = null;
	Context context = null;
	ListAdapter mAdapter = null;
	public ImageLoader imageLoader;
	/**
	 * Set from the arguments; every check compares with 2, so any other value behaves as the full
	 * list.
	 */
	int whichEmployeeView = 1;

	private String TAG = EmployeeList.class.getSimpleName();
	/**
	 * Null means no receiver is registered; registerDataReceiver registers only then, and
	 * onDestroy sets it back to null.
	 */
	private ResultReceiver mReceiver = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		imageLoader = new ImageLoader(context);

		Bundle bundle = getArguments();
		if (bundle != null) {
			// Without the key the full list is shown.
			whichEmployeeView = bundle.getInt("whichEmployeeView", 1);
		}

		screenView = inflater.inflate(R.layout.campaigns_list, null);
		// Registered before the first fetch, so its result has a receiver.
		registerDataReceiver();

		if (whichEmployeeView == 2) {
			GAAnalytics.addPageViewToGA(context, "Employee Search");
		} else {
			GAAnalytics.addPageViewToGA(context, "Employee List");
		}

		initializeView();

		// Shows the progress dialog and carries no pull-to-refresh marker, so its answer does not
		// end a pull animation.
		fetchDatafromServer(true, false);

		// The stored employees are shown at once while the server fetch runs.
		loadData(null);

		return screenView;
	}

	void initializeView() {
		searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
		emptyTextBox = (TextView) screenView.findViewById(R.id.empty_textbox);
		listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
		listViewVideos = (PullToRefreshListView) screenView.findViewById(R.id.list_video_trak);
		// The second list is never used here, so it stays hidden.
		listViewVideos.setVisibility(View.GONE);

		// With a custom divider the added footer stays invisible until rows are shown;
		// setListviewEmptyView switches it.
		if (AppBasedFunctions.isCustomDividerInListing()) {
			footerView = Util.addFooterView(context, listView.getRefreshableView());
			footerView.setVisibility(View.INVISIBLE);
		} else if (!AppBasedFunctions.isDividerAvailableInListing()) {
			listView.getRefreshableView().setDivider(null);
		}

		emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			listView.getLoadingLayoutProxy().setTextTypeface(TypeFaceSettings.INSTANCE.getTypeFace());
			TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
		}

		// The search screen always has its bar; the list has it where lists are searchable.
		if (whichEmployeeView == 2) {
			screenView.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
			searchEditBox.setHint(R.string.search_employee);
			searchEditBox.requestFocus();
		} else {
			screenView.findViewById(R.id.search_layout).setVisibility(
					AppBasedFunctions.isSearchOnListAllowed() ? View.VISIBLE : View.GONE);
		}

		listView.setScrollingWhileRefreshingEnabled(true);

		mAdapter = new ListAdapter();
		listView.setAdapter(mAdapter);

		searchEditBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// filter lowercases and trims the text again, so this lowercase only matters for
				// callers that pass it on unchanged.
				String text = s.toString().toLowerCase(Locale.getDefault());
				mAdapter.filter(text);
			}
		});

		setEmptyText();

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// No progress dialog here; the marker in the request id lets onrefreshComplete
				// stop the pull animation once the answer arrives.
				fetchDatafromServer(false, true);
			}
		});

		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				LogUploader.addLog(TAG, "Reached Last item in listview");
			}
		});

		emptyViewLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the empty view retries the fetch with the progress dialog.
				fetchDatafromServer(true, false);
			}
		});
	}

	/**
	 * The search screen asks for a search text until one is typed.
	 */
	void setEmptyText() {
		// The text is trimmed, so a box holding only spaces still shows the search hint.
		if (whichEmployeeView == 2 && searchEditBox.getText().toString().trim().length() <= 0) {
			emptyTextBox.setText(R.string.search_employee_hint);
		} else {
			emptyTextBox.setText(R.string.employees_not_available);
		}
	}

	/**
	 * The chain is laid out as the typed fetches of Util lay theirs out: the contact id under
	 * "uniqueRegisteredId", and the pull-to-refresh marker as the last node.
	 */
	void fetchDatafromServer(boolean isShowProgress, boolean isRefreshTrigger) {
		// The empty view is hidden while the request runs; setListviewEmptyView shows it again if
		// the answer brings no rows.
		emptyViewLayout.setVisibility(View.GONE);

		if (isShowProgress) {
			UIUtil.showProgressDialog(context, "", "", true, null);
		}

		String uniqueTeoId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");

		ReferenceId refIdRoot = new ReferenceId("uniqueRegisteredId",
				isRefreshTrigger ? new ReferenceId("calledfrompulltorefresh", null) : null);
		// For a pull refresh with contact id "abc" the chain is "id.getemployeelist", then "abc",
		// then "uniqueRegisteredId", then "calledfrompulltorefresh"; without a refresh it ends at
		// "uniqueRegisteredId".
		ReferenceId refId = new ReferenceId("id.getemployeelist", new ReferenceId(uniqueTeoId, refIdRoot));

		Util.commonFunctionToCreateTEORequest(context, refId, "/GetEmployeeList",
				"filter.getemployeelist", null, null);
	}

	/**
	 * Only active employees are listed.
	 */
	EmployeeListData readStoredEmployees() {
		EmployeeListData listData = new EmployeeListData();
		Cursor cursor = null;
		try {
			// Only the id column is read; each employee is then loaded in full by getEmployeeData,
			// one lookup per row.
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_EMPLOYEES_URI,
					new String[]{ColumnNames.TO_EMP_ID}, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					EmployeeItem item = ContentProviderManager.getEmployeeData(context, cursor.getInt(0));
					if (item != null && item.getIsActive() == 1) {
						listData.addItem(item);
					}
				}
			}
		} catch (Exception e) {
			// On an error the employees collected so far are still returned.
			LogUploader.addLog(TAG, e.getMessage());
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return listData;
	}

	void loadData(VMSCParsedResponse resultData) {
		EmployeeListData listData = readStoredEmployees();

		// The pull animation is ended before the rows are replaced.
		onrefreshComplete(resultData);

		mAdapter.setListData(listData);
		mAdapter.notifyDataSetChanged();

		// The local load keeps the list in place; only a server answer with no rows shows the
		// empty view. The search screen shows it until a text is typed.
		if (resultData != null || whichEmployeeView == 2) {
			setListviewEmptyView(mAdapter.getCount() > 0);
		} else {
			setListviewEmptyView(true);
		}
	}

	void onrefreshComplete(VMSCParsedResponse resultData) {
		if (resultData != null
				&& ReferenceIdUtil.isIdPresentInRefrenceId(resultData.getReqId(), "calledfrompulltorefresh")) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * ids is the comma-terminated list of "filter.updateonactionlist", e.g. "42,". The rows are
	 * read again from the stored employees, in the full list and in the shown one.
	 */
	void updateEmployeesInList(String ids) {
		// "42,17," splits into "42" and "17", because split drops trailing empty strings; blank
		// entries such as those from ",," are skipped below.
		String itemArray[] = ids.split(",");
		for (String id : itemArray) {
			try {
				if (id.trim().length() <= 0) {
					continue;
				}
				int empId = Integer.parseInt(id.trim());
				EmployeeItem item = ContentProviderManager.getEmployeeData(context, empId);
				if (item == null) {
					continue;
				}
				// Only rows already held are replaced; an id not present in either list adds
				// nothing.
				int index = mAdapter.getTotalListData().indexOf(item);
				if (index != -1) {
					mAdapter.getTotalListData().getListData().set(index, item);
				}
				index = mAdapter.getListData().indexOf(item);
				if (index != -1) {
					mAdapter.getListData().getListData().set(index, item);
					// The list is redrawn only when a shown row changed.
					mAdapter.notifyDataSetChanged();
				}
			} catch (Exception e) {
				// A failure on one id, such as text that is not a number, is logged and the
				// remaining ids are still handled.
				LogUploader.addLog(TAG, e.getMessage());
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null) {
			// Only redraws the rows already held; nothing is read again from the provider.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver stays registered until onDestroy, so broadcasts that arrive while the view
		// is gone still reach the fields of the old view.
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver = null;
	}

	/**
	 * True shows the list and its footer; false shows the empty view, and the footer becomes
	 * INVISIBLE, so it keeps its layout space.
	 */
	void setListviewEmptyView(boolean isDataLoaded) {
		setEmptyText();
		listView.setVisibility(isDataLoaded ? View.VISIBLE : View.GONE);
		emptyViewLayout.setVisibility(isDataLoaded ? View.GONE : View.VISIBLE);
		if (footerView != null) {
			footerView.setVisibility(isDataLoaded ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * totalDataList holds every loaded employee, listData the rows shown after the search.
	 */
	class ListAdapter extends BaseAdapter {

		private EmployeeListData totalDataList = new EmployeeListData();
		/**
		 * Null until setListData; getCount and getItem then report no rows.
		 */
		private EmployeeListData listData = null;

		public EmployeeListData getTotalListData() {
			if (totalDataList == null) {
				totalDataList = new EmployeeListData();
			}
			return totalDataList;
		}

		public EmployeeListData getListData() {
			if (listData == null) {
				listData = new EmployeeListData();
			}
			return listData;
		}

		/**
		 * The given object becomes listData and its items are copied into totalDataList, so later
		 * clears by filter never lose the full set.
		 */
		public void setListData(EmployeeListData data) {
			if (data == null) {
				data = new EmployeeListData();
			}
			this.listData = data;
			totalDataList.getListData().clear();
			totalDataList.getListData().addAll(data.getListData());
			// The search screen shows nothing before a text is typed.
			if (searchEditBox.getText().toString().length() > 0 || whichEmployeeView == 2) {
				filter(searchEditBox.getText().toString());
			}
		}

		public int getCount() {
			if (listData != null && listData.getListData() != null) {
				return listData.getListData().size();
			}
			return 0;
		}

		public Object getItem(int position) {
			if (listData != null && listData.getListData() != null) {
				return listData.getListData().get(position);
			}
			return null;
		}

		public long getItemId(int position) {
			// The row position doubles as its id, so ids are not stable across reloads.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder = null;
			if (convertView == null) {
				// A new row is inflated only when there is no view to reuse; the holder keeps its
				// child views so later binds skip the lookups.
				convertView = LayoutInflater.from(context).inflate(R.layout.employee_list_row_item, null);
				holder = new Viewholder();
				holder.mainLayout = convertView.findViewById(R.id.main_layout);
				holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				holder.storeName = (TextView) convertView.findViewById(R.id.store_name);

				if (AppBasedFunctions.isToApplyCustomFont()) {
					TypeFaceSettings.INSTANCE.setTypefaceBold(holder.title, null);
					TypeFaceSettings.INSTANCE.setTypeface(holder.desc, null);
					TypeFaceSettings.INSTANCE.setTypeface(holder.storeName, null);
				}
				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}

			final EmployeeItem item = listData.getListData().get(position);
			if (holder != null && item != null) {
				holder.title.setText(getEmployeeName(item));

				holder.desc.setText(item.getDepartmentName());
				// An empty department or store hides its line, so the row closes up.
				holder.desc.setVisibility(item.getDepartmentName().length() > 0 ? View.VISIBLE : View.GONE);
				holder.storeName.setText(item.getStoreName());
				holder.storeName.setVisibility(item.getStoreName().length() > 0 ? View.VISIBLE : View.GONE);

				String images = item.getImage();
				if (images != null && images.trim().length() > 0) {
					try {
						// Only the first of the comma-separated images is the row's thumbnail.
						String imageUrl = images.split(",")[0].trim();
						// The cached thumbnail file is named after the URL's hashCode plus the
						// suffix; a URL whose hash is 987 looks for "987$#$id.img.thumb" in the
						// thumbnail dir.
						Bitmap bitmap = BMPUtil.getBitmapFromPath(context, String.valueOf(imageUrl.hashCode())
								+ "$#$id.img.thumb", 2, FileDirHandlingUtil.getThumbDir(context));
						if (bitmap != null) {
							holder.thumbnail.setImageBitmap(bitmap);
						} else {
							// The placeholder is set first, so a reused row never shows another
							// employee's picture while ImageLoader fetches this one.
							holder.thumbnail.setImageResource(R.drawable.to_profile_icon);
							imageLoader.DisplayImage(imageUrl, holder.thumbnail);
						}
					} catch (Exception e) {
						// Any failure while reading the cached file leaves the placeholder.
						holder.thumbnail.setImageResource(R.drawable.to_profile_icon);
					}
				} else {
					holder.thumbnail.setImageResource(R.drawable.to_profile_icon);
				}

				// The listener is set again on every bind, so a reused row opens the employee it
				// shows now.
				holder.mainLayout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, EmployeeDetailActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						// The employee travels to the detail screen as a Parcelable extra.
						intent.putExtra("employeelistItem", (Parcelable) item);
						startActivity(intent);
					}
				});
			}
			return convertView;
		}

		/**
		 * Matches name, department and store, accents left out ("jose" finds "José"). An empty
		 * text shows every employee on the list screen and none on the search screen.
		 */
		public void filter(String text) {
			text = text.toLowerCase(Locale.getDefault()).trim();
			try {
				// listData is cleared in place; setListData copied its items into totalDataList
				// first, so the full set is kept.
				listData.getListData().clear();
				if (text.length() == 0) {
					if (whichEmployeeView != 2) {
						listData.getListData().addAll(totalDataList.getListData());
					}
				} else {
					String textNormalized = normalize(text);
					for (EmployeeItem item : totalDataList.getListData()) {
						try {
							// Fields are joined with spaces, so a text can span them: "smith
							// sales" matches "Ann Smith" in department "Sales", because the joined
							// text reads "ann smith sales ...".
							String itemText = normalize(getEmployeeName(item) + " "
									+ item.getDepartmentName() + " " + item.getStoreName());
							if (itemText.contains(textNormalized)) {
								listData.getListData().add(item);
							}
						} catch (Exception e) {
							LogUploader.addLog(TAG, e.getMessage());
						}
					}
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, e.getMessage());
			}

			notifyDataSetChanged();
			// The empty view follows the filtered count, so a search with no matches shows the
			// not-available text.
			setListviewEmptyView(getCount() > 0);
		}

		class Viewholder {
			View mainLayout;
			ImageView thumbnail;
			TextView title, desc, storeName;
		}
	}

	/**
	 * NFD splits an accented letter into its base letter and a combining mark, and the regex then
	 * drops the marks, so "Ñandú" becomes "nandu".
	 */
	String normalize(String text) {
		return Normalizer.normalize(text, Normalizer.Form.NFD)
				.replaceAll("\\p{InCombiningDiacriticalMarks}+", "")
				.toLowerCase(Locale.getDefault());
	}

	/**
	 * The stored employee has no full name, so it is made from the first and last name.
	 */
	String getEmployeeName(EmployeeItem item) {
		// The outer trim drops the joining space when one part is blank: "Ann " and "" give "Ann".
		return (item.getFirstname().trim() + " " + item.getLastname().trim()).trim();
	}

	public void registerDataReceiver() {
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter intentFilter = new IntentFilter();
			// The answer to this screen's own fetch.
			intentFilter.addAction("filter.getemployeelist");
			// Broadcast with a list of changed employee ids; it carries no server response.
			intentFilter.addAction("filter.updateonactionlist");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, intentFilter);
		}
	}

	class ResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
			try {
				if (intent.getAction().equalsIgnoreCase("filter.updateonactionlist")) {
					String ids = intent.getStringExtra("empidlistupdate");
					if (ids != null && ids.length() > 0) {
						updateEmployeesInList(ids);
					}
				} else {
					Bundle bundle = intent.getExtras();
					if (bundle == null) {
						return;
					}
					VMSCParsedResponse resultData = (VMSCParsedResponse) bundle.getParcelable("resultMetaData");
					if (resultData == null) {
						return;
					}
					if (intent.getAction().equalsIgnoreCase("filter.getemployeelist")) {
						// The provider's copy comes after the employees are stored.
						if (!Util.isVPRFromProvider(resultData)) {
							return;
						}
						// The dialog is closed only for the provider's copy, so it stays up until
						// the employees are stored.
						UIUtil.cancelProgressDialog(EmployeeList.this.context);

						// SUCCESS_WITH_NO_RECORD also reloads, so an empty answer clears the rows
						// and shows the empty view.
						if ((VMSCResponseStatus.SUCCESS == resultData.getResponseCode()
								|| VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == resultData.getResponseCode())
								&& NetworkStatus.NO_ERROR == resultData.getErrorCode()) {
							loadData(resultData);
						} else {
							// On failure the shown rows are kept, and the empty view appears only
							// when none are shown.
							onrefreshComplete(resultData);
							setListviewEmptyView(mAdapter.getCount() > 0);
							Util.handleErrorDialogs(EmployeeList.this.context, resultData);
						}
					}
				}
			} catch (Exception e) {
				// The whole stack trace is logged, so a failure in any branch can still be traced.
				LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
			}
		}
	}
}
