/*
 * Tracks vehicles on a Google map by downloading the user's vehicle list, then the latest position
 * of one selected vehicle or of all vehicles, from JSON web services, and drawing one marker per
 * vehicle with an icon chosen by its ignition value. Network work runs in AsyncTask background
 * methods that write results into static fields and lists on Util, and the matching onPostExecute
 * reads them back on the UI thread to draw. Startup runs getVehicleDetail, then
 * mappositionallvehicles, then a Runnable that re-posts itself; picking a spinner entry or
 * pressing the all-vehicles button removes the running loop and starts its own. The shared refresh
 * field holds the latest loop's Runnable, so removeCallbacks(refresh) removes posts of whichever
 * Runnable the field holds at that moment.
 */
package example.tranzlogix_map;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

public class MainActivity extends FragmentActivity{
	/**
	 * The selected text of vehicleNum is both the value tested by the selection listener and the
	 * vehicle number sent by getposition_httpCall and json_rest_httpcall.
	 */
	Spinner distributor_details, vehicleNum;
	ArrayAdapter<String> distributor_details_adapter,  vehicle_no_adapter, bank_name_adapter, branch_name_adapter;
	int position;
	/**
	 * Re-fetched from the fragment with id map before most drawing; if getMap fails in onCreate it
	 * stays null, and every later use sits inside a catch, so a missing map only skips drawing.
	 */
	private GoogleMap googleMap;
  	/**
  	 * Map style chosen from the options menu; saved under map_type in onSaveInstanceState,
  	 * restored in onCreate, and reapplied whenever a single-vehicle marker is drawn.
  	 */
  	private int mapType = GoogleMap.MAP_TYPE_NORMAL;
	/**
	 * Runs the single-vehicle refresh loop. All three Handlers are created along with the activity
	 * on the main thread, so anything posted to them runs on the UI thread, which is where
	 * AsyncTask.execute has to be called.
	 */
	Handler handler = new Handler(); 
	/**
	 * Runs both all-vehicles loops, the startup one and the one started by the all-vehicles
	 * button, so stopping either means removing refresh from this handler.
	 */
	Handler handlerall = new Handler(); 
	Handler handlerallbutton = new Handler();
	
	/**
	 * Reassigned by every autorefresh task. The loops re-post this field rather than themselves,
	 * so once a newer loop has started, an older Runnable that is still pending posts the newer
	 * one when it runs.
	 */
	Runnable refresh;
	String temp,latitudeall,longitudeall,vehiclenumall;
	

	TextView bank_name, branch_name, txt;
	EditText payment_id, total_amount_collect, total_amount_deposit;
	CheckBox chalan_recvd;
	/**
	 * Filled by json_rest_httpcall from the server reply and read by PaymentSubmit to decide
	 * success; it stays null, or keeps its last value, when the request fails before parsing.
	 */
	String STATUS;
	/**
	 * One dialog reference shared by the loading tasks: each onPreExecute stores a new dialog here
	 * and the matching onPostExecute dismisses it, so a second show before the first dismiss
	 * leaves the earlier dialog with no reference.
	 */
	ProgressDialog progress;	
	Button allvehicle;
	
	@SuppressLint("SimpleDateFormat") 
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// getActionBar returns null when the theme has no action bar; the resulting exception is
		// turned into a toast instead of stopping startup.
		try {
		    ActionBar actionBar = getActionBar();
		    actionBar.show();
		  } catch (Exception e) 
		  {
			  Toast.makeText(this,"Some Features of this App Won't work properly on your" +
								" Android OSPlease Update Your OS...", Toast.LENGTH_LONG).show();
		  }
		
		// Util holds static state that outlives this activity, so it is reset here to keep a new
		// session from showing the previous selection or positions. The single-value strings end
		// as empty rather than null so the later contains checks on Util.ignition do not throw.
		try {
			Util.VEHICLE_NO_LIST.clear();
			Util.latitude=null;
			Util.longitude = null;
			Util.latitudeall.clear();
			Util.longitudeall.clear();
			Util.vehiclenumall.clear();
			Util.ignitionall.clear();
			Util.mylist.clear();
			 
			Util.latitude = "";
			Util.longitude = "";
			Util.ignition = "";
			
		} catch (Exception e) {}
		  
		// A missing fragment or map leaves googleMap null; the catch lets the spinner, buttons and
		// first download still be set up.
		try {
			
			 
				SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                        .findFragmentById(R.id.map);
				 googleMap = mapFragment.getMap();
				 
		          // After recreation the saved style is restored; on a fresh start the default
		          // normal type is kept.
		          if (savedInstanceState != null)
		                mapType = savedInstanceState.getInt("map_type", GoogleMap.MAP_TYPE_NORMAL);
				 googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
			        googleMap.setMapType(mapType);
			 
		          

		          
		} catch (Exception e) {
			
		}
				
	     
		vehicleNum=(Spinner)findViewById(R.id.txt_account_no);
		// Re-selects the current position with animation off before the listener is attached.
		int initialposition = vehicleNum.getSelectedItemPosition();
		vehicleNum.setSelection(initialposition,false);
		vehicleNum.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Number of callbacks so far; incremented at the end of every call, including calls
            // that only show a toast.
            int count = 0;

            public void onItemSelected(AdapterView<?> parent, View arg1,
                                       int arg2, long arg3) {
            	try 
            	{
					// Entries are judged by their text: one containing Select (the placeholder at
					// position 0) or null only shows a toast, and any other entry reaches the
					// final else, which stops all refresh loops and loads that vehicle with
					// mapposition.
					if(vehicleNum.getSelectedItem().toString().contains("Select")){
						
						Toast.makeText(MainActivity.this , " Select Vehicle Number",Toast.LENGTH_LONG).show();					
					}
					
					else if(vehicleNum.getSelectedItem().toString().contains("null")){
					
					Toast.makeText(MainActivity.this ,"Vehicle List is Empty "+" Please reload ", Toast.LENGTH_LONG).show();	
						
					}
                    
					else if(count >= 1 && vehicleNum.getSelectedItem().toString().contains("Select"))

					{

                        Toast.makeText(MainActivity.this, " Select Vehicle Number",Toast.LENGTH_LONG).show();

                    }
					else if(count >= 1 && vehicleNum.getSelectedItem().toString().contains("Select"))

					{
						
						if(!vehicleNum.getSelectedItem().toString().contains("Select"))
						{
							
	                		try
	                        {
	                			
	                			
	                			 handlerall.removeCallbacks(refresh);
	                			 handlerallbutton.removeCallbacks(refresh);
	                					
	                            new mapposition().execute();
	                        }
	                        catch (Exception e) {
	                          } 	
	                		
	                	
	                	    }
						
						else
						{
							Toast.makeText(MainActivity.this , " Not Valid",Toast.LENGTH_LONG).show();	
						}
						
					  }
					
					else
					{
						try
                        {
							
							
							  // All three handlers are cleared before loading, so the all-vehicles
							  // loop does not redraw every vehicle over the single one that
							  // mapposition is about to show.
							  handlerall.removeCallbacks(refresh);
							  handlerallbutton.removeCallbacks(refresh);
							  handler.removeCallbacks(refresh);
                			
                            new mapposition().execute();
                        }
                        catch (Exception e) {
                          } 
						
					}
				} catch (Exception e) {
				}
            	
            	
             count++;

            }

