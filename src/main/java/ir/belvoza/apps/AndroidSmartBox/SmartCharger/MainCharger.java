/*
 * Settings screen for smart charger with two independent switches, one for the full-charge alarm
 * and one for the charger-disconnect alarm. Each switch enables or disables a component through
 * PackageManager, and the labels are filled from each component's current enabled setting when the
 * screen opens. The full-charge switch also writes the isactiveCharger flag that powerConnect's
 * battery receiver checks before ringing; the disconnect switch changes only its component. Help
 * icons open dialogs built on G.currentActivity, which onResume keeps pointing at this screen.
 */
package ir.belvoza.apps.AndroidSmartBox.SmartCharger;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

public class MainCharger extends Activity {

    LinearLayout LinearLayoutRoot;
    ImageView imageViewHelpCharger1, imageViewHelpCharger2;
    TextView textViewFullchargeState, TextViewDisconnectState;
    ImageView ImageViewStartServiceFullCharged, ImageViewStopServiceFullCharged,
            ImageViewStartServiceDisconnect, ImageViewStopServiceDisconnect;
    /**
     * Key names are loaded from string resources in onCreate; isactiveCharger stays null until
     * then.
     */
    public static String charger_prfsName = "";
    public static String isactiveCharger;
    public PreferencesHelper ph;
    /**
     * Both fields end up holding the same package manager; pm serves the full-charge switch and
     * pm1 the disconnect switch.
     */
    public PackageManager pm1;
    public PackageManager pm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_battery);
        LinearLayoutRoot = (LinearLayout) findViewById(R.id.LinearLayoutRoot);

        G.overrideFonts(G.context, LinearLayoutRoot);

        ImageViewStartServiceFullCharged = (ImageView) findViewById(R.id.ImageViewStartServiceFullCharged);
        ImageViewStopServiceFullCharged = (ImageView) findViewById(R.id.ImageViewStopServiceFullCharged);
        ImageViewStartServiceDisconnect = (ImageView) findViewById(R.id.ImageViewStartServiceDisconnect);
        ImageViewStopServiceDisconnect = (ImageView) findViewById(R.id.ImageViewStopServiceDisconnect);
        imageViewHelpCharger1 = (ImageView) findViewById(R.id.imageViewHelpCharger1);
        imageViewHelpCharger2 = (ImageView) findViewById(R.id.imageViewHelpCharger2);
        textViewFullchargeState = (TextView) findViewById(R.id.textViewFullchargeState);
        TextViewDisconnectState = (TextView) findViewById(R.id.TextViewDisconnectState);

        charger_prfsName = getResources().getString(R.string.ChargerPREFERENCES);
        isactiveCharger = getResources().getString(R.string.isActiveSmartCharger);

        ph = new PreferencesHelper(charger_prfsName);
        // Only an explicit ENABLED setting shows as active; the default state, where the manifest
        // decides, shows inactive even if the manifest enables the component.
        int statusDisconnect = G.context.getPackageManager().
                getComponentEnabledSetting(G.comp_disconnect);
        if (statusDisconnect == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            TextViewDisconnectState.setText("فعال");
        } else {
            TextViewDisconnectState.setText("غیرفعال");
        }
        int statusconnect = G.context.getPackageManager().
                getComponentEnabledSetting(G.comp_connect);
        if (statusconnect == PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            textViewFullchargeState.setText("فعال");
        } else {
            textViewFullchargeState.setText("غیرفعال");
        }
        pm1 = getPackageManager();
        pm = getPackageManager();
        ImageViewStartServiceFullCharged.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // DONT_KILL_APP keeps the app process running when the component state changes.
                pm.setComponentEnabledSetting(G.comp_connect, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);

                textViewFullchargeState.setText("فعال");

                // Enabling the component alone is not enough: the battery receiver also requires
                // this flag before it starts the full-charge alarm.
                ph.put(isactiveCharger, true);

            }
        });
        ImageViewStopServiceFullCharged.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                pm.setComponentEnabledSetting(G.comp_connect, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);

                textViewFullchargeState.setText("غیرفعال");

                // Clearing the flag keeps the alarm from starting even if a battery receiver
                // registered earlier is still running, since that receiver checks the flag on each
                // event.
                ph.put(isactiveCharger, false);

            }
        });

        ImageViewStartServiceDisconnect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The disconnect switch stores no preference, so its state exists only as the
                // component setting read back in onCreate.
                pm1.setComponentEnabledSetting(G.comp_disconnect, PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                        PackageManager.DONT_KILL_APP);
                TextViewDisconnectState.setText("فعال");

            }
        });
        ImageViewStopServiceDisconnect.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                pm1.setComponentEnabledSetting(G.comp_disconnect, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                        PackageManager.DONT_KILL_APP);
                TextViewDisconnectState.setText("غیرفعال");

            }
        });

        imageViewHelpCharger1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View messageView = G.inflater.inflate(R.layout.help_smartcharger1, null, false);
                // G.currentActivity is used as the dialog context; it is this screen once onResume
                // has run.
                AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                builder.setIcon(R.drawable.charger);
                builder.setTitle("راهنمای شارژر هوشمند");
                builder.setView(messageView);
                builder.create();
                builder.show();
            }
        });
        imageViewHelpCharger2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View messageView = G.inflater.inflate(R.layout.help_smartcharger2, null, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                builder.setIcon(R.drawable.charger);
                builder.setTitle("راهنمای شارژر هوشمند");
                builder.setView(messageView);
                builder.create();
                builder.show();
            }
        });


    }

    @Override
    protected void onResume() {
        // Set on each resume so the help dialogs attach to this activity rather than to whichever
        // screen was shown before.
        G.currentActivity = this;
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.actionbar_menu, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
}
