package selnevik.vms.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 
 * Table Column Names. 
 */

public final class ColumnNames implements BaseColumns {
	// table profile specific info
	public static final String PROFILE_SPECIFIC_INFO_TYPE_ID = "_id";
	/**
	 * Code reads and writes these columns only through these names, so each literal must match the
	 * column as the table was created; a cursor lookup by a name the table lacks fails at run
	 * time, where getColumnIndexOrThrow throws IllegalArgumentException and getColumnIndex returns
	 * -1.
	 */
	public static final String PROFILE_SPECIFIC_INFO_TYPE_ITEM_ID = "itemid";
	public static final String PROFILE_SPECIFIC_INFO_TYPE_ITEM_TEXT = "typetext";
	/**
	 * The link and the image URL are separate text columns, so an item can carry one without the
	 * other.
	 */
	public static final String PROFILE_SPECIFIC_INFO_TYPE_LINK_URL = "link";
	public static final String PROFILE_SPECIFIC_INFO_TYPE_IMAGE_URL = "imageurl";
	
	// table campaign view
	public static final String CAMPAIGN_ROW_ID = "itemid";
	/**
	 * Here "_id" belongs to CAMPAIGN_ID while CAMPAIGN_ROW_ID uses "itemid"; a CursorAdapter over
	 * this view binds to CAMPAIGN_ID, not to the row id.
	 */
	public static final String CAMPAIGN_ID = "_id";
	/**
	 * "campaignid" is a third identifier next to "_id" and "itemid"; the three literals differ, so
	 * all three can sit in one row.
	 */
	public static final String CAMPAIGN_CID = "campaignid";
	/**
	 * A single column holds all of a campaign's category ids; how several ids are packed into it
	 * is set by the code that writes it.
	 */
	public static final String CAMPAIGN_CAT_ID = "categoryids";
	public static final String CAMPAIGN_NAME = "name";
	public static final String CAMPAIGN_DESC = "desc";
	public static final String CAMPAIGN_STORE_ID = "storeid";
	public static final String CAMPAIGN_IMAGE = "image";
	/**
	 * Send, start and end dates are kept as three separate columns, so each can be filtered on its
	 * own.
	 */
	public static final String CAMPAIGN_SEND_DATE = "senddate";
	public static final String CAMPAIGN_START_DATE = "startdate";
	public static final String CAMPAIGN_END_DATE = "enddate";
	public static final String CAMPAIGN_SENDER_NAME = "sendername";
	/**
	 * The same "actionstatus" literal is reused by the stamp card, loyalty card, employee, repair
	 * and store tables; it only clashes when two of them meet in one query.
	 */
	public static final String CAMPAIGN_ACTION_STATUS = "actionstatus";
	public static final String CAMPAIGN_URL = "url";
	public static final String CAMPAIGN_TYPE = "campaigntype";
	/**
	 * "savestatus" and "readstatus" also name columns of the campaign status table, so a query
	 * joining the two must qualify them.
	 */
	public static final String CAMPAIGN_SAVE_STATUS = "savestatus";
	public static final String CAMPAIGN_READ_STATUS = "readstatus";
	public static final String CAMPAIGN_SHARE_ENABLED = "shareenabled";
	/**
	 * Facebook and Twitter share counts are separate columns, as are the like flag and the like
	 * count below.
	 */
	public static final String CAMPAIGN_FBSHARES = "fbshares";
	public static final String CAMPAIGN_TWSHARES = "twshares";
	public static final String CAMPAIGN_ISLIKED = "isliked";
	public static final String CAMPAIGN_FBLIKES = "fblikes";
	public static final String CAMPAIGN_FB_POSTID = "fbpostid";
	public static final String CAMPAIGN_IS_STORE_FOLLOW = "isstorefollow";
	/**
	 * "rawurl" is kept beside "url", so both values are stored per campaign.
	 */
	public static final String CAMPAIGN_RAW_URL = "rawurl";

