package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.MaintenanceRepairDataList;
import selnevik.vms.structs.MaintenanceRepairDataModel;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.RegistrationResponse;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;

import org.xml.sax.Attributes;

/**
 * Turns server XML replies into VMSCParsedResponse objects by registering android.sax listeners on
 * a tree rooted at "Response". Every parse method is synchronized because repairModel is instance
 * state written by listeners while parsing. Two order-list parses running at once on the same
 * instance would otherwise mix rows.
 */
public class ParserVolley {

	/**
	 * The order row currently being filled. It is non-null only between the start and end of an
	 * OrderRepairList element.
	 */
	MaintenanceRepairDataModel repairModel = null;

    StringClass sClass = null;
    
	private String TAG = ParserVolley.class.getSimpleName();
	
	
	/**
	 * helps to parse the get the maintenance repair list
	 */
	public synchronized VMSCParsedResponse parseGetRepairOrderRequest(
			final Context context, String xml) {
		// The result starts as NO_ERROR with null data. Data is attached only when the chosen end
		// element is reached, so a reply without that element returns null data and no error code.
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			final MaintenanceRepairDataList dataList = new MaintenanceRepairDataList();
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			
			Element orderRepairList = responseDetails.getChild("ResponseData")
					.getChild("ServiceOrderList").getChild("OrderRepairList");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					// A missing Code becomes "", and any non-integer Code makes Integer.parseInt
					// throw. The catch at the end of the method then reports the whole reply as
					// SERVER_BAD_RESPONSE. Every parser in this class reads the Code attribute the
					// same way.
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);

