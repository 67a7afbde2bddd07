/*
 * Lists BookTime slots in book_time_list_item rows, showing each slot's time and whether a student
 * has booked it. The list is held by reference.
 */
package net.cybetor.zxtstudent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.cybetor.zxtstudent.model.BookTime;

public class BookTimeAdapter extends BaseAdapter {
	private LayoutInflater _inflater;
	private List<BookTime> _list;

	public BookTimeAdapter(Context context, List<BookTime> list) {
		_inflater = LayoutInflater.from(context);
		_list = list;
	}

	@Override
	public int getCount() {
		// A null list passed in makes this throw.
		return _list.size();
	}

	@Override
	public Object getItem(int position) {
		return _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids equal positions, so they are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The recycled row is safe to reuse, because both text views are reset for each slot.
		if (convertView == null)
			convertView = _inflater.inflate(R.layout.book_time_list_item, parent, false);
		// A stu_id of 0 means the slot is open and shows "可预约". Any other id shows the booked
		// student, for example stu_name "Li" gives "Li 已预约".
		BookTime item = _list.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(item.time);
		((TextView) convertView.findViewById(R.id.textView2)).setText(item.stu_id == 0 ? "可预约" : item.stu_name + " 已预约");
		return convertView;
	}
}
