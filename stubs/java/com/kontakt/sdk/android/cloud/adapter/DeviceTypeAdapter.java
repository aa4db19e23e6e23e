/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * It reads and writes a Device with Gson's own field-by-field adapter, so it knows no cloud JSON
 * layout beyond the fields Device has.
 */
package com.kontakt.sdk.android.cloud.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.kontakt.sdk.android.common.model.Device;

import java.io.IOException;

/**
 * The delegate comes from a plain Gson, not the one this adapter is registered with, so it does
 * not call back into this adapter.
 */
public class DeviceTypeAdapter extends TypeAdapter<Device> {

	private final TypeAdapter<Device> delegate = new Gson().getAdapter(Device.class);

	@Override
	public void write(JsonWriter out, Device value) throws IOException {
		delegate.write(out, value);
	}

	@Override
	public Device read(JsonReader in) throws IOException {
		return delegate.read(in);
	}
}
