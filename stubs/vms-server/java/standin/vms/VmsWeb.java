/*
 * Stand-in for the app's server (the "VMS" API, teomob.svc). Written for this project from the
 * app's own requests (UtilityFuncs.kt joinToURL/joinToURLPost, Util.java, ResponseHandler.kt) and
 * parsers (ParserVolley.java); it is not the real server.
 *
 * What the server serves outside the API: the web pages the app opens from
 * VMSConstants.getServerIPForHTML() (AboutUs.aspx?UserAuthToken=..&LanguageId=.. and the other
 * pages of the seed), the campaign and stamp card pages its list items point to, and the images
 * (flags, store pictures, campaign and card images drawn as PNG from the seed's colours; profile
 * pictures as uploaded).
 */
package standin.vms;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import standin.vms.VmsStore.Campaign;
import standin.vms.VmsStore.Contact;
import standin.vms.VmsStore.Page;
import standin.vms.VmsStore.StampCard;
import standin.vms.VmsStore.Store;

final class VmsWeb {

	/** One answer: status, content type, bytes. */
	static final class Answer {
		final int status;
		final String contentType;
		final byte[] body;

		Answer(int status, String contentType, byte[] body) {
			this.status = status;
			this.contentType = contentType;
			this.body = body;
		}
	}

	private final VmsStore store;

	VmsWeb(VmsStore store) {
		this.store = store;
	}

	/** path: the request path from the server root, e.g. "/AboutUs.aspx"; query: name=value map. */
	Answer handle(String path, Map<String, String> query) {
		synchronized (store) {
			String lower = path.toLowerCase(Locale.ROOT);
			if (lower.startsWith("/images/profile/")) {
				return profileImage(path.substring("/images/profile/".length()));
			}
			if (lower.startsWith("/images/") && lower.endsWith(".png")) {
				String key = path.substring("/images/".length(), path.length() - ".png".length());
				String spec = store.imageSpecs.get(key);
				if (spec == null) {
					return notFound(path);
				}
				boolean flag = key.startsWith("flag/");
				return new Answer(200, "image/png", png(flag ? 60 : 320, flag ? 40 : 200, spec));
			}
			String language = query.containsKey("LanguageId") ? query.get("LanguageId") : "";
			if (lower.equals("/") || lower.isEmpty()) {
				return html("RW Racing", "<p>Stand-in VMS server.</p><p><a href=\"AboutUs.aspx\">About us</a></p>");
			}
			if (lower.equals("/campaign.aspx")) {
				return campaignPage(query);
			}
			if (lower.equals("/stampcard.aspx")) {
				return stampCardPage(query);
			}
			Page page = store.pages.get(lower.substring(1));
			if (page != null) {
				return html(page.title, VmsApi.pick(page.content, language));
			}
			return notFound(path);
		}
	}

	private Answer campaignPage(Map<String, String> query) {
		Campaign campaign = null;
		try {
			campaign = store.campaigns.get(Integer.parseInt(query.get("CampaignId")));
		} catch (NumberFormatException ignored) {
		}
		if (campaign == null) {
			return notFound("/Campaign.aspx?CampaignId=" + query.get("CampaignId"));
		}
		Store s = store.stores.get(campaign.storeId);
		String body = "<img src=\"images/campaign/" + campaign.id + ".png\" style=\"width:100%\"/>"
				+ "<h1>" + VmsApi.Reply.escape(campaign.name) + "</h1>"
				+ "<p><b>" + VmsApi.Reply.escape(campaign.description) + "</b></p>"
				+ campaign.body
				+ (s != null ? "<p><i>" + VmsApi.Reply.escape(s.title) + "</i></p>" : "")
				+ "<p><small>Valid until " + VmsApi.Reply.escape(campaign.end) + "</small></p>";
		return html(campaign.name, body);
	}

