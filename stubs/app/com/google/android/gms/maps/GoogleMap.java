// Stand-in for the Google Maps API (Google Play services), which no registry here serves.
// It renders no tiles: it keeps what the map would show (map type, camera, markers, UI
// settings) and writes it as plain lines into the fragment's view, one line per marker.
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public final class GoogleMap {
	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_SATELLITE = 2;
	public static final int MAP_TYPE_TERRAIN = 3;
	public static final int MAP_TYPE_HYBRID = 4;
	private static final String[] TYPE_NAMES = { "none", "normal", "satellite", "terrain", "hybrid" };

	private final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
	private final UiSettings uiSettings = new UiSettings(this);
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2f);
	private int mapType = MAP_TYPE_NORMAL;
	private boolean myLocationEnabled;
	private TextView view;

	void showIn(TextView view) {
		this.view = view;
		show();
	}

	public void setMapType(int type) {
		mapType = type;
		show();
	}

	public void clear() {
		markers.clear();
		show();
	}

	/**
	 * This stub returns nothing, where Google Maps returns the Marker it added.
	 */
	public void addMarker(MarkerOptions marker) {
		markers.add(marker);
		show();
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
		show();
	}

	/**
	 * The camera jumps to the new position at once here, where Google Maps animates the move over
	 * time.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		show();
	}

	void show() {
		if (view == null) {
			return;
		}
		StringBuilder text = new StringBuilder();
		text.append("Map type: ").append(TYPE_NAMES[mapType]).append('\n');
		text.append("Camera: ").append(camera).append('\n');
		text.append("Compass ").append(uiSettings.compassEnabled).append(", zoom controls ")
				.append(uiSettings.zoomControlsEnabled).append(", my location ")
				.append(myLocationEnabled).append('\n');
		for (MarkerOptions marker : markers) {
			text.append("Marker: ").append(marker.getTitle()).append(" at ").append(marker.getPosition());
			if (marker.getIcon() != null) {
				text.append(", icon ").append(view.getResources()
						.getResourceEntryName(marker.getIcon().resourceId));
			}
			text.append(" (").append(marker.getSnippet()).append(")\n");
		}
		view.setText(text);
	}
}
