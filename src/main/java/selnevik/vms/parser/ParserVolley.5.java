package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.KeyListData;
import selnevik.vms.structs.KeyValuePairs;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.StringClassList;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.structs.VehicleTypeDataList;
import selnevik.vms.util.AppBasedFunctions;

import org.xml.sax.Attributes;

/**
 * SAX-style parsers for XML responses rooted at Response/ResponseDetails. Each method wires
 * android.sax listeners to a fresh element tree and fills a VMSCParsedResponse. The record being
 * built lives in an instance field between its start and end, which is why every method is
 * synchronized on the instance.
 */
public class ParserVolley {


	/**
	 * Scratch records for the element currently being parsed. They are set on an element start,
	 * read by its child and end listeners, and shared by all parse methods of one instance.
	 */
	TrackItem sTrackItem = null;
    StringClass sClass = null;
    VehicleTypeData mStoreProfileData = null;
    KeyValuePairs mKeyPair = null;

    private String TAG = ParserVolley.class.getSimpleName();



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


}
