/*
 * Shows one employee's details inside a RelativeLayout: it inflates its own layout, sets up
 * tappable rows for phones, email, name, store and department, and fills them from an
 * EmployeeItem. A caller sets the item with setsItem, may replace it from the local content
 * provider with loadDataFromDb or send a server request with fetchDataFromServer, and then calls
 * setData to show it. setData fills the rows only when isSWEmpApp holds and isTBApp does not, and
 * then always calls setGallery. setGallery shows either a single thumbnail or a horizontal
 * TwoWayView fed by the inner TwoWayAdapter. Both first look for a cached thumbnail bitmap keyed
 * by the URL's hash and fall back to ImageLoader.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import selnevik.vms.customviews.AspectImageView;
import selnevik.vms.customviews.TwoWayView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.EmployeeItem;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.ScreenDimensions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;

import java.util.ArrayList;

import targeteveryone.teo.R;

/**
 * Acts as its own click listener: onClick switches on the clicked view's id and builds an intent
 * from the current sItem.
 */
public class EmployeeDetailView extends RelativeLayout implements OnClickListener {

	/**
	 * Kept apart from getContext so setContext can replace it; the back-button listener casts it
	 * to Activity, so it must be an Activity by the time that button is tapped.
	 */
	Context context;

	TextView descitpion;

	/**
	 * Row views like this one are containers from the layout; their icon, btn and title children
	 * are reached with findViewById on the row itself.
	 */
	View deptView;

	View email;

	TableLayout personProfileLayout;
	
	RelativeLayout gallery_view;

	View store_name_view;

	View contactPhone;

	View name;

	View phone;

	TextView title;

	AspectImageView employee_thumb;

	public String viewTag = "";

	/**
	 * Created in create after initialiseView; both the single-thumbnail path and the adapter rows
	 * use it when no cached bitmap is found.
	 */
	public ImageLoader imageLoader;
	/**
	 * Set in initialiseView; setGallery builds a new one only if it is still null, for example
	 * when initialiseView threw before reaching it.
	 */
	TwoWayAdapter imageAdapter = null;

	TwoWayView imageListView = null;

	/**
	 * Made visible only in setData's isSWEmpApp branch.
	 */
	View personInfo = null;
	private String TAG = EmployeeDetailView.class.getSimpleName();

	public EmployeeItem getsItem() {
		return sItem;
	}

	public void setsItem(EmployeeItem sItem) {
		this.sItem = sItem;
	}

	/**
	 * loadDataFromDb, fetchDataFromServer and onClick read this directly, so it must be set before
	 * them; of the public methods, only setData checks it for null.
	 */
	private EmployeeItem sItem = null;

	public void setContext(Context context) {
		this.context = context;
	}

