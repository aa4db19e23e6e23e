/*
 * Runs a form screen for creating or editing a custom loyalty card. onCreate reads the card and an
 * edit flag from the launching intent or saved state, then fills the fields. The user can pick
 * start and expiry dates and an image from the camera or gallery. On a confirmed save,
 * updateDataToServer builds an XML request, and the answer arrives as a local broadcast whose
 * action is the filter name chosen for that request. ResultReceiver then writes the card through
 * ContentProviderManager and closes the screen. The six date ints are shared by the pickers,
 * setData, state saving and the request body.
 */
package selnevik.vms.ui.teo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.customviews.MyDatePickerDialog;
import selnevik.vms.log.LogUploader;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.LoyaltyCardItem;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.TypeFaceSettings;
import selnevik.vms.util.UIUtil;
import selnevik.vms.util.Util;
import selnevik.vms.util.UtilityFuncsKt;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

import targeteveryone.teo.R;

public class AddCustomLoyaltyCard extends BaseActivity {
    
    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to tell a gallery
     * pick from a camera capture.
     */
    private final int PICK_IMAGE = 1959;
    private final int TAKE_PICTURE = 1958;
    /**
     * Chooses update over insert throughout: header and button text, the request path and filter,
     * the confirm text, and whether an untouched form still prompts before closing.
     */
    boolean isEditMode = false;
    /**
     * The card being edited, or null for a new one until updateDataToServer creates it; the same
     * object is filled from the form, sent, and later stored with the server's id.
     */
    LoyaltyCardItem cItem = null;
    EditText storename;
    EditText cardtitle;
    EditText cardtype;
    EditText firstname;
    EditText lastname;
    EditText membershipid;
    TextView startdate;
    TextView expirydate;
    Button saveButton;
    ImageView thumbnail;
    /**
     * Either a remote image URL loaded in setData or a local file path from the gallery or camera;
     * empty or null means no image was chosen.
     */
    String tempImageMain = "";
    /**
     * Index 0 is a placeholder so the 1-based month numbers held in monthStart and monthEnd index
     * month names directly, for example 3 gives "Mar".
     */
    String months[] = { "temp", "Jan", "Feb", "Mar",
	    "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
    /**
     * The single date picker currently on screen; showDateDialog dismisses it before opening
     * another.
     */
    MyDatePickerDialog dateDialog = null;
    /**
     * Month fields are 1-based (1 to 12); all three fields stay 0 until a date is loaded, picked
     * or defaulted.
     */
    private int yearStart;
    private int monthStart;
    private int dayStart;
    private int yearEnd;
    private int monthEnd;
    private int dayEnd;
    private String TAG = AddCustomLoyaltyCard.class.getSimpleName();
    /*-----------Broadcast Receiver & Filters Implementation ---------*/
    private ResultReceiver mReceiver = null;

    /**
     * Order matters: the receiver is registered before any request can be sent, intent data is
     * read before saved state, and views exist before setData fills them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.add_custom_loyalty_card);
	GAAnalytics.addPageViewToGA(this, "Add Custom Card");
	registerDataReceiver();
	getDataFromIntent();
	retriveSavedActivityInstance(savedInstanceState);
        initialiseView();
        setData();
        
    }

    /**
     * Binds the form views, applies per-app labels, fonts and separator, and installs the
     * listeners that drive capitalisation, saving, image choice and date picking.
     */
    void initialiseView() {
	storename = (EditText) findViewById(R.id.storename);
	cardtitle = (EditText) findViewById(R.id.cardtitle);
	cardtype = (EditText) findViewById(R.id.cardtype);
	firstname = (EditText) findViewById(R.id.firstname);
	lastname = (EditText) findViewById(R.id.lastname);
	membershipid = (EditText) findViewById(R.id.membershipid);
	startdate = (TextView) findViewById(R.id.startdate);
	expirydate = (TextView) findViewById(R.id.expirydate);
	saveButton = (Button) findViewById(R.id.buttonupdate);
	thumbnail = (ImageView) findViewById(R.id.thumbnail);
	
	if(isEditMode) {
	    TextView header = (TextView) findViewById(R.id.header_title);
	    header.setText(R.string.edit_custom_card);
	    saveButton.setText(R.string.update);
	}
	if (AppBasedFunctions.isOddenTypeApp()) {
	    storename.setHint(R.string.issuer);
	    cardtitle.setHint(R.string.cardname);
	}
	
	if (AppBasedFunctions.isToApplyCustomFont()) {
    	    TypeFaceSettings.INSTANCE.setTypefaceBold((TextView) findViewById(R.id.header_title),saveButton);
    	    TypeFaceSettings.INSTANCE.setTypeface(storename, null);
    	    TypeFaceSettings.INSTANCE.setTypeface(cardtitle, null);
    	    TypeFaceSettings.INSTANCE.setTypeface(cardtype, null);
    	    TypeFaceSettings.INSTANCE.setTypeface(firstname, null);
    	    TypeFaceSettings.INSTANCE.setTypeface(lastname, null);
    	    TypeFaceSettings.INSTANCE.setTypeface(membershipid, null);
    	    TypeFaceSettings.INSTANCE.setTypeface(startdate, null);
    	    TypeFaceSettings.INSTANCE.setTypeface(expirydate, null);
	}
	
	if (AppBasedFunctions.isLineSeparaterVisibleUnderTopBar()) {
	    View separator = (View) findViewById(R.id.line_view);
	    separator.setVisibility(View.VISIBLE);
	}
	// Focus listeners fire on both gaining and losing focus, so the first letter is capitalised
	// each time the field is entered or left.
	storename.setOnFocusChangeListener(new OnFocusChangeListener() {
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		storename.setText(upperCase(storename.getText().toString()));
	    }
	});
	
	cardtitle.setOnFocusChangeListener(new OnFocusChangeListener() {
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		cardtitle.setText(upperCase(cardtitle.getText().toString()));
	    }
	});
	
