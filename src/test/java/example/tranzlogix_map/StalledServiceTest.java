/*
 * Replaces the service with a socket on port 80 that accepts every connection and never replies.
 * It then starts every call the app makes and waits for all progress dialogs to close. Here tasks
 * run on a real thread pool, so each call blocks until its read timeout; the tests pass only if
 * every timeout fires and every task's onPostExecute runs. answerAgain closes the socket and the
 * held connections, so blocked reads end and the pool can stop.
 */
package example.tranzlogix_map;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** A service that takes each call and never answers: every call must give up and close its dialog. */
public class StalledServiceTest extends AppTestCase {
	/**
	 * Screens that load the vehicle list on launch and load details on each pick.
	 */
	private static final Class<?>[] SCREENS = { Emergency1.class, Statusalert.class, Documentalert.class,
			Batteryalert.class, Overspeedalert.class, Profile.class, ViewVehicle.class, Reschedule.class };

	private ServerSocket stalled;
	/**
	 * Accepted sockets are kept open, so a client sees a live connection that never answers rather
	 * than a refused one. It is synchronized because the taker thread adds to it while answerAgain
	 * closes its sockets.
	 */
	private final List<Socket> held = new ArrayList<Socket>();
	private ExecutorService background;

	/** From here on the service takes connections and answers none; AsyncTasks run at once, side by side. */
	private void stall() throws IOException {
		// The normal service is stopped first so the stalled socket can take its place.
		serviceDown();
		stalled = new ServerSocket(80);
		Thread taker = new Thread(() -> {
			try {
				// The loop ends only when accept throws, which happens once answerAgain closes the
				// server socket.
				while (true) {
					Socket socket = stalled.accept();
					synchronized (held) {
						held.add(socket);
					}
				}
			} catch (IOException closed) {
			}
		});
		// A daemon thread, so a taker still blocked in accept cannot keep the JVM running.
		taker.setDaemon(true);
		taker.start();
		background = Executors.newCachedThreadPool();
		// Swapping the paused executor for a real pool makes tasks start as soon as they are
		// executed, many at once, since each one blocks for about 10 s.
		ShadowPausedAsyncTask.overrideExecutor(background);
	}

	/** Waits up to 40 s for every dialog to close; the calls time out after 10 s each. */
	private void assertAllDialogsClose() throws InterruptedException {
		// 40 s leaves a margin over the 10 s timeout of each call.
		long deadline = System.currentTimeMillis() + 40000;
		boolean open;
		do {
			Thread.sleep(200);
			// Each pass runs the onPostExecute calls that finished tasks have posted, which is
			// what closes their dialogs.
			shadowOf(Looper.getMainLooper()).idle();
			open = false;
			for (Dialog dialog : ShadowDialog.getShownDialogs()) {
				open |= dialog.isShowing();
			}
		} while (open && System.currentTimeMillis() < deadline);
		assertTrue("a progress dialog is still open", !open);
	}

	@After
	public void answerAgain() throws Exception {
		if (stalled != null) {
			stalled.close();
			synchronized (held) {
				for (Socket socket : held) {
					socket.close();
				}
			}
			background.shutdown();
			// Waits for the blocked tasks to end, which closing the sockets above makes them do.
			background.awaitTermination(30, TimeUnit.SECONDS);
		}
	}

	@Test
	public void loginAndVehicleListsGiveUp() throws Exception {
		LoginActivity login = logIn("fleetowner", "owner123");
		// The stall comes after the first login, so the second click on login is the call that
		// must time out and report "Login failed ".
		stall();
		click(login, R.id.login);
		for (Class<?> screen : SCREENS) {
			launch(screen.asSubclass(Activity.class));
		}
		launch(MainActivity.class);
		assertAllDialogsClose();
		assertTrue(ShadowToast.showedToast("Login failed "));
	}

	@Test
	public void vehicleDetailsAndRescheduleSubmitGiveUp() throws Exception {
		logIn("fleetowner", "owner123");
		List<Activity> screens = new ArrayList<Activity>();
		for (Class<?> screen : SCREENS) {
			screens.add(launch(screen.asSubclass(Activity.class)));
		}
		Reschedule submit = launch(Reschedule.class);
		// The screens are loaded while the service still answers, so only the picks and the submit
		// meet the stalled service.
		stall();
		for (Activity screen : screens) {
			pick(screen, R.id.viewvehicle, "TN01AB1234");
		}
		type(submit, R.id.editfrom, "Mysore");
		type(submit, R.id.editto, "Goa");
		click(submit, R.id.submit);
		assertAllDialogsClose();
	}
}
