/*
 * Shows each StructServices title in a row, and tapping a row opens ActivityServiceDesc from
 * G.currentActivity with the item's title and desc as extras. Rows are inflated with G.inflater
 * against the parent without being attached to it. The ViewHolder looks up the views and applies
 * fonts once per new row.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.ActivityServiceDesc;
import ir.belvoza.apps.AndroidSmartBox.R;

import java.util.ArrayList;

public class AdapterService extends ArrayAdapter<StructServices> {

	public AdapterService(ArrayList<StructServices> array) {
		super(G.context, R.layout.adapter_service, array);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final StructServices item = getItem(position);
		ViewHolder holder;
		if (convertView == null) {
			convertView = G.inflater.inflate(R.layout.adapter_service, parent,
					false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// fill runs on every bind and replaces the click listener, so a recycled row opens the
		// item now at its position.
		holder.fill(this, item, position);
		return convertView;
	}

	/** Holder Class */
	static class ViewHolder {
		public TextView textViewTitle;
		public ViewGroup LinearLayoutRoot;

		public ViewHolder(View view) {

			textViewTitle = (TextView) view.findViewById(R.id.textViewTitle);
			LinearLayoutRoot = (ViewGroup) view
					.findViewById(R.id.LinearLayoutRoot);
			G.overrideFonts(G.context, LinearLayoutRoot);

		}

		private void fill(ArrayAdapter<StructServices> adapter,
				final StructServices item, int position) {

			textViewTitle.setText(item._title);

			LinearLayoutRoot.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {

					// The extras use the keys title and desc, and G.currentActivity must be a live
					// activity when the row is tapped.
					Intent intent = new Intent(G.currentActivity,
							ActivityServiceDesc.class);
					intent.putExtra("title", item._title);
					intent.putExtra("desc", item._desc);
					G.currentActivity.startActivity(intent);
				}
			});
		}
	}
}
