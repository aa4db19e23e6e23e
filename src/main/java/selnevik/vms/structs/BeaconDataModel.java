package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One beacon: either a door from the server (Group/Beacon: DoorName, Major, Minor, Proximity_UUID,
 * Beacon_Id, with its GroupName) or a beacon seen by the scan (distance, address, proximity ...).
 * Equality and hash use major and minor alone, so a probe holding only those two finds the beacon
 * in a list.
 */
public class BeaconDataModel implements Parcelable {
	private int beaconId = -1;
	private String groupName = "";
	private String venue = "";
	private long major = -1;
	private long minor = -1;
	private String uuid = "";
	private String uniqueId = "";
	private String macAddress = "";
	private String name = "";
	private int txPower = 0;
	/**
	 * 0 unknown, 1 near, 2 immediate, 3 far; -1 until set.
	 */
	private int proximity = -1;
	private double distance = -1;

	/**
	 * State of the row in the beacons list; not written to the parcel. position is 1-based and
	 * only logged, x and y are -1 until the row's first position is taken, dx and dy follow the
	 * swipe, and requestFired marks a swipe that already sent its request.
	 */
	public int position = 0;
	public boolean requestFired = false;
	public float x = -1;
	public float y = -1;
	public float dx = 0;
	public float dy = 0;

	public BeaconDataModel() {
		super();
	}

	public BeaconDataModel(Parcel in) {
		readFromParcel(in);
	}

	public static final Parcelable.Creator<BeaconDataModel> CREATOR = new Parcelable.Creator<BeaconDataModel>() {
		@Override
		public BeaconDataModel createFromParcel(Parcel source) {
			return new BeaconDataModel(source);
		}

		@Override
		public BeaconDataModel[] newArray(int size) {
			return new BeaconDataModel[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Same order as writeToParcel.
	 */
	private void readFromParcel(Parcel in) {
		beaconId = in.readInt();
		groupName = in.readString();
		venue = in.readString();
		major = in.readLong();
		minor = in.readLong();
		uuid = in.readString();
		uniqueId = in.readString();
		macAddress = in.readString();
		name = in.readString();
		txPower = in.readInt();
		proximity = in.readInt();
		distance = in.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(beaconId);
		dest.writeString(groupName);
		dest.writeString(venue);
		dest.writeLong(major);
		dest.writeLong(minor);
		dest.writeString(uuid);
		dest.writeString(uniqueId);
		dest.writeString(macAddress);
		dest.writeString(name);
		dest.writeInt(txPower);
		dest.writeInt(proximity);
		dest.writeDouble(distance);
	}

	public void setBeaconId(int beaconId) {
		this.beaconId = beaconId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getVenue() {
		return venue;
	}

	public void setVenue(String venue) {
		this.venue = venue;
	}

	public long getMajor() {
		return major;
	}

	public void setMajor(long major) {
		this.major = major;
	}

	public long getMinor() {
		return minor;
	}

	public void setMinor(long minor) {
		this.minor = minor;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUniqueId() {
		return uniqueId;
	}

	public void setUniqueId(String uniqueId) {
		this.uniqueId = uniqueId;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTxPower(int txPower) {
		this.txPower = txPower;
	}

	public void setProximity(int proximity) {
		this.proximity = proximity;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	@Override
	public int hashCode() {
		return (int) (major * 31 + minor);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof BeaconDataModel)) {
			return false;
		}
		BeaconDataModel other = (BeaconDataModel) o;
		return this.major == other.getMajor() && this.minor == other.getMinor();
	}
}