	// table campaign status
	public static final String CAMPAIGN_STATUS_ID = "_id";
	/**
	 * Same literal as CAMPAIGN_ROW_ID, so a status row and a campaign row name their item id
	 * column identically.
	 */
	public static final String CAMPAIGN_STATUS_CAMPAIGN_ROW_ID = "itemid";
	public static final String CAMPAIGN_STATUS_READ_STATUS = "readstatus";
	public static final String CAMPAIGN_STATUS_SAVE_STATUS = "savestatus";
	/**
	 * "delstatus" exists only in this status table; the campaign view has no column of that name.
	 */
	public static final String CAMPAIGN_STATUS_DELETE_STATUS = "delstatus";
	
	
		// table keyvalue
	public static final String KEY_VALUE_TABLE_COL_ID = "_id";
	/**
	 * The table stores free-form pairs in "key" and "value" text columns.
	 */
	public static final String KEY_VALUE_TABLE_COL_KEY = "key";
	public static final String KEY_VALUE_TABLE_COL_VALUE = "value";
	/**
	 * "acc_id" sits beside "key" in every row of this table.
	 */
	public static final String KEY_VALUE_TABLE_COL_ACC_ID = "acc_id";


	//table social media login details
	
	public static final String SOCIAL_MEDIA_LOGIN_ID_UNIQUE = "_id";
	/**
	 * Login rows carry a profile id and, in "whichlogin", which kind of social login the row
	 * describes.
	 */
	public static final String SOCIAL_MEDIA_LOGIN_PROFILE_ID_INFO = "profileid";
	public static final String SOCIAL_MEDIA_LOGIN_WHICH_SOCIAL_LOGIN = "whichlogin";
	public static final String SOCIAL_MEDIA_LOGIN_AUTH_ACCID = "authid";
	public static final String SOCIAL_MEDIA_LOGIN_USERNAME = "username";
	/**
	 * The access token and its expiry are plain columns of this table.
	 */
	public static final String SOCIAL_MEDIA_LOGIN_ACCESS_TOKEN = "access_token";
	public static final String SOCIAL_MEDIA_LOGIN_EXPIRY = "expiry";
	public static final String SOCIAL_MEDIA_LOGIN_EMAIL = "email";
	public static final String SOCIAL_MEDIA_LOGIN_MSISDN = "msisdn";
	/**
	 * "phoneauth" follows the email and MSISDN columns in the same login row.
	 */
	public static final String SOCIAL_MEDIA_LOGIN_PHONEAUTH = "phoneauth";

	
	// category_data table columns
	public static final String CATEGORY_DATA_CAT_ID = "categoryid";
	/**
	 * Each language has its own title column (en, nl, de, es, sv, nb); the caller picks one, and
	 * adding a language needs both a new constant and a new column.
	 */
	public static final String CATEGORY_DATA_TITLE_ENGLISH = "title_en";
	public static final String CATEGORY_DATA_TITLE_DUTCH = "title_nl";
	public static final String CATEGORY_DATA_TITLE_GERMAN = "title_de";
	public static final String CATEGORY_DATA_TITLE_SPANISH = "title_es";
	public static final String CATEGORY_DATA_TITLE_SWEDISH = "title_sv";
	public static final String CATEGORY_DATA_TITLE_NORWEGIAN = "title_nb";
	/**
	 * The mandatory, following and store-associated flags are three independent columns.
	 */
	public static final String CATEGORY_DATA_IS_MANDATORY = "ismandatory";
	public static final String CATEGORY_DATA_IS_FOLLOWING = "isfollowing";
	public static final String CATEGORY_DATA_IS_STORE_ASSOCIATED = "isstoreassociated";
	public static final String CATEGORY_DATA_SELECTED = "selected";
	/**
	 * "selected_store" is a column of its own, separate from "selected", so both selections are
	 * stored per category.
	 */
	public static final String CATEGORY_DATA_SELECTED_STORE = "selected_store";
	
	
	//offlinetracks table
	public static final String OFFLINE_TRACKS_ID = "_id";
	/**
	 * "trackid" is distinct from the "_id" row key, so a row's own key and the track it refers to
	 * are different values.
	 */
	public static final String OFFLINE_TRACKS_TRACK_ID = "trackid";
	public static final String OFFLINE_TRACKS_CHAPTERNAME = "chaptername";
	public static final String OFFLINE_TRACKS_SPEECHNAME = "speechname";
	public static final String OFFLINE_TRACKS_SPEAKERNAME = "speakername";
	public static final String OFFLINE_TRACKS_CATEGORYNAME = "categoryname";
	public static final String OFFLINE_TRACKS_CREATED_DATE = "createddate";
	/**
	 * The track URL and the track length are stored with each offline track.
	 */
	public static final String OFFLINE_TRACKS_TRACKURL = "trackurl";
	public static final String OFFLINE_TRACKS_LENGTH = "tracklength";
	public static final String OFFLINE_TRACKS_SPEECHID = "speechid";
	public static final String OFFLINE_TRACKS_SPEAKERID = "speakerid";	
	/**
	 * "status" and "filepath" belong only to offline tracks; the playlist table has neither.
	 */
	public static final String OFFLINE_TRACKS_STATUS = "status";
	public static final String OFFLINE_TRACKS_FILEPATH = "filepath";
	/**
	 * Stored progress sits next to both byte counts; a percentage can also be derived as
	 * currentsize * 100 / totalsize, e.g. 2,500,000 of 10,000,000 gives 25, and a totalsize of
	 * zero must be checked before dividing.
	 */
	public static final String OFFLINE_TRACKS_PROGRESS = "progress";
	public static final String OFFLINE_TRACKS_CURRENT_SIZE = "currentsize";
	public static final String OFFLINE_TRACKS_TOTAL_SIZE = "totalsize";
	
