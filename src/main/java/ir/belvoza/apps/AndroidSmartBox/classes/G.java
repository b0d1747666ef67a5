/*
 * Holds process-wide static state that the rest of the app reads directly, and fills most of it
 * once in onCreate. The fields are the application context, the recording folder, a
 * DatabaseHandler, a layout inflater, two typefaces, the sensor manager with two sensors, and
 * component names for powerConnect and powerDisconnect. The helper methods read that state:
 * overrideFonts and overrideFonts1 need the typefaces, and isNetworkAvailable needs context, so
 * they only work after onCreate has run. currentActivity, pd, mShakeDetector and oldMod are never
 * assigned here.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.SmartCharger.powerConnect;
import ir.belvoza.apps.AndroidSmartBox.SmartCharger.powerDisconnect;
import ir.belvoza.apps.AndroidSmartBox.SmartWifi.ShakeDetector;

import java.io.File;
import java.util.ArrayList;

public class G extends Application {

    //System Var
    public static Context context = null;
    /**
     * Not assigned in this class; ToolsFragment uses it as the Intent context whenever a tool icon
     * is tapped.
     */
    public static Context currentActivity = null;
    public static ProgressDialog pd = null;
    public static Typeface BTITRBOLD = null;
    public static Typeface BRoya = null;
    public static LayoutInflater inflater;
    public static DatabaseHandler dbHandler = null;
    public static SensorManager mSensorManager;
    public static Sensor mProximity;
    public static Sensor mAccelerometer;
    public static ComponentName comp_connect;
    public static ComponentName comp_disconnect;
    public static ShakeDetector mShakeDetector;
    public static int oldMod;
    //Smart Recorder
    public static String DIR_APP = Environment.getExternalStorageDirectory() + "/SmartBox/Rcording/";
    /**
     * The recorder and player are created once, when the class loads, and are shared by every
     * class that reads them.
     */
    public static MediaRecorder recorder = new MediaRecorder();
    public static MediaPlayer mp = new MediaPlayer();
    public static String destination = "http://smartbox.example/stbox-panel/";
    /**
     * Both lists start empty. ServiceFragment hands serviceData to its adapter, so the list shows
     * whatever has been added by then.
     */
    public static ArrayList<StructApp> appData = new ArrayList<StructApp>();
    public static ArrayList<StructServices> serviceData = new ArrayList<StructServices>();


    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first because isNetworkAvailable and the steps below read this static context.
        context = getApplicationContext();
        File recordPath = new File(DIR_APP);
        // mkdirs also creates missing parent folders. Its boolean result is ignored, so an
        // existing folder or a failed create passes silently.
        recordPath.mkdirs();
        dbHandler = new DatabaseHandler(context);
        inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each font is loaded once here and reused by every overrideFonts call. A missing asset
        // makes createFromAsset throw during app start.
        BTITRBOLD = Typeface.createFromAsset(getAssets(), "fonts/BTITRBOLD.TTF");
        BRoya = Typeface.createFromAsset(getAssets(), "fonts/BROYA.TTF");
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on a device without that sensor, so mProximity or
        // mAccelerometer can be null.
        mProximity = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        comp_disconnect = new ComponentName(context, powerDisconnect.class);
        comp_connect = new ComponentName(context, powerConnect.class);
    }

    /**
     * Walks the view tree depth-first and sets BTITRBOLD on every TextView leaf, including
     * subclasses such as Button and EditText. Each recursive call has its own try, so an exception
     * in one child is printed and its siblings are still processed.
     */
    public static void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(BTITRBOLD);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same walk as overrideFonts, but it applies BRoya.
     */
    public static void overrideFonts1(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts1(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(BRoya);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. It returns
     * false when there is no active network at all.
     */
    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
