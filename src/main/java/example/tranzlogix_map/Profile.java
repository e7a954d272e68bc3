/*
 * Shows document details for a vehicle picked from a spinner. On creation, an AsyncTask fetches
 * the vehicle list for the first user ID in Util.ID on a background thread and fills the shared
 * static Util.VEHICLE_NO_LIST and Util.DEVICE_ID_LIST. When that finishes, it binds the list to
 * the spinner and installs a selection listener. Picking a real vehicle starts a second task that
 * loads the mobile, owner, insurance, fc and tax values into Util's static fields, and its
 * completion step copies them into text views. Each task opens a progress dialog before its
 * network call and dismisses it on the UI thread afterwards.
 */
package example.tranzlogix_map;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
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

/**
 * The screen's state lives partly here and partly in Util's static fields, which the background
 * calls write and the completion steps read.
 */
public class Profile extends Activity {
	/**
	 * Shared by both tasks: each onPreExecute replaces it with a new dialog, and each
	 * onPostExecute dismisses whichever dialog is current.
	 */
	ProgressDialog progress;
	/**
	 * Looked up only in getSelectedVehicleDetail.onPostExecute, not in onCreate, so they stay null
	 * until a detail fetch completes.
	 */
	TextView mobile, owner, tax, fc, insurance;
	ArrayAdapter<String> vehicle_no_adapter;
	Spinner vehicleNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		// The list is static and outlives this activity, so it is emptied before the fetch appends
		// to it; otherwise reopening the screen would repeat entries.
		Util.VEHICLE_NO_LIST.clear();

