/*
 * Downloads the app list from load_app.php under G.destination and appends one StructApp per JSON
 * array element to the caller's list, without clearing it first. A null or empty response adds
 * nothing. A JSONException from bad JSON or a missing key ends the loop and keeps the records
 * already added.
 */
package ir.belvoza.apps.AndroidSmartBox.WebConnection;

import android.util.Log;

import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.StructApp;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetAppData {

	public static void GetData(ArrayList<StructApp> strApp) {
		String json;
		json = ReadUrl.read(G.destination + "load_app.php", null);
		if (json != null && json.equals("") != true) {
			Log.i("data", "null nist");
			try {
				// gets an array from json data
				JSONArray news = new JSONArray(json);
				for (int i = 0; i < news.length(); i++) {
					JSONObject apprecord = news.getJSONObject(i);

					String title = apprecord.getString("title");
					String predesc = apprecord.getString("predesc");
					String desc = apprecord.getString("desc");
					String link = apprecord.getString("link");
					String iconSource = apprecord.getString("icon");
					String tik = apprecord.getString("tik");

					Log.i("image source", iconSource);

					// The icon value from the server is a path relative to G.destination, and the
					// two are joined into the full URL stored in the item.
					String imageurl = G.destination + iconSource;

					// Arguments go in the order title, desc, predesc, which differs from the order
					// the fields are read above.
					StructApp temp = new StructApp(title, desc, predesc, link,
							imageurl);

					strApp.add(temp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} // end catch
		} // end if
	}
}// end
