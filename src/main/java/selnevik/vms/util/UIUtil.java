/*
 * Builds the app's dialogs, popups and toasts, and answers a few screen-size questions for layout
 * code. Most factory methods create a title-less, non-cancelable Dialog from a layout resource,
 * optionally apply the custom typeface to its text views and buttons, and return it unshown, so
 * the caller wires the buttons and calls show(). Progress and alert dialogs are held in static
 * fields, so at most one progress dialog exists process-wide, and the show, visibility and cancel
 * helpers all read and clear the same references. Image helpers work on an image response in two
 * steps: createBitmapFromReceivedData reads the response data, then findImageViewAndSetBitmap
 * places the bitmap into the matching list or grid row and clears that data, so that order
 * matters. The size helpers reduce the screen-size bucket to fixed padding and image dimensions.
 */
package selnevik.vms.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import selnevik.vms.customviews.CustomProgressDialog;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.ImagePathData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;

import java.io.File;
import java.util.Objects;

import targeteveryone.teo.R;

/**
 * All members are static and the dialog fields act as shared UI state. Android dialogs and views
 * must be touched on the UI thread, so every method here should be called from it.
 */
public class UIUtil {

	/**
	 * Log tag passed to LogUploader, taken from the class name.
	 */
	private static final String TAG = UIUtil.class.getSimpleName();

	/**
	 * The single progress dialog currently owned by this class. showProgressDialog fills it and
	 * cancelProgressDialog dismisses it and nulls it. Being static, it keeps a reference to the
	 * Context it was shown with until it is cancelled.
	 */
	private static CustomProgressDialog mProgressDialog = null;
	/**
	 * General alert slot, read by isAlertDialogVisible(false) and reset by cancelAlertDialog.
	 */
	private static AlertDialog mAlertDialog = null;

	/**
	 * Separate slot for the network-error alert, so it can be checked and dismissed apart from the
	 * general alert. Callers select it by passing true to the alert helpers.
	 */
	private static AlertDialog mNetworkErrorAlertDialog = null;


    /**
     * Same value as the platform's Configuration.SCREENLAYOUT_SIZE_XLARGE, which is 4.
     * isWhichModeScreen returns it, and the size switches below use it as a case label.
     */
    public final static int SCREENLAYOUT_SIZE_XLARGE = 4;


	/**
	 * Dismisses the dialog if it is non-null and swallows any exception from dismiss. It always
	 * returns null, so callers can write dlg = dismissDialog(dlg) to dismiss and drop the
	 * reference in one step.
	 */
	public static Dialog dismissDialog(final Dialog dialogObj) {
		try {
			if (dialogObj != null) {
				dialogObj.dismiss();
			}
		} catch (Exception e) {
		}
		return null;
	}

