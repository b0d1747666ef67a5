/*
 * Broadcast receiver that sends the start action to the foreground service.
 */
package ir.belvoza.apps.AndroidSmartBox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import ir.belvoza.apps.AndroidSmartBox.classes.Constants;
import ir.belvoza.apps.AndroidSmartBox.classes.G;

public class RunAfterBootComplete extends BroadcastReceiver {

	  @Override
	  public void onReceive(Context context, Intent intent)
	  {
	    // Any received intent triggers the start, since the action is not checked. The intent is
	    // built and sent through G.context, not the context passed in.
	    Log.i("Boot Complete", "Foreground Service Start Again");
	    Intent smartTboxService = new Intent(G.context, SmartTboxService.class);
		smartTboxService.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);
		G.context.startService(smartTboxService);
	  }

	}
