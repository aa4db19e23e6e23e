/*
 * A fragment that lists the user's membership cards, with pull-to-refresh, an optional search box
 * that filters by first name, and a tap on a row to open that card in
 * MembershipCardDetailActivity. onCreateView reads the fragment arguments, registers a local
 * broadcast receiver, builds the views and starts a fetch. The ResultReceiver takes the parsed
 * response for the "filter.getmembershipcard" action and passes successful results to loadData,
 * which hands the list to the adapter. The adapter keeps a full copy and a filtered list, and
 * setListviewEmptyView switches between the list and a tappable empty view that retries the fetch.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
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
import selnevik.vms.customviews.RoundedImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.MembershipCardDataModel;
import selnevik.vms.structs.MembershipCardsListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.Locale;

import targeteveryone.teo.R;

public class MembershipCardsList extends BaseFragment {

	View screenView = null;

	Dialog dialog = null;

	/**
	 * Read from the "fromstoredetails" argument and forwarded, with storeId, as extras to every
	 * detail screen this fragment opens.
	 */
	boolean fromStoreDetail = false;
	int storeId = -1;
	int isStoreFollowing = 0;

	EditText searchEditBox = null;
	TextView emptyTextBox = null;
	PullToRefreshListView listView = null;
	RelativeLayout emptyViewLayout = null;
	View footerView = null;
	Context context = null;

	ListAdapter mAdapter = null;
	public ImageLoader imageLoader;

	private String TAG = MembershipCardsList.class.getSimpleName();

	/**
	 * Null means no receiver is registered: registerDataReceiver only creates one when this is
	 * null, and onDestroy sets it back to null after unregistering.
	 */
	private ResultReceiver mReceiver = null;

	private int ADD_CUSTOM_CARD_MENU_OPTION = 0;
	/**
	 * Built from the previous index, so the two menu option values are 0 and 1.
	 */
	private int ADD_MORE_CARDS_MENU_OPTION = ADD_CUSTOM_CARD_MENU_OPTION + 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Assigned first because the image loader, initializeView, the adapter rows and receiver
		// registration all use this context.
		context = getActivity();
		imageLoader = new ImageLoader(context);

		// The fragment must be created with an arguments bundle; the defaults below only cover
		// keys missing from that bundle.
		Bundle isoptiondetail = getArguments();
		fromStoreDetail = isoptiondetail.getBoolean(
				"fromstoredetails", false);
		isStoreFollowing = isoptiondetail.getInt(
				"isStoreFollowing",
				0);
		storeId = isoptiondetail.getInt("storeid", -1);

		setHasOptionsMenu(false);

		screenView = inflater.inflate(R.layout.campaigns_list, null);

		// Registered before the first fetch is started, so a response broadcast for that fetch has
		// a receiver.
		registerDataReceiver();

		GAAnalytics.addPageViewToGA(context, "Memebership Cards List");

		initializeView();
		// The first load passes true for the window flag and false for pull-to-refresh; the empty
		// view's click handler repeats this call.
		fetchDatafromServer(true, false);

		return screenView;
	}

	void initializeView() {
		searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
		emptyTextBox = (TextView) screenView.findViewById(loyaltycommunication.rwracing.R.id.empty_textbox);

		listView = (PullToRefreshListView) screenView
				.findViewById(R.id.list);

		// A custom divider setup adds a footer view that stays invisible until
		// setListviewEmptyView shows the list; otherwise the list's own divider is removed when
		// the app config disallows dividers.
		if (AppBasedFunctions.isCustomDividerInListing()) {
			footerView = Util.addFooterView(context, listView
					.getRefreshableView());
			footerView.setVisibility(View.INVISIBLE);
		} else {
			if (!AppBasedFunctions.isDividerAvailableInListing()) {
				listView.getRefreshableView().setDivider(null);
			}

		}

		emptyViewLayout = (RelativeLayout) screenView
				.findViewById(R.id.empty_view);

		// To apply custom fonts as per app if required
		if (AppBasedFunctions.isToApplyCustomFont()) {
			listView.getLoadingLayoutProxy().setTextTypeface(
					TypeFaceSettings.INSTANCE.getTypeFace());
			TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
		}
		
		// Hiding the search bar does not switch filtering off; setListData still reapplies any
		// text already in the box.
		boolean isSearchVisible = AppBasedFunctions.isSearchOnListAllowed();
		
		
		screenView.findViewById(R.id.search_layout).setVisibility(
				isSearchVisible ? View.VISIBLE : View.GONE);

		listView.setScrollingWhileRefreshingEnabled(true);

		mAdapter = new ListAdapter();
		listView.setAdapter(mAdapter);

		// Each edit filters the list at once; filter lowercases the text again, so callers need
		// not lowercase it first.
		searchEditBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable editable) {
				String text = editable.toString().toLowerCase(Locale.getDefault());
				mAdapter.filter(text);
			}

			@Override
			public void beforeTextChanged(CharSequence sequence, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence sequence, int start, int before,
					int count) {

			}
		});

		emptyTextBox.setText(R.string.membershipcards_not_available1);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The refresh header's "last updated" label is set to the current date and time
				// before the refresh fetch starts.
				String label = DateUtils.formatDateTime(context,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// A pull-to-refresh fetch passes false for the window flag; onrefreshComplete
				// later stops the spinner.
				fetchDatafromServer(false, true);
			}
		});

		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

			@Override
			public void onLastItemVisible() {
				// Reaching the end of the list is only logged; no further page is requested.
				LogUploader.addLog(TAG, "Reached Last item in listview");

			}
		});

		emptyViewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fetchDatafromServer(true, false);
			}
		});
	}

	void fetchDatafromServer(boolean enableCallerseatWindow,
			boolean isFromPullToRefresh) {
		// The empty view is hidden while a fetch runs; setListviewEmptyView shows it again once a
		// result arrives and the adapter is empty.
		emptyViewLayout.setVisibility(View.GONE);
		Util.fetchTODataFromServer1(context, enableCallerseatWindow, isFromPullToRefresh, 8);
	}

	/**
	 * 
	 * @param bmsResponse
	 *            it contains the response data from server. This function gets the
	 *            parsed data from response object and sets it to listadapter.
	 */
	void loadData(VMSCParsedResponse bmsResponse) {
		// The response data is cast to MembershipCardsListData. The refresh indicator is stopped
		// before the adapter gets the new list, and setListData turns a null list into an empty
		// one.
		MembershipCardsListData sRefData = (MembershipCardsListData) bmsResponse.getData();
		onrefreshComplete(bmsResponse);
		mAdapter.setListData(sRefData);

		// getCount is read after setListData has reapplied the search text. For example, with two
		// cards and the text "an" matching one first name, the count is 1 and that card's detail
		// screen opens at once. A failure here is logged and the list below still updates.
		try {
			// A single card is opened directly in the detail screen
			if(mAdapter != null && mAdapter.getCount()==1){

				Intent i = new Intent(context,
						MembershipCardDetailActivity.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				i.putExtra("fromstoredetails", fromStoreDetail);
				i.putExtra("storeid", storeId);
				i.putExtra("membershipcardlistItem", (Parcelable) mAdapter
						.getListData().getListData().get(0));
				startActivity(i);

			}
		}catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
		mAdapter.notifyDataSetChanged();

		if (bmsResponse != null) {
			// A non-empty adapter shows the list; an empty one shows the tappable empty view.
			setListviewEmptyView((mAdapter.getCount() > 0) ? true : false);
		} else {
			setListviewEmptyView(true);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null) {
			// Rows are rebound each time the fragment resumes.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The receiver registered in registerDataReceiver is removed here, and clearing the field
		// lets a later registerDataReceiver call create a new one.
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);

		mReceiver = null;

	}

	/**
	 * The spinner is stopped only when the response's request id contains
	 * "calledfrompulltorefresh", so ordinary fetches leave the pull-to-refresh state as it is.
	 */
	void onrefreshComplete(VMSCParsedResponse bmsResponseData) {
		if (bmsResponseData != null
				&& ReferenceIdUtil.isIdPresentInRefrenceId(
						bmsResponseData.getReqId(),
						"calledfrompulltorefresh"))
			listView.onRefreshComplete();
	}

	/**
	 * Each count adds a line: the singular string when it is 1, the plural when it is above 1, and
	 * nothing when it is 0 or negative. For (2, 1, 0) the text is "2 <new plural>\n1 <updated
	 * singular>\n". No dialog is shown when all three counts add nothing.
	 */
	void notifyUser(int newCount, int updateCount, int deleteCount) {
		String counttext = "";

		if (newCount == 1) {
			counttext = newCount + " " + getString(R.string.new_campaign_inserted)
					+ "\n";
		} else if (newCount > 1) {
			counttext = newCount + " " + getString(R.string.new_campaigns_inserted)
					+ "\n";
		}

		if (updateCount == 1) {
			counttext = counttext + updateCount + " " + getString(R.string.campaign_updated)
					+ "\n";
		} else if (updateCount > 1) {
			counttext = counttext + updateCount + " " + getString(R.string.campaigns_updated)
					+ "\n";
		}

		if (deleteCount == 1) {
			counttext = counttext + deleteCount + " " + getString(R.string.campaign_deleted)
					+ "\n";
		} else if (deleteCount > 1) {
			counttext = counttext + deleteCount + " " + getString(R.string.campaigns_deleted)
					+ "\n";
		}

		if (counttext.length() > 0) {
			showInformation(counttext);
		}
	}

	void showInformation(String message) {
		LogUploader.addLog(TAG, "Campaigns Updated : " + message);

		// Any earlier dialog is passed to UIUtil.dismissDialog before a new alert replaces the
		// field.
		dialog = UIUtil.dismissDialog(dialog);
		dialog = UIUtil.showTeoAlertWindow(context);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		((TextView) dialog.findViewById(R.id.alert_title)).setText(message);

		((Button) dialog.findViewById(R.id.btn_yes)).setVisibility(View.GONE);
		((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.buttonOK);
		((Button) dialog.findViewById(R.id.btn_no))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	public void registerDataReceiver() {
		// The null check stops a second registration if this is called again while a receiver is
		// active.
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("filter.getmembershipcard");

			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
		}
	}

	/**
	 * true shows the list and footer and hides the empty view. false does the reverse, but the
	 * footer becomes INVISIBLE rather than GONE, so it keeps its space.
	 */
	void setListviewEmptyView(boolean show) {
		listView.setVisibility(show ? View.VISIBLE : View.GONE);
		emptyViewLayout.setVisibility(show ? View.GONE : View.VISIBLE);
		if (footerView != null)
			footerView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);

	}

	/**
	 * Holds two lists: totalDataList, a full copy of the last list received, and listData, the
	 * list the rows are drawn from, which filter rebuilds from that copy.
	 */
	class ListAdapter extends BaseAdapter {

		private MembershipCardsListData totalDataList = new MembershipCardsListData();

		public MembershipCardsListData getTotalListData() {
			if (totalDataList == null) {
				totalDataList = new MembershipCardsListData();
			}
			return totalDataList;
		}

		private MembershipCardsListData listData = null;

		public MembershipCardsListData getListData() {
			if (listData == null) {
				listData = new MembershipCardsListData();
			}
			return listData;
		}

		/**
		 * listData takes the caller's object itself, so a later filter clears and refills the list
		 * inside that same object. totalDataList is refilled with its items first so that clearing
		 * the search can bring them all back.
		 */
		public void setListData(MembershipCardsListData sRefData) {
			if (sRefData == null) {
				sRefData = new MembershipCardsListData();
			}

			this.listData = sRefData;

			totalDataList.getListData().clear();
			totalDataList.getListData().addAll(listData.getListData());

			if (searchEditBox.getText().toString().length() > 0) {
				filter(searchEditBox.getText().toString());
			}
		}

		@Override
		public int getCount() {
			// Returns 0 when no list has been set or its inner list is null.
			return (listData != null && listData.getListData() != null) ? listData
					.getListData().size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return (listData != null && listData.getListData() != null) ? listData
					.getListData().get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Viewholder viewholder = null;
			// A new row view is inflated only when no recycled view is given; its subviews are
			// looked up once and kept in a Viewholder stored as the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.membership_cards_list_row_item, null);
				viewholder = new Viewholder();
				viewholder.title = (TextView) convertView
						.findViewById(com.facebook.R.id.title);
				viewholder.memberid = (TextView) convertView.findViewById(R.id.memberid);

				viewholder.datetext = (TextView) convertView
						.findViewById(R.id.datetext);
				viewholder.status = (TextView) convertView.findViewById(R.id.status);

				viewholder.thumbnail = (RoundedImageView) convertView
						.findViewById(R.id.thumbnail);

				viewholder.mainLayout = (LinearLayout) convertView
						.findViewById(R.id.loyalty_card_layout);

				// To apply custom fonts as per app if required
				if (AppBasedFunctions.isToApplyCustomFont()) {
					TypeFaceSettings.INSTANCE.setTypefaceBold(viewholder.title, null);
					TypeFaceSettings.INSTANCE.setTypeface(viewholder.memberid, null);

					TypeFaceSettings.INSTANCE.setTypeface(viewholder.datetext, null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(viewholder.status, null);
				}
				
				// The member id view is always hidden, although its text is still set on every
				// bind.
				viewholder.memberid.setVisibility(View.GONE);

				convertView.setTag(viewholder);
			} else {
				viewholder = (Viewholder) convertView.getTag();
			}

			if (viewholder != null) {
				final MembershipCardDataModel cItem = (MembershipCardDataModel) listData
						.getListData().get(position);

				if (cItem != null) {
					viewholder.title.setText(cItem.getFirstName() + " "
							+ cItem.getLastName());

					viewholder.memberid.setText(getString(R.string.cardnumber) + " - "
							+ cItem.getMemberId());

					// The range is shown when either date is non-blank. For example, a blank start
					// and an expiry of "E" give " - E"; it is left empty only when both dates are
					// blank.
					if (cItem.getStartDate().trim().length() > 0
							|| cItem.getExpiryDate().trim().length() > 0) {
						viewholder.datetext.setText(cItem.getStartDate()
								+ " - " + cItem.getExpiryDate());
					} else {
						viewholder.datetext.setText("");
					}

					// Blank first and last names produce " ", which trims to empty, so the
					// "unnamed" string is shown instead.
					if (viewholder.title.getText().toString().trim().length() <= 0) {

						viewholder.title.setText(R.string.unnamed);

					}
					
					// Billing status 1 shows the active text, 2 and 3 both show the inactive text,
					// and any other value clears the status.
					switch (cItem.getBillingStatus()) {
					case 1:
						viewholder.status.setText(R.string.membership_card_status_active);
						break;

					case 2:
						viewholder.status.setText(R.string.membership_card_status_inactive);
						break;

					case 3:
						viewholder.status.setText(R.string.membership_card_status_inactive);
						break;

					default:
						viewholder.status.setText("");
						break;
					}

					String storeImageUrl = cItem.getImageUrlList();

					if (storeImageUrl != null
							&& storeImageUrl.trim().length() > 0) {
						try {
							// Use the cached thumbnail if present, otherwise load it from the url
							Bitmap bmp = BMPUtil
									.getBitmapFromPath(
											context,
											String.valueOf(
													storeImageUrl.hashCode())
													+ "$#$id.img.thumb",
											2,
											FileDirHandlingUtil.getThumbDir(context));

							if (bmp != null) {
								viewholder.thumbnail.setImageBitmap(bmp);
							} else {
								RoundedImageView image = viewholder.thumbnail;
								imageLoader.DisplayImage(storeImageUrl, image);

							}
						} catch (Exception e) {
							viewholder.thumbnail
									.setImageResource(R.drawable.default_icon);
						}
					} else {
						viewholder.thumbnail
								.setImageResource(R.drawable.default_icon);
					}

					// The click listener is set on every bind, so a recycled row opens the card
					// now at this position, captured in cItem.
					viewholder.mainLayout
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {

									Intent i = new Intent(context,
											MembershipCardDetailActivity.class);
									i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									i.putExtra(
											"fromstoredetails",
											fromStoreDetail);
									i.putExtra("storeid",
											storeId);
									i.putExtra(
											"membershipcardlistItem",
											cItem);
									startActivity(i);
								}
							});

				}
			}
			return convertView;

		}

		class Viewholder {
			TextView title;
			TextView datetext;
			TextView memberid;
			TextView status;
			RoundedImageView thumbnail;
			LinearLayout mainLayout;
		}

		public void filter(String charText) {
			// Empty text restores every card from totalDataList. Otherwise only cards whose first
			// name contains the text, ignoring case in the default locale, are kept: "ann" matches
			// "Joanna", while last names and member ids are not searched.
			charText = charText.toLowerCase(Locale.getDefault());

			try {
				listData.getListData().clear();
				if (charText.length() == 0) {
					listData.getListData().addAll(totalDataList.getListData());
				} else {
					for (MembershipCardDataModel wp : totalDataList
							.getListData()) {
						if (wp.getFirstName().toLowerCase(Locale.getDefault())
								.contains(charText)) {
							listData.getListData().add(wp);
						}
					}
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, e.getMessage());
			}

			notifyDataSetChanged();

			// The empty view is toggled after each filter, so a search with no match shows it even
			// though cards are loaded.
			setListviewEmptyView(mAdapter.getCount() > 0);
		}
	}

	/**
	 * Handles only the "filter.getmembershipcard" action, and only when the intent carries a
	 * "resultMetaData" parcelable. The progress dialog is cancelled first; any exception while
	 * handling is logged with its stack trace.
	 */
	class ResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
			try {
				Bundle bundledata = intent.getExtras();
				if (bundledata != null) {

					VMSCParsedResponse bmsResponseData= (VMSCParsedResponse) bundledata
							.getParcelable("resultMetaData");
					if (bmsResponseData != null) {

						if (intent
								.getAction()
								.equalsIgnoreCase(
										"filter.getmembershipcard")) {

							// cancel the progress dialog.
							UIUtil.cancelProgressDialog(MembershipCardsList.this.context);

							// Both SUCCESS and SUCCESS_WITH_NO_RECORD load data, but only when the
							// error code is also NO_ERROR. Every other case stops the refresh
							// indicator, keeps whatever rows are already loaded, and shows the
							// error dialog.
							if (VMSCResponseStatus.SUCCESS==bmsResponseData
									.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD==bmsResponseData
									.getResponseCode()) {

								if (NetworkStatus.NO_ERROR == bmsResponseData
										.getErrorCode()) {

									loadData(bmsResponseData);
								} else {
									onrefreshComplete(bmsResponseData);
									setListviewEmptyView(mAdapter.getCount() > 0);

									Util.handleErrorDialogs(MembershipCardsList.this.context, bmsResponseData);

								}
							} else {
								onrefreshComplete(bmsResponseData);
								setListviewEmptyView(mAdapter.getCount() > 0);

								Util.handleErrorDialogs(MembershipCardsList.this.context, bmsResponseData);

							}
						}

					}
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, Log.getStackTraceString(e));

			}
		}
	}

	public String getThumbFilter() {
		// Returns the same fixed action string on every call.
		return "filter.campaignthumdownload";
	}
}
