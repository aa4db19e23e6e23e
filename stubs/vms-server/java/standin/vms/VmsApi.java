/*
 * Stand-in for the app's server (the "VMS" API, teomob.svc). Written for this project from the
 * app's own requests (UtilityFuncs.kt joinToURL/joinToURLPost, Util.java, ResponseHandler.kt) and
 * parsers (ParserVolley.java); it is not the real server.
 *
 * The API endpoints. Each one reads the keys the app puts in its ReferenceId chains (Util turns
 * them into Key=Value path segments), works on the VmsStore state, and answers the XML envelope
 * <Response><ResponseDetails Code Status Description DateTime><ResponseData>...</ResponseData>
 * </ResponseDetails></Response> with the element names of the ParserVolley method that the
 * request id is parsed with (network/ResponseHandler.kt).
 */
package standin.vms;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import standin.vms.VmsStore.Campaign;
import standin.vms.VmsStore.Category;
import standin.vms.VmsStore.Contact;
import standin.vms.VmsStore.Country;
import standin.vms.VmsStore.LabelledValue;
import standin.vms.VmsStore.StampCard;
import standin.vms.VmsStore.Store;

/**
 * Answers each API request with an XML envelope: handle holds the VmsStore lock for the whole
 * call, and dispatch first refuses a request whose ServiceAuthToken differs from a non-empty
 * configured token, then routes by the lower-cased endpoint name. Handlers find the contact by
 * uniqueRegisteredId or ContactId, change the shared contact, campaign, store and stamp-card
 * state, and fill a Reply whose open, leaf and close append escaped XML that toXml wraps with
 * code, status, description and time. Activation must match the code stored at registration and
 * issues a fresh key, and updateAppVersion reports IsValid 1 only for that latest key.
 */
final class VmsApi {

	// ResponseDetails@Code values (structs/VMSCResponseStatus.getTEOResponseStatus)
	static final int FAILED = 0;
	static final int SUCCESS = 1;
	static final int INVALID_PARAMETERS = 2;
	static final int SERVICE_AUTH_ERROR = 3;
	static final int SUCCESS_WITH_NO_RECORD = 5;
	static final int GCM_TOKEN_EXPIRED = 9;
	static final int USER_BLOCKED = 10;
	static final int INVALID_MOBILE_NUMBER = 11;
	static final int TERMS_UPDATED = 14;

	/** The app's date format (ContentProviderManager CAMPAIGN_DATE_FORMAT). */
	static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	private static final String[] PROFILE_FIELDS = {"FirstName", "LastName", "Initials", "Insertion", "Gender", "DOB",
			"Company", "MobileCountryCode", "MobileNumber", "Email", "Address", "City", "State", "Zip", "Country", "SkypeId",
			"Interest", "VehicleType", "LicencePlate", "MobileCountryCode1", "MobileNumber1", "Email1", "Company1",
			"DriverFirstName", "SurName", "StoreId", "BrandId", "DepartmentId"};

