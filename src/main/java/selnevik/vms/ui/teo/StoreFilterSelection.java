/*
 * A dialog-styled screen that lets the user filter stores either by a distance from the current
 * location or by a country, state and city picked from lists loaded from the server, and shows
 * which store categories are selected. Choices are kept in the "account_data" SharedPreferences:
 * setPrefInfo writes each country, state or city pick at once, while the location mode and
 * distance are written only by saveInfo. fetchCountryData sends list requests, and ResultReceiver
 * gets the replies as local broadcasts. The receiver caches each list and opens the searchable
 * pick dialog from showCountryList when the request asked for it. Picking a country clears and
 * refetches the states, and picking a state clears and refetches the cities.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import selnevik.vms.adapters.GenericListAdapter;
import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.location.GPSTracker;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.CategoryData;
import selnevik.vms.structs.CategoryDataList;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StringClassList;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.NumberUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.Locale;

import targeteveryone.teo.R;

public class StoreFilterSelection extends BaseActivity {

	TextView category,country,state,city;
	EditText distance;
	RadioButton curLocationRB,otherLocationRB;
	Button closeButton,saveButton;
	/**
	 * Loaded from the content provider in fetchCategoryData and rebuilt each time the
	 * categories-updated broadcast arrives.
	 */
	CategoryDataList categoryList=null;
	Dialog listDialog;
	/**
	 * Stays true only while no category with a non-zero id is unselected; it decides whether the
	 * "all categories" text is shown.
	 */
	boolean isAllSelected=true;
	String selectedCatText="",selectedCatIds="";
    SharedPreferences prefs=null;
    /**
     * Request type codes shared by fetchCountryData, showCountryList and setPrefInfo to choose the
     * list, endpoint and preference keys.
     */
    static final int COUNTRYDATA = 1,STATEDATA=2,CITYDATA=3;
    /**
     * Cached lists; fetchCountryData skips any that already hold data, so setPrefInfo clears them
     * to force a fresh request.
     */
    StringClassList countries=new StringClassList(),states=new StringClassList(),cities=new StringClassList();
    private String TAG=StoreFilterSelection.class.getSimpleName();
    
    // Reference Id
 	private ReferenceId mReferenceId                    = null;
 	private ResultReceiver mReceiver                    = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setTheme(android.R.style.Theme_Dialog);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		setContentView(R.layout.store_filter_view);
		GAAnalytics.addPageViewToGA(this,"Store Filter");
		
		// Registered before any request is sent below so that the list replies have a receiver.
		registerDataReceiver();
		getDataFromIntent();
		retriveSavedActivityInstance(savedInstanceState);
		
		// Must be set before initialiseView, which reads the saved location fields and mode from
		// these preferences.
		prefs = this.getSharedPreferences("account_data", Context.MODE_PRIVATE);
		initialiseView();
		// Countries are fetched silently (no dialog) so the list is usually ready by the time the
		// user taps the country field.
		fetchCountryData(COUNTRYDATA,false);
		fetchCategoryData();
	}
	
	void initialiseView()
	{
		category=(TextView)findViewById(R.id.cat_selection);
		country=(TextView)findViewById(R.id.country);
		state=(TextView)findViewById(R.id.state);
		city=(TextView)findViewById(R.id.city);
		distance=(EditText)findViewById(R.id.curloc_dist);
		curLocationRB=(RadioButton)findViewById(R.id.currentlocation_rb);
		otherLocationRB=(RadioButton)findViewById(R.id.otherlocation_rb);
		closeButton     = (Button)findViewById(loyaltycommunication.rwracing.R.id.close_button);
		saveButton=(Button)findViewById(R.id.btn_yes);
		
		if(AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypefaceBold(category, saveButton);
		    TypeFaceSettings.INSTANCE.setTypefaceBold(country, curLocationRB);
		    TypeFaceSettings.INSTANCE.setTypefaceBold(city, otherLocationRB);
		    
		    TypeFaceSettings.INSTANCE.setTypefaceBold(state, null);
		    TypeFaceSettings.INSTANCE.setTypefaceBold(distance, null);
		    TypeFaceSettings.INSTANCE.setTypefaceBold((TextView)findViewById(R.id.or_view), null);
		}
		
		closeButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) 
			{
				finishScreen();
			}
		});
		
		saveButton.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) 
			{
				saveInfo();
			}
		});
		
		curLocationRB.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) 
			{
				currentLocationSelected();
			}
		});
		
		otherLocationRB.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) 
			{
				whichViewActive(false);
			}
		});
		
		// Started with startActivity, not for a result; this screen updates its category text when
		// the "filter.storecategoriesselectionupdated" broadcast arrives.
		category.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) 
			{
				Intent intent = new Intent(StoreFilterSelection.this,CategorySelectionActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putExtra("catselectionfromwithiapp", true);
				intent.putExtra("catselectionforcamorstore", 2);
				startActivity(intent);
			}
		});
		
		country.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) 
			{
				showCountryList(countries, COUNTRYDATA,country.getText().toString().trim());
			}
		});
		
		// States can only be chosen once a country is set, and cities once a state is set;
		// otherwise a toast explains what is missing.
		state.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) 
			{
				if(country.getText().toString().trim().length()!=0)
				showCountryList(states, STATEDATA,state.getText().toString().trim());
				else
					UIUtil.showToast(StoreFilterSelection.this,R.string.country_empty);
			}
		});
		
		city.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) 
			{
				if(state.getText().toString().trim().length()!=0)
				showCountryList(cities, CITYDATA,city.getText().toString().trim());
				else
					UIUtil.showToast(StoreFilterSelection.this,R.string.state_empty);
			}
		});

		// Restores the saved country, state and city, then prefetches states for a known country,
		// and cities too when a state is also known.
		setCountryInfo();
		if(country.getText().toString().trim().length()>0){
			fetchCountryData(STATEDATA,false);
			if(state.getText().toString().trim().length()>0){
			fetchCountryData(CITYDATA,false);
			}
		}
		
        // A saved mode of 1 means current location; 2 or the default -1 (nothing saved yet) shows
        // the other-location mode.
        if(prefs.getInt("storefilterselection", -1)==1)
        	currentLocationSelected();
        else
        	whichViewActive(false);
	}
	
	/**
	 * Switches the UI to distance mode first, then asks GPSTracker for a location and shows its
	 * settings alert if no provider can give one.
	 */
	void currentLocationSelected(){
		whichViewActive(true);
		GPSTracker.getLocation(StoreFilterSelection.this);
		if(!GPSTracker.canGetLocation) // gps or network enabled
		{
			// if not enabled, ask from user to start location update process
			GPSTracker.showSettingsAlert(StoreFilterSelection.this);
		}
	}
	
	void saveInfo(){
		// In current-location mode an empty distance or exactly "0" is rejected with a toast,
		// while a value such as "5" goes on to be saved.
		if(curLocationRB.isChecked()&&(distance.getText().toString().trim().length()<=0||distance.getText().toString().trim().equalsIgnoreCase("0")))
			UIUtil.showToast(StoreFilterSelection.this, R.string.distance_error);
		else{
			SharedPreferences.Editor editor;
			editor=prefs.edit();
			// The distance is stored only in current-location mode, so saving in other-location
			// mode keeps the previously saved distance.
			if(curLocationRB.isChecked())
				editor.putString("prefStoredistance", distance.getText().toString().trim());
			// Country, state and city were already committed by setPrefInfo, so only the mode (1
			// or 2) and distance are written here.
			editor.putInt("storefilterselection", curLocationRB.isChecked()?1:2);
		    editor.commit();
		    setResult(RESULT_OK);
		    StoreFilterSelection.this.finish();
		}
	}

	/**
	 * Runs from initialiseView and again on each onResume, so an unsaved distance typed into the
	 * field is replaced by the saved one on resume.
	 */
	void setCountryInfo(){
		String countryStr,stateStr,cityStr,distanceStr;
		countryStr=prefs.getString("prefStorecountryname", "");
		stateStr=prefs.getString("prefStorestate", "");
		cityStr=prefs.getString("prefStorecity", "");
		distanceStr=prefs.getString("prefStoredistance", "");
		if(countryStr!=null)
		country.setText(countryStr);

		if(stateStr!=null)
		state.setText(stateStr);

		if(cityStr!=null)
		city.setText(cityStr);

		if(distanceStr!=null)
			distance.setText(distanceStr);
	}
	
	/**
	 * One flag drives both groups: the distance field is enabled in current-location mode and the
	 * three location fields otherwise, with the inactive side greyed and both radio buttons set
	 * explicitly.
	 */
	void whichViewActive(boolean currentLocationSelected){
		distance.setEnabled(currentLocationSelected);
		distance.setTextColor(currentLocationSelected?Color.BLACK:Color.GRAY);
		
		curLocationRB.setTextColor(currentLocationSelected?Color.BLACK:Color.GRAY);
		curLocationRB.setChecked(currentLocationSelected);
		
		otherLocationRB.setTextColor(currentLocationSelected?Color.GRAY:Color.BLACK);
		otherLocationRB.setChecked(!currentLocationSelected);
		
		country.setEnabled(!currentLocationSelected);
		state.setEnabled(!currentLocationSelected);
		city.setEnabled(!currentLocationSelected);
		
		country.setTextColor(currentLocationSelected?Color.GRAY:Color.BLACK);
		state.setTextColor(currentLocationSelected?Color.GRAY:Color.BLACK);
		city.setTextColor(currentLocationSelected?Color.GRAY:Color.BLACK);
	}
	
	
	/**
	 * A request is sent only when the cached list for the type is null or empty. isShowDialog
	 * controls only the progress dialog; the request below it is sent either way.
	 */
	void fetchCountryData(int type,boolean isShowDialog){
		if(type==COUNTRYDATA){
			if(countries==null || countries.getListData()==null || countries.getListData().size()<=0){
				if(isShowDialog)
					UIUtil.showProgressDialog(StoreFilterSelection.this, "", "", true, null);
					// An "opendialog" link in the ReferenceId tells the receiver to open the pick
					// dialog when the reply arrives.
					ReferenceId refId = new ReferenceId("id.getcountrynames",isShowDialog?new ReferenceId("opendialog", null):null);
					Util.commonFunctionToCreateTEORequest(StoreFilterSelection.this, refId, "/GetCountries", "filter.getcountrynames", null,null);
			}
		} else if(type==STATEDATA){
     		if(states==null || states.getListData()==null || states.getListData().size()<=0){		   
				if(isShowDialog)
					UIUtil.showProgressDialog(StoreFilterSelection.this, "", "", true, null);
					// For country "X" with a dialog the chain is "id.getstates" then "X" then
					// "countryname" then "opendialog"; the receiver matches "X" against the
					// country shown to drop stale replies.
					ReferenceId refId=new ReferenceId("id.getstates", new ReferenceId(country.getText().toString().trim(), new ReferenceId("countryname", isShowDialog?new ReferenceId("opendialog", null):null)));
					Util.commonFunctionToCreateTEORequest(StoreFilterSelection.this, refId, "/GetStates", "filter.getstates", null,null);
			}
		} else if(type==CITYDATA){
     		   if(cities==null || cities.getListData()==null || cities.getListData().size()<=0){
     		    if(isShowDialog) 
					UIUtil.showProgressDialog(StoreFilterSelection.this, "", "", true, null);
					// The chain carries both the country and the state name, and the receiver
					// checks the state name against the one shown.
					ReferenceId refId=new ReferenceId("id.getcities", new ReferenceId(country.getText().toString().trim(), new ReferenceId("countryname", new ReferenceId(state.getText().toString().trim(), new ReferenceId("statename", isShowDialog?new ReferenceId("opendialog", null):null)))));
					Util.commonFunctionToCreateTEORequest(StoreFilterSelection.this, refId, "/GetCities", "filter.getcities", null,null);
			}
		}
	}
	
	/**
	 * Rebuilds the category summary from scratch. The category with id 0 is skipped, and each
	 * selected category adds its id plus "-" and its title in the app language.
	 */
	void fetchCategoryData(){
		categoryList=ContentProviderManager.getCategoriesData(StoreFilterSelection.this);
		selectedCatIds="";
		selectedCatText="";
		isAllSelected=true;int language=PreferenceUtility.getLangaugeIDBasedOnCode(PreferenceUtility.getAppLocalLanguage(StoreFilterSelection.this));
		for(CategoryData cat:categoryList.getListData()){
			if(cat.getCatId()!=0){
				if(cat.isSelectedStore()){
				   selectedCatIds+=cat.getCatId()+"-";
				   String langText="";
					// Language ids 1 to 6 choose a localized title; any other id falls back to
					// English.
					switch(language){
					case 1:
						langText=cat.getTitle_english();
						break;
					case 2:
						langText=cat.getTitle_norwegian();
						break;
					case 3:
						langText=cat.getTitle_swedish();
						break;
					case 4:
						langText=cat.getTitle_dutch();
						break;
					case 5:
						langText=cat.getTitle_german();
						break;
					case 6:
						langText=cat.getTitle_spanish();
						break;
					default:
						langText=cat.getTitle_english();
						break;
					}
				   selectedCatText+=langText+", ";
				}
				else
					isAllSelected=false;
			}
		}
		// For selected ids 3 and 7 the string is "3-7-" before the trailing delimiter is stripped
		// here.
		selectedCatIds=NumberUtil.removeEndDelimiter(selectedCatIds, "-");
		selectedCatText=NumberUtil.removeEndDelimiter(selectedCatText, ",");
		// If no category is unselected, including when none have a non-zero id, the generic "all
		// categories" text is shown instead of the list.
		category.setText(isAllSelected?StoreFilterSelection.this.getString(R.string.all_cat_selected):selectedCatText);
	}

	@Override
	protected void onPause() 
	{
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		setCountryInfo();
	}
	
	/**
	 * Applies a pick from the list dialog to the field, the cached lists and the preferences; the
	 * "none" entry is stored as an empty string, which clears the value.
	 */
	void setPrefInfo(int type,String value){
		SharedPreferences.Editor editor;
		editor=prefs.edit();
		if(value.equalsIgnoreCase(getString(R.string.none_string)))
			value="";
		
		// A new country invalidates the state and city fields, their cached lists and their saved
		// values, then prefetches states silently if a country was chosen.
		if(type==COUNTRYDATA){
			state.setText("");city.setText("");
			states.clearAll();cities.clearAll();
			country.setText(value);
			editor.putString("prefStorecountryname", value);
			editor.putString("prefStorestate", "");
			editor.putString("prefStorecity", "");
			if(value.length()>0)
				fetchCountryData(STATEDATA,false);
		}else if(type==STATEDATA){
			city.setText("");cities.clearAll();
			state.setText(value);
			editor.putString("prefStorestate", value);
			editor.putString("prefStorecity", "");
			if(value.length()>0)
				fetchCountryData(CITYDATA,false);
		}else if(type==CITYDATA){
			city.setText(value);
			editor.putString("prefStorecity", value);
		}
		// commit writes synchronously, so onResume's setCountryInfo sees the new values.
		editor.commit();
	}

	@Override
	protected void onStart() {
		super.onStart();
		LogUploader.addLog(TAG, "onStart() :");
		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Closing without saving reports RESULT_CANCELED and suppresses the exit animation.
	 */
	void finishScreen(){
		setResult(RESULT_CANCELED);
		finish();
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// On return with request code 11033, location availability is checked again.
		if (requestCode==11033)
		{
			checkGPS();
		}

	}
	/**
	 * Stays in current-location mode only if a location provider is now available; otherwise it
	 * toasts and falls back to other-location mode.
	 */
	public void checkGPS()
	{		
		GPSTracker.getLocation(StoreFilterSelection.this);
		if(GPSTracker.canGetLocation) // gps or network enabled
		{
			whichViewActive(true);
		}
		else
		{
			UIUtil.showToast(StoreFilterSelection.this, R.string.gps_error);
			whichViewActive(false);
		}
	}
	private void showLoadingProgressBox() {
		// Shows the loading dialog only when none is visible, so dialogs do not stack.
		if (!UIUtil.isProgressDialogVisible())
			UIUtil.showProgressDialog(StoreFilterSelection.this, "", getString(R.string.list_loading), true, null);
	}

	private void getDataFromIntent(){
		getIntent();
	}
	
	/**
	 * Restores the saved ReferenceId only when none is set yet and a saved state exists.
	 */
	private void retriveSavedActivityInstance(Bundle savedInstanceState) {
		if(mReferenceId == null && savedInstanceState != null) {
			Parcelable parcel = savedInstanceState.getParcelable("reference_id");
			if(parcel != null)
				mReferenceId = (ReferenceId) parcel;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("reference_id", mReferenceId);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Registers once, for the three list replies plus the category-update and close broadcasts.
	 */
	private void registerDataReceiver() {
		if(mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("filter.getcities");
			intentFilter.addAction("filter.getstates");
			intentFilter.addAction("filter.getcountrynames");
			intentFilter.addAction("filter.storecategoriesselectionupdated");
			intentFilter.addAction("filter.killYourselfNow");
			UtilityFuncsKt.registerLocalBroadcast(this,mReceiver, intentFilter);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered and cleared so that a later registerDataReceiver would
		// create a new one.
		UtilityFuncsKt.unregisterLocalBroadcast(this,mReceiver);
		mReceiver = null;
		UIUtil.cancelAllVisibleDialogs(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Back closes through finishScreen so the result is RESULT_CANCELED with no animation.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			finishScreen();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	class ResultReceiver extends BroadcastReceiver {
	      @Override
	      public void onReceive(Context context, Intent intent) {
	    	   if(intent==null)
	    		   return;
	    	   // Close and category-update broadcasts carry no response data, so they are handled
	    	   // before the extras are read.
	    	   if(intent.getAction().equalsIgnoreCase("filter.killYourselfNow")){
	    		   finishScreen();
	    		   return;
	    	   }else if(intent.getAction().equalsIgnoreCase("filter.storecategoriesselectionupdated")){
	    		   fetchCategoryData();
	    		   return;
	    	   }
	    	   Bundle extraData = intent.getExtras();
	    	   if(extraData == null)
	    		   return;
	    	   // List replies without a parsed "resultMetaData" are ignored.
	    	   VMSCParsedResponse resultData = (VMSCParsedResponse) extraData.getParcelable("resultMetaData");
	    	   if (resultData == null)
						return;
	    	   if(intent.getAction().equalsIgnoreCase("filter.getcountrynames")){
	    		   UIUtil.cancelProgressDialog(StoreFilterSelection.this);
	    		   // Success and success-with-no-record both count as success, but only with
	    		   // NO_ERROR; anything else goes to Util.handleErrorDialogs.
	    		   if ((VMSCResponseStatus.SUCCESS == resultData.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == resultData.getResponseCode()) && (NetworkStatus.NO_ERROR == resultData.getErrorCode())) {
						countries=(StringClassList) resultData.getData();
						// The dialog opens only when the request was made from a tap, which added
						// "opendialog"; silent prefetches just fill the cache.
						if(ReferenceIdUtil.isIdPresentInRefrenceId(resultData.getReqId(), "opendialog"))
						showCountryList(countries, COUNTRYDATA,country.getText().toString().trim());
		    		} else {
						Util.handleErrorDialogs(StoreFilterSelection.this, resultData);
		    		}
	    	   }
	    	   else if(intent.getAction().equalsIgnoreCase("filter.getstates")){
	    		   // The progress dialog is cancelled before the stale check, so a discarded reply
	    		   // still clears the spinner.
	    		   UIUtil.cancelProgressDialog(StoreFilterSelection.this);
	    		   if ((VMSCResponseStatus.SUCCESS == resultData.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == resultData.getResponseCode()) && (NetworkStatus.NO_ERROR == resultData.getErrorCode())) {
						// A reply for a country other than the one now shown is ignored.
						if(!ReferenceIdUtil.isIdPresentInRefrenceId(resultData.getReqId(), country.getText().toString().trim()))
							return;
						states=(StringClassList) resultData.getData();
						if(ReferenceIdUtil.isIdPresentInRefrenceId(resultData.getReqId(), "opendialog"))
						showCountryList(states, STATEDATA,state.getText().toString().trim());
		    		} else {
						Util.handleErrorDialogs(StoreFilterSelection.this, resultData);
		    		}
	    		   
	    	   }else if(intent.getAction().equalsIgnoreCase("filter.getcities")){
	    		   UIUtil.cancelProgressDialog(StoreFilterSelection.this);
	    		   if ((VMSCResponseStatus.SUCCESS == resultData.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == resultData.getResponseCode()) && (NetworkStatus.NO_ERROR == resultData.getErrorCode())) {
						// A reply for a state other than the one now shown is ignored.
						if(!ReferenceIdUtil.isIdPresentInRefrenceId(resultData.getReqId(), state.getText().toString().trim()))
							return;
						cities=(StringClassList) resultData.getData();
						if(ReferenceIdUtil.isIdPresentInRefrenceId(resultData.getReqId(), "opendialog"))
						showCountryList(cities, CITYDATA,city.getText().toString().trim());
		    		} else {
						Util.handleErrorDialogs(StoreFilterSelection.this, resultData);
		    		}
	    	   }
	      }
	} 
	
	/**
	 * Opens a searchable pick dialog for a loaded list, or reports an empty list with a toast that
	 * names the country, and for cities also the state.
	 */
	void showCountryList(final StringClassList list,final int type,final String selectedValue){
		// List not loaded yet: request it and open the dialog once it arrives
		if(list==null || list.getListData()==null || !list.isRequestDone()){
			fetchCountryData(type,true);
			return;
		}
		if(list.getListData().size()<=0){
			if(type==COUNTRYDATA){
				UIUtil.showToast(StoreFilterSelection.this,R.string.country_empty_data,Toast.LENGTH_SHORT);
			}
			else if(type==STATEDATA){
				 UIUtil.showToast(StoreFilterSelection.this,getString(R.string.state_empty_data)+getString(R.string.country)+" '"+country.getText().toString().trim()+"'",Toast.LENGTH_SHORT);
			}
			else if(type==CITYDATA){
				UIUtil.showToast(StoreFilterSelection.this,getString(R.string.city_empty_data)+getString(R.string.country)+" '"+country.getText().toString().trim()+"' and "+getString(R.string.state)+" '"+state.getText().toString().trim()+"'",Toast.LENGTH_SHORT);
			}
		return;
		} else{
				final GenericListAdapter adapter = new GenericListAdapter(
						this, R.layout.list_view_row_item, list.getListData());

				// Any earlier list dialog is dismissed first so that only one is ever open.
				listDialog = UIUtil.dismissDialog(listDialog);
				listDialog = UIUtil.getCountryListDisplayDialog(this);
				if(type==COUNTRYDATA){
					((TextView)listDialog.findViewById(R.id.alert_title)).setText(R.string.select_country);
					((EditText) listDialog.findViewById(R.id.searchtext)).setHint(R.string.select_country);
				}else if(type==STATEDATA){
					((TextView)listDialog.findViewById(R.id.alert_title)).setText(R.string.select_state);
					((EditText) listDialog.findViewById(R.id.searchtext)).setHint(R.string.select_state);
				}else if(type==CITYDATA){
					((TextView)listDialog.findViewById(R.id.alert_title)).setText(R.string.select_city);
					((EditText) listDialog.findViewById(R.id.searchtext)).setHint(R.string.select_city);
				}
				
				final ListView listView=(ListView)listDialog.findViewById(loyaltycommunication.rwracing.R.id.country_list);
				listView.setAdapter(adapter);
				final EditText searchEdit = (EditText) listDialog
						.findViewById(R.id.searchtext);
				searchEdit.addTextChangedListener(new TextWatcher() {

					public void onTextChanged(CharSequence sequence, int start,
							int before, int count) {

					}

					public void beforeTextChanged(CharSequence sequence, int start,
							int count, int after) {

					}

					// The adapter is filtered with the lowercased search text after each edit.
					public void afterTextChanged(Editable editable) {
						try {
							String text = searchEdit.getText().toString()
									.toLowerCase(Locale.getDefault());
							adapter.filter(text);
						} catch (NullPointerException npe) {
							npe.printStackTrace();
						}
					}
				});
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The value is read from the tapped row's text rather than by position, so
						// it stays correct while the list is filtered.
						String selectedValueTemp= ((TextView) view
								.findViewById(R.id.text_view)).getText()
								.toString().trim();
			
							// setPrefInfo runs only when the pick differs from the value at
							// opening, so choosing the current country does not clear its state
							// and city.
							if(!selectedValue.equalsIgnoreCase(selectedValueTemp))
								setPrefInfo(type,selectedValueTemp);
						
						listDialog.dismiss();
					}

				});
				// Back closes only the dialog and consumes the key, so the screen stays open.
				listDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
		            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
		            {
		                if (keyCode == KeyEvent.KEYCODE_BACK) 
		                {
		                	listDialog.dismiss();
		                    return true;
		                }
		                return false;
		            }
		        });
				listDialog.show();
		} 
		
	}
	
}
