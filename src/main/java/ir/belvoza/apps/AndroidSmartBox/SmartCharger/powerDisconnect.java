/*
 * When this receiver fires, it sets a should_send flag in preferences, reads the current battery
 * level and opens AlarmActivity with code 2 if the charge is below 99 percent.
 */
package ir.belvoza.apps.AndroidSmartBox.SmartCharger;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.BatteryManager;

import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

public class powerDisconnect extends BroadcastReceiver {

    public MediaPlayer mp;
    public static String PrfsName = "";
    public static String should_send = "";
    PreferencesHelper ph;

    @Override
    public void onReceive(Context context, Intent intent) {

        ph = new PreferencesHelper(PrfsName);
        ph.put(should_send, true);


        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = G.context.registerReceiver(null, ifilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // Example: level 99 of scale 100 gives the float 0.99f, which is slightly above the double
        // 0.99, so no alarm starts; level 98 gives 0.98 and starts it.
        float batteryPct = level / (float) scale;


        if (batteryPct < 0.99) {

            Intent dialogIntent = new Intent(G.context, AlarmActivity.class);
            dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            dialogIntent.putExtra("code", 2);
            G.context.startActivity(dialogIntent);
        }


    }
}
