/*
 * Shows the services list from G.serviceData, but only when a network is available at view
 * creation. Otherwise it hides the list's adapter and shows two error texts instead.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.R;

public class ServiceFragment extends Fragment {
    LinearLayout Root;
    TextView textViewConnectionError;
    TextView TextViewConnectionErrorTitle;
    private AdapterService adapter;
    ListView listViewService;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.service_frag, container, false);
        textViewConnectionError = (TextView) v.findViewById(R.id.textViewConnectionError);
        TextViewConnectionErrorTitle = (TextView) v.findViewById(R.id.TextViewConnectionErrorTitle);
        listViewService = (ListView) v.findViewById(R.id.listViewService);
        // Connectivity is checked once, when the view is created. If it is offline, no adapter is
        // set, so the list stays empty. A later change in connectivity does not update this screen
        // until the view is created again.
        if (G.isNetworkAvailable())
        {
            // Internet connection available
            textViewConnectionError.setVisibility(View.GONE);
            TextViewConnectionErrorTitle.setVisibility(View.GONE);
            //set Adapter
            adapter = new AdapterService(G.serviceData);
            listViewService.setAdapter(adapter);
        }
        else
        {
            textViewConnectionError.setVisibility(View.VISIBLE);
            TextViewConnectionErrorTitle.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }

    /**
     * Stores text under "msg" in the arguments bundle, which the framework keeps across fragment
     * re-creation; this class never reads it back.
     */
    public static ServiceFragment newInstance(String text) {

        ServiceFragment f = new ServiceFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
}
