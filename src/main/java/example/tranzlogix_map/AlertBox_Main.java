/*
 * Serves as the signed-in home screen: it greets the user by the shared Util.USER_NAME and turns
 * four layout regions and a logout button into launchers for other activities. Each click handler
 * builds an explicit Intent for one target screen and starts it. No state is kept between taps.
 */
package example.tranzlogix_map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

public class AlertBox_Main extends Activity {

	private Spinner Spp;
	TextView txt;
	String[] array = { "Select", "VehicleTracking","SendSMS"};

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.background_for_alertbox);
		TextView user = (TextView) findViewById(R.id.login_user);
		// The name is read once, when the activity is created. A later change to Util.USER_NAME
		// shows here only after the activity is recreated.
		user.setText(" Welcome " + Util.USER_NAME);
		final Button logout = (Button) findViewById(R.id.btn_logout);
		// Logout starts LoginActivity without calling finish(), so this screen stays on the back
		// stack beneath it.
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				final Intent intent = new Intent();
				intent.setClass(AlertBox_Main.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		
		// The layout ids rel3, rel7, rel8 and status map to tracking, SMS, vehicle list and
		// profile. The code, not the id name, decides where each tap goes.
		final RelativeLayout vehicleTracking = (RelativeLayout) findViewById(R.id.rel3);
		vehicleTracking.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AlertBox_Main.this, MainActivity.class);
				startActivity(i);
			}
		});
		final RelativeLayout sendSms = (RelativeLayout) findViewById(R.id.rel7);
		sendSms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AlertBox_Main.this, SMSTest.class);
				startActivity(i);
			}
		});
		final RelativeLayout viewVehicle = (RelativeLayout) findViewById(R.id.rel8);
		viewVehicle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AlertBox_Main.this, ViewVehicle.class);
				startActivity(i);
			}
		});
		final RelativeLayout profile = (RelativeLayout) findViewById(R.id.status);
		profile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AlertBox_Main.this, Profile.class);
				startActivity(i);
				
				
			}
		});
	}
}
