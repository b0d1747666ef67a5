/*
 * Shows the grid of tool icons and opens a tool's activity when its icon is tapped. onCreateView
 * inflates tools_frag and applies the BTITRBOLD font. The framework then calls onViewCreated with
 * the returned view, and it binds six image views, each with a click listener that starts a
 * different activity. The listeners use G.currentActivity as the Intent context, so that field has
 * to hold a live context before any tap.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.SmartCall.MainSmartAnswer;
import ir.belvoza.apps.AndroidSmartBox.SmartCharger.MainCharger;
import ir.belvoza.apps.AndroidSmartBox.SmartRingtone.MainRingtone;
import ir.belvoza.apps.AndroidSmartBox.SmartSilent.MainSilent;
import ir.belvoza.apps.AndroidSmartBox.SmartSms.MainSmartSms;
import ir.belvoza.apps.AndroidSmartBox.SmartWifi.MainSmartWifi;

public class ToolsFragment extends Fragment {
    ImageView imageViewCharger;
    ImageView ImageViewSmartSilent;
    ImageView imageViewSmartSms;
    ImageView ImageViewSmartRingtone;
    ImageView imageViewSmartCall;
    ImageView ImageViewSmartWifi;
    LinearLayout root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.tools_frag, container, false);
        root = (LinearLayout) v.findViewById(R.id.LinearLayout1);
        // Only views under LinearLayout1 get the font; anything outside that layout keeps its
        // default typeface.
        G.overrideFonts(G.context, root);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // findViewById returns null if tools_frag lacks an id, and the matching setOnClickListener
        // below would then throw.
        imageViewCharger = (ImageView) view.findViewById(R.id.imageViewCharger);
        ImageViewSmartSilent = (ImageView) view.findViewById(R.id.ImageViewSmartSilent);
        // Lookups go by these ids, not by field names. The field imageViewSmartSms is found by id
        // imageViewSmartRecorder and opens MainSmartSms. ImageViewSmartWifi is found by id
        // ImageViewSmartSms and opens MainSmartWifi.
        imageViewSmartSms = (ImageView) view.findViewById(R.id.imageViewSmartRecorder);
        ImageViewSmartRingtone = (ImageView) view.findViewById(R.id.ImageViewSmartRingtone);
        imageViewSmartCall = (ImageView) view.findViewById(R.id.imageViewSmartCall);
        ImageViewSmartWifi = (ImageView) view.findViewById(R.id.ImageViewSmartSms);

        imageViewCharger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // startActivity here is the Fragment method, so the fragment must still be
                // attached when the tap arrives.
                Intent intent = new Intent(G.currentActivity, MainCharger.class);
                startActivity(intent);
            }
        });

        ImageViewSmartSilent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(G.currentActivity, MainSilent.class);
                startActivity(intent);
            }
        });

        imageViewSmartSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(G.currentActivity, MainSmartSms.class);
                startActivity(intent);
            }
        });

        ImageViewSmartRingtone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(G.currentActivity, MainRingtone.class);
                startActivity(intent);
            }
        });

        imageViewSmartCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(G.currentActivity, MainSmartAnswer.class);
                startActivity(intent);
            }
        });

        ImageViewSmartWifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(G.currentActivity, MainSmartWifi.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Same argument handling as ServiceFragment.newInstance: text is kept under "msg", and nothing
     * in this class reads it.
     */
    public static ToolsFragment newInstance(String text) {

        ToolsFragment f = new ToolsFragment();
        Bundle b = new Bundle();
        b.putString("msg", text);

        f.setArguments(b);

        return f;
    }
}
