/*
 * Exposes the app's local SQLite tables through one content authority: a UriMatcher turns each URI
 * path into a route code, and query, insert, update, delete and getType each switch on that code
 * to pick a fixed table name. All writes and normal queries go through the static writable handle,
 * and only the raw-query route uses the readable handle. onCreate opens both handles and registers
 * a single broadcast receiver, so it must run before any other method, including the static
 * deleteDBData. The receiver passes request or result parcelables from broadcasts to
 * ContentProviderManager on new threads. Writes notify content observers so cursors registered in
 * query can refresh.
 */
package selnevik.vms.provider;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.UtilityFuncsKt;

import java.util.HashMap;

/**
 * A URI path is only served if it is both registered in the static block and has a case in the
 * relevant switch; adding a table means touching the matcher, every CRUD switch, getType and
 * deleteDBData.
 */
public class Provider extends ContentProvider {

	/**
	 * Tag passed to LogUploader for every log line written by this provider and its receiver.
	 */
	public static final String TAG = "Provider";

	/**
	 * Not final because the static block appends a suffix; after class loading the value every
	 * matcher entry uses is "selnevik.vms.provider.RWProvider".
	 */
	public static String AUTHORITY = "selnevik.vms.provider";

	/**
	 * Static, so it is shared by every provider instance and by deleteDBData; it stays null until
	 * the first onCreate assigns it.
	 */
	public static SQLiteDatabase dbWritableObj;

	/**
	 * Helper that hands out the two database handles; it is only read inside onCreate.
	 */
	Databasehelper dbHelper = null;

	/**
	 * Instance field, unlike the writable handle; only the RAW_QUERY branch of query reads through
	 * it.
	 */
	private SQLiteDatabase dbReadableObj = null;

	/**
	 * Route codes returned by sUriMatcher.match; only their distinctness matters, so gaps in the
	 * numbering have no effect on routing.
	 */
	private final static int PROVIDER_ID_KEY_VALUE = 5;
	private final static int PROVIDER_ID_SOCIAL_MEDIA_LOGIN_DETAILS = 37;
	private final static int PROVIDER_ID_CATEGORY_DATA = 39;
	private final static int PROVIDER_ID_CAMPAIGNS_DATA = 40;
	private final static int PROVIDER_ID_SAVED_CAMPAIGNS_DATA = 41;
	private final static int PROVIDER_ID_STAMP_CARDS_DATA = 42;
	private final static int PROVIDER_ID_STAMPS_DATA = 43;
	private final static int PROVIDER_ID_LOYALTY_CARDS_DATA = 44;
	private final static int PROVIDER_ID_LOYALTY_MORE_CARDS_DATA = 45;
	private final static int PROVIDER_ID_TO_PROFILE = 46;
	private final static int PROVIDER_ID_STORES = 47;
	private final static int PROVIDER_ID_EMPLOYEES = 48;
	private final static int PROVIDER_ID_MAINTENANCE_REPAIR = 50;
	private final static int PROVIDER_ID_CAMPAIGN_STATUS = 51;
	private final static int PROVIDER_ID_VEHICLE_TYPE = 52;
	private final static int PROVIDER_ID_PROFILE_STORE = 53;
	private final static int PROVIDER_ID_BRAND = 54;
	private final static int PROVIDER_ID_SERVICES = 55;
	private final static int PROVIDER_ID_CAMPAIGN_SERVER_SAVE_DATA = 56;
	private final static int PROVIDER_ID_HISTORY = 57;
	private final static int PROVIDER_ID_STORE_FAV = 58;
	private final static int PROVIDER_ID_OFFLINE_TRACKS = 59;
	private final static int PROVIDER_ID_BOOKMARK_TRACKS = 60;
	private final static int PROVIDER_ID_CAMPAIGN_SURVEYS_DATA = 61;
	private final static int PROVIDER_ID_CAMPAIGN_COMPLETED_SURVEYS_DATA = 62;
	private final static int PROVIDER_ID_AUDIO_PLAYLIST = 63;
	private final static int PROVIDER_ID_OFFLINE_VIDEOS = 64;

	/**
	 * Route for free-form SQL, kept far from the table codes so it cannot clash with them.
	 */
	private final static int PROVIDER_ID_RAW_QUERY = 500;

