package selnevik.vms.util;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.Process;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

import selnevik.vms.analytics.MixpanelGlobalModel;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.gplus.GoogleLoginClass;
import selnevik.vms.location.GPSTracker;
import selnevik.vms.log.LogUploader;
import selnevik.vms.network.ResponseHandler;
import selnevik.vms.parser.ParserVolley;
import selnevik.vms.provider.ContentProviderManager;
import selnevik.vms.structs.AddMemberDataModel;
import selnevik.vms.structs.CountriesList;
import selnevik.vms.structs.HttpRequestAttributes;
import selnevik.vms.structs.InviteShareTemplate;
import selnevik.vms.structs.MaintenanceRepairDataModel;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.PlotProjectGsonDataModel;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.TOProfile;
import selnevik.vms.structs.TvigAccout;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCRequest;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeDataList;
import selnevik.vms.ui.HomeScreenActivityTEO;
import selnevik.vms.ui.MultipleActionReceiver;
import selnevik.vms.ui.SplashActivity;
import selnevik.vms.ui.teo.AppValidationActivity;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import kotlin.Pair;

import targeteveryone.teo.R;

/**
 * The app's central helper: builds the server requests from ReferenceId chains, runs the typed
 * fetches whose replies the ContentProvider stores, and holds the push/badge, navigation and error
 * helpers the screens share.
 */
public class Util {

	private static final String TAG = Util.class.getSimpleName();

	/**
	 * Country list of the server (or the bundled one), kept by the home screen once it arrives.
	 */
	public static CountriesList mCountryList = null;

	public static InviteShareTemplate inviteShareTemplate = null;

	public static GoogleLoginClass gLoginClass = null;

	/**
	 * Set by the splash screen on every cold start. The first screen that needs it clears it.
	 */
	public static boolean firstTimeLaunchPendingDownload = false;

	public static boolean firstTimeLaunchCampaignList = false;

	/**
	 * bcSource that ResponseHandler puts on every network reply. A copy re-broadcast by the
	 * content provider carries any other source.
	 */
	private static final String BC_SOURCE_NETWORK = "VMSCRequestManager";

	private static final String FILTER_PROVIDER_RECEIVER = "selnevik.vms.provider.receiver";

	private static final int BADGE_ALARM_REQUEST_CODE = 10101;

	private static Dialog mErrorDialog = null;

	/**
	 * MultipleActionReceiver registered on the local broadcasts, so the badge replies (which are
	 * local broadcasts) reach it. Registered once per process.
	 */
	private static volatile BroadcastReceiver mBadgeResultReceiver = null;

	/**
	 * Profile choice lists already requested in this process (see fetchProfileSpecificTypeData).
	 */
	private static final Set<Integer> requestedProfileTypes = new HashSet<Integer>();

	//region Request builders

	/**
	 * GET request: teo_serverAddress + path + "/" + the auth segments and the Key=Value pairs of the
	 * chain (value above key), as serverApiCall writes them. extraInfo holds the page ("skip,limit"),
	 * a search term or an XML body; an XML body makes the request a POST.
	 */
	public static void commonFunctionToCreateTEORequest(Context context, ReferenceId referenceId, String path,
			String intentFilter, HttpRequestAttributes httpAttrib, String extraInfo) {
		sendRequestToServer(context, referenceId, path, intentFilter, httpAttrib, extraInfo, null);
	}

	/**
	 * Same request as commonFunctionToCreateTEORequest, with the fields of the data model added as
	 * Key=Value segments after the chain's own pairs.
	 */
	public static void commonFunctionToCreateTEORequestObject(Context context, ReferenceId referenceId, String path,
			String intentFilter, HttpRequestAttributes httpAttrib, String extraInfo, Parcelable dataModel) {
		sendRequestToServer(context, referenceId, path, intentFilter, httpAttrib, extraInfo, getPairsFromDataModel(dataModel));
	}

	/**
	 * Requests of the event calendar (legacy "vmsc" replies). They are built and sent like the
	 * TEO requests; only their parsers differ.
	 */
	public static void commonFunctionToCreateVMSCRequest(Context context, ReferenceId referenceId, String path,
			String intentFilter, HttpRequestAttributes httpAttrib, String extraInfo) {
		sendRequestToServer(context, referenceId, path, intentFilter, httpAttrib, extraInfo, null);
	}

	/**
	 * Hands a request to the content provider (Provider.ProviderReceiver → ContentProviderManager
	 * .putRequest). The request travels as a VMSCRequest holding the chain and the reply filter.
	 */
	public static void sendDataRequestToCP(Context context, ReferenceId referenceId, String intentFilter) {
		VMSCRequest vmscRequest = new VMSCRequest();
		vmscRequest.setReqId(referenceId);
		vmscRequest.setIntentFilter(intentFilter);

		Intent intent = new Intent(FILTER_PROVIDER_RECEIVER);
		Bundle bundle = new Bundle();
		bundle.putParcelable("requestMetaData", vmscRequest);
		intent.putExtras(bundle);
		UtilityFuncsKt.sendLocalBroadcast(context, intent);
	}