	//offline bookmark table
	public static final String OFFLINE_BOOKMARK_ID = "_id";
	/**
	 * The same "trackid" literal as in offline tracks, so a bookmark names its track with the
	 * column name that table uses.
	 */
	public static final String OFFLINE_BOOKMARK_TRACKID = "trackid";
	/**
	 * A bookmark stores one length value per row.
	 */
	public static final String OFFLINE_BOOKMARK_LENGTH = "bookmarklength";

	/** offline videos table */
	public static final String OFFLINE_VIDEOS_THUMBNAIL = "videothumbnail";
	
	//audio playlist table
	public static final String PLAYLIST_TRACKS_ID = "_id";
	/**
	 * The first eleven literals here equal those of offline tracks, so cursor code that reads
	 * those columns by name works on either table.
	 */
	public static final String PLAYLIST_TRACKS_TRACK_ID = "trackid";
	public static final String PLAYLIST_TRACKS_CHAPTERNAME = "chaptername";
	public static final String PLAYLIST_TRACKS_SPEECHNAME = "speechname";
	public static final String PLAYLIST_TRACKS_SPEAKERNAME = "speakername";
	public static final String PLAYLIST_TRACKS_CATEGORYNAME = "categoryname";
	public static final String PLAYLIST_TRACKS_CREATED_DATE = "createddate";
	public static final String PLAYLIST_TRACKS_TRACKURL = "trackurl";
	public static final String PLAYLIST_TRACKS_LENGTH = "tracklength";
	public static final String PLAYLIST_TRACKS_SPEECHID = "speechid";
	public static final String PLAYLIST_TRACKS_SPEAKERID = "speakerid";
	/**
	 * "speakerthumbnail" exists only in the playlist table.
	 */
	public static final String PLAYLIST_TRACKS_SPEAKER_THUMBNAIL = "speakerthumbnail";
	
	// table history
	public static final String HISTORY_ID = "_id";
	/**
	 * Title plus an "itemid" holding the item a history row refers to.
	 */
	public static final String HISTORY_TITLE = "title";
	public static final String HISTORY_DATE = "date";
	/**
	 * Date, month and year are separate columns, so rows can be matched by month or year without
	 * parsing the date value.
	 */
	public static final String HISTORY_MONTH = "month";
	public static final String HISTORY_YEAR = "year";
	public static final String HISTORY_ITEMID = "itemid";

	//table stamp cards
	public static final String STAMPCARD_ID = "_id";
	/**
	 * "cardid" is separate from the "_id" row key, and the same literal is used by the stamps and
	 * loyalty card tables.
	 */
	public static final String STAMPCARD_CARD_ID = "cardid";
	public static final String STAMPCARD_STORE_ID = "storeid";
	public static final String STAMPCARD_CARD_CAT_ID = "cardcatid";
	public static final String STAMPCARD_CARD_TITLE = "cardtitle";
	public static final String STAMPCARD_CARD_DESC = "carddesc";
	public static final String STAMPCARD_CARD_IMAGE = "cardimage";
	/**
	 * The QR code of a card is stored as a column value.
	 */
	public static final String STAMPCARD_CARD_QR_CODE = "cardqrcode";
	public static final String STAMPCARD_ACTION_STATUS = "actionstatus";
	public static final String STAMPCARD_STORENAME = "storename";
	/**
	 * "kms" sits with the store name and coordinates in each stamp card row.
	 */
	public static final String STAMPCARD_KMS = "kms";
	public static final String STAMPCARD_STORE_CAT_ID = "storecatid";
	/**
	 * Latitude and longitude are two separate columns.
	 */
	public static final String STAMPCARD_STORELAT = "storelat";
	public static final String STAMPCARD_STORELONG = "storelong";
	/**
	 * Belongs to the stamp card table despite lacking the STAMPCARD_ prefix.
	 */
	public static final String STAMP_TYPE = "stamptype";
	
