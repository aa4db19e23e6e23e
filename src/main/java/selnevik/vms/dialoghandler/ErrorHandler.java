/*
 * Exception carrying a message plus an optional error type and code; the message-only constructor
 * leaves the code 0 and the type null.
 */
package selnevik.vms.dialoghandler;

public class ErrorHandler extends Throwable {
	private static final long serialVersionUID = 1L;
	private int mErrorCode = 0;
	private String mErrorType;

	public ErrorHandler(String message) {
		super(message);
	}

	public ErrorHandler(String message, String type, int code) {
		super(message);
		mErrorType = type;
		mErrorCode = code;
	}

	public int getErrorCode() {
		return mErrorCode;
	}

	public String getErrorType() {
		return mErrorType;
	}
}
