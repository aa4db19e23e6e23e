package selnevik.vms.clientCertificate;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Makes the SSLContext that presents the client certificate. The server is checked against the
 * platform's default trusted certificates.
 */
public class SSLContextFactory {

	private static SSLContextFactory theInstance = null;

	private SSLContextFactory() {
	}

	public static synchronized SSLContextFactory getInstance() {
		if (theInstance == null) {
			theInstance = new SSLContextFactory();
		}
		return theInstance;
	}

	/**
	 * Loads the PKCS12 client certificate from certStream with clientCertPassword, which also
	 * unlocks its private key. A wrong password or a broken certificate throws. The stream is read
	 * but not closed.
	 */
	public SSLContext makeContext(String clientCertPassword, InputStream certStream) throws Exception {
		char[] password = clientCertPassword.toCharArray();

		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(certStream, password);

		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagerFactory.init(keyStore, password);

		// null trust managers and random: the default ones are used.
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(keyManagerFactory.getKeyManagers(), null, null);
		return sslContext;
	}
}
