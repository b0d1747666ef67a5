/*
 * Main screen: it applies a custom font over the root layout, puts a page adapter's fragments in a
 * ViewPager, and starts the foreground service on the first launch, recording that start in the
 * "services" preferences. Its action-bar menu opens help or about dialogs or sends view intents
 * for this app. onResume keeps G.currentActivity on this screen so those dialogs and intents are
 * built on it.
 */
package ir.belvoza.apps.AndroidSmartBox;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import ir.belvoza.apps.AndroidSmartBox.classes.Constants;
import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.MyPagerAdapter;
import ir.belvoza.apps.AndroidSmartBox.classes.PreferencesHelper;

public class ActivityMain extends ActionBarActivity {

	/**
	 * Static handle to the most recently created instance, set at the start of onCreate.
	 */
	public static Activity c;
	LinearLayout Root;

	PreferencesHelper ph;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		c = this;
		setContentView(R.layout.activity_main);

		Root = (LinearLayout) findViewById(R.id.LinearLayoutRoot);
		// The font is loaded from assets on every create and stored in G before G.overrideFonts
		// runs over Root.
		G.BTITRBOLD = Typeface.createFromAsset(getAssets(),
				"fonts/BTITRBOLD.TTF");
		G.overrideFonts(G.context, Root);
		ViewPager pager = (ViewPager) findViewById(R.id.viewPager);
		pager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
		ph = new PreferencesHelper("services");

		if (ph.getB("isServicesActive") == false) { // it is
													// first
													// run
			Intent intent = new Intent(this, SmartTboxService.class);
			intent.setAction(Constants.ACTION.STARTFOREGROUND_ACTION);
			startService(intent);
			ph.put("isServicesActive", true);
			// The ringer mode kept in G is set to normal together with the first service start.
			G.oldMod = AudioManager.RINGER_MODE_NORMAL;
		}
	}
	
	@Override
	protected void onResume() {
		// While this screen is in front, showAbout, showhelp and the update item all build on
		// G.currentActivity.
		G.currentActivity = this;
		super.onResume();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.actionbar_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Stays true for the four items handled here; any other item takes the superclass result.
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

		AlertDialog.Builder builder = new AlertDialog.Builder(
				G.currentActivity);
		builder.setIcon(R.drawable.icon);
		builder.setTitle(R.string.app_name);
		builder.setView(messageView);
		builder.create();
		builder.show();
	}

	/**
	 * Same builder steps as showAbout, with the help layout and icon and a fixed title string.
	 */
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
