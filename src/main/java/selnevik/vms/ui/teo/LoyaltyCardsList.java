/*
 * Shows the user's loyalty cards from the content provider as a searchable, pull-to-refresh list,
 * limited to one store when opened from a store's details. onCreateView registers a local
 * broadcast receiver, asks the server for fresh cards and immediately shows what the provider
 * already holds. When a card-list response broadcast arrives, ResultReceiver calls loadData, which
 * rereads the provider and hands the rows to ListAdapter. ListAdapter keeps a full copy of the
 * rows and a title-filtered copy driven by the search box. The same receiver also handles menu
 * clicks from the host screen, custom card edits, deletions and store follow changes.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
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
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.LoyaltyCardItem;
import selnevik.vms.structs.LoyaltyCardsListData;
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

public class LoyaltyCardsList extends BaseFragment {

	EditText searchEditBox = null;
	TextView emptyTextBox = null;
	PullToRefreshListView listView = null;
	RelativeLayout emptyViewLayout = null;
	View footerView = null;
	Context context = null;
	/**
	 * Created in initializeView; loadData, filter and the receiver all use it, so initializeView
	 * must run before any of them.
	 */
	ListAdapter mAdapter = null;
	private String TAG = LoyaltyCardsList.class.getSimpleName();
	/**
	 * Null means no receiver is registered, so registerDataReceiver registers at most once until
	 * onDestroy clears it.
	 */
	private ResultReceiver mReceiver = null;
	public ImageLoader imageLoader;

	private int ADD_CUSTOM_CARD_MENU_OPTION = 0;
	private int ADD_MORE_CARDS_MENU_OPTION = ADD_CUSTOM_CARD_MENU_OPTION + 1;
	View  screenView = null;
	/**
	 * Kept so that showInformation can dismiss the previous alert before it opens a new one.
	 */
	Dialog dialog=null;
	
	/**
	 * These three come from the fragment arguments; a storeId of -1 means the list is not tied to
	 * a store.
	 */
	boolean fromStoreDetail=false;
	int storeId=-1;
	/**
	 * Starts from the arguments, can be updated by follow broadcasts, and is passed on when the
	 * "more cards" screen is opened.
	 */
	int isStoreFollowing=0;
	/**
	 * getArguments() must not be null here, because its values are read without a check.
	 */
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		imageLoader = new ImageLoader(context);
		
		Bundle bundle = getArguments();
		fromStoreDetail=bundle.getBoolean("fromstoredetails",false);
		isStoreFollowing=bundle.getInt("isStoreFollowing", 0);
		storeId=bundle.getInt("storeid", -1);
		// The options menu appears only when the list stands alone, not when it is embedded in
		// store details.
		if (fromStoreDetail){
			setHasOptionsMenu(false);
		}else{
			setHasOptionsMenu(true);
		}
		
		screenView = inflater.inflate(R.layout.campaigns_list , null);
		// The receiver is registered before the fetch starts, so a fast server response broadcast
		// is not missed.
		registerDataReceiver();
		GAAnalytics.addPageViewToGA(context, "My Cards List");
		initializeView();
		fetchDatafromServer(true,false);
		// Cached rows are shown right away with a null response, which keeps the list visible even
		// when it is empty.
		loadData(null);
		return screenView;
	}

	/**
	 * Finds the views and sets up dividers, fonts, search, pull-to-refresh and the retry click on
	 * the empty view.
	 */
	void initializeView(){
		searchEditBox=(EditText)screenView.findViewById(R.id.search_textview);
		emptyTextBox=(TextView)screenView.findViewById(loyaltycommunication.rwracing.R.id.empty_textbox);
		listView = (PullToRefreshListView)screenView.findViewById(R.id.list);

		// With custom dividers, a footer is added and kept invisible until the list is shown;
		// otherwise the default divider is removed when the app has none.
		if (AppBasedFunctions.isCustomDividerInListing()){
			footerView = Util.addFooterView(context, listView.getRefreshableView());
			footerView.setVisibility(View.INVISIBLE);
		}else{
			if (!AppBasedFunctions.isDividerAvailableInListing()){
				listView.getRefreshableView().setDivider(null);
			}
		}
		emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);

		if (AppBasedFunctions.isToApplyCustomFont()){
			listView.getLoadingLayoutProxy().setTextTypeface(TypeFaceSettings.INSTANCE.getTypeFace());
			TypeFaceSettings.INSTANCE.setTypeface(searchEditBox, null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
		}
		screenView.findViewById(R.id.search_layout).setVisibility(AppBasedFunctions.isSearchOnListAllowed()?View.VISIBLE:View.GONE);

		listView.setScrollingWhileRefreshingEnabled(true);
		mAdapter= new ListAdapter();
		listView.setAdapter(mAdapter);

		// Tells the host screen to show its options icon; this is skipped inside store details
		// because the menu is off there.
		if (!fromStoreDetail){
			Intent intent=new Intent("filter.showmenuoptions");
			intent.putExtra("showoptionsicon",true);
			UtilityFuncsKt.sendLocalBroadcast(context, intent);
		}

		searchEditBox.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
				// Every keystroke refilters the full copy, so deleting characters brings hidden
				// rows back.
				String text = s.toString().toLowerCase(Locale.getDefault());
				mAdapter.filter(text);
			}
		});

		emptyTextBox.setText(R.string.lc_not_available);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// Stamps the refresh header with the current date and time, abbreviated, before
				// the request is sent.
				String label = DateUtils.formatDateTime(context,System.currentTimeMillis(),DateUtils.FORMAT_SHOW_TIME| DateUtils.FORMAT_SHOW_DATE| DateUtils.FORMAT_ABBREV_ALL);
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
				// No progress dialog is shown, because the pull header already shows progress.
				fetchDatafromServer(false,true);
			}
		});

		// Add an end-of-list listener
		listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				LogUploader.addLog(TAG,"Reached Last item in listview");
			}
		});

		emptyViewLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping the empty view retries the fetch with a progress dialog.
				fetchDatafromServer(true,false);
			}
		});

	}

	void fetchDatafromServer(boolean showPogress,boolean fromPullToRefresh){
		// The empty view is hidden while the fetch runs; the result later decides whether it shows
		// again.
		emptyViewLayout.setVisibility(View.GONE);
		Util.fetchTODataFromServer(context, showPogress, fromPullToRefresh,-1, fromStoreDetail,  storeId, 3);
	}

	/**
	 * Rereads the provider's cards, for every store or only for storeId, and shows them. A null
	 * response (first load or local edits) keeps the list visible even with no rows. With a server
	 * response the empty view appears when there are no rows; for example, a success with no
	 * records gives zero rows and shows lc_not_available.
	 */
	void loadData(VMSCParsedResponse vpr){
		LoyaltyCardsListData plist = null;
		if (fromStoreDetail){
			plist = ContentProviderManager.getLoyaltyCards(context, -1, storeId);
		}else{
			plist = ContentProviderManager.getLoyaltyCards(context, -1,-1);	
		}
		// Stops the pull-to-refresh animation before the data is swapped, when this load came from
		// a pull.
		onrefreshComplete(vpr);
		mAdapter.setListData(plist);
		mAdapter.notifyDataSetChanged();
		if (vpr!=null){
			setListviewEmptyView(mAdapter.getCount()>0);
		}else{
			setListviewEmptyView(true);
		}
	}

	/**
	 * totalDataList holds every loaded row, and listData holds the rows currently shown; filter
	 * rebuilds listData from totalDataList.
	 */
	class ListAdapter extends BaseAdapter{

		private LoyaltyCardsListData totalDataList = new LoyaltyCardsListData();
		private LoyaltyCardsListData listData=null;
		
		public LoyaltyCardsListData getTotalListData() {
			if (totalDataList==null)totalDataList=new LoyaltyCardsListData();
			return totalDataList;
		}

		public LoyaltyCardsListData getListData() {
			if (listData==null)listData=new LoyaltyCardsListData();
			return listData;
		}

		/**
		 * listData is the provider's own object, so its items are copied into totalDataList first.
		 * Otherwise filter, which clears listData, would wipe its own source. Any current search
		 * text is applied again so a refresh keeps the filter.
		 */
		public void setListData(LoyaltyCardsListData list) {
			if (list==null)list=new LoyaltyCardsListData();

			this.listData = list;
			this.totalDataList.getListData().clear();
			this.totalDataList.getListData().addAll(list.getListData());
			if (searchEditBox.getText().toString().length()>0){
				filter(searchEditBox.getText().toString());
			}
		}

		@Override
		public int getCount() {
			if (listData!=null && listData.getListData()!=null){
				return listData.getListData().size();
			}else{
				return 0;
			}
		}

		@Override
		public Object getItem(int position) {
			if (listData!=null && listData.getListData()!=null){
				return listData.getListData().get(position);
			}else{
				return null;
			}

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches a row's child views in the row's tag, so a recycled row needs no further
		 * findViewById calls.
		 */
		class Viewholder {
			TextView title,desc,storename,status,card_type;
			LinearLayout mainLayout;
			RoundedImageView thumbnail ;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Viewholder holder;
			// Inflation and font setup happen only for new rows; recycled rows reuse the holder
			// stored in their tag.
			if (convertView==null){
				convertView = LayoutInflater.from(context).inflate(R.layout.loyalty_cards_list_row_item,null);
				holder = new Viewholder();
				holder.title=(TextView)convertView.findViewById(R.id.title);
				holder.desc=(TextView)convertView.findViewById(R.id.desc);
				holder.storename=(TextView)convertView.findViewById(R.id.storename);
				holder.status=(TextView)convertView.findViewById(R.id.status);
				holder.thumbnail=(RoundedImageView)convertView.findViewById(R.id.thumbnail);
				holder.mainLayout=(LinearLayout)convertView.findViewById(R.id.loyalty_card_layout);
				holder.card_type=(TextView)convertView.findViewById(R.id.card_type);
				if (AppBasedFunctions.isToApplyCustomFont()){
					TypeFaceSettings.INSTANCE.setTypefaceBold(holder.title, null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(holder.desc, null);
					TypeFaceSettings.INSTANCE.setTypeface(holder.storename, null);
					TypeFaceSettings.INSTANCE.setTypefaceBoldItalic(holder.status, null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(holder.card_type, null);
				}
				convertView.setTag(holder);
			}else{
				holder = (Viewholder) convertView.getTag();				
			}
			if (holder!=null){
				final LoyaltyCardItem cItem = (LoyaltyCardItem) listData.getListData().get(position);
				if (cItem!=null){
					holder.title.setText(cItem.getTitle());
					holder.desc.setText(cItem.getLoyaltyCardType());
					holder.storename.setText(cItem.getStoreName());
					// Type 0 marks a custom card, which has no approval status; type 1 marks a
					// server card, which shows its status.
					if (cItem.getType_custom_or_server()==0){
						holder.card_type.setText(R.string.custom);
						holder.status.setVisibility(View.GONE);
						holder.card_type.setTextColor(getResources().getColor(R.color.green_dark));
					}else if (cItem.getType_custom_or_server()==1){
						holder.card_type.setText((AppBasedFunctions.isOddenTypeApp()?R.string.auto: R.string.server));
						holder.card_type.setTextColor(getResources().getColor(R.color.green_dark));
						holder.status.setVisibility(View.VISIBLE);
						// Server cards need a non-null status string; it is matched against four
						// values regardless of letter case.
						if (cItem.getStatus().equalsIgnoreCase("Pending")){
							holder.status.setText(R.string.waiting_for_approval);
							holder.status.setTextColor(Color.RED);
						}else if (cItem.getStatus().equalsIgnoreCase("Rejected")){
							holder.status.setText(R.string.rejected);
							holder.status.setTextColor(Color.RED);
						}else if (cItem.getStatus().equalsIgnoreCase("Approved")){
							holder.status.setText(R.string.approved);
							holder.status.setTextColor(getResources().getColor(R.color.green_dark));
						}else if (cItem.getStatus().equalsIgnoreCase("Unavailable")){
							holder.status.setText(R.string.unavailable);
							holder.status.setTextColor(Color.RED);
						}
					}
					String thumbPath = cItem.getImageUrl();

					// A thumbnail is first looked for on disk under a name built from the URL's
					// hashCode plus a fixed suffix. If none is found, ImageLoader fetches it from
					// the URL; any exception falls back to the default icon.
					if (thumbPath!=null && thumbPath.trim().length()>0){
						try{

							Bitmap bmpFromFile = BMPUtil.getBitmapFromPath(context,(String.valueOf(thumbPath.hashCode()) + "$#$id.img.thumb"), 2, FileDirHandlingUtil.getThumbDir(context));
							if (bmpFromFile!=null){
								holder.thumbnail.setImageBitmap(bmpFromFile);
							}else{
								RoundedImageView imageView = holder.thumbnail;
								imageLoader.DisplayImage(thumbPath, imageView);
							}
						}catch(Exception e){
							holder.thumbnail.setImageResource(R.drawable.lc_default_icon);
						}
					}else{
						holder.thumbnail.setImageResource(R.drawable.lc_default_icon);
					}

					// cItem is final so that the click listener can pass this row's item, together
					// with the store context, to the detail screen.
					holder.mainLayout.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							Intent detailIntent = new Intent(context,LoyaltyCardDetailActivity.class);
							detailIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							detailIntent.putExtra("fromstoredetails",fromStoreDetail);
							detailIntent.putExtra("storeid",storeId);
							detailIntent.putExtra("loyaltycardlistItem",cItem);
							startActivity(detailIntent);
						}
					});
				}
			}

			return convertView;
		}

		/**
		 * Clears listData and refills it from totalDataList: an empty query restores every row,
		 * and otherwise rows are kept whose lowercased title contains the query. For example,
		 * "caf" keeps "Cafe Club" but drops "Book Card". An exception, such as a null title, is
		 * logged and leaves the rows added so far.
		 */
		public void filter(String charText) {
			charText = charText.toLowerCase(Locale.getDefault());
			try{
				listData.getListData().clear();
				if (charText.length() == 0) {
					listData.getListData().addAll(totalDataList.getListData());
				}else{
					for (LoyaltyCardItem wp : totalDataList.getListData()){
						if (wp.getTitle().toLowerCase(Locale.getDefault()).contains(charText)){
							listData.getListData().add(wp);
						}
					}
				}
			}catch(Exception e){
				LogUploader.addLog(TAG, e.getMessage());
			}
			notifyDataSetChanged();
			// mAdapter is this same adapter, so the empty view follows the filtered count.
			setListviewEmptyView(mAdapter.getCount()>0);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdapter!=null){
			// Redraws the rows on return, so that newly cached thumbnails and changed rows appear.
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the receiver so that broadcasts stop reaching this destroyed fragment.
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver=null;
	}

	/**
	 * Ends the pull-to-refresh animation only for responses whose request id carries the
	 * pull-to-refresh marker; a null response does nothing.
	 */
	void onrefreshComplete(VMSCParsedResponse vmscParsedResponse){
		if (vmscParsedResponse!=null){
			if (ReferenceIdUtil.isIdPresentInRefrenceId(vmscParsedResponse.getReqId(),"calledfrompulltorefresh")){
				listView.onRefreshComplete();
			}
		}
	}

	/**
	 * Builds one line per non-zero count, using singular or plural strings; for example, (1, 3, 0)
	 * gives "1 <inserted>" and "3 <updated>". When all counts are zero, no dialog appears.
	 */
	void notifyUser(int insertCount, int updatedCount, int deletedCount){
		String title="";
		if (insertCount==1){
			title=insertCount+" "+ getString(R.string.new_campaign_inserted)+"\n";
		}else if (insertCount>1){
			title=insertCount+" "+ getString(R.string.new_campaigns_inserted)+"\n";
		}

		if (updatedCount==1){
			title+=updatedCount+" " +  getString(R.string.campaign_updated)+"\n";
		}else if (updatedCount>1){
			title+=updatedCount+" "+ getString(R.string.campaigns_updated)+"\n";
		}

		if (deletedCount==1){
			title+=deletedCount+" "+ getString(R.string.campaign_deleted)+"\n";
		}else if (deletedCount>1){
			title+=deletedCount+" "+ getString(R.string.campaigns_deleted)+"\n";
		}
		if (title.length()>0){
			showInformation(title);
		}
	}

	void showInformation(String msg){

		LogUploader.addLog(TAG,"Campaigns Updated : "+msg);
		// Any open alert is dismissed first, so only one stays on screen; the yes button is hidden
		// and the no button becomes OK.
		dialog=UIUtil.dismissDialog(dialog);
		dialog=UIUtil.showTeoAlertWindow(context);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		TextView alertTitle=(TextView)dialog.findViewById(R.id.alert_title);
		alertTitle.setText(msg);
		Button btnYes=(Button)dialog.findViewById(R.id.btn_yes);
		btnYes.setVisibility(View.GONE);
		Button btnNo=(Button)dialog.findViewById(R.id.btn_no);
		btnNo.setText(R.string.buttonOK);
		btnNo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * Actions are compared without regard to case. Any exception, such as an unparsable follow id,
	 * is caught and its stack trace logged.
	 */
	class ResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
			try {
				if (intent.getAction().equalsIgnoreCase("filter.customcardmodified")) {
					// A custom card was added or edited locally, so the provider is reread without
					// a server call.
					loadData(null);
				}else if (intent.getAction().equalsIgnoreCase("filter.showmenuwindow")){
					int menuId=intent.getIntExtra("menuclickedid", -1);
					// A missing menu id arrives as -1 and is ignored.
					if (menuId!=-1){
						switch (menuId){
						// The "more cards" screen always opens unfiltered by store, but it carries
						// the current follow state.
						case R.id.action_detail_mode:{
							Intent moreIntent = new Intent(LoyaltyCardsList.this.context,LoyaltyCardsMoreListActivity.class);
							moreIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							moreIntent.putExtra("fromstoredetails",false);
							moreIntent.putExtra("storeid",-1);
							moreIntent.putExtra("isStoreFollowing",isStoreFollowing);
							startActivity(moreIntent);
							break;
						}
						case R.id.action_filter:{
							Intent addCardIntent = new Intent(LoyaltyCardsList.this.context,AddCustomLoyaltyCard.class);
							addCardIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							startActivity(addCardIntent);
							break;
						}
						}
					}
				}else{
					// The remaining actions carry a parsed response under "resultMetaData";
					// without one, nothing happens.
					Bundle bundle =intent.getExtras();
					if (bundle != null ){
						VMSCParsedResponse vmscParsedResponse=(VMSCParsedResponse)bundle.getParcelable("resultMetaData");
						if (vmscParsedResponse!=null){
							if (intent.getAction().equalsIgnoreCase("filter.teogetloyaltycards")) {
								// Only responses that Util.isVPRFromProvider accepts are handled.
								// A success, with or without records and with no network error,
								// reloads the list. Anything else stops the refresh, sets the
								// empty view from the current rows and shows the error dialogs.
								if (Util.isVPRFromProvider(vmscParsedResponse)){
									UIUtil.cancelProgressDialog(LoyaltyCardsList.this.context);
									if ((VMSCResponseStatus.SUCCESS == vmscParsedResponse.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD==vmscParsedResponse.getResponseCode())
											&& NetworkStatus.NO_ERROR == vmscParsedResponse.getErrorCode()){
										loadData(vmscParsedResponse);
									}else{
										onrefreshComplete(vmscParsedResponse);
										setListviewEmptyView(mAdapter.getCount()>0);
										Util.handleErrorDialogs(LoyaltyCardsList.this.context, vmscParsedResponse);
									}
								}
							}else if (intent.getAction().equalsIgnoreCase("filter.loyaltycardsdelete")){
								if (Util.isVPRFromProvider(vmscParsedResponse)){
									loadData(null);
								}
							}else if (intent.getAction().equalsIgnoreCase("filter.getfollowunfollowstore")){
								// The request id carries the new follow status and the store id as
								// references; the status is stored only when that id matches this
								// list's store.
								if (fromStoreDetail){
									int followstatus=Integer.parseInt(ReferenceIdUtil.getIdFromRef(vmscParsedResponse.getReqId(), "storefollowstatus"));
									int sid=Integer.parseInt(ReferenceIdUtil.getIdFromRef(vmscParsedResponse.getReqId(), "storeidmetadata"));
									if (storeId == sid){
										isStoreFollowing=followstatus;
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, Log.getStackTraceString(e));
			}
		}
	}

	/**
	 * Listens for five actions: card list results, custom card edits, deletions, follow changes
	 * and host menu clicks.
	 */
	public void registerDataReceiver(){
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("filter.teogetloyaltycards");
			intentFilter.addAction("filter.customcardmodified");
			intentFilter.addAction("filter.loyaltycardsdelete");
			intentFilter.addAction("filter.getfollowunfollowstore");
			intentFilter.addAction("filter.showmenuwindow");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, intentFilter);
		}
	}

	/**
	 * true shows the list and its footer and hides the empty view; false does the reverse. The
	 * footer is made INVISIBLE rather than GONE, so it keeps its space.
	 */
	void setListviewEmptyView(boolean toShowListView){
		listView.setVisibility(toShowListView?View.VISIBLE:View.GONE);
		emptyViewLayout.setVisibility(toShowListView?View.GONE:View.VISIBLE);
		if (footerView!=null){
			footerView.setVisibility(toShowListView?View.VISIBLE:View.INVISIBLE);	
		}
	}

	public String getThumbFilter(){
		return "filter.campaignthumdownload";
	}
}
