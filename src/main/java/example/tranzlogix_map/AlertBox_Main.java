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
		user.setText(" Welcome " + Util.USER_NAME);
		final Button logout = (Button) findViewById(R.id.btn_logout);
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				final Intent intent = new Intent();
				intent.setClass(AlertBox_Main.this, LoginActivity.class);
				startActivity(intent);
			}
		});
		
		final RelativeLayout Logout = (RelativeLayout) findViewById(R.id.rel3);
		Logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AlertBox_Main.this, MainActivity.class);
				startActivity(i);
			}
		});
		final RelativeLayout vehicleReportlayout = (RelativeLayout) findViewById(R.id.rel7);
		vehicleReportlayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AlertBox_Main.this, SMSTest.class);
				startActivity(i);
			}
		});
		final RelativeLayout viewRecharge = (RelativeLayout) findViewById(R.id.rel8);
		viewRecharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AlertBox_Main.this, ViewVehicle.class);
				startActivity(i);
			}
		});
		final RelativeLayout rescheduletrip = (RelativeLayout) findViewById(R.id.status);
		rescheduletrip.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(AlertBox_Main.this, Profile.class);
				startActivity(i);
				
				
			}
		});
	}
}
