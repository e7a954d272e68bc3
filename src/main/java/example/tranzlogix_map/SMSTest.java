/*
 * Lets the user pick one of their vehicles and send an SMS to that vehicle's mobile number. On
 * create it clears the shared vehicle list and selected number. A background task then fetches the
 * vehicle list for the first entry of Util.ID, fills Util.VEHICLE_NO_LIST after a leading "Select"
 * entry and binds it to the spinner. Picking a real vehicle starts a second task that loads its
 * mobile number into Util.SELECTED_MOBILE_NUM and shows it. Send reads that number. Both tasks
 * call getPosts and share the single progress field, showing a dialog before the call and
 * dismissing it after.
 */
package example.tranzlogix_map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class SMSTest extends Activity {
	ProgressDialog progress;
	TextView displaymobile;
	EditText txtMessage;
	Spinner vehicleNum;
	ArrayAdapter<String> vehicle_no_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sms);
		// Both statics outlive this screen, so they are reset here. Otherwise the load below would
		// append a second copy of the vehicles, and a number left over from an earlier screen
		// would let Send work before any vehicle is picked.
		Util.VEHICLE_NO_LIST.clear();
		Util.SELECTED_MOBILE_NUM = null;

		Button back = (Button) findViewById(R.id.btn_backfooter);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		displaymobile = (TextView) findViewById(R.id.displaymobile);
		txtMessage = (EditText) findViewById(R.id.txtMessage);
		vehicleNum = (Spinner) findViewById(R.id.viewSpin);
		vehicleNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The check matches any entry containing "Select", which covers the leading
				// placeholder. Clearing the number makes Send refuse until a real vehicle's number
				// has loaded.
				String vehicle = vehicleNum.getSelectedItem().toString();
				if (vehicle.contains("Select")) {
					Util.SELECTED_MOBILE_NUM = null;
					displaymobile.setText("");
					Toast.makeText(SMSTest.this, " Select Vehicle Number",
							Toast.LENGTH_LONG).show();
				} else {
					// The lookup runs off the main thread; until it finishes, SELECTED_MOBILE_NUM
					// keeps whatever value it had before this pick.
					new getMobileNumber().execute(vehicle);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		Button send = (Button) findViewById(R.id.btnSendSMS);
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String message = txtMessage.getText().toString();
				// Null means no vehicle is picked or its lookup failed. The blank check trims
				// first, so a message of only spaces, such as " ", is refused too.
				if (Util.SELECTED_MOBILE_NUM == null) {
					Toast.makeText(SMSTest.this, "Please select a vehicle",
							Toast.LENGTH_LONG).show();
				} else if (message.trim().length() == 0) {
					Toast.makeText(SMSTest.this, "Please enter a message",
							Toast.LENGTH_LONG).show();
				} else {
					// Passes no sent or delivery intents, so nothing reports back. The toast below
					// only says the message was handed to the system.
					SmsManager.getDefault().sendTextMessage(
							Util.SELECTED_MOBILE_NUM, null, message, null, null);
					txtMessage.setText("");
					Toast.makeText(SMSTest.this,
							"SMS sent to " + Util.SELECTED_MOBILE_NUM,
							Toast.LENGTH_LONG).show();
				}
			}
		});
		// Load the vehicle list in the background
		new getVehicleDetail().execute();
	}

	// Calls the web service and returns the post objects of its answer
	private ArrayList<JSONObject> getPosts(String url) throws Exception {
		// The same 10000 ms limit applies to connecting and to each wait for data. A server that
		// accepts the call but never answers therefore fails the call after about 10 s of silence
		// instead of blocking the task forever.
		int TIMEOUT_MILLISEC = 10000;
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
		HttpClient httpclient = new DefaultHttpClient(httpParams);
		Log.i(getClass().getSimpleName(), "URL---" + url);
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		// BasicResponseHandler returns the body as a string and throws for a status of 300 or
		// more. That exception, like any connection or timeout failure, goes to the caller.
		String responseBody = httpclient.execute(new HttpPost(url), responseHandler);
		// The body must be an object whose "posts" array holds items that each have a "post"
		// field. That field is read as text and parsed again as an object, so either nested JSON
		// or a JSON string works. A missing key or malformed JSON throws.
		JSONArray jArray = new JSONObject(responseBody).getJSONArray("posts");
		ArrayList<JSONObject> posts = new ArrayList<JSONObject>();
		for (int i = 0; i < jArray.length(); i++) {
			posts.add(new JSONObject(jArray.getJSONObject(i).getString("post")));
		}
		return posts;
	}

	/**
	 * Loads the vehicle list once on create: the network call runs in the background and the
	 * spinner is bound on the main thread afterwards.
	 */
	private class getVehicleDetail extends AsyncTask<String, Integer, Void> {
		protected Void doInBackground(String... params) {
			try {
				ArrayList<JSONObject> posts = getPosts("http://www.fleet-tracker.example/webservice/vehiclelist.php?uid="
						+ URLEncoder.encode(Util.ID.get(0), "UTF-8") + "&format=json");
				// "Select" is added only once the call has returned. On failure the list stays
				// empty and the spinner shows nothing. A failure partway through the loop keeps
				// the vehicles already added.
				Util.VEHICLE_NO_LIST.add("Select");
				for (JSONObject post : posts) {
					Util.VEHICLE_NO_LIST.add(post.getString("vehicle_no"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Runs on the main thread even after a caught failure, because doInBackground always
			// returns normally, so the dialog closes on every outcome.
			progress.dismiss();
			// The adapter is given the shared list itself, so the spinner shows exactly what
			// doInBackground added.
			vehicle_no_adapter = new ArrayAdapter<String>(SMSTest.this,
					android.R.layout.simple_spinner_item, Util.VEHICLE_NO_LIST);
			vehicle_no_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			vehicleNum.setAdapter(vehicle_no_adapter);
		}

		protected void onPreExecute() {
			// An indeterminate dialog shown before the call starts. It is stored in the shared
			// progress field, which onPostExecute dismisses.
			progress = ProgressDialog.show(SMSTest.this,
					"Loading Vehicle Details", "Please Wait . . . ", true);
			super.onPreExecute();
		}
	}

	private class getMobileNumber extends AsyncTask<String, Integer, Void> {
		protected Void doInBackground(String... vehicle) {
			try {
				// Takes the "mobile" field of the first post. An empty posts array makes get(0)
				// throw, and that ends in the catch like any network or JSON failure.
				Util.SELECTED_MOBILE_NUM = getPosts("http://www.fleet-tracker.example/webservice/vehicledetails.php?vno="
						+ URLEncoder.encode(vehicle[0], "UTF-8") + "&format=json")
						.get(0).getString("mobile");
			} catch (Exception e) {
				// Resetting to null on any failure stops Send from using a number loaded for an
				// earlier pick.
				Util.SELECTED_MOBILE_NUM = null;
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			progress.dismiss();
			// Shows the loaded number, or empty text when the lookup failed and the value is null.
			displaymobile.setText(Util.SELECTED_MOBILE_NUM);
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			progress = ProgressDialog.show(SMSTest.this,
					"Loading Mobile Number", "Please Wait . . . ", true);
			super.onPreExecute();
		}
	}
}
