/*
 * Declares a holder of public static final String constants and nothing else: no methods, no
 * mutable state and no required call order. Every field is set from a string literal, so each is a
 * compile-time constant that can serve as a switch case label or as part of a constant expression.
 * Name prefixes mark constants as tags (TAG_), attributes (ATTRIB_, TEO_ATTRIB_) or values (VAL_),
 * grouped under block comments by topic. Many constants share a value, and many values differ from
 * others only in letter case. Under String.equals, or as XML names, case counts, so the exact
 * literal matters, not the constant's name.
 */
package selnevik.vms.constants;

/*
 * TAGS FOR USER PROFILE
 */
public class VMSCXmlResponseConstants {
	/**
	 * Holds the same value as TAG_VMSC in the general group, so the two are equal under
	 * String.equals. Because both are constant strings with equal content, one switch on a String
	 * cannot use both as case labels; that would be a duplicate-label compile error.
	 */
	public static final String TAG_ROOT = "vmsc";
	/**
	 * Differs from TAG_ROOT only in its final letter, so any comparison that looks at fewer than
	 * all four characters cannot tell the two apart.
	 */
	public static final String TAG_ROOT_SUBSCRIBE = "vmsb";
	/**
	 * Lower-case "response". TAG_TEO_ROOT holds "Response" and TAG_TEO_GIFT_ROOT holds "RESPONSE",
	 * and under a case-sensitive comparison these are three different strings.
	 */
	public static final String TAG_RESPONSE = "response";
	/**
	 * Differs only in case from TAG_TEO_RESPONSE_DATA and TAG_WCF_RESPONSE_DATA, which both hold
	 * "ResponseData". String.equals treats them as unequal, while equalsIgnoreCase would match all
	 * three.
	 */
	public static final String TAG_RESPONSE_DATA = "responsedata";
	/**
	 * Capitalised "Total", unlike TAG_TOTAL and TAG_FOLLOWER_COUNT, which both hold "total".
	 * Swapping one constant for the other changes the string that is compared.
	 */
	public static final String TAG_TVIG_TOTAL_PROFILE = "Total";
	public static final String TAG_USERPROFILE_LOCATION = "location";
	public static final String TAG_USERPROFILE_SEX = "sex";
	public static final String TAG_USERPROFILE_UPDATED = "updated";
	/**
	 * The value "id" is also held by TAG_ID, TAG_FOLLOWER_ID, TAG_TM_MESSAGE_ID, TAG_EVENT_ID,
	 * TAG_CHANNEL_TAGID, TAG_TVIG_MESSAGE_ID, TAG_TEO_BEACONS_ID and TAG_QUESTION_ID, while "Id"
	 * and "ID" elsewhere are distinct strings. Editing this literal changes only this constant,
	 * not the others that share its text.
	 */
	public static final String TAG_USERPROFILE_ID = "id";
	public static final String TAG_USERPROFILE_NAME = "name";
	public static final String TAG_USERPROFILE_USERTYPE = "usertype";
	public static final String TAG_USERPROFILE_STATUS = "status";
	public static final String TAG_USERPROFILE_LANG = "lang";
	public static final String TAG_USERPROFILE_THUMB = "thumb";
	public static final String TAG_USERPROFILE_PICTURE = "picture";
	/**
	 * Lower-case "meetmeid". TAG_TVIG_MESSAGE_SENDER_USERID holds "meetmeId" with a capital I, so
	 * the two never match under String.equals.
	 */
	public static final String TAG_USERPROFILE_MEETMEID = "meetmeid";
	/**
	 * Same mixed-case value as TAG_FOLLOWER_AUTHID. TAG_TVIG_AUTHID holds the all-lower-case form
	 * and TAG_USER_ACCOUNT_ID holds only "useraccountid", giving three distinct strings for
	 * similar names.
	 */
	public static final String TAG_USERPROFILE_ACCID = "TVIGUserAccountId";
	public static final String TAG_USERPROFILE_BIO = "bio";
	public static final String TAG_USERPROFILE_RATING = "rating";
	public static final String TAG_USERPROFILE_EMAIL = "email";
	public static final String TAG_USERPROFILE_BIRTHDAY = "birthday";
	public static final String TAG_USERPROFILE_ANNIVERSARY = "anniversary";
	
	/* TAGS FOR USER PROFILE END */

	public static final String TAG_VERSION = "version";
	/**
	 * Plural "events" sits beside singular "event". A startsWith test on the singular would also
	 * accept the plural, so only exact equality keeps them apart. The same singular/plural pairing
	 * recurs for files, products, followers, comments and many capitalised groups below.
	 */
	public static final String TAG_EVENTS = "events";
	public static final String TAG_EVENT = "event";
	public static final String TAG_SHORTCODES = "shortcodes";
	public static final String TAG_SMS_BUY = "smsbuy";
	public static final String TAG_SMS_NUMBER = "smsnumber";
	public static final String TAG_SERVICE_ID = "serviceid";
	public static final String TAG_PRODUCT = "product";
	public static final String TAG_HIDDEN = "hidden";
	/**
	 * Shares "description" with TAG_DESCRIPTION, TAG_TM_DESCRIPTION, TAG_CHANNEL_DESC and
	 * TAG_TVIG_MESSAGE_DESC. The capitalised "Description" in TAG_TEO_LC_DESC,
	 * TAG_TEO_GYM_LOCATION_DESC and TEO_ATTRIB_DESCRIPTION is a separate string.
	 */
	public static final String TAG_EVENT_DESCRIPTION = "description";
	public static final String TAG_EVENT_DATE = "date";
	public static final String TAG_EVENT_HOUR = "hourofday";
	/**
	 * One of several constants holding lower-case "status", with TAG_USERPROFILE_STATUS,
	 * TAG_FOLLOW_STATUS_STATUS, TAG_TVIG_MESSAGE_STATUS and the status constant in the mechanic
	 * group. TAG_TEO_LC_STATUS and TEO_ATTRIB_STATUS hold "Status" instead.
	 */
	public static final String TAG_STATUS = "status";
	public static final String TAG_ID = "id";
	public static final String TAG_FILE = "file";
	public static final String TAG_FILES = "files";
	public static final String TAG_NAME = "name";
	public static final String TAG_IMAGE = "image";
	/**
	 * Despite TITLE in its name, the value is "text", the same string as TAG_TEXT and
	 * TAG_QUESTION_TEXT. The constants that hold "title" are TAG_CATEGORY_TITLE, TAG_TITLE_TEXT,
	 * TAG_NHS_TITLE, TAG_TVIG_MESSAGE_TITLE and TAG_SPECIAL_TITLE.
	 */
	public static final String TAG_TITLE = "text";
	/**
	 * Each sized name appends digits to "image", so TAG_IMAGE is a prefix of all five. Only an
	 * exact match separates "image" from "image24" or "image64".
	 */
	public static final String TAG_IMAGE_1 = "image1";
	public static final String TAG_IMAGE_24 = "image24";
	public static final String TAG_IMAGE_32 = "image32";
	public static final String TAG_IMAGE_48 = "image48";
	public static final String TAG_IMAGE_64 = "image64";
	public static final String TAG_PLATFORM = "platform";
	public static final String TAG_MSISDN = "msisdn";
	/**
	 * Lower-case "msgtype", while TAG_MSG_TYPE_CAPS on the next line holds "msgType". Under
	 * String.equals the two never match, so code that accepts either spelling has to test both
	 * constants.
	 */
	public static final String TAG_MSG_TYPE = "msgtype";
	public static final String TAG_MSG_TYPE_CAPS = "msgType";
	public static final String TAG_PUSH_CODE = "pushcode";
	public static final String TAG_MASK = "mask";
	public static final String TAG_KEYWORD = "keyword";
	public static final String TAG_FROM_NUMBER = "from";
	/**
	 * Holds "senddatems", while TAG_SEND_DATE_SEC and TAG_TVIG_MESSAGE_SENDDATE both hold
	 * "senddate". Since "senddate" is a prefix of "senddatems", a startsWith test on the shorter
	 * value accepts both.
	 */
	public static final String TAG_SEND_DATE = "senddatems";
	public static final String TAG_SEND_DATE_SEC = "senddate";
	public static final String TAG_VMSC_PUSH = "vmscpush";
	public static final String TAG_VMS_ID = "vmsid";
	public static final String TAG_APP_ID = "appid";
	/**
	 * Lower-case "idd" and "ndd" here. TAG_TEO_IDD and TAG_TEO_NDD in the store group hold "Idd"
	 * and "Ndd", which differ only in the case of the first letter.
	 */
	public static final String TAG_IDD = "idd";
	public static final String TAG_NDD = "ndd";
	public static final String TAG_PRODUCT_CATEGORIES = "productcategories";
	public static final String TAG_PRODUCT_CATEGORY = "productcategory";
	public static final String TAG_PRODUCT_ID = "productid";
	/**
	 * Value "parentid". TAG_CHANNEL_PARENTD_IDENTIFIER holds the longer "parentidentifier", and
	 * the two share only their first six letters.
	 */
	public static final String TAG_PRODUCT_PARENT_ID = "parentid";
	public static final String TAG_PRODUCT_SORT_ORDER = "sortorder";
	/**
	 * The product counters use the short suffix "cnt" ("viewcnt", "likecnt", "commentcnt").
	 * TAG_LIKE_COUNT is "likes", TAG_COMMENT_COUNT is "comments" and TAG_TVIG_MESSAGE_VIEWS is
	 * "views", so the two families never match each other.
	 */
	public static final String TAG_PRODUCT_VIEW_COUNT = "viewcnt";
	public static final String TAG_PRODUCT_LIKE_COUNT = "likecnt";
	public static final String TAG_PRODUCT_COMMENT_COUNT = "commentcnt";
	public static final String TAG_PRODUCT_HTML_LINK = "html";
	public static final String TAG_PRODUCTS = "products";
	public static final String TAG_PRODUCT_COUNT = "productcount";
	public static final String TAG_IS_GROUP_FOLLOWER = "isfollowergroup";
	public static final String TAG_CONTACT = "contact";
	public static final String TAG_FOLLOWER_TAG = "follower";
	public static final String TAG_FOLLOWING_TAG = "following";
	/**
	 * Another "status" constant. Two lines below, TAG_FOLLOW_STATUS_TAG shares "follow" with
	 * TAG_CHANNEL_IS_FOLLOWING.
	 */
	public static final String TAG_FOLLOW_STATUS_STATUS = "status";
	public static final String TAG_FOLLOW_STATUS_VISIBLE = "visible";
	public static final String TAG_FOLLOW_STATUS_TAG = "follow";
	/**
	 * The follower constants repeat the profile values. "id", "thumb", "updated", "name",
	 * "TVIGUserAccountId", "picture" and "bio" equal TAG_USERPROFILE_ID, _THUMB, _UPDATED, _NAME,
	 * _ACCID, _PICTURE and _BIO, so these seven pairs are equal strings and interchangeable
	 * wherever only the value counts.
	 */
	public static final String TAG_FOLLOWER_ID = "id";
	public static final String TAG_FOLLOWER_THUMB = "thumb";
	public static final String TAG_FOLLOWER_DATE = "updated";
	public static final String TAG_FOLLOWER_NAME = "name";
	public static final String TAG_FOLLOWER_AUTHID = "TVIGUserAccountId";
	public static final String TAG_FOLLOWER_PICTURE = "picture";
	public static final String TAG_FOLLOWER_BIO = "bio";
	public static final String TAG_DESCRIPTION = "description";
	/**
	 * Plural "followings" and "followers" sit beside the singular "following" and "follower"
	 * constants. Each singular is a prefix of its plural, so only exact comparison keeps them
	 * apart.
	 */
	public static final String TAG_FOLLOWINGS_TAG = "followings";
	public static final String TAG_FOLLOWERS_TAG = "followers";
	public static final String TAG_FOLLOWER_FOLLOWSTATUS = "tvigfollow";
	public static final String TAG_TOTAL_GROUPS = "totalgroups";
	/**
	 * Value "likeid", also held by TAG_LIKE_ID further down. TAG_LIKES_COUNT two lines below keeps
	 * the plural in "likescount", so the id and count values do not share the "likes" stem.
	 */
	public static final String TAG_LIKES_ID = "likeid";
	public static final String TAG_COMMENT_ID = "commentid";
	public static final String TAG_LIKES_COUNT = "likescount";
	/**
	 * These three capitalise each word. TAG_RATED_COUNT holds "RateCount", without the d in its
	 * name, and TAG_LIKED_COUNT holds "LikeCount" in the same way, so match the value, not the
	 * name.
	 */
	public static final String TAG_LIKED_RATED_TAG = "LikedRatedCount";
	public static final String TAG_RATED_COUNT = "RateCount";
	public static final String TAG_LIKED_COUNT = "LikeCount";
	public static final String TAG_MESSAGES_COUNT = "messagescount";
	/**
	 * Value "total", shared with TAG_FOLLOWER_COUNT in the general group and different in case
	 * from TAG_TVIG_TOTAL_PROFILE's "Total".
	 */
	public static final String TAG_TOTAL = "total";
	public static final String TAG_PICTURE = "picture";
	/**
	 * Camel case with URL in capitals, as is TAG_PRE_ROLL_PROMO_URL two lines below. The
	 * neighbouring values are lower case, so lower-casing input before an exact comparison would
	 * make these two never match.
	 */
	public static final String TAG_POST_ROLL_PROMO_URL = "postRollPromoURL";
	public static final String TAG_FLAG = "flag";
	public static final String TAG_PRE_ROLL_PROMO_URL = "preRollPromoURL";
	public static final String TAG_SERVER_TIME = "servertime";
	public static final String TAG_BANNERS = "banners";
	public static final String TAG_BANNER = "banner";
	public static final String TAG_POSITION = "position";
	public static final String TAG_TM_MESSAGE_ID = "id";
	/**
	 * Holds "title", the same string as TAG_TITLE_TEXT, while the TM category constants hold
	 * "category".
	 */
	public static final String TAG_CATEGORY_TITLE = "title";
	public static final String TAG_TM_VMSID = "vmsid";
	public static final String TAG_TM_DRM = "drm";
	/**
	 * Plural "groups" beside the singular "group" of TAG_TM_GROUP_CONTACT, whose value has nothing
	 * of the CONTACT in its name.
	 */
	public static final String TAG_TM_GROUPS = "groups";
	public static final String TAG_TM_GROUP_CONTACT = "group";
	public static final String TAG_TM_TOTAL_MESSAGES = "totalmessages";
	public static final String TAG_TM_PICTURE = "picture";
	public static final String TAG_TM_CREATED = "created";
	public static final String TAG_TM_SENDER = "sender";
	/**
	 * TAG_TM_CATEGORY, TAG_TM_CATEGORY_ID and TAG_CATEGORY all hold "category". Despite the _ID
	 * suffix, the category id constant names the same string as the category itself.
	 */
	public static final String TAG_TM_CATEGORY = "category";
	public static final String TAG_TM_VMSTEXT = "vmstext";
	public static final String TAG_TM_VMSCOUNT = "vmscount";
	public static final String TAG_TM_LANDINGTEXT = "landingtext";
	public static final String TAG_TM_SMSTEXT = "smstext";
	public static final String TAG_TM_LANDINGLOGO = "landinglogo";
	public static final String TAG_TM_PRIORITY = "priority";
	public static final String TAG_TM_TYPE = "type";
	/**
	 * Same "morelabel" as TAG_MORE_LABEL. Likewise TAG_TM_LENGTH equals TAG_VIDEO_LENGTH and
	 * TAG_TVIG_MESSAGE_LENGTH, and TAG_TM_TOTAL_GROUPS equals TAG_TOTAL_GROUPS.
	 */
	public static final String TAG_TM_MORE_LABEL = "morelabel";
	public static final String TAG_TM_DESCRIPTION = "description";
	public static final String TAG_TM_LENGTH = "length";
	/**
	 * "ispicturevms", "vmsthumbnail" and "vmstype" contain "vms" at different positions. A
	 * contains("vms") test would accept each of them, along with TAG_TM_VMSTEXT, TAG_TM_VMSCOUNT
	 * and TAG_VMS_ID.
	 */
	public static final String TAG_TM_IS_PICTURE_VMS = "ispicturevms";
	public static final String TAG_TM_VMS_THUMBNAIL = "vmsthumbnail";
	public static final String TAG_TM_VMSTYPE = "vmstype";
	public static final String TAG_TM_CREATED_BY_NAME = "createdbyname";
	public static final String TAG_TM_CATEGORIES = "categories";
	public static final String TAG_TM_CATEGORY_ID = "category";
	public static final String TAG_TM_TOTAL_GROUPS = "totalgroups";
	public static final String TAG_MORE_LABEL = "morelabel";
	public static final String TAG_WEB_URL = "weburl";
	/**
	 * Each per-format size name is a base plus a format value. For example, "filesize" + VAL_MP4
	 * gives "filesizemp4" and "filesize" + VAL_3GP gives "filesize3gp", which match these two
	 * constants.
	 */
	public static final String TAG_FILE_SIZE_MP4 = "filesizemp4";
	public static final String TAG_FILE_SIZE_3GP = "filesize3gp";
	/**
	 * TAG_VIDEO_URL + VAL_3GP evaluates to "videourl3gp" and TAG_VIDEO_URL + VAL_MP4 to
	 * "videourlmp4", equal to these two constants. A sum of constant strings is itself a constant
	 * expression, so it can also serve as a switch label.
	 */
	public static final String TAG_VIDEO_URL_3GP = "videourl3gp";
	public static final String TAG_VIDEO_URL_MP4 = "videourlmp4";
	/**
	 * Value "thumbnail", distinct from "thumb" in the profile and follower groups and from
	 * TAG_TM_VMS_THUMBNAIL's "vmsthumbnail". "thumb" is a prefix of "thumbnail".
	 */
	public static final String TAG_THUMBNAIL = "thumbnail";
	public static final String TAG_TEXT = "text";
	public static final String TAG_MESSAGES = "messages";
	public static final String TAG_LINK = "link";
	public static final String TAG_CATEGORY = "category";
	public static final String TAG_TYPE = "type";
	public static final String TAG_VMSEMBED = "vmsembed";
	public static final String TAG_VIDEO_URL = "videourl";
	public static final String TAG_VIDEO_LENGTH = "length";
	public static final String TAG_VIDEO_VERSION = "videoversion";
	public static final String TAG_USERS = "users";
	/**
	 * Despite their suffix, TAG_NAME_TVIG and TAG_EMAIL_TVIG hold plain "name" and "email", equal
	 * to TAG_NAME, TAG_USERPROFILE_NAME, TAG_USERPROFILE_EMAIL and TAG_EMAIL.
	 * TAG_TVIG_MESSAGE_SENDER_EMAIL holds "Email" instead.
	 */
	public static final String TAG_NAME_TVIG = "name";
	public static final String TAG_EMAIL_TVIG = "email";
	/**
	 * "useraccountid" is a suffix of TAG_TVIG_AUTHID's "tviguseraccountid", so an endsWith test
	 * would match both. It differs in case from "TVIGUserAccountId".
	 */
	public static final String TAG_USER_ACCOUNT_ID = "useraccountid";
	public static final String TAG_USERTYPE = "usertype";
	/**
	 * TAG_LIKE_COUNT holds "likes", as does TAG_TVIG_MESSAGE_LIKES, and TAG_COMMENT_COUNT holds
	 * "comments", as does TAG_COMMENTS. These count constants name plain plural words, not values
	 * such as "likescount".
	 */
	public static final String TAG_LIKE_COUNT = "likes";
	public static final String TAG_COMMENT_COUNT = "comments";
	public static final String TAG_VIDEOS = "videos";
	public static final String TAG_VIDEO = "video";
	public static final String TAG_MEDIA = "media";
	public static final String TAG_MEDIA_URLS = "mediaurls";
	public static final String TAG_LIKE_ID = "likeid";
	/**
	 * Nickname pair "fromnickname" and "tonickname". TAG_FROM_NUMBER and TAG_TO_NUMBER hold the
	 * bare "from" and "to", which are prefixes of these.
	 */
	public static final String TAG_FROM_NICKNAME = "fromnickname";
	public static final String TAG_TO_NICKNAME = "tonickname";
	public static final String TAG_TVIG_AUTHID = "tviguseraccountid";

