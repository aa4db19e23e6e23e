/*
 * A settings fragment that lets the user pick automatic or manual campaign deletion and stores
 * each choice as an integer preference: "campaigndelete" (1 automatic, 2 manual) and
 * "whichautodelete" (1 or 2 for the two automatic sub-options). Each radio click writes one
 * preference and then calls setPrefsData, which re-reads both values and redraws checked states,
 * visibility and colours, so the screen is always drawn from stored values. The days field is
 * loaded in onResume and saved in onPause under "autodeletionmaxdate". The manual-delete button
 * opens a confirmation dialog whose Yes button runs
 * ContentProviderManager.deleteCampaignsManually.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class CampaignSettings extends BaseFragment {

	/**
	 * Inflated root of the screen; initializeView looks up every widget through it, so it must be
	 * set first.
	 */
	View screenview = null;
	RelativeLayout autodel_option_view, manualdel_option_view, auto_inactive,
			manual_inactive;
	RadioButton autodel_radio, manualdel_radio, autodel_expire_radio,
			autodel_days_radio;
	EditText days_edit;

	Button manualdel_all_button;
	/**
	 * The single confirmation dialog; showInformation dismisses any earlier one before replacing
	 * it.
	 */
	Dialog dialog = null;
	/**
	 * Host activity, set in onCreateView; it stays null until then, and every preference call and
	 * dialog uses it.
	 */
	Context context = null;
	TextView days, autodel_text, autodel_expire_text, autodel_days_text,
			manualdel_text, manualdel_all_text;

	private String TAG = CampaignSettings.class.getSimpleName();
	/**
	 * Non-null only while registered; registerDataReceiver checks it so repeated calls register
	 * once, and onDestroy clears it.
	 */
	private ResultReceiver mReceiver = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.context = getActivity();
		screenview = inflater.inflate(R.layout.campaign_setting, null);
		GAAnalytics.addPageViewToGA(context, "Campaign Settings");
		// initializeView must run before setPrefsData, because setPrefsData changes the widgets
		// that initializeView assigns.
		registerDataReceiver();
		initializeView();
		setPrefsData();
		UIUtil.getHelperPopup(context, "drawerhelpcampaignsetting", getActivity().getLayoutInflater(), screenview);
		return screenview;
	}

	/**
	 * Binds the widget fields, applies the bold typeface when the app asks for a custom font, and
	 * attaches listeners. Each radio listener saves a value and calls setPrefsData instead of
	 * changing sibling radios itself.
	 */
	void initializeView() {
		autodel_option_view = (RelativeLayout) screenview
				.findViewById(R.id.autodel_option_view);
		manualdel_option_view = (RelativeLayout) screenview
				.findViewById(R.id.manualdel_option_view);
		autodel_radio = (RadioButton) screenview
				.findViewById(R.id.autodel_radio);
		autodel_expire_radio = (RadioButton) screenview
				.findViewById(R.id.autodel_expire_radio);
		autodel_days_radio = (RadioButton) screenview
				.findViewById(R.id.autodel_days_radio);
		manualdel_radio = (RadioButton) screenview
				.findViewById(R.id.manualdel_radio);
		days_edit = (EditText) screenview.findViewById(R.id.days_edit);

		auto_inactive = (RelativeLayout) screenview
				.findViewById(R.id.auto_inactive);
		manual_inactive = (RelativeLayout) screenview
				.findViewById(R.id.manual_inactive);

		manualdel_all_button = (Button) screenview
				.findViewById(R.id.manualdel_all_button);

		autodel_text = (TextView) screenview.findViewById(R.id.autodel_text);
		autodel_expire_text = (TextView) screenview
				.findViewById(R.id.autodel_expire_text);
		autodel_days_text = (TextView) screenview
				.findViewById(R.id.autodel_days_text);
		days = (TextView) screenview.findViewById(R.id.days);
		manualdel_text = (TextView) screenview.findViewById(R.id.manualdel_text);
		manualdel_all_text = (TextView) screenview.findViewById(R.id.manualdel_all_text);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView)screenview.findViewById(R.id.title)),null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(autodel_text,null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(autodel_expire_text,null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(autodel_days_text,null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(days,null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(days_edit,null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(manualdel_text,null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(manualdel_all_text, manualdel_all_button);
		}

		manualdel_all_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The string resource id becomes the dialog title.
				showInformation(R.string.manual_delete_confirm);

			}
		});
		autodel_radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferenceUtility.setPrefsForTOAppInt(context,
						"campaigndelete", 1);
				setPrefsData();
			}
		});
		manualdel_radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferenceUtility.setPrefsForTOAppInt(context,
						"campaigndelete", 2);
				setPrefsData();
			}
		});
		autodel_expire_radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferenceUtility.setPrefsForTOAppInt(context,
						"whichautodelete", 1);
				setPrefsData();
			}
		});
		autodel_days_radio.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferenceUtility.setPrefsForTOAppInt(context,
						"whichautodelete", 2);
				setPrefsData();
			}
		});
	}

	/**
	 * Fills in defaults for missing preferences and then draws the screen from them. Example: on a
	 * fresh install of an app that is neither the Odden type nor Lingerie, campaigndelete becomes
	 * 2 and whichautodelete is left unset, so the manual layout shows. Tapping the automatic radio
	 * then stores 1, the else branch finds whichautodelete missing and stores 1, and the expiry
	 * sub-option comes up checked.
	 */
	void setPrefsData() {
		// Apply default deletion settings when none are stored yet
		if (!PreferenceUtility.IsPrefsForTOAppExists(context,
				"campaigndelete")) {
			if (AppBasedFunctions.isOddenTypeApp() || AppBasedFunctions.isLingerieApp()) {
				PreferenceUtility.setPrefsForTOAppInt(context,
						"campaigndelete", 1);
				PreferenceUtility.setPrefsForTOAppInt(context,
						"whichautodelete", 1);
			} else {
				PreferenceUtility.setPrefsForTOAppInt(context,
						"campaigndelete", 2);
			}
		} else {
			// campaigndelete already exists, but whichautodelete may not, for example after the
			// manual default; it defaults to 1 so that the inner switch has a case to match.
			if (!PreferenceUtility.IsPrefsForTOAppExists(context,
					"whichautodelete")) {
				PreferenceUtility.setPrefsForTOAppInt(context,
						"whichautodelete", 1);
			}
		}

		// A stored value other than 1 or 2 leaves every widget as it is.
		switch (PreferenceUtility.getPrefsForTOAppInt(context, "campaigndelete")) {
			case 1:
				autodel_radio.setChecked(true);
				manualdel_radio.setChecked(false);
				autodel_option_view.setVisibility(View.VISIBLE);
				manualdel_option_view.setVisibility(View.GONE);
				// Each mode's "inactive" layout takes the opposite visibility to that mode's
				// option view.
				auto_inactive.setVisibility(View.GONE);
				manual_inactive.setVisibility(View.VISIBLE);
				autodel_text.setTextColor(Color.BLACK);
				manualdel_text.setTextColor(Color.GRAY);

				switch (PreferenceUtility
						.getPrefsForTOAppInt(context, "whichautodelete")) {
					case 1:
						autodel_expire_radio.setChecked(true);
						autodel_days_radio.setChecked(false);
						autodel_expire_text.setTextColor(Color.BLACK);
						autodel_days_text.setTextColor(Color.GRAY);
						// In the expiry sub-option the days label and field are drawn in the
						// inactive colour and cannot be edited.
						updateColor(false);
						days_edit.setEnabled(false);
						break;
					case 2:
						autodel_expire_radio.setChecked(false);
						autodel_days_radio.setChecked(true);
						autodel_expire_text.setTextColor(Color.GRAY);
						autodel_days_text.setTextColor(Color.BLACK);
						updateColor(true);
						days_edit.setEnabled(true);
						break;

					default:
						break;
				}
			break;
			case 2:
				autodel_radio.setChecked(false);
				manualdel_radio.setChecked(true);
				autodel_option_view.setVisibility(View.GONE);
				manualdel_option_view.setVisibility(View.VISIBLE);
				auto_inactive.setVisibility(View.VISIBLE);
				manual_inactive.setVisibility(View.GONE);
				autodel_text.setTextColor(Color.GRAY);
				manualdel_text.setTextColor(Color.BLACK);
				// Manual mode always disables the days field, whatever whichautodelete holds.
				days_edit.setEnabled(false);
				break;

			default:
				break;
		}
	}

	/**
	 * Gives the days label and field the same colour. GoCore apps use one pair of colour resources
	 * and other apps use another; isSettingsActive picks the first resource of the pair when true
	 * and the second when false.
	 */
	void updateColor(boolean isSettingsActive) {
		if (AppBasedFunctions.isGoCoreApp()) {
			if (isSettingsActive) {
				days.setTextColor(getResources().getColor(
						R.color.resend_code_bg_color));
				days_edit.setTextColor(getResources().getColor(
						R.color.resend_code_bg_color));
			} else {
				days.setTextColor(getResources().getColor(
						R.color.email_bg_color));
				days_edit.setTextColor(getResources().getColor(
						R.color.email_bg_color));
			}
		} else {
			if (isSettingsActive) {
				days.setTextColor(getResources().getColor(
						R.color.auto_delete_edit_days_text_color));
				days_edit.setTextColor(getResources().getColor(
						R.color.auto_delete_edit_days_text_color));
			} else {
				days.setTextColor(getResources().getColor(
						R.color.auto_delete_edit_days_text_color_light));
				days_edit.setTextColor(getResources().getColor(
						R.color.auto_delete_edit_days_text_color_light));
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		String msg = PreferenceUtility.getPrefsForTOApp(context,
				"autodeletionmaxdate");
		if (msg != null && msg.trim().length() > 0) {
			days_edit.setText(msg.trim());
		} else {
			days_edit.setText("");
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		String msg = days_edit.getText().toString().trim();
		if (msg == null || msg.trim().length() <= 0) {
			msg = "";
		}
		PreferenceUtility.setPrefsForTOApp(context,
				"autodeletionmaxdate", msg);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the same instance that registerDataReceiver registered; nulling it lets a
		// later registerDataReceiver create a fresh one.
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver = null;
	}

	/**
	 * type is a string resource id shown as the dialog title. Any open dialog is dismissed first
	 * so that two confirmations never stack.
	 */
	void showInformation(int type) {
		dialog = UIUtil.dismissDialog(dialog);
		dialog = UIUtil.showTeoAlertWindow(context);
		dialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);
		TextView alert_title = ((TextView) dialog.findViewById(R.id.alert_title));
		alert_title.setText(type);
		((Button) dialog.findViewById(R.id.btn_yes))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isDeleted = ContentProviderManager
								.deleteCampaignsManually(context);
						// A false result from the provider is reported as having no expired
						// campaigns to delete.
						if (isDeleted) {
							UIUtil.showToast(context, R.string.delete_success);
						} else {
							UIUtil.showToast(context,
									R.string.no_expired_campaigns);
						}
						// The dialog closes after either outcome.
						dialog.dismiss();
					}
				});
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
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter mIntentFilter = new IntentFilter();
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, mIntentFilter);
		}
	}

	/**
	 * Logs every action it receives. For any action other than "filter.killYourselfNow", it reads
	 * the "resultMetaData" parcelable from the extras when extras are present.
	 */
	class ResultReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());
			try {
				// A null action makes equalsIgnoreCase throw; the catch below logs the stack trace
				// instead of letting it escape onReceive.
				if (!intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
					Bundle bundle = intent.getExtras();
					if (bundle != null) {
						VMSCParsedResponse vpr = bundle.getParcelable("resultMetaData");
					}
				}

			} catch (Exception e) {

				LogUploader.addLog(TAG, android.util.Log.getStackTraceString(e));
			}
		}
	}
}
