package ir.belvoza.apps.AndroidSmartBox.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One named SharedPreferences file on G.context. A missing boolean reads as false and a missing
 * string as "".
 */
public class PreferencesHelper {

	public SharedPreferences sharedpreferences;

	public PreferencesHelper(String name) {
		sharedpreferences = G.context.getSharedPreferences(name,
				Context.MODE_PRIVATE);
	}

	public void put(String key, boolean value) {
		sharedpreferences.edit().putBoolean(key, value).commit();
	}

	public void put(String key, String value) {
		sharedpreferences.edit().putString(key, value).commit();
	}

	public boolean getB(String key) {
		return sharedpreferences.getBoolean(key, false);
	}

	public String getS(String key) {
		return sharedpreferences.getString(key, "");
	}
}
