package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.LoyaltyCardItem;
import selnevik.vms.structs.LoyaltyCardUserDetailItem;
import selnevik.vms.structs.LoyaltyCardsListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;

import org.xml.sax.Attributes;

/**
 * Builds the card list from a "Response" XML document using android.sax listeners. Custom and
 * server cards share the LoyaltyCardItem type and end up in one list, tagged 0 or 1 by the section
 * they were read from.
 */
public class ParserVolley {
    /**
     * The card currently being filled. It is a field rather than a local because the anonymous
     * listeners below reassign it, and Java only lets them capture final locals. A card start sets
     * it and a card end clears it, so between cards it is null.
     */
    LoyaltyCardItem loyaltyCardItem = null;
    private String TAG = ParserVolley.class.getSimpleName();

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
}