	/** Profile fields that ParserVolley reads with Integer.parseInt: sent only when numeric. */
	private static final Set<String> NUMERIC_PROFILE_FIELDS = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);

	static {
		Collections.addAll(NUMERIC_PROFILE_FIELDS, "StoreId", "BrandId", "DepartmentId", "VehicleType");
	}

	private final VmsStore store;

	/** "http://127.0.0.1:PORT/": root of the web pages and images this server also serves. */
	private final String root;

	VmsApi(VmsStore store, String root) {
		this.store = store;
		this.root = root;
	}

	/** The XML answer to one API request. */
	String handle(VmsRequest r) {
		synchronized (store) {
			Reply reply = dispatch(r);
			VmsServer.log("  -> " + reply.code + " " + Reply.status(reply.code)
					+ (reply.description.length() > 0 ? " (" + reply.description + ")" : ""));
			return reply.toXml();
		}
	}

	private Reply dispatch(VmsRequest r) {
		String name = r.endpoint.toLowerCase(Locale.ROOT);
		if (store.serviceAuthToken.length() > 0 && !store.serviceAuthToken.equals(r.get("ServiceAuthToken"))) {
			return new Reply(SERVICE_AUTH_ERROR, "ServiceAuthToken not accepted");
		}
		switch (name) {
			// login, activation, validation
			case "registration":
			case "gocoreregistration":
				return registration(r);
			case "resendactivationcode":
				return resendActivationCode(r);
			case "activation":
				return activation(r);
			case "generateuniquekey":
				return generateUniqueKey(r);
			case "updateappversion":
				return updateAppVersion(r);
			case "getupdatedterms":
				return text(r, "TermsAndConditions", store.terms, true);
			case "settermsacceptance":
				return setTermsAcceptance(r);
			case "termsandconditions":
			case "gettermsandconditionsforlogin":
			case "gettermsandconditionsforregistration":
				return text(r, "TermsAndConditions", store.terms, false);
			case "privacypolicy":
				return text(r, "PrivacyPolicy", store.privacyPolicy, false);
			case "aboutus":
				return text(r, "AboutUs", store.aboutUs, false);
			case "getcurrentappversion":
				return currentAppVersion();
			// lists of the app
			case "getcountrieslist":
				return countriesList();
			case "getcountries":
				return placeNames(r, "CountryList", "CountryDetail", "CountryName");
			case "getstates":
				return placeNames(r, "StateList", "State", "StateName");
			case "getcities":
				return placeNames(r, "CityList", "City", "CityName");
			case "getcategorylist":
				return categoryList(r);
			case "followcategories":
				return followCategories(r);
			case "getvehicletypes":
				return vehicleTypes();
			// push token and badge
			case "updatedevicetoken":
				return updateDeviceToken(r);
			case "checkisdevicetokenvalid":
				return checkDeviceToken(r);
			case "getbadgecount":
				return badgeCount(r);
			case "resetbadgecount":
				return resetBadgeCount(r);
			// campaigns
			case "getcampaigns":
				return campaigns(r, "inbox");
			case "getserversavedcampaigns":
				return campaigns(r, "saved");
			case "getsurveycampaigns":
				return campaigns(r, "surveys");
			case "getcompletedsurveycampaigns":
				return campaigns(r, "completed");
			case "insertpopularcampaigns":
				return likeCampaign(r);
			// stores
			case "getallstores":
			case "storesearch":
				return storeList(r, "all");
			case "getfollowedstores":
				return storeList(r, "followed");
			case "getsubstores":
				return storeList(r, "sub");
			case "getpartnerstores":
				return storeList(r, "partner");
			case "getnearbystores":
				return storeList(r, "near");
			case "getnearbypartnerstores":
				return storeList(r, "nearpartner");
			case "getstoresdetailbystoreid":
				return storeDetail(r);
			case "followunfollowstore":
			case "followunfollowmultiplestores":
				return followStores(r);
			case "getstoredata":
				return storeData();
			case "getaboutusinfo":
				return aboutUsInfo();
			// stamp cards
			case "getstampcards":
				return stampCards(r);
			case "scanstamps":
				return scanStamps(r);
			case "resetscannedstamps":
				return resetStamps(r);
			// profile
			case "getprofile":
				return profile(r);
			case "updateprofile":
			case "updatebluekensprofile":
				return updateProfile(r);
			case "deleteprofileimage":
				return deleteProfileImage(r);
			default:
				VmsServer.log("unknown endpoint " + r.endpoint + " with " + r.params());
				return new Reply(FAILED, "Unknown endpoint: " + r.endpoint);
		}
	}

	// ================================================================== login and activation

	/**
	 * Registration: msisdn, isocountrycode, countryname, gcmregisterid, activationCode (made by
	 * the app, Util.getActivationCode) [, email]. Records the contact under country code + number
	 * (a number registered before keeps its ContactId) and "sends" the code by SMS.
	 */
	private Reply registration(VmsRequest r) {
		Country country = store.countryByIso(r.get("isocountrycode"));
		if (country == null || !country.active) {
			return new Reply(INVALID_PARAMETERS, "Unknown country: " + r.get("isocountrycode"));
		}
		String msisdn = normaliseNumber(country, r.get("msisdn"));
		if (msisdn.length() < Math.max(country.minLength, 1) || msisdn.length() > 15) {
			return new Reply(INVALID_MOBILE_NUMBER, "Invalid mobile number: " + r.get("msisdn"));
		}
		Contact contact = store.contactByNumber(country.code, msisdn);
		boolean isNew = contact == null;
		if (isNew) {
			contact = store.createContact(country, msisdn);
		}
		if (contact.blocked) {
			return new Reply(USER_BLOCKED, "This number is blocked");
		}
		String code = r.get("activationCode");
		contact.activationCode = code.length() > 0 ? code : store.newActivationCode();
		if (r.get("gcmregisterid").length() > 0) {
			contact.deviceToken = r.get("gcmregisterid");
		}
		if (r.get("email").length() > 0) {
			contact.email = r.get("email");
		}
		VmsServer.log((isNew ? "new contact " : "contact ") + contact.id + " for +" + contact.countryCode + " " + contact.msisdn);
		String message = sendActivationCode(contact, "");
		return registrationResult(contact, country, message);
	}

	/** ResendActivationCode: the chain of the registration plus uniqueRegisteredId [, email]. */
	private Reply resendActivationCode(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId"));
		if (contact == null) {
			Country country = store.countryByIso(r.get("isocountrycode"));
			if (country != null) {
				contact = store.contactByNumber(country.code, normaliseNumber(country, r.get("msisdn")));
			}
		}
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		if (contact.blocked) {
			return new Reply(USER_BLOCKED, "This number is blocked");
		}
		if (r.get("activationCode").length() > 0) {
			contact.activationCode = r.get("activationCode");
		} else if (contact.activationCode.length() == 0) {
			contact.activationCode = store.newActivationCode();
		}
		String message = sendActivationCode(contact, r.get("email"));
		return registrationResult(contact, store.countryByIso(contact.iso), message);
	}

	/** parseTEORegistrationRequest: ResponseData/Result(ContactId, ActivationCodeResponse, Country(CountryName, CountryFlag), AdminId). */
	private Reply registrationResult(Contact contact, Country country, String message) {
		Reply reply = new Reply(SUCCESS, message);
		reply.open("Result");
		reply.leaf("ContactId", contact.id);
		reply.leaf("ActivationCodeResponse", message);
		reply.open("Country");
		reply.leaf("CountryName", country.name);
		reply.leaf("CountryFlag", image(country.flag));
		reply.close("Country");
		reply.leaf("AdminId", store.adminId);
		reply.close("Result");
		return reply;
	}

	/** This server cannot send SMS or e-mail: it prints what it would send. */
	private String sendActivationCode(Contact contact, String email) {
		String text = "Your RW Racing activation code is " + contact.activationCode;
		if (email.length() > 0) {
			contact.email = email;
			store.outbox.add("E-MAIL to " + email + " : " + text);
			VmsServer.console("E-MAIL to " + email + " : " + text);
			return "Activation code sent to " + email;
		}
		store.outbox.add("SMS to +" + contact.countryCode + contact.msisdn + " : " + text);
		VmsServer.console("SMS to +" + contact.countryCode + contact.msisdn + " : " + text);
		return "Activation code sent to +" + contact.countryCode + " " + contact.msisdn;
	}

	/**
	 * Activation: uniqueRegisteredId and activationCode (plus the registration keys). The code
	 * must be the one stored at registration. The user has ticked the terms on this screen, so
	 * the current terms count as accepted. Answers a new unique key (parseTEOActivationData:
	 * ResponseData/Data(UniqueKey, PlotProjectToken)); a key handed out before stops being valid.
	 */
	private Reply activation(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		if (contact.blocked) {
			return new Reply(USER_BLOCKED, "This number is blocked");
		}
		if (contact.activationCode.length() == 0 || !contact.activationCode.equals(r.get("activationCode"))) {
			return new Reply(FAILED, "The activation code is not valid");
		}
		contact.activated = true;
		contact.uniqueKey = store.newKey();
		contact.acceptedTermsVersion = store.termsVersion;
		if (r.get("gcmregisterid").length() > 0) {
			contact.deviceToken = r.get("gcmregisterid");
		}
		VmsServer.log("contact " + contact.id + " activated");
		return uniqueKeyReply(contact);
	}

	/** GenerateUniqueKey: uniqueRegisteredId of an activated contact. */
	private Reply generateUniqueKey(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		if (!contact.activated) {
			return new Reply(FAILED, "Contact " + contact.id + " is not activated");
		}
		contact.uniqueKey = store.newKey();
		return uniqueKeyReply(contact);
	}

	private Reply uniqueKeyReply(Contact contact) {
		Reply reply = new Reply(SUCCESS, "");
		reply.open("Data");
		reply.leaf("UniqueKey", contact.uniqueKey);
		reply.close("Data");
		return reply;
	}

	/**
	 * UpdateAppVersion: uniqueactivationkey, appversionmetadata ("_versionName_versionCode",
	 * CommonFunctions.getVersionInfo), uniqueRegisteredId. IsValid is 0 for a key that is no
	 * longer the contact's (the number was activated again elsewhere) and for a version that is
	 * not among the accepted ones; a contact that has not accepted the current terms gets 14.
	 * parseTEOAppValidVerificationData: ResponseData/IsValid, ResponseData/ContactId.
	 */
	private Reply updateAppVersion(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return validity(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"), false, r.get("uniqueRegisteredId"));
		}
		if (contact.blocked) {
			return new Reply(USER_BLOCKED, "This number is blocked");
		}
		if (!contact.activated || !contact.uniqueKey.equals(r.get("uniqueactivationkey"))) {
			return validity(SUCCESS, "This number was activated on another device", false, contact.id);
		}
		String sent = r.get("appversionmetadata");
		String[] parts = sent.startsWith("_") ? sent.substring(1).split("_") : sent.split("_");
		String versionName = parts.length > 0 ? parts[0] : "";
		String versionCode = parts.length > 1 ? parts[1] : "";
		contact.appVersion = sent;
		if (!store.acceptedVersions.contains(versionName) && !store.acceptedVersions.contains(versionName + "_" + versionCode)) {
			return validity(SUCCESS, "App version " + versionName + " (" + versionCode + ") is not supported", false, contact.id);
		}
		if (!store.termsVersion.equals(contact.acceptedTermsVersion)) {
			return validity(TERMS_UPDATED, "The terms and conditions were updated (version " + store.termsVersion + ")", true, contact.id);
		}
		return validity(SUCCESS, "", true, contact.id);
	}

	private Reply validity(int code, String description, boolean isValid, String contactId) {
		Reply reply = new Reply(code, description);
		reply.leaf("IsValid", isValid ? "1" : "0");
		reply.leaf("ContactId", contactId);
		return reply;
	}

	/** settermsacceptance: termsversionid, termsacceptance (1/0), uniqueRegisteredId. */
	private Reply setTermsAcceptance(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		String version = r.get("termsversionid");
		if (!store.termsVersion.equals(version)) {
			return new Reply(INVALID_PARAMETERS, "Terms version " + version + " is not the current one (" + store.termsVersion + ")");
		}
		if ("1".equals(r.get("termsacceptance"))) {
			contact.acceptedTermsVersion = version;
			VmsServer.log("contact " + contact.id + " accepted terms version " + version);
		} else if ("0".equals(r.get("termsacceptance"))) {
			VmsServer.log("contact " + contact.id + " declined terms version " + version);
		} else {
			return new Reply(INVALID_PARAMETERS, "termsacceptance must be 1 or 0");
		}
		return new Reply(SUCCESS, "");
	}

	/**
	 * Terms, privacy policy and about text (parseTEOPrivacyPolicy: ResponseData/DataList/Data/
	 * TermsAndConditions | PrivacyPolicy | AboutUs, and TermsVersion). Language from LangId.
	 */
	private Reply text(VmsRequest r, String element, Map<String, String> texts, boolean withVersion) {
		String text = pick(texts, r.get("LangId", "LanguageId", "Lang"));
		if (text.length() == 0) {
			return new Reply(SUCCESS_WITH_NO_RECORD, "No " + element + " text");
		}
		Reply reply = new Reply(SUCCESS, "");
		reply.open("DataList").open("Data");
		reply.leaf(element, text);
		if (withVersion) {
			reply.leaf("TermsVersion", store.termsVersion);
		}
		reply.close("Data").close("DataList");
		return reply;
	}

	/** parseGetTOCurrentAppVersion: ResponseData/DataList/AppDetails(VersionName, VersionCode). */
	private Reply currentAppVersion() {
		Reply reply = new Reply(SUCCESS, "");
		reply.open("DataList").open("AppDetails");
		reply.leaf("VersionName", store.currentVersionName);
		reply.leaf("VersionCode", store.currentVersionCode);
		reply.close("AppDetails").close("DataList");
		return reply;
	}

	// ================================================================== lists

	/** parseTEOCountriesList: ResponseData/CountryList/CountryDetail(...). */
	private Reply countriesList() {
		Reply reply = new Reply(SUCCESS, "");
		reply.open("CountryList");
		for (Country c : store.countries) {
			reply.open("CountryDetail");
			reply.leaf("CountryId", c.id);
			reply.leaf("CountryName", c.name);
			reply.leaf("ISOCountryCode", c.iso);
			reply.leaf("CountryCode", c.code);
			reply.leaf("IsActive", c.active ? "true" : "false");
			reply.leaf("CurrencyId", c.currencyId);
			reply.leaf("Idd", c.idd);
			reply.leaf("Ndd", c.ndd);
			reply.leaf("MinLength", c.minLength);
			reply.leaf("Flag", image(c.flag));
			reply.leaf("Lang", c.lang);
			reply.close("CountryDetail");
		}
		reply.close("CountryList");
		return reply;
	}

	/**
	 * GetCountries / GetStates (countryname) / GetCities (countryname, statename): the places of
	 * the stores (parseTEOCountryNames).
	 */
	private Reply placeNames(VmsRequest r, String list, String record, String field) {
		Set<String> names = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (Store s : store.stores.values()) {
			if (record.equals("CountryDetail")) {
				names.add(s.country);
			} else if (s.country.equalsIgnoreCase(r.get("countryname"))) {
				if (record.equals("State")) {
					names.add(s.state);
				} else if (s.state.equalsIgnoreCase(r.get("statename"))) {
					names.add(s.city);
				}
			}
		}
		names.remove("");
		Reply reply = new Reply(names.isEmpty() ? SUCCESS_WITH_NO_RECORD : SUCCESS, "");
		reply.open(list);
		for (String name : names) {
			reply.open(record).leaf(field, name).close(record);
		}
		reply.close(list);
		return reply;
	}

	/**
	 * parseTEOCategoriesData: ResponseData/DataList/Category(Id, English ... Swedish,
	 * IsStoreAssociated, IsMandatory, IsFollow, CategoryImage), TotalCount. IsFollow is the
	 * contact's (ContactId segment or uniqueRegisteredId); mandatory ones are always followed.
	 */
	private Reply categoryList(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		Reply reply = new Reply(store.categories.isEmpty() ? SUCCESS_WITH_NO_RECORD : SUCCESS, "");
		reply.open("DataList");
		for (Category c : store.categories) {
			boolean follows = c.mandatory || (contact != null && contact.followedCategories.contains(c.id));
			reply.open("Category");
			reply.leaf("Id", c.id);
			for (Map.Entry<String, String> title : c.titles.entrySet()) {
				reply.leaf(title.getKey(), title.getValue());
			}
			reply.leaf("IsStoreAssociated", c.storeAssociated ? 1 : 0);
			reply.leaf("IsMandatory", c.mandatory ? 1 : 0);
			reply.leaf("IsFollow", follows ? 1 : 0);
			reply.leaf("CategoryImage", image("category/" + c.id));
			reply.close("Category");
		}
		reply.leaf("TotalCount", store.categories.size());
		reply.close("DataList");
		return reply;
	}

	/** FollowCategories: selectedcategoresdata (comma ids), uniqueRegisteredId. Replaces the set. */
	private Reply followCategories(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		Set<Integer> ids = new LinkedHashSet<Integer>();
		for (String id : r.getList("selectedcategoresdata")) {
			Category category = category(id);
			if (category == null) {
				return new Reply(INVALID_PARAMETERS, "Unknown category: " + id);
			}
			ids.add(category.id);
		}
		for (Category c : store.categories) {
			if (c.mandatory) {
				ids.add(c.id);
			}
		}
		contact.followedCategories.clear();
		contact.followedCategories.addAll(ids);
		contact.categoriesChosen = true;
		VmsServer.log("contact " + contact.id + " follows categories " + ids);
		return new Reply(SUCCESS, "");
	}

	private Category category(String id) {
		for (Category c : store.categories) {
			if (String.valueOf(c.id).equals(id)) {
				return c;
			}
		}
		return null;
	}

	/** parseGetVehicleType: ResponseData/DataList/VehicleType(Id, Type). */
	private Reply vehicleTypes() {
		Reply reply = new Reply(store.vehicleTypes.isEmpty() ? SUCCESS_WITH_NO_RECORD : SUCCESS, "");
		reply.open("DataList");
		for (Map.Entry<Integer, String> type : store.vehicleTypes.entrySet()) {
			reply.open("VehicleType").leaf("Id", type.getKey()).leaf("Type", type.getValue()).close("VehicleType");
		}
		reply.close("DataList");
		return reply;
	}

	// ================================================================== push token and badge

	/** UpdateDeviceToken: gcmregisterid, uniqueRegisteredId. */
	private Reply updateDeviceToken(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		if (r.get("gcmregisterid").length() == 0) {
			return new Reply(INVALID_PARAMETERS, "No device token");
		}
		contact.deviceToken = r.get("gcmregisterid");
		return new Reply(SUCCESS, "");
	}

	/** CheckIsDeviceTokenValid: gcmregisterid, uniqueRegisteredId; 9 when it is not the stored one. */
	private Reply checkDeviceToken(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		String token = r.get("gcmregisterid");
		if (token.length() == 0 || !token.equals(contact.deviceToken)) {
			return new Reply(GCM_TOKEN_EXPIRED, "Device token is not the registered one");
		}
		return new Reply(SUCCESS, "");
	}

	/** parseTEOGetBadgeCount: ResponseData/NotificationCount = campaigns delivered since the last reset. */
	private Reply badgeCount(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		int count = 0;
		for (Campaign c : inbox(contact, 0)) {
			if (deliveredAt(contact, c) > contact.badgeResetAt) {
				count++;
			}
		}
		Reply reply = new Reply(SUCCESS, "");
		reply.leaf("NotificationCount", count);
		return reply;
	}

	private Reply resetBadgeCount(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		contact.badgeResetAt = System.currentTimeMillis();
		return new Reply(SUCCESS, "");
	}

	// ================================================================== campaigns

	/**
	 * GetCampaigns (inbox) / GetServerSavedCampaigns / GetSurveyCampaigns /
	 * GetCompletedSurveyCampaigns: uniqueRegisteredId [, storeidmetadata] [, Skip, Limit]. The inbox
	 * holds the campaigns (not surveys) already started whose category the contact follows (all of
	 * them before the contact chose categories); the survey lists hold the surveys the same way, the
	 * ones the contact has not completed or has. parseTEOCampaignsData:
	 * ResponseData/CampaignList/Campaign(...), ResponseDetails@DateTime.
	 */
	private Reply campaigns(VmsRequest r, String which) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		int storeId = r.getInt("storeidmetadata", 0);
		List<Campaign> list = new ArrayList<Campaign>();
		if (which.equals("saved")) {
			for (Integer id : contact.savedCampaigns) {
				Campaign c = store.campaigns.get(id);
				if (c != null && (storeId <= 0 || c.storeId == storeId)) {
					list.add(c);
				}
			}
		} else if (which.equals("inbox")) {
			list = inbox(contact, storeId);
		} else {
			for (Campaign c : received(contact, storeId, true)) {
				if (contact.completedSurveys.contains(c.id) == which.equals("completed")) {
					list.add(c);
				}
			}
		}
		int skip = Math.max(r.getInt("Skip", 0), 0);
		int limit = r.getInt("Limit", -1);
		List<Campaign> page = new ArrayList<Campaign>();
		for (int i = skip; i < list.size() && (limit < 0 || page.size() < limit); i++) {
			page.add(list.get(i));
		}
		Reply reply = new Reply(page.isEmpty() ? SUCCESS_WITH_NO_RECORD : SUCCESS, "");
		reply.open("CampaignList");
		for (Campaign c : page) {
			Store s = store.stores.get(c.storeId);
			reply.open("Campaign");
			reply.leaf("Id", c.id);
			reply.leaf("CampaignId", c.code);
			reply.leaf("CampaignName", c.name);
			reply.leaf("CampaignDescription", c.description);
			reply.leaf("CampaignURL", root + "Campaign.aspx?CampaignId=" + c.id);
			reply.leaf("CampaignRawURL", root + "Campaign.aspx?CampaignId=" + c.id + "&ContactId=" + contact.id);
			reply.leaf("ImageUrl", image("campaign/" + c.id));
			reply.leaf("SenderName", c.sender);
			if (c.survey) {
				reply.leaf("IsCompletedSurvey", contact.completedSurveys.contains(c.id) ? 1 : 0);
			}
			reply.leaf("SendDateTime", format(deliveredAt(contact, c)));
			reply.leaf("FBLike", c.likedBy.size());
			reply.leaf("FBShare", 0);
			reply.leaf("TWShare", 0);
			reply.leaf("IsLiked", c.likedBy.contains(contact.id) ? "True" : "False");
			reply.leaf("ActionStatus", 1);
			reply.leaf("StartDate", c.start);
			reply.leaf("EndDate", c.end);
			reply.leaf("StoreId", c.storeId);
			reply.leaf("CategoryId", c.categoryId);
			reply.leaf("IsStoreFollow", s != null && store.isFollowing(contact, s) ? "True" : "False");
			reply.leaf("IsShared", c.shareable ? 1 : 0);
			reply.close("Campaign");
		}
		reply.close("CampaignList");
		return reply;
	}

	private List<Campaign> inbox(Contact contact, int storeId) {
		return received(contact, storeId, false);
	}

	/** The campaigns (or the surveys) that reached the contact: started, of a followed category. */
	private List<Campaign> received(Contact contact, int storeId, boolean surveys) {
		long now = System.currentTimeMillis();
		List<Campaign> list = new ArrayList<Campaign>();
		for (Campaign c : store.campaigns.values()) {
			if (c.survey != surveys || parse(c.start) > now) {
				continue;
			}
			if (storeId > 0 && c.storeId != storeId) {
				continue;
			}
			if (contact.categoriesChosen && c.categoryId > 0 && !contact.followedCategories.contains(c.categoryId)) {
				continue;
			}
			list.add(c);
		}
		return list;
	}

	/** A campaign reaches a contact when it starts, or when the contact registers after that. */
	private static long deliveredAt(Contact contact, Campaign c) {
		return Math.max(contact.createdMillis, parse(c.start));
	}

	/** InsertPopularCampaigns: campaignid (the campaign's Id), uniqueRegisteredId. A like counts once. */
	private Reply likeCampaign(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		Campaign campaign = store.campaigns.get(r.getInt("campaignid", -1));
		if (campaign == null) {
			return new Reply(INVALID_PARAMETERS, "Unknown campaign: " + r.get("campaignid"));
		}
		boolean added = campaign.likedBy.add(contact.id);
		VmsServer.log("campaign " + campaign.id + " liked by " + contact.id + (added ? "" : " (again)") + ", " + campaign.likedBy.size() + " likes");
		return new Reply(SUCCESS, added ? "" : "Already liked");
	}

	// ================================================================== stores

	/**
	 * Store lists: uniqueRegisteredId, and as Util sends them storeid (sub-stores), PartnerId,
	 * Latitude/Longitude/DisInKMS, Country/State/City, IsAlphabetical. parseTEOStores:
	 * ResponseData/DataList(SuperStoreId, Data*).
	 */
	private Reply storeList(VmsRequest r, String kind) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		List<Store> list = new ArrayList<Store>();
		for (Store s : store.stores.values()) {
			boolean take;
			switch (kind) {
				case "followed":
					take = store.isFollowing(contact, s);
					break;
				case "sub":
					take = s.parentId > 0 && s.parentId == r.getInt("storeid", r.getInt("storeidmetadata", -1));
					break;
				case "partner":
				case "nearpartner":
					take = s.parentId == 0 && s.partnerId.length() > 0 && s.partnerId.equals(r.get("PartnerId"));
					break;
				default:
					take = s.parentId == 0;
					break;
			}
			if (take && matches(s.country, r.get("Country")) && matches(s.state, r.get("State")) && matches(s.city, r.get("City"))) {
				list.add(s);
			}
		}

		final Map<Integer, Double> distances = new LinkedHashMap<Integer, Double>();
		Double latitude = number(r.get("Latitude"));
		Double longitude = number(r.get("Longitude"));
		if (latitude != null && longitude != null && !(latitude == 0 && longitude == 0)) {
			Double maxKm = number(r.get("DisInKMS"));
			List<Store> near = new ArrayList<Store>();
			for (Store s : list) {
				Double lat = number(s.latitude);
				Double lng = number(s.longitude);
				if (lat == null || lng == null) {
					continue;
				}
				double km = distanceKm(latitude, longitude, lat, lng);
				if (maxKm == null || km <= maxKm) {
					distances.put(s.id, km);
					near.add(s);
				}
			}
			list = near;
			if (kind.startsWith("near")) {
				Collections.sort(list, new Comparator<Store>() {
					public int compare(Store a, Store b) {
						return Double.compare(distances.get(a.id), distances.get(b.id));
					}
				});
			}
		} else if (kind.startsWith("near")) {
			return new Reply(INVALID_PARAMETERS, "No location (Latitude, Longitude) for the stores near by");
		}
		if ("1".equals(r.get("IsAlphabetical"))) {
			Collections.sort(list, new Comparator<Store>() {
				public int compare(Store a, Store b) {
					return a.title.compareToIgnoreCase(b.title);
				}
			});
		}
		return storesReply(list, contact, distances);
	}

	/** GetStoresDetailByStoreId: storeidmetadata, uniqueRegisteredId. */
	private Reply storeDetail(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		Store s = store.stores.get(r.getInt("storeidmetadata", -1));
		List<Store> list = new ArrayList<Store>();
		if (s != null) {
			list.add(s);
		}
		return storesReply(list, contact, new LinkedHashMap<Integer, Double>());
	}

	private Reply storesReply(List<Store> list, Contact contact, Map<Integer, Double> distances) {
		Reply reply = new Reply(list.isEmpty() ? SUCCESS_WITH_NO_RECORD : SUCCESS, "");
		reply.open("DataList");
		StringBuilder superIds = new StringBuilder();
		for (Store s : list) {
			if (store.isSuperStore(s)) {
				superIds.append(superIds.length() > 0 ? "," : "").append(s.id);
			}
		}
		if (superIds.length() > 0) {
			reply.leaf("SuperStoreId", superIds);
		}
		for (Store s : list) {
			storeData(reply, s, contact, distances.get(s.id));
		}
		reply.close("DataList");
		return reply;
	}

	private void storeData(Reply reply, Store s, Contact contact, Double distance) {
		boolean isSuper = store.isSuperStore(s);
		Store parent = store.stores.get(s.parentId);
		reply.open("Data");
		reply.leaf("StoreId", s.id);
		reply.leaf("Title", s.title);
		reply.leaf("Address", s.address);
		reply.leaf("StoreDescription", s.description);
		reply.leaf("ContactPerson", s.contactPerson);
		reply.leaf("ContactPersonEmail", s.contactPersonEmail);
		reply.leaf("ContactPersonNumber", s.contactPersonNumber);
		reply.leaf("Website", s.website);
		reply.leaf("Facebook", s.facebook);
		reply.leaf("Instagram", s.instagram);
		reply.leaf("Twitter", s.twitter);
		reply.leaf("LinkedIn", s.linkedIn);
		reply.leaf("Youtube", s.youtube);
		if (s.latitude.length() > 0 && s.longitude.length() > 0) {
			reply.leaf("GeoPosition", s.latitude + "~" + s.longitude);
		}
		reply.leaf("IsDefaultStore", s.isDefault ? 1 : 0);
		reply.leaf("City", s.city);
		reply.leaf("HasSubStores", isSuper ? 1 : 0);
		reply.open("Location");
		reply.leaf("Latitude", s.latitude);
		reply.leaf("Longitude", s.longitude);
		reply.leaf("Address", join(", ", s.address, (s.zip + " " + s.city).trim(), s.country));
		if (distance != null) {
			reply.leaf("DistKMS", String.format(Locale.ROOT, "%.1f", distance));
		}
		reply.close("Location");
		reply.leaf("Phone", s.phone);
		StringBuilder pictures = new StringBuilder();
		for (String key : s.pictureKeys) {
			pictures.append(pictures.length() > 0 ? "," : "").append(image(key));
		}
		reply.leaf("Picture", pictures);
		reply.leaf("Zip", s.zip);
		reply.leaf("Fax", s.fax);
		reply.leaf("ActionStatus", 1);
		reply.leaf("IsFollow", store.isFollowing(contact, s) ? 1 : 0);
		reply.leaf("IsSuperStore", isSuper ? 1 : 0);
		reply.leaf("MobileAppScheme_Andriod", s.appScheme);
		reply.leaf("MobileAppName_Andriod", s.appName);
		reply.leaf("LinkedStoreId", parent != null ? parent.id : 0);
		reply.leaf("LinkedStoreName", parent != null ? parent.title : "");
		if (!s.hours.isEmpty()) {
			reply.open("StoreOpeningHours");
			for (Map.Entry<String, String> hour : s.hours.entrySet()) {
				reply.leaf(hour.getKey(), hour.getValue());
			}
			reply.close("StoreOpeningHours");
		}
		if (!s.days.isEmpty()) {
			reply.open("StoreOpeningDaysDetailsXML").open("SpecialDaysXML");
			reply.leaf("CustomLabelForDaysData", s.daysLabel);
			for (LabelledValue d : s.days) {
				reply.open("DaysData").leaf("LabelNameDay", d.label).leaf("FromDay", d.from).leaf("ToDay", d.to).close("DaysData");
			}
			reply.close("SpecialDaysXML").close("StoreOpeningDaysDetailsXML");
		}
		if (!s.hourRows.isEmpty()) {
			reply.open("StoreOpeningHoursDetailsXML").open("SpecialHoursXML");
			reply.leaf("CustomLabelForHoursData", s.hoursLabel);
			for (LabelledValue h : s.hourRows) {
				reply.open("HoursData").leaf("LabelNameHour", h.label).leaf("FromHour", h.from).leaf("ToHour", h.to).close("HoursData");
			}
			reply.close("SpecialHoursXML").close("StoreOpeningHoursDetailsXML");
		}
		if (!s.links.isEmpty()) {
			reply.open("Other_URLXML").open("OtherURlXML");
			reply.leaf("PartnerLabel", s.partnerLabel);
			for (LabelledValue l : s.links) {
				reply.open("URLData").leaf("URLLabel", l.label).leaf("URLValue", l.from).close("URLData");
			}
			reply.close("OtherURlXML").close("Other_URLXML");
		}
		reply.close("Data");
	}

	/**
	 * FollowUnfollowStore: storeidmetadata (one id, or several comma-separated for the multiple
	 * follow), storefollowstatus (1 follow, 0 unfollow), uniqueRegisteredId. Super stores stay
	 * followed.
	 */
	private Reply followStores(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		String status = r.get("storefollowstatus");
		if (!"1".equals(status) && !"0".equals(status)) {
			return new Reply(INVALID_PARAMETERS, "storefollowstatus must be 1 or 0");
		}
		List<Store> targets = new ArrayList<Store>();
		for (String id : r.getList("storeidmetadata")) {
			Store s = null;
			try {
				s = store.stores.get(Integer.parseInt(id));
			} catch (NumberFormatException ignored) {
			}
			if (s == null) {
				return new Reply(INVALID_PARAMETERS, "Unknown store: " + id);
			}
			if ("0".equals(status) && store.isSuperStore(s)) {
				return new Reply(FAILED, s.title + " cannot be unfollowed");
			}
			targets.add(s);
		}
		if (targets.isEmpty()) {
			return new Reply(INVALID_PARAMETERS, "No store (storeidmetadata)");
		}
		for (Store s : targets) {
			if ("1".equals(status)) {
				contact.followedStores.add(s.id);
			} else {
				contact.followedStores.remove(s.id);
			}
			VmsServer.log("contact " + contact.id + ("1".equals(status) ? " follows " : " unfollows ") + "store " + s.id);
		}
		return new Reply(SUCCESS, "");
	}

	/** parseGetStore (the profile's store choice): ResponseData/DataList/Data(StoreId, Title, Picture, ActionStatus, City, IsDefaultStore). */
	private Reply storeData() {
		Reply reply = new Reply(store.stores.isEmpty() ? SUCCESS_WITH_NO_RECORD : SUCCESS, "");
		reply.open("DataList");
		for (Store s : store.stores.values()) {
			reply.open("Data");
			reply.leaf("StoreId", s.id);
			reply.leaf("Title", s.title);
			reply.leaf("Picture", s.pictureKeys.isEmpty() ? "" : image(s.pictureKeys.get(0)));
			reply.leaf("ActionStatus", 1);
			reply.leaf("City", s.city);
			reply.leaf("IsDefaultStore", s.isDefault ? 1 : 0);
			reply.close("Data");
		}
		reply.close("DataList");
		return reply;
	}

	/** parseGetContactUsInfoRequest: ResponseData/DataList/CompanyDetails(CompanyName, Email, Telephone, WebUrl, Facebook). */
	private Reply aboutUsInfo() {
		Reply reply = new Reply(store.company.isEmpty() ? SUCCESS_WITH_NO_RECORD : SUCCESS, "");
		reply.open("DataList").open("CompanyDetails");
		reply.leaf("CompanyName", store.company.get("Name"));
		reply.leaf("Email", store.company.get("Email"));
		reply.leaf("Telephone", store.company.get("Phone"));
		reply.leaf("WebUrl", store.company.get("Web"));
		reply.leaf("Facebook", store.company.get("Facebook"));
		reply.close("CompanyDetails").close("DataList");
		return reply;
	}

	// ================================================================== stamp cards

	/**
	 * GetStampCards: uniqueRegisteredId [, storeidmetadata]. parseTEOStampsData:
	 * ResponseData/DataList/Stamps/StampCard(StorePosition(Latitude, Longitude), StoreId, ...,
	 * StampXML/Stamps/Stamp(Gift, IsScanned)).
	 */
	private Reply stampCards(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		int storeId = r.getInt("storeidmetadata", 0);
		List<StampCard> list = new ArrayList<StampCard>();
		for (StampCard card : store.stampCards.values()) {
			if (storeId <= 0 || card.storeId == storeId) {
				list.add(card);
			}
		}
		Reply reply = new Reply(list.isEmpty() ? SUCCESS_WITH_NO_RECORD : SUCCESS, "");
		reply.open("DataList").open("Stamps");
		for (StampCard card : list) {
			Store s = store.stores.get(card.storeId);
			int collected = collected(contact, card);
			reply.open("StampCard");
			reply.open("StorePosition");
			reply.leaf("Latitude", s != null ? s.latitude : "");
			reply.leaf("Longitude", s != null ? s.longitude : "");
			reply.close("StorePosition");
			reply.leaf("StoreId", card.storeId);
			reply.leaf("StoreName", s != null ? s.title : "");
			reply.leaf("StoreCategoryId", s != null ? s.categoryId : 0);
			reply.leaf("CardId", card.id);
			reply.leaf("CardTitle", card.title);
			reply.leaf("CardDescription", card.description);
			reply.leaf("CardImage", image("card/" + card.id));
			reply.leaf("CardQRCodeURL", root + "StampCard.aspx?CardId=" + card.id);
			reply.leaf("CardCategoryId", card.categoryId);
			reply.leaf("ActionStatus", 1);
			reply.leaf("IsStoreFollowed", s != null && store.isFollowing(contact, s) ? 1 : 0);
			reply.open("StampXML").open("Stamps");
			for (int position = 1; position <= card.stamps; position++) {
				reply.open("Stamp");
				reply.leaf("Gift", card.gifts.containsKey(position) ? card.gifts.get(position) : "");
				reply.leaf("IsScanned", position <= collected ? 1 : 0);
				reply.close("Stamp");
			}
			reply.close("Stamps").close("StampXML");
			reply.close("StampCard");
		}
		reply.close("Stamps").close("DataList");
		return reply;
	}

	private static int collected(Contact contact, StampCard card) {
		Integer n = contact.stamps.get(card.id);
		return n == null ? 0 : n;
	}

	/**
	 * ScanStamps: stampcardsscanmetadata (the scanned QR payloads, which are the card ids; the
	 * app sends its whole offline queue, one entry per stamp), uniqueRegisteredId. All or
	 * nothing: an unknown payload or a card that would overflow refuses the request.
	 */
	private Reply scanStamps(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		List<String> payloads = r.getList("stampcardsscanmetadata");
		if (payloads.isEmpty()) {
			return new Reply(INVALID_PARAMETERS, "No scanned stamp (stampcardsscanmetadata)");
		}
		Map<StampCard, Integer> add = new LinkedHashMap<StampCard, Integer>();
		for (String payload : payloads) {
			StampCard card = null;
			for (StampCard c : store.stampCards.values()) {
				if (c.qrPayload.equals(payload)) {
					card = c;
				}
			}
			if (card == null) {
				return new Reply(INVALID_PARAMETERS, "Code " + payload + " is not a stamp card code");
			}
			add.put(card, (add.containsKey(card) ? add.get(card) : 0) + 1);
		}
		for (Map.Entry<StampCard, Integer> entry : add.entrySet()) {
			StampCard card = entry.getKey();
			if (collected(contact, card) + entry.getValue() > card.stamps) {
				return new Reply(FAILED, card.title + " is full (" + card.stamps + " stamps)");
			}
		}
		for (Map.Entry<StampCard, Integer> entry : add.entrySet()) {
			StampCard card = entry.getKey();
			contact.stamps.put(card.id, collected(contact, card) + entry.getValue());
			VmsServer.log("contact " + contact.id + " card " + card.id + ": " + collected(contact, card) + "/" + card.stamps + " stamps");
		}
		return new Reply(SUCCESS, "");
	}

	/** ResetScannedStamps: stampscardsresetofflinemetadata (comma card ids), uniqueRegisteredId. */
	private Reply resetStamps(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		List<StampCard> cards = new ArrayList<StampCard>();
		for (String id : new LinkedHashSet<String>(r.getList("stampscardsresetofflinemetadata"))) {
			StampCard card = null;
			try {
				card = store.stampCards.get(Integer.parseInt(id));
			} catch (NumberFormatException ignored) {
			}
			if (card == null) {
				return new Reply(INVALID_PARAMETERS, "Unknown stamp card: " + id);
			}
			cards.add(card);
		}
		if (cards.isEmpty()) {
			return new Reply(INVALID_PARAMETERS, "No stamp card (stampscardsresetofflinemetadata)");
		}
		for (StampCard card : cards) {
			contact.stamps.put(card.id, 0);
			VmsServer.log("contact " + contact.id + " card " + card.id + " reset");
		}
		return new Reply(SUCCESS, "");
	}

	// ================================================================== profile

	/** GetProfile: uniqueRegisteredId. parseTEOProfileData: ResponseData/DataList/ContactsXml/Contact(...). */
	private Reply profile(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		Reply reply = new Reply(SUCCESS, "");
		reply.open("DataList").open("ContactsXml").open("Contact");
		reply.leaf("ContactId", contact.id);
		reply.leaf("AdminId", store.adminId);
		for (Map.Entry<String, String> field : contact.profile.entrySet()) {
			String value = field.getValue() == null ? "" : field.getValue().trim();
			if (NUMERIC_PROFILE_FIELDS.contains(field.getKey()) && !value.matches("-?\\d+")) {
				continue;
			}
			if (field.getKey().equals("City")) {
				continue; // not an element of the parser's Contact
			}
			reply.leaf(field.getKey(), value);
		}
		if (contact.image != null) {
			reply.leaf("Image", root + "images/profile/" + contact.id + "-" + contact.imageVersion + VmsWeb.extension(contact.image));
		}
		reply.leaf("IsActive", contact.activated ? 1 : 0);
		reply.leaf("ActionStatus", 1);
		reply.close("Contact").close("ContactsXml").close("DataList");
		return reply;
	}

	/**
	 * UpdateProfile (POST): the contact XML in the ContactXmlFile header
	 * (Result/ContactsXml/Contact(ContactId, FirstName ...), Util.updateTOProfileToServer); the
	 * body is the profile picture's bytes, if the app has one.
	 */
	private Reply updateProfile(VmsRequest r) {
		Contact contact = store.contact(r.get("ContactId", "uniqueRegisteredId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("ContactId"));
		}
		int changed = 0;
		for (String field : PROFILE_FIELDS) {
			if (r.has(field)) {
				contact.profile.put(field, r.params().get(field).trim());
				changed++;
			}
		}
		if (r.body.length > 0) {
			contact.image = r.body;
			contact.imageVersion++;
			VmsServer.log("contact " + contact.id + " profile picture " + r.body.length + " bytes");
		}
		if (changed == 0 && r.body.length == 0) {
			return new Reply(INVALID_PARAMETERS, "No profile data (ContactXmlFile header)");
		}
		VmsServer.log("contact " + contact.id + " profile: " + contact.profile);
		return new Reply(SUCCESS, "");
	}

	/** DeleteProfileImage: uniqueRegisteredId. */
	private Reply deleteProfileImage(VmsRequest r) {
		Contact contact = store.contact(r.get("uniqueRegisteredId", "ContactId"));
		if (contact == null) {
			return new Reply(FAILED, "Unknown contact: " + r.get("uniqueRegisteredId"));
		}
		contact.image = null;
		return new Reply(SUCCESS, "");
	}

	// ================================================================== helpers

	private String image(String key) {
		return root + "images/" + key + ".png";
	}

	/** Digits only, without the country's trunk prefix (Ndd). */
	private static String normaliseNumber(Country country, String number) {
		String digits = number.replaceAll("[^0-9]", "");
		if (country.ndd != null && country.ndd.length() > 0 && digits.startsWith(country.ndd)) {
			digits = digits.substring(country.ndd.length());
		}
		return digits;
	}

	/** The text for the language ("nl", "nl_NL" ...), English otherwise. */
	static String pick(Map<String, String> texts, String language) {
		String lang = language.toLowerCase(Locale.ROOT).split("[_-]")[0];
		if (texts.containsKey(lang)) {
			return texts.get(lang);
		}
		if (texts.containsKey("en")) {
			return texts.get("en");
		}
		return texts.isEmpty() ? "" : texts.values().iterator().next();
	}

	/** A filter value of a store list; blank, "null" and "None" mean no filter. */
	private static boolean matches(String value, String filter) {
		if (filter.length() == 0 || filter.equalsIgnoreCase("null") || filter.equalsIgnoreCase("none")) {
			return true;
		}
		return value.equalsIgnoreCase(filter);
	}

	private static Double number(String value) {
		try {
			return Double.valueOf(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static String join(String separator, String... parts) {
		StringBuilder sb = new StringBuilder();
		for (String part : parts) {
			if (part != null && part.trim().length() > 0) {
				sb.append(sb.length() > 0 ? separator : "").append(part.trim());
			}
		}
		return sb.toString();
	}

	static String now() {
		return format(System.currentTimeMillis());
	}

	static String format(long millis) {
		return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).format(new Date(millis));
	}

	static long parse(String date) {
		try {
			return new SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH).parse(date.trim()).getTime();
		} catch (ParseException | NullPointerException e) {
			return 0;
		}
	}

	// ================================================================== the envelope

	/** One answer: code, description and the XML inside ResponseData. */
	static final class Reply {

		final int code;
		final String description;
		private final StringBuilder data = new StringBuilder();

		Reply(int code, String description) {
			this.code = code;
			this.description = description == null ? "" : description;
		}

		Reply open(String name) {
			data.append('<').append(name).append('>');
			return this;
		}

		Reply close(String name) {
			data.append("</").append(name).append('>');
			return this;
		}

		Reply leaf(String name, Object value) {
			data.append('<').append(name).append('>').append(escape(value == null ? "" : value.toString()))
					.append("</").append(name).append('>');
			return this;
		}

		String toXml() {
			return "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<Response><ResponseDetails Code=\"" + code + "\" Status=\"" + status(code)
					+ "\" Description=\"" + escape(description) + "\" DateTime=\"" + now() + "\">"
					+ "<ResponseData>" + data + "</ResponseData></ResponseDetails></Response>";
		}

		static String status(int code) {
			switch (code) {
				case -1:
					return "InternalError";
				case 0:
					return "Failed";
				case 1:
					return "Success";
				case 2:
					return "InvalidParameters";
				case 3:
					return "ServiceAuthError";
				case 4:
					return "FailedUserAuth";
				case 5:
					return "SuccessWithNoRecord";
				case 9:
					return "GcmTokenExpired";
				case 10:
					return "UserBlocked";
				case 11:
					return "InvalidMobileNumber";
				case 14:
					return "TermsUpdated";
				default:
					return "Other";
			}
		}

		static String escape(String s) {
			StringBuilder sb = new StringBuilder(s.length());
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				switch (c) {
					case '&':
						sb.append("&amp;");
						break;
					case '<':
						sb.append("&lt;");
						break;
					case '>':
						sb.append("&gt;");
						break;
					case '"':
						sb.append("&quot;");
						break;
					default:
						sb.append(c);
				}
			}
			return sb.toString();
		}
	}
}