            public void onNothingSelected(AdapterView<?> arg0) {
            	
 
            }
        });
        
		Button Logout = (Button) findViewById(R.id.profbutton);
		// perform on click for Logout button

		Logout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				  try {
						
					  // The loops are stopped before leaving, because a posted Runnable keeps
					  // starting network tasks for as long as this activity exists.
					  handlerall.removeCallbacks(refresh);
					  handlerallbutton.removeCallbacks(refresh);
					  handler.removeCallbacks(refresh);
					  
						
						// CLEAR_TOP removes activities above an existing LoginActivity from the
						// back stack; the EXIT extra is passed for LoginActivity to read.
						Intent intent = new Intent(getApplicationContext(),
								LoginActivity.class);
						intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.putExtra("EXIT", true);
						startActivity(intent);
					

					} catch (Exception e) {
					}

				}

		});

		Button other = (Button) findViewById(R.id.other);
		other.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						  // This screen is finished before Othersselect starts, so back from there
						  // does not return here; its loops are removed by onDestroy.
						  finish();
							Intent i = new Intent();
							i.setClass(MainActivity.this, Othersselect.class);
							startActivity(i);
						  
						  
					}
					});
		
		
		allvehicle = (Button) findViewById(R.id.button3);
		allvehicle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						  try {
								
							  
							  // Only the single-vehicle loop and the current all-vehicles loop are
							  // removed; forallbutton then starts a fresh loop of its own on
							  // handlerall.
							  handler.removeCallbacks(refresh);
							  handlerall.removeCallbacks(refresh);
							
								new forallbutton().execute();
								
							

							} catch (Exception e) {
							}
						  
					}
					});
		
		// Starts the startup chain: vehicle list first, then every vehicle's position and markers,
		// then the periodic all-vehicles refresh.
		new getVehicleDetail().execute();
		
		
		}
	
	
	
	
	 @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	    	
	        // Back finishes this screen and opens LoginActivity; the key event is still passed to
	        // super afterwards.
	        if (keyCode == KeyEvent.KEYCODE_BACK) {
	        	try {
					finish();
					Intent i = new Intent();
					i.setClass(MainActivity.this, LoginActivity.class);
					startActivity(i);

				} catch (Exception e) {
				}
	        }
	        return super.onKeyDown(keyCode, event);
	    }

	@Override
	protected void onDestroy() {
		// the refresh loops re-post themselves: stop them with the screen
		handler.removeCallbacksAndMessages(null);
		handlerall.removeCallbacksAndMessages(null);
		handlerallbutton.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	    
	
	 
	 
  
	 /**
	  * Sends the user name, key, selected spinner text and the camera position's toString, both in
	  * the query string and as a form body, then slices a status string out of the reply into
	  * STATUS. Any failure, including a missing selection or map, is swallowed and leaves STATUS
	  * unchanged. Must run off the UI thread because execute blocks.
	  */
	 protected void json_rest_httpcall() {
			 
		  	int TIMEOUT_MILLISEC = 10000;  // = 10 seconds
			 try {
				
				 vehicleNum=(Spinner)findViewById(R.id.txt_account_no);
				 googleMap =((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMap();
				 String user = Util.USER_NAME;
				 String key = Util.KEY;
				 String Account_no = vehicleNum.getSelectedItem().toString();
				 String Map_fragment = googleMap.getCameraPosition().toString();
					
					
					// Connect and read both time out after 10 seconds; the client below is built
					// from these params.
					HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							TIMEOUT_MILLISEC);
					HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
					HttpParams p = new BasicHttpParams();
					Log.i("Http param", "Called" + "111111111111");
					p.setParameter("user", user);
					p.setParameter("key",key);
					p.setParameter("account_no", Account_no);
					p.setParameter("googleMap", Map_fragment);
					
					Log.i("Http param", "Called" + "22222222222222222");
					Log.i("Http param", "Called");

					// DefaultHttpClient
					HttpClient httpclient = new DefaultHttpClient(httpParams);
					String url = "http://tracking.example/UserLogin_Android/andriod_insert_apymt.php?user="
                            + user + "&key=" + key + "&account_no=" + Account_no + "&googleMap=" + Map_fragment
							+ "&format=json";

					// Post Header
					HttpPost httppost = new HttpPost(url);

					try {
						Log.i(getClass().getSimpleName(),
								"Payment service called-----");
						// the key is masked in the logged URL
						Log.i(getClass().getSimpleName(), "URL---" + url.replace("&key=" + key + "&", "&key=***&"));

						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
								15);
						nameValuePairs.add(new BasicNameValuePair("user", user));
						nameValuePairs.add(new BasicNameValuePair("key", key));
						nameValuePairs.add(new BasicNameValuePair("account_no", Account_no));
						nameValuePairs.add(new BasicNameValuePair("googleMap",Map_fragment));
						

						// The same four values go into the POST body, where UrlEncodedFormEntity
						// encodes them.
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

						// Response handler
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						// Execute HTTP Post Request
						String responseBody = httpclient.execute(httppost,
								responseHandler);

						Log.i(getClass().getSimpleName(), "responseBody----"
								+ responseBody);

						// BasicResponseHandler throws an HttpResponseException, which is an
						// IOException, for status codes of 300 and above, so only a successful
						// body reaches this parse.
						JSONObject json = new JSONObject(responseBody);

						JSONArray jArray = json.getJSONArray("posts");

						Log.i("array", "" + jArray);

						String test = jArray.toString();
						// The status is cut from the array's text by position: for
						// [{"status":"data inserted"}] the slice starts just past the first colon
						// and its opening quote and drops the last three characters, leaving data
						// inserted. A reply of another shape gives a different slice or throws,
						// and the outer catch swallows it.
						String singleStr = test.substring(
								test.indexOf(":") + 2, test.length() - 3);

						STATUS = singleStr;

						Log.i(getClass().getSimpleName(), "status----" + STATUS);

					} catch (ClientProtocolException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (Throwable t) {

				}

			}
	
	 /**
	  * Runs on a worker thread. Uses the first entry of Util.ID as the user id, fetches that
	  * user's vehicles and appends their numbers and device ids to Util.VEHICLE_NO_LIST and
	  * Util.DEVICE_ID_LIST. An empty Util.ID throws on the first line and, being caught, leaves
	  * both lists untouched.
	  */
	 public void getVehicleDetail_httpCall() {
		 try {
			 
			 int TIMEOUT_MILLISEC = 10000;  // = 10 seconds
			 String param1 = Util.ID.get(0);
			 
			 HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,TIMEOUT_MILLISEC);
				HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
				HttpParams p = new BasicHttpParams();
				
				p.setParameter("trip", param1);
				// DefaultHttpClient
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				String url = "http://www.tracking.example/tracking_webservice/vehiclelist.php?uid="+param1+"&format=json";
				
				Log.i("Url called", "sucess"+url);
				
				// Post Header
				HttpPost httppost = new HttpPost(url);
				
				
				try {
					Log.i(getClass().getSimpleName(), "vehicle service called-----");
					Log.i(getClass().getSimpleName(), "URL---" + url);

					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("trip", param1));
					
					
					// The id goes in the query string as uid and in the form body as trip.
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					// Response handler
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// Execute HTTP Post Request
					String responseBody = httpclient.execute(httppost,
							responseHandler);

					Log.i(getClass().getSimpleName(), "responseBody----"
							+ responseBody);

					JSONObject json = new JSONObject(responseBody);

					// Each element of posts carries a post field whose value is itself JSON text,
					// so it is parsed a second time. A post missing vehicle_no or device_id
					// throws, and because the shared lists are filled only after this loop, none
					// of the vehicles are added.
					JSONArray jArray = json.getJSONArray("posts");
					ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
					
					for (int i=0; i < jArray.length(); i++){

				        HashMap<String, String> map = new HashMap<String, String>();

				        JSONObject e = jArray.getJSONObject(i);
				        
				        String s = e.getString("post");

				        JSONObject jObject = new JSONObject(s);

				        map.put("vehicle_no",jObject.getString("vehicle_no") );
				        map.put("device_id", jObject.getString("device_id") );

				        mylist.add(map);
				        
				        }
					 
					 
						 // The placeholder is added first so the spinner opens on Select.
						 // DEVICE_ID_LIST gets no placeholder, so device i pairs with spinner
						 // entry i + 1; for example, the first device id belongs to spinner
						 // position 1.
						 Util.VEHICLE_NO_LIST.add("Select");
						 
						 Log.i("id", "status111111111111111"+Util.ID);
					 
					 for(int i=0; i <mylist.size(); i++){
						
						 Util.VEHICLE_NO_LIST.add(mylist.get(i).get("vehicle_no"));
						 Util.DEVICE_ID_LIST.add(mylist.get(i).get("device_id"));
						 
						 Log.i("id", "status2222222222222"+Util.ID);
							Log.i(getClass().getSimpleName(), "vehicle_no's----" + mylist.get(i).get("vehicle_no"));
							Log.i(getClass().getSimpleName(), "device_id----" + mylist.get(i).get("device_id"));
						
					} 

				} catch (ClientProtocolException e) 
				 {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Throwable t) {

			}

		}
	 
  
	 
	 /**
	  * Worker-thread fetch of the selected vehicle's position into Util.latitude, Util.longitude
	  * and Util.ignition. Only the first post in the reply is used. If the spinner still shows the
	  * placeholder nothing is fetched and a toast is posted instead.
	  */
	 public void getposition_httpCall() 
	 {
	
		 if(!vehicleNum.getSelectedItem().toString().contains("Select"))
		 {
		 
		try {
			 
			 int TIMEOUT_MILLISEC = 10000;  // = 10 seconds
			 String param1 = vehicleNum.getSelectedItem().toString().trim();
			 
			 
			 HttpParams httpParams = new BasicHttpParams();
				HttpConnectionParams.setConnectionTimeout(httpParams,
						TIMEOUT_MILLISEC);
				HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
				HttpParams p = new BasicHttpParams();
				
				p.setParameter("deviceno", param1);

				// DefaultHttpClient
				HttpClient httpclient = new DefaultHttpClient(httpParams);
				// The vehicle number is URL-encoded as UTF-8 for the query string and also sent as
				// deviceno in the form body, where the entity encodes it.
				String url = "http://tracking.example/tracking_webservice/map.php?format=json&truckno="+URLEncoder.encode(param1, "UTF-8");
				
				// Post Header
				HttpPost httppost = new HttpPost(url);
				
				
				try {
					Log.i(getClass().getSimpleName(), "Location service called-----");
					Log.i(getClass().getSimpleName(), "URL---" + url);

					// Add your data
					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
					nameValuePairs.add(new BasicNameValuePair("deviceno", param1));
					
					
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

					// Response handler
					ResponseHandler<String> responseHandler = new BasicResponseHandler();
					// Execute HTTP Post Request
					String responseBody = httpclient.execute(httppost,
							responseHandler);

					Log.i(getClass().getSimpleName(), "responseBody----"
							+ responseBody);

					JSONObject json = new JSONObject(responseBody);

					JSONArray jArray = json.getJSONArray("posts");
					ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
					// Every post is parsed, but only index 0 is read below; a post lacking
					// latitude, longitude or ignition aborts the parse before Util is touched.
					for (int i=0; i < jArray.length(); i++){
						
						HashMap<String, String> map = new HashMap<String, String>();

				        JSONObject e = jArray.getJSONObject(i);
				        
				        String s = e.getString("post");

				        JSONObject jObject = new JSONObject(s);

				        map.put("latitude",jObject.getString("latitude"));
				        map.put("longitude", jObject.getString("longitude") );
				        	 map.put("ignition", jObject.getString("ignition") );
				       

				        mylist.add(map);
					}	
					
				       		
				       
				        // The three values are emptied before reading so that, when the reply has
				        // no posts, get(0) throws, the Throwable catch swallows it, and the fields
				        // stay empty instead of still holding the previous position.
				        try {
				        	Util.latitude = null;
				        	Util.longitude = null;
				        	Util.ignition = null;
				        	Util.latitude = "";
				        	Util.longitude = "";
				        	Util.ignition = "";
						} catch (Exception e) {}
				        
						
						// Trimmed so that parseDouble and the ignition checks see bare values
						// without surrounding whitespace.
						Util.latitude = mylist.get(0).get("latitude").trim();
	                    Util.longitude = mylist.get(0).get("longitude").trim();
	                    Util.ignition = mylist.get(0).get("ignition").trim();
	                   
	                    Log.i(getClass().getSimpleName(), "latitude" + Util.latitude);
						Log.i(getClass().getSimpleName(), "longitude" + Util.longitude);
						Log.i(getClass().getSimpleName(), "ignition" + Util.ignition);

				} catch (ClientProtocolException e) 
				 {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			} catch (Throwable t) {

			}
         }
		 
		 else

		 {
			 // This method runs on a worker thread and a toast must be shown from the UI thread.
			 runOnUiThread(new Runnable() {
				 public void run() {
					 Toast.makeText(MainActivity.this , "Not Valid Selection",Toast.LENGTH_LONG).show();
				 }
			 });
		 }
	  }
	 
  
	/**
	 * First task of the startup chain: shows a dialog, loads the vehicle list in the background,
	 * then hands over to mappositionallvehicles, which puts that list into the spinner.
	 */
	@SuppressLint("NewApi")
	private class getVehicleDetail extends AsyncTask<String, Integer, Void> 
	{
		@Override
		protected Void doInBackground(String... arg0) 
		{
			try {
    				getVehicleDetail_httpCall();
			 } catch (Exception e) {}
			return null;
		}
		@SuppressLint("NewApi")
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);	
			
			// Dismissed before the next task shows its own dialog, because both are stored in the
			// same progress field.
			progress.dismiss();
			
             new mappositionallvehicles().execute();
			
	}
		protected void onPreExecute() {
			progress = ProgressDialog.show(MainActivity.this,"Loading Vehicle Details", "Please Wait . . . ",true);
			super.onPreExecute();}}
	
	/**
	 * Loads and shows one vehicle: fetches its position in the background, replaces all markers
	 * with a single one, zooms in on it, and starts the single-vehicle refresh loop.
	 */
	@SuppressLint("NewApi")
	private class mapposition extends AsyncTask<String, Integer, Void> 
	{
		@Override
		protected Void doInBackground(String... arg0) 
		{
			try {
				 	getposition_httpCall();
			 } catch (Exception e) {}
			return null;
		}
		protected void onPostExecute(Void result) {
		
			progress.dismiss();
		  	
			try {
			// An ignition value containing 1 gets the mark1 icon and anything else gets
			// mapmarkerhd1. With no position loaded, ignition is empty, the else branch runs,
			// parseDouble of the empty latitude throws, and no marker is drawn, though the refresh
			// loop below still starts.
			if (Util.ignition.contains("1")) 
			
		 	{ 
			
					 	try {
					 					 		
					 	SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
		                        .findFragmentById(R.id.map);
		                 googleMap = mapFragment.getMap(); 
		                 // Clearing first removes the all-vehicles markers, so only this vehicle
		                 // remains on the map.
		                 googleMap.clear();
		   			     MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitude), Double.parseDouble(Util.longitude))).title("Your Vehicle is Here").snippet("Click on Zoom Button to view the Exact Position");
		   			   
							 marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark1));
							 
					   	
					   		 googleMap.addMarker(marker);
				   			 // The camera is animated in to zoom 14.5 only here; later refreshes
				   			 // of this vehicle leave the camera alone, so the user's pan and zoom
				   			 // are kept.
				   			 CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(Util.latitude), Double.parseDouble(Util.longitude))).zoom(14.5f).build();
				   			 googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
				   			 googleMap.getUiSettings().setCompassEnabled(true);
					   		 googleMap.getUiSettings().setZoomControlsEnabled(true);
					   		 googleMap.setMyLocationEnabled(true);
					   		 googleMap.setMapType(mapType);
		                   
			                } catch (Exception e) {
			                	}
					 	
			
			
		 	}
			
			else 
			
			{
							
				try {
					 		
				 	SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
	                        .findFragmentById(R.id.map);
	                 googleMap = mapFragment.getMap(); 
	                 googleMap.clear();
				 	
		   			     MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitude), Double.parseDouble(Util.longitude))).title("Your Vehicle is Here").snippet("Click on Zoom Button to view the Exact Position");
							 marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapmarkerhd1));
							
					    	 googleMap.addMarker(marker);
				   			 CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(Double.parseDouble(Util.latitude), Double.parseDouble(Util.longitude))).zoom(14.5f).build();
				   			 googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
					   		 googleMap.getUiSettings().setCompassEnabled(true);
					   		 googleMap.getUiSettings().setZoomControlsEnabled(true);
					   		 googleMap.setMyLocationEnabled(true);
					   		 googleMap.setMapType(mapType); 	
		                    
		               
		                } catch (Exception e) {}
				
			}
			} catch (Exception e) {}
			
			// Each completed selection starts a new loop on handler; the spinner listener removed
			// the previous single-vehicle loop before this task ran.
			try {
					new autorefresh().execute();
				} catch (Exception e) {
				}
		
			super.onPostExecute(result);
	}
		
		protected void onPreExecute() {
			progress = ProgressDialog.show(MainActivity.this,"Verifying & Loading Vehicle Location", "Please Wait . . . ",true);
			super.onPreExecute();}}
	
	
	public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.map_styles_menu, menu);
         

        return true;
    }
	
	/**
	 * Only the four style items change mapType; any other item just reapplies the current type.
	 * Returns true for every item.
	 */
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		super.onOptionsItemSelected(item);
	      
        	 switch (item.getItemId()) {
          
		 case R.id.normal_map:
                 mapType = GoogleMap.MAP_TYPE_NORMAL;
                 break;

             case R.id.satellite_map:
                 mapType = GoogleMap.MAP_TYPE_SATELLITE;
                 break;

             case R.id.terrain_map:
                 mapType = GoogleMap.MAP_TYPE_TERRAIN;
                 break;

             case R.id.hybrid_map:
                 mapType = GoogleMap.MAP_TYPE_HYBRID;
                 break;
         }

         googleMap.setMapType(mapType);

        
        return true;
  }
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
        // Save the current type of the map
        super.onSaveInstanceState(outState);
        // Read back in onCreate so the chosen style survives recreation such as a rotation.
        outState.putInt("map_type", mapType);
    }
	
	
	 /**
	  * Worker-thread fetch of every vehicle's latest position for the first Util.ID entry. Each
	  * post is appended to Util.mylist, which callers clear first, then copied into the parallel
	  * lists vehiclenumall2, latitudeall2, longitudeall2 and ignitionall2, where index i of each
	  * list describes the same vehicle.
	  */
	 public void getAllVehiclePositions_httpCall() 
	 {
		 
		 try {
			 
			  int TIMEOUT_MILLISEC = 10000;  // = 10 seconds
			 String param1 = Util.ID.get(0).trim();
			 
			
				 
				 HttpParams httpParams = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParams,
							TIMEOUT_MILLISEC);
					HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);
					HttpParams p = new BasicHttpParams();
					
					p.setParameter("trip", param1);

					
					// DefaultHttpClient
					HttpClient httpclient = new DefaultHttpClient(httpParams);
					String url = "http://tracking.example/tracking_webservice/mapvehiclelist.php?uid="+param1+"&format=json";
					
					
					// Post Header
					HttpPost httppost = new HttpPost(url);
					
					
					try {
						Log.i(getClass().getSimpleName(), "trip service called-----");
						Log.i(getClass().getSimpleName(), "URL---" + url);

						// Add your data
						List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
						nameValuePairs.add(new BasicNameValuePair("trip", param1));
						
						
						httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

						// Response handler
						ResponseHandler<String> responseHandler = new BasicResponseHandler();
						// Execute HTTP Post Request
						String responseBody = httpclient.execute(httppost,
								responseHandler);

						Log.i(getClass().getSimpleName(), "responseBody----"
								+ responseBody);

						JSONObject json = new JSONObject(responseBody);

						JSONArray jArray = json.getJSONArray("posts");
						for (int i=0; i < jArray.length(); i++){

					        HashMap<String, String> map = new HashMap<String, String>();

					        JSONObject e = jArray.getJSONObject(i);
					        
					        String s = e.getString("post");

					        JSONObject jObject = new JSONObject(s);

					        map.put("vehicle_no",jObject.getString("vehicle_no"));
					        map.put("latitude",jObject.getString("latitude"));
					        map.put("longitude", jObject.getString("longitude") );
					        map.put("ignition", jObject.getString("ignition") );
					        map.put("id", jObject.getString("id") );

					        // Appended rather than replaced, which is why every caller clears
					        // mylist before calling; otherwise each round would copy the earlier
					        // rounds again.
					        Util.mylist.add(map);
					
						}
						
						
						try {
							
							for (int i = 0 ; i < Util.vehiclenumall2.size(); i++) {
								Util.vehiclenumall2.remove(i) ;
								}
							
							for (int i = 0 ; i < Util.latitudeall2.size(); i++) {
								Util.latitudeall2.remove(i) ;
								}
							
							for (int i = 0 ; i < Util.longitudeall2.size(); i++) {
								Util.longitudeall2.remove(i) ;
								}
							
							for (int i = 0 ; i < Util.ignitionall2.size(); i++) {
								Util.ignitionall2.remove(i) ;
								}
						} catch (Exception e) {}
						
						
						// Copying value by value keeps the four lists the same length and aligned
						// by index, which the marker loops rely on.
						for(int i=0; i <Util.mylist.size(); i++)
				 {		
							Util.vehiclenumall2.add(Util.mylist.get(i).get("vehicle_no"));
							Util.latitudeall2.add(Util.mylist.get(i).get("latitude"));
							Util.longitudeall2.add(Util.mylist.get(i).get("longitude"));
							Util.ignitionall2.add(Util.mylist.get(i).get("ignition"));
							Log.i(getClass().getSimpleName(), "vehicle no's's----" + Util.mylist.get(i).get("vehicle_no"));
							Log.i(getClass().getSimpleName(), "latitude no's----" + Util.mylist.get(i).get("latitude"));
							Log.i(getClass().getSimpleName(), "longitude no's----" + Util.mylist.get(i).get("longitude"));
							Log.i(getClass().getSimpleName(), "ignition no's's----" + Util.mylist.get(i).get("ignition"));
							
							Log.i("Second", "Testing");
							
							 Log.i(getClass().getSimpleName(), "vehicle number----" + Util.vehiclenumall2);
							 	Log.i(getClass().getSimpleName(), "latitude number----" + Util.latitudeall2);
							 	 Log.i(getClass().getSimpleName(), "longitude number----" + Util.longitudeall2);
							 	 Log.i(getClass().getSimpleName(), "ignition number----" + Util.ignitionall2);
				 
							
				 }
			} catch (ClientProtocolException e) 
					 {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} catch (Throwable t) {

				}

	

		}
	
	/**
	 * Runs json_rest_httpcall in the background and closes this screen only when STATUS contains
	 * data inserted; any other or missing status shows a network error toast and keeps the screen
	 * open.
	 */
	private class PaymentSubmit extends AsyncTask<String, Integer, Void> 
	{
		@Override
		protected Void doInBackground(String... params) 
		{
			json_rest_httpcall();
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			progress.dismiss();
			// STATUS is null until a reply has been parsed, so the null test keeps a first failed
			// request from throwing here.
			if (STATUS != null && STATUS.contains("data inserted"))
			{
				Toast.makeText(MainActivity.this, "submitted successfully", Toast.LENGTH_SHORT).show();
				finish();
			}
			else
			{
				Toast.makeText(MainActivity.this, "Network error: please resubmit", Toast.LENGTH_SHORT).show();
			}
			super.onPostExecute(result);
		}
		
		@Override
		protected void onPreExecute() {
			progress = ProgressDialog.show(MainActivity.this,"Submitting Payment", "please wait....",true);
			super.onPreExecute();}
		
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}
	}
	
	/**
	 * Second startup step: fills the spinner from the vehicle list, empties the shared position
	 * lists, fetches every vehicle's position and draws one marker per vehicle, then starts the
	 * all-vehicles refresh loop.
	 */
	private class mappositionallvehicles extends AsyncTask<String, Integer, Void> 
	{
		@Override
		protected Void doInBackground(String... arg0) 
		{
			
			try {
				
				Iterator<String> it = Util.vehiclenumall2.iterator();
				while (it.hasNext()) {
					it.remove();
					}
				
				Iterator<String> it1 = Util.latitudeall2.iterator();
				while (it1.hasNext()) {
					it1.remove();
					}
				
				Iterator<String> it2 = Util.longitudeall2.iterator();
				while (it2.hasNext()) {
					it2.remove();
					}
				
				Iterator<String> it3 = Util.ignitionall2.iterator();
				while (it3.hasNext()) {
					it3.remove();
					}
			} catch (Exception e) {}
	
			try {
				
				for (int i = 0 ; i < Util.vehiclenumall2.size(); i++) {
					Util.vehiclenumall2.remove(i) ;
					}
				
				for (int i = 0 ; i < Util.latitudeall2.size(); i++) {
					Util.latitudeall2.remove(i) ;
					}
				
				for (int i = 0 ; i < Util.longitudeall2.size(); i++) {
					Util.longitudeall2.remove(i) ;
					}
				

				for (int i = 0 ; i < Util.ignitionall2.size(); i++) {
					Util.ignitionall2.remove(i) ;
					}
			} catch (Exception e) {}
			
			
			try {
				
					 // The lists and mylist are emptied right before the fetch so the new round
					 // does not add to the previous one.
					 Util.vehiclenumall2.clear();
	                  Util.latitudeall2.clear();
	                  Util.longitudeall2.clear();
	                  Util.ignitionall2.clear();
	                  Util.mylist.clear();
					 getAllVehiclePositions_httpCall();

				} catch (Exception e) {
					
				}
			
			return null; 
		}
		
		
		
		protected void onPostExecute(Void result) {	
		
				// Dismisses the dialog shown in this task's onPreExecute.
				progress.dismiss();
				
				try {
					FragmentManager fmanager = getSupportFragmentManager();
					// Markers from the single-vehicle view or an earlier round are removed before
					// drawing.
					googleMap.clear();
		       		
		       		
		       		SupportMapFragment mapFragment = (SupportMapFragment) fmanager.findFragmentById(R.id.map);
		       		    	googleMap = mapFragment.getMap();
		       		 
		       		    for (int i = 0; i < Util.vehiclenumall2.size(); i++)
		       		    {
		       		 
		       		    // Ignition is compared exactly: 1 draws mark1, 0 draws mapmarkerhd1, and
		       		    // any other string draws no marker for that vehicle; a null value throws
		       		    // and ends the loop.
		       		    if( Util.ignitionall2.get(i).equals("1")) 
			 	       	 {
						   			 // Latitude and longitude come from the same index of the
						   			 // parallel lists; a non-numeric value throws
						   			 // NumberFormatException and ends the loop, leaving the
						   			 // remaining vehicles undrawn.
						   			 MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitudeall2.get(i)), Double.parseDouble(Util.longitudeall2.get(i)))).snippet("Click on Zoom Button to view the Exact Position").title(Util.vehiclenumall2.get(i));
		   				 	
			   				    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark1));
						   		
						   		googleMap.addMarker(marker);
						   		
						   		Log.i("aaaaaaaaaaaaaaaaaaaaaaaaaaa", "bbbbbbbbbbbbbbbbbbbbb"+Util.vehiclenumall2+Util.latitudeall2+Util.longitudeall2+Util.ignitionall2);
						   		
			 	       	} 
		       		    
		       		    else if ( Util.ignitionall2.get(i).equals("0")) 
			 	       	{		
		       			
				   			MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitudeall2.get(i)), Double.parseDouble(Util.longitudeall2.get(i)))).snippet("Click on Zoom Button to view the Exact Position").title(Util.vehiclenumall2.get(i));
				   		    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapmarkerhd1));
				           
				               Log.i("aaaaaaaaaaaaaaaaaaaaaaaaaaa", "bbbbbbbbbbbbbbbbbbbbb"+Util.vehiclenumall2+Util.latitudeall2+Util.longitudeall2+Util.ignitionall2);
				       	   		
		       		    googleMap.addMarker(marker);
			 	        }
						      			
						       // The camera goes to a fixed centre at zoom 4.5 on every iteration,
						       // so with at least one vehicle the view ends in the same wide view
						       // wherever the vehicles are, and with none it is not moved.
						       CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(13.09,80.27));
						       CameraUpdate zoom = CameraUpdateFactory.zoomTo(4.5f);
						 			
						       googleMap.moveCamera(center);
						       googleMap.animateCamera(zoom);
		       		    }
				} catch (Exception e) {
				}
			try {
				
				// Starts the periodic all-vehicles refresh only after the first drawing is done.
				new autorefreshallvehicles().execute();
			} catch (Exception e) {
			}
			
        	super.onPostExecute(result);
        	
        }
		
		 
		@Override
		protected void onPreExecute() {
		
			// Runs on the UI thread before the background fetch, which is why the spinner is
			// filled here: getVehicleDetail has already finished filling VEHICLE_NO_LIST before
			// this task is started.
			progress = ProgressDialog.show(MainActivity.this,"Loading Vehicles on Map", "Please Wait . . . ",true);
			
			try {
				if(!Util.ignitionall2.isEmpty() )
			 	  {
			 	   googleMap.clear();
			 	  }
			 	  else
			 	  {
			 	    googleMap.clear();
			 	  }
				
				googleMap.clear();
			} catch (Exception e) {
			}
			
			
			try {
				
				// The adapter is given Util.VEHICLE_NO_LIST itself, so the Select placeholder is
				// position 0 and vehicles follow in server order.
				vehicle_no_adapter = new ArrayAdapter<String>(MainActivity.this, android.R.layout.simple_gallery_item, Util.VEHICLE_NO_LIST);
					
				    vehicle_no_adapter.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
				    vehicleNum.setAdapter(vehicle_no_adapter);
				    
			} catch (Exception e) {
			}
		
			
			
			super.onPreExecute();}}
	
	
	/**
	 * Background half of one single-vehicle refresh: empties the three Util values, refetches
	 * them, then runs finalmappositionend to draw on the UI thread. It shows no dialog and does
	 * not restart the loop, because the Runnable re-posts itself.
	 */
	private class finalmapposition extends AsyncTask<String, Integer, Void> 
	{
		@Override
		protected Void doInBackground(String... arg0) 
		{
			
				try {
					
					
					// Emptying first means a failed fetch leaves empty strings, so
					// finalmappositionend draws nothing rather than the old position.
					Util.latitude = "";
					Util.longitude = "";
					Util.ignition = "";
					getposition_httpCall();
					
				} catch (Exception e) {
				}
			
			
				
			return null; 
		}
		protected void onPostExecute(Void result) {
			
           
              try {
            	  
            	  new finalmappositionend().execute();
              }
               catch (Exception e) {
	             }
            super.onPostExecute(result);}
		 
		@Override
		protected void onPreExecute() {
		

			super.onPreExecute();}}
	
	/**
	 * Builds the single-vehicle refresh Runnable and posts it once. doInBackground runs on a
	 * worker thread, but posting to handler makes the Runnable run on the main thread, where
	 * executing a new task is allowed.
	 */
	private class autorefresh extends AsyncTask<String, Integer, Void> 
	{
		
		
		@Override
		protected void onPreExecute() {
		

			super.onPreExecute();}
		
		@Override
		protected Void doInBackground(String... arg0) 
		{
		
			try {
            	  
            	  // reloads the selected vehicle's position and re-posts itself every 50 seconds
            	  refresh = new Runnable(){
					public void run() 
					{  
						new finalmapposition().execute();
						handler.postDelayed(refresh, 50000);

					}
				};

				// The first run comes at once through post, so the position is reloaded right
				// after mapposition drew it, and then again after each delay until removeCallbacks
				// or onDestroy removes it.
				handler.post(refresh);
            	  
            	  
              }
               catch (Exception e) {
	             }
            
			return null; 
		}	}
	
	/**
	 * Startup all-vehicles loop on handlerall: each run starts finalmappositionallvehicles, whose
	 * follow-up task redraws every marker.
	 */
	private class autorefreshallvehicles extends AsyncTask<String, Integer, Void> 
	{
		@Override
		protected void onPostExecute(Void result) {
            super.onPostExecute(result);}
		
		
		
		@Override
		protected void onPreExecute() {
		

			super.onPreExecute();}
		
		@Override
		protected Void doInBackground(String... arg0) 
		{
		
			try {
            	  
            	  // reloads all vehicle positions and re-posts itself every 50 seconds
            	  refresh = new Runnable(){
					public void run() 
					{  
						
						// Each run starts a new fetch whether or not the previous one has
						// finished.
						new finalmappositionallvehicles().execute();
						
						handlerall.postDelayed(refresh, 50000);

					}
				};

				
				handlerall.post(refresh);
            	  
            	  
              }
               catch (Exception e) {
	             }
           
			return null; 
		}	}
	
	
	/**
	 * Exists for its UI-thread callbacks: onPreExecute clears the map and onPostExecute draws one
	 * marker from Util.latitude, Util.longitude and Util.ignition. The camera is not moved, so the
	 * user's view is kept between refreshes.
	 */
	private class finalmappositionend extends AsyncTask<String, Integer, Void> 
	{
		@Override
		protected Void doInBackground(String... arg0) 
		{
				
			return null; 
		}
		protected void onPostExecute(Void result) {
			
            
			try {
				// Same icon rule as mapposition: an ignition value containing 1 gets mark1,
				// anything else gets mapmarkerhd1.
				if (Util.ignition.contains("1")) 
				{  
			  	
						 	try {
						 					 		
						 	SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
			                        .findFragmentById(R.id.map);
			                 googleMap = mapFragment.getMap(); 
			                
		
				   			     MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitude), Double.parseDouble(Util.longitude))).title("Your Vehicle is Here").snippet("Click on Zoom Button to view the Exact Position");
			   				 
				   				 marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark1));
			                    
			                    googleMap.addMarker(marker);
				                    
				                    googleMap.getUiSettings().setCompassEnabled(true);
							   		 googleMap.getUiSettings().setZoomControlsEnabled(true);
							   		 googleMap.setMyLocationEnabled(true);
							   		 googleMap.setMapType(mapType);
			                    
			                   
				                } catch (Exception e) {
				                	}
						 	
				
				
			 	}
				
				else 
				
				{
					
					 	try {
					 					 		
					 	SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
		                        .findFragmentById(R.id.map);
		                 googleMap = mapFragment.getMap(); 
		                
		                
		                 
			   			    MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitude), Double.parseDouble(Util.longitude))).title("Your Vehicle is Here").snippet("Click on Zoom Button to view the Exact Position");
							  marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapmarkerhd1));
		                      
		                      googleMap.addMarker(marker);
			                    
			                  googleMap.getUiSettings().setCompassEnabled(true);
						   	  googleMap.getUiSettings().setZoomControlsEnabled(true);
						   	  googleMap.setMyLocationEnabled(true);
						   	  googleMap.setMapType(mapType);
			                    
			                      	}
					 	
					 	catch (Exception e) {}
				}
				
			} catch (Exception e) {
			}
		        
           
            super.onPostExecute(result);}
		 
		@Override
		protected void onPreExecute() {
		

			
				try {
					
					 // Clearing here, before the draw, leaves only the new marker after each
					 // refresh.
					 googleMap.clear();
				} catch (Exception e) {
				}
			
			
			super.onPreExecute();}}
	
	
	
