/*
 * Stand-in for the location SDK's server (com.calravik.retail.android): the data update of its sync
 * engine (internal.sync.ServerSync) and the analytics events it uploads (internal.sync.EventUploader).
 * Written for this project from the engine's own requests; it is not the real server.
 *
 * A small stateful HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver), seeded from
 * standin/sdk/sdk-seed.xml (class path): campaigns with their geofences and beacon regions, per
 * geohash tile with a version. The engine reaches it through the SDK setting PLOT_SERVER_ADDRESS
 * (IdentifierStore.setServerAddress(getBaseAddress())). Both calls are POST forms with "token" (the
 * seed's public token; any other is refused with 403) and "device_id":
 *  - /sync, one "tile" = "geohash:version" per tile the phone asks for (0: none held): answers
 *    {"tiles": [...]} with the tiles whose version here differs, each with all its campaigns;
 *  - /events, one "event" (a JSON object) per analytics event: prints each, answers {"accepted": n}.
 *
 * Usage: SdkServer server = SdkServer.start(0); ... server.getBaseAddress() ... server.stop();
 * or from the command line: java standin.sdk.SdkServer [port] (default 8091).
 */
package standin.sdk;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class SdkServer {

	// The JSON array a child element of a campaign or geofence goes into.
	private static final Map<String, String> LISTS = new LinkedHashMap<String, String>();
	static {
		LISTS.put("geofence", "geofences");
		LISTS.put("timespan", "timespans");
		LISTS.put("segmentation", "segmentation");
		LISTS.put("vertex", "polygon");
	}

	private final HttpServer httpServer;
	private final ExecutorService executor;
	private final String token;
	// geohash -> <tile geohash= version=> of the seed, holding its campaigns; changed in place.
	private final Map<String, Element> tiles = new LinkedHashMap<String, Element>();
	private final List<String> events = new ArrayList<String>();

	private SdkServer(HttpServer httpServer, ExecutorService executor, Document seed) {
		this.httpServer = httpServer;
		this.executor = executor;
		this.token = seed.getDocumentElement().getAttribute("token");
		NodeList list = seed.getElementsByTagName("tile");
		for (int i = 0; i < list.getLength(); i++) {
			Element tile = (Element) list.item(i);
			tiles.put(tile.getAttribute("geohash"), tile);
		}
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port) with the state of sdk-seed.xml. */
	public static SdkServer start(int port) throws IOException {
		Document seed;
		try (InputStream in = SdkServer.class.getResourceAsStream("sdk-seed.xml")) {
			seed = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		} catch (Exception e) {
			throw new IOException("cannot read standin/sdk/sdk-seed.xml", e);
		}
		HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		ExecutorService executor = Executors.newFixedThreadPool(2, runnable -> {
			Thread thread = new Thread(runnable, "sdk-server");
			thread.setDaemon(true);
			return thread;
		});
		httpServer.setExecutor(executor);
		SdkServer server = new SdkServer(httpServer, executor, seed);
		httpServer.createContext("/", server::handle);
		httpServer.start();
		log("listening on " + server.getBaseAddress() + " (" + server.tiles.size() + " tiles)");
		return server;
	}

	/** The value of the SDK's server address setting: "http://127.0.0.1:PORT". */
	public String getBaseAddress() {
		return "http://127.0.0.1:" + httpServer.getAddress().getPort();
	}

	/** The events received so far, oldest first, as JSON objects. */
	public synchronized List<String> receivedEvents() {
		return new ArrayList<String>(events);
	}

	/** The server drops a campaign (as its back office would): its tile gets a new version. */
	public synchronized boolean removeCampaign(String id) {
		for (Element tile : tiles.values()) {
			NodeList campaigns = tile.getElementsByTagName("campaign");
			for (int i = 0; i < campaigns.getLength(); i++) {
				Element campaign = (Element) campaigns.item(i);
				if (campaign.getAttribute("id").equals(id)) {
					tile.removeChild(campaign);
					tile.setAttribute("version", String.valueOf(Long.parseLong(tile.getAttribute("version")) + 1));
					log("campaign " + id + " removed, tile " + tile.getAttribute("geohash") + " now version "
							+ tile.getAttribute("version"));
					return true;
				}
			}
		}
		return false;
	}

	public void stop() {
		httpServer.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		SdkServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8091);
		System.out.println(server.getBaseAddress());
		new CountDownLatch(1).await();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			Map<String, List<String>> form = parseForm(new String(exchange.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8));
			String device = first(form, "device_id");
			if (!token.equals(first(form, "token"))) {
				log(path + " from " + device + ": wrong token, refused");
				answer(exchange, 403, "{\"error\": \"wrong token\"}");
			} else if (path.equals("/sync")) {
				answer(exchange, 200, sync(device, form.get("tile")));
			} else if (path.equals("/events")) {
				answer(exchange, 200, receive(device, form.get("event")));
			} else {
				answer(exchange, 404, "{\"error\": \"no such call\"}");
			}
		} catch (RuntimeException e) {
			log("error: " + e);
			answer(exchange, 500, "{\"error\": \"server error\"}");
		} finally {
			exchange.close();
		}
	}

	private synchronized String sync(String device, List<String> asked) {
		StringBuilder json = new StringBuilder("{\"tiles\": [");
		List<String> sent = new ArrayList<String>();
		for (String entry : asked != null ? asked : new ArrayList<String>()) {
			String geohash = entry.substring(0, entry.indexOf(':'));
			Element tile = tiles.get(geohash);
			String version = tile != null ? tile.getAttribute("version") : "0";
			if (version.equals(entry.substring(entry.indexOf(':') + 1))) {
				continue;
			}
			json.append(sent.isEmpty() ? "" : ", ").append("{\"geohash\": ").append(quote(geohash))
					.append(", \"version\": ").append(version).append(", \"campaigns\": [");
			NodeList campaigns = tile != null ? tile.getElementsByTagName("campaign") : null;
			for (int i = 0; campaigns != null && i < campaigns.getLength(); i++) {
				json.append(i > 0 ? ", " : "").append(toJson((Element) campaigns.item(i)));
			}
			json.append("]}");
			sent.add(geohash + "@" + version);
		}
		log("sync from " + device + ": asked " + asked + ", sent " + sent);
		return json.append("]}").toString();
	}

	private synchronized String receive(String device, List<String> received) {
		int count = received != null ? received.size() : 0;
		for (int i = 0; i < count; i++) {
			events.add(received.get(i));
			log(">>> event from " + device + ": " + received.get(i));
		}
		return "{\"accepted\": " + count + "}";
	}

	// Attributes become fields (numbers and booleans unquoted), <property key value> a "properties"
	// object, other children the arrays named in LISTS.
	private static String toJson(Element element) {
		StringBuilder json = new StringBuilder("{");
		NamedNodeMap attributes = element.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			Node attribute = attributes.item(i);
			String value = attribute.getNodeValue();
			json.append(i > 0 ? ", " : "").append(quote(attribute.getNodeName())).append(": ")
					.append(value.matches("-?[0-9]+(\\.[0-9]+)?|true|false") ? value : quote(value));
		}
		Map<String, StringBuilder> lists = new LinkedHashMap<String, StringBuilder>();
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (!(child instanceof Element)) {
				continue;
			}
			Element item = (Element) child;
			boolean property = item.getTagName().equals("property");
			String name = property ? "properties" : LISTS.get(item.getTagName());
			StringBuilder list = lists.get(name);
			if (list == null) {
				lists.put(name, list = new StringBuilder());
			} else {
				list.append(", ");
			}
			list.append(property ? quote(item.getAttribute("key")) + ": " + quote(item.getAttribute("value")) : toJson(item));
		}
		for (Map.Entry<String, StringBuilder> list : lists.entrySet()) {
			boolean object = list.getKey().equals("properties");
			json.append(json.length() > 1 ? ", " : "").append(quote(list.getKey())).append(object ? ": {" : ": [")
					.append(list.getValue()).append(object ? "}" : "]");
		}
		return json.append("}").toString();
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, List<String>> parseForm(String body) {
		Map<String, List<String>> form = new LinkedHashMap<String, List<String>>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String name = URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8);
				form.computeIfAbsent(name, key -> new ArrayList<String>())
						.add(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static String first(Map<String, List<String>> form, String name) {
		List<String> values = form.get(name);
		return values != null ? values.get(0) : null;
	}

	private static void answer(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static void log(String message) {
		System.out.println("[sdk-server] " + message);
	}
}
