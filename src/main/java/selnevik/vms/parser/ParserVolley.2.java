package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import selnevik.vms.constants.VMSConstants;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.ApplicationUpdationInfo;
import selnevik.vms.structs.CountriesList;
import selnevik.vms.structs.Country;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.StringClassList;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.structs.VehicleTypeDataList;
import selnevik.vms.util.AppBasedFunctions;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;

import targeteveryone.teo.R;

/**
 * SAX-based parsers for the server's XML responses. Each method wires listeners onto an
 * android.sax element tree, then parses. The methods are synchronized because the listeners write
 * through the shared fields country and vehicleData, and two parses on one instance must not
 * interleave.
 */
public class ParserVolley {

	private String TAG = ParserVolley.class.getSimpleName();

	/**
	 * Builds the country list from a Response/ResponseDetails document, or from a bundled raw
	 * resource when xmlData is null. Data is set only when ResponseDetails ends. If that element
	 * never appears, data stays null while the error code stays NO_ERROR. Any throwable from a
	 * listener aborts the parse and becomes SERVER_BAD_RESPONSE.
	 */
	public synchronized  VMSCParsedResponse parseTEOCountriesList(final Context context,String xmlData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			final CountriesList finalCountryList = new CountriesList();
			final CountriesList finalOddenList=new CountriesList();
			RootElement root = new RootElement("Response");
			Element rspdSec = root.getChild("ResponseDetails");

			Element record = rspdSec.getChild("ResponseData").getChild("CountryList").getChild("CountryDetail");

			rspdSec.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					String responseCode = attributes.getValue("Code");
					responseCode = responseCode == null ? "" : responseCode.trim();
					// A missing or non-numeric Code becomes "" or fails Integer.parseInt. The
					// NumberFormatException escapes the parser and the outer catch reports
					// SERVER_BAD_RESPONSE.
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(responseCode)));

					String responseStatus = attributes.getValue("Status");
					responseStatus = responseStatus == null ? "" : responseStatus.trim();
					retVal.setResponeStatus(responseStatus);

					String responseDesc = attributes.getValue("Description");
					responseDesc = responseDesc == null ? "" : responseDesc.trim();
					retVal.setResponseDesc(responseDesc);
				}
			});

			rspdSec.setEndElementListener(new EndElementListener() {
				public void end() {
					// Odden result, worked through: if the response holds France, Sweden and India
					// in that order, the data is Sweden, India, separator, France, Sweden, India.
					// Preferred countries therefore appear twice, once in fixed order and once in
					// document order.
					if(AppBasedFunctions.isOddenTypeApp()) {
						if(finalOddenList!=null && finalOddenList.getCountryArr().size()>0){
							// Preferred countries first, then a separator, then the full list
							CountriesList finalOdenList=new CountriesList();
							try {
								int position=finalOddenList.getIndexFromCountryName("Norway");
								if(position!=-1){
									finalOdenList.addCountryToArray(finalOddenList.getCountryArr().get(position));
								}

								 position=finalOddenList.getIndexFromCountryName("Sweden");
								if(position!=-1){
									finalOdenList.addCountryToArray(finalOddenList.getCountryArr().get(position));
								}

								 position=finalOddenList.getIndexFromCountryName("Denmark");
								if(position!=-1){
									finalOdenList.addCountryToArray(finalOddenList.getCountryArr().get(position));
								}
								 position=finalOddenList.getIndexFromCountryName("Netherlands");
								if(position!=-1){
									finalOdenList.addCountryToArray(finalOddenList.getCountryArr().get(position));
								}
								 position=finalOddenList.getIndexFromCountryName("India");
								if(position!=-1){
									finalOdenList.addCountryToArray(finalOddenList.getCountryArr().get(position));
								}


								// The separator is added only when at least one preferred country
								// was found, so the list never starts with a bare divider.
								if(finalOdenList.getCountryArr()!=null && finalOdenList.getCountryArr().size()>0) {
									Country splitCountry = new Country();
									// A Country carrying only a name, used as a visual divider
									// row.
									splitCountry.setmCountryName("--------------------------------------------------------");
									finalOdenList.addCountryToArray(splitCountry);
								}

							} catch (Exception e) {
								LogUploader.addLog(TAG,e.getMessage());
							}
							// This runs even if the preferred block threw part way, so the full
							// list is never lost; only the block above it may be short.
							finalOdenList.getCountryArr().addAll(finalCountryList.getCountryArr());
							retVal.setData(finalOdenList);
							return;
						}
					}
					// Used for non-Odden apps, and for Odden apps when none of the five preferred
					// countries came back.
					retVal.setData(finalCountryList);
				}
			});

			record.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					// One fresh Country per CountryDetail. The child text listeners below write
					// into it, so every field must be inside a CountryDetail element.
					country = new Country();
				}
			});

			record.setEndElementListener(new EndElementListener() {
				public void end() {
					if (country != null) {
						if(AppBasedFunctions.isSamsungApp()){
							try{
								// The Samsung app keeps only these five countries. Any exception
								// while checking the name is logged, and only that record is
								// dropped.
								if(country.getmCountryName().equalsIgnoreCase("Netherlands")||country.getmCountryName().equalsIgnoreCase("Belgium")||country.getmCountryName().equalsIgnoreCase("Luxembourg")||country.getmCountryName().equalsIgnoreCase("India")||country.getmCountryName().equalsIgnoreCase("Norway")) {
									finalCountryList.addCountryToArray(country);
								}
							} catch (Exception e) {
								LogUploader.addLog(TAG, e.getMessage());
							}
						}else {
							finalCountryList.addCountryToArray(country);
							// Every country goes into the full list. The five named ones are also
							// collected separately so the end listener can put them first.
							if (AppBasedFunctions.isOddenTypeApp()) {
								if (country.getmCountryName().equalsIgnoreCase("Norway")
										|| country.getmCountryName().equalsIgnoreCase("Sweden")
										|| country.getmCountryName().equalsIgnoreCase("Denmark")
										|| country.getmCountryName().equalsIgnoreCase("Netherlands")
										|| country.getmCountryName().equalsIgnoreCase("India")) {
									finalOddenList.addCountryToArray(country);
								}
							}
						}

						// Cleared so the next record starts from its own start listener and never
						// inherits this one's fields.
						country = null;
					}
				}
			});

			record.getChild("CountryId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						// A non-numeric CountryId throws and aborts the whole parse, not just this
						// record.
						country.setmCountryID(Integer.parseInt(body.trim()));
					}
				}
			});

			record.getChild("CountryName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmCountryName(body.trim());
					}
				}
			});

			record.getChild("ISOCountryCode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmIsoCountryCode(body.trim());
					}
				}
			});

			record.getChild("CountryCode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmCountryCode(body.trim());
					}
				}
			});

			record.getChild("IsActive").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						// Any value other than "true" (case ignored) sets false.
						country.setmIsActive(Boolean.parseBoolean(body.trim()));
					}
				}
			});

			record.getChild("CurrencyId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmCurrencyId(Integer.parseInt(body.trim()));
					}
				}
			});

			record.getChild("Idd").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmIDD(body.trim());
					}
				}
			});

			record.getChild("Ndd").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmNDD(body.trim());
					}
				}
			});

			record.getChild("MinLength").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmMinimumLength(body.trim());
					}
				}
			});

			record.getChild("Flag").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						// SAX hands the text over already decoded once, so a remaining "&amp;"
						// came from double escaping and is turned back into "&".
						country.setmFlag(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			record.getChild("Lang").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmLang(body.trim());
					}
				}
			});
			// Server 0 and server 1 share the test list, 2 uses preprod, and any other value uses
			// countrylist.
			if (xmlData == null) {
				// No server data: fall back to the bundled list for the selected server
				int localXMLResourceID=0;
				switch (VMSConstants.teoWhichServer){
					case 0:
					case 1:
						localXMLResourceID = R.raw.countrylist_test;
						break;
					case 2:
						localXMLResourceID = R.raw.countrylist_preprod;
						break;
					default:
						localXMLResourceID = R.raw.countrylist;
				}
				Xml.parse(new InputSource(context.getResources().openRawResource(localXMLResourceID)).getByteStream(), Xml.Encoding.UTF_8, root.getContentHandler());
			} else {
				initParsing(xmlData,root);
			}
		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * Returns a name list whose first item is always the localized 'None' entry, also when parsing
	 * fails. countryId picks which list, states or cities, is read.
	 */
	public synchronized  VMSCParsedResponse parseTEOCountryNames(final Context context, final ReferenceId countryId,
																final String xmlData)
	{
		final StringClassList countriesList = new StringClassList();
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			//Add 'None' Option.
			countriesList.addItem(new StringClass(context.getString(R.string.none_string)));
			countriesList.setRequestDone(true);

			RootElement root = new RootElement("Response");
			Element rspdSec = root.getChild("ResponseDetails");
			Element rspData = rspdSec.getChild("ResponseData");

			String containerXPath = "";
			String recordXPath = "";
			String willBeXPath = "";
			// The id match ignores case. An unknown id leaves the paths empty, no element can
			// match, and only 'None' is returned.
			if(countryId.getId().equalsIgnoreCase("id.getcountrynames")) {
				containerXPath = "CountryList";
				recordXPath = "CountryDetail";
				willBeXPath = "CountryName";
			} else if(countryId.getId().equalsIgnoreCase("id.getstates")) {
				containerXPath = "StateList";
				recordXPath = "State";
				willBeXPath = "StateName";
			} else if(countryId.getId().equalsIgnoreCase("id.getcities")) {
				containerXPath = "CityList";
				recordXPath = "City";
				willBeXPath = "CityName";
			}

			Element record = rspData.getChild(containerXPath).getChild(recordXPath);

			rspdSec.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					String responseCode = attributes.getValue("Code");
					responseCode = responseCode == null ? "" : responseCode.trim();
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(responseCode)));

					String responseStatus = attributes.getValue("Status");
					responseStatus = responseStatus == null ? "" : responseStatus.trim();
					retVal.setResponeStatus(responseStatus);

					String responseDesc = attributes.getValue("Description");
					responseDesc = responseDesc == null ? "" : responseDesc.trim();
					retVal.setResponseDesc(responseDesc);
				}
			});

			rspdSec.setEndElementListener(new EndElementListener() {
				public void end() {
					retVal.setData(countriesList);
				}
			});

			record.getChild(willBeXPath).setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						countriesList.addItem(new StringClass(body.trim()));
					}
				}
			});

			initParsing(xmlData, root);
		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		// This guarantees non-null data on failure or when ResponseDetails is absent. The error
		// code still reports the failure.
		if(retVal.getData()==null){
			retVal.setData(countriesList);
		}
		return retVal;
	}
	/**
	 * Shared by the TEO and VMSC country parsers; safe only because the parse methods are
	 * synchronized.
	 */
	private Country country = null;

	/**
	 * Parses the older vmsc/responsedata/countries schema. Attribute and element names here are
	 * lower case, and the code is mapped with getVMSCResponseStatus rather than the TEO mapping.
	 */
	public synchronized  VMSCParsedResponse parseCountriesList(final String xmlData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			final CountriesList countryList = new CountriesList();

			RootElement root = new RootElement("vmsc");
			Element respCodElement = root.getChild("response");
			Element contryContainer = root.getChild("responsedata").getChild("countries");
			Element record = contryContainer.getChild("country");

			respCodElement.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					String responseCode = attributes.getValue("code");
					responseCode = responseCode == null ? "" : responseCode.trim();
					retVal.setResponseCode(VMSCResponseStatus.getVMSCResponseStatus(Integer.parseInt(responseCode)));
				}
			});
			// Replaced by the record start listener for every country element, so this instance is
			// only a fallback.
			country = new Country();

			// Data is set when the countries container closes, not when the document ends. A
			// response without that element returns null data with NO_ERROR.
			contryContainer.setEndElementListener(new EndElementListener() {
				public void end() {
					retVal.setData(countryList);
				}
			});

			record.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					country = new Country();
				}
			});

			record.setEndElementListener(new EndElementListener() {
				public void end() {
					if (country != null) {
						countryList.addCountryToArray(country);
					}
				}
			});

			record.getChild("countryname").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmCountryName(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			record.getChild("isocountrycode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmIsoCountryCode(body.trim());
					}
				}
			});

			record.getChild("countrycode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmCountryCode(body.trim());
					}
				}
			});

			record.getChild("idd").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmIDD(body.trim());
					}
				}
			});

			record.getChild("ndd").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmNDD(body.trim());
					}
				}
			});

			record.getChild("minimumlength").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmMinimumLength(body.trim());
					}
				}
			});

			record.getChild("mask").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmMask(body.trim());
					}
				}
			});

			record.getChild("flag").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmFlag(body.trim());
					}
				}
			});

			record.getChild("vmsc").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmVmsc(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			record.getChild("lang").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmLang(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			record.getChild("shortcodes").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						country.setmSMSNumber(body.trim());
					}
				}
			});
			initParsing(xmlData,root);
		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}


	/**
	 * Reads only the response code attribute. A null body gives SERVER_BAD_RESPONSE without
	 * parsing. Unlike the other parsers, this one sets no NO_ERROR default.
	 */
	public synchronized  VMSCParsedResponse parseResponseStatus(final String xmlData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		try {
			retVal.setData(null);
			if(xmlData != null) {
				RootElement root = new RootElement("vmsc");
				Element respCodElement = root.getChild("response");

				respCodElement.setStartElementListener(new StartElementListener() {
					@Override
					public void start(Attributes attributes) {
						String responseCode = attributes.getValue("code");
						responseCode = responseCode == null ? "" : responseCode.trim();
						retVal.setResponseCode(VMSCResponseStatus.getVMSCResponseStatus(Integer.parseInt(responseCode)));
					}
				});

				// The inner catch records a parse failure here, so the outer catch only sees
				// failures from building the listeners.
				try{
					initParsing(xmlData, root);
				}catch (final Throwable e) {
					LogUploader.addLog(TAG, e);
					retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
				}
				
			} else {
				retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
			}
		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * Reads the version name and version code from DataList/AppDetails. Both stay strings, with
	 * double-escaped ampersands undone as for Flag.
	 */
	public synchronized  VMSCParsedResponse parseGetTOCurrentAppVersion(final String xmlData){
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			final ApplicationUpdationInfo appUpdationInfo=new ApplicationUpdationInfo();


			RootElement root = new RootElement("Response");
			Element rspdSec = root.getChild("ResponseDetails");
			Element rspData = rspdSec.getChild("ResponseData");
			Element recordSec = rspData.getChild("DataList");
			Element record = recordSec.getChild("AppDetails");

			rspdSec.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					String responseCode = attributes.getValue("Code");
					responseCode = responseCode == null ? "" : responseCode.trim();
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(responseCode)));

					String responseStatus = attributes.getValue("Status");
					responseStatus = responseStatus == null ? "" : responseStatus.trim();
					retVal.setResponeStatus(responseStatus);

					String responseDesc = attributes.getValue("Description");
					responseDesc = responseDesc == null ? "" : responseDesc.trim();
					retVal.setResponseDesc(responseDesc);
				}
			});

			// One ApplicationUpdationInfo serves every AppDetails, so with several records the
			// later values overwrite the earlier ones.
			recordSec.setEndElementListener(new EndElementListener() {
				public void end() {
					retVal.setData(appUpdationInfo);
				}
			});

			record.getChild("VersionName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						appUpdationInfo.setAppVersion(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			record.getChild("VersionCode").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						appUpdationInfo.setVersionCode(body.trim().replaceAll("&amp;", "&"));
					}
				}
			});

			initParsing(xmlData, root);
		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}


	/**
	 * Current vehicle record, shared across listeners like country.
	 */
	VehicleTypeData vehicleData=null;
	/**
	 * Builds the vehicle type list from DataList/VehicleType records. Data is set when
	 * ResponseDetails ends.
	 */
	public synchronized  VMSCParsedResponse parseGetVehicleType(final Context context,final String xmlData){
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			final VehicleTypeDataList list = new VehicleTypeDataList();

			RootElement root = new RootElement("Response");
			Element rspdSec = root.getChild("ResponseDetails");

			Element rspData = rspdSec.getChild("ResponseData");
			Element recordSec = rspData.getChild("DataList");
			Element record = recordSec.getChild("VehicleType");

			rspdSec.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					String responseCode = attributes.getValue("Code");
					responseCode = responseCode == null ? "" : responseCode.trim();
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(responseCode)));

					String responseStatus = attributes.getValue("Status");
					responseStatus = responseStatus == null ? "" : responseStatus.trim();
					retVal.setResponeStatus(responseStatus);

					String responseDesc = attributes.getValue("Description");
					responseDesc = responseDesc == null ? "" : responseDesc.trim();
					retVal.setResponseDesc(responseDesc);
				}
			});

			rspdSec.setEndElementListener(new EndElementListener() {
				public void end() {
					retVal.setData(list);
				}
			});
			record.setEndElementListener(new EndElementListener() {
				@Override
				public void end() {
					// A record is kept only when its type id is non-zero. Records whose Id is "0"
					// are dropped.
					if(vehicleData!=null && vehicleData.getTypeId()!=0) {
						list.addType(vehicleData);
					}
					// Reset so a record can never be added twice.
					vehicleData=null;
				}
			});
			record.setStartElementListener(new StartElementListener() {
				@Override
				public void start(Attributes attributes) {
					vehicleData=new VehicleTypeData();
				}
			});


			// A non-numeric Id throws and fails the whole response as SERVER_BAD_RESPONSE.
			record.getChild("Id").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						vehicleData.setTypeId(Integer.parseInt(body.trim()));
					}
				}
			});

			record.getChild("Type").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						vehicleData.setTypeText(body.trim());
					}
				}
			});

			initParsing(xmlData,root);

		}catch (final Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

}
