/*
 * Downloads the service list from load_service.php under G.destination and appends a
 * StructServices to the caller's list for each element's title and desc. A null or empty response
 * adds nothing, and a JSONException stops the loop while leaving earlier entries in place.
 */
package ir.belvoza.apps.AndroidSmartBox.WebConnection;

import android.util.Log;

import ir.belvoza.apps.AndroidSmartBox.classes.G;
import ir.belvoza.apps.AndroidSmartBox.classes.StructServices;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetServiceData {

	public static int last_id = 0;

	public static void get(ArrayList<StructServices> str) {

		String json = ReadUrl.read(G.destination + "load_service.php", null);

		if (json != null && json.equals("") != true) {
			Log.i("service data", "null nist");
			try {
				// gets an array from json data
				JSONArray news = new JSONArray(json);
				for (int i = 0; i < news.length(); i++) {
					JSONObject apprecord = news.getJSONObject(i);

					String title = apprecord.getString("title");
					String desc = apprecord.getString("desc");
					// Only title and desc are read, and any other keys in a record are ignored.
					StructServices temp = new StructServices(title, desc);
					str.add(temp);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} // end catch
		} // end if

	}// end get
}// end class
