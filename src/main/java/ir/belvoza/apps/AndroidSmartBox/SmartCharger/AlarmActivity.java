package ir.belvoza.apps.AndroidSmartBox.SmartCharger;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.classes.G;

import java.io.IOException;

/**
 * Full-screen alarm. Extra "code" 1 means fully charged, 2 means charging stopped.
 */
public class AlarmActivity extends Activity {

    ImageView imageViewBattery, imageViewClose;
    TextView textViewBattery;
    /**
     * Static and replaced by each ring method, which releases the one before, so it always refers
     * to the last player created.
     */
    public static MediaPlayer mp;
    String[] alarmText;
    LinearLayout LinearLayoutRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_alarm);

        LinearLayoutRoot = (LinearLayout) findViewById(R.id.LinearLayoutRoot);

        imageViewBattery = (ImageView) findViewById(R.id.imageViewBattery);
        imageViewClose = (ImageView) findViewById(R.id.imageViewClose);
        textViewBattery = (TextView) findViewById(R.id.textViewBattery);
        G.overrideFonts1(G.context, LinearLayoutRoot);

        G.currentActivity = this;
        // Without extras the code stays 0. That matches neither branch, so no text is set and no
        // sound plays.
        int code = 0;
        // get and process the bundle


        Bundle extrass = getIntent().getExtras();
        if (extrass != null) {

            code = extrass.getInt("code");

        }


        alarmExecute(code);


        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a code no player was created, so there may be none to release.
                if (mp != null) {
                    mp.release();
                }
                finish();
            }
        });


    }

    public void alarmExecute(int code) {


        if (code == 1) {
            textViewBattery.setText("باتری به طور کامل شارژ شد");
            imageViewBattery.setImageResource(R.drawable.batteryfull);
            fullChargeRing();
        } else if (code == 2) {
            textViewBattery.setText("عملیات شارژ باتری متوقف شد");
            imageViewBattery.setImageResource(R.drawable.batterydisconnect);
            disconnecttedRing();
        }
    }


    public static void fullChargeRing() {

        Log.i("battry has  been ", "full");
        // A player left playing by an earlier alarm is released first, or its loop could never stop.
        if (mp != null) {
            mp.release();
        }
        mp = MediaPlayer.create(G.context, R.raw.full1);
        try {
            // Errors from prepare are only logged; playback still starts after them.
            mp.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
        // Loops until the player is released on close, in onDestroy or by a later alarm.
        mp.setLooping(true);
        mp.start();

    }


    public static void disconnecttedRing() {

        Log.i("battry has  not  been ", "full");
        if (mp != null) {
            mp.release();
        }
        mp = MediaPlayer.create(G.context, R.raw.disconnect);
        try {
            mp.prepare();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();

        }
        mp.setLooping(true);
        mp.start();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mp != null) {
            mp.release();
        }

    }

}
