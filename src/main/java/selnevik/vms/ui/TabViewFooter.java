/*
 * A footer view that inflates a three-tab strip, highlights one tab and turns taps into actions.
 * Every tab click goes through SetClick: tab 1 highlights itself and calls startHomeScreen, tab 2
 * opens a capture-choice dialog, and tab 3 checks connectivity and then highlights itself. The
 * dialogs turn a list position into photo, video, flash and text flags and pass them to
 * launchCallForVMS, which forwards the stored ReferenceId. selectedTab is written only by
 * setTabNumber(2), and the repeat-tap checks in onClick compare against it.
 */
package selnevik.vms.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import selnevik.vms.location.GetLocationData;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.CommonFunctions;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;

import java.util.ArrayList;
import java.util.List;

import targeteveryone.teo.R;

public class TabViewFooter extends LinearLayout {
	Dialog mDialog;
	/**
	 * Starts at 0 and changes only through case 2 of setTabNumber.
	 */
	private int selectedTab;
	/**
	 * Supplied through setReferenceId and passed to every capture and home-screen call; it is null
	 * if never set.
	 */
	private ReferenceId mReferenceId;
	LinearLayout tab1 = null;
	LinearLayout tab2 = null;
	LinearLayout tab3 = null;
	/**
	 * Kept from the constructor for inflation, dialogs, toasts and the click listeners.
	 */
	private Context context;
	private String TAG = TabViewFooter.class.getSimpleName();
	/**
	 * Set by setIsFromAlert and set to true each time tab 2 opens the dialog.
	 */
	private boolean isFromAlert = false;

