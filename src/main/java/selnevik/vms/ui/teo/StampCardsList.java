/*
 * Shows a searchable, pull-to-refresh list of stamp cards read from the local content provider,
 * either for every store or for one store, and keeps it in step with local broadcasts.
 * onCreateView registers the receiver, builds the views, asks Util to fetch from the server and
 * draws the cached cards at once. The server reply later arrives as a "filter.teogetstampcards"
 * broadcast, which calls loadData again with the parsed response. loadData filters the cached
 * cards by stamps and selected categories and hands them to ListAdapter, which keeps a full copy
 * and a search-filtered view. Scan and reset broadcasts, and updateAfterScan, refresh the stamp
 * icons of cards already listed without reloading the whole list.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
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
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StampCardItem;
import selnevik.vms.structs.StampCardsListData;
import selnevik.vms.structs.StampItem;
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
import java.util.ArrayList;
import java.util.Locale;

import targeteveryone.teo.R;

/**
 * Fragment whose arguments must include a Bundle, because onCreateView reads it without a null
 * check.
 */
public class StampCardsList extends BaseFragment {

	/**
	 * Root layout inflated in onCreateView; every findViewById in initializeView goes through it.
	 */
	View screenView = null;
	/**
	 * Holds the dialog from showInformation, so the next call can dismiss it before opening
	 * another.
	 */
	Dialog dialog = null;
	/**
	 * True when opened for a single store; it switches the data query in loadData, the fetch
	 * parameters and the cleanup in onDestroy.
	 */
	boolean fromStoreDetail = false;
	/**
	 * Store id from the arguments, -1 when absent; used only in store mode.
	 */
	int storeId = -1;
	/**
	 * Follow flag for the store, updated by the follow/unfollow broadcast; when it is still 0 at
	 * onDestroy, the store's cached stamp cards are deleted.
	 */
	int isStoreFollowing = 0;

	EditText searchEditBox = null;
	TextView emptyTextBox = null;
	/**
	 * listViewVideos is only hidden here, for RW racing; the fragment never fills it.
	 */
	PullToRefreshListView listView, listViewVideos;
	RelativeLayout emptyViewLayout = null;
	/**
	 * Non-null only when the custom divider is on; setListviewEmptyView checks for null before
	 * toggling it.
	 */
	View footerView = null;
	Context context = null;
	ListAdapter mAdapter = null;
	public ImageLoader imageLoader;
	/**
	 * Side length in pixels of each square gift icon; 0 means not computed yet, so addGiftView
	 * recomputes it.
	 */
	int widthSet = 0;

	private String TAG = StampCardsList.class.getSimpleName();
	/**
	 * Null until registerDataReceiver runs; the null check there stops a second registration, and
	 * onDestroy unregisters it and clears it.
	 */
	private ResultReceiver mReceiver = null;

	private int FILTER_MENU_OPTION = 0;
	/**
	 * Derived from FILTER_MENU_OPTION, so the two values are 0 and 1.
	 */
	private int DETAILS_MENU_OPTION = FILTER_MENU_OPTION + 1;

