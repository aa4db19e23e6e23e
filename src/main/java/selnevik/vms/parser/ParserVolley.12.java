package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.EmployeeItem;
import selnevik.vms.structs.EmployeeListData;
import selnevik.vms.structs.GiftCardDataModel;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;

import java.io.ByteArrayInputStream;

import org.xml.sax.Attributes;

/**
 * SAX parsers built on android.sax element listeners. Each public method wires its listeners, runs
 * initParsing and returns a VMSCParsedResponse. Per-record state lives in instance fields, so the
 * public methods are synchronized on this instance.
 */
public class ParserVolley {

    /**
     * The contact being filled between a Contact start and its end; null outside a Contact.
     */
    EmployeeItem empItem = null;
    /**
     * Replaced on each DISCOVER start and not cleared afterwards.
     */
    GiftCardDataModel giftCardDataModel = null;
    private String TAG = ParserVolley.class.getSimpleName();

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
}
