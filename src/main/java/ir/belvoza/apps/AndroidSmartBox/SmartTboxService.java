/*
 * Foreground service that keeps the call-state listeners and shake-to-toggle Wi-Fi running outside
 * any screen. ActivityMain and the boot receiver send it the start action. Each start first
 * removes whatever an earlier start registered, then posts the notification and registers
 * everything again, so repeated starts do not stack listeners. Shared state lives in static G
 * fields: G.context becomes this service, and the shake detector sits in G.mShakeDetector,
 * registered with G.mSensorManager only while the SmartWifi flag is on.
 */
package ir.belvoza.apps.AndroidSmartBox;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.SensorManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import ir.belvoza.apps.AndroidSmartBox.SmartCall.CallStateListener_SmartCall;
import ir.belvoza.apps.AndroidSmartBox.SmartSilent.CallStateListener_SmartSilent_SmartRingtone;
import ir.belvoza.apps.AndroidSmartBox.SmartWifi.ShakeDetector;
import ir.belvoza.apps.AndroidSmartBox.classes.Constants;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

/**
 * Service driven by two intent actions. "startforeground" posts the ongoing notification,
 * registers both call-state listeners and sets up shake-to-toggle Wi-Fi. "stopforeground" removes
 * those listeners, leaves the foreground and stops.
 */
public class SmartTboxService extends Service {

	private static final String LOG_TAG = "SmartTbox_ForegroundService";

	public SmartTboxService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Clients cannot bind, so the service is driven only through start intents.
		return null;
	}

	/**
	 * These fields are filled on each start and read by stopListening on the next start or stop.
	 */
	CallStateListener_SmartCall SmartCall_C;
	TelephonyManager SmartCall_t;
	CallStateListener_SmartSilent_SmartRingtone SmartSilent_smartRingtone_C;
	TelephonyManager SmartSilent_smartRingtone_T;
	WifiManager wifiManager;

	PreferencesHelper ph;
	/**
	 * Preference file name and key, loaded from string resources on each start and empty until the
	 * first start.
	 */
	public static String PrfsNamse = "", isActive = "";

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// a sticky restart delivers a null intent
		if (intent == null || intent.getAction() == null) {
			return START_STICKY;
		}

		if (intent.getAction().equals(Constants.ACTION.STARTFOREGROUND_ACTION)) {
			// Set first, because the telephony lookups and resource reads below go through
			// G.context.
			G.context = this;
			Log.i("SmartTbox service start command", "is created");

			Intent notificationIntent = new Intent(this, ActivityMain.class);
			notificationIntent.setAction(Constants.ACTION.MAIN_ACTION);
			// With CLEAR_TASK and NEW_TASK, a tap on the notification opens ActivityMain in a
			// fresh task that replaces the screens already there.
			notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);

			PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
					notificationIntent, 0);

			Bitmap icon = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon);

			Notification notification = new NotificationCompat.Builder(this)
					.setContentTitle("جعبه ابزار هوشمند")
					.setTicker("جعبه ابزار هوشمند")
					.setContentText("در حال خدمت رسانی")
					.setSmallIcon(R.drawable.icon)
					.setLargeIcon(
							Bitmap.createScaledBitmap(icon, 128, 128, false))
					.setContentIntent(pendingIntent).setOngoing(true).build();
			// This id identifies the ongoing notification; stopForeground(true) below removes it.
			startForeground(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE, notification);

			// This must run before the new listeners and detector are created. It unregisters the
			// objects still held in the fields and in G.mShakeDetector, and once those are
			// replaced the old ones could no longer be removed.
			stopListening();

			SmartCall_C = new CallStateListener_SmartCall();
			SmartCall_t = (TelephonyManager) G.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			SmartCall_t.listen(SmartCall_C, PhoneStateListener.LISTEN_CALL_STATE);
			
			
			SmartSilent_smartRingtone_C = new CallStateListener_SmartSilent_SmartRingtone();
			// Each listener keeps its own manager field so stopListening can unregister each one.
			SmartSilent_smartRingtone_T = (TelephonyManager) G.context
					.getSystemService(Context.TELEPHONY_SERVICE);
			SmartSilent_smartRingtone_T.listen(SmartSilent_smartRingtone_C,
					PhoneStateListener.LISTEN_CALL_STATE);

			wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

			G.mShakeDetector = new ShakeDetector();
			// Each shake sets Wi-Fi to the opposite of its current state; the count argument is
			// not used.
			G.mShakeDetector
					.setOnShakeListener(new ShakeDetector.OnShakeListener() {

						@Override
						public void onShake(int count) {
							Log.i("shaking has ", "happened");
							boolean Wifienable = wifiManager.isWifiEnabled();
							if (Wifienable == true) {
								wifiManager.setWifiEnabled(false);
							} else {
								wifiManager.setWifiEnabled(true);
							}

						}
					});

			PrfsNamse = G.context.getResources().getString(R.string.SmarWifiPrfs);
			isActive = G.context.getResources().getString(R.string.isActiveSmartWifi);
			ph = new PreferencesHelper(PrfsNamse);

			// The detector is created on every start, but it gets accelerometer events only when
			// the stored SmartWifi flag is true.
			if (ph.getB(isActive)) {
				Log.i("Smartlock", "active again");
				G.mSensorManager.registerListener(G.mShakeDetector,
						G.mAccelerometer, SensorManager.SENSOR_DELAY_UI);
			}

		} else if (intent.getAction().equals(Constants.ACTION.STOPFOREGROUND_ACTION)) {
			Log.i(LOG_TAG, "Received Stop Foreground Intent");
			stopListening();
			// The true argument removes the ongoing notification as the service leaves the
			// foreground.
			stopForeground(true);
			stopSelf();
		}
		// Every action returns this, so the system may recreate the service after killing it and
		// deliver the null intent handled at the top.
		return START_STICKY;
	}

	/**
	 * Removes the call-state and shake listeners that an earlier start registered, so a stop leaves
	 * none running and a second start does not add to them.
	 */
	private void stopListening() {
		// A start registers both telephony listeners together, so a non-null SmartCall_C means
		// both pairs of fields are set.
		if (SmartCall_C != null) {
			SmartCall_t.listen(SmartCall_C, PhoneStateListener.LISTEN_NONE);
			SmartSilent_smartRingtone_T.listen(SmartSilent_smartRingtone_C,
					PhoneStateListener.LISTEN_NONE);
		}
		// This runs whether or not a start has run and removes whatever detector G currently
		// holds.
		G.mSensorManager.unregisterListener(G.mShakeDetector);
	}
}
