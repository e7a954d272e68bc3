// Stand-in for the Google Maps API (Google Play services), which no registry here serves.
// Only MainActivity's unused payment call names it.
package com.google.android.gms.maps;

import android.app.Fragment;

public class MapFragment extends Fragment {
	private final GoogleMap map = new GoogleMap();

	public GoogleMap getMap() {
		return map;
	}
}
