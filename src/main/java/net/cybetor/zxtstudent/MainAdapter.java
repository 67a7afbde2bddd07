/*
 * Backs a ListView with a list of Menu entries, filling each main_list_item row with the entry's
 * icon, title and detail.
 */
package net.cybetor.zxtstudent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.cybetor.zxtstudent.model.Menu;

public class MainAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	/**
	 * Kept by reference, so getCount and getView always read the caller's current list.
	 */
	private List<Menu> _list;

	public MainAdapter(Context context, List<Menu> list) {
		_inflater = LayoutInflater.from(context);
		_list = list;
	}

	@Override
	public int getCount() {
		return _list.size();
	}

	@Override
	public Object getItem(int position) {
		return _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id stays tied to an entry only while the list
		// order does not change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is. All three child views are overwritten below, so no
		// stale icon or text survives.
		if (convertView == null)
			convertView = _inflater.inflate(R.layout.main_list_item, parent, false);
		Menu item = _list.get(position);
		((ImageView) convertView.findViewById(R.id.imgIcon)).setImageResource(item.icon);
		((TextView) convertView.findViewById(R.id.txtTitle)).setText(item.title);
		((TextView) convertView.findViewById(R.id.txtDetail)).setText(item.detail);
		return convertView;
	}
}
