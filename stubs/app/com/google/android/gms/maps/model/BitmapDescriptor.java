// Stand-in for the Google Maps API (Google Play services), which no registry here serves.
// It keeps the drawable resource an icon is made from, so the map can name it.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	/**
	 * Google Maps exposes no such field on BitmapDescriptor.
	 */
	public final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}
}
