/*
 * Walks ReferenceId chains upward through getParentId. A node whose parent's id names a key, such
 * as "id.msisdn", holds that key's value. getIdFromRef does this key lookup for the fixed-key
 * wrappers and the key/value check. Other methods read the root id, search for an id, or build a
 * reduced chain for map keys. Matching ignores case.
 */
package selnevik.vms.util;

import selnevik.vms.structs.ReferenceId;

public class ReferenceIdUtil {
	/**
	 * @return returns the auth id from reference id object
	 */
	public static String getAuthIdFromReferenceId(ReferenceId referenceId) {
		// Keeps the last id seen, so the result is the root's id; null input gives null.
		String authId = null;
		while (referenceId != null) {
			authId = referenceId.getId();
			referenceId = referenceId.getParentId();
		}
		return authId;
	}

	public static boolean hasMatchingReferenceId(ReferenceId referenceId,
												 String topicId) {
		// A null or blank topicId never matches; otherwise the node itself and each ancestor are
		// compared.
		boolean result = false;
		if (topicId == null) {
			topicId = "";
		}
		topicId = topicId.trim();
		if (topicId.length() != 0) {
			while (referenceId != null) {
				if (topicId.equalsIgnoreCase(referenceId.getId())) {
					result = true;
					break;
				}
				referenceId = referenceId.getParentId();
			}
		}
		return result;
	}

	/**
	 * Example: start from the chain "555" -> "id.msisdn" -> "v9" -> "id.VmsId" -> "r". The first
	 * step stores "555" with a new "id.msisdn" parent. The walk then climbs past "v9". At the
	 * VmsId level, that parent is relinked to "r", giving "555" -> "id.msisdn" -> "r".
	 */
	public synchronized static String getUniqueIdForHashMap(
			ReferenceId referenceId) {
		String uniqueChatId = null;
		ReferenceId refId = new ReferenceId();
		ReferenceId tmpRefID = referenceId;
		if (tmpRefID != null) {
			do {
				if (tmpRefID.getParentId() != null) {
					String parentReferenceId = tmpRefID.getParentId().getId();
					// An "id.VmsId" entry keeps the msisdn pair set by an earlier "id.msisdn" entry;
					// with none, the reduced chain is the ancestors above "id.VmsId" alone.
					if (parentReferenceId
							.equalsIgnoreCase("id.msisdn")) {
						// msisdn entry
						refId.setId(tmpRefID.getId());
						refId.setParentId(new ReferenceId(tmpRefID
								.getParentId().getId(), null));
					} else if (parentReferenceId
							.equalsIgnoreCase("id.VmsId")) {
						// vmsid entry
						refId.setParentId(refId.getParentId() == null ? tmpRefID.getParentId().getParentId()
								: new ReferenceId(refId.getParentId().getId(), tmpRefID.getParentId().getParentId()));
						break;
					}
				} else {
					break;
				}
				tmpRefID = tmpRefID.getParentId();
			} while (true);
		}
		uniqueChatId = refId.getUniqueID();
		return uniqueChatId;
	}

	public synchronized static String getMSISDNFromRef(ReferenceId referenceId) {
		return getIdFromRef(referenceId, "id.msisdn");
	}

	/**
	 * Returns the id of the lowest node whose parent id equals the trimmed key and whose own id is
	 * non-empty. For example, the chain "555" -> "id.msisdn" -> "r" with key "id.msisdn" gives
	 * "555". A null key, a null chain or no match gives null, and the root's id is never returned.
	 */
	public synchronized static String getIdFromRef(ReferenceId referenceId,
			String key) {
		String msisdn = null;
		if (key == null) {
			key = null; // does nothing, but just kept it for giving
			// more importance.
		} else {
			key = key.trim();
		}
		if (referenceId != null && key != null) {
			do {
				if (referenceId.getParentId() != null
						&& referenceId.getParentId().getId() != null) {
					if (referenceId.getParentId().getId()
							.equalsIgnoreCase(key)) {
						if (referenceId.getId() != null
								&& referenceId.getId().length() > 0) {
							// match
							msisdn = referenceId.getId();
							break;
						}
					}
					referenceId = referenceId.getParentId();
				} else {
					break;
				}
			} while (true);
		}
		return msisdn;
	}

	public static boolean isIdPresentInRefrenceId(ReferenceId referenceId,
			String key) {
		boolean result = false;
		if (referenceId != null) {
			// check if refid is present in id
			if (referenceId.getId() != null
					&& referenceId.getId().equalsIgnoreCase(key)) {
				result = true;
			} else {
				// search for refid in parent id's
				ReferenceId tempReferenceId = referenceId;
				while (tempReferenceId != null
						&& tempReferenceId.getParentId() != null) {
					String refId = tempReferenceId.getParentId().getId();
					if (refId != null && refId.equalsIgnoreCase(key)) {
						result = true;
					}
					tempReferenceId = tempReferenceId.getParentId();
				}
			}
		}
		return result;
	}

	/**
	 * keyId must appear in the chain, and the value stored under it must be non-blank and equal
	 * keyMsisdn, ignoring case.
	 */
	public static boolean isKeyValuePairPresentInRefId(
			ReferenceId referenceId, String keyId, String keyMsisdn) {
		if (referenceId != null) {
			if (isIdPresentInRefrenceId(referenceId, keyId)) {
				String msisdn = getIdFromRef(referenceId, keyId);
				if (msisdn != null && !msisdn.trim().equalsIgnoreCase("")) {
					if (msisdn.equalsIgnoreCase(keyMsisdn)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public synchronized static String getFileNameFromRef(ReferenceId referenceId) {
		return getIdFromRef(referenceId, "id.contactImageID");
	}

	public synchronized static String getVMSIdFromRef(ReferenceId referenceId) {
		return getIdFromRef(referenceId, "id.VmsId");
	}
}
