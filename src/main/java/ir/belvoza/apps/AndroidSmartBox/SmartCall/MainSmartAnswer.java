/*
 * Settings screen for smart answer: it shows whether the feature is on, stores the reply text and
 * turns the feature on or off, all in the preference file that the call-state listener reads on
 * each call. Key names come from string resources and are kept in static fields. The status label
 * doubles as the switch state, because the start and stop handlers compare its text before writing
 * the flag.
 */
package ir.belvoza.apps.AndroidSmartBox.SmartCall;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

public class MainSmartAnswer extends Activity {


    LinearLayout Root;
    Button buttonSaveMessage;
    EditText editTextSavedMessage;

    ImageView imageViewOnTool, imageViewOffTool, imageViewHelpSmartCall;
    TextView textViewStateTool;

    public static String PrfsName = "";
    public static String isactive = "";
    public static String Savedmessage = "";
    PreferencesHelper ph;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tool_smartcall);


        Root = (LinearLayout) findViewById(R.id.Root);
        textViewStateTool = (TextView) findViewById(R.id.textViewStateTool);
        imageViewOffTool = (ImageView) findViewById(R.id.imageViewOffTool);
        imageViewOnTool = (ImageView) findViewById(R.id.imageViewOnTool);
        imageViewHelpSmartCall = (ImageView) findViewById(R.id.imageViewHelpSmartCall);
        buttonSaveMessage = (Button) findViewById(R.id.buttonSaveMessage);
        editTextSavedMessage = (EditText) findViewById(R.id.editTextSavedMessage);

        // These resource keys must match those read by CallStateListener_SmartCall, or the
        // listener will see a different flag and message.
        PrfsName = getResources().getString(R.string.SmartAnswerprfs);
        isactive = getResources().getString(R.string.isActiveSmartAnswer);
        Savedmessage = getResources().getString(R.string.SavedMessage);

        G.overrideFonts(G.context, Root);

        ph = new PreferencesHelper(PrfsName);


        // A missing key counts as off, so a first launch shows the inactive label.
        if (ph.sharedpreferences.contains(isactive) && ph.getB(isactive)) {
            textViewStateTool.setText("فعال");
        } else {
            textViewStateTool.setText("غیرفعال");
        }

        // Without a saved message the field is left as inflated from the layout.
        if (ph.sharedpreferences.contains(Savedmessage)) {
            editTextSavedMessage.setText(ph.getS(Savedmessage));
        }

        imageViewHelpSmartCall.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                View messageView = G.inflater.inflate(R.layout.help_smartcall, null, false);
                // G.currentActivity is set in onResume, so by the time a tap arrives it refers to
                // this screen, which the dialog uses as its context.
                AlertDialog.Builder builder = new AlertDialog.Builder(G.currentActivity);
                builder.setIcon(R.drawable.call);
                builder.setTitle("راهنمای پاسخگوی هوشمند");
                builder.setView(messageView);
                builder.create();
                builder.show();


            }
        });


        buttonSaveMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Saves the text as typed, empty included; the listener sends whatever is stored
                // here.
                ph.put(Savedmessage, editTextSavedMessage.getText().toString());
                Toast.makeText(G.context, "پیامک تعیین شده ذخیره شد", Toast.LENGTH_LONG).show();
            }
        });


    }


    public void stopService(View v) {


        // Decides from the label text, not from preferences, so tapping stop while already off
        // writes nothing.
        if (textViewStateTool.getText().toString().equals("فعال")) {

            ph.put(isactive, false);
            textViewStateTool.setText("غیرفعال");
        }
    }


    public void StartService(View v) {
        if (textViewStateTool.getText().toString().equals("غیرفعال")) {

            ph.put(isactive, true);
            textViewStateTool.setText("فعال");
        }
    }


    @Override
    protected void onResume() {
        G.currentActivity = this;
        super.onResume();
    }
}
