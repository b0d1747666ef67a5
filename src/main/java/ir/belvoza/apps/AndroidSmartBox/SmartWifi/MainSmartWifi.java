/*
 * Toggles shake detection and remembers the choice in shared preferences. onCreate loads the
 * preference file name and key from string resources into the static fields, opens a
 * PreferencesHelper on that file and shows the stored flag. The on image registers
 * G.mShakeDetector for G.mAccelerometer at SENSOR_DELAY_UI and stores true; the off image
 * unregisters it and stores false. Opening this screen only reads the flag, and the sensor
 * listener changes only through the two images.
 */
package ir.belvoza.apps.AndroidSmartBox.SmartWifi;

import android.app.Activity;
import android.app.AlertDialog;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

public class MainSmartWifi extends Activity {
	LinearLayout Root;

	ImageView imageViewHelpSmartLock, imageViewOnSmartLock,
			imageViewOffSmartLock;
	TextView textViewStateSmartLock;
	/**
	 * Public and static so the file name and key read in onCreate can be reached from outside this
	 * class; they keep their initial values until onCreate runs.
	 */
	public static String PrfsName = "", isActive = "";
	PreferencesHelper ph;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_smartwifi);

		Root = (LinearLayout) findViewById(R.id.Root);
		imageViewHelpSmartLock = (ImageView) findViewById(R.id.imageViewHelpSmartLock);
		textViewStateSmartLock = (TextView) findViewById(R.id.textViewStateSmartLock);
		imageViewOnSmartLock = (ImageView) findViewById(R.id.imageViewOnSmartLock);
		imageViewOffSmartLock = (ImageView) findViewById(R.id.imageViewOffSmartLock);
		PrfsName = getResources().getString(R.string.SmarWifiPrfs);
		isActive = getResources().getString(R.string.isActiveSmartWifi);

		G.overrideFonts(G.context, Root);
		ph = new PreferencesHelper(PrfsName);

		// A missing key counts as off before getB is consulted, so a first launch shows the same
		// label as a stored false.
		if (ph.sharedpreferences.contains(isActive)) {
			if (ph.getB(isActive) == true) {
				textViewStateSmartLock.setText("فعال");

			} else {
				textViewStateSmartLock.setText("غیرفعال");

			}
		} else {
			textViewStateSmartLock.setText("غیرفعال");
		}

		imageViewOnSmartLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener is registered before the flag is written, so the stored value
				// follows the sensor state set here.
				G.mSensorManager.registerListener(G.mShakeDetector,
						G.mAccelerometer, SensorManager.SENSOR_DELAY_UI);
				textViewStateSmartLock.setText("فعال");
				ph.put(isActive, true);

			}
		});

		imageViewOffSmartLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				G.mSensorManager.unregisterListener(G.mShakeDetector,
						G.mAccelerometer);
				textViewStateSmartLock.setText("غیرفعال");
				ph.put(isActive, false);

			}
		});

		imageViewHelpSmartLock.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				View messageView = G.inflater.inflate(
						R.layout.help_smartwifi, null, false);
				final AlertDialog.Builder builder = new AlertDialog.Builder(
						G.currentActivity);
				builder.setIcon(R.drawable.smartwifi);
				builder.setTitle("راهنمای وای فای هوشمند");
				builder.setView(messageView);
				builder.create();

				builder.show();
			}
		});

	}

	public static final int RESULT_ENABLE = 1;

	@Override
	protected void onResume() {
		G.currentActivity = this;
		super.onResume();
	}
}
