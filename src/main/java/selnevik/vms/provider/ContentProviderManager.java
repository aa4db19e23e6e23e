/*
 * Keeps the app's server data in the Provider tables and in a few preferences, and reads it back
 * for the screens. Data arrives on two paths: putRequest answers a few request ids on the device,
 * and onResult matches each parsed response by its action, writes it under resultLock and then,
 * for most actions, sends a fresh response object tagged with BC_SOURCE_PROVIDER. Each table
 * refresh merges local state back into the fetched list: campaign read, save and delete flags,
 * category selections, pending loyalty deletes and stopped downloads all survive a new fetch. The
 * static readers and writers share the cursor helpers at the end (getString, getInt, closeCursor)
 * and the comma list helpers splitIds, joinIds and placeholders, which build the IN (?,?) clauses
 * used by the bulk updates and deletes.
 */
package selnevik.vms.provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import selnevik.vms.analytics.GAAnalytics;
import selnevik.vms.log.LogUploader;
import selnevik.vms.mediaplayer.MusicDownloadService;
import selnevik.vms.mediaplayer.VideoDownloadService;
import selnevik.vms.parser.ParserVolley;
import selnevik.vms.structs.CampaignItem;
import selnevik.vms.structs.CampaignListData;
import selnevik.vms.structs.CategoryData;
import selnevik.vms.structs.CategoryDataList;
import selnevik.vms.structs.EmployeeItem;
import selnevik.vms.structs.EmployeeListData;
import selnevik.vms.structs.HobbiesItem;
import selnevik.vms.structs.KeyListData;
import selnevik.vms.structs.LoyaltyCardItem;
import selnevik.vms.structs.LoyaltyCardUserDetailItem;
import selnevik.vms.structs.LoyaltyCardsListData;
import selnevik.vms.structs.MaintenanceRepairDataList;
import selnevik.vms.structs.MaintenanceRepairDataModel;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StampCardItem;
import selnevik.vms.structs.StampCardsListData;
import selnevik.vms.structs.StampItem;
import selnevik.vms.structs.StoreItem;
import selnevik.vms.structs.StoresDataList;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.TOProfile;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCRequest;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.structs.VehicleTypeDataList;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ReferenceIdUtil;
import selnevik.vms.util.UtilityFuncsKt;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import targeteveryone.teo.R;

/**
 * Database facade of the app. Every read and write goes through the ContentResolver and the
 * Provider URIs of ColumnNames. It is also the bridge between the Provider's receiver and the
 * tables: putRequest answers the local requests sent with Util.sendDataRequestToCP, and onResult
 * stores the parsed server results and broadcasts them again, marked as coming from the provider.
 */
public class ContentProviderManager {

	/**
	 * Every LogUploader entry written by this class carries this tag, so its log lines can be
	 * picked out of the uploaded log.
	 */
	private static final String TAG = "ContentProviderManager";

	/**
	 * bcSource of every response this class broadcasts. The ResponseHandler marks its own results
	 * with "VMSCRequestManager", so the screens tell the two copies apart by this value.
	 */
	private static final String BC_SOURCE_PROVIDER = "Provider";

	/**
	 * countRows passes a complete SELECT statement through this URI as the selection string, with
	 * the table name taken from the last path segment of the table's own URI, and the selection
	 * arguments bound as usual.
	 */
	private static final Uri CONTENT_RAW_QUERY_URI = Uri.parse("content://" + Provider.AUTHORITY + "/RAW_QUERY");

	/** date format of the campaign start, end and send dates */
	private static final String CAMPAIGN_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Serializes the key value reads and writes within the process, so the update-then-insert of
	 * setValueIntoKeyValueTable cannot interleave with another write of the same key and leave two
	 * rows for it.
	 */
	private static final Object keyValueLock = new Object();
	/** results arrive on a thread each; one table refresh runs at a time */
	private static final Object resultLock = new Object();
	/**
	 * Guards the read-status-then-insert-or-update sequence of offline tracks and videos. Two
	 * progress results for a new track arriving together could otherwise both see no row and both
	 * insert it.
	 */
	private static final Object trackLock = new Object();

	/*----------------------------------- Request side -----------------------------------*/

	/**
	 * Handles the requests that are answered locally, sent with Util.sendDataRequestToCP under
	 * "requestMetaData". The request may come as a VMSCRequest (id and reply filter) or as the bare
	 * ReferenceId.
	 */
	public void putRequest(Context context, Parcelable requestParcelable) {
		// Without a context nothing can be broadcast and without a request there is nothing to
		// answer; both cases return silently, with no log entry.
		if (context == null || requestParcelable == null) {
			return;
		}
		// refId and filter are taken from whichever of the two accepted types arrives. Any other
		// Parcelable leaves refId null and is logged below with its class name.
		ReferenceId refId = null;
		String filter = null;
		if (requestParcelable instanceof VMSCRequest) {
			refId = ((VMSCRequest) requestParcelable).getReqId();
			filter = ((VMSCRequest) requestParcelable).getIntentFilter();
		} else if (requestParcelable instanceof ReferenceId) {
			refId = (ReferenceId) requestParcelable;
		}
		// A reference without an id cannot be matched to any branch, so the call ends here after
		// logging what came in.
		if (refId == null || refId.getId() == null) {
			LogUploader.addLog(TAG, "putRequest() : no request id in " + requestParcelable.getClass().getName());
			return;
		}
		String requestId = refId.getId();
		LogUploader.addLog(TAG, "putRequest() : " + requestId);
		try {
			// Ids are compared ignoring case, so a request id in another letter case reaches the
			// same branch; an id matching no branch is only logged.
			if (requestId.equalsIgnoreCase("id.teogetcountrieslist")) {
				// The country list is the one bundled with the app (the parser reads the raw
				// resource when it gets no server data).
				VMSCParsedResponse response = new ParserVolley().parseTEOCountriesList(context, null);
				// The request id goes back on the response so the receiver can pair it with its
				// request; the provider bcSource marks it the same way as every copy sent by
				// sendProviderBroadcast, which onResult skips when it comes back.
				response.setReqId(refId);
				response.setBcSource(BC_SOURCE_PROVIDER);
				// A VMSCRequest may name its own reply filter. A bare ReferenceId has none, and a
				// blank filter is treated the same, so both fall back to the countries list
				// filter.
				if (filter == null || filter.trim().length() <= 0) {
					filter = "filter.teogetcountrieslist";
				}
				Intent intent = new Intent(filter);
				Bundle bundle = new Bundle();
				bundle.putParcelable("resultMetaData", response);
				intent.putExtras(bundle);
				// The response goes under "resultMetaData", the same key sendProviderBroadcast
				// uses, so one receiver can read both kinds of reply the same way.
				UtilityFuncsKt.sendLocalBroadcast(context, intent);
			} else if (requestId.equalsIgnoreCase("id.gaeventinstall")) {
				// sendInstallEvent returns at once when its marker file exists, so repeating this
				// request does not send the event a second time.
				sendInstallEvent(context);
			} else if (requestId.equalsIgnoreCase("id.deleteDataOnDeviceStorageLow")) {
				deleteCachedData(context);
			} else {
				LogUploader.addLog(TAG, "putRequest() : unknown request " + requestId);
			}
		} catch (Exception e) {
			// Any failure, such as the parser or the broadcast throwing, is only logged: no reply
			// is broadcast, and a screen waiting on the countries filter gets nothing for this
			// request.
			LogUploader.addLog(TAG, e);
		}
	}

