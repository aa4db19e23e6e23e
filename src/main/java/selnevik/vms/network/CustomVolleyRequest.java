/*
 * Volley request that returns the response body as a String and hands it to a single listener. The
 * body is decoded with the charset named in the response headers. Volley first calls getParams and
 * getHeaders while building the request, then parseNetworkResponse on a worker thread, then
 * deliverResponse with the parsed string. The caller's params map is returned unchanged as the
 * request parameters, and the request adds no extra headers.
 */
package selnevik.vms.network;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;

import selnevik.vms.log.LogUploader;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class CustomVolleyRequest extends Request<String> {
    private static final String TAG = CustomVolleyRequest.class.getSimpleName();
    private Response.Listener<String> listener;
    private Map<String, String> params;

    /**
     * Uses GET; the other constructor lets the caller choose any Volley method constant.
     */
    @SuppressWarnings("unused")
    public CustomVolleyRequest(String url, Map<String, String> params,
                               Response.Listener<String> reponseListener, Response.ErrorListener errorListener) {
        super(Method.GET, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
    }

    public CustomVolleyRequest(int method, String url, Map<String, String> params,
                               Response.Listener<String> reponseListener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = reponseListener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        LogUploader.addLog(TAG, "VOLLEY URL REQUEST in GETPARAMS");
        // Volley reads these parameters only for methods that carry a body, such as POST or PUT.
        // For GET they are not sent, so any query values must already be in the URL.
        return params;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = "";
        String msg = null;
        try {
            Map<String, String> headers = response.headers;
            // parseCharset reads the charset from the Content-Type header. An unknown charset name
            // throws UnsupportedEncodingException and sends the request down the error path.
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            msg = "- onNetworkResponse - Call Response : " + parsed + "";
            LogUploader.addLog(TAG, msg);
        } catch (UnsupportedEncodingException e) {
            msg = e.getMessage();
            LogUploader.addLog(TAG, msg);

            LogUploader.addLog(TAG, parsed);
            return Response.error(new VolleyError(e));
        }

        // The cache entry built from the response's caching headers is what lets the queue's disk
        // cache store the reply and later report whether it has expired.
        return Response.success(parsed,
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        // Volley only calls this for successful parses; errors go to the error listener passed to
        // the superclass.
        listener.onResponse(response);
    }


    // to get headers
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A new empty map each time, so only Volley's own headers go out.
        HashMap<String, String> params = new HashMap<String, String>();
        return params;
    }
}