/**
 * Background half of one all-vehicles refresh for the startup loop: empties mylist and the
 * parallel lists, refetches all positions, then hands drawing to finalmappositionallvehiclesEnd.
 */
private class finalmappositionallvehicles extends AsyncTask<String, Integer, Void>
{
		
		@Override
		protected Void doInBackground(String... arg0) 
		{
			
			try {
				
				Iterator<String> it4 = Util.vehiclenumall2.iterator();
				while (it4.hasNext()) {
					it4.remove();
					}
				
				Iterator<String> it5 = Util.latitudeall2.iterator();
				while (it5.hasNext()) {
					it5.remove();
					}
				
				Iterator<String> it6 = Util.longitudeall2.iterator();
				while (it6.hasNext()) {
					it6.remove();
					}
				
				Iterator<String> it7 = Util.ignitionall2.iterator();
				while (it7.hasNext()) {
					it7.remove();
					}
			} catch (Exception e) {}
			
			try {
				
				for (int i = 0 ; i < Util.vehiclenumall2.size(); i++) {
					Util.vehiclenumall2.remove(i) ;
					}
				
				for (int i = 0 ; i < Util.latitudeall2.size(); i++) {
					Util.latitudeall2.remove(i) ;
					}
				
				for (int i = 0 ; i < Util.longitudeall2.size(); i++) {
					Util.longitudeall2.remove(i) ;
					}
				

				for (int i = 0 ; i < Util.ignitionall2.size(); i++) {
					Util.ignitionall2.remove(i) ;
					}
			} catch (Exception e) {}
			
			
			try {
				
				 Util.vehiclenumall2.clear();
                  Util.latitudeall2.clear();
                  Util.longitudeall2.clear();
                  Util.ignitionall2.clear();
                  Util.mylist.clear();
					 // The lists read by the drawing task are rebuilt here; that task is only
					 // started from onPostExecute, after this method has returned.
					 getAllVehiclePositions_httpCall();

				} catch (Exception e) {
					
				}
			

				
			return null; 
		}
		protected void onPostExecute(Void result) {
			

			try {
				
				// Drawing is delegated to a second task so it runs in onPostExecute on the UI
				// thread.
				new finalmappositionallvehiclesEnd().execute();
			} catch (Exception e) {
			}
		   
       super.onPostExecute(result);}
		 