	/**
	 * Both constructors run create, so a view built from XML or from code gets the same inflated
	 * layout and listeners.
	 */
	public EmployeeDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		create();
	}

	public EmployeeDetailView(Context context) {
		super(context);
		this.context = context;
		create();
	}

	private void create() {
		// The hardware-acceleration window flag is set only on Honeycomb or later, and only when
		// the host is EmployeeDetailActivity, because it is applied to that Activity's window.
		if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoHoneyComb()
				&& context instanceof EmployeeDetailActivity) {
			((Activity) context)
					.getWindow()
					.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
							WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With attachToRoot true, inflate returns this view as the root, so the findViewById calls
		// in initialiseView search the newly attached layout.
		final View view = inflater.inflate(R.layout.employee_detail_view,
				this, true);
		initialiseView(view);
		imageLoader = new ImageLoader(context);
	}

	/**
	 * Replaces sItem with the stored record only when one exists for the same employee id;
	 * otherwise the item passed in stays. The UI is not redrawn, so setData must be called
	 * afterward.
	 */
	public void loadDataFromDb() {
		if (ContentProviderManager.isEmployeeExists(context, sItem.getEmpId())) {
			sItem = ContentProviderManager.getEmployeeData(context,
					sItem.getEmpId());
		}
	}

	/**
	 * Shows a progress dialog and sends the request, then returns at once; this method neither
	 * hides the dialog nor changes sItem.
	 */
	public void fetchDataFromServer() {
		UIUtil.showProgressDialog(context, "", "", true, null);

		// Builds a linked chain of references: for employee id 42 it reads "id.getemployeedata",
		// then "42", then "empid", ending in null. Appending "" turns the id into text whatever
		// its type.
		ReferenceId id = new ReferenceId("id.getemployeedata",
				new ReferenceId(sItem.getEmpId() + "",
						new ReferenceId("empid", null)));
		Util.commonFunctionToCreateTEORequest(context, id,
				"/GetContactDetailsByContactId", "filter.getemployeedata", null, null);
	}

	/**
	 * The whole setup runs in one try block, so an exception such as a ClassCastException from a
	 * layout mismatch is logged and skips every later step, leaving later fields unset.
	 */
	private void initialiseView(View view) {
		try {

			employee_thumb = (AspectImageView) view
					.findViewById(R.id.employee_thumb);
			descitpion = (TextView) view.findViewById(R.id.desc);
			title = (TextView) view.findViewById(R.id.title);
			contactPhone = (View) view.findViewById(R.id.contact_phone_view);
			phone = (View) view.findViewById(R.id.phone_view);
			email = (View) view.findViewById(R.id.email_view);
			name = (View) view.findViewById(R.id.name_view);
			store_name_view = (View) view.findViewById(R.id.store_name_view);
			deptView = (View) view.findViewById(R.id.dept_view);
			gallery_view =  (RelativeLayout) view.findViewById(R.id.gallery_view);
			personProfileLayout = (TableLayout) view
					.findViewById(R.id.profile_view_layout);

			personInfo = view.findViewById(R.id.person_info);

			imageListView = (TwoWayView) view.findViewById(R.id.horizontallistview);
			// The adapter is attached while empty; setGallery fills it later.
			imageAdapter = new TwoWayAdapter(context);
			imageListView.setAdapter(imageAdapter);

			// Each row gets a title string, button label and icon here; setData later replaces
			// each title with the employee's own value.
			setTextImageAndTypeface(phone,
					R.string.phone_text, R.string.call_text,
					R.drawable.icon_phone);
			setTextImageAndTypeface(email,
					R.string.email_text, R.string.mail,
					R.drawable.icon_email_red);
			setTextImageAndTypeface(name, R.string.number_text,
					R.string.call_text, R.drawable.to_profile_icon);
			setTextImageAndTypeface(contactPhone,
					R.string.phone_text, R.string.call_text,
					R.drawable.icon_phone);
			setTextImageAndTypeface(store_name_view,
					R.string.store_name, R.string.call_text,
					R.drawable.icon_phone);
			setTextImageAndTypeface(deptView,
					R.string.department, R.string.call_text,
					R.drawable.icon_phone);

			if (AppBasedFunctions.isToApplyCustomFont()) {
				TypeFaceSettings.INSTANCE.setTypefaceBold(
						(TextView) view.findViewById(R.id.header_title), null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(title, null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(
						(TextView) view.findViewById(R.id.info_title), null);
				TypeFaceSettings.INSTANCE.setTypefaceBold(
						(TextView) view.findViewById(R.id.desc_title), null);

				TypeFaceSettings.INSTANCE.setTypeface(descitpion, null);
			}

			// For SW apps setTextAndbackground treats the middle argument as a drawable, and
			// otherwise as a color, so a color resource passed here works either way.
			setTextAndbackground((TextView) view.findViewById(R.id.desc_title),
					R.color.store_textview_bg,
					R.color.store_textview_color);
			setTextAndbackground((TextView) view.findViewById(R.id.info_title),
					R.color.store_textview_bg,
					R.color.store_textview_color);

			// These settings run after the shared ones above, so desc_title's colors here override
			// the earlier call.
			if (AppBasedFunctions.isTBApp()) {
				((RelativeLayout) view.findViewById(R.id.titlelayout))
						.setVisibility(View.GONE);
				((RelativeLayout) view.findViewById(R.id.titlelayout))
						.setBackgroundColor(getResources().getColor(
								R.color.dark_grey));
				title.setTextColor(Color.BLACK);
				setTextAndbackground((TextView) view.findViewById(R.id.desc_title),
						R.color.textview_bg, android.R.color.black);
				setBackgroundResource((LinearLayout) view
						.findViewById(R.id.desc_view));
				setBackgroundResource((TableLayout) view
						.findViewById(R.id.profile_view_layout));
			} else if (AppBasedFunctions.isSWEmpApp()) {
				view.findViewById(R.id.desc_view).setBackgroundResource(0);
				view.findViewById(R.id.person_info).setBackgroundResource(0);
				setTextAndbackground((TextView) view.findViewById(R.id.info_title),
						R.drawable.rectangle_stroke_blue,
						R.color.store_textview_color);
				setTextAndbackground((TextView) view.findViewById(R.id.desc_title),
						R.drawable.rectangle_stroke_blue,
						R.color.store_textview_color);
				((TextView) view.findViewById(R.id.desc)).setTextColor(Color.BLACK);


				gallery_view.setOnClickListener(this);
				view.findViewById(R.id.store_detailed_view).setBackgroundColor(
						getResources().getColor(R.color.list_item_bg));
				view.findViewById(R.id.store_detailed_view)
						.setPadding(0, 0, 0, 0);
				// The cast is to RelativeLayout.LayoutParams, the inherited LayoutParams name. The
				// margins are raw pixels, not dp, so the visible gap changes with screen density.
				LayoutParams lp = (LayoutParams) ((ScrollView) view
						.findViewById(R.id.storescrollview)).getLayoutParams();
				lp.setMargins(10, 15, 10, 0);
				((ScrollView) view.findViewById(R.id.storescrollview))
						.setLayoutParams(lp);
				view.findViewById(R.id.includeBackButtonLyt).setVisibility(
						View.VISIBLE);
				view.findViewById(R.id.random_adjust_button).setVisibility(View.INVISIBLE);

				// Buttons are hidden on rows that only show information; the icons are made
				// INVISIBLE rather than GONE so they keep their space and the titles stay aligned.
				name.findViewById(R.id.btn).setVisibility(View.GONE);

				store_name_view.findViewById(R.id.btn).setVisibility(View.GONE);
				deptView.findViewById(R.id.btn).setVisibility(View.GONE);

				store_name_view.findViewById(R.id.icon).setVisibility(
						View.INVISIBLE);
				deptView.findViewById(R.id.icon)
						.setVisibility(View.INVISIBLE);
				
			}

			// Closes the host Activity with no exit animation; this needs context to be an
			// Activity.
			view.findViewById(R.id.includeBackButtonLyt).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							((Activity) context).finish();
							((Activity) context).overridePendingTransition(0, 0);
						}
					});

			// Taps on these rows go to onClick, which picks the action by row id.
			phone.setOnClickListener(this);
			contactPhone.setOnClickListener(this);

			email.setOnClickListener(this);

		} catch (Exception e) {
			e.printStackTrace();
			LogUploader.addLog(TAG, e.getMessage());
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.email_view:
			try {
				// The mailto URI has an empty address; the recipient goes in EXTRA_EMAIL as a
				// one-element array, and the chooser lets the user pick the mail app.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
						"mailto", "", null));

				intent.putExtra(Intent.EXTRA_SUBJECT,
						context.getString(R.string.inquiry_mail));
				intent.putExtra(Intent.EXTRA_TEXT, "");
				intent.putExtra(Intent.EXTRA_EMAIL,
						new String[] { sItem.getEmail().trim() });
				context.startActivity(Intent.createChooser(intent,
						context.getString(R.string.send_email)));

			} catch (android.content.ActivityNotFoundException ex) {
				LogUploader.addLog(TAG, "Call failed : " + ex.getMessage());
				UIUtil.showToast(context, R.string.email_open_error);
			}
			break;
		case R.id.phone_view:
			try {
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
				// ACTION_DIAL only opens the dialer with the number filled in; it places no call.
				phoneIntent.setData(Uri.parse("tel:"
						+ sItem.getExtinfo2().trim()));
				context.startActivity(phoneIntent);
			} catch (ActivityNotFoundException e) {
				LogUploader.addLog(TAG, e.getMessage());
				UIUtil.showToast(context, R.string.phone_open_error);
			}

			break;
		case R.id.contact_phone_view:

			try {
				Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
				// The country code is added untrimmed in front of the trimmed mobile: "+1" and "
				// 5550100 " give tel:+15550100.
				phoneIntent.setData(Uri.parse("tel:"
						+ sItem.getMobile_country_code()
						+ sItem.getMobile().trim()));
				context.startActivity(phoneIntent);
			} catch (ActivityNotFoundException e) {
				LogUploader.addLog(TAG, e.getMessage());
				UIUtil.showToast(context, R.string.phone_open_error);
			}

			break;

		case R.id.address_view:
			try {
				// A geo URI with 0,0 and a q parameter asks a map app to search for the address
				// text.
				String uri = "geo:0,0?q=" + sItem.getAddress().trim();
				context.startActivity(new Intent(android.content.Intent.ACTION_VIEW,
						Uri.parse(uri)));
			} catch (ActivityNotFoundException e) {
				LogUploader.addLog(TAG, "Call failed : " + e.getMessage());
				UIUtil.showToast(context, R.string.address_open_error);
			}
			break;
		case R.id.name_view:
			try {
				// Dials the mobile number without the country code, and only when the first name
				// is not blank.
				if (sItem.getFirstname() != null
						&& sItem.getFirstname().trim().length() > 0) {
					Intent phoneIntent = new Intent(Intent.ACTION_DIAL);
					phoneIntent.setData(Uri.parse("tel:"
							+ sItem.getMobile().trim()));
					context.startActivity(phoneIntent);
				}
			} catch (ActivityNotFoundException e) {
				LogUploader.addLog(TAG, e.getMessage());
				UIUtil.showToast(context, R.string.phone_open_error);
			}
			break;
		default:
			break;
		}
	}

	private void openWebUrl(String url) {
		try {
			String websiteurl = url;

			if (!url.startsWith("http") && !url.startsWith("https")) {
				websiteurl = "https://" + url;
			}

			Intent browse = new Intent(Intent.ACTION_VIEW,
					Uri.parse(websiteurl));
			context.startActivity(browse);

		} catch (ActivityNotFoundException ex) {
			LogUploader.addLog(TAG, "Call failed : " + ex.getMessage());

			UIUtil.showToast(context, R.string.website_open_error);
		}

	}



	/**
	 * For SW apps the background argument is a drawable resource, and for others it is a color
	 * resource; the text color is a color resource in both cases.
	 */
	private void setTextAndbackground(TextView view, int textViewBackGround,
			int textViewColor) {

		if (AppBasedFunctions.isSWEmpApp()
				|| AppBasedFunctions.isSWBrandedApp()) {
			view.setBackgroundResource(textViewBackGround);
			view.setTextColor(getResources().getColor(textViewColor));

		} else {
			view.setBackgroundColor(getResources().getColor(textViewBackGround));
			view.setTextColor(getResources().getColor(textViewColor));
		}

	}

	private void setBackgroundResource(View view) {
		view.setBackgroundResource(R.drawable.background_grey);

	}



	/**
	 * Needs a row that has label and text TextView children.
	 */
	private void setTextAndTypeface(View view, int labelText, int textText) {

		((TextView) view.findViewById(R.id.label)).setText(labelText);
		((TextView) view.findViewById(R.id.text)).setText(textText);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(
					(TextView) view.findViewById(R.id.label), null);

			TypeFaceSettings.INSTANCE.setTypeface(
					(TextView) view.findViewById(R.id.text), null);

		}
	}

	/**
	 * Passing -1 as selectorResource keeps the row's current icon. The btn child must be a Button
	 * here, and in SW apps the title is set to black.
	 */
	private void setTextImageAndTypeface(View view, int titleText,
			int buttonText, int selectorResource) {
		if (selectorResource != -1) {
			((ImageView) view.findViewById(R.id.icon))
					.setImageResource(selectorResource);
		}
		((Button) view.findViewById(R.id.btn)).setText(buttonText);
		((TextView) view.findViewById(R.id.title)).setText(titleText);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(
					(TextView) view.findViewById(R.id.title),
					(Button) view.findViewById(R.id.btn));
		}
		if (AppBasedFunctions.isSWEmpApp()
				|| AppBasedFunctions.isSWBrandedApp()) {
			((TextView) view.findViewById(R.id.title))
					.setTextColor(Color.BLACK);
		}

	}

	/**
	 * Unlike setTextImageAndTypeface, this treats btn as an ImageView with a fixed drawable and
	 * makes the title bold.
	 */
	private void setTextButtonImageAndTypeface(View view, int titleText,
			int buttonText, int selectorResource) {
		if (selectorResource != -1) {
			((ImageView) view.findViewById(R.id.icon))
					.setImageResource(selectorResource);
		}
		((ImageView) view.findViewById(R.id.btn))
				.setImageResource(R.drawable.button_click);
		((TextView) view.findViewById(R.id.title)).setText(titleText);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(
					(TextView) view.findViewById(R.id.title), null);
		}

	}

	/**
	 * Only the label text is set, but the custom font is applied to both label and text.
	 */
	private void setTextLabelAndTypeface(View view, int titleText) {
		((TextView) view.findViewById(R.id.label)).setText(titleText);

		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(
					(TextView) view.findViewById(R.id.label), null);
			TypeFaceSettings.INSTANCE.setTypeface(
					(TextView) view.findViewById(R.id.text), null);
		}

		if (AppBasedFunctions.isSWEmpApp()) {
			((TextView) view.findViewById(R.id.label)).setTextColor(Color.BLACK);
		}

	}

	/**
	 * Apart from extinfo1, the string getters are trimmed without null checks, so they must return
	 * non-null values when this branch runs.
	 */
	public void setData() {

		if (sItem != null)

		{
			if (!AppBasedFunctions.isTBApp()) {
				if (AppBasedFunctions.isSWEmpApp()) {
					personInfo.setVisibility(View.VISIBLE);
					// The description view is made visible only when extinfo1 has content;
					// otherwise it shows the default employee_desc text.
					if (sItem.getExtinfo1() != null
							&& sItem.getExtinfo1().trim().length() > 0) {
						descitpion.setVisibility(View.VISIBLE);
						descitpion.setText(sItem.getExtinfo1().trim());
					} else {
						descitpion.setText(R.string.employee_desc);
					}

					// A first name "Ann" with an empty last name gives "Ann ", which trims to
					// "Ann". If both are empty the result is " ", so the name row is hidden and
					// the title shows the unknown string.
					String strName = sItem.getFirstname().trim() + " "
							+ sItem.getLastname().trim();
					// This is the same concatenation the contact_phone_view click dials, so the
					// displayed number matches the dialed one.
					String contactNum = sItem.getMobile_country_code()
							+ sItem.getMobile().trim();
					name.setVisibility((strName.trim().length() > 0) ? View.VISIBLE
							: View.GONE);
					phone.setVisibility((sItem.getExtinfo2().trim().length() > 0) ? View.VISIBLE
							: View.GONE);
					email.setVisibility((sItem.getEmail().trim().length() > 0) ? View.VISIBLE
							: View.GONE);

					contactPhone
							.setVisibility((contactNum.trim().length() > 0) ? View.VISIBLE
									: View.GONE);

					store_name_view
							.setVisibility((sItem.getStoreName().trim()
									.length() > 0) ? View.VISIBLE : View.GONE);
					deptView.setVisibility((sItem.getDepartmentName().trim()
							.length() > 0) ? View.VISIBLE : View.GONE);

					
					// The header title and the name row both show the trimmed full name.
					title.setText((strName.trim().length() > 0) ? strName
							: context.getString(R.string.unknown));
					((TextView) name.findViewById(R.id.title)).setText(strName
							.trim());
					((TextView) phone.findViewById(R.id.title)).setText(sItem
							.getExtinfo2().trim());
					((TextView) email.findViewById(R.id.title)).setText(sItem
							.getEmail().trim());

					
					((TextView) contactPhone.findViewById(R.id.title))
							.setText(contactNum.trim());
					((TextView) store_name_view.findViewById(R.id.title))
							.setText(sItem.getStoreName().trim());
					((TextView) deptView.findViewById(R.id.title))
							.setText(sItem.getDepartmentName().trim());

					((Button) phone.findViewById(R.id.btn))
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.call_icon, 0, 0, 0);
					((Button) contactPhone.findViewById(R.id.btn))
					.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.call_icon, 0, 0, 0);

				}

			}

			// Runs whenever sItem is set, whatever app branch was taken above.
			setGallery();
		}

	}

	/**
	 * getImage holds a comma-separated list of URLs. Java's split drops trailing empty strings, so
	 * "a.jpg," gives one entry and takes the single-thumbnail path, while "," gives zero entries
	 * and ends in default_img.
	 */
	private void setGallery() {
		String images[];
		ArrayList<String> imageList = null;
		EmployeeItem listView = sItem;
		if (listView.getImage() != null
				&& listView.getImage().trim().length() > 0) {
			
			imageList = new ArrayList<String>();
			images = listView.getImage().split(",");
			for (String image : images) {
				imageList.add(image);
			}
			// One entry shows employee_thumb and hides the list; two or more use the horizontal
			// adapter.
			if (imageList.size() == 1) {
				imageListView.setVisibility(View.GONE);
				employee_thumb.setVisibility(View.VISIBLE);
				String imgUrl = imageList.get(0);

				// The cache key is the URL's hashCode followed by a fixed suffix, looked up in the
				// thumbnail directory. A blank single entry, such as " ,", leaves employee_thumb
				// showing whatever it held before.
				if (imgUrl != null && imgUrl != null
						&& imgUrl.trim().length() > 0) {
					Bitmap myBitmap = BMPUtil.getBitmapFromPath(context, String.valueOf(imgUrl
							.hashCode()) + "$#$id.img.thumb", 1,  FileDirHandlingUtil.getThumbDir(context));
					if (myBitmap != null)
						employee_thumb.setImageBitmap(myBitmap);
					else {
						imageLoader.DisplayImage(imgUrl, employee_thumb);
					}

				}
			} else {

				imageListView.setVisibility(View.VISIBLE);
				employee_thumb.setVisibility(View.GONE);

				// Builds the adapter again only if initialiseView failed to create it.
				if (imageAdapter == null) {
					imageAdapter = new TwoWayAdapter(context);
					imageListView.setAdapter(imageAdapter);
				}
				imageAdapter.setImageList(imageList);
				imageAdapter.notifyDataSetChanged();
				// With more than one image, scrollbar fading is turned off so the bar stays
				// visible as a hint to scroll. A count of zero only happens for a list like ",",
				// and then the default image is shown.
				if (imageAdapter.getCount() > 0) {
					if (imageAdapter.getCount() > 1)
						imageListView.setScrollbarFadingEnabled(false);
					else
						imageListView.setScrollbarFadingEnabled(true);
				} else {
					imageListView.setVisibility(View.GONE);
					employee_thumb.setVisibility(View.VISIBLE);
					employee_thumb.setImageResource(R.drawable.default_img);
				}

			}
		} else {
			imageListView.setVisibility(View.GONE);
			employee_thumb.setVisibility(View.VISIBLE);
			employee_thumb.setImageResource(R.drawable.default_img);
		}

	}

	/**
	 * An inner, non-static class, so it uses the outer view's imageLoader and TAG. getItem returns
	 * null, so callers must work from positions into imageList.
	 */
	public class TwoWayAdapter extends BaseAdapter {

		Context context;
		public ReferenceId mReferenceId;

		ArrayList<String> imageList = new ArrayList<String>();

		public TwoWayAdapter(Context context) {
			this.context = context;

		}

		public ArrayList<String> getImageList() {
			if (imageList == null) {
				imageList = new ArrayList<String>();
			}
			return imageList;
		}

		/**
		 * A null list is replaced by an empty one; otherwise the caller's list itself is stored,
		 * and setGallery builds a fresh list on each call.
		 */
		public void setImageList(ArrayList<String> imageList) {
			this.imageList = imageList == null ? new ArrayList<String>()
					: imageList;
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}

		@Override
		public void notifyDataSetInvalidated() {
			super.notifyDataSetInvalidated();
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			super.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			super.unregisterDataSetObserver(observer);
		}

		/**
		 * Returns 0 both for a null list and for an empty one.
		 */
		@Override
		public int getCount() {
			if (imageList != null && imageList.size() > 0) {
				return imageList.size();
			}
			return 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Builds and sizes a row only when position is inside imageList; otherwise it returns
		 * convertView unchanged, which may be null.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (position < imageList.size()) {
				ViewHolder holder;
				if (view == null) {
					view = LayoutInflater.from(context).inflate(
							R.layout.image1, null);
					holder = new ViewHolder();
					holder.imgThumb = (ImageView) view
							.findViewById(R.id.thumbnail);

					holder.imgThumb
							.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
					holder.text = (TextView) view.findViewById(R.id.text);

					// The "n / total" counter is hidden when there is one image. This is decided
					// only when the row is inflated, so a recycled row keeps the visibility it was
					// given then.
					if (getCount() == 1)
						holder.text.setVisibility(View.GONE);

					if (AppBasedFunctions.isToApplyCustomFont()) {
						TypeFaceSettings.INSTANCE.setTypefaceBold(
								holder.text, null);

					}

					// square thumbnail sized from the screen width
					int width = ScreenDimensions.getWidthOrHeight(context, true);
					// On a 1080-pixel-wide screen, each thumbnail is set to 1000 by 1000 pixels.
					int size = width - 80;
					LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
							size, size);
					holder.imgThumb.setLayoutParams(param);
					view.setTag(holder);
				} else {
					holder = (ViewHolder) view.getTag();
				}

				try {
					String imgUrl = imageList.get(position);
					if (imgUrl != null) {
						// Shows a 1-based position, such as "3 / 5" for the third of five images.
						holder.text.setText((position + 1) + " / "
								+ getCount());
						if (imgUrl != null
								&& imgUrl.trim().length() > 0) {
							// Uses the same hash-based cache key as the single-thumbnail path in
							// setGallery, then falls back to ImageLoader when no bitmap is found.
							Bitmap myBitmap = BMPUtil.getBitmapFromPath(context, String
									.valueOf(imgUrl.hashCode())
									+ "$#$id.img.thumb", 2,  FileDirHandlingUtil.getThumbDir(context));
							if (myBitmap != null)
								holder.imgThumb
										.setImageBitmap(myBitmap);
							else {

								imageLoader.DisplayImage(imgUrl,
										holder.imgThumb);

							}

						} else {

							holder.imgThumb
									.setImageResource(R.drawable.default_img);

						}
					}
				} catch (Exception e) {
					// Any failure while binding a row is logged, and the row is returned as it is.
					LogUploader.addLog(TAG, e.getMessage());
				}

			}

			return view;
		}

		/**
		 * Caches the row's children in the view tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			ImageView imgThumb;

			TextView text;

		}
	}
}
