package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StoreHours;
import selnevik.vms.structs.StoreItem;
import selnevik.vms.structs.StoreUrl;
import selnevik.vms.structs.StoreVisibleData;
import selnevik.vms.structs.StoresDataList;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.util.AppBasedFunctions;

import org.xml.sax.Attributes;

import targeteveryone.teo.R;

/**
 * Per-store state lives in instance fields shared by all callbacks of one parse. That is why
 * parseTEOStores is synchronized: two concurrent parses on one instance would overwrite each
 * other's current items.
 */
@SuppressWarnings("unchecked")
public class ParserVolley {

	/**
	 * This holds the store being built between a Data start and end. Every child listener writes
	 * into it, so those children are only valid inside Data.
	 */
	StoreItem storeItem = null;
	/**
	 * This is shared by DaysData and HoursData. It is set at each entry's start and cleared at its
	 * end.
	 */
	StoreHours storeHour = null;
	/**
	 * This is shared by Other URL entries and the Stamina URL. Both kinds append to the same list
	 * on the store.
	 */
	StoreUrl storeUrl = null;
	StoreVisibleData storeVisibleData = null;

	private String TAG = ParserVolley.class.getSimpleName();

	/**
	 * Builds a SAX element tree for the store list response, attaches listeners, and parses the
	 * text. It returns NO_ERROR with the store list, or SERVER_BAD_RESPONSE when anything throws.
	 * On failure, data may be null or hold a partial list.
	 */
	public synchronized VMSCParsedResponse parseTEOStores(final Context context, final ReferenceId referenceId, String dataToParse) {
		// Defaults to success with no data. Only the ResponseDetails end listener sets the data,
		// and only the catch changes the error code.
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try { 
			final StoresDataList storesList = new StoresDataList();
			// Tag names must match the response exactly, including case. An element with another
			// name or path is silently ignored.
			RootElement root = new RootElement("Response");
			Element detailsEle = root.getChild("ResponseDetails");
			Element listEle = detailsEle.getChild("ResponseData").getChild("DataList");
			Element dataEle = listEle.getChild("Data");
			Element storeEle = dataEle.getChild("Location");
			Element openingHoursEle = dataEle.getChild("StoreOpeningHours");
			Element personEle = dataEle.getChild("ContactPersonDetails").getChild("ContactPersonXML");
			Element contactPersonEle = personEle.getChild("ContactPersonData");
			Element serviceManagerEle = personEle.getChild("ServiceManagerData");
			Element emergencyPersonDataEle = personEle.getChild("EmergencyPersonData");
			Element daysEle = dataEle.getChild("StoreOpeningDaysDetailsXML").getChild("SpecialDaysXML");
			Element daysDataEle = daysEle.getChild("DaysData");
			Element hoursEle = dataEle.getChild("StoreOpeningHoursDetailsXML").getChild("SpecialHoursXML");
			Element hoursDataEle = hoursEle.getChild("HoursData");
			Element storesVisibleEle = dataEle.getChild("ShowStoreFieldsDataXML").getChild("StoreIsFieldVisibleXML").getChild("StoreData");
			Element storeUrlsEle = dataEle.getChild("Other_URLXML").getChild("OtherURlXML");
			Element urlDataEle = storeUrlsEle.getChild("URLData");
			Element teoUrlEle = dataEle.getChild("StaminaStoreURL").getChild("StaminaURLXML");
			detailsEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes.getValue("Code");
					value = value == null ? "" : value.trim();
					// A missing or non-numeric Code becomes "" or fails to parse, so parseInt
					// throws. That exception ends the whole parse and the outer catch reports it
					// as SERVER_BAD_RESPONSE.
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(value)));
				
					value = attributes.getValue("Status");
					value = value == null ? "" : value.trim();
					retVal.setResponeStatus(value);
					
					value = attributes.getValue("Description");
					value = value == null ? "" : value.trim();
					retVal.setResponseDesc(value);
					
