/*
 * Custom header view that inflates the shared header strip into itself while it is being
 * constructed, then styles it from AppBasedFunctions flags. When the header is turned off, the
 * whole inflated view is hidden. Otherwise the second strip is hidden, the three text views get
 * the header color, and they may get center gravity and the custom font. The hosting context then
 * decides the back behaviour: login, registration, event list, event detail and social share
 * screens lose the back strip, and every other screen gets a back button that finishes the
 * activity.
 */
package selnevik.vms.structs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnevik.vms.calendarmodule.EventDetailActivity;
import selnevik.vms.calendarmodule.EventListActivity;
import selnevik.vms.ui.LoginActivity;
import selnevik.vms.ui.RegistrationActivity;
import selnevik.vms.ui.SocialMediaShareActivity;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.Util;

import targeteveryone.teo.R;

/**
 * This class contains code relating to applying header to all the screens.
 */
public class AllScreensHeader extends LinearLayout {
	private String TAG = AllScreensHeader.class.getSimpleName();

	Context context;

	private Dialog dialog = null;
	ReferenceId mReferenceId;
	/**
	 * create() runs here with the constructor's context. Calling setContext later only replaces
	 * the field and does not restyle or rewire the header that is already built.
	 */
	public AllScreensHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		create();
	}
	
	public void setContext(Context context){
		this.context = context;
	}

	public ReferenceId getReferenceId() {
		return mReferenceId;
	}
	public void setReferenceId(ReferenceId mReferenceId) {
		this.mReferenceId = mReferenceId;
	}
	
	private void create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Because attachToRoot is true, inflate returns the root, which is this layout itself. So
		// the GONE below hides the whole header component, not just a child.
		View view = inflater.inflate(R.layout.all_screens_header_strip, this, true);
		if (AppBasedFunctions.isToHideHeaderOnAllScreens()) {
			view.setVisibility(GONE);
		} else {

			RelativeLayout redStripHeader= (RelativeLayout)view.findViewById(R.id.header_back_strip_1);
			redStripHeader.setVisibility(GONE);
			
			((TextView)view.findViewById(R.id.header_textview)).setTextColor(AppBasedFunctions.headerTextViewColor());
			((TextView)view.findViewById(R.id.home_acc_name)).setTextColor(AppBasedFunctions.headerTextViewColor());
			((TextView)view.findViewById(R.id.home_acc_msisdn)).setTextColor(AppBasedFunctions.headerTextViewColor());
			
			if(AppBasedFunctions.isHeaderTextCenterAligned()) {
				((TextView)view.findViewById(R.id.header_textview)).setGravity(Gravity.CENTER);
			}
			if (AppBasedFunctions.isToApplyCustomFont()) {
				TypeFaceSettings.INSTANCE.setTypeface(((TextView)view.findViewById(R.id.header_textview)),null);
				TypeFaceSettings.INSTANCE.setTypeface(((TextView)view.findViewById(R.id.home_acc_name)), null);
				TypeFaceSettings.INSTANCE.setTypeface(((TextView)view.findViewById(R.id.home_acc_msisdn)), null);
			}
			// This instanceof check on the constructor context picks the branch. On these five
			// screens the back strip is hidden and no click listener is attached.
			if (context instanceof LoginActivity || context instanceof RegistrationActivity || context instanceof EventListActivity || context instanceof EventDetailActivity || context instanceof SocialMediaShareActivity){
				RelativeLayout layout = (RelativeLayout)view.findViewById(R.id.header_back_strip);
				layout.setVisibility(GONE);
			}
			else {
				Button headerBackButton = (Button)view.findViewById(R.id.header_back);
				headerBackButton.setOnClickListener(new SetOnClick(context));
			}
		}
	}

	/**
	 * Keeps its own copy of the context taken when it is created, independent of later setContext
	 * calls on the header.
	 */
	class SetOnClick implements View.OnClickListener {
		Context context;
		public SetOnClick(Context context) {
			this.context = context;
		}
		/**
		 * Dispatches on the clicked view's id. In create only the back button is given this
		 * listener.
		 */
		public void onClick(View currentView){
			try {
				int currentViewId = currentView.getId();
				switch (currentViewId) {
				case R.id.header_back: 
					checkInstanceThenBack();
					break;
				case R.id.header_logo_image:
					checkInstanceThenHome();
					break;
				}
			} catch (Exception ex) {
			}
		}
		
		/**
		 * finish() followed right away by overridePendingTransition(0, 0) closes the screen with
		 * no exit animation. A context that is not an Activity makes the click do nothing.
		 */
		private void checkInstanceThenBack() {
			if (context instanceof Activity) {
				((Activity) context).finish();
				((Activity) context).overridePendingTransition(0, 0);
			}
		}
		
		private void checkInstanceThenHome(){
			if (context instanceof Activity) {
				Util.getReturnHomeScreenIntent(context, null, false, true);
			}
		}
	}
}