		@Override
		protected void onPreExecute() {
			
			super.onPreExecute();}}

/**
 * Redraws one marker per vehicle from the parallel lists without moving the camera, so the user's
 * pan and zoom survive each refresh.
 */
private class finalmappositionallvehiclesEnd extends AsyncTask<String, Integer, Void> 
{
	
	@Override
	protected Void doInBackground(String... params) {
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		
		try {
			
			FragmentManager fmanager = getSupportFragmentManager();
			
			googleMap.clear();
      		
      		
			
			SupportMapFragment mapFragment = (SupportMapFragment) fmanager.findFragmentById(R.id.map);
      		    	googleMap = mapFragment.getMap();
					
					  // The loop runs over latitudeall2 and reads the other three lists at the
					  // same index, so all four must hold the same number of entries;
					  // getAllVehiclePositions_httpCall adds to all four together.
					  for (int i = 0; i < Util.latitudeall2.size(); i++)
								       	 { 
							        	    // Same exact rule as the first draw: 1 draws mark1, 0
							        	    // draws mapmarkerhd1, any other value draws nothing
							        	    // for that vehicle.
							        	    if( Util.ignitionall2.get(i).equals("1")) 
							        	    {
											   			 MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitudeall2.get(i)), Double.parseDouble(Util.longitudeall2.get(i)))).snippet("Click on Zoom Button to view the Exact Position").title(Util.vehiclenumall2.get(i));
									   				 	
									   				    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark1));
												   		
												   		Log.i("aaaaaaaaaaaaaaaaaaaaaaaaaaa", "bbbbbbbbbbbbbbbbbbbbb"+Util.vehiclenumall2+Util.latitudeall2+Util.longitudeall2+Util.ignitionall2);
												   	 
												   		
												   		googleMap.addMarker(marker);
											   		}
							        	    
							        	  else if ( Util.ignitionall2.get(i).equals("0")) 
										 	  {
								        		  
								        		  
																			MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitudeall2.get(i)), Double.parseDouble(Util.longitudeall2.get(i)))).snippet("Click on Zoom Button to view the Exact Position").title(Util.vehiclenumall2.get(i));
																		    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapmarkerhd1));
																		   
																	           Log.i("aaaaaaaaaaaaaaaaaaaaaaaaaaa", "bbbbbbbbbbbbbbbbbbbbb"+Util.vehiclenumall2+Util.latitudeall2+Util.longitudeall2+Util.ignitionall2);
																	           
																	   			 googleMap.addMarker(marker);
										        	   
								        	   
								        	   } }}
      		catch (Exception e) 
			{
			}
        
        super.onPostExecute(result);}