	/*
	 * GENERAL TAGS
	 */
	public static final String TAG_ACCOUNT = "account";
	public static final String TAG_ACCOUNTS = "accounts";
	public static final String TAG_ACCURACY = "accuracy";
	public static final String TAG_ACTIVE = "active";
	public static final String TAG_ADDRESS = "address";
	public static final String TAG_ALTITUDE = "altitude";
	/**
	 * Lower-case "appversion". The app-version group uses "AppDetails", "VersionCode" and
	 * "VersionName", and TAG_VERSION holds "version", so no two of these share a value.
	 */
	public static final String TAG_APP_VERSION = "appversion";
	public static final String TAG_BIRTH = "birth";
	public static final String TAG_CATEGORYID = "categoryid";
	public static final String TAG_CATEGORYTITLE = "categorytitle";
	public static final String TAG_CITY = "city";
	public static final String TAG_COMMENT = "comment";
	public static final String TAG_COMMENTS = "comments";
	public static final String TAG_CONTACTIMAGE = "contactimage";
	/**
	 * Another "updated", equal to TAG_USERPROFILE_UPDATED, TAG_FOLLOWER_DATE and TAG_UPDATED. The
	 * menu group's "updateddate" is longer, and the mechanic group's "updatedate" differs from
	 * that by one letter.
	 */
	public static final String TAG_CONTACT_UPDATED = "updated";
	public static final String TAG_COUNTRIES = "countries";
	public static final String TAG_COUNTRY = "country";
	public static final String TAG_CREATED = "created";
	/**
	 * Holds "drm", the same string as TAG_TM_DRM.
	 */
	public static final String TAG_DRM_PROTECTED = "drm";
	/**
	 * TAG_EVENT_ID is "id", while TAG_EVENT_TITLE is "eventtitle": only the title carries the
	 * event prefix in its value.
	 */
	public static final String TAG_EVENT_ID = "id";
	public static final String TAG_EVENT_TITLE = "eventtitle";
	public static final String TAG_EXPIRATION_DATE = "expirationdate";
	/**
	 * TAG_FACEBOOK_URL and TAG_FBURL both hold "fburl". As equal constant strings, they cannot
	 * label two cases of one String switch.
	 */
	public static final String TAG_FACEBOOK_URL = "fburl";
	public static final String TAG_FBURL = "fburl";
	/**
	 * Holds "total", with nothing follower-specific in it, so it equals TAG_TOTAL.
	 */
	public static final String TAG_FOLLOWER_COUNT = "total";
	/**
	 * Despite HAS in its name, the value is just "password". The case group's
	 * TAG_WCF_CASE_PASSWORD is the upper-case "PASSWORD".
	 */
	public static final String TAG_HAS_PASSWORD = "password";
	/**
	 * Lower-case "isocountrycode". TAG_TEO_ISO_COUNTRY_CODE and TAG_EMP_ISO_COUNTRY_CODE hold
	 * "ISOCountryCode", and TAG_TEO_CHECK_PAID_STATUS_ISOCODE holds "IsoCountryCode". These three
	 * spellings differ only in case, so each matches only its own form under String.equals.
	 */
	public static final String TAG_ISO_COUNTRY_CODE = "isocountrycode";
	public static final String TAG_LANDING_PAGE_URL = "landingpageurl";
	public static final String TAG_LANDING_TEXT = "landingtext";
	public static final String TAG_LANG = "lang";
	public static final String TAG_LAST_UPDATED = "lastupdated";
	public static final String TAG_LATITUDE = "latitude";
	public static final String TAG_LONGDESC = "longdescription";
	public static final String TAG_LONGITUDE = "longitude";
	public static final String TAG_MESSAGE = "message";
	public static final String TAG_MINIMUM_LENGTH = "minimumlength";
	public static final String TAG_NICKNAME = "nickname";
	public static final String TAG_OWNER = "owner";
	public static final String TAG_PERIOD = "period";
	/**
	 * Mixed-case "pictureEx". Its prefix "picture" is the full value of TAG_PICTURE,
	 * TAG_TM_PICTURE, TAG_FOLLOWER_PICTURE, TAG_USERPROFILE_PICTURE and TAG_TVIG_MESSAGE_PICTURE.
	 */
	public static final String TAG_PICTURE_EX = "pictureEx";
	public static final String TAG_PRICE_TEXT = "pricetext";
	public static final String TAG_PROFILE = "profile";
	public static final String TAG_PROMOTIONAL_SERVICE = "promotionalservice";
	public static final String TAG_PROMOTIONAL_SERVICES = "promotionalservices";
	public static final String TAG_PROMO_PICTURE = "promopicture";
	public static final String TAG_PROMO_VIDEO = "promovideo";
	public static final String TAG_PROMO_VIDEO_3GP = "promovideo3gp";
	public static final String TAG_PROMO_VMS = "promovms";
	public static final String TAG_READ_DATE = "readdate";
	public static final String TAG_RELEASES = "releases";
	public static final String TAG_REOCCURRING = "reoccurring";
	/**
	 * Value "section", equal to TAG_NHS_SECTION. Likewise TAG_SHORTCODE equals TAG_NHS_SHORTCODE
	 * and TAG_SPECIAL_MSISDN, all "shortcode".
	 */
	public static final String TAG_SECTION = "section";
	public static final String TAG_SEX = "sex";
	public static final String TAG_SHORTCODE = "shortcode";
	public static final String TAG_START_DATE = "startdate";
	public static final String TAG_SUBSCRIBE_URL = "subscribeurl";
	public static final String TAG_SUBSCRIPTION = "subscription";
	public static final String TAG_SUBSCRIPTIONS = "subscriptions";
	/**
	 * Holds "title", the reverse of TAG_TITLE, which holds "text". The names cross over, so choose
	 * between the two by value.
	 */
	public static final String TAG_TITLE_TEXT = "title";
	public static final String TAG_TO_NUMBER = "to";
	public static final String TAG_UNSUBSCRIBE_URL = "unsubscribeurl";
	public static final String TAG_UPDATED = "updated";
	public static final String TAG_USERNAME = "username";
	/**
	 * Duplicate of TAG_ROOT's "vmsc". String literals with the same content are interned, so the
	 * two fields refer to the same String instance as well as being equal.
	 */
	public static final String TAG_VMSC = "vmsc";
	/*
	 * GENERAL TAGS END
	 */

	/*
	 * TAGS FOR CHANNELS
	 */
	public static final String TAG_CHANNEL_DESC = "description";
	public static final String TAG_CHANNEL_GROUPID = "groupid";
	public static final String TAG_CHANNEL_IDENTIFIER = "identifier";
	public static final String TAG_CHANNEL_IMAGE = "channelimage";
	/**
	 * Lower-case "imageurl". TAG_TEO_PROFILE_STORE_IMAGE is "Imageurl", TAG_TEO_CAMPAIGN_IMAGE is
	 * "ImageUrl" and the mechanic group has "imageUrl": four case variants of one letter sequence,
	 * each a distinct string.
	 */
	public static final String TAG_CHANNEL_IMAGEURL = "imageurl";
	public static final String TAG_CHANNEL_INCLUDEINSEND = "includeinsend";
	/**
	 * Holds "follow", equal to TAG_FOLLOW_STATUS_TAG. The capitalised "IsFollow" constants in
	 * later groups are different strings.
	 */
	public static final String TAG_CHANNEL_IS_FOLLOWING = "follow";
	public static final String TAG_CHANNEL_IS_VIEWABLE = "isviewable";
	public static final String TAG_CHANNEL_NAME = "name";
	public static final String TAG_CHANNEL_PARENTD_IDENTIFIER = "parentidentifier";
	public static final String TAG_CHANNEL_TAG = "tag";
	/**
	 * The channel tag id is plain "id", while TAG_CHANNEL_IDENTIFIER holds "identifier". "id" is a
	 * prefix of "identifier", so only exact comparison separates them.
	 */
	public static final String TAG_CHANNEL_TAGID = "id";
	/**
	 * Plural "tags" beside TAG_CHANNEL_TAG's "tag", which TAG_TVIG_MESSAGE_TAG also holds.
	 */
	public static final String TAG_CHANNEL_TAGS = "tags";
	public static final String TAG_CHANNEL_THUMBURL = "thumburl";
	/*
	 * TAGS FOR CHANNELS END
	 */

	/*
	 * TAGS FOR MENU SECTIONS
	 */
	public static final String TAG_NHS_ACCESSORY = "accessory";
	public static final String TAG_NHS_IMAGE = "image";
	/**
	 * TAG_NHS_LINK holds "url", equal to ATTRIB_URL and not to TAG_LINK's "link". TAG_NHS_IMAGE
	 * above equals TAG_IMAGE.
	 */
	public static final String TAG_NHS_LINK = "url";
	/**
	 * TAG_NHS_MENU_UPDATE_TIME and TAG_NHS_UPDATED both hold "updateddate", so they are
	 * interchangeable by value.
	 */
	public static final String TAG_NHS_MENU_UPDATE_TIME = "updateddate";
	public static final String TAG_NHS_OPERATION = "operation";
	public static final String TAG_NHS_ROW = "row";
	public static final String TAG_NHS_ROWID = "rowid";
	public static final String TAG_NHS_SECTION = "section";
	public static final String TAG_NHS_SECTIONS = "sections";
	/**
	 * These two use an underscore ("section_id", "section_name"), unlike the run-together
	 * lower-case values around them. "section" is a prefix of both and of "sections".
	 */
	public static final String TAG_NHS_SECTION_ID = "section_id";
	public static final String TAG_NHS_SECTION_NAME = "section_name";
	public static final String TAG_NHS_SHORTCODE = "shortcode";
	public static final String TAG_NHS_SUBTITLE = "subtitle";
	public static final String TAG_NHS_TITLE = "title";
	public static final String TAG_NHS_TYPE = "type";
	public static final String TAG_NHS_UPDATED = "updateddate";
	/*
	 * TAGS FOR MENU SECTIONS END
	 */

	/*
	 * TAGS FOR SHARE AND INVITE TEMPLATES
	 */
	public static final String TAG_TEMPLATE_CAPTION = "Caption";
	public static final String TAG_TEMPLATE_INVITE_TAG = "Invite";
	public static final String TAG_TEMPLATE_LINK = "Link";
	public static final String TAG_TEMPLATE_SHARE_TAG = "Share";
	public static final String TAG_TEMPLATE_TEXT = "Text";
	/*
	 * TAGS FOR SHARE AND INVITE TEMPLATES END
	 */