		final Button back = (Button) findViewById(R.id.btn_backfooter);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();

			}

		});
		vehicleNum = (Spinner) findViewById(R.id.viewvehicle);
		int initialposition = vehicleNum.getSelectedItemPosition();
		vehicleNum.setSelection(initialposition, false);
		vehicleNum
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// This listener only shows prompts; getVehicleDetail.onPostExecute replaces it
					// once the list arrives, so it applies only before the list is bound.
					int count = 0;

					public void onItemSelected(AdapterView<?> parent, View arg1,
							int arg2, long arg3) {
						// "Select" is the placeholder that getVehicleDetail_httpCall puts at index
						// 0, so choosing it only prompts.
						if (vehicleNum.getSelectedItem().toString()
								.contains("Select")) {
							Toast.makeText(Profile.this,
									" Select Vehicle Number", Toast.LENGTH_LONG)
									.show();
						} 
						 else if (vehicleNum.getSelectedItem().toString()
								.contains("null")) {
							Toast.makeText(Profile.this,
									"Vehicle List is Empty  Please login Again ", Toast.LENGTH_LONG)
									.show();
						} 
						else if (count >= 1
								&& vehicleNum.getSelectedItem().toString()
										.contains("Select")) {
							Toast.makeText(Profile.this,
									" Select Vehicle Number", Toast.LENGTH_LONG)
									.show();
						} else if (count >= 1
								&& vehicleNum.getSelectedItem().toString()
										.contains("Select")
								&& vehicleNum.getSelectedItem().toString()
										.contains("Select")) {
							Toast.makeText(Profile.this, " Not Valid",
									Toast.LENGTH_LONG).show();
						
						}
						
						count++;
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}
				});

		// Starts the list fetch; its onPreExecute runs at once on the UI thread and opens the
		// loading dialog.
		new getVehicleDetail().execute();

	}

	/**
	 * Runs on the background thread of getVehicleDetail. It sends the first ID as the uid query
	 * parameter and as the trip form field. It expects a JSON object whose "posts" array holds
	 * objects with a "post" string that is itself JSON with vehicle_no and device_id. For two
	 * posts A and B, the vehicle list becomes ["Select","A","B"], and their device IDs are
	 * appended to DEVICE_ID_LIST in the same order.
	 */
	public void getVehicleDetail_httpCall() {
		try {
			// Used for both the connection timeout and the socket read timeout, so a call can wait
			// up to ten seconds at each stage.
			final int TIMEOUT_MILLISEC = 10000; // = 10 seconds

			// If Util.ID is empty, get(0) throws, and the outer catch ends the method with the
			// vehicle list still empty.
			final String ID = Util.ID.get(0);

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);

			HttpParams p = new BasicHttpParams();
			p.setParameter("trip", ID);

			HttpClient httpclient = new DefaultHttpClient(httpParams);
			String url = "http://www.fleet-service.example/webservice/vehiclelist.php"
					+ "?uid="
					+ ID + "&format="
					+ "json"// json format
					;
			HttpPost httppost = new HttpPost(url);

			// using try & catch for error handling
			try {
				Log.i(getClass().getSimpleName(),
						"vehicle service called-----");

				Log.i(getClass().getSimpleName(), "URL---" + url);

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("trip", ID));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// BasicResponseHandler returns the body for 2xx statuses and throws
				// HttpResponseException, a ClientProtocolException, for statuses of 300 and above.
				// That lands in the catch below before anything is added to the list.
				final String responseBody = httpclient.execute(httppost,
						responseHandler);

				// Print the response body in the Logs
				Log.i(getClass().getSimpleName(), "responseBody----"
						+ responseBody);

				// pass in the string into JSONObject
				JSONObject json = new JSONObject(responseBody);
				JSONArray jArray = json.getJSONArray("posts");

				// Extract data from json and store into ArrayList as maps
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject json_data = jArray.getJSONObject(i);

					// Each post is a string that must be parsed a second time. A missing key or
					// bad JSON throws JSONException, which skips the inner catches and reaches the
					// outer one.
					String msg = json_data.getString("post");
					JSONObject json_data2 = new JSONObject(msg);
					map.put("vehicle_no", json_data2.getString("vehicle_no"));
					map.put("device_id", json_data2.getString("device_id"));
					mylist.add(map);

				}
				
				// Added only after every post has parsed. Any earlier failure therefore leaves the
				// list fully empty, which onPostExecute reports as an empty list.
				Util.VEHICLE_NO_LIST.add("Select");
				Log.i("id", "status111111111111111" + Util.ID);
				for (int i = 0; i < mylist.size(); i++) {
					Util.VEHICLE_NO_LIST.add(mylist.get(i).get("vehicle_no"));
					Util.DEVICE_ID_LIST.add(mylist.get(i).get("device_id"));

					Log.i("id", "status2222222222222" + Util.ID);

					Log.i(getClass().getSimpleName(),
							"vehicle_no's----"
									+ mylist.get(i).get("vehicle_no"));
					Log.i(getClass().getSimpleName(),
							"device_id----"
									+ mylist.get(i).get("device_id"));

				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable t) {

		}
	}

	/**
	 * Runs on the background thread of getSelectedVehicleDetail, using the spinner's current item
	 * as the vehicle number. The number is URL-encoded into the vno query parameter and also sent
	 * as the msg form field.
	 */
	public void getSelectedVehicleDetail_httpCall() {
		try {
			// Cleared first, so a failed call leaves these fields null and the views show empty
			// text instead of the previous vehicle's details.
			Util.mob = Util.ow = Util.insure = Util.fc = Util.tax = null;
			final int TIMEOUT_MILLISEC = 10000; // = 10 seconds

			final String param1 = vehicleNum.getSelectedItem().toString();

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);

			HttpParams p = new BasicHttpParams();
			p.setParameter("msg", param1);

			HttpClient httpclient = new DefaultHttpClient(httpParams);
			String url = "http://www.fleet-service.example/webservice/documents.php"
					+ "?vno="
					+ URLEncoder.encode(param1, "UTF-8")
					+ "&format="
					+ "json"// json format
					;
			HttpPost httppost = new HttpPost(url);

			// using try & catch for error handling
			try {
				Log.i(getClass().getSimpleName(), "web service called-----");

				Log.i(getClass().getSimpleName(), "URL---" + url);

				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("msg", param1));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Execute HTTP Post Request
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				final String responseBody = httpclient.execute(httppost,
						responseHandler);

				// Print the response body in the Logs
				Log.i(getClass().getSimpleName(), "responseBody----"
						+ responseBody);

				// pass in the string into JSONObject
				JSONObject json = new JSONObject(responseBody);
				// An empty "posts" array makes mylist.get(0) below throw, and the outer catch
				// leaves all five fields null.
				JSONArray jArray = json.getJSONArray("posts");

				// Extract data from json and store into ArrayList as maps
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject json_data = jArray.getJSONObject(i);

					String msg = json_data.getString("post");
					JSONObject json_data2 = new JSONObject(msg);
					map.put("mobile", json_data2.getString("mobile"));
					map.put("ownername", json_data2.getString("ownername"));
					map.put("insurance", json_data2.getString("insurance"));
					map.put("fc", json_data2.getString("fc"));
					map.put("tax", json_data2.getString("tax"));
					mylist.add(map);

				}

				// Only the first post is used; any further posts in the response are parsed but
				// ignored.
				Util.mob = mylist.get(0).get("mobile");
				Util.ow = mylist.get(0).get("ownername");
				Util.insure = mylist.get(0).get("insurance");
				Util.fc = mylist.get(0).get("fc");
				Util.tax = mylist.get(0).get("tax");

				Log.i(getClass().getSimpleName(), "mobilenumber_is"
						+ Util.mob);
				Log.i(getClass().getSimpleName(), "owner"
						+ Util.ow);
				Log.i(getClass().getSimpleName(), "insurance"
						+ Util.insure);
				Log.i(getClass().getSimpleName(), "fc"
						+ Util.fc);
				Log.i(getClass().getSimpleName(), "tax"
						+ Util.tax);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable t) {

		}
	}

	/**
	 * Loads one vehicle's documents off the UI thread, then shows them. A new instance is created
	 * for every qualifying spinner pick.
	 */
	private class getSelectedVehicleDetail extends AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... params) {
			getSelectedVehicleDetail_httpCall();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Dismissed before the views are filled; the fields read below may be null, which
			// TextView shows as empty text.
			progress.dismiss();

			mobile = (TextView) findViewById(R.id.mobile);
			mobile.setText(Util.mob);

			
			
			insurance = (TextView) findViewById(R.id.insure);
			insurance.setText(Util.insure);

			tax = (TextView) findViewById(R.id.TAX);
			tax.setText(Util.tax);

			fc = (TextView) findViewById(R.id.FC);
			fc.setText(Util.fc);

			owner = (TextView) findViewById(R.id.own);
			owner.setText(Util.ow);

			super.onPostExecute(result);

		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(Profile.this,
					"Loading Profile Details", "Please Wait . . . ", true);
			super.onPreExecute();
		}
	}

	/**
	 * Loads the vehicle list off the UI thread, then binds it to the spinner and wires up the
	 * detail fetch.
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
			progress.dismiss();
			// The adapter is backed by the static list itself, so the spinner shows exactly what
			// getVehicleDetail_httpCall appended.
			vehicle_no_adapter = new ArrayAdapter<String>(Profile.this,
					android.R.layout.simple_spinner_item,
					Util.VEHICLE_NO_LIST);
			

			vehicle_no_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			vehicleNum.setAdapter(vehicle_no_adapter);
			// The list is empty only when the fetch or parse failed, because a successful parse
			// always adds "Select" first.
			if (Util.VEHICLE_NO_LIST.isEmpty())
				Toast.makeText(Profile.this, "Vehicle List is Empty  Please reload ", Toast.LENGTH_LONG).show();
			int initialposition = vehicleNum.getSelectedItemPosition();
			vehicleNum.setSelection(initialposition, false);
			// Replaces the listener set in onCreate, and count starts again at zero.
			vehicleNum
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						int count = 0;

						public void onItemSelected(AdapterView<?> parent,
								View arg1, int arg2, long arg3) {
							// The first item, "Select", only prompts, so the initial selection of
							// the placeholder starts no fetch.
							if (vehicleNum.getSelectedItem().toString()
									.contains("Select")) {
								Toast.makeText(Profile.this,
										" Select Vehicle Number",
										Toast.LENGTH_LONG).show();
							}
							 else if (vehicleNum.getSelectedItem().toString()
									.contains("null")) {
								Toast.makeText(Profile.this,
										"Vehicle List is Empty  Please reload ",
										Toast.LENGTH_LONG).show();
							} 
							else if (count >= 1
									&& vehicleNum.getSelectedItem().toString()
											.contains("Select")) {
								Toast.makeText(Profile.this,
										" Select Vehicle Number",
										Toast.LENGTH_LONG).show();
							} else if (count >= 1
									&& vehicleNum.getSelectedItem().toString()
											.contains("Select")) {
								if (vehicleNum.getSelectedItem().toString()
										.contains("Select")) {
									
									Toast.makeText(Profile.this,
											" Not Valid", Toast.LENGTH_LONG)
											.show();
								} else {
									new getSelectedVehicleDetail().execute();
								}
							}

							else {
								// Any item containing neither "Select" nor "null" starts a detail
								// fetch. For example, picking "TN01" from ["Select","TN01"] opens
								// a new dialog and loads that vehicle's documents.
								new getSelectedVehicleDetail().execute();
							}
							count++;
						}
						public void onNothingSelected(AdapterView<?> arg0) {
						}
					});
		}

		@Override
		protected void onPreExecute() {
			// Shown until the list call finishes, including when it fails or times out, because
			// onPostExecute always runs after doInBackground returns.
			progress = ProgressDialog.show(Profile.this,
					"Loading Vehicle Details", "Please Wait . . . ", true);
			super.onPreExecute();
		}
	}
}
