// Stand-in for the Google Maps API (Google Play services), which no registry here serves.
package com.google.android.gms.maps;

public final class UiSettings {
	private final GoogleMap map;
	/**
	 * Starts false in this stub, where Google Maps shows the compass by default.
	 */
	boolean compassEnabled;
	boolean zoomControlsEnabled;

	UiSettings(GoogleMap map) {
		this.map = map;
	}

	public void setCompassEnabled(boolean enabled) {
		compassEnabled = enabled;
		map.show();
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
		map.show();
	}
}
