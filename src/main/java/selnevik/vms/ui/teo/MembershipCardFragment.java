/*
 * Shows a member's card in a fragment: after inflating the layout it registers a local broadcast
 * receiver, then refresh clears the views and setData chooses between the card view and the error
 * view from the model's billing status. getCardData sends a server request for card details, and
 * the receiver's reply to that request replaces the model and runs setData again. The card
 * thumbnail is read from a cache keyed by the image URL's hash. On a miss a download is requested,
 * and its completion broadcast calls setThumbnail again to show the cached image. The receiver is
 * registered in onCreateView and unregistered in onDestroy.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.customviews.AspectImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.MembershipCardDataModel;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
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

public class MembershipCardFragment extends BaseFragment 
{
	View screenview = null;
	Dialog dialog = null;
	Context context = null;
	
	TextView emptyText;
	Button startDate,endDate,memberId;
	AspectImageView thumbnail ;
	TextView title1, title2, title3;
	TextView statusInfoText;
	RelativeLayout card_layout;
	RelativeLayout empty_view;
	/**
	 * Reference chain of the most recent card request, built in getCardData.
	 */
	ReferenceId refId = null;
	
	/**
	 * Starts as an empty model so setData has something to read before any reply arrives;
	 * getDataFromIntent can later set it to null, which sends setData to its error branch.
	 */
	MembershipCardDataModel memberShipCardDataModel = new MembershipCardDataModel();
	
	private String TAG = MembershipCardFragment.class.getSimpleName();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) 
	{
		context = getActivity();
		screenview = inflater.inflate(R.layout.membershipcardfrag, null);
		GAAnalytics.addPageViewToGA(context,"Membership Card Screen");
		
		// The receiver is registered before refresh, so it already exists when a thumbnail
		// download requested during the first setData completes.
		registerDataReceiver();
		setHasOptionsMenu(false);
		

		// initializeView must run before refresh because refresh writes to the views it looks up.
		initializeView();
		refresh();
		return screenview;
	}
	void getDataFromIntent(Intent intent)
	{
		if(null != intent && null != intent.getExtras())
		{
			if (memberShipCardDataModel == null) {
				memberShipCardDataModel = new MembershipCardDataModel();
			}
			
			// The parcelable extra becomes the model; if the extras lack a
			// "membershipcardlistItem" entry, getParcelableExtra returns null and the next setData
			// shows the error view.
			memberShipCardDataModel =  intent.getParcelableExtra("membershipcardlistItem");
		}
	}
	
	/**
	 * Puts the string resource into the title TextView under rootView and, when custom fonts are
	 * on, applies the regular typeface to its title, value and value1 children.
	 */
	private void setTextImageAndTypeface(View rootView, int rootTitleId){
		((TextView) rootView.findViewById(R.id.title)).setText(rootTitleId);
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) rootView.findViewById(R.id.title)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) rootView.findViewById(R.id.value)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) rootView.findViewById(R.id.value1)), null);
		}	
	}
	
	void initializeView()
	{
		card_layout = (RelativeLayout)screenview.findViewById(R.id.card_layout);
		empty_view = (RelativeLayout)screenview.findViewById(R.id.empty_view);
		thumbnail =  (AspectImageView) screenview.findViewById(R.id.app_thumb);
		
		startDate = (Button)screenview.findViewById(R.id.startdate);
		endDate = (Button)screenview.findViewById(R.id.expirydate);
		memberId = (Button)screenview.findViewById(R.id.memberidtext);
		
		title1 = (TextView) screenview.findViewById(R.id.title1);
		title2 = (TextView) screenview.findViewById(R.id.title2);
		title3 = (TextView) screenview.findViewById(R.id.title3);
		
		emptyText = (TextView) screenview.findViewById(R.id.empty_textbox);
		statusInfoText = (TextView) screenview.findViewById(R.id.statusinfotext);
		
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(title1, startDate);
			TypeFaceSettings.INSTANCE.setTypefaceBold(title2, endDate);
			TypeFaceSettings.INSTANCE.setTypefaceBold(title3, memberId);
			TypeFaceSettings.INSTANCE.setTypefaceBold(emptyText, null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView)screenview.findViewById(R.id.startdatelabel)), null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView)screenview.findViewById(R.id.expirydatelabel)), null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView)screenview.findViewById(R.id.memberidlabel)), null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView)screenview.findViewById(R.id.statusinfotext)), null);
		}
		LinearLayout buttonLayout = (LinearLayout)screenview.findViewById(R.id.buttonlayout);
		// Only the status row stays visible; the start, expiry and member id rows are hidden, so
		// the Buttons that setInfo fills are not shown.
		buttonLayout.setWeightSum(1);
     	LinearLayout start_layout = (LinearLayout)screenview.findViewById(R.id.startlayout);
     	start_layout.setVisibility(View.GONE);
     	LinearLayout expiry_layout = (LinearLayout)screenview.findViewById(R.id.expirylayout);
     	expiry_layout.setVisibility(View.GONE);
     	LinearLayout memberid_layout = (LinearLayout)screenview.findViewById(R.id.memberidlayout);
     	memberid_layout.setVisibility(View.GONE);
     	LinearLayout info_layout = (LinearLayout)screenview.findViewById(R.id.status_info);
     	info_layout.setVisibility(View.VISIBLE);
		
		
		// Tapping the error text works as a retry: refresh rebuilds the screen from the current
		// model without sending a new request.
		emptyText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				refresh();
			}
		});
	}

	/**
	 * Clears every text field and restores the default icon, so values from an earlier model do
	 * not remain when the next one lacks them.
	 */
	void reset()
	{
		thumbnail.setImageResource(R.drawable.default_icon);
		title1.setText("");
		title2.setText("");
		title3.setText("");

		startDate.setText("");
		endDate.setText("");
		memberId.setText("");
		emptyText.setText("");
		statusInfoText.setText("");
	}

	void refresh()
	{
		reset();
		// Both layouts stay hidden until setData decides which one to show.
		empty_view.setVisibility(View.GONE);
		card_layout.setVisibility(View.GONE);
		setData();
	}
	void getCardData() {		 
		  	
		// The receiver closes this dialog when a "filter.getmembershipcard" reply arrives.
		UIUtil.showProgressDialog(context, "", "", true, null);
		String uniqueContactId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
		// The references nest: "id.getmembershipcard" wraps the stored contact id, which wraps the
		// "uniqueRegisteredId" tag. The reply comes back as a broadcast with the filter action
		// passed below.
		ReferenceId uniqueRegisteredId = new ReferenceId(uniqueContactId,new ReferenceId("uniqueRegisteredId",null));
		refId = new ReferenceId("id.getmembershipcard", uniqueRegisteredId);
		Util.commonFunctionToCreateTEORequest(context, refId, "/GetMemberShipCardHolderDetail", "filter.getmembershipcard",null,null);

	}
	
	void setInfo(){
		empty_view.setVisibility(View.GONE);
		card_layout.setVisibility(View.VISIBLE);

		title1.setText(R.string.fordelprogram_text);
		title2.setText(R.string.medlemsbevis_text);
		// First and last name are joined by one space; a null part appears as the text "null"
		// through string concatenation.
		title3.setText(memberShipCardDataModel.getFirstName()+" "+memberShipCardDataModel.getLastName());

		startDate.setText(memberShipCardDataModel.getStartDate());
		endDate.setText(memberShipCardDataModel.getExpiryDate());
		memberId.setText(memberShipCardDataModel.getMemberId());
		
		setThumbnail();
	}
	
	void setData()
	{
		if(memberShipCardDataModel != null)
		{
			// reset clears the fields before a branch fills them again; refresh has already called
			// it, but the receiver calls setData directly.
			reset();
			// Starts as the inactive color, so the error branch also leaves the status text
			// colored as inactive.
			int colorcode=R.color.membership_card_button_color_inactive;
			// Status 1 shows the active text and color, while 2 and 3 both show the inactive text
			// and color. For example, status 3 runs setInfo and then shows the inactive string in
			// the inactive color. Any other value shows the error view instead of the card.
			switch(memberShipCardDataModel.getBillingStatus())
			{
			case 1:		
				setInfo();
				statusInfoText.setText(R.string.membership_card_status_active);
				colorcode =R.color.membership_card_button_color_active;
				break;
			case 2:	
					setInfo();
					statusInfoText.setText(R.string.membership_card_status_inactive);
					colorcode=R.color.membership_card_button_color_inactive;
				break;
			case 3:
				setInfo();
				statusInfoText.setText(R.string.membership_card_status_inactive);
				colorcode=R.color.membership_card_button_color_inactive;
				break;
					
			default:
				emptyText.setText(R.string.errortextmessage);
				empty_view.setVisibility(View.VISIBLE);
				card_layout.setVisibility(View.GONE);
			}
			if(colorcode!=-1){
				statusInfoText.setTextColor(getResources().getColor(colorcode));
			}
		}
		else
		{
			emptyText.setText(R.string.errortextmessage);
			empty_view.setVisibility(View.VISIBLE);
			card_layout.setVisibility(View.GONE);
		}
		
	}
	
	private void setThumbnail() {
		try {
			boolean downloadimage = false;

			String vmsimgurl = memberShipCardDataModel.getImageUrl();
			int urlhashId;

			if (vmsimgurl != null && vmsimgurl.trim().length() > 0) {
				// The URL's hashCode, which may be negative, names the cache entry, so one URL
				// always maps to the same key "<hash>$#$id.img.thumb" in the thumbnail directory.
				urlhashId = vmsimgurl.hashCode();

				Bitmap bitmap = BMPUtil.getBitmapFromPath(
						context,
						String.valueOf(urlhashId)
								+ "$#$id.img.thumb",
						2, FileDirHandlingUtil.getThumbDir(context));

				if (bitmap != null) {

					thumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
					thumbnail.setImageBitmap(bitmap);
				} else {

					// CENTER keeps the current image unstretched until the downloaded bitmap is
					// shown with FIT_XY.
					thumbnail.setScaleType(ImageView.ScaleType.CENTER);
					downloadimage = true;
				}

				// Thumbnail not cached yet: request a download
				if (downloadimage) {
					// The download is tagged with the same hash. Its completion broadcast on
					// "filter.campaignthumdownload" reaches ResultReceiver, which calls this
					// method again to load the newly cached file.
					ReferenceId id = new ReferenceId(
							String.valueOf(urlhashId),
							new ReferenceId("id.VmsId", null));
					Util.sendVMSImgThumbDownloadRequest(context, id, vmsimgurl,
							"filter.campaignthumdownload");
				}

			} else {
				thumbnail.setImageResource(R.drawable.default_icon);
			}
		} catch (Exception e) {

			// Any failure is only logged, and the image that was set before stays in place.
			LogUploader.addLog(TAG, e.getMessage());
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		
		// Nulling the field lets registerDataReceiver create and register a new receiver if it is
		// called again.
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver = null;
	}

	/**
	 * Open the options menu
	 */
	public void openOptionsMenu() {
		Configuration config = getResources().getConfiguration();
		// Size bits above LARGE are replaced by LARGE in the whole screenLayout only while the
		// menu call runs, and the saved value is restored right after.
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) > Configuration.SCREENLAYOUT_SIZE_LARGE) {
			int originalScreenLayout = config.screenLayout;
			config.screenLayout = Configuration.SCREENLAYOUT_SIZE_LARGE;
			getActivity().openOptionsMenu();
			config.screenLayout = originalScreenLayout;
		} else {
			getActivity().openOptionsMenu();
		}
	}

	private ResultReceiver mReceiver = null;

	public void registerDataReceiver() {
	
		// The null check keeps a second call from registering a duplicate receiver.
		if (null == mReceiver) {
			mReceiver = new ResultReceiver();
			IntentFilter intentToReceiveFilter = new IntentFilter();
			// This filter includes only the thumbnail action.
			intentToReceiveFilter.addAction("filter.campaignthumdownload");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, intentToReceiveFilter);
		}
	}

	/**
	 * Sorts each local broadcast by its action: thumbnail completion reloads the image, and a card
	 * reply either updates the model or shows an error.
	 */
	class ResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context1, Intent intent) {
			
			
		
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
			VMSCParsedResponse resp = null;
			try {
				// This action is matched and ignored.
				if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
					// nothing to do
				} else if (intent.getAction().equalsIgnoreCase(
						"filter.campaignthumdownload")) {
					setThumbnail();
				} else {
					final Bundle bundle = intent.getExtras();
					if (null != bundle) {
						// Server replies carry their parsed result under the "resultMetaData" key;
						// a broadcast without a bundle leaves resp null, and nothing further
						// happens.
						resp = bundle.getParcelable("resultMetaData");
				
					} else {
						
						resp = null;
					}
					if (resp != null) {
							if (intent.getAction().equalsIgnoreCase(
									"filter.getmembershipcard")) {
								try {
									UIUtil.cancelProgressDialog(context);

									// The card is shown only when the response code is SUCCESS and
									// the error code is NO_ERROR. If either check fails, or the
									// data is null, the error view shows the message that
									// Util.returnErrorDialogsTO builds from the response.
									if (VMSCResponseStatus.SUCCESS == resp
											.getResponseCode()
											&& NetworkStatus.NO_ERROR == resp
													.getErrorCode()) {

										if (resp.getData() != null) {
										memberShipCardDataModel= (MembershipCardDataModel) resp.getData();
										setData();
										} else {
											reset();
											empty_view.setVisibility(View.VISIBLE);
											card_layout.setVisibility(View.GONE);
											emptyText.setText(Util.
													returnErrorDialogsTO(
															context,resp));
										
											
										}

									}
									else{
										reset();
										empty_view.setVisibility(View.VISIBLE);
										card_layout.setVisibility(View.GONE);
										emptyText.setText(Util.
																returnErrorDialogsTO(
																		context,resp));
									}

								} catch (Exception e) {
									// A failure while handling the reply clears the fields but
									// leaves the layout visibility as it was.
									reset();
									LogUploader.addLog(TAG, e.getMessage());
								
								}
							} 
					}
				}
			} catch (Exception e) {
			
				// The outer catch logs the full stack trace, so no Exception thrown while handling
				// a broadcast leaves onReceive.
				LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
			}
		}
	}
}