@Override
protected void onPreExecute() {
 
  try {
	  
	  googleMap.clear();
	  
} catch (Exception e) {
	
}
	

super.onPreExecute();}}



/**
 * All-vehicles loop started by the button. It posts on handlerall like the startup loop, which is
 * why the button handler removes refresh from handlerall before starting forallbutton.
 */
private class forallbuttonrefresh extends AsyncTask<String, Integer, Void> 
{
	@Override
	protected void onPreExecute() {
	

		super.onPreExecute();}
	
	@Override
	protected Void doInBackground(String... arg0) 
	{
	
		try {
        	  
        	  // reloads all vehicle positions and re-posts itself every 50 seconds
        	  refresh = new Runnable(){
				public void run() 
				{  
					new allmappositionallvehicles().execute();
					
					// Re-posts the field, so this loop keeps running until refresh is removed from
					// handlerall or the activity is destroyed.
					handlerall.postDelayed(refresh, 50000);

				}
			};

			handlerall.post(refresh);
        	  
        	  
          }
           catch (Exception e) {
         }
		return null; 
	}	
	}

/**
 * One refresh round for the button loop: the same background work as finalmappositionallvehicles,
 * drawn afterwards by allmappositionallvehiclesEnd.
 */
private class allmappositionallvehicles extends AsyncTask<String, Integer, Void> 
{
	
