/*
 * A fragment that builds an about and contact screen whose layout depends on which app variant
 * AppBasedFunctions reports. onCreateView reads the arguments, registers a local broadcast
 * receiver, and then calls initializeView. initializeView binds the views, builds a page URL for
 * the variants that show a webview, hides or shows rows per variant and wires the click handlers.
 * Server replies come back through ResultReceiver. Privacy policy HTML opens in a web dialog.
 * About-us info is written to preferences and shown again through setAboutsUsData. The receiver
 * must be registered before any request goes out, and it is unregistered in onDestroy.
 */
package selnevik.vms.ui.teo;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import selnevik.vms.adapters.CustomSpinnerAdapter;
import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.customviews.AspectImageView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.AboutUsInfo;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeDataList;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ScreenDimensions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import targeteveryone.teo.R;

public class AboutUs extends BaseFragment {
	/**
	 * about_us_url starts empty and initializeView fills it with the server base plus a page for
	 * the variant; queryLink is what the support_link row opens.
	 */
	public String about_us_url = "", queryLink = "http://support.example";
	TextView privacyPolicy, email, phone, website, support_link, facebookLink,contactTitle;
	View screenview = null;
	Dialog dialog = null;
	Context context = null;
	WebView webView = null;
	ProgressBar progressBar = null;
	/**
	 * Read from the "displayundercover" argument before initializeView runs. Only the branch that
	 * builds the NudgeIT-style URL looks at it, to pick between its two pages.
	 */
	boolean isShowUnderCoverPage = false;
	private String TAG = AboutUs.class.getSimpleName();
	/**
	 * Null means no receiver is registered; registerDataReceiver checks this, and onDestroy resets
	 * it after unregistering.
	 */
	private ResultReceiver mReceiver = null;
	ImageView toggleButton;
	AspectImageView thumbnail;
	View brandsView, servicesView;
	/**
	 * The adapters are created lazily on the first open of each list dialog and reused after that,
	 * so each keeps the list it was given the first time.
	 */
	VehicleTypeDataList brandTypeList, servicesTypeList;
	CustomSpinnerAdapter brandAdapter, servicesAdapter;
	private Dialog mDialog;
	/**
	 * Set once a contact-info request has been sent, so each fragment instance sends at most one
	 * request.
	 */
	private boolean contactInfoRequested = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The activity context is kept in a field because every later step, including the receiver
		// callbacks, uses it.
		context = getActivity();
		screenview = inflater.inflate(R.layout.aboutus, null);

		GAAnalytics.addPageViewToGA(context, "About Us");

		Bundle bundle = this.getArguments();
		if (bundle != null) {
			isShowUnderCoverPage = bundle.getBoolean("displayundercover", false);
		}

		// Registration comes before the data calls below, because setAboutsUsData may send a
		// request whose "filter.getaboutusinfo" reply has to be caught.
		registerDataReceiver();
		initializeView();

		// setAboutsUsData writes into the views that initializeView binds, so it has to run after
		// initializeView.
		if(AppBasedFunctions.isLyseEnergiApp()) {
			setAboutsUsData();
		}else if(AppBasedFunctions.isBluekensApp()) {
			Util.fetchBrandData(context);
		}

