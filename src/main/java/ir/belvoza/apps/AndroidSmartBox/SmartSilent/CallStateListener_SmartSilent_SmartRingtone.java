/*
 * Phone-state listener that drives two features on an incoming call: silencing the ringer for
 * chosen callers or hours, and playing a user-picked track instead of the ring for callers not
 * found in contacts. Each state change rereads both preference sets, so settings saved on either
 * screen apply to the next call. On ringing it records the ringer mode in G.oldMod, may silence
 * the ringer and may start G.mp. On idle or off-hook it stops G.mp, and lastState limits restoring
 * the saved mode to changes that come right after a ring.
 */
package ir.belvoza.apps.AndroidSmartBox.SmartSilent;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class CallStateListener_SmartSilent_SmartRingtone extends
		PhoneStateListener {
	PreferencesHelper ph, phPhelper1;
	public boolean isactive_silent, isactive_ringtone, silentMode, isINPeriod;
	/** The state reported before this one. Only a ring can have changed the ringer mode here. */
	int lastState = TelephonyManager.CALL_STATE_IDLE;

	/**
	 * Builds the time without padding and with a trailing space, e.g. 9:05:03 gives "9:5:3 "; the
	 * parser below accepts the short fields and leaves the space unread.
	 */
	private String getCurrentTime() {
		Calendar c = Calendar.getInstance();
		String time = c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE)
				+ ":" + c.get(Calendar.SECOND) + " ";
		return time;
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		phPhelper1 = new PreferencesHelper(G.context.getResources().getString(
				R.string.MyPREFERENCES));
		isactive_silent = phPhelper1.getB(G.context.getResources().getString(
				R.string.IsActiveSmartSilent));

		ph = new PreferencesHelper(G.context.getResources().getString(
				R.string.ringtoneprfs));
		isactive_ringtone = ph.getB(G.context.getResources().getString(
				R.string.isActiveSmartRing));

		AudioManager mode = (AudioManager) G.context
				.getSystemService(Context.AUDIO_SERVICE);

		switch (state) {
		case TelephonyManager.CALL_STATE_IDLE:

			// Restores the mode captured when the phone started ringing, which undoes any
			// silencing done below. With no ring before it, as on an outgoing call, the user's own
			// mode stays.
			if (lastState == TelephonyManager.CALL_STATE_RINGING) {
				mode.setRingerMode(G.oldMod);
			}

			if (G.mp.isPlaying()) {
				G.mp.stop();
			}

			break;

		case TelephonyManager.CALL_STATE_RINGING:
			// Reset on each ring; it tells the ringtone step below whether the silent step already
			// silenced this call.
			silentMode = false;

			// Captured before anything here changes the ringer, so G.oldMod holds the user's own
			// mode for the restore on idle, off-hook or a playback failure.
			switch (mode.getRingerMode()) {
			case AudioManager.RINGER_MODE_SILENT:
				Log.i("Silent_MyApp", "Silent mode");
				G.oldMod = AudioManager.RINGER_MODE_SILENT;
				break;
			case AudioManager.RINGER_MODE_VIBRATE:
				Log.i("Silent_MyApp", "Vibrate mode");
				G.oldMod = AudioManager.RINGER_MODE_VIBRATE;
				break;
			case AudioManager.RINGER_MODE_NORMAL:
				Log.i("Silent_MyApp", "Normal mode");
				G.oldMod = AudioManager.RINGER_MODE_NORMAL;
				break;
			}

			if (isactive_silent) {

				Log.i(" silent service", "  is active");
				boolean alwaysischeck = phPhelper1
						.getB(G.context.getResources().getString(R.string.AlwyasTic));
				String time1 = phPhelper1.getS(G.context.getResources()
						.getString(R.string.TimeEnter));
				String time2 = phPhelper1.getS(G.context.getResources()
						.getString(R.string.TimeExit));
				boolean contactischecked = phPhelper1.getB(G.context
						.getResources().getString(R.string.EveryBodyTic));

				String contact1 = phPhelper1.getS(G.context.getResources()
						.getString(R.string.Contact1));
				String contact2 = phPhelper1.getS(G.context.getResources()
						.getString(R.string.Contact2));
				String contact3 = phPhelper1.getS(G.context.getResources()
						.getString(R.string.Contact3));

				if (time2 != null & time1 != "" & time1 != null
						& time2 != "")

				{

					try {
						// Stored times look like "22:5" from the picker, so they become "22:5:00";
						// all three values parse onto the same default date, so the comparisons
						// work on time of day only.
						time1 = time1 + ":00";
						Date date1 = new SimpleDateFormat("HH:mm:ss")
								.parse(time1);
						Calendar calendar1 = Calendar.getInstance();
						calendar1.setTime(date1);
						calendar1.add(Calendar.DATE, 0);
						time2 = time2 + ":00";
						Date date2 = new SimpleDateFormat("HH:mm:ss")
								.parse(time2);
						Calendar calendar2 = Calendar.getInstance();
						calendar2.setTime(date2);
						calendar2.add(Calendar.DATE, 0);

						String currenttime = getCurrentTime();

						Date currentdate = new SimpleDateFormat("HH:mm:ss")
								.parse(currenttime);
						Calendar currentcalendar = Calendar.getInstance();
						currentcalendar.setTime(currentdate);
						currentcalendar.add(Calendar.DATE, 0);

						// period crosses midnight: before the exit time the call is after midnight, so
						// the enter time moves back a day; otherwise the exit time moves on a day
						if (calendar1.after(calendar2)) {
							// Example: enter 22:00, exit 06:00. At 02:00 the enter time moves to
							// the previous day's 22:00, so the call is in the period; at 23:00 the
							// exit moves to the next day's 06:00, also in; at 12:00 the exit moves
							// on, but 12:00 is not after 22:00, so it is out.
							if (currentcalendar.before(calendar2)) {
								calendar1.add(Calendar.DAY_OF_YEAR, -1);

							} else {
								calendar2.add(Calendar.DAY_OF_YEAR, 1);

							}
						}

						// Both bounds are strict, so a call at exactly the enter or exit second
						// counts as outside the period.
						if (currentcalendar.after(calendar1)
								&& currentcalendar.before(calendar2)) {
							isINPeriod = true;
							Log.i("enter time is", time1);
							Log.i("current time is", currenttime);
							Log.i("exit time is", time2);
							Log.i("we are in silent", "period");

						} else {
							isINPeriod = false;
						}

					} catch (ParseException e) {
						e.printStackTrace();
					}

				}

				// A leading +98 becomes 0, so the number can equal a contact that was typed
				// starting with 0.
				incomingNumber = incomingNumber.replace("+98", "0");
				Log.i("incoming number is", incomingNumber);

				// With always on, the hours are ignored: everybody, or just the three listed
				// numbers, are silenced at any time.
				if (alwaysischeck) {

					if (contactischecked
							|| incomingNumber.equals(contact1)
							|| incomingNumber.equals(contact2)
							|| incomingNumber.equals(contact3)) {
						mode.setRingerMode(AudioManager.RINGER_MODE_SILENT);

						silentMode = true;
						Log.i("call", " is recieved in silent mode** alwaysischeck if");
					}

				} else if (contactischecked
)
				{
					// This branch runs only when always is off, so isINPeriod alone decides, and
					// everybody is silenced inside the hours.
					if (alwaysischeck || isINPeriod) {
						mode.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						Log.i("call", " is recieved in silent mode**contactischecked");
						silentMode = true;
					}
				} else {
					// Neither box checked: only the three listed numbers are silenced, and only
					// inside the hours.
					if ((incomingNumber.equals(contact1)
							|| incomingNumber.equals(contact2) || incomingNumber
								.equals(contact3))
							&& isINPeriod) {
						mode.setRingerMode(AudioManager.RINGER_MODE_SILENT);
						Log.i("call", " is recieved in silent mode**else");
						silentMode = true;
					}
				}

			}

			// The ringtone step runs only if the silent step left this ring alone, so the two
			// features never act on the same call.
			if (isactive_ringtone)
				if (silentMode == false)

				{
					Log.i(" ringtone service", "  is active");
					boolean isContact = false;
					try {
						ContentResolver objContentResolver = G.context
								.getContentResolver();

						Uri uriContact = Uri.withAppendedPath(
								PhoneLookup.CONTENT_FILTER_URI,
								Uri.encode(incomingNumber));
						Cursor contactLookup = objContentResolver.query(
								uriContact, new String[] { BaseColumns._ID,
										PhoneLookup.NUMBER,
										PhoneLookup.DISPLAY_NAME }, null, null,
								null);
						// A lookup row means the caller is a saved contact, who keeps the normal
						// ring.
						if (contactLookup != null && contactLookup.moveToFirst()) {
							isContact = true;
						} else {
							Log.i("incoming number is:", "unknown");
						}
						contactLookup.close();

						// custom ringtone only plays for callers not in contacts
						if (!isContact) {

							String musicpath = ph.getS(G.context.getResources()
									.getString(R.string.ringtonepath));
							// The track replaces the ring only when the mode before the ring was
							// normal; the ringer is silenced so the system ring is not heard, and
							// looping keeps the track going until idle or off-hook stops it.
							if (musicpath != "")
								if (G.oldMod != AudioManager.RINGER_MODE_VIBRATE
										&& G.oldMod != AudioManager.RINGER_MODE_SILENT) {
									mode.setRingerMode(AudioManager.RINGER_MODE_SILENT);

									G.mp.reset();

									G.mp.setDataSource(G.context, Uri
											.parse(musicpath));
									G.mp.setLooping(true);
									G.mp.prepare();
									G.mp.start();
								}

								else
									Log.i("phone is", "silent or vibrate");
							else {
								Toast.makeText(G.context, "هیچ زنگ خوری انتخاب نشده است",Toast.LENGTH_LONG).show();
								Log.i("music is not", "Selected");
							}

						}
					} catch (Exception e) {
						// The saved file could not be played, so the ringer is not left silenced.
						mode.setRingerMode(G.oldMod);
					}
				}
			break;

		case TelephonyManager.CALL_STATE_OFFHOOK:
			// Answering a ringing call restores the saved mode and stops the track here, so the
			// later idle sees lastState as off-hook and does not restore again.
			if (lastState == TelephonyManager.CALL_STATE_RINGING) {
				mode.setRingerMode(G.oldMod);
			}

			if (G.mp.isPlaying()) {
				G.mp.stop();
			}

			break;
		}
		// Updated after every branch, so the next state change knows whether a ring came right
		// before it.
		lastState = state;
	}

}
