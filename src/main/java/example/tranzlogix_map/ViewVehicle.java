/*
 * Lets the user pick one of their vehicles from a spinner and shows that vehicle's device id,
 * mobile number and owner. On creation the getVehicleDetail task posts the first entry of Util.ID
 * to the vehicle-list service, fills Util.VEHICLE_NO_LIST (with a leading "Select" placeholder)
 * and Util.DEVICE_ID_LIST, then binds the spinner and installs the listener that drives detail
 * lookups. Each real pick runs getSelectedVehicleDetail, which posts the chosen number, stores the
 * first returned record in Util static fields, and copies them into the TextViews on the UI
 * thread. Both tasks share the progress field, showing a dialog in onPreExecute and dismissing it
 * in onPostExecute.
 */
package example.tranzlogix_map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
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

public class ViewVehicle extends Activity {

	/**
	 * Reassigned by whichever task starts last; onPostExecute dismisses whatever dialog this field
	 * holds at that moment.
	 */
	ProgressDialog progress;
	/**
	 * Looked up only when a detail fetch finishes, not in onCreate.
	 */
	TextView deviceid,mobilenumber,owner ;

	Spinner vehicleNum;
	/**
	 * Wraps Util.VEHICLE_NO_LIST itself, so the spinner shows whatever that list holds when the
	 * adapter is built.
	 */
	ArrayAdapter<String> vehicle_no_adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.view_vehicle); 

		// Cleared so the entries fetched below are not appended after those left from an earlier
		// visit to this screen.
		Util.VEHICLE_NO_LIST.clear();
		
		Button logout = (Button) findViewById(R.id.btn_logout);
		// Starts the login screen without finishing this activity, so it stays on the back stack.
		logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ViewVehicle.this,LoginActivity.class);
				startActivity(intent);
			}
		});

		Button back = (Button) findViewById(R.id.btn_backfooter);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ViewVehicle.this,MainActivity.class);
				startActivity(intent);
			}
		});

		// No adapter is set yet; the listener installed here only shows toasts and is replaced
		// once the vehicle list has loaded.
		vehicleNum = (Spinner) findViewById(R.id.viewvehicle);
		// This line is for always getting the selected item
		int initialposition = vehicleNum.getSelectedItemPosition();
		vehicleNum.setSelection(initialposition, false);
		vehicleNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			int count = 0;

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {

				// Matching uses contains, so the "Select" placeholder and any entry whose text
				// includes "Select" take this branch, and an entry reading "null" takes the next
				// one.
				if (vehicleNum.getSelectedItem().toString().contains("Select")) {
					Toast.makeText(ViewVehicle.this, " Select Vehicle Number",
							Toast.LENGTH_LONG).show();

				} else if (vehicleNum.getSelectedItem().toString()
						.contains("null")) {
					Toast.makeText(ViewVehicle.this,
							"Vehicle List is Empty  Please login Again ",
							Toast.LENGTH_LONG).show();
				}

				else if (count >= 1
						&& vehicleNum.getSelectedItem().toString()
								.contains("Select")) {
					Toast.makeText(ViewVehicle.this, " Select Vehicle Number",
							Toast.LENGTH_LONG).show();

				}

				else if (count >= 1
						&& vehicleNum.getSelectedItem().toString()
								.contains("Select")
						&& vehicleNum.getSelectedItem().toString()
								.contains("Select")) {
					Toast.makeText(ViewVehicle.this, " Not Valid",
							Toast.LENGTH_LONG).show();

				}

				// Counts every callback, including the one the spinner fires for its initial
				// selection.
				count++;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// Load the vehicle list in the background

		new getVehicleDetail().execute();

	}

	// Fetch Vehicle_no list

	public void getVehicleDetail_httpCall() {
		try {
			// The same 10000 ms limit applies both to connecting and to waiting for response data.
			int TIMEOUT_MILLISEC = 10000;
			// The first Util.ID entry is sent both as the uid query parameter and as the "trip"
			// form field.
			final String param1 = Util.ID.get(0);

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpParams p = new BasicHttpParams();
			p.setParameter("trip", param1);
			HttpClient httpclient = new DefaultHttpClient(httpParams);

			String url = "http://www.fleet-tracker.example/webservice/vehiclelist.php?uid="
					+ param1 + "&format=json";
			HttpPost httppost = new HttpPost(url);
			try {

				Log.i(getClass().getSimpleName(), "vehicle service called-----");
				Log.i(getClass().getSimpleName(), "URL---" + url);
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<>(2);

				nameValuePairs.add(new BasicNameValuePair("trip", param1));
				// The POST body is form-encoded as trip=<id>.
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				// BasicResponseHandler returns the body as a String and throws an
				// HttpResponseException, a ClientProtocolException, for status codes of 300 or
				// more.
				final String responseBody = httpclient.execute(httppost,
						responseHandler);
				Log.i(getClass().getSimpleName(), "responseBody----"
						+ responseBody);

				// //// Parsing
				JSONObject json = new JSONObject(responseBody);
				// Expected shape: {"posts":[{"post":"{\"vehicle_no\":...,\"device_id\":...}"}]},
				// where each "post" is a string holding JSON, hence the second parse inside the
				// loop.
				JSONArray jArray = json.getJSONArray("posts");
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < jArray.length(); i++) {

					final HashMap<String, String> map = new HashMap<>();
					JSONObject e = jArray.getJSONObject(i);
					String s = e.getString("post");
					JSONObject jObject = new JSONObject(s);
					map.put("vehicle_no", jObject.getString("vehicle_no"));
					map.put("device_id", jObject.getString("device_id"));
					mylist.add(map);
				}

				// Added only after the whole response has parsed; if anything before this throws,
				// the list stays empty and getVehicleDetail.onPostExecute shows the "Please
				// reload" toast.
				Util.VEHICLE_NO_LIST.add("Select");
				Log.i("id", "status111111111111111" + Util.ID);
				for (int i = 0; i < mylist.size(); i++) {

					// Because "Select" sits at index 0, spinner position i+1 pairs with
					// DEVICE_ID_LIST index i.
					Util.VEHICLE_NO_LIST.add(mylist.get(i).get("vehicle_no"));
					Util.DEVICE_ID_LIST.add(mylist.get(i).get("device_id"));
					Log.i("id", "status2222222222222" + Util.ID);
					Log.i(getClass().getSimpleName(), "vehicle_no's----"
							+ mylist.get(i).get("vehicle_no"));
					Log.i(getClass().getSimpleName(), "device_id----"
							+ mylist.get(i).get("device_id"));
				}

			}

			catch (ClientProtocolException e) {
				// JSON parsing errors are not IOExceptions; they reach the outer catch and are
				// dropped without a log.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Throwable e) {
		}

	}

	// end of fetching vehicle_no List

	// Fetch the details of the selected vehicle
	public void getSelectedVehicleDetail_httpCall() {
		try {
			// Reset first, so a failed fetch leaves all four null and the TextViews end up showing
			// no text.
			Util.Mobile_num_list = Util.deviceid_list = Util.ownername_list = Util.vehicleview_list = null;
			int TIMEOUT_MILLISEC = 10000;
			// The spinner's current text is the vehicle number; it is URL-encoded in the query and
			// also sent as the "msg" form field.
			final String param1 = vehicleNum.getSelectedItem().toString();

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpParams p = new BasicHttpParams();
			p.setParameter("msg", param1);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			String url = "http://www.fleet-tracker.example/webservice/vehicledetails.php?vno="
					+ URLEncoder.encode(param1, "UTF-8") + "&format=json";
			HttpPost httppost = new HttpPost(url);
			try {

				Log.i(getClass().getSimpleName(), "web service called-----");
				Log.i(getClass().getSimpleName(), "URL---" + url);
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<>(2);

				nameValuePairs.add(new BasicNameValuePair("msg", param1));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				ResponseHandler<String> responseHandler = new BasicResponseHandler();

				final String responseBody = httpclient.execute(httppost,
						responseHandler);
				Log.i(getClass().getSimpleName(), "responseBody----"
						+ responseBody);

				// //// Parsing
				JSONObject json = new JSONObject(responseBody);
				// Same envelope as the vehicle list: each "post" holds a JSON string with mobile,
				// deviceid, ownername and vehicle.
				JSONArray jArray = json.getJSONArray("posts");
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < jArray.length(); i++) {

					final HashMap<String, String> map = new HashMap<>();
					JSONObject e = jArray.getJSONObject(i);
					String s = e.getString("post");
					JSONObject jObject = new JSONObject(s);
					map.put("mobile", jObject.getString("mobile"));
					map.put("deviceid", jObject.getString("deviceid"));
					map.put("ownername", jObject.getString("ownername"));
					map.put("vehicle", jObject.getString("vehicle"));

					mylist.add(map);

				}

				// Only the first record is kept; an empty "posts" array makes get(0) throw, the
				// outer catch swallows it, and the fields stay null.
				Util.Mobile_num_list = mylist.get(0).get("mobile");
				Util.deviceid_list = mylist.get(0).get("deviceid");
				Util.ownername_list = mylist.get(0).get("ownername");
				Util.vehicleview_list = mylist.get(0).get("vehicle");


				Log.i(getClass().getSimpleName(), "mobilenumber_is"+ Util.Mobile_num_list);
				Log.i(getClass().getSimpleName(), "deviceid_is"+ Util.deviceid_list);
				Log.i(getClass().getSimpleName(), "ownername_is"+ Util.ownername_list);
				Log.i(getClass().getSimpleName(), "vehicleview_is"+ Util.vehicleview_list);

			}

			catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Throwable e) {
		}

	}

	/**
	 * Runs the detail request off the UI thread and shows the result when it finishes.
	 */
	private class getSelectedVehicleDetail extends AsyncTask<String, Integer, Void> {

		protected Void doInBackground(String... params) {
			getSelectedVehicleDetail_httpCall();

			return null;
		}

		/**
		 * Runs on the UI thread after doInBackground; vehicleview_list is fetched but not
		 * displayed here.
		 */
		protected void onPostExecute(Void result) {
			progress.dismiss();
			deviceid =(TextView)findViewById(R.id.deviceid);
			deviceid.setText(Util.deviceid_list);
			
			mobilenumber = (TextView)findViewById(R.id.mobilenumber);
			mobilenumber.setText(Util.Mobile_num_list);
			
			owner = (TextView)findViewById(R.id.owner);
			owner.setText(Util.ownername_list);
			
			
			super.onPostExecute(result);
		}

		protected void onPreExecute() {
			
			// Indeterminate dialog shown before the request starts, blocking the screen until
			// onPostExecute dismisses it.
			progress = ProgressDialog.show(ViewVehicle.this,
					"Loading Vehicle Details", "Please Wait . . . ", true);
			super.onPreExecute();
		}
	}

	/**
	 * Loads the user's vehicle numbers, then binds them to the spinner and sets up selection
	 * handling.
	 */
	private class getVehicleDetail extends AsyncTask<String, Integer, Void> {

		protected Void doInBackground(String... params) {
			getVehicleDetail_httpCall();
			return null;

		}

		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			progress.dismiss();
			// Built from the shared list after the background fetch, so it holds "Select" plus one
			// entry per returned vehicle.
			vehicle_no_adapter = new ArrayAdapter<>(ViewVehicle.this,
					android.R.layout.simple_spinner_item,
					Util.VEHICLE_NO_LIST);
			vehicle_no_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			vehicleNum.setAdapter(vehicle_no_adapter);
			// Empty only when the fetch failed before "Select" was added, since a successful parse
			// always adds at least the placeholder.
			if (Util.VEHICLE_NO_LIST.isEmpty())
				Toast.makeText(ViewVehicle.this, "Vehicle List is Empty  Please reload ", Toast.LENGTH_LONG).show();

			int initialposition = vehicleNum.getSelectedItemPosition();
			vehicleNum.setSelection(initialposition, false);
			// Replaces the listener set in onCreate; the new anonymous instance starts its own
			// count at 0.
			vehicleNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				int count = 0;

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int position, long id) {

					// Binding the adapter typically fires a selection for position 0, which is
					// "Select", so no request is made until the user picks a real entry.
					if (vehicleNum.getSelectedItem().toString()
							.contains("Select")) {
						Toast.makeText(ViewVehicle.this,
								" Select Vehicle Number", Toast.LENGTH_LONG)
								.show();

					} else if (vehicleNum.getSelectedItem().toString()
							.contains("null")) {
						Toast.makeText(ViewVehicle.this,
								"Vehicle List is Empty  Please reload ",
								Toast.LENGTH_LONG).show();
					}

					else if (count >= 1
							&& vehicleNum.getSelectedItem().toString()
									.contains("Select")) {
						Toast.makeText(ViewVehicle.this,
								" Select Vehicle Number", Toast.LENGTH_LONG)
								.show();

					}

					else if (count >= 1
							&& vehicleNum.getSelectedItem().toString()
									.contains("Select")) {
						if (!vehicleNum.getSelectedItem().toString()
								.contains("Select")) {
							new getSelectedVehicleDetail().execute();
						} else {
							Toast.makeText(ViewVehicle.this, " Not Valid",
									Toast.LENGTH_LONG).show();
						}

					}

					else {
						// Any entry containing neither "Select" nor "null", e.g. "AB123", lands
						// here; each such pick starts a new request and a new progress dialog.
						new getSelectedVehicleDetail().execute();
					}
					count++;
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});


		}

		protected void onPreExecute() {

			// Shows the dialog before the list request, dismissed in onPostExecute whether the
			// fetch succeeded or not.
			progress = ProgressDialog.show(ViewVehicle.this,
					"Loading Vehicle Details", "Please Wait . . . ", true);
			super.onPreExecute();
		}
	}

}
