package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.network.ResponseHandler;
import selnevik.vms.structs.AboutUsInfo;
import selnevik.vms.structs.BeaconDataModel;
import selnevik.vms.structs.CalendarEvent;
import selnevik.vms.structs.CalendarEventList;
import selnevik.vms.structs.CampaignItem;
import selnevik.vms.structs.CategoryData;
import selnevik.vms.structs.CenterItem;
import selnevik.vms.structs.Country;
import selnevik.vms.structs.EmployeeItem;
import selnevik.vms.structs.GiftCardDataModel;
import selnevik.vms.structs.HistoryItem;
import selnevik.vms.structs.HobbiesItem;
import selnevik.vms.structs.ImagePathData;
import selnevik.vms.structs.KeyValuePairs;
import selnevik.vms.structs.LoyaltyCardItem;
import selnevik.vms.structs.MaintenanceRepairDataModel;
import selnevik.vms.structs.MembershipCardDataModel;
import selnevik.vms.structs.MonthItem;
import selnevik.vms.structs.MusicSpeechItem;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.SpeakerItem;
import selnevik.vms.structs.StampCardItem;
import selnevik.vms.structs.StampItem;
import selnevik.vms.structs.StoreHours;
import selnevik.vms.structs.StoreItem;
import selnevik.vms.structs.StoreUrl;
import selnevik.vms.structs.StoreVisibleData;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.TOProfile;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCRequest;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.util.BMPUtil;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.ThumbPathUtil;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.xml.sax.Attributes;

/**
 * Turns server responses into VMSCParsedResponse objects. The save methods write a downloaded
 * payload to a local file; the parse methods read XML rooted at <vmsc> with android.sax listeners.
 * The fields hold the item being built between start and end callbacks and are shared across calls
 * on one instance.
 */
public class ParserVolley {

    VehicleTypeData vehicleData = null;
    MaintenanceRepairDataModel repairModel = null;
    CategoryData categoryData = null;
    TrackItem sTrackItem = null;
    SpeakerItem sSpeakerItem = null;
    MusicSpeechItem sSpeechItem = null;
    CampaignItem campaignItem = null;
    StampCardItem stampItem = null;
    StampItem giftItem = null;
    TOProfile profile = null;
    HobbiesItem interestItem = null;
    StoreItem storeItem = null;
    StoreHours storeHour = null;
    StoreUrl storeUrl = null;
    StoreVisibleData storeVisibleData = null;
    LoyaltyCardItem lcmoreCardItem = null;
    LoyaltyCardItem loyaltyCardItem = null;
    EmployeeItem empItem = null;
    GiftCardDataModel giftCardDataModel = null;
    MembershipCardDataModel membershipCardDataModel = null;
    AboutUsInfo contactInfo = new AboutUsInfo();
    VehicleTypeData profileStoreData = null;
    VehicleTypeData brandData = null;
    VehicleTypeData servicesData = null;
    CenterItem cItem = null;
    MonthItem monthItem = null;
    HistoryItem historyItem = null;
    BeaconDataModel cBeaconData = null;
    String groupName = "";
    StringClass sClass = null;
    VehicleTypeData mStoreProfileData = null;
    KeyValuePairs mKeyPair = null;
    private String TAG = ParserVolley.class.getSimpleName();
    private CalendarEvent event = null;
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

}
