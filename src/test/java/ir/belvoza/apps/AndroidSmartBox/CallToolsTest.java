/*
 * Checks three call tools in two ways. Screen tests click through MainSilent, MainRingtone and
 * MainSmartAnswer and read back their labels and the SharedPreferences they wrote. Service tests
 * write those preferences directly, start SmartTboxService and move the phone shadow through
 * ringing, offhook and idle. Each service test then checks the ringer mode, the shared G.mp player
 * or the proximity listener at the moment that matters. The PhoneWithSensors application supplies
 * the proximity sensor that the answer tool listens to.
 */
package ir.belvoza.apps.AndroidSmartBox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import ir.belvoza.apps.AndroidSmartBox.SmartCall.MainSmartAnswer;
import ir.belvoza.apps.AndroidSmartBox.SmartRingtone.MainRingtone;
import ir.belvoza.apps.AndroidSmartBox.SmartSilent.MainSilent;
import ir.belvoza.apps.AndroidSmartBox.classes.G;

/** The smart silent, ringtone and answer screens, and what they do on calls. */
@Config(application = AppHarness.PhoneWithSensors.class)
public class CallToolsTest extends AppHarness {

    /**
     * ON and OFF are the state labels the screens show. CALLER is saved as the listed contact in
     * local form, and one test rings from the same digits with the leading 0 replaced by +98.
     */
    static final String ON = "فعال", OFF = "غیرفعال", CALLER = "09121234567";