	//table stamps
	public static final String STAMPS_ID = "_id";
	/**
	 * "unqid" is separate from the "_id" row key.
	 */
	public static final String STAMPS_UNIQUE_ID = "unqid";
	public static final String STAMPS_CARD_ID = "cardid";
	public static final String STAMPS_STORE_ID = "storeid";
	/**
	 * Each stamp row carries its own scanned flag, so progress on a card is per stamp.
	 */
	public static final String STAMPS_IS_SCANNED = "isscanned";
	public static final String STAMPS_TEXT = "text";
	
	

	//table loyalty cards
	public static final String LOYALTYCARD_ID = "_id";
	/**
	 * Support URL and support number are separate columns.
	 */
	public static final String LOYALTYCARD_CUST_SUPPORT_URL = "supporturl";
	public static final String LOYALTYCARD_CUST_SUPPORT_NO = "supportnumber";
	public static final String LOYALTYCARD_CARD_ID = "cardid";
	/**
	 * "typeserverorcustom" and "loyaltycardtype" are two different columns in the same row.
	 */
	public static final String LOYALTYCARD_TYPE_SERVER_OR_CUSTOM = "typeserverorcustom";
	public static final String LOYALTYCARD_LOYALTY_CARD_TYPE = "loyaltycardtype";
	public static final String LOYALTYCARD_STORE_CAT_ID = "storecatid";
	public static final String LOYALTYCARD_STORE_ID = "storeid";
	public static final String LOYALTYCARD_TITLE = "title";
	public static final String LOYALTYCARD_DESC = "desc";
	public static final String LOYALTYCARD_IMAGE = "imageurl";
	/**
	 * The action status and its timestamp are separate columns.
	 */
	public static final String LOYALTYCARD_ACTION_STATUS_DATETIME = "actiondatetime";
	public static final String LOYALTYCARD_ACTION_STATUS = "actionstatus";
	public static final String LOYALTYCARD_STATUS = "status";
	public static final String LOYALTYCARD_STORENAME = "storename";
	/**
	 * Seven two-letter prefixes (LN, SD, ED, FN, BC, CT, MI) each get a value, a rename and an
	 * active column, 21 in all; adding another field means three new constants and columns.
	 */
	public static final String LOYALTYCARD_LN_VALUE = "ln_value";
	public static final String LOYALTYCARD_LN_RENAME = "ln_rename";
	public static final String LOYALTYCARD_LN_ACTIVE = "ln_active";
	public static final String LOYALTYCARD_SD_VALUE = "sd_value";
	public static final String LOYALTYCARD_SD_RENAME = "sd_rename";
	public static final String LOYALTYCARD_SD_ACTIVE = "sd_active";
	public static final String LOYALTYCARD_ED_VALUE = "ed_value";
	public static final String LOYALTYCARD_ED_RENAME = "ed_rename";
	public static final String LOYALTYCARD_ED_ACTIVE = "ed_active";
	public static final String LOYALTYCARD_FN_VALUE = "fn_value";
	public static final String LOYALTYCARD_FN_RENAME = "fn_rename";
	public static final String LOYALTYCARD_FN_ACTIVE = "fn_active";
	public static final String LOYALTYCARD_BC_VALUE = "bc_value";
	public static final String LOYALTYCARD_BC_RENAME = "bc_rename";
	public static final String LOYALTYCARD_BC_ACTIVE = "bc_active";
	public static final String LOYALTYCARD_CT_VALUE = "ct_value";
	public static final String LOYALTYCARD_CT_RENAME = "ct_rename";
	public static final String LOYALTYCARD_CT_ACTIVE = "ct_active";
	public static final String LOYALTYCARD_MI_VALUE = "mi_value";
	public static final String LOYALTYCARD_MI_RENAME = "mi_rename";
	public static final String LOYALTYCARD_MI_ACTIVE = "mi_active";
	