	/**
	 * Built once when the class loads and shared by all instances; every CRUD method and getType
	 * depends on it.
	 */
	private static final UriMatcher sUriMatcher;
	static {
		// The suffix must be appended before any addURI call, because each call captures the
		// current AUTHORITY value; moving this line below them would register the paths under the
		// bare authority.
		AUTHORITY = AUTHORITY + ".RWProvider";
		// With NO_MATCH at the root, any URI not registered below matches as -1, which reaches the
		// default branch of each switch.
		sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
		sUriMatcher.addURI(AUTHORITY, "keyValue", PROVIDER_ID_KEY_VALUE);
		// Path for arbitrary SQL; query handles it specially, and update, delete, insert and
		// getType have no case for it, so those reject it.
		sUriMatcher.addURI(AUTHORITY, "RAW_QUERY", PROVIDER_ID_RAW_QUERY);
		sUriMatcher.addURI(AUTHORITY, "SocialMediaLoginDetails", PROVIDER_ID_SOCIAL_MEDIA_LOGIN_DETAILS);
		sUriMatcher.addURI(AUTHORITY, "CategoriesData", PROVIDER_ID_CATEGORY_DATA);
		sUriMatcher.addURI(AUTHORITY, "Campaigns", PROVIDER_ID_CAMPAIGNS_DATA);
		sUriMatcher.addURI(AUTHORITY, "SavedCampaigns", PROVIDER_ID_SAVED_CAMPAIGNS_DATA);
		sUriMatcher.addURI(AUTHORITY, "StampCards", PROVIDER_ID_STAMP_CARDS_DATA);
		sUriMatcher.addURI(AUTHORITY, "Stamps", PROVIDER_ID_STAMPS_DATA);
		sUriMatcher.addURI(AUTHORITY, "LoyaltyCards", PROVIDER_ID_LOYALTY_CARDS_DATA);
		sUriMatcher.addURI(AUTHORITY, "LoyaltyMoreCards", PROVIDER_ID_LOYALTY_MORE_CARDS_DATA);
		sUriMatcher.addURI(AUTHORITY, "TOProfile", PROVIDER_ID_TO_PROFILE);
		sUriMatcher.addURI(AUTHORITY, "Stores", PROVIDER_ID_STORES);
		sUriMatcher.addURI(AUTHORITY, "EmployeeData", PROVIDER_ID_EMPLOYEES);
		sUriMatcher.addURI(AUTHORITY, "MaintenanceRepair", PROVIDER_ID_MAINTENANCE_REPAIR);
		sUriMatcher.addURI(AUTHORITY, "CampaignStatus", PROVIDER_ID_CAMPAIGN_STATUS);
		sUriMatcher.addURI(AUTHORITY, "VehicleType", PROVIDER_ID_VEHICLE_TYPE);
		sUriMatcher.addURI(AUTHORITY, "ProfileStore", PROVIDER_ID_PROFILE_STORE);
		sUriMatcher.addURI(AUTHORITY, "Brand", PROVIDER_ID_BRAND);
		sUriMatcher.addURI(AUTHORITY, "Services", PROVIDER_ID_SERVICES);
		sUriMatcher.addURI(AUTHORITY, "CampaignsServerSaved", PROVIDER_ID_CAMPAIGN_SERVER_SAVE_DATA);
		sUriMatcher.addURI(AUTHORITY, "History", PROVIDER_ID_HISTORY);
		sUriMatcher.addURI(AUTHORITY, "StoreFav", PROVIDER_ID_STORE_FAV);
		sUriMatcher.addURI(AUTHORITY, "OfflineAudio", PROVIDER_ID_OFFLINE_TRACKS);
		sUriMatcher.addURI(AUTHORITY, "BookmarkAudios", PROVIDER_ID_BOOKMARK_TRACKS);
		sUriMatcher.addURI(AUTHORITY, "CampaignsSurveys", PROVIDER_ID_CAMPAIGN_SURVEYS_DATA);
		sUriMatcher.addURI(AUTHORITY, "CampaignsCompletedSurveys", PROVIDER_ID_CAMPAIGN_COMPLETED_SURVEYS_DATA);
		sUriMatcher.addURI(AUTHORITY, "AudioPlayList", PROVIDER_ID_AUDIO_PLAYLIST);
		sUriMatcher.addURI(AUTHORITY, "OfflineVideo", PROVIDER_ID_OFFLINE_VIDEOS);
	}

