/*
 * Lets the user switch the SMSBroadcastReceiver component on or off through PackageManager and
 * shows its state in textViewState1. onCreate reads the component's current enabled setting to
 * pick the first label. It then wires three images: one enables the receiver, one disables it, and
 * one opens a help dialog. Each toggle changes the component setting and the label together, so
 * the label tracks what this screen last wrote. The help dialog is built on G.currentActivity,
 * which onResume sets to this activity.
 */
package ir.belvoza.apps.AndroidSmartBox.SmartSms;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

public class MainSmartSms extends Activity {
	public static Context c;
	LinearLayout LinearLayoutRoot;
	ImageView imageViewOn1, imageViewoff1, imageViewHelp1,
			imageViewSelectSmsRing;
	TextView textViewState1;
	public PackageManager pm, pm1;
	public ComponentName comp_recieveSms;
	PreferencesHelper ph;
	Button buttonSave;
	Intent i;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools_smartsms);
		// The static field keeps a reference to this activity instance for code that reaches it
		// through the class.
		c = this;

		LinearLayoutRoot = (LinearLayout) findViewById(R.id.LinearLayoutRoot);
		G.overrideFonts(G.context, LinearLayoutRoot);

		imageViewSelectSmsRing = (ImageView) findViewById(R.id.imageViewSelectSmsRing);

		imageViewHelp1 = (ImageView) findViewById(R.id.imageViewHelp1);
		imageViewOn1 = (ImageView) findViewById(R.id.imageViewOn1);
		imageViewoff1 = (ImageView) findViewById(R.id.imageViewoff1);
		textViewState1 = (TextView) findViewById(R.id.textViewState1);
		pm = getPackageManager();
		pm1 = getPackageManager();
		comp_recieveSms = new ComponentName(G.context,
				SMSBroadcastReceiver.class);

		// A component that was never toggled reports COMPONENT_ENABLED_STATE_DEFAULT, not ENABLED,
		// so it gets the second label here even if the manifest enables it.
		if (G.context
				.getPackageManager()
				.getComponentEnabledSetting(comp_recieveSms) == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
			textViewState1.setText("فعال");
		} else {
			textViewState1.setText("غیرفعال");
		}

		imageViewOn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DONT_KILL_APP keeps the app process running while the receiver state changes.
				pm.setComponentEnabledSetting(comp_recieveSms,
						PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
						PackageManager.DONT_KILL_APP);
				textViewState1.setText("فعال");

			}
		});
		imageViewoff1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same DONT_KILL_APP flag as the enable handler, and sets the label to
				// the text onCreate shows for any state other than enabled.
				pm.setComponentEnabledSetting(comp_recieveSms,
						PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
						PackageManager.DONT_KILL_APP);
				textViewState1.setText("غیرفعال");

			}
		});
		imageViewHelp1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				View messageView = G.inflater.inflate(R.layout.help_smartsms,
						null, false);
				// G.currentActivity must already point at a live activity, and onResume sets it to
				// this one before the user can tap.
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						G.currentActivity);
				builder.setIcon(R.drawable.sms);
				builder.setTitle("راهنمای پیامک هوشمند");
				builder.setView(messageView);
				builder.create();
				builder.show();
			}
		});
	}

	@Override
	protected void onResume() {
		// Assigned on every resume so that dialogs opened from this screen attach to it rather
		// than to a screen left earlier.
		G.currentActivity = this;
		super.onResume();
	}

}
