/*
 * Shows beacon venues grouped under collapsible headers on a one-page pager, and sends an
 * open-door request to "/InsertBeaconData" when a venue's arrow is dragged far enough to the
 * right. The fragment starts from the list passed in its arguments. ResultReceiver then handles
 * local broadcasts that ask for a refresh, deliver a new list or carry a door response, and the
 * list and response paths rebuild the pager through updateLimitedListData or initializeView. While
 * AppBasedFunctions.maintainOpenDoorBeacons() is true, openDoors holds the major/minor pairs of
 * doors already requested. Those pairs are saved to preferences as a "##"-separated string and
 * removed from listDataLimited before display. groupOpenedLimited records which group headers are
 * expanded, so a rebuilt page keeps them open.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.customviews.CustomPager;
import selnevik.vms.location.GPSTracker;
import selnevik.vms.log.LogUploader;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.BeaconDataModel;
import selnevik.vms.structs.BeaconResponseDataModel;
import selnevik.vms.structs.BeaconsListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.ArrayList;

import targeteveryone.teo.R;

/**
 * Keeps listDataLimited, openDoors, groupOpenedLimited and the refresh flags shared between the
 * fragment, its broadcast receiver and the pager adapter, which reads them each time a page is
 * built.
 */
public class BeaconsList extends BaseFragment {

	View screenView = null;
	Dialog dialog = null;
	/**
	 * The hosting activity, set first in onCreateView; dialogs, preferences, broadcasts and
	 * inflation all go through it.
	 */
	Context context = null;

	/**
	 * The venues shown on the page. Refresh broadcasts replace it, updateLimitedListData drops
	 * opened doors from it, and loadData renders it in order.
	 */
	BeaconsListData listDataLimited = new BeaconsListData();
	/**
	 * Names of the groups whose sections are expanded. Header clicks add or remove names, and
	 * setDefaultDoorOpenedOnFirstLaunch resets it to the first group only.
	 */
	ArrayList<String> groupOpenedLimited = new ArrayList<String>();

	/**
	 * Temporary list to hold list of open doors
	 */
	BeaconsListData openDoors = new BeaconsListData();

	/**
	 * firstPageSelected lets initializeView restore the selected page after the adapter is reset.
	 * isRefreshing is true from a launch refresh until the new list arrives, and while set every
	 * page shows the loading spinner instead of the list or the empty view.
	 */
	boolean firstPageSelected = true, isRefreshing = false;
	/**
	 * whichTypeOfBeacons comes from the "nearorallbeacons" argument and is compared with 1 and 2;
	 * broadcasts that carry a different value are ignored. pageCount is the adapter's page count.
	 */
	int whichTypeOfBeacons = -1, pageCount = 1;

	CustomPager mViewPager;
	public ImageLoader imageLoader;

	CustomPagerAdapter mAdapter;

	private String		TAG						= BeaconsList.class.getSimpleName();
	/**
	 * Created once by registerDataReceiver and released in onDestroy.
	 */
	private ResultReceiver mReceiver = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Must be set before anything below, since every later step uses context.
		context = getActivity();

		imageLoader = new ImageLoader(context);
		
		Bundle bundle = getArguments();
		// Bundle.getInt returns 0 when the key is missing, and 0 matches neither list type checked
		// in this class.
		this.whichTypeOfBeacons = bundle.getInt("nearorallbeacons");
		// Copies the items into this fragment's own list, so later removals do not touch the
		// argument's list object.
		listDataLimited.getListData().addAll(((BeaconsListData) bundle.getParcelable("beaconsData")).getListData());

