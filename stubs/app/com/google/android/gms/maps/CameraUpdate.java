// Stand-in for the Google Maps API (Google Play services), which no registry here serves.
// A camera move: a new target, a new zoom, or both; what it leaves out stays as it was.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdate {
	private final LatLng target;
	private final Float zoom;

	CameraUpdate(LatLng target, Float zoom) {
		this.target = target;
		this.zoom = zoom;
	}

	CameraPosition applyTo(CameraPosition current) {
		return new CameraPosition(target != null ? target : current.target,
				zoom != null ? zoom : current.zoom);
	}
}
