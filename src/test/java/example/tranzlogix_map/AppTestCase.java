/*
 * Base class for the app's Robolectric tests. It runs one fleet service per test class and holds
 * every AsyncTask in a paused executor, so each test decides when background work runs. Its
 * helpers drive views like a user would. launch, click and pick each call settle, so when they
 * return, the tasks they queued and those tasks' main-thread callbacks have all run. serviceDown
 * lets a single test run without the service, and the service is started again after that test.
 */
package example.tranzlogix_map;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import example.fleetservice.FleetService;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Runs the app's activities against the fleet web service stand-in, over real HTTP. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	private static FleetService service;
	private PausedExecutorService executor;

	@BeforeClass
	public static void startService() throws Exception {
		service = FleetService.start();
	}

	@AfterClass
	public static void stopService() {
		service.stop();
	}

	@Before
	public void holdAsyncTasks() {
		executor = new PausedExecutorService();
		// From now on, AsyncTask.execute only queues work on executor; no doInBackground runs
		// until settle calls runAll.
		ShadowPausedAsyncTask.overrideExecutor(executor);
	}

	@After
	public void stopAsyncTasks() throws Exception {
		// Drops tasks that are still queued so they cannot run during the next test.
		executor.shutdownNow();
		// Restarts the service if this test stopped it, so later tests in the class and
		// stopService find one running.
		if (service == null) {
			service = FleetService.start();
		}
	}

	/** Stops the service until this test ends, as if the network were down. */
	protected void serviceDown() {
		service.stop();
		service = null;
	}

	/** Runs the queued AsyncTasks and main-thread messages until none is left; gives the tasks run. */
	protected int settle() {
		int tasks = 0;
		int ran;
		do {
			// Idling first runs onPreExecute calls and other posted messages. runAll then runs the
			// queued doInBackground work, whose results post onPostExecute back to the main
			// looper. The loop repeats because those callbacks can start further tasks, and it
			// ends on the first pass that runs no task.
			shadowOf(Looper.getMainLooper()).idle();
			ran = executor.runAll();
			tasks += ran;
		} while (ran > 0);
		return tasks;
	}

	protected <T extends Activity> T launch(Class<T> type) {
		T activity = Robolectric.buildActivity(type).setup().get();
		settle();
		return activity;
	}

	protected LoginActivity logIn(String user, String password) {
		LoginActivity login = launch(LoginActivity.class);
		type(login, R.id.username, user);
		type(login, R.id.password, password);
		click(login, R.id.login);
		return login;
	}

	protected void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		settle();
	}

	protected void pick(Activity activity, int spinnerId, String item) {
		Spinner spinner = (Spinner) activity.findViewById(spinnerId);
		@SuppressWarnings("unchecked")
		int position = ((ArrayAdapter<String>) spinner.getAdapter()).getPosition(item);
		spinner.setSelection(position);
		settle();
	}

	protected List<String> items(Activity activity, int spinnerId) {
		return items((Spinner) activity.findViewById(spinnerId));
	}

	protected List<String> items(Spinner spinner) {
		List<String> items = new ArrayList<String>();
		for (int i = 0; i < spinner.getCount(); i++) {
			items.add(spinner.getItemAtPosition(i).toString());
		}
		return items;
	}

	protected String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The class name of the activity that the given one started last, or null. */
	protected String started(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// getNextStartedActivity removes the intent it returns, so each call reports the next
		// start in order and gives null once none are left.
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
