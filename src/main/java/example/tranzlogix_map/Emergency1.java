/*
 * Loads the vehicles for the logged-in user into a spinner, then fetches and shows the emergency
 * mobile number of whichever vehicle is picked. onCreate clears the shared vehicle list and starts
 * getVehicleDetail. That task reads the first entry of Util.ID, which the login screen fills, and
 * appends a "Select" prompt plus each vehicle and device id to the shared lists in Util. Its
 * onPostExecute binds the spinner and installs the selection listener. Picking a real vehicle
 * starts getSelectedVehicleDetail, which stores the number in Util.mobemergency and writes it into
 * the mobile view. Both tasks share the progress field.
 */
package example.tranzlogix_map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class Emergency1 extends Activity {

	/**
	 * Holds the vehicle numbers. After loading, entry 0 is the "Select" prompt, and the detail
	 * request sends the selected item's text.
	 */
	Spinner vehicleNum;

	/**
	 * Each task's onPreExecute assigns this dialog and its onPostExecute dismisses it, so
	 * onPostExecute depends on onPreExecute having run first.
	 */
	ProgressDialog progress;

	/**
	 * Of these views, only mobile is ever assigned here. It is looked up each time a detail result
	 * arrives.
	 */
	TextView insurance, tax, owner, fc, mobile;
	/**
	 * Rebuilt on every list load. It wraps Util.VEHICLE_NO_LIST directly instead of a copy.
	 */
	ArrayAdapter<String> vehicle_no_adapter;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.emergency);

		// Cleared before the fetch appends the prompt and the vehicles, so reopening the screen
		// does not stack a second copy. With three vehicles, two visits would otherwise leave
		// eight entries instead of four.
		Util.VEHICLE_NO_LIST.clear();

		Button back = (Button) findViewById(R.id.btn_backfooter);
		// The footer back button closes this screen and opens Othersselect in its place.
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				finish();
				Intent intent = new Intent();
				intent.setClass(Emergency1.this, Othersselect.class);
				startActivity(intent);
			}
		});

		vehicleNum = (Spinner) findViewById(R.id.viewvehicle);

		int initialposition = vehicleNum.getSelectedItemPosition();
		vehicleNum.setSelection(initialposition, false);

		// Attached before any adapter exists. The listener installed in
		// getVehicleDetail.onPostExecute replaces it once the list has loaded.
		vehicleNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			// Counts every selection event on this listener, prompt selections included.
			int count = 0;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Matching uses substring tests on the item text. "Select" shows the prompt toast
				// and an entry containing "null" shows the empty-list toast. A real number such as
				// "TN01AB1234" fails both count checks, because they also require "Select", and
				// reaches the final else, which starts the detail request.
				if (vehicleNum.getSelectedItem().toString()
						.contains("Select")) {
					Toast.makeText(Emergency1.this,
							" Select Vehicle Number", Toast.LENGTH_LONG)
							.show();
				} else if (vehicleNum.getSelectedItem().toString()
						.contains("null")) {
					Toast.makeText(Emergency1.this,
							"Vehicle List is Empty  Please login Again ",
							Toast.LENGTH_LONG).show();
				} else if (count >= 1
						&& vehicleNum.getSelectedItem().toString()
								.contains("Select")) {

					Toast.makeText(Emergency1.this,
							" Select Vehicle Number", Toast.LENGTH_LONG)
							.show();

				} else if (count >= 1
						&& vehicleNum.getSelectedItem().toString()
								.contains("Select")) {
					if (vehicleNum.getSelectedItem().toString()
							.contains("Select")) {
						Toast.makeText(Emergency1.this,
								" Not Valid", Toast.LENGTH_LONG).show();
					} else {
						new getSelectedVehicleDetail().execute();
					}

				} else {
					new getSelectedVehicleDetail().execute();

				}
				count++;

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});
		// Started after the listener is attached. The list is filled on a background thread and
		// bound to the spinner later, in onPostExecute.
		new getVehicleDetail().execute();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The hardware back key mirrors the footer button: it finishes and opens Othersselect
		// before passing the event on.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

			Intent intent = new Intent();
			intent.setClass(Emergency1.this, Othersselect.class);
			startActivity(intent);

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Method to establish connection to webservice and parse json data
	 * 
	 */

	public void getVehicleDetail_httpCall() {
		// Any Throwable ends the call with no result. A failure before the prompt is appended
		// leaves the list empty, and onPostExecute then shows the empty-list toast.
		try {

			int TIMEOUT_MILLISEC = 10000;// time out
			// The first login id. If Util.ID is empty this throws, and the outer catch absorbs it.
			String id = Util.ID.get(0);
			/*
			 * Create the HttpParams object to store HTTP parameters
			 */
			HttpParams httpParams = new BasicHttpParams();
			// Connecting and each socket read are each limited to 10 seconds.
			HttpConnectionParams
					.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);

			HttpParams params = new BasicHttpParams();
			params.setParameter("trip", id);
			HttpClient httpclient = new DefaultHttpClient(httpParams);

			// The id travels both as the uid query parameter and as the trip form field.
			String url = "http://www.fleet-service.example/tracking_webservice/vehiclelist.php?uid="
					+ URLEncoder.encode(id, "UTF-8") + "&format=json";
			HttpPost httppost = new HttpPost(url);

			try {
				// Add post variables

				Log.i(this.getClass().getSimpleName(),
						"vehicle service called-----");
				Log.i(this.getClass().getSimpleName(), "URL---" + url);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("trip", id));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Web Service call
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler returns the body for a 2xx status and throws an
				// HttpResponseException, a ClientProtocolException, for status 300 or above.
				String responseBody = httpclient.execute(httppost,
						responseHandler);

				// display json string from server
				Log.i(this.getClass().getSimpleName(), "responseBody----"
						+ responseBody);

				// The expected shape is an object whose "posts" array holds items with a "post"
				// value. That value is read as a string and parsed again, so it may arrive as
				// nested JSON text.
				JSONObject json = new JSONObject(responseBody);

				// get json array & post obj
				JSONArray jArray = json.getJSONArray("posts");

				// ArrayList hashmap to store elements
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

				// Every entry is parsed before anything touches the shared lists, so a bad entry
				// midway leaves them unchanged.
				for (int i = 0; i < jArray.length(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject e = jArray.getJSONObject(i);
					String post = e.getString("post");
					JSONObject jObject = new JSONObject(post);
					map.put("vehicle_no", jObject.getString("vehicle_no"));
					map.put("device_id", jObject.getString("device_id"));

					mylist.add(map);

				}

				// first spinner entry is the selection prompt
				Util.VEHICLE_NO_LIST.add("Select");
				Log.i("id", "status111111111111111" + Util.ID);

				// The two lists are appended in step, but the vehicle list has the leading prompt.
				// With DEVICE_ID_LIST empty beforehand, the spinner item at position 2 has its
				// device id at index 1.
				for (int i = 0; i < mylist.size(); i++) {
					Util.VEHICLE_NO_LIST.add(mylist.get(i).get(
							"vehicle_no"));
					Util.DEVICE_ID_LIST.add(mylist.get(i).get(
							"device_id"));

					Log.i("id", "status2222222222222" + Util.ID);
					Log.i(this.getClass().getSimpleName(), "vehicle_no's----"
							+ mylist.get(i).get("vehicle_no"));
					Log.i(this.getClass().getSimpleName(), "device_id----"
							+ mylist.get(i).get("device_id"));
				}

			} catch (ClientProtocolException rest) {
				rest.printStackTrace();
			} catch (IOException rest) {
				rest.printStackTrace();
			}

		} catch (Throwable t) {

		}
	}

	public void getSelectedVehicleDetail_httpCall() {

		try {
			// Reset first, so a failed request leaves it null and the mobile view shows no number.
			Util.mobemergency = null;

			int TIMEOUT_MILLISEC = 10000;// time out
			String vehicle = vehicleNum.getSelectedItem().toString();
			/*
			 * Create the HttpParams object to store HTTP parameters
			 */
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);

			HttpParams params = new BasicHttpParams();
			params.setParameter("msg", vehicle);
			HttpClient httpclient = new DefaultHttpClient(httpParams);

			// The query fixes status=emergency and carries the encoded vehicle. The same vehicle
			// is also sent as the msg form field.
			String url = "http://fleet-service.example/tracking_webservice/vechilealert.php?format=json&status=emergency&vehicle="
					+ URLEncoder.encode(vehicle, "UTF-8");
			HttpPost httppost = new HttpPost(url);

			try {
				// Add post variables

				Log.i(this.getClass().getSimpleName(), "web service called-----");
				Log.i(this.getClass().getSimpleName(), "URL---" + url);

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("msg", vehicle));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Web Service call
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody = httpclient.execute(httppost,
						responseHandler);

				// display json string from server
				Log.i(this.getClass().getSimpleName(), "responseBody----"
						+ responseBody);

				// This response uses the same posts/post nesting as the vehicle list, and each
				// inner object holds mobile_no.
				JSONObject json = new JSONObject(responseBody);
				Log.i("0000000000000000000000000000000000",
						"11111111111111111111111111111111111111111");
				// get json array & post obj
				JSONArray jArray = json.getJSONArray("posts");

				// ArrayList hashmap to store elements
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

				Log.i("00000000000000000000000000111111111111111111111111",
						"11111111111111111111111111111111111111111");
				for (int i = 0; i < jArray.length(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject e = jArray.getJSONObject(i);
					String post = e.getString("post");
					JSONObject jObject = new JSONObject(post);
					Log.i("111111111111111111111111111111",
							"11111111111111111111111111111111111111111");

					map.put("mobile_no", jObject.getString("mobile_no"));
					mylist.add(map);
					Log.i("2222222222222222222222222222222222222",
							"11111111111111111111111111111111111111111");

				}

				// Only the first entry is used. An empty posts array throws
				// IndexOutOfBoundsException here, which the outer catch absorbs, and mobemergency
				// stays null.
				Util.mobemergency = (mylist.get(0).get("mobile_no"));

				Log.i(this.getClass().getSimpleName(), "mobilenumber_is"
						+ Util.mobemergency);

			} catch (ClientProtocolException rest) {
				rest.printStackTrace();
			} catch (IOException rest) {
				rest.printStackTrace();
			}

		} catch (Throwable t) {

		}

	}

	/**
	 * Shows a dialog, runs the list request off the UI thread, and then binds the result to the
	 * spinner on the UI thread.
	 */
	private class getVehicleDetail extends
			AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... arg0) {

			getVehicleDetail_httpCall();
			return null;

		}

		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			progress.dismiss();

			// Reads the list that doInBackground filled. This runs after that call has returned.
			vehicle_no_adapter = new ArrayAdapter<String>(Emergency1.this,
					android.R.layout.simple_spinner_item,
					Util.VEHICLE_NO_LIST);
			vehicle_no_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			vehicleNum.setAdapter(vehicle_no_adapter);
			// After a successful response the list holds at least the "Select" prompt. It is empty
			// only when the request failed before the prompt was appended.
			if (Util.VEHICLE_NO_LIST.isEmpty())
				Toast.makeText(Emergency1.this, "Vehicle List is Empty  Please reload ", Toast.LENGTH_LONG).show();

			int initialposition = vehicleNum.getSelectedItemPosition();
			vehicleNum.setSelection(initialposition, false);

			// Replaces the listener set in onCreate with the same branch logic. The only
			// difference is that its empty-list message asks for a reload instead of a new login.
			vehicleNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				int count = 0;

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					if (vehicleNum.getSelectedItem().toString()
							.contains("Select")) {
						Toast.makeText(Emergency1.this,
								" Select Vehicle Number", Toast.LENGTH_LONG)
								.show();
					} else if (vehicleNum.getSelectedItem().toString()
							.contains("null")) {
						Toast.makeText(Emergency1.this,
								"Vehicle List is Empty  Please reload ",
								Toast.LENGTH_LONG).show();
					} else if (count >= 1
							&& vehicleNum.getSelectedItem().toString()
									.contains("Select")) {

						Toast.makeText(Emergency1.this,
								" Select Vehicle Number", Toast.LENGTH_LONG)
								.show();

					} else if (count >= 1
							&& vehicleNum.getSelectedItem().toString()
									.contains("Select")) {
						if (vehicleNum.getSelectedItem().toString()
								.contains("Select")) {
							Toast.makeText(Emergency1.this,
									" Not Valid", Toast.LENGTH_LONG)
									.show();
						} else {

							new getSelectedVehicleDetail().execute();
						}

					} else {
						new getSelectedVehicleDetail().execute();

					}

					// Incremented after every event, whichever branch ran.
					count++;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}

			});

		}

		protected void onPreExecute() {
			progress = ProgressDialog.show(Emergency1.this,
					"Loading Vehicle Details", "Please Wait . . . ", true);
			super.onPreExecute();
		}
	}

	/**
	 * Fetches the emergency number for the current spinner item and shows it in the mobile view.
	 */
	private class getSelectedVehicleDetail extends
			AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... params) {

			getSelectedVehicleDetail_httpCall();
			return null;

		}

		protected void onPostExecute(Void result) {
			progress.dismiss();

			// Looked up on every result, so the field stays null until the first detail request
			// completes.
			mobile = (TextView) findViewById(R.id.mobile);

			// Shows the fetched number, or nothing if the request failed and left mobemergency
			// null.
			mobile.setText(Util.mobemergency);

			super.onPostExecute(result);
		}

		protected void onPreExecute() {

			progress = ProgressDialog.show(Emergency1.this,
					"Loading Emergency Alert Details",
					"Please Wait . . . ", true);

			super.onPreExecute();
		}

	}
}
