/*
 * Creates, versions and migrates the app's local SQLite database "contactsManager" through one
 * shared SQLiteOpenHelper, and moves settings kept by older app builds into the "account_data"
 * preferences. Callers reach it through getInstance or the getWritableInstance/getReadableInstance
 * pair, which keep the helper, the application context and one writable and one readable handle in
 * static fields shared by every caller. On a fresh file the framework calls onCreate, which builds
 * every current table. On a version change onUpgrade runs a migration chosen by app flavor and
 * exact old version, or else drops and rebuilds everything. saveInfoInSP and
 * copySavedCampaignsToPref read the static context that the constructor and the handle getters
 * set.
 */
package selnevik.vms.provider;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import selnevik.vms.log.LogUploader;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.NumberUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.Util;

/**
 * The framework compares DATABASE_VERSION with the version stored in the database file on the
 * first getWritableDatabase or getReadableDatabase call, and then calls onCreate, onUpgrade or
 * onDowngrade inside its own transaction. A failing execSQL in those callbacks therefore rolls
 * back that callback's schema changes and leaves the stored version as it was, so the same
 * callback runs again on the next open.
 */
public class Databasehelper extends SQLiteOpenHelper {

	// database name
	public static final String DATABASE_NAME = "contactsManager";

	// table names
    static final String DATABASE_KEY_VALUE_TABLE_NAME = "keyValue", DATABASE_CATEGORY_DATA = "CategoriesData", DATABASE_BRAND = "Brand",
            DATABASE_CAMPAIGNS_DATA = "Campaigns", DATABASE_SAVED_CAMPAIGNS_DATA = "SavedCampaigns", DATABASE_STAMP_CARDS_DATA = "StampCards",
            DATABASE_STAMPS_DATA = "Stamps", DATABASE_LOYALTY_CARDS_DATA = "LoyaltyCards", DATABASE_LOYALTY_MORE_CARDS_DATA = "LoyaltyMoreCards",
            DATABASE_TO_PROFILE_DATA = "TOProfile", DATABASE_STORES_DATA = "Stores", DATABASE_EMPLOYEE_DATA = "EmployeeData",
            DATABASE_MAINTENANCE_REPAIR = "MaintenanceRepair", DATABASE_CAMPAIGN_STATUS = "CampaignStatus", DATABASE_VEHICLE_TYPE = "VehicleType",
            DATABASE_PROFILE_STORE = "ProfileStore", DATABASE_SERVICES = "Services", DATABASE_CAMPAIGNS_SERVER_SAVED_DATA = "CampaignsServerSaved",
            DATABASE_HISTORY_DATA = "History", DATABASE_STORE_FAV_DATA = "StoreFav", DATABASE_OFFLINE_TRACKS_DATA = "OfflineAudio",
            DATABASE_OFFLINE_VIDEOS_DATA = "OfflineVideo", DATABASE_BOOKMARK_TRACKS_DATA = "BookmarkAudios",
            DATABASE_SOCIAL_MEDIA_LOGIN_DETAILS = "SocialMediaLoginDetails", DATABASE_CAMPAIGNS_SURVEYS_DATA = "CampaignsSurveys",
            DATABASE_CAMPAIGNS_COMPLETED_SURVEYS_DATA = "CampaignsCompletedSurveys", DATABASE_AUDIO_PLAYLIST_DATA = "AudioPlayList";

    static final String DATABASE_RAW_QUERY = "RAW_QUERY";
    /**
     * Log tag passed to LogUploader.addLog from saveInfoInSP; the constructor sets it to
     * "Databasehelper", the class's simple name.
     */
    private String TAG;