	/**
	 * Order matters: the receiver is registered before the fetch so the reply broadcast is not
	 * missed, and initializeView runs before fetchDatafromServer because the fetch hides
	 * emptyViewLayout.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		imageLoader = new ImageLoader(context);

		Bundle bundle = getArguments();

		// These keys match the extras that the row click passes to StampCardDetailedViewActivity.
		fromStoreDetail = bundle.getBoolean("fromstoredetails", false);

		storeId = bundle.getInt("storeid", -1);
		isStoreFollowing = bundle.getInt("isStoreFollowing", 0);

		screenView = inflater.inflate(R.layout.campaigns_list, null);
		registerDataReceiver();

		GAAnalytics.addPageViewToGA(context, "Stamp Cards List");

		initializeView();

		widthSet = Util.giftItemWidth(context, 16);

		// First load shows a progress dialog and is not marked as a pull-to-refresh.
		fetchDatafromServer(true, false);

		// Draws the cached cards straight away; with a null result the list stays visible even
		// when empty, and the refresh spinner is not touched.
		loadData(null);

		return screenView;
	}

	/**
	 * Looks up the views, applies the per-app look, installs the adapter and wires search,
	 * pull-to-refresh and tap-to-retry on the empty view.
	 */
	void initializeView() {
		searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
		emptyTextBox = (TextView) screenView.findViewById(R.id.empty_textbox);
		listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
		listViewVideos = (PullToRefreshListView) screenView
				.findViewById(R.id.list_video_trak);

		// With a custom divider, a footer is added but kept invisible until setListviewEmptyView
		// sees data; otherwise the default divider is removed unless the app allows it.
		if (AppBasedFunctions.isCustomDividerInListing()) {
			footerView = Util.addFooterView(context, listView.getRefreshableView());
			footerView.setVisibility(View.INVISIBLE);
		} else {
			if (!AppBasedFunctions.isDividerAvailableInListing()) {
				listView.getRefreshableView().setDivider(null);
			}
		}

		if (AppBasedFunctions.isRWRacing()) {
			listViewVideos.setVisibility(View.GONE);
		}

		emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			listView.getLoadingLayoutProxy().setTextTypeface(
					TypeFaceSettings.INSTANCE.getTypeFace());
			TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
		}

		if (AppBasedFunctions.isSearchOnListAllowed()) {
			screenView.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
		} else {
			screenView.findViewById(R.id.search_layout).setVisibility(View.GONE);
		}

		listView.setScrollingWhileRefreshingEnabled(true);

		mAdapter = new ListAdapter();
		listView.setAdapter(mAdapter);

		// Outside store mode, and unless the "showcategorylistting" preference is set, the host is
		// asked by local broadcast to show its menu icon; a later "filter.showmenuwindow"
		// broadcast carries the click back here.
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