					// The fetch date is kept only for the two success codes. It is stored
					// untrimmed and is null when the DateTime attribute is absent.
					if (retVal.getResponseCode() == VMSCResponseStatus.SUCCESS
							|| retVal.getResponseCode() == VMSCResponseStatus.SUCCESS_WITH_NO_RECORD) {
						str = attributes.getValue("DateTime");
						dataList.setListFetchedDate(str);
					}
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					// Attached when ResponseDetails closes, after every row has been added. When
					// no OrderRepairList appeared, this is an empty list.
					retVal.setData(dataList);
				}
			});
			orderRepairList.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					// The model is cleared after adding, so the next row starts fresh and a
					// finished row is never added twice.
					if (repairModel != null) {
						dataList.addOrder(repairModel);
					}
					repairModel = null;
				}
			});
			orderRepairList.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					// The sub-field listeners below write into this object, so it must exist
					// before any child element ends.
					repairModel = new MaintenanceRepairDataModel();
				}
			});

			// sub fields
			orderRepairList.getChild("Name").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String name) {
							// Blank or whitespace-only text is skipped so the model keeps its
							// default. This applies to every sub-field in this method.
							if (name != null && name.trim().length() > 0)
								repairModel.setName(name.trim());
						}
					});
			orderRepairList.getChild("MobileNumber").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								repairModel.setMobile(val.trim());
						}
					});
			orderRepairList.getChild("MobileCountryCode")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								repairModel.setIsocountrycode(val.trim());
						}
					});
			orderRepairList.getChild("Email").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								// The literal text "null", in any letter case, is stored as an
								// empty string. Name, MobileNumber, MobileCountryCode and the date
								// fields do not get this treatment and keep such text as is.
								val = val.trim().equalsIgnoreCase("null") ? ""
										: val;
								repairModel.setEmail(val.trim());
							}
						}
					});
			orderRepairList.getChild("LicencePlate").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								val = val.trim().equalsIgnoreCase("null") ? ""
										: val;
								repairModel.setLicense(val.trim());
							}
						}
					});
			orderRepairList.getChild("Mileage").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								val = val.trim().equalsIgnoreCase("null") ? ""
										: val;
								repairModel.setMileage(val.trim());
							}
						}
					});
			orderRepairList.getChild("ReasonOfService")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								val = val.trim().equalsIgnoreCase("null") ? ""
										: val;
								repairModel.setReasonForService(val.trim());
							}
						}
					});
			orderRepairList.getChild("ServiceType").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								// Non-integer text throws and aborts the whole parse, and
								// SerialNumber and ActionStatus behave the same way. Rows already
								// collected are not returned, because data is attached only when
								// ResponseDetails ends.
								repairModel.setServiceOrderType(Integer
										.parseInt(val.trim()));
							}
						}
					});
			orderRepairList.getChild("SerialNumber")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								repairModel.setOrderID(Integer.parseInt(val
										.trim()));
							}
						}
					});

			orderRepairList.getChild("InsertDateTime")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								repairModel.setInsertDateTime(val.trim());
						}
					});

			orderRepairList.getChild("ActionDateTime")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								repairModel.setActionDateTime(val.trim());
						}
					});
			orderRepairList.getChild("ActionStatus").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								repairModel.setActionStatus(Integer
										.parseInt(val.trim()));
						}
					});
			initParsing(xml, root);
		} catch (Throwable e) {
			// Any Throwable is logged and reported as SERVER_BAD_RESPONSE, including failures
			// thrown from inside the listeners, so the method never throws. Data stays whatever it
			// was when the failure happened.
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	
	/**
	 * helps to parse the submit order request
	 */
	public synchronized VMSCParsedResponse parseSubmitRepairOrderRequest(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			// The ServiceOrderId text is stored here. If no id came back, the reply still carries
			// this object with empty text.
			final StringClass sClass = new StringClass("");
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element orderRepairList = responseDetails.getChild("ResponseData").getChild(
					"Result");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					// Attached when ResponseDetails closes, even when no Result element came back.
					retVal.setData(sClass);
				}
			});

			// sub fields
			orderRepairList.getChild("ServiceOrderId")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								sClass.setText(val.trim());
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
	 * helps to parse the registration details
	 */
	public synchronized VMSCParsedResponse parseTEORegistrationRequest(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			final RegistrationResponse registerResponse = new RegistrationResponse();
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element result = responseDetails.getChild("ResponseData").getChild("Result");
			// Country is nested inside Result, so its name and flag are read only from
			// Result/Country.
			Element country = result.getChild("Country");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					retVal.setData(registerResponse);
				}
			});


			// sub fields
			result.getChild("ContactId").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								registerResponse.setContactID(val.trim());
						}
					});
			result.getChild("ActivationCodeResponse").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								registerResponse.setMessage(val.trim());
						}
					});
			
			country.getChild("CountryName").setEndTextElementListener(new EndTextElementListener() {
				
				@Override
				public void end(String val) {
					if (val != null && val.trim().length() > 0)
						registerResponse.setCountryName(val.trim());
					
				}
			});
			country.getChild("CountryFlag").setEndTextElementListener(new EndTextElementListener() {
				
				@Override
				public void end(String val) {
					if (val != null && val.trim().length() > 0) {
						// The SAX parser has already decoded one level of entities, and this step
						// removes a second level. For example, XML text "f.png?a=1&amp;amp;b=2"
						// arrives here as "a=1&amp;b=2" and is stored as "a=1&b=2". replaceAll
						// takes a regex, but "&amp;" holds no special characters, so it matches
						// literally.
						val = val.trim().replaceAll("&amp;", "&");
						registerResponse.setCountryFlag(val.trim());
					}	
				}
			});
			result.getChild("AdminId").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								registerResponse.setAdminId(val.trim());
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
	 * helps to parse the user authentication response
	 */
	public synchronized VMSCParsedResponse parseTEOUserAuthRequest(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			// UserAuthToken goes to text and AdminId goes to number. Either one stays at its
			// default if its element is absent or blank.
			final StringClass userAuthData = new StringClass("");
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element userDetails = responseDetails.getChild("ResponseData")
					.getChild("DataList").getChild("UserDetails");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					retVal.setData(userAuthData);
				}
			});

			// sub fields
			userDetails.getChild("UserAuthToken")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								userAuthData.setText(val.trim());
						}
					});
			userDetails.getChild("AdminId").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								userAuthData.setNumber(val.trim());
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
	 * helps to parse the privacy policy, terms and about text
	 */
	public synchronized VMSCParsedResponse parseTEOPrivacyPolicy(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			final StringClass text = new StringClass("");
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element dataList = responseDetails.getChild("ResponseData").getChild(
					"DataList");
			Element data = dataList.getChild("Data");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			// Data is attached at the end of DataList rather than ResponseDetails. A reply without
			// a DataList keeps null data.
			dataList.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					retVal.setData(text);
				}
			});


			// sub fields
			data.getChild("PrivacyPolicy").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							// PrivacyPolicy, TermsAndConditions and AboutUs all write the same
							// text slot. When more than one is present, the last one in document
							// order wins. TermsVersion is stored separately in text1.
							if (val != null && val.trim().length() > 0)
								text.setText(val.trim());
						}
					});
			data.getChild("TermsAndConditions").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								text.setText(val.trim());
						}
					});
			data.getChild("AboutUs").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								text.setText(val.trim());
						}
					});
			data.getChild("TermsVersion").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								text.setText1(val.trim());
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
	 * helps to verify the response status of the server
	 */
	public synchronized VMSCParsedResponse parseTEOResponseStatus(
			final Context context, String xml) {
		// Only the status attributes are read here, so the data of this result is always null.
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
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
	 * helps to parse the add custom card response
	 */
	public synchronized VMSCParsedResponse parseTEOAddCustomCard(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {
			// Card Id goes to number, BarCode goes to text and CardImage goes to image.
			final StringClass sClass = new StringClass("");
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element card = responseDetails.getChild("ResponseData").getChild("CardList")
					.getChild("Card");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					retVal.setData(sClass);
				}
			});


			// sub fields
			card.getChild("Id").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								sClass.setNumber(val.trim());
						}
					});
			card.getChild("BarCode").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								sClass.setText(val.trim());
						}
					});

			card.getChild("CardImage").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0) {
								// The same second-level "&amp;" decoding as the country flag, so a
								// query string in the image address keeps plain "&" separators.
								val = val.trim().replaceAll("&amp;", "&");
								sClass.setImage(val.trim());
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
	 * Parsing of the app verification result and contact id
	 */
	public synchronized VMSCParsedResponse parseTEOAppValidVerificationData(
			final Context context, String xml) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			final StringClass uniqueKey = new StringClass("");
			// fields
			RootElement root = new RootElement("Response");
			Element responseDetails = root.getChild("ResponseDetails");
			Element responseData = responseDetails.getChild("ResponseData");

			responseDetails.setStartElementListener(new StartElementListener() {

				@Override
				public void start(Attributes attributes) {
					String str = attributes.getValue("Code");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(Integer.parseInt(str)));
					str = attributes.getValue("Status");
					str = (str == null) ? "" : str.trim();
					retVal.setResponeStatus(str);
					str = attributes.getValue("Description");
					str = (str == null) ? "" : str.trim();
					retVal.setResponseDesc(str);
				}
			});
			// Data is attached at the end of ResponseData. A reply without ResponseData keeps null
			// data.
			responseData.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					retVal.setData(uniqueKey);
				}
			});


			// sub fields
			responseData.getChild("IsValid").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							// IsValid "1" gives true, and any other integer, such as 0 or 2, gives
							// false. Non-integer text fails the whole parse.
							if (val != null && val.trim().length() > 0)
								uniqueKey.setSelected((Integer.parseInt(val
										.trim()) == 1 ? true : false));
						}
					});

			responseData.getChild("ContactId").setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String val) {
							if (val != null && val.trim().length() > 0)
								uniqueKey.setText(val.trim());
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
