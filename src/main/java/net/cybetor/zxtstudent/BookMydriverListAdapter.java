/*
 * Turns BookMydriver records into rows of the book_date_list_item layout, showing detail_time,
 * detail_item and detail_memo in its three text views. The list is referenced, not copied.
 */
package net.cybetor.zxtstudent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.cybetor.zxtstudent.model.BookMydriver;

public class BookMydriverListAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	private List<BookMydriver> _list;

	public BookMydriverListAdapter(Context context, List<BookMydriver> list) {
		_inflater = LayoutInflater.from(context);
		_list = list;
	}

	@Override
	public int getCount() {
		// This throws if the adapter was built with a null list.
		return _list.size();
	}

	@Override
	public Object getItem(int position) {
		return _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the row position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reusing convertView is fine here, because every text view is overwritten for the current
		// record.
		if (convertView == null)
			convertView = _inflater.inflate(R.layout.book_date_list_item, parent, false);
		// The rows borrow the date list's layout, so textView1 to textView3 hold time, item and
		// memo instead of date, weekday and slot count.
		BookMydriver item = _list.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(item.detail_time);
		((TextView) convertView.findViewById(R.id.textView2)).setText(item.detail_item);
		((TextView) convertView.findViewById(R.id.textView3)).setText(item.detail_memo);
		return convertView;
	}
}
