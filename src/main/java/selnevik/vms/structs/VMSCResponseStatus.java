/*
 * Maps numeric status codes onto named constants, each holding its own code. getVMSCResponseStatus
 * looks a code up among those codes. getTEOResponseStatus first applies a separate table for -1 to
 * 14 and only then falls back to the same lookup. Codes found nowhere give UNKNOWN_STATUS.
 */
package selnevik.vms.structs;

public enum VMSCResponseStatus {
    /**
     * UNKNOWN serves as the unset default in VMSCParsedResponse. It is distinct from
     * UNKNOWN_STATUS, which the lookups return for unmatched codes.
     */
    UNKNOWN(-99),
    UNKNOWN_STATUS(-100),
    INTERNAL_ERROR(-1),
    SUCCESS(0),
    FAILED_AUTHENTICATION(1),
    INVALID_PARAMETERS(2),
    INVALID_FILE(3),
    UPLOAD_ERROR(4),

    USER_BANNED(6),
    /**
     * Shares code 11 with INVALID_MOBILE_NUMBER, and the search returns whichever is declared
     * first, so getVMSCResponseStatus(11) gives FAILED_USER_LOGIN.
     */
    FAILED_USER_LOGIN(11),
    CHUNK_EXPIRED(16),
    INVALID_OPERATOR(18),
    FAILED_INVALID_NUMBER(19),
    FACEBOOK_AUTHENTICATION_FAILED(10001),
    SUCCESS_WITH_NO_RECORD(21),

    BROADCAST_ACCOUNT_ALREADY_REGISTERD(10002),
    BROADCAST_ACCOUNT_ALREADY_HAVE_USERNAME(10004),


    NOT_STATOIL_EMPPLOYEE(90001),

    NOT_PORSCHE_EMPLOYEE(80001),

    USER_NOT_AUTHORISED_TO_SHARE_VMS(20),

    NO_RECORDS_FETCHED(20003),

    USERNAME_ALREADY_EXIST(30001),

    RECORD_NOT_INSERTED(20001),


    ERROR_CASE_SPECEFIC_DETAILS(20006),

    PASSWORD_INCORRECT(20007),

    CODE_NOT_FOUND(20008),

    INVALID_ID(20009),

    INVALID_LOGIN(200101),
    In_OWN_PROFILE(26),


    ALREADYASSOCIATED(7),
    NOT_TB_EMPPLOYEE(90323),
    FAILED(90324),
    SERVICE_AUTH_ERROR(90325),
    FAILED_USER_AUTH(90326),
    OTHER_ERROR(90327),
    NO_STORES(8),
    GCM_TOKEN_EXPIRED(9),

    USER_BLOCKED(10),
    INVALID_MOBILE_NUMBER(11),
    CONTACT_ID_EXISTS(12),
    NUMBER_CHANGED(13),
    TERMS_UPDATED(14);

    private final int responseCode;

    /**
     * Scans values() in declaration order and returns the first match; for example, 16 gives
     * CHUNK_EXPIRED and 5 gives UNKNOWN_STATUS.
     */
    public static VMSCResponseStatus getVMSCResponseStatus(int code) {
        for (VMSCResponseStatus s : values()) {
            if (s.getResponseCode() == code) {
                return s;
            }
        }
        return UNKNOWN_STATUS;
    }

    /**
     * This table does not follow the constants' own codes: 0 gives FAILED (own code 90324), 1
     * gives SUCCESS (own code 0), and 11 gives INVALID_MOBILE_NUMBER. A code outside -1 to 14,
     * such as 16, reaches the search below and gives CHUNK_EXPIRED.
     */
    public static VMSCResponseStatus getTEOResponseStatus(int code) {
        if (code == -1) {
            return INTERNAL_ERROR;
        } else if (code == 0) {
            return FAILED;
        } else if (code == 1) {
            return SUCCESS;
        } else if (code == 2) {
            return INVALID_PARAMETERS;
        } else if (code == 3) {
            return SERVICE_AUTH_ERROR;
        } else if (code == 4) {
            return FAILED_USER_AUTH;
        } else if (code == 5) {
            return SUCCESS_WITH_NO_RECORD;
        } else if (code == 6) {
            return OTHER_ERROR;
        } else if (code == 7) {
            return ALREADYASSOCIATED;
        } else if (code == 8) {
            return NO_STORES;
        } else if (code == 9) {
            return GCM_TOKEN_EXPIRED;
        } else if (code == 10) {
            return USER_BLOCKED;
        } else if (code == 11) {
            return INVALID_MOBILE_NUMBER;
        } else if (code == 12) {
            return CONTACT_ID_EXISTS;
        } else if (code == 13) {
            return NUMBER_CHANGED;
        } else if (code == 14) {
            return TERMS_UPDATED;
        }

        for (VMSCResponseStatus s : values()) {
            if (s.getResponseCode() == code) {
                return s;
            }
        }
        return UNKNOWN_STATUS;
    }

    VMSCResponseStatus(int code) {
        this.responseCode = code;
    }

    public int getResponseCode() {
        return this.responseCode;
    }

}
