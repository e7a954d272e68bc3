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
		assertTrue(reschedule.isFinishing());

		reschedule = launch(Reschedule.class);
		pick(reschedule, R.id.viewvehicle, "TN02CD5678");
		assertEquals("Mysore", text(reschedule, R.id.currfrom));
		assertEquals("Goa", text(reschedule, R.id.currto));
	}

	@Test
	public void emptyDetailsAreRefused() {
		// as on a fresh start, before any trip was loaded
		Util.revid = null;
		Reschedule reschedule = launch(Reschedule.class);
		click(reschedule, R.id.submit);
		assertEquals("Please Enter Reschedule Details", toast());

		pick(reschedule, R.id.viewvehicle, "TN01AB1234");
		click(reschedule, R.id.submit);
		assertEquals("Please Enter Reschedule Details", toast());
		assertFalse(reschedule.isFinishing());
		type(reschedule, R.id.editfrom, "Madurai");
		click(reschedule, R.id.submit);
		assertEquals("Trip Not Scheduled", toast());
	}
}