	/**
	 * The install event is sent once per installation. The marker file lives in the files dir,
	 * where FileDirHandlingUtil keeps "installationFile.txt" when it empties the app data.
	 */
	private static void sendInstallEvent(Context context) {
		// The marker lives in getFilesDir, not in the cache dir that deleteCachedData empties, so
		// a low storage clean-up does not bring about a second install event.
		File marker = new File(context.getFilesDir(), "installationFile.txt");
		if (marker.exists()) {
			return;
		}
		// The event is sent before the marker is written. If writing the marker fails, the file
		// stays missing and the next such request sends the event again.
		GAAnalytics.addEventToGA(context, "AppInternal", "AppInstall", "" + context.getString(R.string.app_name));
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(marker);
			// The file holds the current time in milliseconds; later calls only check whether the
			// file exists and never read its content.
			out.write(("" + System.currentTimeMillis()).getBytes());
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
				LogUploader.addLog(TAG, e.getMessage());
			}
		}
	}

	/**
	 * Low storage: the downloaded thumbnails and the cache are removed. They are fetched again
	 * when a screen needs them.
	 */
	private static void deleteCachedData(Context context) {
		// Only the contents are removed: deleteChildren deletes what is inside each directory, so
		// the thumb dir and the cache dir themselves stay in place for the next download.
		deleteChildren(FileDirHandlingUtil.getThumbDir(context.getApplicationContext()));
		deleteChildren(context.getCacheDir());
	}

	private static void deleteChildren(File dir) {
		// Each call has its own try, so an error inside a subdirectory is logged by that nested
		// call and the parent loop goes on with its next child.
		try {
			if (dir == null || !dir.isDirectory()) {
				return;
			}
			// the files dir itself comes back from getThumbDir when "thumbs" cannot be made, and
			// must not be emptied
			if (dir.getName().equalsIgnoreCase("files")) {
				return;
			}
			// listFiles returns null when the directory cannot be listed, for example on an I/O
			// error; that is treated as nothing to delete.
			File[] children = dir.listFiles();
			if (children == null) {
				return;
			}
			for (File child : children) {
				if (child.isDirectory()) {
					deleteChildren(child);
				}
				// A child directory was emptied just above, because File.delete fails on a
				// directory that still has entries. The result is only logged; a file that cannot
				// be removed stays and the loop goes on.
				boolean deleted = child.delete();
				LogUploader.addLog(TAG, "deleteCachedData : " + child.getName() + " deleted : " + deleted);
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
	}

	/*----------------------------------- Response side -----------------------------------*/

	/**
	 * Stores a parsed server result that the Provider's receiver got on one of its result filters,
	 * then broadcasts it again on the filter the screens wait on, with the provider as bcSource.
	 * Failed results are broadcast again unchanged, so the screens waiting for the provider copy
	 * can stop their progress and show the error.
	 */
	public void onResult(Context context, VMSCParsedResponse response, String action) {
		// All three are needed to store and rebroadcast a result; a missing one drops the result
		// without any log entry.
		if (context == null || response == null || action == null) {
			return;
		}
		// The Provider also receives the copies broadcast here.
		if (BC_SOURCE_PROVIDER.equals(response.getBcSource())) {
			// Without this check each provider copy would be stored again and broadcast again, and
			// the Provider would keep receiving its own copies without end.
			return;
		}
		LogUploader.addLog(TAG, "onResult() : " + action);

		// isNoError needs only the transport and parse to have succeeded; isSuccess also needs the
		// server's SUCCESS code; isListSuccess also accepts SUCCESS_WITH_NO_RECORD, so an empty
		// list still replaces the stored rows of a list table.
		boolean isNoError = NetworkStatus.NO_ERROR == response.getErrorCode();
		boolean isSuccess = isNoError && VMSCResponseStatus.SUCCESS == response.getResponseCode();
		boolean isListSuccess = isNoError && (VMSCResponseStatus.SUCCESS == response.getResponseCode()
				|| VMSCResponseStatus.SUCCESS_WITH_NO_RECORD == response.getResponseCode());
		Parcelable data = response.getData();
		ReferenceId reqId = response.getReqId();
		// null: nothing is broadcast again
		String[] broadcastActions = null;

		// The broadcasts go out only after this block, when the lock is released and the tables
		// already hold this result, so a screen that reads the tables on receiving the broadcast
		// sees the new rows.
		synchronized (resultLock) {
			try {
				// The background update writes the same table. Each action is broadcast back under
				// its own name, so only the screen listening on that action reacts.
				if (action.equalsIgnoreCase("filter.teocategories") || action.equalsIgnoreCase("filter.teocategoriesbgupdate")) {
					// A failed result, or data of another type, leaves the stored categories
					// alone, but the result is still rebroadcast so the waiting screen can stop
					// its progress.
					if (isListSuccess && data instanceof CategoryDataList) {
						insertCategories(context, (CategoryDataList) data);
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.teogetcampaigns")
						|| action.equalsIgnoreCase("filter.teogetcampaignsserversaved")
						|| action.equalsIgnoreCase("filter.teogetcampaignssurveys")
						|| action.equalsIgnoreCase("filter.teogetcampaignscompletedsurveys")) {
					if (isListSuccess && data instanceof CampaignListData) {
						// The inbox table is the default; the three other actions pick their own
						// table. Only an inbox refresh goes on to the automatic deletion below.
						Uri uri = ColumnNames.CONTENT_CAMPAIGNS_DATA_URI;
						if (action.equalsIgnoreCase("filter.teogetcampaignsserversaved")) {
							uri = ColumnNames.CONTENT_CAMPAIGNS_SERVER_SAVED_DATA_URI;
						} else if (action.equalsIgnoreCase("filter.teogetcampaignssurveys")) {
							uri = ColumnNames.CONTENT_CAMPAIGNS_SURVEYS_DATA_URI;
						} else if (action.equalsIgnoreCase("filter.teogetcampaignscompletedsurveys")) {
							uri = ColumnNames.CONTENT_CAMPAIGNS_COMPLETED_SURVEYS_DATA_URI;
						}
						// getStoreIdFromRef gives the store of a store-scoped fetch, so only that
						// store's rows are replaced; -1 makes insertCampaigns empty the whole
						// table first.
						insertCampaigns(context, uri, (CampaignListData) data, getStoreIdFromRef(reqId));
						// Runs after the insert, so campaigns that just arrived are checked
						// against the expiry settings too. Those it deletes are marked deleted,
						// and insertCampaigns leaves them out of later inbox fetches.
						if (uri.equals(ColumnNames.CONTENT_CAMPAIGNS_DATA_URI)) {
							deleteCampaignsAutomatically(context);
						}
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.teogetstampcards")) {
					if (isListSuccess && data instanceof StampCardsListData) {
						insertStampCards(context, (StampCardsListData) data, getStoreIdFromRef(reqId));
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.sendscanstamps") || action.equalsIgnoreCase("filter.sendscanstampsfromlist")) {
					// The scanned card ids sent with the request leave the offline queue once the
					// server has them.
					if (isSuccess) {
						// isSuccess rather than isListSuccess: a SUCCESS_WITH_NO_RECORD reply
						// keeps the ids queued. The ids come back from the request under
						// "stampcardsscanmetadata" and only those leave "stampsscandata".
						removeFromPrefsQueue(context, "stampsscandata", ReferenceIdUtil.getIdFromRef(reqId, "stampcardsscanmetadata"));
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.resetstamps")) {
					if (isSuccess) {
						// The same pattern for the reset queue: the ids sent are read from the
						// request under "stampscardsresetofflinemetadata" and removed from
						// "stampsresetoffline" only on SUCCESS.
						removeFromPrefsQueue(context, "stampsresetoffline", ReferenceIdUtil.getIdFromRef(reqId, "stampscardsresetofflinemetadata"));
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.loyaltycardsdelete")) {
					if (isSuccess) {
						// The card ids travel in the request under the same key as the pending
						// delete queue. They leave the table and that queue; from then on
						// insertLoyaltyCards no longer skips them if the server lists them again.
						String cardIds = ReferenceIdUtil.getIdFromRef(reqId, "loyaltydeleteofflinemetadata");
						deleteRowsIn(context, ColumnNames.CONTENT_LOYALTY_CARDS_DATA_URI, ColumnNames.LOYALTYCARD_CARD_ID, cardIds);
						removeFromPrefsQueue(context, "loyaltydeleteofflinemetadata", cardIds);
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.teogetloyaltycards")) {
					if (isListSuccess && data instanceof LoyaltyCardsListData) {
						insertLoyaltyCards(context, ColumnNames.CONTENT_LOYALTY_CARDS_DATA_URI, (LoyaltyCardsListData) data, getStoreIdFromRef(reqId));
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.teogetloyaltymorecards")) {
					if (isListSuccess && data instanceof LoyaltyCardsListData) {
						insertLoyaltyCards(context, ColumnNames.CONTENT_LOYALTY_MORE_CARDS_DATA_URI, (LoyaltyCardsListData) data, getStoreIdFromRef(reqId));
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.getprofile")) {
					// isListSuccess is accepted here, so a SUCCESS_WITH_NO_RECORD reply that still
					// carries a TOProfile replaces the stored profile and the store and brand
					// preferences.
					if (isListSuccess && data instanceof TOProfile) {
						writeTOProfile(context, (TOProfile) data);
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.updateprofile")) {
					// The local edit has reached the server, so the server copy may be fetched again.
					// ProfileView handles the direct copy of this result itself.
					if (isSuccess) {
						// Cleared only on SUCCESS. broadcastActions stays null in this branch, so
						// nothing is rebroadcast for this action.
						PreferenceUtility.setPrefsForTOAppBoolean(context, "isprofiletobeupdatedonserver", false);
					}

				} else if (action.equalsIgnoreCase("filter.getallstores")) {
					if (isListSuccess && data instanceof StoresDataList) {
						// true: the full store list replaces the table, so stores the server no
						// longer lists are removed along with their follow state.
						insertStores(context, (StoresDataList) data, true);
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.getfollowedstores")
						|| action.equalsIgnoreCase("filter.getallsubstores")
						|| action.equalsIgnoreCase("filter.neargetallstores")
						|| action.equalsIgnoreCase("filter.neargetpartnerstores")) {
					// These lists are parts of the store list, so their rows are updated or added.
					if (isListSuccess && data instanceof StoresDataList) {
						insertStores(context, (StoresDataList) data, false);
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.getfollowunfollowstore")
						|| action.equalsIgnoreCase("filter.getfollowunfollowmultiplestore")) {
					// The screens read the new state from the request of the direct copy.
					if (isSuccess) {
						// The store ids may be a comma list for the multiple-store action.
						// broadcastActions stays null here, so the provider sends no copy of this
						// result.
						updateStoreFollowStatus(context, ReferenceIdUtil.getIdFromRef(reqId, "storeidmetadata"),
								ReferenceIdUtil.getIdFromRef(reqId, "storefollowstatus"));
					}

				} else if (action.equalsIgnoreCase("filter.getemployeelist")) {
					if (isListSuccess && data instanceof EmployeeListData) {
						// The whole employee list replaces the table; the single-employee and
						// action-list replies below only update or add the rows they carry.
						insertEmployees(context, (EmployeeListData) data, true);
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.getemployeedata") || action.equalsIgnoreCase("filter.getemployeeactionlist")) {
					if (isListSuccess && data instanceof EmployeeListData) {
						insertEmployees(context, (EmployeeListData) data, false);
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.getrepairorderlist")) {
					if (isListSuccess && data instanceof MaintenanceRepairDataList) {
						insertRepairOrders(context, (MaintenanceRepairDataList) data, true);
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.getrepairorderbyid")) {
					// This reply may also come through the order submit parser, which carries no
					// order list.
					if (isListSuccess && data instanceof MaintenanceRepairDataList) {
						insertRepairOrders(context, (MaintenanceRepairDataList) data, false);
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.getvehicletype")) {
					if (isListSuccess && data instanceof VehicleTypeDataList) {
						// Each vehicle type fetch replaces that table. Of the four tables
						// getProfileSpecificTypeList reads, onResult writes only this one.
						insertProfileSpecificTypes(context, ColumnNames.CONTENT_VEHICLE_TYPE_URI, (VehicleTypeDataList) data);
					}
					broadcastActions = new String[]{action};

				} else if (action.equalsIgnoreCase("filter.updatedownloadprogress")) {
					// Progress results need only isNoError; the response code is not looked at.
					// The copy goes out under a different action than the one this result arrived
					// on.
					if (isNoError && data instanceof TracksListData) {
						insertUpdateOfflineTracks(context, (TracksListData) data);
					}
					broadcastActions = new String[]{"filter.updatedownloadprogressdirect"};

				} else if (action.equalsIgnoreCase("filter.updatedownloadprogressvids")) {
					if (isNoError && data instanceof TracksListData) {
						// The whole response is passed, with "" as filePath so each track keeps
						// its own path, and true so the status follows the progress.
						insertUpdateOfflineVideos(context, response, "", true);
					}
					// Two actions are sent, and each gets its own new response object from
					// sendProviderBroadcast.
					broadcastActions = new String[]{"filter.updatedownloadprogressdirectvids", "filter.updatedownloadprogressdirectvidsfrmtracks"};

				} else if (action.equalsIgnoreCase("filter.getprofilehashtags")) {
					if (isListSuccess && data instanceof KeyListData) {
						// The hashtags are kept only in the preferences; broadcastActions stays
						// null, so no copy is sent.
						PreferenceUtility.setProfileHashTagsJson(context, (KeyListData) data);
					}

				} else if (action.equalsIgnoreCase("filter.getoptoutlink")) {
					if (isSuccess && data instanceof StringClass) {
						String link = ((StringClass) data).getText();
						// A blank or null link leaves the stored one as it was; a non-blank one is
						// stored trimmed.
						if (link != null && link.trim().length() > 0) {
							PreferenceUtility.setPrefsForTOApp(context, "optoutlinkpref", link.trim());
						}
					}

				} else if (action.equalsIgnoreCase("filter.getplotprojectids")) {
					if (isListSuccess && data instanceof StringClass) {
						String ids = ((StringClass) data).getText();
						// Unlike the opt-out link, a null text clears the stored ids to "" instead
						// of keeping them.
						PreferenceUtility.setPrefsForTOApp(context, "plotcampaignids", ids == null ? "" : ids);
					}

				} else {
					// An action that matches no branch is neither stored nor rebroadcast.
					LogUploader.addLog(TAG, "onResult() : nothing to store for " + action);
				}
			} catch (Exception e) {
				// An exception in a write skips the assignment of broadcastActions that follows
				// the write in its branch, so that result is logged and not rebroadcast.
				LogUploader.addLog(TAG, e);
			}
		}

		if (broadcastActions != null) {
			for (String broadcastAction : broadcastActions) {
				sendProviderBroadcast(context, broadcastAction, response);
			}
		}
	}

	/**
	 * The broadcast carries a new response object: LocalBroadcastManager hands the same object to
	 * every receiver, so the received one is left as it is.
	 */
	private static void sendProviderBroadcast(Context context, String action, VMSCParsedResponse response) {
		// Only these fields and bcSource are set on the new object; any other field of the
		// response is left at its default in the broadcast.
		VMSCParsedResponse copy = new VMSCParsedResponse();
		copy.setReqId(response.getReqId());
		copy.setErrorCode(response.getErrorCode());
		copy.setResponseCode(response.getResponseCode());
		copy.setData(response.getData());
		copy.setResponeStatus(response.getResponeStatus());
		copy.setResponseDesc(response.getResponseDesc());
		copy.setBcSource(BC_SOURCE_PROVIDER);

		Intent intent = new Intent(action);
		Bundle bundle = new Bundle();
		bundle.putParcelable("resultMetaData", copy);
		intent.putExtras(bundle);
		UtilityFuncsKt.sendLocalBroadcast(context, intent);
	}

	/**
	 * Store-scoped fetches carry the store id in the request, and replace only that store's rows.
	 * -1 when the fetch is not for one store.
	 */
	private static int getStoreIdFromRef(ReferenceId reqId) {
		// parseInt gives -1 for a missing or non-numeric id, and 0 or a negative id also becomes
		// -1. For example "12" gives 12, while "" or "0" gives -1.
		String storeId = ReferenceIdUtil.getIdFromRef(reqId, "storeidmetadata");
		int id = parseInt(storeId, -1);
		return id > 0 ? id : -1;
	}

	/**
	 * Removes the sent ids, one occurrence each, from a comma separated queue kept in the
	 * preferences. Ids added to the queue after the request went out stay.
	 */
	private static void removeFromPrefsQueue(Context context, String prefKey, String sentIds) {
		// For example queue "4,7,4,9" and sent "4,9" leave "7,4": ArrayList.remove drops only the
		// first equal element, so a duplicated id keeps its second place in the queue.
		String[] sent = splitIds(sentIds);
		// Nothing sent means nothing to remove, and the preference is not rewritten.
		if (sent.length <= 0) {
			return;
		}
		ArrayList<String> queue = new ArrayList<String>();
		for (String id : splitIds(PreferenceUtility.getPrefsForTOApp(context, prefKey))) {
			queue.add(id);
		}
		for (String id : sent) {
			queue.remove(id);
		}
		// An emptied queue is stored as "", which splitIds reads back as an empty array.
		PreferenceUtility.setPrefsForTOApp(context, prefKey, joinIds(queue));
	}

	/**
	 * Keeps the values of preferences that an app data clean-up saved (storeCampaignStatusToPref,
	 * the database upgrade) back in the tables. Runs only while "restorepreftodb" is set.
	 */
	public void writePreferencesDataInDBOnDBVersionChange(Context context) {
		if (context == null) {
			return;
		}
		try {
			// The flag is cleared only at the end, after every step ran without an exception; a
			// failure leaves it set, and the whole restore runs again at the next call.
			if (!PreferenceUtility.getPrefsForTOAppBoolean(context, "restorepreftodb")) {
				return;
			}
			LogUploader.addLog(TAG, "writePreferencesDataInDBOnDBVersionChange() : restoring preference data");

			// Each preference is a comma list. The trailing comma storeCampaignStatusToPref adds
			// gives an empty piece, which splitIds drops.
			for (String id : splitIds(PreferenceUtility.getPrefsForTOApp(context, "campaigniddeletepref"))) {
				campaignIdStatusUpdate(context, id, 1, 1);
			}
			for (String id : splitIds(PreferenceUtility.getPrefsForTOApp(context, "campaignidsavepref"))) {
				campaignIdStatusUpdate(context, id, 2, 1);
			}
			for (String id : splitIds(PreferenceUtility.getPrefsForTOApp(context, "campaignidreadpref"))) {
				campaignIdStatusUpdate(context, id, 3, 1);
			}

			// Categories of the old app: ids, titles and both selections, each "-" separated and
			// in the same order.
			String[] catIds = PreferenceUtility.getPrefsForTOApp(context, "catids").split("-");
			// On an empty preference split gives one empty piece. For the ids parseInt turns it
			// into 0, and the loop below skips that category.
			String[] catTexts = PreferenceUtility.getPrefsForTOApp(context, "cattext").split("-");
			String[] campaignSel = PreferenceUtility.getPrefsForTOApp(context, "campaignselectscats").split("-");
			String[] storeSel = PreferenceUtility.getPrefsForTOApp(context, "storeselectscats").split("-");
			ContentResolver resolver = context.getContentResolver();
			// The four arrays are matched by index. A shorter selection or title array gives false
			// or "" for the places it lacks.
			for (int i = 0; i < catIds.length; i++) {
				int catId = parseInt(catIds[i], 0);
				if (catId == 0) {
					continue;
				}
				ContentValues values = new ContentValues();
				// For example a campaign selection of "1-0-true" gives 1, 0 and 1 for the first
				// three categories; any other text gives 0.
				values.put(ColumnNames.CATEGORY_DATA_SELECTED, isTrueText(i < campaignSel.length ? campaignSel[i] : "") ? 1 : 0);
				values.put(ColumnNames.CATEGORY_DATA_SELECTED_STORE, isTrueText(i < storeSel.length ? storeSel[i] : "") ? 1 : 0);
				// A category already stored gets only its two selections updated. A missing one is
				// inserted with its id also as _id and its old English title.
				int count = resolver.update(ColumnNames.CONTENT_CATEGORY_DATA_URI, values,
						ColumnNames.CATEGORY_DATA_CAT_ID + "=?", new String[]{"" + catId});
				if (count <= 0) {
					values.put("_id", catId);
					values.put(ColumnNames.CATEGORY_DATA_CAT_ID, catId);
					values.put(ColumnNames.CATEGORY_DATA_TITLE_ENGLISH, i < catTexts.length ? catTexts[i] : "");
					resolver.insert(ColumnNames.CONTENT_CATEGORY_DATA_URI, values);
				}
			}

			PreferenceUtility.setPrefsForTOAppBoolean(context, "restorepreftodb", false);
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/**
	 * Accepts "1" or "true" in any letter case after trimming; anything else, including "" and
	 * null, is false.
	 */
	private static boolean isTrueText(String text) {
		if (text == null) {
			return false;
		}
		text = text.trim();
		return text.equals("1") || text.equalsIgnoreCase("true");
	}

	/*----------------------------------- Key value table -----------------------------------*/

	/**
	 * @return the value stored under the key, or null when the key was never set
	 */
	public static String getValueFromKeyValueTable(Context context, String key) {
		if (context == null || key == null) {
			return null;
		}
		String value = null;
		synchronized (keyValueLock) {
			Cursor cursor = null;
			try {
				// Ordered by id descending, so if a key ever has more than one row, the newest one
				// is the one returned.
				cursor = context.getContentResolver().query(ColumnNames.CONTENT_KEY_VALUE_URI,
						new String[]{ColumnNames.KEY_VALUE_TABLE_COL_VALUE},
						ColumnNames.KEY_VALUE_TABLE_COL_KEY + "=?", new String[]{key},
						ColumnNames.KEY_VALUE_TABLE_COL_ID + " DESC");
				// Only the first row is read. value stays null for a missing key and also when the
				// stored value is SQL NULL.
				if (cursor != null && cursor.moveToFirst()) {
					value = cursor.getString(0);
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, e);
			} finally {
				closeCursor(cursor);
			}
		}
		return value;
	}

	/**
	 * One row per key: an existing row is updated, otherwise one is added.
	 */
	public static void setValueIntoKeyValueTable(Context context, String key, String value) {
		// A null value is stored as SQL NULL, which getValueFromKeyValueTable reads back as null,
		// the same as a key that was never set.
		if (context == null || key == null) {
			return;
		}
		synchronized (keyValueLock) {
			try {
				ContentResolver resolver = context.getContentResolver();
				ContentValues values = new ContentValues();
				values.put(ColumnNames.KEY_VALUE_TABLE_COL_VALUE, value);
				// The update count tells whether the key exists; only when no row changed is one
				// inserted, which keeps one row per key while every write goes through this lock.
				int count = resolver.update(ColumnNames.CONTENT_KEY_VALUE_URI, values,
						ColumnNames.KEY_VALUE_TABLE_COL_KEY + "=?", new String[]{key});
				if (count <= 0) {
					values.put(ColumnNames.KEY_VALUE_TABLE_COL_KEY, key);
					resolver.insert(ColumnNames.CONTENT_KEY_VALUE_URI, values);
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, e);
			}
		}
	}

	/*----------------------------------- Social login -----------------------------------*/

	/**
	 * @param whichLogin the login kind stored in "whichlogin" (callers: 2 Twitter, 3 Google)
	 * @return true when a row of that login holds an access token that has not expired. An
	 *         expiry of 0 or less never expires.
	 */
	public static boolean isSocialLoginValidForDetails(Context context, int whichLogin) {
		boolean isValid = false;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_SOCIAL_MEDIA_LOGIN_DETAILS_URI,
					new String[]{ColumnNames.SOCIAL_MEDIA_LOGIN_ACCESS_TOKEN, ColumnNames.SOCIAL_MEDIA_LOGIN_EXPIRY},
					ColumnNames.SOCIAL_MEDIA_LOGIN_WHICH_SOCIAL_LOGIN + "=?", new String[]{"" + whichLogin}, null);
			if (cursor != null) {
				// Any one valid row is enough; the loop stops at the first it finds.
				while (cursor.moveToNext()) {
					String token = cursor.getString(0);
					// A NULL expiry counts as 0, which by the rule of this method means no expiry
					// at all.
					long expiry = cursor.isNull(1) ? 0 : cursor.getLong(1);
					// For example a token "abc" with expiry 0, or with a time still in the future,
					// is valid; a blank or null token is never valid, whatever its expiry.
					if (token != null && token.trim().length() > 0 && (expiry <= 0 || expiry > System.currentTimeMillis())) {
						isValid = true;
						break;
					}
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return isValid;
	}

	/*----------------------------------- Profile -----------------------------------*/

	/**
	 * Reads the stored profile. The store and brand of the profile are kept in the preferences.
	 *
	 * @param withHobbies also fill the hobbies list, with the selected ones from the interests
	 * @return the profile, an empty one (with an empty DOB) when nothing is stored
	 */
	public static TOProfile readTOProfile(Context context, boolean withHobbies) {
		// DOB starts as "" so a caller gets a non-null DOB when no row is read; a stored row sets
		// it from its column instead.
		TOProfile profile = new TOProfile();
		profile.setDob("");
		Cursor cursor = null;
		try {
			// Columns are read by name and only the first row is used; writeTOProfile keeps a
			// single row.
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_TO_PROFILE_URI, null, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				profile.setFirstname(getString(cursor, ColumnNames.TO_PROFILE_FIRSTNAME));
				profile.setLastname(getString(cursor, ColumnNames.TO_PROFILE_LASTNAME));
				// Numbers that are missing or NULL get defaults: gender and vehicle type -1, store
				// and department 0.
				profile.setGender(getInt(cursor, ColumnNames.TO_PROFILE_GENDER, -1));
				profile.setDob(getString(cursor, ColumnNames.TO_PROFILE_DOB));
				profile.setCompany(getString(cursor, ColumnNames.TO_PROFILE_COMPANY));
				profile.setCountrycode(getString(cursor, ColumnNames.TO_PROFILE_COUNTRYCODE));
				profile.setMobilenumber(getString(cursor, ColumnNames.TO_PROFILE_MOBILENUMBER));
				profile.setEmail(getString(cursor, ColumnNames.TO_PROFILE_EMAIL));
				profile.setImageurl(getString(cursor, ColumnNames.TO_PROFILE_IMAGEURL));
				profile.setAddress(getString(cursor, ColumnNames.TO_PROFILE_ADDRESS));
				profile.setZip(getString(cursor, ColumnNames.TO_PROFILE_ZIP));
				profile.setCountry(getString(cursor, ColumnNames.TO_PROFILE_COUNTRY));
				profile.setState(getString(cursor, ColumnNames.TO_PROFILE_STATE));
				profile.setSkypeid(getString(cursor, ColumnNames.TO_PROFILE_SKYPEID));
				profile.setInterests(getString(cursor, ColumnNames.TO_PROFILE_INTERESTS));
				profile.setMobilenumber1(getString(cursor, ColumnNames.TO_PROFILE_VEHICLE_REG_MOBILE));
				profile.setIsoCountrycode1(getString(cursor, ColumnNames.TO_PROFILE_VEHICLE_REG_ISO_COUNTRYCODE));
				profile.setEmail1(getString(cursor, ColumnNames.TO_PROFILE_VEHICLE_REG_EMAIL));
				profile.setCompany1(getString(cursor, ColumnNames.TO_PROFILE_VEHICLE_REG_COMPANY));
				profile.setVehicleID(getInt(cursor, ColumnNames.TO_PROFILE_VEHICLE_REG_VEHICLETYPE, -1));
				profile.setLicensePlate(getString(cursor, ColumnNames.TO_PROFILE_VEHICLE_REG_LICENSEPLATE));
				profile.setDriverFirstname(getString(cursor, ColumnNames.TO_PROFILE_DRIVER_FIRSTNAME));
				profile.setDriverLastname(getString(cursor, ColumnNames.TO_PROFILE_DRIVER_LASTNAME));
				profile.setStoreProfileID(getInt(cursor, ColumnNames.TO_PROFILE_STORE_PROFILE_ID, 0));
				profile.setDepartmentID(getInt(cursor, ColumnNames.TO_PROFILE_DEPARTMENT_ID, 0));
				if (withHobbies) {
					// Hobbies are read after the interests are set, because addHobbiesFromXml
					// marks an item selected by looking its id up in the interests.
					addHobbiesFromXml(profile, getString(cursor, ColumnNames.TO_PROFILE_HOBBIES_XML));
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		// Runs even when the query failed, so the store and brand fields always come from the
		// preferences.
		readProfileStoreAndBrand(context, profile);
		return profile;
	}

	/**
	 * Only the name, contact, picture and store fields of the profile, for headers and forms.
	 */
	public static TOProfile readLimitedTOProfile(Context context) {
		// Only eleven columns are read; the profile fields outside this projection stay at their
		// TOProfile defaults.
		TOProfile profile = new TOProfile();
		profile.setDob("");
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_TO_PROFILE_URI,
					new String[]{ColumnNames.TO_PROFILE_FIRSTNAME, ColumnNames.TO_PROFILE_LASTNAME,
							ColumnNames.TO_PROFILE_DRIVER_FIRSTNAME, ColumnNames.TO_PROFILE_DRIVER_LASTNAME,
							ColumnNames.TO_PROFILE_COMPANY, ColumnNames.TO_PROFILE_EMAIL,
							ColumnNames.TO_PROFILE_COUNTRYCODE, ColumnNames.TO_PROFILE_MOBILENUMBER,
							ColumnNames.TO_PROFILE_IMAGEURL, ColumnNames.TO_PROFILE_STORE_PROFILE_ID,
							ColumnNames.TO_PROFILE_DEPARTMENT_ID},
					null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				profile.setFirstname(getString(cursor, ColumnNames.TO_PROFILE_FIRSTNAME));
				profile.setLastname(getString(cursor, ColumnNames.TO_PROFILE_LASTNAME));
				profile.setDriverFirstname(getString(cursor, ColumnNames.TO_PROFILE_DRIVER_FIRSTNAME));
				profile.setDriverLastname(getString(cursor, ColumnNames.TO_PROFILE_DRIVER_LASTNAME));
				profile.setCompany(getString(cursor, ColumnNames.TO_PROFILE_COMPANY));
				profile.setEmail(getString(cursor, ColumnNames.TO_PROFILE_EMAIL));
				profile.setCountrycode(getString(cursor, ColumnNames.TO_PROFILE_COUNTRYCODE));
				profile.setMobilenumber(getString(cursor, ColumnNames.TO_PROFILE_MOBILENUMBER));
				profile.setImageurl(getString(cursor, ColumnNames.TO_PROFILE_IMAGEURL));
				profile.setStoreProfileID(getInt(cursor, ColumnNames.TO_PROFILE_STORE_PROFILE_ID, 0));
				profile.setDepartmentID(getInt(cursor, ColumnNames.TO_PROFILE_DEPARTMENT_ID, 0));
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		readProfileStoreAndBrand(context, profile);
		return profile;
	}

	private static void readProfileStoreAndBrand(Context context, TOProfile profile) {
		profile.setStoreProfileName(PreferenceUtility.getPrefsForTOApp(context, "profilestorename"));
		profile.setStoreCity(PreferenceUtility.getPrefsForTOApp(context, "profilestorecity"));
		profile.setStoreImage(PreferenceUtility.getPrefsForTOApp(context, "profilestoreimage"));
		profile.setBrandName(PreferenceUtility.getPrefsForTOApp(context, "brandname"));
		profile.setBrandImage(PreferenceUtility.getPrefsForTOApp(context, "profilebrandimage"));
		profile.setBrandID(PreferenceUtility.getPrefsForTOAppInt(context, "brandid"));
	}

	/**
	 * @return the profile picture as stored: a local file path after a new picture was picked, the
	 *         server URL otherwise, "" when there is none. A local path is sent as the body of the
	 *         profile update.
	 */
	public static String readTOProfileImageInformation(Context context) {
		// "" when there is no row, when the column is NULL, or when the query fails.
		String imageUrl = "";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_TO_PROFILE_URI,
					new String[]{ColumnNames.TO_PROFILE_IMAGEURL}, null, null, null);
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
				imageUrl = cursor.getString(0);
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return imageUrl;
	}

	/**
	 * Saves the profile as edited on the device.
	 */
	public static void updateProfileDataFromLocal(Context context, TOProfile profile) {
		if (context == null || profile == null) {
			return;
		}
		// The same write as a fetched profile: the row is replaced, and the store and brand
		// preferences are overwritten from the given profile.
		writeTOProfile(context, profile);
	}

	/**
	 * The table holds one profile: the old row is replaced.
	 */
	private static void writeTOProfile(Context context, TOProfile profile) {
		try {
			ContentValues values = new ContentValues();
			// The fixed _id 1, together with deleting every row first, keeps the table at one row.
			values.put("_id", 1);
			values.put(ColumnNames.TO_PROFILE_FIRSTNAME, profile.getFirstname());
			values.put(ColumnNames.TO_PROFILE_LASTNAME, profile.getLastname());
			values.put(ColumnNames.TO_PROFILE_GENDER, profile.getGender());
			values.put(ColumnNames.TO_PROFILE_DOB, profile.getDob());
			values.put(ColumnNames.TO_PROFILE_COMPANY, profile.getCompany());
			values.put(ColumnNames.TO_PROFILE_COUNTRYCODE, profile.getCountrycode());
			values.put(ColumnNames.TO_PROFILE_MOBILENUMBER, profile.getMobilenumber());
			values.put(ColumnNames.TO_PROFILE_EMAIL, profile.getEmail());
			values.put(ColumnNames.TO_PROFILE_IMAGEURL, profile.getImageurl());
			values.put(ColumnNames.TO_PROFILE_ADDRESS, profile.getAddress());
			values.put(ColumnNames.TO_PROFILE_ZIP, profile.getZip());
			values.put(ColumnNames.TO_PROFILE_COUNTRY, profile.getCountry());
			values.put(ColumnNames.TO_PROFILE_STATE, profile.getState());
			values.put(ColumnNames.TO_PROFILE_SKYPEID, profile.getSkypeid());
			values.put(ColumnNames.TO_PROFILE_INTERESTS, profile.getInterests());
			// The hobbies list is kept as one XML string in this column; addHobbiesFromXml reads
			// it back.
			values.put(ColumnNames.TO_PROFILE_HOBBIES_XML, hobbiesToXml(profile.getHobbiesList()));
			values.put(ColumnNames.TO_PROFILE_VEHICLE_REG_MOBILE, profile.getMobilenumber1());
			values.put(ColumnNames.TO_PROFILE_VEHICLE_REG_ISO_COUNTRYCODE, profile.getIsoCountrycode1());
			values.put(ColumnNames.TO_PROFILE_VEHICLE_REG_EMAIL, profile.getEmail1());
			values.put(ColumnNames.TO_PROFILE_VEHICLE_REG_COMPANY, profile.getCompany1());
			values.put(ColumnNames.TO_PROFILE_VEHICLE_REG_VEHICLETYPE, profile.getVehicleID());
			values.put(ColumnNames.TO_PROFILE_VEHICLE_REG_LICENSEPLATE, profile.getLicensePlate());
			values.put(ColumnNames.TO_PROFILE_DRIVER_FIRSTNAME, profile.getDriverFirstname());
			values.put(ColumnNames.TO_PROFILE_DRIVER_LASTNAME, profile.getDriverLastname());
			values.put(ColumnNames.TO_PROFILE_STORE_PROFILE_ID, profile.getStoreProfileID());
			values.put(ColumnNames.TO_PROFILE_DEPARTMENT_ID, profile.getDepartmentID());

			ContentResolver resolver = context.getContentResolver();
			// Every row is deleted before the insert, so the new row is the only one left.
			resolver.delete(ColumnNames.CONTENT_TO_PROFILE_URI, null, null);
			resolver.insert(ColumnNames.CONTENT_TO_PROFILE_URI, values);

			// nonNull stores "" for a missing store or brand field, so a later read gets "" rather
			// than the value of the previous profile.
			PreferenceUtility.setPrefsForTOApp(context, "profilestorename", nonNull(profile.getStoreProfileName()));
			PreferenceUtility.setPrefsForTOApp(context, "profilestorecity", nonNull(profile.getStoreCity()));
			PreferenceUtility.setPrefsForTOApp(context, "profilestoreimage", nonNull(profile.getStoreImage()));
			PreferenceUtility.setPrefsForTOApp(context, "brandname", nonNull(profile.getBrandName()));
			PreferenceUtility.setPrefsForTOApp(context, "profilebrandimage", nonNull(profile.getBrandImage()));
			PreferenceUtility.setPrefsForTOAppInt(context, "brandid", profile.getBrandID());
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/**
	 * The hobbies are kept the way the server sends them: InterestHobbiesXML/Interest(Id, Title).
	 */
	private static String hobbiesToXml(ArrayList<HobbiesItem> hobbies) {
		// For example one item with id 3 titled "A & B" gives
		// <InterestHobbiesXML><Interest><Id>3</Id><Title>A &amp;
		// B</Title></Interest></InterestHobbiesXML>; a null or empty list gives just the empty
		// root element.
		StringBuilder xml = new StringBuilder("<InterestHobbiesXML>");
		if (hobbies != null) {
			for (HobbiesItem item : hobbies) {
				if (item == null) {
					continue;
				}
				// Only the title is escaped; the id is written as a number.
				xml.append("<Interest><Id>").append(item.getId()).append("</Id><Title>")
						.append(escapeXml(item.getText())).append("</Title></Interest>");
			}
		}
		xml.append("</InterestHobbiesXML>");
		return xml.toString();
	}

	/**
	 * Interests hold the selected hobby ids joined with "-".
	 */
	private static void addHobbiesFromXml(TOProfile profile, String xml) {
		// Without stored XML the hobbies list of the profile is left as it is.
		if (xml == null || xml.trim().length() <= 0) {
			return;
		}
		HashSet<String> selectedIds = new HashSet<String>();
		if (profile.getInterests() != null) {
			// For example interests "3-7-" give the set {3, 7}; empty pieces and surrounding
			// spaces are dropped.
			for (String id : profile.getInterests().split("-")) {
				if (id.trim().length() > 0) {
					selectedIds.add(id.trim());
				}
			}
		}
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(new StringReader(xml));
			HobbiesItem item = null;
			String tag = null;
			// The pull parse remembers the name of the last start tag; text is taken only while an
			// Interest is open, and the item is added at its end tag.
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					tag = parser.getName();
					if ("Interest".equals(tag)) {
						item = new HobbiesItem();
					}
				} else if (event == XmlPullParser.TEXT && item != null && tag != null) {
					// tag is cleared at every end tag, so whitespace between tags is not taken as
					// Id or Title text; text inside the Interest tag itself matches neither name
					// and is ignored.
					String text = parser.getText();
					if ("Id".equals(tag)) {
						// A non-numeric Id gives 0.
						item.setId(parseInt(text, 0));
					} else if ("Title".equals(tag)) {
						item.setText(text);
					}
				} else if (event == XmlPullParser.END_TAG) {
					if ("Interest".equals(parser.getName()) && item != null) {
						// Compared as text, so id 7 matches the interests piece "7".
						item.setSelected(selectedIds.contains("" + item.getId()));
						profile.addHobby(item);
						item = null;
					}
					tag = null;
				}
				event = parser.next();
			}
		} catch (Exception e) {
			// A parse error keeps the items already added and drops the rest.
			LogUploader.addLog(TAG, e);
		}
	}

	private static String escapeXml(String text) {
		if (text == null) {
			return "";
		}
		// & is replaced first, so the & of the entities added for < and > is not escaped a second
		// time.
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	/**
	 * Clears the profile picture of the stored profile, and its downloaded thumbnail.
	 */
	public static void deleteProfilePic(Context context) {
		try {
			String imageUrl = readTOProfileImageInformation(context);
			if (imageUrl != null && imageUrl.trim().length() > 0) {
				// The thumbnail is found in the thumb dir by the hash code of the stored URL plus
				// a fixed suffix; the URL is read here before it is cleared below.
				File thumb = new File(FileDirHandlingUtil.getThumbDir(context.getApplicationContext()), imageUrl.hashCode() + "$#$id.img.thumb");
				if (thumb.exists()) {
					thumb.delete();
				}
			}
			ContentValues values = new ContentValues();
			values.put(ColumnNames.TO_PROFILE_IMAGEURL, "");
			// The URL is set to "" rather than NULL, the same value readTOProfileImageInformation
			// returns when there is none; with no selection the update covers the single profile
			// row.
			context.getContentResolver().update(ColumnNames.CONTENT_TO_PROFILE_URI, values, null, null);
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/**
	 * @return the store chosen in the profile, 0 when none
	 */
	public static int readStoreIdFromProfile(Context context) {
		int storeId = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_TO_PROFILE_URI,
					new String[]{ColumnNames.TO_PROFILE_STORE_PROFILE_ID}, null, null, null);
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
				storeId = cursor.getInt(0);
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
		finally {
			closeCursor(cursor);
		}
		// A stored 0 or negative id is returned as 0.
		return storeId > 0 ? storeId : 0;
	}

	/*----------------------------------- Profile specific types -----------------------------------*/

	/**
	 * @param itemId 0 (or less) for every item, otherwise only that item
	 * @param type   1 profile stores, 2 brands, 3 services, 4 vehicle types
	 */
	public static VehicleTypeDataList getProfileSpecificTypeList(Context context, int itemId, int type) {
		// An unknown type returns an empty list without a query.
		VehicleTypeDataList list = new VehicleTypeDataList();
		Uri uri = getProfileSpecificTypeUri(type);
		if (uri == null) {
			return list;
		}
		Cursor cursor = null;
		try {
			String selection = null;
			String[] args = null;
			// 0 or less adds no selection, so every row of the table is read.
			if (itemId > 0) {
				selection = ColumnNames.PROFILE_SPECIFIC_INFO_TYPE_ITEM_ID + "=?";
				args = new String[]{"" + itemId};
			}
			cursor = context.getContentResolver().query(uri, null, selection, args, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					VehicleTypeData data = new VehicleTypeData(getInt(cursor, ColumnNames.PROFILE_SPECIFIC_INFO_TYPE_ITEM_ID, 0),
							getString(cursor, ColumnNames.PROFILE_SPECIFIC_INFO_TYPE_ITEM_TEXT),
							getString(cursor, ColumnNames.PROFILE_SPECIFIC_INFO_TYPE_IMAGE_URL),
							getString(cursor, ColumnNames.PROFILE_SPECIFIC_INFO_TYPE_LINK_URL));
					// Every stored item is returned as active.
					data.setActive(true);
					list.addType(data);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		// The total count is set to the number of rows read.
		list.setTotalCount(list.getList().size());
		return list;
	}

	private static Uri getProfileSpecificTypeUri(int type) {
		switch (type) {
			case 1:
				return ColumnNames.CONTENT_PROFILE_STORE_URI;
			case 2:
				return ColumnNames.CONTENT_BRAND_URI;
			case 3:
				return ColumnNames.CONTENT_SERVICES_URI;
			case 4:
				return ColumnNames.CONTENT_VEHICLE_TYPE_URI;
			default:
				return null;
		}
	}

	private static void insertProfileSpecificTypes(Context context, Uri uri, VehicleTypeDataList list) {
		ContentResolver resolver = context.getContentResolver();
		// The table is emptied even when the list is null, so a successful fetch without a list
		// clears the stored types.
		resolver.delete(uri, null, null);
		if (list.getList() == null) {
			return;
		}
		for (VehicleTypeData data : list.getList()) {
			if (data == null) {
				continue;
			}
			ContentValues values = new ContentValues();
			// The type id is also the row _id.
			values.put("_id", data.getTypeId());
			values.put(ColumnNames.PROFILE_SPECIFIC_INFO_TYPE_ITEM_ID, data.getTypeId());
			values.put(ColumnNames.PROFILE_SPECIFIC_INFO_TYPE_ITEM_TEXT, data.getTypeText());
			values.put(ColumnNames.PROFILE_SPECIFIC_INFO_TYPE_IMAGE_URL, data.getImageUrl());
			values.put(ColumnNames.PROFILE_SPECIFIC_INFO_TYPE_LINK_URL, data.getLink());
			resolver.insert(uri, values);
		}
	}

	/*----------------------------------- Categories -----------------------------------*/

	/**
	 * A fetched list replaces the stored one. The local selection of a category already known is
	 * kept; a new category starts with the selection the server gave it.
	 */
	private static void insertCategories(Context context, CategoryDataList list) {
		// The selections are read before the table is emptied, keyed by category id with the value
		// {selected, selected_store}.
		HashMap<Integer, int[]> oldSelection = new HashMap<Integer, int[]>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			cursor = resolver.query(ColumnNames.CONTENT_CATEGORY_DATA_URI,
					new String[]{ColumnNames.CATEGORY_DATA_CAT_ID, ColumnNames.CATEGORY_DATA_SELECTED, ColumnNames.CATEGORY_DATA_SELECTED_STORE},
					null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					oldSelection.put(cursor.getInt(0), new int[]{cursor.getInt(1), cursor.getInt(2)});
				}
			}
		} finally {
			closeCursor(cursor);
		}

		// Categories the server no longer lists are gone after this, together with their local
		// selection.
		resolver.delete(ColumnNames.CONTENT_CATEGORY_DATA_URI, null, null);
		if (list.getListData() == null) {
			return;
		}
		for (CategoryData data : list.getListData()) {
			if (data == null) {
				continue;
			}
			// For example a new category with isFollowing 1 starts selected in both; a category
			// already stored keeps its stored 0 or 1, whatever the server sends.
			int selected = (data.isSelected() || data.getIsFollowing() == 1) ? 1 : 0;
			int selectedStore = (data.isSelectedStore() || data.getIsFollowing() == 1) ? 1 : 0;
			int[] old = oldSelection.get(data.getCatId());
			if (old != null) {
				selected = old[0];
				selectedStore = old[1];
			}
			ContentValues values = new ContentValues();
			values.put("_id", data.getCatId());
			values.put(ColumnNames.CATEGORY_DATA_CAT_ID, data.getCatId());
			values.put(ColumnNames.CATEGORY_DATA_TITLE_ENGLISH, data.getTitle_english());
			values.put(ColumnNames.CATEGORY_DATA_TITLE_NORWEGIAN, data.getTitle_norwegian());
			values.put(ColumnNames.CATEGORY_DATA_TITLE_DUTCH, data.getTitle_dutch());
			values.put(ColumnNames.CATEGORY_DATA_TITLE_SPANISH, data.getTitle_spanish());
			values.put(ColumnNames.CATEGORY_DATA_TITLE_SWEDISH, data.getTitle_swedish());
			values.put(ColumnNames.CATEGORY_DATA_TITLE_GERMAN, data.getTitle_german());
			values.put(ColumnNames.CATEGORY_DATA_SELECTED, selected);
			values.put(ColumnNames.CATEGORY_DATA_SELECTED_STORE, selectedStore);
			values.put(ColumnNames.CATEGORY_DATA_IS_STORE_ASSOCIATED, data.getHasStoreAssociated());
			values.put(ColumnNames.CATEGORY_DATA_IS_MANDATORY, data.getIsMandatory());
			values.put(ColumnNames.CATEGORY_DATA_IS_FOLLOWING, data.getIsFollowing());
			resolver.insert(ColumnNames.CONTENT_CATEGORY_DATA_URI, values);
		}
	}

	public static CategoryDataList getCategoriesData(Context context) {
		CategoryDataList list = new CategoryDataList();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_CATEGORY_DATA_URI, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					CategoryData data = new CategoryData();
					data.setCatId(getInt(cursor, ColumnNames.CATEGORY_DATA_CAT_ID, -1));
					data.setTitle_english(getString(cursor, ColumnNames.CATEGORY_DATA_TITLE_ENGLISH));
					data.setTitle_norwegian(getString(cursor, ColumnNames.CATEGORY_DATA_TITLE_NORWEGIAN));
					data.setTitle_dutch(getString(cursor, ColumnNames.CATEGORY_DATA_TITLE_DUTCH));
					data.setTitle_spanish(getString(cursor, ColumnNames.CATEGORY_DATA_TITLE_SPANISH));
					data.setTitle_swedish(getString(cursor, ColumnNames.CATEGORY_DATA_TITLE_SWEDISH));
					data.setTitle_german(getString(cursor, ColumnNames.CATEGORY_DATA_TITLE_GERMAN));
					// Stored ints become booleans: only 1 counts as selected.
					data.setSelected(getInt(cursor, ColumnNames.CATEGORY_DATA_SELECTED, 0) == 1);
					data.setSelectedStore(getInt(cursor, ColumnNames.CATEGORY_DATA_SELECTED_STORE, 0) == 1);
					data.setHasStoreAssociated(getInt(cursor, ColumnNames.CATEGORY_DATA_IS_STORE_ASSOCIATED, 0));
					data.setIsMandatory(getInt(cursor, ColumnNames.CATEGORY_DATA_IS_MANDATORY, 0));
					data.setIsFollowing(getInt(cursor, ColumnNames.CATEGORY_DATA_IS_FOLLOWING, 0));
					list.addItem(data);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/**
	 * @param forCampaigns true for the campaign selection ("selected"), false for the store
	 *                     selection ("selected_store")
	 * @return the selected category ids joined with ",", "" when none is selected
	 */
	public static String getSelectedCategoriesData(Context context, boolean forCampaigns) {
		String column = forCampaigns ? ColumnNames.CATEGORY_DATA_SELECTED : ColumnNames.CATEGORY_DATA_SELECTED_STORE;
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_CATEGORY_DATA_URI,
					new String[]{ColumnNames.CATEGORY_DATA_CAT_ID}, column + "=?", new String[]{"1"}, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					ids.add("" + cursor.getInt(0));
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		// For example categories 3 and 9 selected give "3,9"; none gives "".
		return joinIds(ids);
	}

	/**
	 * Sets both selections (campaigns and stores).
	 *
	 * @param ids     category ids joined with ","
	 * @param isReset true clears the selection of every category (ids are not used), false selects
	 *                the given ones
	 */
	public static void updateSelectedCategories(Context context, String ids, boolean isReset) {
		// One update sets both columns to the same value.
		updateSelectedCategories(context, ids, isReset, new String[]{ColumnNames.CATEGORY_DATA_SELECTED, ColumnNames.CATEGORY_DATA_SELECTED_STORE});
	}

	/**
	 * @param forCampaigns true sets the campaign selection, false the store selection
	 */
	public static void updateSelectedCategories(Context context, String ids, boolean isReset, boolean forCampaigns) {
		updateSelectedCategories(context, ids, isReset,
				new String[]{forCampaigns ? ColumnNames.CATEGORY_DATA_SELECTED : ColumnNames.CATEGORY_DATA_SELECTED_STORE});
	}

	private static void updateSelectedCategories(Context context, String ids, boolean isReset, String[] columns) {
		try {
			ContentValues values = new ContentValues();
			// The same value goes into each given column: 0 to reset, 1 to select.
			for (String column : columns) {
				values.put(column, isReset ? 0 : 1);
			}
			if (isReset) {
				// With no selection every row is reset.
				context.getContentResolver().update(ColumnNames.CONTENT_CATEGORY_DATA_URI, values, null, null);
			} else {
				String[] args = splitIds(ids);
				// Selecting never clears others: categories not listed keep their current state.
				// An empty id list updates nothing.
				if (args.length > 0) {
					// For example "3,9" gives the selection CATEGORY_DATA_CAT_ID IN (?,?) with the
					// args {"3", "9"}.
					context.getContentResolver().update(ColumnNames.CONTENT_CATEGORY_DATA_URI, values,
							ColumnNames.CATEGORY_DATA_CAT_ID + " IN (" + placeholders(args.length) + ")", args);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/*----------------------------------- Campaigns -----------------------------------*/

	/**
	 * Table of a campaign list view: 2 saved, 5 coupons (server saved), 6 surveys, 7 completed
	 * surveys, any other view the inbox.
	 */
	private static Uri getCampaignUri(int whichCampaignView) {
		// For example view 0 or 1 falls to the inbox table.
		switch (whichCampaignView) {
			case 2:
				return ColumnNames.CONTENT_SAVED_CAMPAIGNS_DATA_URI;
			case 5:
				return ColumnNames.CONTENT_CAMPAIGNS_SERVER_SAVED_DATA_URI;
			case 6:
				return ColumnNames.CONTENT_CAMPAIGNS_SURVEYS_DATA_URI;
			case 7:
				return ColumnNames.CONTENT_CAMPAIGNS_COMPLETED_SURVEYS_DATA_URI;
			default:
				return ColumnNames.CONTENT_CAMPAIGNS_DATA_URI;
		}
	}

	/**
	 * Status kinds: 1 deleted, 2 saved, 3 read.
	 */
	private static String getCampaignStatusColumn(int whichStatus) {
		switch (whichStatus) {
			case 1:
				return ColumnNames.CAMPAIGN_STATUS_DELETE_STATUS;
			case 2:
				return ColumnNames.CAMPAIGN_STATUS_SAVE_STATUS;
			case 3:
				return ColumnNames.CAMPAIGN_STATUS_READ_STATUS;
			default:
				// An unknown kind makes the callers return without touching any table.
				return null;
		}
	}

	/**
	 * A fetched list replaces the stored rows (only those of the store when the fetch was for one
	 * store). Inbox campaigns deleted on the device are not added again, and the read and save
	 * state of the device is kept on the rows.
	 */
	private static void insertCampaigns(Context context, Uri uri, CampaignListData list, int storeId) {
		boolean isInbox = uri.equals(ColumnNames.CONTENT_CAMPAIGNS_DATA_URI);
		HashSet<String> deleted = new HashSet<String>();
		HashSet<String> read = new HashSet<String>();
		HashSet<String> saved = new HashSet<String>();
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = null;
		try {
			// The status table is read before the campaign rows are deleted below, so the device's
			// flags survive the refresh.
			cursor = resolver.query(ColumnNames.CONTENT_CAMPAIGN_STATUS_URI, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String id = getString(cursor, ColumnNames.CAMPAIGN_STATUS_CAMPAIGN_ROW_ID);
					if (getInt(cursor, ColumnNames.CAMPAIGN_STATUS_DELETE_STATUS, 0) == 1) deleted.add(id);
					if (getInt(cursor, ColumnNames.CAMPAIGN_STATUS_READ_STATUS, 0) == 1) read.add(id);
					if (getInt(cursor, ColumnNames.CAMPAIGN_STATUS_SAVE_STATUS, 0) == 1) saved.add(id);
				}
			}
		} finally {
			closeCursor(cursor);
		}

		if (storeId > 0) {
			// A store fetch replaces only the rows of that store; campaigns of other stores stay.
			resolver.delete(uri, ColumnNames.CAMPAIGN_STORE_ID + "=?", new String[]{"" + storeId});
		} else {
			resolver.delete(uri, null, null);
		}
		if (list.getListData() == null) {
			return;
		}
		for (CampaignItem item : list.getListData()) {
			if (item == null) {
				continue;
			}
			String id = "" + item.getId();
			// Only the inbox drops campaigns deleted on the device; the other lists insert them
			// even when they are marked deleted.
			if (isInbox && deleted.contains(id)) {
				continue;
			}
			// Only sets the flags to 1: a campaign not in the sets keeps the read or save value
			// the server sent.
			if (read.contains(id)) item.setReadStatus(1);
			if (saved.contains(id)) item.setSaveStatus(1);
			resolver.insert(uri, getCampaignValues(item));
		}
	}

	private static ContentValues getCampaignValues(CampaignItem item) {
		ContentValues values = new ContentValues();
		// The item id goes into both the id column and the row id column; every lookup and delete
		// of this class matches the row id column.
		values.put(ColumnNames.CAMPAIGN_ID, item.getId());
		values.put(ColumnNames.CAMPAIGN_ROW_ID, item.getId());
		values.put(ColumnNames.CAMPAIGN_CID, item.getcId());
		values.put(ColumnNames.CAMPAIGN_NAME, item.getcName());
		values.put(ColumnNames.CAMPAIGN_DESC, item.getcDesc());
		values.put(ColumnNames.CAMPAIGN_URL, item.getcUrl());
		values.put(ColumnNames.CAMPAIGN_RAW_URL, item.getcRawUrl());
		values.put(ColumnNames.CAMPAIGN_IMAGE, item.getImage());
		values.put(ColumnNames.CAMPAIGN_SENDER_NAME, item.getSenderName());
		values.put(ColumnNames.CAMPAIGN_SEND_DATE, item.getSendDate());
		values.put(ColumnNames.CAMPAIGN_FBLIKES, item.getFbLikes());
		values.put(ColumnNames.CAMPAIGN_FBSHARES, item.getFbShares());
		values.put(ColumnNames.CAMPAIGN_TWSHARES, item.getTwShares());
		values.put(ColumnNames.CAMPAIGN_ISLIKED, item.getIsLiked());
		values.put(ColumnNames.CAMPAIGN_ACTION_STATUS, item.getActionStatus());
		values.put(ColumnNames.CAMPAIGN_START_DATE, item.getStartDate());
		values.put(ColumnNames.CAMPAIGN_END_DATE, item.getEndDate());
		values.put(ColumnNames.CAMPAIGN_STORE_ID, item.getStoreId());
		values.put(ColumnNames.CAMPAIGN_CAT_ID, item.getCategoryId());
		values.put(ColumnNames.CAMPAIGN_IS_STORE_FOLLOW, item.getIsStoreFollowed());
		values.put(ColumnNames.CAMPAIGN_FB_POSTID, item.getFbPostIds());
		values.put(ColumnNames.CAMPAIGN_READ_STATUS, item.getReadStatus());
		values.put(ColumnNames.CAMPAIGN_SAVE_STATUS, item.getSaveStatus());
		values.put(ColumnNames.CAMPAIGN_TYPE, item.getCampaignType());
		values.put(ColumnNames.CAMPAIGN_SHARE_ENABLED, item.getIsShareEnabled());
		return values;
	}

	private static CampaignItem readCampaignItem(Cursor cursor) {
		CampaignItem item = new CampaignItem();
		// The id is read back from the row id column; NULL gives -1.
		item.setId(getInt(cursor, ColumnNames.CAMPAIGN_ROW_ID, -1));
		item.setcId(getString(cursor, ColumnNames.CAMPAIGN_CID));
		item.setcName(getString(cursor, ColumnNames.CAMPAIGN_NAME));
		item.setcDesc(getString(cursor, ColumnNames.CAMPAIGN_DESC));
		item.setcUrl(getString(cursor, ColumnNames.CAMPAIGN_URL));
		item.setcRawUrl(getString(cursor, ColumnNames.CAMPAIGN_RAW_URL));
		item.setImage(getString(cursor, ColumnNames.CAMPAIGN_IMAGE));
		item.setSenderName(getString(cursor, ColumnNames.CAMPAIGN_SENDER_NAME));
		item.setSendDate(getString(cursor, ColumnNames.CAMPAIGN_SEND_DATE));
		item.setFbLikes(getInt(cursor, ColumnNames.CAMPAIGN_FBLIKES, 0));
		item.setFbShares(getInt(cursor, ColumnNames.CAMPAIGN_FBSHARES, 0));
		item.setTwShares(getInt(cursor, ColumnNames.CAMPAIGN_TWSHARES, 0));
		item.setIsLiked(getInt(cursor, ColumnNames.CAMPAIGN_ISLIKED, 0));
		item.setActionStatus(getInt(cursor, ColumnNames.CAMPAIGN_ACTION_STATUS, 0));
		item.setStartDate(getString(cursor, ColumnNames.CAMPAIGN_START_DATE));
		item.setEndDate(getString(cursor, ColumnNames.CAMPAIGN_END_DATE));
		item.setStoreId(getInt(cursor, ColumnNames.CAMPAIGN_STORE_ID, -1));
		item.setCategoryId(getString(cursor, ColumnNames.CAMPAIGN_CAT_ID));
		item.setIsStoreFollowed(getInt(cursor, ColumnNames.CAMPAIGN_IS_STORE_FOLLOW, 0));
		item.setFbPostIds(getString(cursor, ColumnNames.CAMPAIGN_FB_POSTID));
		item.setReadStatus(getInt(cursor, ColumnNames.CAMPAIGN_READ_STATUS, 0));
		item.setSaveStatus(getInt(cursor, ColumnNames.CAMPAIGN_SAVE_STATUS, 0));
		item.setCampaignType(getInt(cursor, ColumnNames.CAMPAIGN_TYPE, -1));
		// A NULL share flag defaults to 1, unlike the other flags, which default to 0.
		item.setIsShareEnabled(getInt(cursor, ColumnNames.CAMPAIGN_SHARE_ENABLED, 1));
		return item;
	}

	/**
	 * @param whichStatus 1 deleted, 2 saved, 3 read
	 * @return true when that status of the campaign is set
	 */
	public static boolean getCampaignStatus(Context context, String campaignId, int whichStatus) {
		String column = getCampaignStatusColumn(whichStatus);
		if (column == null || campaignId == null) {
			return false;
		}
		boolean isSet = false;
		Cursor cursor = null;
		try {
			// The id is trimmed to match campaignIdStatusUpdate, which stores it trimmed.
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_CAMPAIGN_STATUS_URI, new String[]{column},
					ColumnNames.CAMPAIGN_STATUS_CAMPAIGN_ROW_ID + "=?", new String[]{campaignId.trim()}, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Only the first row is read; a missing row means the status is not set.
				isSet = cursor.getInt(0) == 1;
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return isSet;
	}

	/**
	 * Sets one status of a campaign (1 deleted, 2 saved, 3 read) to value. The read and save state
	 * is also written on the campaign rows.
	 */
	public static void campaignIdStatusUpdate(Context context, String campaignId, int whichStatus, int value) {
		String column = getCampaignStatusColumn(whichStatus);
		if (column == null || campaignId == null || campaignId.trim().length() <= 0) {
			return;
		}
		campaignId = campaignId.trim();
		try {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(column, value);
			// The update count tells whether the campaign has a status row; only when none changed
			// is one made, with all three flags 0 and then the given one set.
			int count = resolver.update(ColumnNames.CONTENT_CAMPAIGN_STATUS_URI, values,
					ColumnNames.CAMPAIGN_STATUS_CAMPAIGN_ROW_ID + "=?", new String[]{campaignId});
			if (count <= 0) {
				ContentValues newValues = new ContentValues();
				// The numeric id is also the _id; a non-numeric id gets _id 0.
				newValues.put("_id", parseInt(campaignId, 0));
				newValues.put(ColumnNames.CAMPAIGN_STATUS_CAMPAIGN_ROW_ID, campaignId);
				newValues.put(ColumnNames.CAMPAIGN_STATUS_DELETE_STATUS, 0);
				newValues.put(ColumnNames.CAMPAIGN_STATUS_READ_STATUS, 0);
				newValues.put(ColumnNames.CAMPAIGN_STATUS_SAVE_STATUS, 0);
				newValues.put(column, value);
				resolver.insert(ColumnNames.CONTENT_CAMPAIGN_STATUS_URI, newValues);
			}
			// Deleted has no column on the campaign rows; saved and read are mirrored, on the
			// inbox rows only.
			if (whichStatus == 2 || whichStatus == 3) {
				ContentValues campaignValues = new ContentValues();
				campaignValues.put(whichStatus == 2 ? ColumnNames.CAMPAIGN_SAVE_STATUS : ColumnNames.CAMPAIGN_READ_STATUS, value);
				resolver.update(ColumnNames.CONTENT_CAMPAIGNS_DATA_URI, campaignValues,
						ColumnNames.CAMPAIGN_ROW_ID + "=?", new String[]{campaignId});
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/**
	 * Saves a copy of the campaign in the saved campaigns.
	 *
	 * @param isNotify broadcast "filter.camapignssaved" so the saved list reloads
	 * @return false when the campaign is saved already (or could not be saved)
	 */
	public static boolean insertSavedCampaigns(Context context, CampaignItem item, boolean isNotify) {
		if (context == null || item == null) {
			return false;
		}
		boolean isInserted = false;
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(ColumnNames.CONTENT_SAVED_CAMPAIGNS_DATA_URI, new String[]{ColumnNames.CAMPAIGN_ROW_ID},
					ColumnNames.CAMPAIGN_ROW_ID + "=?", new String[]{"" + item.getId()}, null);
			// getCount on the row id projection tells whether it is saved; the cursor is closed
			// before the insert.
			boolean isSaved = cursor != null && cursor.getCount() > 0;
			closeCursor(cursor);
			cursor = null;
			if (!isSaved) {
				ContentValues values = getCampaignValues(item);
				// The saved copy is always marked saved, whatever the item held.
				values.put(ColumnNames.CAMPAIGN_SAVE_STATUS, 1);
				// A null Uri from insert counts as not inserted; then neither the status update
				// nor the broadcast happens.
				isInserted = resolver.insert(ColumnNames.CONTENT_SAVED_CAMPAIGNS_DATA_URI, values) != null;
				if (isInserted) {
					campaignIdStatusUpdate(context, "" + item.getId(), 2, 1);
					if (isNotify) {
						UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.camapignssaved"));
					}
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return isInserted;
	}

	public static CampaignListData getSavedCampaignsData(Context context) {
		CampaignListData list = new CampaignListData();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_SAVED_CAMPAIGNS_DATA_URI, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					CampaignItem item = readCampaignItem(cursor);
					// Every row of this table is a saved campaign, so the flag is set to 1 on
					// read.
					item.setSaveStatus(1);
					list.addItem(item);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/**
	 * Deletes one campaign from the list of the view, and broadcasts "filter.camapignsdeleted"
	 * (extras "whichCampaignView", "campaignid") for the lists showing it. An inbox campaign is
	 * also marked deleted, so a later fetch does not bring it back; a saved one is no longer
	 * marked saved.
	 */
	public static boolean deleteCampaign(Context context, int whichCampaignView, int campaignId) {
		boolean isDeleted = false;
		try {
			Uri uri = getCampaignUri(whichCampaignView);
			// The broadcast below goes out even when no row was deleted.
			int count = context.getContentResolver().delete(uri, ColumnNames.CAMPAIGN_ROW_ID + "=?", new String[]{"" + campaignId});
			isDeleted = count > 0;
			// View 2 is the saved list: removing a saved campaign clears its saved flag. Only the
			// inbox marks the campaign deleted; views 5, 6 and 7 just drop the row.
			if (whichCampaignView == 2) {
				campaignIdStatusUpdate(context, "" + campaignId, 2, 0);
			} else if (uri.equals(ColumnNames.CONTENT_CAMPAIGNS_DATA_URI)) {
				campaignIdStatusUpdate(context, "" + campaignId, 1, 1);
			}
			Intent intent = new Intent("filter.camapignsdeleted");
			intent.putExtra("whichCampaignView", whichCampaignView);
			intent.putExtra("campaignid", campaignId);
			UtilityFuncsKt.sendLocalBroadcast(context, intent);
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
		return isDeleted;
	}

	/**
	 * @param campaignIds campaign ids joined with ",", used when isStoreWise is false
	 * @param isStoreWise delete the campaigns of the stores in storeIds
	 * @param storeIds    store ids joined with ","
	 * @return true when a row was deleted
	 */
	public static boolean deleteCampaigns(Context context, String campaignIds, boolean isStoreWise, String storeIds, int whichCampaignView) {
		try {
			Uri uri = getCampaignUri(whichCampaignView);
			if (isStoreWise) {
				// An empty id list deletes nothing and returns false.
				return deleteRowsIn(context, uri, ColumnNames.CAMPAIGN_STORE_ID, storeIds) > 0;
			}
			return deleteRowsIn(context, uri, ColumnNames.CAMPAIGN_ROW_ID, campaignIds) > 0;
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
		return false;
	}

	/**
	 * Manual deletion: the inbox campaigns whose end date has passed are deleted.
	 *
	 * @return false when no campaign had expired
	 */
	public static boolean deleteCampaignsManually(Context context) {
		boolean isDeleted = false;
		try {
			// Expired means an end date before now; a blank or unparsable date never counts as
			// expired.
			for (String id : getCampaignIdsBefore(context, ColumnNames.CAMPAIGN_END_DATE, new Date())) {
				int count = context.getContentResolver().delete(ColumnNames.CONTENT_CAMPAIGNS_DATA_URI,
						ColumnNames.CAMPAIGN_ROW_ID + "=?", new String[]{id});
				if (count > 0) {
					isDeleted = true;
					// Marked deleted so the next inbox fetch does not add it again.
					campaignIdStatusUpdate(context, id, 1, 1);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
		return isDeleted;
	}

	/**
	 * Automatic deletion as set in the campaign settings: "campaigndelete" 1 is automatic,
	 * "whichautodelete" 1 deletes on expiry, 2 after the number of days in "autodeletionmaxdate"
	 * from the send date.
	 */
	private static void deleteCampaignsAutomatically(Context context) {
		if (PreferenceUtility.getPrefsForTOAppInt(context, "campaigndelete") != 1) {
			return;
		}
		ArrayList<String> ids = null;
		// A "whichautodelete" of 2 deletes by age; any other value deletes by end date.
		int whichAutoDelete = PreferenceUtility.getPrefsForTOAppInt(context, "whichautodelete");
		if (whichAutoDelete == 2) {
			// A missing or non-numeric day count turns the age rule off; 0 deletes every campaign
			// sent before now.
			int days = parseInt(PreferenceUtility.getPrefsForTOApp(context, "autodeletionmaxdate"), -1);
			if (days < 0) {
				return;
			}
			// For example 7 days give a limit of now minus 604,800,000 ms, and campaigns sent
			// earlier go. The 24L makes the product long, so a large day count cannot overflow
			// int.
			ids = getCampaignIdsBefore(context, ColumnNames.CAMPAIGN_SEND_DATE, new Date(System.currentTimeMillis() - days * 24L * 60L * 60L * 1000L));
		} else {
			ids = getCampaignIdsBefore(context, ColumnNames.CAMPAIGN_END_DATE, new Date());
		}
		// Marked deleted like a manual deletion, so the lists shown from the reply leave them out too.
		for (String id : ids) {
			// Deleted and marked one by one; no broadcast is sent from here.
			context.getContentResolver().delete(ColumnNames.CONTENT_CAMPAIGNS_DATA_URI, ColumnNames.CAMPAIGN_ROW_ID + "=?", new String[]{id});
			campaignIdStatusUpdate(context, id, 1, 1);
		}
	}

	/**
	 * Only the inbox table is read. A new formatter per call means none is shared between threads.
	 */
	private static ArrayList<String> getCampaignIdsBefore(Context context, String dateColumn, Date limit) {
		ArrayList<String> ids = new ArrayList<String>();
		SimpleDateFormat format = new SimpleDateFormat(CAMPAIGN_DATE_FORMAT, Locale.ENGLISH);
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_CAMPAIGNS_DATA_URI,
					new String[]{ColumnNames.CAMPAIGN_ROW_ID, dateColumn}, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String date = cursor.getString(1);
					if (date == null || date.trim().length() <= 0) {
						continue;
					}
					try {
						// Dates are parsed as "yyyy-MM-dd HH:mm:ss" in the default time zone of
						// the device.
						Date campaignDate = format.parse(date.trim());
						// before is strict: a date equal to the limit stays.
						if (campaignDate != null && campaignDate.before(limit)) {
							ids.add("" + cursor.getInt(0));
						}
					} catch (Exception e) {
						// One bad date is logged and skipped; the other rows are still checked.
						LogUploader.addLog(TAG, e.getMessage());
					}
				}
			}
		} finally {
			closeCursor(cursor);
		}
		return ids;
	}

	/**
	 * Keeps the campaign state in the preferences before the app data is cleaned, as comma lists:
	 * "campaigniddeletepref", "campaignidsavepref" (also the saved campaigns), "campaignidreadpref".
	 * writePreferencesDataInDBOnDBVersionChange writes them back.
	 */
	public static void storeCampaignStatusToPref(Context context) {
		ArrayList<String> deleted = new ArrayList<String>();
		ArrayList<String> saved = new ArrayList<String>();
		ArrayList<String> read = new ArrayList<String>();
		Cursor cursor = null;
		try {
			ContentResolver resolver = context.getContentResolver();
			cursor = resolver.query(ColumnNames.CONTENT_CAMPAIGN_STATUS_URI, null, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String id = getString(cursor, ColumnNames.CAMPAIGN_STATUS_CAMPAIGN_ROW_ID);
					if (id == null || id.trim().length() <= 0) {
						continue;
					}
					if (getInt(cursor, ColumnNames.CAMPAIGN_STATUS_DELETE_STATUS, 0) == 1) deleted.add(id);
					if (getInt(cursor, ColumnNames.CAMPAIGN_STATUS_SAVE_STATUS, 0) == 1) saved.add(id);
					if (getInt(cursor, ColumnNames.CAMPAIGN_STATUS_READ_STATUS, 0) == 1) read.add(id);
				}
			}
			closeCursor(cursor);
			// Saved campaigns without a status row are added to the saved list as well; contains
			// keeps each id once.
			cursor = resolver.query(ColumnNames.CONTENT_SAVED_CAMPAIGNS_DATA_URI, new String[]{ColumnNames.CAMPAIGN_ROW_ID}, null, null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String id = "" + cursor.getInt(0);
					if (!saved.contains(id)) saved.add(id);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		// Written even after a failed read, with the ids gathered so far. A non-empty list gets a
		// trailing comma, such as "4,9,"; an empty one is stored as "".
		PreferenceUtility.setPrefsForTOApp(context, "campaigniddeletepref", joinIds(deleted) + (deleted.size() > 0 ? "," : ""));
		PreferenceUtility.setPrefsForTOApp(context, "campaignidsavepref", joinIds(saved) + (saved.size() > 0 ? "," : ""));
		PreferenceUtility.setPrefsForTOApp(context, "campaignidreadpref", joinIds(read) + (read.size() > 0 ? "," : ""));
	}

	/*----------------------------------- Stamp cards -----------------------------------*/

	/**
	 * A fetched list replaces the stored cards and their stamps (only those of the store when the
	 * fetch was for one store). A stamp has no id of its own, so it is kept as
	 * "cardid_position".
	 */
	private static void insertStampCards(Context context, StampCardsListData list, int storeId) {
		ContentResolver resolver = context.getContentResolver();
		// The cards and stamps of the store go together, so no stamp is left without its card.
		if (storeId > 0) {
			String[] args = new String[]{"" + storeId};
			resolver.delete(ColumnNames.CONTENT_STAMP_CARDS_DATA_URI, ColumnNames.STAMPCARD_STORE_ID + "=?", args);
			resolver.delete(ColumnNames.CONTENT_STAMPS_DATA_URI, ColumnNames.STAMPS_STORE_ID + "=?", args);
		} else {
			resolver.delete(ColumnNames.CONTENT_STAMP_CARDS_DATA_URI, null, null);
			resolver.delete(ColumnNames.CONTENT_STAMPS_DATA_URI, null, null);
		}
		if (list.getListData() == null) {
			return;
		}
		for (StampCardItem card : list.getListData()) {
			if (card == null) {
				continue;
			}
			// a card of another store may have come with a store fetch
			if (storeId > 0 && card.getStoreId() != storeId) {
				// The store delete above did not reach this card's old rows, so they are removed
				// here before the insert, keeping one row per card.
				String[] args = new String[]{"" + card.getCardId()};
				resolver.delete(ColumnNames.CONTENT_STAMP_CARDS_DATA_URI, ColumnNames.STAMPCARD_CARD_ID + "=?", args);
				resolver.delete(ColumnNames.CONTENT_STAMPS_DATA_URI, ColumnNames.STAMPS_CARD_ID + "=?", args);
			}
			ContentValues values = new ContentValues();
			// The card id is also the row id column.
			values.put(ColumnNames.STAMPCARD_ID, card.getCardId());
			values.put(ColumnNames.STAMPCARD_CARD_ID, card.getCardId());
			values.put(ColumnNames.STAMPCARD_STORE_ID, card.getStoreId());
			values.put(ColumnNames.STAMPCARD_STORENAME, card.getStoreName());
			values.put(ColumnNames.STAMPCARD_STORE_CAT_ID, card.getStoreCatId());
			values.put(ColumnNames.STAMPCARD_STORELAT, card.getStoreLat());
			values.put(ColumnNames.STAMPCARD_STORELONG, card.getStoreLong());
			values.put(ColumnNames.STAMPCARD_CARD_TITLE, card.getCardTitle());
			values.put(ColumnNames.STAMPCARD_CARD_DESC, card.getCardDesc());
			values.put(ColumnNames.STAMPCARD_CARD_IMAGE, card.getCardImage());
			values.put(ColumnNames.STAMPCARD_CARD_QR_CODE, card.getCardQRCode());
			values.put(ColumnNames.STAMPCARD_CARD_CAT_ID, card.getCardCatID());
			values.put(ColumnNames.STAMPCARD_ACTION_STATUS, card.getActionStatus());
			values.put(ColumnNames.STAMP_TYPE, card.getStampType());
			values.put(ColumnNames.STAMPCARD_KMS, card.getKms());
			resolver.insert(ColumnNames.CONTENT_STAMP_CARDS_DATA_URI, values);

			if (card.getStampGiftItems() == null) {
				continue;
			}
			// position restarts at 0 for each card and counts only non-null stamps: card 15 with
			// three stamps gets ids 0, 1, 2 and unique ids "15_0" to "15_2"; getStampsData orders
			// by it.
			int position = 0;
			for (StampItem stamp : card.getStampGiftItems()) {
				if (stamp == null) {
					continue;
				}
				ContentValues stampValues = new ContentValues();
				stampValues.put(ColumnNames.STAMPS_ID, position);
				stampValues.put(ColumnNames.STAMPS_UNIQUE_ID, card.getCardId() + "_" + position);
				stampValues.put(ColumnNames.STAMPS_CARD_ID, card.getCardId());
				stampValues.put(ColumnNames.STAMPS_STORE_ID, card.getStoreId());
				stampValues.put(ColumnNames.STAMPS_TEXT, stamp.getGift());
				// Any isScanned other than 1 is stored as 0.
				stampValues.put(ColumnNames.STAMPS_IS_SCANNED, stamp.getIsScanned() == 1 ? 1 : 0);
				resolver.insert(ColumnNames.CONTENT_STAMPS_DATA_URI, stampValues);
				position++;
			}
		}
	}

	/**
	 * @param cardIds card ids joined with ",", null for every card
	 * @param storeId the cards of one store, -1 for every store
	 * @return the cards with their stamps
	 */
	public static StampCardsListData getStampCardsData(Context context, String cardIds, int storeId) {
		StampCardsListData list = new StampCardsListData();
		Cursor cursor = null;
		try {
			ArrayList<String> args = new ArrayList<String>();
			StringBuilder selection = new StringBuilder();
			// Both filters are optional and joined with AND; with neither, every card is returned.
			String[] ids = splitIds(cardIds);
			if (ids.length > 0) {
				selection.append(ColumnNames.STAMPCARD_CARD_ID).append(" IN (").append(placeholders(ids.length)).append(")");
				for (String id : ids) args.add(id);
			}
			if (storeId > 0) {
				if (selection.length() > 0) selection.append(" AND ");
				selection.append(ColumnNames.STAMPCARD_STORE_ID).append("=?");
				args.add("" + storeId);
			}
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_STAMP_CARDS_DATA_URI, null,
					selection.length() > 0 ? selection.toString() : null,
					args.size() > 0 ? args.toArray(new String[args.size()]) : null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					StampCardItem card = new StampCardItem();
					card.setCardId(getInt(cursor, ColumnNames.STAMPCARD_CARD_ID, -1));
					card.setStoreId(getInt(cursor, ColumnNames.STAMPCARD_STORE_ID, -1));
					card.setStoreName(getString(cursor, ColumnNames.STAMPCARD_STORENAME));
					card.setStoreCatId(getString(cursor, ColumnNames.STAMPCARD_STORE_CAT_ID));
					card.setStoreLat(getString(cursor, ColumnNames.STAMPCARD_STORELAT));
					card.setStoreLong(getString(cursor, ColumnNames.STAMPCARD_STORELONG));
					card.setCardTitle(getString(cursor, ColumnNames.STAMPCARD_CARD_TITLE));
					card.setCardDesc(getString(cursor, ColumnNames.STAMPCARD_CARD_DESC));
					card.setCardImage(getString(cursor, ColumnNames.STAMPCARD_CARD_IMAGE));
					card.setCardQRCode(getString(cursor, ColumnNames.STAMPCARD_CARD_QR_CODE));
					card.setCardCatID(getString(cursor, ColumnNames.STAMPCARD_CARD_CAT_ID));
					card.setActionStatus(getInt(cursor, ColumnNames.STAMPCARD_ACTION_STATUS, 0));
					card.setStampType(getInt(cursor, ColumnNames.STAMP_TYPE, -1));
					card.setKms(getString(cursor, ColumnNames.STAMPCARD_KMS));
					list.addItem(card);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		// Stamps are read after the card cursor is closed, one query per card, with no store
		// filter.
		for (StampCardItem card : list.getListData()) {
			card.setStampGiftItems(getStampsData(context, card.getCardId(), -1));
		}
		return list;
	}

	/**
	 * @param storeId only the stamps of that store too, -1 for any
	 * @return the stamps of the card in card order
	 */
	public static ArrayList<StampItem> getStampsData(Context context, int cardId, int storeId) {
		ArrayList<StampItem> stamps = new ArrayList<StampItem>();
		Cursor cursor = null;
		try {
			String selection = ColumnNames.STAMPS_CARD_ID + "=?";
			String[] args = new String[]{"" + cardId};
			if (storeId > 0) {
				selection += " AND " + ColumnNames.STAMPS_STORE_ID + "=?";
				args = new String[]{"" + cardId, "" + storeId};
			}
			// Ordered by stamp position, so the list comes back in card order; the store filter is
			// added only for storeId above 0.
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_STAMPS_DATA_URI, null, selection, args,
					ColumnNames.STAMPS_ID + " ASC");
			if (cursor != null) {
				while (cursor.moveToNext()) {
					StampItem stamp = new StampItem();
					stamp.setUniqueId(getString(cursor, ColumnNames.STAMPS_UNIQUE_ID));
					stamp.setGift(getString(cursor, ColumnNames.STAMPS_TEXT));
					stamp.setIsScanned(getInt(cursor, ColumnNames.STAMPS_IS_SCANNED, 0));
					stamps.add(stamp);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return stamps;
	}

	/**
	 * Sets the scan state of one stamp (stampUniqueId), or of every stamp of the cards in cardIds
	 * (joined with ",") when no stamp is given.
	 */
	public static void updateStamps(Context context, int isScanned, String cardIds, String stampUniqueId) {
		try {
			ContentValues values = new ContentValues();
			values.put(ColumnNames.STAMPS_IS_SCANNED, isScanned);
			// A stamp id takes precedence; cardIds is used only when it is blank or null. With
			// neither, nothing is updated.
			if (stampUniqueId != null && stampUniqueId.trim().length() > 0) {
				context.getContentResolver().update(ColumnNames.CONTENT_STAMPS_DATA_URI, values,
						ColumnNames.STAMPS_UNIQUE_ID + "=?", new String[]{stampUniqueId.trim()});
			} else {
				String[] ids = splitIds(cardIds);
				if (ids.length > 0) {
					context.getContentResolver().update(ColumnNames.CONTENT_STAMPS_DATA_URI, values,
							ColumnNames.STAMPS_CARD_ID + " IN (" + placeholders(ids.length) + ")", ids);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/**
	 * @return true when the card has stamps and every one is scanned
	 */
	public static boolean ifAllStampsScanned(Context context, int cardId) {
		ArrayList<StampItem> stamps = getStampsData(context, cardId, -1);
		// A card without stamp rows is neither all scanned nor all reset: both checks return
		// false.
		if (stamps.size() <= 0) {
			return false;
		}
		for (StampItem stamp : stamps) {
			// Any value but 1 counts as not scanned.
			if (stamp.getIsScanned() != 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true when the card has stamps and none is scanned
	 */
	public static boolean ifAllStampsinReset(Context context, int cardId) {
		ArrayList<StampItem> stamps = getStampsData(context, cardId, -1);
		if (stamps.size() <= 0) {
			return false;
		}
		for (StampItem stamp : stamps) {
			if (stamp.getIsScanned() == 1) {
				return false;
			}
		}
		return true;
	}

	/**
	 * @return true when the stamp carries a gift text
	 */
	public static boolean ifGiftAvailableInStamp(Context context, String stampUniqueId) {
		if (stampUniqueId == null || stampUniqueId.trim().length() <= 0) {
			return false;
		}
		boolean isGift = false;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_STAMPS_DATA_URI, new String[]{ColumnNames.STAMPS_TEXT},
					ColumnNames.STAMPS_UNIQUE_ID + "=?", new String[]{stampUniqueId.trim()}, null);
			if (cursor != null && cursor.moveToFirst()) {
				// Only the first matching row is read; a blank gift text counts as none.
				String gift = cursor.getString(0);
				isGift = gift != null && gift.trim().length() > 0;
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return isGift;
	}

	/**
	 * Deletes stamp cards with their stamps.
	 *
	 * @param cardIds     card ids joined with ",", used when isStoreWise is false
	 * @param isStoreWise delete the cards of the store instead
	 */
	public static boolean deleteStampCards(Context context, String cardIds, int storeId, boolean isStoreWise) {
		try {
			if (isStoreWise) {
				String[] args = new String[]{"" + storeId};
				// Stamps go first, then the cards; the result is true only when a card row was
				// deleted.
				context.getContentResolver().delete(ColumnNames.CONTENT_STAMPS_DATA_URI, ColumnNames.STAMPS_STORE_ID + "=?", args);
				return context.getContentResolver().delete(ColumnNames.CONTENT_STAMP_CARDS_DATA_URI, ColumnNames.STAMPCARD_STORE_ID + "=?", args) > 0;
			}
			// The stamp rows go by the same card ids before the cards themselves.
			deleteRowsIn(context, ColumnNames.CONTENT_STAMPS_DATA_URI, ColumnNames.STAMPS_CARD_ID, cardIds);
			return deleteRowsIn(context, ColumnNames.CONTENT_STAMP_CARDS_DATA_URI, ColumnNames.STAMPCARD_CARD_ID, cardIds) > 0;
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
		return false;
	}

	/*----------------------------------- Loyalty cards -----------------------------------*/

	/**
	 * A fetched list replaces the stored cards (only those of the store when the fetch was for
	 * one store). Cards whose delete still waits for the server are not added again.
	 */
	private static void insertLoyaltyCards(Context context, Uri uri, LoyaltyCardsListData list, int storeId) {
		ContentResolver resolver = context.getContentResolver();
		if (storeId > 0) {
			resolver.delete(uri, ColumnNames.LOYALTYCARD_STORE_ID + "=?", new String[]{"" + storeId});
		} else {
			resolver.delete(uri, null, null);
		}
		HashSet<String> pendingDelete = new HashSet<String>();
		if (uri.equals(ColumnNames.CONTENT_LOYALTY_CARDS_DATA_URI)) {
			// Only the plain loyalty cards table honours the pending deletes; the "more cards"
			// table takes every listed card.
			for (String id : splitIds(PreferenceUtility.getPrefsForTOApp(context, "loyaltydeleteofflinemetadata"))) {
				pendingDelete.add(id);
			}
		}
		if (list.getListData() == null) {
			return;
		}
		for (LoyaltyCardItem card : list.getListData()) {
			// Cards still waiting for their delete to reach the server stay out, so a refresh does
			// not show them again.
			if (card == null || pendingDelete.contains("" + card.getCardId())) {
				continue;
			}
			// Delete before insert, so a card listed twice, or one of another store in a store
			// fetch, ends up as one row.
			resolver.delete(uri, ColumnNames.LOYALTYCARD_CARD_ID + "=?", new String[]{"" + card.getCardId()});
			resolver.insert(uri, getLoyaltyCardValues(card));
		}
	}

	private static ContentValues getLoyaltyCardValues(LoyaltyCardItem card) {
		ContentValues values = new ContentValues();
		// The card id is also the row id.
		values.put(ColumnNames.LOYALTYCARD_ID, card.getCardId());
		values.put(ColumnNames.LOYALTYCARD_STORE_ID, card.getStoreId());
		values.put(ColumnNames.LOYALTYCARD_STORENAME, card.getStoreName());
		values.put(ColumnNames.LOYALTYCARD_CARD_ID, card.getCardId());
		values.put(ColumnNames.LOYALTYCARD_TITLE, card.getTitle());
		values.put(ColumnNames.LOYALTYCARD_DESC, card.getDesc());
		values.put(ColumnNames.LOYALTYCARD_IMAGE, card.getImageUrl());
		values.put(ColumnNames.LOYALTYCARD_STORE_CAT_ID, card.getStoreCatId());
		values.put(ColumnNames.LOYALTYCARD_CUST_SUPPORT_NO, card.getSupportNumber());
		values.put(ColumnNames.LOYALTYCARD_CUST_SUPPORT_URL, card.getSupportUrl());
		values.put(ColumnNames.LOYALTYCARD_LOYALTY_CARD_TYPE, card.getLoyaltyCardType());
		values.put(ColumnNames.LOYALTYCARD_TYPE_SERVER_OR_CUSTOM, card.getType_custom_or_server());
		// Each detail gets three columns named from a two letter prefix; readLoyaltyCard reads
		// them back with the same prefixes, so both lists must match.
		putUserDetail(values, "fn", card.getFirstName());
		putUserDetail(values, "ln", card.getLastName());
		putUserDetail(values, "mi", card.getMembershipID());
		putUserDetail(values, "ct", card.getType());
		putUserDetail(values, "sd", card.getStartDate());
		putUserDetail(values, "ed", card.getEndDate());
		putUserDetail(values, "bc", card.getBarcode());
		values.put(ColumnNames.LOYALTYCARD_STATUS, card.getStatus());
		values.put(ColumnNames.LOYALTYCARD_ACTION_STATUS, card.getActionStatus());
		values.put(ColumnNames.LOYALTYCARD_ACTION_STATUS_DATETIME, card.getActionDateTime());
		return values;
	}

	/**
	 * Each detail field has the columns prefix_value, prefix_rename and prefix_active.
	 */
	private static void putUserDetail(ContentValues values, String prefix, LoyaltyCardUserDetailItem detail) {
		if (detail == null) {
			// A missing detail is written with the values of an empty LoyaltyCardUserDetailItem,
			// so all three columns are always set.
			detail = new LoyaltyCardUserDetailItem();
		}
		values.put(prefix + "_value", detail.getValue());
		values.put(prefix + "_rename", detail.getRenameField());
		values.put(prefix + "_active", detail.getIsActive());
	}

	private static LoyaltyCardUserDetailItem readUserDetail(Cursor cursor, String prefix) {
		// NULL text becomes "" and a NULL active flag 0.
		return new LoyaltyCardUserDetailItem(nonNull(getString(cursor, prefix + "_value")),
				nonNull(getString(cursor, prefix + "_rename")), getInt(cursor, prefix + "_active", 0));
	}

	private static LoyaltyCardItem readLoyaltyCard(Cursor cursor) {
		LoyaltyCardItem card = new LoyaltyCardItem();
		card.setStoreId(getInt(cursor, ColumnNames.LOYALTYCARD_STORE_ID, -1));
		card.setStoreName(getString(cursor, ColumnNames.LOYALTYCARD_STORENAME));
		card.setCardId(getInt(cursor, ColumnNames.LOYALTYCARD_CARD_ID, -1));
		card.setTitle(getString(cursor, ColumnNames.LOYALTYCARD_TITLE));
		card.setDesc(getString(cursor, ColumnNames.LOYALTYCARD_DESC));
		card.setImageUrl(getString(cursor, ColumnNames.LOYALTYCARD_IMAGE));
		card.setStoreCatId(getString(cursor, ColumnNames.LOYALTYCARD_STORE_CAT_ID));
		card.setSupportNumber(getString(cursor, ColumnNames.LOYALTYCARD_CUST_SUPPORT_NO));
		card.setSupportUrl(getString(cursor, ColumnNames.LOYALTYCARD_CUST_SUPPORT_URL));
		card.setLoyaltyCardType(getString(cursor, ColumnNames.LOYALTYCARD_LOYALTY_CARD_TYPE));
		// A NULL type defaults to 1; insertCustomLoyaltyCard stores 0 for its cards.
		card.setType_custom_or_server(getInt(cursor, ColumnNames.LOYALTYCARD_TYPE_SERVER_OR_CUSTOM, 1));
		card.setFirstName(readUserDetail(cursor, "fn"));
		card.setLastName(readUserDetail(cursor, "ln"));
		card.setMembershipID(readUserDetail(cursor, "mi"));
		card.setType(readUserDetail(cursor, "ct"));
		card.setStartDate(readUserDetail(cursor, "sd"));
		card.setEndDate(readUserDetail(cursor, "ed"));
		card.setBarcode(readUserDetail(cursor, "bc"));
		card.setStatus(getString(cursor, ColumnNames.LOYALTYCARD_STATUS));
		card.setActionStatus(getInt(cursor, ColumnNames.LOYALTYCARD_ACTION_STATUS, -1));
		card.setActionDateTime(getString(cursor, ColumnNames.LOYALTYCARD_ACTION_STATUS_DATETIME));
		return card;
	}

	private static LoyaltyCardsListData readLoyaltyCards(Context context, Uri uri, String[] cardIds, int storeId) {
		LoyaltyCardsListData list = new LoyaltyCardsListData();
		Cursor cursor = null;
		try {
			ArrayList<String> args = new ArrayList<String>();
			StringBuilder selection = new StringBuilder();
			// A null or empty id array adds no id filter.
			if (cardIds != null && cardIds.length > 0) {
				selection.append(ColumnNames.LOYALTYCARD_CARD_ID).append(" IN (").append(placeholders(cardIds.length)).append(")");
				for (String id : cardIds) args.add(id);
			}
			if (storeId > 0) {
				if (selection.length() > 0) selection.append(" AND ");
				selection.append(ColumnNames.LOYALTYCARD_STORE_ID).append("=?");
				args.add("" + storeId);
			}
			cursor = context.getContentResolver().query(uri, null,
					selection.length() > 0 ? selection.toString() : null,
					args.size() > 0 ? args.toArray(new String[args.size()]) : null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					list.addItem(readLoyaltyCard(cursor));
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/**
	 * @param cardId  one card, -1 for every card
	 * @param storeId the cards of one store, -1 for every store
	 */
	public static LoyaltyCardsListData getLoyaltyCards(Context context, int cardId, int storeId) {
		// cardId 0 or less reads every card.
		return readLoyaltyCards(context, ColumnNames.CONTENT_LOYALTY_CARDS_DATA_URI, cardId > 0 ? new String[]{"" + cardId} : null, storeId);
	}

	/**
	 * @return the stored card, null when there is none
	 */
	public static LoyaltyCardItem getLoyaltyCard(Context context, int cardId) {
		// Only the first card is returned if several rows share the id.
		LoyaltyCardsListData list = readLoyaltyCards(context, ColumnNames.CONTENT_LOYALTY_CARDS_DATA_URI, new String[]{"" + cardId}, -1);
		if (list.getListData() != null && list.getListData().size() > 0) {
			return list.getListData().get(0);
		}
		return null;
	}

	public static boolean isLoyaltyCardExists(Context context, int cardId) {
		// True when the RAW_QUERY count for the card id is above 0; a failed count gives 0 and so
		// false.
		return countRows(context, ColumnNames.CONTENT_LOYALTY_CARDS_DATA_URI, ColumnNames.LOYALTYCARD_CARD_ID + "=?", new String[]{"" + cardId}) > 0;
	}

	/**
	 * @param cardIds card ids joined with ",", null for every card
	 * @param storeId the cards of one store, -1 for every store
	 */
	public static LoyaltyCardsListData getLoyaltyMoreCards(Context context, String cardIds, int storeId) {
		// splitIds turns null or blank into an empty array, which reads every card.
		return readLoyaltyCards(context, ColumnNames.CONTENT_LOYALTY_MORE_CARDS_DATA_URI, splitIds(cardIds), storeId);
	}

	/**
	 * @param cardIds     card ids joined with ",", used when isStoreWise is false
	 * @param isStoreWise delete the cards of the stores in storeIds (joined with ",")
	 */
	public static boolean deleteLCCMoreCards(Context context, String cardIds, boolean isStoreWise, String storeIds) {
		try {
			if (isStoreWise) {
				return deleteRowsIn(context, ColumnNames.CONTENT_LOYALTY_MORE_CARDS_DATA_URI, ColumnNames.LOYALTYCARD_STORE_ID, storeIds) > 0;
			}
			return deleteRowsIn(context, ColumnNames.CONTENT_LOYALTY_MORE_CARDS_DATA_URI, ColumnNames.LOYALTYCARD_CARD_ID, cardIds) > 0;
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
		return false;
	}

	/**
	 * Sets the sign up status of a card of the "more cards" list.
	 */
	public static void updateAppliedLCCard(Context context, int cardId, String status) {
		try {
			ContentValues values = new ContentValues();
			values.put(ColumnNames.LOYALTYCARD_STATUS, status);
			context.getContentResolver().update(ColumnNames.CONTENT_LOYALTY_MORE_CARDS_DATA_URI, values,
					ColumnNames.LOYALTYCARD_CARD_ID + "=?", new String[]{"" + cardId});
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/**
	 * Adds a custom card, or replaces it when it was edited, and broadcasts
	 * "filter.customcardmodified" for the card screens.
	 */
	public static boolean insertCustomLoyaltyCard(Context context, LoyaltyCardItem card) {
		if (context == null || card == null) {
			return false;
		}
		boolean isInserted = false;
		try {
			// 0 is set before the values are built, so the stored row is marked custom.
			card.setType_custom_or_server(0);
			ContentResolver resolver = context.getContentResolver();
			// Delete by card id, then insert: an edited card replaces its old row, a new one is
			// added.
			resolver.delete(ColumnNames.CONTENT_LOYALTY_CARDS_DATA_URI, ColumnNames.LOYALTYCARD_CARD_ID + "=?", new String[]{"" + card.getCardId()});
			isInserted = resolver.insert(ColumnNames.CONTENT_LOYALTY_CARDS_DATA_URI, getLoyaltyCardValues(card)) != null;
			// Broadcast even when the insert returned null.
			UtilityFuncsKt.sendLocalBroadcast(context, new Intent("filter.customcardmodified"));
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
		return isInserted;
	}

	/*----------------------------------- Stores -----------------------------------*/

	/**
	 * @param isWholeList true replaces every stored store, false updates or adds the listed ones
	 */
	private static void insertStores(Context context, StoresDataList list, boolean isWholeList) {
		ContentResolver resolver = context.getContentResolver();
		if (isWholeList) {
			// A whole list first empties the table; each store is then deleted and inserted by id,
			// so rows stay unique by store id.
			resolver.delete(ColumnNames.CONTENT_STORES_URI, null, null);
		}
		if (list.getListData() == null) {
			return;
		}
		for (StoreItem store : list.getListData()) {
			// Stores with an id of 0 or less are skipped.
			if (store == null || store.getStoreId() <= 0) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put(ColumnNames.TO_STORE_ID, store.getStoreId());
			values.put(ColumnNames.TO_STORE_STOREID, store.getStoreId());
			values.put(ColumnNames.TO_STORE_TITLE, store.getTitle());
			values.put(ColumnNames.TO_STORE_IS_FOLLOWED, store.getIsFollowing());
			values.put(ColumnNames.TO_STORE_ACTION_STATUS, store.getActionStatus());
			resolver.delete(ColumnNames.CONTENT_STORES_URI, ColumnNames.TO_STORE_STOREID + "=?", new String[]{"" + store.getStoreId()});
			resolver.insert(ColumnNames.CONTENT_STORES_URI, values);
		}
	}

	/**
	 * Follow state after a follow / unfollow the server accepted, on the stores and on their
	 * campaigns.
	 */
	private static void updateStoreFollowStatus(Context context, String storeIds, String followStatus) {
		String[] ids = splitIds(storeIds);
		if (ids.length <= 0) {
			return;
		}
		// For example ids "4,9" and status "1" set followed to 1 on both stores and on the inbox
		// campaigns of those stores; a status that does not parse, or is negative, changes
		// nothing.
		int status = parseInt(followStatus, -1);
		if (status < 0) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put(ColumnNames.TO_STORE_IS_FOLLOWED, status);
		context.getContentResolver().update(ColumnNames.CONTENT_STORES_URI, values,
				ColumnNames.TO_STORE_STOREID + " IN (" + placeholders(ids.length) + ")", ids);
		ContentValues campaignValues = new ContentValues();
		campaignValues.put(ColumnNames.CAMPAIGN_IS_STORE_FOLLOW, status);
		context.getContentResolver().update(ColumnNames.CONTENT_CAMPAIGNS_DATA_URI, campaignValues,
				ColumnNames.CAMPAIGN_STORE_ID + " IN (" + placeholders(ids.length) + ")", ids);
	}

	/**
	 * Keeps the favourite state of a store and broadcasts "filter.storefavset" (extras
	 * "storeidmetadata", "storeidfavstatus") for the store lists.
	 */
	public static void setStoreFavItem(Context context, int storeId, int favStatus) {
		try {
			ContentResolver resolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put(ColumnNames.TO_STORE_IS_FAV_STOREID, favStatus);
			// Update first and insert only when no row exists; the store id is also the _id.
			int count = resolver.update(ColumnNames.CONTENT_STORE_FAV_URI, values,
					ColumnNames.TO_STORE_FAV_STOREID + "=?", new String[]{"" + storeId});
			if (count <= 0) {
				values.put("_id", storeId);
				values.put(ColumnNames.TO_STORE_FAV_STOREID, storeId);
				resolver.insert(ColumnNames.CONTENT_STORE_FAV_URI, values);
			}
			// Broadcast after the write, so the receivers read the new state.
			Intent intent = new Intent("filter.storefavset");
			intent.putExtra("storeidmetadata", storeId);
			intent.putExtra("storeidfavstatus", favStatus);
			UtilityFuncsKt.sendLocalBroadcast(context, intent);
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/*----------------------------------- Employees -----------------------------------*/

	/**
	 * @param isWholeList true replaces every stored employee, false updates or adds the listed ones
	 */
	private static void insertEmployees(Context context, EmployeeListData list, boolean isWholeList) {
		ContentResolver resolver = context.getContentResolver();
		if (isWholeList) {
			// As with stores: a whole list replaces the table, other lists delete and insert each
			// employee by id.
			resolver.delete(ColumnNames.CONTENT_EMPLOYEES_URI, null, null);
		}
		if (list.getListData() == null) {
			return;
		}
		for (EmployeeItem item : list.getListData()) {
			if (item == null) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put(ColumnNames.TO_EMPLOYEE_ID, item.getEmpId());
			values.put(ColumnNames.TO_EMP_ID, item.getEmpId());
			values.put(ColumnNames.TO_EMP_FIRSTNAME, item.getFirstname());
			values.put(ColumnNames.TO_EMP_LASTNAME, item.getLastname());
			values.put(ColumnNames.TO_EMP_GENDER, item.getGender());
			values.put(ColumnNames.TO_EMP_DOB, item.getDob());
			values.put(ColumnNames.TO_EMP_COMPANY, item.getCompany());
			values.put(ColumnNames.TO_EMP_MOBILE_COUNTRY_CODE, item.getMobile_country_code());
			values.put(ColumnNames.TO_EMP_MOBILE1, item.getMobile());
			values.put(ColumnNames.TO_EMP_EMAIL, item.getEmail());
			values.put(ColumnNames.TO_EMP_IMAGEURL, item.getImage());
			values.put(ColumnNames.TO_EMP_ADDRESS, item.getAddress());
			values.put(ColumnNames.TO_EMP_STATE, item.getState());
			values.put(ColumnNames.TO_EMP_ZIP, item.getZip());
			values.put(ColumnNames.TO_EMP_COUNTRY, item.getCountry());
			values.put(ColumnNames.TO_EMP_CITY, item.getCity());
			values.put(ColumnNames.TO_EMP_SKYPEID, item.getSkypeid());
			values.put(ColumnNames.TO_EMP_CREATION_TYPE_ID, item.getCreationTypeId());
			values.put(ColumnNames.TO_EMP_IS_ACTIVE, item.getIsActive());
			values.put(ColumnNames.TO_EMP_HOBBIES, item.getInterest());
			values.put(ColumnNames.TO_EMP_INSERTDATETIME, item.getInsertDateTime());
			values.put(ColumnNames.TO_EMP_ACTION_STATUS, item.getActionStatus());
			values.put(ColumnNames.TO_EMP_ACTION_DATETIME, item.getActionDateTime());
			values.put(ColumnNames.TO_EMP_CAMPAIGN_NOTIFICATION, item.getCampaignNotification());
			values.put(ColumnNames.TO_EMP_ISO_COUNTRY_CODE, item.getIsoCountryCode());
			values.put(ColumnNames.TO_EMP_IS_MOBILE_USER, item.getIsMobileUser());
			values.put(ColumnNames.TO_EMP_BILLING_STATUS, item.getBillingStatus());
			values.put(ColumnNames.TO_EMP_IS_VALID_MOBILE_NUMBER, item.getIsValidMobileNumber());
			// Extinfo1 goes into the department column and the others into the numbered columns;
			// getEmployeeData reads them back the same way.
			values.put(ColumnNames.TO_EMP_DEPT, item.getExtinfo1());
			values.put(ColumnNames.TO_EMP_EXIFINFO2, item.getExtinfo2());
			values.put(ColumnNames.TO_EMP_EXIFINFO3, item.getExtinfo3());
			values.put(ColumnNames.TO_EMP_EXIFINFO4, item.getExtinfo4());
			values.put(ColumnNames.TO_EMP_EXIFINFO5, item.getExtinfo5());
			values.put(ColumnNames.TO_EMP_EXIFINFO6, item.getExtinfo6());
			values.put(ColumnNames.TO_EMP_EXIFINFO7, item.getExtinfo7());
			values.put(ColumnNames.TO_EMP_EXIFINFO8, item.getExtinfo8());
			values.put(ColumnNames.TO_EMP_EXIFINFO9, item.getExtinfo9());
			values.put(ColumnNames.TO_EMP_EXIFINFO10, item.getExtinfo10());
			values.put(ColumnNames.TO_EMP_EXIFINFO11, item.getExtinfo11());
			values.put(ColumnNames.TO_EMP_EXIFINFO12, item.getExtinfo12());
			values.put(ColumnNames.TO_EMP_EXIFINFO13, item.getExtinfo13());
			values.put(ColumnNames.TO_EMP_EXIFINFO14, item.getExtinfo14());
			values.put(ColumnNames.TO_EMP_EXIFINFO15, item.getExtinfo15());
			values.put(ColumnNames.TO_EMP_EXIFINFO16, item.getExtinfo16());
			values.put(ColumnNames.TO_EMP_EXIFINFO17, item.getExtinfo17());
			values.put(ColumnNames.TO_EMP_EXIFINFO18, item.getExtinfo18());
			values.put(ColumnNames.TO_EMP_EXIFINFO19, item.getExtinfo19());
			values.put(ColumnNames.TO_EMP_EXIFINFO20, item.getExtinfo20());
			values.put(ColumnNames.TO_EMP_STORE_NAME, item.getStoreName());
			values.put(ColumnNames.TO_EMP_DEPARTMENT_NAME, item.getDepartmentName());
			resolver.delete(ColumnNames.CONTENT_EMPLOYEES_URI, ColumnNames.TO_EMP_ID + "=?", new String[]{"" + item.getEmpId()});
			resolver.insert(ColumnNames.CONTENT_EMPLOYEES_URI, values);
		}
	}

	public static boolean isEmployeeExists(Context context, int empId) {
		return countRows(context, ColumnNames.CONTENT_EMPLOYEES_URI, ColumnNames.TO_EMP_ID + "=?", new String[]{"" + empId}) > 0;
	}

	/**
	 * @return the stored employee, null when there is none
	 */
	public static EmployeeItem getEmployeeData(Context context, int empId) {
		EmployeeItem item = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_EMPLOYEES_URI, null,
					ColumnNames.TO_EMP_ID + "=?", new String[]{"" + empId}, null);
			if (cursor != null && cursor.moveToFirst()) {
				item = new EmployeeItem();
				// Falls back to the asked id when the column is NULL.
				item.setEmpId(getInt(cursor, ColumnNames.TO_EMP_ID, empId));
				item.setFirstname(getString(cursor, ColumnNames.TO_EMP_FIRSTNAME));
				item.setLastname(getString(cursor, ColumnNames.TO_EMP_LASTNAME));
				item.setGender(getInt(cursor, ColumnNames.TO_EMP_GENDER, -1));
				item.setDob(getString(cursor, ColumnNames.TO_EMP_DOB));
				item.setCompany(getString(cursor, ColumnNames.TO_EMP_COMPANY));
				item.setMobile_country_code(getString(cursor, ColumnNames.TO_EMP_MOBILE_COUNTRY_CODE));
				item.setMobile(getString(cursor, ColumnNames.TO_EMP_MOBILE1));
				item.setEmail(getString(cursor, ColumnNames.TO_EMP_EMAIL));
				item.setImage(getString(cursor, ColumnNames.TO_EMP_IMAGEURL));
				item.setAddress(getString(cursor, ColumnNames.TO_EMP_ADDRESS));
				item.setState(getString(cursor, ColumnNames.TO_EMP_STATE));
				item.setZip(getString(cursor, ColumnNames.TO_EMP_ZIP));
				item.setCountry(getString(cursor, ColumnNames.TO_EMP_COUNTRY));
				item.setCity(getString(cursor, ColumnNames.TO_EMP_CITY));
				item.setSkypeid(getString(cursor, ColumnNames.TO_EMP_SKYPEID));
				item.setCreationTypeId(getString(cursor, ColumnNames.TO_EMP_CREATION_TYPE_ID));
				item.setIsActive(getInt(cursor, ColumnNames.TO_EMP_IS_ACTIVE, 0));
				item.setInterest(getString(cursor, ColumnNames.TO_EMP_HOBBIES));
				item.setInsertDateTime(getString(cursor, ColumnNames.TO_EMP_INSERTDATETIME));
				item.setActionStatus(getInt(cursor, ColumnNames.TO_EMP_ACTION_STATUS, 0));
				item.setActionDateTime(getString(cursor, ColumnNames.TO_EMP_ACTION_DATETIME));
				item.setCampaignNotification(getString(cursor, ColumnNames.TO_EMP_CAMPAIGN_NOTIFICATION));
				item.setIsoCountryCode(getString(cursor, ColumnNames.TO_EMP_ISO_COUNTRY_CODE));
				item.setIsMobileUser(getString(cursor, ColumnNames.TO_EMP_IS_MOBILE_USER));
				item.setBillingStatus(getString(cursor, ColumnNames.TO_EMP_BILLING_STATUS));
				item.setIsValidMobileNumber(getString(cursor, ColumnNames.TO_EMP_IS_VALID_MOBILE_NUMBER));
				item.setExtinfo1(getString(cursor, ColumnNames.TO_EMP_DEPT));
				item.setExtinfo2(getString(cursor, ColumnNames.TO_EMP_EXIFINFO2));
				item.setExtinfo3(getString(cursor, ColumnNames.TO_EMP_EXIFINFO3));
				item.setExtinfo4(getString(cursor, ColumnNames.TO_EMP_EXIFINFO4));
				item.setExtinfo5(getString(cursor, ColumnNames.TO_EMP_EXIFINFO5));
				item.setExtinfo6(getString(cursor, ColumnNames.TO_EMP_EXIFINFO6));
				item.setExtinfo7(getString(cursor, ColumnNames.TO_EMP_EXIFINFO7));
				item.setExtinfo8(getString(cursor, ColumnNames.TO_EMP_EXIFINFO8));
				item.setExtinfo9(getString(cursor, ColumnNames.TO_EMP_EXIFINFO9));
				item.setExtinfo10(getString(cursor, ColumnNames.TO_EMP_EXIFINFO10));
				item.setExtinfo11(getString(cursor, ColumnNames.TO_EMP_EXIFINFO11));
				item.setExtinfo12(getString(cursor, ColumnNames.TO_EMP_EXIFINFO12));
				item.setExtinfo13(getString(cursor, ColumnNames.TO_EMP_EXIFINFO13));
				item.setExtinfo14(getString(cursor, ColumnNames.TO_EMP_EXIFINFO14));
				item.setExtinfo15(getString(cursor, ColumnNames.TO_EMP_EXIFINFO15));
				item.setExtinfo16(getString(cursor, ColumnNames.TO_EMP_EXIFINFO16));
				item.setExtinfo17(getString(cursor, ColumnNames.TO_EMP_EXIFINFO17));
				item.setExtinfo18(getString(cursor, ColumnNames.TO_EMP_EXIFINFO18));
				item.setExtinfo19(getString(cursor, ColumnNames.TO_EMP_EXIFINFO19));
				item.setExtinfo20(getString(cursor, ColumnNames.TO_EMP_EXIFINFO20));
				item.setStoreName(getString(cursor, ColumnNames.TO_EMP_STORE_NAME));
				item.setDepartmentName(getString(cursor, ColumnNames.TO_EMP_DEPARTMENT_NAME));
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return item;
	}

	/*----------------------------------- Maintenance / repair -----------------------------------*/

	/**
	 * @param isWholeList true replaces every stored order, false updates or adds the listed ones
	 */
	private static void insertRepairOrders(Context context, MaintenanceRepairDataList list, boolean isWholeList) {
		ContentResolver resolver = context.getContentResolver();
		if (isWholeList) {
			// A whole list replaces the table; a single order replaces only its own row.
			resolver.delete(ColumnNames.CONTENT_MAINTENANCE_REPAIR_URI, null, null);
		}
		if (list.getListData() == null) {
			return;
		}
		for (MaintenanceRepairDataModel order : list.getListData()) {
			if (order == null) {
				continue;
			}
			ContentValues values = new ContentValues();
			values.put(ColumnNames.REPAIR_ID, order.getOrderID());
			values.put(ColumnNames.REPAIR_ORDER_ID_FROM_SERVER, order.getOrderID());
			values.put(ColumnNames.REPAIR_NAME, order.getName());
			values.put(ColumnNames.REPAIR_MOBILE, order.getMobile());
			values.put(ColumnNames.REPAIR_ISO_COUNTRY_CODE, order.getIsocountrycode());
			values.put(ColumnNames.REPAIR_EMAIL, order.getEmail());
			values.put(ColumnNames.REPAIR_LICENSE, order.getLicense());
			values.put(ColumnNames.REPAIR_MILEAGE, order.getMileage());
			values.put(ColumnNames.REPAIR_REASONS, order.getReasonForService());
			values.put(ColumnNames.REPAIR_SERVICE_ORDER_TYPE, order.getServiceOrderType());
			values.put(ColumnNames.REPAIR_ACTION_STATUS, order.getActionStatus());
			values.put(ColumnNames.REPAIR_STATUS, order.getStatus());
			values.put(ColumnNames.REPAIR_INSERTDATETIME, order.getInsertDateTime());
			values.put(ColumnNames.REPAIR_ACTIONDATETIME, order.getActionDateTime());
			values.put(ColumnNames.REPAIR_PROFILE_STORE, order.getProfileStoreID());
			// Keyed by the server's order id, so a fetched order replaces its stored copy.
			resolver.delete(ColumnNames.CONTENT_MAINTENANCE_REPAIR_URI, ColumnNames.REPAIR_ORDER_ID_FROM_SERVER + "=?", new String[]{"" + order.getOrderID()});
			resolver.insert(ColumnNames.CONTENT_MAINTENANCE_REPAIR_URI, values);
		}
	}

	/**
	 * @param orderId one order, -1 for every order
	 */
	public static MaintenanceRepairDataList getMaintenanceRepairList(Context context, int orderId) {
		MaintenanceRepairDataList list = new MaintenanceRepairDataList();
		Cursor cursor = null;
		try {
			String selection = null;
			String[] args = null;
			// orderId 0 or less reads every order.
			if (orderId > 0) {
				selection = ColumnNames.REPAIR_ORDER_ID_FROM_SERVER + "=?";
				args = new String[]{"" + orderId};
			}
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_MAINTENANCE_REPAIR_URI, null, selection, args, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					MaintenanceRepairDataModel order = new MaintenanceRepairDataModel();
					order.setOrderID(getInt(cursor, ColumnNames.REPAIR_ORDER_ID_FROM_SERVER, 0));
					order.setName(getString(cursor, ColumnNames.REPAIR_NAME));
					order.setMobile(getString(cursor, ColumnNames.REPAIR_MOBILE));
					order.setIsocountrycode(getString(cursor, ColumnNames.REPAIR_ISO_COUNTRY_CODE));
					order.setEmail(getString(cursor, ColumnNames.REPAIR_EMAIL));
					order.setLicense(getString(cursor, ColumnNames.REPAIR_LICENSE));
					order.setMileage(getString(cursor, ColumnNames.REPAIR_MILEAGE));
					order.setReasonForService(getString(cursor, ColumnNames.REPAIR_REASONS));
					order.setServiceOrderType(getInt(cursor, ColumnNames.REPAIR_SERVICE_ORDER_TYPE, 0));
					order.setActionStatus(getInt(cursor, ColumnNames.REPAIR_ACTION_STATUS, -1));
					order.setStatus(getString(cursor, ColumnNames.REPAIR_STATUS));
					order.setInsertDateTime(getString(cursor, ColumnNames.REPAIR_INSERTDATETIME));
					order.setActionDateTime(getString(cursor, ColumnNames.REPAIR_ACTIONDATETIME));
					order.setProfileStoreID(getInt(cursor, ColumnNames.REPAIR_PROFILE_STORE, 0));
					list.addOrder(order);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/*----------------------------------- Offline audio -----------------------------------*/

	/**
	 * Track download status: 1 downloading, 2 downloaded, 3 stopped by the user, 4 stopped for lack
	 * of network. The download services broadcast each track's progress; the rows follow it here.
	 */
	private static int getStatusFromProgress(TrackItem item, int currentStatus, boolean isNewRow) {
		// For example progress 100 gives 2 whatever was stored; a stored 3 with progress 40 stays
		// 3; a new row with progress 0 gives 1; an existing row at 1 with progress 0 keeps 1.
		if (item.getProgress() >= 100) {
			return 2;
		}
		// A stopped download keeps its status until it completes, so a late progress result does
		// not mark it downloading again.
		if (currentStatus == 3 || currentStatus == 4) {
			return currentStatus;
		}
		if (item.getProgress() > 0 || isNewRow) {
			return 1;
		}
		// An existing row with no progress keeps its status; callers pass isNewRow true whenever
		// currentStatus is -1, so -1 never reaches here.
		return currentStatus;
	}

	private static ContentValues getTrackValues(TrackItem item, String trackUrl, String filePath) {
		ContentValues values = new ContentValues();
		// The track id is also the row id.
		values.put(ColumnNames.OFFLINE_TRACKS_ID, item.getTrackId());
		values.put(ColumnNames.OFFLINE_TRACKS_TRACK_ID, item.getTrackId());
		values.put(ColumnNames.OFFLINE_TRACKS_SPEECHID, item.getSpeechId());
		values.put(ColumnNames.OFFLINE_TRACKS_SPEAKERID, item.getSpeakerId());
		values.put(ColumnNames.OFFLINE_TRACKS_TRACKURL, trackUrl);
		values.put(ColumnNames.OFFLINE_TRACKS_CHAPTERNAME, item.getChapterName());
		values.put(ColumnNames.OFFLINE_TRACKS_CATEGORYNAME, item.getCategoryName());
		values.put(ColumnNames.OFFLINE_TRACKS_SPEAKERNAME, item.getSpeakerName());
		values.put(ColumnNames.OFFLINE_TRACKS_SPEECHNAME, item.getSpeechName());
		values.put(ColumnNames.OFFLINE_TRACKS_LENGTH, item.getTrackLength());
		values.put(ColumnNames.OFFLINE_TRACKS_PROGRESS, item.getProgress());
		values.put(ColumnNames.OFFLINE_TRACKS_TOTAL_SIZE, item.getTotalFileSize());
		values.put(ColumnNames.OFFLINE_TRACKS_CURRENT_SIZE, item.getCurrentFileSize());
		values.put(ColumnNames.OFFLINE_TRACKS_FILEPATH, filePath);
		return values;
	}

	/**
	 * @return the current status of the track row, -1 when there is no row
	 */
	private static int getStoredStatus(Context context, Uri uri, int trackId) {
		int status = -1;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{ColumnNames.OFFLINE_TRACKS_STATUS},
					ColumnNames.OFFLINE_TRACKS_TRACK_ID + "=?", new String[]{"" + trackId}, null);
			if (cursor != null && cursor.moveToFirst()) {
				// A NULL status gives 0, keeping -1 for a missing row only. Exceptions go to the
				// caller.
				status = cursor.isNull(0) ? 0 : cursor.getInt(0);
			}
		} finally {
			closeCursor(cursor);
		}
		return status;
	}

	private static void insertUpdateOfflineTracks(Context context, TracksListData list) {
		if (list.getList() == null) {
			return;
		}
		synchronized (trackLock) {
			ContentResolver resolver = context.getContentResolver();
			for (TrackItem item : list.getList()) {
				if (item == null || item.getTrackId() <= 0) {
					continue;
				}
				String filePath = item.getFilePath();
				// Without a path on the item, the path is derived from the track URL by
				// FileDirHandlingUtil.
				if (filePath == null || filePath.length() <= 0) {
					filePath = FileDirHandlingUtil.getAudioTrackPath(context.getApplicationContext(), item.getTrackUrl());
				}
				int currentStatus = getStoredStatus(context, ColumnNames.CONTENT_OFFLINE_TRACKS_URI, item.getTrackId());
				ContentValues values = getTrackValues(item, item.getTrackUrl(), filePath);
				// isNewRow is true exactly when no row exists, so a new track starts at 1 unless
				// it is already complete.
				values.put(ColumnNames.OFFLINE_TRACKS_STATUS, getStatusFromProgress(item, currentStatus, currentStatus == -1));
				if (currentStatus == -1) {
					// The created date is set only on insert; updates keep the first one.
					values.put(ColumnNames.OFFLINE_TRACKS_CREATED_DATE, getCurrentDateTime());
					resolver.insert(ColumnNames.CONTENT_OFFLINE_TRACKS_URI, values);
				} else {
					resolver.update(ColumnNames.CONTENT_OFFLINE_TRACKS_URI, values,
							ColumnNames.OFFLINE_TRACKS_TRACK_ID + "=?", new String[]{"" + item.getTrackId()});
				}
			}
		}
	}

	/**
	 * @return the download status of the audio track, 0 when it was never downloaded
	 */
	public static int getTrackStatus(Context context, int trackId) {
		return getDownloadStatus(context, ColumnNames.CONTENT_OFFLINE_TRACKS_URI, trackId);
	}

	private static int getDownloadStatus(Context context, Uri uri, int trackId) {
		int status = 0;
		try {
			status = getStoredStatus(context, uri, trackId);
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
		// The -1 of a missing row becomes 0.
		return status < 0 ? 0 : status;
	}

	public static void updateTrackStatus(Context context, int trackId, int status) {
		updateDownloadStatus(context, ColumnNames.CONTENT_OFFLINE_TRACKS_URI, trackId, status);
	}

	private static void updateDownloadStatus(Context context, Uri uri, int trackId, int status) {
		try {
			ContentValues values = new ContentValues();
			values.put(ColumnNames.OFFLINE_TRACKS_STATUS, status);
			// Only the status changes; a missing row is not created.
			context.getContentResolver().update(uri, values,
					ColumnNames.OFFLINE_TRACKS_TRACK_ID + "=?", new String[]{"" + trackId});
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	private static TrackItem readTrack(Cursor cursor) {
		// A NULL length becomes ""; sizes default to 0.
		TrackItem item = new TrackItem(getInt(cursor, ColumnNames.OFFLINE_TRACKS_TRACK_ID, 0));
		item.setSpeechId(getInt(cursor, ColumnNames.OFFLINE_TRACKS_SPEECHID, 0));
		item.setSpeakerId(getInt(cursor, ColumnNames.OFFLINE_TRACKS_SPEAKERID, 0));
		item.setTrackUrl(getString(cursor, ColumnNames.OFFLINE_TRACKS_TRACKURL));
		item.setChapterName(getString(cursor, ColumnNames.OFFLINE_TRACKS_CHAPTERNAME));
		item.setCategoryName(getString(cursor, ColumnNames.OFFLINE_TRACKS_CATEGORYNAME));
		item.setSpeakerName(getString(cursor, ColumnNames.OFFLINE_TRACKS_SPEAKERNAME));
		item.setSpeechName(getString(cursor, ColumnNames.OFFLINE_TRACKS_SPEECHNAME));
		item.setTrackLength(nonNull(getString(cursor, ColumnNames.OFFLINE_TRACKS_LENGTH)));
		item.setStatus(getInt(cursor, ColumnNames.OFFLINE_TRACKS_STATUS, 0));
		item.setProgress(getInt(cursor, ColumnNames.OFFLINE_TRACKS_PROGRESS, 0));
		item.setTotalFileSize(getLong(cursor, ColumnNames.OFFLINE_TRACKS_TOTAL_SIZE));
		item.setCurrentFileSize(getLong(cursor, ColumnNames.OFFLINE_TRACKS_CURRENT_SIZE));
		item.setFilePath(getString(cursor, ColumnNames.OFFLINE_TRACKS_FILEPATH));
		return item;
	}

	/**
	 * @param trackId one track, -1 for every downloaded or downloading track
	 */
	public static TracksListData getOfflineTracks(Context context, int trackId) {
		return readOfflineRows(context, ColumnNames.CONTENT_OFFLINE_TRACKS_URI, trackId, false);
	}

	/**
	 * @param isVideo true for the video table: the rows also give the video URL and thumbnail
	 */
	private static TracksListData readOfflineRows(Context context, Uri uri, int trackId, boolean isVideo) {
		TracksListData list = new TracksListData();
		Cursor cursor = null;
		try {
			// trackId 0 or less reads every row of the table, whatever its status.
			cursor = context.getContentResolver().query(uri, null,
					trackId > 0 ? ColumnNames.OFFLINE_TRACKS_TRACK_ID + "=?" : null,
					trackId > 0 ? new String[]{"" + trackId} : null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TrackItem item = readTrack(cursor);
					if (isVideo) {
						// The video table keeps the video URL in the track URL column, so it is
						// copied to the mp4 URL.
						item.setMp4Url(item.getTrackUrl());
						item.setThumbnail(nonNull(getString(cursor, ColumnNames.OFFLINE_VIDEOS_THUMBNAIL)));
					}
					list.addItem(item);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/**
	 * Deletes the offline track and its downloaded file.
	 */
	public static void deleteOfflineTrack(Context context, int trackId) {
		deleteOfflineRow(context, ColumnNames.CONTENT_OFFLINE_TRACKS_URI, trackId);
	}

	private static void deleteOfflineRow(Context context, Uri uri, int trackId) {
		Cursor cursor = null;
		try {
			// The file of each matching row is deleted before the rows, since the path is read
			// from the row.
			cursor = context.getContentResolver().query(uri, new String[]{ColumnNames.OFFLINE_TRACKS_FILEPATH},
					ColumnNames.OFFLINE_TRACKS_TRACK_ID + "=?", new String[]{"" + trackId}, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String filePath = cursor.getString(0);
					if (filePath != null && filePath.trim().length() > 0) {
						File file = new File(filePath);
						if (file.exists()) {
							file.delete();
						}
					}
				}
			}
			// Closed before the delete below; closeCursor in finally skips a closed or null
			// cursor.
			closeCursor(cursor);
			cursor = null;
			context.getContentResolver().delete(uri, ColumnNames.OFFLINE_TRACKS_TRACK_ID + "=?", new String[]{"" + trackId});
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
	}

	/*----------------------------------- Offline video -----------------------------------*/

	/**
	 * Adds or updates an offline video for every track of the response.
	 *
	 * @param filePath         the local file to keep for the videos, "" to keep the track's own
	 *                         (or the one made from its video URL)
	 * @param isProgressUpdate true for a download progress: the status follows the progress and a
	 *                         stopped download keeps its status; false keeps the track's values
	 */
	public static void insertUpdateOfflineVideos(Context context, VMSCParsedResponse response, String filePath, boolean isProgressUpdate) {
		if (context == null || response == null || !(response.getData() instanceof TracksListData)) {
			return;
		}
		TracksListData list = (TracksListData) response.getData();
		if (list.getList() == null) {
			return;
		}
		synchronized (trackLock) {
			try {
				ContentResolver resolver = context.getContentResolver();
				for (TrackItem item : list.getList()) {
					if (item == null || item.getTrackId() <= 0) {
						continue;
					}
					String videoUrl = item.getMp4Url();
					// The mp4 URL is preferred and the track URL is the fallback; the result is
					// the URL the row stores.
					if (videoUrl == null || videoUrl.length() <= 0) {
						videoUrl = item.getTrackUrl();
					}
					// Path order: the given filePath, then the item's own path, then one derived
					// from the video URL.
					String path = filePath;
					if (path == null || path.length() <= 0) {
						path = item.getFilePath();
					}
					if (path == null || path.length() <= 0) {
						path = FileDirHandlingUtil.getAudioTrackPath(context.getApplicationContext(), videoUrl);
					}
					int currentStatus = getStoredStatus(context, ColumnNames.CONTENT_OFFLINE_VIDEOS_URI, item.getTrackId());
					ContentValues values = getTrackValues(item, videoUrl, path);
					values.put(ColumnNames.OFFLINE_VIDEOS_THUMBNAIL, item.getThumbnail());
					if (isProgressUpdate) {
						values.put(ColumnNames.OFFLINE_TRACKS_STATUS, getStatusFromProgress(item, currentStatus, currentStatus == -1));
					} else {
						// Not a progress update: the item's own status is stored as it is, over
						// any stopped status.
						values.put(ColumnNames.OFFLINE_TRACKS_STATUS, item.getStatus());
					}
					if (currentStatus == -1) {
						values.put(ColumnNames.OFFLINE_TRACKS_CREATED_DATE, getCurrentDateTime());
						resolver.insert(ColumnNames.CONTENT_OFFLINE_VIDEOS_URI, values);
					} else {
						resolver.update(ColumnNames.CONTENT_OFFLINE_VIDEOS_URI, values,
								ColumnNames.OFFLINE_TRACKS_TRACK_ID + "=?", new String[]{"" + item.getTrackId()});
					}
				}
			} catch (Exception e) {
				LogUploader.addLog(TAG, e);
			}
		}
	}

	/**
	 * @return the download status of the video, 0 when it was never downloaded
	 */
	public static int getVideoOffStatus(Context context, int trackId) {
		return getDownloadStatus(context, ColumnNames.CONTENT_OFFLINE_VIDEOS_URI, trackId);
	}

	public static void updateVideoStatus(Context context, int trackId, int status) {
		updateDownloadStatus(context, ColumnNames.CONTENT_OFFLINE_VIDEOS_URI, trackId, status);
	}

	/**
	 * @return the download progress of the video in percent, 0 when there is none
	 */
	public static int getVideoProgress(Context context, int trackId) {
		// The long value is cast to int; a missing row gives 0.
		return (int) readTrackLong(context, ColumnNames.CONTENT_OFFLINE_VIDEOS_URI, ColumnNames.OFFLINE_TRACKS_PROGRESS,
				ColumnNames.OFFLINE_TRACKS_TRACK_ID, trackId);
	}

	/**
	 * @return the column's value in the track's row, 0 when there is none
	 */
	private static long readTrackLong(Context context, Uri uri, String column, String trackIdColumn, int trackId) {
		long value = 0;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column},
					trackIdColumn + "=?", new String[]{"" + trackId}, null);
			if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
				value = cursor.getLong(0);
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return value;
	}

	/**
	 * @param trackId one video, -1 for every downloaded or downloading video
	 */
	public static TracksListData getOfflineVideos(Context context, int trackId) {
		return readOfflineRows(context, ColumnNames.CONTENT_OFFLINE_VIDEOS_URI, trackId, true);
	}

	/**
	 * Deletes the offline video and its downloaded file.
	 */
	public static void deleteOfflineVideo(Context context, int trackId) {
		deleteOfflineRow(context, ColumnNames.CONTENT_OFFLINE_VIDEOS_URI, trackId);
	}

	/**
	 * Starts again the downloads that were running when the app stopped (status 1).
	 *
	 * @param type "audio" for the tracks, "video" for the videos
	 */
	public static void startPendingDownloads(Context context, String type) {
		boolean isVideo = "video".equalsIgnoreCase(type);
		TracksListData list = isVideo ? getOfflineVideos(context, -1) : getOfflineTracks(context, -1);
		for (TrackItem item : list.getList()) {
			// Only rows at status 1 and not complete are restarted; rows stopped with 3 or 4 are
			// not started here.
			if (item.getStatus() != 1 || item.getProgress() >= 100) {
				continue;
			}
			try {
				LogUploader.addLog(TAG, "Pending Downloads : " + item.getTrackId());
				Intent intent = new Intent(context, isVideo ? VideoDownloadService.class : MusicDownloadService.class);
				// Each item starts its own service with the item under "trackDatafordownload"; a
				// failure to start one is logged and the loop goes on.
				intent.putExtra("trackDatafordownload", item);
				context.startService(intent);
			} catch (Exception e) {
				LogUploader.addLog(TAG, e);
			}
		}
	}

	/*----------------------------------- Playlist / bookmarks -----------------------------------*/

	/**
	 * @return false when the track is in the playlist already
	 */
	public static boolean insertPlaylistTrack(Context context, TrackItem item) {
		if (context == null || item == null) {
			return false;
		}
		boolean isInserted = false;
		try {
			// Checked first through countRows, so a track already in the playlist is not inserted
			// again.
			if (countRows(context, ColumnNames.CONTENT_AUDIO_PLAYLIST_URI, ColumnNames.PLAYLIST_TRACKS_TRACK_ID + "=?", new String[]{"" + item.getTrackId()}) > 0) {
				return false;
			}
			ContentValues values = new ContentValues();
			values.put(ColumnNames.PLAYLIST_TRACKS_ID, item.getTrackId());
			values.put(ColumnNames.PLAYLIST_TRACKS_TRACK_ID, item.getTrackId());
			values.put(ColumnNames.PLAYLIST_TRACKS_SPEECHID, item.getSpeechId());
			values.put(ColumnNames.PLAYLIST_TRACKS_SPEAKERID, item.getSpeakerId());
			values.put(ColumnNames.PLAYLIST_TRACKS_TRACKURL, item.getTrackUrl());
			values.put(ColumnNames.PLAYLIST_TRACKS_CHAPTERNAME, item.getChapterName());
			values.put(ColumnNames.PLAYLIST_TRACKS_CATEGORYNAME, item.getCategoryName());
			values.put(ColumnNames.PLAYLIST_TRACKS_SPEAKERNAME, item.getSpeakerName());
			values.put(ColumnNames.PLAYLIST_TRACKS_SPEECHNAME, item.getSpeechName());
			// The created date uses the campaign date format.
			values.put(ColumnNames.PLAYLIST_TRACKS_CREATED_DATE, getCurrentDateTime());
			values.put(ColumnNames.PLAYLIST_TRACKS_LENGTH, item.getTrackLength());
			values.put(ColumnNames.PLAYLIST_TRACKS_SPEAKER_THUMBNAIL, item.getSpeakerThumbnail());
			isInserted = context.getContentResolver().insert(ColumnNames.CONTENT_AUDIO_PLAYLIST_URI, values) != null;
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
		return isInserted;
	}

	public static void deletePlayListTrack(Context context, int trackId) {
		deleteTrackRow(context, ColumnNames.CONTENT_AUDIO_PLAYLIST_URI, ColumnNames.PLAYLIST_TRACKS_TRACK_ID, trackId);
	}

	/**
	 * @param trackId one track, -1 for the whole playlist
	 */
	public static TracksListData getPlaylistTracks(Context context, int trackId) {
		TracksListData list = new TracksListData();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(ColumnNames.CONTENT_AUDIO_PLAYLIST_URI, null,
					trackId > 0 ? ColumnNames.PLAYLIST_TRACKS_TRACK_ID + "=?" : null,
					trackId > 0 ? new String[]{"" + trackId} : null, null);
			if (cursor != null) {
				while (cursor.moveToNext()) {
					TrackItem item = new TrackItem(getInt(cursor, ColumnNames.PLAYLIST_TRACKS_TRACK_ID, 0));
					item.setSpeechId(getInt(cursor, ColumnNames.PLAYLIST_TRACKS_SPEECHID, 0));
					item.setSpeakerId(getInt(cursor, ColumnNames.PLAYLIST_TRACKS_SPEAKERID, 0));
					item.setTrackUrl(getString(cursor, ColumnNames.PLAYLIST_TRACKS_TRACKURL));
					item.setChapterName(getString(cursor, ColumnNames.PLAYLIST_TRACKS_CHAPTERNAME));
					item.setCategoryName(getString(cursor, ColumnNames.PLAYLIST_TRACKS_CATEGORYNAME));
					item.setSpeakerName(getString(cursor, ColumnNames.PLAYLIST_TRACKS_SPEAKERNAME));
					item.setSpeechName(getString(cursor, ColumnNames.PLAYLIST_TRACKS_SPEECHNAME));
					item.setTrackLength(nonNull(getString(cursor, ColumnNames.PLAYLIST_TRACKS_LENGTH)));
					item.setSpeakerThumbnail(nonNull(getString(cursor, ColumnNames.PLAYLIST_TRACKS_SPEAKER_THUMBNAIL)));
					list.addItem(item);
				}
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return list;
	}

	/**
	 * @return the bookmarked position of the track, 0 when it has no bookmark
	 */
	public static long getBookMarkLength(Context context, int trackId) {
		return readTrackLong(context, ColumnNames.CONTENT_BOOKMARK_TRACKS_URI, ColumnNames.OFFLINE_BOOKMARK_LENGTH,
				ColumnNames.OFFLINE_BOOKMARK_TRACKID, trackId);
	}

	public static void deleteBookMark(Context context, int trackId) {
		deleteTrackRow(context, ColumnNames.CONTENT_BOOKMARK_TRACKS_URI, ColumnNames.OFFLINE_BOOKMARK_TRACKID, trackId);
	}

	private static void deleteTrackRow(Context context, Uri uri, String trackIdColumn, int trackId) {
		try {
			context.getContentResolver().delete(uri, trackIdColumn + "=?", new String[]{"" + trackId});
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		}
	}

	/*----------------------------------- Helpers -----------------------------------*/

	/**
	 * Deletes the rows whose column is one of the comma separated values.
	 *
	 * @return the number of rows deleted
	 */
	private static int deleteRowsIn(Context context, Uri uri, String column, String commaValues) {
		String[] values = splitIds(commaValues);
		if (values.length <= 0) {
			return 0;
		}
		// For example "3,,9" deletes the rows whose column is 3 or 9, bound as arguments.
		return context.getContentResolver().delete(uri, column + " IN (" + placeholders(values.length) + ")", values);
	}

	/**
	 * Counts through the RAW_QUERY path of the Provider.
	 */
	private static int countRows(Context context, Uri uri, String selection, String[] args) {
		int count = 0;
		Cursor cursor = null;
		try {
			// For a URI whose last segment is T and a selection "x=?", this gives "SELECT COUNT(*)
			// FROM T WHERE x=?"; a null selection counts every row.
			String sql = "SELECT COUNT(*) FROM " + uri.getLastPathSegment() + (selection != null ? " WHERE " + selection : "");
			cursor = context.getContentResolver().query(CONTENT_RAW_QUERY_URI, null, sql, args, null);
			// Any failure gives 0, which callers read as no row.
			if (cursor != null && cursor.moveToFirst()) {
				count = cursor.getInt(0);
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e);
		} finally {
			closeCursor(cursor);
		}
		return count;
	}

	/**
	 * "3, 7,,9" gives {"3", "7", "9"}; null or blank gives an empty array.
	 */
	private static String[] splitIds(String commaValues) {
		ArrayList<String> ids = new ArrayList<String>();
		if (commaValues != null) {
			for (String id : commaValues.split(",")) {
				if (id.trim().length() > 0) {
					ids.add(id.trim());
				}
			}
		}
		return ids.toArray(new String[ids.size()]);
	}

	/**
	 * Joined with "," and no trailing comma; an empty list gives "".
	 */
	private static String joinIds(ArrayList<String> ids) {
		StringBuilder joined = new StringBuilder();
		for (String id : ids) {
			if (joined.length() > 0) {
				joined.append(",");
			}
			joined.append(id);
		}
		return joined.toString();
	}

	/**
	 * For example 3 gives "?,?,?" and 0 gives "", so callers check for an empty list first.
	 */
	private static String placeholders(int count) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < count; i++) {
			builder.append(i == 0 ? "?" : ",?");
		}
		return builder.toString();
	}

	/**
	 * Trims before parsing, so " 12 " gives 12; null, "" or "12a" give the default.
	 */
	private static int parseInt(String value, int defaultValue) {
		try {
			if (value != null) {
				return Integer.parseInt(value.trim());
			}
		} catch (Exception e) {
			// not a number
		}
		return defaultValue;
	}

	private static String nonNull(String value) {
		return value == null ? "" : value;
	}

	/**
	 * A new formatter per call; the time is in the default time zone of the device.
	 */
	private static String getCurrentDateTime() {
		return new SimpleDateFormat(CAMPAIGN_DATE_FORMAT, Locale.ENGLISH).format(new Date());
	}

	/**
	 * A column missing from the projection, or NULL, gives null instead of an exception.
	 */
	private static String getString(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		if (index < 0 || cursor.isNull(index)) {
			return null;
		}
		return cursor.getString(index);
	}

	/**
	 * A column missing from the projection, or NULL, gives the default.
	 */
	private static int getInt(Cursor cursor, String column, int defaultValue) {
		int index = cursor.getColumnIndex(column);
		if (index < 0 || cursor.isNull(index)) {
			return defaultValue;
		}
		return cursor.getInt(index);
	}

	private static long getLong(Cursor cursor, String column) {
		int index = cursor.getColumnIndex(column);
		if (index < 0 || cursor.isNull(index)) {
			return 0;
		}
		return cursor.getLong(index);
	}

	/**
	 * Takes null and already closed cursors, so it can run in a finally after an earlier close.
	 */
	private static void closeCursor(Cursor cursor) {
		try {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		} catch (Exception e) {
			LogUploader.addLog(TAG, e.getMessage());
		}
	}
}
