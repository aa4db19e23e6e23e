package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.structs.VehicleTypeDataList;

import org.xml.sax.Attributes;

/**
 * Builds android.sax listener trees for XML shaped Response/ResponseDetails/ResponseData/..., and
 * each method returns a new VMSCParsedResponse. The Code, Status and Description attributes of
 * ResponseDetails become its response code, status and description.
 */
public class ParserVolley {

    /**
     * These fields hold the entry being built between listener callbacks. parseGetBrand and
     * parseGetStore both use brandData. Every parse method is synchronized on this instance, so
     * two parses on one instance never use these fields at the same time.
     */
    VehicleTypeData vehicleData = null;
    VehicleTypeData brandData = null;
    VehicleTypeData servicesData = null;
    private String TAG = ParserVolley.class.getSimpleName();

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

}
