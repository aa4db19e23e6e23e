package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.HomeInfoDataModel;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.SpeakerItem;
import selnevik.vms.structs.SpeakersListData;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.structs.VehicleTypeDataList;

import org.xml.sax.Attributes;

/**
 * Builds android.sax element trees for documents rooted at Response/ResponseDetails/ResponseData
 * and collects the values into a VMSCParsedResponse. A listener fires only for an element at
 * exactly its registered path, so the same tag under any other parent is ignored.
 */
public class ParserVolley
{
    /**
     * These per-item fields live on the instance rather than in each method, so they carry state
     * between listener calls. Every parse method is synchronized on this instance, which keeps two
     * parses on one instance from sharing the current item.
     */
    VehicleTypeData vehicleData = null;
    SpeakerItem sSpeakerItem = null;
    StringClass sClass = null;


    private String TAG = ParserVolley.class.getSimpleName();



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
}
