/*
 * Exercises the smart charger. MainCharger enables or disables the receiver components
 * G.comp_connect and G.comp_disconnect and writes a flag. The alarm tests enable a component,
 * broadcast the matching power intent and set battery state through sticky ACTION_BATTERY_CHANGED
 * broadcasts. The full-charge path watches the battery after power is connected and opens
 * AlarmActivity with code 1 at level 100; the disconnect path opens it with code 2 below 99.
 * AlarmActivity keeps its player in a static field, which the last test checks across two screens.
 */
package ir.belvoza.apps.AndroidSmartBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.BatteryManager;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import ir.belvoza.apps.AndroidSmartBox.SmartCharger.AlarmActivity;
import ir.belvoza.apps.AndroidSmartBox.SmartCharger.MainCharger;
import ir.belvoza.apps.AndroidSmartBox.classes.G;

/** The smart charger screen, its two alarms and the alarm screen. */
public class ChargerTest extends AppHarness {

    /**
     * Serves as the template for each battery broadcast, and as the intent used to ask whether a
     * receiver still watches the battery.
     */
    static final Intent BATTERY = new Intent(Intent.ACTION_BATTERY_CHANGED);

    private static void battery(int level, int status) {
        // The broadcast is sticky, so a receiver registered later still gets this state; a scale
        // of 100 makes the level a percentage.
        app().sendStickyBroadcast(new Intent(BATTERY).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status));
        idle();
    }

    private static void deliver(ComponentName receiver, String action) {
        // A disabled manifest receiver gets no broadcast, so the component is enabled before
        // sending.
        app().getPackageManager().setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        app().sendBroadcast(new Intent(action));
        idle();
    }

    @Test
    public void chargerScreenSwitchesBothAlarmsAndShowsHelp() {
        MainCharger screen = Robolectric.setupActivity(MainCharger.class);
        assertEquals("غیرفعال", text(screen, R.id.textViewFullchargeState));
        assertEquals("غیرفعال", text(screen, R.id.TextViewDisconnectState));
        screen.findViewById(R.id.ImageViewStartServiceFullCharged).performClick();
        screen.findViewById(R.id.ImageViewStartServiceDisconnect).performClick();
        PackageManager pm = app().getPackageManager();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(G.comp_connect));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(G.comp_disconnect));
        assertTrue(prefs(R.string.ChargerPREFERENCES).getBoolean(app().getString(R.string.isActiveSmartCharger), false));
        // A new screen shows the saved state.
        screen = Robolectric.setupActivity(MainCharger.class);
        assertEquals("فعال", text(screen, R.id.textViewFullchargeState));
        assertEquals("فعال", text(screen, R.id.TextViewDisconnectState));
        screen.findViewById(R.id.ImageViewStopServiceFullCharged).performClick();
        screen.findViewById(R.id.ImageViewStopServiceDisconnect).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(G.comp_connect));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, pm.getComponentEnabledSetting(G.comp_disconnect));
        // Because the default is true, this passes only when false is stored.
        assertFalse(prefs(R.string.ChargerPREFERENCES).getBoolean(app().getString(R.string.isActiveSmartCharger), true));
        assertEquals("غیرفعال", text(screen, R.id.textViewFullchargeState));
        assertEquals("غیرفعال", text(screen, R.id.TextViewDisconnectState));
        screen.findViewById(R.id.imageViewHelpCharger1).performClick();
        AlertDialog help1 = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.imageViewHelpCharger2).performClick();
        // Each help icon opens its own dialog, and the first stays showing when the second opens.
        assertTrue(help1.isShowing() && ShadowAlertDialog.getLatestAlertDialog() != help1);
    }

    @Test
    public void fullChargeAlarmRingsAtLevel100AndStopsWatching() {
        put(R.string.ChargerPREFERENCES, R.string.isActiveSmartCharger, true);
        battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
        deliver(G.comp_connect, Intent.ACTION_POWER_CONNECTED);
        // Connecting power with the flag on starts watching battery changes.
        assertTrue(shadowOf(app()).hasReceiverForIntent(BATTERY));
        // At level 50 there is no alarm yet.
        assertNull(nextActivity());
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        Intent alarm = nextActivity();
        assertEquals(AlarmActivity.class.getName(), alarm.getComponent().getClassName());
        assertEquals(1, alarm.getIntExtra("code", 0));
        // After the alarm fires, the watcher is unregistered.
        assertFalse(shadowOf(app()).hasReceiverForIntent(BATTERY));
    }

    @Test
    public void batteryWatchEndsWithoutAlarmWhenUnpluggedOrFlagOff() {
        put(R.string.ChargerPREFERENCES, R.string.isActiveSmartCharger, true);
        battery(60, BatteryManager.BATTERY_STATUS_CHARGING);
        deliver(G.comp_connect, Intent.ACTION_POWER_CONNECTED);
        // Unplugging while the level falls ends the watch without an alarm.
        battery(59, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertFalse(shadowOf(app()).hasReceiverForIntent(BATTERY));
        put(R.string.ChargerPREFERENCES, R.string.isActiveSmartCharger, false);
        // With the flag off, connecting power registers no watcher, so even a full battery opens
        // nothing.
        deliver(G.comp_connect, Intent.ACTION_POWER_CONNECTED);
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        assertFalse(shadowOf(app()).hasReceiverForIntent(BATTERY));
        assertNull(nextActivity());
    }

    @Test
    public void disconnectBelow99OpensAlarmCode2WithItsTextImageAndSound() {
        battery(98, BatteryManager.BATTERY_STATUS_DISCHARGING);
        deliver(G.comp_disconnect, Intent.ACTION_POWER_DISCONNECTED);
        // The alarm screen is built from the intent the receiver actually started.
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, nextActivity()).setup().get();
        assertEquals("عملیات شارژ باتری متوقف شد", text(alarm, R.id.textViewBattery));
        ImageView image = (ImageView) alarm.findViewById(R.id.imageViewBattery);
        assertEquals(R.drawable.batterydisconnect, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(AlarmActivity.mp.isPlaying());
    }

    @Test
    public void disconnectAt99OpensNothing() {
        battery(99, BatteryManager.BATTERY_STATUS_DISCHARGING);
        // At 99 the disconnect alarm stays closed, so the threshold is strictly below 99.
        deliver(G.comp_disconnect, Intent.ACTION_POWER_DISCONNECTED);
        assertNull(nextActivity());
    }

    @Test
    public void fullChargeAlarmScreenLoopsItsSoundUntilClosed() {
        Intent code1 = new Intent(app(), AlarmActivity.class).putExtra("code", 1);
        AlarmActivity alarm = Robolectric.buildActivity(AlarmActivity.class, code1).setup().get();
        assertEquals("باتری به طور کامل شارژ شد", text(alarm, R.id.textViewBattery));
        ImageView image = (ImageView) alarm.findViewById(R.id.imageViewBattery);
        assertEquals(R.drawable.batteryfull, shadowOf(image.getDrawable()).getCreatedFromResId());
        assertTrue(AlarmActivity.mp.isPlaying() && AlarmActivity.mp.isLooping());
        MediaPlayer first = AlarmActivity.mp;
        // A second alarm screen releases the first static player, leaving it in END.
        Robolectric.buildActivity(AlarmActivity.class, new Intent(code1).putExtra("code", 2)).setup();
        assertEquals("a later alarm", ShadowMediaPlayer.State.END, shadowOf(first).getState());
        // Close releases the current player and finishes the screen.
        alarm.findViewById(R.id.imageViewClose).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(AlarmActivity.mp).getState());
        assertTrue(alarm.isFinishing());
        // With no player and no code extra, close and destroy are expected to run without
        // throwing.
        AlarmActivity.mp = null;
        ActivityController<AlarmActivity> none = Robolectric.buildActivity(AlarmActivity.class).setup();
        none.get().findViewById(R.id.imageViewClose).performClick();
        none.destroy();
    }
}
