package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.HobbiesItem;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.TOProfile;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;

import org.xml.sax.Attributes;

public class ParserVolley {

    /**
     * These fields carry state between the SAX callbacks of one parse. The method is synchronized
     * so that two parses on the same instance cannot interleave writes to them.
     */
    TOProfile profile = null;
	HobbiesItem interestItem = null;
	private String TAG = ParserVolley.class.getSimpleName();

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

}
