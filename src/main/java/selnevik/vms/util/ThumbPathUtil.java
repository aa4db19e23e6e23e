/*
 * Builds thumbnail keys by appending a fixed suffix to an id, so VmsId "abc" gives
 * "abc$#$id.img.thumb"; a missing id stays null.
 */
package selnevik.vms.util;

import selnevik.vms.structs.ReferenceId;

public class ThumbPathUtil {
	public synchronized static String getContactThumbPathFromRef(
			ReferenceId referenceId) {
		String thumbPath = ReferenceIdUtil.getFileNameFromRef(referenceId);
		if (thumbPath != null) {
			thumbPath += "$#$id.contact.img.thumb";
		}
		return thumbPath;
	}

	public synchronized static String getVMSThumbPathFromRef(
			ReferenceId referenceId) {
		String thumbPath = ReferenceIdUtil.getVMSIdFromRef(referenceId);
		if (thumbPath != null) {
			thumbPath += "$#$id.img.thumb";
		}
		return thumbPath;
	}

	public synchronized static String getPopularMessagesThumbPathFromRef(
			ReferenceId referenceId) {
		// Uses the start node's own id rather than a keyed lookup, so referenceId must not be
		// null.
		String thumbPath = referenceId.getId();
		if (thumbPath != null) {
			thumbPath += "$#$id.popular.img.thumb";
		}
		return thumbPath;
	}

	/**
	 * Shares the suffix of getVMSThumbPathFromRef, so both give one key per VmsId.
	 */
	public static String getVMSThumbPathFromVMSID(String thumbPath) {
		if (thumbPath != null) {
			thumbPath += "$#$id.img.thumb";
		}
		return thumbPath;
	}

}
