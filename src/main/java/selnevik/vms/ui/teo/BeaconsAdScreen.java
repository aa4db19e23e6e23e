/*
 * Shows one advertisement, passed in as fragment arguments, and closes the host activity in one of
 * two ways. Cancel closes it at once. Next first records the ad click on the server and closes
 * only after a successful reply. Both paths go through local broadcasts: this fragment sends them,
 * and its own receiver handles the close and the server reply. The host activity, saved as context
 * in onCreateView, is shared by the views, the image loader, the receiver and the final finish
 * call.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnevik.vms.customviews.AspectImageView;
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

/**
 * Extends BaseFragment, so the language button logic there also runs for this screen.
 */
public class BeaconsAdScreen extends BaseFragment  {
	public ImageLoader imageLoader;
	ImageView icon;
	View screenView = null;
	/**
	 * Holds at most one alert; showInformation dismisses the previous one before creating the
	 * next.
	 */
	Dialog dialog = null;
	/**
	 * The host activity; the receiver later casts it to Activity to finish it.
	 */
	Context context = null;
    RelativeLayout emptyViewLayout = null;
    StringClass sObject = null;
    TextView emptyTextBox,text_info,text_info1,ad_view,ad_view2;
    AspectImageView adImage = null;

    private String TAG = BeaconsAdScreen.class.getSimpleName();

    private ResultReceiver mReceiver = null;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must be assigned first, since the image loader, receiver registration and view setup
        // below all use it.
        context  = getActivity();

