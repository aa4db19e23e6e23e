package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.CampaignItem;
import selnevik.vms.structs.CampaignListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.CalendarUtil;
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
 * Campaign list. whichCampaignView picks the list: 1 the campaigns of one store (store details,
 * which pass no view number), 2 saved campaigns, 3 inbox, 5 coupons (the campaigns saved on the
 * server), 6 surveys, 7 completed surveys. Saved campaigns are read from the device only; every
 * other list is fetched from the server and shown from the content provider's copy of the reply.
 */
public class CampaignsList extends BaseFragment {

	View screenView = null;
	Dialog dialog = null;
	boolean fromStoreDetail = false;
	int storeId = -1;
	int isStoreFollowing = 0;
	// 1: store campaigns, 2: saved, 3: inbox, 5: coupons, 6: surveys, 7: completed surveys
	int whichCampaignView = 1;

	EditText searchEditBox = null;
	TextView emptyTextBox = null;
	PullToRefreshListView listView, listViewVideos;
	RelativeLayout emptyViewLayout = null;
	View searchLayout = null;
	View footerView = null;
	Context context = null;
	ListAdapter mAdapter = null;
	public ImageLoader imageLoader;

	private String TAG = CampaignsList.class.getSimpleName();
	private ResultReceiver mReceiver = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		imageLoader = new ImageLoader(context);

		Bundle bundle = getArguments();

		fromStoreDetail = bundle.getBoolean("fromstoredetails", false);
		storeId = bundle.getInt("storeid", -1);
		isStoreFollowing = bundle.getInt("isStoreFollowing", 0);
		// Store details pass no view number, and their list is view 1.
		whichCampaignView = bundle.getInt("whichCampaignView", 1);

		screenView = inflater.inflate(R.layout.campaigns_list, null);
		// Registered before the first fetch, so the result broadcast has a receiver. The actions
		// depend on whichCampaignView, which is read above.
		registerDataReceiver();

		if (whichCampaignView == 2) {
			GAAnalytics.addPageViewToGA(context, "Saved Campaigns");
		} else if (whichCampaignView == 5) {
			GAAnalytics.addPageViewToGA(context, "Coupons");
		} else if (whichCampaignView == 6) {
			GAAnalytics.addPageViewToGA(context, "Surveys");
		} else if (whichCampaignView == 7) {
			GAAnalytics.addPageViewToGA(context, "Completed Surveys");
		} else {
			GAAnalytics.addPageViewToGA(context, "Campaign Inbox");
		}

		initializeView();

		// Saved campaigns exist on the device only. The other lists wait for the provider copy of
		// the server reply.
		if (isServerList()) {
			fetchDatafromServer(true, false);
		} else {
			loadData(null);
		}