	@Override
	public boolean onCreate() {
		dbHelper = Databasehelper.getInstance(getContext());
		// A fresh instance always has dbReadableObj null, so this test is true for every new
		// instance and both handles are fetched again, even when the static writable one is
		// already set.
		if (dbWritableObj == null || dbReadableObj == null) {
			dbWritableObj = dbHelper.getWritableInstance(getContext());
			dbReadableObj = dbHelper.getReadableInstance(getContext());
		}
		// The receiver field is static, so this registration normally runs once per process even
		// if several provider instances are created.
		if (receiver == null) {
			receiver = new ProviderReceiver();
			LogUploader.addLog(TAG, "Provider.java , onCreate() , Register the receiver");
			IntentFilter filter = new IntentFilter();
			// All actions share one filter; onReceive treats "selnevik.vms.provider.receiver" as a
			// request and any other action as a result to hand to onResult.
			filter.addAction("loyaltycommunication.rwracing");
			filter.addAction("selnevik.vms.provider.receiver");
			filter.addAction("send.google.com.length");
			// Under IntentFilter matching, an intent with no categories still matches, so this
			// category only affects intents that do carry categories, which must then be contained
			// in the filter's set.
			filter.addCategory(VMSConstants.C2DM_REGISTRATION_FILTER_CATEGORY);
			filter.addAction("filter.teocategories");
			filter.addAction("filter.teogetcampaigns");
			filter.addAction("filter.teogetstampcards");
			filter.addAction("filter.sendscanstamps");
			filter.addAction("filter.sendscanstampsfromlist");
			filter.addAction("filter.updateprofile");
			filter.addAction("filter.teocategoriesbgupdate");
			filter.addAction("filter.resetstamps");
			filter.addAction("filter.loyaltycardsdelete");
			filter.addAction("filter.getprofile");
			filter.addAction("filter.getallstores");
			filter.addAction("filter.getfollowunfollowstore");
			filter.addAction("filter.getfollowunfollowmultiplestore");
			filter.addAction("filter.getfollowedstores");
			filter.addAction("filter.teogetloyaltycards");
			filter.addAction("filter.teogetloyaltymorecards");
			filter.addAction("filter.getemployeelist");
			filter.addAction("filter.getemployeedata");
			filter.addAction("filter.getemployeeactionlist");
			filter.addAction("filter.getrepairorderlist");
			filter.addAction("filter.getrepairorderbyid");
			filter.addAction("filter.getvehicletype");
			filter.addAction("filter.getallsubstores");
			filter.addAction("filter.teogetcampaignsserversaved");
			filter.addAction("filter.neargetallstores");
			filter.addAction("filter.neargetpartnerstores");
			filter.addAction("filter.updatedownloadprogress");
			filter.addAction("filter.updatedownloadprogressvids");
			filter.addAction("filter.teogetcampaignssurveys");
			filter.addAction("filter.teogetcampaignscompletedsurveys");
			filter.addAction("filter.getprofilehashtags");
			filter.addAction("filter.getoptoutlink");
			filter.addAction("filter.getplotprojectids");

			// Registration goes through the app's own utility rather than Context.registerReceiver
			// directly, with this provider's context.
			UtilityFuncsKt.registerLocalBroadcast(getContext(), receiver, filter);
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		
		// A new builder per call, so table and projection settings never leak between queries.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		
		 int uriType=sUriMatcher.match(uri);
			// Starts empty and is always replaced in each table case before use; the default case
			// throws before it would matter.
			String TABLE_NAME="";
			switch (uriType){
			case PROVIDER_ID_SOCIAL_MEDIA_LOGIN_DETAILS:
				TABLE_NAME = "SocialMediaLoginDetails";
				qb.setTables(TABLE_NAME);
				// The map is built from the caller's own projection, so every requested column
				// maps to itself and the builder accepts exactly those names unchanged.
				qb.setProjectionMap(getProjectionList(projection));
				break;
				
			case PROVIDER_ID_KEY_VALUE:
				TABLE_NAME="keyValue";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
				
			case PROVIDER_ID_CATEGORY_DATA:
				TABLE_NAME = "CategoriesData";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_CAMPAIGNS_DATA:
				TABLE_NAME = "Campaigns";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_SAVED_CAMPAIGNS_DATA:
				TABLE_NAME = "SavedCampaigns";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
				
			case PROVIDER_ID_CAMPAIGN_SERVER_SAVE_DATA:
				TABLE_NAME = "CampaignsServerSaved";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_STAMP_CARDS_DATA:
				TABLE_NAME = "StampCards";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_STAMPS_DATA:
				TABLE_NAME = "Stamps";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
				
			case PROVIDER_ID_LOYALTY_CARDS_DATA:
				TABLE_NAME = "LoyaltyCards";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_MAINTENANCE_REPAIR:
				TABLE_NAME = "MaintenanceRepair";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_CAMPAIGN_STATUS:
				TABLE_NAME = "CampaignStatus";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
				
			case PROVIDER_ID_VEHICLE_TYPE:
				TABLE_NAME = "VehicleType";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
				
			case PROVIDER_ID_PROFILE_STORE:
				TABLE_NAME = "ProfileStore";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
				
			case PROVIDER_ID_BRAND:
				TABLE_NAME = "Brand";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_SERVICES:
				TABLE_NAME = "Services";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;	
			case PROVIDER_ID_LOYALTY_MORE_CARDS_DATA:
				TABLE_NAME = "LoyaltyMoreCards";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_TO_PROFILE:
				TABLE_NAME = "TOProfile";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_STORES:
				TABLE_NAME = "Stores";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;	
			case PROVIDER_ID_EMPLOYEES:
				TABLE_NAME = "EmployeeData";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;	
			case PROVIDER_ID_HISTORY:
				TABLE_NAME = "History";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_STORE_FAV:
				TABLE_NAME = "StoreFav";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_OFFLINE_TRACKS:
				TABLE_NAME = "OfflineAudio";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_BOOKMARK_TRACKS:
				TABLE_NAME = "BookmarkAudios";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_CAMPAIGN_SURVEYS_DATA:
				TABLE_NAME = "CampaignsSurveys";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			case PROVIDER_ID_CAMPAIGN_COMPLETED_SURVEYS_DATA:
				TABLE_NAME = "CampaignsCompletedSurveys";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;

			case PROVIDER_ID_AUDIO_PLAYLIST:
				TABLE_NAME = "AudioPlayList";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
			
			case PROVIDER_ID_OFFLINE_VIDEOS:
				TABLE_NAME = "OfflineVideo";
				qb.setTables(TABLE_NAME);
				qb.setProjectionMap(getProjectionList(projection));
				break;
				
				case PROVIDER_ID_RAW_QUERY:
					// Here selection is the whole SQL statement and selectionArgs fill its "?"
					// placeholders; the cursor is returned directly, so no notification URI is set
					// and it will not refresh on later changes.
					return dbReadableObj.rawQuery(selection, selectionArgs);
					
			default:
				// Any URI not registered, including one with a trailing id segment, ends here with
				// IllegalArgumentException.
				throw new IllegalArgumentException("Unknown URI " + uri);
		}

			// groupBy and having are always null; selection, selectionArgs and sortOrder go
			// through to SQLite as given.
			Cursor c = qb.query(dbWritableObj, projection, selection, selectionArgs,
					null, null, sortOrder);

			// Tell the cursor what uri to watch, so it knows when its source
			// data changes
			c.setNotificationUri(getContext().getContentResolver(), uri);
			// Callers own the returned cursor and must close it.
			return c;
		
	}

	/**
	 * Builds an identity column map for SQLiteQueryBuilder; a null projection gives an empty map,
	 * and duplicate names collapse into one entry, so ["a","a"] gives {a=a}.
	 */
	private HashMap<String, String> getProjectionList(String[] projection) {
		 HashMap<String,String> mProccessionMap = new HashMap<String, String>();
		if(projection!=null){
			for(String str:projection){
				mProccessionMap.put(str, str);
			}
		}
		return mProccessionMap;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {

		// Stays 0 only if the exception path is taken, since each successful case overwrites it
		// with the database's row count.
		int count = 0;
		try {

			int uriType = sUriMatcher.match(uri);

			String TABLE_NAME = null;
			switch (uriType) {
			case PROVIDER_ID_SOCIAL_MEDIA_LOGIN_DETAILS:
				TABLE_NAME = "SocialMediaLoginDetails";
				// A null selection updates every row of the table, and the return is how many rows
				// were changed.
				count = dbWritableObj.update(TABLE_NAME, values, selection, selectionArgs);
				break;
				
			case PROVIDER_ID_KEY_VALUE:
				TABLE_NAME="keyValue";
				count=dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;
				
			case PROVIDER_ID_CATEGORY_DATA:
				TABLE_NAME = "CategoriesData";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			case PROVIDER_ID_CAMPAIGNS_DATA:
				TABLE_NAME = "Campaigns";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;
			case PROVIDER_ID_SAVED_CAMPAIGNS_DATA:
				TABLE_NAME = "SavedCampaigns";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;
				
			case PROVIDER_ID_CAMPAIGN_SERVER_SAVE_DATA:
				TABLE_NAME = "CampaignsServerSaved";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;
				
			case PROVIDER_ID_STAMP_CARDS_DATA:
				TABLE_NAME = "StampCards";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;
			case PROVIDER_ID_STAMPS_DATA:
				TABLE_NAME = "Stamps";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
				
			case PROVIDER_ID_LOYALTY_CARDS_DATA:
				TABLE_NAME = "LoyaltyCards";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			case PROVIDER_ID_MAINTENANCE_REPAIR:
				TABLE_NAME = "MaintenanceRepair";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			case PROVIDER_ID_CAMPAIGN_STATUS:
				TABLE_NAME = "CampaignStatus";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			case PROVIDER_ID_VEHICLE_TYPE:
				TABLE_NAME = "VehicleType";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;
			case PROVIDER_ID_PROFILE_STORE:
				TABLE_NAME = "ProfileStore";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			case PROVIDER_ID_BRAND:
				TABLE_NAME = "Brand";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
				
			case PROVIDER_ID_SERVICES:
				TABLE_NAME = "Services";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
		
			case PROVIDER_ID_LOYALTY_MORE_CARDS_DATA:
				TABLE_NAME = "LoyaltyMoreCards";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			
			case PROVIDER_ID_TO_PROFILE:
				TABLE_NAME = "TOProfile";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
				
			case PROVIDER_ID_STORES:
				TABLE_NAME = "Stores";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			
			case PROVIDER_ID_EMPLOYEES:
				TABLE_NAME = "EmployeeData";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
				
			case PROVIDER_ID_HISTORY:
				TABLE_NAME = "History";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
				
			case PROVIDER_ID_STORE_FAV:
				TABLE_NAME = "StoreFav";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
				
			case PROVIDER_ID_OFFLINE_TRACKS:
				TABLE_NAME = "OfflineAudio";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			case PROVIDER_ID_BOOKMARK_TRACKS:
				TABLE_NAME = "BookmarkAudios";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			case PROVIDER_ID_CAMPAIGN_SURVEYS_DATA:
				TABLE_NAME = "CampaignsSurveys";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			case PROVIDER_ID_CAMPAIGN_COMPLETED_SURVEYS_DATA:
				TABLE_NAME = "CampaignsCompletedSurveys";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			
			case PROVIDER_ID_AUDIO_PLAYLIST:
				TABLE_NAME = "AudioPlayList";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
			
			case PROVIDER_ID_OFFLINE_VIDEOS:
				TABLE_NAME = "OfflineVideo";
				count = dbWritableObj.update(TABLE_NAME,values,selection,selectionArgs);
				break;	
					
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}

			// Sent after any successful update, even one that changed 0 rows, and on the exact
			// incoming URI, so cursors from query on the same path are told to reload.
			getContext().getContentResolver().notifyChange(uri, null);
		}catch(Throwable e){
			
			// Logged before rethrowing so the failure is recorded and the caller still receives
			// the original exception, including the unknown-URI case.
			LogUploader.addLog(TAG, e);
			throw e;
		}
		
		return count;

	
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		
		int count = 0;
		try {
			int uriType = sUriMatcher.match(uri);

			String TABLE_NAME = null;
			switch (uriType) {
			case PROVIDER_ID_SOCIAL_MEDIA_LOGIN_DETAILS:
				TABLE_NAME = "SocialMediaLoginDetails";
				// Passing a null where clause to SQLiteDatabase.delete removes all rows and still
				// returns the count, for example 12 if the table held 12 rows.
				count = dbWritableObj.delete(TABLE_NAME, where, selectionArgs);
				break;
			case PROVIDER_ID_KEY_VALUE:
				TABLE_NAME="keyValue";
				count=dbWritableObj.delete(TABLE_NAME, where, selectionArgs);
				break;
			case PROVIDER_ID_CATEGORY_DATA:
				TABLE_NAME = "CategoriesData";
				count=dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;
			case PROVIDER_ID_CAMPAIGNS_DATA:
				TABLE_NAME = "Campaigns";
				count=dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;
			case PROVIDER_ID_SAVED_CAMPAIGNS_DATA:
				TABLE_NAME = "SavedCampaigns";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;
			case PROVIDER_ID_CAMPAIGN_SERVER_SAVE_DATA:
				TABLE_NAME = "CampaignsServerSaved";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;
			case PROVIDER_ID_STAMP_CARDS_DATA:
				TABLE_NAME = "StampCards";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;
			case PROVIDER_ID_STAMPS_DATA:
				TABLE_NAME = "Stamps";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			case PROVIDER_ID_LOYALTY_CARDS_DATA:
				TABLE_NAME = "LoyaltyCards";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			case PROVIDER_ID_MAINTENANCE_REPAIR:
				TABLE_NAME = "MaintenanceRepair";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			case PROVIDER_ID_CAMPAIGN_STATUS:
				TABLE_NAME = "CampaignStatus";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			case PROVIDER_ID_VEHICLE_TYPE:
				TABLE_NAME = "VehicleType";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;
			case PROVIDER_ID_PROFILE_STORE:
				TABLE_NAME = "ProfileStore";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			case PROVIDER_ID_BRAND:
				TABLE_NAME = "Brand";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;
			case PROVIDER_ID_SERVICES:
				TABLE_NAME = "Services";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			case PROVIDER_ID_LOYALTY_MORE_CARDS_DATA:
				TABLE_NAME = "LoyaltyMoreCards";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			
			case PROVIDER_ID_TO_PROFILE:
				TABLE_NAME = "TOProfile";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
				
			case PROVIDER_ID_STORES:
				TABLE_NAME = "Stores";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
				
			case PROVIDER_ID_EMPLOYEES:
				TABLE_NAME = "EmployeeData";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;
				
			case PROVIDER_ID_HISTORY:
				TABLE_NAME = "History";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			
			case PROVIDER_ID_STORE_FAV:
				TABLE_NAME = "StoreFav";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			case PROVIDER_ID_OFFLINE_TRACKS:
				TABLE_NAME = "OfflineAudio";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			case PROVIDER_ID_BOOKMARK_TRACKS:
				TABLE_NAME = "BookmarkAudios";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			case PROVIDER_ID_CAMPAIGN_SURVEYS_DATA:
				TABLE_NAME = "CampaignsSurveys";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			case PROVIDER_ID_CAMPAIGN_COMPLETED_SURVEYS_DATA:
				TABLE_NAME = "CampaignsCompletedSurveys";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			
			case PROVIDER_ID_AUDIO_PLAYLIST:
				TABLE_NAME = "AudioPlayList";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			
			case PROVIDER_ID_OFFLINE_VIDEOS:
				TABLE_NAME = "OfflineVideo";
				count = dbWritableObj.delete(TABLE_NAME,where,selectionArgs);
				break;	
			
			default:
				throw new IllegalArgumentException("Unknown URI "+uri);
			}
	
			// Observers of the incoming URI are notified even when count is 0.
			getContext().getContentResolver().notifyChange(uri, null);
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
			throw e;
		}
		return count;

	
	}

	@Override
	public String getType(Uri uri) {
		
		 int uriType=sUriMatcher.match(uri);
			switch (uriType){
			case PROVIDER_ID_SOCIAL_MEDIA_LOGIN_DETAILS:
				return "selnevik.vms.socielmedialogindetails";
			case PROVIDER_ID_KEY_VALUE:
				return "selnevik.vms.keyValue";
			case PROVIDER_ID_CATEGORY_DATA:
				return "selnevik.vms.categorydata";
			case PROVIDER_ID_CAMPAIGNS_DATA:
				return "selnevik.vms.campaignsdata";
			case PROVIDER_ID_SAVED_CAMPAIGNS_DATA:
				return "selnevik.vms.savedcampaignsdata";
			case PROVIDER_ID_STAMP_CARDS_DATA:
				return "selnevik.vms.stampcardsdata";
			case PROVIDER_ID_STAMPS_DATA:
				return "selnevik.vms.stampsdata";
			case PROVIDER_ID_LOYALTY_CARDS_DATA:
				return "selnevik.vms.loyaltycardsdata";
			case PROVIDER_ID_MAINTENANCE_REPAIR:
				return "selnevik.vms.maintenancerepair";
			case PROVIDER_ID_CAMPAIGN_STATUS:
				return "selnevik.vms.campaignstatus";
			case PROVIDER_ID_VEHICLE_TYPE:
				return "selnevik.vms.vehicletype";
			case PROVIDER_ID_PROFILE_STORE:
				return "selnevik.vms.profilestore";
			case PROVIDER_ID_BRAND:
				return "selnevik.vms.brandtype";
			case PROVIDER_ID_SERVICES:
				return "selnevik.vms.services";
			case PROVIDER_ID_LOYALTY_MORE_CARDS_DATA:
				return "selnevik.vms.loyaltymorecardsdata";
			case PROVIDER_ID_TO_PROFILE:
				return "selnevik.vms.toprofile";
			case PROVIDER_ID_STORES:
				return "selnevik.vms.stores";
			case PROVIDER_ID_EMPLOYEES:
				return "selnevik.vms.employees";
			case PROVIDER_ID_CAMPAIGN_SERVER_SAVE_DATA:
				return "selnevik.vms.campaignsserversaveddata";
			case PROVIDER_ID_HISTORY:
				return "selnevik.vms.history";
			case PROVIDER_ID_STORE_FAV:
				return "selnevik.vms.storefav";
			case PROVIDER_ID_OFFLINE_TRACKS:
				return "selnevik.vms.offlinetracks";
			case PROVIDER_ID_BOOKMARK_TRACKS:
				return "selnevik.vms.bookmarktracks";
			case PROVIDER_ID_CAMPAIGN_SURVEYS_DATA:
				return "selnevik.vms.campaignssurveys";
			case PROVIDER_ID_CAMPAIGN_COMPLETED_SURVEYS_DATA:
				return "selnevik.vms.campaignscompletedsurveys";
			
			case PROVIDER_ID_AUDIO_PLAYLIST:
				return "selnevik.vms.audioplaylist";
			
			case PROVIDER_ID_OFFLINE_VIDEOS:
				return "selnevik.vms.offlinevideos";
			
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			
			}
		

	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
	
		// The insert still proceeds with no columns; if the database rejects it, insert returns -1
		// and the failure path below applies.
		if (values == null) {
			values = new ContentValues();
		}
		try {
			int uriType = sUriMatcher.match(uri);
			
			String TABLE_NAME = null;
			// Base URI for the returned row URI, taken from ColumnNames rather than from the
			// incoming URI, so the result can differ from what the caller passed in.
			Uri uri_id = null;
			// -1 is what SQLiteDatabase.insert returns on failure, so starting here makes a
			// skipped assignment look like a failed insert.
			long id = -1;
			switch (uriType) {
			case PROVIDER_ID_SOCIAL_MEDIA_LOGIN_DETAILS:
				TABLE_NAME = "SocialMediaLoginDetails";
				uri_id=ColumnNames.CONTENT_SOCIAL_MEDIA_LOGIN_DETAILS_URI;
				id = dbWritableObj.insert(TABLE_NAME, null, values);	
				break;
			case PROVIDER_ID_KEY_VALUE:
				TABLE_NAME="keyValue";
				uri_id=ColumnNames.CONTENT_KEY_VALUE_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
			case PROVIDER_ID_CATEGORY_DATA:
				TABLE_NAME = "CategoriesData";
				uri_id=ColumnNames.CONTENT_CATEGORY_DATA_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
			case PROVIDER_ID_CAMPAIGNS_DATA:
				TABLE_NAME="Campaigns";
				uri_id=ColumnNames.CONTENT_CAMPAIGNS_DATA_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
			case PROVIDER_ID_SAVED_CAMPAIGNS_DATA:
				TABLE_NAME="SavedCampaigns";
				uri_id=ColumnNames.CONTENT_SAVED_CAMPAIGNS_DATA_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_CAMPAIGN_SERVER_SAVE_DATA:
				TABLE_NAME="CampaignsServerSaved";
				uri_id=ColumnNames.CONTENT_CAMPAIGNS_SERVER_SAVED_DATA_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_STAMP_CARDS_DATA:
				TABLE_NAME="StampCards";
				uri_id=ColumnNames.CONTENT_STAMP_CARDS_DATA_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
			case PROVIDER_ID_STAMPS_DATA:
				TABLE_NAME="Stamps";
				uri_id=ColumnNames.CONTENT_STAMPS_DATA_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
			case PROVIDER_ID_LOYALTY_CARDS_DATA:
				TABLE_NAME="LoyaltyCards";
				uri_id=ColumnNames.CONTENT_LOYALTY_CARDS_DATA_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_MAINTENANCE_REPAIR:
				TABLE_NAME="MaintenanceRepair";
				uri_id=ColumnNames.CONTENT_MAINTENANCE_REPAIR_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_CAMPAIGN_STATUS:
				TABLE_NAME="CampaignStatus";
				uri_id=ColumnNames.CONTENT_CAMPAIGN_STATUS_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_VEHICLE_TYPE:
				TABLE_NAME="VehicleType";
				uri_id=ColumnNames.CONTENT_VEHICLE_TYPE_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_PROFILE_STORE:
				TABLE_NAME="ProfileStore";
				uri_id=ColumnNames.CONTENT_PROFILE_STORE_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
			case PROVIDER_ID_BRAND:
				TABLE_NAME="Brand";
				uri_id=ColumnNames.CONTENT_BRAND_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_SERVICES:
				TABLE_NAME="Services";
				uri_id=ColumnNames.CONTENT_SERVICES_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;	
		
			case PROVIDER_ID_LOYALTY_MORE_CARDS_DATA: 
				TABLE_NAME="LoyaltyMoreCards";
				uri_id=ColumnNames.CONTENT_LOYALTY_MORE_CARDS_DATA_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_TO_PROFILE: 
				TABLE_NAME="TOProfile";
				uri_id=ColumnNames.CONTENT_TO_PROFILE_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_STORES: 
				TABLE_NAME="Stores";
				uri_id=ColumnNames.CONTENT_STORES_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_EMPLOYEES: 
				TABLE_NAME="EmployeeData";
				uri_id=ColumnNames.CONTENT_EMPLOYEES_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_HISTORY: 
				TABLE_NAME="History";
				uri_id=ColumnNames.CONTENT_HISTORY_DATA_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_STORE_FAV: 
				TABLE_NAME="StoreFav";
				uri_id=ColumnNames.CONTENT_STORE_FAV_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
			case PROVIDER_ID_OFFLINE_TRACKS: 
				TABLE_NAME="OfflineAudio";
				uri_id=ColumnNames.CONTENT_OFFLINE_TRACKS_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_BOOKMARK_TRACKS: 
				TABLE_NAME="BookmarkAudios";
				uri_id=ColumnNames.CONTENT_BOOKMARK_TRACKS_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
				
			case PROVIDER_ID_CAMPAIGN_SURVEYS_DATA:
				TABLE_NAME="CampaignsSurveys";
				uri_id=ColumnNames.CONTENT_CAMPAIGNS_SURVEYS_DATA_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
			case PROVIDER_ID_CAMPAIGN_COMPLETED_SURVEYS_DATA:
				TABLE_NAME="CampaignsCompletedSurveys";
				uri_id=ColumnNames.CONTENT_CAMPAIGNS_COMPLETED_SURVEYS_DATA_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
			
			case PROVIDER_ID_AUDIO_PLAYLIST:
				TABLE_NAME="AudioPlayList";
				uri_id=ColumnNames.CONTENT_AUDIO_PLAYLIST_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
			
			case PROVIDER_ID_OFFLINE_VIDEOS:
				TABLE_NAME="OfflineVideo";
				uri_id=ColumnNames.CONTENT_OFFLINE_VIDEOS_URI;
				id=dbWritableObj.insert(TABLE_NAME,null,values);
				break;
			
			default:
				throw new IllegalArgumentException("Unknown URI " + uri);
			}
	
			// Only a positive row id counts as success; for example id 12 on the Stores route
			// yields CONTENT_STORES_URI with "/12" appended, and that URI, not the incoming one,
			// is notified.
			if (id > 0) {
				// notify observers of the newly inserted row
				Uri mCard = ContentUris.withAppendedId(uri_id, id);
				getContext().getContentResolver().notifyChange(mCard, null);

				return mCard;
			}
	
			// Thrown and immediately caught by the handler below, so callers see null instead of
			// an exception, for both a failed insert and an unknown URI.
			throw new SQLException("Failed to insert row into " +uri);
		} catch (Throwable e) {
			// Catches Throwable and does not rethrow, so insert, unlike update and delete, reports
			// every failure as a null return.
			LogUploader.addLog(TAG, e);
		}
	
		return null;
	}

	/**
	 * Empties each of the 27 tables that the URI routes serve, one delete per table, with no
	 * change notification and no enclosing transaction; it uses the static handle, so onCreate
	 * must already have run or the first call throws NullPointerException.
	 */
	public static void deleteDBData() {
		dbWritableObj.delete("keyValue", null, null);
		dbWritableObj.delete("SocialMediaLoginDetails", null, null);
		dbWritableObj.delete("CategoriesData", null, null);
		dbWritableObj.delete("Campaigns", null, null);
		dbWritableObj.delete("SavedCampaigns", null, null);
		dbWritableObj.delete("StampCards", null, null);
		dbWritableObj.delete("Stamps", null, null);
		dbWritableObj.delete("LoyaltyCards", null, null);
		dbWritableObj.delete("LoyaltyMoreCards", null, null);
		dbWritableObj.delete("TOProfile", null, null);
		dbWritableObj.delete("Stores", null, null);
		dbWritableObj.delete("EmployeeData", null, null);
		dbWritableObj.delete("MaintenanceRepair", null, null);
		dbWritableObj.delete("CampaignStatus", null, null);
		dbWritableObj.delete("VehicleType", null, null);
		dbWritableObj.delete("ProfileStore", null, null);
		dbWritableObj.delete("Brand", null, null);
		dbWritableObj.delete("Services", null, null);
		dbWritableObj.delete("CampaignsServerSaved", null, null);
		dbWritableObj.delete("History", null, null);
		dbWritableObj.delete("StoreFav", null, null);
		dbWritableObj.delete("OfflineAudio", null, null);
		dbWritableObj.delete("BookmarkAudios", null, null);
		dbWritableObj.delete("CampaignsSurveys", null, null);
		dbWritableObj.delete("CampaignsCompletedSurveys", null, null);
		dbWritableObj.delete("AudioPlayList", null, null);
		dbWritableObj.delete("OfflineVideo", null, null);
	}

	/**
	 * Static and volatile so the null check in onCreate sees a receiver registered by any earlier
	 * instance; it is never reset to null in this class.
	 */
	private static volatile ProviderReceiver receiver = null;

	/**
	 * Inner, non-static class, so each receiver instance keeps a reference to the provider
	 * instance that created it.
	 */
	public class ProviderReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			LogUploader.addLog(TAG, "onReceive() Provider.java  action as - " + intent.getAction());
			final Bundle bundles = intent.getExtras();
			// Compares without regard to case, so an action differing only in letter case is still
			// handled as a request.
			if (bundles != null && intent.getAction().equalsIgnoreCase("selnevik.vms.provider.receiver")) {
				LogUploader.addLog(TAG, "onReceive() Provider.java  FILTER_BR_PROVIDER_RECEIVER");

				final Parcelable requestParcelable = bundles.getParcelable("requestMetaData");
				final Parcelable userParcelable = bundles.getParcelable("userDataMetaData");

				// Nothing is started unless at least one of the two parcelables is present.
				if (requestParcelable != null || userParcelable != null) {
					// When both are present the request parcelable wins and the user one is
					// dropped; only one parcelable reaches putRequest per broadcast.
					Parcelable mParcelable = requestParcelable;
					if(mParcelable==null){
						mParcelable=userParcelable;
					}
					// Copied into a final local so the anonymous Runnable below can capture it.
					final Parcelable parcelable = mParcelable;
					// Each broadcast starts its own thread, so putRequest runs off the thread
					// delivering the broadcast, and two broadcasts can be processed at the same
					// time.
					new Thread(new Runnable() {

						@Override
						public void run() {
							LogUploader.addLog(TAG, "onReceive() Provider.java FILTER_BR_PROVIDER_RECEIVER  calling putRequest()");
							// A new manager is created for each request, so no state is carried
							// between calls through this receiver.
							new ContentProviderManager().putRequest(context, parcelable);
						}
					}).start();
				}
			} else if (bundles != null) {
				LogUploader.addLog(TAG, "onReceive() Provider.java  ALL actions  calling onResult()  for action " + intent.getAction());
				// Non-request broadcasts with extras but without "resultMetaData" are ignored.
				final Parcelable resultParcelable = bundles.getParcelable("resultMetaData");
				if (resultParcelable != null) {
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							LogUploader.addLog(TAG, "onReceive() Provider.java  calling onResult() for action " + intent.getAction());
							// The parcelable must be a VMSCParsedResponse for this cast to
							// succeed; the action string is passed along as the third argument to
							// onResult.
							new ContentProviderManager().onResult(context, (VMSCParsedResponse)resultParcelable, intent.getAction());
						}
					}).start();
				}

			}
		}
		

	}

}
