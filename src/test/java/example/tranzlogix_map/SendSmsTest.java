/*
 * Checks that the SMS screen sends to the mobile number loaded for the picked vehicle, and that it
 * refuses to send without a vehicle or with a blank message. Robolectric's SmsManager shadow
 * records the last send instead of sending.
 */
package example.tranzlogix_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.SmsManager;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowSmsManager;

public class SendSmsTest extends AppTestCase {

	@Before
	public void logInFirst() {
		logIn("fleetowner", "owner123");
	}

	private ShadowSmsManager sms() {
		return shadowOf(SmsManager.getDefault());
	}

	@Test
	public void sendsTheMessageToThePickedVehicle() {
		SMSTest screen = launch(SMSTest.class);
		assertEquals(Arrays.asList("Select", "TN01AB1234", "TN02CD5678"), items(screen, R.id.viewSpin));
		pick(screen, R.id.viewSpin, "TN02CD5678");
		// The number shown comes from the detail lookup that the pick started and settle ran.
		assertEquals("9840022222", text(screen, R.id.displaymobile));
		type(screen, R.id.txtMessage, "Report to the Hyderabad depot");
		click(screen, R.id.btnSendSMS);
		assertEquals("9840022222", sms().getLastSentTextMessageParams().getDestinationAddress());
		assertEquals("Report to the Hyderabad depot", sms().getLastSentTextMessageParams().getText());
	}

	@Test
	public void sendsNothingWithoutAVehicleOrAMessage() {
		SMSTest screen = launch(SMSTest.class);
		type(screen, R.id.txtMessage, "Hello");
		click(screen, R.id.btnSendSMS);
		assertEquals("Please select a vehicle", toast());
		pick(screen, R.id.viewSpin, "TN01AB1234");
		// A single space counts as blank because the screen trims the message.
		type(screen, R.id.txtMessage, " ");
		click(screen, R.id.btnSendSMS);
		assertEquals("Please enter a message", toast());
		// Neither refusal reached SmsManager.
		assertNull(sms().getLastSentTextMessageParams());
	}
}
