/*
 * Stand-in for android.net.http.AndroidHttpClient (gone from the Android SDK), written for this
 * project from the app's call (HttpHandler): only the static getUngzippedContent. It is no
 * HttpClient: it makes no requests and sets no gzip request header.
 */
package android.net.http;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.zip.GZIPInputStream;

public final class AndroidHttpClient {

	private AndroidHttpClient() {
	}

	/**
	 * The entity's content, unzipped on the fly when its Content-Encoding is gzip. Null when the
	 * entity has no content.
	 */
	public static InputStream getUngzippedContent(HttpEntity entity) throws IOException {
		InputStream responseStream = entity.getContent();
		if (responseStream == null) {
			return null;
		}
		Header header = entity.getContentEncoding();
		if (header == null) {
			return responseStream;
		}
		String contentEncoding = header.getValue();
		if (contentEncoding == null) {
			return responseStream;
		}
		if (contentEncoding.toLowerCase(Locale.ROOT).contains("gzip")) {
			return new GZIPInputStream(responseStream);
		}
		return responseStream;
	}
}
