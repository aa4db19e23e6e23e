/*
 * Holds one maintenance or repair service order as strings and int ids, and flattens it to and
 * from an Android Parcel so it can be passed between components. writeToParcel and readFromParcel
 * walk the fields in the same fixed order. CREATOR builds a default instance and then fills it
 * through readFromParcel. The getters and setters give plain access to each field with no checks.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class MaintenanceRepairDataModel implements Parcelable {

    String name = null;
    String mileage = null;
    String mobile = null;
    String email = null;
    String isocountrycode = null;
    String license = null;
    String reasonForService = null;
    /**
     * Starts at 1, while the int ids below start at -1; the no-argument constructor assigns the
     * same values again.
     */
    int serviceOrderType = 1;
    /**
     * Starts at -1, as do actionStatus and profileStoreID, until a setter or readFromParcel
     * replaces it.
     */
    int orderID = -1;
    String status = null;
    String insertDateTime = null;
    String actionDateTime = null;
    int profileStoreID = -1;
    private int actionStatus = -1;

    public MaintenanceRepairDataModel() {
        name = null;
        mileage = null;
        mobile = null;
        email = null;
        isocountrycode = null;
        license = null;
        reasonForService = null;
        orderID = -1;
        serviceOrderType = 1;
        actionStatus = -1;
        status = null;
        insertDateTime = null;
        actionDateTime = null;
        profileStoreID = -1;
    }

    /**
     * Skips the no-argument constructor because readFromParcel assigns every field, so none keep a
     * declared default.
     */
    public MaintenanceRepairDataModel(Parcel parcel) {
        readFromParcel(parcel);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them: seven strings, then orderID,
     * serviceOrderType and actionStatus as ints, three more strings, and finally profileStoreID.
     * Parcel data carries no field names, so adding, removing or reordering a field on only one
     * side shifts every later value, for example reading a string where an int was written.
     */
    private void readFromParcel(Parcel in) {
        name = in.readString();
        mileage = in.readString();
        mobile = in.readString();
        email = in.readString();
        isocountrycode = in.readString();
        license = in.readString();
        reasonForService = in.readString();
        // orderID comes before serviceOrderType here even though the fields are declared the other
        // way round; writeToParcel uses this same order.
        orderID = in.readInt();
        serviceOrderType = in.readInt();
        actionStatus = in.readInt();
        status = in.readString();
        insertDateTime = in.readString();
        actionDateTime = in.readString();
        profileStoreID = in.readInt();
    }

    /**
     * Returns 0 because the flattened data holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(mileage);
        dest.writeString(mobile);
        dest.writeString(email);
        dest.writeString(isocountrycode);
        dest.writeString(license);
        dest.writeString(reasonForService);
        dest.writeInt(orderID);
        dest.writeInt(serviceOrderType);
        dest.writeInt(actionStatus);
        dest.writeString(status);
        dest.writeString(insertDateTime);
        dest.writeString(actionDateTime);
        dest.writeInt(profileStoreID);
    }

    /**
     * The platform uses this to rebuild instances; it creates a default object and lets
     * readFromParcel overwrite every field, which gives the same result as the Parcel constructor.
     */
    public static final Parcelable.Creator<MaintenanceRepairDataModel> CREATOR = new Creator<MaintenanceRepairDataModel>() {

        @Override
        public MaintenanceRepairDataModel createFromParcel(Parcel source) {
            MaintenanceRepairDataModel instance = new MaintenanceRepairDataModel();
            instance.readFromParcel(source);
            return instance;
        }

        @Override
        public MaintenanceRepairDataModel[] newArray(int size) {
            return new MaintenanceRepairDataModel[size];
        }
    };

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMileage() {
        return mileage;
    }

    public void setMileage(String mileage) {
        this.mileage = mileage;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIsocountrycode() {
        return isocountrycode;
    }

    public void setIsocountrycode(String isocountrycode) {
        this.isocountrycode = isocountrycode;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getReasonForService() {
        return reasonForService;
    }

    public void setReasonForService(String reasonForService) {
        this.reasonForService = reasonForService;
    }

    public int getServiceOrderType() {
        return serviceOrderType;
    }

    public void setServiceOrderType(int serviceOrderType) {
        this.serviceOrderType = serviceOrderType;
    }

    public int getOrderID() {
        return orderID;
    }

    public void setOrderID(int orderID) {
        this.orderID = orderID;
    }

    public int getActionStatus() {
        return actionStatus;
    }

    public void setActionStatus(int actionStatus) {
        this.actionStatus = actionStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getInsertDateTime() {
        return insertDateTime;
    }

    public void setInsertDateTime(String insertDateTime) {
        this.insertDateTime = insertDateTime;
    }

    public String getActionDateTime() {
        return actionDateTime;
    }

    public void setActionDateTime(String actionDateTime) {
        this.actionDateTime = actionDateTime;
    }

    public int getProfileStoreID() {
        return profileStoreID;
    }

    public void setProfileStoreID(int profileStoreID) {
        this.profileStoreID = profileStoreID;
    }
}