	//table employee contact data
	public static final String TO_EMPLOYEE_ID = "_id";
	/**
	 * The employee table's "firstname", "lastname" and "email" literals are also used by the
	 * profile table.
	 */
	public static final String TO_EMP_FIRSTNAME = "firstname";
	public static final String TO_EMP_LASTNAME = "lastname";
	public static final String TO_EMP_EMAIL = "email";
	/**
	 * Despite the 1 suffix in the constant, the literal is "mobilenumber".
	 */
	public static final String TO_EMP_MOBILE1 = "mobilenumber";	
	public static final String TO_EMP_GENDER = "gender";
	public static final String TO_EMP_ISO_COUNTRY_CODE = "isocountrycode";
	/**
	 * The mobile country code and the ISO country code are distinct columns.
	 */
	public static final String TO_EMP_MOBILE_COUNTRY_CODE = "mobilecountrycode";
	public static final String TO_EMP_DOB = "dob";
	/**
	 * The HOBBIES constant maps to the "interest" column.
	 */
	public static final String TO_EMP_HOBBIES = "interest";
	public static final String TO_EMP_IMAGEURL = "image";
	/**
	 * "contactId" is separate from "_id"; SQLite compares column names without regard to case, so
	 * "contactid" would name the same column.
	 */
	public static final String TO_EMP_ID = "contactId";
	// for managing the employee data
	public static final String TO_EMP_STORE_NAME = "storename";
	/**
	 * Store, department, address and company fields describe where the employee works.
	 */
	public static final String TO_EMP_DEPARTMENT_NAME = "departmentname";
	public static final String TO_EMP_ADDRESS = "address";
	public static final String TO_EMP_COMPANY = "company";
	public static final String TO_EMP_CITY = "city";
	public static final String TO_EMP_STATE = "state";
	public static final String TO_EMP_ZIP = "zip";
	public static final String TO_EMP_COUNTRY = "country";
	public static final String TO_EMP_SKYPEID = "skypeid";
	/**
	 * "creationtypeid" is stored with each employee row.
	 */
	public static final String TO_EMP_CREATION_TYPE_ID = "creationtypeid";
	public static final String TO_EMP_ACTION_STATUS = "actionstatus";
	public static final String TO_EMP_ACTION_DATETIME = "actiondatetime";
	public static final String TO_EMP_INSERTDATETIME = "insertdatetime";
	/**
	 * Active, mobile-user and billing-status flags are independent columns.
	 */
	public static final String TO_EMP_IS_ACTIVE = "isactive";
	public static final String TO_EMP_IS_MOBILE_USER = "ismobileuser";
	public static final String TO_EMP_BILLING_STATUS = "billingstatus";
	public static final String TO_EMP_IS_VALID_MOBILE_NUMBER = "isvalidnumber";
	/**
	 * The literal is used exactly as written; any change must match the column name in the table.
	 */
	public static final String TO_EMP_CAMPAIGN_NOTIFICATION = "campaignotitification";
	
	// extended info columns
	public static final String TO_EMP_DEPT = "extinfo1";	
	/**
	 * Department data lives in "extinfo1", so no EXIFINFO1 constant exists and storing anything
	 * else in "extinfo1" replaces the department.
	 */
	public static final String TO_EMP_EXIFINFO2 = "extinfo2";
	public static final String TO_EMP_EXIFINFO3 = "extinfo3";
	public static final String TO_EMP_EXIFINFO4 = "extinfo4";
	public static final String TO_EMP_EXIFINFO5 = "extinfo5";
	public static final String TO_EMP_EXIFINFO6 = "extinfo6";
	public static final String TO_EMP_EXIFINFO7 = "extinfo7";
	public static final String TO_EMP_EXIFINFO8 = "extinfo8";
	public static final String TO_EMP_EXIFINFO9 = "extinfo9";
	public static final String TO_EMP_EXIFINFO10 = "extinfo10";
	public static final String TO_EMP_EXIFINFO11 = "extinfo11";
	public static final String TO_EMP_EXIFINFO12 = "extinfo12";
	public static final String TO_EMP_EXIFINFO13 = "extinfo13";
	public static final String TO_EMP_EXIFINFO14 = "extinfo14";
	public static final String TO_EMP_EXIFINFO15 = "extinfo15";
	public static final String TO_EMP_EXIFINFO16 = "extinfo16";
	public static final String TO_EMP_EXIFINFO17 = "extinfo17";
	public static final String TO_EMP_EXIFINFO18 = "extinfo18";
	public static final String TO_EMP_EXIFINFO19 = "extinfo19";
	/**
	 * Slots run from "extinfo1" to "extinfo20", twenty in all.
	 */
	public static final String TO_EMP_EXIFINFO20 = "extinfo20";
	
	
	//table maintenance_repair
	public static final String REPAIR_ID = "_id";
	/**
	 * The server's order id is separate from the local "_id" row key.
	 */
	public static final String REPAIR_ORDER_ID_FROM_SERVER = "orderidfromserver";
	public static final String REPAIR_NAME = "name";