	/*
	 * TAGS FOR APP VERSION
	 */
	public static final String TAG_TO_APP_VERSION = "AppDetails";
	public static final String TAG_TO_VERSION_CODE = "VersionCode";
	public static final String TAG_TO_VERSION_NAME = "VersionName";
	/*
	 * TAGS FOR APP VERSION END
	 */

	public static final String TAG_TVIG_USERS = "Users";
	public static final String TAG_TVIG_MESSAGE_ID = "id";
	public static final String TAG_TVIG_MESSAGE_IDENTIFIER = "tagidentifier";
	public static final String TAG_TVIG_MESSAGE_TITLE = "title";
	public static final String TAG_TVIG_MESSAGE_DESC = "description";
	public static final String TAG_TVIG_MESSAGE_TAG = "tag";
	public static final String TAG_TVIG_MESSAGE_REFERENCE = "reference";
	/**
	 * Despite EMBEDCODE in its name, the value is "embedurl", a different string from
	 * TAG_VMSEMBED's "vmsembed".
	 */
	public static final String TAG_TVIG_MESSAGE_EMBEDCODE = "embedurl";
	/**
	 * "userrating" differs from TAG_TVIG_MESSAGE_RATING and TAG_USERPROFILE_RATING, which hold
	 * "rating". "rating" is a suffix of "userrating", so endsWith would accept both.
	 */
	public static final String TAG_TVIG_MESSAGE_USERRATING = "userrating";
	public static final String TAG_TVIG_MESSAGE_STATUS = "status";
	public static final String TAG_TVIG_MESSAGE_SENDDATE = "senddate";
	public static final String TAG_TVIG_MESSAGE_PICTURE = "picture";
	public static final String TAG_TVIG_MESSAGE_LENGTH = "length";
	public static final String TAG_TVIG_MESSAGE_VIEWS = "views";
	public static final String TAG_TVIG_MESSAGE_RATING = "rating";
	public static final String TAG_TVIG_MESSAGE_LIKES = "likes";
	public static final String TAG_TVIG_MESSAGE_LIKED = "liked";
	public static final String TAG_TVIG_MESSAGE_RATED = "rated";
	/**
	 * The ABUSED constant holds "reported". TAG_TVIG_MESSAGE_LIKED and _RATED above hold "liked"
	 * and "rated", which are distinct from "likes" and "rating".
	 */
	public static final String TAG_TVIG_MESSAGE_ABUSED = "reported";
	public static final String TAG_TVIG_MESSAGE_SENDER_NAME = "name";
	/**
	 * Capital "Email", equal to TAG_TEO_REPAIR_EMAIL, TAG_TEO_CONTACTS_EMAIL,
	 * TAG_TEO_ABOUTUS_INFO_EMAIL and TAG_EMP_EMAIL, but not to the lower-case "email" constants.
	 */
	public static final String TAG_TVIG_MESSAGE_SENDER_EMAIL = "Email";
	/**
	 * Holds "meetmeId" with a capital I, unlike TAG_USERPROFILE_MEETMEID's "meetmeid".
	 */
	public static final String TAG_TVIG_MESSAGE_SENDER_USERID = "meetmeId";
	public static final String TAG_TVIG_MESSAGE_SHAREURL = "shareurl";
	/**
	 * Lower-case "zip". TAG_TEO_STORE_ZIP, TAG_TEO_CONTACTS_ZIP and TAG_EMP_ZIP hold "Zip".
	 */
	public static final String TAG_ZIP = "zip";

    /**
     * The single letters "h" and "w" are distinct from ATTRIB_HEIGHT's "height" and ATTRIB_WIDTH's
     * "width", though each letter is a prefix of the matching longer word.
     */
    public static final String ATTRIB_H = "h";
    public static final String ATTRIB_W = "w";
    public static final String ATTRIB_URL = "url";
    public static final String ATTRIB_MEDIA_PROFILE_ID = "profileid";

    /**
     * Holds "type", the same string as TAG_TYPE, TAG_TM_TYPE, TAG_NHS_TYPE and
     * TAG_QUESTION_VIEW_TYPE, so the ATTRIB_ and TAG_ prefixes do not keep values apart.
     */
    public static final String ATTRIB_TYPE = "type";
    public static final String ATTRIB_SIZE = "size";
    public static final String ATTRIB_WIDTH = "width";
    public static final String ATTRIB_HEIGHT = "height";
    /**
     * Lower-case "code". TEO_ATTRIB_CODE holds "Code" and TAG_WCF_PRODUCT_CODE holds "CODE".
     */
    public static final String ATTRIB_CODE = "code";


    /**
     * The VAL_ values are lower-case format names. Appended to TAG_VIDEO_URL, VAL_MP4 and VAL_3GP
     * reproduce TAG_VIDEO_URL_MP4 and TAG_VIDEO_URL_3GP, while VAL_FLV and VAL_JPG have no such
     * combined constant.
     */
    public static final String VAL_FLV = "flv";
    public static final String VAL_MP4 = "mp4";
    public static final String VAL_JPG = "jpg";
    public static final String VAL_3GP = "3gp";


    public static final String TAG_MEDIA_BANK = "mediabank";




	/**
	 * Capital "User". TAG_TVIG_TOTAL_MESSAGES on the next line holds "TotalMessages", which
	 * differs only in case from TAG_TM_TOTAL_MESSAGES' "totalmessages".
	 */
	public static final String TAG_USER = "User";
	public static final String TAG_TVIG_TOTAL_MESSAGES = "TotalMessages";
	
	/*
	 * 
	 * TAGS FOR GIFT CARD
	 */
	public static final String TAG_TEO_GIFT_ROOT = "RESPONSE";
	public static final String TAG_TEO_GIFT_ERRORCODE = "ERRORCODE";
	public static final String TAG_TEO_GIFT_CARDID = "CARDID";
	/**
	 * Value "VER", which shares no letters' case with TAG_VERSION's "version".
	 */
	public static final String TAG_TEO_GIFT_VERSION = "VER";
	public static final String TAG_TEO_GIFT_MESSAGE = "MESSAGE";
	public static final String TAG_TEO_GIFT_CURRENCYCODE = "CURRENCYCODE";
	public static final String TAG_TEO_GIFT_SERVICE_AVAILABLE = "SERVICE_AVAILABLE";
	public static final String TAG_TEO_GIFT_DISCOVER = "DISCOVER";
	public static final String TAG_TEO_GIFT_ACTIVATIONS_LEFT = "ACTIVATIONS_LEFT";
	public static final String TAG_TEO_GIFT_MAX_ACTIVATION_AMOUNT = "MAX_ACTIVATION_AMOUNT";
	public static final String TAG_TEO_GIFT_INCREASE_BALANCE = "INCREASE_BALANCE";
	public static final String TAG_TEO_GIFT_DECREASE_BALANCE = "DECREASE_BALANCE";
	public static final String TAG_TEO_GIFT_ACTIVATE = "ACTIVATE";
	public static final String TAG_TEO_GIFT_AMOUNT_AVAILABLE = "AMOUNT_AVAILABLE";
	public static final String TAG_TEO_GIFT_AMOUNT_BLOCKED = "AMOUNT_BLOCKED";
	public static final String TAG_TEO_GIFT_AMOUNT_EXP_DATE = "AMOUNT_EXP_DATE";
	public static final String TAG_TEO_GIFT_LAST_DATE_FOR_ACTIVATION = "LAST_DATE_FOR_ACTIVATION";
	
	/*
	 * TAGS GIFT CARD END
	 */
	
	
	/*
	 * TAGS FOR HOME ITEM
	 */
	public static final String TAG_TEO_HOME_LIST = "HomeDetails";
	public static final String TAG_TEO_HOME_COMPANY = "Company";
	public static final String TAG_TEO_HOME_STORE_TITLE = "StoreTitle";
	public static final String TAG_TEO_HOME_STORE_PHONE = "StorePhone";
	public static final String TAG_TEO_HOME_STORE_CITY = "StoreCity";
	public static final String TAG_TEO_HOME_STORE_IMAGE = "StoreImage";
	public static final String TAG_TEO_ADS_ID = "AdsId";
	/**
	 * "Imageurl" with a lower-case u; see TAG_CHANNEL_IMAGEURL for the other case variants.
	 */
	public static final String TAG_TEO_PROFILE_STORE_IMAGE = "Imageurl";
	/**
	 * The store TEXT constant holds "Type", equal to TAG_TEO_LC_TYPE and TAG_TEO_VEHICLE_TEXT.
	 */
	public static final String TAG_TEO_PROFILE_STORE_TEXT = "Type";
	/**
	 * Lower-case "link" inside an otherwise capitalised group. It equals TAG_LINK, while
	 * TAG_TEMPLATE_LINK's "Link" is a separate string.
	 */
	public static final String TAG_TEO_PROFILE_STORE_LINK = "link";
	/**
	 * Capitalised "Id", shared with TAG_TEO_CATEGORY_ID, TAG_TEO_CAMPAIGN_ID, TAG_TEO_LC_ID,
	 * TAG_TEO_GYM_LOCATION_ID, TAG_TEO_VEHICLE_ID and TAG_TEO_CONTACTS_HOBBIES_INTEREST_ID.
	 * Neither "id" nor "ID" matches it under String.equals.
	 */
	public static final String TAG_TEO_PROFILE_STORE_ID = "Id";
	public static final String TAG_TEO_ADS_DATA = "AdsDetails";
	public static final String TAG_TEO_ADS_IMAGE = "AdsImage";
	/**
	 * "AdsImageClickURL" ends in an upper-case URL, and TAG_TEO_ADS_IMAGE's "AdsImage" is its
	 * prefix.
	 */
	public static final String TAG_TEO_ADS_URL = "AdsImageClickURL";
	public static final String TAG_TEO_PROFILE_STORE_DATA = "ProfileStore";
	/*
	 * TAGS HOME ITEM END 
	 */
	
	
	/*
	 * TAGS FOR BRAND LIST
	 */
	public static final String TAG_TEO_BRANDID = "BrandId";
	public static final String TAG_TEO_BRANDNAME = "BrandName";
	
	
	/*
	 * TAGS FOR BRAND LIST END
	 */
	/*
	 * TAGS CATEGORY DATA
	 */
	public static final String TAG_TEO_CATEGORY_TITLE = "Title";
	/**
	 * TAG_TEO_UNIQUE_KEY_D and TAG_TEO_UNIQUE_KEY both hold "UniqueKey", as does
	 * TAG_TEO_PLOT_CAMPAIGN_ID, so all three name one interned string.
	 */
	public static final String TAG_TEO_UNIQUE_KEY_D = "UniqueKey";
	public static final String TAG_TEO_UNIQUE_KEY = "UniqueKey";
	public static final String TAG_TEO_CATEGORY_ID = "Id";
	/**
	 * "MinLength" differs from TAG_MINIMUM_LENGTH's lower-case, unabbreviated "minimumlength".
	 */
	public static final String TAG_TEO_MINLENGTH = "MinLength";
	/**
	 * "ISOCountryCode", equal to TAG_EMP_ISO_COUNTRY_CODE; see TAG_ISO_COUNTRY_CODE for the other
	 * case variants.
	 */
	public static final String TAG_TEO_ISO_COUNTRY_CODE = "ISOCountryCode";
	
	/*
	 * TAGS CATEGORY DATA END
	 */
	
	/*
	 * TAGS FOR STORE
	 */
	public static final String TAG_TEO_STOREID = "StoreId";
	/**
	 * "StoreName" is also held by TAG_TEO_STAMP_STORE_NAME, TAG_TEO_LC_STORE_NAME and
	 * TAG_EMP_STORE_NAME.
	 */
	public static final String TAG_TEO_STORENAME = "StoreName";
	
	
	/*
	 * TAGS FOR STORE END
	 */
	
	/*
	 * TAGS FOR SERVICE
	 */
	public static final String TAG_TEO_SERVICEID = "ServiceId";
	public static final String TAG_TEO_SERVICENAME = "ServiceName";
	
	
	/*
	 * TAGS FOR SERVICE END
	 */
	
	/*
	 * TAGS FOR COUNRY
	 */

	public static final String TAG_TEO_COUNTRY = "Country";
	public static final String TAG_TEO_COUNTRY_CODE = "CountryCode";
	
	
	/*
	 * TAGS FOR COUNTRY END
	 */
	