	/** The code to scan for a card: its QR payload, as text (this server draws no QR codes). */
	private Answer stampCardPage(Map<String, String> query) {
		StampCard card = null;
		try {
			card = store.stampCards.get(Integer.parseInt(query.get("CardId")));
		} catch (NumberFormatException ignored) {
		}
		if (card == null) {
			return notFound("/StampCard.aspx?CardId=" + query.get("CardId"));
		}
		return html(card.title, "<h1>" + VmsApi.Reply.escape(card.title) + "</h1><p>Scan code:</p><pre style=\"font-size:3em\">"
				+ VmsApi.Reply.escape(card.qrPayload) + "</pre>");
	}

	/** "5001-2.jpg": contact 5001, picture version 2 (an older version is gone). */
	private Answer profileImage(String name) {
		String base = name.contains(".") ? name.substring(0, name.indexOf('.')) : name;
		String[] parts = base.split("-");
		Contact contact = parts.length == 2 ? store.contact(parts[0]) : null;
		if (contact == null || contact.image == null || !String.valueOf(contact.imageVersion).equals(parts[1])) {
			return notFound("/images/profile/" + name);
		}
		return new Answer(200, contentType(contact.image), contact.image);
	}

	private static Answer html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>"
				+ "<title>" + VmsApi.Reply.escape(title) + "</title></head><body>" + body + "</body></html>";
		return new Answer(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static Answer notFound(String path) {
		VmsServer.log("no page " + path);
		String page = "<!DOCTYPE html><html><body><h1>404</h1><p>" + VmsApi.Reply.escape(path) + "</p></body></html>";
		return new Answer(404, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	static String extension(byte[] image) {
		String type = contentType(image);
		if (type.equals("image/png")) {
			return ".png";
		} else if (type.equals("image/gif")) {
			return ".gif";
		} else if (type.equals("image/webp")) {
			return ".webp";
		}
		return ".jpg";
	}

	private static String contentType(byte[] b) {
		if (b.length > 4 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') {
			return "image/png";
		} else if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') {
			return "image/gif";
		} else if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[8] == 'W' && b[9] == 'E') {
			return "image/webp";
		}
		return "image/jpeg";
	}

	// ------------------------------------------------------------------ PNG drawing

	/**
	 * A PNG of the colour spec: "#RRGGBB" (plain), "h:#c1,#c2,.." (horizontal bands, as most
	 * flags) or "v:#c1,#c2,.." (vertical bands).
	 */
	static byte[] png(int width, int height, String spec) {
		String s = spec == null ? "" : spec.trim();
		boolean vertical = s.startsWith("v:");
		if (s.startsWith("h:") || s.startsWith("v:")) {
			s = s.substring(2);
		}
		String[] parts = s.split(",");
		int[] colours = new int[parts.length];
		for (int i = 0; i < parts.length; i++) {
			colours[i] = colour(parts[i]);
		}
		byte[] raw = new byte[height * (1 + width * 3)];
		int p = 0;
		for (int y = 0; y < height; y++) {
			raw[p++] = 0; // filter: none
			for (int x = 0; x < width; x++) {
				int band = vertical ? x * colours.length / width : y * colours.length / height;
				int c = colours[band];
				raw[p++] = (byte) (c >> 16);
				raw[p++] = (byte) (c >> 8);
				raw[p++] = (byte) c;
			}
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			ByteArrayOutputStream header = new ByteArrayOutputStream();
			writeInt(header, width);
			writeInt(header, height);
			header.write(new byte[]{8, 2, 0, 0, 0}); // 8 bit, RGB
			chunk(out, "IHDR", header.toByteArray());
			Deflater deflater = new Deflater();
			deflater.setInput(raw);
			deflater.finish();
			ByteArrayOutputStream compressed = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			while (!deflater.finished()) {
				compressed.write(buffer, 0, deflater.deflate(buffer));
			}
			deflater.end();
			chunk(out, "IDAT", compressed.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static int colour(String hex) {
		String h = hex.trim().replace("#", "");
		try {
			return Integer.parseInt(h, 16) & 0xffffff;
		} catch (NumberFormatException e) {
			return 0x808080;
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		writeInt(out, data.length);
		byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
		out.write(typeBytes);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
