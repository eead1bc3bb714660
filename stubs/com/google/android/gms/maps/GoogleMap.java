/*
 * Stand-in for the Google Maps renderer: keeps the markers and the camera it is given.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	private final UiSettings mUiSettings = new UiSettings();
	private final List<MarkerOptions> mMarkers = new ArrayList<MarkerOptions>();
	private boolean mMyLocationEnabled;
	private LatLng mTarget;
	private float mZoom;

	public UiSettings getUiSettings() {
		return mUiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		mMyLocationEnabled = enabled;
	}

	public MarkerOptions addMarker(MarkerOptions marker) {
		mMarkers.add(marker);
		return marker;
	}

	public List<MarkerOptions> getMarkers() {
		return mMarkers;
	}

	public void moveCamera(CameraUpdate update) {
		apply(update);
	}

	/**
	 * Applies the move at once, unlike Google Maps, whose animateCamera moves the camera
	 * gradually.
	 */
	public void animateCamera(CameraUpdate update) {
		apply(update);
	}

	private void apply(CameraUpdate update) {
		if (update.target != null) {
			mTarget = update.target;
		}
		if (update.zoom != null) {
			mZoom = update.zoom;
		}
	}

	public LatLng getCameraTarget() {
		return mTarget;
	}

	public float getCameraZoom() {
		return mZoom;
	}
}
