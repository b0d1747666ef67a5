/*
 * Settings screen for the custom ringtone: it shows whether the feature is on and whether a track
 * was picked, lets the user pick a track from the media store, and switches the feature on or off.
 * Its state lives in a PreferencesHelper opened on the ringtoneprfs name, under the
 * isActiveSmartRing, isselectedRingtone and ringtonepath keys. The call-state listener reads the
 * on/off flag and the path from the same store on each call.
 */
package ir.belvoza.apps.AndroidSmartBox.SmartRingtone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

public class MainRingtone extends Activity {

	LinearLayout Root;
	TextView textViewStateSmartRingtone, textViewRingtoneName;
	Uri musicUri;
	ImageView imageViewOn, imageViewOff, imageViewSelect,
			imageViewHelpRingtone;

	/**
	 * Holds the preference key for the on/off flag, not its value; it is filled in onCreate, so
	 * StartService and stopService rely on onCreate having run first.
	 */
	public String isactive;
	PreferencesHelper ph;
	public MediaPlayer mp;

	String realpath;
	Intent startIntent, stopIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_smartring);

		ph = new PreferencesHelper(getResources().getString(
				R.string.ringtoneprfs));

		Root = (LinearLayout) findViewById(R.id.Root);
		G.overrideFonts1(G.context, Root);

		imageViewSelect = (ImageView) findViewById(R.id.imageViewSelect);
		imageViewHelpRingtone = (ImageView) findViewById(R.id.imageViewHelpRingtone);
		imageViewOff = (ImageView) findViewById(R.id.imageViewOff);
		imageViewOn = (ImageView) findViewById(R.id.imageViewOn);
		textViewStateSmartRingtone = (TextView) findViewById(R.id.textViewStateSmartRingtone);
		textViewRingtoneName = (TextView) findViewById(R.id.textViewRingtoneName);

		isactive = getResources().getString(R.string.isActiveSmartRing);

		// A missing key gets the same label as a stored false, so on first launch the screen reads
		// as off and with no track selected.
		if (ph.sharedpreferences.contains(getResources().getString(
				R.string.isActiveSmartRing))) {

			if (ph.getB(getResources().getString(R.string.isActiveSmartRing)))
				textViewStateSmartRingtone.setText("فعال");
			else
				textViewStateSmartRingtone.setText("غیرفعال");
		} else
			textViewStateSmartRingtone.setText("غیرفعال");

		if (ph.sharedpreferences.contains(getResources().getString(
				R.string.isselectedRingtone))) {

			if (ph.getB(getResources().getString(R.string.isselectedRingtone)))

				textViewRingtoneName.setText("زنگ خور انتخاب شده است.");
			else

				textViewRingtoneName.setText("هیچ زنگ خوری انتخاب نشده است.");
		} else

			textViewRingtoneName.setText("هیچ زنگ خوری انتخاب نشده است.");

		imageViewSelect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
				// Request code 6 must match the check in onActivityResult, or the picked track is
				// never saved.
				startActivityForResult(intent, 6);
			}
		});


		imageViewHelpRingtone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				View messageView = G.inflater.inflate(
						R.layout.help_ringtone, null, false);

				// Build the dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(
						G.currentActivity);
				builder.setIcon(R.drawable.ringtone);
				builder.setTitle("راهنمای زنگ تماس هوشمند");
				builder.setView(messageView);
				builder.create();
				builder.show();

			}
		});

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (requestCode == 6) {

				// The content URI is saved in string form, and the listener rebuilds it with
				// Uri.parse as the player's data source; a cancelled pick is not RESULT_OK and
				// leaves every key as it was.
				musicUri = data.getData();
				String sPath = musicUri.toString();

				ph.put(getResources().getString(R.string.ringtonepath), sPath);
				ph.put(getResources().getString(R.string.isselectedRingtone),
						true);

				textViewRingtoneName.setText("زنگ خور انتخاب شده است.");

			}
		}
	}

	public void stopService(View v) {

		// The visible label is the state here: the flag is written only when the label shows the
		// active wording, so a second tap writes nothing.
		if (textViewStateSmartRingtone.getText().toString().equals("فعال"))

		{
			ph.put(isactive, false);
			textViewStateSmartRingtone.setText("غیرفعال");
		}
	}

	public void StartService(View v) {

		if (textViewStateSmartRingtone.getText().toString().equals("غیرفعال"))

		{
			ph.put(isactive, true);
			textViewStateSmartRingtone.setText("فعال");
		}
	}

	@Override
	protected void onResume() {
		// Help dialogs are built on G.currentActivity, so it must point at this screen while it is
		// shown.
		G.currentActivity = this;
		super.onResume();
	}

}
