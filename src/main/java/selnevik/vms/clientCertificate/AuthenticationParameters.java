/*
 * Mutable holder for the client-certificate password and certificate stream that Api's constructor
 * reads to build its SSL context, plus a card id; every field starts null.
 */
package selnevik.vms.clientCertificate;

import java.io.InputStream;

public  class AuthenticationParameters {

	private String clientCertificatePassword=null;
	/**
	 * Api hands this stream straight to the SSL context factory; nothing here opens or closes it.
	 */
	private InputStream certStream=null;
	private String cardId=null;

	public AuthenticationParameters() {
	}

    public String getClientCertificatePassword(){
        return clientCertificatePassword;
    }
   
    public void setClientCertificatePassword(String clientCertificatePassword){
        this.clientCertificatePassword = clientCertificatePassword;
    }
    
	public InputStream getCertStream() {
		return certStream;
	}

	public void setCertStream(InputStream certStream) {
		this.certStream = certStream;
	}

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
}
