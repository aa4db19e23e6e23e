/*
 * Talks to a gift-card service over HTTPS with a client certificate and turns its XML reply into a
 * parsed response. The constructor builds one SSL context from the supplied password and
 * certificate stream and installs a default cookie manager. doGet then posts a DISCOVER request
 * carrying a card id, records the HTTP status, and hands the reply stream to
 * parseGetGiftCardDataRequest. That parser wires android.sax listeners that fill the shared
 * giftCardDataModel field while initParsing drives the SAX pass, so the field holds one reply's
 * data only during a single synchronized parse.
 */
package selnevik.vms.clientCertificate;

import android.content.Context;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.GiftCardDataModel;
import selnevik.vms.structs.NetworkStatus;
import selnevik.vms.structs.ReferenceId;
import selnevik.vms.structs.VMSCParsedResponse;
import selnevik.vms.util.ReferenceIdUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class Api {

    /**
     * Built once in the constructor; its socket factory is applied to every HTTPS connection that
     * doGet opens.
     */
    private SSLContext sslContext;
    /**
     * Status of the most recent doGet, stored before the body is parsed; it keeps its previous
     * value when the connection fails before any status arrives.
     */
    private int lastResponseCode;

    /**
     * Scratch object shared by the SAX listeners: replaced when a DISCOVER element starts and
     * attached to the result when it ends.
     */
    GiftCardDataModel giftCardDataModel = null;


    private String TAG = Api.class.getSimpleName();
    public Api(AuthenticationParameters parms) throws Exception {
        SSLContextFactory sslFact = SSLContextFactory.getInstance();
        sslContext = sslFact.makeContext(parms.getClientCertificatePassword(),
                parms.getCertStream());
        // CookieHandler.setDefault is process-wide, so every HttpURLConnection in the app shares
        // this cookie store, and each new Api replaces the previous manager.
        CookieManager cookieManager = new CookieManager();
        CookieHandler.setDefault(cookieManager);
    }

    /**
     * Reads the stream to its end in 1024-byte chunks and decodes the bytes with the platform
     * default charset. A null stream yields an empty string, and the stream is closed even when a
     * read fails.
     */
    public static String readFully(InputStream inputStream) throws IOException {
        String string = "";
        if (inputStream == null) {
            return string;
        }
        BufferedInputStream reader = null;
        try {
            reader = new BufferedInputStream(inputStream);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            byte[] data = new byte[1024];
            int len = 0;
            while ((len = reader.read(data)) >= 0) {
                baos.write(data, 0, len);
            }
            string = baos.toString();

        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return string;
    }


    public int getLastResponseCode() {
        return lastResponseCode;
    }

    /**
     * Sends a POST whatever the method name says. On any failure the exception text goes into the
     * response description; if the failure comes before parsing, the returned object is the empty
     * one built here with null data.
     */
    public VMSCParsedResponse doGet(Context context,String urlString, ReferenceId reqId) throws Exception {
        VMSCParsedResponse response = new VMSCParsedResponse();

        HttpURLConnection connection = null;

        response.setData(null);
        try {
            URL url1 = new URL(urlString);
            connection = (HttpURLConnection) url1.openConnection();
            // Only HTTPS connections get the client-certificate socket factory; a plain http URL
            // is sent without it.
            if (connection instanceof HttpsURLConnection) {
                ((HttpsURLConnection) connection).setSSLSocketFactory(sslContext.getSocketFactory());
            }
            connection.setRequestMethod("POST");
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            connection.setDoInput(true);

            // Method, timeouts and output mode must all be set before getOutputStream, because
            // that call connects and the settings can no longer change afterwards.
            connection.setDoOutput(true);

            // The card id is looked up from the reference id under the giftcardmetadata key and
            // placed inside the CARDID element.
            String data = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><REQUEST><DISCOVER VER=\"1.0\"><CARDID>"+ ReferenceIdUtil.getIdFromRef(reqId,"giftcardmetadata")+"</CARDID></DISCOVER></REQUEST>";

            OutputStream out = new BufferedOutputStream(connection.getOutputStream());
            out.write(data.getBytes());
            out.flush();

            // For an error status, getInputStream below throws, so the catch block, not the
            // parser, shapes the result, while lastResponseCode still holds that status.
            lastResponseCode = connection.getResponseCode();
            LogUploader.addLog(TAG, "Gift Card Request Fired : \n " + urlString + "\n" + data);
            response = parseGetGiftCardDataRequest(context, connection.getInputStream(), reqId);
        } catch (Exception e) {
            LogUploader.addLog2(TAG, e.getMessage());
            response.setResponseDesc(e.toString());
        } finally {
            // Disconnecting here releases the connection on both success and failure.
            if (connection != null)
                connection.disconnect();
        }

        return response;
    }


    /**
     * Synchronized because every listener writes the single giftCardDataModel field, so two parses
     * running at once on one Api would mix their data. The result starts as NO_ERROR with null
     * data and carries the request id; it gets a model only when a DISCOVER element under RESPONSE
     * closes, so a reply without one returns NO_ERROR and no data.
     */
    public synchronized VMSCParsedResponse parseGetGiftCardDataRequest(Context context,InputStream in,ReferenceId reqId) {
        final VMSCParsedResponse retVal = new VMSCParsedResponse();
        retVal.setErrorCode(NetworkStatus.NO_ERROR);
        retVal.setData(null);
        retVal.setReqId(reqId);
        try {

            // Listeners fire only for elements on the exact path RESPONSE, DISCOVER and its
            // children; elements anywhere else are ignored.
            RootElement sitFeatureElement = new RootElement("RESPONSE");


            Element discoverReponse = sitFeatureElement.getChild("DISCOVER");
            // SERVICE_AVAILABLE sits inside DISCOVER, so the ACTIVATE and balance flags land in
            // the same model as the card details.
            Element serviceAvailableResponse = discoverReponse.getChild("SERVICE_AVAILABLE");

            discoverReponse.setStartElementListener(new StartElementListener() {
                public void start(Attributes attributes) {
                    // A fresh model for each DISCOVER keeps values from an earlier reply out of
                    // this one.
                    giftCardDataModel = new GiftCardDataModel();
                    String cardId = attributes.getValue("CARDID");
                    cardId = cardId == null ? "" : cardId.trim().toString();
                    giftCardDataModel.setCardId(cardId);
                    String version = attributes.getValue("VER");
                    version = version == null ? "" : version.trim().toString();

                }
            });
            discoverReponse.setEndElementListener(new EndElementListener() {
                public void end() {
                    retVal.setData(giftCardDataModel);
                }
            });

            // Each text listener trims the content and skips null or blank text, so an empty
            // element leaves its setter uncalled.
            discoverReponse.getChild("ERRORCODE").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    // After trimming the text must be a plain integer such as 0 or 12; anything
                    // else makes parseInt throw.
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setErrorCode(Integer.parseInt(s.trim()));
                }
            });

            discoverReponse.getChild("MESSAGE").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setMessage(s.trim());
                }
            });

            discoverReponse.getChild("ACTIVATIONS_LEFT").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setActivationsLeft(s.trim());
                }
            });

            discoverReponse.getChild("LAST_DATE_FOR_ACTIVATION").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setLastDateForActivation(s.trim());
                }
            });

            discoverReponse.getChild("MAX_ACTIVATION_AMOUNT").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setMaxActivationAmount(s.trim());
                }
            });

            discoverReponse.getChild("AMOUNT_AVAILABLE").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setAmountAvailable(s.trim());
                }
            });

            discoverReponse.getChild("AMOUNT_EXP_DATE").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setAmountExpDate(s.trim());
                }
            });

            discoverReponse.getChild("CURRENCYCODE").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setCurrenyCode(s.trim());
                }
            });

            discoverReponse.getChild("AMOUNT_BLOCKED").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setAmountBlocked(s.trim());
                }
            });

            serviceAvailableResponse.getChild("ACTIVATE").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setServiceActivateYes(s.trim());
                }
            });

            serviceAvailableResponse.getChild("INCREASE_BALANCE").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setServiceIncreaseBalance(s.trim());
                }
            });

            serviceAvailableResponse.getChild("DECREASE_BALANCE").setEndTextElementListener(new EndTextElementListener() {
                @Override
                public void end(String s) {
                    if (s != null && s.trim().length() > 0)
                        giftCardDataModel.setServiceDecreaseBalance(s.trim());
                }
            });

            // Every listener must be registered before this call, because the whole SAX pass runs
            // inside it.
            initParsing(in, sitFeatureElement);
        } catch (Throwable e) {
            // Catching Throwable turns any setup, stream or parse failure into
            // SERVER_BAD_RESPONSE; a model already attached before the failure stays on the
            // result.
            LogUploader.addLog(TAG, e);
            retVal.setErrorCode(NetworkStatus.SERVER_BAD_RESPONSE);
        }
        return retVal;
    }

    /**
     * A null stream and any Error from the parser both become a plain Exception with the message
     * connection closed, which the caller's handler then maps to a bad response. The stream is
     * parsed with UTF-8 given as its encoding.
     */
    private void initParsing(InputStream in, RootElement sitFeatureElement) throws IOException, SAXException,
            Exception {
        if (in == null)
            throw new Exception("connection closed");
        try {
            Xml.parse(in, Xml.Encoding.UTF_8, sitFeatureElement.getContentHandler());
        } catch (Error e) {
            throw new Exception("connection closed");
        }
    }

}
