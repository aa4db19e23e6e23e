/*
 * Feeds ParserVolley.parseTEOCategoriesData hand-built XML replies and checks the
 * VMSCParsedResponse it returns. The checks cover the error code for the reply as a whole, the
 * status mapped from the Code attribute, the description, and the category list. The tests cover a
 * successful reply, a reply carrying an error code, and XML cut off mid-document.
 */
package selnevik.vms.parser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import selnevik.vms.structs.CategoryDataList;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.structs.VMSCResponseStatus;

/** The server's XML envelope read through the merged parser. */
@RunWith(RobolectricTestRunner.class)
public class ParserVolleyTest {

	/**
	 * Only the Code attribute changes between calls. The list holds three categories, the middle
	 * one with Id 0, followed by TotalCount 3.
	 */
	private static String categories(String code) {
		return "<Response><ResponseDetails Code=\"" + code + "\" Status=\"s\" Description=\"About categories\">"
				+ "<ResponseData><DataList>"
				+ "<Category><Id>7</Id><English>Team news</English><Dutch>Teamnieuws</Dutch></Category>"
				+ "<Category><Id>0</Id><English>No id</English></Category>"
				+ "<Category><Id>9</Id><English>Race events</English></Category>"
				+ "<TotalCount>3</TotalCount></DataList></ResponseData></ResponseDetails></Response>";
	}

	@Test
	public void aSuccessfulReplyGivesItsCategories() {
		VMSCParsedResponse r = new ParserVolley().parseTEOCategoriesData(RuntimeEnvironment.getApplication(), categories("1"));
		// NO_ERROR says the reply itself was read; the server's own verdict is in the response
		// code.
		assertEquals(NetworkStatus.NO_ERROR, r.getErrorCode());
		assertEquals(VMSCResponseStatus.SUCCESS, r.getResponseCode());
		assertEquals("About categories", r.getResponseDesc());
		CategoryDataList list = (CategoryDataList) r.getData();
		// the category without an id is dropped
		assertEquals(2, list.getListData().size());
		// Categories keep the order of the XML: 7 first, then 9.
		assertEquals(7, list.getListData().get(0).getCatId());
		assertEquals("Teamnieuws", list.getListData().get(0).getTitle_dutch());
		assertEquals("Race events", list.getListData().get(1).getTitle_english());
		// the count travels on the last category
		assertEquals("3", list.getListData().get(1).getTotalCount());
	}

	@Test
	public void anErrorCodeIsReportedAsItsStatus() {
		// Code 4 maps to FAILED_USER_AUTH, while the error code stays NO_ERROR because the
		// envelope itself was well formed.
		VMSCParsedResponse r = new ParserVolley().parseTEOCategoriesData(RuntimeEnvironment.getApplication(), categories("4"));
		assertEquals(NetworkStatus.NO_ERROR, r.getErrorCode());
		assertEquals(VMSCResponseStatus.FAILED_USER_AUTH, r.getResponseCode());
	}

	@Test
	public void aBrokenReplyIsABadResponse() {
		// XML cut off after ResponseDetails cannot be read, which is reported in the error code.
		VMSCParsedResponse r = new ParserVolley().parseTEOCategoriesData(RuntimeEnvironment.getApplication(), "<Response><ResponseDetails Code=\"1\">");
		assertEquals(NetworkStatus.SERVER_BAD_RESPONSE, r.getErrorCode());
	}
}