	/**
	 * This two-argument constructor is the one used when the view is inflated from XML.
	 */
	public TabViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		create();
	}

	private void create() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true the strip is added under this layout and the returned view is
		// this footer itself.
		View tabViewFooter = inflater.inflate(R.layout.three_button_strip, this, true);

		tab1 = (LinearLayout) tabViewFooter.findViewById(R.id.tab1);
		tab2 = (LinearLayout) tabViewFooter.findViewById(R.id.tab2);
		tab3 = (LinearLayout) tabViewFooter.findViewById(R.id.tab3);

		// Each tab gets its own SetClick, which dispatches on the id of the tapped view.
		tab1.setOnClickListener(new SetClick(context));
		tab2.setOnClickListener(new SetClick(context));
		tab3.setOnClickListener(new SetClick(context));

		// Every tab reuses the tabText and tabImage ids, so each lookup is scoped to its own tab
		// container.
		TextView tv1 = (TextView) tab1.findViewById(R.id.tabText);
		ImageView iv1 = (ImageView) tab1.findViewById(R.id.tabImage);
		TextView tv2 = (TextView) tab2.findViewById(R.id.tabText);
		ImageView iv2 = (ImageView) tab2.findViewById(R.id.tabImage);
		TextView tv3 = (TextView) tab3.findViewById(R.id.tabText);
		ImageView iv3 = (ImageView) tab3.findViewById(R.id.tabImage);
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(tv1, null);
			TypeFaceSettings.INSTANCE.setTypeface(tv2, null);
			TypeFaceSettings.INSTANCE.setTypeface(tv3, null);

			// text1 is one more label in the strip and gets the custom font too.
			TextView tv4 = (TextView) tabViewFooter.findViewById(R.id.text1);
			TypeFaceSettings.INSTANCE.setTypeface(tv4, null);
		}
		// Because tabViewFooter is this view, the whole footer is hidden.
		if(AppBasedFunctions.isToHideFooterOnAllScreens()){
			tabViewFooter.setVisibility(GONE);
		}
	}

	public ReferenceId getReferenceId() {
		return mReferenceId;
	}

	public void setReferenceId(ReferenceId referenceId) {
		this.mReferenceId = referenceId;
	}

	public void setIsFromAlert(boolean isfromAlert) {
		this.isFromAlert = isfromAlert;
	}

	public boolean getisFromAlert() {
		return this.isFromAlert;
	}

	/**
	 * Selects the third tab when an internet connection is available,
	 * otherwise shows a toast.
	 */
	public void start3rdTabPage() {
		if (!CommonFunctions.isInternetConnectionAvaliable(context, false)) {
			UIUtil.showToast(context, context.getString(R.string.check_internet_settings), Toast.LENGTH_LONG);
			return;
		}
		setTabNumber(3);
	}

	/**
	 * Modal list dialog: outside taps and back-cancel are turned off, and the key listener below
	 * dismisses it on back instead.
	 */
	public void showCustomDialog() {
		final Dialog dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.list_custom_alert);

		View v = dialog.findViewById(R.id.dialog);
		TextView tv = (TextView) v.findViewById(R.id.alert_title);
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(tv, null);
		}
		ListView lv = (ListView) dialog.findViewById(R.id.list);

		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.alert_list_item, com.facebook.R.id.text, new ArrayList<String>());
		lv.setAdapter(arrayAdapter);
		// The dialog closes before the storage check, so it is gone even when the storage toast
		// appears.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (FileDirHandlingUtil.isSDCardUseable()) {
					boolean isVideo = false;
					boolean flash = false;
					boolean isText = false;

					// 0. launch photo
					// 1. launch video
					// 2. launch photo with flash
					// 3. launch video with flash
					// 4. launch text


					switch (position) {
					// Example: position 3 sets flash and isVideo, giving launchCallForVMS(true,
					// true, false); positions above 4 do nothing.
					case 0:
						launchCallForVMS(isVideo, flash, isText);
						break;
					case 1:
						isVideo = true;
						launchCallForVMS(isVideo, flash, isText);
						break;
					case 2:
						flash = true;
						launchCallForVMS(isVideo, flash, isText);
						break;
					case 3:
						flash = true;
						isVideo = true;
						launchCallForVMS(isVideo, flash, isText);
						break;
					case 4:
						isText = true;
						launchCallForVMS(isVideo, flash, isText);
						break;
					}

				} else {
					UIUtil.showToast(context, context.getString(R.string.sdcardError), Toast.LENGTH_LONG);
				}
			}
		});
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
				if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
					dialog.dismiss();
				}
				// Returning false leaves the key event unconsumed even after dismissing.
				return false;
			}
		});
		dialog.show();
	}

	/**
	 * isText takes priority: text goes to startCreatingVMSForTextMessage, and everything else goes
	 * to startCreatingVMS with the video and flash flags.
	 */
	void launchCallForVMS(boolean isVideo, boolean flash, boolean isText) {
		if (isText) {
			startCreatingVMSForTextMessage(mReferenceId);
		} else {
			startCreatingVMS(mReferenceId, isVideo, flash);
		}
	}


	/**
	 * Dialog for capturing video and photos (without text option)
	 */
	public void showCustomDialogWithoutTextOption() {
		// Same dialog as showCustomDialog, except only positions 0 to 3 are handled, so a fifth
		// row would do nothing.
		final Dialog dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.list_custom_alert);
		View v = (View) dialog.findViewById(R.id.dialog);
		TextView tv = (TextView) v.findViewById(R.id.alert_title);
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(tv, null);
		}
		ListView lv = (ListView) dialog.findViewById(R.id.list);
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(context, R.layout.alert_list_item, com.facebook.R.id.text,
				new ArrayList<String>());
		lv.setAdapter(arrayAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				if (FileDirHandlingUtil.isSDCardUseable()) {
					boolean isVideo = false;
					boolean flash = false;
					boolean isText = false;
					// 0.Photo
					// 1.Video
					// 2.Photo&flash
					// 3.Video&flash
					switch (position) {
					// Position 0 keeps every flag false, meaning a photo without flash.
					case 0:

						launchCallForVMS(isVideo, flash, isText);
						break;
					case 1:
						isVideo = true;
						launchCallForVMS(isVideo, flash, isText);
						break;
					case 2:

						flash = true;
						launchCallForVMS(isVideo, flash, isText);
						break;
					case 3:

						isVideo = true;
						flash = true;
						launchCallForVMS(isVideo, flash, isText);
						break;
					}
				} else {
					UIUtil.showToast(context, context.getString(R.string.sdcardError), Toast.LENGTH_LONG);
				}
			}
		});
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(android.content.DialogInterface dialog, int keyCode, android.view.KeyEvent event) {
				if ((keyCode == android.view.KeyEvent.KEYCODE_BACK)) {
					dialog.dismiss();
				}
				return false;
			}
		});
		dialog.show();
	}

	private void startCreatingVMS(ReferenceId _mReferenceId, boolean isVideo, boolean flash) {
		LogUploader.addLog("videoError", "startCreatingVMS");
	}

	private int getSelectedTab() {
		return selectedTab;
	}

	private void setSelectedTab(int selectedTab) {
		this.selectedTab = selectedTab;
	}

	/**
	 * Highlights one tab with tab_hover and clears the other two; any number outside 1 to 3
	 * behaves like 1. Only case 2 stores the choice in selectedTab.
	 */
	public void setTabNumber(int tabNumber) {
		switch (tabNumber) {

		case 1:

			tab1.setBackgroundResource(R.drawable.tab_hover);
			tab2.setBackgroundResource(android.R.color.transparent);
			tab3.setBackgroundResource(android.R.color.transparent);
			break;
		case 2:
			setSelectedTab(2);
			tab1.setBackgroundResource(android.R.color.transparent);
			tab2.setBackgroundResource(R.drawable.tab_hover);
			tab3.setBackgroundResource(android.R.color.transparent);
			break;
		case 3:
			tab1.setBackgroundResource(android.R.color.transparent);
			tab2.setBackgroundResource(android.R.color.transparent);
			tab3.setBackgroundResource(R.drawable.tab_hover);
			break;
		default:
			tab1.setBackgroundResource(R.drawable.tab_hover);
			tab2.setBackgroundResource(android.R.color.transparent);
			tab3.setBackgroundResource(android.R.color.transparent);

			break;
		}
	}

	/**
	 * Keeps its own context field, which shadows the outer one but receives the same object in
	 * create().
	 */
	class SetClick implements OnClickListener {
		Context context;

		public SetClick(Context context) {
			this.context = context;
		}

		@Override
		public void onClick(View v) {

			// One listener class serves all three tabs, so it branches on the view id.
			switch (v.getId()) {

			case R.id.tab1:
				// Tab 1 reacts only when the context is an Activity.
				if (context instanceof Activity) {
					setTabNumber(1);
					startHomeScreen(context, mReferenceId);
				}
				break;
			case R.id.tab2:
				// A repeat tap does nothing while tab 2 is recorded as selected.
				if (2 == getSelectedTab()) {
					break;
				}

				isFromAlert = false;
				isFromAlert = true;
				showCustomDialog();
				break;

			case R.id.tab3:
				// This local variable shadows the field; the comparison reads the field through
				// getSelectedTab().
				int selectedTab = 3;
				if (selectedTab == getSelectedTab()) {
					break;
				}

				// Either shows the no-connection toast or highlights tab 3.
				start3rdTabPage();
				break;

			}
		}

		private void warningBeforeCreateNew() {
		}

		private void warningBeforeHomeScreenCall() {
		}

		private void warningBeforeGoTOHomeScreen() {

			// Unregisters location tracking, then asks Util for the home-screen intent with its
			// last flag set to true.
			GetLocationData.callUnregisterLocation(context);
			Util.getReturnHomeScreenIntent(context, null, false, true);
		}

		private void warningBeforeInfoPage() {
		}
	}

	public void startCreatingVMSForTextMessage(ReferenceId _mReferenceId) {
	}

	public void startHomeScreen(Context context, ReferenceId mReferenceId) {
	}

}
