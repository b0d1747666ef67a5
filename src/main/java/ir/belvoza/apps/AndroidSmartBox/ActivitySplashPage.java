/*
 * Splash screen: when G reports a network, a background thread refills G.appData and G.serviceData
 * from the two web fetchers and then opens ActivityMain. Without a network it opens ActivityMain
 * at once. Either way it finishes itself, so back does not return to it.
 */
package ir.belvoza.apps.AndroidSmartBox;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

import ir.belvoza.apps.AndroidSmartBox.WebConnection.GetAppData;
import ir.belvoza.apps.AndroidSmartBox.WebConnection.GetServiceData;
import ir.belvoza.apps.AndroidSmartBox.classes.G;

public class ActivitySplashPage extends ActionBarActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_page);
		
		if (G.isNetworkAvailable()) {
			// The fetches run off the main thread, so the splash layout stays shown while data
			// loads.
			Thread timer = new Thread() {
				public void run() { // run metodunu calistir
					try {
						// Each list is cleared just before its fetch, so earlier data is replaced,
						// not appended to.
						G.appData.clear();
						GetAppData.GetData(G.appData);
						G.serviceData.clear();
						GetServiceData.get(G.serviceData);

					} finally {
						Intent splashActivity = new Intent(ActivitySplashPage.this, ActivityMain.class); // anasayfa
						// intent'e
						// cevir
						startActivity(splashActivity); // splash screen kapanip
														// anasayfa açiliyor
						finish();
					}

				}
			};
			timer.start();
		} else {
			Intent splashActivity = new Intent(ActivitySplashPage.this, ActivityMain.class); // anasayfa
			// intent'e
			// cevir
			startActivity(splashActivity); // splash screen kapanip
											// anasayfa açiliyor
			finish();

		}
	}

	@Override
	protected void onResume() {
		G.currentActivity = this;
		super.onResume();
	}
}