	/*
	 * TAGS FOR CAMPAIGN LIST
	 */
	public static final String TAG_TEO_CAMPAIGN_IMAGE = "ImageUrl";
	public static final String TAG_TEO_CAMPAIGN_DESC = "CampaignDescription";
	public static final String TAG_TEO_CAMPAIGN_START_DATE = "StartDate";
	public static final String TAG_TEO_CAMPAIGN_END_DATE = "EndDate";
	public static final String TAG_TEO_CAMPAIGN_UNIQUE_ID = "CampaignId";
	public static final String TAG_TEO_CAMPAIGN_URL = "CampaignURL";
	public static final String TAG_TEO_CAMPAIGN_RAW_URL = "CampaignRawURL";
	/**
	 * Plural "CategoryIds" here and singular "CategoryId" on the next line. The singular is a
	 * prefix of the plural and also equals TAG_TEO_SPEAKER_CATEGORYID.
	 */
	public static final String TAG_TEO_CAMPAIGN_CATEGORY_ID = "CategoryIds";
	public static final String TAG_TEO_CAMPAIGN_CATEGORY_ID_1 = "CategoryId";
	public static final String TAG_TEO_CAMPAIGN_ISLIKED = "IsLiked";
	/**
	 * Short capitalised share flags. The LIKES constant holds the singular "FBLike".
	 */
	public static final String TAG_TEO_CAMPAIGN_TWSHARE = "TWShare";
	public static final String TAG_TEO_CAMPAIGN_FBSHARE = "FBShare";
	public static final String TAG_TEO_CAMPAIGN_FBLIKES = "FBLike";
	/**
	 * "Campaign" is a prefix of "CampaignList" and of every other "Campaign..." value in this
	 * group, so only exact comparison separates the list from the item.
	 */
	public static final String TAG_TEO_CAMPAIGN_LIST = "CampaignList";
	public static final String TAG_TEO_CAMPAIGN = "Campaign";
	public static final String TAG_TEO_CAMPAIGN_STOREID = "StoreId";
	public static final String TAG_TEO_CAMPAIGN_NAME  = "CampaignName";
	/**
	 * "ActionStatus" is also held by the stamp, loyalty card, repair, store, contacts and employee
	 * ACTION_STATUS constants.
	 */
	public static final String TAG_TEO_CAMPAIGN_ACTION_STATUS = "ActionStatus";
	/**
	 * The SHARE_ENABLED constant holds "IsShared".
	 */
	public static final String TAG_TEO_CAMPAIGN_IS_SHARE_ENABLED = "IsShared";
	public static final String TAG_TEO_CAMPAIGN_IS_STORE_FOLLOW = "IsStoreFollow";
	public static final String TAG_TEO_CAMPAIGN_SENDER_NAME = "SenderName";
	public static final String TAG_TEO_CAMPAIGN_ID = "Id";
	/**
	 * "SendDateTime" is a different string from "senddate" and "senddatems" in the general tags.
	 */
	public static final String TAG_TEO_CAMPAIGN_SEND_DATE = "SendDateTime";
    public static final String TAG_TEO_CAMPAIGN_IS_COMPLETED_SURVEY =  "IsCompletedSurvey";
	/*
	 * TAGS FOR CAMPAIGN LIST END 
	 */
	
	
	/*
	 * TAGS FOR RESPONCE
	 */
	public static final String TAG_TEO_RESPONSE_DATA = "ResponseData";
	/**
	 * "Group" is a prefix of both "Groups" and "GroupName".
	 */
	public static final String TAG_TEO_RESPONSE_GROUP = "Group";
	public static final String TAG_TEO_RESPONSE_GROUPS_DATA = "Groups";
	public static final String TAG_TEO_RESPONSE_GROUP_NAME = "GroupName";
	/**
	 * The beacon values mix styles: "Beacon" and "Beacons", the underscore forms "Beacon_Id" and
	 * "Proximity_UUID", and "DoorName" for the name constant, which TAG_TEO_HISTORY_DOORNAME
	 * shares.
	 */
	public static final String TAG_TEO_RESPONSE_BEACON = "Beacon";
	public static final String TAG_TEO_RESPONSE_BEACONS_DATA = "Beacons";
	public static final String TAG_TEO_RESPONSE_BEACON_ID = "Beacon_Id";
	public static final String TAG_TEO_RESPONSE_BEACON_NAME = "DoorName";
	public static final String TAG_TEO_RESPONSE_BEACON_PROXIMITY_UDID = "Proximity_UUID";
	public static final String TAG_TEO_RESPONSE_BEACON_MAJOR = "Major";
	public static final String TAG_TEO_RESPONSE_BEACON_MINOR = "Minor";
	public static final String TAG_TEO_RESPONSE = "ResponseDetails";
	public static final String TAG_TEO_IS_VALID = "IsValid";
	/**
	 * Capital "Lang", as against "lang" in TAG_LANG and TAG_USERPROFILE_LANG.
	 */
	public static final String TAG_TEO_LANG  = "Lang";
	public static final String TAG_TEO_IS_USER_BLOCKED  = "IsUserBlocked";
	public static final String TAG_TEO_IS_AUTHENTICATED = "IsAuthenticated";
	/**
	 * "Data" is also held by TAG_TEO_GYM_LOCATION_DATA, TAG_TEO_ACTIVATION_DATA,
	 * TAG_TEO_DEPARTMENT, TAG_TEO_PLOT_DATA and TAG_TEO_STORE_DATA. These six constants are one
	 * string, so a value alone cannot tell which of them was used.
	 */
	public static final String TAG_TEO_DATA = "Data";
	public static final String TAG_TEO_CURRENCY_ID = "CurrencyId";
	/**
	 * Despite FOLLOW_UNFOLLOW_LIST in its name, the value is "IdentityStatus".
	 */
	public static final String TAG_TEO_FOLLOW_UNFOLLOW_LIST = "IdentityStatus";
	public static final String TAG_TEO_HAS_SUB_STORES = "HasSubStores";
	/**
	 * "IsFollow" is shared with TAG_TEO_CENTER_ISFOLLOW, TAG_TEO_CATEGORY_IS_FOLLOW,
	 * TAG_TEO_SERVICES_ISFOLLOW, TAG_TEO_BRAND_FOLLOW and TAG_TEO_STORE_ISFOLLOW.
	 */
	public static final String TAG_TEO_IS_FOLLOW = "IsFollow";
	/**
	 * The IS_LOCKED constant holds "IsLockedStore".
	 */
	public static final String TAG_TEO_IS_LOCKED = "IsLockedStore";
	public static final String TAG_TEO_MODULE_TYPE = "ModuleType";
	/*
	 * TAGS FOR RESPONCE END
	 */
	
	
	/*
	 * TAGS FOR CHECK PAID STATUS
	 */
	public static final String TAG_TEO_CHECK_PAID_STATUS_NUMBER = "MobileNumber";
	public static final String TAG_TEO_CHECK_PAID_STATUS_ISOCODE = "IsoCountryCode";
	public static final String TAG_TEO_CHECK_PAID_STATUS_COUNTRYCODE = "MobileCountryCode";
	public static final String TAG_TEO_CHECK_PAID_STATUS_PARTNERID = "PartnerId";
	
	
	/*
	 * TAGS FOR CHECK PAID STATUS END
	 */
	
	
	/*
	 * TAGS FOR STAMPS
	 */
	public static final String TAG_TEO_STAMP = "StampCard";
	public static final String TAG_TEO_STAMPS_LIST = "Stamps";
	public static final String TAG_TEO_STAMP_STORE_NAME = "StoreName";
	public static final String TAG_TEO_STAMP_CARD_IMAGE = "CardImage";
	public static final String TAG_TEO_STAMP_CARD_TITLE = "CardTitle";
	public static final String TAG_TEO_STAMP_CARD_DESC = "CardDescription";
	public static final String TAG_TEO_STAMP_IS_STORE_FOLLOWED = "IsStoreFollowed";
	public static final String TAG_TEO_STAMP_GIFT = "Gift";
	/**
	 * GIFT_INFO holds "Stamp", a prefix of "Stamps" and "StampXML", while TAG_TEO_STAMP_GIFT is
	 * "Gift".
	 */
	public static final String TAG_TEO_STAMP_GIFT_INFO = "Stamp";
	public static final String TAG_TEO_STAMP_GIFT_IS_SCANNED = "IsScanned";
	public static final String TAG_TEO_STAMP_CARD_QR_URL = "CardQRCodeURL";
	public static final String TAG_TEO_STAMP_STORE_ID = "StoreId";
	public static final String TAG_TEO_STAMP_CARD_ID = "CardId";
	public static final String TAG_TEO_STAMP_CARD_CAT_ID = "CardCategoryId";
	public static final String TAG_TEO_STAMP_STORE_POSITION = "StorePosition";
	/**
	 * Capitalised "Latitude" and "Longitude" appear here, in the gym group and in the store group.
	 * The general TAG_LATITUDE and TAG_LONGITUDE are lower case.
	 */
	public static final String TAG_TEO_STAMP_STORE_LAT = "Latitude";
	public static final String TAG_TEO_STAMP_STORE_LONG = "Longitude";
	public static final String TAG_TEO_STAMP_ACTION_STATUS = "ActionStatus";
	public static final String TAG_TEO_STAMP_GIFTS = "Stamps";
	public static final String TAG_TEO_STAMP_GIFTSXML = "StampXML";
    /**
     * "StoreCategoryId", equal to TAG_TEO_LC_STORE_CAT_ID.
     */
    public static final String TAG_TEO_STAMP_STORE_CAT_ID = "StoreCategoryId";
	/*
	 * TAGS FOR STAMPS END
	 */


    /*
     * TAGS FOR LOYALTY CARD
     */
    public static final String TAG_TEO_LC = "Card";
    public static final String TAG_TEO_LC_LIST = "CardList";
    public static final String TAG_TEO_LC_ID = "Id";
    /**
     * "CardId" is also TAG_TEO_STAMP_CARD_ID, while TAG_TEO_LC_ID above holds just "Id".
     */
    public static final String TAG_TEO_LC_CARD_ID = "CardId";
    public static final String TAG_TEO_LC_STORE_NAME = "StoreName";
    public static final String TAG_TEO_LC_TITLE = "Title";
    public static final String TAG_TEO_LC_DESC = "Description";
    public static final String TAG_TEO_LC_STARTDATE = "StartDate";
    public static final String TAG_TEO_LC_ENDDATE = "EndDate";
    public static final String TAG_TEO_LC_TYPE = "Type";
    /**
     * "CardImage" matches TAG_TEO_STAMP_CARD_IMAGE, and "BarCode" matches TAG_TEO_LC_BARCODE,
     * while TAG_TEO_LC_IMAGE is just "Image".
     */
    public static final String TAG_TEO_LC_IMAGE_VALUE = "CardImage";
    public static final String TAG_TEO_LC_BARCODE_VALUE = "BarCode";
    /**
     * "MemberShipId" has a capital S. TAG_TEO_LC_MEMBERSHIP_ID_1 holds "MembershipId", differing
     * only in that letter, and TAG_TEO_LC_MI_IS_ACTIVE uses the capital-S form inside
     * "IsMemberShipIdActive".
     */
    public static final String TAG_TEO_LC_MEMBERSHIP_ID = "MemberShipId";
    public static final String TAG_TEO_LC_STORE_ID = "StoreId";
    public static final String TAG_TEO_LC_STATUS = "Status";
    public static final String TAG_TEO_LC_ITEM = "Card";
    public static final String TAG_TEO_LC_STORE_CAT_ID = "StoreCategoryId";
    public static final String TAG_TEO_LC_SERVER = "ServerCards";
    public static final String TAG_TEO_LC_CUSTOM = "CustomCards";
    public static final String TAG_TEO_LC_USER_DETAILS = "Card_UserDetails";
    public static final String TAG_TEO_LC_FIRSTNAME = "FirstName";
    public static final String TAG_TEO_LC_LASTNAME = "LastName";
    public static final String TAG_TEO_LC_MEMBERSHIP_ID_1 = "MembershipId";
    public static final String TAG_TEO_LC_IMAGE = "Image";
    public static final String TAG_TEO_LC_BARCODE = "BarCode";
    public static final String TAG_TEO_LC_ACTION_DATETIME = "ActionDateTime";
    public static final String TAG_TEO_LC_CARD_TYPE = "LoyaltyCardType";
    public static final String TAG_TEO_LC_ACTION_STATUS = "ActionStatus";
    public static final String TAG_TEO_LC_SUPPORT_NUMBER = "CustomerSupportNumber";
    public static final String TAG_TEO_LC_SUPPORT_URL = "CustomerSupportURL";
    /**
     * Each of the codes FN, LN, MI, ED, SD, CT and BC appears in three parallel values:
     * "<code>_Value", "<code>_RenameField" and an Is...Active flag. For example,
     * TAG_TEO_LC_FN_VALUE is "FN_Value", TAG_TEO_LC_FN_RENAME is "FN_RenameField" and
     * TAG_TEO_LC_FN_IS_ACTIVE is "IsFirstNameActive".
     */
    public static final String TAG_TEO_LC_FN_VALUE = "FN_Value";
    public static final String TAG_TEO_LC_LN_VALUE = "LN_Value";
    public static final String TAG_TEO_LC_MI_VALUE = "MI_Value";
    public static final String TAG_TEO_LC_ED_VALUE = "ED_Value";
    public static final String TAG_TEO_LC_SD_VALUE = "SD_Value";
    public static final String TAG_TEO_LC_CT_VALUE = "CT_Value";
    public static final String TAG_TEO_LC_BC_VALUE = "BC_Value";
    public static final String TAG_TEO_LC_FN_RENAME = "FN_RenameField";
    public static final String TAG_TEO_LC_LN_RENAME = "LN_RenameField";
    public static final String TAG_TEO_LC_MI_RENAME = "MI_RenameField";
    public static final String TAG_TEO_LC_ED_RENAME = "ED_RenameField";
    public static final String TAG_TEO_LC_SD_RENAME = "SD_RenameField";
    public static final String TAG_TEO_LC_CT_RENAME = "CT_RenameField";
    public static final String TAG_TEO_LC_BC_RENAME = "BC_RenameField";
    /**
     * The Is...Active flags spell the field out ("IsLastNameActive", "IsEndDateActive",
     * "IsBarCodeActive"), so none of their values contains the two-letter codes of the two sets
     * above.
     */
    public static final String TAG_TEO_LC_FN_IS_ACTIVE = "IsFirstNameActive";
    public static final String TAG_TEO_LC_LN_IS_ACTIVE = "IsLastNameActive";
    public static final String TAG_TEO_LC_MI_IS_ACTIVE = "IsMemberShipIdActive";
    public static final String TAG_TEO_LC_ED_IS_ACTIVE = "IsEndDateActive";
    public static final String TAG_TEO_LC_SD_IS_ACTIVE = "IsStartDateActive";
    public static final String TAG_TEO_LC_CT_IS_ACTIVE = "IsCardTypeActive";
    public static final String TAG_TEO_LC_BC_IS_ACTIVE = "IsBarCodeActive";

	 /*
     * TAGS FOR LOYALTY CARD END
     */


	/*
	 * TAGS FOR MEMBERSHIP CARD
	 */
	public static final String TAG_TEO_MEMBERSHIPCARD = "Details";
	public static final String TAG_TEO_MEMBERSHIPCARD_BILLINGSTATUS = "BillingStatus";
	public static final String TAG_TEO_MEMBERSHIPCARD_CARDTYPE = "CardType";
	public static final String TAG_TEO_MEMBERSHIPCARD_CARDTYPEID = "CardTypeId";
	public static final String TAG_TEO_MEMBERSHIPCARD_CONTACTDID = "ContactId";
	public static final String TAG_TEO_MEMBERSHIPCARD_COUNTRYCODE = "MobileCountryCode";
	/**
	 * "EmailId", not the "Email" held by the repair, contacts and employee groups.
	 */
	public static final String TAG_TEO_MEMBERSHIPCARD_EMAIL = "EmailId";
	/**
	 * "ExpireDate" differs from TAG_TEO_CENTER_EXPIRYDATE's "ExpiryDate" in the middle of the
	 * word.
	 */
	public static final String TAG_TEO_MEMBERSHIPCARD_EXPIRYDATE = "ExpireDate";
	public static final String TAG_TEO_MEMBERSHIPCARD_FIRSTNAME = "FirstName";
	/**
	 * The ID constant holds "LoyaltyCardId", and TAG_TEO_LC_CARD_TYPE holds "LoyaltyCardType".
	 * Both start with "LoyaltyCard".
	 */
	public static final String TAG_TEO_MEMBERSHIPCARD_ID = "LoyaltyCardId";
	public static final String TAG_TEO_MEMBERSHIPCARD_LASTNAME = "LastName";
	public static final String TAG_TEO_MEMBERSHIPCARD_LOGO = "MemberShipCardLogo";
	public static final String TAG_TEO_MEMBERSHIPCARD_LOGO_DETAIL = "MemberShipCardLogoDetail";
	public static final String TAG_TEO_MEMBERSHIPCARD_MEMBERID = "MemberId";
	public static final String TAG_TEO_MEMBERSHIPCARD_MOBILENUMBER = "MobileNumber";
	public static final String TAG_TEO_MEMBERSHIPCARD_STARTDATE = "StartDate";
	public static final String TAG_TEO_MEMBERSHIPCARD_STOREID = "StoreId";
	/*
	 * TAGS FOR MEMBERSHIP CARD END
	 */
    
    
    /*
	 * TAGS FOR TERMS AND CONDTIONS
	 */
	public static final String TAG_TEO_TERMS_N_CONDITIONS = "TermsAndConditions";
	public static final String TAG_TEO_PRIVACY_POLICY = "PrivacyPolicy";
	public static final String TAG_TEO_TERMS_VERSION_ID = "TermsVersion";
	/*
	 * TAGS FOR TERMS AND CONDITIONS  END
	 */
	
	
	/*
	 * TAGS FOR USER AUTHEMTICATION
	 */
	public static final String TAG_TEO_USERAUTH = "UserDetails";
	public static final String TAG_TEO_CONTACTID = "ContactId";
	public static final String TAG_TEO_USERAUTH_ADMINID = "AdminId";
	public static final String TAG_TEO_NEW_CONTACTID = "ContactId";
	/**
	 * "UserAuthToken" is distinct from the center group's "GymToken".
	 */
	public static final String TAG_TEO_USERAUTH_TOKEN = "UserAuthToken";
	/**
	 * The OPT_OUT_LINK constant holds "WebFormLink".
	 */
	public static final String TAG_TEO_OPT_OUT_LINK = "WebFormLink";
	/*
	 * TAGS FOR USER AUTHEMTICATION END
	 */


