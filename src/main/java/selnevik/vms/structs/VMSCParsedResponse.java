/*
 * Carries the outcome of one request: its reference id, a network status, a response status, an
 * optional Parcelable payload and three strings. The payload is written after its class name, so
 * the reader can pick the class loader that knows the payload's type. setData keeps that name in
 * step with the payload. The two status enums travel as strings and are rebuilt with valueOf.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

import selnevik.vms.log.LogUploader;

public class VMSCParsedResponse implements Parcelable {
    private String TAG = VMSCParsedResponse.class.getSimpleName();

    private ReferenceId reqId = null;
    private NetworkStatus errorCode = NetworkStatus.UNKNOWN;
    private VMSCResponseStatus responseCode = VMSCResponseStatus.UNKNOWN;
    /**
     * Fully qualified class name of data, or null when there is no payload. It is written before
     * the payload and decides whether a payload is written at all.
     */
    private String dataClass = null;
    private Parcelable data = null;
    private String bcSource = null;
    private String responeStatus = null;
    private String responseDesc = null;

    public VMSCParsedResponse() {
        super();
        this.reqId = null;
        this.errorCode = NetworkStatus.UNKNOWN;
        this.responseCode = VMSCResponseStatus.UNKNOWN;
        this.dataClass = null;
        this.data = null;
        this.bcSource = null;
        this.responeStatus = null;
        this.responseDesc = null;
    }

    public VMSCParsedResponse(Parcel p) {
        this.readFromParcel(p);
    }

    public static final Parcelable.Creator<VMSCParsedResponse> CREATOR = new Parcelable.Creator<VMSCParsedResponse>() {
        @Override
        public VMSCParsedResponse createFromParcel(Parcel p) {
            VMSCParsedResponse obj = new VMSCParsedResponse();
            obj.readFromParcel(p);
            return obj;
        }

        @Override
        public VMSCParsedResponse[] newArray(int size) {
            return new VMSCParsedResponse[size];
        }
    };

    public String getDataClass() {
        return dataClass;
    }

    public void setDataClass(String dataClass) {
        this.dataClass = dataClass;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors writeToParcel field for field. valueOf throws IllegalArgumentException for a string
     * that is not a constant name, and NullPointerException for null, so both status fields must
     * have been written from non-null values.
     */
    private void readFromParcel(Parcel p) {
        this.reqId = p.readParcelable(ReferenceId.class.getClassLoader());
        this.errorCode = NetworkStatus.valueOf(p.readString());
        this.responseCode = VMSCResponseStatus.valueOf(p.readString());
        this.dataClass = p.readString();

        if (this.dataClass != null) {
            try {
                // The payload class is loaded by name and its class loader passed on, so
                // readParcelable can find that class's CREATOR. If the class cannot be found, the
                // exception is logged and data keeps its null default.
                this.data = p.readParcelable(Class.forName(this.dataClass).getClassLoader());

            } catch (ClassNotFoundException e) {
                LogUploader.addLog(TAG, e);
            }
        }
        this.bcSource = p.readString();
        this.responeStatus = p.readString();
        this.responseDesc = p.readString();
    }

    public ReferenceId getReqId() {
        return reqId;
    }

    public void setReqId(ReferenceId reqId) {
        this.reqId = reqId;
    }

    public NetworkStatus getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(NetworkStatus errorCode) {
        this.errorCode = errorCode;
    }

    public VMSCResponseStatus getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(VMSCResponseStatus responseCode) {
        this.responseCode = responseCode;
    }

    public Parcelable getData() {
        return data;
    }

    public void setData(Parcelable data) {
        // Derives dataClass from the runtime class; for example, a VehicleTypeData payload gives
        // "selnevik.vms.structs.VehicleTypeData". A null payload clears the name, and
        // writeToParcel then writes no payload.
        this.dataClass = (data == null ? null : data.getClass().getName());
        this.data = data;
    }

    @Override
    public void writeToParcel(Parcel p, int type) {
        p.writeParcelable(this.reqId, type);
        // Written with toString and read with valueOf, so the pair only round-trips while toString
        // returns the constant name, which is the default for VMSCResponseStatus.
        p.writeString(this.errorCode.toString());
        p.writeString(this.responseCode.toString());
        p.writeString(this.dataClass);

        if (this.dataClass != null) {
            p.writeParcelable(this.data, type);
        }
        p.writeString(bcSource);
        p.writeString(responeStatus);
        p.writeString(responseDesc);
    }

    public String getBcSource() {
        return bcSource;
    }

    public void setBcSource(String bcSource) {
        this.bcSource = bcSource;
    }

    public String getResponeStatus() {
        return responeStatus;
    }

    public void setResponeStatus(String responeStatus) {
        this.responeStatus = responeStatus;
    }

    public String getResponseDesc() {
        return responseDesc;
    }

    public void setResponseDesc(String responseDesc) {
        this.responseDesc = responseDesc;
    }
}
