/*
 * Detail screen for one service: it reads a title and a description from the launching intent's
 * extras, breaks the description into one sentence per line, and shows both in two text views.
 * G.overrideFonts1 is applied to the root layout before the views are looked up. Its menu and
 * dialogs match ActivityMain, and onResume likewise makes it G.currentActivity.
 */
package ir.belvoza.apps.AndroidSmartBox;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.classes.G;

public class ActivityServiceDesc extends ActionBarActivity {

	TextView textViewDesc, textViewTitleDesc;
	String _title, _desc;
ViewGroup RootLayout;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_desc);
		RootLayout = (ViewGroup) findViewById(R.id.RootLayout);
	   G.overrideFonts1(G.context, RootLayout);
		
		textViewTitleDesc = (TextView) findViewById(R.id.textViewTitleDesc);
		textViewDesc = (TextView) findViewById(R.id.textViewDesc);

		Bundle extrass = getIntent().getExtras();
		// Both values come from the extras the caller stored under "title" and "desc".
		if (extrass != null) {
			_title = extrass.getString("title");
			_desc = extrass.getString("desc");
		}
		// Splitting on literal dots drops trailing empty pieces, and each piece gets its dot back
		// plus a newline. "A. B." gives "A" and " B" and shows as "A.\n B.\n". Text with no dot,
		// "abc", gains one as "abc.\n". The space after each dot stays at the start of the next
		// line.
		String st[] = _desc.split("\\.");
		StringBuilder strBld = new StringBuilder();
		for (int i = 0; i < st.length; i++) {
			strBld.append(st[i] + ".").append("\n");
		}
		textViewTitleDesc.setText(_title);
		textViewDesc.setText(strBld);
	}

	@Override
	protected void onResume() {
		G.currentActivity = this;
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Same four items and handling as the menu in ActivityMain.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handledItemSelection = true;
		switch (item.getItemId()) {
		case R.id.help:
			showhelp();
			break;
		case R.id.about:
			showAbout();
			break;
		case R.id.update:
			String link = "http://cafebazaar.ir/app/ir.belvoza.apps.AndroidSmartBox/?l=fa";
			Intent browserIntent = new Intent(Intent.ACTION_VIEW,
					Uri.parse(link));
			G.currentActivity.startActivity(browserIntent);
			break;
		case R.id.star:
			Intent inte = new Intent(Intent.ACTION_EDIT);
			inte.setData(Uri
					.parse("bazaar://details?id=ir.belvoza.apps.AndroidSmartBox"));
			startActivity(inte);
			break;
		default:
			handledItemSelection = super.onOptionsItemSelected(item);
			break;
		}
		return handledItemSelection;
	}

	protected void showAbout() {
		// Inflate the about message contents
		View messageView = G.inflater.inflate(R.layout.about, null, false);

		// The dialog is built on G.currentActivity, which onResume sets to this screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				G.currentActivity);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(R.string.app_name);
		builder.setView(messageView);
		builder.create();
		builder.show();
	}

	protected void showhelp() {
		// Inflate the help message contents
		View messageView = G.inflater.inflate(R.layout.help, null, false);

		AlertDialog.Builder builder = new AlertDialog.Builder(
				G.currentActivity);
		builder.setIcon(R.drawable.help);
		builder.setTitle("راهنما");
		builder.setView(messageView);
		builder.create();
		builder.show();
	}
}
