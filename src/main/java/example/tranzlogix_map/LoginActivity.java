/*
 * Checks the entered credentials against a login web service and opens MainActivity when the
 * service reports status 1. Credentials can be remembered in the "loginPrefs" preferences and are
 * refilled on the next start. A valid click copies the fields into Util.USER_NAME and
 * Util.PASSWORD and starts BackgroundAsyncTaskRegister. That task's background call reads those
 * values, stores every returned id in Util.ID and the first entry's status in Util.LOGIN_STATUS.
 * onPostExecute branches on that status. Other screens read Util.ID, and Emergency1 takes its
 * first element.
 */
package example.tranzlogix_map;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class LoginActivity extends Activity implements DialogInterface.OnClickListener

{

	private EditText username, password;
	private String username1, password1;
	ProgressDialog progress;
	/**
	 * The preferences hold the keys saveLogin, username and password, and are read once in
	 * onCreate.
	 */
	private SharedPreferences loginPreferences;
	private SharedPreferences.Editor loginPrefsEditor;
	private Boolean saveLogin;
	private CheckBox saveLoginCheckBox;

	Button login;
	public String namespace, url;
	public String methodname;
	public String soapaction;
	public SoapObject request;
	public SoapSerializationEnvelope envelope;
	SoapObject node1, output;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);

		// Cleared on every launch of this screen, so a failed login cannot leave an earlier
		// session's id for later screens.
		Util.ID.clear();

		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);

		saveLoginCheckBox = (CheckBox) findViewById(R.id.saveLoginCheckBox);

		loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
		loginPrefsEditor = loginPreferences.edit();

		// Defaults to false, so on first run, or after the box was unchecked, the fields start
		// blank.
		saveLogin = loginPreferences.getBoolean("saveLogin", false);
		if (saveLogin == true) {
			username.setText(loginPreferences.getString("username", ""));
			password.setText(loginPreferences.getString("password", ""));
			saveLoginCheckBox.setChecked(true);
		}

		Button info = (Button) findViewById(R.id.btn_info);

		info.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent i = new Intent(LoginActivity.this, HelpActivity.class);
				startActivity(i);
			}
		});

		login = (Button) findViewById(R.id.login);

		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Copied into Util before validation. The background call reads these values, not
				// the text fields.
				Util.USER_NAME = username.getText().toString();
				Util.PASSWORD = password.getText().toString();

				// Username is checked before password. For example, username "a" with an empty
				// password shows only the password toast.
				if (Util.USER_NAME.length() > 0) {

					if (Util.PASSWORD.length() > 0) {

						if (v == login) {

							// hide soft keypad
							InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(username
									.getWindowToken(), 0);
							username1 = username.getText().toString();
							password1 = password.getText().toString();
							// Checking the box stores both values. Unchecking it clears every key,
							// saveLogin included, so the next launch starts blank.
							if (saveLoginCheckBox.isChecked()) {
								loginPrefsEditor.putBoolean("saveLogin", true);
								loginPrefsEditor.putString("username", username1);
								loginPrefsEditor.putString("password", password1);
								loginPrefsEditor.commit();
							} else {
								loginPrefsEditor.clear();
								loginPrefsEditor.commit();
							}
							new BackgroundAsyncTaskRegister().execute();
						}
					}

					else {

						Toast.makeText(LoginActivity.this,
								"Please enter password to login",
								Toast.LENGTH_SHORT).show();

					}

				} else {

					Toast.makeText(LoginActivity.this,
							"Please enter username to login",
							Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back sends the user to the home screen instead of an earlier activity, and the event is
		// then still passed to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			try {
				Intent startMain = new Intent(Intent.ACTION_MAIN);
				startMain.addCategory(Intent.CATEGORY_HOME);
				startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(startMain);
			} catch (Exception e) {

			}

		}
		return super.onKeyDown(keyCode, event);
	}

	protected void json_rest_httpcall() {
		try {
			// Reset first, so any failure below leaves a status other than 1 and onPostExecute
			// reports a failed login.
			Util.LOGIN_STATUS = 0;
			int TIMEOUT_MILLISEC = 10000;// time out
			String username = Util.USER_NAME;
			String password = Util.PASSWORD;
			/*
			 * Create the HttpParams object to store HTTP parameters
			 */
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams
					.setConnectionTimeout(httpParams, TIMEOUT_MILLISEC);
			HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT_MILLISEC);

			HttpParams params = new BasicHttpParams();
			params.setParameter("user", username);
			params.setParameter("password", password);
			HttpClient httpclient = new DefaultHttpClient(httpParams);

			// Both credentials are URL-encoded into the query and also sent as the user and
			// password form fields.
			String encodedUser = URLEncoder.encode(username, "UTF-8");
			String url = "http://www.fleet-service.example/tracking_webservice/login.php?user="
					+ encodedUser + "&pass=" + URLEncoder.encode(password, "UTF-8") + "&format=json";
			HttpPost httppost = new HttpPost(url);

			try {
				// Add post variables

				Log.i(this.getClass().getSimpleName(),
						"Login service called-----");
				// the password is left out of the logged URL
				Log.i(this.getClass().getSimpleName(), "URL---"
						+ "http://www.fleet-service.example/tracking_webservice/login.php?user="
						+ encodedUser + "&pass=***&format=json");

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						3);
				nameValuePairs.add(new BasicNameValuePair("user", username));
				nameValuePairs.add(new BasicNameValuePair("password", password));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Web Service call
				ResponseHandler<String> responseHandler = new BasicResponseHandler();
				// A non-2xx status throws inside BasicResponseHandler and lands in the
				// ClientProtocolException catch.
				String responseBody = httpclient.execute(httppost,
						responseHandler);

				// display json string from server
				Log.i(this.getClass().getSimpleName(), "responseBody----"
						+ responseBody);

				// The expected shape is "posts", whose items hold a "post" JSON string containing
				// id and status.
				JSONObject json = new JSONObject(responseBody);
				JSONArray jArray = json.getJSONArray("posts");
				Log.i("array", "" + jArray);
				ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

				for (int i = 0; i < jArray.length(); i++) {

					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject e = jArray.getJSONObject(i);
					String post = e.getString("post");
					JSONObject jObject = new JSONObject(post);

					map.put("id", jObject.getString("id"));
					map.put("status", jObject.getString("status"));
					Util.ID.clear();
					mylist.add(map);
				}

				Util.ID.clear();

				// The status is taken from the first entry only. An empty array or a non-numeric
				// status throws here, before any id is added, so Util.ID stays empty and the
				// status stays 0.
				Util.LOGIN_STATUS = Integer.parseInt(mylist.get(0)
						.get("status"));
				Log.i(this.getClass().getSimpleName(),
						"ID CLEAREDDD.....................");
				// Every id is appended in response order, and Emergency1 uses the one at index 0.
				for (int i = 0; i < mylist.size(); i++) {
					Util.ID.add(mylist.get(i).get("id"));

					Log.i(this.getClass().getSimpleName(), "id no's----"
							+ mylist.get(i).get("id"));
				}

				Log.i(this.getClass().getSimpleName(), "status----"
						+ Util.LOGIN_STATUS);

			} catch (ClientProtocolException rest) {
				rest.printStackTrace();
			} catch (IOException rest) {
				rest.printStackTrace();
			}

		} catch (Throwable t) {

		}
	}

	private class BackgroundAsyncTaskRegister extends
			AsyncTask<String, Integer, Void> {
		protected void onPreExecute() {

			progress = ProgressDialog.show(LoginActivity.this, "Logging In",
					"Please Wait . . . ", true);
			super.onPreExecute();
		}

		protected Void doInBackground(String... params) {
			// The call already catches every Throwable itself, so this outer catch does not change
			// the result.
			try {
				json_rest_httpcall();
			} catch (Exception er) {
			}
			return null;

		}

		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
		}

		protected void onPostExecute(Void result) {
			progress.dismiss();

			// Only status 1 opens MainActivity. Any other value, including the reset 0 left by a
			// failure, shows the toast, and the log line runs either way.
			if (Util.LOGIN_STATUS == 1) {
				Intent i = new Intent(LoginActivity.this, MainActivity.class);
				startActivity(i);
			} else {
				Toast.makeText(LoginActivity.this, "Login failed ",
						Toast.LENGTH_LONG).show();
			}
			Log.i("Login Activity Suceeded", "....");
			super.onPostExecute(result);
		}

	}

	/**
	 * Required by DialogInterface.OnClickListener and left empty.
	 */
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