		return screenView;
	}

	void initializeView() {
		searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
		emptyTextBox = (TextView) screenView.findViewById(R.id.empty_textbox);
		listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
		listViewVideos = (PullToRefreshListView) screenView
				.findViewById(R.id.list_video_trak);
		listViewVideos.setVisibility(View.GONE);

		if (AppBasedFunctions.isCustomDividerInListing()) {
			footerView = Util.addFooterView(context, listView.getRefreshableView());
			footerView.setVisibility(View.INVISIBLE);
		} else {
			if (!AppBasedFunctions.isDividerAvailableInListing()) {
				listView.getRefreshableView().setDivider(null);
			}
		}

		emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);
		searchLayout = screenView.findViewById(R.id.search_layout);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			listView.getLoadingLayoutProxy().setTextTypeface(
					TypeFaceSettings.INSTANCE.getTypeFace());
			TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
		}

		// Where the list has no search bar of its own, the header's search button toggles it
		// ("filter.showsearchbar").
		searchLayout.setVisibility(AppBasedFunctions.isSearchOnListAllowed() ? View.VISIBLE
				: View.GONE);

		listView.setScrollingWhileRefreshingEnabled(true);

		mAdapter = new ListAdapter();
		listView.setAdapter(mAdapter);

		// The filter menu icon is requested only on the main lists, and only when category listing
		// is off.
		if (!fromStoreDetail
				&& !PreferenceUtility.getPrefsForTOAppBoolean(context,
						"showcategorylistting")) {
			Intent menuIntent = new Intent("filter.showmenuoptions");
			menuIntent.putExtra("showoptionsicon", true);
			UtilityFuncsKt.sendLocalBroadcast(context, menuIntent);
		}

		searchEditBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString().toLowerCase(Locale.getDefault());
				mAdapter.filter(text);
			}
		});

		if (whichCampaignView == 2) {
			emptyTextBox.setText(R.string.saved_campaigns_not_available);
		} else if (whichCampaignView == 5) {
			emptyTextBox.setText(R.string.coupons_not_available);
		} else if (whichCampaignView == 6) {
			emptyTextBox.setText(R.string.surveys_not_available);
		} else if (whichCampaignView == 7) {
			emptyTextBox.setText(R.string.completed_surveys_not_available);
		} else {
			emptyTextBox.setText(R.string.campaigns_not_available);
		}

		if (isServerList()) {
			listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					String label = DateUtils.formatDateTime(context,
							System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
									| DateUtils.FORMAT_ABBREV_ALL);

					// Update the LastUpdatedLabel
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

					// No progress dialog: the list header shows the refresh until the tagged reply
					// comes back.
					fetchDatafromServer(false, true);
				}
			});
		} else {
			// Nothing to pull for saved campaigns; they change only on this device.
			listView.setMode(PullToRefreshBase.Mode.DISABLED);
		}

		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				LogUploader.addLog(TAG, "Reached Last item in listview");
			}

		});

		emptyViewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isServerList()) {
					fetchDatafromServer(true, false);
				} else {
					loadData(null);
				}
			}
		});
	}

	/**
	 * Every view except the saved campaigns (2) comes from the server.
	 */
	boolean isServerList() {
		return whichCampaignView != 2;
	}

	/**
	 * The inbox lists (1 store campaigns, 3 inbox) are the ones whose deletions are remembered in
	 * the campaign status, so a later fetch does not show a deleted campaign again.
	 */
	boolean isInboxList() {
		return whichCampaignView == 1 || whichCampaignView == 3;
	}

	/**
	 * The reply filter of this list's fetch (Util.fetchTODataFromServer type 1).
	 */
	String getResultFilter() {
		if (whichCampaignView == 5) {
			return "filter.teogetcampaignsserversaved";
		} else if (whichCampaignView == 6) {
			return "filter.teogetcampaignssurveys";
		} else if (whichCampaignView == 7) {
			return "filter.teogetcampaignscompletedsurveys";
		}
		return "filter.teogetcampaigns";
	}

	void fetchDatafromServer(boolean isShowProgress, boolean isRefreshTrigger) {
		// The empty view is hidden while a fetch is in progress.
		emptyViewLayout.setVisibility(View.GONE);
		Util.fetchTODataFromServer(context, isShowProgress, isRefreshTrigger,
				whichCampaignView, fromStoreDetail, storeId, 1);
	}

	/**
	 * Saved campaigns (view 2) are read from the device, resultData is null then. The other views
	 * take the provider copy of the server reply: deleted inbox campaigns are left out, the
	 * main lists keep only the selected categories, and the read and saved state comes from the
	 * campaign status on the device.
	 */
	void loadData(VMSCParsedResponse resultData) {

		CampaignListData listData = new CampaignListData();
		if (!isServerList()) {
			listData = ContentProviderManager.getSavedCampaignsData(context);
		} else if (resultData != null
				&& resultData.getData() instanceof CampaignListData) {
			CampaignListData serverData = (CampaignListData) resultData.getData();

			String[] catArray = null;
			if (!fromStoreDetail) {
				String categories = ContentProviderManager.getSelectedCategoriesData(
						context, true);
				if (categories != null && categories.length() > 0) {
					try {
						String[] ids = categories.split(",");
						// a first category of 0 means no category filter
						if (ids.length > 0 && Integer.parseInt(ids[0].trim()) != 0) {
							catArray = ids;
						}
					} catch (Exception e) {
						LogUploader.addLog(TAG, e.getMessage());
					}
				}
			}

			// The received list is shared with the other receivers of the broadcast, so the kept
			// items go into a list of this screen.
			listData.setListFetchedDate(serverData.getListFetchedDate());
			for (CampaignItem data : serverData.getListData()) {
				if (data == null) {
					continue;
				}
				String campaignId = "" + data.getId();
				if (isInboxList()
						&& ContentProviderManager.getCampaignStatus(context,
								campaignId, 1)) {
					continue;
				}
				if (catArray != null) {
					try {
						if (!data.containsSelectedCatInthis(catArray)) {
							continue;
						}
					} catch (Exception e) {
						LogUploader.addLog(TAG, e.getMessage());
					}
				}
				updateCampaignState(data);
				listData.addItem(data);
			}
		}

		// The changes are counted against the rows shown before, so only a refresh the user asked
		// for reports them.
		if (resultData != null
				&& AppBasedFunctions.isShowCampaignUpdationData()
				&& ReferenceIdUtil.isIdPresentInRefrenceId(resultData.getReqId(),
						"calledfrompulltorefresh")) {
			countChanges(mAdapter.getTotalListData(), listData);
		}

		// Stops the pull-to-refresh spinner before the new data is bound.
		onrefreshComplete(resultData);

		mAdapter.setListData(listData);
		mAdapter.notifyDataSetChanged();

		boolean isDataLoaded = (mAdapter.getCount() > 0);
		setListviewEmptyView(isDataLoaded);
	}

	/**
	 * Read (3) and saved (2) state as kept in the campaign status on the device.
	 */
	void updateCampaignState(CampaignItem data) {
		String campaignId = "" + data.getId();
		if (ContentProviderManager.getCampaignStatus(context, campaignId, 3)) {
			data.setReadStatus(1);
		}
		if (whichCampaignView == 2) {
			data.setSaveStatus(1);
		} else {
			data.setSaveStatus(ContentProviderManager.getCampaignStatus(context,
					campaignId, 2) ? 1 : 0);
		}
	}

	/**
	 * New campaigns are those not shown before, deleted ones are no longer in the reply, and
	 * updated ones changed their content.
	 */
	void countChanges(CampaignListData oldData, CampaignListData newData) {
		int newItems = 0, updatedItems = 0, deletedItems = 0;
		for (CampaignItem item : newData.getListData()) {
			int index = oldData.indexOf(item);
			if (index == -1) {
				newItems++;
			} else if (isCampaignChanged(oldData.getListData().get(index), item)) {
				updatedItems++;
			}
		}
		for (CampaignItem item : oldData.getListData()) {
			if (newData.indexOf(item) == -1) {
				deletedItems++;
			}
		}
		notifyUser(newItems, updatedItems, deletedItems);
	}

	boolean isCampaignChanged(CampaignItem oldItem, CampaignItem newItem) {
		return !TextUtils.equals(oldItem.getcName(), newItem.getcName())
				|| !TextUtils.equals(oldItem.getcDesc(), newItem.getcDesc())
				|| !TextUtils.equals(oldItem.getcUrl(), newItem.getcUrl())
				|| !TextUtils.equals(oldItem.getcRawUrl(), newItem.getcRawUrl())
				|| !TextUtils.equals(oldItem.getImage(), newItem.getImage())
				|| !TextUtils.equals(oldItem.getStartDate(), newItem.getStartDate())
				|| !TextUtils.equals(oldItem.getEndDate(), newItem.getEndDate());
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver = null;
		dialog = UIUtil.dismissDialog(dialog);
		// The campaigns fetched for a store the user does not follow are not kept on exit.
		// isStoreFollowing may have been changed by a follow broadcast in the meantime.
		if (fromStoreDetail && storeId > 0 && isStoreFollowing == 0) {
			ContentProviderManager.deleteCampaigns(context, null, true, "" + storeId,
					whichCampaignView);
		}
	}

	void onrefreshComplete(VMSCParsedResponse resultData) {
		if (resultData == null) {
			return;
		}

		// Only replies to a pull-to-refresh request carry this tag.
		if (ReferenceIdUtil.isIdPresentInRefrenceId(resultData.getReqId(),
				"calledfrompulltorefresh")) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * A fetch of a store's campaigns carries the store id in its request. The reply belongs to
	 * this list only when it is for the same store, or for no store when this list has none.
	 */
	boolean isResultForThisList(VMSCParsedResponse resultData) {
		int resultStoreId = -1;
		try {
			String id = ReferenceIdUtil.getIdFromRef(resultData.getReqId(),
					"storeidmetadata");
			if (id != null && id.trim().length() > 0) {
				resultStoreId = Integer.parseInt(id.trim());
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
		int listStoreId = (fromStoreDetail && storeId > 0) ? storeId : -1;
		return resultStoreId == listStoreId;
	}

	/**
	 * Opens the campaign page. A list of one store passes that store and its follow state; the
	 * other lists pass the campaign's own store.
	 */
	void openCampaignDetail(CampaignItem cItem) {
		Intent intent = new Intent(context, CampaignDetailedViewActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("fromstoredetails", fromStoreDetail);
		if (storeId > 0) {
			intent.putExtra("storeid", storeId);
			intent.putExtra("isStoreFollowing", isStoreFollowing);
		} else {
			intent.putExtra("storeid", cItem.getStoreId());
			intent.putExtra("isStoreFollowing", cItem.getIsStoreFollowed());
		}
		intent.putExtra("whichCampaignView", whichCampaignView);
		intent.putExtra("campaingslistItem", cItem);
		startActivity(intent);
	}

	/**
	 * The detailed mode shows every loaded campaign with its page inline, filtered there by the
	 * text typed here.
	 */
	void openDetailedList() {
		Intent intent = new Intent(context, CampaignDetailedListActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		intent.putExtra("campaingslist", mAdapter.getTotalListData());
		intent.putExtra("whichCampaignView", whichCampaignView);
		intent.putExtra("tag_searchtext", searchEditBox.getText().toString());
		startActivity(intent);
	}

	/**
	 * The adapter keeps the full loaded list in totalDataList and the rows currently shown, after
	 * search filtering, in listData.
	 */
	class ListAdapter extends BaseAdapter {

		private CampaignListData totalDataList = new CampaignListData();
		private CampaignListData listData = null;

		/**
		 * Created on demand, so callers never get null.
		 */
		public CampaignListData getTotalListData() {
			if (totalDataList == null) {
				totalDataList = new CampaignListData();
			}
			return totalDataList;
		}

		public CampaignListData getListData() {
			if (listData == null) {
				listData = new CampaignListData();
			}
			return listData;
		}

		public void setListData(CampaignListData data) {
			if (data == null) {
				data = new CampaignListData();
			}

			// listData holds the given object, while totalDataList receives a copy of its items,
			// so filter() can rebuild listData without losing campaigns.
			this.listData = data;
			totalDataList.getListData().clear();
			totalDataList.getListData().addAll(data.getListData());
			// Reapplies any search text already typed.
			if (searchEditBox.getText().toString().length() > 0) {
				filter(searchEditBox.getText().toString());
			}
		}

		public int getCount() {
			if (listData != null && listData.getListData() != null) {
				return listData.getListData().size();
			} else {
				return 0;
			}
		}

		public Object getItem(int position) {
			if (listData != null && listData.getListData() != null) {
				return listData.getListData().get(position);
			} else {
				return null;
			}
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.campaign_list_row_item, null);
				holder = new Viewholder();

				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.senderName = (TextView) convertView
						.findViewById(R.id.sender_name);
				holder.date = (TextView) convertView.findViewById(R.id.date);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.thumbnail);
				holder.mainLayout = (LinearLayout) convertView
						.findViewById(R.id.main_layout);
				holder.campaignLayout = (RelativeLayout) convertView
						.findViewById(R.id.campaign_layout);
				holder.readUnreadLayout = convertView
						.findViewById(R.id.read_unread_layout);
				holder.saveButton = (Button) convertView
						.findViewById(R.id.savebutton);
				holder.deleteButton = (Button) convertView
						.findViewById(R.id.deletebutton);

				if (AppBasedFunctions.isToApplyCustomFont()) {
					TypeFaceSettings.INSTANCE.setTypefaceBold(holder.title, null);
					TypeFaceSettings.INSTANCE.setTypeface(holder.senderName, null);
					TypeFaceSettings.INSTANCE.setTypeface(holder.date, null);
				}

				// App-specific row backgrounds are set once at inflation, and recycled rows keep
				// them.
				if (AppBasedFunctions.isRWRacing()) {
					holder.campaignLayout.setBackgroundResource(0);
					holder.mainLayout.setBackgroundColor(getResources().getColor(
							R.color.list_item_bg));
				} else if (AppBasedFunctions.isSWEmpApp()
						|| AppBasedFunctions.isSWBrandedApp()) {
					holder.campaignLayout.setBackgroundResource(0);
				} else if (AppBasedFunctions.isLingerieApp()) {
					holder.campaignLayout.setBackgroundColor(getResources().getColor(
							R.color.campaign_list_item_bg));
				}

				holder.date.setVisibility(AppBasedFunctions.isCampaignDateVisible() ? View.VISIBLE
						: View.GONE);
				// Saved campaigns cannot be saved again. Delete is not offered in a store's list,
				// as on its detail page.
				holder.saveButton.setVisibility((AppBasedFunctions
						.isCampaignSaveAllowedOnList() && whichCampaignView != 2) ? View.VISIBLE
						: View.GONE);
				holder.deleteButton.setVisibility((AppBasedFunctions
						.isCampaignDeleteAllowedOnList() && whichCampaignView != 1) ? View.VISIBLE
						: View.GONE);

				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}

			if (holder != null) {
				final CampaignItem cItem = (CampaignItem) listData.getListData()
						.get(position);
				if (cItem != null) {
					holder.title.setText(cItem.getcName());
					holder.senderName.setText(cItem.getSenderName());

					// The send date reads as "today", "2 days ago" and so on; a campaign without
					// one shows its start date.
					String dateText = CalendarUtil.getCalculatedPastDays(
							cItem.getSendDate(), context);
					if (dateText == null || dateText.length() <= 0) {
						dateText = CalendarUtil.getDaysDiffrenceTO(cItem.getStartDate());
					}
					holder.date.setText(dateText);

					// Unread campaigns are marked where the app shows read state.
					if (AppBasedFunctions.isCampaignReadUnreadLayoutVisible()) {
						holder.readUnreadLayout
								.setVisibility(cItem.getReadStatus() == 1 ? View.INVISIBLE
										: View.VISIBLE);
					} else {
						holder.readUnreadLayout.setVisibility(View.GONE);
					}

					holder.saveButton
							.setBackgroundResource(cItem.getSaveStatus() == 1 ? R.drawable.saved_teo_selected
									: R.drawable.saved_teo);

					String url = cItem.getImage();

					if (url != null && url.trim().length() > 0) {
						try {
							// The cached thumbnail file name comes from the URL's hash. When no
							// cached file is found, ImageLoader loads the image from the URL.
							Bitmap bmp = BMPUtil.getBitmapFromPath(
									context,
									String.valueOf(url.hashCode())
											+ "$#$id.img.thumb",
									2,
									FileDirHandlingUtil.getThumbDir(context));

							if (bmp != null) {
								holder.thumbnail.setImageBitmap(bmp);
							} else {
								imageLoader.DisplayImage(url, holder.thumbnail);
							}

						} catch (Exception e) {
							holder.thumbnail
									.setImageResource(R.drawable.default_icon);
						}
					} else {
						holder.thumbnail.setImageResource(R.drawable.default_icon);
					}

					// Listeners are set on every bind because rows are recycled.
					holder.mainLayout
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									openCampaignDetail(cItem);
								}
							});
					holder.saveButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							saveCampaign(cItem);
						}
					});
					holder.deleteButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							deleteConfirmation(cItem);
						}
					});

					// The background is cleared first because recycled rows keep their old
					// drawable. Odd positions then use style 7 and even positions style 6.
					if (AppBasedFunctions.ifAlternateColorInListView()) {
						holder.campaignLayout.setBackgroundResource(0);
						if (position % 2 == 1) {
							holder.campaignLayout
									.setBackgroundResource(R.drawable.style_round_button7);
						} else {
							holder.campaignLayout
									.setBackgroundResource(R.drawable.style_round_button6);
						}
					}
				}
			}
			return convertView;
		}

		/**
		 * Accents are stripped from both the text and each campaign name and sender before a
		 * substring match, so "cafe" finds "Café".
		 */
		public void filter(String text) {

			text = text.toLowerCase(Locale.getDefault());
			try {
				listData.getListData().clear();
				if (text.length() == 0) {
					listData.getListData().addAll(totalDataList.getListData());
				} else {
					String textNormalized = Normalizer.normalize(text,
							Normalizer.Form.NFD).replaceAll(
							"\\p{InCombiningDiacriticalMarks}+", "");
					for (CampaignItem item : totalDataList.getListData()) {
						try {
							String name = Normalizer.normalize(
									item.getcName() == null ? "" : item.getcName(),
									Normalizer.Form.NFD).replaceAll(
									"\\p{InCombiningDiacriticalMarks}+", "");
							String sender = Normalizer.normalize(
									item.getSenderName() == null ? "" : item.getSenderName(),
									Normalizer.Form.NFD).replaceAll(
									"\\p{InCombiningDiacriticalMarks}+", "");

							if (name.toLowerCase(Locale.getDefault()).contains(textNormalized)
									|| sender.toLowerCase(Locale.getDefault()).contains(
											textNormalized)) {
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

			boolean isDataLoaded = (mAdapter.getCount() > 0);
			setListviewEmptyView(isDataLoaded);
		}

		class Viewholder {

			LinearLayout mainLayout;
			RelativeLayout campaignLayout;
			ImageView thumbnail;
			TextView title, senderName, date;
			View readUnreadLayout;
			Button saveButton, deleteButton;

		}

	}

	/**
	 * A false insert means the campaign was saved already. The saved state of the row follows
	 * through the "filter.camapignssaved" broadcast.
	 */
	void saveCampaign(CampaignItem cItem) {
		if (ContentProviderManager.insertSavedCampaigns(context, cItem, true)) {
			UIUtil.showToast(context, R.string.campaign_saved_successfully);
		} else {
			UIUtil.showToast(context, R.string.campaign_already_saved);
		}
	}

	/**
	 * Yes deletes through the provider. The row goes away when its "filter.camapignsdeleted"
	 * broadcast arrives.
	 */
	void deleteConfirmation(final CampaignItem cItem) {
		final Dialog dialog = UIUtil.showTeoAlertWindow(context);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		if (whichCampaignView == 3) {
			((TextView) dialog.findViewById(R.id.alert_title))
					.setText(R.string.confirmartion_for_delete);
		} else if (whichCampaignView == 6) {
			((TextView) dialog.findViewById(R.id.alert_title))
					.setText(R.string.confirmartion_for_delete_survey);
		} else if (whichCampaignView == 7) {
			((TextView) dialog.findViewById(R.id.alert_title))
					.setText(R.string.confirmartion_for_delete_completed_survey);
		} else {
			((TextView) dialog.findViewById(R.id.alert_title))
					.setText(R.string.confirmartion_for_delete1);
		}
		((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.yes);
		((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.no);
		((Button) dialog.findViewById(R.id.btn_no))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		((Button) dialog.findViewById(R.id.btn_yes))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
						ContentProviderManager.deleteCampaign(context,
								whichCampaignView, cItem.getId());
						UIUtil.showToast(context, R.string.campaign_deleted_successfully);
					}
				});
		dialog.show();
	}

	/**
	 * Ids of zero or below are ignored. Both the full list and the shown list lose the campaign,
	 * so clearing the search does not bring it back.
	 */
	void deleteCampaignById(int campaignId) {
		if (campaignId > 0) {
			CampaignItem itemToFind = new CampaignItem();
			itemToFind.setId(campaignId);
			int index = mAdapter.getTotalListData().indexOf(itemToFind);
			if (index != -1) {
				mAdapter.getTotalListData().getListData().remove(index);
			}
			index = mAdapter.getListData().indexOf(itemToFind);
			if (index != -1) {
				mAdapter.getListData().getListData().remove(index);
			}
			mAdapter.notifyDataSetChanged();
			setListviewEmptyView(mAdapter.getCount() > 0);
		}
	}

	/**
	 * Applies the read or saved state of one campaign (status 3 read, 2 saved) to both lists.
	 */
	void updateCampaignStatusInList(int campaignId, int whichStatus, int value) {
		CampaignItem itemToFind = new CampaignItem();
		itemToFind.setId(campaignId);
		CampaignListData[] lists = { mAdapter.getTotalListData(), mAdapter.getListData() };
		for (CampaignListData list : lists) {
			int index = list.indexOf(itemToFind);
			if (index != -1) {
				if (whichStatus == 3) {
					list.getListData().get(index).setReadStatus(value);
				} else if (whichStatus == 2) {
					list.getListData().get(index).setSaveStatus(value);
				}
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Re-reads the read and saved state of every loaded campaign from the device.
	 */
	void refreshCampaignStates() {
		for (CampaignItem item : mAdapter.getTotalListData().getListData()) {
			if (item != null) {
				updateCampaignState(item);
			}
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * The follow state and the store id are read from the request of the follow call. A list of
	 * one store keeps the new state for onDestroy and the detail page; every list updates the
	 * campaigns of that store.
	 */
	void updateStoreFollowStatus(VMSCParsedResponse resultData) {
		int followStatus = Integer.parseInt(ReferenceIdUtil.getIdFromRef(
				resultData.getReqId(), "storefollowstatus"));
		int followedStoreId = Integer.parseInt(ReferenceIdUtil.getIdFromRef(
				resultData.getReqId(), "storeidmetadata"));

		if (fromStoreDetail && storeId == followedStoreId) {
			isStoreFollowing = followStatus;
		}
		for (CampaignItem item : mAdapter.getTotalListData().getListData()) {
			if (item != null && item.getStoreId() == followedStoreId) {
				item.setIsStoreFollowed(followStatus);
			}
		}
	}

	public String getThumbFilter() {
		return "filter.campaignthumdownload";
	}

	/**
	 * Handles local broadcasts for the menu, search and category changes, campaign read, save and
	 * delete changes, store follow changes and the campaign fetches.
	 */
	class ResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogUploader.addLog(TAG, "onReceive()  " + "action: " + intent.getAction());

			try {
				// Actions are compared ignoring case.
				if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
					// The host is closing; an open info dialog would outlive it.
					dialog = UIUtil.dismissDialog(dialog);
				} else if (intent.getAction().equalsIgnoreCase(
						"filter.campaigncategoriesselectionupdated")) {
					// The server sends the campaigns of the followed categories.
					if (isServerList()) {
						fetchDatafromServer(true, false);
					}
				} else if (intent.getAction().equalsIgnoreCase(
						"filter.updatecampaignlist")) {
					if (isServerList()) {
						fetchDatafromServer(true, false);
					} else {
						loadData(null);
					}
				} else if (intent.getAction().equalsIgnoreCase(
						"filter.isscreenoncampaigninbox")) {
					// A new campaign was announced while the inbox is open.
					fetchDatafromServer(false, false);
				} else if (intent.getAction().equalsIgnoreCase(
						"filter.showmenuwindow")) {
					int menuId = intent.getIntExtra("menuclickedid", -1);

					if (menuId != -1 && menuId == R.id.action_filter) {
						Intent i = new Intent(CampaignsList.this.context,
								CategorySelectionActivity.class);
						i.putExtra("catselectionfromwithiapp", true);
						i.putExtra("catselectionforcamorstore", 1);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(i);
					} else if (menuId != -1 && menuId == R.id.action_detail_mode) {
						openDetailedList();
					}
				} else if (intent.getAction().equalsIgnoreCase(
						"filter.showsearchbar")) {
					// Toggles the search bar. Hiding it clears the text, so no hidden search
					// keeps the list filtered.
					if (searchLayout.getVisibility() == View.VISIBLE) {
						searchLayout.setVisibility(View.GONE);
						searchEditBox.setText("");
					} else {
						searchLayout.setVisibility(View.VISIBLE);
						searchEditBox.requestFocus();
					}
				} else if (intent.getAction().equalsIgnoreCase(
						"filter.camapignsread")) {
					int campaignId = intent.getIntExtra("campaignid", -1);
					updateCampaignStatusInList(campaignId, 3, 1);
				} else if (intent.getAction().equalsIgnoreCase(
						"filter.camapignssaved")) {
					if (whichCampaignView == 2) {
						loadData(null);
					} else {
						refreshCampaignStates();
					}
				} else if (intent.getAction().equalsIgnoreCase(
						"filter.camapignsdeleted")) {
					int deletedFromView = intent.getIntExtra("whichCampaignView", 0);
					int campaignId = intent.getIntExtra("campaignid", -1);
					if (deletedFromView == whichCampaignView) {
						deleteCampaignById(campaignId);
					} else if (deletedFromView == 2) {
						// No longer saved.
						updateCampaignStatusInList(campaignId, 2, 0);
					}
				} else {

					// The remaining actions need a parsed response in the extras.
					Bundle bundle = intent.getExtras();
					if (bundle == null) {
						return;
					}

					VMSCParsedResponse resultData = (VMSCParsedResponse) bundle
							.getParcelable("resultMetaData");

					if (resultData == null) {
						return;
					}

					if (intent.getAction().equalsIgnoreCase(getResultFilter())) {

						// The provider copy comes after the reply is stored; the direct copy is
						// left alone.
						if (!Util.isVPRFromProvider(resultData)) {
							return;
						}

						if (!isResultForThisList(resultData)) {
							return;
						}

						UIUtil.cancelProgressDialog(CampaignsList.this.context);

						if (((VMSCResponseStatus.SUCCESS == resultData
								.getResponseCode()) || (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == resultData
								.getResponseCode()))
								&& NetworkStatus.NO_ERROR == resultData
										.getErrorCode()) {
							loadData(resultData);
						} else {
							onrefreshComplete(resultData);
							setListviewEmptyView(mAdapter.getCount() > 0);

							Util.handleErrorDialogs(CampaignsList.this.context, resultData);
						}

					} else if (intent.getAction().equalsIgnoreCase(
							"filter.getfollowunfollowstore")) {
						updateStoreFollowStatus(resultData);
					}
				}

			} catch (Exception e) {
				LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * Uses the singular string for a count of 1 and the plural for more. A count of zero or less
	 * adds nothing, and the dialog is shown only if some text was built.
	 */
	void notifyUser(int newItems, int updatedItems, int deletedItems) {
		String msg = "";
		if (newItems == 1) {
			msg = newItems + " " + getString(R.string.new_campaign_inserted)
					+ "\n";
		} else if (newItems > 1) {
			msg = newItems + " " + getString(R.string.new_campaigns_inserted)
					+ "\n";
		}

		if (updatedItems == 1) {
			msg += updatedItems + " " + getString(R.string.campaign_updated)
					+ "\n";
		} else if (updatedItems > 1) {
			msg += updatedItems + " " + getString(R.string.campaigns_updated)
					+ "\n";
		}

		if (deletedItems == 1) {
			msg += deletedItems + " " + getString(R.string.campaign_deleted)
					+ "\n";
		} else if (deletedItems > 1) {
			msg += deletedItems + " " + getString(R.string.campaigns_deleted)
					+ "\n";
		}

		if (msg.length() > 0) {
			showInformation(msg);
		}
	}

	void showInformation(String msg) {
		LogUploader.addLog(TAG, "Campaigns Updated : " + msg);
		// Any earlier info dialog is dismissed before a new one is stored in the same field.
		dialog = UIUtil.dismissDialog(dialog);

		dialog = UIUtil.showTeoAlertWindow(context);

		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		((TextView) dialog.findViewById(R.id.alert_title)).setText(msg);

		((Button) dialog.findViewById(R.id.btn_yes)).setVisibility(View.GONE);
		((Button) dialog.findViewById(R.id.btn_no))
				.setText(R.string.buttonOK);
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
		// Registers at most once for the life of this fragment.
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("filter.killYourselfNow");
			intentFilter.addAction("filter.campaigncategoriesselectionupdated");
			intentFilter.addAction("filter.updatecampaignlist");
			intentFilter.addAction("filter.showmenuwindow");
			intentFilter.addAction("filter.showsearchbar");
			intentFilter.addAction("filter.camapignsread");
			intentFilter.addAction("filter.camapignssaved");
			intentFilter.addAction("filter.camapignsdeleted");
			intentFilter.addAction("filter.getfollowunfollowstore");
			if (isServerList()) {
				intentFilter.addAction(getResultFilter());
			}
			if (whichCampaignView == 3) {
				intentFilter.addAction("filter.isscreenoncampaigninbox");
			}
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver,
					intentFilter);
		}
	}

	/**
	 * The footer becomes INVISIBLE rather than GONE, so it keeps its layout space while hidden.
	 */
	void setListviewEmptyView(boolean isDataLoaded) {
		listView.setVisibility((isDataLoaded) ? View.VISIBLE : View.GONE);
		emptyViewLayout.setVisibility((isDataLoaded) ? View.GONE : View.VISIBLE);
		if (footerView != null) {
			footerView.setVisibility((isDataLoaded) ? View.VISIBLE
					: View.INVISIBLE);
		}
	}
}