	@Override
	protected void onPreExecute() {
		
		super.onPreExecute();}
	
	@Override
	protected Void doInBackground(String... arg0) 
	{
		
			try {
				
				Iterator<String> it4 = Util.vehiclenumall2.iterator();
				while (it4.hasNext()) {
					it4.remove();
					}
				
				Iterator<String> it5 = Util.latitudeall2.iterator();
				while (it5.hasNext()) {
					it5.remove();
					}
				
				Iterator<String> it6 = Util.longitudeall2.iterator();
				while (it6.hasNext()) {
					it6.remove();
					}
				
				Iterator<String> it7 = Util.ignitionall2.iterator();
				while (it7.hasNext()) {
					it7.remove();
					}
			} catch (Exception e) {}
			
			try {
				
				for (int i = 0 ; i < Util.vehiclenumall2.size(); i++) {
					Util.vehiclenumall2.remove(i) ;
					}
				
				for (int i = 0 ; i < Util.latitudeall2.size(); i++) {
					Util.latitudeall2.remove(i) ;
					}
				
				for (int i = 0 ; i < Util.longitudeall2.size(); i++) {
					Util.longitudeall2.remove(i) ;
					}
				

				for (int i = 0 ; i < Util.ignitionall2.size(); i++) {
					Util.ignitionall2.remove(i) ;
					}
			} catch (Exception e) {}
			
			
			try {
				
				 Util.vehiclenumall2.clear();
                  Util.latitudeall2.clear();
                  Util.longitudeall2.clear();
                  Util.ignitionall2.clear();
                  Util.mylist.clear();
					 getAllVehiclePositions_httpCall();

				} catch (Exception e) {
					
				}
			
		    
			return null; 
			
		}
	
