/*
 * Binds a list of StructApp to rows that show the title and short description, with the icon
 * fetched by an ImageDownloaderTask from the item's _icon value. The adapter keeps the list it is
 * given rather than a copy, so count and items follow that list. Each row is inflated once, and
 * its views are cached in a ViewHolder stored as the row's tag.
 */
package ir.belvoza.apps.AndroidSmartBox.classes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ir.belvoza.apps.AndroidSmartBox.R;
import ir.belvoza.apps.AndroidSmartBox.WebConnection.ImageDownloaderTask;

import java.util.ArrayList;

public class AdapterApp extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private ArrayList<StructApp> listData;

	public AdapterApp(Context context, ArrayList<StructApp> listData) {
		this.listData = listData;
		layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so an id follows the slot and not the item when the
		// list changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder in its tag, so only a new row needs
		// inflating and view lookups.
		if (convertView == null) {
			convertView = layoutInflater
					.inflate(R.layout.adapter_applistview, null);
			holder = new ViewHolder();
			holder.imageViewAppIcon = (ImageView) convertView
					.findViewById(R.id.imageViewAppIcon);
			holder.textViewAppTitle = (TextView) convertView
					.findViewById(R.id.textViewAppTitle);
			holder.textViewApppredesc = (TextView) convertView
					.findViewById(R.id.textViewApppredesc);
			holder.Root = (LinearLayout) convertView.findViewById(R.id.Root);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		G.overrideFonts(G.context, holder.Root);
		StructApp appitem = listData.get(position);

		holder.textViewAppTitle.setText(appitem._title);
		holder.textViewApppredesc.setText(appitem._predesc);
		// A new download task starts on every bind, recycled rows included, and is aimed at the
		// row's current ImageView.
		if (holder.imageViewAppIcon != null) {
			new ImageDownloaderTask(holder.imageViewAppIcon)
					.execute(appitem._icon);
		}
		return convertView;
	}

	static class ViewHolder {
		ImageView imageViewAppIcon;
		TextView textViewAppTitle;
		TextView textViewApppredesc;
		LinearLayout Root;
	}
}
