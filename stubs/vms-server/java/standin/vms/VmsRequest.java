/*
 * Stand-in for the app's server (the "VMS" API, teomob.svc). Written for this project from the
 * app's own requests (UtilityFuncs.kt joinToURL/joinToURLPost, Util.java, ResponseHandler.kt) and
 * parsers (ParserVolley.java); it is not the real server.
 *
 * One API request as the app sends it: the endpoint name (first path segment after the base), the
 * Key=Value path segments, the query parameters, and for a POST the XML headers (ContactXmlFile,
 * ServiceXmlFile, CardXmlFile ...) flattened to element name = text, plus the raw body.
 */
package standin.vms;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

final class VmsRequest {

	final String method;

	/** Endpoint as sent, e.g. "Registration"; matched case-insensitively. */
	final String endpoint;

	/** The path after the base, as received (for the log). */
	final String rawPath;

	/** Path segments, query parameters and XML header fields; keys are case-insensitive. */
	private final Map<String, String> params = new TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER);

	final byte[] body;

	VmsRequest(String method, String pathAfterBase, String rawQuery, Map<String, List<String>> headers, byte[] body) {
		this.method = method;
		this.rawPath = pathAfterBase + (rawQuery != null ? "?" + rawQuery : "");
		this.body = body == null ? new byte[0] : body;

		// "/Registration/ServiceAuthToken=rwracing/AppId=1/msisdn=612345678/..." The values are not
		// URL-encoded by the app, so a value may itself hold a "/" (a segment without "=" then
		// continues the value before it) or a "=" (only the first "=" splits).
		String[] segments = pathAfterBase.split("/");
		String name = "";
		String lastKey = null;
		for (String segment : segments) {
			if (segment.length() == 0 && name.length() == 0) {
				continue;
			}
			String decoded = decodePathSegment(segment);
			if (name.length() == 0) {
				name = decoded;
				continue;
			}
			int eq = decoded.indexOf('=');
			if (eq > 0) {
				// A key the chain holds twice (an e-mail put on top of a resend chain that has one):
				// the upper value, which comes first, is the one the app means (ReferenceIdUtil).
				lastKey = decoded.substring(0, eq).trim();
				if (params.containsKey(lastKey)) {
					lastKey = null;
				} else {
					params.put(lastKey, decoded.substring(eq + 1));
				}
			} else if (lastKey != null) {
				params.put(lastKey, params.get(lastKey) + "/" + decoded);
			}
		}
		this.endpoint = name;

		if (rawQuery != null && rawQuery.length() > 0) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(decodeQuery(pair.substring(0, eq)), decodeQuery(pair.substring(eq + 1)));
				}
			}
		}

		// POST: the XML travels in a header whose name ends in "XmlFile" (ContactXmlFile for the
		// profile, ServiceXmlFile for a service request, CardXmlFile for a custom card).
		if (headers != null) {
			for (Map.Entry<String, List<String>> header : headers.entrySet()) {
				if (header.getKey() == null || !header.getKey().toLowerCase().endsWith("xmlfile")) {
					continue;
				}
				for (String value : header.getValue()) {
					readXmlFields(value);
				}
			}
		}
	}

	/** The first non-blank value among the keys, "" when none. */
	String get(String... keys) {
		for (String key : keys) {
			String value = params.get(key);
			if (value != null && value.trim().length() > 0) {
				return value.trim();
			}
		}
		return "";
	}

	boolean has(String key) {
		return params.containsKey(key);
	}

	int getInt(String key, int def) {
		try {
			return Integer.parseInt(get(key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	/** A comma-separated value as a list of its non-blank trimmed parts. */
	List<String> getList(String key) {
		List<String> list = new ArrayList<String>();
		for (String part : get(key).split(",")) {
			if (part.trim().length() > 0) {
				list.add(part.trim());
			}
		}
		return list;
	}

	Map<String, String> params() {
		return params;
	}

	private void readXmlFields(String xml) {
		if (xml == null || xml.trim().length() == 0) {
			return;
		}
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
			flatten(document.getDocumentElement());
		} catch (Exception e) {
			VmsServer.log("could not read the XML header of " + endpoint + ": " + e.getMessage());
		}
	}

	/** Leaf elements become fields: <Contact><FirstName>Ann</FirstName></Contact> gives FirstName=Ann. */
	private void flatten(Element element) {
		NodeList children = element.getChildNodes();
		boolean hasElementChild = false;
		for (int i = 0; i < children.getLength(); i++) {
			Node child = children.item(i);
			if (child.getNodeType() == Node.ELEMENT_NODE) {
				hasElementChild = true;
				flatten((Element) child);
			}
		}
		if (!hasElementChild) {
			params.put(element.getTagName(), element.getTextContent());
		}
	}

	/** %XX only; a "+" stays a "+" in a path (e.g. "+31"). Malformed escapes are kept as they are. */
	static String decodePathSegment(String segment) {
		if (segment.indexOf('%') < 0) {
			return segment;
		}
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		for (int i = 0; i < segment.length(); i++) {
			char c = segment.charAt(i);
			if (c == '%' && i + 2 < segment.length()) {
				int hi = Character.digit(segment.charAt(i + 1), 16);
				int lo = Character.digit(segment.charAt(i + 2), 16);
				if (hi >= 0 && lo >= 0) {
					out.write(hi * 16 + lo);
					i += 2;
					continue;
				}
			}
			byte[] bytes = String.valueOf(c).getBytes(StandardCharsets.UTF_8);
			out.write(bytes, 0, bytes.length);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	private static String decodeQuery(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return value;
		}
	}
}