	private static void sendRequestToServer(Context context, ReferenceId referenceId, String path, String intentFilter,
			HttpRequestAttributes httpAttrib, String extraInfo, List<Pair<String, String>> extraPairs) {
		// Same token refresh as serverApiCall: a server-fetched token is read from prefs once.
		if (AppBasedFunctions.isFetchUserAuthFromServer()) {
			if (VMSConstants.TEO_USER_AUTHENTICATION_TOKEN == null || VMSConstants.TEO_USER_AUTHENTICATION_TOKEN.trim().length() <= 0) {
				VMSConstants.TEO_USER_AUTHENTICATION_TOKEN = PreferenceUtility.getPrefsForTOApp(context, "UserAuthTokenKey");
			}
		}

		VMSCRequest vmscRequest = new VMSCRequest();
		String contactId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");

		HttpRequestAttributes attributes = httpAttrib;
		if (attributes == null) {
			attributes = new HttpRequestAttributes();
			attributes.setRequestMethod("GET");
		}

		ArrayList<Pair<String, String>> pairs = getPairsFromReferenceId(referenceId);
		if (extraPairs != null) {
			pairs.addAll(extraPairs);
		}

		if (extraInfo != null && extraInfo.trim().length() > 0) {
			if (extraInfo.trim().startsWith("<")) {
				// An XML document is never put in the url: the request becomes a POST carrying it.
				attributes.setRequestMethod("POST");
				vmscRequest.setsPostBody(extraInfo);
				vmscRequest.setPostBody(extraInfo.getBytes(StandardCharsets.UTF_8));
				String reqId = referenceId != null ? referenceId.getId() : null;
				if ("id.addlccustomcard".equals(reqId) || "id.updatelccustomcard".equals(reqId)) {
					// The card XML travels in a header (the body is the card image), the way the
					// service request and the profile send theirs.
					HashMap<String, String> headers = new HashMap<String, String>();
					headers.put("CardXmlFile", extraInfo);
					vmscRequest.setHttpHeaders(headers);
				}
			} else {
				pairs.addAll(getPairsFromExtraInfo(path, extraInfo));
			}
		}

		vmscRequest.setUrl(VMSConstants.teo_serverAddress + path);
		vmscRequest.setIntentFilter(intentFilter);
		vmscRequest.setReqId(referenceId);
		vmscRequest.setHttpAttrib(attributes);

		// Only GET urls carry the segments, as in serverApiCall.
		if ("GET".equals(attributes.getRequestMethod())) {
			vmscRequest.setUrl(vmscRequest.getUrl() + "/" + UtilityFuncsKt.joinToURL(context, VMSConstants.ACCOUNT_ID,
					VMSConstants.TEO_USER_AUTHENTICATION_TOKEN, VMSConstants.TEO_APPLICATION_ID, contactId, pairs));
		}

		LogUploader.addLog(TAG, "sendRequestToServer() " + intentFilter + " : " + vmscRequest.getUrl());
		ResponseHandler.INSTANCE.getServerData(context, vmscRequest, referenceId, intentFilter);
	}

	/**
	 * Reads the chain below the request id: each value sits directly above its key. A last node
	 * without a key below it (the "calledfrompulltorefresh" marker) is not sent.
	 */
	private static ArrayList<Pair<String, String>> getPairsFromReferenceId(ReferenceId referenceId) {
		ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
		ReferenceId valueNode = (referenceId != null) ? referenceId.getParentId() : null;
		while (valueNode != null && valueNode.getParentId() != null) {
			ReferenceId keyNode = valueNode.getParentId();
			String key = keyNode.getId();
			if (key != null && key.trim().length() > 0) {
				String value = valueNode.getId();
				pairs.add(new Pair<String, String>(key.trim(), (value == null) ? "" : value));
			}
			valueNode = keyNode.getParentId();
		}
		return pairs;
	}

	/**
	 * The comma-separated extra of the paged lists, and the search term of the two searches.
	 */
	private static ArrayList<Pair<String, String>> getPairsFromExtraInfo(String path, String extraInfo) {
		ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
		String[] names;
		switch (path) {
			case "/SpeakerSearch":
			case "/CategorySearch":
				pairs.add(new Pair<String, String>("SearchText", extraInfo.trim()));
				return pairs;
			case "/GetVideoListBySpeakerId":
				names = new String[]{"SpeakerId", "Skip", "Limit", "CategoryId"};
				break;
			default:
				names = new String[]{"Skip", "Limit"};
				break;
		}
		String[] values = extraInfo.split(",");
		for (int i = 0; i < values.length && i < names.length; i++) {
			pairs.add(new Pair<String, String>(names[i], values[i].trim()));
		}
		return pairs;
	}

	/**
	 * The fields of the three data models sent through commonFunctionToCreateTEORequestObject,
	 * named like the tags the server returns them in.
	 */
	private static ArrayList<Pair<String, String>> getPairsFromDataModel(Parcelable dataModel) {
		ArrayList<Pair<String, String>> pairs = new ArrayList<Pair<String, String>>();
		if (dataModel instanceof TOProfile) {
			// vehicle registration: driver and vehicle
			TOProfile profile = (TOProfile) dataModel;
			pairs.add(new Pair<String, String>("FirstName", nonNull(profile.getFirstname())));
			pairs.add(new Pair<String, String>("LastName", nonNull(profile.getLastname())));
			pairs.add(new Pair<String, String>("MobileCountryCode1", nonNull(profile.getIsoCountrycode1())));
			pairs.add(new Pair<String, String>("MobileNumber1", nonNull(profile.getMobilenumber1())));
			pairs.add(new Pair<String, String>("Email1", nonNull(profile.getEmail1())));
			pairs.add(new Pair<String, String>("Company1", nonNull(profile.getCompany1())));
			pairs.add(new Pair<String, String>("LicencePlate", nonNull(profile.getLicensePlate())));
			pairs.add(new Pair<String, String>("VehicleType", "" + profile.getVehicleID()));
		} else if (dataModel instanceof MaintenanceRepairDataModel) {
			MaintenanceRepairDataModel order = (MaintenanceRepairDataModel) dataModel;
			pairs.add(new Pair<String, String>("Name", nonNull(order.getName())));
			pairs.add(new Pair<String, String>("MobileCountryCode", nonNull(order.getIsocountrycode())));
			pairs.add(new Pair<String, String>("MobileNumber", nonNull(order.getMobile())));
			pairs.add(new Pair<String, String>("Email", nonNull(order.getEmail())));
			pairs.add(new Pair<String, String>("LicencePlate", nonNull(order.getLicense())));
			pairs.add(new Pair<String, String>("Mileage", nonNull(order.getMileage())));
			pairs.add(new Pair<String, String>("ReasonOfService", nonNull(order.getReasonForService())));
			pairs.add(new Pair<String, String>("ServiceType", "" + order.getServiceOrderType()));
			pairs.add(new Pair<String, String>("StoreId", "" + order.getProfileStoreID()));
		} else if (dataModel instanceof AddMemberDataModel) {
			AddMemberDataModel member = (AddMemberDataModel) dataModel;
			pairs.add(new Pair<String, String>("FirstName", nonNull(member.getFirstname())));
			pairs.add(new Pair<String, String>("LastName", nonNull(member.getLastname())));
			pairs.add(new Pair<String, String>("MobileCountryCode", nonNull(member.getIsocountrycode())));
			pairs.add(new Pair<String, String>("MobileNumber", nonNull(member.getMobile())));
			pairs.add(new Pair<String, String>("Email", nonNull(member.getEmail())));
			pairs.add(new Pair<String, String>("DOB", nonNull(member.getDob())));
		}
		return pairs;
	}

