/*
 * Sends form-encoded POST requests to the server address held in the identifier store and returns
 * the response body as UTF-8 text. The constructor builds a persistent device identifier over the
 * same store, so every request carries the stored token and that identifier ahead of the caller's
 * fields. post runs on whatever thread calls it, and the shared static executor is offered to
 * callers that want to move the work. Failures all surface as IOException: a missing address or
 * token, a network error, or any status other than 200.
 */
package com.calravik.retail.android.internal.sync;

import com.calravik.retail.android.internal.core.IdGenerator;
import com.calravik.retail.android.internal.data.IdentifierStore;
import com.calravik.retail.android.internal.platform.PersistentIdentifier;
import com.calravik.retail.android.internal.util.Optional;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Posts a form to the SDK server (the address in IdentifierStore.getServerAddress) with the public
 * token and the device id, and returns the answer's text. Any answer but 200 is an IOException.
 */
final class SyncClient {
    /**
     * The value is used as both the connect and the read timeout, so a stalled request can wait
     * about 10 s to connect and then up to 10 s on each read.
     */
    private static final int TIMEOUT_MS = 10 * 1000;

    // The requests leave the database thread: one background thread for the sync engine.
    static final Executor NETWORK = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "plot-sync");
            // A daemon thread does not keep the process's JVM from exiting while it waits for
            // work.
            thread.setDaemon(true);
            return thread;
        }
    });

    private final IdentifierStore settings;
    private final PersistentIdentifier identifier;

    SyncClient(IdentifierStore settings) {
        this.settings = settings;
        // The identifier object is built once per client, and getIdentifier is asked again on each
        // post.
        this.identifier = new PersistentIdentifier(new IdGenerator(), settings);
    }

    /** Each value of a field is sent as one "name=value" pair; the token and device id come first. */
    String post(String path, Map<String, List<String>> fields) throws IOException {
        Optional<String> address = settings.getServerAddress();
        Optional<String> token = settings.getToken();
        // Checked before any form is built or connection opened, so nothing is sent when either
        // setting is absent.
        if (address.isEmpty() || token.isEmpty()) {
            throw new IOException("Server address or public token not set");
        }
        StringBuilder form = new StringBuilder();
        append(form, "token", token.get());
        append(form, "device_id", identifier.getIdentifier());
        for (Map.Entry<String, List<String>> field : fields.entrySet()) {
            for (String value : field.getValue()) {
                append(form, field.getKey(), value);
            }
        }
        // The body is encoded before connecting so its exact byte length is known for fixed-length
        // streaming; URLEncoder output is ASCII, so bytes equal characters.
        byte[] body = form.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(address.get() + path).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body is streamed without buffering, and exactly body.length bytes must be
            // written.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            // Reading the status completes the request; any code but 200, even another 2xx such as
            // 204, throws before the body is read.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server answered " + code + " to " + path);
            }
            InputStream in = connection.getInputStream();
            try {
                ByteArrayOutputStream text = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    text.write(buffer, 0, n);
                }
                return text.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs even when the status check or a stream throws, so the connection is released on
            // every path.
            connection.disconnect();
        }
    }

    private static void append(StringBuilder form, String name, String value) throws IOException {
        // '&' goes only between pairs; e.g. name "a b" and value "x&y" give "a+b=x%26y".
        if (form.length() > 0) {
            form.append('&');
        }
        form.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
    }
}
