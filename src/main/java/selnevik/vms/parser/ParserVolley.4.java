package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.CategoryData;
import selnevik.vms.structs.CategoryDataList;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.TrackItem;
import selnevik.vms.structs.TracksListData;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.util.AppBasedFunctions;
import selnevik.vms.util.FileDirHandlingUtil;
import selnevik.vms.util.PreferenceUtility;
import java.text.Collator;
import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * SAX parsers for the server's "Response" XML. Each method builds a fresh element tree, attaches
 * listeners and runs initParsing. Any Throwable, including a NumberFormatException thrown inside a
 * listener, is logged and sets SERVER_BAD_RESPONSE. The response is still returned with whatever
 * the listeners had filled in before the failure.
 */
public class ParserVolley {

	/**
	 * Per-item state shared between the start, child and end listeners of one Category or Track
	 * element. The parse methods are synchronized, so only one parse per instance writes these at
	 * a time. The values stay in place after a call returns.
	 */
	CategoryData categoryData = null;
	TrackItem sTrackItem = null;

	// to change the log tag based on class name
	private String TAG = ParserVolley.class.getSimpleName();

	/**
	 * Data is the StringClass filled from ResponseData/IsUserBlocked. A non-numeric body fails the
	 * whole parse.
	 */
	public synchronized VMSCParsedResponse parseTEOIsUserBlocked(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);