	/**
	 * This table uses "mobile" where the employee and profile tables use "mobilenumber".
	 */
	public static final String REPAIR_MOBILE = "mobile";				
	public static final String REPAIR_EMAIL = "email";
	public static final String REPAIR_ISO_COUNTRY_CODE = "isocountrycode";
	/**
	 * Mileage is stored per repair order.
	 */
	public static final String REPAIR_MILEAGE = "mileage";
	
	/**
	 * Status and action status are two columns, each with its own timestamp column nearby.
	 */
	public static final String REPAIR_STATUS = "status";
	public static final String REPAIR_ACTIONDATETIME = "actiondatetime";
	public static final String REPAIR_INSERTDATETIME = "insertdatetime";
	
	
	public static final String REPAIR_SERVICE_ORDER_TYPE = "serviceordertype";
	/**
	 * The literal is used exactly as written; readers and writers must keep this spelling.
	 */
	public static final String REPAIR_REASONS = "reaons";
	
	public static final String REPAIR_PROFILE_STORE = "profilestore";
	/**
	 * Same literal as TO_PROFILE_VEHICLE_REG_LICENSEPLATE in the profile table.
	 */
	public static final String REPAIR_LICENSE = "licenseplate";
	public static final String REPAIR_ACTION_STATUS = "actionstatus";
	
	// Store table for TO
	public static final String TO_STORE_ID = "_id";
	/**
	 * "storeid" is separate from "_id" and matches the store fav table's key literal.
	 */
	public static final String TO_STORE_STOREID = "storeid";
	public static final String TO_STORE_TITLE = "title";
	/**
	 * The followed flag is a column of the store row itself.
	 */
	public static final String TO_STORE_IS_FOLLOWED = "isfollowed";
	public static final String TO_STORE_ACTION_STATUS = "actionstatus";
	
	// store fav table
	public static final String TO_STORE_FAV_STOREID = "storeid";
	/**
	 * Favourites are stored separately from the stores table and keyed by the same "storeid"
	 * literal.
	 */
	public static final String TO_STORE_IS_FAV_STOREID = "isfav";
	
	// Profile table for TO 
	public static final String TO_PROFILE_ID = "_id";
	/**
	 * "storeProfileId" is separate from the "_id" row key.
	 */
	public static final String TO_PROFILE_STORE_PROFILE_ID = "storeProfileId";
	public static final String TO_PROFILE_FIRSTNAME = "firstname";
	public static final String TO_PROFILE_LASTNAME = "lastname";
	/**
	 * Driver names are separate from the profile's own first and last names.
	 */
	public static final String TO_PROFILE_DRIVER_FIRSTNAME = "driverfirstname";
	public static final String TO_PROFILE_DRIVER_LASTNAME = "driverlastname";
	public static final String TO_PROFILE_EMAIL = "email";
	public static final String TO_PROFILE_MOBILENUMBER = "mobilenumber";
	public static final String TO_PROFILE_COUNTRYCODE = "countrycode";
	public static final String TO_PROFILE_SKYPEID = "skypeid";
	public static final String TO_PROFILE_ADDRESS = "address";
	public static final String TO_PROFILE_STATE = "state";
	public static final String TO_PROFILE_COUNTRY = "country";
	public static final String TO_PROFILE_ZIP = "zip";
	public static final String TO_PROFILE_GENDER = "gender";
	public static final String TO_PROFILE_IMAGEURL = "imageurl";
	public static final String TO_PROFILE_COMPANY = "company";
	public static final String TO_PROFILE_DOB = "dob";
	/**
	 * Interests and a hobbies XML value are two separate columns.
	 */
	public static final String TO_PROFILE_INTERESTS = "interests";
	public static final String TO_PROFILE_HOBBIES_XML = "hobbiesxml";
	
	
	/**
	 * The profile stores a department id, not a department name.
	 */
	public static final String TO_PROFILE_DEPARTMENT_ID = "departmentid";
	/**
	 * The vehicle registration columns end in 1 ("email1", "mobile1", "company1") so they can sit
	 * in the same row as "email", "mobile" and "company" without clashing.
	 */
	public static final String TO_PROFILE_VEHICLE_REG_EMAIL = "email1";
	public static final String TO_PROFILE_VEHICLE_REG_MOBILE = "mobile1";
	public static final String TO_PROFILE_VEHICLE_REG_COMPANY= "company1";
	/**
	 * The vehicle type constant maps to the "vehiclei" + "d" column, i.e. "vehicleid".
	 */
	public static final String TO_PROFILE_VEHICLE_REG_VEHICLETYPE = "vehicleid";
	/**
	 * Unlike its neighbours this literal has no 1 suffix, since the profile table has no other
	 * "licenseplate" column.
	 */
	public static final String TO_PROFILE_VEHICLE_REG_LICENSEPLATE= "licenseplate";
	/**
	 * "isocountrycode1" is the vehicle registration's own country code column.
	 */
	public static final String TO_PROFILE_VEHICLE_REG_ISO_COUNTRYCODE = "isocountrycode1";
	
