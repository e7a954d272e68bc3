/*
 * Loads the signed-in user's vehicle numbers into a spinner, then fetches and shows the fc,
 * insurance and permit alert text for whichever vehicle is picked. onCreate clears the shared
 * Util.VEHICLE_NO_LIST and starts getVehicleDetail, whose worker call fills the Util lists and
 * whose onPostExecute binds them to the spinner. A selection starts getSelectedVehicleDetail,
 * whose worker call writes the Util alert fields that its onPostExecute then copies into the text
 * views. Both tasks share the single progress field: each shows a dialog in onPreExecute and
 * dismisses it in onPostExecute.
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

public class Documentalert extends Activity
{
	/**
	 * Spinner whose selected text is sent as the vehicle parameter of the alert request.
	 */
	Spinner vehicleNum;
	ArrayAdapter<String> vehicle_no_adapter;
	/**
	 * Shared by both tasks; each onPreExecute overwrites it, so each onPostExecute dismisses the
	 * dialog most recently shown.
	 */
	ProgressDialog progress;
	TextView tax;
	TextView fc;
	TextView insurance;
	TextView permit;
	TextView mobile;
	TextView owner;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.document);

		// The vehicle loader only appends to this static list, so without this clear a second
		// visit to the screen would show every entry twice.
		Util.VEHICLE_NO_LIST.clear();
		Button back = (Button)findViewById(R.id.btn_backfooter);
		// Returns to Othersselect and finishes this activity so it does not stay on the back
		// stack.
		back.setOnClickListener(new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
		Intent intent =new Intent();
		intent.setClass(Documentalert.this, Othersselect.class);
		startActivity(intent);
		finish();
			 
		}});



		vehicleNum=(Spinner)findViewById(R.id.viewvehicle);

		int initialposition = vehicleNum.getSelectedItemPosition();
		vehicleNum.setSelection(initialposition, false);

		// First listener, active until getVehicleDetail replaces it; any item whose text contains
		// neither "Select" nor "null" starts getSelectedVehicleDetail, the others only show a
		// toast.
		vehicleNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() 
		{ 
			int count=0;
			public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) 
			{

				if(vehicleNum.getSelectedItem().toString().contains("Select"))
				{
					Toast.makeText(Documentalert.this, " Select Vehicle Number",
							Toast.LENGTH_LONG).show();
				}

				else if(vehicleNum.getSelectedItem().toString().contains("null"))
				{
					Toast.makeText(Documentalert.this, "Vehicle List is Empty  Please login Again ",
							Toast.LENGTH_LONG).show();
				}
				else if(count>=1 && vehicleNum.getSelectedItem().toString().contains("Select"))
				{
					Toast.makeText(Documentalert.this, " Select Vehicle Number",
							Toast.LENGTH_LONG).show();
				}

				else {
					if(count>=1 && vehicleNum.getSelectedItem().toString().contains("Select"))

					{
						if(!vehicleNum.getSelectedItem().toString().contains("Select"))
						{
							new getSelectedVehicleDetail().execute();

						}
						else{
							Toast.makeText(Documentalert.this, " Not Valid",
									Toast.LENGTH_LONG).show();
						}
					}
					else
					{
						new getSelectedVehicleDetail().execute();	
					}

				}
				// Counts every selection callback, including the one for the placeholder.
				count++;
			}
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});

		// Runs after the listener is installed; its onPostExecute installs the listener that is
		// used once the list has loaded.
		new getVehicleDetail().execute();

	}
	

	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the footer back button, then still passes the key on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent intent =new Intent();
			intent.setClass(this, Othersselect.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Fetches the vehicle list off the UI thread and binds it to the spinner once done.
	 */
	private class getVehicleDetail extends AsyncTask<String, Integer, Void> {


		@Override
		protected Void doInBackground(String... arg0) {
			getVehicleDetail_httpCall();
			return null;
		}

		@SuppressLint("NewApi") @Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);
			// Closes the dialog opened in onPreExecute, which always runs before this method.
			progress.dismiss();
			// The adapter wraps the static list itself, so the entries appended by the worker call
			// appear here, with "Select" first when the request succeeded.
			vehicle_no_adapter=new ArrayAdapter<String>(Documentalert.this,
					android.R.layout.simple_spinner_item, Util.VEHICLE_NO_LIST);

			vehicle_no_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			vehicleNum.setAdapter(vehicle_no_adapter);
			// The list is empty only when the worker call failed before appending "Select", for
			// example on a timeout or malformed JSON, since the list was cleared in onCreate.
			if (Util.VEHICLE_NO_LIST.isEmpty())
				Toast.makeText(Documentalert.this, "Vehicle List is Empty  Please reload ", Toast.LENGTH_LONG).show();

			int initialposition = vehicleNum.getSelectedItemPosition();
			vehicleNum.setSelection(initialposition, false);

			// Replaces the first listener with the same choice rules, differing only in the "null"
			// message, which asks for a reload instead of a new login.
			vehicleNum.setOnItemSelectedListener(new  AdapterView.OnItemSelectedListener() 
			{ 
				int count=0;
				public void onItemSelected(AdapterView<?> parentView, View v, int position, long id) {

					if(vehicleNum.getSelectedItem().toString().contains("Select"))
					{
						Toast.makeText(Documentalert.this, " Select Vehicle Number",
								Toast.LENGTH_LONG).show();


					}
					else if(vehicleNum.getSelectedItem().toString().contains("null"))
					{
						Toast.makeText(Documentalert.this, "Vehicle List is Empty  Please reload ",
								Toast.LENGTH_LONG).show();

					}


					else if(count>=1 &&vehicleNum.getSelectedItem().toString().contains("Select"))
					{
						Toast.makeText(Documentalert.this, " Select Vehicle Number",
								Toast.LENGTH_LONG).show();

					}  
					else if(count>=1 && vehicleNum.getSelectedItem().toString().contains("Select"))


					{
						if(!vehicleNum.getSelectedItem().toString().contains("Select"))
						{
							new getSelectedVehicleDetail().execute();
						}
						else{
							Toast.makeText(Documentalert.this, " Not Valid",
									Toast.LENGTH_LONG).show();
						} 

					}

					else {
						new getSelectedVehicleDetail().execute();	
					}
					count++;
				}



				public void onNothingSelected(AdapterView<?> parentView) {


				}


			});  

		}

		@Override
		protected void onPreExecute() 
		{
			// Indeterminate dialog that blocks interaction until the list arrives.
			progress = ProgressDialog.show(Documentalert.this, "Loading Vehicle Details", "Please Wait . . . ", true);

			super.onPreExecute();
		}

	}
	/**
	 * Runs on the worker thread; sends Util.ID.get(0) both in the query string and as the form
	 * field "trip", then expects a JSON object whose "posts" array holds elements with a "post"
	 * string that is itself JSON, parsed a second time for vehicle_no and device_id.
	 */
	public void getVehicleDetail_httpCall()
	{
		// The outer catch discards any other Throwable, such as a JSONException or an empty
		// Util.ID, so a failure leaves the lists as far as they were filled.
		try {
			// Used for both the connect timeout and the socket read timeout, in milliseconds.
			int TIMEOUT_MILLISEC = 10000;

			String param1 = Util.ID.get(0);

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);


			HttpParams params = new BasicHttpParams();
			params.setParameter("trip", param1);

			HttpClient httpclient = new DefaultHttpClient(httpParams);
			// The id is URL-encoded so characters such as spaces or ampersands cannot break the
			// query string.
			String url="http://www.fleet-portal.example/fleet_webservice/vehiclelist.php?uid="+URLEncoder.encode(param1, "UTF-8")+"&format=json";
			HttpPost httppost = new HttpPost(url);


			try
			{
				Log.i(getClass().getSimpleName(),"vehicle service called-----");
				Log.i(getClass().getSimpleName(),"URL---"+url);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
				nameValuePairs.add(new BasicNameValuePair("trip", param1));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler=new BasicResponseHandler();
				// BasicResponseHandler returns the body as a string and throws an
				// HttpResponseException, a ClientProtocolException, for status codes of 300 and
				// above.
				final String responseBody = httpclient.execute(httppost, responseHandler);
				Log.i(getClass().getSimpleName(),"responseBody----"+responseBody);

				JSONObject json = new JSONObject(responseBody);
				JSONArray jArray = json.getJSONArray("posts");

				ArrayList<HashMap<String, String>> myList = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject e = jArray.getJSONObject(i);

					String s = e.getString("post");
					JSONObject jObject = new JSONObject(s);

					map.put("vehicle_no", jObject.getString("vehicle_no"));
					map.put("device_id", jObject.getString("device_id"));

					myList.add(map);


				}
				// Appended only after the whole array has parsed, so a parse error part way
				// through leaves the list with no placeholder and no vehicles.
				Util.VEHICLE_NO_LIST.add("Select");
				Log.i("id","status111111111111111"+Util.ID);
				// Each vehicle number and its device id are appended in the same iteration,
				// keeping the two lists in step.
				for (int i=0;i<myList.size();i++)
				{
					Util. VEHICLE_NO_LIST.add(myList.get(i).get("vehicle_no"));
					Util. DEVICE_ID_LIST.add(myList.get(i).get("device_id"));
					Log.i("id","status2222222222222"+Util.ID);
					Log.i(getClass().getSimpleName(),"vehicle_no's----"+myList.get(i).get("vehicle_no"));
					Log.i(getClass().getSimpleName(),"device_id----"+myList.get(i).get("device_id"));
				}

			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}catch(Throwable e){}
	}
	
	/**
	 * Fetches the document alerts for the selected vehicle off the UI thread and shows them when
	 * done.
	 */
	private class getSelectedVehicleDetail extends AsyncTask<String, Integer, Void> {

		@Override
		protected Void doInBackground(String... arg0) {
			getSelectedVehicleDetail_httpCall();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Reads the Util alert fields written by the worker call; after a failed request they
			// hold the null set at its start.
			progress.dismiss();

			fc = (TextView)findViewById(R.id.fcc);
			fc.setText(Util.fcalert);
			
			insurance = (TextView)findViewById(R.id.insurance);
			insurance.setText(Util.insurancealert);
			
			permit = (TextView)findViewById(R.id.permit);
			permit.setText(Util.permitalert);

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() 
		{
			progress = ProgressDialog.show(Documentalert.this, "Loading Document Alert Details", "Please Wait . . . ", true);
			super.onPreExecute();
		}
	}
	/**
	 * Runs on the worker thread; sends the spinner's current text as the "vehicle" query value and
	 * the "msg" form field, and keeps only the first element of "posts".
	 */
	public void getSelectedVehicleDetail_httpCall()
	{
		try {
			// Reset first so a failed request cannot leave the previous vehicle's alerts on
			// screen.
			Util.fcalert = Util.insurancealert = Util.permitalert = null;
			int TIMEOUT_MILLISEC = 10000;


			// Read when the background work runs, so it reflects the selection at that moment
			// rather than when the task was started.
			String param1 = vehicleNum.getSelectedItem().toString();

			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);

			HttpParams params = new BasicHttpParams();
			params.setParameter("msg", param1);

			HttpClient httpclient = new DefaultHttpClient(httpParams);

			String url="http://fleet-portal.example/fleet_webservice/vechilealert.php?format=json&status=document&vehicle="+URLEncoder.encode(param1, "UTF-8");

			HttpPost httppost = new HttpPost(url);



			try {
				Log
				.i(getClass().getSimpleName(), "web service called-----");
				Log.i(getClass().getSimpleName(), "URL---" + url);
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						2);
				nameValuePairs.add(new BasicNameValuePair("msg", param1));

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				final String responseBody = httpclient.execute(httppost,
						responseHandler);
				Log.i(getClass().getSimpleName(), "responseBody----"
						+ responseBody);

				JSONObject json = new JSONObject(responseBody);
				JSONArray jArray = json.getJSONArray("posts");

				ArrayList<HashMap<String, String>> myList = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject e = jArray.getJSONObject(i);

					String s = e.getString("post");
					JSONObject jObject = new JSONObject(s);

					map.put("fc", jObject.getString("fc"));
					map.put("insurance", jObject.getString("insurance"));
					map.put("permit", jObject.getString("permit"));

					myList.add(map);
				}

				// An empty "posts" array makes get(0) throw an IndexOutOfBoundsException, which
				// the outer catch discards, leaving all three fields null.
				Util.fcalert=myList.get(0).get("fc");
				Util.insurancealert=myList.get(0).get("insurance");
				Util.permitalert=myList.get(0).get("permit");

				Log.i(getClass().getSimpleName(), "fc" + Util.fcalert);
				Log.i(getClass().getSimpleName(), "insurance" + Util.insurancealert);
				Log.i(getClass().getSimpleName(), "permit" + Util.permitalert);


			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}catch(Throwable e){}
	}

}
