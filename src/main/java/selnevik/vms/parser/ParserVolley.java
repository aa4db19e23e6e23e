package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import android.util.Xml;
import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.network.ResponseHandler;
import selnevik.vms.structs.AboutUsInfo;
import selnevik.vms.structs.ApplicationUpdationInfo;
import selnevik.vms.structs.BeaconDataModel;
import selnevik.vms.structs.BeaconResponseDataModel;
import selnevik.vms.structs.BeaconsListData;
import selnevik.vms.structs.CalendarEvent;
import selnevik.vms.structs.CalendarEventList;
import selnevik.vms.structs.CampaignItem;
import selnevik.vms.structs.CampaignListData;
import selnevik.vms.structs.CategoryData;
import selnevik.vms.structs.CategoryDataList;
import selnevik.vms.structs.CenterItem;
import selnevik.vms.structs.CenterListData;
import selnevik.vms.structs.CountriesList;
import selnevik.vms.structs.Country;
import selnevik.vms.structs.EmployeeItem;
import selnevik.vms.structs.EmployeeListData;
import selnevik.vms.structs.GiftCardDataModel;
import selnevik.vms.structs.GymLocationData;
import selnevik.vms.structs.HistoryItem;
import selnevik.vms.structs.HistoryListData;
import selnevik.vms.structs.HobbiesItem;
import selnevik.vms.structs.HomeInfoDataModel;
import selnevik.vms.structs.ImagePathData;
import selnevik.vms.structs.KeyListData;
import selnevik.vms.structs.KeyValuePairs;
import selnevik.vms.structs.LoyaltyCardItem;
import selnevik.vms.structs.LoyaltyCardUserDetailItem;
import selnevik.vms.structs.LoyaltyCardsListData;
import selnevik.vms.structs.MaintenanceRepairDataList;
import selnevik.vms.structs.MaintenanceRepairDataModel;
import selnevik.vms.structs.MembershipCardDataModel;
import selnevik.vms.structs.MembershipCardsListData;
import selnevik.vms.structs.MonthItem;
import selnevik.vms.structs.MusicSpeechItem;
import selnevik.vms.structs.MusicSpeechesListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.RegistrationResponse;
import selnevik.vms.structs.SpeakerItem;
import selnevik.vms.structs.SpeakersListData;
import selnevik.vms.structs.StampCardItem;
import selnevik.vms.structs.StampCardsListData;
import selnevik.vms.structs.StampItem;
import selnevik.vms.structs.StoreHours;
import selnevik.vms.structs.StoreItem;
import selnevik.vms.structs.StoreUrl;
import selnevik.vms.structs.StoreVisibleData;
import selnevik.vms.structs.StoresDataList;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.StringClassList;
import selnevik.vms.structs.TOProfile;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCRequest;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.structs.VehicleTypeDataList;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import selnevik.vms.util.ThumbPathUtil;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;

import targeteveryone.teo.R;

/**
 * SAX-based parsers for the server's XML responses. Each method wires listeners onto an
 * android.sax element tree, then parses. The methods are synchronized because the listeners write
 * through the shared fields country and vehicleData, and two parses on one instance must not
 * interleave.
 */

/**
 * Turns server XML replies into VMSCParsedResponse objects by registering android.sax listeners on
 * a tree rooted at "Response". Every parse method is synchronized because repairModel is instance
 * state written by listeners while parsing. Two order-list parses running at once on the same
 * instance would otherwise mix rows.
 */

/**
 * SAX parsers for the server's "Response" XML. Each method builds a fresh element tree, attaches
 * listeners and runs initParsing. Any Throwable, including a NumberFormatException thrown inside a
 * listener, is logged and sets SERVER_BAD_RESPONSE. The response is still returned with whatever
 * the listeners had filled in before the failure.
 */

/**
 * SAX-style parsers for XML responses rooted at Response/ResponseDetails. Each method wires
 * android.sax listeners to a fresh element tree and fills a VMSCParsedResponse. The record being
 * built lives in an instance field between its start and end, which is why every method is
 * synchronized on the instance.
 */

/**
 * Builds android.sax element trees for documents rooted at Response/ResponseDetails/ResponseData
 * and collects the values into a VMSCParsedResponse. A listener fires only for an element at
 * exactly its registered path, so the same tag under any other parent is ignored.
 */

/**
 * Builds typed lists from XML responses with android.sax listeners bound to fixed element paths.
 * Elements outside those paths are ignored.
 */

/**
 * Per-store state lives in instance fields shared by all callbacks of one parse. That is why
 * parseTEOStores is synchronized: two concurrent parses on one instance would overwrite each
 * other's current items.
 */

/**
 * This class parses XML server responses.
 */

/**
 * Builds the card list from a "Response" XML document using android.sax listeners. Custom and
 * server cards share the LoyaltyCardItem type and end up in one list, tagged 0 or 1 by the section
 * they were read from.
 */

/**
 * SAX parsers built on android.sax element listeners. Each public method wires its listeners, runs
 * initParsing and returns a VMSCParsedResponse. Per-record state lives in instance fields, so the
 * public methods are synchronized on this instance.
 */

/*
 * Response parsers for membership cards, contact information, paid status,
 * account validity and profile store data. Each parser builds an XML element
 * tree, attaches listeners that fill a result object, and hands the tree to
 * the shared initParsing step.
 */

/**
 * Builds android.sax listener trees for XML shaped Response/ResponseDetails/ResponseData/..., and
 * each method returns a new VMSCParsedResponse. The Code, Status and Description attributes of
 * ResponseDetails become its response code, status and description.
 */

/**
 * Builds android.sax listener trees for each server reply. Every reply is rooted at
 * Response/ResponseDetails. Its Code, Status and Description attributes fill the header of the
 * returned VMSCParsedResponse, and its close attaches the parsed data. Element names must match
 * exactly, case included.
 */

/**
 * Parsers that turn server XML responses into beacon lists and audio track lists,
 * and a helper that rethrows a throwable without a declared type.
 */
/**
 * Turns server responses into VMSCParsedResponse objects. The save methods write a downloaded
 * payload to a local file; the parse methods read XML rooted at <vmsc> with android.sax listeners.
 * The fields hold the item being built between start and end callbacks and are shared across calls
 * on one instance.
 */
@SuppressWarnings("unchecked")
public class ParserVolley {

	/**
	 * Current vehicle record, shared across listeners like country.
	 */
    /**
     * These per-item fields live on the instance rather than in each method, so they carry state
     * between listener calls. Every parse method is synchronized on this instance, which keeps two
     * parses on one instance from sharing the current item.
     */
    /**
     * These fields hold the entry being built between listener callbacks. parseGetBrand and
     * parseGetStore both use brandData. Every parse method is synchronized on this instance, so
     * two parses on one instance never use these fields at the same time.
     */
    VehicleTypeData vehicleData = null;
	/**
	 * The order row currently being filled. It is non-null only between the start and end of an
	 * OrderRepairList element.
	 */
    MaintenanceRepairDataModel repairModel = null;
	/**
	 * Per-item state shared between the start, child and end listeners of one Category or Track
	 * element. The parse methods are synchronized, so only one parse per instance writes these at
	 * a time. The values stay in place after a call returns.
	 */
    CategoryData categoryData = null;
	/**
	 * Scratch records for the element currently being parsed. They are set on an element start,
	 * read by its child and end listeners, and shared by all parse methods of one instance.
	 */
    /**
     * These fields carry state between SAX callbacks of one parse and are shared by both parse
     * methods, which is why those methods are synchronized on the instance.
     */
    TrackItem sTrackItem = null;
    SpeakerItem sSpeakerItem = null;
    /**
     * These fields hold the item being built between an element's start and end callbacks. They
     * are shared by all three parse methods, which is why those methods are synchronized on this
     * instance.
     */
    MusicSpeechItem sSpeechItem = null;
    CampaignItem campaignItem = null;
    StampCardItem stampItem = null;
    StampItem giftItem = null;
    /**
     * These fields carry state between the SAX callbacks of one parse. The method is synchronized
     * so that two parses on the same instance cannot interleave writes to them.
     */
    TOProfile profile = null;
    HobbiesItem interestItem = null;
	/**
	 * This holds the store being built between a Data start and end. Every child listener writes
	 * into it, so those children are only valid inside Data.
	 */
    StoreItem storeItem = null;
	/**
	 * This is shared by DaysData and HoursData. It is set at each entry's start and cleared at its
	 * end.
	 */
    StoreHours storeHour = null;
	/**
	 * This is shared by Other URL entries and the Stamina URL. Both kinds append to the same list
	 * on the store.
	 */
    StoreUrl storeUrl = null;
    StoreVisibleData storeVisibleData = null;
    LoyaltyCardItem lcmoreCardItem = null;
    /**
     * The card currently being filled. It is a field rather than a local because the anonymous
     * listeners below reassign it, and Java only lets them capture final locals. A card start sets
     * it and a card end clears it, so between cards it is null.
     */
    LoyaltyCardItem loyaltyCardItem = null;
    /**
     * The contact being filled between a Contact start and its end; null outside a Contact.
     */
    EmployeeItem empItem = null;
    /**
     * Replaced on each DISCOVER start and not cleared afterwards.
     */
    GiftCardDataModel giftCardDataModel = null;
	/**
	 * The per-item fields are held on the instance, not locally, so listener callbacks can share
	 * them. Every parse method is synchronized, so only one parse at a time on this object reads
	 * or writes them.
	 */
    MembershipCardDataModel membershipCardDataModel = null;
    AboutUsInfo contactInfo = new AboutUsInfo();
    VehicleTypeData profileStoreData = null;
    VehicleTypeData brandData = null;
    VehicleTypeData servicesData = null;
    /**
     * The current row for the list parsers lives in these instance fields, which all calls on this
     * object share. The synchronized methods keep two parses on one instance from writing into
     * each other's row.
     */
    CenterItem cItem = null;
    MonthItem monthItem = null;
    HistoryItem historyItem = null;
    BeaconDataModel cBeaconData = null;
    /**
     * groupName keeps its value between calls on the same instance, so a beacon takes whatever
     * GroupName was read last.
     */
    String groupName = "";
    StringClass sClass = null;
    VehicleTypeData mStoreProfileData = null;
    KeyValuePairs mKeyPair = null;
	// to change the log tag based on class name
    private String TAG = ParserVolley.class.getSimpleName();
    private CalendarEvent event = null;
	/**
	 * Shared by the TEO and VMSC country parsers; safe only because the parse methods are
	 * synchronized.
	 */
    private Country country = null;

    /**
     * Writes a thumbnail payload into the thumb directory. On success the response code is SUCCESS
     * and the data holds the file name. On any failure the data stays null and no code is set
     * here.
     */
    public VMSCParsedResponse parseThumbDataAndSaveToLocal(Context mContext, ReferenceId refId, String responseData) {
        final ImagePathData imgPathData = new ImagePathData();
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        FileOutputStream fos = null;
        boolean bResult = false;
        retVal.setData(null);
        try {
            // Falls back to the reference's unique id when no mapped thumb path exists; only a
            // mapped path is trimmed.
            String thumbReferenceId = ThumbPathUtil.getVMSThumbPathFromRef(refId);
            if (thumbReferenceId == null) {
                thumbReferenceId = refId.getUniqueID();
            } else {
                thumbReferenceId = thumbReferenceId.trim();
            }

            File filePic = new File(FileDirHandlingUtil.getThumbDir(mContext), thumbReferenceId);
            try {
                if (!filePic.exists()) {
                    filePic.delete();
                }
            } catch (Throwable th) {
                LogUploader.addLog(this.TAG, th);
            }

            // the copy only counts as done once the stream has been closed without error
            boolean copied = false;
            try {
                filePic.createNewFile();
                fos = new FileOutputStream(filePic);
                copied = new BMPUtil().copyDataToStream(
                        ResponseHandler.INSTANCE.convertToInputStream(responseData), fos);
            } catch (Throwable th) {
                LogUploader.addLog(this.TAG, th);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                        bResult = copied;
                    }
                } catch (IOException e) {
                    LogUploader.addLog(this.TAG, e);
                }
            }

