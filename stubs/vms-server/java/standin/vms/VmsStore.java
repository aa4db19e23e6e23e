/*
 * Stand-in for the app's server (the "VMS" API, teomob.svc). Written for this project from the
 * app's own requests (UtilityFuncs.kt joinToURL/joinToURLPost, Util.java, ResponseHandler.kt) and
 * parsers (ParserVolley.java); it is not the real server.
 *
 * The server's data: loaded once from the seed file vms-seed.xml (class path, next to this class)
 * and then changed in memory by the requests (contacts, follows, likes, stamps, profiles).
 */
package standin.vms;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class VmsStore {

	static final String SEED_RESOURCE = "vms-seed.xml";

	static final class Country {
		int id;
		String name, iso, code, idd, ndd, lang, flag;
		int minLength, currencyId;
		boolean active;
	}

	static final class Category {
		int id;
		boolean mandatory, storeAssociated;
		/** English, Dutch, German, Norwegian, Spanish, Swedish (the parser's element names). */
		final Map<String, String> titles = new LinkedHashMap<String, String>();
	}

	static final class LabelledValue {
		final String label, from, to;

		LabelledValue(String label, String from, String to) {
			this.label = label;
			this.from = from;
			this.to = to;
		}
	}

	static final class Store {
		int id, parentId, categoryId;
		boolean isDefault;
		String title = "", description = "", address = "", zip = "", city = "", state = "", country = "";
		String latitude = "", longitude = "", phone = "", fax = "";
		String contactPerson = "", contactPersonEmail = "", contactPersonNumber = "";
		String website = "", facebook = "", instagram = "", twitter = "", linkedIn = "", youtube = "";
		String appScheme = "", appName = "", partnerId = "";
		final List<String> pictureKeys = new ArrayList<String>();
		/** Monday..Sunday, WeekDays, WeekEnds, SpecialOpeningHoursLabel, SpecialOpeningHours. */
		final Map<String, String> hours = new LinkedHashMap<String, String>();
		String daysLabel = "", hoursLabel = "", partnerLabel = "";
		final List<LabelledValue> days = new ArrayList<LabelledValue>();
		final List<LabelledValue> hourRows = new ArrayList<LabelledValue>();
		final List<LabelledValue> links = new ArrayList<LabelledValue>();
	}

	static final class Campaign {
		int id, storeId, categoryId;
		String code = "", name = "", description = "", body = "", sender = "", start = "", end = "";
		boolean shareable;
		/** A survey: listed by GetSurveyCampaigns / GetCompletedSurveyCampaigns, not in the inbox. */
		boolean survey;
		/** Contacts that liked it (the FBLike count). */
		final Set<String> likedBy = new LinkedHashSet<String>();
	}

	static final class StampCard {
		int id, storeId, categoryId, stamps;
		String title = "", description = "", qrPayload = "";
		/** Stamp position (1-based) to its gift text. */
		final Map<Integer, String> gifts = new HashMap<Integer, String>();
	}

	static final class Contact {
		String id;
		String countryCode, iso, countryName, msisdn;
		String email = "";
		String activationCode = "";
		boolean activated, blocked;
		String uniqueKey = "";
		String acceptedTermsVersion = "";
		String appVersion = "";
		String deviceToken = "";
		long createdMillis = System.currentTimeMillis();
		long badgeResetAt;
		/** Profile fields under the element names of the profile XML (FirstName, Email ...). */
		final Map<String, String> profile = new LinkedHashMap<String, String>();
		byte[] image;
		int imageVersion;
		final Set<Integer> followedCategories = new LinkedHashSet<Integer>();
		boolean categoriesChosen;
		final Set<Integer> followedStores = new LinkedHashSet<Integer>();
		final Set<Integer> savedCampaigns = new LinkedHashSet<Integer>();
		final Set<Integer> completedSurveys = new LinkedHashSet<Integer>();
		/** Card id to the number of stamps collected. */
		final Map<Integer, Integer> stamps = new HashMap<Integer, Integer>();
	}

	static final class Page {
		String name, title;
		final Map<String, String> content = new LinkedHashMap<String, String>();
	}

	// seed: fixed data
	String serviceAuthToken = "";
	String adminId = "";
	String currentVersionName = "", currentVersionCode = "";
	final List<String> acceptedVersions = new ArrayList<String>();
	String termsVersion = "";
	final Map<String, String> terms = new LinkedHashMap<String, String>();
	final Map<String, String> privacyPolicy = new LinkedHashMap<String, String>();
	final Map<String, String> aboutUs = new LinkedHashMap<String, String>();
	final Map<String, String> company = new LinkedHashMap<String, String>();
	final List<Country> countries = new ArrayList<Country>();
	final List<Category> categories = new ArrayList<Category>();
	final Map<Integer, String> vehicleTypes = new LinkedHashMap<Integer, String>();
	final Map<Integer, Store> stores = new LinkedHashMap<Integer, Store>();
	final Map<Integer, Campaign> campaigns = new LinkedHashMap<Integer, Campaign>();
	final Map<Integer, StampCard> stampCards = new LinkedHashMap<Integer, StampCard>();
	final Map<String, Page> pages = new LinkedHashMap<String, Page>();
	/** Image key ("flag/NL", "store/1/1" ...) to its colour spec, drawn by VmsWeb. */
	final Map<String, String> imageSpecs = new LinkedHashMap<String, String>();

	// state
	final Map<String, Contact> contactsById = new LinkedHashMap<String, Contact>();
	final Map<String, Contact> contactsByNumber = new HashMap<String, Contact>();
	/** What the server would have sent (SMS, e-mail), oldest first: "SMS to +31612345678 : text". */
	final List<String> outbox = new ArrayList<String>();
	private int nextContactId = 5000;
	private final SecureRandom random = new SecureRandom();

	/** file: a seed file of the same form, or null for the seed on the class path. */
	static VmsStore loadSeed(String file) {
		InputStream in;
		try {
			in = file != null ? new FileInputStream(file) : VmsStore.class.getResourceAsStream(SEED_RESOURCE);
		} catch (FileNotFoundException e) {
			throw new IllegalStateException("no seed file " + file, e);
		}
		if (in == null) {
			throw new IllegalStateException("seed " + SEED_RESOURCE + " not on the class path (package standin.vms)");
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setCoalescing(true);
			Document document = factory.newDocumentBuilder().parse(in);
			VmsStore store = new VmsStore();
			store.read(document.getDocumentElement());
			return store;
		} catch (Exception e) {
			throw new IllegalStateException("cannot read seed " + (file != null ? file : SEED_RESOURCE) + ": " + e, e);
		} finally {
			try {
				in.close();
			} catch (Exception ignored) {
			}
		}
	}

	private void read(Element root) {
		Element account = child(root, "Account");
		if (account != null) {
			serviceAuthToken = account.getAttribute("ServiceAuthToken");
			adminId = account.getAttribute("AdminId");
		}

		Element version = child(root, "AppVersion");
		if (version != null) {
			currentVersionName = version.getAttribute("Current");
			currentVersionCode = version.getAttribute("CurrentCode");
			for (Element accepted : children(version, "Accepted")) {
				acceptedVersions.add(accepted.getTextContent().trim());
			}
		}

		Element termsElement = child(root, "Terms");
		if (termsElement != null) {
			termsVersion = termsElement.getAttribute("Version");
			readTexts(termsElement, terms);
		}
		readTexts(child(root, "PrivacyPolicy"), privacyPolicy);
		readTexts(child(root, "AboutUs"), aboutUs);

		Element companyElement = child(root, "Company");
		if (companyElement != null) {
			for (String name : new String[]{"Name", "Email", "Phone", "Web", "Facebook"}) {
				company.put(name, companyElement.getAttribute(name));
			}
		}

		for (Element e : children(child(root, "Countries"), "Country")) {
			Country c = new Country();
			c.id = intAttr(e, "Id", 0);
			c.name = e.getAttribute("Name");
			c.iso = e.getAttribute("Iso");
			c.code = e.getAttribute("Code");
			c.idd = e.getAttribute("Idd");
			c.ndd = e.getAttribute("Ndd");
			c.lang = e.getAttribute("Lang");
			c.minLength = intAttr(e, "MinLength", 0);
			c.currencyId = intAttr(e, "CurrencyId", 0);
			c.active = !"false".equalsIgnoreCase(e.getAttribute("Active"));
			c.flag = "flag/" + c.iso;
			imageSpecs.put(c.flag, e.getAttribute("Flag"));
			countries.add(c);
		}

		for (Element e : children(child(root, "Categories"), "Category")) {
			Category c = new Category();
			c.id = intAttr(e, "Id", 0);
			c.mandatory = "1".equals(e.getAttribute("Mandatory"));
			c.storeAssociated = "1".equals(e.getAttribute("StoreAssociated"));
			for (String language : new String[]{"English", "Dutch", "German", "Norwegian", "Spanish", "Swedish"}) {
				c.titles.put(language, text(e, language));
			}
			imageSpecs.put("category/" + c.id, e.getAttribute("Image"));
			categories.add(c);
		}

		for (Element e : children(child(root, "VehicleTypes"), "VehicleType")) {
			vehicleTypes.put(intAttr(e, "Id", 0), e.getTextContent().trim());
		}

		for (Element e : children(child(root, "Stores"), "Store")) {
			stores.put(intAttr(e, "Id", 0), readStore(e));
		}

		for (Element e : children(child(root, "Campaigns"), "Campaign")) {
			Campaign c = new Campaign();
			c.id = intAttr(e, "Id", 0);
			c.code = e.getAttribute("Code");
			c.storeId = intAttr(e, "StoreId", 0);
			c.categoryId = intAttr(e, "CategoryId", 0);
			c.start = e.getAttribute("Start");
			c.end = e.getAttribute("End");
			c.sender = e.getAttribute("Sender");
			c.shareable = "1".equals(e.getAttribute("Shareable"));
			c.survey = "1".equals(e.getAttribute("Survey"));
			c.name = text(e, "Name");
			c.description = text(e, "Description");
			c.body = text(e, "Body");
			imageSpecs.put("campaign/" + c.id, e.getAttribute("Image"));
			campaigns.put(c.id, c);
		}

		for (Element e : children(child(root, "StampCards"), "StampCard")) {
			StampCard s = new StampCard();
			s.id = intAttr(e, "Id", 0);
			s.storeId = intAttr(e, "StoreId", 0);
			s.categoryId = intAttr(e, "CategoryId", 0);
			s.stamps = intAttr(e, "Stamps", 0);
			s.qrPayload = e.getAttribute("QrPayload");
			s.title = text(e, "Title");
			s.description = text(e, "Description");
			for (Element gift : children(e, "Gift")) {
				s.gifts.put(intAttr(gift, "Position", 0), gift.getTextContent().trim());
			}
			imageSpecs.put("card/" + s.id, e.getAttribute("Image"));
			stampCards.put(s.id, s);
		}

		Element contacts = child(root, "Contacts");
		if (contacts != null) {
			nextContactId = intAttr(contacts, "NextId", nextContactId);
			for (Element e : children(contacts, "Contact")) {
				readContact(e);
			}
		}

		for (Element e : children(child(root, "Pages"), "Page")) {
			Page p = new Page();
			p.name = e.getAttribute("Name");
			p.title = e.getAttribute("Title");
			for (Element content : children(e, "Content")) {
				p.content.put(content.getAttribute("Lang").toLowerCase(Locale.ROOT), content.getTextContent().trim());
			}
			pages.put(p.name.toLowerCase(Locale.ROOT), p);
		}
	}

	private Store readStore(Element e) {
		Store s = new Store();
		s.id = intAttr(e, "Id", 0);
		s.parentId = intAttr(e, "ParentId", 0);
		s.categoryId = intAttr(e, "CategoryId", 0);
		s.isDefault = "1".equals(e.getAttribute("Default"));
		s.partnerId = e.getAttribute("PartnerId");
		s.title = text(e, "Title");
		s.description = text(e, "Description");
		s.address = text(e, "Address");
		s.zip = text(e, "Zip");
		s.city = text(e, "City");
		s.state = text(e, "State");
		s.country = text(e, "Country");
		s.latitude = text(e, "Latitude");
		s.longitude = text(e, "Longitude");
		s.phone = text(e, "Phone");
		s.fax = text(e, "Fax");
		s.contactPerson = text(e, "ContactPerson");
		s.contactPersonEmail = text(e, "ContactPersonEmail");
		s.contactPersonNumber = text(e, "ContactPersonNumber");
		s.website = text(e, "Website");
		s.facebook = text(e, "Facebook");
		s.instagram = text(e, "Instagram");
		s.twitter = text(e, "Twitter");
		s.linkedIn = text(e, "LinkedIn");
		s.youtube = text(e, "Youtube");
		s.appScheme = text(e, "AppScheme");
		s.appName = text(e, "AppName");
		int picture = 0;
		for (Element p : children(e, "Picture")) {
			String key = "store/" + s.id + "/" + (++picture);
			imageSpecs.put(key, p.getTextContent().trim());
			s.pictureKeys.add(key);
		}
		Element hours = child(e, "Hours");
		if (hours != null) {
			for (String day : new String[]{"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday",
					"WeekDays", "WeekEnds", "SpecialOpeningHoursLabel", "SpecialOpeningHours"}) {
				if (hours.getAttribute(day).length() > 0) {
					s.hours.put(day, hours.getAttribute(day));
				}
			}
		}
		Element days = child(e, "Days");
		if (days != null) {
			s.daysLabel = days.getAttribute("Label");
			for (Element d : children(days, "Day")) {
				s.days.add(new LabelledValue(d.getAttribute("Label"), d.getAttribute("From"), d.getAttribute("To")));
			}
		}
		Element hourRows = child(e, "HoursData");
		if (hourRows != null) {
			s.hoursLabel = hourRows.getAttribute("Label");
			for (Element h : children(hourRows, "Hour")) {
				s.hourRows.add(new LabelledValue(h.getAttribute("Label"), h.getAttribute("From"), h.getAttribute("To")));
			}
		}
		Element links = child(e, "Links");
		if (links != null) {
			s.partnerLabel = links.getAttribute("PartnerLabel");
			for (Element l : children(links, "Link")) {
				s.links.add(new LabelledValue(l.getAttribute("Label"), l.getAttribute("Value"), ""));
			}
		}
		return s;
	}

	private void readContact(Element e) {
		Country country = countryByIso(e.getAttribute("Iso"));
		if (country == null) {
			VmsServer.log("seed contact " + e.getAttribute("Id") + ": unknown country " + e.getAttribute("Iso"));
			return;
		}
		Contact c = new Contact();
		c.id = e.getAttribute("Id");
		c.iso = country.iso;
		c.countryCode = country.code;
		c.countryName = country.name;
		c.msisdn = e.getAttribute("MobileNumber");
		c.activated = "1".equals(e.getAttribute("Activated"));
		c.blocked = "1".equals(e.getAttribute("Blocked"));
		c.uniqueKey = e.getAttribute("UniqueKey");
		c.acceptedTermsVersion = e.getAttribute("AcceptedTermsVersion");
		c.deviceToken = e.getAttribute("DeviceToken");
		if (e.getAttribute("Registered").length() > 0) {
			c.createdMillis = VmsApi.parse(e.getAttribute("Registered"));
		}
		initProfile(c);
		Element profile = child(e, "Profile");
		if (profile != null) {
			for (int i = 0; i < profile.getAttributes().getLength(); i++) {
				Node attribute = profile.getAttributes().item(i);
				c.profile.put(attribute.getNodeName(), attribute.getNodeValue());
			}
		}
		for (String id : text(e, "FollowedCategories").split(",")) {
			if (id.trim().length() > 0) {
				c.followedCategories.add(Integer.parseInt(id.trim()));
				c.categoriesChosen = true;
			}
		}
		for (String id : text(e, "FollowedStores").split(",")) {
			if (id.trim().length() > 0) {
				c.followedStores.add(Integer.parseInt(id.trim()));
			}
		}
		for (String id : text(e, "LikedCampaigns").split(",")) {
			Campaign campaign = id.trim().length() > 0 ? campaigns.get(Integer.parseInt(id.trim())) : null;
			if (campaign != null) {
				campaign.likedBy.add(c.id);
			}
		}
		for (String id : text(e, "SavedCampaigns").split(",")) {
			if (id.trim().length() > 0) {
				c.savedCampaigns.add(Integer.parseInt(id.trim()));
			}
		}
		for (String id : text(e, "CompletedSurveys").split(",")) {
			if (id.trim().length() > 0) {
				c.completedSurveys.add(Integer.parseInt(id.trim()));
			}
		}
		for (Element s : children(e, "Stamps")) {
			c.stamps.put(intAttr(s, "CardId", 0), intAttr(s, "Scanned", 0));
		}
		addContact(c);
		try {
			nextContactId = Math.max(nextContactId, Integer.parseInt(c.id) + 1);
		} catch (NumberFormatException ignored) {
		}
	}

	// ------------------------------------------------------------------ lookups and changes

	Country countryByIso(String iso) {
		for (Country c : countries) {
			if (c.iso.equalsIgnoreCase(iso)) {
				return c;
			}
		}
		return null;
	}

	Contact contact(String id) {
		return id == null ? null : contactsById.get(id.trim());
	}

	Contact contactByNumber(String countryCode, String msisdn) {
		return contactsByNumber.get(countryCode + ":" + msisdn);
	}

	/** A new contact for the number, with the next free ContactId. */
	Contact createContact(Country country, String msisdn) {
		Contact c = new Contact();
		c.id = String.valueOf(nextContactId++);
		c.iso = country.iso;
		c.countryCode = country.code;
		c.countryName = country.name;
		c.msisdn = msisdn;
		initProfile(c);
		addContact(c);
		return c;
	}

	private void addContact(Contact c) {
		contactsById.put(c.id, c);
		contactsByNumber.put(c.countryCode + ":" + c.msisdn, c);
	}

	private void initProfile(Contact c) {
		c.profile.put("MobileCountryCode", c.countryCode);
		c.profile.put("MobileNumber", c.msisdn);
		c.profile.put("Country", c.countryName);
	}

	/** 32 hex characters. */
	String newKey() {
		byte[] bytes = new byte[16];
		random.nextBytes(bytes);
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/** Four digits, for a registration that came without a code of its own. */
	String newActivationCode() {
		return String.valueOf(1000 + random.nextInt(9000));
	}

	List<Store> subStores(int parentId) {
		List<Store> list = new ArrayList<Store>();
		for (Store s : stores.values()) {
			if (s.parentId == parentId) {
				list.add(s);
			}
		}
		return list;
	}

	boolean isSuperStore(Store s) {
		return s.parentId == 0 && !subStores(s.id).isEmpty();
	}

	/** Super stores are always followed (the app's parser treats them so too). */
	boolean isFollowing(Contact c, Store s) {
		return isSuperStore(s) || (c != null && c.followedStores.contains(s.id));
	}

	// ------------------------------------------------------------------ DOM helpers

	private static void readTexts(Element parent, Map<String, String> into) {
		for (Element text : children(parent, "Text")) {
			into.put(text.getAttribute("Lang").toLowerCase(Locale.ROOT), text.getTextContent().trim());
		}
	}

	static Element child(Element parent, String name) {
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		if (parent == null) {
			return list;
		}
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			if (nodes.item(i) instanceof Element && ((Element) nodes.item(i)).getTagName().equals(name)) {
				list.add((Element) nodes.item(i));
			}
		}
		return list;
	}

	private static String text(Element parent, String name) {
		Element e = child(parent, name);
		return e == null ? "" : e.getTextContent().trim();
	}

	private static int intAttr(Element e, String name, int def) {
		try {
			return Integer.parseInt(e.getAttribute(name).trim());
		} catch (NumberFormatException ex) {
			return def;
		}
	}
}
