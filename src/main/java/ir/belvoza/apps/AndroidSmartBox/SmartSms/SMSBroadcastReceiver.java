package ir.belvoza.apps.AndroidSmartBox.SmartSms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;
import android.util.Log;
import android.widget.Toast;

import ir.belvoza.apps.AndroidSmartBox.classes.G;

/**
 * Shows the sender and text of each incoming SMS. MainSmartSms switches this receiver on and off.
 */
public class SMSBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		for (SmsMessage sms : Telephony.Sms.Intents.getMessagesFromIntent(intent)) {
			String sender = sms.getDisplayOriginatingAddress();
			String text = sms.getDisplayMessageBody();
			Log.i("sms from " + sender, text);
			Toast.makeText(G.context, sender + "\n" + text, Toast.LENGTH_LONG)
					.show();
		}
	}
}