					// The fetch time is kept only for the two success codes. Other codes leave it
					// unset.
					if(retVal.getResponseCode() == VMSCResponseStatus.SUCCESS || retVal.getResponseCode() == VMSCResponseStatus.SUCCESS_WITH_NO_RECORD) {
						storesList.setListFetchedDate(attributes.getValue("DateTime"));
					}

				}
			});

			// ResponseDetails encloses every Data element, so its end fires once, after all stores
			// have been added. The list is complete at this point for reordering.
			detailsEle.setEndElementListener(new EndElementListener() {
				public void end() {
					// Move the super stores to the top of the list, keeping their listed order
					try {
						if(storesList.getSuperStoreId().length() > 0){
							String[] superStoreIds = storesList.getSuperStoreId().split(",");
							if(superStoreIds != null && superStoreIds.length > 0){
								// Walks the ids backwards and moves each one to index 0, so the
								// super stores end up first in the order SuperStoreId lists them.
								// For example, ids "5,9" on [A, 9, 5] give [9, A, 5] and then [5,
								// 9, A].
								for(int i = superStoreIds.length - 1; i >= 0; i--){
									// The try is per id, so a non-numeric id only logs and skips
									// that entry. The remaining ids are still moved.
									try {
										String superId = superStoreIds[i];
										if(superId != null && superId.trim().length() > 0){
											// The lookup uses a probe item built from the id
											// alone.
											int index = storesList.indexOf(new StoreItem(Integer.parseInt(superId)));
											StoreItem item = (StoreItem) storesList.getListData().get(index);
											storesList.getListData().remove(index);
											storesList.getListData().add(0, item);
										}
									} catch (Exception e) {
										// Logs only the message and goes on to the next id.
										LogUploader.addLog(TAG, e.getMessage());
									}
								}
							}
						}
					} catch (Exception e) {
						// This catch protects the header step below, which still runs if
						// reordering fails.
						LogUploader.addLog(TAG, e.getMessage());
					}
					
					// Insert section header items into the list of all stores
					if(AppBasedFunctions.isDigisApp() && referenceId.getId().equalsIgnoreCase("id.getallstores")){
						if(storesList.getListData().size() > 0){
							StoreItem item = new StoreItem();
							item.setTitle(context.getString(R.string.header_near_stores));
							item.setItemType(1);
							storesList.getListData().add(0, item);
						}
						// This runs after the first header was added at 0, so index 2 falls right
						// after the first real store. It needs at least two real stores: 3 stores
						// give [near header, s1, stores header, s2, s3], and 1 store gives only
						// [near header, s1].
						if(storesList.getListData().size() > 2){
							StoreItem item = new StoreItem();
							item.setTitle(context.getString(R.string.header_stores));
							item.setItemType(1);
							storesList.getListData().add(2, item);
						}
					}
					// This is the only place the list is attached. If ResponseDetails never
					// closes, the data stays null even when the error code is NO_ERROR.
					retVal.setData(storesList);
				}
			});
 
			dataEle.setEndElementListener(new EndElementListener() {
				public void end() {
					if (storeItem != null) {
						// Any IsFollow value other than 0 or 1, including none at all, is stored
						// as 0.
						if(storeItem.getIsFollowing() != 0 && storeItem.getIsFollowing() != 1){
							storeItem.setIsFollowing(0);
						}
						// Checked after the normalisation above, so a super store is always marked
						// as followed.
						if(storeItem.getIsSuperStore() == 1){
							storeItem.setIsFollowing(1);
						}
						// This runs at the end of Data, after all child and visibility listeners.
						// So on this app it always hides opening hours and location, whatever the
						// response said.
						if(AppBasedFunctions.isRWRacing()){
							storeItem.setOpeningHoursAvailable(false);
							storeItem.getStoreVisibleData().setLocation(false);
						}
						storesList.addItem(storeItem);
					}
					// This is cleared even when nothing was added, so the next Data starts without
					// a current store.
					storeItem = null;
				}
			});
			
			// SuperStoreId is a comma-separated id list read at DataList level. Only non-empty
			// text replaces the stored value.
			listEle.getChild("SuperStoreId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storesList.setSuperStoreId(attText.trim());
					}
				}
			});
			
			// A fresh item for each Data element keeps fields from one store from leaking into the
			// next.
			dataEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeItem = new StoreItem();
				}
			});
			// This parseInt, and those for IsDefaultStore, HasSubStores, ActionStatus, IsFollow
			// and IsSuperStore, throw on non-numeric text. That aborts the whole parse with
			// SERVER_BAD_RESPONSE, not just this store.
			dataEle.getChild("StoreId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setStoreId(Integer.parseInt(attText.trim()));
					}
				}
			});
			dataEle.getChild("Title").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setTitle(attText.trim());
					}
				}
			});
			dataEle.getChild("Address").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						// Address, the contact fields, Website, Phone and the Location children
						// all mark person info as available. An empty element marks nothing.
						storeItem.setPersonInfoAvailable(true);
						storeItem.setAddress(attText.trim());
					}
				}
			});
			dataEle.getChild("StoreDescription").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setDesc(attText.trim());
					}
				}
			});
			dataEle.getChild("ContactPerson").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPersonInfoAvailable(true);
						storeItem.setContactperson(attText.trim());
					}
				}
			});
			dataEle.getChild("ContactPersonEmail").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPersonInfoAvailable(true);
						storeItem.setContactPersonEmail(attText.trim());
					}
				}
			});
			dataEle.getChild("ContactPersonNumber").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPersonInfoAvailable(true);
						storeItem.setContactPersonNumber(attText.trim());
					}
				}
			});
			dataEle.getChild("FbFanPage").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setFbFanPage(attText.trim());
					}
				}
			});
			dataEle.getChild("Website").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPersonInfoAvailable(true);
						storeItem.setWebsite(attText.trim());
					}
				}
			});

			dataEle.getChild("Facebook").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						// Any non-empty social link marks social media as available.
						storeItem.setSocialMediaAvailable(true);
						storeItem.setFb(attText.trim());
					}
				}
			});
			dataEle.getChild("Instagram").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setSocialMediaAvailable(true);
						storeItem.setInstagram(attText.trim());
					}
				}
			});
			dataEle.getChild("Twitter").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setSocialMediaAvailable(true);
						storeItem.setTwitter(attText.trim());
					}
				}
			});
			dataEle.getChild("LinkedIn").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setSocialMediaAvailable(true);
						storeItem.setLinkedLn(attText.trim());
					}
				}
			});
			dataEle.getChild("Youtube").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setSocialMediaAvailable(true);
						storeItem.setYoutube(attText.trim());
					}
				}
			});

			dataEle.getChild("GeoPosition").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						// GeoPosition is "latitude~longitude", e.g. "12.5~77.6" gives latitude
						// 12.5 and longitude 77.6. Text without a second part leaves both
						// unchanged.
						String[] arr = attText.trim().split("~");
						if (arr != null && arr.length > 1) {
							storeItem.setLattitude(arr[0].trim());
							storeItem.setLongitude(arr[1].trim());
						}
					}
				}
			});

			// GeoLocation and Location/Address both write locAddress, and the later one in the
			// document wins.
			dataEle.getChild("GeoLocation").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setLocAddress(attText.trim());
					}
				}
			});

			dataEle.getChild("IsDefaultStore").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setIsDefaultStore(Integer.parseInt(attText.trim()));
					}
				}
			});
			dataEle.getChild("City").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setCity(attText.trim());
					}
				}
			});
			dataEle.getChild("HasSubStores").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setHasSubStores(Integer.parseInt(attText.trim()));
					}
				}
			});

			// Location/Latitude, Location/Longitude and GeoPosition write the same fields.
			// Whichever element comes later in the document wins.
			storeEle.getChild("Latitude").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setLattitude(attText.trim());
						storeItem.setPersonInfoAvailable(true);
					}
				}
			});
			storeEle.getChild("Longitude").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setLongitude(attText.trim());
						storeItem.setPersonInfoAvailable(true);
					}
				}
			});
			storeEle.getChild("Address").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setLocAddress(attText.trim());
						storeItem.setPersonInfoAvailable(true);
					}
				}
			});
			storeEle.getChild("DistKMS").setEndTextElementListener( new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setDistance(attText.trim());
					}
				}
			});
			dataEle.getChild("Phone").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPhone(attText.trim());
						storeItem.setPersonInfoAvailable(true);
					}
				}
			});
 
			dataEle.getChild("Picture").setEndTextElementListener( new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						// Any literal "&amp;" left after XML decoding becomes "&". For example, a
						// double-escaped "&amp;amp;" arrives as "&amp;" and is stored as "&".
						storeItem.setImageUrl(attText.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			dataEle.getChild("Zip").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setZip(attText.trim());
					}
				}
			});

			dataEle.getChild("Fax").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setFax(attText.trim());
					}
				}
			});

			dataEle.getChild("ActionStatus").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setActionStatus(Integer.parseInt(attText.trim()));
					}
				}
			});

			dataEle.getChild("IsFollow").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setIsFollowing(Integer.parseInt(attText.trim()));
					}
				}
			});

			dataEle.getChild("IsSuperStore").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setIsSuperStore(Integer.parseInt(attText.trim()));
					}
				}
			});

			dataEle.getChild("MobileAppScheme_Andriod").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setMobileAppScheme(attText.trim());
					}
				}
			});

			dataEle.getChild("MobileAppName_Andriod").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setMobileAppSchemeName(attText.trim());
					}
				}
			});
			
			dataEle.getChild("LinkedStoreId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						// A LinkedStoreId of "0" means no linked store and is stored as empty.
						if(attText.trim().equalsIgnoreCase("0")){
							storeItem.setExternalStoreId("");
						} else {
							storeItem.setExternalStoreId(attText.trim());
						}
					}
				}
			});
			
			dataEle.getChild("LinkedStoreName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setExternalStoreName(attText.trim());
					}
				}
			});
			
			/*Opening Hours*/
			openingHoursEle.getChild("SpecialOpeningHoursLabel").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setSpecialHoursLabel(attText.trim());
					}
				}
			});
			openingHoursEle.getChild("SpecialOpeningHours").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setSpecialHours(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});
			openingHoursEle.getChild("Monday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setMonday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Tuesday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setTuesday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Wednesday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setWednesday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Thursday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setThursday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Friday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setFriday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Saturday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setSaturday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("Sunday").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setSunday(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("WeekDays").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setWeekdays(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			openingHoursEle.getChild("WeekEnds").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getOpeningHours().setWeekends(attText.trim());
						storeItem.setOpeningHoursAvailable(true);
					}
				}
			});

			/*Days*/
			daysDataEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeHour = new StoreHours();
				}
			});
			daysDataEle.setEndElementListener(new EndElementListener() {
				public void end() {
					if(storeHour != null){
						// Each DaysData entry is stored as type 1 and each HoursData entry as type
						// 2. Both go into the same list in document order.
						storeItem.setOpeningHoursAvailable(true);
						storeHour.setType(1);
						storeItem.getStoreHours().add(storeHour);
					}
					storeHour = null;
				}
			});

			// The label sits beside the DaysData entries, not inside them, so it is set on the
			// store.
			daysEle.getChild("CustomLabelForDaysData").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setDaysDataLabel(attText.trim());
					}
				}
			});
			daysDataEle.getChild("LabelNameDay").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setLabel(attText.trim());
					}
				}
			});
			daysDataEle.getChild("FromDay").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setFrom(attText.trim());
					}
				}
			});
			daysDataEle.getChild("ToDay").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setTo(attText.trim());
					}
				}
			});

			/*Hours*/
			hoursDataEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeHour = new StoreHours();
				}
			});
			hoursDataEle.setEndElementListener(new EndElementListener() {
				public void end() {
					if(storeHour != null){
						storeItem.setOpeningHoursAvailable(true);
						storeHour.setType(2);
						storeItem.getStoreHours().add(storeHour);
					}
					storeHour = null;
				}
			});

			hoursEle.getChild("CustomLabelForHoursData").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setHoursDataLabel(attText.trim());
					}
				}
			});
			hoursDataEle.getChild("LabelNameHour").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setLabel(attText.trim());
					}
				}
			});
			hoursDataEle.getChild("FromHour").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setFrom(attText.trim());
					}
				}
			});
			hoursDataEle.getChild("ToHour").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeHour.setTo(attText.trim());
					}
				}
			});
 
			/*Store Visible*/
			if(AppBasedFunctions.isStoreDataVisibleTagsRead()){
				storesVisibleEle.setStartElementListener(new StartElementListener() {
					public void start(Attributes attributes) {
						storeVisibleData = new StoreVisibleData();
					}
				});
				// The flags above already edit storeItem as they arrive. The StoreVisibleData
				// object itself is attached only when StoreData closes.
				storesVisibleEle.setEndElementListener(new EndElementListener() {
					public void end() {
						if(storeVisibleData != null){
							storeItem.setStoreVisibleData(storeVisibleData);
						}
						storeVisibleData = null;
					}
				});
				// Visibility flags are true only for "1"; any other non-empty text means hidden. A
				// hidden flag clears the field on the current store. It only clears a value
				// already parsed, because a Title that comes later in the same Data sets it again.
				storesVisibleEle.getChild("StoreNameIsVisible").setEndTextElementListener(new EndTextElementListener() {
					public void end(String attText) { 
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setStoreName(attText.trim().equalsIgnoreCase("1"));
							if(!storeVisibleData.isStoreName()){
								storeItem.setTitle("");
							}
						}
					}
				});
				storesVisibleEle.getChild("IsDistanceIsVisible").setEndTextElementListener(new EndTextElementListener() {
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setDistance((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("PromotionalTextIsVisible").setEndTextElementListener(new EndTextElementListener() {
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setPromotionalText((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isPromotionalText()){
								storeItem.setDesc("");
							}
						}
					}
				});
				storesVisibleEle.getChild("CountryIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setCountry((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("StateIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setState((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("CityIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setCity((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("ZipIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setZip((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isZip()){
								storeItem.setZip("");
							}
						}
					}
				});
				storesVisibleEle.getChild("PhoneIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setPhone((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isPhone()){
								storeItem.setPhone("");
							}
						}
					}
				});
				storesVisibleEle.getChild("AddressIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setAddress((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("OpeningHoursIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setOpeningHours((attText.trim().equalsIgnoreCase("1")));
							// Hiding opening hours only clears the flag as it stands now. A later
							// day or hour element inside the same Data sets it true again.
							if(!storeVisibleData.isOpeningHours())
								storeItem.setOpeningHoursAvailable(false);
						}
					}
				});
				storesVisibleEle.getChild("LocationIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setLocation((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("ContactPersonNameIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setContactPersonName((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isContactPersonName())
								storeItem.setContactperson("");
						}
					}
				});
				storesVisibleEle.getChild("ContactPersonMobileIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setContactPersonMobile((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isContactPersonMobile())
								storeItem.setContactPersonNumber("");
						}
					}
				});
				storesVisibleEle.getChild("ContactPersonEmailIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setContactPersonEmail((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isContactPersonEmail())
								storeItem.setContactPersonEmail("");
						}
					}
				});
				storesVisibleEle.getChild("FaxIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setFax((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isFax())
								storeItem.setFax("");
						}
					}
				});
				storesVisibleEle.getChild("WebSiteIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setWebSite((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isWebSite())
								storeItem.setWebsite("");
						}
					}
				});
				storesVisibleEle.getChild("FaceBookIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setFaceBook((attText.trim().equalsIgnoreCase("1")));
							// One Facebook flag hides both the Facebook link and the fan page.
							if(!storeVisibleData.isFaceBook()){
								storeItem.setFb("");
								storeItem.setFbFanPage("");
							}
						}
					}
				});
				storesVisibleEle.getChild("InstagramIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setInstagram((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isInstagram())
								storeItem.setInstagram("");
						}
					}
				});
				storesVisibleEle.getChild("TwitterIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setTwitter((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isTwitter())
								storeItem.setTwitter("");
						}
					}
				});
				storesVisibleEle.getChild("LinkedInIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setLinkedIn((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isLinkedIn())
								storeItem.setLinkedLn("");
						}
					}
				});
				storesVisibleEle.getChild("YoutubeIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setYoutube((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isYoutube())
								storeItem.setYoutube("");
						}
					}
				});
				storesVisibleEle.getChild("IphoneMobileAppSchemaIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setIphoneMobileAppSchema((attText.trim().equalsIgnoreCase("1")));
						}
					}
				});
				storesVisibleEle.getChild("AndriodMobileAppSchemaIsVisible").setEndTextElementListener(new EndTextElementListener() {
					@Override
					public void end(String attText) {
						if (attText != null && attText.trim().length() > 0) {
							storeVisibleData.setAndriodMobileAppSchema((attText.trim().equalsIgnoreCase("1")));
							if(!storeVisibleData.isAndriodMobileAppSchema())
								storeItem.setMobileAppScheme("");
						}
					}
				});
			}

			/*Store Other Urls*/ 
			storeUrlsEle.getChild("PartnerLabel").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.setPartnerDataLabel(attText.trim());
					}
				}
			});
			urlDataEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeUrl = new StoreUrl();
				}
			});
			urlDataEle.setEndElementListener(new EndElementListener() {
				public void end() {
					if(storeUrl != null){
						storeItem.getStoreUrls().add(storeUrl);
					}
					storeUrl = null;
				}
			});
			urlDataEle.getChild("URLLabel").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeUrl.setLabel(attText.trim());
					}
				}
			});
			urlDataEle.getChild("URLValue").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeUrl.setValue(attText.trim());
					}
				}
			});

			/*Stamina Store Url*/ 
			teoUrlEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeUrl = new StoreUrl();
				}
			});
			teoUrlEle.setEndElementListener(new EndElementListener() { 
				public void end() {
					if(storeUrl != null){
						storeItem.getStoreUrls().add(storeUrl);
					}
					storeUrl = null;
				}
			});
			teoUrlEle.getChild("StaminaUrlLabel").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeUrl.setLabel(attText.trim());
					}
				}
			});
			teoUrlEle.getChild("StaminaUrlText").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeUrl.setValue(attText.trim());
					}
				}
			});

            /*Contact Person*/
            contactPersonEle.setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {
                    storeItem.setContactPersonData(new VehicleTypeData());
                }
            });

			contactPersonEle.getChild("ContactPersonName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getContactPersonData().setContact(attText.trim());
					}
				}
			});
			contactPersonEle.getChild("ContactPersonMobileCountryCode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getContactPersonData().setTypeText(attText.trim());
					}
				}
			});
			contactPersonEle.getChild("ContactPersonMobileNumber").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getContactPersonData().setDescription(attText.trim());
					}
				}
			});
			contactPersonEle.getChild("ContactPersonImage").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getContactPersonData().setImageUrl(attText.trim());
					}
				}
			});

			/*Service Manager*/
			serviceManagerEle.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					storeItem.setServiceManagerData(new VehicleTypeData());
				}
			});

			serviceManagerEle.getChild("ServiceManagerName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getServiceManagerData().setContact(attText.trim());
					}
				}
			});
			serviceManagerEle.getChild("ServiceManagerMobileCountryCode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getServiceManagerData().setTypeText(attText.trim());
					}
				}
			});
			serviceManagerEle.getChild("ServiceManagerMobileNumber").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getServiceManagerData().setDescription(attText.trim());
					}
				}
			});
			serviceManagerEle.getChild("ServiceManagerImage").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getServiceManagerData().setImageUrl(attText.trim());
					}
				}
			});
			serviceManagerEle.getChild("ServiceManagerEmail").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getServiceManagerData().setLink(attText.trim());
					}
				}
			});

			/*Emergency Persons*/
			emergencyPersonDataEle.setStartElementListener(new StartElementListener() {
				// All three emergency slots are recreated at the start, so values from an earlier
				// EmergencyPersonData in the same store are dropped.
				public void start(Attributes attributes) {
					storeItem.setEmergencyData1(new VehicleTypeData());
					storeItem.setEmergencyData2(new VehicleTypeData());
					storeItem.setEmergencyData3(new VehicleTypeData());
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPerson1").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData1().setContact(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileCountryCode1").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData1().setTypeText(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileNumber1").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData1().setDescription(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPerson2").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData2().setContact(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileCountryCode2").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData2().setTypeText(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileNumber2").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData2().setDescription(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPerson3").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData3().setContact(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileCountryCode3").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData3().setTypeText(attText.trim());
					}
				}
			});
			emergencyPersonDataEle.getChild("EmergencyPersonMobileNumber3").setEndTextElementListener(new EndTextElementListener() {
				public void end(String attText) {
					if (attText != null && attText.trim().length() > 0) {
						storeItem.getEmergencyData3().setDescription(attText.trim());
					}
				}
			});

			// All listeners must be attached before this call, because the tree is used as it
			// stands when parsing starts.
			initParsing(dataToParse, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}


}