		setHasOptionsMenu(false);
		screenView = inflater.inflate(R.layout.beacons_view_pager, null);
		// Registering before the first rebuild lets broadcasts sent during it reach this fragment.
		registerDataReceiver();
		GAAnalytics.addPageViewToGA(context, "Beacons List");
		// Loads the saved doors before updateLimitedListData so the first display already hides
		// them; false skips writing them back, and true expands the first group of the near list.
		updateOpenDoorsFromPref();
		updateLimitedListData(false, true);
		return screenView;
	}

	/**
	 * Creates the adapter and finds the pager once. Each call then detaches and reattaches the
	 * adapter, which makes the ViewPager build its pages again and run loadData over the current
	 * listDataLimited.
	 */
	void initializeView() {

		if (mAdapter == null)
			mAdapter = new CustomPagerAdapter(context);

		if (mViewPager == null) {
			mViewPager = (CustomPager) screenView.findViewById(R.id.pager);

			screenView.findViewById(R.id.pager_title_strip).setVisibility(
					View.GONE);
			// Capture ViewPager page swipes
			mViewPager
					.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
						@Override
						public void onPageSelected(int position) {
							firstPageSelected = position == 0 ? true : false;
						}
						@Override
						public void onPageScrollStateChanged(int arg0) {}
						@Override
						public void onPageScrolled(int arg0, float arg1, int arg2) {}
					});
		}
		// Setting the same adapter again without first clearing it would leave the existing page
		// views in place, so the list would not be redrawn.
		mViewPager.setAdapter(null);
		mViewPager.setAdapter(mAdapter);


		mViewPager.setCurrentItem(firstPageSelected ? 0 : 1);
		// Swiping between pages stays off. The row touch handler switches paging back on only
		// briefly, after a drag ends.
		mViewPager.setPagingEnabled(false);
	}

	/**
	 * Returns false and shows the location settings alert when GPSTracker.canGetLocation is still
	 * false after getLocation.
	 */
	boolean fetchLocation() {
		boolean success = true;
		GPSTracker.getLocation(context);
		if (GPSTracker.canGetLocation) {
		} else {
			GPSTracker.showSettingsAlert(context);
			success = false;
		}
		return success;
	}

	/**
	 * Does nothing without a location. Otherwise it rebuilds the page, shows a progress dialog and
	 * broadcasts "filter.sendBeaconsList". This fragment also receives that action, so for a
	 * matching type its own list is emptied while the request is pending. The dialog is cancelled
	 * when "filter.getBeaconsList" arrives or when loadData ends.
	 */
	void getDataFromWelcomeActivity() {
		if (fetchLocation()) {
			initializeView();
			UIUtil.showProgressDialog(context, "", "", true, null);
			Intent intent = new Intent("filter.sendBeaconsList");
			intent.putExtra("nearorallbeacons", whichTypeOfBeacons);
			UtilityFuncsKt.sendLocalBroadcast(context, intent);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Only the near list (1) refreshes on resume. The static isNearBeaconsApiInProgress flag
		// is shared with BeaconsLocationDisplayFragment and keeps a second request from starting
		// while one is pending. The broadcast returns to this receiver's
		// "filter.sendBeaconsListfromLaunch" branch.
		if (whichTypeOfBeacons == 1 && !isRefreshing && !BeaconsLocationDisplayFragment.isNearBeaconsApiInProgress) {
			BeaconsLocationDisplayFragment.isNearBeaconsApiInProgress = true;
			Intent intent = new Intent("filter.sendBeaconsListfromLaunch");
			intent.putExtra("nearorallbeacons", whichTypeOfBeacons);
			UtilityFuncsKt.sendLocalBroadcast(context, intent);
		}

		if (mAdapter != null)
			mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing the field after unregistering lets registerDataReceiver create a new receiver
		// if called again.
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver = null;
	}

	/**
	 * Rebuilds openDoors from the "openDoorBeacons" preference. For example, "12_3##40_7" yields
	 * the pairs (12,3) and (40,7). An entry that does not split into exactly two parts is skipped,
	 * and an entry with a non-numeric part is logged and skipped while later entries are still
	 * read.
	 */
	void updateOpenDoorsFromPref() {
		try {
			if(AppBasedFunctions.maintainOpenDoorBeacons()){
				openDoors = new BeaconsListData();
				String beaconVenues = PreferenceUtility.getPrefsForTOApp(context, "openDoorBeacons");
				if(null != beaconVenues && beaconVenues.trim().length() > 0) {
					String beaconVenuesData[] = beaconVenues.split("##");
					String venueData[];
					if(null != beaconVenuesData && beaconVenuesData.length > 0) {
						for(String str : beaconVenuesData) {
							venueData = str.split("_");
							if(null != venueData && venueData.length == 2) {
								try {
									BeaconDataModel bdm = new BeaconDataModel();
									bdm.setMajor(Integer.parseInt(venueData[0]));
									bdm.setMinor(Integer.parseInt(venueData[1]));
									openDoors.getListData().add(bdm);
								} catch (Exception e) {
									LogUploader.addLog(TAG, e.getMessage());
								}
							}
						}
					}
				}
			}
			
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
	}

	/**
	 * Writes openDoors in the format updateOpenDoorsFromPref reads, with "##" only between
	 * entries. An empty list writes "", which the reader treats as no saved doors.
	 */
	void setOpenDoorsInPref() {
		if(AppBasedFunctions.maintainOpenDoorBeacons()){
			StringBuilder availableVenues = new StringBuilder();
			for(int i=0; i<openDoors.getListData().size(); i++){
				if(i == 0){
					availableVenues.append(openDoors.getListData().get(i).getMajor()).append("_").append(openDoors.getListData().get(i).getMinor());
				}
				else{
					availableVenues.append("##").append(openDoors.getListData().get(i).getMajor()).append("_").append(openDoors.getListData().get(i).getMinor());
				}
			}
			PreferenceUtility.setPrefsForTOApp(context, "openDoorBeacons", availableVenues.toString());
		}
	}

	/**
	 * For the near list, only the group of the first non-null item is left expanded. An empty list
	 * leaves no group expanded, and other list types keep their current groups.
	 */
	void setDefaultDoorOpenedOnFirstLaunch() {
		try {
			if (whichTypeOfBeacons == 1) {
				groupOpenedLimited.clear();
				for (int i = 0; i < listDataLimited.getListData().size(); i++) {
					BeaconDataModel cItem = listDataLimited.getListData().get(
							i);
					if (cItem != null) {
						groupOpenedLimited.add(cItem.getGroupName());
						break;
					}
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
			// The page is rebuilt even on failure, so it is not left showing stale rows.
			initializeView();
		}
	}

	/**
	 * Removes the venues whose doors were already requested to open from the
	 * visible list, then rebuilds the pager.
	 * @param updateWelcomeScreen whether to save the open doors in the preferences first
	 * @param defaultOpenDoor whether to expand the first group by default
	 */
	void updateLimitedListData(boolean updateWelcomeScreen, boolean defaultOpenDoor) {
		// Filtering only runs while the open-door feature is on. With updateWelcomeScreen false,
		// openDoors is not saved before filtering.
		try {
			if (AppBasedFunctions.maintainOpenDoorBeacons() && openDoors != null) {
				if (updateWelcomeScreen) {
					setOpenDoorsInPref();
				}
				for (int i = 0; i < listDataLimited.getListData().size(); i++) {
					BeaconDataModel cItem = listDataLimited.getListData().get(i);
					if (cItem != null) {
						for (int j = 0; j < openDoors.getListData().size(); j++) {
							if (cItem.equals(openDoors.getListData().get(j))) {
								// Items match by BeaconDataModel.equals. Stepping i back after a
								// removal keeps the next item from being skipped; for example,
								// with [A,B,C] where B is open, B is removed at i=1, i drops to 0
								// and the loop goes on with C at index 1.
								listDataLimited.getListData().remove(i);
								i--;
								break;
							}
						}
					}
				}
			}
			if (defaultOpenDoor) {
				setDefaultDoorOpenedOnFirstLaunch();
			}
			initializeView();
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
			initializeView();
		}

	}

	/**
	 * Returns false whenever the open-door feature is off or openDoors is null, so callers then
	 * always send a fresh request.
	 */
	boolean isDoorAlreadyOpened(BeaconDataModel cItem) {
		if(AppBasedFunctions.maintainOpenDoorBeacons() && openDoors != null){
			try {
				for(int i=0; i<openDoors.getListData().size(); i++) {
					if(cItem.equals(openDoors.getListData().get(i))) {
						return true;
					}
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, e.getMessage());
			}
		}
		return false;
	}

	void showInformation(String msg) {
		// Dismisses any earlier dialog held in the field before showing a new one, so at most one
		// of these alerts is referenced at a time.
		dialog = UIUtil.dismissDialog(dialog);

		dialog = UIUtil.showTeoAlertWindow(context);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		TextView title = (TextView) dialog.findViewById(R.id.alert_title);
		title.setText(msg);
		(dialog.findViewById(R.id.btn_yes)).setVisibility(View.GONE);

		((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.buttonOK);

		(dialog.findViewById(R.id.btn_no))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		dialog.show();
	}
	
	public void registerDataReceiver() {

		/* called in onCreateView */
		if (mReceiver == null) {
			mReceiver = new BeaconsList.ResultReceiver();
			/* add the actions to the intent filter */
			IntentFilter filter = new IntentFilter();
			filter.addAction("filter.getBeaconsList");
			filter.addAction("filter.sendbeaconinfo");
			filter.addAction("filter.sendBeaconsList");
			filter.addAction("filter.sendBeaconsListfromLaunch");
			filter.addAction("filter.locationselectionBeaconList");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
		}

	}

	/* Receives the local broadcasts for beacon list updates and door open responses */
	class ResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogUploader.addLog(TAG,"onReceive()  action: " + intent.getAction());
			try {


				// A location change in another screen reloads this list through the same path as a
				// launch refresh.
				if (intent.getAction().equalsIgnoreCase("filter.locationselectionBeaconList")) {
					GPSTracker.getLocation(BeaconsList.this.context);
					getDataFromWelcomeActivity();
				} else if (intent.getAction().equalsIgnoreCase("filter.sendBeaconsList")) {
					// Requests flagged with "launchActivity" are only acted on elsewhere. A
					// matching request without the flag clears this page while its own data
					// request is pending.
					if (!intent.hasExtra("launchActivity")) {
						if (whichTypeOfBeacons == intent.getIntExtra("nearorallbeacons", -1)) {
							listDataLimited.getListData().clear();
							listDataLimited = new BeaconsListData();
							initializeView();
						}
					}

				} else if (intent.getAction().equalsIgnoreCase("filter.sendBeaconsListfromLaunch")) {
					// isRefreshing makes the rebuilt page show a spinner. When no location is
					// available, getDataFromWelcomeActivity sends nothing, so both flags are reset
					// here and the next onResume can try again.
					if (whichTypeOfBeacons == intent.getIntExtra("nearorallbeacons", -1)) {
						isRefreshing = true;
						LogUploader.addLog(TAG, "Beacons Refresh : 2");
						getDataFromWelcomeActivity();
						if (!GPSTracker.canGetLocation) {
							isRefreshing = false;
							BeaconsLocationDisplayFragment.isNearBeaconsApiInProgress = false;
						}
					}
				} else if (intent.getAction().equalsIgnoreCase("filter.getBeaconsList")) {
					// The new list arrives inside the "bundle" extra. It replaces the shown list,
					// ends the refresh, and updateLimitedListData(true, true) saves openDoors,
					// hides opened doors and expands the first group again.
					if (whichTypeOfBeacons == intent.getBundleExtra("bundle").getInt("nearorallbeacons", -1)) {
						listDataLimited.getListData().clear();
						listDataLimited = new BeaconsListData();
						isRefreshing = false;
						UIUtil.cancelProgressDialog(BeaconsList.this.context);
						BeaconsListData listData = intent.getBundleExtra("bundle").getParcelable("beaconsData");
						if (listData != null) {
							for (int i = 0; i < listData.getListData().size(); i++) {
								BeaconDataModel model = (BeaconDataModel) listData.getListData().get(i);
								LogUploader.addLog(TAG,"BEACON- TEMP REFRESH : " + model.position + "  -  " + model.getGroupName() + "  -   " + model.getVenue() + "  -   " + model.getMajor() + "  -   " + model.getMinor());
							}
							listDataLimited.getListData().addAll(listData.getListData());
						}
						updateLimitedListData(true, true);
					}
				} else {
					// The only action left in the filter is "filter.sendbeaconinfo", the response
					// to an open-door request.
					Bundle b = intent.getExtras();
					if (b != null) {
						VMSCParsedResponse parsedResponse = (VMSCParsedResponse) b.getParcelable("resultMetaData");

						if (parsedResponse != null) {
							if (intent.getAction().equalsIgnoreCase("filter.sendbeaconinfo")) {

								UIUtil.cancelProgressDialog(BeaconsList.this.context);

								// A response counts as handled only with a SUCCESS or
								// SUCCESS_WITH_NO_RECORD code and NO_ERROR as the network status.
								if ((VMSCResponseStatus.SUCCESS == parsedResponse.getResponseCode() || VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == parsedResponse.getResponseCode())
										&& (NetworkStatus.NO_ERROR == parsedResponse.getErrorCode())) {
									BeaconResponseDataModel beacon_RES_DATA_MODEL = (BeaconResponseDataModel) parsedResponse.getData();
									if (beacon_RES_DATA_MODEL != null) {
										String msg = "";
										// A data value of 0 is handled as an opened door. The
										// server's welcome text and image are stored for
										// LaunchFromStoreDetailActivity, which opens with view 14,
										// and an open counter above 1 first shows the
										// door-opened-again toast.
										if (beacon_RES_DATA_MODEL.getValue() == 0) {
											if (beacon_RES_DATA_MODEL.getOpenCounter() > 1) {
												UIUtil.showToast(BeaconsList.this.context, R.string.door_again_open, Toast.LENGTH_LONG);
											}
											mAdapter.notifyDataSetChanged();
											PreferenceUtility.setPrefsForTOApp(BeaconsList.this.context, "WelcomeMessage", beacon_RES_DATA_MODEL.getResponseMessage());
											PreferenceUtility.setPrefsForTOApp(BeaconsList.this.context, "WelcomeImageMessage", beacon_RES_DATA_MODEL.getImage());
											Intent i = new Intent(BeaconsList.this.context, LaunchFromStoreDetailActivity.class);
											i.putExtra("whichViewforstore", 14);
											startActivity(i);
										} else {
											// Any other value removes the door from openDoors, so
											// the venue comes back after the rebuild below, and
											// the server's message is shown.
											if (AppBasedFunctions.maintainOpenDoorBeacons() && openDoors != null) {
												try {
													//Removing the item from saved in local pref if response is not success.
													BeaconDataModel doorCurrentBeaconDM = new BeaconDataModel();
													doorCurrentBeaconDM.setMajor(Integer.parseInt(ReferenceIdUtil.getIdFromRef(parsedResponse.getReqId(), "majormetadata")));
													doorCurrentBeaconDM.setMinor(Integer.parseInt(ReferenceIdUtil.getIdFromRef(parsedResponse.getReqId(), "minormetadata")));
													// The door is identified by the major and minor read
													// back from the request's reference id. If indexOf
													// finds no match it returns -1, remove(-1) throws,
													// and the catch logs it and leaves openDoors
													// unchanged.
													openDoors.getListData().remove(openDoors.getListData().indexOf(doorCurrentBeaconDM));
												} catch (Exception e) {
													LogUploader.addLog(TAG, e.getMessage());
												}
											}
											msg = beacon_RES_DATA_MODEL.getResponseMessage();
											showInformation("" + msg);
										}
									}

								} else {
									Util.handleErrorDialogs(BeaconsList.this.context, parsedResponse);
									/**
									 * On a failure response the door is removed from the open doors,
									 * so the venue is shown in the list again.
									 */
									if (AppBasedFunctions.maintainOpenDoorBeacons() && openDoors != null) {
										try {
											//Removing the item from saved in local pref if response is not success.
											BeaconDataModel doorCurrentBeaconDM = new BeaconDataModel();
											doorCurrentBeaconDM.setMajor(Integer.parseInt(ReferenceIdUtil.getIdFromRef(parsedResponse.getReqId(), "majormetadata")));
											doorCurrentBeaconDM.setMinor(Integer.parseInt(ReferenceIdUtil.getIdFromRef(parsedResponse.getReqId(), "minormetadata")));
											openDoors.getListData().remove(openDoors.getListData().indexOf(doorCurrentBeaconDM));
										} catch (Exception e) {
											LogUploader.addLog(TAG, e.getMessage());
										}
									}
								}
								// Runs on every response: saves openDoors and rebuilds the page
								// without resetting which groups are expanded.
								updateLimitedListData(true, false);
							}
						}
					}
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG,android.util.Log.getStackTraceString(e));
			}
		}

	}
	
	// Asks whether to open an already opened door again
		void showInformation(int msgid, final BeaconDataModel cItem) {

			// Confirming with OK resends through sendOpenDoorRequest with verifyCheckDoorOpened
			// false, which skips the already-opened check and marks the request with
			// "verifiedcheckDoorOpened".
			Dialog dialog = UIUtil.showTeoAlertWindow(context);
			dialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			TextView title = (TextView) dialog.findViewById(R.id.alert_title);
			title.setText(msgid);
			((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.buttonOK);

			((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.buttonCancel);

			final Dialog d = dialog;
			(dialog.findViewById(R.id.btn_no))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							d.dismiss();
						}
					});
			(dialog.findViewById(R.id.btn_yes))
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							sendOpenDoorRequest(cItem, false);
							d.dismiss();
						}
					});
			d.show();
		}

	/**
	 * Called from a finished swipe (verifyCheckDoorOpened true) or from the confirmation dialog
	 * (false). A swipe on a door already in openDoors only opens the confirmation dialog; every
	 * other call sends the request 50 ms later on this thread's Handler.
	 */
	void sendOpenDoorRequest(final BeaconDataModel cItem, final boolean verifyCheckDoorOpened) {
		Handler handler = new Handler();

		if (verifyCheckDoorOpened && isDoorAlreadyOpened(cItem)==true)
		{
			// Clearing requestFired after 300 ms lets the same row fire again once the drag has
			// ended.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					cItem.requestFired = false;
				}
			}, 300);
			showInformation(R.string.door_again_open, cItem);
			mViewPager.setPagingEnabled(true);
		}
		else
		{
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UIUtil.showProgressDialog(context, "", "", true, null);

					// Clears the stored welcome text and image before sending, so a later response
					// cannot show data left from an earlier door.
					PreferenceUtility.setPrefsForTOApp(context, "WelcomeMessage", "");
					PreferenceUtility.setPrefsForTOApp(context, "WelcomeImageMessage", "");
					if(AppBasedFunctions.maintainOpenDoorBeacons()){
						// The door is recorded as opened before any response. A failure response
						// removes it again in the receiver.
						openDoors.getListData().add(cItem);
					}
					String uniqueAuthID = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
					String uniqueId = cItem.getUniqueId();
					String uuid = cItem.getUuid();
					String major = cItem.getMajor() + "";
					String minor = cItem.getMinor() + "";
					String venue = cItem.getVenue() + "";
					ReferenceId referenceId = null;

					// A confirmed resend starts the chain with the "verifiedcheckDoorOpened"
					// marker; a swipe starts it with null.
					if(verifyCheckDoorOpened==true)
					{

					}
					else
					{
						referenceId = new ReferenceId("verifiedcheckDoorOpened",null);
					}

					// Each ReferenceId wraps the previous one, so the chain is built from the
					// inside out: each label is added just before its value, and
					// "id.sendbeaconinfo" ends up outermost. The receiver reads the
					// "majormetadata" and "minormetadata" entries back from the response's request
					// id.
					referenceId = new ReferenceId("doorname", referenceId);
					referenceId = new ReferenceId(venue, referenceId);

					referenceId = new ReferenceId("minormetadata", referenceId);
					referenceId = new ReferenceId(minor, referenceId);

					referenceId = new ReferenceId("majormetadata", referenceId);
					referenceId = new ReferenceId(major, referenceId);

					referenceId = new ReferenceId("proximityuuid", referenceId);
					referenceId = new ReferenceId(uuid, referenceId);

					referenceId = new ReferenceId("beaconuniquid", referenceId);
					referenceId = new ReferenceId(uniqueId, referenceId);

					referenceId = new ReferenceId("uniqueRegisteredId", referenceId);
					referenceId = new ReferenceId(uniqueAuthID, referenceId);

					referenceId = new ReferenceId("id.sendbeaconinfo", referenceId);

					// The response is broadcast under "filter.sendbeaconinfo", which
					// ResultReceiver handles.
					Util.commonFunctionToCreateTEORequest(context, referenceId, "/InsertBeaconData", "filter.sendbeaconinfo", null, null);
				}
			},50);
		}



	}

	/**
	 * Builds every page from listDataLimited when the pager asks for it. initializeView resets the
	 * adapter to force that rebuild.
	 */
	class CustomPagerAdapter extends PagerAdapter {

		Context mContext;
		LayoutInflater mLayoutInflater;

		public CustomPagerAdapter(Context context) {
			mContext = context;
			mLayoutInflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return pageCount;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key object, so identity is
			// enough here.
			return view == object;
		}

		/**
		 * Inflates a page and wires up its empty views. The spinner shows until loadData fills the
		 * list and setListviewEmptyView picks what is visible.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// Declare Variables
			final View itemView = mLayoutInflater.inflate(R.layout.beacons_list,
					container, false);
			Viewholder holder = new Viewholder();
			holder.loadingProgressBar = (RelativeLayout) itemView.findViewById(R.id.loading_progressview);
			holder.emptyTextBox = (TextView) itemView.findViewById(loyaltycommunication.rwracing.R.id.empty_textbox);
			holder.emptyViewLayout = (RelativeLayout) itemView.findViewById(R.id.empty_view);

			holder.emptyTextBox1 = (TextView) itemView.findViewById(R.id.empty_textbox_1);
			holder.emptyViewLayout1 = (RelativeLayout) itemView.findViewById(R.id.empty_view_1);

			holder.scrollView = (ScrollView) itemView.findViewById(R.id.beaconslist);
			holder.listLayout = (LinearLayout) itemView.findViewById(R.id.beacons_layout);
			holder.listLayout.removeAllViews();

			if(AppBasedFunctions.isToApplyCustomFont())
			{
				TypeFaceSettings.INSTANCE.setTypefaceBold(holder.emptyTextBox, null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(holder.emptyTextBox1, null);
			}

			holder.emptyTextBox.setText(whichTypeOfBeacons == 1 ? R.string.empty_beacons : R.string.empty_beacons1);

			holder.emptyTextBox1.setText(whichTypeOfBeacons == 1 ? R.string.empty_beacons : R.string.empty_beacons1);

			// The second empty view, which only loads the list of all beacons, appears only for
			// the near list.
			holder.emptyViewLayout1.setVisibility(whichTypeOfBeacons == 1 ? View.VISIBLE : View.GONE);

			holder.emptyViewLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// For the near list, a tap asks for the list of all beacons (type 2, flagged
					// with "launchActivity"). For the list of all beacons, a tap sets the shared
					// in-progress flag and asks for a launch refresh of that list.
					if(whichTypeOfBeacons == 1) {
						Intent intent = new Intent("filter.sendBeaconsList");
						intent.putExtra("nearorallbeacons", 2);
						intent.putExtra("launchActivity", true);
						intent.putExtra("frombeaconslist", true);
						UtilityFuncsKt.sendLocalBroadcast(context, intent);
					}
					else if(whichTypeOfBeacons == 2){
						BeaconsLocationDisplayFragment.isNearBeaconsApiInProgress = true;
						Intent intent = new Intent("filter.sendBeaconsListfromLaunch");
						intent.putExtra("nearorallbeacons", whichTypeOfBeacons);
						UtilityFuncsKt.sendLocalBroadcast(context, intent);
					}
				}
			});

			holder.emptyViewLayout1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/*****Load all beacon list**/
					Intent intent = new Intent("filter.sendBeaconsList");
					intent.putExtra("nearorallbeacons", 2);
					intent.putExtra("launchActivity", true);
					intent.putExtra("frombeaconslist", true);
					UtilityFuncsKt.sendLocalBroadcast(context, intent);
				}
			});



			holder.loadingProgressBar.setVisibility(View.VISIBLE);

			// The holder is kept as the page's tag and is also passed directly to loadData.
			itemView.setTag(holder);

			loadData(holder);

			// Add the page view to the ViewPager
			container.addView(itemView);
			return itemView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Remove the page view from the ViewPager
			container.removeView((View) object);
		}


		/**
		 * visibility is true when the list has items; then the scroll view shows, otherwise the
		 * empty view. During a refresh both are hidden and the spinner shows.
		 */
		void setListviewEmptyView(Viewholder holder, boolean visibility) {
			holder.scrollView.setVisibility(!visibility?View.GONE:View.VISIBLE);
			holder.emptyViewLayout.setVisibility(!visibility?View.VISIBLE:View.GONE);
			holder.loadingProgressBar.setVisibility(View.GONE);

			if (isRefreshing) {
				holder.scrollView.setVisibility(View.GONE);
				holder.emptyViewLayout.setVisibility(View.GONE);
				holder.loadingProgressBar.setVisibility(View.VISIBLE);
			}

			// An empty near list that is not refreshing requests the list of all beacons on its
			// own, unless that screen is already open.
			if(whichTypeOfBeacons == 1 && !visibility && !isRefreshing && !BeaconsLocationDisplayFragment.isAllBeaconsScreenOpened) {
				Intent intent = new Intent("filter.sendBeaconsList");
				intent.putExtra("nearorallbeacons", 2);
				intent.putExtra("launchActivity", true);
				intent.putExtra("frombeaconslist", true);
				UtilityFuncsKt.sendLocalBroadcast(context, intent);
			}
		}

		/**
		 * Clears the page and rebuilds it, starting a new section only where the group name
		 * changes from the item before, compared without case. Groups are therefore not merged:
		 * names A, A, B, A give sections A(2), B(1), A(1). Each section is added to the page once
		 * the next group starts, and the last one after the loop.
		 */
		void loadData(Viewholder holder) {
			holder.listLayout.removeAllViews();
			String preGroupName = "";
			boolean newLayoutAdd = true;
			View groupLayout = null;
			for(int i=0; i<listDataLimited.getListData().size(); i++){
				// Resetting requestFired on every item lets each row fire again after a rebuild.
				listDataLimited.getListData().get(i).requestFired = false;
			}

			for(int i=0; i<listDataLimited.getListData().size(); i++){
				BeaconDataModel cItem = listDataLimited.getListData().get(i);
				// The 1-based position is used only in log lines.
				cItem.position = i+1;
				LayoutInflater vi = LayoutInflater.from(context);
				// preGroupName starts empty, so the first item opens the first section.
				if(preGroupName.length() <= 0){
					preGroupName = cItem.getGroupName();
					newLayoutAdd = true;
				}
				if(!preGroupName.equalsIgnoreCase(cItem.getGroupName())) {
					holder.listLayout.addView(groupLayout);
					preGroupName = cItem.getGroupName();
					newLayoutAdd = true;
				}
				if(newLayoutAdd) {
					groupLayout = vi.inflate(R.layout.beacons_list_group_item, null);
					boolean isGroupOpen = false;
					if(AppBasedFunctions.isToApplyCustomFont())
					{
						TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) groupLayout.findViewById(R.id.group_name), null);
					}
					// A section is drawn expanded when its name is in groupOpenedLimited, which
					// keeps open groups open across rebuilds.
					if(groupOpenedLimited.indexOf(cItem.getGroupName()) != -1){
						isGroupOpen = true;
					}
					((TextView) groupLayout.findViewById(R.id.group_name)).setText(preGroupName);
					if(isGroupOpen){
						groupLayout.findViewById(R.id.beacon_group_item).setBackgroundResource(R.drawable.beacon_bg_translucent);
						groupLayout.findViewById(R.id.group_header).setBackgroundResource(0);
						((ImageView) groupLayout.findViewById(R.id.arrow_left)).setImageResource(R.drawable.arrow_down);

						groupLayout.findViewById(R.id.divider).setVisibility(View.VISIBLE);
						groupLayout.findViewById(R.id.beacons_group_layout).setVisibility(View.VISIBLE);
					}
					else{
						groupLayout.findViewById(R.id.beacon_group_item).setBackgroundResource(0);
						groupLayout.findViewById(R.id.group_header).setBackgroundResource(R.drawable.beacon_bg_translucent);
						((ImageView) groupLayout.findViewById(R.id.arrow_left)).setImageResource(R.drawable.arrow_right);

						groupLayout.findViewById(R.id.divider).setVisibility(View.GONE);
						groupLayout.findViewById(R.id.beacons_group_layout).setVisibility(View.GONE);
					}
					// Tagging the header with its section lets the click handler find the views to
					// toggle. The divider's visibility then serves as the open or closed state.
					groupLayout.findViewById(R.id.group_header).setTag(groupLayout);
					groupLayout.findViewById(R.id.group_header).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							View groupLayoutFind = (View) v.getTag();
							if(groupLayoutFind.findViewById(R.id.divider).getVisibility() == View.VISIBLE){
								// cItem here is the item that opened the section, so its group
								// name is the header's name.
								int pos = groupOpenedLimited.indexOf(cItem.getGroupName());
								if(pos != -1) {
									groupOpenedLimited.remove(pos);
								}
								groupLayoutFind.findViewById(R.id.beacon_group_item).setBackgroundResource(0);
								groupLayoutFind.findViewById(R.id.group_header).setBackgroundResource(R.drawable.beacon_bg_translucent);
								((ImageView) groupLayoutFind.findViewById(R.id.arrow_left)).setImageResource(R.drawable.arrow_right);

								groupLayoutFind.findViewById(R.id.divider).setVisibility(View.GONE);
								groupLayoutFind.findViewById(R.id.beacons_group_layout).setVisibility(View.GONE);
							}
							else{
								if(groupOpenedLimited.indexOf(cItem.getGroupName()) == -1){
									groupOpenedLimited.add(cItem.getGroupName());
								}
								groupLayoutFind.findViewById(R.id.beacon_group_item).setBackgroundResource(R.drawable.beacon_bg_translucent);
								groupLayoutFind.findViewById(R.id.group_header).setBackgroundResource(0);
								((ImageView) groupLayoutFind.findViewById(R.id.arrow_left)).setImageResource(R.drawable.arrow_down);

								groupLayoutFind.findViewById(R.id.divider).setVisibility(View.VISIBLE);
								groupLayoutFind.findViewById(R.id.beacons_group_layout).setVisibility(View.VISIBLE);
							}
						}
					});
					newLayoutAdd = false;
				}

				if(groupLayout != null){
					View groupContentLayout = vi.inflate(R.layout.beacons_list_item, null);
					if(AppBasedFunctions.isToApplyCustomFont())
					{
						TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) groupContentLayout.findViewById(R.id.venue_details), null);
						TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) groupContentLayout.findViewById(R.id.swipe_to_open), null);
					}

					((TextView) groupContentLayout.findViewById(R.id.venue_details)).setText(cItem.getVenue());

					groupContentLayout.findViewById(R.id.arrow_left).setOnTouchListener(new View.OnTouchListener() {
						@Override
						public boolean onTouch(final View view, MotionEvent motionEvent) {
							switch (motionEvent.getAction()) {
								case MotionEvent.ACTION_DOWN:
									// A value of -1 means the start position is not yet recorded.
									// The first touch saves the view's original x and y, and
									// ACTION_UP animates back to them.
									if(cItem.x == -1)
										cItem.x = view.getX();
									if(cItem.y == -1)
										cItem.y = view.getY();
									mViewPager.setPagingEnabled(false);

									// dx is the gap between the view's left edge and the finger,
									// so the view follows the finger without jumping. For example,
									// a view at x=20 touched at rawX=60 gets dx=-40.
									cItem.dx = view.getX() - motionEvent.getRawX();
									cItem.dy = view.getY();

									break;
								case MotionEvent.ACTION_MOVE:

									LogUploader.addLog(TAG,"MOVE COORDINATES  : " + cItem.dx);
									LogUploader.addLog(TAG,"MOVE COORDINATES  : " + motionEvent.getRawX());
									LogUploader.addLog(TAG,"MOVE COORDINATES  : " + motionEvent.getRawX() + cItem.dx);

									mViewPager.setPagingEnabled(false);
									// After a request has fired, further moves are ignored until
									// requestFired is cleared by loadData or by the 300 ms reset.
									if (cItem.requestFired)
										return false;

									// With dx=-40, moving the finger to rawX=450 moves the view to
									// x=410, which is past 400 and fires the request. At rawX=30,
									// which is below 40, the view does not move.
									if(Math.abs(cItem.dx) < motionEvent.getRawX()){
										view.animate().x(motionEvent.getRawX() + cItem.dx).y(cItem.dy).setDuration(0).start();

										// Swiped far enough to the right: fire the open door request
										if((motionEvent.getRawX() + cItem.dx) > 400) {

											LogUploader.addLog(TAG,"BEACON- FIRED  : " + cItem.position + "  -  " + cItem.getGroupName() + "  -   " + cItem.getVenue() + "  -   " + cItem.getMajor() + "  -   " + cItem.getMinor());

											cItem.requestFired = true;
											sendOpenDoorRequest(cItem, true);
										}
									}
									break;
								case MotionEvent.ACTION_UP:
									mViewPager.setPagingEnabled(false);
									// The row slides back over 500 ms. Paging is switched back on
									// at 600 ms, after the slide has finished.
									view.animate().x(cItem.x).y(cItem.y).setDuration(500).start();
									Handler handler = new Handler();
									final Runnable runnable = new Runnable() {
										@Override
										public void run() {
											mViewPager.setPagingEnabled(true);
										}
									};
									handler.postDelayed(runnable, 600);
									break;
								default:
									return false;
							}
							return true;
						}
					});
					((LinearLayout) groupLayout.findViewById(R.id.beacons_group_layout)).addView(groupContentLayout);
				}
			}
			if(groupLayout != null){
				holder.listLayout.addView(groupLayout);
			}

			// The progress dialog from a pending refresh is closed here, once the rows exist.
			mAdapter.notifyDataSetChanged();
			UIUtil.cancelProgressDialog(context);
			setListviewEmptyView(holder, listDataLimited.getListData().size() > 0);
		}

		/**
		 * Holds the views of one page so loadData and setListviewEmptyView can switch them without
		 * looking them up again.
		 */
		class Viewholder {

			TextView emptyTextBox = null;
			TextView emptyTextBox1 = null;

			RelativeLayout emptyViewLayout = null;
			RelativeLayout emptyViewLayout1 = null;
			LinearLayout listLayout = null;

			ScrollView scrollView = null;

			RelativeLayout loadingProgressBar = null;

		}

	}

}