	protected void onPostExecute(Void result) {
		
		try 
		{
			// Chained so the markers are drawn on the UI thread once the fetch has finished.
			new allmappositionallvehiclesEnd().execute();
		} catch (Exception e) 
		{
		}
    
         super.onPostExecute(result);
  }}

/**
 * Same redraw as finalmappositionallvehiclesEnd without the log output; the camera is left where
 * the user put it.
 */
private class allmappositionallvehiclesEnd extends AsyncTask<String, Integer, Void> 
{
	
	@Override
	protected Void doInBackground(String... params) {
		return null;
	}
	
	@Override
	protected void onPostExecute(Void result) {
		
		try {
			
			FragmentManager fmanager = getSupportFragmentManager();
			
			googleMap.clear();
      		
      		
			
			SupportMapFragment mapFragment = (SupportMapFragment) fmanager.findFragmentById(R.id.map);
      		    	googleMap = mapFragment.getMap();
					
					  // Loop bound and index alignment follow the same rule as in
					  // finalmappositionallvehiclesEnd.
					  for (int i = 0; i < Util.latitudeall2.size(); i++)
								       	 { 
							        	    if( Util.ignitionall2.get(i).equals("1")) 
							        	    {
											   			 MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitudeall2.get(i)), Double.parseDouble(Util.longitudeall2.get(i)))).snippet("Click on Zoom Button to view the Exact Position").title(Util.vehiclenumall2.get(i));
									   				 	
									   				    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark1));
												   		
												   		googleMap.addMarker(marker);
											   		}
							        	    
							        	  else if ( Util.ignitionall2.get(i).equals("0")) 
										 	  {
								        		  
								        		  
																			MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitudeall2.get(i)), Double.parseDouble(Util.longitudeall2.get(i)))).snippet("Click on Zoom Button to view the Exact Position").title(Util.vehiclenumall2.get(i));
																		    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapmarkerhd1));
																	           
																	   			 googleMap.addMarker(marker);
										        	   
								        	   
								        	   } }}
      		catch (Exception e) 
			{
			}
        
        super.onPostExecute(result);}

