package selnevik.vms;

import android.util.Xml;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * The host's part of android.util.Xml.parse: a phone parses with its native expat library, which
 * Robolectric does not have, so the JDK's SAX parser does the same work here (namespace aware, as
 * the phone's is). Registered for every test and the start in robolectric.properties.
 */
@Implements(Xml.class)
public class ShadowXml {

	private static void parse(InputSource source, ContentHandler handler) throws org.xml.sax.SAXException {
		try {
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XMLReader reader = factory.newSAXParser().getXMLReader();
			reader.setContentHandler(handler);
			reader.parse(source);
		} catch (org.xml.sax.SAXException e) {
			throw e;
		} catch (Exception e) {
			throw new org.xml.sax.SAXException(e);
		}
	}

	@Implementation
	protected static void parse(String xml, ContentHandler contentHandler) throws org.xml.sax.SAXException {
		parse(new InputSource(new StringReader(xml)), contentHandler);
	}

	@Implementation
	protected static void parse(Reader in, ContentHandler contentHandler) throws java.io.IOException, org.xml.sax.SAXException {
		parse(new InputSource(in), contentHandler);
	}

	@Implementation
	protected static void parse(InputStream in, Xml.Encoding encoding, ContentHandler contentHandler)
			throws java.io.IOException, org.xml.sax.SAXException {
		InputSource source = new InputSource(in);
		source.setEncoding(encoding.name().replace('_', '-'));
		parse(source, contentHandler);
	}
}
