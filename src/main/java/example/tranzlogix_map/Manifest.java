/*
 * Exposes the app's MAPS_RECEIVE permission name as a string constant.
 */
package example.tranzlogix_map;

public final class Manifest {
	public static final class permission {
		public static final String MAPS_RECEIVE = "example.tranzlogix_map.permission.MAPS_RECEIVE";
	}
}
