/*
 * Shows a welcome screen filled from stored preferences (welcome text, sponsor text, welcome
 * image). When the layout_view3 area is tapped, it requests ads from "/FetchMobileAppAds". The
 * reply arrives as a local "filter.getads" broadcast in the inner receiver. A successful reply
 * with an image opens LaunchFromStoreDetailActivity. A no-record or imageless reply sends
 * "filter.killbeaconslist" and "filter.killselected" instead. That same receiver handles
 * "filter.killselected" by asking for the beacons list once and finishing the host activity. The
 * receiver is registered in onCreateView and unregistered in onDestroy.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnevik.vms.location.GPSTracker;
import selnevik.vms.log.LogUploader;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class BeaconsWelcomeScreen extends BaseFragment {

	/**
	 * Inflated in onCreateView before initializeView runs, because every view lookup in
	 * initializeView goes through it.
	 */
	View screenView = null;
	TextView emptyTextBox;
	Dialog dialog = null;
	RelativeLayout emptyViewLayout = null;
	Context context = null;

	TextView text_info, text_info1, ad_view;

	ImageView icon, adImage;
	public ImageLoader imageLoader;
	/**
	 * Makes the "filter.sendBeaconsListfromLaunch" request go out at most once per fragment
	 * instance, even if "filter.killselected" arrives several times.
	 */
	boolean beaconsRefreshCalled = false;

	private String TAG = BeaconsWelcomeScreen.class.getSimpleName();
	/**
	 * Null means no receiver is registered; registerDataReceiver tests it and onDestroy resets it.
	 */
	private ResultReceiver mReceiver = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The host activity; the receiver later casts this to Activity so it can finish it.
		context = getActivity();
		imageLoader = new ImageLoader(context);

		setHasOptionsMenu(false);
		screenView = inflater.inflate(R.layout.beacon_welcome_screen, null);

		// Registration uses the context set above, so it must come after that assignment.
		registerDataReceiver();
		initializeView();

		return screenView;
	}

	void initializeView() {

		emptyTextBox = (TextView) screenView
				.findViewById(loyaltycommunication.rwracing.R.id.empty_textbox);
		emptyViewLayout = (RelativeLayout) screenView
				.findViewById(R.id.empty_view);

		text_info = (TextView) screenView.findViewById(R.id.text_info);
		text_info1 = (TextView) screenView.findViewById(R.id.text_info1);
		ad_view = (TextView) screenView.findViewById(R.id.ad_view1);

		icon = (ImageView) screenView.findViewById(com.facebook.R.id.icon);
		adImage = (ImageView) screenView.findViewById(R.id.adImage);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox,null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(text_info,null);
			TypeFaceSettings.INSTANCE.setTypeface(text_info1,null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(ad_view,null);

			TypeFaceSettings.INSTANCE.setTypefaceBold((TextView)screenView.findViewById(R.id.youtat),null);
			TypeFaceSettings.INSTANCE.setTypefaceBold((TextView)screenView.findViewById(R.id.next_button),null);
		}
		// The fetch result comes back asynchronously through ResultReceiver, not through a return
		// value.
		screenView.findViewById(R.id.layout_view3).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						fetchDataFromServer();
					}
				});

		((TextView) screenView.findViewById(R.id.youtat)).setText(PreferenceUtility.getPrefsForTOApp(context,"WelcomeMessage"));
		// The welcome text is filled in but kept hidden.
		screenView.findViewById(R.id.youtat).setVisibility(View.GONE);
		
		ad_view.setText(PreferenceUtility.getPrefsForTOApp(context,"SponserMessage"));

		setImage(PreferenceUtility.getPrefsForTOApp(context,"WelcomeImageMessage"));
	}

	/**
	 * A null, empty or blank path does nothing. Otherwise the cache key is the path's hashCode
	 * followed by a fixed suffix, looked up in the thumbnail directory, and the URL is loaded only
	 * on a cache miss.
	 */
	void setImage(String img) {

		if (img != null && img.trim().length() > 0) {

			// try the cached thumbnail first, otherwise load from the url
			Bitmap bmp = BMPUtil.getBitmapFromPath(
					context,
					img.hashCode() + "$#$id.img.thumb",
					2,
					FileDirHandlingUtil.getThumbDir(context));

			if (bmp != null) {
				adImage.setImageBitmap(bmp);
			} else {
				imageLoader.DisplayImage(img, adImage);
			}

		}
	}

	/**
	 * Shows a progress dialog that only the receiver or the exception handler closes. The
	 * reference id is a chain of "id.getads", then the stored registration id, then
	 * "uniqueRegisteredId".
	 */
	void fetchDataFromServer() {

		UIUtil.showProgressDialog(context, "", "", true, null);
		String RegId = PreferenceUtility.getUniqueContactID(context,"prefuniqueauthid");
		
		ReferenceId refid = new ReferenceId(
				"id.getads",
				new ReferenceId(RegId, new ReferenceId(
						"uniqueRegisteredId", null)));
		
		Util.commonFunctionToCreateTEORequest(context,refid, "/FetchMobileAppAds","filter.getads", null,null);
	}

	/**
	 * Returns true only if GPSTracker reports a location is available after the request; otherwise
	 * it opens the settings alert and returns false.
	 */
	boolean fetchLocation() {

		GPSTracker.getLocation(context);
		if (GPSTracker.canGetLocation) {
			return true;
		}
		GPSTracker.showSettingsAlert(context);
		return false;
	}

	/**
	 * Reopens a progress dialog right after the receiver closed it; both branches below close it
	 * again.
	 */
	void loadData(VMSCParsedResponse response) {
		UIUtil.showProgressDialog(context, "", "", true, null);

		// If the data is not a StringClass, the cast throws, and the receiver's catch block closes
		// the dialog and logs the error.
		StringClass adsResponse = ((StringClass) response
				.getData());

		if (adsResponse != null && adsResponse.getImage() != null
				&& adsResponse.getImage().trim().length() > 0) {

			// Queues the image download before the detail activity opens, so the image can be
			// fetched ahead of display.
			setIcon(adsResponse.getImage());
			UIUtil.cancelProgressDialog(context);

			Intent intent = new Intent(context,
					LaunchFromStoreDetailActivity.class);
			intent.putExtra("whichViewforstore",
					15);
			intent.putExtra("adsData", adsResponse);
			startActivity(intent);
		} else {

			UIUtil.cancelProgressDialog(context);
			// A missing or blank image is treated the same as a reply with no records.
			goBackToBeaconsListing();
		}
	}

	/**
	 * Only queues the download; nothing is shown here.
	 */
	void setIcon(String img) {

		if (img != null && img.trim().length() > 0)
			imageLoader.queueDownloadPhoto(img);
	}

	@Override
	public void onResume() {

		super.onResume();
		
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		// Cleared so a later registerDataReceiver call would register a fresh receiver.
		mReceiver = null;
	}

	void goBackToBeaconsListing(){
		LogUploader.addLog(TAG, "Beacons Refresh : 4");
		// The second broadcast below is one this fragment's own receiver listens for, which
		// triggers the beacons refresh and finishes the activity.
		UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.killbeaconslist"));
		
		Intent intent = new Intent("filter.killselected");
		UtilityFuncsKt.sendLocalBroadcast(context, intent);
	}
	
	void showInformation(String campaignPromodairyData) {

		LogUploader.addLog(TAG, "Campaigns Updated : " + campaignPromodairyData);
		// Any earlier dialog is replaced rather than stacked.
		dialog = UIUtil.dismissDialog(dialog);

		dialog = UIUtil.showTeoAlertWindow(context);

		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		((TextView) dialog.findViewById(R.id.alert_title))
				.setText(campaignPromodairyData);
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
		// Safe to call repeatedly; it registers only while mReceiver is null.
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("filter.locationselection");
			filter.addAction("filter.killselected");
			filter.addAction("filter.getads");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
		}
	}

	class ResultReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
			try {
				// A null action throws here and ends in the catch block below.
				if (intent.getAction().equalsIgnoreCase(
						"filter.locationselection"))
					GPSTracker.getLocation(BeaconsWelcomeScreen.this.context);

				else if (intent.getAction().equalsIgnoreCase(
						"filter.killselected")) {
					
					// For example, two "filter.killselected" broadcasts send one beacons request
					// but finish the activity twice.
					if(!beaconsRefreshCalled){
						beaconsRefreshCalled = true;
						LogUploader.addLog(TAG, "Beacons Refresh : 3");
						Intent int1 = new Intent("filter.sendBeaconsListfromLaunch");
						int1.putExtra("nearorallbeacons", 1);
						UtilityFuncsKt.sendLocalBroadcast(BeaconsWelcomeScreen.this.context, int1);
						// Static flag shared with BeaconsLocationDisplayFragment, set as soon as
						// the request is broadcast.
						BeaconsLocationDisplayFragment.isNearBeaconsApiInProgress = true;
					}
					((Activity) BeaconsWelcomeScreen.this.context).finish();
					
				}
					
				else {

					// With the filter above, only "filter.getads" reaches this branch; replies
					// without extras or "resultMetaData" are ignored.
					Bundle extra = intent.getExtras();
					if (extra != null) {
						VMSCParsedResponse result = extra
								.getParcelable("resultMetaData");

						if (result != null) {

							if (intent.getAction().equalsIgnoreCase(
									"filter.getads")) {

								UIUtil.cancelProgressDialog(BeaconsWelcomeScreen.this.context);
								// Full success leads to loadData, success with no record returns
								// to the beacons list, and anything else, including a network
								// error, shows the error dialogs.
								if (VMSCResponseStatus.SUCCESS == result
										.getResponseCode()
										&& NetworkStatus.NO_ERROR == result
												.getErrorCode()) {

									loadData(result);
								} else if (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == result
										.getResponseCode()
										&& NetworkStatus.NO_ERROR == result
												.getErrorCode()) {

									goBackToBeaconsListing();
								} else {
									Util.handleErrorDialogs(BeaconsWelcomeScreen.this.context, result);
								}
							}
						
						}
					}
				}

			} catch (Exception e) {
				// Any failure in handling, including one inside loadData, still closes the
				// progress dialog.
				UIUtil.cancelProgressDialog(BeaconsWelcomeScreen.this.context);
				LogUploader.addLog(TAG, Log.getStackTraceString(e));
			}

		}
	}
}