	/*
	 * TAGS FOR CENTER USER DETAILS
	 */
	public static final String TAG_TEO_CENTER_USERDETAILS = "UserDetails";
	/**
	 * "UserId" differs in case from the case group's "USERID".
	 */
	public static final String TAG_TEO_CENTER_USERID = "UserId";
	public static final String TAG_TEO_CENTER_USERAUTHTOKEN = "GymToken";
	public static final String TAG_TEO_CENTER_GYMNAME = "GymName";
	public static final String TAG_TEO_CENTER_IMAGE = "ProfileImage";
	public static final String TAG_TEO_CENTER_ISFOLLOW = "IsFollow";
	public static final String TAG_TEO_CENTER_ISUSERACTIVE = "IsUserActive";
	public static final String TAG_TEO_CENTER_EXPIRYDATE = "ExpiryDate";
	/*
	 * TAGS FOR CENTER USER DETAILS END
	 */


	/*
	 * TAGS FOR GYM LOCATIONS
	 */
	public static final String TAG_TEO_GYM_LOCATION_ROOT = "GymData";
	public static final String TAG_TEO_GYM_LOCATION_DATA = "Data";
	public static final String TAG_TEO_GYM_LOCATION_ID = "Id";
	public static final String TAG_TEO_GYM_LOCATION_NAME = "Name";
	public static final String TAG_TEO_GYM_LOCATION_DESC = "Description";
	public static final String TAG_TEO_GYM_LOCATION_ADDRESS = "Address";
	public static final String TAG_TEO_GYM_LOCATION_COUNTRY = "Country";
	/**
	 * The IMAGE constant holds "Logopath", with a lower-case p.
	 */
	public static final String TAG_TEO_GYM_LOCATION_IMAGE = "Logopath";
	public static final String TAG_TEO_GYM_LOCATION_LATTITUDE = "Latitude";
	public static final String TAG_TEO_GYM_LOCATION_LONGITUDE = "Longitude";
	public static final String TAG_TEO_GYM_LOCATION_SPONSORMESSAGE = "SponsorMessage";
	/**
	 * "SponsorMessage2" extends "SponsorMessage" by one digit, so the first is matched by a
	 * startsWith test on the second.
	 */
	public static final String TAG_TEO_GYM_LOCATION_SPONSORMESSAGE2 = "SponsorMessage2";
	/*
	 * TAGS FOR GYM LOCATIONS END
	 */


	/*
	 * TAGS FOR HASH TAGS
	 */
	public static final String TAG_TEO_HASH_TAGS_LIST = "ArrayOfKeyValueEN";
	public static final String TAG_TEO_HASH_TAGS_DATA = "KeyValueEN";
	public static final String TAG_TEO_HASH_TAG_KEY = "Key";
	public static final String TAG_TEO_HASH_TAG_VALUE = "Value";
	/*
	 * TAGS FOR HASH TAGS END
	 */
	
	
	/*
	 * TAGS FOR DATA LIST
	 */
	public static final String TAG_TEO_DATA_LIST = "DataList";
	public static final String TAG_TEO_DATA_BRAND = "Brand";
	public static final String TAG_TEO_DATA_BRAND_LIST = "BrandDetails";
	
	
	/*
	 * TAGS FOR DATA LIST END
	 */
	
	/*
	 * TAGS FOR REGISTER STORE
	 */
	public static final String TAG_TEO_REGISTER_STORE = "Store";
	public static final String TAG_TEO_REGISTER_STORE_ID = "StoreId";
	public static final String TAG_TEO_REGISTER_STORE_INFO = "Info";
	public static final String TAG_TEO_REGISTER_STORE_TITLE = "StoreTitle";
	
	
	/*
	 * TAGS FOR REGISTER STORE END
	 */
	
	
	/*
	 * TAGS FOR CHECK IS VALID USER
	 */
	public static final String TAG_TEO_IS_MOBILE_USER_VALID = "ProceedToActivation";
	public static final String TAG_TEO_IS_MOBILE_USER_VALID_LINK = "ProceedToActivationLink";
	
	/*
	 * TAGS FOR CHECK IS VALID USER END 
	 */
	
	
	
	
	/*===========================================================================================================*/
	
	/*
	 * TAGS FOR CATEGORY  ELEMENTS
	 */
	public static final String TAG_TEO_ROOT = "Response";
	/**
	 * "Category" differs from TAG_CATEGORY's "category" only in case.
	 */
	public static final String TAG_TEO_CATEGORY_DATA = "Category";
	public static final String TAG_TEO_CATEGORY_HAS_STORE = "IsStoreAssociated";
	public static final String TAG_TEO_CATEGORY_IMAGE = "CategoryImage";
	public static final String TAG_TEO_CATEGORY_IS_FOLLOW = "IsFollow";
	public static final String TAG_TEO_CATEGORY_IS_MANDATORY = "IsMandatory";
	/**
	 * The title values are capitalised language names. None equals TAG_LANG or TAG_TEO_LANG.
	 */
	public static final String TAG_TEO_CATEGORY_TITLE_ENGLISH = "English";
	public static final String TAG_TEO_CATEGORY_TITLE_DUTCH = "Dutch";
	public static final String TAG_TEO_CATEGORY_TITLE_GERMAN = "German";
	public static final String TAG_TEO_CATEGORY_TITLE_SWEDISH = "Swedish";
	public static final String TAG_TEO_CATEGORY_TITLE_NORWEGIAN = "Norwegian";
	public static final String TAG_TEO_CATEGORY_TITLE_SPANISH = "Spanish";
	/**
	 * "CountryName" differs in case from TAG_COUNTRY_NAME's "countryname".
	 */
	public static final String TAG_TEO_COUNTRY_FLAG = "CountryFlag";
	public static final String TAG_TEO_COUNTRY_NAME = "CountryName";
	/*
	 * TAGS FOR CATEGORY ELEMENT END
	 */
	
	
	
	
	/*
	 * TAGS FOR SERVICES ELEMENTS
	 */
	public static final String TAG_TEO_SERVICES_DETAILS = "ServicesDetails";
	/**
	 * TAG_TEO_SERVICES_DATA and TAG_TEO_SERVICE_ITEM both hold "Services", which is a prefix of
	 * TAG_TEO_SERVICES_DETAILS' "ServicesDetails".
	 */
	public static final String TAG_TEO_SERVICES_DATA = "Services";
	public static final String TAG_TEO_SERVICES_ID = "ServiceId";
	public static final String TAG_TEO_SERVICES_NAME  = "ServiceName";
	public static final String TAG_TEO_SERVICES_ISFOLLOW = "IsFollow";
	public static final String TAG_TEO_SERVICES_CONTACT = "ServiceContact";
	public static final String TAG_TEO_SERVICES_IMAGE = "ServiceImage";
	public static final String TAG_TEO_SERVICES_DESC = "ServiceDescription";
	public static final String TAG_TEO_SERVICES_URL = "ServiceURL";
	public static final String TAG_TEO_SERVICE_ITEM = "Services";
	/**
	 * "ModuleType" is shared with TAG_TEO_MODULE_TYPE and TAG_TEO_BRAND_MODULE_TYPE.
	 */
	public static final String TAG_TEO_SERVICES_MODULE_TYPE = "ModuleType";
	public static final String TAG_TEO_SERVICES_ACTIVE = "ServiceActive";
	public static final String TAG_TEO_SERVICE_ORDER_ID = "ServiceOrderId";
	/*
	 * TAGS FOR SERVICES ELEMENT END
	 */


	/*
	 * TAGS FOR REPAIR ORDERS
	 */
	public static final String TAG_TEO_REPAIR_ORDER_LIST = "ServiceOrderList";
	public static final String TAG_TEO_REPAIR_DATA = "OrderRepairList";
	/**
	 * The ORDER_ID constant holds "SerialNumber". TAG_WCF_PERSON_SERIAL_NUMBER holds
	 * "SERIALNUMBER", a different string.
	 */
	public static final String TAG_TEO_REPAIR_ORDER_ID = "SerialNumber";
	public static final String TAG_TEO_REPAIR_NAME = "Name";
	public static final String TAG_TEO_REPAIR_EMAIL = "Email";
	public static final String TAG_TEO_REPAIR_MOBILE = "MobileNumber";
	/**
	 * The ISO_COUNTRY_CODE constant holds "MobileCountryCode".
	 */
	public static final String TAG_TEO_REPAIR_ISO_COUNTRY_CODE = "MobileCountryCode";
	/**
	 * "LicencePlate" is also held by TAG_TEO_CONTACTS_LICENSE_PLATE, whose name spells the word
	 * differently from the value.
	 */
	public static final String TAG_TEO_REPAIR_LICENSE = "LicencePlate";
	public static final String TAG_TEO_REPAIR_MILEAGE = "Mileage";
	public static final String TAG_TEO_REPAIR_REASONS = "ReasonOfService";
	public static final String TAG_TEO_REPAIR_SERVICE_TYPE = "ServiceType";
	public static final String TAG_TEO_REPAIR_ACTION_DATETIME = "ActionDateTime";
	public static final String TAG_TEO_REPAIR_ACTION_STATUS = "ActionStatus";
	/**
	 * "InsertDateTime" is shared with TAG_TEO_CONTACTS_DATETIME and TAG_EMP_INSERTDATETIME.
	 */
	public static final String TAG_TEO_REPAIR_INSERTDATETIME = "InsertDateTime";
	/*
	 * TAGS FOR REPAIR ORDERS END
	 */


	/*
	 * TAGS FOR VEHICLE TYPES
	 */
	public static final String TAG_TEO_VEHICLE_DATA = "VehicleType";
	public static final String TAG_TEO_VEHICLE_ID = "Id";
	public static final String TAG_TEO_VEHICLE_TEXT = "Type";
	/*
	 * TAGS FOR VEHICLE TYPES END
	 */
	
	
	
	
	
	/*
	 * TAGS FOR BRAND ELEMENT
	 */
	public static final String TAG_TEO_BRAND_ITEM = "Brands";
	public static final String TAG_TEO_BRAND_ID = "BrandId";
	public static final String TAG_TEO_BRAND_NAME = "BrandName";
	public static final String TAG_TEO_BRAND_IMAGE = "BrandImage";
	public static final String TAG_TEO_BRAND_FOLLOW = "IsFollow";
	public static final String TAG_TEO_BRAND_DESC = "BrandDescription";
	public static final String TAG_TEO_BRAND_MODULE_TYPE = "ModuleType";
	public static final String TAG_TEO_BRAND_ACTIVE = "BrandActive";
	/**
	 * Plural "Items", while the other item values start with "Item".
	 */
	public static final String TAG_TEO_BRAND_VEHICLE_DATA = "Items";
	public static final String TAG_TEO_BRAND_VEHICLE_ID = "ItemId";
	public static final String TAG_TEO_BRAND_VEHICLE_NAME = "ItemName";
	public static final String TAG_TEO_BRAND_VEHICLE_IMAGE = "ItemImage";
	public static final String TAG_TEO_BRAND_VEHICLE_DETAILS = "ItemDetails";
	public static final String TAG_TEO_BRAND_VEHICLE_ACTIVE = "ItemActive";
	public static final String TAG_TEO_BRAND_VEHICLE_DESC = "ItemDescription";
	public static final String TAG_TEO_BRAND_VEHICLE_URL = "ItemURL";
	public static final String TAG_TEO_BRAND_CONTACT = "BrandContact";
	
	/*
	 * TAGS FOR BRAND ELEMENT END
	 */
	
	

	
	
