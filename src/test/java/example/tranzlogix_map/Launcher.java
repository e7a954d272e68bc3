/*
 * Starts the fleet service and builds whatever activity the manifest names as the launcher. It
 * then walks that activity's content view and prints the id and text of each visible text view and
 * spinner. The service is stopped in finally even when the launch fails.
 */
package example.tranzlogix_map;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import example.fleetservice.FleetService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command (see README): does the host's part only. It starts the fleet web
 * service stand-in, launches the manifest's launcher activity under Robolectric and
 * prints each visible view's id and text.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	@Test
	public void start() throws Exception {
		FleetService service = FleetService.start();
		try {
			Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
					.asSubclass(Activity.class);
			// setup takes the activity through create, start and resume, so its layout is inflated
			// before it is printed.
			Activity activity = Robolectric.buildActivity(type, intent).setup().get();
			System.out.println("Screen: " + type.getSimpleName());
			print(activity.findViewById(android.R.id.content));
		} finally {
			service.stop();
		}
	}

	private void print(View view) {
		// A view that is hidden or gone is skipped together with its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// A view with no id prints with an empty name.
		String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			// Buttons are text views too, so they print their labels. An empty field prints its
			// hint in brackets instead of its text.
			System.out.println(id + ": " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		} else if (view instanceof Spinner) {
			System.out.println(id + ": " + ((Spinner) view).getSelectedItem());
		}
		// This check is separate from the ones above, so a spinner, which is also a view group,
		// still has its children walked.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
