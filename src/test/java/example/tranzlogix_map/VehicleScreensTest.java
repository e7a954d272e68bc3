/*
 * Checks the screens that show one vehicle's records. Each screen must list the user's vehicles
 * after a leading Select entry, and picking a vehicle must fill its fields from the service.
 * assertShows picks the first user's two vehicles in turn and compares the given views with the
 * expected texts. assertBlankAfterSpacedNumber uses the second user's vehicles to check a number
 * containing a space and a vehicle with no records. Other tests cover a list that cannot load and
 * picking Select again.
 */
package example.tranzlogix_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class VehicleScreensTest extends AppTestCase {

	@Before
	public void logInFirst() {
		logIn("fleetowner", "owner123");
	}

	/** Opens the screen, checks its vehicle list, then picks each vehicle and reads the views. */
	private Activity assertShows(Class<? extends Activity> screen, int[] views, String[] first, String[] second) {
		Activity activity = launch(screen);
		// Select comes first, then the vehicles in the order the service returns them.
		assertEquals(Arrays.asList("Select", "TN01AB1234", "TN02CD5678"), items(activity, R.id.viewvehicle));
		pick(activity, R.id.viewvehicle, "TN01AB1234");
		assertEquals(Arrays.asList(first), texts(activity, views));
		// Picking the second vehicle must overwrite every view, so no text from the first vehicle
		// can remain.
		pick(activity, R.id.viewvehicle, "TN02CD5678");
		assertEquals(Arrays.asList(second), texts(activity, views));
		return activity;
	}

	/**
	 * Reads the views in the given order so the result lines up with the expected array.
	 */
	private List<String> texts(Activity activity, int[] views) {
		List<String> texts = new ArrayList<String>();
		for (int view : views) {
			texts.add(text(activity, view));
		}
		return texts;
	}

	@Test
	public void emergencyAlertShowsTheEmergencyMobile() {
		assertShows(Emergency1.class, new int[] { R.id.mobile },
				new String[] { "9840099911" }, new String[] { "9840099922" });
	}

	@Test
	public void statusAlertShowsThePartAndDate() {
		assertShows(Statusalert.class, new int[] { R.id.vehicle, R.id.date },
				new String[] { "Brake pads", "2026-12-01" }, new String[] { "Clutch plate", "2026-11-20" });
	}

	@Test
	public void documentAlertShowsTheThreeExpiryDates() {
		assertShows(Documentalert.class, new int[] { R.id.fcc, R.id.insurance, R.id.permit },
				new String[] { "2027-06-30", "2027-03-31", "2028-02-28" },
				new String[] { "2026-12-31", "2027-08-20", "2027-09-15" });
	}

	@Test
	public void batteryAlertShowsTheWarranty() {
		assertShows(Batteryalert.class, new int[] { R.id.vehicle, R.id.insurance },
				new String[] { "2025-01-10", "2027-01-10" }, new String[] { "2024-06-01", "2026-06-01" });
	}

	@Test
	public void overspeedAlertShowsTheMaximumSpeed() {
		assertShows(Overspeedalert.class, new int[] { R.id.vehicle },
				new String[] { "92" }, new String[] { "78" });
	}

	@Test
	public void profileShowsTheVehiclesDocuments() {
		assertShows(Profile.class, new int[] { R.id.mobile, R.id.own, R.id.insure, R.id.FC, R.id.TAX },
				new String[] { "9840011111", "Ravi Kumar", "2027-03-31", "2027-06-30", "2027-01-15" },
				new String[] { "9840022222", "Ravi Kumar", "2027-08-20", "2026-12-31", "2027-04-30" });
	}

	@Test
	public void viewVehicleShowsTheDetailsAndLeads() {
		Activity view = assertShows(ViewVehicle.class, new int[] { R.id.deviceid, R.id.mobilenumber, R.id.owner },
				new String[] { "DEV1001", "9840011111", "Ravi Kumar" },
				new String[] { "DEV1002", "9840022222", "Ravi Kumar" });
		// Logout starts the login screen and back starts the map; each started call reads one
		// start.
		click(view, R.id.btn_logout);
		assertEquals(LoginActivity.class.getName(), started(view));
		click(view, R.id.btn_backfooter);
		assertEquals(MainActivity.class.getName(), started(view));
	}

	/** Picks the vehicle whose number has a space, then one with no records: its views go blank. */
	private void assertBlankAfterSpacedNumber(Class<? extends Activity> screen, int[] views, String[] spaced) {
		Activity activity = launch(screen);
		// The space in the number must survive the query for the vehicle's records to be found.
		pick(activity, R.id.viewvehicle, "KA05 GH3456");
		assertEquals(Arrays.asList(spaced), texts(activity, views));
		pick(activity, R.id.viewvehicle, "KA05EF9012");
		// Every view must be empty, not left holding the spaced vehicle's texts.
		assertEquals(Collections.nCopies(views.length, ""), texts(activity, views));
	}

	@Test
	public void aVehicleWithoutRecordsShowsNoneOfThePreviousOnes() {
		// Logging in again replaces the user set up by @Before, so the lists now hold the second
		// user's vehicles.
		logIn("cargoline", "cargo456");
		assertBlankAfterSpacedNumber(Emergency1.class, new int[] { R.id.mobile }, new String[] { "9900099944" });
		assertBlankAfterSpacedNumber(Statusalert.class, new int[] { R.id.vehicle, R.id.date },
				new String[] { "Headlamp", "2026-12-12" });
		assertBlankAfterSpacedNumber(Documentalert.class, new int[] { R.id.fcc, R.id.insurance, R.id.permit },
				new String[] { "2027-05-05", "2026-12-28", "2027-12-01" });
		assertBlankAfterSpacedNumber(Batteryalert.class, new int[] { R.id.vehicle, R.id.insurance },
				new String[] { "2025-07-01", "2027-07-01" });
		assertBlankAfterSpacedNumber(Overspeedalert.class, new int[] { R.id.vehicle }, new String[] { "101" });
		assertBlankAfterSpacedNumber(Profile.class, new int[] { R.id.mobile, R.id.own, R.id.insure, R.id.FC, R.id.TAX },
				new String[] { "9900044444", "Meena Rao", "2026-12-28", "2027-05-05", "2027-02-28" });
		assertBlankAfterSpacedNumber(ViewVehicle.class, new int[] { R.id.deviceid, R.id.mobilenumber, R.id.owner },
				new String[] { "DEV2002", "9900044444", "Meena Rao" });
	}

	@Test
	public void aVehicleListThatCannotBeLoadedIsReported() {
		serviceDown();
		Activity view = launch(ViewVehicle.class);
		// With the service down, not even the Select entry is added, so the spinner is empty.
		assertEquals(0, items(view, R.id.viewvehicle).size());
		// showedToast checks every toast shown so far, not only the latest one.
		assertTrue(ShadowToast.showedToast("Vehicle List is Empty  Please reload "));
	}

	@Test
	public void pickingSelectAsksForAVehicleAndLoadsNothing() {
		Activity activity = launch(Emergency1.class);
		pick(activity, R.id.viewvehicle, "TN01AB1234");
		// Clears earlier toasts so that toast() below reports the one shown for picking Select.
		ShadowToast.reset();
		pick(activity, R.id.viewvehicle, "Select");
		assertEquals(" Select Vehicle Number", toast());
		// Picking Select loads nothing, so the previous vehicle's number stays on screen.
		assertEquals("9840099911", text(activity, R.id.mobile));
	}
}
