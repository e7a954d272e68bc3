/*
 * Checks the reschedule screen. Picking a vehicle shows its current trip, and submit needs both
 * new places before it stores them on the service. A submit is refused when the service is down or
 * when no trip is shown. A successful submit changes what the service returns, as the second
 * launch in the first test shows.
 */
package example.tranzlogix_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

public class RescheduleTest extends AppTestCase {

	@Before
	public void logInFirst() {
		logIn("fleetowner", "owner123");
	}

	@Test
	public void showsTheTripAndSubmitsANewOne() {
		Reschedule reschedule = launch(Reschedule.class);
		pick(reschedule, R.id.viewvehicle, "TN02CD5678");
		assertEquals("Bangalore", text(reschedule, R.id.currfrom));
		assertEquals("Hyderabad", text(reschedule, R.id.currto));
		type(reschedule, R.id.editfrom, "Mysore");
		type(reschedule, R.id.editto, "Goa");
		click(reschedule, R.id.submit);
		assertEquals("submitted successfully", toast());
		// Success also closes the screen.
		assertTrue(reschedule.isFinishing());

		reschedule = launch(Reschedule.class);
		pick(reschedule, R.id.viewvehicle, "TN02CD5678");
		assertEquals("Mysore", text(reschedule, R.id.currfrom));
		assertEquals("Goa", text(reschedule, R.id.currto));
	}

	@Test
	public void missingDetailsAreRefusedAndAFailedSubmitIsReported() {
		Reschedule reschedule = launch(Reschedule.class);
		pick(reschedule, R.id.viewvehicle, "TN01AB1234");
		type(reschedule, R.id.editfrom, "Madurai");
		click(reschedule, R.id.submit);
		// With only one place filled, the screen refuses locally before making any call.
		assertEquals("Please Enter Reschedule Details", toast());
		type(reschedule, R.id.editto, "Salem");
		serviceDown();
		click(reschedule, R.id.submit);
		assertEquals("Trip Not Scheduled", toast());
		// A failed call leaves the screen open so the user can try again.
		assertFalse(reschedule.isFinishing());
	}

	private void submitIsRefused(Reschedule reschedule) {
		type(reschedule, R.id.editfrom, "Mysore");
		type(reschedule, R.id.editto, "Goa");
		click(reschedule, R.id.submit);
		assertEquals("Trip Not Scheduled", toast());
	}

	@Test
	public void noTripIsRescheduledButTheOneShown() {
		logIn("cargoline", "cargo456");
		Reschedule reschedule = launch(Reschedule.class);
		// This vehicle number contains a space, which must survive the query.
		pick(reschedule, R.id.viewvehicle, "KA05 GH3456");
		assertEquals("Pune", text(reschedule, R.id.currfrom));
		// a new screen with no vehicle picked
		submitIsRefused(launch(Reschedule.class));

		reschedule = launch(Reschedule.class);
		pick(reschedule, R.id.viewvehicle, "KA05 GH3456");
		// Picking a vehicle that has no trip blanks both fields instead of keeping the previous
		// vehicle's trip, and a submit is then refused.
		pick(reschedule, R.id.viewvehicle, "KA05EF9012");
		assertEquals("", text(reschedule, R.id.currfrom));
		assertEquals("", text(reschedule, R.id.currto));
		submitIsRefused(reschedule);

		reschedule = launch(Reschedule.class);
		pick(reschedule, R.id.viewvehicle, "KA05 GH3456");
		// The spaced vehicle's trip is unchanged, so neither refused submit reached it.
		assertEquals("Pune", text(reschedule, R.id.currfrom));
		assertEquals("Mumbai", text(reschedule, R.id.currto));
	}
}
