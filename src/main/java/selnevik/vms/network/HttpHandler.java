/*
 * Fetches an employee list over HTTP with the Apache client and parses the XML reply using
 * Android's SAX element listeners. connect issues the GET, and parseResponseForEmployees wires a
 * listener to each Contact field. initParsing then streams the body through that listener tree.
 * All listeners share the static eItem: the Contact start listener creates it, the field listeners
 * fill it, and the end listener adds it to the list if it is active. A helper also pulls a JSON
 * payload out of an XML string wrapper, and another starts work on a background thread, replacing
 * the last one.
 */
package selnevik.vms.network;

import android.content.Context;
import android.net.http.AndroidHttpClient;
import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import selnevik.vms.log.LogUploader;
import selnevik.vms.structs.EmployeeItem;
import selnevik.vms.structs.EmployeeListData;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class HttpHandler
{
	private static String TAG = HttpHandler.class.getSimpleName();

	/**
	 * Holds the thread most recently started by either run method, so the next call can interrupt
	 * it.
	 */
	Thread httpRequestThread;
	
	HttpClient httpClient = null;
	HttpGet httpget = null;
	HttpResponse response = null;
	
	public HttpHandler()
	{
		
		if(httpClient==null)
			httpClient = new DefaultHttpClient();
	}
	
	/**
	 * Record being filled while one Contact element is parsed; it is null between contacts.
	 */
	static public EmployeeItem eItem = null;

    /**
     * Synchronized on the class because every parse writes the shared static eItem; two parses at
     * once would mix their fields. If any step throws, the catch at the end logs it and returns
     * the contacts added so far, so a failure gives a partial or empty list, never null.
     */
    public static synchronized EmployeeListData parseResponseForEmployees(HttpResponse response) {
        final EmployeeListData msgList = new EmployeeListData();
        try {
            RootElement root = new RootElement("Response");
            Element details = root.getChild("ResponseDetails");
            Element data = details.getChild("ResponseData");
            Element dataList = data.getChild("DataList");
            Element contact = dataList.getChild("Contact");
            contact.setStartElementListener(new StartElementListener() {

                @Override
                public void start(Attributes attributes) {
                    eItem = new EmployeeItem();

                }
            });
            contact.setEndElementListener(new EndElementListener() {
                @Override
                public void end() {
                    if (eItem != null) {
                        // Only contacts whose IsActive text parsed to 1 are kept; the full name is
                        // their first and last name joined by one space.
                        if (eItem.getIsActive() == 1) {
                            eItem.setFullName(eItem.getFirstname() + " " + eItem.getLastname());
                            msgList.addItem(eItem);
                        }
                    }
                    // Reset so the next Contact starts from a fresh item created by the start
                    // listener.
                    eItem = null;
                }
            });
            EndTextElementListener endTextElementListener = null;

            Element contactId = contact.getChild("ContactId");
            endTextElementListener = new EndTextElementListener() {

                @Override
                public void end(String parsedArg) {
                    if (parsedArg != null && parsedArg.trim().length() != 0) {
                        // Field listeners assume eItem is non-null, which holds when the field is
                        // nested inside a Contact. A non-numeric id here throws
                        // NumberFormatException, which stops the whole parse.
                        eItem.setEmpId(Integer.parseInt(parsedArg.trim()));
                    }
                }
            };
            contactId.setEndTextElementListener(endTextElementListener);

            Element firstName = contact.getChild("FirstName");
            endTextElementListener = new EndTextElementListener() {

                @Override
                public void end(String parsedArg) {
                    if (parsedArg != null && parsedArg.trim().length() != 0) {
                        eItem.setFirstname(parsedArg.trim());
                    }

                }
            };
            firstName.setEndTextElementListener(endTextElementListener);

            Element lastName = contact.getChild("LastName");
            endTextElementListener = new EndTextElementListener() {

                @Override
                public void end(String parsedArg) {
                    if (parsedArg != null && parsedArg.trim().length() != 0) {
                        eItem.setLastname(parsedArg.trim());
                    }
                }
            };
            lastName.setEndTextElementListener(endTextElementListener);

            Element image = contact.getChild("Image");
            endTextElementListener = new EndTextElementListener() {

                @Override
                public void end(String parsedArg) {
                    if (parsedArg != null && parsedArg.trim().length() != 0) {
                        // Turns escaped ampersands back into plain ones, e.g. "a=1&amp;b=2"
                        // becomes "a=1&b=2".
                        eItem.setImage(parsedArg.trim().replaceAll("&amp;","&"));
                    }
                }
            };
            image.setEndTextElementListener(endTextElementListener);

            Element gender = contact.getChild("Gender");
            endTextElementListener = new EndTextElementListener() {

                @Override
                public void end(String parsedArg) {
                    // Blank and "N/A" values are skipped. Any other non-numeric value is logged
                    // and leaves gender unset, without stopping the parse.
                    if (parsedArg != null && parsedArg.trim().length() != 0 && !parsedArg.trim().equalsIgnoreCase("N/A")) {
                        try {
                            eItem.setGender(Integer.parseInt(parsedArg.trim()));
                        } catch (
                                Exception e
                                )

                        {
                            LogUploader.addLog(TAG, e.getMessage());
                        }
                    }
                }
            };
            gender.setEndTextElementListener(endTextElementListener);

            Element extInfo1 = contact.getChild("ExtInfo1");
            endTextElementListener = new EndTextElementListener() {
                @Override
                public void end(String parsedArg) {
                    if (parsedArg != null && parsedArg.trim().length() != 0) {
                        eItem.setExtinfo1(parsedArg.trim());
                    }
                }
            };
            extInfo1.setEndTextElementListener(endTextElementListener);

            Element actionStatus = contact.getChild("ActionStatus");
            endTextElementListener = new EndTextElementListener() {

                @Override
                public void end(String parsedArg) {
                    if (parsedArg != null && parsedArg.trim().length() != 0) {
                        eItem.setActionStatus(Integer.parseInt(parsedArg.trim()));
                    }
                }
            };
            actionStatus.setEndTextElementListener(endTextElementListener);

            Element isActive = contact.getChild("IsActive");
            endTextElementListener = new EndTextElementListener() {

                @Override
                public void end(String parsedArg) {
                    if (parsedArg != null && parsedArg.trim().length() != 0) {
                        eItem.setIsActive(Integer.parseInt(parsedArg.trim()));
                    }
                }
            };
            isActive.setEndTextElementListener(endTextElementListener);

            Element storeName = contact.getChild("StoreName");
            endTextElementListener = new EndTextElementListener() {
                @Override
                public void end(String parsedArg) {
                    if (parsedArg != null && parsedArg.trim().length() != 0) {
                        eItem.setStoreName(parsedArg.trim());
                    }
                }
            };
            storeName.setEndTextElementListener(endTextElementListener);

            Element departmentName = contact.getChild("DepartmentName");
            endTextElementListener = new EndTextElementListener() {
                @Override
                public void end(String parsedArg) {
                    if (parsedArg != null && parsedArg.trim().length() != 0) {
                        eItem.setDepartmentName(parsedArg.trim());
                    }
                }
            };
            departmentName.setEndTextElementListener(endTextElementListener);

            Element actionDateTime = contact.getChild("ActionDateTime");
            endTextElementListener = new EndTextElementListener() {
                @Override
                public void end(String parsedArg) {
                    if (parsedArg != null && parsedArg.trim().length() != 0) {
                        try {
                            // "date time" becomes "date|time" with ':' replaced by '^'
                            String[] array = parsedArg.trim().split(" ");
                            // For example "day1 10:30:00" becomes "day1|10^30^00". Text without a
                            // space makes array[1] throw; that is caught below, so the field stays
                            // unset.
                            String result = array[0] + "|" + array[1].replace(":","^");
                            eItem.setActionDateTime(result.trim());
                        }catch(Exception e){
                            LogUploader.addLog(TAG, e.getMessage());
                        }

                    }
                }
            };
            actionDateTime.setEndTextElementListener(endTextElementListener);

            // Runs the SAX parse; every listener above fires during this call.
            initParsing(response, root);
        } catch (Throwable e) {
            LogUploader.addLog(TAG, e.getMessage());
        }
        return msgList;
    }

    /**
     * Expects an entity on the response, since getEntity() is dereferenced directly. Errors raised
     * by the parser become a checked Exception, and the stream is closed whether parsing succeeds
     * or fails.
     */
    public static void initParsing(HttpResponse response, RootElement root)
			throws IOException, SAXException, Exception {
		
		InputStream inputStream = response.getEntity().getContent();
		
		
		if(inputStream != null){
		try {
			Xml.parse(inputStream, Xml.Encoding.UTF_8, root.getContentHandler());
		} catch (Error exception) {
			throw new Exception("Connection Closed");
		} finally {
			inputStream.close();
		}
		}
		else{
			// A null content stream is reported with the same message as a parser error.
			throw new Exception("Connection Closed");
		}
	}
	
	String convertXmlToJson(HttpResponse response) {
		HttpEntity entity = response.getEntity();
		
		try {
			if (entity != null) {
				StringBuilder buffer = new StringBuilder();
				String charset = EntityUtils.getContentCharSet(entity);
				// Charset falls back to UTF-8 when the entity does not name one.
				if (charset == null) charset = "UTF-8";
				// Unzips the body when the entity is gzip-encoded; otherwise the raw stream is
				// used.
				InputStream inputStream = AndroidHttpClient.getUngzippedContent(entity);
				buffer.append(EntityUtils.toString(new InputStreamEntity(
						inputStream, -1), charset));
				LogUploader.addLog(TAG, "Search : Before deletion : "  + buffer.toString());
				// strip the XML declaration and the <string> wrapper around the JSON payload
				buffer.delete(buffer.indexOf("<?xml"), buffer.indexOf(">") + 1);
				buffer.delete(buffer.indexOf("<string"),buffer.indexOf(">") + 1);
				// Each indexOf(">") finds the first '>' left in the buffer, so these four steps
				// rely on their order. For example, <?xml version="1.0"?><string>{"a":1}</string>
				// goes to <string>{"a":1}</string>, then {"a":1}</string>, then {"a":1}>, and the
				// last line leaves {"a":1}.
				buffer.delete(buffer.indexOf("</string"),buffer.indexOf(">"));
				buffer.deleteCharAt(buffer.indexOf(">"));
				LogUploader.addLog(TAG, "Search : After deletion : "  + buffer.toString());

				return buffer.toString();
			}
		} catch (Error e) {
			// Errors and exceptions both yield an empty string, as does a null entity, so callers
			// cannot tell failure from an empty reply.
			return "";
		} catch ( Exception e1){
			LogUploader.addLog(TAG, "Search : JSON  Exception : "  + e1.getMessage());
			e1.printStackTrace();

			return "";
		}
		return "";
	}
	
	public void runHttpThread(Runnable runHttp, Context ctx)
	{		
			try
			{
				// interrupt() only sets the old thread's interrupt flag; it keeps running unless
				// its Runnable checks for interruption.
				if (httpRequestThread != null)
				{
					httpRequestThread.interrupt();
					httpRequestThread = null;
				}
				if (httpRequestThread == null)
				{
					// The Context argument is not read; the Runnable runs on a new named thread
					// and this method returns at once.
					httpRequestThread = new Thread(null, runHttp, "MagentoBackground");
				}
	
				httpRequestThread.start();
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}
	
	/**
	 * Behaves exactly like runHttpThread and shares the same thread field, so a call to either one
	 * interrupts the other's last thread.
	 */
	public void runHttpThreadWithoutProgress(Runnable runHttp, Context ctx)
	{		
			try
			{
				if (httpRequestThread != null)
				{
					httpRequestThread.interrupt();
					httpRequestThread = null;
				}
				if (httpRequestThread == null)
				{
					httpRequestThread = new Thread(null, runHttp, "MagentoBackground");
				}
	
				httpRequestThread.start();
				
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
	}
	
	/**
	 * Blocks on the network, so it must run off the UI thread, for example inside a Runnable
	 * passed to runHttpThread. It returns null for a blank URL, a missing entity or a request
	 * exception. Once the body is reached it returns a list, which may be empty.
	 */
	public EmployeeListData connect(Context ctx,String url) {


        if (url != null && url.trim().length() > 0) {
            // The request and response are kept in instance fields, so one HttpHandler should not
            // run connect from two threads at once.
            httpget = new HttpGet(url.trim());

            try {
                response = httpClient.execute(httpget);

                if (response.getEntity() != null) {

                    return parseResponseForEmployees(response);
                }

            } catch (Exception e) {
                return null;
            }
        }

        return null;
    }
}
