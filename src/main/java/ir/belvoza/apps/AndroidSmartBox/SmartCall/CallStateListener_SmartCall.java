/*
 * Watches the phone's call state and, while the smart-answer setting is on, lets a ringing call be
 * answered by text. On ringing it records the caller number and the ringer mode, sets an isringing
 * flag in preferences and starts listening to the proximity sensor. A near reading restores the
 * ringer mode, mutes the music stream and opens an SMS compose screen to the caller, filled with
 * the saved message. When the call goes idle or off-hook after a recorded ring, the sensor
 * listener is removed, music volume is set back to 10 and the flag is cleared.
 */
package ir.belvoza.apps.AndroidSmartBox.SmartCall;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

public class CallStateListener_SmartCall extends PhoneStateListener implements SensorEventListener {

    public boolean isringing = false;
    /**
     * Holds RINGER_MODE_SILENT, VIBRATE or NORMAL, so it can go straight to setRingerMode.
     */
    public int oldMod = 0;
    public AudioManager mode;
    public String CallerNum = "";
    public String message;
    public boolean isactive;
    PreferencesHelper ph;

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {

        // Preferences are reloaded on each callback, so a message saved or a switch flipped on the
        // settings screen applies to the next call without registering this listener again.
        ph = new PreferencesHelper(G.context.getResources().getString(R.string.SmartAnswerprfs));
        message = ph.getS(G.context.getResources().getString(R.string.SavedMessage));
        isactive = ph.getB(G.context.getResources().getString(R.string.isActiveSmartAnswer));
        mode = (AudioManager) G.context.getSystemService(Context.AUDIO_SERVICE);

        if (isactive) {
            Log.i(" answerCall service", "  is active");

            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("  phone is", "CALL_STATE_IDLE");
                    // The ringing flag lives in preferences rather than in a field, so cleanup
                    // runs only after a ring was recorded; a plain idle or outgoing call leaves
                    // the sensor and the volume untouched.
                    if (ph.sharedpreferences.contains("isringing") && ph.getB("isringing")) {
                        G.mSensorManager.unregisterListener(this);
                        mode.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
                       ph.put("isringing",false);
                    }

                    break;

                case TelephonyManager.CALL_STATE_OFFHOOK:
                    Log.i("  phone is", "CALL_STATE_OFFHOOK");
                    if (ph.sharedpreferences.contains("isringing") && ph.getB("isringing")) {
                        G.mSensorManager.unregisterListener(this);
                        mode.setStreamVolume(AudioManager.STREAM_MUSIC, 10, 0);
                        ph.put("isringing",false);
                    }
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                    Log.i("  phone is", "ringing");
                    ph.put("isringing",true);

                    CallerNum = incomingNumber;

                    // A ringer mode outside these three leaves oldMod at its previous value.
                    switch (mode.getRingerMode()) {
                        case AudioManager.RINGER_MODE_SILENT:
                            Log.i("SmartCall_MyApp", "Silent mode");
                            oldMod = AudioManager.RINGER_MODE_SILENT;
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                            Log.i("SmartCall_MyApp", "Vibrate mode");
                            oldMod = AudioManager.RINGER_MODE_VIBRATE;
                            break;
                        case AudioManager.RINGER_MODE_NORMAL:
                            Log.i("SmartCall_MyApp", "Normal mode");
                            oldMod = AudioManager.RINGER_MODE_NORMAL;
                            break;
                    }

                    // The sensor listener is added on every ringing event and removed only in the
                    // idle or off-hook branches above.
                    G.mSensorManager.registerListener(this, G.mProximity, SensorManager.SENSOR_DELAY_NORMAL);
                    break;
            }
        }

    }


    public void onSensorChanged(SensorEvent event) {
        // Only an exact reading of 0 counts as near; any other value just logs.
        if (event.values[0] == 0) {

            Log.i("onSensorChanged", "NEAR");

            mode.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            mode.setRingerMode(oldMod);
            // Music goes to volume 0 here and back to 10 when the call ends.
            mode.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);

            Uri uri = Uri.parse("smsto:" + CallerNum);
            Intent it = new Intent(Intent.ACTION_SENDTO, uri);
            it.putExtra("sms_body", message);

            // The activity is started from G.context, not from an Activity, so it needs a new
            // task; each further near reading while registered starts another compose screen.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            G.context.startActivity(it);

        } else {

            Log.i("onSensorChanged", "FAR");

        }

    }


    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