			// Every edit re-filters the adapter from its full copy, so deleting characters widens
			// the result again.
			@Override
			public void afterTextChanged(Editable s) {
				String text = s.toString().toLowerCase(Locale.getDefault());
				mAdapter.filter(text);
			}
		});

		// Both branches set the same text.
		if (fromStoreDetail) {
			emptyTextBox.setText(R.string.stampcards_not_available);
		} else {
			emptyTextBox.setText(R.string.stampcards_not_available);
		}

		// A pull refresh stamps the last-updated label with the current date and time, then
		// fetches with isRefreshTrigger true and no progress dialog; onrefreshComplete ends the
		// spinner when the reply comes.
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				String label = DateUtils.formatDateTime(context,
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

				// Do work to refresh the list here.
				fetchDatafromServer(false, true);
			}
		});

		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				LogUploader.addLog(TAG, "Reached Last item in listview");
			}

		});

		// Tapping the empty view retries the fetch with a progress dialog.
		emptyViewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fetchDatafromServer(true, false);
			}
		});
	}

	/**
	 * Hides the empty view first so it does not show while the request runs; the reply comes back
	 * as a "filter.teogetstampcards" broadcast.
	 */
	void fetchDatafromServer(boolean isShowProgress, boolean isRefreshTrigger) {
		emptyViewLayout.setVisibility(View.GONE);
		Util.fetchTODataFromServer(context, isShowProgress, isRefreshTrigger, -1,
				fromStoreDetail, storeId, 2);
	}

	/**
	 * resultData is null when loading from the cache only (startup or category change), and it is
	 * the server reply otherwise.
	 */
	void loadData(VMSCParsedResponse resultData) {

		StampCardsListData listData = null;
		if (fromStoreDetail) {
			listData = ContentProviderManager.getStampCardsData(context, null,
					storeId);

			// After a remove, i is stepped back so the card that shifted into slot i is still
			// checked; with [A without stamps, B], A is removed, B moves to 0, and i goes to -1
			// and then back to 0 to check B.
			for (int i = 0; i < listData.getListData().size(); i++) {
				StampCardItem data = listData.getListData().get(i);
				if (data != null) {
					if (data.getStampGiftItems() == null
							|| data.getStampGiftItems().size() <= 0) {
						listData.getListData().remove(i);
						i--;
					}
				}
			}
		} else {
			// Categories come as a comma-separated string; cards are filtered only when the first
			// entry is not 0.
			String categories = ContentProviderManager.getSelectedCategoriesData(
					context, true);
			listData = ContentProviderManager.getStampCardsData(context, null, -1);

			if (categories != null && categories.length() > 0) {
				String[] catArray = categories.split(",");
				// a first category of 0 means no category filter
				if (catArray != null && catArray.length > 0
						&& Integer.parseInt(catArray[0]) != 0
						&& listData != null) {
					for (int i = 0; i < listData.getListData().size(); i++) {
						StampCardItem data = listData.getListData().get(i);
						if (data != null) {
							try {
								boolean isShowRecord = data
										.containsSelectedCatInthis(catArray);

								// A card with no stamps is hidden even when its category matches.
								if (data.getStampGiftItems() == null
										|| data.getStampGiftItems().size() <= 0)
									isShowRecord = false;

								if (!isShowRecord) {
									listData.getListData().remove(i);
									i--;
								}
							} catch (Exception e) {
								LogUploader.addLog(TAG, e.getMessage());
							}
						}
					}
				}
			}
		}

		// Ends the pull-to-refresh spinner, if this reply was a refresh, before the adapter is
		// updated.
		onrefreshComplete(resultData);

		// setListData copies the cards into the adapter's full list and reapplies any search text,
		// so the shown rows respect the current query.
		mAdapter.setListData(listData);
		mAdapter.notifyDataSetChanged();

		// The empty view appears only after a server reply with no rows; a cache-only load always
		// keeps the list visible.
		if (resultData != null) {
			boolean isDataLoaded = (mAdapter.getCount() > 0);
			setListviewEmptyView(isDataLoaded);
		} else {
			setListviewEmptyView(true);
		}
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
		if (fromStoreDetail && isStoreFollowing == 0) {
			ContentProviderManager.deleteStampCards(context, null, storeId, true);
		}
	}

	/**
	 * Does nothing for a null result; the spinner is stopped only when the request id carries the
	 * "calledfrompulltorefresh" entry, so fetches started with a progress dialog leave it alone.
	 */
	void onrefreshComplete(VMSCParsedResponse resultData) {
		if (resultData == null) {
			return;
		}

		ReferenceId refId = resultData.getReqId();
		if (ReferenceIdUtil.isIdPresentInRefrenceId(refId, "calledfrompulltorefresh")) {
			listView.onRefreshComplete();
		}
	}

	/**
	 * Keeps two lists: totalDataList holds every card from the last setListData, and listData
	 * holds the rows shown after the search filter.
	 */
	class ListAdapter extends BaseAdapter {

		private StampCardsListData totalDataList = new StampCardsListData();
		private StampCardsListData listData = null;

		public StampCardsListData getTotalStampListData() {
			if (totalDataList == null) {
				totalDataList = new StampCardsListData();
			}
			return totalDataList;
		}

		public StampCardsListData getListData() {
			if (listData == null) {
				listData = new StampCardsListData();
			}
			return listData;
		}

		/**
		 * Null becomes an empty list; listData is the object passed in, which filter later clears
		 * and refills in place from totalDataList.
		 */
		public void setListData(StampCardsListData data) {
			if (data == null) {
				data = new StampCardsListData();
			}

			this.listData = data;
			// The full copy is filled before filter runs, because filter empties listData and
			// rebuilds it only from totalDataList.
			totalDataList.getListData().clear();
			totalDataList.getListData().addAll(data.getListData());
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

		/**
		 * Rows use a view holder; the per-app backgrounds are set only when a row is inflated,
		 * because they do not depend on the position.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.stamp_cards_list_row_item, null);
				holder = new Viewholder();

				holder.title = (TextView) convertView.findViewById(R.id.title);
				holder.desc = (TextView) convertView.findViewById(R.id.desc);
				holder.thumbnail = (ImageView) convertView
						.findViewById(R.id.thumbnail);
				holder.mainLayout = (LinearLayout) convertView
						.findViewById(R.id.main_layout);
				holder.stampLayout = (RelativeLayout) convertView
						.findViewById(R.id.stamp_layout);

				holder.giftsLayout = (LinearLayout) convertView
						.findViewById(R.id.gift_list);
				holder.storeName = (TextView) convertView
						.findViewById(R.id.store_name);

				if (AppBasedFunctions.isToApplyCustomFont()) {
					TypeFaceSettings.INSTANCE.setTypefaceBold(holder.storeName, null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(holder.title, null);
					TypeFaceSettings.INSTANCE.setTypeface(holder.desc, null);
				}

				if (AppBasedFunctions.isRWRacing()) {
					holder.stampLayout.setBackgroundResource(0);
					holder.mainLayout.setBackgroundColor(getResources().getColor(
							R.color.list_item_bg));
				} else if (AppBasedFunctions.isSWEmpApp()
						|| AppBasedFunctions.isSWBrandedApp()) {
					holder.stampLayout.setBackgroundResource(0);
				} else if (AppBasedFunctions.isLingerieApp()) {
					holder.stampLayout.setBackgroundColor(getResources().getColor(
							R.color.campaign_list_item_bg));
				}

				convertView.setTag(holder);
			} else {
				holder = (Viewholder) convertView.getTag();
			}

			if (holder != null) {
				// Reads the shown list directly, so position must be below getCount.
				final StampCardItem cItem = (StampCardItem) listData
						.getListData().get(position);
				if (cItem != null) {
					holder.title.setText(cItem.getCardTitle());
					holder.desc.setText(cItem.getCardDesc());
					holder.storeName.setText(cItem.getStoreName());
					String url = cItem.getCardImage();

					// The thumbnail is first looked up on disk under a name built from the URL's
					// hashCode plus a fixed suffix; if no bitmap comes back, ImageLoader shows it
					// from the URL, and any exception shows the default icon.
					if (url != null && url.trim().length() > 0) {
						try {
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

					// The listener is set again on every bind, so a recycled row opens the card it
					// now shows, with the same store extras this fragment received.
					holder.mainLayout
							.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View view) {
									Intent intent = new Intent(context,
											StampCardDetailedViewActivity.class);
									intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
									intent.putExtra("fromstoredetails",
											fromStoreDetail);
									intent.putExtra("storeid", storeId);
									intent.putExtra("isStoreFollowing",
											isStoreFollowing);
									intent.putExtra("stampcardlistItem", cItem);
									startActivity(intent);
								}
							});
					// Redraws the gift icons for this card; addGiftView clears the recycled row's
					// old icons first.
					addGiftView(cItem, holder.giftsLayout);

					// The background is cleared and then alternated: odd positions get style 7 and
					// even get style 6, so position 3 uses style 7.
					if (AppBasedFunctions.ifAlternateColorInListView()) {
						holder.stampLayout.setBackgroundResource(0);
						if (position % 2 == 1) {
							holder.stampLayout
									.setBackgroundResource(R.drawable.style_round_button7);
						} else {
							holder.stampLayout
									.setBackgroundResource(R.drawable.style_round_button6);
						}
					}
				}
			}
			return convertView;
		}

		/**
		 * An empty query restores every card; otherwise titles and query are both NFD-normalized
		 * with the combining marks stripped, so the query "cafe" matches the title "Café"
		 * (decomposed to "Cafe" plus an accent mark, which is stripped and lowercased to "cafe").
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
					for (StampCardItem item : totalDataList.getListData()) {
						try {
							String description1 = Normalizer.normalize(
									item.getCardTitle(), Normalizer.Form.NFD)
									.replaceAll(
											"\\p{InCombiningDiacriticalMarks}+", "");
							description1 = description1
									.toLowerCase(Locale.getDefault());

							if (description1.contains(textNormalized)) {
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

			// Redraws and toggles the empty view, so a search with no match shows the empty view.
			notifyDataSetChanged();

			boolean isDataLoaded = (mAdapter.getCount() > 0);
			setListviewEmptyView(isDataLoaded);
		}

		/**
		 * Adds one square icon per stamp, picked by two flags: a non-empty gift gives scanned_gift
		 * or gift_box, and no gift gives gift_after_scanned or blank_gift, depending on the scan
		 * state.
		 */
		void addGiftView(StampCardItem cItem, LinearLayout linearLayout) {
			if (cItem.getStampGiftItems() != null
					&& cItem.getStampGiftItems().size() > 0) {
				try {
					linearLayout.setVisibility(View.VISIBLE);
					linearLayout.removeAllViews();

					// Covers a width of 0 from onCreateView by computing it again.
					if (widthSet == 0) {
						widthSet = Util.giftItemWidth(context, 16);
					}

					LogUploader.addLog(TAG,
							"width of screen : From list : " + widthSet);

					android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
							(int) widthSet, (int) widthSet);
					for (StampItem stamp : cItem.getStampGiftItems()) {
						ImageView iv = new ImageView(context);
						iv.setLayoutParams(layoutParams);

						iv.setPadding(0, 0, 0, 0);

						boolean isGiftAvl = (stamp.getGift().length() > 0);

						boolean isScanned = (stamp.getIsScanned() == 1);

						if (isGiftAvl) {

							iv.setImageResource((isScanned) ? R.drawable.scanned_gift
									: R.drawable.gift_box);
						} else {
							iv.setImageResource((isScanned) ? R.drawable.gift_after_scanned
									: R.drawable.blank_gift);
						}

						linearLayout.addView(iv);
					}
				} catch (Exception e) {
					LogUploader.addLog(TAG, e.getMessage());
				}
			} else {
				// Cards without stamps hide the gift row entirely.
				linearLayout.setVisibility(View.GONE);
			}

		}

		/**
		 * Caches the row's child views so getView does not search the layout on every bind.
		 */
		class Viewholder {

			LinearLayout giftsLayout, mainLayout;
			ImageView thumbnail;
			TextView title, desc, storeName;
			RelativeLayout stampLayout;

		}

	}

	/**
	 * Returns the action string for the thumbnail-download broadcast.
	 */
	public String getThumbFilter() {
		return "filter.campaignthumdownload";
	}

	/**
	 * Dispatches on the action name, ignoring case; actions without their own branch must carry a
	 * parsed response under "resultMetaData".
	 */
	class ResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogUploader.addLog(TAG, "onReceive()  " + "action: " + intent.getAction());

			try {
				if (intent.getAction().equalsIgnoreCase(
						"filter.campaigncategoriesselectionupdated")) {
					// Category change reloads from the cache with no server result, so the list
					// stays visible.
					loadData(null);
				} else if (intent.getAction().equalsIgnoreCase(
						"filter.showmenuwindow")) {
					int menuId = intent.getIntExtra("menuclickedid", -1);

					// Only the filter menu item opens category selection, flagged as opened from
					// within the app.
					if (menuId != -1 && menuId == R.id.action_filter) {
						Intent i = new Intent(StampCardsList.this.context,
								CategorySelectionActivity.class);
						i.putExtra("catselectionfromwithiapp", true);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						startActivity(i);
					}
				} else if (intent.getAction().equalsIgnoreCase(
						"filter.updateresettolist")) {

					// Reset and scan broadcasts both carry comma-separated card ids, which
					// updateStampsInList reloads from the provider.
					String scannedItemsData = intent
							.getStringExtra("stampscardsresetofflinemetadata");
					if (scannedItemsData != null
							&& scannedItemsData.length() > 0) {
						updateStampsInList(scannedItemsData);
					}

				} else if (intent.getAction().equalsIgnoreCase(
						"filter.updatescantolist")) {

					String scannedItemsData = intent
							.getStringExtra("stampcardsscanmetadata");
					if (scannedItemsData != null
							&& scannedItemsData.length() > 0) {
						updateStampsInList(scannedItemsData);
					}

				} else if (intent.getAction().equalsIgnoreCase(
						"filter.barcodesannedhome")) {

					try {

						// A barcode scan carries the card id as text; text that does not parse
						// lands in the catch and shows the wrong-code toast.
						String stampCardIdData = intent
								.getStringExtra("stampcardidmetadata");

						if (stampCardIdData != null
								&& stampCardIdData.trim().length() > 0) {
							int stampCardId = Integer
									.parseInt(stampCardIdData);
							if (stampCardId != -1 || stampCardId != 0) {
								updateAfterScan(stampCardId);
							}
						}

					} catch (Exception e) {
						UIUtil.showToast(StampCardsList.this.context, R.string.wrong_code,
								Toast.LENGTH_LONG);
						LogUploader.addLog(TAG, e.getMessage());
					}

				} else {

					// The remaining actions carry the parsed server response; a missing bundle or
					// response ends handling.
					Bundle bundle = intent.getExtras();
					if (bundle == null) {
						return;
					}

					VMSCParsedResponse resultData = (VMSCParsedResponse) bundle
							.getParcelable("resultMetaData");

					if (resultData == null) {
						return;
					}

					if (intent.getAction().equalsIgnoreCase(
							"filter.teogetstampcards")) {

						// Replies that fail Util.isVPRFromProvider are ignored before the progress
						// dialog is cancelled.
						if (!Util.isVPRFromProvider(resultData)) {
							return;
						}

						UIUtil.cancelProgressDialog(StampCardsList.this.context);

						// Success, or success with no records, and no network error reloads from
						// the provider; any other outcome only ends the spinner and lets Util show
						// the error dialog.
						if (((VMSCResponseStatus.SUCCESS == resultData
								.getResponseCode()) || (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == resultData
								.getResponseCode()))
								&& NetworkStatus.NO_ERROR == resultData
										.getErrorCode()) {
							loadData(resultData);
						} else {
							onrefreshComplete(resultData);

							Util.handleErrorDialogs(StampCardsList.this.context, resultData);
						}

					} else if (intent.getAction().equalsIgnoreCase(
							"filter.getfollowunfollowstore")) {
						// Follow status and store id are read from the request id, and they apply
						// only when the reply is for this fragment's store.
						if (fromStoreDetail) {
							int isStoreFollowing = Integer
									.parseInt(ReferenceIdUtil.getIdFromRef(
											resultData.getReqId(),
											"storefollowstatus"));
							int storeId = Integer.parseInt(ReferenceIdUtil
									.getIdFromRef(resultData.getReqId(),
											"storeidmetadata"));

							if (StampCardsList.this.storeId == storeId) {
								StampCardsList.this.isStoreFollowing = isStoreFollowing;
							}
						}
					} else if (intent.getAction().equalsIgnoreCase(
							"filter.sendscanstampsfromlist")) {

					}
				}

			} catch (Exception e) {
				// Any exception in the handler, including a number parse failure, is logged and
				// the broadcast is dropped.
				LogUploader.addLog(TAG, String.valueOf(e));
			}
		}
	}

	/**
	 * Handles a scanned card id: it finds the card in the provider, picks its first unscanned
	 * stamp, shows the claim or stamped dialog, records the card id in preferences, sends the scan
	 * upload and marks the stamp scanned locally.
	 */
	public void updateAfterScan(int stampCardId) {

		UIUtil.showProgressDialog(context, "", "", true, null);

		StampCardItem cardItem = null;

		StampCardsListData listData = ContentProviderManager.getStampCardsData(
				context, null, -1);
		if (listData != null && listData.getListData() != null
				&& listData.getListData().size() > 0) {
			// The probe has only the card id set, and indexOf finds the card through
			// StampCardItem.equals.
			StampCardItem itemToFind = new StampCardItem();
			itemToFind.setCardId(stampCardId);
			int index = listData.getListData().indexOf(itemToFind);
			if (index != -1) {
				cardItem = listData.getListData().get(index);

				// first stamp of the card that is not scanned yet
				String stampUniqueId = "";
				// Takes the first stamp with isScanned 0; if every stamp is scanned, stampUniqueId
				// stays at its initial value, which the length check below reports as fully
				// scanned.
				for (StampItem stamp : cardItem.getStampGiftItems()) {
					if (stamp.getIsScanned() == 0) {
						stampUniqueId = stamp.getUniqueId();
						break;
					}
				}

				if (stampUniqueId == null || stampUniqueId.length() <= 0) {
					UIUtil.showToast(context, getString(R.string.all_scanned1)
							+ "'" + cardItem.getCardTitle() + "'",
							Toast.LENGTH_LONG);
					UIUtil.cancelProgressDialog(context);
					return;
				}

				if (ContentProviderManager.ifAllStampsScanned(context,
						cardItem.getCardId())) {
					UIUtil.showToast(context, getString(R.string.all_scanned1)
							+ "'" + cardItem.getCardTitle() + "'",
							Toast.LENGTH_LONG);
					return;
				}

				boolean isGiftAvailable = ContentProviderManager
						.ifGiftAvailableInStamp(context, stampUniqueId);

				// A stamp that carries a gift gets the claim-gift message; otherwise the plain
				// stamped message is shown.
				if (isGiftAvailable) {
					confirmationDialog(
							context.getString(R.string.claim_gift1) + "'"
									+ cardItem.getStoreName() + "'"
									+ getString(R.string.store),
							cardItem.getCardTitle());
				} else {
					confirmationDialog(
							context.getString(R.string.stamped_at_done) + "'"
									+ cardItem.getStoreName() + "'"
									+ getString(R.string.store),
							cardItem.getCardTitle());
				}

				// Scanned card ids pile up in the "stampsscandata" preference as a comma list;
				// with "12,40" stored, scanning card 7 stores "12,40,7".
				String scannedItemsData = PreferenceUtility.getPrefsForTOApp(
						context, "stampsscandata");

				String updatedScannedData = "";

				if (scannedItemsData != null && scannedItemsData.length() > 0) {
					updatedScannedData = scannedItemsData + ","
							+ cardItem.getCardId();
				} else {
					updatedScannedData = "" + cardItem.getCardId();
				}

				PreferenceUtility.setPrefsForTOApp(context, "stampsscandata",
						updatedScannedData);

				if (updatedScannedData != null
						&& updatedScannedData.trim().length() > 0) {
					String uniqueTeoId = PreferenceUtility.getUniqueContactID(
							context, "prefuniqueauthid");

					// Each ReferenceId wraps the one before as its parent, so the outermost is
					// "id.sendscanstamps", then the id list, "stampcardsscanmetadata", the unique
					// contact id and "uniqueRegisteredId".
					ReferenceId refIdRoot = new ReferenceId("uniqueRegisteredId",
							null);
					ReferenceId refDescId = new ReferenceId(uniqueTeoId, refIdRoot);

					ReferenceId refId = new ReferenceId(
							"stampcardsscanmetadata", refDescId);

					refId = new ReferenceId(updatedScannedData, refId);

					ReferenceId idfromid = new ReferenceId("id.sendscanstamps",
							refId);

					// The ScanStamps reply comes back as "filter.sendscanstampsfromlist", which
					// the receiver takes without further work.
					Util.commonFunctionToCreateTEORequest(context, idfromid,
							"/ScanStamps", "filter.sendscanstampsfromlist", null,
							null);

					// The stamp is marked scanned locally right after the request is built, so the
					// list updates without waiting for the server.
					ContentProviderManager.updateStamps(context, 1, null,
							stampUniqueId);

					// Refreshes every card id in the accumulated list, not only the one just
					// scanned.
					updateStampsInList(updatedScannedData);
				}
			} else {
				// An id that matches no cached card, or an empty cache, gives the wrong-code
				// toast.
				UIUtil.showToast(context, R.string.wrong_code, Toast.LENGTH_LONG);
			}
		} else {
			UIUtil.showToast(context, R.string.wrong_code, Toast.LENGTH_LONG);
		}

		UIUtil.cancelProgressDialog(context);
	}

	/**
	 * Shows a one-button alert whose upper title is the stamp-card label plus the quoted card
	 * title; the No and Cancel buttons are hidden.
	 */
	void confirmationDialog(String msg, String title) {
		final Dialog dialog = UIUtil.showTeoAlertWindow(context);

		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		((TextView) dialog.findViewById(R.id.alert_title1))
				.setVisibility(View.VISIBLE);
		((TextView) dialog.findViewById(R.id.alert_title1))
				.setText(getString(R.string.stamp_card) + "'" + title + "'");

		((TextView) dialog.findViewById(R.id.alert_title)).setText(msg);

		((Button) dialog.findViewById(R.id.btn_yes))
				.setText(R.string.buttonOK);
		((Button) dialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
		((Button) dialog.findViewById(R.id.btn_cancel)).setVisibility(View.GONE);

		((Button) dialog.findViewById(R.id.btn_yes))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	/**
	 * For each id, stamps are reloaded from the provider and set on the matching card in both the
	 * full and the shown list; an id that does not parse is logged and the rest are still
	 * processed.
	 */
	void updateStampsInList(String ids) {
		String itemArray[] = ids.split(",");

		for (String id : itemArray) {
			try {
				int stampCardId = Integer.parseInt(id);
				StampCardItem itemToFind = new StampCardItem();

				itemToFind.setCardId(Integer.parseInt(id));

				ArrayList<StampItem> stampData = ContentProviderManager
						.getStampsData(context, stampCardId, -1);

				// A card with no stamps in the provider keeps its old stamp list.
				if (stampData != null && stampData.size() > 0) {
					int index = mAdapter.getTotalStampListData().indexOf(
							itemToFind);
					if (index != -1) {
						((StampCardItem) mAdapter.getTotalStampListData()
								.getListData().get(index))
								.setStampGiftItems(stampData);
					}

					index = mAdapter.getListData().indexOf(itemToFind);
					if (index != -1) {
						((StampCardItem) mAdapter.getListData().getListData()
								.get(index)).setStampGiftItems(stampData);

						mAdapter.notifyDataSetChanged();
						if (mAdapter.getCount() <= 0) {
							boolean isDataLoaded = (mAdapter.getCount() > 0);
							setListviewEmptyView(isDataLoaded);
						}
					}
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Builds one line per non-zero count, using singular strings for 1 and plural for more; (1, 3,
	 * 0) gives a new-campaign line and an updated-campaigns line, and all zeros show nothing.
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

	/**
	 * Dismisses any previous info dialog from the field before opening a new one, so this method
	 * keeps at most one open; here the No button serves as OK.
	 */
	void showInformation(String msg) {
		LogUploader.addLog(TAG, "Campaigns Updated : " + msg);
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

	/**
	 * Registers one ResultReceiver for the eight actions it handles, as a local broadcast.
	 */
	public void registerDataReceiver() {
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("filter.campaigncategoriesselectionupdated");
			intentFilter.addAction("filter.teogetstampcards");
			intentFilter.addAction("filter.updatescantolist");
			intentFilter.addAction("filter.updateresettolist");
			intentFilter.addAction("filter.getfollowunfollowstore");
			intentFilter.addAction("filter.barcodesannedhome");
			intentFilter.addAction("filter.sendscanstampsfromlist");
			intentFilter.addAction("filter.showmenuwindow");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver,
					intentFilter);
		}
	}

	/**
	 * Switches between list and empty view; the footer goes INVISIBLE rather than GONE, so it
	 * keeps its space in the layout.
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
