package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.BeaconResponseDataModel;
import selnevik.vms.structs.CenterItem;
import selnevik.vms.structs.CenterListData;
import selnevik.vms.structs.GymLocationData;
import selnevik.vms.structs.HistoryItem;
import selnevik.vms.structs.HistoryListData;
import selnevik.vms.structs.MonthItem;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;

import org.xml.sax.Attributes;

/**
 * Builds android.sax listener trees for each server reply. Every reply is rooted at
 * Response/ResponseDetails. Its Code, Status and Description attributes fill the header of the
 * returned VMSCParsedResponse, and its close attaches the parsed data. Element names must match
 * exactly, case included.
 */
public class ParserVolley {


    /**
     * The current row for the list parsers lives in these instance fields, which all calls on this
     * object share. The synchronized methods keep two parses on one instance from writing into
     * each other's row.
     */
    CenterItem cItem = null;
    MonthItem monthItem = null;
    HistoryItem historyItem = null;
    StringClass sClass = null;
    private String TAG = ParserVolley.class.getSimpleName();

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
}
