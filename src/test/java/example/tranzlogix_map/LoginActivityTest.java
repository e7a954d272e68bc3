/*
 * Checks the login screen. It must be the launcher entry, refuse empty fields before calling
 * anything, open help, and move to the map only for credentials the service accepts. It must also
 * keep or forget saved credentials according to the Remember me box. Every test uses the service
 * that AppTestCase runs; serviceDown removes it for the rest of one test.
 */
package example.tranzlogix_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class LoginActivityTest extends AppTestCase {

	@Test
	public void launcherOpensTheLoginScreen() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("example.tranzlogix_map");
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		assertEquals("", text(login, R.id.username));
		assertEquals("Login", text(login, R.id.login));
		assertEquals("Remember me", text(login, R.id.saveLoginCheckBox));
	}

	@Test
	public void emptyFieldsAreRefusedBeforeAnyCall() {
		LoginActivity login = logIn("", "owner123");
		assertEquals("Please enter username to login", toast());
		type(login, R.id.username, "fleetowner");
		type(login, R.id.password, "");
		click(login, R.id.login);
		assertEquals("Please enter password to login", toast());
		// Neither refused attempt starts any activity.
		assertEquals(null, started(login));
	}

	@Test
	public void infoButtonOpensHelp() {
		LoginActivity login = launch(LoginActivity.class);
		click(login, R.id.btn_info);
		assertEquals(HelpActivity.class.getName(), started(login));
		// started only reports the intent and does not open the next screen, so the help screen is
		// launched directly to read its text.
		HelpActivity help = launch(HelpActivity.class);
		ViewGroup content = (ViewGroup) help.findViewById(android.R.id.content);
		// The help text is taken to be the first child of the content frame.
		String shown = ((TextView) content.getChildAt(0)).getText().toString();
		assertTrue(shown, shown.contains("username and password"));
	}

	@Test
	public void goodCredentialsOpenTheMapAndBadOnesAreRefused() {
		LoginActivity login = logIn("fleetowner", "owner123");
		assertEquals(MainActivity.class.getName(), started(login));
		// A successful login stores the id the service returned as the first entry of Util.ID;
		// other screens read it from there.
		assertEquals("1", Util.ID.get(0));

		login = logIn("fleetowner", "wrong");
		assertEquals("Login failed ", toast());
		assertNull(started(login));
	}

	@Test
	public void aLoginThatCannotReachTheServiceFailsEvenAfterAGoodOne() {
		assertEquals(MainActivity.class.getName(), started(logIn("fleetowner", "owner123")));
		// The earlier success must not carry over: with the service stopped, the same credentials
		// now fail.
		serviceDown();
		LoginActivity login = logIn("fleetowner", "owner123");
		assertEquals("Login failed ", toast());
		assertNull(started(login));
	}

	@Test
	public void rememberMeKeepsTheLoginOnlyWhileChecked() {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.username, "cargoline");
		type(login, R.id.password, "cargo456");
		((CheckBox) login.findViewById(R.id.saveLoginCheckBox)).setChecked(true);
		click(login, R.id.login);

		// A new screen reads what was saved while the box was checked, so both fields and the box
		// come back filled.
		login = launch(LoginActivity.class);
		assertEquals("cargoline", text(login, R.id.username));
		assertEquals("cargo456", text(login, R.id.password));
		assertTrue(((CheckBox) login.findViewById(R.id.saveLoginCheckBox)).isChecked());

		((CheckBox) login.findViewById(R.id.saveLoginCheckBox)).setChecked(false);
		click(login, R.id.login);
		login = launch(LoginActivity.class);
		assertEquals("", text(login, R.id.username));
		assertEquals("", text(login, R.id.password));
		assertFalse(((CheckBox) login.findViewById(R.id.saveLoginCheckBox)).isChecked());
	}
}
