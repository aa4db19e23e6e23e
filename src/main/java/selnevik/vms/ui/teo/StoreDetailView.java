/*
 * Shows the details of one store in a single scrolling layout, builds the intents its rows and
 * buttons launch, and keeps a store's favourite and follow state in step with its buttons. The
 * constructors inflate the layout and hide it. initialiseView then binds every widget, applies the
 * per-app styling branch and wires clicks, and setStoreData fills the sections from the StoreItem
 * given to setsItem, so the calls must come in that order. A single onClick switch on the view id
 * starts dial, mail, map, browser and in-app activities, and changes the favourite and follow
 * values on the shared StoreItem. The map arrives asynchronously through onMapReady, and both it
 * and setStoreData try to draw the marker, so it is drawn once the second of the two has run.
 * setGallery shows one image directly or several through the inner TwoWayAdapter, checking a
 * cached thumbnail file before falling back to ImageLoader.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import selnevik.vms.customviews.AspectImageView;
import selnevik.vms.customviews.TwoWayView;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.staggeredview.ImageLoader;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StoreHours;
import selnevik.vms.structs.StoreItem;
import selnevik.vms.structs.StoreUrl;
import selnevik.vms.util.ApiLevelCheckerUtil;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ScreenDimensions;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import targeteveryone.teo.R;

/**
 * A RelativeLayout that acts as its own click listener for almost every widget and as the Google
 * Maps ready callback, so all click handling is one switch on view ids in onClick.
 */
