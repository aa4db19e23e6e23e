/*
 * Carries an arbitrary Parcelable payload along with an HTTP error string, an HTTP message and an
 * error flag across a Parcel. writeToParcel and readFromParcel use the same field order, and the
 * payload's class name is written ahead of it. On reading, that class name decides whether a
 * payload follows and supplies the class loader used to rebuild it.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class ParcalebleData implements Parcelable {
    String httpError = null;
    String httpMessage = null;
    boolean isError = false;
    /**
     * Runtime class name of data, kept in step by setData so that it is null exactly when data is
     * null.
     */
    private String dataClass = null;
    private Parcelable data = null;
    public ParcalebleData() {
        this.dataClass = null;
        this.data = null;
        this.httpError = null;
        this.httpMessage = null;
        this.isError = false;
    }

    public ParcalebleData(Parcel in) {
        readFromParcel(in);
    }

    /**
     * @see Parcelable#describeContents()
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @see Parcelable#writeToParcel(Parcel, int)
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in readFromParcel.
        dest.writeString(dataClass);

        // A null payload is not written, and the reader skips it by checking the null class name.
        if(dataClass != null) {
            dest.writeParcelable(data, flags);
        }
        dest.writeString(httpError);
        dest.writeString(httpMessage);
        // The boolean is stored as 1 or 0.
        dest.writeInt((isError) ? 1 : 0);
    }

    /**
     * Re-creates this object from a parcel.
     *
     * @param in parcel from which to re-create object
     */
    private void readFromParcel(Parcel in) {
        dataClass = in.readString();
        if(dataClass != null) {
            try {
                // Class.forName resolves the payload's class so that its class loader can rebuild
                // the payload.
                data = in.readParcelable(Class.forName(dataClass).getClassLoader());
            } catch (ClassNotFoundException e) {
                // If the class is not found, data stays null and the exception message is logged.
                Log.v("CARDUM", e.getMessage());
            }
        }

        httpError = in.readString();
        httpMessage = in.readString();
        // Any stored value other than 1 reads back as false.
        isError = (1 == in.readInt());
    }

    /**
     * @see Parcelable
     */
    public static final Parcelable.Creator<ParcalebleData> CREATOR = new Parcelable.Creator<ParcalebleData>() {
        public ParcalebleData createFromParcel(Parcel in) {
            // Builds through the no-argument constructor and then fills from the parcel, just as
            // the Parcel constructor does.
            ParcalebleData tmp = new ParcalebleData();
            tmp.readFromParcel(in);
            return tmp;
        }

        public ParcalebleData[] newArray(int size) {
            return new ParcalebleData[size];
        }
    };

    public Parcelable getData() {
        return data;
    }

    public void setData(Parcelable data) {
        // Records the payload's runtime class name so writeToParcel knows whether and what to
        // write.
        dataClass = (data == null) ? null : data.getClass().getName();
        this.data = data;
    }

    public String getHttpError() {
        return httpError;
    }

    public void setHttpError(String httpError) {
        this.httpError = httpError;
    }

    public String getHttpMessage() {
        return httpMessage;
    }

    public void setHttpMessage(String httpMessage) {
        this.httpMessage = httpMessage;
    }

    public boolean isError() {
        return isError;
    }

    public void setError(boolean error) {
        isError = error;
    }
}
