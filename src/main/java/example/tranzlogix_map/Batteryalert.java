/*
 * Shows the battery warranty period for one of the user's vehicles. On creation it clears the
 * shared Util.VEHICLE_NO_LIST and starts getVehicleDetail, which fetches the vehicle list in the
 * background and binds it to the spinner. Picking a real vehicle starts getSelectedVehicleDetail.
 * Its background call writes Util.warrantyfrom and Util.warrantyto, and its onPostExecute copies
 * them into two text views. Both tasks share the progress field: onPreExecute shows a dialog there
 * and onPostExecute dismisses it.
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

public class Batteryalert extends Activity {
	Spinner vehicleNum;
	/**
	 * Assigned by each task's onPreExecute and dismissed in the matching onPostExecute.
	 */
	ProgressDialog progress;
	/**
	 * In the code shown, only from and to are bound, to R.id.vehicle and R.id.insurance
	 * respectively.
	 */
	TextView from,to,insurance,tax,mobile,owner,fc;
	ArrayAdapter<String> vehicle_no_adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.battery);
		// Clearing first prevents vehicle numbers from an earlier visit from repeating when the
		// list is appended to again.
		Util.VEHICLE_NO_LIST.clear();
		// The footer back button and the hardware back key both return to Othersselect and close
		// this screen.
		final Button back = (Button) findViewById(R.id.btn_backfooter);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				final Intent intent = new Intent();
				intent.setClass(Batteryalert.this, Othersselect.class);
				startActivity(intent);
				finish();
			}
		});
		vehicleNum = (Spinner) findViewById(R.id.viewvehicle);
		int initialposition = vehicleNum.getSelectedItemPosition();
		vehicleNum.setSelection(initialposition, false);
		vehicleNum
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					// Counts selection callbacks for this listener instance and is incremented on
					// every call.
					int count = 0;

					public void onItemSelected(AdapterView<?> parent, View arg1,
							int arg2, long arg3) {
						// Setting the adapter fires a selection of position 0, which is "Select",
						// so the first callback shows this toast instead of loading details.
						if (vehicleNum.getSelectedItem().toString()
								.contains("Select")) {
							Toast.makeText(Batteryalert.this,
									" Select Vehicle Number",
									Toast.LENGTH_LONG).show();
						} else if (vehicleNum.getSelectedItem().toString()
								.contains("null")) {
							Toast.makeText(Batteryalert.this,
									"Vehicle List is Empty  Please login Again ",
									Toast.LENGTH_LONG).show();
						} else if (count >= 1
								&& vehicleNum.getSelectedItem().toString()
										.contains("Select")) {
							Toast.makeText(Batteryalert.this,
									" Select Vehicle Number",
									Toast.LENGTH_LONG).show();
						} else if (count >= 1
								&& vehicleNum.getSelectedItem().toString()
										.contains("Select")) {
							if (vehicleNum.getSelectedItem().toString()
									.contains("Select"))
								Toast.makeText(Batteryalert.this,
										" Not Valid", Toast.LENGTH_LONG)
										.show();
							else
								new getSelectedVehicleDetail().execute();
						} else {
							// Any real vehicle number reaches here. The detail task reads the
							// spinner's current selection itself when it runs.
							new getSelectedVehicleDetail().execute();
						}
						count++;
					}

					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
		// The load starts only after the listener is in place. The listener is replaced when the
		// list arrives.
		new getVehicleDetail().execute();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish() runs before the super call, and Othersselect is started in its place.
			finish();
			Intent intent = new Intent();
			intent.setClass(this, Othersselect.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	private class getVehicleDetail extends AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... arg0) {
			// Every exception is swallowed inside the HTTP call, so onPostExecute always runs and
			// dismisses the progress dialog.
			getVehicleDetail_httpCall();
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.dismiss();
			// The adapter wraps the shared list directly, which the background call filled before
			// this step.
			vehicle_no_adapter = new ArrayAdapter<String>(Batteryalert.this,
					android.R.layout.simple_spinner_item, Util.VEHICLE_NO_LIST);
			vehicle_no_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			vehicleNum.setAdapter(vehicle_no_adapter);
			// The list is empty when the request or parsing failed, because "Select" is added only
			// after a fully parsed response.
			if (Util.VEHICLE_NO_LIST.isEmpty())
				Toast.makeText(Batteryalert.this, "Vehicle List is Empty  Please reload ", Toast.LENGTH_LONG).show();
			int initialposition = vehicleNum.getSelectedItemPosition();
			vehicleNum.setSelection(initialposition, false);
			// This replaces the onCreate listener with a fresh one whose count starts again at 0.
			// It differs only in the toast text for a "null" entry.
			vehicleNum
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						int count = 0;

						public void onItemSelected(AdapterView<?> parent,
								View arg1, int arg2, long arg3) {
							if (vehicleNum.getSelectedItem().toString()
									.contains("Select")) {
								Toast.makeText(Batteryalert.this,
										" Select Vehicle Number",
										Toast.LENGTH_LONG).show();
							} else if (vehicleNum.getSelectedItem()
									.toString().contains("null")) {
								Toast.makeText(
										Batteryalert.this,
										"Vehicle List is Empty  Please reload ",
										Toast.LENGTH_LONG).show();
							} else if (count >= 1
									&& vehicleNum.getSelectedItem()
											.toString().contains("Select")) {
								Toast.makeText(Batteryalert.this,
										" Select Vehicle Number",
										Toast.LENGTH_LONG).show();
							} else if (count >= 1
									&& vehicleNum.getSelectedItem()
											.toString().contains("Select")) {
								if (vehicleNum.getSelectedItem().toString()
										.contains("Select"))
									Toast.makeText(Batteryalert.this,
											" Not Valid", Toast.LENGTH_LONG)
											.show();
								else
									new getSelectedVehicleDetail().execute();
							} else {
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
			progress = ProgressDialog.show(Batteryalert.this,
					"Loading Vehicle Details", "Please Wait . . . ", true);
			super.onPreExecute();
		}
	}
	/**
	 * Sends the user id from Util.ID.get(0) both in the query string and as the form field "trip".
	 * It expects a JSON object whose "posts" array holds objects with a "post" string. Vehicle
	 * numbers go into Util.VEHICLE_NO_LIST after a leading "Select", and device ids go into
	 * Util.DEVICE_ID_LIST in the same order.
	 */
	public void getVehicleDetail_httpCall() {

		try {
			// Ten seconds each for connecting and for waiting on data.
			int TIMEOUT_MILLISEC = 10000;
			String param1 = Util.ID.get(0);
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpParams p = new BasicHttpParams();
			p.setParameter("trip", param1);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			String url = "http://www.tracking-host.example/tracking_webservice/vehiclelist.php?uid="
					+ param1 + "&format=json";
			HttpPost httppost = new HttpPost(url);
			try {
				Log.i(getClass().getSimpleName(),
						"vehicle service called-----");
				Log.i(getClass().getSimpleName(), "URL---" + url);
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("trip", param1));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody = httpclient.execute(httppost,
						responseHandler);
				Log.i(getClass().getSimpleName(), "responseBody----"
						+ responseBody);
				JSONObject json = new JSONObject(responseBody);
				JSONArray jArray = json.getJSONArray("posts");
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject e = jArray.getJSONObject(i);

					// The "post" value is itself a JSON-encoded string, so it is parsed a second
					// time.
					String s = e.getString("post");
					JSONObject jObject = new JSONObject(s);
					map.put("vehicle_no", jObject.getString("vehicle_no"));
					map.put("device_id", jObject.getString("device_id"));
					mylist.add(map);
				}
				// Nothing is added to the shared lists until every post has parsed. A failure
				// partway leaves them untouched.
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

		} catch (Throwable e) {
		}

	}
	private class getSelectedVehicleDetail extends AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... params) {
			getSelectedVehicleDetail_httpCall();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// The dialog is dismissed first, and then the warranty dates are shown. Values left
			// null by a failed lookup leave both views empty.
			progress.dismiss();
			from = (TextView) findViewById(R.id.vehicle);
			
			from.setText(Util.warrantyfrom);
			to = (TextView) findViewById(R.id.insurance);
			
			to.setText(Util.warrantyto);


			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(Batteryalert.this,
					"Loading Battery Alert Details", "Please Wait . . . ",
					true);
			super.onPreExecute();
		}
	}
	public void getSelectedVehicleDetail_httpCall() {

		try {
			// Both fields are reset before the request, so a failed lookup never shows the
			// previous vehicle's dates.
			Util.warrantyfrom = Util.warrantyto = null;
			int TIMEOUT_MILLISEC = 10000;
			// The vehicle is taken from the spinner at request time, not at the moment of the tap.
			String param1 = vehicleNum.getSelectedItem().toString();
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpParams p = new BasicHttpParams();
			p.setParameter("msg", param1);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			// The vehicle number is URL-encoded, so a value such as "AB 12" is sent as "AB+12".
			// The status parameter is fixed to battery.
			String url = "http://tracking-host.example/tracking_webservice/vechilealert.php?format=json&status=battery&vehicle="
					+ URLEncoder.encode(param1, "UTF-8");
			HttpPost httppost = new HttpPost(url);
			try {
				Log.i(getClass().getSimpleName(), "web service called-----");
				Log.i(getClass().getSimpleName(), "URL---" + url);
				// Add your data
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("msg", param1));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody = httpclient.execute(httppost,
						responseHandler);
				Log.i(getClass().getSimpleName(), "responseBody----"
						+ responseBody);
				JSONObject json = new JSONObject(responseBody);
				JSONArray jArray = json.getJSONArray("posts");
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject e = jArray.getJSONObject(i);

					String s = e.getString("post");
					JSONObject jObject = new JSONObject(s);
					map.put("warranty_from", jObject.getString("warranty_from"));
					map.put("warranty_to", jObject.getString("warranty_to"));
					mylist.add(map);
				}
				// Only the first post is used. An empty "posts" array makes get(0) throw, which
				// the outer catch absorbs, leaving both fields null.
				Util.warrantyfrom =mylist.get(0).get("warranty_from");
				Util.warrantyto=mylist.get(0).get("warranty_to");
				Log.i(getClass().getSimpleName(), "warrantyfromis" 
						+ Util.warrantyfrom);
				Log.i(getClass().getSimpleName(), "warrantytois" 
						+ Util.warrantyto);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} catch (Throwable e) {
		}

	}

}