		return screenview;
	}

	/**
	 * Fills the contact rows from stored preferences. When email, phone and website are all empty
	 * it asks the server, once per screen. The "filter.getaboutusinfo" reply stores the values and calls this
	 * method again.
	 */
	void setAboutsUsData() {
		email.setText(PreferenceUtility.getPrefsForTOApp(context, "EmailAboutus"));
		phone.setText(PreferenceUtility.getPrefsForTOApp(context, "PhoneAboutus"));
		website.setText(PreferenceUtility.getPrefsForTOApp(context, "WeblinkAboutus"));
		((TextView) screenview.findViewById(R.id.title_info)).setText(getString(R.string.contact_us) + " " + PreferenceUtility.getPrefsForTOApp(context, "CompanyAboutus"));

		// The stored value is trimmed, so a link made only of spaces counts as empty and hides
		// both the link row and its separator.
		String facebookUrl = PreferenceUtility.getPrefsForTOApp(context, "FBlinkAboutus").trim();
		if (facebookUrl.trim().length() <= 0) {
			facebookLink.setVisibility(View.GONE);
			((TextView) screenview.findViewById(R.id.seperator4)).setVisibility(View.GONE);
			facebookLink.setText("");
		} else {
			facebookLink.setVisibility(View.VISIBLE);
			((TextView) screenview.findViewById(R.id.seperator4)).setVisibility(View.VISIBLE);
			facebookLink.setText(facebookUrl);
		}

		// Nothing stored yet, ask the server for the contact details
		if (((email.getText().toString().length() > 0)||(phone.getText().toString().length() > 0) ||
				(website.getText().toString().length()>0))) {

		} else if (!contactInfoRequested) {
			// The flag is set before the request. The reply calls this method again, so if the
			// server sends back email, phone and website all empty, this check stops a second
			// request and the loop ends.
			contactInfoRequested = true;
			Util.fetchContactInfo(context);
		}
	}

	/**
	 * Binds the views, builds the page URL, applies fonts and per-variant visibility, and then
	 * attaches every click listener. The listeners go on the view fields as they stand at the end,
	 * after any reassignment made above them.
	 */
	void initializeView() {
		privacyPolicy = (TextView) screenview.findViewById(R.id.privacy);
		email = (TextView) screenview.findViewById(R.id.email);
		phone = (TextView) screenview.findViewById(R.id.phone);
		website = (TextView) screenview.findViewById(R.id.website);
		webView = (WebView) screenview.findViewById(R.id.descwebview);
		support_link = (TextView) screenview.findViewById(R.id.support_link);
		progressBar = (ProgressBar) screenview.findViewById(R.id.progressbar);
		facebookLink = (TextView) screenview.findViewById(R.id.fblink);
		thumbnail = (AspectImageView) screenview.findViewById(R.id.logo);
		brandsView = screenview.findViewById(R.id.brand_list_view);
		servicesView = screenview.findViewById(R.id.services_list_view);
		contactTitle = (TextView) screenview.findViewById(R.id.title_info);
		toggleButton = (ImageView) screenview.findViewById(R.id.toggle_status);

		// Every variant that loads the webview further down has a branch here that adds a page and
		// query. Other variants are left with the bare base, which this method never loads.
		about_us_url = VMSConstants.getServerIPForHTML();
		if (AppBasedFunctions.isTBApp()) {
			about_us_url += "AboutUs.html";
		} else if (AppBasedFunctions.isDigisApp() || AppBasedFunctions.isGoCoreApp()) {

			// The token is taken from preferences only when auth comes from the server and the
			// shared static token is blank. The value is written back into that static, so later
			// requests see it too.
			if(AppBasedFunctions.isFetchUserAuthFromServer() && VMSConstants.TEO_USER_AUTHENTICATION_TOKEN.trim().length() <= 0){
				VMSConstants.TEO_USER_AUTHENTICATION_TOKEN = PreferenceUtility.getPrefsForTOApp(context, "UserAuthTokenKey");
			}

			about_us_url += "AboutUs.aspx" + "?UserAuthToken=" + VMSConstants.TEO_USER_AUTHENTICATION_TOKEN
					+ "&LanguageId=" + PreferenceUtility.getAppLocalLanguage(context) + "&AppId=18";
			// The URL is split at "?" and only the part before it is logged, so the token and
			// language never reach the log.
			LogUploader.addLog(TAG, "AboutUs Url : " + about_us_url.split("\\?")[0]);

		} else if (AppBasedFunctions.isNudgeITApp()) {
			// The fragment argument picks the page: true gives the under-cover page and false the
			// combined about and privacy page.
			if (isShowUnderCoverPage) {
				about_us_url += "UnderCover_NudgeIT.aspx" + "?UserAuthToken=" + VMSConstants.TEO_USER_AUTHENTICATION_TOKEN
						+ "&LanguageId=" + PreferenceUtility.getAppLocalLanguage(context);
			} else {


				about_us_url += "AboutUsPrivacyPolicy_NudgeIT.aspx" + "?UserAuthToken=" + VMSConstants.TEO_USER_AUTHENTICATION_TOKEN
						+ "&LanguageId=" + PreferenceUtility.getAppLocalLanguage(context);
			}

			LogUploader.addLog(TAG, "AboutUs Url : " + about_us_url.split("\\?")[0]);
		}else if(AppBasedFunctions.isRWRacing() || AppBasedFunctions.isSWEmpApp() ||
				AppBasedFunctions.isSWBrandedApp()){
			about_us_url += "AboutUs.aspx" + "?UserAuthToken=" + VMSConstants.TEO_USER_AUTHENTICATION_TOKEN
					+ "&LanguageId=" + PreferenceUtility.getAppLocalLanguage(context);
		}else if(AppBasedFunctions.isGirmerApp()){
			about_us_url += "GirmirTermsAndConditions.aspx" + "?UserAuthToken=" + VMSConstants.TEO_USER_AUTHENTICATION_TOKEN
					+ "&LanguageId=" + PreferenceUtility.getAppLocalLanguage(context);
		}else if(AppBasedFunctions.isLingerieApp()){
			about_us_url += "AboutUs.aspx" + "?UserAuthToken=" + VMSConstants.TEO_USER_AUTHENTICATION_TOKEN
					+ "&LanguageId=" + PreferenceUtility.getAppLocalLanguage(context);
		}

		// Titles are set bold. The contact rows are bold for two variants and regular for the
		// rest; the facebook row is styled only in the bold case.
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenview.findViewById(R.id.headertitle), null);
			TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenview.findViewById(R.id.title_info), null);
			TypeFaceSettings.INSTANCE.setTypeface((TextView) screenview.findViewById(R.id.desc), null);
			TypeFaceSettings.INSTANCE.setTypeface(support_link, null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, (Button) servicesView.findViewById(R.id.title));
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, (Button) brandsView.findViewById(R.id.title));
			TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) screenview.findViewById(R.id.title), null);
			if(AppBasedFunctions.isGirmerApp() || AppBasedFunctions.isLyseEnergiApp()) {
				TypeFaceSettings.INSTANCE.setTypefaceBold(privacyPolicy, null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(email, null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(phone, null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(website, null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(facebookLink, null);
			}else {
				TypeFaceSettings.INSTANCE.setTypeface(privacyPolicy, null);
				TypeFaceSettings.INSTANCE.setTypeface(email, null);
				TypeFaceSettings.INSTANCE.setTypeface(phone, null);
				TypeFaceSettings.INSTANCE.setTypeface(website, null);
			}
		}

		// These are exactly the variants that got a URL above. For them the plain header is
		// swapped for the webview header and the page is loaded.
		if (AppBasedFunctions.isTBApp() || AppBasedFunctions.isDigisApp() || AppBasedFunctions.isNudgeITApp() ||
				AppBasedFunctions.isGoCoreApp() || AppBasedFunctions.isRWRacing() || AppBasedFunctions.isSWEmpApp() ||
				AppBasedFunctions.isSWBrandedApp() || AppBasedFunctions.isGirmerApp() ||
				AppBasedFunctions.isLingerieApp()) {
			((RelativeLayout) screenview.findViewById(R.id.header_layout)).setVisibility(View.GONE);
			((RelativeLayout) screenview.findViewById(R.id.header_layout_webview)).setVisibility(View.VISIBLE);
			// privacyPolicy now points at the privacy row inside the webview header, so the
			// privacy click listener set later attaches to that view and not to R.id.privacy.
			privacyPolicy = (TextView) screenview.findViewById(R.id.privacy1);
			webView.loadUrl(about_us_url);
			LogUploader.addLog(TAG, "AboutUs Loading Url : " + about_us_url.split("\\?")[0]);

			if (AppBasedFunctions.isTBApp()) {
				((TextView) screenview.findViewById(R.id.title_info)).setVisibility(View.GONE);
				support_link.setVisibility(View.VISIBLE);
				email.setVisibility(View.GONE);
				((TextView) screenview.findViewById(R.id.seperator1)).setVisibility(View.GONE);
				phone.setVisibility(View.GONE);
				((TextView) screenview.findViewById(R.id.seperator2)).setVisibility(View.GONE);
				website.setVisibility(View.GONE);
				((TextView) screenview.findViewById(R.id.seperator3)).setVisibility(View.GONE);
			}

			webView.setWebViewClient(new WebViewClient() {

				// Every link tapped inside the page is handed to an external ACTION_VIEW activity.
				// Returning true keeps the WebView from following the link itself, even when
				// startActivity throws and nothing opens.
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					try {
						LogUploader.addLog(TAG, "AboutUs Loading Url 1 : " + url);
						Intent intent=new Intent(Intent.ACTION_VIEW,Uri.parse(url));
						startActivity(intent);
					} catch (Exception e) {
						LogUploader.addLog(TAG, "AboutUs Loading Exception : " + e.getMessage());
					}
					return true;
				}

				@Override
				public void onPageFinished(WebView view, String url) {
					super.onPageFinished(view, url);
					// The spinner is hidden only when a page finishes loading; variants that never
					// load a page keep whatever visibility the layout gives it.
					progressBar.setVisibility(View.GONE);
					LogUploader.addLog(TAG, "AboutUs Page finished : " + url);
				}
			});
		}

		// Visibility rules for each variant. The first three branches are exclusive, so the
		// remaining variant checks run only when none of them match.
		if(AppBasedFunctions.isLyseEnergiApp()) {
			((TextView) screenview.findViewById(R.id.headertitle)).setVisibility(View.GONE);
			email.setVisibility(View.GONE);
			((TextView)
					screenview.findViewById(R.id.seperator1)).setVisibility(View.GONE);
		}else if(AppBasedFunctions.isOddenTypeApp()){
			privacyPolicy.setVisibility(View.GONE);
		}else if(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()){
			((RelativeLayout) screenview.findViewById(R.id.header_layout)).setBackgroundColor(getResources().getColor(R.color.orange_bg));
		}else {
			if (AppBasedFunctions.isBluekensApp()) {
				// This variant shows the logo and the contact block, drops the header title, and
				// gives the header a grey background with 5dp margins, converted to pixels through
				// ScreenDimensions. It also renames the two list buttons, even though both list
				// views are hidden here.
				thumbnail.setVisibility(View.VISIBLE);
				servicesView.setVisibility(View.GONE);
				brandsView.setVisibility(View.GONE);
				privacyPolicy.setVisibility(View.VISIBLE);
				((RelativeLayout) screenview.findViewById(R.id.info_layout)).setVisibility(View.VISIBLE);
				((TextView) screenview.findViewById(R.id.headertitle)).setVisibility(View.GONE);
				((RelativeLayout) screenview.findViewById(R.id.header_layout1)).setBackgroundResource(R.drawable.background_grey);
				((RelativeLayout.LayoutParams) ((RelativeLayout) screenview.findViewById(R.id.header_layout1)).getLayoutParams())
						.setMargins(ScreenDimensions.returnDipPx(5, context), ScreenDimensions.returnDipPx(5, context), ScreenDimensions.returnDipPx(5, context), ScreenDimensions.returnDipPx(5, context));

				((Button) servicesView.findViewById(R.id.title)).setText(R.string.our_services);
				((Button) brandsView.findViewById(R.id.title)).setText(R.string.our_brands);
			}else if (AppBasedFunctions.isDigisApp()) {
				phone.setVisibility(View.GONE);
				screenview.findViewById(R.id.app_notification_layout).setVisibility(View.VISIBLE);
			}else if (AppBasedFunctions.isNudgeITApp()) {
				((RelativeLayout) screenview.findViewById(R.id.info_layout)).setVisibility(View.GONE);
				privacyPolicy.setVisibility(View.GONE);
			}else if (AppBasedFunctions.isLingerieApp()) {
				((RelativeLayout) screenview.findViewById(R.id.info_layout)).setVisibility(View.GONE);
				privacyPolicy.setVisibility(View.GONE);
			}else if(AppBasedFunctions.isGoCoreApp()){
				((RelativeLayout) screenview.findViewById(R.id.info_layout)).setVisibility(View.GONE);
				privacyPolicy.setVisibility(View.GONE);
			}else if(AppBasedFunctions.isRWRacing()){
				((RelativeLayout) screenview.findViewById(R.id.info_layout)).setVisibility(View.GONE);
				privacyPolicy.setVisibility(View.GONE);
			}else if(AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isSWBrandedApp()){
				((RelativeLayout) screenview.findViewById(R.id.info_layout)).setVisibility(View.GONE);
				privacyPolicy.setVisibility(View.GONE);
			}else if(AppBasedFunctions.isGirmerApp()){
				screenview.findViewById(R.id.contact_layout).setVisibility(View.GONE);
				privacyPolicy.setVisibility(View.GONE);
			}
		}

		// Where isGirLyseApps() is false, the rows get the fixed support values from VMSConstants.
		// setAboutsUsData runs after this method in onCreateView, so wherever it is called, its
		// preference values replace anything set here.
		if(!AppBasedFunctions.isGirLyseApps()) {
			email.setText(VMSConstants.SUPPORT_EMAIL);
			phone.setText(VMSConstants.SUPPORT_PHONE);
			website.setText(VMSConstants.SUPPORT_WEBSITE);
			support_link.setText(R.string.app_info);
		}

		// An empty or blank row does nothing. Otherwise a mailto: SENDTO intent carrying the
		// address in EXTRA_EMAIL goes through a chooser, so only email apps are offered.
		email.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				try {
					if (email.getText().toString().trim().length() > 0) {
						Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
								"mailto", "", null));
						emailIntent.putExtra(Intent.EXTRA_SUBJECT, "");
						emailIntent.putExtra(Intent.EXTRA_TEXT, "");
						emailIntent.putExtra(Intent.EXTRA_EMAIL,
								new String[]{email.getText().toString().trim()});
						startActivity(Intent.createChooser(emailIntent,
								getString(R.string.send_email)));
					}
				} catch (ActivityNotFoundException ex) {
					LogUploader.addLog(TAG, "Call failed : " + ex.getMessage());
					UIUtil.showToast(context, R.string.email_open_error);
				}
			}
		});

		// ACTION_DIAL opens the dialer with the number filled in but does not place the call.
		phone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					if (phone.getText().toString().trim().length() > 0) {
						Intent intent = new Intent(Intent.ACTION_DIAL);
						intent.setData(Uri.parse("tel:" + phone.getText().toString().trim()));
						startActivity(intent);
					}
				} catch (ActivityNotFoundException ex) {
					LogUploader.addLog(TAG, "Call failed : " + ex.getMessage());
					UIUtil.showToast(context, R.string.phone_open_error);
				}

			}
		});

		website.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (website.getText().toString().trim().length() > 0)
					openWebUrl(website.getText().toString().trim());
			}
		});

		support_link.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openWebUrl(queryLink);
			}
		});

		facebookLink.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openWebUrl(facebookLink.getText().toString().trim());
			}
		});

		privacyPolicy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Shows a progress dialog and sends the privacy policy request. The receiver
				// closes the dialog when the "filter.getprivacypolicy" reply arrives.
				UIUtil.showProgressDialog(context, "", "", true, null);
				ReferenceId id = new ReferenceId("id.getprivacypolicy", null);
				Util.commonFunctionToCreateTEORequest(context, id,"/PrivacyPolicy", "filter.getprivacypolicy", null, null);
			}
		});

		((Button) servicesView.findViewById(R.id.title))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The codes 3 and 2 are the type values that setProfileSpecificTypeDialog
						// branches on.
						setProfileSpecificTypeDialog(3);
					}
				});

		((Button) brandsView.findViewById(R.id.title))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						setProfileSpecificTypeDialog(2);
					}
				});

		if(AppBasedFunctions.isDigisApp()) {
			updateToggle();
			toggleButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Writes the opposite of the current push setting as the string "true" or
					// "false" under "Pushnotifications", then redraws the icon from the stored
					// value.
					boolean pushEnabled = PreferenceUtility.isPushEnabled(context);
					PreferenceUtility.setValuesIntoKeyTableAndPreferences(context, "Pushnotifications",
							(pushEnabled ? "false" : "true"));
					updateToggle();
				}
			});
		}
	}

	/**
	 * The icon always follows what PreferenceUtility.isPushEnabled returns, not any local state.
	 */
	void updateToggle() {
		toggleButton.setImageResource(PreferenceUtility.isPushEnabled(context) ? R.drawable.toggle_notification_on : R.drawable.toggle_notification_off);
	}

	/**
	 * Opens the link in an external app through the activity context, and shows a toast when no
	 * app can handle it.
	 */
	private void openWebUrl(String link) {

		try {
			String url = link;
			if (!url.startsWith("http") && !url.startsWith("https")) {
				url = "http://" + url;
			}

			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			LogUploader.addLog(TAG, "Call failed : " + ex.getMessage());
			UIUtil.showToast(context, R.string.website_open_error);
		}
	}

	// type 3 shows the services list, type 2 the brands list
	void setProfileSpecificTypeDialog(int type) {
		// Any dialog still held in mDialog is passed to UIUtil.dismissDialog before a new list
		// dialog takes its place.
		mDialog = UIUtil.dismissDialog(mDialog);
		mDialog = UIUtil.getTOListDialog(context);
		mDialog.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);

		((Button) mDialog.findViewById(R.id.btn_no)).setVisibility(View.GONE);
		((Button) mDialog.findViewById(R.id.btn_yes)).setVisibility(View.GONE);
		((Button) mDialog.findViewById(R.id.btn_cancel))
				.setVisibility(View.VISIBLE);

		((TextView) mDialog.findViewById(R.id.alert_title))
				.setBackgroundResource(R.drawable.dialog_title_bar);
		((TextView) mDialog.findViewById(R.id.alert_title))
				.setTextColor(Color.WHITE);

		// Only types 2 and 3 set a title and an adapter. Any other value shows the dialog with an
		// empty list.
		if (type == 3) {
			((TextView) mDialog.findViewById(R.id.alert_title)).setText(R.string.our_services);
		} else if (type == 2) {
			((TextView) mDialog.findViewById(R.id.alert_title)).setText(R.string.our_brands);
		}

		((Button) mDialog.findViewById(R.id.btn_yes)).setText(R.string.buttonOK);
		((Button) mDialog.findViewById(R.id.btn_cancel))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});

		mDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keycode,
								 KeyEvent arg2) {
				// Back closes the list dialog and is consumed; other keys go on to the default
				// handling.
				if (keycode == KeyEvent.KEYCODE_BACK) {
					mDialog.dismiss();
					return true;
				}
				return false;
			}
		});

		ListView listView = (ListView) mDialog
				.findViewById(R.id.selected_contact);

		if (type == 3) {
			// Built on first use with setIfSelectionRequired(false), so the list is shown for
			// browsing rather than picking.
			if (servicesAdapter == null) {
				servicesAdapter = new CustomSpinnerAdapter(
						context, servicesTypeList);
				servicesAdapter.setIfSelectionRequired(false);
				servicesAdapter.setDataList(servicesTypeList);
			}
			listView.setAdapter(servicesAdapter);
		}else if (type == 2) {
			if (brandAdapter == null) {
				brandAdapter = new CustomSpinnerAdapter(
						context, brandTypeList);
				brandAdapter.setIfSelectionRequired(false);
				brandAdapter.setDataList(brandTypeList);
			}
			listView.setAdapter(brandAdapter);
		}
		mDialog.show();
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

		// mReceiver is cleared after unregistering, so registerDataReceiver would register a fresh
		// receiver if called again.
		UtilityFuncsKt.unregisterLocalBroadcast(context, mReceiver);
		mReceiver = null;
	}

	/**
	 * Shows the server's HTML in a web dialog through loadDataWithBaseURL with an empty base. Any
	 * earlier policy dialog is passed to UIUtil.dismissDialog first.
	 */
	void showInformation(String privacyData) {
		dialog = UIUtil.dismissDialog(dialog);
		dialog = UIUtil.showWebDialog(context);

		PreferenceUtility.setAppLocalLanguage(context, "", null);
		((TextView) dialog.findViewById(R.id.title)).setText(R.string.privacy_policy);
		((WebView) dialog.findViewById(R.id.webview)).loadDataWithBaseURL("",
				privacyData, "text/html", "UTF-8", "");
		((Button) dialog.findViewById(R.id.close_button))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						PreferenceUtility.setAppLocalLanguage(context, "", null);
						dialog.dismiss();
					}
				});

		// The back key dismisses the dialog after the same language call that the close button
		// makes, so both ways out go through that step.
		dialog.setOnKeyListener(new Dialog.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keycode, KeyEvent arg2) {
				if (keycode == KeyEvent.KEYCODE_BACK) {
					PreferenceUtility.setAppLocalLanguage(context, "", null);
					dialog.dismiss();
					return false;
				}
				return true;
			}
		});

		dialog.show();
	}

	/**
	 * Safe to call more than once, because the null check registers only one receiver for the two
	 * reply actions.
	 */
	public void registerDataReceiver() {
		if (mReceiver == null) {
			mReceiver = new ResultReceiver();
			IntentFilter filter = new IntentFilter();

			filter.addAction("filter.getprivacypolicy");
			filter.addAction("filter.getaboutusinfo");
			UtilityFuncsKt.registerLocalBroadcast(context, mReceiver, filter);
		}
	}

	/**
	 * An inner class, so it reaches the fragment's fields and methods; inside onReceive, plain
	 * context means the broadcast's parameter, and AboutUs.this.context means the fragment's.
	 */
	class ResultReceiver extends BroadcastReceiver {
		public ResultReceiver() {

		}

		@SuppressWarnings("deprecation")
		@Override
		public void onReceive(Context context, Intent intent) {
			LogUploader.addLog(TAG, "onReceive()  action: " + intent.getAction());

			try {
				// Any action other than the kill action goes on; a reply without extras or without
				// "resultMetaData" is dropped without notice.
				if (!intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {

					Bundle b = intent.getExtras();
					if (b == null) {
						return;
					}

					VMSCParsedResponse responseMetaData = b.getParcelable("resultMetaData");

					if (responseMetaData == null) {
						return;
					}

					if (intent.getAction().equalsIgnoreCase("filter.getprivacypolicy")) {
						// The progress dialog is cancelled before the status check, so it also
						// closes when the request fails.
						UIUtil.cancelProgressDialog(AboutUs.this.context);
						// A reply counts as good only when the response code is SUCCESS and the
						// error code is NO_ERROR; anything else goes to the shared error dialog
						// handling.
						if ((VMSCResponseStatus.SUCCESS == responseMetaData.getResponseCode())
								&& (NetworkStatus.NO_ERROR == responseMetaData.getErrorCode())) {
							StringClass info = (StringClass) responseMetaData.getData();
							if (info != null) {
								showInformation(info.getText());
							}
						} else {
							Util.handleErrorDialogs(AboutUs.this.context, responseMetaData);
						}
					} else if (intent.getAction().equalsIgnoreCase("filter.getaboutusinfo")) {
						if ((VMSCResponseStatus.SUCCESS == responseMetaData.getResponseCode())
								&& (NetworkStatus.NO_ERROR == responseMetaData.getErrorCode())) {

							AboutUsInfo aboutUs = (AboutUsInfo) responseMetaData.getData();
							if(aboutUs != null) {
								// Writes the five preference keys that setAboutsUsData reads. A
								// failed or empty about-us reply writes nothing and shows no
								// error.
								PreferenceUtility.setPrefsForTOApp(context, "CompanyAboutus", aboutUs.getCompanyName());
								PreferenceUtility.setPrefsForTOApp(context, "EmailAboutus", aboutUs.getEmail());
								PreferenceUtility.setPrefsForTOApp(context, "PhoneAboutus", aboutUs.getTelephone());
								PreferenceUtility.setPrefsForTOApp(context, "WeblinkAboutus", aboutUs.getWebUrl());
								PreferenceUtility.setPrefsForTOApp(context, "FBlinkAboutus", aboutUs.getFbUrl());

								// Fills the rows again from the values just stored;
								// contactInfoRequested stops this from sending another request.
								AboutUs.this.setAboutsUsData();
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception is logged and swallowed, including a failed cast of the reply
				// data.
				LogUploader.addLog(TAG, Log.getStackTraceString(e));
			}
		}
	}
}
