/*
 * Drives the map screen after a login: its vehicle spinner, the markers and camera it places, its
 * timed refresh, its map type menu and the buttons that leave it. The map fragment's view holds
 * one text view whose lines describe the map, such as a map type line, a camera line and one
 * Marker line per marker. map and markers read that text. waitForRefresh moves the main looper
 * clock 50 s ahead and counts the background tasks that then run, which lets tests compare how
 * many refreshes are scheduled.
 */
package example.tranzlogix_map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.SupportMapFragment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainActivityTest extends AppTestCase {
	/**
	 * Expected lines for both of the user's vehicles, in list order, each with its own position
	 * and icon.
	 */
	private static final List<String> ALL_ON_MAP = Arrays.asList(
			"Marker: TN01AB1234 at 13.0827,80.2707, icon mark1 (Click on Zoom Button to view the Exact Position)",
			"Marker: TN02CD5678 at 12.9716,77.5946, icon mapmarkerhd1 (Click on Zoom Button to view the Exact Position)");

	private ActivityController<MainActivity> openMap() {
		logIn("fleetowner", "owner123");
		// Built directly because login only records the map intent. The controller is returned so
		// tests can recreate or destroy the activity.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		settle();
		return controller;
	}

	/** What the map stand-in shows in its view, one line per item. */
	private String map(MainActivity main) {
		View view = ((SupportMapFragment) main.getSupportFragmentManager().findFragmentById(R.id.map)).getView();
		// Follows first children down to the first view that is not a group, which must be the
		// text view.
		while (view instanceof ViewGroup) {
			view = ((ViewGroup) view).getChildAt(0);
		}
		return ((TextView) view).getText().toString();
	}

	private List<String> markers(MainActivity main) {
		List<String> markers = new ArrayList<String>();
		// Keeps only the marker lines, dropping the map type, camera and any other lines.
		for (String line : map(main).split("\n")) {
			if (line.startsWith("Marker: ")) {
				markers.add(line);
			}
		}
		return markers;
	}

	/** Lets 50 s pass; gives the number of tasks that the refresh ran. */
	private int waitForRefresh() {
		// idleFor advances the paused looper's clock and fires the delayed messages due within 50
		// s. settle then runs the tasks they queued and counts them.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		return settle();
	}

	@Test
	public void listsTheUsersVehiclesAndShowsThemAllOnTheMap() {
		MainActivity main = openMap().get();
		assertEquals(Arrays.asList("Select", "TN01AB1234", "TN02CD5678"), items(main, R.id.txt_account_no));
		assertEquals(ALL_ON_MAP, markers(main));
	}

	@Test
	public void pickedVehicleAloneIsShownAndRefreshed() {
		MainActivity main = openMap().get();
		pick(main, R.id.txt_account_no, "TN02CD5678");
		// Picking one vehicle replaces all markers with a single one at that vehicle's position,
		// and the camera moves there at zoom 14.5.
		String here = "Marker: Your Vehicle is Here at 12.9716,77.5946, icon mapmarkerhd1 (Click on Zoom Button to view the Exact Position)";
		assertEquals(Arrays.asList(here), markers(main));
		assertTrue(map(main), map(main).contains("Camera: 12.9716,77.5946 zoom 14.5"));
		waitForRefresh();
		// The refresh shows the same single marker, so it keeps the pick instead of bringing all
		// vehicles back.
		assertEquals(Arrays.asList(here), markers(main));
	}

	@Test
	public void pickingAnotherVehicleKeepsASingleRefreshLoop() {
		MainActivity main = openMap().get();
		pick(main, R.id.txt_account_no, "TN02CD5678");
		int oneLoop = waitForRefresh();
		pick(main, R.id.txt_account_no, "TN01AB1234");
		// A second pick must replace the first refresh loop, not add to it. If both loops kept
		// running, this wait would run about twice as many tasks as oneLoop.
		assertEquals(oneLoop, waitForRefresh());
	}

	@Test
	public void leavingTheMapStopsItsRefresh() {
		ActivityController<MainActivity> controller = openMap();
		click(controller.get(), R.id.other);
		controller.pause().stop().destroy();
		// Zero tasks after the wait means the destroyed screen left no refresh scheduled.
		assertEquals(0, waitForRefresh());
	}

	@Test
	public void allVehiclesButtonBringsBackEveryMarker() {
		MainActivity main = openMap().get();
		pick(main, R.id.txt_account_no, "TN01AB1234");
		// button3 restores every vehicle, and the refresh afterwards keeps showing all of them.
		click(main, R.id.button3);
		assertEquals(ALL_ON_MAP, markers(main));
		waitForRefresh();
		assertEquals(ALL_ON_MAP, markers(main));
	}

	@Test
	public void menuSetsTheMapTypeWhichSurvivesARecreate() {
		ActivityController<MainActivity> controller = openMap();
		String[] types = { "satellite", "terrain", "hybrid", "normal", "satellite" };
		int[] items = { R.id.satellite_map, R.id.terrain_map, R.id.hybrid_map, R.id.normal_map, R.id.satellite_map };
		for (int i = 0; i < items.length; i++) {
			// Each menu item changes the first line of the map text. The last pick is satellite,
			// and that type must still be set after recreate.
			shadowOf(controller.get()).clickMenuItem(items[i]);
			assertTrue(map(controller.get()).startsWith("Map type: " + types[i] + "\n"));
		}
		controller.recreate();
		settle();
		assertTrue(map(controller.get()), map(controller.get()).startsWith("Map type: satellite\n"));
	}

	@Test
	public void logoutButtonAndBackKeyReturnToLogin() {
		MainActivity main = openMap().get();
		click(main, R.id.profbutton);
		assertEquals(LoginActivity.class.getName(), started(main));
		// Logout and the back key each start the login screen, and started is read once for each
		// start.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(LoginActivity.class.getName(), started(main));
	}

	@Test
	public void otherButtonOpensTheOthersMenu() {
		MainActivity main = openMap().get();
		click(main, R.id.other);
		assertEquals(Othersselect.class.getName(), started(main));
	}
}
