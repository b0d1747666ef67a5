/*
 * Starts battery watching when this receiver fires. onReceive loads the preference keys into
 * static fields and registers the static myBatteryReceiver for battery-change broadcasts on
 * G.context. That receiver opens AlarmActivity with code 1 once the level reaches 100 while the
 * smart-charger flag is on. It unregisters itself either then or as soon as the battery is not
 * charging.
 */
package ir.belvoza.apps.AndroidSmartBox.SmartCharger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.util.Log;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

public class powerConnect extends BroadcastReceiver {

    public static PreferencesHelper ph_SmartCharger;
    public static String charger_prfsName = "";
    public static String isactiveCharger;



    @Override
    public void onReceive(Context context, Intent intent) {

        charger_prfsName = G.context.getResources().getString(R.string.ChargerPREFERENCES);
        isactiveCharger = G.context.getResources().getString(R.string.isActiveSmartCharger);
        // ph_SmartCharger must be set before registering, since the battery receiver reads it on
        // its first event.
        ph_SmartCharger = new PreferencesHelper(charger_prfsName);
        // Battery-change broadcasts are sticky, so the receiver gets the current state right away,
        // not only on the next change.
        G.context.registerReceiver(myBatteryReceiver, new IntentFilter(

                Intent.ACTION_BATTERY_CHANGED));

    }


    public static BroadcastReceiver myBatteryReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            int bLevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);

            Log.i("Level", "" + bLevel);

            // Example: level 100 with the flag off falls through to the plugged check, so with
            // status FULL the receiver unregisters without an alarm.
            if (bLevel == 100 && ph_SmartCharger.getB(isactiveCharger)) {
                Log.i("start ", "alarm please");

                Intent dialogIntent = new Intent(G.context, AlarmActivity.class);
                dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                dialogIntent.putExtra("code", 1);
                G.context.startActivity(dialogIntent);

                G.context.unregisterReceiver(myBatteryReceiver);
                Log.i("unregisterReceiver done", "because full cahrge");
            } else if (!isPhonePluggedIn(G.context)) {
                G.context.unregisterReceiver(myBatteryReceiver);
                Log.i("unregisterReceiver done", "because disconnect charger");
            }
        }


    };

    public static boolean isPhonePluggedIn(Context context) {

        boolean charging = false;

        // Passing a null receiver just reads the last sticky battery intent; any status other than
        // CHARGING, including a missing one read as -1, gives false.
        final Intent batteryIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        final int status = batteryIntent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        charging = status == BatteryManager.BATTERY_STATUS_CHARGING;


        return charging;
    }


}
