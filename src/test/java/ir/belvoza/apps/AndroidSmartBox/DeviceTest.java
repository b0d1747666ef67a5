/*
 * Tests the smart SMS receiver, the shake-to-toggle Wi-Fi tool, the foreground lifecycle of
 * SmartTboxService and the boot receiver. The SMS tests switch the SMSBroadcastReceiver component
 * through MainSmartSms and deliver a raw PDU broadcast to it. The Wi-Fi and service tests feed
 * accelerometer events built by acceleration into the shadow of G.mSensorManager, then check the
 * G.mShakeDetector registration and the Wi-Fi state. callListeners reads the call-state listeners
 * registered on the phone shadow, so that service start, restart and stop can be checked.
 */
package ir.belvoza.apps.AndroidSmartBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorEvent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.List;

import ir.belvoza.apps.AndroidSmartBox.SmartSms.MainSmartSms;
import ir.belvoza.apps.AndroidSmartBox.SmartSms.SMSBroadcastReceiver;
import ir.belvoza.apps.AndroidSmartBox.SmartWifi.MainSmartWifi;
import ir.belvoza.apps.AndroidSmartBox.SmartWifi.ShakeDetector;
import ir.belvoza.apps.AndroidSmartBox.classes.G;

/** Smart SMS, smart Wi-Fi, the background service and the boot receiver. */
@Config(application = AppHarness.PhoneWithSensors.class)
public class DeviceTest extends AppHarness {

    /** An SMS-DELIVER PDU from +989121234567 saying "hello". */
    static final String PDU = "00040C9189191232547600006221714150000005E8329BFD06";

    /**
     * Values are in m/s², along z only. The timestamp is turned into nanoseconds, which
     * ShakeDetector divides back into milliseconds. A z of 30 is about 3.06 g, over the 2.7 g
     * threshold; a z of 20 is about 2.04 g, below it.
     */
    private static SensorEvent acceleration(float z, long millis) {
        return SensorEventBuilder.newBuilder().setSensor(G.mAccelerometer)
                .setValues(new float[] {0, 0, z}).setTimestamp(millis * 1000000).build();
    }

    /** The call-state listeners registered with the phone, read through the shadow's own lookup. */
    private static List<Object> callListeners() throws Exception {
        // The lookup is not public, so it is made accessible; the result is copied into a list so
        // size and contains can be checked.
        Method lookup = ShadowTelephonyManager.class.getDeclaredMethod("getListenersForFlags", int.class);
        lookup.setAccessible(true);
        List<Object> registered = new ArrayList<Object>();
        ((Iterable<?>) lookup.invoke(phone(), PhoneStateListener.LISTEN_CALL_STATE)).forEach(registered::add);
        return registered;
    }