	/*
	 * TAGS FOR STORE ELEMENTS
	 */
	public static final String TAG_TEO_STORE_ITEM = "Stores";
	public static final String TAG_TEO_STORE_TITLE = "Title";
	public static final String TAG_TEO_STORE_ID = "StoreId";
	public static final String TAG_TEO_IDD = "Idd";
	public static final String TAG_TEO_NDD = "Ndd";
	/**
	 * The IMAGEURL constant holds capital "Picture", which differs from the lower-case "picture"
	 * constants.
	 */
	public static final String TAG_TEO_STORE_IMAGEURL = "Picture";
	public static final String TAG_TEO_STORE_DESC = "StoreDescription";
	/**
	 * TAG_TEO_STORE_LOCA_ADDRESS and TAG_TEO_STORE_ADDRESS both hold "Address", as do
	 * TAG_TEO_GYM_LOCATION_ADDRESS, TAG_TEO_CONTACTS_ADDRESS and TAG_EMP_ADDRESS.
	 */
	public static final String TAG_TEO_STORE_LOCA_ADDRESS = "Address";
	public static final String TAG_TEO_STORE_CITY = "City";
	public static final String TAG_TEO_STORE_PHONE = "Phone";
	public static final String TAG_TEO_STORE_FAX = "Fax";
	public static final String TAG_TEO_STORE_NUMBER = "ContactPersonNumber";
	public static final String TAG_TEO_STORE_EMAIL = "ContactPersonEmail";
	public static final String TAG_TEO_STORE_WEBSITE = "Website";
	public static final String TAG_TEO_STORE_FB = "Facebook";
	public static final String TAG_TEO_STORE_LINKEDLN = "LinkedIn";
	public static final String TAG_TEO_STORE_INSTAGRAM = "Instagram";
	public static final String TAG_TEO_STORE_TWITTER = "Twitter";
	public static final String TAG_TEO_STORE_YOUTUBE = "Youtube";
	public static final String TAG_TEO_STORE_GEO_LOCATION = "GeoLocation";
	public static final String TAG_TEO_STORE_GEO_POSITION = "GeoPosition";
	/**
	 * Days and hours have parallel To, From and Label values: "ToDay", "FromDay" and
	 * "LabelNameDay", and "ToHour", "FromHour" and "LabelNameHour".
	 */
	public static final String TAG_TEO_STORE_DAYS_DATA = "DaysData";
	public static final String TAG_TEO_STORE_HOURS_DATA = "HoursData";
	public static final String TAG_TEO_STORE_DAYS_TO = "ToDay";
	public static final String TAG_TEO_STORE_DAYS_FROM = "FromDay";
	public static final String TAG_TEO_STORE_DAYS_LABEL = "LabelNameDay";
	public static final String TAG_TEO_STORE_HOURS_TO = "ToHour";
	public static final String TAG_TEO_STORE_HOURS_FROM = "FromHour";
	public static final String TAG_TEO_STORE_HOURS_LABEL = "LabelNameHour";
	public static final String TAG_TEO_STORE_DISTANCE = "DistKMS";
	public static final String TAG_TEO_STORE_IS_DEFAULT_STORE = "IsDefaultStore";
	/**
	 * "ContactPerson" is a prefix of every "ContactPerson..." value, including those of
	 * TAG_TEO_STORE_NUMBER and TAG_TEO_STORE_EMAIL.
	 */
	public static final String TAG_TEO_STORE_CONTACT_PERSON = "ContactPerson";
	public static final String TAG_TEO_STORE_CONTACT_PERSON_NAME = "ContactPersonName";
	public static final String TAG_TEO_STORE_CONTACT_PERSON_IMAGE = "ContactPersonImage";
	public static final String TAG_TEO_STORE_CONTACT_PERSON_MOBILENUMBER = "ContactPersonMobileNumber";
	public static final String TAG_TEO_STORE_CONTACT_PERSON_COUNTRYCODE = "ContactPersonMobileCountryCode";
	public static final String TAG_TEO_STORE_CONTACT_PERSON_DATA = "ContactPersonData";
	public static final String TAG_TEO_STORE_CONTACT_PERSON_DETAILS = "ContactPersonDetails";
	public static final String TAG_TEO_STORE_CONTACT_PERSON_XML = "ContactPersonXML";
	/**
	 * The emergency values end in a digit from 1 to 3, such as "EmergencyPerson1" and
	 * "EmergencyPersonMobileCountryCode3". "EmergencyPerson1" is not a prefix of the mobile
	 * values, because the digit comes last.
	 */
	public static final String TAG_TEO_STORE_EMERGENCY_CONTACT_DATA = "EmergencyPersonData";
	public static final String TAG_TEO_STORE_EMERGENCY_1_NAME = "EmergencyPerson1";
	public static final String TAG_TEO_STORE_EMERGENCY_1_MOBILENUMBER = "EmergencyPersonMobileNumber1";
	public static final String TAG_TEO_STORE_EMERGENCY_1_COUNTRYCODE = "EmergencyPersonMobileCountryCode1";
	public static final String TAG_TEO_STORE_EMERGENCY_2_NAME = "EmergencyPerson2";
	public static final String TAG_TEO_STORE_EMERGENCY_2_MOBILENUMBER = "EmergencyPersonMobileNumber2";
	public static final String TAG_TEO_STORE_EMERGENCY_2_COUNTRYCODE = "EmergencyPersonMobileCountryCode2";
	public static final String TAG_TEO_STORE_EMERGENCY_3_NAME = "EmergencyPerson3";
	public static final String TAG_TEO_STORE_EMERGENCY_3_MOBILENUMBER = "EmergencyPersonMobileNumber3";
	public static final String TAG_TEO_STORE_EMERGENCY_3_COUNTRYCODE = "EmergencyPersonMobileCountryCode3";
	public static final String TAG_TEO_STORE_STORE_OPENING_HOURS = "StoreOpeningHours";
	public static final String TAG_TEO_STORE_SPECIAL_OPENING_HOURS = "SpecialOpeningHours";
	public static final String TAG_TEO_STORE_PARTNER_PANEL_LABEL = "PartnerLabel";
	public static final String TAG_TEO_STORE_STAMINA_URL_LABEL = "StaminaUrlLabel";
	public static final String TAG_TEO_STORE_STAMINA_URL_VALUE = "StaminaUrlText";
	public static final String TAG_TEO_STORE_SPECIAL_OPENING_HOURS_LABEL = "SpecialOpeningHoursLabel";
	/**
	 * Each visibility flag ends in "IsVisible" after a field word, as in "AddressIsVisible" and
	 * "FaxIsVisible".
	 */
	public static final String TAG_TEO_STORE_VISIBLE_ADDRESS = "AddressIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_STORENAME = "StoreNameIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_CITY = "CityIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_PHONE = "PhoneIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_FAX = "FaxIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_CONTACTPERSONNAME = "ContactPersonNameIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_CONTACTMOBILE = "ContactPersonMobileIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_CONTACTEMAIL = "ContactPersonEmailIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_WEBSITE = "WebSiteIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_FB = "FaceBookIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_LINKEDLN = "LinkedInIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_INSTAGRAM = "InstagramIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_TWITTER = "TwitterIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_YOUTUBE = "YoutubeIsVisible";
	/**
	 * Values are kept letter for letter, including "Andriod" here and in
	 * TAG_TEO_STORE_MOBILE_APP_SCHEME_NAME and TAG_TEO_STORE_MOBILE_APP_SCHEME. Any change to the
	 * spelling yields a different string.
	 */
	public static final String TAG_TEO_STORE_VISIBLE_ANDROID_SCHEMA = "AndriodMobileAppSchemaIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_IPHONE_SCHEMA = "IphoneMobileAppSchemaIsVisible";
	/**
	 * "IsDistanceIsVisible" contains "Is" twice.
	 */
	public static final String TAG_TEO_STORE_VISIBLE_ISDISTANCE = "IsDistanceIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_LOCATION = "LocationIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_ZIP = "ZipIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_STATE = "StateIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_COUNTRY = "CountryIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_PROM_TEXT = "PromotionalTextIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_OPENINGHOURS = "OpeningHoursIsVisible";
	public static final String TAG_TEO_STORE_VISIBLE_DATA = "StoreData";
	public static final String TAG_TEO_STORE_VISIBLE_FIELDS = "StoreIsFieldVisibleXML";
	public static final String TAG_TEO_STORE_VISIBLE_FIELDS_PARENT = "ShowStoreFieldsDataXML";
	public static final String TAG_TEO_STORE_MOBILE_APP_SCHEME_NAME = "MobileAppName_Andriod";
	public static final String TAG_TEO_STORE_MOBILE_APP_SCHEME = "MobileAppScheme_Andriod";
	/**
	 * "Other_URLXML" (underscore, upper-case URL) and "OtherURlXML" (no underscore, "URl") are
	 * distinct strings. "URLData", "URLLabel" and "URLValue" share the prefix "URL".
	 */
	public static final String TAG_TEO_STORE_STAMINA_URLS_PARENT = "StaminaStoreURL";
	public static final String TAG_TEO_STORE_STAMINA_URLS_CHILD= "StaminaURLXML";
	public static final String TAG_TEO_STORE_OTHER_URLS_PARENT = "Other_URLXML";
	public static final String TAG_TEO_STORE_OTHER_URLS_CHILD= "OtherURlXML";
	public static final String TAG_TEO_STORE_OTHER_URL_CHILD = "URLData";
	public static final String TAG_TEO_STORE_OTHER_URL_LABEL = "URLLabel";
	public static final String TAG_TEO_STORE_OTHER_URL_VALUE = "URLValue";
	public static final String TAG_TEO_STORE_EXTERNAL_NAME = "LinkedStoreName";
	public static final String TAG_TEO_STORE_EXTERNAL_ID = "LinkedStoreId";
	/**
	 * The special day and hour values pair up: "SpecialDaysXML" with "SpecialHoursXML",
	 * "StoreOpeningDaysDetailsXML" with "StoreOpeningHoursDetailsXML", and
	 * "CustomLabelForDaysData" with "CustomLabelForHoursData".
	 */
	public static final String TAG_TEO_STORE_SPECIAL_DAYS = "SpecialDaysXML";
	public static final String TAG_TEO_STORE_SPECIAL_HOURS = "SpecialHoursXML";
	public static final String TAG_TEO_STORE_SPECIAL_DAYS_PARENT = "StoreOpeningDaysDetailsXML";
	public static final String TAG_TEO_STORE_SPECIAL_HOURS_PARENT = "StoreOpeningHoursDetailsXML";
	public static final String TAG_TEO_STORE_SPECIAL_DAYS_LABEL = "CustomLabelForDaysData";
	public static final String TAG_TEO_STORE_SPECIAL_HOURS_LABEL = "CustomLabelForHoursData";
	/**
	 * "IsSuperStore" is a different string from TAG_TEO_SUPER_STORE_ID's "SuperStoreId".
	 */
	public static final String TAG_TEO_STORE_ISSUPERSTORE = "IsSuperStore";
	public static final String TAG_TEO_STORE_DATA = "Data";
	public static final String TAG_TEO_STORE_LOCATION = "Location";
	public static final String TAG_TEO_STORE_LATTITUDE = "Latitude";
	public static final String TAG_TEO_STORE_LONGITUDE = "Longitude";
	/**
	 * "WeekDays" and "WeekEnds" each have two capitals. The day names are full, capitalised
	 * English words.
	 */
	public static final String TAG_TEO_STORE_WEEKDAYS = "WeekDays";
	public static final String TAG_TEO_STORE_WEEKENDS = "WeekEnds";
	public static final String TAG_TEO_STORE_MONDAY = "Monday";
	public static final String TAG_TEO_STORE_TUESDAY = "Tuesday";
	public static final String TAG_TEO_STORE_WEDNESDAY = "Wednesday";
	public static final String TAG_TEO_STORE_THURSDAY = "Thursday";
	public static final String TAG_TEO_STORE_FRIDAY = "Friday";
	public static final String TAG_TEO_STORE_SATURDAY = "Saturday";
	public static final String TAG_TEO_STORE_SUNDAY = "Sunday";
	public static final String TAG_TEO_STORE_FB_FANPAGE = "FbFanPage";
	/**
	 * "ServiceManager" is a prefix of all six service manager values.
	 */
	public static final String TAG_TEO_STORE_SERVICE_MANAGER_DATA = "ServiceManagerData";
	public static final String TAG_TEO_STORE_SERVICE_MANAGER_NAME = "ServiceManagerName";
	public static final String TAG_TEO_STORE_SERVICE_MANAGER_IMAGE = "ServiceManagerImage";
	public static final String TAG_TEO_STORE_SERVICE_MANAGER_MOBILENUMBER = "ServiceManagerMobileNumber";
	public static final String TAG_TEO_STORE_SERVICE_MANAGER_COUNTRYCODE = "ServiceManagerMobileCountryCode";
	public static final String TAG_TEO_STORE_SERVICE_MANAGER_EMAIL = "ServiceManagerEmail";
	public static final String TAG_TEO_STORE_ZIP = "Zip";
	public static final String TAG_TEO_STORE_ACTION_STATUS = "ActionStatus";
	public static final String TAG_TEO_STORE_ADDRESS = "Address";
    public static final String TAG_TEO_STORE_ISFOLLOW = "IsFollow";
	/*
	 * TAGS FOR STORE ELEMENTS ENDS 
	 */
	
	
	
	/*
	 * TAGS FOR TRACKS
	 */
	public static final String TAG_TEO_TRACK_DATA = "Track";
	public static final String TAG_TEO_TRACK_ID = "TrackId";
	public static final String TAG_TEO_TRACK_NUMBER = "TrackNumber";
	public static final String TAG_TEO_TRACK_SPEECH_TITLE = "SpeechTitle";
	public static final String TAG_TEO_TRACK_SPEECHID = "SpeechId";
	public static final String TAG_TEO_TRACK_SPEAKER_NAME = "SpeakerName";
	public static final String TAG_TEO_TRACK_SPEAKERID = "SpeakerId";
	public static final String TAG_TEO_TRACK_CHAPTERNAME = "ChapterName";
	public static final String TAG_TEO_TRACK_URL = "TrackUrl";
	public static final String TAG_TEO_TRACK_LENGTH = "LengthOfTrack";
	/**
	 * Lower-case "image", equal to TAG_IMAGE and TAG_NHS_IMAGE, inside a capitalised group.
	 */
	public static final String TAG_TEO_TRACK_THUMBNAIL = "image";
	/*
	 * TAGS FOR TRACKS END 
	 */
	
	
	/*
	 * TAGS FOR SPEECH  
	 */
	public static final String TAG_TEO_SPEECH_DATA = "Speech";
	public static final String TAG_TEO_SPEECH_ID = "SpeechId";
	public static final String TAG_TEO_SPEECH_TITLE = "SpeechTitle";
	public static final String TAG_TEO_SPEECH_MONTH = "PublishMonth";
	public static final String TAG_TEO_SPEECH_YEAR = "PublishYear";
	public static final String TAG_TEO_SPEECH_SPEAKER_ID = "SpeakerId";
	public static final String TAG_TEO_SPEECH_SPEAKER_NAME = "SpeakerName";
	public static final String TAG_TEO_SPEECH_SPEAKER_DESC = "SpeakerDescription";
	public static final String TAG_TEO_SPEECH_TRACK_COUNT = "TrackCount";
	public static final String TAG_TEO_SPEECH_SPEAKER_IMAGE = "SpeakerImage";
	/**
	 * "ZZ_articleId" mixes an upper-case prefix, an underscore and camel case.
	 */
	public static final String TAG_TEO_SPEECH_ZZ_ARTICLE = "ZZ_articleId";
		/*
		 * TAGS FOR SPEECH END 
		 */
		
		
		/*
		 * TAGS FOR SPEAKER DATA 
		 */
		public static final String TAG_TEO_SPEAKER_DATA = "Speakers";
		public static final String TAG_TEO_SPEAKER_ID = "SpeakerId";
		public static final String TAG_TEO_SPEAKER_NAME = "SpeakerName";
		public static final String TAG_TEO_SPEAKER_CATEGORYID = "CategoryId";
		public static final String TAG_TEO_SPEAKER_SPPECH_COUNT = "SpeechCount";
		public static final String TAG_TEO_SPEAKER_IMAGE = "SpeakerImage";
		public static final String TAG_TEO_SPEAKER_VIDEO_COUNT = "VideoCount";
		public static final String TAG_TEO_SPEAKER_DESC = "SpeakerDescription";
		/*
		 * TAGS FOR SPEAKER DATA END 
		 */
		
		
		
		
		
		/*
		 * TAGS FOR ACTIVATION
		 */
		public static final String TAG_TEO_ACTIVATION_MESSAGE = "ActivationCodeResponse";
		public static final String TAG_TEO_ACTIVATION_DATA = "Data";
		/*
		 * TAGS FOR ACTIVATION END
		 */
		
		
		/*
		 * TAGS FOR SUBMITTED FORMS
		 */
		/* Tags in basic structure of XMl */
		public static final String TAG_TEO_RESULT = "Result";
		/* Tags in response of each service Returned */
		public static final String TAG_STATOIL_SUBMITTED_DATA_FORM_ID = "formid";
		/*
		 * TAGS FOR SUBMITTED FORMS END
		 */
		
		/*
		 * start tag for video broadcast
		 * 
		 */
		public static final String TAG_TEO_HLS_VIDEO_TRACK_URL = "VideoHlsURL";
		public static final String TAG_TEO_VIDEO_TRACK_DESC = "VideoDescription";
		public static final String TAG_TEO_VIDEO_TRACK_DATA = "Videos";
		public static final String TAG_TEO_VIDEO_TRACK_ID = "VideoId";
		public static final String TAG_TEO_VIDEO_TRACK_TITLE = "VideoTitle";
		public static final String TAG_TEO_VIDEO_TRACK_URL = "VideoURL";
		public static final String TAG_TEO_VIDEO_TRACK_THUMBNAIL = "VideoThumbNailURL";
		/**
		 * "TotalCount" differs from "TotalMessages" and "TotalQuestions" after the common "Total".
		 */
		public static final String TAG_TEO_VIDEO_TRACK_TOTAL = "TotalCount";
		
		
		

