package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.BeaconDataModel;
import selnevik.vms.structs.BeaconsListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;

import org.xml.sax.Attributes;

/**
 * Parsers that turn server XML responses into beacon lists and audio track lists,
 * and a helper that rethrows a throwable without a declared type.
 */
public class ParserVolley {

    /**
     * These fields carry state between SAX callbacks of one parse and are shared by both parse
     * methods, which is why those methods are synchronized on the instance.
     */
    TrackItem sTrackItem = null;
    BeaconDataModel cBeaconData = null;
    /**
     * groupName keeps its value between calls on the same instance, so a beacon takes whatever
     * GroupName was read last.
     */
    String groupName = "";
    private String TAG = ParserVolley.class.getSimpleName();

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
