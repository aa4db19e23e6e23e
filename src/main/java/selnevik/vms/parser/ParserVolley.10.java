package selnevik.vms.parser;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.LoyaltyCardItem;
import selnevik.vms.structs.LoyaltyCardsListData;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;

import org.xml.sax.Attributes;

/**
 * This class parses XML server responses.
 */
public class ParserVolley {
	
	LoyaltyCardItem lcmoreCardItem = null;
	
	private String TAG = ParserVolley.class.getSimpleName();
	
	/**
	 * Parse TEO response and return it as {@link VMSCParsedResponse}
	 * 
	 * @param context the application context
	 * @param response the object received from the server
	 * 
	 * @return the parsed response
	 */
	public synchronized VMSCParsedResponse parseTEOCardListData(final Context context, final String response){
		final VMSCParsedResponse retVal = new VMSCParsedResponse();
		retVal.setErrorCode(NetworkStatus.NO_ERROR);
		retVal.setData(null);
		try{
			final LoyaltyCardsListData lcCardList = new LoyaltyCardsListData();
			final RootElement root = new RootElement("Response");
			final Element responseDetails = root.getChild("ResponseDetails");
			final Element cardElement = responseDetails.getChild("ResponseData").getChild("DataList").getChild("Card");
			responseDetails.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					String code = attributes.getValue("Code");
					if(code == null)
						code = "";
					else
						code = code.trim();
					// A missing or non-numeric Code makes parseInt throw (blank becomes ""), and
					// the catch below then reports SERVER_BAD_RESPONSE.
					retVal.setResponseCode(VMSCResponseStatus.getTEOResponseStatus(Integer.parseInt(code)));
					
					String status = attributes.getValue("Status");
					if(status == null)
						status = "";
					else
						status = status.trim();
					retVal.setResponeStatus(status);
					
					String descString = attributes.getValue("Description");
					if(descString == null)
						descString = "";
					else
						descString = descString.trim();
					retVal.setResponseDesc(descString);
					
					// The list date is taken from DateTime only for the two success codes;
					// otherwise it is left unset.
					if(retVal.getResponseCode() == VMSCResponseStatus.SUCCESS || retVal.getResponseCode() == VMSCResponseStatus.SUCCESS_WITH_NO_RECORD){
						lcCardList.setListFetchedDate(attributes.getValue("DateTime"));
					}
				}
			});
			responseDetails.setEndElementListener(new EndElementListener() {
				public void end() {
					// Data is attached only when ResponseDetails closes, so a response cut off
					// before then returns null data.
					retVal.setData(lcCardList);
				}
			});
			cardElement.setEndElementListener(new EndElementListener() {
				public void end() {
					// Only a card opened by a Card start tag is added; the field is cleared so
					// that one card never carries over into the next.
					if(lcmoreCardItem != null){
						lcmoreCardItem.setType_custom_or_server(1);
						lcCardList.addItem(lcmoreCardItem);
					}
					lcmoreCardItem = null;
				}
			});
			cardElement.setStartElementListener(new StartElementListener() {
				public void start(Attributes attributes) {
					// Field listeners below sit under Card, so this start always runs first and
					// lcmoreCardItem is non-null inside them.
					lcmoreCardItem = new LoyaltyCardItem();
				}
			});
			cardElement.getChild("StoreId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					// Blank or missing fields are skipped and keep the item's default value.
					if(body == null || body.trim().length() <=0)
						return;
					// A non-numeric StoreId throws and fails the whole parse, not only this card.
					lcmoreCardItem.setStoreId(Integer.parseInt(body.trim()));
				}
			});
			cardElement.getChild("StoreName").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setStoreName(body.trim());
				}
			});
			cardElement.getChild("CardId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setCardId(Integer.parseInt(body.trim()));
				}
			});
			cardElement.getChild("Title").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setTitle(body.trim());
				}
			});
			cardElement.getChild("Description").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setDesc(body.trim());
				}
			});
			cardElement.getChild("LoyaltyCardType").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setLoyaltyCardType(body.trim());
				}
			});
			cardElement.getChild("StoreCategoryId").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setStoreCatId(body.trim());
				}
			});
			cardElement.getChild("Image").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					// The SAX parser already decodes one entity level, so raw "a&amp;amp;b"
					// arrives as "a&amp;b" and becomes "a&b" here.
					lcmoreCardItem.setImageUrl(body.trim().replaceAll("&amp;", "&"));
				}
			});
			cardElement.getChild("CustomerSupportNumber").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setSupportNumber(body.trim());
				}
			});
			cardElement.getChild("CustomerSupportURL").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setSupportUrl(body.trim());
				}
			});
			cardElement.getChild("Status").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setStatus(body.trim());
				}
			});
			cardElement.getChild("ActionStatus").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setActionStatus(Integer.parseInt(body.trim()));
				}
			});
			cardElement.getChild("ActionDateTime").setEndTextElementListener(new EndTextElementListener() {
				public void end(String body) {
					if(body == null || body.trim().length() <=0)
						return;
					lcmoreCardItem.setActionDateTime(body.trim());
				}
			});
			initParsing(response,root);
		}catch (Throwable t) {
			LogUploader.addLog(TAG, t);
			retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
		}

		return retVal;
	}
}