	// table creation queries
	private static final String DATABASE_CREATE_KEY_VALUE_TABLE = "CREATE TABLE if not exists 'KeyValue' ('_id' INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , 'key' TEXT, 'value' TEXT)";
    /**
     * Apart from KeyValue, no table here declares a primary key, so '_id' is an ordinary column
     * that stays null unless an insert supplies it, and repeated inserts add duplicate rows.
     * Columns typed LONG get NUMERIC affinity under SQLite's type rules, because the type name
     * does not contain INT.
     */
    private static final String DATABASE_CREATE_SOCIAL_MEDIA_LOGIN_DETAILS = "CREATE TABLE if not exists '" + DATABASE_SOCIAL_MEDIA_LOGIN_DETAILS + "' ('_id' INTEGER,'whichlogin' INTEGER,'access_token' TEXT,'username' TEXT,'expiry' LONG,'email' TEXT,'authid' TEXT,'profileid' TEXT,'msisdn' TEXT,'phoneauth' TEXT)";
    /**
     * 'categoryid' is UNIQUE, so inserting a second row with the same categoryid violates the
     * constraint. The per-language title columns sit side by side in each row. The Vip migration
     * from 20016 fills the last three columns (isstoreassociated, ismandatory, isfollowing) with
     * 0.
     */
    private static final String DATABASE_CREATE_CATEGORY_DATA = "CREATE TABLE if not exists '" + DATABASE_CATEGORY_DATA + "' ('_id' INTEGER,'categoryid' INTEGER UNIQUE,'title_en' TEXT,'title_nb' TEXT,'title_nl' TEXT,'title_es' TEXT,'title_sv' TEXT,'title_de' TEXT,'selected' INTEGER,'selected_store' INTEGER,'isstoreassociated' INTEGER,'ismandatory' INTEGER,'isfollowing' INTEGER)";
    /**
     * Campaigns, SavedCampaigns, CampaignsServerSaved, CampaignsSurveys and
     * CampaignsCompletedSurveys share this exact 25-column layout in the same order, so a row from
     * one table fits any of the others column for column. Changing one of these five statements
     * without the others breaks that match.
     */
    private static final String DATABASE_CREATE_CAMPAIGNS = "CREATE TABLE if not exists '" + DATABASE_CAMPAIGNS_DATA + "' ('_id' INTEGER,'itemid' INTEGER,'campaignid' TEXT,'name' TEXT,'desc' TEXT,'url' TEXT,'rawurl' TEXT,'image' TEXT,'sendername' TEXT,'senddate' TEXT,'fblikes' INTEGER,'fbshares' INTEGER,'twshares' INTEGER,'isliked' INTEGER,'actionstatus' INTEGER,'startdate' TEXT,'enddate' TEXT,'storeid' INTEGER,'categoryids' TEXT,'isstorefollow' INTEGER,'fbpostid' TEXT,'readstatus' INTEGER,'savestatus' INTEGER,'campaigntype' INTEGER,'shareenabled' INTEGER)";
    private static final String DATABASE_CREATE_CAMPAIGNS_SAVED = "CREATE TABLE if not exists '" + DATABASE_SAVED_CAMPAIGNS_DATA + "' ('_id' INTEGER,'itemid' INTEGER,'campaignid' TEXT,'name' TEXT,'desc' TEXT,'url' TEXT,'rawurl' TEXT,'image' TEXT,'sendername' TEXT,'senddate' TEXT,'fblikes' INTEGER,'fbshares' INTEGER,'twshares' INTEGER,'isliked' INTEGER,'actionstatus' INTEGER,'startdate' TEXT,'enddate' TEXT,'storeid' INTEGER,'categoryids' TEXT,'isstorefollow' INTEGER,'fbpostid' TEXT,'readstatus' INTEGER,'savestatus' INTEGER,'campaigntype' INTEGER,'shareenabled' INTEGER)";
    private static final String DATABASE_CREATE_CAMPAIGNS_SERVER_SAVED = "CREATE TABLE if not exists '" + DATABASE_CAMPAIGNS_SERVER_SAVED_DATA + "' ('_id' INTEGER,'itemid' INTEGER,'campaignid' TEXT,'name' TEXT,'desc' TEXT,'url' TEXT,'rawurl' TEXT,'image' TEXT,'sendername' TEXT,'senddate' TEXT,'fblikes' INTEGER,'fbshares' INTEGER,'twshares' INTEGER,'isliked' INTEGER,'actionstatus' INTEGER,'startdate' TEXT,'enddate' TEXT,'storeid' INTEGER,'categoryids' TEXT,'isstorefollow' INTEGER,'fbpostid' TEXT,'readstatus' INTEGER,'savestatus' INTEGER,'campaigntype' INTEGER,'shareenabled' INTEGER)";
    private static final String DATABASE_CREATE_CAMPAIGNS_SURVEYS = "CREATE TABLE if not exists '" + DATABASE_CAMPAIGNS_SURVEYS_DATA + "' ('_id' INTEGER,'itemid' INTEGER,'campaignid' TEXT,'name' TEXT,'desc' TEXT,'url' TEXT,'rawurl' TEXT,'image' TEXT,'sendername' TEXT,'senddate' TEXT,'fblikes' INTEGER,'fbshares' INTEGER,'twshares' INTEGER,'isliked' INTEGER,'actionstatus' INTEGER,'startdate' TEXT,'enddate' TEXT,'storeid' INTEGER,'categoryids' TEXT,'isstorefollow' INTEGER,'fbpostid' TEXT,'readstatus' INTEGER,'savestatus' INTEGER,'campaigntype' INTEGER,'shareenabled' INTEGER)";
    private static final String DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS = "CREATE TABLE if not exists '" + DATABASE_CAMPAIGNS_COMPLETED_SURVEYS_DATA + "' ('_id' INTEGER,'itemid' INTEGER,'campaignid' TEXT,'name' TEXT,'desc' TEXT,'url' TEXT,'rawurl' TEXT,'image' TEXT,'sendername' TEXT,'senddate' TEXT,'fblikes' INTEGER,'fbshares' INTEGER,'twshares' INTEGER,'isliked' INTEGER,'actionstatus' INTEGER,'startdate' TEXT,'enddate' TEXT,'storeid' INTEGER,'categoryids' TEXT,'isstorefollow' INTEGER,'fbpostid' TEXT,'readstatus' INTEGER,'savestatus' INTEGER,'campaigntype' INTEGER,'shareenabled' INTEGER)";
    /**
     * Stamps rows (below) carry the cardid and storeid of a stamp card here. The schema does not
     * enforce that link, so deleting a card leaves its stamps behind unless the caller removes
     * them too.
     */
    private static final String DATABASE_CREATE_STAMP_CARDS = "CREATE TABLE if not exists '" + DATABASE_STAMP_CARDS_DATA + "' ('_id' INTEGER,'cardid' INTEGER,'storeid' INTEGER,'storename' TEXT,'storecatid' TEXT,'storelat' TEXT,'storelong' TEXT,'cardtitle' TEXT,'carddesc' TEXT,'cardimage' TEXT,'cardqrcode' TEXT,'cardcatid' TEXT, 'actionstatus' INTEGER,'stamptype' INTEGER,'kms' TEXT)";
    private static final String DATABASE_CREATE_STAMPS = "CREATE TABLE if not exists '" + DATABASE_STAMPS_DATA + "' ('_id' INTEGER,'unqid' TEXT,'cardid' INTEGER,'storeid' INTEGER,'text' TEXT,'isscanned' INTEGER)";
    /**
     * LoyaltyCards and LoyaltyMoreCards share this layout. Each of the fields fn, ln, mi, ct, sd,
     * ed and bc takes three columns: a _rename text, a _value text and an _active integer.
     */
    private static final String DATABASE_CREATE_LOYALTY_CARDS = "CREATE TABLE if not exists '" + DATABASE_LOYALTY_CARDS_DATA + "' ('_id' INTEGER,'storeid' INTEGER,'storename' TEXT,'cardid' INTEGER,'title' TEXT,'desc' TEXT,'imageurl' TEXT,'storecatid' TEXT,'supportnumber' TEXT,'supporturl' TEXT,'loyaltycardtype' TEXT,'typeserverorcustom' INTEGER,'fn_rename' TEXT,'fn_value' TEXT,'fn_active' INTEGER,'ln_rename' TEXT,'ln_value' TEXT,'ln_active' INTEGER,'mi_rename' TEXT,'mi_value' TEXT,'mi_active' INTEGER,'ct_rename' TEXT,'ct_value' TEXT,'ct_active' INTEGER,'sd_rename' TEXT,'sd_value' TEXT,'sd_active' INTEGER,'ed_rename' TEXT,'ed_value' TEXT,'ed_active' INTEGER,'bc_rename' TEXT,'bc_value' TEXT,'bc_active' INTEGER,'status' TEXT,'actionstatus' INTEGER,'actiondatetime' TEXT)";
    private static final String DATABASE_CREATE_LOYALTY_MORE_CARDS = "CREATE TABLE if not exists '" + DATABASE_LOYALTY_MORE_CARDS_DATA + "' ('_id' INTEGER,'storeid' INTEGER,'storename' TEXT,'cardid' INTEGER,'title' TEXT,'desc' TEXT,'imageurl' TEXT,'storecatid' TEXT,'supportnumber' TEXT,'supporturl' TEXT,'loyaltycardtype' TEXT,'typeserverorcustom' INTEGER,'fn_rename' TEXT,'fn_value' TEXT,'fn_active' INTEGER,'ln_rename' TEXT,'ln_value' TEXT,'ln_active' INTEGER,'mi_rename' TEXT,'mi_value' TEXT,'mi_active' INTEGER,'ct_rename' TEXT,'ct_value' TEXT,'ct_active' INTEGER,'sd_rename' TEXT,'sd_value' TEXT,'sd_active' INTEGER,'ed_rename' TEXT,'ed_value' TEXT,'ed_active' INTEGER,'bc_rename' TEXT,'bc_value' TEXT,'bc_active' INTEGER,'status' TEXT,'actionstatus' INTEGER,'actiondatetime' TEXT)";
    /**
     * TOProfile has 27 columns. Every migration copies older rows with "select *" plus constants
     * for the missing trailing columns, so the copy depends on column count and position. A new
     * column has to go at the end, and each "select *,..." in onUpgrade has to gain a constant for
     * it.
     */
    private static final String DATABASE_CREATE_TO_PROFILE = "CREATE TABLE if not exists '" + DATABASE_TO_PROFILE_DATA + "' ('_id' INTEGER,'firstname' TEXT,'lastname' TEXT,'gender' INTEGER,'dob' TEXT,'company' TEXT,'countrycode' TEXT,'mobilenumber' TEXT,'email' TEXT,'imageurl' TEXT,'address' TEXT,'zip' TEXT,'country' TEXT,'state' TEXT,'skypeid' TEXT,'interests' TEXT,'hobbiesxml' TEXT,'mobile1' TEXT,'isocountrycode1' TEXT,'email1' TEXT,'company1' TEXT,'vehicleid' INTEGER,'licenseplate' TEXT,'driverfirstname' TEXT,'driverlastname' TEXT, 'storeProfileId' INTEGER, 'departmentid' INTEGER)";
    private static final String DATABASE_CREATE_STORES = "CREATE TABLE if not exists '" + DATABASE_STORES_DATA + "' ('_id' INTEGER,'storeid' INTEGER,'title' TEXT,'isfollowed' INTEGER,'actionstatus' INTEGER)";
    /**
     * The last two columns, storename and departmentname, are the ones the migrations fill with
     * "null,null" when copying an older EmployeeData. Adding a column anywhere else would shift
     * every copied value.
     */
    private static final String DATABASE_CREATE_EMPLOYEE_DATA = "CREATE TABLE if not exists '" + DATABASE_EMPLOYEE_DATA + "' ('_id' INTEGER,'contactId' INTEGER,'firstname' TEXT,'lastname' TEXT,'gender' INTEGER,'dob' TEXT,'company' TEXT,'mobilecountrycode' TEXT,'mobilenumber' TEXT,'email' TEXT,'image' TEXT,'address' TEXT,'state' TEXT,'zip' TEXT,'country' TEXT,'city' TEXT,'skypeid' TEXT,'creationtypeid' TEXT,'isactive' INTEGER,'interest' TEXT,'insertdatetime' TEXT,'actionstatus' INTEGER,'actiondatetime' TEXT,'campaignotitification' TEXT,'isocountrycode' TEXT,'ismobileuser' TEXT,'billingstatus' TEXT,'isvalidnumber' TEXT,'extinfo1' TEXT,'extinfo2' TEXT,'extinfo3' TEXT,'extinfo4' TEXT,'extinfo5' TEXT,'extinfo6' TEXT,'extinfo7' TEXT,'extinfo8' TEXT,'extinfo9' TEXT,'extinfo10' TEXT,'extinfo11' TEXT,'extinfo12' TEXT,'extinfo13' TEXT,'extinfo14' TEXT,'extinfo15' TEXT,'extinfo16' TEXT,'extinfo17' TEXT,'extinfo18' TEXT,'extinfo19' TEXT,'extinfo20' TEXT,'storename' TEXT,'departmentname' TEXT)";
    /**
     * The Odden migration from 20018 names these columns one by one, including 'reaons' as spelled
     * here, so renaming any of them breaks that INSERT. The last column, profilestore, is the one
     * the Girmer migration from 20019 fills with 0.
     */
    private static final String DATABASE_CREATE_MAINTENANCE_REPAIR = "CREATE TABLE if not exists '" + DATABASE_MAINTENANCE_REPAIR + "' ('_id' INTEGER,'name' TEXT,'mobile' TEXT,'isocountrycode' TEXT,'email' TEXT,'licenseplate' TEXT,'mileage' TEXT,'reaons' TEXT,'serviceordertype' INTEGER,'orderidfromserver' INTEGER,'actionstatus' INTEGER,'status' TEXT,'insertdatetime' TEXT,'actiondatetime' TEXT,'profilestore' INTEGER)";
    private static final String DATABASE_CREATE_CAMPAIGN_STATUS = "CREATE TABLE if not exists '" + DATABASE_CAMPAIGN_STATUS + "' ('_id' INTEGER,'itemid' TEXT,'delstatus' INTEGER,'readstatus' INTEGER,'savestatus' INTEGER)";
    /**
     * VehicleType, ProfileStore, Brand and Services share this five-column layout: itemid,
     * typetext, imageurl and link after '_id'.
     */
    private static final String DATABASE_CREATE_VEHICLE_TYPE = "CREATE TABLE if not exists '" + DATABASE_VEHICLE_TYPE + "' ('_id' INTEGER,'itemid' INTEGER,'typetext' TEXT,'imageurl' TEXT,'link' TEXT)";
    private static final String DATABASE_CREATE_PROFILE_STORE = "CREATE TABLE if not exists '" + DATABASE_PROFILE_STORE + "' ('_id' INTEGER,'itemid' INTEGER,'typetext' TEXT,'imageurl' TEXT,'link' TEXT)";
    private static final String DATABASE_CREATE_BRAND = "CREATE TABLE if not exists '" + DATABASE_BRAND + "' ('_id' INTEGER,'itemid' INTEGER,'typetext' TEXT,'imageurl' TEXT,'link' TEXT)";
    private static final String DATABASE_CREATE_SERVICES = "CREATE TABLE if not exists '" + DATABASE_SERVICES + "' ('_id' INTEGER,'itemid' INTEGER,'typetext' TEXT,'imageurl' TEXT,'link' TEXT)";
    /**
     * History keeps date, month and year as separate TEXT columns, so sorting by time has to
     * combine them. SQLite does not parse them as a date.
     */
    private static final String DATABASE_CREATE_HISTORY = "CREATE TABLE if not exists '" + DATABASE_HISTORY_DATA + "' ('_id' INTEGER,'itemid' INTEGER,'title' TEXT,'date' TEXT, 'month' TEXT,'year' TEXT)";
    private static final String DATABASE_CREATE_STORE_FAV = "CREATE TABLE if not exists '" + DATABASE_STORE_FAV_DATA + "' ('_id' INTEGER,'storeId' INTEGER, 'isfav' INTEGER)";
    /**
     * OfflineAudio and OfflineVideo share their first 16 columns; OfflineVideo adds
     * 'videothumbnail' as a 17th. totalsize and currentsize are declared 'long' and get NUMERIC
     * affinity.
     */
    private static final String DATABASE_CREATE_OFFLINE_AUDIOS = "CREATE TABLE if not exists '" + DATABASE_OFFLINE_TRACKS_DATA + "' ('_id' INTEGER,'trackid' INTEGER,'status' INTEGER,'progress' INTEGER, 'speechid' INTEGER,'speakerid' INTEGER,'trackurl' TEXT,'chaptername' TEXT,'categoryname' TEXT,'speakername' TEXT,'speechname' TEXT,'createddate' TEXT, 'totalsize' long, 'currentsize' long, 'filepath' TEXT,'tracklength' TEXT)";
    private static final String DATABASE_CREATE_OFFLINE_VIDEOS = "CREATE TABLE if not exists '" + DATABASE_OFFLINE_VIDEOS_DATA + "' ('_id' INTEGER,'trackid' INTEGER,'status' INTEGER,'progress' INTEGER, 'speechid' INTEGER,'speakerid' INTEGER,'trackurl' TEXT,'chaptername' TEXT,'categoryname' TEXT,'speakername' TEXT,'speechname' TEXT,'createddate' TEXT, 'totalsize' long, 'currentsize' long, 'filepath' TEXT,'tracklength' TEXT,'videothumbnail' TEXT)";
    /**
     * BookmarkAudios stores one bookmarklength per row keyed only by trackid, and nothing prevents
     * duplicate rows for the same track.
     */
    private static final String DATABASE_CREATE_BOOKMARK_AUDIOS = "CREATE TABLE if not exists '" + DATABASE_BOOKMARK_TRACKS_DATA + "' ('_id' INTEGER,'trackid' INTEGER,'bookmarklength' LONG)";
    private static final String DATABASE_CREATE_AUDIO_PLAYLIST = "CREATE TABLE if not exists '" + DATABASE_AUDIO_PLAYLIST_DATA + "' ('_id' INTEGER,'trackid' INTEGER, 'speechid' INTEGER,'speakerid' INTEGER,'trackurl' TEXT,'chaptername' TEXT,'categoryname' TEXT,'speakername' TEXT,'speechname' TEXT,'createddate' TEXT,'tracklength' TEXT,'speakerthumbnail' TEXT)";

