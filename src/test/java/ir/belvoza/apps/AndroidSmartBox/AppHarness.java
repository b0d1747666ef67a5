/*
 * Shared base for the Robolectric tests: each subclass gets a media-player provider before every
 * test, and any HTTP server it started is stopped afterwards. The static helpers give one-call
 * access to the application, the main looper, SharedPreferences files named by string resources,
 * view text, and the audio, telephony and connectivity shadows. panel writes JSON files to a fresh
 * temporary folder, serves that folder on a local port and points G.destination at it.
 * startService and splashHandsOver drive the service and the splash screen through Robolectric's
 * controllers.
 */
package ir.belvoza.apps.AndroidSmartBox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;

import java.io.File;
import java.nio.file.Files;

import ir.belvoza.apps.AndroidSmartBox.classes.G;
import panel.PanelStandIn;

/** What the tests share: the app, the main looper, preferences, the phone, the panel stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    static final String START = "ir.belvoza.apps.AndroidSmartBox.action.startforeground";
    /**
     * Set only by panel; it stays null in tests that serve no files, which is why stopPanel checks
     * it.
     */
    private HttpServer panel;

    /** A phone with a proximity sensor and an accelerometer, which G looks up as it starts. */
    public static class PhoneWithSensors extends G {
        @Override
        public void onCreate() {
            SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY));
            shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
            // The sensors are added before super.onCreate runs; added afterwards they would come
            // too late for G's lookup.
            super.onCreate();
        }
    }

    /** As a device's decoders would, the media player knows every sound it is given. */
    @Before
    public void knowAllMedia() {
        // Gives a duration of 1000 ms and no preparation delay. Robolectric's player otherwise
        // rejects any data source it has no media info for, and a test can swap in its own
        // provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void stopPanel() {
        if (panel != null) {
            panel.stop(0);
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void idle() {
        // Runs the tasks queued on the main looper, such as broadcast deliveries, so call it after
        // sendBroadcast and before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextActivity() {
        // Each call takes one intent off the queue, and gives null when no activity was started.
        return shadowOf(app()).getNextStartedActivity();
    }

    static SharedPreferences prefs(int name) {
        // The file name comes from a string resource, so tests open the same file as the app code
        // that uses that resource.
        return app().getSharedPreferences(app().getString(name), Context.MODE_PRIVATE);
    }

    static void put(int name, int key, Object value) {
        SharedPreferences.Editor editor = prefs(name).edit();
        String k = app().getString(key);
        // A Boolean is stored as a boolean and any other value is cast to String, so an Integer
        // would throw ClassCastException; commit writes synchronously, so a read right after sees
        // the value.
        if (value instanceof Boolean) {
            editor.putBoolean(k, (Boolean) value).commit();
        } else {
            editor.putString(k, (String) value).commit();
        }
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static AudioManager audio() {
        return (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    }

    static ShadowTelephonyManager phone() {
        return shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE));
    }

    static void offline() {
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    static SmartTboxService startService() {
        Intent start = new Intent(app(), SmartTboxService.class).setAction(START);
        // Runs onCreate, then onStartCommand with flags 0 and start id 1, and returns the instance
        // so tests can reach its listener fields.
        return Robolectric.buildService(SmartTboxService.class, start).create().startCommand(0, 1).get();
    }

    /** Serves apps.json and services.json (null: none) from a new folder and points G.destination at it. */
    void panel(String apps, String services) throws Exception {
        File folder = Files.createTempDirectory("panel").toFile();
        if (apps != null) {
            Files.write(new File(folder, "apps.json").toPath(), apps.getBytes("UTF-8"));
            new File(folder, "icons").mkdir();
            // The icon path is relative, so the tests must run from the module folder.
            Files.copy(new File("src/main/res/drawable/icon.png").toPath(), new File(folder, "icons/a.png").toPath());
        }
        if (services != null) {
            Files.write(new File(folder, "services.json").toPath(), services.getBytes("UTF-8"));
        }
        // Port 0 lets the system pick a free port, which is read back for the URL.
        panel = PanelStandIn.start(folder, 0);
        G.destination = "http://127.0.0.1:" + panel.getAddress().getPort() + "/";
    }

    /** Launches the splash as the launcher does and waits for it to start ActivityMain. */
    static Intent splashHandsOver() throws InterruptedException {
        ActivitySplashPage splash = Robolectric.setupActivity(ActivitySplashPage.class);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Polls up to 100 times at 50 ms, about five seconds, because the handover may come after
        // setupActivity returns; gives null if it never comes.
        for (int i = 0; next == null && i < 100; i++) {
            Thread.sleep(50);
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }
}