	private static String nonNull(String value) {
		return (value == null) ? "" : value;
	}

	/**
	 * Chain head id, then the contact id under "uniqueRegisteredId". The other value/key pairs are
	 * added above it by the callers.
	 */
	private static ReferenceId getContactReferenceId(Context context) {
		return new ReferenceId(PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid"),
				new ReferenceId("uniqueRegisteredId", null));
	}

	/**
	 * Puts a value/key pair on top of the chain. A null value leaves the chain as it is.
	 */
	private static ReferenceId addToReferenceId(ReferenceId chain, String key, String value) {
		if (value == null) {
			return chain;
		}
		return new ReferenceId(value, new ReferenceId(key, chain));
	}
	//endregion

	//region Typed fetches

	/**
	 * Fetches one kind of list for the logged-in contact. type: 1 campaigns (whichCampaignView 5
	 * coupons, the campaigns saved on the server, 6 surveys, 7 completed surveys, anything else the
	 * inbox; the saved campaigns, view 2, are kept on the device only), 2 stamp cards, 3 loyalty
	 * cards, 5 more loyalty cards, 7 service/repair orders, 8 membership cards, 18 visit history. The
	 * reply filter is the one the content provider and the list screen listen to.
	 */
	public static void fetchTODataFromServer(Context context, boolean showProgress, boolean calledFromPullToRefresh,
			int whichCampaignView, boolean fromStoreDetail, int storeId, int type) {
		String requestId;
		String path;
		String filter;

		switch (type) {
			case 1:
				requestId = "id.teogetcampaigns";
				if (whichCampaignView == 5) {
					path = "/GetServerSavedCampaigns";
					filter = "filter.teogetcampaignsserversaved";
				} else if (whichCampaignView == 6) {
					path = "/GetSurveyCampaigns";
					filter = "filter.teogetcampaignssurveys";
				} else if (whichCampaignView == 7) {
					path = "/GetCompletedSurveyCampaigns";
					filter = "filter.teogetcampaignscompletedsurveys";
				} else {
					path = "/GetCampaigns";
					filter = "filter.teogetcampaigns";
				}
				break;
			case 2:
				requestId = "id.teogetstampcards";
				path = "/GetStampCards";
				filter = "filter.teogetstampcards";
				break;
			case 3:
				requestId = "id.teogetloyaltycards";
				path = "/GetLoyaltyCards";
				filter = "filter.teogetloyaltycards";
				break;
			case 5:
				requestId = "id.teogetloyaltymorecards";
				path = "/GetMoreLoyaltyCards";
				filter = "filter.teogetloyaltymorecards";
				break;
			case 7:
				requestId = "id.getrepairorderlist";
				path = "/GetServiceAndRepairOrderList";
				filter = "filter.getrepairorderlist";
				break;
			case 8:
				requestId = "id.getmembershipcard";
				path = "/GetMemberShipCardHolderDetail";
				filter = "filter.getmembershipcard";
				break;
			case 18:
				requestId = "id.teogethistory";
				path = "/FetchGymHistory";
				filter = "filter.teogethistory";
				break;
			default:
				LogUploader.addLog(TAG, "fetchTODataFromServer() unknown type " + type);
				return;
		}

		if (showProgress) {
			UIUtil.showProgressDialog(context, "", "", true, null);
		}

		// The marker stays the last node, below the pairs, where the list screens look for it.
		ReferenceId chain = new ReferenceId("uniqueRegisteredId",
				calledFromPullToRefresh ? new ReferenceId("calledfrompulltorefresh", null) : null);
		chain = new ReferenceId(PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid"), chain);
		if (fromStoreDetail && storeId > 0) {
			chain = addToReferenceId(chain, "storeidmetadata", "" + storeId);
		}

		commonFunctionToCreateTEORequest(context, new ReferenceId(requestId, chain), path, filter, null, null);
	}

	/**
	 * The lists that have no store context (7 service/repair orders, 8 membership cards).
	 */
	public static void fetchTODataFromServer1(Context context, boolean showProgress, boolean calledFromPullToRefresh, int type) {
		fetchTODataFromServer(context, showProgress, calledFromPullToRefresh, -1, false, -1, type);
	}

	/**
	 * Store lists by whichStoreView: 1 all, 2 followed, 3 sub-stores of parentStoreId, 4 partner
	 * stores, 5 stores near the user, 6 partner stores near the user. The store filter settings
	 * (location and distance, or country/state/city) and the alphabetical order go along. type is
	 * the data type of the lists (4, stores) in the numbering of fetchTODataFromServer.
	 */
	public static void fetchTOStoreDataFromServer(Context context, boolean showProgress, boolean calledFromPullToRefresh,
			int whichStoreView, int type, int parentStoreId) {
		String requestId = "id.getallstores";
		String path;
		String filter;
		boolean nearBy = false;

		switch (whichStoreView) {
			case 2:
				requestId = "id.getfollowedstores";
				path = "/GetFollowedStores";
				filter = "filter.getfollowedstores";
				break;
			case 3:
				requestId = "id.getallsubstores";
				path = "/GetSubStores";
				filter = "filter.getallsubstores";
				break;
			case 4:
				path = "/GetPartnerStores";
				filter = "filter.getallstores";
				break;
			case 5:
				path = "/GetNearByStores";
				filter = "filter.neargetallstores";
				nearBy = true;
				break;
			case 6:
				path = "/GetNearByPartnerStores";
				filter = "filter.neargetpartnerstores";
				nearBy = true;
				break;
			default:
				path = "/GetAllStores";
				filter = "filter.getallstores";
				break;
		}

		if (showProgress) {
			UIUtil.showProgressDialog(context, "", "", true, null);
		}

		ReferenceId chain = new ReferenceId("uniqueRegisteredId",
				calledFromPullToRefresh ? new ReferenceId("calledfrompulltorefresh", null) : null);
		chain = new ReferenceId(PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid"), chain);

		if (whichStoreView == 3) {
			// StoresList matches the sub-store reply to its parent through this key.
			chain = addToReferenceId(chain, "storeid", "" + parentStoreId);
		}
		if (whichStoreView == 4 || whichStoreView == 6) {
			chain = addToReferenceId(chain, "PartnerId", PreferenceUtility.getPrefsForTOApp(context, "centerid"));
		}

		int filterSelection = PreferenceUtility.getPrefsForTOAppInt(context, "storefilterselection");
		if (nearBy || filterSelection == 1) {
			chain = addToReferenceId(chain, "Latitude", "" + GPSTracker.getLatitude());
			chain = addToReferenceId(chain, "Longitude", "" + GPSTracker.getLongitude());
			String distance = PreferenceUtility.getPrefsForTOApp(context, "prefStoredistance");
			if (distance.trim().length() > 0) {
				chain = addToReferenceId(chain, "DisInKMS", distance.trim());
			}
		} else if (filterSelection == 2) {
			chain = addToReferenceId(chain, "Country", PreferenceUtility.getPrefsForTOApp(context, "prefStorecountryname"));
			chain = addToReferenceId(chain, "State", PreferenceUtility.getPrefsForTOApp(context, "prefStorestate"));
			chain = addToReferenceId(chain, "City", PreferenceUtility.getPrefsForTOApp(context, "prefStorecity"));
		}

		if (PreferenceUtility.IsPrefsForTOAppExists(context, "alphabeticalmetadata")) {
			chain = addToReferenceId(chain, "IsAlphabetical",
					PreferenceUtility.getPrefsForTOAppBoolean(context, "alphabeticalmetadata") ? "1" : "0");
		}

		commonFunctionToCreateTEORequest(context, new ReferenceId(requestId, chain), path, filter, null, null);
	}

	/**
	 * Profile choice lists (4 vehicle types, 1 stores, 2 brands). Returns true when the vehicle
	 * types are already in the local table and fromDbFirst is set; then no request goes out and the
	 * caller reads the table. Otherwise the list is requested from the server and the stored state
	 * is returned (the "filter.getvehicletype" reply, stored by the provider, calls back). An empty
	 * list is requested only once per run when read from the database first, so a screen that
	 * re-reads on the reply cannot loop.
	 */
	public static boolean fetchProfileSpecificTypeData(Context context, boolean fromDbFirst, int type) {
		if (type == 1) {
			fetchStoreData(context);
			return false;
		} else if (type == 2) {
			fetchBrandData(context);
			return false;
		}

		VehicleTypeDataList localList = ContentProviderManager.getProfileSpecificTypeList(context, 0, type);
		boolean hasLocalData = localList != null && localList.getList() != null && localList.getList().size() > 0;

		if (fromDbFirst) {
			if (hasLocalData) {
				return true;
			}
			if (requestedProfileTypes.contains(type)) {
				return false;
			}
		}
		requestedProfileTypes.add(type);

		ReferenceId reqId = new ReferenceId("id.getvehicletype", getContactReferenceId(context));
		commonFunctionToCreateTEORequest(context, reqId, "/GetVehicleTypes", "filter.getvehicletype", null, null);
		return hasLocalData;
	}

	public static void fetchTOProfilefromServer(Context context) {
		ReferenceId reqId = new ReferenceId("id.getprofile", getContactReferenceId(context));
		commonFunctionToCreateTEORequest(context, reqId, "/GetProfile", "filter.getprofile", null, null);
	}

	/**
	 * Uploads the locally saved profile: a POST whose contact XML travels in the "ContactXmlFile"
	 * header (ResponseHandler adds the local profile image as the body).
	 */
	public static void updateTOProfileToServer(Context context) {
		TOProfile profile = ContentProviderManager.readTOProfile(context, true);
		if (profile == null) {
			profile = new TOProfile();
		}
		ReferenceId reqId = new ReferenceId("id.updateprofile", getContactReferenceId(context));

		if (AppBasedFunctions.isBluekensApp()) {
			UtilityFuncsKt.serverApiCall(context, reqId, "/UpdateBluekensProfile", "filter.updateprofile", "", profile);
			return;
		}

		String contactId = PreferenceUtility.getUniqueContactID(context, "prefuniqueauthid");
		ArrayList<Pair<String, Object>> pairs = new ArrayList<Pair<String, Object>>();
		pairs.add(new Pair<String, Object>("ContactId", contactId));
		pairs.add(new Pair<String, Object>("FirstName", nonNull(profile.getFirstname())));
		pairs.add(new Pair<String, Object>("LastName", nonNull(profile.getLastname())));
		pairs.add(new Pair<String, Object>("Gender", profile.getGender()));
		pairs.add(new Pair<String, Object>("DOB", nonNull(profile.getDob())));
		pairs.add(new Pair<String, Object>("Company", nonNull(profile.getCompany())));
		pairs.add(new Pair<String, Object>("MobileCountryCode", nonNull(profile.getCountrycode())));
		pairs.add(new Pair<String, Object>("MobileNumber", nonNull(profile.getMobilenumber())));
		pairs.add(new Pair<String, Object>("Email", nonNull(profile.getEmail())));
		pairs.add(new Pair<String, Object>("Address", nonNull(profile.getAddress())));
		pairs.add(new Pair<String, Object>("State", nonNull(profile.getState())));
		pairs.add(new Pair<String, Object>("Zip", nonNull(profile.getZip())));
		pairs.add(new Pair<String, Object>("Country", nonNull(profile.getCountry())));
		pairs.add(new Pair<String, Object>("SkypeId", nonNull(profile.getSkypeid())));
		pairs.add(new Pair<String, Object>("Interest", nonNull(profile.getInterests())));
		pairs.add(new Pair<String, Object>("VehicleType", profile.getVehicleID()));
		pairs.add(new Pair<String, Object>("LicencePlate", nonNull(profile.getLicensePlate())));
		pairs.add(new Pair<String, Object>("MobileCountryCode1", nonNull(profile.getIsoCountrycode1())));
		pairs.add(new Pair<String, Object>("MobileNumber1", nonNull(profile.getMobilenumber1())));
		pairs.add(new Pair<String, Object>("Email1", nonNull(profile.getEmail1())));
		pairs.add(new Pair<String, Object>("Company1", nonNull(profile.getCompany1())));
		pairs.add(new Pair<String, Object>("DriverFirstName", nonNull(profile.getDriverFirstname())));
		pairs.add(new Pair<String, Object>("SurName", nonNull(profile.getDriverLastname())));
		pairs.add(new Pair<String, Object>("StoreId", profile.getStoreProfileID()));
		pairs.add(new Pair<String, Object>("BrandId", profile.getBrandID()));
		pairs.add(new Pair<String, Object>("DepartmentId", profile.getDepartmentID()));

		String contactXml = UtilityFuncsKt.joinToURLPost(context, VMSConstants.ACCOUNT_ID,
				VMSConstants.TEO_USER_AUTHENTICATION_TOKEN, VMSConstants.TEO_APPLICATION_ID, "", reqId.getId(), pairs);

		HashMap<String, String> headers = new HashMap<String, String>();
		headers.put("ContactXmlFile", contactXml);

		VMSCRequest vmscRequest = new VMSCRequest();
		vmscRequest.setUrl(VMSConstants.teo_serverAddress + "/UpdateProfile");
		vmscRequest.setIntentFilter("filter.updateprofile");
		vmscRequest.setReqId(reqId);
		vmscRequest.setHttpHeaders(headers);
		HttpRequestAttributes attributes = new HttpRequestAttributes();
		attributes.setRequestMethod("POST");
		vmscRequest.setHttpAttrib(attributes);

		ResponseHandler.INSTANCE.getServerData(context, vmscRequest, reqId, "filter.updateprofile");
	}

	/**
	 * Brand list, answered on "filter.getbranddata".
	 */
	public static void fetchBrandData(Context context) {
		UtilityFuncsKt.serverApiCall(context, new ReferenceId("id.getbrands", null), "/GetBrands", "filter.getbranddata", "", null);
	}

	/**
	 * Store list of the profile's store choice, answered on "filter.getstoredata".
	 */
	public static void fetchStoreData(Context context) {
		ReferenceId reqId = new ReferenceId("id.getstoredata", getContactReferenceId(context));
		commonFunctionToCreateTEORequest(context, reqId, "/GetStoreData", "filter.getstoredata", null, null);
	}

	/**
	 * Company contact details of the about page, answered on "filter.getaboutusinfo".
	 */
	public static void fetchContactInfo(Context context) {
		ReferenceId reqId = new ReferenceId("id.getaboutusinfo",
				new ReferenceId(PreferenceUtility.getAppLocalLanguage(context), new ReferenceId("LangId", null)));
		commonFunctionToCreateTEORequest(context, reqId, "/GetAboutUsInfo", "filter.getaboutusinfo", null, null);
	}

	/**
	 * Link of the opt-out form, stored by the provider from "filter.getoptoutlink".
	 */
	public static void fetchOptOutForm(Context context) {
		ReferenceId reqId = new ReferenceId("id.getoptoutlink", getContactReferenceId(context));
		commonFunctionToCreateTEORequest(context, reqId, "/GetOptOutLink", "filter.getoptoutlink", null, null);
	}

	/**
	 * Country list on "filter.teogetcountrieslist": from the server when online, otherwise the
	 * list bundled with the app (ParserVolley falls back to it for a null body).
	 */
	public static void sendCountriesListDataRequest(Context context) {
		ReferenceId reqId = new ReferenceId("id.teogetcountrieslist", null);
		if (CommonFunctions.isInternetConnectionAvaliable(context, false)) {
			commonFunctionToCreateTEORequest(context, reqId, "/GetCountriesList", "filter.teogetcountrieslist", null, null);
		} else {
			VMSCParsedResponse response = new ParserVolley().parseTEOCountriesList(context, null);
			response.setReqId(reqId);
			response.setBcSource(BC_SOURCE_NETWORK);
			Intent intent = new Intent("filter.teogetcountrieslist");
			Bundle bundle = new Bundle();
			bundle.putParcelable("resultMetaData", response);
			intent.putExtras(bundle);
			UtilityFuncsKt.sendLocalBroadcast(context, intent);
		}
	}

	/**
	 * The reply on "filter.getfollowunfollowstore" carries the new status under
	 * "storefollowstatus" and the store under "storeidmetadata".
	 */
	public static void callToFollowUnfollowStore(Context context, int storeId, boolean isFollow) {
		ReferenceId chain = getContactReferenceId(context);
		chain = addToReferenceId(chain, "storeidmetadata", "" + storeId);
		chain = addToReferenceId(chain, "storefollowstatus", isFollow ? "1" : "0");
		commonFunctionToCreateTEORequest(context, new ReferenceId("id.getfollowunfollowstore", chain),
				"/FollowUnfollowStore", "filter.getfollowunfollowstore", null, null);
	}

	/**
	 * The reply on "filter.getfollowunfollowcenter" carries the new status under
	 * "storefollowstatus" and the centre (its user auth id) under "centeridmetadata".
	 */
	public static void callToFollowUnfollowCenter(Context context, String centerUserAuth, boolean isFollow, String userId) {
		ReferenceId chain = getContactReferenceId(context);
		chain = addToReferenceId(chain, "userid", nonNull(userId));
		chain = addToReferenceId(chain, "centeridmetadata", nonNull(centerUserAuth));
		chain = addToReferenceId(chain, "storefollowstatus", isFollow ? "1" : "0");
		commonFunctionToCreateTEORequest(context, new ReferenceId("id.getfollowunfollowcenter", chain),
				"/FollowUnfollowCenter", "filter.getfollowunfollowcenter", null, null);
	}

	/**
	 * Downloads the image at url itself. The reply is saved as a thumbnail named after the
	 * "id.VmsId" value of referenceId.
	 */
	public static void sendVMSImgThumbDownloadRequest(Context context, ReferenceId referenceId, String url, String intentFilter) {
		ReferenceId reqId = new ReferenceId("id.img.thumb", referenceId);
		VMSCRequest vmscRequest = new VMSCRequest();
		vmscRequest.setUrl(url);
		vmscRequest.setReqId(reqId);
		vmscRequest.setIntentFilter(intentFilter);
		HttpRequestAttributes attributes = new HttpRequestAttributes();
		attributes.setRequestMethod("GET");
		vmscRequest.setHttpAttrib(attributes);
		ResponseHandler.INSTANCE.getServerData(context, vmscRequest, reqId, intentFilter);
	}
	//endregion

	//region Push token and badge

	/**
	 * Asks Firebase for the push token. A new token is stored as not yet uploaded and, for a
	 * logged-in user, uploaded.
	 */
	public static void fetchFCMToken(final Context context) {
		final Context appContext = context.getApplicationContext();
		try {
			FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
				@Override
				public void onComplete(Task<String> task) {
					if (!task.isSuccessful() || task.getResult() == null) {
						LogUploader.addLog(TAG, "fetchFCMToken() no token : " + task.getException());
						return;
					}
					String token = task.getResult();
					if (!token.equals(getFCMToken(appContext))) {
						PreferenceUtility.setPrefsForTOApp(appContext, "gcm_registration_id", token);
						PreferenceUtility.setPrefsForTOAppBoolean(appContext, "gcm_token_updated_on_server", false);
					}
					if (isLoggedIn(appContext) && !PreferenceUtility.getPrefsForTOAppBoolean(appContext, "gcm_token_updated_on_server")) {
						updateNewGCMToServer(appContext);
					}
				}
			});
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/**
	 * The stored push token, "" when none has arrived yet.
	 */
	public static String getFCMToken(Context context) {
		return PreferenceUtility.getPrefsForTOApp(context, "gcm_registration_id");
	}

	/**
	 * Uploads the stored token; the home screen marks it uploaded on the "filter.updategcmtoken"
	 * reply. Without a token yet, Firebase is asked first and the upload follows from there.
	 */
	public static void updateNewGCMToServer(Context context) {
		String token = getFCMToken(context);
		if (token.trim().length() <= 0) {
			fetchFCMToken(context);
			return;
		}
		ReferenceId chain = addToReferenceId(getContactReferenceId(context), "gcmregisterid", token);
		commonFunctionToCreateTEORequest(context, new ReferenceId("id.updategcmtoken", chain),
				"/UpdateDeviceToken", "filter.updategcmtoken", null, null);
	}

	/**
	 * Unread count from the server on "filter.getbadgecount", for the apps that fetch it by API.
	 * Otherwise the count comes with the pushes and the badge is only redrawn.
	 */
	public static void getBadgeCount(Context context) {
		if (!AppBasedFunctions.usingApiCalltoFetchBadge()) {
			updateBadgeCount(context);
			return;
		}
		registerBadgeResultReceiver(context);
		commonFunctionToCreateTEORequest(context, new ReferenceId("id.getbadgecount", getContactReferenceId(context)),
				"/GetBadgeCount", "filter.getbadgecount", null, null);
	}

	/**
	 * Redraws the badge of the navigation from the stored count.
	 */
	public static void updateBadgeCount(Context context) {
		UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.updatenavbatchcount"));
	}

	/**
	 * Tells the server the campaigns were read; a successful "filter.resetbadgecount" reply clears
	 * the stored count.
	 */
	public static void resetBadgeCount(Context context) {
		registerBadgeResultReceiver(context);
		commonFunctionToCreateTEORequest(context, new ReferenceId("id.resetbadgecount", getContactReferenceId(context)),
				"/ResetBadgeCount", "filter.resetbadgecount", null, null);
	}

	public static void resetBadgeFromLocal(Context context) {
		PreferenceUtility.setPrefsForTOAppBoolean(context, "IsShowBadge", false);
		PreferenceUtility.setPrefsForTOAppInt(context, "badgecount", 0);
		updateBadgeCount(context);
	}

	private static synchronized void registerBadgeResultReceiver(Context context) {
		if (mBadgeResultReceiver == null) {
			mBadgeResultReceiver = new MultipleActionReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("filter.getbadgecount");
			filter.addAction("filter.resetbadgecount");
			UtilityFuncsKt.registerLocalBroadcast(context.getApplicationContext(), mBadgeResultReceiver, filter);
		}
	}

	private static PendingIntent getBadgeTimerIntent(Context context, int flags) {
		Intent intent = new Intent(context, MultipleActionReceiver.class);
		intent.setAction(VMSConstants.FILTER_TEO_LAUNCH_GET_BADGE_FROM_TIMER);
		return PendingIntent.getBroadcast(context, BADGE_ALARM_REQUEST_CODE, intent, flags | PendingIntent.FLAG_IMMUTABLE);
	}

	/**
	 * true arms the repeating badge timer (FILTER_TEO_LAUNCH_GET_BADGE_FROM_TIMER to
	 * MultipleActionReceiver every half hour), false cancels it.
	 */
	public static void alarmSettings(Context context, boolean isEnable) {
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		if (alarmManager == null) {
			return;
		}
		if (isEnable) {
			PendingIntent pendingIntent = getBadgeTimerIntent(context, PendingIntent.FLAG_UPDATE_CURRENT);
			alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
					SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HALF_HOUR,
					AlarmManager.INTERVAL_HALF_HOUR, pendingIntent);
			LogUploader.addLog(TAG, "alarmSettings() badge timer set");
		} else {
			PendingIntent pendingIntent = getBadgeTimerIntent(context, PendingIntent.FLAG_NO_CREATE);
			if (pendingIntent != null) {
				alarmManager.cancel(pendingIntent);
				pendingIntent.cancel();
			}
			LogUploader.addLog(TAG, "alarmSettings() badge timer cancelled");
		}
	}

	/**
	 * Arms the badge timer again for a logged-in user when it is not set (after an update or a
	 * force stop).
	 */
	public static void verifyIfAlarmIsRunning(Context context) {
		boolean isRunning = getBadgeTimerIntent(context, PendingIntent.FLAG_NO_CREATE) != null;
		if (!isRunning && isLoggedIn(context)) {
			alarmSettings(context, true);
		}
	}
	//endregion

	//region Navigation

	/**
	 * Intent of the app validation screen. clearStack starts it as the only screen of the task;
	 * startNow also starts it.
	 */
	public static Intent getAppValidationScreen(Context context, Bundle extras, boolean clearStack, boolean startNow) {
		Intent intent = new Intent(context, AppValidationActivity.class);
		return prepareScreenIntent(context, intent, extras, clearStack, startNow);
	}

	/**
	 * Intent back to the dashboard. An open dashboard is brought to the front with the screens
	 * above it closed; clearStack makes it the only screen of the task. startNow also starts it.
	 */
	public static Intent getReturnHomeScreenIntent(Context context, Bundle extras, boolean clearStack, boolean startNow) {
		Intent intent = new Intent(context, HomeScreenActivityTEO.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return prepareScreenIntent(context, intent, extras, clearStack, startNow);
	}

	private static Intent prepareScreenIntent(Context context, Intent intent, Bundle extras, boolean clearStack, boolean startNow) {
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		if (extras != null) {
			intent.putExtras(extras);
		}
		if (clearStack) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		} else if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (startNow) {
			context.startActivity(intent);
			if (context instanceof Activity) {
				((Activity) context).overridePendingTransition(0, 0);
			}
		}
		return intent;
	}

	/**
	 * Closes every screen ("filter.killYourselfNow") and starts again from the splash screen.
	 * killProcess also ends the process, so settings read once per process (server, language) are
	 * read again.
	 */
	public static void restartApp(Context context, boolean killProcess) {
		Context appContext = context.getApplicationContext();
		LocalBroadcastManager.getInstance(appContext).sendBroadcastSync(new Intent("filter.killYourselfNow"));

		Intent intent = new Intent(appContext, SplashActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
		appContext.startActivity(intent);

		if (killProcess) {
			Process.killProcess(Process.myPid());
		}
	}

	/**
	 * Logged in once activation is done: the start stage has left 1 (login).
	 */
	public static boolean isLoggedIn(Context context) {
		return PreferenceUtility.appStartStage(context) > 1;
	}
	//endregion

	//region Errors and UI

	/**
	 * Network failures as toasts (UIUtil.handleErrorDialogs), server failures as a toast with the
	 * server's message. Any progress dialog is closed.
	 */
	public static void handleErrorDialogs(Context context, VMSCParsedResponse response) {
		if (context == null) {
			return;
		}
		UIUtil.cancelProgressDialog(context);
		if (response != null && NetworkStatus.NO_ERROR != response.getErrorCode()) {
			UIUtil.handleErrorDialogs(context, response.getErrorCode(), true);
			return;
		}
		UIUtil.showToast(context, returnErrorDialogsTO(context, response), Toast.LENGTH_SHORT);
	}

	/**
	 * Network failures as toasts, server failures in an alert with the server's message and an OK
	 * button (a toast when there is no screen to show it on).
	 */
	public static void handleErrorDialogsTO(Context context, VMSCParsedResponse response) {
		if (context == null) {
			return;
		}
		UIUtil.cancelProgressDialog(context);
		if (response != null && NetworkStatus.NO_ERROR != response.getErrorCode()) {
			UIUtil.handleErrorDialogs(context, response.getErrorCode(), true);
			return;
		}
		String message = returnErrorDialogsTO(context, response);
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			UIUtil.showToast(context, message, Toast.LENGTH_LONG);
			return;
		}
		mErrorDialog = UIUtil.dismissDialog(mErrorDialog);
		final Dialog dialog = UIUtil.showTeoAlertWindow(context);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		((TextView) dialog.findViewById(R.id.alert_title)).setText(message);
		((Button) dialog.findViewById(R.id.btn_yes)).setVisibility(View.GONE);
		((Button) dialog.findViewById(R.id.btn_no)).setText(R.string.buttonOK);
		((Button) dialog.findViewById(R.id.btn_no)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				if (mErrorDialog == dialog) {
					mErrorDialog = null;
				}
			}
		});
		mErrorDialog = dialog;
		dialog.show();
	}

	/**
	 * The message for a failed reply: the connection problem, else the server's description, else
	 * a text for the response code.
	 */
	public static String returnErrorDialogsTO(Context context, VMSCParsedResponse response) {
		if (response == null) {
			return context.getString(R.string.errortextmessage);
		}
		if (NetworkStatus.NO_ERROR != response.getErrorCode()) {
			if (NetworkStatus.NO_INTERNET_CONNECTION == response.getErrorCode()) {
				return context.getString(R.string.check_internet_settings);
			} else if (NetworkStatus.LOW_INTERNET_CONNECTION == response.getErrorCode()) {
				return context.getString(R.string.unable_to_sync) + context.getString(R.string.low_connectivity);
			}
			return context.getString(R.string.unable_to_sync);
		}
		String description = response.getResponseDesc();
		if (description != null && description.trim().length() > 0) {
			return description.trim();
		}
		if (VMSCResponseStatus.USER_BLOCKED == response.getResponseCode()) {
			return context.getString(R.string.block_contact_alert);
		} else if (VMSCResponseStatus.INVALID_MOBILE_NUMBER == response.getResponseCode()) {
			return context.getString(R.string.enterInvalidNumber);
		}
		return context.getString(R.string.errortextmessage);
	}

	public static void toast(Context context, String message) {
		UIUtil.showToast(context, message);
	}

	/**
	 * Adds a divider line under the last row (lists with their own dividers). The line stays out
	 * of the clickable rows.
	 */
	public static View addFooterView(Context context, ListView listView) {
		View footerView = LayoutInflater.from(context).inflate(R.layout.line_view, null);
		listView.addFooterView(footerView, null, false);
		return footerView;
	}

	/**
	 * Alphabetical order of the store lists (pref "alphabeticalmetadata"). onlyRefreshView draws the
	 * stored state; otherwise the state is switched and the store lists and headers are told.
	 */
	public static void updateAlphabeticalOnOffView(Context context, ImageView imageView, boolean onlyRefreshView) {
		boolean isAlphabetical = PreferenceUtility.getPrefsForTOAppBoolean(context, "alphabeticalmetadata");
		if (!onlyRefreshView) {
			isAlphabetical = !isAlphabetical;
			PreferenceUtility.setPrefsForTOAppBoolean(context, "alphabeticalmetadata", isAlphabetical);
			UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.alphabeticalorderchangerequest"));
			UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.alphaorderchanged"));
		}
		if (imageView != null) {
			imageView.setImageResource(isAlphabetical ? R.drawable.toggal_on_blue : R.drawable.toggal_off_blue);
			imageView.setSelected(isAlphabetical);
		}
	}

	/**
	 * Question asked before a store operation the store must be followed for (1 follow, else
	 * unfollow).
	 */
	public static int getStoreOperationConfirmationString(int operation) {
		if (operation == 1) {
			return R.string.follow_store_confirmation;
		}
		return R.string.unfollow_store_confirmation;
	}

	/**
	 * Side of one square stamp/gift item when itemsPerRow of them share the screen width.
	 */
	public static int giftItemWidth(Context context, int itemsPerRow) {
		int screenWidth = ScreenDimensions.getWidthOrHeight(context, true);
		if (itemsPerRow <= 0) {
			return screenWidth;
		}
		return screenWidth / itemsPerRow;
	}

	/**
	 * Choices of the profile picture dialog: take a picture, pick one, and remove it when a
	 * picture exists.
	 */
	public String[] getStringForProfile(Context context, boolean isImageExist) {
		if (isImageExist) {
			return new String[]{context.getString(R.string.vmsOptionMenuTakePicture),
					context.getString(R.string.vmsOptionMenuTakeExistingPicture),
					context.getString(R.string.vmsOptionMenuRemovePicture)};
		}
		return new String[]{context.getString(R.string.vmsOptionMenuTakePicture),
				context.getString(R.string.vmsOptionMenuTakeExistingPicture)};
	}
	//endregion

	//region Misc

	/**
	 * True for the copy the content provider broadcasts again after storing a reply; the network
	 * copy (and the local ones the screens build) carry "VMSCRequestManager".
	 */
	public static boolean isVPRFromProvider(VMSCParsedResponse response) {
		return response != null && response.getBcSource() != null
				&& !BC_SOURCE_NETWORK.equalsIgnoreCase(response.getBcSource());
	}

	/**
	 * Four-digit code sent with the registration and typed back by the user.
	 */
	public static String getActivationCode() {
		SecureRandom random = new SecureRandom();
		return String.valueOf(1000 + random.nextInt(9000));
	}

	/**
	 * Data JSON of a Plot notification; null when it cannot be read.
	 */
	public static PlotProjectGsonDataModel readJson(String json) {
		try {
			return new Gson().fromJson(json, PlotProjectGsonDataModel.class);
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
			return null;
		}
	}

	/**
	 * Tracks eventName with the model's fields as properties. Nothing happens without Mixpanel.
	 */
	public static void sendMixpanelEventData(MixpanelAPI mixpanelAPI, Object model, String eventName) {
		if (mixpanelAPI == null || model == null) {
			return;
		}
		try {
			mixpanelAPI.track(eventName, new JSONObject(new Gson().toJson(model)));
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/**
	 * Registers MixpanelGlobalModel as super properties, sent with every later event.
	 */
	public static void setMixpanelGLobalProps(MixpanelAPI mixpanelAPI) {
		if (mixpanelAPI == null) {
			return;
		}
		try {
			mixpanelAPI.registerSuperProperties(new JSONObject(new Gson().toJson(MixpanelGlobalModel.getInstance())));
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/**
	 * Tells the screens that a social login changed: whichLogin 1 Facebook, 2 Twitter, 3 Google;
	 * isLoggedIn false for a logout.
	 */
	public static void sendBroadcastWhichLoginInfoChanged(Context context, int whichLogin, boolean isLoggedIn) {
		Intent intent = new Intent("filter.logininfochanged");
		intent.putExtra("whichlogin", whichLogin);
		intent.putExtra("isloggedin", isLoggedIn);
		UtilityFuncsKt.sendLocalBroadcast(context, intent);
	}

	/**
	 * True when the broadcast is a successful social login carrying its account
	 * ("logininfoobject"). A logout closes the waiting progress dialog.
	 */
	public static boolean receiveLoginCallBack(Context context, Intent intent, String callerName) {
		String action = intent.getAction();
		LogUploader.addLog(TAG, "receiveLoginCallBack() " + callerName + " : " + action);
		if ("filter.facebookLoginSuccess".equalsIgnoreCase(action)
				|| "filterTwitterLoginSuccess".equalsIgnoreCase(action)
				|| "filter.gmailLoginSuccess".equalsIgnoreCase(action)) {
			TvigAccout accountInfo = intent.getParcelableExtra("logininfoobject");
			return accountInfo != null;
		}
		if ("filter.facebookLogoutSuccess".equalsIgnoreCase(action)
				|| "filterTwitterLogoutSuccess".equalsIgnoreCase(action)
				|| "filter.gmailLogoutSuccess".equalsIgnoreCase(action)) {
			UIUtil.cancelProgressDialog(context);
		}
		return false;
	}
	//endregion
}
