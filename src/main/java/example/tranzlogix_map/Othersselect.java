/*
 * Shows a menu screen that greets the user by the shared Util.USER_NAME and opens a different
 * activity for each tappable row (SMS, profile, rescheduling, alerts). Logout and the hardware
 * back key both return to MainActivity and finish this screen, while the row taps keep it on the
 * back stack.
 */
package example.tranzlogix_map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Othersselect extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.othersselect);

		TextView user = (TextView) findViewById(R.id.login_user);
		// Util.USER_NAME is read once here, so a name set after this screen is created does not
		// show until it is opened again.
		user.setText("Welcome " + Util.USER_NAME);

		Button goback = (Button) findViewById(R.id.btn_logout);
		goback.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Othersselect.this,
						MainActivity.class);
				startActivity(i);
				// Finishing after the start removes this menu from the back stack, so pressing
				// back in MainActivity cannot return to it.
				finish();
			}
		});
		
		RelativeLayout sendsms =(RelativeLayout) findViewById(R.id.rel3);
		sendsms.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Othersselect.this,
						SMSTest.class);
				startActivity(i);
			}
		});
		RelativeLayout profile=(RelativeLayout) findViewById(R.id.profile);
		profile.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Othersselect.this,
						Profile.class);
				startActivity(i);
			}
		});
		
		RelativeLayout rescheduling=(RelativeLayout) findViewById(R.id.rel7);
		rescheduling.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Othersselect.this,
						Reschedule.class);
				startActivity(i);
			}
		});
		RelativeLayout alerts=(RelativeLayout) findViewById(R.id.alerts);
		alerts.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Othersselect.this,
						Alerts.class);
				startActivity(i);
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the back key is handled here; every key, back included, still goes on to the
		// default handling through super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			Intent intent = new Intent();
			intent.setClass(Othersselect.this, MainActivity.class);
			startActivity(intent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
