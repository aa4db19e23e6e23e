package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Log;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.CampaignItem;
import selnevik.vms.structs.CampaignListData;
import selnevik.vms.structs.MusicSpeechItem;
import selnevik.vms.structs.MusicSpeechesListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.StampCardItem;
import selnevik.vms.structs.StampCardsListData;
import selnevik.vms.structs.StampItem;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;

import org.xml.sax.Attributes;

/**
 * Builds typed lists from XML responses with android.sax listeners bound to fixed element paths.
 * Elements outside those paths are ignored.
 */
public class ParserVolley {

    private String TAG = ParserVolley.class.getSimpleName();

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
}
