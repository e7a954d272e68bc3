/*
 * Lets the user pick an alert category as soon as the activity is created, using a dialog that
 * holds a spinner. Confirming opens the activity for the chosen kind, and cancelling opens
 * Othersselect. After the dialog is shown, the OK button's view listener is replaced. This keeps
 * the dialog open when the placeholder "Select" entry is still chosen, and each valid choice
 * dismisses it explicitly.
 */
package example.tranzlogix_map;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

public class Alerts extends Activity {

	private Spinner alertSpinner;
	TextView txt;
	String[] array = { "Select", "Emergency", "Status", "Document", "Battery","Over-Speed" };

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.alerts);
		// The dialog is built and shown before the header views are looked up, so it appears over
		// this activity's own layout.
		addListenerOnSpinnerItemSelection();
		TextView user = (TextView) findViewById(R.id.login_user);
		user.setText("Welcome " + Util.USER_NAME);
		 txt = (TextView) findViewById(R.id.title_header);
		final Button logout = (Button) findViewById(R.id.btn_logout);
		logout.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				// Only this activity is closed, which returns to whichever screen started it.
				Alerts.this.finish();

			}
		});

	}

	/**
	 * Despite the name, this builds and shows the whole picker dialog. It then takes over the OK
	 * button and binds the spinner's adapter, in that order.
	 */
	public void addListenerOnSpinnerItemSelection() {
		AlertDialog.Builder Dialog = new AlertDialog.Builder(this);
		Dialog.setTitle("Select an Alert");
		// Back presses and outside touches cannot close the dialog, so it ends only through Cancel
		// or a valid OK.
		Dialog.setCancelable(false);
		LayoutInflater li = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = li.inflate(R.layout.activity_spinner_dialog, null);
 
        Dialog.setView(dialogView);
        Dialog.setIcon(R.drawable.checkuser);
        // A listener must be set here for the positive button to exist at all. The real OK
        // handling is attached to the button view further down.
        Dialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        });
        Dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
    		public void onClick(DialogInterface dialog, int whichButton) {
    	 		// Cancel starts Othersselect, and the dialog closes by default. The Alerts
    	 		// activity itself stays open underneath.
    	 		Intent i = new Intent(Alerts.this, Othersselect.class);
    	 		startActivity(i);
    		}
    	});
        final AlertDialog dialog = Dialog.create();
        
        dialog.show();
 		// AlertDialog creates its buttons during show(), so getButton is called only after show().
 		Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE); //Button OK
 	
       // Setting the button view's own listener bypasses the dialog's automatic dismissal. Every
       // branch that should close the dialog therefore calls dismiss() itself.
       button.setOnClickListener(new View.OnClickListener() {
 		    @Override
 		    public void onClick(View arg0) {
 		        Boolean wantToCloseDialog = false;
  		        	if(wantToCloseDialog)
 		            dialog.dismiss();
 		        	// Matching is by substring and checked in order, so "Select" is caught first.
 		        	// For example, choosing "Battery" fails the first four tests and opens
 		        	// Batteryalert. alertSpinner is assigned later in this method, but before any
 		        	// tap can run this code.
 		        	if (alertSpinner.getSelectedItem().toString().contains("Select")) {
 		    			Toast.makeText(Alerts.this,
 		    					"please select an Alert",
 		    					Toast.LENGTH_LONG).show();
 		    		}else  if (alertSpinner.getSelectedItem().toString()
 		    					.contains("Emergency")) {
 		    				Intent i = new Intent(Alerts.this, Emergency1.class);
 		    				startActivity(i);
 		    				dialog.dismiss();
 		    			}else if (alertSpinner.getSelectedItem().toString()
 		    					.contains("Status")) {
 		    				Intent i = new Intent(Alerts.this, Statusalert.class);
 		    				startActivity(i);
 		    				dialog.dismiss();
 		    			}else if (alertSpinner.getSelectedItem().toString()
 		    					.contains("Document")) {
 		    				Intent i = new Intent(Alerts.this, Documentalert.class);
 		    				startActivity(i);
 		    				dialog.dismiss();
 		    			}else if (alertSpinner.getSelectedItem().toString()
 		    					.contains("Battery")) {
 		    				Intent i = new Intent(Alerts.this, Batteryalert.class);
 		    				startActivity(i);
 		    				dialog.dismiss();
 		    			}else if (alertSpinner.getSelectedItem().toString()
 		    					.contains("Over-Speed")) {
 		    				Intent i = new Intent(Alerts.this, Overspeedalert.class);
 		    				startActivity(i);
 		    				dialog.dismiss();
 		    			}else{
 		    				// Any entry matching no branch simply closes the dialog without
 		    				// opening a screen.
 		    				dialog.dismiss();
 		    			}
 		    }
 		});
 		alertSpinner = (Spinner) dialogView.findViewById(R.id.spinner1);
		// The first entry, "Select", is the initial selection. Pressing OK without changing it
		// shows the prompt toast.
		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_spinner_item, array);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		alertSpinner.setAdapter(adapter);
		
		alertSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
			
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
		

	}


}