    @Test
    public void smsScreenSwitchesTheReceiver() {
        ComponentName receiver = new ComponentName(app(), SMSBroadcastReceiver.class);
        MainSmartSms screen = Robolectric.setupActivity(MainSmartSms.class);
        assertEquals("غیرفعال", text(screen, R.id.textViewState1));
        // Turning the tool on enables the receiver component, and a fresh screen shows the saved
        // state.
        screen.findViewById(R.id.imageViewOn1).performClick();
        assertEquals("فعال", text(screen, R.id.textViewState1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app().getPackageManager().getComponentEnabledSetting(receiver));
        assertEquals("فعال", text(Robolectric.setupActivity(MainSmartSms.class), R.id.textViewState1));
        // Turning it off disables the component again.
        screen.findViewById(R.id.imageViewoff1).performClick();
        assertEquals("غیرفعال", text(screen, R.id.textViewState1));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app().getPackageManager().getComponentEnabledSetting(receiver));
        screen.findViewById(R.id.imageViewHelp1).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void incomingSmsShowsItsSenderAndText() {
        // The receiver is enabled first, as the SMS screen does.
        app().getPackageManager().setComponentEnabledSetting(new ComponentName(app(), SMSBroadcastReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        byte[] pdu = HexFormat.of().parseHex(PDU);
        // getMessagesFromIntent reads the "pdus" array and the "format" extra.
        app().sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED")
                .putExtra("pdus", new Object[] {pdu}).putExtra("format", "3gpp"));
        // The broadcast is delivered on idle, and the toast joins sender and text with a newline.
        idle();
        assertEquals("+989121234567\nhello", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wifiScreenRegistersTheShakeListenerAndStoresTheFlag() {
        startService();
        MainSmartWifi screen = Robolectric.setupActivity(MainSmartWifi.class);
        assertEquals("غیرفعال", text(screen, R.id.textViewStateSmartLock));
        // Turning the tool on registers G.mShakeDetector on the accelerometer and stores the flag;
        // turning it off removes the listener.
        screen.findViewById(R.id.imageViewOnSmartLock).performClick();
        assertTrue(shadowOf(G.mSensorManager).hasListener(G.mShakeDetector, G.mAccelerometer));
        assertTrue(prefs(R.string.SmarWifiPrfs).getBoolean(app().getString(R.string.isActiveSmartWifi), false));
        screen = Robolectric.setupActivity(MainSmartWifi.class);
        assertEquals("فعال", text(screen, R.id.textViewStateSmartLock));
        screen.findViewById(R.id.imageViewOffSmartLock).performClick();
        assertFalse(shadowOf(G.mSensorManager).hasListener(G.mShakeDetector));
        assertEquals("غیرفعال", text(screen, R.id.textViewStateSmartLock));
        screen.findViewById(R.id.imageViewHelpSmartLock).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void serviceRunsInTheForegroundWithBothListenersAndShakeToggledWifi() throws Exception {
        // The flag is set before the start, so the shake tool is on from the start.
        put(R.string.SmarWifiPrfs, R.string.isActiveSmartWifi, true);
        SmartTboxService service = startService();
        // The foreground notification has id 101, is ongoing and opens ActivityMain when tapped.
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("جعبه ابزار هوشمند", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("در حال خدمت رسانی", notification.extras.getString(Notification.EXTRA_TEXT));
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(ActivityMain.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        List<Object> registered = callListeners();
        // Both call-state listeners are registered with the phone.
        assertTrue(registered.contains(service.SmartCall_C) && registered.contains(service.SmartSilent_smartRingtone_C));
        WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        boolean before = wifi.isWifiEnabled();
        // A shake at 1000 ms toggles Wi-Fi. The next comes at 2000 ms, 1000 ms later and past the
        // 500 ms slop, so it counts and toggles Wi-Fi back.
        shadowOf(G.mSensorManager).sendSensorEventToListeners(acceleration(30, 1000));
        assertEquals(!before, wifi.isWifiEnabled());
        shadowOf(G.mSensorManager).sendSensorEventToListeners(acceleration(30, 2000));
        assertEquals(before, wifi.isWifiEnabled());
        // A null intent, as on a sticky restart, returns START_STICKY.
        assertEquals(Service.START_STICKY, service.onStartCommand(null, 0, 2));
        ShakeDetector first = G.mShakeDetector;
        // Starting again swaps the listeners instead of adding more: there are still two call
        // listeners, and the old detector is off the sensor.
        service.onStartCommand(new Intent(START), 0, 3);
        assertEquals("started again", 2, callListeners().size());
        assertFalse(shadowOf(G.mSensorManager).hasListener(first));
        // The stop action stops the service and its foreground state, and removes every listener.
        service.onStartCommand(new Intent("ir.belvoza.apps.AndroidSmartBox.action.stopforeground"), 0, 4);
        assertTrue(shadowOf(service).isStoppedBySelf() && shadowOf(service).isForegroundStopped());
        assertTrue(callListeners().isEmpty());
        assertFalse(shadowOf(G.mSensorManager).hasListener(G.mShakeDetector));
    }

    @Test
    public void shakeNeedsWellOverGravityAndCountsShakesCloseTogether() {
        ShakeDetector detector = new ShakeDetector();
        List<Integer> counts = new ArrayList<Integer>();
        detector.setOnShakeListener(counts::add);
        // Trace: 20 is under the threshold and ignored; 1000 gives count 1; 1200 is 200 ms later,
        // within the slop, and ignored; 2000 is 1000 ms later and gives count 2; 6000 is 4000 ms
        // after the last shake, past the 3000 ms reset, so the count is 1 again.
        detector.onSensorChanged(acceleration(20, 0));
        detector.onSensorChanged(acceleration(30, 1000));
        detector.onSensorChanged(acceleration(30, 1200));
        detector.onSensorChanged(acceleration(30, 2000));
        detector.onSensorChanged(acceleration(30, 6000));
        assertEquals(List.of(1, 2, 1), counts);
    }

    @Test
    public void bootStartsTheServiceInTheForeground() {
        // Vibrate is set before boot, and the started service is expected to leave it unchanged.
        audio().setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        idle();
        // Boot starts SmartTboxService with the START action.
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(SmartTboxService.class.getName(), service.getComponent().getClassName());
        assertEquals(START, service.getAction());
        Robolectric.buildService(SmartTboxService.class, service).create().startCommand(0, 1);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
    }
}