@Override
protected void onPreExecute() {
	

	 try {
		 
		googleMap.clear();
	} catch (Exception e) {
	}

super.onPreExecute();}}



	/**
	 * Work behind the all-vehicles button: shows a dialog, refetches every position, draws all
	 * markers, moves the camera to the fixed wide view and starts the button's refresh loop. It
	 * does not rebuild the spinner, so the current spinner entry stays selected.
	 */
	private class forallbutton extends AsyncTask<String, Integer, Void> 
	{
		
		
		@Override
		protected Void doInBackground(String... arg0) 
		{
				
				try {
					
					Iterator<String> it = Util.vehiclenumall2.iterator();
					while (it.hasNext()) {
						it.remove();
						}
					
					Iterator<String> it1 = Util.latitudeall2.iterator();
					while (it1.hasNext()) {
						it1.remove();
						}
					
					Iterator<String> it2 = Util.longitudeall2.iterator();
					while (it2.hasNext()) {
						it2.remove();
						}
					
					Iterator<String> it3 = Util.ignitionall2.iterator();
					while (it3.hasNext()) {
						it3.remove();
						}
				} catch (Exception e) {}
				
				try {
					
					for (int i = 0 ; i < Util.vehiclenumall2.size(); i++) {
						Util.vehiclenumall2.remove(i) ;
						}
					
					for (int i = 0 ; i < Util.latitudeall2.size(); i++) {
						Util.latitudeall2.remove(i) ;
						}
					
					for (int i = 0 ; i < Util.longitudeall2.size(); i++) {
						Util.longitudeall2.remove(i) ;
						}
					

					for (int i = 0 ; i < Util.ignitionall2.size(); i++) {
						Util.ignitionall2.remove(i) ;
						}
				} catch (Exception e) {}
				
				try {
					
					 Util.vehiclenumall2.clear();
	                  Util.latitudeall2.clear();
	                  Util.longitudeall2.clear();
	                  Util.ignitionall2.clear();
	                  Util.mylist.clear();
						 getAllVehiclePositions_httpCall();

					} catch (Exception e) {
						
					}
				
			
			return null; 
		}
		protected void onPostExecute(Void result) {
	       
			// Dismisses the dialog shown in this task's onPreExecute.
			progress.dismiss();
			try {
	       		
	       		FragmentManager fmanager = getSupportFragmentManager();
	       		googleMap.clear();
	       		
	       		
	       		SupportMapFragment mapFragment = (SupportMapFragment) fmanager.findFragmentById(R.id.map);
	       		    	googleMap = mapFragment.getMap();
	       		 
	       		    // The loop runs over the vehicle-number list and reads the other three lists
	       		    // at the same index.
	       		    for (int i = 0; i < Util.vehiclenumall2.size(); i++)
	       		    {
	       		 
	       		    if( Util.ignitionall2.get(i).equals("1")) 
		 	       	 {
					   			 MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitudeall2.get(i)), Double.parseDouble(Util.longitudeall2.get(i)))).snippet("Click on Zoom Button to view the Exact Position").title(Util.vehiclenumall2.get(i));
				   				 	
					   				 marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mark1));
					   		
					   		         googleMap.addMarker(marker);
					   		
					   		        Log.i("aaaaaaaaaaaaaaaaaaaaaaaaaaa", "bbbbbbbbbbbbbbbbbbbbb"+Util.vehiclenumall2+Util.latitudeall2+Util.longitudeall2+Util.ignitionall2);
					            
					   		
						   	} 
	       		    
	       		    else if ( Util.ignitionall2.get(i).equals("0")) 
		 	       	{		
	       			
			   			MarkerOptions marker = new MarkerOptions().position(new LatLng(Double.parseDouble(Util.latitudeall2.get(i)), Double.parseDouble(Util.longitudeall2.get(i)))).snippet("Click on Zoom Button to view the Exact Position").title(Util.vehiclenumall2.get(i));
			   		    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.mapmarkerhd1));
			           
			                Log.i("aaaaaaaaaaaaaaaaaaaaaaaaaaa", "bbbbbbbbbbbbbbbbbbbbb"+Util.vehiclenumall2+Util.latitudeall2+Util.longitudeall2+Util.ignitionall2);
			       	   		
	       		    googleMap.addMarker(marker);
		 	        }
					      			
					       // The camera is moved on every iteration, as in mappositionallvehicles,
					       // so with no vehicles it stays put.
					       CameraUpdate center = CameraUpdateFactory.newLatLng(new LatLng(13.09,80.27));
					       CameraUpdate zoom = CameraUpdateFactory.zoomTo(4.5f);
					 			
					       googleMap.moveCamera(center);
					       googleMap.animateCamera(zoom);
	       		    }
			} catch (Exception e) {
			}
			try {
				
				// Each press starts another loop on handlerall; the click handler removed only the
				// Runnable that refresh held at the time of the press.
				new forallbuttonrefresh().execute();
			} catch (Exception e) {
			}
			
			
        	super.onPostExecute(result);
        	 
		}
		
		 
		@Override
		protected void onPreExecute() {
		
			// Shown on the UI thread before the fetch and dismissed in onPostExecute.
			progress = ProgressDialog.show(MainActivity.this,"Loading Vehicles on Map", "Please Wait . . . ",true);
			
			
			 try {
			  	
				 if(!Util.ignitionall2.isEmpty() )
			 	  {
			 	   googleMap.clear();
			 	  }
			 	  else
			 	  {
			 	    googleMap.clear();
			 	  }
			 	  
								    googleMap.clear();
						   
			 } catch (Exception e) {
			}
			
			super.onPreExecute();}}

	
}
