/*
 * Lets the user pick a vehicle and shows the maximum speed the web service reports for it. On
 * start, a background task fetches the user's vehicles into the shared Util lists and fills the
 * spinner, with a "Select" placeholder first. Each later selection runs a second task that posts
 * the vehicle number, stores the reply's max_speed in Util.maxspeed and shows it in a TextView.
 * Both tasks share one progress field: each shows a dialog before the call and dismisses it
 * afterwards. Back, from the footer button or the key, returns to Othersselect.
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

public class Overspeedalert extends Activity {
	/**
	 * Shared by the UI thread and the selection task, whose request reads the chosen item from it.
	 */
	Spinner vehicleNum;
	/**
	 * Holds whichever dialog was shown last; each task's onPostExecute dismisses the dialog its
	 * own onPreExecute stored here.
	 */
	ProgressDialog progress;
	TextView owner, mobile, fc, tax, insurance;
	/**
	 * Wraps Util.VEHICLE_NO_LIST directly, so the spinner shows exactly what the fetch added to
	 * that shared list.
	 */
	ArrayAdapter<String> vehicle_no_adapter;
	TextView maxspeed;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.overspeed);
	
		
		// -----------------Allways Clear the List
		Util.VEHICLE_NO_LIST.clear();
		// ------------------------

		// ------------back Button
		Button back = (Button) findViewById(R.id.btn_backfooter);
		back.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(Overspeedalert.this, Othersselect.class);
				startActivity(intent);
				finish();
			}

		});
		// -------------------------------------View Vehicle

		vehicleNum = (Spinner) findViewById(R.id.viewvehicle);
		// -------------------------------------------------------------
		// ------------------Prevent Spinner from Onstart

		int initialposition = vehicleNum.getSelectedItemPosition();
		// Passing false selects the current position without animating, before any adapter is set.
		vehicleNum.setSelection(initialposition, false);
		// ----------------------------------

		vehicleNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Counts how many times this listener has fired; it goes up by one after every
			// callback, whichever branch ran.
			int count = 0;

			@Override
			public void onItemSelected(AdapterView<?> parent, View arg1,
					int arg2, long arg3) {
				// Matching is by substring, so the "Select" placeholder and any vehicle number
				// containing "Select" both land here and show a toast instead of making a request.
				if (vehicleNum.getSelectedItem().toString().contains("Select")) {
					Toast.makeText(Overspeedalert.this, " Select Vehicle Number", 1)
							.show();
				} else if (vehicleNum.getSelectedItem().toString()
						.contains("null")) {
					// A spinner item whose text contains "null" shows a toast and sends no
					// request.
					Toast.makeText(Overspeedalert.this,
							"Vehicle List is Empty  Please login Again ", 1)
							.show();
				}
				else if (count >= 1
						&& vehicleNum.getSelectedItem().toString()
								.contains("Select")) {

					Toast.makeText(Overspeedalert.this, " Select Vehicle Number", 1)
							.show();

				} else if (count >= 1
						&& vehicleNum.getSelectedItem().toString()
								.contains("Select")) {
					if (!vehicleNum.getSelectedItem().toString()
							.contains("Select")) {

						new getSelectedVehicleDetail().execute();
					} else {
						Toast.makeText(Overspeedalert.this, " Not Valid", 1)
								.show();
					}

				} else {
					// Any other item starts the request for that vehicle's maximum speed.
					new getSelectedVehicleDetail().execute();
				}
				count++;

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Runs after the listener is attached; the listener is replaced once the fetched list
		// reaches the spinner.
		new getVehicleDetail().execute();
		
		
		
	}

	// ------------------- For Keyback Button
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent intent = new Intent();
			intent.setClass(Overspeedalert.this, Othersselect.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Fetches the vehicle list in the background, then binds it to the spinner on the UI thread.
	 */
	private class getVehicleDetail extends AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... arg0) {
			getVehicleDetail_httpCall();
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Dismisses the dialog stored by this task's onPreExecute.
			progress.dismiss();
			
			// Built only after the background call returns, so the spinner never shows a
			// half-filled list.
			vehicle_no_adapter = new ArrayAdapter<String>(Overspeedalert.this,
					android.R.layout.simple_spinner_item, Util.VEHICLE_NO_LIST);
			vehicle_no_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			vehicleNum.setAdapter(vehicle_no_adapter);
			// An empty list means the request or the parsing failed before the "Select"
			// placeholder was added.
			if (Util.VEHICLE_NO_LIST.isEmpty())
				Toast.makeText(Overspeedalert.this, "Vehicle List is Empty  Please reload ", 1).show();
			// -------------------------------------------------------------
			// ------------------Prevent Spinner from Onstart

			int initialposition = vehicleNum.getSelectedItemPosition();
			// Setting the adapter selects position 0, the placeholder, so this keeps that position
			// and sets it without animating.
			vehicleNum.setSelection(initialposition, false);
			// ----------------------------------

			vehicleNum
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						// This listener replaces the one set in onCreate and starts its own count
						// at 0.
						int count = 0;

						@Override
						public void onItemSelected(AdapterView<?> parent,
								View arg1, int arg2, long arg3) {
							if (vehicleNum.getSelectedItem().toString()
									.contains("Select")) {
								Toast.makeText(Overspeedalert.this, " Select Vehicle Number",
										1).show();
							} else if (vehicleNum.getSelectedItem().toString()
									.contains("null")) {
								Toast.makeText(Overspeedalert.this,
										"Vehicle List is Empty  Please reload ",
										1).show();
							}
							else if (count >= 1
									&& vehicleNum.getSelectedItem().toString()
											.contains("Select")) {

								Toast.makeText(Overspeedalert.this, " Select Vehicle Number",
										1).show();

							} else if (count >= 1
									&& vehicleNum.getSelectedItem().toString()
											.contains("Select")) {
								if (!vehicleNum.getSelectedItem().toString()
										.contains("Select")) {

									new getSelectedVehicleDetail().execute();
								} else {
									Toast.makeText(Overspeedalert.this, " Not Valid", 1)
											.show();
								}

							} else {
								// Same checks as the listener in onCreate; the reload message
								// differs only in its wording.
								new getSelectedVehicleDetail().execute();
							}
							// The count goes up after the branch has already been chosen, so this
							// callback's own decision never sees the new value.
							count++;

						}

						@Override
						public void onNothingSelected(AdapterView<?> arg0) {

						}
					});
			
			
		}

		@Override
		protected void onPreExecute() {
			// The last argument makes the dialog indeterminate, a spinner with no progress value.
			progress = ProgressDialog.show(Overspeedalert.this,
					"Loading Vehicle Details", "Please Wait . . . ", true);
			super.onPreExecute();
		}

	}

	private class getSelectedVehicleDetail extends AsyncTask<String, Integer, Void> {
		@Override
		protected Void doInBackground(String... params) {

			// The result goes out through Util.maxspeed, not through the task's return value.
			getSelectedVehicleDetail_httpCall();

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismisses the dialog that this task's onPreExecute stored in the shared field.
			progress.dismiss();
            
			maxspeed=(TextView) findViewById(R.id.vehicle);
			// Shows whatever the request left in Util.maxspeed; it stays null when the request
			// failed, because the call clears it first.
			maxspeed.setText(Util.maxspeed);
			
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(Overspeedalert.this,
					"Loading Overspeed Alert Details", "Please Wait . . . ",
					true);
			super.onPreExecute();
		}
	}

	/**
	 * Runs on the background thread; adds to the shared Util lists and reports nothing back, with
	 * every failure swallowed.
	 */
	public void getVehicleDetail_httpCall() {
		try{
		int TIMEOUT_MILLISEC = 10000;

		// Uses the first entry of Util.ID as the user id; if it is missing, the outer catch ends
		// the call with the lists unchanged.
		String param1 = Util.ID.get(0);

		// Both the connect timeout and the read timeout are 10000 ms, i.e. 10 seconds each.
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				TIMEOUT_MILLISEC);
		HttpConnectionParams.setSoTimeout(httpParams,
				TIMEOUT_MILLISEC);
		
		HttpParams p = new BasicHttpParams();
	
		p.setParameter("trip", param1);
		
		HttpClient httpclient = new DefaultHttpClient(httpParams);
		// The id is URL-encoded into the query and also sent as the "trip" form field below.
		String url = "http://www.fleettracker.example/tracker_webservice/vehiclelist.php?uid="
				+ URLEncoder.encode(param1, "UTF-8") + "&format=json";

		// Prepare a request object
		HttpPost httppost = new HttpPost(url);

		// Execute the request


		try {

			Log.i(getClass().getSimpleName(), "vehicle service called-----");
			Log.i(getClass().getSimpleName(), "URL---" + url);
		
			// Execute HTTP Post Request
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("trip", param1));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Create a response handler
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler returns the body as a String and throws for a status of 300 or
			// above, which the catches below handle.
			String responseBody = httpclient.execute(httppost, responseHandler);

			
			Log.i(getClass().getSimpleName(), "responseBody----" + responseBody);
			
			
			// The reply is an object holding a "posts" array; each element carries a "post" value
			// that is itself a JSON string.
			JSONObject json = new JSONObject(responseBody);
		

			JSONArray jArray = json.getJSONArray("posts");

			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			for (int i = 0; i < jArray.length(); i++) {

				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject e = jArray.getJSONObject(i);
				String s = e.getString("post");
				// That second parse turns the "post" string into an object; a missing vehicle_no
				// or device_id throws and ends the whole loop.
				JSONObject jObject = new JSONObject(s);

				map.put("vehicle_no", jObject.getString("vehicle_no"));

				map.put("device_id", jObject.getString("device_id"));
		
			

				mylist.add(map);

			}

			// Added only after every entry has parsed, so a failed reply leaves the list empty and
			// onPostExecute shows the empty-list toast.
			Util.VEHICLE_NO_LIST.add("Select");

			Log.i("id",
					"status111111111111111" + Util.ID);
			
			for (int i = 0; i < mylist.size(); i++) {
				Util.VEHICLE_NO_LIST.add(mylist.get(i).get(
						"vehicle_no"));
	
				// The device list gets no placeholder, so spinner position n matches device entry
				// n-1, but only if this list started out empty.
				Util.DEVICE_ID_LIST.add(mylist.get(i).get(
						"device_id"));
				

				Log.i("id",
						"status2222222222222" + Util.ID);
				Log.i(getClass().getSimpleName(),
						"vehicle_no's----"
								+ mylist.get(i).get("vehicle_no"));
				Log.i(getClass().getSimpleName(), "device_id----"
						+ mylist.get(i).get("device_id"));
				
			}

		} catch (ClientProtocolException e) {
			// Errors are only printed, so the user learns of a failure only through the empty-list
			// toast.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	} catch (Throwable t) {
	
	}
	}
	
	/**
	 * Runs on the background thread and reads the spinner's current item as the vehicle number.
	 */
	public void getSelectedVehicleDetail_httpCall() {
		try {
		// Cleared first so that a failed request never leaves the previous vehicle's speed on
		// screen.
		Util.maxspeed = null;
		
		int TIMEOUT_MILLISEC = 10000;
		String param1 = vehicleNum.getSelectedItem().toString();
	
		HttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams,
				TIMEOUT_MILLISEC);
		HttpConnectionParams.setSoTimeout(httpParams,
				TIMEOUT_MILLISEC);

		HttpParams p = new BasicHttpParams();

		p.setParameter("msg", param1);


		HttpClient httpclient = new DefaultHttpClient(httpParams);
		
				// The vehicle number is URL-encoded into the query and also sent as the "msg" form
				// field.
				String url = "http://fleettracker.example/tracker_webservice/vechilealert.php?format=json&status=overspeed&vehicle="
				+ URLEncoder.encode(param1, "UTF-8");
		
		
		
		HttpPost httppost = new HttpPost(url);
		try {

			Log.i(getClass().getSimpleName(), "web service called-----");
			Log.i(getClass().getSimpleName(), "URL---" + url);
			

			// Execute HTTP Post Request
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);

			nameValuePairs.add(new BasicNameValuePair("msg", param1));
		

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Create a response handler
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			String responseBody = httpclient.execute(httppost, responseHandler);

			Log.i(getClass().getSimpleName(), "responseBody----" + responseBody);

			JSONObject json = new JSONObject(responseBody);
			// Same layout as the vehicle reply: "posts" elements whose "post" string is parsed
			// again.
			JSONArray jArray = json.getJSONArray("posts");

			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

			for (int i = 0; i < jArray.length(); i++) {

				HashMap<String, String> map = new HashMap<String, String>();
				JSONObject e = jArray.getJSONObject(i);
				String s = e.getString("post");
				JSONObject jObject = new JSONObject(s);

				map.put("max_speed", jObject.getString("max_speed"));
				
				
				
				
				
				mylist.add(map);

			}

			
			
			
			// Only the first post's max_speed is kept; an empty "posts" array throws here, the
			// outer catch swallows it and Util.maxspeed stays null.
			Util.maxspeed = mylist.get(0).get("max_speed");
			Log.i(getClass().getSimpleName(), "maxspeed_is"+Util.maxspeed);


		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	} catch (Throwable t) {
		
	}
		
	}

}
