/*
 * Stand-in for the Kontakt.io Android SDK (com.kontakt.sdk.android), written for this project from
 * the app's calls (BeaconsLocationDisplayFragment, KontaktCloud, ScanContextUtils).
 * It reads and writes an Action with Gson's own field-by-field adapter, so it knows no cloud JSON
 * layout beyond the fields Action has.
 */
package com.kontakt.sdk.android.cloud.adapter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.kontakt.sdk.android.common.model.Action;

import java.io.IOException;

/**
 * The delegate comes from a plain Gson, not the one this adapter is registered with, so it does
 * not call back into this adapter.
 */
public class ActionTypeAdapter extends TypeAdapter<Action> {

	private final TypeAdapter<Action> delegate = new Gson().getAdapter(Action.class);

	@Override
	public void write(JsonWriter out, Action value) throws IOException {
		delegate.write(out, value);
	}

	@Override
	public Action read(JsonReader in) throws IOException {
		return delegate.read(in);
	}
}
