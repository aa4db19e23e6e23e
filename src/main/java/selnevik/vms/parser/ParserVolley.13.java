package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.AboutUsInfo;
import selnevik.vms.structs.MembershipCardDataModel;
import selnevik.vms.structs.MembershipCardsListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.StringClass;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;
import selnevik.vms.structs.VehicleTypeData;
import selnevik.vms.structs.VehicleTypeDataList;

import org.xml.sax.Attributes;

/*
 * Response parsers for membership cards, contact information, paid status,
 * account validity and profile store data. Each parser builds an XML element
 * tree, attaches listeners that fill a result object, and hands the tree to
 * the shared initParsing step.
 */
public class ParserVolley {

	private String TAG = ParserVolley.class.getSimpleName();

	/**
	 * The per-item fields are held on the instance, not locally, so listener callbacks can share
	 * them. Every parse method is synchronized, so only one parse at a time on this object reads
	 * or writes them.
	 */
	MembershipCardDataModel membershipCardDataModel = null;

	AboutUsInfo contactInfo = new AboutUsInfo();

	VehicleTypeData profileStoreData = null;


	/**
	 * Parses a membership card list response. Every Details element under DataList becomes one
	 * card, and the filled list is returned as the data. errorCode starts as NO_ERROR. It is set
	 * to SERVER_BAD_RESPONSE only when a Throwable reaches the outer catch.
	 */
	public synchronized VMSCParsedResponse parseGetMemberShipDataRequest(
			Context applicationContext, String _response) {

		final VMSCParsedResponse parsedData = new VMSCParsedResponse();
		// Starts as success with no data. Only the outer catch and the ResponseDetails or
		// ResponseData end listeners change these values.
		parsedData.setErrorCode(NetworkStatus.NO_ERROR);
		parsedData.setData(null);

		try {

			// Created before the tree so the end listener on ResponseDetails can hand back the
			// same instance the Details listeners fill.
			final MembershipCardsListData cardsList = new MembershipCardsListData();

			/* Creating the XML structure */
			RootElement root = new RootElement("Response");
			Element detailsElement = root
					.getChild("ResponseDetails");
			Element dataListElement = detailsElement
					.getChild("ResponseData").getChild(
							"DataList");
			Element detailsElemntsElement = dataListElement
					.getChild("Details");

			detailsElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes
							.getValue("Code");
					value = value == null ? "" : value.trim();

					// Integer.parseInt throws NumberFormatException for a missing, empty or
					// non-numeric Code attribute. The Status and Description fields below are then
					// never set.
					int errorCode = Integer.parseInt(value);

					parsedData.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(errorCode));

					value = attributes
							.getValue("Status");
					value = value == null ? "" : value.trim();
					parsedData.setResponeStatus(value);

					value = attributes
							.getValue("Description");
					value = value == null ? "" : value.trim();
					parsedData.setResponseDesc(value);
				}
			});

			detailsElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					// The list is attached only when ResponseDetails closes. If that element never
					// closes, the data stays null. An empty DataList yields an empty list, not
					// null.
					parsedData.setData(cardsList);
				}

			});

			detailsElemntsElement
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							// Child listeners below dereference this field without a null check.
							// They rely on this start listener having run for the enclosing
							// Details element.
							membershipCardDataModel = new MembershipCardDataModel();

						}

					});

			detailsElemntsElement
					.setEndElementListener(new EndElementListener() {

						@Override
						public void end() {
							// Child text listeners run before this end listener, so the card is
							// complete when it is added. The null check skips adding when no
							// Details start listener ran for this element.
							if (membershipCardDataModel != null)
								cardsList.addItem(membershipCardDataModel);
							// Cleared so the next Details element starts from a new model instead
							// of reusing this one.
							membershipCardDataModel = null;

						}

					});

			detailsElemntsElement
					.getChild("CardType")
					.setEndTextElementListener(
							new EndTextElementListener() {

								@Override
								public void end(String body) {
									if (body != null
											&& body.trim().length() > 0) {
										// A non-numeric CardType throws here. A blank body leaves
										// the model's previous value untouched, as in every
										// guarded setter below.
										membershipCardDataModel.setCardType(Integer.parseInt(body.trim()));
									}
								}
							});

			detailsElemntsElement
					.getChild("LoyaltyCardId")
					.setEndTextElementListener(
							new EndTextElementListener() {

								@Override
								public void end(String body) {
									if (body != null
											&& body.trim().length() > 0) {
										membershipCardDataModel.setCardId(body.trim());
									}
								}
							});

			detailsElemntsElement
			.getChild("StoreId")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setStoreId(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("ContactId")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setContactId(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("MobileCountryCode")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setMobileCountryCode(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("MobileNumber")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setMobileNumber(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("EmailId")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setEmail(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("FirstName")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setFirstName(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("LastName")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setLastName(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("MemberId")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setMemberId(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("StartDate")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setStartDate(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("ExpireDate")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setExpiryDate(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("CardTypeId")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setCardTypeId(body.trim());
							}
						}
					});

			detailsElemntsElement
			.getChild("BillingStatus")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								// Same numeric rule as CardType: a non-numeric BillingStatus
								// throws.
								membershipCardDataModel.setBillingStatus(Integer.parseInt(body.trim()));
							}
						}
					});

			detailsElemntsElement
			.getChild("MemberShipCardLogo")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								// The SAX parser has already decoded entities once, so this only
								// catches ampersands that were escaped twice. For example, raw
								// "a?x=1&amp;amp;y=2" arrives here as "a?x=1&amp;y=2" and is
								// stored as "a?x=1&y=2". The pattern has no regex metacharacters,
								// so replaceAll matches it literally.
								membershipCardDataModel.setImageUrlList(body.trim().replaceAll("&amp;", "&"));
							}
						}
					});

			detailsElemntsElement
			.getChild("MemberShipCardLogoDetail")
			.setEndTextElementListener(
					new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null
									&& body.trim().length() > 0) {
								membershipCardDataModel.setImageUrl(body.trim().replaceAll("&amp;", "&"));
							}
						}
					});

			// All listeners must be attached before this call, because parsing happens inside it.
			initParsing(_response, root);

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			parsedData.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return parsedData;
	}


	public synchronized VMSCParsedResponse parseGetContactUsInfoRequest(
			Context applicationContext, String _response) {

		final VMSCParsedResponse parsedData = new VMSCParsedResponse();
		parsedData.setErrorCode(NetworkStatus.NO_ERROR);
		parsedData.setData(null);

		try {

			/* Creating the XML structure */
			RootElement root = new RootElement("Response");
			Element detailsElement = root
					.getChild("ResponseDetails");
			Element dataListElement = detailsElement
					.getChild("ResponseData").getChild(
							"DataList");
			Element detailsElemntsElement = dataListElement
					.getChild("CompanyDetails");

			detailsElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes
							.getValue("Code");
					value = value == null ? "" : value.trim();

					int errorCode = Integer.parseInt(value);

					parsedData.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(errorCode));

					value = attributes
							.getValue("Status");
					value = value == null ? "" : value.trim();
					parsedData.setResponeStatus(value);

					value = attributes
							.getValue("Description");
					value = value == null ? "" : value.trim();
					parsedData.setResponseDesc(value);
				}
			});

			detailsElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					// Returns whichever AboutUsInfo was current when ResponseDetails closed. If
					// the response has no CompanyDetails element, that is the instance created
					// with this object or the one left by an earlier call.
					parsedData.setData(contactInfo);
				}

			});

			detailsElemntsElement
			.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					// A fresh object per CompanyDetails element. With several CompanyDetails, only
					// the last one reaches parsedData.
					contactInfo = new AboutUsInfo();

				}

			});

            detailsElemntsElement
                          .getChild("CompanyName")
                          .setEndTextElementListener(
                                         new EndTextElementListener() {

                                                @Override
                                                public void end(String body) {
                                                	if (body != null
    												&& body.trim().length() > 0) {
                                                	 contactInfo.setCompanyName(body.trim());

                                                }
                                                }
                                         });

            detailsElemntsElement
            .getChild("Email")
            .setEndTextElementListener(
                           new EndTextElementListener() {

                                  @Override
                                  public void end(String body) {
                                	  if (body != null
      												&& body.trim().length() > 0) {
                                	  contactInfo.setEmail(body.trim());

                                  }
                                  }
                           });

            detailsElemntsElement
            .getChild("Telephone")
            .setEndTextElementListener(
                           new EndTextElementListener() {

                                  @Override
                                  public void end(String body) {
                                	  if (body != null
      												&& body.trim().length() > 0) {
                                	  contactInfo.setTelephone(body.trim());

                                  }
                                  }
                           });

            detailsElemntsElement
            .getChild("WebUrl")
            .setEndTextElementListener(
                           new EndTextElementListener() {

                                  @Override
                                  public void end(String body) {
                                	  if (body != null
      												&& body.trim().length() > 0) {
                                		  if(!body.trim().startsWith("http"))
                                			  body = "http://" + body.trim();
                                	  contactInfo.setWebUrl(body.trim());

                                  }
                                  }
                           });

            detailsElemntsElement
            .getChild("Facebook")
            .setEndTextElementListener(
                           new EndTextElementListener() {

                                  @Override
                                  public void end(String body) {
                                	  if (body != null
      												&& body.trim().length() > 0) {
                                		  // Same prefix rule as WebUrl.
                                		  if(!body.trim().startsWith("http"))
                                			  body = "http://" + body.trim();
                                	  contactInfo.setFbUrl(body.trim());

                                  }
                                  }
                           });

			initParsing(_response, root);

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			parsedData.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return parsedData;
	}


	/**
	 * Parses the paid status response into a single StringClass. ProceedToActivation,
	 * ProceedToActivationLink, PartnerId, MobileNumber, IsoCountryCode and MobileCountryCode each
	 * go to the setter named below.
	 */
	public synchronized VMSCParsedResponse parseCheckPaidStatusData(
			Context applicationContext, String _response) {

		final VMSCParsedResponse parsedData = new VMSCParsedResponse();
		parsedData.setErrorCode(NetworkStatus.NO_ERROR);
		parsedData.setData(null);

		try {

			// Created with an empty string. Fields whose elements are absent or blank keep
			// whatever StringClass sets on construction.
			final StringClass isValid = new StringClass("");

			/* Creating the XML structure */
			RootElement root = new RootElement("Response");
			Element detailsElement = root
					.getChild("ResponseDetails");
			Element dataElement = detailsElement
					.getChild("ResponseData");

			Element dataListElement = dataElement.getChild("DataList");

			detailsElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes
							.getValue("Code");
					value = value == null ? "" : value.trim();

					int errorCode = Integer.parseInt(value);

					parsedData.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(errorCode));

					value = attributes
							.getValue("Status");
					value = value == null ? "" : value.trim();
					parsedData.setResponeStatus(value);

					value = attributes
							.getValue("Description");
					value = value == null ? "" : value.trim();
					parsedData.setResponseDesc(value);
				}
			});

			// The result is attached when ResponseData closes, not ResponseDetails. A response
			// without a ResponseData element leaves the data null even though errorCode stays
			// NO_ERROR.
			dataElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					parsedData.setData(isValid);
				}

			});

			dataListElement.getChild("ProceedToActivation")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								// A non-numeric ProceedToActivation throws; it is not caught
								// locally as MobileCountryCode is.
								isValid.setValue(Integer.parseInt(body.trim()));
							}
						}
					});

			dataListElement.getChild("ProceedToActivationLink")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isValid.setText(body.trim());
					}
				}
			});

			dataListElement.getChild("PartnerId")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isValid.setText1(body.trim());
					}
				}
			});

			dataListElement.getChild("MobileNumber")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isValid.setNumber(body.trim());
					}
				}
			});

			dataListElement.getChild("IsoCountryCode")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isValid.setImage(body.trim());
					}
				}
			});

			dataListElement.getChild("MobileCountryCode")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						try {
							// Writes the same value slot as ProceedToActivation, so whichever of
							// the two elements comes later in the document wins. Unlike
							// ProceedToActivation, a non-numeric body here is logged and ignored,
							// so the parse continues.
							isValid.setValue(Integer.parseInt(body.trim()));
						} catch (Exception e) {
							LogUploader.addLog(TAG, e.getMessage());
						}
					}
				}
			});

			initParsing(_response, root);

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			parsedData.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return parsedData;
	}


	/**
	 * Reads only ProceedToActivation and ProceedToActivationLink into a StringClass. The result is
	 * attached at the close of ResponseData.
	 */
	public synchronized VMSCParsedResponse parseTEOmobileIsValidUserAccount(
			Context applicationContext, String _response) {
		final VMSCParsedResponse parsedData = new VMSCParsedResponse();
		parsedData.setErrorCode(NetworkStatus.NO_ERROR);
		parsedData.setData(null);

		try {

			final StringClass isValid = new StringClass("");

			/* Creating the XML structure */
			RootElement root = new RootElement("Response");
			Element detailsElement = root
					.getChild("ResponseDetails");
			Element dataElement = detailsElement
					.getChild("ResponseData");

			Element dataListElement = dataElement.getChild("DataList");

			detailsElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes
							.getValue("Code");
					value = value == null ? "" : value.trim();

					int errorCode = Integer.parseInt(value);

					parsedData.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(errorCode));

					value = attributes
							.getValue("Status");
					value = value == null ? "" : value.trim();
					parsedData.setResponeStatus(value);

					value = attributes
							.getValue("Description");
					value = value == null ? "" : value.trim();
					parsedData.setResponseDesc(value);
				}
			});

			// Same as in the paid status parser: the result is attached at the close of
			// ResponseData, so without that element the data stays null.
			dataElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					parsedData.setData(isValid);
				}

			});

			dataListElement.getChild("ProceedToActivation")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								isValid.setValue(Integer.parseInt(body.trim()));
							}
						}
					});

			dataListElement.getChild("ProceedToActivationLink")
			.setEndTextElementListener(new EndTextElementListener() {

				@Override
				public void end(String body) {
					if (body != null && body.trim().length() > 0) {
						isValid.setText(body.trim());
					}
				}
			});

			initParsing(_response, root);

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			parsedData.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return parsedData;
	}


	/**
	 * Parses the ProfileStore list into a VehicleTypeDataList, skipping entries whose Id is 0.
	 */
	public synchronized VMSCParsedResponse parseGetProfileStore(
			Context applicationContext, String _response) {

		final VMSCParsedResponse parsedData = new VMSCParsedResponse();
		parsedData.setErrorCode(NetworkStatus.NO_ERROR);
		parsedData.setData(null);

		try {

			// Attached to the result even when no ProfileStore entry passes the Id filter.
			final VehicleTypeDataList typeList = new VehicleTypeDataList();

			/* Creating the XML structure */
			RootElement root = new RootElement("Response");
			Element detailsElement = root
					.getChild("ResponseDetails");
			Element dataListElement = detailsElement
					.getChild("ResponseData").getChild(
							"DataList");
			Element detailsElemntsElement = dataListElement
					.getChild("ProfileStore");

			detailsElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String value = attributes
							.getValue("Code");
					value = value == null ? "" : value.trim();

					int errorCode = Integer.parseInt(value);

					parsedData.setResponseCode(VMSCResponseStatus
							.getTEOResponseStatus(errorCode));

					value = attributes
							.getValue("Status");
					value = value == null ? "" : value.trim();
					parsedData.setResponeStatus(value);

					value = attributes
							.getValue("Description");
					value = value == null ? "" : value.trim();
					parsedData.setResponseDesc(value);
				}
			});

			detailsElement.setEndElementListener(new EndElementListener() {

				@Override
				public void end() {
					parsedData.setData(typeList);
				}

			});

			detailsElemntsElement
					.setEndElementListener(new EndElementListener() {

						@Override
						public void end() {
							// Keeps only entries whose Id parsed to a non-zero value, so an Id of
							// 0 drops the entry. Child text listeners fire before this end
							// listener, so the Id is already set by the time it is checked.
							if (profileStoreData != null
									&& profileStoreData.getTypeId() != 0)
								typeList.addType(profileStoreData);
							// Reset so a stray child element outside a ProfileStore cannot write
							// into the entry that was just added.
							profileStoreData = null;

						}

					});

			detailsElemntsElement
					.setStartElementListener(new StartElementListener() {
						public void start(Attributes attributes) {
							profileStoreData = new VehicleTypeData();

						}

					});

			detailsElemntsElement.getChild("Id")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {

									// A non-numeric Id throws.
									profileStoreData.setTypeId(Integer
											.parseInt(body.trim()));

							}
						}
					});

			detailsElemntsElement.getChild("Type")
					.setEndTextElementListener(new EndTextElementListener() {

						@Override
						public void end(String body) {
							if (body != null && body.trim().length() > 0) {
								profileStoreData.setTypeText(body.trim());
							}
						}
					});

			detailsElemntsElement
					.getChild("Imageurl")
					.setEndTextElementListener(
							new EndTextElementListener() {

								@Override
								public void end(String body) {
									if (body != null
											&& body.trim().length() > 0) {
										profileStoreData.setImageUrl(body.trim().replaceAll("&amp;", "&"));
									}
								}
							});

			detailsElemntsElement
					.getChild("link")
					.setEndTextElementListener(
							new EndTextElementListener() {

								@Override
								public void end(String body) {
									if (body != null
											&& body.trim().length() > 0) {
										profileStoreData.setLink(body.trim().replaceAll("&amp;", "&"));
									}
								}
							});

			initParsing(_response, root);

		} catch (Throwable e) {
			LogUploader.addLog(TAG, e);
			parsedData.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}
		return parsedData;
	}
}