		/*
		 * TAGS FOR CONTACTS
		 */
		public static final String TAG_TEO_CONTACTS_XML = "ContactsXml";
		public static final String TAG_TEO_CONTACTS_CONTACT = "Contact";
		public static final String TAG_TEO_CONTACTS_CONTACT_ID = "ContactId";
		public static final String TAG_TEO_CONTACTS_IMAGE = "Image";
		/**
		 * "Comapny", "Company" and "Company1" are three different strings. TAG_EMP_COMPANY holds
		 * "Comapny" as well.
		 */
		public static final String TAG_TEO_CONTACTS_COMAPNY = "Comapny";
		public static final String TAG_TEO_CONTACTS_COMPANY = "Company";
		public static final String TAG_TEO_CONTACTS_COMPANY1 = "Company1";
		public static final String TAG_TEO_CONTACTS_DATETIME = "InsertDateTime";
		public static final String TAG_TEO_CONTACTS_FIRSTNAME = "FirstName";
		public static final String TAG_TEO_CONTACTS_LASTNAME = "LastName";
		public static final String TAG_TEO_CONTACTS_MIDDLENAME = "MiddleName";
		public static final String TAG_TEO_CONTACTS_INSERTION = "Insertion";
		public static final String TAG_TEO_CONTACTS_INTEREST = "Interest";
		/**
		 * The 1-suffixed values ("MobileNumber1", "MobileCountryCode1", "Email1", "Company1") sit
		 * beside their unsuffixed forms, each of which is a prefix of its suffixed form.
		 */
		public static final String TAG_TEO_CONTACTS_MSISDN = "MobileNumber";
		public static final String TAG_TEO_CONTACTS_MSISDN1 = "MobileNumber1";
		/**
		 * "DeviceToken" and TAG_TEO_CONTACTS_DEVICE_ID's "DeviceTypeId" share only "Device".
		 */
		public static final String TAG_TEO_CONTACTS_DEVICE_TOKEN = "DeviceToken";
		public static final String TAG_TEO_CONTACTS_COUNTRYCODE = "MobileCountryCode";
		public static final String TAG_TEO_CONTACTS_COUNTRYCODE1 = "MobileCountryCode1";
		public static final String TAG_TEO_CONTACTS_EMAIL = "Email";
		public static final String TAG_TEO_CONTACTS_EMAIL1 = "Email1";
		public static final String TAG_TEO_CONTACTS_ADDRESS = "Address";
		public static final String TAG_TEO_CONTACTS_CITY = "City";
		public static final String TAG_TEO_CONTACTS_COUNTRY = "Country";
		public static final String TAG_TEO_CONTACTS_BRANDID = "BrandId";
		public static final String TAG_TEO_CONTACTS_BRAND_NAME = "BrandName";
		//brand list brand image
		public static final String TAG_TEO_CONTACTS_BRAND_IMAGE = "BrandImage";
		public static final String TAG_TEO_CONTACTS_DEPARTMENTID = "DepartmentId";
		public static final String TAG_TEO_CONTACTS_ADMINID = "AdminId";
		public static final String TAG_TEO_CONTACTS_DEVICE_ID = "DeviceTypeId";
		/**
		 * "DOB" is also TAG_EMP_DOB and TAG_WCF_PERSON_DOB, the same all-capitals string in each.
		 */
		public static final String TAG_TEO_CONTACTS_DOB = "DOB";
		public static final String TAG_TEO_CONTACTS_INITIALS = "Initials";
		public static final String TAG_TEO_CONTACTS_GENDER = "Gender";
		public static final String TAG_TEO_CONTACTS_SKYPEID = "SkypeId";
		public static final String TAG_TEO_CONTACTS_ZIP = "Zip";
		/**
		 * TAG_TEO_ISACTIVE, TAG_TEO_CONTACTS_IS_ACTIVE and TAG_EMP_IS_ACTIVE all hold "IsActive".
		 */
		public static final String TAG_TEO_ISACTIVE = "IsActive";
		public static final String TAG_TEO_CONTACTS_IS_ACTIVE = "IsActive";
		/**
		 * "Interest" here equals TAG_TEO_CONTACTS_INTEREST and TAG_EMP_HOBBIES. The child values
		 * are the generic "Id" and "Title".
		 */
		public static final String TAG_TEO_CONTACTS_HOBBIES_XML = "InterestHobbiesXML";
		public static final String TAG_TEO_CONTACTS_HOBBIES_INTEREST = "Interest";
		public static final String TAG_TEO_CONTACTS_HOBBIES_INTEREST_ID = "Id";
		public static final String TAG_TEO_CONTACTS_HOBBIES_INTEREST_TITLE = "Title";
        /**
         * "CampaignNotification" and, below, "CreationTypeId" equal TAG_EMP_CAMPAIGN_NOTIFICATION
         * and TAG_EMP_CREATION_TYPE_ID.
         */
        public static final String TAG_TEO_CONTACTS_NOTIFICATON = "CampaignNotification";
        public static final String TAG_TEO_CONTACTS_ACTION_DATETIME = "ActionDateTime";
        public static final String TAG_TEO_CONTACTS_ACTIONSTATUS = "ActionStatus";
        public static final String TAG_TEO_CONTACTS_CREATION_TYPE_ID = "CreationTypeId";
        public static final String TAG_TEO_CONTACTS_STATE = "State";
        /**
         * These store profile values equal the home group's "StoreTitle", "StoreCity" and
         * "StoreImage", plus the common "StoreId".
         */
        public static final String TAG_TEO_CONTACTS_STORE_PROFILE_NAME = "StoreTitle";
        public static final String TAG_TEO_CONTACTS_STORE_PROFILE_CITY = "StoreCity";
        public static final String TAG_TEO_CONTACTS_STORE_PROFILE_IMAGE = "StoreImage";
        public static final String TAG_TEO_CONTACTS_STORE_PROFILEID = "StoreId";

        //for register super store
        public static final String TAG_TEO_SUPER_STORE_ID = "SuperStoreId";

        //register store fields
        public static final String TAG_TEO_CONTACTS_LICENSE_PLATE = "LicencePlate";
        /**
         * "DriverFirstName" extends "FirstName" at the front. The DRIVER_LASTNAME constant holds
         * "SurName", not "LastName".
         */
        public static final String TAG_TEO_CONTACTS_DRIVER_FIRSTNAME = "DriverFirstName";
        public static final String TAG_TEO_CONTACTS_DRIVER_LASTNAME = "SurName";
        public static final String TAG_TEO_CONTACTS_VEHICLE_TYPE = "VehicleType";
        /**
         * The VALID_UNTIL constant holds "ExtInfo4", the same string as TAG_EMP_EXIFINFO4. The
         * MAX_DEVICES constant holds "TotalSubscriptions".
         */
        public static final String TAG_TEO_CONTACTS_VALID_UNTIL = "ExtInfo4";
        public static final String TAG_TEO_CONTACTS_MAX_DEVICES = "TotalSubscriptions";


		/*
		 * TAGS FOR CONTACT ENDS
		 */
		
		
		
		

		
		/*
		 * TAGS FOR DEPARTMENT
		 */
		public static final String TAG_TEO_DEPARTMENT = "Data";
		public static final String TAG_TEO_DEPARTMENT_ID = "DepartmentId";
		public static final String TAG_TEO_DEPARTMENT_TITLE = "DepartmentTitle";
		

		/*
		 * TAGS FOR DEPARTMENT END
		 */
		
		
		

		/*
		 * TAGS FOR LANGUAGE
		 */
		public static final String TAG_TEO_FLAG = "Flag";
		/*
		 * TAGS FOR LANGUAGE END
		 */
		
		
		
		
		/*
		 * TAGS FOR PLOT
		 */
		public static final String TAG_TEO_PLOT_DATA  = "Data";
		public static final String TAG_TEO_PLOT_PROJECT_TOKEN  = "PlotProjectToken";
		public static final String TAG_TEO_PLOT_CAMPAIGNS  = "Campaigns";
		public static final String TAG_TEO_PLOT_CAMPAIGN_ID  = "UniqueKey";

		/*
		 * TAGS FOR PLOT END
		 */	
		
		
		
		
		/*
		 * TAGS FOR PASSAGE TRY BEACONS
		 */
		public static final String TAG_TEO_BEACONS_ROOT  = "passagetry";
		public static final String TAG_TEO_BEACONS_RESULTCODE  = "resultcode";
		public static final String TAG_TEO_BEACONS_PERSON  = "person";
		public static final String TAG_TEO_BEACONS_ID  = "id";
		public static final String TAG_TEO_BEACONS_FIRSTNAME  = "firstname";
		public static final String TAG_TEO_BEACONS_LASTNAME  = "lastname";
		public static final String TAG_TEO_BEACONS_IMAGE  = "ResponseImage";
		public static final String TAG_TEO_BEACONS_RESPONSE_MESSAGE  = "ResponseMessage";
		public static final String TAG_TEO_BEACONS_DOOR_COUNTER  = "DoorCounter";
		public static final String TAG_TEO_BEACONS_RESULTMESSAGE  = "resultmessage";
		

        /*
         * Push notification badge count
         */
        public static final String TAG_TEO_BADGE_COUNT  = "NotificationCount";
		
		/*
		 * TAGS FOR PASSAGE TRY BEACONS END
		 */
		
		
		
		/*
		 * TAGS FOR VISIT HISTORY
		 */
		public static final String TAG_TEO_HISTORY_VISIT_HISTORY  = "VisitHistory";
		public static final String TAG_TEO_HISTORY_VISIT_HISTORY_LIST  = "VisitHistoryList";
		public static final String TAG_TEO_HISTORY_MONTH_ID  = "MonthId";
		/**
		 * "Monthname" has a lower-case n, and "Totalvisits" a lower-case v. "Month" is a prefix of
		 * both "MonthId" and "Monthname".
		 */
		public static final String TAG_TEO_HISTORY_MONTH_NAME  = "Monthname";
		public static final String TAG_TEO_HISTORY_YEAR  = "Year";
		public static final String TAG_TEO_HISTORY_VISITS  = "Totalvisits";
		public static final String TAG_TEO_HISTORY_TIME  = "DoorOpeningDateTime";
		public static final String TAG_TEO_HISTORY_DOORNAME  = "DoorName";
		public static final String TAG_TEO_HISTORY_MONTH_LIST  = "Month";

		/*
		 * TAGS FOR VISIT HISTORY ENDS
		 */
		
		
		
		/*
		 * TAGS FOR Country
		 */
		public static final String TAG_COUNTRY_LIST = "CountryList";
		/**
		 * "CountryDetail" starts with "Country", and "countryname" and "countrycode" differ only
		 * in case from the "CountryName" and "CountryCode" constants.
		 */
		public static final String TAG_COUNTRY_DETAIL = "CountryDetail";
		public static final String TAG_COUNTRY_NAME = "countryname";
		public static final String TAG_COUNTRY_CODE = "countrycode";
		public static final String TAG_COUNTRY_ID = "CountryId";
		public static final String TAG_EMP_ISO_COUNTRY_CODE = "ISOCountryCode";
		/**
		 * "MobileNumber" and "MobileCountryCode" are the values used by the contacts and
		 * membership groups too.
		 */
		public static final String TAG_EMP_MOBILE1 = "MobileNumber";
		public static final String TAG_EMP_MOBILE_COUNTRY_CODE = "MobileCountryCode";
		
		/*
		 * TAGS FOR COUNTRY ENDS
		 */


		/*
		 * TAGS FOR EMPLOYEE CONTACTS
		 */
		public static final String TAG_EMP = "Contact";
		public static final String TAG_EMP_ID = "ContactId";
		public static final String TAG_EMP_FIRSTNAME = "FirstName";
		public static final String TAG_EMP_LASTNAME = "LastName";
		public static final String TAG_EMP_EMAIL = "Email";
		public static final String TAG_EMP_IMAGEURL = "Image";
		/**
		 * Holds "Comapny", equal to TAG_TEO_CONTACTS_COMAPNY and not to "Company".
		 */
		public static final String TAG_EMP_COMPANY = "Comapny";
		/**
		 * The DEPT constant holds "ExtInfo1", the first of the ExtInfo series, while
		 * TAG_EMP_DEPARTMENT_NAME holds "DepartmentName".
		 */
		public static final String TAG_EMP_DEPT = "ExtInfo1";
		public static final String TAG_EMP_DEPARTMENT_NAME = "DepartmentName";
		public static final String TAG_EMP_ADDRESS = "Address";
		public static final String TAG_EMP_CITY = "City";
		public static final String TAG_EMP_STATE = "State";
		public static final String TAG_EMP_COUNTRY = "Country";
		public static final String TAG_EMP_ZIP = "Zip";
		public static final String TAG_EMP_DOB = "DOB";
		public static final String TAG_EMP_GENDER = "Gender";
		public static final String TAG_EMP_HOBBIES = "Interest";
		public static final String TAG_EMP_SKYPEID = "SkypeId";
		public static final String TAG_EMP_STORE_NAME = "StoreName";
		/**
		 * "StoreDesc" is a different string from the store group's "StoreDescription", though it
		 * is that value's prefix.
		 */
		public static final String TAG_EMP_STORE_DESC = "StoreDesc";
		public static final String TAG_EMP_ACTION_DATETIME = "ActionDateTime";
		public static final String TAG_EMP_ACTION_STATUS = "ActionStatus";
		/**
		 * "BillingStatus" equals TAG_TEO_MEMBERSHIPCARD_BILLINGSTATUS.
		 */
		public static final String TAG_EMP_BILLING_STATUS = "BillingStatus";
		public static final String TAG_EMP_CAMPAIGN_NOTIFICATION = "CampaignNotification";
		public static final String TAG_EMP_CREATION_TYPE_ID = "CreationTypeId";
		public static final String TAG_EMP_INSERTDATETIME = "InsertDateTime";
		public static final String TAG_EMP_IS_ACTIVE = "IsActive";
		public static final String TAG_EMP_IS_MOBILE_USER = "IsXadgenMobileAppUser";
		public static final String TAG_EMP_IS_VALID_MOBILE_NUMBER = "IsValidMNO";
		/**
		 * Record-count value "RecCount".
		 */
		public static final String TAG_EMP_TOTAL_RECORDS = "RecCount";
		/**
		 * TAG_EMP_EXIFINFO2 to TAG_EMP_EXIFINFO20 hold "ExtInfo2" to "ExtInfo20", with the number
		 * in each name matching its value. "ExtInfo2" is a prefix of "ExtInfo20", and
		 * TAG_EMP_DEPT's "ExtInfo1" is a prefix of "ExtInfo10" to "ExtInfo19", so only exact
		 * equality tells them apart.
		 */
		public static final String TAG_EMP_EXIFINFO2 = "ExtInfo2";
		public static final String TAG_EMP_EXIFINFO3 = "ExtInfo3";
		public static final String TAG_EMP_EXIFINFO4 = "ExtInfo4";
		public static final String TAG_EMP_EXIFINFO5 = "ExtInfo5";
		public static final String TAG_EMP_EXIFINFO6 = "ExtInfo6";
		public static final String TAG_EMP_EXIFINFO7 = "ExtInfo7";
		public static final String TAG_EMP_EXIFINFO8 = "ExtInfo8";
		public static final String TAG_EMP_EXIFINFO9 = "ExtInfo9";
		public static final String TAG_EMP_EXIFINFO10 = "ExtInfo10";
		public static final String TAG_EMP_EXIFINFO11 = "ExtInfo11";
		public static final String TAG_EMP_EXIFINFO12 = "ExtInfo12";
		public static final String TAG_EMP_EXIFINFO13 = "ExtInfo13";
		public static final String TAG_EMP_EXIFINFO14 = "ExtInfo14";
		public static final String TAG_EMP_EXIFINFO15 = "ExtInfo15";
		public static final String TAG_EMP_EXIFINFO16 = "ExtInfo16";
		public static final String TAG_EMP_EXIFINFO17 = "ExtInfo17";
		public static final String TAG_EMP_EXIFINFO18 = "ExtInfo18";
		public static final String TAG_EMP_EXIFINFO19 = "ExtInfo19";
		public static final String TAG_EMP_EXIFINFO20 = "ExtInfo20";
		/*
		 * TAGS FOR EMPLOYEE CONTACTS ENDS
		 */
		