	/**
	 * The types.
	 */

	public static final String CONTENT_KEY_VALUE_TYPE = "selnevik.vms.keyValue";

	/**
	 * Type identifier for the profile store data, paired with CONTENT_PROFILE_STORE_URI below.
	 */
	public static final String CONTENT_PROFILE_STORE = "selnevik.vms.profilestore";

	/** The content social media login details. */
	public static final String CONTENT_SOCIAL_MEDIA_LOGIN_DETAILS_TYPE = "selnevik.vms.socielmedialogindetails";

	/** The content category data. */
	public static final String CONTENT_CATEGORY_DATA_TYPE = "selnevik.vms.categorydata";
	
	/** The content campaigns data. */
	public static final String CONTENT_CAMPAIGNS_DATA_TYPE = "selnevik.vms.campaignsdata";
	
	/** The content saved campaigns data. */
	public static final String CONTENT_SAVED_CAMPAIGNS_DATA_TYPE = "selnevik.vms.savedcampaignsdata";

	/** The content stamp cards data. */
	public static final String CONTENT_STAMP_CARDS_DATA_TYPE = "selnevik.vms.stampcardsdata";

	/** The content stamps data. */
	public static final String CONTENT_STAMPS_DATA_TYPE = "selnevik.vms.stampsdata";

	/** The content loyalty cards data. */
	public static final String CONTENT_LOYALTY_CARDS_DATA_TYPE = "selnevik.vms.loyaltycardsdata";
	
	/** The content loyalty more cards data. */
	public static final String CONTENT_LOYALTY_MORE_CARDS_DATA_TYPE = "selnevik.vms.loyaltymorecardsdata";

	/** The content employees. */
	public static final String CONTENT_EMPLOYEES_TYPE = "selnevik.vms.employees";
	
	/** The content TO profile. */
	public static final String CONTENT_TO_PROFILE_TYPE = "selnevik.vms.toprofile";
	
	/** The content stores. */
	public static final String CONTENT_STORES_TYPE = "selnevik.vms.stores";
	
	/** The content maintenance repair. */
	public static final String CONTENT_MAINTENANCE_REPAIR_TYPE = "selnevik.vms.maintenancerepair";
	
	
	/** The content campaign status. */
	public static final String CONTENT_CAMPAIGN_STATUS_TYPE = "selnevik.vms.campaignstatus";
	
	/** The content vehicle type. */
	public static final String CONTENT_VEHICLE_TYPE = "selnevik.vms.vehicletype";

	/** The content brand. */
	public static final String CONTENT_BRAND_TYPE = "selnevik.vms.brandtype";
	
	/** The content services. */
	public static final String CONTENT_SERVICES_TYPE = "selnevik.vms.services";
	
	/** The content campaigns server save data. */
	public static final String CONTENT_CAMPAIGN_SERVER_SAVE_DATA_TYPE = "selnevik.vms.campaignsserversaveddata";
	
	/** The content history data. */
	public static final String CONTENT_HISTORY_TYPE = "selnevik.vms.history";
	
	/** The content store fav. */
	public static final String CONTENT_STORE_FAV_TYPE = "selnevik.vms.storefav";

	/** The content offline tracks. */
	public static final String CONTENT_OFFLINE_TRACKS_TYPE = "selnevik.vms.offlinetracks";
	
	/** The content offline videos. */
	public static final String CONTENT_OFFLINE_VIDEOS_TYPE = "selnevik.vms.offlinevideos";
	
	/** The content bookmark tracks. */
	public static final String CONTENT_BOOKMARK_TRACKS_TYPE = "selnevik.vms.bookmarktracks";
	
