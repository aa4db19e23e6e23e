/*
 * Shows a pull-to-refresh list of stores for one of several views picked by the "whichStoreView"
 * argument, and keeps it in step with the server through local broadcasts. onCreateView registers
 * ResultReceiver first, builds the views, and then either fetches at once or first goes through
 * the location permission and GPS checks. Util.fetchTOStoreDataFromServer sends the request; the
 * reply comes back as a broadcast whose parsed response ResultReceiver passes to loadData, which
 * hands the list to ListAdapter. ListAdapter keeps the full loaded list and a filtered copy that
 * the search box rebuilds. Follow and favourite changes also arrive as broadcasts and update both
 * copies in place.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.location.GPSTracker;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.StoreItem;
import selnevik.vms.structs.StoresDataList;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.NumberUtil;
import selnevik.vms.util.PermissionManager;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.Normalizer;
import java.util.HashMap;
import java.util.Locale;

import targeteveryone.teo.R;

public class StoresList extends BaseFragment {

	View screenView = null;
	Dialog dialog = null;
	EditText searchEditBox = null;
	TextView emptyTextBox = null;
	PullToRefreshListView listView = null;
	PullToRefreshListView listViewVideos = null;
	RelativeLayout emptyViewLayout = null;
	View footerView = null;
	Context context = null;
	ListAdapter mAdapter = null;
	/**
	 * Picks the list variant; read from the arguments with a default of 1. The analytics names and
	 * broadcast actions below tie the values to views: 1 all stores, 2 followed, 3 sub-stores, 4
	 * partner stores, 5 stores near the user, 6 partner stores near the user.
	 */
	int whichStoreView = 1;
	/**
	 * Request code for StoreFilterSelection. onActivityResult refetches only when this code comes
	 * back with RESULT_OK.
	 */
	int UPDATE_STORE_DATA = 1001;
	/**
	 * Stays -1 unless this is a sub-store list. It is passed to every fetch, and
	 * "filter.getallsubstores" replies are accepted only when their "storeid" reference equals it.
	 */
	int parentStoreID = -1;
	boolean isSubStoreList = false;
	public ImageLoader imageLoader;
	/**
	 * Set only when profileMyStoreFeature() holds. When it is positive, outside the isBluekensApp
	 * flavour, the row with this store id hides its follow button and gets a highlighted
	 * background.
	 */
	int profileStoreId = -1;
	String centerID = "";
	private String TAG = StoresList.class.getSimpleName();
	/**
	 * Null until registerDataReceiver runs, and its null check makes registration happen once.
	 * onDestroy unregisters the receiver and clears the field.
	 */
	private ResultReceiver mReceiver = null;
	private int FILTER_MENU_OPTION = 0;
	private int DETAILS_MENU_OPTION = FILTER_MENU_OPTION + 1;
	private int NEAR_MENU_OPTION = FILTER_MENU_OPTION + 2;

	public StoresList() {
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Must be set first, because the ImageLoader, the preferences and every later view lookup
		// use it.
		context = getActivity();
		imageLoader = new ImageLoader(context);
		// The fragment expects an arguments bundle from its caller. Missing keys fall back to view
		// 1 and a non-sub-store list.
		Bundle bundle = getArguments();
		whichStoreView = bundle.getInt("whichStoreView",1);
		isSubStoreList = bundle.getBoolean("substorelist",false);
		if(isSubStoreList){
			// Only sub-store lists read a parent id, so every other list keeps -1.
			parentStoreID = bundle.getInt("storeid",-1);
		}
		setHasOptionsMenu(true);
		screenView = inflater.inflate(R.layout.campaigns_list, null);
		// Registered before any fetch can start, so the receiver is already listening when the
		// reply broadcast arrives.
		registerDataReceiver();
		// Any value other than 1, 3, 4, 5 or 6, including 2, is logged as the followed-stores
		// page.
		if(whichStoreView == 1){
			GAAnalytics.addPageViewToGA(context, "All Stores");			
		} else if(whichStoreView == 3){
			GAAnalytics.addPageViewToGA(context, "SubStore List");						
		} else if(whichStoreView == 4){
			GAAnalytics.addPageViewToGA(context, "PartnerStore List");									
		}else if(whichStoreView == 5){
			GAAnalytics.addPageViewToGA(context, "Near All Stores");												
		}else if(whichStoreView == 6){
			GAAnalytics.addPageViewToGA(context, "Near Partner Stores");
		} else{
			GAAnalytics.addPageViewToGA(context, "Followed Stores");						
		} 

		if(AppBasedFunctions.isDigisApp()) {
			RelativeLayout listLayout = screenView.findViewById(R.id.list_layout);
			listLayout.setBackgroundColor(Color.WHITE);
		}
		
		// The filter default has to be stored before the view is built. initializeView must run
		// before any fetch, because fetchDatafromServer and the result handlers use
		// emptyViewLayout and listView.
		setDefaultRadioSelectionForFilter();
		initializeView();
		
		if(AppBasedFunctions.profileMyStoreFeature()){
			profileStoreId = ContentProviderManager.readStoreIdFromProfile(context);
		}
		// Sub-store lists, and apps that show no distance, fetch straight away. In the isDigisApp
		// flavour, views 1 and 4 also skip the permission prompt, and fetchDatafromServer then
		// checks GPS itself. Every other case asks for location permission first.
		if(isSubStoreList ||
				!AppBasedFunctions.isStoreListShowingDistance()){
			fetchDatafromServer(true,false);
		}else{
			if(AppBasedFunctions.isDigisApp()) {
				if (this.whichStoreView == 1 || this.whichStoreView == 4) {
					fetchDatafromServer(true, false);
				} else {
					showGPS();
				}
			}else{
				showGPS();
			}
		}
		return screenView;
	}

	void showGPS(){
		permissionVerificationDialog();
	}

	private void permissionVerificationDialog() {
		// A non-null dialog means the prompt still has to be shown, and the answer comes back
		// through onRequestPermissionsResult. The request code 10004 passed here must match the
		// one checked there.
		Dialog dlg = PermissionManager.showTeoPermissionWindow(
			context,
			"android.permission.ACCESS_FINE_LOCATION",
			screenView,
			10004
		);

		if(dlg != null){
			dlg.show();
		} else {
			// getLocation refreshes the static canGetLocation flag, which is read on the next
			// line. Without a location fix the settings alert is shown and nothing is fetched.
			GPSTracker.getLocation(context);
			if(GPSTracker.canGetLocation){
				fetchDatafromServer(true,false);
			}else{
				GPSTracker.showSettingsAlert(context);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, 
		@NonNull String[] permissions, 
		@NonNull int[] grantResults) {

		// Only request code 10004 is handled. If setPermissionResult reports true, showGPS runs
		// again and repeats the check. Otherwise the list is still fetched, but without a
		// location.
		if(requestCode == 10004){
			if(PermissionManager.setPermissionResult(
				context,
				screenView,
				"android.permission.ACCESS_FINE_LOCATION",
				10004
			)){
				showGPS();
			} else {
				fetchDatafromServer(true,false);
			}
		}
	}

	/**
	 * On the first run of view 1, "storefilterselection" in "account_data" is set to 2. A value
	 * stored earlier, even if it differs, is left alone. commit writes synchronously before the
	 * view is built.
	 */
	void setDefaultRadioSelectionForFilter(){
		if(whichStoreView == 1){
			SharedPreferences accountPreferences = context.getSharedPreferences("account_data", 0);
			int filterSelection = accountPreferences.getInt("storefilterselection",-1);
			if(filterSelection == -1){
				SharedPreferences.Editor editor = accountPreferences.edit();
				editor.putInt("storefilterselection",2);
				editor.commit();
			}
		}
	}
	
	void initializeView(){
		searchEditBox = (EditText) screenView.findViewById(R.id.search_textview);
		emptyTextBox = (TextView) screenView.findViewById(R.id.empty_textbox);
		listView = (PullToRefreshListView) screenView.findViewById(R.id.list);
		// This second list is hidden at once and never filled by this class. Only listView holds
		// the stores.
		listViewVideos = (PullToRefreshListView) screenView.findViewById(R.id.list_video_trak);
		listViewVideos.setVisibility(View.GONE);
		// With custom dividers, a footer is added that starts INVISIBLE. setListviewEmptyView
		// shows it only while the list has rows.
		if(AppBasedFunctions.isCustomDividerInListing()) {
			footerView = Util.addFooterView(context, listView.getRefreshableView());
			footerView.setVisibility(View.INVISIBLE);
		} else if(!AppBasedFunctions.isDividerAvailableInListing()){
			listView.getRefreshableView().setDivider(null);
		}
		emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);
		
		if(AppBasedFunctions.isToApplyCustomFont()){
			listView.getLoadingLayoutProxy().setTextTypeface(TypeFaceSettings.INSTANCE.getTypeFace());
			TypeFaceSettings.INSTANCE.setTypeface(searchEditBox,null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox,null);
		}

		// The search bar follows isSearchOnListAllowed(), except that the isDigisApp flavour
		// always shows it.
		screenView.findViewById(R.id.search_layout).setVisibility(AppBasedFunctions.isSearchOnListAllowed() ? View.VISIBLE : View.GONE);
		if(AppBasedFunctions.isDigisApp()){
			screenView.findViewById(R.id.search_layout).setVisibility(View.VISIBLE);
		}
		
		listView.setScrollingWhileRefreshingEnabled(true);
		
		mAdapter = new ListAdapter();
		listView.setAdapter(mAdapter);
		// The broadcast asks the host to show the menu icon. It is sent only outside the three TB
		// flavours, only for views other than 2, 3, 5 and 6, and only while the
		// "showcategorylistting" preference is false.
		if(!AppBasedFunctions.isTBApp() &&
				!AppBasedFunctions.isTBMobilityApp() &&
				!AppBasedFunctions.isTBTrucksApp()) {
			if (whichStoreView != 2 && whichStoreView != 3 &&
					whichStoreView != 5 && whichStoreView != 6 &&
					!PreferenceUtility.getPrefsForTOAppBoolean(context, "showcategorylistting")) {
				Intent intent = new Intent("filter.showmenuoptions");
				intent.putExtra("showoptionsicon", true);
				UtilityFuncsKt.sendLocalBroadcast(context, intent);
			}
		}
		searchEditBox.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Runs after every edit, including one that clears the box. An empty query makes
				// filter restore the full list.
				String charText = s.toString().toLowerCase(Locale.getDefault());
				mAdapter.filter(charText);

			}
		});
		// View 2 and view 3 get their own empty texts. Every other view picks between two texts by
		// isSearchOnListAllowedBoolean().
		if(whichStoreView == 2){
			emptyTextBox.setText(R.string.no_mystores_available);
		} else if(whichStoreView == 3){
			emptyTextBox.setText(R.string.no_substores_available);
		} else{
			emptyTextBox.setText(AppBasedFunctions.isSearchOnListAllowedBoolean() ? R.string.no_stores_available : R.string.no_stores_available3);
		}
		
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

	        @Override
	        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
	            // Update the LastUpdatedLabel
	            String label = DateUtils.formatDateTime(context, System.currentTimeMillis(),
	                    DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
	            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
	            // A pull passes no progress dialog and marks the request as pull-to-refresh.
	            // onrefreshComplete stops the spinner only for responses whose request id carries
	            // the "calledfrompulltorefresh" reference.
	            fetchDatafromServer(false,true);
	        }
	    });


	listView.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {

        @Override
        public void onLastItemVisible() {
            LogUploader.addLog(TAG,"Reached Last item in listview");
        }
    });
	// Tapping the empty view retries the fetch with a progress indicator.
	emptyViewLayout.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			fetchDatafromServer(true,false);			
		}
	});

	}
  
  /**
   * Only views 1 and 4 open the nearby screen, with "whichViewforstore" 20 and 21. Any other view
   * ignores the request.
   */
  void launchNearByStores(){
	  if(whichStoreView == 1){
		  Intent i = new Intent(context,LaunchFromStoreDetailActivity.class);
		  i.putExtra("whichViewforstore",20);
		  context.startActivity(i);
	  } else if(whichStoreView == 4){
		  Intent i = new Intent(context,LaunchFromStoreDetailActivity.class);
		  i.putExtra("whichViewforstore",21);
		  context.startActivity(i);
	  }
  }
  
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
	  super.onActivityResult(requestCode, resultCode, data);
	  // A cancelled filter screen leaves the current list as it is. Only RESULT_OK with
	  // UPDATE_STORE_DATA reloads it.
	  if(resultCode==Activity.RESULT_OK){
		  if (requestCode == UPDATE_STORE_DATA) {
				fetchDatafromServer(true,false);
		  }
	    
	  }
	  
  }
  
  void fetchDatafromServer(boolean showProgressIndicator,boolean isPullToRefresh){
	  // The empty view stays hidden while the request runs. setListviewEmptyView sets it again
	  // once a reply arrives, or once a pull-to-refresh is ended for lack of a location.
	  emptyViewLayout.setVisibility(View.GONE);
	  // In this flavour, views 1, 4, 5 and 6 need a location fix. Without one, the settings alert
	  // appears, a pull-to-refresh is ended, and no request is sent.
	  if(AppBasedFunctions.isDigisApp()) {
		  if (whichStoreView == 5 || whichStoreView == 6 || whichStoreView == 1 || whichStoreView == 4) {
			  GPSTracker.getLocation(context);
			  if (GPSTracker.canGetLocation) {
				  Util.fetchTOStoreDataFromServer(context, showProgressIndicator, isPullToRefresh, whichStoreView,4, parentStoreID);
			  } else {
				  if (isPullToRefresh) {
					  listView.onRefreshComplete();
					  // The rows already loaded stay visible after the pull is cancelled, and the
					  // empty view shows only if the adapter has nothing.
					  setListviewEmptyView(mAdapter.getCount() > 0);
				  }
				  GPSTracker.showSettingsAlert(context);
			  }
		  }else{
			  Util.fetchTOStoreDataFromServer(context, showProgressIndicator, isPullToRefresh, whichStoreView,4, parentStoreID);
		  }
	  }else {
		  Util.fetchTOStoreDataFromServer(context,showProgressIndicator,isPullToRefresh, whichStoreView, 4, parentStoreID);
	  }
  }
  
  void loadData(VMSCParsedResponse response){
	  
	  StoresDataList list = (StoresDataList) response.getData();
	  if(AppBasedFunctions.isDigisApp()) {
		  // After a removal, i is stepped back so the element that slid into slot i is checked
		  // too. For example, with [header, storeA] the header is removed at i=0, i becomes -1,
		  // and the next pass checks storeA at 0. Any exception for an item is swallowed, and the
		  // loop goes on with the next item.
		  for (int i = 0; i < list.getListData().size(); i++) {
			  try {
				  LogUploader.addLog(TAG, "InsertStores Data loadData - : " + list.getListData().get(i).getTitle());
				  // partner store lists show no section headers
				  if (whichStoreView == 4 && list.getListData().get(i).getItemType()==1) {
					  list.getListData().remove(i);
					  i--;
				  }
			  } catch (Exception ex) {

			  }
		  }
	  }else if(AppBasedFunctions.isBluekensApp()&& !isSubStoreList){
		  // the default (or profile) store is shown in its own header view, not in the list
		  screenView.findViewById(R.id.view2).setVisibility(View.VISIBLE);
		  // This local hides the field of the same name. A value of 0 means that no default store
		  // was found, and the first default store in the list wins.
		  int parentStoreID = 0;
		  for (StoreItem itemM:list.getListData()) {
			  if(itemM != null && itemM.getIsDefaultStore() == 1) {
				  parentStoreID = itemM.getStoreId();
				  break;
			  }
		  }
		  StoreItem itemM = new StoreItem();
		  if(parentStoreID > 0){
			  itemM.setStoreId(parentStoreID);
		  }else {
			  // With no default store in the data, the store id from the stored profile is looked
			  // up instead.
			  itemM.setStoreId(ContentProviderManager.readLimitedTOProfile(context).getStoreProfileID());
		  }
		  // The probe item carries only the store id, so the lookup finds the entry only if the
		  // list compares items by that id.
		  int itemIndex = list.getListData().indexOf(itemM);
		  if (itemIndex != -1) {
			  final StoreItem storeItem = (StoreItem) list.getListData().get(itemIndex);
			  // The header is filled only when the found entry is marked as the default store. The
			  // entry is still removed from the list below whenever it is found.
			  if (storeItem != null && storeItem.getIsDefaultStore() == 1) {
				  try {
					  // Only the first of the comma-separated image URLs is used, with "&amp;"
					  // turned back into "&". A failure is logged and the name is still set.
					  String[] imageurl = storeItem.getImageUrl().split(",");
					  UtilityFuncsKt.loadImageViaPicasso(context, imageurl[0].replaceAll("&amp;", "&"), (ImageView) screenView.findViewById(loyaltycommunication.rwracing.R.id.imgProfileStoreThumbnail), R.drawable.big_app_logo);
				  } catch (Exception e) {
					  LogUploader.addLog(TAG, e.getMessage());
				  }
				  TextView storeName = screenView.findViewById(loyaltycommunication.rwracing.R.id.txtProfileStoreName);
				  storeName.setText(storeItem.getTitle() + " " + storeItem.getCity());
				  screenView.findViewById(R.id.view2).setOnClickListener(new View.OnClickListener() {
					  @Override
					  public void onClick(View v) {
						  // A super store that has sub-stores opens a new list as view 3 with its
						  // own id. That list then uses the id as its parentStoreID.
						  if(AppBasedFunctions.isBluekensApp()){
							  if(storeItem.getIsSuperStore() == 1 && storeItem.getHasSubStores() == 1) {
								  Intent intent = new Intent(context, SubStoreListActivity.class);
								  intent.putExtra("substorelist",true);
								  intent.putExtra("storeid",storeItem.getStoreId());
								  intent.putExtra("storename",storeItem.getTitle());
								  intent.putExtra("whichStoreView",3);
								  context.startActivity(intent);
							  }
							  else {
								  HashMap<String, Object> extraData = new HashMap<String, Object>();
								  extraData.put("substorelist", isSubStoreList);
								  extraData.put("storelistItem", storeItem);
								  context.startActivity(StoreDetailViewActivity.Companion.getCallingIntent(context, extraData));
							  }
						  }else {
							  Intent intent = new Intent(context, StoreDetailActivity.class);
							  intent.putExtra("substorelist",isSubStoreList);
							  intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
							  intent.putExtra("storelistItem", storeItem);
							  startActivity(intent);
						  }
					  }
				  });
			  }

			  list.getListData().remove(itemIndex);
		  }
	  }
	  // Order matters: the spinner is stopped, and setListData replaces both adapter lists and
	  // reapplies any search text. The empty view then reflects the filtered count.
	  onrefreshComplete(response);
	  mAdapter.setListData(list);
	  mAdapter.notifyDataSetChanged();
	  if(response!=null)
		  setListviewEmptyView(mAdapter.getCount()>0?true:false);
	  else
		  setListviewEmptyView(true);

		// The location check compares the text form of each coordinate with "0.0". For example,
		// latitude 0.0 with longitude 12.3 still shows the toast. Sub-store lists never show it,
		// and neither do views 1 and 4 in the isDigisApp flavour.
		if(AppBasedFunctions.isStoreListShowingDistance() && ( String.valueOf(GPSTracker.getLatitude()).equalsIgnoreCase("0.0") ||
				String.valueOf(GPSTracker.getLongitude()).equalsIgnoreCase("0.0")) && !this.isSubStoreList){
			if(AppBasedFunctions.isDigisApp()){
				if (whichStoreView == 1 || whichStoreView == 4) {
					return;
				}
			}
			UIUtil.showToast(context, R.string.locationnotfound);
		}
  }
  
  @Override
  public void onResume() {
  	super.onResume();
  	// getView reads the shared StoreItem objects and the current GPS values on each bind.
  	// Rebinding on resume picks up follow, favourite or location changes made while the fragment
  	// was in the background.
  	if(mAdapter!=null)
  		mAdapter.notifyDataSetChanged();
  }
  
  
  @Override
  public void onDestroy(){
	super.onDestroy();
	// Pairs with the registration in onCreateView. Clearing the field lets a later
	// registerDataReceiver call register a fresh receiver.
	UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
	mReceiver = null;
  }
  
  /**
   * A null response is ignored. The spinner is stopped only when the request was tagged as a
   * pull-to-refresh.
   */
  void onrefreshComplete(VMSCParsedResponse response){
	  if(response != null)
		if(ReferenceIdUtil.isIdPresentInRefrenceId(response.getReqId(),"calledfrompulltorefresh"))
			listView.onRefreshComplete();
  }
  
  /**
   * The follow status and the store id come back inside the request id. A missing or non-numeric
   * part throws NumberFormatException, which ResultReceiver catches and logs. In view 2, an
   * unfollow (status 0) removes the store. The other views only update the flag.
   */
  void updateStoreList(VMSCParsedResponse response){
	  int followStatus = Integer.parseInt(ReferenceIdUtil.getIdFromRef(response.getReqId(),"storefollowstatus"));
	  int storeId = Integer.parseInt(ReferenceIdUtil.getIdFromRef(response.getReqId(),"storeidmetadata"));
	  if(mAdapter != null){
		  StoreItem itemM = new StoreItem();
		  itemM.setStoreId(storeId);
		  
		 // The visible list is updated first, so the change shows at once under an active search.
		 int itemIndex = mAdapter.getListData().indexOf(itemM);
		 
		 if(itemIndex != -1){
			 if(whichStoreView == 1){
				 ((StoreItem)mAdapter.getListData().getListData().get(itemIndex)).setIsFollowing(followStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 } else if(whichStoreView == 4){
				 ((StoreItem)mAdapter.getListData().getListData().get(itemIndex)).setIsFollowing(followStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 } else if(whichStoreView == 3){
				 ((StoreItem)mAdapter.getListData().getListData().get(itemIndex)).setIsFollowing(followStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 }else if(whichStoreView == 5){
				 ((StoreItem)mAdapter.getListData().getListData().get(itemIndex)).setIsFollowing(followStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 }else if(whichStoreView == 6){
				 ((StoreItem)mAdapter.getListData().getListData().get(itemIndex)).setIsFollowing(followStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 }else if(whichStoreView == 2){
				 if(followStatus == 0){
					 mAdapter.getListData().getListData().remove(itemIndex);
				} else{
					 ((StoreItem)mAdapter.getListData().getListData().get(itemIndex)).setIsFollowing(followStatus);
				} 
				 mAdapter.notifyDataSetChanged();					 
			 }
		 }  
		 // The full list is updated as well, so the change survives clearing the search.
		 // setListData fills both lists from one source list, so they may share the same objects,
		 // and setting the flag twice is then harmless.
		 int itemIndex1 = mAdapter.getTotalListData().indexOf(itemM);
		 
		 if(itemIndex1 != -1){
			 if(whichStoreView == 1){
				 ((StoreItem)mAdapter.getTotalListData().getListData().get(itemIndex1)).setIsFollowing(followStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 } else if(whichStoreView == 4){
				 ((StoreItem)mAdapter.getTotalListData().getListData().get(itemIndex1)).setIsFollowing(followStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 }else if(whichStoreView == 5){
				 ((StoreItem)mAdapter.getTotalListData().getListData().get(itemIndex1)).setIsFollowing(followStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 }else if(whichStoreView == 6){
				 ((StoreItem)mAdapter.getTotalListData().getListData().get(itemIndex1)).setIsFollowing(followStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 } else if(whichStoreView == 3){
				 ((StoreItem)mAdapter.getTotalListData().getListData().get(itemIndex1)).setIsFollowing(followStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 }else if(whichStoreView == 2){
				 if(followStatus == 0){
					 mAdapter.getTotalListData().getListData().remove(itemIndex1);
				} else {
					 ((StoreItem)mAdapter.getTotalListData().getListData().get(itemIndex1)).setIsFollowing(followStatus);
				} 
				 mAdapter.notifyDataSetChanged();					 
			 }
		 }  

	  }
  }
  
  /**
   * Called from the "filter.storefavset" broadcast. A store id of -1 or an id not in the lists
   * finds no entry, and nothing changes.
   */
  void updateStoreListWithfav(int storeId,int favStatus){
	  if(mAdapter != null){
		  StoreItem itemM = new StoreItem();
		  itemM.setStoreId(storeId);
		  
		 int itemIndex = mAdapter.getListData().indexOf(itemM);
		 
		 if(itemIndex != -1){
			 // The six views are handled alike here. Any other value of whichStoreView leaves the
			 // item untouched.
			 if(whichStoreView == 1 ||
					 whichStoreView == 4 || 
					 whichStoreView == 3 
					 || whichStoreView == 5 || whichStoreView == 6 || whichStoreView == 2){
				 ((StoreItem)mAdapter.getListData().getListData().get(itemIndex)).setIsStoreFav(favStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 }  
		 }  
		 int itemIndex1 = mAdapter.getTotalListData().indexOf(itemM);
		 
		 if(itemIndex1 != -1){
			 if(whichStoreView == 1 ||
					 whichStoreView == 4 || 
					 whichStoreView == 3 
					 || whichStoreView == 5 || whichStoreView == 6 || whichStoreView == 2){
				 ((StoreItem)mAdapter.getTotalListData().getListData().get(itemIndex1)).setIsStoreFav(favStatus);
				 mAdapter.notifyDataSetChanged();				 			 
			 }  
		 }  

	  }
  }
  void showInformation(String title){
	  LogUploader.addLog(TAG,"Campaigns Updated : "+title);
	  // Any dialog already open is dismissed before a new one is created, so at most one is held
	  // in the field. Only the OK button is shown, and it closes the dialog.
	  dialog =UIUtil.dismissDialog(dialog);
	  dialog =UIUtil.showTeoAlertWindow(context);
	 
	  dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	  ((TextView) dialog.findViewById(R.id.alert_title)).setText(title);
	  ((Button) dialog.findViewById(R.id.btn_yes)).setVisibility(View.GONE);
	  ((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.buttonOK);
	  ((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
	  });
	  dialog.show();
  }
  
  /**
   * The five actions added first are heard by every variant. Sub-store lists add only
   * "filter.getallsubstores". Views 5, 6 and 2 add their own data action. Every other view,
   * including partner view 4, adds the all-stores data action plus the nearby and category
   * actions.
   */
  public void registerDataReceiver(){
		if(mReceiver == null){
		 mReceiver = new ResultReceiver();
		  IntentFilter intentFilter = new IntentFilter();
		  intentFilter.addAction("filter.locationselection");
		  intentFilter.addAction("filter.getfollowunfollowstore");
		  intentFilter.addAction("filter.storefavset");		  
		  intentFilter.addAction("filter.showmenuwindow");
		  intentFilter.addAction("filter.alphabeticalorderchangerequest");		  
		  if(this.isSubStoreList){
			  intentFilter.addAction("filter.getallsubstores");
		  } else{
			  if(whichStoreView == 5){
				  intentFilter.addAction("filter.neargetallstores");				  
			  } else if(whichStoreView == 6){
				  intentFilter.addAction("filter.neargetpartnerstores");				  				
			  } else if(whichStoreView == 2){
				  intentFilter.addAction("filter.getfollowedstores");
			  }
			  else{
			  	intentFilter.addAction("filter.getallstores");
			  	intentFilter.addAction("filter.launchnearby");
				intentFilter.addAction("filter.storecategoriesselectionupdated");

			  }
		  }
		  UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, intentFilter);
		  
		}
  }
  
  /**
   * Dispatches each broadcast by its action. Any exception in handling is logged with its stack
   * trace and never reaches the broadcast sender.
   */
  class ResultReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG,"onReceive()  action: "+ intent.getAction());
			try{
			if(intent.getAction().equalsIgnoreCase("filter.showmenuwindow")){
				// A menu click id of -1 means the extra was missing, and it is ignored.
				int menuItemClicked = intent.getIntExtra("menuclickedid",-1);
        		if(menuItemClicked != -1){
        			 if(menuItemClicked == R.id.action_filter) {
		        		      // The category picker starts without a result. StoreFilterSelection
		        		      // starts for a result, so a confirmed filter triggers a reload
		        		      // through onActivityResult.
		        		      if(AppBasedFunctions.isStoreMenuFilterShowingCategoriesOrDetailedSearch()){
		        		    	  Intent i = new Intent(StoresList.this.context,CategorySelectionActivity.class);
		        		    	  i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		        		    	  i.putExtra("catselectionfromwithiapp", true);
		        		    	  i.putExtra("catselectionforcamorstore",2);
		        		    	  StoresList.this.startActivity(i);  
		        		      } else {
		        		    	  Intent i = new Intent(StoresList.this.context.getApplicationContext(),StoreFilterSelection.class);
		        		    	  StoresList.this.startActivityForResult(i, UPDATE_STORE_DATA);        
		        		      }
        			 } else if(menuItemClicked == R.id.action_detail_mode) {
					        if(ApiLevelCheckerUtil.isApiBuildGreaterThanHoneyComb()){
				        	  Intent i = new Intent(StoresList.this.context.getApplicationContext(),MapViewActivity.class);
				        	  // The map gets the currently visible list, so an active search also
				        	  // limits the stores on the map.
				        	  i.putExtra("storelist", mAdapter.getListData());
							  StoresList.this.startActivity(i);
					        } else{
					        	UIUtil.showToast(StoresList.this.context, R.string.maps_error);
					        }
        			 } else if(menuItemClicked == R.id.action_near_mode) {
		        			launchNearByStores();
        			 }
        		}
			} else if(intent.getAction().equalsIgnoreCase("filter.locationselection")){
			  	// When distances are shown, the location is refreshed before the reload so the new
			  	// distances use it.
			  	if(AppBasedFunctions.isStoreListShowingDistance()){
			  		GPSTracker.getLocation(StoresList.this.context);
			  	}
				fetchDatafromServer(true,false);
			  
			}
			else if(intent.getAction().equalsIgnoreCase("filter.alphabeticalorderchangerequest")){
				fetchDatafromServer(true,false);
			}
			else if(intent.getAction().equalsIgnoreCase("filter.launchnearby")){
				StoresList.this.launchNearByStores();
			} else if(intent.getAction().equalsIgnoreCase("filter.storecategoriesselectionupdated")){
				// A category change reloads the list only in these flavours. In all others the
				// broadcast has no effect here.
				if(AppBasedFunctions.isOddenTypeApp() || AppBasedFunctions.isTBMobilityApp() ||
						AppBasedFunctions.isTBTrucksApp()) {
					fetchDatafromServer(true, false);
				}
			}
			else if(intent.getAction().equalsIgnoreCase("filter.storefavset")){
				int storeId = intent.getIntExtra("storeidmetadata", -1);
				// A missing store id gives -1, which matches no row. A missing status falls back
				// to 2.
				int storeFavStatus = intent.getIntExtra("storeidfavstatus",2);
				updateStoreListWithfav(storeId, storeFavStatus);
					
			} else{
				// All remaining actions carry a parsed response under "resultMetaData". A reply
				// without extras or without that response is dropped.
				Bundle data=intent.getExtras();	
				if(data!=null){
					VMSCParsedResponse response = data.getParcelable("resultMetaData");	
					if(response!=null){
						if(intent.getAction().equalsIgnoreCase("filter.getallstores") 
								|| intent.getAction().equalsIgnoreCase("filter.neargetallstores")
								|| intent.getAction().equalsIgnoreCase("filter.neargetpartnerstores")){
							// Each data reply must pass isVPRFromProvider before its progress
							// dialog is closed. Success, or success with no records, along with
							// NO_ERROR, loads the list. Anything else stops the pull spinner and
							// hands the response to the error dialogs.
							if(Util.isVPRFromProvider(response)){
								UIUtil.cancelProgressDialog(StoresList.this.context);
				    	   	  if((VMSCResponseStatus.SUCCESS == response.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == response.getResponseCode()) && NetworkStatus.NO_ERROR == response.getErrorCode()){
									loadData(response);
								} else{
									onrefreshComplete(response);
									Util.handleErrorDialogs(StoresList.this.context, response);									
								}
							}
						} else if(intent.getAction().equalsIgnoreCase("filter.getfollowedstores")){
							if(Util.isVPRFromProvider(response)){
								// Followed-store replies are used only by view 2, the only view
								// that registers this action.
								if(whichStoreView == 2){
									UIUtil.cancelProgressDialog(StoresList.this.context);
					    	   	  if((VMSCResponseStatus.SUCCESS == response.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == response.getResponseCode()) && NetworkStatus.NO_ERROR == response.getErrorCode()){
										loadData(response);
									} else{
										onrefreshComplete(response);
										Util.handleErrorDialogs(StoresList.this.context, response);									
									}
								}
							}
						} else if(intent.getAction().equalsIgnoreCase("filter.getfollowunfollowstore")){
							updateStoreList(response);
						} else if(intent.getAction().equalsIgnoreCase("filter.getallsubstores")){
							if(Util.isVPRFromProvider(response)){
								// A sub-store reply is loaded only when its "storeid" reference
								// equals this list's parentStoreID. That stops one sub-store list
								// from showing another parent's stores.
								int storeId = Integer.parseInt(ReferenceIdUtil.getIdFromRef(response.getReqId(), "storeid"));
								if(storeId == parentStoreID){
									UIUtil.cancelProgressDialog(StoresList.this.context);
					    	   	  if((VMSCResponseStatus.SUCCESS == response.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == response.getResponseCode()) && NetworkStatus.NO_ERROR == response.getErrorCode()){
										loadData(response);
									} else{
										onrefreshComplete(response);
										Util.handleErrorDialogs(StoresList.this.context, response);										
									}
								}
							}				
						}
				
					}
				}
			}
			} catch(Exception e){
				LogUploader.addLog(TAG,android.util.Log.getStackTraceString(e));
			}
		}
	  
  }
  
  /**
   * Keeps two lists. totalDataList holds everything last loaded, and listData holds the rows that
   * are shown. filter rebuilds listData from totalDataList, and follow and favourite updates touch
   * both.
   */
  class ListAdapter extends BaseAdapter{

	  private StoresDataList totalDataList = new StoresDataList();
	  private StoresDataList listData = null;

	  /**
	   * Recreates the full list if it is null, so callers always get a non-null list.
	   */
	  public StoresDataList getTotalListData(){
			if(this.totalDataList == null) this.totalDataList = new StoresDataList();
			return this.totalDataList;
		}

		/**
		 * Creates an empty list on first use, so the update methods can call indexOf before any
		 * data has loaded.
		 */
		public StoresDataList getListData() {
			if(this.listData == null) this.listData = new StoresDataList();
			LogUploader.addLog(TAG,"InsertStores Data Adapter - GETDATA - : "+this.listData.getListData().size());
			return listData;
		}

		/**
		 * A null list is treated as empty. Entries are copied into both lists, so later removals
		 * from either list leave the caller's list alone. A non-empty search box is reapplied at
		 * once, and filter also updates the empty view.
		 */
		public void setListData(StoresDataList list) {
			if(list == null) list = new StoresDataList();
			if(this.listData == null || this.listData.getListData() == null) this.listData = new StoresDataList();
			this.listData.getListData().clear();
			this.listData.getListData().addAll(list.getListData());
			this.totalDataList.getListData().clear();
			this.totalDataList.getListData().addAll(list.getListData());
			LogUploader.addLog(TAG,"InsertStores Data Adapter - SEARCH - : "+searchEditBox.getText().toString());
			if(searchEditBox.getText().toString().length() > 0){
				this.filter(searchEditBox.getText().toString());
			}
		}

		@Override
	    public int getCount() {
			// Returns 0 until data has been set, which shows the empty view when the first reply
			// has no stores.
			if(this.listData != null  && this.listData.getListData() != null){

				LogUploader.addLog(TAG,"InsertStores Data Adapter - TOTAL - : "+this.listData.getListData().size());
				return this.listData.getListData().size();
			}
			return 0;
	    }

	    @Override
	    public Object getItem(int position) {
	    	
	    if(this.listData != null && this.listData.getListData() != null)
	    	return this.listData.getListData().get(position);
	    else
	    	return null;
	    }

	    @Override
	    public long getItemId(int position) {
	        // Rows have no stable ids; the id is just the position.
	        return position;

	    }

	    @Override
	    public View getView(final int position,View convertView, ViewGroup parent) {
	    	Viewholder vh = null;	
	    	View v = convertView;
	    	
	        // Layout choice, font, colours and hidden features are set only when a row is first
	        // inflated. Everything below that depends on the item is set on every bind, so a
	        // recycled row does not keep another store's state.
	        if (convertView == null) {
	             LayoutInflater vi = LayoutInflater.from(context);
	             if(AppBasedFunctions.isBluekensApp())
	             	v = vi.inflate(R.layout.store_row_item_1, null);
	             else
	             	v = vi.inflate(R.layout.store_row_item, null);
	           
	             vh = new Viewholder();
	             vh.storeName = (TextView) v.findViewById(R.id.title);
	             vh.distance = (TextView) v.findViewById(R.id.distance);
	             vh.header_title = (TextView) v.findViewById(R.id.header_title);
	             vh.descDetails = (TextView) v.findViewById(R.id.desc_details);
	             vh.main_layout = (View) v.findViewById(R.id.main_layout);
	             vh.store_layout = (RelativeLayout) v.findViewById(R.id.store_layout);
	             vh.header_title_layout = (RelativeLayout) v.findViewById(R.id.header_title_layout);
	             vh.has_substores = (TextView) v.findViewById(R.id.has_substores);
				 vh.hasSubstoresArrow = (Button) v.findViewById(R.id.substore_arrow);
	             vh.star_image = (CheckBox) v.findViewById(R.id.star_image);
	             vh.fav_layout = (RelativeLayout) v.findViewById(R.id.fav_layout);
				 vh.options_layout = (LinearLayout) v.findViewById(R.id.options_layout);
	             vh.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
	             // The layout holds two follow buttons. Only the one chosen here is kept in the
	             // holder and shown, and the other is hidden.
	             if(AppBasedFunctions.isStoreListFollowButtonRound()){
	            	 vh.followButton = (Button) v.findViewById(R.id.followbutton1);
		             ((Button) v.findViewById(R.id.followbutton1)).setVisibility(View.VISIBLE);
		             ((Button) v.findViewById(R.id.followbutton)).setVisibility(View.GONE);
	             } else{
	            	 vh.followButton = (Button) v.findViewById(R.id.followbutton);
		             ((Button) v.findViewById(R.id.followbutton1)).setVisibility(View.GONE);
		             ((Button) v.findViewById(R.id.followbutton)).setVisibility(View.VISIBLE);	 
	             }
	             
	             if(AppBasedFunctions.isToApplyCustomFont()){
	            	 TypeFaceSettings.INSTANCE.setTypefaceBold(vh.storeName,((Button) v.findViewById(R.id.followbutton1)));	            	 	             
	            	 TypeFaceSettings.INSTANCE.setTypefaceBold(vh.distance,((Button) v.findViewById(R.id.followbutton)));
	            	 
	            	 TypeFaceSettings.INSTANCE.setTypeface(vh.descDetails,null);
	            	 TypeFaceSettings.INSTANCE.setTypefaceBoldItalic(vh.has_substores,null);
	            	 TypeFaceSettings.INSTANCE.setTypefaceBold(vh.header_title, null);
	             }
	             if(AppBasedFunctions.isDigisApp()) {
					 vh.storeName.setTextColor(getResources().getColor(R.color.list_title_color));
					 vh.distance.setTextColor(getResources().getColor(R.color.list_desc_color));
					 vh.descDetails.setTextColor(getResources().getColor(R.color.list_desc_color));
					 vh.has_substores.setVisibility(View.GONE);
					 vh.store_layout.setBackgroundResource(0);
				 }else if(AppBasedFunctions.isRWRacing()){
	            	 vh.store_layout.setBackgroundResource(0);
	            	 vh.main_layout.setBackgroundColor(getResources().getColor(R.color.list_item_bg));
	             } else if(AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isSWBrandedApp()){
	            	 vh.store_layout.setBackgroundResource(0);
				}else if(AppBasedFunctions.isBluekensApp()){
					vh.store_layout.setBackgroundResource(0);
				}else if(AppBasedFunctions.isLingerieApp()) {
				 	vh.store_layout.setBackgroundColor(getResources().getColor(R.color.campaign_list_item_bg));
				 }
	             // With the follow feature off, both buttons start hidden. The bind code below
	             // shows the follow button only while the feature is on.
	             if(!AppBasedFunctions.isStoreFollowedFeature()){
	 				((Button)v.findViewById(R.id.followbutton1)).setVisibility(View.GONE);
	 				((Button)v.findViewById(R.id.followbutton)).setVisibility(View.GONE);
	 			}
	 			
	 			if(!AppBasedFunctions.isStoreFavouriteFeature()){
	 				vh.fav_layout.setVisibility(View.GONE);
	 				vh.star_image.setVisibility(View.GONE);
	 			}
	            // The holder is stored on the row so that recycled views can skip the findViewById
	            // lookups.
	            v.setTag(vh);
	        } else {
	            vh = (Viewholder) v.getTag();
	        }

	        if(vh != null){
	        	// The position indexes listData, the filtered list, so row positions always refer
	        	// to the visible rows.
	        	final StoreItem cItem = (StoreItem) this.listData.getListData().get(position);
	            if(cItem != null){

		            // Type 1 rows are section headers, and type 2 rows are stores. Each type hides
		            // the other type's layout.
		            if(cItem.getItemType() == 1) {

		            	vh.header_title.setText(cItem.getTitle());
		            	vh.header_title_layout.setVisibility(View.VISIBLE);
		            	vh.store_layout.setVisibility(View.GONE);
		            } else if(cItem.getItemType() == 2) {

		        		vh.header_title_layout.setVisibility(View.GONE);
		            	vh.store_layout.setVisibility(View.VISIBLE);

		            	vh.storeName.setText(cItem.getTitle());
		            	// In the isBluekensApp flavour the city is always shown. Otherwise the
		            	// description wins when both fields are filled, and the city is shown only
		            	// when the description is empty. When both are empty, the empty
		            	// description is set.
		            	if(AppBasedFunctions.isBluekensApp()){
							vh.descDetails.setText(cItem.getCity());
						}else if(!cItem.getDesc().equalsIgnoreCase("") && !cItem.getCity().equalsIgnoreCase("")){
		            		vh.descDetails.setText(cItem.getDesc());
		            	} else if(cItem.getDesc().equalsIgnoreCase("") && !cItem.getCity().equalsIgnoreCase("")){
		            		vh.descDetails.setText(cItem.getCity());
		            	} else{
		            		vh.descDetails.setText(cItem.getDesc());
		            	}
		            	LogUploader.addLog(TAG,"InsertStores Data - position - : "+cItem.getTitle()+"    - "+position);
		            	try{
		            		// A distance is shown only when the feature is on and both GPS
		            		// coordinates are non-zero. Otherwise the text is blanked, so a
		            		// recycled row never shows a stale distance.
		            		if(AppBasedFunctions.isStoreListShowingDistance()){ 
		            			if(GPSTracker.getLatitude() != 0 && GPSTracker.getLongitude() != 0){
				            		if(cItem.getDistance().length()>0){
				            			try{
				            				// The server text is parsed as a float and rounded
				            				// HALF_UP to two places. For example, "3.456" shows as
				            				// "3.46 KM" and "2.5" as "2.5 KM". "1.005" shows as
				            				// "1.0 KM", because the float just below 1.005 rounds
				            				// down.
				            				BigDecimal bigDecimal=new BigDecimal(Float.parseFloat(cItem.getDistance()));
				            				BigDecimal roundedWithScale = bigDecimal.setScale(2, RoundingMode.HALF_UP);
					    		
				            				vh.distance.setText(roundedWithScale.doubleValue()+" KM");
				            			} catch(Exception e){
				            				// unparsable server distance: compute it from the coordinates
				            				String strDistance = NumberUtil.getDistanceInKM(GPSTracker.getLatitude(), GPSTracker.getLongitude(),
				            						Double.parseDouble(cItem.getLattitude()), Double.parseDouble(cItem.getLongitude()));
				            				vh.distance.setText(strDistance +" KM");
				            			}
				            		} else{
					    		
				            			// With no server distance, the distance is computed from
				            			// the coordinates. Coordinates that will not parse reach
				            			// the outer catch, which blanks the text.
				            			String strDistance = NumberUtil.getDistanceInKM(GPSTracker.getLatitude(), GPSTracker.getLongitude(),
				            					Double.parseDouble(cItem.getLattitude()), Double.parseDouble(cItem.getLongitude()));
					    			String finalDistance =strDistance +" KM";			    			
					    			vh.distance.setText(finalDistance);
				            		}
		            			} else{
		            				vh.distance.setText("");
		            			}
		            			// In the isDigisApp flavour, the item's own visibility flag
		            			// decides whether the distance is shown at all.
		            			if (AppBasedFunctions.isDigisApp())
									vh.distance.setVisibility(cItem.getStoreVisibleData().isDistance() ? View.VISIBLE : View.GONE);

		            		} else{
					    		vh.distance.setText("");
		            		}
		            	} catch(Exception ex){
			    			LogUploader.addLog(TAG,ex.getMessage());
			    			vh.distance.setText("");
		            	}
			    		
		            	if(AppBasedFunctions.isStoreFollowedFeature()){
		            		// Only a value of 1 counts as followed. Any other value gets the
		            		// unfollowed icon or the grey style.
		            		if(cItem.getIsFollowing() == 1){
		            			if(AppBasedFunctions.isStoreListFollowButtonRound()){
		            				vh.followButton.setText("");
		            				vh.followButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.follow_icon,0);
		            			} else{
		            				vh.followButton.setText(R.string.vmsMenuFollowing);
		            				if(AppBasedFunctions.isLingerieApp()){
										vh.followButton.setBackgroundResource(R.drawable.btn_blue_background);
									}else {
										vh.followButton.setBackgroundResource(R.drawable.roundedcorners_for_blue);
									}
		            			}	
		            		} else{
		            			if(AppBasedFunctions.isStoreListFollowButtonRound()){
		            				vh.followButton.setText("");
		            				vh.followButton.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.unfollow_icon,0);		            				
		            			} else{
		            				vh.followButton.setText(R.string.see_me);
									if(AppBasedFunctions.isLingerieApp()){
										vh.followButton.setBackgroundResource(R.drawable.btn_gray_background);
									}else {
										vh.followButton.setBackgroundResource(R.drawable.roundedcorners_for_gray);
									}
		            			}	
		            		}

		            	}
		            	// Both sub-store indicators are reset on every bind before they may be
		            	// shown again below.
		            	vh.has_substores.setText("");
		            	vh.has_substores.setVisibility(View.GONE);
						vh.hasSubstoresArrow.setVisibility(View.GONE);
		            	// Super stores, and every row of a sub-store list, cannot be followed. A
		            	// store with sub-stores shows an arrow in the isDigisApp and isBluekensApp
		            	// flavours, and a text label elsewhere.
		            	if(cItem.getIsSuperStore() == 1 || isSubStoreList){
		            		vh.followButton.setVisibility(View.GONE);
		            		if(cItem.getHasSubStores() == 1){
								if(AppBasedFunctions.isDigisApp() || AppBasedFunctions.isBluekensApp()){
									vh.hasSubstoresArrow.setVisibility(View.VISIBLE);
								} else {
									vh.has_substores.setVisibility(View.VISIBLE);
									vh.has_substores.setText(R.string.has_substore);
								}
		            		}
		            	} else{
							if(AppBasedFunctions.isStoreFollowedFeature()){
								vh.followButton.setVisibility(View.VISIBLE);
							}
						}
		            	// The profile store gets a highlighted background and no follow button.
		            	// Every other row gets the normal background back, which undoes the
		            	// highlight on a recycled row.
		            	if(!AppBasedFunctions.isBluekensApp() && profileStoreId>0){
		            		if(profileStoreId == cItem.getStoreId()){
		            			vh.followButton.setVisibility(View.GONE);
		 		            	vh.store_layout.setBackgroundResource(R.drawable.style_round_button4);
		 		            
			    			} else{
			    				vh.store_layout.setBackgroundResource(R.drawable.style_round_button);
			    			}
		            	} 
		            	    
		            	String imageUrls = cItem.getImageUrl();
		    			
		    			if(imageUrls != null && imageUrls.trim().length() > 0){
		    				try{
		    					// Only the first comma-separated URL is used. The cached thumbnail
		    					// is looked up under String.valueOf(imageUrl.hashCode()) plus a
		    					// fixed suffix, so equal URLs share one file. On a cache miss,
		    					// ImageLoader fetches the image in the background.
		    					String imageUrl = imageUrls.split(",")[0].trim();
					    		Bitmap imageBitmap1 = BMPUtil.getBitmapFromPath(context, String.valueOf(imageUrl.hashCode()) + "$#$id.img.thumb", 2,FileDirHandlingUtil.getThumbDir(context));
					    		if (imageBitmap1 != null) {
					    			vh.thumbnail.setImageBitmap(imageBitmap1);
					    		} else {
					    			ImageView current   = vh.thumbnail; 
		    		            	imageLoader.DisplayImage(imageUrl, current);
					    			
					    		}
		    				} catch(Exception ex){
		    					// Any failure while loading the thumbnail falls back to the
		    					// default icon.
		    					vh.thumbnail.setImageResource(R.drawable.default_icon);		    					
		    				}
		    				
		    			} else{
		    				vh.thumbnail.setImageResource(R.drawable.default_icon);
		    			}
	    		
		    		
		    			// A new listener is set on every bind. cItem decides between the sub-store
		    			// list and the detail screen, and the detail screen gets the item at this
		    			// position in listData.
		    			vh.store_layout.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								if(cItem.getIsSuperStore() == 1 && cItem.getHasSubStores() == 1) {
									Intent intent = new Intent(context, SubStoreListActivity.class);
									intent.putExtra("substorelist",true);
									intent.putExtra("storeid",cItem.getStoreId());
									intent.putExtra("storename",cItem.getTitle());
									intent.putExtra("whichStoreView",3);
									context.startActivity(intent);
								} else {
									if (AppBasedFunctions.isBluekensApp() || AppBasedFunctions.isLingerieApp()) {
										HashMap<String, Object> extraData = new HashMap<String, Object>();
										extraData.put("substorelist", isSubStoreList);
										extraData.put("storelistItem", ListAdapter.this.listData.getListData().get(position));
										context.startActivity(StoreDetailViewActivity.Companion.getCallingIntent(context, extraData));
									} else {
										Intent intent = new Intent(context, StoreDetailActivity.class);
										intent.putExtra("substorelist", isSubStoreList);
										intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
										intent.putExtra("storelistItem", (Parcelable) ListAdapter.this.listData.getListData().get(position));
										startActivity(intent);
									}
								}
							}
		    			});
		            	if(AppBasedFunctions.isStoreFollowedFeature()){
		        			if(cItem.getIsSuperStore() == 1 || StoresList.this.isSubStoreList){
		            			// The listener is cleared so a recycled row that once held a
		            			// followable store cannot send a follow request.
		            			vh.followButton.setOnClickListener(null);
		            		} else{
		            			vh.followButton.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {
					            		// Followed (1) becomes 0, and not followed (0) becomes 1.
					            		// Any other value also becomes 0. The button and the item
					            		// change first, and then the server call is made. Its
					            		// reply comes back as "filter.getfollowunfollowstore" and
					            		// passes through updateStoreList.
					            		int followFlagTemp = 0;
					            		if(cItem.getIsFollowing()==1){
					            			followFlagTemp = 0;
					            		} else if(cItem.getIsFollowing()==0){
					            			followFlagTemp = 1;
					            		}
					            		if(AppBasedFunctions.isStoreListFollowButtonRound()){
						            			((Button)v).setBackgroundResource(followFlagTemp==1?R.drawable.follow_icon:R.drawable.unfollow_icon);
							            		((Button)v).setText("");	            						            				            		
					            		}else{
											if(AppBasedFunctions.isLingerieApp()){
												((Button) v).setBackgroundResource(followFlagTemp == 1 ? R.drawable.btn_blue_background : R.drawable.btn_gray_background);
											}else {
												((Button) v).setBackgroundResource(followFlagTemp == 1 ? R.drawable.roundedcorners_for_blue : R.drawable.roundedcorners_for_gray);
											}
						            		((Button)v).setText(followFlagTemp==1?R.string.vmsMenuFollowing:R.string.see_me);
					            		}
					            		(ListAdapter.this.listData.getListData().get(position)).setIsFollowing(followFlagTemp);
					            		Util.callToFollowUnfollowStore(context, (ListAdapter.this.listData.getListData().get(position)).getStoreId(), followFlagTemp==1?true:false);
										
									}
		            			});
		            		}
		            	}
			            if(AppBasedFunctions.isStoreFavouriteFeature()){
			    			// The star is checked only for a favourite value of 1.
			    			vh.star_image.setChecked(((StoreItem)listData.getListData().get(position)).getIsStoreFav()==1?true:false);
			    			vh.star_image.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
					            	// A favourite of 1 becomes 2 and 2 becomes 1, while any other
					            	// value is stored as -1. The star and the whole favourite area
					            	// run the same toggle and write the new value through
					            	// ContentProviderManager.
					            	int favStatus = 2;
					            	if(ListAdapter.this.listData.getListData().get(position).getIsStoreFav()==1)
					            		favStatus = 2;
					            	else if(ListAdapter.this.listData.getListData().get(position).getIsStoreFav()==2)
					            		favStatus = 1;
					            	else
					            		favStatus = -1;
					            	ListAdapter.this.listData.getListData().get(position).setIsStoreFav(favStatus);
									ContentProviderManager.setStoreFavItem(context, ListAdapter.this.listData.getListData().get(position).getStoreId(), favStatus);
								}
			    			});
			    			
			    			vh.fav_layout.setOnClickListener(new View.OnClickListener() {
								
								@Override
								public void onClick(View v) {
					            	int favStatus = 2;
					            	if(ListAdapter.this.listData.getListData().get(position).getIsStoreFav()==1)
					            		favStatus = 2;
					            	else if(ListAdapter.this.listData.getListData().get(position).getIsStoreFav()==2)
					            		favStatus = 1;
					            	else
					            		favStatus = -1;
					            	ListAdapter.this.listData.getListData().get(position).setIsStoreFav(favStatus);
									ContentProviderManager.setStoreFavItem(context, ListAdapter.this.listData.getListData().get(position).getStoreId(), favStatus);
								
								}
			    			});
			    		}
						// The options strip is shown only when at least one of its three controls
						// is visible, so an empty strip never takes up space.
						if(vh.followButton.getVisibility() == View.VISIBLE ||
							vh.hasSubstoresArrow.getVisibility() == View.VISIBLE ||
							vh.fav_layout.getVisibility() == View.VISIBLE){
							vh.options_layout.setVisibility(View.VISIBLE);
						} else{
							vh.options_layout.setVisibility(View.GONE);
						}
						// Alternating backgrounds are applied last and override the earlier
						// backgrounds, the profile highlight included. For example, position 3 is
						// odd and gets style_round_button7, while position 4 gets
						// style_round_button6.
						if(AppBasedFunctions.ifAlternateColorInListView()){
							if((position%2)==1){
								vh.store_layout.setBackgroundResource(R.drawable.style_round_button7);
							}else{
								vh.store_layout.setBackgroundResource(R.drawable.style_round_button6);
							}
						}			    		
	            	}
	            }
	        }
	        return v;

	    }

	    public void filter(String charText) {
	        // The text is lowercased here too, because setListData passes the raw text from the
	        // search box.
	        charText = charText.toLowerCase(Locale.getDefault());
            try {
	        	listData.getListData().clear();
	            // An empty query restores every row, headers included. A non-empty query keeps
	            // only type 2 store rows, so headers disappear while searching.
	            if (charText.length() == 0) {
	            	listData.getListData().addAll(totalDataList.getListData());
	            }
	            else
	            {
	            	// match titles regardless of accents
	            	charText =  Normalizer.normalize(charText, Normalizer.Form.NFD);
	            	// NFD splits accented letters into a base letter and a combining mark, and the
	            	// marks are then removed. So "cafe" matches the title "Café Noir".
	            	charText = charText.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");	            	
		        	for (StoreItem wp : totalDataList.getListData()) {
		        		// A title that throws, such as a null title, is logged and skipped, and
		        		// the other items are still searched.
		        		try{
		        			if(wp.getItemType()==2){
				                String textName = Normalizer.normalize(wp.getTitle(), Normalizer.Form.NFD);
				                textName = textName.replaceAll("\\p{InCombiningDiacriticalMarks}+", "");
				                if (textName.toLowerCase(Locale.getDefault()).contains(charText)) {
				                	listData.getListData().add(wp);
				                }
				            }
		        		} catch(Exception ex){
		        			LogUploader.addLog(TAG,ex.getMessage());
		        		}
		            }
	            }
	        } catch(Exception ex){
	        	LogUploader.addLog(TAG,ex.getMessage());
	        }
	        notifyDataSetChanged();
	        // After each search the list shows, or the empty view takes its place when nothing
	        // matched.
	        setListviewEmptyView(mAdapter.getCount()>0?true:false);
	    }
	    /**
	     * Caches the row's child views, so a recycled row is rebound without fresh lookups.
	     */
	    class Viewholder{
	       TextView storeName;
	       TextView distance;
	       TextView header_title;
	       TextView descDetails;
	       RelativeLayout header_title_layout;
	       RelativeLayout fav_layout;
	       RelativeLayout store_layout;
		   LinearLayout options_layout;
	       TextView address;
	       TextView address1;
		   TextView has_substores;
		   Button hasSubstoresArrow;
	       Button followButton;
	       CheckBox star_image;
	       View main_layout;
	       ImageView thumbnail;
	    }
	}
	
  /**
   * The list and the empty view are always shown one at a time. When the list is empty the footer
   * becomes INVISIBLE rather than GONE, so it keeps its space.
   */
  void setListviewEmptyView(boolean hasContent){
  	listView.setVisibility(hasContent?View.VISIBLE:View.GONE);
   	emptyViewLayout.setVisibility(hasContent?View.GONE:View.VISIBLE);
	if(footerView!=null)
  		footerView.setVisibility(hasContent?View.VISIBLE:View.INVISIBLE);
  }

	public String getThumbFilter() {
		return "filter.campaignthumdownload";
	}
}
