/*
 * Lists the outcomes a network request can end in, from success to connection, server and
 * certificate failures.
 */
package selnevik.vms.structs;

public enum NetworkStatus {
    UNKNOWN,
    NO_ERROR,
    NO_INTERNET_CONNECTION,
    LOW_INTERNET_CONNECTION,
    SERVER_RESPONSE_NOT_EQUAL_TO_200,
    SERVER_RESPONSE_EQUAL_TO_404,
    SERVER_BAD_RESPONSE,
    SERVER_CERTIFICATE_ISSUE,
    UNKNOWN_HOST_EXCEPTION
}
