/*
 * Checks the menu screens reached from the map. Each tile of the others menu and of the alert box
 * menu must start the expected screen. The alert picker dialog must open the chosen alert screen
 * or refuse its placeholder entry. Every test logs in first, so the screens greet the user by the
 * name entered at login.
 */
package example.tranzlogix_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Spinner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class MenuScreensTest extends AppTestCase {

	@Before
	public void logInFirst() {
		logIn("fleetowner", "owner123");
	}

	private void assertTileOpens(Class<? extends Activity> screen, int tile, Class<? extends Activity> next) {
		// Uses a fresh screen for each tile, since started consumes the single start that the
		// click makes.
		Activity activity = launch(screen);
		click(activity, tile);
		assertEquals(next.getName(), started(activity));
	}

	@Test
	public void othersMenuOpensEachScreenAndGoesBackToTheMap() {
		assertTileOpens(Othersselect.class, R.id.rel3, SMSTest.class);
		assertTileOpens(Othersselect.class, R.id.profile, Profile.class);
		assertTileOpens(Othersselect.class, R.id.rel7, Reschedule.class);
		assertTileOpens(Othersselect.class, R.id.alerts, Alerts.class);
		assertTileOpens(Othersselect.class, R.id.btn_logout, MainActivity.class);
		Othersselect others = launch(Othersselect.class);
		// The welcome line joins a fixed greeting and the username entered at login; in the alert
		// box version it begins with a space.
		assertEquals("Welcome fleetowner", text(others, R.id.login_user));
		others.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(MainActivity.class.getName(), started(others));
	}

	@Test
	public void alertBoxMenuOpensEachScreen() {
		AlertBox_Main box = launch(AlertBox_Main.class);
		assertEquals(" Welcome fleetowner", text(box, R.id.login_user));
		assertTileOpens(AlertBox_Main.class, R.id.rel3, MainActivity.class);
		assertTileOpens(AlertBox_Main.class, R.id.rel7, SMSTest.class);
		assertTileOpens(AlertBox_Main.class, R.id.rel8, ViewVehicle.class);
		assertTileOpens(AlertBox_Main.class, R.id.status, Profile.class);
		assertTileOpens(AlertBox_Main.class, R.id.btn_logout, LoginActivity.class);
	}

	private AlertDialog alertPicker(int item) {
		// Launching the alert screen shows its picker as an alert dialog, so the latest dialog
		// belongs to the screen just launched.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(item);
		return dialog;
	}

	@Test
	public void alertPickerOpensTheChosenAlertScreen() {
		Class<?>[] screens = { Emergency1.class, Statusalert.class, Documentalert.class, Batteryalert.class, Overspeedalert.class };
		for (int i = 0; i < screens.length; i++) {
			Alerts alerts = launch(Alerts.class);
			// i + 1 skips Select at position 0, so item 1 opens Emergency1 and item 5 opens
			// Overspeedalert, in spinner order.
			AlertDialog dialog = alertPicker(i + 1);
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals(screens[i].getName(), started(alerts));
		}
		Alerts alerts = launch(Alerts.class);
		Spinner spinner = (Spinner) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.spinner1);
		assertEquals("[Select, Emergency, Status, Document, Battery, Over-Speed]", items(spinner).toString());
	}

	@Test
	public void alertPickerRefusesSelectAndCancelGoesBack() {
		Alerts alerts = launch(Alerts.class);
		AlertDialog dialog = alertPicker(0);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("please select an Alert", toast());
		// Refusing Select leaves the dialog open so the user can choose again.
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// settle runs anything the cancel posted before the start is checked.
		settle();
		assertEquals(Othersselect.class.getName(), started(alerts));
	}
}