    /**
     * The one shared helper. It is created on first use by getInstance, getWritableInstance or
     * getReadableInstance, always with an application context.
     */
    private static Databasehelper mInstance = null;
    /**
     * Static, so every constructor call and every get*Instance call overwrites it, and the last
     * caller's application context is what saveInfoInSP and copySavedCampaignsToPref use.
     */
    private static Context ctx;
	// data base version should be increase
	private static final int DATABASE_VERSION = 20025;
    /**
     * Cached handles, assigned only while null and never cleared in this class. Every caller of
     * getWritableInstance gets the same object, and every caller of getReadableInstance gets the
     * same one. dropAndrecreateTables needs dbWritableObj to be set already.
     */
    private static SQLiteDatabase dbWritableObj, dbReadableObj;

    /**
     * Returns 20025. Raising DATABASE_VERSION makes the framework call onUpgrade with the stored
     * version as oldVersion on the next open. onUpgrade matches only exact old versions, so any
     * stored version without a branch falls through to dropping and recreating all tables.
     */
    public static int getDatabaseVersion() {
        return DATABASE_VERSION;
    }

    /**
     * Private, so instances come only from getInstance and the get*Instance methods. The null
     * argument selects the default cursor factory, and "this.ctx" writes the static field shared
     * by all instances.
     */
    private Databasehelper(Context ctx) {
		super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        this.TAG = Databasehelper.class.getSimpleName();
        this.ctx = ctx;
	}