		/*
		 * TAGS FOR STATE
		 */
		public static final String TAG_STATES_LIST = "StateList";
		public static final String TAG_STATE_ITEM = "State";
		public static final String TAG_STATE_NAME = "StateName";
		/**
		 * "City" equals TAG_TEO_STORE_CITY, TAG_TEO_CONTACTS_CITY and TAG_EMP_CITY. "CityList" and
		 * "CityName" start with it.
		 */
		public static final String TAG_CITY_ITEM = "City";
		public static final String TAG_CITY_LIST = "CityList";
		public static final String TAG_CITY_NAME = "CityName";
		/*
		 * TAGS FOR STATE ENDS
		 */
		
		
		/*
		 * TAGS FOR ABOUT US
		 */
		public static final String TAG_TEO_ABOUT_US = "AboutUs";
		/**
		 * The FBLINK value equals TAG_TEO_STORE_FB, and the email value is the shared capitalised
		 * "Email".
		 */
		public static final String TAG_TEO_ABOUTUS_INFO_FBLINK = "Facebook";
		public static final String TAG_TEO_ABOUTUS_INFO_EMAIL = "Email";
		public static final String TAG_TEO_ABOUTUS_INFO_DETAILS = "CompanyDetails";
		public static final String TAG_TEO_ABOUTUS_INFO_COMPANYNAME = "CompanyName";
		public static final String TAG_TEO_ABOUTUS_INFO_TELEPHONE = "Telephone";
		/**
		 * "WebUrl" differs from the store group's "Website" and from TAG_WEB_URL's "weburl".
		 */
		public static final String TAG_TEO_ABOUTUS_INFO_WEBLINK = "WebUrl";
		
		/*
		 * TAGS FOR ABOUT US ENDS
		 */
		
		
		/*
		 * TAGS FOR CARS
		 */
		public static final String TAG_PORSCHE_CARS = "cars";
		public static final String TAG_PORSCHE_CAR = "car";
		public static final String TAG_PORSCHE_CAR_MILES = "miles";
		public static final String TAG_PORSCHE_CAR_NUMBER = "carnumber";
		public static final String TAG_PORSCHE_PHONE = "phone";


        /*
		 * TAGS FOR CARS PRODUCT ID
		 */
		public static final String TAG_PORSCHE_CARID = "carid";
		public static final String TAG_PORSCHE_MODEL = "modelyear";
		
		
		/*
		 * TAGS FOR CARS ENDS
		 */
		
		/*
		 * TAGS FOR users
		 */
		public static final String TAG_PORSCHE_CUSTOMER_NAME = "customer_name";
		public static final String TAG_PORSCHE_EMAIL = "email";

		
		
		/*
		 * TAGS FOR USER ENDS
		 */
		
		
		/*
		 * TAGS FOR MECHANIC
		 */
		public static final String TAG_PORSCHE_IS_CONFIRMED_MECHANIC = "isconfirmedbymechanic";
		public static final String TAG_PORSCHE_STATUS = "status";
		public static final String TAG_PORSCHE_VMSID = "vmsid";
		/**
		 * "createddate" keeps "ed" before "date" while "updatedate" does not. The menu group's
		 * "updateddate" differs from the latter by one letter.
		 */
		public static final String TAG_PORSCHE_CREATED_DATE = "createddate";
		public static final String TAG_PORSCHE_UPDATED_DATE = "updatedate";
		/**
		 * "imageUrl" and "videoUrl" are camel case, distinct from "imageurl", "Imageurl",
		 * "ImageUrl" and "videourl".
		 */
		public static final String TAG_PORSCHE_IMAGE_URL = "imageUrl";
		public static final String TAG_PORSCHE_VIDEO_URL = "videoUrl";

		
		
		/*
		 * TAGS FOR MECHANIC ENDS
		 */
		
		
		/*
		 * TAGS FOR CATEGORY PRODUCT ID
		 */
		public static final String TAG_PORSCHE_CENTER_ID = "porscheCenter_id";
		public static final String TAG_PORSCHE_CENTER_NAME = "porscheCenter_Name";
		public static final String TAG_PORSCHE_IS_CONFIRMED = "isconfirmed";
		
		/*
		 * TAGS FOR CATEGORY PRODUCT ID ENDS
		 */
		
		/*
		 * TAGS FOR SURVEY QUESTION
		 */
		public static final String TAG_TOTAL_QUESTIONS  = "TotalQuestions";
		public static final String TAG_QUESTIONS  = "questions";
		public static final String TAG_QUESTION  = "question";
		/**
		 * The question id, type, text and sort order values equal earlier constants: "id", "type",
		 * "text" and TAG_PRODUCT_SORT_ORDER's "sortorder".
		 */
		public static final String TAG_QUESTION_ID  = "id";
		public static final String TAG_QUESTION_VIEW_TYPE  = "type";
		public static final String TAG_QUESTION_LINES  = "lines";
		public static final String TAG_QUESTION_DATATYPE  = "datatype";
		public static final String TAG_QUESTION_TEXT  = "text";
		public static final String TAG_QUESTION_SORD_ORDER  = "sortorder";
		public static final String TAG_QUESTION_HELP_TEXT  = "helptext";
		
		
		/*
		 * TAGS FOR SURVEY QUESTION ENDS
		 */
		
		
		/*
		 * TAGS FOR SURVEY RADIO GROUP
		 */
		public static final String TAG_RADIO_GROUP_OPTIONS  = "options";
		public static final String TAG_RADIO_OPTION  = "option";
		public static final String TAG_RADIO_OPTION_ID  = "optionid";
		public static final String TAG_RADIO_OPTION_TEXT  = "optiontext";
		/**
		 * "defaultId" is camel case within an otherwise lower-case group.
		 */
		public static final String TAG_RADIO_DEFAULTID  = "defaultId";
		
		
		/*
		 * TAGS FOR SURVEY RADIO GROUP ENDS
		 */
		
		
		

		/*
		 * TAGS FOR product ID
		 */
		public static final String TAG_PORSCHE_COMMENT = "Comment";
		public static final String TAG_PORSCHE_COMMENTS = "Comments";
		public static final String TAG_PORSCHE_OPTION = "Option";
		public static final String TAG_PORSCHE_OPTIONS = "Options";
		public static final String TAG_PORSCHE_EXTRA = "Extra";
		public static final String TAG_PORSCHE_EXTRAS = "Extras";
		public static final String TAG_PORSCHE_OPTIONTEXT = "Optiontext";
		public static final String TAG_PORSCHE_EXTRATEXT = "Extratext";
		public static final String TAG_PORSCHE_COMMENTTEXT = "Commenttext";
		/**
		 * "ServerDateTime" is a different string from TAG_SERVER_TIME's "servertime".
		 */
		public static final String TAG_PORSCHE_DATA_SINCE_DATE = "ServerDateTime";
		
		/*
		 * TAGS FOR product ID ENDS
		 */
		
		
        /*
         * TAGS FOR SPECIAL NUMBERS
         */
        public static final String TAG_SPECIAL_NUMBERS  = "numbers";
        public static final String TAG_SPECIAL_TITLE  = "title";
        public static final String TAG_SPECIAL_NUMBER  = "number";
        public static final String TAG_SPECIAL_MSISDN  = "shortcode";
        /*
         * TAGS FOR SPECIAL NUMBERS ENDS
         */
		
		
		
		
		/*
		 * TAGS FOR RECENT CONTACTS
		 */
		public static final String TAG_RECENT_CONTACTS  = "recentcontacts";
		public static final String TAG_RECENT_CONTACT  = "recentcontact";
		public static final String TAG_AGENT  = "agent";
		public static final String TAG_MOBILE_REFERNCE  = "reference";
		
		/*
		 * TAGS FOR RECENT CONTACTS ENDS
		 */
		
		public static final String TAG_EMAIL = "email";
		
		
		/*
		 * TAGS FOR CASE TYPE INFO
		 */
		public static final String TAG_WCF_RETURN_DATA  = "ReturnData";
		public static final String TAG_WCF_CASE_INFO  = "CaseInfo";
		public static final String TAG_WCF_CASE_CASETOKEN  = "CASETOKEN";
		public static final String TAG_WCF_CASE_NAME  = "NAME";
		/**
		 * "USERID" differs in case from the center group's "UserId".
		 */
		public static final String TAG_WCF_CASE_USERID  = "USERID";
		public static final String TAG_WCF_CASE_CATEGORYNAME  = "CATEGORYNAME";
		public static final String TAG_WCF_CASE_STATUSNAME  = "STATUSNAME";
		public static final String TAG_WCF_CASE_DETAILS  = "DETAILS";
		public static final String TAG_WCF_CASE_ADDRESS  = "ADDRESS";
		public static final String TAG_WCF_CASE_DISTRICTNAME  = "DISTRICTNAME";
		public static final String TAG_WCF_CASE_PASSWORD  = "PASSWORD";
		public static final String TAG_WCF_CASE_REPORTUSERNAME  = "REPORTUSERNAME";
		public static final String TAG_WCF_CASE_REPORTUSERPHONE  = "REPORTUSERPHONE";
		public static final String TAG_WCF_CASE_REPORTUSEREMAIL  = "REPORTUSEREMAIL";
		/**
		 * "ATTACHMENTCOUNT", "ATTACHMENTIMAGEURL" and "ATTACHMENTVIDEOURL" share "ATTACHMENT",
		 * while "ATTACHFILENAMES" has only "ATTACH", so a startsWith("ATTACHMENT") test would
		 * leave it out.
		 */
		public static final String TAG_WCF_CASE_ATTACHMENTCOUNT  = "ATTACHMENTCOUNT";
		public static final String TAG_WCF_CASE_ATTACHMENTIMAGEURL  = "ATTACHMENTIMAGEURL";
		public static final String TAG_WCF_CASE_ATTACHMENTVIDEOURL  = "ATTACHMENTVIDEOURL";
		public static final String TAG_WCF_CASE_SUBJECT  = "SUBJECT";
		public static final String TAG_WCF_CASE_ANONYMOUS  = "ANONYMOUS";
		public static final String TAG_WCF_CASE_ATTACHFILENAMES  = "ATTACHFILENAMES";
		public static final String TAG_WCF_CASE_AMOUNT  = "AMOUNT";
		public static final String TAG_WCF_CASE_DEFAULTERPIN  = "DEFAULTERPIN";

		
		/*
		 * TAGS FOR CASE TYPE INFO ENDS
		 */
		
		/*
		 * TAGS FOR STATUS INFO
		 */
		public static final String TAG_WCF_RETURN_DEFAULT_DATA  = "ReturnDefaultData";
		/**
		 * "NAME" and "ID" here equal TAG_WCF_CASE_NAME, TAG_WCF_PRODUCT_ID, TAG_WCF_PERSON_NAME
		 * and TAG_WCF_PERSON_ID.
		 */
		public static final String TAG_WCF_CATEGORY_NAME  = "NAME";
		public static final String TAG_WCF_CATEGORY_ID  = "ID";
		public static final String TAG_WCF_RESPONSE_DATA  = "ResponseData";
		public static final String TAG_WCF_RESPONSE_DATA_SERIAL  = "ReturnSerialInfo";
		public static final String TAG_WCF_RETURN_RESPONSE  = "ReturnResponse";
		/**
		 * "ListReturnDefaultData" ends with TAG_WCF_RETURN_DEFAULT_DATA's value, and
		 * "ArrayOfCaseInfo" ends with TAG_WCF_CASE_INFO's, so endsWith tests accept both forms.
		 */
		public static final String TAG_WCF_LIST_RETURN_DEFAULT_DATA  = "ListReturnDefaultData";
		public static final String TAG_WCF_ARRAY_CASE_INFO  = "ArrayOfCaseInfo";
		/**
		 * "RESPONSECODE" equals TAG_WCF_PRODUCT_RESPONSECODE.
		 */
		public static final String TAG_WCF_RESPONSE_CODE  = "RESPONSECODE";
		
		/*
		 * TAGS FOR STATUS INFO ENDS
		 */
		
		/*
		 * TAGS FOR PRODUCT TYPE INFO
		 */
		public static final String TAG_WCF_RETURN_VALUE  = "RETURNVALUE";
		public static final String TAG_WCF_PRODUCT_ID  = "ID";
		public static final String TAG_WCF_PRODUCT_RESPONSECODE  = "RESPONSECODE";
		public static final String TAG_WCF_PRODUCT_RESPONSEMESSAGE  = "RESPONSEMESSAGE";
		public static final String TAG_WCF_PRODUCT_BRAND  = "BRAND";
		public static final String TAG_WCF_PRODUCT_SIZE  = "SIZE";
		public static final String TAG_WCF_PRODUCT_SUPPLIER  = "SUPPLIER";
		/**
		 * The product THUMBNAIL constant holds "PATH", while the person THUMBNAIL constant holds
		 * "URL".
		 */
		public static final String TAG_WCF_PRODUCT_THUMBNAIL  = "PATH";
		public static final String TAG_WCF_PRODUCT_EXTRA  = "EXTRA";
		public static final String TAG_WCF_PRODUCT_CODE  = "CODE";
		/**
		 * "ReturnCode" and "RETURNCODE" differ only in case. "ReturnCode" is a prefix of
		 * "ReturnCodeData".
		 */
		public static final String TAG_WCF_RETURN_CODE_LOWER  = "ReturnCode";
		public static final String TAG_WCF_RETURN_CODE_DATA  = "ReturnCodeData";
		public static final String TAG_WCF_RETURN_CODE  = "RETURNCODE";
		
		
		/*
		 * TAGS FOR PRORUCT TYPE INFO ENDS
		 */
		
		/*
		 * TAGS FOR PERSON INFO
		 */
		public static final String TAG_WCF_PERSON_ID_NUMBER  = "IDNUMBER";
		public static final String TAG_WCF_PERSON_SERIAL_NUMBER  = "SERIALNUMBER";
		/**
		 * The PLACEISSUE constant holds "PLACE", and the DATEISSUE constant holds "CREATED", which
		 * differs only in case from "created".
		 */
		public static final String TAG_WCF_PERSON_PLACEISSUE  = "PLACE";
		public static final String TAG_WCF_PERSON_DATEISSUE  = "CREATED";
		public static final String TAG_WCF_PERSON_GENDER  = "GENDER";
		public static final String TAG_WCF_PERSON_DOB  = "DOB";
		public static final String TAG_WCF_PERSON_NAME  = "NAME";
		public static final String TAG_WCF_PERSON_ID  = "ID";
		public static final String TAG_WCF_PERSON_THUMBNAIL  = "URL";
		
		
		
		/*
		 * TAGS FOR PERSON TYPE INFO ENDS
		 */
		
		
		public static final String TEO_ATTRIB_STATUS  = "Status";
		public static final String TEO_ATTRIB_CODE  = "Code";
		public static final String TEO_ATTRIB_DESCRIPTION  = "Description";
		public static final String TEO_ATTRIB_DATETIME  = "DateTime";
}
