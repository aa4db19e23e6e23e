/*
 * Volley HTTP stack that keeps HurlStack's request handling but opens each connection through
 * OkHttp. Connect, read and write timeouts are set to two minutes each on the client given at
 * construction. Every connection created shares that client.
 */
package selnevik.vms.network;

import com.android.volley.toolbox.HurlStack;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.OkUrlFactory;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

/**
 * An {@link com.android.volley.toolbox.HttpStack HttpStack} implementation which uses OkHttp as its
 * transport.
 */
class OkHttpStack extends HurlStack {
    private int connectTimeout = 2;
    private int readTimeout = 2;
    private int writeTimeout = 2;

    private final OkHttpClient client;

    OkHttpStack(OkHttpClient client) {
        if (client == null) {
            throw new NullPointerException("Client must not be null.");
        }
        this.client = client;
        // The field initializers have already run here, so each timeout is 2, applied in minutes.
        this.client.setConnectTimeout(this.connectTimeout, TimeUnit.MINUTES);
        this.client.setReadTimeout(this.readTimeout, TimeUnit.MINUTES);
        this.client.setWriteTimeout(this.writeTimeout, TimeUnit.MINUTES);
    }

    public OkHttpStack() {
        this(new OkHttpClient());
    }

    @Override
    protected HttpURLConnection createConnection(URL url) throws IOException {
        // A new OkUrlFactory per call still wraps the same client, so its timeouts apply to every
        // connection.
        return new OkUrlFactory(client).open(url);
    }


}
