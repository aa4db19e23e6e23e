package selnevik.vms.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCResponseStatus;

/** The request chain every server job builds, and how a reply's Code maps to its status. */
public class ReferenceIdUtilTest {

	/** As the screens build it: request id at the head, then value-above-key pairs. */
	private static ReferenceId request(String msisdn, String storeId) {
		return new ReferenceId("id.getfollowunfollowstore", new ReferenceId(msisdn,
				new ReferenceId("id.msisdn", new ReferenceId(storeId, new ReferenceId("storeid", null)))));
	}

	@Test
	public void valuesAreReadBackByTheirKey() {
		ReferenceId ref = request("4712345678", "17");
		assertEquals("4712345678", ReferenceIdUtil.getMSISDNFromRef(ref));
		assertEquals("17", ReferenceIdUtil.getIdFromRef(ref, " StoreId "));
		assertNull(ReferenceIdUtil.getIdFromRef(ref, "missing"));
		assertTrue(ReferenceIdUtil.hasMatchingReferenceId(ref, "ID.GETFOLLOWUNFOLLOWSTORE"));
		assertFalse(ReferenceIdUtil.hasMatchingReferenceId(ref, "  "));
	}

	@Test
	public void anEmptyValueIsSkipped() {
		assertNull(ReferenceIdUtil.getIdFromRef(request("", "17"), "id.msisdn"));
	}

	@Test
	public void aThumbnailRequestWithoutMsisdnStillHasAKey() {
		// as the card screens build it: URL hash above "id.VmsId", then the rest of the chain
		ReferenceId thumb = new ReferenceId("123", new ReferenceId("id.VmsId", new ReferenceId("17", null)));
		assertEquals("17$#$", ReferenceIdUtil.getUniqueIdForHashMap(thumb));
	}

	@Test
	public void replyCodesMapToTheirStatus() {
		assertEquals(VMSCResponseStatus.FAILED, VMSCResponseStatus.getTEOResponseStatus(0));
		assertEquals(VMSCResponseStatus.SUCCESS, VMSCResponseStatus.getTEOResponseStatus(1));
		assertEquals(VMSCResponseStatus.SUCCESS_WITH_NO_RECORD, VMSCResponseStatus.getTEOResponseStatus(5));
		assertEquals(VMSCResponseStatus.TERMS_UPDATED, VMSCResponseStatus.getTEOResponseStatus(14));
	}
}