	/** The content campaigns surveys. */
	public static final String CONTENT_CAMPAIGN_SURVEYS_DATA_TYPE = "selnevik.vms.campaignssurveys";
	
	/** The content campaign completed surveys. */
	public static final String CONTENT_CAMPAIGN_COMPLETED_SURVEYS_DATA_TYPE = "selnevik.vms.campaignscompletedsurveys";

	/** The content playlist. type */
	public static final String CONTENT_AUDIO_PLAYLIST_TYPE = "selnevik.vms.audioplaylist";


	/** key value table uri */
	public static final Uri CONTENT_KEY_VALUE_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/keyValue");
	
	/** social media login details table uri */
	public static final Uri CONTENT_SOCIAL_MEDIA_LOGIN_DETAILS_URI = Uri
			.parse("content://" + Provider.AUTHORITY
					+ "/SocialMediaLoginDetails");

	/** category data table uri */
	public static final Uri CONTENT_CATEGORY_DATA_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/CategoriesData");

	/** campaigns table uri */
	public static final Uri CONTENT_CAMPAIGNS_DATA_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/Campaigns");

	/** saved campaigns table uri */
	public static final Uri CONTENT_SAVED_CAMPAIGNS_DATA_URI = Uri
			.parse("content://" + Provider.AUTHORITY
					+ "/SavedCampaigns");

	/** stamp cards table uri */
	public static final Uri CONTENT_STAMP_CARDS_DATA_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/StampCards");

	/** stamps table uri */
	public static final Uri CONTENT_STAMPS_DATA_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/Stamps");

	/** loyalty cards table uri */
	public static final Uri CONTENT_LOYALTY_CARDS_DATA_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/LoyaltyCards");
	
	/** loyalty more cards table uri */
	public static final Uri CONTENT_LOYALTY_MORE_CARDS_DATA_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/LoyaltyMoreCards");

	/** TO profile table uri */
	public static final Uri CONTENT_TO_PROFILE_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/TOProfile");
	
	/** stores table uri */
	public static final Uri CONTENT_STORES_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/Stores");
	
	/** employeedata table uri */
	public static final Uri CONTENT_EMPLOYEES_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/EmployeeData");	
	
	/** maintenancerepair table */
	public static final Uri CONTENT_MAINTENANCE_REPAIR_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/MaintenanceRepair");
	
	/** campaign status table */
	public static final Uri CONTENT_CAMPAIGN_STATUS_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/CampaignStatus");

	/** vehicle type table */
	public static final Uri CONTENT_VEHICLE_TYPE_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/VehicleType");
	
	/** profile store table */
	public static final Uri CONTENT_PROFILE_STORE_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/ProfileStore");
	
	/** brand table */
	public static final Uri CONTENT_BRAND_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/Brand");
	
	/** services table */
	public static final Uri CONTENT_SERVICES_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/Services");
	
	/** Campaigns Server Save data table uri */
	public static final Uri CONTENT_CAMPAIGNS_SERVER_SAVED_DATA_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/CampaignsServerSaved");
	
	/** History Table */
	public static final Uri CONTENT_HISTORY_DATA_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/History");
	
	/** store fav table */
	public static final Uri CONTENT_STORE_FAV_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/StoreFav");
	
	/**
	 * offlinetracks table uri
	 */
	public static final Uri CONTENT_OFFLINE_TRACKS_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/OfflineAudio");		
	
	/**
	 * offlinevideos table uri
	 */
	public static final Uri CONTENT_OFFLINE_VIDEOS_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/OfflineVideo");
	
	/**
	 * bookmarktracks table uri
	 */
	public static final Uri CONTENT_BOOKMARK_TRACKS_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/BookmarkAudios");
	
	/** Campaigns surveys table */
	public static final Uri CONTENT_CAMPAIGNS_SURVEYS_DATA_URI = Uri.parse("content://" + 
			Provider.AUTHORITY + "/CampaignsSurveys");
	
	/** Campaigns completed surveys table */
	public static final Uri CONTENT_CAMPAIGNS_COMPLETED_SURVEYS_DATA_URI = Uri.parse("content://" + 
			Provider.AUTHORITY + "/CampaignsCompletedSurveys");
	
	/**
	 * audio playlist table uri
	 */
	public static final Uri CONTENT_AUDIO_PLAYLIST_URI = Uri.parse("content://"
			+ Provider.AUTHORITY + "/AudioPlayList");	
}
