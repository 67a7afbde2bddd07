/*
 * Shows BookDate entries in book_date_list_item rows: the date, a weekday label taken from WEEK,
 * and how many time slots are open. The list is held by reference, so changes need a data-changed
 * notice to appear.
 */
package net.cybetor.zxtstudent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.cybetor.zxtstudent.model.BookDate;

public class BookDateAdapter extends BaseAdapter {
	// week: 0 or 7 is Sunday
	private static final String WEEK = "日一二三四五六日";
	private LayoutInflater _inflater;
	private List<BookDate> _list;

	public BookDateAdapter(Context context, List<BookDate> list) {
		_inflater = LayoutInflater.from(context);
		_list = list;
	}

	@Override
	public int getCount() {
		// A null list from the constructor makes this throw.
		return _list.size();
	}

	@Override
	public Object getItem(int position) {
		return _list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position is used as the id, so ids are not tied to the dates.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are safe to reuse, because all three text views are overwritten for every
		// item.
		if (convertView == null)
			convertView = _inflater.inflate(R.layout.book_date_list_item, parent, false);
		// item.week indexes WEEK directly. For example, week 3 gives "星期三", and both 0 and 7 give
		// "星期日". A value outside 0 to 7 makes charAt throw StringIndexOutOfBoundsException. A
		// total of 4 shows "开放4个时段".
		BookDate item = _list.get(position);
		((TextView) convertView.findViewById(R.id.textView1)).setText(item.date);
		((TextView) convertView.findViewById(R.id.textView2)).setText("星期" + WEEK.charAt(item.week));
		((TextView) convertView.findViewById(R.id.textView3)).setText("开放" + item.total + "个时段");
		return convertView;
	}
}
