/*
 * Plain holder for a notification's message, push code and VMS id strings; each field stays null
 * until its setter is called, and no checks are made.
 */
package selnevik.vms.ui;

class NotificationDetail {
    private String mMessage;
    private String mPushCode;
    private String mVMSId;

    public String getMessage() {
        return mMessage;
    }

    public void setMessage(String pMessage) {
        mMessage = pMessage;
    }

    public String getPushCode() {
        return mPushCode;
    }

    public void setPushCode(String pPushCode) {
        mPushCode = pPushCode;
    }

    public String getVMSId() {
        return mVMSId;
    }

    public void setVMSId(String pVMSId) {
        mVMSId = pVMSId;
    }
}