public class StoreDetailView extends RelativeLayout implements
		View.OnClickListener,OnMapReadyCallback {

	/**
	 * Root returned by inflate in create(). Because inflate is called with attachToRoot true it
	 * returns this layout itself, so view.findViewById and plain findViewById search the same
	 * tree.
	 */
	View view = null;
	/**
	 * Set only when the two-argument constructor receives a StampCardDetailViewFragment. The
	 * page_arrow_left click calls setPage on it and does nothing while it is null.
	 */
	StampCardDetailViewFragment sFrag = null;
	/**
	 * Later code casts this to Activity and FragmentActivity (finish, window flags, map fragment
	 * lookup), so in practice it has to be an activity context.
	 */
	Context context;

	LinearLayout personInfo;
	LinearLayout openingHoursLayout;
	LinearLayout mapLayout;
	LinearLayout socialLayout;
	LinearLayout externalStoreLayout;

	LinearLayout followLayout;
	LinearLayout buttonLayout;

	LinearLayout socialMediaHorizontalView, socialMediaVerticalView;
	LinearLayout sp_opening_hrs_view;
	LinearLayout sp_opening_hrs_days_view;
	LinearLayout sp_opening_hrs_hours_view;

	Button pageArrowLeft;
	RelativeLayout fav_layout;
	RelativeLayout fav_layout_1;

	CheckBox star_image;
	CheckBox star_image_1;

	Button camapign;
	Button stamps;
	Button cards;

	Button followbutton;
	Button followButton1;
	
	Button mapButton;
	GoogleMap map;
	
	RelativeLayout headerView=null;
	TextView headerTitle;
	TextView title;
	TextView descitpion;
	ImageView rightArrow;
	ImageView leftArrow;
	
	public ImageLoader imageLoader;
	TwoWayAdapter imageAdapter = null;
	TwoWayView imageListView = null;
	RelativeLayout gallery_view;
	
	View address;
	View phone;
	View contactPhone;
	View name;
	TextView name_view_1;
	View email;
	View facebook;
	View twitter;
	View linkdln;
	View youtube;
	View instagram;
	View campaign_view;
	View stamps_view;
	View loyalty_view;
	View weekdays;
	View web;
	View monday;
	View tuesday;
	View wednesday;
	View thursday;
	View friday;
	View saturday;
	View sunday;
	View weekends;
	View specialHours;
	/**
	 * Passed unchanged to sFrag.setPage when the left page arrow is tapped.
	 */
	public String viewTag = "";
	/**
	 * Container in the external-store section. In the isDigisApp branch of setStoreData, the app,
	 * external-store and URL link rows are appended to it.
	 */
	LinearLayout mAppLinks = null;
	/**
	 * Stays -1 unless the profile store feature is on. setStoreData hides the follow controls when
	 * this is positive and equals the shown store's id.
	 */
	int profileStoreId = -1;
	/**
	 * Stays -1 until the external-store row is tapped. The tap parses the id from sItem, saves it
	 * here, and callers can read it back through getExternalStoreId().
	 */
	int externalStoreId = -1;
	
	private String	TAG	= StoreDetailView.class.getSimpleName();
	
	/**
	 * The store being shown. onClick, setGallery and the adapter read it directly, so it must be
	 * set with setsItem before the user can interact with the view.
	 */
	private StoreItem sItem = null;

	public StoreItem getsItem() {
		return sItem;
	}

	public void setsItem(StoreItem sItem) {
		this.sItem = sItem;
	}

	/**
	 * When true, setStoreData hides both follow controls whatever the follow feature flags say.
	 */
	private boolean isSubStoreList = false;

	public boolean isSubStoreList() {
		return isSubStoreList;
	}

	public void setSubStoreList(boolean isSubStoreList) {
		this.isSubStoreList = isSubStoreList;
	}

	public int getExternalStoreId() {
		return externalStoreId;
	}

	public void setContext(Context context) {
		this.context = context;
	}
	/**
	 * create() runs before sFrag is assigned, which works because create() never reads sFrag.
	 */
	public StoreDetailView(Context context, Fragment fragment) {
		super(context);
		this.context = context;
		create();
		if (fragment instanceof StampCardDetailViewFragment) {
			sFrag = (StampCardDetailViewFragment) fragment;
		}
	}

	/**
	 * Used when the view is inflated from XML. sFrag stays null here, so the left page arrow has
	 * no effect.
	 */
	public StoreDetailView(Context context, AttributeSet atts) {
		super(context, atts);
		this.context = context;
		create();
	}

	/**
	 * Inflates the layout and hides the scroll area and header until initialiseView reveals them.
	 * It also creates the image loader and, when the profile feature is on, reads the user's own
	 * store id for later follow-button hiding.
	 */
	private void create() {
		
		if (ApiLevelCheckerUtil.isApiBuildGreaterThanEqualtoHoneyComb()) {
			// Hardware acceleration is only requested on the window of a StoreDetailActivity. The
			// instanceof test guarantees the cast to Activity succeeds.
			if(context instanceof StoreDetailActivity)
				((Activity) context).getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = vi.inflate(R.layout.store_detail_view, this, true);

		// Kept hidden so an empty layout is not shown before initialiseView binds and reveals it.
		view.findViewById(R.id.storescrollview)
				.setVisibility(View.GONE);
		view.findViewById(R.id.header_view)
				.setVisibility(View.GONE);

		imageLoader = new ImageLoader(context);
		if(AppBasedFunctions.profileMyStoreFeature()){
			profileStoreId = ContentProviderManager.readStoreIdFromProfile(context);
		}
		if(AppBasedFunctions.isDigisApp())
			findViewById(R.id.i_qey_button).setVisibility(View.VISIBLE);
	}

	/**
	 * Builds the reference-id chain and sends a store-detail request. isDataForStore picks the
	 * filter tag, "filter.getstore" or "filter.getExternalstore", so whoever handles the reply can
	 * tell a normal load from an external-store load. Only the optional progress dialog is touched
	 * here.
	 */
	public void fetchDataFromServer(int storeId, boolean isShowDialog, boolean isDataForStore) {
		if(isShowDialog){
			UIUtil.showProgressDialog(context, "", "", true, null);
		}

		String savedVal 	= PreferenceUtility.getUniqueContactID(context	, 	"prefuniqueauthid");

		// Each new ReferenceId takes the previous one as its second argument, so the last one
		// built is the outermost. For storeId 42 the chain reads, from the outside in:
		// "id.getstore", "42", "storeidmetadata", the saved unique id, "uniqueRegisteredId".
		ReferenceId refId 	= new ReferenceId("uniqueRegisteredId", null);
		refId 				= new ReferenceId(savedVal, refId);
		refId 				= new ReferenceId("storeidmetadata", refId);
		refId 				= new ReferenceId(storeId +"", refId);
		refId 				= new ReferenceId("id.getstore", refId);
		
		Util.commonFunctionToCreateTEORequest(context, refId, "/GetStoresDetailByStoreId", 
				(isDataForStore ? "filter.getstore" : "filter.getExternalstore") , null, null);	
	}
	
	/**
	 * Adjusts an already initialised view for display inside the stamp card flow. It hides the
	 * buttons, follow controls, favourite stars and back button and shows the left page arrow. It
	 * dereferences fields bound in initialiseView, so it has to run after it.
	 */
	public void fromStamps() {
		buttonLayout.setVisibility(GONE);
		followLayout.setVisibility(GONE);
		pageArrowLeft.setVisibility(View.VISIBLE);
		followButton1.setVisibility(View.GONE);
		// In this mode only these three app types get the header back. initialiseView hid it for
		// them.
		if(AppBasedFunctions.isOddenTypeApp() || AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp())
			headerView.setVisibility(View.VISIBLE);
		fav_layout.setVisibility(View.GONE);
		fav_layout_1.setVisibility(View.GONE);
		view.findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setVisibility(View.GONE);
		view.findViewById(R.id.random_adjust_button).setVisibility(View.GONE);
		
	}

	/**
	 * Keeps the map for later use by setUpMap and setStoreData, then tries to draw straight away.
	 * If sItem is not set yet nothing is drawn, and setStoreData retries later.
	 */
	@Override
	public void onMapReady(GoogleMap map) {
		this.map = map;
		permissionVerificationDialog();
	}

	/**
	 * It shows no dialog and checks no permission. It only draws the map when a store is set and
	 * that store's visible-data flags allow location.
	 */
	public void permissionVerificationDialog() {
		if(sItem != null && sItem.getStoreVisibleData().isLocation())
			setUpMap();
	}

	/**
	 * Returns true whenever both coordinate strings are non-blank, even if the map is still null
	 * or the API check skips drawing. It returns false when a coordinate is missing or when any
	 * exception, including a number parse failure, is thrown.
	 */
	public boolean setUpMap() {

		try {

			if (sItem != null
					&& sItem.getLattitude() != null
					&& sItem.getLattitude().trim().length() > 0
					&& sItem.getLongitude() != null
					&& sItem.getLongitude().trim().length() > 0) {

				// With no map yet, drawing is skipped but the method still reports true because
				// the coordinates exist.
				if (map != null) {
					if (ApiLevelCheckerUtil.isApiBuildGreaterThanHoneyComb()) {
						map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
						map.setTrafficEnabled(true);
						map.setBuildingsEnabled(true);
						map.getUiSettings().setZoomControlsEnabled(true);
						// Double.parseDouble accepts leading and trailing whitespace, so untrimmed
						// values such as " 59.9 " parse. Text that is not a number throws, which
						// the general catch turns into a false result.
						LatLng position = new LatLng(Double
								.parseDouble(sItem.getLattitude()), Double
								.parseDouble(sItem.getLongitude()));
						map.addMarker(new MarkerOptions()
								.position(position)
								.title("")
								.icon(BitmapDescriptorFactory
										.fromResource(R.drawable.mark_red)));

						// The camera jumps to zoom 15 on the marker and then animates out to zoom
						// 10 over 2000 ms, so the user sees the map pull back from the store.
						map.moveCamera(CameraUpdateFactory.newLatLngZoom(
								position, 15));

						map.animateCamera(
								CameraUpdateFactory.zoomTo(10), 2000, null);
					}
				}
				return true;
			} else {
				return false;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Binds every widget, sets static labels and icons, applies one per-app styling branch and
	 * registers click listeners. The whole body sits in one try, so an exception at any step is
	 * only logged and every later step, including listener wiring, is skipped.
	 */
	public void initialiseView() {
		try {

			// Reverses the hiding done in create().
			findViewById(R.id.storescrollview)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.header_view)
					.setVisibility(View.VISIBLE);
			
			rightArrow = (ImageView)findViewById(R.id.right_arrow);
			leftArrow = (ImageView)findViewById(R.id.left_arrow);
			headerTitle = (TextView) view.findViewById(loyaltycommunication.rwracing.R.id.header_title);
			store_thumb = (AspectImageView) view.findViewById(R.id.store_thumb);
			camapign = (Button) view.findViewById(R.id.campaign_button);
			stamps = (Button) view.findViewById(R.id.stamps_button);
			cards = (Button) view.findViewById(R.id.cards_button);
			followbutton = (Button) view.findViewById(R.id.btnFollowUnfollow);
			followButton1 = (Button) findViewById(R.id.follow_button);

			mapButton = (Button) findViewById(R.id.map_button);
			
			star_image = (CheckBox) view.findViewById(R.id.star_image);
			star_image_1 = (CheckBox) view.findViewById(R.id.star_image_1);
			
			mAppLinks = (LinearLayout) view.findViewById(R.id.app_links);
			
			fav_layout = (RelativeLayout) view.findViewById(R.id.fav_layout);
			fav_layout_1 = (RelativeLayout) view.findViewById(R.id.fav_layout_1);
			
			
			campaign_view = view.findViewById(R.id.campaign_view);
			stamps_view = view.findViewById(R.id.stamps_view);
			loyalty_view = view.findViewById(R.id.loyalty_view);
			
			headerView	 =	(RelativeLayout) view.findViewById(R.id.header_view);
			
			pageArrowLeft = (Button) view.findViewById(R.id.page_arrow_left);

			descitpion = (TextView) view.findViewById(R.id.desc);
			title = (TextView) view.findViewById(com.facebook.R.id.title);
			
			address = view.findViewById(R.id.address_view);
			phone = view.findViewById(R.id.phone_view);
			contactPhone = view.findViewById(R.id.contact_phone_view);

			email = view.findViewById(R.id.email_view);
			name = view.findViewById(R.id.name_view);
			name_view_1 = (TextView) view.findViewById(R.id.name_view_1);
			web = view.findViewById(R.id.web_view);
			
			weekdays = view.findViewById(R.id.weekdays);
			monday = view.findViewById(R.id.monday);
			tuesday = view.findViewById(R.id.tuesday);
			wednesday = view.findViewById(R.id.wednesday);
			thursday = view.findViewById(R.id.thursday);
			friday = view.findViewById(R.id.friday);
			saturday = view.findViewById(R.id.saturday);
			sunday = view.findViewById(R.id.sunday);

			weekends = view.findViewById(R.id.weekends);
			specialHours = view.findViewById(R.id.special_hrs);
			
			// The horizontal flag picks between icon-only views and full row views for the social
			// links. onClick lists both id sets, so either layout routes to the same handlers.
			if(AppBasedFunctions.ifSocialShareHorizontalInStoreDetail()){
				facebook = view.findViewById(R.id.fb_icon);
				twitter = view.findViewById(R.id.tw_icon);
	
				linkdln = view.findViewById(R.id.lnk_icon);
				youtube = view.findViewById(R.id.youtube_icon);
				instagram = view.findViewById(R.id.instagram_icon);
			}else{
				facebook = view.findViewById(R.id.fb_view);
				twitter = view.findViewById(R.id.tw_view);
	
				linkdln = view.findViewById(R.id.linkdn_view);
				youtube = view.findViewById(R.id.youtube_view);
				instagram = view.findViewById(R.id.instagram_view);
			}
			
			personInfo = (LinearLayout) view.findViewById(R.id.person_info);
			mapLayout = (LinearLayout) view.findViewById(R.id.map_view);
			openingHoursLayout = (LinearLayout) view
					.findViewById(R.id.opening_hours);
			socialLayout = (LinearLayout) view.findViewById(R.id.social_share);
			gallery_view = (RelativeLayout)view.findViewById(R.id.gallery_view);
			
			buttonLayout = (LinearLayout) view.findViewById(R.id.button_view);
			followLayout = (LinearLayout) view.findViewById(R.id.follow_view);
			externalStoreLayout = (LinearLayout) view.findViewById(R.id.external_store_view);
			sp_opening_hrs_days_view = (LinearLayout) view
					.findViewById(R.id.sp_opening_hrs_days_view);
			sp_opening_hrs_hours_view = (LinearLayout) view
					.findViewById(R.id.sp_opening_hrs_hours_view);

			socialMediaHorizontalView = (LinearLayout) view.findViewById(R.id.social_share_horizontal);
			socialMediaVerticalView = (LinearLayout) view.findViewById(R.id.social_share_vertical);
			
			sp_opening_hrs_view = (LinearLayout) view
					.findViewById(R.id.sp_opening_hrs_view);
			openAppView = (View) view.findViewById(R.id.layout_view3);

			// Each info row gets a title, a button caption and an icon. The titles are replaced
			// with real data later by setStoreData.
			setTextImageAndTypeface(address, R.string.address,
					R.string.map_text, R.drawable.mark_red);
			setTextImageAndTypeface(phone, R.string.phone_text,
					R.string.call_text, R.drawable.icon_phone);
			setTextImageAndTypeface(email, R.string.email_text,
					R.string.mail, R.drawable.icon_email_red);
			setTextImageAndTypeface(name, R.string.number_text,
					R.string.call_text, R.drawable.to_profile_icon);
			
			setTextImageAndTypeface(web, R.string.web_text,
					R.string.web_visit, R.drawable.website);
			setTextImageAndTypeface(contactPhone, R.string.phone_text,
					R.string.call_text, R.drawable.icon_phone);
			
			// Only the row variant has the title and button children that setTextImageAndTypeface
			// looks up, so the icon variant is skipped.
			if(!AppBasedFunctions.ifSocialShareHorizontalInStoreDetail()){
				setTextImageAndTypeface(facebook, R.string.fb_text,
						R.string.visit, R.drawable.facebook);
				setTextImageAndTypeface(twitter, R.string.tw_text,
						R.string.visit, R.drawable.twitter);
	
				setTextImageAndTypeface(linkdln, R.string.lkdn_text,
						R.string.visit, R.drawable.linkedin);
				setTextImageAndTypeface(youtube, R.string.youtube_text,
						R.string.visit, R.drawable.youtube);
				setTextImageAndTypeface(instagram, R.string.insta_text,
						R.string.visit, R.drawable.instagram);
			}
			
			// Hours rows start with the loading text. The non-isDigisApp path of setStoreData
			// overwrites it with the store's hours.
			setTextAndTypeface(weekdays, R.string.week_days,
					R.string.list_loading);
			setTextAndTypeface(monday, R.string.monday, R.string.list_loading);
			setTextAndTypeface(tuesday, R.string.tuesday, R.string.list_loading);
			setTextAndTypeface(wednesday, R.string.wednesday,
					R.string.list_loading);
			setTextAndTypeface(thursday, R.string.thursday, R.string.list_loading);
			setTextAndTypeface(friday, R.string.friday, R.string.list_loading);
			setTextAndTypeface(saturday, R.string.saturday,
					R.string.list_loading);
			setTextAndTypeface(sunday, R.string.sunday, R.string.list_loading);
			setTextAndTypeface(weekends, R.string.week_ends,
					R.string.list_loading);
			setTextAndTypeface(specialHours, R.string.special_opening_hours,
					R.string.list_loading);

			
			setTextButtonImageAndTypeface(campaign_view, R.string.view_campaigns,
					R.drawable.button_click, R.drawable.inbox_teo_black);
			setTextButtonImageAndTypeface(stamps_view, R.string.view_stamp_cards,
					R.drawable.button_click, R.drawable.stampcard_teo_black);
			setTextButtonImageAndTypeface(loyalty_view, R.string.view_loyality_cards,
					R.drawable.button_click, R.drawable.loyaltycard_teo_black);
			
			
			// The map is requested when no store is set yet or when the store allows location. The
			// callback arrives later in onMapReady. The cast requires the context to be a
			// FragmentActivity that holds a fragment with id map.
			if (ApiLevelCheckerUtil.isApiBuildGreaterThanHoneyComb() && (sItem == null || sItem.getStoreVisibleData().isLocation())) {
				SupportMapFragment mapFragment = (SupportMapFragment) ((FragmentActivity) context)
						.getSupportFragmentManager().findFragmentById(R.id.map);
				mapFragment.getMapAsync(this);
			}
			
			
			
			// The adapter is created here once. setGallery only recreates it if this field is
			// null.
			imageListView = (TwoWayView) view.findViewById(R.id.horizontallistview);
			imageAdapter = new TwoWayAdapter(context);
			imageListView.setAdapter(imageAdapter);
			
			// TB Mobility and TB Trucks style the headings through setFontBold, while the other
			// apps use setTypefaceBold and also style extra headings the first group does not
			// touch.
			if(AppBasedFunctions.isToApplyCustomFont()){
				if(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()){
					
					TypeFaceSettings.INSTANCE.setFontBold(
							((TextView) view
									.findViewById(loyaltycommunication.rwracing.R.id.header_title)), null);
					TypeFaceSettings.INSTANCE.setFontBold(title, null);
					TypeFaceSettings.INSTANCE.setFontBold(
							((TextView) view
									.findViewById(R.id.follow_title)), null);
					TypeFaceSettings.INSTANCE.setFontBold(
							((TextView) view
									.findViewById(R.id.info_title)), null);
					
					TypeFaceSettings.INSTANCE.setFontBold(
							((TextView) view
									.findViewById(R.id.map_title)), followbutton);
					TypeFaceSettings.INSTANCE.setFontBold(
							((TextView) view
									.findViewById(R.id.hours_title)), mapButton);
					TypeFaceSettings.INSTANCE.setFontBold(
							((TextView) view
									.findViewById(R.id.social_title)), followButton1);
					TypeFaceSettings.INSTANCE.setFontBold(
							((TextView) view
									.findViewById(R.id.desc_title)), null);

					TypeFaceSettings.INSTANCE.setFontBold(
							((TextView) view
									.findViewById(R.id.button_title)), null);
					TypeFaceSettings.INSTANCE.setFontBold(name_view_1, null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view.findViewById(R.id.external_title)), null);
					TypeFaceSettings.INSTANCE.setFontBold(null, camapign);
					TypeFaceSettings.INSTANCE.setFontBold(null, stamps);
					TypeFaceSettings.INSTANCE.setFontBold(null, cards);
					TypeFaceSettings.INSTANCE.setFontNormal(descitpion, null);
				}else{
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(loyaltycommunication.rwracing.R.id.header_title)), null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(title, null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.follow_title)), null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.info_title)), null);
					
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.map_title)), followbutton);
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.hours_title)), mapButton);
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.social_title)), followButton1);
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.desc_title)), null);

					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.button_title)), null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.header_title_1)), null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.next_button)), null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(name_view_1, null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view.findViewById(R.id.external_title)), null);
					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.sp_opening_hrs_days_view_title)), null);

					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.sp_opening_hrs_hours_view_title)), null);

					TypeFaceSettings.INSTANCE.setTypefaceBold(
							((TextView) view
									.findViewById(R.id.sp_opening_hrs_view_title)), null);
					TypeFaceSettings.INSTANCE.setTypefaceAndFontBold(camapign);
					TypeFaceSettings.INSTANCE.setTypefaceAndFontBold(stamps);
					TypeFaceSettings.INSTANCE.setTypefaceAndFontBold(cards);
					TypeFaceSettings.INSTANCE.setTypeface(descitpion, null);
				}
				
			}
			// Sets the default follow-control visibility. setStoreData may hide them again for
			// super stores, sub-store lists or the user's own store.
			setFollowButtonLayout();
			
			// Default heading colours. The meaning of the two ids depends on the app type; see
			// setTextAndbackground.
			setTextAndbackground(name_view_1, R.color.store_textview_bg, R.color.store_textview_color);
			setTextAndbackground(((TextView) view.findViewById(R.id.follow_title)), R.color.store_textview_bg, R.color.store_textview_color);
			setTextAndbackground(((TextView) view.findViewById(R.id.info_title)), R.color.store_textview_bg, R.color.store_textview_color);
			setTextAndbackground(((TextView) view.findViewById(R.id.map_title)), R.color.store_textview_bg, R.color.store_textview_color);
			setTextAndbackground(((TextView) view.findViewById(R.id.hours_title)), R.color.store_textview_bg, R.color.store_textview_color);
			setTextAndbackground(((TextView) view.findViewById(R.id.social_title)), R.color.store_textview_bg, R.color.store_textview_color);
			setTextAndbackground(((TextView) view.findViewById(R.id.desc_title)), R.color.store_textview_bg, R.color.store_textview_color);
			setTextAndbackground((TextView) view.findViewById(R.id.button_title), R.color.store_textview_bg, R.color.store_textview_color);
			setTextAndbackground((TextView) view
					.findViewById(R.id.external_title), R.color.store_textview_bg, R.color.store_textview_color);
			view.findViewById(R.id.titlelayout).setBackgroundColor(getResources().getColor(R.color.store_textview_bg));
			// 0 and 8 are the View.VISIBLE and View.GONE values, so exactly one of name_view_1 and
			// name is shown, depending on the store-name mode.
			name_view_1.setVisibility(AppBasedFunctions.isStoreNameModeWithBG() ? 0 : 8);
			name.setVisibility(AppBasedFunctions.isStoreNameModeWithBG() ?  8 : 0);
			if(AppBasedFunctions.ifSocialShareHorizontalInStoreDetail()){
				socialMediaHorizontalView.setVisibility(VISIBLE);
				socialMediaVerticalView.setVisibility(GONE);
			}else{
				socialMediaHorizontalView.setVisibility(GONE);
				socialMediaVerticalView.setVisibility(VISIBLE);
			}
			
			// Only the first matching app type in this chain applies its layout changes. For
			// isOddenTypeApp, the nested check keeps twitter, linkedin and youtube visible only
			// when isHypermatApp() is also true.
			if (AppBasedFunctions.isOddenTypeApp()) {
				headerView.setVisibility(GONE);
				
				cards.setVisibility(GONE);
				view.findViewById(R.id.button_view1).setVisibility(VISIBLE);
				view.findViewById(R.id.button_view2).setVisibility(GONE);
				title.setTextColor(Color.BLACK);
				loyalty_view.setVisibility(GONE);
				if (!AppBasedFunctions.isHypermatApp()) { 
				twitter.setVisibility(GONE);
				linkdln.setVisibility(GONE);
				youtube.setVisibility(GONE);
				}
			}else if(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()){
				headerView.setVisibility(GONE);
				cards.setVisibility(GONE);
				view.findViewById(R.id.button_view1).setVisibility(VISIBLE);
				view.findViewById(R.id.button_view2).setVisibility(GONE);
				view.findViewById(loyaltycommunication.rwracing.R.id.line_view).setVisibility(VISIBLE);
			}else if (AppBasedFunctions.isGirmerApp()) {
				cards.setVisibility(GONE);
				loyalty_view.setVisibility(GONE);
				view.findViewById(R.id.button_view1).setVisibility(VISIBLE);
				view.findViewById(R.id.button_view2).setVisibility(GONE);
				view.findViewById(R.id.titlelayout).setVisibility(GONE);
				((TextView)view.findViewById(R.id.desc_title)).setText(R.string.store_desc1);
				((TextView)view.findViewById(R.id.button_title)).setText(R.string.store_info);
				view.findViewById(R.id.righthandlayout).setVisibility(GONE);
			}else if (AppBasedFunctions.isLyseEnergiApp()) {
				cards.setVisibility(GONE);
				loyalty_view.setVisibility(GONE);
				
				view.findViewById(R.id.button_view1).setVisibility(VISIBLE);
				view.findViewById(R.id.button_view2).setVisibility(GONE);
				view.findViewById(R.id.titlelayout).setVisibility(GONE);
				((TextView)view.findViewById(R.id.desc_title)).setText(R.string.store_desc1);
				((TextView)view.findViewById(R.id.button_title)).setText(R.string.store_info);
				
				
			} else if (AppBasedFunctions.isBluekensApp()) {
				cards.setVisibility(GONE);
				loyalty_view.setVisibility(GONE);
				view.findViewById(R.id.button_view1).setVisibility(VISIBLE);
				view.findViewById(R.id.button_view2).setVisibility(GONE);
				view.findViewById(R.id.titlelayout).setVisibility(GONE);
				((TextView) view.findViewById(R.id.desc_title)).setText(R.string.store_desc1);
				((TextView) view.findViewById(R.id.button_title)).setText(R.string.store_info);
				
				
				view.findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setVisibility(View.VISIBLE);
				view.findViewById(R.id.random_adjust_button).setVisibility(View.INVISIBLE);
				view.findViewById(loyaltycommunication.rwracing.R.id.line_view).setVisibility(View.VISIBLE);
				
				// The service request button is shown and wired only in this branch. Its tap opens
				// MaintenanceRepairDetailsActivity through onClick.
				view.findViewById(loyaltycommunication.rwracing.R.id.btnServiceRequest).setVisibility(View.VISIBLE);
				view.findViewById(loyaltycommunication.rwracing.R.id.btnServiceRequest).setOnClickListener(this);
				
			} else if (AppBasedFunctions.isDigisApp()) {
				cards.setVisibility(GONE);
				loyalty_view.setVisibility(GONE);
				view.findViewById(R.id.button_view1).setVisibility(VISIBLE);
				view.findViewById(R.id.button_view2).setVisibility(GONE);
				view.findViewById(R.id.titlelayout).setVisibility(GONE);
				
				stamps_view.setVisibility(GONE);
				buttonLayout.setVisibility(GONE);
				((TextView) view.findViewById(R.id.header_title_1))
						.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
				view.findViewById(R.id.headeroption2).setVisibility(VISIBLE);
				view.findViewById(R.id.desc_view).setBackgroundResource(0);
				view.findViewById(R.id.person_info).setBackgroundResource(0);
				view.findViewById(R.id.map_view).setBackgroundResource(0);
				view.findViewById(R.id.opening_hours).setBackgroundResource(0);
				view.findViewById(R.id.social_share).setBackgroundResource(0);
				view.findViewById(R.id.follow_view).setBackgroundResource(0);
				view.findViewById(R.id.button_view).setBackgroundResource(0);
				view.findViewById(R.id.external_store_view).setBackgroundResource(0);

				view.findViewById(R.id.desc_view).findViewById(R.id.divider)
						.setVisibility(VISIBLE);
				view.findViewById(R.id.person_info).findViewById(R.id.divider)
						.setVisibility(VISIBLE);
				view.findViewById(R.id.map_view).findViewById(R.id.divider)
						.setVisibility(VISIBLE);
				view.findViewById(R.id.opening_hours).findViewById(R.id.divider)
						.setVisibility(VISIBLE);
				view.findViewById(R.id.social_share).findViewById(R.id.divider)
						.setVisibility(VISIBLE);
				view.findViewById(R.id.follow_view).findViewById(R.id.divider)
						.setVisibility(VISIBLE);
				view.findViewById(R.id.external_store_view).findViewById(R.id.divider)
						.setVisibility(VISIBLE);
				// Shown here, but setStoreData hides the external-store section again and re-shows
				// it only if it adds at least one link row.
				externalStoreLayout.setVisibility(VISIBLE);

				view.findViewById(R.id.desc_title).setVisibility(GONE);
				view.findViewById(R.id.info_title).setVisibility(GONE);
				gallery_view.setOnClickListener(this);

				fav_layout.setVisibility(VISIBLE);
				fav_layout_1.setVisibility(GONE);
				
				weekdays.setVisibility(GONE);
				monday.setVisibility(GONE);
				tuesday.setVisibility(GONE);
				wednesday.setVisibility(GONE);
				thursday.setVisibility(GONE);
				friday.setVisibility(GONE);
				saturday.setVisibility(GONE);
				sunday.setVisibility(GONE);

				weekends.setVisibility(GONE);
				specialHours.setVisibility(GONE);

			} else if (AppBasedFunctions.isRWRacing()) {
				cards.setVisibility(GONE);
				loyalty_view.setVisibility(GONE);
				view.findViewById(R.id.button_view1).setVisibility(GONE);
				view.findViewById(R.id.button_view2).setVisibility(GONE);
				view.findViewById(R.id.titlelayout).setVisibility(GONE);
				
				stamps_view.setVisibility(GONE);
				buttonLayout.setVisibility(GONE);
				((TextView) view.findViewById(R.id.header_title_1))
						.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
				view.findViewById(R.id.headeroption2).setVisibility(GONE);
				view.findViewById(R.id.desc_view).setBackgroundResource(0);
				view.findViewById(R.id.person_info).setBackgroundResource(0);
				view.findViewById(R.id.map_view).setBackgroundResource(0);
				view.findViewById(R.id.opening_hours).setBackgroundResource(0);
				view.findViewById(R.id.social_share).setBackgroundResource(0);
				view.findViewById(R.id.follow_view).setBackgroundResource(0);
				view.findViewById(R.id.button_view).setBackgroundResource(0);
				view.findViewById(R.id.external_store_view).setBackgroundResource(0);
				

				// For these app types setTextAndbackground treats the first id as a background
				// drawable, which is why a drawable rather than a colour is passed.
				setTextAndbackground(name_view_1, R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.follow_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.info_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.map_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.hours_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.social_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.desc_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground((TextView) view.findViewById(R.id.button_title), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground((TextView) view.findViewById(R.id.external_title), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				((TextView) view.findViewById(R.id.desc)).setTextColor(Color.WHITE);

				gallery_view.setOnClickListener(this);

				fav_layout.setVisibility(VISIBLE);
				fav_layout_1.setVisibility(GONE);
				followLayout.setVisibility(GONE);
				weekdays.setVisibility(GONE);
				monday.setVisibility(GONE);
				tuesday.setVisibility(GONE);
				wednesday.setVisibility(GONE);
				thursday.setVisibility(GONE);
				friday.setVisibility(GONE);
				saturday.setVisibility(GONE);
				sunday.setVisibility(GONE);

				weekends.setVisibility(GONE);
				specialHours.setVisibility(GONE);

				view.findViewById(R.id.store_detailed_view).setBackgroundColor(getResources().getColor(R.color.list_item_bg));
				view.findViewById(R.id.storescrollview).setBackgroundColor(getResources().getColor(R.color.list_item_bg));
				view.findViewById(R.id.store_detailed_view).setPadding(0, 0, 0, 0);
				// setMargins takes pixels, so the scroll area gets 10 px left and right and 15 px
				// top, whatever the screen density.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
						.findViewById(R.id.storescrollview).getLayoutParams();
				params.setMargins(10, 15, 10, 0);
				view.findViewById(R.id.storescrollview).setLayoutParams(params);
				
				view.findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setVisibility(View.VISIBLE);
				view.findViewById(R.id.random_adjust_button).setVisibility(View.INVISIBLE);
				view.setBackgroundColor(getResources().getColor(R.color.screen_background_color1));
			}else if (AppBasedFunctions.isSWEmpApp()) {
				cards.setVisibility(GONE);
				loyalty_view.setVisibility(GONE);
				view.findViewById(R.id.button_view1).setVisibility(GONE);
				view.findViewById(R.id.button_view2).setVisibility(GONE);
				view.findViewById(R.id.titlelayout).setVisibility(GONE);
				
				stamps_view.setVisibility(GONE);
				buttonLayout.setVisibility(GONE);
				((TextView) view.findViewById(R.id.header_title_1))
						.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
				view.findViewById(R.id.headeroption2).setVisibility(GONE);
				view.findViewById(R.id.desc_view).setBackgroundResource(0);
				view.findViewById(R.id.person_info).setBackgroundResource(0);
				view.findViewById(R.id.map_view).setBackgroundResource(0);
				view.findViewById(R.id.opening_hours).setBackgroundResource(0);
				view.findViewById(R.id.social_share).setBackgroundResource(0);
				view.findViewById(R.id.follow_view).setBackgroundResource(0);
				view.findViewById(R.id.button_view).setBackgroundResource(0);
				view.findViewById(R.id.external_store_view).setBackgroundResource(0);

				setTextAndbackground(name_view_1, R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.follow_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.info_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.map_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.hours_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.social_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.desc_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground((TextView) view.findViewById(R.id.button_title), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground((TextView) view.findViewById(R.id.external_title), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				((TextView) view.findViewById(R.id.desc)).setTextColor(Color.BLACK);

				gallery_view.setOnClickListener(this);

				fav_layout.setVisibility(VISIBLE);
				fav_layout_1.setVisibility(GONE);
				followLayout.setVisibility(GONE);
				view.findViewById(R.id.store_detailed_view).setBackgroundColor(getResources().getColor(R.color.list_item_bg));
				view.findViewById(R.id.store_detailed_view).setPadding(0, 0, 0, 0);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
						.findViewById(R.id.storescrollview).getLayoutParams();
				params.setMargins(10, 15, 10, 0);
				view.findViewById(R.id.storescrollview).setLayoutParams(params);
				
				view.findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setVisibility(View.VISIBLE);
				view.findViewById(R.id.random_adjust_button).setVisibility(View.INVISIBLE);
			} else if (AppBasedFunctions.isSWBrandedApp()) {
				
				cards.setVisibility(GONE);
				loyalty_view.setVisibility(GONE);
				view.findViewById(R.id.button_view1).setVisibility(GONE);
				view.findViewById(R.id.button_view2).setVisibility(GONE);
				view.findViewById(R.id.titlelayout).setVisibility(GONE);
				
				stamps_view.setVisibility(GONE);
				buttonLayout.setVisibility(GONE);
				followLayout.setVisibility(GONE);
				((TextView) view.findViewById(R.id.header_title_1))
						.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
				view.findViewById(R.id.headeroption2).setVisibility(GONE);
				view.findViewById(R.id.desc_view).setBackgroundResource(0);
				view.findViewById(R.id.person_info).setBackgroundResource(0);
				view.findViewById(R.id.map_view).setBackgroundResource(0);
				view.findViewById(R.id.opening_hours).setBackgroundResource(0);
				view.findViewById(R.id.social_share).setBackgroundResource(0);
				view.findViewById(R.id.follow_view).setBackgroundResource(0);
				view.findViewById(R.id.button_view).setBackgroundResource(0);
				view.findViewById(R.id.external_store_view).setBackgroundResource(0);

				setTextAndbackground(name_view_1, R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.follow_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.info_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.map_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.hours_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.social_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground(((TextView) view.findViewById(R.id.desc_title)), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground((TextView) view.findViewById(R.id.button_title), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				setTextAndbackground((TextView) view.findViewById(R.id.external_title), R.drawable.rectangle_stroke_blue, R.color.store_textview_color);
				((TextView) view.findViewById(R.id.desc)).setTextColor(Color.BLACK);

				gallery_view.setOnClickListener(this);

				fav_layout.setVisibility(VISIBLE);
				fav_layout_1.setVisibility(GONE);
				view.findViewById(R.id.store_detailed_view).setBackgroundColor(getResources().getColor(R.color.list_item_bg));
				view.findViewById(R.id.store_detailed_view).setPadding(0, 0, 0, 0);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view
						.findViewById(R.id.storescrollview).getLayoutParams();
				params.setMargins(10, 15, 10, 0);
				view.findViewById(R.id.storescrollview).setLayoutParams(params);
				
				view.findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setVisibility(View.VISIBLE);
				view.findViewById(R.id.random_adjust_button).setVisibility(View.INVISIBLE);
			}

			

			star_image.setOnClickListener(this);
			star_image_1.setOnClickListener(this);
			fav_layout.setOnClickListener(this);
			fav_layout_1.setOnClickListener(this);
			
			// The favourite stars are shown only when the store favourite feature is on. Their
			// click listeners are registered either way.
			star_image.setVisibility(AppBasedFunctions.isStoreFavouriteFeature() ? VISIBLE : GONE);
			star_image_1.setVisibility(AppBasedFunctions.isStoreFavouriteFeature() ? VISIBLE : GONE);
			
			// This runs after every app-type branch, so button_view1 ends up visible and
			// button_view2 hidden whichever branch ran.
			view.findViewById(R.id.button_view1).setVisibility(VISIBLE);
			view.findViewById(R.id.button_view2).setVisibility(GONE);

			camapign.setOnClickListener(this);
			stamps.setOnClickListener(this);
			cards.setOnClickListener(this);
			mapButton.setOnClickListener(this);
			followbutton.setOnClickListener(this);

			phone.setOnClickListener(this);
			contactPhone.setOnClickListener(this);
			
			email.setOnClickListener(this);
			web.setOnClickListener(this);
			address.setOnClickListener(this);

			facebook.setOnClickListener(this);
			twitter.setOnClickListener(this);
			linkdln.setOnClickListener(this);
			youtube.setOnClickListener(this);
			instagram.setOnClickListener(this);

			pageArrowLeft.setOnClickListener(this);
			campaign_view.setOnClickListener(this);
			stamps_view.setOnClickListener(this);
			loyalty_view.setOnClickListener(this);
			followButton1.setOnClickListener(this);
			// The back button closes the hosting activity and passes 0, 0 to
			// overridePendingTransition so no exit animation plays.
			view.findViewById(loyaltycommunication.rwracing.R.id.includeBackButtonLyt).setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					((Activity)context).finish();
					((Activity)context).overridePendingTransition(0, 0);
				}
			});
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
	}
	/**
	 * For display it prefers getAddress over getLocAddress and returns trimmed text. For an intent
	 * it prefers getLocAddress and prepends "geo:0,0?q=", so a locAddress of " A " gives
	 * "geo:0,0?q=A". It returns "" when both are blank, and shows a toast only in intent mode.
	 */
	String getAddressForMap(boolean forDisplay){
		if(forDisplay){
			if(sItem.getAddress() != null && sItem.getAddress().trim().length() > 0){
				return sItem.getAddress().trim();
			}else if (sItem.getLocAddress() != null	&& sItem.getLocAddress().trim().length() > 0) {
				return sItem.getLocAddress().trim();
			}
		}else{
			if (sItem.getLocAddress() != null && sItem.getLocAddress().trim().length() > 0) {
				return  "geo:0,0?q=" + sItem.getLocAddress().trim();
			}else if(sItem.getAddress() != null && sItem.getAddress().trim().length() > 0){
				return  "geo:0,0?q=" + sItem.getAddress().trim();
			}else {
				UIUtil.showToast(context, R.string.locnot_available);
			}
		}
		
		return "";
	}
	
	/**
	 * All registered widgets land here, and the case is chosen by view id, so the icon and row
	 * variants of a link share a handler.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fav_layout:
		case R.id.fav_layout_1:
		case R.id.star_image:
		case R.id.star_image_1:

			// The favourite value flips between 1 and 2, and any other stored value becomes -1.
			// The new value is written to the StoreItem and to the content provider, so
			// setStoreData reads it back as checked only when it is 1.
			int storeFavValue = -1;

			if (sItem.getIsStoreFav() == 1) {
				storeFavValue = 2;
			} else if (sItem.getIsStoreFav() == 2) {
				storeFavValue = 1;
			}

			sItem.setIsStoreFav(storeFavValue);
			ContentProviderManager.setStoreFavItem(context, sItem.getStoreId(),
					storeFavValue);

			break;

		// The campaign, stamp and loyalty launches differ only in whichViewforstore: 1, 2 and 5
		// respectively.
		case R.id.campaign_button:
		case R.id.campaign_view: {
			Intent intent = new Intent(context, LaunchFromStoreDetailActivity.class);
			intent.putExtra("fromstoredetails", true);
			intent.putExtra("storeid", sItem.getStoreId());
			intent.putExtra("isStoreFollowing", sItem.getIsFollowing());
			intent.putExtra("whichViewforstore",1);
			context.startActivity(intent);
		}
			break;
			
		case R.id.stamps_button:
		case R.id.stamps_view:{
			Intent intent = new Intent(context, LaunchFromStoreDetailActivity.class);
			intent.putExtra("fromstoredetails", true);
			intent.putExtra("storeid", sItem.getStoreId());
			intent.putExtra("isStoreFollowing", sItem.getIsFollowing());
			intent.putExtra("whichViewforstore",2);
			context.startActivity(intent);
		}
			
			break;
		case R.id.cards_button:
		case R.id.loyalty_view:{
			Intent intent = new Intent(context, LaunchFromStoreDetailActivity.class);
			intent.putExtra("fromstoredetails", true);
			intent.putExtra("storeid", sItem.getStoreId());
			intent.putExtra("isStoreFollowing", sItem.getIsFollowing());
			intent.putExtra("whichViewforstore",5);
			context.startActivity(intent);
		}
			
			break;
			
		case R.id.btnFollowUnfollow:
		case R.id.follow_button:

			UIUtil.showProgressDialog(context, "", "", true, null);
			// Passes true when getIsFollowing() is 0 and false when it is 1 or any other value.
			boolean result = sItem.getIsFollowing() == 1  ?  false : (sItem.getIsFollowing() == 0 ? true : false);
			Util.callToFollowUnfollowStore(context, sItem.getStoreId(),result);
			break;
		case loyaltycommunication.rwracing.R.id.btnServiceRequest:
			// The service request screen receives these values through a map passed to
			// MaintenanceRepairDetailsActivity.Companion.getCallingIntent.
			HashMap<String,Object> hashMap = new HashMap<>();
			hashMap.put("servicerequestfromhome", false);
			hashMap.put("servicerequeststoreid", sItem.getStoreId());
			hashMap.put("servicerequeststorename", sItem.getTitle());
			context.startActivity(MaintenanceRepairDetailsActivity.Companion.getCallingIntent(context,hashMap));
			break;
		// Coordinates take priority over the address. Latitude "59.9" and longitude "10.7" give
		// "geo:59.9,10.7?q=59.9,10.7". Locale.ENGLISH keeps the format independent of the device
		// locale.
		case R.id.map_button:
			try {

				Intent intent = null;
				if (sItem.getLattitude() != null
						&& sItem.getLattitude().trim().length() > 0
						&& sItem.getLongitude() != null
						&& sItem.getLongitude().trim().length() > 0) {

					String uri = String.format(Locale.ENGLISH,
							"geo:%s,%s?q=%s,%s",
							sItem.getLattitude().trim(),
							sItem.getLongitude().trim(),
							sItem.getLattitude().trim(),
							sItem.getLongitude().trim());
					intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse(uri));
				} else{
					// With no coordinates it falls back to the address query. When that is empty,
					// break leaves the switch before startActivity, and getAddressForMap has
					// already shown the not-available toast.
					String uri = getAddressForMap(false);
					if(uri.trim().length() > 0)
						intent = new Intent(android.content.Intent.ACTION_VIEW,
								Uri.parse(uri));
					else
						break;
				}
				context.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				LogUploader.addLog(TAG, anfe.getMessage());
			}
			break;
		case R.id.address_view:

			try {

				Intent intent = null;

				String uri = getAddressForMap(false);
				if(uri.trim().length() > 0)
					intent = new Intent(android.content.Intent.ACTION_VIEW,
							Uri.parse(uri));
				else
					break;
				context.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				LogUploader.addLog(TAG, "Call failed : " + anfe.getMessage());
				UIUtil.showToast(context, R.string.address_open_error);
			}

			break;
		// Dials the contact person number and does nothing when it is blank. ACTION_DIAL only
		// opens the dialler with the number filled in and does not place the call.
		case R.id.name_view:
			try {

				Intent intent = null;
				if(sItem.getContactPersonNumber() != null && sItem.getContactPersonNumber().trim().length() > 0){
					intent = new Intent(android.content.Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"
							+ sItem.getContactPersonNumber().trim()));
				}else{
					break;
				}

				context.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				LogUploader.addLog(TAG, anfe.getMessage());
				UIUtil.showToast(context, R.string.phone_open_error);
			}

			break;
		case R.id.phone_view:
			try {

				Intent intent = new Intent(android.content.Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:"
						+ sItem.getPhone().trim()));
				context.startActivity(intent);
			} catch (ActivityNotFoundException anfe) {
				LogUploader.addLog(TAG, anfe.getMessage());
				UIUtil.showToast(context, R.string.phone_open_error);
			}

			break;
			
		case R.id.contact_phone_view:
			try {

				Intent callIntent = new Intent(
						android.content.Intent.ACTION_DIAL);
				callIntent.setData(Uri.parse("tel:"
						+ sItem.getContactPersonNumber().trim()));
				context.startActivity(callIntent);
			} catch (ActivityNotFoundException anfe) {
				LogUploader.addLog(TAG, anfe.getMessage());
				UIUtil.showToast(context, R.string.phone_open_error);
			}

			break;
		case R.id.email_view:
			// The mailto URI carries no address. The recipient is passed in EXTRA_EMAIL, and a
			// chooser lets the user pick the mail app.
			try {
				Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri
						.fromParts("mailto", "", null));
				emailIntent.putExtra(Intent.EXTRA_SUBJECT,context.getString(R.string.inquiry_mail));
				emailIntent.putExtra(Intent.EXTRA_TEXT, "");
				emailIntent.putExtra(
						Intent.EXTRA_EMAIL,
						new String[] { sItem.getContactPersonEmail().trim() });

				context.startActivity(Intent.createChooser(emailIntent,
						context.getString(R.string.send_email)));

			} catch (ActivityNotFoundException anfe) {
				LogUploader.addLog(TAG, "Call failed : " + anfe.getMessage());
				UIUtil.showToast(context, R.string.email_open_error);
			}

			break;
		case R.id.fb_view:
		case R.id.fb_icon:

			// Tries the installed app with package com.facebook.katana first. Versions at or above
			// 3002850 get the facewebmodal URI and older ones get the page URI. getPackageInfo
			// throws when the package is missing, and the catch then falls through to opening the
			// page in a browser.
			String fbPage = sItem.getFb().trim();
			Intent intent = null;
			try {
				PackageInfo packageInfo = context.getPackageManager()
						.getPackageInfo("com.facebook.katana", 0);
				if (packageInfo != null) {
					Uri uri = packageInfo.versionCode >= 3002850 ? Uri
							.parse("fb://facewebmodal/f?href=" + fbPage) : Uri
							.parse("fb://page/" + fbPage);

					intent = new Intent(android.content.Intent.ACTION_VIEW,
							uri);
					context.startActivity(intent);
					// Leaves the switch after the app was launched, so the browser fallback below
					// is skipped.
					break;
				}
			} catch (PackageManager.NameNotFoundException e) {

				LogUploader.addLog(TAG, e.getMessage());
			} catch (Exception e) {
				LogUploader.addLog(TAG, e.getMessage());
			}
			openWebUrl(fbPage);

			break;

		case R.id.tw_view:
		case R.id.tw_icon:

			String twitterPage = sItem.getTwitter().trim();
			openWebUrl(twitterPage);

			break;
		case R.id.lnk_icon:
		case R.id.linkdn_view:

			String linkedinPage = sItem.getLinkedLn().trim();
			openWebUrl(linkedinPage);

			break;
		case R.id.youtube_icon:
		case R.id.youtube_view:

			String youtubePage = sItem.getYoutube().trim();
			openWebUrl(youtubePage);

			break;

		case R.id.instagram_icon:
		case R.id.instagram_view:

			String instagramPage = sItem.getInstagram().trim();
			openWebUrl(instagramPage);

			break;
		// The gallery area opens the store website just like the web row, but it is registered as
		// clickable only in some app-type branches of initialiseView.
		case R.id.gallery_view:

			String storePage = sItem.getWebsite().trim();
			openWebUrl(storePage);

			break;

		case R.id.web_view:

			String webPage = sItem.getWebsite().trim();
			openWebUrl(webPage);

			break;
		case R.id.page_arrow_left:
			if (sFrag != null) {
				sFrag.setPage(viewTag);
			}
			break;
			

		}

	}
	
	/**
	 * Three outcomes: follow feature off hides both controls; the toggle mode shows only
	 * followButton1; otherwise only the follow section with followbutton is shown.
	 */
	void setFollowButtonLayout(){
		if(AppBasedFunctions.isStoreFollowedFeature()){
			if(AppBasedFunctions.isStoreDetailViewFollowButtonToggle()){
				followLayout.setVisibility(GONE);
				followButton1.setVisibility(View.VISIBLE);
			}else{
				followLayout.setVisibility(VISIBLE);
				followButton1.setVisibility(View.GONE);
			}
		}else{
			followLayout.setVisibility(GONE);
			followButton1.setVisibility(View.GONE);
		}
			
	}
	
	/**
	 * Reflects getIsFollowing() == 1 as on or following, and treats every other value as off. The
	 * null checks let it run before initialiseView without failing.
	 */
	public void setFollowButton(){
		if(followButton1 != null){
			followButton1.setBackgroundResource(sItem.getIsFollowing() == 1 ? R.drawable.toggal_on_blue : R.drawable.toggal_off_blue);
			followButton1.setText("");
		}
		if(followbutton != null){
			if(AppBasedFunctions.isDigisApp())
				followbutton.setBackgroundResource(sItem.getIsFollowing() == 1 ? R.drawable.roundedcorners_for_blue : R.drawable.roundedcorners_for_gray);
			else
				followbutton.setBackgroundResource(sItem.getIsFollowing() == 1 ? R.drawable.followus : R.drawable.unfollowus);
			followbutton.setText(sItem.getIsFollowing() == 1 ? R.string.vmsMenuFollowing : R.string.followus);
		}
	}

	private void openWebUrl(String webUrl) {

		try {
			if(!webUrl.startsWith("http") && !webUrl.startsWith("https"))
				webUrl	= "https://" + webUrl;
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(webUrl));
			context.startActivity(browserIntent);
		} catch (ActivityNotFoundException anfe) {
			LogUploader.addLog(TAG, "Call failed : " + anfe.getMessage());
			UIUtil.showToast(context, R.string.website_open_error);
		}
	}

	/**
	 * The two ids change roles by app type. For isDigisApp the first is the text colour and the
	 * second the background colour. For RW Racing and the SW apps the first is a background
	 * drawable. Otherwise the first is the background colour and the second the text colour.
	 */
	private void setTextAndbackground(TextView v, int i, int j) {
		if(AppBasedFunctions.isDigisApp()){
			v.setTextColor(getResources().getColor(i));
			v.setBackgroundColor(getResources().getColor(j));
		}else if(AppBasedFunctions.isRWRacing() || AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isSWBrandedApp()){
			v.setBackgroundResource(i);
			v.setTextColor(getResources().getColor(j));
		}else{
			v.setBackgroundColor(getResources().getColor(i));
			v.setTextColor(getResources().getColor(j));
		}
	}
	
	/**
	 * Sets the label and text children of a two-column row from string resource ids. The String
	 * overload below does the same for runtime text.
	 */
	private void setTextAndTypeface(View v, int string1, int string2) {
		((TextView) v.findViewById(R.id.label)).setText(string1);
		((TextView) v.findViewById(com.facebook.R.id.text)).setText(string2);
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) v
					.findViewById(R.id.label)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) v
					.findViewById(com.facebook.R.id.text)),null);
		}
	}

	private void setTextAndTypeface(View v, String string1, String string2) {
		((TextView) v.findViewById(R.id.label)).setText(string1);
		((TextView) v.findViewById(com.facebook.R.id.text)).setText(string2);
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) v
					.findViewById(R.id.label)), null);
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) v
					.findViewById(com.facebook.R.id.text)),null);
		}

	}

	/**
	 * An icon id of -1 leaves the row's current icon in place. The isDigisApp path hides the row's
	 * button, while other app types only recolour the title.
	 */
	private void setTextImageAndTypeface(View v, int string, int string2,
			int string3) {
		if (string3 != -1) {
			((ImageView) v.findViewById(com.facebook.R.id.icon)).setImageResource(string3);
		}
		((Button) v.findViewById(R.id.btn)).setText(string2);
		((TextView) v.findViewById(com.facebook.R.id.title)).setText(string);
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypeface(((TextView) v
					.findViewById(com.facebook.R.id.title)), ((Button) v
					.findViewById(R.id.btn)));
		}
		
		if(AppBasedFunctions.isDigisApp()){
			v.findViewById(R.id.btn).setVisibility(GONE);
		}else if(AppBasedFunctions.isRWRacing()){
			((TextView) v.findViewById(com.facebook.R.id.title)).setTextColor(Color.WHITE);
		}else if(AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isSWBrandedApp()){
			((TextView) v.findViewById(com.facebook.R.id.title)).setTextColor(Color.BLACK);
		}
	}
	
	/**
	 * The third id sets the icon. The button image is always button_click, whatever is passed as
	 * string2.
	 */
	private void setTextButtonImageAndTypeface(View v, int string, int string2,
			int string3) {
		if (string3 != -1) {
			((ImageView) v.findViewById(com.facebook.R.id.icon)).setImageResource(string3);
		}
		
		((ImageView) v.findViewById(R.id.btn)).setImageResource(R.drawable.button_click);
		((TextView) v.findViewById(com.facebook.R.id.title)).setText(string);
		if (AppBasedFunctions.isToApplyCustomFont()) {
			TypeFaceSettings.INSTANCE.setTypefaceBold(((TextView) v
					.findViewById(com.facebook.R.id.title)), null);
		}
	}

	AspectImageView store_thumb;

	View openAppView;

	/**
	 * Fills every section from sItem and hides a section or row when its data is blank. It relies
	 * on fields bound by initialiseView. setGallery runs at the end whether or not a store is set.
	 */
	public void setStoreData() {

		if (sItem != null) {

			if (AppBasedFunctions.isDigisApp()) {

				((TextView) view.findViewById(R.id.external_title)).setText(sItem.getPartnerDataLabel(context.getString(R.string.external_store)));
				
				
				// The open-app view is hidden and its listener removed. For isDigisApp, app links
				// are shown as inflated rows in mAppLinks instead.
				openAppView.setVisibility(GONE);
				openAppView.setOnClickListener(null);

				externalStoreLayout.setVisibility(GONE);
				
				if (sItem.getMobileAppScheme().trim().length() > 0) {
					// The row's tap opens the app named by getMobileAppScheme when it can be
					// launched, and otherwise opens its market details page.
					View app_link_view = LayoutInflater.from(context).inflate(R.layout.app_link_view, null);
					setTextAndTypeface(
							app_link_view,
							sItem.getMobileAppSchemeName(context.getString(R.string.open_app_def)).trim(),
							context.getString(R.string.open_app));
					

					app_link_view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(sItem.getMobileAppScheme().trim());
							if (launchIntent != null) {
							    context.startActivity(launchIntent);//null pointer check in case package name was not found
							} else {
								String packageName = "market://details?id=" + sItem.getMobileAppScheme().trim();
								Intent i = new Intent(Intent.ACTION_VIEW,Uri.parse(packageName));
								context.startActivity(i);
							}
						}
					});					
					mAppLinks.addView(app_link_view);
					
					externalStoreLayout.setVisibility(VISIBLE);
				}
				// Tapping this row loads another store: the id is parsed and a request with
				// isDataForStore false is sent, with a progress dialog.
				if (sItem.getExternalStoreId().trim().length() > 0) {
					
					View store_link_view = LayoutInflater.from(context).inflate(R.layout.app_link_view, null);

					setTextAndTypeface(store_link_view,
							sItem.getExternalStoreName(context.getString(R.string.open_store_def)).trim(),
							context.getString(R.string.open_store));
					

					store_link_view.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							externalStoreId = Integer.parseInt(sItem.getExternalStoreId());
							fetchDataFromServer(externalStoreId, true, false);
						}
					});					
					mAppLinks.addView(store_link_view);
					externalStoreLayout.setVisibility(VISIBLE);
				}
				
				// Adds one row per non-null store URL. A row whose value is blank keeps its label
				// but loses its action text and its click listener.
				if (sItem.getStoreUrls() != null
						&& sItem.getStoreUrls().size() > 0) {
					boolean visibility = false;
					for (int i = 0; i < sItem.getStoreUrls().size(); i++) {
						final StoreUrl sUrl = (StoreUrl) sItem.getStoreUrls().get(i);
						if (sUrl != null) {

							View app_link_view = LayoutInflater.from(context).inflate(R.layout.app_link_view, null);

							setTextAndTypeface(app_link_view,
									sUrl.getLabel(context.getString(R.string.open_url_def)).trim(),
									context.getString(R.string.open_url));
							

							app_link_view.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									openWebUrl(sUrl.getValue()
											.trim());

								}
							});
							
							if(sUrl.getValue()
									.trim().length() <= 0){
								app_link_view.findViewById(com.facebook.R.id.text).setVisibility(GONE);
								app_link_view.setOnClickListener(null);
							}
				
							// Set for every non-null entry, including blank-value rows, so one
							// such row is enough to reveal the section.
							visibility = true;

							mAppLinks.addView(app_link_view);

						}
					}
					
					if (visibility)
						externalStoreLayout.setVisibility(VISIBLE);
				}
			}

			
			star_image.setChecked(sItem.getIsStoreFav() == 1 ? true : false);
			star_image_1.setChecked(sItem.getIsStoreFav() == 1 ? true : false);
			

			// Runs after setFollowButtonLayout, so it overrides the feature flags: super stores,
			// sub-store lists and the user's own profile store never show follow controls.
			if(sItem.getIsSuperStore() == 1 || isSubStoreList){
				followLayout.setVisibility(GONE);
				followButton1.setVisibility(View.GONE);
			}
			if(profileStoreId > 0  && profileStoreId == sItem.getStoreId()){
				followLayout.setVisibility(GONE);
				followButton1.setVisibility(View.GONE);
			}
			
			if(AppBasedFunctions.isStoreFollowedFeature()){
				setFollowButton();
			}
			

			title.setText(sItem.getTitle().trim());
			// The heading shows the store title only for the listed app types. isDigisApp puts it
			// in header_title_1 and blanks header_title.
			if(AppBasedFunctions.isGirLyseApps() || AppBasedFunctions.isBluekensApp()){
				headerTitle.setText(sItem.getTitle().trim());
			}else if (AppBasedFunctions.isDigisApp()) {
				((TextView) view.findViewById(R.id.header_title_1)).setText(sItem
						.getTitle().trim());
				((TextView) view.findViewById(loyaltycommunication.rwracing.R.id.header_title)).setText("");
			}
			
			if (sItem.getDesc() != null && sItem.getDesc().trim().length() > 0) {
				view.findViewById(R.id.desc_view).setVisibility(VISIBLE);
				descitpion.setVisibility(VISIBLE);
				descitpion.setText(sItem.getDesc().trim());
			} else {
				descitpion.setVisibility(GONE);
				view.findViewById(R.id.desc_view).setVisibility(GONE);
			}

			// Each contact row is shown only when its value is non-blank after trimming. The
			// address row also needs the store's address visibility flag.
			if (sItem.isPersonInfoAvailable()) {
				personInfo.setVisibility(VISIBLE);

				if(sItem.getStoreVisibleData().isAddress())
					address.setVisibility(getAddressForMap(true).length() > 0 ? VISIBLE : GONE);
				else{
					address.setVisibility(GONE);
				}
				phone.setVisibility(sItem.getPhone().trim().length() > 0 ? VISIBLE
						: GONE);
				email.setVisibility(sItem.getContactPersonEmail().trim()
						.length() > 0 ? VISIBLE : GONE);
				name.setVisibility(sItem.getContactperson().trim().length() > 0 ? VISIBLE
						: GONE);
				web.setVisibility(sItem.getWebsite().trim().length() > 0 ? VISIBLE
						: GONE);
				
				contactPhone.setVisibility(sItem.getContactPersonNumber().trim().length() > 0 ? VISIBLE
						: GONE);

				((TextView) address.findViewById(com.facebook.R.id.title))
						.setText(getAddressForMap(true));

				((TextView) phone.findViewById(com.facebook.R.id.title)).setText(sItem.getPhone()
						.trim());
				((TextView) email.findViewById(com.facebook.R.id.title))
						.setText(sItem.getContactPersonEmail().trim());
				((TextView) contactPhone.findViewById(com.facebook.R.id.title))
						.setText(sItem.getContactPersonNumber().trim());
				((Button) phone.findViewById(R.id.btn)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.call_icon, 0, 0, 0);
				((Button) contactPhone.findViewById(R.id.btn)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.call_icon, 0, 0, 0);

				String contatName	= "";
				if(sItem.getContactperson()!=null && sItem.getContactperson().trim().length() > 0)
					contatName = sItem.getContactperson().trim();
				
				// In the name-with-background mode the contact name goes into name_view_1 with a
				// prefix and is hidden when empty. Otherwise it goes into the name row with its
				// call button hidden.
				if(AppBasedFunctions.isStoreNameModeWithBG()){
					if(contatName.trim().length() > 0){						
						name_view_1.setText(context.getString(R.string.contact_name) + contatName);
					}else
						name_view_1.setVisibility(View.GONE);
					name.setVisibility(View.GONE);
					
				}else{
					name_view_1.setVisibility(View.GONE);
					((TextView) name.findViewById(com.facebook.R.id.title))
							.setText(contatName);
					name.findViewById(R.id.btn).setVisibility(View.GONE);
				}
				
				if(sItem.getWebsite().trim().length() > 0){
					String displayText = "";
					try{
					String formatBefore = sItem.getWebsite().trim()
									.replaceAll("http://", "")
									.replaceAll("https://", "")
									.replaceAll("https:/", "").replaceAll("http:/", "");
					// A slash at index 0 does not count, so a value that starts with "/" is kept
					// whole.
					int firstSlash = formatBefore.indexOf("/");
					if(firstSlash > 0){
						displayText	= formatBefore.substring(0, firstSlash);
					}else
						displayText	= formatBefore;
					
					firstSlash = displayText.indexOf("\\");
					if(firstSlash > 0){
						displayText	= displayText.substring(0, firstSlash);
					}
					
					}catch(Exception e){
						e.printStackTrace();
						displayText	= sItem.getWebsite().trim();
					}
						
					((TextView) web.findViewById(com.facebook.R.id.title))
							.setText(displayText);
				}
				
			} else {
				personInfo.setVisibility(GONE);
			}

			if (sItem.isSocialMediaAvailable()) {
				socialLayout.setVisibility(VISIBLE);

				facebook.setVisibility(sItem.getFb().trim().length() > 0 ? VISIBLE
						: GONE);

				twitter.setVisibility(sItem.getTwitter().trim().length() > 0 ? VISIBLE
						: GONE);
				linkdln.setVisibility(sItem.getLinkedLn().trim().length() > 0 ? VISIBLE
						: GONE);
				youtube.setVisibility(sItem.getYoutube().trim().length() > 0 ? VISIBLE
						: GONE);
				instagram.setVisibility(sItem.getInstagram().trim().length() > 0 ? VISIBLE
						: GONE);
				
				if(!AppBasedFunctions.ifSocialShareHorizontalInStoreDetail()){
					((TextView) facebook.findViewById(com.facebook.R.id.title))
							.setText(R.string.fb_text);
					((TextView) twitter.findViewById(com.facebook.R.id.title))
							.setText(R.string.tw_text);
					((TextView) linkdln.findViewById(com.facebook.R.id.title))
							.setText(R.string.lkdn_text);
					((TextView) youtube.findViewById(com.facebook.R.id.title))
							.setText(R.string.youtube_text);
					((TextView) instagram.findViewById(com.facebook.R.id.title))
							.setText(R.string.insta_text);
					
					// In row mode, Odden-type apps that are not Hypermat show only the facebook
					// row.
					if (AppBasedFunctions.isOddenTypeApp() && !AppBasedFunctions.isHypermatApp()) {
						
						twitter.setVisibility(GONE);
						linkdln.setVisibility(GONE);
						youtube.setVisibility(GONE);
						instagram.setVisibility(GONE);
					}
				}
					
				// The social section is hidden when all five links ended up gone, even though the
				// store reported social media as available.
				if (facebook.getVisibility() == VISIBLE
						|| twitter.getVisibility() == VISIBLE
						|| linkdln.getVisibility() == VISIBLE
						|| youtube.getVisibility() == VISIBLE
						|| instagram.getVisibility() == VISIBLE) {

				} else {
					socialLayout.setVisibility(GONE);
				}

			} else {
				socialLayout.setVisibility(GONE);
			}
			
			
			if (sItem.isOpeningHoursAvailable()) {
				openingHoursLayout.setVisibility(VISIBLE);
				
				if (AppBasedFunctions.isDigisApp()) {
					// For isDigisApp the hours section is built from dynamic rows and is hidden
					// when there are neither store-hour entries nor special hours.
					if ((sItem.getStoreHours() != null && sItem.getStoreHours().size() > 0) ||
						(sItem.getOpeningHours().getSpecialHours().trim().length() > 0)) {
						
						if(sItem.getDaysDataLabel().length() > 0){
							((TextView) view
									.findViewById(R.id.sp_opening_hrs_days_view_title)).setVisibility(VISIBLE);
							((TextView) view
									.findViewById(R.id.sp_opening_hrs_days_view_title)).setText(sItem.getDaysDataLabel());
						}else{
							((TextView) view
									.findViewById(R.id.sp_opening_hrs_days_view_title)).setText("");
							((TextView) view
									.findViewById(R.id.sp_opening_hrs_days_view_title)).setVisibility(GONE);
						}

						if(sItem.getHoursDataLabel().length() > 0){
							((TextView) view
									.findViewById(R.id.sp_opening_hrs_hours_view_title)).setVisibility(VISIBLE);
							((TextView) view
									.findViewById(R.id.sp_opening_hrs_hours_view_title)).setText(sItem.getHoursDataLabel());
						}else{
							((TextView) view
									.findViewById(R.id.sp_opening_hrs_hours_view_title)).setText("");
							((TextView) view
									.findViewById(R.id.sp_opening_hrs_hours_view_title)).setVisibility(GONE);
						}
						
						
						
						// Entries of type 1 go to the days list and type 2 to the hours list, and
						// any other type is skipped. A label "Mon" with from "09:00" and to
						// "17:00" produces a row reading "09:00 ~ 17:00".
						for (StoreHours sHours : sItem.getStoreHours()) {
							View app_link_view = LayoutInflater.from(context)
									.inflate(R.layout.opening_hr_view, null);
							setTextAndTypeface(app_link_view, sHours.getLabel(),
									sHours.getFrom() + " ~ " + sHours.getTo());
							
							if(sHours.getType() == 1){
								sp_opening_hrs_days_view.addView(app_link_view);
								sp_opening_hrs_days_view.setVisibility(VISIBLE);
							}else if(sHours.getType() == 2){
								sp_opening_hrs_hours_view.addView(app_link_view);
								sp_opening_hrs_hours_view.setVisibility(VISIBLE);
							}
						}
						

						if (sItem.getOpeningHours().getSpecialHours().trim()
								.length() > 0) {
							if(sItem.getOpeningHours().getSpecialHoursLabel().length() > 0){
								((TextView) view
										.findViewById(R.id.sp_opening_hrs_view_title)).setVisibility(VISIBLE);
								((TextView) view
										.findViewById(R.id.sp_opening_hrs_view_title)).setText(sItem.getOpeningHours().getSpecialHoursLabel());															
							}else{
								((TextView) view
										.findViewById(R.id.sp_opening_hrs_view_title)).setText("");
								((TextView) view
										.findViewById(R.id.sp_opening_hrs_view_title)).setVisibility(GONE);
							}

							// The special-hours row hides its label and delimiter and sets the
							// text weight to 2, so the free text fills the row.
							View app_link_view = LayoutInflater.from(context)
									.inflate(R.layout.opening_hr_view, null);
							setTextAndTypeface(app_link_view, "", sItem
									.getOpeningHours().getSpecialHours().trim());
							app_link_view.findViewById(R.id.label).setVisibility(GONE);
							app_link_view.findViewById(R.id.divider_delimiter).setVisibility(GONE);
							LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)(LinearLayout.LayoutParams) app_link_view.findViewById(com.facebook.R.id.text).getLayoutParams();
							params.weight = 2;
							app_link_view.findViewById(com.facebook.R.id.text).setLayoutParams(params);
							sp_opening_hrs_view.addView(app_link_view);
							sp_opening_hrs_view.setVisibility(VISIBLE);

						}
					} else {
						openingHoursLayout.setVisibility(GONE);
					}
				}else{
					// For the other apps, each fixed day row is shown only when that day's text is
					// non-blank.
					weekdays.setVisibility(sItem.getOpeningHours().getWeekdays()
							.trim().length() > 0 ? VISIBLE : GONE);
					monday.setVisibility(sItem.getOpeningHours().getMonday().trim()
							.length() > 0 ? VISIBLE : GONE);
					tuesday.setVisibility(sItem.getOpeningHours().getTuesday()
							.trim().length() > 0 ? VISIBLE : GONE);
					wednesday.setVisibility(sItem.getOpeningHours().getWednesday()
							.trim().length() > 0 ? VISIBLE : GONE);
					thursday.setVisibility(sItem.getOpeningHours().getThursday()
							.trim().length() > 0 ? VISIBLE : GONE);
					friday.setVisibility(sItem.getOpeningHours().getFriday()
							.trim().length() > 0 ? VISIBLE : GONE);
					saturday.setVisibility(sItem.getOpeningHours().getSaturday()
							.trim().length() > 0 ? VISIBLE : GONE);
					sunday.setVisibility(sItem.getOpeningHours().getSunday()
							.trim().length() > 0 ? VISIBLE : GONE);

					weekends.setVisibility(sItem.getOpeningHours().getWeekends()
							.trim().length() > 0 ? VISIBLE : GONE);
					specialHours.setVisibility(sItem.getOpeningHours().getSpecialHours()
							.trim().length() > 0 ? VISIBLE : GONE);

					((TextView) weekdays.findViewById(com.facebook.R.id.text))
							.setText(sItem.getOpeningHours().getWeekdays().trim());
					((TextView) monday.findViewById(com.facebook.R.id.text)).setText(sItem
							.getOpeningHours().getMonday().trim());
					((TextView) tuesday.findViewById(com.facebook.R.id.text)).setText(sItem
							.getOpeningHours().getTuesday().trim());
					((TextView) wednesday.findViewById(com.facebook.R.id.text))
							.setText(sItem.getOpeningHours().getWednesday().trim());
					((TextView) thursday.findViewById(com.facebook.R.id.text)).setText(sItem
							.getOpeningHours().getThursday().trim());
					((TextView) friday.findViewById(com.facebook.R.id.text)).setText(sItem
							.getOpeningHours().getFriday().trim());
					((TextView) saturday.findViewById(com.facebook.R.id.text))
							.setText(sItem.getOpeningHours().getSaturday().trim());
					((TextView) sunday.findViewById(com.facebook.R.id.text)).setText(sItem
							.getOpeningHours().getSunday().trim());
					((TextView) weekends.findViewById(com.facebook.R.id.text)).setText(sItem
							.getOpeningHours().getWeekends().trim());
					((TextView) specialHours.findViewById(com.facebook.R.id.text))
							.setText(sItem.getOpeningHours().getSpecialHours().trim());
				}
				
			} else {
				openingHoursLayout.setVisibility(GONE);

			}

			// The map section is hidden when location is disabled or a coordinate is blank. Any
			// running map animation is stopped and the map button says location is not available.
			// Otherwise the marker is drawn if the map is already ready.
			if (!sItem.getStoreVisibleData().isLocation() || sItem.getLattitude() == null
					|| sItem.getLattitude().trim().length() <= 0
					|| sItem.getLongitude() == null
					|| sItem.getLongitude().trim().length() <= 0) {
				mapLayout.setVisibility(GONE);
				

				if (ApiLevelCheckerUtil.isApiBuildGreaterThanHoneyComb()) {
					if (map != null) {
						map.stopAnimation();
					}
				}
				
				mapButton.setText(R.string.locnot_available);
			} else {
				permissionVerificationDialog();
			}

		}
		
		setGallery();
		

	}
	
	/**
	 * Shows the store images. A single image goes into store_thumb, several go into the horizontal
	 * list, and none shows the default icon.
	 */
	private void setGallery(){
		
		leftArrow.setVisibility(View.GONE);
		rightArrow.setVisibility(View.GONE);
		// Unless the small-image mode is on, the thumbnail wraps its content instead of keeping
		// its layout size.
		if(!AppBasedFunctions.isStoreDetailImageSmall()){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)store_thumb.getLayoutParams();
			layoutParams.height = LayoutParams.WRAP_CONTENT;
			layoutParams.width = LayoutParams.WRAP_CONTENT;
			store_thumb.setLayoutParams(layoutParams);
		}
		
		
		if (sItem.getImageUrl() != null
				&& sItem.getImageUrl().trim().length() > 0) { 
			ArrayList<String> imageList	= new ArrayList<String>();
			
			// Entries are split on commas and not trimmed. String.split drops trailing empty
			// strings, so "a,b," yields two entries.
			for(String strImg:sItem.getImageUrl().split(",")){
				imageList.add(strImg);
			}
			
			
			if (imageList.size() == 1) {
				imageListView.setVisibility(GONE);
				store_thumb.setVisibility(VISIBLE);
				String iconFileName = imageList.get(0);

				if (iconFileName != null
						&& iconFileName != null
						&& iconFileName.trim().length() > 0) {
					// Looks for a cached thumbnail file named from the URL's hashCode plus a fixed
					// suffix in the thumb directory, and downloads through imageLoader only when
					// none is found.
					Bitmap bmp = BMPUtil.getBitmapFromPath(context,
							String.valueOf(iconFileName.hashCode()) + "$#$id.img.thumb", 2,
							FileDirHandlingUtil.getThumbDir(context));
					if (bmp != null) {
						store_thumb.setImageBitmap(bmp);
					}else{
						imageLoader.DisplayImage(iconFileName,
								store_thumb);
					}
					
				}
				
				}else{
					imageListView.setVisibility(VISIBLE);
					store_thumb.setVisibility(GONE);
					
					// Recreated only if initialiseView did not create it. The new list replaces
					// the old one before the refresh.
					if(imageAdapter == null){
						imageAdapter = new TwoWayAdapter(context);
						imageListView.setAdapter(imageAdapter);
					}
					imageAdapter.setImageList(imageList);
					imageAdapter.notifyDataSetChanged();
					Log.i("image adapter size",imageAdapter.getCount()+"");
					// With more than one image the scrollbar stays visible, so the user can see
					// the list scrolls.
					if(imageAdapter.getCount() > 0){

						if(imageAdapter.getCount() > 1){		
							imageListView.setScrollbarFadingEnabled(false);
						}else{
							imageListView.setScrollbarFadingEnabled(true);
						}
					}else{
						imageListView.setVisibility(GONE);
						store_thumb.setVisibility(VISIBLE);
						store_thumb.setImageResource(R.drawable.default_icon);
					}
			}
		} else {
			imageListView.setVisibility(GONE);
			store_thumb.setVisibility(VISIBLE);
			store_thumb.setImageResource(R.drawable.default_icon);
		}
	}
	
	
	/**
	 * Supplies the horizontal gallery. Each item shows one image URL from imageList with an "n /
	 * total" counter, and a tap opens the store website.
	 */
	public class TwoWayAdapter extends BaseAdapter {
		ArrayList<String> imageList = new ArrayList<String>();
		Context context;
		public ReferenceId mReferenceId;
		
		public TwoWayAdapter(Context con) {
			context = con;

		
		}

		public ArrayList<String> getImageList() {
			if (this.imageList == null) {
				this.imageList = new ArrayList<String>();
			}
			return imageList;
		}

		/**
		 * A null list is replaced with an empty one. Otherwise the caller's list object is kept as
		 * the backing list.
		 */
		public void setImageList(ArrayList<String> imageList) {
			if (imageList == null) {
				this.imageList = new ArrayList<String>();
			} else
				this.imageList = imageList;
		}

		/**
		 * These four overrides only call the BaseAdapter versions and add no behaviour.
		 */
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
		@Override
		public int getCount() {
			if (imageList != null && imageList.size() > 0) {
				return imageList.size();
			} else {
				return 0;
			}
		}

		/**
		 * Always returns null, and getView reads imageList by position instead.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the child views of a recycled item so getView does not search for them again.
		 */
		class ViewHolder {
			ImageView imgThumb;
			TextView text;
			LinearLayout thumblayout;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// For a position past the list end, the recycled view is returned unchanged, which may
			// be null.
			if (position < imageList.size()) {
				ViewHolder holder;
				if (convertView == null) {
					LayoutInflater inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.image1, null);
					holder = new ViewHolder();
					holder.imgThumb = ((ImageView) convertView.findViewById(R.id.thumbnail));
					holder.imgThumb.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
					holder.text = ((TextView) convertView.findViewById(com.facebook.R.id.text));
					holder.thumblayout = (LinearLayout) convertView.findViewById(R.id.thumblayout);
					// The counter is hidden for a single image. This is decided only when the item
					// is first inflated, not when it is reused.
					if(getCount() == 1){
						holder.text.setVisibility(View.GONE);
					}
					if (AppBasedFunctions.isToApplyCustomFont()) {
						TypeFaceSettings.INSTANCE.setTypefaceBold(
								holder.text, null);
					}
					// Unless the small-image mode is on, the image is square and 80 px narrower
					// than the value from ScreenDimensions.getWidthOrHeight(context, true). For
					// 1080 that gives 1000 by 1000 px.
					int width = ScreenDimensions.getWidthOrHeight(context, true);
					if(!AppBasedFunctions.isStoreDetailImageSmall()){
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width - 80,width - 80);
						holder.imgThumb.setLayoutParams(layoutParams);
					}
					if(AppBasedFunctions.isDigisApp()){
						holder.imgThumb.setBackgroundResource(0);
						holder.text.setVisibility(View.GONE);
						
						// For isDigisApp the item container is that width by 150 dp, which
						// returnDipPx converts to pixels.
						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width - 80, ScreenDimensions.returnDipPx(150, context));
						holder.thumblayout.setLayoutParams(layoutParams);
					}
					else if(AppBasedFunctions.isRWRacing() || AppBasedFunctions.isSWEmpApp() || AppBasedFunctions.isSWBrandedApp()){
						holder.imgThumb.setBackgroundResource(0);
					}
					
					convertView.setTag(holder);
					
				} else
					holder = (ViewHolder) convertView.getTag();
				try {
					// A new listener is set on every bind, so recycled views always open the
					// current store's website.
					holder.imgThumb.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							
							String storePage = sItem.getWebsite().trim();
							openWebUrl(storePage);
						}
					});
					String storeiconFileName = imageList.get(position);

					if (storeiconFileName != null) {
						// Shows a one-based position, so the first of three images reads "1 / 3".
						holder.text.setText((position + 1)
								+ " / "
								+ getCount());
						if (storeiconFileName != null && storeiconFileName.trim().length() > 0) {
								Bitmap bmp = BMPUtil.getBitmapFromPath(context,
										String.valueOf(storeiconFileName.hashCode())
												+ "$#$id.img.thumb", 2,
										FileDirHandlingUtil.getThumbDir(context));
								
								if (bmp != null) {
									holder.imgThumb.setImageBitmap(bmp);
								} else {
									
									imageLoader.DisplayImage(storeiconFileName,
											holder.imgThumb);
								}
							} else {
								holder.imgThumb.setImageResource(R.drawable.default_icon);
							}
						}
						
				} catch (Exception e) {
					LogUploader.addLog(TAG, e.getMessage());
				}
			}
			return convertView;
		}
		
	}
}
