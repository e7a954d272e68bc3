/*
 * Lets the user pick a vehicle, see its current trip's from and to values, and send new from and
 * to values for that trip to a web service. onCreate starts a background task that fetches the
 * vehicles for the first entry of Util.ID into a shared static list and binds it to the spinner.
 * Picking a real vehicle starts a second task that loads that vehicle's current schedule into
 * Util's static re* fields, including revid. Submit posts revid with the edited values and reads a
 * status text back. Each task shows and dismisses the one shared progress dialog field, and submit
 * relies on revid having been set by an earlier schedule lookup.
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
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

public class Reschedule extends Activity {

	ArrayAdapter<String> vehicle_no_adapter;
	ArrayAdapter<String> branch_name_adapter;
	ArrayAdapter<String> distributor_details_adapter;
	Spinner distributor_details;
	Spinner vehicleNum;
	ArrayAdapter<String> bank_name_adapter;

	TextView 	from;
	TextView	to;
	EditText fromedit;
	EditText toedit;
	EditText payment_id;
	EditText total_amount_collect;
	EditText total_amount_deposit;
	/**
	 * Shared by all three tasks: each onPreExecute replaces it and the matching onPostExecute
	 * dismisses whatever dialog it holds at that moment.
	 */
	ProgressDialog progress;
	/**
	 * Written on the background thread by json_rest_httpcall and read in
	 * RescheduleSubmit.onPostExecute; it is null until a submission's response has been parsed.
	 */
	String STATUS;

	int position = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reschedule);
		// getVehicleDetail_httpCall only appends to this static list, so it is cleared here so
		// entries from an earlier visit are not repeated. revid is reset so a submit made before
		// any schedule lookup sends an empty vid.
		Util.RESCHEDULE_VEHICLE_NO_LIST.clear();
		Util.revid = "";

		Button back = (Button) findViewById(R.id.btn_backfooter);
		back.setOnClickListener(new View.OnClickListener() {
 
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		fromedit = (EditText) findViewById(R.id.editfrom);
		toedit= (EditText) findViewById(R.id.editto);

		vehicleNum = (Spinner) findViewById(R.id.viewvehicle);
		int initialposition=vehicleNum.getSelectedItemPosition();
		vehicleNum.setSelection(initialposition, false);

		vehicleNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			 // Counts selection callbacks; it is increased after every callback, including the
			 // first one fired when the adapter is set.
			 int count=0;
		@Override
		public void onItemSelected(AdapterView<?> parent, View selectedView,
								int index, long itemId) {
					// Index 0 is the "Select" placeholder, and the spinner reports it as selected
					// as soon as the adapter is attached, so that case only shows a prompt. A
					// vehicle number the service sent as JSON null arrives as the text "null" and
					// is rejected as well.
					if (vehicleNum.getSelectedItem().toString().contains("Select")) {
						Toast.makeText(Reschedule.this, " Select Vehicle Number",
								Toast.LENGTH_LONG).show();
					} else if (vehicleNum.getSelectedItem().toString().contains("null")) {
						Toast.makeText(Reschedule.this, "Vehicle List is Empty  Please reload ",
								Toast.LENGTH_LONG).show();
					} else if(count>=1 && vehicleNum.getSelectedItem().toString().contains("Select"))
						{
						Toast.makeText(Reschedule.this, " Select Vehicle Number",
								Toast.LENGTH_LONG).show();
						}
					else if(count>=1 && vehicleNum.getSelectedItem().toString().contains("Select"))
					{ if (!vehicleNum.getSelectedItem().toString().contains("Select"))
					{
						new current().execute();
					} else {
						Toast.makeText(Reschedule.this, " Not Valid",
								Toast.LENGTH_LONG).show();
					}
					}
						else
						{
					// Any real vehicle number starts the schedule lookup for it.
					new current().execute();
						}
					count++;
				}
				@Override
				public void onNothingSelected(AdapterView<?> arg0) {

				}
		});


		Button submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Both fields must be non-blank after Util.removeSpace, otherwise no request
					// is sent.
					if (Util.removeSpace(fromedit.getText().toString()).isEmpty()
							|| Util.removeSpace(toedit.getText().toString()).isEmpty()) {
						Toast.makeText(Reschedule.this, "Please Enter Reschedule Details",
								Toast.LENGTH_SHORT).show();
					} else {
						new RescheduleSubmit().execute();
					}
				} catch (Exception e) {

				}
			}
		});
		new getVehicleDetail().execute();
	}


	/**
	 * Runs on the background thread of RescheduleSubmit. It sends vid, from and to twice,
	 * URL-encoded in the query string and as a form-encoded body. If a status can be parsed it
	 * goes into STATUS. Every failure is caught, which leaves STATUS as it was.
	 */
	protected void json_rest_httpcall() {
		try {
		// A 10 second limit applies to both connecting and waiting for data; a timeout raises an
		// IOException that is caught below.
		int TIMEOUT_MILLISEC = 10000;
		String fromdetail = fromedit.getText().toString();
		String todetail = toedit.getText().toString();
		String vid =Util.revid;

		HttpParams httpParams = new BasicHttpParams();

		HttpConnectionParams.setConnectionTimeout(httpParams,
				TIMEOUT_MILLISEC);
		HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
		HttpParams clientParams = new BasicHttpParams();

		clientParams.setParameter("vid", Util.removeSpace(vid));
		clientParams.setParameter("from", Util.removeSpace(fromdetail));
		clientParams.setParameter("to", Util.removeSpace(todetail));

		HttpClient httpclient = new DefaultHttpClient(httpParams);

		// Each value is encoded before being joined, so text such as "A & B" is sent as "A+%26+B"
		// and cannot split the query.
		String url = "http://www.logistics-service.example/webservice/savereschedule.php?vid="
				+ encodeQueryValue(Util.removeSpace(vid)) + "&from="
				+ encodeQueryValue(Util.removeSpace(fromdetail)) + "&to="
				+ encodeQueryValue(Util.removeSpace(todetail)) + "&format=json";
		HttpPost httppost = new HttpPost(url);


		try {
			Log.i(this.getClass().getSimpleName(),
					"database service called-----");
			Log.i(this.getClass().getSimpleName(), "URL---" + url);
			
			Log.i("Http param","Called88888888");

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
					15);
			nameValuePairs.add(new BasicNameValuePair(
					"vid", Util.removeSpace(vid)));
			
			nameValuePairs.add(new BasicNameValuePair("from", Util
					.removeSpace(fromdetail)));
			nameValuePairs.add(new BasicNameValuePair("to", Util
					.removeSpace(todetail)));
		
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// Execute HTTP Post Request
			ResponseHandler<String> responseHandler = new BasicResponseHandler();
			// BasicResponseHandler returns the body only for a status below 300; other statuses
			// throw a ClientProtocolException subclass that is caught below.
			String responseBody = httpclient.execute(httppost,
					responseHandler);
			Log.i("Http param","99999999999999999999999");

			Log.i(this.getClass().getSimpleName(), "responseBody----"
					+ responseBody);
			JSONObject json = new JSONObject(responseBody);

			JSONArray jArray = json.getJSONArray("posts");
			Log.i("array", "" + jArray);
			// cut the status text out of the array's string form
			String test = jArray.toString();
			// The status is cut from the array's text form. For [{"k":"data inserted"}],
			// indexOf(":")+2 skips the colon and the opening quote, and length()-3 drops the
			// closing quote, brace and bracket, giving data inserted.
			String singleStr = test.substring(test.indexOf(":") + 2,
					test.length() - 3);


			STATUS = singleStr;
			Log.i("Http param","1000000000000000000000000");

			Log.i(this.getClass().getSimpleName(), "status----" + STATUS);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		} catch (Throwable t) {

		}
	}

	/**
	 * String.valueOf turns a null argument into the text "null" rather than throwing.
	 */
	private static String encodeQueryValue(String value)
			throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}

	/**
	 * Background task for the submit button: it shows a dialog, calls json_rest_httpcall off the
	 * UI thread, and then reports the result from STATUS.
	 */
	private class RescheduleSubmit extends
			AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... params) {
			try {
				json_rest_httpcall();

			} catch (Exception e) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Closes the dialog opened in onPreExecute through the shared progress field.
			progress.dismiss();
			try {
				// Success is recognised only by the text "data inserted" inside STATUS, after
				// which the screen closes. A null STATUS falls through to the other branches.
				if (STATUS != null && STATUS.contains("data inserted")) {
					Toast.makeText(Reschedule.this, "submitted successfully",
							Toast.LENGTH_SHORT).show();
					finish();
				} else if(fromedit.getText().toString().equals(null) && toedit.getText().toString().equals(null)){
					Toast.makeText(Reschedule.this, "Please Enter Reschedule Details",
							Toast.LENGTH_SHORT).show();
				}
				else if(fromedit.getText().toString().isEmpty() && toedit.getText().toString().isEmpty()){
					Toast.makeText(Reschedule.this, "Please Enter Reschedule Details",
							Toast.LENGTH_SHORT).show();
				}
				else if(fromedit.equals(null) &&  toedit.equals(null)){
					Toast.makeText(Reschedule.this, "Please Enter Reschedule Details",
							Toast.LENGTH_SHORT).show();
				}

				else {
					Toast.makeText(Reschedule.this,
							"Trip Not Scheduled", Toast.LENGTH_LONG).show();
				}

			} catch (Exception e) {

			}
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {

			progress = ProgressDialog.show(Reschedule.this,
					"Verifying & Submitting Rescheduled Data",
					"please wait....", true);
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}

	}
	/**
	 * Runs on the background thread of the current task. It sends the selected vehicle number as
	 * vno in the query string and as a reschedule form field. Each element of posts carries a
	 * "post" string that is itself JSON and is parsed a second time. Only the first element is
	 * copied into the Util fields.
	 */
	public void currentschedule() {
		try {
			// All five shared fields are blanked first, so a failed or empty lookup leaves them
			// empty rather than holding the previous vehicle's trip.
			Util.remobile = Util.revehicle = Util.refrom = Util.reto = Util.revid = "";

			int TIMEOUT_MILLISEC = 10000;

			String param1 = vehicleNum.getSelectedItem().toString();
			Log.i("1111111111111111111111111111111111111111111111", "222222222222222222222222222222222222222222");
			HttpParams httpParams = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpParams clientParams = new BasicHttpParams();
			clientParams.setParameter("reschedule", param1);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			Log.i("22222222222222222222222222222222222222221", "33333333333333333333333333333333333333333333333333333322");
			String url = "http://www.logistics-service.example/webservice/reschedule.php?vno="+encodeQueryValue(param1)+"&format=json";
			HttpPost httppost = new HttpPost(url);

			try {
				Log.i(this.getClass().getSimpleName(),
						"reschedule service called-----");
				Log.i(this.getClass().getSimpleName(), "URL---" + url);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);

				nameValuePairs.add(new BasicNameValuePair("reschedule", param1));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody = httpclient.execute(httppost,
						responseHandler);
				Log.i(this.getClass().getSimpleName(), "responseBody----"
						+ responseBody);
				JSONObject json = new JSONObject(responseBody);
				JSONArray jArray = json.getJSONArray("posts");
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				Log.i("444444444444444444444444444444444444444444444", "33333333333333333333333333333333333333333333333333333322");
				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject e = jArray.getJSONObject(i);
					String s = e.getString("post");
					// The post value is a JSON document stored as a string, so it has to be parsed
					// again before its fields can be read.
					JSONObject jObject = new JSONObject(s);
					Log.i("00000000000000000000000000000000000000000000000", "222222222222222222222222222222222222222222");

					map.put("mobile", jObject.getString("mobile"));
					map.put("vehicle", jObject.getString("vehicle"));
					map.put("from", jObject.getString("from"));
					map.put("to", jObject.getString("to"));
					map.put("vid", jObject.getString("vid"));
					Log.i("5555555555555555555555555555555555555555555555555544", "33333333333333333333333333333333333333333333333333333322");
					mylist.add(map);

				}
				Log.i("666666666666666666666666666666666666666666666666664", "33333333333333333333333333333333333333333333333333333322");
				// With an empty posts array, get(0) throws IndexOutOfBoundsException. The outer
				// Throwable catch absorbs it and the fields stay blank.
				Util.remobile = mylist.get(0).get("mobile");
				Util.revehicle = mylist.get(0).get("vehicle");
				Util.refrom = mylist.get(0).get("from");
				Util.reto = mylist.get(0).get("to");
				Util.revid = mylist.get(0).get("vid");
				Log.i(this.getClass().getSimpleName(), "mobilenumber_is" +Util.remobile);
				Log.i(this.getClass().getSimpleName(), "vehiclenumber_is" +Util.revehicle);
				Log.i(this.getClass().getSimpleName(), "from" + Util.refrom);
				Log.i(this.getClass().getSimpleName(), "to" +Util.reto);
				Log.i(this.getClass().getSimpleName(), "vid" +Util.revid);

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (Throwable e) {

		}
	}
	/**
	 * Background task started by a vehicle selection: it shows a dialog, runs currentschedule, and
	 * then fills the current from and to views.
	 */
	private class current extends
			AsyncTask<String, Integer, Void> {
		@Override
		protected void onPreExecute() {
			Log.i("aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa","bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
			progress = ProgressDialog.show(Reschedule.this,
					"Loading Current_Schedule Details", "Please Wait . . . ",
					true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			try{
				currentschedule();

			}catch(Exception e){

			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			// Closes the dialog opened in onPreExecute through the shared progress field.
			progress.dismiss();
			from = (TextView)findViewById(R.id.currfrom);
			try {
				// A JSON null from the service arrives as the text "null" and is shown as blank.
				// currentschedule resets refrom to an empty string first, so it is normally
				// non-null here.
				if (Util.refrom.equals("null")) {
					from.setText("");
				} else if (Util.refrom.equals(null)) {
					from.setText("");
				} else {
					from.setText(Util.refrom);
				}
			}catch(Exception e){

			}
			to = (TextView)findViewById(R.id.currto);
			try {
				// Same handling as for from: the text "null" is shown as blank, otherwise the
				// stored value is displayed.
				if(Util.reto.equals("null"))
				{
					to.setText("");
				}
				else if(Util.reto.equals(null))
				{
					to.setText("");
				}
				else
				{
					to.setText(Util.reto);
				}
			}catch (Exception e){

			}
			super.onPostExecute(result);
		}
	}
	/**
	 * Runs on the background thread of getVehicleDetail. It uses the first entry of Util.ID as uid
	 * and fills the shared vehicle and device lists from the response. An empty Util.ID or a
	 * failed request throws, the error is swallowed, and the vehicle list stays empty.
	 */
	public void getVehicleDetail_httpCall() {
		try {

			int TIMEOUT_MILLISEC = 10000;

			String param1 = Util.ID.get(0);
			HttpParams httpParams = new BasicHttpParams();

			HttpConnectionParams.setConnectionTimeout(httpParams,
					TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpParams clientParams = new BasicHttpParams();
			clientParams.setParameter("trip", param1);
			HttpClient httpclient = new DefaultHttpClient(httpParams);
			String url = "http://www.logistics-service.example/webservice/vehiclelist.php?uid="
					+ encodeQueryValue(param1) + "&format=json";

			Log.i("Url called", "sucess" + url);
			HttpPost httppost = new HttpPost(url);
			try {
				Log.i(this.getClass().getSimpleName(),
						"vehicle service called-----");
				Log.i(this.getClass().getSimpleName(), "URL---" + url);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("trip", param1));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				String responseBody = httpclient.execute(httppost,
						responseHandler);
				Log.i(this.getClass().getSimpleName(), "responseBody----"
						+ responseBody);
				JSONObject json = new JSONObject(responseBody);
				JSONArray jArray = json.getJSONArray("posts");
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject e = jArray.getJSONObject(i);
					String s = e.getString("post");
					JSONObject jObject = new JSONObject(s);
					map.put("vehicle_no", jObject.getString("vehicle_no"));
					map.put("device_id", jObject.getString("device_id"));

					mylist.add(map);

				}
				// The placeholder is added only after a response has been parsed. A failed call
				// therefore leaves the list empty, which triggers the empty-list toast in
				// onPostExecute.
				Util.RESCHEDULE_VEHICLE_NO_LIST.add("Select");
				Log.i("id", "status111111111111111" + Util.ID);
				for (int i = 0; i < mylist.size() ; i++) {
					Util.RESCHEDULE_VEHICLE_NO_LIST.add(mylist.get(i).get(
							"vehicle_no"));
					// Device ids are appended in the same order as vehicle numbers, so because of
					// the placeholder, spinner position p corresponds to the device id at index
					// p-1 among the entries added here.
					Util.DEVICE_ID_LIST.add(mylist.get(i).get(
							"device_id"));
					Log.i("id", "status2222222222222" + Util.ID);
					Log.i(this.getClass().getSimpleName(),
							"vehicle_no's----"
									+ mylist.get(i).get("vehicle_no"));
					Log.i(this.getClass().getSimpleName(),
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
	private class getVehicleDetail extends
			AsyncTask<String, Integer, Void> {
		@Override
		protected Void doInBackground(String... params) {
			// No try block is needed here because getVehicleDetail_httpCall catches every
			// Throwable itself.
			getVehicleDetail_httpCall();
			return null;
		}

		@SuppressLint("NewApi")
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Closes the loading dialog opened in onPreExecute.
			progress.dismiss();

			vehicle_no_adapter = new ArrayAdapter<String>(
					Reschedule.this,
					android.R.layout.simple_spinner_item,
					Util.RESCHEDULE_VEHICLE_NO_LIST);
			vehicle_no_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			// Attaching the adapter makes the spinner report position 0, the "Select" placeholder,
			// to the selection listener.
			vehicleNum.setAdapter(vehicle_no_adapter);
			if (Util.RESCHEDULE_VEHICLE_NO_LIST.isEmpty())
				Toast.makeText(Reschedule.this, "Vehicle List is Empty  Please reload ", Toast.LENGTH_LONG).show();
		}
		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before the fetch starts, so the dialog covers the screen until
			// the vehicle list is bound.
			progress = ProgressDialog.show(Reschedule.this,
					"Loading Scheduled Trip Details", "Please Wait . . . ",
					true);
			super.onPreExecute();
		}
	}
}
