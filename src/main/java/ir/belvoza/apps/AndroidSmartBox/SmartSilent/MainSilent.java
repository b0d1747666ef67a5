/*
 * Settings screen for the silent feature: time pickers for the enter and exit times, an always box
 * that disables them, three number fields, and an everybody box that clears and disables those
 * fields. onCreate loads the key names from resources into static fields, opens a
 * PreferencesHelper on MyPREFERENCES and restores each widget whose key exists. The save button
 * writes the widgets back for the call-state listener to read on each ring, while StartService and
 * stopService write the on/off flag on their own.
 */
package ir.belvoza.apps.AndroidSmartBox.SmartSilent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

import java.util.Calendar;

public class MainSilent extends Activity {

	/**
	 * Static holders for preference key names, filled from resources in onCreate; they stay empty
	 * until this screen has been created once.
	 */
	public static String PrfsName = "", time1 = "", time2 = "", always = "",
			contact1 = "", contact2 = "", contact3 = "", everyBodyTic = "",
			isactive = "";
	LinearLayout RoootLayout;
	TextView TextViewenterytime, TextViewexitTime, textViewState;
	CheckBox CheckBoxalwaysTic, CheckBoxeveryBodyTic;
	EditText EditTextcontact1, EditTextcontact2, EditTextcontact3;
	Button buttonsaveSetting;
	public PreferencesHelper Phelper;
	ImageView  imageViewHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_silent);

		RoootLayout = (LinearLayout) findViewById(R.id.RoootLayout);
		G.overrideFonts(G.context, RoootLayout);

		TextViewenterytime = (TextView) findViewById(R.id.timeEnter);
		TextViewexitTime = (TextView) findViewById(R.id.timeExit);
		CheckBoxalwaysTic = (CheckBox) findViewById(R.id.AlwaysSilentTik);
		EditTextcontact1 = (EditText) findViewById(R.id.Contact1);
		EditTextcontact2 = (EditText) findViewById(R.id.Contact2);
		EditTextcontact3 = (EditText) findViewById(R.id.Contact3);
		CheckBoxeveryBodyTic = (CheckBox) findViewById(R.id.EveryBodyTic);
		buttonsaveSetting = (Button) findViewById(R.id.buttonsaveSetting);
		textViewState = (TextView) findViewById(R.id.textViewState);
		imageViewHelp = (ImageView) findViewById(R.id.imageViewHelp);

		PrfsName = getResources().getString(R.string.MyPREFERENCES);
		time1 = getResources().getString(R.string.TimeEnter);
		time2 = getResources().getString(R.string.TimeExit);
		always = getResources().getString(R.string.AlwyasTic);
		contact1 = getResources().getString(R.string.Contact1);
		contact2 = getResources().getString(R.string.Contact2);
		contact3 = getResources().getString(R.string.Contact3);
		everyBodyTic = getResources().getString(R.string.EveryBodyTic);
		isactive = getResources().getString(R.string.IsActiveSmartSilent);

		Phelper = new PreferencesHelper(PrfsName);

		Calendar mcurrentTime = Calendar.getInstance();
		// Captured once in onCreate, so each picker opens at the time the screen was created, not
		// at the time shown in the field.
		final int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
		final int minute = mcurrentTime.get(Calendar.MINUTE);

		TextViewenterytime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				TimePickerDialog enterTime = new TimePickerDialog(G.currentActivity,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker timePicker,
									int selectedHour, int selectedMinute) {
								// Stored without padding, e.g. 7 and 5 give "7:5"; the listener
								// appends ":00" and parses the result as hours, minutes and
								// seconds.
								TextViewenterytime.setText(selectedHour + ":"
										+ selectedMinute);
							}
						}, hour, minute, true);
				enterTime.setTitle("Select Time");
				enterTime.show();
			}
		});

		TextViewexitTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TimePickerDialog exitTime = new TimePickerDialog(G.currentActivity,
						new TimePickerDialog.OnTimeSetListener() {
							@Override
							public void onTimeSet(TimePicker timePicker,
									int selectedHour, int selectedMinute) {
								TextViewexitTime.setText(selectedHour + ":"
										+ selectedMinute);
							}
						}, hour, minute, true);
				exitTime.setTitle("Select Time");
				exitTime.show();
			}
		});

		CheckBoxalwaysTic
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Disabling the time fields only blocks editing; their text is still
						// saved, and the listener skips the period check when always is on.
						if (isChecked) {

							TextViewenterytime.setEnabled(false);
							TextViewexitTime.setEnabled(false);

						}

						else {
							TextViewenterytime.setEnabled(true);
							TextViewexitTime.setEnabled(true);
						}
					}
				});

		CheckBoxeveryBodyTic
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						if (isChecked) {
							EditTextcontact1.setEnabled(false);
							EditTextcontact2.setEnabled(false);
							EditTextcontact3.setEnabled(false);
							// Clearing the fields means a later save stores empty numbers while
							// everybody is checked.
							EditTextcontact1.setText("");
							EditTextcontact2.setText("");
							EditTextcontact3.setText("");
						} else {
							EditTextcontact1.setEnabled(true);
							EditTextcontact2.setEnabled(true);
							EditTextcontact3.setEnabled(true);
						}
					}
				});

		// Without a stored flag, the state label keeps the text the layout gave it.
		if (Phelper.sharedpreferences.contains(isactive))

		{
			boolean b = Phelper.getB(isactive);
			if (b)
				textViewState.setText("فعال");
			else
				textViewState.setText("غیرفعال");
		}

		if (Phelper.sharedpreferences.contains(time1))

		{

			TextViewenterytime.setText(Phelper.getS(time1));

		}

		if (Phelper.sharedpreferences.contains(time2))

		{
			TextViewexitTime.setText(Phelper.getS(time2));
		}

		// setChecked runs the listener above when it changes the box, so restoring a true value
		// also disables the time fields.
		if (Phelper.sharedpreferences.contains(always))

		{
			CheckBoxalwaysTic.setChecked(Phelper.getB(always));
		}

		if (Phelper.sharedpreferences.contains(contact1))

		{
			EditTextcontact1.setText(Phelper.getS(contact1));
		}

		if (Phelper.sharedpreferences.contains(contact2))

		{
			EditTextcontact2.setText(Phelper.getS(contact2));
		}

		if (Phelper.sharedpreferences.contains(contact3))

		{
			EditTextcontact3.setText(Phelper.getS(contact3));
		}

		if (Phelper.sharedpreferences.contains(everyBodyTic))

		{
			// This runs after the contact fields are restored, so when it checks the box the
			// listener clears those fields again.
			CheckBoxeveryBodyTic.setChecked(Phelper.getB(everyBodyTic));
		}

		// Everything except the on/off flag is written in one pass on this click; the listener
		// sees none of the edits until it is pressed.
		buttonsaveSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String timeEnter = TextViewenterytime.getText().toString();
				String timeExit = TextViewexitTime.getText().toString();
				boolean timeTic = CheckBoxalwaysTic.isChecked();

				String c1 = EditTextcontact1.getText().toString();
				String c2 = EditTextcontact2.getText().toString();
				String c3 = EditTextcontact3.getText().toString();

				boolean contactTic = CheckBoxeveryBodyTic.isChecked();

				// Times are stored as the label text the pickers wrote, which is the form the
				// listener parses.
				Phelper.put(time1, timeEnter);
				Phelper.put(time2, timeExit);
				Phelper.put(always, timeTic);
				Phelper.put(contact1, c1);
				Phelper.put(contact2, c2);
				Phelper.put(contact3, c3);
				Phelper.put(everyBodyTic, contactTic);

				Toast.makeText(G.context ,"تغییرات ذخیره شد", Toast.LENGTH_LONG)
						.show();

			}
		});

		imageViewHelp.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				View messageView = G.inflater.inflate(R.layout.help_silent,
						null, false);

				// Build the dialog
				AlertDialog.Builder builder = new AlertDialog.Builder(
						G.currentActivity);
				builder.setIcon(R.drawable.silent);
				builder.setTitle("راهنمای سایلنت هوشمند");
				builder.setView(messageView);
				builder.create();
				builder.show();

			}
		});

	}

	public void stopService(View v) {

		// The state label doubles as the flag: only a label showing the active wording leads to
		// writing false, and the change applies from the next ring without pressing save.
		if (textViewState.getText().toString().equals("فعال"))

		{
			Phelper.put(isactive, false);
			textViewState.setText("غیرفعال");
		}
	}

	public void StartService(View v) {

		if (textViewState.getText().toString().equals("غیرفعال"))

		{
			Phelper.put(isactive, true);
			textViewState.setText("فعال");
		}
	}

	@Override
	protected void onResume() {
		// Time pickers and the help dialog are built on G.currentActivity, so it must point here
		// while this screen is shown.
		G.currentActivity = this;
		super.onResume();
	}

}
