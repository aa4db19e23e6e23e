/*
 * Holds one position fix (source code, latitude, longitude, altitude, accuracy) and moves it
 * between components, either through an Android Parcel or as a comma-separated string. The string
 * constructor and toString use the same field order, so toString output can be parsed back, and an
 * unavailable fix round-trips as an empty string. isVaildData and isDataFromDB classify a fix from
 * its source code and coordinates.
 */
package selnevik.vms.structs;

import android.os.Parcel;
import android.os.Parcelable;

public class LocationData implements Parcelable {
	/**
	 * Default applies to every constructor path that does not overwrite it, including the string
	 * constructor's early returns.
	 */
	private int dataSource = DATA_SOURCE_UNAVAILABLE;
	private double lat;
	private double lon;
	private double accuracy;
	private double altitude;

	public static final int DATA_SOURCE_GPS = 300;
	public static final int DATA_SOURCE_NETWORK = 200;
	public static final int DATA_SOURCE_UNAVAILABLE = 0;
	public static final int DATA_SOURCE_DB_BUT_NETWORK = 101;
	public static final int DATA_SOURCE_DB_BUT_GPS = 102;

	public static final Parcelable.Creator<LocationData> CREATOR = new Parcelable.Creator<LocationData>() {
		public LocationData[] newArray(int size) {
			return new LocationData[size];
		}

		public LocationData createFromParcel(Parcel in) {
			return new LocationData(in);
		}
	};

	LocationData() {
		altitude = 0;
		lon = 0;
		lat = 0;
		// Differs from the other constructors, where accuracy stays 0 unless supplied.
		accuracy = 10000000;
		dataSource = DATA_SOURCE_UNAVAILABLE;
	}

	public LocationData(int dataSource, double lat, double lon, double altitude, double accuracy) {
		super();
		this.dataSource = dataSource;
		this.lat = lat;
		this.lon = lon;
		this.accuracy = accuracy;
		this.altitude = altitude;
	}

	public LocationData(Parcel in) {
		super();
		readFromParcel(in);
	}

	/**
	 * Parses "dataSource,lat,lon,altitude,accuracy"; unparsable parts keep their defaults.
	 */
	public LocationData(String strLocationData) throws Exception {
		super();
		if (null != strLocationData) {
			strLocationData = strLocationData.trim();
		}

		// A null or blank string gives an unavailable fix with all numbers left at 0.
		if (null == strLocationData || 0 == strLocationData.length()) {
			this.dataSource = LocationData.DATA_SOURCE_UNAVAILABLE;
			return;
		}

		if (!strLocationData.contains(",")) {
			this.dataSource = LocationData.DATA_SOURCE_UNAVAILABLE;
			return;
		}

		// split drops trailing empty parts, so "300,1,2,3," yields four parts and is ignored
		// entirely.
		String[] locationDetails = strLocationData.split(",");
		double x = 0.0;

		// Any count other than five leaves every field at its default. Example: " 300, 51.5, -0.1,
		// 20, 5 " gives source 300, lat 51.5, lon -0.1, altitude 20, accuracy 5. Each part is
		// parsed alone, so one bad number keeps only that field's default.
		if (5 == locationDetails.length) {
			try {
				this.dataSource = Integer.parseInt(locationDetails[0].trim());
			} catch (Throwable t) {
				// do nothing
			}

			try {
				x = Double.parseDouble(locationDetails[1].trim());
				this.lat = x;
			} catch (Throwable t) {
				// do nothing
			}

			try {
				x = Double.parseDouble(locationDetails[2].trim());
				this.lon = x;
			} catch (Throwable t) {
				// do nothing
			}

			try {
				x = Double.parseDouble(locationDetails[3].trim());
				this.altitude = x;
			} catch (Throwable t) {
				// do nothing
			}

			try {
				x = Double.parseDouble(locationDetails[4].trim());
				this.accuracy = x;
			} catch (Throwable t) {
				// do nothing
			}
		}
	}

	/**
	 * Reads in exactly the order writeToParcel writes (int, lat, lon, altitude, accuracy);
	 * changing one without the other misaligns every later field.
	 */
	private void readFromParcel(Parcel in) {
		this.dataSource = in.readInt();
		this.lat = in.readDouble();
		this.lon = in.readDouble();
		this.altitude = in.readDouble();
		this.accuracy = in.readDouble();
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public double getAccuracy() {
		return accuracy;
	}

	public void setAccuracy(double accuracy) {
		this.accuracy = accuracy;
	}

	public double getAltitude() {
		return altitude;
	}

	public void setAltitude(double altitude) {
		this.altitude = altitude;
	}

	public int getDataSource() {
		return dataSource;
	}

	public void setDataSource(int dataSource) {
		this.dataSource = dataSource;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(dataSource);
		dest.writeDouble(lat);
		dest.writeDouble(lon);
		dest.writeDouble(altitude);
		dest.writeDouble(accuracy);
	}

	@Override
	public String toString() {
		return LocationData.DATA_SOURCE_UNAVAILABLE == this.dataSource ? "" : (this.dataSource
				+ "," + this.lat + "," + this.lon
				+ "," + this.altitude + ","
				+ this.accuracy);
	}

	public boolean isDataFromDB() {
		boolean isDbDataInUse = false;
		// Only a valid fix can count as database-sourced; source 101 or 102 with a zero coordinate
		// returns false.
		if (this.isVaildData()) {
			isDbDataInUse = (LocationData.DATA_SOURCE_DB_BUT_NETWORK == this.dataSource || LocationData.DATA_SOURCE_DB_BUT_GPS == this.dataSource);
		}
		return isDbDataInUse;
	}

	public boolean isVaildData() {
		boolean isValid = !(LocationData.DATA_SOURCE_UNAVAILABLE == this.dataSource);
		if (isValid) {
			// A fix is invalid if either coordinate is exactly 0.0. Example: lat 0.0, lon 10.0
			// gives false even with source 300.
			isValid = !(0.0 == lat || 0.0 == lon);
		}
		return isValid;
	}

}