    /**
     * Builds the dialog from app_new_version and returns it unshown. new_version is hidden when
     * present_screen is true and shown when it is false. The back key and outside touches do not
     * close it, so the caller must attach a button handler that dismisses it.
     */
    public static Dialog showInformationDialogBox(final Context context, boolean present_screen) {
        final Dialog dialog = new Dialog(context);

        // requestWindowFeature has to come before setContentView, because Android throws if a
        // window feature is requested after content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.app_new_version);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (present_screen) {
            ((TextView) dialog.findViewById(R.id.new_version)).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.new_version)).setVisibility(View.VISIBLE);
        }

        // Fonts are applied only after setContentView, since findViewById on the dialog finds
        // nothing before the layout is set. Each call passes the view in the slot that matches its
        // type and null in the other.
        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypeface(((TextView) dialog.findViewById(R.id.alert_title)), null);
            TypeFaceSettings.INSTANCE.setTypeface(((TextView) dialog.findViewById(R.id.new_version)), null);
            TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.ok_delete)));
            TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.cancel_delete)));
            TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.disable_dialog)));
            TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.button1)));
            TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.button2)));
        }

        return dialog;
    }


    /**
     * Same steps as showInformationDialogBox, but it uses the information_dialog layout and makes
     * no typeface calls for button1 and button2.
     */
    public static Dialog showInformationDialogBox2(final Context context, boolean present_screen) {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.information_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (present_screen) {
            ((TextView) dialog.findViewById(R.id.new_version)).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.new_version)).setVisibility(View.VISIBLE);
        }

        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypeface(((TextView) dialog.findViewById(R.id.alert_title)), null);
            TypeFaceSettings.INSTANCE.setTypeface(((TextView) dialog.findViewById(R.id.new_version)), null);
            TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.ok_delete)));
            TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.cancel_delete)));
            TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.disable_dialog)));
        }

        return dialog;
    }

	/**
	 * Builds the teo_alertbox dialog on the device-default dialog theme and forces its title
	 * visible. Most other builders here take the given context's default dialog theme instead.
	 */
	public static Dialog showTeoAlertWindow(final Context context) {


		final Dialog dialog = new Dialog(context, android.R.style.Theme_DeviceDefault_Dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.teo_alertbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.alert_title)).setVisibility(View.VISIBLE);



		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) dialog.findViewById(R.id.alert_title2)), null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) dialog.findViewById(R.id.alert_title)), null);
			// This one call sets the bold face on alert_title1 and on the btn_no button together;
			// the other lines each pass one view and null.
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) dialog.findViewById(R.id.alert_title1)), ((Button) dialog.findViewById(R.id.btn_no)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.btn_yes)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.btn_cancel)));
		}

        // Only when isLingerieApp is true, the outer alert_layout1 gets the dialog_bg_background
        // drawable in place of the background the layout defines.
        if (AppBasedFunctions.isLingerieApp()) {
            dialog.findViewById(R.id.alert_layout1).setBackgroundResource(R.drawable.dialog_bg_background);
        }

		AppBasedFunctions.isSamsungApp();

		return dialog;
	}

	/**
	 * Like showTeoAlertWindow, but uses the teo_alertbox1 layout and the context's default dialog
	 * theme, with no background override.
	 */
	public static Dialog showTeoAlertWindow1(final Context context) {


		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.teo_alertbox1);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		((TextView) dialog.findViewById(R.id.alert_title)).setVisibility(View.VISIBLE);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) dialog.findViewById(R.id.alert_title)), null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.btn_no)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.btn_yes)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.btn_cancel)));
		}

		AppBasedFunctions.isSamsungApp();

		return dialog;
	}

	/**
	 * Returns the unshown teo_listbox dialog with its title forced visible. The caller fills the
	 * list and wires btn_yes, btn_no and btn_cancel.
	 */
	public static Dialog getTOListDialog(final Context context) {


		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.teo_listbox);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		((TextView) dialog.findViewById(R.id.alert_title)).setVisibility(View.VISIBLE);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) dialog.findViewById(R.id.alert_title)), null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.btn_no)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.btn_yes)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.btn_cancel)));
		}

		AppBasedFunctions.isSamsungApp();

		return dialog;
	}

	/**
	 * Same pattern as getTOListDialog, using the teo_spinnerbox layout.
	 */
	public static Dialog getTOSpinnerDialog(final Context context) {


		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.teo_spinnerbox);

		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		((TextView) dialog.findViewById(R.id.alert_title)).setVisibility(View.VISIBLE);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) dialog.findViewById(R.id.alert_title)), null);
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.btn_no)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.btn_yes)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.btn_cancel)));
		}

		AppBasedFunctions.isSamsungApp();

		return dialog;
	}

    /**
     * Builds the rating_layout dialog and toggles new_version by present_screen as the information
     * dialogs do, but never applies the custom font.
     */
    public static Dialog showRatingLayout(final Context context, boolean present_screen)
    {
        final Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.rating_layout);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        if (present_screen) {
            ((TextView) dialog.findViewById(R.id.new_version)).setVisibility(View.GONE);
        } else {
            ((TextView) dialog.findViewById(R.id.new_version)).setVisibility(View.VISIBLE);
        }
        return  dialog;
    }


	/**
	 * Inflates fb_share_alert by hand so the title can be set to facebookTitle before the view
	 * becomes the dialog content. Inflating with a null parent means the root's layout_ attributes
	 * from XML are not applied.
	 */
	public static Dialog showFBShareCustomDialog(final Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.fb_share_alert, null);
		((TextView) layout.findViewById(R.id.alert_title)).setText(R.string.facebookTitle);
		dialog.setContentView(layout);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) dialog.findViewById(R.id.alert_title)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) dialog.findViewById(R.id.dialogMessage)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) dialog.findViewById(R.id.fb_title)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) dialog.findViewById(R.id.fb_description)), null);
			TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.share_facebook)));
			TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.cancelButton)));
		}

		return dialog;
	}

	/**
	 * Inflates social_media_share and sets it as the content. The title keeps whatever text the
	 * layout defines.
	 */
	public static Dialog showSocialMediaShareDialog(final Context context) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.social_media_share, null);

		TextView title = ((TextView) layout.findViewById(R.id.alert_title));
		dialog.setContentView(layout);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) dialog.findViewById(R.id.alert_title)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) dialog.findViewById(R.id.new_version)), null);
			TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.button1)));
			TypeFaceSettings.INSTANCE.setTypeface(null, ((Button) dialog.findViewById(R.id.button2)));
		}

		return dialog;
	}

    /**
     * Builds the dialog_contacts_list dialog. Its single font call styles both alert_title and the
     * contacts_added button.
     */
    public static Dialog getContactsDisplayDialog(final Context context) {

        final Dialog countries_dialog = new Dialog(context);
        countries_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        countries_dialog.setContentView(R.layout.dialog_contacts_list);

        countries_dialog.setCanceledOnTouchOutside(false);
        countries_dialog.setCancelable(false);


        if (AppBasedFunctions.isToApplyCustomFont()) {
            TypeFaceSettings.INSTANCE.setTypeface(((TextView) countries_dialog.findViewById(R.id.alert_title)), ((Button) countries_dialog.findViewById(R.id.contacts_added)));
        }
        return countries_dialog;
    }

	/**
	 * Uses the MyAlertDialogStyle theme and the countrylist_dialog layout. When the custom font is
	 * on, the searchtext field is also switched to white text, so the search box colour depends on
	 * that flag.
	 */
	public static Dialog getCountryListDisplayDialog(final Context context) {

		final Dialog countries_dialog = new Dialog(context, R.style.MyAlertDialogStyle);
		countries_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		countries_dialog.setContentView(R.layout.countrylist_dialog);

		countries_dialog.setCanceledOnTouchOutside(false);
		countries_dialog.setCancelable(false);


		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) countries_dialog.findViewById(R.id.alert_title)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((EditText) countries_dialog.findViewById(R.id.searchtext)), null);

			((EditText) countries_dialog.findViewById(R.id.searchtext)).setTextColor(context.getResources().getColor(R.color.white_color));
		}

		return countries_dialog;
	}

	/**
	 * Shows a one-time full-screen help overlay for the screen named by whichHelpPopup and returns
	 * whether one was scheduled. It returns false when tutorials are off or when the preference
	 * for that key says the overlay was already seen. Otherwise it inflates the matching layout,
	 * adjusts fonts and optional parts, and posts the popup to appear over view 500 ms later.
	 */
	public static boolean getHelperPopup(final Context context, final String whichHelpPopup, final LayoutInflater inflater, final View view) {

		final boolean istoShowHelperScreen = AppBasedFunctions.isShowHelperTutorial();
		if (!istoShowHelperScreen)
			return false;

		// Per-key flag; true means this helper has not been displayed yet.
		final boolean ispopup_starttobeshown = PreferenceUtility.getPrefForHelperPopup(context, whichHelpPopup);
		boolean bPopupShown = false;


		if (ispopup_starttobeshown) {

			// The layout is chosen from seven case-insensitive keys. Any other key leaves -1,
			// which is not a layout id, so callers must pass one of these keys.
			int inflate_file = -1;

			if (whichHelpPopup.equalsIgnoreCase("drawerhelppref")) {
				inflate_file = R.layout.help_popup_sidemenu;
			} else if (whichHelpPopup.equalsIgnoreCase("drawerhelpcampaignlist")) {
				inflate_file = R.layout.help_popup_campaignlist;
			} else if (whichHelpPopup.equalsIgnoreCase("drawerhelpcampaignsetting")) {
				inflate_file = R.layout.help_popup_campaign;
			} else if (whichHelpPopup.equalsIgnoreCase("drawerhelpstampcardlist")) {
				inflate_file = R.layout.help_popup_stampslist;
			} else if (whichHelpPopup.equalsIgnoreCase("drawerhelpstampcarddetail")) {
				inflate_file = R.layout.help_popup_stampdetail;
			} else if (whichHelpPopup.equalsIgnoreCase("drawerhelployaltycardlist")) {
				inflate_file = R.layout.help_popup_loyaltycardlist;
			} else if (whichHelpPopup.equalsIgnoreCase("drawerhelpcustomcarddetail")) {
				inflate_file = R.layout.help_popup_lc_card_detail;
			}

			// Inflated with a null root; the full-window size comes from the PopupWindow arguments
			// below.
			View helperview = inflater.inflate(inflate_file, null);

			if (AppBasedFunctions.isToApplyCustomFont()) {
				if (whichHelpPopup.equalsIgnoreCase("drawerhelppref")) {
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview1)), null);
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview2)), null);
				} else if (whichHelpPopup.equalsIgnoreCase("drawerhelpcampaignlist")) {
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview1)), null);
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview2)), null);
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview3)), null);
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview4)), null);
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview5)), null);
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview6)), null);
				} else if (whichHelpPopup.equalsIgnoreCase("drawerhelpcampaignsetting")) {
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview4)), null);
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview2)), null);
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview3)), null);
				} else if (whichHelpPopup.equalsIgnoreCase("drawerhelpstampcardlist")) {
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview1)), null);
				} else if (whichHelpPopup.equalsIgnoreCase("drawerhelpstampcarddetail")) {
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview1)), null);
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview2)), null);
				} else if (whichHelpPopup.equalsIgnoreCase("drawerhelployaltycardlist")) {
					// the loyalty card list helper keeps its default font
				} else if (whichHelpPopup.equalsIgnoreCase("drawerhelpcustomcarddetail")) {
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview1)), null);
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview2)), null);
					TypeFaceSettings.INSTANCE.setTypeface(((TextView) helperview.findViewById(R.id.textview3)), null);
				}
			}


			// On the campaign list and stamp card list helpers, imageview6 is hidden when
			// isMenuKeyAvailable reports true for this device.
			if (whichHelpPopup.equalsIgnoreCase("drawerhelpcampaignlist") || whichHelpPopup.equalsIgnoreCase("drawerhelpstampcardlist")) {
				if (ApiLevelCheckerUtil.isMenuKeyAvailable(context)) {

					((ImageView) helperview.findViewById(R.id.imageview6)).setVisibility(View.GONE);
				}
			}

			// For the campaign list, textview5 is hidden only when isSamsungApp is true and
			// isTBApp is false. The isTBApp check comes first, so when both are true textview5
			// stays visible.
			if (AppBasedFunctions.isTBApp() && whichHelpPopup.equalsIgnoreCase("drawerhelpcampaignlist")) {

			} else if (AppBasedFunctions.isSamsungApp() && whichHelpPopup.equalsIgnoreCase("drawerhelpcampaignlist")) {

				((TextView) helperview.findViewById(R.id.textview5)).setVisibility(View.GONE);
			}

			// When the showcategorylistting preference is false, imageview5 and linearlayout are
			// hidden from the campaign list helper.
			if (whichHelpPopup.equalsIgnoreCase("drawerhelpcampaignlist")) {
				if (!PreferenceUtility.getPrefsForTOAppBoolean(context, "showcategorylistting")) {
					helperview.findViewById(R.id.imageview5).setVisibility(View.GONE);
					helperview.findViewById(R.id.linearlayout).setVisibility(View.GONE);
				}
			}

			// The popup covers the whole window. Being focusable lets it receive key events such
			// as back, and being outside-touchable lets a touch outside its content close it.
			final PopupWindow popup = new PopupWindow(helperview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			popup.setOutsideTouchable(true);
			popup.setFocusable(true);

			// Tapping anywhere on the overlay dismisses it. For the campaign list it first sends a
			// local filter.helperscreendisbled broadcast, so listeners learn the helper closed.
			helperview.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					if (whichHelpPopup.equalsIgnoreCase("drawerhelpcampaignlist")) {
						UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.helperscreendisbled"));
					}
					popup.dismiss();
				}
			});
			// The show is posted 500 ms later on a Handler bound to the calling thread's Looper,
			// so this method must be called from a Looper thread such as the main thread. Errors
			// from showAtLocation, for example an anchor view with no window yet, are logged and
			// swallowed.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					try {
						if (view != null) {
							popup.showAtLocation(view, Gravity.CENTER, 0, 0);

							// The seen flag is cleared only after showAtLocation returns. A null
							// view or an exception therefore keeps the helper pending for the next
							// call.
							PreferenceUtility.setPrefForHelperPopup(context, whichHelpPopup, false);
						}
					} catch (Exception exp) {
						LogUploader.addLog(TAG, exp.getMessage());
					}
				}
			}, 500);
			// True means the popup was scheduled, not that it appeared, since the delayed show can
			// still be skipped or fail.
			bPopupShown = true;
		}
		return bPopupShown;
	}

	/**
	 * Builds the email_activation_window dialog and styles close_button, btn_yes and the et_email
	 * field in bold. For the isLingerieApp variant it swaps the background, as showTeoAlertWindow
	 * does.
	 */
	public static Dialog getEmailEditDialog(final Context context) {

		final Dialog countries_dialog = new Dialog(context);
		countries_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		countries_dialog.setContentView(R.layout.email_activation_window);

		countries_dialog.setCanceledOnTouchOutside(false);
		countries_dialog.setCancelable(false);


		if (AppBasedFunctions.isToApplyCustomFont()) {

			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) countries_dialog.findViewById(R.id.close_button)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) countries_dialog.findViewById(R.id.btn_yes)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(((EditText) countries_dialog.findViewById(R.id.et_email)), null);

		}

        if (AppBasedFunctions.isLingerieApp()) {
            countries_dialog.findViewById(R.id.email_enter_layout1).setBackgroundResource(R.drawable.dialog_bg_background);
        }
		return countries_dialog;
	}



	/**
	 * Returns a non-cancelable dialog from webview_layout with a transparent window background and
	 * a WebView set up for zoom and JavaScript. Loading the first page is left to the caller.
	 * setAppLocalLanguage runs before the dialog is built.
	 */
	public static Dialog showWebDialog(final Context context){

		PreferenceUtility.setAppLocalLanguage(context, "", null);

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.webview_layout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		if (AppBasedFunctions.isToApplyCustomFont()) {

			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.close_button)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) dialog.findViewById(R.id.title)), ((Button) dialog.findViewById(R.id.ok_button)));
		}

		// A transparent window background lets the layout's own drawing show in place of the
		// default dialog frame.
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		WebView wb = (WebView)dialog.findViewById(R.id.webview);
		wb.getSettings().setBuiltInZoomControls(true);
		wb.getSettings().setSupportZoom(true);
		wb.getSettings().setJavaScriptEnabled(true);

		// shouldOverrideUrlLoading always returns true, so the WebView never follows a link on its
		// own; every navigation goes through the routing below.
		wb.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);

			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				LogUploader.addLog(TAG, "onPageFinished");
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: starts ACTION_DIAL and mailto: starts ACTION_SENDTO with the same URI, http
				// and https are loaded back into this WebView, and any other scheme is dropped.
				// Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK
				// throws, so context should be an Activity.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					context.startActivity(intent);
				} else if (url.startsWith("mailto:")) {
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse(url));
					context.startActivity(intent);
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		return dialog;
	}



	/**
	 * Same dialog setup as showWebDialog with the webview_layout1 layout, but it applies no
	 * WebView settings or client, so web content is left entirely to the caller.
	 */
	public static Dialog showWebDialog1(final Context context){

		PreferenceUtility.setAppLocalLanguage(context, "", null);

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.webview_layout1);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		if (AppBasedFunctions.isToApplyCustomFont()) {

			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.close_button)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) dialog.findViewById(R.id.title)), ((Button) dialog.findViewById(R.id.ok_button)));
		}

		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		return dialog;
	}
	/**
	 * Full-screen variant. It has the same WebView settings and URL routing as showWebDialog on
	 * the webview_full_screenlayout layout, and no language call first.
	 */
	public static Dialog showFullScreenWebDialog(final Context context){

		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.webview_full_screenlayout);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);

		if (AppBasedFunctions.isToApplyCustomFont()) {

			TypeFaceSettings.INSTANCE.setTypefaceBold(null, ((Button) dialog.findViewById(R.id.close_button)));
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) dialog.findViewById(R.id.title)), ((Button) dialog.findViewById(R.id.ok_button)));
		}
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		WebView wb = (WebView)dialog.findViewById(R.id.webview);
		wb.getSettings().setBuiltInZoomControls(true);
		wb.getSettings().setSupportZoom(true);
		wb.getSettings().setJavaScriptEnabled(true);

		wb.setWebViewClient(new WebViewClient() {
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				super.onReceivedSslError(view, handler, error);

			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				LogUploader.addLog(TAG, "onPageFinished");
			}
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_DIAL,
							Uri.parse(url));
					context.startActivity(intent);
				} else if (url.startsWith("mailto:")) {
					Intent intent = new Intent(Intent.ACTION_SENDTO,
							Uri.parse(url));
					context.startActivity(intent);
				} else if (url.startsWith("http:") || url.startsWith("https:")) {
					view.loadUrl(url);
				}
				return true;
			}
		});
		return dialog;
	}
	/**
	 * Builds authentication_dialog, styling its title and version text, the login and cancel
	 * buttons, and the username and password fields. The cancelable flags come first here, which
	 * Android allows because only requestWindowFeature must come before setContentView.
	 */
	public static Dialog showAuthenticationDialog(final Context context){

		final Dialog dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.authentication_dialog);
		if (AppBasedFunctions.isToApplyCustomFont()){

			TypeFaceSettings.INSTANCE.setTypeface((TextView) dialog.findViewById(R.id.alert_title), (Button) dialog.findViewById(R.id.login));
			TypeFaceSettings.INSTANCE.setTypeface((TextView) dialog.findViewById(R.id.new_version), (Button) dialog.findViewById(R.id.cancel));
			TypeFaceSettings.INSTANCE.setTypeface((TextView) dialog.findViewById(R.id.username),null);
			TypeFaceSettings.INSTANCE.setTypeface((TextView) dialog.findViewById(R.id.password),null);
		}

		return dialog;
	}



	/**
	 * Shows a toast and returns it so the caller can cancel it early; with a null context it shows
	 * nothing and returns null. A null message falls back to the oops string and other messages
	 * are trimmed, so "  Saved " appears as "Saved".
	 */
	public static Toast showToast(Context context, String message, int duration) {

		if (context == null)
			return null;

		message = (null == message) ? context.getString(R.string.oops)
				: message.trim();

		Toast toast = Toast.makeText(context, message, duration);
		toast.show();
		return toast;
	}

	/**
	 * Short-duration shorthand for the three-argument string variant, which applies its null and
	 * trimming rules.
	 */
	public static void showToast(Context context, String message) {
		showToast(context, message, Toast.LENGTH_SHORT);
	}

	/**
	 * Resolves the string resource before delegating, so this overload needs a non-null context.
	 */
	public static void showToast(Context context, int resource) {
		showToast(context, context.getString(resource), Toast.LENGTH_SHORT);
	}

	/**
	 * Resource variant that returns null for a null context and otherwise shows the resolved text
	 * as it is, without trimming.
	 */
	public static Toast showToast(Context context, int resource, int duration) {
		if (context == null)
			return null;

		Toast toast = Toast.makeText(context, context.getString(resource),
				duration);
		toast.show();
		return toast;
	}

	/**
	 * Shows the shared progress dialog with Message; a null Message becomes empty and others are
	 * trimmed. If a progress dialog is already showing, the call does nothing, so the visible one
	 * keeps its old message and listener. The dialog is always created with an empty title.
	 */
	public static void showProgressDialog(Context context, String title, String Message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {

		LogUploader.addLog(TAG, "  showProgressDialog()  Showing ProgressDialogBox for Parent = " + context.getClass().getName());

		title = (title == null ? null : title.trim());
		Message = (null == Message ? "" : Message.trim());

		if (context != null && !isProgressDialogVisible()) {
			// Reached only when none is showing, so this just drops any reference to a dialog that
			// is no longer on screen before the field is replaced.
			cancelProgressDialog(context);
			try {
				mProgressDialog = CustomProgressDialog.show(context, "", Message, true);
				mProgressDialog.setCancelable(cancelable);
				mProgressDialog.setCanceledOnTouchOutside(false);
				if (null != cancelListener)
					mProgressDialog.setOnCancelListener(cancelListener);
			} catch (Throwable e) {
				// Any Throwable while showing is logged and not rethrown, so the caller gets no
				// signal that the dialog failed to appear.
				LogUploader.addLog(TAG, e);
			}
		}
	}

	/**
	 * Same as the five-argument version, with an option to keep the soft keyboard forced visible
	 * while the dialog is up.
	 */
	public static void showProgressDialog(Context context,
										  String title, String Message, boolean cancelable,
										  DialogInterface.OnCancelListener cancelListener,
										  boolean takeCareSoftInputMode) {

		LogUploader.addLog(TAG, "  showProgressDialog()  Showing ProgressDialogBox for Parent = " + context.getClass().getName());

		title = (title == null ? null : title.trim());
		Message = (null == Message ? "" : Message.trim());

		if (context != null && !isProgressDialogVisible()) {
			cancelProgressDialog(context);
			try {
				mProgressDialog = CustomProgressDialog.show(context, "", Message, true);
				mProgressDialog.setCancelable(cancelable);

				if (takeCareSoftInputMode) {
					// SOFT_INPUT_STATE_ALWAYS_VISIBLE asks for the keyboard to show when this
					// dialog's window gains focus. requireNonNull turns a missing window into an
					// exception, which the catch below logs.
					Objects.requireNonNull(mProgressDialog.getWindow()).setSoftInputMode(
						 WindowManager.LayoutParams
								.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
				mProgressDialog.setCanceledOnTouchOutside(false);
				if (null != cancelListener)
					mProgressDialog.setOnCancelListener(cancelListener);
			} catch (Throwable e) {
				LogUploader.addLog(TAG, e);
			}
		}
	}


	/**
	 * Cancels the progress dialog first, even for NO_ERROR, then maps errorCode to a short toast.
	 * LOW_INTERNET_CONNECTION shows unable_to_sync followed by low_connectivity,
	 * NO_INTERNET_CONNECTION shows check_internet_settings, NO_ERROR shows nothing, and every
	 * other code shows unable_to_sync.
	 */
	public static void handleErrorDialogs(final Context context,
										  final NetworkStatus errorCode, final boolean showToastMsg) {


		try {

			cancelProgressDialog(context);

			// The two strings are joined with no separator, so any space between them must come
			// from the resources themselves.
			if (NetworkStatus.LOW_INTERNET_CONNECTION == errorCode) {

				showToast(context, context.getString(R.string.unable_to_sync) + context.getString(R.string.low_connectivity), Toast.LENGTH_SHORT);

			} else if (NetworkStatus.NO_INTERNET_CONNECTION == errorCode) {
				showToast(context, context.getString(R.string.check_internet_settings), Toast.LENGTH_SHORT);
			} else {
				if (NetworkStatus.NO_ERROR != errorCode)
					showToast(context, context.getString(R.string.unable_to_sync));
			}

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
		}


	}

	/**
	 * This method cancels any visible dialogs applicable in Teo.
	 *
	 * @param context
	 */
	public static void cancelAllVisibleDialogs(final Context context){

		cancelProgressDialog(context);
		// true targets the network-error slot and false the general alert slot. Each call also
		// resets mAlertDialog.
		cancelAlertDialog(context, true);
		cancelAlertDialog(context, false);
	}

	/**
	 * Reports whether the selected slot holds a dialog that is on screen. An empty slot or any
	 * exception gives false.
	 */
	public static boolean isAlertDialogVisible(boolean onNetworkErrorDialogCall) {
		try {
			if (onNetworkErrorDialogCall) {
				if (null != mNetworkErrorAlertDialog)
					return mNetworkErrorAlertDialog.isShowing();
			} else {
				if (null != mAlertDialog)
					return mAlertDialog.isShowing();
			}

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
		}
		return false;
	}

	/**
	 * Dismisses the selected alert only when it is showing, and ignores UI exceptions from
	 * dismiss.
	 */
	public static void cancelAlertDialog(final Context context, boolean onNetworkErrorDialogCall) {

		try {
			if (onNetworkErrorDialogCall) {
				if (isAlertDialogVisible(onNetworkErrorDialogCall))
					mNetworkErrorAlertDialog.dismiss();
			} else {
				if (isAlertDialogVisible(onNetworkErrorDialogCall))
					mAlertDialog.dismiss();
			}

		} catch (Throwable e) {
			// ignore any UI related exceptions
		}

		// Runs after either branch, so mAlertDialog is dropped whichever flag was passed, while
		// mNetworkErrorAlertDialog keeps its reference after being dismissed.
		mAlertDialog = null;

	}

	/**
	 * True only when a progress dialog exists and is on screen. A dialog that was hidden but never
	 * cancelled reports false.
	 */
	public static boolean isProgressDialogVisible() {
		try {
			if (null != mProgressDialog)
				return mProgressDialog.isShowing();
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
		}
		return false;
	}

	/**
	 * Dismisses the shared progress dialog if it is showing, and always nulls the field so the
	 * next showProgressDialog starts fresh.
	 */
	public static void cancelProgressDialog(final Context context) {
		try {
			if (isProgressDialogVisible())
				mProgressDialog.dismiss();
		} catch (Throwable e) {
			// ignore any UI related exceptions
		}
		mProgressDialog = null;
	}

	/**
	 * Scans only the ListView rows currently attached as children, not the whole adapter. It picks
	 * rows whose tag is a ReferenceId whose unique id equals the response's request id. For each
	 * match it puts bitmap, or failing that the placeholder, into the thumbnail view, and returns
	 * true if any match received an image.
	 */
	public static boolean findImageViewAndSetBitmap(ListView listView, VMSCParsedResponse repsonse, Bitmap bitmap, int placeHolderImage) {
		boolean imageViewFound = false;


		for (int i = 0, count = listView.getChildCount(); i < count; ++i) {
			try {

				View imageViewLayout = listView.getChildAt(i);
				if (null == imageViewLayout)
					continue;

				Object imageViewTag = imageViewLayout.getTag();

				if (null != imageViewTag) {
					if (imageViewTag instanceof ReferenceId) {
						ReferenceId imageViewUniqueId = (ReferenceId) imageViewTag;
						if (imageViewUniqueId.getUniqueID().equals(repsonse.getReqId().getUniqueID())) {

							ImageView imageView = (ImageView) imageViewLayout.findViewById(R.id.thumbnail);
							// an earlier match stays counted when this one has nothing to show
							if (null != bitmap) {
								imageView.setImageBitmap(bitmap);
								imageViewFound = true;
							} else if (placeHolderImage > 0) {
								imageView.setImageResource(placeHolderImage);
								imageViewFound = true;
							}
							// The response data is cleared on every matching row, whether or not
							// an image was set, so a later createBitmapFromReceivedData on this
							// response finds no path.
							repsonse.setData(null);

						}
					}
				}
			} catch (Throwable e) {
				LogUploader.addLog(TAG, e);
				// A failure in one row is logged and ends the scan. Rows after it are left
				// unchanged, and rows before it keep their images.
				break;
			}
		}
		return imageViewFound;
	}


	/**
	 * GridView twin of the ListView version, with the same matching, placeholder and data-clearing
	 * rules.
	 */
	public static boolean findImageViewAndSetBitmap(GridView gridView, VMSCParsedResponse repsonse,
													Bitmap bitmap, int placeHolderImage) {
		boolean imageViewFound = false;

		for (int i = 0, count = gridView.getChildCount(); i < count; ++i) {
			try {

				View imageViewLayout = gridView.getChildAt(i);
				if (null == imageViewLayout)
					continue;

				Object imageViewTag = imageViewLayout.getTag();

				if (null != imageViewTag) {
					if (imageViewTag instanceof ReferenceId) {
						ReferenceId imageViewUniqueId = (ReferenceId) imageViewTag;
						if (imageViewUniqueId.getUniqueID().equals(
								repsonse.getReqId().getUniqueID())) {

							ImageView imageView = (ImageView) imageViewLayout
									.findViewById(R.id.thumbnail);
							// an earlier match stays counted when this one has nothing to show
							if (null != bitmap) {
								imageView.setImageBitmap(bitmap);
								imageViewFound = true;
							} else if (placeHolderImage > 0) {
								imageView.setImageResource(placeHolderImage);
								imageViewFound = true;
							}
							repsonse.setData(null);
						}
					}
				}
			} catch (Throwable e) {
				// As in the list version, the first failure stops the scan of the remaining
				// children.
				LogUploader.addLog(TAG, e);
				break;
			}
		}
		return imageViewFound;
	}

	/**
	 * Turns an image response into a bitmap. A 404 gives the bundled default_icon; anything else
	 * loads the file named by the response's ImagePathData through BMPUtil, with the placeholder
	 * id and cache directory. Call this before findImageViewAndSetBitmap, which sets the data to
	 * null. Any Exception, including one from null or wrong-typed data, returns null.
	 */
	public static Bitmap createBitmapFromReceivedData(final Context context,
													  VMSCParsedResponse repsonse, int placeHolderImgResId, final File imageCacheDir) {

		Bitmap bitmap = null;

		try {


			// A 404 response never reaches the ImagePathData cast, so its data is not read at all.
			if (NetworkStatus.SERVER_RESPONSE_EQUAL_TO_404 == repsonse.getErrorCode()) {
				try {
					bitmap = BitmapFactory.decodeResource(context.getResources(),
							R.drawable.default_icon);
				} catch (Throwable e) {
					LogUploader.addLog(TAG, e);
				}
			} else {

				bitmap = BMPUtil.getBitmapFromPath(context,
						((ImagePathData) repsonse.getData()).getImagePath(), placeHolderImgResId,
						imageCacheDir);

			}
		} catch (Exception e) {
			// Exceptions here are not logged; the caller sees only null and can fall back to a
			// placeholder.
			bitmap = null;

		}
		return bitmap;
	}


	/**
	 * Hides the soft keyboard for the focused view of an Activity context. A null or non-Activity
	 * context does nothing, and any failure, such as no view having focus, is swallowed.
	 */
	public static void closeKeyboard(Context mContext) {
		try {
			if (null != mContext) {
				if (mContext instanceof Activity) {
					if (mContext != null) {


						final InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);


						// hide virtual keyboard
						inputManager.hideSoftInputFromWindow(((Activity) mContext)
										.getCurrentFocus().getWindowToken(),
								InputMethodManager.RESULT_UNCHANGED_SHOWN);
					}
				}
			}
		} catch (Throwable e) {
			// do nothing!
		}
	}

	/**
	 * Masks screenLayout with SCREENLAYOUT_SIZE_MASK to get the size bucket and returns xlarge
	 * (4), large (3) or small (1). Both normal and undefined return normal (2). For example, size
	 * bits equal to 3 return Configuration.SCREENLAYOUT_SIZE_LARGE.
	 */
	public static int isWhichModeScreen(Context mContext){
		Configuration config = mContext.getResources().getConfiguration();
		if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			return SCREENLAYOUT_SIZE_XLARGE;
		}else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_LARGE) {
			return Configuration.SCREENLAYOUT_SIZE_LARGE;
		}else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				== Configuration.SCREENLAYOUT_SIZE_SMALL) {
			return Configuration.SCREENLAYOUT_SIZE_SMALL;
		}else
			return Configuration.SCREENLAYOUT_SIZE_NORMAL;

	}

	/**
	 * Maps the size bucket to a padding value: 120 for xlarge and large, 30 for small, and 80 for
	 * normal or undefined. For example, a small screen gets 30. The unit is whatever the caller
	 * applies.
	 */
	public static int paddingForRadio(Context mContext) {

		int appMode = isWhichModeScreen(mContext);
		int value = 0;
		switch (appMode) {
			case SCREENLAYOUT_SIZE_XLARGE:
				value = 120;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				value = 120;
				break;
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				value = 30;
				break;
			default:
				value = 80;
				break;
		}
		return value;

	}

	/**
	 * Same buckets with the values 10, 10, 3 and 7, so a normal screen returns 7.
	 */
	public static int paddingForDateView(Context mContext) {

		int appMode = isWhichModeScreen(mContext);
		int value = 0;
		switch (appMode) {
			case SCREENLAYOUT_SIZE_XLARGE:
				value = 10;
				break;
			case Configuration.SCREENLAYOUT_SIZE_LARGE:
				value = 10;
				break;
			case Configuration.SCREENLAYOUT_SIZE_SMALL:
				value = 3;
				break;
			default:
				value = 7;
				break;
		}
		return value;
	}

	/**
	 * Returns 330 on large and xlarge screens and 170 on all others, small included.
	 */
	public static int widthOfDashboardImage(Context mContext){

        int appMode = isWhichModeScreen(mContext);
        int value = 0;
        switch (appMode) {
            case SCREENLAYOUT_SIZE_XLARGE:
                value = 330;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                value = 330;
                break;
            default:
                value = 170;
                break;
        }
        return value;
	}
	/**
	 * Height partner of widthOfDashboardImage: 258 on large and xlarge, 134 otherwise. In both
	 * cases width over height is close to 1.27.
	 */
	public static int heightOfDashboardImage(Context mContext){
        int appMode = isWhichModeScreen(mContext);
        int value = 0;
        switch (appMode) {
            case SCREENLAYOUT_SIZE_XLARGE:
                value = 258;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                value = 258;
                break;
            default:
                value = 134;
                break;
        }
        return value;
	}

}
