/*
 * Stand-in for the app's server (the "VMS" API, teomob.svc). Written for this project from the
 * app's own requests (UtilityFuncs.kt joinToURL/joinToURLPost, Util.java, ResponseHandler.kt) and
 * parsers (ParserVolley.java); it is not the real server.
 *
 * A small stateful HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver). The app reaches it
 * through its "serverlink" setting (VMSConstants.teo_serverAddress), which takes
 * getBaseAddress(): "http://127.0.0.1:PORT/teomob.svc". API calls are
 * base + "/Endpoint/Key=Value/...": answered by VmsApi. Everything else under the root (the web
 * pages of VMSConstants.getServerIPForHTML(), images) is answered by VmsWeb.
 *
 * Usage: VmsServer server = VmsServer.start(0); ... server.getBaseAddress() ... server.stop();
 * or from the command line: java standin.vms.VmsServer [port] (default 8089). The seed
 * standin/vms/vms-seed.xml must be on the class path; start(port, seedFile) takes another file of
 * its form instead.
 */
package standin.vms;

import java.io.ByteArrayOutputStream;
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
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class VmsServer {

	/** The service path of the API under the server root. */
	static final String SERVICE_PATH = "/teomob.svc";

	private final HttpServer httpServer;
	private final ExecutorService executor;
	private final VmsStore store;
	private final VmsApi api;
	private final VmsWeb web;
	private final int port;

	private VmsServer(HttpServer httpServer, ExecutorService executor, VmsStore store) {
		this.httpServer = httpServer;
		this.executor = executor;
		this.port = httpServer.getAddress().getPort();
		this.store = store;
		this.api = new VmsApi(store, "http://127.0.0.1:" + port + "/");
		this.web = new VmsWeb(store);
	}

	/** Starts the server on 127.0.0.1:port (0 = a free port), with the state of the seed file. */
	public static VmsServer start(int port) throws IOException {
		return start(port, null);
	}

	/** The same, seeded from seedFile, a file of the form of vms-seed.xml (null: the server's own seed). */
	public static VmsServer start(int port, String seedFile) throws IOException {
		VmsStore store = VmsStore.loadSeed(seedFile);
		HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		final AtomicInteger threads = new AtomicInteger();
		ExecutorService executor = Executors.newFixedThreadPool(8, new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "vms-server-" + threads.incrementAndGet());
				t.setDaemon(true);
				return t;
			}
		});
		httpServer.setExecutor(executor);
		final VmsServer server = new VmsServer(httpServer, executor, store);
		httpServer.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				server.handle(exchange);
			}
		});
		// The server's dispatcher thread takes the daemon state of the thread that starts it: a
		// daemon starter lets a test's JVM end even when stop() is not called.
		Thread starter = new Thread(new Runnable() {
			public void run() {
				server.httpServer.start();
			}
		}, "vms-server-start");
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		log("listening on " + server.getBaseAddress() + " (" + store.contactsById.size() + " seed contacts, "
				+ store.stores.size() + " stores, " + store.campaigns.size() + " campaigns, " + store.stampCards.size() + " stamp cards)");
		return server;
	}

	public int getPort() {
		return port;
	}

	/** The value of the app's "serverlink" setting: "http://127.0.0.1:PORT/teomob.svc". */
	public String getBaseAddress() {
		return "http://127.0.0.1:" + port + SERVICE_PATH;
	}

	/** The SMS and e-mails this server would have sent, oldest first, as its console prints them. */
	public List<String> sentMessages() {
		synchronized (store) {
			return new ArrayList<String>(store.outbox);
		}
	}

	public void stop() {
		httpServer.stop(0);
		executor.shutdownNow();
		log("stopped (port " + port + ")");
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		VmsServer server = start(port);
		System.out.println(server.getBaseAddress());
		// the server's threads are daemons: keep the process alive until it is killed
		try {
			new CountDownLatch(1).await();
		} catch (InterruptedException e) {
			server.stop();
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String method = exchange.getRequestMethod();
			String path = exchange.getRequestURI().getRawPath();
			String query = exchange.getRequestURI().getRawQuery();
			byte[] body = readAll(exchange.getRequestBody());
			if (path.toLowerCase(Locale.ROOT).startsWith(SERVICE_PATH + "/") || path.equalsIgnoreCase(SERVICE_PATH)) {
				VmsRequest request = new VmsRequest(method, path.substring(SERVICE_PATH.length()), query,
						exchange.getRequestHeaders(), body);
				log(method + " " + request.rawPath + (body.length > 0 ? " [" + body.length + " bytes]" : ""));
				byte[] xml = api.handle(request).getBytes(StandardCharsets.UTF_8);
				send(exchange, 200, "text/xml; charset=utf-8", xml);
			} else {
				String decodedPath = VmsRequest.decodePathSegment(path);
				log(method + " " + path + (query != null ? "?" + query : ""));
				VmsWeb.Answer answer = web.handle(decodedPath, queryMap(query));
				send(exchange, answer.status, answer.contentType, answer.body);
			}
		} catch (RuntimeException e) {
			log("error: " + e);
			e.printStackTrace(System.out);
			send(exchange, 500, "text/plain; charset=utf-8", ("server error: " + e).getBytes(StandardCharsets.UTF_8));
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.getResponseHeaders().set("Cache-Control", "no-store");
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static Map<String, String> queryMap(String rawQuery) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (rawQuery == null) {
			return map;
		}
		for (String pair : rawQuery.split("&")) {
			int eq = pair.indexOf('=');
			try {
				if (eq > 0) {
					map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			} catch (Exception e) {
				map.put(pair.substring(0, eq), pair.substring(eq + 1));
			}
		}
		return map;
	}

	/** The server's log on the console. */
	static void log(String message) {
		System.out.println("[vms-server] " + message);
	}

	/** What the server would have sent to a phone or mailbox (it can send neither). */
	static void console(String message) {
		System.out.println("[vms-server] >>> " + message);
	}
}