            if (bResult) {
                retVal.setResponseCode(VMSCResponseStatus.SUCCESS);
                // Stores the bare file name, not the full path, so readers must resolve it against
                // the thumb directory.
                imgPathData.setImagePath(thumbReferenceId);
                retVal.setData(imgPathData);
            }
        } catch (Throwable th1) {
            LogUploader.addLog(this.TAG, th1);
        }
        return retVal;
    }

    /**
     * Writes a video payload to the path the request carries, appending when the request asks to
     * resume. Any outcome other than a completed copy and close is reported as
     * SERVER_BAD_RESPONSE.
     */
    public VMSCParsedResponse parseVideoDataAndSaveToLocal(Context mContext, VMSCRequest vmscRequest, String responseData) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        FileOutputStream fos = null;
        boolean bResult = false;
        retVal.setData(null);
        try {
            File filePic = new File(vmscRequest.getHttpAttrib().getResumeDownloadFilePath().trim());
            boolean copied = false;
            try {
                // A file whose length already equals the expected size throws here. The copy is
                // then skipped, fos stays null, and the result is SERVER_BAD_RESPONSE, not
                // SUCCESS.
                if (filePic.length() == (vmscRequest.getHttpAttrib().getResumeDownloadFileSize())) {
                    throw new Exception("Already Downloaded");
                }
                try {
                    if (filePic.exists()) {
                        // Resume mode opens the existing file for append, so the payload is added
                        // after the bytes already on disk.
                        if (vmscRequest.getHttpAttrib().isResumeDownload()) {
                            fos = new FileOutputStream(filePic, true);
                        } else {
                            // Without resume, the old file is replaced by an empty one. fos stays
                            // null here, so it is opened below in overwrite mode.
                            try {
                                filePic.delete();
                            } catch (Throwable th) {
                            }
                            filePic.createNewFile();
                        }
                    }
                } catch (Throwable th2) {
                    LogUploader.addLog(this.TAG, th2);
                }
                // Reached with fos null when the file did not exist, when resume was off, or when
                // the existence branch threw.
                if (fos == null) {
                    fos = new FileOutputStream(filePic);
                }
                if (fos != null) {
                    copied = new BMPUtil().copyDataToStream(ResponseHandler.INSTANCE.convertToInputStream(responseData), fos);
                }
            } catch (Throwable th3) {
                LogUploader.addLog(this.TAG, th3);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                        // If close throws, bResult stays false and SERVER_BAD_RESPONSE is reported
                        // even though the copy finished.
                        bResult = copied;
                    }
                } catch (IOException e) {
                    LogUploader.addLog(this.TAG, e);
                }
            }
            if (bResult) {
                retVal.setResponseCode(VMSCResponseStatus.SUCCESS);
            } else {
                retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
            }
        } catch (Throwable th5) {
            LogUploader.addLog(this.TAG, th5);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /**
     * Same flow as the thumbnail save, but the file name comes from the contact thumb mapping.
     */
    public VMSCParsedResponse parseContactPictureDataAndSaveToLocal(Context mContext, ReferenceId refId, String responseData) {
        ImagePathData imagePathData = new ImagePathData();
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        FileOutputStream fos = null;
        boolean bResult = false;
        retVal.setData(null);
        try {
            String contactReferenceId = ThumbPathUtil.getContactThumbPathFromRef(refId);
            String writableId;
            if (contactReferenceId == null) {
                writableId = refId.getUniqueID();
            } else {
                writableId = contactReferenceId.trim();
            }

            File filePic = new File(FileDirHandlingUtil.getThumbDir(mContext), writableId);
            try {
                if (!filePic.exists()) {
                    filePic.delete();
                }
            } catch (Throwable e) {
                LogUploader.addLog(this.TAG, e);
            }

            boolean copied = false;
            try {
                filePic.createNewFile();
                fos = new FileOutputStream(filePic);
                copied = new BMPUtil().copyDataToStream(
                        ResponseHandler.INSTANCE.convertToInputStream(responseData), fos);
            } catch (Throwable th) {
                LogUploader.addLog(this.TAG, th);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                        bResult = copied;
                    }
                } catch (IOException e) {
                    LogUploader.addLog(this.TAG, e);
                }
            }

            if (bResult) {
                retVal.setResponseCode(VMSCResponseStatus.SUCCESS);
                imagePathData.setImagePath(writableId);
                retVal.setData(imagePathData);
            }
        } catch (Throwable th1) {
            LogUploader.addLog(this.TAG, th1);
        }
        return retVal;
    }

    /**
     * Always writes to the single fixed profile picture path, replacing any earlier file. The data
     * stays null even on success; only the response code signals it.
     */
    public VMSCParsedResponse parseProfileThumbDataAndSaveToLocal(Context mContext, ReferenceId refId, String responseData) {
        try {
            FileOutputStream fos = null;
            final VMSCParsedResponse retVal = new VMSCParsedResponse();
            boolean bResult = false;
            retVal.setData(null);
            File filePic = new File(VMSConstants.profile_pic_full_path);
            try {
                if (filePic.exists()) {
                    filePic.delete();
                }
            } catch (Throwable th) {
                LogUploader.addLog(this.TAG, th);
            }
            boolean copied = false;
            try {
                filePic.createNewFile();
                fos = new FileOutputStream(filePic);
                copied = new BMPUtil().copyDataToStream(
                        ResponseHandler.INSTANCE.convertToInputStream(responseData), fos);
            } catch (Throwable th2) {
                LogUploader.addLog(this.TAG, th2);
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                        bResult = copied;
                    }
                } catch (IOException e) {
                    LogUploader.addLog(this.TAG, e);
                }
            }
            if (bResult) {
                retVal.setResponseCode(VMSCResponseStatus.SUCCESS);
            }
            return retVal;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    /**
     * Synchronized because the listeners write the shared instance field event. Two parses running
     * at once on the same instance would overwrite each other's current event.
     */
    public synchronized VMSCParsedResponse parseEventsList(final ReferenceId referenceId, final String responseData) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        // The error code stays NO_ERROR unless an exception escapes the parse, and then it becomes
        // SERVER_BAD_RESPONSE.
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            final CalendarEventList eventList = new CalendarEventList();
            // Expected shape: vmsc/response with a code attribute, and
            // vmsc/responsedata/events/event holding id, eventtitle, description, date and
            // hourofday.
            RootElement root = new RootElement("vmsc");
            Element responseElement = root.getChild("response");
            Element responsedata = root.getChild("responsedata");
            Element events = responsedata.getChild("events");
            Element eventElement = events.getChild("event");
            responseElement.setStartElementListener(new StartElementListener() {

                public void start(Attributes attributes) {
                    String strCode = attributes.getValue("code");
                    if (strCode == null) strCode = "";
                    else strCode = strCode.trim();
                    // A missing code attribute becomes "", and Integer.parseInt("") throws
                    // NumberFormatException. A non-numeric code throws the same way.
                    retVal.setResponseCode(VMSCResponseStatus.getVMSCResponseStatus(Integer
                            .parseInt(strCode)));
                }
            });
            events.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // Data is set only when </events> closes. A response without <events> leaves
                    // data null while the error code stays NO_ERROR.
                    retVal.setData(eventList);
                }
            });
            eventElement.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    // A fresh CalendarEvent for every <event>. The child text listeners write into
                    // it until the element ends.
                    event = new CalendarEvent();
                }
            });
            eventElement.setEndElementListener(new EndElementListener() {
                public void end() {
                    if (event != null) {
                        // Each list item gets its own ReferenceId of type
                        // "id.calendareventlistitem" under the request's parent id. The details
                        // parser instead reuses the request's own ReferenceId.
                        ReferenceId mRef2 = new ReferenceId("id.calendareventlistitem", referenceId.getParentId());
                        event.setRefId(mRef2);
                        eventList.addEventToArray(event);
                    }
                }
            });
            eventElement.getChild("id").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if ((s != null) && (s.trim().length() > 0)) {
                        // A non-blank, non-numeric id throws NumberFormatException from inside the
                        // parse. Blank or whitespace-only ids are ignored and leave the id unset.
                        event.setId(Integer.parseInt(s.trim()));
                    }
                }
            });
            eventElement.getChild("eventtitle").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if ((body != null) && (body.trim().length() > 0)) {
                        event.setEventTitle(body.trim());
                    }
                }
            });
            eventElement.getChild("description").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if ((body != null) && (body.trim().length() > 0)) {
                        event.setEventDescription(body.trim());
                    }
                }
            });
            eventElement.getChild("date").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if ((body != null) && (body.trim().length() > 0)) {
                        event.setDate(body.trim());
                    }
                }
            });
            eventElement.getChild("hourofday").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if ((body != null) && (body.trim().length() > 0)) {
                        event.setHour_of_day(body.trim());
                    }
                }
            });

            // Must run after every listener is registered, because the callbacks fire during this
            // call.
            initParsing(responseData, root);
        } catch (Throwable th) {
            LogUploader.addLog(this.TAG, th);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /**
     * Synchronized for the same reason as parseEventsList: the shared field event holds the event
     * currently being built.
     */
    public synchronized VMSCParsedResponse parseEventDetails(final ReferenceId referenceId, String responseData) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            // Same tree as the list parser, but the result is a single CalendarEvent rather than a
            // list.
            RootElement root = new RootElement("vmsc");
            Element responseElement = root.getChild("response");
            Element responsedata = root.getChild("responsedata");
            Element events = responsedata.getChild("events");
            Element eventElement = events.getChild("event");

            responseElement.setStartElementListener(new StartElementListener() {

                public void start(Attributes attributes) {
                    String strCode = attributes.getValue("code");
                    if (strCode == null) strCode = "";
                    else strCode = strCode.trim();
                    retVal.setResponseCode(VMSCResponseStatus.getVMSCResponseStatus(Integer
                            .parseInt(strCode)));
                }
            });
            events.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // Runs when </events> closes, so only the last <event> read is returned. With
                    // three <event> elements, the data is the third one.
                    retVal.setData(event);
                }
            });
            eventElement.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    event = new CalendarEvent();
                }
            });
            eventElement.setEndElementListener(new EndElementListener() {
                public void end() {
                    if (event != null) {
                        // The event keeps the caller's ReferenceId unchanged.
                        event.setRefId(referenceId);
                    }
                }
            });
            eventElement.getChild("id").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if ((s != null) && (s.trim().length() > 0)) {
                        event.setId(Integer.parseInt(s.trim()));
                    }
                }
            });
            eventElement.getChild("eventtitle").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if ((body != null) && (body.trim().length() > 0)) {
                        event.setEventTitle(body.trim());
                    }
                }
            });
            eventElement.getChild("description").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if ((body != null) && (body.trim().length() > 0)) {
                        event.setEventDescription(body.trim());
                    }
                }
            });
            eventElement.getChild("date").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if ((body != null) && (body.trim().length() > 0)) {
                        event.setDate(body.trim());
                    }
                }
            });
            eventElement.getChild("hourofday").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if ((body != null) && (body.trim().length() > 0)) {
                        event.setHour_of_day(body.trim());
                    }
                }
            });

            initParsing(responseData, root);
        } catch (Throwable th) {
            LogUploader.addLog(this.TAG, th);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

	/**
	 * Builds the country list from a Response/ResponseDetails document, or from a bundled raw
	 * resource when xmlData is null. Data is set only when ResponseDetails ends. If that element
	 * never appears, data stays null while the error code stays NO_ERROR. Any throwable from a
	 * listener aborts the parse and becomes SERVER_BAD_RESPONSE.
	 */
	public synchronized  VMSCParsedResponse parseTEOCountriesList(final Context context,String xmlData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			final CountriesList finalCountryList = new CountriesList();
			final CountriesList finalOddenList=new CountriesList();
			RootElement root = new RootElement("Response");
			Element rspdSec = root.getChild("ResponseDetails");

			Element record = rspdSec.getChild("ResponseData").getChild("CountryList").getChild("CountryDetail");

			rspdSec.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					String responseCode = attributes.getValue("Code");
					responseCode = responseCode == null ? "" : responseCode.trim();
					// A missing or non-numeric Code becomes "" or fails Integer.parseInt. The
					// NumberFormatException escapes the parser and the outer catch reports
					// SERVER_BAD_RESPONSE.
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(responseCode)));

					String responseStatus = attributes.getValue("Status");
					responseStatus = responseStatus == null ? "" : responseStatus.trim();
					retVal.setResponeStatus(responseStatus);

					String responseDesc = attributes.getValue("Description");
					responseDesc = responseDesc == null ? "" : responseDesc.trim();
					retVal.setResponseDesc(responseDesc);
				}
			});

			rspdSec.setEndElementListener(new EndElementListener() {
				public void end() {
					// Odden result, worked through: if the response holds France, Sweden and India
					// in that order, the data is Sweden, India, separator, France, Sweden, India.
					// Preferred countries therefore appear twice, once in fixed order and once in
					// document order.
					if(AppBasedFunctions.isOddenTypeApp()) {
						if(finalOddenList!=null && finalOddenList.getCountryArr().size()>0){
							// Preferred countries first, then a separator, then the full list
							CountriesList finalOdenList=new CountriesList();
							try {
								int position=finalOddenList.getIndexFromCountryName("Norway");
								if(position!=-1){
									finalOdenList.addCountryToArray(finalOddenList.getCountryArr().get(position));
								}

								 position=finalOddenList.getIndexFromCountryName("Sweden");
								if(position!=-1){
									finalOdenList.addCountryToArray(finalOddenList.getCountryArr().get(position));
								}

								 position=finalOddenList.getIndexFromCountryName("Denmark");
								if(position!=-1){
									finalOdenList.addCountryToArray(finalOddenList.getCountryArr().get(position));
								}
								 position=finalOddenList.getIndexFromCountryName("Netherlands");
								if(position!=-1){
									finalOdenList.addCountryToArray(finalOddenList.getCountryArr().get(position));
								}
								 position=finalOddenList.getIndexFromCountryName("India");
								if(position!=-1){
									finalOdenList.addCountryToArray(finalOddenList.getCountryArr().get(position));
								}


								// The separator is added only when at least one preferred country
								// was found, so the list never starts with a bare divider.
								if(finalOdenList.getCountryArr()!=null && finalOdenList.getCountryArr().size()>0) {
									Country splitCountry = new Country();
									// A Country carrying only a name, used as a visual divider
									// row.
									splitCountry.setmCountryName("--------------------------------------------------------");
									finalOdenList.addCountryToArray(splitCountry);
								}

							} catch (Exception e) {
								LogUploader.addLog(TAG,e.getMessage());
							}
							// This runs even if the preferred block threw part way, so the full
							// list is never lost; only the block above it may be short.
							finalOdenList.getCountryArr().addAll(finalCountryList.getCountryArr());
							retVal.setData(finalOdenList);
							return;
						}
					}
					// Used for non-Odden apps, and for Odden apps when none of the five preferred
					// countries came back.
					retVal.setData(finalCountryList);
				}
			});

			record.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					// One fresh Country per CountryDetail. The child text listeners below write
					// into it, so every field must be inside a CountryDetail element.
					country = new Country();
				}
			});

			record.setEndElementListener(new EndElementListener() {
				public void end() {
					if (country != null) {
						if(AppBasedFunctions.isSamsungApp()){
							try{
								// The Samsung app keeps only these five countries. Any exception
								// while checking the name is logged, and only that record is
								// dropped.
								if(country.getmCountryName().equalsIgnoreCase("Netherlands")||country.getmCountryName().equalsIgnoreCase("Belgium")||country.getmCountryName().equalsIgnoreCase("Luxembourg")||country.getmCountryName().equalsIgnoreCase("India")||country.getmCountryName().equalsIgnoreCase("Norway")) {
									finalCountryList.addCountryToArray(country);
								}
							} catch (Exception e) {
								LogUploader.addLog(TAG, e.getMessage());
							}
						}else {
							finalCountryList.addCountryToArray(country);
							// Every country goes into the full list. The five named ones are also
							// collected separately so the end listener can put them first.
							if (AppBasedFunctions.isOddenTypeApp()) {
								if (country.getmCountryName().equalsIgnoreCase("Norway")
										|| country.getmCountryName().equalsIgnoreCase("Sweden")
										|| country.getmCountryName().equalsIgnoreCase("Denmark")
										|| country.getmCountryName().equalsIgnoreCase("Netherlands")
										|| country.getmCountryName().equalsIgnoreCase("India")) {
									finalOddenList.addCountryToArray(country);
								}
							}
						}

						// Cleared so the next record starts from its own start listener and never
						// inherits this one's fields.
						country = null;
					}
				}
			});

			record.getChild("CountryId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						// A non-numeric CountryId throws and aborts the whole parse, not just this
						// record.
						country.setmCountryID(Integer.parseInt(body.trim()));
					}
				}
			});

			record.getChild("CountryName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmCountryName(body.trim());
					}
				}
			});

			record.getChild("ISOCountryCode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmIsoCountryCode(body.trim());
					}
				}
			});

			record.getChild("CountryCode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmCountryCode(body.trim());
					}
				}
			});

			record.getChild("IsActive").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						// Any value other than "true" (case ignored) sets false.
						country.setmIsActive(Boolean.parseBoolean(body.trim()));
					}
				}
			});

			record.getChild("CurrencyId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmCurrencyId(Integer.parseInt(body.trim()));
					}
				}
			});

			record.getChild("Idd").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmIDD(body.trim());
					}
				}
			});

			record.getChild("Ndd").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmNDD(body.trim());
					}
				}
			});

			record.getChild("MinLength").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmMinimumLength(body.trim());
					}
				}
			});

			record.getChild("Flag").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						// SAX hands the text over already decoded once, so a remaining "&amp;"
						// came from double escaping and is turned back into "&".
						country.setmFlag(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			record.getChild("Lang").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmLang(body.trim());
					}
				}
			});
			// Server 0 and server 1 share the test list, 2 uses preprod, and any other value uses
			// countrylist.
			if (xmlData == null) {
				// No server data: fall back to the bundled list for the selected server
				int localXMLResourceID=0;
				switch (VMSConstants.teoWhichServer){
					case 0:
					case 1:
						localXMLResourceID = R.raw.countrylist_test;
						break;
					case 2:
						localXMLResourceID = R.raw.countrylist_preprod;
						break;
					default:
						localXMLResourceID = R.raw.countrylist;
				}
				Xml.parse(new InputSource(context.getResources().openRawResource(localXMLResourceID)).getByteStream(), Xml.Encoding.UTF_8, root.getContentHandler());
			} else {
				initParsing(xmlData,root);
			}
		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * Returns a name list whose first item is always the localized 'None' entry, also when parsing
	 * fails. countryId picks which list, states or cities, is read.
	 */
	public synchronized  VMSCParsedResponse parseTEOCountryNames(final Context context, final ReferenceId countryId,
																final String xmlData)
	{
		final StringClassList countriesList = new StringClassList();
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			//Add 'None' Option.
			countriesList.addItem(new StringClass(context.getString(R.string.none_string)));
			countriesList.setRequestDone(true);

			RootElement root = new RootElement("Response");
			Element rspdSec = root.getChild("ResponseDetails");
			Element rspData = rspdSec.getChild("ResponseData");

			String containerXPath = "";
			String recordXPath = "";
			String willBeXPath = "";
			// The id match ignores case. An unknown id leaves the paths empty, no element can
			// match, and only 'None' is returned.
			if(countryId.getId().equalsIgnoreCase("id.getcountrynames")) {
				containerXPath = "CountryList";
				recordXPath = "CountryDetail";
				willBeXPath = "CountryName";
			} else if(countryId.getId().equalsIgnoreCase("id.getstates")) {
				containerXPath = "StateList";
				recordXPath = "State";
				willBeXPath = "StateName";
			} else if(countryId.getId().equalsIgnoreCase("id.getcities")) {
				containerXPath = "CityList";
				recordXPath = "City";
				willBeXPath = "CityName";
			}

			Element record = rspData.getChild(containerXPath).getChild(recordXPath);

			rspdSec.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					String responseCode = attributes.getValue("Code");
					responseCode = responseCode == null ? "" : responseCode.trim();
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(responseCode)));

					String responseStatus = attributes.getValue("Status");
					responseStatus = responseStatus == null ? "" : responseStatus.trim();
					retVal.setResponeStatus(responseStatus);

					String responseDesc = attributes.getValue("Description");
					responseDesc = responseDesc == null ? "" : responseDesc.trim();
					retVal.setResponseDesc(responseDesc);
				}
			});

			rspdSec.setEndElementListener(new EndElementListener() {
				public void end() {
					retVal.setData(countriesList);
				}
			});

			record.getChild(willBeXPath).setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						countriesList.addItem(new StringClass(body.trim()));
					}
				}
			});

			initParsing(xmlData, root);
		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		// This guarantees non-null data on failure or when ResponseDetails is absent. The error
		// code still reports the failure.
		if(retVal.getData()==null){
			retVal.setData(countriesList);
		}
		return retVal;
	}

	/**
	 * Parses the older vmsc/responsedata/countries schema. Attribute and element names here are
	 * lower case, and the code is mapped with getVMSCResponseStatus rather than the TEO mapping.
	 */
	public synchronized  VMSCParsedResponse parseCountriesList(final String xmlData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			final CountriesList countryList = new CountriesList();

			RootElement root = new RootElement("vmsc");
			Element respCodElement = root.getChild("response");
			Element contryContainer = root.getChild("responsedata").getChild("countries");
			Element record = contryContainer.getChild("country");

			respCodElement.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					String responseCode = attributes.getValue("code");
					responseCode = responseCode == null ? "" : responseCode.trim();
					retVal.setResponseCode(VMSCResponseStatus.getVMSCResponseStatus(Integer.parseInt(responseCode)));
				}
			});
			// Replaced by the record start listener for every country element, so this instance is
			// only a fallback.
			country = new Country();

			// Data is set when the countries container closes, not when the document ends. A
			// response without that element returns null data with NO_ERROR.
			contryContainer.setEndElementListener(new EndElementListener() {
				public void end() {
					retVal.setData(countryList);
				}
			});

			record.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					country = new Country();
				}
			});

			record.setEndElementListener(new EndElementListener() {
				public void end() {
					if (country != null) {
						countryList.addCountryToArray(country);
					}
				}
			});

			record.getChild("countryname").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmCountryName(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			record.getChild("isocountrycode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmIsoCountryCode(body.trim());
					}
				}
			});

			record.getChild("countrycode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmCountryCode(body.trim());
					}
				}
			});

			record.getChild("idd").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmIDD(body.trim());
					}
				}
			});

			record.getChild("ndd").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmNDD(body.trim());
					}
				}
			});

			record.getChild("minimumlength").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmMinimumLength(body.trim());
					}
				}
			});

			record.getChild("mask").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmMask(body.trim());
					}
				}
			});

			record.getChild("flag").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmFlag(body.trim());
					}
				}
			});

			record.getChild("vmsc").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmVmsc(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			record.getChild("lang").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmLang(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			record.getChild("shortcodes").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmSMSNumber(body.trim());
					}
				}
			});
			initParsing(xmlData,root);
		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}


	/**
	 * Reads only the response code attribute. A null body gives SERVER_BAD_RESPONSE without
	 * parsing. Unlike the other parsers, this one sets no NO_ERROR default.
	 */
	public synchronized  VMSCParsedResponse parseResponseStatus(final String xmlData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		try {
			retVal.setData(null);
			if(xmlData != null) {
				RootElement root = new RootElement("vmsc");
				Element respCodElement = root.getChild("response");

				respCodElement.setStartElementListener(new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						String responseCode = attributes.getValue("code");
						responseCode = responseCode == null ? "" : responseCode.trim();
						retVal.setResponseCode(VMSCResponseStatus.getVMSCResponseStatus(Integer.parseInt(responseCode)));
					}
				});

				// The inner catch records a parse failure here, so the outer catch only sees
				// failures from building the listeners.
				try{
					initParsing(xmlData, root);
				}catch (final Throwable e) {
					LogUploader.addLog(TAG, e);
					retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
				}
				
			} else {
				retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
			}
		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * Reads the version name and version code from DataList/AppDetails. Both stay strings, with
	 * double-escaped ampersands undone as for Flag.
	 */
	public synchronized  VMSCParsedResponse parseGetTOCurrentAppVersion(final String xmlData){
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			final ApplicationUpdationInfo appUpdationInfo=new ApplicationUpdationInfo();


			RootElement root = new RootElement("Response");
			Element rspdSec = root.getChild("ResponseDetails");
			Element rspData = rspdSec.getChild("ResponseData");
			Element recordSec = rspData.getChild("DataList");
			Element record = recordSec.getChild("AppDetails");

			rspdSec.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					String responseCode = attributes.getValue("Code");
					responseCode = responseCode == null ? "" : responseCode.trim();
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(responseCode)));

					String responseStatus = attributes.getValue("Status");
					responseStatus = responseStatus == null ? "" : responseStatus.trim();
					retVal.setResponeStatus(responseStatus);

					String responseDesc = attributes.getValue("Description");
					responseDesc = responseDesc == null ? "" : responseDesc.trim();
					retVal.setResponseDesc(responseDesc);
				}
			});

			// One ApplicationUpdationInfo serves every AppDetails, so with several records the
			// later values overwrite the earlier ones.
			recordSec.setEndElementListener(new EndElementListener() {
				public void end() {
					retVal.setData(appUpdationInfo);
				}
			});

			record.getChild("VersionName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						appUpdationInfo.setAppVersion(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			record.getChild("VersionCode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						appUpdationInfo.setVersionCode(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			initParsing(xmlData, root);
		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}


	/**
	 * Builds the vehicle type list from DataList/VehicleType records. Data is set when
	 * ResponseDetails ends.
	 */
	public synchronized  VMSCParsedResponse parseGetVehicleType(final Context context,final String xmlData){
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			final VehicleTypeDataList list = new VehicleTypeDataList();

			RootElement root = new RootElement("Response");
			Element rspdSec = root.getChild("ResponseDetails");

			Element rspData = rspdSec.getChild("ResponseData");
			Element recordSec = rspData.getChild("DataList");
			Element record = recordSec.getChild("VehicleType");

			rspdSec.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					String responseCode = attributes.getValue("Code");
					responseCode = responseCode == null ? "" : responseCode.trim();
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(responseCode)));

					String responseStatus = attributes.getValue("Status");
					responseStatus = responseStatus == null ? "" : responseStatus.trim();
					retVal.setResponeStatus(responseStatus);

					String responseDesc = attributes.getValue("Description");
					responseDesc = responseDesc == null ? "" : responseDesc.trim();
					retVal.setResponseDesc(responseDesc);
				}
			});

			rspdSec.setEndElementListener(new EndElementListener() {
				public void end() {
					retVal.setData(list);
				}
			});
			record.setEndElementListener(new EndElementListener() {
				@Override
				public void end() {
					// A record is kept only when its type id is non-zero. Records whose Id is "0"
					// are dropped.
					if(vehicleData!=null && vehicleData.getTypeId()!=0) {
						list.addType(vehicleData);
					}
					// Reset so a record can never be added twice.
					vehicleData=null;
				}
			});
			record.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					vehicleData=new VehicleTypeData();
				}
			});


			// A non-numeric Id throws and fails the whole response as SERVER_BAD_RESPONSE.
			record.getChild("Id").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						vehicleData.setTypeId(Integer.parseInt(body.trim()));
					}
				}
			});

			record.getChild("Type").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						vehicleData.setTypeText(body.trim());
					}
				}
			});

			initParsing(xmlData,root);

		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * helps to parse the get the maintenance repair list
	 */
	public synchronized VMSCParsedResponse parseGetRepairOrderRequest(
			final Context context, String xml) {
		// The result starts as NO_ERROR with null data. Data is attached only when the chosen end
		// element is reached, so a reply without that element returns null data and no error code.
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			final MaintenanceRepairDataList dataList = new MaintenanceRepairDataList();
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			
			Element orderRepairList = responseDetails.getChild("ResponseData")
					.getChild("ServiceOrderList").getChild("OrderRepairList");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					// A missing Code becomes "", and any non-integer Code makes Integer.parseInt
					// throw. The catch at the end of the method then reports the whole reply as
					// SERVER_BAD_RESPONSE. Every parser in this class reads the Code attribute the
					// same way.
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);

					// The fetch date is kept only for the two success codes. It is stored
					// untrimmed and is null when the DateTime attribute is absent.
					if (retVal.getResponseCode() == VMSCResponseStatus.SUCCESS
							|| retVal.getResponseCode() == VMSCResponseStatus.SUCCESS_WITH_NO_RECORD) {
						str = attributes.getValue("DateTime");
						dataList.setListFetchedDate(str);
					}
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					// Attached when ResponseDetails closes, after every row has been added. When
					// no OrderRepairList appeared, this is an empty list.
					retVal.setData(dataList);
				}
			});
			orderRepairList.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					// The model is cleared after adding, so the next row starts fresh and a
					// finished row is never added twice.
					if (repairModel != null) {
						dataList.addOrder(repairModel);
					}
					repairModel = null;
				}
			});
			orderRepairList.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					// The sub-field listeners below write into this object, so it must exist
					// before any child element ends.
					repairModel = new MaintenanceRepairDataModel();
				}
			});

			// sub fields
			orderRepairList.getChild("Name").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String name) {
							// Blank or whitespace-only text is skipped so the model keeps its
							// default. This applies to every sub-field in this method.
							if (name != null && name.trim().length() > 0)
								repairModel.setName(name.trim());
						}
					});
			orderRepairList.getChild("MobileNumber").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								repairModel.setMobile(val.trim());
						}
					});
			orderRepairList.getChild("MobileCountryCode")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								repairModel.setIsocountrycode(val.trim());
						}
					});
			orderRepairList.getChild("Email").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								// The literal text "null", in any letter case, is stored as an
								// empty string. Name, MobileNumber, MobileCountryCode and the date
								// fields do not get this treatment and keep such text as is.
								val = val.trim().equalsIgnoreCase("null") ? ""
										: val;
								repairModel.setEmail(val.trim());
							}
						}
					});
			orderRepairList.getChild("LicencePlate").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								val = val.trim().equalsIgnoreCase("null") ? ""
										: val;
								repairModel.setLicense(val.trim());
							}
						}
					});
			orderRepairList.getChild("Mileage").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								val = val.trim().equalsIgnoreCase("null") ? ""
										: val;
								repairModel.setMileage(val.trim());
							}
						}
					});
			orderRepairList.getChild("ReasonOfService")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								val = val.trim().equalsIgnoreCase("null") ? ""
										: val;
								repairModel.setReasonForService(val.trim());
							}
						}
					});
			orderRepairList.getChild("ServiceType").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								// Non-integer text throws and aborts the whole parse, and
								// SerialNumber and ActionStatus behave the same way. Rows already
								// collected are not returned, because data is attached only when
								// ResponseDetails ends.
								repairModel.setServiceOrderType(Integer
										.parseInt(val.trim()));
							}
						}
					});
			orderRepairList.getChild("SerialNumber")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								repairModel.setOrderID(Integer.parseInt(val
										.trim()));
							}
						}
					});

			orderRepairList.getChild("InsertDateTime")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								repairModel.setInsertDateTime(val.trim());
						}
					});

			orderRepairList.getChild("ActionDateTime")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								repairModel.setActionDateTime(val.trim());
						}
					});
			orderRepairList.getChild("ActionStatus").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								repairModel.setActionStatus(Integer
										.parseInt(val.trim()));
						}
					});
			initParsing(xml, root);
		} catch (Throwable e) {
			// Any Throwable is logged and reported as SERVER_BAD_RESPONSE, including failures
			// thrown from inside the listeners, so the method never throws. Data stays whatever it
			// was when the failure happened.
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	
	/**
	 * helps to parse the submit order request
	 */
	public synchronized VMSCParsedResponse parseSubmitRepairOrderRequest(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			// The ServiceOrderId text is stored here. If no id came back, the reply still carries
			// this object with empty text.
			final StringClass sClass = new StringClass("");
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element orderRepairList = responseDetails.getChild("ResponseData").getChild(
					"Result");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					// Attached when ResponseDetails closes, even when no Result element came back.
					retVal.setData(sClass);
				}
			});

			// sub fields
			orderRepairList.getChild("ServiceOrderId")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								sClass.setText(val.trim());
						}
					});
			initParsing(xml, root);

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}
	

	/**
	 * helps to parse the registration details
	 */
	public synchronized VMSCParsedResponse parseTEORegistrationRequest(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			final RegistrationResponse registerResponse = new RegistrationResponse();
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element result = responseDetails.getChild("ResponseData").getChild("Result");
			// Country is nested inside Result, so its name and flag are read only from
			// Result/Country.
			Element country = result.getChild("Country");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					retVal.setData(registerResponse);
				}
			});


			// sub fields
			result.getChild("ContactId").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								registerResponse.setContactID(val.trim());
						}
					});
			result.getChild("ActivationCodeResponse").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								registerResponse.setMessage(val.trim());
						}
					});
			
			country.getChild("CountryName").setEndTextElementListener(new EndTextElementListener() {
				
				@Override
				public void end(String val) {
					if (val != null && val.trim().length() > 0)
						registerResponse.setCountryName(val.trim());
					
				}
			});
			country.getChild("CountryFlag").setEndTextElementListener(new EndTextElementListener() {
				
				@Override
				public void end(String val) {
					if (val != null && val.trim().length() > 0) {
						// The SAX parser has already decoded one level of entities, and this step
						// removes a second level. For example, XML text "f.png?a=1&amp;amp;b=2"
						// arrives here as "a=1&amp;b=2" and is stored as "a=1&b=2". replaceAll
						// takes a regex, but "&amp;" holds no special characters, so it matches
						// literally.
						val = val.trim().replaceAll("&amp;", "&");
						registerResponse.setCountryFlag(val.trim());
					}	
				}
			});
			result.getChild("AdminId").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								registerResponse.setAdminId(val.trim());
						}
					});
		
			initParsing(xml, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	
	/**
	 * helps to parse the user authentication response
	 */
	public synchronized VMSCParsedResponse parseTEOUserAuthRequest(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			// UserAuthToken goes to text and AdminId goes to number. Either one stays at its
			// default if its element is absent or blank.
			final StringClass userAuthData = new StringClass("");
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element userDetails = responseDetails.getChild("ResponseData")
					.getChild("DataList").getChild("UserDetails");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					retVal.setData(userAuthData);
				}
			});

			// sub fields
			userDetails.getChild("UserAuthToken")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								userAuthData.setText(val.trim());
						}
					});
			userDetails.getChild("AdminId").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								userAuthData.setNumber(val.trim());
						}
					});
			
			initParsing(xml, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}


	/**
	 * helps to parse the privacy policy, terms and about text
	 */
	public synchronized VMSCParsedResponse parseTEOPrivacyPolicy(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			final StringClass text = new StringClass("");
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element dataList = responseDetails.getChild("ResponseData").getChild(
					"DataList");
			Element data = dataList.getChild("Data");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			// Data is attached at the end of DataList rather than ResponseDetails. A reply without
			// a DataList keeps null data.
			dataList.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					retVal.setData(text);
				}
			});


			// sub fields
			data.getChild("PrivacyPolicy").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							// PrivacyPolicy, TermsAndConditions and AboutUs all write the same
							// text slot. When more than one is present, the last one in document
							// order wins. TermsVersion is stored separately in text1.
							if (val != null && val.trim().length() > 0)
								text.setText(val.trim());
						}
					});
			data.getChild("TermsAndConditions").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								text.setText(val.trim());
						}
					});
			data.getChild("AboutUs").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								text.setText(val.trim());
						}
					});
			data.getChild("TermsVersion").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								text.setText1(val.trim());
						}
					});
			initParsing(xml, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	
	/**
	 * helps to verify the response status of the server
	 */
	public synchronized VMSCParsedResponse parseTEOResponseStatus(
			final Context context, String xml) {
		// Only the status attributes are read here, so the data of this result is always null.
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});

			initParsing(xml, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	
	/**
	 * helps to parse the add custom card response
	 */
	public synchronized VMSCParsedResponse parseTEOAddCustomCard(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			// Card Id goes to number, BarCode goes to text and CardImage goes to image.
			final StringClass sClass = new StringClass("");
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element card = responseDetails.getChild("ResponseData").getChild("CardList")
					.getChild("Card");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					retVal.setData(sClass);
				}
			});


			// sub fields
			card.getChild("Id").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								sClass.setNumber(val.trim());
						}
					});
			card.getChild("BarCode").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								sClass.setText(val.trim());
						}
					});

			card.getChild("CardImage").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								// The same second-level "&amp;" decoding as the country flag, so a
								// query string in the image address keeps plain "&" separators.
								val = val.trim().replaceAll("&amp;", "&");
								sClass.setImage(val.trim());
							}
						}
					});
			initParsing(xml, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	
	/**
	 * Parsing of the app verification result and contact id
	 */
	public synchronized VMSCParsedResponse parseTEOAppValidVerificationData(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			final StringClass uniqueKey = new StringClass("");
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element responseData = responseDetails.getChild("ResponseData");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			// Data is attached at the end of ResponseData. A reply without ResponseData keeps null
			// data.
			responseData.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					retVal.setData(uniqueKey);
				}
			});


			// sub fields
			responseData.getChild("IsValid").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							// IsValid "1" gives true, and any other integer, such as 0 or 2, gives
							// false. Non-integer text fails the whole parse.
							if (val != null && val.trim().length() > 0)
								uniqueKey.setSelected((Integer.parseInt(val
										.trim()) == 1 ? true : false));
						}
					});

			responseData.getChild("ContactId").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								uniqueKey.setText(val.trim());
						}
					});

			initParsing(xml, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * Data is the StringClass filled from ResponseData/IsUserBlocked. A non-numeric body fails the
	 * whole parse.
	 */
	public synchronized VMSCParsedResponse parseTEOIsUserBlocked(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);

		try {
			final StringClass isVerified = new StringClass("");

			RootElement root = new RootElement("Response");

			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							// A missing Code attribute becomes "", which Integer.parseInt rejects,
							// so the call ends as SERVER_BAD_RESPONSE. Status and Description may
							// be missing and then default to "".
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);

						}
					});

			// Data is attached only when ResponseData closes. If that element never appears,
			// getData stays null even though the error code is still NO_ERROR.
			response_data
					.setEndElementListener(new EndElementListener() {
						public void end() {
							retVal.setData(isVerified);
						}
					});

			Element element = response_data.getChild("IsUserBlocked");
			element.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isVerified.setValue(Integer.parseInt(body.trim()));
					} else {
						// An empty or missing body counts as 0 rather than failing the parse.
						isVerified.setValue(0);
					}
				}
			});

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;

	}

	public synchronized VMSCParsedResponse parseTEOPasswordVerificationData(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);

		try {
			final StringClass isVerified = new StringClass("");
			// Preset to 0 so the result is 0 when ResponseData holds no IsAuthenticated element.
			isVerified.setValue(0);// by default
			RootElement root = new RootElement("Response");
			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);
						}
					});

			response_data
					.setEndElementListener(new EndElementListener() {
						public void end() {
							retVal.setData(isVerified);
						}
					});

			Element IsAuthenticated = response_data.getChild("IsAuthenticated");
			IsAuthenticated.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								isVerified.setValue(Integer.parseInt(body.trim()));
							} else {
								isVerified.setValue(0);
							}
						}
					});

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;

	}

	/**
	 * The count is kept as text through setNumber. An empty NotificationCount leaves the
	 * StringClass as it was constructed.
	 */
	public synchronized VMSCParsedResponse parseTEOGetBadgeCount(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);

		try {
			final StringClass badgeCount = new StringClass("");

			RootElement root = new RootElement("Response");

			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);

						}
					});

			response_data
					.setEndElementListener(new EndElementListener() {
						public void end() {
							retVal.setData(badgeCount);
						}
					});

			Element element = response_data
					.getChild("NotificationCount");
			element.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						badgeCount.setNumber(body.trim());
					}
				}
			});

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * The key may sit directly in ResponseData or in ResponseData/Data. Whichever non-empty
	 * UniqueKey ends first is kept, and later ones are ignored.
	 */
	public synchronized VMSCParsedResponse parseTEOActivationData(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);

		try {
			final StringClass uniqueKey = new StringClass("");
			RootElement root = new RootElement("Response");

			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");
			Element response_data_child = response_data.getChild("Data");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);
						}
					});

			response_data
					.setEndElementListener(new EndElementListener() {
						public void end() {
							retVal.setData(uniqueKey);
						}
					});

			Element element = response_data.getChild("UniqueKey");
			element.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						// The first-wins check stops a second UniqueKey from overwriting one
						// already read.
						if (uniqueKey.getText().trim().length() <= 0) {
							uniqueKey.setText(body.trim());
						}
					}
				}
			});

			if (response_data_child != null) {
				element = response_data_child.getChild("UniqueKey");
				element.setEndTextElementListener(new EndTextElementListener() {
					public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							if (uniqueKey.getText().trim().length() <= 0) {
								uniqueKey.setText(body.trim());
							}
						}
					}
				});

				// Plot project code
				element = response_data_child.getChild("PlotProjectToken");
				element.setEndTextElementListener(new EndTextElementListener() {
					public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							// The token goes into the second text slot so it does not collide with
							// the unique key.
							uniqueKey.setText1(body.trim());
						}
					}
				});
			}// end of response_data_child

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * Builds a CategoryDataList from ResponseData/DataList/Category. The list is attached as data
	 * when ResponseDetails closes, so it is set even if DataList is empty.
	 */
	public synchronized VMSCParsedResponse parseTEOCategoriesData(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);

		try {
			final CategoryDataList categoryList = new CategoryDataList();

			RootElement root = new RootElement("Response");

			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");
			Element response_data_childs = response_data.getChild("DataList");
			Element sCategoryElement = response_data_childs
					.getChild("Category");
			Element totalCount = response_data_childs.getChild("TotalCount");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);
						}
					});

			response_details
					.setEndElementListener(new EndElementListener() {
						public void end() {
							if (AppBasedFunctions.isGoCoreApp()) {
								// the results of these lookups are not used
								try {
									PreferenceUtility
											.getLangaugeIDBasedOnCode(PreferenceUtility
													.getAppLocalLanguage(context));
									Collator.getInstance(new Locale(
											PreferenceUtility
													.getAppLocalLanguage(context)));
								} catch (Exception e1) {
									LogUploader.addLog(TAG, e1.getMessage());
								}
							}
							// Set after the lookups so the list is attached even when they throw,
							// because their exceptions are caught above.
							retVal.setData(categoryList);
						}
					});

			sCategoryElement.setEndElementListener(new EndElementListener() {
				public void end() {
					// A category whose Id is missing, empty or 0 is dropped. A non-numeric Id has
					// already failed the parse in the Id listener.
					if (categoryData != null && categoryData.getCatId() != 0) {
						// In this app variant every parsed category starts as selected for both
						// general and store use.
						if (AppBasedFunctions.isSamsungApp()) {
							categoryData.setSelected(true);
							categoryData.setSelectedStore(true);
						}
						categoryList.addItem(categoryData);
					}
				}
			});

			sCategoryElement
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							// A new object per Category element keeps the child listeners from
							// writing into the previous item.
							categoryData = new CategoryData();
						}
					});
			Element sIdElement = sCategoryElement.getChild("Id");
			sIdElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						categoryData.setCatId(Integer.parseInt(body.trim()));
					}
				}
			});

			sCategoryElement.getChild("English").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_english(body.trim());
							}
						}
					});

			sCategoryElement.getChild("Dutch").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_dutch(body.trim());
							}
						}
					});

			sCategoryElement.getChild("German").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_german(body.trim());
							}
						}
					});

			sCategoryElement.getChild("Norwegian").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_norwegian(body.trim());
							}
						}
					});

			sCategoryElement.getChild("Spanish").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_spanish(body.trim());
							}
						}
					});

			sCategoryElement.getChild("Swedish").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_swedish(body.trim());
							}
						}
					});

			sCategoryElement.getChild("IsStoreAssociated")
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setHasStoreAssociated(Integer
										.parseInt(body.trim()));
							}
						}
					});

			sCategoryElement.getChild("IsMandatory").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setIsMandatory(Integer
										.parseInt(body.trim()));
							}
						}
					});

			sCategoryElement.getChild("IsFollow").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setIsFollowing(Integer
										.parseInt(body.trim()));
							}
						}
					});

			sCategoryElement.getChild("CategoryImage")
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								// The SAX parser has already decoded entities once, so this only
								// turns a remaining literal "&amp;" into "&". For example, the
								// source text "a&amp;amp;b" is delivered as "a&amp;b" and stored
								// as "a&b".
								categoryData.setThumbnail(body.trim()
										.replaceAll("&amp;", "&"));
							}
						}
					});

			// TotalCount is written onto the most recently started category. That object may
			// already be in the list, since the list holds references.
			totalCount.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						categoryData.setTotalCount(body.trim());
						// Cleared so that no later listener writes into a category that has
						// already been handled.
						categoryData = null;
					}
				}
			});

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * Builds a TracksListData from ResponseData/DataList/Track. It is attached as data when
	 * ResponseDetails closes.
	 */
	public synchronized VMSCParsedResponse parseTrackData(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			final TracksListData trackItemDataList = new TracksListData();

			RootElement root = new RootElement("Response");

			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");
			Element response_data_childs = response_data.getChild("DataList");
			Element sTrackElement = response_data_childs.getChild("Track");
			Element totalCount = response_data_childs.getChild("TotalCount");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);
						}
					});
			response_details
					.setEndElementListener(new EndElementListener() {
						public void end() {
							retVal.setData(trackItemDataList);
						}
					});

			// Child elements end before their parent, so TrackId and TrackUrl are already set
			// here. A track with TrackId 0 or no TrackId is dropped.
			sTrackElement.setEndElementListener(new EndElementListener() {
				public void end() {
					if (sTrackItem != null && sTrackItem.getTrackId() != 0) {
						// The local file path is derived from the track URL when the track is
						// added.
						sTrackItem.setFilePath(FileDirHandlingUtil
								.getAudioTrackPath(context,
										sTrackItem.getTrackUrl()));
						trackItemDataList.addItem(sTrackItem);
					}
				}
			});

			sTrackElement
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							// A new TrackItem per Track element keeps the child values of
							// consecutive tracks apart.
							sTrackItem = new TrackItem();
						}
					});
			Element sElementIDChild = sTrackElement.getChild("TrackId");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setTrackId(Integer.parseInt(body
										.trim()));
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("SpeechId");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setSpeechId(Integer.parseInt(body
										.trim()));
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("SpeakerId");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setSpeakerId(Integer.parseInt(body
										.trim()));
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("TrackNumber");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setTrackNumber(Integer
										.parseInt(body.trim()));
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("ChapterName");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setChapterName(body.trim());
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("LengthOfTrack");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								try {
									// The length arrives in seconds, possibly fractional, and is
									// rounded to whole seconds. For example, "3725.6" rounds to
									// 3726, which gives 1 h, 2 min, 6 s.
									int timeSec = Math.round(Float
											.parseFloat(body.trim()));
									int hours = timeSec / 3600;
									int minutes = (timeSec % 3600) / 60;
									int seconds = timeSec % 60;

									// Hours are shown only when non-zero. For example, 3726 s
									// becomes "01:02:06" and 75 s becomes "01:15".
									String timeHMS = (hours > 0) ? String
											.format("%02d:%02d:%02d", hours,
													minutes, seconds) : String
											.format("%02d:%02d", minutes,
													seconds);
									sTrackItem.setTrackLength(timeHMS);
								} catch (Exception e) {
									LogUploader.addLog(TAG, e.getMessage());
									sTrackItem.setTrackLength("00:00");
								}
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("TrackUrl");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setTrackUrl(body.trim());
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("SpeakerName");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setSpeakerName(body.trim());
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("SpeechTitle");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setSpeechName(body.trim());
							}
						}
					});

			// TotalCount is stored on the last Track started, then the field is cleared so that no
			// later listener writes into it.
			totalCount.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						sTrackItem.setTotalCount(body.trim());
						sTrackItem = null;
					}
				}
			});

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}

		return retVal;
	}

    /**
     * Builds a TracksListData from Response/ResponseDetails/ResponseData/DataList, with one
     * TrackItem per Videos element and TotalCount stored on the last item.
     */
    public synchronized VMSCParsedResponse parseVideoTrackData(final Context context,
                                                               String xml) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        // The error code starts as NO_ERROR, and only the catch below changes it. A failing Code
        // from the server is stored separately as the response code.
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            final TracksListData list = new TracksListData();

            RootElement root = new RootElement("Response");
            Element responseDetails = root.getChild("ResponseDetails");
            // Paths are exact. If DataList is not directly under ResponseData, no item listener
            // fires and the list stays empty.
            Element dataListElement = responseDetails.getChild("ResponseData")
                    .getChild("DataList");
            Element dataElements = dataListElement.getChild("Videos");

            // TotalCount is a sibling of Videos under DataList, not a child of it.
            Element totalCountElement = dataListElement.getChild("TotalCount");

			responseDetails.setStartElementListener(new StartElementListener() {
				
				@Override
				public void start(Attributes attributes) {
					String value = attributes.getValue("Code");
					if(value==null)
						value="";
					else
						value=value.trim();
					// A missing or blank Code becomes "", and Integer.parseInt("") throws
					// NumberFormatException, as does a non-numeric Code. The exception leaves the
					// parse, and the catch below reports SERVER_BAD_RESPONSE.
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(value)));

					value = attributes.getValue("Status");
					if(value==null)
						value="";
					else
						value=value.trim();
					retVal.setResponeStatus(value);

					value = attributes.getValue("Description");
					if(value==null)
						value="";
					else
						value=value.trim();
					retVal.setResponseDesc(value);
				}
			});
			
			responseDetails.setEndElementListener(new EndElementListener() {
				
				@Override
				public void end() {
					// The list is attached only when ResponseDetails closes. A Response without
					// ResponseDetails therefore returns data null while the error code stays
					// NO_ERROR. A DataList with no Videos still gives an empty list.
					retVal.setData(list);
				}
			});

            dataElements.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    // Items whose VideoId is missing, blank or 0 are dropped. sTrackItem is
                    // deliberately not cleared here, because the TotalCount listener writes to the
                    // last item.
                    if (sTrackItem != null) {
                        if (sTrackItem.getTrackId() != 0) {
                            list.addItem(sTrackItem);
                        }
                    }
                }
            });
            dataElements.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    // Child listeners fire only inside a Videos element, so they always write into
                    // the item created here.
                    sTrackItem = new TrackItem();
                }
            });
            dataElements.getChild("VideoId").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            // Absent or whitespace-only text leaves the field at its TrackItem
                            // default. The same rule holds for every text child in these methods.
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    // A non-numeric VideoId throws here and fails the whole parse.
                                    // LengthOfTrack, by contrast, falls back on its own.
                                    sTrackItem.setTrackId(Integer.parseInt(body.trim()));
                                }
                            }
                        }
                    });

            dataElements.getChild("VideoTitle").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    sTrackItem.setChapterName(body.trim());
                                }
                            }
                        }
                    });
            dataElements.getChild("VideoDescription").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    sTrackItem.setCategoryName(body.trim());
                                }
                            }
                        }
                    });
            dataElements.getChild("LengthOfTrack").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    // Length in seconds, shown as mm:ss or hh:mm:ss
                                    try {
                                        // Math.round on a float returns an int and clamps
                                        // out-of-range values instead of throwing.
                                        int value = Math
                                                .round(Float.parseFloat(body
                                                        .trim()));
                                        // Fractional seconds are rounded first. For example,
                                        // 3725.4 becomes 3725, which is 1 h, 2 min and 5 s and
                                        // shows as 01:02:05. A value of 125 shows as 02:05, with
                                        // no hour field.
                                        int hours = value / 3600;
                                        int mins = (value % 3600) / 60;
                                        int seconds = value % 60;
                                        String lengthOfPlay = "";
                                        if (hours > 0) {
                                            lengthOfPlay = String.format(
                                                    "%02d:%02d:%02d", hours,
                                                    mins, seconds);
                                        } else {
                                            lengthOfPlay = String.format(
                                                    "%02d:%02d", mins, seconds);
                                        }
                                        sTrackItem.setTrackLength(lengthOfPlay);
                                    } catch (Exception e) {
                                        LogUploader.addLog(TAG, e.getMessage());
                                        // A body that is not a number is logged and shown as 00:00
                                        // instead of failing the whole parse.
                                        sTrackItem.setTrackLength("00:00");
                                    }
                                }
                            }
                        }
                    });
            dataElements.getChild("VideoHlsURL").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    // SAX has already decoded one level of entities, so this
                                    // undoes a second level. A raw &amp;amp; in the XML arrives
                                    // here as &amp; and ends as &. "&amp;" holds no regex
                                    // metacharacters, so replaceAll matches it literally.
                                    sTrackItem.setTrackUrl(body.trim().replaceAll("&amp;", "&"));
                                }
                            }
                        }
                    });
            dataElements.getChild("VideoURL").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    sTrackItem.setMp4Url(body.trim().replaceAll("&amp;", "&"));
                                }
                            }
                        }
                    });
            dataElements.getChild("VideoThumbNailURL")
                    .setEndTextElementListener(new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    sTrackItem.setThumbnail(body.trim().replaceAll("&amp;", "&"));
                                }
                            }
                        }
                    });
            dataElements.getChild("SpeakerName").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    sTrackItem.setSpeakerName(body.trim());
                                }
                            }
                        }
                    });
            // The total count is stored on the last parsed track item
            totalCountElement.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null) {
                        if (body.trim().length() > 0) {
                            // This relies on sTrackItem still pointing at the last Videos item,
                            // because the Videos end listener never clears it. If no Videos
                            // element came before TotalCount, sTrackItem is null, the call throws,
                            // and the whole result becomes SERVER_BAD_RESPONSE. A last item that
                            // was dropped for a zero id still takes the count, but that item is
                            // not in the list.
                            sTrackItem.setTotalCount(body.trim());
                            // Only TotalCount clears sTrackItem. Without a TotalCount element, the
                            // field keeps the last item after this method returns.
                            sTrackItem = null;
                        }
                    }
                }
            });

            // Every listener must be attached to the tree under root before this call, because
            // that tree is what xml is matched against.
            initParsing(xml, root);

        } catch (Throwable e) {
            // Catching Throwable means both malformed XML and exceptions from the listeners end
            // here. Data already attached before the failure is not cleared.
            LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }



    /**
     * Same layout and rules as parseVideoTrackData, except SpeakerName is not read, so the speaker
     * stays unset on every item.
     */
    public synchronized VMSCParsedResponse parseVideoTrackDataSpeakers(final Context context,
                                                                       String xml) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            final TracksListData list = new TracksListData();

            RootElement root = new RootElement("Response");
            Element responseDetails = root.getChild("ResponseDetails");
            Element dataListElement = responseDetails.getChild("ResponseData")
                    .getChild("DataList");
            Element dataElements = dataListElement.getChild("Videos");

            Element totalCountElement = dataListElement.getChild("TotalCount");

            responseDetails.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    String value = attributes.getValue("Code");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    // A missing, blank or non-numeric Code makes Integer.parseInt throw, which
                    // ends in SERVER_BAD_RESPONSE.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(value)));

                    value = attributes.getValue("Status");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    retVal.setResponeStatus(value);

                    value = attributes.getValue("Description");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    retVal.setResponseDesc(value);
                }
            });

            responseDetails.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    retVal.setData(list);
                }
            });

            dataElements.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    // Items whose VideoId is missing, blank or 0 are dropped. sTrackItem is not
                    // cleared here, because the TotalCount listener writes to the last item.
                    if (sTrackItem != null) {
                        if (sTrackItem.getTrackId() != 0) {
                            list.addItem(sTrackItem);
                        }
                    }
                }
            });
            dataElements.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    sTrackItem = new TrackItem();
                }
            });
            dataElements.getChild("VideoId").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    // A non-numeric VideoId throws here and fails the whole parse.
                                    sTrackItem.setTrackId(Integer.parseInt(body.trim()));
                                }
                            }
                        }
                    });

            dataElements.getChild("VideoTitle").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    sTrackItem.setChapterName(body.trim());
                                }
                            }
                        }
                    });
            dataElements.getChild("VideoDescription").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    sTrackItem.setCategoryName(body.trim());
                                }
                            }
                        }
                    });
            dataElements.getChild("LengthOfTrack").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    // Length in seconds, shown as mm:ss or hh:mm:ss
                                    try {
                                        int value = Math
                                                .round(Float.parseFloat(body
                                                        .trim()));
                                        // Rounded seconds are split as in parseVideoTrackData; for
                                        // example, 59.6 rounds to 60 and shows as 01:00.
                                        int hours = value / 3600;
                                        int mins = (value % 3600) / 60;
                                        int seconds = value % 60;
                                        String lengthOfPlay = "";
                                        if (hours > 0) {
                                            lengthOfPlay = String.format(
                                                    "%02d:%02d:%02d", hours,
                                                    mins, seconds);
                                        } else {
                                            lengthOfPlay = String.format(
                                                    "%02d:%02d", mins, seconds);
                                        }
                                        sTrackItem.setTrackLength(lengthOfPlay);
                                    } catch (Exception e) {
                                        LogUploader.addLog(TAG, e.getMessage());
                                        // A body that is not a number is logged and shown as
                                        // 00:00.
                                        sTrackItem.setTrackLength("00:00");
                                    }
                                }
                            }
                        }
                    });
            dataElements.getChild("VideoHlsURL").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    // This undoes a second level of entity escaping after the one
                                    // SAX decodes, so a raw &amp;amp; ends as &.
                                    sTrackItem.setTrackUrl(body.trim().replaceAll("&amp;", "&"));
                                }
                            }
                        }
                    });
            dataElements.getChild("VideoURL").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    sTrackItem.setMp4Url(body.trim().replaceAll("&amp;", "&"));
                                }
                            }
                        }
                    });
            dataElements.getChild("VideoThumbNailURL")
                    .setEndTextElementListener(new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    sTrackItem.setThumbnail(body.trim().replaceAll("&amp;", "&"));
                                }
                            }
                        }
                    });
            // The total count is stored on the last parsed track item
            totalCountElement.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null) {
                        if (body.trim().length() > 0) {
                            // This relies on sTrackItem still pointing at the last Videos item,
                            // because the Videos end listener never clears it. If no Videos
                            // element came before TotalCount, sTrackItem is null, the call throws,
                            // and the whole result becomes SERVER_BAD_RESPONSE.
                            sTrackItem.setTotalCount(body.trim());
                            sTrackItem = null;
                        }
                    }
                }
            });

            initParsing(xml, root);

        } catch (Throwable e) {
            LogUploader.addLog(TAG, e);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }


    /**
     * Reads Store elements into a StringClassList, with StoreId as the value and StoreTitle as the
     * text. Every Store is added, even one without a StoreId or StoreTitle.
     */
    public synchronized VMSCParsedResponse parseRegisterStoreData(Context context,
                                                                  String xml) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            final StringClassList list = new StringClassList();

            RootElement root = new RootElement("Response");
            Element responseDetails = root.getChild("ResponseDetails");
            Element dataListElement = responseDetails.getChild("ResponseData")
                    .getChild("DataList");
            Element dataElements = dataListElement.getChild("Store");

            responseDetails.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    String value = attributes.getValue("Code");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    // A missing, blank or non-numeric Code makes Integer.parseInt throw, which
                    // ends in SERVER_BAD_RESPONSE.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(value)));

                    value = attributes.getValue("Status");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    retVal.setResponeStatus(value);

                    value = attributes.getValue("Description");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    retVal.setResponseDesc(value);

                }
            });

            responseDetails.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    retVal.setData(list);
                }
            });

            dataElements.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    if (sClass != null) {
                        list.addItem(sClass);
                    }
                    sClass = null;
                }
            });
            dataElements.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    sClass = new StringClass("");
                }
            });
            dataElements.getChild("StoreId").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    // A non-numeric StoreId throws and turns the whole response
                                    // into SERVER_BAD_RESPONSE.
                                    sClass.setValue((Integer.parseInt(body.trim())));
                                }
                            }
                        }
                    });
            dataElements.getChild("StoreTitle").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    sClass.setText(body.trim());
                                }
                            }
                        }
                    });

            initParsing(xml, root);

        } catch (Throwable e) {
            LogUploader.addLog(TAG, e);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }


    /**
     * Reads Store elements into a VehicleTypeDataList with StoreId, StoreTitle and Info. Every
     * Store is added, whether or not its children are present.
     */
    public synchronized VMSCParsedResponse parseProfileStoreData(Context context,
                                                                 String xml) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            final VehicleTypeDataList list = new VehicleTypeDataList();

            RootElement root = new RootElement("Response");
            Element responseDetails = root.getChild("ResponseDetails");
            Element dataListElement = responseDetails.getChild("ResponseData")
                    .getChild("DataList");
            Element dataElements = dataListElement.getChild("Store");

            responseDetails.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    String value = attributes.getValue("Code");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    // A missing, blank or non-numeric Code makes Integer.parseInt throw, which
                    // ends in SERVER_BAD_RESPONSE.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(value)));

                    value = attributes.getValue("Status");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    retVal.setResponeStatus(value);

                    value = attributes.getValue("Description");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    retVal.setResponseDesc(value);

                }
            });

            responseDetails.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    retVal.setData(list);
                }
            });

            dataElements.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    if (mStoreProfileData != null) {

                        // The suffix is added at the end of Store, after all children have been
                        // read, so it works whichever order StoreTitle and Info arrive in. For
                        // example, title Main with Info X becomes Main - X. A blank Info adds
                        // nothing.
                        if (AppBasedFunctions.isSWEmpApp() && mStoreProfileData.getImageUrl() != null &&
                                mStoreProfileData.getImageUrl().trim().length() > 0) {
                            mStoreProfileData.setTypeText(mStoreProfileData.getTypeText() + " - " + mStoreProfileData.getImageUrl().trim());
                        }
                        list.addType(mStoreProfileData);
                    }
                    mStoreProfileData = null;
                }
            });
            dataElements.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    mStoreProfileData = new VehicleTypeData();
                }
            });
            dataElements.getChild("StoreId").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    // A non-numeric StoreId throws and fails the whole parse.
                                    mStoreProfileData.setTypeId(Integer.parseInt(body.trim()));
                                }
                            }
                        }
                    });
            dataElements.getChild("StoreTitle").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    mStoreProfileData.setTypeText(body.trim());
                                }
                            }
                        }
                    });

            dataElements.getChild("Info").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    // Info is kept in the image URL field, and the Store end
                                    // listener may append it to the title.
                                    mStoreProfileData.setImageUrl(body.trim());
                                }
                            }
                        }
                    });

            initParsing(xml, root);

        } catch (Throwable e) {
            LogUploader.addLog(TAG, e);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }



    /**
     * Same flow as parseProfileStoreData, but it reads Data elements with DepartmentId and
     * DepartmentTitle and never changes the title.
     */
    public synchronized VMSCParsedResponse parseDepartmentList(Context context,
                                                                 String xml) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            final VehicleTypeDataList list = new VehicleTypeDataList();

            RootElement root = new RootElement("Response");
            Element responseDetails = root.getChild("ResponseDetails");
            Element dataListElement = responseDetails.getChild("ResponseData")
                    .getChild("DataList");
            Element dataElements = dataListElement.getChild("Data");

            responseDetails.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    String value = attributes.getValue("Code");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    // A missing, blank or non-numeric Code makes Integer.parseInt throw, which
                    // ends in SERVER_BAD_RESPONSE.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(value)));

                    value = attributes.getValue("Status");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    retVal.setResponeStatus(value);

                    value = attributes.getValue("Description");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    retVal.setResponseDesc(value);

                }
            });

            responseDetails.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    retVal.setData(list);
                }
            });

            dataElements.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    if (mStoreProfileData != null) {
                        list.addType(mStoreProfileData);
                    }
                    mStoreProfileData = null;
                }
            });
            dataElements.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    mStoreProfileData = new VehicleTypeData();
                }
            });
            dataElements.getChild("DepartmentId").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    // A non-numeric DepartmentId throws and fails the whole parse.
                                    mStoreProfileData.setTypeId(Integer.parseInt(body.trim()));
                                }
                            }
                        }
                    });
            dataElements.getChild("DepartmentTitle").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    mStoreProfileData.setTypeText(body.trim());
                                }
                            }
                        }
                    });

            initParsing(xml, root);

        } catch (Throwable e) {
            LogUploader.addLog(TAG, e);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }



    /**
     * Reads ResponseData/ArrayOfKeyValueEN/KeyValueEN into a KeyListData. Unlike the other
     * methods, this path has no DataList level. Each KeyValueEN is added even when its Key or
     * Value is missing.
     */
    public synchronized VMSCParsedResponse parseProfileHashTags(Context context,
                                                                 String xml) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            final KeyListData list = new KeyListData();

            RootElement root = new RootElement("Response");
            Element responseDetails = root.getChild("ResponseDetails");
            Element dataListElement = responseDetails.getChild("ResponseData")
                    .getChild("ArrayOfKeyValueEN");
            Element dataElements = dataListElement.getChild("KeyValueEN");

            responseDetails.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    String value = attributes.getValue("Code");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    // A missing, blank or non-numeric Code makes Integer.parseInt throw, which
                    // ends in SERVER_BAD_RESPONSE.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(value)));

                    value = attributes.getValue("Status");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    retVal.setResponeStatus(value);

                    value = attributes.getValue("Description");
                    if (value == null)
                        value = "";
                    else
                        value = value.trim();
                    retVal.setResponseDesc(value);

                }
            });

            responseDetails.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    // The list is attached only when ResponseDetails closes, so a Response without
                    // ResponseDetails returns data null with NO_ERROR.
                    retVal.setData(list);
                }
            });

            dataElements.setEndElementListener(new EndElementListener() {

                @Override
                public void end() {
                    if (mKeyPair != null) {
                        list.addItem(mKeyPair);
                    }
                    mKeyPair = null;
                }
            });
            dataElements.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    mKeyPair = new KeyValuePairs();
                }
            });

            dataElements.getChild("Key").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    mKeyPair.setKey(body.trim());
                                }
                            }
                        }
                    });

            dataElements.getChild("Value").setEndTextElementListener(
                    new EndTextElementListener() {

                        @Override
                        public void end(String body) {
                            if (body != null) {
                                if (body.trim().length() > 0) {
                                    mKeyPair.setValue(body.trim());
                                }
                            }
                        }
                    });

            initParsing(xml, root);

        } catch (Throwable e) {
            LogUploader.addLog(TAG, e);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    // To fetch opt out / web forms links
    public synchronized VMSCParsedResponse parseOptOutLink(
            Context mContext,
            String strInput
    )
    {
        // Starts out as no error with no data. Only a Throwable caught below changes the error
        // code.
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try
        {
            final StringClass linkData = new StringClass("");

            RootElement root = new RootElement("Response");
            Element responseDetails = root.getChild("ResponseDetails");
            Element rData = responseDetails.getChild("ResponseData");
            Element dlElement = rData.getChild("DataList");

            responseDetails.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    String response = attributes.getValue("Code");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    // A missing or blank Code becomes "", and Integer.parseInt("") throws
                    // NumberFormatException, as does any non-numeric Code. Status and Description
                    // are then never read.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(response)));

                    response = attributes.getValue("Status");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    retVal.setResponeStatus(response);

                    response = attributes.getValue("Description");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    retVal.setResponseDesc(response);
                }
            });

            responseDetails.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // Data is attached only when ResponseDetails closes. A response without that
                    // element, or one cut off before its end tag, keeps null data. linkData stays
                    // "" when WebFormLink is absent or blank.
                    retVal.setData(linkData);
                }
            });


            Element webFormLink= dlElement.getChild("WebFormLink");
            webFormLink.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        linkData.setText(body.trim());
                    }
                }
            });

            initParsing(strInput, root);
        }
        catch (Throwable throwable)
        {
            LogUploader.addLog(TAG, throwable);
            // A response code, status or description set before the failure stays on retVal next
            // to this error code.
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }

        return retVal;
    }


    //to get home data
    public synchronized VMSCParsedResponse parseHomeData(
            Context mContext,
            String strInput
    )
    {
        // Fills a single HomeInfoDataModel from
        // Response/ResponseDetails/ResponseData/HomeDetails/Data. It is attached to retVal only
        // when ResponseDetails closes.
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try
        {
            final HomeInfoDataModel homeInfo = new HomeInfoDataModel();

            RootElement root = new RootElement("Response");
            Element responseDetails = root.getChild("ResponseDetails");
            Element rData = responseDetails.getChild("ResponseData");
            Element homeDetailsElement = rData.getChild("HomeDetails");
            Element homeDataElement = homeDetailsElement.getChild("Data");
            Element cpDetailsElement = homeDataElement.getChild("ContactPersonDetails");
            Element cpXmlElement = cpDetailsElement.getChild("ContactPersonXML");
            // ContactPersonData and ServiceManagerData are siblings under ContactPersonXML. Both
            // write into flat fields of the same homeInfo.
            Element cpElement = cpXmlElement.getChild("ContactPersonData");
            Element cpSMElement = cpXmlElement.getChild("ServiceManagerData");



            responseDetails.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    String response = attributes.getValue("Code");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    // As in parseOptOutLink, a missing, blank or non-numeric Code throws here
                    // before Status and Description are read.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(response)));

                    response = attributes.getValue("Status");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    retVal.setResponeStatus(response);

                    response = attributes.getValue("Description");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    retVal.setResponseDesc(response);
                }
            });

            responseDetails.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // homeInfo is attached even when no field was filled, so non-null data does
                    // not mean any value was present.
                    retVal.setData(homeInfo);
                }
            });


            Element userCompanyElement = homeDataElement.getChild("Company");
            userCompanyElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    // Blank or whitespace-only text is skipped, so the model keeps its default for
                    // that field. The same rule holds for every text element in this class.
                    if(body != null && body.trim().length() > 0)
                    {
                        homeInfo.setUserCompanyName(body.trim());
                    }
                }
            });

            Element profileTitleElement = homeDataElement.getChild("StoreTitle");
            profileTitleElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        homeInfo.setProfileStoreName(body.trim());
                    }
                }
            });



            Element profileCityElement = homeDataElement.getChild("StoreCity");
            profileCityElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        homeInfo.setProfileStoreCity(body.trim());
                    }
                }
            });

            Element profileImageElement = homeDataElement.getChild("StoreImage");
            profileImageElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        try
                        {
                            String tmp = "";

                            String[] arrImages = body.trim().split(",");

                            // Only the first comma-separated image is kept, and it is not trimmed
                            // again: "a.jpg , b.jpg" stores "a.jpg ". Splitting a non-empty string
                            // always gives at least one element, so index 0 exists.
                            tmp = arrImages[0];

                            // SAX has already decoded entities once, so this changes only text
                            // that was escaped twice. "&amp;amp;" in the XML arrives as "&amp;"
                            // and is stored as "&". replaceAll takes a regex, but this pattern has
                            // no special characters.
                            tmp = tmp.replaceAll("&amp;", "&");


                            homeInfo.setProfileStoreImage(tmp);
                        }
                        catch (Exception e)
                        {
                            LogUploader.addLog(TAG, e.getMessage());
                        }
                    }
                }
            });


            Element profilePhoneElement = homeDataElement.getChild("StorePhone");
            profilePhoneElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        homeInfo.setProfileStorePhone(body.trim());
                    }
                }
            });


            Element cpNameElement = cpElement.getChild("ContactPersonName");
            cpNameElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        homeInfo.setContactPersonName(body.trim());
                    }
                }
            });

            Element cpCCElement = cpElement.getChild("ContactPersonMobileCountryCode");
            cpCCElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        homeInfo.setContactPersonCountryCode(body.trim());
                    }
                }
            });

            Element cpMobileElement = cpElement.getChild("ContactPersonMobileNumber");
            cpMobileElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        homeInfo.setContactPersonMobileNumber(body.trim());
                    }
                }
            });

            Element cpImageElement = cpElement.getChild("ContactPersonImage");
            cpImageElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        String tmp = body.trim();

                        // Undoes the second level of escaping as with StoreImage. This value is
                        // not split, so commas are kept.
                        tmp = tmp.replaceAll("&amp;", "&");

                        homeInfo.setContactPersonImage(tmp);
                    }
                }
            });



            Element smNameElement = cpSMElement.getChild("ServiceManagerName");
            smNameElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        homeInfo.setServiceManagerName(body.trim());
                    }
                }
            });

            Element smCCElement = cpSMElement.getChild("ServiceManagerMobileCountryCode");
            smCCElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        homeInfo.setServiceManagerCountryCode(body.trim());
                    }
                }
            });

            Element smMobileElement = cpSMElement.getChild("ServiceManagerMobileNumber");
            smMobileElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        homeInfo.setServiceManagerMobileNumber(body.trim());
                    }
                }
            });

            Element smImageElement = cpSMElement.getChild("ServiceManagerImage");
            smImageElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        String tmp = body.trim();

                        tmp = tmp.replaceAll("&amp;", "&");

                        homeInfo.setServiceManagerImage(tmp);
                    }
                }
            });


            Element smEmailElement = cpSMElement.getChild("ServiceManagerEmail");
            smEmailElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        homeInfo.setServiceManagerEmail(body.trim());
                    }
                }
            });



            initParsing(strInput, root);
        }
        catch (Throwable throwable)
        {
            LogUploader.addLog(TAG, throwable);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }

        return retVal;
    }





    // to get inbox settings data
    public synchronized VMSCParsedResponse parseInboxSettingsData(
            Context mContext,
            String strInput
    )
    {
        // Collects Stores, Services and Brands entries into one VehicleTypeDataList, in document
        // order. Entries are told apart only by the ModuleType each one carries.
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try
        {
            final VehicleTypeDataList typeList = new VehicleTypeDataList();

            RootElement root = new RootElement("Response");
            Element responseDetails = root.getChild("ResponseDetails");
            Element rData = responseDetails.getChild("ResponseData");
            Element identityStatus = rData.getChild("IdentityStatus");

            //Stores, Services, Brands
            Element stores, services, brands;
            stores = identityStatus.getChild("Stores");
            services = identityStatus.getChild("Services");
            brands = identityStatus.getChild("Brands");

            responseDetails.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    String response = attributes.getValue("Code");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    // A missing, blank or non-numeric Code throws here, as in the other parse
                    // methods.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(response)));

                    response = attributes.getValue("Status");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    retVal.setResponeStatus(response);

                    response = attributes.getValue("Description");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    retVal.setResponseDesc(response);
                }
            });

            responseDetails.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    retVal.setData(typeList);
                }
            });



            //stores ->
            stores.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    // Each Stores element starts a fresh item. Child text listeners below assume
                    // this field is set, which holds because they fire only inside a Stores
                    // element.
                    vehicleData = new VehicleTypeData();
                }
            });


            stores.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // Without the null check, the end listener could add a null entry to typeList.
                    if( vehicleData != null) {
                        typeList.addType(vehicleData);
                    }

                    vehicleData = null;
                }
            });



            Element storeModuleTypeElement =  stores.getChild("ModuleType");
            storeModuleTypeElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        // Integer.parseInt throws NumberFormatException out of this listener on
                        // text such as "1.0" or "yes". ModuleType, StoreId, IsFollow and
                        // IsLockedStore follow the same rule.
                        vehicleData.setModuleType(Integer.parseInt(body.trim()));
                    }
                }
            });


            Element storeIdElement =  stores.getChild("StoreId");
            storeIdElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        vehicleData.setTypeId(Integer.parseInt(body.trim()));
                    }
                }
            });

            Element storeNameElement =  stores.getChild("StoreName");
            storeNameElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        vehicleData.setTypeText(body.trim());
                    }
                }
            });

            Element storeFollowStatusElement =  stores.getChild("IsFollow");
            storeFollowStatusElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        vehicleData.setFollowStatus(Integer.parseInt(body.trim()));
                    }
                }
            });


            Element storeIsLocked =  stores.getChild("IsLockedStore");
            storeIsLocked.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        // IsLockedStore is read only for Stores. Services and Brands items keep
                        // the VehicleTypeData default.
                        vehicleData.setIsLockedStore(Integer.parseInt(body.trim()));
                    }
                }
            });


            //services ->
            services.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    // Services reuse the same vehicleData field as Stores. That works because the
                    // Stores end listener has already cleared it before a sibling Services element
                    // starts.
                    vehicleData = new VehicleTypeData();
                }
            });


            services.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if( vehicleData != null) {
                        typeList.addType(vehicleData);
                    }

                    vehicleData = null;
                }
            });



            Element servicesModuleTypeElement =  services.getChild("ModuleType");
            servicesModuleTypeElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        vehicleData.setModuleType(Integer.parseInt(body.trim()));
                    }
                }
            });


            Element servicesIdElement =  services.getChild("ServiceId");
            servicesIdElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        vehicleData.setTypeId(Integer.parseInt(body.trim()));
                    }
                }
            });

            Element servicesNameElement =  services.getChild("ServiceName");
            servicesNameElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        vehicleData.setTypeText(body.trim());
                    }
                }
            });

            Element servicesFollowStatusElement =  services.getChild("IsFollow");
            servicesFollowStatusElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        // Logs the untrimmed body with the item's name. The name is set only if
                        // ServiceName came before IsFollow in the element, otherwise getTypeText
                        // returns whatever default the item has.
                        LogUploader.addLog(TAG,"SERVICE INFO FOLLOW STATUS  : "+ vehicleData.getTypeText() +"  ---  "+ body);
                        vehicleData.setFollowStatus(Integer.parseInt(body.trim()));
                    }
                }
            });


            //brands ->
            brands.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    vehicleData = new VehicleTypeData();
                }
            });


            brands.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if( vehicleData != null) {
                        typeList.addType(vehicleData);
                    }

                    vehicleData = null;
                }
            });



            Element brandModuleTypeElement =  brands.getChild("ModuleType");
            brandModuleTypeElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        vehicleData.setModuleType(Integer.parseInt(body.trim()));
                    }
                }
            });


            Element brandIdElement =  brands.getChild("BrandId");
            brandIdElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        vehicleData.setTypeId(Integer.parseInt(body.trim()));
                    }
                }
            });

            Element brandNameElement =  brands.getChild("BrandName");
            brandNameElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        vehicleData.setTypeText(body.trim());
                    }
                }
            });

            Element brandFollowStatusElement =  brands.getChild("IsFollow");
            brandFollowStatusElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {


                    if(body != null && body.trim().length() > 0)
                    {
                        // Same ordering rule as for services: BrandName must precede IsFollow for
                        // the name to appear in this log line.
                        LogUploader.addLog(TAG,"BRAND INFO FOLLOW STATUS  : "+ vehicleData.getTypeText() +"  ---  "+ body);
                        vehicleData.setFollowStatus(Integer.parseInt(body.trim()));
                    }
                }
            });


            initParsing(strInput, root);
        }
        catch (Throwable throwable)
        {
            LogUploader.addLog(TAG, throwable);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }

        return retVal;
    }



    //to get speakers data
    public synchronized VMSCParsedResponse parseSpeakersData(
            Context mContext,
            String strInput
    )
    {
        // Builds a SpeakersListData from repeated Speakers elements under DataList. TotalCount is
        // a sibling of Speakers, and it is written onto the last started speaker rather than onto
        // the list.
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try
        {
            final SpeakersListData list = new SpeakersListData();

            RootElement root = new RootElement("Response");
            Element responseDetails = root.getChild("ResponseDetails");
            Element rData = responseDetails.getChild("ResponseData");
            Element dlElement = rData.getChild("DataList");
            Element speakerElement = dlElement.getChild("Speakers");
            Element totalCountElement = dlElement.getChild("TotalCount");

            responseDetails.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    String response = attributes.getValue("Code");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    // A missing, blank or non-numeric Code throws here, as in the other parse
                    // methods.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(response)));

                    response = attributes.getValue("Status");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    retVal.setResponeStatus(response);

                    response = attributes.getValue("Description");
                    if(response == null)
                        response = "";
                    else
                        response = response.trim();

                    retVal.setResponseDesc(response);
                }
            });

            responseDetails.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    retVal.setData(list);
                }
            });

            //speaker ->
            speakerElement.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // Only items with a non-zero SpeakerId are kept, so a Speakers element with no
                    // SpeakerId, a blank one or "0" is dropped. The field is not cleared here, so
                    // it still points at this item afterwards.
                    if( sSpeakerItem != null && sSpeakerItem.getSpeakerId() != 0) {
                        list.addItem(sSpeakerItem);
                    }
                }
            });

            speakerElement.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    // A new item per Speakers element, so fields from one speaker never leak into
                    // the next. Fields the element lacks keep SpeakerItem's defaults.
                    sSpeakerItem = new SpeakerItem();
                }
            });


            Element sIdElement =  speakerElement.getChild("SpeakerId");
            sIdElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {

                    if(body != null && body.trim().length() > 0)
                    {
                        // Setting the id is what makes the item eligible for the list in the end
                        // listener. A non-numeric id throws NumberFormatException instead.
                        sSpeakerItem.setSpeakerId(Integer.parseInt(body.trim()));
                    }
                }
            });


            Element sNameElement =  speakerElement.getChild("SpeakerName");
            sNameElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {

                    if(body != null && body.trim().length() > 0)
                    {
                        sSpeakerItem.setSpeakerName(body.trim());
                    }
                }
            });


            Element sDescElement =  speakerElement.getChild("SpeakerDescription");
            sDescElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {

                    if(body != null && body.trim().length() > 0)
                    {
                        sSpeakerItem.setSpeakerDesc(body.trim());
                    }
                }
            });

            Element sImageElement =  speakerElement.getChild("SpeakerImage");
            sImageElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {

                    if(body != null && body.trim().length() > 0)
                    {
                        String tmp = body.trim();

                        // Undoes double escaping as with the home images. For example,
                        // "x.jpg?a=1&amp;b=2" after SAX decoding becomes "x.jpg?a=1&b=2".
                        tmp = tmp.replaceAll("&amp;", "&");

                        sSpeakerItem.setSpeakerThumbnail(tmp);
                    }
                }
            });

            Element categoryIdElement =  speakerElement.getChild("CategoryId");
            categoryIdElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {

                    if(body != null && body.trim().length() > 0)
                    {
                        // CategoryId, SpeechCount and VideoCount must be integer text. Anything
                        // else throws NumberFormatException out of this listener.
                        sSpeakerItem.setCategoryId(Integer.parseInt(body.trim()));
                    }
                }
            });


            Element sSpeechCountElement =  speakerElement.getChild("SpeechCount");
            sSpeechCountElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {

                    if(body != null && body.trim().length() > 0)
                    {
                        sSpeakerItem.setSpeechCount(Integer.parseInt(body.trim()));
                    }
                }
            });


            Element sVideoCountElement =  speakerElement.getChild("VideoCount");
            sVideoCountElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {

                    if(body != null && body.trim().length() > 0)
                    {
                        sSpeakerItem.setVideoCount(Integer.parseInt(body.trim()));
                    }
                }
            });



            //totalCount
            totalCountElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {

                    if(body != null && body.trim().length() > 0)
                    {
                        // TotalCount goes onto the most recently started speaker. When that
                        // speaker's id was non-zero, it is the same object already in the list. If
                        // sSpeakerItem is null at this point, this line throws
                        // NullPointerException.
                        sSpeakerItem.setTotalCount(body.trim());

                        // After this, a second TotalCount with no new Speakers element in between
                        // finds null.
                        sSpeakerItem = null;
                    }
                }
            });


            initParsing(strInput, root);
        }
        catch (Throwable throwable)
        {
            LogUploader.addLog(TAG, throwable);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }

        return retVal;
    }

    /**
     * Parses Response/ResponseDetails/ResponseData/DataList/Speech entries into a
     * MusicSpeechesListData. The error code stays NO_ERROR unless something throws.
     */
    public synchronized VMSCParsedResponse parseSpeechData(Context c, String response) {
        // Defaults are set before parsing so that a failure part way through leaves a defined
        // error code. Response fields set before the failure are kept.
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            final MusicSpeechesListData list = new MusicSpeechesListData();
            RootElement root = new RootElement("Response");
            Element ResponseDetails = root.getChild("ResponseDetails");
            // android.sax matches exact paths, so Speech and TotalCount are seen only directly
            // under this DataList.
            Element ResponseData = ResponseDetails.getChild("ResponseData");

            Element DataList = ResponseData.getChild("DataList");
            Element sSpeech = DataList.getChild("Speech");
            Element totalCount = DataList.getChild("TotalCount");

			/* Response deatils - start */
            ResponseDetails.setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {
                    String tmp = attributes.getValue("Code");
                    tmp = tmp == null ? "" : tmp.trim();
                    // A missing or non-numeric Code becomes "" or stays unparseable, so parseInt
                    // throws. That aborts the whole parse, and the outer catch turns it into
                    // SERVER_BAD_RESPONSE.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(tmp)));

                    tmp = attributes.getValue("Status");
                    tmp = tmp == null ? "" : tmp.trim();
                    retVal.setResponeStatus(tmp);

                    tmp = attributes.getValue("Description");
                    tmp = tmp == null ? "" : tmp.trim();
                    retVal.setResponseDesc(tmp);
                }
            });
            ResponseDetails.setEndElementListener(new EndElementListener() {
                public void end() {
                    // Data is attached only when ResponseDetails closes, after the nested list has
                    // been filled. This happens whatever the response code is. If the document has
                    // no ResponseDetails, the caller gets NO_ERROR with null data.
                    retVal.setData(list);
                }
            });


			/* Response details - end */

            sSpeech.setEndElementListener(new EndElementListener() {
                public void end() {
                    // Items whose id reads 0 are dropped, so a Speech without a usable SpeechId
                    // never reaches the list.
                    if (sSpeechItem != null && sSpeechItem.getSpeechId() != 0) {
                        list.addItem(sSpeechItem);
                    }
                }
            });
            sSpeech.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    // A fresh item for every Speech start, so child values never leak from the
                    // previous entry.
                    sSpeechItem = new MusicSpeechItem();

                }
            });
            sSpeech.getChild("SpeechId").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {

                    // A blank or whitespace-only body leaves the field at its default. A
                    // non-numeric body makes parseInt throw and fails the whole response.
                    if (body != null && body.trim().length() > 0) {
                        sSpeechItem.setSpeechId(Integer.parseInt(body.trim()));
                    }

                }
            });
            sSpeech.getChild("SpeakerId").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sSpeechItem.setSpeakerId(Integer.parseInt(body.trim()));
                    }

                }
            });


            sSpeech.getChild("ZZ_articleId").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sSpeechItem.setZz_articleID(body.trim());
                    }

                }
            });

            sSpeech.getChild("SpeechTitle").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sSpeechItem.setSpeechTitle(body.trim());
                    }

                }
            });
            sSpeech.getChild("PublishMonth").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sSpeechItem.setPublishMonth(Integer.parseInt(body.trim()));
                    }

                }
            });
            sSpeech.getChild("PublishYear").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {
                        sSpeechItem.setPublishYear(Integer.parseInt(body.trim()));
                    }
                }
            });

            sSpeech.getChild("TrackCount").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {
                        sSpeechItem.setTrackCount(Integer.parseInt(body.trim()));
                    }

                }
            });
            sSpeech.getChild("SpeakerName").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sSpeechItem.setSpeakerName(body.trim());
                    }

                }
            });

            sSpeech.getChild("SpeakerDescription").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sSpeechItem.setSpeakerDesc(body.trim());
                    }
                }
            });

            sSpeech.getChild("SpeakerImage").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // The SAX parser already decodes one level of entities, so any "&amp;"
                        // left in the text was escaped twice. For example, "w=1&amp;amp;h=2" in
                        // the XML arrives as "w=1&amp;h=2" and is stored as "w=1&h=2".
                        sSpeechItem.setThumbnail(body.trim().replaceAll("&amp;", "&"));
                    }

                }
            });

            totalCount.setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {


                    if (body != null && body.trim().length() > 0) {
                        // TotalCount is a sibling of the Speech elements, so this writes to
                        // whichever Speech item was parsed last, the same object already added to
                        // the list, and then clears the field.
                        sSpeechItem.setTotalCount(body.trim());
                        sSpeechItem = null;
                    }
                }
            });


            //starts parsing
            initParsing(response, root);
        } catch (Throwable e) {
            // This catches everything thrown by the listeners as well as by the parser, including
            // NumberFormatException from any numeric field. Data stays null if the failure came
            // before ResponseDetails closed.
            LogUploader.addLog(TAG, e);
            Log.e("TAG", e.getMessage());
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }


    /**
     * Parses Campaign entries under ResponseData/CampaignList into a CampaignListData, using the
     * same header handling as the speech parser.
     */
    public synchronized VMSCParsedResponse parseTEOCampaignsData(Context c, String response) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            final CampaignListData campaignList = new CampaignListData();
            RootElement root = new RootElement("Response");
            Element ResponseDetails = root.getChild("ResponseDetails");
            Element ResponseData = ResponseDetails.getChild("ResponseData");
            // Campaign elements are matched only under
            // Response/ResponseDetails/ResponseData/CampaignList. Campaigns anywhere else are
            // ignored.
            Element Campagins = ResponseData.getChild("CampaignList");
            Element campagin = Campagins.getChild("Campaign");

			/* Response deatils - start */
            ResponseDetails.setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {
                    String tmp = attributes.getValue("Code");
                    tmp = tmp == null ? "" : tmp.trim();
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(tmp)));

                    tmp = attributes.getValue("Status");
                    tmp = tmp == null ? "" : tmp.trim();
                    retVal.setResponeStatus(tmp);

                    tmp = attributes.getValue("Description");
                    tmp = tmp == null ? "" : tmp.trim();
                    retVal.setResponseDesc(tmp);

                    // The server DateTime is kept only for the two success codes. Any other code
                    // leaves the list's fetched date unset.
                    if (retVal.getResponseCode() == VMSCResponseStatus.SUCCESS || retVal.getResponseCode() == VMSCResponseStatus.SUCCESS_WITH_NO_RECORD) {
                        //get current date and time from server for local time
                        campaignList.setListFetchedDate(attributes.getValue("DateTime"));
                    }
                }
            });
            ResponseDetails.setEndElementListener(new EndElementListener() {
                public void end() {
                    retVal.setData(campaignList);
                }
            });
			/* Response details - end */

            campagin.setEndElementListener(new EndElementListener() {
                public void end() {
                    // The item is cleared after each Campaign so that the next start builds a new
                    // object and no reference is carried into a later parse.
                    if (campaignItem != null) {
                        campaignList.addItem(campaignItem);
                    }
                    campaignItem = null;
                }
            });
            campagin.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    campaignItem = new CampaignItem();
                }
            });
            // Id is parsed as an int, while CampaignId is kept as a string. Only Id can fail the
            // parse on bad input.
            campagin.getChild("Id").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setId(Integer.parseInt(body.trim()));
                    }
                }
            });

            campagin.getChild("CampaignId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setcId(body.trim());
                    }
                }
            });
            campagin.getChild("CampaignName").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setcName(body.trim());
                    }
                }
            });
            campagin.getChild("CampaignDescription").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setcDesc(body.trim());
                    }
                }
            });
            campagin.getChild("CampaignURL").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setcUrl(body.trim());
                    }
                }
            });
            campagin.getChild("CampaignRawURL").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setcRawUrl(body.trim());
                    }
                }
            });

            campagin.getChild("ImageUrl").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // Undoes double escaping the same way as the speech thumbnail.
                        campaignItem.setImage(body.trim().replaceAll("&amp;", "&"));
                    }
                }
            });
            campagin.getChild("SenderName").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setSenderName(body.trim());
                    }
                }
            });
            campagin.getChild("IsCompletedSurvey").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setIsCompletedSurvey(Integer.parseInt(body.trim()));
                    }
                }
            });
            campagin.getChild("SendDateTime").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setSendDate(body.trim());
                    }
                }
            });
            campagin.getChild("FBLike").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // FBLike, FBShare and TWShare must be plain integers. A non-numeric count
                        // fails the whole response.
                        campaignItem.setFbLikes(Integer.parseInt(body.trim()));
                    }
                }
            });
            campagin.getChild("FBShare").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setFbShares(Integer.parseInt(body.trim()));
                    }
                }
            });
            campagin.getChild("TWShare").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setTwShares(Integer.parseInt(body.trim()));
                    }
                }
            });
            campagin.getChild("IsLiked").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // Only "True", in any letter case, gives 1. Any other non-blank text gives
                        // 0, and blank text leaves the default.
                        campaignItem.setIsLiked(body.trim().equalsIgnoreCase("True") ? 1 : 0);
                    }
                }
            });

            campagin.getChild("ActionStatus").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setActionStatus(Integer.parseInt(body.trim()));
                    }
                }
            });

            campagin.getChild("StartDate").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setStartDate(body.trim());
                    }
                }
            });

            campagin.getChild("EndDate").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setEndDate(body.trim());
                    }
                }
            });

            campagin.getChild("StoreId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setStoreId(Integer.parseInt(body.trim()));
                    }
                }
            });

            campagin.getChild("CategoryId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        campaignItem.setCategoryId(body.trim());
                    }
                }
            });

            campagin.getChild("IsStoreFollow").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // Same mapping as IsLiked: only "True", ignoring case, counts as followed.
                        campaignItem.setIsStoreFollowed(body.trim().equalsIgnoreCase("True") ? 1 : 0);
                    }
                }
            });

            campagin.getChild("IsShared").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // IsShared is the only field whose number parse is caught locally. A
                        // non-numeric value is logged and leaves the flag unset instead of failing
                        // the whole response.
                        try {
                            campaignItem.setIsShareEnabled(Integer.parseInt(body.trim()));
                        } catch (Exception e) {
                            LogUploader.addLog(TAG, e.getMessage());
                        }
                    }
                }
            });

            //starts parsing
            initParsing(response, root);
        } catch (Throwable e) {
            LogUploader.addLog(TAG, e);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /**
     * Parses StampCard entries under DataList/Stamps. Each card becomes a StampCardItem, and each
     * nested StampXML/Stamps/Stamp becomes a StampItem in that card's gift list.
     */
    public synchronized VMSCParsedResponse parseTEOStampsData(Context c, String response) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            final StampCardsListData stampList = new StampCardsListData();
            RootElement root = new RootElement("Response");
            Element ResponseDetails = root.getChild("ResponseDetails");
            Element ResponseData = ResponseDetails.getChild("ResponseData");
            // The variable named Stamps is bound to each StampCard element, not to the Stamps
            // container, so its start and end listeners fire once per card.
            Element Stamps = ResponseData.getChild("DataList").getChild("Stamps").getChild("StampCard");
            Element storePosition = Stamps.getChild("StorePosition");
            Element stx = Stamps.getChild("StampXML");
            // Stamp is reachable only inside a StampCard, so its callbacks always run while
            // stampItem is set.
            Element st = stx.getChild("Stamps").getChild("Stamp");

			/* Response deatils - start */
            ResponseDetails.setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {
                    String tmp = attributes.getValue("Code");
                    tmp = tmp == null ? "" : tmp.trim();
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(tmp)));

                    tmp = attributes.getValue("Status");
                    tmp = tmp == null ? "" : tmp.trim();
                    retVal.setResponeStatus(tmp);

                    tmp = attributes.getValue("Description");
                    tmp = tmp == null ? "" : tmp.trim();
                    retVal.setResponseDesc(tmp);

                    // As with campaigns, the fetched date is recorded only for SUCCESS and
                    // SUCCESS_WITH_NO_RECORD.
                    if (retVal.getResponseCode() == VMSCResponseStatus.SUCCESS || retVal.getResponseCode() == VMSCResponseStatus.SUCCESS_WITH_NO_RECORD) {
                        //get current date and time from server for local time
                        stampList.setListFetchedDate(attributes.getValue("DateTime"));
                    }
                }
            });
            ResponseDetails.setEndElementListener(new EndElementListener() {
                public void end() {
                    retVal.setData(stampList);
                }
            });
			/* Response details - end */

            Stamps.setEndElementListener(new EndElementListener() {
                public void end() {
                    // The card is added once its whole subtree, including all nested Stamp
                    // entries, has been read.
                    if (stampItem != null) {
                        stampList.addItem(stampItem);
                    }
                    stampItem = null;
                }
            });
            Stamps.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    stampItem = new StampCardItem();
                }
            });
            st.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    giftItem = new StampItem();
                }
            });
            st.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if (giftItem != null) {
                        // stampItem is non-null here because the enclosing StampCard start has
                        // already run. The gift is cleared afterwards so each Stamp starts fresh.
                        stampItem.getStampGiftItems().add(giftItem);
                    }
                    giftItem = null;
                }
            });


            Stamps.getChild("StoreId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        stampItem.setStoreId(Integer.parseInt(body.trim()));
                    }
                }
            });
            Stamps.getChild("StoreName").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        stampItem.setStoreName(body.trim());
                    }
                }
            });

            // Latitude and longitude are stored as the trimmed text received, without numeric
            // parsing or range checks.
            storePosition.getChild("Latitude").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        stampItem.setStoreLat(body.trim());
                    }
                }
            });

            storePosition.getChild("Longitude").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        stampItem.setStoreLong(body.trim());
                    }
                }
            });


            Stamps.getChild("StoreCategoryId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        stampItem.setStoreCatId(body.trim());
                    }
                }
            });

            Stamps.getChild("CardId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // CardId must be an integer, and a non-numeric value aborts the parse with
                        // SERVER_BAD_RESPONSE.
                        stampItem.setCardId(Integer.parseInt(body.trim()));
                    }
                }
            });

            Stamps.getChild("CardTitle").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        stampItem.setCardTitle(body.trim());
                    }
                }
            });

            Stamps.getChild("CardDescription").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        stampItem.setCardDesc(body.trim());
                    }
                }
            });
            Stamps.getChild("CardImage").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // Undoes double escaping the same way as the speech thumbnail.
                        stampItem.setCardImage(body.trim().replaceAll("&amp;", "&"));
                    }
                }
            });
            Stamps.getChild("CardQRCodeURL").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        stampItem.setCardQRCode(body.trim());
                    }
                }
            });

            Stamps.getChild("CardCategoryId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        stampItem.setCardCatID(body.trim());
                    }
                }
            });

            Stamps.getChild("ActionStatus").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        stampItem.setActionStatus(Integer.parseInt(body.trim()));
                    }
                }
            });

            // the follow flag of the store is read but not stored
            Stamps.getChild("IsStoreFollowed").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {

                    }
                }
            });

            st.getChild("Gift").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        giftItem.setGift(body.trim());
                    }
                }
            });

            st.getChild("IsScanned").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // IsScanned must be an integer. Unlike IsShared, a bad value here fails
                        // the whole response.
                        giftItem.setIsScanned(Integer.parseInt(body.trim()));
                    }
                }
            });

            //starts parsing
            initParsing(response, root);
        } catch (Throwable e) {
            LogUploader.addLog(TAG, e);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /*
     * Builds the XML listeners for a TEO profile response and fills a profile from them.
     */
    public synchronized VMSCParsedResponse parseTEOProfileData(final Context ctx, final String xml){
		// The result starts as NO_ERROR with no data. Data is only set when the DataList element
		// closes, so a response without DataList comes back with null data.
		VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			// Listeners fire only at these exact paths
			// (Response/ResponseDetails/ResponseData/DataList/ContactsXml/Contact or
			// InterestHobbiesXML/Interest). The same tag names at any other depth are ignored.
			final RootElement root = new RootElement("Response");
			final Element response = root.getChild("ResponseDetails");
			
			final Element responseData = response.getChild("ResponseData");
			final Element dataList = responseData.getChild("DataList");
			final Element contact = dataList.getChild("ContactsXml").getChild("Contact");
			final Element interest = dataList.getChild("InterestHobbiesXML").getChild("Interest");
			
			response.setStartElementListener(new StartElementListener() {
				public void start(Attributes attibutes) {
					// If the Code attribute is missing, it becomes "" and parseInt throws. The
					// same happens for non-numeric text. The outer catch then marks the whole
					// result SERVER_BAD_RESPONSE.
					String value = attibutes.getValue("Code");
					if(value == null) value ="";
					else value = value.trim();
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(value)));

                    value = attibutes.getValue("Status");
                    if(value == null) value ="";
                    else value = value.trim();
                    retVal.setResponeStatus(value);

                    value = attibutes.getValue("Description");
                    if(value == null) value ="";
                    else value = value.trim();
                    retVal.setResponseDesc(value);


				}
			});
			
			// This runs after every Contact and Interest child has been handled. The name
			// mirroring below therefore sees the final values of all name fields.
			dataList.setEndElementListener(new EndElementListener() {
				public void end() {

					// Driver names and plain names are mirrored, and the driver name wins when
					// both are set. For example, a driver first name of "Ann" with a first name of
					// "A" gives "Ann" for both. If only the first name is "A", the driver first
					// name becomes "A".
					if(AppBasedFunctions.isTBMobilityApp() || AppBasedFunctions.isTBTrucksApp()){
						if (profile.getDriverFirstname().trim().length() > 0) {
							profile.setFirstname(profile.getDriverFirstname().trim());
						}else if (profile.getFirstname().trim().length() > 0) {
							profile.setDriverFirstname(profile.getFirstname().trim());
						}

						if (profile.getDriverLastname().trim().length() > 0) {
							profile.setLastname(profile.getDriverLastname().trim());
						}else if (profile.getLastname().trim().length() > 0) {
							profile.setDriverLastname(profile.getLastname().trim());
						}
					}

                    retVal.setData(profile);
                }
			});
			
			// A fresh profile is created at each DataList start, and every Contact listener writes
			// into it. Those listeners therefore depend on DataList having opened first.
			dataList.setStartElementListener(new StartElementListener() {
					public void start(Attributes attributes) {
						profile = new TOProfile();
					}
			});
			
			// Each Interest is appended when it closes, then cleared so the next Interest starts
			// from a new item set in its start listener.
			interest.setEndElementListener(new EndElementListener(){
				public void end() {
					profile.addHobby(interestItem);
					interestItem = null;
				}
			});
			
			interest.setStartElementListener(new StartElementListener(){
				public void start(Attributes attributes) {
					interestItem = new HobbiesItem();
				}
			});
			
			interest.getChild("Id").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					if(body != null && body.trim().length() > 0){
						// A non-numeric Id is not caught here. It aborts the whole parse and ends
						// in SERVER_BAD_RESPONSE.
						interestItem.setId(Integer.parseInt(body.trim()));
					}
				}
			});
			
			interest.getChild("Title").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						interestItem.setText(body.trim());
					}
				}
			});
			
			
			contact.getChild("ContactId").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					if (body != null) {
						if (body.trim().length() > 0) {
						}
					}
				}
			});
			
			contact.getChild("AdminId").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
					if (body != null) {
						if (body.trim().length() > 0) {
						}
					}
				}
			});
			
			contact.getChild("FirstName").setEndTextElementListener(new EndTextElementListener(){
					public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								profile.setFirstname(body.trim());
							}
					}
			});
			
			contact.getChild("LastName").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setLastname(body.trim());
						}
				}
		    });
			
			// Initials also writes the first name. Whichever of FirstName and Initials closes
			// later in the document wins.
			contact.getChild("Initials").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setFirstname(body.trim());
						}
				}
			});
			
			// Insertion fills the driver first name. DriverFirstName, MiddleName or ExtInfo4 may
			// overwrite it later, depending on document order and app.
			contact.getChild("Insertion").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setDriverFirstname(body.trim());
						}
				}
			});
			
			contact.getChild("StoreId").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							try{
								// A non-numeric StoreId is logged and stored as 0 instead of
								// failing the parse.
								profile.setStoreProfileID(Integer.parseInt(body.trim()));
							}catch (Exception  e) {
								LogUploader.addLog(TAG, e.getMessage());
								profile.setStoreProfileID(0);
							}
						}
				}
			});
			
			contact.getChild("StoreTitle").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							try {
								profile.setStoreProfileName(body.trim());
							}catch (Exception e) {
								LogUploader.addLog(TAG, e.getMessage());
							}
						}
				}
			});
			
			contact.getChild("StoreCity").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							try {
								profile.setStoreCity(body.trim());
							}catch (Exception e) {
								LogUploader.addLog(TAG, e.getMessage());
							}
						}
				}
			});
			
			contact.getChild("StoreImage").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							try {
								// Only the text before the first comma is kept, and "&amp;" is
								// turned into "&". For example, "a.png?x=1&amp;y=2,b.png" is
								// stored as "a.png?x=1&y=2".
								String[] image = body.trim().split(",");
								profile.setStoreImage(image[0].replaceAll("&amp;", "&"));
							}catch (Exception e) {
								LogUploader.addLog(TAG, e.getMessage());
							}
						}
				}
			});
			
			
			contact.getChild("BrandImage").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							try {
								profile.setBrandImage(body.trim().replaceAll("&amp;", "&"));
							}catch (Exception e) {
								LogUploader.addLog(TAG, e.getMessage());
							}
						}
				}
			});
			
			contact.getChild("DepartmentId").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							try{
								// A non-numeric DepartmentId is logged and stored as 0.
								profile.setDepartmentID(Integer.parseInt(body.trim()));
							}catch (Exception e) {
								LogUploader.addLog(TAG, e.getMessage());
								profile.setDepartmentID(0);
							}
						}
				}
			});
			
			contact.getChild("BrandId").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							try{
								// A non-numeric BrandId is logged and stored as 0.
								profile.setBrandID(Integer.parseInt(body.trim()));
							}catch (Exception e) {
								LogUploader.addLog(TAG, e.getMessage());
								profile.setBrandID(0);
							}
						}
				}
			});
			contact.getChild("BrandName").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							try{
								profile.setBrandName(body.trim());
							}catch (Exception e) {
								LogUploader.addLog(TAG, e.getMessage());
							}
						}
				}
			});
			
			contact.getChild("Gender").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							try{
								// A numeric Gender is stored as given. Otherwise "male" maps to 1
								// and "female" to 0, ignoring case. Any other text maps to -1.
								profile.setGender(Integer.parseInt(body.trim()));
							}catch (Exception e) {
								LogUploader.addLog(TAG, e.getMessage());
								if (body.trim().equalsIgnoreCase("male")) profile.setGender(1);
								else if (body.trim().equalsIgnoreCase("female")) profile.setGender(0);
								else profile.setGender(-1);
							}
						}
				}
			});
			
			contact.getChild("DOB").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setDob(body.trim());
						}
				}
			});
			
			
			// Both the "Company" and "Comapny" tags set the company. If both are present, the one
			// that closes later wins.
			contact.getChild("Company").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setCompany(body.trim());
						}
				}
			});
			
			contact.getChild("Comapny").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setCompany(body.trim());
						}
				}
			});
			
			contact.getChild("MobileCountryCode").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setCountrycode(body.trim());
						}
				}
			});
			
			contact.getChild("MobileNumber").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setMobilenumber(body.trim());
						}
				}
			});
			
			contact.getChild("Email").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setEmail(body.trim());
						}
				}
			});
			
			contact.getChild("Image").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setImageurl(body.trim().replaceAll("&amp;", "&"));
						}
				}
			});
			
			contact.getChild("Address").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setAddress(body.trim());
						}
				}
			});
			
			contact.getChild("State").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setState(body.trim());
						}
				}
			});
			
			contact.getChild("Zip").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setZip(body.trim());
						}
				}
			});
			
			contact.getChild("Country").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setCountry(body.trim());
						}
				}
			});
			
			contact.getChild("SkypeId").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setSkypeid(body.trim());
						}
				}
			});
			
			contact.getChild("CreationTypeId").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null) {
							if(body.trim().length() > 0){
							}
						}
				}
			});
			
			contact.getChild("IsActive").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null) {
							if(body.trim().length() > 0){
							}
						}
				}
			});
			
			contact.getChild("Interest").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setInterests(body.trim());
						}
				}
			});
			
			contact.getChild("VehicleType").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							// A non-numeric VehicleType is not caught here. It fails the whole
							// parse with SERVER_BAD_RESPONSE.
							profile.setVehicleID(Integer.parseInt(body.trim()));
						}
				}
			});
			
			contact.getChild("LicencePlate").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setLicensePlate(body.trim());
						}
				}
			});
			
			contact.getChild("MobileCountryCode1").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setIsoCountrycode1(body.trim());
						}
				}
			});
			
			contact.getChild("MobileNumber1").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setMobilenumber1(body.trim());
						}
				}
			});
			
			contact.getChild("Email1").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setEmail1(body.trim());
						}
				}
			});
			
			contact.getChild("Company1").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setCompany1(body.trim());
						}
				}
			});
			
			// The app check runs once, while listeners are being built. Tags that are not
			// registered for the current app are silently skipped.
			if(AppBasedFunctions.isGoCoreApp()){
				contact.getChild("ExtInfo4").setEndTextElementListener(new EndTextElementListener(){
					public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								try {
									profile.setDriverFirstname(body.trim());
								} catch (Exception e) {
									LogUploader.addLog(TAG, e.getMessage());
									profile.setDriverFirstname("");
								}
							}
					}
				});

				// TotalSubscriptions is a child of DataList, not of Contact. It is read into the
				// driver last name.
				dataList.getChild("TotalSubscriptions").setEndTextElementListener(new EndTextElementListener(){
					public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								profile.setDriverLastname(body.trim());
							}
					}
				});
			}else{
				contact.getChild("DriverFirstName").setEndTextElementListener(new EndTextElementListener() {
					public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setDriverFirstname(body.trim());
						}
					}
				});

				// MiddleName also writes the driver first name. If DriverFirstName is present too,
				// the one that closes later wins.
				contact.getChild("MiddleName").setEndTextElementListener(new EndTextElementListener() {
					public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setDriverFirstname(body.trim());
						}
					}
				});

				contact.getChild("SurName").setEndTextElementListener(new EndTextElementListener() {
					public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							profile.setDriverLastname(body.trim());
						}
					}
				});
			}
			
			contact.getChild("InsertDateTime").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null) {
							if (body.trim().length() > 0) {
							}
						}
				}
			});
			
			contact.getChild("DeviceTypeId").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if (body != null){
							if (body.trim().length() > 0) {
							}
						}
				}
			});
			
			contact.getChild("DeviceToken").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if(body != null){
							if (body.trim().length() > 0) {
							}
						}
				}
			});
			
			contact.getChild("ActionStatus").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if(body != null){
							if (body.trim().length() > 0) {
							}
						}
				}
			});
			
			contact.getChild("ActionDateTime").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if(body != null){
							if (body.trim().length() > 0) {
							}
						}
				}
			});
			
			contact.getChild("CampaignNotification").setEndTextElementListener(new EndTextElementListener(){
				public void end(String body) {
						if(body != null){
							if (body.trim().length() > 0) {
							}
						}
				}
			});
			
			initParsing(xml, root);
			
		} catch (Throwable t) {
            LogUploader.addLog(TAG, t);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}

		return retVal;
	}

	/**
	 * Builds a SAX element tree for the store list response, attaches listeners, and parses the
	 * text. It returns NO_ERROR with the store list, or SERVER_BAD_RESPONSE when anything throws.
	 * On failure, data may be null or hold a partial list.
	 */
	public synchronized VMSCParsedResponse parseTEOStores(final Context context, final ReferenceId referenceId, String dataToParse) {
		// Defaults to success with no data. Only the ResponseDetails end listener sets the data,
		// and only the catch changes the error code.
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try { 
			final StoresDataList storesList = new StoresDataList();
			// Tag names must match the response exactly, including case. An element with another
			// name or path is silently ignored.
			RootElement root = new RootElement("Response");
			Element detailsEle = root.getChild("ResponseDetails");
			Element listEle = detailsEle.getChild("ResponseData").getChild("DataList");
			Element dataEle = listEle.getChild("Data");
			Element storeEle = dataEle.getChild("Location");
			Element openingHoursEle = dataEle.getChild("StoreOpeningHours");
			Element personEle = dataEle.getChild("ContactPersonDetails").getChild("ContactPersonXML");
			Element contactPersonEle = personEle.getChild("ContactPersonData");
			Element serviceManagerEle = personEle.getChild("ServiceManagerData");
			Element emergencyPersonDataEle = personEle.getChild("EmergencyPersonData");
			Element daysEle = dataEle.getChild("StoreOpeningDaysDetailsXML").getChild("SpecialDaysXML");
			Element daysDataEle = daysEle.getChild("DaysData");
			Element hoursEle = dataEle.getChild("StoreOpeningHoursDetailsXML").getChild("SpecialHoursXML");
			Element hoursDataEle = hoursEle.getChild("HoursData");
			Element storesVisibleEle = dataEle.getChild("ShowStoreFieldsDataXML").getChild("StoreIsFieldVisibleXML").getChild("StoreData");
			Element storeUrlsEle = dataEle.getChild("Other_URLXML").getChild("OtherURlXML");
			Element urlDataEle = storeUrlsEle.getChild("URLData");
			Element teoUrlEle = dataEle.getChild("StaminaStoreURL").getChild("StaminaURLXML");
			detailsEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes.getValue("Code");
					value = value == null ? "" : value.trim();
					// A missing or non-numeric Code becomes "" or fails to parse, so parseInt
					// throws. That exception ends the whole parse and the outer catch reports it
					// as SERVER_BAD_RESPONSE.
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(value)));
				
					value = attributes.getValue("Status");
					value = value == null ? "" : value.trim();
					retVal.setResponeStatus(value);
					
					value = attributes.getValue("Description");
					value = value == null ? "" : value.trim();
					retVal.setResponseDesc(value);
					
					// The fetch time is kept only for the two success codes. Other codes leave it
					// unset.
					if(retVal.getResponseCode() == VMSCResponseStatus.SUCCESS || retVal.getResponseCode() == VMSCResponseStatus.SUCCESS_WITH_NO_RECORD) {
						storesList.setListFetchedDate(attributes.getValue("DateTime"));
					}

				}
			});

			// ResponseDetails encloses every Data element, so its end fires once, after all stores
			// have been added. The list is complete at this point for reordering.
			detailsEle.setEndElementListener(new EndElementListener() {
				public void end() {
					// Move the super stores to the top of the list, keeping their listed order
					try {
						if(storesList.getSuperStoreId().length() > 0){
							String[] superStoreIds = storesList.getSuperStoreId().split(",");
							if(superStoreIds != null && superStoreIds.length > 0){
								// Walks the ids backwards and moves each one to index 0, so the
								// super stores end up first in the order SuperStoreId lists them.
								// For example, ids "5,9" on [A, 9, 5] give [9, A, 5] and then [5,
								// 9, A].
								for(int i = superStoreIds.length - 1; i >= 0; i--){
									// The try is per id, so a non-numeric id only logs and skips
									// that entry. The remaining ids are still moved.
									try {
										String superId = superStoreIds[i];
										if(superId != null && superId.trim().length() > 0){
											// The lookup uses a probe item built from the id
											// alone.
											int index = storesList.indexOf(new StoreItem(Integer.parseInt(superId)));
											StoreItem item = (StoreItem) storesList.getListData().get(index);
											storesList.getListData().remove(index);
											storesList.getListData().add(0, item);
										}
									} catch (Exception e) {
										// Logs only the message and goes on to the next id.
										LogUploader.addLog(TAG, e.getMessage());
									}
								}
							}
						}
					} catch (Exception e) {
						// This catch protects the header step below, which still runs if
						// reordering fails.
						LogUploader.addLog(TAG, e.getMessage());
					}
					
					// Insert section header items into the list of all stores
					if(AppBasedFunctions.isDigisApp() && referenceId.getId().equalsIgnoreCase("id.getallstores")){
						if(storesList.getListData().size() > 0){
							StoreItem item = new StoreItem();
							item.setTitle(context.getString(R.string.header_near_stores));
							item.setItemType(1);
							storesList.getListData().add(0, item);
						}
						// This runs after the first header was added at 0, so index 2 falls right
						// after the first real store. It needs at least two real stores: 3 stores
						// give [near header, s1, stores header, s2, s3], and 1 store gives only
						// [near header, s1].
						if(storesList.getListData().size() > 2){
							StoreItem item = new StoreItem();
							item.setTitle(context.getString(R.string.header_stores));
							item.setItemType(1);
							storesList.getListData().add(2, item);
						}
					}
					// This is the only place the list is attached. If ResponseDetails never
					// closes, the data stays null even when the error code is NO_ERROR.
					retVal.setData(storesList);
				}
			});
 
			dataEle.setEndElementListener(new EndElementListener() {
				public void end() {
					if (storeItem != null) {
						// Any IsFollow value other than 0 or 1, including none at all, is stored
						// as 0.
						if(storeItem.getIsFollowing() != 0 && storeItem.getIsFollowing() != 1){
							storeItem.setIsFollowing(0);
						}
						// Checked after the normalisation above, so a super store is always marked
						// as followed.
						if(storeItem.getIsSuperStore() == 1){
							storeItem.setIsFollowing(1);
						}
						// This runs at the end of Data, after all child and visibility listeners.
						// So on this app it always hides opening hours and location, whatever the
						// response said.
						if(AppBasedFunctions.isRWRacing()){
							storeItem.setOpeningHoursAvailable(false);
							storeItem.getStoreVisibleData().setLocation(false);
						}
						storesList.addItem(storeItem);
					}
					// This is cleared even when nothing was added, so the next Data starts without
					// a current store.
					storeItem = null;
				}
			});
			
			// SuperStoreId is a comma-separated id list read at DataList level. Only non-empty
			// text replaces the stored value.
			listEle.getChild("SuperStoreId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storesList.setSuperStoreId(attText.trim());
					}
				}
			});
			
			// A fresh item for each Data element keeps fields from one store from leaking into the
			// next.
			dataEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeItem = new StoreItem();
				}
			});
			// This parseInt, and those for IsDefaultStore, HasSubStores, ActionStatus, IsFollow
			// and IsSuperStore, throw on non-numeric text. That aborts the whole parse with
			// SERVER_BAD_RESPONSE, not just this store.
			dataEle.getChild("StoreId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setStoreId(Integer.parseInt(attText.trim()));
					}
				}
			});
			dataEle.getChild("Title").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setTitle(attText.trim());
					}
				}
			});
			dataEle.getChild("Address").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						// Address, the contact fields, Website, Phone and the Location children
						// all mark person info as available. An empty element marks nothing.
						storeItem.setPersonInfoAvailable(true);
						storeItem.setAddress(attText.trim());
					}
				}
			});
			dataEle.getChild("StoreDescription").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setDesc(attText.trim());
					}
				}
			});
			dataEle.getChild("ContactPerson").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPersonInfoAvailable(true);
						storeItem.setContactperson(attText.trim());
					}
				}
			});
			dataEle.getChild("ContactPersonEmail").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPersonInfoAvailable(true);
						storeItem.setContactPersonEmail(attText.trim());
					}
				}
			});
			dataEle.getChild("ContactPersonNumber").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPersonInfoAvailable(true);
						storeItem.setContactPersonNumber(attText.trim());
					}
				}
			});
			dataEle.getChild("FbFanPage").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setFbFanPage(attText.trim());
					}
				}
			});
			dataEle.getChild("Website").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPersonInfoAvailable(true);
						storeItem.setWebsite(attText.trim());
					}
				}
			});

			dataEle.getChild("Facebook").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						// Any non-empty social link marks social media as available.
						storeItem.setSocialMediaAvailable(true);
						storeItem.setFb(attText.trim());
					}
				}
			});
			dataEle.getChild("Instagram").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setSocialMediaAvailable(true);
						storeItem.setInstagram(attText.trim());
					}
				}
			});
			dataEle.getChild("Twitter").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setSocialMediaAvailable(true);
						storeItem.setTwitter(attText.trim());
					}
				}
			});
			dataEle.getChild("LinkedIn").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setSocialMediaAvailable(true);
						storeItem.setLinkedLn(attText.trim());
					}
				}
			});
			dataEle.getChild("Youtube").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setSocialMediaAvailable(true);
						storeItem.setYoutube(attText.trim());
					}
				}
			});

			dataEle.getChild("GeoPosition").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						// GeoPosition is "latitude~longitude", e.g. "12.5~77.6" gives latitude
						// 12.5 and longitude 77.6. Text without a second part leaves both
						// unchanged.
						String[] arr = attText.trim().split("~");
						if (arr != null && arr.length > 1) {
							storeItem.setLattitude(arr[0].trim());
							storeItem.setLongitude(arr[1].trim());
						}
					}
				}
			});

			// GeoLocation and Location/Address both write locAddress, and the later one in the
			// document wins.
			dataEle.getChild("GeoLocation").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setLocAddress(attText.trim());
					}
				}
			});

			dataEle.getChild("IsDefaultStore").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setIsDefaultStore(Integer.parseInt(attText.trim()));
					}
				}
			});
			dataEle.getChild("City").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setCity(attText.trim());
					}
				}
			});
			dataEle.getChild("HasSubStores").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setHasSubStores(Integer.parseInt(attText.trim()));
					}
				}
			});

			// Location/Latitude, Location/Longitude and GeoPosition write the same fields.
			// Whichever element comes later in the document wins.
			storeEle.getChild("Latitude").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setLattitude(attText.trim());
						storeItem.setPersonInfoAvailable(true);
					}
				}
			});
			storeEle.getChild("Longitude").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setLongitude(attText.trim());
						storeItem.setPersonInfoAvailable(true);
					}
				}
			});
			storeEle.getChild("Address").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setLocAddress(attText.trim());
						storeItem.setPersonInfoAvailable(true);
					}
				}
			});
			storeEle.getChild("DistKMS").setEndTextElementListener( new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setDistance(attText.trim());
					}
				}
			});
			dataEle.getChild("Phone").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPhone(attText.trim());
						storeItem.setPersonInfoAvailable(true);
					}
				}
			});
 
			dataEle.getChild("Picture").setEndTextElementListener( new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						// Any literal "&amp;" left after XML decoding becomes "&". For example, a
						// double-escaped "&amp;amp;" arrives as "&amp;" and is stored as "&".
						storeItem.setImageUrl(attText.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			dataEle.getChild("Zip").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setZip(attText.trim());
					}
				}
			});

			dataEle.getChild("Fax").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setFax(attText.trim());
					}
				}
			});

			dataEle.getChild("ActionStatus").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setActionStatus(Integer.parseInt(attText.trim()));
					}
				}
			});

			dataEle.getChild("IsFollow").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setIsFollowing(Integer.parseInt(attText.trim()));
					}
				}
			});

			dataEle.getChild("IsSuperStore").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setIsSuperStore(Integer.parseInt(attText.trim()));
					}
				}
			});

			dataEle.getChild("MobileAppScheme_Andriod").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setMobileAppScheme(attText.trim());
					}
				}
			});

			dataEle.getChild("MobileAppName_Andriod").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setMobileAppSchemeName(attText.trim());
					}
				}
			});
			
			dataEle.getChild("LinkedStoreId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						// A LinkedStoreId of "0" means no linked store and is stored as empty.
						if(attText.trim().equalsIgnoreCase("0")){
							storeItem.setExternalStoreId("");
						} else {
							storeItem.setExternalStoreId(attText.trim());
						}
					}
				}
			});
			
			dataEle.getChild("LinkedStoreName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setExternalStoreName(attText.trim());
					}
				}
			});
			
			/*Opening Hours*/
			openingHoursEle.getChild("SpecialOpeningHoursLabel").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setSpecialHoursLabel(attText.trim());
					}
				}
			});
			openingHoursEle.getChild("SpecialOpeningHours").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setSpecialHours(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});
			openingHoursEle.getChild("Monday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setMonday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Tuesday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setTuesday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Wednesday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setWednesday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Thursday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setThursday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Friday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setFriday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Saturday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setSaturday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Sunday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setSunday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("WeekDays").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setWeekdays(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("WeekEnds").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setWeekends(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			/*Days*/
			daysDataEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeHour = new StoreHours();
				}
			});
			daysDataEle.setEndElementListener(new EndElementListener() {
				public void end() {
					if(storeHour != null){
						// Each DaysData entry is stored as type 1 and each HoursData entry as type
						// 2. Both go into the same list in document order.
						storeItem.setOpeningHoursAvailable(true);
						storeHour.setType(1);
						storeItem.getStoreHours().add(storeHour);
					}
					storeHour = null;
				}
			});

			// The label sits beside the DaysData entries, not inside them, so it is set on the
			// store.
			daysEle.getChild("CustomLabelForDaysData").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setDaysDataLabel(attText.trim());
					}
				}
			});
			daysDataEle.getChild("LabelNameDay").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setLabel(attText.trim());
					}
				}
			});
			daysDataEle.getChild("FromDay").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setFrom(attText.trim());
					}
				}
			});
			daysDataEle.getChild("ToDay").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setTo(attText.trim());
					}
				}
			});

			/*Hours*/
			hoursDataEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeHour = new StoreHours();
				}
			});
			hoursDataEle.setEndElementListener(new EndElementListener() {
				public void end() {
					if(storeHour != null){
						storeItem.setOpeningHoursAvailable(true);
						storeHour.setType(2);
						storeItem.getStoreHours().add(storeHour);
					}
					storeHour = null;
				}
			});

			hoursEle.getChild("CustomLabelForHoursData").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setHoursDataLabel(attText.trim());
					}
				}
			});
			hoursDataEle.getChild("LabelNameHour").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setLabel(attText.trim());
					}
				}
			});
			hoursDataEle.getChild("FromHour").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setFrom(attText.trim());
					}
				}
			});
			hoursDataEle.getChild("ToHour").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setTo(attText.trim());
					}
				}
			});
 
			/*Store Visible*/
			if(AppBasedFunctions.isStoreDataVisibleTagsRead()){
				storesVisibleEle.setStartElementListener(new StartElementListener() {
					public void start(Attributes attributes) {
						storeVisibleData = new StoreVisibleData();
					}
				});
				// The flags above already edit storeItem as they arrive. The StoreVisibleData
				// object itself is attached only when StoreData closes.
				storesVisibleEle.setEndElementListener(new EndElementListener() {
					public void end() {
						if(storeVisibleData != null){
							storeItem.setStoreVisibleData(storeVisibleData);
						}
						storeVisibleData = null;
					}
				});
				// Visibility flags are true only for "1"; any other non-empty text means hidden. A
				// hidden flag clears the field on the current store. It only clears a value
				// already parsed, because a Title that comes later in the same Data sets it again.
				storesVisibleEle.getChild("StoreNameIsVisible").setEndTextElementListener(new EndTextElementListener() {
					public void end(String attText) { 
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setStoreName(attText.trim().equalsIgnoreCase("1"));
							if(!storeVisibleData.isStoreName()){
								storeItem.setTitle("");
							}
						}
					}
				});
				storesVisibleEle.getChild("IsDistanceIsVisible").setEndTextElementListener(new EndTextElementListener() {
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setDistance((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("PromotionalTextIsVisible").setEndTextElementListener(new EndTextElementListener() {
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setPromotionalText((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isPromotionalText()){
								storeItem.setDesc("");
							}
						}
					}
				});
				storesVisibleEle.getChild("CountryIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setCountry((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("StateIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setState((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("CityIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setCity((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("ZipIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setZip((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isZip()){
								storeItem.setZip("");
							}
						}
					}
				});
				storesVisibleEle.getChild("PhoneIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setPhone((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isPhone()){
								storeItem.setPhone("");
							}
						}
					}
				});
				storesVisibleEle.getChild("AddressIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setAddress((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("OpeningHoursIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setOpeningHours((attText.trim().equalsIgnoreCase("1")));
							// Hiding opening hours only clears the flag as it stands now. A later
							// day or hour element inside the same Data sets it true again.
							if(!storeVisibleData.isOpeningHours())
								storeItem.setOpeningHoursAvailable(false);
						}
					}
				});
				storesVisibleEle.getChild("LocationIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setLocation((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("ContactPersonNameIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setContactPersonName((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isContactPersonName())
								storeItem.setContactperson("");
						}
					}
				});
				storesVisibleEle.getChild("ContactPersonMobileIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setContactPersonMobile((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isContactPersonMobile())
								storeItem.setContactPersonNumber("");
						}
					}
				});
				storesVisibleEle.getChild("ContactPersonEmailIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setContactPersonEmail((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isContactPersonEmail())
								storeItem.setContactPersonEmail("");
						}
					}
				});
				storesVisibleEle.getChild("FaxIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setFax((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isFax())
								storeItem.setFax("");
						}
					}
				});
				storesVisibleEle.getChild("WebSiteIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setWebSite((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isWebSite())
								storeItem.setWebsite("");
						}
					}
				});
				storesVisibleEle.getChild("FaceBookIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setFaceBook((attText.trim().equalsIgnoreCase("1")));
							// One Facebook flag hides both the Facebook link and the fan page.
							if(!storeVisibleData.isFaceBook()){
								storeItem.setFb("");
								storeItem.setFbFanPage("");
							}
						}
					}
				});
				storesVisibleEle.getChild("InstagramIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setInstagram((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isInstagram())
								storeItem.setInstagram("");
						}
					}
				});
				storesVisibleEle.getChild("TwitterIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setTwitter((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isTwitter())
								storeItem.setTwitter("");
						}
					}
				});
				storesVisibleEle.getChild("LinkedInIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setLinkedIn((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isLinkedIn())
								storeItem.setLinkedLn("");
						}
					}
				});
				storesVisibleEle.getChild("YoutubeIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setYoutube((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isYoutube())
								storeItem.setYoutube("");
						}
					}
				});
				storesVisibleEle.getChild("IphoneMobileAppSchemaIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setIphoneMobileAppSchema((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("AndriodMobileAppSchemaIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setAndriodMobileAppSchema((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isAndriodMobileAppSchema())
								storeItem.setMobileAppScheme("");
						}
					}
				});
			}

			/*Store Other Urls*/ 
			storeUrlsEle.getChild("PartnerLabel").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPartnerDataLabel(attText.trim());
					}
				}
			});
			urlDataEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeUrl = new StoreUrl();
				}
			});
			urlDataEle.setEndElementListener(new EndElementListener() {
				public void end() {
					if(storeUrl != null){
						storeItem.getStoreUrls().add(storeUrl);
					}
					storeUrl = null;
				}
			});
			urlDataEle.getChild("URLLabel").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeUrl.setLabel(attText.trim());
					}
				}
			});
			urlDataEle.getChild("URLValue").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeUrl.setValue(attText.trim());
					}
				}
			});

			/*Stamina Store Url*/ 
			teoUrlEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeUrl = new StoreUrl();
				}
			});
			teoUrlEle.setEndElementListener(new EndElementListener() { 
				public void end() {
					if(storeUrl != null){
						storeItem.getStoreUrls().add(storeUrl);
					}
					storeUrl = null;
				}
			});
			teoUrlEle.getChild("StaminaUrlLabel").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeUrl.setLabel(attText.trim());
					}
				}
			});
			teoUrlEle.getChild("StaminaUrlText").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeUrl.setValue(attText.trim());
					}
				}
			});

            /*Contact Person*/
            contactPersonEle.setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {
                    storeItem.setContactPersonData(new VehicleTypeData());
                }
            });

			contactPersonEle.getChild("ContactPersonName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getContactPersonData().setContact(attText.trim());
					}
				}
			});
			contactPersonEle.getChild("ContactPersonMobileCountryCode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getContactPersonData().setTypeText(attText.trim());
					}
				}
			});
			contactPersonEle.getChild("ContactPersonMobileNumber").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getContactPersonData().setDescription(attText.trim());
					}
				}
			});
			contactPersonEle.getChild("ContactPersonImage").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getContactPersonData().setImageUrl(attText.trim());
					}
				}
			});

			/*Service Manager*/
			serviceManagerEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeItem.setServiceManagerData(new VehicleTypeData());
				}
			});

			serviceManagerEle.getChild("ServiceManagerName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getServiceManagerData().setContact(attText.trim());
					}
				}
			});
			serviceManagerEle.getChild("ServiceManagerMobileCountryCode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getServiceManagerData().setTypeText(attText.trim());
					}
				}
			});
			serviceManagerEle.getChild("ServiceManagerMobileNumber").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getServiceManagerData().setDescription(attText.trim());
					}
				}
			});
			serviceManagerEle.getChild("ServiceManagerImage").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getServiceManagerData().setImageUrl(attText.trim());
					}
				}
			});
			serviceManagerEle.getChild("ServiceManagerEmail").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getServiceManagerData().setLink(attText.trim());
					}
				}
			});

			/*Emergency Persons*/
			emergencyPersonDataEle.setStartElementListener(new StartElementListener() {
				// All three emergency slots are recreated at the start, so values from an earlier
				// EmergencyPersonData in the same store are dropped.
				public void start(Attributes attributes) {
					storeItem.setEmergencyData1(new VehicleTypeData());
					storeItem.setEmergencyData2(new VehicleTypeData());
					storeItem.setEmergencyData3(new VehicleTypeData());
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPerson1").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData1().setContact(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileCountryCode1").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData1().setTypeText(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileNumber1").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData1().setDescription(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPerson2").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData2().setContact(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileCountryCode2").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData2().setTypeText(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileNumber2").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData2().setDescription(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPerson3").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData3().setContact(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileCountryCode3").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData3().setTypeText(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileNumber3").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData3().setDescription(attText.trim());
					}
				}
			});

			// All listeners must be attached before this call, because the tree is used as it
			// stands when parsing starts.
			initParsing(dataToParse, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	
	/**
	 * Parse TEO response and return it as {@link VMSCParsedResponse}
	 * 
	 * @param context the application context
	 * @param response the object received from the server
	 * 
	 * @return the parsed response
	 */
	public synchronized VMSCParsedResponse parseTEOCardListData(final Context context, final String response){
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try{
			final LoyaltyCardsListData lcCardList = new LoyaltyCardsListData();
			final RootElement root = new RootElement("Response");
			final Element responseDetails = root.getChild("ResponseDetails");
			final Element cardElement = responseDetails.getChild("ResponseData").getChild("DataList").getChild("Card");
			responseDetails.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String code = attributes.getValue("Code");
					if(code == null)
						code = "";
					else
						code = code.trim();
					// A missing or non-numeric Code makes parseInt throw (blank becomes ""), and
					// the catch below then reports SERVER_BAD_RESPONSE.
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(code)));
					
					String status = attributes.getValue("Status");
					if(status == null)
						status = "";
					else
						status = status.trim();
					retVal.setResponeStatus(status);
					
					String descString = attributes.getValue("Description");
					if(descString == null)
						descString = "";
					else
						descString = descString.trim();
					retVal.setResponseDesc(descString);
					
					// The list date is taken from DateTime only for the two success codes;
					// otherwise it is left unset.
					if(retVal.getResponseCode() == VMSCResponseStatus.SUCCESS || retVal.getResponseCode() == VMSCResponseStatus.SUCCESS_WITH_NO_RECORD){
						lcCardList.setListFetchedDate(attributes.getValue("DateTime"));
					}
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {
				public void end() {
					// Data is attached only when ResponseDetails closes, so a response cut off
					// before then returns null data.
					retVal.setData(lcCardList);
				}
			});
			cardElement.setEndElementListener(new EndElementListener() {
				public void end() {
					// Only a card opened by a Card start tag is added; the field is cleared so
					// that one card never carries over into the next.
					if(lcmoreCardItem != null){
						lcmoreCardItem.setType_custom_or_server(1);
						lcCardList.addItem(lcmoreCardItem);
					}
					lcmoreCardItem = null;
				}
			});
			cardElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					// Field listeners below sit under Card, so this start always runs first and
					// lcmoreCardItem is non-null inside them.
					lcmoreCardItem = new LoyaltyCardItem();
				}
			});
			cardElement.getChild("StoreId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					// Blank or missing fields are skipped and keep the item's default value.
					if(body == null || body.trim().length() <=0)
						return;
					// A non-numeric StoreId throws and fails the whole parse, not only this card.
					lcmoreCardItem.setStoreId(Integer.parseInt(body.trim()));
				}
			});
			cardElement.getChild("StoreName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setStoreName(body.trim());
				}
			});
			cardElement.getChild("CardId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setCardId(Integer.parseInt(body.trim()));
				}
			});
			cardElement.getChild("Title").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setTitle(body.trim());
				}
			});
			cardElement.getChild("Description").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setDesc(body.trim());
				}
			});
			cardElement.getChild("LoyaltyCardType").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setLoyaltyCardType(body.trim());
				}
			});
			cardElement.getChild("StoreCategoryId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setStoreCatId(body.trim());
				}
			});
			cardElement.getChild("Image").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					// The SAX parser already decodes one entity level, so raw "a&amp;amp;b"
					// arrives as "a&amp;b" and becomes "a&b" here.
					lcmoreCardItem.setImageUrl(body.trim().replaceAll("&amp;", "&"));
				}
			});
			cardElement.getChild("CustomerSupportNumber").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setSupportNumber(body.trim());
				}
			});
			cardElement.getChild("CustomerSupportURL").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setSupportUrl(body.trim());
				}
			});
			cardElement.getChild("Status").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setStatus(body.trim());
				}
			});
			cardElement.getChild("ActionStatus").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setActionStatus(Integer.parseInt(body.trim()));
				}
			});
			cardElement.getChild("ActionDateTime").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setActionDateTime(body.trim());
				}
			});
			initParsing(response,root);
		}catch (Throwable t) {
			LogUploader.addLog(TAG, t);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}

		return retVal;
	}

    /**
     * Synchronized because every parse on this instance shares loyaltyCardItem, and two parses
     * running at once would write into each other's cards. The result is never null: any failure
     * sets SERVER_BAD_RESPONSE, otherwise the error code stays NO_ERROR.
     */
    public synchronized VMSCParsedResponse parseTEOMyCardsData(Context context, String responseData) {
        // Starts with no error and no data. Data is set only when ResponseDetails closes, so a
        // response without that element returns NO_ERROR with null data.
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try {
            final LoyaltyCardsListData loyaltyCardList = new LoyaltyCardsListData();
            RootElement root = new RootElement("Response");

            // Listeners fire only for elements at these exact paths:
            // Response/ResponseDetails/ResponseData/DataList/CustomCards/Card and the matching
            // ServerCards/Card. A Card anywhere else is ignored.
            Element responseDetails = root.getChild("ResponseDetails");

            Element responseData1 = responseDetails.getChild("ResponseData");
            Element pstTEO = null;
            pstTEO = responseData1.getChild("DataList");

            responseDetails.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    String code = attributes.getValue("Code");
                    if (code == null)
                        code = "";
                    else
                        code = code.trim();

                    // If Code is absent or not a number, parseInt throws and the whole call ends
                    // as SERVER_BAD_RESPONSE.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(code)));

                    String status = attributes.getValue("Status");
                    if (status == null)
                        status = "";
                    else
                        status = status.trim();
                    retVal.setResponeStatus(status);

                    String desc = attributes.getValue("Description");
                    if (desc == null)
                        desc = "";
                    else
                        desc = desc.trim();

                    retVal.setResponseDesc(desc);
                    // The fetch time is kept only for the two success codes. DateTime is stored
                    // untrimmed and is null if the attribute is missing.
                    if (retVal.getResponseCode() == VMSCResponseStatus.SUCCESS
                            || retVal.getResponseCode() == VMSCResponseStatus.SUCCESS_WITH_NO_RECORD) {
                        String fetchedDateTime = attributes.getValue("DateTime");
                        loyaltyCardList.setListFetchedDate(fetchedDateTime);
                    }
                }
            });
            responseDetails.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // ResponseDetails closes only after all its cards, so the list handed over
                    // here is complete. If parsing throws before this point, data stays null.
                    retVal.setData(loyaltyCardList);
                }
            });

            Element customCards = pstTEO.getChild("CustomCards");
            Element userCard = customCards.getChild("Card");
            Element card_UserDetails = userCard.getChild("Card_UserDetails");

            // A card goes into the list only at its end tag, after all of its child listeners have
            // run. loyaltyCardItem is cleared either way, so the next card starts from nothing.
            userCard.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if (loyaltyCardItem != null) {
                        // 0 marks a custom card
                        loyaltyCardItem.setType_custom_or_server(0);
                        loyaltyCardList.addItem(loyaltyCardItem);
                    }
                    loyaltyCardItem = null;
                }
            });

            // Runs before any child of this Card, giving each card a fresh item. Every child
            // listener below writes into it and assumes it is non-null.
            userCard.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    loyaltyCardItem = new LoyaltyCardItem();
                }
            });

            Element storeNameElement = userCard.getChild("StoreName");
            storeNameElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    // Blank or whitespace-only text is skipped here and in every listener below,
                    // so the field keeps whatever value the new item started with. Non-blank text
                    // is always trimmed before use.
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setStoreName(s.trim());
                }
            });

            Element cardIdElement = userCard.getChild("CardId");
            cardIdElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    // A non-numeric CardId throws NumberFormatException. The outer catch turns
                    // that into SERVER_BAD_RESPONSE for the whole response, not just this card.
                    // The same holds for ActionStatus and StoreId below.
                    loyaltyCardItem.setCardId(Integer.parseInt(s.trim()));
                }
            });
            Element titleElement = userCard.getChild("Title");
            titleElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setTitle(s.trim());
                }
            });
            Element descElement = userCard.getChild("Description");
            descElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setDesc(s.trim());
                }
            });
            Element loyaltyCardTypeElement = userCard.getChild("LoyaltyCardType");
            loyaltyCardTypeElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setLoyaltyCardType(s.trim());
                }
            });

            Element imageElement = userCard.getChild("Image");
            imageElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    // The SAX parser has already decoded entities once, and this undoes a second
                    // level of escaping. Text sent as "a=1&amp;amp;b=2" arrives as "a=1&amp;b=2"
                    // and is stored as "a=1&b=2". The pattern has no regex metacharacters, so
                    // replaceAll acts as a plain replace.
                    loyaltyCardItem.setImageUrl(s.trim().replaceAll("&amp;", "&"));
                }
            });
            Element statusElement = userCard.getChild("Status");
            statusElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setStatus(s.trim());
                }
            });
            Element actionStatusElement = userCard.getChild("ActionStatus");
            actionStatusElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setActionStatus(Integer.parseInt(s.trim()));
                }
            });
            Element actionTimeElement = userCard.getChild("ActionDateTime");
            actionTimeElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setActionDateTime(s.trim());
                }
            });

            Element firstNameElement = card_UserDetails.getChild("FirstName");
            firstNameElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    // For custom cards each user detail is a flat element. Its value is wrapped
                    // with an empty rename field and active flag 1, matching the three-part shape
                    // that server cards send.
                    loyaltyCardItem.setFirstName(new LoyaltyCardUserDetailItem(s.trim(), "", 1));
                }
            });

            Element lastNameElement = card_UserDetails.getChild("LastName");
            lastNameElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setLastName(new LoyaltyCardUserDetailItem(s.trim(), "", 1));
                }
            });

            // Tag names are case sensitive. Custom cards use "MembershipId" while server cards use
            // "MemberShipId", and each must stay as written to keep matching.
            Element membershipIdElement = card_UserDetails.getChild("MembershipId");
            membershipIdElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setMembershipID(new LoyaltyCardUserDetailItem(s.trim(), "", 1));
                }
            });

            Element startDateElement = card_UserDetails.getChild("StartDate");
            startDateElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setStartDate(new LoyaltyCardUserDetailItem(s.trim(), "", 1));
                }
            });

            Element endDateElement = card_UserDetails.getChild("EndDate");
            endDateElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setEndDate(new LoyaltyCardUserDetailItem(s.trim(), "", 1));
                }
            });

            Element typeElement = card_UserDetails.getChild("Type");
            typeElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setType(new LoyaltyCardUserDetailItem(s.trim(), "", 1));
                }
            });
            Element barCodeElement = card_UserDetails.getChild("BarCode");
            barCodeElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setBarcode(new LoyaltyCardUserDetailItem(s.trim(), "", 1));
                }
            });

            // Server cards reuse the same tag names under ServerCards. The path differs, so they
            // get their own Element objects and listeners.
            Element serverCard = pstTEO.getChild("ServerCards");

            Element serverUserCard = serverCard.getChild("Card");

            Element serverCard_UserDetails = serverUserCard.getChild("Card_UserDetails");

            Element firstNameElement_ = serverCard_UserDetails.getChild("FirstName");

            Element lastNameElement_ = serverCard_UserDetails.getChild("LastName");

            Element membershipIdElement_ = serverCard_UserDetails.getChild("MemberShipId");

            Element startDateElement_ = serverCard_UserDetails.getChild("StartDate");

            Element endDateElement_ = serverCard_UserDetails.getChild("EndDate");

            Element typeElement_ = serverCard_UserDetails.getChild("Type");

            Element barCodeElement_ = serverCard_UserDetails.getChild("BarCode");

            // Same flow as custom cards, but tagged 1. Server cards also carry the extra fields
            // StoreId, StoreCategoryId and the two customer support fields.
            serverUserCard.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if (loyaltyCardItem != null) {
                        // 1 marks a server card
                        loyaltyCardItem.setType_custom_or_server(1);
                        loyaltyCardList.addItem(loyaltyCardItem);
                    }
                    loyaltyCardItem = null;
                }
            });

            serverUserCard.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    loyaltyCardItem = new LoyaltyCardItem();
                }
            });

            Element storeIdElement = serverUserCard.getChild("StoreId");
            storeIdElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setStoreId(Integer.parseInt(s.trim()));
                }
            });
            Element storeNameElement_ = serverUserCard.getChild("StoreName");
            storeNameElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setStoreName(s.trim());
                }
            });
            Element cardIdElement_ = serverUserCard.getChild("CardId");
            cardIdElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setCardId(Integer.parseInt(s.trim()));
                }
            });
            Element titleElement_ = serverUserCard.getChild("Title");
            titleElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setTitle(s.trim());
                }
            });
            Element descElement_ = serverUserCard.getChild("Description");
            descElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setDesc(s.trim());
                }
            });
            Element loyaltyCardTypeElement_ = serverUserCard.getChild("LoyaltyCardType");
            loyaltyCardTypeElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setLoyaltyCardType(s.trim());
                }
            });
            Element storeCategoryElement = serverUserCard.getChild("StoreCategoryId");
            storeCategoryElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setStoreCatId(s.trim());
                }
            });
            Element imageElement_ = serverUserCard.getChild("Image");
            imageElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setImageUrl(s.trim().replaceAll("&amp;", "&"));
                }
            });
            Element supportNumberElement = serverUserCard.getChild("CustomerSupportNumber");
            supportNumberElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setSupportNumber(s.trim());
                }
            });
            Element supportUrlElement = serverUserCard.getChild("CustomerSupportURL");
            supportUrlElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setSupportUrl(s.trim());
                }
            });
            Element statusElement_ = serverUserCard.getChild("Status");
            statusElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setStatus(s.trim());
                }
            });
            Element actionStatusElement_ = serverUserCard.getChild("ActionStatus");
            actionStatusElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setActionStatus(Integer.parseInt(s.trim()));
                }
            });
            Element actionTimeElement_ = serverUserCard.getChild("ActionDateTime");
            actionTimeElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.setActionDateTime(s.trim());
                }
            });
            // Server user details arrive as three sub-elements each: a rename label, a value and
            // an active flag. Nothing in this method creates the detail objects for server cards,
            // so these listeners rely on the new item already holding them. A null here throws and
            // fails the whole parse.
            Element firstNameRenameElement_ = firstNameElement_.getChild("FN_RenameField");
            firstNameRenameElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getFirstName().setRenameField(s.trim());
                }
            });
            Element firstNameValueElement_ = firstNameElement_.getChild("FN_Value");
            firstNameValueElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getFirstName().setValue(s.trim());
                }
            });
            Element firstNameShowHideElement_ = firstNameElement_.getChild("IsFirstNameActive");
            firstNameShowHideElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    // Boolean.valueOf gives true only for "true" in any letter case, so "1", "yes"
                    // or any other text stores 0.
                    loyaltyCardItem.getFirstName().setIsActive(Boolean.valueOf(s.trim()) ? 1 : 0);
                }
            });
            Element lastNameRenameElement_ = lastNameElement_.getChild("LN_RenameField");
            lastNameRenameElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getLastName().setRenameField(s.trim());
                }
            });
            Element lastNameValueElement_ = lastNameElement_.getChild("LN_Value");
            lastNameValueElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getLastName().setValue(s.trim());
                }
            });
            Element lastNameShowHideElement_ = lastNameElement_.getChild("IsLastNameActive");
            lastNameShowHideElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getLastName().setIsActive(Boolean.valueOf(s.trim()) ? 1 : 0);
                }
            });
            Element membershipIdRenameElement_ = membershipIdElement_.getChild("MI_RenameField");
            membershipIdRenameElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getMembershipID().setRenameField(s.trim());
                }
            });
            Element membershipIdValueElement_ = membershipIdElement_.getChild("MI_Value");
            membershipIdValueElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getMembershipID().setValue(s.trim());
                }
            });
            Element membershipIdShowHideElement_ = membershipIdElement_.getChild("IsMemberShipIdActive");
            membershipIdShowHideElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getMembershipID().setIsActive(Boolean.valueOf(s.trim()) ? 1 : 0);
                }
            });
            Element startDateRenameElement_ = startDateElement_.getChild("SD_RenameField");
            startDateRenameElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getStartDate().setRenameField(s.trim());
                }
            });
            Element startDateValueElement_ = startDateElement_.getChild("SD_Value");
            startDateValueElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getStartDate().setValue(s.trim());
                }
            });
            Element startDateShowHideElement_ = startDateElement_.getChild("IsStartDateActive");
            startDateShowHideElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getStartDate().setIsActive(Boolean.valueOf(s.trim()) ? 1 : 0);
                }
            });
            Element endDateRenameElement_ = endDateElement_.getChild("ED_RenameField");
            endDateRenameElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getEndDate().setRenameField(s.trim());
                }
            });
            Element endDateValueElement_ = endDateElement_.getChild("ED_Value");
            endDateValueElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getEndDate().setValue(s.trim());
                }
            });
            Element endDateShowHideElement_ = endDateElement_.getChild("IsEndDateActive");
            endDateShowHideElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getEndDate().setIsActive(Boolean.valueOf(s.trim()) ? 1 : 0);
                }
            });
            Element typeRenameElement_ = typeElement_.getChild("CT_RenameField");
            typeRenameElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getType().setRenameField(s.trim());
                }
            });
            Element typeValueElement_ = typeElement_.getChild("CT_Value");
            typeValueElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getType().setValue(s.trim());
                }
            });
            Element typeShowHideElement_ = typeElement_.getChild("IsCardTypeActive");
            typeShowHideElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getType().setIsActive(Boolean.valueOf(s.trim()) ? 1 : 0);
                }
            });
            Element barCodeRenameElement_ = barCodeElement_.getChild("BC_RenameField");
            barCodeRenameElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getBarcode().setRenameField(s.trim());
                }
            });
            Element barCodeValueElement_ = barCodeElement_.getChild("BC_Value");
            barCodeValueElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getBarcode().setValue(s.trim());
                }
            });
            Element barCodeShowHideElement_ = barCodeElement_.getChild("IsBarCodeActive");
            barCodeShowHideElement_.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s == null || s.trim().length() <= 0)
                        return;
                    loyaltyCardItem.getBarcode().setIsActive(Boolean.valueOf(s.trim()) ? 1 : 0);
                }
            });

            // Called last so that every listener is already attached to root before parsing
            // starts.
            initParsing(responseData, root);
        } catch (Throwable throwable) {
            // Catches Throwable, so parse errors, bad numbers and null access on the current item
            // all end the same way. retVal may still hold a response code, status or description
            // set before the failure.
            LogUploader.addLog(TAG, throwable);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /**
     * Parses an employee list response into an EmployeeListData. Listeners are bound only to the
     * path Response/ResponseDetails/ResponseData/DataList/Contact, and same-named elements
     * elsewhere are ignored. The method is synchronized because empItem is an instance field
     * shared by the callbacks, and two concurrent parses would overwrite each other's current
     * item.
     */
    public synchronized VMSCParsedResponse parseEmployeeListData(final Context context, final String xml) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        // Starts as success with no data. Only the ResponseDetails end listener attaches data, and
        // only the catch below changes the error code.
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try {
            final EmployeeListData data = new EmployeeListData();
            RootElement root = new RootElement("Response");
            Element ResponseDetails = root.getChild("ResponseDetails");
            Element ResponseData = ResponseDetails.getChild("ResponseData").getChild("DataList");
            final Element ContactElement = ResponseData.getChild("Contact");

            ResponseDetails.setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {

                    String code = attributes.getValue("Code");
                    if (code == null)
                        code = "";
                    else
                        code = code.trim();

                    // A missing or blank Code becomes "", and like any non-numeric value it makes
                    // parseInt throw. The exception escapes Xml.parse, and the whole response is
                    // reported as SERVER_BAD_RESPONSE.
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer
                            .parseInt(code)));

                    String status = attributes.getValue("Status");

                    if (status == null)
                        status = "";
                    else
                        status = status.trim();

                    retVal.setResponeStatus(status);

                    String desc = attributes.getValue("Description");
                    if (desc == null)
                        desc = "";
                    else
                        desc = desc.trim();

                    retVal.setResponseDesc(desc);

                    if (retVal.getResponseCode() == VMSCResponseStatus.SUCCESS
                            || retVal.getResponseCode() == VMSCResponseStatus.SUCCESS_WITH_NO_RECORD) {
                        // DateTime is kept only for the two success codes. It is stored as read,
                        // untrimmed, and may be null.
                        data.setListFetchedDate(attributes.getValue("DateTime"));
                    }

                }
            });

            ResponseDetails.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // Data is attached only when ResponseDetails closes. An empty DataList still
                    // yields an EmployeeListData with no items. A response without ResponseDetails
                    // leaves data null while the error code stays NO_ERROR.
                    retVal.setData(data);
                }
            });

            ContactElement.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if (empItem != null) {
                        // String concatenation turns a missing part into "null". A contact with
                        // FirstName "X" and no LastName gets the full name "X null".
                        empItem.setFullName(empItem.getFirstname() + " " + empItem.getLastname());
                        data.addItem(empItem);
                    }
                    // Cleared after every Contact so each item is added once and nothing carries
                    // into the next contact or the next call.
                    empItem = null;
                }
            });

            ContactElement.setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {
                    empItem = new EmployeeItem();
                }
            });

            ResponseData.getChild("RecCount").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // A blank RecCount leaves the total count at whatever EmployeeListData
                        // holds by default.
                        data.setTotalCount(Long
                                .parseLong(body.trim()));
                    }

                }
            });

            // Every child listener below writes through empItem without a null check. That holds
            // because the Contact start listener runs before the end-text events of its children.
            ContactElement.getChild("ContactId").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // A non-numeric ContactId throws out of the parse and fails the entire
                        // list, not just this contact. The same holds for ActionStatus, IsActive
                        // and RecCount.
                        empItem.setEmpId(Integer.parseInt(body.trim()));
                    }

                }
            });

            ContactElement.getChild("FirstName").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setFirstname(body.trim());
                    }

                }
            });

            ContactElement.getChild("LastName").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setLastname(body.trim());
                    }

                }
            });

            ContactElement.getChild("StoreName").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setStoreName(body.trim());
                    }

                }
            });

            ContactElement.getChild("DepartmentName").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setDepartmentName(body.trim());
                    }

                }
            });

            ContactElement.getChild("Gender").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    // Gender is the only numeric contact field whose bad value is not fatal.
                    // Blanks and "N/A" are skipped, and any other non-numeric text is logged and
                    // left unset.
                    if (body != null && body.trim().length() > 0 && !body.trim().equalsIgnoreCase("N/A")) {
                        try {
                            empItem.setGender(Integer.parseInt(body.trim()));
                        }catch (Exception e) {
                            LogUploader.addLog(TAG, e.getMessage());
                        }
                    }

                }
            });

            ContactElement.getChild("DOB").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setDob(body.trim());
                    }

                }
            });

            ContactElement.getChild("Image").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {

                    // The SAX parser has already decoded one level of entities, so this undoes a
                    // second level. The XML text "a&amp;amp;b" arrives here as "a&amp;b" and is
                    // stored as "a&b". replaceAll takes a regex, and "&amp;" holds no regex
                    // metacharacters, so it matches literally.
                    if (body != null && body.trim().length() > 0)
                        empItem.setImage(body.trim().replaceAll("&amp;", "&"));
                }
            });

            ContactElement.getChild("ActionStatus").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setActionStatus(Integer.parseInt(body.trim()));
                    }

                }
            });

            ContactElement.getChild("ActionDateTime").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        try {
                            // "date time" becomes "date|time" with ':' replaced by '^'
                            String[] strs = body.trim().split(" ");
                            // With no space in the body, strs[1] throws, the error is logged and
                            // the action date stays unset. Only the first two space-separated
                            // parts are used, so a time of 10:30:00 is stored as 10^30^00 after
                            // the '|' and anything after a second space is dropped. A double space
                            // gives an empty time part, so the stored value ends in "|".
                            body = strs[0] + "|"
                                    + strs[1].replace(":", "^");
                            empItem.setActionDateTime(body.trim());
                        }catch (Exception e){
                            LogUploader.addLog(TAG, e.getMessage());
                        }
                    }

                }
            });

            ContactElement.getChild("Comapny").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setCompany(body.trim());
                    }

                }
            });


            ContactElement.getChild("MobileCountryCode").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setMobile_country_code(body.trim());
                    }

                }
            });

            ContactElement.getChild("MobileNumber").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // Numbers beginning with 62666 are stored as an empty string rather than
                        // left unset.
                        if (body.trim().startsWith("62666")) {
                            empItem.setMobile("");
                        } else {
                            empItem.setMobile(body.trim());
                        }
                    }
                }
            });


            ContactElement.getChild("Email").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setEmail(body.trim());
                    }

                }
            });


            ContactElement.getChild("Address").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setAddress(body.trim());
                    }

                }
            });

            ContactElement.getChild("State").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setState(body.trim());
                    }

                }
            });

            ContactElement.getChild("Zip").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setZip(body.trim());
                    }

                }
            });

            ContactElement.getChild("Country").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setCountry(body.trim());
                    }

                }
            });

            ContactElement.getChild("SkypeId").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setSkypeid(body.trim());
                    }

                }
            });

            ContactElement.getChild("CreationTypeId").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setCreationTypeId(body.trim());
                    }

                }
            });

            ContactElement.getChild("IsActive").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setIsActive(Integer.parseInt(body.trim()));
                    }

                }
            });

            ContactElement.getChild("Interest").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setInterest(body.trim());
                    }

                }
            });
            ContactElement.getChild("InsertDateTime").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setInsertDateTime(body.trim());
                    }

                }
            });
            ContactElement.getChild("CampaignNotification").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setCampaignNotification(body.trim());
                    }

                }
            });
            ContactElement.getChild("City").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setCity(body.trim());
                    }

                }
            });
            ContactElement.getChild("ExtInfo1").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo1(body.trim());
                    }

                }
            });
            ContactElement.getChild("ExtInfo2").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo2(body.trim());
                    }

                }
            });
            ContactElement.getChild("ExtInfo3").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo3(body.trim());
                    }

                }
            });

            ContactElement.getChild("ExtInfo4").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo4(body.trim());
                    }

                }
            });

            ContactElement.getChild("ExtInfo5").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo5(body.trim());
                    }

                }
            });

            ContactElement.getChild("ExtInfo6").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo6(body.trim());
                    }

                }
            });
            ContactElement.getChild("ExtInfo7").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo7(body.trim());
                    }

                }
            });

            ContactElement.getChild("ExtInfo8").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo8(body.trim());
                    }

                }
            });

            ContactElement.getChild("ExtInfo9").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo9(body.trim());
                    }

                }
            });

            ContactElement.getChild("ExtInfo10").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo10(body.trim());
                    }

                }
            });
            ContactElement.getChild("ExtInfo11").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo11(body.trim());
                    }

                }
            });

            ContactElement.getChild("ExtInfo12").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo12(body.trim());
                    }

                }
            });
            ContactElement.getChild("ExtInfo13").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo13(body.trim());
                    }

                }
            });
            ContactElement.getChild("ExtInfo14").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo14(body.trim());
                    }

                }
            });
            ContactElement.getChild("ExtInfo15").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo15(body.trim());
                    }

                }
            });

            ContactElement.getChild("ExtInfo16").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo16(body.trim());
                    }

                }
            });

            ContactElement.getChild("ExtInfo17").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo17(body.trim());
                    }

                }
            });

            ContactElement.getChild("ExtInfo18").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo18(body.trim());
                    }

                }
            });
            ContactElement.getChild("ExtInfo19").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo19(body.trim());
                    }

                }
            });

            ContactElement.getChild("ExtInfo20").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setExtinfo20(body.trim());
                    }

                }
            });

            ContactElement.getChild("ISOCountryCode").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setIsoCountryCode(body.trim());
                    }

                }
            });

            ContactElement.getChild("IsXadgenMobileAppUser").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setIsMobileUser(body.trim());
                    }

                }
            });


            ContactElement.getChild("BillingStatus").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setBillingStatus(body.trim());
                    }
                }
            });

            ContactElement.getChild("IsValidMNO").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        empItem.setIsValidMobileNumber(body.trim());
                    }
                }
            });

            // Parsing runs only after every listener is registered, since listeners added later
            // would miss the events.
            initParsing(xml, root);

        } catch (Throwable t) {
            // Any Throwable lands here, including number-format errors thrown inside listeners.
            // retVal is still returned, carrying whatever response code, status and data were set
            // before the failure.
            LogUploader.addLog(TAG, t);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);

        }

        return retVal;
    }

    private void initParsing(String data, RootElement root) throws Exception {
        // getBytes uses the platform default charset, which is UTF-8 on Android and matches the
        // encoding given to Xml.parse. A null xml throws here, and the caller reports it as
        // SERVER_BAD_RESPONSE.
        ByteArrayInputStream inputStream = new ByteArrayInputStream(data.getBytes());

        try {

            Xml.parse(inputStream, Xml.Encoding.UTF_8, root.getContentHandler());
        } catch (java.lang.Error e) {
            // The original Error and its cause are replaced by this fixed message. Both callers
            // catch Throwable, so either path ends as SERVER_BAD_RESPONSE.
            throw new Exception("connection closed");
        }
    }

    /**
     * Parses a gift card response rooted at Response/DISCOVER. The model is attached to retVal
     * only when DISCOVER closes, so a response without DISCOVER leaves data null with NO_ERROR.
     */
    public synchronized VMSCParsedResponse parseGetGiftCardDataRequest(final Context context, final String xml) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        try {
            RootElement root = new RootElement("Response");
            Element ResponseDetails = root.getChild("DISCOVER");
            Element Services = ResponseDetails.getChild("SERVICE_AVAILABLE");

            ResponseDetails.setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {
                    // A fresh model is created per DISCOVER element. Every child listener below
                    // writes through giftCardDataModel and relies on this start listener running
                    // first.
                    giftCardDataModel = new GiftCardDataModel();

                    String cardId = attributes.getValue("CARDID");
                    if (cardId == null)
                        cardId = "";
                    else
                        cardId = cardId.trim();

                    giftCardDataModel.setCardId(cardId);

                    String version = attributes.getValue("VER");
                    if (version == null)
                        version = "";
                    else
                        version = version.trim();
                }
            });

            ResponseDetails.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    retVal.setData(giftCardDataModel);
                }
            });

            ResponseDetails.getChild("ERRORCODE").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // A non-numeric ERRORCODE aborts the whole parse and yields
                        // SERVER_BAD_RESPONSE, not a model with a partial error code.
                        giftCardDataModel.setErrorCode(Integer.parseInt(body.trim()));
                    }

                }
            });

            ResponseDetails.getChild("MESSAGE").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        giftCardDataModel.setMessage(body.trim());
                    }
                }
            });

            ResponseDetails.getChild("ACTIVATIONS_LEFT").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        giftCardDataModel.setActivationsLeft(body.trim());
                    }

                }
            });

            ResponseDetails.getChild("LAST_DATE_FOR_ACTIVATION").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        giftCardDataModel.setLastDateForActivation(body.trim());
                    }

                }
            });

            ResponseDetails.getChild("MAX_ACTIVATION_AMOUNT").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        giftCardDataModel.setMaxActivationAmount(body.trim());
                    }
                }
            });

            ResponseDetails.getChild("AMOUNT_AVAILABLE").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        giftCardDataModel.setAmountAvailable(body.trim());
                    }
                }
            });

            ResponseDetails.getChild("AMOUNT_EXP_DATE").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        giftCardDataModel.setAmountExpDate(body.trim());
                    }
                }
            });

            ResponseDetails.getChild("CURRENCYCODE").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        giftCardDataModel.setCurrenyCode(body.trim());
                    }
                }
            });

            // ACTIVATE is read only when nested under DISCOVER/SERVICE_AVAILABLE, not directly
            // under DISCOVER.
            Services.getChild("ACTIVATE").setEndTextElementListener(new EndTextElementListener() {

                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        giftCardDataModel.setServiceActivateYes(body.trim());
                    }
                }
            });

            initParsing(xml, root);

        } catch (Throwable t) {
            LogUploader.addLog(TAG, t);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

	/**
	 * Parses a membership card list response. Every Details element under DataList becomes one
	 * card, and the filled list is returned as the data. errorCode starts as NO_ERROR. It is set
	 * to SERVER_BAD_RESPONSE only when a Throwable reaches the outer catch.
	 */
	public synchronized VMSCParsedResponse parseGetMemberShipDataRequest(
			Context applicationContext, String _response) {

		final VMSCParsedResponse parsedData = new VMSCParsedResponse();
		// Starts as success with no data. Only the outer catch and the ResponseDetails or
		// ResponseData end listeners change these values.
		parsedData.setErrorCode(NetworkStatus.NO_ERROR);
		parsedData.setData(null);

		try {

			// Created before the tree so the end listener on ResponseDetails can hand back the
			// same instance the Details listeners fill.
			final MembershipCardsListData cardsList = new MembershipCardsListData();

			/* Creating the XML structure */
			RootElement root = new RootElement("Response");
			Element detailsElement = root
					.getChild("ResponseDetails");
			Element dataListElement = detailsElement
					.getChild("ResponseData").getChild(
							"DataList");
			Element detailsElemntsElement = dataListElement
					.getChild("Details");

			detailsElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes
							.getValue("Code");
					value = value == null ? "" : value.trim();

					// Integer.parseInt throws NumberFormatException for a missing, empty or
					// non-numeric Code attribute. The Status and Description fields below are then
					// never set.
					int errorCode = Integer.parseInt(value);

					parsedData.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(errorCode));

					value = attributes
							.getValue("Status");
					value = value == null ? "" : value.trim();
					parsedData.setResponeStatus(value);

					value = attributes
							.getValue("Description");
					value = value == null ? "" : value.trim();
					parsedData.setResponseDesc(value);
				}
			});

			detailsElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					// The list is attached only when ResponseDetails closes. If that element never
					// closes, the data stays null. An empty DataList yields an empty list, not
					// null.
					parsedData.setData(cardsList);
				}

			});

			detailsElemntsElement
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							// Child listeners below dereference this field without a null check.
							// They rely on this start listener having run for the enclosing
							// Details element.
							membershipCardDataModel = new MembershipCardDataModel();

						}

					});

			detailsElemntsElement
					.setEndElementListener(new EndElementListener() {

						@Override
						public void end() {
							// Child text listeners run before this end listener, so the card is
							// complete when it is added. The null check skips adding when no
							// Details start listener ran for this element.
							if (membershipCardDataModel != null)
								cardsList.addItem(membershipCardDataModel);
							// Cleared so the next Details element starts from a new model instead
							// of reusing this one.
							membershipCardDataModel = null;

						}

					});

			detailsElemntsElement
					.getChild("CardType")
					.setEndTextElementListener(
							new EndTextElementListener() {

								@Override
								public void end(String body) {
									if (body != null
											&& body.trim().length() > 0) {
										// A non-numeric CardType throws here. A blank body leaves
										// the model's previous value untouched, as in every
										// guarded setter below.
										membershipCardDataModel.setCardType(Integer.parseInt(body.trim()));
									}
								}
							});

			detailsElemntsElement
					.getChild("LoyaltyCardId")
					.setEndTextElementListener(
							new EndTextElementListener() {

								@Override
								public void end(String body) {
									if (body != null
											&& body.trim().length() > 0) {
										membershipCardDataModel.setCardId(body.trim());
									}
								}
							});

			detailsElemntsElement
			.getChild("StoreId")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setStoreId(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("ContactId")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setContactId(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("MobileCountryCode")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setMobileCountryCode(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("MobileNumber")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setMobileNumber(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("EmailId")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setEmail(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("FirstName")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setFirstName(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("LastName")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setLastName(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("MemberId")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setMemberId(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("StartDate")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setStartDate(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("ExpireDate")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setExpiryDate(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("CardTypeId")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setCardTypeId(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("BillingStatus")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								// Same numeric rule as CardType: a non-numeric BillingStatus
								// throws.
								membershipCardDataModel.setBillingStatus(Integer.parseInt(body.trim()));
							}
						}
					});

			detailsElemntsElement
			.getChild("MemberShipCardLogo")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								// The SAX parser has already decoded entities once, so this only
								// catches ampersands that were escaped twice. For example, raw
								// "a?x=1&amp;amp;y=2" arrives here as "a?x=1&amp;y=2" and is
								// stored as "a?x=1&y=2". The pattern has no regex metacharacters,
								// so replaceAll matches it literally.
								membershipCardDataModel.setImageUrlList(body.trim().replaceAll("&amp;", "&"));
							}
						}
					});

			detailsElemntsElement
			.getChild("MemberShipCardLogoDetail")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setImageUrl(body.trim().replaceAll("&amp;", "&"));
							}
						}
					});

			// All listeners must be attached before this call, because parsing happens inside it.
			initParsing(_response, root);

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			parsedData.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return parsedData;
	}


	public synchronized VMSCParsedResponse parseGetContactUsInfoRequest(
			Context applicationContext, String _response) {

		final VMSCParsedResponse parsedData = new VMSCParsedResponse();
		parsedData.setErrorCode(NetworkStatus.NO_ERROR);
		parsedData.setData(null);

		try {

			/* Creating the XML structure */
			RootElement root = new RootElement("Response");
			Element detailsElement = root
					.getChild("ResponseDetails");
			Element dataListElement = detailsElement
					.getChild("ResponseData").getChild(
							"DataList");
			Element detailsElemntsElement = dataListElement
					.getChild("CompanyDetails");

			detailsElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes
							.getValue("Code");
					value = value == null ? "" : value.trim();

					int errorCode = Integer.parseInt(value);

					parsedData.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(errorCode));

					value = attributes
							.getValue("Status");
					value = value == null ? "" : value.trim();
					parsedData.setResponeStatus(value);

					value = attributes
							.getValue("Description");
					value = value == null ? "" : value.trim();
					parsedData.setResponseDesc(value);
				}
			});

			detailsElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					// Returns whichever AboutUsInfo was current when ResponseDetails closed. If
					// the response has no CompanyDetails element, that is the instance created
					// with this object or the one left by an earlier call.
					parsedData.setData(contactInfo);
				}

			});

			detailsElemntsElement
			.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					// A fresh object per CompanyDetails element. With several CompanyDetails, only
					// the last one reaches parsedData.
					contactInfo = new AboutUsInfo();

				}

			});

            detailsElemntsElement
                          .getChild("CompanyName")
                          .setEndTextElementListener(
                                         new EndTextElementListener() {

                                                @Override
                                                public void end(String body) {
                                                	if (body != null
    												&& body.trim().length() > 0) {
                                                	 contactInfo.setCompanyName(body.trim());

                                                }
                                                }
                                         });

            detailsElemntsElement
            .getChild("Email")
            .setEndTextElementListener(
                           new EndTextElementListener() {

                                  @Override
                                  public void end(String body) {
                                	  if (body != null
      												&& body.trim().length() > 0) {
                                	  contactInfo.setEmail(body.trim());

                                  }
                                  }
                           });

            detailsElemntsElement
            .getChild("Telephone")
            .setEndTextElementListener(
                           new EndTextElementListener() {

                                  @Override
                                  public void end(String body) {
                                	  if (body != null
      												&& body.trim().length() > 0) {
                                	  contactInfo.setTelephone(body.trim());

                                  }
                                  }
                           });

            detailsElemntsElement
            .getChild("WebUrl")
            .setEndTextElementListener(
                           new EndTextElementListener() {

                                  @Override
                                  public void end(String body) {
                                	  if (body != null
      												&& body.trim().length() > 0) {
                                		  if(!body.trim().startsWith("http"))
                                			  body = "http://" + body.trim();
                                	  contactInfo.setWebUrl(body.trim());

                                  }
                                  }
                           });

            detailsElemntsElement
            .getChild("Facebook")
            .setEndTextElementListener(
                           new EndTextElementListener() {

                                  @Override
                                  public void end(String body) {
                                	  if (body != null
      												&& body.trim().length() > 0) {
                                		  // Same prefix rule as WebUrl.
                                		  if(!body.trim().startsWith("http"))
                                			  body = "http://" + body.trim();
                                	  contactInfo.setFbUrl(body.trim());

                                  }
                                  }
                           });

			initParsing(_response, root);

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			parsedData.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return parsedData;
	}


	/**
	 * Parses the paid status response into a single StringClass. ProceedToActivation,
	 * ProceedToActivationLink, PartnerId, MobileNumber, IsoCountryCode and MobileCountryCode each
	 * go to the setter named below.
	 */
	public synchronized VMSCParsedResponse parseCheckPaidStatusData(
			Context applicationContext, String _response) {

		final VMSCParsedResponse parsedData = new VMSCParsedResponse();
		parsedData.setErrorCode(NetworkStatus.NO_ERROR);
		parsedData.setData(null);

		try {

			// Created with an empty string. Fields whose elements are absent or blank keep
			// whatever StringClass sets on construction.
			final StringClass isValid = new StringClass("");

			/* Creating the XML structure */
			RootElement root = new RootElement("Response");
			Element detailsElement = root
					.getChild("ResponseDetails");
			Element dataElement = detailsElement
					.getChild("ResponseData");

			Element dataListElement = dataElement.getChild("DataList");

			detailsElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes
							.getValue("Code");
					value = value == null ? "" : value.trim();

					int errorCode = Integer.parseInt(value);

					parsedData.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(errorCode));

					value = attributes
							.getValue("Status");
					value = value == null ? "" : value.trim();
					parsedData.setResponeStatus(value);

					value = attributes
							.getValue("Description");
					value = value == null ? "" : value.trim();
					parsedData.setResponseDesc(value);
				}
			});

			// The result is attached when ResponseData closes, not ResponseDetails. A response
			// without a ResponseData element leaves the data null even though errorCode stays
			// NO_ERROR.
			dataElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					parsedData.setData(isValid);
				}

			});

			dataListElement.getChild("ProceedToActivation")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								// A non-numeric ProceedToActivation throws; it is not caught
								// locally as MobileCountryCode is.
								isValid.setValue(Integer.parseInt(body.trim()));
							}
						}
					});

			dataListElement.getChild("ProceedToActivationLink")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isValid.setText(body.trim());
					}
				}
			});

			dataListElement.getChild("PartnerId")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isValid.setText1(body.trim());
					}
				}
			});

			dataListElement.getChild("MobileNumber")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isValid.setNumber(body.trim());
					}
				}
			});

			dataListElement.getChild("IsoCountryCode")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isValid.setImage(body.trim());
					}
				}
			});

			dataListElement.getChild("MobileCountryCode")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						try {
							// Writes the same value slot as ProceedToActivation, so whichever of
							// the two elements comes later in the document wins. Unlike
							// ProceedToActivation, a non-numeric body here is logged and ignored,
							// so the parse continues.
							isValid.setValue(Integer.parseInt(body.trim()));
						} catch (Exception e) {
							LogUploader.addLog(TAG, e.getMessage());
						}
					}
				}
			});

			initParsing(_response, root);

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			parsedData.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return parsedData;
	}


	/**
	 * Reads only ProceedToActivation and ProceedToActivationLink into a StringClass. The result is
	 * attached at the close of ResponseData.
	 */
	public synchronized VMSCParsedResponse parseTEOmobileIsValidUserAccount(
			Context applicationContext, String _response) {
		final VMSCParsedResponse parsedData = new VMSCParsedResponse();
		parsedData.setErrorCode(NetworkStatus.NO_ERROR);
		parsedData.setData(null);

		try {

			final StringClass isValid = new StringClass("");

			/* Creating the XML structure */
			RootElement root = new RootElement("Response");
			Element detailsElement = root
					.getChild("ResponseDetails");
			Element dataElement = detailsElement
					.getChild("ResponseData");

			Element dataListElement = dataElement.getChild("DataList");

			detailsElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes
							.getValue("Code");
					value = value == null ? "" : value.trim();

					int errorCode = Integer.parseInt(value);

					parsedData.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(errorCode));

					value = attributes
							.getValue("Status");
					value = value == null ? "" : value.trim();
					parsedData.setResponeStatus(value);

					value = attributes
							.getValue("Description");
					value = value == null ? "" : value.trim();
					parsedData.setResponseDesc(value);
				}
			});

			// Same as in the paid status parser: the result is attached at the close of
			// ResponseData, so without that element the data stays null.
			dataElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					parsedData.setData(isValid);
				}

			});

			dataListElement.getChild("ProceedToActivation")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								isValid.setValue(Integer.parseInt(body.trim()));
							}
						}
					});

			dataListElement.getChild("ProceedToActivationLink")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isValid.setText(body.trim());
					}
				}
			});

			initParsing(_response, root);

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			parsedData.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return parsedData;
	}


	/**
	 * Parses the ProfileStore list into a VehicleTypeDataList, skipping entries whose Id is 0.
	 */
	public synchronized VMSCParsedResponse parseGetProfileStore(
			Context applicationContext, String _response) {

		final VMSCParsedResponse parsedData = new VMSCParsedResponse();
		parsedData.setErrorCode(NetworkStatus.NO_ERROR);
		parsedData.setData(null);

		try {

			// Attached to the result even when no ProfileStore entry passes the Id filter.
			final VehicleTypeDataList typeList = new VehicleTypeDataList();

			/* Creating the XML structure */
			RootElement root = new RootElement("Response");
			Element detailsElement = root
					.getChild("ResponseDetails");
			Element dataListElement = detailsElement
					.getChild("ResponseData").getChild(
							"DataList");
			Element detailsElemntsElement = dataListElement
					.getChild("ProfileStore");

			detailsElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes
							.getValue("Code");
					value = value == null ? "" : value.trim();

					int errorCode = Integer.parseInt(value);

					parsedData.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(errorCode));

					value = attributes
							.getValue("Status");
					value = value == null ? "" : value.trim();
					parsedData.setResponeStatus(value);

					value = attributes
							.getValue("Description");
					value = value == null ? "" : value.trim();
					parsedData.setResponseDesc(value);
				}
			});

			detailsElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					parsedData.setData(typeList);
				}

			});

			detailsElemntsElement
					.setEndElementListener(new EndElementListener() {

						@Override
						public void end() {
							// Keeps only entries whose Id parsed to a non-zero value, so an Id of
							// 0 drops the entry. Child text listeners fire before this end
							// listener, so the Id is already set by the time it is checked.
							if (profileStoreData != null
									&& profileStoreData.getTypeId() != 0)
								typeList.addType(profileStoreData);
							// Reset so a stray child element outside a ProfileStore cannot write
							// into the entry that was just added.
							profileStoreData = null;

						}

					});

			detailsElemntsElement
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							profileStoreData = new VehicleTypeData();

						}

					});

			detailsElemntsElement.getChild("Id")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {

									// A non-numeric Id throws.
									profileStoreData.setTypeId(Integer
											.parseInt(body.trim()));

							}
						}
					});

			detailsElemntsElement.getChild("Type")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								profileStoreData.setTypeText(body.trim());
							}
						}
					});

			detailsElemntsElement
					.getChild("Imageurl")
					.setEndTextElementListener(
							new EndTextElementListener() {

								@Override
								public void end(String body) {
									if (body != null
											&& body.trim().length() > 0) {
										profileStoreData.setImageUrl(body.trim().replaceAll("&amp;", "&"));
									}
								}
							});

			detailsElemntsElement
					.getChild("link")
					.setEndTextElementListener(
							new EndTextElementListener() {

								@Override
								public void end(String body) {
									if (body != null
											&& body.trim().length() > 0) {
										profileStoreData.setLink(body.trim().replaceAll("&amp;", "&"));
									}
								}
							});

			initParsing(_response, root);

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			parsedData.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return parsedData;
	}

    public synchronized VMSCParsedResponse parseGetBrand (Context context, String str) {


        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        // The response starts as NO_ERROR with null data. Only the catch below changes the error
        // code.
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);


        try {

            final VehicleTypeDataList dataList = new VehicleTypeDataList();

            RootElement root = new RootElement("Response");

            Element child = root.getChild("ResponseDetails");

            Element grandChild2 = child.getChild("ResponseData").getChild("BrandDetails").getChild("Brand");

            child.setStartElementListener(new StartElementListener() {
                @Override
                public void start (Attributes attr) {
                    String retStr = attr.getValue("Code");
                    if (retStr == null) retStr = "";
                    retStr = retStr.trim();
                    // A missing Code becomes "" and Integer.parseInt throws NumberFormatException,
                    // as it does for non-numeric text, so this attribute is in effect required.
                    retVal.setResponseCode (VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(retStr)));

                    retStr = attr.getValue("Status");
                    if (retStr == null) retStr = "";
                    retStr = retStr.trim();
                    retVal.setResponeStatus(retStr);

                    retStr = attr.getValue("Description");
                    if (retStr == null) retStr = "";
                    else retStr = retStr.trim();
                    retVal.setResponseDesc(retStr);
                }
            });

            child.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {

                    // Data is attached only when ResponseDetails closes. Entries collected before
                    // a failure are not returned.
                    retVal.setData(dataList);

                }
            });


            grandChild2.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {

                    // An entry is kept only if its id is non-zero and isActive() is true, so
                    // BrandActive text other than "true" drops it. Resetting to null keeps the
                    // next Brand from reusing this object.
                    if (brandData != null && brandData.getTypeId() != 0 && brandData.isActive())
                        dataList.addType(brandData);

                    brandData = null;


                }

            });

            grandChild2.setStartElementListener (new StartElementListener() {
                @Override
                public void start(Attributes attr) {

                    brandData = new VehicleTypeData();

                }
            });

            grandChild2.getChild("BrandId").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    // brandData cannot be null here. android.sax calls this only for BrandId
                    // directly inside Brand, after the Brand start listener has created the
                    // object. A non-numeric id is not caught and throws out of this listener.
                    if (body != null && body.trim().length() > 0)
                        brandData.setTypeId (Integer.parseInt(body.trim()));

                }
            });


            grandChild2.getChild("BrandName").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        brandData.setTypeText(body.trim());

                }
            });


            grandChild2.getChild("BrandImage").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {
                        String retStr = body.trim();
                        // This undoes a second level of escaping. The XML parser already turns
                        // "&amp;amp;" into "&amp;", and this line turns that into "&". For
                        // example, "a.png?x=1&amp;amp;y=2" in the document ends up as
                        // "a.png?x=1&y=2". The pattern has no regex metacharacters, so replaceAll
                        // matches it literally.
                        retStr = retStr.replaceAll("&amp;", "&");
                        brandData.setImageUrl(retStr);
                    }

                }
            });


            grandChild2.getChild("BrandContact").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        brandData.setContact(body.trim());

                }
            });


            grandChild2.getChild("BrandDescription").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        brandData.setDescription(body.trim());

                }
            });


            grandChild2.getChild("BrandActive").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        brandData.setActive(Boolean.parseBoolean(body.trim()));

                }
            });


            grandChild2.getChild("IsFollow").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {
                        // A non-numeric IsFollow is only logged. The entry keeps its previous
                        // follow status and parsing goes on.
                        try {
                            brandData.setFollowStatus(Integer.parseInt(body.trim()));
                        } catch (Exception exp) {
                            LogUploader.addLog(TAG, exp.getMessage());
                        }
                    }

                }
            });

            grandChild2.getChild("ModuleType").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {
                        try {
                            // Same handling as IsFollow: a bad ModuleType is logged and the entry
                            // is still kept.
                            brandData.setModuleType(Integer.parseInt(body.trim()));
                        } catch (Exception exp) {
                            LogUploader.addLog(TAG, exp.getMessage());
                        }

                    }
                }
            });


            // None of the listeners above run until the document is fed through root here.
            initParsing(str, root);


        } catch (Throwable e) {

            // Any Throwable that reaches here is logged and reported as SERVER_BAD_RESPONSE,
            // including a NumberFormatException thrown from a listener. Data may still be null.
            LogUploader.addLog(TAG, e);
            retVal.setErrorCode (NetworkStatus.SERVER_BAD_RESPONSE);

        }


        return retVal;

    }

    /**
     * Parses a store list into the same VehicleTypeDataList shape, reusing VehicleTypeData fields:
     * StoreId is the type id, Title the text, Picture the image, City the description and
     * IsDefaultStore the follow status.
     */
    public synchronized VMSCParsedResponse parseGetStore (Context context, String str) {


        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);


        try {

            final VehicleTypeDataList dataList = new VehicleTypeDataList();

            RootElement root = new RootElement("Response");

            Element child = root.getChild("ResponseDetails");

            Element grandChild2 = child.getChild("ResponseData").getChild("DataList").getChild("Data");

            child.setStartElementListener(new StartElementListener() {
                @Override
                public void start (Attributes attr) {
                    String retStr = attr.getValue("Code");
                    if (retStr == null) retStr = "";
                    retStr = retStr.trim();
                    retVal.setResponseCode (VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(retStr)));

                    retStr = attr.getValue("Status");
                    if (retStr == null) retStr = "";
                    retStr = retStr.trim();
                    retVal.setResponeStatus(retStr);

                    retStr = attr.getValue("Description");
                    if (retStr == null) retStr = "";
                    else retStr = retStr.trim();
                    retVal.setResponseDesc(retStr);
                }
            });

            child.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {

                    retVal.setData(dataList);

                }
            });


            grandChild2.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {

                    // Same keep rule as for brands: the StoreId must be non-zero and ActionStatus
                    // non-zero.
                    if (brandData != null && brandData.getTypeId() != 0 && brandData.isActive())
                        dataList.addType(brandData);

                    brandData = null;


                }

            });

            grandChild2.setStartElementListener (new StartElementListener() {
                @Override
                public void start(Attributes attr) {

                    brandData = new VehicleTypeData();

                }
            });

            grandChild2.getChild("StoreId").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        brandData.setTypeId (Integer.parseInt(body.trim()));

                }
            });


            grandChild2.getChild("Title").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        brandData.setTypeText(body.trim());

                }
            });


            grandChild2.getChild("Picture").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {
                        String retStr = body.trim();
                        retStr = retStr.replaceAll("&amp;", "&");
                        brandData.setImageUrl(retStr);
                    }

                }
            });


            grandChild2.getChild("ActionStatus").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {
                        // ActionStatus is numeric here, not boolean. Any non-zero value, including
                        // a negative one, marks the store active, and 0 gets it dropped when Data
                        // ends. Non-numeric text throws.
                        int retVal = Integer.parseInt(body.trim());
                        boolean blnRet = false;
                        if (retVal != 0) blnRet = true;
                        brandData.setActive(blnRet);
                    }

                }
            });



            grandChild2.getChild("City").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        brandData.setDescription(body.trim());

                }
            });

            grandChild2.getChild("IsDefaultStore").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    // Unlike IsFollow in parseGetBrand, a non-numeric value here is not caught.
                    if (body != null && body.trim().length() > 0)
                        brandData.setFollowStatus(Integer.parseInt(body.trim()));

                }
            });


            initParsing(str, root);


        } catch (Throwable e) {

            LogUploader.addLog(TAG, e);
            retVal.setErrorCode (NetworkStatus.SERVER_BAD_RESPONSE);

        }


        return retVal;

    }

    /**
     * Parses a services list with servicesData as the entry holder. Besides the brand-like fields,
     * it also reads ServiceURL into the link.
     */
    public synchronized VMSCParsedResponse parseGetServices (Context context, String str) {


        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);


        try {

            final VehicleTypeDataList dataList = new VehicleTypeDataList();

            RootElement root = new RootElement("Response");

            Element child = root.getChild("ResponseDetails");

            Element grandChild2 = child.getChild("ResponseData").getChild("ServicesDetails").getChild("Services");

            child.setStartElementListener(new StartElementListener() {
                @Override
                public void start (Attributes attr) {
                    String retStr = attr.getValue("Code");
                    if (retStr == null) retStr = "";
                    retStr = retStr.trim();
                    retVal.setResponseCode (VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(retStr)));

                    retStr = attr.getValue("Status");
                    if (retStr == null) retStr = "";
                    retStr = retStr.trim();
                    retVal.setResponeStatus(retStr);

                    retStr = attr.getValue("Description");
                    if (retStr == null) retStr = "";
                    else retStr = retStr.trim();
                    retVal.setResponseDesc(retStr);
                }
            });

            child.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {

                    retVal.setData(dataList);

                }
            });


            grandChild2.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {

                    // A service is kept only with a non-zero ServiceId and ServiceActive of
                    // "true".
                    if (servicesData != null && servicesData.getTypeId() != 0 && servicesData.isActive())
                        dataList.addType(servicesData);

                    servicesData = null;


                }

            });

            grandChild2.setStartElementListener (new StartElementListener() {
                @Override
                public void start(Attributes attr) {

                    servicesData = new VehicleTypeData();

                }
            });

            grandChild2.getChild("ServiceId").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        servicesData.setTypeId (Integer.parseInt(body.trim()));

                }
            });


            grandChild2.getChild("ServiceName").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        servicesData.setTypeText(body.trim());

                }
            });


            grandChild2.getChild("ServiceContact").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        servicesData.setContact(body.trim());

                }
            });


            grandChild2.getChild("ServiceDescription").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        servicesData.setDescription(body.trim());

                }
            });


            grandChild2.getChild("ServiceActive").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    // Boolean.parseBoolean returns true only for "true", ignoring case. "1" or
                    // "yes" leaves the service inactive, so it is dropped when Services ends.
                    if (body != null && body.trim().length() > 0)
                        servicesData.setActive(Boolean.parseBoolean(body.trim()));

                }
            });


            grandChild2.getChild("IsFollow").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    // Here a non-numeric IsFollow throws. In parseGetBrand the same value is only
                    // logged.
                    if (body != null && body.trim().length() > 0)
                        servicesData.setFollowStatus (Integer.parseInt(body.trim()));

                }
            });

            grandChild2.getChild("ModuleType").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    // A non-numeric ModuleType also throws here, unlike in parseGetBrand.
                    if (body != null && body.trim().length() > 0)
                        servicesData.setModuleType (Integer.parseInt(body.trim()));

                }
            });

            grandChild2.getChild("ServiceImage").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {
                        String retStr = body.trim();
                        retStr = retStr.replaceAll("&amp;", "&");
                        servicesData.setImageUrl(retStr);
                    }

                }
            });

            grandChild2.getChild("ServiceURL").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {
                        String retStr = body.trim();
                        // The same second-level "&amp;" unescaping as for images is applied to the
                        // link.
                        retStr = retStr.replaceAll("&amp;", "&");
                        servicesData.setLink(retStr);
                    }

                }
            });


            initParsing(str, root);


        } catch (Throwable e) {

            LogUploader.addLog(TAG, e);
            retVal.setErrorCode (NetworkStatus.SERVER_BAD_RESPONSE);

        }


        return retVal;

    }

    /**
     * Collects campaign keys into a StringClass instead of a list. If no non-blank UniqueKey
     * appears, its text stays "" rather than null once ResponseDetails closes.
     */
    public synchronized VMSCParsedResponse parseGetPlotProjectCampaigns (Context context, String str) {


        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);


        try {

            final StringClass dataList = new StringClass("");

            RootElement root = new RootElement("Response");

            Element child = root.getChild("ResponseDetails");

            Element grandChild2 = child.getChild("ResponseData").getChild("Campaigns").getChild("Data");

            child.setStartElementListener(new StartElementListener() {
                @Override
                public void start (Attributes attr) {
                    String retStr = attr.getValue("Code");
                    if (retStr == null) retStr = "";
                    retStr = retStr.trim();
                    retVal.setResponseCode (VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(retStr)));

                    retStr = attr.getValue("Status");
                    if (retStr == null) retStr = "";
                    retStr = retStr.trim();
                    retVal.setResponeStatus(retStr);

                    retStr = attr.getValue("Description");
                    if (retStr == null) retStr = "";
                    else retStr = retStr.trim();
                    retVal.setResponseDesc(retStr);
                }
            });

            child.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {

                    // The final key list is logged once, when ResponseDetails closes.
                    LogUploader.addLog3(TAG, "PlotProject : Plot IDs : " + dataList.getText());

                    retVal.setData(dataList);

                }
            });


            // Collects the campaign keys as one comma-separated, lower-case list
            grandChild2.getChild ("UniqueKey").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {

                        // For example, keys " AbC " then "x1" give "abc,x1". Blank keys are
                        // skipped, duplicates are kept, and toLowerCase uses the default locale.
                        if (dataList.getText().length() <= 0)
                            dataList.setText(body.trim().toLowerCase());
                        else
                            dataList.setText(dataList.getText()+","+body.trim().toLowerCase());

                    }

                }
            });

            initParsing(str, root);


        } catch (Throwable e) {

            LogUploader.addLog(TAG, e);
            retVal.setErrorCode (NetworkStatus.SERVER_BAD_RESPONSE);

        }


        return retVal;

    }

    /**
     * Parses ItemDetails/Items into a VehicleTypeDataList with vehicleData as the holder. Items
     * set no contact, follow status or module type.
     */
    public synchronized VMSCParsedResponse parseBrandVehicleData (Context context, String str) {


        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);


        try {

            final VehicleTypeDataList dataList = new VehicleTypeDataList();

            RootElement root = new RootElement("Response");

            Element child = root.getChild("ResponseDetails");

            Element grandChild2 = child.getChild("ResponseData").getChild("ItemDetails").getChild("Items");

            child.setStartElementListener(new StartElementListener() {
                @Override
                public void start (Attributes attr) {
                    String retStr = attr.getValue("Code");
                    if (retStr == null) retStr = "";
                    retStr = retStr.trim();
                    retVal.setResponseCode (VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(retStr)));

                    retStr = attr.getValue("Status");
                    if (retStr == null) retStr = "";
                    retStr = retStr.trim();
                    retVal.setResponeStatus(retStr);

                    retStr = attr.getValue("Description");
                    if (retStr == null) retStr = "";
                    else retStr = retStr.trim();
                    retVal.setResponseDesc(retStr);
                }
            });

            child.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {

                    retVal.setData(dataList);

                }
            });


            grandChild2.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {

                    // Only items with a non-zero ItemId and an ItemActive of "true" are kept.
                    // Clearing vehicleData afterwards keeps one item's fields from carrying into
                    // the next.
                    if (vehicleData != null && vehicleData.getTypeId() != 0 && vehicleData.isActive())
                        dataList.addType(vehicleData);

                    vehicleData = null;

                }

            });

            grandChild2.setStartElementListener (new StartElementListener() {
                @Override
                public void start(Attributes attr) {

                    vehicleData = new VehicleTypeData();

                }
            });

            grandChild2.getChild("ItemId").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    // As with the other ids, a non-numeric ItemId is not caught and throws out of
                    // this listener.
                    if (body != null && body.trim().length() > 0)
                        vehicleData.setTypeId (Integer.parseInt(body.trim()));

                }
            });


            grandChild2.getChild("ItemName").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        vehicleData.setTypeText(body.trim());

                }
            });


            grandChild2.getChild("ItemDescription").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        vehicleData.setDescription(body.trim());

                }
            });


            grandChild2.getChild("ItemActive").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0)
                        vehicleData.setActive(Boolean.parseBoolean(body.trim()));

                }
            });


            grandChild2.getChild("ItemImage").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {
                        String retStr = body.trim();
                        retStr = retStr.replaceAll("&amp;", "&");
                        vehicleData.setImageUrl(retStr);
                    }

                }
            });

            grandChild2.getChild("ItemURL").setEndTextElementListener(new EndTextElementListener(){
                @Override
                public void end(String body) {

                    if (body != null && body.trim().length() > 0) {
                        String retStr = body.trim();
                        retStr = retStr.replaceAll("&amp;", "&");
                        vehicleData.setLink(retStr);
                    }

                }
            });


            initParsing(str, root);


        } catch (Throwable e) {

            LogUploader.addLog(TAG, e);
            retVal.setErrorCode (NetworkStatus.SERVER_BAD_RESPONSE);

        }


        return retVal;

    }

    /**
     * @param str response sent by the server
     * @return parsed response holding the beacon passage data
     */
    public synchronized VMSCParsedResponse parseGetBeaconSendInfo(final Context context, String str) {

        // The reply starts as NO_ERROR with no data. Only the catch changes the error code.
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try {

            final BeaconResponseDataModel sClass = new BeaconResponseDataModel("");

            RootElement element = new RootElement("Response");

            Element details = element.getChild("ResponseDetails");
            Element dataElement = details.getChild("ResponseData");
            // Child names under passagetry mix case ("resultcode" next to "ResponseMessage"). Each
            // one must match the reply exactly as written.
            Element passageData = dataElement.getChild("passagetry");
            Element person = passageData.getChild("person");

            details.setStartElementListener(
                    new StartElementListener() {
                        @Override
                        public void start(Attributes attributes) {

                            String code = attributes.getValue("Code");
                            code = code == null ? "" : code.trim();
                            // A missing or blank Code attribute becomes "", which Integer.parseInt
                            // rejects just as it rejects any non-numeric code. If that
                            // NumberFormatException reaches the catch below, the whole reply is
                            // reported as SERVER_BAD_RESPONSE.
                            retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(code)));

                            String status = attributes.getValue("Status");
                            status = status == null ? "" : status.trim();
                            retVal.setResponeStatus(status);

                            String description = attributes.getValue("Description");
                            description = description == null ? "" : description.trim();
                            retVal.setResponseDesc(description);
                        }
                    }
            );
            details.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // Data is attached only when ResponseDetails closes. A parse that stops before
                    // that point returns with no data, even if every field listener has already
                    // run.
                    retVal.setData(sClass);
                }
            });

            EndTextElementListener resultCodeListener = new EndTextElementListener() {
                @Override
                public void end(String s) {

                    // Null or whitespace-only text is skipped, so the field keeps its earlier
                    // value. If an element repeats, each nonempty occurrence overwrites the
                    // previous one and the last one wins.
                    if (s != null)
                        if (s.trim().length() > 0) {

                            // Non-numeric text throws NumberFormatException, which fails the whole
                            // reply as SERVER_BAD_RESPONSE, not just this field.
                            sClass.setValue(Integer.parseInt(s.trim()));
                        }

                }

            };

            passageData.getChild("resultcode").setEndTextElementListener(resultCodeListener);


            passageData.getChild("resultmessage").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setNumber(s.trim());
                        }

                }
            });

            passageData.getChild("ResponseMessage").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setResponseMessage(s.trim());
                        }

                }
            });

            passageData.getChild("ResponseImage").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            // The SAX parser already turns one level of "&amp;" into "&", and this
                            // replace removes a second level. XML text "a=1&amp;amp;b=2" arrives
                            // as "a=1&amp;b=2" and is stored as "a=1&b=2". replaceAll takes a
                            // regex, but this pattern holds no metacharacters.
                            sClass.setImage(s.trim().replaceAll("&amp;", "&"));
                        }

                }
            });

            passageData.getChild("DoorCounter").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setOpenCounter(Integer.parseInt(s.trim()));
                        }

                }
            });


            person.getChild("firstname").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            // Each name is appended after a space to the text already held, so the
                            // document order of firstname and lastname decides their order in the
                            // result. Starting from empty text, "Ann" then "Lee" gives " Ann Lee",
                            // with a leading space.
                            sClass.setText(sClass.getText() + " " + s.trim());
                        }

                }
            });

            person.getChild("lastname").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setText(sClass.getText() + " " + s.trim());
                        }

                }
            });

            initParsing(str, element);

            return retVal;
        } catch (Throwable t) {
            LogUploader.addLog(TAG, t);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /**
     * Parses the gym reply at Response/ResponseDetails/GymData/Data into one GymLocationData. It
     * is attached as data when ResponseDetails closes.
     */
    public synchronized VMSCParsedResponse parseGetGymInfo(final Context context, String str) {

        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try {

            final GymLocationData sClass = new GymLocationData("");

            RootElement element = new RootElement("Response");

            Element details = element.getChild("ResponseDetails");
            Element dataElement = details.getChild("GymData");
            Element passageData = dataElement.getChild("Data");


            details.setStartElementListener(
                    new StartElementListener() {
                        @Override
                        public void start(Attributes attributes) {

                            String code = attributes.getValue("Code");
                            code = code == null ? "" : code.trim();
                            // Same rule as the other parsers: a missing or non-numeric Code fails
                            // the whole reply.
                            retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(code)));

                            String status = attributes.getValue("Status");
                            status = status == null ? "" : status.trim();
                            retVal.setResponeStatus(status);

                            String description = attributes.getValue("Description");
                            description = description == null ? "" : description.trim();
                            retVal.setResponseDesc(description);
                        }
                    }
            );
            details.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    retVal.setData(sClass);
                }
            });


            passageData.getChild("Name").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setName(s.trim());
                        }

                }
            });

            passageData.getChild("Logopath").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setImageUrl(s.trim().replaceAll("&amp;", "&"));
                        }

                }
            });

            passageData.getChild("Id").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            // Id must be an integer, and any other text fails the whole reply.
                            sClass.setId(Integer.parseInt(s.trim()));
                        }

                }
            });

            passageData.getChild("Address").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setAddress(s.trim());
                        }

                }
            });

            passageData.getChild("Description").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setDesc(s.trim());
                        }

                }
            });

            passageData.getChild("Country").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setCountry(s.trim());
                        }

                }
            });

            passageData.getChild("Latitude").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            // Latitude and longitude are stored as trimmed strings without
                            // parsing, so their format is not checked here.
                            sClass.setLattitude(s.trim());
                        }

                }
            });

            passageData.getChild("Longitude").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setLongitude(s.trim());
                        }

                }
            });

            passageData.getChild("SponsorMessage").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setSponsorMessage(s.trim());
                        }

                }
            });

            passageData.getChild("SponsorMessage2").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setSponsorMessage2(s.trim());
                        }

                }
            });

            initParsing(str, element);

            return retVal;
        } catch (Throwable t) {
            LogUploader.addLog(TAG, t);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /**
     * @param str response sent by the server
     * @return parsed response holding the list of centers
     */
    public synchronized VMSCParsedResponse parseGetCenterData(final Context context, String str) {

        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try {

            final CenterListData dataList = new CenterListData();

            RootElement element = new RootElement("Response");

            Element details = element.getChild("ResponseDetails");
            Element dataElement = details.getChild("ResponseData");
            Element dataList1 = dataElement.getChild("DataList");
            Element userDetails = dataList1.getChild("UserDetails");


            details.setStartElementListener(
                    new StartElementListener() {
                        @Override
                        public void start(Attributes attributes) {

                            String code = attributes.getValue("Code");
                            code = code == null ? "" : code.trim();
                            // A missing or non-numeric Code fails the whole center list.
                            retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(code)));

                            String status = attributes.getValue("Status");
                            status = status == null ? "" : status.trim();
                            retVal.setResponeStatus(status);

                            String description = attributes.getValue("Description");
                            description = description == null ? "" : description.trim();
                            retVal.setResponseDesc(description);
                        }
                    }
            );
            details.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    retVal.setData(dataList);
                }
            });

            userDetails.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {

                    // Only a row whose IsUserActive parsed to exactly 1 is kept; all others are
                    // dropped. cItem is cleared afterwards so the next UserDetails start builds a
                    // fresh item.
                    if (cItem != null) {

                        //The center is shown on the list only when the centerItem is flagged as an active user.

                        if (cItem.getIsUserActive() == 1)

                            dataList.addItem(cItem);
                    }
                    cItem = null;
                }
            });

            userDetails.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {

                    // The child text listeners below write into cItem, so it must exist first.
                    // This fires on the opening UserDetails tag, before any child text.
                    cItem = new CenterItem();
                }
            });

            userDetails.getChild("GymName").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {
                            cItem.setName(s.trim());
                        }

                }

            });

            userDetails.getChild("IsUserActive").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            // IsUserActive must be an integer. Other text fails the whole center
                            // list, not just this row.
                            cItem.setIsUserActive(Integer.parseInt(s.trim()));
                        }


                }

            });

            userDetails.getChild("ExpiryDate").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            cItem.setExpiryDate(s.trim());
                        }

                }

            });

            userDetails.getChild("IsFollow").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            // IsFollow must be an integer, with the same effect as IsUserActive on
                            // failure.
                            cItem.setIsFollowing(Integer.parseInt(s.trim()));
                        }

                }

            });

            userDetails.getChild("GymToken").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            cItem.setUserAuth(s.trim());
                        }

                }
            });

            userDetails.getChild("UserId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            cItem.setUserID(s.trim());
                        }

                }
            });

            userDetails.getChild("ProfileImage").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            cItem.setImage(s.trim().replaceAll("&amp;", "&"));
                        }

                }
            });


            initParsing(str, element);

            return retVal;
        } catch (Throwable t) {
            LogUploader.addLog(TAG, t);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /**
     * Parses visit history into a HistoryListData of months in document order. Each month holds
     * its own visits.
     */
    public synchronized VMSCParsedResponse parseGetHistoryData(final Context context, String str) {

        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try {

            final HistoryListData dataList = new HistoryListData();

            RootElement element = new RootElement("Response");

            Element details = element.getChild("ResponseDetails");
            Element dataElement = details.getChild("ResponseData");
            Element userDetails = dataElement.getChild("DataList");
            // Months are matched only at DataList/Data/Month. A Month at any other depth fires no
            // listener.
            Element month = userDetails.getChild("Data").getChild("Month");

            Element visitList = month.getChild("VisitHistoryList");
            Element visitHistoryItem = visitList.getChild("VisitHistory");

            details.setStartElementListener(
                    new StartElementListener() {
                        @Override
                        public void start(Attributes attributes) {

                            String code = attributes.getValue("Code");
                            code = code == null ? "" : code.trim();
                            // A missing or non-numeric Code fails the whole history reply before
                            // any month is read.
                            retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(code)));

                            String status = attributes.getValue("Status");
                            status = status == null ? "" : status.trim();
                            retVal.setResponeStatus(status);

                            String description = attributes.getValue("Description");
                            description = description == null ? "" : description.trim();
                            retVal.setResponseDesc(description);

                            // This reads the code set just above, so it must stay after
                            // setResponseCode. For any other code the fetched date is left unset.
                            // A missing DateTime attribute passes null.
                            if (retVal.getResponseCode() == VMSCResponseStatus.SUCCESS || retVal.getResponseCode() == VMSCResponseStatus.SUCCESS_WITH_NO_RECORD)
                                dataList.setListFetchedDate(attributes.getValue("DateTime"));

                        }
                    }
            );
            details.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    retVal.setData(dataList);
                }
            });

            month.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if (monthItem != null) {

                        // Every Month is added, with no filtering, in document order. Clearing
                        // monthItem afterwards ends this month's row.
                        dataList.addItem(monthItem);
                    }
                    monthItem = null;
                }
            });

            month.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {

                    monthItem = new MonthItem();
                }
            });


            month.getChild("MonthId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {
                            // MonthId must be an integer. Year is kept as a string.
                            monthItem.setMonthId(Integer.parseInt(s.trim()));
                        }

                }

            });
            month.getChild("Year").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            monthItem.setYear(s.trim());
                        }

                }


            });

            month.getChild("Monthname").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            monthItem.setMonthName(s.trim());
                        }

                }


            });

            month.getChild("Totalvisits").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            // Totalvisits must be an integer, and any other text fails the whole
                            // history reply.
                            monthItem.setTotalVisits(Integer.parseInt(s.trim()));
                        }

                }

            });

            visitHistoryItem.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if (historyItem != null) {

                        // VisitHistory sits inside Month, so monthItem was already set by the
                        // Month start listener. Each visit joins its month here, before the month
                        // itself is added to dataList when Month closes.
                        monthItem.getListData().add(historyItem);
                    }
                    historyItem = null;
                }
            });

            visitHistoryItem.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {

                    historyItem = new HistoryItem();
                }
            });


            visitHistoryItem.getChild("DoorName").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {
                            historyItem.setDoorName(s.trim());
                        }
                }


            });

            visitHistoryItem.getChild("DoorOpeningDateTime").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            historyItem.setFullDate(s.trim());
                        }

                }


            });

            initParsing(str, element);

            return retVal;
        } catch (Throwable t) {
            LogUploader.addLog(TAG, t);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /**
     * Parses ad details from ResponseData/DataList/AdsDetails into a single StringClass, attached
     * when ResponseDetails closes.
     */
    public synchronized VMSCParsedResponse parseGetAdsData(final Context context, String str) {

        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try {

            final StringClass sClass = new StringClass("");

            RootElement element = new RootElement("Response");

            Element details = element.getChild("ResponseDetails");
            Element dataElement = details.getChild("ResponseData");
            Element dataList1 = dataElement.getChild("DataList");
            Element ads = dataList1.getChild("AdsDetails");


            details.setStartElementListener(
                    new StartElementListener() {
                        @Override
                        public void start(Attributes attributes) {

                            String code = attributes.getValue("Code");
                            code = code == null ? "" : code.trim();
                            // A missing or non-numeric Code fails the whole ad reply.
                            retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(code)));

                            String status = attributes.getValue("Status");
                            status = status == null ? "" : status.trim();
                            retVal.setResponeStatus(status);

                            String description = attributes.getValue("Description");
                            description = description == null ? "" : description.trim();
                            retVal.setResponseDesc(description);
                        }
                    }
            );
            details.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    retVal.setData(sClass);
                }
            });


            // Only one ad is kept. Every AdsDetails writes into the same sClass, so a field left
            // empty in a later ad keeps the earlier ad's value.
            ads.getChild("AdsId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setNumber(s.trim());
                        }

                }

            });

            ads.getChild("AdsImage").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setImage(s.trim().replaceAll("&amp;", "&"));
                        }

                }
            });
            ads.getChild("AdsImageClickURL").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {

                    if (s != null)
                        if (s.trim().length() > 0) {

                            sClass.setText(s.trim());
                        }

                }
            });

            initParsing(str, element);

            return retVal;
        } catch (Throwable t) {
            LogUploader.addLog(TAG, t);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /**
     * Builds a BeaconsListData from a Response/ResponseDetails/Groups/Group/Beacons/Beacon tree.
     * Any exception during parsing leaves the error code as SERVER_BAD_RESPONSE.
     */
    public synchronized VMSCParsedResponse parseGetBeaconsData(Context mContext, String listData) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try {

            final BeaconsListData sClassList = new BeaconsListData();
            final RootElement root = new RootElement("Response");
            final Element responseDetails = root.getChild("ResponseDetails");

            final Element groupDetails = responseDetails.getChild("Groups");
            final Element groupElem = groupDetails.getChild("Group");
            final Element beaconsListElem = groupElem.getChild("Beacons");
            final Element beaconElem = beaconsListElem.getChild("Beacon");

            responseDetails.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes arg0) {
                    // A missing or blank Code attribute becomes "", and Integer.parseInt then
                    // throws. The outer catch turns that into SERVER_BAD_RESPONSE.
                    String response = arg0.getValue("Code");
                    response = response == null ? "" : response.trim();
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(response)));
                    response = arg0.getValue("Status");
                    response = response == null ? "" : response.trim();
                    retVal.setResponeStatus(response);
                    response = arg0.getValue("Description");
                    response = response == null ? "" : response.trim();
                    retVal.setResponseDesc(response);
                }
            });

            // Data is attached only when ResponseDetails closes, so a response cut off before that
            // point keeps null data.
            responseDetails.setEndElementListener(new EndElementListener() {
                public void end() {
                    retVal.setData(sClassList);
                }
            });

            // The group name is copied when the Beacon closes, not when it opens. It is therefore
            // the GroupName read most recently at that moment, so GroupName should come before
            // Beacons within each Group.
            beaconElem.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if (cBeaconData != null) {
                        cBeaconData.setGroupName(groupName);
                        sClassList.addItem(cBeaconData);
                    }
                    cBeaconData = null;
                }
            });

            beaconElem.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    cBeaconData = new BeaconDataModel();
                }
            });

            groupElem.getChild("GroupName").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null) {
                        groupName = body.trim();
                    }
                }
            });

            // The child listeners fire only inside a Beacon, after its start listener has created
            // cBeaconData.
            beaconElem.getChild("DoorName").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        cBeaconData.setVenue(body.trim());
                    }
                }
            });

            // A non-numeric Major, Minor or Beacon_Id ends the whole parse through the outer
            // catch, not just this beacon.
            beaconElem.getChild("Major").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        cBeaconData.setMajor(Integer.parseInt(body.trim()));
                    }
                }
            });
            beaconElem.getChild("Minor").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        cBeaconData.setMinor(Integer.parseInt(body.trim()));
                    }
                }
            });
            beaconElem.getChild("Proximity_UUID").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        cBeaconData.setUuid(body.trim());
                    }
                }
            });
            beaconElem.getChild("Beacon_Id").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        cBeaconData.setBeaconId(Integer.parseInt(body.trim()));
                    }
                }
            });
            initParsing(listData, root);
        } catch (Throwable e) {
            LogUploader.addLog(TAG, e);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /**
     * Builds a TracksListData from Response/ResponseDetails/ResponseData/DataList/Track, with the
     * same error handling as the beacon parser.
     */
    public synchronized VMSCParsedResponse parseAudioTrackData(Context mContext, String listData) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);

        try {

            final TracksListData sClassList = new TracksListData();
            final RootElement root = new RootElement("Response");
            final Element responseDetails = root.getChild("ResponseDetails");
            final Element responseData = responseDetails.getChild("ResponseData");
            final Element groupElem = responseData.getChild("DataList");
            final Element beaconElem = groupElem.getChild("Track");
            final Element totalElement = groupElem.getChild("TotalCount");

            responseDetails.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes arg0) {
                    String response = arg0.getValue("Code");
                    response = response == null ? "" : response.trim();
                    retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(response)));
                    response = arg0.getValue("Status");
                    response = response == null ? "" : response.trim();
                    retVal.setResponeStatus(response);
                    response = arg0.getValue("Description");
                    response = response == null ? "" : response.trim();
                    retVal.setResponseDesc(response);
                }
            });

            responseDetails.setEndElementListener(new EndElementListener() {
                public void end() {
                    retVal.setData(sClassList);
                }
            });

            beaconElem.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    // A Track with no TrackId, or with TrackId 0, is dropped from the list.
                    if (sTrackItem != null && sTrackItem.getTrackId() != 0) {
                        sClassList.addItem(sTrackItem);
                    }
                }
            });

            // sTrackItem is replaced here but not cleared when the Track ends, so it still refers
            // to the last Track afterwards.
            beaconElem.setStartElementListener(new StartElementListener() {
                @Override
                public void start(Attributes attributes) {
                    sTrackItem = new TrackItem();
                }
            });

            beaconElem.getChild("TrackId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sTrackItem.setTrackId(Integer.parseInt(body.trim()));
                    }
                }
            });
            beaconElem.getChild("SpeechId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sTrackItem.setSpeechId(Integer.parseInt(body.trim()));
                    }
                }
            });
            beaconElem.getChild("SpeakerId").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sTrackItem.setSpeakerId(Integer.parseInt(body.trim()));
                    }
                }
            });
            beaconElem.getChild("ChapterName").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sTrackItem.setChapterName(body.trim());
                    }
                }
            });
            beaconElem.getChild("SpeakerName").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sTrackItem.setSpeakerName(body.trim());
                    }
                }
            });
            beaconElem.getChild("SpeechTitle").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sTrackItem.setSpeechName(body.trim());
                    }
                }
            });
            // Seconds are rounded and formatted as mm:ss, or as hh:mm:ss when there is at least
            // one hour. For example, 3725.4 becomes 3725 and then "01:02:05", and 125 becomes
            // "02:05".
            beaconElem.getChild("LengthOfTrack").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        try {
                            int time = Math.round(Float.parseFloat(body.trim()));
                            int hours = time / 3600;
                            int minutes = (time % 3600) / 60;
                            int seconds = time % 60;
                            String timeString;
                            if (hours > 0) {
                                timeString = String.format("%02d:%02d:%02d", hours, minutes, seconds);
                            } else {
                                timeString = String.format("%02d:%02d", minutes, seconds);
                            }
                            sTrackItem.setTrackLength(timeString);
                        } catch (Exception e) {
                            LogUploader.addLog(TAG, e.getMessage());
                            sTrackItem.setTrackLength("00:00");
                        }
                    }
                }
            });
            beaconElem.getChild("TrackUrl").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        // The SAX parser has already decoded one level of entities, so this undoes
                        // a second level. For example, "&amp;amp;" in the raw XML arrives as
                        // "&amp;" and is stored as "&".
                        sTrackItem.setTrackUrl(body.trim().replaceAll("&amp;", "&"));
                    }
                }
            });
            beaconElem.getChild("SpeakerImage").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sTrackItem.setThumbnail(body.trim().replaceAll("&amp;", "&"));
                    }
                }
            });
            // TotalCount is stored on the last Track parsed in DataList, so it needs at least one
            // Track before it. sTrackItem is then cleared.
            totalElement.setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String body) {
                    if (body != null && body.trim().length() > 0) {
                        sTrackItem.setTotalCount(body.trim());
                        sTrackItem = null;
                    }
                }
            });
            initParsing(listData, root);
        } catch (Throwable e) {
            LogUploader.addLog(TAG, e);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    // Rethrows any throwable without the caller having to declare it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Because of type erasure, the cast is not checked, and the original throwable propagates
        // unchanged. The RuntimeException return type lets a caller write "throw rethrow$(e)", but
        // the method never returns normally.
        throw (T) thrown;
    }
}
