/*
 * Robolectric tests of ActivityMain's launch and navigation. The first setup must start
 * SmartTboxService with the harness's START action and record that in the "services" preferences,
 * so a second setup starts nothing. The help and about menu items must each show their own dialog,
 * while update and star must send view intents. Each tool icon must launch its own screen. Every
 * check reads what was started or shown through Robolectric shadows of the application, the
 * activity or the dialog.
 */
package ir.belvoza.apps.AndroidSmartBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import ir.belvoza.apps.AndroidSmartBox.SmartCall.MainSmartAnswer;
import ir.belvoza.apps.AndroidSmartBox.SmartCharger.MainCharger;
import ir.belvoza.apps.AndroidSmartBox.SmartRingtone.MainRingtone;
import ir.belvoza.apps.AndroidSmartBox.SmartSilent.MainSilent;
import ir.belvoza.apps.AndroidSmartBox.SmartSms.MainSmartSms;
import ir.belvoza.apps.AndroidSmartBox.SmartWifi.MainSmartWifi;

/** The main screen's first launch, the menu, and the tools page. */
public class MainScreenTest extends AppHarness {

    @Test
    public void firstLaunchStartsTheServiceOnceAndStoresIt() {
        // The flag is still unset on this first setup, so exactly one service start should be
        // queued, and the next line takes it off the shadow's queue.
        Robolectric.setupActivity(ActivityMain.class);
        Intent service = shadowOf(app()).getNextStartedService();
        assertEquals(SmartTboxService.class.getName(), service.getComponent().getClassName());
        assertEquals(START, service.getAction());
        // Mode 0 is private; the false default makes the assertion fail if the flag was never
        // written.
        assertTrue(app().getSharedPreferences("services", 0).getBoolean("isServicesActive", false));
        // This second setup sees the stored flag, so the queue stays empty; null here also shows
        // the first intent was not queued twice.
        Robolectric.setupActivity(ActivityMain.class);
        assertNull(shadowOf(app()).getNextStartedService());
    }

    @Test
    public void menuOpensHelpAboutUpdateAndStarOnBothScreens() {
        Intent desc = new Intent(app(), ActivityServiceDesc.class).putExtra("title", "T").putExtra("desc", "D");
        // The same menu checks run against the main screen and the description screen; the
        // description screen gets title and desc extras so its setup has data to show.
        for (Activity screen : new Activity[] {Robolectric.setupActivity(ActivityMain.class),
                Robolectric.buildActivity(ActivityServiceDesc.class, desc).setup().get()}) {
            shadowOf(screen).clickMenuItem(R.id.help);
            AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(help.isShowing());
            shadowOf(screen).clickMenuItem(R.id.about);
            // assertNotSame proves that about opens a dialog of its own rather than showing the
            // help dialog again.
            assertNotSame(help, ShadowAlertDialog.getLatestAlertDialog());
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            shadowOf(screen).clickMenuItem(R.id.update);
            Intent update = nextActivity();
            assertEquals(Intent.ACTION_VIEW, update.getAction());
            assertEquals("http://cafebazaar.ir/app/ir.belvoza.apps.AndroidSmartBox/?l=fa", update.getDataString());
            shadowOf(screen).clickMenuItem(R.id.star);
            assertEquals("bazaar://details?id=ir.belvoza.apps.AndroidSmartBox", nextActivity().getDataString());
        }
    }

    @Test
    public void eachToolIconOpensItsScreen() {
        ActivityMain main = Robolectric.setupActivity(ActivityMain.class);
        // icons and screens are parallel arrays, so clicking icons[i] must open screens[i];
        // reordering one array without the other breaks the pairing.
        int[] icons = {R.id.imageViewCharger, R.id.ImageViewSmartSilent, R.id.ImageViewSmartRingtone,
                R.id.imageViewSmartCall, R.id.imageViewSmartRecorder, R.id.ImageViewSmartSms};
        Class<?>[] screens = {MainCharger.class, MainSilent.class, MainRingtone.class,
                MainSmartAnswer.class, MainSmartSms.class, MainSmartWifi.class};
        for (int i = 0; i < icons.length; i++) {
            // Each click's intent is read back before the next click, so every started screen is
            // matched to the icon that opened it.
            main.findViewById(icons[i]).performClick();
            assertEquals(screens[i].getName(), nextActivity().getComponent().getClassName());
        }
    }
}
