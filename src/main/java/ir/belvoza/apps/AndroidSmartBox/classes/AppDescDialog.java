/*
 * Dialog that shows one app's title, description and icon, and opens the app's link when
 * imageViewBazaar is tapped. The constructor only stores the four strings. onCreate runs when the
 * dialog is first shown; it puts the strings into the views and starts an ImageDownloaderTask for
 * the icon URL.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.WebConnection.ImageDownloaderTask;

public class AppDescDialog extends Dialog implements View.OnClickListener {
	
	public Dialog d;
	public ImageView imageViewappIcon, imageViewBazaar;
	public TextView textViewAppTitleDialog, textViewappDesc;
	String title, desc, icon, link;
	public AppDescDialog(Context context, String title, String desc,
			String icon, String link) {

		super(context);
		this.title = title;
		this.desc = desc;
		this.icon = icon;
		this.link = link;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// Window features have to be requested before setContentView, so this call must stay ahead
		// of it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.app_desc_dialog);

		imageViewappIcon = (ImageView) findViewById(R.id.imageViewappIcon);
		textViewAppTitleDialog = (TextView) findViewById(R.id.textViewAppTitleDialog);
		textViewappDesc = (TextView) findViewById(R.id.textViewappDesc);
		imageViewBazaar = (ImageView) findViewById(R.id.imageViewBazaar);

		textViewAppTitleDialog.setText(title);
		textViewappDesc.setText(desc);

		new ImageDownloaderTask(imageViewappIcon).execute(icon);

		imageViewBazaar.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Uri.parse takes link as it is, and the view intent is started from G.currentActivity,
		// not from the dialog's context.
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
		G.currentActivity.startActivity(browserIntent);

	}

}