	cardtype.setOnFocusChangeListener(new OnFocusChangeListener() {
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		cardtype.setText(upperCase(cardtype.getText().toString()));
	    }
	});

	firstname.setOnFocusChangeListener(new OnFocusChangeListener() {
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		firstname.setText(upperCase(firstname.getText().toString()));
	    }
	});

	lastname.setOnFocusChangeListener(new OnFocusChangeListener() {
	    @Override
	    public void onFocusChange(View v, boolean hasFocus) {
		lastname.setText(upperCase(lastname.getText().toString()));
	    }
	});

	// Saving always goes through the confirmation dialog, the same path the Back key takes.
	saveButton.setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		setConfirmationDialog();
	    }
	});
	thumbnail.setOnClickListener(new OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		showCustomDialog();
	    }
	});
	startdate.setOnClickListener(new OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		showDateDialog(true);
	    }
	});
	// The expiry picker needs a start date because showDateDialog uses the start date as its
	// minimum.
	expirydate.setOnClickListener(new OnClickListener() {
	    
	    @Override
	    public void onClick(View v) {
		String date = startdate.getText().toString().trim();
		if(date.length()>0) {
		    showDateDialog(false);
		}
		else {
		    UIUtil.showToast(AddCustomLoyaltyCard.this, R.string.select_start_date);
		}
	    }
	});
    }

    /**
     * Capitalises only the first character and leaves the rest as typed: "gold card" becomes "Gold
     * card"; an empty string is returned unchanged.
     */
    String upperCase(String string) {
	if (string.length() > 0) {
	    try {
		string = Character.toUpperCase(string.charAt(0))
			+ string.substring(1);
	    } catch (Exception e) {
	    }
	}
	return string;
    }
    
    /**
     * In edit mode, fills the form from cItem; dates stored as "day/month/year" are shown with
     * month names, for example "5/3/2024" shows as "5/Mar/2024 ".
     */
    void setData() {
	if(isEditMode) {
	    if(cItem!=null) {
		storename.setText(cItem.getStoreName());
		cardtitle.setText(cItem.getTitle());
		firstname.setText(cItem.getFirstName().getValue());
		lastname.setText(cItem.getLastName().getValue());
		membershipid.setText(cItem.getMembershipID().getValue());
		cardtype.setText(cItem.getType().getValue());
		
		// A stored "0/0/0" parses to zeros, which fails the check below and leaves the field
		// blank, matching how updateDataToServer sends an unset date.
		getDateValuesfromString(cItem.getStartDate().getValue().trim(), true);
		if(dayStart >0 && yearStart>0 && monthStart>0){
		    startdate.setText(dayStart+"/"+months[monthStart] + "/"
			    + yearStart + " ");
		}
		else {
		    startdate.setText("");
		}
		getDateValuesfromString(cItem.getEndDate().getValue().trim(), false);
		if(dayEnd >0 && yearEnd>0 && monthEnd>0){
		    expirydate.setText(dayEnd+"/"+months[monthEnd] + "/"
			    + yearEnd + " ");
		}
		else {
		    expirydate.setText("");
		}
		// Only a non-blank URL is loaded; Picasso shows a loading image while fetching and the
		// default icon if the load fails.
		if(cItem.getImageUrl() != null && cItem.getImageUrl().trim().length() > 0){
		    Picasso.get().load(cItem.getImageUrl()).placeholder(
			R.drawable.loading120).error(R.drawable.lc_default_icon).into(thumbnail);
		    tempImageMain = cItem.getImageUrl();
		}
		else {
		    thumbnail.setImageResource(R.drawable.lc_default_icon);
		}
	    }
	}
    }

    /**
     * Runs only after the user confirms; when validation fails it just shows a toast, and the
     * screen stays open for correction.
     */
    void updateDataToServer() {
	if (validationCheck()) {
	    if (cItem == null) {
		cItem = new LoyaltyCardItem();
	    }
	    
	    cItem.setType_custom_or_server(0);
	    // A new card is sent with id 0; in edit mode the existing id is kept so the server updates
	    // that card.
	    cItem.setCardId(isEditMode ? cItem.getCardId() : 0);
	    cItem.setStoreName(storename.getText().toString().trim());
	    cItem.setTitle(cardtitle.getText().toString().trim());
	    
	    cItem.getType().setValue(cardtype.getText().toString().trim());
	    cItem.getType().setIsActive(1);
	    
	    cItem.getFirstName().setValue(firstname.getText().toString().trim());
	    cItem.getFirstName().setIsActive(1);
	    
	    cItem.getLastName().setValue(lastname.getText().toString().trim());
	    cItem.getLastName().setIsActive(1);
	    
	    // Dates are sent and stored as numeric day/month/year, the same form
	    // getDateValuesfromString splits back apart. 5 March 2024 becomes "5/3/2024". The fields
	    // stay 0 until a date is picked or loaded.
	    // A date whose field shows blank is sent as 0, the same as one never picked.
	    if (startdate.getText().toString().trim().length() <= 0) {
		yearStart = monthStart = dayStart = 0;
	    }
	    if (expirydate.getText().toString().trim().length() <= 0) {
		yearEnd = monthEnd = dayEnd = 0;
	    }
	    cItem.getStartDate().setValue(dayStart + "/" + monthStart + "/" + yearStart);
	    cItem.getStartDate().setIsActive(1);
	    
	    cItem.getEndDate().setValue(dayEnd + "/" + monthEnd + "/" + yearEnd);
	    cItem.getEndDate().setIsActive(1);
	    
	    cItem.getMembershipID().setValue(
		    membershipid.getText().toString().trim());
	    cItem.getMembershipID().setIsActive(1);
	    
	    // An empty description is replaced by a default string resource so the request never
	    // carries a blank description.
	    if (cItem.getDesc() == null || cItem.getDesc().trim().length() <= 0) {
		cItem.setDesc(getString(R.string.carddesc));
	    }
	    cItem.setImageUrl(tempImageMain);
	    // The progress dialog stays up until ResultReceiver gets the matching response broadcast
	    // and cancels it.
	    UIUtil.showProgressDialog(this, "", "", true, null);
	    String userID = PreferenceUtility.getUniqueContactID(this, "prefuniqueauthid");
	    StringBuilder requestBody = null;
	    String filter = "";
	    String query = "";
	    String pid = "";
	    // The filter names chosen here must match the actions registered in registerDataReceiver,
	    // or the response broadcast would never reach this screen.
	    if (isEditMode) {
	       pid = "id.updatelccustomcard";
	       query = "/UpdateCustomCard";
	       filter = "filter.updatelccustomcard";
	    } else {
	       pid = "id.addlccustomcard" ;
	       query = "/InsertCustomCard";
	       filter = "filter.addlccustomcard";
	    }
	    // When the app fetches user auth from the server and the shared token is still empty, it
	    // is loaded from preferences before being written into the request.
	    if(AppBasedFunctions.isFetchUserAuthFromServer() && VMSConstants.TEO_USER_AUTHENTICATION_TOKEN.trim().length()<=0){
		VMSConstants.TEO_USER_AUTHENTICATION_TOKEN = PreferenceUtility.getPrefsForTOApp(this, "UserAuthTokenKey");
	    }
	    // Builds a nested ReferenceId chain holding the request id, image path, a metadata tag,
	    // the user id and the key uniqueRegisteredId, which Util receives along with the body.
	    ReferenceId referenceId = new ReferenceId(pid, new ReferenceId(
		    tempImageMain, new ReferenceId("thumbnailmetadata",
		    new ReferenceId(userID, new ReferenceId("uniqueRegisteredId", null)))));
	    // userID is replaced by the value ReferenceIdUtil.getIdFromRef returns for the key
	    // uniqueRegisteredId in this chain; that value fills ContactId.
	    userID = ReferenceIdUtil.getIdFromRef(referenceId, "uniqueRegisteredId");
	    requestBody = new StringBuilder();
	    requestBody.append("<Result>");
	    requestBody.append("<ServiceAuthToken>"+VMSConstants.ACCOUNT_ID+"</ServiceAuthToken>");
	    requestBody.append("<UserAuthToken>"+VMSConstants.TEO_USER_AUTHENTICATION_TOKEN+"</UserAuthToken>");
	    requestBody.append("<AppId>"+VMSConstants.TEO_APPLICATION_ID+"</AppId>");
	    
	    	requestBody.append("<CardXml>");
	    	requestBody.append("<Card>");
	    	requestBody.append("<CardId>"+cItem.getCardId()+"</CardId>");
	    	requestBody.append("<ContactId>"+userID+"</ContactId>");
	    	// user-entered text is escaped so it cannot break the request XML
	    	requestBody.append("<StoreName>"+TextUtils.htmlEncode(cItem.getStoreName())+"</StoreName>");
	    	requestBody.append("<CardTitle>"+TextUtils.htmlEncode(cItem.getTitle())+"</CardTitle>");
	    	requestBody.append("<CardDescription>"+TextUtils.htmlEncode(cItem.getDesc())+"</CardDescription>");
	    	requestBody.append("<CardType>"+TextUtils.htmlEncode(cItem.getType().getValue())+"</CardType>");
	    	requestBody.append("<FirstName>"+TextUtils.htmlEncode(cItem.getFirstName().getValue())+"</FirstName>");
	    	requestBody.append("<LastName>"+TextUtils.htmlEncode(cItem.getLastName().getValue())+"</LastName>");
	    	requestBody.append("<StartDate>"+cItem.getStartDate().getValue()+"</StartDate>");
	    	requestBody.append("<ExpiryDate>"+cItem.getEndDate().getValue()+"</ExpiryDate>");
	    	requestBody.append("<MembershipId>"+TextUtils.htmlEncode(cItem.getMembershipID().getValue())+"</MembershipId>");
	    	requestBody.append("</Card>");
		requestBody.append("</CardXml>");
		requestBody.append("</Result>");
	    // Sends the request; the path decides insert or update, and the filter is the broadcast
	    // action the result comes back on.
	    Util.commonFunctionToCreateTEORequest(this,referenceId,query,filter,null,requestBody.toString());
	}
    }
    
    /**
     * Store name, card title, card type and membership id are required; first name, last name,
     * dates and image are optional.
     */
    boolean validationCheck() {
	if (storename.getText().toString().trim().length() > 0
		&& cardtitle.getText().toString().trim().length() > 0
		&& cardtype.getText().toString().trim().length() > 0
		&& membershipid.getText().toString().trim().length() > 0) {
	    return true;
	}
	UIUtil.showToast(this, R.string.error_fields);
	return false;
    }
    
    /**
     * In edit mode this is always true so the user is always asked; in add mode it is false only
     * when every field is blank and no image is set.
     */
    boolean ifAnythingToSave() {
	if(!isEditMode && storename.getText().toString().trim().length() <= 0
		&& cardtitle.getText().toString().trim().length() <= 0
		&& cardtype.getText().toString().trim().length() <=0
		&& membershipid.getText().toString().trim().length() <= 0
		&& firstname.getText().toString().trim().length() <= 0
		&& lastname.getText().toString().trim().length() <= 0
		&& startdate.getText().toString().trim().length()<=0
		&& expirydate.getText().toString().trim().length()<=0 
		&& (tempImageMain == null || tempImageMain.length() <= 0)) {
	    return false;
	}
	
	return true;
    }
    
    /**
     * Shows a two-item chooser: position 0 starts the camera and position 1 opens a content picker
     * for images, each with its own request code.
     */
    public void showCustomDialog() {
	final Dialog dialog = new Dialog(this);
	// The chooser cannot be cancelled by touch; only a choice or the Back key, handled in the key
	// listener below, closes it.
	dialog.setCanceledOnTouchOutside(false);
	dialog.setCancelable(false);
	dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
	dialog.setContentView(R.layout.list_custom_alert);
	TextView title = (TextView) dialog.findViewById(R.id.dialog)
		.findViewById(R.id.alert_title);
	if(AppBasedFunctions.isToApplyCustomFont()){
	    TypeFaceSettings.INSTANCE.setTypeface(title, null);
	}
	title.setText(R.string.profileimagechange);
	String[] list = { getString(R.string.vmsOptionMenuTakePicture),
		getString(R.string.vmsOptionMenuTakeExistingPicture) };
	ListView listView = (ListView) dialog.findViewById(R.id.list);
	listView.setAdapter(new ArrayAdapter<String>(this,
		R.layout.alert_list_item, R.id.text, list));
	listView.setOnItemClickListener(new OnItemClickListener() {
	    @Override
	    public void onItemClick(AdapterView<?> parent, View view,
		    int position, long id) {
		dialog.dismiss();
		// The chooser is already dismissed, so an unusable storage card ends with just a toast and
		// no camera or picker.
		if (!FileDirHandlingUtil.isSDCardUseable()) {
		    UIUtil.showToast(AddCustomLoyaltyCard.this,
			    R.string.sdcardError,
			    Toast.LENGTH_LONG);
		}
		else {
		    if (position == 0) {
			    Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			    startActivityForResult(takePictureIntent, TAKE_PICTURE);
		    } else if (position == 1) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			intent.setType("image/*");
			startActivityForResult(intent, PICK_IMAGE);
		    }
		}
	    }
	});
	dialog.setOnKeyListener(new Dialog.OnKeyListener() {
	    @Override
	    public boolean onKey(DialogInterface dialogInterface, int keyCode,
		    KeyEvent event) {
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
		    dialog.dismiss();
		}
		return false;
	    }
	});
	dialog.show();
    }
    
    /*
     * Get the path to the selected image from a given uri
     */
    public String getPath(Uri uri) {
	// Reads the file path from the MediaStore DATA column of the first row; returns null when
	// there is no row or when the query or read throws, which is logged.
	String photoPath = null;
	try {
	String[] projection = { MediaStore.Images.Media.DATA };
	Cursor cursor = managedQuery(uri, projection, null, null, null);
	if (cursor.moveToFirst()) {
	    int columnIndex = cursor
		    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
	     photoPath = cursor.getString(columnIndex);
	}
	} catch (Throwable e) {
	    LogUploader.addLog(TAG, e);
	}
	return photoPath;
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode,
	    Intent returnedIntent) {
	super.onActivityResult(requestCode, resultCode, returnedIntent);
	// Gallery result: the URI is turned into a file path, and the thumbnail is refreshed only if a
	// path was found.
	if (requestCode == PICK_IMAGE) {
	    if (resultCode == Activity.RESULT_OK && returnedIntent != null) {
		// Get selected image from gallery.
		Uri selectedImage = returnedIntent.getData();
		if (selectedImage != null) {
		    // A failed lookup leaves tempImageMain null, which ifAnythingToSave treats the same as
		    // no image.
		    tempImageMain =  getPath(selectedImage);
		    if (tempImageMain != null) {
			setThumbnail();
		    }
		}

	    }
	} else if (requestCode == TAKE_PICTURE) {
	    if (resultCode == Activity.RESULT_OK) {
		if (returnedIntent != null && returnedIntent.getExtras() != null) {
		    // The camera returns its picture as a Bitmap in the "data" extra; a missing extra or
		    // bitmap gives an error toast.
		    Bitmap thePic = (Bitmap) returnedIntent.getExtras().get("data");
		    if (thePic != null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			// The bitmap is written as JPEG at quality 100 to a fixed temp path; any previous file
			// there is deleted first, so each capture replaces the last.
			thePic.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
			File filename = new File(VMSConstants.profile_pic_Temp_name);
			if (filename.exists()) {
			    filename.delete();
			}
			try {
			    filename.createNewFile();
			    // tempImageMain is set before the write; if the write throws, the path is already
			    // set but the thumbnail is not refreshed.
			    tempImageMain = filename.getAbsolutePath();
			    FileOutputStream fo = new FileOutputStream(filename);
			    fo.write(bytes.toByteArray());
			    bytes.close();
			    fo.close();
			    setThumbnail();
			}
			catch (IOException e) {
			    e.printStackTrace();
			}
		    } else {
			UIUtil.showToast(this,
				R.string.pick_picture_error, Toast.LENGTH_SHORT);
		    }
		} else {
		    UIUtil.showToast(this, R.string.pick_picture_error, Toast.LENGTH_SHORT);
		}
	    }
	}
    }

    /**
     * Decodes the image at tempImageMain through BMPUtil and shows it, or the default icon when
     * decoding gives null; exceptions are printed and the view is left unchanged.
     */
    void setThumbnail() {
	
	try{
	    Bitmap bitmap = BMPUtil.getBitmapFromPath(this, tempImageMain, 2);
	    // Show the picked image if it could be loaded
	    if(bitmap!=null){
		thumbnail.setImageBitmap(bitmap);
	    }
	    else {
		thumbnail.setImageResource(R.drawable.lc_default_icon);
	    }
	    
	}catch(Exception e) {
	    e.printStackTrace();
	}
    }
    
    /*----------------------------------- Activity Life Cycle Methods ---------------------------------*/
    @Override
    protected void onPause() {
	super.onPause();
    }
    
    @Override
    protected void onResume() {
	super.onResume();
    }
    
    @Override
    protected void onStart() {
	// Only logs the start event; the other lifecycle overrides just call through to the
	// superclass.
	super.onStart();
	LogUploader.addLog(TAG, "onStart() :");
    }
    
    @Override
    protected void onStop() {
	super.onStop();
    }
    
    /*----------------------------------- End ---------------------------------*/
    
    void insertcardTODB(StringClass stringClass) {
	// Called after a successful insert or update response: the server's number becomes the card
	// id, and its image and text become the image URL and barcode, before the card is written
	// locally and the screen closes.
	if (stringClass != null) {
	    // getNumber must hold a decimal integer, for example "42" gives card id 42.
	    cItem.setCardId(Integer.parseInt(stringClass.getNumber()));
	    cItem.setImageUrl(stringClass.getImage());
	    cItem.getBarcode().setValue(stringClass.getText());
	    cItem.getBarcode().setIsActive(1);
	    ContentProviderManager.insertCustomLoyaltyCard(this, cItem);
	    finishScreen();
	}
    }
    
    void finishScreen() {
	finish();
	// Passing 0 for both animations closes the screen with no transition.
	overridePendingTransition(0, 0);
    }
    
    /*************************************************************************************************************************/
    /**************************Method used to show the loading progress box*******************************************************/
    /*************************************************************************************************************************/
    private void showLoadingProgressBox() {
	// Shows the loading dialog only when none is visible, so repeated calls do not stack dialogs.
	if (!UIUtil.isProgressDialogVisible()) {
	    UIUtil.showProgressDialog(this, "",
		    getString(R.string.list_loading), true, null);
	}
    }
    
    /**
     * Reads the card and the edit mode passed in the launching intent.
     */
    private void getDataFromIntent() {
	// A missing intent leaves cItem null and isEditMode false, which makes this a blank add form.
	Intent intent = getIntent();
	if (intent != null) {
	    cItem = intent.getParcelableExtra("loyaltycardlistItem");
	    isEditMode = intent.getBooleanExtra("lc_card_editmode", false);
	}
    }
    
    /**
     * Opens the start or expiry picker at the held date, or at today when that date is unset, and
     * gives the expiry picker the start date as its minimum.
     */
    void showDateDialog(boolean isStartDate) {
	
	if (isStartDate) {
	    // Unset fields (year 0) fail this check and are filled with today's date through
	    // getDateValuesfromString with an empty string.
	    if (yearStart > 0 && monthStart >= 0 && monthStart <= 12 && dayStart >= 0 && dayStart <= 31) {
		
	    } else {
		getDateValuesfromString("", isStartDate);
	    }
	} else {
	    if (yearEnd > 0 && monthEnd >= 0 && monthEnd <= 12 && dayEnd >= 0 && dayEnd <= 31) {
		
	    } else {
		getDateValuesfromString("", isStartDate);
	    }
	}
	
	if (dateDialog != null && dateDialog.isShowing()) {
	    dateDialog.dismiss();
	}
	if (isStartDate) {
	    // DatePicker months are 0-based, so 1 is subtracted: March, held as 3, is passed as 2.
	    dateDialog = new MyDatePickerDialog(this, datePickerListenerStart, yearStart, monthStart - 1, dayStart);
	    dateDialog.setIsToConsiderMaxDate(false);
	}
	else {
	    dateDialog = new MyDatePickerDialog(this, datePickerListenerEnd, yearEnd, monthEnd - 1, dayEnd);
	    // The start date's fields are used as the earliest selectable expiry date.
	    dateDialog.setMinDate(yearStart, monthStart - 1, dayStart);
	    dateDialog.setIsToConsiderMaxDate(false);
	}
	dateDialog.show();
    }
    
    /**
     * Stores the picked start date with a 1-based month and shows it with the month name, for
     * example year 2024, month 2, day 5 becomes "5/Mar/2024 ".
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerStart = new DatePickerDialog.OnDateSetListener() {
	
	// when a date is set, below method will be called.
	@Override
	public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
	    yearStart = selectedYear;
	    monthStart = selectedMonth + 1;
	    dayStart = selectedDay;
	    // Show selected date
	    startdate.setText(new StringBuilder().append(dayStart).append("/").append(months[monthStart]).append("/")
		    .append(yearStart).append(" "));
	    // Picking a new start date clears the shown expiry; updateDataToServer then zeroes the
	    // expiry fields unless a new expiry is picked.
	    expirydate.setText("");
	}
    };
    /**
     * Same conversion as the start listener but for the expiry fields; it does not touch the start
     * date.
     */
    private DatePickerDialog.OnDateSetListener datePickerListenerEnd = new DatePickerDialog.OnDateSetListener() {
	
	// when a date is set, below method will be called.
	@Override
	public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {
	    yearEnd = selectedYear;
	    monthEnd = selectedMonth + 1;
	    dayEnd = selectedDay;
	    // Show selected date
	    expirydate.setText(new StringBuilder().append(dayEnd).append("/").append(months[monthEnd]).append("/").append(
		    yearEnd).append(" "));
	}
    };
    
    
    /**
     * Parses a day/month/year string into the start or end date fields;
     * an empty string sets today's date.
     */
    void getDateValuesfromString(String textDate, boolean isStartDate) {
	// Text is split on "/" as day, month, year; the parts are parsed in year, month, day order, so
	// a parse error keeps any fields already assigned and is only logged.
	try {
	    if (isStartDate) {
		if(textDate.equalsIgnoreCase("")) {
		    Calendar cal = Calendar.getInstance();
		    yearStart  = cal.get(Calendar.YEAR);
		    monthStart  = cal.get(Calendar.MONTH)+1;
		    dayStart  = cal.get(Calendar.DATE);
		}
		else {
		    String[] dateResults = textDate.split("/");
		    yearStart = Integer.parseInt(dateResults[2].trim());
		    monthStart = Integer.parseInt(dateResults[1].trim());
		    dayStart = Integer.parseInt(dateResults[0].trim());
		}
	    }
	    else {
		if(textDate.equalsIgnoreCase("")) {
		    Calendar cal = Calendar.getInstance();
		    yearEnd  = cal.get(Calendar.YEAR);
		    monthEnd  = cal.get(Calendar.MONTH)+1;
		    dayEnd  = cal.get(Calendar.DATE);
		}
		else {
		    String[] dateResults = textDate.split("/");
		    yearEnd = Integer.parseInt(dateResults[2].trim());
		    monthEnd = Integer.parseInt(dateResults[1].trim());
		    dayEnd = Integer.parseInt(dateResults[0].trim());
		}
	    }
	} catch (Exception e) {
	    LogUploader.addLog(TAG, e.getMessage());
	}
    }
    
    /**
     * A card from the intent takes precedence over the saved one; the saved edit flag replaces the
     * intent's value when a bundle exists.
     */
    private void retriveSavedActivityInstance(Bundle savedInstanceState) {
	if (savedInstanceState != null) {
	    if (cItem == null){
		cItem = savedInstanceState.getParcelable("loyaltycardlistItem");
	    }
	    isEditMode = savedInstanceState.getBoolean("lc_card_editmode", false);
	}
    }
    
    /**
     * Saves the card, mode, image path, the six date ints and both shown date texts so a recreated
     * screen can restore the form.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
	outState.putParcelable("loyaltycardlistItem", cItem);
	outState.putBoolean("lc_card_editmode", isEditMode);
	outState.putString("tempImageMain", tempImageMain);
	outState.putIntArray("lc_card_dates", new int[] { yearStart, monthStart, dayStart, yearEnd, monthEnd, dayEnd });
	outState.putCharSequence("lc_card_startdate", startdate.getText());
	outState.putCharSequence("lc_card_expirydate", expirydate.getText());
	super.onSaveInstanceState(outState);
    }
    
    /**
     * This runs after onCreate, so the restored dates and texts replace what setData wrote from
     * the card.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
	super.onRestoreInstanceState(savedInstanceState);
	int[] dates = savedInstanceState.getIntArray("lc_card_dates");
	// The array order must match onSaveInstanceState: start year, month, day, then end year,
	// month, day.
	if (dates != null && dates.length == 6) {
	    yearStart = dates[0];
	    monthStart = dates[1];
	    dayStart = dates[2];
	    yearEnd = dates[3];
	    monthEnd = dates[4];
	    dayEnd = dates[5];
	    startdate.setText(savedInstanceState.getCharSequence("lc_card_startdate"));
	    expirydate.setText(savedInstanceState.getCharSequence("lc_card_expirydate"));
	}
	// The current value is the default, so a bundle without an image keeps what setData loaded.
	String savedImage = savedInstanceState.getString("tempImageMain", tempImageMain);
	// The thumbnail is redrawn only for a non-empty path that differs from the current one: a
	// picked local file differs from the card URL and is redrawn; an unchanged URL is left as
	// Picasso loaded it.
	boolean imageChanged = savedImage != null && savedImage.length() > 0 && !savedImage.equals(tempImageMain);
	tempImageMain = savedImage;
	if (imageChanged) {
	    setThumbnail();
	}
    }
    
    /*-----------------------------Broadcast Receiver implementation-----------------------------------------------------*/

    private void registerDataReceiver() {
	// The null check makes registration happen at most once per receiver; onDestroy unregisters it
	// and resets it to null.
	if (mReceiver == null) {
	    mReceiver = new ResultReceiver();
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("filter.killYourselfNow");
	    filter.addAction("filter.updatelccustomcard");
	    filter.addAction("filter.addlccustomcard");
	    UtilityFuncsKt.registerLocalBroadcast(this, mReceiver, filter);
	}
    }


    /**
     * Handles the close broadcast and the add and update results; results are read from the
     * "resultMetaData" extra, and broadcasts without it are ignored.
     */
    class ResultReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
	    if (intent != null) {
		// A close broadcast finishes this screen at once, whatever request is pending.
		if (intent.getAction().equalsIgnoreCase("filter.killYourselfNow")) {
		    finishScreen();
		} else {
		    Bundle bundle = intent.getExtras();
		    if (bundle != null) {
			VMSCParsedResponse response = (VMSCParsedResponse) bundle.getParcelable("resultMetaData");
			if (response != null) {
			    if (intent.getAction().equalsIgnoreCase("filter.updatelccustomcard")) {
				UIUtil.cancelProgressDialog(AddCustomLoyaltyCard.this);
				// Success needs both the success response code and no network error; anything else
				// goes to the shared error dialogs and the screen stays open.
				if (VMSCResponseStatus.SUCCESS == response.getResponseCode() && NetworkStatus.NO_ERROR == response.getErrorCode()) {
				    // A success with no data only cancels the progress dialog; the card is not
				    // stored and the screen stays open.
				    if (response.getData() != null) {
					UIUtil.showToast(AddCustomLoyaltyCard.this, R.string.customcard_updaed);
					insertcardTODB((StringClass) response.getData());
				    }
				}
				else {
				    Util.handleErrorDialogs(AddCustomLoyaltyCard.this, response);
				}
			    }
			    else if (intent.getAction().equalsIgnoreCase("filter.addlccustomcard")) {
				UIUtil.cancelProgressDialog(AddCustomLoyaltyCard.this);
				if (VMSCResponseStatus.SUCCESS == response.getResponseCode() && NetworkStatus.NO_ERROR == response.getErrorCode()) {
				    if (response.getData() != null) {
					UIUtil.showToast(AddCustomLoyaltyCard.this, R.string.customcard_inserted);
					insertcardTODB((StringClass) response.getData());
				    }
				}
				else {
				    Util.handleErrorDialogs(AddCustomLoyaltyCard.this, response);
				}
			}
			}
		    }
		}
	    }
	}
    }
    
    
    @Override
    protected void onDestroy() {
	super.onDestroy();
	// Unregistering here stops late responses from reaching a destroyed screen; pending dialogs
	// are also cancelled.
	UtilityFuncsKt.unregisterLocalBroadcast(this, mReceiver);
	mReceiver = null;
	UIUtil.cancelAllVisibleDialogs(this);
    }
    
    /**
     * Holds the confirmation alert so a repeated Back press or save tap replaces the previous
     * alert instead of stacking them.
     */
    private Dialog dialog = null;
    void setConfirmationDialog() {
	// With nothing entered on a new card, the screen closes without asking.
	if(!ifAnythingToSave()) {
	    finishScreen();
	    return;
	}
	// Any earlier alert is passed to dismissDialog, and its return value is stored before a new
	// alert is created.
	dialog = UIUtil.dismissDialog(dialog);
	dialog = UIUtil.showTeoAlertWindow(this);
	dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	((TextView) dialog.findViewById(R.id.alert_title)).setText(isEditMode?R.string.cardupdateconfirm:R.string.cardsaveconfirm);
	((Button) dialog.findViewById(R.id.btn_yes)).setText(R.string.yes);
	((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.no);
	((Button) dialog.findViewById(R.id.btn_cancel)).setText(R.string.buttonCancel);
	((Button) dialog.findViewById(R.id.btn_cancel)).setVisibility(View.VISIBLE);
	((Button)dialog.findViewById(R.id.btn_no)).setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// "No" discards the edits and closes the screen.
		dialog.dismiss();
		finishScreen();
	    }
	});
	((Button)dialog.findViewById(R.id.btn_cancel)).setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// "Cancel" closes only the alert and returns to the form.
		dialog.dismiss();
	    }
	});
	((Button)dialog.findViewById(R.id.btn_yes)).setOnClickListener(new OnClickListener() {
	    @Override
	    public void onClick(View v) {
		// "Yes" tries to save; if validation fails, the form stays open with an error toast.
		dialog.dismiss();
		updateDataToServer();
	    }
	});

	dialog.show();
    }
    
    /**
     * Back is routed to the confirmation flow instead of closing the screen directly.
     */
    @Override     
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
        if (keyCode == KeyEvent.KEYCODE_BACK) 
        {
             setConfirmationDialog();
             return false;
        }
        else {
                return true;
              }
    }

    /**
     * Always returns the same constant action name, whatever the card or mode.
     */
    public String getThumbFilter() {
	return "filter.campaignthumdownload";
    }


}