        imageLoader = new ImageLoader(context);
		setHasOptionsMenu(false);
        screenView = (View) inflater.inflate(R.layout.beacon_ad_screen, null);
        // Arguments must hold a StringClass under "adsData". Its image feeds the picture, its text
        // the link and its number the server request.
        sObject = (StringClass)getArguments().getParcelable("adsData");
        // Registered before any button can be tapped, so the kill and server-reply broadcasts are
        // never missed.
        registerDataReceiver();
        initializeView();
        setIcon(sObject.getImage());
	   return screenView;
	}

   void initializeView(){

       emptyTextBox = (TextView) screenView.findViewById(loyaltycommunication.rwracing.R.id.empty_textbox);
       emptyViewLayout = (RelativeLayout) screenView.findViewById(R.id.empty_view);
       text_info = (TextView) screenView.findViewById(R.id.text_info);
       text_info1 = (TextView) screenView.findViewById(R.id.text_info1);
       ad_view = (TextView) screenView.findViewById(R.id.ad_view1);
       ad_view2 = (TextView) screenView.findViewById(R.id.ad_view2);
       icon = (ImageView) screenView.findViewById(com.facebook.R.id.icon);
       adImage = (AspectImageView) screenView.findViewById(R.id.adImage);
       if (AppBasedFunctions.isToApplyCustomFont()) {
           TypeFaceSettings.INSTANCE.setTypefaceBold(emptyTextBox, null);
           TypeFaceSettings.INSTANCE.setTypefaceBold(text_info, null);
           TypeFaceSettings.INSTANCE.setTypeface(text_info1, null);
           TypeFaceSettings.INSTANCE.setTypefaceBold(ad_view,(Button) screenView.findViewById(R.id.next_button));
           TypeFaceSettings.INSTANCE.setTypefaceBold(ad_view2,null);
           TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenView.findViewById(R.id.youtat),
                   (Button) screenView.findViewById(R.id.cancel_button));
       }

       screenView.findViewById(R.id.cancel_button).setOnClickListener((new View.OnClickListener() {
           @Override
           public void onClick(View view) {

               // Cancel closes the screen without contacting the server, with a short 50 ms gap
               // between the two broadcasts.
               loadData(null, 50);
           }
       }));
       screenView.findViewById(R.id.next_button).setOnClickListener((new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               fetchDataFromServer();
           }
       }));
  adImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
          // The ad's text is used as the link target.
          openWebUrl(sObject.getText());

      }
  });
   }
    private void openWebUrl(String url){
        try {
            LogUploader.addLog(TAG, "url : " + url);
            String finalUrl = "";
            if(!url.startsWith("http") && !url.startsWith("https")) {
                finalUrl = "https://" + url;
            } else {
                finalUrl = url;
            }
            Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl));
            context.startActivity(webIntent);
        } catch (ActivityNotFoundException e) {
            LogUploader.addLog( TAG, "Call failed : " + e.getMessage() );
            UIUtil.showToast( context, R.string.website_open_error);
        }
    }


    void fetchDataFromServer(){
        // The progress dialog stays up until the receiver gets the server reply or hits an
        // exception.
        UIUtil.showProgressDialog(context, "", "", true, null);
        String uniqueAuthID = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
        // Builds nested ReferenceId links, ending in null, in this order: the call tag, the ad
        // number, "AdId", the stored auth id, "uniqueRegisteredId".
        ReferenceId adsData = new ReferenceId("id.getcallafterads", new ReferenceId(sObject.getNumber(), new ReferenceId("AdId",new ReferenceId(uniqueAuthID,new ReferenceId("uniqueRegisteredId", null)))));
        // The reply arrives later as a local broadcast named "filter.getcallafterads", which this
        // fragment's receiver handles.
        Util.commonFunctionToCreateTEORequest(
                context,
                adsData,
                "/SaveAdsClickEventInDB",
                "filter.getcallafterads",
                null,
                null
        );
    }

    void loadData(VMSCParsedResponse response,int delaymills){

        // The beacon list is told to close right away; the host is closed only after the delay.
        UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.killbeaconslist"));
        // A Handler built on the calling thread posts the second broadcast. Cancel passes 50 ms
        // and a successful server reply passes 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // This fragment's own receiver handles this action by finishing the host activity.
                UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.killselected"));
            }
        }, delaymills);

    }


    void setIcon(String path) {
        // A null or blank path shows the default icon.
        if (path != null && path.trim().length() > 0) {
            // Looks first for a cached thumbnail named after the path's hash code in the thumbnail
            // directory. On a miss, ImageLoader loads the image from the path.
            Bitmap bmp = BMPUtil.getBitmapFromPath(context, String
                    .valueOf(path.hashCode()) + "$#$id.img.thumb", 2, FileDirHandlingUtil.getThumbDir(context));
            if (bmp != null)
                adImage.setImageBitmap(bmp);
            else {
                imageLoader.DisplayImage(path, adImage);
            }
        } else
            adImage.setImageResource(R.drawable.default_icon);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters with the same host context used for registration, then clears the field so a
        // later registration starts fresh.
        UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
        mReceiver = null;
    }    
	
	
	
  
	void showInformation(String message){
        LogUploader.addLog(TAG, "Campaigns Updated : " + message);
		// Any earlier dialog is dismissed first, so only one alert is showing at a time.
		dialog = UIUtil.dismissDialog(dialog);		
        dialog = UIUtil.showTeoAlertWindow(context);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        TextView alert_message = (TextView)dialog.findViewById(R.id.alert_title);
        alert_message.setText(message);
		Button yes_button = (Button) dialog.findViewById(R.id.btn_yes);
		// Only one button is kept; it is relabelled OK and just closes the dialog.
		yes_button.setVisibility(View.GONE);
	  	Button no_button = (Button) dialog.findViewById(R.id.btn_no);
	  	no_button.setText(R.string.buttonOK);  	
    	no_button.setOnClickListener(new View.OnClickListener() {        
    	    public void onClick(View v) {    
    	    	dialog.dismiss();    	    	
    	    }     
    	});		
		
		dialog.show();
	}
	
	
	public void registerDataReceiver() {
        // The null check keeps a repeat call from registering a second receiver.
        if (mReceiver == null) {
            mReceiver = new ResultReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // Both actions are handled by the receiver below: the first closes the host, the
            // second carries the server reply.
            intentFilter.addAction("filter.killselected");
            intentFilter.addAction("filter.getcallafterads");
            UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, intentFilter);
        }
    }
	
	
	 class ResultReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        
            LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction() );
            try {               
                    if (intent.getAction().equalsIgnoreCase("filter.locationselection")) {
                    	GPSTracker.getLocation(BeaconsAdScreen.this.context);
                    } 
                    else if(intent.getAction().equalsIgnoreCase("filter.killselected")) {                    	
                        ((Activity)BeaconsAdScreen.this.context).finish();                        
                    } 
                    else {
                        // A reply with no extras, or with no parsed response under
                        // "resultMetaData", is ignored.
                        Bundle extra = intent.getExtras();
                        if (extra != null) {
                            VMSCParsedResponse vmscResponse = (VMSCParsedResponse) extra.getParcelable("resultMetaData");
                            if (vmscResponse != null) {
                                if (intent.getAction().equalsIgnoreCase("filter.getcallafterads")) {
                                    UIUtil.cancelProgressDialog(BeaconsAdScreen.this.context);
                                    // Only success with no network error closes the screen, after
                                    // a one-second delay. Other failures go to the shared error
                                    // dialogs.
                                    if (VMSCResponseStatus.SUCCESS == vmscResponse.getResponseCode() &&
                                            NetworkStatus.NO_ERROR == vmscResponse.getErrorCode()) {
                                        loadData(vmscResponse,1000);
                                    } else if (VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == vmscResponse.getResponseCode() &&
                                            NetworkStatus.NO_ERROR == vmscResponse.getErrorCode()) {
                                        // no record: nothing to show
                                    } else {
                                        Util.handleErrorDialogs(BeaconsAdScreen.this.context, vmscResponse);
                                    }

                                }
                            }
                        }
                    }
                }catch (Exception e) {
                 // Any exception is logged with its stack trace, and the progress dialog is closed
                 // so it does not stay on screen.
                 LogUploader.addLog(TAG, Log.getStackTraceString(e));
                 UIUtil.cancelProgressDialog(BeaconsAdScreen.this.context);
             } 
        }
        
    }
}
