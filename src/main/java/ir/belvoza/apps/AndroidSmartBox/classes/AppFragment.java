/*
 * Fragment that lists G.appData when the network is reachable and otherwise shows the two error
 * texts. With a connection it hides the error texts and attaches an AdapterApp over G.appData.
 * Without one the list gets no adapter and stays empty. Tapping a row reads the G.appData entry at
 * that position and shows an AppDescDialog for it on G.currentActivity.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.R;

public class AppFragment extends Fragment {

	TextView textViewNetError, TextViewNetErrorTitle;
	LinearLayout Root;
	AdapterApp adapter;
	ListView listViewAppAdvertising;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.app_frag, container, false);

		Root = (LinearLayout) v.findViewById(R.id.Root);
		textViewNetError = (TextView) v.findViewById(R.id.textViewNetError);
		TextViewNetErrorTitle = (TextView) v
				.findViewById(R.id.TextViewNetErrorTitle);

		listViewAppAdvertising = (ListView) v
				.findViewById(R.id.listViewAppAdvertising);

		if (G.isNetworkAvailable()) {
			textViewNetError.setVisibility(View.GONE);
			TextViewNetErrorTitle.setVisibility(View.GONE);

			adapter = new AdapterApp(G.context, G.appData);
			listViewAppAdvertising.setAdapter(adapter);

		} else {

			textViewNetError.setVisibility(View.VISIBLE);
			TextViewNetErrorTitle.setVisibility(View.VISIBLE);
		}

		// The position indexes G.appData directly, and this matches the rows because the adapter
		// was built on that same list.
		listViewAppAdvertising.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> A, View v, int position,
					long id) {
				
				AppDescDialog A1 = 
                        new AppDescDialog(G. currentActivity,
                        		G.appData.get(position)._title,
                        		G.appData.get(position)._desc,
                        		G.appData.get(position)._icon,
                        		G.appData.get(position)._link);
                A1.show();
			}
		});

		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}

	/**
	 * The text is stored under msg in the fragment arguments, which the system restores when it
	 * re-creates the fragment.
	 */
	public static AppFragment newInstance(String text) {
		AppFragment f = new AppFragment();

		Bundle b = new Bundle();
		b.putString("msg", text);
		f.setArguments(b);
		return f;
	}
}