    /** The phone's contacts, looked up by number. */
    public static class Contacts extends ContentProvider {
        /**
         * These are the only numbers that count as saved contacts.
         */
        final List<String> numbers;
        Contacts(String... numbers) { this.numbers = Arrays.asList(numbers); }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            // Matches the last path segment, which is the number in a phone-lookup URI. A hit
            // gives one row with id 1, the number and a name, so addRow needs a three-column
            // projection; a miss gives an empty cursor.
            MatrixCursor cursor = new MatrixCursor(projection);
            if (numbers.contains(uri.getLastPathSegment())) {
                cursor.addRow(new Object[] {1, uri.getLastPathSegment(), "Friend"});
            }
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private static String clock(int minutesFromNow) {
        // Gives hour and minute without zero padding, as the silent screen saves them: at 21:05,
        // clock(60) is "22:5". Calendar.add rolls the date, so at 23:30, clock(60) is "0:30".
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MINUTE, minutesFromNow);
        return c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE);
    }

    /** Rings with the ringer normal, reads the ringer mode, then hangs up. */
    private static int ring(String number) {
        // Starting each call from a normal ringer means the mode read while ringing shows only
        // what the tools changed.
        audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        phone().setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        int mode = audio().getRingerMode();
        // Going idle ends the call before returning, so the tools can restore what they changed
        // and the next ring starts fresh.
        phone().setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        return mode;
    }

    private static void silentRules(boolean always, boolean everybody, String enter, String exit) {
        // Writes every silent-tool setting at once. CALLER is always the listed contact, so the
        // always and everybody ticks decide what else is silenced.
        put(R.string.MyPREFERENCES, R.string.IsActiveSmartSilent, true);
        put(R.string.MyPREFERENCES, R.string.AlwyasTic, always);
        put(R.string.MyPREFERENCES, R.string.EveryBodyTic, everybody);
        put(R.string.MyPREFERENCES, R.string.TimeEnter, enter);
        put(R.string.MyPREFERENCES, R.string.TimeExit, exit);
        put(R.string.MyPREFERENCES, R.string.Contact2, CALLER);
    }

    private static void pickTime(Activity screen, int field, int hour, int minute) {
        // Clicking the field opens a TimePickerDialog; the latest dialog is set to the given time
        // and confirmed with its OK button.
        screen.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void silentScreenSavesEverySettingAndFlipsItsFlag() {
        MainSilent screen = Robolectric.setupActivity(MainSilent.class);
        pickTime(screen, R.id.timeEnter, 22, 0);
        pickTime(screen, R.id.timeExit, 6, 30);
        // The always tick disables both time fields; ticking it again re-enables them before the
        // save.
        screen.findViewById(R.id.AlwaysSilentTik).performClick();
        assertFalse(screen.findViewById(R.id.timeEnter).isEnabled() || screen.findViewById(R.id.timeExit).isEnabled());
        screen.findViewById(R.id.AlwaysSilentTik).performClick();
        ((EditText) screen.findViewById(R.id.Contact1)).setText(CALLER);
        screen.findViewById(R.id.buttonsaveSetting).performClick();
        assertEquals("تغییرات ذخیره شد", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.imageViewStartSilent).performClick();
        assertEquals(ON, text(screen, R.id.textViewState));
        assertTrue(prefs(R.string.MyPREFERENCES).getBoolean(app().getString(R.string.IsActiveSmartSilent), false));
        // Everybody clears and disables the contact field only after the save, so the reloaded
        // screen still shows CALLER.
        screen.findViewById(R.id.EveryBodyTic).performClick();
        assertFalse(screen.findViewById(R.id.Contact1).isEnabled());
        assertEquals("", text(screen, R.id.Contact1));
        screen = Robolectric.setupActivity(MainSilent.class);
        // Times come back unpadded, so 22:00 reads "22:0".
        assertEquals("22:0", text(screen, R.id.timeEnter));
        assertEquals("6:30", text(screen, R.id.timeExit));
        assertEquals(CALLER, text(screen, R.id.Contact1));
        assertEquals(ON, text(screen, R.id.textViewState));
        screen.findViewById(R.id.imageViewStopSilent).performClick();
        // Because the default is true, this passes only if the flag was stored as false, not
        // merely left absent.
        assertFalse(prefs(R.string.MyPREFERENCES).getBoolean(app().getString(R.string.IsActiveSmartSilent), true));
        screen.findViewById(R.id.imageViewHelp).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void listedContactRingingInsideThePeriodIsSilencedUntilIdle() {
        // The window opens an hour ago and closes in an hour, so the present moment lies inside
        // it.
        silentRules(false, false, clock(-60), clock(60));
        startService();
        audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // The call comes in +98 form while the contact is saved with a leading 0, and the test
        // expects the two to match.
        phone().setCallState(TelephonyManager.CALL_STATE_RINGING, "+98" + CALLER.substring(1));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
        // Answering restores the normal ringer.
        phone().setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
        phone().setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // Going from idle straight to offhook is an outgoing call, so a vibrate ringer must stay
        // as it was set.
        audio().setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        phone().setCallState(TelephonyManager.CALL_STATE_OFFHOOK, null);
        assertEquals("outgoing call", AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
    }

    @Test
    public void silentRuleTable() {
        // The service starts once and each silentRules call rewrites the preferences, so these
        // cases expect the settings to be read at ring time.
        startService();
        int silent = AudioManager.RINGER_MODE_SILENT, normal = AudioManager.RINGER_MODE_NORMAL;
        // Times that are not numbers leave the ringer alone, even with everybody ticked.
        silentRules(false, true, "ab", "cd");
        assertEquals("malformed time", normal, ring("0935"));
        // Always with empty times silences only the listed caller.
        silentRules(true, false, "", "");
        assertEquals("always, listed", silent, ring(CALLER));
        assertEquals("always, not listed", normal, ring("0935"));
        // A window entirely ahead of now, then one entirely behind it, silences nobody.
        silentRules(false, true, clock(60), clock(120));
        assertEquals("everybody, outside", normal, ring("0935"));
        silentRules(false, false, clock(-120), clock(-60));
        assertEquals("listed, outside", normal, ring(CALLER));
        // When enter is later than exit, the window wraps past midnight. At 14:00 this is 13:0 to
        // 12:0, so 14:00 falls after the enter time and inside the window.
        silentRules(false, true, clock(-60), clock(-120));
        assertEquals("across midnight, evening side", silent, ring("0935"));
        // At 14:00 this is 16:0 to 15:0, so 14:00 falls before the exit time, on the morning side
        // of the wrap.
        silentRules(false, true, clock(120), clock(60));
        assertEquals("across midnight, morning side", silent, ring("0935"));
    }

    @Test
    public void ringtoneScreenStoresThePickedAudioAndFlipsItsFlag() {
        MainRingtone screen = Robolectric.setupActivity(MainRingtone.class);
        assertEquals("هیچ زنگ خوری انتخاب نشده است.", text(screen, R.id.textViewRingtoneName));
        screen.findViewById(R.id.imageViewSelect).performClick();
        // The select icon asks for an audio item from external storage through ACTION_PICK, for a
        // result.
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        // The returned content URI is stored as text in the ringtone preferences, and the label
        // switches to the picked message.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals("content://media/7", prefs(R.string.ringtoneprfs).getString(app().getString(R.string.ringtonepath), ""));
        assertEquals("زنگ خور انتخاب شده است.", text(screen, R.id.textViewRingtoneName));
        screen.findViewById(R.id.imageViewOn).performClick();
        assertEquals(ON, text(screen, R.id.textViewStateSmartRingtone));
        assertTrue(prefs(R.string.ringtoneprfs).getBoolean(app().getString(R.string.isActiveSmartRing), false));
        screen.findViewById(R.id.imageViewOff).performClick();
        assertFalse(prefs(R.string.ringtoneprfs).getBoolean(app().getString(R.string.isActiveSmartRing), true));
        screen.findViewById(R.id.imageViewHelpRingtone).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    private static void ringtone(String path) {
        put(R.string.ringtoneprfs, R.string.isActiveSmartRing, true);
        put(R.string.ringtoneprfs, R.string.ringtonepath, path);
        // The provider knows only CALLER, so any other number is an unknown caller.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts(CALLER));
        startService();
    }

    @Test
    public void unknownCallerHearsThePickedAudioUntilIdle() {
        ringtone("content://media/7");
        audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        phone().setCallState(TelephonyManager.CALL_STATE_RINGING, "09350000000");
        // The ringer is silenced, and G.mp plays the picked audio in a loop instead.
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio().getRingerMode());
        assertTrue(G.mp.isPlaying() && G.mp.isLooping());
        phone().setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertFalse(G.mp.isPlaying());
    }

    @Test
    public void ringtoneLeavesContactsAndQuietRingersAloneAndToastsWhenNothingPicked() {
        ringtone("content://media/7");
        // A saved contact rings normally.
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ring(CALLER));
        // A vibrate ringer is left alone and nothing plays.
        audio().setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        phone().setCallState(TelephonyManager.CALL_STATE_RINGING, "09350000000");
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio().getRingerMode());
        assertFalse(G.mp.isPlaying());
        phone().setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        // An empty path leaves the ringer normal and shows the not-picked toast.
        put(R.string.ringtoneprfs, R.string.ringtonepath, "");
        assertEquals(AudioManager.RINGER_MODE_NORMAL, ring("09350000000"));
        assertEquals("هیچ زنگ خوری انتخاب نشده است", ShadowToast.getTextOfLatestToast());
        put(R.string.ringtoneprfs, R.string.ringtonepath, "content://media/deleted");
        // A null media info makes the player fail to load the file, and the ringer is expected to
        // stay normal.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        assertEquals("unreadable file", AudioManager.RINGER_MODE_NORMAL, ring("09350000000"));
    }

    @Test
    public void answerScreenSavesTheMessageAndFlipsItsFlag() {
        MainSmartAnswer screen = Robolectric.setupActivity(MainSmartAnswer.class);
        assertEquals(OFF, text(screen, R.id.textViewStateTool));
        // The tool is turned on before the save, so the reloaded screen shows both the message and
        // the on state.
        screen.findViewById(R.id.imageViewOnTool).performClick();
        ((EditText) screen.findViewById(R.id.editTextSavedMessage)).setText("Busy");
        screen.findViewById(R.id.buttonSaveMessage).performClick();
        assertEquals("پیامک تعیین شده ذخیره شد", ShadowToast.getTextOfLatestToast());
        screen = Robolectric.setupActivity(MainSmartAnswer.class);
        assertEquals("Busy", text(screen, R.id.editTextSavedMessage));
        assertEquals(ON, text(screen, R.id.textViewStateTool));
        screen.findViewById(R.id.imageViewOffTool).performClick();
        assertFalse(prefs(R.string.SmartAnswerprfs).getBoolean(app().getString(R.string.isActiveSmartAnswer), true));
        screen.findViewById(R.id.imageViewHelpSmartCall).performClick();
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(help.isShowing());
    }

    @Test
    public void nearReadingWhileRingingOpensAnSmsToTheCaller() {
        put(R.string.SmartAnswerprfs, R.string.isActiveSmartAnswer, true);
        put(R.string.SmartAnswerprfs, R.string.SavedMessage, "Busy");
        SmartTboxService service = startService();
        audio().setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Ringing with the tool on registers SmartCall_C on the proximity sensor.
        phone().setCallState(TelephonyManager.CALL_STATE_RINGING, CALLER);
        assertTrue(shadowOf(G.mSensorManager).hasListener(service.SmartCall_C, G.mProximity));
        // The ringer is set to silent first, so the normal mode read after the event shows the
        // tool set it.
        audio().setRingerMode(AudioManager.RINGER_MODE_SILENT);
        shadowOf(G.mSensorManager).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(G.mProximity).setValues(new float[] {0}).build());
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio().getRingerMode());
        // Music volume is muted while the SMS composer opens to the caller with the saved text.
        assertEquals(0, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
        Intent sms = nextActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:" + CALLER, sms.getDataString());
        assertEquals("Busy", sms.getStringExtra("sms_body"));
        // Going idle removes the proximity listener, and music volume is expected to be back at
        // 10.
        phone().setCallState(TelephonyManager.CALL_STATE_IDLE, null);
        assertFalse(shadowOf(G.mSensorManager).hasListener(service.SmartCall_C));
        assertEquals(10, audio().getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void answerToolOffIgnoresRinging() {
        SmartTboxService service = startService();
        // The answer flag is never written here, so ringing registers no proximity listener.
        phone().setCallState(TelephonyManager.CALL_STATE_RINGING, CALLER);
        assertFalse(shadowOf(G.mSensorManager).hasListener(service.SmartCall_C));
    }
}