    /**
     * Wraps the caller's context in its application context, so the helper does not hold on to an
     * activity. Once mInstance exists, the ctx argument is ignored.
     */
    public static Databasehelper getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new Databasehelper(ctx.getApplicationContext());
        }
        return mInstance;
    }

	/**
	 * The framework calls this only for a database file with no stored version, and onUpgrade's
	 * fallback and dropAndrecreateTables call it directly. Every statement uses "if not exists",
	 * so on a database that already has some tables it adds only the missing ones. The
	 * old-preference migration runs first, with a null db, so it copies preferences only and
	 * touches no tables.
	 */
	@Override
    public void onCreate(SQLiteDatabase db) {
        // On a first install of the Odden flavor over an older build, the old "myPrefs" file can
        // hold a half-finished registration. For example, with contact id "123" and registration
        // flag "Rpager1", ifRegisteredInOldOdden returns true and saveInfoInSP(null) carries those
        // values over with appStartStatus 3.
        if (AppBasedFunctions.isOddenApp() && ifRegisteredInOldOdden()) {
            saveInfoInSP(null);
        }

        // The tables have no foreign keys, so the order of these 27 statements does not matter.
        // dropAndrecreateTables and the onUpgrade fallback drop this same set of 27 names before
        // calling here.
        db.execSQL(DATABASE_CREATE_KEY_VALUE_TABLE);
        db.execSQL(DATABASE_CREATE_SOCIAL_MEDIA_LOGIN_DETAILS);
        db.execSQL(DATABASE_CREATE_CATEGORY_DATA);
        db.execSQL(DATABASE_CREATE_CAMPAIGNS);
        db.execSQL(DATABASE_CREATE_CAMPAIGNS_SAVED);
        db.execSQL(DATABASE_CREATE_STAMP_CARDS);
        db.execSQL(DATABASE_CREATE_STAMPS);
        db.execSQL(DATABASE_CREATE_LOYALTY_CARDS);
        db.execSQL(DATABASE_CREATE_LOYALTY_MORE_CARDS);
        db.execSQL(DATABASE_CREATE_TO_PROFILE);
        db.execSQL(DATABASE_CREATE_STORES);
        db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
        db.execSQL(DATABASE_CREATE_MAINTENANCE_REPAIR);
        db.execSQL(DATABASE_CREATE_CAMPAIGN_STATUS);
        db.execSQL(DATABASE_CREATE_VEHICLE_TYPE);
        db.execSQL(DATABASE_CREATE_PROFILE_STORE);
        db.execSQL(DATABASE_CREATE_BRAND);
        db.execSQL(DATABASE_CREATE_SERVICES);
        db.execSQL(DATABASE_CREATE_CAMPAIGNS_SERVER_SAVED);
        db.execSQL(DATABASE_CREATE_HISTORY);
        db.execSQL(DATABASE_CREATE_STORE_FAV);
        db.execSQL(DATABASE_CREATE_OFFLINE_AUDIOS);
        db.execSQL(DATABASE_CREATE_OFFLINE_VIDEOS);
        db.execSQL(DATABASE_CREATE_BOOKMARK_AUDIOS);
        db.execSQL(DATABASE_CREATE_CAMPAIGNS_SURVEYS);
        db.execSQL(DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS);
        db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
    }

    /**
     * This also replaces the static context with the caller's application context, and the preference reads in
     * saveInfoInSP and copySavedCampaignsToPref go through it. It builds the shared instance if
     * getInstance was never called.
     */
    public SQLiteDatabase getWritableInstance(Context ctx) {
        this.ctx = ctx.getApplicationContext();
        if (mInstance == null) {
            mInstance = new Databasehelper(ctx.getApplicationContext());
        }
        // Opens the writable database once, on mInstance rather than on this object, which is when
        // the framework may run onCreate, onUpgrade or onDowngrade. Later calls return the cached
        // handle whatever ctx is passed.
        if (dbWritableObj == null) {
            dbWritableObj = mInstance.getWritableDatabase();
        }
        return dbWritableObj;
    }

    /**
     * Works like getWritableInstance but caches its handle in dbReadableObj. It also overwrites
     * the static context with the caller's application context.
     */
    public SQLiteDatabase getReadableInstance(Context ctx) {
        this.ctx = ctx.getApplicationContext();
        if (mInstance == null) {
            mInstance = new Databasehelper(ctx.getApplicationContext());
        }
        if (dbReadableObj == null) {
            dbReadableObj = mInstance.getReadableDatabase();
        }
        return dbReadableObj;
    }

    /**
     * Overridden only to make the call synchronized on this helper. The result from the superclass
     * is returned unchanged, and getReadableInstance reaches it through mInstance.
     */
    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    /**
     * Whether the preferences of an older app version hold an unfinished registration
     *
     * @return true if a contact id is stored and the registration was not completed
     */
    public boolean ifRegisteredInOldOdden() {
        // Reads the "myPrefs" file the older build used. Missing keys default to "", so an empty
        // preferences file yields false.
        SharedPreferences settings = ctx.getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        if (settings != null) {
            String contactId = settings.getString("SP_CONTACT_ID", ""), pinNumber = settings.getString("SP_REGISTRATION_SUCCESS", "");
            // The contact id has to be non-blank, and the registration flag must be neither "YES"
            // nor "SelectCategoriesForFollowStoresNew", compared case-insensitively. For example,
            // id "123" with flag "" gives true, id "123" with "yes" gives false, and id "  " gives
            // false whatever the flag.
            if (contactId != null && contactId.trim().length() > 0 && pinNumber != null && !pinNumber.equalsIgnoreCase("YES") && !pinNumber.equalsIgnoreCase("SelectCategoriesForFollowStoresNew")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Copies the old preferences and old tables into the new account preferences and drops the old tables
     *
     * @param db - database being upgraded, may be null
     */
    public void saveInfoInSP(SQLiteDatabase db) {
        // Defaults used when no old preference is found. The -1 values mean "not found", and those
        // keys are then left out of account_data below. appStartStatus starts at 1.
        String uniqueAuthId = "", msisdn = "", isoCountryCode = "", storeFilterCountry = "", countryName = "", storeFilterState = "", storeFilterCity = "", storeFilterDistance = "",
                campaignIds = "", campaignSelCats = "", storeSelCats = "", catIds = "", catTexts = "", storeFilterRadioButtonStatus = "", appSelLanguage = "";
        int appStartStatus = 1, whichCampaignsList = -1, campaignDeleteStatus = -1, whichAutoDelete = -1;
        // These stay false only if the old preferences object is null. When it exists, each
        // getBoolean below defaults to true for a missing key.
        boolean inBoxContent, sideMenuContent, stampCardDetailContent, customCardDetailContent, loyaltyListContent, campaignSettingContent, stampCardListContent;
        inBoxContent = sideMenuContent = stampCardDetailContent = customCardDetailContent = loyaltyListContent = campaignSettingContent = stampCardListContent = false;
        String autoDeleteMaxDate = "", stampsScanData = "";
        String stampsResetData = "", loyaltyMetaDataDel = "";

        // The old source file. Every value is read into locals first, because this file is cleared
        // before account_data is written.
        SharedPreferences settings = ctx.getApplicationContext().getSharedPreferences("myPrefs", Context.MODE_PRIVATE);
        if (settings != null) {
            uniqueAuthId = settings.getString("SP_CONTACT_ID", "");
            countryName = settings.getString("SP_COUNTRY_NAME", "");
            storeFilterCountry = settings.getString("SP_STORE_FILTER_COUNTRY", "");
            settings.getString("SP_DEVICE_TOKEN", null);
            String tempMsisdn = settings.getString("SP_MOBILE_NUM_WITH_CODE", "");
            appSelLanguage = settings.getString("SP_APP_SELECTED_LANGUAGE", "");
            storeFilterState = settings.getString("SP_STORE_FILTER_STATE", "");
            storeFilterCity = settings.getString("SP_STORE_FILTER_CITY", "");
            storeFilterDistance = settings.getString("SP_STORE_FILTER_DISTANCE", "");
            storeFilterRadioButtonStatus = settings.getString("SP_STORE_RADIO_BUTTON_STATUS", "");
            stampsScanData = settings.getString("SP_STAMPS_CARDIDS_OFFLINE", "");
            stampsResetData = settings.getString("SP_STAMPS_CARDIDS_OFFLINE_RESET", "");
            loyaltyMetaDataDel = settings.getString("SP_LOYALTY_CARD_OFFLINE_DELETE", "");
            String campaignDeleteStatusText = settings.getString("SP_CAMPAIGN_SETTING_AUTO_DELETE_ONOFF", "");
            String autoDeleteStatusText = settings.getString("SP_CAMPAIGN_AUTOMATIC_DELETE", "");
            autoDeleteMaxDate = settings.getString("SP_CAMPAIGN_AUTOMATIC_DELETE_BY_DAYS", "");
            // Each help-popup flag is copied as is under a new key in account_data. For example,
            // SP_INBOX_HELP_POPUP becomes drawerhelpcampaignlist.
            inBoxContent = settings.getBoolean("SP_INBOX_HELP_POPUP", true);
            sideMenuContent = settings.getBoolean("SP_SIDEMENU_HELP_POPUP", true);
            stampCardDetailContent = settings.getBoolean("SP_STAMP_DETAIL_HELP_POPUP", true);
            customCardDetailContent = settings.getBoolean("SP_MEMBERSHIP_CARD_DETAIL_HELP_POPUP", true);
            loyaltyListContent = settings.getBoolean("SP_MEMBERSHIP_CARD_HELP_POPUP", true);
            campaignSettingContent = settings.getBoolean("SP_SETTING_CAMPAGIN", true);
            stampCardListContent = settings.getBoolean("SP_STAMPCARDS", true);

            // The stored number is split on "-": the part before the first dash becomes the
            // country code and the part after it the number. For example, "47-12345678" gives
            // isoCountryCode "47" and msisdn "12345678". A non-empty value needs at least one "-",
            // or indexing [1] throws.
            if (tempMsisdn != null && tempMsisdn.length() > 0) {
                isoCountryCode = tempMsisdn.split("-")[0];
                msisdn = tempMsisdn.split("-")[1];
            }

            // "ON" maps to 1 and "OFF" to 2, ignoring case. Any other text, including "", keeps
            // -1, so "campaigndelete" is not written. The auto-delete text below follows the same
            // rule for "whichautodelete".
            if (campaignDeleteStatusText.equalsIgnoreCase("ON")) {
                campaignDeleteStatus = 1;
            } else if (campaignDeleteStatusText.equalsIgnoreCase("OFF")) {
                campaignDeleteStatus = 2;
            }

            if (autoDeleteStatusText.equalsIgnoreCase("ON")) {
                whichAutoDelete = 1;
            } else if (autoDeleteStatusText.equalsIgnoreCase("OFF")) {
                whichAutoDelete = 2;
            }

            // "OtrLoc" maps to 1 and "CurLoc" to 2 for storefilterselection. An empty or unknown
            // value keeps -1, which, unlike the delete settings, is still written.
            if (storeFilterRadioButtonStatus != null && storeFilterRadioButtonStatus.length() > 0) {
                if (storeFilterRadioButtonStatus.equalsIgnoreCase("OtrLoc")) {
                    whichCampaignsList = 1;
                } else if (storeFilterRadioButtonStatus.equalsIgnoreCase("CurLoc")) {
                    whichCampaignsList = 2;
                }
            }

            // Maps the old registration stage to a start status: "YES" gives 4, "Rpager1" gives 3,
            // "SelectCategoriesForFollowStoresNew" gives 2, and anything else gives 1. A missing
            // contact id then forces 1 whatever the stage, so "YES" with an empty id still yields
            // 1.
            String registrationSuccess = settings.getString("SP_REGISTRATION_SUCCESS", "");
            if (registrationSuccess.equalsIgnoreCase("YES")) {
                appStartStatus = 4;
            } else if (registrationSuccess.equalsIgnoreCase("Rpager1")) {
                appStartStatus = 3;
            } else if (registrationSuccess.equalsIgnoreCase("SelectCategoriesForFollowStoresNew")) {
                appStartStatus = 2;
            } else {
                appStartStatus = 1;
            }

            if (uniqueAuthId == null || uniqueAuthId.length() <= 0)
                appStartStatus = 1;

            //Get All Categories selected Ids
            if (db != null) {
                // With a db, reads the old Categories table and builds four parallel strings, each
                // entry followed by "-". For example, rows (3, "Food", 1, 0) and (7, "Cars", 0, 1)
                // give catIds "3-7-", catTexts "Food-Cars-", campaignSelCats "1-0-" and
                // storeSelCats "0-1-". A "-" inside a title would shift entries when split later.
                Cursor cur = db.query("Categories", null, null, null, null, null, null);
                if (cur != null) {
                    if (cur.getCount() > 0) {
                        while (cur.moveToNext()) {
                            String categoryId = cur.getString(cur.getColumnIndex("Id"));
                            String categoryTitle = cur.getString(cur.getColumnIndex("Title"));
                            String categoryCampaignSelStatus = cur.getString(cur.getColumnIndex("Selected"));
                            String categoryStoreSelStatus = cur.getString(cur.getColumnIndex("SelectedStore"));

                            catIds += categoryId + "-";
                            catTexts += categoryTitle + "-";
                            campaignSelCats += categoryCampaignSelStatus + "-";
                            storeSelCats += categoryStoreSelStatus + "-";
                        }
                    }
                    cur.close();
                }
                // Collects old saved campaign ids as "12,15," with a trailing comma. An empty
                // table leaves campaignIds as "".
                cur = db.query("CampaignsSaved", null, null, null, null, null, null);
                if (cur != null) {
                    if (cur.getCount() > 0) {
                        while (cur.moveToNext()) {
                            campaignIds += cur.getInt(cur.getColumnIndex("Id")) + ",";
                        }
                    }
                    cur.close();
                }
            }

            // Clear the old preferences
            SharedPreferences.Editor oldEditor = settings.edit();
            // commit writes the cleared file synchronously. After this the stored contact id is
            // gone, so ifRegisteredInOldOdden returns false and the onCreate that follows in
            // onUpgrade's fallback does not run this migration a second time.
            oldEditor.clear();
            oldEditor.commit();

            // The drops come after the reads above, which need Categories and CampaignsSaved.
            // "stores", "StampCards" and "Stamps" match current table names, since SQLite compares
            // table names without regard to case, and the version-1 upgrade path recreates them
            // empty afterwards in onCreate.
            if (db != null) {
                //Drop old tables
                db.execSQL("DROP TABLE IF EXISTS contacts");
                db.execSQL("DROP TABLE IF EXISTS stores");
                db.execSQL("DROP TABLE IF EXISTS campaign");
                db.execSQL("DROP TABLE IF EXISTS CampaignsSaved");
                db.execSQL("DROP TABLE IF EXISTS profile");
                db.execSQL("DROP TABLE IF EXISTS LoyaltyCard_MyCards");
                db.execSQL("DROP TABLE IF EXISTS LoyaltyCard_More");
                db.execSQL("DROP TABLE IF EXISTS stampcard");
                db.execSQL("DROP TABLE IF EXISTS StampCards");
                db.execSQL("DROP TABLE IF EXISTS Stamps");
                db.execSQL("DROP TABLE IF EXISTS DabitCard");
                db.execSQL("DROP TABLE IF EXISTS CharityOrganization");
                db.execSQL("DROP TABLE IF EXISTS Categories");
            }
        }

        // Logs the collected saved-campaign ids, "" when there were none, before they are written
        // to account_data.
        LogUploader.addLog(TAG, "OfflineInfo : Saved Campaigns - " + campaignIds);

        String sp_preference = "account_data";
        int mode = Context.MODE_PRIVATE;
        // account_data is written even when the old preferences or the db were missing, so a call
        // with db null still stores the defaults and the flags below.
        SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(sp_preference, mode);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("prefuniqueauthid", uniqueAuthId);
        editor.putString("prefIsocountrycode", isoCountryCode);
        editor.putString("prefcountryname", countryName);
        editor.putString("prefStorecountryname", storeFilterCountry);
        // The push token is fetched now through Util.getFCMToken instead of being copied; the
        // value read from SP_DEVICE_TOKEN above is not stored.
        editor.putString("gcm_registration_id", Util.getFCMToken(ctx));
        editor.putString("prefmsisdn", msisdn);
        editor.putString("prefStoredistance", storeFilterDistance);
        editor.putString("prefStorestate", storeFilterState);
        editor.putString("prefStorecity", storeFilterCity);
        editor.putString("campaignidsavepref", campaignIds);
        editor.putInt("storefilterselection", whichCampaignsList);
        editor.putString("campaignselectscats", campaignSelCats);
        editor.putString("storeselectscats", storeSelCats);
        editor.putString("catids", catIds);
        editor.putString("cattext", catTexts);
        // dbisupgraded and, further down, restorepreftodb are set to true on every run of this
        // method, whatever was found in the old file.
        editor.putBoolean("dbisupgraded", true);
        editor.putInt("appstartstatus", appStartStatus);
        editor.putBoolean("drawerhelpcampaignlist", inBoxContent);
        editor.putBoolean("drawerhelppref", sideMenuContent);
        editor.putBoolean("drawerhelpstampcarddetail", stampCardDetailContent);
        editor.putBoolean("drawerhelpcustomcarddetail", customCardDetailContent);
        editor.putBoolean("drawerhelployaltycardlist", loyaltyListContent);
        editor.putBoolean("drawerhelpcampaignsetting", campaignSettingContent);
        editor.putBoolean("drawerhelpstampcardlist", stampCardListContent);
        // The editor only puts keys and never removes them, so when a value is -1 or blank, any
        // existing account_data value under that key is kept.
        if (campaignDeleteStatus != -1) {
            editor.putInt("campaigndelete", campaignDeleteStatus);
        }
        if (whichAutoDelete != -1) {
            editor.putInt("whichautodelete", whichAutoDelete);
        }
        if (autoDeleteMaxDate != null && autoDeleteMaxDate.trim().length() > 0) {
            editor.putString("autodeletionmaxdate", autoDeleteMaxDate);
        }

        try {
            // Turns the dash-separated list into a comma-separated one. For example, "5-9" splits
            // to ["5","9"] and becomes "5,9,", which is passed to NumberUtil.removeEndDelimiter
            // with ",". An empty source splits to [""] and gives ",". A null or empty result is
            // stored as "". Any exception is logged and only this key is skipped; the rest of the
            // editor is still committed.
            String[] loyaltyCardsIds = loyaltyMetaDataDel.split("-");
            String strIds = "";
            for (String cardid : loyaltyCardsIds) {
                strIds += cardid + ",";
            }
            String removedCommaLoyaltyIds = NumberUtil.removeEndDelimiter(strIds, ",");
            // The empty branch keeps a non-empty result unchanged; only a null or empty result is
            // replaced by "".
            if (removedCommaLoyaltyIds != null && removedCommaLoyaltyIds.length() > 0) {

            } else {
                removedCommaLoyaltyIds = "";
            }
            editor.putString("loyaltydeleteofflinemetadata", removedCommaLoyaltyIds);
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }

        try {
            // Same dash-to-comma conversion as the loyalty list, applied to the offline stamp scan
            // ids and stored under "stampsscandata".
            String[] campaignCardsIds = stampsScanData.split("-");
            String strIds = "";
            for (String cardid : campaignCardsIds) {
                strIds += cardid + ",";
            }
            String removedCommaLoyaltyIds = NumberUtil.removeEndDelimiter(strIds, ",");
            if (removedCommaLoyaltyIds != null && removedCommaLoyaltyIds.length() > 0) {
            } else {
                removedCommaLoyaltyIds = "";
            }
            editor.putString("stampsscandata", removedCommaLoyaltyIds);
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }

        try {
            // Same conversion again for the offline stamp reset ids, stored under
            // "stampsresetoffline". Each of the three try blocks fails independently of the
            // others.
            String[] campaignCardsResetdsIds = stampsResetData.split("-");
            String strResetIds = "";
            for (String cardid : campaignCardsResetdsIds) {
                strResetIds += cardid + ",";
            }
            String removedCommaCampaignReset = NumberUtil.removeEndDelimiter(strResetIds, ",");
            if (removedCommaCampaignReset != null && removedCommaCampaignReset.length() > 0) {
            } else {
                removedCommaCampaignReset = "";
            }
            editor.putString("stampsresetoffline", removedCommaCampaignReset);
        } catch (Exception e) {
            LogUploader.addLog(TAG, e.getMessage());
        }

        // commit writes every value collected above to account_data in one synchronous write.
        editor.putBoolean("restorepreftodb", true);
        editor.commit();

        // For the Odden flavor, a blank saved language falls back to "en" through
        // PreferenceUtility, after account_data is committed.
        if (AppBasedFunctions.isOddenApp() && (appSelLanguage == null || appSelLanguage.trim().length() <= 0)) {
            PreferenceUtility.setAppLocalLanguage(ctx, "en", null);
        }
    }

    /**
     * Wipes all current data by dropping the same 27 tables onCreate creates, then calling
     * onCreate on the cached writable handle. getWritableInstance must have run first, since
     * dbWritableObj is used directly. The statements run outside the framework's upgrade
     * transaction, so each drop takes effect as soon as it runs.
     */
    public void dropAndrecreateTables() {
        // "keyValue" drops the table created as 'KeyValue', because SQLite compares table names
        // without regard to case.
        dbWritableObj.execSQL("DROP TABLE IF EXISTS keyValue");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS SocialMediaLoginDetails");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS CategoriesData");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS Campaigns");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS SavedCampaigns");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS StampCards");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS Stamps");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS LoyaltyCards");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS LoyaltyMoreCards");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS TOProfile");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS Stores");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS EmployeeData");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS MaintenanceRepair");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS CampaignStatus");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS VehicleType");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS ProfileStore");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS Brand");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS Services");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS CampaignsServerSaved");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS History");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS StoreFav");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS OfflineAudio");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS OfflineVideo");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS BookmarkAudios");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS CampaignsSurveys");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS CampaignsCompletedSurveys");
        dbWritableObj.execSQL("DROP TABLE IF EXISTS AudioPlayList");

        onCreate(dbWritableObj);
    }

    /**
     * Only the TO flavors have migrations, each keyed to one exact old version. A matching branch
     * rebuilds changed tables, creates any table the old version lacked (existing ones are skipped
     * by "if not exists") and returns. Any other flavor or version falls through to dropping
     * everything and calling onCreate, which loses all stored rows.
     */
    @Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (AppBasedFunctions.isTOApps()) {
            if (AppBasedFunctions.isOddenApp()) {
                // The version-1 path moves old preferences and tables into account_data and does
                // not return, so the fallback below then drops and recreates every current table.
                if (oldVersion == 1) {
                    saveInfoInSP(db);
                } else if (oldVersion == 20018) {
                    // Changing columns this way follows one pattern: rename the table to temp1,
                    // create it with the new schema, copy the rows across with INSERT ... SELECT,
                    // then drop temp1. temp1 is reused for the next table, so it must be dropped
                    // before the next rename or that rename fails.
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    // Copies the 17 old columns by name and fills the 10 new ones: null for
                    // mobile1, isocountrycode1, email1 and company1, 0 for vehicleid, null for
                    // licenseplate and both driver names, and 0 for storeProfileId and
                    // departmentid, giving 27.
                    db.execSQL("INSERT INTO TOProfile select _id,firstname,lastname,gender,dob,company,countrycode,mobilenumber,email,imageurl,address,zip,country,state,skypeid,interests,hobbiesxml,null,null,null,null,0,null,null,null,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE MaintenanceRepair RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_MAINTENANCE_REPAIR);
                    // The old nine leading columns map in order. orderidfromserver becomes 0,
                    // actionstatus and status are copied, insertdatetime and actiondatetime become
                    // null, and profilestore becomes 0, giving the 15 columns of the new table.
                    db.execSQL("INSERT INTO MaintenanceRepair select _id,name,mobile,isocountrycode,email,licenseplate,mileage,reaons,serviceordertype,0,actionstatus,status,null,null,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    // EmployeeData is not copied here; it is dropped and recreated empty.
                    db.execSQL("DROP TABLE IF EXISTS EmployeeData");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    // Creates tables version 20018 did not have; a table that already exists is
                    // left as it is.
                    db.execSQL(DATABASE_CREATE_VEHICLE_TYPE);
                    db.execSQL(DATABASE_CREATE_PROFILE_STORE);
                    db.execSQL(DATABASE_CREATE_BRAND);
                    db.execSQL(DATABASE_CREATE_SERVICES);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SERVER_SAVED);
                    db.execSQL(DATABASE_CREATE_HISTORY);
                    db.execSQL(DATABASE_CREATE_STORE_FAV);
                    db.execSQL(DATABASE_CREATE_OFFLINE_AUDIOS);
                    db.execSQL(DATABASE_CREATE_BOOKMARK_AUDIOS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SURVEYS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS);
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    // After the extra drop of VehicleRegistration, dropOldTables removes the
                    // leftover tables. The return skips the drop-all fallback, so the current data
                    // survives.
                    db.execSQL("DROP TABLE IF EXISTS VehicleRegistration");
                    dropOldTables(db);
                    return;
                }
            } else if (AppBasedFunctions.isVipApp()) {
                // Vip from 20016 needs three changes: CategoriesData gains three columns,
                // EmployeeData is recreated empty, and TOProfile is widened.
                if (oldVersion == 20016) {
                    db.execSQL("ALTER TABLE CategoriesData RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_CATEGORY_DATA);
                    // "*,0,0,0" appends 0 for isstoreassociated, ismandatory and isfollowing after
                    // the old 10 columns, giving the 13 of the new table.
                    db.execSQL("INSERT INTO CategoriesData select *,0,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("DROP TABLE IF EXISTS EmployeeData");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    // Same widening as for Odden: the 17 old TOProfile columns plus 10 constants
                    // give 27.
                    db.execSQL("INSERT INTO TOProfile select *,null,null,null,null,0,null,null,null,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL(DATABASE_CREATE_MAINTENANCE_REPAIR);
                    db.execSQL(DATABASE_CREATE_CAMPAIGN_STATUS);
                    db.execSQL(DATABASE_CREATE_VEHICLE_TYPE);
                    db.execSQL(DATABASE_CREATE_PROFILE_STORE);
                    db.execSQL(DATABASE_CREATE_BRAND);
                    db.execSQL(DATABASE_CREATE_SERVICES);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SERVER_SAVED);
                    db.execSQL(DATABASE_CREATE_HISTORY);
                    db.execSQL(DATABASE_CREATE_STORE_FAV);
                    db.execSQL(DATABASE_CREATE_OFFLINE_AUDIOS);
                    db.execSQL(DATABASE_CREATE_BOOKMARK_AUDIOS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SURVEYS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS);
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    // Runs after the new tables exist and before dropOldTables. SavedCampaigns is
                    // not dropped in this path, so its itemids are still there to copy.
                    copySavedCampaignsToPref(db);
                    dropOldTables(db);
                    return;
                }
                // From 20017 CategoriesData already has its new columns, so this branch skips that
                // step and otherwise matches the 20016 branch.
                if (oldVersion == 20017) {
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    db.execSQL("INSERT INTO TOProfile select *,null,null,null,null,0,null,null,null,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("DROP TABLE IF EXISTS EmployeeData");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    db.execSQL(DATABASE_CREATE_MAINTENANCE_REPAIR);
                    db.execSQL(DATABASE_CREATE_CAMPAIGN_STATUS);
                    db.execSQL(DATABASE_CREATE_VEHICLE_TYPE);
                    db.execSQL(DATABASE_CREATE_PROFILE_STORE);
                    db.execSQL(DATABASE_CREATE_BRAND);
                    db.execSQL(DATABASE_CREATE_SERVICES);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SERVER_SAVED);
                    db.execSQL(DATABASE_CREATE_HISTORY);
                    db.execSQL(DATABASE_CREATE_STORE_FAV);
                    db.execSQL(DATABASE_CREATE_OFFLINE_AUDIOS);
                    db.execSQL(DATABASE_CREATE_BOOKMARK_AUDIOS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SURVEYS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS);
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    copySavedCampaignsToPref(db);
                    dropOldTables(db);
                    return;
                }
            } else if (AppBasedFunctions.isTBApp()) {
                // Unlike Vip, TB from 20017 keeps EmployeeData rows by copying them and appending
                // null for storename and departmentname.
                if (oldVersion == 20017) {
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    db.execSQL("INSERT INTO TOProfile select *,null,null,null,null,0,null,null,null,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE EmployeeData RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    // "*,null,null" relies on the old table having every current column except the
                    // last two, in the same order.
                    db.execSQL("INSERT INTO EmployeeData select *,null,null from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL(DATABASE_CREATE_MAINTENANCE_REPAIR);
                    db.execSQL(DATABASE_CREATE_CAMPAIGN_STATUS);
                    db.execSQL(DATABASE_CREATE_VEHICLE_TYPE);
                    db.execSQL(DATABASE_CREATE_PROFILE_STORE);
                    db.execSQL(DATABASE_CREATE_BRAND);
                    db.execSQL(DATABASE_CREATE_SERVICES);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SERVER_SAVED);
                    db.execSQL(DATABASE_CREATE_HISTORY);
                    db.execSQL(DATABASE_CREATE_STORE_FAV);
                    db.execSQL(DATABASE_CREATE_OFFLINE_AUDIOS);
                    db.execSQL(DATABASE_CREATE_BOOKMARK_AUDIOS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SURVEYS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS);
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    copySavedCampaignsToPref(db);
                    dropOldTables(db);
                    return;
                }
            } else if (AppBasedFunctions.isBrynApp()) {
                // The same steps as the TB branch for 20017, applied when isBrynApp is true.
                if (oldVersion == 20017) {
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    db.execSQL("INSERT INTO TOProfile select *,null,null,null,null,0,null,null,null,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE EmployeeData RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    db.execSQL("INSERT INTO EmployeeData select *,null,null from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL(DATABASE_CREATE_MAINTENANCE_REPAIR);
                    db.execSQL(DATABASE_CREATE_CAMPAIGN_STATUS);
                    db.execSQL(DATABASE_CREATE_VEHICLE_TYPE);
                    db.execSQL(DATABASE_CREATE_PROFILE_STORE);
                    db.execSQL(DATABASE_CREATE_BRAND);
                    db.execSQL(DATABASE_CREATE_SERVICES);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SERVER_SAVED);
                    db.execSQL(DATABASE_CREATE_HISTORY);
                    db.execSQL(DATABASE_CREATE_STORE_FAV);
                    db.execSQL(DATABASE_CREATE_OFFLINE_AUDIOS);
                    db.execSQL(DATABASE_CREATE_BOOKMARK_AUDIOS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SURVEYS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS);
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    copySavedCampaignsToPref(db);
                    dropOldTables(db);
                    return;
                }
            } else if (AppBasedFunctions.isGirmerApp()) {
                // Girmer from 20019 already has the 17 extra TOProfile columns up to
                // driverlastname, so only the last two are appended. MaintenanceRepair gains
                // profilestore = 0. This path neither copies saved campaigns nor drops old tables.
                if (oldVersion == 20019) {
                    db.execSQL("ALTER TABLE MaintenanceRepair RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_MAINTENANCE_REPAIR);
                    db.execSQL("INSERT INTO MaintenanceRepair select *,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    // The 25 old columns plus storeProfileId = 0 and departmentid = 0 give the 27
                    // of the new table.
                    db.execSQL("INSERT INTO TOProfile select *,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE EmployeeData RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    db.execSQL("INSERT INTO EmployeeData select *,null,null from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL(DATABASE_CREATE_PROFILE_STORE);
                    db.execSQL(DATABASE_CREATE_BRAND);
                    db.execSQL(DATABASE_CREATE_SERVICES);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SERVER_SAVED);
                    db.execSQL(DATABASE_CREATE_HISTORY);
                    db.execSQL(DATABASE_CREATE_STORE_FAV);
                    db.execSQL(DATABASE_CREATE_OFFLINE_AUDIOS);
                    db.execSQL(DATABASE_CREATE_BOOKMARK_AUDIOS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SURVEYS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS);
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    return;
                }
                // From 20022 only TOProfile and EmployeeData change, and the playlist table is
                // added; every other table is kept as it is.
                if (oldVersion == 20022) {
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    db.execSQL("INSERT INTO TOProfile select *,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE EmployeeData RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    db.execSQL("INSERT INTO EmployeeData select *,null,null from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    return;
                }
            } else if (AppBasedFunctions.isLyseEnergiApp()) {
                // The LyseEnergi, TBTrucks and TBMobility branches for 20020 run the same
                // statements: widen TOProfile and EmployeeData, then create the tables added after
                // 20020.
                if (oldVersion == 20020) {
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    db.execSQL("INSERT INTO TOProfile select *,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE EmployeeData RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    db.execSQL("INSERT INTO EmployeeData select *,null,null from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SERVER_SAVED);
                    db.execSQL(DATABASE_CREATE_HISTORY);
                    db.execSQL(DATABASE_CREATE_STORE_FAV);
                    db.execSQL(DATABASE_CREATE_OFFLINE_AUDIOS);
                    db.execSQL(DATABASE_CREATE_BOOKMARK_AUDIOS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SURVEYS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS);
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    return;
                }
            } else if (AppBasedFunctions.isTBTrucksApp()) {
                if (oldVersion == 20020) {
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    db.execSQL("INSERT INTO TOProfile select *,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE EmployeeData RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    db.execSQL("INSERT INTO EmployeeData select *,null,null from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SERVER_SAVED);
                    db.execSQL(DATABASE_CREATE_HISTORY);
                    db.execSQL(DATABASE_CREATE_STORE_FAV);
                    db.execSQL(DATABASE_CREATE_OFFLINE_AUDIOS);
                    db.execSQL(DATABASE_CREATE_BOOKMARK_AUDIOS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SURVEYS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS);
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    return;
                }
            } else if (AppBasedFunctions.isTBMobilityApp()) {
                if (oldVersion == 20020) {
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    db.execSQL("INSERT INTO TOProfile select *,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE EmployeeData RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    db.execSQL("INSERT INTO EmployeeData select *,null,null from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SERVER_SAVED);
                    db.execSQL(DATABASE_CREATE_HISTORY);
                    db.execSQL(DATABASE_CREATE_STORE_FAV);
                    db.execSQL(DATABASE_CREATE_OFFLINE_AUDIOS);
                    db.execSQL(DATABASE_CREATE_BOOKMARK_AUDIOS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SURVEYS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS);
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    return;
                }
            } else if (AppBasedFunctions.isDigisApp()) {
                // Digis from 20020 creates a shorter list of new tables than the other 20020
                // branches, so it expects the server-saved campaigns, history and store-favourite
                // tables to exist already.
                if (oldVersion == 20020) {
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    db.execSQL("INSERT INTO TOProfile select *,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE EmployeeData RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    db.execSQL("INSERT INTO EmployeeData select *,null,null from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL(DATABASE_CREATE_OFFLINE_AUDIOS);
                    db.execSQL(DATABASE_CREATE_BOOKMARK_AUDIOS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_SURVEYS);
                    db.execSQL(DATABASE_CREATE_CAMPAIGNS_COMPLETED_SURVEYS);
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    return;
                }
            } else if (AppBasedFunctions.isGoCoreApp()) {
                // GoCore from 20022 is the only branch here that creates OfflineVideo.
                if (oldVersion == 20022) {
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    db.execSQL("INSERT INTO TOProfile select *,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE EmployeeData RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    db.execSQL("INSERT INTO EmployeeData select *,null,null from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL(DATABASE_CREATE_OFFLINE_VIDEOS);
                    db.execSQL(DATABASE_CREATE_AUDIO_PLAYLIST);
                    return;
                }
            } else if (AppBasedFunctions.isRWRacing()) {
                // From 20023 only the two trailing-column changes apply; every other table is
                // kept.
                if (oldVersion == 20023) {
                    db.execSQL("ALTER TABLE TOProfile RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_TO_PROFILE);
                    db.execSQL("INSERT INTO TOProfile select *,0,0 from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    db.execSQL("ALTER TABLE EmployeeData RENAME TO temp1;");
                    db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                    db.execSQL("INSERT INTO EmployeeData select *,null,null from temp1;");
                    db.execSQL("DROP TABLE temp1;");
                    return;
                }
            } else if (AppBasedFunctions.isSWBrandedApp() && oldVersion == 20024) {
                // The version check sits in the same condition as the flavor test, so an
                // SW-branded app at any other old version falls through to the drop-all path.
                db.execSQL("ALTER TABLE EmployeeData RENAME TO temp1;");
                db.execSQL(DATABASE_CREATE_EMPLOYEE_DATA);
                db.execSQL("INSERT INTO EmployeeData select *,null,null from temp1;");
                db.execSQL("DROP TABLE temp1;");
                return;
            }
        }

        // No migration for this version: recreate all tables
        db.execSQL("DROP TABLE IF EXISTS keyValue");
        db.execSQL("DROP TABLE IF EXISTS SocialMediaLoginDetails");
        db.execSQL("DROP TABLE IF EXISTS CategoriesData");
        db.execSQL("DROP TABLE IF EXISTS Campaigns");
        db.execSQL("DROP TABLE IF EXISTS SavedCampaigns");
        db.execSQL("DROP TABLE IF EXISTS StampCards");
        db.execSQL("DROP TABLE IF EXISTS Stamps");
        db.execSQL("DROP TABLE IF EXISTS LoyaltyCards");
        db.execSQL("DROP TABLE IF EXISTS LoyaltyMoreCards");
        db.execSQL("DROP TABLE IF EXISTS TOProfile");
        db.execSQL("DROP TABLE IF EXISTS Stores");
        db.execSQL("DROP TABLE IF EXISTS EmployeeData");
        db.execSQL("DROP TABLE IF EXISTS MaintenanceRepair");
        db.execSQL("DROP TABLE IF EXISTS CampaignStatus");
        db.execSQL("DROP TABLE IF EXISTS VehicleType");
        db.execSQL("DROP TABLE IF EXISTS ProfileStore");
        db.execSQL("DROP TABLE IF EXISTS Brand");
        db.execSQL("DROP TABLE IF EXISTS Services");
        db.execSQL("DROP TABLE IF EXISTS CampaignsServerSaved");
        db.execSQL("DROP TABLE IF EXISTS History");
        db.execSQL("DROP TABLE IF EXISTS StoreFav");
        db.execSQL("DROP TABLE IF EXISTS OfflineAudio");
        db.execSQL("DROP TABLE IF EXISTS OfflineVideo");
        db.execSQL("DROP TABLE IF EXISTS BookmarkAudios");
        db.execSQL("DROP TABLE IF EXISTS CampaignsSurveys");
        db.execSQL("DROP TABLE IF EXISTS CampaignsCompletedSurveys");
        db.execSQL("DROP TABLE IF EXISTS AudioPlayList");

        // Recreates every table empty. If the old "myPrefs" still holds an unfinished
        // registration, this also runs the preference migration through onCreate.
        onCreate(db);
    }

    /**
     * Reuses onUpgrade. A downgrade means oldVersion is above 20025, and every migration branch
     * matches 20024 or lower, so a downgrade always drops and recreates all tables.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    public void deleteDBData() {
    }

    /**
     * Copies the itemid of every SavedCampaigns row into account_data as "campaignidsavepref". For
     * example, itemids 101 and 205 give "101,205,", and campaignstatusretain is set to true. An
     * empty table writes nothing and leaves any existing values in place.
     */
    void copySavedCampaignsToPref(SQLiteDatabase db) {
        Cursor cursor = db.query(Databasehelper.DATABASE_SAVED_CAMPAIGNS_DATA, null, null, null, null, null, null);
        String idVauesText = "";
        if (cursor != null) {
            // if table is not empty
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int itemId = cursor.getInt(cursor.getColumnIndex("itemid"));
                    idVauesText += itemId + ",";
                }
            }
            cursor.close();
        }
        if (idVauesText != null && idVauesText.trim().length() > 0) {
            String sp_preference = "account_data";
            int mode = Context.MODE_PRIVATE;
            SharedPreferences sp = ctx.getApplicationContext().getSharedPreferences(sp_preference, mode);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("campaignidsavepref", idVauesText);
            editor.putBoolean("campaignstatusretain", true);
            editor.commit();
        }
    }

    /**
     * Drops tables of an older schema after a migration. "IF EXISTS" makes absent tables harmless.
     * None of these names matches a table onCreate creates, even ignoring case, so current data is
     * untouched.
     */
    void dropOldTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS Accounts");
        db.execSQL("DROP TABLE IF EXISTS Outbox");
        db.execSQL("DROP TABLE IF EXISTS Drafts");
        db.execSQL("DROP TABLE IF EXISTS Mailbox");
        db.execSQL("DROP TABLE IF EXISTS Category");
        db.execSQL("DROP TABLE IF EXISTS Transactions");
        db.execSQL("DROP TABLE IF EXISTS Products");
        db.execSQL("DROP TABLE IF EXISTS Recipients");
        db.execSQL("DROP TABLE IF EXISTS GroupsData");
        db.execSQL("DROP TABLE IF EXISTS GroupsInfo");
        db.execSQL("DROP TABLE IF EXISTS MyCountry");
        db.execSQL("DROP TABLE IF EXISTS RecentRecipients");
        db.execSQL("DROP TABLE IF EXISTS ProductsAndSubscriptions");
        db.execSQL("DROP TABLE IF EXISTS Banners");
        db.execSQL("DROP TABLE IF EXISTS MailboxGrouped");
        db.execSQL("DROP TABLE IF EXISTS Comments");
        db.execSQL("DROP TABLE IF EXISTS BasicProfile");
        db.execSQL("DROP TABLE IF EXISTS PopularProducts");
        db.execSQL("DROP TABLE IF EXISTS UserProfile");
        db.execSQL("DROP TABLE IF EXISTS GroupsOperation");
        db.execSQL("DROP TABLE IF EXISTS TMCategory");
        db.execSQL("DROP TABLE IF EXISTS TMMailbox");
        db.execSQL("DROP TABLE IF EXISTS TMGroups");
        db.execSQL("DROP TABLE IF EXISTS FormData");
        db.execSQL("DROP TABLE IF EXISTS NHSDashboard");
        db.execSQL("DROP TABLE IF EXISTS PorscheData");
        db.execSQL("DROP TABLE IF EXISTS Contacts");
        db.execSQL("DROP TABLE IF EXISTS PopularMailbox");
        db.execSQL("DROP TABLE IF EXISTS SpecialNumbers");
        db.execSQL("DROP TABLE IF EXISTS CaseIds");
        db.execSQL("DROP TABLE IF EXISTS LoginDetails");
        db.execSQL("DROP TABLE IF EXISTS SocialMediaLogin");
        db.execSQL("DROP TABLE IF EXISTS TvigChannels");

        db.execSQL("DROP TABLE IF EXISTS SearchSuggestion");
    }

    /**
     * Returns the same constant the constructor passes to the superclass, so the reported name
     * always matches the file that was opened.
     */
    @Override
    public String getDatabaseName() {
        return DATABASE_NAME;
    }
}