		try {
			final StringClass isVerified = new StringClass("");

			RootElement root = new RootElement("Response");

			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							// A missing Code attribute becomes "", which Integer.parseInt rejects,
							// so the call ends as SERVER_BAD_RESPONSE. Status and Description may
							// be missing and then default to "".
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);

						}
					});

			// Data is attached only when ResponseData closes. If that element never appears,
			// getData stays null even though the error code is still NO_ERROR.
			response_data
					.setEndElementListener(new EndElementListener() {
						public void end() {
							retVal.setData(isVerified);
						}
					});

			Element element = response_data.getChild("IsUserBlocked");
			element.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isVerified.setValue(Integer.parseInt(body.trim()));
					} else {
						// An empty or missing body counts as 0 rather than failing the parse.
						isVerified.setValue(0);
					}
				}
			});

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;

	}

	public synchronized VMSCParsedResponse parseTEOPasswordVerificationData(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);

		try {
			final StringClass isVerified = new StringClass("");
			// Preset to 0 so the result is 0 when ResponseData holds no IsAuthenticated element.
			isVerified.setValue(0);// by default
			RootElement root = new RootElement("Response");
			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);
						}
					});

			response_data
					.setEndElementListener(new EndElementListener() {
						public void end() {
							retVal.setData(isVerified);
						}
					});

			Element IsAuthenticated = response_data.getChild("IsAuthenticated");
			IsAuthenticated.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								isVerified.setValue(Integer.parseInt(body.trim()));
							} else {
								isVerified.setValue(0);
							}
						}
					});

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;

	}

	/**
	 * The count is kept as text through setNumber. An empty NotificationCount leaves the
	 * StringClass as it was constructed.
	 */
	public synchronized VMSCParsedResponse parseTEOGetBadgeCount(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);

		try {
			final StringClass badgeCount = new StringClass("");

			RootElement root = new RootElement("Response");

			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);

						}
					});

			response_data
					.setEndElementListener(new EndElementListener() {
						public void end() {
							retVal.setData(badgeCount);
						}
					});

			Element element = response_data
					.getChild("NotificationCount");
			element.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						badgeCount.setNumber(body.trim());
					}
				}
			});

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * The key may sit directly in ResponseData or in ResponseData/Data. Whichever non-empty
	 * UniqueKey ends first is kept, and later ones are ignored.
	 */
	public synchronized VMSCParsedResponse parseTEOActivationData(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);

		try {
			final StringClass uniqueKey = new StringClass("");
			RootElement root = new RootElement("Response");

			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");
			Element response_data_child = response_data.getChild("Data");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);
						}
					});

			response_data
					.setEndElementListener(new EndElementListener() {
						public void end() {
							retVal.setData(uniqueKey);
						}
					});

			Element element = response_data.getChild("UniqueKey");
			element.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						// The first-wins check stops a second UniqueKey from overwriting one
						// already read.
						if (uniqueKey.getText().trim().length() <= 0) {
							uniqueKey.setText(body.trim());
						}
					}
				}
			});

			if (response_data_child != null) {
				element = response_data_child.getChild("UniqueKey");
				element.setEndTextElementListener(new EndTextElementListener() {
					public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							if (uniqueKey.getText().trim().length() <= 0) {
								uniqueKey.setText(body.trim());
							}
						}
					}
				});

				// Plot project code
				element = response_data_child.getChild("PlotProjectToken");
				element.setEndTextElementListener(new EndTextElementListener() {
					public void end(String body) {
						if (body != null && body.trim().length() > 0) {
							// The token goes into the second text slot so it does not collide with
							// the unique key.
							uniqueKey.setText1(body.trim());
						}
					}
				});
			}// end of response_data_child

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * Builds a CategoryDataList from ResponseData/DataList/Category. The list is attached as data
	 * when ResponseDetails closes, so it is set even if DataList is empty.
	 */
	public synchronized VMSCParsedResponse parseTEOCategoriesData(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);

		try {
			final CategoryDataList categoryList = new CategoryDataList();

			RootElement root = new RootElement("Response");

			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");
			Element response_data_childs = response_data.getChild("DataList");
			Element sCategoryElement = response_data_childs
					.getChild("Category");
			Element totalCount = response_data_childs.getChild("TotalCount");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);
						}
					});

			response_details
					.setEndElementListener(new EndElementListener() {
						public void end() {
							if (AppBasedFunctions.isGoCoreApp()) {
								// the results of these lookups are not used
								try {
									PreferenceUtility
											.getLangaugeIDBasedOnCode(PreferenceUtility
													.getAppLocalLanguage(context));
									Collator.getInstance(new Locale(
											PreferenceUtility
													.getAppLocalLanguage(context)));
								} catch (Exception e1) {
									LogUploader.addLog(TAG, e1.getMessage());
								}
							}
							// Set after the lookups so the list is attached even when they throw,
							// because their exceptions are caught above.
							retVal.setData(categoryList);
						}
					});

			sCategoryElement.setEndElementListener(new EndElementListener() {
				public void end() {
					// A category whose Id is missing, empty or 0 is dropped. A non-numeric Id has
					// already failed the parse in the Id listener.
					if (categoryData != null && categoryData.getCatId() != 0) {
						// In this app variant every parsed category starts as selected for both
						// general and store use.
						if (AppBasedFunctions.isSamsungApp()) {
							categoryData.setSelected(true);
							categoryData.setSelectedStore(true);
						}
						categoryList.addItem(categoryData);
					}
				}
			});

			sCategoryElement
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							// A new object per Category element keeps the child listeners from
							// writing into the previous item.
							categoryData = new CategoryData();
						}
					});
			Element sIdElement = sCategoryElement.getChild("Id");
			sIdElement.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						categoryData.setCatId(Integer.parseInt(body.trim()));
					}
				}
			});

			sCategoryElement.getChild("English").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_english(body.trim());
							}
						}
					});

			sCategoryElement.getChild("Dutch").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_dutch(body.trim());
							}
						}
					});

			sCategoryElement.getChild("German").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_german(body.trim());
							}
						}
					});

			sCategoryElement.getChild("Norwegian").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_norwegian(body.trim());
							}
						}
					});

			sCategoryElement.getChild("Spanish").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_spanish(body.trim());
							}
						}
					});

			sCategoryElement.getChild("Swedish").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setTitle_swedish(body.trim());
							}
						}
					});

			sCategoryElement.getChild("IsStoreAssociated")
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setHasStoreAssociated(Integer
										.parseInt(body.trim()));
							}
						}
					});

			sCategoryElement.getChild("IsMandatory").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setIsMandatory(Integer
										.parseInt(body.trim()));
							}
						}
					});

			sCategoryElement.getChild("IsFollow").setEndTextElementListener(
					new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								categoryData.setIsFollowing(Integer
										.parseInt(body.trim()));
							}
						}
					});

			sCategoryElement.getChild("CategoryImage")
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								// The SAX parser has already decoded entities once, so this only
								// turns a remaining literal "&amp;" into "&". For example, the
								// source text "a&amp;amp;b" is delivered as "a&amp;b" and stored
								// as "a&b".
								categoryData.setThumbnail(body.trim()
										.replaceAll("&amp;", "&"));
							}
						}
					});

			// TotalCount is written onto the most recently started category. That object may
			// already be in the list, since the list holds references.
			totalCount.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						categoryData.setTotalCount(body.trim());
						// Cleared so that no later listener writes into a category that has
						// already been handled.
						categoryData = null;
					}
				}
			});

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return retVal;
	}

	/**
	 * Builds a TracksListData from ResponseData/DataList/Track. It is attached as data when
	 * ResponseDetails closes.
	 */
	public synchronized VMSCParsedResponse parseTrackData(
			final Context context, String strResponseXMLData) {
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try {

			final TracksListData trackItemDataList = new TracksListData();

			RootElement root = new RootElement("Response");

			Element response_details = root.getChild("ResponseDetails");
			Element response_data = response_details.getChild("ResponseData");
			Element response_data_childs = response_data.getChild("DataList");
			Element sTrackElement = response_data_childs.getChild("Track");
			Element totalCount = response_data_childs.getChild("TotalCount");

			response_details
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							String code = attributes.getValue("Code");
							code = (code == null) ? "" : code.trim();
							retVal.setResponseCode(VMSCResponseStatus
									.getTEOResponseStatus(Integer
											.parseInt(code)));

							String status = attributes.getValue("Status");
							status = (status == null) ? "" : status.trim();
							retVal.setResponeStatus(status);

							String description = attributes
									.getValue("Description");
							description = (description == null) ? "" : description
									.trim();
							retVal.setResponseDesc(description);
						}
					});
			response_details
					.setEndElementListener(new EndElementListener() {
						public void end() {
							retVal.setData(trackItemDataList);
						}
					});

			// Child elements end before their parent, so TrackId and TrackUrl are already set
			// here. A track with TrackId 0 or no TrackId is dropped.
			sTrackElement.setEndElementListener(new EndElementListener() {
				public void end() {
					if (sTrackItem != null && sTrackItem.getTrackId() != 0) {
						// The local file path is derived from the track URL when the track is
						// added.
						sTrackItem.setFilePath(FileDirHandlingUtil
								.getAudioTrackPath(context,
										sTrackItem.getTrackUrl()));
						trackItemDataList.addItem(sTrackItem);
					}
				}
			});

			sTrackElement
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							// A new TrackItem per Track element keeps the child values of
							// consecutive tracks apart.
							sTrackItem = new TrackItem();
						}
					});
			Element sElementIDChild = sTrackElement.getChild("TrackId");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setTrackId(Integer.parseInt(body
										.trim()));
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("SpeechId");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setSpeechId(Integer.parseInt(body
										.trim()));
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("SpeakerId");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setSpeakerId(Integer.parseInt(body
										.trim()));
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("TrackNumber");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setTrackNumber(Integer
										.parseInt(body.trim()));
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("ChapterName");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setChapterName(body.trim());
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("LengthOfTrack");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								try {
									// The length arrives in seconds, possibly fractional, and is
									// rounded to whole seconds. For example, "3725.6" rounds to
									// 3726, which gives 1 h, 2 min, 6 s.
									int timeSec = Math.round(Float
											.parseFloat(body.trim()));
									int hours = timeSec / 3600;
									int minutes = (timeSec % 3600) / 60;
									int seconds = timeSec % 60;

									// Hours are shown only when non-zero. For example, 3726 s
									// becomes "01:02:06" and 75 s becomes "01:15".
									String timeHMS = (hours > 0) ? String
											.format("%02d:%02d:%02d", hours,
													minutes, seconds) : String
											.format("%02d:%02d", minutes,
													seconds);
									sTrackItem.setTrackLength(timeHMS);
								} catch (Exception e) {
									LogUploader.addLog(TAG, e.getMessage());
									sTrackItem.setTrackLength("00:00");
								}
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("TrackUrl");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setTrackUrl(body.trim());
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("SpeakerName");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setSpeakerName(body.trim());
							}
						}
					});

			sElementIDChild = sTrackElement.getChild("SpeechTitle");
			sElementIDChild
					.setEndTextElementListener(new EndTextElementListener() {
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								sTrackItem.setSpeechName(body.trim());
							}
						}
					});

			// TotalCount is stored on the last Track started, then the field is cleared so that no
			// later listener writes into it.
			totalCount.setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						sTrackItem.setTotalCount(body.trim());
						sTrackItem = null;
					}
				}
			});

			initParsing(strResponseXMLData, root);
		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}

		return retVal;
	}

}
